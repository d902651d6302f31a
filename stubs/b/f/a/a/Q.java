// Stand-in for ExoPlayer's playback parameters under the callers' name; the callers use it only as a type.
package b.f.a.a;

public class Q {
}
