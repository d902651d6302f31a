package app.live.menu;

import android.content.DialogInterface;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

/**
 * Runs after the password is accepted for an adult channel: unlocks parental content and plays it.
 */
public class LevelConfirmListener implements DialogInterface.OnClickListener {
    public final LiveMenuFragment fragment;
    public final ChannelBean channel;

    public LevelConfirmListener(LiveMenuFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set first, so playChannel sends the play message instead of asking again.
        SopCast.parentalUnlocked = true;
        // The group adapter is missing before the group list is built. The redraw shows the
        // unlocked state.
        if (LiveMenuFragment.getGroupAdapter(fragment) != null)
            LiveMenuFragment.getGroupAdapter(fragment).notifyDataSetChanged();
        // With the flag already set, this plays without asking for the password again.
        fragment.playChannel(channel);
    }
}
