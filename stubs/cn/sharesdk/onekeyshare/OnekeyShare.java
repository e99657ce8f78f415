// Stand-in for the social share service's share sheet. Without a platform it offers the share
// and the customer entry; the share hands the title, text and URL to Android's ACTION_SEND
// chooser and reports completion to the callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    String title, titleUrl, text, imageUrl, url, comment, site, siteUrl, venueName, venueDescription, platform;
    float latitude, longitude;
    boolean silent;
    PlatformActionListener callback;
    ShareContentCustomizeCallback customizer;
    String customerLabel;
    View.OnClickListener customerListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setVenueDescription(String venueDescription) {
        this.venueDescription = venueDescription;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizer) {
        this.customizer = customizer;
    }

    /**
     * Both logos are ignored in this stub, unlike the real sheet, which shows them as the custom
     * entry's icon.
     */
    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        customerLabel = label;
        customerListener = listener;
    }

    /**
     * This stub shows a plain dialog or Android's ACTION_SEND chooser rather than the library's
     * own share page. The image, comment, site, venue, location and silent values are stored but
     * never used.
     */
    public void show(Context context) {
        if (customizer != null) {
            customizer.onShare(platform, this);
        }
        if (platform == null && customerLabel != null) {
            new AlertDialog.Builder(context).setTitle(title).setItems(new String[] { "分享", customerLabel }, new ShareMenuListener(this, context)).show();
        } else {
            send(context);
        }
    }

    void send(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text != null && text.contains(url) ? text : text + " " + url);
        context.startActivity(Intent.createChooser(intent, platform == null ? title : platform));
        // The callback fires as soon as the chooser starts, unlike the library, which reports only
        // after the platform has answered.
        if (callback != null) {
            callback.onComplete(platform);
        }
    }
}
