/*
 * Confirm handler of the group unlock dialog. It sets the shared SopCast.groupUnlocked flag, swaps
 * the row's icon to the open lock and redraws the selected row. It then posts message 3 with the
 * row position to MainPanel.handler, the same message GroupClickListener sends when it relocks.
 */
package app.history;

import android.content.DialogInterface;
import android.os.Message;

import com.studio.pandabin.R;

import org.sopcast.android.SopCast;

import app.live.menu.MainPanel;

public class GroupUnlockDialogListener implements DialogInterface.OnClickListener {
    public final VodGroupAdapter adapter;
    public final VodGroupAdapter.GroupViewHolder holder;
    public final int position;

    public GroupUnlockDialogListener(VodGroupAdapter adapter, VodGroupAdapter.GroupViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SopCast.groupUnlocked = true;
        holder.lockView.setImageResource(R.mipmap.group_type_lock_0);
        adapter.notifyItemChanged(adapter.selectedPosition);

        // Removing queued message 3 first leaves a single request for this position.
        MainPanel.handler.removeMessages(3);
        Message message = Message.obtain(MainPanel.handler, 3, position, 0);
        MainPanel.handler.sendMessage(message);
    }
}
