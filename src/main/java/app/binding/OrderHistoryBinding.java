package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.menu.viewmodel.MenuViewModel;

import com.google.android.material.tabs.TabLayout;

/**
 * Typed access to the order list screen: tool bar, tabs and pager, plus the view model variable.
 */
public abstract class OrderHistoryBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final LinearLayout toolBar;
    public final ViewPager2 viewPager;
    @Bindable
    protected MenuViewModel mViewModel;

    protected OrderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TabLayout tabLayout
        , LinearLayout toolBar
        , ViewPager2 viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.toolBar = toolBar;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(MenuViewModel viewModel);

    public MenuViewModel getViewModel() {
        return mViewModel;
    }
}
