/*
 * Runs messages on the given looper against the main panel, choosing the action by msg.what: 0
 * removes an item from group -1's channel list and redraws, 1 refreshes channels, 2 applies a
 * group set read from the message bundle, and 3 loads the channel at arg1. Any other code only
 * falls through to the base handler.
 */
package app.live.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.auth.ChannelStore;

import java.util.HashSet;

import util.log.text.core.AppLogger;

public class MainHandler extends Handler {

    public final MainPanel host;

    public MainHandler(MainPanel host, Looper looper) {
        super(looper);
        this.host = host;
    }


    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:

                AppLogger.builderFrom("JzI0DgE=").append("EVENT_REMOVE_ITEM ").append(msg.arg1).toString();
                // The adapter is pointed at group -1's list before removing, so arg1 must be a
                // position in that list.
                host.channelAdapter.channels = ChannelStore.groupMap.get(-1).channnels;
                host.channelAdapter.removeItem(msg.arg1);
                host.channelAdapter.notifyDataSetChanged();
                break;

            case 1:
                host.refreshChannels();
                break;

            case 2:
                Bundle bundle = msg.getData();
                // The bundle must carry a serializable HashSet under "groupSet"; any other type
                // makes this cast throw.
                HashSet<Integer> groupSet = (HashSet) bundle.getSerializable("groupSet");
                AppLogger.builderFrom("JzI0DgE=").append("groupSet ").append(groupSet).toString();
                host.applyGroupSet(groupSet);
                break;

            case 3:
                int position = msg.arg1;
                AppLogger.builderFrom("JzI0DgE=").append("EVENT_LOAD_CHANNEL ").append(position).toString();
                MainPanel.loadChannel(host, position);
                break;
        }
        super.handleMessage(msg);
    }
}
