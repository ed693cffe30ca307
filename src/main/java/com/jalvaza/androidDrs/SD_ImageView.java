package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A layout that shows the image file named by the kod in a child ImageView that fills the layout.
 */
public class SD_ImageView extends RelativeLayout implements SD_View
{
	private ImageView	 m_imageView;

	private int m_textSize;

	private SCKOD.KOD_Image m_kodImage;
	private KarteSheet.KovImage m_kovImage;
	
	Context m_context;

	private String m_imageFileName;
	private String m_imageFilePath;
	
	private boolean m_bInited = false;
	
	public int m_left_nb = 0;
	public int m_top_nb = 0;
	public int m_width_nb = 0;
	public int m_height_nb = 0;
	public int m_left_sd = 0;
	public int m_top_sd = 0;
	public int m_width_sd = 0;
	public int m_height_sd = 0;

	private float m_zoomFactor = 1.0f;

	private boolean m_bWritable = true;
	
// ////////////////////////////////////////////////////////////////////////////////////
	public SD_ImageView(Context context, SCKOD.KOD_Image kod, KarteSheet.KovImage kov )
	{
		super(context);
		m_context = context;
		m_kodImage = kod;
		m_kovImage = kov;

		// The kod must be non-null here. The file name is used directly as the path.
		m_imageFileName = m_kodImage.GetImageFileName();
		m_imageFilePath = m_imageFileName;
        
        // The path checked and decoded is the field m_imageFilePath; the argument is not read.
        InitializeControl(m_imageFilePath);
		
        // This is set even when no image was loaded.
        m_bInited = true;
	}
	
	public void InitializeControl(String _imageFilePath)
	{
        // A null or empty path leaves m_imageView null and adds no child.
        if (m_imageFilePath == null || m_imageFilePath.equals("")) return;

		m_imageView = new ImageView(m_context);
		
		Bitmap imageBitmap = BitmapFactory.decodeFile(m_imageFilePath);
		// If decoding fails, the ImageView exists but is never added to the layout.
		if( imageBitmap == null ) return;
		m_imageView.setImageBitmap(imageBitmap);
		// addView has to come first so the child receives default layout params; before that,
		// getLayoutParams would have none to change.
		this.addView(m_imageView);
		
        ViewGroup.LayoutParams param = m_imageView.getLayoutParams();
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.MATCH_PARENT;
        m_imageView.setLayoutParams(param);

        // White shows wherever the bitmap does not cover the view.
        m_imageView.setBackgroundColor(Color.WHITE);
	}

//	--> interface : SD_View
	@Override
	public void SetLeft_NB(int left) {
		m_left_nb = left;
	}
	@Override
	public int GetLeft_NB() {
		int left = m_left_nb;
		return left;
	}
	@Override
	public void SetTop_NB(int top) {
		m_top_nb = top;
	}
	@Override
	public int GetTop_NB() {
		int top = m_top_nb;
		return top;
	}
	@Override
	public void SetWidth_NB(int width) {
		m_width_nb = width;
	}
	@Override
	public int GetWidth_NB() {
		int width = m_width_nb;
		return width;
	}
	@Override
	public void SetHeight_NB(int height) {
		m_height_nb = height;
	}
	@Override
	public int GetHeight_NB() {
		int height = m_height_nb;
		return height;
	}
	
	@Override
	public void SetLeft_SD(int left) {
		m_left_sd = left;
	}
	@Override
	public int GetLeft_SD() {
		int left = m_left_sd;
		return left;
	}
	@Override
	public void SetTop_SD(int top) {
		m_top_sd = top;
	}
	@Override
	public int GetTop_SD() {
		int top = m_top_sd;
		return top;
	}
	@Override
	public void SetWidth_SD(int width) {
		m_width_sd = width;
	}
	@Override
	public int GetWidth_SD() {
		int width = m_width_sd;
		return width;
	}
	@Override
	public void SetHeight_SD(int height) {
		m_height_sd = height;
	}
	@Override
	public int GetHeight_SD() {
		int height = m_height_sd;
		return height;
	}
	
	@Override
	public void SetWritable(boolean bWritable) {
		m_bWritable = bWritable;
	}
	@Override
	public boolean IsWritable() {
		return m_bWritable;
	}
		
	@Override
	public void SetZoomFactor(float zoomFactor) {
		
		m_zoomFactor = zoomFactor;
		
		// Only zoom scales the bounds here, and no child content is rescaled.
		m_left_sd   = (int)( m_left_nb   * m_zoomFactor );
		m_top_sd    = (int)( m_top_nb    * m_zoomFactor );
		m_width_sd  = (int)( m_width_nb  * m_zoomFactor );
		m_height_sd = (int)( m_height_nb * m_zoomFactor );
		
		// Requires layout params, i.e. the view must be added to a parent first.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width  = m_width_sd;
		params.height = m_height_sd;
		setLayoutParams(params);
	}
	@Override
	public float GetZoomFactor() {
		return m_zoomFactor;
	}

	@Override
	public boolean IsModified() {
		boolean RetVal = GetIsModified();
		return RetVal;
	}
	
	public SCKOD Get_sckod() {
		return m_kodImage;
	}
	
	public SCKOD.KOD_Image Get_kod_image() {
		return m_kodImage;
	}
	
	public KarteSheet.KovImage Get_kovImage() {
		return m_kovImage;
	}
	
	public SCKOD.KOD_Image Get_kodImage() {
		return m_kodImage;
	}
	
	/**
	 * This always reports unmodified.
	 */
	public boolean GetIsModified() {
		return false;
	}
	
	@Override
	public int Get_bNewlyCreated() {

		return 0;
	}
	
	/**
	 * The tracker setting is ignored, and Get_bShowTracker always returns false.
	 */
	@Override
	public void Set_bShowTracker(boolean bShowTracker) {
		
	}

	@Override
	public boolean Get_bShowTracker() {

		return false;
	}
	
}
