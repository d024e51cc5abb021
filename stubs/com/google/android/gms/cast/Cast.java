/*
 * Stand-in for the Cast SDK's Cast entry points (com.google.android.gms.cast; the support-library
 * era SDK is not served, and the receiver is a device): launching the receiver application on a
 * connected client gives a new session, and the media channel of a RemoteMediaPlayer is attached
 * to it by namespace.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Cast {
    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";

    public static final Api<CastOptions> API = new Api<>("Cast.API");

    public static final CastApi CastApi = new CastApi();

    private Cast() {
    }

    public abstract static class Listener {
        public void onApplicationDisconnected(int statusCode) {
        }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult extends Result {
        String getSessionId();
    }

    public static final class CastOptions {
        final CastDevice mCastDevice;
        final Listener mListener;

        private CastOptions(CastDevice castDevice, Listener listener) {
            mCastDevice = castDevice;
            mListener = listener;
        }

        public static Builder builder(CastDevice castDevice, Listener listener) {
            return new Builder(castDevice, listener);
        }

        public static final class Builder {
            private final CastDevice mCastDevice;
            private final Listener mListener;

            Builder(CastDevice castDevice, Listener listener) {
                if (castDevice == null) {
                    throw new NullPointerException("CastDevice parameter cannot be null");
                }
                mCastDevice = castDevice;
                mListener = listener;
            }

            public CastOptions build() {
                return new CastOptions(mCastDevice, mListener);
            }
        }
    }

    public static class CastApi {
        private final Map<String, MessageReceivedCallback> mChannels = new HashMap<>();

        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId,
                                                                            boolean relaunchIfRunning) {
            // Resolves at once and ignores relaunchIfRunning, whereas the library completes the
            // result only after the receiver replies. The status is 0, or 2000 when the client is
            // not connected or the id is null.
            final Status status = client.isConnected() && applicationId != null
                    ? new Status(0) : new Status(2000, "Not connected");
            final String sessionId = status.isSuccess() ? UUID.randomUUID().toString() : null;
            return new ImmediatePendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult() {
                @Override
                public String getSessionId() {
                    return sessionId;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }

        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            mChannels.put(namespace, callbacks);
            if (callbacks instanceof RemoteMediaPlayer) {
                ((RemoteMediaPlayer) callbacks).attach();
            }
        }

        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
            MessageReceivedCallback callbacks = mChannels.remove(namespace);
            if (callbacks instanceof RemoteMediaPlayer) {
                ((RemoteMediaPlayer) callbacks).detach();
            }
        }

        /**
         * The client and session id are ignored and success is returned at once, whereas the
         * library asks the receiver to stop that session. Detached channels stay in mChannels.
         */
        public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            for (MessageReceivedCallback callbacks : mChannels.values()) {
                if (callbacks instanceof RemoteMediaPlayer) {
                    ((RemoteMediaPlayer) callbacks).detach();
                }
            }
            return new ImmediatePendingResult<>(new Status(0));
        }
    }
}
