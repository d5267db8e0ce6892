/*
 * Resolves inflated layouts to their binding objects for the data binding library. getDataBinder
 * turns a layout resource id into a local index from 1 to 37 through layoutIds, checks the root
 * view's tag against the one tag string that index accepts, and constructs the matching binding
 * class. getLayoutId works the other way, from a tag string to the layout resource id, and
 * convertBrIdToString turns a variable id into its name. All three lookup tables are filled once
 * in static initializers and only read afterwards, so the methods share no mutable state.
 * layoutIds, the switch cases and InnerLayoutIdLookup must list the same layouts for a tag to
 * round-trip through getLayoutId and getDataBinder.
 */
package jp.lanrador.telvenex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityEvaluateBinding;
import app.binding.DrawerItemVersionBindingImpl;
import app.binding.DrawerMenuBindingImpl;
import app.binding.FragmentDrawerBindingImpl;
import app.binding.FragmentOrderHistoryDetailBinding2;
import app.binding.FragmentOrderHistoryListBinding;
import app.binding.MainFrameBindingImpl;
import app.binding.OrderDetailBindingImpl;
import app.binding.OrderDetailBindingImpl2;
import app.binding.OrderHistoryActivityBindingImpl;
import app.binding.OrderHistoryBindingImpl;
import app.binding.OrderHistoryChargeBindingImpl;
import app.binding.OrderHistoryCommissionBindingImpl;
import app.binding.OrderHistoryDateBindingImpl;
import app.binding.OrderHistoryDetailAmountBindingImpl;
import app.binding.OrderHistoryDetailHeaderBindingImpl;
import app.binding.OrderHistoryDetailServiceBindingImpl;
import app.binding.OrderHistoryDetailSsQrSubTotalBindingImpl;
import app.binding.OrderHistoryDiscountBindingImpl;
import app.binding.OrderHistoryFragmentBindingImpl;
import app.binding.OrderHistoryListItemBindingImpl;
import app.binding.OrderHistoryNumberBindingImpl;
import app.binding.OrderHistoryPaymentBindingImpl;
import app.binding.OrderHistorySubTotalBindingImpl;
import app.binding.OrderHistoryTotalBindingImpl;
import app.binding.PaymentCompleteHeaderBindingImpl;
import app.binding.PdfNoticeBindingImpl;
import app.binding.PreOrderListBindingImpl;
import app.binding.QrScannerBindingImpl;
import app.binding.ReceiptDownloadBindingImpl;
import app.binding.ScanPaymentBindingImpl;
import app.binding.ScanResultBindingImpl;
import app.binding.TabItemBindingImpl;
import app.binding.ToolBarLayoutBindingImpl;
import app.binding.ViewOrderHistoryDetailMenuBinding;
import app.binding.ViewOrderHistoryDetailMenuOptionBinding;
import app.binding.WebviewToolbarBindingImpl;

