/*
 * Builds a numeric password prompt. create must run before any click, because it makes the input
 * field that onClick reads. confirmListener must be set before OK is pressed.
 */
package app.player.channel.dialog.level;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.studio.pandabin.R;

import app.player.channel.ChannelConfig;

import org.sopcast.android.SopCast;

/**
 * Asks for the parental password; confirmListener runs only when the right one is entered.
 */
public class LevelPasswordDialog implements DialogInterface.OnClickListener {

    public final Context context;
    public DialogInterface.OnClickListener confirmListener;
    public EditText passwordText;

    public LevelPasswordDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {
        passwordText = new EditText(context);
        passwordText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.level_password)
                .setView(passwordText)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is compared exactly to ChannelConfig.levelPassword, with no trimming. Either
        // way the AlertDialog closes after the button, so a wrong entry ends with a toast and no
        // confirm.
        if (passwordText.getText().toString().equals(ChannelConfig.levelPassword)) {
            confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            SopCast.showToast(R.string.wrong_password);
        }
    }
}
