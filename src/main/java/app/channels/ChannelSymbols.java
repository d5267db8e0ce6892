/*
 * Holds one shared marker object for each channel outcome: empty, offer success or failure, poll
 * or enqueue failure, and close handler invoked. Each marker is created once when the class loads,
 * so every use sees the same instance.
 */
package app.channels;

import kotlinx.coroutines.internal.Symbol;

public abstract class ChannelSymbols {
    public static final Symbol emptySymbol;
    public static final Symbol enqueueFailed;
    public static final Symbol offerFailed;
    public static final Symbol offerSuccess;
    public static final Symbol onCloseHandlerInvoked;
    public static final Symbol pollFailed;

    static {
        emptySymbol = new Symbol("EMPTY");
        offerSuccess = new Symbol("OFFER_SUCCESS");
        offerFailed = new Symbol("OFFER_FAILED");
        pollFailed = new Symbol("POLL_FAILED");
        enqueueFailed = new Symbol("ENQUEUE_FAILED");
        onCloseHandlerInvoked = new Symbol("ON_CLOSE_HANDLER_INVOKED");
    }
}
