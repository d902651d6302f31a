/*
 * Button listener for the update dialog that dismisses the dialog it was clicked in and does
 * nothing else.
 */
package app.live.menu;

import android.content.DialogInterface;

/** "Update later": closes the update dialog. */
public class UpdateLaterListener implements DialogInterface.OnClickListener {
    public final SettingFragment owner;

    public UpdateLaterListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
