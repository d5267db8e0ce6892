package beacon.util;

/**
 * LanraDor pins paper beacons to Proximity. Other types keep whatever level is set.
 */
public enum DistanceLevel {
    TGCDistanceLevelUnknown,
    TGCDistanceLevelProximity,
    TGCDistanceLevelShort,
    TGCDistanceLevelMiddle,
    TGCDistanceLevelLong
}
