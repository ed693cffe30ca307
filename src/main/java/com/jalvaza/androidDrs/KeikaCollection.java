/*
 * Holds an ordered list of Keika entries and manages it: adding new entries with derived numbers,
 * sorting, detecting modification and writing the list into a KEIKA_TABLE DOM element. The list is
 * created on first access by Get_list_keika, and Set_inited records its size as the baseline that
 * IsModified compares against. New input goes through Handle_new_keika_input, which derives n_jiy,
 * n_bsq and n_kps from a history-free copy of the list before the static AddKeika overloads
 * create, insert and fill the Keika. Sort_keika reorders by one of two conditions in
 * KeikaSortHelper, then always moves entries for which Is_ten_modify is true next to entries with
 * the same start date and n_jiy. For saving, Get_node can first run ReviewBeforeSave, which writes
 * the current time into adt/oud values along each entry's chain of previous versions, and then
 * serialises every entry together with those chains.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.KeikaHelper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KeikaCollection {
	/**
	 * Set to true only by Set_inited; nothing in this class sets it back to false.
	 */
	private boolean m_bInit = false;
	/**
	 * Read and written through Get_list_keika everywhere except IsModified and Set_initial_value,
	 * which treat null as "no list".
	 */
	private List<Keika> m_keika_list;
	/**
	 * Stays -1 until Set_inited records a size. No list size can equal -1, so before then
	 * IsModified reports true for any existing list, even an empty one.
	 */
	private int m_initial_n_cnt_keika = -1;

	/**
	 * For this value, and for any value other than 1 or 2, Sort_keika does no reordering.
	 */
	public static final int SORT_BYO_NO_CONDITION = 0;
	public static final int SORT_BYO_CONDITION_1 = 1;
	public static final int SORT_BYO_CONDITION_2 = 2;

    //
    // static: for ordering
    //
    private static class KeikaSortHelper {
        public static void Sort_keika(KeikaCollection keikaCollection, int sort_byo_condition) {
            if (keikaCollection == null) {
                return;
            }

            if (sort_byo_condition == SORT_BYO_CONDITION_1) {
                Sort_keika__condition1(keikaCollection);
            } else if (sort_byo_condition == SORT_BYO_CONDITION_2) {
                Sort_keika__condition2(keikaCollection);
            }

            // Runs for every condition, so even SORT_BYO_NO_CONDITION regroups the entries for
            // which Is_ten_modify is true.
            Match_kaishi_and_jiy_for_ten_modify(keikaCollection);
        }

        /**
         * In-place bubble sort through Get and Set. After pass i, the last i+1 positions hold
         * their final entries, which is why the inner bound shrinks. A pair is swapped only when
         * the first entry starts after the second, which gives ascending start dates.
         */
        private static void Sort_keika__condition1(KeikaCollection keikaCollection) {
            // bubble sort
            if (keikaCollection == null) {
                return ;
            }

            int n_cnt_keika = keikaCollection.Size();
            if (n_cnt_keika < 2) {
                // no need to sort
                return;
            }

            int temp1, temp2;
            Keika keika1, keika2;
            boolean bSwap;
            for (int i = 0; i < n_cnt_keika; i++) {
                for (int j = 1; j < n_cnt_keika - i; j++) {
                    temp1 = j-1;
                    keika1 = keikaCollection.Get(temp1);
                    temp2 = j;
                    keika2 = keikaCollection.Get(temp2);
                    bSwap = Impl_compare__Sort_keika__condition1(keika1, keika2);
                    if (bSwap) {
                        keikaCollection.Set(temp2, keika1);
                        keikaCollection.Set(temp1, keika2);
                    }
                }
            }
        }

        /**
         * A pair that contains a null is never swapped, so a null never moves past its neighbour
         * through this comparison.
         */
        private static boolean Impl_compare__Sort_keika__condition1(Keika keika1, Keika keika2) {
            if (keika1 == null || keika2 == null) {
                return false;
            }

            TempCombo.TempCombo_ymd ymd1 = keika1.Get_start_ymd();
            TempCombo.TempCombo_ymd ymd2 = keika2.Get_start_ymd();
            boolean bSwap = TempCombo_Util.Is_ymd1_after_ymd2(ymd1, ymd2);

            return bSwap;
        }

        /**
         * The same bubble sort as condition 1, driven by Impl_compare__Sort_keika__condition2.
         */
        private static void Sort_keika__condition2(KeikaCollection keikaCollection) {
            // bubble sort
            if (keikaCollection == null) {
                return ;
            }

            int n_cnt_keika = keikaCollection.Size();
            if (n_cnt_keika < 2) {
                // no need to sort
                return;
            }

            int temp1, temp2;
            Keika keika1, keika2;
            boolean bSwap;
            for (int i = 0; i < n_cnt_keika; i++) {
                for (int j = 1; j < n_cnt_keika - i; j++) {
                    temp1 = j-1;
                    keika1 = keikaCollection.Get(temp1);
                    temp2 = j;
                    keika2 = keikaCollection.Get(temp2);
                    bSwap = Impl_compare__Sort_keika__condition2(keika1, keika2);
                    if (bSwap) {
                        keikaCollection.Set(temp2, keika1);
                        keikaCollection.Set(temp1, keika2);
                    }
                }
            }
        }

        /**
         * Returns true when keika1 must move after keika2. Entries with Is_ten_not_specified come
         * first, in ascending start date. All other entries follow in descending end date, because
         * a pair is swapped when the first entry ends before the second, so the entry that ends
         * later moves to the front.
         */
        private static boolean Impl_compare__Sort_keika__condition2(Keika keika1, Keika keika2) {
            if (keika1 == null || keika2 == null) {
                return false;
            }

            boolean bTenNotSpecified1 = keika1.Is_ten_not_specified();
            boolean bTenNotSpecified2 = keika2.Is_ten_not_specified();

            if (!bTenNotSpecified1 && bTenNotSpecified2) {
                // * 治: 未指定以外 After 治: 未指定
                return true;
            }

            if (bTenNotSpecified1 && !bTenNotSpecified2) {
                // * 治: 未指定 not After 治: 未指定以外
                return false;
            }

            if (bTenNotSpecified1 && bTenNotSpecified2) {
                TempCombo.TempCombo_ymd ymd1 = keika1.Get_start_ymd();
                TempCombo.TempCombo_ymd ymd2 = keika2.Get_start_ymd();
                boolean bSwap = TempCombo_Util.Is_ymd1_after_ymd2(ymd1, ymd2);
                return bSwap;
            }

            TempCombo.TempCombo_ymd end_ymd1 = keika1.Get_end_ymd();
            TempCombo.TempCombo_ymd end_ymd2 = keika2.Get_end_ymd();
            return TempCombo_Util.Is_ymd1_before_ymd2(end_ymd1, end_ymd2);
        }

        /**
         * Null-tolerant wrapper that lets the static helper reach the collection's private
         * placement step.
         */
        private static void Match_kaishi_and_jiy_for_ten_modify(KeikaCollection keikaCollection) {
            if (keikaCollection == null) {
                return ;
            }

            keikaCollection.Match_kaishi_and_jiy_for_ten_modify();
        }

        /**
         * Bubble sort by n_jiy on a plain list. With bAfter true, a pair is swapped when the first
         * n_jiy is larger: [3,1,2] becomes [1,3,2] and then [1,2,3]. With bAfter false, a pair is
         * swapped whenever the first n_jiy is not larger, which gives descending order.
         */
        public static void Sort_keika_list_temp__by_jiy(List<Keika> list_keika, boolean bAfter) {
            // bAfter == true: jiy1 > jiy2 のとき true(swapする)
            if (list_keika == null) {
                return;
            }

            int n_cnt_keika = list_keika.size();
            if (n_cnt_keika < 2) {
                // no need to sort
                return;
            }

            int temp1, temp2;
            Keika keika1, keika2;
            boolean bSwap;
            boolean shouldSwap;
            for (int i = 0; i < n_cnt_keika; i++) {
                for (int j = 1; j < n_cnt_keika - i; j++) {
                    temp1 = j - 1;
                    keika1 = list_keika.get(temp1);
                    temp2 = j;
                    keika2 = list_keika.get(temp2);
                    bSwap = Impl_compare__Sort_keika_list_temp__by_jiy(keika1, keika2);
                    // Same as bSwap == bAfter.
                    shouldSwap = (bSwap && bAfter) || (!bSwap && !bAfter);
                    if (shouldSwap) {
                        list_keika.set(temp2, keika1);
                        list_keika.set(temp1, keika2);
                    }
                }
            }
        }

        /**
         * A null on either side returns false. With bAfter false, that result still causes a swap.
         */
        private static boolean Impl_compare__Sort_keika_list_temp__by_jiy (Keika keika1, Keika keika2) {
            // return jiy1 > jiy2 ... jiy == 0は考えないものとする
            if (keika1 == null || keika2 == null) {
                return false;
            }

            int jiy1 = keika1.Get_n_jiy();
            int jiy2 = keika2.Get_n_jiy();
            return jiy1 > jiy2;
        }
    }

    //
    // static: preprocess for saving
    //
    private static class ReviewBeforeSave {
        // save前に次の処理を行う:
        //   1. 最終開始日が変更されたものに対し, 次の処理を行う:
        //   a) 修正前の経過に「削除X: 現在日時」をセット
        //   b) 修正後の経過に「新規に」,「追加X: 現在日時」をセット
        //   2. すべての「削除X」に対して, 削除日時をセット
        //   3. すべての「追加X」に対して, 追加日時をセット
        private static void Review_list_keika_before_save(List<Keika> list_keika, String current_dt) {
            // Step 1 must run first. It sets the b_deleted and b_newly_created flags, and step 2
            // reads those flags when it walks every chain, so the entries changed in step 1 are
            // stamped again with the same time.
            Review_list_keika_before_save__01__start_date_is_changed(list_keika, current_dt);
            Review_list_keika_before_save__02__adt_oud(list_keika, current_dt);
        }

        private static void Review_list_keika_before_save__01__start_date_is_changed(List<Keika> list_keika, String current_str_of_bytes) {
            if (list_keika == null) {
                return ;
            }

            int n = list_keika.size();
            for (int i = 0; i < n; i++) {
                Keika keika1 = list_keika.get(i);
                // Looks only one link back. Older links in the chain are not examined by this
                // step.
                Keika keika2 = keika1.Get_prev_Keika();
                if (keika2 == null) {
                    continue;
                }

                if (!keika1.Is_start_date_different_from_prev_keika()) {
                    continue;
                }

                Mark_as_deleted_and_set_oud(keika2, current_str_of_bytes);
                Mark_as_newly_created_and_set_adt(keika1, current_str_of_bytes);
            }
        }

        private static void Mark_as_deleted_and_set_oud(Keika keika, String current_str_of_bytes) {
            keika.Set_b_deleted(true);
            keika.Set_oud__1(current_str_of_bytes);
        }

        private static void Mark_as_newly_created_and_set_adt(Keika keika, String current_str_of_bytes) {
            keika.Set_b_newly_created(true);
            keika.Set_adt__1(current_str_of_bytes);
        }

        private static void Review_list_keika_before_save__02__adt_oud(List<Keika> list_keika, String current_str_of_bytes) {
            Set_save_time_about_adt_oud(list_keika, current_str_of_bytes);
        }

        /**
         * Walks each top-level entry and then every earlier version through Get_prev_Keika until
         * null, so history versions are stamped too. A null time ends the step before anything is
         * written.
         */
        private static void Set_save_time_about_adt_oud(List<Keika> list_keika, String current_str_of_bytes) {
            if (list_keika == null) {
                return ;
            }

            if (current_str_of_bytes == null) {
                return ;
            }

            int n = list_keika.size();
            for (int i = 0; i < n; i++) {
                Keika keika = list_keika.get(i);
                while (keika != null) {
                    Set_save_time_about_adt_oud(keika, current_str_of_bytes);

                    keika = keika.Get_prev_Keika();
                }
            }
        }

        /**
         * The flags decide the stamp. A newly created entry gets adt. A non-history entry gets oud
         * if deleted, otherwise adt if modified. A history entry gets oud only when
         * Is_new_keika_history is true. A newly created entry that is also deleted therefore
         * receives both adt and oud.
         */
        private static void Set_save_time_about_adt_oud(Keika keika, String current_str_of_bytes) {
            if (keika == null) {
                return ;
            }

            boolean b_newly_created = keika.Get_b_newly_created();
            boolean b_history = keika.Is_keika_history();
            boolean b_new_history = keika.Is_new_keika_history();
            boolean b_deleted = keika.Get_b_deleted();
            boolean b_modified = keika.Get_b_modified();

            // 新規作成であったものは, 追加
            if (b_newly_created) {
                keika.Set_adt__1(current_str_of_bytes);
            }

            // history(修正前)は, 処理をかえる
            if (!b_history) {
                if (b_deleted) {
                    keika.Set_oud__1(current_str_of_bytes);
                } else if (b_modified) {
                    keika.Set_adt__1(current_str_of_bytes);
                }
            } else {
                if (b_new_history) {
                    keika.Set_oud__1(current_str_of_bytes);
                }
            }
        }
    }

	//
	//
	//
	private void Set_bInit(boolean bInit) {
	      m_bInit = bInit;
	}
	public boolean Get_bInit() {
	      return m_bInit;
	}

	/**
	 * Call after loading the list. Its size at this moment becomes the baseline for IsModified; if
	 * the list has not been created yet, the baseline stays -1.
	 */
	public void Set_inited() {
		Set_bInit(true);
		Set_initial_value();
	}

	private void Set_initial_value() {
		if (m_keika_list == null) {
			return;
		}

		m_initial_n_cnt_keika = m_keika_list.size();
	}

	//
	//
	//
	public List<Keika> Get_list_keika() {
		// Returns the live list, not a copy, so callers' edits change the collection directly.
		if (m_keika_list == null) {
			m_keika_list = new ArrayList<Keika>();
		}
		return m_keika_list;
	}

	/**
	 * A null list counts as unchanged. A size different from the baseline returns true at once:
	 * for example, baseline 3 with 4 entries now. Otherwise the result is true only if some
	 * non-null entry reports IsModified, so removing one entry and adding another is caught only
	 * through the added entry's own flag.
	 */
	public boolean IsModified() {
		if (m_keika_list == null) {
			return false;
		}

		int size = m_keika_list.size();

		// 件数チェック
		if (size != m_initial_n_cnt_keika) {
			return true; // 件数が異なる場合, 変更されたとみなす
		}

		// 個別modifiedチェック
		Keika keika;
		for (int i = 0; i < size; i++) {
			keika = m_keika_list.get(i);
			if (keika == null) {
				continue;
			}

			if (keika.IsModified()) {
				return true;
			}
		}

		return false;
	}

	//
	// for saving
	//
	private void Review_list_keika_before_save() {
		// Works on the live list with the current time from UI_Global, so the flags and stamps it
		// sets stay on the entries after the node is built.
		ReviewBeforeSave.Review_list_keika_before_save(
				Get_list_keika(), UI_Global.Utilities.Get_now_str_of_bytes__01());
	}

	public Node Get_node(Document doc) {
		return Get_node(doc, false);
	}

	/**
	 * With bReviewBeforeSave true, the entries themselves are changed before serialisation, not a
	 * copy of them.
	 */
	public Node Get_node(Document doc, boolean bReviewBeforeSave) {
		// 処理前にreviewが必要な場合: ReviewBeforeSave#Review_list_keika_before_save の処理を行う

		if (bReviewBeforeSave) {
			Review_list_keika_before_save();
		}

		return Get_node__impl(doc);
	}

	private Node Get_node__impl(Document doc) {
		// Serialises the list with history chains, so earlier versions of an entry become elements
		// as well.
		return Make_node__KEIKA_TABLE(doc, Get_list_keika_copy(true/*include_history*/));
	}

	/**
	 * Returns null for a null document or list. An empty list gives an empty KEIKA_TABLE, and null
	 * entries are skipped. The element is only created, not attached to doc, so the caller must
	 * append it.
	 */
	private static Node Make_node__KEIKA_TABLE(Document doc, List<Keika> keika_list) {
		if (doc == null) {
			return null;
		}

		if (keika_list == null) {
			return null;
		}

		Element elem = doc.createElement("KEIKA_TABLE");

		Keika keika;
		int i_cnt = keika_list.size();
		for (int i = 0; i < i_cnt; i++) {
			keika = keika_list.get(i);
			if (keika == null) { continue; }

			elem.appendChild(keika.Get_node(doc));
		}

		return elem;
	}

	//
	//
	//
	public void Clear() {
		// Does not reset the baseline, so IsModified afterwards returns true unless the baseline
		// was 0.
		Get_list_keika().clear();
	}

	public void AddKeika(Keika keika) {
		Get_list_keika().add(keika);
	}
	/**
	 * Inserts at idx and shifts later entries; an idx outside 0..Size() makes List.add throw.
	 */
	public void AddKeika(int idx, Keika keika) {
		Get_list_keika().add(idx, keika);
	}

	public void AddAllKeika(Collection<Keika> list) {
		Get_list_keika().addAll(list);
	}

	private void Put_all_keika_to_this_list(List<Keika> list,
											boolean bIncludeHistory) {
		if (bIncludeHistory) {
			Put_all_keika_to_this_list__with_history(list);

		} else {
			Put_all_keika_to_this_list__no_history(list);
		}
	}

	/**
	 * Adds the live entries to list and then lets KeikaHelper drop the history entries from that
	 * list only. The collection's own list is left as it is.
	 */
	private void Put_all_keika_to_this_list__no_history(List<Keika> list) {
		if (list == null) { return; }

		list.addAll(Get_list_keika());
		KeikaHelper.Remove_history_keika_from_list_keika(list);
	}

	/**
	 * Each top-level entry's chain is gathered into a fresh list by KeikaHelper and appended. The
	 * result keeps top-level order, with each entry's chain kept together.
	 */
	private void Put_all_keika_to_this_list__with_history(List<Keika> list) {
		// *** list に各Keikaの chain を追加する ***

		if (list == null) { return; }

		List<Keika> list_keika_chain;
		Keika keika;
		List<Keika> list_keika_0 = Get_list_keika();
		int i_cnt = list_keika_0.size();
		for (int i = 0; i < i_cnt; i++) {
			keika = list_keika_0.get(i);
			list_keika_chain = new ArrayList<Keika>();
			KeikaHelper.Get_list_of_chain__keika(keika, list_keika_chain);
			list.addAll(list_keika_chain);
		}
	}

	public List<Keika> Get_list_keika_copy() {
		return Get_list_keika_copy(false/*include_history*/);
	}

	/**
	 * The returned list is new, so reordering it leaves the collection alone. Without history, its
	 * elements are the same Keika objects the collection holds.
	 */
	public List<Keika> Get_list_keika_copy(boolean bIncludeHistory) {
		// *** 各Keikaを含む新しいlistを返却する ***
		List<Keika> list = new ArrayList<Keika>();
		Put_all_keika_to_this_list(list, bIncludeHistory);
		return list;

	}

	public int Size() {
		return Get_list_keika().size();
	}

	public Keika Get(int idx) {
		return Get_list_keika().get(idx);
	}

	public void Set(int idx, Keika keika) {
		Get_list_keika().set(idx, keika);
	}

	public boolean Contains(Keika keika) {
		return Get_list_keika().contains(keika);
	}

	public boolean Remove(Keika keika) {
		return Get_list_keika().remove(keika);
	}

	public int IndexOf(Keika keika) {
		// テーブルに keika がある場合:
		//		その keika の index を返却する
		// keika がnull, またはテーブルにないとき, -1を返却する

		if (keika == null) {
			return -1;
		}

		return Get_list_keika().indexOf(keika);
	}

	//
	//
	//
	private void Match_kaishi_and_jiy_for_ten_modify() {
		Match_kaishi_and_jiy_for_ten_modify(Get_list_keika());
	}

	private static void Match_kaishi_and_jiy_for_ten_modify(List<Keika> list_keika) {
		// 「変更」の経過を, 同開始日, 同次の経過の位置に移動させる
		if (list_keika == null) { return; }

		// 1) list_keika から 「変更」のものを, list_other に移す
		List<Keika> list_other = new ArrayList<>();
		// Keeps the Is_ten_modify entries in their original relative order, which decides the
		// order in which they are reinserted.
		Match_ten_modify__impl_Filter_end_status_modify(list_keika, list_other);

		// 2) list_other のものを, list_keika の開始日次一致の位置に挿入する
		Match_ten_modify__impl_remove_from_list2_matched_insert_to_list1(
				list_keika, list_other);
	}

	/**
	 * Removes every Is_ten_modify entry and appends it to list_other. After a removal, the index
	 * steps back so that the entry shifted into the same slot is checked next. Example: [A, M1,
	 * M2, B] leaves list_keika as [A, B] and list_other as [M1, M2].
	 */
	private static void Match_ten_modify__impl_Filter_end_status_modify(
			List<Keika> list_keika,
			List<Keika> list_other) {
		Keika keika;

		if (list_keika == null) { return; }

		int index = 0;
		while (index < list_keika.size()) {
			keika = list_keika.get(index);
			if (keika.Is_ten_modify()) {
				list_keika.remove(keika);
				list_other.add(keika);
				index--;
			}

			index++;
		}
	}

	/**
	 * Reinserts each entry from list_other in turn. The list size is read again for each one, so
	 * entries already reinserted take part in later scans. The scan skips entries until the first
	 * match by Is_keika_start_date_and_jiy_matched. Among matching entries, the modify entry goes
	 * before the first one for which Is_kps2_greater_than_kps1(keika, keika_modify) is true;
	 * failing that, it goes before the first non-matching entry after them. It is appended at the
	 * end when nothing matches or no such position exists.
	 */
	private static void Match_ten_modify__impl_remove_from_list2_matched_insert_to_list1(
			List<Keika> list_keika,
			List<Keika> list_other) {
		if (list_keika == null) { return; }
		if (list_other == null) { return; }

		Keika keika_modify, keika;
		int n_cnt_keika;
		boolean bInserted, bMet;
		n_cnt_keika = list_other.size();
		for (int i_outer = 0; i_outer < n_cnt_keika; i_outer++) {
			keika_modify = list_other.get(i_outer);
			int n_cnt_keika_1 = list_keika.size();
			bInserted = false;
			bMet = false;
			for(int i = 0; i < n_cnt_keika_1; i++) {
				keika = list_keika.get(i);

				boolean bStDtMatched = KeikaHelper.Is_keika_start_date_and_jiy_matched(
						keika_modify, keika);
				boolean bNextKeikaIsAfter = KeikaHelper.Is_kps2_greater_than_kps1(keika, keika_modify);
				boolean bShouldInsert = false;
				// Before the first match, non-matching entries are passed over; bNextKeikaIsAfter
				// is computed for them but not used.
				if (!bMet && !bStDtMatched) { continue; }

				if (bStDtMatched) {

					bShouldInsert = bNextKeikaIsAfter;

				} else {
					// bMet のとき
					bShouldInsert = true;
				}

				if (bShouldInsert) {
					list_keika.add(i, keika_modify);
					bInserted = true;
					break;
				} else {
					// bMet stays true for the rest of this scan, so the next non-matching entry
					// becomes the insertion point.
					bMet = true;
					continue;
				}
			}

			if (!bInserted) {
				list_keika.add(keika_modify);
			}
		}
	}

	//
	//
	//
	public boolean Mark_keika_as_deleted(Keika keika) {
		// 指定されたKeikaを削除済みとする
		//		直接listから削除することはしない

		if (!Contains(keika)) {
			// Nothing changes when the entry is not in the live list; membership is tested with
			// equals.
			return false;
		}

		Keika.Mark_keika_as_deleted(keika);
		return true;
	}

	/**
	 * Returns 0 when n is below 1 or not below Size(). Otherwise it counts the entries at 0..n-1
	 * whose Get_n_ten() is 5: ten values [5,1,5,3] with n = 3 give 2.
	 */
	public int Get_count_end_status_5_before_idx_n(int n) {
		// (1以上の) n 未満に, 終了(5) が何個あるかを返却する
		// idx は, Get(idx) で呼び出すのと同じもの

		int n_cnt = 0;

		int n_cnt_keika = Size();
		if (n < 1 || n >= n_cnt_keika) {
			return n_cnt;
		}

		Keika keika;
		for (int i = 0; i < n; i++) {
			keika = Get(i);
			if (keika == null) { continue; }

			if (keika.Get_n_ten() == 5) {
				n_cnt++;
			}
		}

		return n_cnt;
	}

	//
	//
	//
	public static void Handle_new_keika_input(
				KeikaCollection keika_collection,
				TempParam.TempParam_Keika__03 keika_param,
				TempParam.TempParam_jiy temp_jiy) {
		// 入力されたデータから, 新規の経過を作成して追加する

		// * 注意: 例外時の処理は行わない *

		// パラメータ: KEIKA_TABLE/KEIKA部分 *****
		int n_pid = keika_param.m_n_pid;
		// pos is both the insertion point (a negative value appends) and the index of the entry
		// whose n_bsq the new entry inherits.
		int pos = keika_param.m_pos;
		String byn = keika_param.m_byn;
		List<Integer> list_n_bcd = keika_param.m_list_n_bcd;
		List<Integer> list_n_nbc = keika_param.m_list_n_nbc;

		int n_bi2 = keika_param.m_n_bi2;
		int sy = keika_param.m_sy;
		int sm = keika_param.m_sm;
		int sd = keika_param.m_sd;
		int ey = keika_param.m_ey;
		int em = keika_param.m_em;
		int ed = keika_param.m_ed;
		int n_sin = keika_param.m_n_sin;
		int n_ten = keika_param.m_n_ten;

		// パラメータ: 次
		boolean b_specified_jiy = temp_jiy.m_b_specified_jiy;
		// With no specified n_jiy, the next free value for start date sy/sm/sd is used. All three
		// derived numbers are read before the new entry is added, so the new entry never counts
		// toward its own n_jiy, n_bsq or n_kps.
		int n_jiy = temp_jiy.m_n_jiy;

		// 経過次の決定
		int n_next_jiy = b_specified_jiy ? 
				n_jiy : keika_collection.Get_next_n_jiy(sy, sm, sd);

		// 枝Noの決定
		int n_next_bsq = keika_collection.Make_n_bsq__for_new_keika_input(pos);

		// 経過id の決定
		int n_next_kps = keika_collection.Get_next_n_kps();

		//
		// ハードコードによるもの
		//
		List<Integer> adt = new ArrayList<>();
		List<Integer> oud = new ArrayList<>();
		// Five zero slots each for adt and oud, passed to the list overload of AddKeika.
		for (int i = 0; i < 5; i++) {
			adt.add(0);
			oud.add(0);
		}
		// Passed to AddKeika as str_har.
		String str_mark = "0 0 0 0 0";
		String str_opt = "0 0 0 0";

		int n_skm = 0;
		int n_sh1 = 0;
		int n_bi2_auth = n_bi2;
		int n_bid = 128;

		//
		// add keika
		//
		AddKeika(keika_collection, true/*b_newly_created*/,
			pos,
			byn, sy, sm, sd, ey, em, ed,
			n_sin, n_ten,
			n_pid, n_skm, n_sh1, n_bi2_auth, n_bid,
			list_n_bcd, n_next_jiy, n_next_bsq,
			str_mark, list_n_nbc, str_opt,
			n_next_kps, adt, oud);
	}

	/**
	 * String variant; fields go through the __1 setters. The steps run in a fixed order: create
	 * and insert, set fields, set the newly-created flag, then call Set_inited last, once
	 * everything else is in place. The boolean results of the helper steps are ignored.
	 */
	public static void AddKeika(KeikaCollection keika_collection, boolean b_newly_created,
			int pos,
			String byn, int sy, int sm, int sd, int ey, int em, int ed,
			int n_sin, int n_ten,
			int n_pid, int n_skm, int n_sh1, int n_bi2, int n_bid,
			String str_bcd, int n_jiy, int n_bsq,
			String str_har, String str_nbc, String str_opt,
			int n_kps, String str_adt, String str_oud) {
		Keika keika = Impl_AddKeika__part1(keika_collection, pos,
				byn, sy, sm, sd, ey, em, ed, n_sin, n_ten);
		if (keika == null) {
			return;
		}

		Impl_AddKeika__part2(keika, n_pid, n_skm, n_sh1, n_bi2, n_bid,
				str_bcd, n_jiy, n_bsq, str_har, str_nbc, str_opt,
				n_kps, str_adt, str_oud);
		Impl__AddKeika_part4(keika, b_newly_created);
		Impl_AddKeika__part3(keika);
	}

	/**
	 * If list_n_nbc, list_adt or list_oud is null, the matching setters are skipped. The entry
	 * still stays inserted and is still marked inited.
	 */
	public static void AddKeika(KeikaCollection keika_collection, boolean b_newly_created,
			int pos,
			String byn, int sy, int sm, int sd, int ey, int em, int ed,
			int n_sin, int n_ten,
			int n_pid, int n_skm, int n_sh1, int n_bi2, int n_bid,
			List<Integer> list_n_bcd, int n_jiy, int n_bsq,
			String str_har, List<Integer> list_n_nbc, String str_opt,
			int n_kps, List<Integer> list_adt, List<Integer> list_oud) {
		Keika keika = Impl_AddKeika__part1(keika_collection, pos,
				byn, sy, sm, sd, ey, em, ed, n_sin, n_ten);
		if (keika == null) {
			return;
		}

		Impl_AddKeika__part12(keika, n_pid, n_skm, n_sh1, n_bi2, n_bid,
				list_n_bcd, n_jiy, n_bsq, str_har, list_n_nbc, str_opt,
				n_kps, list_adt, list_oud);
		Impl__AddKeika_part4(keika, b_newly_created);
		Impl_AddKeika__part3(keika);
	}

	/**
	 * Returns null only for a null collection. A non-negative pos greater than Size() makes the
	 * list insertion throw.
	 */
	private static Keika Impl_AddKeika__part1(KeikaCollection keika_collection, int pos,
			String byn, int sy, int sm, int sd, int ey, int em, int ed,
			int n_sin, int n_ten) {
		if (keika_collection == null) {
			return null;
		}

		Keika keika = new Keika(byn, sy, sm, sd, ey, em, ed, n_sin, n_ten);

		// pos が負のときは末尾に追加する
		if (pos < 0) {
			keika_collection.AddKeika(keika);
		} else {
			keika_collection.AddKeika(pos, keika);
		}

		return keika;
	}

	/**
	 * All three sub-steps run even if an earlier one returns false; their results are combined
	 * afterwards.
	 */
	private static boolean Impl_AddKeika__part2(Keika keika,
			int n_pid, int n_skm, int n_sh1, int n_bi2, int n_bid,
			String str_bcd, int n_jiy, int n_bsq,
			String str_har, String str_nbc, String str_opt,
			int n_kps, String str_adt, String str_oud) {
		if (keika == null) {
			return false;
		}

		boolean b1 = Impl_AddKeika__part2a(keika, n_pid, n_skm, n_sh1, n_bi2, n_bid,
				n_jiy, n_bsq, str_har, str_opt, n_kps);
		boolean b2 = Impl_AddKeika__part2b(keika, str_bcd, str_nbc);
		boolean b3 = Impl_AddKeika__part2c(keika, str_adt, str_oud);
		return b1 && b2 && b3;
	}

	private static boolean Impl_AddKeika__part12(Keika keika,
			int n_pid, int n_skm, int n_sh1, int n_bi2, int n_bid,
			List<Integer> list_n_bcd, int n_jiy, int n_bsq,
			String str_har, List<Integer> list_n_nbc, String str_opt,
			int n_kps, List<Integer> list_adt, List<Integer> list_oud) {
		if (keika == null) {
			return false;
		}

		boolean b1 = Impl_AddKeika__part2a(keika, n_pid, n_skm, n_sh1, n_bi2, n_bid,
				n_jiy, n_bsq, str_har, str_opt, n_kps);
		boolean b2 = Impl_AddKeika__part12b(keika, list_n_bcd, list_n_nbc);
		boolean b3 = Impl_AddKeika__part12c(keika, list_adt, list_oud);
		return b1 && b2 && b3;
	}

	private static boolean Impl_AddKeika__part2a(Keika keika,
			int n_pid, int n_skm, int n_sh1, int n_bi2, int n_bid,
			int n_jiy, int n_bsq, String str_har, String str_opt, int n_kps) {
		if (keika == null) {
			return false;
		}

		keika.Set_pid(n_pid);
		keika.Set_n_skm(n_skm);
		keika.Set_n_sh1(n_sh1);
		keika.Set_n_bi2(n_bi2);
		keika.Set_n_bid(n_bid);
		keika.Set_n_jiy(n_jiy);
		keika.Set_n_bsq(n_bsq);
		keika.Set_str_har(str_har);
		keika.Set_str_opt(str_opt);
		keika.Set_n_kps(n_kps);
		return true;
	}

	private static boolean Impl_AddKeika__part2b(Keika keika, String str_bcd, String str_nbc) {
		if (keika == null) {
			return false;
		}

		keika.Set_bcd__1(str_bcd);
		keika.Set_nbc__1(str_nbc);
		return true;
	}

	private static boolean Impl_AddKeika__part2c(Keika keika, String str_adt, String str_oud) {
		if (keika == null) {
			return false;
		}

		keika.Set_adt__1(str_adt);
		keika.Set_oud__1(str_oud);
		return true;
	}

	/**
	 * A null list_n_nbc skips both setters, including the one for bcd.
	 */
	private static boolean Impl_AddKeika__part12b(Keika keika,
			List<Integer> list_n_bcd, List<Integer> list_n_nbc) {
		if (keika == null) {
			return false;
		}

		if (list_n_nbc == null) {
			return false;
		}

		keika.Set_bcd__2(list_n_bcd);
		keika.Set_nbc__2(list_n_nbc);
		return true;
	}

	private static boolean Impl_AddKeika__part12c(Keika keika,
			List<Integer> list_adt, List<Integer> list_oud) {
		if (keika == null) {
			return false;
		}

		if (list_adt == null) {
			return false;
		}

		if (list_oud == null) {
			return false;
		}

		keika.Set_adt__2(list_adt);
		keika.Set_oud__2(list_oud);
		return true;
	}

	private static boolean Impl__AddKeika_part4(Keika keika, boolean b_newly_created) {
		if (keika == null) {
			return false;
		}

		keika.Set_b_newly_created(b_newly_created);
		return true;
	}

	private static boolean Impl_AddKeika__part3(Keika keika) {
		if (keika == null) {
			return false;
		}

		keika.Set_inited();
		return true;
	}

	/**
	 * Gives an empty string for null arguments or an entry not in the list. Otherwise it builds a
	 * label from the entry's 1-based position minus the number of earlier entries with end status
	 * 5.
	 */
	public static String Make_idx_string_for_keika__ignored(
			KeikaCollection keika_collection, Keika keika) {
		if (keika_collection == null) {
			return "";
		}

		if (keika == null) {
			return "";
		}

		int idx = keika_collection.IndexOf(keika);
		if (idx < 0) {
			return "";
		}

		int n = idx + 1; // 0-start -> 1-start

		// テーブル上でのn番目を計算する
		// これより前にある終了(5) の分だけ, 「n番目」を減らす
		int n_cnt_end_status_5 = keika_collection.Get_count_end_status_5_before_idx_n(idx);

		// Example: ten values [5,1,5,3] and the entry at idx 3 give n = 4 - 2 = 2 and the label "
		// 2)  ". An entry at idx 0 always gives " 1)  ", because the count returns 0 for n below
		// 1.
		n -= n_cnt_end_status_5;

		// The width of 2 right-aligns positions below 10; Locale.US keeps the digits ASCII
		// whatever the device locale is.
		return String.format(Locale.US, "%2d)  ", n);
	}

	/**
	 * The new collection shares the same Keika objects. Its baseline is still -1, so IsModified on
	 * it returns true until Set_inited is called.
	 */
	public static KeikaCollection Get_copy_keika_collection(KeikaCollection keika_collection) {
		if (keika_collection == null) {
			return null;
		}

		KeikaCollection keika_collection_new = new KeikaCollection();
		keika_collection_new.AddAllKeika(keika_collection.Get_list_keika());
		return keika_collection_new;
	}

	//
	// In order to maintain consistency among start_date/jiy/end_status
	//
	public static void Sort_keika(KeikaCollection keikaCollection, int sort_byo_condition) {
		KeikaSortHelper.Sort_keika(keikaCollection, sort_byo_condition);
	}

	//
	// needed for sort by 治
	//
	private static void Sort_keika_list_temp__by_jiy(List<Keika> list_keika, boolean bAfter) {
		KeikaSortHelper.Sort_keika_list_temp__by_jiy(list_keika, bAfter);
	}

	//
	// keep consistency for n_kps of keika
	//
	public static int Get_max_n_kps(List<Keika> keika_list) {
		if (keika_list == null) {
			return 0;
		}

		int n_cnt_keika = keika_list.size();
		Keika keika;

		// Starting at 0 means a null, empty or all-negative list yields 0, so the first entry gets
		// n_kps 1. Values [3,7,5] give 7, and Get_next_n_kps then returns 8.
		int n_max_kps = 0;

		for (int i = 0; i < n_cnt_keika; i++) {
			keika = keika_list.get(i);
			n_max_kps = Math.max(n_max_kps, keika.Get_n_kps());
		}

		return n_max_kps;
	}

	/**
	 * Uses the history-free copy, so history entries are left out of the maximum.
	 */
	private int Get_max_n_kps() {
		return Get_max_n_kps(Get_list_keika_copy());
	}

	private int Get_next_n_kps() {
		int n_next_kps = Get_max_n_kps() + 1;
		return n_next_kps;
	}

	//
	// keep consistency for n_bsq of keika
	//
	public static int Get_max_n_bsq(List<Keika> keika_list) {
		if (keika_list == null) {
			return 0;
		}

		int n_cnt_keika = keika_list.size();
		Keika keika;

		// Same scheme as n_kps: an empty list yields 0, so the first new branch gets n_bsq 1.
		int n_max_bsq = 0;

		for (int i = 0; i < n_cnt_keika; i++) {
			keika = keika_list.get(i);
			n_max_bsq = Math.max(n_max_bsq, keika.Get_n_bsq());
		}

		return n_max_bsq;
	}

	private int Get_max_n_bsq() {
		return Get_max_n_bsq(Get_list_keika_copy());
	}

	private int Get_next_n_bsq() {
		int n_next_bsq = Get_max_n_bsq() + 1;
		return n_next_bsq;
	}

	/**
	 * Returns 0 for a null list, a pos outside the list or a null entry.
	 * Make_n_bsq__for_new_keika_input reads 0 as "no branch".
	 */
	public static int Get_n_bsq__of_nth_keika(int pos, List<Keika> keika_list) {
		if (keika_list == null) {
			return 0;
		}

		int n_cnt_keika = keika_list.size();
		if (pos < 0 || pos >= n_cnt_keika) {
			return 0;
		}

		Keika keika = keika_list.get(pos);
		if (keika == null) {
			return 0;
		}

		return keika.Get_n_bsq();
	}

	private int Get_n_bsq__of_nth_keika(int pos) {
		return Get_n_bsq__of_nth_keika(pos, Get_list_keika_copy());
	}

	/**
	 * pos indexes the history-free copy. If the entry there has n_bsq 3, the new entry also gets
	 * 3. With pos -1, or an entry whose n_bsq is 0, the result is one more than the largest n_bsq:
	 * 5 when the largest is 4.
	 */
	private int Make_n_bsq__for_new_keika_input(int pos) {
		int n_bsq_nth = Get_n_bsq__of_nth_keika(pos);

		// 何か枝の場合, その枝Noをもつものとする
		if (n_bsq_nth > 0) {
			return n_bsq_nth;
		}

		// あたらしい枝
		return Get_next_n_bsq();
	}

	//
	// keep consistency for n_jiy of keika
	//
	public static boolean Get_filtered_list_keika__by_start_date(
				List<Keika> keika_list,
				List<Keika> keika_list_filtered,
				int sy, int sm, int sd) {
		if (keika_list == null) {
			return false;
		}

		if (keika_list_filtered == null) {
			return false;
		}

		// Matches are appended to whatever keika_list_filtered already holds, since that list is
		// not cleared. The method returns false only for a null list.
		int n_cnt_keika = keika_list.size();
		Keika keika;
		for (int i = 0; i < n_cnt_keika; i++) {
			keika = keika_list.get(i);

			if (keika.Is_matched_start_date(sy, sm, sd)) {
				keika_list_filtered.add(keika);
			}
		}

		return true;
	}

	/**
	 * A null list gives 0 and no match gives 1. The ascending sort is required because the gap
	 * scan assumes sorted input: unsorted [3,1,2] would stop at 3 and return 1 even though 1 is
	 * taken.
	 */
	public static int Get_next_n_jiy(
			List<Keika> keika_list, int sy, int sm, int sd) {

		if (keika_list == null) {
			return 0;
		}

		ArrayList<Keika> keika_list_filtered = new ArrayList<Keika>();
		Get_filtered_list_keika__by_start_date(
				keika_list, keika_list_filtered, sy, sm, sd);

		// sort list by 治 in ascending ordering
		Sort_keika_list_temp__by_jiy(keika_list_filtered, true);

		return Get_next_n_jiy__impl_part1(keika_list_filtered);
	}

	/**
	 * Entries with n_jiy 0 or below are skipped. [1,2,4] stops at 4, because 4 - 2 is not 1, and
	 * returns 3. [1,2,3] returns 4, and [2,3] returns 1.
	 */
	public static int Get_next_n_jiy__impl_part1(List<Keika> keika_list) {
		// 1 から連続する次のうち, 最初の空き番号を返却する
		if (keika_list == null) {
			return 1;
		}

		int n_cnt_keika = keika_list.size();
		if (n_cnt_keika <= 0) {
			return 1;
		}

		int n_max_jiy = 0;
		for (int i = 0; i < n_cnt_keika; i++) {
			int n_jiy = keika_list.get(i).Get_n_jiy();
			if (n_jiy > 0) {
				if (n_jiy - n_max_jiy != 1) {
					return n_max_jiy + 1;
				}
				n_max_jiy = n_jiy;
			}
		}

		return n_max_jiy + 1;
	}

	/**
	 * Searches the history-free copy of the live list.
	 */
	public int Get_next_n_jiy(int sy, int sm, int sd) {
		return Get_next_n_jiy(Get_list_keika_copy(), sy, sm, sd);
	}

	public static void Set_zero_n_jiy_of_keika_and_reassign_n_jiy(
				KeikaCollection keika_collection, Keika keika) {
		if (keika_collection == null) {
			return;
		}

		if (keika == null) {
			return;
		}

		// Set_zero__n_jiy runs before the lookup because the keika is still in the collection and
		// its own n_jiy is read by the scan, which counts only values above zero. With same-date
		// values [1,2,3], clearing the 2 gives the sorted list [0,1,3], so the keika gets 2 back.
		keika.Set_zero__n_jiy();
		keika.Set_n_jiy(
				keika_collection.Get_next_n_jiy(
						keika.Get_start_year(),
						keika.Get_start_month(),
						keika.Get_start_day()));
	}
}
