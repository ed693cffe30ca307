/*
 * Holds one inspection item's identity, a visit date packed into an int, and a list of timed
 * results for that item. SetKensaItem fills the item fields, AddKensaKekka appends results in call
 * order, and SortByTime reorders them by clock time. The date getters decode m_cvisit again on
 * each call.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;

public class TempKensaItemData 
{
	public void SetCvisit(int xcvisit) { m_cvisit = xcvisit; }
	public int  GetCvisit() { return m_cvisit; }
	public boolean GetDate(TempCombo.TempCombo_ymd xpymd)
	{
		if(xpymd == null) return false;
		// Bits 8 and up count months from January 1985: the quotient by 12 is the year offset and
		// the remainder is the month index. For example, m_cvisit 0x1C50 gives 28, which is year
		// 1987 and month 5, and the low byte 0x50 shifted right by 3 gives day 10.
		int xwy = (m_cvisit >> 8)/12;
		int mon = (m_cvisit >> 8)%12;//0~11
		int day = (m_cvisit & 0x00ff) >> 3;
		xpymd.Set_ymd(1900 + 85 +xwy, mon+1, day);
		return true;
	}
	public int GetYear()
	{
		int xwy = (m_cvisit >> 8)/12;
		return 1900 + 85 +xwy;
	}
	public int GetMonth()
	{
		int mon = (m_cvisit >> 8)%12;//0~11
		return  mon+1;
	}
	public int GetDay()
	{
		return  ((m_cvisit & 0x00ff) >> 3);
	}
	//---------------------------------------------------------------------------
	public void SetKensaItem(int xid, int xnc, int xsq, String xname)
	{
		m_item.m_id = xid;
		m_item.m_nc = xnc;
		m_item.m_sq = xsq;
		m_item.m_name = xname;
	}
	public void AddKensaKekka(int xhh, int xmi, String xresult)
	{
		TempKensaKekka xkekka = new TempKensaKekka();
		xkekka.Set_info(xhh, xmi, xresult);
		m_pListKensaKekka.add(xkekka);
	}
	public TempKensaItem GetKensaItem() { return m_item; }
	public int Get_id() { return m_item.m_id; }
	public int Get_nc() { return m_item.m_nc; }
	public int Get_sq() { return m_item.m_sq; }
	public String Get_name() { return m_item.m_name; }
	/**
	 * Returns the live list, so any change a caller makes to it also changes this object.
	 */
	public ArrayList<TempKensaKekka> GetListKensaKekka() { return this.m_pListKensaKekka; }
	public void SortByTime()
	{
		if(m_pListKensaKekka == null)  return;
		int j, x, count;
		TempKensaKekka temp, xa;
		
		count = m_pListKensaKekka.size();
		if(count == 0) return;
		// Bubble sort on hour*60+min in ascending order. The strict less-than never swaps equal
		// times, so results at the same minute keep their insertion order.
		for (x = 0; x < count; x++)
		{
			for (j = 1; j < (count - x); j++)
			{
				temp = m_pListKensaKekka.get(j);
				xa = m_pListKensaKekka.get(j-1);
				if((temp.Get_hour()*60+temp.Get_min()) < (xa.Get_hour()*60+xa.Get_min()))
				{
					m_pListKensaKekka.set(j, xa);
					m_pListKensaKekka.set(j-1, temp);
				}
			}
		}
	}
	public boolean HaveKensaKekkaData()
	{
		if(m_pListKensaKekka == null) return false;
		return (m_pListKensaKekka.size() > 0);
	}
	public TempKensaItemData()
	{
		m_item = new TempKensaItem();
		m_pListKensaKekka = new ArrayList<TempKensaKekka>();
		m_cvisit = 0;
	}
	private TempKensaItem m_item;
	private ArrayList<TempKensaKekka> m_pListKensaKekka;
	private int m_cvisit;
}
