/*
 * Re-serialises a parsed XML document to a PrintStream as SAX events arrive, replacing part of it.
 * The constructor writes the XML declaration. After that, start tags with attributes, text and end
 * tags are copied, except that everything inside KEIKA_TABLE, SHOHOU_DATA and KENSAKEKKA, their
 * own tags included, is dropped. At each KEIKA_TABLE start the handler writes the serialised
 * KeikaCollection from InitHandlerSetting instead. Depth counters shared by startElement and
 * endElement decide what is printed.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.EncodingHelper;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;

import java.io.PrintStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaveKeikaXmlHandler extends DefaultHandler
	{
		private PrintStream m_stream;
		private int m_pid;
		private KeikaCollection m_kc;
		
		private boolean m_bInitSetting;

		public SaveKeikaXmlHandler(PrintStream stream) {
			super();
			m_stream = stream;

			// Written before any parse event and ending in CRLF; the encoding name comes from
			// EncodingHelper rather than from the source document.
			String header = "<?xml version=\"1.0\" encoding=\"" + EncodingHelper.EncodingHelper_01.Get_xml_encode_string_03() + "\" standalone=\"yes\"?>\r\n";
			m_stream.print(header);

		}

		/**
		 * Without this call m_kc stays null, and KEIKA_TABLE content is dropped with nothing in
		 * its place.
		 */
		public void InitHandlerSetting(int pid, KeikaCollection kc)
		{
			m_pid = pid;
			m_kc = kc;
			
			m_bInitSetting = true;
		}
		
		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {
			
			// Counters are raised before the print check, so the opening tag of a skipped element
			// is itself suppressed.
			startElement__check_status_of_node(namespaceURI, localName, qName, attr);
			
			startElement__print_text_of_kc(localName);

			if (Get_b_print_current_text() ){
				Print_start_node(localName, attr);
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			
			// The check runs before the counter drops, so the closing tag of a skipped element is
			// suppressed too.
			if (Get_b_print_current_text() ){
				Print_end_node(localName);
			}
			
			endElement__check_status_of_node(namespaceURI, localName, qName);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (Get_b_print_current_text() ){
				Print_characters(ch, start, length);
			}
		}
		
		/////////////////////////////////////////////
		//KEIKA_TABLE、SHOHOU_DATA、KENSAKEKKA の中にいる深さ
		/////////////////////////////////////////////
		private int in_KEIKA_TABLE_count = 0;
		/**
		 * Depths rather than flags, so nested elements of the same name stay hidden until the
		 * outermost one closes: two nested KEIKA_TABLEs count 1, 2, 1, 0.
		 */
		private int in_SHOHOU_DATA_count = 0;
		private int in_KENSAKEKKA_count = 0;
		

		
		/**
		 * Checked before printing the collection; while it stays false the collection is printed
		 * at every KEIKA_TABLE start.
		 */
		private boolean m_b_kc_already_printed = false;
		
		private void startElement__check_status_of_node(String namespaceURI, String localName,
								String qName, Attributes attr) 
		{
			if( localName.equals("KEIKA_TABLE") )
			{
				in_KEIKA_TABLE_count++;
			}
			else if( localName.equals("SHOHOU_DATA") )
			{
				in_SHOHOU_DATA_count++;
			}
			else if( localName.equals("KENSAKEKKA") )
			{
				in_KENSAKEKKA_count++;
			}
			
		}
		

		private void endElement__check_status_of_node(String namespaceURI, String localName,
								String qName)
		{
			if( localName.equals("KEIKA_TABLE") )
			{
				in_KEIKA_TABLE_count--;
			}
			else if( localName.equals("SHOHOU_DATA") )
			{
				in_SHOHOU_DATA_count--;
			}
			else if( localName.equals("KENSAKEKKA") )
			{
				in_KENSAKEKKA_count--;
			}		
		}
		
		private void startElement__print_text_of_kc(String localName)
		{
			
			if(m_b_kc_already_printed == true) return;
			
			// Runs regardless of the counters, so a KEIKA_TABLE nested inside a skipped element
			// still triggers output.
			if( ! localName.equals("KEIKA_TABLE") ) return;
			
			startElement__print_text_of_kc__impl();
		}
		
		/////////////////////////////////////////////
		//KEIKA_TABLE の位置に KeikaCollection の内容を出力する
		/////////////////////////////////////////////
		private void startElement__print_text_of_kc__impl()
		{
			
			PrintStream stream = m_stream;
			KeikaCollection kc = m_kc;
			
			if(stream == null) return;
			if(kc == null) return;
			
			SD_XmlDocument sd_doc = new SD_XmlDocument();
			// kc builds its node tree in a fresh document, and SD_Node_Helper turns that tree into
			// the text standing in for the whole KEIKA_TABLE element.
			String s = SD_Node_Helper.GetString(kc.Get_node(sd_doc, true));
			m_stream.print(s);
		}


		
		/**
		 * Output happens only at depth 0 in all three tracked elements.
		 */
		private boolean Get_b_print_current_text()
		{
			if(in_KEIKA_TABLE_count > 0)
				return false;

			if( in_SHOHOU_DATA_count > 0)
				return false;

			if( in_KENSAKEKKA_count > 0 )
				return false;

			return true;
		}
		
		private void Print_start_node(String localName, Attributes attr)
		{
			
			Print_start_node(m_stream, localName, attr);
		}

		/**
		 * Builds the tag from localName, which SAX fills only when the parser is namespace-aware;
		 * e.g. ROW with attribute id=5 becomes <ROW id="5">. Attribute values pass through
		 * UI_Global.XmlUtil.ConvertToEntity before quoting, and no line break follows.
		 */
		private static void Print_start_node(PrintStream stream, String localName, Attributes attr)
		{
			StringBuilder sb = new StringBuilder();
			
			sb.append("<");
			sb.append(localName);
			
			int iCnt = attr.getLength();
			for(int i=0; i<iCnt; i++){
				sb.append(" ");
				String lName = attr.getLocalName(i);
				sb.append(lName);
				sb.append("=");
				
				sb.append("\"");
				
				String val = attr.getValue(i);
				val = UI_Global.XmlUtil.ConvertToEntity(val);
				
				sb.append(val);
				
				sb.append("\"");
			}

			sb.append(">");
			String sOut = sb.toString();
			stream.print(sOut);
		}


		private void Print_end_node(String localName)
		{
			
			Print_end_node(m_stream, localName);
		}

		/**
		 * Each end tag is followed by CRLF, so line breaks come only after closing tags.
		 */
		private static void Print_end_node(PrintStream stream, String localName)
		{
		
			String s = "</" + localName + ">\r\n";
			stream.print(s);
		
			
		}

		private void Print_characters(char[] ch, int start, int length)
		{
			
			Print_characters(m_stream, ch, start, length);
		}
		
		/**
		 * SAX may split one text node over several calls; each piece is printed as it arrives, in
		 * order.
		 */
		private static void Print_characters(PrintStream stream, char[] ch, int start, int length) {
			String sOrg = new String(ch, start, length);
			stream.print(sOrg);
		}

		
		
	}
