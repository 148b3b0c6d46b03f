/*
 * Turns a horizontal scroll view into a swipe-to-reveal row. onLayout places the first ViewGroup
 * child's first two children side by side: a content view as wide as the scroll view and a hidden
 * view past its right edge. On release, onTouchEvent snaps scrollX to the hidden width (open) or 0
 * (closed), using isOpen and snapThreshold; collapse closes it from code.
 */
package app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class SnapHorizontalScrollView extends HorizontalScrollView {

    private boolean isOpen;// 侧滑项可见
    private int overflowWidth;// 隐藏项宽度(侧滑项宽度)
    private int snapThreshold;// 滑动临界区(展开和折叠临界区: 透露多少时自动展开, 隐藏多少时自动隐藏)

    public SnapHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SnapHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollView();
    }

    private void initScrollView() {
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // 不显示边缘越界效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void collapse() {
        isOpen = false;
        // Clears the flag first so the next release is judged as closed.
        smoothScrollTo(0, 0);
    }

    public void setSnapThreshold(int snapThreshold) {
        this.snapThreshold = snapThreshold;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int childCount = getChildCount();
        if (childCount == 0) {
            // child view not loaded
            return;
        }

        ViewGroup child = null;
        // 强制获取HorizontalScrollView孩子View(属于父布局)
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ViewGroup) {
                child = (ViewGroup) childView;
                break;
            }
        }

        if (child == null) {
            return;
        }

        final int grandChildCount = child.getChildCount();

        // Needs both a content and a hidden view; children after the second are not repositioned.
        if (grandChildCount < 2) {
            return;
        }

        final View contentView = child.getChildAt(0);// 显示项
        final View hiddenView = child.getChildAt(1);// 隐藏项

        final int scrollViewMeasuredWidth = getMeasuredWidth();// 父容器宽度
        // Read on every layout, so a hidden view that changes width is picked up.
        overflowWidth = hiddenView.getMeasuredWidth();// 更新侧滑项宽度

        // Zero means unset and becomes half the hidden width, e.g. 200 px gives 100; once set, it
        // stays for later layouts.
        if (snapThreshold == 0) {
            snapThreshold = overflowWidth / 2;
        }

        // 将child布局在一行上
        child.layout(
                child.getLeft(),child.getTop(),
                child.getLeft() + scrollViewMeasuredWidth + overflowWidth,
                child.getBottom()
        );

        // contentView水平排列排在hiddenView的左侧(屏幕内)
        contentView.layout(
                contentView.getLeft(),contentView.getTop(),
                contentView.getLeft() + scrollViewMeasuredWidth,contentView.getBottom()
        );

        // hiddenView(侧滑)隐藏在边界外
        hiddenView.layout(
                contentView.getLeft() + scrollViewMeasuredWidth,contentView.getTop(),
                contentView.getLeft() + scrollViewMeasuredWidth + overflowWidth,
                contentView.getBottom()
        );

        // Storing the width in the layout params keeps the content at the scroll view's width on
        // later measure passes, not only in this layout.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // 校正宽度
        lp.width = scrollViewMeasuredWidth;
        // 更新contentView宽度为父容器宽度
        contentView.setLayoutParams(lp);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only UP and CANCEL snap; down and move reach the superclass so the row follows the
        // finger.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 根据已经显示宽度动画移动到指定位置
                if (isOpen) {
                    // 已展开, 继续展开条件(显示部分scrollX增大)
                    if (getScrollX() >= overflowWidth - snapThreshold) {
                        // 自动打开
                        smoothScrollTo(overflowWidth, 0);
                        // From open, e.g. hidden width 200 and threshold 100, a release at scrollX
                        // 120 (at least 100) snaps open again; returning here skips the
                        // superclass's own up handling.
                        return true;
                    } else {
                        // 折叠(显示scrollX为0)
                        isOpen = false;
                    }
                } else {
                    // 完全隐藏时, 继续展开条件(水平显示scrollX增大)(scrollX由0增大为正数)
                    if (getScrollX() > snapThreshold) {
                        // From closed, a release past the threshold, e.g. 120 > 100, opens the
                        // row.
                        isOpen = true;
                        // 更新已展开, 水平移动侧滑进入View区域内
                        smoothScrollTo(overflowWidth, 0);
                        return true;
                    }
                }
                // Closing path: an open row released below 100, or a closed row released at 100 or
                // less, lands here.
                smoothScrollTo(0, 0);
                return true;
        }
        return super.onTouchEvent(event);
    }

}
