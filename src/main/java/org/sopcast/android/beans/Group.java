package org.sopcast.android.beans;

import java.util.ArrayList;
import java.util.List;

/** A group of channels built by the app from the channels' own group lists. */
public class Group {
    public int id;
    public String name;
    public int type;
    public boolean restrictedAccess;
    /**
     * Starts as an empty list, so a new group can take channels at once.
     */
    public List<ChannelBean> channnels = new ArrayList<>();

    public Group(int id, String name, int type, boolean restrictedAccess) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.restrictedAccess = restrictedAccess;
    }
}
