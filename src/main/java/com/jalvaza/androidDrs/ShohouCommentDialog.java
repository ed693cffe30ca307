/*
 * Collects one line of free text through an AlertDialog holding a single EditText, and writes it
 * into the Comeh data or an existing item. A caller first sets the oya flags and calls
 * Set_info_01, then calls one of the Pop_ methods. Each Pop_ call builds a new dialog, prefilled
 * with the item's name in edit mode. The dialog's OK button routes by m_b_edit and then by the
 * matching oya flag. The text is then added to a new Shohou, added to the last Shohou, or used to
 * overwrite the supplied item, after which the view is refreshed.
 */
package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class ShohouCommentDialog {

	/**
	 * Holds the context, view and data used by both dialog kinds, plus the edit state from
	 * Set_info_01 that the OK handlers read later.
	 */
	public static class SDV_Shohou_Helper_obj_01 {
		/**
		 * Read only when the comment dialog's OK is pressed: true adds the text to a new Shohou
		 * and false adds it to the last one.
		 */
		private boolean m_b_comment_oya = false;
		private boolean m_b_sidou_oya = false;

		/**
		 * Only set here in the shown code, so every successful OK refreshes the view.
		 */
		private boolean m_b_refresh_shohou_view = true;

		private Context m_context;
		private SD_ShohouView m_shohou_view;
		private Comeh m_comehData;

		public SDV_Shohou_Helper_obj_01(Context context, SD_ShohouView shohou_view, Comeh comehData) {
			super();

			m_context = context;
			m_shohou_view = shohou_view;
			m_comehData = comehData;
		}

		/**
		 * Both comment entry points show the same dialog; the add target is chosen later from
		 * m_b_comment_oya.
		 */
		public void Pop_comment_dialog__child() {
			Pop_comment_dialog__temp1();
		}

		public void Pop_comment_dialog__oya() {
			Pop_comment_dialog__temp1();
		}

		public void Pop_sidou_dialog__child() {
			Pop_sidou_dialog__temp1();
		}

		public void Pop_sidou_dialog__oya() {
			Pop_sidou_dialog__temp1();
		}

		private DialogInterface.OnClickListener m_listener1_ok__comment;

		/**
		 * Created once and reused, so every comment dialog built later shares the same OK handler.
		 */
		private DialogInterface.OnClickListener Get_on_click_listener__ok__comment() {
			if (m_listener1_ok__comment == null) {
				m_listener1_ok__comment = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						On_comment_dialog_ok_click();
					}
				};
			}
			return m_listener1_ok__comment;
		}

		private DialogInterface.OnClickListener m_listener1_ok__sidou;

		private DialogInterface.OnClickListener Get_on_click_listener__ok__sidou() {
			if (m_listener1_ok__sidou == null) {
				m_listener1_ok__sidou = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						On_sidou_dialog_ok_click();
					}
				};
			}
			return m_listener1_ok__sidou;
		}

		public void Set_b_comment_oya(boolean b) {
			m_b_comment_oya = b;
		}

		private boolean Get_b_comment_oya() {
			return m_b_comment_oya;
		}

		public void Set_b_sidou_oya(boolean b) {
			m_b_sidou_oya = b;
		}

		public boolean Get_b_sidou_oya() {
			return m_b_sidou_oya;
		}

		private int Get_comment_seq() {
			return 196;
		}

		private int Get_comment_id3() {
			// Gives 120 when m_b_comment_oya is true and 197 when it is false.
			return Get_b_comment_oya() ? 120 : 197;
		}

		/**
		 * Returns 1001 when no Comeh data was given; otherwise Comeh supplies the next value.
		 */
		private int Get_comment_ncode() {
			if (m_comehData == null) {
				return 1001;
			}
			return m_comehData.Get_next_ncode__comment();
		}

		private int Get_sidou_seq() {
			return 197;
		}

		private int Get_sidou_id3() {
			return Get_b_sidou_oya() ? 120 : 197;
		}

		private int Get_sidou_ncode() {
			if (m_comehData == null) {
				return 1001;
			}
			return m_comehData.Get_next_ncode__comment();
		}

		/**
		 * Edit mode takes priority over the oya flag, which only matters when adding.
		 */
		private void On_comment_dialog_ok_click() {
			if (!m_b_edit) {
				if (m_b_comment_oya) {
					On_comment_dialog_ok_click__oya();
				} else {
					On_comment_dialog_ok_click__child();
				}
			} else {
				On_comment_dialog_ok_click__edit_comment();
			}
	    }

		private void On_comment_dialog_ok_click__oya() {

			int id3 = Get_comment_id3();
			int ncode = Get_comment_ncode();
			int seq = Get_comment_seq();

			String str = Get_str_comment_name();
			// Adds a fresh Shohou on every OK, so pressing OK twice creates two Shohou entries.
			Shohou shohouData = m_comehData.AddShohou();
			shohouData.AddItem(true, str, false, "", "", 0, id3, ncode, seq, 0, "", (String) null);

			if (m_b_refresh_shohou_view) {
				Refresh_shohou_view();
			}

		}

		private void On_comment_dialog_ok_click__child() {

			// Returns without adding when Comeh has no Shohou yet, so no text is stored and the
			// view is not refreshed.
			Shohou shohouData = m_comehData.GetLastShohou();
			if (shohouData == null) {
				return;
			}

			int id3 = Get_comment_id3();
			int ncode = Get_comment_ncode();
			int seq = Get_comment_seq();

			String str = Get_str_comment_name();
			shohouData.AddItem(true, str, false, "", "", 0, id3, ncode, seq, 0, "", (String) null);

			if (m_b_refresh_shohou_view) {
				Refresh_shohou_view();
			}
		}


		private Shohou m_shohou;
		private Shohou.ShohouItem m_shohou_item;

		/**
		 * Only the name and NC of m_shohou_item are rewritten, so the item must have been supplied
		 * through Set_info_01 with edit mode on.
		 */
		private void On_comment_dialog_ok_click__edit_comment() {

			int id3 = Get_comment_id3();
			int ncode = Get_comment_ncode();
			int seq = Get_comment_seq();

			String str = Get_str_comment_name();

			m_shohou_item.SetName(str);
			m_shohou_item.SetNC(ncode);

			if (m_b_refresh_shohou_view) {
				Refresh_shohou_view();
			}

		}


		/**
		 * Mirrors the comment routing but uses the sidou flag, id3, seq and text getters.
		 */
		private void On_sidou_dialog_ok_click() {
			if (!m_b_edit) {
				if (m_b_sidou_oya) {
					On_sidou_dialog_ok_click__oya();
				} else {
					On_sidou_dialog_ok_click__child();
				}
			} else {
				On_comment_dialog_ok_click__edit_sidou();
			}
		}

		private void On_sidou_dialog_ok_click__oya() {

			int id3 = Get_sidou_id3();
			int ncode = Get_sidou_ncode();
			int seq = Get_sidou_seq();

			String str = Get_str_sidou_name();
			Shohou shohouData = m_comehData.AddShohou();
			shohouData.AddItem(true, str, false, "", "", 0, id3, ncode, seq, 0, "", (String) null);

			if (m_b_refresh_shohou_view) {
				Refresh_shohou_view();
			}

		}

		private void On_sidou_dialog_ok_click__child() {

			Shohou shohouData = m_comehData.GetLastShohou();
			if (shohouData == null) {
				return;
			}

			int id3 = Get_sidou_id3();
			int ncode = Get_sidou_ncode();
			int seq = Get_sidou_seq();

			String str = Get_str_sidou_name();
			shohouData.AddItem(true, str, false, "", "", 0, id3, ncode, seq, 0, "", (String) null);

			if (m_b_refresh_shohou_view) {
				Refresh_shohou_view();
			}
		}

		private void On_comment_dialog_ok_click__edit_sidou() {

			int id3 = Get_sidou_id3();
			int ncode = Get_sidou_ncode();
			int seq = Get_sidou_seq();

			String str = Get_str_sidou_name();

			m_shohou_item.SetName(str);
			m_shohou_item.SetNC(ncode);

			if (m_b_refresh_shohou_view) {
				Refresh_shohou_view();
			}

		}


		/**
		 * Does nothing when no view was given, so the dialog also works with data alone.
		 */
		private void Refresh_shohou_view() {
			if (m_shohou_view == null) {
				return;
			}

			m_shohou_view.RefreshItem();
		}

		private void Pop_comment_dialog__temp1() {
			AlertDialog dialog = Get_comment_dialog();
			dialog.show();
		}

		private AlertDialog m_dialog;


		private AlertDialog Get_comment_dialog() {
			return Get_comment_or_sidou_dialog(Get_on_click_listener__ok__comment(), "コメント文     自由文書入力");
		}

		private void Pop_sidou_dialog__temp1() {
			AlertDialog dialog = Get_sidou_dialog();
			dialog.show();
		}

		private AlertDialog Get_sidou_dialog() {
			return Get_comment_or_sidou_dialog(Get_on_click_listener__ok__sidou(), "指導文     自由文書入力");
		}


		private AlertDialog Get_comment_or_sidou_dialog(DialogInterface.OnClickListener listener, String str) {
			// Every call replaces m_dialog and m_et_01, so OK handlers read the text of the most
			// recently built dialog.
			AlertDialog dialog = m_dialog = Make_new_comment_or_sidou_dialog(listener, str);

			EditText localEditText = m_et_01;

			// In edit mode this reads m_shohou_item, so that item must be non-null before a Pop_
			// call.
			if (Is_edit_comment_or_sidou()) {
				// Edit
				String str1 = m_shohou_item.GetName();
				localEditText.setText(str1);
			} else {
				// New
				localEditText.setText("");
			}

			return dialog;
		}


		private AlertDialog Make_new_comment_or_sidou_dialog(DialogInterface.OnClickListener listener, String str) {

			Context context = m_context;

			// Stored in a field because the OK handlers read the text later through Get_et_01.
			EditText localEditText1 = m_et_01 = new EditText(context);
			localEditText1.setTextSize(16);

			AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);

			AlertDialog.Builder localBuilder1 = localBuilder;

				localBuilder1.setTitle(str)
					.setView(localEditText1)
					// ok
					.setPositiveButton("OK", listener)
					// cancel
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			return localBuilder.create();
		}


		private EditText m_et_01;

		/**
		 * If no dialog has been built yet, this builds a comment dialog first, so the read never
		 * sees null. With m_b_edit false that fresh field holds "", so the text read is empty.
		 */
		private EditText Get_et_01() {
			if (m_et_01 == null) {
				Get_comment_dialog();
			}
			return m_et_01;
		}

		private String Get_str_comment_name() {
			return Get_str_comment_sidou_name();
		}

		private String Get_str_sidou_name() {
			return Get_str_comment_sidou_name();
		}


		/**
		 * Comment and sidou share this one field, so the text comes from whichever dialog was
		 * built last.
		 */
		private String Get_str_comment_sidou_name() {
			return Get_et_01().getText().toString();
		}

		private boolean m_b_edit;

		private boolean Is_edit_comment_or_sidou() {
			if (m_b_edit) {
				return true;
			}
			return false;
		}



		/**
		 * Sets the state that both the prefill and the OK handlers use, so it must be called
		 * before showing a dialog. Passing false together with a null item is fine for adding.
		 */
		public void Set_info_01(boolean b_edit,
				Shohou shohou, Shohou.ShohouItem shohouItem) {

			m_b_edit = b_edit;

			m_shohou = shohou;
			m_shohou_item = shohouItem;
		}

	}

}
