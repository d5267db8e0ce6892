package app.store;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.z0_2;

/**
 * Spot-name row. The named setters delegate to the single-letter accessors below, which hold the
 * fields.
 */
public class SpotRecord extends RealmObject implements z0_2 {
    protected String spotid;
    protected String entityNumber;
    protected String spotName;

    /**
     * Realm-managed instances are proxy subclasses, and this binds them to their realm context.
     * Plain instances skip the call.
     */
    public SpotRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSpotName(){
        return e();
    }

    public void setSpotName(String name){
        g(name);
    }

    public void setEntityNumber(String entityNumber){
        d(entityNumber);
    }

    public void setSpotId(String spotId){
        b(spotId);
    }

    @Override
    public String a() {
        return spotid;
    }

    @Override
    public void b(String value) {
        spotid = value;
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
    public String e() {
        return spotName;
    }

    @Override
    public void g(String value) {
        spotName = value;
    }
}
