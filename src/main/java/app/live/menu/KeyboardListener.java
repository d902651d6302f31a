/*
 * Logs each key string from the custom keyboard view at error level; the host argument is not
 * kept.
 */
package app.live.menu;

import android.util.Log;

import org.sopcast.android.keyboard.custom.MyKeyBoardView;

public class KeyboardListener implements MyKeyBoardView.OnKeyInputListener {

    public KeyboardListener(MainPanel host) {
    }

    @Override
    public void onKeyInput(String s) {
        Log.e("===key", s +  "");
    }
}
