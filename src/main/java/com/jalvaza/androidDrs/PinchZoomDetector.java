/*
 * Turns two-finger touches on a view into a zoom factor. On a second finger down, it snapshots the
 * view into a bitmap, shows that bitmap in a window-manager overlay and hides the view. While two
 * pointers move, it resizes the overlay by how far the finger spacing has changed since the start.
 * When a finger lifts, a timer waits; if no new pinch begins, the overlay is removed, the view is
 * shown again and the listener gets the final width as a fraction of the screen width. Callers
 * must feed every MotionEvent to DetectMultiTouch. The start points, overlay, base size and wait
 * flag are shared across calls.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PinchZoomDetector {

	/**
	 * Receives the zoom factor from StopDrag each time an overlay is torn down.
	 */
	OnPinchZoomListener m_listener;

	/**
	 * The view that is snapshotted and hidden during a pinch; its context is used for the window
	 * manager.
	 */
	View m_view;
	
	Context m_context;
	
	public PinchZoomDetector(OnPinchZoomListener listener, View view){

		m_listener = listener;
		
		m_view = view;
		
		m_context = m_view.getContext();
	}
	
	/**
	 * True from pointer-down until pointer-up or cancel; ACTION_MOVE events are ignored while
	 * false.
	 */
	private boolean m_isMultiTouch = false;
	
	/**
	 * Finger positions captured at pointer-down; each pinch distance is measured against these,
	 * not against the previous move.
	 */
	private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();

	public void setPoints(MotionEvent motionEvent) {

		UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(motionEvent, m_touchPoints);
	}
	
	/**
	 * Returns true only from the early exits (a pinch resumed during the wait, or no point list);
	 * otherwise it returns false so the caller can still handle the event.
	 */
	public boolean DetectMultiTouch(MotionEvent motionEvent){

		float rawX = motionEvent.getRawX();
		float rawY = motionEvent.getRawY();

		// Masking with ACTION_MASK drops the pointer-index bits, so a pointer-down from any finger
		// matches.
		int action = motionEvent.getAction() & UI_Global.MultiTouchMotionEvent.ACTION_MASK;

		if (action == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN) {

			m_isMultiTouch = true;

			// A second finger during the AutoZoom wait keeps the overlay and the saved start
			// points, so this pinch is measured from the earlier starting distance. The pending
			// timer is cancelled and leaves the overlay alone.
			if (m_bWithinWaitingPeriod) {

				m_bWithinWaitingPeriod = false;

				if (m_zoomTimer != null) {

					m_zoomTimer.cancel();
				}

				return true;
			}

			// The start points must be stored before the snapshot so later moves measure from this
			// spacing.
			setPoints(motionEvent);

			// StartDrag first tears down any earlier overlay, which also reports that overlay's
			// zoom to the listener.
			StartDrag(rawX, rawY);

		} 
		else if (action == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {

			m_isMultiTouch = false;

			if (m_touchPoints == null) {

				return true;
			}

			int count = m_touchPoints.size();

			int motionPointerCount = UI_Global.MultiTouchMotionEvent.
					getPointerCount(motionEvent);

			// On pointer-up the event still counts the lifting finger, so a normal two-finger
			// release has 2 here; three fingers or mismatched counts end the pinch at once.
			if (count == 2 && motionPointerCount == 2) {

                // Example: start spacing 300 px, current 400 px gives a shift of +100, so the
                // overlay becomes 100 px wider than the snapshot.
                Pinch((int) UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints),
                        (int) UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(motionEvent));

				// StopDrag is not called directly; the overlay stays until the timer fires, so a
				// quick second pinch can continue it.
				AutoZoom();
			} 
			else {

				DrsLog.i("ui_info", "Pinch Zoom          action     " + action +

						"      StopDrag()     abnormal case");

				StopDrag();
			}
		}
		else if (action == MotionEvent.ACTION_MOVE) {

			if (!m_isMultiTouch){

				return false;
			}

			if (m_touchPoints == null) {

				return true;
			}

			int count = m_touchPoints.size();
			int motionPointerCount = UI_Global.MultiTouchMotionEvent.getPointerCount(motionEvent);

			if (count == 2 && motionPointerCount == 2) {

                Pinch((int) UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints),
                        (int) UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(motionEvent));
			}
		}

		return false;
	}
	
	public boolean IsNowMultiTouch(){
		
		return m_isMultiTouch;
	}

	/**
	 * The shift is absolute from the start spacing, so each call sets the final size rather than
	 * adding to it.
	 */
	public void Pinch(int startDistance, int currentDistance){

		m_shift = currentDistance - startDistance;

		SetImageLayout(m_shift);
	}

	ImageView m_image;

	/**
	 * m_w and m_h hold the view size at snapshot time; m_current_w and m_current_h hold the last
	 * size applied, which StopDrag reads.
	 */
	int m_w = 0;
	int m_h = 0;
	int m_current_w = 0;
	int m_current_h = 0;
	int m_shift;

	private void StartDrag(float xPos, float yPos){
		
		// Only one overlay may be attached at a time, so any leftover one is removed first.
		StopDrag();

		View itemView = m_view;
		
			itemView.setDrawingCacheEnabled(true);
			// The view is hidden so only the overlay is visible during the pinch; the cache is
			// built after that.
			itemView.setVisibility(View.INVISIBLE);
			itemView.buildDrawingCache();
			
		Bitmap bitmap = itemView.getDrawingCache();

		// Without a cache the view is restored and no overlay is made, so m_image stays null and
		// later Pinch calls do nothing.
		if (bitmap == null) {
			itemView.setVisibility(View.VISIBLE);
			return;
		}

		Bitmap bmp = Bitmap.createBitmap(bitmap);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		// The overlay sits at the top with a 50 px vertical offset; SetImageLayout reapplies the
		// same position.
		lp.gravity = Gravity.TOP;
		lp.x = 0;
		lp.y = 50;
		lp.height = itemView.getHeight();
		lp.width = itemView.getWidth();
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		m_w = lp.width;
		m_h = lp.height;
		m_current_w = m_w;
		m_current_h = m_h;
		
		ImageView iv = new ImageView(m_context);
		
		m_image = iv;
		
		iv.setImageBitmap(bmp);
		
		// "window" is the key for Context.WINDOW_SERVICE.
		WindowManager wm = (WindowManager) m_context.getSystemService("window");
		
		wm.addView(iv, lp);
	}
	
	/**
	 * Width is the snapshot width plus the delta, and height keeps the aspect ratio: m_w 600, m_h
	 * 400, delta 150 gives width 750, ratio 1.25, height 500.
	 */
	public void SetImageLayout(int widthDelta){
		
		if (m_image == null) {
			return;
		}

		WindowManager.LayoutParams lp;
				
		// These are the params the overlay was added with in StartDrag.
		lp = (WindowManager.LayoutParams) m_image.getLayoutParams();

		lp.x = 0;
		lp.y = 50;
		lp.width = m_w + widthDelta;
		
		float ff = ((float)lp.width)/m_w;
		
		lp.height = (int) (m_h*ff);
		
	    WindowManager wm = (WindowManager) m_context.getSystemService("window");
		
	    wm.updateViewLayout(m_image, lp);
	    
	    m_current_w = lp.width;
	    m_current_h = lp.height;
	}

	/**
	 * Does nothing when no overlay exists, so repeated calls fire the listener at most once per
	 * overlay.
	 */
	private void StopDrag() {
		
		if(m_image != null){

			m_view.setVisibility(View.VISIBLE);
			
			WindowManager wm = (WindowManager) m_context.getSystemService("window");
			
			wm.removeView(m_image);
			
			m_image.setVisibility(View.GONE);
			
			m_image.setImageDrawable(null);
			
			m_image = null;
			
			int w = UI_Global.GetScreenWidth(m_context);
			
			// zoom factor relative to the screen width
			float ff = ((float)m_current_w) / w;
			
			// Example: last width 750 on a 1080 px screen reports about 0.694.
			m_listener.OnPinchZoom(ff);
			
		}
	}

	/**
	 * Set by AutoZoom; cleared by the timer handler or by a new pointer-down.
	 */
	boolean m_bWithinWaitingPeriod = false;

	Timer m_zoomTimer;

	ZoomTask m_task = new ZoomTask();

	// keeps the zoomed image until the timer fires, unless a new pinch starts first
	public boolean AutoZoom() {
		
		m_bWithinWaitingPeriod = true;
		
		m_zoomTimer = new Timer();
		
		m_task = new ZoomTask();
		
		// First run is after 500 ms and repeats every 500 ms, but the handler cancels the timer on
		// the first run while the flag is set.
		m_zoomTimer.schedule(m_task, 500, 500);
		
		return false;
	}

	/**
	 * run() executes on the timer thread and only posts a message; StopDrag runs in handleMessage
	 * on the looper of the thread that built the task.
	 */
	private class ZoomTask extends TimerTask {
		
		Handler handler = new Handler() {
			
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1:
					
					// If a new pinch cleared the flag, the message is ignored and the overlay is
					// kept.
					if (m_bWithinWaitingPeriod) 
					{

						StopDrag();

						m_bWithinWaitingPeriod = false;

						if (m_zoomTimer != null) {

							m_zoomTimer.cancel(); // kill the timer
						}
					}
					
					break;
				}
				
				super.handleMessage(msg);
			}
		};

		public void run() {
			
			Message m = new Message();
			
			m.what = 1;
			
			handler.sendMessage(m);
		}
	}
}
