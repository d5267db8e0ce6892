/*
 * Zero-argument function that returns the activity's ViewModelStore. ViewModels created through it
 * are kept in that activity's store and shared by anyone using the same store.
 */
package jp.lanrador.telvenex.ui.languageSetting;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity activity;


    @Override
    public ViewModelStore invoke() {
        ViewModelStore store = this.activity.getViewModelStore();
        // Fails fast on a null store.
        Intrinsics.checkNotNullExpressionValue(store, "viewModelStore");
        return store;
    }

    public ActivityStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
