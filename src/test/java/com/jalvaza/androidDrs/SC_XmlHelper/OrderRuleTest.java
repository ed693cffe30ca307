/*
 * Exercises the XML readers of SC_XmlUtil on small documents built in memory. parse turns a string
 * into its root element, which each test hands to a reader. A prescription part's ID3MM ranges
 * become an order-rule collection that is probed at and just past its bounds. A KOVCOMEH and its
 * four parts, each repeating the same status and step entries, must show two statuses and one step
 * apiece. Elements without usable rules are refused.
 */
package com.jalvaza.androidDrs.SC_XmlHelper;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.OrderInfo;
import com.jalvaza.androidDrs.SCKOD;

/**
 * An order rule of a template's prescription part, read from its XML, decides which items it covers.
 * A sheet part's order statuses and steps are read from its XML once each.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRuleTest {

	/**
	 * Returns the document element rather than the Document, which is the form the readers take.
	 */
	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	@Test
	public void templateOrderRuleCoversItsId3NcodeRanges() throws Exception {
		// Two ranges: ID3 2100–2199 with ncode 1–99, and the single point 3000 with ncode 5; both
		// ends count, so 2199/99 is covered while 2199/100 and 2100/0 are not.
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
		// 4000 lies in neither ID3 range, whatever its ncode.
		assertFalse(rules.Within_any_range_of_any_rule(4000, 1));
	}

	@Test
	public void orderStatusesAndStepsOfASheetPartAreReadOnce() throws Exception {
		String base = "<base><key k1=\"2711\" k2=\"12CD0\" k4=\"2\"/>"
				+ "<OST n=\"1\" st=\"1\" stn=\"指示\" stc=\"255\" sbp=\"0\"/><OST n=\"2\" st=\"2\" stn=\"実施\" stc=\"65280\" sbp=\"0\"/>"
				+ "<OSTEP n=\"1\" s=\"2\"/></base>";
		// The same base (two OST, one OSTEP) sits in the KOVCOMEH and in each of its four
		// children, so entries read twice or taken from another part would show more than two
		// names or one step.
		KarteSheet.KovComeh comeh = SC_XmlUtil.Create_kovcomeh_from_kovcomehNode(parse("<KOVCOMEH>" + base
				+ "<KOVSHOKEN>" + base + "</KOVSHOKEN><KOVPOLY>" + base + "</KOVPOLY><KOVMONS>" + base + "<BB v=\"3\"/></KOVMONS>"
				+ "<KOVCATEGORY>" + base + "</KOVCATEGORY></KOVCOMEH>"));
		List<KarteSheet.ScKov> parts = comeh.GetChildList();
		assertEquals(4, parts.size());
		for (KarteSheet.ScKov part : parts) {
			KarteSheet.KovBase kov = (KarteSheet.KovBase) part;
			assertEquals(Arrays.asList("指示", "実施"), statuses(kov));
			assertEquals(1, kov.Get_list_order_step().size());
		}
		// The container itself also lists just its own two names.
		assertEquals(Arrays.asList("指示", "実施"), statuses(comeh));
	}

	private static List<String> statuses(KarteSheet.KovBase kov) {
		List<String> names = new ArrayList<String>();
		assertTrue(kov.Get_list_all__str_order_status(names, true));
		return names;
	}

	@Test
	public void partWithoutRulesIsRefused() throws Exception {
		SCKOD.KOD_Shohou shohou = new SCKOD.KOD_Shohou();
		// Neither a KODSHOHOU without SDP nor a KODSHOKEN with an empty SDP yields rules, and the
		// refused object is left with no collection.
		assertFalse(SC_XmlUtil.Set_kod_shohou_property(parse("<KODSHOHOU><X/></KODSHOHOU>"), shohou));
		assertFalse(SC_XmlUtil.Set_kod_shohou_property(parse("<KODSHOKEN><SDP/></KODSHOKEN>"), shohou));
		assertNull(shohou.GetOrderRuleCollection());
	}
}
