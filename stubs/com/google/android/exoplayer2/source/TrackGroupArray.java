// Stand-in for ExoPlayer's track groups under the callers' member names: b is the number of groups, a(i) a group,
// whose a(i) is a format with the id a, the mime type i and the language A.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int b;
    private final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
        this.b = groups.length;
    }

    public TrackGroup a(int index) {
        return groups[index];
    }

    public static final class TrackGroup {
        private final Format[] formats;

        public TrackGroup(Format... formats) {
            this.formats = formats;
        }

        public Format a(int index) {
            return formats[index];
        }
    }

    public static final class Format {
        public final String a;
        public final String i;
        public final String A;

        public Format(String id, String sampleMimeType, String language) {
            this.a = id;
            this.i = sampleMimeType;
            this.A = language;
        }
    }
}
