// Stand-in for the MaterialRefreshLayout pull-to-refresh library (com.cjj), which no registry
// serves: a FrameLayout around one scrolling child (ListView, GridView, ScrollView ...). Dragging
// down while the child cannot scroll up, past a threshold, calls onRefresh; dragging up while it
// cannot scroll down calls onRefreshLoadMore when load-more is on. A text header/footer shows the
// state; finishRefresh / finishRefreshLoadMore put the child back.
package com.cjj;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the com.cjj library, which draws a material wave and a circular progress header, this
 * stub only moves the first child by half the finger's travel and shows a grey text line above or
 * below it. A release at 60dp or more starts refresh or load-more and holds the child at that
 * offset until finishRefresh or finishRefreshLoadMore resets it.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final int trigger;
    private View target;
    private TextView header;
    private TextView footer;
    private float downY;
    /** 0 未拖动，1 下拉，-1 上拉 */
    private int dragDir;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The library reads its XML attributes here, such as wave and progress colours. This stub
     * ignores them and sets only the touch slop and the 60dp trigger.
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        header = addIndicator(Gravity.TOP);
        footer = addIndicator(Gravity.BOTTOM);
    }

    private TextView addIndicator(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, gravity));
        return tv;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            reset();
        }
    }

    public void finishRefreshLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            reset();
        }
    }

    private void reset() {
        settle();
        if (listener != null) {
            listener.onfinish();
        }
    }

    /** 子视图回位，隐藏提示 */
    private void settle() {
        dragDir = 0;
        target.setTranslationY(0);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** 子视图到顶（或到底）时开始拖动 */
    private boolean startDrag(float y) {
        if (refreshing || loadingMore || target == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            dragDir = 1;
        } else if (dy < -touchSlop && loadMore && !target.canScrollVertically(1)) {
            dragDir = -1;
        }
        return dragDir != 0;
    }

    /** 按手指位移移动子视图，返回移动距离（带方向） */
    private float drag(float y) {
        float offset = (y - downY) * DRAG_RATE;
        offset = dragDir > 0 ? Math.max(0, offset) : Math.min(0, offset);
        target.setTranslationY(offset);
        boolean ready = Math.abs(offset) >= trigger;
        TextView tv = dragDir > 0 ? header : footer;
        tv.setVisibility(VISIBLE);
        tv.setText(dragDir > 0 ? (ready ? "松开刷新" : "下拉刷新") : (ready ? "松开加载" : "上拉加载更多"));
        return offset;
    }

    private void release(float y) {
        if (Math.abs(drag(y)) < trigger) {
            settle();
            return;
        }
        if (dragDir > 0) {
            refreshing = true;
            target.setTranslationY(trigger);
            header.setText("正在刷新...");
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else {
            loadingMore = true;
            target.setTranslationY(-trigger);
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onRefreshLoadMore(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragDir != 0 || startDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDir != 0 || startDrag(ev.getY())) {
                    drag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDir != 0) {
                    release(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }
}
