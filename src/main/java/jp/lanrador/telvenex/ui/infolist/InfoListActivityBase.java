/*
 * Gives this activity Hilt injection through a context-available listener, registered in the
 * constructor, that calls inject(). inject() reads the generated component from a lazily built
 * ActivityComponentManager and binds the activity through InfoListActivityCallback, once. The
 * manager is created at most once under a lock, so every generatedComponent() call reads the same
 * manager. The default ViewModel factory is wrapped by Hilt's activity factory.
 */
package jp.lanrador.telvenex.ui.infolist;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import infolist.ui.InfoListActivityCallback;

public abstract class InfoListActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Monitor used only to serialise the first creation of componentManager.
     */
    private final Object lock2 = new Object();

    /**
     * Volatile so a thread that sees it non-null outside the lock also sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Makes inject() a one-time step even if it is called again.
     */
    private boolean injected = false;

    InfoListActivityBase() {
        // Registered at construction so binding runs as soon as the activity has a context.
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock2) {
                // Checked again inside the lock because another thread may have created the
                // manager while this one waited.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before binding, so a re-entrant call cannot bind twice.
            injected = true;
            ((InfoListActivityCallback) generatedComponent())
                    .bindActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is built on top of the default factory from super.
        return DefaultViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
