/*
 * Stand-in for the Cast SDK's MediaInfo (com.google.android.gms.cast): what a receiver loads. The
 * stand-in receiver plays by content id alone; type, stream type and metadata are accepted, not
 * kept.
 */
package com.google.android.gms.cast;

public final class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String mContentId;

    private MediaInfo(String contentId) {
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public static class Builder {
        private final MediaInfo mMediaInfo;

        public Builder(String contentId) {
            if (contentId == null || contentId.isEmpty()) {
                throw new IllegalArgumentException("content ID cannot be empty");
            }
            mMediaInfo = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            return this;
        }

        public MediaInfo build() {
            return mMediaInfo;
        }
    }
}
