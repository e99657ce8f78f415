// Stand-in for the social share service: changes a share's content for one platform.
package cn.sharesdk.onekeyshare;

public interface ShareContentCustomizeCallback {
    /**
     * The real callback gets a Platform and its share parameters, not a name and the OnekeyShare.
     */
    void onShare(String platform, OnekeyShare share);
}
