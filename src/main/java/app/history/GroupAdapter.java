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

    public GroupAdapter(Context context, Map<Integer, Group> groups, ListView listView) {
        this.groups = groups;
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
        int groupId = groupIds[position];
        nameText.setText(groups.get(groupId).name);

        if (groups.get(groupId).restrictedAccess) {
            if (SopCast.parentalUnlocked) {
                typeIcon.setImageResource(R.mipmap.group_type_lock_0);
            } else {
                typeIcon.setImageResource(R.mipmap.group_type_lock_1);
            }
        } else if (groups.get(groupId).type == -5) {
            //收藏
            typeIcon.setImageResource(R.mipmap.group_type_favorite);
        } else if (groups.get(groupId).type == -4 || groups.get(groupId).type == 104) {
            //回看
            typeIcon.setImageResource(R.mipmap.group_type_playback);
        } else if (groups.get(groupId).type == -3) {
            //全部
            typeIcon.setImageResource(R.mipmap.group_type_all);
        } else {
            typeIcon.setVisibility(View.GONE);
        }

        convertView.setTag(groupId);
        return convertView;
    }
}
