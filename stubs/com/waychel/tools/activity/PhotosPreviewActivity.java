// Stand-in for the tools library's photo preview: shows the photos_data items from
// chosen_position; a tap shows the next one.
package com.waychel.tools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.waychel.tools.bitmap.ImageLoader;
import com.waychel.tools.entity.ImageItem;

import java.util.List;

public class PhotosPreviewActivity extends Activity implements View.OnClickListener {
    List<ImageItem> photos;
    int position;
    ImageView photoView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = (List<ImageItem>) getIntent().getSerializableExtra("photos_data");
        photoView = new ImageView(this);
        photoView.setOnClickListener(this);
        setContentView(photoView);
        show(getIntent().getIntExtra("chosen_position", 0));
    }

    void show(int index) {
        position = index;
        new ImageLoader(this).display(photoView, photos.get(index).getOrigin_path());
    }

    @Override
    public void onClick(View v) {
        show((position + 1) % photos.size());
    }
}
