/*
 * Inherits the album click behaviour unchanged, so a cloud tap opens the image picker.
 */
package selnotia.widget;

/**
 * The cloud gallery belongs to the larger program; here it picks from the album.
 */
class CloudClickListener extends AlbumClickListener {
    CloudClickListener(ImageUploadLayout layout) {
        super(layout);
    }
}
