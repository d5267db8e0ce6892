/*
 * Extends a pending send with an undelivered-element handler. When remove succeeds, the handler
 * runs with the stored poll result and the waiting continuation's context.
 */
package app.channels;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;

public final class SendElement extends PendingSend {
    public final Function1 infoAction;

    public SendElement(Object pollResult, CancellableContinuation cont, Function1 infoAction) {
        super(pollResult, cont);
        this.infoAction = infoAction;
    }

    @Override
    public void sendUndelivered() {
        // Delegates to the coroutines library helper, which hands the element and context to the
        // stored handler.
        OnUndeliveredElementKt.callUndeliveredElement(this.infoAction, getPollResult(), cont.getContext());
    }

    @Override
    public boolean remove() {
        if (!super.remove()) {
            return false;
        }
        // Removed while still waiting, so no receiver took the element: only then the handler runs.
        sendUndelivered();
        return true;
    }
}
