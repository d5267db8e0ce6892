package app.ads;

import lanrador.BeaconLogEntry;
import lanrador.BeaconRecord;

public interface SyncCallback {
    /**
     * record is null on early failures. lanradorLogEntry is the entry that was passed in.
     */
    void onResult(boolean success, String errorCode, int status, BeaconRecord record, BeaconLogEntry lanradorLogEntry);
}
