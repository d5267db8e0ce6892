/*
 * Pairs a list position with the LanguageEntry chosen at that position. Both values can be changed
 * freely; position starts at 0 and item starts null, so an untouched state reads as position 0
 * with nothing selected. DEFAULT holds a member-less Companion, not a SelectionState.
 */
package app.orderhistory;

import app.order.InitResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SelectionState {

    public static final Companion DEFAULT = new Companion(null);

    private int position;
    private InitResponse.LanguageEntry item;


    public final InitResponse.LanguageEntry getItem() {
        return item;
    }

    public final int getPosition() {
        return position;
    }

    public final void setItem(InitResponse.LanguageEntry languageEntry) {
        item = languageEntry;
    }

    public final void setPosition(int i) {
        position = i;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

}
