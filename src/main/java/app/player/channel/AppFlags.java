/*
 * Static, changeable switches for VOD, opening the user page and hiding the history tab.
 */
package app.player.channel;

public class AppFlags {
    public static boolean vodEnabled = true;
    public static boolean openUserPage = true;
    public static boolean hideHistoryTab = false;
}
