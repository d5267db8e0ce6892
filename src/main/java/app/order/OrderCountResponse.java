/*
 * Reads order counters (pre-order, ordered, stop flag, non-ticketing, bell in process) from a JSON
 * reply into int fields, three of which have getters.
 */
package app.order;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderCountResponse {

    private int preOrderCount;
    private int orderedCount;
    @SuppressWarnings("FieldCanBeLocal")
    private int orderStop;
    private int nonTicketing;
    private int orderBellInProcess;

    public final int getNonTicketing() { return nonTicketing; }

    public final int getOrderBellInProcess() { return orderBellInProcess; }

    public final int getPreOrderCount() {
        return preOrderCount;
    }

    public final void parse(@Nullable final String responseString) {
        // A null reply returns early, so every counter stays 0.
        if (null == responseString) {
            return;
        }

        try {
            final JSONObject json = new JSONObject(responseString);

            // 値格納
            preOrderCount = json.optInt("PreOrderCount");
            // Each missing or non-numeric key gives 0 through optInt.
            orderedCount = json.optInt("OrderedCount");
            orderStop = json.optInt("OrderStop");
            nonTicketing = json.optInt("NonTicketing");
            orderBellInProcess = json.optInt("OrderBellInProcess");
        } catch (JSONException e) {
            // Malformed JSON reaches the caller as the original JSONException, though parse does
            // not declare it.
            throw sneakyThrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased at run time, so the real exception escapes and the method never
        // returns. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
