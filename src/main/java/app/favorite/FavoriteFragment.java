/*
 * Shows the user's favorites as a list inside a pull-to-refresh layout, or an empty-state panel
 * when there are none. onCreateView stores every view in a field. onViewCreated binds an empty
 * list so the adapter exists, then observes the activity-scoped view model's state: Loading shows
 * the spinner, Success with items rebuilds the adapter through bindFavoriteList, Success with no
 * items swaps in the empty panel, and any other state only stops the spinner. onResume and a
 * pull-to-refresh both call addPage with the adapter's selected JSON, and onStop calls deletePage
 * with it. Tapping a row opens the menu list screen for that row's code.
 */
package app.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.LocationFragment;
import app.base.ViewState;
import app.core.LangManager;
import app.core.LiveUrls;
import app.dialog2.Logger;
import app.orderhistory.FavoriteListAdapter;
import app.orderhistory.FavoriteListItem;

import com.telvenex.app.R;

import kotlin.Lazy;
import kotlin.Unit;

import java.util.ArrayList;

import jp.lanrador.telvenex.ui.favorite.FavoriteViewModel;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * The view fields are filled in onCreateView and the adapter in onViewCreated. Each guarded read
 * below throws UninitializedPropertyAccessException if its field is still null, for example if
 * onResume reached the adapter before onViewCreated had run.
 */
