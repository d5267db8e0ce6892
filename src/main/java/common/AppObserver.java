package common;

import android.os.Bundle;

/**
 * Receives the application's notifications (AppInfo.Companion.notifyObservers); the bundle's
 * "key_app_observer_id" tells which one it is.
 */
public interface AppObserver {
    void onNotify(Bundle bundle);
}
