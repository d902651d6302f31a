/*
 * Shows VOD channels as rows with a logo, a name and a background that marks favorites, and opens
 * a ChannelDialog for a tapped channel. Binding reads selectedPosition and focusedPosition. The
 * selected row is marked selected and, while focusedPosition is non-negative, also gets the
 * selected-background drawable behind its logo. Favorites are checked against
 * ChannelStore.favorites, which holds channel ids as strings. Per-row click and long-click
 * listeners handle input. getFilter returns a VodChannelFilter, which replaces channels with
 * search matches.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.a.d.b.b_2;
import b.b.a.e_2;
import b.b.a.i_2;

import com.studio.pandabin.R;

import java.util.List;
import java.util.Set;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

import util.log.text.core.AppLogger;

import app.ui.scale.ScreenScaler;

import app.auth.ChannelStore;
import app.player.channel.AuthKeys;
import app.player.dialog.ChannelDialog;
import app.player.channel.StringDecoder;

public class VodChannelAdapter extends BaseVodAdapter implements Filterable {
    /**
     * Static, so all instances share one dialog; the constructor sets it to null, so the next
     * showChannelDialog builds a new one with the new adapter's context.
     */
    public static ChannelDialog dialog;
    public static final String TAG = "VodChannelAdapter";
    /**
     * VodChannelFilter and the favorites long-click path replace this list outright, and
     * getItemCount and binding read whichever list is current.
     */
    public List<ChannelBean> channels;
    public Context context;
    /**
     * VodChannelLongClickListener compares this with -5 to decide whether removing a favorite also
     * removes the row.
     */
    public int groupId;

    public VodChannelAdapter(List<ChannelBean> channels, Context context, int groupId) {
        super(context, AuthKeys.MenuType.VOD_CHANNEL);
        this.context = context;
        this.channels = channels;
        this.groupId = groupId;
        dialog = null;
    }

    public static void showDialog(VodChannelAdapter adapter, String channelInitial, ChannelBean channel) {
        adapter.showChannelDialog(channelInitial, channel);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.vod_channel_item, parent, false);
        return new VodChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VodChannelViewHolder viewHolder = (VodChannelViewHolder) holder;
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        AppLogger.appendTextNumberText("FQ4RCBFQDA0DQg==", builder, i, "RRIHDQBaFwZdK0JXDgsR");
        AppLogger.appendNumberThenText(builder, selectedPosition, "RQ8HGRFqBg9cAUJ7F1RcCUY=");
        builder.append(focusedPosition).toString();

        boolean selected = i == selectedPosition;
        boolean focused = selected && (focusedPosition >= 0);

        viewHolder.itemView.setSelected(selected);
        // getName(), getLogo() and getImage() are chained without checks, so a channel that lacks
        // any of them fails the bind.
        ChannelBean channelBean = channels.get(i);
        String channelInitial = channelBean.getName().getInit();
        String channelPngUrl = channelBean.getLogo().getImage().getBig();

        Set<String> favorites = ChannelStore.favorites;
        // The id is turned into text to match the form the long-click listener stores, so chid 42
        // is looked up as "42".
        String chidText = AppLogger.begin("").append(channels.get(i).getChid()).toString();
        // This is the default background, replaced by the favorite one only when the id is in the
        // set; it is reassigned on every bind, so recycled rows don't keep a stale mark.
        int resourceId = R.drawable.sgsdunf;
        if (favorites.contains(chidText)) {
            resourceId = R.drawable.sgsdw;
            AppLogger.appendTextThenText("h/nn", new StringBuilder(), channelInitial);
        }
        viewHolder.itemLayout.setBackgroundResource(resourceId);

        viewHolder.nameView.setText(channelInitial);
        // The else branch clears the background with 0, so a recycled view loses a highlight left
        // by a row that was focused earlier.
        if (focused) {
            viewHolder.logoView.setBackground(SopCast.loadDrawable(SopCast.selectedBackground));
        } else {
            viewHolder.logoView.setBackgroundResource(0);
        }
        e_2 request = i_2.b(context).a(channelPngUrl);
        request.j = R.mipmap.loading;
        request.a(b_2.RESULT);
        request.k_3 = R.mipmap.load_error;
        request.a(viewHolder.logoView);

        // Both listeners are rebuilt on each bind, so they capture this row's bean and index.
        viewHolder.itemView.setOnLongClickListener(new VodChannelLongClickListener(this, channelBean, i));

        viewHolder.itemView.setOnClickListener(new VodChannelClickListener(this, viewHolder, channelInitial, channelBean));

    }

    @Override
    public Filter getFilter() {
        return new VodChannelFilter(this);
    }

    class VodChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public LinearLayout itemLayout;


        public VodChannelViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.channel_name);
            itemLayout = itemView.findViewById(R.id.uf);
            ScreenScaler.scaleView(itemView, 3, 2);
        }

    }

    /**
     * Does nothing for a null channel or one with no sources. Otherwise it reuses the shared
     * dialog, building one with this adapter's context only when none exists.
     */
    public final void showChannelDialog(String channelInitial, ChannelBean channel) {
        if (channel != null) {
            if (channel.getSources() == null || channel.getSources().size() < 1)
                return;
            if (dialog == null) {
                String tag = TAG;
                StringDecoder.decode("SExPTEgUTk4ZAENbD1VUQUZYRhYKRF5ZGRNaFldVFlsLBg==");
                dialog = new ChannelDialog(context);
            } else {
                String tag = TAG;
                StringDecoder.decode("SExPTEgUTk4ZAENbD1VUQUZYRhYKXkYVW0ZVCB4UEFcQEgc=");
            }
            // setChannel is called before show on each call, so a reused dialog shows the channel
            // passed now, not the previous one.
            dialog.setChannel(channel).show();
        }
    }
}
