// Part of the stand-in server: the endpoints of the order scan (gps_spot.php, scan.php) and of the beacon
// SDK's server (/spot/api/v3/...), computed from the store: the masters and iBeacon devices it serves, the
// spots' places, and the scan reports and logs it has been sent.
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScanApi implements StubServer.Api {
    /** The master columns, in the order of the CSV rows served. */
    public static final String COLS = "lanrador_id,spot_id,entity_number,sec_frame,lanrador_type,is_del,rssi,custom_id,"
            + "floor_lv,place_nm,state,city,address1,serial_id,spot_group_id,spot_group_nm,latitude,longitude";

    /** The masters, one row each by column name. */
    public final List<Map<String, String>> masters = new ArrayList<>();
    /** The iBeacon devices the SDK may take: manufacturer id (hex) to UUID (hex, upper case). */
    public final Map<String, String> ibeacons = new LinkedHashMap<>();
    /** Where the spots are, for gps_spot.php: spot id to {lat, lng}. */
    public final Map<String, double[]> places = new LinkedHashMap<>();
    /** What was sent: send_access and send_error_infos log rows, scan.php reports. */
    public final List<JSONArray> accessLogs = new ArrayList<>();
    public final List<JSONArray> errorLogs = new ArrayList<>();
    public final List<Map<String, String>> scanReports = new ArrayList<>();
    /** SDK settings served in get_common_data. */
    public String logLimitation = "0";
    public String logMaxCount = "1000";
    public String paperRssi = "-59";
    public String paperRssiLoose = "-59";
    /** The master data's version (the SDK's "upd"); it moves on with each master added. */
    public int version = 1;

    public static ScanApi of(StubServer store) {
        for (StubServer.Api api : store.apis) if (api instanceof ScanApi) return (ScanApi) api;
        return null;
    }

    /** Adds a normal iBeacon master; its id is the SDK's: 26 zeros, then major and minor with their bytes swapped. */
    public Map<String, String> addMaster(int major, int minor, String spotId, String serialId, String spotGroupId) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String col : COLS.split(",")) row.put(col, "");
        row.put("lanrador_id", "00000000000000000000000000" + swapped(major) + swapped(minor));
        row.put("spot_id", spotId);
        row.put("entity_number", "1");
        row.put("lanrador_type", "N");
        row.put("floor_lv", "1");
        row.put("place_nm", "Spot " + spotId);
        row.put("state", "Tokyo");
        row.put("city", "Chiyoda");
        row.put("address1", "1-1");
        row.put("serial_id", serialId);
        row.put("spot_group_id", spotGroupId);
        row.put("spot_group_nm", "Group " + spotGroupId);
        masters.add(row);
        version++;
        return row;
    }

    private static String swapped(int value) {
        String hex = String.format("%04x", value & 0xffff);
        return hex.substring(2) + hex.substring(0, 2);
    }

    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        switch (name) {
            case "gps_spot.php": {
                // Spots within 200 m of the fix, nearest first.
                double lat = Double.parseDouble(q.getOrDefault("lat", "0"));
                double lng = Double.parseDouble(q.getOrDefault("lng", "0"));
                List<Object[]> near = new ArrayList<>();
                for (Map.Entry<String, double[]> e : places.entrySet()) {
                    double dy = (e.getValue()[0] - lat) * 111000, dx = (e.getValue()[1] - lng) * 91000;
                    double d = Math.sqrt(dx * dx + dy * dy);
                    if (d <= 200) near.add(new Object[]{e.getKey(), d});
                }
                near.sort((a, b) -> Double.compare((double) a[1], (double) b[1]));
                JSONArray spots = new JSONArray();
                for (Object[] n : near) spots.put(new JSONObject().put("SpotID", n[0]).put("Distance", Math.round((double) n[1])));
                return StubServer.result(0).put("Spots", spots);
            }
            case "order.php": {
                // A spot group or serial order names no spot: the masters tell which spot it is.
                String group = q.getOrDefault("spotgroup", ""), serial = q.getOrDefault("serial", "");
                if (!q.getOrDefault("spotid", "").isEmpty()) return null;
                for (Map<String, String> m : masters) {
                    if (!group.isEmpty() && group.equals(m.get("spot_group_id")) || !serial.isEmpty() && serial.equals(m.get("serial_id"))) {
                        q.put("spotid", m.get("spot_id"));
                        break;
                    }
                }
                return null;
            }
            case "scan.php":
                scanReports.add(new LinkedHashMap<>(q));
                return StubServer.result(0);
            default:
                return null;
        }
    }

    @Override
    public MockResponse respond(StubServer store, String name, RecordedRequest request) throws IOException, JSONException {
        if (!request.getPath().startsWith("/spot/api/")) return null;
        String auth = request.getHeader("Authorization");
        if (auth == null || !auth.startsWith("Basic ")
                || !new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).equals("id:tc")) {
            return new MockResponse().setResponseCode(401).setHeader("Content-Type", "text/plain").setBody("unauthorized");
        }
        JSONObject body = new JSONObject(body(request.getBody().clone().readByteArray()));
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String upd = String.valueOf(version);
        JSONObject out = new JSONObject();
        switch (name) {
            case "get_common_data": {
                String known = upd.equals(body.optString("upd")) ? "2" : "1";
                JSONObject common = common(now).put("rssi", "-99").put("log_interval", 300).put("is_get_uuid", "1")
                        .put("log_limitation", logLimitation).put("log_max_count", logMaxCount)
                        .put("paperbeacon_rssi", paperRssi).put("paperbeacon_rssi_loose", paperRssiLoose)
                        .put("custom_id_div", known).put("update_lanrador_div", known).put("unusable_id", new JSONArray());
                out.put("upd", upd).put("common", common);
                break;
            }
            case "get_custom_id": {
                JSONArray data = new JSONArray();
                for (Map<String, String> m : masters) {
                    if (m.get("custom_id").isEmpty()) continue;
                    data.put(new JSONObject().put("spot_id", m.get("spot_id")).put("entity_number", m.get("entity_number"))
                            .put("custom_id", m.get("custom_id")));
                }
                out.put("data", data);
                break;
            }
            case "get_lanrador_list": {
                StringBuilder rows = new StringBuilder();
                for (Map<String, String> m : masters) rows.append(String.join(",", m.values())).append('\n');
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("lanrador.csv"));
                    zip.write(rows.toString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes.toByteArray()));
            }
            case "get_lanrador_by_id": {
                out.put("common", common(now));
                List<String> ids = List.of(body.optString("lanrador_ids").toLowerCase().split(","));
                for (Map<String, String> m : masters) {
                    if (ids.contains(m.get("lanrador_id"))) {
                        out.put("data", String.join(",", m.values()));
                        break;
                    }
                }
                break;
            }
            case "send_access":
            case "send_error_infos": {
                JSONArray log = body.getJSONArray("log");
                for (int i = 0; i < log.length(); i++) {
                    (name.equals("send_access") ? accessLogs : errorLogs).add(log.getJSONArray(i));
                }
                out.put("result", 0).put("cur_dt", now);
                break;
            }
            case "set_advertising_id":
                out.put("data", new JSONObject().put("uu_id", body.optString("uu_id", UUID.randomUUID().toString())));
                break;
            default:
                return new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/plain").setBody(name);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(out.toString());
    }

    private JSONObject common(String now) throws JSONException {
        JSONArray devices = new JSONArray();
        for (Map.Entry<String, String> e : ibeacons.entrySet()) {
            devices.put(new JSONObject().put("manufacturer_id", e.getKey()).put("uu_id", e.getValue()));
        }
        return new JSONObject().put("cur_dt", now).put("master_col_nms", COLS).put("ibeacon", devices);
    }

    /** The JSON body; the SDK deflates it (zlib, no Content-Encoding) when it asks for gzip answers. */
    private static String body(byte[] raw) throws IOException {
        if (raw.length == 0 || raw[0] == '{') return new String(raw, StandardCharsets.UTF_8);
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && inflater.needsInput()) break;
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
