package com.jalvaza.androidDrs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A FrameLayout that scrolls its one child both horizontally and vertically. A drag moves the
 * content with the finger and a fling keeps it moving; both axes at once. The child is measured
 * without limits (a fixed size in its layout params is kept), and every scroll position, whether
 * from touch, fling or scrollTo, is clamped so the child's edges never move inside this view's
 * padding.
 */
public class ScrollView2D extends FrameLayout
{
	private static final int INVALID_POINTER = -1;

	private OverScroller m_scroller;
	private VelocityTracker m_velocityTracker;

	private int m_touchSlop;
	private int m_minimumVelocity;
	private int m_maximumVelocity;

	/**
	 * True from the moment a move passes the touch slop (or a touch lands on a running fling)
	 * until the finger is lifted. While true, events are intercepted from the children.
	 */
	private boolean m_bIsBeingDragged = false;
	private float m_lastMotionX;
	private float m_lastMotionY;
	private int m_activePointerId = INVALID_POINTER;

	public ScrollView2D(Context context)
	{
		this(context, null, android.R.attr.scrollViewStyle);
	}

	public ScrollView2D(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public ScrollView2D(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		InitScrollView(context);
	}

	private void InitScrollView(Context context)
	{
		m_scroller = new OverScroller(context);

		// Scroll bars are drawn by View.draw, which a ViewGroup skips unless this is cleared.
		setWillNotDraw(false);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		m_touchSlop = configuration.getScaledTouchSlop();
		m_minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		m_maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	////   measure and layout   ////////////////////////////////////

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec)
	{
		ViewGroup.LayoutParams lp = child.getLayoutParams();

		int childWidthMeasureSpec = getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				getPaddingLeft() + getPaddingRight(), lp.width);
		int childHeightMeasureSpec = getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				getPaddingTop() + getPaddingBottom(), lp.height);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	/**
	 * FrameLayout measures through here. Both axes are UNSPECIFIED, so the child may be larger
	 * than this view; a child with a fixed width or height in its layout params gets exactly that.
	 */
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed)
	{
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

		int childWidthMeasureSpec = getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
		int childHeightMeasureSpec = getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	/**
	 * After a layout the child may have shrunk, so the current position is clamped again.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		scrollTo(getScrollX(), getScrollY());
	}

	////   scroll range   ////////////////////////////////////

	/**
	 * How far the content can move left: child width plus its side margins, less the width inside
	 * the padding. 0 when the child fits or there is no child. Example: child 3000, view 1000, no
	 * padding gives 2000.
	 */
	private int GetScrollRangeX()
	{
		if(getChildCount() == 0)
			return 0;

		View child = getChildAt(0);
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		int childSize = child.getWidth() + lp.leftMargin + lp.rightMargin;
		int parentSpace = getWidth() - getPaddingLeft() - getPaddingRight();

		return Math.max(0, childSize - parentSpace);
	}

	/**
	 * As GetScrollRangeX, for the height. A top padding therefore adds to the range rather than
	 * hiding the child's bottom.
	 */
	private int GetScrollRangeY()
	{
		if(getChildCount() == 0)
			return 0;

		View child = getChildAt(0);
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		int childSize = child.getHeight() + lp.topMargin + lp.bottomMargin;
		int parentSpace = getHeight() - getPaddingTop() - getPaddingBottom();

		return Math.max(0, childSize - parentSpace);
	}

	private static int Clamp(int value, int max)
	{
		if(value < 0)
			return 0;
		if(value > max)
			return max;
		return value;
	}

	/**
	 * Clamps to the child's range on both axes before scrolling. With no child, the position is
	 * taken as given.
	 */
	@Override
	public void scrollTo(int x, int y)
	{
		if(getChildCount() > 0)
		{
			x = Clamp(x, GetScrollRangeX());
			y = Clamp(y, GetScrollRangeY());
		}

		super.scrollTo(x, y);
	}

	/**
	 * Advances a running fling. scrollTo goes through this class's (or a subclass's) clamping, so
	 * a fling stops at the child's edges.
	 */
	@Override
	public void computeScroll()
	{
		if(m_scroller.computeScrollOffset())
		{
			scrollTo(m_scroller.getCurrX(), m_scroller.getCurrY());

			postInvalidateOnAnimation();
		}
	}

	/**
	 * Starts a fling at the given velocity in pixels per second; positive values move the content
	 * toward its right and bottom end.
	 */
	private void Fling(int velocityX, int velocityY)
	{
		if(getChildCount() == 0)
			return;

		m_scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY,
				0, GetScrollRangeX(), 0, GetScrollRangeY());

		postInvalidateOnAnimation();
	}

	////   scroll bars   ////////////////////////////////////

	/**
	 * The scroll bars measure the content as the child's far edge plus the far margin and padding,
	 * against this view's own size as extent, so offset + extent reaches the range exactly at the
	 * end of the scroll range.
	 */
	@Override
	protected int computeHorizontalScrollRange()
	{
		if(getChildCount() == 0)
			return getWidth() - getPaddingLeft() - getPaddingRight();

		View child = getChildAt(0);
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return child.getRight() + lp.rightMargin + getPaddingRight();
	}

	@Override
	protected int computeVerticalScrollRange()
	{
		if(getChildCount() == 0)
			return getHeight() - getPaddingTop() - getPaddingBottom();

		View child = getChildAt(0);
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return child.getBottom() + lp.bottomMargin + getPaddingBottom();
	}

	////   touch   ////////////////////////////////////

	private void AddMovement(MotionEvent ev)
	{
		if(m_velocityTracker == null)
			m_velocityTracker = VelocityTracker.obtain();

		m_velocityTracker.addMovement(ev);
	}

	private void RecycleVelocityTracker()
	{
		if(m_velocityTracker != null)
		{
			m_velocityTracker.recycle();
			m_velocityTracker = null;
		}
	}

	/**
	 * The first move past the touch slop on either axis starts a drag, and the parent is then asked
	 * not to take the events away.
	 */
	private void StartDragIfBeyondSlop(float x, float y)
	{
		if(m_bIsBeingDragged)
			return;

		if(Math.abs(x - m_lastMotionX) > m_touchSlop || Math.abs(y - m_lastMotionY) > m_touchSlop)
		{
			m_bIsBeingDragged = true;
			m_lastMotionX = x;
			m_lastMotionY = y;

			ViewParent parent = getParent();
			if(parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * When the tracked finger is lifted, the other finger takes over from its current position,
	 * so the content does not jump.
	 */
	private void OnSecondaryPointerUp(MotionEvent ev)
	{
		int pointerIndex = ev.getActionIndex();
		int pointerId = ev.getPointerId(pointerIndex);

		if(pointerId == m_activePointerId)
		{
			int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
			m_activePointerId = ev.getPointerId(newPointerIndex);
			m_lastMotionX = ev.getX(newPointerIndex);
			m_lastMotionY = ev.getY(newPointerIndex);

			if(m_velocityTracker != null)
				m_velocityTracker.clear();
		}
	}

	/**
	 * Taps reach the children; a drag is taken over once it passes the touch slop. A touch that
	 * lands while a fling runs is taken at once, so it stops the fling instead of tapping a child.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();

		if(action == MotionEvent.ACTION_MOVE && m_bIsBeingDragged)
			return true;

		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
			{
				m_lastMotionX = ev.getX();
				m_lastMotionY = ev.getY();
				m_activePointerId = ev.getPointerId(0);

				RecycleVelocityTracker();
				AddMovement(ev);

				m_bIsBeingDragged = !m_scroller.isFinished();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				int pointerIndex = ev.findPointerIndex(m_activePointerId);
				if(pointerIndex < 0)
					break;

				AddMovement(ev);
				StartDragIfBeyondSlop(ev.getX(pointerIndex), ev.getY(pointerIndex));
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				OnSecondaryPointerUp(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				m_bIsBeingDragged = false;
				m_activePointerId = INVALID_POINTER;
				RecycleVelocityTracker();
				break;
		}

		return m_bIsBeingDragged;
	}

	/**
	 * Down stops a running fling, move scrolls both axes by the finger's movement, and up starts
	 * a fling when the finger was moving faster than the minimum fling velocity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(getChildCount() == 0)
			return false;

		// A new gesture starts with a fresh tracker, so the fling velocity comes from this
		// gesture's moves only.
		if(ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			RecycleVelocityTracker();

		AddMovement(ev);

		switch(ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if(!m_scroller.isFinished())
					m_scroller.abortAnimation();

				m_lastMotionX = ev.getX();
				m_lastMotionY = ev.getY();
				m_activePointerId = ev.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				int pointerIndex = ev.findPointerIndex(m_activePointerId);
				if(pointerIndex < 0)
					break;

				float x = ev.getX(pointerIndex);
				float y = ev.getY(pointerIndex);

				StartDragIfBeyondSlop(x, y);

				if(m_bIsBeingDragged)
				{
					// Moving the finger right or down shows content further left or up. Example:
					// the finger moves 30 px right, so scrollX drops by 30.
					int deltaX = (int)(m_lastMotionX - x);
					int deltaY = (int)(m_lastMotionY - y);

					// Only the whole pixels used are taken off, so slow drags do not lose the
					// fractions.
					m_lastMotionX -= deltaX;
					m_lastMotionY -= deltaY;

					scrollTo(getScrollX() + deltaX, getScrollY() + deltaY);
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				int index = ev.getActionIndex();
				m_lastMotionX = ev.getX(index);
				m_lastMotionY = ev.getY(index);
				m_activePointerId = ev.getPointerId(index);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				OnSecondaryPointerUp(ev);
				break;
			case MotionEvent.ACTION_UP:
			{
				if(m_bIsBeingDragged && m_velocityTracker != null)
				{
					m_velocityTracker.computeCurrentVelocity(1000, m_maximumVelocity);
					int velocityX = (int) m_velocityTracker.getXVelocity(m_activePointerId);
					int velocityY = (int) m_velocityTracker.getYVelocity(m_activePointerId);

					if(Math.abs(velocityX) > m_minimumVelocity || Math.abs(velocityY) > m_minimumVelocity)
						Fling(-velocityX, -velocityY);
				}

				m_bIsBeingDragged = false;
				m_activePointerId = INVALID_POINTER;
				RecycleVelocityTracker();
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				m_bIsBeingDragged = false;
				m_activePointerId = INVALID_POINTER;
				RecycleVelocityTracker();
				break;
		}

		return true;
	}
}
