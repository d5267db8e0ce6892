/*
 * Holds one shop's data as a mutable bundle of nested holder objects (header, detail, location and
 * the rest) plus an integer index. Each holder is a plain class of private fields with getters and
 * setters, and the outer snapshot only stores references to them, so a caller builds a holder,
 * fills it and attaches it with the matching setter. Nothing is validated, copied or derived:
 * strings stay null, numbers zero and flags false until set, and every value, prices included, is
 * kept exactly as passed. The one behaviour beyond storage is ShopHeader.toString, which writes
 * the header fields to the error log.
 */
package app.orderhistory;

import app.dialog2.Logger;

public final class ShopSnapshot {

    /**
     * Marker type with no state and no behaviour; its private constructor means only code inside
     * ShopSnapshot can create one, which the static defaults field does once when ShopSnapshot is
     * initialised.
     */
    public static final class Defaults {
        private Defaults() {
        }
    }

    /**
     * Identity fields for the shop, all strings that start null; the accessors only read and write
     * them, so any check on shop number format or plan values has to happen in the caller.
     */
    public static final class ShopHeader {
        private String shopNo;
        private String shopName;
        private String shopImage;
        private String beaconType;
        private String shopPlan;

        public final String getBeaconType() {
            return this.beaconType;
        }

        public final String getShopNo() {
            return this.shopNo;
        }

        public final String getShopImage() {
            return this.shopImage;
        }

        public final String getShopName() {
            return this.shopName;
        }

        public final String getShopPlan() {
            return this.shopPlan;
        }

        public final void setBeaconType(String str) {
            this.beaconType = str;
        }

        public final void setShopImage(String str) {
            this.shopImage = str;
        }

        public final void setShopName(String str) {
            this.shopName = str;
        }

        /**
         * Keeps the shop number as text, so a value such as 007 keeps its leading zeros instead of
         * becoming 7 as it would in an int.
         */
        public final void setShopNo(String str) {
            this.shopNo = str;
        }

        public final void setShopPlan(String str) {
            this.shopPlan = str;
        }

        /**
         * Debug dump with a side effect: every call writes six lines through Logger.logError, a
         * title and then one line per field. String concatenation turns a null field into the text
         * null, so an unset shop number logs as shopNo:null rather than throwing.
         */
        @Override
        public String toString() {
            Logger.logError("ShopHeader#toString()");
            Logger.logError("shopNo:" + this.shopNo);
            Logger.logError("shopName:" + this.shopName);
            Logger.logError("shopImage:" + this.shopImage);
            Logger.logError("shopPlan:" + this.shopPlan);
            Logger.logError("beaconType:" + this.beaconType);
            // Returns Object's class-name-and-hash string, not the field values, so code that puts
            // a header into a message gets an identity string and the values only reach the log.
            return super.toString();
        }
    }

    /**
     * Display options for a shop entry: two ints, two booleans and fourteen strings. The ints
     * start at 0 and the booleans at false, so an options object that was never filled reads as
     * hidden and disabled at position 0.
     */
    public static final class ShopOptions {
        /**
         * No range check: negative values and anything up to Integer.MAX_VALUE are stored as
         * given.
         */
        private int count;
        private boolean enabled;
        private boolean visible;
        private int position;
        private String icon;
        private String color;
        private String tag;
        private String label;
        private String title;
        private String detail;
        private String description;
        private String url;
        private String notice;
        private String menuName;
        private String planCode;
        private String status;
        private String code;
        private String memo;

