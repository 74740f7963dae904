/*
 * Launches the system camera or content picker once per request and keeps the camera's target URI
 * across recreation. It then passes the result to the ImagePicker instance through deliverUri or
 * deliverUris before finishing. A saved state means the launch already happened, so onCreate then
 * only restores the URI.
 */
package com.lanvavik.fog.utils.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible screen that ImagePicker starts: it opens the camera or the gallery (extra
 * "image_source", the ImageSource ordinal) and hands the picked image back to ImagePicker.
 */
public class HiddenActivity extends Activity {

    /**
     * Request code of the single launch; onActivityResult ignores any other.
     */
    private static final int REQUEST_PICK = 1;
    private static final String KEY_PHOTO_URI = "photo_uri";

    // Where the camera writes its photo
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The picker is already open; its result comes to this new instance.
            photoUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
            return;
        }
        Intent intent;
        // A missing extra counts as gallery.
        if (getIntent().getIntExtra("image_source", ImageSource.GALLERY.ordinal()) == ImageSource.CAMERA.ordinal()) {
            // Creates an empty image entry in shared storage for the camera to write to, so the
            // picture's location is known here even when the camera returns no data.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("allow_multiple_images", false));
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PHOTO_URI, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            ImagePicker picker = ImagePicker.getInstance(this);
            // Non-null only after the camera branch, so it tells the two sources apart.
            if (photoUri != null) {
                picker.deliverUri(photoUri);
            } else if (getIntent().getBooleanExtra("allow_multiple_images", false)) {
                List<Uri> uris = new ArrayList<>();
                // Several picks come as ClipData, while a single pick may come only through
                // getData, so both are read.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                picker.deliverUris(uris);
            } else if (data != null && data.getData() != null) {
                picker.deliverUri(data.getData());
            }
        }
        // Runs for cancels and other request codes too, so the invisible screen never stays open;
        // a cancel delivers nothing.
        finish();
    }
}
