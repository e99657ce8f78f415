// Stand-in for the social share service's result listener.
package cn.sharesdk.framework;

public interface PlatformActionListener {
    /**
     * Only a platform name here; the real listener's onComplete takes a Platform, an action code
     * and a result map.
     */
    void onComplete(String platform);
}
