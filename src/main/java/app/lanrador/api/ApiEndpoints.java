package app.lanrador.api;

import beacon.util.Environment2;

/**
 * Builds request URLs from the public mutable environment field, so URLs built before and after a
 * change to it point at different hosts.
 */
public abstract class ApiEndpoints {

    private static int cacheKey;


    public static Environment2 environment = Environment2.PRODUCTION;


    private static String buildUrl(final String version) {
        String apiEndpoint;
        // Any value other than PRODUCTION or STAGING falls through to the development base URL.
        switch (environment){
            case PRODUCTION:
                apiEndpoint = "https://lanrador.jp/spot/api/";
                break;
            case STAGING:
                apiEndpoint = "https://lanrador.jp/stg/spot/api/";
                break;
            default:
                apiEndpoint = "https://lanrador.jp/dev/spot/api/";
                break;
        }
        StringBuilder builder = new StringBuilder();
        // The result always ends with a slash, so callers append the endpoint name directly, e.g.
        // "v3" gives ".../spot/api/v3/get_lanrador_list".
        builder.append(apiEndpoint).append(version).append("/"); // version必ず含む
        return builder.toString();
    }

    /**
     * tagcast一覧取得
     */
    public static String getLanradorListUrl() {
        return buildUrl("v3") + "get_lanrador_list";
    }
    /**
     * tagcast取得
     */
    public static String getLanradorByIdUrl() {
        return buildUrl("v3") + "get_lanrador_by_id";
    }
    /**
     * access送信
     */
    public static String getSendAccessUrl() {
        return buildUrl("v3") + "send_access";
    }
    /**
     * エラー送信
     */
    public static String getSendErrorInfosUrl() {
        // Error reports use v1 while every other endpoint here uses v3.
        return buildUrl("v1") + "send_error_infos";
    }
    /**
     * 共通データ取得
     */
    public static String getCommonDataUrl() {
        return buildUrl("v3") + "get_common_data";
    }
    /**
     * カスタムID取得
     */
    public static String getCustomIdUrl() {
        return buildUrl("v3") + "get_custom_id";
    }

    /**
     * 広告ID記録
     */
    public static String getSetAdvertisingIdUrl() {
        return buildUrl("v3") + "set_advertising_id";
    }
    /**
     * Returns the same constant on every call; the field is only filled on first use.
     */
    public static int getCacheKey() {
        if (cacheKey == 0) {
            cacheKey = 358703407;
        }
        return cacheKey;
    }

}
