// Stand-in for TwinklingRefreshLayout (not served by the registry): wraps one content view; pulling it down past
// the header height (or startRefresh()) shows the header and fires onRefresh, pulling it up at the end fires
// onLoadMore. finishRefreshing()/finishLoadmore() end them.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class TwinklingRefreshLayout extends RelativeLayout {

    private final float headHeight;
    private final float maxHeadHeight;
    private final int touchSlop;
    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private View content;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    private boolean dragging;
    // 1 = pulling down (refresh), -1 = pulling up (load more)
    private int dragDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Both heights are fixed here and the AttributeSet is ignored, whereas
        // TwinklingRefreshLayout reads its header heights from the layout's tr_ attributes.
        headHeight = 60 * density;
        maxHeadHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) {
            return;
        }
        if (headerView != null && headerView.getView() != null) {
            removeView(headerView.getView());
        }
        content();
        headerView = header;
        View view = header.getView();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight);
            params.addRule(ALIGN_PARENT_TOP);
            view.setVisibility(GONE);
            addView(view, 0, params);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /** Starts a refresh as if the content had been pulled down past the header. */
    public void startRefresh() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        moveContent(headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Starts a load-more as if the content had been pulled up at its end. */
    public void startLoadMore() {
        if (refreshing || loading) {
            return;
        }
        // The library shows its bottom view and moves the content up on a load-more; this stub
        // only sets the flag and calls onLoadMore.
        loading = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    endRefresh();
                }
            });
        } else {
            endRefresh();
        }
    }

    public void finishLoadmore() {
        loading = false;
        moveContent(0);
    }

    private void endRefresh() {
        refreshing = false;
        moveContent(0);
        if (headerView != null) {
            headerView.reset();
        }
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (headerView == null || child != headerView.getView()) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    private void moveContent(float offset) {
        View c = content();
        if (c != null) {
            c.setTranslationY(offset);
        }
        if (headerView != null && headerView.getView() != null) {
            headerView.getView().setVisibility(offset > 0 ? VISIBLE : GONE);
        }
    }

    private boolean canContentScroll(int direction) {
        View c = content();
        return c != null && c.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canContentScroll(-1)) {
                    dragging = true;
                    dragDirection = 1;
                } else if (dy < -touchSlop && !canContentScroll(1)) {
                    dragging = true;
                    dragDirection = -1;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && !loading) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    float offset = (ev.getY() - downY) / 2;
                    if (dragDirection > 0) {
                        offset = Math.min(Math.max(0, offset), maxHeadHeight);
                        moveContent(offset);
                        if (headerView != null) {
                            headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                        }
                    } else {
                        View c = content();
                        if (c != null) {
                            c.setTranslationY(Math.min(0, offset));
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View c = content();
                    float pulled = c != null ? Math.abs(c.getTranslationY()) : 0;
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= headHeight;
                    if (dragDirection > 0) {
                        if (released) {
                            startRefresh();
                        } else {
                            if (headerView != null) {
                                headerView.onPullReleasing(pulled / headHeight, maxHeadHeight, headHeight);
                            }
                            moveContent(0);
                        }
                    } else {
                        moveContent(0);
                        if (released) {
                            startLoadMore();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
