/*
 * Exposes the info list view model class name as a static method. Dagger's provides check throws
 * if that name is null.
 */
package infolist.ui;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public abstract class ViewModelClassResolver implements Provider {
    public static String getViewModelClass(){
        // Passes the name from InfoListViewModelNames through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(InfoListViewModelNames.getViewModelClassName());
    }
}
