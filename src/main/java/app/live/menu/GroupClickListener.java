package app.live.menu;

import android.view.View;
import android.widget.ExpandableListView;

import app.player.channel.AuthKeys;

/**
 * A day of the EPG list was clicked: the EPG list is the active one, and the day opens or closes as usual.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final LiveMenuFragment fragment;

    public GroupClickListener(LiveMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        fragment.menuType = AuthKeys.MenuType.EPG;
        // The clicked day row is kept as the focused EPG view.
        fragment.focusedEpgView = v;
        // Returning false lets the list expand or collapse the day itself.
        return false;
    }
}
