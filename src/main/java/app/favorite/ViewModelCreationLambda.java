/*
 * Supplies creation extras for the favorites view model. It uses the given producer's extras when
 * a producer exists and returns non-null, and otherwise the hosting activity's default extras. The
 * fallback goes through requireActivity(), so invoking it before the fragment is attached throws
 * IllegalStateException.
 */
package app.favorite;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelCreationLambda extends Lambda implements Function0 {
    final Function0 $extrasProducer;
    final Fragment $this_viewModels;

    public ViewModelCreationLambda(Function0 $extrasProducer, Fragment $this_viewModels) {
        super(0);
        this.$extrasProducer = $extrasProducer;
        this.$this_viewModels = $this_viewModels;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 extrasProducer = this.$extrasProducer;
        // FavoriteFragment passes null as the producer, so for it the activity's default extras
        // always apply.
        if (extrasProducer != null && (extras = (CreationExtras) extrasProducer.invoke()) != null) {
            return extras;
        }
        CreationExtras defaultViewModelCreationExtras = $this_viewModels.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "requireActivity().defaultViewModelCreationExtras");
        return defaultViewModelCreationExtras;
    }
}
