/*
 * Reports the loader this build targets: getCurrentTarget always returns the fixed string "forge".
 */
package architectury_inject_physicsexplosion_common1211_891fb850a342429a92b340c9f526d529_c89189bac1576b336a43c2714f60ffd3933f42d84ce92e276596a87ad8c2586bcommon1211102devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
