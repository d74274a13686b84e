// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that can be dragged aside to reveal the views under it. The last child is the surface;
 * the children before it are bottom views, each sitting at the edge named by its
 * layout_gravity (left/start, right/end, top, bottom; none means right). Dragging the surface
 * away from an enabled edge reveals that edge's bottom view; releasing past half of it opens,
 * otherwise it closes. A tap on the surface of an open layout closes it.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * This stub has only LayDown, and setShowMode just stores it and requests a layout; the
     * library also offers PullOut, where the bottom views slide in together with the surface.
     */
    public enum ShowMode {
        /** Bottom views lie still under the surface, which slides off them. */
        LayDown
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;
    private static final long ANIMATION_MS = 200;

    private final boolean[] edgeEnabled = {true, true, true, true};
    private final List<SimpleSwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private final GestureDetector gestureDetector;

    private ShowMode showMode = ShowMode.LayDown;
    private DoubleClickListener doubleClickListener;

    /** Edge whose bottom view is being revealed, or -1 while closed. */
    private int currentEdge = -1;
    /** How far the surface is moved away from its edge, 0 .. size of the bottom view. */
    private int offset;
    private boolean openNotified;

    private float downX, downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(SwipeLayout.this, isOnSurface(e));
                }
                return true;
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeAllSwipeListener() {
        swipeListeners.clear();
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        edgeEnabled[LEFT] = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        edgeEnabled[RIGHT] = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        edgeEnabled[TOP] = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        edgeEnabled[BOTTOM] = enabled;
    }

    /** Closes with an animation. */
    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        if (currentEdge < 0) {
            return;
        }
        if (smooth) {
            animateTo(0);
        } else {
            cancelAnimation();
            setOffset(0);
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private static int edgeOf(View bottom) {
        int gravity = ((LayoutParams) bottom.getLayoutParams()).gravity;
        if (gravity == -1) {
            return RIGHT;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, bottom.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) return LEFT;
        if (horizontal == Gravity.RIGHT) return RIGHT;
        if (vertical == Gravity.TOP) return TOP;
        if (vertical == Gravity.BOTTOM) return BOTTOM;
        return RIGHT;
    }

    private View bottomViewAt(int edge) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && edgeOf(child) == edge) {
                return child;
            }
        }
        return null;
    }

    private int revealSize(int edge) {
        View bottom = bottomViewAt(edge);
        if (bottom == null) {
            return 0;
        }
        return edge == LEFT || edge == RIGHT ? bottom.getMeasuredWidth() : bottom.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int pl = getPaddingLeft(), pt = getPaddingTop();
        int pr = right - left - getPaddingRight(), pb = bottom - top - getPaddingBottom();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            switch (edgeOf(child)) {
                case LEFT:
                    child.layout(pl, pt, pl + w, pt + h);
                    break;
                case TOP:
                    child.layout(pl, pt, pl + w, pt + h);
                    break;
                case BOTTOM:
                    child.layout(pl, pb - h, pl + w, pb);
                    break;
                default:
                    child.layout(pr - w, pt, pr, pt + h);
                    break;
            }
        }
        View surface = getSurfaceView();
        if (surface != null && surface.getVisibility() != GONE) {
            int x = pl, y = pt;
            if (currentEdge == LEFT) x += offset;
            else if (currentEdge == RIGHT) x -= offset;
            else if (currentEdge == TOP) y += offset;
            else if (currentEdge == BOTTOM) y -= offset;
            surface.layout(x, y, x + surface.getMeasuredWidth(), y + surface.getMeasuredHeight());
        }
    }

    private void setOffset(int newOffset) {
        int size = currentEdge < 0 ? 0 : revealSize(currentEdge);
        newOffset = Math.max(0, Math.min(size, newOffset));
        View surface = getSurfaceView();
        int delta = newOffset - offset;
        offset = newOffset;
        if (surface != null && delta != 0) {
            if (currentEdge == LEFT) surface.offsetLeftAndRight(delta);
            else if (currentEdge == RIGHT) surface.offsetLeftAndRight(-delta);
            else if (currentEdge == TOP) surface.offsetTopAndBottom(delta);
            else if (currentEdge == BOTTOM) surface.offsetTopAndBottom(-delta);
            invalidate();
        }
        // Reaching closed only resets state here and tells the listeners nothing; the library's
        // swipe listener also has onStartClose and onClose hooks for the way back to closed.
        if (offset == 0) {
            currentEdge = -1;
            openNotified = false;
        } else if (offset == size && !openNotified) {
            openNotified = true;
            for (SimpleSwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onOpen(this);
            }
        } else if (offset < size) {
            openNotified = false;
        }
    }

    /** Starts revealing the given edge from the closed state. */
    private boolean startReveal(int edge) {
        if (!edgeEnabled[edge] || revealSize(edge) == 0) {
            return false;
        }
        currentEdge = edge;
        for (SimpleSwipeListener l : new ArrayList<>(swipeListeners)) {
            l.onStartOpen(this);
        }
        return true;
    }

    private void animateTo(int target) {
        cancelAnimation();
        if (target == offset) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private boolean isOnSurface(MotionEvent e) {
        View surface = getSurfaceView();
        return surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight()
                && e.getY() >= surface.getTop() && e.getY() < surface.getBottom();
    }

    /** The edge a drag by (dx, dy) from the closed state would reveal. */
    private static int edgeForDrag(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            // Moving the surface right uncovers the left edge, and the other way round.
            return dx > 0 ? LEFT : RIGHT;
        }
        return dy > 0 ? TOP : BOTTOM;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                cancelAnimation();
                // While open, a touch on the surface belongs to the layout (drag back or tap to close).
                return currentEdge >= 0 && isOnSurface(ev);
            case MotionEvent.ACTION_MOVE:
                return tryStartDrag(ev);
            default:
                return false;
        }
    }

    private boolean tryStartDrag(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (currentEdge < 0 && !startReveal(edgeForDrag(dx, dy))) {
            return false;
        }
        dragging = true;
        downX = ev.getX();
        downY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev);
                    return true;
                }
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                downX = ev.getX();
                downY = ev.getY();
                if (currentEdge < 0 && (dx == 0 && dy == 0 || !startReveal(edgeForDrag(dx, dy)))) {
                    // No movement yet, or dragged back past closed towards an edge with nothing to reveal.
                    return true;
                }
                int step;
                if (currentEdge == LEFT) step = (int) dx;
                else if (currentEdge == RIGHT) step = (int) -dx;
                else if (currentEdge == TOP) step = (int) dy;
                else step = (int) -dy;
                setOffset(offset + step);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentEdge >= 0) {
                    if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A tap on the surface of an open layout closes it.
                        animateTo(0);
                    } else {
                        animateTo(offset * 2 > revealSize(currentEdge) ? revealSize(currentEdge) : 0);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
