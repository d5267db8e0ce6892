/*
 * Hilt base for QrResultActivity. The constructor registers a context-available listener that
 * injects the activity once, using the component from a lazily created ActivityComponentManager.
 * The default ViewModel factory is wrapped by Hilt's activity factory.
 */
package jp.lanrador.telvenex.ui.qrResult;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import injection.QrResultActivity_GeneratedInjector;

public abstract class BaseQrResultActivity extends BaseActivity
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Volatile so the double-checked creation in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  // Lock for ensuring thread safety on the componentManager.
  private final Object componentManagerLock = new Object();

  // Whether injection has already been performed.
  private boolean injected = false;

  BaseQrResultActivity() {
    registerInjector();
  }

  // Injects this activity once a context becomes available.
  private void registerInjector() {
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

  public final ActivityComponentManager getComponentManager() {
    // The unlocked check skips locking once the manager exists; the second check inside the lock
    // stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so a later listener call, or a retry after a throwing
      // injection, does nothing.
      injected = true;
      ((QrResultActivity_GeneratedInjector) generatedComponent()).injectQrResultActivity(UnsafeCasts.<QrResultActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models that Hilt does not provide fall back to the superclass factory passed in here.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
