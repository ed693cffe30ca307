/*
 * Picks which IShokenListView a KarteViewerPanel gets: SDV_Shoken_ListView when the global mode
 * flag in UI_Global is set, and the plain-text ShokenListView otherwise. The flag is read again on
 * every call, so Get_instance and both Is_use_ queries follow its current value. IShokenListView
 * is the contract both views meet, made of thin wrappers over ListView methods plus operations on
 * the list's content.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

public class ShokenListView_Factory {
	
	//----------------------------------------------------------------

	public static IShokenListView Get_instance(Context context, KarteViewerPanel parent_karte_viewer_panel) {
		return Get_instance(Get_n_slv_type(), context, parent_karte_viewer_panel);
	}
	
	private static IShokenListView Get_instance(int n_slv_type, Context context, KarteViewerPanel parent_karte_viewer_panel) {
		if(n_slv_type == SLV_TYPE_PURE_TEXT) {
			return Get_instance__pure_text(context, parent_karte_viewer_panel);
		}
		else if(n_slv_type == SLV_TYPE_SDV_SHOKEN) {
			return Get_instance__sdv_shoken(context, parent_karte_viewer_panel);
		}
		// Any type number other than the two known constants falls back to the plain-text view.
		return Get_instance__pure_text(context, parent_karte_viewer_panel);
	}
	
	private static IShokenListView Get_instance__pure_text(Context context, KarteViewerPanel parent_karte_viewer_panel) {
		return new ShokenListView(context, parent_karte_viewer_panel);
	}

	private static IShokenListView Get_instance__sdv_shoken(Context context, KarteViewerPanel parent_karte_viewer_panel) {
		return new SDV_Shoken_ListView(context, parent_karte_viewer_panel);
	}	
	
	//----------------------------------------------------------------

	public final static int SLV_TYPE_PURE_TEXT = 1;
	//----------------------------------------------------------------
	public final static int SLV_TYPE_SDV_SHOKEN = SLV_TYPE_PURE_TEXT + 1;
	//----------------------------------------------------------------
	
	private static int Get_n_slv_type() {
		int n_slv_type;
		// The mode flag is the only input; the result is always one of the two type constants.
		if(UI_Global.Get_b_use_sdv_shoken_doctor_mode()) {
			n_slv_type = SLV_TYPE_SDV_SHOKEN;
		}
		else {
			n_slv_type = SLV_TYPE_PURE_TEXT;
		}
		return n_slv_type;
	}
	
	//---------------------------------------
	
	public static boolean Is_use_pure_text() {
		return (Get_n_slv_type() == SLV_TYPE_PURE_TEXT);
	}
	
	public static boolean Is_use_sdv_shoken() {
		return (Get_n_slv_type() == SLV_TYPE_SDV_SHOKEN);
	}	
	
	//----------------------------------------------------------------
	// インターフェース
	//----------------------------------------------------------------	

	public interface IShokenListView {

	    void Add_comeh(Comeh comeh);
		
	    /**
	     * Returns the object as a View for placing in a layout; in ShokenListView this is the list
	     * itself.
	     */
	    View Get_view_instance();
	    
	    //---------------------------------------
	    // 以下、ListViewのインターフェース(実装部分)
	    //---------------------------------------
	    
	    void Invalidate_v();
	    
		void SetCacheColorHint_v(int color);

		void SetLayoutParams_v(ViewGroup.LayoutParams params);
		
		void SetVerticalScrollBarEnabled_v(boolean verticalScrollBarEnabled);
		
		//---------------------------------------
		// 以下、非ListViewのインターフェース
		//---------------------------------------

		void ResetPosition();
		
		void Reset();
		
		void ClearView();

		void SetTextSizeToElements(int displayTextSize);
		
		void NotifyAdapterDataSetChanged();
		
		void RemoveUnnecessaryShokenItem();
		
		void AddMemoText(String sAllMemoStr);
		
		void AddShokenStr
		(
			KarteViewerPanel.ShokenStrOfOneCvisit shokenStrOfOneCvisit, 
			int n_karte_sheet_count
		);
		
		/**
		 * Records a load status for one day; ShokenListView matches on year, month and day and
		 * updates the first matching record.
		 */
		void SetItemLoadInfo(Date date, ShokenListView.ItemLoadStatus loadStatus);	
		
	}

}
