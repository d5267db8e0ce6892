/*
 * Holds one detected tag: spot id, entity number, a battery reading, a distance level, extra
 * details and a beacon type. Package code builds it through fromRaw, which copies from a
 * BeaconRecord, or fromParts, which takes separate values. Both run applyType last, so a paper
 * type pins the distance to Proximity and setDistanceLevel then refuses changes. equals and
 * hashCode use the same six fields and leave out extraInfo and description, so two sightings with
 * equal identity, battery, distance and type count as one in hash-based collections.
 */
package beacon.util;

import android.content.Context;

import lanrador.BeaconRecord;

import java.util.Map;

public final class LanraDor {
    private int batteryLevel;
    private Map details;
    private DistanceLevel distanceLevel;
    private String entityNumber;
    private String extraInfo;
    private String spotId;
    /**
     * Starts as the normal type, so a type string that parses to nothing still leaves a non-null
     * value.
     */
    private BeaconType tgcType = BeaconType.TGCTypeNormalBeacon;
    private String description;

    private LanraDor(BeaconRecord record, int batteryLevel, DistanceLevel distanceLevel) {
        spotId = record.getSpotId();
        entityNumber = record.getEntityNumber();
        this.batteryLevel = batteryLevel;
        this.distanceLevel = distanceLevel;
        details = record.getExtras();
        description = record.getSecFrame();
        // Must come after the distanceLevel assignment, otherwise the passed-in level would
        // overwrite the Proximity pin for paper beacons.
        applyType(record.getBeaconType());
    }

    static LanraDor fromRaw(BeaconRecord record, int battery, DistanceLevel level) {
        return new LanraDor(record, battery, level);
    }

    private LanraDor(String spotId, String entityNumber, String type, int batteryLevel, DistanceLevel distanceLevel, Map details) {
        this.spotId = spotId;
        this.entityNumber = entityNumber;
        this.batteryLevel = batteryLevel;
        this.distanceLevel = distanceLevel;
        this.details = details;
        applyType(type);
    }

    /**
     * Unlike fromRaw, this leaves description null because no record is available.
     */
    static LanraDor fromParts(String spotId, String entityNumber, String type, int battery, DistanceLevel level, Map details) {
        return new LanraDor(spotId, entityNumber, type, battery, level, details);
    }

    private void applyType(String type) {
        BeaconType beaconType = BeaconUtils.parseBeaconType(type);
        // An unrecognised type string keeps the current type and leaves distanceLevel untouched.
        if (beaconType == null) {
            return;
        }
        tgcType = beaconType;
        if (beaconType == BeaconType.TGCTypePaperBeacon) {
            distanceLevel = DistanceLevel.TGCDistanceLevelProximity;
        }
    }

    public Map<String, String> getDetails() {
        return details;
    }

    /**
     * The reading the tag was seen with; BeaconUtils looks this up by name.
     */
    public int getRssi(Context context, int key) {
        return batteryLevel;
    }

    public DistanceLevel getDistanceLevel() {
        return distanceLevel;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LanraDor.class != obj.getClass()) {
            return false;
        }
        LanraDor lanraDor = (LanraDor) obj;
        // Null-aware comparison: two null details maps match, but a null map never matches a
        // non-null one.
        Map map = details;
        if (map == null) {
            if (lanraDor.details != null) {
                return false;
            }
        } else if (!map.equals(lanraDor.details)) {
            return false;
        }
        if (distanceLevel != lanraDor.distanceLevel) {
            return false;
        }
        String str = entityNumber;
        if (str == null) {
            if (lanraDor.entityNumber != null) {
                return false;
            }
        } else if (!str.equals(lanraDor.entityNumber)) {
            return false;
        }
        if (batteryLevel != lanraDor.batteryLevel) {
            return false;
        }
        String str2 = spotId;
        if (str2 == null) {
            if (lanraDor.spotId != null) {
                return false;
            }
        } else if (!str2.equals(lanraDor.spotId)) {
            return false;
        }
        return tgcType == lanraDor.tgcType;
    }

    public String getSpotId() {
        return spotId;
    }

    public BeaconType getTgcType() {
        // Fills a null type with the normal type on read; toString goes through here, while equals
        // and hashCode read the field directly.
        if (this.tgcType == null) {
            this.tgcType = BeaconType.TGCTypeNormalBeacon;
        }
        return this.tgcType;
    }

    void setDistanceLevel(DistanceLevel distanceLevel) {
        // Paper beacons keep the Proximity level set by applyType; any other type takes the new
        // level, null included.
        if (getTgcType() == BeaconType.TGCTypePaperBeacon) {
            return;
        }
        this.distanceLevel = distanceLevel;
    }

    @Override
    public int hashCode() {
        Map map = details;
        // Mixes the fields in rounds of 31; with every field null or zero, the running value goes
        // 961, 923521, 28629151, then 887503681 before the type term is added.
        int hashCode = ((map == null ? 0 : map.hashCode()) + 31) * 31;
        DistanceLevel distanceLevel = this.distanceLevel;
        int hashCode2 = ((hashCode + (distanceLevel == null ? 0 : distanceLevel.hashCode())) * 31 + batteryLevel) * 31;
        String str = entityNumber;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = spotId;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        BeaconType beaconType = tgcType;
        return hashCode4 + (beaconType != null ? beaconType.hashCode() : 0);
    }

    void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LanraDor [");
        sb.append("spotId=");
        String str = spotId;
        // Null text fields print as empty rather than "null"; batteryLevel, extraInfo and
        // description are not printed.
        if (str == null) {
            str = "";
        }
        sb.append(str);
        sb.append(", entityNumber=");
        String str2 = entityNumber;
        if (str2 == null) {
            str2 = "";
        }
        sb.append(str2);
        sb.append(", distanceLevel=");
        Object distanceLevel = this.distanceLevel;
        if (distanceLevel == null) {
            distanceLevel = "";
        }
        sb.append(distanceLevel);
        sb.append(", details=");
        Object map = details;
        if (map == null) {
            map = "";
        }
        sb.append(map);
        sb.append(", tgcType=");
        sb.append(getTgcType());
        sb.append("]");
        return sb.toString();
    }
}
