package app.api;

import android.content.Context;

import app.api2.ApiClient;

public final class PromoRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/promo.php";
        return url;
    }

    /**
     * Sends no parameters of its own; any elements passed are ignored.
     */
    @Override
    public String getPath(Context applicationContext, String... elements) {
        StringBuffer param = new StringBuffer();
        String query = param.toString();
        return this.buildQuery(applicationContext, query);
    }
}
