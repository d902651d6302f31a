package app.auth;

import app.player.channel.ChannelConfig;
import app.player.channel.util.CommonUtil;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.EpgBeans;

/**
 * The programmes of each channel by chid, started by new EpgData().load(). epgMap, epgCache and epgs name the one
 * map last loaded; a channel with epgSameAs is looked up under that chid by its callers.
 */
public class EpgData extends HashMap<Integer, List<EpgBeans.EpgBean>> {

    public static EpgData epgMap = new EpgData();
    /**
     * All three names start as the same empty map and are reassigned together in loadEpg.
     */
    public static EpgData epgCache = epgMap;
    public static EpgData epgs = epgMap;

    public void load() {
        String url = AuthManager.getUrlFor(AuthManager.Endpoint.EPG);
        if (!url.equals("")) {
            new EpgHolder(this, url).start();
        }
    }

    public static void loadEpg(EpgData target, String json) {
        try {
            // If parsing throws, target is left empty or partly filled and the three names are not
            // reassigned.
            target.clear();
            for (EpgBeans beans : JSON.parseArray(json, EpgBeans.class)) {
                // A repeated chid keeps the programmes of the later entry.
                target.put(beans.getChid(), beans.getEpg());
            }
            epgMap = epgCache = epgs = target;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // EpgCallback already sent message 30 when menusBeforeEpg is set
        if (!ChannelConfig.menusBeforeEpg)
            SopCast.handler.sendEmptyMessage(30);
    }

    public List<EpgBeans.EpgBean> getEpgList(Integer chid) {
        return get(chid);
    }

    public List<EpgBeans.EpgBean> getEpgs(Integer chid) {
        // Never returns null: a channel without programmes gets a new empty list.
        return get(chid) != null ? get(chid) : new ArrayList<>();
    }

    // The programme on air now by the server's clock, or ""
    public static String getCurrentProgramName(int chid) {
        List<EpgBeans.EpgBean> list = epgMap.get(chid);
        if (list == null)
            return "";
        // A new format on each call; SimpleDateFormat instances are not safe to share across
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Moves the device clock to the server's, e.g. offset +30000 ms turns device 10:00:00 into
        // 10:00:30.
        long now = System.currentTimeMillis() + CommonUtil.timeOffset;
        try {
            for (EpgBeans.EpgBean epg : list) {
                // Start inclusive, end exclusive: when one programme ends at 21:00 and the next
                // starts then, only the next matches.
                if (format.parse(epg.getStart()).getTime() <= now && now < format.parse(epg.getEnd()).getTime())
                    return epg.getName();
            }
        } catch (ParseException e) {
            // One badly formatted time stops the search, and "" is returned.
            e.printStackTrace();
        }
        return "";
    }
}
