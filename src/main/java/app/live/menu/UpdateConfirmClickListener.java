/*
 * When the update dialog is confirmed, starts downloading the release URL through
 * SettingFragment.startDownload, then locks the confirm button so a second download cannot start.
 * For an optional update it also recolors and disables the cancel button while the download runs.
 * UpdateDownloadCallback.onError enables it again.
 */
package app.live.menu;

import android.content.DialogInterface;

import app.player.channel.AppConfig;
import app.auth.UpdateUtil;
import app.player.channel.dialog.update.UpdateDialogBinding;

import com.studio.pandabin.R;

public class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
    public final SettingFragment owner;
    public final UpdateDialogBinding binding;

    public UpdateConfirmClickListener(SettingFragment owner, UpdateDialogBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingFragment.startDownload(owner, UpdateUtil.updateInfo.release.url, binding, dialog);
        binding.confirmButton.setClickable(false);
        binding.confirmButton.setFocusable(false);
        binding.confirmButton.setFocusableInTouchMode(false);
        // the cancel button is only offered when the update is not mandatory
        if(AppConfig.appVersionCode > UpdateUtil.updateInfo.incompatibleVersion) {
            int buttonTextColor = owner.getResources().getColor(R.color.dialog_btn_text);
            binding.cancelButton.setTextColor(buttonTextColor);
            binding.cancelButton.setFocusable(false);
            binding.cancelButton.setClickable(false);
            binding.cancelButton.setFocusableInTouchMode(false);
        }
    }
}
