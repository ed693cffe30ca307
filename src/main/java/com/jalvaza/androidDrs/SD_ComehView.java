/*
 * Builds and hosts the on-screen views for one Comeh record as a RelativeLayout container.
 * Init_sdv_child walks the KovComeh layout tree, looks up each node's data in the Comeh object,
 * creates a matching SD_ view, adds it as a child and sets its rectangle; category nodes stack
 * their children vertically instead. Touch input flows through onTouchEvent into a
 * GestureDetector, and two mode flags decide what it does: extend a freedraw stroke, or drag a
 * dotted selection rectangle that focuses freedraw children. Position fields come in NB and SD
 * pairs, and SetZoomFactor derives SD from NB. Measure and layout are delegated to cached helper
 * objects.
 */
package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.KarteSheet.KovCategory;
import com.jalvaza.androidDrs.KarteSheet.KovComeh;
import com.jalvaza.androidDrs.KarteSheet.KovFreeDraw;
import com.jalvaza.androidDrs.KarteSheet.KovImage;
import com.jalvaza.androidDrs.KarteSheet.KovKensakekka;
import com.jalvaza.androidDrs.KarteSheet.KovMonshin;
import com.jalvaza.androidDrs.KarteSheet.KovMonshin_v2;
import com.jalvaza.androidDrs.KarteSheet.KovOthers;
import com.jalvaza.androidDrs.KarteSheet.KovPoly;
import com.jalvaza.androidDrs.KarteSheet.KovShohou;
import com.jalvaza.androidDrs.KarteSheet.KovShoken;
import com.jalvaza.androidDrs.KarteSheet.KovTemplate;
import com.jalvaza.androidDrs.KarteSheet.KovTestResult;
import com.jalvaza.androidDrs.KarteSheet.KovText;
import com.jalvaza.androidDrs.KarteSheet.KovTimeFrame;
import com.jalvaza.androidDrs.KarteSheet.ScKov;
import com.jalvaza.androidDrs.KensaKekka.KensaKey;
import com.jalvaza.androidDrs.Listener_tapup_ShokenList.OnShokenListTapUpListener;
import com.jalvaza.androidDrs.Listener_tapup_ShokenList.OnShokenListTapUpListener_base;
import com.jalvaza.androidDrs.SCKOD.KOD_FreeDraw;
import com.jalvaza.androidDrs.SCKOD.KOD_Image;
import com.jalvaza.androidDrs.SCKOD.KOD_Poly;
import com.jalvaza.androidDrs.SCKOD.KOD_Shohou;
import com.jalvaza.androidDrs.SCKOD.KOD_Template;
import com.jalvaza.androidDrs.SCKOD.KOD_Text;
import com.jalvaza.androidDrs.SCKOD.KOD_TimeFrame;
import com.jalvaza.androidDrs.SDV_Helper_02.SDV_Font_Helper;
import com.jalvaza.androidDrs.SDV_Helper_02.SDV_Rect_Helper;
import com.jalvaza.androidDrs.Shoken.KodShokenKey;
import com.jalvaza.androidDrs.Shoken.XmlControl;
import com.jalvaza.androidDrs.Temp_inf.IShokenView;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part;
import com.jalvaza.androidDrs.Vital.VITALMASTER;
import com.jalvaza.androidDrs.SD_Helper.FreeDrawHelper;
import com.jalvaza.androidDrs.SD_Helper.FreeDrawHelper_02;
import com.jalvaza.androidDrs.SD_Helper.PenButtonHelper;
import com.jalvaza.androidDrs.SD_Helper.ScKov_Helper;
import com.jalvaza.androidDrs.SD_Helper.TempParam.TempParam_05__use_screen_width;
import com.jalvaza.androidDrs.SD_Helper.TempParam.TempParam_09__Add_sdView_tree;
import com.jalvaza.androidDrs.SD_Helper.Temp_FD_Approach_Helper;
import com.jalvaza.androidDrs.SD_Helper.ViewSelectHelper;
import com.jalvaza.androidDrs.reimpl_ui_temp.SDV_Shoken_Factory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * Acts as an SD_View itself, so it can sit inside another SD container, and as its own gesture
 * listener. The constructor does not build children; a caller must run Init_sdv_child after
 * construction.
 */
public class SD_ComehView extends RelativeLayout implements SD_View, GestureDetector.OnGestureListener{
    	private Context m_context;
    	private int m_textSize;
	/**
	 * NB position and size, set through the SD_View setters; SetZoomFactor multiplies each by
	 * m_zoomFactor to fill the matching SD field below.
	 */
	public int m_left_nb               = 0;
	public int m_top_nb                = 0;
	public int m_width_nb              = 0;
	public int m_height_nb             = 0;
	/**
	 * SD position and size, either set directly or recomputed by SetZoomFactor;
	 * SeparateOverlappedView and Get_min_width_for_measure_layout read these, not the NB values.
	 */
	public int m_left_sd               = 0;
	public int m_top_sd                = 0;
	public int m_width_sd              = 0;
	public int m_height_sd             = 0;
	
	/**
	 * Starts at 1.0, so SD values equal NB values until SetZoomFactor is called.
	 */
	private float m_zoomFactor         = 1.0f;
 
	private boolean m_bWritable        = true;
	/**
	 * When true, SeparateOverlappedView takes every child rather than only SD_View children, and
	 * casts each one to SD_View.
	 */
	private boolean m_bCloselyPacked   = false;
	
	
    	/**
    	 * Data record and layout tree for this view; Init_sdv_child builds nothing unless both are
    	 * non-null.
    	 */
    	private Comeh m_comehData;
    	private KovComeh m_kovComeh;
 	
    	/**
    	 * Mode flags read on every touch callback; freedraw is tested first, so if both are true
    	 * the freedraw behaviour wins and selection is ignored.
    	 */
    	private boolean m_b_enable_gesture_for_freedraw = false;
    	private boolean m_b_enable__view_selection      = false;
    	
        /**
         * Created in the constructor and fed from onTouchEvent; it calls back into onDown,
         * onScroll, onSingleTapUp and onLongPress on this class.
         */
        private GestureDetector gestureScanner;
     
        /**
         * One listener instance is handed to every shoken, poly and monshin subtree, so they all
         * resolve the patient through this view's parent.
         */
        private OnShokenListTapUpListener m_onShokenListTapUpListener = new OnShokenListTapUpListener_01();
        private boolean m_bFollowNbPosition = false;
 
	/**
	 * Set back to zero at the end of each shoken lookup in AddShokenDisplayItem.
	 */
	private int m_currentVitalRadioGroupId = 0;
        
    public SD_ComehView(
    		    Context context, 
    		    Comeh kodComeh, 
    		    KovComeh kovComeh,
    		    int textSize){
        super(context);
 
        m_context = context;
        
        // Being clickable makes super.onTouchEvent report the event as handled; onTouchEvent then
        // keeps that result only while a mode flag is on.
        setClickable(true);
        // Opaque white; Init_sdv_child replaces it with the Kov colour or with transparent.
        setBackgroundColor(0xFFFFFFFF);

 
        m_textSize = textSize;
        m_comehData = kodComeh;
        m_kovComeh = kovComeh;
	InitializeControl();
        gestureScanner      = new GestureDetector(this);
	
    }
    
