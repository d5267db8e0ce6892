package app.log;

import android.content.Context;

import app.db.LogWriter;
import logupload.AccessLogPostTask;
import logupload.PostCallback;

/**
 * Moves the stored scan logs to the send tables and posts up to count of them.
 */
public class LogSender {
    protected final Context context;
    private final LogSendCallback callback;

    public LogSender(Context context, LogSendCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void send(int count) {
        LogWriter.getInstance(context).moveLogsToSend();
        new AccessLogPostTask(context, count, postCallback()).postAccessLogs();
    }

    protected PostCallback postCallback() {
        return new PostCallback() {
            @Override
            public void onResult(boolean success, String curDt, int result) {
                if (callback != null) {
                    callback.onSendFinished(curDt);
                }
            }
        };
    }
}
