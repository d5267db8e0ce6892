package infolist.ui;

import o7.d_2;

import x7.a_2;

public abstract class ViewModelClassResolver implements a_2 {
    public static String getViewModelClass(){
        // Passes the name from InfoListViewModelNames through d_2.d.
        return d_2.d(InfoListViewModelNames.getViewModelClassName());
    }
}
