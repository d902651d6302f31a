/*
 * Holds one channel record as plain fields behind getters and setters, with nested holders for its
 * name, logo image, group memberships and sources, and for each source its subtitles. Nothing is
 * checked or copied: each setter stores the reference it is given and each getter hands that same
 * reference back, so a caller that changes a returned list changes the bean. Fields never set keep
 * Java defaults (null for objects and lists, 0 or false for the rest), so readers must handle
 * null.
 */
package org.sopcast.android.beans;

import java.util.List;

/** A live channel or a VOD title; for VOD the sources are its episodes. */
public class ChannelBean {
    private int chid;
    private int sid;
    private NameBean name;
    private LogoBean logo;
    private int level;
    private int epgSameAs;
    private String search;
    /**
     * Each entry carries the same four values the Group constructor takes (id, name, type and a
     * restricted flag), so a Group can be built straight from these entries.
     */
    private List<GroupsBean> groups;
    private List<SourcesBean> sources;

    public int getChid() { return chid; }
    public void setChid(int chid) { this.chid = chid; }
    public int getSid() { return sid; }
    public void setSid(int sid) { this.sid = sid; }
    public NameBean getName() { return name; }
    public void setName(NameBean name) { this.name = name; }
    /**
     * The image text is reached only through logo, then image, then big, and any link in that
     * chain can be null, so each step needs a check.
     */
    public LogoBean getLogo() { return logo; }
    public void setLogo(LogoBean logo) { this.logo = logo; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getEpgSameAs() { return epgSameAs; }
    public void setEpgSameAs(int epgSameAs) { this.epgSameAs = epgSameAs; }
    public String getSearch() { return search; }
    public void setSearch(String search) { this.search = search; }
    public List<GroupsBean> getGroups() { return groups; }
    public void setGroups(List<GroupsBean> groups) { this.groups = groups; }
    /**
     * Returns the stored list itself, which may be null or empty, so a caller that indexes into it
     * must check first.
     */
    public List<SourcesBean> getSources() { return sources; }
    public void setSources(List<SourcesBean> sources) { this.sources = sources; }

    public static class NameBean {
        private String init;

        public String getInit() { return init; }
        public void setInit(String init) { this.init = init; }
    }

    public static class LogoBean {
        private ImageBean image;

        public ImageBean getImage() { return image; }
        public void setImage(ImageBean image) { this.image = image; }

        public static class ImageBean {
            private String big;

            public String getBig() { return big; }
            public void setBig(String big) { this.big = big; }
        }
    }

    public static class GroupsBean {
        private int id;
        private String name;
        private int type;
        private boolean restricted;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public boolean isRestricted() { return restricted; }
        public void setRestricted(boolean restricted) { this.restricted = restricted; }
    }

    public static class SourcesBean {
        private int id;
        private String address;
        private String subTitle;
        // Seconds
        private int duration;
        private List<SubtitlesBean> subtitles;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getSubTitle() { return subTitle; }
        public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
        /**
         * The value is in seconds, while HistoryBean.lastPosition is in ms, so multiply by 1000
         * before comparing the two; for example 90 s becomes 90000 ms.
         */
        public int getDuration() { return duration; }
        public void setDuration(int duration) { this.duration = duration; }
        public List<SubtitlesBean> getSubtitles() { return subtitles; }
        public void setSubtitles(List<SubtitlesBean> subtitles) { this.subtitles = subtitles; }

        /**
         * Each subtitle is three plain strings, and none of them is parsed or checked here, so the
         * url stays exactly as it was set.
         */
        public static class SubtitlesBean {
            private String code;
            private String type;
            private String url;

            public String getCode() { return code; }
            public void setCode(String code) { this.code = code; }
            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }
}
