/*
 * Holds one favourites or order-history entry as a mutable tree of plain data holders: the outer
 * object refers to fifteen section objects, an order-number row and an int total, and each nested
 * class keeps strings, ints or flags behind getter and setter pairs. The only method that checks
 * anything is setProductOptions, which rejects null. FavoriteModel and its data sections declare
 * no constructors, so callers create them empty and fill them through setters in any order. Every
 * section reference starts null, so readers must handle a section that was never set. Setters
 * store the references they are given, so the caller and this model share the same objects.
 */
package app.orderhistory;

import app.order.OrderResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteModel {

    /**
     * Created once when the class is initialised. Companion has no fields or methods, so this
     * reference gives access to nothing.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Each section field below starts null, and its getter returns null until the matching setter
     * runs; no section is created on demand.
     */
    private AddressInfo address;
    private CartInfo cart;
    private CouponInfo coupon;
    private DeliveryInfo delivery;
    private ExtraInfo extra;
    private Header header;
    private OptionInfo option;
    private PriceInfo price;
    private ProductInfo product;
    private PromoInfo promo;
    private ReviewInfo review;
    private ShippingInfo shipping;
    private ShopInfo shopInfo;
    private StatusInfo status;
    private StockInfo stock;
    /**
     * Defaults to 0, so a model whose total was never set cannot be told apart from one whose
     * total is really zero.
     */
    private int total;
    /**
     * Keeps the caller's object, not a copy, so a change made through getOrderNumber() later shows
     * up in this model.
     */
    private OrderNumber orderNumber;

    public final OrderNumber getOrderNumber() {
        return orderNumber;
    }

    /**
     * Accepts null, which clears the row; getOrderNumber() then returns null.
     */
    public final void setOrderNumber(OrderNumber orderNumber) {
        this.orderNumber = orderNumber;
    }


    public final void setShipping(ShippingInfo shippingInfo) {
        shipping = shippingInfo;
    }

    public final void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public final void setStatus(StatusInfo statusInfo) {
        status = statusInfo;
    }

    public final void setCoupon(CouponInfo couponInfo) {
        coupon = couponInfo;
    }

    /**
     * Stores any int, including negative values; nothing checks the range or relates it to the
     * price strings.
     */
    public final void setTotal(int i) {
        total = i;
    }


    public final ReviewInfo getReview() {
        return review;
    }

    public final StockInfo getStock() {
        return stock;
    }


    public final void setReview(ReviewInfo reviewInfo) {
        review = reviewInfo;
    }

    public final void setStock(StockInfo stockInfo) {
        stock = stockInfo;
    }

    public final PromoInfo getPromo() {
        return promo;
    }

    public final AddressInfo getAddress() {
        return address;
    }

    public final CartInfo getCart() {
        return cart;
    }

    public final void setPromo(PromoInfo promoInfo) {
        promo = promoInfo;
    }

    public final ProductInfo getProduct() {
        return product;
    }

    public final PriceInfo getPrice() {
        return price;
    }

    public final void setAddress(AddressInfo addressInfo) {
        address = addressInfo;
    }

    /**
     * Replaces the whole cart section at once; the fields of the previous CartInfo are not merged
     * into the new one.
     */
    public final void setCart(CartInfo carts) {
        cart = carts;
    }


    public final void setProduct(ProductInfo productInfo) {
        product = productInfo;
    }

    public final void setExtra(ExtraInfo extraInfo) {
        extra = extraInfo;
    }

    public final Header getHeader() {
        return header;
    }

    public final DeliveryInfo getDelivery() {
        return delivery;
    }

    public final OptionInfo getOption() {
        return option;
    }

    public final void setPrice(PriceInfo priceInfo) {
        price = priceInfo;
    }

    public final void setHeader(Header header) {
        this.header = header;
    }

    public final void setDelivery(DeliveryInfo deliveryInfo) {
        delivery = deliveryInfo;
    }

    public final void setOption(OptionInfo optionInfo) {
        option = optionInfo;
    }

    public final ShippingInfo getShipping() {
        return shipping;
    }

    public final ShopInfo getShopInfo() {
        return shopInfo;
    }

    public final StatusInfo getStatus() {
        return status;
    }

    public final CouponInfo getCoupon() {
        return coupon;
    }

    public final int getTotal() {
        return total;
    }


    /**
     * Has no members, so it adds no behaviour to FavoriteModel.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Only delegates to the private no-argument constructor; the marker argument is ignored.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Has no fields or methods, so the header section can only record whether an instance was set
     * or the reference is null.
     */
    public static final class Header {
    }

    /**
     * Receipt number row of a full-service order: product name, its colour (hex without "#") and
     * the number.
     */
    public static final class OrderNumber {
        /**
         * All three values are stored exactly as given; nothing here checks the colour or number
         * format, so any trimming or normalising has to happen before the setter is called.
         */
        private String fuelType;
        private String color;
        private String number;

        public final String getFuelType() {return fuelType;}
        public final void setFuelType(String fuelType) {this.fuelType = fuelType;}
        public final String getColor() {return color;}
        public final void setColor(String color) {this.color = color;}
        public final String getNumber() {return number;}
        public final void setNumber(String number) {this.number = number;}
    }

    /**
     * Keeps the shop's name, image and address parts as separate strings; any combined address
     * text has to be built by the caller from city, street and zip.
     */
    public static final class ShopInfo {
        private String shopImage;

        public final String getShopImage() {return shopImage;}
        public final void setShopImage(String shopImage) {this.shopImage = shopImage;}
        /**
         * Reads shopName, which is declared further down; a method body may use a field declared
         * later in the same class.
         */
        public final String getShopName() {return shopName;}

        private String shopName;
        private String city;
        private String street;
        private String zip;
        private String phone;

        public final String getPhone() {
            return phone;
        }

        public final String getCity() {
            return city;
        }

        public final String getStreet() {
            return street;
        }

        public final String getZip() {
            return zip;
        }

        public final void setPhone(String str) {
            phone = str;
        }

        public final void setCity(String str) {
            city = str;
        }

        public final void setStreet(String str) {
            street = str;
        }

        public final void setShopName(String str) {
            shopName = str;
        }

        public final void setZip(String str) {
            zip = str;
        }
    }

    /**
     * Mixes order-level values (status, table, order number, receive date, takeout flag) with the
     * product's own details, and can also link to an OrderResponse.LeafOrder. None of these fields
     * is derived from another, so setting orderNo does not change the leaf order or the cart's
     * orderNo.
     */
    public static final class ProductInfo {
        private String status;
        private String deliveryTime;
        private String flagTakeout;
        private String paymentStatus;
        private String tableName;
        private String orderNo;
        private String receiveDate;

        public final String getStatus() {return status;}
        public final void setStatus(String status) {this.status = status;}
        public final String getDeliveryTime() {return deliveryTime;}
        public final void setDeliveryTime(String deliveryTime) {this.deliveryTime = deliveryTime;}
        public final String getFlagTakeout() {return flagTakeout;}
        public final void setFlagTakeout(String flagTakeout) {this.flagTakeout = flagTakeout;}
        public final String getPaymentStatus() {return paymentStatus;}
        public final void setPaymentStatus(String paymentStatus) {this.paymentStatus = paymentStatus;}
        public final String getTableName() {return tableName;}
        public final void setTableName(String tableName) {this.tableName = tableName;}
        public final String getOrderNo() {return orderNo;}
        public final void setOrderNo(String orderNo) {this.orderNo = orderNo;}
        public final String getReceiveDate() {return receiveDate;}
        public final void setReceiveDate(String receiveDate) {this.receiveDate = receiveDate;}

        /**
         * Starts as an empty array, and setProductOptions refuses null, so getProductOptions()
         * never returns null. The getter hands out this same array, so writing to its elements
         * changes the model.
         */
        private String[] productOptions = new String[0];
        private String productCategory;
        private String productDescription;
        private String productId;
        private String productName;
        private String productNote;
        private String productPrice;
        private String productSku;
        private String productUnit;
        /**
         * Holds a reference to the order object it was given, without a copy.
         */
        private OrderResponse.LeafOrder leafOrder;

        public final String[] getProductOptions() {
            return productOptions;
        }

        public final OrderResponse.LeafOrder getLeafOrder() {
            return leafOrder;
        }

        public final String getProductDescription() {
            return productDescription;
        }

        public final String getProductName() {
            return productName;
        }

        public final String getProductPrice() {
            return productPrice;
        }

        public final String getProductSku() {
            return productSku;
        }

        public final String getProductUnit() {
            return productUnit;
        }

        public final String getProductCategory() {
            return productCategory;
        }

        public final String getProductId() {
            return productId;
        }


        /**
         * The "<set-?>" text is the parameter name that the null check puts into its exception
         * message.
         */
        public final void setProductOptions(String[] options) {
            // The check runs before the assignment, so passing null throws and leaves the previous
            // array in place.
            Intrinsics.checkNotNullParameter(options, "<set-?>");
            productOptions = options;
        }

        public final void setLeafOrder(OrderResponse.LeafOrder order) {
            leafOrder = order;
        }

        public final void setProductDescription(String str) {
            this.productDescription = str;
        }

        public final void setProductName(String str) {
            this.productName = str;
        }

        public final void setProductPrice(String str) {
            this.productPrice = str;
        }

        public final void setProductSku(String str) {
            this.productSku = str;
        }

        public final void setProductUnit(String str) {
            this.productUnit = str;
        }

        public final void setProductCategory(String str) {
            this.productCategory = str;
        }

        public final void setProductId(String str) {
            this.productId = str;
        }

        public final void setProductNote(String str) {
            this.productNote = str;
        }
    }

    /**
     * Holds two independent sets of price data: item-style fields (menu id, image, amount, total,
     * takeout) and the priceX fields. All amounts are kept as strings and nothing is calculated
     * here; for example, totalPrice is not computed from basePrice, taxPrice and discountPrice, so
     * each must be set on its own.
     */
    public static final class PriceInfo {
        private boolean free;
        private String menuId;
        private String option;
        private String imageUrl;
        private String name;
        private String unit;
        private String amount;
        private String total;
        private String status;
        /**
         * An int here, while ProductInfo keeps its takeout flag as a String, so comparing the two
         * needs a conversion.
         */
        private int takeout;

        public final boolean isFree() {return free;}
        public final void setFree(boolean free) {this.free = free;}
        public final String getMenuId() {return menuId;}
        public final void setMenuId(String menuId) {this.menuId = menuId;}
        public final String getOption() {return option;}
        public final void setOption(String option) {this.option = option;}
        public final String getImageUrl() {return imageUrl;}
        public final void setImageUrl(String imageUrl) {this.imageUrl = imageUrl;}
        public final String getName() {return name;}
        public final void setName(String name) {this.name = name;}
        public final String getUnit() {return unit;}
        public final void setUnit(String unit) {this.unit = unit;}
        public final String getAmount() {return amount;}
        public final void setAmount(String amount) {this.amount = amount;}
        public final String getTotal() {return total;}
        public final void setTotal(String total) {this.total = total;}
        public final String getStatus() {return status;}
        public final void setStatus(String status) {this.status = status;}
        public final int getTakeout() {return takeout;}
        public final void setTakeout(int takeout) {this.takeout = takeout;}

        private String basePrice;
        private String currency;
        private String discountPrice;
        private String priceDisplay;
        private String shippingPrice;
        private String taxPrice;
        private String priceLabel;
        private String priceNote;
        /**
         * Independent of discountPrice: setting a discount price does not turn this flag on, and
         * the flag stays false until setDiscounted(true) is called.
         */
        private boolean isDiscounted;
        /**
         * Defaults to 0, so a price whose quantity was never set reads as zero items.
         */
        private int priceQuantity;
        private String totalPrice;

        public final String getCurrency() {
            return currency;
        }

        public final String getShippingPrice() {
            return shippingPrice;
        }

        public final String getTaxPrice() {
            return taxPrice;
        }

        public final String getDiscountPrice() {
            return discountPrice;
        }

        public final String getTotalPrice() {
            return totalPrice;
        }

        public final String getBasePrice() {
            return basePrice;
        }

        public final int getPriceQuantity() {
            return priceQuantity;
        }

        public final String getPriceNote() {
            return priceNote;
        }

        public final String getPriceLabel() {
            return priceLabel;
        }

        public final boolean isDiscounted() {
            return isDiscounted;
        }

        public final void setCurrency(String code) {
            currency = code;
        }

        /**
         * Together with isDiscounted() this forms the accessor pair for the field of the same
         * name; the "is" prefix does not appear in the setter's name.
         */
        public final void setDiscounted(boolean isFlag) {
            isDiscounted = isFlag;
        }

        public final void setShippingPrice(String price) {
            shippingPrice = price;
        }

        public final void setTaxPrice(String price) {
            taxPrice = price;
        }

        public final void setDiscountPrice(String discounts) {
            discountPrice = discounts;
        }

        public final void setPriceDisplay(String displays) {
            priceDisplay = displays;
        }

        public final void setTotalPrice(String price) {
            totalPrice = price;
        }

        public final void setBasePrice(String price) {
            basePrice = price;
        }

        public final void setPriceQuantity(int priceQuantity) {
            this.priceQuantity = priceQuantity;
        }

        public final void setPriceNote(String note) {
            priceNote = note;
        }

        public final void setPriceLabel(String label) {
            priceLabel = label;
        }


    }

    /**
     * The name and price pair is kept apart from the deliveryX fields, and setting one group does
     * not touch the other; the delivery date is a plain string that is not parsed.
     */
    public static final class DeliveryInfo {
        private String name;
        private String price;

        public final String getName() {return name;}
        public final void setName(String name) {this.name = name;}
        public final String getPrice() {return price;}
        public final void setPrice(String price) {this.price = price;}

        private String deliveryDate;
        private String deliveryMethod;
        private String deliveryNote;

        public final String getDeliveryDate() {
            return deliveryDate;
        }

        public final String getDeliveryNote() {
            return deliveryNote;
        }

        public final void setDeliveryMethod(String method) {
            deliveryMethod = method;
        }

        public final void setDeliveryDate(String date) {
            deliveryDate = date;
        }

        public final void setDeliveryNote(String note) {
            deliveryNote = note;
        }


    }

    /**
     * name and promoName are separate fields, so setName does not change what getPromoName()
     * returns, and setPromoName does not change getName().
     */
    public static final class PromoInfo {
        private String name;
        private String value;

        public final String getName() {return name;}
        public final void setName(String name) {this.name = name;}
        public final String getValue() {return value;}
        public final void setValue(String value) {this.value = value;}

        private String promoCode;
        private String promoDesc;
        private String promoName;

        public final String getPromoName() {
            return promoName;
        }

        public final String getPromoDesc() {
            return promoDesc;
        }

        public final void setPromoCode(String code) {
            promoCode = code;
        }

        public final void setPromoName(String name) {
            promoName = name;
        }

        public final void setPromoDesc(String desc) {
            promoDesc = desc;
        }

    }

    /**
     * Holds tax and amount values next to the review's name, rating, date and comment. The rating
     * is a string, so any numeric comparison or star count needs parsing outside this class.
     */
    public static final class ReviewInfo {
        private String taxType;
        private String amountText;
        private String amountValue;
        private String preOrderAmount;

        public final String getTaxType() {return taxType;}
        public final void setTaxType(String taxType) {this.taxType = taxType;}
        public final String getAmountText() {return amountText;}
        public final void setAmountText(String amountText) {this.amountText = amountText;}
        public final String getAmountValue() {return amountValue;}
        public final void setAmountValue(String amountValue) {this.amountValue = amountValue;}
        public final String getPreOrderAmount() {return preOrderAmount;}
        public final void setPreOrderAmount(String preOrderAmount) {this.preOrderAmount = preOrderAmount;}

        private String name;
        private String rating;
        private String date;
        private String comment;

        public final String getName() {
            return name;
        }

        public final String getRating() {
            return rating;
        }

        public final String getDate() {
            return date;
        }

        public final String getComment() {
            return comment;
        }

        public final void setName(String reviewName) {
            name = reviewName;
        }

        public final void setRating(String reviewRating) {
            rating = reviewRating;
        }

        public final void setDate(String reviewDate) {
            date = reviewDate;
        }

        public final void setComment(String reviewComment) {
            comment = reviewComment;
        }

    }

    /**
     * Keeps two groups with no link between them: tax display values with two flags, taxIncluded
     * and taxInfoIncluded, and the status code, label and message with their availability flags.
     */
    public static final class StatusInfo {
        private String taxLabel;
        private String taxValue;
        private String taxInfo;
        private boolean taxIncluded;
        private boolean taxInfoIncluded;

        public final String getTaxLabel() {return taxLabel;}
        public final void setTaxLabel(String taxLabel) {this.taxLabel = taxLabel;}
        public final String getTaxValue() {return taxValue;}
        public final void setTaxValue(String taxValue) {this.taxValue = taxValue;}
        public final String getTaxInfo() {return taxInfo;}
        public final void setTaxInfo(String taxInfo) {this.taxInfo = taxInfo;}
        public final boolean isTaxIncluded() {return taxIncluded;}
        public final void setTaxIncluded(boolean taxIncluded) {this.taxIncluded = taxIncluded;}
        public final boolean isTaxInfoIncluded() {return taxInfoIncluded;}
        public final void setTaxInfoIncluded(boolean taxInfoIncluded) {this.taxInfoIncluded = taxInfoIncluded;}


        private String statusCode;
        private String statusLabel;
        private String statusMessage;
        /**
         * Both flags default to false, so a status that was never filled in reads as neither
         * available nor open.
         */
        private boolean isAvailable;
        private boolean isOpen;

        public final String getStatusCode() {
            return statusCode;
        }

        public final String getStatusMessage() {
            return statusMessage;
        }

        public final String getStatusLabel() {
            return statusLabel;
        }

        public final boolean isOpen() {
            return isOpen;
        }

        public final boolean isAvailable() {
            return isAvailable;
        }

        public final void setOpen(boolean isFlag) {
            isOpen = isFlag;
        }

        public final void setAvailable(boolean isFlag) {
            isAvailable = isFlag;

        }

        public final void setStatusCode(String code) {
            statusCode = code;
        }

        public final void setStatusMessage(String message) {
            statusMessage = message;
        }

        public final void setStatusLabel(String label) {
            statusLabel = label;

        }

    }

    /**
     * code (int), code2 and couponCode are three separate fields; none of the setters copies a
     * value into the others, so callers must read the one that was actually filled.
     */
    public static final class CouponInfo {
        private int code;
        private String amountText;
        private String amountValue;
        private String value;
        private String title;
        private String detail;
        private String name;
        private String code2;
        private String note;
        private String headerType;
        private String discountType;

        public final int getCode() {return code;}
        public final void setCode(int code) {this.code = code;}
        public final String getAmountText() {return amountText;}
        public final void setAmountText(String amountText) {this.amountText = amountText;}
        public final String getAmountValue() {return amountValue;}
        public final void setAmountValue(String amountValue) {this.amountValue = amountValue;}
        public final String getValue() {return value;}
        public final void setValue(String value) {this.value = value;}
        public final String getTitle() {return title;}
        public final void setTitle(String title) {this.title = title;}
        public final String getDetail() {return detail;}
        public final void setDetail(String detail) {this.detail = detail;}
        public final String getName() {return name;}
        public final void setName(String name) {this.name = name;}
        public final String getCode2() {return code2;}
        public final void setCode2(String code2) {this.code2 = code2;}
        public final String getNote() {return note;}
        public final void setNote(String note) {this.note = note;}
        public final String getHeaderType() {return headerType;}
        public final void setHeaderType(String headerType) {this.headerType = headerType;}
        public final String getDiscountType() {return discountType;}
        public final void setDiscountType(String discountType) {this.discountType = discountType;}

        /**
         * Boxed and starting at 0, but setCouponCount accepts null, so getCouponCount() may return
         * null, and unboxing it into an int would then throw a NullPointerException.
         */
        private Integer couponCount = 0;

        private String couponDetail;
        private String couponMinimum;
        private String couponStatus;

        private String couponUsage;
        private String couponExpiry;
        private String couponCode;

        private String couponType;
        private String couponEnd;
        private String couponStart;
        private String couponId;
        private String couponName;
        private String couponValue;
        private String couponNumber;
        private String couponLimit;
        private String couponLabel;
        private String couponNote;
        private String couponScope;
        private String couponTarget;

        public final Integer getCouponCount() {
            return couponCount;
        }
        public final String getCouponDetail() {
            return couponDetail;
        }
        public final String getCouponMinimum() {
            return couponMinimum;
        }
        public final String getCouponStatus() {
            return couponStatus;
        }
        public final String getCouponUsage() {
            return couponUsage;
        }
        public final String getCouponExpiry() {
            return couponExpiry;
        }

        public final String getCouponCode() {
            return couponCode;
        }

        public final String getCouponType() {
            return couponType;
        }

        public final String getCouponEnd() {
            return couponEnd;
        }

        public final String getCouponStart() {
            return couponStart;
        }

        public final String getCouponId() {return couponId;}
        public final void setCouponStart(String couponStart) {
            this.couponStart = couponStart;
        }


        public final void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public final void setCouponLabel(String couponLabel) {
            this.couponLabel = couponLabel;
        }

        public final void setCouponNote(String couponNote) {
            this.couponNote = couponNote;
        }

        public final void setCouponScope(String scope) {
            this.couponScope = scope;
        }

        public final void setCouponTarget(String target) {
            this.couponTarget = target;
        }

        public final void setCouponCount(Integer count) {
            this.couponCount = count;
        }

        public final void setCouponDetail(String couponDetail) {this.couponDetail = couponDetail;}

        public final void setCouponMinimum(String couponMinimum) {this.couponMinimum = couponMinimum;}

        public final void setCouponStatus(String couponSatus) {this.couponStatus = couponSatus;}

        public final void setCouponUsage(String usage) {
            this.couponUsage = usage;
        }

        public final void setCouponExpiry(String Expiry) {
            this.couponExpiry = Expiry;
        }

        public final void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }
        public final void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public final void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public final void setCouponNumber(String couponNumber) {this.couponNumber = couponNumber;}

        public final void setCouponLimit(String couponLimit) {this.couponLimit = couponLimit;}

        public final void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public final void setCouponEnd(String couponEnd) {
            this.couponEnd = couponEnd;
        }

    }

    /**
     * Quantity and limit are kept as strings, so comparing stock against a limit requires the
     * caller to parse both.
     */
    public static final class StockInfo {
        private String stockCode;
        private String stockLimit;
        private String stockNote;
        private String stockState;
        private String stockUnit;
        private String stockQuantity;

        public final String getStockNote() {return stockNote;}

        public final String getStockCode() {return stockCode;}

        public final void setStockQuantity(String stockQuantity) {this.stockQuantity = stockQuantity;}

        public final void setStockNote(String note) {
            this.stockNote = note;
        }

        public final void setStockUnit(String unit) {
            this.stockUnit = unit;
        }

        public final void setStockState(String state) {
            this.stockState = state;
        }

        public final void setStockLimit(String limit) {
            this.stockLimit = limit;
        }

        public final void setStockCode(String stockCode) {this.stockCode = stockCode;}
    }

    /**
     * Has no fields or methods; like Header, it can only record whether an instance was set.
     */
    public static final class ExtraInfo {
    }

    /**
     * The option price is stored as a string, separately from PriceInfo.option; nothing adds it to
     * any price.
     */
    public static final class OptionInfo {
        private String optionName;
        private String optionPrice;
        private String optionValue;

        public final String getOptionPrice() {
            return optionPrice;
        }

        public final String getOptionName() {
            return optionName;
        }

        public final String getOptionValue() {
            return optionValue;
        }

        public final void setOptionPrice(String price) {
            optionPrice = price;
        }

        public final void setOptionName(String name) {
            optionName = name;
        }

        public final void setOptionValue(String value) {
            optionValue = value;
        }
    }

    /**
     * The label, value and percent trio is kept as strings apart from the shippingX fields;
     * percent is not parsed, so a value such as "10" or "10%" is stored exactly as given.
     */
    public static final class ShippingInfo {
        private String label;
        private String value;
        private String percent;

        public final String getLabel() {return label;}
        public final void setLabel(String label) {this.label = label;}
        public final String getValue() {return value;}
        public final void setValue(String value) {this.value = value;}
        public final String getPercent() {return percent;}
        public final void setPercent(String percent) {this.percent = percent;}

        private String shippingDate;
        private String shippingFee;
        private String shippingMethod;
        private String shippingNote;

        public final String getShippingMethod() {
            return shippingMethod;
        }

        public final String getShippingDate() {
            return shippingDate;
        }

        public final String getShippingFee() {
            return shippingFee;
        }

        public final void setShippingMethod(String method) {
            shippingMethod = method;
        }

        public final void setShippingNote(String note) {
            shippingNote = note;
        }

        public final void setShippingDate(String date) {
            shippingDate = date;
        }

        public final void setShippingFee(String fee) {
            shippingFee = fee;
        }
    }


    /**
     * isDefault and isSelected are independent flags on one address; nothing here makes sure that
     * only one address is marked as default or as selected.
     */
    public static final class AddressInfo {
        private String name;
        private String value;

        public final String getName() {return name;}
        public final void setName(String name) {this.name = name;}
        public final String getValue() {return value;}
        public final void setValue(String value) {this.value = value;}

        private String addressDetail;
        private boolean isDefault;
        private boolean isSelected;
        private String recipientName;
        private String zipCode;

        public final String getZipCode() {
            return zipCode;
        }

        public final String getAddressDetail() {
            return addressDetail;
        }

        public final void setDefault(boolean def) {
            isDefault = def;
        }

        public final void setSelected(boolean selected) {
            isSelected = selected;
        }

        public final void setZipCode(String zip) {
            zipCode = zip;
        }

        public final void setRecipientName(String name) {
            recipientName = name;
        }

        public final void setAddressDetail(String detail) {
            addressDetail = detail;
        }

    }

    /**
     * orderNo here is separate from ProductInfo.orderNo, and nothing keeps the two equal when one
     * changes.
     */
    public static final class CartInfo {
        private String shopNo;
        private String orderNo;
        private String cartType;
        private String totalAddition;

        public final String getShopNo() {return shopNo;}
        public final void setShopNo(String shopNo) {this.shopNo = shopNo;}
        public final String getOrderNo() {return orderNo;}
        public final void setOrderNo(String orderNo) {this.orderNo = orderNo;}
        public final String getCartType() {return cartType;}
        public final void setCartType(String cartType) {this.cartType = cartType;}
        public final String getTotalAddition() {return totalAddition;}
        public final void setTotalAddition(String totalAddition) {this.totalAddition = totalAddition;}

        /**
         * The count is a string, so a value such as "3" has to be parsed before any arithmetic.
         */
        private String cartCount;
        private String cartId;
        private String cartNote;
        private String cartStatus;
        private String cartSummary;

        public final String getCartId() {return cartId;}

        public final String getCartStatus() {return cartStatus;}

        public final void setCartId(String id) {
            cartId = id;
        }

        public final void setCartStatus(String status) {
            cartStatus = status;
        }

        public final void setCartCount(String count) {
            cartCount = count;
        }

        public final void setCartSummary(String summary) {
            cartSummary = summary;
        }

        public final void setCartNote(String note) {
            cartNote = note;
        }

    }


}
