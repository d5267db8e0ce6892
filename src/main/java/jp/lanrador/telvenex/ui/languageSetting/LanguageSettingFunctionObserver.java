/*
 * Adapts a Kotlin one-argument function to a LiveData Observer. Each change passes the value to
 * the function. Equality and hashing go by the wrapped function, so two adapters around the same
 * function count as one observer.
 */
package jp.lanrador.telvenex.ui.languageSetting;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class LanguageSettingFunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    LanguageSettingFunctionObserver(Function1 function) {
        super();
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        // Exposes the function so equals can compare adapters.
        return function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final boolean equals(Object object) {
        if ((object instanceof Observer) && (object instanceof FunctionAdapter)) {
            // Matches any Observer that is also a FunctionAdapter with an equal delegate, not just
            // this class.
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)object).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Throws if the adapter was built with a null function.
        return getFunctionDelegate().hashCode();
    }
}
