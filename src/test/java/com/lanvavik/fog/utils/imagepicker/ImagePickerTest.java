/*
 * Checks the gallery path of ImagePicker. pickImage starts HiddenActivity, which asks for an image
 * with ACTION_GET_CONTENT. The test builds that activity from the recorded intent and returns a
 * content URI as its result. It expects the subscriber to get exactly that URI and the activity to
 * finish.
 */
package com.lanvavik.fog.utils.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void picksOneImageFromTheGallery() {
        Application app = RuntimeEnvironment.getApplication();
        List<Uri> picked = new ArrayList<>();
        // The subscription is in place before HiddenActivity is built, so the URI emitted when its
        // result arrives is caught.
        ImagePicker.getInstance(app).pickImage(ImageSource.GALLERY).subscribe(picked::add);

        Intent hidden = shadowOf(app).getNextStartedActivity();
        // Robolectric records started activities without launching them, so HiddenActivity is
        // built here from that intent.
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class, hidden).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));

        assertEquals(List.of(image), picked);
        assertTrue(activity.isFinishing());
    }
}
