package app.lanrador.api;

import android.util.JsonReader;

import app.dialog2.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one HTTP response. The body can be read once, through readBody/getJson, getJsonReader or
 * getZipStream.
 */
public class ApiResponse {
    protected InputStream stream;
    protected ZipInputStream zipStream;
    private HttpURLConnection connection;
    private String body;
    public int statusCode;
    private JSONObject json;
    private JsonReader jsonReader;
    private boolean consumed;

    ApiResponse(final HttpURLConnection connection, boolean zipResponse) throws IOException {
        this.body = null;
        this.json = null;
        this.jsonReader = null;
        this.consumed = false;
        this.connection = connection;
        // getResponseCode sends the request if not yet sent and blocks until the status line
        // arrives.
        this.statusCode = connection.getResponseCode();

        // getErrorStream is non-null only for error statuses with a body; that body then replaces
        // the normal stream and zip handling is skipped.
        if ((this.stream = connection.getErrorStream()) == null) {
            // zipレスポンスはZipInputStreamまたはInflaterInputStreamで読む
            if ("application/zip".equals(connection.getContentType())) {
                if (zipResponse) {
                    // With zipResponse, only zipStream is set and stream stays null, so readBody
                    // returns null; callers read getZipStream instead.
                    this.zipStream = new ZipInputStream(connection.getInputStream());
                } else {
                    this.stream = new InflaterInputStream(connection.getInputStream());
                }
            } else {
                this.stream = connection.getInputStream();
            }
        }
    }
    private InputStream getStream() {
        if (consumed) {
            throw new IllegalStateException("Stream has already been consumed.");
        }
        return stream;
    }


    private void disconnectQuietly() {
        try {
            disconnect();
        } catch (Exception ignore) {
            // ignore
        }
    }

    /**
     * Reads once and caches. Each line gets a trailing "\n". Always disconnects after the first
     * attempt, so later calls only return the cached body. Returns null when there is no stream.
     */
    String readBody() throws IOException {
        if (body == null) {
            InputStream is = null;
            BufferedReader br =  null;
            try {
                is = getStream();
                if (is != null) {
                    br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder sb = new StringBuilder();

                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    this.body = sb.toString();
                    is.close();
                    // After this, getZipStream and getJsonReader throw IllegalStateException.
                    this.consumed = true;

                } else {
                    return null;
                }
            } catch (IOException e) {
                throw new IOException(e.getMessage(), e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignore) {
                        // ignore
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ignoreEx) {
                        // ignore
                    }
                }
                disconnectQuietly();
            }
        }
        return body;
    }
    public JSONObject getJson() {
        try {
            if (this.json == null) {
                try {
                    // Reuses the cached body when readBody already ran, e.g. after HttpSender read
                    // a non-200 body.
                    this.json = (this.body == null) ? new JSONObject(this.readBody()) : new JSONObject(this.body);
                } catch (JSONException e) {
                    if (this.body == null) {
                        throw new IOException(e.getMessage(), e);
                    } else {
                        // The raw body is added to the message when it is known.
                        throw new IOException(e.getMessage() + ":" + this.body, e);
                    }
                } finally {
                    this.disconnectQuietly();
                }
            }
            return this.json;
        } catch (IOException e) {
            // Rethrows the IOException unchecked, although getJson declares no throws clause.
            throw ApiResponse.<RuntimeException>sneakyThrow(e);
        }
    }

    public ZipInputStream getZipStream() {
        if (consumed) {
            throw new IllegalStateException("Stream has already been consumed.");
        }
        return this.zipStream;
    }

    /**
     * Created once and reused; returns null if creation fails.
     */
    public JsonReader getJsonReader() {
        if (consumed) {
            throw new IllegalStateException("Stream has already been consumed.");
        }
        if (this.jsonReader == null) {
            try {
                this.jsonReader = new JsonReader(new InputStreamReader(this.stream, "UTF-8"));
            } catch (Exception e) {
                Logger.warn("", e);
            }
        }
        return this.jsonReader;
    }

    /**
     * Closes both streams and marks the response consumed; the connection stays open until
     * disconnect().
     */
    public void close() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (Exception e) {
                Logger.warn("", e);
            }
        }
        if (this.zipStream != null) {
            try {
                this.zipStream.close();
            } catch (Exception e) {
                Logger.warn("", e);
            }
        }
        this.consumed = true;
    }

    void disconnect() {
        this.connection.disconnect();
    }

    // 検査例外を宣言せずにそのまま投げる
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
