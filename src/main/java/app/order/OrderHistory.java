/*
 * Turns an order-history JSON response into a flat, ordered list of display rows. parseOrders
 * copies the shop-level values into fields and appends one HistoryOrder per order object. Each
 * order's menus, options, subtotals, commissions, SS-QR subtotals and price adjustments are parsed
 * into OrderLine's nested types. buildDisplayItems then reads those fields, together with the
 * order-history section from LangManager, and emits OrderLine rows in a fixed sequence per order,
 * each tagged with a numeric view type. The fields are the only state the two methods share, so
 * parseOrders has to run first; before it, given a language section, the builder yields only a
 * header and a receipt footer holding null values.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;

import com.telvenex.app.R;

import app.dialog2.Logger;

import kotlin.jvm.internal.Intrinsics;

import app.core.LangManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.orderhistory.OrderLine;

/**
 * Instances are mutable and unsynchronized: parseOrders writes the fields and the list below, and
 * buildDisplayItems only reads them.
 */
public final class OrderHistory {
    /**
     * Raw list of HistoryOrder objects in response order. parseOrders only appends to it and
     * nothing here clears it, so parsing a second response into the same instance adds its orders
     * after the first one's, while the shop fields below are overwritten.
     */
    private ArrayList orders = new ArrayList();
    /**
     * Shop-level values copied from the top level of the response. A missing key gives an empty
     * string rather than null. Before any parse these are null, and they are passed to the header
     * row as they are.
     */
    private String shopName;
    private String shopNo;
    private String shopImage;
    private String eigyoDate;
    private String total;
    private String receiptDescription;
    /**
     * Plan code compared case-insensitively with "PSQ" to choose how each order's totals are laid
     * out; it is also copied onto every menu row.
     */
    private String shopPlan;

