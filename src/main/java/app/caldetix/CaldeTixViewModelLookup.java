/*
 * Dagger factory helper that returns the view-model class name, throwing NullPointerException if
 * the name source yields null.
 */
package app.caldetix;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CaldeTixViewModelLookup implements Factory {

    public static String resolveViewModelName() {
        return Preconditions.checkNotNullFromProvides(CaldeTixViewModelNames.getViewModelClassName());
    }
}
