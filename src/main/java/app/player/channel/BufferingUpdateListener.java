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
    public final PreparedListener holder;

    public BufferingUpdateListener(PreparedListener holder){
        this.holder = holder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("videoView onBufferingUpdate videoType: ").append(SopCast.getVideoType(holder.videoView))
                .append(" videoView.getDuration()").append(SopCast.videoPlayerView.getDuration())
                .toString();
        boolean isOnDemand = SopCast.getVideoType(holder.videoView) == PlayerConstants.VideoType.BSPALYBACK ||
                SopCast.getVideoType(holder.videoView) == PlayerConstants.VideoType.BSVOD ||
                SopCast.getVideoType(holder.videoView) == PlayerConstants.VideoType.STATIC;

        if (isOnDemand) {
            // Position and duration are read from SopCast.videoPlayerView, not from mp, and copied
            // into the screen's fields so the completion handler can compare them later.
            holder.videoView.currentPosition = SopCast.videoPlayerView.getCurrentPosition();
            holder.videoView.lastPosition = holder.videoView.currentPosition;
            holder.videoView.duration = SopCast.videoPlayerView.getDuration();

            StringBuilder builder = AppLogger.newBuilder("JzIvAAxX");
            builder.append("videoView currentPosition ");
            AppLogger.append(builder, holder.videoView.currentPosition, "RQUXEwRNCgxXQg==");
            builder.append(holder.videoView.duration)
                    .append(" bufferPercent ").append(percent)
                    .toString();

            // Guards the division below; a live or not yet known duration of zero or less skips
            // the whole UI update.
            if (holder.videoView.duration > 0) {
                // Percent played in integer milliseconds, e.g. 30000 * 100 / 120000 = 25. The
                // product overflows int past roughly 21.4 million ms, about six hours.
                int progress = holder.videoView.currentPosition * 100 / holder.videoView.duration;
                SopCast.getPositionTextView(holder.videoView).setText(CommonUtil.formatTime(holder.videoView.currentPosition / 1000));
                SopCast.getDurationTextView(holder.videoView).setText(CommonUtil.formatTime(holder.videoView.duration / 1000));
                SopCast.getSeekBar(holder.videoView).setProgress(progress);
                // The buffer percent from the player goes to the secondary bar, so played and
                // buffered share the 0 to 100 scale.
                SopCast.getSeekBar(holder.videoView).setSecondaryProgress(percent);
                StringDecoder.decode("JzIvAAxX");
            StringBuilder logMessage  = new StringBuilder().append("buffer: ").append(percent);
            }
        }
    }
}
