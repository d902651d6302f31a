/*
 * Dialog button listener that dismisses the dialog it was clicked in and does nothing else.
 */
package app.live.menu;

import android.content.DialogInterface;

/** "Close": closes the about dialog. */
public class AboutCloseListener implements DialogInterface.OnClickListener {
    public final SettingFragment owner;

    public AboutCloseListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
