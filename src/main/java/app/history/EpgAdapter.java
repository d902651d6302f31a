/*
 * Groups the programmes into days in the constructor. Each programme's start is parsed and
 * formatted as a day label, and consecutive programmes with the same label share one group, so
 * days holds the group headers and programmes holds the child lists at the same index. A start
 * that fails to parse throws ParseException out of the constructor. A child is highlighted by
 * comparing its id with the static selectedId, and whether any child can be selected follows
 * epgEnabled.
 */
package app.history;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.studio.pandabin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.sopcast.android.beans.EpgBeans;

/**
 * The programmes of one channel by day; the programme played back last is drawn highlighted.
 */
public class EpgAdapter extends BaseExpandableListAdapter {

    // id of the programme played back last
    public static String selectedId = "";

    public final List<String> days = new ArrayList<>();
    public final List<List<EpgBeans.EpgBean>> programmes = new ArrayList<>();
    public final boolean epgEnabled;
    public final int channelId;

    public EpgAdapter(List<EpgBeans.EpgBean> epgs, ExpandableListView listView, boolean epgEnabled, int channelId) throws ParseException {
        this.epgEnabled = epgEnabled;
        this.channelId = channelId;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The label holds the date and the weekday name in the default locale, and it is also what
        // a group header shows.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd EEE");
        // the programmes come in time order, so a new day starts a new group
        for (EpgBeans.EpgBean epg : epgs) {
            Date start = format.parse(epg.getStart());
            String day = dayFormat.format(start);
            // Example: three programmes, two on one day and one on the next. The first adds a
            // label and a list, the second matches the last label and joins that list, and the
            // third differs and adds a second group. Result: two groups with 2 and 1 children.
            // Only the last label is compared, so a day that came back later would start another
            // group with the same label.
            if (days.isEmpty() || !days.get(days.size() - 1).equals(day)) {
                days.add(day);
                programmes.add(new ArrayList<EpgBeans.EpgBean>());
            }
            // The last index is the group just added or just matched.
            programmes.get(days.size() - 1).add(epg);
        }
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return programmes.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return programmes.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.epg_group_item, null);
            app.ui.scale.ScreenScaler.scaleView(convertView, 3, 3);
        }
        ((TextView) convertView.findViewById(R.id.epg_day)).setText(days.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.epg_child_item, null);
            app.ui.scale.ScreenScaler.scaleView(convertView, 3, 3);
        }
        EpgBeans.EpgBean epg = programmes.get(groupPosition).get(childPosition);
        TextView timeText = convertView.findViewById(R.id.epg_time);
        TextView nameText = convertView.findViewById(R.id.epg_name);
        // start is "yyyy-MM-dd HH:mm:ss": its hours and minutes
        timeText.setText(epg.getStart().substring(11, 16));
        nameText.setText(epg.getName());
        // A programme with a null id is never highlighted.
        int color = epg.getId() != null && epg.getId().equals(selectedId) ? Color.parseColor("#FFFFC000") : Color.WHITE;
        timeText.setTextColor(color);
        nameText.setTextColor(color);
        // programmes that can be played back carry the playback icon
        boolean playable = epg.getPlaybackUrl() != null && !epg.getPlaybackUrl().equals("");
        // INVISIBLE rather than GONE keeps the icon's space, so times and names stay aligned
        // whether or not the icon shows.
        convertView.findViewById(R.id.epg_playback).setVisibility(playable ? View.VISIBLE : View.INVISIBLE);

        convertView.setTag(epg);
        // The channel id is stored under a separate key next to the programme tag, so a click
        // handler can read both from the view.
        convertView.setTag(R.id.chid, channelId);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // When epgEnabled is false, no programme row can be selected.
        return epgEnabled;
    }
}
