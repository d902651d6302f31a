package app.player.channel;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import util.log.text.core.AppLogger;
import app.player.channel.util.CommonUtil;
import org.sopcast.android.SopCast;

/** The focus change listener of menuRadioBtn. */
public class MenuFocusListener implements View.OnFocusChangeListener {
  public final SopCast cast;

  public MenuFocusListener(SopCast cast) {
    this.cast = cast;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {

    AppLogger.create("JzIvAAxX")
    	    .append("onFocusChange: menuRadioButton, hasFocus ")
    	    .append(hasFocus)
    	    .append(" groupType:")
    	    .append(SopCast.groupType)
    	    .toString();
    
    if (hasFocus) {
      if(!SopCast.keepPlaying){
        SopCast.stopPlayback(cast);
      }
      RadioButton menuButton = cast.menuRadioButton;
      SopCast.groupType = 100;
      if (CommonUtil.getInt(AuthKeys.userStatusKey, -65535).intValue() != 0) {
        cast.userRadioButton.requestFocus();
      }else{
          cast.viewPager.setCurrentItem(AuthKeys.channelPageIndex);
          cast.channelPanel.refreshGroups();
          RelativeLayout l = cast.channelPanel.liveMenuLayout;
          // a missing layout counts as visible
          int vis = l != null ? l.getVisibility() : View.VISIBLE;
          if (vis != View.VISIBLE) {
            cast.channelPanel.setLiveMenuVisibility(View.VISIBLE);
          }
      }
    } else {
      RadioButton menuButton = cast.menuRadioButton;
    }
  }
}
