/*
 * Owns the single Realm configuration for the app's encrypted store and provides read and write
 * helpers for master records, spot names and spot versions. getInstance builds the configuration
 * once, and that first construction may start a background compaction. While the compaction runs,
 * the migrating flag is set and openRealm returns null. Callers open a Realm with openRealm, pass
 * it to the query and write helpers, and release it with closeRealm. Writes run in
 * executeTransaction blocks of at most batchSize items, and the replace methods clear a whole
 * table before refilling it.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.db.ErrorLogCache;
import app.lanrador.api.HttpRequestUtils;
import app.dialog2.Logger;

import beacon.util.BeaconUtils;

import io.realm.Case;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.lanrador.realm.RealmLibraryModule;

import lanrador.BeaconRecord;
import lanrador.MasterCache;
import lanrador.ServiceConfig;
import lanrador.SpotLogRecord;
import lanrador.BeaconLogEntry;
import lanrador.SyncResponse;
import lanrador.UnusableId;

/**
 * Realmwrappper.
 */
public class RealmManager {

    /**
     * Upgrades the on-disk schema one version at a time, with i running from oldVersion to
     * newVersion - 1. Going from 1 to 3 applies both steps: i = 1 creates AvailableDevice keyed by
     * type, then i = 2 drops type and makes iBeaconUuid the primary key. Starting from 0, the i =
     * 0 pass changes nothing.
     */
    public class MigrationCallback implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            Logger.debug("Migration migrate oldVersion|" + oldVersion);
            Logger.debug("Migration migrate newVersion|" + newVersion);

