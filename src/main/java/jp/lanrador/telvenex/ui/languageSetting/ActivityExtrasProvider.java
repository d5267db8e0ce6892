/*
 * Zero-argument Kotlin function that supplies CreationExtras for a ViewModel lookup. It uses the
 * optional producer's extras when they are non-null, and otherwise falls back to the activity's
 * default creation extras.
 */
package jp.lanrador.telvenex.ui.languageSetting;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0<CreationExtras> extrasProducer;
    final ComponentActivity activity;

    public ActivityExtrasProvider(Function0<CreationExtras> extrasProducer, ComponentActivity activity) {
        // Arity 0 matches Function0.
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public CreationExtras invoke() {
        Function0<CreationExtras> factoryPromise = this.extrasProducer;
        CreationExtras extras;
        // A null producer and a producer returning null both lead to the activity's defaults.
        if (factoryPromise != null) {
            extras = (CreationExtras)factoryPromise.invoke();
            if (extras != null) {
                return extras;
            }
        }

        extras = this.activity.getDefaultViewModelCreationExtras();
        // Throws if the activity gives null instead of returning it.
        Intrinsics.checkNotNullExpressionValue(extras, "this.defaultViewModelCreationExtras");
        return extras;
    }
}
