// Stand-in values chosen so that callers build a valid URL/header/pattern.
package b.f.a.a.k.f;

public final class a_2 {
    public static final String c_4 = "0o0000000000000ch0000000a";
    public static final String i = "k1002a040q";
    public static final String g_3 = ":e00m";
}
