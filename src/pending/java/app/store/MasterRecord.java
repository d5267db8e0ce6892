package app.store;

import util.Logger;

import io.realm.b1_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * The extras map is stored as Java-serialized bytes in mapBytes. The named getters and setters
 * delegate to the single-letter accessors below.
 */
public class MasterRecord extends RealmObject implements b1_2 {
    protected String spotId;
    protected String entityNumber;
    protected String identifier;
    protected byte[] mapBytes;
    protected String detail;
    protected String label;
    protected String note;
    protected long timestamp;

    /**
     * Realm-managed instances are proxy subclasses and get bound to their realm context here.
     */
    public MasterRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null when no bytes are stored, when they fail to deserialize, or when a null map was
     * written.
     */
    public Map getMap() {
        Map map = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(j());
            ObjectInputStream ois = new ObjectInputStream(bais);
            map = (Map) ois.readObject();
        } catch (Exception e) {
            Logger.warn("", e);
        }
        return map;
    }

    /**
     * writeObject(null) is valid, so a null map is stored and read back as null. If serializing
     * fails, for example on a value that isn't Serializable, the previously stored bytes are kept.
     */
    public void setMap(Map map) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(map);
            u(baos.toByteArray());

        } catch (IOException e) {
            Logger.warn("", e);
        }
    }

    public String getEntityNumber() {
        return c();
    }

    public void setEntityNumber(String entityNumber) {
        d(entityNumber);
    }

    public String getIdentifier() {
        return p();
    }

    public void setIdentifier(String identifier) {
        h(identifier);
    }

    public String getDetail(){
        return s();
    }

    public void setDetail(String detail) {
        k(detail);
    }

    public String getLabel(){
        return x();
    }

    public void setLabel(String label) {
        l(label);
    }

    public String getSpotId(){
        return a();
    }

    public void setSpotId(String spotId) {
        b(spotId);
    }

    public long getTimestamp(){
        return o();
    }

    public void setTimestamp(long timestamp) {
        m(timestamp);
    }

    public String getNote(){
        return y();
    }

    public void setNote(String note) {
        f(note);
    }

    @Override
    public String a() {
        return spotId;
    }

    @Override
    public void b(String value) {
        spotId = value;
    }

    @Override
    public String c() {
        return entityNumber;
    }

    @Override
    public void d(String value) {
        entityNumber = value;
    }

    @Override
    public void f(String value) {
        note = value;
    }

    @Override
    public void h(String value) {
        identifier = value;
    }

    @Override
    public byte[] j() {
        return mapBytes;
    }

    @Override
    public void k(String value) {
        detail = value;
    }

    @Override
    public void l(String value) {
        label = value;
    }

    @Override
    public void m(long value) {
        timestamp = value;
    }

    @Override
    public long o() {
        return timestamp;
    }

    @Override
    public String p() {
        return identifier;
    }

    @Override
    public String s() {
        return detail;
    }

    @Override
    public void u(byte[] bytes) {
        mapBytes = bytes;
    }

    @Override
    public String x() {
        return label;
    }

    @Override
    public String y() {
        return note;
    }
}
