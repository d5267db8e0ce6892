/*
 * Builds the paged information_list.php request. page, pagecount and category come from the first
 * three arguments, and the query goes to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class InformationListRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/information_list.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Positions are fixed, so ("2", "20") asks for page 2 with 20 per page and sends no
        // category. Pass null in a slot to skip it while keeping later ones.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("page", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("pagecount", value);
            }
        }

        if (elements.length > 2) {
            String value = elements[2];
            if (value != null) {
                param.addParam("category", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
