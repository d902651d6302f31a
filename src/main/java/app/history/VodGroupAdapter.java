/*
 * Backs the VOD group column with one row per Group, showing its name and a type icon. The row at
 * selectedPosition gets the SopCast.vodGroupGradient background. While focusedPosition is zero or
 * more, binding that row posts message 3 with the row position to MainPanel.handler, so moving the
 * selection drives the grid. Row clicks go to a GroupClickListener built with the position and
 * holder. openUnlockDialog puts a parental password prompt in front of a GroupUnlockDialogListener
 * for the same row.
 */
package app.history;

import android.content.Context;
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
import org.sopcast.android.beans.Group;

import app.live.menu.HistoryFragment;
import app.live.menu.MainPanel;
import app.player.channel.AuthKeys;
import app.player.channel.dialog.level.LevelPasswordDialog;
import app.ui.scale.ScreenScaler;

/**
 * The VOD group column: the selected row is highlighted, and once the selection has been moved
 * its binding loads that group into the grid (message 3).
 */
public class VodGroupAdapter extends BaseVodAdapter {
    public List<Group> groups;

    public VodGroupAdapter(List<Group> groups, Context context) {
        super(context, AuthKeys.MenuType.VOD_GROUP);
        this.groups = groups;
    }

    /**
     * Static accessor that MainPanel.loadChannel uses to turn a row position into a group id.
     */
    public static List<Group> getGroups(VodGroupAdapter adapter) {
        return adapter.groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseContext).inflate(R.layout.group_item, parent, false);
        // The column takes the D-pad keys itself; a clickable row would otherwise take the focus.
        view.setFocusable(false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder vh = (GroupViewHolder) holder;
        Group group = groups.get(position);
        boolean selected = position == selectedPosition;
        vh.itemView.setSelected(selected);
        vh.nameView.setText(group.name);

        // Visibility is reset on every bind because holders are recycled: a row that hid the icon
        // must show it again when it is reused for a group that has one.
        vh.lockView.setVisibility(View.VISIBLE);
        if (group.restrictedAccess) {
            // Restricted groups show lock_0 while SopCast.groupUnlocked is set and lock_1
            // otherwise. This check comes first, so a restricted group never gets the favourite or
            // all icon.
            vh.lockView.setImageResource(SopCast.groupUnlocked ? R.mipmap.group_type_lock_0 : R.mipmap.group_type_lock_1);
        } else if (group.id == -5) {
            vh.lockView.setImageResource(R.mipmap.group_type_favorite);
        } else if (group.id == -10) {
            vh.lockView.setImageResource(R.mipmap.group_type_all);
        } else {
            vh.lockView.setVisibility(View.GONE);
        }

        if (selected) {
            vh.itemView.setBackground(HistoryFragment.createSelector(SopCast.vodGroupGradient));
        } else {
            // Resource 0 clears the background, so a recycled row that was once selected loses the
            // highlight.
            vh.itemView.setBackgroundResource(0);
        }
        if (selected && focusedPosition >= 0) {
            // Queued 3 messages are dropped first, so several binds in a row leave only the latest
            // position to load.
            MainPanel.handler.removeMessages(3);
            MainPanel.handler.sendMessage(Message.obtain(MainPanel.handler, 3, position, 0));
        }
        vh.itemView.setOnClickListener(new GroupClickListener(this, position, vh));
    }

    public void openUnlockDialog(GroupViewHolder holder, int position) {
        LevelPasswordDialog dialog = new LevelPasswordDialog(baseContext);
        // The group opens only from the dialog's confirm action, after the password is accepted.
        dialog.confirmListener = new GroupUnlockDialogListener(this, holder, position);
        dialog.create().show();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView lockView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.group_name);
            lockView = itemView.findViewById(R.id.group_type_icon);
            ScreenScaler.scaleView(itemView, 3, 3);
        }
    }
}
