/*
 * Base Application that builds its Dagger component lazily through an ApplicationComponentManager
 * and performs app-level injection once in onCreate. The supplier builds DaggerAppComponent with
 * this application as its context module when the component is first requested. injectIfNecessary
 * casts the component to SessionStore and injects this application as AppInfo, before the
 * superclass onCreate runs.
 */
package app.core;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import jp.lanrador.telvenex.core.AppInfo;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ComponentApplication extends Application implements GeneratedComponentManager<Object> {

    /**
     * Ensures injection happens only once even if injectIfNecessary is called again.
     */
    private boolean injected = false;

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                // The manager calls this supplier when the component is first needed.
                @Override public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(ComponentApplication.this))
                            .build();
                }
            });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    protected void injectIfNecessary() {
        if (injected) return;
        injected = true;
        // The explicit cast to AppInfo throws ClassCastException unless the concrete subclass
        // implements AppInfo.
        SessionStore sessionStore = ((SessionStore) generatedComponent());
        AppInfo appInfo = (AppInfo) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        sessionStore.injectAppInfo(appInfo);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }



    @Override public void onCreate() {
        // Injection runs before super.onCreate so injected state is ready for any startup work in
        // the superclass.
        injectIfNecessary();
        super.onCreate();
    }
}
