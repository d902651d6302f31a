/*
 * Handles a tap on a group row of VodGroupAdapter by moving the adapter's selection and focus to
 * the tapped row and redrawing the old and new rows. For a group flagged restrictedAccess it then
 * checks the shared SopCast.groupUnlocked flag. If the group is unlocked, it clears the flag,
 * shows the closed-lock icon and posts message 3 with the row position to MainPanel.handler. If
 * not, it opens the unlock dialog. A group without that flag only gets the selection change.
 */
package app.history;

import android.os.Message;
import android.view.View;

import com.studio.pandabin.R;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.Group;

import util.log.text.core.AppLogger;

import app.live.menu.MainPanel;

public class GroupClickListener implements View.OnClickListener {
    public final VodGroupAdapter adapter;
    public final int position;
    public final VodGroupAdapter.GroupViewHolder holder;

    public GroupClickListener(VodGroupAdapter adapter, int position, VodGroupAdapter.GroupViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppLogger.start("Mw4GJhdWFhN4BldCF1RD").append("Click1 ").append(adapter.recyclerView.getChildAdapterPosition(v)).append("!").toString();
        // The old selected row is redrawn before the index moves, so it drops its selected look;
        // the notify after the assignments redraws the new row.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.focusedPosition = adapter.recyclerView.getChildAdapterPosition(v);
        adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
        adapter.notifyItemChanged(adapter.selectedPosition);


        // This uses the position captured at bind time, not the live adapter position read above;
        // the two can differ if rows have moved since the bind.
        Group group = VodGroupAdapter.getGroups(adapter).get(position);
        if (group.restrictedAccess) {
            if (SopCast.groupUnlocked) {
                SopCast.groupUnlocked = false;
                adapter.notifyItemChanged(adapter.selectedPosition);
                holder.lockView.setImageResource(R.mipmap.group_type_lock_1);

                // Pending message 3 is removed first, so only one request, carrying this row's
                // position as arg1, is queued.
                MainPanel.handler.removeMessages(3);
                Message message = Message.obtain(MainPanel.handler, 3, position, 0);
                MainPanel.handler.sendMessage(message);

            } else {
                adapter.openUnlockDialog(holder, position);
            }
        }
    }
}
