package app.player.channel;

/** The list and menu types shared by the menus, the history and the play requests. */
public interface AppTypes {

    /**
     * The same four names as PlayerConstants.VideoType, in a separate enum.
     */
    enum ListType {BSLIVE, BSPALYBACK, BSVOD, STATIC}

    /**
     * The menu type tells which list is the active one.
     */
    enum MenuType {GROUP, CHANNEL, EPG, VOD_GROUP, VOD_CHANNEL, HISTORY}
}