import com.telvenex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers lookups only for the layouts listed here; any layout or tag it does not know yields null
 * or 0 rather than an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each R.layout id to a dense local index from 1 to 37, which the switch in getDataBinder
     * dispatches on. SparseIntArray.get returns 0 for a missing key, so the indices start at 1 and
     * 0 means the layout is not one of these. The constructor argument is only an initial
     * capacity.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(37);

    static {
        // Each index must be unique and positive. A new layout needs an entry here, a matching
        // case in getDataBinder and a tag entry in InnerLayoutIdLookup, or one of the lookups will
        // treat it as unknown.
        layoutIds.put(R.layout.activity_evaluate, 1);
        layoutIds.put(R.layout.activity_online_pay, 2);
        layoutIds.put(R.layout.activity_online_pay_selection, 3);
        layoutIds.put(R.layout.activity_order_history_detail, 4);
        layoutIds.put(R.layout.activity_order_history_list, 5);
        layoutIds.put(R.layout.activity_order_list, 6);
        layoutIds.put(R.layout.activity_prepaid_card, 7);
        layoutIds.put(R.layout.activity_subscription, 8);
        layoutIds.put(R.layout.bind_fragment_order_scan, 9);
        layoutIds.put(R.layout.drawer_item, 10);
        layoutIds.put(R.layout.drawer_item_version, 11);
        layoutIds.put(R.layout.fragment_drawer, 12);
        layoutIds.put(R.layout.fragment_order_history_detail, 13);
        layoutIds.put(R.layout.fragment_order_history_list, 14);
        layoutIds.put(R.layout.fragment_order_scan, 15);
        layoutIds.put(R.layout.fragment_pre_order_list, 16);
        layoutIds.put(R.layout.fragment_qr_reader, 17);
        layoutIds.put(R.layout.item_order_list_tab, 18);
        layoutIds.put(R.layout.view_header_and_contents, 19);
        layoutIds.put(R.layout.view_order_history_detail_amount, 20);
        layoutIds.put(R.layout.view_order_history_detail_charge, 21);
        layoutIds.put(R.layout.view_order_history_detail_commission, 22);
        layoutIds.put(R.layout.view_order_history_detail_discount, 23);
        layoutIds.put(R.layout.view_order_history_detail_download_pdf, 24);
        layoutIds.put(R.layout.view_order_history_detail_header, 25);
        layoutIds.put(R.layout.view_order_history_detail_menu, 26);
        layoutIds.put(R.layout.view_order_history_detail_menu_option, 27);
        layoutIds.put(R.layout.view_order_history_detail_order_date, 28);
        layoutIds.put(R.layout.view_order_history_detail_order_number, 29);
        layoutIds.put(R.layout.view_order_history_detail_payment, 30);
        layoutIds.put(R.layout.view_order_history_detail_pdf_notice, 31);
        layoutIds.put(R.layout.view_order_history_detail_service, 32);
        layoutIds.put(R.layout.view_order_history_detail_ss_qr_sub_total, 33);
        layoutIds.put(R.layout.view_order_history_detail_sub_total, 34);
        layoutIds.put(R.layout.view_order_history_detail_total, 35);
        layoutIds.put(R.layout.view_order_history_list_item, 36);
        // 37 is the highest index and also the number of layouts listed, so the indices have no
        // gaps.
        layoutIds.put(R.layout.view_payment_complete_header, 37);
    }

    /**
     * Returns one extra mapper, from the androidx baseAdapters library, which the data binding
     * library consults alongside this one. A new ArrayList sized for its single element is built
     * on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. Example: layoutId = R.layout.drawer_item gives
     * index 10, and with the tag "layout/drawer_item_0" the result is a new DrawerMenuBindingImpl.
     * A tag such as "layout/drawer_item_1" throws IllegalArgumentException instead. A layoutId
     * missing from layoutIds gives index 0, and the method returns null without reading the tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any int is accepted here; an unknown id simply maps to 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts, so views inflated from other layouts need no
            // tag to get a null result.
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to a binding, so this fails
            // hard instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a binding or throws, so no case falls through to the next.
            // Because layoutIds holds only 1 to 37, every positive index has a case.
            switch(localizedLayoutId) {
                case  1:
                    // The constant string is the receiver of equals, so a tag of another type,
                    // such as an Integer, compares false and reaches the exception. Only the "_0"
                    // form of each tag is accepted.
                    if ("layout/activity_evaluate_0".equals(tag)) {
                        return new ActivityEvaluateBinding(component, view);
                    }
                    // The message includes the received tag, which shows the layout the view
                    // actually came from.
                    throw new IllegalArgumentException("The tag for activity_evaluate is invalid. Received: " + tag);
                // Class names and layout names do not line up one to one: this layout yields
                // WebviewToolbarBindingImpl. Check each case before editing rather than inferring
                // the class from the layout name.
                case  2:
                    if ("layout/activity_online_pay_0".equals(tag)) {
                        return new WebviewToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_online_pay is invalid. Received: " + tag);
                case  3:
                    if ("layout/activity_online_pay_selection_0".equals(tag)) {
                        return new MainFrameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_online_pay_selection is invalid. Received: " + tag);
                case  4:
                    if ("layout/activity_order_history_detail_0".equals(tag)) {
                        return new OrderDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_order_history_detail is invalid. Received: " + tag);
                case  5:
                    if ("layout/activity_order_history_list_0".equals(tag)) {
                        return new OrderHistoryFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_order_history_list is invalid. Received: " + tag);
                case  6:
                    if ("layout/activity_order_list_0".equals(tag)) {
                        return new OrderHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_order_list is invalid. Received: " + tag);
                case  7:
                    if ("layout/activity_prepaid_card_0".equals(tag)) {
                        return new OrderHistoryActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_prepaid_card is invalid. Received: " + tag);
                case  8:
                    if ("layout/activity_subscription_0".equals(tag)) {
                        return new ToolBarLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
                case  9:
                    if ("layout/bind_fragment_order_scan_0".equals(tag)) {
                        return new ScanResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bind_fragment_order_scan is invalid. Received: " + tag);
                case  10:
                    if ("layout/drawer_item_0".equals(tag)) {
                        return new DrawerMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_item is invalid. Received: " + tag);
                case  11:
                    if ("layout/drawer_item_version_0".equals(tag)) {
                        return new DrawerItemVersionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_item_version is invalid. Received: " + tag);
                case  12:
                    if ("layout/fragment_drawer_0".equals(tag)) {
                        return new FragmentDrawerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_drawer is invalid. Received: " + tag);
                // Index 13 yields FragmentOrderHistoryDetailBinding2, whose constructor takes the
                // same component and root view as every other case.
                case  13:
                    if ("layout/fragment_order_history_detail_0".equals(tag)) {
                        return new FragmentOrderHistoryDetailBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_history_detail is invalid. Received: " + tag);
                case  14:
                    if ("layout/fragment_order_history_list_0".equals(tag)) {
                        return new FragmentOrderHistoryListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_history_list is invalid. Received: " + tag);
                case  15:
                    if ("layout/fragment_order_scan_0".equals(tag)) {
                        return new ScanPaymentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_scan is invalid. Received: " + tag);
                case  16:
                    if ("layout/fragment_pre_order_list_0".equals(tag)) {
                        return new PreOrderListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pre_order_list is invalid. Received: " + tag);
                case  17:
                    if ("layout/fragment_qr_reader_0".equals(tag)) {
                        return new QrScannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_qr_reader is invalid. Received: " + tag);
                case  18:
                    if ("layout/item_order_list_tab_0".equals(tag)) {
                        return new TabItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_list_tab is invalid. Received: " + tag);
                // view_header_and_contents yields OrderDetailBindingImpl2, a separate class from
                // the OrderDetailBindingImpl built for index 4.
                case  19:
                    if ("layout/view_header_and_contents_0".equals(tag)) {
                        return new OrderDetailBindingImpl2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_header_and_contents is invalid. Received: " + tag);
                case  20:
                    if ("layout/view_order_history_detail_amount_0".equals(tag)) {
                        return new OrderHistoryDetailAmountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_amount is invalid. Received: " + tag);
                case  21:
                    if ("layout/view_order_history_detail_charge_0".equals(tag)) {
                        return new OrderHistoryChargeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_charge is invalid. Received: " + tag);
                case  22:
                    if ("layout/view_order_history_detail_commission_0".equals(tag)) {
                        return new OrderHistoryCommissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_commission is invalid. Received: " + tag);
                case  23:
                    if ("layout/view_order_history_detail_discount_0".equals(tag)) {
                        return new OrderHistoryDiscountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_discount is invalid. Received: " + tag);
                case  24:
                    if ("layout/view_order_history_detail_download_pdf_0".equals(tag)) {
                        return new ReceiptDownloadBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_download_pdf is invalid. Received: " + tag);
                case  25:
                    if ("layout/view_order_history_detail_header_0".equals(tag)) {
                        return new OrderHistoryDetailHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_header is invalid. Received: " + tag);
                // Indices 26 and 27 construct classes without the Impl suffix, but the constructor
                // call still takes the component and then the view.
                case  26:
                    if ("layout/view_order_history_detail_menu_0".equals(tag)) {
                        return new ViewOrderHistoryDetailMenuBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_menu is invalid. Received: " + tag);
                case  27:
                    if ("layout/view_order_history_detail_menu_option_0".equals(tag)) {
                        return new ViewOrderHistoryDetailMenuOptionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_menu_option is invalid. Received: " + tag);
                case  28:
                    if ("layout/view_order_history_detail_order_date_0".equals(tag)) {
                        return new OrderHistoryDateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_order_date is invalid. Received: " + tag);
                case  29:
                    if ("layout/view_order_history_detail_order_number_0".equals(tag)) {
                        return new OrderHistoryNumberBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_order_number is invalid. Received: " + tag);
                case  30:
                    if ("layout/view_order_history_detail_payment_0".equals(tag)) {
                        return new OrderHistoryPaymentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_payment is invalid. Received: " + tag);
                case  31:
                    if ("layout/view_order_history_detail_pdf_notice_0".equals(tag)) {
                        return new PdfNoticeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_pdf_notice is invalid. Received: " + tag);
                case  32:
                    if ("layout/view_order_history_detail_service_0".equals(tag)) {
                        return new OrderHistoryDetailServiceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_service is invalid. Received: " + tag);
                case  33:
                    if ("layout/view_order_history_detail_ss_qr_sub_total_0".equals(tag)) {
                        return new OrderHistoryDetailSsQrSubTotalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_ss_qr_sub_total is invalid. Received: " + tag);
                case  34:
                    if ("layout/view_order_history_detail_sub_total_0".equals(tag)) {
                        return new OrderHistorySubTotalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_sub_total is invalid. Received: " + tag);
                case  35:
                    if ("layout/view_order_history_detail_total_0".equals(tag)) {
                        return new OrderHistoryTotalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_detail_total is invalid. Received: " + tag);
                case  36:
                    if ("layout/view_order_history_list_item_0".equals(tag)) {
                        return new OrderHistoryListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_order_history_list_item is invalid. Received: " + tag);
                // This is the last case. A layout added after it must take index 38, with its own
                // case here and its own entries in both tables.
                case  37:
                    if ("layout/view_payment_complete_header_0".equals(tag)) {
                        return new PaymentCompleteHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_payment_complete_header is invalid. Received: " + tag);
            }
        }
        // Reached only when layoutId is not one of the 37 layouts in layoutIds.
        return null;
    }

    /**
     * Handles layouts whose bindings span several root views. Every path returns null except one:
     * a known layout whose first view has no tag throws an exception.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, which also keeps the views[0]
        // access below from failing.
        if(views == null || views.length == 0) {
            return null;
        }
        // This is the same index lookup as the single-view overload, but no switch follows it
        // here.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; the other views in the array are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Also returned for known layouts with a tagged first view, because no case here
        // constructs a binding.
        return null;
    }

    /**
     * Returns the name stored for a variable id in InnerBrLookup. An id with no entry gives null,
     * because SparseArray.get returns null for missing keys.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Inverse of the tag check in getDataBinder. For example, it maps the root tag
     * "layout/fragment_drawer_0" to R.layout.fragment_drawer. getLayoutId("layout/unknown_0")
     * finds no entry and returns 0, the same value layoutIds uses for not found.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map is touched.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check avoids unboxing a missing entry, which would throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeps its table in a nested class, so the table is built on the first call to
     * convertBrIdToString rather than when the mapper class is loaded.
     */
    private static class InnerBrLookup {
        /**
         * Seven entries: id 0 for "_all" plus the six named variables.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            // Key 0 maps to "_all", and the other keys are read from BR. If two keys were equal,
            // put would replace the earlier name, leaving only one of them.
            sKeys.put(0, "_all");
            sKeys.put(BR.adapter, "adapter");
            sKeys.put(BR.empty, "empty");
            sKeys.put(BR.fragment, "fragment");
            sKeys.put(BR.refreshing, "refreshing");
            sKeys.put(BR.selected, "selected");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    /**
     * Filled lazily like InnerBrLookup, on the first getLayoutId call that gets past the null
     * check.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Holds exactly the 37 tag strings that the switch in getDataBinder accepts, each mapped
         * to its R.layout id. The 37 here is only the HashMap's initial capacity.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

        static {
            // Keys carry the "layout/" prefix and the "_0" suffix that the switch compares
            // against. A tag that differs in either part gets 0 from getLayoutId.
            sKeys.put("layout/activity_evaluate_0", R.layout.activity_evaluate);
            sKeys.put("layout/activity_online_pay_0", R.layout.activity_online_pay);
            sKeys.put("layout/activity_online_pay_selection_0", R.layout.activity_online_pay_selection);
            sKeys.put("layout/activity_order_history_detail_0", R.layout.activity_order_history_detail);
            sKeys.put("layout/activity_order_history_list_0", R.layout.activity_order_history_list);
            sKeys.put("layout/activity_order_list_0", R.layout.activity_order_list);
            sKeys.put("layout/activity_prepaid_card_0", R.layout.activity_prepaid_card);
            sKeys.put("layout/activity_subscription_0", R.layout.activity_subscription);
            sKeys.put("layout/bind_fragment_order_scan_0", R.layout.bind_fragment_order_scan);
            sKeys.put("layout/drawer_item_0", R.layout.drawer_item);
            sKeys.put("layout/drawer_item_version_0", R.layout.drawer_item_version);
            sKeys.put("layout/fragment_drawer_0", R.layout.fragment_drawer);
            sKeys.put("layout/fragment_order_history_detail_0", R.layout.fragment_order_history_detail);
            sKeys.put("layout/fragment_order_history_list_0", R.layout.fragment_order_history_list);
            sKeys.put("layout/fragment_order_scan_0", R.layout.fragment_order_scan);
            sKeys.put("layout/fragment_pre_order_list_0", R.layout.fragment_pre_order_list);
            sKeys.put("layout/fragment_qr_reader_0", R.layout.fragment_qr_reader);
            sKeys.put("layout/item_order_list_tab_0", R.layout.item_order_list_tab);
            sKeys.put("layout/view_header_and_contents_0", R.layout.view_header_and_contents);
            sKeys.put("layout/view_order_history_detail_amount_0", R.layout.view_order_history_detail_amount);
            sKeys.put("layout/view_order_history_detail_charge_0", R.layout.view_order_history_detail_charge);
            sKeys.put("layout/view_order_history_detail_commission_0", R.layout.view_order_history_detail_commission);
            sKeys.put("layout/view_order_history_detail_discount_0", R.layout.view_order_history_detail_discount);
            sKeys.put("layout/view_order_history_detail_download_pdf_0", R.layout.view_order_history_detail_download_pdf);
            sKeys.put("layout/view_order_history_detail_header_0", R.layout.view_order_history_detail_header);
            sKeys.put("layout/view_order_history_detail_menu_0", R.layout.view_order_history_detail_menu);
            sKeys.put("layout/view_order_history_detail_menu_option_0", R.layout.view_order_history_detail_menu_option);
            sKeys.put("layout/view_order_history_detail_order_date_0", R.layout.view_order_history_detail_order_date);
            sKeys.put("layout/view_order_history_detail_order_number_0", R.layout.view_order_history_detail_order_number);
            sKeys.put("layout/view_order_history_detail_payment_0", R.layout.view_order_history_detail_payment);
            sKeys.put("layout/view_order_history_detail_pdf_notice_0", R.layout.view_order_history_detail_pdf_notice);
            sKeys.put("layout/view_order_history_detail_service_0", R.layout.view_order_history_detail_service);
            sKeys.put("layout/view_order_history_detail_ss_qr_sub_total_0", R.layout.view_order_history_detail_ss_qr_sub_total);
            sKeys.put("layout/view_order_history_detail_sub_total_0", R.layout.view_order_history_detail_sub_total);
            sKeys.put("layout/view_order_history_detail_total_0", R.layout.view_order_history_detail_total);
            sKeys.put("layout/view_order_history_list_item_0", R.layout.view_order_history_list_item);
            sKeys.put("layout/view_payment_complete_header_0", R.layout.view_payment_complete_header);
        }
    }
}
