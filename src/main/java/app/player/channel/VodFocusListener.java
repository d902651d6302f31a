/*
 * Focus listener for SopCast's VOD radio button. On gaining focus it runs initVod once if VOD data
 * is not loaded. It then sends focus to defaultFocusView when VOD_AUTH is nonzero or unset (read
 * as -65535). When VOD_AUTH is 0, it turns the ViewPager to VOD_PAGE and shows the main panel if
 * that panel is hidden. Losing focus has no effect.
 */
package app.player.channel;

import android.view.View;
import android.widget.RadioButton;

import util.log.text.core.AppLogger;

import app.player.channel.util.CommonUtil;

import org.sopcast.android.SopCast;

public class VodFocusListener implements View.OnFocusChangeListener {
    public final SopCast sopCast;

    public VodFocusListener(SopCast sopCast) {
        this.sopCast = sopCast;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.start("JzIvAAxX").append("onFocusChange: vodRadioButton, hasFocus ").append(hasFocus).toString();
        if (hasFocus) {
            RadioButton vodRadioButton = sopCast.vodRadioButton;
            if (!SopCast.vodLoaded)
                SopCast.initVod(sopCast);
            if (CommonUtil.getInt(AuthKeys.VOD_AUTH, -65535) != 0) {
                sopCast.defaultFocusView.requestFocus();
            } else {
                sopCast.viewPager.setCurrentItem(AuthKeys.VOD_PAGE);
                // A null panelLayout counts as visible, so showPanel is skipped in that case.
                boolean visible = sopCast.mainPanel.panelLayout == null ? true : sopCast.mainPanel.panelLayout.getVisibility() == View.VISIBLE;
                if (!visible)
                    sopCast.mainPanel.showPanel(View.VISIBLE);
            }
        } else {
            RadioButton vodRadioButton = sopCast.vodRadioButton;
        }
    }
}
