/*
 * Holds SpotLogRecord entries in memory in one shared instance until a caller takes them all with
 * drainEntries. Every method is synchronized, so adding and draining from several threads do not
 * overlap.
 */
package app.db;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.Logger;
import lanrador.SpotLogRecord;

public class ErrorLogCache {
    private List<SpotLogRecord> entries;
    private static ErrorLogCache instance;

    public synchronized static ErrorLogCache getInstance() {
        if (instance == null) {
            instance = new ErrorLogCache();
        }
        return instance;
    }


    public synchronized void add(SpotLogRecord log) {
        Logger.debug("ErrorLogCache add |" + log.toJSON());
        // The list is created on first add, so it is null until then.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.add(log);
    }

    public synchronized void addAll(List<SpotLogRecord> logs) {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        for (SpotLogRecord log : logs) {
            add(log);
        }
    }


    public synchronized int size() {
        return entries == null ? 0 : entries.size();
    }
    /**
     * This can return null if nothing was ever added. After the call the cache holds a new empty
     * list, and the caller owns the returned list.
     */
    public synchronized List<SpotLogRecord> drainEntries() {
        List<SpotLogRecord> es = entries;
        entries = new ArrayList<>();
        return es;
    }


    private ErrorLogCache() {
    }

}
