/*
 * Holds the programme list of one channel under its chid, and each entry is a plain bean whose
 * times stay unparsed strings.
 */
package org.sopcast.android.beans;

import java.util.List;

/** The programmes of one channel. */
public class EpgBeans {
    private int chid;
    private List<EpgBean> epg;

    public int getChid() { return chid; }
    public void setChid(int chid) { this.chid = chid; }
    public List<EpgBean> getEpg() { return epg; }
    public void setEpg(List<EpgBean> epg) { this.epg = epg; }

    public static class EpgBean {
        private String id;
        private String name;
        // "yyyy-MM-dd HH:mm:ss"
        private String start;
        /**
         * Uses the same text format as start, so both parse with one pattern; an end earlier than
         * its start is not rejected here.
         */
        private String end;
        // Empty when the programme cannot be played back
        private String playbackUrl;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getStart() { return start; }
        public void setStart(String start) { this.start = start; }
        public String getEnd() { return end; }
        public void setEnd(String end) { this.end = end; }
        /**
         * Test for empty text rather than only for null, since empty means no playback, while a
         * field that was never set is still null.
         */
        public String getPlaybackUrl() { return playbackUrl; }
        public void setPlaybackUrl(String playbackUrl) { this.playbackUrl = playbackUrl; }
    }
}
