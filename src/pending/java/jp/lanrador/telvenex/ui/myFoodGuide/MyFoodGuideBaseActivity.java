package jp.lanrador.telvenex.ui.myFoodGuide;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import shared.MyFoodGuideActivityInjector;

/**
 * Base for MyFoodGuideActivity that owns its Hilt component. Injection is triggered by a
 * context-available listener.
 */
public abstract class MyFoodGuideBaseActivity extends BaseActivity implements n7.b_2 {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    MyFoodGuideBaseActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // The listener is registered in the constructor, so it is in place before any context
        // callback can fire.
        this.registerInjector();
    }

    private void registerInjector() {
        this.O(new OnContextAvailableListener() {
            @Override
            public void a(Context context) {
                MyFoodGuideBaseActivity.this.inject();
            }
        });
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object i() {
        return this.getComponentManager().i();
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked read see a fully built manager,
     * and the lock stops two threads from each creating one.
     */
    public final ActivityComponentManager getComponentManager() {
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

    /**
     * The flag turns repeat callbacks into no-ops. The cast requires this instance to be a
     * MyFoodGuideActivity.
     */
    protected void inject() {
        if(!this.injected) {
            this.injected = true;
            ((MyFoodGuideActivityInjector)this.i()).injectMyFoodGuideActivity(((MyFoodGuideActivity)UnsafeCasts.a(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory t() {
        return DefaultViewModelFactories.a(this, super.t());
    }
}
