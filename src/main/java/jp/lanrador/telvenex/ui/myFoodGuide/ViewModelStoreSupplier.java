/*
 * Returns the host activity's ViewModelStore, so view models created through it live as long as
 * the activity rather than the fragment. requireActivity needs the fragment attached.
 */
package jp.lanrador.telvenex.ui.myFoodGuide;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {
    final Fragment $this_viewModels;

    public ViewModelStoreSupplier(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.$this_viewModels.requireActivity().getViewModelStore();
        return viewModelStore;
    }
}
