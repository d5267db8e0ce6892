package jp.lanrador.realm;

import app.store.AvailableDeviceRecord;
import app.store.MasterRecord;
import app.store.SpotRecord;
import app.store.SpotVersion;
import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = {MasterRecord.class, SpotRecord.class, SpotVersion.class, AvailableDeviceRecord.class})
public class RealmLibraryModule {
}
