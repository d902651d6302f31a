/*
 * Robolectric tests of the settings page, built on the shared AppTest fixture. Each test signs in
 * against the test server, moves focus to the settings tab and clicks its rows. It then checks the
 * shown labels, the values saved through CommonUtil and the static app state they change.
 * openSettings needs a signed-in activity, because the pager changes on focus and not on a click.
 * updateDialog sets the server's release before the start, so the update check made during sign-in
 * finds it and raises the dialog that the update tests then drive.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.auth.AuthManager;
import app.auth.ChannelData;
import app.auth.HistoryManager;
import app.auth.UpdateUtil;
import app.live.menu.SettingFragment;
import app.player.channel.AuthKeys;
import app.player.channel.util.BoundedQueue;
import app.player.channel.util.CommonUtil;

import com.lzy.okgo.db.CacheManager;
import com.studio.pandabin.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.sopcast.android.beans.HistoryBean;

public class SettingsTest extends AppTest {

    /**
     * Focusing the settings radio button switches the pager. run(0.2) lets that queued page change
     * land, and the fragment is then taken from the adapter at the same index the assertion
     * checked.
     */
    SettingFragment openSettings() {
        activity.settingRadioButton.requestFocus();
        run(0.2);
        assertEquals(AuthKeys.settingPageIndex, activity.viewPager.getCurrentItem());
        return (SettingFragment) activity.pagerAdapter.getItem(AuthKeys.settingPageIndex);
    }

    /**
     * Returns the update dialog raised during sign-in for a server that offers versionCode, with
     * incompatibleVersion passed on to the server. setUpdate must come before startSignedIn so the
     * check made at start sees it. Each call also checks the title and release text, which all the
     * update tests share.
     */
    Dialog updateDialog(int versionCode, int incompatibleVersion) {
        server.setUpdate(versionCode, incompatibleVersion);
        startSignedIn("demo", "demo123");
        // The dialog appears only after the check has answered, so the test polls, with a limit of
        // 5, instead of asserting at once.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null, 5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update available", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Latest version: 1.0.1\nFaster channel switching.\nFixes in the programme guide.",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        return dialog;
    }

    /**
     * The server answers with version 1, so the check at start ends without an update dialog,
     * which the end of this test relies on.
     */
    @Test
    public void settingsCyclePlayerAndServerAndSaveThem() {
        // Cleared so that the later wait on updateInfo is met only by this start's check and not
        // by a value left from an earlier test.
        UpdateUtil.updateInfo = null;
        server.setUpdate(1, 0);
        startSignedIn("demo", "demo123");
        SettingFragment settings = openSettings();
        assertEquals("Current version:1.0", settings.updateText.getText().toString());

        assertEquals(View.GONE, settings.mediaTypeLayout.getVisibility());
        assertEquals(View.GONE, settings.vodConnTypeLayout.getVisibility());

        // what plays moves to the chosen player
        Bundle play = new Bundle();
        play.putInt("chid", 1);
        play.putString("url", "http://media.standin.example/media/1");
        play.putString("type", "BSLIVE");
        play.putString("menuType", "CHANNEL");
        // Posting message 80 with this bundle starts playback of channel 1. This gives the player
        // switch below a video path to carry across.
        Message message = SopCast.handler.obtainMessage(80);
        message.setData(play);
        SopCast.handler.sendMessage(message);
        run(0.2);
        assertEquals("System player", settings.playerText.getText().toString());
        // Each click toggles the player. The first click moves to type 1, saves it as SP_PLAYER
        // and swaps which video view is visible. The second click returns to type 0 and keeps the
        // same video path.
        settings.playerLayout.performClick();
        assertEquals("ExoPlayer", settings.playerText.getText().toString());
        assertEquals(1, CommonUtil.load("SP_PLAYER", 0));
        assertEquals(1, SopCast.playerType);
        assertEquals(View.VISIBLE, activity.exoView.getVisibility());
        assertEquals(View.GONE, SopCast.videoPlayerView.getVisibility());
        settings.playerLayout.performClick();
        assertEquals("System player", settings.playerText.getText().toString());
        assertEquals(0, SopCast.playerType);
        assertEquals(View.VISIBLE, SopCast.videoPlayerView.getVisibility());
        assertEquals("http://media.standin.example/media/1", SopCast.session.videoPath);

        // Taken while Main is still selected, this URL is the reference that each backup choice
        // rewrites.
        String url = AuthManager.getUrlFor(AuthManager.Endpoint.UPDATE);
        assertTrue(url, url.startsWith("http://media.standin.example/update?"));
        // The server row cycles through Backup 1, Backup 2 and Main. After click i the saved
        // SERVER index is i % 3, and the host's "media." becomes "media-b1.", "media-b2." or stays
        // unchanged. For example, click 2 gives index 2 and "media-b2.".
        String[] names = {"Backup 1", "Backup 2", "Main"};
        for (int i = 1; i <= 3; i++) {
            settings.serverLayout.performClick();
            assertEquals(names[i - 1], settings.serverText.getText().toString());
            assertEquals(i % 3, (int) CommonUtil.getInt("SERVER", 0));
            String backup = i % 3 == 0 ? "" : "-b" + i;
            assertEquals(url.replace("media.", "media" + backup + "."), AuthManager.getUrlFor(AuthManager.Endpoint.UPDATE));
        }

        assertEquals("Off", settings.autoStartText.getText().toString());
        settings.autoStartLayout.performClick();
        assertEquals("On", settings.autoStartText.getText().toString());
        assertTrue(CommonUtil.load("SP_IS_AUTO_START", false));
        // the device boots: the app starts as a new task while "Auto start" is on, and not once it is off
        shadowOf(activity).clearNextStartedActivities();
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        run(0.1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SopCast.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With auto start switched off again, the same broadcast must start nothing.
        settings.autoStartLayout.performClick();
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        run(0.1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // no newer version on the server: no update dialog; the about item shows its dialog and closes it
        assertTrue(runUntil(() -> UpdateUtil.updateInfo != null, 5));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, settings.aboutUsLayout.getVisibility());
        settings.aboutUsLayout.performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("About", ((TextView) about.findViewById(R.id.dialog_title)).getText().toString());
        about.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(about.isShowing());
    }

    /**
     * Fills every store that clearing data must empty: both history queues, one favourite (so
     * group -5 holds one channel) and an OkGo cache entry. It also keeps the current group
     * adapters, so that new adapters prove the menus were rebuilt.
     */
    @Test
    public void clearDataEmptiesHistoryFavouritesAndCacheAndRebuildsTheMenus() {
        startSignedIn("demo", "demo123");
        SettingFragment settings = openSettings();
        // Gives the channel list time to load before its first entry is read.
        run(0.5);
        HistoryManager.liveHistory.offer(new HistoryBean());
        HistoryManager.vodHistory.offer(new HistoryBean());
        int chid = ChannelData.channelList.get(0).getChid();
        ChannelData.favorites.add("" + chid);
        ChannelData.save();
        assertEquals(1, ChannelData.groups.get(-5).channnels.size());
        CacheManager.getInstance().replace("BSChannel", "cached");
        Object liveMenu = activity.channelPanel.groupAdapter;
        Object vodMenu = activity.mainPanel.groupAdapter;

        settings.clearDataLayout.performClick();
        run(0.3);
        assertTrue(HistoryManager.liveHistory.isEmpty());
        assertTrue(HistoryManager.vodHistory.isEmpty());
        // The live history saved in the app cache is checked as well, not only the in-memory
        // queue.
        assertTrue(((BoundedQueue<?>) SopCast.cache.getAsObject("liveHistory")).isEmpty());
        assertTrue(ChannelData.groups.get(-5).channnels.isEmpty());
        assertTrue(CommonUtil.getStringSet(ChannelData.FAVORITES_KEY).isEmpty());
        assertNull(CacheManager.getInstance().get("BSChannel"));
        // A rebuild is detected by identity. Clearing must create new group adapters, not only
        // empty the old ones.
        assertNotSame(liveMenu, activity.channelPanel.groupAdapter);
        assertNotSame(vodMenu, activity.mainPanel.groupAdapter);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Version 2 with incompatible 0 gives an optional update with a Later button. Confirming
     * disables Later while the download runs. The dialog then closes at 100 progress and an
     * install intent for the APK's content URI is started. The file saved to external storage must
     * have the same content as stubs/data/app.apk.
     */
    @Test
    public void optionalUpdateOffersLaterAndDownloadsAndInstalls() throws Exception {
        Dialog dialog = updateDialog(2, 0);
        Button later = dialog.findViewById(R.id.dialog_cancel);
        assertEquals(View.VISIBLE, later.getVisibility());
        assertEquals("Later", later.getText().toString());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(later.isClickable());
        assertTrue(runUntil(() -> !dialog.isShowing(), 5));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.dialog_progress)).getProgress());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://club.p2ptv.p2camera.provider/download/app.apk", install.getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "app.apk");
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/data/app.apk"))), new String(Files.readAllBytes(apk.toPath())));
    }

    /**
     * Version 3 with incompatible 1 makes the update mandatory: there is no Later button, and the
     * confirm button reads "Update now". The update URL is then pointed at /none and at /message
     * in turn, and each check must end in message 61 with no message 60.
     */
    @Test
    public void mandatoryUpdateOffersNoLaterAndAFailedCheckSends61() {
        Dialog dialog = updateDialog(3, 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
        assertEquals("Update now", ((Button) dialog.findViewById(R.id.dialog_confirm)).getText().toString());

        recordMessages();
        String updateUrl = AuthManager.authInfo.service.update_url;
        for (String path : new String[]{"/none", "/message"}) {
            // Cleared for each path, so lastMessage(61) can only come from this path's check.
            messages.clear();
            // update_url is changed in place on the shared auth info, which is why it is restored
            // after the loop.
            AuthManager.authInfo.service.update_url = updateUrl.replace("/update", path);
            new UpdateUtil().checkUpdate();
            assertTrue(path, runUntil(() -> lastMessage(61) != null, 5));
            assertNull(lastMessage(60));
        }
        AuthManager.authInfo.service.update_url = updateUrl;
    }

    /**
     * The release URL is pointed at a missing file after the dialog is up, so the confirmed
     * download fails. Later is disabled during the attempt and becomes clickable and focusable
     * again together with the error toast. The dialog stays open, no install starts, and Later
     * then closes the dialog.
     */
    @Test
    public void failedDownloadSaysSoAndGivesLaterBack() {
        Dialog dialog = updateDialog(2, 0);
        UpdateUtil.updateInfo.release.url = "http://media.standin.example/missing.apk";
        Button later = dialog.findViewById(R.id.dialog_cancel);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(later.isClickable());
        assertTrue(runUntil(() -> "Download error, retry later!".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertTrue(dialog.isShowing());
        assertTrue(later.isClickable() && later.isFocusable());
        assertNull(shadowOf(activity).getNextStartedActivity());
        later.performClick();
        assertFalse(dialog.isShowing());
    }
}
