/*
 * Supplies the current time, optionally shifted to a date set from a string. Once a date is set,
 * the reported time starts at that date and advances with the real clock. A single shared instance
 * is reached through getInstance or the Companion.
 */
package jp.lanrador.telvenex.gps;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.dialog2.AppUtils;
import app.dialog2.Logger;

/** 時刻を偽装可能にする。偽装時刻が設定されたらその時刻を基準に、ミリ秒単位で時間が進む。 */
public class TimeOverride {
    public static final Companion Companion = new Companion(null);
    private static final TimeOverride shared = new TimeOverride();

    /**
     * A value of 0 means no override is active, and getNowDtMillis returns the real clock.
     */
    private long fixedMillis;
    private long setAtMillis;

    private TimeOverride() {
    }

    public final long getNowDtMillis() {
        long currentTimeMillis;
        // Example: the date is set to 1,000,000 ms at real time 5,000. At real time 7,500 this
        // returns 1,002,500.
        long j = this.fixedMillis;
        if (j == 0) {
            currentTimeMillis = System.currentTimeMillis();
        } else {
            if (this.setAtMillis != 0) {
                j += System.currentTimeMillis() - this.setAtMillis;
            }
            currentTimeMillis = j;
            Logger.debug("getNowDtMillis: " + currentTimeMillis);
        }
        return currentTimeMillis;
    }

    public final void setNowDtMillis(String str) {
        Intrinsics.checkNotNullParameter(str, "date");
        // The parsed date and the real time are recorded together, and getNowDtMillis measures
        // elapsed time from that real time.
        this.fixedMillis = AppUtils.toMillisTokyo(str);
        this.setAtMillis = System.currentTimeMillis();
        Logger.debug("setNowDtMillis: " + str + "," + this.fixedMillis);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final TimeOverride getInstance() {
            return TimeOverride.getInstance();
        }
    }

    public static final TimeOverride getInstance() {
        return shared;
    }
}
