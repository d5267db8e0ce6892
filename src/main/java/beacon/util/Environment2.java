/*
 * Names three deployment environments, PRODUCTION, STAGING and DEV, as plain constants.
 */
package beacon.util;

public enum Environment2 {
    PRODUCTION,
    STAGING,
    DEV
}
