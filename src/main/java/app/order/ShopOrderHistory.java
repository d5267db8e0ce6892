/*
 * Turns a shop's order-history JSON into shop fields and a list of HistoryOrder records, then
 * flattens those records into OrderLine rows, each tagged with a numeric view type, for display.
 * parseShopInfo fills displayHistoryOrders and goMenuFlag, and buildDisplayList reads that list,
 * so before any parse the display holds only a header row. Each parse appends orders instead of
 * replacing them, and goMenuFlag stays true once set. Row labels come from the order-history text
 * section of LangManager, looked up by keys held in string resources.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;

import app.core.LangManager;
import app.dialog2.Logger;
import app.order.OrderHistory.HistoryOrder;
import app.orderhistory.OrderLine;
import app.orderhistory.OrderLine.CountRow;
import app.orderhistory.OrderLine.MenuOption;
import app.orderhistory.OrderLine.OrderDetail;
import app.orderhistory.OrderLine.OrderMenu;
import app.orderhistory.OrderLine.PriceAdjustment;
import app.orderhistory.OrderLine.ServiceCharge;
import app.orderhistory.OrderLine.SsQrSubTotal;
import app.orderhistory.OrderLine.SubTotal;
import app.orderhistory.OrderLine.SurchargeRow;
import app.orderhistory.OrderLine.TotalRow;

import com.telvenex.app.R;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ShopOrderHistory {
   private boolean goMenuFlag;
   private String shopName;
   private String shopNo;
   private String shopImage;
   private String eigyoDate;
   private String total;
   /**
    * Appended to by every parseShopInfo call and never cleared in this class; getOrders returns
    * this same list.
    */
   private ArrayList<HistoryOrder> displayHistoryOrders = new ArrayList<>();

   // True when any of the menus belongs to the "GO" product category.
   private final boolean containsGoMenu(List menus) {
      // A null or empty list returns false without being read.
      if (menus != null && menus.size() > 0) {
         int lastIndex = menus.size() - 1;
         // Walks indexes 0 to lastIndex inclusive and returns at the first match; the comparison
         // ignores case, so "go" and "Go" also match. Every element must be an OrderMenu or the
         // cast fails.
         if (0 <= lastIndex) {
            int index = 0;

            while(true) {
               if (StringsKt.equals("GO", ((OrderLine.OrderMenu)menus.get(index)).getProductCategory(), true)) {
                  return true;
               }

               if (index == lastIndex) {
                  break;
               }

               ++index;
            }
         }
      }

      return false;
   }

   /**
    * Emits one header row, then for each order: its menu rows, each followed by that menu's option
    * rows; optional surcharge rows; a count row; a grouped sub-total block; an optional service
    * row; a total row; and a detail row. Returns an empty list, without even the header, when
    * LangManager has no instance or the order-history section is null. A null context fails the
    * parameter check.
    */
   public final ArrayList buildDisplayList(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      ArrayList displayList = new ArrayList();
      LangManager langManager = LangManager.Companion.getInstance();
      if (langManager != null) {
         // One section supplies every label except the minor total's; the key names themselves are
         // read from string resources.
         JSONObject historyTexts = langManager.getSection(context, context.getString(R.string.json_order_history));
         if (historyTexts != null) {
            OrderLine headerLine = new OrderLine();
            // View type 18 marks the single header row; it gets an empty ShopHeader, and no shop
            // data is copied into it here.
            headerLine.setViewType(18);
            headerLine.setShopHeader(new OrderLine.ShopHeader());
            displayList.add(headerLine);
            // Iterates a new list holding the same orders, so adding to displayHistoryOrders
            // during the build does not disturb this loop.
            ArrayList orders = new ArrayList(this.displayHistoryOrders);
            if (orders.size() > 0) {
               int lastOrderIndex = orders.size() - 1;
               if (0 <= lastOrderIndex) {
                  // Runs once per order, from 0 to lastOrderIndex inclusive; the size check above
                  // keeps an empty list out of the loop.
                  int orderIndex = 0;

                  while(true) {
                     Object orderObject = orders.get(orderIndex);
                     Intrinsics.checkNotNullExpressionValue(orderObject, "displayHistoryOrdersArrayList[k]");
                     HistoryOrder order = (HistoryOrder)orderObject;
                     // A null or empty menu list adds no menu rows; the order still gets its
                     // count, total and detail rows.
                     if (order.getOrderMenus() != null) {
                        ArrayList items = order.getOrderMenus();
                        Intrinsics.checkNotNull(items);
                        if (items.size() > 0) {
                           items = order.getOrderMenus();
                           Intrinsics.checkNotNull(items);
                           Iterator menuIterator = items.iterator();

                           while(menuIterator.hasNext()) {
                              OrderMenu menu = (OrderMenu)menuIterator.next();
                              OrderLine menuLine = new OrderLine();
                              // Each menu becomes one type-3 row, and its options are added right
                              // after it so they sit beneath that menu.
                              menuLine.setViewType(3);
                              menuLine.setOrderMenu(menu);
                              displayList.add(menuLine);
                              if (menu.getOptions() != null) {
                                 items = menu.getOptions();
                                 Intrinsics.checkNotNull(items);
                                 if (items.size() > 0) {
                                    items = menu.getOptions();
                                    Intrinsics.checkNotNull(items);
                                    int lastOptionIndex = items.size() - 1;
                                    if (0 <= lastOptionIndex) {
                                       int optionIndex = 0;

                                       while(true) {
                                          OrderLine optionLine = new OrderLine();
                                          optionLine.setViewType(13);
                                          items = menu.getOptions();
                                          Intrinsics.checkNotNull(items);
                                          optionLine.setMenuOption((MenuOption)items.get(optionIndex));
                                          MenuOption option = optionLine.getMenuOption();
                                          if (option != null) {
                                             items = menu.getOptions();
                                             Intrinsics.checkNotNull(items);
                                             // Only the final option of each menu is flagged:
                                             // three options get false, false, true, and a single
                                             // option is flagged as last.
                                             option.setLastOption(optionIndex == items.size() - 1);
                                          }

                                          displayList.add(optionLine);
                                          if (optionIndex == lastOptionIndex) {
                                             break;
                                          }

                                          ++optionIndex;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }

                     // Added only for a non-empty Otoshi value. The charge row below uses the same
                     // view type 4 with a different label and value.
                     if (!TextUtils.isEmpty(order.getOtoshi())) {
                        OrderLine otoshiLine = new OrderLine();
                        otoshiLine.setViewType(4);
                        otoshiLine.setSurchargeRow(new SurchargeRow());
                        SurchargeRow otoshiRow = otoshiLine.getSurchargeRow();
                        if (otoshiRow != null) {
                           // optString gives an empty label when the section lacks the key.
                           otoshiRow.setLabel(historyTexts.optString(context.getString(R.string.order_history_appetizer_label_title)));
                        }

                        otoshiRow = otoshiLine.getSurchargeRow();
                        if (otoshiRow != null) {
                           otoshiRow.setMember(order.getOrderMember());
                        }

                        otoshiRow = otoshiLine.getSurchargeRow();
                        if (otoshiRow != null) {
                           otoshiRow.setValue(order.getOtoshi());
                        }

                        displayList.add(otoshiLine);
                     }

                     if (!TextUtils.isEmpty(order.getCharge())) {
                        OrderLine chargeLine = new OrderLine();
                        chargeLine.setViewType(4);
                        chargeLine.setSurchargeRow(new SurchargeRow());
                        SurchargeRow chargeRow = chargeLine.getSurchargeRow();
                        if (chargeRow != null) {
                           chargeRow.setLabel(historyTexts.optString(context.getString(R.string.order_history_cover_charge_label_title)));
                        }

                        chargeRow = chargeLine.getSurchargeRow();
                        if (chargeRow != null) {
                           chargeRow.setMember(order.getOrderMember());
                        }

                        chargeRow = chargeLine.getSurchargeRow();
                        if (chargeRow != null) {
                           chargeRow.setValue(order.getCharge());
                        }

                        displayList.add(chargeLine);
                     }

                     OrderLine countLine = new OrderLine();
                     // Added for every order, even one without menus.
                     countLine.setViewType(5);
                     countLine.setCountRow(new CountRow());
                     CountRow countRow = countLine.getCountRow();
                     if (countRow != null) {
                        countRow.setCountLabel(historyTexts.optString(context.getString(R.string.order_history_count_label_title)));
                     }

                     countRow = countLine.getCountRow();
                     if (countRow != null) {
                        // OrderedAmount is passed through as the raw string parsed from the JSON.
                        countRow.setCountValue(order.getOrderedAmount());
                     }

                     countRow = countLine.getCountRow();
                     if (countRow != null) {
                        // The unit slot is filled from the order's tax type.
                        countRow.setCountUnit(order.getTaxType());
                     }

                     displayList.add(countLine);
                     // Collects every type-12 row for this order, so the first and last can be
                     // flagged once the group is complete.
                     ArrayList subTotalLines = new ArrayList();
                     if (!TextUtils.isEmpty(order.getMinorTotal())) {
                        // Fetches the section again for this row alone; if LangManager has no
                        // instance at this point, the label falls back to an empty string instead
                        // of failing.
                        langManager = LangManager.Companion.getInstance();
                        JSONObject minorTotalTexts = null;
                        if (langManager != null) {
                           minorTotalTexts = langManager.getSection(context, context.getString(R.string.json_order_history));
                        }

                        OrderLine minorTotalLine = new OrderLine();
                        minorTotalLine.setViewType(12);
                        minorTotalLine.setSsQrSubTotal(new SsQrSubTotal());
                        SsQrSubTotal minorTotalRow = minorTotalLine.getSsQrSubTotal();
                        if (minorTotalRow != null) {
                           // The label is empty when the section is null or lacks the key.
                           minorTotalRow.setType(minorTotalTexts != null
                                   && minorTotalTexts.has(context.getString(R.string.key_order_history_minor_total_title))
                                   ? minorTotalTexts.optString(context.getString(R.string.key_order_history_minor_total_title))
                                   : "");
                        }

                        minorTotalRow = minorTotalLine.getSsQrSubTotal();
                        if (minorTotalRow != null) {
                           // Only the total price is set; this row gets no unit price.
                           minorTotalRow.setTotalPrice(order.getMinorTotal());
                        }

                        minorTotalRow = minorTotalLine.getSsQrSubTotal();
                        if (minorTotalRow != null) {
                           // Cleared here; the edge step below sets it only if this row ends up
                           // first or last in the group.
                           minorTotalRow.setFirst(false);
                        }

                        minorTotalRow = minorTotalLine.getSsQrSubTotal();
                        if (minorTotalRow != null) {
                           minorTotalRow.setLast(false);
                        }

                        subTotalLines.add(minorTotalLine);
                     }

                     // The SS-QR sub-totals follow the minor total, in array order.
                     if (order.getSsQrSubTotalArray() != null && order.getSsQrSubTotalArray().size() > 0) {
                        int lastSubTotalIndex = order.getSsQrSubTotalArray().size() - 1;
                        if (0 <= lastSubTotalIndex) {
                           int subTotalIndex = 0;

                           while(true) {
                              OrderLine subTotalLine = new OrderLine();
                              Object subTotalObject = order.getSsQrSubTotalArray().get(subTotalIndex);
                              Intrinsics.checkNotNullExpressionValue(subTotalObject, "historyOrders.ssQrSubTotalArrayList[i]");
                              SsQrSubTotal subTotal = (SsQrSubTotal)subTotalObject;
                              subTotalLine.setViewType(12);
                              // Unlike the minor-total and adjustment rows, this row uses the
                              // order's parsed SsQrSubTotal instead of a new instance.
                              subTotalLine.setSsQrSubTotal(subTotal);
                              SsQrSubTotal subTotalRow = subTotalLine.getSsQrSubTotal();
                              if (subTotalRow != null) {
                                 subTotalRow.setType(subTotal.getType());
                              }

                              subTotalRow = subTotalLine.getSsQrSubTotal();
                              if (subTotalRow != null) {
                                 subTotalRow.setPrice(subTotal.getPrice());
                              }

                              subTotalRow = subTotalLine.getSsQrSubTotal();
                              if (subTotalRow != null) {
                                 subTotalRow.setTotalPrice(subTotal.getTotalPrice());
                              }

                              subTotalRow = subTotalLine.getSsQrSubTotal();
                              if (subTotalRow != null) {
                                 // Both edge flags start false; only the edge step below sets any
                                 // of them to true.
                                 subTotalRow.setLast(false);
                              }

                              subTotalRow = subTotalLine.getSsQrSubTotal();
                              if (subTotalRow != null) {
                                 subTotalRow.setFirst(false);
                              }

                              subTotalLines.add(subTotalLine);
                              if (subTotalIndex == lastSubTotalIndex) {
                                 break;
                              }

                              ++subTotalIndex;
                           }
                        }
                     }

                     int adjustmentIndex = 0;

                     // Adjustments come last in the group, in array order. Each gets a new
                     // SsQrSubTotal labelled with the adjustment's TotalDisplay and priced with
                     // its Total.
                     for(int adjustmentCount = order.getPriceAdjustments().size(); adjustmentIndex < adjustmentCount; ++adjustmentIndex) {
                        OrderLine adjustmentLine = new OrderLine();
                        Object adjustmentObject = order.getPriceAdjustments().get(adjustmentIndex);
                        Intrinsics.checkNotNullExpressionValue(adjustmentObject, "historyOrders.priceAdjustments[i]");
                        PriceAdjustment adjustment = (PriceAdjustment)adjustmentObject;
                        adjustmentLine.setViewType(12);
                        adjustmentLine.setSsQrSubTotal(new SsQrSubTotal());
                        SsQrSubTotal adjustmentRow = adjustmentLine.getSsQrSubTotal();
                        if (adjustmentRow != null) {
                           adjustmentRow.setType(adjustment.getTotalDisplay());
                        }

                        adjustmentRow = adjustmentLine.getSsQrSubTotal();
                        if (adjustmentRow != null) {
                           adjustmentRow.setTotalPrice(adjustment.getTotal());
                        }

                        adjustmentRow = adjustmentLine.getSsQrSubTotal();
                        if (adjustmentRow != null) {
                           adjustmentRow.setFirst(false);
                        }

                        adjustmentRow = adjustmentLine.getSsQrSubTotal();
                        if (adjustmentRow != null) {
                           adjustmentRow.setLast(false);
                        }

                        // Adjustments without a label are not shown.
                        adjustmentRow = adjustmentLine.getSsQrSubTotal();
                        // An unlabelled adjustment is built but left out of subTotalLines, so it
                        // can never become the first or last row.
                        if (!TextUtils.isEmpty(adjustmentRow != null ? adjustmentRow.getType() : null)) {
                           subTotalLines.add(adjustmentLine);
                        }
                     }

                     // Mark the first and last rows so the group is drawn as one block.
                     if (subTotalLines.size() > 0) {
                        // Example: a minor total, two SS-QR rows and one unlabelled adjustment
                        // give a group of three. The minor-total row is marked first and the
                        // second SS-QR row last. With a single row, that row is both first and
                        // last.
                        SsQrSubTotal edgeRow = ((OrderLine)subTotalLines.get(0)).getSsQrSubTotal();
                        if (edgeRow != null) {
                           edgeRow.setFirst(true);
                        }

                        edgeRow = ((OrderLine)subTotalLines.get(subTotalLines.size() - 1)).getSsQrSubTotal();
                        if (edgeRow != null) {
                           edgeRow.setLast(true);
                        }

                        // An empty group adds nothing, so an order without sub-total data goes
                        // straight from its count row to its service or total row.
                        displayList.addAll(subTotalLines);
                     }

                     // Added only for a non-empty Service value. It carries the amount,
                     // percentage, display text and description as strings.
                     if (!TextUtils.isEmpty(order.getService())) {
                        OrderLine serviceLine = new OrderLine();
                        serviceLine.setViewType(7);
                        serviceLine.setServiceCharge(new ServiceCharge());
                        ServiceCharge serviceCharge = serviceLine.getServiceCharge();
                        if (serviceCharge != null) {
                           serviceCharge.setLabel(historyTexts.optString(context.getString(R.string.order_history_service_charge_label_title)));
                        }

                        serviceCharge = serviceLine.getServiceCharge();
                        if (serviceCharge != null) {
                           serviceCharge.setService(order.getService());
                        }

                        serviceCharge = serviceLine.getServiceCharge();
                        if (serviceCharge != null) {
                           serviceCharge.setServicePer(order.getServicePer());
                        }

                        serviceCharge = serviceLine.getServiceCharge();
                        if (serviceCharge != null) {
                           serviceCharge.setServiceDisplay(order.getServiceDisplay());
                        }

                        serviceCharge = serviceLine.getServiceCharge();
                        if (serviceCharge != null) {
                           serviceCharge.setServiceDesc(order.getServiceDesc());
                        }

                        displayList.add(serviceLine);
                     }

                     OrderLine totalLine = new OrderLine();
                     // Added for every order. It carries the tax-excluded and tax-included totals,
                     // the tax, the tax printing fields and FlagTotal.
                     totalLine.setViewType(8);
                     totalLine.setTotalRow(new TotalRow());
                     TotalRow totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setLabel(historyTexts.optString(context.getString(R.string.order_history_total_label_title)));
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setTaxExcludedTotal(order.getTaxExcludedTotal());
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setTaxIncludedTotal(order.getTaxIncludedTotal());
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setTax(order.getTax());
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setTaxPrinting(order.getTaxPrinting());
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setTaxType(order.getTaxType());
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setTaxTotalPrintingPrice(order.getTaxTotalPrintingPrice());
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setTaxTotalPrinting(order.getTaxTotalPrinting());
                     }

                     totalRow = totalLine.getTotalRow();
                     if (totalRow != null) {
                        totalRow.setFlagTotal(order.getFlagTotal());
                     }

                     displayList.add(totalLine);
                     OrderLine detailLine = new OrderLine();
                     // The detail row closes each order's block, so every order contributes at
                     // least a count, a total and a detail row.
                     detailLine.setViewType(9);
                     detailLine.setOrderDetail(new OrderDetail());
                     OrderDetail detail = detailLine.getOrderDetail();
                     if (detail != null) {
                        // The cancel flag, payment date, order mode, takeout place and time, and
                        // table fields are copied as the raw strings parsed.
                        detail.setCancelFlg(order.getCancelFlg());
                     }

                     detail = detailLine.getOrderDetail();
                     if (detail != null) {
                        detail.setPaymentDate(order.getPaymentDate());
                     }

                     detail = detailLine.getOrderDetail();
                     if (detail != null) {
                        detail.setOrderModeName(order.getOrderModeName());
                     }

                     detail = detailLine.getOrderDetail();
                     if (detail != null) {
                        detail.setTakeoutPlace(order.getTakeoutPlace());
                     }

                     detail = detailLine.getOrderDetail();
                     if (detail != null) {
                        detail.setTakeoutTime(order.getTakeoutTime());
                     }

                     detail = detailLine.getOrderDetail();
                     if (detail != null) {
                        detail.setTableDisplay(order.getTableDisplay());
                     }

                     detail = detailLine.getOrderDetail();
                     if (detail != null) {
                        detail.setTableName(order.getTableName());
                     }

                     displayList.add(detailLine);
                     // Ends after the last order; the header is the only row not tied to an order.
                     if (orderIndex == lastOrderIndex) {
                        break;
                     }

                     ++orderIndex;
                  }
               }
            }
         }
      }

      return displayList;
   }

   public final ArrayList<HistoryOrder> getOrders() {
      return this.displayHistoryOrders;
   }

   public final String getShopName() {
      return this.shopName;
   }

   public final String getShopNo() {
      return this.shopNo;
   }

   public final boolean isGoMenuFlag() {
      return this.goMenuFlag;
   }

   /**
    * Each call overwrites the five shop fields and appends one HistoryOrder per object in Orders.
    * Any JSONException, such as a malformed document or a non-array OrderMenus, is logged and
    * stops the parse. Orders finished before it stay in the list, and the order being built is
    * dropped.
    */
   public final void parseShopInfo(String json) {
      try {
         JSONObject root = new JSONObject(json);
         // Logs the whole parsed document at warning level.
         Logger.warning(new StringBuilder("json:").append(root).toString());
         this.shopName = root.optString("ShopName");
         this.shopNo = root.optString("ShopNo");
         this.shopImage = root.optString("ShopImage");
         this.eigyoDate = root.optString("EigyoDate");
         this.total = root.optString("Total");
         // Without an Orders key only the shop fields change; a non-array Orders value counts as
         // zero orders.
         if (root.has("Orders")) {
            JSONArray ordersArray = root.optJSONArray("Orders");
            int orderIndex = 0;

            for(int orderCount = ordersArray == null ? 0 : ordersArray.length(); orderIndex < orderCount; ++orderIndex) {
               JSONObject orderObject = ordersArray.getJSONObject(orderIndex);
               if (orderObject != null) {
                  HistoryOrder order = new HistoryOrder();
                  order.setOrderDate(orderObject.optString("OrderDate"));
                  order.setCancelFlg(orderObject.optString("CancelFlg"));
                  order.setOrderSNo(orderObject.optString("OrderSNo"));
                  order.setOrderModeName(orderObject.optString("OrderModeName"));
                  order.setPaymentDate(orderObject.optString("PaymentDate"));
                  order.setTaxType(orderObject.optString("TaxType"));
                  order.setOrderedAmount(orderObject.optString("OrderedAmount"));
                  // GExTotal2 and GTotal2 become the tax-excluded and tax-included totals that the
                  // total row shows.
                  order.setTaxExcludedTotal(orderObject.optString("GExTotal2"));
                  order.setTaxIncludedTotal(orderObject.optString("GTotal2"));
                  order.setTaxPrinting(orderObject.optString("TaxPrinting"));
                  order.setOrderMember(orderObject.optString("OrderMember"));
                  order.setOtoshi(orderObject.optString("Otoshi"));
                  order.setCharge(orderObject.optString("Charge"));
                  order.setService(orderObject.optString("Service"));
                  order.setServicePer(orderObject.optString("ServicePer"));
                  order.setServiceDisplay(orderObject.optString("ServiceDisplay"));
                  order.setServiceDesc(orderObject.optString("ServiceDesc"));
                  order.setTax(orderObject.optString("Tax"));
                  order.setTakeoutPlace(orderObject.optString("TakeoutPlace"));
                  order.setTakeoutTime(orderObject.optString("TakeoutTime"));
                  order.setTaxTotalPrintingPrice(orderObject.optString("TaxTotalPrintingPrice"));
                  order.setTaxTotalPrinting(orderObject.optString("TaxTotalPrinting"));
                  // An OrderMenus key, even with an empty array, gives the order a new empty list;
                  // getJSONArray throws if the value is not an array.
                  if (orderObject.has("OrderMenus")) {
                     order.setOrderMenus(new ArrayList());
                     JSONArray menusArray = orderObject.getJSONArray("OrderMenus");
                     int menuIndex = 0;

                     for(int menuCount = menusArray.length(); menuIndex < menuCount; ++menuIndex) {
                        JSONObject historyMenusObject = menusArray.getJSONObject(menuIndex);
                        if (historyMenusObject != null) {
                           OrderMenu menu = new OrderMenu();
                           // Each menu gets the shop number read above, so ShopNo must be parsed
                           // before the orders, as it is here.
                           menu.setShopNo(this.shopNo);
                           menu.setMenuNo(historyMenusObject.optString("MenuNo"));
                           menu.setMenuName(historyMenusObject.optString("MenuName"));
                           menu.setMenuImage(historyMenusObject.optString("MenuImage"));
                           menu.setAmount(historyMenusObject.optString("Amount"));
                           menu.setPrice(historyMenusObject.optString("Price"));
                           menu.setTotal(historyMenusObject.optString("Total"));
                           menu.setTotalAddition(historyMenusObject.optString("TotalAddition"));
                           if (historyMenusObject.has("Options")) {
                              JSONArray optionsArray = historyMenusObject.getJSONArray("Options");
                              // The options list is created only for a non-empty array; when there
                              // are no options, no list is set on the menu here.
                              if (optionsArray != null && optionsArray.length() > 0) {
                                 menu.setOptions(new ArrayList());
                                 int optionIndex = 0;

                                 for(int optionCount = optionsArray.length(); optionIndex < optionCount; ++optionIndex) {
                                    JSONObject optionObject = optionsArray.getJSONObject(optionIndex);
                                    MenuOption option = new MenuOption();
                                    String value;
                                    // isNull is true for both a missing key and a JSON null, so
                                    // either becomes an empty string. The same rule applies to
                                    // Amount, Price and TotalPrice.
                                    if (!optionObject.isNull("MenuName")) {
                                       value = optionObject.optString("MenuName");
                                    } else {
                                       value = "";
                                    }

                                    option.setMenuName(value);
                                    if (!optionObject.isNull("Amount")) {
                                       value = optionObject.optString("Amount");
                                    } else {
                                       value = "";
                                    }

                                    option.setAmount(value);
                                    if (!optionObject.isNull("Price")) {
                                       value = optionObject.optString("Price");
                                    } else {
                                       value = "";
                                    }

                                    option.setPrice(value);
                                    if (!optionObject.isNull("TotalPrice")) {
                                       value = optionObject.optString("TotalPrice");
                                    } else {
                                       value = "";
                                    }

                                    option.setTotalPrice(value);
                                    ArrayList options = menu.getOptions();
                                    Intrinsics.checkNotNull(options);
                                    options.add(option);
                                 }
                              }
                           }

                           // containsGoMenu compares this value against "GO"; a missing key gives
                           // an empty string, which never matches.
                           String productCategory = historyMenusObject.optString("ProductCategory");
                           Intrinsics.checkNotNullExpressionValue(productCategory, "historyMenusObject.optString(\"ProductCategory\")");
                           menu.setProductCategory(productCategory);
                           // setLinkId is called only when the key exists.
                           if (historyMenusObject.has("LinkId")) {
                              String linkId = historyMenusObject.optString("LinkId");
                              Intrinsics.checkNotNullExpressionValue(linkId, "historyMenusObject.optString(\"LinkId\")");
                              menu.setLinkId(linkId);
                           }

                           ArrayList orderMenus = order.getOrderMenus();
                           Intrinsics.checkNotNull(orderMenus);
                           orderMenus.add(menu);
                        }
                     }

                     // Short-circuit OR: once any order has a GO menu, later orders are not
                     // scanned. Only orders with an OrderMenus key are checked at all.
                     this.goMenuFlag = this.goMenuFlag || this.containsGoMenu(order.getOrderMenus());
                  }

                  // Each entry is stored as a SubTotal holding Total, TotalDisplay and TotalDesc.
                  if (orderObject.has("SubTotalArray")) {
                     order.setSubTotalArray(new ArrayList());
                     JSONArray subTotalsArray = orderObject.getJSONArray("SubTotalArray");
                     int subTotalIndex = 0;

                     for(int subTotalCount = subTotalsArray.length(); subTotalIndex < subTotalCount; ++subTotalIndex) {
                        JSONObject subTotalObject = subTotalsArray.getJSONObject(subTotalIndex);
                        if (subTotalObject != null) {
                           SubTotal subTotal = new SubTotal();
                           subTotal.setTotal(subTotalObject.optString("Total"));
                           subTotal.setTotalDisplay(subTotalObject.optString("TotalDisplay"));
                           subTotal.setTotalDesc(subTotalObject.optString("TotalDesc"));
                           order.getSubTotalArray().add(subTotal);
                        }
                     }
                  }

                  // Set only when the key is present; optInt gives 0 for a non-numeric value.
                  if (orderObject.has("FlagTotal")) {
                     order.setFlagTotal(orderObject.optInt("FlagTotal"));
                  }

                  // These entries become the SS-QR rows of the sub-total block, with Type as each
                  // row's label.
                  if (orderObject.has("SS-QR_SubTotalArray")) {
                     order.setSsQrSubTotalArray(new ArrayList());
                     JSONArray ssQrArray = orderObject.getJSONArray("SS-QR_SubTotalArray");
                     int ssQrIndex = 0;

                     for(int ssQrCount = ssQrArray.length(); ssQrIndex < ssQrCount; ++ssQrIndex) {
                        JSONObject ssQrObject = ssQrArray.getJSONObject(ssQrIndex);
                        if (ssQrObject != null) {
                           SsQrSubTotal ssQrSubTotal = new SsQrSubTotal();
                           ssQrSubTotal.setType(ssQrObject.optString("Type"));
                           ssQrSubTotal.setPrice(ssQrObject.optString("Price"));
                           ssQrSubTotal.setTotalPrice(ssQrObject.optString("TotalPrice"));
                           order.getSsQrSubTotalArray().add(ssQrSubTotal);
                        }
                     }
                  }

                  order.setTableDisplay(orderObject.optString("TableDisplay"));
                  order.setTableName(orderObject.optString("TableName"));
                  // Set only when present; a non-empty value adds the leading row of the sub-total
                  // block.
                  if (orderObject.has("MinorTotal")) {
                     order.setMinorTotal(orderObject.optString("MinorTotal"));
                  }

                  // Each adjustment keeps Total and TotalDisplay; buildDisplayList later leaves
                  // out those with an empty TotalDisplay.
                  if (orderObject.has("PriceAdjustmentArray")) {
                     order.setPriceAdjustments(new ArrayList());
                     JSONArray adjustmentsArray = orderObject.getJSONArray("PriceAdjustmentArray");
                     int adjustmentIndex = 0;

                     for(int adjustmentCount = adjustmentsArray.length(); adjustmentIndex < adjustmentCount; ++adjustmentIndex) {
                        JSONObject adjustmentObject = adjustmentsArray.getJSONObject(adjustmentIndex);
                        if (adjustmentObject != null) {
                           PriceAdjustment adjustment = new PriceAdjustment();
                           adjustment.setTotal(adjustmentObject.optString("Total"));
                           adjustment.setTotalDisplay(adjustmentObject.optString("TotalDisplay"));
                           order.getPriceAdjustments().add(adjustment);
                        }
                     }
                  }

                  // The order is added only after all its parts have parsed, so an exception
                  // partway through leaves it out entirely.
                  this.displayHistoryOrders.add(order);
               }
            }
         }

      } catch (JSONException e) {
         // Logged and swallowed, so callers get no signal that the parse stopped early.
         Logger.error("", e);
      }
   }
}
