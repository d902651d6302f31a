// Stand-in for the default-method bodies of ExoPlayer's event listener T.b_2, as the callers reach them.
package b.f.a.a;

public final class U {

    /** Playback suppression reason changed: ignored by default. */
    public static void a(T.b_2 listener, int reason) {
    }

    /** Timeline changed: passed on with no manifest. */
    public static void a(T.b_2 listener, ga timeline, int reason) {
        listener.a(timeline, null, reason);
    }

    /** Is-playing changed: ignored by default. */
    public static void a(T.b_2 listener, boolean isPlaying) {
    }
}