    /**
     * Each order contributes rows in this sequence: a date row and a serial-number row, then each
     * menu row followed by its option rows. Next come optional appetizer and cover-charge rows, a
     * count row, and the adjustment and subtotal rows chosen by the plan. An optional service row,
     * commission rows, a total row, a detail row and an optional member row end the order. A new
     * list is created on every call.
     */
    public final ArrayList buildDisplayItems(Context context) {
        // Kotlin's parameter check throws NullPointerException for a null context before any work
        // is done.
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList lineArrayList = new ArrayList();
        // If LangManager has no instance or returns no order-history section, both ifs fall
        // through and an empty list comes back, so nothing at all is shown without language data.
        LangManager langManager = LangManager.getInstance();
        if (langManager != null) {
            // The section name comes from a string resource. Every localized label below is looked
            // up by key in this one JSON object.
            JSONObject langJObj = langManager.getSection(context, context.getString(R.string.json_order_history));
            if (langJObj != null) {
                OrderLine line = new OrderLine();
                // Row 0 is the shop header. It carries the six shop-level values set by
                // parseOrders, and its amount label is taken from the language section.
                line.setViewType(0);
                line.setShopHeader(new OrderLine.ShopHeader());
                OrderLine.ShopHeader shopHeader = line.getShopHeader();
                if (shopHeader != null) {
                    shopHeader.setShopName(shopName);
                }
                OrderLine.ShopHeader shopHeader1 = line.getShopHeader();
                if (shopHeader1 != null) {
                    shopHeader1.setShopNo(shopNo);
                }
                OrderLine.ShopHeader shopHeader2 = line.getShopHeader();
                if (shopHeader2 != null) {
                    shopHeader2.setShopImage(shopImage);
                }
                OrderLine.ShopHeader shopHeader3 = line.getShopHeader();
                if (shopHeader3 != null) {
                    shopHeader3.setEigyoDate(eigyoDate);
                }
                OrderLine.ShopHeader shopHeader4 = line.getShopHeader();
                if (shopHeader4 != null) {
                    shopHeader4.setTotal(total);
                }
                OrderLine.ShopHeader shopHeader5 = line.getShopHeader();
                if (shopHeader5 != null) {
                    // optString yields an empty string when the language section lacks this key,
                    // so the label then shows blank instead of failing.
                    shopHeader5.setTotalLabel(langJObj.optString(context.getString(R.string.order_history_detail_amount_label_title)));
                }
                lineArrayList.add(line);
                // The receipt footer, view type 16, is added second: right after the header,
                // before any order rows, and even when there are no orders.
                OrderLine receiptLine = new OrderLine();
                receiptLine.setViewType(16);
                receiptLine.setReceiptFooter(new OrderLine.ReceiptFooter());
                OrderLine.ReceiptFooter receiptFooter = receiptLine.getReceiptFooter();
                if (receiptFooter != null) {
                    receiptFooter.setReceiptDescription(receiptDescription);
                }
                lineArrayList.add(receiptLine);
                // With no parsed orders the method skips the loop and returns exactly two rows,
                // the header and the footer.
                ArrayList orderList = orders;
                if (orderList != null && orderList.size() > 0) {
                    // The unchecked cast holds because parseOrders only ever adds HistoryOrder
                    // objects to this list.
                    for (HistoryOrder order : (ArrayList<HistoryOrder>) orders) {
                        // Types 1 and 2 open every order: its date, then its serial number, both
                        // passed through as parsed strings.
                        OrderLine orderLine = new OrderLine();
                        orderLine.setViewType(1);
                        orderLine.setOrderDate(order.getOrderDate());
                        lineArrayList.add(orderLine);
                        OrderLine orderLine2 = new OrderLine();
                        orderLine2.setViewType(2);
                        orderLine2.setOrderSNo(order.getOrderSNo());
                        lineArrayList.add(orderLine2);
                        // orderMenus stays null when the response had no OrderMenus key, unlike
                        // the other lists of HistoryOrder, so it is the one list checked for null
                        // here.
                        if (order.getOrderMenus() != null) {
                            ArrayList menuList = order.getOrderMenus();
                            Intrinsics.checkNotNull(menuList);
                            if (menuList.size() > 0) {
                                ArrayList menus = order.getOrderMenus();
                                Intrinsics.checkNotNull(menus);
                                // Each menu becomes a type 3 row. The order number is copied onto
                                // it from the order, and the shop plan from this object.
                                for (OrderLine.OrderMenu orderMenu : (ArrayList<OrderLine.OrderMenu>) menus) {
                                    OrderLine line2 = new OrderLine();
                                    line2.setOrderNo(order.getOrderNo());
                                    line2.setViewType(3);
                                    line2.setOrderMenu(orderMenu);
                                    line2.setShopPlan(shopPlan);
                                    lineArrayList.add(line2);
                                    // Options are listed as type 13 rows directly after their menu
                                    // row, so a menu and its options stay adjacent in the result.
                                    if (orderMenu.getOptions() != null) {
                                        ArrayList optionList = orderMenu.getOptions();
                                        Intrinsics.checkNotNull(optionList);
                                        if (optionList.size() > 0) {
                                            ArrayList options = orderMenu.getOptions();
                                            Intrinsics.checkNotNull(options);
                                            // Only the last option of a menu is flagged. With two
                                            // options, index 0 gets false and index 1 gets true (1
                                            // == 2 - 1); a single option is flagged as last.
                                            int size = options.size();
                                            for (int i = 0; i < size; i++) {
                                                OrderLine menuOptionLine = new OrderLine();
                                                menuOptionLine.setViewType(13);
                                                ArrayList optionsAt = orderMenu.getOptions();
                                                Intrinsics.checkNotNull(optionsAt);
                                                menuOptionLine.setMenuOption((OrderLine.MenuOption) optionsAt.get(i));
                                                OrderLine.MenuOption menuOption = menuOptionLine.getMenuOption();
                                                if (menuOption != null) {
                                                    ArrayList optionsForLast = orderMenu.getOptions();
                                                    Intrinsics.checkNotNull(optionsForLast);
                                                    menuOption.setLastOption(i == optionsForLast.size() - 1);
                                                }
                                                lineArrayList.add(menuOptionLine);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // TextUtils.isEmpty is true for both null and "", so an order without an
                        // Otoshi value, parsed as "", gets no appetizer row.
                        if (!TextUtils.isEmpty(order.getOtoshi())) {
                            // The appetizer row and the cover charge row share view type 4 and the
                            // same SurchargeRow fields. Only the label key and the value source
                            // differ, and both carry the order's member value.
                            OrderLine appetizerLine = new OrderLine();
                            appetizerLine.setViewType(4);
                            appetizerLine.setSurchargeRow(new OrderLine.SurchargeRow());
                            OrderLine.SurchargeRow surchargeRow = appetizerLine.getSurchargeRow();
                            if (surchargeRow != null) {
                                surchargeRow.setLabel(langJObj.optString(context.getString(R.string.order_history_appetizer_label_title)));
                            }
                            OrderLine.SurchargeRow surchargeRow2 = appetizerLine.getSurchargeRow();
                            if (surchargeRow2 != null) {
                                surchargeRow2.setMember(order.getOrderMember());
                            }
                            OrderLine.SurchargeRow surchargeRow3 = appetizerLine.getSurchargeRow();
                            if (surchargeRow3 != null) {
                                surchargeRow3.setValue(order.getOtoshi());
                            }
                            lineArrayList.add(appetizerLine);
                        }
                        // Cover charge follows the appetizer under the same emptiness rule, so an
                        // order can show both rows, either one, or neither.
                        if (!TextUtils.isEmpty(order.getCharge())) {
                            OrderLine coverChargeLine = new OrderLine();
                            coverChargeLine.setViewType(4);
                            coverChargeLine.setSurchargeRow(new OrderLine.SurchargeRow());
                            OrderLine.SurchargeRow surchargeRow4 = coverChargeLine.getSurchargeRow();
                            if (surchargeRow4 != null) {
                                surchargeRow4.setLabel(langJObj.optString(context.getString(R.string.order_history_cover_charge_label_title)));
                            }
                            OrderLine.SurchargeRow surchargeRow5 = coverChargeLine.getSurchargeRow();
                            if (surchargeRow5 != null) {
                                surchargeRow5.setMember(order.getOrderMember());
                            }
                            OrderLine.SurchargeRow surchargeRow6 = coverChargeLine.getSurchargeRow();
                            if (surchargeRow6 != null) {
                                surchargeRow6.setValue(order.getCharge());
                            }
                            lineArrayList.add(coverChargeLine);
                        }
                        // The count row, type 5, is always added. Its unit slot is filled from the
                        // order's tax type, not from a separate unit field.
                        OrderLine countLine = new OrderLine();
                        countLine.setViewType(5);
                        countLine.setCountRow(new OrderLine.CountRow());
                        OrderLine.CountRow countRow = countLine.getCountRow();
                        if (countRow != null) {
                            countRow.setCountLabel(langJObj.optString(context.getString(R.string.order_history_count_label_title)));
                        }
                        OrderLine.CountRow countRow2 = countLine.getCountRow();
                        if (countRow2 != null) {
                            countRow2.setCountValue(order.getOrderedAmount());
                        }
                        OrderLine.CountRow countRow3 = countLine.getCountRow();
                        if (countRow3 != null) {
                            countRow3.setCountUnit(order.getTaxType());
                        }
                        lineArrayList.add(countLine);
                        // The PSQ plan shows the minor total and price adjustments as SS-QR subtotal rows
                        if (!kotlin.text.StringsKt.equals("PSQ", shopPlan, true)) {
                            // In the non-PSQ path this block is entered only when there is a minor
                            // total or at least one price adjustment; otherwise no type 15 rows
                            // are emitted for the order.
                            if (!TextUtils.isEmpty(order.getMinorTotal()) || (order.getPriceAdjustments() != null && order.getPriceAdjustments().size() > 0)) {
                                // Rows are collected in a temporary list first, so the first and
                                // last flags can be set after entries with empty labels have been
                                // dropped.
                                ArrayList adjustmentList = new ArrayList();
                                if (!TextUtils.isEmpty(order.getMinorTotal())) {
                                    // The language section is fetched again here. If LangManager
                                    // or the section is missing, or the minor-total key is absent,
                                    // the row's label is an empty string rather than null.
                                    LangManager langManager2 = LangManager.getInstance();
                                    JSONObject langJSONObj = null;
                                    if (langManager2 != null) {
                                        langJSONObj = langManager2.getSection(context, context.getString(R.string.json_order_history));
                                    }
                                    // The minor total goes first in the adjustment list, as a new
                                    // PriceAdjustment holding its label and amount. Both flags
                                    // start false and are corrected once the list is complete.
                                    OrderLine line3 = new OrderLine();
                                    // Type 15 is used both for the minor total and for the price
                                    // adjustments in this path.
                                    line3.setViewType(15);
                                    line3.setPriceAdjustment(new OrderLine.PriceAdjustment());
                                    OrderLine.PriceAdjustment priceAdjustment = line3.getPriceAdjustment();
                                    if (priceAdjustment != null) {
                                        priceAdjustment.setTotalDisplay(langJSONObj != null && langJSONObj.has(context.getString(R.string.key_order_history_minor_total_title)) ? langJSONObj.optString(context.getString(R.string.key_order_history_minor_total_title)) : "");
                                    }
                                    OrderLine.PriceAdjustment priceAdjustment2 = line3.getPriceAdjustment();
                                    if (priceAdjustment2 != null) {
                                        priceAdjustment2.setTotal(order.getMinorTotal());
                                    }
                                    OrderLine.PriceAdjustment priceAdjustment3 = line3.getPriceAdjustment();
                                    if (priceAdjustment3 != null) {
                                        priceAdjustment3.setFirst(false);
                                    }
                                    OrderLine.PriceAdjustment priceAdjustment4 = line3.getPriceAdjustment();
                                    if (priceAdjustment4 != null) {
                                        priceAdjustment4.setLast(false);
                                    }
                                    adjustmentList.add(line3);
                                }
                                // priceAdjustments is never null, because the constructor creates
                                // it and its setter rejects null, so size() is called without a
                                // check; an empty list skips the loop.
                                int size2 = order.getPriceAdjustments().size();
                                for (int i2 = 0; i2 < size2; i2++) {
                                    OrderLine line4 = new OrderLine();
                                    Object adjustmentItem = order.getPriceAdjustments().get(i2);
                                    // Throws NullPointerException, with the given message, if the
                                    // list holds a null element.
                                    Intrinsics.checkNotNullExpressionValue(adjustmentItem, "historyOrders.priceAdjustments[i]");
                                    OrderLine.PriceAdjustment priceAdjustment5 = (OrderLine.PriceAdjustment) adjustmentItem;
                                    line4.setViewType(15);
                                    line4.setPriceAdjustment(priceAdjustment5);
                                    OrderLine.PriceAdjustment priceAdjustment6 = line4.getPriceAdjustment();
                                    if (priceAdjustment6 != null) {
                                        priceAdjustment6.setFirst(false);
                                    }
                                    OrderLine.PriceAdjustment priceAdjustment7 = line4.getPriceAdjustment();
                                    if (priceAdjustment7 != null) {
                                        priceAdjustment7.setLast(false);
                                    }
                                    OrderLine.PriceAdjustment priceAdjustment8 = line4.getPriceAdjustment();
                                    // An adjustment whose TotalDisplay is null or empty is skipped
                                    // entirely, even if it has an amount. The minor total row is
                                    // not subject to this check.
                                    if (!TextUtils.isEmpty(priceAdjustment8 == null ? null : priceAdjustment8.getTotalDisplay())) {
                                        adjustmentList.add(line4);
                                    }
                                }
                                // Flags are set on the filtered list. Example: a minor total plus
                                // adjustment A with label "x" and adjustment B with an empty label
                                // give two rows; the minor total is first, A is last, and B never
                                // appears. A list of one row has that row marked both first and
                                // last.
                                if (adjustmentList.size() > 0) {
                                    OrderLine.PriceAdjustment priceAdjustment9 = ((OrderLine) adjustmentList.get(0)).getPriceAdjustment();
                                    if (priceAdjustment9 != null) {
                                        priceAdjustment9.setFirst(true);
                                    }
                                    OrderLine.PriceAdjustment priceAdjustment10 = ((OrderLine) adjustmentList.get(adjustmentList.size() - 1)).getPriceAdjustment();
                                    if (priceAdjustment10 != null) {
                                        priceAdjustment10.setLast(true);
                                    }
                                    lineArrayList.addAll(adjustmentList);
                                }
                            }
                            // Subtotal rows, type 6, are not filtered, so the flags come straight
                            // from the index. With three entries, index 0 is first, index 2 is
                            // last and index 1 is neither.
                            if (order.getSubTotalArray() != null && order.getSubTotalArray().size() > 0) {
                                int size3 = order.getSubTotalArray().size();
                                for (int i3 = 0; i3 < size3; i3++) {
                                    OrderLine subTotalLine = new OrderLine();
                                    Object subTotalItem = order.getSubTotalArray().get(i3);
                                    Intrinsics.checkNotNullExpressionValue(subTotalItem, "historyOrders.subTotalArray[i]");
                                    OrderLine.SubTotal subTotal = (OrderLine.SubTotal) subTotalItem;
                                    subTotalLine.setViewType(6);
                                    subTotalLine.setSubTotal(subTotal);
                                    // The parsed item's total, description and display text are
                                    // written onto the row's SubTotal, followed by the two flags.
                                    OrderLine.SubTotal subTotal2 = subTotalLine.getSubTotal();
                                    if (subTotal2 != null) {
                                        subTotal2.setTotal(subTotal.getTotal());
                                    }
                                    OrderLine.SubTotal subTotal3 = subTotalLine.getSubTotal();
                                    if (subTotal3 != null) {
                                        subTotal3.setTotalDesc(subTotal.getTotalDesc());
                                    }
                                    OrderLine.SubTotal subTotal4 = subTotalLine.getSubTotal();
                                    if (subTotal4 != null) {
                                        subTotal4.setTotalDisplay(subTotal.getTotalDisplay());
                                    }
                                    OrderLine.SubTotal subTotal5 = subTotalLine.getSubTotal();
                                    if (subTotal5 != null) {
                                        subTotal5.setLast(i3 == order.getSubTotalArray().size() - 1);
                                    }
                                    OrderLine.SubTotal subTotal6 = subTotalLine.getSubTotal();
                                    if (subTotal6 != null) {
                                        subTotal6.setFirst(i3 == 0);
                                    }
                                    lineArrayList.add(subTotalLine);
                                }
                            }
                            // In the non-PSQ path the SS-QR subtotals follow the regular subtotals
                            // as type 12 rows. They are flagged by index, just like the subtotal
                            // rows.
                            if (order.getSsQrSubTotalArray() != null && order.getSsQrSubTotalArray().size() > 0) {
                                int size4 = order.getSsQrSubTotalArray().size();
                                for (int i4 = 0; i4 < size4; i4++) {
                                    OrderLine ssQrSubTotalLine = new OrderLine();
                                    Object ssQrItem = order.getSsQrSubTotalArray().get(i4);
                                    Intrinsics.checkNotNullExpressionValue(ssQrItem, "historyOrders.ssQrSubTotalArrayList[i]");
                                    OrderLine.SsQrSubTotal ssQrSubTotal = (OrderLine.SsQrSubTotal) ssQrItem;
                                    ssQrSubTotalLine.setViewType(12);
                                    ssQrSubTotalLine.setSsQrSubTotal(ssQrSubTotal);
                                    OrderLine.SsQrSubTotal ssQrSubTotal2 = ssQrSubTotalLine.getSsQrSubTotal();
                                    if (ssQrSubTotal2 != null) {
                                        ssQrSubTotal2.setType(ssQrSubTotal.getType());
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal3 = ssQrSubTotalLine.getSsQrSubTotal();
                                    if (ssQrSubTotal3 != null) {
                                        ssQrSubTotal3.setPrice(ssQrSubTotal.getPrice());
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal4 = ssQrSubTotalLine.getSsQrSubTotal();
                                    if (ssQrSubTotal4 != null) {
                                        ssQrSubTotal4.setTotalPrice(ssQrSubTotal.getTotalPrice());
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal5 = ssQrSubTotalLine.getSsQrSubTotal();
                                    if (ssQrSubTotal5 != null) {
                                        ssQrSubTotal5.setLast(i4 == order.getSsQrSubTotalArray().size() - 1);
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal6 = ssQrSubTotalLine.getSsQrSubTotal();
                                    if (ssQrSubTotal6 != null) {
                                        ssQrSubTotal6.setFirst(i4 == 0);
                                    }
                                    lineArrayList.add(ssQrSubTotalLine);
                                }
                            }
                        } else {
                            // In the PSQ path one combined list of type 12 rows is built: minor
                            // total, then SS-QR subtotals, then converted price adjustments. The
                            // order's SubTotalArray is not shown at all in this path, and no type
                            // 15 rows are created.
                            ArrayList adjustmentList2 = new ArrayList();
                            if (!TextUtils.isEmpty(order.getMinorTotal())) {
                                LangManager langManager3 = LangManager.getInstance();
                                JSONObject langJSONObj2 = null;
                                if (langManager3 != null) {
                                    langJSONObj2 = langManager3.getSection(context, context.getString(R.string.json_order_history));
                                }
                                OrderLine line5 = new OrderLine();
                                // The minor total is wrapped in an SsQrSubTotal: the label goes
                                // into type, the amount into totalPrice, and price is left unset.
                                line5.setViewType(12);
                                line5.setSsQrSubTotal(new OrderLine.SsQrSubTotal());
                                OrderLine.SsQrSubTotal ssQrSubTotal7 = line5.getSsQrSubTotal();
                                if (ssQrSubTotal7 != null) {
                                    ssQrSubTotal7.setType(langJSONObj2 != null && langJSONObj2.has(context.getString(R.string.key_order_history_minor_total_title)) ? langJSONObj2.optString(context.getString(R.string.key_order_history_minor_total_title)) : "");
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal8 = line5.getSsQrSubTotal();
                                if (ssQrSubTotal8 != null) {
                                    ssQrSubTotal8.setTotalPrice(order.getMinorTotal());
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal9 = line5.getSsQrSubTotal();
                                if (ssQrSubTotal9 != null) {
                                    ssQrSubTotal9.setFirst(false);
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal10 = line5.getSsQrSubTotal();
                                if (ssQrSubTotal10 != null) {
                                    ssQrSubTotal10.setLast(false);
                                }
                                adjustmentList2.add(line5);
                            }
                            // SS-QR entries get both flags false here because more rows may
                            // follow; the real first and last are assigned once all rows are
                            // collected.
                            if (order.getSsQrSubTotalArray() != null && order.getSsQrSubTotalArray().size() > 0) {
                                int size5 = order.getSsQrSubTotalArray().size();
                                for (int i5 = 0; i5 < size5; i5++) {
                                    OrderLine line6 = new OrderLine();
                                    Object ssQrItem = order.getSsQrSubTotalArray().get(i5);
                                    Intrinsics.checkNotNullExpressionValue(ssQrItem, "historyOrders.ssQrSubTotalArrayList[i]");
                                    OrderLine.SsQrSubTotal ssQrSubTotal11 = (OrderLine.SsQrSubTotal) ssQrItem;
                                    line6.setViewType(12);
                                    line6.setSsQrSubTotal(ssQrSubTotal11);
                                    OrderLine.SsQrSubTotal ssQrSubTotal12 = line6.getSsQrSubTotal();
                                    if (ssQrSubTotal12 != null) {
                                        ssQrSubTotal12.setType(ssQrSubTotal11.getType());
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal13 = line6.getSsQrSubTotal();
                                    if (ssQrSubTotal13 != null) {
                                        ssQrSubTotal13.setPrice(ssQrSubTotal11.getPrice());
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal14 = line6.getSsQrSubTotal();
                                    if (ssQrSubTotal14 != null) {
                                        ssQrSubTotal14.setTotalPrice(ssQrSubTotal11.getTotalPrice());
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal15 = line6.getSsQrSubTotal();
                                    if (ssQrSubTotal15 != null) {
                                        ssQrSubTotal15.setLast(false);
                                    }
                                    OrderLine.SsQrSubTotal ssQrSubTotal16 = line6.getSsQrSubTotal();
                                    if (ssQrSubTotal16 != null) {
                                        ssQrSubTotal16.setFirst(false);
                                    }
                                    adjustmentList2.add(line6);
                                }
                            }
                            // Each price adjustment is converted field by field: its display text
                            // becomes the type, and its total becomes totalPrice. As in the other
                            // path, the list cannot be null.
                            int size6 = order.getPriceAdjustments().size();
                            for (int i6 = 0; i6 < size6; i6++) {
                                OrderLine line7 = new OrderLine();
                                Object adjustmentItem = order.getPriceAdjustments().get(i6);
                                Intrinsics.checkNotNullExpressionValue(adjustmentItem, "historyOrders.priceAdjustments[i]");
                                OrderLine.PriceAdjustment priceAdjustment11 = (OrderLine.PriceAdjustment) adjustmentItem;
                                line7.setViewType(12);
                                line7.setSsQrSubTotal(new OrderLine.SsQrSubTotal());
                                OrderLine.SsQrSubTotal ssQrSubTotal17 = line7.getSsQrSubTotal();
                                if (ssQrSubTotal17 != null) {
                                    ssQrSubTotal17.setType(priceAdjustment11.getTotalDisplay());
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal18 = line7.getSsQrSubTotal();
                                if (ssQrSubTotal18 != null) {
                                    ssQrSubTotal18.setTotalPrice(priceAdjustment11.getTotal());
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal19 = line7.getSsQrSubTotal();
                                if (ssQrSubTotal19 != null) {
                                    ssQrSubTotal19.setFirst(false);
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal20 = line7.getSsQrSubTotal();
                                if (ssQrSubTotal20 != null) {
                                    ssQrSubTotal20.setLast(false);
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal21 = line7.getSsQrSubTotal();
                                // A converted adjustment with an empty type, meaning an empty
                                // TotalDisplay, is dropped. Minor total and SS-QR rows are kept
                                // even when their labels are empty.
                                if (!TextUtils.isEmpty(ssQrSubTotal21 == null ? null : ssQrSubTotal21.getType())) {
                                    adjustmentList2.add(line7);
                                }
                            }
                            // Example: a minor total, two SS-QR entries and one labelled
                            // adjustment give four rows; the minor total row is first and the
                            // adjustment row is last. Without a minor total, the first SS-QR entry
                            // becomes first.
                            if (adjustmentList2.size() > 0) {
                                OrderLine.SsQrSubTotal ssQrSubTotal22 = ((OrderLine) adjustmentList2.get(0)).getSsQrSubTotal();
                                if (ssQrSubTotal22 != null) {
                                    ssQrSubTotal22.setFirst(true);
                                }
                                OrderLine.SsQrSubTotal ssQrSubTotal23 = ((OrderLine) adjustmentList2.get(adjustmentList2.size() - 1)).getSsQrSubTotal();
                                if (ssQrSubTotal23 != null) {
                                    ssQrSubTotal23.setLast(true);
                                }
                                lineArrayList.addAll(adjustmentList2);
                            }
                        }
                        // The service row, type 7, appears only when Service is non-empty. It
                        // carries the localized label plus the parsed amount, percentage, display
                        // text and description, all as strings.
                        if (!TextUtils.isEmpty(order.getService())) {
                            OrderLine line8 = new OrderLine();
                            line8.setViewType(7);
                            line8.setServiceCharge(new OrderLine.ServiceCharge());
                            OrderLine.ServiceCharge serviceCharge = line8.getServiceCharge();
                            if (serviceCharge != null) {
                                serviceCharge.setLabel(langJObj.optString(context.getString(R.string.order_history_service_charge_label_title)));
                            }
                            OrderLine.ServiceCharge serviceCharge2 = line8.getServiceCharge();
                            if (serviceCharge2 != null) {
                                serviceCharge2.setService(order.getService());
                            }
                            OrderLine.ServiceCharge serviceCharge3 = line8.getServiceCharge();
                            if (serviceCharge3 != null) {
                                serviceCharge3.setServicePer(order.getServicePer());
                            }
                            OrderLine.ServiceCharge serviceCharge4 = line8.getServiceCharge();
                            if (serviceCharge4 != null) {
                                serviceCharge4.setServiceDisplay(order.getServiceDisplay());
                            }
                            OrderLine.ServiceCharge serviceCharge5 = line8.getServiceCharge();
                            if (serviceCharge5 != null) {
                                serviceCharge5.setServiceDesc(order.getServiceDesc());
                            }
                            lineArrayList.add(line8);
                        }
                        // Commission rows, type 17, come after the service row and are flagged by
                        // index like subtotals, so a single commission is both first and last.
                        if (order.getCommissions() != null && order.getCommissions().size() > 0) {
                            int size7 = order.getCommissions().size();
                            for (int i7 = 0; i7 < size7; i7++) {
                                OrderLine commissionsLine = new OrderLine();
                                Object commissionItem = order.getCommissions().get(i7);
                                Intrinsics.checkNotNullExpressionValue(commissionItem, "historyOrders.commissions[i]");
                                OrderLine.Commission commissions = (OrderLine.Commission) commissionItem;
                                commissionsLine.setViewType(17);
                                commissionsLine.setCommission(commissions);
                                OrderLine.Commission commission = commissionsLine.getCommission();
                                if (commission != null) {
                                    commission.setTotal(commissions.getTotal());
                                }
                                OrderLine.Commission commission2 = commissionsLine.getCommission();
                                if (commission2 != null) {
                                    commission2.setTotalDesc(commissions.getTotalDesc());
                                }
                                OrderLine.Commission commission3 = commissionsLine.getCommission();
                                if (commission3 != null) {
                                    commission3.setTotalDisplay(commissions.getTotalDisplay());
                                }
                                OrderLine.Commission commission4 = commissionsLine.getCommission();
                                if (commission4 != null) {
                                    commission4.setLast(i7 == order.getCommissions().size() - 1);
                                }
                                OrderLine.Commission commission5 = commissionsLine.getCommission();
                                if (commission5 != null) {
                                    commission5.setFirst(i7 == 0);
                                }
                                lineArrayList.add(commissionsLine);
                            }
                        }
                        // The total row, type 8, is always added. Its label is localized, and the
                        // remaining values, including the integer flagTotal, are copied from the
                        // order unchanged.
                        OrderLine orderLine3 = new OrderLine();
                        orderLine3.setViewType(8);
                        orderLine3.setTotalRow(new OrderLine.TotalRow());
                        OrderLine.TotalRow totalRow = orderLine3.getTotalRow();
                        if (totalRow != null) {
                            totalRow.setLabel(langJObj.optString(context.getString(R.string.order_history_total_label_title)));
                        }
                        OrderLine.TotalRow totalRow2 = orderLine3.getTotalRow();
                        if (totalRow2 != null) {
                            totalRow2.setTaxExcludedTotal(order.getTaxExcludedTotal());
                        }
                        OrderLine.TotalRow totalRow3 = orderLine3.getTotalRow();
                        if (totalRow3 != null) {
                            totalRow3.setTaxIncludedTotal(order.getTaxIncludedTotal());
                        }
                        OrderLine.TotalRow totalRow4 = orderLine3.getTotalRow();
                        if (totalRow4 != null) {
                            totalRow4.setTax(order.getTax());
                        }
                        OrderLine.TotalRow totalRow5 = orderLine3.getTotalRow();
                        if (totalRow5 != null) {
                            totalRow5.setTaxPrinting(order.getTaxPrinting());
                        }
                        OrderLine.TotalRow totalRow6 = orderLine3.getTotalRow();
                        if (totalRow6 != null) {
                            totalRow6.setTaxType(order.getTaxType());
                        }
                        OrderLine.TotalRow totalRow7 = orderLine3.getTotalRow();
                        if (totalRow7 != null) {
                            totalRow7.setTaxTotalPrintingPrice(order.getTaxTotalPrintingPrice());
                        }
                        OrderLine.TotalRow totalRow8 = orderLine3.getTotalRow();
                        if (totalRow8 != null) {
                            totalRow8.setTaxTotalPrinting(order.getTaxTotalPrinting());
                        }
                        OrderLine.TotalRow totalRow9 = orderLine3.getTotalRow();
                        if (totalRow9 != null) {
                            totalRow9.setFlagTotal(order.getFlagTotal());
                        }
                        lineArrayList.add(orderLine3);
                        // The detail row, type 9, is always added after the total. It collects the
                        // cancel state, payment date, order mode, takeout, delivery, table and
                        // cancel-message values.
                        OrderLine orderLine4 = new OrderLine();
                        orderLine4.setViewType(9);
                        orderLine4.setOrderDetail(new OrderLine.OrderDetail());
                        OrderLine.OrderDetail orderDetail = orderLine4.getOrderDetail();
                        if (orderDetail != null) {
                            orderDetail.setCancelFlg(order.getCancelFlg());
                        }
                        OrderLine.OrderDetail orderDetail2 = orderLine4.getOrderDetail();
                        if (orderDetail2 != null) {
                            orderDetail2.setPaymentDate(order.getPaymentDate());
                        }
                        OrderLine.OrderDetail orderDetail3 = orderLine4.getOrderDetail();
                        if (orderDetail3 != null) {
                            orderDetail3.setOrderModeName(order.getOrderModeName());
                        }
                        OrderLine.OrderDetail orderDetail4 = orderLine4.getOrderDetail();
                        if (orderDetail4 != null) {
                            orderDetail4.setTakeoutPlace(order.getTakeoutPlace());
                        }
                        OrderLine.OrderDetail orderDetail5 = orderLine4.getOrderDetail();
                        if (orderDetail5 != null) {
                            orderDetail5.setTakeoutTime(order.getTakeoutTime());
                        }
                        OrderLine.OrderDetail orderDetail6 = orderLine4.getOrderDetail();
                        if (orderDetail6 != null) {
                            orderDetail6.setDeliveryReceiptMethod(order.getDeliveryReceiptMethod());
                        }
                        OrderLine.OrderDetail orderDetail7 = orderLine4.getOrderDetail();
                        if (orderDetail7 != null) {
                            orderDetail7.setTableDisplay(order.getTableDisplay());
                        }
                        OrderLine.OrderDetail orderDetail8 = orderLine4.getOrderDetail();
                        if (orderDetail8 != null) {
                            orderDetail8.setTableName(order.getTableName());
                        }
                        OrderLine.OrderDetail orderDetail9 = orderLine4.getOrderDetail();
                        if (orderDetail9 != null) {
                            orderDetail9.setCancelMessage(order.getCancelMessage());
                        }
                        lineArrayList.add(orderLine4);
                        // Intrinsics.areEqual is null-safe and exact, so only the string "1" adds
                        // the type 14 row; null, "", "0" or "01" do not. The row pairs the order
                        // number with the shop number from this object.
                        if (Intrinsics.areEqual("1", order.getDownloadPdf())) {
                            OrderLine orderLine5 = new OrderLine();
                            orderLine5.setViewType(14);
                            orderLine5.setMemberRow(new OrderLine.MemberRow());
                            OrderLine.MemberRow memberRow = orderLine5.getMemberRow();
                            if (memberRow != null) {
                                memberRow.setOrderNo(order.getOrderNo());
                            }
                            OrderLine.MemberRow memberRow2 = orderLine5.getMemberRow();
                            if (memberRow2 != null) {
                                memberRow2.setShopNo(shopNo);
                            }
                            lineArrayList.add(orderLine5);
                        }
                    }
                }
            }
        }
        // Rows of mixed kinds are returned together; each row's view type matches the nested
        // object or field that was set on it above.
        return lineArrayList;
    }

    /**
     * Shop-level fields are read before the orders because each menu copies shopNo. A
     * JSONException at any point is logged and ends parsing; fields and orders already stored are
     * kept, and the order being built is discarded. Text that is not a valid JSON object fails in
     * the constructor, before any field is set.
     */
    public final void parseOrders(String responseString) {
        try {
            JSONObject orderHistoryObject = new JSONObject(responseString);
            Logger.warning("json:" + orderHistoryObject);
            // A missing key gives an empty string here rather than null, so these fields may be
            // empty after a parse.
            this.shopName = orderHistoryObject.optString("ShopName");
            this.shopNo = orderHistoryObject.optString("ShopNo");
            this.shopImage = orderHistoryObject.optString("ShopImage");
            this.eigyoDate = orderHistoryObject.optString("EigyoDate");
            this.total = orderHistoryObject.optString("Total");
            this.receiptDescription = orderHistoryObject.optString("ReceiptDescription");
            this.shopPlan = orderHistoryObject.optString("ShopPlan");
            // optJSONArray returns null when Orders is not an array, and the size expression turns
            // that into zero orders instead of an exception.
            if (orderHistoryObject.has("Orders")) {
                JSONArray historyOrdersArray = orderHistoryObject.optJSONArray("Orders");
                int orderSize = historyOrdersArray == null ? 0 : historyOrdersArray.length();
                for (int i = 0; i < orderSize; i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the whole parse at that order.
                    JSONObject historyOrders = historyOrdersArray.getJSONObject(i);
                    if (historyOrders != null) {
                        HistoryOrder order = new HistoryOrder();
                        // Each scalar order field is copied as a string. A missing key becomes an
                        // empty string, which the builder treats as absent for Otoshi, Charge and
                        // Service.
                        String orderDateKey = "OrderDate";
                        order.setOrderDate(historyOrders.optString(orderDateKey));
                        order.setCancelFlg(historyOrders.optString("CancelFlg"));
                        order.setOrderSNo(historyOrders.optString("OrderSNo"));
                        // The order number is later copied onto every menu row and onto the member
                        // row of this order.
                        order.setOrderNo(historyOrders.optString("OrderNo"));
                        order.setOrderModeName(historyOrders.optString("OrderModeName"));
                        order.setPaymentDate(historyOrders.optString("PaymentDate"));
                        // TaxType feeds both the count row's unit and the total row.
                        order.setTaxType(historyOrders.optString("TaxType"));
                        order.setOrderedAmount(historyOrders.optString("OrderedAmount"));
                        // The tax-excluded and tax-included totals are read from the GExTotal2 and
                        // GTotal2 keys.
                        order.setTaxExcludedTotal(historyOrders.optString("GExTotal2"));
                        order.setTaxIncludedTotal(historyOrders.optString("GTotal2"));
                        order.setTaxPrinting(historyOrders.optString("TaxPrinting"));
                        // The member value is shown on both surcharge rows of the order.
                        order.setOrderMember(historyOrders.optString("OrderMember"));
                        order.setOtoshi(historyOrders.optString("Otoshi"));
                        order.setCharge(historyOrders.optString("Charge"));
                        order.setService(historyOrders.optString("Service"));
                        order.setServicePer(historyOrders.optString("ServicePer"));
                        order.setServiceDisplay(historyOrders.optString("ServiceDisplay"));
                        order.setServiceDesc(historyOrders.optString("ServiceDesc"));
                        order.setTax(historyOrders.optString("Tax"));
                        order.setTakeoutPlace(historyOrders.optString("TakeoutPlace"));
                        order.setTakeoutTime(historyOrders.optString("TakeoutTime"));
                        order.setDeliveryReceiptMethod(historyOrders.optString("DeliveryReceiptMethod"));
                        order.setTaxTotalPrintingPrice(historyOrders.optString("TaxTotalPrintingPrice"));
                        order.setTaxTotalPrinting(historyOrders.optString("TaxTotalPrinting"));
                        // The menu list is created whenever the key exists, even for an empty
                        // array, so an empty list means the key was present and null means it was
                        // absent. getJSONArray throws if the value is not an array.
                        if (historyOrders.has("OrderMenus")) {
                            order.setOrderMenus(new ArrayList());
                            JSONArray historyMenusArray = historyOrders.getJSONArray("OrderMenus");
                            int menuSize = historyMenusArray.length();
                            for (int i2 = 0; i2 < menuSize; i2++) {
                                JSONObject historyMenusObject = historyMenusArray.getJSONObject(i2);
                                if (historyMenusObject != null) {
                                    OrderLine.OrderMenu menu = new OrderLine.OrderMenu();
                                    // Copies the shop number parsed above into every menu, which
                                    // is why the shop fields are read first.
                                    menu.setShopNo(this.shopNo);
                                    menu.setMenuNo(historyMenusObject.optString("MenuNo"));
                                    menu.setDetailNo(historyMenusObject.optString("DetailNo"));
                                    menu.setMenuName(historyMenusObject.optString("MenuName"));
                                    menu.setMenuImage(historyMenusObject.optString("MenuImage"));
                                    menu.setAmount(historyMenusObject.optString("Amount"));
                                    menu.setPrice(historyMenusObject.optString("Price"));
                                    menu.setTotal(historyMenusObject.optString("Total"));
                                    menu.setTotalAddition(historyMenusObject.optString("TotalAddition"));
                                    // Options are attached only for a non-empty array; with an
                                    // empty array, no options list is set on the menu.
                                    if (historyMenusObject.has("Options")) {
                                        String optionsKey = "Options";
                                        JSONArray optionsArray = historyMenusObject.getJSONArray(optionsKey);
                                        if (optionsArray != null && optionsArray.length() > 0) {
                                            menu.setOptions(new ArrayList());
                                            int optionSize = optionsArray.length();
                                            for (int k = 0; k < optionSize; k++) {
                                                JSONObject optionObject = optionsArray.getJSONObject(k);
                                                OrderLine.MenuOption menuOption = new OrderLine.MenuOption();
                                                // isNull is true for a missing key and for an
                                                // explicit JSON null, so both become "" here rather
                                                // than whatever optString would return.
                                                menuOption.setMenuName(optionObject.isNull("MenuName") ? "" : optionObject.optString("MenuName"));
                                                menuOption.setAmount(optionObject.isNull("Amount") ? "" : optionObject.optString("Amount"));
                                                menuOption.setPrice(optionObject.isNull("Price") ? "" : optionObject.optString("Price"));
                                                menuOption.setTotalPrice(optionObject.isNull("TotalPrice") ? "" : optionObject.optString("TotalPrice"));
                                                ArrayList options = menu.getOptions();
                                                Intrinsics.checkNotNull(options);
                                                options.add(menuOption);
                                            }
                                        }
                                    }
                                    // ProductCategory is set for every menu and is empty when
                                    // absent, while LinkId and PrepaidPayment below are set only
                                    // when their keys exist.
                                    String productCategory = historyMenusObject.optString("ProductCategory");
                                    Intrinsics.checkNotNullExpressionValue(productCategory, "historyMenusObject.optString(\"ProductCategory\")");
                                    menu.setProductCategory(productCategory);
                                    if (historyMenusObject.has("LinkId")) {
                                        String linkId = historyMenusObject.optString("LinkId");
                                        Intrinsics.checkNotNullExpressionValue(linkId, "historyMenusObject.optString(\"LinkId\")");
                                        menu.setLinkId(linkId);
                                    }
                                    if (historyMenusObject.has("PrepaidPayment")) {
                                        String prepaidPayment = historyMenusObject.optString("PrepaidPayment", "0");
                                        Intrinsics.checkNotNullExpressionValue(prepaidPayment, "historyMenusObject.optSt…ng(\"PrepaidPayment\", \"0\")");
                                        menu.setPrepaidPayment(prepaidPayment);
                                    }
                                    ArrayList orderMenus = order.getOrderMenus();
                                    Intrinsics.checkNotNull(orderMenus);
                                    orderMenus.add(menu);
                                }
                            }
                        }
                        // A fresh list replaces the one from the constructor. Entries keep only
                        // Total, TotalDisplay and TotalDesc; the first and last flags are left for
                        // the builder to set.
                        if (historyOrders.has("SubTotalArray")) {
                            order.setSubTotalArray(new ArrayList());
                            JSONArray historySubTotals = historyOrders.getJSONArray("SubTotalArray");
                            int subSize = historySubTotals.length();
                            for (int i3 = 0; i3 < subSize; i3++) {
                                JSONObject historySubTotal = historySubTotals.getJSONObject(i3);
                                if (historySubTotal != null) {
                                    OrderLine.SubTotal subTotal = new OrderLine.SubTotal();
                                    subTotal.setTotal(historySubTotal.optString("Total"));
                                    subTotal.setTotalDisplay(historySubTotal.optString("TotalDisplay"));
                                    subTotal.setTotalDesc(historySubTotal.optString("TotalDesc"));
                                    order.getSubTotalArray().add(subTotal);
                                }
                            }
                        }
                        // Commissions are parsed with the same three keys as subtotals, into their
                        // own list.
                        if (historyOrders.has("Commissions")) {
                            order.setCommissions(new ArrayList());
                            JSONArray historyCommissions = historyOrders.getJSONArray("Commissions");
                            int commissionSize = historyCommissions.length();
                            for (int i4 = 0; i4 < commissionSize; i4++) {
                                JSONObject historySubTotal2 = historyCommissions.getJSONObject(i4);
                                if (historySubTotal2 != null) {
                                    OrderLine.Commission commission = new OrderLine.Commission();
                                    commission.setTotal(historySubTotal2.optString("Total"));
                                    commission.setTotalDisplay(historySubTotal2.optString("TotalDisplay"));
                                    commission.setTotalDesc(historySubTotal2.optString("TotalDesc"));
                                    order.getCommissions().add(commission);
                                }
                            }
                        }
                        // optInt gives 0 for a missing or non-numeric value, so every parsed order
                        // overwrites the -1 default.
                        order.setFlagTotal(historyOrders.optInt("FlagTotal"));
                        // This key contains a hyphen, unlike the other keys. Each entry supplies
                        // type, price and totalPrice.
                        if (historyOrders.has("SS-QR_SubTotalArray")) {
                            order.setSsQrSubTotalArray(new ArrayList());
                            JSONArray subTotalsSsQr = historyOrders.getJSONArray("SS-QR_SubTotalArray");
                            int subTotalSsQrLength = subTotalsSsQr.length();
                            for (int i5 = 0; i5 < subTotalSsQrLength; i5++) {
                                JSONObject subTotalSsQrObject = subTotalsSsQr.getJSONObject(i5);
                                if (subTotalSsQrObject != null) {
                                    OrderLine.SsQrSubTotal ssQrSubTotal = new OrderLine.SsQrSubTotal();
                                    ssQrSubTotal.setType(subTotalSsQrObject.optString("Type"));
                                    ssQrSubTotal.setPrice(subTotalSsQrObject.optString("Price"));
                                    ssQrSubTotal.setTotalPrice(subTotalSsQrObject.optString("TotalPrice"));
                                    order.getSsQrSubTotalArray().add(ssQrSubTotal);
                                }
                            }
                        }
                        order.setTableDisplay(historyOrders.optString("TableDisplay"));
                        order.setTableName(historyOrders.optString("TableName"));
                        // The builder compares this value with "1" to decide whether the member
                        // row is added.
                        order.setDownloadPdf(historyOrders.optString("DownloadPdf"));
                        // MinorTotal is set only when the key exists. Otherwise it stays null,
                        // which the builder treats the same as an empty value.
                        if (historyOrders.has("MinorTotal")) {
                            order.setMinorTotal(historyOrders.optString("MinorTotal"));
                        }
                        // Adjustments keep only Total and TotalDisplay. An entry with an empty
                        // TotalDisplay is still stored here; it is filtered out only while
                        // building rows.
                        if (historyOrders.has("PriceAdjustmentArray")) {
                            JSONArray priceAdjustmentArray = historyOrders.getJSONArray("PriceAdjustmentArray");
                            order.setPriceAdjustments(new ArrayList());
                            int adjustmentSize = priceAdjustmentArray.length();
                            for (int i6 = 0; i6 < adjustmentSize; i6++) {
                                JSONObject historyAdjObject = priceAdjustmentArray.getJSONObject(i6);
                                if (historyAdjObject != null) {
                                    OrderLine.PriceAdjustment adjustment = new OrderLine.PriceAdjustment();
                                    adjustment.setTotal(historyAdjObject.optString("Total"));
                                    adjustment.setTotalDisplay(historyAdjObject.optString("TotalDisplay"));
                                    order.getPriceAdjustments().add(adjustment);
                                }
                            }
                        }
                        // The order is appended only after all its nested arrays have parsed, so a
                        // failure inside one of them leaves this order out of the list.
                        order.setCancelMessage(historyOrders.optString("CancelMessage"));
                        this.orders.add(order);
                    }
                }
            }
        } catch (JSONException e) {
            // Logged with an empty message. The method then returns normally, so callers cannot
            // tell from the result that parsing stopped early.
            Logger.error("", e);
        }
    }

    /**
     * Mutable holder for one order as parsed. Every scalar except flagTotal is kept as the raw
     * string from the response, without numeric conversion.
     */
    public static final class HistoryOrder {
        private String tableDisplay;
        private String tableName;
        private String takeoutPlace;
        private String takeoutTime;
        private String tax;
        private String taxPrinting;
        private String taxTotalPrinting;
        private String taxTotalPrintingPrice;
        private String taxType;
        private String cancelFlg;
        private String cancelMessage;
        private String charge;
        private ArrayList commissions;
        private String deliveryReceiptMethod;
        private String downloadPdf;
        /**
         * Stays -1 until setFlagTotal is called. parseOrders always calls it, so -1 is seen only
         * on orders not built by that method.
         */
        private int flagTotal = -1;
        private String taxIncludedTotal;
        private String taxExcludedTotal;
        /**
         * Unlike the four lists created in the constructor, this starts as null and stays null
         * unless setOrderMenus is called.
         */
        private ArrayList orderMenus;
        private String minorTotal;
        private String orderDate;
        private String orderMember;
        private String orderModeName;
        private String orderNo;
        private String orderSNo;
        private String orderedAmount;
        private String otoshi;
        private String paymentDate;
        private ArrayList priceAdjustments;
        private String service;
        private String serviceDesc;
        private String serviceDisplay;
        private String servicePer;
        private ArrayList ssQrSubTotalArray;
        private ArrayList subTotalArray;

        /**
         * Creates the four lists that the builder reads without null checks. Together with the
         * null-rejecting setters, this keeps them non-null for the object's whole life.
         */
        public HistoryOrder() {
            subTotalArray = new ArrayList();
            ssQrSubTotalArray = new ArrayList();
            priceAdjustments = new ArrayList();
            commissions = new ArrayList();
        }

        public final String getTableDisplay() {
            return tableDisplay;
        }

        public final String getTableName() {
            return tableName;
        }

        public final String getTakeoutPlace() {
            return takeoutPlace;
        }

        public final String getTakeoutTime() {
            return takeoutTime;
        }

        public final String getTax() {
            return tax;
        }

        public final String getTaxPrinting() {
            return taxPrinting;
        }

        public final String getTaxTotalPrinting() {
            return taxTotalPrinting;
        }

        public final String getTaxTotalPrintingPrice() {
            return taxTotalPrintingPrice;
        }

        public final String getTaxType() {
            return taxType;
        }

        public final String getCancelFlg() {
            return cancelFlg;
        }

        public final String getCancelMessage() {
            return cancelMessage;
        }

        public final String getCharge() {
            return charge;
        }

        /**
         * Returns the stored list itself, so parseOrders fills it through this getter, and a
         * caller's changes affect the order.
         */
        public final ArrayList getCommissions() {
            return commissions;
        }

        public final String getDeliveryReceiptMethod() {
            return deliveryReceiptMethod;
        }

        public final String getDownloadPdf() {
            return downloadPdf;
        }

        public final int getFlagTotal() {
            return flagTotal;
        }

        public final String getTaxIncludedTotal() {
            return taxIncludedTotal;
        }

        public final String getTaxExcludedTotal() {
            return taxExcludedTotal;
        }

        public final ArrayList getOrderMenus() {
            return orderMenus;
        }

        public final String getMinorTotal() {
            return minorTotal;
        }

        public final String getOrderDate() {
            return orderDate;
        }

        public final String getOrderMember() {
            return orderMember;
        }

        public final String getOrderModeName() {
            return orderModeName;
        }

        public final String getOrderNo() {
            return orderNo;
        }

        public final String getOrderSNo() {
            return orderSNo;
        }

        public final String getOrderedAmount() {
            return orderedAmount;
        }

        public final String getOtoshi() {
            return otoshi;
        }

        public final String getPaymentDate() {
            return paymentDate;
        }

        /**
         * Hands out the stored list like the other list getters; it is never null.
         */
        public final ArrayList getPriceAdjustments() {
            return priceAdjustments;
        }

        public final String getService() {
            return service;
        }

        public final String getServiceDesc() {
            return serviceDesc;
        }

        public final String getServiceDisplay() {
            return serviceDisplay;
        }

        public final String getServicePer() {
            return servicePer;
        }

        public final ArrayList getSsQrSubTotalArray() {
            return ssQrSubTotalArray;
        }

        public final ArrayList getSubTotalArray() {
            return subTotalArray;
        }

        public final void setCancelFlg(String value) {
            cancelFlg = value;
        }

        public final void setCancelMessage(String value) {
            cancelMessage = value;
        }

        public final void setCharge(String value) {
            charge = value;
        }

        /**
         * The Kotlin check throws NullPointerException for a null list, which keeps commissions
         * non-null.
         */
        public final void setCommissions(ArrayList list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            commissions = list;
        }

        public final void setDeliveryReceiptMethod(String value) {
            deliveryReceiptMethod = value;
        }

        public final void setDownloadPdf(String value) {
            downloadPdf = value;
        }

        public final void setFlagTotal(int value) {
            flagTotal = value;
        }

        public final void setTaxIncludedTotal(String value) {
            taxIncludedTotal = value;
        }

        public final void setTaxExcludedTotal(String value) {
            taxExcludedTotal = value;
        }

        /**
         * There is no null check here, unlike the other list setters, so null is a valid value for
         * the menu list.
         */
        public final void setOrderMenus(ArrayList list) {
            orderMenus = list;
        }

        /**
         * parseOrders calls this only when the MinorTotal key is present.
         */
        public final void setMinorTotal(String value) {
            minorTotal = value;
        }

        public final void setOrderDate(String value) {
            orderDate = value;
        }

        public final void setOrderMember(String value) {
            orderMember = value;
        }

        public final void setOrderModeName(String value) {
            orderModeName = value;
        }

        public final void setOrderNo(String value) {
            orderNo = value;
        }

        public final void setOrderSNo(String value) {
            orderSNo = value;
        }

        public final void setOrderedAmount(String value) {
            orderedAmount = value;
        }

        public final void setOtoshi(String value) {
            otoshi = value;
        }

        public final void setPaymentDate(String value) {
            paymentDate = value;
        }

        /**
         * Rejects null, so the builder can take size() of this list in both plan paths.
         */
        public final void setPriceAdjustments(ArrayList list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            priceAdjustments = list;
        }

        public final void setService(String value) {
            service = value;
        }

        public final void setServiceDesc(String value) {
            serviceDesc = value;
        }

        public final void setServiceDisplay(String value) {
            serviceDisplay = value;
        }

        public final void setServicePer(String value) {
            servicePer = value;
        }

        public final void setSsQrSubTotalArray(ArrayList list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            ssQrSubTotalArray = list;
        }

        /**
         * Rejects null like the other checked list setters, so the subtotal loop's own null check
         * never fails on a parsed order.
         */
        public final void setSubTotalArray(ArrayList list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            subTotalArray = list;
        }

        public final void setTableDisplay(String value) {
            tableDisplay = value;
        }

        public final void setTableName(String value) {
            tableName = value;
        }

        public final void setTakeoutPlace(String value) {
            takeoutPlace = value;
        }

        public final void setTakeoutTime(String value) {
            takeoutTime = value;
        }

        public final void setTax(String value) {
            tax = value;
        }

        public final void setTaxPrinting(String value) {
            taxPrinting = value;
        }

        public final void setTaxTotalPrinting(String value) {
            taxTotalPrinting = value;
        }

        public final void setTaxTotalPrintingPrice(String value) {
            taxTotalPrintingPrice = value;
        }

        public final void setTaxType(String value) {
            taxType = value;
        }
    }
}
