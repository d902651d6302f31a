/*
 * Checks the plain start path: signing in as demo gives auth code 0, the live menu is shown on the
 * channel page with its tab checked, group -3 exists and the group list has more than two entries.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.auth.AuthManager;
import app.auth.ChannelData;
import app.player.channel.AuthKeys;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startsSignsInAndShowsTheLiveMenu() {
        startSignedIn("demo", "demo123");
        assertEquals(0, AuthManager.authInfo.code);
        assertTrue(SopCast.menuShown);
        assertEquals(AuthKeys.channelPageIndex, activity.viewPager.getCurrentItem());
        assertTrue(SopCast.menuRadioButton.isChecked());
        assertTrue(ChannelData.groups.containsKey(-3));
        assertTrue(activity.channelPanel.groupList.getCount() > 2);
    }
}
