/*
 * Shows a source's subtitle and audio tracks, one row per SubtitlesBean, with a display name and
 * an icon chosen by the track type. Row state comes from selectedPosition and getNextItem(). The
 * selected row is marked selected and also counts as focused while the next item is non-negative.
 * A focused row turns its text white and restarts a 5000 ms delayed message 271 on
 * SopCast.handler. Taps go through a SubtitleClickListener made per bind. postSubtitleMessage
 * hands the chosen track's code, type and url to SopCast.handler as message 270.
 */
package app.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

import util.log.text.core.AppLogger;

import app.ui.scale.ScreenScaler;

import app.player.channel.AuthKeys;
import app.player.channel.StringDecoder;

public class SubtitleAdapter extends BaseListAdapter {

    public static final String TAG = "SubtitleAdapter";
    /**
     * Stored by reference and read on every count and bind, so any later change to this list needs
     * a notify call before it shows.
     */
    public List<ChannelBean.SourcesBean.SubtitlesBean> subtitles;
    public Context context;


    public SubtitleAdapter(List<ChannelBean.SourcesBean.SubtitlesBean> subtitles, Context context) {
        super(context);
        this.context = context;
        this.subtitles = subtitles;
    }

    public static void postSubtitle(SubtitleAdapter adapter, ChannelBean.SourcesBean.SubtitlesBean subtitlesBean) {
        adapter.postSubtitleMessage(subtitlesBean);
    }

    @Override
    public int getItemCount() {
        return subtitles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.subtitle_item, parent, false);
        SubtitleViewHolder viewHolder = new SubtitleViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SubtitleViewHolder viewHolder = (SubtitleViewHolder) holder;

        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        AppLogger.appendTextNumberText("FQ4RCBFQDA0DQg==", builder, i, "RRIHDQBaFwZdK0JXDgsR");
        builder.append(selectedPosition).append(" nextSelectItem: ").append(getNextItem()).toString();

        // Selected depends only on the index; focused also needs a non-negative next item, so the
        // selected row loses its white text while the next item is negative.
        boolean selected = i == selectedPosition;
        boolean focused = selected && (getNextItem() >= 0);

        viewHolder.itemView.setSelected(selected);

        ChannelBean.SourcesBean.SubtitlesBean subtitlesBean = subtitles.get(i);
        // Codes missing from SUBTITLE_NAMES fall back to the raw code, so an unmapped code is
        // shown as it is.
        String name = AuthKeys.SUBTITLE_NAMES.get(subtitlesBean.getCode());
        if (name == null) {
            name = subtitlesBean.getCode();
        }
        viewHolder.nameView.setText(name);

        // A "text" track at index 0 gets the off icon. A type that matches none of the three
        // checks leaves the icon untouched, so a recycled row keeps its earlier icon. getType()
        // must be non-null, since equals is called on it.
        if (subtitlesBean.getType().equals("text") && i == 0) {
            viewHolder.iconView.setImageResource(R.mipmap.subtitle_off);
        } else if (subtitlesBean.getType().equals(StringDecoder.decode("EQQaFQ=="))) {
            viewHolder.iconView.setImageResource(R.mipmap.subtitle);
        } else if (subtitlesBean.getType().equals("audio")) {
            viewHolder.iconView.setImageResource(R.mipmap.soundtrack);
        }

        if (focused) {
            viewHolder.nameView.setTextColor(0xffffffff);

            // Removing before the delayed send restarts the 5000 ms timer on each bind of the
            // focused row, leaving one pending message 271.
            SopCast.handler.removeMessages(271);
            SopCast.handler.sendEmptyMessageDelayed(271, 5000);
        } else {
            viewHolder.nameView.setTextColor(0xff9b9b9b);
        }

        // A fresh listener on each bind captures this row's index and bean, so a recycled view
        // never acts on a stale row.
        viewHolder.itemView.setOnClickListener(new SubtitleClickListener(this, i, subtitlesBean));
    }

    class SubtitleViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public SubtitleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.subtitle_name);
            iconView = itemView.findViewById(R.id.icon);

            ScreenScaler.scaleView(itemView, 3, 2);
        }
    }

    public final void postSubtitleMessage(ChannelBean.SourcesBean.SubtitlesBean subtitlesBean) {

        // A new Message with what 270 carries the track's code, type and url in a Bundle under the
        // keys "code", "type" and "url".
        Message message = new Message();
        message.what = 270;
        Bundle bundle = new Bundle();
        bundle.putString("code", subtitlesBean.getCode());
        bundle.putString("type", subtitlesBean.getType());

        bundle.putString("url", subtitlesBean.getUrl());

        message.setData(bundle);
        SopCast.handler.sendMessage(message);
    }
}
