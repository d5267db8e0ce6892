/*
 * Provides the view model's class name through Dagger's provides-method null check, which throws
 * if the value is null.
 */
package app.favorite;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public abstract class FavoriteViewModelKey implements Provider {
    public static String resolveViewModelName() {
        return (String) Preconditions.checkNotNullFromProvides(FavoriteViewModelName.viewModelClassName());
    }
}
