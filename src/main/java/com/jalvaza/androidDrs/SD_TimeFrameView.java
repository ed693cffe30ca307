/*
 * Builds a horizontal strip for one start–end time pair: a label, a time text, a "now" button and
 * an edit button for each end, then a duration text, all drawn over a filled rectangle that can
 * also be framed. Hours and minutes live in the SCKOD.KOD_TimeFrame object. Labels, visibility
 * flags, colour and pen settings come from the KarteSheet.KovTimeFrame object. A change enters
 * through a "now" button or through a time picker opened by tapping a time text or an edit button;
 * both paths end in Set_start_time or Set_end_time on the time text, which checks IsWritable,
 * writes the hour and minute back and refreshes the shown texts. Children flow left to right and
 * wrap into fixed-height rows inside the zoomed width set by SetZoomFactor or SetWidth_SD.
 */
package com.jalvaza.androidDrs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Extends LinearLayout to manage its children, but replaces its measuring and layout with its own
 * row wrapping. Implements SD_View, whose setters take the base geometry, the zoom and the
 * writable flag.
 */
public class SD_TimeFrameView extends	LinearLayout	

							  implements	SD_View

{
	
	//////////////////////////////////////   Data   //////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////////
	
	 Context							m_context;
	 
	 private boolean					m_bInited						= false	;
	
	 public static final String 		STR_TIME_NOT_SPECIFIED 		= "--:--"		;
	
	 private boolean					m_b_temp_data_exist_at_that_time= false	;
	 private String 					m_str_temp_time 				= null	;
	 private String 					m_str_temp_value 				= null	;
	 
	 /**
	  * Stroke paint for the four frame lines; its width is m_frameWidth.
	  */
	 private Paint 						m_paint_frame						;
	 /**
	  * Fill paint whose colour comes from the stored BGR value; colour 0 leaves the fill fully
	  * transparent.
	  */
	 private Paint 						m_paint_fill						;
	 /**
	  * Line width in pixels; onDraw also uses it as the inset on each side of the fill rectangle
	  * and the frame lines.
	  */
	 private int 						m_frameWidth						;
	 private final int 					DEFAULT_FRAME_WIDTH			= 1		;
	
	 /**
	  * Display settings: labels, visibility flags, fill colour, pen on/off and pen width. Reads go
	  * through the null-guarded __kov getters, except during the constructor's paint setup.
	  */
	 private KarteSheet.KovTimeFrame	m_kovTimeFrame					;
	 /**
	  * Holds the start and end hour and minute; every read and write goes through the __kod
	  * wrappers, which yield 0 or do nothing when it is null.
	  */
	 private SCKOD.KOD_TimeFrame		m_kodTimeFrame					;

	 
	 /**
	  * Child views, created once in InitializeControl and added in the order they are declared
	  * here; that add order is the left-to-right flow order in onMeasure and onLayout.
	  */
	 private StartLabel_TextView		m_startLabel_TextView			;
	 private StartTime_TextView			m_startTime_TextView			;
	 private SetAsNow_StartTime_Button	m_setAsNow_StartTime_Button		;
	 private Edit_StartTime_Button		m_edit_StartTime_Button			;
	 
	 private EndLabel_TextView			m_endLabel_TextView				;
	 private EndTime_TextView			m_endTime_TextView				;
	 private SetAsNow_EndTime_Button	m_setAsNow_EndTime_Button		;
	 private Edit_EndTime_Button		m_edit_EndTime_Button			;
	 
	 private Duration_TextView			m_duration_TextView				;
	 
	 /**
	  * Base text size before zoom; the row height in onMeasure and onLayout is 10 plus this value
	  * and does not change with zoom.
	  */
	 private int 						m_textSize						;
	 
	 /**
	  * Kept across calls so onDraw does not allocate a new Rect on every draw.
	  */
	 private Rect						m_drawingRect					;
	 
	 /**
	  * Base box filled through the SD_View setters; SetZoomFactor scales it into the _sd fields.
	  */
	 public	int							m_left_nb						= 0		;
	 public	int							m_top_nb						= 0		;
	 public	int							m_width_nb						= 0		;
	 public	int							m_height_nb						= 0		;
	 
	 /**
	  * Zoomed box. onMeasure and onLayout take the strip width and the minimum height from
	  * m_width_sd and m_height_sd, so the strip measures 0 by 0 until these are set.
	  */
	 public	int							m_left_sd						= 0		;
	 public	int							m_top_sd						= 0		;
	 public	int							m_width_sd						= 0		;
	 public	int							m_height_sd						= 0		;
	 
	 private float						m_zoomFactor					= 1.0f	;
	 
	 /**
	  * When false, both time setters and both picker openers return without effect, though the
	  * buttons still show and accept clicks.
	  */
	 private boolean					m_bWritable						= true	;


	/**
	 * Always constructs and returns a new view; it never returns null.
	 */
	public static SD_TimeFrameView Get_or_not_get_01__SD_TimeFrameView(	Context 				context			,
																		int 					textSize		,
																		SCKOD.KOD_TimeFrame 	kodTimeFrame	,
																		KarteSheet.KovTimeFrame kovTimeFrame    )
	{
		SD_TimeFrameView obj = new SD_TimeFrameView(context,textSize,kodTimeFrame,kovTimeFrame);
		
		return obj;
	}
	
	/**
	 * The fields are stored first because Init_basic_1 reads m_context and m_kovTimeFrame, and
	 * InitializeControl reads both data objects to build its texts.
	 */
	public SD_TimeFrameView(Context 					context, 
							   int 						textSize,
							   SCKOD.KOD_TimeFrame 		kodTimeFrame,
							   KarteSheet.KovTimeFrame 	kovTimeFrame  ) 
	{
		super(context);

		m_context = context;
		m_kodTimeFrame = kodTimeFrame;
		m_kovTimeFrame = kovTimeFrame;
		m_textSize = textSize;

		Init_basic_1();

		InitializeControl();

		m_bInited = true;
	}

	/**
	 * A non-null context is a precondition for the rest of the class: with null, neither the
	 * paints nor any child view is ever created.
	 */
	private void Init_basic_1()
	{
		if(
				m_context == null
			)
		{
			return;
		}
		//------------------------------
		
		Init_sdv_property();
		
		InitPaint();
	}
	
	/**
	 * Takes the larger of the pen width and min(1, density-adjusted 1): a pen width of 3 gives 3,
	 * and a pen width of 0 gives the min term, which is at most 1. Unlike the getters below, this
	 * reads m_kovTimeFrame without a null check, so a non-null context needs a non-null
	 * KovTimeFrame.
	 */
	private void Init_sdv_property()
	{
		m_frameWidth = 	Math.max(
								Math.min(	DEFAULT_FRAME_WIDTH										,
											UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH,m_context)),
								m_kovTimeFrame.GetPenWidth()
								);
	}
	
	/**
	 * Both paints get the same stroke width; the fill paint's FILL style makes drawRect fill the
	 * inset rectangle instead of outlining it.
	 */
	private void InitPaint()
	{
		//------------------- initialize for frame painting --------------------------//
		{
			m_paint_frame = new Paint()										;
			m_paint_frame.setAntiAlias		(true)							;
			m_paint_frame.setColor			(Color.BLACK)					;
			m_paint_frame.setStrokeWidth	(m_frameWidth)					;
			
		}
		int fill_color = Make_sdv_color_rgb();
		{
			m_paint_fill = new Paint()										;
			
			m_paint_fill.setAntiAlias		(true)							;
			m_paint_fill.setColor	(fill_color							  )	;
			m_paint_fill.setStyle			(Paint.Style.FILL				)	;
			m_paint_fill.setStrokeWidth		(m_frameWidth)					;
			
		}

	}

	/**
	 * A stored value of 0x204080 has low byte 0x80, middle byte 0x40 and high byte 0x20, so it
	 * becomes Color.rgb(0x80, 0x40, 0x20) with full alpha. The -1 case returns 0, which as an
	 * Android colour int is fully transparent, so no fill shows.
	 */
	private int Make_sdv_color_rgb()
	{
		int ret = 0;
		//--------------------------------------------
		
		int rgb = m_kovTimeFrame.GetRGB();
		
		// -1 : no color specified
		if( rgb == -1)
		{
			ret = 0;
		}
		else
		{
			// stored value is in BGR order
			ret = Color.rgb( rgb & 0xff, (rgb & 0xff00) >>8, (rgb & 0xff0000)>>16 );
		}
		//--------------------------------------------
		return ret;
	}
	
	/**
	 * Reads every text and flag once, then builds the nine children and adds them in flow order.
	 * Each time text is created before its two buttons because their click listeners hold a
	 * reference to it.
	 */
	private void InitializeControl()
	{
		if(
				m_context == null
			)
		{
			return;
		}
		//-------------------------
		
			this.setOrientation(HORIZONTAL);
			{
				setBackgroundColor(Color.TRANSPARENT);
			}
			
			//------------------------------------------------------------------------//
			String 		text_lab_st 	 = null ;
			String 		text_lab_en 	 = null ;
			String 		text_now_s  	 = null ;
			
			String 		text_shdur_v_str = null ;
			String 		text_shdur_s_str = null ;
			 
			String 		text_shedit_v_str= null ;
			String 		text_shedit_s_str= null ;
			
			//default.
			boolean 	bShow_12_hour	 = true, 
						bShow_duration	 = true, 
						bShow_edit_button= true ; 

			String 		text_this_start_time = null;
			String 		text_this_end_time   = null;

			String 		text_dur_s 			 = null;
			//--------------------------
			text_lab_st 	=  	Get_str_lab_st__kov ();
			text_lab_en 	=  	Get_str_lab_en__kov ();
			 
			text_now_s 	=  Get_str_now_s__kov () ;
			
			text_shdur_v_str =  String.valueOf( Get_n_shdur_v__kov ()) ;
			text_shedit_v_str=  String.valueOf( Get_n_shedit_v__kov()) ;
			
			text_shdur_s_str = Get_str_shdur_s__kov ()  ;
			text_shedit_s_str= Get_str_shedit_s__kov() ;
			
			//-------- visibilities
			bShow_12_hour		= Is_show_12_hour__kov	() ;
			bShow_duration		= Is_show_duration__kov	() ;
			bShow_edit_button	= Is_show_edit_button__kov() ;
			//--------
			text_this_start_time= Make_str_start_time() ; 
			// Formatted from the stored hour and minute in 12- or 24-hour form; Update_view
			// repeats these three calls after every change.
			text_this_end_time  = Make_str_end_time  () ;   
			 
			text_dur_s			= Make_str_duration()		;
			//----------------------------------------------
			int visibility_duration  = bShow_duration    ? View.VISIBLE : View.GONE;
			// Hidden parts use GONE rather than INVISIBLE, so onMeasure and onLayout skip them and
			// they take no row space.
			int visibility_edit 	 = bShow_edit_button ? View.VISIBLE : View.GONE;
			
			//====================////////////////////// start_label	/////////////////////////
			{
				m_startLabel_TextView =new StartLabel_TextView(m_context)	;
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_startLabel_TextView, lp);
				{
					m_startLabel_TextView.setTextColor(Color.BLACK		);
					// The start label and the start time get one size smaller than the other
					// children; SetZoomFactor later gives all nine the same zoomed size.
					m_startLabel_TextView.setTextSize(m_textSize - 1		);
					m_startLabel_TextView.setText 	 (text_lab_st		);
				}
			}
			//====================////////////////////// m_startTime_TextView  /////////////////////////
			{
				m_startTime_TextView =new StartTime_TextView(m_context,this)	;
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_startTime_TextView, lp);
				{
					m_startTime_TextView.setTextColor(Color.BLACK		);
					m_startTime_TextView.setTextSize(m_textSize - 1		);
					m_startTime_TextView.setText 	 (text_this_start_time	);
				}
			}
			//====================////////////////////// SetAsNow_StartTime_Button  /////////////////////////
			{
				m_setAsNow_StartTime_Button = new SetAsNow_StartTime_Button(m_context);
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_setAsNow_StartTime_Button, lp);
				{
					m_setAsNow_StartTime_Button.setTextColor(Color.BLACK		);
					m_setAsNow_StartTime_Button.setTextSize(m_textSize			);
					m_setAsNow_StartTime_Button.setText 	 (text_now_s			);
				}
				// Writes the current clock hour and minute straight into the start time, with no
				// dialog.
				m_setAsNow_StartTime_Button.setOnClickListener(
								new ButtonListener_set_start_time_as_now(
										m_context					,
										m_startTime_TextView		)
								);
			}
			//====================////////////////////// m_edit_StartTime_Button  /////////////////////////
			{
				m_edit_StartTime_Button = new Edit_StartTime_Button(m_context);
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_edit_StartTime_Button, lp);
				{
					m_edit_StartTime_Button.setTextColor(Color.BLACK		);
					m_edit_StartTime_Button.setTextSize(m_textSize			);
					// Both edit buttons show the shedit caption and follow the same visibility
					// flag.
					m_edit_StartTime_Button.setText 	 (text_shedit_s_str			);
					
					m_edit_StartTime_Button.setVisibility(visibility_edit);
				}
				
				// Opens the same picker as tapping the start time text.
				m_edit_StartTime_Button.setOnClickListener(
								new ButtonListener_edit_start_time(
											m_context					,
											m_startTime_TextView		)
										);
			}
			//====================////////////////////// end_label	/////////////////////////
			{
				m_endLabel_TextView =new EndLabel_TextView(m_context)	;
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_endLabel_TextView, lp);
				{
					m_endLabel_TextView.setTextColor(Color.BLACK		);
					m_endLabel_TextView.setTextSize(m_textSize		);
					m_endLabel_TextView.setText 	 (text_lab_en		);
				}
			}
			//====================////////////////////// m_endTime_TextView	/////////////////////////
			{
				m_endTime_TextView = new EndTime_TextView(m_context,this)	;
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_endTime_TextView, lp);
				{
					m_endTime_TextView.setTextColor(Color.BLACK		);
					m_endTime_TextView.setTextSize(m_textSize			);
					m_endTime_TextView.setText 	 (text_this_end_time	);
				}
				
				
			}
			//====================////////////////////// SetAsNow_EndTime_Button  /////////////////////////
			{
				m_setAsNow_EndTime_Button = new SetAsNow_EndTime_Button(m_context);
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_setAsNow_EndTime_Button, lp);
				{
					m_setAsNow_EndTime_Button.setTextColor(Color.BLACK		);
					m_setAsNow_EndTime_Button.setTextSize(m_textSize			);
					m_setAsNow_EndTime_Button.setText 	 (text_now_s			);
				}
				m_setAsNow_EndTime_Button.setOnClickListener(
								new ButtonListener_set_end_time_as_now(	
										m_context				  ,
									    m_endTime_TextView )
									);
			}
			//====================////////////////////// m_edit_EndTime_Button  /////////////////////////
			{
				m_edit_EndTime_Button = new Edit_EndTime_Button(m_context);
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_edit_EndTime_Button, lp);
				{
					m_edit_EndTime_Button.setTextColor(Color.BLACK		);
					m_edit_EndTime_Button.setTextSize(m_textSize			);
					m_edit_EndTime_Button.setText 	 (text_shedit_s_str			);
					
					m_edit_EndTime_Button.setVisibility(visibility_edit);
				}
				m_edit_EndTime_Button.setOnClickListener(
								new ButtonListener_edit_end_time(
									m_context					,
									m_endTime_TextView		)
									);
			}
			
			
			//====================////////////////////// m_duration_TextView	/////////////////////////
			{
				m_duration_TextView =new Duration_TextView(m_context)	;
				
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
																   LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT
																   );
				this.addView((View)m_duration_TextView, lp);
				{
					m_duration_TextView.setTextColor(Color.BLACK							);
					m_duration_TextView.setTextSize (m_textSize		);
					m_duration_TextView.setText 	(text_dur_s							);
					
					m_duration_TextView.setVisibility(visibility_duration);
				}
				
			}
			//---------------------------------------------------------------------------------------------//
	}

	/**
	 * Called from each button constructor, so all four buttons share this padding; a null button
	 * is ignored.
	 */
	static private void Set_time_frame_button_padding(Button button)
	{
		if(
				button == null
			)
		{
			return;
		}
		//------------------
		button.setPadding( 5,-25,5,0) ;
	}
	
	/**
	 * Refreshes only the three values that depend on the times: the start text, the end text and
	 * the duration. Labels, captions and visibility are set once in InitializeControl and are not
	 * refreshed here.
	 */
	private void Update_view()
	{
		String 		text_this_start_time = null;
		String 		text_this_end_time   = null;

		String 		text_dur_s 			 = null;
		//--------------------------
		text_this_start_time= Make_str_start_time() ; 
		text_this_end_time  = Make_str_end_time  () ;   
		 
		text_dur_s			= Make_str_duration()		;

		this.m_startTime_TextView.setText(text_this_start_time	);
		this.m_endTime_TextView.  setText(text_this_end_time	);
		this.m_duration_TextView. setText(text_dur_s			);
	}
	
	/**
	 * The four __kod getters return 0 when m_kodTimeFrame is null, so a missing frame shows as
	 * 00:00 in 24-hour form, 12:00am in 12-hour form, and "0Min" as the duration.
	 */
	private int Get_n_st_hr__kod()
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return 0;
		}
		return m_kodTimeFrame.Get_n_st_hr();
	}
	private int Get_n_st_min__kod()
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return 0;
		}
		
		return m_kodTimeFrame.Get_n_st_min() ;
	}

	private int Get_n_en_hr__kod()
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return 0;
		}
		return m_kodTimeFrame.Get_n_en_hr() ;
	}
	private int Get_n_en_min__kod()
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return 0;
		}
		return m_kodTimeFrame.Get_n_en_min() ;
	}
	
	/**
	 * The __kod setters drop the value when m_kodTimeFrame is null, so the following Update_view
	 * still shows the 0 defaults.
	 */
	private void Set_n_st_hr__kod(int n_st_hr)
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return ;
		}
		m_kodTimeFrame.Set_n_st_hr(n_st_hr) ;
	}
	private void Set_n_st_min__kod(int n_st_min)
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return ;
		}
		m_kodTimeFrame.Set_n_st_min(n_st_min) ;
	}
	
	private void Set_n_en_hr__kod(int n_en_hr)
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return ;
		}
		m_kodTimeFrame.Set_n_en_hr(n_en_hr) ;
	}
	private void Set_n_en_min__kod(int n_en_min)
	{
		if(
				m_kodTimeFrame == null
			)
		{
			return ;
		}
		m_kodTimeFrame.Set_n_en_min(n_en_min) ;
	}

	/**
	 * Writes the hour before the minute and stores both as given. The picker supplies the hour of
	 * day from 0 to 23 and the minute from 0 to 59.
	 */
	private void Set_start_time__kod(int n_st_hr,int n_st_min)
	{
		Set_n_st_hr__kod  (n_st_hr )	;
		Set_n_st_min__kod (n_st_min)	;
	}

	private void Set_end_time__kod	(int n_en_hr,int n_en_min)
	{
		Set_n_en_hr__kod  (n_en_hr )	;
		Set_n_en_min__kod (n_en_min)	;
	}
	
	/**
	 * Reads the sh12hr flag on every call, so a changed flag takes effect at the next Update_view.
	 */
	private String Make_str_start_time()
	{
		int n_st_hr  = Get_n_st_hr__kod();
		int n_st_min = Get_n_st_min__kod();
		
		//----------------------------
		String start_time = null;
		//===================================================
		if(
				Is_show_12_hour__kov()
			)
		{
			start_time =  Make_str_start_time__12hour(n_st_hr,n_st_min);
		}
		else // => 24 hour
		{
			start_time =  Make_str_start_time__24hour(n_st_hr,n_st_min);
		}
		//------------------
		return start_time;
	}
	
	/**
	 * Uses the same formatter pair as the start time. End hour 18 and minute 0 give "06:00pm" in
	 * 12-hour form or "18:00" in 24-hour form.
	 */
	private String Make_str_end_time()
	{
		int n_en_hr  = Get_n_en_hr__kod();
		int n_en_min = Get_n_en_min__kod();
		
		//----------------------------
		String end_time = null;
		//===================================================
		if(
				Is_show_12_hour__kov()
			)
		{
			end_time =  Make_str_start_time__12hour(n_en_hr,n_en_min);
		}
		else // => 24 hour
		{
			end_time =  Make_str_start_time__24hour(n_en_hr,n_en_min);
		}
		//------------------
		return end_time;
	}

	/**
	 * Hours from 12 up are pm, and hour 0 shows as 12. For example, 13:05 gives "01:05pm", 12:30
	 * gives "12:30pm", and 0:15 gives "12:15am". Locale.US keeps the digits ASCII.
	 */
	private static String Make_str_start_time__12hour(int n_st_hr,int n_st_min)
	{
		String s = null;
		//------------------------
		String am_pm  = "am";
		if( n_st_hr >= 12 )
		{
			n_st_hr -= 12;
			am_pm = "pm"  ;
		}
		if( n_st_hr == 0 )
		{
			n_st_hr = 12;
		}
		
		s = String.format(Locale.US,"%02d:%02d%s",
									 n_st_hr,n_st_min,am_pm
						);
		return s				;
	}

	/**
	 * %02d pads each field to two digits: hour 9 and minute 5 give "09:05".
	 */
	private static String Make_str_start_time__24hour(int n_st_hr,int n_st_min)
	{
		String s = null;
		//------------------------

		s = String.format(Locale.US,"%02d:%02d",n_st_hr,n_st_min);
		return s;
	}

	/**
	 * Shows minutes only, with no split into hours: 9:30 to 11:05 gives 95, shown as "95Min".
	 */
	private String Make_str_duration()
	{
		int dur_min = Calc_duration();
		String duration = String.format(Locale.US,"%dMin",dur_min );

		return duration;
	}

	/**
	 * Reads the four stored values afresh through the __kod getters on each call.
	 */
	private int Calc_duration()
	{
		return Calc_duration(	Get_n_st_hr__kod ()	,
								Get_n_st_min__kod()	,

								Get_n_en_hr__kod ()	,
								Get_n_en_min__kod()	); 
	}

	//----------------------------------------------
	public int Get_n_auto__kov()
	{
		// The public __kov getters fall back to 0 for numbers and "" for strings when
		// m_kovTimeFrame is null. The labels are then empty, the duration and edit buttons are
		// hidden, and times show in 24-hour form.
		if(
				m_kovTimeFrame == null
			)
		{
			return 0;
		}
		return m_kovTimeFrame.Get_n_auto() ;
	}
	
	public int Get_n_thr__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return 0;
		}
		return m_kovTimeFrame.Get_n_thr() ;
	}

	public int Get_n_off_st__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return 0;
		}
		return m_kovTimeFrame.Get_n_off_st() ;
	}
	
	public int Get_n_off_en__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return 0;
		}
		return m_kovTimeFrame.Get_n_off_en() ;
	}

	public int Get_n_sh12hr_v__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return 0;
		}
		return m_kovTimeFrame.Get_n_sh12hr_v() ;
	}
	
	/**
	 * Any nonzero sh12hr value selects 12-hour display. Through Is_show_24h on the time texts, it
	 * also decides whether the picker opens in 24-hour mode.
	 */
	private boolean Is_show_12_hour__kov()
	{
		return Get_n_sh12hr_v__kov() != 0;
	}

	
	public int Get_n_shdur_v__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return 0;
		}
		return m_kovTimeFrame.Get_n_shdur_v() ;
	}
	
	/**
	 * A nonzero value shows the duration text; it is read only while InitializeControl builds the
	 * children.
	 */
	private boolean Is_show_duration__kov()
	{
		return Get_n_shdur_v__kov() 	!= 0;
	}

	public String Get_str_shdur_s__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return "";
		}
		return m_kovTimeFrame.Get_str_shdur_s() ;
	}

	public int Get_n_shedit_v__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return 0;
		}
		return m_kovTimeFrame.Get_n_shedit_v() ;
	}

	/**
	 * A nonzero value shows both edit buttons; it too is read only at construction. Tapping a time
	 * text still opens the picker when the buttons are hidden.
	 */
	private boolean Is_show_edit_button__kov()
	{
		return Get_n_shedit_v__kov() 	!= 0;
	}
	public String Get_str_shedit_s__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return "";
		}
		return m_kovTimeFrame.Get_str_shedit_s() ;
	}

	public String Get_str_now_s__kov()
	{
		// Caption shared by both "now" buttons.
		if(
				m_kovTimeFrame == null
			)
		{
			return "";
		}
		return m_kovTimeFrame.Get_str_now_s() ;
	}
	
	/**
	 * Start label text; it is also the title of the start time picker.
	 */
	public String Get_str_lab_st__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return "";
		}
		return m_kovTimeFrame.Get_str_lab_st() ;
	}
	/**
	 * End label text; it is also the title of the end time picker.
	 */
	public String Get_str_lab_en__kov()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return "";
		}
		return m_kovTimeFrame.Get_str_lab_en() ;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// A ViewGroup draws its children after onDraw, so the fill and frame sit behind the labels
		// and buttons. The fill rectangle is inset by m_frameWidth on every side: a 100 by 40
		// drawing rect at 0,0 with width 2 fills from (2,2) to (98,38).
		super.onDraw(canvas);
		//------------------------
		if(
				m_drawingRect == null
			)
		{
			m_drawingRect = new Rect(); 
		}
		this.getDrawingRect(m_drawingRect);
		//-----------------------------------------
		
		//---------- basic geometry ------------//
		this.getDrawingRect(m_drawingRect); 	//(getDrawingRect) gets visible part on screen View. : Filling part of Bound => OK. 
		
		int left	=	m_drawingRect.left	;
		int top		=	m_drawingRect.top	;
		int right	=	m_drawingRect.right	;
		int bottom	=	m_drawingRect.bottom;
		//--------------------------------------//
		// drawing of frame and fill
		//--------------------------------------//
		{
			// The full frame width, used as the inset for both the fill and the lines.
			int line_width_2 = m_frameWidth;
			
			{
				{
					RectF rectF_fill_tmp = Get_rect_fill();
					{
						float lefta = left	 + line_width_2;
						float topa	= top	 + line_width_2;
						float righta= right  - line_width_2;
						float bottoma=bottom - line_width_2;
						
						//--------------------------------
						rectF_fill_tmp.set( lefta	,   						
											topa	,   						
											righta	, 							
											bottoma	);							

						canvas.drawRect(rectF_fill_tmp, m_paint_fill);		
					}
					// The four lines trace the inset rectangle clockwise from its top-left corner,
					// and each stroke is centred on the fill's edge. With the pen off, only the
					// fill is drawn.
					if(
							Is_show_frame()
						)
					{
						// top edge
						{
							float lefta = left + line_width_2;
							float topa	= top  + line_width_2	;
							float righta= right - line_width_2;
							
							canvas.drawLine(lefta,topa,righta,topa,m_paint_frame);
						}
						
						// right edge
						{
							float lefta = right - line_width_2;
							float topa	= top  + line_width_2	;
							float righta= right - line_width_2;
							float bottoma=bottom - line_width_2;
							
							canvas.drawLine(lefta,topa,righta,bottoma,m_paint_frame);
						}
						
						// bottom edge
						{
							float lefta = right - line_width_2;
							float topa	= bottom - line_width_2	;
							float righta= left + line_width_2;
							float bottoma=bottom - line_width_2;
							
							canvas.drawLine(lefta,topa,righta,bottoma,m_paint_frame);
						}
						
						// left edge
						{
							float lefta = left + line_width_2;
							float topa	= bottom - line_width_2	;
							float righta= left + line_width_2;
							float bottoma=top + line_width_2;
							
							canvas.drawLine(lefta,topa,righta,bottoma,m_paint_frame);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Cached RectF reused across draws; Get_rect_fill creates it on first use.
	 */
	private RectF m_rect_fill;
	private RectF Get_rect_fill()
	{
		if(
				this.m_rect_fill == null
			)
		{
			this.m_rect_fill = new RectF();
		}
		//----------------------------------------------
		return this.m_rect_fill;
	}

	/**
	 * With no settings object the frame is not drawn, but the fill still is.
	 */
	private boolean Is_show_frame()
	{
		if(
				m_kovTimeFrame == null
			)
		{
			return false;
		}
		return m_kovTimeFrame.Get_b_pen();
	}

	/**
	 * Sizes from the zoomed box, not from the parent's measure spec: the width is m_width_sd and
	 * the height is the larger of the wrapped content height and m_height_sd. A width of 0 or less
	 * measures 0 by 0 and skips measuring the children.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int parentWidth  = this.GetWidth_SD();
		if( parentWidth <= 0 )
		{
			this.setMeasuredDimension(0, 0);
			return;
		}
		int parentHeight = this.GetHeight_SD();

		final int childCount = this.getChildCount();

		int padding				= 2;
		int spacing				= 5;

		// Take width 200, text size 14, and children 60, 80 and 70 wide. With spacing they take
		// 65, 85 and 75, and x runs 2, 67, 152; 152 + 75 exceeds 200, so the third child wraps.
		// The height is 2 + 24 + 24 = 50.
		int widthAt       = padding;
		int heightAt      = padding;
		int lineHeight    = 0;
		
		// children flow left to right and wrap to a new row when the width is exceeded
		for ( int i=0; i<childCount; i++ ) 
		{
            final View child = getChildAt(i);
            //-------------------------------
            
            if( child.getVisibility() != View.GONE ) 
			{
	           // The cast holds because addView on a LinearLayout turns the plain
	           // ViewGroup.LayoutParams from InitializeControl into LinearLayout.LayoutParams,
	           // which extend MarginLayoutParams.
	           ViewGroup.MarginLayoutParams childParams
                               = (ViewGroup.MarginLayoutParams)child.getLayoutParams();

	            // Measure the child.
	            child.measure( ViewGroup.getChildMeasureSpec(widthMeasureSpec , 0, childParams.width ),
	            		       ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, childParams.height) );

	           int childWidth      = spacing
			                         + 
			                         child.getMeasuredWidth();
	           
	           // Every row is 10 plus the unzoomed text size tall, whatever the child's measured
	           // height.
	           int childHeight     = 10 + m_textSize;		// fixed row height
	            
	            lineHeight       = Math.max(lineHeight	,
	            		                    childHeight			);

	            if( widthAt + childWidth > parentWidth )
	            {
	            	heightAt   += lineHeight;
	            	widthAt     = padding;
	            	lineHeight  = childHeight;
	            }
	            widthAt         += childWidth;
            }
		}
		
		// Adds the height of the last row, which the loop never closes.
		heightAt+= lineHeight;

		int measuredWidth1 = parentWidth;
		int measuredHeight1= Math.max( heightAt, parentHeight );
		
		this.setMeasuredDimension( measuredWidth1, measuredHeight1 );
	}

	/**
	 * Places the children with the same padding, spacing and fixed row height as onMeasure, so the
	 * positions match the measured height. Each child is measured again with a width of at most
	 * the strip width and an unbounded height. Its box includes the 5-pixel spacing, so it is
	 * wider than its measured width.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
 	{
	    final int parentWidth  = this.GetWidth_SD();
	    if( parentWidth <= 0 )
		{
			return;
		}
	    final int childCount = getChildCount();

	    int padding		= 2;
	    int spacing		= 5;

	    int x = padding;
	    int y = padding;
	    int maxHeight = 0;
	    
	    // same row-wrapping rule as onMeasure
	    for (int i = 0; i < childCount; i++) 
		{
	        View child = getChildAt(i);
	        //-----------------------------
	        
	        boolean bGONE = child.getVisibility() == View.GONE;
	        if( !bGONE )
	        {
		        int childWidthMS  = MeasureSpec.makeMeasureSpec( parentWidth , MeasureSpec.AT_MOST );
		        int childHeightMS = MeasureSpec.makeMeasureSpec( 0           , MeasureSpec.UNSPECIFIED );
		
			   	child.measure  ( childWidthMS,childHeightMS ) ;

	            int childWidth	= spacing 
	            				+ 
	            				child.getMeasuredWidth();
	            int childHeight	= 10 + m_textSize;		// fixed row height

	            maxHeight = Math.max(maxHeight, childHeight);
	            
	            if	(
	            		x + childWidth  > 
	            		parentWidth
	            	)
	            {
					// On a wrap, the new row starts one row height lower and maxHeight restarts at
					// this child's height.
					y = y + maxHeight;
					x = padding;
					maxHeight = childHeight;
	            }
	
	            int childRight		= x  + childWidth	;
	            int childBottom		= y  + childHeight	;
	            
	            child.layout(	x				, 
	            				y				, 
	            				childRight		,
	            				childBottom		);
	            
	            x = childRight;
	        }
	    }
	}

	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void SetLeft_NB(int l)
	{
		// The NB setters only store their value; nothing is scaled until SetZoomFactor runs, so
		// set the base box before the zoom.
		m_left_nb 	= l;
	}
	
	@Override
	public int GetLeft_NB ()
	{
		return m_left_nb;
	}
	//------------------------
	@Override
	public void SetTop_NB(int t)
	{
		m_top_nb 	= t;
	}
	
	@Override
	public int GetTop_NB ()
	{
		return m_top_nb;
	}
	//------------------------
	@Override
	public void SetWidth_NB(int r)
	{
		m_width_nb 	= r;
	}
	
	@Override
	public int GetWidth_NB ()
	{
		return m_width_nb;
	}
	//------------------------
	@Override
	public void SetHeight_NB(int b)
	{
		m_height_nb 	= b;
	}
	@Override
	public int GetHeight_NB ()
	{
		return m_height_nb;
	}
	

	
	@Override
	public void SetLeft_SD(int l)
	{
		// The SD setters bypass the zoom; a later SetZoomFactor overwrites these values from the
		// NB box.
		m_left_sd 	= l;
	}
	
	@Override
	public int GetLeft_SD ()
	{
		return m_left_sd;
	}
	//------------------------
	@Override
	public void SetTop_SD(int t)
	{
		m_top_sd 	= t;
	}
	
	@Override
	public int GetTop_SD ()
	{
		return m_top_sd;
	}
	//------------------------
	@Override
	public void SetWidth_SD(int r)
	{
		m_width_sd 	= r;
	}
	
	@Override
	public int GetWidth_SD ()
	{
		return m_width_sd;
	}
	//------------------------
	@Override
	public void SetHeight_SD(int b)
	{
		m_height_sd 	= b;
	}
	@Override
	public int GetHeight_SD ()
	{
		return m_height_sd;
	}

	@Override
	public void SetWritable(boolean b)
	{
		// Both time setters and both picker openers read this flag on each call, so a change
		// applies to the next click without rebuilding anything.
		m_bWritable = b			;
	}
   	
	@Override
	public boolean IsWritable ()
	{
		return m_bWritable ;
	}
   
	
	@Override
	public void SetZoomFactor(float zf)
	{
		// Scales each base value and truncates: a base width of 201 at zoom 1.5 gives (int)301.5 =
		// 301. The layout params are rewritten with the zoomed size, so the view must already have
		// layout params, which it gets from its parent. All nine children then get
		// (int)(m_textSize*zoom); 14 at 1.5 gives 21.
		m_zoomFactor 	= zf;
		//------------------------
		
		m_left_sd   = (int)(m_left_nb * m_zoomFactor) ;
		m_top_sd    = (int)(m_top_nb  * m_zoomFactor) ;
		m_width_sd  = (int)(m_width_nb* m_zoomFactor) ;
		m_height_sd = (int)(m_height_nb*m_zoomFactor) ;
		//--------------------------------------------------
		
		final ViewGroup.LayoutParams lp = this.getLayoutParams();
		//-------------------
		lp.width		= m_width_sd;
		lp.height		= m_height_sd;
		
		this.setLayoutParams(lp);
		
		//-----------------------------------------------
		//adjust text size by zoomFactor
		Update_text_size_to_element_views((int)(m_textSize*m_zoomFactor));
	}
	
	/**
	 * TextView.setTextSize takes sp units, so the device font scale is applied on top of this
	 * value. It also replaces the one-smaller size that the start label and start time got at
	 * construction.
	 */
	private void Update_text_size_to_element_views(int textSize)
	{
        m_startLabel_TextView.setTextSize(textSize)	;
        m_startTime_TextView.setTextSize(textSize)	;
        m_setAsNow_StartTime_Button.setTextSize(textSize)	;
        m_edit_StartTime_Button.setTextSize(textSize)	;
        
        m_endLabel_TextView.setTextSize(textSize)	;
        m_endTime_TextView.setTextSize(textSize)	;
        m_setAsNow_EndTime_Button.setTextSize(textSize)	;
        m_edit_EndTime_Button.setTextSize(textSize)	;
        
        m_duration_TextView.setTextSize(textSize)	;

	}

	
	@Override
	public float GetZoomFactor()
	{
		return m_zoomFactor;
	}
   	
	@Override
	public boolean IsModified ()
	{
		// Delegates to GetIsModified, which returns false whatever edits the pickers or "now"
		// buttons have made.
		return GetIsModified() ;
	}

   
	//--------------------------------------------------------------------------------------
	private static int Calc_duration(	 int n_st_hr ,
										 int n_st_min,
										 	 
										 int n_en_hr ,
										 int n_en_min)
	{
		// End minus start in minutes of the day, with no wrap past midnight: 23:00 to 01:00 gives
		// 60 - 1380 = -1320.
		int n_dur = 	n_en_hr * 60 + 	n_en_min 
						-
						(n_st_hr * 60 + 	n_st_min) ;
					
		return n_dur;
	}
	
	public boolean GetIsModified()
	{
		return false;
	}
	

	@Override
	public int Get_bNewlyCreated()
	{
		return 0;
	}


	@Override
	public boolean Get_bShowTracker()
	{

		// No tracker state is kept: the getter returns false and the setter ignores its argument.
		return false;
	}


	@Override
	public void Set_bShowTracker(boolean b)
	{

		
	}
	
	//---------------------- layout parts -------------------------------------------------//
	public static class StartLabel_TextView extends TextView
	{

		/**
		 * A plain TextView subclass; its own type names the child's role and adds no behaviour.
		 */
		public StartLabel_TextView(Context context)
		{
			super(context);
			//---------------
			
		}
		
	};

	public static class EndLabel_TextView extends TextView
	{

		public EndLabel_TextView(Context context)
		{
			super(context);
			//---------------
			
		}
		
	};

	
//-----------------------
	public static class StartTime_TextView extends	TextView	
		 								   implements	GestureDetector.OnGestureListener
	{
		/**
		 * Back-reference to the owning strip. Set_start_time and the getters go through it, and
		 * ChangeTimeHelper reads it directly for the writable check.
		 */
		private SD_TimeFrameView m_timeFrameView;
		private Context m_context;
		
		public StartTime_TextView(Context context , SD_TimeFrameView timeFrameView)
		{
			super(context);
			//---------------
			m_context = context;
			
			// The detector receives every touch from onTouchEvent and reports a single tap to
			// onSingleTapUp, which opens the picker.
			gestureScanner = new GestureDetector(this);
			
			m_timeFrameView	   = timeFrameView;
			{
				// A clickable view's super.onTouchEvent consumes the down event, so the view keeps
				// receiving the rest of the gesture that the detector needs.
				this.setClickable	(true)	;
			}
		}
	 
		
		public void Set_start_time(int n_st_hr,int n_st_min)
		{
			// On the picker path this repeats ChangeTimeHelper's check. The "now" button comes
			// here directly, so on that path this is the only writable check.
			if( !m_timeFrameView.IsWritable() )
			{
				return;
			}
			// Stores first and then refreshes, so Update_view reads the new values back from the
			// frame.
			m_timeFrameView.Set_start_time__kod(n_st_hr, n_st_min) ;
			//---------------------------------------------------------------
			m_timeFrameView.Update_view();
		}
		
		
		public String Get_str_lab_st()
		{
			return m_timeFrameView.Get_str_lab_st__kov();										
		}
		
		
		public int Get_n_sh12hr_v()
		{
			return m_timeFrameView.Get_n_sh12hr_v__kov() ;
			
		}
		public boolean Is_show_12h()
		{
			return Get_n_sh12hr_v() != 0;
		}
		public boolean Is_show_24h()
		{
			return ! Is_show_12h();
		}
		
		public int Get_start_hour()
		{
			return m_timeFrameView.Get_n_st_hr__kod();
			
		}
		public int Get_start_min()
		{
			return m_timeFrameView.Get_n_st_min__kod();
			
		}
		private GestureDetector	gestureScanner;

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// The detector's result is ignored; the return value comes from TextView, which
			// returns true for this clickable view.
			gestureScanner.onTouchEvent(event);
			//-----------------------------
			
			return super.onTouchEvent(event);
		}

		@Override
		public boolean onDown(MotionEvent event)
		{
			return true;
		}

		@Override
		public boolean onFling(			MotionEvent e1,
										MotionEvent e2,
										float velocityX,
										float velocityY	)
		{
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event)
		{
			// nothing to do
			
		}

		@Override
		public boolean onScroll(		MotionEvent e1,
										MotionEvent e2,
										float distanceX,
										float distanceY ) 
	    {
			return true;
	    }

		@Override
		public void onShowPress(MotionEvent event)
		{
			// nothing to do
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{
			// A tap opens the start picker; ChangeTimeHelper returns early when the strip is not
			// writable.
			SD_TimeFrameView.ChangeTimeHelper.Pop_start_time_dialog(m_context, this);
			
			return true;
		}

	};
	
	public static class EndTime_TextView extends	TextView	
		 								   implements GestureDetector.OnGestureListener
	{
		private SD_TimeFrameView m_timeFrameView;
		private GestureDetector	gestureScanner;
		private Context m_context;
		
		public EndTime_TextView(Context context , SD_TimeFrameView timeFrameView)
		{
			super(context);
			//---------------
			m_context = context;
			
			gestureScanner = new GestureDetector(this);
			
			m_timeFrameView	   = timeFrameView;
			{
				this.setClickable	(true)	;
			}
		}
	 
		
		public void Set_end_time(int n_en_hr,int n_en_min)
		{
			// The same writable gate as Set_start_time; the end "now" button relies on it.
			if( !m_timeFrameView.IsWritable() )
			{
				return;
			}
			m_timeFrameView.Set_end_time__kod(n_en_hr, n_en_min) ;
			//---------------------------------------------------------------
			m_timeFrameView.Update_view();
		}
		
		
		public String Get_str_lab_en()
		{
			return m_timeFrameView.Get_str_lab_en__kov();										
		}
		
		
		public int Get_n_sh12hr_v()
		{
			return m_timeFrameView.Get_n_sh12hr_v__kov() ;
			
		}
		public boolean Is_show_12h()
		{
			return Get_n_sh12hr_v() != 0;
		}
		public boolean Is_show_24h()
		{
			return ! Is_show_12h();
		}
		
		public int Get_end_hour()
		{
			return m_timeFrameView.Get_n_en_hr__kod();
			
		}
		public int Get_end_min()
		{
			return m_timeFrameView.Get_n_en_min__kod();
			
		}
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			gestureScanner.onTouchEvent(event);
			//-----------------------------
			
			return super.onTouchEvent(event);
		}

		@Override
		public boolean onDown(MotionEvent event)
		{
			return true;
		}

		@Override
		public boolean onFling(			MotionEvent e1,
										MotionEvent e2,
										float velocityX,
										float velocityY	)
		{
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event)
		{
			// nothing to do
			
		}

		@Override
		public boolean onScroll(		MotionEvent e1,
										MotionEvent e2,
										float distanceX,
										float distanceY ) 
	    {
			return true;
	    }

		@Override
		public void onShowPress(MotionEvent event)
		{
			// nothing to do
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{
			// A tap opens the end picker, gated on writability in the same way.
			SD_TimeFrameView.ChangeTimeHelper.Pop_end_time_dialog(m_context, this);
			
			return true;
		}

	};
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////		Button starts.	
	public static class SetAsNow_StartTime_Button extends Button
	{

		/**
		 * All four button types share the padding from Set_time_frame_button_padding and differ
		 * only by type.
		 */
		public SetAsNow_StartTime_Button(Context context)
		{
			super(context);
			//---------------
			
			Set_time_frame_button_padding(this);
		}
		
	};

	
	
	public static class SetAsNow_EndTime_Button extends Button
	{

		public SetAsNow_EndTime_Button(Context context)
		{
			super(context);
			//---------------
			
			Set_time_frame_button_padding(this);
		}
		
	}

	
	
	public static class Edit_StartTime_Button extends Button
	{

		public Edit_StartTime_Button(Context context)
		{
			super(context);
			//---------------
			
			Set_time_frame_button_padding(this);
		}
		
	}

	
	
	public static class Edit_EndTime_Button extends Button
	{

		public Edit_EndTime_Button(Context context)
		{
			super(context);
			//---------------
			
			Set_time_frame_button_padding(this);
		}
		
	}

	////////////////////////////////		Button ends.		////////////////////////////////////////
	
	
	
	public static class Duration_TextView extends TextView
	{
		public Duration_TextView(Context context)
		{
			super(context);
			//---------------
			
		}
		
	};

	//---------------------- Dialog parts -------------------------------------------------//
	public static class Start_time_dialog extends TimePickerDialog
	{
		/**
		 * ChangeTimeHelper passes theme 0, which lets the dialog use its default theme; every
		 * argument goes straight to TimePickerDialog.
		 */
		public Start_time_dialog(Context 					context			,
								 int 						theme			,
								 TimePickerDialog.OnTimeSetListener 		callBack		,
								 int 						hourOfDay		,
								 int 						minuteOfHour	,
								 boolean 					is24HourView    ) 
		{
			super(	
					context		 ,
					theme		 , 
					callBack     , 
					hourOfDay    , 
					minuteOfHour , 
					is24HourView
				 );
		
		}

	}

	//-----------------------
	public static class End_time_dialog extends TimePickerDialog
	{
		/**
		 * Mirrors Start_time_dialog for the end time.
		 */
		public End_time_dialog(Context 					context			,
							   int 						theme			,
				 			   TimePickerDialog.OnTimeSetListener 		callBack		,
				 			   int 						hourOfDay		,
				 			   int 						minuteOfHour	,
				 			   boolean 					is24HourView    ) 
		{
			super(	
					context		 ,
					theme		 , 
					callBack     , 
					hourOfDay    , 
					minuteOfHour , 
					is24HourView
					);
		
		}
		
	
	}

	
	//-----------------------
	public static class Listener_set_start_time  implements TimePickerDialog.OnTimeSetListener
	{
		/**
		 * The picker reports the hour of day from 0 to 23 in either display mode, which is the
		 * form the __kod setters store and the formatters expect.
		 */
		private StartTime_TextView m_startTime_TextView;

		public Listener_set_start_time(StartTime_TextView startTime_TextView)
		{
			m_startTime_TextView = startTime_TextView;
		}

		private void Set_start_time(int n_st_hr,int n_st_min)
		{
			m_startTime_TextView.Set_start_time(n_st_hr,n_st_min) ;
		}

		@Override
		public void onTimeSet(TimePicker view,
										int hour          ,
										int minute   	)
		{
			Set_start_time(hour,minute);
		
		}
		
		
	}
	
	//-----------------------
	public static class Listener_set_end_time  implements TimePickerDialog.OnTimeSetListener
	{
		/**
		 * Same routing as Listener_set_start_time, through the end time text and its writable
		 * check.
		 */
		private EndTime_TextView m_endTime_TextView;
		
		public Listener_set_end_time(EndTime_TextView endTime_TextView)
		{
			m_endTime_TextView = endTime_TextView;
		}
		
		private void Set_end_time(int n_en_hr,int n_en_min)
		{
			m_endTime_TextView.Set_end_time(n_en_hr,n_en_min) ;
		}
		
		@Override
		public void onTimeSet(TimePicker view,
							  int hour          ,
							  int minute   	)
		{
			Set_end_time(hour,minute);
			
		}
		
		
	}
	
	public static class EndTime_EditText extends EditText
	{

		/**
		 * Adds no behaviour to EditText.
		 */
		public EndTime_EditText(Context context)
		{
			super(context);
			//---------------
		}
		
		
	}

	
	public static class StartTime_EditText extends EditText
	{

		public StartTime_EditText(Context context)
		{
			super(context);
			//---------------
		}
		
	}

	////////////////////////////		Button listeners starts.	
	private static class ButtonListener_set_start_time_as_now implements View.OnClickListener
	{
		private Context m_context;
		private StartTime_TextView m_startTime_TextView;

		public ButtonListener_set_start_time_as_now(Context context,StartTime_TextView startTime_TextView)
		{
			
			m_context = context;
			//--------------
			
			m_startTime_TextView = startTime_TextView;
		}
		
		@Override
		public void onClick(View v)
		{
			Set_start_time_as_now();
		}

		/**
		 * Takes only the hour and minute from the value returned by
		 * UI_Global.Utilities.Get_now_ymdhms; the change still depends on the strip being
		 * writable.
		 */
		private void Set_start_time_as_now()
		{
			TempCombo.TempCombo_ymdhms now = UI_Global.Utilities.Get_now_ymdhms();
			//-----------------------------------------------------------------------
			
			int n_st_hr = now.m_hour;
			int n_st_min= now.m_min ;
			
			m_startTime_TextView.Set_start_time(n_st_hr,n_st_min);
		}
	}

	private static class ButtonListener_set_end_time_as_now  implements View.OnClickListener
	{
		private Context m_context;
		private EndTime_TextView m_endTime_TextView;

		public ButtonListener_set_end_time_as_now(Context context,EndTime_TextView endTime_TextView)
		{
			
			m_context = context;
			//--------------
			
			m_endTime_TextView = endTime_TextView;
		}
		
		@Override
		public void onClick(View view)
		{
			Set_end_time_as_now();
		}

		/**
		 * Same as the start-time "now" button, but writes through Set_end_time.
		 */
		private void Set_end_time_as_now()
		{
			TempCombo.TempCombo_ymdhms now = UI_Global.Utilities.Get_now_ymdhms();
			//-----------------------------------------------------------------------
			
			int n_en_hr = now.m_hour;
			int n_en_min= now.m_min ;
			
			m_endTime_TextView.Set_end_time(n_en_hr, n_en_min);
		}
	}

	private static class ButtonListener_edit_start_time implements View.OnClickListener
	{
		/**
		 * Opens the same picker as tapping the start time text, using the context captured at
		 * construction.
		 */
		private Context m_context;
		private StartTime_TextView m_startTime_TextView;

		public ButtonListener_edit_start_time(Context context,StartTime_TextView startTime_TextView)
		{
			
			m_context = context;
			//--------------
			
			m_startTime_TextView = startTime_TextView;
		}
		
		@Override
		public void onClick(View v)
		{
			SD_TimeFrameView.ChangeTimeHelper.Pop_start_time_dialog(m_context, m_startTime_TextView);
		}
	}
	
	private static class ButtonListener_edit_end_time implements View.OnClickListener
	{
		/**
		 * Opens the same picker as tapping the end time text.
		 */
		private Context m_context;
		private EndTime_TextView m_endTime_TextView;
		
		public ButtonListener_edit_end_time(Context context,EndTime_TextView endTime_TextView)
		{
			
			m_context = context;
			//--------------
			
			m_endTime_TextView = endTime_TextView;
		}
		
		@Override
		public void onClick(View v)
		{
			SD_TimeFrameView.ChangeTimeHelper.Pop_end_time_dialog(m_context, m_endTime_TextView);
		}
	}
	
	////////////////////////////		Button listeners ends.	
	public static class ChangeTimeHelper
	{

		
		//-----------------------------------------------------------
		public static void Pop_start_time_dialog(Context context, StartTime_TextView startTime_TextView)
		{
			// Returns before building anything when there is no time text or the strip is
			// read-only. The picker starts from the stored hour and minute, opens in 24-hour mode
			// exactly when the 12-hour flag is 0, and uses the start label as its title.
			if(
					startTime_TextView == null
					||
					!startTime_TextView.m_timeFrameView.IsWritable()
				)
			{
				return;
			}
			//--------------------------------------------
			
			Listener_set_start_time timeSetListener = new Listener_set_start_time(startTime_TextView );
			//----------------------------------
			int hour  = startTime_TextView.Get_start_hour();
			int min   = startTime_TextView.Get_start_min() ; 
			boolean is24hour = startTime_TextView.Is_show_24h(); 
			// show() does not block: the new time arrives later through Listener_set_start_time,
			// and cancelling calls no listener, so the stored time stays as it was.
			final Start_time_dialog timePickerDialog 
								=  new Start_time_dialog(	
											context			,
											0				,
											timeSetListener	, 
											hour			,
											min				,
										 	is24hour								 );
			//----------------------------------------------------
			
			String dialogTitle = startTime_TextView.Get_str_lab_st();
			//setTitle
			timePickerDialog.setTitle(dialogTitle);
			//--------------------------------
			timePickerDialog.show();
		}
	
		//-----------------------------------------------------------
		public static void Pop_end_time_dialog(Context context, EndTime_TextView endTime_TextView)
		{
			// Same gate and setup as Pop_start_time_dialog, using the end hour, end minute and end
			// label.
			if(
					endTime_TextView == null
					||
					!endTime_TextView.m_timeFrameView.IsWritable()
				)
			{
				return;
			}
			//--------------------------------------------
			
			Listener_set_end_time timeSetListener = new Listener_set_end_time(endTime_TextView);
			//----------------------------------
			int hour  = endTime_TextView.Get_end_hour();
			int min   = endTime_TextView.Get_end_min() ; 
			boolean is24hour = endTime_TextView.Is_show_24h(); 
			// Confirming routes through Listener_set_end_time to Set_end_time; cancelling leaves
			// the end time unchanged.
			final End_time_dialog timePickerDialog 
								=  new End_time_dialog (
										context			,
										0				,
										timeSetListener	, 
										hour			,
										min				,
										is24hour								);
			//----------------------------------------------------
			
			String dialogTitle = endTime_TextView.Get_str_lab_en();
			//setTitle
			timePickerDialog.setTitle(dialogTitle);
			//--------------------------------
			timePickerDialog.show();
		}	
	}
	

}
