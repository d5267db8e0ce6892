package infolist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.t0_2;

import app.base.LocationFragment;

import fragment.contextfix.FragmentContextFix;

import dagger.hilt.android.internal.managers.f_2;

import n7.b_2;
import n7.c_2;
import n7.d_2;

/**
 * Base for InfoListFragment. It supplies the component, wraps the fragment context and injects
 * once on attach.
 */
public abstract class HiltFragmentBase extends LocationFragment implements b_2 {
    // Created lazily and guarded by componentLock.
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();

    // Makes sure injection runs only once.
    private boolean injected = false;

    /** Wrapped context handed out by D(); null until the fragment is attached. */
    private ContextWrapper componentContext;

    /**
     * Set together with componentContext. It is false until the first wrap.
     */
    private boolean contextFixEnabled;

    /**
     * Wraps only once. A later attach keeps the first wrapper and the first flag value.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.D(), this);
            contextFixEnabled = FragmentContextFix.isContextFixEnabled(super.D());
        }
    }

    @Override
    public Context D() {
        // Detached with the fix off, this returns null like the base. Otherwise it returns the
        // wrapped context.
        if (super.D() == null && !contextFixEnabled) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater L0(Bundle savedInstanceState) {
        LayoutInflater local = super.L0(savedInstanceState);
        // Clones the inflater over a context built from it and this fragment, so inflation uses
        // that context.
        return local.cloneInContext(f_2.c(local, this));
    }

    /** Returns the generated component used for injection. */
    @Override
    public final Object i() {
        return getComponentManager().i();
    }

    /** Returns the component manager, creating it once under a lock. */
    public final f_2 getComponentManager() {
        // Double-checked. The volatile field makes a manager created on another thread visible
        // without taking the lock.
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
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void injectOnce() {
        // Both attach overloads call this. The flag stops the second call from injecting again.
        if (!injected) {
            injected = true;
            ((InfoListFragmentComponent) i()).inject((InfoListFragment) d_2.a(this));
        }
    }

    @Override
    public t0_2.b_2 t() {
        return l7.a_2.b(
                this, super.t());
    }

    @Override
    public void y0(Activity activity) {
        super.y0(activity);
        // A retained fragment re-attached to another activity is rejected.
        c_2.c(
                componentContext == null
                        || f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureComponentContext();
        injectOnce();
    }

    @Override
    public void z0(Context context) {
        super.z0(context);

        ensureComponentContext();
        injectOnce();
    }
}
