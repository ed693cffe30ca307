package com.jalvaza.androidDrs;
import android.graphics.Point;
import android.text.format.Time;
import android.view.View;
import android.view.ViewParent;

import com.jalvaza.androidDrs.SD_Helper.EncodingHelper;
import com.jalvaza.androidDrs.SYNCC.DrsConvert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.w3c.dom.Node;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UI_Global
{
    /**
     * This static count caps logging in ParseShokenListTemplateString at one exception per
     * process.
     */
    public static int m_err56_count = 0;

    /**
     * Out-parameter holder: bParse reports success, and out stays 0 unless a parse writes it.
     */
    @SuppressWarnings("unused")
    public static class ParseStr2Int
    {
        public ParseStr2Int()
        {     }

        public boolean bParse = false;
        public int out = 0;
    }
    @SuppressWarnings("unused")
    public static class ParseStr2Double
    {
        public ParseStr2Double()
        {     }

        public boolean bParse = false;
        public double out = 0.0;
    }

    @SuppressWarnings("all")
    public static class XmlUtil
    {
        /**
         * The list is placed before the first KARTESHEET child if there is one, otherwise before
         * the first SCKOD child, and is appended only when neither exists. A null parent does
         * nothing.
         */
        public static void Add_sho_node_list_to_raiin_node(Node node_raiin, List<Node> lst)
        {
            if (node_raiin == null)
            {
                return;
            }
            List<Node> lstNameNodeKARTESHEET
                    = GetChildNodeList(node_raiin, "KARTESHEET");

            if (lstNameNodeKARTESHEET != null
                    && lstNameNodeKARTESHEET.size() > 0)
            {
                UI_Global.Insert_node_list_before_node(node_raiin, lst,
                        lstNameNodeKARTESHEET.get(0));
            }
            else
            {
                List<Node> lstNameNodeSCKOD
                        = GetChildNodeList(node_raiin, "SCKOD");

                if (lstNameNodeSCKOD != null
                        && lstNameNodeSCKOD.size() > 0)
                {
                    UI_Global.Insert_node_list_before_node(node_raiin, lst,
                            lstNameNodeSCKOD.get(0));
                }
                else
                {
                    UI_Global.Append_node_list(node_raiin, lst);
                }
            }
        }

        public static void ParseShokenListTemplateString(
                String strXmlContent,
                List<Shoken.ShokenListTemplate> lstOut)
        {
            if (lstOut == null)
            {
                return;
            }
            try
            {
                // The bytes must be encoded with the same encoding the parser decodes with in
                // ParseInputStreamWithDefaultHandler, or non-ASCII text is garbled.
                byte[] arr = strXmlContent.getBytes(
                        EncodingHelper.EncodingHelper_01.Get_xml_encode_string_02());

                ByteArrayInputStream stream
                        = new ByteArrayInputStream(arr);

                //<editor-fold desc="分析 XML">
                ShokenListTemplateXmlHandler handler
                        = new ShokenListTemplateXmlHandler(lstOut);

                UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(
                        stream, handler);

                stream.close();
                //</editor-fold>
            }
            catch (Exception e)
            {
                // Only the first failure in the process is logged. Later ones are swallowed, and
                // lstOut keeps whatever the handler added before the failure. A null strXmlContent
                // also ends up here.
                if ( m_err56_count < 1 )
                {
                    DrsLog.e("ui_bug", "exception", e);
                    ++m_err56_count;
                }
            }
        }

        /**
         * This adapts a pull parser to a SAX DefaultHandler: uri and qName are passed empty, and
         * startDocument and endDocument are never called. Because parsing is namespace aware,
         * getName gives the local name.
         */
        public static void ParseInputStreamWithDefaultHandler(
                InputStream stream,
                DefaultHandler handler)
                throws Exception
        {
            //<editor-fold desc="分析 XML">
            XmlPullParserFactory factory
                    = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser
                        = factory.newPullParser();
                parser.setInput(stream, EncodingHelper.EncodingHelper_01.Get_xml_encode_string_02());

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            AttributesImpl attrImpl = new AttributesImpl();
                            for (int i = 0;
                                i < parser.getAttributeCount();
                                ++i)
                            {
                                attrImpl.addAttribute(
                                        "",
                                        parser.getAttributeName(i),
                                        "",
                                        parser.getAttributeType(i),
                                        parser.getAttributeValue(i));
                            }

                            handler.startElement("",
                                    parser.getName(),
                                    "",
                                    attrImpl);
                            break;
                        case XmlPullParser.END_TAG:
                            handler.endElement("",
                                    parser.getName(),
                                    "");
                            break;
                        case XmlPullParser.TEXT:
                        {
                            // Text made only of whitespace, such as indentation between tags, is
                            // never passed to characters().
                            if (parser.isWhitespace())
                            {
                                break;
                            }
                            // getTextCharacters fills holder[0] with the start and holder[1] with
                            // the length inside the returned buffer, which may be larger than the
                            // text.
                            int[] holderForStartAndLength = new int[2];
                            char[] str = parser.getTextCharacters(
                                    holderForStartAndLength);

                            handler.characters(str,
                                    holderForStartAndLength[0],
                                    holderForStartAndLength[1]);
                        }
                        break;
                        default:
                        {    }
                        break;
                    }
                    // nextToken, unlike next, reports comments, CDATA, entity references and
                    // processing instructions as separate tokens. Those fall into the default case
                    // and never reach the handler, so text split around them arrives in pieces.
                    eventType = parser.nextToken();
                }
            //</editor-fold>
        }

    }

    @SuppressWarnings("all")
    public static class Utilities
    {
        public static final float EPSILON_F = 0.0000001f;
        public static final double EPSILON = 0.0000001;

        /**
         * Lowercase digits are accepted because of toUpperCase. Example: "0x1F" gives 31. More
         * than 8 digits overflow int.
         */
        public static int Hex2Decimal(String s)
        {
            s = s.startsWith("0x") ? s.replace("0x", "") : s;

            String digits = "0123456789ABCDEF";
            s = s.toUpperCase();
            int val = 0;
            for (int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                int d = digits.indexOf(c);
                val = 16 * val + d;
            }
            return val;
        }

        /**
         * Example: 255 gives "FF". For a negative d the loop never runs and the result is the
         * empty string.
         */
        public static String Decimal2Hex(int d)
        {
            String digits = "0123456789ABCDEF";

            if (d == 0)
                return "0";
            String hex = "";
            while (d > 0)
            {
                int digit = d % 16;
                hex = digits.charAt(digit) + hex;
                d = d / 16;
            }
            return hex;
        }

        public static boolean IsTwoValueEqual(double a, double b)
        {
            // The tolerance is absolute, not relative to the size of the values.
            if ( Math.abs(a-b) < EPSILON)
            {
                return true;
            }
            return false;
        }

        /**
         * The values are appended without clearing the list. Date years count from 1900 and months
         * from 0, hence the adjustments.
         */
        public static boolean Get_y_m_d_today(List<Integer> lst)
        {
            if (lst == null)
            {
                return false;
            }
            Date now_date = new Date();

            int y = now_date.getYear() + 1900;
            int m = now_date.getMonth() + 1;
            int d = now_date.getDate();

            lst.add(y);
            lst.add(m);
            lst.add(d);

            return true;
        }

        // 完整日期
        public static String Get_str_today()
        {
            Date now = new Date();
            return Get_iso_date_string(now.getYear() + 1900,
                    now.getMonth() + 1,
                    now.getDate());
        }

        public static int Get_today_cv0()
        {
            int cv0 = ConvertDateToCvisit(new Date());

            return cv0;
        }
        public static TempCombo.TempCombo_ymd Get_today_ymd()
        {
            int cv = Get_today_cv0();
            TempCombo.TempCombo_ymd u = ConvertCvisitTo_ymd(cv);

            return u;
        }
        public static TempCombo.TempCombo_ymd Get_yesterday_ymd()
        {
            TempCombo.TempCombo_ymd u = Get_today_ymd();
            if ( u == null )
            {
                return null;
            }
            else
            {
                TempCombo.TempCombo_ymd o = Get_1_day_before_ymd(
                        u.m_year,
                        u.m_month,
                        u.m_day );

                return o;
            }
        }
        public static TempCombo.TempCombo_ymd Get_1_day_before_ymd(
                int y, int m, int d )
        {
            int y0 = y;
            int m0 = m;
            int d0;

            // Day 1 steps back to the last day of the previous month, and January 1 crosses into
            // December of the previous year. Example: (2016, 3, 1) gives (2016, 2, 29). A day or
            // month below 1 returns null.
            if ( d > 1 )
            {
                d0 = d - 1;
            }
            else if (d == 1)
            {
                if ( m > 1 )
                {
                    m0 = m - 1;
                    int tot = GetTotalDays(y, m0);
                    d0 = tot;
                }
                else if (m == 1)
                {
                    y0 = y - 1;
                    m0 = 12;
                    int tot = GetTotalDays( y0, 12 );
                    d0 = tot;
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
            TempCombo.TempCombo_ymd r = new TempCombo.TempCombo_ymd(y0, m0, d0);

            return r;
        }
        public static TempCombo.TempCombo_ymd Get_n_day_before_ymd(
                int d,
                TempCombo.TempCombo_ymd s )
        {
            if ( s == null )
            {
                return null;
            }
            int y = s.m_year;
            int m = s.m_month;
            int k = s.m_day;

            return Get_n_day_before_ymd(d, y, m, k);
        }
        public static TempCombo.TempCombo_ymd Get_n_day_before_ymd(
                int d,
                int y, int m, int k)
        {
            int offset = d;

            // A date rejected by Is_valid_date gives -1, so with a non-negative offset the shifted
            // count is negative and the result is null.
            int now_day = Convert_ymd_to_day_count_1900(y, m, k);
            TempCombo.TempCombo_ymd start_day =
                    Convert_day_count_1900_to_ymd(now_day - offset);

            return start_day;
        }

        public static TempCombo.TempCombo_ymd Get_n_day_after_ymd(
                int d,
                TempCombo.TempCombo_ymd s )
        {
            if ( s == null )
            {
                return null;
            }
            int y = s.m_year;
            int m = s.m_month;
            int k = s.m_day;

            return Get_n_day_after_ymd(d, y, m, k);
        }
        public static TempCombo.TempCombo_ymd Get_n_day_after_ymd(
                int d,
                int y, int m, int k)
        {
            int offset = d;

            int now_day = Convert_ymd_to_day_count_1900(y, m, k);
            TempCombo.TempCombo_ymd start_day =
                    Convert_day_count_1900_to_ymd(now_day + offset);

            return start_day;
        }
        public static TempCombo.TempCombo_ymd Convert_day_count_1900_to_ymd(int d)
        {
            if ( d < 0 )
            {
                return null;
            }
            int y = 1900;
            int m = 1;
            int k = 1;
            int input = d;

            // The count is 1 for 1900-01-01. Every block of 1461 days is four whole years under
            // the rule that every year divisible by 4, 1900 included, is a leap year. Example: 426
            // gives no full block and passes the 366-day check once, leaving 60, so the year is
            // 1901; 60 minus 31 for January leaves 29, which is more than February's 28, so the
            // result is 1901-03-01.
            int gap = 4 * 365 + 1; // 1461

            int curent = input;

            // 一个单位为 gap
            int n_unit = 0;

            n_unit = curent / gap;

            curent -= n_unit * gap;

            int n_fix = (input % 4);

            //<editor-fold desc="each 之一">
            boolean bEach1 = false;
            // The first year of each block is the leap year, so it takes 366 days and the other
            // two steps take 365. Only three steps are needed because the remainder is less than
            // 1461.
            if (curent > 366)
            {
                bEach1 = true;
            }
            if (bEach1)
            {
                curent -= 366;
            }
            //</editor-fold>

            //<editor-fold desc="each 之二">
            boolean bEach2 = false;
            if ( curent > 365 )
            {
                bEach2 = true;
            }
            if (bEach2)
            {
                curent -= 365;
            }
            //</editor-fold>

            //<editor-fold desc="each 之三">
            boolean bEach3 = false;
            if ( curent > 365 )
            {
                bEach3 = true;
            }
            if (bEach3)
            {
                curent -= 365;
            }
            //</editor-fold>

            // 年份之和
            int year_added = n_unit * 4;

            year_added += (bEach1 ? 1 : 0) + (bEach2 ? 1 : 0) + (bEach3 ? 1 : 0);

            int new_y = y + year_added;

            y = new_y;

            //<editor-fold desc="mouth 用逐个比较的方式">
            int new_m = -1;
            int rest = curent;

            // Days are consumed month by month. A remainder equal to the month's length stays in
            // that month as its last day rather than moving on to day 0 of the next month.
            for (int i = 0; i < 12; ++i)
            {
                int unit_mouth = i + 1;
                int days_of_mouth
                        = GetTotalDays(y, unit_mouth);

                if ( rest > days_of_mouth )
                {
                    rest -= days_of_mouth;
                }
                else
                {
                    new_m = unit_mouth;
                    break;
                }
            }
            //</editor-fold>

            if ( new_m < 0 || rest < 0 )
            {
                return null;
            }

            m = new_m;
            k = rest;

            TempCombo.TempCombo_ymd u = new TempCombo.TempCombo_ymd(y, m, k);

            return u;
        }
        /**
         * This is the inverse of Convert_day_count_1900_to_ymd, on the same scale where 1900-01-01
         * is 1. Example: 1901-03-01 gives 365 + 0 + (31 + 28) + 1 + 1 = 426. A date rejected by
         * Is_valid_date gives -1, and callers fold that into their arithmetic.
         */
        public static int Convert_ymd_to_day_count_1900( int y, int m, int k )
        {
            if ( !Is_valid_date(y, m, k) )
            {
                return -1;
            }

            int y0 = y;
            int m0 = m;
            int k0 = k;

            // 当月份为 1 月, 或 2 月小于 29 时, bool_fix 为 true, 否则为 false.
            boolean bool_fix = false;
            if ( m0 == 1
                    || (m0 == 2 && k0 < 29))
            {
                bool_fix = true;
            }

            int year_offset = y0 - 1900;

            // 年数不能被 4 整除且 bool_fix 为 false 时, 补上一天
            boolean bool_add_one = ((year_offset) % 4) != 0 && !bool_fix;

            int new_cv = 0;
            // pastyears 为过往年数的天数总和
            int pastyears = 365 * year_offset;
            new_cv += pastyears;

            // 加上辅助修正量
            new_cv += (year_offset / 4);

            //<editor-fold desc="MouthDayOffset">
            int MonthDayOffset = 0;

            // 判断过往月份, 以天数为修正量累加之
            if ( m0 > 1 )
                MonthDayOffset += GetTotalDays(y0, 1);
            if ( m0 > 2 )
                MonthDayOffset += GetTotalDays(y0, 2);
            if ( m0 > 3 )
                MonthDayOffset += GetTotalDays(y0, 3);
            if ( m0 > 4 )
                MonthDayOffset += GetTotalDays(y0, 4);
            if ( m0 > 5 )
                MonthDayOffset += GetTotalDays(y0, 5);
            if ( m0 > 6 )
                MonthDayOffset += GetTotalDays(y0, 6);
            if ( m0 > 7 )
                MonthDayOffset += GetTotalDays(y0, 7);
            if ( m0 > 8 )
                MonthDayOffset += GetTotalDays(y0, 8);
            if ( m0 > 9 )
                MonthDayOffset += GetTotalDays(y0, 9);
            if ( m0 > 10 )
                MonthDayOffset += GetTotalDays(y0, 10);
            if ( m0 > 11 )
                MonthDayOffset += GetTotalDays(y0, 11);
            //</editor-fold>

            new_cv += MonthDayOffset;

            // 需要记得加上 k0
            new_cv += k0;

            if ( bool_add_one )
            {
                new_cv += 1;
            }

            int output = new_cv;

            return output;
        }
        /**
         * The result is positive when the second date is later. Example: from 1900-01-01 to
         * 1901-03-01 gives 426 - 1 = 425.
         */
        public static int Calc_day_count( int y1, int m1, int k1,
                                          int y2, int m2, int k2 )
        {
            int new_cv = 0;

            int re1 = Convert_ymd_to_day_count_1900(
                    y1, m1, k1);

            int re2 = Convert_ymd_to_day_count_1900(
                    y2, m2, k2);

            new_cv = re2 - re1;

            return new_cv;
        }
        public static TempCombo.TempCombo_ymd Get_the_last_date_of_previous_month_ymd()
        {
            TempCombo.TempCombo_ymd u = Get_today_ymd();
            if ( u == null )
            {
                return null;
            }
            // Going one day back from the 1st of this month lands on the last day of the previous
            // month.
            return Get_1_day_before_ymd(u.m_year, u.m_month, 1);
        }
        public static TempCombo.TempCombo_ymd Get_the_last_date_of_the_month_ymd(int y, int m)
        {
            int tot = GetTotalDays(y, m);
            // A month outside 1 to 12 gives a day of -1.
            return new TempCombo.TempCombo_ymd(y, m, tot);
        }
        // 年份能被 4 整除时二月按 29 天计算; 月份无效时返回 -1
        public static int GetTotalDays(int y, int m)
        {
            if ( m == 1 )
                return 31;
            if ( m == 2 )
                return y % 4 == 0 ? 29 : 28;
            if ( m == 3 )
                return 31;
            if ( m == 4 )
                return 30;
            if ( m == 5 )
                return 31;
            if ( m == 6 )
                return 30;
            if ( m == 7 )
                return 31;
            if ( m == 8 )
                return 31;
            if ( m == 9 )
                return 30;
            if ( m == 10 )
                return 31;
            if ( m == 11 )
                return 30;
            if ( m == 12 )
                return 31;
            return -1;
        }
        // 将 cvisit 的低 3 位清零
        public static int Get_cv0_of_this_cvisit(int cv)
        {
            int n = 8;

            // Integer division followed by multiplication clears the low bits only for
            // non-negative values, because division truncates toward zero. Example: 21 gives 16,
            // but -9 gives -8.
            int new_cv0 = cv / n;
            new_cv0 = new_cv0 * n;

            return new_cv0;
        }
        public static int ConvertDateToCvisit(int y, int m, int k)
        {
            return MakeCvisit(y, m, k);
        }

        public static int ConvertDateToCvisit(Date date)
        {
            return MakeCvisit(date.getYear() + 1900, date.getMonth() + 1,
                    date.getDate());
        }
        public static int ConvertDateToCvisit(Time time)
        {
            return MakeCvisit(time.year, time.month + 1,
                    time.monthDay);
        }
        public static TempCombo.TempCombo_ymd ConvertCvisitTo_ymd(int cv0)
        {
            int y = GetYearFromCvisit(cv0);
            int m = GetMonthFromCvisit(cv0);
            int k = GetDayFromCvisit(cv0);

            TempCombo.TempCombo_ymd x = new TempCombo.TempCombo_ymd(y, m, k);
            return x;
        }
        public static GregorianCalendar ConvertCvisitToGregorianCalendar(
                int cv0)
        {
            int y = GetYearFromCvisit(cv0);
            int m = GetMonthFromCvisit(cv0);
            int k = GetDayFromCvisit(cv0);

            // The calendar starts at the current instant, and set(y, m, k) changes only the date,
            // so the time of day stays at now. Its month is 0-based, and out-of-range days roll
            // over leniently.
            GregorianCalendar cal = new GregorianCalendar();
            cal.set(y, m - 1, k);

            return cal;
        }
        public static Date ConvertCvisitToDate(int cv0)
        {
            GregorianCalendar cal = ConvertCvisitToGregorianCalendar(cv0);

            int y = cal.get(Calendar.YEAR) - 1900;
            int m = cal.get(Calendar.MONTH);
            int k = cal.get(Calendar.DATE);

            // The deprecated constructor takes years since 1900 and a 0-based month, and yields
            // local midnight. Reading the date back through the calendar keeps any rollover the
            // calendar applied.
            Date date = new Date(y, m, k);

            return date;
        }


        public static int Get_now_n_upd()
        {
            Date date = new Date();
            int now_n_local = Convert_date_to_n_upd(date);

            return now_n_local;
        }
        // 将 4 组值放到一个一维数组中返回
        private static int[] Get_now_4_byte()
        {
            int now_n = Get_now_n_upd();
            int[] now_4_byte = Convert_n_to_4_byte(now_n);

            return now_4_byte;
        }
        public static String Get_now_str_of_bytes__01()
        {
            int[] now_4_byte = Get_now_4_byte();

            String now_str = Convert_arr_4_to_str_of_bytes__01(now_4_byte);

            return now_str;
        }
        private static int[] Convert_n_to_4_byte(int n)
        {
            int n0 = n;
            // The shift is arithmetic, so when the top bit is set this byte is negative, for
            // example 0x80000000 gives -128. The other three are masked after shifting and always
            // fall in 0 to 255. Example: 0x01020304 gives [1, 2, 3, 4].
            int part0 = n0 & 0xff000000;
            part0 = part0 >> 24;

            int part1 = n0 & 0x00ff0000;
            part1 = part1 >> 16;

            int part2 = n0 & 0x0000ff00;
            part2 = part2 >> 8;

            int part3 = (int)(n0 & 0x000000ff);

            int[] arr = new int[4];
            arr[0] = part0;
            arr[1] = part1;
            arr[2] = part2;
            arr[3] = part3;

            return arr;
        }
        private static String Convert_arr_4_to_str_of_bytes__01(
                int[] arr)
        {
            if (arr == null)
                return "";

            if (arr.length != 4)
                return "";
            int part0 = arr[0];
            int part1 = arr[1];
            int part2 = arr[2];
            int part3 = arr[3];

            // Locale.US keeps ASCII digits whatever the device locale is. The trailing 0 is
            // constant. Example: [1, 2, 3, 4] gives "1 2 3 4 0".
            String str = String.format(Locale.US,
                    "%d %d %d %d 0",
                    part0, part1, part2, part3);

            return str;
        }
        public static String Get_now_str_upd()
        {
            Date date = new Date();
            String now_str = Convert_date_to_str_upd(date);

            return now_str;
        }

        public static TempCombo.TempCombo_ymdhms Get_now_ymdhms()
        {
            int now_n = Get_now_n_upd();
            TempCombo.TempCombo_ymdhms now_u = Convert_n_time_to_ymdhms(now_n);
            return now_u;
        }
        public static TempCombo.TempCombo_ymd Get_now_ymd()
        {
            TempCombo.TempCombo_ymdhms now_u = Get_now_ymdhms();
            TempCombo.TempCombo_ymd u = new TempCombo.TempCombo_ymd(
                    now_u.m_year, now_u.m_month, now_u.m_day);

            return u;
        }

        public static int Convert_date_to_n_upd(Date value)
        {
            int r = Convert_date_to_n_time(value);
            return r;
        }
        // 将 Date 转换为 n 值, value 为 null 时返回 0
        private static int Convert_date_to_n_time(Date value)
        {
            int n;
            if ( value == null )
            {
                return 0;
            }
            n = DrsConvert.toInt32(value);

            return n;
        }
        public static String Convert_date_to_str_upd(Date value)
        {
            String n = Integer.toString(Convert_date_to_n_upd(value));
            return n;
        }
        public static Date Convert_n_time_to_date(int n_time)
        {
            Date result = DrsConvert.toDate(n_time);
            return result;
        }
        public static Date Convert_n_upd_to_date(int n_upd)
        {
            Date result = Convert_n_time_to_date(n_upd);
            return result;
        }
        public static TempCombo.TempCombo_ymdhms Convert_n_time_to_ymdhms(int n_time)
        {
            Date date = Convert_n_time_to_date(n_time);
            if ( date == null )
            {
                return null;
            }
            int y = date.getYear() + 1900;
            int m = date.getMonth() + 1;
            int k = date.getDate();

            int hh = date.getHours();
            int mm = date.getMinutes();
            int ss = date.getSeconds();

            TempCombo.TempCombo_ymdhms u = new TempCombo.TempCombo_ymdhms(
                    y, m, k, hh, mm, ss );

            return u;
        }
        public static boolean IsThisCvisitOfTodayDate(int cvisit)
        {
            boolean b = IsThisCvisitOfTheDate(cvisit, new Date());
            return b;
        }
        /**
         * Only year, month and day are compared; the time of day is ignored. A null date throws.
         */
        public static boolean IsThisCvisitOfTheDate(int cvisit, Date date)
        {
            int cvisit_y = GetYearFromCvisit(cvisit);
            int cvisit_m = GetMonthFromCvisit(cvisit);
            int cvisit_k = GetDayFromCvisit(cvisit);

            int date_y = date.getYear() + 1900;
            int date_m = date.getMonth() + 1;
            int date_d = date.getDate();

            if ( cvisit_y == date_y
                    && cvisit_m == date_m
                    && cvisit_k == date_d )
            {
                return true;
            }

            return false;
        }
        public static Time ConvertCvisitToTime(int cv0)
        {
            int y = GetYearFromCvisit(cv0);
            int m = GetMonthFromCvisit(cv0);
            int k = GetDayFromCvisit(cv0);

            Time t = new Time();

            t.year = y;
            // 注意:  这里的 month 是从 0 开始
            t.month = m - 1;
            t.monthDay = k;

            return t;
        }
        // note: Time 的 month 是从零开始算起的
        public static Date ConvertTimeToDate(Time time)
        {
            // 1900 为 Date 的基数
            Date date = new Date();

            int y = time.year - 1900;
            // 注意:  这里的 month 是从 0 开始
            int m = time.month;
            int k = time.monthDay;

            date.setYear(y);
            date.setMonth(m);
            date.setDate(k);

            return date;
        }
        public static Time ConvertDateToTime(Date date)
        {
            // Only the date fields are copied; the other Time fields keep their defaults.
            Time time = new Time();

            // 1900 为 Date 的基数
            int y = date.getYear() + 1900;
            // 注意:  这里的 month 是从 0 开始
            int m = date.getMonth();
            int k = date.getDate();

            time.year = y;
            time.month = m;
            time.monthDay = k;

            return time;
        }
        public static String ConvertTimeToyyyymmdd(Time t)
        {
            int y = t.year;
            // 注意: Time 的月份是从 0 算起
            int m = t.month + 1;
            int k = t.monthDay;

            // A month or day below 10 is padded with a space, not a zero, so a four-digit year
            // always gives 8 characters. Example: 2015-1-5 gives "2015 1 5", while 2015-11-25
            // gives "20151125".
            String yyyymmdd = Integer.toString(y)
                    + (m < 10 ? " " : "") + Integer.toString(m)
                    + (k < 10 ? " " : "") + Integer.toString(k);

            return yyyymmdd;

        }
        public static String ConvertDateToyyyymmdd(Date date)
        {
            int y = date.getYear() + 1900;
            // 注意: Date 的月份是从 0 算起
            int m = date.getMonth() + 1;
            int k = date.getDate();

            String yyyymmdd = Integer.toString(y)
                    + (m < 10 ? " " : "") + Integer.toString(m)
                    + (k < 10 ? " " : "") + Integer.toString(k);

            return yyyymmdd;

        }

        public static String ConvertDateToString(Date date)
        {
            int y = date.getYear() + 1900;
            // 注意: Date 的月份是从 0 算起
            int m = date.getMonth() + 1;
            int k = date.getDate();

            String s = Get_iso_date_string(y, m, k);
            return s;
        }

        //把格式2的时间转换为格式1的时间
        //输入格式2  2015 1 1
        //输出格式1  2015-01-01
        public static String ConvertDateFormat2ToDateFormat1(String s)
        {
            String result;
            int len;

            // Indexes are found in the dashed copy but substrings are cut from s. This works
            // because each one-character replacement keeps the positions the same. The input needs
            // at least two spaces, or substring throws.
            String str = s.replace(" ", "-");
            int start1 = 0;
            int last1 = str.indexOf("-", start1);
            int start2 = last1 + 1;
            int last2 = str.indexOf("-", start2);
            len = str.length();

            //year
            String strYear = s.substring(start1, last1);

            //month
            String strMonth = s.substring(start2, last2);
            // Only one-digit parts are padded, so "2015 1 1" gives "2015-01-01". The year is
            // copied as it stands.
            int monthlength = strMonth.length();
            if(monthlength == 1){
                strMonth = "0"+strMonth;
            }

            //day
            String strDay = s.substring(last2+1, len);
            int daylength = strDay.length();
            if(daylength == 1){
                strDay = "0"+strDay;
            }

            result = strYear+"-"+strMonth+"-"+strDay;

            return result;
        }

        //从 Date 中获得年份
        public static int GetNormalYearFromDate( Date date )
        {
            int y = date.getYear() + 1900;
            return y;
        }
        //从 Date 中获得月份
        public static int GetNormalMonthFromDate( Date date )
        {
            int m = date.getMonth() + 1;
            return m;
        }
        //从 Date 中获得日
        public static int GetNormalDayFromDate( Date date )
        {
            int k = date.getDate();
            return k;
        }
        // 返回小数位数的负值; 不存在小数点时返回 0
        public static int GetPower(String str)
        {
            if ( !str.contains(".") )
            {
                return (0);
            }

            int nLength = str.length();
            int nIndex = str.indexOf( "." );

            // Example: "12.345" has length 6 and the point at 2, giving 3 - 6 = -3. "5." gives 0.
            // A null string throws.
            return (nIndex + 1 - nLength);
        }

        // 将 from 中的坐标累加各级父 View 的偏移, 直到 to 为止
        public static Point GetAbsolutePos(
                Point point, android.view.View from, android.view.View to)
        {
            Point pos = new Point();
            View c = from;

            // The offset of each ancestor from from's parent up to and including to is added, but
            // from's own left and top are not. If the chain leaves the View tree before reaching
            // to, for example when to is null or not an ancestor, the sum stops at the last View.
            while (c != to)
            {
                ViewParent p = c.getParent();
                if (p instanceof View)
                {
                    c = (View)p;
                    pos.offset(c.getLeft(), c.getTop());
                }
                else
                {
                    break;
                }
            }

            pos.offset(point.x, point.y);
            return pos;
        }

        private static String StrRemove(String strOrigin,
                                        int startIndex, int count)
        {
            StringBuffer sb = new StringBuffer(strOrigin);
            sb = sb.delete(startIndex, count + startIndex);

            return sb.toString();
        }
        private static Object resizeArray(Object oldArray, int newSize)
        {
            // Reflection lets this work for primitive arrays such as double[]. Shrinking
            // truncates, and growing pads with the element type's zero.
            int oldSize = java.lang.reflect.Array.getLength(oldArray);
            Class elementType = oldArray.getClass().getComponentType();
            Object newArray = java.lang.reflect.Array.newInstance(
                    elementType,newSize);
            int preserveLength = Math.min(oldSize, newSize);

            if (preserveLength > 0)
                System.arraycopy(oldArray, 0,
                        newArray, 0, preserveLength);

            return newArray;
        }

        public static String[] ConvertValueExpressionStrToValueStrArr(
                String valueExpressionStr)
        {
            String[] strL_1 =
                    ConvertValueExpressionStrToExpressionStrArr(
                            valueExpressionStr);

            double[] dblL_2 =
                    ConvertExpressionStringArrToValueDoubleArr(strL_1);

            String[] strL_3 =
                    ConvertDoubleArrToValueStrArr(dblL_2);

            return strL_3;
        }
        public static String[] ConvertValueExpressionStrToExpressionStrArr(
                String valueExpressionStr)
        {
            String strExpr = valueExpressionStr;

            String chSpChar = ",";
            // split drops trailing empty strings, so an input made only of commas such as ",,"
            // gives an empty array and null. An empty input gives one empty item. A null input
            // throws.
            String[] children = strExpr.split(chSpChar);

            int iExpCnt = children.length;
            if (iExpCnt == 0) return null;

            String strExpr0 = "";
            String strExpr1 = "";
            for (int i=0; i < iExpCnt; i++)
            {
                strExpr0 = children[i];
                strExpr1 = strExpr0.trim();
                children[i] = strExpr1;
            }

            return children;
        }
        // 每项为单个数值或 "起-止" 形式的整数区间, 区间展开为其中的每个整数
        public static double[] ConvertExpressionStringArrToValueDoubleArr(
                String[] children)
        {
            if ( children == null || children.length == 0 )
            {
                return null;
            }

            // Starting at twice the item count leaves room for short ranges. The array only ever
            // grows, so its length never falls below double_len, and the range check against
            // double_len is enough before writing.
            int double_len = children.length * 2;

            double [] Doubl1 = new double[double_len];

            int sum = 0;

            for (String child : children)
            {
                String child1 = child.trim();

                // A leading minus sign also splits, so "-5" becomes two parts and is handled as a
                // range, not a single value. Items with more than one dash match neither branch
                // and are dropped.
                String[] child_sub_2 = child1.split("-");

                int child_sub_2_len = child_sub_2.length;

                if ( child_sub_2_len == 1 )
                {
                    ParseStr2Double out_value = new ParseStr2Double();

                    boolean bParse
                            = UI_Global.TryParseStringToDouble(child_sub_2[0], out_value);
                    double value = out_value.out;

                    // Items that fail to parse are skipped without any error.
                    if ( bParse )
                    {
                        if ( sum >= Doubl1.length )
                        {
                            Doubl1 = (double [])resizeArray(Doubl1,
                                    (sum + 1) * 2);
                        }
                        Doubl1[sum++] = value;
                    }
                }
                else if ( child_sub_2_len == 2 )
                {
                    ParseStr2Int out_start = new ParseStr2Int();
                    ParseStr2Int out_last = new ParseStr2Int();

                    boolean bParseStart
                            = UI_Global.TryParseStringToInt(child_sub_2[0], out_start);
                    boolean bParseLast
                            = UI_Global.TryParseStringToInt(child_sub_2[1], out_last);
                    int start = out_start.out;
                    int last = out_last.out;

                    // 如果解析成功的话
                    if ( bParseStart && bParseLast )
                    {
                        // Room is ensured for the whole range before the loop writes. When start
                        // exceeds last the loop adds nothing. Example: "1-3" adds 1, 2, 3.
                        int next_inc = (last - start + 1) + sum;

                        if ( next_inc > double_len )
                        {
                            Doubl1 = (double [])resizeArray(Doubl1,
                                    next_inc * 2);
                        }

                        for ( int r=start; r<=last; ++r )
                        {
                            Doubl1[sum++] = r;
                        }
                    }
                }
            }

            // The array is trimmed to the values actually stored, so when nothing parses the
            // result is empty, not null. Example: {"1-3", "5.5", "x"} gives [1, 2, 3, 5.5].
            double[] Doubl3 = (double[])resizeArray(Doubl1, sum);

            return Doubl3;
        }
    }
}
