/*
 * Runs a three-pane live menu of channel groups, a group's channels and a channel's program guide.
 * refreshGroups fills the group pane from ChannelData.groups and posts LOAD_CHANNEL for the lowest
 * group id to the static handler. loadChannelData fills the channel pane and posts LOAD_EPG for
 * its first channel, and setupEpgList builds the guide pane from EpgData.epgMap. onKey moves focus
 * between panes on D-pad left and right and keeps menuType in step. onCreateView must run before
 * any list method, and refreshGroups does nothing until onStart has run.
 */
package app.live.menu;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.player.channel.AuthKeys;
import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;
import app.auth.ChannelData;
import app.auth.EpgData;
import app.player.channel.dialog.level.LevelPasswordDialog;
import app.history.ChannelAdapter;
import app.history.EpgAdapter;
import app.history.GroupAdapter;

import com.studio.pandabin.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

public class LiveMenuFragment extends BaseFragment implements View.OnKeyListener {

    public static final String TAG = "BSMenu";

    /**
     * Row last used to start playback; written by ChannelItemClickListener.
     */
    public View focusedChannelView = null;
    /**
     * Pane that holds focus: GROUP, CHANNEL or EPG, or null once focus has moved out to the
     * activity's menu button.
     */
    public AuthKeys.MenuType menuType;

    public View rootView;
    public RelativeLayout liveMenuLayout;
    /**
     * Static so the background can be reached without a fragment reference; reassigned by every
     * onCreateView.
     */
    public static RelativeLayout backgroundLayout;
    public ListView groupList;
    public static ListView groupListStatic;
    public ListView channelList;
    public ExpandableListView epgList;
    /**
     * Passed to each new EpgAdapter; starts from ChannelConfig.epgSelectable.
     */
    public boolean epgEnabled = ChannelConfig.epgSelectable;
    /**
     * Written by EpgItemSelectedListener when a guide row is selected.
     */
    public View focusedEpgView = null;

    public GroupAdapter groupAdapter;
    public ChannelAdapter channelAdapter;
    public EpgAdapter epgAdapter;

    /**
     * Maps group id to Group; after refreshGroups it is the same map object as ChannelData.groups,
     * not a copy.
     */
    public HashMap<Integer, Group> groupChannelMap;

    public boolean groupAllowed = true;
    public boolean epgAllowed = true;

    public View anchorView;
    /**
     * Set in onStart; refreshGroups returns early until then.
     */
    public boolean fragmentStarted = false;

    /**
     * Static counters, so the favourites and restricted-group hints are capped by
     * ChannelConfig.favHintLimit and restrictedHintLimit across all fragments, not per fragment.
     */
    public static int favHintCount = 0;
    public static int restrictedHintCount = 0;

    /**
     * The handler is static and bound to the main looper, so each new fragment replaces it.
     * Messages are then handled by the LiveMenuHandler built with the most recently constructed
     * fragment.
     */
    public LiveMenuFragment(){
        handler = new LiveMenuHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onResume() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        super.onResume();
    }

