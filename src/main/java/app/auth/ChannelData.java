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
 * The live channel list, started by new ChannelData().loadChannels(). Group ids: the server's own (from each
 * channel's groups), -5 favourites (chids kept in the prefs under FAVORITES_KEY), -3 every channel outside the
 * restricted groups. The maps are rebuilt off the main thread and then assigned, so readers see whole maps.
 */
public class ChannelData {

    public static final String FAVORITES_KEY = "SP_FAV_CHANNEL";
    public static List<ChannelBean> channelList;
    public static Map<Integer, ChannelBean> channelMap;
    public static Map<Integer, ChannelBean> channels;
    public static Map<Integer, ChannelBean> channelsBySid;
    public static HashMap<Integer, Group> groups;
    public static Map<Integer, Group> types;
    public static String cache;
    // Chids as text; callers change it, then call save()
    public static Set<String> favorites = new HashSet<>();

    public ChannelData() {
        // Replaces the static set, so every new ChannelData rereads the favourites from the prefs.
        favorites = CommonUtil.getStringSet(FAVORITES_KEY);
    }

    public void loadChannels() {
        String url = AuthManager.getUrlFor(AuthManager.Endpoint.CHANNEL);
        // With an empty url nothing is fetched and the current maps stay as they are.
        if (!url.equals("")) {
            new ChannelRequest(this, url).start();
        }
    }

    public static void parseChannels(ChannelData channelData, String json) {
        cache = json;
        new ChannelParseThread(channelData, json).start();
    }

    public static void processChannels() {
        Map<Integer, ChannelBean> byChid = new HashMap<>();
        Map<Integer, ChannelBean> bySid = new HashMap<>();
        HashMap<Integer, Group> grouped = new HashMap<>();
        // Group -3 also takes channels that name no group at all, since they are in no restricted
        // group.
        Group all = new Group(-3, SopApplication.instance.getString(R.string.group_all), -3, false);
        for (ChannelBean channel : channelList) {
            byChid.put(channel.getChid(), channel);
            // Only a positive sid gets a number lookup; channels with sid 0 or less are left out
            // of channelsBySid.
            if (channel.getSid() > 0)
                bySid.put(channel.getSid(), channel);
            // A channel in any restricted group stays out of group -3.
            if (!addToGroups(channel, grouped))
                all.channnels.add(channel);
        }
        // Put after the loop, so a server group with id -3 or -5 is replaced rather than merged.
        grouped.put(-3, all);
        grouped.put(-5, favoriteGroup(channelList, favorites));
        // channelMap and channels name one map, as do groups and types.
        channelMap = channels = byChid;
        channelsBySid = bySid;
        groups = grouped;
        types = grouped;
    }

    // Adds the channel to each group it names; true when one of them is restricted
    static boolean addToGroups(ChannelBean channel, Map<Integer, Group> grouped) {
        boolean restricted = false;
        if (channel.getGroups() != null) {
            for (ChannelBean.GroupsBean g : channel.getGroups()) {
                // The first channel naming a group id fixes its name, type and restriction; later
                // channels only add themselves.
                grouped.computeIfAbsent(g.getId(), id -> new Group(id, g.getName(), g.getType(), g.isRestricted()))
                        .channnels.add(channel);
                // The loop keeps going after a restricted group, so the channel still joins every
                // group it names.
                restricted |= g.isRestricted();
            }
        }
        return restricted;
    }

    static Group favoriteGroup(List<ChannelBean> list, Set<String> favorites) {
        Group fav = new Group(-5, SopApplication.instance.getString(R.string.group_favorites), -5, false);
        for (ChannelBean channel : list) {
            // Favourites are kept as text, so the chid is compared as a string; the group follows
            // list order, not the order of adding.
            if (favorites.contains("" + channel.getChid()))
                fav.channnels.add(channel);
        }
        return fav;
    }

    // Stores the favourites and rebuilds group -5 in channel-list order
    public static void save() {
        CommonUtil.putStringSet(FAVORITES_KEY, favorites);
        // Before the first processChannels there is no group map to update, but the set is still
        // stored.
        if (groups != null)
            groups.put(-5, favoriteGroup(channelList, favorites));
    }

    // "Clear data": the favourites go; the channel list stays
    public static void clear() {
        favorites.clear();
        save();
    }
}
