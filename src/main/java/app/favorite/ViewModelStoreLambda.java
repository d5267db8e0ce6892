/*
 * Supplies the hosting activity's view model store, so the favorites view model is scoped to the
 * activity rather than to the fragment. requireActivity() throws when the fragment is detached.
 */
package app.favorite;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreLambda extends Lambda implements Function0 {
    final Fragment $this_viewModels;

    public ViewModelStoreLambda(Fragment $this_viewModels) {
        super(0);
        this.$this_viewModels = $this_viewModels;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = $this_viewModels.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
