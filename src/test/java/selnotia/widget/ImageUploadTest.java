/*
 * Exercises ImageUploadLayout and ImageUploadWidget inside a bare Robolectric activity against the
 * forum server from TestSupport: choosing a source, preview sizes, camera and crop results, the
 * network label, and uploads that succeed or fail. Each test builds a new layout at LEVEL_MIDDLE.
 * Its listener writes "success:imgId" into result, so a test knows an upload has ended when
 * result[0] is no longer null. choose is shared with WidgetsTest to feed an album image into any
 * layout.
 */
package selnotia.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selnotia.TestSupport.*;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.provider.MediaStore;
import com.opencom.dgc.UrlApi;
import forumserver.ForumServer;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import selnotia.dimension.R;
import selnotia.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {
    ForumServer server;
    /**
     * Built per test instance, so each test gets its own activity and its own record of started
     * activities.
     */
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    ImageUploadLayout layout;
    String[] result = new String[1];

    @Before
    public void setUp() throws Exception {
        server = startServer();
        layout = new ImageUploadLayout(host);
        layout.initUpload(null, ImageUploadLayout.LEVEL_MIDDLE, host, null, "post");
        layout.setUploadListener((success, message, imgId) -> result[0] = success + ":" + imgId);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the source button, picks the named dialog entry and takes the started intent. Each call
     * consumes one entry of the started-activity record, so the record must hold no other pending
     * entries.
     */
    IntentForResult pick(String source) {
        layout.selectButton.performClick();
        inDialog(source).performClick();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /**
     * Writes a w by h JPEG as a.jpg in the cache, overwriting any earlier one, and delivers it as
     * an album result with request code 10001.
     */
    static void choose(Activity host, ImageUploadLayout layout, int w, int h) throws Exception {
        File image = jpeg(new File(host.getCacheDir(), "a.jpg"), w, h);
        layout.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void sourcesStartThroughTheHost() {
        assertEquals(10001, pick("相册").requestCode);
        assertEquals(Intent.ACTION_PICK, pick("云图库").intent.getAction());
        IntentForResult camera = pick("拍照");
        // The camera uses request code 3023, and its output path must match the path kept under
        // TMP_CAPTURE_FILE_KEY so the later result can find the photo.
        assertEquals(3023, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(layout.storage.getString(ImageUploadLayout.TMP_CAPTURE_FILE_KEY), output.getPath());
    }

    @Test
    public void albumResultPreviewsAndSizeRadiosRebuildIt() throws Exception {
        // An 800x600 image at the middle level is scaled to 500 wide and saved under img_500_500.
        // Switching to the small radio rebuilds it at 250 wide under img_250_250.
        choose(host, layout, 800, 600);
        assertEquals(FileUtils.getDir(host, "img_500_500"), layout.imageFile.getParent());
        assertEquals(500, layout.previewBitmap.getWidth());
        assertTrue(layout.imgSizeText.getText().toString().endsWith("KB"));
        layout.sizeRadioGroup.check(R.id.small_radio);
        assertEquals(250, layout.previewBitmap.getWidth());
        assertEquals(FileUtils.getDir(host, "img_250_250"), layout.imageFile.getParent());
    }

    @Test
    public void cameraResultWithAndWithoutDataAndCrop() throws Exception {
        Uri output = pick("拍照").intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()), 300, 300);
        // With no data the photo is read from the capture path (300 wide). With a data URI, that
        // image is used instead (200 wide).
        layout.onActivityResult(3023, Activity.RESULT_OK, null);
        assertEquals(300, layout.previewBitmap.getWidth());
        File other = jpeg(new File(host.getCacheDir(), "b.jpg"), 200, 100);
        layout.onActivityResult(3023, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        assertEquals(200, layout.previewBitmap.getWidth());

        // At the original size the crop asks for 1000 pixels out. Result 3021 with no data is then
        // read from the crop's output path.
        layout.sizeRadioGroup.check(R.id.origin_radio);
        Intent crop = layout.getImageCutIntent();
        assertEquals(1000, crop.getIntExtra("outputX", 0));
        Uri cropUri = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(cropUri.getPath()), 120, 120);
        layout.onActivityResult(3021, Activity.RESULT_OK, null);
        assertEquals(120, layout.previewBitmap.getWidth());
    }

    @Test
    public void defaultFileNameComesFromTheGivenUserId() {
        // With null as the last argument instead of "post", the default name is built from the
        // user id.
        layout.initUpload("1002", ImageUploadLayout.LEVEL_MIDDLE, host, null, null);
        assertEquals("1002_user", layout.postFileName);
    }

    @Test
    public void networkLabelFollowsTheConnection() {
        ShadowConnectivityManager manager = shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wi-Fi sets the WIFI label and raises the level to LEVEL_ORIGIN. With no active network,
        // the unknown label shows and the level falls back to LEVEL_MIDDLE.
        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        layout.refreshNetStatus();
        assertEquals("WIFI网络", layout.netStatusText.getText().toString());
        assertEquals(ImageUploadLayout.LEVEL_ORIGIN, layout.sizeLevel);
        manager.setActiveNetworkInfo(null);
        layout.refreshNetStatus();
        assertEquals("未知", layout.netStatusText.getText().toString());
        assertEquals(ImageUploadLayout.LEVEL_MIDDLE, layout.sizeLevel);
    }

    @Test
    public void uploadSendsOnceAndCachesTheFileUnderItsId() throws Exception {
        // Uploading with no image chosen only toasts a prompt.
        layout.uploadButton.performClick();
        assertEquals("请选择上传的图片（图片源按钮）", ShadowToast.getTextOfLatestToast());
        choose(host, layout, 800, 600);
        File temp = layout.imageFile;
        // Two quick taps must start a single upload. The toast count of 2 is the prompt plus one
        // success message.
        layout.uploadButton.performClick();
        layout.uploadButton.performClick();
        waitFor(() -> result[0] != null);
        assertTrue(result[0].matches("true:[0-9]+"));
        // After success the scaled temp file is removed and the image is kept in img_cache under
        // its new id.
        assertFalse(temp.exists());
        assertTrue(new File(FileUtils.getDir(host, "img_cache"), layout.imgId + ".jpg").length() > 0);
        assertEquals("图片上传成功,图片ID：" + layout.imgId, ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void failedOrUnreadableReplyReportsFailure() throws Exception {
        choose(host, layout, 100, 100);
        // The reply/sub path answers with an error message, so the listener gets false with a null
        // id and the toast appends the server's reason.
        layout.uploadUrl = server.getBaseUrl() + "reply/sub";
        layout.uploadButton.performClick();
        waitFor(() -> result[0] != null);
        assertEquals("false:null", result[0]);
        assertEquals("图片上传失败！原因：回复不存在或已被删除", ShadowToast.getTextOfLatestToast());
        result[0] = null;
        // With the server stopped no answer can be read, and the toast has no reason after the
        // failure text.
        server.stop();
        layout.uploadButton.performClick();
        waitFor(() -> result[0] != null);
        assertEquals("图片上传失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetTapOpensTheDialogAndSuccessReachesItsListenerAndClosesIt() throws Exception {
        ImageUploadWidget widget = new ImageUploadWidget(host);
        // refresh must create the layout before the widget has been tapped.
        widget.refresh();
        assertNotNull(widget.getImgUploadLayout());
        widget.setInitInfo(host);
        String[] imgId = new String[1];
        widget.setListener((success, message, id) -> imgId[0] = id);
        widget.performClick();
        ImageUploadLayout widgetLayout = widget.getImgUploadLayout();
        waitFor(widgetLayout::isAttachedToWindow);
        // Tapping shows the dialog and points the layout at the comm_up_img_url address.
        assertEquals(UrlApi.getUrl(host, R.string.comm_up_img_url), widgetLayout.uploadUrl);

        // A failed result must leave the dialog open; only a successful upload closes it.
        widgetLayout.uploadListener.onResult(false, "原因：x", null);
        assertTrue(widget.dialog.isShowing());
        choose(host, widgetLayout, 300, 200);
        widgetLayout.uploadButton.performClick();
        waitFor(() -> imgId[0] != null);
        assertFalse(widget.dialog.isShowing());
    }
}
