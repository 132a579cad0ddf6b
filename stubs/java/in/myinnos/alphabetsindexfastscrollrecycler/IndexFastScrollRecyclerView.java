/*
 * Stand-in for the alphabet fast-scroll list of the third-party "alphabetsindexfastscrollrecycler"
 * library, which no registry here serves. A RecyclerView that draws an index bar from its adapter's
 * SectionIndexer and, on a touch of the bar, scrolls to the touched section. It holds only the
 * members the app calls, taking the types the app passes; written from those callers.
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private int indexTextSize = 12;          // sp
    private int indexBarWidth = dp(20);      // px
    private float indexBarMargin = dp(4);    // px
    private int indexBarCornerRadius = 5;    // dp
    private float indexBarAlpha = 0.6f;
    private int indexBarColor = Color.BLACK;
    private int indexBarTextColor = Color.WHITE;
    private boolean indexBarVisible = true;
    private boolean strokeVisible = false;
    private int strokeWidth = 2;             // dp
    private int strokeColor = Color.BLACK;
    private int highlightTextColor = Color.BLUE;
    private boolean highlightVisible = false;
    private int previewPadding = 5;          // dp
    private int previewTextSize = 50;        // sp
    private int previewColor = Color.BLACK;
    private int previewTextColor = Color.WHITE;
    private float previewAlpha = 0.4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Object[] sections;
    private int currentSection = -1;
    private boolean touching;

    /** Sections are read again from the adapter after its data changes. */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            sections = null;
            invalidate();
        }
    };

    /**
     * The attribute set reaches only RecyclerView here; the index-bar attributes that the library
     * reads from layout XML are not read, so only the setters below change the bar's look.
     */
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexTextSize(int sp) { indexTextSize = sp; invalidate(); }
    public void setIndexbarWidth(int px) { indexBarWidth = px; invalidate(); }
    public void setIndexbarMargin(float px) { indexBarMargin = px; invalidate(); }
    public void setIndexBarCornerRadius(int dp) { indexBarCornerRadius = dp; invalidate(); }
    public void setIndexBarTransparentValue(float alpha) { indexBarAlpha = alpha; invalidate(); }
    public void setIndexBarColor(String color) { indexBarColor = Color.parseColor(color); invalidate(); }
    public void setIndexBarTextColor(String color) { indexBarTextColor = Color.parseColor(color); invalidate(); }
    public void setIndexBarVisibility(boolean visible) { indexBarVisible = visible; invalidate(); }
    public void setIndexBarStrokeVisibility(boolean visible) { strokeVisible = visible; invalidate(); }
    public void setIndexBarStrokeWidth(int dp) { strokeWidth = dp; invalidate(); }
    public void setIndexBarStrokeColor(String color) { strokeColor = Color.parseColor(color); invalidate(); }
    public void setIndexbarHighLightTextColor(String color) { highlightTextColor = Color.parseColor(color); invalidate(); }
    public void setIndexBarHighLightTextVisibility(boolean visible) { highlightVisible = visible; invalidate(); }
    public void setPreviewPadding(int dp) { previewPadding = dp; invalidate(); }
    public void setPreviewTextSize(int sp) { previewTextSize = sp; invalidate(); }
    public void setPreviewColor(String color) { previewColor = Color.parseColor(color); invalidate(); }
    public void setPreviewTextColor(String color) { previewTextColor = Color.parseColor(color); invalidate(); }
    public void setPreviewTransparentValue(float alpha) { previewAlpha = alpha; invalidate(); }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        sections = null;
        currentSection = -1;
    }

    private Object[] sections() {
        if (sections == null && getAdapter() instanceof SectionIndexer) {
            sections = ((SectionIndexer) getAdapter()).getSections();
        }
        return sections;
    }

    private RectF indexBar() {
        float right = getWidth() - indexBarMargin;
        return new RectF(right - indexBarWidth, indexBarMargin, right, getHeight() - indexBarMargin);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] s = sections();
        if (!indexBarVisible || s == null || s.length == 0) {
            return;
        }
        RectF bar = indexBar();
        float radius = dp(indexBarCornerRadius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indexBarColor);
        paint.setAlpha((int) (255 * indexBarAlpha));
        canvas.drawRoundRect(bar, radius, radius, paint);
        if (strokeVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(strokeWidth));
            paint.setColor(strokeColor);
            canvas.drawRoundRect(bar, radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(indexTextSize));
        float step = bar.height() / s.length;
        for (int i = 0; i < s.length; i++) {
            paint.setColor(highlightVisible && i == currentSection ? highlightTextColor : indexBarTextColor);
            canvas.drawText(String.valueOf(s[i]), bar.centerX(), bar.top + step * i + (step + paint.getTextSize()) / 2 - paint.descent() / 2, paint);
        }
        if (touching && currentSection >= 0 && currentSection < s.length) {
            // The touched section's letter, large, in a box in the middle of the list.
            paint.setTextSize(sp(previewTextSize));
            float half = paint.getTextSize() / 2 + dp(previewPadding);
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            paint.setColor(previewColor);
            paint.setAlpha((int) (255 * previewAlpha));
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
            paint.setColor(previewTextColor);
            canvas.drawText(String.valueOf(s[currentSection]), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    private boolean onIndexBar(MotionEvent event) {
        Object[] s = sections();
        return indexBarVisible && s != null && s.length > 0 && indexBar().contains(event.getX(), event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onIndexBar(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onIndexBar(event)) {
                    break;
                }
                touching = true;
                scrollToSectionAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    scrollToSectionAt(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    touching = false;
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToSectionAt(float y) {
        Object[] s = sections();
        RectF bar = indexBar();
        int section = (int) ((y - bar.top) / bar.height() * s.length);
        currentSection = Math.max(0, Math.min(s.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(currentSection);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        invalidate();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
