/*
 * Drives the VOD panel of the main screen through Robolectric. Each test signs in through
 * openVodPanel, then works the panel by clicks, D-pad keys and search text. It checks the titles
 * shown, the episode dialog, the messages on the app handler, saved favourites and the
 * password-locked group. The helpers find a list row by its visible text and run the looper 0.3
 * before reading, so adapters have redrawn after each change.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.ChannelStore;
import app.history.VodChannelAdapter;
import app.live.menu.MainPanel;
import app.player.channel.AppTypes;
import app.player.channel.AuthKeys;
import app.player.channel.PlayerConstants;

import com.studio.pandabin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.HistoryBean;

public class VodPanelTest extends AppTest {

    /** Signs in, lets the start's VOD loading settle (message 19 refreshes the panel), then focuses the VOD tab. */
    private MainPanel openVodPanel() {
        server.setUpdate(1, 0);
        startSignedIn("demo", "demo123");
        Handler app = SopCast.handler;
        runUntil(() -> !app.hasMessages(19), 5);
        recordMessages();
        // Only focus is given here, yet the first test finds the pager on AuthKeys.VOD_PAGE, so
        // focusing this button is what switches pages.
        activity.vodRadioButton.requestFocus();
        MainPanel panel = activity.mainPanel;
        // Every test relies on at least one title being laid out here; an empty grid fails the
        // test at once.
        assertTrue(runUntil(() -> panel.vodGrid.getChildCount() > 0, 10));
        return panel;
    }

    /**
     * Matches by index among the shown texts, so it holds only while each visible row is one child
     * in order; an absent text gives index -1, getChildAt returns null and the caller's click
     * throws.
     */
    private static View row(RecyclerView list, int textId, String text) {
        return list.getChildAt(shown(list, textId).indexOf(text));
    }

    private List<String> titles(MainPanel panel) {
        // Running the looper first lets a just-made change (search text, group click, removal)
        // reach the grid before its texts are read.
        run(0.3);
        return shown(panel.vodGrid, R.id.channel_name);
    }

    private void clickGroup(String name) {
        // groupList is static on MainPanel, so it is reached through the class, not the panel
        // passed around.
        row(MainPanel.groupList, R.id.group_name, name).performClick();
        run(0.3);
    }

    @Test
    public void showsTheTitlesNarrowsThemBySearchAndPlaysAnEpisode() {
        MainPanel panel = openVodPanel();
        assertEquals(AuthKeys.VOD_PAGE, activity.viewPager.getCurrentItem());
        // Five titles although the channel map holds six (see the next test): Midnight Story, from
        // the locked group, stays out until the password is given.
        assertEquals(Arrays.asList("Big River", "Night Train", "Green Hills", "The Island", "City Lights"), titles(panel));
        // the logo from the server (24 px wide) replaces the loading placeholder
        ImageView logo = panel.vodGrid.getChildAt(0).findViewById(R.id.image);
        assertTrue(runUntil(() -> logo.getDrawable().getIntrinsicWidth() == 24, 5));

        View keyboard = panel.getView().findViewById(R.id.vod_keyboard);
        // Each key is found by its tag, the letter itself, and a click appends that letter to
        // searchText.
        for (String key : new String[]{"T", "R", "A", "I", "N"})
            keyboard.findViewWithTag(key).performClick();
        assertEquals("TRAIN", panel.searchText.getText().toString());
        assertEquals(List.of("Night Train"), titles(panel));

        row(panel.vodGrid, R.id.channel_name, "Night Train").performClick();
        run(0.3);
        assertTrue(VodChannelAdapter.dialog.isShowing());
        // Clicking the first episode of Night Train sends message 80 with its URL and channel id
        // 202, sets the video type to STATIC and closes the dialog.
        VodChannelAdapter.dialog.episodeList.getChildAt(0).performClick();
        run(0.3);
        assertEquals("http://media.standin.example/media/vod/2.mp4", lastMessage(80).getData().getString("url"));
        assertEquals(202, lastMessage(80).getData().getInt("chid"));
        assertEquals(PlayerConstants.VideoType.STATIC, SopCast.getVideoType(activity));
        assertFalse(VodChannelAdapter.dialog.isShowing());
    }

    @Test
    public void groupsTheCatalogueAndFiltersGroupAll() {
        MainPanel panel = openVodPanel();
        assertEquals(6, ChannelStore.channelMap.size());
        assertEquals(Arrays.asList("All", "Favourites", "Other", "Films", "Series", "Late Films"),
                shown(MainPanel.groupList, R.id.group_name));
        // D-pad down the group column loads each group in turn; right goes to the grid
        MainPanel.groupList.requestFocus();
        // Three DOWN presses from All pass Favourites and Other and stop on Films, whose three
        // titles are then checked.
        for (int i = 0; i < 3; i++)
            MainPanel.groupList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(Arrays.asList("Big River", "Night Train", "Green Hills"), titles(panel));
        MainPanel.groupList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        run(0.3);
        assertTrue(panel.vodGrid.hasFocus());

        // searching from another group switches to All; case does not matter; restricted titles stay out
        clickGroup("Series");
        // Setting the text alone filters, and "gREEN" still finds Green Hills because case is
        // ignored.
        panel.searchText.setText("gREEN");
        assertEquals(List.of("Green Hills"), titles(panel));
        // Midnight Story exists but is not found, since its group is still locked.
        panel.searchText.setText("midnight");
        assertEquals(List.of(), titles(panel));
        panel.searchText.setText("");
        assertEquals(5, titles(panel).size());

        // a title without sources opens no dialog
        ChannelBean noSources = new ChannelBean();
        noSources.setSources(new ArrayList<>());
        // An empty source list leaves the static dialog field null instead of opening a dialog.
        VodChannelAdapter.showDialog(panel.channelAdapter, "", noSources);
        assertNull(VodChannelAdapter.dialog);
    }

    @Test
    public void theEpisodesShowTheWatchedPartAndTheKeysPlayOne() {
        MainPanel panel = openVodPanel();
        HistoryBean watched = new HistoryBean();
        watched.chid = 204;
        watched.subId = "5";
        watched.type = AppTypes.ListType.STATIC;
        // 1350 s in milliseconds; the checks below show it puts the mark halfway along Episode 2,
        // whose subId is "5".
        watched.lastPosition = 1350 * 1000;
        SopCast.history.addVodHistory(watched);
        row(panel.vodGrid, R.id.channel_name, "The Island").performClick();
        run(0.3);
        RecyclerView episodes = VodChannelAdapter.dialog.episodeList;
        assertEquals(Arrays.asList("Episode 1", "Episode 2", "Episode 3"), shown(episodes, R.id.episode_name));
        // Episode 1 has no history entry yet still gets a position bar 5 wide.
        assertEquals(5, episodes.getChildAt(0).findViewById(R.id.position).getLayoutParams().width);
        assertEquals(episodes.getChildAt(1).findViewById(R.id.episode_div).getLayoutParams().width / 2,
                episodes.getChildAt(1).findViewById(R.id.position).getLayoutParams().width);

        // RIGHT moves from Episode 1 to Episode 2; only the release of CENTER is dispatched, and
        // it plays the focused episode.
        episodes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        run(0.3);
        episodes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        run(0.3);
        assertEquals("5", lastMessage(80).getData().getString("subId"));
        assertEquals("Episode 2", lastMessage(80).getData().getString("subTitle"));
    }

    @Test
    public void longPressTogglesFavouritesAndTheLastRemovalReturnsToTheGroups() {
        MainPanel panel = openVodPanel();
        row(panel.vodGrid, R.id.channel_name, "City Lights").performLongClick();
        row(panel.vodGrid, R.id.channel_name, "Night Train").performLongClick();
        // Each long click toggles one title and toasts starting with its name; the last toast is
        // for Night Train.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Night Train"));
        // saved at once: a new start reads them back
        assertEquals(2, new ChannelStore().favorites.size());
        clickGroup("Favourites");
        // City Lights was added first, yet Night Train is listed first: the newest favourite comes
        // first.
        assertEquals(Arrays.asList("Night Train", "City Lights"), titles(panel));

        // select held on the grid removes the selected title and opens no dialog
        Dialog shown = ShadowDialog.getLatestDialog();
        panel.vodGrid.requestFocus();
        // Focus lands on the first row, Night Train, so that is the title removed.
        holdSelect(panel.vodGrid);
        assertEquals(List.of("City Lights"), titles(panel));
        assertSame(shown, ShadowDialog.getLatestDialog());
        panel.vodGrid.requestFocus();
        // Removing City Lights empties Favourites: message 108 goes out, the grid is hidden, the
        // group list takes focus and the menu type returns to VOD_GROUP.
        row(panel.vodGrid, R.id.channel_name, "City Lights").performLongClick();
        run(0.3);
        assertNotNull(lastMessage(108));
        assertEquals(View.GONE, panel.vodGrid.getVisibility());
        assertTrue(MainPanel.groupList.hasFocus());
        assertEquals(AuthKeys.MenuType.VOD_GROUP, MainPanel.menuType);
        assertEquals(0, new ChannelStore().favorites.size());
    }

    @Test
    public void aRestrictedGroupOpensOnlyWithThePassword() {
        // The flag is static, so it is reset first to make the group start locked whatever an
        // earlier test left.
        SopCast.groupUnlocked = false;
        MainPanel panel = openVodPanel();
        clickGroup("Late Films");
        assertEquals(List.of(), titles(panel));
        enterPassword("1234");
        // A wrong password gives the wrong_password toast and the group stays empty.
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), titles(panel));

        clickGroup("Late Films");
        enterPassword("0000");
        assertEquals(List.of("Midnight Story"), titles(panel));
        // a second click locks it again
        clickGroup("Late Films");
        assertFalse(SopCast.groupUnlocked);
        assertEquals(List.of(), titles(panel));
    }
}
