package app.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reports the frequency of the connected Wi-Fi network once a second until stopped.
 */
public class WifiScanner {
    public interface FrequencyCallback {
        void onFrequency(int freq);
    }

    private final long pollIntervalMs = 1000L;
    private final WifiManager wifiManager;
    private volatile FrequencyCallback listener;
    private Thread thread;

    public WifiScanner(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setListener(FrequencyCallback listener) {
        this.listener = listener;
    }

    public synchronized void startScan() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        WifiInfo info = wifiManager.getConnectionInfo();
                        if (info != null && listener != null) {
                            listener.onFrequency(info.getFrequency());
                        }
                        Thread.sleep(pollIntervalMs);
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        });
        thread.start();
    }

    public synchronized void stop() throws InterruptedException {
        if (thread == null) {
            return;
        }
        thread.interrupt();
        thread.join();
        thread = null;
    }
}
