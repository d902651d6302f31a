/*
 * Binds watch-history entries to RecyclerView rows showing name, visit time and a second line. For
 * live channels still present in ChannelData.channelMap, that line is the current EPG programme;
 * otherwise it is the saved position plus subtitle. The constructor immediately runs a
 * HistoryFilter, which later replaces historyItems with only the entries whose channel, programme
 * or source still exist. Selection state inherited from HistoryRecyclerViewAdapter decides which
 * row is highlighted, and clicks go to HistoryClickListener.
 */
package app.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.auth.ChannelData;
import app.auth.EpgData;
import util.log.text.core.AppLogger;
import app.live.menu.HistoryFragment;
import app.player.channel.AuthKeys;
import app.player.channel.util.CommonUtil;
import app.ui.scale.ScreenScaler;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.HistoryBean;

public class HistoryAdapter extends HistoryRecyclerViewAdapter implements Filterable {
    public List<HistoryBean> historyItems;
    public AuthKeys.ListType sourceType; // SourceType from where the list is obtained (BSLIVE or BSVOD)
    /**
     * Formats as day, short month name and 24-hour time, using the device locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM HH:mm", Locale.getDefault());
    public Context context;


    public HistoryAdapter(List<HistoryBean> historyItems, AuthKeys.ListType type, Context context) {
        super(context, type);
        this.context = context;
        this.sourceType = type;
        this.historyItems = historyItems;
        // Filter.filter works asynchronously, so getItemCount reports the unfiltered list until
        // publishResults swaps it in.
        final Filter filter = new HistoryFilter(this); // populating history list
        filter.filter(null);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return historyItems == null ? 0 : historyItems.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView currentProgramView;
        public TextView visitTimeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.history_name);
            currentProgramView = itemView.findViewById(R.id.program_now);
            visitTimeView = itemView.findViewById(R.id.visit_at);
            // Scaling happens once per holder, so recycled rows are not rescaled.
            ScreenScaler.scaleView(itemView, 3, 3);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the history item layout
        View view = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        StringBuilder builder = new StringBuilder();
        AppLogger.appendValue("FQ4RCBFQDA0DQg==", builder, position, "RRIHDQBaFwZdK0JXDgsR");
        builder.append(this.selectedItem).append(" nextSelectItem: ").append(getNextItem()).toString();
        boolean isSelected = (position == this.selectedItem);
        // The highlight also needs a non-negative next item; ListKeyListener sets it to -100 when
        // focus leaves the list, which drops the highlight while setSelected still marks the row.
        boolean shouldBeSelected = isSelected && (getNextItem() >= 0);
        holder.itemView.setSelected(isSelected);
        HistoryBean bean = historyItems.get(position);
        holder.visitTimeView.setText(dateFormat.format(bean.date));
        holder.nameView.setText(bean.name);

        if (bean.type == AuthKeys.ListType.BSLIVE && ChannelData.channelMap != null && ChannelData.channelMap.get(bean.chid) != null) {

            // A positive epgSameAs means the channel borrows another channel's guide, e.g. chid 7
            // with epgSameAs 3 shows programme 3's listing, while 0 keeps 7.
            int epgId = ChannelData.channelMap.get(bean.chid).getEpgSameAs() > 0 ? ChannelData.channelMap.get(bean.chid).getEpgSameAs() : bean.chid;
            holder.currentProgramView.setText(EpgData.getCurrentProgramName(epgId));
        } else {
            // Used for playback and VOD entries and for live entries whose channel is gone.
            // lastPosition is in milliseconds, e.g. 90000 becomes 90 seconds for formatTime.
            holder.currentProgramView.setText(CommonUtil.formatTime(bean.lastPosition / 1000) + " " + bean.subTitle);
        }


        if (shouldBeSelected) {
            holder.nameView.setTextColor(Color.WHITE);
            holder.itemView.setBackground(HistoryFragment.createSelector(SopCast.historyRowGradient));
        } else {
            // Alpha 0xAF (175 of 255) draws unselected names at about 69% opacity.
            holder.nameView.setTextColor(0xAFFFFFFF);
            holder.itemView.setBackgroundResource(R.drawable.history_unfocus_bg);
        }
        holder.itemView.setOnClickListener(new HistoryClickListener(this, bean));
    }

    @Override
    public Filter getFilter() {
        // Each call returns a fresh filter bound to this adapter.
        return new HistoryFilter(this);
    }

    public static final String TAG = "HistoryAdapter";


}
