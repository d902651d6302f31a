/*
 * Keeps live and VOD viewing history in two static BoundedQueue fields that are shared by every
 * instance. The constructor restores them from SopCast.cache or creates new ones. Each add writes
 * the whole queue back to the cache. Readers get the entries in the reverse of toArray order.
 */
package app.auth;

import android.content.Context;

import app.player.channel.StringDecoder;
import app.player.channel.util.BoundedQueue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.HistoryBean;

public class HistoryManager {

    public static final String logTag = "BSHistory";

    /**
     * Stays null until an instance is constructed, which is why getLastHistory checks for null.
     */
    public static BoundedQueue<HistoryBean> liveHistory;

    public static BoundedQueue<HistoryBean> vodHistory;

    public HistoryManager(Context con) {
        // The stored object is cast without a check, so it must have been written by this class.
        Object obj = SopCast.cache.getAsObject("liveHistory");
        if (obj != null)
            liveHistory = (BoundedQueue<HistoryBean>) obj;
        else
            liveHistory = new BoundedQueue<>(100);
        Object obj2 = SopCast.cache.getAsObject("vodHistory");
        if (obj2 != null)
            vodHistory = (BoundedQueue<HistoryBean>) obj2;
        else
            vodHistory = new BoundedQueue<>(1000);
    }


    public void addLiveHistory(HistoryBean obj) {
        liveHistory.offer(obj);
        // The lifetime is 60*60*24*365*10 = 315,360,000 seconds, or ten 365-day years, which still
        // fits in an int.
        SopCast.cache.put("liveHistory", liveHistory, 60 * 60 * 24 * 365 * 10);
    }

    public void addVodHistory(HistoryBean obj) {
        vodHistory.offer(obj);
        SopCast.cache.put("vodHistory", vodHistory, 60 * 60 * 24 * 365 * 10);
    }

    public List<HistoryBean> getLiveHistory() {
        return reverseToList(liveHistory.toArray());
    }

    public List<HistoryBean> getVodHistory() {
        return reverseToList(vodHistory.toArray());
    }


    public void saveHistory() {
        StringDecoder.a("FgAUBDBJBwJNBxYcTR8=");
        SopCast.cache.put("liveHistory", liveHistory, 60 * 60 * 24 * 365 * 10);
        SopCast.cache.put("vodHistory", vodHistory, 60 * 60 * 24 * 365 * 10);
    }

    public static <T> List<T> reverseToList(Object[] a) {
        // Arrays.asList returns a fixed-size list backed by the array, so the reverse happens in
        // place on the copy that toArray returned.
        List list = Arrays.asList(a);
        Collections.reverse(list);
        return list;
    }

    public static HistoryBean getLastHistory(int chid, String subId) {
        if (vodHistory == null)
            return null;
        // The search runs from the end of toArray order, so when several entries match, the one
        // nearest that end is returned. If nothing matches, the result is null.
        List<HistoryBean> vods = reverseToList(vodHistory.toArray());
        for (HistoryBean history : vods) {
            if (history.chid == chid && history.subId.equals(subId)) {
                return history;
            }
        }
        return null;
    }

}
