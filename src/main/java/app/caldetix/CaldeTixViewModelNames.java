/*
 * Returns one fixed, fully qualified view-model class name as a plain string.
 */
package app.caldetix;

public abstract class CaldeTixViewModelNames {

    public static String getViewModelClassName() {
        return "jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListViewModel";
    }
}