    /**
     * Iterates the top-level children of m_kovComeh in list order and creates one view per
     * supported node type, logging and skipping nodes whose data is missing or of the wrong type.
     * Each call adds new child views and removes none, so calling it twice duplicates them. The
     * flag only affects KovOthers nodes, where it suppresses the empty placeholder view.
     */
    public void Init_sdv_child(boolean utask__suppress_empty_view_for_kov_others){
    	
    	if(m_comehData == null){
    		DrsLog.i("ui_bug","in SD_ComehView.InitializeControl()      m_comehData is null");
    		return;
    	}else if(m_kovComeh == null){
    		DrsLog.i("ui_bug","in SD_ComehView.InitializeControl()      m_kovComeh is null");
    		return;
    	}
    	
    	// the stored color keeps red in the low byte
    	int rgb = m_kovComeh.GetRGB();
    	// -1 has every bit set, the stored form of white; the background then becomes fully
    	// transparent colour 0 so the parent shows through.
    	if(rgb == -1/* Color.White */){
    		this.setBackgroundColor(0);
    	}else{
        	// Worked example: a stored value 0x00336699 gives r = 0x99, g = 0x66, b = 0x33; the
        	// top byte is ignored, and Color.rgb always produces an opaque colour.
        	int r = rgb & 0xFF;
        	int g = (rgb & 0xFF00) >> 8;
        	int b = (rgb & 0xFF0000) >> 16;
    		setBackgroundColor(Color.rgb(r, g, b));
    	}
    	
    	
                // One key set is shared by every category in this call, so a test item already
                // shown under an earlier category is hidden in later ones; equality is decided by
                // the comparator, not by equals.
                TreeSet<KensaKey> set_kensa_key = new TreeSet<KensaKey>(new KensaKekka.KensaKeyComparator());
                
    	
		// Running y for stacked category content. Only the category branch advances it; other
		// top-level children keep their own Kov rectangles.
		int bottom = 0;
		
		List<ScKov> childList = m_kovComeh.GetChildList();
		int childListSize = childList.size();

		for(int i = 0;i < childListSize;i++){
			ScKov kovComehChild = childList.get(i);
				
			// The prescription data is found through the Kov link; when nothing is linked the node
			// is skipped without a log entry.
			if(kovComehChild instanceof KovShohou){
				KovShohou kovShohouChild = (KovShohou)kovComehChild;
				
				SCKOD.KOD_Shohou kodShohouChild = KO_Helper.Get_kodshohou_linked_to_kovshohou(m_comehData, kovShohouChild);
				if(kodShohouChild == null){}

				else {
				
				List<Shohou> list     = m_comehData.GetShohouList();
		                // Each child's text size is converted from the container's base size using
		                // that child's Kov settings.
		                int textSize          = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovShohouChild);
		                SD_ShohouView view    = new SD_ShohouView(m_context, kodShohouChild, kovShohouChild,  m_comehData, list, textSize);
				
				// The view is added before its rectangle is applied; shohou and shoken children
				// use the __02 rect helper, while the other kinds use the plain one.
				addView(view);
				SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp__02( kovShohouChild,   view);
				
				}
				
			}else if(kovComehChild instanceof KovShoken){
				KovShoken kovShoken = (KovShoken)kovComehChild;
		                	
		                	LinkedList<IShokenView> list_sv = new LinkedList<IShokenView>();
					
		                        IShokenView shokenView = AddShokenDisplayItem(m_comehData, kovShoken, list_sv, m_textSize);
		                        if(shokenView == null){
		        			DrsLog.i("ui_bug","SC_ComehView.InitializeControl()      shokenView is null");
					}else{
		        				SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp__02(kovShoken, shokenView);
		        				ViewGroup v_shoken = shokenView.Get_viewgroup_instance();

		                                	TempParam_09__Add_sdView_tree  param__add_childview =
		                                	new TempParam_09__Add_sdView_tree(
		                                		v_shoken,
		                                		kovShoken,
		                                		m_comehData,
		                                		m_textSize,
		                                		Get_onShokenListTapUpListener()
		                                		);

		                                	// Adds the KovShoken's own nested children into the
		                                	// shoken view group, with the shared tap-up listener.
		                                	SDV_Helper.G_Add_sdView_tree(m_context,  param__add_childview);
		                        }
		                        
			}else if(kovComehChild instanceof KovText){
				KovText kovText = (KovText)kovComehChild;
				// Data is matched by pid, cvisit and dataId; a missing entry and an entry of
				// another type are logged separately, as a and b.
				SCKOD kodTextChild = m_comehData.GetSCKOD(kovText.GetPid(), kovText.GetCvisit(), kovText.GetDataId());
				if(kodTextChild == null){
					DrsLog.i("ui_bug","SC_ComehView.InitializeControl()         err#1a     kodtext    " + kovText.GetPid() + "    " + kovText.GetCvisit() + "    " + kovText.GetDataId() + "    is not found");
				}else if(!(kodTextChild instanceof KOD_Text)){
					DrsLog.i("ui_bug","in SC_ComehView.InitializeControl()         err#1b     " + kovText.GetPid() + "    " + kovText.GetCvisit() + "    " + kovText.GetDataId() + "    is not kodtext");
				}else{
					KOD_Text kodText = (KOD_Text)kodTextChild;
        				String text = kodText.GetString();
        				
        				int textSize = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovText);
        				SD_TextView textView = new SD_TextView(m_context, text, textSize, kodText, kovText);
					
					addView(textView);
					
					SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovText,   textView);
        			}
			}else if(kovComehChild instanceof KovPoly){
				KovPoly kovPoly = (KovPoly)kovComehChild;
				SCKOD kodPolyChild = m_comehData.GetSCKOD(kovPoly.GetPid(), kovPoly.GetCvisit(), kovPoly.GetDataId());
				if(kodPolyChild == null){
					DrsLog.i("ui_bug","SC_ComehView.InitializeControl()         err#2a     kodpoly    " + kovPoly.GetPid() + "    " + kovPoly.GetCvisit() + "    " + kovPoly.GetDataId() + "    is not found");
				}else if(!(kodPolyChild instanceof KOD_Poly)){
					DrsLog.i("ui_bug","SC_ComehView.InitializeControl()         err#2b     " + kovPoly.GetPid() + "    " + kovPoly.GetCvisit() + "    " + kovPoly.GetDataId() + "    is not kodpoly");
				}else{
					KOD_Poly kodPoly = (KOD_Poly)(kodPolyChild);
					
					// After the poly view is placed, its Kov children are built inside it by
					// G_Add_sdView_tree, with polyView as their parent.
					SD_PolyView polyView = new SD_PolyView(m_context, kodPoly, kovPoly);
					addView(polyView);
					
					SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovPoly,   polyView);

					TempParam_09__Add_sdView_tree  param__add_childview =
	                                	new TempParam_09__Add_sdView_tree(
	                                		polyView,
	                                		kovPoly,
	                                		m_comehData,
	                                		m_textSize,
	                                		Get_onShokenListTapUpListener()
	                                		);
					
					SDV_Helper.G_Add_sdView_tree(m_context,	param__add_childview);

				}
			}else if(kovComehChild instanceof KovFreeDraw){
				KovFreeDraw kovFreeDraw = (KovFreeDraw)kovComehChild;
				
				SCKOD kodFreeDrawChild = m_comehData.GetSCKOD(kovFreeDraw.GetPid(), kovFreeDraw.GetCvisit(), kovFreeDraw.GetDataId());
				if(kodFreeDrawChild == null){
					DrsLog.i("ui_bug","SC_ComehView.InitializeControl()         err#3a     kodfreedraw    " + kovFreeDraw.GetPid() + "    " + kovFreeDraw.GetCvisit() + "    " + kovFreeDraw.GetDataId() + "    is not found");
				}else if(!(kodFreeDrawChild instanceof KOD_FreeDraw)){
					DrsLog.i("ui_bug","in SC_ComehView.InitializeControl()         err#3b     " + kovFreeDraw.GetPid() + "    " + kovFreeDraw.GetCvisit() + "    " + kovFreeDraw.GetDataId() + "    is not kodfreedraw");
				}else{
					KOD_FreeDraw kodFreeDraw = (KOD_FreeDraw)kodFreeDrawChild;
				
					// Freedraw views created here hold existing strokes; new strokes come from the
					// fd approach object during gestures.
					SD_FreeDrawView freeDrawView = new SD_FreeDrawView(m_context, kodFreeDraw, kovFreeDraw);
					addView(freeDrawView);

					SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovFreeDraw,   freeDrawView);
				}
			}else if(kovComehChild instanceof KovImage){
				KovImage kovImage = (KovImage)kovComehChild;
				SCKOD kodImageChild = m_comehData.GetSCKOD(kovImage.GetPid(), kovImage.GetCvisit(), kovImage.GetDataId());
				if(kodImageChild == null){
					DrsLog.i("ui_bug","SC_ComehView.InitializeControl()         err#4a     kodimage    " + kovImage.GetPid() + "    " + kovImage.GetCvisit() + "    " + kovImage.GetDataId() + "    is not found");
				}else if(!(kodImageChild instanceof KOD_Image)){
					DrsLog.i("ui_bug","in SC_ComehView.InitializeControl()         err#4b     " + kovImage.GetPid() + "    " + kovImage.GetCvisit() + "    " + kovImage.GetDataId() + "    is not kodimage");
				}else{
					KOD_Image kodImage = (KOD_Image)kodImageChild;
					
					SD_ImageView imageView = new SD_ImageView(m_context, kodImage, kovImage);
					addView(imageView);
					
					SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovImage,   imageView);
				}
			}else if(kovComehChild instanceof KovTestResult){
				KovTestResult kovTestResult = (KovTestResult)kovComehChild;
				
					kovTestResult.GetPid();
					kovTestResult.GetCvisit();
					kovTestResult.GetDataId();
					
			
					m_comehData.GetRealCvisit();
					KensaKekka kensa_kekka      = m_comehData.GetKensaKekka();
					
					// The entry passed to the view is chosen from the record's KensaKekka by id3,
					// nc, hour and minute; the view also gets the whole KensaKekka.
					KensaKekka.Kunit.RL  rl = kensa_kekka.Get_rl(kovTestResult.Get_id3(),  kovTestResult.Get_nc(), kovTestResult.Get_hour(), kovTestResult.Get_min());
					
					int textSize          = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovTestResult);
					SD_TestResultView testResultView = new SD_TestResultView(m_context, textSize,  kensa_kekka, rl, kovTestResult);
					addView(testResultView);
					
					SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovTestResult,   testResultView);
			}else if(kovComehChild instanceof KovMonshin){
				KovMonshin kovMonshin = (KovMonshin)kovComehChild;
				
				// The helper creates the monshin view and adds it to this container itself;
				// passing false keeps the Kov width, whereas category children pass true and the
				// screen width.
				SD_MonshinView monshinView = SDV_Helper.Make_and_add_sd_monshin_view_by_kovmonshin(
						m_context,
						this,
						kovMonshin,
						SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovMonshin),
						new TempParam_05__use_screen_width(false, 0)
						);

					TempParam_09__Add_sdView_tree  param__add_childview =
                                	new TempParam_09__Add_sdView_tree(
                                		monshinView,
                                		kovMonshin,
                                		m_comehData,
                                		m_textSize,
                                		Get_onShokenListTapUpListener()
                                		);
					// Nested Kov children of the monshin node are built inside the new monshin
					// view.
					SDV_Helper.G_Add_sdView_tree(m_context,	param__add_childview);

		
		}else if(kovComehChild instanceof KovMonshin_v2){

			KovMonshin_v2 kovMonshin = (KovMonshin_v2)kovComehChild;
			
			// Same flow as the first monshin kind, but through the v2 helper and view class.
			SD_MonshinView_v2 monshinView = SDV_Helper.Make_and_add_sd_monshin_view_v2_by_kovmonshin_v2(
					m_context,
					this,
					kovMonshin,
					SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovMonshin),
					new TempParam_05__use_screen_width(false, 0)
					);

				TempParam_09__Add_sdView_tree  param__add_childview =
                     new TempParam_09__Add_sdView_tree(
                            monshinView,
                            kovMonshin,
                            m_comehData,
                            m_textSize,
                            Get_onShokenListTapUpListener()
                            );

				SDV_Helper.G_Add_sdView_tree(m_context,	param__add_childview);

		
		}
		
		else if(kovComehChild instanceof KovTemplate){
				KovTemplate kovTemplate = (KovTemplate)kovComehChild;
				SCKOD kodTemplateChild = m_comehData.GetSCKOD(kovTemplate.GetPid(), kovTemplate.GetCvisit(), kovTemplate.GetDataId());
				if(kodTemplateChild == null){
					DrsLog.i("ui_bug","SC_ComehView.InitializeControl()         err#5a     kodtemplate    " + kovTemplate.GetPid() + "    " + kovTemplate.GetCvisit() + "    " + kovTemplate.GetDataId() + "    is not found");
				}else if(!(kodTemplateChild instanceof KOD_Template)){
					DrsLog.i("ui_bug","in SC_ComehView.InitializeControl()         err#5b     " + kovTemplate.GetPid() + "    " + kovTemplate.GetCvisit() + "    " + kovTemplate.GetDataId() + "    is not kodtemplate");
				}else{
					KOD_Template kodTemplate = (KOD_Template)kodTemplateChild;
				
					//add button
					{
						// A template node is shown as a button view sized from its Kov rectangle.
						SD_ButtonTemplateView templateView = new SD_ButtonTemplateView(m_context, m_textSize, kodTemplate, kovTemplate);
						addView(templateView);
	
						SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovTemplate,   templateView);
					}
					
				}
			}else if(kovComehChild instanceof KovTimeFrame){
				KovTimeFrame kovTimeFrame = (KovTimeFrame)kovComehChild;
				SCKOD kodTimeFrameChild = m_comehData.GetSCKOD(kovTimeFrame.GetPid(), kovTimeFrame.GetCvisit(), kovTimeFrame.GetDataId());
				if(kodTimeFrameChild == null){
					DrsLog.i("ui_bug","kodtimeframe    " + kovTimeFrame.GetPid() + "    " + kovTimeFrame.GetCvisit() + "    " + kovTimeFrame.GetDataId() + "    is not found");
				}else if(!(kodTimeFrameChild instanceof KOD_TimeFrame)){
					DrsLog.i("ui_bug", kovTimeFrame.GetPid() + "    " + kovTimeFrame.GetCvisit() + "    " + kovTimeFrame.GetDataId() + "    is not kodtemplate");
				}else{
					KOD_TimeFrame kodTimeFrame = (KOD_TimeFrame)kodTimeFrameChild;
					
					m_comehData.GetRealCvisit();
					{
						
						int textSize          = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovTimeFrame);
						// The factory may decline to build a view; when it returns null nothing is
						// added and nothing is logged.
						SD_TimeFrameView timeFrameView = SD_TimeFrameView.Get_or_not_get_01__SD_TimeFrameView(
							m_context, textSize, kodTimeFrame, kovTimeFrame);
						
						if(timeFrameView != null){
						
							addView(timeFrameView);

							SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovTimeFrame,   timeFrameView);

						}
					}
					
				}
			}else if(kovComehChild instanceof KovCategory){
				// Category header height is the base text size plus 5; with m_textSize 20 the
				// header spans y 0 to 25 and its children start at 25.
				KovCategory kovCategory = (KovCategory)kovComehChild;
				
				int categoryHeightNBSD = m_textSize + 5;
				
				SD_CategoryView categoryView = new SD_CategoryView(m_context, m_textSize, kovCategory);
				
				// Wrap-content params are only placeholders; the rect helper call below sets the
				// real position and size.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
										       ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
				
				addView(categoryView, lp);
				// Headers always span the full display width at the current stacked y. Worked
				// example: a first category with children 100 and 60 high ends at 185, so a second
				// header starts at 185.
				SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(categoryView,0,bottom,UI_Global.GetDisplay(m_context).getWidth(),categoryHeightNBSD);
								
				bottom = bottom + categoryHeightNBSD;
					
								
				// Children are stacked directly under the header, and the returned bottom becomes
				// the start of the next category.
				bottom = AddChildOfCategory(kovCategory,  set_kensa_key, bottom);
			}
		
			else if(kovComehChild instanceof KovKensakekka){
				KovKensakekka kovKensakekka = (KovKensakekka)kovComehChild;
				
				kovKensakekka.GetPid();
				kovKensakekka.GetCvisit();
				kovKensakekka.GetDataId();
				
				// Top-level test-result blocks keep their Kov rectangle and are neither
				// de-duplicated nor expanded, unlike the blocks inside categories.
				SD_KensaKekkaView kensaKekkaView = new SD_KensaKekkaView(
						m_context 
						, m_textSize 
						, m_comehData 
						, kovKensakekka
						);
				
				addView(kensaKekkaView);
				
				SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( kovKensakekka,   kensaKekkaView);
			
			}else if(kovComehChild instanceof KovOthers){
				KovOthers   kovOthers   = (KovOthers)kovComehChild;
				
				Init_ctrl__impl__KovOthers(
						utask__suppress_empty_view_for_kov_others, 
						m_context, 
						kovOthers, 
						m_textSize);
			}
       
		
		}
		
	}
    /**
     * Adds an SD_EmptyView placeholder for an unsupported node, but only when the global flag
     * allows empty views and the caller did not ask to suppress them.
     */
    private void Init_ctrl__impl__KovOthers(
	boolean utask__suppress_empty_view_for_kov_others,
	Context context, 
	KovOthers   kovOthers,
	int textSize
	){
            
        if(	! UI_Global.m_b_show_sdv_empty_for_kov_others) return;
        
        boolean without_empty = utask__suppress_empty_view_for_kov_others;
	if(without_empty) return;
        
	SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
		textSize, 
		kovOthers);

	SD_EmptyView  info_view = new  SD_EmptyView(
		context,
		kovOthers
		);

	addView(info_view);
                        
                        
	SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp( 
		kovOthers,
		info_view);
            
    }
    /**
     * For each item in the Kov block, builds an (ID, NC) key. The first block to contain a key
     * records it; any later block, or a repeat within the same block, hides that item in its view.
     * Worked example: block A holds (X,1) and (Y,1), and block B holds (Y,1) and (Z,2); after A
     * then B, B hides (Y,1). Call order decides which view keeps the item.
     */
    public static void  
    HideKensaItemIfDuplicate(
			SD_KensaKekkaView wv,
			KovKensakekka curr_kov, 
			TreeSet<KensaKey> set_kensa_key){
    	    	
    	List<VITALMASTER>  calc_items = curr_kov.GetItemList();
    	int calc_items_size = calc_items.size();
    	for(int calc_i = 0;calc_i < calc_items_size;calc_i++){
    		VITALMASTER vm = calc_items.get(calc_i);
    		
    		KensaKey  key = new KensaKey(vm.ID, vm.NC);
    		if(set_kensa_key.contains(key)){
			wv.HideKensaItem(key);
    		}else{
    			set_kensa_key.add(key);
    		}
    	}		
	
    }
    /**
     * Places each category child at top = bottom and advances bottom by that child's Kov height,
     * then returns the final bottom. Left comes from the Kov node. Width is the display width for
     * kensa, shohou, shoken, text and test result views, and the Kov width for poly, freedraw,
     * image and timeframe views. Children that are skipped do not advance bottom.
     */
    private int AddChildOfCategory(KovCategory kovCategory,  TreeSet<KensaKey> set_kensa_key,int bottom){
    	
	List<ScKov> childList = kovCategory.GetChildList();
	int childListSize = childList.size();
	// Read once for the test-result and monshin branches; the other branches query the display
	// again.
	int screen_width = UI_Global.GetDisplay(m_context).getWidth();

	for(int i = 0;i < childListSize;i++){
		ScKov kovComehChild = childList.get(i);
		
		if(kovComehChild instanceof KovKensakekka){
			KovKensakekka kovKensakekka = (KovKensakekka)kovComehChild;
			
			SD_KensaKekkaView kensaKekkaView =  new SD_KensaKekkaView(
							m_context,
							m_textSize, 
							m_comehData, 
							kovKensakekka);
					
			addView(kensaKekkaView);
					
			// Duplicate hiding must run after the view exists and before expansion, so that the
			// expanded height reflects only the remaining items.
			HideKensaItemIfDuplicate(kensaKekkaView, kovKensakekka, set_kensa_key);
					
			kensaKekkaView.SetIsExpandToShowAllItems( true );
					
			{
				int left    = kovKensakekka.GetLeft();
				int top     = bottom;
				// The display width replaces the Kov width, so the block fills the row.
				int width   = UI_Global.GetDisplay(m_context).getWidth();
				int height  = kovKensakekka.GetHeight();
						
				bottom = bottom + height;
				SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp( 
						kensaKekkaView, 
						left, 
						top, 
						width, 
						height);
			}
		
		} else if(kovComehChild instanceof KovShohou){
			KovShohou kovShohouChild = (KovShohou)kovComehChild;

			// As at top level, an unlinked prescription is skipped silently and does not take up
			// vertical space.
			KOD_Shohou kodShohouChild = KO_Helper.Get_kodshohou_linked_to_kovshohou(m_comehData, kovShohouChild);
			if(kodShohouChild == null){}

			else {
			
			List<Shohou> list     = m_comehData.GetShohouList();

            		int textSize          = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovShohouChild);
            		SD_ShohouView view    = new SD_ShohouView(m_context, kodShohouChild, kovShohouChild,  m_comehData, list, textSize);

				addView(view);
				SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp__02( 
					view, 
					kovShohouChild.GetLeft(),
					bottom,
					UI_Global.GetDisplay(m_context).getWidth(),
					kovShohouChild.GetHeight());

				bottom  +=  kovShohouChild.GetHeight();
			}
			
		}else if(kovComehChild instanceof KovShoken){
			KovShoken kovShoken = (KovShoken)kovComehChild;

	                	
			LinkedList<IShokenView> list_sv = new LinkedList<IShokenView>();
			
	                // The shoken view is added by AddShokenDisplayItem and then placed with the
	                // __02 rect helper at the running bottom.
	                IShokenView shokenView = AddShokenDisplayItem(m_comehData, kovShoken, list_sv, m_textSize);
	                if(shokenView == null){
	                    DrsLog.i("ui_bug" ,"in SD_Template.LoadComeh(Patient patient, Date date)      shokenView is null");
	                }else{
	                
					SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp__02( 
						shokenView, 
						kovShoken.GetLeft(),
						bottom,
						UI_Global.GetDisplay(m_context).getWidth(),  
						kovShoken.GetHeight());

					bottom  +=  kovShoken.GetHeight();
	                }
		                        
		}else if(kovComehChild instanceof KovText){
			KovText kovText = (KovText)kovComehChild;
			SCKOD kodTextChild = m_comehData.GetSCKOD(kovText.GetPid(), kovText.GetCvisit(), kovText.GetDataId());
			// instanceof is false for null as well, so a missing entry and a wrong-typed entry
			// both end up in the same log branch.
			if(kodTextChild instanceof KOD_Text){
				KOD_Text kodText = (KOD_Text)kodTextChild;
	        				String text = kodText.GetString();
	        				
	        				int textSize = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovText);
	        				
					SD_TextView textView = new SD_TextView(m_context, text, textSize, kodText, kovText);
					addView(textView);
					
						SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp( 
							textView, 
							kovText.GetLeft(),
							bottom,
							UI_Global.GetDisplay(m_context).getWidth(),
							kovText.GetHeight());

						bottom  +=  kovText.GetHeight();
	        			}else{
				DrsLog.i("ui_bug","in SC_ComehView.InitializeControl()         err#1");
			}
		}else if(kovComehChild instanceof KovPoly){
			KovPoly kovPoly = (KovPoly)kovComehChild;
			SCKOD kodPolyChild = m_comehData.GetSCKOD(kovPoly.GetPid(), kovPoly.GetCvisit(), kovPoly.GetDataId());
			if(kodPolyChild instanceof KOD_Poly){
				KOD_Poly kodPoly = (KOD_Poly)(kodPolyChild);
				
				SD_PolyView polyView = new SD_PolyView(m_context, kodPoly, kovPoly);
				addView(polyView);
				
					SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp( 
						polyView, 
						kovPoly.GetLeft(),
						bottom,
						kovPoly.GetWidth(), 
						kovPoly.GetHeight());

					bottom  +=  kovPoly.GetHeight();
			}else{
				DrsLog.i("ui_bug","in SC_ComehView.AddChildOfCategory()         err#2");
			}
		}else if(kovComehChild instanceof KovFreeDraw){
			KovFreeDraw kovFreeDraw = (KovFreeDraw)kovComehChild;
			SCKOD kodFreeDrawChild = m_comehData.GetSCKOD(kovFreeDraw.GetPid(), kovFreeDraw.GetCvisit(), kovFreeDraw.GetDataId());
			if(kodFreeDrawChild instanceof KOD_FreeDraw){
				KOD_FreeDraw kodFreeDraw = (KOD_FreeDraw)kodFreeDrawChild;
				
				SD_FreeDrawView freeDrawView = new SD_FreeDrawView(m_context, kodFreeDraw, kovFreeDraw);
				addView(freeDrawView);
				
					SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp( 
						freeDrawView, 
						kovFreeDraw.GetLeft(),
						bottom,
						kovFreeDraw.GetWidth(), 
						kovFreeDraw.GetHeight());

					bottom  +=  kovFreeDraw.GetHeight();
			}else{
				DrsLog.i("ui_bug","in SC_ComehView.AddChildOfCategory()         err#3");
			}
		}else if(kovComehChild instanceof KovImage){
			KovImage kovImage = (KovImage)kovComehChild;
			SCKOD kodImageChild = m_comehData.GetSCKOD(kovImage.GetPid(), kovImage.GetCvisit(), kovImage.GetDataId());
			if(kodImageChild instanceof KOD_Image){
				KOD_Image kodImage = (KOD_Image)kodImageChild;
				
				SD_ImageView imageView = new SD_ImageView(m_context, kodImage, kovImage);
				addView(imageView);
				
					SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp( 
						imageView, 
						kovImage.GetLeft(),
						bottom,
						kovImage.GetWidth(), 
						kovImage.GetHeight());

					bottom  +=  kovImage.GetHeight();
			}else{
				DrsLog.i("ui_bug","in SC_ComehView.AddChildOfCategory()         err#3");
			}
		}else if(kovComehChild instanceof KovTestResult){
			KovTestResult kovTestResult = (KovTestResult)kovComehChild;
			
				KensaKekka kensa_kekka      = m_comehData.GetKensaKekka();
				
			KensaKekka.Kunit.RL rl =  kensa_kekka.Get_rl(kovTestResult.Get_id3(), kovTestResult.Get_nc(), kovTestResult.Get_hour(), kovTestResult.Get_min());
			
			int textSize          = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovTestResult);
			SD_TestResultView testResultView = new SD_TestResultView(m_context, textSize, kensa_kekka, rl, kovTestResult);
			addView(testResultView);
				
					SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp( 
						testResultView, 
						kovTestResult.GetLeft(),
						bottom,
						screen_width, 
						kovTestResult.GetHeight());

					bottom  +=  kovTestResult.GetHeight();
			
		}else if(kovComehChild instanceof KovMonshin){
           			KovMonshin kovMonshin = (KovMonshin)kovComehChild;

           			// Passing true with the screen width sizes the monshin view to the display
           			// width, matching the other stacked rows.
           			SD_MonshinView monshinView = SDV_Helper.Make_and_add_sd_monshin_view_by_kovmonshin(
           					m_context,
           					this,
           					kovMonshin,
           					SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovMonshin),
           					new TempParam_05__use_screen_width(true, screen_width)
           					);

       					TempParam_09__Add_sdView_tree  param__add_childview =
	                                	new TempParam_09__Add_sdView_tree(
	                                		monshinView,
	                                		kovMonshin,
	                                		m_comehData,
	                                		m_textSize,
	                                		Get_onShokenListTapUpListener()
	                                		);
			            	SDV_Helper.G_Add_sdView_tree(m_context, param__add_childview);

           			// Bottom advances by the Kov height even though the helper sized the view.
           			bottom  +=  kovMonshin.GetHeight();
		}
		
		else if(kovComehChild instanceof KovMonshin_v2){
           			KovMonshin_v2 kovMonshin = (KovMonshin_v2)kovComehChild;

           			SD_MonshinView_v2 monshinView = SDV_Helper.Make_and_add_sd_monshin_view_v2_by_kovmonshin_v2(
           					m_context,
           					this,
           					kovMonshin,
           					SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovMonshin),
           					new TempParam_05__use_screen_width(true, screen_width)
           					);

       					TempParam_09__Add_sdView_tree  param__add_childview =
	                                	new TempParam_09__Add_sdView_tree(
	                                		monshinView,
	                                		kovMonshin,
	                                		m_comehData,
	                                		m_textSize,
	                                		Get_onShokenListTapUpListener()
	                                		);
			            	SDV_Helper.G_Add_sdView_tree(m_context, param__add_childview);

           			bottom  +=  kovMonshin.GetHeight();
		}

		else if(kovComehChild instanceof KovTimeFrame){
			KovTimeFrame kovTimeFrame = (KovTimeFrame)kovComehChild;
			SCKOD sckod = m_comehData.GetSCKOD(kovTimeFrame.GetPid(), kovTimeFrame.GetCvisit(), kovTimeFrame.GetDataId());
			// A timeframe advances bottom only when the factory actually returned a view.
			if(sckod instanceof KOD_TimeFrame){
				KOD_TimeFrame kodTimeFrame = (KOD_TimeFrame)sckod;
				
				int textSize = SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(m_textSize, kovTimeFrame);
				SD_TimeFrameView timeFrameView = SD_TimeFrameView.Get_or_not_get_01__SD_TimeFrameView(
					m_context, textSize, kodTimeFrame, kovTimeFrame);
				
				if(timeFrameView != null){
					addView(timeFrameView);
					
					SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp( 
						timeFrameView, 
						kovTimeFrame.GetLeft(),
						bottom,
						kovTimeFrame.GetWidth(), 
						kovTimeFrame.GetHeight());
					
					bottom  +=  kovTimeFrame.GetHeight();
				}
			}else{
				DrsLog.i("ui_bug","error     !(sckod instanceof SCKOD.KOD_TimeFrame)");
			}
		}
	}
	return bottom;
    }
    /**
     * Returns the active patient of the parent when the parent is an SD_Template, otherwise null.
     * A cast or lookup failure is caught and also yields null; the do-while(false) block runs
     * exactly once.
     */
    private Patient GetActivePatient(){
    	
    	Patient ptner = null;
    	
    	do{try{
    		
            View vparent = (View)getParent();
            if(vparent instanceof SD_Template){
            	SD_Template sd_template = (SD_Template)vparent;
            	
            	ptner = sd_template.GetActivePatient();
    		}
    		
    	}catch(java.lang.ClassCastException  ex){
    		
    	}catch(java.lang.Exception  ex){
    		
    	}
    	}while(false);
    	
    	return ptner;
    }
 
    /**
     * Has no body; the constructor calls it, and children are built only by Init_sdv_child.
     */
    public void InitializeControl(){
   
    }

    /**
     * Supplies the base tap-up listener with this view's context and with the patient looked up at
     * tap time, so it follows the current parent.
     */
    private class  OnShokenListTapUpListener_01 extends  OnShokenListTapUpListener_base{
    	
    	@Override
    	protected  Patient Get_temp_patient(){return GetActivePatient();}
    	
    	@Override
    	protected  Context Get_temp_context(){return m_context;}
    	
    }
    
    public OnShokenListTapUpListener Get_onShokenListTapUpListener(){
    	return m_onShokenListTapUpListener;
    }

    /**
     * Order matters. Own action handling runs first, finishing a stroke or selection on up or
     * cancel; then the gesture detector fires onDown, onScroll, tap and long-press callbacks; then
     * super handles clicking. With both modes off the result is false, so after a down event no
     * later events of that gesture reach this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	onTouchEvent_impl_part_1(event);
        
    	gestureScanner.onTouchEvent(event);
    
    	boolean returnValue = super.onTouchEvent(event);
	
	boolean b_freedraw      = Get_b_enable_gesture_for_freedraw();
        boolean b_view_selection = Get_b_enable__view_selection();
	boolean b_continue_deal  = (b_freedraw || b_view_selection);
	 
	if(!b_continue_deal){
		returnValue = false;
	}

	return returnValue;
    }
    private void onTouchEvent_impl_part_1(MotionEvent event){
    	
    	if(event == null) return;
    	
    	// Pointer-down and pointer-up actions carry index bits and match none of the branches, so
    	// extra fingers are ignored here.
    	int action = event.getAction();
    	
    	if(action == MotionEvent.ACTION_DOWN){
    		
    		On_action_down_impl(event);
    		
    	}else if(action == MotionEvent.ACTION_MOVE){
    		
    		On_action_move_impl(event);
    		
    	}else  if(action == MotionEvent.ACTION_UP){
    		
    		On_action_up_impl(event);
    		
    	}else if(action == MotionEvent.ACTION_CANCEL){
    		
    		On_action_cancel_impl(event);
    	}
    }
    
    /**
     * Down and move need no work here; onDown and onScroll from the gesture detector handle them.
     */
    private void On_action_down_impl(MotionEvent event){
	
    }
    private void On_action_move_impl(MotionEvent event){
    	
    }
    private void On_action_up_impl(MotionEvent event){
    	
    	Handle_end_of_scroll(event);
    	
    }
    private void On_action_cancel_impl(MotionEvent event){
    	
    	Handle_end_of_scroll(event);
    }

    /**
     * Runs on both up and cancel, so an interrupted gesture still ends the stroke or selection. In
     * selection mode it focuses the newly created freedraw views under the rectangle and hides the
     * rectangle. For a plain tap, onSingleTapUp fires afterwards in the same event and defocuses
     * everything, so a tap without a drag leaves nothing selected.
     */
    private void Handle_end_of_scroll(MotionEvent event){
    	
    	if(event == null) return;
    	
    	
    	float x = event.getX();
    	float y = event.getY();
    	
        boolean b_freedraw      = Get_b_enable_gesture_for_freedraw();
        boolean b_view_selection = Get_b_enable__view_selection();
        if(b_freedraw){
		
		End_Create_new_freedraw_by_sd( x,    y);
		
		invalidate();

        }else if(b_view_selection){
        	Focus_selected_sd_view(true); 
		
		Hide_selection_rect();			
		invalidate();
        }
        
    }
    
    /**
     * The return value has no effect, because onTouchEvent ignores the gesture detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
    
    	OnDown_impl(e);
    	
        return false;
    }
    /**
     * Coordinates are local to this view. Freedraw starts a stroke at the float position;
     * selection shows the dotted rectangle and anchors it at the truncated integer point.
     */
    private void OnDown_impl(MotionEvent event){
    	if(event == null) return;

    	float x = event.getX();
    	float y = event.getY();	
    	int ix = (int)x;
    	int iy = (int)y;
    	
    	
        boolean b_freedraw      = Get_b_enable_gesture_for_freedraw();
        boolean b_view_selection = Get_b_enable__view_selection();

	
	if(b_freedraw){
		
		Create_new_freedraw_by_sd(x, y);


	}else if(b_view_selection){  //View Selection Mode
	
		Show_selection_rect();
		
		Set_selection_start_point(
			ix, 
			iy);

       }
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
 
    }
 
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        // Returning true marks the tap as consumed by the detector, though onTouchEvent does not
        // use that result.
        OnTapUp_impl(ev);
        return true;
    }
    /**
     * Only in selection mode with freedraw off does a tap clear every freedraw tracker.
     */
    private void OnTapUp_impl(MotionEvent ev){
    	
        boolean b_freedraw      = Get_b_enable_gesture_for_freedraw();
        boolean b_view_selection = Get_b_enable__view_selection();
	
	if(!b_freedraw && b_view_selection){
		Defocus_all_sd_view(true);
	}
    }
 
    @Override
    public void onLongPress(MotionEvent ev) {
       OnLongPress_impl(ev);
    }
    /**
     * Long press fires while the finger is still down; it opens the menu only in selection mode
     * and only when at least one freedraw view is selected.
     */
    private void OnLongPress_impl(MotionEvent ev){
    	boolean b_freedraw      = Get_b_enable_gesture_for_freedraw();
        boolean b_view_selection = Get_b_enable__view_selection();
	
	if(!b_freedraw && b_view_selection){
		
		PopContextMenu_mode__view_selection();
		
	}
    }
 
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        
        OnScroll_impl(e1, e2, distanceX, distanceY);
       return false;
    }
    
    /**
     * Freedraw extends the current stroke through the fd approach object and redraws. Selection
     * moves the second corner and the mark view.
     */
    private void OnScroll_impl(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
    	
        boolean b_freedraw      = Get_b_enable_gesture_for_freedraw();
        boolean b_view_selection = Get_b_enable__view_selection();

    	if(b_freedraw){
	    
	    OnScroll_fd_impl(e1, e2, distanceX, distanceY);
	    
	    invalidate();
	    		    
    	}else if(b_view_selection){  // View Selection Mode
	    
	    OnScroll_view_selection_impl(e1, e2, distanceX, distanceY);
	

	    // requestLayout is needed because moving the mark view only edits its margins without
	    // resetting its layout params.
	    requestLayout();
	    invalidate();    
	}
    }
    private void OnScroll_fd_impl(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
    
    	Temp_FD_Approach_Helper.Temp_FD_Approach fd_approach =   Get_fd_approach();
    	
		fd_approach.OnScroll_fd_impl(
			e1, e2, distanceX, distanceY);
    	
    }
    /**
     * e2 is the latest move event, so the rectangle's second corner and the mark view follow the
     * finger.
     */
    private void OnScroll_view_selection_impl(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
    	int ix = (int)e2.getX();
    	int iy = (int)e2.getY();
    	
	Set_selection_2nd_pt_of_rect(ix, iy);
	
	Move_curr_selection_mark_view(ix, iy, true);

	
    }
 
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	
       // Flings are reported as consumed but do nothing.
       return true;
    }
	
	/**
	 * Plain accessors required by SD_View; setting an NB value does not update its SD counterpart
	 * until SetZoomFactor runs.
	 */
	@Override
	public void SetLeft_NB(int left_nb){
		m_left_nb = left_nb;
	}
	@Override
	public int GetLeft_NB(){
		return m_left_nb;
	}
	@Override
	public void SetTop_NB(int top_nb){
		m_top_nb = top_nb;
	}
	@Override
	public int GetTop_NB(){
		return m_top_nb;
	}
	@Override
	public void SetWidth_NB(int width_nb){
		m_width_nb = width_nb;
	}
	@Override
	public int GetWidth_NB(){
		return m_width_nb;
	}
	@Override
	public void SetHeight_NB(int height_nb){
		m_height_nb = height_nb;
	}
	@Override
	public int GetHeight_NB(){
		return m_height_nb;
	}
	@Override
	public void SetLeft_SD(int left_sd){
		m_left_sd = left_sd;
	}
	@Override
	public int GetLeft_SD(){
		return m_left_sd;
	}
	@Override
	public void SetTop_SD(int top_sd){
		m_top_sd = top_sd;
	}
	@Override
	public int GetTop_SD(){
		return m_top_sd;
	}
	@Override
	public void SetWidth_SD(int width_sd){
		m_width_sd = width_sd;
	}
	@Override
	public int GetWidth_SD(){
		return m_width_sd;
	}
	@Override
	public void SetHeight_SD(int height_sd){
		m_height_sd = height_sd;
	}
	@Override
	public int GetHeight_SD(){
		return m_height_sd;
	}
	@Override
	public void SetWritable(boolean bWritable){
		m_bWritable = bWritable;
	}
	@Override
	public boolean IsWritable(){
		return m_bWritable;
	}
	public boolean Get_bFollowNbPosition(){
		return m_bFollowNbPosition;
	}
	
	/**
	 * Returns -1 when no Comeh data is attached.
	 */
	public int GetCvisit(){
		if(m_comehData == null) return -1;
		return m_comehData.GetCvisit();
	}
	/**
	 * Resolves vertical overlaps among child views using SD coordinates and measured sizes, so it
	 * must run after measuring. Children are sorted by SD top, and the first is laid out as is.
	 * Each later view is compared with every earlier one; if their horizontal ranges overlap and
	 * the earlier bottom lies below the later top, the later top is pushed down to that bottom
	 * with SetTop_SD, which persists. The view is then laid out.
	 */
	public void SeparateOverlappedView(){
    	List<View> sdViewList = new LinkedList<View>();
    	List<View> otherViewList = new LinkedList<View>();
		int childCount = getChildCount();
		for(int i = 0;i < childCount;i++){
			View view = getChildAt(i);
			if(m_bCloselyPacked == true){
				sdViewList.add(view);
			}else{
				if(view instanceof SD_View){
					sdViewList.add(view);
				}else if(view instanceof SD_View){
					otherViewList.add(view);
				}
			}
		}
		//먼저 SD_View들에 대하여 겹침문제를 풀어야 한다.
		
    	//먼저 맨 웃에 놓이는것의 top자리표가 더 작은것이 되도록 sdViewList를 정렬한다.
		int sdViewListSize = sdViewList.size();
		// A swap-based selection sort into ascending SD top; views with equal tops keep no
		// guaranteed order.
		for(int i = 0;i < sdViewListSize;i++){
			for(int j = i + 1;j < sdViewListSize;j++){
				View v1 = sdViewList.get(i);
				View v2 = sdViewList.get(j);
				SD_View sdv1 = (SD_View)v1;
				SD_View sdv2 = (SD_View)v2;
				if(sdv1.GetTop_SD() > sdv2.GetTop_SD()){
					sdViewList.set(i, v2);
					sdViewList.set(j, v1);
				}
			}
		}
		//sdViewList가 왼쪽웃쪽으로부터 아래쪽으로 가면서 정렬되였는것을 전제하고 겹침관계를 푼다.
		{
			if(0 < sdViewListSize){
				View v = sdViewList.get(0);
			
				SD_View sdV          = (SD_View)v;
				int curr_v_left      = sdV.GetLeft_SD();
				int curr_v_top       = sdV.GetTop_SD();
				int curr_v_right     = curr_v_left + v.getMeasuredWidth();
				int curr_v_bottom    = curr_v_top + v.getMeasuredHeight();
				v.layout(
						curr_v_left, 
						curr_v_top, 
						curr_v_right, 
						curr_v_bottom
						);
				for(int i = 1;i < sdViewListSize;i++){
					for(int j = 0;j < i;j++){
						View v1 = sdViewList.get(j);
						View v2 = sdViewList.get(i);
						SD_View sdv1 = (SD_View)v1;
						SD_View sdv2 = (SD_View)v2;
						int v1_left   = sdv1.GetLeft_SD();
						int v2_left   = sdv2.GetLeft_SD();
						int v1_top    = sdv1.GetTop_SD();
						int v2_top    = sdv2.GetTop_SD();
						
						int v1_width  = v1.getMeasuredWidth();
						int v2_width  = v2.getMeasuredWidth();
						int v1_height = v1.getMeasuredHeight();
						int v1_bottom = v1_top + v1_height;
						// The inequalities are strict, so ranges that only touch do not count:
						// left 0 width 100 against left 100 does not overlap. Identical ranges are
						// caught by the final clause.
						boolean bOverlappedInRange = (v2_left < v1_left && v1_left < v2_left + v2_width) ||
												(v2_left < v1_left + v1_width && v1_left + v1_width < v2_left + v2_width) ||
												 (v1_left < v2_left && v2_left < v1_left + v1_width) ||
												 (v1_left < v2_left + v2_width && v2_left + v2_width < v1_left + v1_width) ||
												 (v1_left == v2_left && v1_width == v2_width)
												 ;
						// Worked example: v1 at top 0, height 50, left 0, width 100; v2 at top 30,
						// left 20. Since 0 < 20 < 100 the ranges overlap and 50 > 30, so v2's top
						// becomes 50.
						if(v1_bottom > v2_top && bOverlappedInRange){
							sdv2.SetTop_SD(v1_bottom);
						}
					}
					View curr_v              = sdViewList.get(i);
					SD_View curr_SD_View   = (SD_View)curr_v;
					curr_v_left        = curr_SD_View.GetLeft_SD();
					curr_v_top         = curr_SD_View.GetTop_SD();
					curr_v_right       = curr_v_left + curr_v.getMeasuredWidth();
					curr_v_bottom      = curr_v_top + curr_v.getMeasuredHeight();
					
					curr_v.layout(
							curr_v_left,
							curr_v_top,
							curr_v_right,
							curr_v_bottom
							);
				}
			}
		}
		int otherViewListSize = otherViewList.size();
		for(int i = 0;i < otherViewListSize;i++){
			View otherView = otherViewList.get(i);

			SD_View otherSD_View    = (SD_View)otherView;
			int otherView_left      = otherSD_View.GetLeft_SD();
			int otherView_top       = otherSD_View.GetTop_SD();
			int otherView_right     = otherView_left + otherView.getMeasuredWidth();
			int otherView_bottom    = otherView_top + otherView.getMeasuredHeight();
			
			otherView.layout(
					otherView_left,
					otherView_top,
					otherView_right,
					otherView_bottom
					);
		}
    }
    
	public int GetTextSize() {
		return m_textSize;
	}
	
	public KovComeh Get_kovComeh(){return m_kovComeh;}
	

        /**
         * The two mode flags are independent; when asked, the pen icon is shown or hidden to match
         * the new value.
         */
        public void Set_b_enable_gesture_for_freedraw(boolean value, boolean update_FD_Board_View) {
                
		m_b_enable_gesture_for_freedraw = value;
		if(update_FD_Board_View){
			Update_pen_icon_view_visibility();
		}
        }
        public boolean Get_b_enable_gesture_for_freedraw(){
                
		return m_b_enable_gesture_for_freedraw;
        }
        /**
         * When asked, the selection mark view is shown or hidden to match the new value.
         */
        public void Set_b_enable__view_selection(
		boolean value, 
		boolean update_selection_mark_view)
	{
                
		m_b_enable__view_selection = value;
		if(update_selection_mark_view){
			Update_selection_mark_view_visibility();
		}
        }
        public boolean Get_b_enable__view_selection(){ return m_b_enable__view_selection;}

    
	private void Focus_selected_sd_view(boolean re_update_rect){
		
		Focus_selected_sd_freedraw_view(re_update_rect);
		
	}
	/**
	 * Marks trackers only on freedraw children that lie under the selection rectangle and are
	 * flagged as newly created.
	 */
	private void Focus_selected_sd_freedraw_view(boolean re_update_rect){
		
		List<SD_FreeDrawView>   sdv_list_selected_freedraw_view = new ArrayList<SD_FreeDrawView>();
		// Passing true limits the result to views whose Get_bNewlyCreated is above zero.
		boolean b = Get_list_sd_freedraw_view_overlap_selection_rect(sdv_list_selected_freedraw_view, true);
		if(b == false) return;
		
		Focus_list_sd_freedraw_view(sdv_list_selected_freedraw_view);
		
	}
	private void Focus_list_sd_freedraw_view( List<SD_FreeDrawView>   sl_freedraw_view) {

		Set_bShowTracker_to_list_sd_freedraw_view(sl_freedraw_view, true);
		
	}
	/**
	 * Clears the tracker on every freedraw child, not only the selected ones, and optionally
	 * redraws.
	 */
	public void Defocus_all_sd_view(boolean invalidate_view){
		
		Defocus_all_sd_freedraw_view();
		if(invalidate_view){
			invalidate();
		}
	}

	private  void Defocus_all_sd_freedraw_view(){
		
		List<SD_FreeDrawView>   sdv_list_child_freedraw_view = new ArrayList<SD_FreeDrawView>();
		boolean b = Get_list_child_sd_freedraw_view(sdv_list_child_freedraw_view);
		if(b == false) return;
		
		Defocus_list_sd_freedraw_view(sdv_list_child_freedraw_view);
	
		
	}

	private void Defocus_list_sd_freedraw_view( List<SD_FreeDrawView>   sl_freedraw_view) {

		boolean bShowTracker_value = false;
		Set_bShowTracker_to_list_sd_freedraw_view(sl_freedraw_view, bShowTracker_value);
		
	}
	  
	 
	 
	/**
	 * Selected means any SD_View child currently showing its tracker, filtered down to freedraw
	 * views. Returns false only if collecting the list fails; an empty selection still returns
	 * true.
	 */
	private boolean Delete_selected_freedraw(){
		
		List<SD_FreeDrawView>   sdv_list_selected_freedraw_view = new ArrayList<SD_FreeDrawView>();
		boolean b = Get_list_selected_child_sd_freedraw_view(sdv_list_selected_freedraw_view);
		if(b == false) return false;
		
		
		SDV_Helper.Delete_list_sd_freedraw_view(sdv_list_selected_freedraw_view);
		
		return true;
		
	}
	/**
	 * Returns false only for a null list; otherwise each view's tracker is set to the value.
	 */
	private  boolean   Set_bShowTracker_to_list_sd_freedraw_view(
			List<SD_FreeDrawView>   sdv_list_freedraw_view, 
			boolean value ){
		
		if(sdv_list_freedraw_view == null) return false;
		
	
		
		int size = sdv_list_freedraw_view.size();
		for(int i = 0;i < size;i++){
			
			SD_FreeDrawView     sdv_freedraw_view   = sdv_list_freedraw_view.get(i);
			
			sdv_freedraw_view.Set_bShowTracker(value);
		}
		
		
		return true;
	}
	/**
	 * Appends to the caller's list every freedraw child accepted by
	 * SDV_Helper.Is_sd_view_within_rect against the current selection rectangle.
	 */
	private boolean    Get_list_sd_freedraw_view_overlap_selection_rect(
					List<SD_FreeDrawView>  selected_sdv_list,
					boolean get_only_newly_created_to_par
					 ){
		
		if(selected_sdv_list == null) return false;
		
		Rect  selection_rc = Get_selection_rect();
		
		List<SD_FreeDrawView>   curr_sdv_list_child_freedraw_view = new ArrayList<SD_FreeDrawView>();
		boolean b_curr = Get_list_child_sd_freedraw_view(curr_sdv_list_child_freedraw_view);
		if(b_curr == false) return false;
		
		
		
		int size = curr_sdv_list_child_freedraw_view.size();
		for(int i = 0;i < size;i++){
			
			SD_FreeDrawView     sdv_freedraw_view   = curr_sdv_list_child_freedraw_view.get(i);

			
			boolean intersect = SDV_Helper.Is_sd_view_within_rect(sdv_freedraw_view,   selection_rc);
			if(intersect){
				
				if(get_only_newly_created_to_par){
					
					int bNewlyCreated = sdv_freedraw_view.Get_bNewlyCreated();
					if(bNewlyCreated > 0) {
						
						selected_sdv_list.add(sdv_freedraw_view);
					}
				}else{

					selected_sdv_list.add(sdv_freedraw_view);
				}
				
			}
		}
		
		return true;
		
		
	}
	/**
	 * Copies the direct children in child-index order. This and the filters below return false
	 * only when the list argument is null.
	 */
	private  boolean   Get_list_child_view(
			List<View>   curr_child_list){
		
		if(curr_child_list == null) return false;
		
		
		int childCount = getChildCount();
		for(int i = 0;i < childCount;i++){
		       View view = getChildAt(i);
		       
		       curr_child_list.add(view);
		       
		}
		
		
		return true;
		
	}
	/**
	 * Keeps only the children that implement SD_View.
	 */
	private  boolean   Get_list_child_sd_view(
			List<SD_View>   curr_child_list){
		
		if(curr_child_list == null) return false;
		
		List<View>   curr_view_list_child = new ArrayList<View>();
		boolean b_child_view = Get_list_child_view(curr_view_list_child);
		if(b_child_view == false) return false;
		
		int size = curr_view_list_child.size();
		for(int i = 0;i < size;i++){
			
			View v = curr_view_list_child.get(i);

			if(v instanceof SD_View){
				
				curr_child_list.add(  (SD_View)v  );
			}
		}		
		
		return true;
		
	}
	/**
	 * Keeps only the SD_FreeDrawView entries, appending them to the output list.
	 */
	private  boolean   Filter_list_sd_freedraw_view_from_list_sd_view(
			List<SD_View>   curr_sd_view_list_child,
			List<SD_FreeDrawView>   curr_sd_freedraw_view_list
			){
		
		if(curr_sd_freedraw_view_list == null) return false;
		if(curr_sd_view_list_child == null) return false;
		
		int size = curr_sd_view_list_child.size();
		for(int i = 0;i < size;i++){
			
			SD_View  v = curr_sd_view_list_child.get(i);
				
			if(v instanceof SD_FreeDrawView){
				
				SD_FreeDrawView      sdv_freedraw_view   = (SD_FreeDrawView)v;
				
				curr_sd_freedraw_view_list.add(sdv_freedraw_view);
			}
		}		
		
		return true;
		
	}
	private  boolean Get_list_child_sd_freedraw_view(
			List<SD_FreeDrawView>   sdv_list_child_freedraw_view){
		
		if(sdv_list_child_freedraw_view == null) return false;
		
		List<SD_View>   curr_child_list = new ArrayList<SD_View>();
		boolean b = Get_list_child_sd_view(curr_child_list);
		if(b == false) return false;
		
		return Filter_list_sd_freedraw_view_from_list_sd_view(
			curr_child_list,
			sdv_list_child_freedraw_view
			);
		
	}
	/**
	 * Collects every SD_View child whose tracker is showing. Nested comeh views always report
	 * false, so they are never selected.
	 */
	private boolean Get_list_selected_child_sd_view(
			List<SD_View>   sdv_list_child_freedraw_view){
		
		if(sdv_list_child_freedraw_view == null) return false;
		
		List<SD_View>   tmp_child_list = new ArrayList<SD_View>();
		boolean b = Get_list_child_sd_view(tmp_child_list);
		if(b == false) return false;
		
		int size = tmp_child_list.size();
		for(int i = 0;i < size;i++){
			
			SD_View      child  = tmp_child_list.get(i);
				
			if(child.Get_bShowTracker()){

				
				sdv_list_child_freedraw_view.add(  child     );
			}
		}		
		
		return true;
		
	}
	private boolean Get_list_selected_child_sd_freedraw_view(
			List<SD_FreeDrawView>   sdv_list_child_freedraw_view){
		
		List<SD_View>   tmp_child_list = new ArrayList<SD_View>();
		boolean b = Get_list_selected_child_sd_view(tmp_child_list);
		if(b == false) return false;
		
		return Filter_list_sd_freedraw_view_from_list_sd_view(
			tmp_child_list,
			sdv_list_child_freedraw_view
			);
		
	}
	/**
	 * Returns zero both when nothing is selected and when the lookup fails.
	 */
	private int Get_count_selected_sd_freedraw_view() {
		
		List<SD_FreeDrawView>   sl_selection_sdv = new ArrayList<SD_FreeDrawView>();
		boolean b = Get_list_selected_child_sd_freedraw_view(sl_selection_sdv);
		if(b == false) return 0;
		
		int count = sl_selection_sdv.size();
		
		   
		 return count;
	}
	/**
	 * implied meaning   : at least 1 freedraw view is selected
	 */
	private boolean Is_at_least_1_sd_view_selected(){
		
		int count = Get_count_selected_sd_freedraw_view();
		if(count >= 1){
			return true;
		}
		return false;
		
	}
	/**
	 * Returns false and shows no dialog when no freedraw view is selected.
	 */
	private   boolean    PopContextMenu_mode__view_selection(){
		
		final boolean b_selection = Is_at_least_1_sd_view_selected();
		if(!b_selection) return false;
		
		
		PopContextMenu_mode__view_selection__impl();
	    
	    
	    return true;
	}
	private void PopContextMenu_mode__view_selection__impl() {
		
		// The single menu entry is index 0, which the click handler compares against.
		final String[] str_arr = {"delete freedraw"};
		

		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
	    builder.setTitle("DRS Mobile")
	           .setItems(str_arr, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) {
	                   // The 'which' argument contains the index position
	                   // of the selected item
	               	
	               	if(str_arr[which].equals(str_arr[0])){
	                       
                                OnContextMenu_delete_selected_freedraw();

	               	}
	               }
	           })
	    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            // User cancelled the dialog
	        }
	    });
	    // Choosing the entry deletes the selected freedraw views; Cancel does nothing.
	    builder.create().show();
	}
        private void OnContextMenu_delete_selected_freedraw(){
            
            Delete_selected_freedraw();
        }
	 
       /**
        * Created on first use with this view, the Kov tree and the data; stroke start, extension,
        * end and drawing all go through this one object. onDraw calls the getter, so the first
        * draw creates it.
        */
       private       Temp_FD_Approach_Helper.Temp_FD_Approach   m_fd_approach = null;
       private   Temp_FD_Approach_Helper.Temp_FD_Approach
	 Get_fd_approach(){
 
		 if(m_fd_approach ==  null){

			 m_fd_approach
			 =
			 Temp_FD_Approach_Helper.Get_fd_approach_instance(
			 
				 m_context,
					 
				 this,
				 m_kovComeh,
				 m_comehData
				 
				 );
		 }
		 
		 return m_fd_approach;
     }
	 
	 /**
	  * Created and added as a child on first access, including from Hide_fd_board_view, and wired
	  * to this view through its control object.
	  */
	 private FreeDrawHelper_02.FD_Board_View   m_fd_board_view = null;
	 
         private FreeDrawHelper_02.FD_Board_View  Get_fd_board_view(){
		 
		 if(m_fd_board_view ==  null){
			 
			 m_fd_board_view =  new  FreeDrawHelper_02.FD_Board_View(
				 m_context
				 );
			 
			 addView(m_fd_board_view);
			 
			 
			 {
				 Context context  = m_context;
				 SD_ComehView comeh_view = SD_ComehView.this;
				 KovComeh     kovcomeh   = m_kovComeh;
				 Comeh        comeh = m_comehData;
				 FreeDrawHelper_02.FD_Board_View   fd_board_view = m_fd_board_view;
				 
				 FreeDrawHelper_02.FD_Board_View__ComehView_Control  bvc =
					 new  FreeDrawHelper_02.FD_Board_View__ComehView_Control(
						 context,
						 comeh_view,
						 kovcomeh,
						 comeh,
						 fd_board_view
						 );
					 
						 
				 m_fd_board_view.Set_control_01(
					 bvc
					 );
			 }
			 
		 }
		 
		 return m_fd_board_view;
     }	
	 
	 /**
	  * Makes the board visible and brings it in front of siblings, then sizes it to this view's
	  * visible rect. Worked example: a visible rect from (0,300) to (800,1100) gives margins 0 and
	  * 300 and an 800 by 800 size. The edited params take effect at the next layout pass.
	  */
	 public  void  Show_fd_board_view()
	 {
		 
		 FreeDrawHelper_02.FD_Board_View   fd_board_view = Get_fd_board_view();
		 
		 {
			 int visibility = View.VISIBLE;
			 fd_board_view.setVisibility(visibility);
			 
			 fd_board_view.bringToFront();
		 }
		 
		 
		 
		 Rect rc = new Rect();
		 getLocalVisibleRect(rc);
		 				 
		 
		 // The cast holds because addView without params gave the board RelativeLayout default
		 // params.
		 LayoutParams  lp = (LayoutParams)fd_board_view.getLayoutParams();
			
		 lp.leftMargin = rc.left;
		 lp.topMargin  = rc.top;
		 
		 lp.width      = rc.width();
		 lp.height      = rc.height();
		 
	 }
	 
	 public  void  Hide_fd_board_view(){
		 
		 FreeDrawHelper_02.FD_Board_View   fd_board_view = Get_fd_board_view();
		 
		 int visibility = View.GONE;
		 
		 fd_board_view.setVisibility(visibility);
		 
	 }
	 
	 public void Auto_expand_height_for_specific_monshin_condition(){
		 
		 Auto_expand_height_for_specific_monshin_condition__impl();
	 }
	 /**
	  * Grows the height to the bounding height of the SD children plus one screen height, and
	  * never shrinks it. Worked example: children spanning 1500 px, a screen height of 1200 and a
	  * current height of 2000 give 2700, which is applied. It returns early if the bounding rect
	  * cannot be computed.
	  */
	 private void Auto_expand_height_for_specific_monshin_condition__impl(){
		 
		 Rect rc = new Rect();
		 if(!SDV_Helper_02.SDV_Rect_Helper.Get_min_rect__view__child_sdv(this, rc)) return;
		 
		 int screen_height = UI_Global.GetScreenHeight(m_context);
		 int rc_height     = rc.height();
		 int curr_height   = getHeight();
		 int new_height    = rc_height + screen_height;
		 if(!(new_height > curr_height)) return;
		 
		 Auto_expand_height_for_specific_monshin_condition__impl__core1(new_height);
	 }
	 private void Auto_expand_height_for_specific_monshin_condition__impl__core1(int new_height){
		 
		 // NB and SD heights get the same value regardless of zoom, and the layout params are left
		 // for the measure helper to pick up.
		 SetHeight_NB(new_height);
		 SetHeight_SD(new_height);
	 }
	 
	 public boolean Include_kovmonshin_under_this(){
		 
		 return ScKov_Helper.ScKov_Helper_04.Include_kovmonshin_under_view(this);
	 }
	 
	 /**
	  * The measure helper uses the zoomed SD width as the minimum width.
	  */
	 public int Get_min_width_for_measure_layout(){
		 
		 return m_width_sd;
	 }
	 
	 
        /**
         * Children are drawn after onDraw, so the dotted rectangle and the in-progress stroke
         * appear beneath any child view.
         */
        @Override
        protected void onDraw(Canvas canvas){
		
		Draw_obj(canvas);
		super.onDraw(canvas);
        }
	 
        private void Draw_obj(Canvas canvas){

                Draw_selection_dotted_rect(canvas);

		Draw_current_freedraw_line(canvas);
        }
        private void Draw_selection_dotted_rect(Canvas canvas){
		
		Get_obj_selection_dotted_rect().DrawDottedFrame(canvas);
		
        }
        /**
         * Created on first use; holds the selection rectangle's show flag, start point and second
         * point for drawing and hit tests.
         */
        private ViewSelectHelper.SelectionDottedRect_obj_02   m_obj_selection_dotted_rect = null;
        private ViewSelectHelper.SelectionDottedRect_obj_02  Get_obj_selection_dotted_rect(){
		
		if(m_obj_selection_dotted_rect == null){

			m_obj_selection_dotted_rect 
			= 
			new ViewSelectHelper.SelectionDottedRect_obj_02();
		}
		
		return m_obj_selection_dotted_rect;
        }
	
        private void  Draw_current_freedraw_line(
		Canvas canvas
		){
		Get_fd_approach().Draw_current_freedraw_line(
			canvas
			);
			
        }
	 
        private   Rect   Get_selection_rect(){
	 	return Get_obj_selection_dotted_rect().Get_selection_rect();
        }
        private   void   Show_selection_rect(){
		
		Get_obj_selection_dotted_rect().Set_bShow(true);
        	
        }
        private   void   Hide_selection_rect(){
		Get_obj_selection_dotted_rect().Set_bShow(false);

        	
        }
        public  void   Set_selection_rect(
		int p1_x,
		int p1_y,
		int p2_x,
		int p2_y
		){
			Get_obj_selection_dotted_rect().Set_selection_rect(
				p1_x,
				p1_y,
				p2_x,
				p2_y
				);
        }
        private   void  Set_selection_ltwh(
		int left,
		int top,
		int width,
		int height
		){
		Get_obj_selection_dotted_rect().Set_selection_ltwh(
			left, 
			top, 
			width, 
			height );
        }
        private   void   Set_selection_start_point(int x, int y){

		Get_obj_selection_dotted_rect().Set_selection_start_point(
			x, y);

        }
        private void Update_selection_rect_and_focus_selected_view(   
			int x,
			int y
			){

		Set_selection_2nd_pt_of_rect(x, y);
		
		    
		boolean  re_update_rect = true;
	        Focus_selected_sd_view(re_update_rect);
		
		
        }
        private void   Set_selection_2nd_pt_of_rect(  int x, int y ){

		Get_obj_selection_dotted_rect().Set_selection_2nd_pt_of_rect(x, y);

        }
	 
        private void Create_new_freedraw_by_sd(float x,  float y){
		
	    Get_fd_approach().Create_new_freedraw_by_sd(x, y);
		    
	}
	 
	 /**
	  * Created on first use as a 45 by 45 pixel child with a transparent background.
	  */
	 private PenButtonHelper.Temp_Pen_TextView_01   m_tv_pen_icon = null;
	 
	 
        private PenButtonHelper.Temp_Pen_TextView_01  Get_curr_pen_icon_tv(){

		if(m_tv_pen_icon == null){

			m_tv_pen_icon = new PenButtonHelper.Temp_Pen_TextView_01(
				m_context
				);
				    

			// addView converts these plain params into RelativeLayout params, which Move_roam_view
			// needs in order to set margins.
			addView(m_tv_pen_icon,  new ViewGroup.LayoutParams(45, 45));

			Init_pen_icon_view();

		}

		return m_tv_pen_icon;
        }
        private void  Init_pen_icon_view(
		){
		PenButtonHelper.Temp_Pen_TextView_01    view = m_tv_pen_icon;
		if(view == null) return;


		int bkg_color = 0;
		view.setBackgroundColor(bkg_color);


        }
        /**
         * With the update flag set, the icon's top-left corner is placed at the center of the
         * visible rect.
         */
        private void  Show_pen_icon_view(    boolean update_position_to_default    ) {

		
		PenButtonHelper.Temp_Pen_TextView_01   view = Get_curr_pen_icon_tv();
		
			
			Rect rc = new Rect();
			getLocalVisibleRect(rc);
			
			Show_roam_view(view,   update_position_to_default,   rc);
	}
	
	 private void  Hide_pen_icon_view(){

		
		PenButtonHelper.Temp_Pen_TextView_01   view = Get_curr_pen_icon_tv();

		Hide_roam_view(view);

        }
        public void  Move_curr_pen_icon_tv(   
		int x, 
		int y 
		){

		PenButtonHelper.Temp_Pen_TextView_01    view = Get_curr_pen_icon_tv();

		Move_roam_view(view, x, y      );
		
			
        }
        /**
         * When the input point is the bottom-left corner, the icon height is subtracted: y 500
         * with height 45 gives a top margin of 455. Before the first layout the height is 0, so y
         * is used unchanged.
         */
        public void Move_curr_pen_icon_tv(
		int x, 
		int y,
		boolean  input_pos_is_at_bottom_left 
		){
		
		PenButtonHelper.Temp_Pen_TextView_01     view = Get_curr_pen_icon_tv();
		
		Move_roam_view(
			view, 
			x, 
			y, 
			input_pos_is_at_bottom_left 
			);
		
	
        }
        
        /**
         * Follows the freedraw flag: visible and re-centred when it is on, gone when it is off.
         */
        private  void   Update_pen_icon_view_visibility() {
		
		 if(Get_b_enable_gesture_for_freedraw()){

			 boolean  update_position_to_default = true;
			 Show_pen_icon_view(update_position_to_default);
		 	 
		 }else{
			
			 Hide_pen_icon_view();
		 }
	}

	        /**
	         * Follows the selection flag in the same way for the selection mark view.
	         */
	        private  void   Update_selection_mark_view_visibility() {
		
		 if(Get_b_enable__view_selection()){

			 boolean  update_position_to_default = true;
			 Show_selection_mark_view(update_position_to_default);
		 	 
		 }else{
			
			 Hide_selection_mark_view();
		 }
	}	 
	 
	 /**
	  * Created on first use as a 20 by 20 pixel child with a transparent background.
	  */
	 private ViewSelectHelper.SelectionMarkView   m_selection_mark_view = null;
	 
         private ViewSelectHelper.SelectionMarkView
	  Get_curr_selection_mark_view(){

		if(m_selection_mark_view == null){

			m_selection_mark_view = new ViewSelectHelper.SelectionMarkView(
				m_context
				);


			addView(m_selection_mark_view,  new ViewGroup.LayoutParams(20, 20));

			Init_selection_mark_view();

		}

		return m_selection_mark_view;
	 
		 
        }
        private void  Init_selection_mark_view(
		){
		ViewSelectHelper.SelectionMarkView    view = m_selection_mark_view;
		if(view == null) return;


		int bkg_color = 0;
		view.setBackgroundColor(bkg_color);

	 
        }
        private void 
	Show_selection_mark_view(    boolean update_position_to_default    ) {

		
		ViewSelectHelper.SelectionMarkView   view = Get_curr_selection_mark_view();

		Rect rc = new Rect();
		getLocalVisibleRect(rc);

		Show_roam_view(view, update_position_to_default, rc);
		
	}
	
	 private void  Hide_selection_mark_view(){

		
		ViewSelectHelper.SelectionMarkView  view = Get_curr_selection_mark_view();

		Hide_roam_view(view);

        }
        private void   Move_curr_selection_mark_view(   
		int x, 
		int y 
		){

		// Dragging in selection mode moves the mark's top-left corner to the finger position.
		ViewSelectHelper.SelectionMarkView   view = Get_curr_selection_mark_view();

		Move_roam_view(view, x, y      );


        }
        private void Move_curr_selection_mark_view(
		int x, 
		int y,
		boolean  input_pos_is_at_bottom_left 
		){

		ViewSelectHelper.SelectionMarkView    view = Get_curr_selection_mark_view();

		Move_roam_view(
			view, 
			x, 
			y, 
			input_pos_is_at_bottom_left 
			);


        }
	 
	/**
	 * Does nothing for a null view or rect; it repositions the view only when asked.
	 */
	private   static  void Show_roam_view(
		View view,	
		 boolean  update_position_to_default ,
		 Rect  rc)
	{
				
		if(view == null) return;
		if(rc == null) return;
		
		int visibility = View.VISIBLE;
		view.setVisibility(visibility);
		 
		
		if(update_position_to_default){

			 Move_roam_view_to_default_pos__cal_by_visible_rect(   view,   rc   );
		 }
		 
	}
	 
	private static void Hide_roam_view(View view) {
		
		if(view == null) return;
		
		int visibility = View.GONE;
		view.setVisibility(visibility);
		
	}
	private static  void   Move_roam_view(     
			View view,
			int x, 
			int y 
			){
		if(view == null) return;

		boolean  input_pos_is_at_bottom_left = false;

		Move_roam_view(view, x, y, input_pos_is_at_bottom_left);
		

	}
	/**
	 * Only edits the left and top margins and does not request layout, so the caller must trigger
	 * it. Views without RelativeLayout params are left untouched.
	 */
	private static void Move_roam_view(
			View view,
			int x, 
			int y,
			boolean  input_pos_is_at_bottom_left 
			){
		
		if(view == null) return;
		
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		
		if(!(lp instanceof RelativeLayout.LayoutParams)) return;
		
		
		
		int new_x = x;
		
		int new_y = 0;
		if(input_pos_is_at_bottom_left){

			int view_h = view.getHeight();
			new_y      = y - view_h;

		}else{
			
			new_y      = y;
		}
		
	
		RelativeLayout.LayoutParams   rlp = (RelativeLayout.LayoutParams)lp;
		
		
		rlp.leftMargin = new_x;
		rlp.topMargin  = new_y;
		 
		
	}
	/**
	 * Puts the view's top-left corner, not its center, at the rect center: a rect from (0,200) to
	 * (800,1000) gives margins 400 and 600.
	 */
	private static void  Move_roam_view_to_default_pos__cal_by_visible_rect(
			View view, 
			Rect   rc 
			){

		if(view == null) return;


		int left = rc.centerX();
		int top  = rc.centerY();

		Move_roam_view(
			view, 
			left, 
			top 
			);


	}
	
	private  void    End_Create_new_freedraw_by_sd(float x,  float y){
		
		Get_fd_approach().End_Create_new_freedraw_by_sd(x, y);
		
	}

        /**
         * Pen info is fetched anew on each call, so width and color reflect the panel's current
         * choice.
         */
        public int Get_pen_width_for_new_child_view(){

		FreeDrawHelper.TempPenInfo   temp_pen_info
		=
		Get_pen_info_for_new_child_view();

		int n_pen_width = temp_pen_info.m_n_pen_width;
		return n_pen_width;
        }

        public int Get_pen_color_for_new_child_view(){

		FreeDrawHelper.TempPenInfo   temp_pen_info 
		=
		Get_pen_info_for_new_child_view();

		int n_pen_color = temp_pen_info.m_n_pen_color;
		return n_pen_color;
        }
	 
        /**
         * Under a KarteSheetPanel the panel's selected pen is used; otherwise a default black pen
         * of width 1 is used.
         */
        private   FreeDrawHelper.TempPenInfo   Get_pen_info_for_new_child_view(){

		if(Is_using_pen_info_of_KarteSheetPanel()){
			// The panel lookup is trusted to succeed because the same helper family just reported
			// that this view is under one.
			KarteSheetPanel  ksp = Get_ksp_in_view_hierarchy();
			return ksp.Get_pen_info_selected();

		}else{

			return Get_default_pen_for_new_child_view();
		}
	 
        }
	 
        private   FreeDrawHelper.TempPenInfo   Get_default_pen_for_new_child_view(){

		int n_pen_width = 1;
		int n_pen_color = Color.rgb(0, 0, 0);

		FreeDrawHelper.TempPenInfo   pen_info
		=
		new FreeDrawHelper.TempPenInfo(
			n_pen_width,
			n_pen_color
			);

		return pen_info;
        }

        private   boolean   Is_using_pen_info_of_KarteSheetPanel(){

		return Is_under_KarteSheetPanel();

	 
        }
        private   boolean   Is_under_KarteSheetPanel(){

		return SDV_Helper.Is_comeh_view_under_KarteSheetPanel(    this    );

        }
        private   KarteSheetPanel   Get_ksp_in_view_hierarchy(){

		return SDV_Helper.Get_KarteSheetPanel_which_include_view(    this    );

        }

		/**
		 * As a container this view never shows a tracker and is never newly created, so the
		 * selection and deletion helpers skip nested comeh views.
		 */
		@Override
		public  boolean    Get_bShowTracker(){
			return    false;	
		}

		
		@Override
		public  void  Set_bShowTracker(boolean  value){
			
		}
		
		@Override
		public      int     Get_bNewlyCreated(){
			return 0;
		}
	

        /**
         * SD 관련 ui 부속에 대한 measure
         */
	private SDV_Layout_Helper.SDV_Layout_Helper_01.Measure_obj__sdv_comeh 
	 m_measure_obj  = null;
        /**
         * The measure result object is reused on every pass and reset before each one.
         */
        private SDV_Layout_Helper.SDV_Layout_Helper_01.Measure__ret
	 m_measure_ret  = null;

        private SDV_Layout_Helper.SDV_Layout_Helper_01.Measure_obj__sdv_comeh
	 Get_measure_obj(){
		 if(m_measure_obj == null){

			 m_measure_obj = 
			 new SDV_Layout_Helper.SDV_Layout_Helper_01.Measure_obj__sdv_comeh(
			 this);

		 }
		 return m_measure_obj;
        }

        private SDV_Layout_Helper.SDV_Layout_Helper_01.Measure__ret
	 Get_measure_ret(){
		 if(m_measure_ret == null){

			 m_measure_ret = 
			 new SDV_Layout_Helper.SDV_Layout_Helper_01.Measure__ret();

		 }
		 return m_measure_ret;
        }
    
        /**
         * The helper decides each pass: either RelativeLayout's own measuring runs, or the
         * helper's width and height are set directly.
         */
        @Override
        protected  void  onMeasure(
	    int widthMeasureSpec, 
	    int heightMeasureSpec){
            
					SDV_Layout_Helper.SDV_Layout_Helper_01.Measure_obj__sdv_comeh 
					 measure_obj  =	Get_measure_obj();
					
					Context   context    =
					m_context;
					
					 SDV_Layout_Helper.SDV_Layout_Helper_01.Measure__ret
					 measure_ret = Get_measure_ret();
					 
					 // Reset clears the previous pass's flag and dimensions, which would otherwise
					 // carry over to this pass.
					 measure_ret.Reset();
					 
					 measure_obj.OnMeasure__sdv_comeh(
						 widthMeasureSpec,
						 heightMeasureSpec,
						 context,
						 measure_ret
						 );
					 
					 if(measure_ret.m_b_call_super_class){
						 
						 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						 
					 }   else{

						 setMeasuredDimension(
							 measure_ret.m_dimension_w,
							 measure_ret.m_dimension_h		 
							 );
					 }
           
        }

	private SDV_Layout_Helper.SDV_Layout_Helper_02.Layout_obj__sdv_comeh
	m_layout_obj = null;
	
	private SDV_Layout_Helper.SDV_Layout_Helper_02.Layout__ret
	m_layout_ret = null;
	
	 private SDV_Layout_Helper.SDV_Layout_Helper_02.Layout_obj__sdv_comeh
	 Get_layout_obj(){
		 if(m_layout_obj == null){

			 m_layout_obj = 
			 new SDV_Layout_Helper.SDV_Layout_Helper_02.Layout_obj__sdv_comeh(
			 this);

		 }
		 return m_layout_obj;
   }
   private SDV_Layout_Helper.SDV_Layout_Helper_02.Layout__ret
    Get_layout_ret(){
		 if(m_layout_ret == null){

			 m_layout_ret = 
			 new SDV_Layout_Helper.SDV_Layout_Helper_02.Layout__ret();
			 

		 }
		 return m_layout_ret;
   }
            
    /**
     * The layout helper runs first; RelativeLayout's child layout runs only when the helper
     * requests it, and otherwise is skipped for this pass.
     */
    @Override
    protected   void  onLayout(
	boolean changed, 
	int left, 
	int top, 
	int right, 
	int bottom){

			SDV_Layout_Helper.SDV_Layout_Helper_02.Layout_obj__sdv_comeh
			 layout_obj = Get_layout_obj();

			Context   context    =
				 m_context;

			 SDV_Layout_Helper.SDV_Layout_Helper_02.Layout__ret
			 layout_ret = Get_layout_ret();

			layout_ret.Reset();

			layout_obj.OnLayout__sdv_comeh(
				changed, 
				left,
				top, 
				right, 
				bottom,
				context,
				layout_ret
				);


			if(layout_ret.m_b_call_super_class){

				 super.onLayout(
					 changed, 
					 left,
					 top, 
					 right, 
					 bottom
					 );

			}
		
	}
    
	/**
	 * Finds the first Shoken in the record whose dataId matches the Kov node; returns null if
	 * there is none or the list is null. It builds the view through the factory, gives it the
	 * shared tap-up listener, records it in the caller's list, adds it to this container, then
	 * adds each XML part into it.
	 */
	public  IShokenView  AddShokenDisplayItem(
	Comeh comeh,	
	KovShoken kovShoken,
	List<IShokenView>   list_shokenView,
	int baseTextSize
	){
		
		int  shoken_dataId = kovShoken.GetDataId();
		
		List<Shoken>  shoken_list = comeh.GetKodShokenList();
		if(shoken_list == null) return null;
		int shokenCount = shoken_list.size();
		
	    IShokenView shokenView = null;
	    for(int i = 0;i < shokenCount;i++){
			Shoken shoken = shoken_list.get(i);
			if(shoken.GetDataId() != shoken_dataId){
				continue;
			}
			String title = shoken.GetShokenName();
			KodShokenKey kodShokenKey = shoken.GetKodShokenKey();

			int kovfontsize = kovShoken.GetFontSize();
			// Kov font sizes are relative to 13: a base of 20 with a font size of 26 gives 40, and
			// a font size of 0 or less keeps the base size.
			int  textWidth          =
			(kovfontsize <= 0)?
			baseTextSize:(int)(baseTextSize * ((float)kovfontsize / 13.0f));


			shokenView = SDV_Shoken_Factory.Get_instance(
					m_context,
					shoken,
					kovShoken,
					kodShokenKey,
					title,
					textWidth
					);

				// The view's minimum height follows its NB height.
				shokenView.SetMinHeightFollowNbHeight(true);
				
		        shokenView.SetOnShokenListTapUpListener(
	                	Get_onShokenListTapUpListener()
	                	);


			list_shokenView.add(shokenView);
			addView(shokenView.Get_view_instance());
			List<Shoken.XmlControl> list_shokenPartData = shoken.Get_list_shokenPartData();
			int size_part = list_shokenPartData.size();
			for(int j = 0;j < size_part;j++){
				Shoken.XmlControl item = list_shokenPartData.get(j);

				AddShokenDisplayItem(
					shokenView,
					item,
					title,
					kodShokenKey
					);
			}
			// Only the first matching Shoken is used.
			break;
		}
	    

		m_currentVitalRadioGroupId = 0;
	    
	    
	    return shokenView;
		
	}
	public  List<I_SDV_Shoken_Part.IShokenPartView> 
	AddShokenDisplayItem(
			IShokenView sdv_shoken_view, 
			XmlControl item,
			String title,
			Shoken.KodShokenKey kodShokenKey
			){

		// The part is built inside the given shoken view; the true flag is passed straight through
		// to it.
		return sdv_shoken_view.AddShokenDisplayItem(
			true,
			item,
			title,
			kodShokenKey
			);
	    
	}
        
        /**
         * Recomputes all four SD values from NB, truncating toward zero: an NB width of 333 at
         * zoom 1.5 gives 499. It then applies width and height to the layout params, so params
         * must already be set, as they are once this view has been added to a parent.
         */
        @Override
        public  void   SetZoomFactor(float value){
		m_zoomFactor = value;
		
		m_left_sd    =  (int)(m_left_nb    * m_zoomFactor);
		m_top_sd     =  (int)(m_top_nb     * m_zoomFactor);
		m_width_sd   =  (int)(m_width_nb   * m_zoomFactor);
		m_height_sd  =  (int)(m_height_nb  * m_zoomFactor);
		
		ViewGroup.LayoutParams    lp  =  getLayoutParams();
		lp.width    = m_width_sd;
		lp.height   = m_height_sd;
		
		setLayoutParams(lp);
		
       }
       @Override
       public  float  GetZoomFactor(){ return m_zoomFactor;}
       
   

       public   Comeh     GetComehData(){ return m_comehData;}
	/**
	 * Reports true as soon as any direct SD_View child reports modified; other children are
	 * ignored, and deeper levels count only through each child's own IsModified.
	 */
	@Override
	public boolean IsModified() {
		int childCount = getChildCount();
		for(int i = 0;i < childCount;i++){
			View view = getChildAt(i);
			if(view instanceof SD_View){
				SD_View sdView = (SD_View)view;
				if(sdView.IsModified() == true){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Read only by SeparateOverlappedView to decide which children take part in overlap
	 * resolution.
	 */
	public void SetIsCloselyPacked(boolean bCloselyPacked) {
		this.m_bCloselyPacked = bCloselyPacked;
	}
	public boolean IsCloselyPacked() {
		return m_bCloselyPacked;
	}
	
}
