/*
 * Returns the fixed, fully qualified class name of the favorites view model.
 */
package app.favorite;

public abstract class FavoriteViewModelName {
    public static String viewModelClassName() {
        return "jp.lanrador.telvenex.ui.favorite.FavoriteViewModel";
    }
}
