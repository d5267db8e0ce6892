/*
 * Caches shop details per spot key in an insertion-ordered map that is created on the first get or
 * put. put removes the key before inserting, so a replaced entry moves to the end of the iteration
 * order, and null entries are ignored rather than stored. getValid wraps get and hides entries
 * older than three hours, but expired entries stay in the map until clear.
 */
package tgc;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SpotCache {

    private LinkedHashMap entries;
    public final static Companion Companion = new Companion();

    public final void clear() {
        if (this.entries != null) {
            LinkedHashMap map = this.entries;
            map.clear();
        }

    }

    public final SpotCache.CacheEntry get(String key) {
        if (this.entries == null) {
            this.entries = new LinkedHashMap<>();
        }
        LinkedHashMap map = this.entries;
        return (CacheEntry) map.get(key);
    }

    // Entries older than three hours are treated as missing.
    public final SpotCache.CacheEntry getValid(String key) {
        SpotCache.CacheEntry entry = this.get(key);
        // 10800000 ms is 3 × 60 × 60 × 1000; an entry aged exactly three hours still counts as
        // valid, and one a millisecond older returns null.
        return entry==null || System.currentTimeMillis() - entry.getTimestamp() > 10800000L ? null : entry;
    }

    public final void put(String key, SpotCache.CacheEntry entry) {
        if (this.entries == null) {
            this.entries = new LinkedHashMap<>();
        }

        if (entry != null) {
            AbstractMap map = this.entries;
            map.remove(key);
            Map entryMap = this.entries;
            entryMap.put(key, entry);
        }

    }

    public static final class CacheEntry {
        private String spotId;
        private String shopNo;
        private String shopName;
        private long timestamp;

        public final long getTimestamp() {
            return this.timestamp;
        }

        public final String getShopName() {
            return this.shopName;
        }

        public final String getShopNo() {
            return this.shopNo;
        }

        public CacheEntry(String spotId, String shopNo, String shopName) {
            this.spotId = spotId;
            this.shopNo = shopNo;
            this.shopName = shopName;
            // The timestamp is fixed when the entry is built, so putting the same entry object
            // again does not renew it.
            this.timestamp = System.currentTimeMillis();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
