package app.auth;

import app.player.channel.util.CommonUtil;

import com.studio.pandabin.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sopcast.android.SopApplication;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

/**
 * The VOD catalogue, started by new ChannelStore().loadVodChannels(). Group ids: -10 every title outside the
 * restricted groups (the search source), -5 favourites (chids kept in the prefs under FAVORITES_KEY), -1 the titles
 * that name no category, and the server's categories (ids >= 0).
 */
public class ChannelStore {

    public static final String FAVORITES_KEY = "SP_FAV_VOD_CHANNEL";
    public static List<ChannelBean> vodList;
    public static Map<Integer, ChannelBean> channelMap;
    public static Map<Integer, ChannelBean> channels;
    public static Map<Integer, Group> groups;
    public static Map<Integer, Group> groupMap;
    // Chids as text; callers change it, then call save()
    public static Set<String> favorites = new HashSet<>();

    public ChannelStore() {
        // Replaces the static set, so every new ChannelStore rereads the favourites from the
        // prefs.
        favorites = CommonUtil.getStringSet(FAVORITES_KEY);
    }

    public void loadVodChannels() {
        String url = AuthManager.getUrlFor(AuthManager.Endpoint.VOD_CHANNEL);
        if (!url.equals("")) {
            new VodChannelFetcher(this, url).start();
        }
    }

    public static void onVodChannelData(ChannelStore store, String json) {
        // Parsing runs on its own thread; unlike the live list, the raw json is not kept.
        new VodParseThread(store, json).start();
    }

    public static void processVodList() {
        Map<Integer, ChannelBean> byChid = new HashMap<>();
        Map<Integer, Group> grouped = new HashMap<>();
        Group all = new Group(-10, SopApplication.instance.getString(R.string.group_all), -10, false);
        Group other = new Group(-1, SopApplication.instance.getString(R.string.group_other), -1, false);
        for (ChannelBean channel : vodList) {
            byChid.put(channel.getChid(), channel);
            // A title without categories goes to -1 and, being in no restricted group, also to
            // -10.
            if (channel.getGroups() == null || channel.getGroups().isEmpty())
                other.channnels.add(channel);
            // Grouping is shared with the live list, so restricted categories keep titles out of
            // -10 the same way.
            if (!ChannelData.addToGroups(channel, grouped))
                all.channnels.add(channel);
        }
        // Put after the loop, so a server category with id -10, -1 or -5 is replaced rather than
        // merged.
        grouped.put(-10, all);
        grouped.put(-1, other);
        grouped.put(-5, ChannelData.favoriteGroup(vodList, favorites));
        channelMap = channels = byChid;
        // groups and groupMap name one map, as do channelMap and channels.
        groups = groupMap = grouped;
    }

    // Stores the favourites and rebuilds group -5 at once, in catalogue order
    public static void save() {
        CommonUtil.putStringSet(FAVORITES_KEY, favorites);
        if (groups != null)
            groups.put(-5, ChannelData.favoriteGroup(vodList, favorites));
    }

    public static void clear() {
        favorites.clear();
        save();
    }
}
