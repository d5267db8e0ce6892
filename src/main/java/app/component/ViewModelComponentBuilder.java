/*
 * Builder contract that takes a SavedStateHandle and a ViewModelLifecycle through two chainable
 * setters, each returning the builder, before build yields a Hilt ViewModelComponent.
 */
package app.component;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;

public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder setViewModelStoreOwner(SavedStateHandle viewModelStoreOwner);

    ViewModelComponentBuilder setSavedStateRegistryOwner(ViewModelLifecycle savedStateRegistryOwner);

    ViewModelComponent build();
}
