package app.player.channel;

import android.view.View;
import android.widget.RadioButton;

import util.log.text.core.AppLogger;
import app.ui.usercenter.UserCenterFragment;

import org.sopcast.android.SopCast;

public class UserRadioFocusListener implements View.OnFocusChangeListener {
    public final SopCast sopCast;

    public UserRadioFocusListener(SopCast sopCast) {
        this.sopCast = sopCast;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        AppLogger.logBuilder("JzIvAAxX").append("onFocusChange: userRadioButton, hasFocus ").append(hasFocus).toString();
        if (hasFocus) {
            RadioButton userRadioButton = this.sopCast.userRadioButton;
            this.sopCast.viewPager.setCurrentItem(AppConstants.USER_TAB_INDEX);
            if (UserCenterFragment.statusFlag.equals("1")) {
                UserCenterFragment.iconLoaded = "1";
                UserCenterFragment.getUserCenterFragment().requestUserInfo();
                UserCenterFragment.iconLoaded = "0";
                return;
            }
            return;
        }
        RadioButton userRadioButton = this.sopCast.userRadioButton;
    }
}
