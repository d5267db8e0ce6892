package sorting;

import android.content.Context;

import java.util.Comparator;

import app.lanrador.api.ApiEndpoints;
import beacon.util.LanraDor;

/**
 * Orders paper beacons by signal strength, strongest first.
 */
public class TagcastPaperBeaconComparator implements Comparator<LanraDor> {
    private final Context context;

    public TagcastPaperBeaconComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(LanraDor lhs, LanraDor rhs) {
        return Integer.compare(rhs.getRssi(context, ApiEndpoints.getCacheKey()), lhs.getRssi(context, ApiEndpoints.getCacheKey()));
    }
}