            for (long i = oldVersion; i < newVersion; i++) {
                Logger.debug("Migration migrate i|" + i);

                if (i == 1) {
                    RealmSchema schema = realm.getSchema();
                    if (schema != null) {
                        schema.create("AvailableDevice").addField("type", String.class, FieldAttribute.PRIMARY_KEY).addField("manufacturerId", String.class).addField("iBeaconUuid", String.class);
                    }
                } else if (i == 2) {
                    RealmSchema schema = realm.getSchema();
                    if (schema != null) {
                        schema.get("AvailableDevice").removeField("type").addPrimaryKey("iBeaconUuid");
                    }
                }

            }
        }
    }

    public boolean isMigrating() {
        return migrating;
    }

    /**
     * Set while the background compaction started in initRealm runs. It is volatile so that
     * openRealm calls on other threads see the change.
     */
    private volatile boolean migrating;

    /**
     * Read without a lock by the first check in getInstance and written inside its synchronized
     * block.
     */
    private static volatile RealmManager instance;
    private RealmConfiguration realmConfig;
    /**
     * Items per write transaction in the batched methods. For example, 250 items become
     * transactions over indexes 0-99, 100-199 and 200-249.
     */
    private final int batchSize = 100;
    /**
     * Read by setMasters, which records validation errors only when this is non-null.
     */
    private Context context;

    private RealmManager(final Context context) {
        initRealm(context);

        this.context = context;
    }

    /**
     * The context matters only on the call that creates the instance. Later calls return the
     * existing manager and ignore the argument.
     */
    public static RealmManager getInstance(Context context) {
        if (instance != null) return instance;
        synchronized (RealmManager.class) {
            if (instance == null) instance = new RealmManager(context);
            return instance;
        }
    }

    /**
     * Builds the encrypted configuration at schema version 3 with MigrationCallback, then compares
     * the file size with the size saved in preferences to decide whether to compact. If building
     * the configuration throws, the error is logged and realmConfig stays null, and the size
     * checks still run.
     */
    private void initRealm(final Context context) {
        try {
            Realm.init(context);
            this.realmConfig = new RealmConfiguration.Builder()
                    .name("lanrador.realm")
                    .encryptionKey(HttpRequestUtils.getRealmEncryptionKey(context))
                    .schemaVersion(3)
                    .migration(new MigrationCallback())
                    .modules(new RealmLibraryModule())
                    .build();
        } catch (Exception e) {
            Logger.error("", e);
        }
        final SharedPreferences prefs = context.getSharedPreferences("lanrador_pref", Context.MODE_PRIVATE);
        long lastFileSize = prefs.getLong("realm_last_file_size", 0);

        // Points to the file named in the configuration, under the app's files directory. A
        // missing file counts as size 0, which disables both checks below.
        final File realmFile = new File(context.getFilesDir() + "/" + "lanrador.realm");
        long currentFileSize = 0;
        if (realmFile.exists()) {
            currentFileSize = realmFile.length();
        }
        Logger.info("lastFileSize:" + lastFileSize + " currentFileSize:" + currentFileSize);

        // With no stored size yet, the current size becomes the baseline for later growth checks.
        if (lastFileSize == 0 && currentFileSize != 0) {
            prefs.edit().putLong("realm_last_file_size", currentFileSize).apply();
        }

        // compact the realm file once it has grown by 15% since the last compaction
        if (BeaconUtils.isNetworkConnected(context)
                && lastFileSize != 0
                && currentFileSize != 0
                && ((double) currentFileSize / lastFileSize >= 1.15)
                ) {
            // Reached, for example, with a saved size of 1,000,000 bytes and a current size of
            // 1,150,000 (ratio 1.15); 1,140,000 would not qualify. The flag makes openRealm return
            // null until the task below finishes.
            this.migrating = true;
            // A single-thread executor runs the one compaction task, and that task shuts the
            // executor down when it ends.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Realm.compactRealm(realmConfig);
                        // Once compaction succeeds, the compacted size becomes the new baseline,
                        // so the next compaction needs another 15% growth from there.
                        prefs.edit().putLong("realm_last_file_size", realmFile.length()).apply();
                    } catch (Exception e) {
                        // If compaction throws, the realm file and its .lock and .management
                        // companions are deleted, along with every stored row.
                        deleteRealmFiles(context);
                        Logger.warn("", e);
                    }
                    migrating = false;
                    executor.shutdown();
                }
            });
        }
    }

    /**
     * Deletes the realm file and its .lock and .management companions one at a time. If one path
     * fails, the error is logged and the loop moves on to the next.
     */
    private void deleteRealmFiles(Context context) {
        String properties = "lanrador.realm";
        String dir = context.getFilesDir() + "/";
        String[] targetFiles = {
                properties,
                properties + ".lock",
                properties + ".management"
        };

        Logger.info("recoveryRealm dir:" + dir);
        for (int i = 0; i < targetFiles.length; i++) {
            String targetPath = dir + targetFiles[i];

            try {
                Logger.info("recoveryRealm start delete path:" + targetPath);
                new File(targetPath).delete();
                Logger.info("recoveryRealm start delete complete:" + targetPath);
            } catch (Exception ee) {
                Logger.error("recoveryRealm delete error", ee);
            }
        }
        Logger.info("recoveryRealm finish");
    }

    /**
     * Replaces the record's custom id with the spot name found for its spot id and entity number.
     * If no name is found the record comes back unchanged, and a null record gives null.
     */
    public BeaconRecord fillSpotName(final Realm realm, BeaconRecord record) {
        if (record == null) return null;
        String spotName = findSpotName(realm, record.getSpotId(), record.getEntityNumber());
        if (TextUtils.isEmpty(spotName)) return record;
        record.setCustomId(spotName);
        return record;
    }

    /**
     * Returns null for a null realm or an empty identifier. LinkageError needs its own catch
     * because it is an Error, not an Exception; both are logged and give null. When no row
     * matches, findFirst yields null, and that null is passed to BeaconRecord.fromBeacon.
     */
    public BeaconRecord findMaster(final Realm realm, String identifier) {
        if (!(realm != null && !TextUtils.isEmpty(identifier))) return null;

        try {
            MasterRecord result = realm.where(MasterRecord.class)
                    .equalTo("identifier", identifier, Case.INSENSITIVE)
                    .findFirst();
            return BeaconRecord.fromBeacon(result);
        } catch (LinkageError e) {
            Logger.error("", e);
        } catch (Exception e) {
            Logger.error("", e);
        }
        return null;
    }

    /**
     * if migrating , return null
     */
    public Realm openRealm() {
        if (this.migrating) return null;
        Realm realm = null;
        try {
            // Each call opens a new reference that must be released with closeRealm. A failure is
            // logged and returns null, the same result as during migration.
            realm = Realm.getInstance(this.realmConfig);
        } catch (Exception e) {
            Logger.warn("", e);
        }
        return realm;
    }

    /**
     * Returns the name of the first SpotRecord matching both the spotid field and entityNumber.
     * Empty input, no match or a query error all give null.
     */
    public String findSpotName(final Realm realm, String spotId, String entityNumber) {
        if (TextUtils.isEmpty(spotId) || TextUtils.isEmpty(entityNumber)) return null;

        // "-" counts as no value
        if (spotId.equals("-") || entityNumber.equals("-")) return null;

        try {
            SpotRecord record = realm
                    .where(SpotRecord.class)
                    .equalTo("spotid", spotId)
                    .equalTo("entityNumber", entityNumber)
                    .findFirst();
            if (record == null) return null;
            return record.getSpotName();
        } catch (Exception e) {
            Logger.error("", e);
        }
        return null;
    }

    /**
     * Returns true only when close() completed; a null realm or a close() that throws gives false.
     */
    public boolean closeRealm(final Realm realm) {
        if (realm == null) return false;
        try {
            realm.close();
            return true;
        } catch (Exception e) {
            Logger.warn("", e);
            return false;
        }
    }

    /**
     * Turns each response record into a ServiceConfig: the custom id becomes the token (the spot
     * name), the spot id becomes the url and the entity number becomes the name. Records with an
     * empty custom id, or with an empty or "-" url or name, are skipped, and the rest are upserted
     * one by one.
     */
    public boolean saveSpotEntries(final Realm realm, SyncResponse response) {
        List<ServiceConfig> entities = new ArrayList<>();
        for (BeaconRecord record : response.getRecords()) {
            if (TextUtils.isEmpty(record.getCustomId())) continue;
            ServiceConfig entity = new ServiceConfig();
            entity.setToken(record.getCustomId());
            entity.setUrl(record.getSpotId());
            if (TextUtils.isEmpty(entity.getUrl()) || entity.getUrl().equals("-")) continue;
            entity.setName(record.getEntityNumber());
            if (TextUtils.isEmpty(entity.getName()) || entity.getName().equals("-")) continue;
            entities.add(entity);
        }

        return upsertSpotEntities(realm, entities);
    }

    /**
     * Deletes every SpotRecord in one transaction, then inserts the copies in batches of
     * batchSize. A null or empty list returns true without clearing the table, and entries that
     * are null or have an empty token are skipped.
     */
    public boolean replaceSpotEntities(final Realm realm, final List<ServiceConfig> entities) {
        if (entities == null || entities.size() == 0) return true;

        final List<ServiceConfig> list = new ArrayList<>();
        list.addAll(entities);

        try {
            final RealmResults<SpotRecord> existing;
            existing = realm.where(SpotRecord.class).findAll();

            if (existing != null && existing.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        if (existing.isValid()) existing.deleteAllFromRealm();
                    }
                });
            }

            for (int i = 0; i < list.size(); i += batchSize) {
                final int start = i;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        for (int j = start; j < start + batchSize && j < list.size(); j++) {
                            ServiceConfig e = list.get(j);
                            if (e == null || TextUtils.isEmpty(e.getToken())) continue;

                            // SpotRecord has no primary key, so createObject adds a new row each
                            // time; the earlier full delete is what keeps rows from doubling.
                            SpotRecord spot = r.createObject(SpotRecord.class);
                            spot.setSpotId(e.getUrl());
                            spot.setEntityNumber(e.getName());
                            spot.setSpotName(e.getToken());
                        }
                    }
                });
            }

            return true;
        } catch (Exception e) {
            Logger.error("", e);
        }
        return false;
    }

    /**
     * Writes the records in batches and deletes the ones marked as deleted.
     */
    public boolean setMasters(final Realm realm, List<BeaconRecord> ids, final long timestamp, final BeaconLogEntry entry, final boolean writingValidation) {
        // A null or empty list returns false, whereas the spot methods return true for that case.
        if (ids == null || ids.size() == 0) return false;

        final List<BeaconRecord> list = new ArrayList<>();
        list.addAll(ids);
        // Filled during the write transactions and processed only after all of them have finished,
        // so deletions run in transactions of their own.
        final List<String> deletedIds = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i += batchSize) {
                final int start = i;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        for (int j = start; j < start + batchSize && j < list.size(); j++) {
                            BeaconRecord id = list.get(j);
                            if (id == null) continue;
                            if (id.isDeleted()) {
                                Logger.debug("RealmManager setMaster deleted|" + id.getBeaconId());
                                deletedIds.add(id.getBeaconId());
                                // With a log entry, every deleted record marks in the cache all
                                // ids in the entry's comma-separated mstId, not just its own.
                                if (entry == null) {
                                    Logger.debug("RealmManager setMaster deleted one");
                                    MasterCache.getInstance().remove(id.getBeaconId());
                                } else {
                                    Logger.debug("RealmManager setMaster deleted all of log");
                                    MasterCache.getInstance().removeAll(BeaconUtils.splitCsv(entry.getMstId()));
                                }
                            } else {
                                Logger.debug("RealmManager setMaster registered|" + id.getBeaconId());
                                Logger.debug("RealmManager write validation|" + writingValidation);
                                // Validation only records errors: an invalid record is still
                                // written below, and an error log is queued only when a context is
                                // present.
                                if (writingValidation) {
                                    SpotLogRecord.ValidationResult validationResult = id.validate();
                                    Logger.debug("RealmManager write validated |" + id.getBeaconId() + "|" + validationResult.isValid());
                                    if (!validationResult.isValid()) {
                                        Logger.debug("RealmManager write validated context|" + String.valueOf(context));
                                        if (context != null) {
                                            SpotLogRecord errorLog = SpotLogRecord.createFromRecord(Long.toString(timestamp), id, SpotLogRecord.Source.WRITING_REALM, validationResult);
                                            ErrorLogCache.getInstance().add(errorLog);
                                        }
                                    }
                                }
                                MasterRecord record = new MasterRecord();
                                record.setIdentifier(id.getBeaconId());
                                record.setSpotId(id.getSpotId());
                                record.setEntityNumber(id.getEntityNumber());
                                record.setLabel(id.getSecFrame());
                                record.setNote(id.getBeaconType());
                                record.setMap(id.getExtras());
                                record.setDetail(TextUtils.isEmpty(id.getRssi()) ? "" : id.getRssi());
                                record.setTimestamp(timestamp);

                                // Inserts the row, or overwrites the one with the same identifier,
                                // so sending the same record twice leaves a single row.
                                r.copyToRealmOrUpdate(record);

                                MasterCache.getInstance().refresh(id.getBeaconId());
                            }
                        }
                    }
                });
            }

            Logger.debug("RealmManager setMaster deleteIds.size()|" + deletedIds.size());
            if (deletedIds.size() > 0) {
                for (int i = 0; i < deletedIds.size(); i += batchSize) {
                    List<String> specificIds = new ArrayList<>();
                    // Ends each slice at the smaller of i + batchSize and the list size. With 130
                    // deleted ids this gives the slices 0-100 and 100-130.
                    int endIndex = (i + batchSize > deletedIds.size()) ? deletedIds.size() : i + batchSize;

                    Logger.debug("RealmManager setMaster i|" + i);
                    Logger.debug("RealmManager setMaster endIndex|" + endIndex);

                    specificIds.addAll(deletedIds.subList(i, endIndex));

                    Logger.debug("RealmManager setMaster specificIds.size()|" + specificIds.size());

                    if (specificIds.size() > 0) {
                        // The query runs outside the transaction, and its live results are deleted
                        // inside it only if they are still valid. Ids with no stored row simply do
                        // not match.
                        final RealmResults<MasterRecord> deleteMasters = realm
                                .where(MasterRecord.class)
                                .in("identifier", specificIds.toArray(new String[specificIds.size()]))
                                .findAll();

                        Logger.debug("RealmManager setMaster deleteMasters.size()|" + deleteMasters.size());
                        if (deleteMasters.size() > 0) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm r) {
                                    Logger.debug("RealmManager setMaster delete execute");
                                    if (deleteMasters.isValid()) {
                                        Logger.debug("RealmManager setMaster delete start");
                                        deleteMasters.deleteAllFromRealm();
                                        Logger.debug("RealmManager setMaster delete finish");
                                    }
                                }
                            });
                        }
                    }


                }
            }

            return true;
        } catch (Exception e) {
            // Any exception stops the remaining work. Batches whose transactions already committed
            // stay written, so a failure can leave earlier batches saved.
            Logger.error("", e);
            return false;
        }
    }

    /**
     * Same as setMasters without a log entry.
     */
    public boolean setMastersWithoutLog(final Realm realm, List<BeaconRecord> ids, final long timestamp, boolean writingValidation) {
        return setMasters(realm, ids, timestamp, null, writingValidation);
    }

    /**
     * Returns the version stored for the spot id, or -1 when there is no row or the query fails.
     */
    public int findSpotVersion(final Realm realm, String spotId) {
        try {
            SpotVersion version = realm.where(SpotVersion.class).equalTo("spotid", spotId).findFirst();
            if (version == null) return -1;
            return version.getVersion();
        } catch (Exception e) {
            Logger.error("", e);
        }
        return -1;
    }

    /**
     * Processes each entity in its own transaction: rows with the same url and name are deleted
     * first, and a new row is created only if the token is non-empty, so an empty token removes
     * that pair's name. A null or empty list returns true.
     */
    public boolean upsertSpotEntities(final Realm realm, final List<ServiceConfig> entities) {
        if (entities == null || entities.size() == 0) return true;

        final List<ServiceConfig> list = new ArrayList<>();
        list.addAll(entities);

        try {
            for (int i = 0; i < list.size(); i++) {
                final ServiceConfig e = list.get(i);
                if (e == null) continue;

                final RealmResults<SpotRecord> existing = realm.where(SpotRecord.class)
                        .equalTo("spotid", e.getUrl())
                        .equalTo("entityNumber", e.getName())
                        .findAll();

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        if (existing != null && existing.isValid()) existing.deleteAllFromRealm();
                        if (TextUtils.isEmpty(e.getToken())) return;

                        SpotRecord spot = r.createObject(SpotRecord.class);
                        spot.setSpotId(e.getUrl());
                        spot.setEntityNumber(e.getName());
                        spot.setSpotName(e.getToken());
                    }
                });
            }

            return true;
        } catch (Exception e) {
            Logger.error("", e);
            return false;
        }
    }

    /**
     * Empties the SpotVersion table, then refills it in batches from the given ids. A null or
     * empty list therefore leaves the table empty and returns true. Entries with an empty spot id
     * or an idDiv of -1 are skipped.
     */
    public boolean replaceSpotVersions(final Realm realm, List<UnusableId> ids) {
        final List<UnusableId> list = new ArrayList<>();
        if (ids != null && ids.size() >= 0) list.addAll(ids);
        try {
            final RealmResults<SpotVersion> existing;
            existing = realm.where(SpotVersion.class).findAll();

            if (existing != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        if (existing.isValid()) existing.deleteAllFromRealm();
                    }
                });
            }

            if (list.size() == 0) return true;
            for (int i = 0; i < list.size(); i += batchSize) {
                final int start = i;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        for (int j = start; j < start + batchSize && j < list.size(); j++) {
                            UnusableId id = list.get(j);
                            if (id == null) continue;
                            if (TextUtils.isEmpty(id.getSpotId()) || id.getIdDiv() == -1)
                                continue;

                            SpotVersion spot = r.createObject(SpotVersion.class);
                            spot.setSpotId(id.getSpotId());
                            spot.setVersion(id.getIdDiv());
                        }
                    }
                });
            }

            return true;
        } catch (Exception e) {
            Logger.error("", e);
        } finally {
            // If an exception left a transaction open on this realm, it is cancelled so the caller
            // does not get the instance back mid-transaction.
            if (realm.isInTransaction()) realm.cancelTransaction();
        }
        return false;
    }
}
