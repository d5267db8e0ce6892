/*
 * Supplies the fully qualified view model class name as a fixed string.
 */
package infolist.ui;

public abstract class InfoListViewModelNames {
    public static String getViewModelClassName() {
        return "jp.lanrador.telvenex.ui.infolist.InfoListNativeViewModel";
    }
}
