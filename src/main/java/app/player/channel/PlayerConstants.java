/*
 * Holds the video types, the same four names as AppTypes.ListType.
 */
package app.player.channel;

public class PlayerConstants {

    public enum VideoType {BSLIVE, BSPALYBACK, BSVOD, STATIC}
}
