/*
 * Receives ExoPlayer events for the SopCast screen, and most callbacks only log. The track
 * callback collects the audio languages of the new tracks. When there are at least two, it adds
 * any missing ones to the screen's subtitle list and opens the track menu. The state callback
 * handles the ended state per video type, and it hides the loading view once playback is requested
 * and the player is not buffering. Errors record a stop time.
 */
package app.player.channel;

import android.view.View;

import b.f.a.a.Q;
import b.f.a.a.T;
import b.f.a.a.U;
import b.f.a.a.ga;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

import util.log.text.core.AppLogger;

public class ExoPlayerEventListener implements T.b_2 {
    /**
     * Screen whose subtitle list, track menu, loading view, video type and timing fields these
     * callbacks read and change.
     */
    public final SopCast sopCast;

    public ExoPlayerEventListener(SopCast sopCast) {
        this.sopCast = sopCast;
    }

    @Override
    public void a() {
        StringDecoder.decode("JzIvAAxX");
        StringDecoder.decode("ABkNMQlYGgZLQllcMFRUWDZDWlUBQkFQUQ==");
    }

    @Override
    public void a(ga timeline, Object manifest, int reason) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("exoPlayer onTimelineChanged reason: ").append(reason)
                .toString();
    }

    @Override
    public void b(boolean enabled) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("exoPlayer onShuffleModeEnabledChanged:").append(enabled)
                .toString();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("exoPlayer onRepeatModeChanged:").append(repeatMode)
                .toString();
    }

    @Override
    public void a(TrackGroupArray trackGroups, b.f.a.a.l.l trackSelections) {
        String language2;
        String id;
        AppLogger.newBuilder("JzIvAAxX")
                .append("------ exoPlayer onTracksChanged ").append(trackSelections.a)
                .toString();

        // Keys are language codes, so two audio groups in the same language count once; the values
        // are never read.
        HashMap linkedHashMap = new HashMap();
        for (int i = 0; i < trackGroups.b; i++) {
            // Only format 0 of each group is checked; the group counts when that format's i field
            // contains "audio" and its a and A fields are non-null, and the A value becomes the
            // key.
            if (trackGroups.a(i).a(0).i.contains("audio") && (id = trackGroups.a(i).a(0).a) != null && (language2 = trackGroups.a(i).a(0).A) != null) {
                linkedHashMap.put(language2, true);
            }
        }
        // Only offer a choice when the stream carries more than one audio language
        if (linkedHashMap.size() > 1) {
            for (String language3 : (Set<String>) linkedHashMap.keySet()) {
                // The subtitle list is created on first need, so the search below never iterates a
                // null list.
                if (SopCast.getSubtitles(sopCast) == null) {
                    SopCast.setSubtitles(sopCast, new ArrayList());
                }
                boolean found = false;
                // Linear search for an existing entry with the same decoded type constant that new
                // entries receive below and the same code, so a language added on an earlier track
                // change is not added twice.
                Iterator it = SopCast.getSubtitles(sopCast).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ChannelBean.SourcesBean.SubtitlesBean subtitlesBean = (ChannelBean.SourcesBean.SubtitlesBean) it.next();
                    if (subtitlesBean.getType().equals(StringDecoder.decode("BBQGCAo=")) && subtitlesBean.getCode().equals(language3)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    AppLogger.newBuilder("JzIvAAxX")
                            .append("------ add:").append(language3)
                            .toString();

                    ChannelBean.SourcesBean.SubtitlesBean subtitlesBean2 = new ChannelBean.SourcesBean.SubtitlesBean();
                    subtitlesBean2.setCode(language3);
                    subtitlesBean2.setType(StringDecoder.decode("BBQGCAo="));
                    subtitlesBean2.setUrl("");
                    SopCast.getSubtitles(sopCast).add(subtitlesBean2);
                }
            }
            // The menu is shown and refreshed once, after all languages have been merged, and only
            // when at least two were found.
            SopCast.showTrackMenu(sopCast);
            sopCast.trackMenu.adapter.refresh();
        }
    }

    @Override
    public void b(int reason) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("exoPlayer onPositionDiscontinuity:").append(reason)
                .toString();
    }

    @Override
    public void a(boolean isLoading) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("exoPlayer onLoadingChanged isLoading: ").append(isLoading)
                .toString();
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("exoPlayer onPlayerStateChanged playWhenReady: ").append(playWhenReady)
                .append(" playbackState:").append(playbackState)
                .toString();

        boolean playbackEnded = playbackState == 4;

        // Same logic as CompletionListener: the stop time is always set, and BSLIVE sets it again.
        // BSPALYBACK and BSVOD set playbackStopped, call exoPlayer.c(true), reset and are flagged
        // finished. Other types do nothing more.
        if (playbackEnded) {
            StringDecoder.decode("JzIvAAxX");
            StringDecoder.decode("ABkNMQlYGgZLQllcIF5cQwpUQV8LXxIbGx0X");
            SopCast.setStopTime(sopCast, System.nanoTime());
            if (SopCast.getVideoType(sopCast) == PlayerConstants.VideoType.BSLIVE) {
                SopCast.setStopTime(sopCast, System.nanoTime());
            } else if (SopCast.getVideoType(sopCast) == PlayerConstants.VideoType.BSPALYBACK ||
                    SopCast.getVideoType(sopCast) == PlayerConstants.VideoType.BSVOD) {

                AppLogger.newBuilder("JzIvAAxX")
                        .append("stopPlayback VIDEO_TYPE ").append(SopCast.getVideoType(sopCast))
                        .toString();

                SopCast.playbackStopped = true;
                SopCast.exoPlayer.c(true);
                sopCast.resetPlayback();
                SopCast.setPlaybackFinished(sopCast, true);

            }
        }
        // The loading view stays while the player buffers (state 2).
        if (playWhenReady && playbackState != 2) {
            // Runs for any state other than 2 while playWhenReady is true, including the ended
            // state 4, and schedules the controls to hide after 5000 ms.
            sopCast.hideControlsDelayed(5000);
            SopCast.getLoadingView(sopCast).setVisibility(View.GONE);
        }
    }

    @Override
    public void a(b.f.a.a.A error) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("exoPlayer onPlayerError:").append(error)
                .toString();

        // Only the stop time is recorded here; no player call is made in this callback.
        SopCast.setStopTime(sopCast, System.nanoTime());
    }

    // The following delegate to the interface's default behaviour
    @Override
    public void a(int value) {
        U.a(this, value);
    }

    @Override
    public void a(Q parameters) {}

    @Override
    public void a(ga timeline, int reason) {
        U.a(this, timeline, reason);
    }

    @Override
    public void c(boolean enabled) {
        U.a(this, enabled);
    }
}
