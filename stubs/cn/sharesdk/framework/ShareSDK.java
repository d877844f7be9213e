// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: initialisation, which
// OnekeyShare.show requires.
package cn.sharesdk.framework;

public class ShareSDK {
    private static boolean initialized;

    public static void initSDK(android.content.Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
