/*
 * Hands each LiveData change straight to the wrapped one-argument function. Equality and hash code
 * follow that function, so two wrappers around the same function compare equal and hash alike.
 */
package app.favorite;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Adapts a Kotlin function to a LiveData observer
final class FunctionObserver implements Observer, FunctionAdapter {
    /**
     * The function that every change is forwarded to; it also serves as the identity for equals
     * and hashCode.
     */
    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // The other object counts as a match only if it is both an Observer and a FunctionAdapter;
        // anything else is unequal.
        if (!(other instanceof Observer) || !(other instanceof FunctionAdapter)) {
            return false;
        }
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Hashes the delegate so that equal wrappers give equal hash codes, as equals requires.
        return getFunctionDelegate().hashCode();
    }
}
