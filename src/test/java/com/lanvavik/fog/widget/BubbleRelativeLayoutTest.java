/*
 * Checks how BubbleRelativeLayout draws. Built from explicit attributes, it must take its padding
 * from the bubble padding attributes and draw a path with the given colour and stroke width, whose
 * bounds follow the arrow and padding values. Built plainly inside a FrameLayout, it must still
 * draw its two paths when the parent draws. The drawn output is read back from the canvas shadow's
 * record of draw calls, not from pixels.
 */
package com.lanvavik.fog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvavik.fog2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class BubbleRelativeLayoutTest {

    @Test
    public void drawsTheBubbleWithItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bubbleArrowHeight, "30px")
                .addAttribute(R.attr.bubbleArrowMargin, "6px")
                .addAttribute(R.attr.bubblePaddingBottom, "21px")
                .addAttribute(R.attr.bubblePaddingLeft, "22px")
                .addAttribute(R.attr.bubblePaddingRight, "23px")
                .addAttribute(R.attr.bubblePaddingTop, "24px")
                .addAttribute(R.attr.bubbleColor, "#FF00AA00")
                .addAttribute(R.attr.bubbleStrokeWidth, "4")
                .build();
        // The bubble paddings become the view's own padding: left 22 from bubblePaddingLeft and
        // top 24 from bubblePaddingTop.
        BubbleRelativeLayout bubble = new BubbleRelativeLayout(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(22, bubble.getPaddingLeft());
        assertEquals(24, bubble.getPaddingTop());

        bubble.layout(0, 0, 200, 120);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        bubble.draw(canvas);

        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        // The first recorded path is the fill; #FF00AA00 is opaque rgb(0, 0xAA, 0).
        Paint fill = drawn.getDrawnPathPaint(0);
        assertEquals(Color.rgb(0, 0xAA, 0), fill.getColor());
        assertEquals(4f, fill.getStrokeWidth(), 0f);
        // Rounded rect inside the padding, arrow tip at the left edge, 36 px down (height + margin)
        RectF bounds = new RectF();
        drawn.getDrawnPath(0).computeBounds(bounds, true);
        // With a 200 x 120 layout and right and bottom padding of 23 and 21 px, the expected
        // bounds are left 0, top 16, right 177 and bottom 99.
        assertEquals(new RectF(0, 36 - 20, 200 - 23, 120 - 21), bounds);
    }

    @Test
    public void drawsTheBubbleInsideItsParent() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BubbleRelativeLayout bubble = new BubbleRelativeLayout(RuntimeEnvironment.getApplication());
        parent.addView(bubble);
        // Measured at exactly 200 x 120; the bubble, added with FrameLayout's default match-parent
        // params, gets the same size before drawing.
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 120);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        parent.draw(canvas);
        // drawn as the parent draws its children: the bubble's two paths, fill and border
        assertTrue(((ShadowLegacyCanvas) shadowOf(canvas)).getDescription().endsWith("Path []\nPath []"));
    }
}
