/*
 * Runs when the parental password dialog for a restricted group is confirmed. It sets
 * SopCast.parentalUnlocked, refreshes the group list, replaces any pending LOAD_CHANNEL message
 * with one for the stored group id, and puts focus and selection back on the clicked row. The
 * group id, position and view are captured when the row is clicked, because the dialog answers
 * later.
 */
package app.live.menu;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import org.sopcast.android.SopCast;

public class RestrictedConfirmListener implements DialogInterface.OnClickListener {
    public final GroupItemClickListener owner;
    public final int groupId;
    public final int itemPosition;
    public final View view;

    public RestrictedConfirmListener(GroupItemClickListener owner, int groupId,
                                     int itemPosition, View view) {
        this.owner = owner;
        this.groupId = groupId;
        this.itemPosition = itemPosition;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // GroupItemClickListener clears this flag on the next click of a restricted group, so it
        // unlocks only that one follow-up.
        SopCast.parentalUnlocked = true;
        LiveMenuFragment.getGroupAdapter(owner.owner).notifyDataSetChanged();
        LiveMenuFragment.handler.removeMessages(LiveMenuFragment.LOAD_CHANNEL);
        Message message = Message.obtain(LiveMenuFragment.handler, LiveMenuFragment.LOAD_CHANNEL, groupId, 0);
        LiveMenuFragment.handler.sendMessage(message);
        // itemPosition is the row clicked before the dialog opened, so the same group stays
        // selected.
        owner.owner.groupList.requestFocusFromTouch();
        owner.owner.groupList.setSelection(itemPosition);
    }
}
