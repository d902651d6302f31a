/*
 * Handles MediaPlayer errors by logging the error codes and the screen's buffer, stopping the
 * shared video view and recording the stop time on the SopCast screen.
 */
package app.player.channel;

import android.media.MediaPlayer;

import org.sopcast.android.SopCast;

import util.log.text.core.AppLogger;

public class ErrorListener implements MediaPlayer.OnErrorListener {
    public final SopCast sopCast;

    public ErrorListener(SopCast sopCast){
        this.sopCast = sopCast;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("videoView error:").append(what).append(" extra: ").append(extra)
                .append(" mBuffer: ").append(SopCast.getBuffer(sopCast))
                .toString();

        SopCast.videoPlayerView.stopPlayback();
        SopCast.setStopTime(sopCast, System.nanoTime());

        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
