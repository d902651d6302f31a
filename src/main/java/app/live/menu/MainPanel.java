package app.live.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.Group;
import org.sopcast.android.keyboard.custom.MyKeyBoardView;

import app.auth.ChannelStore;
import app.history.VodChannelAdapter;
import app.history.VodGroupAdapter;
import app.player.channel.AuthKeys;
import app.player.channel.ChannelConfig;

/**
 * The VOD menu: the search box with its on-screen keyboard and the group column on the left, the
 * grid of the selected group's titles on the right.
 */
public class MainPanel extends BaseFragment implements View.OnFocusChangeListener {

    public static Handler handler;
    public static AuthKeys.MenuType menuType;
    public static AuthKeys.GroupType currentGroup;
    // The group column, also the focus target when a config option opens the VOD page
    public static RecyclerView groupList;
    public static View focusView;
    public static boolean vodListVisible = false;

    public RelativeLayout panelLayout;
    public ViewGroup groupContainer;
    public RecyclerView vodGrid;
    public View vodListView;
    public View selectedVodItem;
    public EditText searchText;
    public VodGroupAdapter groupAdapter;
    public VodChannelAdapter channelAdapter;
    // Ids of the groups to list; null lists them all
    public HashSet<Integer> groupSet;

    public MainPanel() {
        // handler is static, so each new panel replaces it, and the messages go to the latest
        // instance.
        handler = new MainHandler(this, Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod, null);
        panelLayout = rootView.findViewById(R.id.vod_menu);
        searchText = rootView.findViewById(R.id.vod_search);
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        MyKeyBoardView keyboard = rootView.findViewById(R.id.vod_keyboard);
        keyboard.setEditText(searchText, new KeyboardListener(this));

        groupList = rootView.findViewById(R.id.vod_group_rview);
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The group column is also the focus view and the group container.
        focusView = groupList;
        groupContainer = groupList;

        vodGrid = rootView.findViewById(R.id.vod_channel_rview);
        // The column count comes from ChannelConfig.vodColumns.
        vodGrid.setLayoutManager(new GridLayoutManager(getContext(), ChannelConfig.vodColumns));
        vodGrid.setOnFocusChangeListener(this);
        // Both start out as the grid itself.
        vodListView = vodGrid;
        selectedVodItem = vodGrid;

        SopCast.applyBackground(SopApplication.instance.getApplicationContext(), SopCast.pageBackground, panelLayout);
        // Runs after every view is found, since refreshChannels returns at once while either list
        // is missing.
        refreshChannels();
        return rootView;
    }

    /**
     * Lists the VOD groups in id order (-10 all, -5 favourites, -1, then the server's categories)
     * and loads the first one into the grid.
     */
    public void refreshChannels() {
        if (groupList == null || vodGrid == null)
            return;
        List<Group> groups = new ArrayList<>();
        if (ChannelStore.groups != null) {
            // Sorting puts the negative ids first. For example, the keys 3, -5, 1 and -10 list as
            // -10, -5, 1, 3.
            Integer[] ids = ChannelStore.groups.keySet().toArray(new Integer[0]);
            Arrays.sort(ids);
            for (Integer id : ids) {
                // Only ids present in ChannelStore can be listed, whatever groupSet holds.
                if (groupSet == null || groupSet.contains(id))
                    groups.add(ChannelStore.groups.get(id));
            }
        }
        groupAdapter = new VodGroupAdapter(groups, getContext());
        groupList.setAdapter(groupAdapter);
        // With no groups, group -10 is asked for. If it is missing, the grid is hidden.
        loadChannelData(groups.size() > 0 ? groups.get(0).id : -10);
    }

    public void applyGroupSet(HashSet<Integer> groupSet) {
        this.groupSet = groupSet;
        refreshChannels();
    }

    // The VOD data was loaded again: the old grid and its selection go before the groups are rebuilt.
    public void resetVodList() {
        channelAdapter = null;
        if (vodGrid != null)
            vodGrid.setAdapter(null);
    }

    /**
     * Shows a group's titles in the grid. 0 or more is a position in the group column; a negative
     * value is a group id (-10, -5, -1).
     */
    public static void loadChannel(MainPanel panel, int n) {
        // A position of 0 or more must be within the current group adapter's list.
        panel.loadChannelData(n < 0 ? n : VodGroupAdapter.getGroups(panel.groupAdapter).get(n).id);
    }

    public final void loadChannelData(int groupId) {
        if (vodGrid == null)
            return;
        Group group = ChannelStore.groups == null ? null : ChannelStore.groups.get(groupId);
        // An empty group, and a restricted one while locked, hide the grid and send focus back to
        // the groups.
        if (group == null || group.channnels.size() == 0 || (group.restrictedAccess && !SopCast.groupUnlocked)) {
            // Focus moves back to the groups before the grid is hidden, so it does not stay on a
            // hidden view.
            if (vodGrid.hasFocus())
                groupList.requestFocus();
            menuType = AuthKeys.MenuType.VOD_GROUP;
            channelAdapter = null;
            vodGrid.setVisibility(View.GONE);
            vodListVisible = false;
            return;
        }
        // The adapter keeps groupId, which getSearchAdapter checks.
        channelAdapter = new VodChannelAdapter(group.channnels, getContext(), groupId);
        vodGrid.setAdapter(channelAdapter);
        vodGrid.setVisibility(View.VISIBLE);
        vodListVisible = true;
    }

    // Typing searches group -10, so the grid switches to it first.
    public static VodChannelAdapter getSearchAdapter(MainPanel panel) {
        // Reloads only when the grid is not already on -10, so typing keeps the same adapter. The
        // result is null when -10 is empty or missing.
        if (panel.channelAdapter == null || panel.channelAdapter.groupId != -10)
            panel.loadChannelData(-10);
        return panel.channelAdapter;
    }

    public void showPanel(int visibility) {
        if (panelLayout != null)
            panelLayout.setVisibility(visibility);
    }

    // The selected title is drawn focused only while the grid holds the focus.
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (channelAdapter == null)
            return;
        if (hasFocus)
            menuType = AuthKeys.MenuType.VOD_CHANNEL;
        // focusedPosition -1 marks that the grid does not hold the focus.
        channelAdapter.focusedPosition = hasFocus ? channelAdapter.selectedPosition : -1;
        // Only the selected row is redrawn.
        channelAdapter.notifyItemChanged(channelAdapter.selectedPosition);
    }
}
