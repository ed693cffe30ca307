/*
 * Stands in for a KarteSheet.KovOthers element, drawn by the SD_TextView.FrameTextView base with
 * no content of its own, and takes part in SD_View layout. The constructor calls Set_b_dash(true,
 * true) on the base. The _NB fields hold base geometry, and SetZoomFactor scales them into the _SD
 * fields and the view's layout params. There is no text, so zooming changes only size.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.view.ViewGroup;

	public class SD_EmptyView extends SD_TextView.FrameTextView  implements SD_View {

	  private Context m_context;
	  
	  public int m_left_nb = 0;
	  public int m_top_nb = 0;
	  public int m_width_nb = 0;
	  public int m_height_nb = 0;
	  
	  public int m_left_sd = 0;
	  public int m_top_sd = 0;
	  public int m_width_sd = 0;
	  public int m_height_sd = 0;
	  
	  private float m_zoomFactor = 1;
	  private KarteSheet.KovOthers m_kovOthers;
	  private boolean m_bWritable = true;

	  
	  /**
	   * Holds DEFAULT_FRAME_WIDTH of 1 after UI_Global.AdjustByDensityAndResol has adjusted it for
	   * this context; the constant must be set before the constructor reads it.
	   */
	  private int m_frameWidth;
	  private final int DEFAULT_FRAME_WIDTH = 1;
	  
	  public SD_EmptyView(Context context, KarteSheet.KovOthers kovOthers) {
		super(context);
		
	  	m_context = context;
	    m_kovOthers = kovOthers;  
	    m_frameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH, m_context);
	    
	    Set_b_dash(true, true);
	  }

	  public void SetLeft_NB(int left) {
		m_left_nb = left;
	}

	public int GetLeft_NB() {
		return m_left_nb;
	}

	public void SetTop_NB(int top) {
		m_top_nb = top;
	}

	public int GetTop_NB() {
		return m_top_nb;
	}

	public void SetWidth_NB(int width) {
		m_width_nb = width;
	}

	public int GetWidth_NB() {
		return m_width_nb;
	}

	public void SetHeight_NB(int height) {
		m_height_nb = height; 
	}

	public int GetHeight_NB() {
		return m_height_nb;
	}

	public void SetLeft_SD(int left_sd) {
		m_left_sd = left_sd;
	}

	public int GetLeft_SD() {
		return m_left_sd;
	}

	public void SetTop_SD(int top_sd) {
		m_top_sd = top_sd;
	}

	public int GetTop_SD() {
		return m_top_sd;
	}

	public void SetWidth_SD(int width_sd) {
		m_width_sd = width_sd;
	}

	public int GetWidth_SD() {
		return m_width_sd;
	}

	public void SetHeight_SD(int height_sd) {
		m_height_sd = height_sd;
	}

	public int GetHeight_SD() {
		return m_height_sd;
	}
	  
	public void SetWritable(boolean writable){
		m_bWritable = writable;
	}

	public boolean IsWritable(){
		return m_bWritable;
	}

  
	/**
	 * Multiplies each base value by f and truncates toward zero. For example, zoom 0.75 with
	 * height_nb 30 gives (int)22.5 = 22. Only width and height reach the layout params; left and
	 * top are just stored. The view must already have layout params when this is called.
	 */
	public void SetZoomFactor(float f) {
		m_zoomFactor = f;
	  
		m_left_sd = (int)(m_zoomFactor*m_left_nb);
		m_top_sd = (int)(m_zoomFactor*m_top_nb);
		m_width_sd = (int)(m_zoomFactor*m_width_nb);
		m_height_sd = (int)(m_zoomFactor*m_height_nb);
	  
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.width = m_width_sd;
		layoutParams.height = m_height_sd;
		this.setLayoutParams(layoutParams);
	}
  
	public float GetZoomFactor() {
		return m_zoomFactor;
	}

	/**
	 * Always reports 0, no tracker and no modification, so layout code treats this view as
	 * unchanged.
	 */
	@Override
	public int Get_bNewlyCreated(){
		return 0;
	}	

	@Override
	public boolean Get_bShowTracker() {
		return false;
	}
	@Override
	public void Set_bShowTracker(boolean bShow) {
		//do nothing
		return;
	}
	
	@Override
	public boolean IsModified(){
		return false;
	}
}
