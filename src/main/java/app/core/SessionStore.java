package app.core;

import jp.lanrador.telvenex.core.AppInfo;

/**
 * ComponentApplication casts its application component to this and injects AppInfo once.
 */
public interface SessionStore {
    void injectAppInfo(AppInfo appInfo);
}
