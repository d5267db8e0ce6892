// Part of the stand-in server: the endpoints of account, help, language and the other screens, computed from the store.
package stub;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountApi implements StubServer.Api {
    /** Account tokens the web login page has issued, each with the session (inid) of its account. */
    public final Map<String, String> accounts = new HashMap<>();
    /** Device session (inid) -> the account token it is linked to. */
    public final Map<String, String> links = new HashMap<>();
    /** Device session (inid) -> the language it chose. */
    public final Map<String, String> languages = new HashMap<>();
    /** LINE link token -> the nonce issued for it. */
    private final Map<String, String> nonces = new HashMap<>();

    /** The part of the store's server that answers accounts, as found among its parts. */
    public static AccountApi of(StubServer store) {
        for (StubServer.Api api : store.apis) if (api instanceof AccountApi) return (AccountApi) api;
        throw new IllegalStateException("no AccountApi");
    }

    @Override
    public synchronized JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        String inid = q.getOrDefault("inid", "");
        switch (name) {
            case "account_link.php": {
                // Links this device's session to an account that logged in on the web page.
                String token = q.getOrDefault("account_token", "");
                String accountInid = accounts.get(token);
                if (accountInid == null || !accountInid.equals(q.get("new_inid"))) {
                    return StubServer.result(1).put("Error", "unknown account").put("ErrorCode", "E101");
                }
                links.put(inid, token);
                return StubServer.result(0).put("Error", "").put("ErrorCode", "");
            }
            case "lang.php": {
                String lang = q.getOrDefault("lang", "");
                if (!store.languages.containsKey(lang)) return StubServer.result(1).put("Error", "unknown language " + lang);
                languages.put(inid, lang);
                return StubServer.result(0);
            }
            case "set_line_linktoken.php": {
                String linkToken = q.getOrDefault("linktoken", "");
                if (linkToken.isEmpty()) return StubServer.result(1).put("Error", "no link token");
                String nonce = nonces.computeIfAbsent(linkToken, t -> UUID.randomUUID().toString());
                return StubServer.result(0).put("Nonce", nonce);
            }
            default:
                return null;
        }
    }
}
