/*
 * Starts the app, waits launcher.seconds seconds (6 when unset) and, if a user is given and the
 * login form is on screen, types the credentials and waits again. It then prints the visible text
 * of the window as an indented tree, followed by the dialog on top, the latest toast and the
 * focused view.
 */
package org.sopcast.android;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.live.core.menu.user.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): runs the app in Robolectric against the stand-in server and prints what the screen shows.
 * With -Dlauncher.user and -Dlauncher.password it types them into the login form when that shows.
 * Not part of the test run.
 */
public class Launcher extends AppTest {

    @Test
    public void launch() {
        start();
        // Integer.getInteger reads a system property and falls back to 6 when it is unset or is
        // not a number.
        int seconds = Integer.getInteger("launcher.seconds", 6);
        run(seconds);
        String user = System.getProperty("launcher.user");
        // Before the user page exists, userPage is null, so form is null and the login step is
        // skipped.
        LoginFragment form = activity.pagerAdapter.userPage == null ? null : activity.pagerAdapter.userPage.loginFragment;
        // getGlobalVisibleRect is false when the form is off screen, so the credentials are typed
        // only into a form that actually shows.
        if (user != null && form != null && form.getView() != null && form.getView().getGlobalVisibleRect(new Rect())) {
            System.out.println("== typing the login of " + user);
            form.userNameText.setText(user);
            form.passwordText.setText(System.getProperty("launcher.password", ""));
            form.loginButton.performClick();
            run(seconds);
        }
        System.out.println("== the screen");
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== the dialog on top");
            print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== the last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // While a dialog is showing, the focus is looked up in the dialog's window instead of the
        // activity's.
        View focused = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView().findFocus();
        System.out.println("== focused: " + (focused == null ? "nothing" : describe(focused)));
    }

    /**
     * Walks the tree depth first and prints each shown, on-screen TextView whose text is not
     * empty. A hidden or off-screen view ends the walk of its whole subtree. Children are indented
     * two more spaces only under a view that has an id, so wrappers without an id add no depth.
     */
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
        // Builds "SimpleName #entry \"text\"", for example TextView #group_name "News". The id
        // part is left out for views with NO_ID, and the text part for views that are not
        // TextViews.
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }
}
