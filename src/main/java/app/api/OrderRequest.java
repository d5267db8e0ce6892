/*
 * Builds the order.php request from up to nine positional arguments. In fixed order they map to
 * serial, type, pay, spotid, ordertype, log, spotgroup, qr-id and tableid, and the query then goes
 * to the inherited buildQuery. Unlike in AppStartRequest and InitRequest, tableid here comes from
 * the caller, not from AppPreferences.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class OrderRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/order.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // The index decides the key, so a caller sending only serial and tableid passes ("s1",
        // null, null, null, null, null, null, null, "7"). The seven nulls are skipped and the
        // query carries just those two keys. Only an array of at least nine entries reaches every
        // check, and entries beyond the ninth are ignored.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("serial", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("type", value);
            }
        }

        if (elements.length > 2) {
            String value = elements[2];
            if (value != null) {
                param.addParam("pay", value);
            }
        }

        if (elements.length > 3) {
            String value = elements[3];
            if (value != null) {
                param.addParam("spotid", value);
            }
        }

        if (elements.length > 4) {
            String value = elements[4];
            if (value != null) {
                param.addParam("ordertype", value);
            }
        }

        if (elements.length > 5) {
            String value = elements[5];
            if (value != null) {
                param.addParam("log", value);
            }
        }

        if (elements.length > 6) {
            String value = elements[6];
            if (value != null) {
                param.addParam("spotgroup", value);
            }
        }

        if (elements.length > 7) {
            String value = elements[7];
            if (value != null) {
                // This key contains a hyphen and is handed to the builder exactly as written.
                param.addParam("qr-id", value);
            }
        }

        if (elements.length > 8) {
            String value = elements[8];
            if (value != null) {
                param.addParam("tableid", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
