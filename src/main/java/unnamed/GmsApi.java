package unnamed;

/**
 * Play services APIs as the availability check sees them.
 */
public final class GmsApi {

    private GmsApi() {
    }

    /**
     * A client of Play services: whether it needs them, and the lowest version it works with.
     */
    public static class ApiClient {
        public final boolean requiresPlayServices;
        public final int minVersion;

        public ApiClient(boolean requiresPlayServices, int minVersion) {
            this.requiresPlayServices = requiresPlayServices;
            this.minVersion = minVersion;
        }

        public boolean requiresPlayServices() {
            return requiresPlayServices;
        }

        public int getMinVersion() {
            return minVersion;
        }
    }
}
