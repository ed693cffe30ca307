/*
 * Static helpers that classify prescription records by their id3 code and sequence value, using
 * fixed ranges and constants. They map medicine types to dispensing id3 codes and n-codes, and
 * expand nomikata name templates that contain printf-style markers. They parse comma-separated
 * flag/min/max strings into parallel lists, and map test n_codes to kensa oya codes through lookup
 * tables gated by date. Two static fields hold shared state, both filled lazily on first use: the
 * tanni table and the cached current date. GetKensaOyaCode_ncode must run before the tables take
 * effect.
 */
package com.jalvaza.androidDrs;

import android.text.format.Time;

import java.util.Hashtable;
import java.util.List;

public class ShohouInfo {
	/**
	 * Each helper finds the Shohou.ShohouItem for the given patient id and sequence id. It then
	 * passes that item's ID and SQ to the matching id3/sq check in ShohouInfo.
	 */
	public static class Temp_helper_01__ShohouInfo {
		public static boolean Is_comment(List<Shohou> shohou_list, int n_patient_id, int n_sequence_id ) {
			Shohou.ShohouItem item = Shohou.GetShohouItem(shohou_list, n_patient_id, n_sequence_id);
			return ShohouInfo.Is_comment(item.GetID(), item.GetSQ());
		}
		public static boolean Is_sidou(List<Shohou> shohou_list, int n_patient_id, int n_sequence_id ) {
			Shohou.ShohouItem item = Shohou.GetShohouItem(shohou_list, n_patient_id, n_sequence_id);
			return ShohouInfo.Is_sidou(item.GetID(), item.GetSQ());
		}
	}
	/**
	 * True when the pair is either the oya or the child comment pair, so only sq equal to
	 * SEQ_COMMENT (196) can pass. For example, (120, 196) and (197, 196) are both true, while
	 * (120, 197) is false here but true for Is_sidou.
	 */
	public static boolean Is_comment(int id3, int sq) {
		if (Is_comment_oya(id3, sq)) return true;
		if (Is_comment_child(id3, sq)) return true;
		return false;
	}
	/**
	 * Uses the same id3 values as Is_comment, because ID3_SIDOU_OYA equals ID3_COMMENT_OYA and
	 * ID3_SIDOU_CHILD equals ID3_COMMENT_CHILD. Only the sq value, SEQ_SIDOU (197), separates a
	 * sidou entry from a comment.
	 */
	public static boolean Is_sidou(int id3, int sq) {
		boolean b = Is_sidou_oya(id3, sq);
		if (b) return b;
		b = Is_sidou_child(id3, sq);
		if (b) return b;
		return false;
	}
	/**
	 * The Kusuri overloads below return false for null and otherwise test k.m_id against the same
	 * inclusive ranges as their int id3 counterparts further down.
	 */
	public static boolean IsMedicine(ShohouDialog.Kusuri k) {
		if (k == null) return false;
		return (MEDICINE_MIN <= k.m_id && k.m_id <= MEDICINE_MAX);
	}
	public static boolean IsTestResult_child(ShohouDialog.Kusuri k) {
		if (k == null) return false;
		return (TEST_RESULT_CHILD_MIN <= k.m_id && k.m_id <= TEST_RESULT_CHILD_MAX);
	}
	public static boolean IsDiagnosis_oya(ShohouDialog.Kusuri k) {
		if (k == null) return false;
		return (DIAGNOSIS_OYA_MIN <= k.m_id && k.m_id <= DIAGNOSIS_OYA_MAX);
	}
	public static boolean IsInjection_oya(ShohouDialog.Kusuri k) {
		if (k == null) return false;
		return (INJECTION_OYA_MIN <= k.m_id && k.m_id <= INJECTION_OYA_MAX);
	}
	public static boolean IsTreatment_oya(ShohouDialog.Kusuri k) {
		if (k == null) return false;
		return (TREATMENT_OYA_MIN <= k.m_id && k.m_id <= TREATMENT_OYA_MAX);
	}
	public static boolean IsTestResult_oya(ShohouDialog.Kusuri k) {
		if (k == null) return false;
		return (TEST_RESULT_OYA_MIN <= k.m_id && k.m_id <= TEST_RESULT_OYA_MAX);
	}
	public static boolean IsImage_oya(ShohouDialog.Kusuri k) {
		if (k == null) return false;
		return (IMAGE_OYA_MIN <= k.m_id && k.m_id <= IMAGE_OYA_MAX);
	}
	/**
	 * Maps a medicine id3 to a type, and only the type1 code depends on where the medicine is
	 * dispensed. For example, 150 gives Type1 in hospital and Type3 out of hospital, 151 gives
	 * Type2, 153 gives Type5, and 152 (inside 150..165) gives Others. Outside that range, for
	 * example 170, the result is null. Type4 is never produced here.
	 */
	public static MedicineType GetMedicineType(int id3_of_med, boolean b_out_of_hospital) {
		if (id3_of_med == ID3_MEDICINE_TYPE1) {
			if (!b_out_of_hospital) {
				return MedicineType.Type1;
			} else {
				return MedicineType.Type3;
			}
		} else if (id3_of_med == ID3_MEDICINE_TYPE2) {
			return MedicineType.Type2;
		} else if (id3_of_med == ID3_MEDICINE_TYPE5) {
			return MedicineType.Type5;
		} else if (ShohouInfo.IsMedicine(id3_of_med)) {
			return MedicineType.Others;
		} else {
			return null;
		}
	}
	/**
	 * Values used by the dispensing lookups below; GetMedicineType never returns Type4.
	 */
	public enum MedicineType {
		Type1, Type2, Type3, Type4, Type5,
		Others
	};
	/**
	 * Both ids are typed as in-hospital, so type1 is never turned into Type3 here. Any two
	 * non-medicine ids both yield null and so compare equal. For example, (10, 20) is true, (152,
	 * 160) is true as both are Others, and (150, 151) is false.
	 */
	public static boolean Is_same_type_med(int id3_of_med_1, int id3_of_med_2) {
		MedicineType t1 = GetMedicineType(id3_of_med_1, false);
		MedicineType t2 = GetMedicineType(id3_of_med_2, false);
		return (t1 == t2);
	}
	
