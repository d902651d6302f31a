// Stand-in for ExoPlayer's player under the callers' name T, with its event listener T.b_2. No media engine:
// prepare(url) starts at position 0, reports buffering, opens the URL off the main thread, then reports ready with
// the tracks it knows (none) or an error and idle. The position moves with the wall clock while ready and playing.
// No end of the media is known, so the ended state (4) never comes. Like ExoPlayer, it is called on the main
// thread, and its listeners run on the main looper.
package b.f.a.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class T {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = 1;
    private int generation;
    private long position;
    private long startedAt = -1;
    private String textTrackUrl = "";

    /** Player events; playback states are 1 idle, 2 buffering, 3 ready, 4 ended. */
    public interface b_2 {
        void a(ga timeline, int reason);

        void a(ga timeline, Object manifest, int reason);

        void a(TrackGroupArray trackGroups, b.f.a.a.l.l trackSelections);

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void a(int playbackSuppressionReason);

        void c(boolean isPlaying);

        void onRepeatModeChanged(int repeatMode);

        void b(boolean shuffleModeEnabled);

        void a(A error);

        void b(int reason);

        void a(Q parameters);

        void a();
    }

    public void addListener(b_2 listener) {
        listeners.add(listener);
    }

    public void prepare(String url) {
        int current = ++generation;
        setState(2);
        position = 0;
        report(l -> l.a(true));
        new Thread(() -> {
            A error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code / 100 != 2) {
                    error = new A(new IOException("Response code: " + code));
                }
            } catch (Exception e) {
                error = new A(e);
            }
            A result = error;
            main.post(() -> {
                if (current == generation) {
                    prepared(result);
                }
            });
        }).start();
    }

    private void prepared(A error) {
        report(l -> l.a(false));
        if (error != null) {
            report(l -> l.a(error));
            setState(1);
            return;
        }
        reportTracks();
        setState(3);
    }

    /** The stand-in has no audio tracks to pick from; like ExoPlayer, a ready player reports its tracks again. */
    public void setPreferredAudioLanguage(String language) {
        if (state == 3) {
            reportTracks();
        }
    }

    /** The subtitles to show, from the URL of a text track ("" for none); the stand-in renders none. */
    public void setTextTrack(String url) {
        textTrackUrl = url;
    }

    private void reportTracks() {
        TrackGroupArray tracks = new TrackGroupArray();
        report(l -> l.a(tracks, new b.f.a.a.l.l(tracks.b)));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            sync();
            int s = state;
            report(l -> l.a(playWhenReady, s));
        }
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? position : position + System.currentTimeMillis() - startedAt;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (startedAt >= 0) {
            startedAt = System.currentTimeMillis();
        }
        // 1 is the seek discontinuity reason
        report(l -> {
            l.b(1);
            l.a();
        });
    }

    /** Stops; a pending prepare is dropped, and reset also returns the position to the start. */
    public void c(boolean reset) {
        generation++;
        setState(1);
        if (reset) {
            position = 0;
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            sync();
            boolean pw = playWhenReady;
            report(l -> l.a(pw, state));
        }
    }

    // Folds the time played so far into position; the clock runs only while ready and playing.
    private void sync() {
        long now = System.currentTimeMillis();
        if (startedAt >= 0) {
            position += now - startedAt;
        }
        startedAt = state == 3 && playWhenReady ? now : -1;
    }

    private void report(Consumer<b_2> event) {
        main.post(() -> {
            for (b_2 listener : new ArrayList<>(listeners)) {
                event.accept(listener);
            }
        });
    }
}
