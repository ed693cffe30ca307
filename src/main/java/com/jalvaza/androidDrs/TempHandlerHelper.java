/*
 * Posts scroll and next-button requests for monshin views onto Android Handlers, so the work runs
 * when the handler's looper reaches the message rather than inside the caller. Each
 * SendMessage_*__wrap class packs its arguments into a TempCombo object, tags the Message with a
 * MSG_ code and sends it to a lazily created handler kept in a static field. The matching handler
 * unpacks the combo and switches on the code. The h01 handlers look up the monshin view's position
 * relative to the KarteSheetPanel through KarteInputLayout_Helper. They then either scroll the
 * panel or cap its vertical scrolling, using the view's top edge for the prev-monshin codes and
 * its bottom edge for the applied-view codes.
 */
package com.jalvaza.androidDrs;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class TempHandlerHelper 
{
	public static class TempHandlerHelper01
	{
		public static class SendMessage_h01__wrap
		{
			public static void SendMessage_h01__scroll_to_applied_view
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				SendMessage_h01
				(
					ksp,
					imv,
					TempHandler_01__click_monshin_button.MSG_SCROLL_TO_APPLIED_VIEW
				);
			}
			
			public static void SendMessage_h01__scroll_to_prev_monshin
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				SendMessage_h01
				(
					ksp,
					imv,
					TempHandler_01__click_monshin_button.MSG_SCROLL_TO_PREV_MONSHIN
				);
			}
			
			public static void SendMessage_h01__restrict_scroll_applied_view
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				SendMessage_h01
				(
					ksp,
					imv,
					TempHandler_01__click_monshin_button.MSG_RESTRICT_SCROLL_APPLIED_VIEW
				);
			}
			
			public static void SendMessage_h01__restrict_scroll_prev_monshin
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				SendMessage_h01
				(
					ksp,
					imv,
					TempHandler_01__click_monshin_button.MSG_RESTRICT_SCROLL_PREV_MONSHIN
				);
			}
			
			/**
			 * Shared by the four public senders, which differ only in the what code. sendMessage
			 * queues the message instead of calling the handler directly, so the scroll happens
			 * when the looper processes it.
			 */
			private static void SendMessage_h01
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv,
				final int what
			)
			{
				Handler h = Get_h01();
				
				TempCombo.TempCombo_imv__ksp combo = 
				new TempCombo.TempCombo_imv__ksp
				(
					imv,
					ksp
				);
				
				Message msg = new Message();
				msg.what = what;
				msg.obj = combo;
				
				h.sendMessage(msg);
			}
			
			/**
			 * Created on first use and then shared by all h01 senders. A Handler built with the
			 * no-argument constructor binds to the looper of the thread that creates it, so the
			 * first call must come from a thread with a looper, and every later message is handled
			 * on that thread.
			 */
			private static TempHandler_01__click_monshin_button m_h01;
			
			private static Handler Get_h01()
			{
				if (null == m_h01)
					m_h01 = new TempHandler_01__click_monshin_button();
				
				return m_h01;
			}
		}
	
		public static class TempHandler_01__click_monshin_button extends Handler
		{
			public static final int MSG_SCROLL_TO_APPLIED_VIEW     = 1;
			public static final int MSG_SCROLL_TO_PREV_MONSHIN        = 2;
			public static final int MSG_RESTRICT_SCROLL_APPLIED_VIEW   = 3;
			public static final int MSG_RESTRICT_SCROLL_PREV_MONSHIN      = 4;
			
			@Override
			public void handleMessage(Message msg)
			{
				Object obj = msg.obj;
				
				// Messages without the expected combo return here, without reaching
				// super.handleMessage.
				if (!(obj instanceof TempCombo.TempCombo_imv__ksp))
					return;
				
				TempCombo.TempCombo_imv__ksp combo = (TempCombo.TempCombo_imv__ksp) obj; 
				Temp_inf.IMonshinView imv = combo.m_imv;
				KarteSheetPanel       ksp = combo.m_ksp;
				
				switch (msg.what) 
				{
					case MSG_SCROLL_TO_APPLIED_VIEW:
					{
						Handle__MSG_SCROLL_TO_APPLIED_VIEW(ksp, imv);
					}
					break;
					
					case MSG_SCROLL_TO_PREV_MONSHIN:
					{
						Handle__MSG_SCROLL_TO_PREV_MONSHIN(ksp, imv);
					}
					break;
						
					case MSG_RESTRICT_SCROLL_APPLIED_VIEW:
					{
						Handle__MSG_RESTRICT_SCROLL_APPLIED_VIEW(ksp, imv);
					}
					break;
						
					case MSG_RESTRICT_SCROLL_PREV_MONSHIN:
					{
						Handle__MSG_RESTRICT_SCROLL_PREV_MONSHIN(ksp, imv);
					}
					break;
			
					default:
					break;
				}
				
				super.handleMessage(msg);
			}
				
			/**
			 * Scrolls to the view's bottom edge. With pt = (0, 400) and a view height of 120,
			 * ScrollTemplate gets (0, 520). Returns false when imv is null or the position lookup
			 * fails, and the scroll is then left unchanged.
			 */
			private boolean Handle__MSG_SCROLL_TO_APPLIED_VIEW
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				if (null == imv)
					return false;
				
				View sdvChild = imv.Get_view_instance();
				
				Point pt = new Point();
					
				boolean bOK = 
				Get_relative_pos_of_sdv_monshin_to_kartesheet_lefttop
				(
					ksp,
					imv,
					pt
				);
			
				if (!bOK)
					return false;
				
				int iX = pt.x;
				int iY = pt.y;
			
				int sdv_child_h = 0;
			
				sdv_child_h = sdvChild.getHeight();
			
				iY += sdv_child_h;
			
				ksp.ScrollTemplate
				(
					iX, 
					iY
				);
					
				return true;
			}
			
			/**
			 * Same lookup as the applied-view case, but scrolls to the looked-up position itself,
			 * with no height added.
			 */
			private boolean Handle__MSG_SCROLL_TO_PREV_MONSHIN
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				Point pt = new Point();
					
				boolean bOK = 
				Get_relative_pos_of_sdv_monshin_to_kartesheet_lefttop
				(
					ksp,
					imv,
					pt
				);
			
				if (!bOK)
					return false;
			
				int iX = pt.x;
				int iY = pt.y;
			
				ksp.ScrollTemplate
				(
					iX, 
					iY
				);
					
				return true;
			}
			
			/**
			 * Caps vertical scrolling at the view's bottom edge (top y plus the view height). Only
			 * the y value is passed on.
			 */
			private boolean Handle__MSG_RESTRICT_SCROLL_APPLIED_VIEW
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				if (null == imv)
					return false;
				
				View v = imv.Get_view_instance();
				
				Point pt = new Point();
					
				boolean bOK = 
				Get_relative_pos_of_sdv_monshin_to_kartesheet_lefttop
				(
					ksp,
					imv,
					pt
				);
			
				if (!bOK)
					return false;
				
				int iX = pt.x;
				int iY = pt.y;
			
				int sdv_child_h = 0;
			
				sdv_child_h = v.getHeight();
			
				iY += sdv_child_h;
			
				ksp.Restrict_vertical_scrolling(iY);
					
				return true;
			}
			
			/**
			 * Caps vertical scrolling at the view's top y, without the height that the
			 * applied-view variant adds.
			 */
			private boolean Handle__MSG_RESTRICT_SCROLL_PREV_MONSHIN
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv
			)
			{
				Point pt = new Point();
					
				boolean bOK = 
				Get_relative_pos_of_sdv_monshin_to_kartesheet_lefttop
				(
					ksp,
					imv,
					pt
				);
			
				if (!bOK)
					return false;
			
				int iX = pt.x;
				int iY = pt.y;
			
				ksp.Restrict_vertical_scrolling(iY);
					
				return true;
			}
			
			/**
			 * Fills pt_outputted and reports whether the position could be found. Every caller
			 * reads pt only after a true result.
			 */
			private static boolean Get_relative_pos_of_sdv_monshin_to_kartesheet_lefttop
			(
				final KarteSheetPanel ksp,
				final Temp_inf.IMonshinView imv,
				Point pt_outputted
			)
			{
				return KarteInputLayout_Helper.KarteInputLayout_Helper_01.Get_relative_pos_of_sdv_monshin_to_kartesheet_lefttop
				(
					ksp, 
					imv, 
					pt_outputted
				);
			}
		}
	}
	
	public static class TempHandlerHelper02
	{
		public static class SendMessage_h02__wrap
		{
			public static void SendMessage_h02__hide_next_button_if_there_is_no_template_specified
			(
				final SD_MonshinView_v2 monshin_view_v2
			)
			{
				SendMessage_h02
				(
					monshin_view_v2,
					TempHandler_02__monshin_v2_show_hide_next_button.MSG_HIDE_NEXT_BUTTON_IF_NOT_TEMPLATE_SPECIFIED
				);
			}
		
			private static void SendMessage_h02
			(
				final SD_MonshinView_v2 monshin_view_v2,
				final int what
			)
			{
				Handler h = Get_h02();
				
				TempCombo.TempCombo_monshin_view_v2 combo = 
				new TempCombo.TempCombo_monshin_view_v2(monshin_view_v2);
				
				Message msg = new Message();
				msg.what = what;
				msg.obj = combo;
				
				h.sendMessage(msg);
			}
			
			/**
			 * Lazily created like m_h01, with the same rule that the first sender's thread
			 * supplies the looper.
			 */
			private static TempHandler_02__monshin_v2_show_hide_next_button m_h02;
			
			private static Handler Get_h02()
			{
				if (null == m_h02)
					m_h02 = new TempHandler_02__monshin_v2_show_hide_next_button();
				
				return m_h02;
			}
		}
	
		/**
		 * Unpacks the SD_MonshinView_v2 from the combo and calls its hide-next-button method for
		 * the single defined code. Any other code falls to the default case.
		 */
		public static class TempHandler_02__monshin_v2_show_hide_next_button extends Handler
		{
			public static final int MSG_HIDE_NEXT_BUTTON_IF_NOT_TEMPLATE_SPECIFIED = 1;
			
			@Override
			public void handleMessage(Message msg)
			{
				Object obj = msg.obj;
				
				if (!(obj instanceof TempCombo.TempCombo_monshin_view_v2))
					return;
				
				TempCombo.TempCombo_monshin_view_v2 combo = (TempCombo.TempCombo_monshin_view_v2) obj; 
				SD_MonshinView_v2 monshin_view_v2 = combo.m_monshin_view_v2;
				
				switch (msg.what) 
				{
					case MSG_HIDE_NEXT_BUTTON_IF_NOT_TEMPLATE_SPECIFIED:
					{
						monshin_view_v2.Hide_next_button_if_there_is_no_template_specified();
					}
					break;
					
					default:
					break;
				}
				
				super.handleMessage(msg);
			}
		}
	}
}
