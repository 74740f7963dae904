/*
 * RelativeLayout that draws a translucent speech-bubble background behind its children: a rounded
 * rectangle inset by the bubble padding, joined with a triangular arrow on one edge.
 * applyAttributes reads sizes and colour from XML into the static fields, sets up a shadowed fill
 * paint and a white border paint, and builds the arrow shape once at the origin. Each onDraw
 * rebuilds the outline, moves the arrow onto the chosen edge with createArrowMatrix, fills it,
 * then redraws it slightly shrunk with the border paint. Configuration changes are forwarded to an
 * optional listener.
 */
package com.lanvavik.fog.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.lanvavik.fog2.R;

public class BubbleRelativeLayout extends RelativeLayout {
    /**
     * Pixel defaults, held in static fields that applyAttributes overwrites whenever a layout
     * supplies attributes.
     */
    public static int arrowHeight = 30;
    public static int bubblePaddingLeft = 30;
    public static int bubblePaddingRight = 30;
    public static int bubblePaddingTop = 30;
    public static int bubblePaddingBottom = 30;
    public static int arrowMargin = 30;
    public static float strokeWidth = 2.0F;
    public static float cornerRadius = 8.0F;
    public static int bubbleColor = Color.argb(100, 0, 0, 0);
    /**
     * Closest the arrow may sit to either end of its edge: arrow height plus margin, which is 60
     * px with the defaults. It is recomputed in applyAttributes after both values are read.
     */
    public static float minArrowOffset = (float) (arrowHeight + arrowMargin);

    public enum ArrowSide {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
        NONE
    }

