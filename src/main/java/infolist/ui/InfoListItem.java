/*
 * Holds a title and sort order, and at construction builds a new InfoListFragment whose arguments
 * Bundle carries the category under "information_category". The fields have no setters, so the
 * values stay fixed after construction.
 */
package infolist.ui;

import android.os.Bundle;

public final class InfoListItem {
    private InfoListFragment fragment;
    private int order;
    private String title;

    public InfoListItem(String title, int category, int order) {
        this.title = title;
        this.order = order;
        Bundle bundle = new Bundle();
        bundle.putInt("information_category", category);
        // Each item creates and keeps its own fragment instance.
        this.fragment = InfoListFragment.Companion.newInstance(bundle);
    }

    public final InfoListFragment getFragment() {
        return this.fragment;
    }

    public final int getOrder() {
        return this.order;
    }

    public final String getTitle() {
        return this.title;
    }
}
