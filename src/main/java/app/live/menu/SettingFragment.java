/*
 * Builds a remote-control settings screen of rows for auto start, server, media type, VOD
 * connection type, player, clear data, update and about, and handles their click, focus and key
 * events. onCreateView reads each saved choice through CommonUtil.load and shows its label, and
 * each click on a choice row moves to the next value and saves it under the same key. Focus shows
 * or hides a row's arrow pair. The update and about dialogs share one dialog binding, and the
 * update path downloads a file and hands it to the package installer.
 */
package app.live.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.player.channel.StringDecoder;
import app.auth.ChannelStore;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;
import com.studio.pandabin.R;

import java.io.File;
import java.util.ArrayList;

import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;

import app.auth.ChannelData;
import app.auth.HistoryManager;
import app.auth.UpdateUtil;
import app.player.channel.AppConfig;
import app.player.channel.ChannelConfig;
import app.player.channel.util.BoundedQueue;
import app.player.channel.util.CommonUtil;
import app.player.channel.dialog.update.UpdateDialogBinding;
import util.log.text.core.AppLogger;
import app.ui.usercenter.UserCenterFragment;

public class SettingFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener,
        View.OnFocusChangeListener {
    public static final String TAG = "BSSetting";

    public View rootView;

    public RelativeLayout firstFocusItem;

    public TextView updateText;


    public RelativeLayout playerLayout;
    public ImageView playerLeftArrow;
    public ImageView playerRightArrow;
    public ArrayList<String> playerNames;
    public TextView playerText;
    public int playerIndex = 0;


    public RelativeLayout autoStartLayout;
    public ImageView autoStartLeftArrow;
    public ImageView autoStartRightArrow;
    public ArrayList<String> autoStartNames;
    public TextView autoStartText;
    public boolean autoStart = false;

    /**
     * 选择多源
     */
    public RelativeLayout serverLayout;
    public ImageView serverLeftArrow;
    public ImageView serverRightArrow;
    public ArrayList<String> serverNames;
    public TextView serverText;
    public int serverIndex = 0;


    /**
     * 点播媒体类型
     */
    public RelativeLayout mediaTypeLayout;
    public ArrayList<String> mediaTypeNames;
    public TextView mediaTypeText;
    public int mediaTypeIndex = 0;
    /**
     * 点播连接类型。
     */
    public RelativeLayout vodConnTypeLayout;
    public ArrayList<String> vodConnTypeNames;
    public TextView vodConnTypeText;
    public ImageView vodConnTypeLeftArrow;
    public ImageView vodConnTypeRightArrow;
    public int vodConnTypeIndex = 0;

    public RelativeLayout clearDataLayout;
    public RelativeLayout updateLayout;
    public RelativeLayout aboutUsLayout;

    /**
     * Static copies of views from the latest onCreateView, reachable without a fragment reference;
     * they are replaced each time the view is rebuilt.
     */
    public static RelativeLayout backgroundLayout;




    public static RelativeLayout clearDataLayoutStatic;
    public static RelativeLayout playerLayoutStatic;


    public UpdateUtil updateUtil;


    /**
     * Static entry that forwards to downloadFile on the given fragment.
     */
    public static void startDownload(SettingFragment host, String url, UpdateDialogBinding binding, DialogInterface dialog) {
        host.downloadFile(url, binding, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 显示检测到更新弹窗，更新或者稍后更新
     *
     */
    public void showUpdateDialog() 
    {
        // Requires UpdateUtil.updateInfo and its release to be filled in before this runs; the
        // message is the latest version name followed by the change log.
        UpdateDialogBinding updateDialog = new UpdateDialogBinding(getContext());
        updateDialog.message = ((new StringBuffer()).append(getResources().getString(R.string.latest_version))
                .append(": "+UpdateUtil.updateInfo.release.versionName + "\n") 
                .append(UpdateUtil.updateInfo.release.changeLog)).toString();
        updateDialog.setTitle(R.string.update_info);
        String  updateLater=getResources().getString(R.string.update_later);
        String  updateNow=getResources().getString(R.string.update_now);

        // The later button is set only when the installed version code is above
        // incompatibleVersion; for example, installed 30 against incompatible 29 shows both
        // buttons, while installed 29 shows only update now.
        if (AppConfig.appVersionCode > UpdateUtil.updateInfo.incompatibleVersion) {
            UpdateLaterListener later = new UpdateLaterListener(this);
            updateDialog.cancelText = (updateLater);
            updateDialog.cancelListener = (later);
        }

        UpdateConfirmClickListener update = new UpdateConfirmClickListener(
                SettingFragment.this, updateDialog);
        updateDialog.confirmText = (updateNow);
        updateDialog.confirmListener = (update);

        updateDialog.buildDialog().show();
        // The focus request comes after show because confirmButton is only usable once buildDialog
        // has created it, and this puts D-pad focus on update now.
        updateDialog.confirmButton.requestFocus();
    }


    /**
     * Each choice row cycles to its next value, updates its label and saves the new value at once,
     * so no separate save step exists.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == playerLayout.getId()) {
            playerIndex++;
            // playerIndex itself keeps counting, and only the shown and saved value is wrapped;
            // with two players, playerIndex 3 gives 3 % 2 = 1.
            playerText.setText(playerNames.get(playerIndex % playerNames.size()));
            String logMessage = "save BinStream.SP_PLAYER " + playerIndex % playerNames.size();
            CommonUtil.save("SP_PLAYER", playerIndex % playerNames.size());
            // Called after the save so the change handler sees the new SP_PLAYER value.
            SopCast.onPlayerChanged();
        }
        else if (id== autoStartLayout.getId()){
            autoStart = !autoStart;
            String logMessage = "save BinStream.SP_IS_AUTO_START " + autoStart;
            // Index 0 is the on label and 1 is the off label, matching the order autoStartNames is
            // filled in onCreateView.
            int index = autoStart ? 0 : 1;
            autoStartText.setText(autoStartNames.get(index));
            CommonUtil.save("SP_IS_AUTO_START", autoStart);
        }
        else if (id == mediaTypeLayout.getId()) {

            mediaTypeIndex++;
            // Unlike the player row, the index is wrapped in place and so stays in 0..size-1; with
            // two types it goes 0, 1, 0.
            mediaTypeIndex %= mediaTypeNames.size();
            mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));
            String logMessage = "save BinStream.SP_MEDIA_TYPE " + mediaTypeIndex;
            CommonUtil.save("VOD_MEDIA_TYPE", mediaTypeIndex);

        }
        else if (id ==serverLayout.getId()) {

            serverIndex++;
            // With three server names the index goes 0, 1, 2, 0, and the saved value is always a
            // valid list position.
            serverIndex %= serverNames.size();
            serverText.setText(serverNames.get(serverIndex));
            String logMessage = "save BinStream.SP_SERVER " + serverIndex;
            CommonUtil.save("SERVER", serverIndex);

        }
        else if (id==clearDataLayout.getId()) {
            // Clearing empties the HTTP cache, resets both history queues and the channel stores,
            // and then asks the menus to redraw.
            CacheManager.getInstance().clear();
            StringDecoder.decode("Bg0HABcZCwpKFllAGhEfHUg=");
            // The histories are replaced by new BoundedQueue objects built with 100 and 1000.
            HistoryManager.liveHistory = new BoundedQueue(100);
            HistoryManager.vodHistory = new BoundedQueue(1000);
            // The lifetime argument works out to 10 * 365 * 24 * 60 * 60 = 315,360,000, which is
            // ten 365-day years counted in seconds.
            SopCast.cache.put("liveHistory", HistoryManager.liveHistory, 10 * 365 * 24 * 60 * 60);
            SopCast.cache.put("vodHistory", HistoryManager.vodHistory, 10 * 365 * 24 * 60 * 60);
            // save writes the emptied histories out, so they stay empty after a restart.
            SopCast.cache.save();
            ChannelData.clear();
            StringDecoder.decode("FgQMBSlWAgd+EFlHE3RHVghF");
            // A separate Message goes to each handler because a Message that is already queued
            // cannot be sent a second time.
            Message msg = new Message();
            msg.what = 1;
            LiveMenuFragment.handler.sendMessage(msg);

            ChannelStore.clear();
            StringDecoder.decode("FgQMBSlWAgd+EFlHE3RHVghF");
            Message msg2 = new Message();
            msg2.what = 1;
            // For the main panel handler, what 1 means a channel refresh, so the list is rebuilt
            // from the cleared store.
            MainPanel.handler.sendMessage(msg2);

            SopCast.showToast(R.string.done);
        }
        else if (id==updateLayout.getId()) {
            // Clicking the update item does nothing.
        }
        else if (id == aboutUsLayout.getId()) 
        {
           // The about dialog sets only a confirm button labelled close, with no cancel button,
           // and uses the info icon.
           UpdateDialogBinding updateDialog = new UpdateDialogBinding(getContext());
            updateDialog.setTitle(R.string.about_us);
            updateDialog.message = (String) updateDialog.context.getText(R.string.about_us_text);
            updateDialog.iconRes = R.mipmap.info_l;

            String  strClose=getContext().getResources().getString(R.string.close);
            AboutCloseListener closeListener = new AboutCloseListener(this);
            updateDialog.confirmText = (strClose);
            updateDialog.confirmListener = (closeListener);

            updateDialog.buildDialog().show();
            updateDialog.confirmButton.requestFocus();
        }
    }

    /**
     * Only the player, auto start, VOD connection type and server rows toggle arrows here; focus
     * on any other row changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int i = v.getId();
        String logMessage = "onFocusChange: hasFocus " + hasFocus + " id:" + i;

        // Arrows are hidden with INVISIBLE rather than GONE, so the row keeps its layout when
        // focus leaves.
        if (i == playerLayout.getId()) {
            if (hasFocus) {
                playerLeftArrow.setVisibility(View.VISIBLE);
                playerRightArrow.setVisibility(View.VISIBLE);
            } else {

                playerLeftArrow.setVisibility(View.INVISIBLE);
                playerRightArrow.setVisibility(View.INVISIBLE);
            }
        }
        else if (i == autoStartLayout.getId()) {
            if (hasFocus) {
                autoStartLeftArrow.setVisibility(View.VISIBLE);
                autoStartRightArrow.setVisibility(View.VISIBLE);
            } else {
                autoStartLeftArrow.setVisibility(View.INVISIBLE);
                autoStartRightArrow.setVisibility(View.INVISIBLE);
            }
        }
        else if (i == vodConnTypeLayout.getId()) {
            if (hasFocus) {
                vodConnTypeLeftArrow.setVisibility(View.VISIBLE);
                vodConnTypeRightArrow.setVisibility(View.VISIBLE);
            } else {
                vodConnTypeLeftArrow.setVisibility(View.INVISIBLE);
                vodConnTypeRightArrow.setVisibility(View.INVISIBLE);
            }
        }

        else if (i == serverLayout.getId()) {
            String serverLogMessage = "onFocusChange serverLayout : hasFocus " + hasFocus +
                    StringDecoder.decode("RQgGWw==")+ i;
            if (hasFocus) {
                serverLeftArrow.setVisibility(View.VISIBLE);
                serverRightArrow.setVisibility(View.VISIBLE);
            } else {
                serverLeftArrow.setVisibility(View.INVISIBLE);
                serverRightArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key events arrive for both press and release, and none of these checks look at the
        // action, so a consumed key is consumed in both directions.
        int i = v.getId();
        // Left on any row moves focus to the side menu of the host activity, which must be a
        // SopCast for this cast to succeed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ((SopCast) getActivity()).sideMenu.requestFocus();
            return true;
        }
        // Up is swallowed on the first row so focus cannot leave the top of the list.
        if (i == firstFocusItem.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        // Down is swallowed on the update row so focus stops at that row.
        if (i == updateLayout.getId() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        // Right is consumed so focus does not move sideways out of a row.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        // All other keys go to BaseFragment's handling.
        return super.onKey(v, keyCode, event);
    }

    /**
     * Static entry that forwards to installApk on the given fragment.
     */
    public static void startInstall(SettingFragment host, File apkFile) {
        host.installApk(apkFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so parent layout params from the container
        // are not applied to the root.
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        autoStartNames = new ArrayList();
        autoStartNames.add(getString(R.string.auto_start_on));
        autoStartNames.add(getString(R.string.auto_start_off));

        autoStartLayout = (RelativeLayout) rootView.findViewById(R.id.auto_start_bg);
        autoStartText = (TextView) rootView.findViewById(R.id.poweron_text);
        autoStartLeftArrow = (ImageView) rootView.findViewById(R.id.poweron_left);
        autoStartRightArrow = (ImageView) rootView.findViewById(R.id.poweron_right);
         backgroundLayout= (RelativeLayout) rootView.findViewById(R.id.sjgh);

        autoStartLayout.setOnClickListener(this);
        autoStartLayout.setOnKeyListener(this);
        autoStartLayout.setOnFocusChangeListener(this);
        // Without a saved value, the on or off state comes from ChannelConfig.autoStartDefault.
        autoStart = CommonUtil.load("SP_IS_AUTO_START", ChannelConfig.autoStartDefault);
        String autoStartLog = "isAutoStart:" + autoStart;
        if( autoStart) { autoStartText.setText(R.string.auto_start_on); }else { autoStartText.setText(R.string.auto_start_off); }



        // The saved server index is used directly as a list position, so it must be 0, 1 or 2 or
        // get throws.
        serverNames = new ArrayList();
        serverNames.add(getString(R.string.server_main));
        serverNames.add(getString(R.string.server_bk) + " 1");
        serverNames.add(getString(R.string.server_bk) + " 2");

        serverLayout = (RelativeLayout) rootView.findViewById(R.id.server_bg);
        serverText = (TextView) rootView.findViewById(R.id.server_text);
        serverLeftArrow = (ImageView) rootView.findViewById(R.id.server_left);
        serverRightArrow = (ImageView) rootView.findViewById(R.id.server_right);

        serverLayout.setOnClickListener(this);
        serverLayout.setOnKeyListener(this);
        serverLayout.setOnFocusChangeListener(this);
        serverIndex = CommonUtil.load("SERVER", 0);
        String serverLog = "serverIndex:" + serverIndex;
        serverText.setText(serverNames.get(serverIndex));
        // The server row is shown only when ChannelConfig.showServerChoice is set.
        if (!ChannelConfig.showServerChoice) {
            serverLayout.setVisibility(View.GONE);
        }


        // The media type row is built and wired but then set to GONE, so its value can only be the
        // saved one, 0 for M3U8 or 1 for TS.
        mediaTypeNames = new ArrayList();
        mediaTypeNames.add("M3U8");
        mediaTypeNames.add("TS");
        mediaTypeLayout = (RelativeLayout) rootView.findViewById(R.id.media_type_bg);
        mediaTypeText = (TextView) rootView.findViewById(R.id.media_type_text);

        ImageView mediaTypeLeftArrow = (ImageView) rootView.findViewById(R.id.media_type_left);
        ImageView mediaTypeRightArrow = (ImageView) rootView.findViewById(R.id.media_type_right);
        mediaTypeLayout.setOnClickListener(this);
        mediaTypeLayout.setOnKeyListener(this);
        mediaTypeLayout.setOnFocusChangeListener(this);
        mediaTypeIndex = CommonUtil.load("VOD_MEDIA_TYPE", 0);
        String mediaTypeLog = "mediaTypeIndex:" + mediaTypeIndex;
        mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));
        mediaTypeLayout.setVisibility(View.GONE);


        // The VOD connection type row lists auto, TCP and UDP and is set to GONE right after its
        // setup.
        vodConnTypeNames = new ArrayList();
        vodConnTypeNames.add(getString(R.string.vod_conn_type_auto));
        vodConnTypeNames.add(getString(R.string.vod_conn_type_tcp));
        vodConnTypeNames.add(getString(R.string.vod_conn_type_udp));
        vodConnTypeLayout = (RelativeLayout) rootView.findViewById(R.id.vod_conn_type_bg);
        vodConnTypeText = (TextView) rootView.findViewById(R.id.vod_conn_type_text);
        vodConnTypeLeftArrow = (ImageView) rootView.findViewById(R.id.vod_conn_type_left);
        vodConnTypeRightArrow = (ImageView) rootView.findViewById(R.id.vod_conn_type_right);
        vodConnTypeLayout.setOnClickListener(this);
        vodConnTypeLayout.setOnKeyListener(this);
        vodConnTypeLayout.setOnFocusChangeListener(this);
        vodConnTypeIndex = CommonUtil.load("VOD_CONN_TYPE", 0);
        String vodConnTypeLog = "vodConnTypeIndex:" + vodConnTypeIndex;
        vodConnTypeText.setText(vodConnTypeNames.get(vodConnTypeIndex));
        vodConnTypeLayout.setVisibility(View.GONE);


        playerNames = new ArrayList();
        playerNames.add(getString(R.string.player_system));
        playerNames.add(getString(R.string.player_exo));


        playerLayout = (RelativeLayout) rootView.findViewById(R.id.player_bg);
        playerLayoutStatic=playerLayout;
        playerText = (TextView) rootView.findViewById(R.id.player_text);
        playerLeftArrow = (ImageView) rootView.findViewById(R.id.player_left);
        playerRightArrow = (ImageView) rootView.findViewById(R.id.player_right);
        playerLayout.setOnClickListener(this);
        playerLayout.setOnKeyListener(this);
        playerLayout.setOnFocusChangeListener(this);
        // The saved or default player value must be 0 or 1 to index playerNames.
        playerIndex = CommonUtil.load("SP_PLAYER", ChannelConfig.defaultPlayer);
        String playerLog = "playerIndex:" + playerIndex;
        playerText.setText(playerNames.get(playerIndex));
        // 清除缓存
        clearDataLayout = (RelativeLayout) rootView.findViewById(R.id.clear_data_bg);
        clearDataLayoutStatic=clearDataLayout;
        clearDataLayout.setOnKeyListener(this);
        clearDataLayout.setOnClickListener(this);
        clearDataLayout.setOnFocusChangeListener(this);

        // 升级
        updateLayout = (RelativeLayout) rootView.findViewById(R.id.update_bg);
        updateText = (TextView) rootView.findViewById(R.id.update_text);
        // The row shows the current version label, a colon and AppConfig.appVersionName.
        String  strCurrentVersion=getContext().getResources().getString(R.string.current_version);
         updateText.setText(AppLogger.plainBuilder(strCurrentVersion).append(":")
                 .append(AppConfig.appVersionName)
                 .toString());
        updateLayout.setOnKeyListener(this);
        updateLayout.setOnClickListener(this);
        updateLayout.setOnFocusChangeListener(this);

        // 关于我们
        aboutUsLayout = (RelativeLayout) rootView.findViewById(R.id.aboutus_bg);
        aboutUsLayout.setOnKeyListener(this);
        aboutUsLayout.setOnClickListener(this);
        aboutUsLayout.setOnFocusChangeListener(this);

        // The about row starts hidden and is shown again below only when ChannelConfig.showAboutUs
        // is set.
        aboutUsLayout.setVisibility(View.GONE);

        // onKey uses this row to block the up key, so it must be the topmost visible row.
        firstFocusItem = autoStartLayout;

        if (!ChannelConfig.showVodConnType) {
            vodConnTypeLayout.setVisibility(View.GONE);
        }

        if (ChannelConfig.showAboutUs) {
            aboutUsLayout.setVisibility(View.VISIBLE);
        }

        // The player and update rows get backgrounds built from the activity's gradients through
        // the user center's focus selector.
        playerLayout.setBackground(UserCenterFragment.makeFocusSelector(SopCast.playerSettingGradient));


        updateLayout.setBackground(UserCenterFragment.makeFocusSelector(SopCast.updateSettingGradient));

        // The page background is applied to the view in the static backgroundLayout that was set
        // earlier in this method.
        SopCast.applyBackground(SopApplication.instance.getApplicationContext(),
                SopCast.pageBackground,
                backgroundLayout);

        return rootView;
    }
    /** 
     *  直接下载
     */
    public final void downloadFile(String url,UpdateDialogBinding binding,DialogInterface dialog){
     //Environment.getExternalStorageDirectory()为存储根目录

        new GetRequest<File>(url)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new UpdateDownloadCallback(
                        SettingFragment.this,
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        url.substring(url.lastIndexOf("/") + 1),
                        url,
                        dialog,
                        binding));
    }
    /**
     * Installs a downloaded file.
     *
     * @param apkFile   A file to be installed.
     */
    public final void installApk(File apkFile) {
        // A plain file URI is used on API levels below 24.
        Uri uri = Uri.fromFile(apkFile);
        if (Build.VERSION.SDK_INT >= 24) { // Android 7.0之后FileUriExposedException异常的处理方法
            // The authority string must match a FileProvider declared in the manifest, and the
            // file must sit under a path that provider shares, or getUriForFile throws.
            uri = FileProvider.getUriForFile(getActivity(), "club.p2ptv.p2camera.provider", apkFile);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The flag tells the installer that the package does not come from an unknown source.
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
        // setDataAndType replaces both data and type, so the package archive MIME type is what
        // routes the intent to the installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The activity is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the read grant, the installer could not open a content URI from FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        getActivity().startActivity(intent);
    }
}
