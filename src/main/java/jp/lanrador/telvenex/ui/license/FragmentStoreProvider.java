/*
 * Zero-argument function that returns the host activity's ViewModelStore. ViewModels stored there
 * outlive this fragment being replaced and are shared with other fragments of that activity using
 * this store.
 */
package jp.lanrador.telvenex.ui.license;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Fragment fragment;

    @Override
    public ViewModelStore invoke() {
        // Requires the fragment to be attached; otherwise requireActivity throws.
        ViewModelStore store = this.fragment.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
        return store;
    }

    public FragmentStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

}
