/*
 * Starts MediaPlayer playback once the source is prepared. It then attaches a
 * BufferingUpdateListener that receives this object, through which it reaches the same SopCast
 * screen. Finally it schedules the controls to hide after 5000 ms and hides the loading view.
 */
package app.player.channel;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import org.sopcast.android.SopCast;

import util.log.text.core.AppLogger;

public class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final SopCast sopCast;

    public PreparedListener(SopCast sopCast){
        this.sopCast = sopCast;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.newBuilder("JzIvAAxX")
                .append("videoView onPrepared videoType: ").append(SopCast.getVideoType(sopCast))
                .append(" videoView.getDuration()").append(SopCast.videoPlayerView.getDuration())
                .toString();

        mp.start();
        // Attached only after start, and each prepare installs a fresh listener that replaces the
        // earlier one on this player.
        mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        sopCast.hideControlsDelayed(5000);
        SopCast.getLoadingView(sopCast).setVisibility(View.GONE);
        LinearLayout layout = SopCast.playerLayout;
    }
}
