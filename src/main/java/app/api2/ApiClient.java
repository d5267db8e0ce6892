package app.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import app.dialog2.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One app API request: a subclass gives the address and builds the query from its slots, and the
 * request goes out as GET getBaseUrl()?getPath(). Callbacks run on the main thread, and the same
 * object may be sent again for a retry.
 */
public abstract class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final String LOADING_TAG = "ApiClient.LoadingDialog";
    private Callback callback;

    public interface Callback {
        void onStart();

        void onFailure(Call call, IOException e);

        void onSuccess(String body);
    }

    public abstract String getBaseUrl();

    public abstract String getPath(Context applicationContext, String... elements);

    /** Appends NetworkHelper's common parameters (inid, key, format, versions, model) to the query. */
    protected String buildQuery(Context applicationContext, String query) {
        return NetworkHelper.INSTANCE.buildQueryParams(applicationContext, query).toString();
    }

    public void init(Callback callback) {
        this.callback = callback;
    }

    /** For a synchronous fetch, which needs no callback. */
    public void initDefault() {
        init(null);
    }

    public void setCallback(Callback callback) { init(callback); }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Sends the request in the background. onStart comes first; with isLoading a
     * LoadingDialogFragment shows until onSuccess (2xx) or onFailure (no answer, or another status).
     */
    public void requestWithLoading(Context applicationContext, FragmentManager fragmentManager, boolean isLoading, String... elements) {
        final Callback target = callback;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final LoadingDialogFragment loading = isLoading ? new LoadingDialogFragment() : null;
        mainHandler.post(() -> {
            target.onStart();
            if (loading != null) {
                fragmentManager.beginTransaction().add(loading, LOADING_TAG).commitAllowingStateLoss();
            }
        });
        client.newCall(newRequest(applicationContext, elements)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("ApiClient", e);
                deliver(call, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(call, null, body);
                    } else {
                        deliver(call, new IOException("HTTP " + response.code()), null);
                    }
                } catch (IOException e) {
                    deliver(call, e, null);
                } finally {
                    response.close();
                }
            }

            private void deliver(Call call, IOException e, String body) {
                mainHandler.post(() -> {
                    // Queued behind the add, which may not have run yet; dropped when the screen went away.
                    if (loading != null) {
                        fragmentManager.beginTransaction().remove(loading).commitAllowingStateLoss();
                    }
                    if (e != null) {
                        target.onFailure(call, e);
                    } else {
                        target.onSuccess(body);
                    }
                });
            }
        });
    }

    public void execute(Context applicationContext, FragmentManager fragmentManager, boolean isLoading, String... elements) { requestWithLoading(applicationContext, fragmentManager, isLoading, elements); }

    public void fetch(Context applicationContext, FragmentManager fragmentManager, boolean isLoading, String... elements) { requestWithLoading(applicationContext, fragmentManager, isLoading, elements); }

    /** Sends the request on the calling thread: the body of a 2xx answer, else null. */
    public String fetch(Context applicationContext, String... elements) {
        try (Response response = client.newCall(newRequest(applicationContext, elements)).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            Logger.error("ApiClient", e);
            return null;
        }
    }

    private Request newRequest(Context applicationContext, String... elements) {
        return new Request.Builder().url(toServer(getBaseUrl() + "?" + getPath(applicationContext, elements))).build();
    }

    /**
     * The system property "app.server" (a base address, "scheme://host:port"), set by a test or
     * the start runner, sends every request to that server: scheme, host and port are replaced,
     * path and query stay. Unset, the address is used as it is.
     */
    public static String toServer(String url) {
        String server = System.getProperty("app.server");
        if (server == null) {
            return url;
        }
        try {
            URL to = new URL(server);
            return new URL(to.getProtocol(), to.getHost(), to.getPort(), new URL(url).getFile()).toString();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(server, e);
        }
    }
}
