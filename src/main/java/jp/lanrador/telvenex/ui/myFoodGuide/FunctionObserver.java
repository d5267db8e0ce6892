/*
 * Wraps a Kotlin one-argument function so LiveData can call it as an Observer, and gives the
 * wrapper value equality based on the wrapped function.
 */
package jp.lanrador.telvenex.ui.myFoodGuide;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin Function1 to a LiveData Observer. Each value delivered to onChanged() is passed straight
 * to the function.
 */
final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Any Observer that is also a FunctionAdapter is equal to this one when the wrapped
        // functions are equal, so two wrappers around the same function count as one observer.
        return (other instanceof Observer) && (other instanceof FunctionAdapter) ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        // The hash comes from the delegate, which keeps it consistent with equals.
        return this.getFunctionDelegate().hashCode();
    }
}
