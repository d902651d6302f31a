/*
 * Handles clicks on a programme row in the live menu's expandable EPG list by starting playback of
 * that programme. It selects the clicked child and reads the EpgBean from the row's tag. When the
 * bean has a playback URL, it posts message 80 to SopCast.handler with a bundle holding the
 * channel id, programme id, URL, channel name, and list and menu types. It then moves the channel
 * highlight to position 0, marks the programme as selected in EpgAdapter, and switches the owner's
 * menu state to EPG.
 */
package app.live.menu;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.studio.pandabin.R;

import app.auth.ChannelData;
import app.history.ChannelAdapter;
import app.history.EpgAdapter;
import app.player.channel.AppTypes.ListType;
import app.player.channel.AppTypes.MenuType;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.EpgBeans;

public class EpgChildClickListener implements ExpandableListView.OnChildClickListener {

    public final LiveMenuFragment owner;
    public final int channelId;

    public EpgChildClickListener(LiveMenuFragment owner, int channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        ExpandableListView epgList = owner.epgList;
        // Each early return gives true, which marks the click as handled so the list does nothing
        // further with it.
        if (epgList == null)
            return true;
        if (v == null)
            return true;
        epgList.requestFocusFromTouch();
        epgList.setSelectedChild(groupPosition, childPosition, true);
        EpgBeans.EpgBean epgBean = (EpgBeans.EpgBean) v.getTag();
        if (epgBean == null) {
            return true;
        }
        String url = epgBean.getPlaybackUrl();
        if (url == null || url.equals(""))
            return true; // no url means no playback
        Message msg = new Message();
        msg.what = 80;
        Bundle bundle = new Bundle();
        // The row must carry an Integer under R.id.chid; the cast unboxes it, so a missing tag
        // throws.
        bundle.putInt("chid", (int) v.getTag(R.id.chid));
        bundle.putString("subId", epgBean.getId());
        bundle.putString("url", url);
        // The channel id given at construction picks the channel; if the map has no entry for it,
        // this throws.
        bundle.putString("name", ChannelData.channelMap.get(channelId).getName().getInit());
        bundle.putString("subTitle", epgBean.getName());
        bundle.putString("type", ListType.BSPALYBACK.name());
        bundle.putString("menuType", MenuType.CHANNEL.name());
        msg.setData(bundle);
        SopCast.handler.sendMessage(msg);
        if (owner.channelAdapter != null) {
            // selectedPosition is static on ChannelAdapter, so the reset applies to every channel
            // adapter.
            ChannelAdapter.selectedPosition = 0;
            owner.channelAdapter.notifyDataSetChanged();
        }
        EpgAdapter.selectedId = epgBean.getId();
        LiveMenuFragment.getEpgAdapter(owner).notifyDataSetChanged();
        owner.menuType = MenuType.EPG;
        owner.focusedEpgView = v;
        // On the playback path it returns false, leaving the click unhandled so the list can go on
        // with its default handling.
        return false;
    }
}
