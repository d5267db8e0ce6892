package app.lanrador.api;

/**
 * Name/value pair; both are percent-encoded by encodeParam when put into a query string.
 */
public class Param {
    String name;
    String value;

    Param(final String s, final String s2) {
        this.name = s;
        this.value = s2;
    }
}
