package app.player.channel;

import android.view.View;
import android.widget.RadioButton;

import util.log.text.core.AppLogger;

import org.sopcast.android.SopCast;

public class SettingRadioFocusListener implements View.OnFocusChangeListener {
    public final SopCast sopCast;

    public SettingRadioFocusListener(SopCast sopCast) {
        this.sopCast = sopCast;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        AppLogger.logBuilder("JzIvAAxX").append("onFocusChange: settingRadioButton, hasFocus ").append(hasFocus).toString();
        if (hasFocus) {
            RadioButton settingRadioButton = this.sopCast.settingRadioButton;
            this.sopCast.viewPager.setCurrentItem(AppConstants.SETTING_TAB_INDEX);
            return;
        }
        RadioButton settingRadioButton = this.sopCast.settingRadioButton;
    }
}
