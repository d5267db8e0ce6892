/*
 * Contract for receiving an InfoListNativeActivity through bindActivity.
 */
package infolist.ui;

import jp.lanrador.telvenex.ui.infolist.InfoListNativeActivity;

public interface InfoListActivityCallback {
    void bindActivity(InfoListNativeActivity parent);

}
