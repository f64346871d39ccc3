// Stand-in for RxErrorHandler (me.jessyan:rxerrorhandler, not served by the registry): holds the context and
// the ResponseErrorListener that ErrorHandleSubscriber hands errors to.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * build throws IllegalStateException unless both context and listener are set; handleError passes
 * each throwable, with that context, to the listener.
 */
public final class RxErrorHandler {
    private final Context context;
    private final ResponseErrorListener listener;

    private RxErrorHandler(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void handleError(Throwable t) {
        listener.handleResponseError(context, t);
    }

    public static final class Builder {
        private Context context;
        private ResponseErrorListener listener;

        private Builder() {
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.listener = listener;
            return this;
        }

        public RxErrorHandler build() {
            if (context == null) throw new IllegalStateException("Context is required");
            if (listener == null) throw new IllegalStateException("ResponseErrorListener is required");
            return new RxErrorHandler(this);
        }
    }
}
