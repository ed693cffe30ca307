/*
 * Holds a contact type and its detail text; the no-argument constructor sets both to empty
 * strings.
 */
package com.jalvaza.androidDrs;

public class ContactMemo
{
	private String m_str_detail;
	private String m_str_type;

	public ContactMemo( String type, String detail )
	{
		m_str_type   = type;
		m_str_detail = detail;
	}

	public ContactMemo()
	{
		this( "", "" );
	}

	public String GetContactType() { return m_str_type; }

	public String GetContactDetail() { return m_str_detail; }
}
