package org.sopcast.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.channel.AppConstants;
import app.player.channel.util.CommonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Runs the app from its start in Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;
    protected SopCast activity;
    protected final List<Message> messages = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // One server serves every test in the JVM; it is started once and then reused.
        if (server == null) {
            server = StandInServer.start(null);
        }
        // Set before every test, not only when the server is first started.
        StandInServer.useAsProxy(server.port());
        // Clears any message or update an earlier test left on the shared server.
        server.setMessage(null);
        server.setUpdate(null, null);
    }

    /** The texts under textId in the rows a list shows; none while the list is hidden. */
    protected static List<String> shown(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out now are children, so rows scrolled off screen are not listed.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** Starts the app as a first start does and runs it until its first screen settles. */
    protected SopCast start() {
        activity = Robolectric.buildActivity(SopCast.class).setup().get();
        // Two seconds let the first requests come back before a test looks at the screen.
        run(activity, 2);
        return activity;
    }

    /** Starts the app with a login saved by an earlier start, and waits until it has signed in and shows the live menu. */
    protected SopCast startSignedIn(String user, String password) {
        // Saved as an earlier start would save them, so start() signs in on its own.
        CommonUtil.putInt(AppConstants.loginType, 1);
        CommonUtil.putString(AppConstants.userName, user);
        CommonUtil.putString(AppConstants.password, password);
        // left set by an earlier test's session
        SopCast.menuShown = false;
        start();
        // Returns even if the wait times out; callers must check the screen themselves.
        runUntil(() -> SopCast.menuShown && activity.channelPanel != null, 10);
        return activity;
    }

    /** From now on, keeps a copy of every message the app's handler handles. */
    protected void recordMessages() {
        Handler app = SopCast.handler;
        // Code still holding the old handler bypasses the recording.
        SopCast.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles msg once it is handled, which would clear its
                // what and data.
                messages.add(Message.obtain(msg));
                app.handleMessage(msg);
            }
        };
    }

    protected Message lastMessage(int what) {
        // Searched from the end so the latest one wins; null if none was recorded.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).what == what) {
                return messages.get(i);
            }
        }
        return null;
    }

    /** Types the password into the password dialog on top and confirms it. */
    protected void enterPassword(String password) {
        // Relies on the latest dialog being the password dialog, with an EditText as its view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(0.5);
    }

    /** Holds the select key on a view as a remote does: its down, the repeat flagged as a long press, then its up. */
    protected void holdSelect(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        // The repeat comes at the long-press timeout with FLAG_LONG_PRESS set, as a held key is
        // reported.
        long repeat = down + ViewConfiguration.getLongPressTimeout();
        view.dispatchKeyEvent(new KeyEvent(down, repeat, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_LONG_PRESS));
        run(0.1);
        // The up comes 100 ms after the repeat and ends the press.
        view.dispatchKeyEvent(new KeyEvent(down, repeat + 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
    }

    protected void run(double seconds) {
        run(activity, seconds);
    }

    /** Runs until the condition holds, at most the given seconds; returns whether it holds. */
    protected boolean runUntil(BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // Checked before each 50 ms step, so a wait may overrun the deadline by up to one step.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(activity, 0.05);
        }
        // Checked once more, so a condition met on the last step still counts.
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper, its clock and the app's delayed messages for the given seconds while the app's
     * background requests come back, drawing a frame each step as a screen would, so scrolling pages move on.
     */
    static void run(SopCast activity, double seconds) {
        View screen = activity.getWindow().getDecorView();
        // At least 1×1, because a bitmap cannot be 0 wide or high before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Twenty steps per second; e.g. 0.5 seconds gives 10 steps of 50 ms.
        for (long step = 0; step < seconds * 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
            try {
                // Real time passes as well, so replies from other threads can arrive between
                // steps.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
