package app.live.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws the history rows once a minute, so the live rows' current programme follows the clock;
 * it keeps itself alive through its own queued message.
 */
public class HistoryHandler extends Handler {
    public static final long REDRAW_INTERVAL = 60 * 1000;
    public final HistoryFragment fragment;

    public HistoryHandler(HistoryFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
        // The first redraw comes one minute after construction.
        sendEmptyMessageDelayed(0, REDRAW_INTERVAL);
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.notifyAdapters();
        // Queued again each time, so one message is always pending. The redraws stop only when
        // message 0 is removed.
        sendEmptyMessageDelayed(0, REDRAW_INTERVAL);
    }
}
