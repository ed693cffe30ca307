/*
 * Turns the global flag g_n_xml_encoding into an encoding name in three spellings:
 * "S-JIS"/"UTF-8", "SJIS"/"UTF-8" and "shift_jis"/"utf-8". Each name is logged under the tag
 * "test" before it is returned.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.DrsLog;

public class EncodingHelper {
	public static class EncodingHelper_01 {
		private static int N_ENCODING_SJIS = 1;
		private static int VALUE_ENCODING_SJIS = 932;

		private static int N_ENCODING_UTF8 = 2;
		private static int VALUE_ENCODING_UTF8 = 65001;

		/**
		 * A mutable global that defaults to the UTF-8 flag (2). A value other than 1 or 2 makes
		 * both predicates false, so every getter returns its Shift-JIS spelling.
		 */
		public static int g_n_xml_encoding = N_ENCODING_UTF8;

		public static boolean Is_xml_encoding_sjis(){
			boolean b_result = ( g_n_xml_encoding == N_ENCODING_SJIS );
			return b_result;
		}
		public static boolean Is_xml_encoding_utf8(){
			boolean b_result = ( g_n_xml_encoding == N_ENCODING_UTF8 );
			return b_result;
		}

		public static String Get_xml_encode_string_01(){
			boolean b_xml_encode_is_sjis = Is_xml_encoding_sjis(); 
			boolean b_xml_encode_is_utf8 = Is_xml_encoding_utf8();

			// Shift-JIS unless the encoding is UTF-8
			String result_string = "S-JIS";

			if( b_xml_encode_is_sjis ){
				result_string = "S-JIS";
			} else {
				if( b_xml_encode_is_utf8 ){
					result_string = "UTF-8";
				}
			}

			DrsLog.i("test", "test4001    " + result_string);
			return result_string;
		}

		public static String Get_xml_encode_string_02() {
			boolean b_xml_encode_is_sjis = Is_xml_encoding_sjis();
			boolean b_xml_encode_is_utf8 = Is_xml_encoding_utf8();

			// The Shift-JIS spelling is the starting value, so it is also the result when neither
			// flag matches.
			String result_string = "SJIS";

			if (b_xml_encode_is_sjis) {
				result_string = "SJIS";
			} else {
				if (b_xml_encode_is_utf8) {
					result_string = "UTF-8";
				}
			}

			DrsLog.i("test",
					"test4002    " + result_string);
			return result_string;
		}

		public static String Get_xml_encode_string_03() {
			boolean b_xml_encode_is_sjis = Is_xml_encoding_sjis();
			boolean b_xml_encode_is_utf8 = Is_xml_encoding_utf8();

			// Lowercase spellings, with the same fallback to the Shift-JIS name.
			String result_string = "shift_jis";

			if (b_xml_encode_is_sjis) {
				result_string = "shift_jis";
			} else {
				if (b_xml_encode_is_utf8) {
					result_string = "utf-8";
				}
			}

			DrsLog.i("test",
					"test4003    " + result_string);
			return result_string;
		}

	}
}
