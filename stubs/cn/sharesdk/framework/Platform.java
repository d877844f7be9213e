// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: a share platform as named in
// PlatformActionListener; the stand-in offers none, so callbacks get null and ACTION_SHARE.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;
}
