/*
 * Zero-argument function that supplies CreationExtras for a fragment's ViewModel lookup. It uses
 * the optional producer's result when non-null, and otherwise the host activity's default creation
 * extras, so the ViewModel is created as if scoped to the activity.
 */
package jp.lanrador.telvenex.ui.license;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0<CreationExtras> extrasProducer;
    final Fragment fragment;

    @Override
    public CreationExtras invoke() {
        Function0<CreationExtras> factoryPromise = this.extrasProducer;
        CreationExtras extras = null;
        if (factoryPromise != null) {
            // A null producer and a null result both fall through to the activity.
            extras = factoryPromise.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // requireActivity throws IllegalStateException when the fragment is not attached.
        extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        // Fails fast on null extras.
        Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
        return extras;
    }

    public FragmentExtrasProvider(Function0<CreationExtras> extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }
}