        public final String getCode() {
            return this.code;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getTag() {
            return this.tag;
        }

        public final int getCount() {
            return this.count;
        }

        public final String getDescription() {
            return this.description;
        }

        public final String getDetail() {
            return this.detail;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final String getIcon() {
            return this.icon;
        }

        public final boolean isVisible() {
            return this.visible;
        }

        public final int getPosition() {
            return this.position;
        }

        public final String getUrl() {
            return this.url;
        }

        public final String getStatus() {
            return this.status;
        }

        public final String getMemo() {
            return this.memo;
        }

        public final String getNotice() {
            return this.notice;
        }

        public final String getPlanCode() {
            return this.planCode;
        }

        public final String getMenuName() {
            return this.menuName;
        }

        public final String getColor() {
            return this.color;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setCode(String str) {
            this.code = str;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        public final void setDetail(String str) {
            this.detail = str;
        }

        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public final void setDescription(String str) {
            this.description = str;
        }

        public final void setMemo(String str) {
            this.memo = str;
        }

        public final void setNotice(String str) {
            this.notice = str;
        }

        public final void setStatus(String str) {
            this.status = str;
        }

        /**
         * Position is kept as a plain int; ordering several option sets by it, and resolving equal
         * positions, is left to whoever reads them.
         */
        public final void setPosition(int position) {
            this.position = position;
        }

        public final void setUrl(String str) {
            this.url = str;
        }

        public final void setVisible(boolean visible) {
            this.visible = visible;
        }

        public final void setPlanCode(String str) {
            this.planCode = str;
        }

        public final void setIcon(String str) {
            this.icon = str;
        }

        public final void setColor(String str) {
            this.color = str;
        }

        public final void setLabel(String str) {
            this.label = str;
        }

        public final void setMenuName(String str) {
            this.menuName = str;
        }

        public final void setTitle(String str) {
            this.title = str;
        }

        public final void setTag(String str) {
            this.tag = str;
        }
    }

    /**
     * Three free-text strings with no relation enforced between them; each starts null and changes
     * only through its setter.
     */
    public static final class ShopExtras {
        private String tagline;
        private String note;
        private String remark;

        public final String getTagline() {
            return this.tagline;
        }

        public final String getNote() {
            return this.note;
        }

        public final String getRemark() {
            return this.remark;
        }

        public final void setNote(String str) {
            this.note = str;
        }

        public final void setRemark(String str) {
            this.remark = str;
        }

        public final void setTagline(String str) {
            this.tagline = str;
        }
    }

    /**
     * Contact values are raw strings with no format check, so a phone or fax number reads back
     * exactly as it was set, empty or null included.
     */
    public static final class ShopContact {
        private String email;
        private String phone;
        private String fax;

        public final String getFax() {
            return this.fax;
        }

        public final String getPhone() {
            return this.phone;
        }

        public final void setEmail(String str) {
            this.email = str;
        }

        public final void setPhone(String str) {
            this.phone = str;
        }

        public final void setFax(String str) {
            this.fax = str;
        }
    }

    /**
     * Postal address split into parts that are set independently, so setting the address does not
     * fill postal code, prefecture or city, and a reader that needs a full address must join them
     * itself.
     */
    public static final class ShopLocation {
        private String address;
        private String postalCode;
        private String prefecture;
        private String city;

        public final String getCity() {
            return this.city;
        }

        public final String getAddress() {
            return this.address;
        }

        public final String getPostalCode() {
            return this.postalCode;
        }

        public final String getPrefecture() {
            return this.prefecture;
        }

        public final void setAddress(String str) {
            this.address = str;
        }

        public final void setCity(String str) {
            this.city = str;
        }

        public final void setPrefecture(String str) {
            this.prefecture = str;
        }

        public final void setPostalCode(String str) {
            this.postalCode = str;
        }
    }

    /**
     * A single labelled URL; the URL string is accepted here without any parsing, so relative or
     * malformed values are stored unchanged.
     */
    public static final class ShopLink {
        private String url;
        private String label;

        public final String getLabel() {
            return this.label;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setLabel(String str) {
            this.label = str;
        }

        public final void setUrl(String str) {
            this.url = str;
        }
    }

    /**
     * Name variants plus two booleans that both start false, so an unfilled flags object reports
     * the shop as not open and not reserved.
     */
    public static final class ShopFlags {
        private String kana;
        private String name;
        private String alias;
        private boolean open;
        private boolean reserved;

        public final String getKana() {
            return this.kana;
        }

        public final boolean isOpen() {
            return this.open;
        }

        public final String getName() {
            return this.name;
        }

        public final boolean isReserved() {
            return this.reserved;
        }

        public final String getAlias() {
            return this.alias;
        }

        public final void setOpen(boolean open) {
            this.open = open;
        }

        public final void setReserved(boolean reserved) {
            this.reserved = reserved;
        }

        public final void setKana(String str) {
            this.kana = str;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setAlias(String str) {
            this.alias = str;
        }
    }

    /**
     * Full shop detail record: one int sort key and a long run of strings for contact, hours,
     * location, capacity, staff, rating and price display. Every value is stored as given, so
     * hours, ratings and scores stay text and comparing them numerically needs a conversion by the
     * caller.
     */
    public static final class ShopDetail {
        /**
         * Starts at 0 like any unset int, so details whose sort order was never set all share the
         * value 0.
         */
        private int sortOrder;

        private String name;
        private String kana;
        private String phoneNumber;
        private String fax;
        private String email;
        private String website;

        private String openingHours;
        private String closingHours;
        private String holiday;
        private String category;
        private String genre;
        private String station;

        private String address;
        private String zip;

        private String capacity;
        private String parking;
        private String reservation;

        private String budget;
        private String note;
        private String remark;

        private String owner;
        private String manager;
        private String memo;

        private String updatedAt;
        private String rating;
        private String score;

        private String access;
        private String summary;
        private String tagline;
        private String subtitle;
        private String limit;
        /**
         * Prices are strings, so amounts keep whatever currency signs or separators were supplied.
         * The incl, excl and tax values are stored separately and nothing here checks them against
         * each other: incl 1100, excl 1000 and tax 100 are three independent strings, and a
         * mismatch such as incl 1200 is accepted just the same.
         */
        private String displayPrice;
        private String taxNote;
        private String inclPrice;
        private String exclPrice;
        private String taxPrice;
        /**
         * Label type and value type are free strings; nothing in this class interprets them or
         * restricts their values.
         */
        private String priceLabelType;
        private String priceValueType;
        private String alertText;
        private String discountTitle;
        /**
         * The other prices are held apart from the main incl, excl and tax trio, so setting
         * inclPrice leaves otherInclPrice untouched.
         */
        private String otherInclPrice;
        private String otherExclPrice;
        private String otherTaxPrice;

        public final String getDisplayPrice() {
            return this.displayPrice;
        }

        public final void setDisplayPrice(String str) {
            this.displayPrice = str;
        }

        public final String getTaxNote() {
            return this.taxNote;
        }

        public final void setTaxNote(String str) {
            this.taxNote = str;
        }

        public final String getInclPrice() {
            return this.inclPrice;
        }

        public final void setInclPrice(String str) {
            this.inclPrice = str;
        }

        public final String getExclPrice() {
            return this.exclPrice;
        }

        public final void setExclPrice(String str) {
            this.exclPrice = str;
        }

        public final String getTaxPrice() {
            return this.taxPrice;
        }

        public final void setTaxPrice(String str) {
            this.taxPrice = str;
        }

        public final String getPriceLabelType() {
            return this.priceLabelType;
        }

        public final void setPriceLabelType(String str) {
            this.priceLabelType = str;
        }

        public final String getPriceValueType() {
            return this.priceValueType;
        }

        public final void setPriceValueType(String str) {
            this.priceValueType = str;
        }

        public final String getAlertText() {
            return this.alertText;
        }

        public final void setAlertText(String str) {
            this.alertText = str;
        }

        public final String getDiscountTitle() {
            return this.discountTitle;
        }

        public final void setDiscountTitle(String str) {
            this.discountTitle = str;
        }

        public final String getOtherInclPrice() {
            return this.otherInclPrice;
        }

        public final String getOtherExclPrice() {
            return this.otherExclPrice;
        }

        public final String getOtherTaxPrice() {
            return this.otherTaxPrice;
        }
        public final String getNote() {
            return this.note;
        }

        public final String getCapacity() {
            return this.capacity;
        }

        public final String getReservation() {
            return this.reservation;
        }

        public final String getRemark() {
            return this.remark;
        }

        public final String getBudget() {
            return this.budget;
        }

        public final String getCategory() {
            return this.category;
        }

        public final String getPhoneNumber() {
            return this.phoneNumber;
        }

        public final String getFax() {
            return this.fax;
        }

        public final String getEmail() {
            return this.email;
        }

        public final String getName() {
            return this.name;
        }

        public final String getHoliday() {
            return this.holiday;
        }

        public final String getStation() {
            return this.station;
        }

        public final String getZip() {
            return this.zip;
        }

        public final String getOwner() {
            return this.owner;
        }

        public final String getUpdatedAt() {
            return this.updatedAt;
        }

        public final String getRating() {
            return this.rating;
        }

        public final String getManager() {
            return this.manager;
        }

        public final String getOpeningHours() {
            return this.openingHours;
        }

        public final String getClosingHours() {
            return this.closingHours;
        }

        /**
         * Returns the raw sort key; 0 can mean an explicit first position or a value never set,
         * and the record keeps nothing to tell the two apart.
         */
        public final int getSortOrder() {
            return this.sortOrder;
        }

        public final String getScore() {
            return this.score;
        }

        public final String getWebsite() {
            return this.website;
        }

        public final String getAddress() {
            return this.address;
        }

        public final String getParking() {
            return this.parking;
        }

        public final void setAccess(String str) {
            this.access = str;
        }

        public final void setAddress(String str) {
            this.address = str;
        }

        public final void setBudget(String str) {
            this.budget = str;
        }

        public final void setCapacity(String str) {
            this.capacity = str;
        }

        public final void setCategory(String str) {
            this.category = str;
        }

        public final void setClosingHours(String str) {
            this.closingHours = str;
        }

        public final void setEmail(String str) {
            this.email = str;
        }

        public final void setFax(String str) {
            this.fax = str;
        }

        public final void setGenre(String str) {
            this.genre = str;
        }

        public final void setHoliday(String str) {
            this.holiday = str;
        }

        public final void setKana(String str) {
            this.kana = str;
        }

        public final void setLimit(String str) {
            this.limit = str;
        }

        public final void setManager(String str) {
            this.manager = str;
        }

        public final void setMemo(String str) {
            this.memo = str;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setNote(String str) {
            this.note = str;
        }

        public final void setOpeningHours(String str) {
            this.openingHours = str;
        }

        public final void setOwner(String str) {
            this.owner = str;
        }

        public final void setParking(String str) {
            this.parking = str;
        }

        public final void setPhoneNumber(String str) {
            this.phoneNumber = str;
        }

        public final void setRating(String str) {
            this.rating = str;
        }

        public final void setRemark(String str) {
            this.remark = str;
        }

        public final void setReservation(String str) {
            this.reservation = str;
        }

        /**
         * Accepts any int, negative included, with no clamping.
         */
        public final void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public final void setScore(String str) {
            this.score = str;
        }

        public final void setSummary(String str) {
            this.summary = str;
        }

        public final void setStation(String str) {
            this.station = str;
        }

        public final void setTagline(String str) {
            this.tagline = str;
        }

        public final void setSubtitle(String str) {
            this.subtitle = str;
        }

        public final void setUpdatedAt(String str) {
            this.updatedAt = str;
        }

        public final void setWebsite(String str) {
            this.website = str;
        }

        public final void setZip(String str) {
            this.zip = str;
        }
    }

    /**
     * The key a row hands back when its link is tapped (the shop number for the credit line).
     */
    public static final class ShopCustom {
        /**
         * Starts null and changes only through setKey; the snapshot does not derive it from the
         * header's shop number, so a caller that wants the two to match must set the key
         * explicitly.
         */
        private String key;

        public final String getKey() {
            return this.key;
        }

        public final void setKey(String str) {
            this.key = str;
        }
    }

    /**
     * Shared static instance created when ShopSnapshot is first initialised; it carries no state,
     * so every snapshot sees the same empty object.
     */
    public static final Defaults defaults = new Defaults();
    /**
     * Each holder reference starts null and its getter returns that null until the matching setter
     * runs, so readers must expect, for example, getDetail() to be null on a freshly created
     * snapshot.
     */
    private ShopLocation location;
    private ShopContact contact;
    /**
     * Plain int position of this snapshot, 0 until setIndex is called; no bounds check ties it to
     * any list size.
     */
    private int index;
    private ShopHeader header;
    private ShopOptions options;
    private ShopExtras extras;
    private ShopFlags flags;
    private ShopLink link;
    private ShopDetail detail;
    private ShopCustom custom;

    /**
     * Getters hand back the stored holder itself, not a copy, so changing a field through the
     * returned object changes this snapshot too.
     */
    public final ShopLocation getLocation() {
        return this.location;
    }

    public final ShopContact getContact() {
        return this.contact;
    }

    public final ShopHeader getHeader() {
        return this.header;
    }

    public final ShopOptions getOptions() {
        return this.options;
    }

    public final ShopExtras getExtras() {
        return this.extras;
    }

    public final ShopLink getLink() {
        return this.link;
    }

    public final ShopFlags getFlags() {
        return this.flags;
    }

    public final ShopDetail getDetail() {
        return this.detail;
    }

    public final ShopCustom getCustom() {
        return this.custom;
    }

    /**
     * Stores the reference as given; passing null clears the custom holder, and later changes to
     * the passed object show through getCustom().
     */
    public final void setCustom(ShopCustom shopCustom) {
        this.custom = shopCustom;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * Like the other holder setters, this replaces the reference without merging, so fields of the
     * previous location object are dropped rather than combined with the new one.
     */
    public final void setLocation(ShopLocation shopLocation) {
        this.location = shopLocation;
    }

    public final void setContact(ShopContact shopContact) {
        this.contact = shopContact;
    }

    public final void setHeader(ShopHeader shopHeader) {
        this.header = shopHeader;
    }

    public final void setOptions(ShopOptions shopOptions) {
        this.options = shopOptions;
    }

    public final void setExtras(ShopExtras shopExtras) {
        this.extras = shopExtras;
    }

    public final void setLink(ShopLink shopLink) {
        this.link = shopLink;
    }

    public final void setFlags(ShopFlags shopFlags) {
        this.flags = shopFlags;
    }

    public final void setDetail(ShopDetail shopDetail) {
        this.detail = shopDetail;
    }

    /**
     * Accepts any int, negative included; nothing here checks it against other snapshots, so two
     * snapshots can carry the same index.
     */
    public final void setIndex(int index) {
        this.index = index;
    }
}
