// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: initialisation, which needs
// nothing here.
package cn.sharesdk.framework;

public class ShareSDK {
    public static void initSDK(android.content.Context context) {
    }
}
