package beacon.util;

/**
 * LanraDor falls back to the normal type when parsing finds no match.
 */
public enum BeaconType {
    TGCTypeNormalBeacon,
    TGCTypePaperBeacon,
    TGCTypeLEDBeacon,
    TGCTypeSensorBeacon
}
