/*
 * Compound view that lets the user pick an image, rescale it to one of five size levels, save it
 * as a JPEG temp file and upload it. initViews inflates the views and registers a network-status
 * receiver, whose broadcasts re-pick the level (original on Wi-Fi, the default level otherwise)
 * and rebuild the preview. Picked or cropped images arrive through onActivityResult, which sets
 * imageUri or rawBitmap and calls updatePreview; that scales the image, writes it with saveTmpFile
 * and shows the file size. startUpload posts imageFile, and handleUploadResponse reads the reply
 * from the uploadResult field and reports to uploadListener. initUpload supplies the upload url,
 * udid, post file name and default level.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONObject;

import com.selnotia.image.BitmapCache;
import com.selnotia.image.ImageDrawable;
import com.selnotia.image.StorageConstants;

import selnotia.dimension.R;
import selnotia.net.StringResolver;
import selnotia.net.UploadClient;
import selnotia.storage.AppStorage;
import selnotia.util.AppLog;
import selnotia.util.BitmapUtils;
import selnotia.util.FileUtils;
import selnotia.util.NetworkUtils;
import selnotia.util.NumberUtils;

public class ImageUploadLayout extends LinearLayout {
    public interface UploadCallback {
        void onResult(boolean success, String message, String imgId);
    }

    public interface UploadLayoutHost {
        void attachTo(ImageUploadLayout layout);
    }

    public static String LOG_TAG = "ImageUploadLayout-TAG";

    /**
     * Levels 1 to 5 index SIZE_LIMITS_PX as level - 1: TX 120, SMALL 250, MIDDLE 500, BIG 1000,
     * ORIGIN 3000 pixels; LEVEL_NONE has no entry.
     */
    public static int LEVEL_NONE = 0;
    public static int LEVEL_TX = 1;
    public static int LEVEL_SMALL = 2;
    public static int LEVEL_MIDDLE = 3;
    public static int LEVEL_BIG = 4;
    public static int LEVEL_ORIGIN = 5;
    public static int[] SIZE_LIMITS_PX = new int[] { 120, 250, 500, 1000, 3000 };

    public static String JPG_EXTENSION = ".jpg";

    public static String NET_STATUS_ACTION = "selnotia.net_status.change";

    /**
     * AppStorage keys that hold temp file paths, so the paths can be read back when another
     * activity returns a result.
     */
    public static String TMP_CROP_FILE_KEY = "img.uploadlayout.tmp.crop.file";
    public static String TMP_CAPTURE_FILE_KEY = "img.uploadlayout.tmp.capture.file";

    protected Context appContext = null;
    ImageView previewImage = null;
    TextView netStatusText = null;
    TextView imgSizeText = null;
    Button selectButton = null;
    Button cutButton = null;
    Button uploadButton = null;

    RadioGroup sizeRadioGroup = null;
    /**
     * Ordered to match the levels, so the button for level n sits at index n - 1; initViews
     * replaces this array with one sized to sizeRadioIds.
     */
    RadioButton[] sizeRadioButtons = new RadioButton[5];
    int[] sizeRadioIds = new int[] { R.id.tx_radio, R.id.small_radio, R.id.middle_radio, R.id.big_radio, R.id.origin_radio };

    /**
     * sizeLevel is the level in force; defaultLevel is the level used when not on Wi-Fi and stays
     * 0 until initUpload sets it.
     */
    int sizeLevel = 0;
    int defaultLevel = 0;

    int fileSize = 0;

    int aspectX = 0;
    int aspectY = 0;
    String udid = null;
    String imgId = null;

    AppStorage storage = null;
    UploadCallback uploadListener = null;

    String uploadUrl = null;
    String postFileName = null;

    UploadClient uploader = null;

    HashMap<String, SoftReference<Bitmap>> bitmapRefs = new HashMap<String, SoftReference<Bitmap>>();
    public int cacheSize = 1000;

    BitmapCache bitmapCache = null;

    /**
     * Every NET_STATUS_ACTION broadcast calls refreshNetStatus, which can change the level and
     * redo the preview.
     */
    BroadcastReceiver netStatusReceiver = new NetStatusReceiver();

    class NetStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNetStatus();
        }
    }

    /**
     * Handed to the source-choice dialog built in showSourceDialog.
     */
    OnClickListener cameraClickListener = new CameraClickListener(this);
    OnClickListener albumClickListener = new AlbumClickListener(this);
    OnClickListener cloudClickListener = new CloudClickListener(this);

    int REQUEST_PICK_CODE = 10003;

    int compressQuality = 100;
    int maxQuality = 100;

    String tmpFileName = null;

    Bitmap rawBitmap = null;
    Uri imageUri = null;
    Uri captureUri = null;

    String capturePath = null;

    Bitmap previewBitmap = null;
    File imageFile = null;

    Uri cropUri = null;

    /**
     * hasImage is set only in onActivityResult and gates updatePreview; uploading is set in
     * startUpload to block a second upload.
     */
    boolean hasImage = false;
    boolean uploading = false;
    JSONObject uploadResult = null;
    final Handler mainHandler = new Handler();
    final Runnable refreshRunnable = new RefreshRunnable(this);

    Activity hostActivity;

    PopupWindow loadingPopup = null;

    protected UploadCallback defaultListener = new DefaultUploadListener(this);

    public ImageUploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageUploadLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * initViews already calls this once; unregisterNetReceiver undoes it, and Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter(NET_STATUS_ACTION);
        appContext.registerReceiver(netStatusReceiver, intentFilter);
    }

    public void unregisterNetReceiver() {
        appContext.unregisterReceiver(netStatusReceiver);
    }

    public void setUploadListener(UploadCallback listener) {
        // A null listener restores defaultListener, so uploadListener is never null.
        uploadListener = listener == null ? defaultListener : listener;
    }

    public void initUpload(String udid, int szLevel, Activity activity, String url, String postFile) {
        hostActivity = activity;
        setUrl(url);
        this.udid = udid;
        // Must run after udid is set, because the default post file name is built from it.
        setPostFileName(postFile);

        // Out-of-range levels fall back to SMALL, e.g. 0 or 7 becomes 2; LEVEL_TX also forces a
        // 1:1 crop aspect.
        if (szLevel < LEVEL_TX || szLevel > LEVEL_ORIGIN) {
            szLevel = LEVEL_SMALL;
        }

        if (szLevel == LEVEL_TX) {
            setAspect(1, 1);
        }

        defaultLevel = szLevel;
        String netSt = getNetworkLabel();
        // On Wi-Fi the ORIGIN level chosen by refreshNetStatus is kept; otherwise the default
        // level is applied to the radio group at once.
        if (!netSt.equals("WIFI网络")) {
            sizeLevel = defaultLevel;
            applySizeSelection();
        }
    }

    public void setAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    public void setUrl(String url) {
        uploadUrl = url;
        if (uploadUrl == null) {
            // A null url falls back to the comm_up_img_url string resource.
            uploadUrl = new StringResolver(appContext).resolve(R.string.comm_up_img_url);
        }
    }

    public void setPostFileName(String postFile) {
        postFileName = postFile;
        if (postFileName == null) {
            postFileName = udid + "_user";
        }
    }

    protected void applySizeSelection() {
        // Clamps to SMALL, then checks the button at index level - 1, e.g. MIDDLE (3) checks
        // sizeRadioButtons[2]. In initViews this runs before the group's change listener is
        // attached, so those first checks don't reach it.
        if (sizeLevel < LEVEL_TX || sizeLevel > LEVEL_ORIGIN) {
            sizeLevel = LEVEL_SMALL;
        }

        sizeRadioButtons[sizeLevel - 1].setChecked(true);
    }

    public String getNetworkLabel() {
        // Type 1 yields the mobile-data label, 2 the Wi-Fi label, anything else the unknown label.
        // Callers compare against the Wi-Fi label text, so it must stay identical in all three
        // places.
        int networkType = NetworkUtils.getNetworkType(appContext);

        String networkTypeName = "未知";

        if (networkType == 1) {
            networkTypeName = "手机流量";
        } else if (networkType == 2) {
            networkTypeName = "WIFI网络";
        }

        return networkTypeName;
    }

    /**
     * Called from initViews while defaultLevel is still 0: off Wi-Fi, sizeLevel becomes 0, and
     * applySizeSelection clamps it to SMALL. updatePreview does nothing until an image has been
     * picked.
     */
    void refreshNetStatus() {
        String status = getNetworkLabel();
        netStatusText.setText(status);

        if (status.equals("WIFI网络")) {
            sizeLevel = LEVEL_ORIGIN;
        } else {
            sizeLevel = defaultLevel;
        }

        applySizeSelection();
        updatePreview();
    }

    protected void initViews(Context context) {
        appContext = context;

        // This runs before inflation, so the layout's views are still null when attachTo receives
        // it.
        if (context instanceof UploadLayoutHost) {
            ((UploadLayoutHost) context).attachTo(this);
        }

        // storage is created before uploader, which is constructed with it.
        storage = new AppStorage(context);
        bitmapCache = new BitmapCache(context, cacheSize, cacheSize);
        uploader = new UploadClient(storage);
        uploadListener = defaultListener;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must precede every findViewById below, since the children come from this
        // layout.
        inflater.inflate(R.layout.img_upload_layout, this, true);

        previewImage = (ImageView) findViewById(R.id.show_img);

        netStatusText = (TextView) findViewById(R.id.net_status);
        imgSizeText = (TextView) findViewById(R.id.img_size);

        selectButton = (Button) findViewById(R.id.select_btn);
        cutButton = (Button) findViewById(R.id.cut_btn);
        cutButton.setVisibility(View.GONE);

        uploadButton = (Button) findViewById(R.id.upload_btn);

        sizeRadioGroup = (RadioGroup) findViewById(R.id.img_size_radio_group);
        sizeRadioButtons = new RadioButton[sizeRadioIds.length];
        for (int i = 0; i < sizeRadioIds.length; i++) {
            sizeRadioButtons[i] = (RadioButton) findViewById(sizeRadioIds[i]);
        }

        // refreshNetStatus right after replaces this with ORIGIN on Wi-Fi or the default level
        // otherwise.
        sizeLevel = LEVEL_MIDDLE;

        refreshNetStatus();
        applySizeSelection();

        registerNetReceiver();

        initLoadingPopup();

        sizeRadioGroup.setOnCheckedChangeListener(new SizeRadioListener(this));

        uploadButton.setOnClickListener(new UploadClickListener(this));

        cutButton.setOnClickListener(new CutClickListener(this));

        selectButton.setOnClickListener(new SelectClickListener(this));

        previewImage.setOnClickListener(new PreviewClickListener(this));

    }

    /**
     * Builds a timestamped path in the tmp_img directory and saves it under TMP_CROP_FILE_KEY, so
     * getTmpUri can find the crop output later. Returns null when FileUtils.getDir gives no
     * directory.
     */
    Uri createTmpCropUri() {
        Uri uri = null;
        String imgDir = FileUtils.getDir(appContext, "tmp_img");
        if (imgDir != null) {
            String path = imgDir + "/tmp_" + System.currentTimeMillis() + JPG_EXTENSION;
            storage.putString(TMP_CROP_FILE_KEY, path, null);
            File file = new File(path);
            uri = Uri.fromFile(file);
        }

        return uri;
    }

    /**
     * Reads back the path stored by createTmpCropUri.
     */
    Uri getTmpUri() {
        String path = storage.getString(TMP_CROP_FILE_KEY);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);

        return uri;
    }

    /**
     * Also updates the capturePath and captureUri fields; both are null when nothing is stored
     * under the capture key.
     */
    Uri getTmpCaptureUri() {
        capturePath = storage.getString(TMP_CAPTURE_FILE_KEY);

        if (capturePath != null) {
            captureUri = Uri.fromFile(new File(capturePath));
        } else {
            captureUri = null;
        }

        AppLog.log(LOG_TAG, "getTmpCaptureUri:" + captureUri + " tmpCapturePath:" + capturePath);

        return captureUri;
    }

    public Intent getImageCutIntent() {
        // The intent's data captures the source imageUri here, before imageUri is reassigned to
        // the crop output below.
        Intent intent = new Intent("com.android.camera.action.CROP", imageUri);
        intent.setDataAndType(imageUri, "image/*");

        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        // crop output is capped at the "big" size level
        int outSize = SIZE_LIMITS_PX[sizeLevel - 1];
        if (outSize > SIZE_LIMITS_PX[LEVEL_BIG - 1]) {
            outSize = SIZE_LIMITS_PX[LEVEL_BIG - 1];
        }

        intent.putExtra("outputX", outSize);
        intent.putExtra("outputY", outSize);

        // From here imageUri points at the file the crop will write, which getTmpUri later reads
        // back from storage.
        imageUri = createTmpCropUri();

        AppLog.log(LOG_TAG, "getImageCutIntent-createTempUri():" + imageUri);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The cropped image is not returned in the intent extras; it is written to the
        // EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);

        return intent;
    }

    void showSourceDialog() {
        PopupDialog dialog = PopupDialog.create(appContext);

        String title = "请选择图片源（相册/拍照）";
        dialog.setTitle(title);

        dialog.addButton("相册", 1, albumClickListener);
        dialog.addButton("云图库", 2, cloudClickListener);
        dialog.addButton("拍照", 4, cameraClickListener);

        dialog.show();
    }

    /**
     * Returns null for a null source; otherwise fits the bitmap within the given bounds.
     */
    public Bitmap scaleBitmap(Bitmap source, int height, int width) {
        Bitmap bitmap = null;

        if (source != null) {
            bitmap = BitmapUtils.scale(source, width, height, BitmapUtils.ScaleMode.FIT);
        }

        return bitmap;
    }

    public Bitmap loadPreviewBitmap(Uri uri) {
        // Bounded to 1200 by 1200. The result is cached under "uri:" plus the uri, and when put
        // returns a reference, the bitmap it holds is returned instead.
        Bitmap bitmap = BitmapUtils.loadScaled(appContext, uri, 1200, 1200, BitmapUtils.ScaleMode.FIT);

        // store into cache
        String key = "uri:" + uri;
        SoftReference<Bitmap> ret = bitmapCache.put(key, bitmap);
        if (ret != null) {
            bitmap = ret.get();
        }

        return bitmap;
    }

    public Bitmap loadScaledBitmap(Uri uri, int width, int height) {
        // The first load is only an intermediate. It is recycled after rescaling, so only
        // resultBitmap may be used afterwards.
        Bitmap bitmap = BitmapUtils.loadScaled(appContext, uri, width, height, BitmapUtils.ScaleMode.FIT);

        Bitmap resultBitmap = BitmapUtils.scale(bitmap, height, width, BitmapUtils.ScaleMode.FIT);
        bitmap.recycle();

        String key = "uri:" + uri;
        SoftReference<Bitmap> ret = bitmapCache.put(key, resultBitmap);
        if (ret != null) {
            resultBitmap = ret.get();
        }

        return resultBitmap;
    }

    File saveTmpFile(Bitmap bitmap) {
        File tempFile = null;

        try {
            if (bitmap != null) {
                // The directory is named after the level, e.g. MIDDLE gives img_500_500.
                String szLabel = "img_" + SIZE_LIMITS_PX[sizeLevel - 1] + "_" + SIZE_LIMITS_PX[sizeLevel - 1];
                String imgDir = FileUtils.getDir(appContext, szLabel);

                if (imgDir == null) {
                    Toast.makeText(appContext, "创建临时图片文件失败，请检测SD卡是否挂载！", Toast.LENGTH_SHORT).show();
                } else {
                    // File.createTempFile throws IllegalArgumentException when postFileName is
                    // shorter than three characters. That and any other failure land in the catch
                    // below, which logs, shows a toast and returns null.
                    tempFile = File.createTempFile(postFileName, JPG_EXTENSION, new File(imgDir));
                    tmpFileName = tempFile.getName();
                    try (FileOutputStream out = new FileOutputStream(tempFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                    }
                }
            }
        } catch (Throwable e) {
            AppLog.log(LOG_TAG, e.getLocalizedMessage());

            String msg = "压缩图片失败，原因：" + e.getLocalizedMessage();
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        }

        return tempFile;
    }

    void updatePreview() {
        // Needs a picked image and either source. imageUri is preferred over rawBitmap.
        if (hasImage && (rawBitmap != null || imageUri != null)) {
            Bitmap lastBitmap = previewBitmap;

            // Below ORIGIN, the image is fit inside the level's square, e.g. SMALL within 250 by
            // 250. ORIGIN fits it within 1200 by 1200.
            if (sizeLevel != LEVEL_ORIGIN) {
                if (imageUri != null) {
                    previewBitmap = loadScaledBitmap(imageUri, SIZE_LIMITS_PX[sizeLevel - 1], SIZE_LIMITS_PX[sizeLevel - 1]);
                } else {
                    previewBitmap = scaleBitmap(rawBitmap, SIZE_LIMITS_PX[sizeLevel - 1], SIZE_LIMITS_PX[sizeLevel - 1]);
                }
            } else {
                if (imageUri != null) {
                    previewBitmap = loadPreviewBitmap(imageUri);
                } else {
                    previewBitmap = BitmapUtils.scale(rawBitmap, 1200, 1200, BitmapUtils.ScaleMode.FIT);
                }
                AppLog.log(LOG_TAG, "uploadImgData:" + previewBitmap);
            }

            previewImage.setImageDrawable(new ImageDrawable(previewBitmap));

            // The old bitmap is recycled only after the ImageView has its new drawable, so the
            // view never draws a recycled bitmap.
            if (lastBitmap != null && !lastBitmap.isRecycled()) {
                lastBitmap.recycle();
            }

            // Each call writes a new temp file and points imageFile at it, so the file and the
            // size shown always follow the current preview.
            imageFile = saveTmpFile(previewBitmap);
            updateFileSize();
        }
    }

    void updateFileSize() {
        fileSize = FileUtils.getSize(imageFile);
        imgSizeText.setText(NumberUtils.formatSize(fileSize));
    }

    void startUpload() {
        // Nothing is sent until updatePreview has produced a file.
        if (imageFile == null) {
            Toast.makeText(appContext, "请选择上传的图片（图片源按钮）", Toast.LENGTH_SHORT).show();
        } else if (!uploading) {
            uploading = true;
            showLoading(true);

            // The server receives the file named postFileName plus ".jpg", whatever the temp
            // file's own name is.
            uploader.upload(uploadUrl, postFileName + JPG_EXTENSION, imageFile, new UploadResponseListener(this), "uid", udid, "img_fmt", "jpg");
        }
    }

    void handleUploadResponse() {
        JSONObject result = uploadResult;
        // Loading is hidden first, so it is dismissed on success, failure and exception alike.
        showLoading(false);

        try {
            // Success needs a non-null result with "ret" true; a missing key throws a
            // JSONException and is reported through the catch as a failure.
            if (result != null && result.getBoolean("ret")) {
                imgId = result.getString("img_id");
                Toast.makeText(appContext, "图片上传成功,图片ID：" + imgId, Toast.LENGTH_SHORT).show();

                if (imageFile != null && imageFile.exists()) {
                    // The uploaded file is copied into the bitmap cache directory as imgId plus
                    // the image suffix, so it can be found by its new id; the temp copy is then
                    // deleted.
                    String cacheDir = FileUtils.getDir(appContext, bitmapCache.cacheDirName);
                    File storeFile = new File(cacheDir + "/" + imgId + StorageConstants.IMAGE_SUFFIX);
                    FileUtils.copy(imageFile, storeFile);
                    imageFile.delete();
                }

                uploadListener.onResult(true, "upload success", imgId);
            } else {
                String errorMsg = "";

                if (result != null) {
                    String msg = result.getString("msg");
                    errorMsg = "原因：" + msg;
                }

                Toast.makeText(appContext, "图片上传失败！" + errorMsg, Toast.LENGTH_SHORT).show();
                // imgId here is the field: null unless an earlier upload succeeded.
                uploadListener.onResult(false, errorMsg, imgId);
            }
        } catch (Throwable e) {
            AppLog.log(LOG_TAG, "" + e.getLocalizedMessage());
            uploadListener.onResult(false, e.getLocalizedMessage(), imgId);
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log(LOG_TAG, "into onActivityResult:" + requestCode + "," + resultCode + " data:" + data);

        // Only RESULT_OK is handled. A null data intent is replaced by an empty one, so the
        // getData calls below don't throw.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                data = new Intent();
            }

            switch (requestCode) {
            case 10001:
                imageUri = data.getData();
                hasImage = true;
                break;

            case 3021:
                // The crop wrote to the path saved by createTmpCropUri, so the uri is rebuilt from
                // storage rather than from data.
                imageUri = getTmpUri();
                AppLog.log(LOG_TAG, "getTmpUri():" + imageUri);

                hasImage = true;
                break;

            case 3023:
                // rawBitmap is null when the "data" extra is missing; imageUri then falls back to
                // the stored capture path.
                rawBitmap = (Bitmap) data.getParcelableExtra("data");

                imageUri = data.getData();
                if (imageUri == null) {
                    imageUri = getTmpCaptureUri();
                }

                hasImage = true;

                AppLog.log(LOG_TAG, "img-url:" + data.getData());
                break;
            }

            // Runs for every OK result, including request codes not listed above, and the cut
            // button is shown after it.
            updatePreview();

            cutButton.setVisibility(View.VISIBLE);
        }
    }

    void initLoadingPopup() {
        View rootView = LayoutInflater.from(appContext).inflate(R.layout.loading, null);

        // Built as focusable, so key events reach the root view's LoadingKeyListener while it
        // shows.
        loadingPopup = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        rootView.findViewById(R.id.root_view).setOnKeyListener(new LoadingKeyListener(this));
    }

    void showLoading(boolean isShow) {
        if (loadingPopup != null) {
            // Acts only when the requested state differs from the current one, so repeated show or
            // hide calls are harmless.
            if (loadingPopup.isShowing() && !isShow) {
                loadingPopup.dismiss();
            } else if (!loadingPopup.isShowing() && isShow) {
                loadingPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
            }
        }
    }
}
