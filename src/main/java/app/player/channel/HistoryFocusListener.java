/*
 * Focus listener for SopCast's history radio button. On gaining focus it runs initVod if VOD data
 * is not loaded yet, then reads the VOD_AUTH setting. A nonzero value, including the -65535 read
 * when the key is unset, sends focus to defaultFocusView. A value of 0 turns the ViewPager to
 * HISTORY_PAGE, refreshes the history panel and shows its menu if hidden. Losing focus has no
 * effect.
 */
package app.player.channel;

import android.view.View;
import android.widget.RadioButton;

import util.log.text.core.AppLogger;

import app.player.channel.util.CommonUtil;

import org.sopcast.android.SopCast;

public class HistoryFocusListener implements View.OnFocusChangeListener {
    public final SopCast sopCast;

    public HistoryFocusListener(SopCast sopCast) {
        this.sopCast = sopCast;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.start("JzIvAAxX").append("onFocusChange: historyRadioButton, hasFocus ").append(hasFocus).toString();

        if (hasFocus) {
            // The load runs before the setting check, so it happens even when focus is then sent
            // away.
            if (!SopCast.vodLoaded)
                SopCast.initVod(sopCast);

            RadioButton historyRadioButton = sopCast.historyRadioButton;
            // An unset key reads as -65535, which is not 0, so it takes the same path as any other
            // nonzero value.
            if (CommonUtil.getInt(AuthKeys.VOD_AUTH, -65535) != 0) {
                sopCast.defaultFocusView.requestFocus();
            } else {
                sopCast.viewPager.setCurrentItem(AuthKeys.HISTORY_PAGE);
                // The history is refreshed before the visibility check, so the menu shows current
                // entries when it appears.
                sopCast.historyPanel.refreshHistory();
                // A null layout is treated as visible, which skips setMenuVisibility.
                boolean visible = sopCast.historyPanel.menuLayout == null ? true : sopCast.historyPanel.menuLayout.getVisibility() == View.VISIBLE;
                if (!visible)
                    sopCast.historyPanel.setMenuVisibility(View.VISIBLE);
            }
        } else {
            RadioButton historyRadioButton = sopCast.historyRadioButton;
        }
    }
}
