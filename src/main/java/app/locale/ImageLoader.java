package app.locale;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvavik.fog2.R;

/**
 * Loads pictures into image views through Glide.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads an avatar from a URL or a file path. While it loads, and when it cannot be loaded,
     * the default avatar for sex shows: 1 man, 2 woman, any other value none.
     */
    public void load(Context context, String urlOrPath, int sex, ImageView imageView) {
        int avatar = defaultAvatar(sex);
        if (avatar == 0) {
            Glide.with(context).load(urlOrPath).into(imageView);
        } else {
            Glide.with(context).load(urlOrPath).placeholder(avatar).error(avatar).into(imageView);
        }
    }

    public void load(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    private static int defaultAvatar(int sex) {
        if (sex == 1) {
            return R.mipmap.patient_icon_man;
        } else if (sex == 2) {
            return R.mipmap.patient_icon_woman;
        }
        return 0;
    }
}
