/*
 * Each episode row gets its own listener, which holds the adapter, the address and the episode. A
 * click moves the adapter's selection to that episode and passes its subtitle, its id as text and
 * the address to sendPlayMessage.
 */
package app.history;

import android.view.View;

import org.sopcast.android.beans.ChannelBean;

/**
 * Click on an episode: it becomes the selected one and is played (message 80), which closes the
 * dialog.
 */
public class EpisodeClickListener implements View.OnClickListener {
    public final EpisodeAdapter adapter;
    public final String address;
    public final ChannelBean.SourcesBean item;

    public EpisodeClickListener(EpisodeAdapter adapter, String address, ChannelBean.SourcesBean item) {
        this.adapter = adapter;
        this.address = address;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The old row is redrawn before the index changes so it loses the highlight.
        adapter.notifyItemChanged(adapter.selectedPosition);
        // The position is looked up by indexOf on the adapter's source list; an episode not in
        // that list gives -1.
        adapter.selectedPosition = adapter.sources.indexOf(item);
        adapter.notifyItemChanged(adapter.selectedPosition);
        EpisodeAdapter.sendPlayMessage(adapter, item.getSubTitle(), String.valueOf(item.getId()), address);
    }
}
