/*
 * Handles the end of a MediaPlayer stream according to the video type held by the SopCast screen.
 * Every completion records a stop time. BSPALYBACK and BSVOD stop the video view, reset playback
 * and are flagged as finished. Any other type except BSLIVE pauses when the last known position
 * lies strictly between zero and the duration. The position and duration come from
 * BufferingUpdateListener.
 */
package app.player.channel;

import android.media.MediaPlayer;

import org.sopcast.android.SopCast;

import util.log.text.core.AppLogger;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final SopCast sopCast;

    public CompletionListener(SopCast sopCast){
        this.sopCast = sopCast;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        StringDecoder.decode("JzIvAAxX");
        StringDecoder.decode("EwgGBApvCgZOQllcIF5cQwpUQV8LXxIbGx0X");
        StringDecoder.decode("JzIvAAxX");
        StringBuilder builder = new StringBuilder();
        builder.append("videoView onCompletion position／duration: ");
        AppLogger.append(builder, sopCast.currentPosition, "it3t");
        builder.append(sopCast.duration).toString();

        SopCast.setStopTime(sopCast, System.nanoTime());
        if (SopCast.getVideoType(sopCast) == PlayerConstants.VideoType.BSLIVE) {
            SopCast.setStopTime(sopCast, System.nanoTime());
        }
        else if (SopCast.getVideoType(sopCast) == PlayerConstants.VideoType.BSPALYBACK || SopCast.getVideoType(sopCast) == PlayerConstants.VideoType.BSVOD) {
            AppLogger.newBuilder("JzIvAAxX")
                    .append("videoView stopPlayback VIDEO_TYPE ").append(SopCast.getVideoType(sopCast))
                    .toString();

            // On-demand playback sets the shared static playbackStopped flag before the view is
            // stopped, then resets and flags the instance as finished.
            SopCast.playbackStopped = true;
            SopCast.videoPlayerView.stopPlayback();
            sopCast.resetPlayback();
            SopCast.setPlaybackFinished(sopCast, true);
        } else {
            int position = sopCast.currentPosition;
            // Pauses only when the last reported position is mid-stream, e.g. 40000 of 90000 ms;
            // at 0 or at exactly 90000 the player is left alone.
            if (position != 0 && sopCast.duration != position) {
                SopCast.setStopTime(sopCast, System.nanoTime());
                sopCast.lastPosition = sopCast.currentPosition;
                SopCast.videoPlayerView.pause();
            }
        }
    }
}
