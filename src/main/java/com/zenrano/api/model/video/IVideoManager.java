package com.zenrano.api.model.video;

/**
 * This interface handles state for the playback of the VideoList and is intended to be a boundary
 * between the view and the model layers.
 */
public interface IVideoManager {

    /**
     * When the view finishes initializing, this method will be called enabling the
     * video manager to initialize the exact state the user should be in.
     * @param initialState - see {@link com.zenrano.api.model.video.IVideoManager.InitialState}
     */
    void create(InitialState initialState);

    /**
     * A video should be loaded after create is called or after a request to unpause is made.
     */
    void start();

    /**
     * The view requested to destroy this object.
     */
    void destroy();

    /**
     * Pause was called by lifecycle or if the user explicitly paused the app. The view has
     * likely destroyed its video and the model should maintain the playtime of the current
     * position of the video. This way, if resume is called, the video can be reloaded and
     * start from its paused location.
     */
    void pause();

    /**
     * Resume was called by lifecycle or the user unpaused the app.
     * The view should deliver video that can start from its last played position.
     */
    void resume();

    /**
     * If the user is buffering a video, the manager should invalidate any previous
     * videos requested and only update the state with the current video. Order of video
     * arrival should not matter.
     */
    void nextVideo();

    void previousVideo();

    /**
     * This should be called during the views onStop().
     * It is VERY IMPORTANT that it is only called here otherwise the model and view
     * can hold a strong reference to each other. This call signifies that lifecycle of the view
     * and thus the model are over. If lifecycle is active again, create will be called.
     */
    void stop();
    void setListener(VideoListener listener);

    /**
     * A new load call has occurred. If its from a buffer, the view should make sure the
     * video called in is the current video in the state. Any old video intended to be
     * merged is ignored.
     *
     * Duration Sid + Prefix belong to Uplynk.
     */
    public interface VideoListener {
        void loadedVideo(Video video);
    }

    /**
     * Immutable launch parameters. Build them through create, which replaces a null category with
     * an empty string.
     */
    class InitialState {
        public final String category;
        public final int startIndex;
        public final boolean fromSplash;
        public final boolean deepLinked;
        public final int initialId;
        /**
         * deepLinked comes before fromSplash here and in create, which is the reverse of the field
         * order. Both are booleans, so swapping them still compiles.
         */
        private InitialState(String category, int initialStoryId, int startIndex, boolean deepLinked, boolean fromSplash) {
            this.category = category;
            this.initialId = initialStoryId;
            this.startIndex = startIndex;
            this.fromSplash = fromSplash;
            this.deepLinked = deepLinked;
        }

        public static InitialState create(String category, int initialStoryId, int startIndex, boolean deepLinked, boolean fromSplash) {
            // From here on, category is never null, so readers can compare it directly.
            if (category == null)
                category = "";
            return new InitialState(category, initialStoryId, startIndex, deepLinked, fromSplash);
        }
    }
}
