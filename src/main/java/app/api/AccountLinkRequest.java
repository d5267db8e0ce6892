/*
 * Supplies the account_link.php endpoint and a query built from up to two positional arguments,
 * then hands that query and the context to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class AccountLinkRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/account_link.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Each argument is optional. A missing index or a null value drops that parameter, so
        // ("tok", null) sends only account_token. Extra arguments are ignored.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("account_token", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("new_inid", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
