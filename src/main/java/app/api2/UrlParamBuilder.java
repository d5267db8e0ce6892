package app.api2;

/**
 * Builds a query such as "sno=1&ono=2" in the order the parameters are added; each value is
 * percent-encoded with NetworkHelper.encodeParam.
 */
public final class UrlParamBuilder {
    private final StringBuilder query = new StringBuilder();

    public UrlParamBuilder addParam(String key, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(key).append('=').append(NetworkHelper.INSTANCE.encodeParam(value));
        return this;
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
