/*
 * Lets the user reorder rows by dragging. A press in the left fifth starts a drag and hides the
 * pressed row. A bitmap of the row floats in a window overlay that follows the finger. On release,
 * the adapter's DropItem moves the entry to the row under the finger.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragInfoListView extends ListView {
	private Context m_context;
	boolean m_bDragStarted;
	int m_shift;
	int m_start, m_end;
	ImageView m_image;
	public DragInfoListView(Context context) { 
		super(context);
		m_context = context;
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) { 
		int action = ev.getAction(), x = (int)ev.getX(), y = (int)ev.getY(), width = getWidth();
		// Only a press starting in the left 20% of the width begins a drag; other touches fall
		// through to normal ListView handling.
		if (action == MotionEvent.ACTION_DOWN && x < width * 0.2) m_bDragStarted = true;
		if (m_bDragStarted) {
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					m_start = pointToPosition(x, y);
					if (m_start != AdapterView.INVALID_POSITION) {
						int start = m_start - getFirstVisiblePosition();
						// Offsets the overlay so it keeps the row's top edge. With row top 100,
						// touch y 130 and rawY 330, m_shift is 30 - 200 = -170, and the overlay y
						// becomes 130 + 170 = 300, the row top in screen coordinates.
						m_shift = y - getChildAt(start).getTop();
						m_shift -= (int)ev.getRawY() - y;
						StartDrag(start, y);
						// DragItem is always given x 0, so the overlay moves only vertically.
						DragItem(0, y);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					DragItem(0, y);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				// Any action other than down or move ends the drag, whether or not a drop happens,
				// and the event is consumed.
				default:
					m_bDragStarted = false;
					m_end = pointToPosition(x, y);
					StopDrag(m_start - getFirstVisiblePosition()); 
					if (m_start != AdapterView.INVALID_POSITION && m_end != AdapterView.INVALID_POSITION) {
						ListAdapter adapter = getAdapter();
						if (adapter instanceof DragInfoAdapter) {
							((DragInfoAdapter)adapter).DropItem(m_start, m_end);
							invalidateViews();
							return true;
						}
					}
					return true; 
			}
			return true;
		}
		return super.onTouchEvent(ev);
	} 
	

	private void StartDrag(int item_index, int y) {
		// Clears any overlay left from an earlier drag before creating a new one.
		StopDrag(item_index);
		View item = getChildAt(item_index);
		if (item == null) return;
		item.setDrawingCacheEnabled(true);
		item.setVisibility(INVISIBLE);
		// The real row is hidden and its drawing cache is copied into a bitmap, which the overlay
		// shows in its place.
		Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
		WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP;
		mWindowParams.x = 0;
		mWindowParams.y = y - m_shift;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		ImageView i = new ImageView(m_context);
		m_image = i;
		i.setImageBitmap(bm);
		WindowManager mWindowManager = (WindowManager) m_context.getSystemService("window");
		mWindowManager.addView(i, mWindowParams);
	}
	private void DragItem(int x, int y) {
		if (m_image != null) {
			WindowManager.LayoutParams mWindowParams = (WindowManager.LayoutParams)m_image.getLayoutParams(); 
			mWindowParams.x = x;
			mWindowParams.y = y - m_shift;
			WindowManager mWindowManager = (WindowManager) m_context.getSystemService("window");
			mWindowManager.updateViewLayout(m_image, mWindowParams);
		}
	}
	private void StopDrag(int item_index) {
		if (m_image != null) {
			// Uses the same first-visible-relative index that StartDrag hid, so the row becomes
			// visible again before the overlay is removed.
			getChildAt(item_index).setVisibility(VISIBLE);
			WindowManager mWindowManager = (WindowManager) m_context.getSystemService("window");
			mWindowManager.removeView(m_image);
			m_image.setVisibility(GONE);
			m_image.setImageDrawable(null);
			m_image = null;
		}
	}
}
