/*
 * Gives each thread its own Realm, held in a ThreadLocal RealmHolder and opened through the
 * RealmManager that the constructor stores in a static field. The constructor must run before any
 * thread first calls getRealm, because the holder's initial value opens a realm through
 * realmManager. closeRealm closes this thread's realm and drops its holder.
 */
package app.store;

import android.content.Context;

import io.realm.Realm;

public class RealmProvider {

    /**
     * Mutable and static, so a change applies to every thread on its next getRealm.
     */
    public static long cacheTimeoutMs =60000L;

    private static RealmManager realmManager;

    private static final ThreadLocal<RealmHolder> threadLocalHolder =new ThreadLocal<RealmHolder>(){
        private RealmHolder createHolder(){
            RealmHolder holder = new RealmHolder();
            Realm realm = realmManager.openRealm();
            holder.setRealm(realm);
            return holder;
        }
        @Override
        protected RealmHolder initialValue() {
            return createHolder();
        }

    };

    public RealmProvider(Context context) {
        realmManager =RealmManager.getInstance(context);

    }

    // Reopens this thread's realm when it is missing or older than cacheTimeoutMs.
    static public Realm getRealm(){
        ThreadLocal<RealmHolder> holder = threadLocalHolder;
        RealmHolder realmHolder = holder.get();
        long timestamp =realmHolder.getTimestamp();
        // With a timeout of 60000, a realm set at t=0 is reopened by a call at t=60000 or later.
        // Math.abs also forces a reopen when the clock has moved back by the timeout or more.
        if (realmHolder.getRealm()==null||Math.abs(System.currentTimeMillis()-timestamp)>=cacheTimeoutMs){
            realmManager.closeRealm(realmHolder.getRealm());
            realmHolder.setRealm(realmManager.openRealm());
            holder.set(realmHolder);
        }
        return realmHolder.getRealm();
    }

    public static void closeRealm(){
        ThreadLocal<RealmHolder> holder = threadLocalHolder;
        RealmHolder realmHolder = holder.get();
        if (null!=realmHolder){
            realmManager.closeRealm(realmHolder.getRealm());
        }
        // After remove, the next get on this thread builds a new holder with a freshly opened
        // realm.
        holder.remove();
    }

}
