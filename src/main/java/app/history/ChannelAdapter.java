/*
 * Feeds a ListView with one group's channels, kept as given, and builds rows in getView by reusing
 * convertView. The highlight comes from the static selectedChannelId rather than from a row
 * position. A channel is therefore marked in every group list that holds it, and a change shows
 * once the list redraws.
 */
package app.history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.pandabin.R;

import java.util.List;

import org.sopcast.android.beans.ChannelBean;

/**
 * The live channels of one group; the channel now playing is drawn highlighted.
 */
public class ChannelAdapter extends BaseAdapter {

    // chid of the live channel now playing
    public static int selectedChannelId = -1;
    // set to 0 when an EPG programme is played back; the rows are highlighted by selectedChannelId
    public static int selectedPosition = 0;

    public final int groupId;
    public List<ChannelBean> channels;

    public ChannelAdapter(int groupId, List<ChannelBean> channels, Context context, ListView listView) {
        this.groupId = groupId;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are chids, so a handler that gets the row id receives the channel's chid
        // directly.
        return channels.get(position).getChid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.channel_item, null);
            // Scaling runs only when a view is inflated; recycled views keep it.
            app.ui.scale.ScreenScaler.scaleView(convertView, 3, 3);
        }
        ChannelBean channel = channels.get(position);
        TextView sidText = convertView.findViewById(R.id.channel_sid);
        TextView nameText = convertView.findViewById(R.id.channel_name);
        // A sid of 0 or less shows as a blank number instead of 0.
        sidText.setText(channel.getSid() > 0 ? String.valueOf(channel.getSid()) : "");
        nameText.setText(channel.getName().getInit());

        boolean playing = channel.getChid() == selectedChannelId;
        nameText.setTextColor(playing ? Color.parseColor("#FFFFC000") : Color.WHITE);
        // The sid copies the name's colours, so the two are both highlighted or both white.
        sidText.setTextColor(nameText.getTextColors());

        // Click handlers read the row's ChannelBean from this tag.
        convertView.setTag(channel);
        return convertView;
    }
}
