/*
 * Hilt base for MyFoodGuideActivity. It lazily builds a single ActivityComponentManager, exposes
 * its generated component, and uses that component to inject the activity once a context becomes
 * available. The default view-model factory is wrapped by Hilt's activity factory, so view models
 * requested from this activity can be built from the dependency graph.
 */
package jp.lanrador.telvenex.ui.myFoodGuide;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import shared.MyFoodGuideActivityInjector;

public abstract class MyFoodGuideBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    MyFoodGuideBaseActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Registered in the constructor, so injection runs as soon as the activity gets a context,
        // before code that reads injected fields.
        this.registerInjector();
    }

    private void registerInjector() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                MyFoodGuideBaseActivity.this.inject();
            }
        });
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: only the first caller builds the manager, and later calls skip
        // the lock.
        if(this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized(lock) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected void inject() {
        // The flag makes repeated calls inject only once. The cast requires the concrete activity
        // to be a MyFoodGuideActivity.
        if(!this.injected) {
            this.injected = true;
            ((MyFoodGuideActivityInjector)this.generatedComponent()).injectMyFoodGuideActivity(((MyFoodGuideActivity)UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
