/*
 * Connects app code to a measurement API, passing user properties, events and listener
 * registrations through ConnectorChecks before they reach it. One instance is shared process-wide
 * and created lazily by getInstance. Listeners are kept per origin in a concurrent map, so each
 * origin holds at most one bridge.
 */
package analytics.bridge;

import android.content.Context;
import android.os.Bundle;

import appcore.AnalyticsEvent;
import appcore.AppInstance;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.analytics.connector.internal.ClxListenerBridge;
import com.google.firebase.analytics.connector.internal.ConnectorChecks;
import com.google.firebase.analytics.connector.internal.FiamListenerBridge;
import common.Preconditions;
import events.SubscriberRegistry;
import measurement.AppMeasurementApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    private static volatile AnalyticsConnector instance;
    final AppMeasurementApi appMeasurement;
    final Map listeners;

    AnalyticsConnectorImpl(AppMeasurementApi analytics) {
        Preconditions.requireNonNull(analytics);
        this.appMeasurement = analytics;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(AppInstance app, Context context, SubscriberRegistry deferred) {
        Preconditions.requireNonNull(app);
        Preconditions.requireNonNull(context);
        Preconditions.requireNonNull(deferred);
        Preconditions.requireNonNull(context.getApplicationContext());
        // Double-checked locking: the volatile field lets callers skip the lock once it is set,
        // and the second check inside stops two racing threads from both building an instance.
        // Later calls return the first instance whatever app and context they pass.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle options = new Bundle(1);
                    if (app.isDataCollectionDefaultEnabled()) {
                        // A later change of the default turns measurement on or off to match it.
                        deferred.subscribe(AnalyticsEvent.class, Runnable::run, event -> {
                            ((AnalyticsConnectorImpl) instance).appMeasurement.setMeasurementEnabled(event.getPayload().enabled);
                        });
                        // The option carries the current collection setting, not the default
                        // checked above.
                        options.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(MeasurementClient.getInstance(context, null, null, null, options).getMeasurementApi());
                }
            }
        }
        return instance;
    }

    private boolean hasListener(String name) {
        // True only for a non-empty name that has a non-null stored bridge.
        return (name.isEmpty() || !this.listeners.containsKey(name) || this.listeners.get(name) == null) ? false : true;
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (!ConnectorChecks.isOriginAllowed(origin) || !ConnectorChecks.isUserPropertyAllowed(origin, name)) {
            return;
        }
        this.appMeasurement.setUserProperty(origin, name, value);
    }

    @Override
    public AnalyticsConnector.ConnectorHandle registerListener(String origin, AnalyticsConnector.AnalyticsListener listener) {
        Object obj = null;
        Preconditions.requireNonNull(listener);
        // A second registration for an origin that already has a bridge returns null and keeps the
        // first one.
        if (!ConnectorChecks.isOriginAllowed(origin) || hasListener(origin)) {
            return null;
        }
        AppMeasurementApi analytics = this.appMeasurement;
        // only the "fiam" and "clx" origins get a listener bridge
        if ("fiam".equals(origin)) {
            obj = new FiamListenerBridge(analytics, listener);
        } else if ("clx".equals(origin)) {
            obj = new ClxListenerBridge(analytics, listener);
        }
        if (obj == null) {
            return null;
        }
        this.listeners.put(origin, obj);
        // The returned handle adds no methods of its own; the bridge stays in listeners.
        return new AnalyticsConnector.ConnectorHandle() {
        };
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        if (params == null) {
            // A missing Bundle becomes an empty one, so the checks and the measurement call always
            // receive non-null params.
            params = new Bundle();
        }
        // The event is dropped silently unless the origin, the parameters and the origin-and-name
        // pair all pass.
        if (!ConnectorChecks.isOriginAllowed(origin) || !ConnectorChecks.areEventParamsAllowed(name, params) || !ConnectorChecks.isEventAllowed(origin, name, params)) {
            return;
        }
        ConnectorChecks.prepareEventParams(origin, name, params);
        this.appMeasurement.logEvent(origin, name, params);
    }
}
