package app.player.channel;

import android.view.View;

import util.log.text.core.AppLogger;

import com.studio.pandabin.R;

import org.sopcast.android.SopCast;

public class AppsRadioFocusListener implements View.OnFocusChangeListener {
    public final SopCast sopCast;

    public AppsRadioFocusListener(SopCast sopCast) {
        this.sopCast = sopCast;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        AppLogger.logBuilder("JzIvAAxX").append("onFocusChange: appsRadioButton, hasFocus ").append(hasFocus).toString();
        if (hasFocus) {
            this.sopCast.appsRadioButton.setBackgroundResource(R.mipmap.apps_on_bg);
            this.sopCast.viewPager.setCurrentItem(AppConstants.APPS_TAB_INDEX);
            return;
        }
        this.sopCast.appsRadioButton.setBackgroundResource(R.mipmap.apps_off_bg);
    }
}
