/*
 * Shows the title of a KarteSheet.KovCategory as black, top-aligned text in a TextView inside a
 * LinearLayout, and takes part in SD_View layout. The _NB fields hold base geometry. SetZoomFactor
 * scales them into the _SD fields and the layout params, and scales the text from the size given
 * at construction. The tracker, newly-created and modified queries each return a fixed answer.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SD_CategoryView extends LinearLayout implements SD_View  {

	  Context m_context;
	  TextView m_textText;
	  
	  public int m_left_nb = 0;
	  public int m_top_nb = 0;
	  public int m_width_nb = 0;
	  public int m_height_nb = 0;
	  
	  public int m_left_sd = 0;
	  public int m_top_sd = 0;
	  public int m_width_sd = 0;
	  public int m_height_sd = 0;
	  
	  private float m_zoomFactor = 1;
	  private KarteSheet.KovCategory m_kovCategory;
	  private boolean m_bWritable = true;
	  
	  /**
	   * Stays the unscaled size, because SetZoomFactor computes each new text size from it without
	   * storing the result.
	   */
	  private int m_textSize;
	  

  public SD_CategoryView(
		  Context context,
		  final int textSize, 
		  KarteSheet.KovCategory kovCategory){
	  super(context);
	  
	  m_context = context;
	  m_kovCategory = kovCategory;  
	  m_textSize = textSize;
	  // m_kovCategory must be set before this call, because the title text is read from it.
	  InitializeControl();
  }
  
  public void InitializeControl(){
  	String strText = Get_str_title();
  	
  	m_textText = new TextView(m_context);
  	this.addView(m_textText,
  			new RelativeLayout.LayoutParams(
  				ViewGroup.LayoutParams.WRAP_CONTENT,
  				ViewGroup.LayoutParams.WRAP_CONTENT))
  			;
  	m_textText.setTextColor(Color.BLACK);
  	m_textText.setTextSize(m_textSize);
  	m_textText.setGravity(Gravity.TOP);
  	m_textText.setText(strText);
  }
  
  /**
   * With no category the title is empty; otherwise KovCategory.Get_str_title is called with true.
   */
  public String Get_str_title(){
	  if( m_kovCategory == null ){
		  return "";
	  }
	  return m_kovCategory.Get_str_title(true);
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
   * Scales the geometry and text by f and truncates toward zero. For example, zoom 2 with base
   * text size 10 gives 20, and a second call with zoom 2 still gives 20 because the base is
   * unchanged. The view must already have layout params.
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
		
		final int textSize_new = (int)(m_textSize * m_zoomFactor);
		// The text view is created in the constructor, so this only guards calls made before
		// InitializeControl has run.
		if( m_textText == null ){
			;
		}
		else {
			m_textText.setTextSize(textSize_new);
		}
  }
  public float GetZoomFactor() {
	  return m_zoomFactor;
  }

@Override
public int Get_bNewlyCreated() {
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

/**
 * Always false; IsModified delegates here.
 */
public boolean GetIsModified(){
	return false;
}

@Override
public boolean IsModified(){
	return GetIsModified();
}
  
}
