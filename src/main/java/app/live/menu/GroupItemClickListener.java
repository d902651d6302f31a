/*
 * Handles clicks on the live menu's group list. It selects the row, stores it as the anchor, sets
 * the menu state to GROUP, and asks LiveMenuFragment.handler to load the group's channels through
 * a LOAD_CHANNEL message whose arg1 is the group id. Groups marked restrictedAccess go through
 * parental control: an existing unlock is used up and the load goes ahead, otherwise a
 * LevelPasswordDialog opens and RestrictedConfirmListener performs the load once the dialog is
 * confirmed.
 */
package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.Group;

import util.log.text.core.AppLogger;
import app.player.channel.AppTypes.MenuType;
import app.player.channel.dialog.level.LevelPasswordDialog;

public class GroupItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveMenuFragment owner;

    public GroupItemClickListener(LiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.builder("JzIvBAtM").append("onGroupItemClick: ").append(position).toString();
        owner.groupList.requestFocusFromTouch();
        owner.groupList.setSelection(position);
        owner.menuType = MenuType.GROUP;
        owner.anchorView = view;
        AppLogger.builder("JzIvBAtM").append(String.valueOf(view.isSelected())).append("| ").append(view.getTag()).toString();
        // A row with no tag gets selected but loads nothing; any other tag must be an Integer
        // group id.
        if (view.getTag() == null)
            return;
        int groupId = (int) view.getTag();

        if (LiveMenuFragment.getGroupChannelMap(owner) != null && LiveMenuFragment.getGroupChannelMap(owner).get(groupId) != null
                && ((Group) LiveMenuFragment.getGroupChannelMap(owner).get(groupId)).restrictedAccess) {
            // The unlock is single use: it is cleared here, so the next click on a restricted
            // group asks for the password again.
            if (SopCast.parentalUnlocked) {
                LiveMenuFragment.restrictedHintCount = 0;
                SopCast.parentalUnlocked = false;
                LiveMenuFragment.getGroupAdapter(owner).notifyDataSetChanged();
                // Removing pending LOAD_CHANNEL messages first means fast clicks leave only the
                // latest group's load in the queue.
                LiveMenuFragment.handler.removeMessages(LiveMenuFragment.LOAD_CHANNEL);
                Message message = Message.obtain(LiveMenuFragment.handler, LiveMenuFragment.LOAD_CHANNEL, groupId, 0);
                LiveMenuFragment.handler.sendMessage(message);
            } else {
                LevelPasswordDialog dialog = new LevelPasswordDialog(owner.getContext());
                dialog.confirmListener = new RestrictedConfirmListener(this, groupId, position, view);
                dialog.create().show();
            }

        } else {
            // Unrestricted groups load straight away, following the same replace-then-send
            // pattern.
            LiveMenuFragment.handler.removeMessages(LiveMenuFragment.LOAD_CHANNEL);
            Message message = Message.obtain(LiveMenuFragment.handler, LiveMenuFragment.LOAD_CHANNEL, groupId, 0);
            LiveMenuFragment.handler.sendMessage(message);

            LiveMenuFragment.getGroupAdapter(owner).notifyDataSetChanged();
        }
    }
}