public final class FavoriteFragment extends LocationFragment implements AbsListView.OnScrollListener {
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final Companion companion = new Companion(null);
    private FavoriteListAdapter adapter;
    private LinearLayout noFavoriteArea;
    private TextView favoriteText;
    private ListView favoriteListView;
    private ImageView favoriteEmpty;
    private TextView noFavoriteLabelTitle;
    private TextView noFavoriteLabelMessage;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Always true, so updateRefreshEnabled always leaves pull-to-refresh enabled.
     */
    private final boolean refreshEnabled = true;
    // View model shared with the hosting activity
    private final Lazy viewModel =
            FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FavoriteViewModel.class), new ViewModelStoreLambda(this), new ViewModelCreationLambda(null, this), new ViewModelFactoryLambda(this));

    /**
     * The first call builds the model through requireActivity(), so call it only while attached.
     * Later calls return the same instance from the activity's store.
     */
    private final FavoriteViewModel getViewModel() {
        return (FavoriteViewModel) viewModel.getValue();
    }

    private final void bindFavoriteList(ArrayList<FavoriteListItem> itemList) {
        // The labels come from the language section named by R.string.json_favorite. When that
        // section is null, each label below falls back to built-in Japanese text. A key missing
        // from a non-null section gives an empty string, because that is what optString returns.
        JSONObject obj = LangManager.Companion.getInstance().getSection(getApplicationContext(), getString(R.string.json_favorite));

        TextView textView = favoriteText;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // never runs. The same guard repeats for every field read in this class.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
            textView = null;
        }
        textView.setText(obj != null ? obj.optString(getString(R.string.key_favorite_ConfirmationLabel_label)) : "お気に入り登録した店舗のメニューを表示できます。");

        float scale = getScale();
        TextView textView2 = favoriteText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
            textView2 = null;
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels scaled by getScale(). With
        // a scale of 1.5, 40 becomes 60 px, and the 50 and 40 used below become 75 and 60 px.
        textView2.setTextSize(0, scale * 40);

        // Each bind builds a new adapter around itemList and replaces the field, so state held by
        // the previous adapter does not carry over.
        adapter = new FavoriteListAdapter(getApplicationContext(), R.layout.favorite_item, itemList, new FavoriteItemListener() {
            @Override
            public void onItemClick(FavoriteListItem item) {
                Intrinsics.checkNotNullParameter(item, "item");
                openMenuList(item);
            }

            @Override
            public void onItemAction(View view, int position) {
                // Reads the field at click time, so the toggle goes to whichever adapter is
                // current.
                FavoriteListAdapter favoriteListAdapter = adapter;
                if (favoriteListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    favoriteListAdapter = null;
                }
                favoriteListAdapter.toggleSelection(position);
            }
        }, getScale());

        ListView listView = favoriteListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoriteListView");
            listView = null;
        }
        FavoriteListAdapter favoriteListAdapter2 = adapter;
        if (favoriteListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            favoriteListAdapter2 = null;
        }
        listView.setAdapter(favoriteListAdapter2);

        ImageView favoriteEmpty2 = favoriteEmpty;
        if (favoriteEmpty2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favorite_empty");
            favoriteEmpty2 = null;
        }
        favoriteEmpty2.setBackgroundResource(R.drawable.empty_icon_favorite_a);

        TextView textView3 = noFavoriteLabelTitle;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("no_favorite_label_title");
            textView3 = null;
        }
        textView3.setText(obj != null ? obj.optString(getString(R.string.key_no_favorite_label_title)) : "お気に入り店舗はありません");

        TextView textView4 = noFavoriteLabelTitle;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("no_favorite_label_title");
            textView4 = null;
        }
        textView4.setTextSize(0, 50 * getScale());

        TextView textView5 = noFavoriteLabelMessage;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("no_favorite_label_message");
            textView5 = null;
        }
        textView5.setText(obj != null ? obj.optString(getString(R.string.key_no_favorite_label_message)) : "メニュー一覧でお気に入りアイコンをタップして追加してください");

        TextView textView6 = noFavoriteLabelMessage;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("no_favorite_label_message");
            textView6 = null;
        }
        textView6.setTextSize(0, 40 * getScale());

        // setOnRefreshListener replaces any earlier listener, so rebinding does not stack
        // handlers. refreshEnabled then keeps the gesture on.
        setupRefresh();
        updateRefreshEnabled();
    }

    private final void setupRefresh() {
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            swipeRefreshLayout = null;
        }
        // The lambda delegates to the static helper below, passing this fragment explicitly.
        swipeRefreshLayout.setOnRefreshListener(() -> FavoriteFragment.refreshFavorites(FavoriteFragment.this));
    }

    private static final void refreshFavorites(FavoriteFragment this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FavoriteViewModel viewModel = this$0.getViewModel();
        FragmentManager fragmentManager = this$0.getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "parentFragmentManager");
        FavoriteListAdapter favoriteListAdapter = this$0.adapter;
        if (favoriteListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            favoriteListAdapter = null;
        }
        // Makes the same addPage call as onResume, with the current adapter's selected JSON and an
        // empty string as the second argument.
        viewModel.addPage(fragmentManager, "", favoriteListAdapter.getSelectedJson());
    }

    private final void updateRefreshEnabled() {
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            swipeRefreshLayout = null;
        }
        swipeRefreshLayout.setEnabled(refreshEnabled);
    }

    private final void openMenuList(FavoriteListItem item) {
        Bundle bundle = new Bundle();
        Logger.logError("no_check" + item.itemCode);
        // MenuListActivity receives the row's item code under "sno" and the page type MENU_LIST as
        // a Serializable under "pageinfo".
        bundle.putString("sno", item.itemCode);
        bundle.putSerializable("pageinfo", LiveUrls.PageType.MENU_LIST);

        Intent intent = new Intent();
        // The application context only supplies the package for the target class. startActivity is
        // called on the fragment, which launches through its host activity.
        intent.setClass(getApplicationContext(), MenuListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);

        View findViewById = rootView.findViewById(R.id.no_favorite_area);
        // Each lookup is checked for null and then cast. A layout without one of these ids, or
        // with a different view type, fails here rather than on first use.
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.no_favorite_area)");
        noFavoriteArea = (LinearLayout) findViewById;

        View findViewById2 = rootView.findViewById(R.id.favorite_text);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.favorite_text)");
        favoriteText = (TextView) findViewById2;

        View findViewById3 = rootView.findViewById(R.id.favorite_list);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.favorite_list)");
        favoriteListView = (ListView) findViewById3;

        View findViewById4 = rootView.findViewById(R.id.favorite_empty);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById(R.id.favorite_empty)");
        favoriteEmpty = (ImageView) findViewById4;

        View findViewById5 = rootView.findViewById(R.id.no_favorite_label_title);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "rootView.findViewById(R.….no_favorite_label_title)");
        noFavoriteLabelTitle = (TextView) findViewById5;

        View findViewById6 = rootView.findViewById(R.id.no_favorite_label_message);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "rootView.findViewById(R.…o_favorite_label_message)");
        noFavoriteLabelMessage = (TextView) findViewById6;

        View findViewById7 = rootView.findViewById(R.id.refresh_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "rootView.findViewById(R.id.refresh_layout)");
        refreshLayout = (SwipeRefreshLayout) findViewById7;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FavoriteViewModel viewModel = getViewModel();
        FragmentManager fragmentManager = getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "parentFragmentManager");
        FavoriteListAdapter favoriteListAdapter = adapter;
        if (favoriteListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            favoriteListAdapter = null;
        }
        // The adapter is set by bindFavoriteList in onViewCreated, which runs before onResume, so
        // addPage gets a selected JSON on every resume.
        viewModel.addPage(fragmentManager, "", favoriteListAdapter.getSelectedJson());
    }

    @Override
    public void onStop() {
        super.onStop();
        FavoriteViewModel viewModel = getViewModel();
        FragmentManager fragmentManager = getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "parentFragmentManager");
        FavoriteListAdapter favoriteListAdapter = adapter;
        if (favoriteListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            favoriteListAdapter = null;
        }
        // Pairs with onResume: on every stop, deletePage is called with the current adapter's
        // selected JSON.
        viewModel.deletePage(fragmentManager, favoriteListAdapter.getSelectedJson());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Binding an empty list first creates the adapter, labels and refresh listener before the
        // observer or onResume reads them.
        bindFavoriteList(new ArrayList<>());

        LiveData<ViewState> stateLiveData = getViewModel().getStateLiveData();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // the handler touches only views from the current onCreateView.
        stateLiveData.observe(viewLifecycleOwner, new FunctionObserver(new Function1<ViewState, Unit>() {
            @Override
            public Unit invoke(ViewState state) {
                onStateChanged(state);
                return Unit.INSTANCE;
            }

            public void onStateChanged(ViewState state) {
                // Loading is compared by equality with its single instance. It only shows the
                // spinner and leaves the current list or panel in place.
                if (Intrinsics.areEqual(state, ViewState.Loading.INSTANCE)) {
                    SwipeRefreshLayout swipeRefreshLayout = FavoriteFragment.this.refreshLayout;
                    if (swipeRefreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                        swipeRefreshLayout = null;
                    }
                    swipeRefreshLayout.setRefreshing(true);
                } else if (state instanceof ViewState.Success) {
                    // Success data must be an ArrayList; any other type throws ClassCastException
                    // here.
                    ArrayList<FavoriteListItem> itemList = (ArrayList<FavoriteListItem>) ((ViewState.Success) state).getData();
                    // An empty result keeps the old adapter but hides the header and list and
                    // shows the no-favorite area. The notify only redraws whatever the existing
                    // adapter still holds.
                    if (itemList.isEmpty()) {
                        TextView textView = favoriteText;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
                            textView = null;
                        }
                        textView.setVisibility(View.GONE);

                        LinearLayout linearLayout = noFavoriteArea;
                        if (linearLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noFavoriteArea");
                            linearLayout = null;
                        }
                        linearLayout.setVisibility(View.VISIBLE);

                        ListView listView = favoriteListView;
                        if (listView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("favoriteListView");
                            listView = null;
                        }
                        listView.setVisibility(View.GONE);

                        FavoriteListAdapter favoriteListAdapter = adapter;
                        if (favoriteListAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            favoriteListAdapter = null;
                        }
                        favoriteListAdapter.notifyDataSetChanged();
                    } else {
                        // A non-empty result rebuilds the adapter around the new list and then
                        // flips visibility back from the empty panel to the header and list.
                        bindFavoriteList(itemList);
                        FavoriteListAdapter favoriteListAdapter2 = adapter;
                        if (favoriteListAdapter2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            favoriteListAdapter2 = null;
                        }
                        favoriteListAdapter2.notifyDataSetChanged();

                        TextView textView = favoriteText;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
                            textView = null;
                        }
                        textView.setVisibility(View.VISIBLE);

                        LinearLayout linearLayout = noFavoriteArea;
                        if (linearLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("noFavoriteArea");
                            linearLayout = null;
                        }
                        linearLayout.setVisibility(View.GONE);

                        ListView listView = favoriteListView;
                        if (listView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("favoriteListView");
                            listView = null;
                        }
                        listView.setVisibility(View.VISIBLE);
                    }

                    // Both Success branches end the spinner, whether a pull gesture or a Loading
                    // state started it.
                    SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
                    if (swipeRefreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                        swipeRefreshLayout = null;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Any other state only stops the spinner and leaves the previous list or empty
                    // panel showing.
                    SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
                    if (swipeRefreshLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                        swipeRefreshLayout = null;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }));
    }

    @Override
    public void onCustomAttach(Activity activity) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
