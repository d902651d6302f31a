package app.player.channel;

import android.view.View;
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
      SopCast.groupType = 100;
      if (CommonUtil.getInt(AuthKeys.userStatusKey, -65535).intValue() != 0) {
        cast.userRadioButton.requestFocus();
      }else{
          cast.viewPager.setCurrentItem(AuthKeys.channelPageIndex);
          cast.channelPanel.refreshGroups();
          RelativeLayout menuLayout = cast.channelPanel.liveMenuLayout;
          // a missing layout counts as visible
          int visibility = menuLayout != null ? menuLayout.getVisibility() : View.VISIBLE;
          if (visibility != View.VISIBLE) {
            cast.channelPanel.setLiveMenuVisibility(View.VISIBLE);
          }
      }
    }
  }
}
