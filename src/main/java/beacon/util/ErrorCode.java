/*
 * Error kinds handed to LanradorListener and ResultCallback through onError, and to ScanCallback2
 * through onStartFailed and onScanError.
 */
package beacon.util;

public enum ErrorCode {
    TGCErrorCodeUnknown,
    TGCErrorCodeDatabase,
    TGCErrorCodeNetwork,
    TGCErrorCodeBluetooth,
    TGCErrorCodeMasterDataNotExists,
    TGCErrorCodeDebugDataInvalid,
    TGCErrorCodeAPIKeyNotRegistered,
    TGCErrorCodeInvalidScanInterval,
    TGCErrorCodePermissionDenied,
    TGCErrorCodeMasterDataFailedUpdate,
    TGCErrorCodeLocationAccess
}
