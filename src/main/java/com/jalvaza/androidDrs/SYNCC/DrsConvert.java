/*
 * Converts values for a binary and XML sync format: little-endian integers read from and written
 * to byte arrays, epoch-second and packed-day date forms, a 64-bit key packing three ids, and a
 * DOM Document written out as encoded bytes. Byte scanning rests on searchByte, which finds a
 * start pattern and then the next end pattern in a range; getATAMAGAKI and
 * searchGlobalTemplateName use it to cut tagged sections out of raw XML bytes without parsing
 * them. The tag patterns are static fields encoded with G.ENC on first use and shared by later
 * calls.
 */
package com.jalvaza.androidDrs.SYNCC;

import android.util.Log;

import com.jalvaza.androidDrs.SD_Helper.EncodingHelper;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DrsConvert {
    /**
     * Begin/end tag patterns for searchByte, filled lazily by getATAMAGAKI and
     * searchGlobalTemplateName and reused across calls.
     */
    static byte[] baAtaBegin = null;
    static byte[] baAtaEnd = null;

    static byte[] baJsoBegin = null;
    static byte[] baJsoEnd = null;

    static byte[] baTagMOJBegin = null;
    static byte[] baTagMOJEnd = null;
    static byte[] baTagTELBegin = null;
    static byte[] baTagTELEnd = null;

    static byte[] baResBegin = null;
    static byte[] baResEnd = null;

    static byte[] baTagRNMBegin = null;
    static byte[] baTagRNMEnd = null;

    static byte[] baPartrootBegin = null;
    static byte[] baPartrootEnd = null;

    static byte[] baTagTNameBegin = null;
    static byte[] baTagTNameEnd = null;

    /**
     * Little-endian: low byte at pos, high byte at pos+3; the caller must leave four bytes of
     * room.
     */
    public static void copyTo(byte[] target, int pos, int value){
        target[pos] = (byte)(value & 0xFF);
        target[pos+1] = (byte)((value>>8) & 0xFF);
        target[pos+2] = (byte)((value>>16) & 0xFF);
        target[pos+3] = (byte)((value>>24) & 0xFF);
    }
    public static void copyTo(byte[] target, int pos, short value){
        target[pos] = (byte)(value & 0xFF);
        target[pos+1] = (byte)((value>>8) & 0xFF);
    }

    /**
     * Low 32 bits go to pos..pos+3 and high 32 bits to pos+4..pos+7, so the value is little-endian
     * over eight bytes; each int cast keeps only the low 32 bits of its part.
     */
    public static void copyTo(byte[] target, int pos, long value) {
        copyTo(target, pos, (int) (value & 0xFFFFFFFF));
        copyTo(target, pos+4, (int) ((value >> 32) & 0xFFFFFFFF));
    }


    /**
     * Reads four little-endian bytes: step 0 puts byte offset+3 in bits 24–31, down to byte offset
     * in bits 0–7, and each mask clears the sign extension a negative byte brings. Example: bytes
     * 78 56 34 12 give 0x12345678; a lone 0xFF at offset gives 0xFF, not -1.
     */
    public static int getInt32(byte[] source, int offset){
        int iReturn = 0;
        for(int iPos=0; iPos<4; ++iPos){
            int iSource = 3-iPos;
            int temp = source[iSource + offset]<<(8*iSource);
            temp &= offsetMaskArr[iPos];
            iReturn |= temp;
        }
        return iReturn;
    }
    /**
     * Indexed by loop step, not by byte: entry iPos keeps the eight bits that byte offset+(3-iPos)
     * lands in after its shift.
     */
    private static final int[] offsetMaskArr = {0xFF000000, 0x00FF0000, 0x0000FF00, 0x000000FF};

    /**
     * The masks strip sign extension before merging; the final cast makes values from 0x8000 up
     * negative, e.g. bytes 00 80 give -32768.
     */
    public static short getInt16(byte[] source, int offset){
        int iReturn = 0;
        iReturn |= (source[offset] & 0xFF);
        iReturn |= (source[offset+1]<<8)&0xFF00;
        return (short) iReturn;
    }

    public static long getInt64(byte[] source, int offset){
        // getInt32 may return a negative int, so the low word is masked back to 32 unsigned bits
        // before the high word is ORed in above it.
        long lReturn = getInt32(source, offset);
        lReturn &= 0xFFFFFFFFL;
        long temp = getInt32(source, offset+4);
        temp<<=32;
        temp &= 0xFFFFFFFF00000000L;
        lReturn |= temp;

        return lReturn;
    }

    public static int toInt32(java.util.Date date) {
        // Seconds since the epoch; milliseconds are dropped and the result wraps if it leaves the
        // int range.
        int iReturn = (int) (date.getTime()/1000);
        return iReturn;
    }

    public static java.util.Date toDate(int d) {
        // The long cast comes before the multiply, so d*1000 is done in 64 bits; an int multiply
        // would overflow for any d above 2147483.
        java.util.Date date = new Date((long)d*1000);
        return date;
    }

    public static java.util.Date getCvisitTime(int iCvisit) {
        // Bits 8 and up hold months counted from January 1985, bits 3–7 the day of month, and bits
        // 0–2 are ignored. Example: 46712>>8 = 182, so year 182/12+85 = 100 (2000, as Date counts
        // from 1900), month 182%12 = 2 (March, 0-based), day (46712&0xFF)>>3 = 15.
        int yearMonth = iCvisit >> 8;
        int year = (yearMonth / 12) + 85;
        int month = yearMonth % 12;
        int day = (iCvisit & 0x000000FF) >> 3;

        @SuppressWarnings("deprecation")
        java.util.Date date = new java.util.Date(year, month, day);
        return date;
    }

    public static int getCvisit(java.util.Date date) {
        // Inverse of getCvisitTime; the time of day is dropped, so 15 March 2000 at any hour gives
        // 46712.
        int year = date.getYear() - 85;
        int month = date.getMonth();
        int iCvisit = (year * 12 + month) << 8;

        int day = date.getDate();
        // wday stays 0, so values built here always have their low three bits zero.
        int wday = 0;
        iCvisit = iCvisit | (day << 3) | wday;

        return iCvisit;
    }

    /**
     * Writes the document as text after its own XML declaration and encodes it with G.ENC; returns
     * null if that encoding is unsupported.
     */
    public static byte[] toByteArray(Document doc) {
        try {
            StringBuilder sb = new StringBuilder();
            // The declared encoding comes from EncodingHelper while the bytes use G.ENC, so both
            // must name the same charset for readers to decode the result.
            sb.append("<?xml version=\"1.0\" encoding=\"" + EncodingHelper.EncodingHelper_01.Get_xml_encode_string_03() +
                    "\" standalone=\"yes\"?>" + "\n");
            NodeList nodeList = doc.getChildNodes();
            for(int iRoot=0; iRoot< nodeList.getLength(); ++iRoot) {
                Node node = nodeList.item(iRoot);
                dumpNode(node, sb);
            }

            return sb.toString().getBytes(G.ENC);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String escapeXml(String s) {
        if (s == null) return null;
        // & is replaced first so the entities added by later replacements are not escaped again;
        // apostrophes stay, as attributes are written in double quotes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void dumpNode(Node node,StringBuilder stringBuilder) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element nodeElement = (Element) node;
            stringBuilder.append("<").append(nodeElement.getTagName());
            NamedNodeMap attributes = nodeElement.getAttributes();
            for (int iAtt = 0; iAtt < attributes.getLength(); iAtt++) {
                stringBuilder.append(" ").append(attributes.item(iAtt).getNodeName())
                        .append("=\"").append(escapeXml(attributes.item(iAtt).getNodeValue()))
                        .append("\"");
            }
            NodeList childNodes = nodeElement.getChildNodes();
            // A childless element with no attributes becomes <tag></tag>, one with attributes
            // self-closes as <tag a="1"/>.
            if (childNodes.getLength() == 0) {
                if (attributes.getLength() == 0) {
                    stringBuilder.append("></").append(nodeElement.getTagName()).append(">\n");
                } else {
                    stringBuilder.append("/>\n");
                }
            } else if(childNodes.getLength()==1  &&  childNodes.item(0).getNodeType()==Node.TEXT_NODE){
                stringBuilder.append(">").append(escapeXml(childNodes.item(0).getNodeValue())).append("</")
                        .append(nodeElement.getTagName()).append(">\n");
            } else {
                stringBuilder.append(">\n");
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node child = childNodes.item(i);
                    dumpNode(child,stringBuilder);
                }
                stringBuilder.append("</").append(nodeElement.getTagName()).append(">\n");
            }
        } else if (node.getNodeType() == Node.COMMENT_NODE) {
            Comment c = (Comment) node;
            stringBuilder.append("<!--" + c.getData() + "-->\n");
        } else if(node.getNodeType() == Node.TEXT_NODE){
            stringBuilder.append(escapeXml(node.getNodeValue()));
        }else if(node.getNodeType() == Node.CDATA_SECTION_NODE){
            // CDATA content is written raw with a space added inside each delimiter, so text read
            // back gains a leading and trailing space.
            stringBuilder.append("<![CDATA[ ");
            stringBuilder.append(node.getNodeValue());
            stringBuilder.append(" ]]>");
        }else{
            Log.d("SYNCC", "type(" + node.getNodeName() + ")=(" + node.getNodeType() +")" + node.getNodeValue());
            stringBuilder.append(node.toString());
        }
    }

    /**
     * Collects raw bytes found between index bufferLen and the array end: the ATAMAGAKI body
     * without its tags, then the MOJ and TEL elements inside JYUSHO, then the RNM element inside
     * RESOURCE, each with its tags. Missing sections are skipped, so the result may be empty but
     * not null.
     */
    public static byte[] getATAMAGAKI(byte[] orgBuffer, int bufferLen) {
        // Only the ATAMAGAKI pair is checked, so all six pairs are set together on the first call.
        if(baAtaBegin == null || baAtaEnd == null) {
            try {
                baAtaBegin = "<ATAMAGAKI>".getBytes(G.ENC);
                baAtaEnd = "</ATAMAGAKI>".getBytes(G.ENC);

                baJsoBegin = "<JYUSHO>".getBytes(G.ENC);
                baJsoEnd = "</JYUSHO>".getBytes(G.ENC);

                baTagMOJBegin = "<MOJ>".getBytes(G.ENC);
                baTagMOJEnd = "</MOJ>".getBytes(G.ENC);

                baTagTELBegin = "<TEL>".getBytes(G.ENC);
                baTagTELEnd = "</TEL>".getBytes(G.ENC);

                baResBegin = "<RESOURCE>".getBytes(G.ENC);
                baResEnd = "</RESOURCE>".getBytes(G.ENC);

                // No closing bracket, so an RNM start tag carrying attributes still matches.
                baTagRNMBegin = "<RNM".getBytes(G.ENC);
                baTagRNMEnd = "</RNM>".getBytes(G.ENC);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // searchByte gives {first byte after the start tag, first byte of the end tag}, so this
        // length covers only the body.
        int[] ataSection = searchByte(orgBuffer, bufferLen, orgBuffer.length, baAtaBegin, baAtaEnd);

        int lenSum = 0;
        if (ataSection != null) {
            lenSum += ataSection[1] - ataSection[0];
        }

        int[] jusoSection = searchByte(orgBuffer, bufferLen, orgBuffer.length, baJsoBegin, baJsoEnd);
        int[] mojSection = null;
        int[] telSection = null;
        if (jusoSection != null) {
            // Bounded by the JYUSHO body, so a MOJ outside it is ignored.
            mojSection = searchByte(orgBuffer, jusoSection[0], jusoSection[1], baTagMOJBegin, baTagMOJEnd);
            if(mojSection != null) {
                // Widened by the tag lengths so the copy includes <MOJ> and </MOJ>; with one-byte
                // characters a body at [20,25) becomes [15,31).
                mojSection[0] -= baTagMOJBegin.length;
                mojSection[1] += baTagMOJEnd.length;
                lenSum += mojSection[1] - mojSection[0];
            }

            telSection = searchByte(orgBuffer, jusoSection[0], jusoSection[1], baTagTELBegin, baTagTELEnd);
            if(telSection != null) {
                telSection[0] -= baTagTELBegin.length;
                telSection[1] += baTagTELEnd.length;
                lenSum += telSection[1] - telSection[0];
            }
        }

        int[] resSection = searchByte(orgBuffer, bufferLen, orgBuffer.length, baResBegin, baResEnd);
        int[] rnmSection = null;
        if (resSection != null) {
            rnmSection = searchByte(orgBuffer, resSection[0], resSection[1], baTagRNMBegin, baTagRNMEnd);
            if(rnmSection != null) {
                rnmSection[0] -= baTagRNMBegin.length;
                rnmSection[1] += baTagRNMEnd.length;
                lenSum += rnmSection[1] - rnmSection[0];
            }
        }

        // Sized from the sums above; the copies below run in the same order, so pos ends at
        // lenSum.
        byte[] ret = new byte[lenSum];

        int pos = 0;
        if (ataSection != null) {
            System.arraycopy(orgBuffer, ataSection[0], ret, pos, ataSection[1] - ataSection[0]);
            pos += ataSection[1] - ataSection[0];
        }
        if (mojSection != null) {
            System.arraycopy(orgBuffer, mojSection[0], ret, pos, mojSection[1] - mojSection[0]);
            pos += mojSection[1] - mojSection[0];
        }
        if (telSection != null) {
            System.arraycopy(orgBuffer, telSection[0], ret, pos, telSection[1] - telSection[0]);
            pos += telSection[1] - telSection[0];
        }
        if (rnmSection != null) {
            System.arraycopy(orgBuffer, rnmSection[0], ret, pos, rnmSection[1] - rnmSection[0]);
            pos += rnmSection[1] - rnmSection[0];
        }
        return ret;
    }

    /**
     * Finds the first partroot b="1" from index bufferLen, then the first name s="..." after it,
     * returning the quoted text decoded with G.ENC, or null if either is missing. Example:
     * partroot b="1"><name s="Tpl" gives Tpl.
     */
    public static String searchGlobalTemplateName(byte[] orgBuffer, int bufferLen) {
        if(baPartrootBegin == null) {
            try {
                baPartrootBegin = "partroot b=\"1\"".getBytes(G.ENC);
                baTagTNameBegin = "name s=\"".getBytes(G.ENC);
                baTagTNameEnd = "\"".getBytes(G.ENC);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only partrootSection[0] is used; when baPartrootEnd is null, searchByte returns as soon
        // as the start pattern matches.
        int[] partrootSection = searchByte(orgBuffer, bufferLen, orgBuffer.length, baPartrootBegin, baPartrootEnd);
        if(partrootSection != null) {
            // The name search runs to the array end, not to any partroot end.
            int[] nameSection = searchByte(orgBuffer, partrootSection[0], orgBuffer.length, baTagTNameBegin, baTagTNameEnd);
            if(nameSection != null) {
                try {
                    return new String(orgBuffer, nameSection[0], nameSection[1] - nameSection[0], G.ENC);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Scans [iStart, iEnd) for the first baStart, then the first baEnd after it, returning {index
     * past baStart, index where baEnd begins}, or null if either is absent. Example: <A> and </A>
     * over x<A>hi</A> from 0 give {4, 6}, the span of hi. A null or empty baEnd gives {start, 0}
     * on the byte after the start match, so a match ending at iEnd-1 yields null.
     */
    public static int[] searchByte(byte[] bufferBuffer, int iStart, int iEnd, byte[] baStart, byte[] baEnd) {
        int flg = 0;
        int flgCopyEnd = 0;
        // Each slot holds the length of one live partial match, packed from index 0; the first 0
        // marks where a fresh attempt starts, so at most eight overlapping attempts are tracked.
        int[] st = new int[8];
        int[] et = new int[8];
        int iStartPos = -1;

        for (int i = iStart; i < iEnd; i++) {

            if(iStartPos < 0) {
                flgCopyEnd = 0;
                // a mismatch shifts the candidates down and re-checks the same slot
                for (int n = 0; n < 8 && flgCopyEnd == 0; ) {
                    if (st[n] == 0)
                        flgCopyEnd = 1;
                    if (bufferBuffer[i] == baStart[st[n]]) {
                        st[n]++;
                        // A full match records the body start and leaves the loop; the end search
                        // starts at the next byte, so the end tag cannot share bytes with the
                        // start tag.
                        if (st[n] == baStart.length) {
                            iStartPos = i + 1;
                            flgCopyEnd = 1;
                            continue;
                        }
                        n++;
                    } else {
                        if (st[n] > 0) {
                            for (int b = n + 1; b < 8; b++) {
                                st[b - 1] = st[b];
                                if (st[b] == 0)
                                    break;
                            }
                        }
                    }
                }
            } else {
                if(baEnd == null || baEnd.length == 0){
                    int[] sectionInfo = new int[2];
                    sectionInfo[0] = iStartPos;
                    return sectionInfo;
                }

                flgCopyEnd = 0;
                flg = 0;
                for (int n = 0; n < 8 && flg == 0; ) {
                    if (et[n] == 0)
                        flg = 1;
                    if (bufferBuffer[i] == baEnd[et[n]]) {
                        et[n]++;
                        if (et[n] == baEnd.length) {
                            int[] sectionInfo = new int[2];
                            sectionInfo[0] = iStartPos;
                            // i is the last byte of baEnd, so this is where baEnd begins.
                            sectionInfo[1] = i + 1 - baEnd.length;
                            return sectionInfo;
                        }
                        n++;
                    } else {
                        if (et[n] > 0) {
                            for (int b = n + 1; b < 8; b++) {
                                et[b - 1] = et[b];
                                if (et[b] == 0)
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Packs pid into bits 40 and up, Cvisit into bits 16–39 and dbhndl into bits 0–15; the getters
     * recover them only when Cvisit fits 24 bits and dbhndl is in 0..65535. Example: pid 3, Cvisit
     * 46712, dbhndl 5 give 0x300B6780005.
     */
    public static long getLong(int pid, int Cvisit, int dbhndl){
        long lReturn = ((long) pid << 40) | ((long) Cvisit << 16);
        lReturn |= dbhndl;
        return lReturn;
    }

    public static int getPid(long target){
        // The shifts total 40 bits and are arithmetic, so a key with bit 63 set gives a negative
        // pid.
        target>>=32;
        return (int)(target>>8);
    }
    public static int getCvisit(long target){
        return (int) ((target>>16) & 0x00FFFFFF);
    }
    public static int getDbhndl(long target){
        return (int) (target & 0x0000FFFF);
    }
}