    @Override
    public void onStart() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        super.onStart();
        fragmentStarted = true;
    }

    /**
     * Message codes for the static handler: arg1 carries the channel id for LOAD_EPG and the group
     * id for LOAD_CHANNEL.
     */
    public final static int  LOAD_EPG = 3;
    public final static int LOAD_CHANNEL = 2;
    public static Handler handler;

    /**
     * Rebuilds the group pane and queues loading of the first group's channels. If the group map
     * is missing or empty, it returns and leaves the current adapters in place.
     */
    public void refreshGroups() {
        if(!fragmentStarted){
            StringDecoder.decode("");
            return;
        }

        groupChannelMap = ChannelData.groups;

        if(groupChannelMap == null || groupChannelMap.size() == 0) {
            StringDecoder.decode("");
            return;
        }
        try {
            // If construction throws, groupAdapter keeps its earlier value, and that is what the
            // list gets below.
            groupAdapter = new GroupAdapter(getContext(), groupChannelMap, groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        groupList.setAdapter(groupAdapter);
        if(groupList.getVisibility() == View.GONE)
            groupList.setVisibility(View.VISIBLE);

        // Listeners are replaced on every refresh.
        this.groupList.setOnItemSelectedListener(new TypeSelectedListener(this));
        this.groupList.setOnItemClickListener(new GroupItemClickListener(this));
        this.groupList.setVerticalScrollBarEnabled(false);

        // load the channels of the group with the lowest id
        Set<Integer> keys = groupChannelMap.keySet();
        Integer[] keyArray =keys.toArray(new Integer[keys.size()]);
        if(keyArray != null && keyArray.length > 0) {
            // HashMap keys come out in no set order, so sorting is what picks the lowest id: keys
            // {9, 2, 5} give group 2.
            Arrays.sort(keyArray);
            int groupId = keyArray[0];
            // Dropping any pending LOAD_CHANNEL means only the group from the latest of several
            // quick refreshes gets loaded.
            handler.removeMessages(LOAD_CHANNEL);
            Message msg = Message.obtain(handler, LOAD_CHANNEL, groupId, 0);
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the channels of one group. An unknown, empty or locked group hides both the channel
     * and guide panes. If focus was in either pane, menuType goes back to GROUP so onKey treats
     * the group pane as current.
     */
    public final void loadChannelData(int groupId) {
        if(channelList == null) {
            StringDecoder.decode("");
            return;
        }

        List<ChannelBean> channels = new ArrayList<>();
        if (groupChannelMap != null && groupChannelMap.get(groupId) != null) {
            // The group's own list is used directly, not copied.
            channels = groupChannelMap.get(groupId).channnels;
        }
        if(channels == null || channels.size() == 0) {
            if(channelList.hasFocus() || epgList.hasFocus())
                menuType = AuthKeys.MenuType.GROUP;
            channelList.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);
            StringDecoder.decode("");
            return;
        }

        // A restricted group stays hidden until the parental lock is open. The toast appears only
        // for the first restrictedHintLimit attempts, counted across fragments.
        if(!SopCast.parentalUnlocked && groupChannelMap.get(groupId).restrictedAccess) {
            if(channelList.hasFocus() || epgList.hasFocus())
                menuType = AuthKeys.MenuType.GROUP;
            channelList.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);
            if(restrictedHintCount < ChannelConfig.restrictedHintLimit) {
                restrictedHintCount++;
                SopCast.showToast(R.string.Click_Restricted_Group);
            }
            StringDecoder.decode("");
            return;
        }

        try {
            // If construction throws, channelAdapter keeps its previous value, and that adapter is
            // what gets attached below.
            channelAdapter = new ChannelAdapter(groupId, channels, getContext(), channelList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(channelAdapter == null) {
            StringDecoder.decode("");
        } else {
            channelList.setAdapter(channelAdapter);
            if (channelList.getVisibility() == View.GONE)
                channelList.setVisibility(View.VISIBLE);
            channelList.setOnItemSelectedListener(new ChannelSelectedListener(this));
            // ChannelLongClickListener captures groupId, which is why listeners are rebuilt for
            // each group.
            channelList.setOnItemLongClickListener(new ChannelLongClickListener(this, groupId));
            channelList.setOnItemClickListener(new ChannelItemClickListener(this));

            // The first channel's guide loads right away. Unlike a click, a shared guide is used
            // only if its channel is known: first chid 40 with epgSameAs 12 sends 12 when
            // channelMap holds 12, otherwise 40.
            int channelId = channels.get(0).getChid();

            // a channel may share the EPG of another known channel
            if (channels.get(0).getEpgSameAs() > 0 && ChannelData.channelMap.get(channels.get(0).getEpgSameAs()) != null)
                channelId = channels.get(0).getEpgSameAs();
            Message msg = new Message();
            msg.what = LOAD_EPG;
            msg.arg1 = channelId;
            handler.sendMessage(msg);
        }
    }
    /**
     * Shared with ChannelItemClickListener: while true, the next channel click only loads that
     * channel's guide instead of playing it, and the click resets the flag.
     */
    public static boolean switchingChannel = false;
    /**
     * Id of the last channel whose guide such a click loaded; a second click on the same id falls
     * through to playback.
     */
    public static int lastChannelId = 0;

    public static void loadGroupChannels(LiveMenuFragment fragment, int groupId) {
        fragment.loadChannelData(groupId);
    }

    /**
     * Builds the guide pane for one channel id. A missing list, map or entry, or an empty entry,
     * hides the pane and returns.
     */
    @SuppressWarnings("unchecked")
    public static void setupEpgList(LiveMenuFragment fragment, int channelId) {
        if(fragment.epgList == null || EpgData.epgMap == null || EpgData.epgMap.get(channelId) == null || EpgData.epgMap.get(channelId).size() == 0) {
            if (fragment.epgList != null)
                fragment.epgList.setVisibility(View.GONE);
            return;
        }
        try {
            fragment.epgAdapter = new EpgAdapter(EpgData.epgMap.get(channelId), fragment.epgList, fragment.epgEnabled, channelId);
        } catch(ParseException e) {
            e.printStackTrace();
            // an unreadable guide is hidden like a missing one, not left showing the last channel's
            fragment.epgList.setVisibility(View.GONE);
            return;
        }

        if(fragment.epgAdapter != null) {
            fragment.epgList.setAdapter(fragment.epgAdapter);
            if (fragment.epgList.getVisibility() == View.GONE)
                fragment.epgList.setVisibility(View.VISIBLE);
            // remove expand group indicator
            fragment.epgList.setGroupIndicator(null);
            // EpgChildClickListener captures channelId, so the listeners are rebuilt for each
            // channel.
            fragment.epgList.setOnItemSelectedListener(new EpgItemSelectedListener(fragment));
            fragment.epgList.setOnGroupClickListener(new GroupClickListener(fragment));
            fragment.epgList.setOnChildClickListener(new EpgChildClickListener(fragment, channelId));
        }
    }

    public static boolean isEpgAllowed(LiveMenuFragment fragment) {
        return fragment.epgAllowed;
    }

    /**
     * Setters hand back the value they stored.
     */
    public static boolean setEpgAllowed(LiveMenuFragment fragment, boolean allowed) {
        fragment.epgAllowed = allowed;
        return allowed;
    }

    public static boolean isGroupAllowed(LiveMenuFragment fragment) {
        return fragment.groupAllowed;
    }

    public static boolean setGroupAllowed(LiveMenuFragment fragment, boolean allowed) {
        fragment.groupAllowed = allowed;
        return allowed;
    }

    /**
     * Raw HashMap type, so callers get no key or value typing.
     */
    public static HashMap getGroupChannelMap(LiveMenuFragment fragment) {
        return fragment.groupChannelMap;
    }

    public static HashMap setGroupChannelMap(LiveMenuFragment fragment, HashMap map) {
        fragment.groupChannelMap = map;
        return map;
    }

    public static GroupAdapter getGroupAdapter(LiveMenuFragment fragment) {
        return fragment.groupAdapter;
    }

    public static EpgAdapter getEpgAdapter(LiveMenuFragment fragment) {
        return fragment.epgAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_menu, null);
        liveMenuLayout = ((RelativeLayout) rootView.findViewById(R.id.live_menu));
        backgroundLayout = (RelativeLayout) liveMenuLayout.findViewById(R.id.ugbt);
        // The layout and all three lists route keys to onKey, which tells them apart by view id.
        liveMenuLayout.setOnKeyListener(this);
        groupList = rootView.findViewById(R.id.group_listview);
        LiveMenuFragment.groupListStatic = groupList;
        channelList = rootView.findViewById(R.id.channel_listview);
        epgList = rootView.findViewById(R.id.epg_listview);
        ImageView groupLine = rootView.findViewById(R.id.group_split_line);
        ImageView channelLine = rootView.findViewById(R.id.channel_split_line);
        ImageView epgLine = rootView.findViewById(R.id.epg_split_line);
        groupList.setOnKeyListener(this);
        channelList.setOnKeyListener(this);
        epgList.setOnKeyListener(this);

        // The host activity is forced to landscape every time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Each pane gets its own focus gradient from the activity, and createFocusSelector changes
        // those gradient objects in place.
        groupList.setSelector(createFocusSelector(SopCast.groupListGradient));
        channelList.setSelector(createFocusSelector(SopCast.channelListGradient));
        epgList.setSelector(createFocusSelector(SopCast.epgListGradient));
        SopCast.applyBackground(SopApplication.instance.getApplicationContext(), SopCast.pageBackground, backgroundLayout);

        return rootView;
    }

    /**
     * Builds a row selector: focused or selected rows show the given gradient, and any other state
     * shows translucent white (alpha 0x40). StateListDrawable uses the first matching state, so
     * the empty catch-all set must be added last or it would match every row. The passed
     * gradient's corners are set to 6 pixels.
     */
    public static StateListDrawable createFocusSelector(GradientDrawable textureDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        float radius = 6;
        // Eight values: an x and a y radius for each of the four corners.
        float[] radii = new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius};
        textureDrawable.setCornerRadii(radii);
        Color.parseColor("#40ffffff");
        drawable.addState(new int[]{ android.R.attr.state_focused}, textureDrawable);
        drawable.addState(new int[]{ android.R.attr.state_selected}, textureDrawable);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.parseColor("#40ffffff"));
        normalDrawable.setCornerRadii(radii);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only on the first key-down of a press; held keys and key-ups go to the base class. On a
     * list, D-pad left and right are consumed even when focus cannot move, so focus never leaves a
     * pane by default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        int id = v.getId();
        boolean isKeyDown = keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        if (isKeyDown) {
            if(id == R.id.group_listview) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    StringDecoder.decode("");
                    // Moving right works only while the channel pane is shown, since
                    // loadChannelData hides it for an empty or locked group.
                    if(channelList != null && channelList.getVisibility() == View.VISIBLE) {
                        StringDecoder.decode("");
                        channelList.requestFocus();
                        menuType = AuthKeys.MenuType.CHANNEL;
                        if (focusedChannelView != null) {
                        }
                        if(groupList != null) {
                            groupList.clearFocus();
                        }
                        if(groupList.getSelectedView() != null) {
                            groupList.getSelectedView();
                        }

                    } else if(channelList != null || channelList.getVisibility() == View.GONE) {
                        StringDecoder.decode("");
                        // hint once in a while when the favourites group is empty
                        if(groupList.getSelectedView() != null && groupList.getSelectedView().getTag() != null && (int) groupList.getSelectedView().getTag() == -5 && favHintCount < ChannelConfig.favHintLimit){
                            favHintCount++;
                            SopCast.showToast(R.string.Fav_channel);
                        }
                    }

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if(groupList != null) {
                        groupList.clearFocus();
                        if(groupList.getSelectedView() != null) {
                            groupList.getSelectedView();
                        }

                    }
                    // Leaving the group pane to the left hands focus to the activity's menu radio
                    // button. The cast requires the host activity to be that activity class.
                    SopCast activity = (SopCast) getActivity();
                    activity.menuRadioButton.requestFocus();
                    activity.menuRadioButton.setChecked(true);
                    // A null menuType marks focus as being outside the menu panes.
                    menuType = null;
                    return true;
                }
            } else if(id == R.id.channel_listview) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // The guide pane is reachable whenever it is not GONE, because setupEpgList
                    // hides it for a channel without a guide.
                    if(epgList != null && epgList.getVisibility() != View.GONE) {
                        if(channelList != null) {
                            channelList.clearFocus();

                        }
                        if(channelList.getSelectedView() != null) {
                            channelList.getSelectedView();
                        }

                        epgList.requestFocus();
                        menuType = AuthKeys.MenuType.EPG;
                        if(focusedEpgView != null) {
                        }
                    }

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if(channelList != null) {
                        channelList.clearFocus();
                    }
                    if (focusedChannelView != null) {
                    }
                    if(groupList != null) {
                        groupList.requestFocus();
                        if(groupList.getSelectedView() != null) {
                            groupList.getSelectedView();

                        }
                        menuType = AuthKeys.MenuType.GROUP;
                    }
                    return true;
                }
            } else if(id == R.id.epg_listview) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if(epgList != null) {
                        epgList.clearFocus();
                    }
                    if(focusedEpgView != null) {
                    }
                    if(channelList != null) {
                        channelList.requestFocus();
                        if(channelList.getSelectedView() != null) {
                            channelList.getSelectedView();

                        }
                        menuType = AuthKeys.MenuType.CHANNEL;
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Consumed so that pressing right on the guide, the last pane, does nothing.
                    return true;
                }
            }

        }
        return super.onKey(v, keyCode, keyEvent);
    }

    /**
     * Plays the channel's first source, or asks for a password first. Callers must make sure a
     * first source exists, because get(0) is read without a check; ChannelItemClickListener checks
     * before calling.
     */
    public void playChannel(ChannelBean channel) {
        // channels rated 18+ ask for a password unless unlocked
        if(!SopCast.parentalUnlocked && channel.getLevel() >= 18) {
            LevelPasswordDialog pwdDialog = new LevelPasswordDialog(getContext());
            pwdDialog.confirmListener = new LevelConfirmListener(this, channel);
            pwdDialog.create().show();
        } else {
            // Message 80 goes to the activity's static handler and carries the channel id, first
            // source URL, display name, and the list and menu types.
            Message msg = new Message();
            msg.what = 80;
            Bundle data = new Bundle();
            data.putInt("chid", channel.getChid());
            data.putString("url", channel.getSources().get(0).getAddress());
            // A positive sid prefixes the name: sid 7 with name News gives "7.News".
            if(channel.getSid() > 0)
                data.putString("name", channel.getSid() + "." + channel.getName().getInit());
            else
                data.putString(StringDecoder.decode(""), channel.getName().getInit());
            data.putString("subId", "");
            data.putString("subTitle", "");
            data.putString("type", AuthKeys.ListType.BSLIVE.name());
            data.putString("menuType", AuthKeys.MenuType.CHANNEL.name());
            msg.setData(data);
            SopCast.handler.sendMessage(msg);
        }
    }

    /**
     * Does nothing before onCreateView has set the layout.
     */
    public void setLiveMenuVisibility(int visibility) {
        if(liveMenuLayout != null)
            liveMenuLayout.setVisibility(visibility);
    }
}
