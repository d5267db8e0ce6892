/*
 * Runs master lookups for BeaconLogEntry objects one at a time on a single background thread and
 * records each outcome through a LogSink. enqueue rejects an entry whose exact mstId string is
 * already pending. Otherwise the worker first checks each id against locally validated data and
 * the sink's duplicate test, and runs MasterPartGetTask with the worker's Realm only when no id
 * matches. Outcomes go to the sink's saveResult and the caller's SyncCallback, and the mstId is
 * removed from pendingIds on the paths shown. cleanUp queues the Realm close behind pending work
 * and does nothing once shutdown has been called, so it must come first.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.store.RealmProvider;
import app.lanrador.api.DateUtils;
import beacon.util.BeaconUtils;
import io.realm.Realm;
import app.dialog2.Logger;
import logupload.LogSink;
import lanrador.BeaconLogEntry;
import lanrador.BeaconRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncQueue {
    private ExecutorService executor;
    private RealmProvider store;
    private LogSink listener;
    private Context context;
    /**
     * Holds mstId strings from enqueue until a result is recorded. The list is synchronized, as
     * enqueue and the executor thread both change it.
     */
    private volatile List<String> pendingIds = Collections.synchronizedList(new ArrayList<String>());


    public SyncQueue(Context context, LogSink listener) {
        this.context = context;
        this.listener = listener;
        store = new RealmProvider(context);
        // One thread keeps tasks in submission order and keeps the Realm from getRealm and
        // closeRealm on the same thread.
        executor = Executors.newSingleThreadExecutor();
    }


    public void shutdown(){
        executor.shutdown();
    }

    public void enqueue(final BeaconLogEntry lanradorLogEntry, final SyncCallback callback) {
        // The match is on the whole string, so "A,B" and "B,A" are both accepted; a rejected entry
        // gets status 400 and nothing is queued.
        if(pendingIds.contains(lanradorLogEntry.getMstId()) || listener == null){
            callback.onResult(false, null, 400, null, lanradorLogEntry);
            return;
        }
        try{
            // Added before submit so a second enqueue of the same string is refused at once; if
            // submit throws, the catch below removes it again.
            pendingIds.add(lanradorLogEntry.getMstId());
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    Realm realm = store.getRealm();
                    try {
                        List<String> masterIds = BeaconUtils.splitCsv(lanradorLogEntry.getMstId());
                        for(String masterId : masterIds) {
                            String currentTime = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
                            BeaconRecord lanrador = BeaconUtils.validateMasterTgc(context, realm, masterId, currentTime);
                            // The entry's getBeaconId value is parsed as a yyyyMMddHHmmss time and
                            // compared with the locally validated record by the sink.
                            if(listener.isDuplicate(lanrador, DateUtils.parseDateToMillis(lanradorLogEntry.getBeaconId(), "yyyyMMddHHmmss"))) {
                                lanradorLogEntry.setSpotId(masterId);
                                List<String> masterTgcs = BeaconUtils.splitCsv(lanradorLogEntry.getMstName());
                                int index = masterIds.indexOf(masterId);
                                if (index != -1 && masterTgcs.size() > index) {
                                    lanradorLogEntry.setConvertKey(masterTgcs.get(index));
                                }
                                else {
                                    lanradorLogEntry.setConvertKey("");
                                }
                                // A local match is recorded through applyPart, yet the caller is
                                // told success false, status 400 and a null record, and no server
                                // request follows.
                                applyPart(lanrador, lanradorLogEntry);
                                callback.onResult(false, null, 400, null, lanradorLogEntry);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Logger.trace("", e);
                    }
                    try {
                    new MasterPartGetTask(context, lanradorLogEntry, new SyncCallback() {
                        @Override
                        public void onResult(boolean success, String errorType, int status, BeaconRecord lanrador, BeaconLogEntry lanradorLogEntry) {
                            Logger.debug("MasterPartGetTask postExecute");
                            // A deleted record is reported as success true whatever the task
                            // returned, and the entry is not saved to the sink.
                            if(lanrador != null && lanrador.isDeleted()) {
                                Logger.debug("MasterPartGetTask deleted|" + lanrador.getBeaconId());
                                callback.onResult(true, errorType, status, lanrador, lanradorLogEntry);
                                pendingIds.remove(lanradorLogEntry.getMstId());
                                return;
                            }
                            Logger.debug("MasterPartGetTask not deleted");
                            // Short-circuit order matters: applyPart runs only when every earlier
                            // check passed, and it records the entry on the success path. Every
                            // other case saves the entry with a null record, isOffline "1" if a
                            // record came back and "0" if not.
                            if (!success || !TextUtils.isEmpty(errorType) || lanrador == null || Thread.currentThread().isInterrupted() || !applyPart(lanrador, lanradorLogEntry)) {
                                lanradorLogEntry.setIsOffline(lanrador != null ? "1" : "0");
                                listener.saveResult(lanradorLogEntry, null);
                                pendingIds.remove(lanradorLogEntry.getMstId());
                            }
                            callback.onResult(success, errorType, status, lanrador, lanradorLogEntry);
                        }
                    }).execute(realm);
                    } catch (RuntimeException e) {
                        Logger.trace("", e);
                        pendingIds.remove(lanradorLogEntry.getMstId());
                        callback.onResult(false, null, 400, null, lanradorLogEntry);
                    }
                }
            });
        } catch (Exception e) {
            Logger.trace("", e);
            if(pendingIds.contains(lanradorLogEntry.getMstId()))
                pendingIds.remove(lanradorLogEntry.getMstId());
            callback.onResult(false, null, 400, null, lanradorLogEntry);
            return;
        }
    }

    /**
     * Returns false only for a null record; otherwise it marks the record in the sink, saves the
     * entry with it and releases the id.
     */
    private boolean applyPart(BeaconRecord lanrador, BeaconLogEntry lanradorLogEntry) {
        if (lanrador == null) {
            return false;
        }
        int rssi;
        try {
            rssi = Integer.parseInt(lanradorLogEntry.getRssi());
        } catch (Exception e) {
            Logger.trace("", e);
            // An rssi that is null or not a number, such as "abc", becomes -999.
            rssi = -999;
        }

        lanradorLogEntry.setIsOffline("1");
        listener.markExisting(lanrador, lanradorLogEntry.getSpotId(), rssi);
        listener.saveResult(lanradorLogEntry, lanrador);
        pendingIds.remove(lanradorLogEntry.getMstId());
        return true;
    }

    public void cleanUp() {
        if(executor.isShutdown())
            return;
        try{
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    store.closeRealm();
                }
            });
        } catch (Exception e) {
            Logger.trace("", e);
        }
    }
}
