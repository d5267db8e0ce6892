/*
 * Persists one master row per identifier in Realm; RealmManager.setMasters writes it and
 * findMaster reads it back. Scalar fields go through the named accessors to the
 * realmGet$/realmSet$ pair. setMap turns the extras map into bytes and getMap turns them back into
 * a map. Because identifier is the primary key, copyToRealmOrUpdate replaces the stored row with
 * the same identifier instead of adding a second one.
 */
package app.store;

import app.dialog2.Logger;

import io.realm.app_store_MasterRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * The extras map is stored as Java-serialized bytes in mapBytes. The named getters and setters
 * delegate to the realmGet$/realmSet$ accessors below.
 */
public class MasterRecord extends RealmObject implements app_store_MasterRecordRealmProxyInterface {
    protected String spotId;
    protected String entityNumber;
    /**
     * Primary key. findMaster matches it case-insensitively, and saving a row again with the same
     * value overwrites the old one.
     */
    @PrimaryKey
    protected String identifier;
    /**
     * Holds the Java serialization output of the extras map and stays null until setMap succeeds.
     */
    protected byte[] mapBytes;
    protected String detail;
    protected String label;
    protected String note;
    protected long timestamp;

    /**
     * When Realm instantiates its proxy subclass, the proxy needs its object context injected
     * before any accessor runs. A plain new MasterRecord() skips this and stays unmanaged until it
     * is copied into a Realm.
     */
    public MasterRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Deserializes mapBytes with ObjectInputStream. Any failure is logged and yields null,
     * including null bytes or data that is not a serialized Map, so callers must handle a null
     * result.
     */
    public Map getMap() {
        Map map = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(realmGet$mapBytes());
            ObjectInputStream ois = new ObjectInputStream(bais);
            map = (Map) ois.readObject();
        } catch (Exception e) {
            Logger.warn("", e);
        }
        return map;
    }

    /**
     * Serializes the whole map with ObjectOutputStream, so keys and values must be Serializable.
     * Otherwise the IOException is logged and mapBytes keeps its previous value. A null map is
     * written as a serialized null, which getMap reads back as null.
     */
    public void setMap(Map map) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(map);
            realmSet$mapBytes(baos.toByteArray());

        } catch (IOException e) {
            Logger.warn("", e);
        }
    }

    public String getEntityNumber() {
        return realmGet$entityNumber();
    }

    public void setEntityNumber(String entityNumber) {
        realmSet$entityNumber(entityNumber);
    }

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public void setIdentifier(String identifier) {
        realmSet$identifier(identifier);
    }

    public String getDetail(){
        return realmGet$detail();
    }

    public void setDetail(String detail) {
        realmSet$detail(detail);
    }

    public String getLabel(){
        return realmGet$label();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    public String getSpotId(){
        return realmGet$spotId();
    }

    public void setSpotId(String spotId) {
        realmSet$spotId(spotId);
    }

    public long getTimestamp(){
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getNote(){
        return realmGet$note();
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    @Override
    public String realmGet$spotId() {
        return spotId;
    }

    @Override
    public void realmSet$spotId(String value) {
        spotId = value;
    }

    @Override
    public String realmGet$entityNumber() {
        return entityNumber;
    }

    @Override
    public void realmSet$entityNumber(String value) {
        entityNumber = value;
    }

    @Override
    public void realmSet$note(String value) {
        note = value;
    }

    @Override
    public void realmSet$identifier(String value) {
        identifier = value;
    }

    @Override
    public byte[] realmGet$mapBytes() {
        return mapBytes;
    }

    @Override
    public void realmSet$detail(String value) {
        detail = value;
    }

    @Override
    public void realmSet$label(String value) {
        label = value;
    }

    @Override
    public void realmSet$timestamp(long value) {
        timestamp = value;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public String realmGet$detail() {
        return detail;
    }

    @Override
    public void realmSet$mapBytes(byte[] bytes) {
        mapBytes = bytes;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public String realmGet$note() {
        return note;
    }
}
