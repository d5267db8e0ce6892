package app.favorite;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import ua.Function0;

import va.Intrinsics;
import va.Lambda;

public final class ViewModelStoreLambda extends Lambda implements Function0 {
    final Fragment $this_viewModels;

    public ViewModelStoreLambda(Fragment $this_viewModels) {
        super(0);
        this.$this_viewModels = $this_viewModels;
    }

    /**
     * The activity's store is used, so all fragments of that activity share one FavoriteViewModel,
     * and it outlives fragment recreation.
     */
    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = $this_viewModels.requireActivity().getViewModelStore();
        Intrinsics.d(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
