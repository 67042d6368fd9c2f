// Stand-in for the remote-control SDK's video description (the SDK is not served).
package com.torvizo.sdk.video;

public class VideoInfo {

    public enum Kind {
        LIVE(0), VOD(1);

        private final int code;

        Kind(int code) {
            this.code = code;
        }

        /** Null for a code the SDK does not know. */
        public static Kind fromCode(int code) {
            for (Kind kind : values()) {
                if (kind.code == code) {
                    return kind;
                }
            }
            return null;
        }
    }
}
