package app.lanrador.api;

import android.content.Context;

import app.dialog2.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

/**
 * Holds the connection and response of the last send, so one instance serves one request at a
 * time; disconnect() releases both.
 */
public class HttpSender {
    private HttpURLConnection connection;
    private ApiResponse response = null;

    public HttpSender(Context context) {

    }

    private HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        // The system property "app.server" (as in ApiClient) sends the request to that server:
        // scheme, host and port are replaced, path and query stay. Unset, nothing changes.
        String server = System.getProperty("app.server");
        if (server != null) {
            URL to = new URL(server);
            url = new URL(to.getProtocol(), to.getHost(), to.getPort(), url.getFile());
        }
        HttpURLConnection mHttpURLConnection = (HttpURLConnection)url.openConnection();
        // Connecting and reading each time out after 10 seconds.
        mHttpURLConnection.setConnectTimeout(10000);
        mHttpURLConnection.setReadTimeout(10000);
        return mHttpURLConnection;
    }

    private void addHeaders(final ApiRequest request, HttpURLConnection httpConnection2) {
        if (request.getAuthorization() != null) {
            httpConnection2.addRequestProperty("Authorization", request.getAuthorization());
        }
        if (request.getHeaders() != null) {
            // Every header value is cast to String, so a non-String value fails with
            // ClassCastException, which send() catches and logs.
            for (final String s : (Set<String>)request.getHeaders().keySet()) {
                httpConnection2.addRequestProperty(s, (String) request.getHeaders().get(s));
            }
        }
    }

    /**
     * リクエストを送信し、レスポンスを返す
     * @param request 送信するリクエスト
     * @param useZip zipレスポンスをZipInputStreamで受け取るか
     * @return レスポンス
     */
    public ApiResponse send(ApiRequest request, boolean useZip) throws IOException {
        this.response = null;
        try {
            // 接続開始
            OutputStream outputStream = null;
            this.connection = this.openConnection(request.getUrl());
            this.connection.setDoInput(true);
            this.addHeaders(request, this.connection);
            this.connection.setRequestMethod(request.getMethod().name());
            if (request.getMethod() == ApiRequest.HttpMethod.POST) {
                this.connection.setDoOutput(true);
                // Set after addHeaders, so this replaces any Content-Type given in the request
                // headers.
                this.connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // POST requires a non-null body; a null body throws here, is logged, and send()
                // then ends in the IOException below.
                final String body = request.getBody().toString();
                boolean useGzip = false;
                // Gzip is chosen when any header value contains "gzip", whatever the header name,
                // e.g. "Content-Encoding: gzip".
                if (request.getHeaders() != null) {
                    for (final String key : (Set<String>)request.getHeaders().keySet()) {
                        final String value = (String) request.getHeaders().get(key);
                        if (value != null && value.contains("gzip")) {
                            useGzip = true;
                            break;
                        }
                    }
                }
                if (useGzip) {
                    this.connection.setUseCaches(false);
                    final byte[] gzipCompress = HttpRequestUtils.gzipCompress(body.getBytes("UTF-8"));
                    // Fixed-length mode needs the exact compressed size before the output stream
                    // opens, so compression must come first.
                    this.connection.setFixedLengthStreamingMode(gzipCompress.length);
                    this.connection.setRequestProperty("Connection", "close");
                    outputStream = this.connection.getOutputStream();
                    final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                    final int length = gzipCompress.length;
                    final int chunkSize = 1024;
                    int bufferSize;
                    if (length >= chunkSize) {
                        bufferSize = chunkSize;
                    }
                    else {
                        bufferSize = length;
                    }
                    byte[] b = new byte[bufferSize];
                    int filled = 0;
                    int i = 0;
                    // 1024バイトずつ書き込む
                    while (i < gzipCompress.length) {
                        b[filled] = gzipCompress[i];
                        ++filled;
                        if (filled >= chunkSize) {
                            bufferedOutputStream.write(b, 0, filled);
                            int remaining = length - i - 1;
                            if (remaining - 1024 >= chunkSize) {
                                remaining = chunkSize;
                            }
                            b = new byte[remaining];
                            filled = 0;
                        }
                        ++i;
                    }
                    if (filled != 0) {
                        bufferedOutputStream.write(b, 0, filled);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                else {
                    final byte[] bytes = body.getBytes("UTF-8");
                    // The length counts UTF-8 bytes, not characters, e.g. "é" counts 2.
                    this.connection.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                    outputStream = this.connection.getOutputStream();
                    outputStream.write(bytes);
                    outputStream.flush();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            // レスポンスをApiResponse型に
            this.response = new ApiResponse(this.connection, useZip);
            if (this.connection.getResponseCode() != 200) {
                throw new IOException(this.response.readBody());
            }
        }
        catch (Exception ex) {
            Logger.error("", ex);
        }
        if (this.response != null) {
            return this.response;
        }
        // Reached only when no response was created.
        throw HttpSender.<RuntimeException>sneakyThrow(new IOException());
    }

    public void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
        if (this.response != null) {
            this.response.disconnect();
        }
    }

    // 検査例外を宣言せずにそのまま投げる
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
