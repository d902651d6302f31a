package app.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.pandabin.R;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.Group;

public class GroupAdapter extends BaseAdapter {

    public Map<Integer, Group> groups;
    public final Integer[] groupIds;

    public GroupAdapter(Context context, Map<Integer, Group> g, ListView listView) {
        this.groups = g;
        Set<Integer> ids = groups.keySet();
        groupIds = ids.toArray(new Integer[ids.size()]);
        Arrays.sort(groupIds);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        int id = groupIds[position];
        return groups.get(id);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.group_item, null);
            app.ui.scale.ScreenScaler.scaleView(convertView, 3, 3);
        }

        TextView nameText = (TextView) convertView.findViewById(R.id.group_name);
        ImageView typeIcon = (ImageView) convertView.findViewById(R.id.group_type_icon);
        typeIcon.setVisibility(View.VISIBLE);
        int g_id = groupIds[position];
        nameText.setText(groups.get(g_id).name);

        if (groups.get(g_id).restrictedAccess) {
            if (SopCast.parentalUnlocked) {
                typeIcon.setImageResource(R.mipmap.group_type_lock_0);
            } else {
                typeIcon.setImageResource(R.mipmap.group_type_lock_1);
            }
        } else if (groups.get(g_id).type == -5) {
            //收藏
            typeIcon.setImageResource(R.mipmap.group_type_favorite);
        } else if (groups.get(g_id).type == -4 || groups.get(g_id).type == 104) {
            //回看
            typeIcon.setImageResource(R.mipmap.group_type_playback);
        } else if (groups.get(g_id).type == -3) {
            //全部
            typeIcon.setImageResource(R.mipmap.group_type_all);
        } else {
            typeIcon.setVisibility(View.GONE);
        }

        convertView.setTag(g_id);
        return convertView;
    }
}
