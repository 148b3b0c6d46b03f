/*
 * Draws a vertical column of index titles. On touch it maps the finger's Y to one title, shows
 * that title in an optional hint TextView and scrolls an attached LinearLayoutManager to the first
 * item carrying that tag. Items passed to setItems are processed in place by an
 * IndexBarDataHelper, a PinyinIndexProcessor by default, which fills pinyin and tags and, in
 * custom-index mode, builds the title list. onSizeChanged and processItems feed updateItemHeight,
 * whose per-title slot height both onDraw and onTouchEvent use. setCustomIndex, setPinyinEnabled
 * and setProcessor belong before setItems.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import co.valsarex.land.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import im.model.PinyinIndexItem;
import app.main.base.res.IndexBarStyleable;

public class IndexBar extends View {

    private static final String TAG = IndexBar.class.getSimpleName();

    /**
     * Default titles are the 26 letters followed by "#", the tag PinyinIndexProcessor gives items
     * whose pinyin does not start with A-Z.
     */
    public static String[] indexLabels = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M","N", "O", "P","Q", "R", "S","T", "U", "V","W","X","Y","Z","#"};

    private int width, height;// 控件宽高
    private List<String> indexTitles;// 索引标题显示列表
    /**
     * Added to a matched item's index so the scroll position skips this many rows placed before
     * the items.
     */
    private int headerCount = 0;// 处理头部原有的数据
    private Paint textPaint;// 索引文字Paint
    private boolean customIndex;// 自定义索引标签内容和长度
    private boolean pinyinEnabled;// 拼音匹配
    private int backgroundColor;// 索引字母栏背景颜色
    private int itemHeight;// 每个item高度
    private TextView hintView;// 索引提示View
    private IndexListener listener;// 索引选中事件监听
    private IndexBarDataHelper processor;// 数据处理器
    private List<? extends PinyinIndexItem> items;// 数据集合
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Splits the height inside padding evenly; e.g. 560 px with 10 px top and bottom padding over
     * 27 titles gives 540 / 27 = 20 px. The title list must not be empty, since its size is the
     * divisor.
     */
    private void updateItemHeight() {
        itemHeight = (height - getPaddingTop() - getPaddingBottom()) / indexTitles.size();
    }

    /**
     * Linear scan returning headerCount plus the index of the first item whose tag equals the
     * target, or -1 for no items, an empty target or no match.
     */
    private int findPosition(String target) {
        if (items == null || items.isEmpty()) {
            return -1;
        }

        if (TextUtils.isEmpty(target)) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            String index = items.get(i).getBaseIndexTag();
            if (target.equals(index)) {
                return getHeaderCount() + i;
            }
        }
        return -1;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Text size defaults to 12 sp in pixels and the pressed background to black; only
        // attributes present in the TypedArray override them.
        int defaultPaintSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        backgroundColor = Color.BLACK;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, IndexBarStyleable.IndexBar, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.IndexBar_indexBarTextSize) {
                defaultPaintSize = typedArray.getDimensionPixelSize(attr, defaultPaintSize);
            } else if (attr == R.styleable.IndexBar_indexBarPressBackground) {
                backgroundColor = typedArray.getColor(attr, backgroundColor);
            }
        }
        typedArray.recycle();
        // customIndex is still false during construction, so the bar starts with the fixed labels.
        initIndexTitles();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(defaultPaintSize);
        textPaint.setColor(Color.GRAY);
        // The default listener shows the chosen title and scrolls its first item to the top, then
        // hides the hint on release; setListener replaces all of it.
        setListener(new IndexListener() {

            @Override
            public void onIndexSelected(int index, String name) {
                if (getHintView(IndexBar.this) != null) {
                    getHintView(IndexBar.this).setVisibility(View.VISIBLE);
                    getHintView(IndexBar.this).setText(name);
                }

                LinearLayoutManager linearManager = getLayoutManager(IndexBar.this);
                if (linearManager != null) {
                    int position = locatePosition(IndexBar.this, name);
                    // -1 means no item carries this tag, so the list stays where it is.
                    if (position != -1) {
                        linearManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }

            @Override
            public void onTouchReleased() {
                if (getHintView(IndexBar.this) != null) {
                    getHintView(IndexBar.this).setVisibility(View.GONE);
                }
            }
        });
        processor = new PinyinIndexProcessor();

    }

    private void initIndexTitles() {
        // Custom mode needs a growable list for addIndexTitles; Arrays.asList gives a fixed-size
        // view of the shared label array.
        indexTitles = customIndex ? new ArrayList<String>() : Arrays.asList(indexLabels);
    }

    /**
     * A null or empty list returns early, leaving titles and item height as they were.
     */
    private void processItems() {
        if (items == null || items.isEmpty()) {
            return;
        }

        // With pinyinEnabled false the helper converts, tags and sorts the list in place; with it
        // true the items are converted and tagged but keep their order.
        if (!pinyinEnabled) {
            processor.sortByPinyin(items);
        } else {
            processor.convertToPinyin(items);
            processor.fillIndexTags(items);
        }

        if (customIndex) {
            // 自定义索引标签, 更新标签集合对应的索引标题数据显示(indexTitles)
            processor.addIndexTitles(items, indexTitles);
            // 用新的索引每个item高度(indexTitles增大, 每个item的高度会变小)
            updateItemHeight();
        }
    }

    private void doNothing() {
        // do nothing
    }

    public IndexBarDataHelper getProcessor() {
        return processor;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public IndexListener getListener() {
        return listener;
    }

    public boolean isPinyinEnabled() {
        return pinyinEnabled;
    }

    public IndexBar setProcessor(IndexBarDataHelper processor) {
        this.processor = processor;
        return this;
    }

    public IndexBar setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop();
        for (int i = 0; i < indexTitles.size(); i++) {
            String indexTitle = indexTitles.get(i);

            // ascent为负值，descent正值，font实际大小即为descent - ascent，
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // 计算baseline距每个item中央位置的距离
            int baseLineOffset = (int) ((itemHeight - fontMetrics.bottom - fontMetrics.top) / 2);

            // Baseline centres the text box in slot i; e.g. itemHeight 20 with font top -11 and
            // bottom 3 gives offset (20 - 3 + 11) / 2 = 14, so slot 2 with 10 px padding draws at
            // 40 + 10 + 14 = 64.
            canvas.drawText(indexTitle, width / 2 - textPaint.measureText(indexTitle) / 2, itemHeight * i + paddingTop + baseLineOffset, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Rect rect = new Rect();
        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < indexTitles.size(); i++) {
            String indexTitle = indexTitles.get(i);
            textPaint.getTextBounds(indexTitle, 0, indexTitle.length(), rect);
            maxWidth = Math.max(rect.width(), maxWidth);
            maxHeight = Math.max(rect.height(), maxHeight);
        }
        // Desired size is the widest title by the tallest title times the count, e.g. 27 titles at
        // most 12 px tall ask for 324 px; AT_MOST caps it, EXACTLY replaces it, UNSPECIFIED keeps
        // it.
        int newWidth = maxWidth;
        int newHeight = maxHeight * indexTitles.size();

        if (widthMode == MeasureSpec.AT_MOST) {
            newWidth = Math.min(newWidth, widthSize);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            newWidth = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            newHeight = Math.min(newHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            newHeight = heightSize;
        }

        setMeasuredDimension(newWidth, newHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // An empty custom title list leaves itemHeight as it was, avoiding a division by zero;
        // processItems recomputes it once titles exist.
        if (indexTitles == null || indexTitles.isEmpty()) {
            return;
        }
        updateItemHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN has no break: it sets the pressed background, then falls into the MOVE
            // branch so a touch selects at once.
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(backgroundColor);
            case MotionEvent.ACTION_MOVE:
                // Slot under the finger, e.g. y 75 with 10 px padding and itemHeight 20 gives 65 /
                // 20 = 3, the fourth title; touches beyond either end clamp to the first or last
                // title.
                int position = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                if (position < 0) {
                    position = 0;
                } else if (position >= indexTitles.size()) {
                    position = indexTitles.size() -1;
                }

                // With an empty title list the clamp leaves 0 or -1, both rejected here, so no
                // selection is reported.
                if (listener != null && position > -1 && position < indexTitles.size()) {
                    listener.onIndexSelected(position, indexTitles.get(position));
                }
                return true;
            // UP and every other action, including CANCEL, restore a transparent background and
            // report the release.
            case MotionEvent.ACTION_UP:
            default:
                setBackgroundResource(android.R.color.transparent);
                if (listener != null) {
                    listener.onTouchReleased();
                }
                return true;
        }
    }

    public IndexBar setCustomIndex(boolean customIndex) {
        this.customIndex = customIndex;
        initIndexTitles();
        return this;
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    public IndexBar setHintView(TextView hintView) {
        this.hintView = hintView;
        return this;
    }

    /**
     * The helper may rewrite each item's pinyin and tag and reorder the caller's list.
     */
    public IndexBar setItems(List<? extends PinyinIndexItem> items) {
        this.items = items;
        processItems();
        return this;
    }

    public IndexBar setPinyinEnabled(boolean pinyinEnabled) {
        this.pinyinEnabled = pinyinEnabled;
        return this;
    }

    public static TextView getHintView(IndexBar indexBar) {
        return indexBar.hintView;
    }

    public static LinearLayoutManager getLayoutManager(IndexBar indexBar) {
        return indexBar.layoutManager;
    }

    public static int locatePosition(IndexBar indexBar, String name) {
        return indexBar.findPosition(name);
    }

    /**
     * onIndexSelected fires on each down and move with the clamped slot and its title;
     * onTouchReleased fires on up and any other action.
     */
    public interface IndexListener {
        void onIndexSelected(int position, String name);
        void onTouchReleased();
    }
}
