/*
 * Parses a raw advertisement record into an iBeacon-style identity. BeaconUtils pulls the
 * manufacturer data out as a hex string, and parse checks two fixed header values before slicing
 * the company id, uuid, major and minor from it. parse returns null, rather than a partly filled
 * object, when the data is absent or the header differs.
 */
package beacon.util;

import android.text.TextUtils;

import app.dialog2.Logger;

import java.util.Arrays;

/**
 * 苹果 IBeacon 实现
 */
public class IBeacon {

    public String uuid;
    public String major;
    public String minor;
    public String companyId;

    public static IBeacon parse(byte[] recordData) {
        Logger.debug("IBeacon parse|" + Arrays.toString(recordData));
        String manufactureData = BeaconUtils.extractManufacturerData(recordData);
        Logger.debug("IBeacon parse manufactureData|" + manufactureData);
        if (TextUtils.isEmpty(manufactureData)) {
            return null;
        }
        // 截取长度
        String length = BeaconUtils.sliceHex(manufactureData, 2, 1);
        // 截取 type
        String type = BeaconUtils.sliceHex(manufactureData, 3, 1);
        Logger.debug("IBeacon parse header length|" + length + "|" + type);
        // 验证前四位固定值
        if (length == null || type == null || !length.equals("02") || !type.equals("15")) {
            return null;
        }
        IBeacon beacon = new IBeacon();
        beacon.companyId = BeaconUtils.sliceHexReordered(manufactureData, 0, 2, 2);
        // The uuid takes 16 positions from offset 4, so major starts at 4 + 16 = 20 and minor at
        // 22.
        beacon.uuid = BeaconUtils.sliceHex(manufactureData, 4, 16);
        beacon.major = BeaconUtils.sliceHexReordered(manufactureData, 20, 2, 2);
        beacon.minor = BeaconUtils.sliceHexReordered(manufactureData, 22, 2, 2);
        return beacon;
    }

    @Override
    public String toString() {
        return companyId + "|" + uuid + "|" + major + "|" + minor;
    }
}
