package app.core;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import jp.lanrador.telvenex.core.AppInfo;

import n7.b_2;

public abstract class ComponentApplication extends Application implements b_2 {

    private boolean injected = false;

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new m7.a_2(ComponentApplication.this))
                            .build();
                }
            });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    protected void injectIfNecessary() {
        if (injected) return;
        injected = true;
        SessionStore sessionStore = ((SessionStore) i());
        AppInfo appInfo = (AppInfo) n7.d_2.a(this);
        sessionStore.injectAppInfo(appInfo);
    }

    @Override
    public final Object i() {
        return getComponentManager().generatedComponent();
    }



    @Override public void onCreate() {
        injectIfNecessary();
        super.onCreate();
    }
}
