/*
 * Checks that BaseActivity's title bar, filled in a subclass's initData, shows the title in the
 * accent colour, a back arrow that finishes the screen, and a text action whose click reaches its
 * callback.
 */
package com.lanvavik.fog.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTitleBarTest {

    /**
     * A minimal BaseActivity subclass: initData sets the title, the back button and one text
     * action that records its clicks in actions. The layout is a platform one, so the title bar
     * itself comes from BaseActivity.
     */
    public static class TitledActivity extends BaseActivity {
        final List<String> actions = new ArrayList<>();

        @Override
        protected void initData(Bundle savedInstanceState) {
            mTitleBar.setTitle(R.string.app_name);
            initLeftBackButton();
            mTitleBar.addAction(new TitleBar.TextAction("Forgot?") {
                @Override
                public void performAction(View view) {
                    actions.add("forgot");
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void titleBarShowsTitleColourBackArrowAndTextAction() {
        TitledActivity activity = Robolectric.setupActivity(TitledActivity.class);
        // The bar's children in order: 0 is the back image, 1 the title, and 2 the action
        // container, whose first child is the text action.
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        ImageView back = (ImageView) bar.getChildAt(0);
        TextView title = (TextView) bar.getChildAt(1);
        TextView action = (TextView) ((ViewGroup) bar.getChildAt(2)).getChildAt(0);

        // Fog is app_name as set by the subclass. The colour comes from the bar, since the
        // subclass never sets one.
        assertEquals("Fog", title.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), title.getCurrentTextColor());
        assertEquals("Forgot?", action.getText().toString());
        action.performClick();
        assertEquals(List.of("forgot"), activity.actions);

        assertTrue(back.getDrawable() != null);
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
