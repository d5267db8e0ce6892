/*
 * Turns a scanned tag string into the request parameters lanrador_id, battery, key_id and locname.
 * For "TGC" tags it reads the battery from two hex characters and decodes the rest through
 * TimeLogger. When the payload has three items, it asks RealmManager whether any item is a known
 * master id, so that a single candidate can be picked.
 */
package beacon.util;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.Payload;
import app.crypto.TimeLogger;
import io.realm.Realm;
import parsing.PayloadParseException;
import app.store.RealmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * LanraDor 参数工厂
 */
public abstract class LanraDorParams {

    /**
     * Only the beaconId "TGC" decodes tagData. Any other id gives empty lanrador_id and key_id with
     * battery "0". beaconId must be non-null. TGC data shorter than 36 characters returns null.
     */
    public static Map buildParams(Context context, Realm realm, String tagData, String beaconId) {
        List<String> lanradorId = new ArrayList<>();
        List<String> keyId = new ArrayList<>();
        Map params = new HashMap();
        int batteryLevel = 0;
        boolean isTgcStr = beaconId.equals("TGC");
        if (isTgcStr) {
            if (tagData.length() < 36) {
                return null;
            }

            String battery = tagData.substring(34, 36);
            // Characters 34 and 35 are read as hex, so "1E" gives battery 30; non-hex characters
            // throw NumberFormatException out of this method.
            batteryLevel = Integer.parseInt(battery, 16);
            Payload payload = null;
            try {
                payload = TimeLogger.parse(tagData);
            } catch (PayloadParseException ignored) {
            }
            // With an unparsable payload both id lists stay empty, so only battery carries data.
            if (payload != null) {
                if (payload.getItems().size() == 3) {
                    int i = 0;
                    for (String item : (List<String>) payload.getItems()) {
                        // The item is lowercased before the master lookup, so both the lookup and
                        // the output use the lowercase id.
                        item = item.toLowerCase(Locale.US);
                        String key = payload.getLabel() + "|" + payload.getExtras().get(i);
                        lanradorId.add(item);
                        keyId.add(key);
                        // a known master entry narrows the result to this id alone
                        if (RealmManager.getInstance(context).findMaster(realm, item) != null) {
                            lanradorId.clear();
                            keyId.clear();
                            lanradorId.add(item);
                            keyId.add(key);
                            break;
                        }
                        i++;
                    }
                    // Without a master match all three items remain. The first 34 characters of
                    // the lowercased tag are then put in front with the bare label as key, giving
                    // four ids and four keys.
                    if (lanradorId.size() != 1) {
                        tagData = tagData.toLowerCase(Locale.US);
                        lanradorId.add(0, tagData.length() >= 34 ? tagData.substring(0, 34) : tagData);
                        keyId.add(0, payload.getLabel());
                    }
                } else {
                    // Other item counts add only the first item, lowercased and cut to 34
                    // characters, with no key, so key_id stays empty; an empty item is added
                    // unchanged.
                    List<String> items = payload.getItems();
                    if (items.size() > 0) {
                        String item;
                        item = items.get(0);
                        if (!TextUtils.isEmpty(item)) {
                            item = item.toLowerCase(Locale.US);
                            if (item.length() >= 34) {
                                item = item.substring(0, 34);
                            }
                        }
                        lanradorId.add(item);
                    }
                }
            }
        }
        // battery goes out as a decimal string.
        params.put("lanrador_id", BeaconUtils.joinWithComma(lanradorId));
        params.put("battery", batteryLevel + "");
        params.put("key_id", BeaconUtils.joinWithComma(keyId));
        params.put("locname", beaconId);
        return params;
    }
}
