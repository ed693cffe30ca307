package com.jalvaza.androidDrs;

import android.content.Context;

import com.jalvaza.androidDrs.KensaKekka.Kunit.RL;
import com.jalvaza.androidDrs.SD_KensaKekkaView.ListBoxItem;
import com.jalvaza.androidDrs.SD_KensaKekkaView.ListBoxItem.ListBoxLayout;
import com.jalvaza.androidDrs.SD_KensaKekkaView.VitalListControl;
import com.jalvaza.androidDrs.SD_TR_View_2.VitalListControl_TR;

public class Shoken_EditPart_num_list_helper_02 {
	static public class VitalListControl_EP extends VitalListControl_TR {

		public VitalListControl_EP(Context context, int textSize,
				ListBoxItem listBoxItem,
				ListBoxLayout boxLayout, int listIndex, int listCount) {
			// The second argument to VitalListControl_TR is always null for this subclass.
			super(context, null, 
					textSize, listBoxItem, boxLayout, listIndex, listCount);
		}
	}
	
	/**
	 * ListBoxItem whose list controls are created as VitalListControl_EP.
	 */
	static public class ListBoxItem_EP extends ListBoxItem {

		public ListBoxItem_EP(Context context, int textSize, RL positionLR, int listKind,
				String preString, String postString, double min_current_max,
				double max, double min, double step, boolean isSingle_BothSide) {
			
			super(context);
			// Only the context goes to super. All other setup happens in Init_base, after the
			// object exists.
			Init_base(context, textSize, positionLR, listKind, preString, postString, min_current_max, max, min, step, isSingle_BothSide);
		}

		@Override
		protected VitalListControl GetNewVitalListControl(
				Context context, int textSize, ListBoxItem listBoxItem, ListBoxLayout boxLayout, int listIndex,
				int listCount) {
			// Uses the item's own m_textSize and m_listBoxLayout, not the textSize and boxLayout
			// arguments.
			VitalListControl vlc = new VitalListControl_EP(context, m_textSize, this, m_listBoxLayout, listIndex, listCount);
			return vlc;
		}
	}
}
