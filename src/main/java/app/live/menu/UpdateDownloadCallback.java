/*
 * Receives progress and the result of the update download for the dialog; the destination folder
 * and file name go to the FileCallback superclass. Progress replaces the start button with a
 * percentage bar. An error shows a toast and re-enables cancel for an optional update, and success
 * closes the dialog and hands a file to SettingFragment.startInstall.
 */
package app.live.menu;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.studio.pandabin.R;

import java.io.File;

import app.player.channel.AppConfig;
import app.auth.UpdateUtil;
import app.player.channel.dialog.update.UpdateDialogBinding;

import org.sopcast.android.SopCast;

public class UpdateDownloadCallback extends FileCallback {
    public final SettingFragment owner;
    public final String downloadUrl;
    public final DialogInterface dialog;
    public final UpdateDialogBinding binding;

    public UpdateDownloadCallback(SettingFragment owner, String path, String name, String downloadUrl, DialogInterface dialog, UpdateDialogBinding binding) {
        super(path, name);
        this.owner = owner;
        this.downloadUrl = downloadUrl;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void downloadProgress(Progress progress) {
        binding.startButton.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setMax(100);
        // fraction runs from 0 to 1, so 0.437 becomes 43 after the truncating cast.
        binding.progressBar.setProgress((int)(progress.fraction*100));
        binding.startButton.requestFocus();
    }

    @Override
    public void onError(Response<File> response) {
        SopCast.showToast("Download error, retry later!", 0);
        // Same optional-update test as UpdateConfirmClickListener; it undoes that class's
        // disabling so the dialog can be closed.
        if(AppConfig.appVersionCode > UpdateUtil.updateInfo.incompatibleVersion) {
            int buttonTextColor = owner.getResources().getColor(R.color.dialog_btn_text);
            binding.cancelButton.setTextColor(buttonTextColor);
            binding.cancelButton.setFocusable(true);
            binding.cancelButton.setClickable(true);
            binding.cancelButton.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onSuccess(Response<File> response) {
        // The file to install is rebuilt from the external storage root and the URL's last path
        // segment, not taken from the response. A URL ending in /dl/app.apk gives app.apk, and a
        // URL with no slash gives index 0, so the whole URL is used.
        File sdcard = Environment.getExternalStorageDirectory();
        int index = downloadUrl.lastIndexOf("/") + 1;
        String fileName = downloadUrl.substring(index);
        File file = new File(sdcard, fileName);
        dialog.dismiss();
        SettingFragment.startInstall(owner, file);
    }

}
