/*
 * Exercises the live menu panel against the StandInServer catalogue. The tests cover the group,
 * channel and EPG lists and playing a channel by click or by the remote's digits. They also cover
 * D-pad moves between the three lists, catch-up play of past programmes, the parental password on
 * the restricted group and adult channels, favourites kept across starts, and using cached lists
 * when the server has none. Each test signs in through open(), which waits until all six group
 * rows exist. The helpers address rows by adapter position, and lastMessage(80) watches the play
 * requests.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.auth.ChannelData;
import app.auth.EpgData;
import app.history.EpgAdapter;
import app.live.menu.LiveMenuFragment;
import app.player.channel.AuthKeys;
import app.ui.usercenter.UserCenterFragment;

import com.lzy.okgo.db.CacheManager;
import com.studio.pandabin.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.sopcast.android.beans.EpgBeans;

import standin.server.StandInServer;

public class LiveMenuTest extends AppTest {
    // Rows of the stand-in's groups, sorted by id: -5 favourites, -3 all, 1 News, 2 Sports, 3 Late Night (restricted), 4 Catch-up
    static final int FAVOURITES = 0, NEWS = 2, LATE_NIGHT = 4;
    /**
     * The activity's channel panel, set by open() or directly by a test. Every helper reads it, so
     * it must be set first.
     */
    LiveMenuFragment menu;

    /**
     * The result of the statusFlag wait is not asserted, so a late config answer only delays the
     * waits that follow. Messages are recorded from this point on.
     */
    void open() {
        startSignedIn("demo", "demo123");
        // the first sign-in of a run also fetches the user centre's config, whose answer focuses the live tab
        runUntil(() -> UserCenterFragment.statusFlag.equals("1"), 5);
        recordMessages();
        menu = activity.channelPanel;
        // Six rows: the two built-in groups and the server's four.
        assertTrue(runUntil(() -> menu.groupList.getChildCount() == 6, 10));
    }

    /**
     * A ListView holds views only for visible rows, so the adapter position is turned into a child
     * index. For example, position 4 with first visible position 2 is child 2.
     */
    View row(AbsListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks through performItemClick with the row's adapter id, then lets 0.3 s pass for the work
     * the click starts.
     */
    void click(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        run(0.3);
    }

    /**
     * groupId is the server's id, not the row position. For example, row NEWS (2) opens group 1.
     * The wait ends only once the channel adapter belongs to that group and its list is visible
     * with rows.
     */
    void openGroup(int position, int groupId) {
        click(menu.groupList, position);
        assertTrue(runUntil(() -> menu.channelAdapter != null && menu.channelAdapter.groupId == groupId
                && menu.channelList.getVisibility() == View.VISIBLE && menu.channelList.getChildCount() > 0, 5));
    }

    @Test
    public void listsTheGroupsChannelsAndProgrammesAndPlaysAChannel() {
        open();
        activity.settingRadioButton.requestFocus();
        run(0.3);
        // The settings button turns the pager to settingPageIndex, and the menu button brings it
        // back to channelPageIndex.
        assertEquals(AuthKeys.settingPageIndex, activity.viewPager.getCurrentItem());
        SopCast.menuRadioButton.requestFocus();
        run(0.3);
        assertEquals(AuthKeys.channelPageIndex, activity.viewPager.getCurrentItem());
        assertEquals("News", text(row(menu.groupList, NEWS), R.id.group_name));
        openGroup(NEWS, 1);
        // News holds three channels, with News One first.
        assertEquals(3, menu.channelList.getCount());
        assertEquals("News One", text(row(menu.channelList, 0), R.id.channel_name));
        assertTrue(runUntil(() -> menu.epgList.getVisibility() == View.VISIBLE, 3));
        assertEquals("Early News", ((EpgBeans.EpgBean) menu.epgAdapter.getChild(0, 0)).getName());

        // Clicking row 0 sends message 80 with the stream URL and gives that URL to the system
        // VideoView. After 0.3 s, the playing row's name turns 0xFFFFC000.
        click(menu.channelList, 0);
        assertTrue(runUntil(() -> lastMessage(80) != null, 3));
        String url = "http://media.standin.example/media/live/101.m3u8";
        assertEquals(url, lastMessage(80).getData().getString("url"));
        assertEquals(url, shadowOf(SopCast.videoPlayerView).getVideoPath());
        run(0.3);
        assertEquals(0xFFFFC000, ((TextView) row(menu.channelList, 0).findViewById(R.id.channel_name)).getCurrentTextColor());

        // the remote's digits: "1" then "2" name channel 12, which there is not; "3" plays channel 3
        messages.clear();
        key(KeyEvent.KEYCODE_1);
        key(KeyEvent.KEYCODE_2);
        // Message 202 marks that the two digits were taken. Since channel 12 does not exist, no
        // play message 80 may follow.
        assertTrue(runUntil(() -> lastMessage(202) != null, 3));
        run(0.3);
        assertNull(lastMessage(80));
        key(KeyEvent.KEYCODE_3);
        assertTrue(runUntil(() -> lastMessage(80) != null, 4));
        assertEquals("http://media.standin.example/media/live/103.m3u8", shadowOf(SopCast.videoPlayerView).getVideoPath());
    }

    /**
     * Sends the key down and up through the activity, so the activity's own key handling sees the
     * full press.
     */
    void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void buildsTheGroupsAndMapsAndMovesBetweenTheLists() {
        open();
        // The keys are the two built-in groups plus the four server groups. channelMap holds six
        // channels, and channelsBySid maps sid 5 to chid 105.
        assertEquals(Set.of(-5, -3, 1, 2, 3, 4), ChannelData.groups.keySet());
        assertEquals(6, ChannelData.channelMap.size());
        assertEquals(105, ChannelData.channelsBySid.get(5).getChid());
        // the restricted channel stays out of "All"; a channel of two groups is in both
        assertEquals(5, ChannelData.groups.get(-3).channnels.size());
        assertFalse(ChannelData.groups.get(-3).channnels.contains(ChannelData.channelMap.get(106)));
        assertTrue(ChannelData.groups.get(2).channnels.contains(ChannelData.channelMap.get(105)));
        // Expected icon per row: favourites, all, none for News and Sports, the locked restricted
        // group, and catch-up. A 0 means the icon is GONE.
        int[] icons = {R.mipmap.group_type_favorite, R.mipmap.group_type_all, 0, 0, R.mipmap.group_type_lock_1,
                R.mipmap.group_type_playback};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = row(menu.groupList, i).findViewById(R.id.group_type_icon);
            assertEquals(icons[i], icon.getVisibility() == View.GONE ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // the lowest group, the empty favourites, is opened first
        assertEquals(View.GONE, menu.channelList.getVisibility());

        // the D-pad: down the groups to News, right into its channels, down and up them, right to the EPG and back
        menu.groupList.requestFocus();
        // Two downs from the favourites row reach News at row 2. Focus alone opens group 1, with
        // no click.
        key(menu.groupList, KeyEvent.KEYCODE_DPAD_DOWN);
        key(menu.groupList, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(runUntil(() -> menu.channelAdapter != null && menu.channelAdapter.groupId == 1
                && menu.channelList.getVisibility() == View.VISIBLE, 3));
        key(menu.groupList, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(menu.channelList.hasFocus());
        key(menu.channelList, KeyEvent.KEYCODE_DPAD_DOWN);
        key(menu.channelList, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two downs in News reach row 2, channel 105, whose EPG the adapter then holds.
        assertTrue(runUntil(() -> menu.epgAdapter != null && menu.epgAdapter.channelId == 105, 3));
        // News Two shows the programmes of News One (epgSameAs)
        key(menu.channelList, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(runUntil(() -> menu.epgAdapter.channelId == 101, 3));
        key(menu.channelList, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(menu.epgList.hasFocus());
        // menuType follows the focused list. It is EPG here and becomes null once focus leaves the
        // menu for menuRadioButton.
        assertEquals(AuthKeys.MenuType.EPG, menu.menuType);
        key(menu.epgList, KeyEvent.KEYCODE_DPAD_LEFT);
        key(menu.channelList, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(menu.groupList.hasFocus());
        key(menu.groupList, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(SopCast.menuRadioButton.hasFocus());
        assertNull(menu.menuType);
    }

    /**
     * Sends only ACTION_DOWN to the given view and then waits 0.2 s. The list moves are expected
     * on the down event alone.
     */
    void key(View list, int code) {
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        run(0.2);
    }

    @Test
    public void playsAPastProgrammeAsCatchUpAndNotOneOnAirNow() {
        open();
        openGroup(NEWS, 1);
        assertTrue(runUntil(() -> menu.epgList.getVisibility() == View.VISIBLE, 3));
        // Morning News is on air, so clicking it plays nothing. Early News is past, so it plays as
        // BSPALYBACK from /pb/101-0.m3u8, and EpgAdapter.selectedId becomes its id "101-0".
        clickProgramme("Morning News");
        assertNull(lastMessage(80));
        clickProgramme("Early News");
        assertTrue(runUntil(() -> lastMessage(80) != null, 3));
        assertEquals("BSPALYBACK", lastMessage(80).getData().getString("type"));
        assertEquals("http://media.standin.example/media/pb/101-0.m3u8", shadowOf(SopCast.videoPlayerView).getVideoPath());
        assertEquals("101-0", EpgAdapter.selectedId);
    }

    /**
     * Searches every EPG group for the first programme with that name. Its group is expanded so
     * the child gets a row, and the click uses the flat position, which counts group headers and
     * expanded children. For example, child 1 of an expanded group 0 is flat position 2. A name
     * that is not found clicks nothing.
     */
    void clickProgramme(String name) {
        ExpandableListView list = menu.epgList;
        for (int g = 0; g < menu.epgAdapter.getGroupCount(); g++) {
            for (int c = 0; c < menu.epgAdapter.getChildrenCount(g); c++) {
                if (((EpgBeans.EpgBean) menu.epgAdapter.getChild(g, c)).getName().equals(name)) {
                    list.expandGroup(g);
                    run(0.3);
                    click(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
                    return;
                }
            }
        }
    }

    @Test
    public void locksTheRestrictedGroupAndAdultChannelsBehindThePassword() {
        // The lock is static, so it is reset first to make sure an earlier unlock cannot open the
        // group without the password.
        SopCast.parentalUnlocked = false;
        open();
        click(menu.groupList, LATE_NIGHT);
        // "1234" is refused with a toast and the group stays closed. "0000" then opens group 3 and
        // turns its icon to lock_0.
        enterPassword("1234");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu.channelList.getVisibility());
        click(menu.groupList, LATE_NIGHT);
        enterPassword("0000");
        assertTrue(runUntil(() -> menu.channelAdapter != null && menu.channelAdapter.groupId == 3
                && menu.channelList.getVisibility() == View.VISIBLE, 3));
        assertEquals("After Dark", text(row(menu.channelList, 0), R.id.channel_name));
        ImageView icon = row(menu.groupList, LATE_NIGHT).findViewById(R.id.group_type_icon);
        assertEquals(R.mipmap.group_type_lock_0, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // the adult channel goes to the favourites; a tap on the open group locks it again
        longPress(0);
        click(menu.groupList, LATE_NIGHT);
        assertEquals(View.GONE, menu.channelList.getVisibility());
        // In favourites the adult channel still asks for the password. A wrong one sends nothing,
        // and "0000" plays chid 106.
        openGroup(FAVOURITES, -5);
        click(menu.channelList, 0);
        enterPassword("1111");
        assertNull(lastMessage(80));
        click(menu.channelList, 0);
        enterPassword("0000");
        assertTrue(runUntil(() -> lastMessage(80) != null, 3));
        assertEquals(106, lastMessage(80).getData().getInt("chid"));
        SopCast.parentalUnlocked = false;
    }

    /**
     * Calls the long-click listener directly, because performItemClick covers short clicks only.
     * In these tests a long press adds a channel to favourites or removes it.
     */
    void longPress(int position) {
        menu.channelList.getOnItemLongClickListener().onItemLongClick(menu.channelList, row(menu.channelList, position),
                position, menu.channelList.getItemIdAtPosition(position));
        run(0.3);
    }

    @Test
    public void keepsFavouritesAcrossStartsAndHintsWhenThereAreNone() {
        open();
        openGroup(NEWS, 1);
        longPress(1);
        assertEquals("News Two added to favourites", ShadowToast.getTextOfLatestToast());
        // A second open() is a new start, so finding News Two in favourites shows that it
        // survived. A second long press removes it, which leaves the favourites list empty and
        // hidden.
        open();
        openGroup(FAVOURITES, -5);
        assertEquals("News Two", text(row(menu.channelList, 0), R.id.channel_name));
        longPress(0);
        assertTrue(runUntil(() -> menu.channelList.getVisibility() == View.GONE, 3));
        // favHintCount is static and is reset before the check. DPAD_RIGHT on the empty favourites
        // group must then toast Fav_channel.
        LiveMenuFragment.favHintCount = 0;
        menu.groupList.setSelection(FAVOURITES);
        key(menu.groupList, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(activity.getString(R.string.Fav_channel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fallsBackToTheCachedListsAndOtherwiseReportsTheError() throws Exception {
        // Links every file of stubs/data except channels.json and epg.json into a temporary
        // directory, so a server started on it has no channel or EPG list.
        Path data = Files.createTempDirectory("data");
        for (Path file : Files.list(Path.of("stubs", "data")).toList()) {
            if (!file.endsWith("channels.json") && !file.endsWith("epg.json")) {
                Files.createSymbolicLink(data.resolve(file.getFileName()), file.toAbsolutePath());
            }
        }
        StandInServer noLists = StandInServer.start(data);
        // Points the app at the new server's port, and clears the okgo CacheManager so that no
        // earlier HTTP cache entry answers.
        StandInServer.useAsProxy(noLists.port());
        CacheManager.getInstance().clear();
        DataCache cache = new DataCache(RuntimeEnvironment.getApplication());
        String list = "[{chid:7,sid:7,name:{init:'Kept'},groups:[{id:9,name:'Kept group',type:1}],"
                + "sources:[{address:'http://media.standin.example/media/live/7.m3u8'}]}]";
        // Seeds DataCache with a lifetime of 3600 for a one-channel list and the EPG of chid 7.
        // Its single group 9 makes three rows: favourites, all and Kept group.
        cache.put("channel", list, 3600);
        cache.put("epg", "[{chid:7,epg:[{id:'7-0',name:'Kept show',start:'2020-01-01 10:00:00',end:'2020-01-01 11:00:00'}]}]", 3600);
        startSignedIn("demo", "demo123");
        menu = activity.channelPanel;
        assertTrue(runUntil(() -> menu.groupList.getCount() == 3, 10));
        assertEquals("Kept show", EpgData.epgMap.get(7).get(0).getName());

        // a cached list past its lifetime is not used: the error shows
        SopCast.cache.put("channel", list, -1);
        // The expired list is not used and the server has none, so a restart must end in the
        // channel list error toast.
        start();
        assertTrue(runUntil(() -> "Get channel list error!".equals(ShadowToast.getTextOfLatestToast()), 10));
        noLists.stop();
    }

    @Test
    public void theLiveTabSendsAFailedLoginToTheUserTab() {
        // A wrong password leaves the user signed out. Focusing the live tab must then move focus
        // to the user button and the pager to userPageIndex.
        startSignedIn("demo", "wrong");
        SopCast.menuRadioButton.requestFocus();
        run(0.3);
        assertTrue(activity.userRadioButton.hasFocus());
        assertEquals(AuthKeys.userPageIndex, activity.viewPager.getCurrentItem());
    }
}
