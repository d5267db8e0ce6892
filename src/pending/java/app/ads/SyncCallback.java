package app.ads;

import lanrador.LanradorLogEntry;
import lanrador.LanradorRecord;

public interface SyncCallback {
    /**
     * record is null on early failures. lanradorLogEntry is the entry that was passed in.
     */
    void onResult(boolean success, String errorCode, int status, LanradorRecord record, LanradorLogEntry lanradorLogEntry);
}
