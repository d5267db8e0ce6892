/*
 * Builds the favorite_list.php request from up to three positional arguments, Page, AddShop and
 * DelShop, and passes the query to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class FavoriteListRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/favorite_list.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // These keys start with capitals, unlike the other endpoints, and are sent exactly as
        // written. To send only DelShop, pass (null, null, "id"); the nulls skip Page and AddShop.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("Page", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("AddShop", value);
            }
        }

        if (elements.length > 2) {
            String value = elements[2];
            if (value != null) {
                param.addParam("DelShop", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
