// Stand-in for ExoPlayer's timeline under the callers' name; the callers use it only as a type.
package b.f.a.a;

public class ga {
}
