/*
 * Feeds an XML stream to a SAX DefaultHandler by driving a pull parser and turning its tokens into
 * startElement, endElement and characters calls; startDocument and endDocument are never called.
 */
package com.jalvaza.androidDrs.SYNCC;

import java.io.InputStream;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DrsXmlUtil {
	XmlPullParserFactory mFactory;
	
	/**
	 * If the factory cannot be made, mFactory stays null and doParse fails inside its try,
	 * returning -1.
	 */
	public DrsXmlUtil() {
		mFactory = null;
        try {
			mFactory = XmlPullParserFactory.newInstance();
			mFactory.setNamespaceAware(true);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 once END_DOCUMENT is reached and -1 on any exception, including one thrown by the
	 * handler.
	 */
	public int doParse(InputStream streamLogRcv, DefaultHandler handler){
		int eventType;
        try {
        	XmlPullParser parser = mFactory.newPullParser();
			parser.setInput(streamLogRcv, G.ENC);
			eventType = parser.getEventType();
			boolean flgEnd = false;
			
			while (!flgEnd)
			{
				String text;
		        AttributesImpl attrs;
				switch (eventType) {
				case  XmlPullParser.START_DOCUMENT:
					break;
				case  XmlPullParser.START_TAG:
			        attrs = new AttributesImpl();
			        for (int i = 0; i < parser.getAttributeCount(); i++) {
				        // Attributes go in by local name, with empty namespace URI and qName.
				        attrs.addAttribute("", parser.getAttributeName(i), "", parser.getAttributeType(i), parser.getAttributeValue(i));
				    }
					handler.startElement("", parser.getName(), "", attrs);
					break;
				case  XmlPullParser.END_TAG:
					handler.endElement("", parser.getName(), "");
					break;
				case  XmlPullParser.TEXT:
					// Whitespace-only text is dropped; getTextCharacters fills the holder with
					// start and length within the returned buffer.
					if(!parser.isWhitespace())
					{
						int[] Startline = new int[2];
						char[] ch = parser.getTextCharacters(Startline);
						handler.characters(ch, Startline[0], Startline[1]);
					}
					break;
				case XmlPullParser.ENTITY_REF:
					text = parser.getText();
					handler.characters(text.toCharArray(), 0, text.length());
					break;
				case XmlPullParser.IGNORABLE_WHITESPACE:
					 break;
				case XmlPullParser.PROCESSING_INSTRUCTION:
					 break;
				case XmlPullParser.COMMENT:
					break;
				case XmlPullParser.CDSECT:
					break;
				case  XmlPullParser.END_DOCUMENT:
					flgEnd = true;
					break;
				}
				
				if (!flgEnd)
					eventType = parser.nextToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
}
