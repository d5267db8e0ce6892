package app.component;

import androidx.lifecycle.k0_2;

import hilt.c_2;
import h7.d_2;

/**
 * Both owners are set through chainable setters before build is called.
 */
public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder setViewModelStoreOwner(k0_2 viewModelStoreOwner);

    ViewModelComponentBuilder setSavedStateRegistryOwner(c_2 savedStateRegistryOwner);

    d_2 build();
}
