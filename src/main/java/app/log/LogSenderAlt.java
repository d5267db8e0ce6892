package app.log;

import android.content.Context;

import logupload.ErrorLogPostTask;

/**
 * Posts the cached error logs instead of the scan logs.
 */
public class LogSenderAlt extends LogSender {

    public LogSenderAlt(Context context, LogSendCallback callback) {
        super(context, callback);
    }

    @Override
    public void send(int count) {
        new ErrorLogPostTask(context, count, postCallback()).postErrorLogs();
    }
}
