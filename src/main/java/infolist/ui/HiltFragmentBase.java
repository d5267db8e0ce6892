/*
 * Hilt-style base for the info list fragment. On attach, it wraps the host context and then
 * injects the fragment once through the component of a lazily created FragmentComponentManager.
 * getContext and the layout inflater hand out context wrappers tied to this fragment. ViewModel
 * creation goes through Hilt's fragment factory. Both onAttach overloads call
 * ensureComponentContext before injectOnce, so the wrapper and the fix flag exist before
 * injection.
 */
package infolist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.LocationFragment;

import fragment.contextfix.FragmentContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragmentBase extends LocationFragment implements GeneratedComponentManager<Object> {
    // Created lazily and guarded by componentLock.
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Makes sure injection runs only once.
    private boolean injected = false;

    /** Wrapped context handed out by getContext(); null until the fragment is attached. */
    private ContextWrapper componentContext;

    /**
     * Defaults to false, so getContext returns null before the first attach. It is set together
     * with the wrapper and never re-read.
     */
    private boolean contextFixEnabled;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read from the unwrapped context, and only when the wrapper is first
            // created.
            contextFixEnabled = FragmentContextFix.isContextFixEnabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // super.getContext() is null before attach and after detach. When the fix is enabled, a
        // detached fragment still returns the wrapper it cached earlier instead of null.
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater local = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater makes inflated views see a context wrapper tied to this fragment.
        return local.cloneInContext(FragmentComponentManager.createContextWrapper(local, this));
    }

    /** Returns the generated component used for injection. */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** Returns the component manager, creating it once under a lock. */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the field is volatile, so the unlocked read sees either null or
        // a fully built manager, and the lock ensures only one manager is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates a new component manager for this fragment. */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a re-entrant or second onAttach does not inject
            // again. The unsafe cast assumes the runtime class is InfoListFragment.
            injected = true;
            ((InfoListFragmentComponent) generatedComponent()).inject((InfoListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass default.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment re-attached to another activity is rejected.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureComponentContext();
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Same order as the Activity overload. Injection needs the wrapper and flag already set.
        ensureComponentContext();
        injectOnce();
    }
}
