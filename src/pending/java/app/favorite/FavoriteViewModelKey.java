package app.favorite;

import o7.Preconditions;

import x7.a_2;

public abstract class FavoriteViewModelKey implements a_2 {
    /**
     * Returns the name given by FavoriteViewModelName.viewModelClassName.
     */
    public static String resolveViewModelName() {
        return (String) Preconditions.d(FavoriteViewModelName.viewModelClassName());
    }
}
