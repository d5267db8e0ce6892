/*
 * Hilt base for WebTutorialActivity. The constructor adds a listener that injects the activity
 * when its context becomes available, using the component from an ActivityComponentManager created
 * once on first request. View models come from Hilt's activity factory layered over the default
 * one.
 */
package jp.lanrador.telvenex.ui.tutorial;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import injectors.WebTutorialActivity_GeneratedInjector;

public abstract class BaseWebTutorialActivity extends BaseActivity
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Volatile so threads reading it outside the lock see a completely constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  // Lock for ensuring thread safety on the componentManager.
  private final Object componentManagerLock = new Object();

  // Whether injection has already been performed.
  private boolean injected = false;

  BaseWebTutorialActivity() {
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
    // Double-checked: after creation no lock is taken, and the inner check keeps a second thread
    // from replacing the manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Protected so a subclass can supply a different manager; getComponentManager calls it at most
   * once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Marked before the injector call, so repeated context callbacks inject at most once, even
      // if that call throws.
      injected = true;
      ((WebTutorialActivity_GeneratedInjector) generatedComponent()).injectWebTutorialActivity(UnsafeCasts.<WebTutorialActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
