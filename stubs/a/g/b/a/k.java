// Stand-in value chosen so that callers build a valid URL/header/pattern.
package a.g.b.a;

public final class k {
    public static final String a_5 = "http//ksmr03w07zy9b5xn000000gc";
}