    private Paint borderPaint = null;
    private final Path bubblePath = new Path();
    private final Path arrowPath = new Path();
    private final Paint fillPaint = new Paint(Paint.DITHER_FLAG);
    private OnBubbleLayoutChangeListener layoutChangeListener = null;
    /**
     * Preferred arrow distance from the start of its edge. createArrowMatrix raises it to at least
     * minArrowOffset, so with the defaults the arrow sits 60 px in.
     */
    private float arrowRatio = 0.75f;
    /**
     * Edge that carries the arrow. Any value other than TOP, RIGHT or BOTTOM, including NONE,
     * takes the left-edge branch of createArrowMatrix.
     */
    private ArrowSide arrowSide = ArrowSide.LEFT;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                arrowHeight = typedArray.getDimensionPixelSize(R.styleable.bubble_bubbleArrowHeight, arrowHeight);
                // When absent from XML, each padding falls back to the arrowHeight just read, not
                // to its own default.
                bubblePaddingLeft = typedArray.getDimensionPixelSize(R.styleable.bubble_bubblePaddingLeft, arrowHeight);
                bubblePaddingRight = typedArray.getDimensionPixelSize(R.styleable.bubble_bubblePaddingRight, arrowHeight);
                bubblePaddingTop = typedArray.getDimensionPixelSize(R.styleable.bubble_bubblePaddingTop, arrowHeight);
                bubblePaddingBottom = typedArray.getDimensionPixelSize(R.styleable.bubble_bubblePaddingBottom, arrowHeight);
                bubbleColor = typedArray.getInt(R.styleable.bubble_bubbleColor, bubbleColor);
                arrowMargin = typedArray.getDimensionPixelSize(R.styleable.bubble_bubbleArrowMargin, arrowMargin);
                minArrowOffset = arrowHeight + arrowMargin;
                strokeWidth = typedArray.getFloat(R.styleable.bubble_bubbleStrokeWidth, strokeWidth);
                cornerRadius = typedArray.getFloat(R.styleable.bubble_bubbleCornerRadius, cornerRadius);
            } finally {
                // A TypedArray must be recycled after use; the finally block does this even if a
                // lookup throws.
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
        fillPaint.setColor(bubbleColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        // CornerPathEffect rounds every join of the drawn path, including where the arrow meets
        // the rectangle, using the same radius as the rectangle corners.
        fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A software layer is used because setShadowLayer on shapes is not rendered with
            // hardware acceleration on older platform versions.
            setLayerType(LAYER_TYPE_SOFTWARE, fillPaint);
        }
        // The copy is taken before the shadow is added, so the border paint keeps the fill's style
        // and path effect but has no shadow.
        borderPaint = new Paint(fillPaint);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.light_blue_bg));
        // The shader replaces the colour set just above. Both gradient ends are white, so the
        // border draws plain white.
        Shader shader = new LinearGradient(100, 0, 100, 200, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP);
        borderPaint.setShader(shader);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // This second call replaces the layer paint from the first; the layer stays software
            // either way.
            setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        }
        fillPaint.setShadowLayer(2.0f, 2.0f, 5.0f, bubbleColor);
        // Called only here, so arrowPath holds a single triangle. A second call would append
        // another, because the path is never reset.
        buildArrowPath();
        // Children are laid out inside the same insets onDraw uses for the bubble rectangle, so
        // content sits inside the bubble.
        setPadding(bubblePaddingLeft, bubblePaddingTop, bubblePaddingRight, bubblePaddingBottom);
        // ViewGroups skip onDraw by default; this enables it.
        setWillNotDraw(false);
    }

    /**
     * Turns the arrow template (tip at the origin, base toward +x) to face the chosen edge and
     * moves the tip onto that edge. The position along the edge is clamped to keep minArrowOffset
     * from both ends. On the left edge with defaults, a 200 px tall view gives dy = min(60, 200 -
     * 60) = 60, and a 100 px tall view gives min(60, 40) = 40.
     */
    private Matrix createArrowMatrix(float width, float height) {
        float dx = 0;
        float dy = 0;
        float arrowOffset = Math.max(arrowRatio, minArrowOffset);
        Matrix matrix = new Matrix();
        switch (arrowSide) {
            case RIGHT:
                dx = width;
                dy = Math.min(arrowOffset, height - minArrowOffset);
                // Rotation comes before translation, so the triangle turns about its tip at the
                // origin.
                matrix.postRotate(180);
                break;
            case BOTTOM:
                dx = Math.min(arrowOffset, width - minArrowOffset);
                dy = height;
                matrix.postRotate(270);
                break;
            case TOP:
                dx = Math.min(arrowOffset, width - minArrowOffset);
                matrix.postRotate(90);
                break;
            default:
                // arrow on the left edge
                dy = Math.min(arrowOffset, height - minArrowOffset);
                break;
        }
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    /**
     * Triangle with its tip at the origin and its base 1.5 × arrowHeight to the right, spanning ±
     * arrowHeight / 1.5. With the default 30, the base is at x = 45 from y = -20 to 20, which is
     * 15 px inside the rectangle at the default 30 px padding.
     */
    private void buildArrowPath() {
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowHeight * 1.5f, -arrowHeight / 1.5f);
        arrowPath.lineTo(arrowHeight * 1.5f, arrowHeight / 1.5f);
        arrowPath.close();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutChangeListener != null) {
            layoutChangeListener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas size is taken as the view size, and the bubble outline is rebuilt from
        // scratch on every draw.
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        // rewind clears the previous frame's shapes but keeps the path's allocated storage.
        bubblePath.rewind();
        RectF bubbleRect = new RectF(bubblePaddingLeft, bubblePaddingTop, width - bubblePaddingRight, height - bubblePaddingBottom);
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CW);
        bubblePath.addPath(arrowPath, createArrowMatrix(width, height));
        canvas.drawPath(bubblePath, fillPaint);
        // Shrinks the outline about the centre by strokeWidth in total. Width 300 and stroke 2
        // give a scale of 298 / 300. The white copy covers all but a thin rim of the filled shape,
        // which shows as the outline along with the shadow.
        float scaleX = (width - strokeWidth) / width;
        float scaleY = (height - strokeWidth) / height;
        // save and restore confine the scale to the border draw, so children drawn afterwards are
        // not scaled.
        canvas.save();
        canvas.scale(scaleX, scaleY, width / 2, height / 2);
        canvas.drawPath(bubblePath, borderPaint);
        canvas.restore();
    }

    public void setBubbleLayoutChangeListener(OnBubbleLayoutChangeListener bubbleLayoutChangeListener) {
        layoutChangeListener = bubbleLayoutChangeListener;
    }

    public interface OnBubbleLayoutChangeListener {
        void onConfigurationChanged(Configuration newConfigration);
    }
}