	/**
	 * When dispensing is out of hospital, the result is always ID3_OUT_OF_HOSPITAL_DISPENSING
	 * (106), whatever the type. In hospital, Type1 gives 37, Type2 gives 42 and Type3 gives 40.
	 * Type4, Type5, Others and null fall back to 106.
	 */
	public static int Get_oya_id3_of_med(MedicineType med_type, boolean b_out_of_hospital) {
		if (b_out_of_hospital) {
			return ID3_OUT_OF_HOSPITAL_DISPENSING;
		} else {
			if (med_type == MedicineType.Type1) {
				return ShohouInfo.ID3_IN_HOSPITAL_DISPENSING_TYPE1_MEDICINE;
			} else if (med_type == MedicineType.Type2) {
				return ShohouInfo.ID3_IN_HOSPITAL_DISPENSING_TYPE2_MEDICINE;
			} else if (med_type == MedicineType.Type3) {
				return ShohouInfo.ID3_IN_HOSPITAL_DISPENSING_TYPE3_MEDICINE;
			} else {
				// 不明の場合、院外調剤
				return ShohouInfo.ID3_OUT_OF_HOSPITAL_DISPENSING;
			}
		}
	}
	/**
	 * Picks the in-hospital or out-of-hospital n-code table. A result of -1 means no n-code
	 * applies to that type.
	 */
	public static int Get_n_code_dispensing(MedicineType med_type, boolean b_out_of_hospital) {
		if (b_out_of_hospital) {
			return Get_n_code_out_of_hospital_dispensing(med_type);
		} else {
			return Get_n_code_in_hospital_dispensing(med_type);
		}
	}
	/**
	 * In hospital, Type1, Type2 and Type3 all share n-code 1. Every other type, and null, gives
	 * -1.
	 */
	public static int Get_n_code_in_hospital_dispensing(MedicineType med_type) {
		if (med_type == null) return -1;
		if (med_type == MedicineType.Type1) {
			return 1;
		} else if (med_type == MedicineType.Type2) {
			return 1;
		} else if (med_type == MedicineType.Type3) {
			return 1;
		} else {
			return -1;
		}
	}
	/**
	 * Out of hospital, Type1 to Type5 map to n-codes 0 to 4 in order. Others and null give -1.
	 */
	public static int Get_n_code_out_of_hospital_dispensing(MedicineType med_type) {
		if (med_type == null) return -1;
		if (med_type == MedicineType.Type1) {
			return NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE1_MEDICINE;
		} else if (med_type == MedicineType.Type2) {
			return NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE2_MEDICINE;
		} else if (med_type == MedicineType.Type3) {
			return NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE3_MEDICINE;
		} else if (med_type == MedicineType.Type4) {
			return NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE4_MEDICINE;
		} else if (med_type == MedicineType.Type5) {
			return NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE5_MEDICINE;
		} else {
			return -1;
		}
	}
	/**
	 * Returns false unless id3 is ID3_NOMIKATA (198). nomikata_id 1 and 55 are editable without a
	 * lookup. Any other id is editable only when its master name contains one of the formatter
	 * markers that ReplaceFormatter fills in.
	 */
	public static boolean IsEditableNomikata(int id3, int nomikata_id) {
		if (!IsNomikata(id3)) return false;
		if (nomikata_id == NCODE_EDITABLE_NOMIKATA_1) return true;
		if (nomikata_id == NCODE_EDITABLE_NOMIKATA_2) return true;
		
		// A missing master entry or a null name makes the nomikata non-editable.
		Nomikata n = MasterSection.GetNomikata(nomikata_id);
		if (n != null) {
			String s = n.m_no_name;
			if (s != null) {
				// These are the same markers, in the same order, as in Nomikata.GetFormatter.
				String[] formatters = {"%s", "%1s", "%2s", "%3.1s"};
				for (String formatter: formatters) {
					if (s.contains(formatter)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	/**
	 * Scans the list for the first Shohou whose GetShohouNumber equals n_patient_id and asks that
	 * Shohou. A null list or no match gives false.
	 */
	public static boolean IsNomikata(List<Shohou> shohou_list, int n_patient_id, int nomikata_id) {
		if (shohou_list == null) return false;
		
		Shohou shohou = null;
		int l = shohou_list.size();
		for (int i = 0; i < l; ++i) {
			Shohou tmp = shohou_list.get(i);
			if (tmp.GetShohouNumber() == n_patient_id) {
				shohou = tmp;
				break;
			}
		}
		
		if (shohou == null) return false;
		
		return shohou.IsNomikata(nomikata_id);
	}
	/**
	 * Uses the same first-match lookup as IsNomikata above, then delegates to
	 * Shohou.IsEditableNomikata.
	 */
	public static boolean IsEditableNomikata(List<Shohou> shohou_list, int n_patient_id, int nomikata_id) {
		if (shohou_list == null) return false;
		
		Shohou shohou = null;
		int l = shohou_list.size();
		for (int i = 0; i < l; ++i) {
			Shohou tmp = shohou_list.get(i);
			if (tmp.GetShohouNumber() == n_patient_id) {
				shohou = tmp;
				break;
			}
		}
		
		if (shohou == null) return false;
		
		return shohou.IsEditableNomikata(nomikata_id);
	}
	/**
	 * Pairs an id with a name template. The static methods split that template at a formatter
	 * marker and rebuild it with caller-supplied values.
	 */
	public static class Nomikata {
		public int m_no_id;
		public String m_no_name;
		public Nomikata(int _no_id, String _no_name) {
			m_no_id = _no_id;
			m_no_name = _no_name;
		}
		/**
		 * Returns the first marker in list order that occurs anywhere in s, or an empty string
		 * when none occurs. An empty result makes the split below return the whole string as one
		 * token.
		 */
		public static String GetFormatter(String s) {
			String[] formatters = {"%s", "%1s", "%2s", "%3.1s"};
			for (String formatter: formatters) {
				if (s.contains(formatter)) {
					return formatter;
				}
			}
			
			return "";
		}
		/**
		 * Counts occurrences by restarting indexOf one character after each hit. For example,
		 * "a%sb%s" with "%s" finds positions 1 and 4, giving 2. A null string or an empty
		 * formatter gives 0.
		 */
		public static int CountFormatter(String s, String formatter) {
			if (s == null || formatter.length() == 0) return 0;
			
			int count = 0;
			// Moving forward by one character, rather than by the formatter length, is what keeps
			// this count in step with the positions that Get_pos_arr_of_formmater records.
			for (int pos = 0; (pos = s.indexOf(formatter, pos)) >= 0; ++pos) {
				++count;
			}
			
			return count;
		}
		/**
		 * Returns positions + 1 pieces of s, cut around each marker. For example, "x%sy%sz" with
		 * "%s" has positions [1, 4], which give "x", "y" and "z".
		 */
		public static String[] Get_str_arr_split_formmater(String s, String formmatter) {
			int formmatter_len = formmatter.length();
			
			int[] arr_positon = Get_pos_arr_of_formmater(s, formmatter);
			
			int l = arr_positon.length;
			
			String[] arr_res = new String[l + 1];
			// With no marker, the loop below never runs, so the single slot must be filled with
			// the whole string here.
			if (l == 0) arr_res[0] = s;
			
			int s_start = 0;
			for (int i = 0; i < l; ++i) {
				int pos = arr_positon[i];
				arr_res[i] = s.substring(s_start, pos);
				s_start = pos + formmatter_len;
				if (i == l - 1) {
					// The tail after the last marker goes into the extra slot at index l, so the
					// array holds one more piece than there are markers.
					arr_res[l] = s.substring(s_start, s.length());
				}
			}
			
			return arr_res;
		}
		/**
		 * Sizes the array with CountFormatter and then fills it with the same scan. The two loops
		 * must stay identical, or the write index and the count would disagree.
		 */
		public static int[] Get_pos_arr_of_formmater(String s, String formatter) {
			int count = CountFormatter(s, formatter);
			if (count == 0) return new int[]{};
			
			int[] res = new int[count];
			int i = 0;
			for (int pos = 0; (pos = s.indexOf(formatter, pos)) >= 0; ++pos, ++i) {
				res[i] = pos;
			}
			return res;
		}
		/**
		 * Puts arr[i] between token i and token i+1, with two spaces on each side. For example,
		 * "take %s tabs" with {"2"} becomes "take   2   tabs". Extra entries in arr are ignored.
		 * Returns "" when arr has too few values for the markers.
		 */
		public static String ReplaceFormatter(String no_name, String[] arr) {
			String formatter = Nomikata.GetFormatter(no_name);
			String[] arr_token = Get_str_arr_split_formmater(no_name, formatter);
			int l_token = arr_token.length;
			// Needing more than arr.length + 1 tokens means at least one marker has no value to
			// put in its place.
			if (l_token > arr.length + 1) {
				return "";
			}
			
			String s_res = "";
			for (int i = 0; i < l_token; ++i) {
				s_res += arr_token[i];
				
				// A value goes only between tokens, so nothing is added after the final token.
				if (i < l_token - 1) {
					s_res += "  ";
					s_res += arr[i];
					s_res += "  ";
				}
			}
			
			return s_res;
		}
	};
	
	////////////////////////////////////////////////////
	public static final int NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE1_MEDICINE = 0;
	/**
	 * The out-of-hospital dispensing n-codes returned by Get_n_code_out_of_hospital_dispensing for
	 * Type1 to Type5.
	 */
	public static final int NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE2_MEDICINE = 1;
	public static final int NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE3_MEDICINE = 2;
	public static final int NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE4_MEDICINE = 3;
	public static final int NCODE_OUT_OF_HOSPITAL_DISPENSING_TYPE5_MEDICINE = 4;

	// 用法区分
	public static final int NCODE_EDITABLE_NOMIKATA_1 = 1;
	/**
	 * IsEditableNomikata treats this id and NCODE_EDITABLE_NOMIKATA_1 as editable without a master
	 * lookup.
	 */
	public static final int NCODE_EDITABLE_NOMIKATA_2 = 55;

	/**
	 * ID3_SEPARATOR equals MAX_OYA_ID3, so Is_oya_id3 also counts a separator as an oya id3.
	 */
	public static final int ID3_SEPARATOR = 127;
	/**
	 * The comment and sidou constants share id3 values, and the SEQ_COMMENT / SEQ_SIDOU values
	 * below are what separate them.
	 */
	public static final int ID3_COMMENT_OYA = 120;
	public static final int ID3_COMMENT_CHILD = 197;
	public static final int ID3_SIDOU_OYA = 120;
	public static final int ID3_SIDOU_CHILD = 197;
	public static final int ID3_OUT_OF_HOSPITAL_DISPENSING = 106;
	public static final int ID3_IN_HOSPITAL_DISPENSING_TYPE1_MEDICINE = 37;
	public static final int ID3_IN_HOSPITAL_DISPENSING_TYPE2_MEDICINE = 42;
	public static final int ID3_IN_HOSPITAL_DISPENSING_TYPE3_MEDICINE = 40;
	public static final int ID3_IN_HOSPITAL_INJECTION_FEE_TYPE1 = 48;
	public static final int ID3_IN_HOSPITAL_INJECTION_FEE_TYPE2 = 49;
	public static final int ID3_IN_HOSPITAL_INJECTION_FEE_TYPE3 = 50;
	public static final int ID3_NOMIKATA = 198;
	public static final int ID3_MEDICINE_TYPE1 = 150;
	public static final int ID3_MEDICINE_TYPE2 = 151;

	public static final int ID3_MEDICINE_TYPE5 = 153;
	/**
	 * IsMedicine uses this inclusive range, 150..165, which contains all three ID3_MEDICINE_TYPE
	 * codes.
	 */
	public static final int MEDICINE_MAX = 165;
	public static final int MEDICINE_MIN = 150;
	public static final int MAX_OYA_ID3 = 127;

	public static final int NCODE_COMMENT_START = 1001;
	/**
	 * SEQ_SIDOU has the same value as ID3_SIDOU_CHILD, but the two are compared against different
	 * fields.
	 */
	public static final int SEQ_COMMENT = 196;
	public static final int SEQ_SIDOU = 197;
	public static final int NCODE_SEPARATOR = 0;
	public static final int SEQ_SEPARATOR = 0;
	public static final int SEQ_NOMIKATA = 0;

	public static final int TEST_RESULT_CHILD_MIN = 171;
	public static final int TEST_RESULT_CHILD_MAX = 173;

	public static final int DIAGNOSIS_OYA_MIN = 1;
	public static final int DIAGNOSIS_OYA_MAX = 3;

	public static final int INJECTION_OYA_MIN = 48;
	public static final int INJECTION_OYA_MAX = 52;

	public static final int TREATMENT_OYA_MIN = 56;
	public static final int TREATMENT_OYA_MAX = 56;

	public static final int TEST_RESULT_OYA_MIN = 71;
	public static final int TEST_RESULT_OYA_MAX = 85;

	public static final int IMAGE_OYA_MIN = 87;
	public static final int IMAGE_OYA_MAX = 99;

	/**
	 * IsShowInSearchResult hides sequences in this inclusive range.
	 */
	public static final int SEQ_NOT_DISPLAY_MIN = 1;
	public static final int SEQ_NOT_DISPLAY_MAX = 49;

	public static final int ID3_COMMENT_SIDOU_OYA = 120;
	public static final int ID3_COMMENT_SIDOU_CHILD = 197;

	public static final String NAME_SEPARATOR = "---------------";
	/**
	 * This string is in the comma/range form that Get_min_max_flag_from_str parses.
	 */
	public static final String STR_SEQ_RANGE_FOR_SEARCH_1 = "0,50-255";
	///////////////////////////////
	private static Hashtable<Integer, String> m_tanni_table = null;
	/**
	 * Builds the table on first call from two parallel arrays, where key k maps to arr_val[k - 1],
	 * and then returns the same instance on every call. Both arrays hold 73 entries, so their
	 * lengths must be kept equal when adding units.
	 */
	public static Hashtable<Integer, String> GetTanniTable() {
		// @formatter:off
		if (m_tanni_table == null) {
			m_tanni_table = new Hashtable<Integer, String>();
			// Keys run 1..73 in order, which matches each value's position in arr_val.
			final int[] arr_key = {
					  1,  2,  3,  4,  5,  6,  7,  8,  9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
					 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51,
					 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73
			};
			final String[] arr_val = {"T","g","C", "mg","\u03bcg","ml","MCI","\u03bcci","V","瓶","袋","包","丸","枚","個","管","l","km","","時間","組","本","筒","回","椎","指","ｷｯﾄ","ﾃｽﾄ分","国際単位","ｶﾞﾗｽ筒","cm","日","通","缶","MBq","回分","ｼﾘﾝｼﾞ","ｾｯﾄ","器","容器","患者当り","X","Y","種","円","単位","kg","ﾌﾞﾘｽﾀｰ","ft","c\ufffdu","分","箱","巻","裂","方向","ﾄﾛｰﾁ","ｱﾝﾌﾟﾙ","瓶(袋)","桿錠","万単位","滴","cc","mLV","ﾊﾞｲｱﾙ","m","管(瓶)","GBq","KBq","気圧","手術当り","mL(g)","ｼｰﾄ","mEq"};
					
			// i walks arr_val in step with the keys, so key order and value order must match.
			int i = 0;
			for (int key: arr_key) {
				m_tanni_table.put(key, arr_val[i]);
				
				++i;
			}
		}
		// @formatter:on
		return m_tanni_table;
	}
	/**
	 * Hashtable.get returns null for a type with no entry, for example 0 or 74.
	 */
	public static String GetUnitString(int type) {
		Hashtable<Integer, String> table = GetTanniTable();
		return table.get(type);
	}
	/**
	 * Splits s at each comma and parses each piece with Add_one_min_max_from_str, appending one
	 * element to each list per piece. Stops with false at the first bad piece, and entries already
	 * appended stay in the lists. Null or empty input, or any null list, gives false before
	 * anything is parsed.
	 */
	public static boolean Get_min_max_flag_from_str(String s, final List<Integer> arr_flag, final List<Integer> arr_min,
			final List<Integer> arr_max) {
		if ((s == null) || (s.equals("")))
			return false;
		if (arr_flag == null || arr_min == null || arr_max == null)
			return false;

		String s_one_flag = "";
		int pos_comma, pos_start = 0;
		// Each comma ends one piece. After the loop, the text after the last comma, or the whole
		// string when there is none, is parsed as the final piece.
		for (;;) {
			pos_comma = s.indexOf(",", pos_start);
			if (pos_comma == -1) {
				break;
			} else {
				s_one_flag = s.substring(pos_start, pos_comma);
				if (false == Add_one_min_max_from_str(s_one_flag, arr_flag, arr_min, arr_max))
					return false;

				pos_start = pos_comma + 1;
			}
		}

		// The final piece is required, so a trailing comma leaves an empty piece and the call
		// returns false.
		s_one_flag = s.substring(pos_start);
		if (false == Add_one_min_max_from_str(s_one_flag, arr_flag, arr_min, arr_max))
			return false;

		return true;
	}

	/**
	 * Parses one piece of the form [/|+]min[-max]. A leading "/" sets flag 1, a leading "+" sets
	 * flag 2, and no mark leaves flag 0. For example, "/3-5" gives flag 1, min 3 and max 5, and
	 * "7" gives flag 0 with min and max both 7. Nothing is appended when either bound parses to 0.
	 */
	public static boolean Add_one_min_max_from_str(String str_flag_minmax, final List<Integer> arr_flag, final List<Integer> arr_min,
			final List<Integer> arr_max) {
		if ((str_flag_minmax == null) || (str_flag_minmax.equals("")))
			return false;
		if (arr_flag == null || arr_min == null || arr_max == null)
			return false;

		int min = 0, max = 0, flag = 0;

		// Empty input has already been rejected, so taking the first character is always possible
		// here.
		if (str_flag_minmax.substring(0, 1).equals("/")) {
			flag = 1;
			str_flag_minmax = UI_Global.trimStart(str_flag_minmax, '/');
		} else {
			if (str_flag_minmax.substring(0, 1).equals("+")) {
				flag = 2;
				str_flag_minmax = UI_Global.trimStart(str_flag_minmax, '+');
			}
		}

		final String MIN_MAX_SEP = "-";
		// Only the first "-" splits the text. Without one, the single value serves as both min and
		// max.
		int pos_min_max_sep = str_flag_minmax.indexOf(MIN_MAX_SEP, 0);
		if (pos_min_max_sep != -1) {
			String str_min = str_flag_minmax.substring(0, pos_min_max_sep);
			String str_max = str_flag_minmax.substring(pos_min_max_sep + 1);
			min = UI_Global.TryParseStringToInt(str_min);
			max = UI_Global.TryParseStringToInt(str_max);
		} else {
			min = max = UI_Global.TryParseStringToInt(str_flag_minmax);
		}

		// Checking the bounds before appending keeps the three lists the same length.
		if (min == 0 || max == 0)
			return false;
		arr_min.add(min);
		arr_max.add(max);
		arr_flag.add(flag);

		return true;
	}

	/**
	 * The same comma splitting as Get_min_max_flag_from_str, but each piece fills five parallel
	 * lists through Add_type2_one_min_max_from_str.
	 */
	public static boolean Get_type2_min_max_flag_from_str(String s, final List<Integer> arr_flag,
			final List<Integer> arr_estimate_min, final List<Integer> arr_expire_day, final List<Integer> arr_estimate_max,
			final List<Integer> arr_showtime) {
		if ((s == null) || (s.equals("")))
			return false;
		if (arr_flag == null || arr_estimate_min == null || arr_expire_day == null || arr_estimate_max == null
				|| arr_showtime == null)
			return false;

		String s_one_flag = "";
		int pos_comma, pos_start = 0;
		for (;;) {
			pos_comma = s.indexOf(",", pos_start);
			if (pos_comma == -1) {
				break;
			} else {
				s_one_flag = s.substring(pos_start, pos_comma);
				if (false == Add_type2_one_min_max_from_str(s_one_flag, arr_flag, arr_estimate_min, arr_expire_day,
						arr_estimate_max, arr_showtime))
					return false;

				pos_start = pos_comma + 1;
			}
		}

		s_one_flag = s.substring(pos_start);
		if (false == Add_type2_one_min_max_from_str(s_one_flag, arr_flag, arr_estimate_min, arr_expire_day,
				arr_estimate_max, arr_showtime))
			return false;

		return true;
	}

	/**
	 * Parses one piece of the form [/|+](a b)[-(c d)], using the same flag rules as the plain
	 * form. With "-", a and b become estimate_min and expire_day, and c and d become estimate_max
	 * and showtime. Without it, "(a b)" sets estimate_min and estimate_max to a, and expire_day
	 * and showtime to b. Each half needs a space, and a zero estimate rejects the piece.
	 */
	public static boolean Add_type2_one_min_max_from_str(String str_flag_minmax, final List<Integer> arr_flag,
			final List<Integer> arr_estimate_min, final List<Integer> arr_expire_day, final List<Integer> arr_estimate_max,
			final List<Integer> arr_showtime) {
		if ((str_flag_minmax == null) || (str_flag_minmax.equals("")))
			return false;

		int flag = 0, showtime = 0, expire_day = 0, estimate_min = 0, estimate_max = 0;
		if (str_flag_minmax.substring(0, 1).equals("/")) {
			flag = 1;
			str_flag_minmax = UI_Global.trimStart(str_flag_minmax, '/');
		} else {
			if (str_flag_minmax.substring(0, 1).equals("+")) {
				flag = 2;
				str_flag_minmax = UI_Global.trimStart(str_flag_minmax, '+');
			}
		}

		final String MIN_MAX_SEP = "-";
		int pos_min_max_sep = str_flag_minmax.indexOf(MIN_MAX_SEP, 0);
		// The text is split at "-" before the parentheses are removed, and each half then has its
		// own "(" and ")" stripped.
		if (pos_min_max_sep != -1) {
			String str_min = str_flag_minmax.substring(0, pos_min_max_sep);
			String str_max = str_flag_minmax.substring(pos_min_max_sep + 1);

			String str_min_2 = UI_Global.trimStart(str_min, '(');
			String str_max_2 = UI_Global.trimStart(str_max, '(');
			str_min_2 = UI_Global.trimEnd(str_min_2, ')');
			str_max_2 = UI_Global.trimEnd(str_max_2, ')');

			String str_min_rate = str_min_2;
			final String RATE_SEP = " ";
			int pos_rate_sep = str_min_rate.indexOf(RATE_SEP, 0);
			// Without a space there is no second number, so the piece is rejected and nothing is
			// appended.
			if (pos_rate_sep == -1)
				return false;
			String str_min_rate_1 = str_min_rate.substring(0, pos_rate_sep);
			String str_min_rate_2 = str_min_rate.substring(pos_rate_sep + 1);

			estimate_min = UI_Global.TryParseStringToInt(str_min_rate_1);
			expire_day = UI_Global.TryParseStringToInt(str_min_rate_2);

			String str_max_rate = str_max_2;
			pos_rate_sep = str_max_rate.indexOf(RATE_SEP, 0);
			if (pos_rate_sep == -1)
				return false;
			String str_max_rate_1 = str_max_rate.substring(0, pos_rate_sep);
			String str_max_rate_2 = str_max_rate.substring(pos_rate_sep + 1);
			estimate_max = UI_Global.TryParseStringToInt(str_max_rate_1);
			showtime = UI_Global.TryParseStringToInt(str_max_rate_2);
		} else {
			String str_min_max = UI_Global.trimStart(str_flag_minmax, '(');
			str_min_max = UI_Global.trimEnd(str_min_max, ')');

			String s_min_max_rate = str_min_max;
			final String RATE_SEP = " ";
			int pos_rate_sep = s_min_max_rate.indexOf(RATE_SEP, 0);
			if (pos_rate_sep == -1)
				return false;
			String str_min_rate_1 = s_min_max_rate.substring(0, pos_rate_sep);
			String str_min_rate_2 = s_min_max_rate.substring(pos_rate_sep + 1);

			estimate_min = estimate_max = UI_Global.TryParseStringToInt(str_min_rate_1);
			expire_day = showtime = UI_Global.TryParseStringToInt(str_min_rate_2);
		}

		// Only the estimates are checked, so expire_day and showtime may be 0.
		if (estimate_min == 0 || estimate_max == 0)
			return false;
		arr_flag.add(flag);
		arr_estimate_min.add(estimate_min);
		arr_expire_day.add(expire_day);
		arr_estimate_max.add(estimate_max);
		arr_showtime.add(showtime);

		return true;
	}

	/**
	 * The same comma splitting again, here filling seven parallel lists through
	 * Add_type3_one_min_max_from_str.
	 */
	public static boolean Get_type3_min_max_flag_from_str(String s, final List<Integer> arr_flag,
			final List<Integer> arr_estimate_min, final List<Integer> arr_expire_day,
			final List<Integer> arr_expire_hour, final List<Integer> arr_estimate_max,
			final List<Integer> arr_estimate_expire_hour, final List<Integer> arr_go_out_fit) {
		if ((s == null) || (s.equals("")))
			return false;
		if (arr_flag == null || arr_estimate_min == null || arr_expire_day == null || arr_expire_hour == null
				|| arr_estimate_max == null || arr_estimate_expire_hour == null || arr_go_out_fit == null)
			return false;

		String s_one_flag = "";
		int pos_comma, pos_start = 0;
		for (;;) {
			pos_comma = s.indexOf(",", pos_start);
			if (pos_comma == -1) {
				break;
			} else {
				s_one_flag = s.substring(pos_start, pos_comma);
				if (false == Add_type3_one_min_max_from_str(s_one_flag, arr_flag, arr_estimate_min, arr_expire_day,
						arr_expire_hour, arr_estimate_max, arr_estimate_expire_hour, arr_go_out_fit))
					return false;

				pos_start = pos_comma + 1;
			}
		}

		s_one_flag = s.substring(pos_start);
		if (false == Add_type3_one_min_max_from_str(s_one_flag, arr_flag, arr_estimate_min, arr_expire_day,
				arr_expire_hour, arr_estimate_max, arr_estimate_expire_hour, arr_go_out_fit))
			return false;

		return true;
	}

	/**
	 * Parses [/|+](a b c)[-(d e f)]. With "-", a, b and c become estimate_min, expire_day and
	 * expire_hour, and d, e and f become estimate_max, estimate_expire_hour and go_out_fit.
	 * Without it, "(a b c)" gives a to both estimates, b to expire_day and estimate_expire_hour,
	 * and c to expire_hour and go_out_fit.
	 */
	public static boolean Add_type3_one_min_max_from_str(String str_flag_minmax, final List<Integer> arr_flag,
			final List<Integer> arr_estimate_min, final List<Integer> arr_expire_day,
			final List<Integer> arr_expire_hour, final List<Integer> arr_estimate_max,
			final List<Integer> arr_estimate_expire_hour, final List<Integer> arr_go_out_fit) {
		if ((str_flag_minmax == null) || (str_flag_minmax.equals("")))
			return false;

		int flag = 0, expire_day = 0, expire_hour = 0, estimate_min = 0, estimate_max = 0, estimate_expire_hour = 0, go_out_fit = 0;
		if (str_flag_minmax.substring(0, 1).equals("/")) {
			flag = 1;
			str_flag_minmax = UI_Global.trimStart(str_flag_minmax, '/');
		} else {
			if (str_flag_minmax.substring(0, 1).equals("+")) {
				flag = 2;
				str_flag_minmax = UI_Global.trimStart(str_flag_minmax, '+');
			}
		}

		final String MIN_MAX_SEP = "-";

		final String SEP_NOTE = " ";

		// Each half needs two spaces, so two indexOf steps are made; the first split takes the
		// leading number and the second separates the remaining two.
		int pos_min_max_sep = str_flag_minmax.indexOf(MIN_MAX_SEP, 0);
		if (pos_min_max_sep != -1) {
			String str_min = str_flag_minmax.substring(0, pos_min_max_sep);
			String str_max = str_flag_minmax.substring(pos_min_max_sep + 1);

			String str_min_2 = UI_Global.trimStart(str_min, '(');
			String str_max_2 = UI_Global.trimStart(str_max, '(');

			str_min_2 = UI_Global.trimEnd(str_min_2, ')');
			str_max_2 = UI_Global.trimEnd(str_max_2, ')');

			String str_min_note = str_min_2;
			int pos_note_sep = str_min_note.indexOf(SEP_NOTE, 0);
			if (pos_note_sep == -1)
				return false;
			String str_min_note_1 = str_min_note.substring(0, pos_note_sep);
			String str_min_note_2 = str_min_note.substring(pos_note_sep + 1);
			pos_note_sep = str_min_note_2.indexOf(SEP_NOTE, 0);
			if (pos_note_sep == -1)
				return false;
			String str_min_note_3 = str_min_note_2.substring(0, pos_note_sep);
			String str_min_note_4 = str_min_note_2.substring(pos_note_sep + 1);

			estimate_min = UI_Global.TryParseStringToInt(str_min_note_1);
			expire_day = UI_Global.TryParseStringToInt(str_min_note_3);
			expire_hour = UI_Global.TryParseStringToInt(str_min_note_4);

			String str_max_note = str_max_2;
			pos_note_sep = str_max_note.indexOf(SEP_NOTE, 0);
			if (pos_note_sep == -1)
				return false;
			String str_max_note_1 = str_max_note.substring(0, pos_note_sep);
			String str_max_note_2 = str_max_note.substring(pos_note_sep + 1);
			pos_note_sep = str_max_note_2.indexOf(SEP_NOTE, 0);
			if (pos_note_sep == -1)
				return false;
			String str_max_note_3 = str_max_note_2.substring(0, pos_note_sep);
			String str_max_note_4 = str_max_note_2.substring(pos_note_sep + 1);

			estimate_max = UI_Global.TryParseStringToInt(str_max_note_1);
			estimate_expire_hour = UI_Global.TryParseStringToInt(str_max_note_3);
			go_out_fit = UI_Global.TryParseStringToInt(str_max_note_4);
		} else {
			String str_min_max = UI_Global.trimStart(str_flag_minmax, '(');
			str_min_max = UI_Global.trimEnd(str_min_max, ')');

			String s_min_max_note = str_min_max;
			int pos_note_sep = s_min_max_note.indexOf(SEP_NOTE, 0);
			if (pos_note_sep == -1)
				return false;
			String str_min_note_1 = s_min_max_note.substring(0, pos_note_sep);
			String str_min_note_2 = s_min_max_note.substring(pos_note_sep + 1);
			pos_note_sep = str_min_note_2.indexOf(SEP_NOTE, 0);
			if (pos_note_sep == -1)
				return false;
			String str_min_note_3 = str_min_note_2.substring(0, pos_note_sep);
			String str_min_note_4 = str_min_note_2.substring(pos_note_sep + 1);

			estimate_min = estimate_max = UI_Global.TryParseStringToInt(str_min_note_1);
			expire_day = estimate_expire_hour = UI_Global.TryParseStringToInt(str_min_note_3);
			expire_hour = go_out_fit = UI_Global.TryParseStringToInt(str_min_note_4);
		}

		// Four fields must be non-zero, while expire_hour and go_out_fit may be 0. All seven lists
		// are appended together so they stay aligned.
		if (estimate_min == 0 || estimate_max == 0 || expire_day == 0 || estimate_expire_hour == 0)
			return false;
		arr_flag.add(flag);
		arr_estimate_min.add(estimate_min);
		arr_expire_day.add(expire_day);
		arr_expire_hour.add(expire_hour);
		arr_estimate_max.add(estimate_max);
		arr_estimate_expire_hour.add(estimate_expire_hour);
		arr_go_out_fit.add(go_out_fit);

		return true;
	}

	/**
	 * Rows are {id3, n_code, unused here, result}. The first row matching both id3 and n_code
	 * returns column 3. The scan stops at a row whose first value is 0, so every table must end
	 * with such a row. No match gives -1.
	 */
	public static int MatchOyaKoumoku_oya_ncode(int[][] changed, int id3, int parent_n_code) {
		for (int i = 0; changed[i][0] != 0; ++i) {
			if ((id3 == changed[i][0]) && (parent_n_code == changed[i][1])) {
				return changed[i][3];
			}
		}

		return -1;
	}
	/**
	 * The date cached by GetKensaOyaCode_ncode. All three stay 0 until its first call.
	 */
	private static int g_year_temp1, g_month_temp1, g_day_temp1;
	/**
	 * Reads the current date once, on the first call, and keeps it for the rest of the process.
	 * Time.month counts from 0, hence the +1. Calling Impl_GetKensaOyaCode_ncode directly before
	 * this leaves the year at 0, so every date-gated table is skipped.
	 */
	public static int GetKensaOyaCode_ncode(int id3, int n_code) {
		if (g_year_temp1 == 0 && g_month_temp1 == 0 && g_day_temp1 == 0) {
			Time time = new Time();
			time.setToNow();
			
			g_year_temp1 = time.year;
			g_month_temp1 = time.month + 1; // 1, 2, ..., 12
			g_day_temp1 = time.monthDay; // 1, 2, ..., 31
		}

		return Impl_GetKensaOyaCode_ncode(id3, n_code);
	}

	/**
	 * Looks up a kensa oya code for a test item. The date-gated tables are tried newest first,
	 * each only when the cached year/month reaches its threshold, and the first match wins. If no
	 * table matches, fixed n_code ranges are tried, and failing those the n_code is rounded down
	 * to a multiple of 200.
	 */
	public static int Impl_GetKensaOyaCode_ncode(int id3, int n_code) {
		// 2404改定対応
		// @formatter:off
		final int H2404_OYA_CHANGED[][] = { { 171, 10698, 71, 5000, }, // E3
				{ 171, 5320, 71, 5400, }, // E3
				{ 171, 1239, 71, 1800, }, // E3
				{ 171, 1279, 71, 1800, }, // E3
				{ 171, 10427, 71, 4600, }, // E3
				{ 171, 10617, 71, 4000, }, // E3
				{ 171, 10618, 71, 4000, }, // E3
				{ 171, 10619, 71, 2600, }, // E3
				{ 171, 10623, 71, 2800, }, // E3
				{ 173, 2809, 73, 3800, }, // E3

				{ 171, 10802, 71, 7800, }, // D2
				{ 171, 1889, 71, 11001, }, // D2
				{ 171, 1890, 71, 11001, }, // D2
				{ 171, 1891, 71, 11001, }, // D2
				{ 171, 1892, 71, 11001, }, // D2
				{ 171, 1893, 71, 11001, }, // D2
				{ 171, 1894, 71, 11001, }, // D2
				{ 171, 1895, 71, 11001, }, // D2
				{ 171, 1896, 71, 11001, }, // D2
				{ 171, 3829, 71, 3400, }, // D2
				{ 171, 3830, 71, 3400, }, // D2
				{ 171, 10732, 71, 3000, }, // D2
				{ 171, 10733, 71, 3000, }, // D2
				{ 171, 1897, 71, 11001, }, // D2
				{ 171, 1898, 71, 11001, }, // D2
				{ 171, 10811, 71, 2000, }, // D2
				{ 171, 10743, 71, 3200, }, // D2
				{ 171, 10749, 71, 9000, }, // D2
				{ 171, 10750, 71, 9000, }, // D2
				{ 171, 10300, 71, 2800, }, // D2
				{ 171, 14030, 71, 2800, }, // D2
				{ 171, 10497, 71, 1000, }, // D2

				{ 0, 0, 0, 0, } // terminator
				};
		// @formatter:on

		// @formatter:off
		final int H2204_OYA_CHANGED[][] = { { 171, 10622, 71, 5600 }, // E
				{ 171, 10298, 71, 2400 }, // E
				{ 171, 1874, 71, 11000 }, // E
				{ 171, 1880, 71, 11000 }, // E
				{ 171, 1881, 71, 11000 }, // E

				{ 173, 24001, 73, 8800 }, // E
				{ 173, 24002, 73, 8800 }, // E

				{ 0, 0, 0, 0 } };
		// @formatter:on

		// @formatter:off
		final int H2004_OYA_CHANGED[][] = { { 171, 2260, 71, 2400 }, // D
				{ 171, 2266, 71, 2400 }, // D
				{ 171, 2268, 71, 2400 }, // D
				{ 171, 2269, 71, 2400 }, // D
				{ 171, 2270, 71, 2400 }, // D
				{ 171, 2273, 71, 2400 }, // D
				{ 171, 2605, 71, 2800 }, // D
				{ 171, 2613, 71, 2800 }, // D
				{ 171, 2617, 71, 2800 }, // D
				{ 171, 2618, 71, 2800 }, // D
				{ 171, 3039, 71, 3200 }, // D
				{ 171, 10203, 71, 2800 }, // D
				{ 171, 10256, 71, 2800 }, // D
				{ 171, 10259, 71, 2800 }, // D
				{ 171, 10269, 71, 2800 }, // D
				{ 171, 10620, 71, 3200 }, // D
				{ 171, 10670, 71, 9000 }, // D
				{ 171, 10672, 71, 9000 }, // B
				{ 171, 10675, 71, 9000 }, // B
				{ 171, 10676, 71, 9000 }, // B
				{ 171, 10679, 71, 9000 }, // B
				{ 171, 6222, 71, 9000 }, // B
				{ 171, 5084, 71, 9000 }, // B
				{ 171, 9637, 71, 2800 }, // B
				{ 171, 9638, 71, 2800 }, // B
				{ 171, 9639, 71, 2800 }, // B
				{ 171, 9640, 71, 2800 }, // B
				{ 171, 9641, 71, 2800 }, // B
				{ 171, 9642, 71, 2800 }, // B
				{ 171, 9643, 71, 2800 }, // B
				{ 171, 9644, 71, 2800 }, // B
				{ 171, 9645, 71, 2800 }, // B
				{ 171, 9646, 71, 2800 }, // B
				{ 171, 9647, 71, 2800 }, // B
				{ 171, 9648, 71, 2800 }, // B
				{ 171, 9649, 71, 2800 }, // B
				{ 171, 9650, 71, 2800 }, // B
				{ 171, 9651, 71, 2800 }, // B
				{ 171, 9652, 71, 2800 }, // B
				{ 171, 9653, 71, 2800 }, // B
				{ 171, 9654, 71, 2800 }, // B
				{ 171, 9655, 71, 2800 }, // B
				{ 171, 9656, 71, 2800 }, // B
				{ 171, 9657, 71, 2800 }, // B
				{ 171, 9658, 71, 2800 }, // B
				{ 171, 9659, 71, 2800 }, // B
				{ 171, 9660, 71, 2800 }, // B
				{ 171, 9661, 71, 2800 }, // B
				{ 171, 9662, 71, 2800 }, // B
				{ 171, 9663, 71, 2800 }, // B
				{ 171, 9664, 71, 2800 }, // B
				{ 171, 9665, 71, 2800 }, // B
				{ 171, 9666, 71, 2800 }, // B
				{ 171, 9670, 71, 2800 }, // B
				{ 171, 9671, 71, 2800 }, // B
				{ 171, 9672, 71, 2800 }, // B
				{ 171, 9673, 71, 2800 }, // B
				{ 171, 9674, 71, 2800 }, // B
				{ 171, 9675, 71, 2800 }, // B
				{ 171, 9676, 71, 2800 }, // B
				{ 171, 9677, 71, 2800 }, // B
				{ 171, 9879, 71, 4400 }, // A
				{ 171, 9824, 71, 4400 }, // A
				{ 171, 9821, 71, 4400 }, // A
				{ 171, 9822, 71, 4400 }, // A
				{ 171, 9823, 71, 4400 }, // A

				{ 0, 0, 0, 0 } };
		// @formatter:on

		//// 1804 Changed
		// @formatter:off
		final int H1804_OYA_CHANGED[][] = { { 171, 5817, 71, 2000 },                       // D1
				{ 171, 5846, 71, 2000 },                       // D1
				{ 171, 2770, 71, 2400 },                       // D1
				{ 171, 5460, 71, 2400 },                       // D1

				{ 171, 5437, 71, 2600 },                       // D1
				{ 171, 5467, 71, 2600 },                       // D1
				{ 171, 5468, 71, 2600 },                       // D1
				{ 171, 5469, 71, 2600 },                       // D1
				{ 171, 5470, 71, 2600 },                       // D1
				{ 171, 5471, 71, 2600 },                       // D1
				{ 171, 5472, 71, 2600 },                       // D1

				{ 171, 1291, 71, 3200 },                       // D1
				{ 171, 1292, 71, 3200 },                       // D1
				{ 171, 2763, 71, 3200 },                       // D1
				{ 171, 2764, 71, 3200 },                       // D1
				{ 171, 2766, 71, 3200 },                       // D1

				{ 171, 2775, 71, 3200 },                       // D1
				{ 171, 2776, 71, 3200 },                       // D1
				{ 171, 2779, 71, 3200 },                       // D1

				{ 171, 10265, 71, 3200 },                       // D1
				{ 171, 10266, 71, 3200 },                       // D1

				{ 171, 3049, 71, 3200 },                       // D1
				{ 171, 3052, 71, 3200 },                       // D1

				{ 171, 2768, 71, 3400 },                       // D1
				{ 171, 1619, 71, 4600 },                       // D1
				{ 171, 1620, 71, 4600 },                       // D1
				{ 171, 1621, 71, 4600 },                       // D1
				{ 171, 2746, 71, 4600 },                       // D1

				{ 171, 5506, 71, 4600 },                       // D1
				{ 171, 5507, 71, 4600 },                       // D1
				{ 171, 5508, 71, 4600 },                       // D1
				{ 171, 5509, 71, 4600 },                       // D1
				{ 171, 5510, 71, 4600 },                       // D1
				{ 171, 5511, 71, 4600 },                       // D1
				{ 171, 5513, 71, 4600 },                       // D1

				{ 171, 5540, 71, 4600 },                       // D1
				{ 171, 5541, 71, 4600 },                       // D1
				{ 171, 6217, 71, 4600 },                       // D1

				{ 171, 2056, 71, 5200 },                       // D1
				{ 171, 4485, 71, 5200 },                       // D1
				{ 171, 5453, 71, 5200 },                       // D1
				{ 171, 5455, 71, 5200 },                       // D1
				{ 171, 5465, 71, 5200 },                       // D1

				{ 171, 5514, 71, 5200 },                       // D1
				{ 171, 5526, 71, 5200 },                       // D1

				{ 171, 1269, 71, 5400 },                       // D1
				{ 171, 2601, 71, 5400 },                       // D1
				{ 171, 2603, 71, 5400 },                       // D1

				{ 171, 2612, 71, 5400 },                       // D1
				{ 171, 2703, 71, 5400 },                       // D1

				{ 171, 2720, 71, 5400 },                       // D1
				{ 171, 2783, 71, 5400 },                       // D1
				{ 171, 2928, 71, 5400 },                       // D1

				{ 171, 2928, 71, 5400 },                       // D1
				{ 171, 10214, 71, 5400 },                       // D1

				{ 171, 5850, 71, 5600 },                       // D1
				{ 171, 5022, 71, 9000 },                       // D1
				{ 171, 5029, 71, 9000 },                       // D1
				{ 171, 5031, 71, 9000 },                       // D1
				{ 171, 5047, 71, 9000 },                       // D1
				{ 171, 5077, 71, 9000 },                       // D1
				{ 171, 9007, 71, 9000 },                       // D1
				{ 171, 9046, 71, 9000 },                       // D1

				{ 171, 4525, 71, 10800 },       // B
				{ 171, 5512, 71, 10800 },       // B
				{ 171, 6218, 71, 10800 },       // B
				{ 171, 6223, 71, 10800 },       // B
				{ 171, 6224, 71, 10800 },       // B
				{ 171, 6225, 71, 10800 },       // B

				{ 173, 14208, 73, 14400 },       // B
				{ 173, 27804, 73, 14400 },       // B
				{ 173, 27805, 73, 14400 },       // B

				{ 171, 10621, 71, 5600 },       // B
				{ 171, 10670, 71, 9000 },       // B
				{ 171, 10672, 71, 9000 },       // B
				{ 171, 10675, 71, 9000 },       // B
				{ 171, 10676, 71, 9000 },       // B
				{ 171, 10679, 71, 9000 },       // B
				{ 171, 6222, 71, 9000 },       // B
				{ 171, 5084, 71, 9000 },       // B

				{ 0, 0, 0, 0 } };
		// @formatter:on

		if ((g_year_temp1 >= 2013) || ((g_year_temp1 == 2012) && (g_month_temp1 >= 4))) {
			// This is the newest table and is tried first, so an n_code present here overrides any
			// value for it in the older tables.
			final int[][] changed_array = H2404_OYA_CHANGED;
			int res = MatchOyaKoumoku_oya_ncode(changed_array, id3, n_code);
			if (res >= 0)
				return res;
		}

		// Each later table is tried only when the newer ones missed. An n_code listed in several
		// tables, such as 10670, takes its value from the first table whose date threshold is met.
		if ((g_year_temp1 >= 2011) || ((g_year_temp1 == 2010) && (g_month_temp1 >= 4))) {
			final int[][] changed_array = H2204_OYA_CHANGED;
			int res = MatchOyaKoumoku_oya_ncode(changed_array, id3, n_code);
			if (res >= 0)
				return res;
		}

		{
			final int[][] changed_array = H2004_OYA_CHANGED;
			if ((g_year_temp1 >= 2009) || ((g_year_temp1 == 2008) && (g_month_temp1 >= 4))) {
				int res = MatchOyaKoumoku_oya_ncode(changed_array, id3, n_code);
				if (res >= 0)
					return res;
			}
		}

		{
			final int[][] changed_array = H1804_OYA_CHANGED;

			if ((g_year_temp1 >= 2007) || ((g_year_temp1 == 2006) && (g_month_temp1 >= 4))) {
				int res = MatchOyaKoumoku_oya_ncode(changed_array, id3, n_code);
				if (res >= 0)
					return res;
			}
		}

		// The default when no range below matches. For example, 5321 / 200 = 26 in integer
		// division, and 26 * 200 gives 5200.
		int val_changed = (n_code / 200) * 200;

		// The ranges are tested in order and the first hit returns, so a range listed later cannot
		// override an earlier one that covers the same n_code. For example, id3 171 with n_code
		// 10050 gives 5600.
		if (((id3 == 171) && (10000 <= n_code) && (n_code < 10200))) // 尿（定性、沈渣）
			return 5600;
		else if (((id3 == 171) && (9800 <= n_code) && (n_code < 10000))) // 微生物材料採取
			return 4600;
		else if (((id3 == 171) && (10200 <= n_code) && (n_code < 10400))
				|| ((id3 == 171) && (9600 <= n_code) && (n_code < 9800))) // 出血検査項目及び黄疸
																					// 有形成分項目及び梅毒項目など
			return 2600;
		else if (((id3 == 171) && (10400 <= n_code) && (n_code < 10600)) || ((id3 == 171) && (10438 == n_code))) // 血液化学
			return 2800;
		else if (((id3 == 171) && (10600 <= n_code) && (n_code < 10800))) // 免疫学的／物質相互作用を用いる検査
			return 4400;
		else if (((id3 == 171) && (5548 == n_code))) // コレステロール
			return 2600;
		else if (((id3 == 173) && (9804 == n_code))) // 環境因子別
			return 24200;
		else if (((id3 == 171) && (1293 == n_code))) {																		// ＤＮＡプローブ定性
			return 2800;
		}else if (((id3 == 171) && (1280 <= n_code && n_code <= 1288))) {   // コレステロール2
			return 2600; 
		}else if (((id3 == 171) && (10620 == n_code))) {																		// ＤＮＡプローブ定性
			return 3000;
		}else if (((id3 == 171) && (11200 <= n_code && n_code < 11400))) {                                  // コレステロール2
			return 2000;
		}else if (((id3 == 171) && (11400 <= n_code && n_code < 11600))) {                                  // 免疫関連検査 ＤＮＡプローブ
			return 3200;
		}else if (((id3 == 171) && (11600 <= n_code && n_code < 11800))) {                                  // 特殊物質核酸増幅検査
			return 5200;
		}else if (((id3 == 171) && (11800 <= n_code && n_code < 12000))) {                                  // 検体採取及び抗酸菌関連
			return 5600;
		}else if (((id3 == 171) && (12000 <= n_code && n_code < 12200))) {																   // 塗抹、培養、病原鑑定及び薬剤感受性検査
			return 2600;
		}else if (((id3 == 171) && (12200 <= n_code && n_code < 12400))) {
			return 3200;
		}else if (((id3 == 171) && (12400 <= n_code && n_code < 12600))) {
			return 4400;
		}

		return val_changed;
	}
	/**
	 * True for medicine types 1, 2 and 5 (id3 150, 151, 153) and for test-result child id3
	 * 171..173. Every other id3 gives false, and n_code does not affect the result.
	 */
	public static boolean Should_auto_add_oya_shohou_item_before_adding_this_shohou_item(int id3, int n_code) {
		if (Should_auto_add_oya_dispensing_free_item(id3, n_code)) {
			return true;
		}
		if (IsTestResult_child(id3)) {
			return true;
		}

		return false;
	}
	/**
	 * Only the id3 is checked, and n_code is ignored.
	 */
	public static boolean Should_auto_add_oya_dispensing_free_item(int id3, int n_code) {
		boolean b_medicine_type1 = IsMedicine_type1(id3);
		boolean b_for_medicine_type1 = b_medicine_type1;
		boolean b_medicine_type2 = IsMedicine_type2(id3);
		boolean b_for_medicine_type2 = b_medicine_type2;
		boolean b_medicine_type5 = IsMedicine_type5(id3);

		return b_for_medicine_type1 || b_for_medicine_type2 || b_medicine_type5;
	}
	/**
	 * Subtracts 100, so 171 gives 71 and 173 gives 73, as in column 2 of the kensa tables. n_code
	 * is ignored.
	 */
	public static int GetKensaOyaCode_id3(int id3, int n_code) {
		return id3 - 100;
	}
	public static boolean IsDiagnosis_oya(int id3) {
		return (DIAGNOSIS_OYA_MIN <= id3) && (id3 <= DIAGNOSIS_OYA_MAX);
	}
	/**
	 * True only for the four dispensing id3 codes that Get_oya_id3_of_med can return.
	 */
	public static boolean IsDispensingFee(int id3) {
		return ((id3 == ID3_OUT_OF_HOSPITAL_DISPENSING) || (id3 == ID3_IN_HOSPITAL_DISPENSING_TYPE1_MEDICINE)
				|| (id3 == ID3_IN_HOSPITAL_DISPENSING_TYPE2_MEDICINE)
				|| (id3 == ID3_IN_HOSPITAL_DISPENSING_TYPE3_MEDICINE));
	}
	public static boolean IsImage_oya(int id3) {
		return (IMAGE_OYA_MIN <= id3) && (id3 <= IMAGE_OYA_MAX);
	}
	public static boolean IsInjectionFee(int id3) {
		return (id3 == ID3_IN_HOSPITAL_INJECTION_FEE_TYPE1) || (id3 == ID3_IN_HOSPITAL_INJECTION_FEE_TYPE2)
				|| (id3 == ID3_IN_HOSPITAL_INJECTION_FEE_TYPE3);
	}
	public static boolean IsInjection_oya(int id3) {
		return (INJECTION_OYA_MIN <= id3) && (id3 <= INJECTION_OYA_MAX);
	}
	public static boolean IsMedicine(int id3) {
		return (MEDICINE_MIN <= id3) && (id3 <= MEDICINE_MAX);
	}
	public static boolean IsMedicine_type1(int id3) {
		return (id3 == ID3_MEDICINE_TYPE1);
	}
	public static boolean IsMedicine_type2(int id3) {
		return (id3 == ID3_MEDICINE_TYPE2);
	}
	public static boolean IsMedicine_type5(int id3) {
		return (id3 == ID3_MEDICINE_TYPE5);
	}
	public static boolean IsNomikata(int id3) {
		return (ID3_NOMIKATA == id3);
	}
	public static boolean IsSeparator(int id3) {
		return (id3 == ID3_SEPARATOR);
	}
	/**
	 * Hides only sequences 1..49, so 0, negative values and anything 50 or above are shown.
	 */
	public static boolean IsShowInSearchResult(int seq) {
		return !((SEQ_NOT_DISPLAY_MIN <= seq) && (seq <= SEQ_NOT_DISPLAY_MAX));
	}
	public static boolean IsTestResult_child(int id3) {
		return (TEST_RESULT_CHILD_MIN <= id3) && (id3 <= TEST_RESULT_CHILD_MAX);
	}
	public static boolean IsTestResult_oya(int id3) {
		return (TEST_RESULT_OYA_MIN <= id3) && (id3 <= TEST_RESULT_OYA_MAX);
	}
	public static boolean IsTreatment_oya(int id3) {
		return (TREATMENT_OYA_MIN <= id3) && (id3 <= TREATMENT_OYA_MAX);
	}
	/**
	 * The four comment/sidou checks below each require an exact id3 and sq pair. Is_comment and
	 * Is_sidou combine them.
	 */
	public static boolean Is_comment_child(int id3, int sq) {
		return (id3 == ID3_COMMENT_CHILD) && (sq == SEQ_COMMENT);
	}
	public static boolean Is_comment_oya(int id3, int sq) {
		return (id3 == ID3_COMMENT_OYA) && (sq == SEQ_COMMENT);
	}
	/**
	 * There is no lower bound, so 0 and negative id3 values also count as oya.
	 */
	public static boolean Is_oya_id3(int id3) {
		return (id3 <= MAX_OYA_ID3);
	}
	public static boolean Is_sidou_child(int id3, int sq) {
		return (id3 == ID3_SIDOU_CHILD) && (sq == SEQ_SIDOU);
	}
	public static boolean Is_sidou_oya(int id3, int sq) {
		return (id3 == ID3_SIDOU_OYA) && (sq == SEQ_SIDOU);
	}
	/////////////////////////

}
