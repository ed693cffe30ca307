/*
 * Plain holder of a three-part key (id, nc, sq) and a name, all in public fields with no behavior.
 */
package com.jalvaza.androidDrs.asv;

public class TempKensaItem
{
	public int m_id;
	public int m_nc;
	public int m_sq;
	
	public String m_name;
}
