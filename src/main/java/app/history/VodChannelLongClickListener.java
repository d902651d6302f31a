/*
 * A long press on a VOD channel toggles its id in ChannelStore.favorites. It shows a toast naming
 * the channel, writes the set through CommonUtil.putStringSet and saves the store. A removal while
 * the adapter shows group -5 reloads the list from that group and selects a neighbouring row. If
 * no row is left, it instead posts message 3 with -5 to MainPanel.handler and message 108 to
 * SopCast.handler. In the other cases the pressed row becomes selected. Returning true consumes
 * the press, so no click follows it.
 */
package app.history;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.studio.pandabin.R;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

import app.auth.ChannelStore;
import app.player.channel.util.CommonUtil;
import app.live.menu.MainPanel;
import app.player.channel.AuthKeys;
import app.player.channel.StringDecoder;

public class VodChannelLongClickListener implements View.OnLongClickListener {
    public final VodChannelAdapter adapter;
    public final ChannelBean channel;
    public final int position;

    public VodChannelLongClickListener(VodChannelAdapter adapter, ChannelBean channel, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        int chid = channel.getChid();
        // Ids are stored as decimal strings, so chid 42 is checked, removed and added as "42".
        if (ChannelStore.favorites.contains("" + chid)) {
            Toast.makeText(adapter.baseContext, channel.getName().getInit() + " " + adapter.baseContext.getString(R.string.remove_fav), Toast.LENGTH_SHORT).show();
            ChannelStore.favorites.remove("" + chid);
            CommonUtil.putStringSet(ChannelStore.FAVORITES_KEY, ChannelStore.favorites);
            ChannelStore.save();
            // Group -5 is the favourites list, so the removed row has to leave the
            // visible list.
            if (adapter.groupId == -5) {
                // The adapter's list is replaced with group -5's list before the notifies, so
                // RecyclerView counts rows from that list.
                adapter.channels = ChannelStore.groups.get(-5).channnels;
                adapter.notifyItemRangeRemoved(position, 1);
                adapter.notifyDataSetChanged();
                // The selection moves to the row above the removed one, except at the top while
                // rows remain, where it stays at 0. Example: removing row 3 selects row 2,
                // removing row 0 of 4 selects the new row 0, and removing the only row gives -1,
                // which takes the else branch.
                int newPosition = position - 1;
                if (position == 0 && adapter.channels.size() > 0) newPosition = 0;
                if (newPosition >= 0) {
                    adapter.notifyItemChanged(newPosition);
                    adapter.focusedPosition = newPosition;
                    adapter.selectedPosition = newPosition;
                    adapter.notifyItemChanged(newPosition);
                } else {
                    // Pending message 3 is cleared first, so a single request with -5 as arg1 is
                    // queued.
                    MainPanel.handler.removeMessages(3);
                    Message message = Message.obtain(MainPanel.handler, 3, -5, 0);
                    MainPanel.handler.sendMessage(message);
                    SopCast.handler.sendEmptyMessage(108);
                    MainPanel.menuType = AuthKeys.MenuType.VOD_GROUP;
                }

            } else {
                adapter.notifyItemChanged(adapter.selectedPosition);
                // With groupId other than -5 the row stays, so the selection simply moves to the
                // pressed view's current position.
                adapter.focusedPosition = adapter.recyclerView.getChildAdapterPosition(v);
                adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
                adapter.notifyItemChanged(adapter.selectedPosition);
            }
        } else {
            Toast.makeText(adapter.baseContext, channel.getName().getInit() + " " + adapter.baseContext.getString(R.string.favorited), Toast.LENGTH_SHORT).show();
            ChannelStore.favorites.add("" + chid);
            CommonUtil.putStringSet(StringDecoder.decode("NjE9JyRvPDV2JmlxK3B/fSN9"), ChannelStore.favorites);
            ChannelStore.save();
            // A full redraw lets the pressed row pick up its favorite background; the two notifies
            // after it redraw the old and new selection.
            adapter.notifyDataSetChanged();
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.focusedPosition = adapter.recyclerView.getChildAdapterPosition(v);
            adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
        MainPanel.menuType = AuthKeys.MenuType.VOD_CHANNEL;
        return true;
    }
}
