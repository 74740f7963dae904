/*
 * Picks an image through HiddenActivity and returns the result as an RxJava stream. A single
 * lazily created instance holds the pending subjects. pickImage creates a new subject, starts
 * HiddenActivity with the source ordinal and a multiple-selection flag, and returns the subject. A
 * later deliverUri or deliverUris call emits once and then completes it.
 */
package com.lanvavik.fog.utils.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ImagePicker {

    private static ImagePicker instance;
    private Context context;

    private PublishSubject<Uri> uriSubject;
    private PublishSubject<List<Uri>> urisSubject;

    public static synchronized ImagePicker getInstance(final Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not keep an activity alive.
            instance = new ImagePicker(context.getApplicationContext());
        }

        return instance;
    }

    private ImagePicker(final Context context) {
        this.context = context;
    }

    //启动HiddenActivity
    private void startHiddenActivity(int source, boolean allowMultiples) {
        Intent intent = new Intent(context, HiddenActivity.class);
        // Required because a non-activity context starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("allow_multiple_images", allowMultiples);
        intent.putExtra("image_source", source);
        context.startActivity(intent);
    }


    void deliverUri(Uri uri) {
        if (uriSubject != null) {
            uriSubject.onNext(uri);
            uriSubject.onComplete();
        }
    }

    void deliverUris(List<Uri> uris) {
        if (urisSubject != null) {
            urisSubject.onNext(uris);
            urisSubject.onComplete();
        }
    }

    /**
     * 启动获取单张图片的Activity
     * @param imageSource  图片来源
     * @return 发出所选图片Uri的流
     */
    public Observable<Uri> pickImage(ImageSource imageSource) {
        // Each call replaces the previous subject, so an earlier pending pick no longer gets a
        // result.
        uriSubject = PublishSubject.create();
        startHiddenActivity(imageSource.ordinal(), false);
        return uriSubject;
    }
}
