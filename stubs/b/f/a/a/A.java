// Stand-in for ExoPlayer's playback error under the callers' name: the cause of a failed playback.
package b.f.a.a;

public class A extends Exception {
    public A(Throwable cause) {
        super(cause);
    }
}
