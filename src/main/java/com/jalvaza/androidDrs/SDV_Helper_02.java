/*
 * Reads and writes the placement of the SD_View children of an SD_ComehView in three coordinate
 * sets: the NB values and SD values stored on each SD_View, and the Android View's laid-out
 * bounds. The Get_min_rect entry points collect the SD_View children, turn each into a Rect in one
 * coordinate set, and union them into the smallest enclosing rect. The setters write one
 * rectangle, optionally scaled by a rate, into the NB values, the SD values and the RelativeLayout
 * margins and size together; a kov's rectangle can serve as the source. The font helper scales a
 * text size by a kov's font size against a base of 13.
 */
package com.jalvaza.androidDrs;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SDV_Helper_02 {

	public static class SDV_Rect_Helper {
		////////////////////////////////////////
		// child_sd_view  -> rect_nb 
		public static boolean Get_min_rect_nb__child_sdv(SD_ComehView sdView_comeh_root, Rect rect_min) {
			if (sdView_comeh_root == null) return false;
			
			
			//////////////////////////////////
			// << child sdView
			List<SD_View> list_sdv_child = new ArrayList<SD_View>();
			boolean b1 = Get_list_sdv_child(sdView_comeh_root, list_sdv_child);
			if (b1 == false) return false;
			
			return Get_min_rect_nb__child_sdv(list_sdv_child, rect_min);
		}
		
		private static boolean Get_min_rect_nb__child_sdv(List<SD_View> list_sdv_child, Rect rect_min) {
			//////////////////////////////////////////////////
			// >> rect_nb
			List<Rect> list_rect = new ArrayList<Rect>();
			boolean b1 = Get_list_rect_nb(list_sdv_child, list_rect);
			if (b1 == false) return false;

			return Get_min_rect__child_sdv(list_rect, rect_min);
		}
		
		/////////////////////////////////////////
		// Min_rect SD 
		public static boolean Get_min_rect_sd__child_sdv(SD_ComehView sdView_comeh_root, Rect rect_min) {
			if (sdView_comeh_root == null) return false;
			
			
			//////////////////////////////////
			// << child sdView
			List<SD_View> list_sdv_child = new ArrayList<SD_View>();
			boolean b1 = Get_list_sdv_child(sdView_comeh_root, list_sdv_child);
			if (b1 == false) return false;
			
			return Get_min_rect_sd__child_sdv(list_sdv_child, rect_min);
		}

		private static boolean Get_min_rect_sd__child_sdv(List<SD_View> list_sdv_child, Rect rect_min) {

			//////////////////////////////////////////////////
			// >> rect_sd
			List<Rect> list_rect = new ArrayList<Rect>();
			boolean b1 = Get_list_rect_sd(list_sdv_child, list_rect);
			if (b1 == false) return false;

			return Get_min_rect__child_sdv(list_rect, rect_min);
		}
		
		
		/////////////////////////////////////////
		// Min_rect View
		public static boolean Get_min_rect__view__child_sdv(SD_ComehView sdView_comeh_root, Rect rect_min) {
			if (sdView_comeh_root == null) return false;
			
			
			//////////////////////////////////
			// << child sdView
			List<SD_View> list_sdv_child = new ArrayList<SD_View>();
			boolean b1 = Get_list_sdv_child(sdView_comeh_root, list_sdv_child);
			if (b1 == false) return false;
			
			return Get_min_rect__view__child_sdv(list_sdv_child, rect_min);
		}

		private static boolean Get_min_rect__view__child_sdv(List<SD_View> list_sdv_child, Rect rect_min) {

			//////////////////////////////////////////////////
			// >> rect_view
			List<Rect> list_rect = new ArrayList<Rect>();
			boolean b1 = Get_list_rect__view(list_sdv_child, list_rect);
			if (b1 == false) return false;

			return Get_min_rect__child_sdv(list_rect, rect_min);
		}
		
		
		/**
		 * Despite the name, this is a union: the result is the smallest rect enclosing every
		 * input, e.g. (0,0,10,10) and (5,5,20,30) give (0,0,20,30). An empty list gives an empty
		 * rect, and a single element is copied as is.
		 */
		private static boolean Get_min_rect__child_sdv(List<Rect> list_rect, Rect rect_min) {
			if (list_rect == null) return false;
			if (rect_min == null) return false;
		
			int n_sz = list_rect.size();
			if (n_sz == 0) {
				rect_min.setEmpty();
				return true;
			} else if (n_sz == 1) {
				rect_min.set(list_rect.get(0));
				return true;
			}

			/////////////////////////////////////
			// n_sz >= 2
			//
			
			Rect rect_result = list_rect.get(0);
			// The list's first rect is grown in place; the lists passed here are built locally, so
			// no caller's Rect changes. Rect.union ignores an argument with zero width or height,
			// so such children add nothing.
			for (int n1=1; n1 < n_sz; ++n1) {
				Rect rect_el = list_rect.get(n1);
				rect_result.union(rect_el);
			}
			//리스트 내 요소가 모두 근원 rect_result에 union(결합)되었음
			
			rect_min.set(rect_result);

			return true;
		}

		
		
		

		//////////////////////////////////////////
		// GetterSetter 2
		//////////////////////////////////////////

		
		private static boolean Get_list_sdv_child(SD_ComehView sdView_comeh_root, List<SD_View> list_sdv_child) {
			if (sdView_comeh_root == null) return false;
			
			// Only direct children that implement SD_View are collected; other views and deeper
			// descendants are skipped, so each rect list later holds one entry per SD_View child.
			int n_ct_child = sdView_comeh_root.getChildCount();
			for (int n=0; n < n_ct_child; ++n) {
				View v = sdView_comeh_root.getChildAt(n);
				if (v instanceof SD_View) {
					list_sdv_child.add((SD_View)v);
				}
			}
			
			return true;
		}
		
		
		//////////////////////////////////////////
		// GetterSettter - rect_nb  : Rect_NB []
		//////////////////////////////////////////
		
		public static boolean Set_sdv_rect_nb(SD_View sdView, 
				int left_nb, int top_nb, int width_nb, int height_nb, boolean b_height_auto) {
			// The NB height is stored whatever b_height_auto says; only the SD setter and the
			// layout-param setter honour that flag.
			if (sdView == null) return false;

			sdView.SetLeft_NB(left_nb);
			sdView.SetTop_NB(top_nb);
			
			sdView.SetWidth_NB(width_nb);
			sdView.SetHeight_NB(height_nb);
			
			
			return true;
		}
		
		private static boolean Get_sdv_rect_nb(SD_View sdView, Rect rect_nb) {
			if (sdView == null) return false;
			if (rect_nb == null) return false;

			// Width and height are stored, so right and bottom are derived: left 10 with width 30
			// gives right 40.
			int n_left = sdView.GetLeft_NB(); int n_top = sdView.GetTop_NB();
			rect_nb.set(n_left, n_top, 
							n_left + sdView.GetWidth_NB(), 
							n_top + sdView.GetHeight_NB());
			
			return true;
		}

		private static boolean Get_list_rect_nb(List<SD_View> list_sdv, List<Rect> list_rect) {
			if (list_sdv == null) return false;
			if (list_rect == null) return false;
			
			
			int n_sdv_size = list_sdv.size();
			for (int n=0; n < n_sdv_size; ++n) {
				SD_View sdView_el = list_sdv.get(n);
				Rect rect = new Rect();
				
				// Stops at the first element that fails and returns false, leaving list_rect with
				// only the rects built so far.
				boolean b1_el = Get_sdv_rect_nb(sdView_el, rect);
				if (b1_el) {
					list_rect.add(rect);
				} else {
					return false;
				}
			}

			return true;
		}

		
		
		//////////////////////////////////////////
		// GetterSettter - rect_sd  : Rect_SD []
		//////////////////////////////////////////
		public static boolean Set_sdv_rect_sd(SD_View sdView, 
				int left_sd, int top_sd, int width_sd, int height_sd, boolean b_height_auto) {
			if (sdView == null) return false;

			sdView.SetLeft_SD(left_sd);
			sdView.SetTop_SD(top_sd);
			
			sdView.SetWidth_SD(width_sd);
			// With b_height_auto, the SD height keeps its previous value while left, top and width
			// are updated.
			if (b_height_auto == false) {
				sdView.SetHeight_SD(height_sd);
			}
			
			return true;
		}
		
		private static boolean Get_sdv_rect_sd(SD_View sdView, Rect rect_sd) {
			if (sdView == null) return false;
			if (rect_sd == null) return false;

			int n_left = sdView.GetLeft_SD(); int n_top = sdView.GetTop_SD();
			rect_sd.set(n_left, n_top, 
							n_left + sdView.GetWidth_SD(), 
							n_top + sdView.GetHeight_SD());
			
			return true;
		}
		
		private static boolean Get_list_rect_sd(List<SD_View> list_sdv, List<Rect> list_rect) {
			if (list_sdv == null) return false;
			if (list_rect == null) return false;
			
			
			int n_sdv_size = list_sdv.size();
			for (int n=0; n < n_sdv_size; ++n) {
				SD_View sdView_el = list_sdv.get(n);
				Rect rect = new Rect();
				
				boolean b1_el = Get_sdv_rect_sd(sdView_el, rect);
				if (b1_el) {
					list_rect.add(rect);
				} else {
					return false;
				}
			}

			return true;
		}
		
		
		/////////////////////////////////////////////
		// get_rect - view (e.g. TextView Rel.Layout)
		/////////////////////////////////////////////
		private static boolean Get_sdv_rect__view(SD_View sdView, Rect rect_view) {
			if (sdView == null) return false;
			if (rect_view == null) return false;
			// Fails for an SD_View that is not an Android View, which makes the whole view-rect
			// union return false.
			if (sdView instanceof View) {
				;
			} else {
				return false;
			}
			
			View view_el = (View)sdView;
			rect_view.set( view_el.getLeft(), view_el.getTop(),
					view_el.getRight(), view_el.getBottom());
			
			return true;
		}

		private static boolean Get_list_rect__view(List<SD_View> list_sdv, List<Rect> list_rect) {
			if (list_sdv == null) return false;
			if (list_rect == null) return false;

			int n_sz = list_sdv.size();
			for (int n1=0; n1 < n_sz; ++n1) {
				SD_View sdView_el = list_sdv.get(n1);

				Rect rect_el = new Rect();
				boolean b1 = Get_sdv_rect__view(sdView_el, rect_el);
				if (b1 == false) {
					return false;
				}

				list_rect.add(rect_el);
			}

			return true;
		}
		
		
		/////////////////////////////////////////////
		// set_layout_params - view (e.g. TextView Rel.Layout)
		/////////////////////////////////////////////
		public static boolean Set_sdv_layout_params__view(SD_View sdView, 
				int left_nb, int top_nb, int width_nb, int height_nb, boolean b_height_auto) {
			if (sdView instanceof View) {
				;
			} else {
				return false;
			}

			View view_el = (View)sdView;
			// The cast needs RelativeLayout.LayoutParams, as when the parent is a RelativeLayout;
			// other params throw ClassCastException. A null sdView fails the instanceof test above
			// and returns false.
			RelativeLayout.LayoutParams lp_el = (RelativeLayout.LayoutParams)view_el.getLayoutParams();
			
			lp_el.leftMargin = left_nb;
			lp_el.topMargin = top_nb;
			lp_el.width = width_nb;
			// WRAP_CONTENT lets layout measure the height from the content instead of using
			// height_nb.
			lp_el.height = (b_height_auto) ? RelativeLayout.LayoutParams.WRAP_CONTENT : height_nb;
			
			// Setting the params again makes the view request a new layout, so the changed margins
			// and size take effect.
			view_el.setLayoutParams(lp_el);

			return true;
		}

		
		//////////////////////////////////
		// Set_rect_from_nb_to_sd_and_set_layoutparams
		//////////////////////////////////
		public static boolean Set_sdv_rect_nb_sd_lp(SD_View sdView, 
				int left_nb, int top_nb, int width_nb, int height_nb) {
			// Both wrappers scale by the global default rate; this one stores the given height,
			// while the __02 variant lets the height wrap its content.
			return Set_sdv_rect_nb_sd_lp(sdView, left_nb, top_nb, width_nb, height_nb, 
					true, UI_Global.m_f_default_rate_sdv_width_to_kov_width, false);
		}

		public static boolean Set_sdv_rect_nb_sd_lp__02(SD_View sdView, 
				int left_nb, int top_nb, int width_nb, int height_nb) {
			return Set_sdv_rect_nb_sd_lp(sdView, left_nb, top_nb, width_nb, height_nb, 
					true, UI_Global.m_f_default_rate_sdv_width_to_kov_width, true);
		}
		
		public static boolean Set_sdv_rect_nb_sd_lp(SD_View sdView, 
				int left_nb, int top_nb, int width_nb, int height_nb, 
				boolean b_need_rate, float rate, boolean b_height_auto) {
			//로컬 변수
			int new_left_nb = left_nb; int new_top_nb = top_nb; 
			int new_width_nb = width_nb; int new_height_nb = height_nb;
			
			
			if (b_need_rate) {
				// Each value is scaled, then truncated toward zero by the int cast, e.g. left 7 at
				// rate 1.5 gives 10, not 11. The same scaled numbers go to NB, SD and the layout
				// params.
				new_left_nb = (int)(left_nb * rate);
				new_top_nb = (int)(top_nb * rate);
				
				new_width_nb = (int)(width_nb * rate);
				new_height_nb = (int)(height_nb * rate);
			}
			
			// All three setters run even when an earlier one fails; the result is true only if all
			// three succeeded.
			boolean b1 = Set_sdv_rect_nb(sdView, new_left_nb, new_top_nb, new_width_nb, new_height_nb, b_height_auto);
			boolean b2 = Set_sdv_rect_sd(sdView, new_left_nb, new_top_nb, new_width_nb, new_height_nb, b_height_auto);
			boolean b3 = Set_sdv_layout_params__view(sdView, new_left_nb, new_top_nb, new_width_nb, new_height_nb, b_height_auto);
			
			if (b1 == false) return false;
			if (b2 == false) return false;
			if (b3 == false) return false;

			return true;
		}
		
		//////////////////////////////////
		// Set_rect_from_kov_nb_to_sdv_nb_sd_lp
		//////////////////////////////////
		public static boolean Set_kov_rect_to_sdv_rect_nb_sd_lp(
				KarteSheet.ScKov kov, SD_View sdView) {
			return Set_kov_rect_to_sdv_rect_nb_sd_lp(kov, sdView, 
					true, UI_Global.m_f_default_rate_sdv_width_to_kov_width, false);
		}
		
		public static boolean Set_kov_rect_to_sdv_rect_nb_sd_lp__02(
				KarteSheet.ScKov kov, SD_View sdView) {
			return Set_kov_rect_to_sdv_rect_nb_sd_lp(kov, sdView, 
					true, UI_Global.m_f_default_rate_sdv_width_to_kov_width, true);
		}

		public static boolean Set_kov_rect_to_sdv_rect_nb_sd_lp(
				KarteSheet.ScKov kov, SD_View sdView, 
				boolean b_need_rate, float rate, boolean b_height_auto) {
			if (kov == null) return false;
			if (sdView == null) return false;
			
			// The kov's left, top, width and height are used as NB values before scaling.
			return Set_sdv_rect_nb_sd_lp(sdView, kov.GetLeft(), kov.GetTop(), 
					kov.GetWidth(), kov.GetHeight(), b_need_rate, rate, b_height_auto);
		}
	}

	
	//////////////////////////////////////////////////
	////
	//	SD_View〔関連helper
	////
	//////////////////////////////////////////////////
	public static class SDV_Font_Helper {
		public static int Convert_kov_textsize_to_sdv_textsize(
				int n_orig_textsize, KarteSheet.ScKov kov) {
			if (kov == null) return n_orig_textsize;
			
			// A kov size of 0 means no scaling, so the original size comes back unchanged.
			int n_text_size = Get_kov_text_size__temp(kov);
			return Convert_kov_textsize_to_sdv_textsize__impl(n_orig_textsize, n_text_size);
		}
		
		private static int Get_kov_text_size__temp(KarteSheet.ScKov kov) {
			if (kov == null) return 0;
			
			// The size is taken in this order: 0 when kov sizes are not reflected, the kov's own
			// font size when positive, 0 when comeh sizes are not reflected, else the font size of
			// the KovComeh that KOV_Helper reports as containing the kov.
			if (UI_Global.m_b_reflect_kov_text_size == false) 
				return 0;
			
			int n_kov_text_size = kov.GetFontSize();
			if (n_kov_text_size > 0) 
				return n_kov_text_size;
				
					
			if (UI_Global.m_b_reflect_kovcomeh_text_size == false) 
				return 0;
			
			KarteSheet.KovComeh kovcomeh = KOV_Helper.Get_kov_comeh_which_include_kov(kov);
			return kovcomeh.GetFontSize();
		}

		// kov の文字サイズ 13 を基準として倍率を計算
		private static int Convert_kov_textsize_to_sdv_textsize__impl(int n_textSize_orig,
				int n_text_size_kov) {
			// A kov size of zero or less keeps the original size.
			if (n_text_size_kov <= 0) return n_textSize_orig;
			
			// Float division keeps the fraction: an original size of 20 with kov size 26 gives
			// rate 2.0 and 40; with kov size 10 the rate is about 0.769, and 20 becomes 15 after
			// truncation.
			float f_rate = (float) n_text_size_kov / 13;
			int n_text_size_new = (int)(n_textSize_orig * f_rate);
			
			return n_text_size_new;
		}
	}
	
}
