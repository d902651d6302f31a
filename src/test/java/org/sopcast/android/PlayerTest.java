/*
 * Drives the player through handler messages and remote keys. ShadowVideoView and
 * ShadowMediaPlayer take the system player's part, with SP_PLAYER set to 0 for that player and to
 * 1 for the ExoPlayer before each sign-in. Message 80 plays a title, 93 seeks by arg1 seconds and
 * 83 stops. The tests check the progress texts and seek bar, resume positions kept in the VOD
 * history, live channels reopening after an end or an error, the track menu, and the subtitle or
 * track code handed on to the player.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.auth.ChannelStore;

import app.player.channel.ExoPlayerEventListener;
import app.player.channel.StringDecoder;
import app.player.channel.util.CommonUtil;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupArray.Format;
import com.google.android.exoplayer2.source.TrackGroupArray.TrackGroup;
import com.studio.pandabin.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

public class PlayerTest extends AppTest {
    /**
     * URLs on the StandInServer host. The episode is played for title 204 with subId "4".
     */
    static final String EPISODE = StandInServer.HOST + "/media/vod/4.mp4";
    static final String CHANNEL = StandInServer.HOST + "/media/live/101.m3u8";
    static final String FILM = StandInServer.HOST + "/media/vod/1.mp4";

    /** Sends message 80 with the keys its senders write. */
    void play(String url, String type, int chid, String subId, String menuType) {
        Bundle data = new Bundle();
        data.putInt("chid", chid);
        data.putString("url", url);
        data.putString("name", "Title " + chid);
        data.putString("subId", subId);
        data.putString("subTitle", "");
        data.putString("type", type);
        data.putString("menuType", menuType);
        // Message.obtain targets SopCast.handler, so sendToTarget queues the message there. The
        // 0.2 s run lets the handler process it before the caller asserts.
        Message msg = Message.obtain(SopCast.handler, 80);
        msg.setData(data);
        msg.sendToTarget();
        run(0.2);
    }

    void send(int what, int arg1) {
        // A bare message carrying arg1. For example, what 93 with arg1 30 seeks 30 s forward, and
        // -30 from 0 stays at 0.
        Message.obtain(SopCast.handler, what, arg1, 0).sendToTarget();
        run(0.1);
    }

    /** The host's part: the media engine behind the system VideoView opens the path it was given. */
    MediaPlayer prepare(int durationMs) throws IOException {
        ShadowVideoView video = shadowOf(SopCast.videoPlayerView);
        // Registers a MediaInfo for the path so that ShadowMediaPlayer can prepare it with
        // durationMs. setDuration makes the VideoView report the same length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new MediaInfo(durationMs, 100));
        video.setDuration(durationMs);
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getVideoPath());
        // Copies the VideoView's prepared, completion and error listeners onto the new
        // MediaPlayer, so that its callbacks reach the app's handlers.
        mp.setOnPreparedListener(video.getOnPreparedListener());
        mp.setOnCompletionListener(video.getOnCompletionListener());
        mp.setOnErrorListener(video.getOnErrorListener());
        mp.prepareAsync();
        run(0.3);
        return mp;
    }

    /** The engine reports how much it has buffered to the listener the app gave it. */
    static void buffer(MediaPlayer mp, int percent) {
        // The app's buffering listener sits in MediaPlayer's private field, so ReflectionHelpers
        // reads it and calls it with the percent.
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener")
                .onBufferingUpdate(mp, percent);
    }

    void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(0.1);
    }

    int videoState() {
        // Returns the shadow's state constant, which the tests compare with STOP and START.
        return shadowOf(SopCast.videoPlayerView).getCurrentVideoState();
    }

    @Test
    public void playsAVodTitleThroughMessage80AndShowsItsProgress() throws IOException {
        CommonUtil.save("SP_PLAYER", 0);
        startSignedIn("demo", "demo123");
        play(EPISODE, "BSVOD", 204, "4", "HISTORY");
        assertEquals(EPISODE, shadowOf(SopCast.videoPlayerView).getVideoPath());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.controllerView.getVisibility());
        // 2,700,000 ms is 45:00, as durationText shows. Once prepared, the loading view hides and
        // the media plays.
        MediaPlayer mp = prepare(2700000);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertTrue(mp.isPlaying());
        send(93, 30);
        buffer(mp, 40);
        assertEquals("00:30", activity.positionText.getText().toString());
        assertEquals("45:00", activity.durationText.getText().toString());
        // The values fit a 0 to 100 scale: 30 s of 2700 s is about 1.1%, which gives 1. The
        // buffered 40% becomes the secondary progress.
        assertEquals(1, activity.seekBar.getProgress());
        assertEquals(40, activity.seekBar.getSecondaryProgress());
        // After 5.2 s without input, the controller hides.
        run(5.2);
        assertEquals(View.GONE, activity.controllerView.getVisibility());
    }

    @Test
    public void vodStopsResumesAndEndsLiveReopensAfterAnEndOrError() throws IOException {
        CommonUtil.save("SP_PLAYER", 0);
        startSignedIn("demo", "demo123");
        play(EPISODE, "BSVOD", 204, "4", "HISTORY");
        MediaPlayer mp = prepare(2700000);
        send(93, 30);
        buffer(mp, 10);
        // Stopping at 30 s writes lastPosition 30000 ms into the front VOD history entry. Seeking
        // after the stop leaves the position at 0.
        send(83, 0);
        assertEquals(ShadowVideoView.STOP, videoState());
        assertEquals(30000, SopCast.history.getVodHistory().get(0).lastPosition);
        send(93, -60);
        assertEquals(0, SopCast.videoPlayerView.getCurrentPosition());
        // the same title again starts where it was stopped, and its end starts it over next time
        play(EPISODE, "BSVOD", 204, "4", "HISTORY");
        assertEquals(30000, SopCast.videoPlayerView.getCurrentPosition());
        // A 1000 ms title reaches its end within run(1). The end sets playbackStopped and resets
        // lastPosition to 0, so the next play starts over.
        prepare(1000);
        run(1);
        assertEquals(ShadowVideoView.STOP, videoState());
        assertTrue(SopCast.playbackStopped);
        assertEquals(0, SopCast.history.getVodHistory().get(0).lastPosition);

        // A live channel that ends is restarted instead of stopped. The state is START,
        // session.stopTime is set, and it is cleared again within 5 s. After the error -1004, the
        // player stops and then starts again.
        play(CHANNEL, "BSLIVE", 101, "", "HISTORY");
        prepare(1000);
        run(1);
        assertEquals(ShadowVideoView.START, videoState());
        assertTrue(SopCast.session.stopTime != 0);
        assertTrue(runUntil(() -> SopCast.session.stopTime == 0, 5));
        mp = prepare(60000);
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals(ShadowVideoView.STOP, videoState());
        assertTrue(runUntil(() -> videoState() == ShadowVideoView.START, 5));
    }

    @Test
    public void remoteKeysSeekAFilmOnTheSystemPlayerWhichResumesWhereItWasLeft() throws IOException {
        CommonUtil.save("SP_PLAYER", 0);
        startSignedIn("demo", "demo123");
        recordMessages();
        // a film of the VOD panel plays as STATIC
        play(FILM, "STATIC", 201, "1", "VOD_CHANNEL");
        // A 5,400,000 ms film. Rewinding at 0 stays at 0, and fast forward moves 30 s, to 30000.
        MediaPlayer mp = prepare(5400000);
        key(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(0, SopCast.videoPlayerView.getCurrentPosition());
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(30000, SopCast.videoPlayerView.getCurrentPosition());
        buffer(mp, 10);
        assertEquals("00:30", activity.positionText.getText().toString());
        // a live channel does not seek; the film played again starts where it was left
        play(CHANNEL, "BSLIVE", 101, "", "CHANNEL");
        // messages is cleared so that lastMessage(93) sees only what follows. On a live channel,
        // fast forward must send no seek.
        messages.clear();
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertNull(lastMessage(93));
        play(FILM, "STATIC", 201, "1", "VOD_CHANNEL");
        assertEquals(30000, SopCast.videoPlayerView.getCurrentPosition());
    }

    @Test
    public void trackMenuListsAFilmsSubtitlesWithItsAudioAndHandsTheChosenOneToThePlayer() {
        CommonUtil.save("SP_PLAYER", 1);
        startSignedIn("demo", "demo123");
        assertTrue(runUntil(() -> ChannelStore.channelMap != null, 5));
        play(EPISODE, "STATIC", 204, "4", "VOD_CHANNEL");
        // After the two audio tracks are reported, the menu has four rows: the source's two
        // subtitles, then the stream's two audio languages. The catalogue's subtitle list still
        // holds two, so the menu rows are not added into it.
        TrackGroupArray tracks = new TrackGroupArray(track("audio/mp4a", "1", "eng"), track("audio/mp4a", "2", "spa"));
        new ExoPlayerEventListener(activity).a(tracks, new b.f.a.a.l.l(2));
        run(0.2);
        // the source's two subtitles, then the stream's two audio languages; the catalogue keeps its own two
        assertEquals(4, activity.trackMenu.view.getChildCount());
        assertEquals("Spanish", ((TextView) activity.trackMenu.view.getChildAt(1).findViewById(R.id.subtitle_name)).getText().toString());
        assertEquals(2, ChannelStore.channelMap.get(204).getSources().get(0).getSubtitles().size());
        // Down then center picks row 1, Spanish, and its .srt URL ends up in the ExoPlayer's
        // textTrackUrl.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, activity.trackMenu.view.getVisibility());
        assertEquals(StandInServer.HOST + "/media/sub/4.spa.srt", ReflectionHelpers.getField(SopCast.exoPlayer, "textTrackUrl"));
    }

    /**
     * Builds a TrackGroup with a single Format that has the given id, MIME type and language.
     */
    static TrackGroup track(String mime, String id, String language) {
        return new TrackGroup(new Format(id, mime, language));
    }

    @Test
    public void exoPlayerShowsAudioTracksSwitchesEndsAndSeeks() {
        CommonUtil.save("SP_PLAYER", 1);
        startSignedIn("trial", "trial123");
        // the trial service names a watermark
        assertEquals(View.VISIBLE, activity.watermarkView.getVisibility());
        assertEquals("TRIAL", activity.watermarkView.getText().toString());
        recordMessages();
        // a channel chosen in the live menu, whose audio languages the player finds
        play(CHANNEL, "BSLIVE", 101, "", "CHANNEL");
        // The ExoPlayer path shows exoView and hides the system VideoView.
        assertEquals(View.VISIBLE, activity.exoView.getVisibility());
        assertEquals(View.GONE, SopCast.videoPlayerView.getVisibility());
        assertTrue(runUntil(() -> activity.loadingView.getVisibility() == View.GONE, 5));

        ExoPlayerEventListener listener = new ExoPlayerEventListener(activity);
        // With one audio track and one video track reported, getSubtitles stays null.
        listener.a(new TrackGroupArray(track("audio/mp4a", "1", "eng"), track("video/avc", "2", "und")),
                new b.f.a.a.l.l(2));
        assertNull(SopCast.getSubtitles(activity));
        // Three audio tracks in two languages plus one video track give two entries. Reporting the
        // same tracks twice still gives two.
        TrackGroupArray tracks = new TrackGroupArray(track("audio/mp4a", "1", "eng"), track("audio/mp4a", "2", "spa"),
                track("audio/ac3", "3", "eng"), track("video/avc", "4", "spa"));
        listener.a(tracks, new b.f.a.a.l.l(4));
        listener.a(tracks, new b.f.a.a.l.l(4));
        run(0.2);
        assertEquals(2, SopCast.getSubtitles(activity).size());
        assertEquals(StringDecoder.decode("BBQGCAo="), SopCast.getSubtitles(activity).get(1).getType());
        assertEquals(2, activity.trackMenu.view.getChildCount());
        assertTrue(activity.trackMenu.view.hasFocus());
        // Down and center through the activity pick entry 1. Message 270 carries its code, and the
        // menu hides.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        run(0.2);
        assertEquals(SopCast.getSubtitles(activity).get(1).getCode(), lastMessage(270).getData().getString("code"));
        assertEquals(View.GONE, activity.trackMenu.view.getVisibility());
        // shown again, the menu hides when left alone
        listener.a(tracks, new b.f.a.a.l.l(4));
        run(0.2);
        assertEquals(View.VISIBLE, activity.trackMenu.view.getVisibility());
        run(5.2);
        assertEquals(View.GONE, activity.trackMenu.view.getVisibility());

        play(EPISODE, "BSVOD", 204, "4", "VOD_CHANNEL");
        // Seeking -30 from the start stays at 0, and the bound of 1000 ms allows for playback in
        // between. Seeking +30 lands at 30000 or later.
        send(93, -30);
        assertTrue(SopCast.exoPlayer.getCurrentPosition() >= 0 && SopCast.exoPlayer.getCurrentPosition() < 1000);
        send(93, 30);
        assertTrue(SopCast.exoPlayer.getCurrentPosition() >= 30000);
        listener.a(true, 4);
        assertTrue(SopCast.playbackStopped);
        assertEquals(0, SopCast.exoPlayer.getCurrentPosition());

        // The server has no such path, so playback fails and session.stopTime becomes set within 5
        // s.
        play(StandInServer.HOST + "/missing.m3u8", "BSLIVE", 101, "", "CHANNEL");
        assertTrue(runUntil(() -> SopCast.session.stopTime != 0, 5));
    }
}
