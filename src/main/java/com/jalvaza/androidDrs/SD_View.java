/*
 * Contract for positioned views that keep two sets of left/top/width/height, NB and SD, along with
 * writability, zoom, modification state and a tracker flag.
 */
package com.jalvaza.androidDrs;

public interface SD_View
	{
		
		public void SetLeft_NB(int iLeft);
		public int GetLeft_NB();
		public void SetTop_NB(int iTop);
		public int GetTop_NB();

		public void SetWidth_NB(int iWidth);
		public int GetWidth_NB();
		public void SetHeight_NB(int iHeight);
		public int GetHeight_NB();

		/**
		 * In SD_TextView, SetZoomFactor recomputes these from the NB values times the zoom factor.
		 */
		public void SetLeft_SD(int iLeft);
		public int GetLeft_SD();
		public void SetTop_SD(int iTop);
		public int GetTop_SD();

		public void SetWidth_SD(int iWidth);
		public int GetWidth_SD();
		public void SetHeight_SD(int iHeight);
		public int GetHeight_SD();

		public void SetWritable(boolean b);
		public boolean IsWritable();

		public void SetZoomFactor(float zoomFactor);
		public float GetZoomFactor();

		public boolean IsModified();

		/**
		 * Returned as an int; SD_TextView always returns 0.
		 */
		public int Get_bNewlyCreated();

		public boolean Get_bShowTracker();
		public void Set_bShowTracker(boolean b);
	}
