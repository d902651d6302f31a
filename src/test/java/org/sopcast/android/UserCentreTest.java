/*
 * Robolectric tests of the user-centre page, covering account details, expiry text, status
 * colours, the option buttons sent by the server with their D-pad moves, and logout. signIn waits
 * until the first user-centre config has added option buttons and focused startTab, so tests act
 * only on a page that is built; openUserCentre then also focuses the user tab. Option buttons are
 * found by their tag. noticeFor writes an end time into the shared authInfo and refreshes the page
 * to read the notice. Tests that change timeOffset reset it in a finally block.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.auth.AuthManager;
import app.auth.ChannelData;
import app.player.channel.AppConstants;
import app.player.channel.AuthKeys;
import app.player.channel.ChannelConfig;
import app.player.channel.util.CommonUtil;
import app.ui.usercenter.CredentialStore;
import app.ui.usercenter.UserCenterFragment;
import com.lzy.okgo.db.CacheManager;
import com.studio.pandabin.R;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Locale;

import options.list.data.OptionRegistry;

import org.junit.Test;

// a TV screen, on which the user centre's views have room
public class UserCentreTest extends AppTest {
    /**
     * One hour in milliseconds, the unit used here for EndTime and timeOffset.
     */
    static final long HOUR = 3600000L;
    /**
     * Set by signIn and read by the helpers below, so signIn must run first in each test.
     */
    UserCenterFragment centre;

    /** Signs in as a new start does, until the first user-centre config has focused its tab (startTab). */
    UserCenterFragment signIn(String user, String password) {
        // Both static flags are reset before the start so that values left by another test cannot
        // change how this start begins.
        UserCenterFragment.statusFlag = UserCenterFragment.pendingClick = "0";
        startSignedIn(user, password);
        centre = SopCast.getUserFragment(activity).userCenterFragment;
        assertTrue(runUntil(() -> centre.buttonContainer.getChildCount() > 0 && activity.startTab.hasFocus(), 10));
        return centre;
    }

    /** Signs in, then opens the user tab. */
    UserCenterFragment openUserCentre(String user, String password) {
        signIn(user, password);
        activity.userRadioButton.requestFocus();
        run(0.5);
        return centre;
    }

    /**
     * Formats a string resource with the given arguments, so expected texts are built from the
     * same resources the page shows.
     */
    String text(int id, Object... args) {
        return String.format(activity.getString(id), args);
    }

    /**
     * Finds an option button by its tag, such as "Live", and returns null when the config has no
     * such option.
     */
    Button option(String tag) {
        return (Button) centre.buttonContainer.findViewWithTag(tag);
    }

    /**
     * A down event followed by an up event makes one whole key press, as the D-pad sends it.
     */
    void key(View view, int code) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void userPageShowsTheSignedInAccountAndTheServersOptions() {
        openUserCentre("demo", "demo123");
        assertEquals(AuthKeys.userPageIndex, activity.viewPager.getCurrentItem());
        assertEquals(AuthKeys.pagePositions[1], SopCast.getUserFragment(activity).loginPager.getCurrentItem());
        long end = AuthManager.authInfo.user.EndTime;
        assertEquals("demo", centre.usernameView.getText().toString());
        assertEquals(text(R.string.user_status_enabled), centre.userStatusView.getText().toString());
        // The expiry is shown in the device's local time as dd-MM-yyyy HH:mm.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(end), centre.expireTimeView.getText().toString());
        assertEquals(text(R.string.service_expire_info, 29L), centre.expireNoticeView.getText().toString());
        // the signed request carried the account: name, token, usable
        assertEquals("demo", SopCast.accountName);
        assertEquals(AuthManager.authInfo.service.token, SopCast.accountToken);
        assertEquals("1", SopCast.accountStatus);
        // the config's caption lines, its three options with the first one selected and its image shown
        assertEquals("Stand-in TV news", ((TextView) centre.optionLayout1.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, centre.optionLayout0.getVisibility());
        for (String tag : new String[]{"Live", "Home", "Info"}) {
            assertNotNull(tag, option(tag));
        }
        assertTrue(option("Live").isSelected());
        assertEquals("http://media.standin.example/img/opt_live.png", UserCenterFragment.selectedUrl);
        // OptionRegistry holds one image URL for each option, which is three for this config.
        assertEquals(3, OptionRegistry.urls.size());
        assertNotNull(centre.stackImage.getDrawable());
        assertNotNull(centre.providerIcon.getDrawable());
    }

    @Test
    public void optionsSelectOnClickAndMoveToTheTabTheirTypeNames() {
        openUserCentre("demo", "demo123");
        option("Home").performClick();
        assertTrue(option("Home").isSelected());
        assertFalse(option("Live").isSelected());
        assertEquals("http://media.standin.example/img/opt_home.png", UserCenterFragment.selectedUrl);
        centre.stackImage.performClick();
        assertTrue(activity.vodRadioButton.isChecked());
        // an option click checks the user tab; type 0 leaves it there
        option("Info").performClick();
        centre.stackImage.performClick();
        assertTrue(activity.userRadioButton.isChecked());
        option("Live").performClick();
        centre.stackImage.performClick();
        assertTrue(SopCast.menuRadioButton.isChecked());

        // D-pad: down from the selected option to the image, left from there to the settings tab;
        // right on the last option selects it
        activity.userRadioButton.requestFocus();
        run(0.2);
        // Clicking Live first makes it the selected option, which is where the down key starts
        // from.
        option("Live").performClick();
        key(option("Live"), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(centre.stackImage.hasFocus());
        key(centre.stackImage, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.settingRadioButton.hasFocus());
        option("Info").requestFocus();
        key(option("Info"), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(option("Info").isSelected());
        assertFalse(option("Live").isSelected());
    }

    @Test
    public void expiryCountsDaysOrHoursLeftOnServerTime() {
        openUserCentre("demo", "demo123");
        try {
            // Just over 25 hours left counts as 1 day, and just over 5 hours as 5 hours. The extra
            // minute keeps time passing during the test from pushing the count below a whole unit.
            assertEquals(text(R.string.service_expire_info, 1L), noticeFor(System.currentTimeMillis() + 25 * HOUR + 60000));
            assertEquals(text(R.string.service_expire_info_hours, 5L), noticeFor(System.currentTimeMillis() + 5 * HOUR + 60000));
            // expired: no negative count
            assertEquals(text(R.string.service_expire_info_hours, 0L), noticeFor(System.currentTimeMillis() - 50 * HOUR));
            // the server is two days ahead of the device: three days by the device are one by the server
            CommonUtil.timeOffset = 48 * HOUR;
            assertEquals(text(R.string.service_expire_info, 1L), noticeFor(System.currentTimeMillis() + 72 * HOUR + 60000));
        } finally {
            CommonUtil.timeOffset = 0;
        }
        // An end time of 0 means no limit, and the expiry field then shows the nolimit text.
        noticeFor(0);
        assertEquals(text(R.string.nolimit), centre.expireTimeView.getText().toString());
        // Service type 1 replaces the countdown with the demo-service text, whatever the end time.
        AuthManager.authInfo.service.type = 1;
        assertEquals(text(R.string.demo_service), noticeFor(System.currentTimeMillis() + 72 * HOUR));
    }

    /**
     * Leaves the given end time on the shared authInfo, so each call sets the state for the checks
     * that follow.
     */
    String noticeFor(long endTime) {
        AuthManager.authInfo.user.EndTime = endTime;
        centre.refreshUserInfo();
        return centre.expireNoticeView.getText().toString();
    }

    @Test
    public void statusShowsDisabledInRedRegisteredAndEnabled() {
        signIn("off", "off123");
        // a disabled account ends on its user page, not the live one; back on its tab, on the logout button
        assertEquals("0", SopCast.accountStatus);
        run(0.5);
        assertEquals(AuthKeys.userPageIndex, activity.viewPager.getCurrentItem());
        assertTrue(activity.userRadioButton.hasFocus());
        // Leaving the tab and coming back is what puts focus on the logout button for a disabled
        // account.
        activity.settingRadioButton.requestFocus();
        run(0.3);
        activity.userRadioButton.requestFocus();
        assertTrue(runUntil(() -> centre.logoutButton.hasFocus(), 5));
        assertEquals(text(R.string.user_status_disabled), centre.userStatusView.getText().toString());
        assertEquals(Color.RED, centre.userStatusView.getCurrentTextColor());
        assertEquals("0", SopCast.userStatus);
        // A user_status of -1 shows as registered in the normal text colour and sets userStatus to
        // "3". A status of 2 then shows as enabled with "1".
        AuthManager.authInfo.user.user_status = -1;
        centre.refreshUserInfo();
        assertEquals(text(R.string.user_status_registered), centre.userStatusView.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.user_center_txt_color), centre.userStatusView.getCurrentTextColor());
        assertEquals("3", SopCast.userStatus);
        AuthManager.authInfo.user.user_status = 2;
        centre.refreshUserInfo();
        assertEquals(text(R.string.user_status_enabled), centre.userStatusView.getText().toString());
        assertEquals("1", SopCast.userStatus);
    }

    @Test
    public void logoutClearsTheAccountStopsPlaybackAndExits() {
        openUserCentre("demo", "demo123");
        recordMessages();
        assertNotNull(CacheManager.getInstance().get("BSChannel"));
        assertNotNull(ChannelData.cache);
        SopCast.session.videoPath = "http://media.standin.example/media/1.m3u8";
        // Throwing from checkExit turns the app's System.exit into an exception the test can
        // catch, so it can check status 0 and then inspect what logout left behind.
        // checkPermission allows everything else, including removing the manager in the finally
        // block.
        SecurityManager exits = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exits);
        try {
            centre.logoutButton.performClick();
            fail("logout did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Running the looper lets the work queued by logout finish before the state is checked.
        run(0.2);
        assertNotNull(lastMessage(83));
        assertNull(AuthManager.authInfo);
        assertNull(ChannelData.cache);
        assertNull(SopCast.session.videoPath);
        assertNull(CacheManager.getInstance().get("BSChannel"));
        // Each saved login key must be removed from the preferences, not just set to an empty
        // value.
        for (String key : new String[]{AppConstants.authCode, AppConstants.userName, AppConstants.password, AppConstants.loginType}) {
            assertFalse(key, CommonUtil.prefs().contains(key));
        }
        // After logout the register and auth URLs are back at their CredentialStore defaults.
        assertEquals(CredentialStore.getDefault(0), ChannelConfig.registerUrl);
        assertEquals(CredentialStore.getDefault(1), CredentialStore.getAuthUrl());
        assertEquals(AuthKeys.userPageIndex, activity.viewPager.getCurrentItem());
        assertEquals(0, SopCast.getUserFragment(activity).loginPager.getCurrentItem());
        assertEquals(View.GONE, centre.logoutButton.getVisibility());
    }
}
