package org.sopcast.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.live.core.menu.user.LoginFragment;
import app.live.menu.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The start (README): runs the app in Robolectric against the stand-in server and prints what the screen shows.
 * With -Dlauncher.user and -Dlauncher.password it types them into the login form when that shows.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(null);
        StandInServer.useAsProxy(server.port());
        SopCast activity = Robolectric.buildActivity(SopCast.class).setup().get();
        run(Integer.getInteger("launcher.seconds", 6));
        String user = System.getProperty("launcher.user");
        UserFragment userPage = activity.pagerAdapter.userPage;
        LoginFragment form = userPage == null ? null : userPage.loginFragment;
        if (user != null && form != null && form.getView() != null && form.getView().isShown()) {
            System.out.println("== typing the login of " + user);
            form.userNameText.setText(user);
            form.passwordText.setText(System.getProperty("launcher.password", ""));
            form.loginButton.performClick();
            run(Integer.getInteger("launcher.seconds", 6));
        }
        System.out.println("== the screen");
        print(activity.getWindow().getDecorView(), "");
        View focused = activity.getCurrentFocus();
        System.out.println("== focused: " + (focused == null ? "nothing" : describe(focused)));
        server.stop();
    }

    /** Runs the main looper for the given seconds while the app's background requests come back. */
    static void run(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void print(View view, String indent) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + describe(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (view.getId() != View.NO_ID ? "  " : ""));
            }
        }
    }

    static String describe(View view) {
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }
}
