/*
 * Handles selection of a row in the live menu's channel list. It records the row as the focused
 * view, drops any queued EPG load, and posts a LOAD_EPG message for the channel to
 * LiveMenuFragment.handler. Because queued messages are removed first, moving quickly through the
 * list leaves only the last selection's request waiting.
 */
package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import org.sopcast.android.beans.ChannelBean;

import app.auth.ChannelData;

public class ChannelSelectedListener implements AdapterView.OnItemSelectedListener{

    public final LiveMenuFragment owner;

    public ChannelSelectedListener(LiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The selection callback can pass a null view; in that case nothing changes.
        if (view == null)
            return;
        owner.focusedChannelView = view;
        ChannelBean channelBean;
        LiveMenuFragment.handler.removeMessages(LiveMenuFragment.LOAD_EPG);
        LiveMenuFragment.setEpgAllowed(owner, true);
        channelBean = (ChannelBean) view.getTag();
        if (channelBean != null) {
            final int chid;
            // channels that share another channel's EPG request that channel's data
            if (channelBean.getEpgSameAs() > 0 && ChannelData.channelMap.get(channelBean.getEpgSameAs()) != null) {
                // Example: a channel with getEpgSameAs 12, where 12 is in channelMap, requests 12;
                // with a value of 0, or an id missing from the map, it uses its own chid.
                chid = channelBean.getEpgSameAs();
            } else {
                chid = channelBean.getChid();
            }
            Message msg = new Message();
            msg.what = LiveMenuFragment.LOAD_EPG;
            msg.arg1 = chid;
            LiveMenuFragment.handler.sendMessage(msg);

            // The group-allowed flag is used once: the first channel selection after it was set
            // clears it and takes focus off the row.
            if (LiveMenuFragment.isGroupAllowed(owner)) {
                LiveMenuFragment.setGroupAllowed(owner, false);
                view.clearFocus();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
