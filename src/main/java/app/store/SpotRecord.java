/*
 * Stores one spot name per pair of spot id and entity number, with no primary key. RealmManager
 * fills it through replaceSpotEntities and upsertSpotEntities, both of which delete matching rows
 * before creating new ones. findSpotName queries it by the field names spotid and entityNumber.
 */
package app.store;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.app_store_SpotRecordRealmProxyInterface;

/**
 * Spot-name row. The named setters delegate to the realmGet$/realmSet$ accessors below, which
 * hold the fields.
 */
public class SpotRecord extends RealmObject implements app_store_SpotRecordRealmProxyInterface {
    /**
     * RealmManager's queries use the field name spotid as a string, so renaming the field changes
     * the stored column and those lookups stop matching.
     */
    protected String spotid;
    protected String entityNumber;
    protected String spotName;

    public SpotRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSpotName(){
        return realmGet$spotName();
    }

    public void setSpotName(String name){
        realmSet$spotName(name);
    }

    public void setEntityNumber(String entityNumber){
        realmSet$entityNumber(entityNumber);
    }

    public void setSpotId(String spotId){
        realmSet$spotid(spotId);
    }

    @Override
    public String realmGet$spotid() {
        return spotid;
    }

    @Override
    public void realmSet$spotid(String value) {
        spotid = value;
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
    public String realmGet$spotName() {
        return spotName;
    }

    @Override
    public void realmSet$spotName(String value) {
        spotName = value;
    }
}
