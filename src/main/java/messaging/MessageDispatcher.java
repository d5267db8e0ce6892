package messaging;

import android.os.Bundle;

/**
 * Hands push payloads to the screen in front (the listener a resumed BaseActivity sets), and keeps
 * the last payload of each kind that arrived while no screen was in front.
 */
public final class MessageDispatcher {

    public static OnMessageListener listener;

    private static Bundle cookCompletion;

    private static Bundle messageFromShop;

    private MessageDispatcher() {
    }

    public static OnMessageListener getListener() {
        return listener;
    }

    public static void storeCookCompletion(Bundle args) {
        cookCompletion = args;
    }

    public static void storeMessageFromShop(Bundle args) {
        messageFromShop = args;
    }

    /** Off/on durations in milliseconds, as the cook-completion channel vibrates. */
    public static long[] getVibrationPattern() {
        return new long[] { 2000L, 2000L };
    }
}
