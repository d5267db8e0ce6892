/*
 * Component contract that HiltFragmentBase.injectOnce calls to inject an InfoListFragment.
 */
package infolist.ui;

public interface InfoListFragmentComponent {
    void inject(InfoListFragment infoListFragment);
}
