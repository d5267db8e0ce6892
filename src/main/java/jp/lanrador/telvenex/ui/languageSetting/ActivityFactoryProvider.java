/*
 * Zero-argument function that returns the activity's default ViewModelProvider.Factory. It reads
 * the factory on each invoke, so a subclass override such as a Hilt-wrapped factory is what gets
 * used.
 */
package jp.lanrador.telvenex.ui.languageSetting;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;


    @Override
    public ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
        // Fails fast if the activity returned null.
        Intrinsics.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
        return factory;
    }
    public ActivityFactoryProvider(ComponentActivity activity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = activity;
    }
}
