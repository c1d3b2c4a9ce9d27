package ads.core.helper;

/**
 * Names the class of a network's adapter: the network's name, then the ad type's.
 */
public final class AdapterRegistry {

    public static String buildAdapterClassName(String networkName, String typeName) {
        return "com.elvirio.mediationsdk.mobileads." + networkName + typeName + "Adapter";
    }

    /** 0 banner, 1 native; any other type names the network's own adapter. */
    public static String getTypeName(int adType) {
        switch (adType) {
            case 0:
                return "Banner";
            case 1:
                return "Native";
            default:
                return "";
        }
    }
}
