/*
 * Supplies the CreationExtras used when the fragment's view model is created. It uses extras from
 * an optional producer when that producer yields some, and otherwise falls back to the host
 * activity's defaults, which matches the activity-scoped store and factory the other suppliers
 * return.
 */
package jp.lanrador.telvenex.ui.myFoodGuide;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasSupplier extends Lambda implements Function0 {
    final Function0 $extrasProducer;
    final Fragment $this_viewModels;

    public CreationExtrasSupplier(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$this_viewModels = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 extrasProducer = this.$extrasProducer;
        // A null producer and a producer that returns null both fall through to the activity's
        // extras.
        CreationExtras extras = extrasProducer == null ? null : ((CreationExtras)extrasProducer.invoke());
        if(extras != null) {
            return extras;
        }
        // requireActivity throws if the fragment is not attached.
        CreationExtras activityExtras = this.$this_viewModels.requireActivity().getDefaultViewModelCreationExtras();
        return activityExtras;
    }
}
