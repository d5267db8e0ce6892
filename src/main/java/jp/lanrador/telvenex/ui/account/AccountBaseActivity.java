/*
 * Hilt injection base for AccountActivity. It builds the component manager lazily under a lock and
 * injects the activity once, when its context becomes available. It also supplies Hilt's ViewModel
 * factory, wrapped around the default one.
 */
package jp.lanrador.telvenex.ui.account;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import di.AccountActivityInjector;

public abstract class AccountBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager component;
    private final Object componentLock = new Object();
    /**
     * Guards against injecting more than once if the context-available callback runs again.
     */
    private boolean injected = false;

    AccountBaseActivity() {
        super();
        // The listener is registered in the constructor so injection happens on the first
        // context-available callback.
        setupInjection();
    }

    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the unlocked null check avoids the lock once the manager exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public final ActivityComponentManager getComponentManager() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call during injection does not
            // inject again.
            injected = true;
            ((AccountActivityInjector) generatedComponent()).inject((AccountActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, so ViewModels created for this activity can
        // receive injected dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
