/*
 * Robolectric tests of sign-in against the test server: the login form, the device account
 * registered at the first start, a saved login, and the ways each of these fails. Most tests start
 * through startWithForm, which clears authInfo so that the start registers the device and logs it
 * in, and then begins recording handler messages. login fills in the form and waits for the
 * message the test names as the outcome: 15 after an accepted login and 10 after a refused one in
 * these tests. Tests that change static ChannelConfig fields, the server's behaviour or the clock
 * offset restore them in finally blocks.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.auth.AuthManager;
import app.live.core.menu.user.LoginFragment;
import app.player.channel.AppConstants;
import app.player.channel.AuthKeys;
import app.player.channel.ChannelConfig;
import app.player.channel.util.CommonUtil;
import app.ui.usercenter.CredentialStore;
import app.ui.usercenter.UserCenterFragment;
import com.studio.pandabin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class SignInTest extends AppTest {

    /** Starts without a saved login and waits until the first login (of the registered device) has answered. */
    private LoginFragment startWithForm() {
        AuthManager.authInfo = null;
        start();
        assertTrue(runUntil(() -> AuthManager.authInfo != null, 20));
        // Recording begins only once the device login has answered, and login clears the list
        // again before each attempt.
        recordMessages();
        return activity.pagerAdapter.userPage.loginFragment;
    }

    /**
     * Clearing first matters because one form is used for several logins in a test; otherwise
     * lastMessage(expected) could match the answer to an earlier login.
     */
    private void login(LoginFragment form, String user, String password, int expected) {
        messages.clear();
        form.userNameText.setText(user);
        form.passwordText.setText(password);
        form.loginButton.performClick();
        assertTrue(runUntil(() -> lastMessage(expected) != null, 20));
    }

    /**
     * Robolectric keeps the latest popup window on the application's shadow. This returns that
     * popup, or null while none has been shown.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void signsInThroughTheLoginForm() {
        UserCenterFragment.statusFlag = "0";
        LoginFragment form = startWithForm();
        // Both fields are nulled so that the values checked below can only come from this login's
        // decoded config.
        SopCast.updateSettingGradient = null;
        SopCast.userCenterBackground = null;
        login(form, "demo", "demo123", 15);
        assertEquals("demo", AuthManager.authInfo.user.user_name);
        assertFalse(AuthManager.authInfo.service.token.isEmpty());
        assertTrue(AuthManager.getUrlFor(AuthManager.Endpoint.CHANNEL).endsWith("/ch?t=" + AuthManager.authInfo.service.token));
        // Login type 1 marks a login typed into the form, while the registered device account is
        // saved with type 2.
        assertEquals(1, (int) CommonUtil.getInt(AppConstants.loginType, 0));
        assertEquals("demo", CommonUtil.getString(AppConstants.userName, ""));
        // the decoded app config: colours, notice, endpoints and images
        assertNotNull(SopCast.updateSettingGradient);
        assertEquals("standin", SopCast.configNotice);
        assertEquals("@standin.example", CredentialStore.getEmailDomain());
        assertNotNull(SopCast.userCenterBackground);
        assertTrue(runUntil(() -> activity.viewPager.getCurrentItem() == AuthKeys.channelPageIndex, 20));
        // The accepted login brought no refusal message.
        assertNull(lastMessage(10));
        // the user centre's first answer keeps the live page; the Account tab then shows the account and "Log out"
        assertTrue(runUntil(() -> SopCast.menuRadioButton.hasFocus(), 10));
        assertEquals(AuthKeys.channelPageIndex, activity.viewPager.getCurrentItem());
        activity.userRadioButton.requestFocus();
        run(0.5);
        assertEquals(AuthKeys.userPageIndex, activity.viewPager.getCurrentItem());
        // pagePositions[1] is the user-centre page of the login pager, and position 0 is the form,
        // as the refused-login test shows.
        assertEquals(AuthKeys.pagePositions[1], activity.pagerAdapter.userPage.loginPager.getCurrentItem());
        assertEquals("demo", activity.pagerAdapter.userPage.userCenterFragment.usernameView.getText().toString());
        assertEquals(View.VISIBLE, activity.pagerAdapter.userPage.userCenterFragment.logoutButton.getVisibility());
    }

    /**
     * A wrong password and an account without a service are both refused as message 10. Both keep
     * the form at login pager position 0 and send no message 15; only the toast text differs.
     */
    @Test
    public void refusedLoginsShowTheFormAgain() {
        LoginFragment form = startWithForm();
        login(form, "demo", "wrong", 10);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertEquals("Wrong user name or password", form.messageText.getText().toString());
        assertEquals(AuthKeys.userPageIndex, activity.viewPager.getCurrentItem());
        assertEquals(0, activity.pagerAdapter.userPage.loginPager.getCurrentItem());
        assertNull(lastMessage(15));
        // an account the server knows but that has no service
        login(form, "none", "none123", 10);
        assertEquals(activity.getString(R.string.noServiceInfo), ShadowToast.getTextOfLatestToast());
        assertNull(lastMessage(15));
    }

    /**
     * A start without a saved login registers the device. The device id becomes the user name,
     * with password 111111 and login type 2. The server answers that first login with "Unknown
     * device", and logging in through the form with its prefilled fields then succeeds.
     */
    @Test
    public void registersTheDeviceAndSignsInWithItsAccount() {
        LoginFragment form = startWithForm();
        String device = CommonUtil.getString(AppConstants.deviceId, "");
        assertFalse(device.isEmpty());
        assertEquals(2, (int) CommonUtil.getInt(AppConstants.loginType, 0));
        assertEquals(device, CommonUtil.getString(AppConstants.userName, ""));
        assertEquals("111111", CommonUtil.getString(AppConstants.password, ""));
        // message 11 ran the login of the registered device; the form holds its account
        assertEquals("Unknown device", AuthManager.authInfo.result);
        assertEquals(device, form.userNameText.getText().toString());
        login(form, form.userNameText.getText().toString(), form.passwordText.getText().toString(), 15);
        assertEquals(device, AuthManager.authInfo.user.user_name);
    }

    @Test
    public void aRegistrationThatGetsNoAnswerSaysSo() {
        String registerUrl = CredentialStore.getDefault(0);
        // The register URL is pointed at a path the server does not serve, so registration fails
        // at start. The finally block restores the default URL whether or not the toast appears.
        ChannelConfig.registerUrl = registerUrl + "/gone";
        try {
            start();
            assertTrue(runUntil(() -> "Register error, retry later!".equals(ShadowToast.getTextOfLatestToast()), 10));
        } finally {
            ChannelConfig.registerUrl = registerUrl;
        }
    }

    @Test
    public void savedLoginSignsInAndShowsTheOperatorMessage() {
        // the server's clock runs an hour ahead: the app keeps the offset
        server.setClockOffset(3600000);
        try {
            AuthManager.authInfo = null;
            startSignedIn("trial", "trial123");
            assertTrue(runUntil(() -> AuthManager.authInfo != null, 20));
            assertEquals("trial", AuthManager.authInfo.user.user_name);
            // The 2000 ms tolerance allows for the time between the server reading its clock and
            // the app computing the offset.
            assertEquals(3600000, CommonUtil.timeOffset, 2000);
        } finally {
            // The server and the app offset are both reset here, so a failed assert cannot leave
            // later tests running on shifted time.
            server.setClockOffset(0);
            CommonUtil.timeOffset = 0;
        }
        assertTrue(runUntil(() -> popup() != null, 20));
        assertEquals("Welcome to Stand-in TV! New films this week.",
                ((TextView) popup().getContentView().findViewById(R.id.message_body)).getText().toString());
        PopupWindow shown = popup();
        shown.dismiss();
        // an empty message shows no popup
        server.setMessage("");
        activity.showNotice();
        run(1);
        // The latest popup is still the one dismissed above, which shows that showNotice opened no
        // new window for the empty message.
        assertEquals(shown, popup());
        assertFalse(shown.isShowing());
    }

    @Test
    public void loginServerNotAnsweringShowsTheForm() {
        // Login type 1 with saved credentials makes the start log in on its own. With the login
        // server down, the app shows a toast, leaves authInfo null and moves to the user page so
        // the form can be used.
        server.setLoginDown(true);
        try {
            CommonUtil.putInt(AppConstants.loginType, 1);
            CommonUtil.putString(AppConstants.userName, "demo");
            CommonUtil.putString(AppConstants.password, "demo123");
            AuthManager.authInfo = null;
            start();
            assertTrue(runUntil(() -> "Login server no response, retry later!".equals(ShadowToast.getTextOfLatestToast()), 20));
            run(0.5);
            assertNull(AuthManager.authInfo);
            assertEquals(AuthKeys.userPageIndex, activity.viewPager.getCurrentItem());
        } finally {
            server.setLoginDown(false);
        }
    }

    @Test
    public void legacyModeLooksUpTheResellerFirst() {
        ChannelConfig.legacyMode = true;
        ChannelConfig.resellerLookupUrl = StandInServer.HOST + "/user";
        try {
            LoginFragment form = startWithForm();
            login(form, "demo", "demo123", 15);
            // a lookup that fails still lets the login finish
            ChannelConfig.resellerLookupUrl = StandInServer.HOST + "/nothing";
            login(form, "demo", "demo123", 15);
        } finally {
            ChannelConfig.legacyMode = false;
            ChannelConfig.resellerLookupUrl = "";
        }
    }

    @Test
    public void noNetworkOffersTheWirelessSettings() {
        // With no active network the start shows an AlertDialog instead of creating an
        // AuthManager. Its positive button opens the wireless settings, closes the dialog and
        // finishes the activity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start();
        // get() fails the test with NoSuchElementException if no AlertDialog was shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .findFirst().get();
        assertEquals(activity.getString(R.string.no_network), shadowOf(dialog).getMessage().toString());
        assertNull(SopCast.getAuthManager(activity));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(0.1);
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
