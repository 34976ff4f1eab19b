package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

public class AvailabilityCache {

  /** Checker used when no cached result applies. */
  public ApiAvailability availabilityChecker;

  /** Cached availability results, keyed by the client's minimum version. */
  public final SparseIntArray resultCache = new SparseIntArray();

  public AvailabilityCache(ApiAvailability apiAvailability) {
    Checks.checkNotNull(apiAvailability);
    this.availabilityChecker = apiAvailability;
  }

  /**
   * Returns the availability result for the client's minimum version, using and filling the cache.
   */
  public int checkAvailability(Context context, GmsApi.ApiClient client) {
    Checks.checkNotNull(context);
    Checks.checkNotNull(client);

    // A client that does not require Play services always gets SUCCESS.
    if (!client.requiresPlayServices()) {
      return ApiAvailability.SUCCESS;
    }

    final int minVersion = client.getMinVersion();

    // -1 marks a missing entry.
    int cachedErrorCode = resultCache.get(minVersion, -1);
    if (cachedErrorCode != -1) {
      return cachedErrorCode; // cache hit
    }

    // A SUCCESS result cached for a higher version also holds for this one
    for (int i = 0; i < resultCache.size(); i++) {
      int key = resultCache.keyAt(i);
      if (key > minVersion && resultCache.get(key) == ApiAvailability.SUCCESS) {
        cachedErrorCode = ApiAvailability.SUCCESS;
        break;
      }
    }

    if (cachedErrorCode == -1) {
      cachedErrorCode = availabilityChecker.getAvailability(context, minVersion);
    }
    // Derived results are cached too, so the next lookup for this version hits directly.
    resultCache.put(minVersion, cachedErrorCode);
    return cachedErrorCode;
  }

  public void clearCache() {
    resultCache.clear();
  }
}
