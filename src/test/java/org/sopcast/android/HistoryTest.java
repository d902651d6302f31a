/*
 * Covers the history tab end to end. One test plays a live channel and a VOD episode, then checks
 * both rows, their programme and position lines, and replaying an entry through message 80. The
 * other tests fill the history directly through SopCast.history. They check that entries the
 * loaded catalogue or EPG lacks are dropped and that adult entries are hidden while the parental
 * lock is on. They also check that clear-data empties both rows, how the D-pad and a held select
 * key behave, and that the live and VOD queues cap at 100 and 1000, newest first, when read back
 * by a new HistoryManager.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.ChannelStore;
import app.auth.EpgData;
import app.auth.HistoryManager;
import app.live.menu.HistoryFragment;
import app.player.channel.AppTypes.ListType;
import app.player.channel.util.CommonUtil;
import app.player.dialog.ChannelDialog;

import com.studio.pandabin.R;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.sopcast.android.beans.HistoryBean;

public class HistoryTest extends AppTest {

    /**
     * Reaches the history page by focusing the menu button and then the history button. It returns
     * the activity's history panel, and callers take that panel again after each reopen instead of
     * keeping the old one.
     */
    private HistoryFragment openHistory() {
        activity.menuRadioButton.requestFocus();
        activity.historyRadioButton.requestFocus();
        run(0.5);
        return activity.historyPanel;
    }

    /**
     * Builds a history entry stamped with the current time. As the tests use it, subId holds a
     * programme id for BSPALYBACK entries and a further id of the title for VOD entries, and it is
     * empty for plain live entries.
     */
    private static HistoryBean bean(ListType type, int chid, String subId, String name) {
        HistoryBean bean = new HistoryBean();
        bean.type = type;
        bean.chid = chid;
        bean.subId = subId;
        bean.name = name;
        bean.date = new Date();
        return bean;
    }

    @Test
    public void playedChannelAndEpisodeShowInTheHistoryTabAndPlayAgain() {
        CommonUtil.save("SP_PLAYER", 1); // the ExoPlayer, whose position moves, so the episode's is written back
        startSignedIn("demo", "demo123");
        recordMessages();
        ListView groups = activity.channelPanel.groupList;
        // Row position 2 is News, because the group rows are sorted by id: -5 favourites, -3 all,
        // then 1 News. The view passed is the row tagged 1.
        groups.performItemClick(groups.findViewWithTag(1), 2, 0); // News
        run(0.5);
        ListView channels = activity.channelPanel.channelList;
        // Playing the first News channel, News One (chid 101), adds a live history entry.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        activity.vodRadioButton.requestFocus();
        assertTrue(runUntil(() -> ChannelStore.channelMap != null, 10));
        // Opens the detail dialog of title 204 and clicks its second episode. The test then waits
        // until the ExoPlayer is past one second, so that a position above zero exists to be
        // written back.
        ChannelDialog dialog = new ChannelDialog(activity).setChannel(ChannelStore.channelMap.get(204));
        dialog.show();
        run(0.3);
        dialog.episodeList.getChildAt(1).performClick();
        assertTrue(runUntil(() -> SopCast.exoPlayer.getCurrentPosition() > 1000, 10));
        // Playing the second News channel also puts it at the front of the live history, ahead of
        // News One.
        channels.performItemClick(channels.getChildAt(1), 1, 0); // stops the episode
        run(0.3);

        HistoryFragment history = openHistory();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // Newest first: the channel played last leads. Names carry their number prefix.
        assertEquals(Arrays.asList("2.News Two", "1.News One"), shown(history.liveRecyclerView, R.id.history_name));
        // Row 1, News One (chid 101), shows the programme the EPG lists as current.
        assertEquals(EpgData.getCurrentProgramName(101), shown(history.liveRecyclerView, R.id.program_now).get(1));
        assertEquals(Arrays.asList("The Island"), shown(history.vodRecyclerView, R.id.history_name));
        String position = shown(history.vodRecyclerView, R.id.program_now).get(0);
        // The position line is "mm:ss" followed by the episode name. The regex requires the
        // minutes to be 00, and ruling out "00:00" proves that at least one second was written
        // back.
        assertTrue(position, position.matches("00:\\d\\d Episode 2") && !position.startsWith("00:00"));

        messages.clear();
        // Clicking row 1 replays chid 101. Message 80 carries its chid, name and URL, the player
        // gets the same URL, and the replay moves 101 to the front of the live history.
        history.liveRecyclerView.getChildAt(1).performClick();
        run(0.3);
        Bundle play = lastMessage(80).getData();
        assertEquals(101, play.getInt("chid"));
        assertEquals("1.News One", play.getString("name"));
        assertEquals("http://media.standin.example/media/live/101.m3u8", play.getString("url"));
        assertEquals(play.getString("url"), SopCast.getCurrentVideoPath(activity));
        assertEquals(101, SopCast.history.getLiveHistory().get(0).chid);
    }

    @Test
    public void theTabDropsWhatTheCatalogueLacksAndAdultTitlesWhileLockedAndClearDataEmptiesIt() {
        startSignedIn("demo", "demo123");
        activity.vodRadioButton.requestFocus();
        assertTrue(runUntil(() -> ChannelStore.channelMap != null && EpgData.epgCache.getEpgList(101) != null, 10));
        // The first EPG entry of chid 101 supplies a programme id the EPG knows. The catch-up
        // entry built on it is kept, while the one with subId "gone" is dropped.
        String programme = EpgData.epgCache.getEpgList(101).get(0).getId();
        // Live entries: a valid one, an unknown chid 999, the adult channel 106, a valid catch-up
        // entry and a catch-up entry with an unknown programme.
        for (HistoryBean bean : Arrays.asList(bean(ListType.BSLIVE, 101, "", "live"), bean(ListType.BSLIVE, 999, "", "gone channel"),
                bean(ListType.BSLIVE, 106, "", "adult channel"), bean(ListType.BSPALYBACK, 101, programme, "catch-up"),
                bean(ListType.BSPALYBACK, 101, "gone", "gone programme")))
            SopCast.history.addLiveHistory(bean);
        // VOD entries: a valid BSVOD entry, a valid STATIC episode, source 99 and title 299 (both
        // unknown to the catalogue), and the adult title 206.
        for (HistoryBean bean : Arrays.asList(bean(ListType.BSVOD, 204, "5", "vod"), bean(ListType.STATIC, 205, "8", "episode"),
                bean(ListType.BSVOD, 204, "99", "gone source"), bean(ListType.BSVOD, 299, "1", "gone title"),
                bean(ListType.STATIC, 206, "9", "adult title")))
            SopCast.history.addVodHistory(bean);

        SopCast.parentalUnlocked = false;
        HistoryFragment history = openHistory();
        // Each add puts its entry at the front, so the entries that survive show in reverse order
        // of adding.
        assertEquals(Arrays.asList("catch-up", "live"), shown(history.liveRecyclerView, R.id.history_name));
        assertEquals(Arrays.asList("episode", "vod"), shown(history.vodRecyclerView, R.id.history_name));
        SopCast.parentalUnlocked = true;
        // parentalUnlocked is static, so the finally block puts the lock back even when an
        // assertion fails. Without it, later tests could see the lock open.
        try {
            history = openHistory();
            assertEquals(Arrays.asList("catch-up", "adult channel", "live"), shown(history.liveRecyclerView, R.id.history_name));
            assertEquals(Arrays.asList("adult title", "episode", "vod"), shown(history.vodRecyclerView, R.id.history_name));
        } finally {
            SopCast.parentalUnlocked = false;
        }

        history.historyContainerView.performClick(); // the settings' clear-data
        run(0.3);
        // After the clear, both empty layouts show, and a newly built HistoryManager also reports
        // no live entries.
        history = openHistory();
        assertEquals(View.VISIBLE, history.liveEmptyLayout.getVisibility());
        assertEquals(View.VISIBLE, history.vodEmptyLayout.getVisibility());
        assertEquals(0, new HistoryManager(activity).getLiveHistory().size());
    }

    @Test
    public void downMovesTheVodRowByFiveAndHeldSelectPlaysNothing() {
        startSignedIn("demo", "demo123");
        assertTrue(runUntil(() -> ChannelStore.channelMap != null, 10));
        // Six entries give the VOD row enough items for the down key. One DPAD_DOWN must leave
        // selectedItem at 5 and the focus inside the history container.
        for (int i = 0; i < 6; i++)
            SopCast.history.addVodHistory(bean(ListType.BSVOD, 204, "4", "vod " + i));
        HistoryFragment history = openHistory();
        RecyclerView vod = history.vodRecyclerView;
        vod.requestFocus();
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(5, history.vodAdapter.selectedItem);
        assertTrue(HistoryFragment.historyContainer.hasFocus());

        recordMessages();
        vod.requestFocus();
        // While select is held, no play message 80 may be sent. A plain press and release of
        // DPAD_CENTER afterwards must send one.
        holdSelect(vod);
        run(0.3);
        assertNull(lastMessage(80));
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        run(0.3);
        assertNotNull(lastMessage(80));
    }

    @Test
    public void theQueuesDropTheOldestAtTheirCapacitiesAndSurviveARestart() {
        start();
        // 101 live entries against a cap of 100: chid 1, the oldest, is dropped, which leaves 101
        // at index 0 down to 2 at index 99.
        for (int chid = 1; chid <= 101; chid++)
            SopCast.history.addLiveHistory(bean(ListType.BSLIVE, chid, "", "live"));
        // offer() fills the static vodHistory queue with 999 entries without going through
        // addVodHistory. The two adds that follow go through the manager and bring the count to
        // 1001. The queue then holds 1000 entries, having dropped chid 1, with 1001 at index 0 and
        // 2 at index 999.
        for (int chid = 1; chid < 1000; chid++)
            HistoryManager.vodHistory.offer(bean(ListType.BSVOD, chid, "1", "vod"));
        SopCast.history.addVodHistory(bean(ListType.BSVOD, 1000, "1", "vod"));
        SopCast.history.addVodHistory(bean(ListType.BSVOD, 1001, "1", "vod"));

        // A new HistoryManager reads the entries back, which is how this test checks that they
        // survive a restart.
        HistoryManager restarted = new HistoryManager(activity);
        List<HistoryBean> live = restarted.getLiveHistory(), vod = restarted.getVodHistory();
        assertEquals(100, live.size());
        assertEquals(101, live.get(0).chid);
        assertEquals(2, live.get(99).chid);
        assertEquals(1000, vod.size());
        assertEquals(1001, vod.get(0).chid);
        assertEquals(2, vod.get(999).chid);
        // getLastHistory looks an entry up by chid together with subId.
        assertEquals(1001, HistoryManager.getLastHistory(1001, "1").chid);
    }
}
