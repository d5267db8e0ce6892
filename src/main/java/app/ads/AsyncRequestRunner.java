package app.ads;

import android.content.Context;

import app.location.GpsStore;
import logupload.PostCallback;

/**
 * Asks for the common data on its own thread, which stores whether this app may read the UUID,
 * and reports err_cd and the status.
 */
public class AsyncRequestRunner extends Thread {
    private final Context context;
    private final PostCallback callback;

    public AsyncRequestRunner(Context context, PostCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdRequestSender sender = new AdRequestSender();
        boolean success = sender.sendRequest(context, null, GpsStore.loadGpsInfo(context), null, false);
        callback.onResult(success, sender.getResponseBody(), sender.getStatusCode());
    }
}
