/*
 * SAX handler that turns a master-data XML into objects. Each KUS element inside KUS_MASTER
 * becomes a ShohouDialog.Kusuri appended to the list given to the constructor, and each NOMIKATA
 * inside NOMIKATA_MASTER becomes a ShohouInfo.Nomikata appended to m_nomikata_list. startElement
 * and endElement set and clear boolean flags that record where the parser is, and characters
 * stores text into the current field chosen by those flags. Each record's closing tag builds and
 * stores the object, and its opening tag clears the field buffers.
 */
package com.jalvaza.androidDrs;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlMasterSectionHandler extends DefaultHandler
{
	// parse action flg
	private boolean in_KUS_MASTER	= false;
	/**
	 * True between a KUS start tag and end tag; the child flags below are only set while it is
	 * true.
	 */
	private boolean in_KUS = false;
	private boolean in_KUS_ID = false;
	private boolean in_KUS_NC = false;
	private boolean in_KUS_NM = false;
	private boolean in_KUS_TI = false;
	/**
	 * Set while inside a TN element; its text fills m_curr_kusuri_sq.
	 */
	private boolean in_KUS_SQ = false;

	private boolean in_NOMIKATA_MASTER = false;
	private boolean in_NOMIKATA = false;
	private boolean in_NO_ID = false;
	private boolean in_NO_NAME = false;


	/**
	 * Output list owned by the caller; entries are appended in document order, and nothing is
	 * added when it is null.
	 */
	List<ShohouDialog.Kusuri>		m_kusuri_list;		// 薬剤一覧
	String	m_curr_kusuri_id;
	String	m_curr_kusuri_nc;
	String	m_curr_kusuri_nm;
	String	m_curr_kusuri_ym;
	String	m_curr_kusuri_ti;
	String	m_curr_kusuri_sq;

	/**
	 * Nomikata records are only added when this list is non-null.
	 */
	List<ShohouInfo.Nomikata>		m_nomikata_list;		// 服用方法一覧
	String	m_curr_nomikata_id;
	String	m_curr_nomikata_name;



	public XmlMasterSectionHandler (List<ShohouDialog.Kusuri> kusuri_list)
	{
		m_kusuri_list = kusuri_list;
	}


	// start document
	public void startDocument () throws SAXException
	{
	};

	// end document
	public void endDocument () throws SAXException
	{
	};

	// start element
	public void startElement (
		String uri, String localName,
		String qName, Attributes attributes) throws SAXException
	{
		if ( localName.equals("KUS_MASTER") )
		{
			in_KUS_MASTER = true;
		}
		else if ( in_KUS_MASTER )
		{
			if ( localName.equals("KUS") ) {
				in_KUS = true;
				ResetCurrentKusuri();
			}
			else if ( in_KUS )
			{
				if ( localName.equals("ID") ) {
					in_KUS_ID = true;
				}
				else if ( localName.equals("NC") ) {
					in_KUS_NC = true;
				}
				else if ( localName.equals("NM") ) {
					in_KUS_NM = true;
				}
				else if ( localName.equals("TI") ) {
					in_KUS_TI = true;
				}
				else if ( localName.equals("TN") ) {
					in_KUS_SQ = true;
				}
			}
		}
		else
		{
			// NOMIKATA elements are only recognised outside KUS_MASTER, because the branch above
			// handles every tag while in_KUS_MASTER is true.
			if ( localName.equals("NOMIKATA_MASTER") )
			{
				in_NOMIKATA_MASTER = true;
			}
			else if ( in_NOMIKATA_MASTER )
			{
				if ( localName.equals("NOMIKATA") ) {
					in_NOMIKATA = true;
					ResetCurrentNomikata();
				}
				else if ( in_NOMIKATA )
				{
					if ( localName.equals("NO_ID") ) {
						in_NO_ID = true;
					}
					else if ( localName.equals("NO_NAME") ) {
						in_NO_NAME = true;
					}
				}
			}
		}

	}

	// end element
	public void  endElement (String uri, String localName, String qName) throws SAXException
	{
		if ( localName.equals("KUS_MASTER") )
			{in_KUS_MASTER = false;}

		else if ( in_KUS_MASTER )
		{
			if ( localName.equals("KUS") ) {
				in_KUS = false;
				// The record is built at its closing tag, after all child text has been collected.
				AddCurrentKusuri();
			}
			else if ( in_KUS )
			{
				if ( localName.equals("ID") ) {
					in_KUS_ID = false;
				}
				else if ( localName.equals("NC") ) {
					in_KUS_NC = false;
				}
				else if ( localName.equals("NM") ) {
					in_KUS_NM = false;
				}
				else if ( localName.equals("TI") ) {
					in_KUS_TI = false;
				}
				else if ( localName.equals("TN") ) {
					in_KUS_SQ = false;
				}
			}
		}
		else
		{
			if ( in_NOMIKATA_MASTER )
			{
				if ( localName.equals("NOMIKATA") ) {
					in_NOMIKATA = false;
					AddCurrentNomikata();
				}
				else if ( in_NOMIKATA )
				{
					if ( localName.equals("NO_ID") ) {
						in_NO_ID = false;
					}
					else if ( localName.equals("NO_NAME") ) {
						in_NO_NAME = false;
					}
				}
			}
		}
	}

	// text content
	public void characters (char[] ch, int start, int length)
	{
		String str = new String(ch, start, length);

		// Text goes to at most one field: the first set flag wins, and text outside any tracked
		// child element is dropped.
		if ( in_KUS_MASTER )
		{
			if ( in_KUS )
			{
				if ( in_KUS_ID )
					{m_curr_kusuri_id = str;}

				else if ( in_KUS_NC )
					{m_curr_kusuri_nc = str;}
				else if ( in_KUS_NM )
					{m_curr_kusuri_nm = str;}
				else if ( in_KUS_TI )
					{m_curr_kusuri_ti = str;}
				else if ( in_KUS_SQ )
					{m_curr_kusuri_sq = str;}
			}
		}
		else
		{
			if ( in_NOMIKATA_MASTER )
			{
				if ( in_NOMIKATA )
				{
					if ( in_NO_ID )
						{m_curr_nomikata_id = str;}
					else if ( in_NO_NAME )
						{m_curr_nomikata_name = str;}
				}
			}
		}


	}

	// reset current
	private void ResetCurrentKusuri ()
	{
		m_curr_kusuri_id = null;
		m_curr_kusuri_nc = null;
		m_curr_kusuri_nm = null;
		m_curr_kusuri_ym = null;
		m_curr_kusuri_ti = null;
		m_curr_kusuri_sq = null;
	}

	private void ResetCurrentNomikata ()
	{
		m_curr_nomikata_id = null;
		m_curr_nomikata_name = null;
	}

	/**
	 * Every KUS needs ID, NC, NM, TI and TN children, because their values are trimmed without a
	 * null check and a missing one throws. Only the ym value, which ResetCurrentKusuri sets to
	 * null, falls back to "".
	 */
	private void AddCurrentKusuri ()
	{
		if (m_kusuri_list == null) {return;}

		// "" を除去
		String str_id = m_curr_kusuri_id.trim().replace("\"", "");
		// Example: the text ' "0A" ' is trimmed to '"0A"' and then loses its quotes, giving 0A.
		String str_nc = m_curr_kusuri_nc.trim().replace("\"", "");
		String str_nm = m_curr_kusuri_nm.trim().replace("\"", "");
		String str_ym = (m_curr_kusuri_ym == null) ? "" : m_curr_kusuri_ym.trim().replace("\"", "");
		String str_ti = m_curr_kusuri_ti.trim().replace("\"", "");
		String str_sq = m_curr_kusuri_sq.trim().replace("\"", "");


		// string to decimal int
		int id = UI_Global.Utilities.Hex2Decimal(str_id);
		// NC goes through TryParseStringToInt, while ID, TI and TN go through Hex2Decimal.
		int nc = UI_Global.TryParseStringToInt(str_nc);
		int ti = UI_Global.Utilities.Hex2Decimal(str_ti);
		int sq = UI_Global.Utilities.Hex2Decimal(str_sq);

		// create
		ShohouDialog.Kusuri kusuri = new ShohouDialog.Kusuri(id, nc, ti, str_nm, str_ym);

		// add list
		m_kusuri_list.add(kusuri);

	}

	/**
	 * Needs both NO_ID and NO_NAME text, since both are trimmed without a null check; the id
	 * becomes an int through TryParseStringToInt.
	 */
	private void AddCurrentNomikata ()
	{
		if (m_nomikata_list == null) {return;}
		// "" を除去
		String str_id = m_curr_nomikata_id.trim().replace("\"", "");
		String str_name = m_curr_nomikata_name.trim().replace("\"", "");

		int no_id = UI_Global.TryParseStringToInt(str_id);
		// create
		ShohouInfo.Nomikata nomikata = new ShohouInfo.Nomikata(no_id, str_name);

		// add list
		m_nomikata_list.add(nomikata);

	}


}
