/*
 * Subclasses receive scan events through five abstract callbacks. Every public method delegates to
 * the LanraDorManager returned by getInstance for the application context. beginScan starts a
 * manual scan for a non-null UUID. registerCallback asks the manager for a UUID and relays either
 * the UUID or an error to the caller's ResultCallback. setTimeout and stopScan only adjust or stop
 * the manager, and isReady reads its isStarting flag.
 */
package beacon.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import beacon.util.ErrorCode;
import beacon.util.LanraDor;
import beacon.util.LanraDorManager;
import beacon.util.ManagerState;
import beacon.util.ResultCallback;
import beacon.util.LanradorListener;

import java.util.List;

/**
 * Runs scans through the shared LanraDorManager. Every result reaches the abstract callbacks through
 * mainHandler.
 */
public abstract class BeaconSearchBase{

    private Context appContext = null;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread the
     * manager reports from. Posts run in the order they were made.
     */
    private Handler mainHandler =new Handler(Looper.getMainLooper());
    /**
     * Passed to LanraDorManager.startScan. beginScan clears it before each scan.
     */
    private boolean needsReset;

    static public String getSdkVersion() {
        return "3.2.4";
    }

    public BeaconSearchBase(Context context) {
        super();
        // Only the application context is kept, so an Activity passed in is not retained.
        appContext =context.getApplicationContext();
    }

    /**
     * Receives the ManagerState from each listener onStateChanged.
     */
    public abstract void onDeviceFound(ManagerState deviceList);

    /**
     * Receives the list from each listener onTagsUpdated.
     */
    public abstract void onDevicesFound(List trackedDeviceList);

    /**
     * Receives the list from each listener onTagsLost.
     */
    public abstract void onDevicesRemoved(List trackedDeviceList);


    /**
     * Receives the single tag from each listener onTagFound.
     */
    public abstract void onStatusChanged(LanraDor device);

    public abstract void onErrorReported(ErrorCode errorCode);

    // Starts scanning; every listener callback is forwarded on the main thread.
    private void startScan(String uuid,boolean isManual){
        // needsReset is read when this call is made. Since beginScan clears it first, the manager
        // currently always receives false here, with isManual true.
        LanraDorManager
                .getInstance(appContext)
                .start2(uuid,needsReset,isManual,new LanradorListener() {
                    @Override
                    public void onStateChanged(ManagerState managerState) {
                        // Each event gets its own post, so the subclass callback runs later on the
                        // main thread, not inside the manager's call.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDeviceFound(managerState);
                            }
                        });
                    }

                    @Override
                    public void onTagsUpdated(List tags) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDevicesFound(tags);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onErrorReported(errorCode);
                            }
                        });
                    }

                    @Override
                    public void onTagFound(LanraDor tag) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onStatusChanged(tag);
                            }
                        });
                    }

                    @Override
                    public void onTagsLost(List tags) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDevicesRemoved(tags);
                            }
                        });
                    }

        });
    }

    public boolean isReady() {

        return LanraDorManager
                .getInstance(appContext)
                .isStarting();
    }

    /**
     * The supplied callback always runs on the main thread, receiving onResult or onError
     * according to the manager's answer.
     */
    public void registerCallback(final ResultCallback callback) {
        LanraDorManager
                .getInstance(appContext)
                .getUuid(new ResultCallback() {
                    @Override
                    public void onResult(final String uuid) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(uuid);
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorCode errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(errorCode);
                            }
                        });
                    }
                });
    }

    public void setTimeout(long timeOutMillis){
        // The value goes to the manager unchanged, with no range check here.
        LanraDorManager
                .getInstance(appContext)
                .setScanInterval(timeOutMillis);
    }

    public void beginScan(String uuid){
        // A null UUID is ignored silently, and no error callback is posted.
        if (uuid ==null){
            return;
        }
        needsReset =false;
        startScan(uuid,true);
    }

    public void stopScan(){
        // Runnables already posted to mainHandler are not removed, so callbacks queued before stop
        // can still arrive.
        LanraDorManager
                .getInstance(appContext)
                .stop();
    }



}
