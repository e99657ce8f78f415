/*
 * Wraps the layout's handleUploadResponse in a Runnable so the call can be posted to a Handler and
 * run there.
 */
package selnotia.widget;

class RefreshRunnable implements Runnable {
    final ImageUploadLayout layout;

    RefreshRunnable(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.handleUploadResponse();
    }
}
