/*
 * Shows its text as a looping reveal, one character fading in after another. The constructor
 * snapshots the text and works out each character's share of a 0–100 progress range. onLayout
 * empties the real text and starts an endless animator whose listener stores progress and
 * invalidates. onDraw then paints the finished prefix opaque and the next character with partial
 * alpha, while onDetachedFromWindow stops the animator.
 */
package com.dallalin.secvpn.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.Intrinsics;

public final class GraduallyTextView extends AppCompatEditText {
    public ValueAnimator animator;
    /**
     * Current animator value in 0–100, written by the update listener and read by onDraw.
     */
    public float progress = 0;
    /**
     * Progress span per character; for a four-character text it is 100 / 4 = 25.
     */
    public final float singleDuration;
    public final long duration = 2000;
    /**
     * Kept because onLayout empties the view's own text before the animation is drawn.
     */
    public final String orgText;
    public Paint paint;
    /**
     * Full text width, used to centre the drawing horizontally.
     */
    public final float textWidth;
    public final int textLength;

    public GraduallyTextView(@NonNull Context context, @NonNull AttributeSet attr) {
        super(context, attr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attr, "attr");
        // These calls make the view display-only, with no cursor, focus, input or background.
        setCursorVisible(false);
        setFocusable(false);
        setEnabled(false);
        setBackground(null);
        setFocusableInTouchMode(false);
        setMinWidth(getWidth());
        orgText = String.valueOf(getText());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        Intrinsics.checkNotNull(getText());
        singleDuration = 100f / getText().length();
        textWidth = paint.measureText(orgText.toString());
        Intrinsics.checkNotNull(getText());
        textLength = getText().length();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            // Stops the endlessly repeating animator once the view leaves the window.
            valueAnimator.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != canvas) {
            paint.setAlpha(255);
            // characters already fully revealed
            if (progress >= singleDuration) {
                // Draws the first progress / singleDuration characters opaque; with progress 60
                // and singleDuration 25 that is 2 characters.
                canvas.drawText(orgText, 0, (int) (progress / singleDuration),
                        (getWidth() - textWidth)/2, (float) getHeight() / 2 + 10, paint);
            }
            // the character currently fading in
            paint.setAlpha((int) (progress % singleDuration / singleDuration * 255));
            int index = (int) (progress / singleDuration);
            float startX = (getWidth() - textWidth)/2;
            // Needed because progress 100 yields index textLength, one past the last character.
            if (index < textLength) {
                // Placed right after the prefix: the centred start plus the width of the first
                // index characters.
                canvas.drawText(String.valueOf(orgText.charAt(index)),
                        0, 1,
                        startX + getPaint().measureText(orgText.subSequence(0, index).toString()),
                        (float) getHeight() / 2 + 10, paint);
            }
        }
    }

    /**
     * Each layout pass restarts the animation from 0 and empties the text, so super.onDraw draws
     * nothing and only the custom drawing shows. The text is emptied only while it holds
     * something, since setting it again would ask for another layout pass.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cancels any earlier animator so two listeners never write progress at once.
        if (animator != null) {
            animator.cancel();
        }
        if (getText() != null && getText().length() > 0) {
            setText("");
        }
        // One cycle takes duration milliseconds and restarts forever until cancelled.
        animator = ValueAnimator.ofFloat(0, 100).setDuration(duration);
        Intrinsics.checkNotNull(animator);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        Intrinsics.checkNotNull(animator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        Intrinsics.checkNotNull(animator);
        animator.setRepeatMode(ValueAnimator.RESTART);
        Intrinsics.checkNotNull(animator);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        Intrinsics.checkNotNull(animator);
        animator.start();
    }

    public final void setPaint(@NonNull Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }

    public final ValueAnimator getAnimator() {
        return animator;
    }

    public final Paint getDrawPaint() {
        return paint;
    }

    public final void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }
}
