/*
 * Dispatches each message, on the looper it was given, to its LiveMenuFragment. arg1 is passed
 * through as the group for channel loading and as the argument of setupEpgList.
 */
package app.live.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The live menu's own messages: 1 rebuilds the groups, 2 loads a group's channels, 3 a channel's EPG.
 */
public class LiveMenuHandler extends Handler {

    public final LiveMenuFragment fragment;

    public LiveMenuHandler(LiveMenuFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.refreshGroups();
                break;
            case LiveMenuFragment.LOAD_CHANNEL:
                LiveMenuFragment.loadGroupChannels(fragment, msg.arg1);
                break;
            case LiveMenuFragment.LOAD_EPG:
                LiveMenuFragment.setupEpgList(fragment, msg.arg1);
                break;
        }
        // The base Handler's handleMessage does nothing, so any other code is ignored.
        super.handleMessage(msg);
    }
}
