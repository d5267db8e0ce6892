package lanrador;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ids that the server no longer holds a master for, with the time they were marked, so that
 * scans skip the cloud look-up for them until the mark expires. A master written again clears
 * its mark.
 */
public class MasterCache {
    private static final MasterCache instance = new MasterCache();

    private final Map<String, Long> unregistered = new ConcurrentHashMap<>();

    public static MasterCache getInstance() {
        return instance;
    }

    /**
     * An expired mark is dropped, so the next scan asks the server again.
     */
    public boolean isUnregistered(String id, long expireMs) {
        Long markedAt = unregistered.get(id);
        if (markedAt == null) {
            return false;
        }
        if (System.currentTimeMillis() - markedAt < expireMs) {
            return true;
        }
        unregistered.remove(id);
        return false;
    }

    public void remove(String id) {
        unregistered.put(id, System.currentTimeMillis());
    }

    public void removeAll(List<String> ids) {
        for (String id : ids) {
            remove(id);
        }
    }

    public void removeMasters(List<String> ids) {
        removeAll(ids);
    }

    public void refresh(String id) {
        unregistered.remove(id);
    }
}
