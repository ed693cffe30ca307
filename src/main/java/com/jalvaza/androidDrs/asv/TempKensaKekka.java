/*
 * Stores one timed result as an hour, a minute and a text value. Its static helpers test whether
 * such text looks numeric, convert it to a double, and find the largest or smallest value in a
 * list of doubles.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;

public class TempKensaKekka {

	public void Set_info(int xhh, int xmi, String xresult)
	{
		m_hour = xhh;
		m_min = xmi;
		m_result = xresult;
	}
	public int Get_hour()
	{
		return m_hour;
	}
	public int Get_min()
	{
		return m_min;
	}
	public String Get_result()
	{
		return this.m_result;
	}
	public boolean IsNumber()
	{
		return IsNumber(m_result);
	}
	public static boolean IsNumber(String xresult)
	{
		String st = xresult.trim();
		if(st.equals("")) return false;
		if(st.length() == 1)
		{
			if(st.compareTo(".") == 0 || st.compareTo("+") == 0 || st.compareTo("-") == 0)
				return false;
		}
		// The loop checks the untrimmed string, so surrounding spaces make the result false even
		// though the trimmed check passed. A sign is allowed only as the first character, and a
		// second dot fails: "-1.5" passes, but "1.2.3" and "+" do not.
		int count = xresult.length();
		boolean blDot = false;
		for(int x=0; x<count; x++)
		{
			boolean blRet = false;
			if(x == 0)
			{
				if(xresult.charAt(x) == '.') blDot = true;
				blRet = xresult.charAt(x) == '-' || xresult.charAt(x) == '+' || xresult.charAt(x) == '.' ||
						(xresult.charAt(x) >= 0x30 && xresult.charAt(x) <= 0x39);
				if(!blRet) return false;
			}
			else
			{
				if(xresult.charAt(x) == '.')
				{
					if(blDot) return false;
					else blDot = true;
				}
				blRet = xresult.charAt(x) == '.' || (xresult.charAt(x) >= 0x30 && xresult.charAt(x) <= 0x39);
				if(!blRet) return false;
			}
		}
		return true;
	}
	public double GetResultInNumber()
	{
		return GetStringInNumber(m_result);
	}
	public static double GetStringInNumber(String xresult)
	{
		return UI_Global.TryParseStringToDouble(xresult);
	}
	public static double GetMax(ArrayList<Double> xlist, double xdef)
	{
		// A null or empty list returns xdef; otherwise the first element seeds the running
		// maximum, so [3.0, 7.5, 1.0] gives 7.5.
		Double xmax = 0.0;
		if(xlist == null) return xdef;
		int count = xlist.size();
		if(count == 0) return xdef;
		for (int x = 0; x< count; x++)
		{
			Double xx = xlist.get(x);
			if(x == 0) xmax = xx;
			else
				xmax = Math.max(xmax, xx);
		}
		return xmax;
	}
	public static double GetMin(ArrayList<Double> xlist, double xdef)
	{
		// Works like GetMax but uses Math.min, so [3.0, 7.5, 1.0] gives 1.0.
		Double xmin = 0.0;
		if(xlist == null) return xdef;
		int count = xlist.size();
		if(count == 0) return xdef;
		for (int x = 0; x< count; x++)
		{
			Double xx = xlist.get(x);
			if(x == 0) xmin = xx;
			else
				xmin = Math.min(xmin, xx);
		}
		return xmin;
	}
	private int m_hour;
	private int m_min;
	private String m_result;
}
