package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.studio.pandabin.R;

import app.auth.ChannelData;

import org.sopcast.android.beans.ChannelBean;

/**
 * Long press on a live channel adds it to the favourites or removes it; the set is saved at once.
 */
public class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final LiveMenuFragment fragment;
    public final int groupId;

    public ChannelLongClickListener(LiveMenuFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The channel comes from the row's tag, so every row must carry its ChannelBean.
        ChannelBean channel = (ChannelBean) view.getTag();
        // Ids are kept as strings. remove reports whether the id was there, so one long press
        // toggles it.
        boolean removed = ChannelData.favorites.remove("" + channel.getChid());
        if (!removed)
            ChannelData.favorites.add("" + channel.getChid());
        ChannelData.save();
        Toast.makeText(fragment.getContext(), channel.getName().getInit() + " " + fragment.getString(removed ? R.string.remove_fav : R.string.favorited), Toast.LENGTH_SHORT).show();
        // Group -5 is the favourites list, so it is loaded again to show the change.
        if (groupId == -5) {
            // A pending load is dropped first, so only one reload runs.
            LiveMenuFragment.handler.removeMessages(LiveMenuFragment.LOAD_CHANNEL);
            Message message = Message.obtain(LiveMenuFragment.handler, LiveMenuFragment.LOAD_CHANNEL, -5, 0);
            LiveMenuFragment.handler.sendMessage(message);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
