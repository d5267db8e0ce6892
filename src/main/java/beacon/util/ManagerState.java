package beacon.util;

/**
 * Values passed to onStateChanged in LanradorListener and ScanCallback2.
 */
public enum ManagerState {
    TGCLanradorManagerStateStopped,
    TGCLanradorManagerStateSuspend,
    TGCLanradorManagerStateWaiting,
    TGCLanradorManagerStateStarting,
    TGCLanradorManagerStatePreparing,
    TGCLanradorManagerStatePrepared,
    TGCLanradorManagerStateMaintenance
}
