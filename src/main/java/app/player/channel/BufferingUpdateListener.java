/*
 * Copies the video view's playback position and buffer level into the SopCast screen each time the
 * MediaPlayer reports buffering progress. PreparedListener installs it in onPrepared and passes
 * itself in, so the listener reaches the shared SopCast instance through that holder. It writes
 * currentPosition, lastPosition and duration on that instance, which CompletionListener later
 * reads. It also drives the position and duration labels and the seek bar.
 */
package app.player.channel;

import android.media.MediaPlayer;

import org.sopcast.android.SopCast;

import app.player.channel.util.CommonUtil;
import util.log.text.core.AppLogger;

/**
 * Feeds buffering progress back to the SopCast screen; only the on-demand video types (BSPALYBACK,
 * BSVOD and STATIC) update anything, live is logged and ignored.
 */
public class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    /**
     * The PreparedListener that created this listener; only its sopCast field is read, so both
     * listeners act on the same screen.
     */
    public final PreparedListener holder;

    public BufferingUpdateListener(PreparedListener holder){
        this.holder = holder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("videoView onBufferingUpdate videoType: ").append(SopCast.getVideoType(holder.sopCast))
                .append(" videoView.getDuration()").append(SopCast.videoPlayerView.getDuration())
                .toString();
        boolean isOnDemand = SopCast.getVideoType(holder.sopCast) == PlayerConstants.VideoType.BSPALYBACK ||
                SopCast.getVideoType(holder.sopCast) == PlayerConstants.VideoType.BSVOD ||
                SopCast.getVideoType(holder.sopCast) == PlayerConstants.VideoType.STATIC;

        if (isOnDemand) {
            // Both fields get the same value; CompletionListener later reads currentPosition and
            // duration to decide whether playback stopped mid-stream.
            holder.sopCast.currentPosition = SopCast.videoPlayerView.getCurrentPosition();
            holder.sopCast.lastPosition = holder.sopCast.currentPosition;
            holder.sopCast.duration = SopCast.videoPlayerView.getDuration();

            StringBuilder builder = AppLogger.newBuilder("JzIvAAxX");
            builder.append("videoView currentPosition ");
            AppLogger.append(builder, holder.sopCast.currentPosition, "RQUXEwRNCgxXQg==");
            builder.append(holder.sopCast.duration)
                    .append(" bufferPercent ").append(percent)
                    .toString();

            // A duration of zero or less skips every UI update, which also keeps the percentage
            // division below from dividing by zero.
            if (holder.sopCast.duration > 0) {
                // Integer percentage through the stream, e.g. 30000 ms of 120000 ms gives 3000000
                // / 120000 = 25; multiplying first keeps truncation from rounding every value
                // under the duration to 0.
                int progress = holder.sopCast.currentPosition * 100 / holder.sopCast.duration;
                // Positions are in milliseconds and are divided by 1000 so formatTime gets whole
                // seconds, e.g. 125400 ms becomes 125.
                SopCast.getPositionTextView(holder.sopCast).setText(CommonUtil.formatTime(holder.sopCast.currentPosition / 1000));
                SopCast.getDurationTextView(holder.sopCast).setText(CommonUtil.formatTime(holder.sopCast.duration / 1000));
                SopCast.getSeekBar(holder.sopCast).setProgress(progress);
                // The secondary bar takes the raw buffer percent from the callback, while the
                // primary bar takes the computed playback percent.
                SopCast.getSeekBar(holder.sopCast).setSecondaryProgress(percent);
                StringDecoder.decode("JzIvAAxX");
            StringBuilder logMessage  = new StringBuilder().append("buffer: ").append(percent);
            }
        }
    }
}
