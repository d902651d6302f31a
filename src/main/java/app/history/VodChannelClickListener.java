/*
 * Handles a tap on a VOD channel row. It moves the adapter's selection and focus to the tapped
 * view's current position and redraws the old and new rows. It then records VOD_CHANNEL in
 * MainPanel.menuType and opens the channel dialog through VodChannelAdapter.showDialog.
 */
package app.history;

import android.view.View;

import org.sopcast.android.beans.ChannelBean;

import app.live.menu.MainPanel;
import app.player.channel.AuthKeys;

public class VodChannelClickListener implements View.OnClickListener {
    public final VodChannelAdapter adapter;
    public final VodChannelAdapter.VodChannelViewHolder holder;
    public final String channelInitial;
    public final ChannelBean channel;

    public VodChannelClickListener(VodChannelAdapter adapter, VodChannelAdapter.VodChannelViewHolder holder, String channelInitial, ChannelBean channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channelInitial = channelInitial;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyItemChanged(adapter.selectedPosition);
        // A non-negative focusedPosition makes the rebound row draw its focus highlight. If the
        // view has no adapter position, getChildAdapterPosition gives RecyclerView.NO_POSITION
        // (-1) and no row draws as focused.
        adapter.focusedPosition = adapter.recyclerView.getChildAdapterPosition(v);
        adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);

        adapter.notifyItemChanged(adapter.selectedPosition);
        // The menu type is set before the dialog opens, so code that reads it afterwards sees the
        // channel menu.
        MainPanel.menuType = AuthKeys.MenuType.VOD_CHANNEL;
        View itemView = holder.itemView;
        VodChannelAdapter.showDialog(adapter, channelInitial, channel);
    }
}
