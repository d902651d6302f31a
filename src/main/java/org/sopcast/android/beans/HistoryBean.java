package org.sopcast.android.beans;

import java.io.Serializable;
import java.util.Date;

import app.player.channel.AppTypes;

/** One visit of a live channel, catch-up programme or VOD episode. */
public class HistoryBean implements Serializable {
    /**
     * Fixed, so histories saved earlier still read back after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;
    public int chid;
    // EPG id of a programme, or source id of an episode
    public String subId = "";
    public AppTypes.ListType type;
    public String name;
    public String subTitle;
    public Date date;
    // Last play position of a VOD episode, in ms
    public int lastPosition;
}
