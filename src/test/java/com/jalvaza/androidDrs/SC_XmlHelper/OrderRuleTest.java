package com.jalvaza.androidDrs.SC_XmlHelper;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import com.jalvaza.androidDrs.OrderInfo;
import com.jalvaza.androidDrs.SCKOD;

/** An order rule of a template's prescription part, read from its XML, decides which items it covers. */
@RunWith(RobolectricTestRunner.class)
public class OrderRuleTest {

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	@Test
	public void templateOrderRuleCoversItsId3NcodeRanges() throws Exception {
		Element kod = parse("<KODSHOHOU><SDP><SOR><ONO v=\"1\"/><OT v=\"注射\"/><OS v=\"3\"/>"
				+ "<ID3MM><FG v=\"0\"/><IMIN v=\"2100\"/><IMAX v=\"2199\"/><NMIN v=\"1\"/><NMAX v=\"99\"/></ID3MM>"
				+ "<ID3MM><FG v=\"0\"/><IMIN v=\"3000\"/><IMAX v=\"3000\"/><NMIN v=\"5\"/><NMAX v=\"5\"/></ID3MM>"
				+ "</SOR></SDP></KODSHOHOU>");
		SCKOD.KOD_Shohou shohou = new SCKOD.KOD_Shohou();
		assertTrue(SC_XmlUtil.Set_kod_shohou_property(kod, shohou));
		OrderInfo.OrderRuleCollection rules = shohou.GetOrderRuleCollection();

		assertTrue(rules.Within_any_range_of_any_rule(2100, 1));
		assertTrue(rules.Within_any_range_of_any_rule(2150, 7));
		assertTrue(rules.Within_any_range_of_any_rule(2199, 99));
		assertTrue(rules.Within_any_range_of_any_rule(3000, 5));
		assertFalse(rules.Within_any_range_of_any_rule(2100, 0));
		assertFalse(rules.Within_any_range_of_any_rule(2199, 100));
		assertFalse(rules.Within_any_range_of_any_rule(3000, 6));
		assertFalse(rules.Within_any_range_of_any_rule(4000, 1));
	}

	@Test
	public void partWithoutRulesIsRefused() throws Exception {
		SCKOD.KOD_Shohou shohou = new SCKOD.KOD_Shohou();
		assertFalse(SC_XmlUtil.Set_kod_shohou_property(parse("<KODSHOHOU><X/></KODSHOHOU>"), shohou));
		assertFalse(SC_XmlUtil.Set_kod_shohou_property(parse("<KODSHOKEN><SDP/></KODSHOKEN>"), shohou));
		assertNull(shohou.GetOrderRuleCollection());
	}
}
