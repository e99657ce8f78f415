/*
 * Clickable widget that opens a dialog holding an ImageUploadLayout set up for the stored udid at
 * the MIDDLE size level. setInitInfo stores the activity and builds the dialog. showUploadDialog
 * builds it first if it does not exist yet, then shows it. Upload results go through
 * UploadLayoutListener, and listener is kept non-null by falling back to defaultListener.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import selnotia.dimension.R;
import selnotia.net.StringResolver;
import selnotia.storage.AppStorage;

public class ImageUploadWidget extends LinearLayout {
    public interface UploadResultListener {
        public void onResult(boolean success, String message, String imgId);
    }

    public String logTag = "ImageUploadWidget-TAG";

    Context context = null;

    AppStorage storage = null;

    String udid = null;

    String uploadName = null;

    Activity activity = null;

    UploadResultListener listener = null;

    PopupDialog dialog = null;

    ImageUploadLayout uploadLayout = null;

    UploadResultListener defaultListener = new UploadWidgetListener(this);

    public ImageUploadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public ImageUploadWidget(Context context) {
        super(context);
        initViews(context);
    }

    void initViews(Context context) {
        this.context = context;
        listener = defaultListener;

        storage = new AppStorage(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.img_upload_widget, this, true);

        setOnClickListener(new WidgetClickListener(this));
    }

    public void setListener(UploadResultListener listener) {
        // A null listener restores defaultListener.
        this.listener = listener == null ? defaultListener : listener;
    }

    public void setInitInfo(Activity activity) {
        this.activity = activity;

        buildUploadDialog();
    }

    /**
     * Rebuilds the dialog and upload layout as buildUploadDialog does; a showing dialog is left
     * as it is.
     */
    public void refresh() {
        buildUploadDialog();
    }

    public ImageUploadLayout getImgUploadLayout() {
        return uploadLayout;
    }

    void buildUploadDialog() {
        // Nothing is rebuilt while the dialog is showing. Otherwise a new dialog and a new
        // ImageUploadLayout replace the old ones, and that layout registers its own network
        // receiver in its initViews.
        if (dialog == null || !dialog.isShowing()) {
            // The udid is read again on each rebuild; the post file name is that udid plus
            // "_textimg".
            udid = storage.getString("ibg_udid");

            dialog = PopupDialog.create(context);

            StringResolver resolver = new StringResolver(context);
            String url = resolver.resolve(R.string.comm_up_img_url);
            uploadLayout = new ImageUploadLayout(context);
            uploadLayout.initUpload(udid, ImageUploadLayout.LEVEL_MIDDLE, activity, url, udid + "_textimg");
            uploadLayout.setUploadListener(new UploadLayoutListener(this));

            dialog.setTitle("添加图片");
            dialog.setContent(uploadLayout);
            dialog.setCancelEnabled(true);
            // The dialog's own buttons are hidden, leaving the upload layout's buttons as the
            // controls.
            dialog.setButtonsVisibility(View.GONE);
        }
    }

    public void showUploadDialog() {
        // Does nothing while the dialog is showing; builds the dialog only when none exists yet.
        if (dialog == null || !dialog.isShowing()) {
            if (dialog == null) {
                buildUploadDialog();
            }

            dialog.show();
        }
    }
}
