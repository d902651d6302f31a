/*
 * Handles a tap on a channel row. While LiveMenuFragment's static switchingChannel flag is set and
 * the tapped channel differs from lastChannelId, it only posts LOAD_EPG for that channel's guide.
 * Otherwise it checks the first source and asks the fragment to play the channel. switchingChannel
 * is then cleared and the channel list redrawn, except when a missing address returns early.
 */
package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.player.channel.AuthKeys;
import app.player.channel.StringDecoder;
import util.log.text.core.AppLogger;

import org.sopcast.android.beans.ChannelBean;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveMenuFragment fragment;

    public ChannelItemClickListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.channelList.requestFocusFromTouch();
        fragment.channelList.setSelection(position);
        StringDecoder.decode("");
        StringBuilder builder = new StringBuilder();
        AppLogger.appendTextNumberText("RkJBQkYaQEAaQRURQBISEEUSFVkKeEZQWHBVDVFfQg==", builder, position, "RQcQDggZFwxMAV4IQw==");
        builder.append(LiveMenuFragment.switchingChannel).toString();
        // The row view's tag is read as the ChannelBean it shows.
        ChannelBean channel = (ChannelBean) view.getTag();
        if(LiveMenuFragment.switchingChannel && LiveMenuFragment.lastChannelId != channel.getChid()) {
            LiveMenuFragment.lastChannelId = channel.getChid();

            // A channel that shares another's guide loads that one: epgSameAs 12 sends 12, and
            // epgSameAs 0 sends the channel's own chid.
            int id1 = channel.getEpgSameAs() > 0? channel.getEpgSameAs(): channel.getChid();
            String tag1 = LiveMenuFragment.TAG;
            String msg1 = "sendLoadEpgEvent, " + id1;
            Message msg = new Message();
            msg.what = LiveMenuFragment.LOAD_EPG;
            msg.arg1 = id1;
            LiveMenuFragment.handler.sendMessage(msg);
        } else if (channel != null) {
            // Without a first source address nothing is played, and this early return also skips
            // clearing switchingChannel and the adapter refresh.
            if (channel.getSources() == null || channel.getSources().size() == 0 || channel.getSources().get(0).getAddress() == null)
                return;

            app.history.ChannelAdapter.selectedChannelId = channel.getChid();
            if (LiveMenuFragment.getEpgAdapter(fragment) != null) {
                // Clearing the guide selection and redrawing drops any highlight left from the
                // previous channel's guide.
                app.history.EpgAdapter.selectedId = "";
                LiveMenuFragment.getEpgAdapter(fragment).notifyDataSetChanged();
            }

            String url = channel.getSources().get(0).getAddress();
            if (url == null || url.equals(""))
                return;

            fragment.playChannel(channel);
            // After the play request the channel pane counts as current, and this row becomes the
            // remembered channel view.
            fragment.menuType = AuthKeys.MenuType.CHANNEL;
            fragment.focusedChannelView = view;
        }

        LiveMenuFragment.switchingChannel = false;

        fragment.channelAdapter.notifyDataSetChanged();
    }
}
