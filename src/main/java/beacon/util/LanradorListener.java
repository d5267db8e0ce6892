/*
 * Receives manager state changes and errors, plus tags found singly or updated and lost in lists.
 */
package beacon.util;

import java.util.List;

public interface LanradorListener {
    void onError(ErrorCode errorCode);

    void onStateChanged(ManagerState managerState);

    void onTagFound(LanraDor lanraDor);

    void onTagsLost(List<LanraDor> list);

    void onTagsUpdated(List<LanraDor> list);
}
