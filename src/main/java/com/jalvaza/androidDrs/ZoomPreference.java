/*
 * A dialog preference that lets the user pick a zoom value between a minimum and a maximum, using
 * minus and plus buttons on either side of an editable number field. ZoomPreference holds the
 * stored value and the limits. onCreateDialogView builds a ZoomSelectionView and pushes those
 * settings into it, and onDialogClosed copies the view's value back and reports it only when the
 * dialog is accepted. Inside the view, a tap steps by the interval, a long press starts a Handler
 * loop that keeps stepping until release, and typed text is clamped into range and taken as the
 * current value. SetInterval, SetMin and SetMax on the preference only set fields, so they take
 * effect for the next dialog view created.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvaza.androidDrs.SD_TextView.FrameTextView;

public class ZoomPreference extends DialogPreference
{
	/**
	 * Last accepted value, 0 until SetValue or an accepted dialog changes it; it is copied into
	 * each new dialog view.
	 */
	private float m_value = 0;
	private float m_interval = 2;
	private float m_min = 5;
	private float m_max = 50;
	private Context m_context;
	/**
	 * Holds the view of the most recently built dialog; it is null before the first dialog and
	 * stays set after the dialog closes.
	 */
	ZoomSelectionView m_zoomSelectionView;
	
	public ZoomPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_context = context;
	}
	
	public void SetInterval(float val)
	{
		m_interval = val;
	}
	
	public void SetMax(float val)
	{
		m_max = val;
	}

	public void SetMin(float val)
	{
		m_min = val;
	}

	/**
	 * Also updates a dialog view that has already been built, so an open dialog shows the new
	 * value.
	 */
	public void SetValue(float val)
	{
		m_value = val;
		if(m_zoomSelectionView != null)
		{
			m_zoomSelectionView.SetValue(val);
		}
	}
	
	public float GetValue()
	{
		return m_value;
	}

	 @Override
	 protected View onCreateDialogView()
	 {
	    // SetValue runs before SetMax and SetMin and does not clamp, so a stored 0 with a minimum
	    // of 5 is shown as 0 until a button press clamps it to 5.
	    m_zoomSelectionView = new ZoomSelectionView(m_context);
	    m_zoomSelectionView.SetValue(m_value);
	    m_zoomSelectionView.SetInterval(m_interval);
	    m_zoomSelectionView.SetMax(m_max);
	    m_zoomSelectionView.SetMin(m_min);

	    return m_zoomSelectionView;
	 }

	    @Override
	    protected void onDialogClosed(boolean positiveResult) 
	    {
	    	// A cancelled dialog leaves m_value as it was and notifies no listener.
	    	if(positiveResult && m_zoomSelectionView != null)
	    	{
	    		m_value = m_zoomSelectionView.GetValue();
	    		callChangeListener(m_value);
	    	}
	    }
	    
	/**
	 * Horizontal row of minus button, value field and plus button, weighted .3, .4 and .3 of a
	 * weight sum of 1, so together they fill the full width.
	 */
	public static class ZoomSelectionView extends LinearLayout
	{
		    private Context m_context;
		    private float m_interval = 2;
		    private float m_min = 5;
		    private float m_max = 50;
		    private float m_current = 35;
		    
		    /**
		     * Delay in milliseconds between repeated steps while a button is held.
		     */
		    private long mSpeed = 100;

		    private ZoomValueTextView m_textView;

		    private final Handler mHandler;
		    /**
		     * Reposts itself every mSpeed milliseconds for as long as mIncrement or mDecrement is
		     * set, even when the limit stops the counter from moving. Clearing both flags or
		     * removing its callbacks ends the loop.
		     */
		    private final Runnable mRunnable = new Runnable() 
		    {

		        public void run()
		        {
		            if (mIncrement) 
		            {
		                // increment only if counter is less than upper limit
		                if (m_current + m_interval <= m_max) 
		                {
		                    m_current += m_interval;
		                }
		                // The text is rewritten on every tick, even when the limit keeps the value
		                // from moving.
		                updateCounter();
		                mHandler.postDelayed(this, mSpeed);
		            } 
		            else if (mDecrement) 
		            {
		                // decrement only if counter is more than lower limit
		                if (m_current - m_interval >= m_min) 
		                {
		                    m_current -= m_interval;
		                }
		                updateCounter();
		                mHandler.postDelayed(this, mSpeed);
		            }
		        }
		    };
		    
		    private boolean mIncrement;
		    private boolean mDecrement;

		    public ZoomSelectionView(Context context)
		    {
		        super(context);
		        
		        m_context = context;
		        // initialize the handler
		        mHandler = new Handler();
		        // With a weight sum of 1, the child weights act as fractions of the row width.
		        setWeightSum(1);
		        
				Init();
		        
				setOrientation(LinearLayout.HORIZONTAL);
		    }

			public void Init() 
			{
		        // Create textViews
		        FrameTextView minusBtn = new FrameTextView(m_context);
		        LinearLayout.LayoutParams minusBtnParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, .3f);
		        
		        addView(minusBtn, minusBtnParam);
		        
		        m_textView = new ZoomValueTextView(m_context, "", 36);
				LinearLayout.LayoutParams valueTextParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, .40f);
		        this.addView(m_textView, valueTextParam);
		        // Shows the default of 35 until the owning preference calls SetValue.
		        m_textView.SetText(Float.toString(m_current));
		        m_textView.setBackgroundColor(Color.WHITE);
		        m_textView.setGravity(Gravity.CENTER);
		        
		        FrameTextView addBtn = new FrameTextView(m_context);
				LinearLayout.LayoutParams addBtnParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, .30f);
		        
		        addView(addBtn, addBtnParam);
		        
		        minusBtn.setText(  "-" );
		        minusBtn.setEms(2);
		        minusBtn.setGravity(Gravity.CENTER);
		        minusBtn.setTextSize( 36 );
		        minusBtn.setBackgroundColor( Color.WHITE );
		        minusBtn.setTextColor( Color.BLACK );
		        
		        // single Tap : increment/decrement by single value
		        minusBtn.setOnClickListener(new OnClickListener() 
		        {
		            @Override
		            public void onClick(View v) 
		            {
		                // decrement only if counter stays at or above the min counter
		                if (!mIncrement && !mDecrement) 
		                {
		                    if (m_current - m_interval >= m_min) 
		                    {
		                        m_current -= m_interval;
		                    }
		                }
		                updateCounter();
		                mIncrement = mDecrement = false;
		            }
		        });
		        
		        
		        // long press : constantly increase/decrease by speed
		        minusBtn.setOnLongClickListener(new View.OnLongClickListener()
		        {
		            @Override
		            public boolean onLongClick(View arg0)
		            {
		                mDecrement = true;
		                mIncrement = false;
		                mHandler.post(mRunnable);
		                // Returning false leaves the press unconsumed, so the click listener still
		                // runs on release and clears both flags; the touch listener removes the
		                // repeating runnable on release or cancel.
		                return false;
		            }
		        });

		        // on press : take over the typed value, clamped to the limits
		        minusBtn.setOnTouchListener(new View.OnTouchListener()
		        {
		            public boolean onTouch(View arg0, MotionEvent event)
		            {
		                // On press, first adopt whatever is in the field, clamped to the limits,
		                // so a typed value is the starting point for the step. Example: with
		                // limits 5 to 50, "80" becomes 50 and "3" becomes 5.
		                if (event.getAction() == MotionEvent.ACTION_DOWN) 
		                {
		                    mIncrement = mDecrement = false;
		                    // Takes focus away from the field, so the text watcher's focus check
		                    // no longer applies later text changes.
		                    clearFocus();
		                    double temp = UI_Global.TryParseStringToDouble(m_textView.GetText());
		                    m_current = Math.min(Math.max((float)temp, m_min), m_max);
		                }
		                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		                {
		                    // Removes any pending repeat on release or cancel, so the loop stops
		                    // even if the click listener never runs.
		                    mHandler.removeCallbacks(mRunnable);
		                }
		                // Returning false leaves the event unconsumed, so the button still detects
		                // clicks and long presses.
		                return false;
		            }
		        });

		        //Init the plus button
		        addBtn.setText(  "+" );
		        addBtn.setEms(2);
		        addBtn.setGravity(Gravity.CENTER);
		        addBtn.setTextSize( 36 );
		        addBtn.setBackgroundColor( Color.WHITE );
		        addBtn.setTextColor( Color.BLACK );
		        
		        // single Tap : increment/decrement by single value
		        addBtn.setOnClickListener(new OnClickListener() 
		        {
		            @Override
		            public void onClick(View v)
		            {
		                // increment only if counter stays at or below the max counter
		                if (!mIncrement && !mDecrement) 
		                {
		                    // Example: current 49, interval 2, max 50 gives 51, which is above 50,
		                    // so the value stays at 49.
		                    if (m_current + m_interval <= m_max) 
		                    {
		                        m_current += m_interval;
		                    }
		                }
		                updateCounter();
		                mIncrement = mDecrement = false;
		            }
		        });

		        // long press : constantly increase/decrease by speed
		        addBtn.setOnLongClickListener(new View.OnLongClickListener()
		        {
		            @Override
		            public boolean onLongClick(View arg0)
		            {
		                mIncrement = true;
		                mDecrement = false;
		                mHandler.post(mRunnable);
		                return false;
		            }
		        });
		        
		     // on press : take over the typed value, clamped to the limits
		        addBtn.setOnTouchListener(new View.OnTouchListener()
		        {
		            public boolean onTouch(View arg0, MotionEvent event)
		            {
		                if (event.getAction() == MotionEvent.ACTION_DOWN) 
		                {
		                	mIncrement = mDecrement = false;
		                	// Same adoption as the minus button, but any exception from parsing or
		                	// clamping is logged and the press continues.
		                	try
		                	{
			                    clearFocus();
			                    double temp = UI_Global.TryParseStringToDouble(m_textView.GetText());
			                    m_current = Math.min(Math.max((float)temp, m_min), m_max);
		                	}
		                	catch(Exception e)
		                	{
		                		Log.i("ui_bug","exception",e);
		                	}
		                }
		                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		                {
		                    mHandler.removeCallbacks(mRunnable);
		                }
		                return false;
		            }
		        });

		        // Shows the initial m_current in the value field once all the views and listeners
		        // are in place.
		        updateCounter();
			}			
			
			public void SetInterval(float val)
			{
				m_interval = val;
			}
			
			public void SetMax(float val)
			{
				m_max = val;
			}

			public void SetMin(float val)
			{
				m_min = val;
			}

		    protected void changeCurrent(int current) 
		    {
		    }

		    private void updateCounter()
		    {
		    	if(m_textView != null)
		    	{
			    	// Only the displayed text uses the nudged value; m_current itself is not
			    	// changed.
			    	float temp = m_current + 0.000001f;
			    	String str = UI_Global.RemoveEpsilon(Float.toString(temp));
			    	m_textView.SetText(str);
		    	}
		    }

		    public void setSpeed(long speed) 
		    {
		        mSpeed = speed;
		    }

		    @Override
		    protected void onDetachedFromWindow()
		    {
		        // Stops the repeat loop when the view leaves the window, so the handler does not
		        // keep posting to a detached view.
		        mHandler.removeCallbacks(mRunnable);
		        mIncrement = mDecrement = false;
		        super.onDetachedFromWindow();
		    }

			/**
			 * Sets the value without clamping to the limits; the formatting matches updateCounter.
			 */
			public void SetValue(float value) 
			{
				m_current = value;
				if(m_textView != null)
		    	{
			    	float temp = m_current + 0.000001f;
			    	String str = UI_Global.RemoveEpsilon(Float.toString(temp));
			    	m_textView.SetText(str);
		    	}
			}
			
			public float GetValue()
			{
				return m_current;
			}

		    /**
		     * Editable value field; m_editText comes from EditableTextView.
		     */
		    private class ZoomValueTextView extends EditableTextView
			{
		    	public ZoomValueTextView(Context context, String Text, int TextSize)
		    	{
		    		super(context, Text, TextSize);

		            // Input is limited to two characters; the digits listener also accepts a sign
		            // and a decimal point, so "45", "-5" and "5." can all be typed.
		            m_editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
		            m_editText.setKeyListener(new DigitsKeyListener(true, true));
		            m_editText.addTextChangedListener(m_zoomValueTextWatcher);
		    	}
		    	
		    	private TextWatcher m_zoomValueTextWatcher = new TextWatcher() 
		    	{
		            public void afterTextChanged(Editable s) 
		            {
		            }
		            
		            public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
		            {
		            }

		            public void onTextChanged(CharSequence s, int start, int before, int count) 
		            {
		            	try
		            	{
			                // Exceptions raised while applying the text are caught and ignored, so
			                // typing never fails.
			                if(m_editText == null)	return;
			                
		                	// Only edits made while the field has focus are applied, so text set
		                	// by updateCounter or SetValue is not parsed back into m_current.
		                	if(m_editText.hasFocus() ==true)
		                	{
		    		            onEditTextTextChanged(s, start, before, count);
		                	}
		            	}
		            	catch(Exception e)
		            	{
		            		
		            	}
		            }
		    	};	
		    	
		    	public void onEditTextTextChanged(CharSequence s, int start, int before, int count)
		    	{
                    // Every change is clamped into the limits. With limits 5 to 50, typing "12"
                    // first passes "1", which sets 5, and then "12", which sets 12; "-1" gives 5.
                    double current_dbl = UI_Global.TryParseStringToDouble(m_textView.GetEditTextString());
                    float current_flt = (float)current_dbl;
                    
		            if(current_flt >= m_min && current_flt <= m_max)
		            {
		                m_current = current_flt;
		            }
		            else if(current_flt < m_min)
		            {
		            	m_current = m_min;
		            }
		            else
		            {
		            	m_current = m_max;
		            }
		    	}
		    }
	}

}
