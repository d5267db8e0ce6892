/*
 * Supplies the factory for the fragment's activity-scoped view model by asking the host activity
 * for its default factory. requireActivity throws if the fragment is detached.
 */
package jp.lanrador.telvenex.ui.myFoodGuide;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactorySupplier extends Lambda implements Function0 {
    final Fragment $this_viewModels;

    public ViewModelFactorySupplier(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = this.$this_viewModels.requireActivity().getDefaultViewModelProviderFactory();
        return factory;
    }
}
