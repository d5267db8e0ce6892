package app.log;

public interface LogSendCallback {
    /**
     * nextConnectTime is the server's cur_dt (yyyyMMddHHmmss), or null when no answer came back.
     */
    void onSendFinished(String nextConnectTime);
}
