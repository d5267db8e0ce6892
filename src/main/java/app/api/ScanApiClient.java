package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class ScanApiClient extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/scan.php";
        return url;
    }

    /**
     * Slots are scan_state, lat, lng, data (the scan report as JSON), sno and ono; nulls are
     * skipped.
     */
    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("scan_state", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("lat", value);
            }
        }

        if (elements.length > 2) {
            String value = elements[2];
            if (value != null) {
                param.addParam("lng", value);
            }
        }

        if (elements.length > 3) {
            String value = elements[3];
            if (value != null) {
                param.addParam("data", value);
            }
        }

        if (elements.length > 4) {
            String value = elements[4];
            if (value != null) {
                param.addParam("sno", value);
            }
        }

        if (elements.length > 5) {
            String value = elements[5];
            if (value != null) {
                param.addParam("ono", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
