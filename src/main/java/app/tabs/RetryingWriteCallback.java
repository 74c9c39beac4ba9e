/*
 * Relays the outcome of one chunk write to the SplitWriter in holder when type is 0. An error is
 * passed on with a prefixed message and a success with the returned value, and then message 51 is
 * queued on the SplitWriter's handler after timeoutMillis if useTimeout is set. Any other type
 * ignores both results.
 */
package app.tabs;

import android.os.Handler;

/**
 * Forwards the result of a single chunk write to the owning {@link SplitWriter}.
 */
public final class RetryingWriteCallback extends WriteCallback {
    public final int type;
    public final  Object holder;
    public RetryingWriteCallback(int type, Object holder) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onError(WriteException error) {
        switch (this.type) {
            case 0:
                SplitWriter splitWriter = (SplitWriter) this.holder;
                if (splitWriter.callback != null) {
                    // The incoming message is kept after the prefix. A null SplitWriter callback
                    // skips the report but not the scheduling of message 51.
                    splitWriter.callback.onError(new WriteException("exception occur while writing: " + error.message));
                }
                if (splitWriter.useTimeout) {
                    Handler handler = splitWriter.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(51), splitWriter.timeoutMillis);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(byte[] value) {
        switch (this.type) {
            case 0:
                SplitWriter splitWriter = (SplitWriter) this.holder;
                if (splitWriter.callback != null) {
                    splitWriter.callback.onSuccess(value);
                }

                // Success and error queue message 51 the same way, so useTimeout alone decides
                // whether this callback schedules anything on the SplitWriter's handler.
                if (splitWriter.useTimeout) {
                    Handler handler = splitWriter.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(51), splitWriter.timeoutMillis);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
