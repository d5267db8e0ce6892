/*
 * Adds Hilt injection to the language setting activity. The constructor registers a listener that
 * calls inject() once a context is available. inject() fetches the generated component from a
 * lazily built ActivityComponentManager and binds the activity through
 * LanguageSettingActivityCallback. Repeated calls reuse the manager, which is created under
 * double-checked locking. The default ViewModel factory is wrapped by Hilt so injected ViewModels
 * can be built.
 */
package jp.lanrador.telvenex.ui.languageSetting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import languagesetting.ui.LanguageSettingActivityCallback;

public  abstract class BaseLanguageSettingActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Monitor held only while the component manager is first created.
     */
    private final Object lock3 = new Object();

    /**
     * Volatile so the unlocked null check sees a completely constructed manager.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Ensures the activity is bound to its component once.
     */
    private boolean injected = false;

    BaseLanguageSettingActivity() {
        // Injection is tied to context availability rather than to a later lifecycle call.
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
            synchronized (lock3) {
                // Second check under the lock stops two threads from each building a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this to supply a different manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before binding so a nested call returns early.
            injected = true;
            ((LanguageSettingActivityCallback) generatedComponent())
                    .bindActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps, rather than replaces, the factory from super.
        return DefaultViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
