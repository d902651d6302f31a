package org.sopcast.android.beans;

public class UpdateInfo {
    /**
     * A newer release is optional unless the running version is at or below incompatibleVersion.
     */
    public ReleaseBean release;
    // Versions up to this one must update; no "later" is offered to them
    public int incompatibleVersion;

    public static class ReleaseBean {
        public String url;
        public String versionName;
        public int versionCode;
        public String changeLog;
    }
}
