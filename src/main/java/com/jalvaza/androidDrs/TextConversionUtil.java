package com.jalvaza.androidDrs;

/**
 * Character-width conversion for names shown and stored from the search lists.
 */
public class TextConversionUtil
{
	/**
	 * Full-width ASCII forms (U+FF01 to U+FF5E) become the ASCII characters they stand for, and
	 * the ideographic space (U+3000) becomes a normal space. Everything else, kana and kanji
	 * included, is kept. Example: "ロキソニン錠６０ｍｇ" gives "ロキソニン錠60mg". A null string
	 * gives null.
	 */
	public static String FullWidthToHalfWidth(String str)
	{
		if(str == null)
			return null;
		
		StringBuilder sb = new StringBuilder(str.length());
		int len = str.length();
		for(int i = 0; i < len; i++)
		{
			char c = str.charAt(i);
			
			if(c >= '\uFF01' && c <= '\uFF5E')
				c = (char)(c - 0xFEE0);	// U+FF01 - 0xFEE0 = '!'
			else if(c == '\u3000')
				c = ' ';
			
			sb.append(c);
		}
		
		return sb.toString();
	}
}
