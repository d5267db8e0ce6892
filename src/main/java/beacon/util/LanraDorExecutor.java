/*
 * Runs data queries and the closing of the stored Realm on one background thread, so tasks execute
 * one at a time in the order they were submitted. Call clearData before shutdown: once the
 * executor is shut down, clearData returns without closing, and a queryData submission is rejected
 * and only logged.
 */
package beacon.util;

import android.content.Context;

import app.dialog2.Logger;
import logupload.ScanTask;
import app.store.RealmProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LanraDorExecutor {
    private RealmProvider storage;
    private ExecutorService executor;

    public LanraDorExecutor(Context context) {
        storage = new RealmProvider(context);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
        executor.shutdown();
    }

    /**
     * 查询数据
     */
    public void queryData(final ScanTask task) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // getRealm is called inside the task, on the executor thread, not on the
                    // caller's thread.
                    task.onScan(storage.getRealm());
                }
            });
        } catch (Exception e) {
            Logger.error("", e);
        }
    }


    public void clearData() {
        if (executor.isShutdown()) {
            return;
        }
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    storage.closeRealm();
                }
            });
        } catch (Exception e) {
            Logger.error("", e);
        }
    }
}
