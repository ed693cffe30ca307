package com.jalvaza.androidDrs;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.Time;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UI_Global {

    /**
     * Lets a parse helper hand back an int through an argument; out starts at 0.
     */
    public static class ParseStr2Int {
        public boolean bParse = false;
        public int out = 0;
    }

    public static class Utilities {

        public static int[] ConvertValueExpressionToValueIntArr(String s) {
            String[] sE = ConvertValueExpressionStrToExpressionStrArr(s);
            return ConvertExpressionStringArrToValueIntArr(sE);
        }

        public static int[] ConvertExpressionStringArrToValueIntArr(String[] sE) {
            // Null or empty input gives null, while input with no valid entries gives an empty
            // array.
            if (sE == null || sE.length == 0) {
                return null;
            }
            int nInit = sE.length * 2;
            int[] v = new int[nInit];
            int cnt = 0;
            for (String element : sE) {
                // Each entry is a single number or a range split on '-', so a value with a minus
                // sign is read as a range, not as a negative number. Entries with more than one
                // '-', or with a part that fails to parse, are dropped without error.
                String[] numUnit = element.trim().split("-");
                if (numUnit.length == 1) {
                    ParseStr2Int psi = new ParseStr2Int();
                    boolean bValid = TryParseStringToInt(numUnit[0], psi);
                    int value = psi.out;
                    if (bValid) {
                        if (cnt >= v.length) {
                            v = (int[])UI_Global.resizeArray(v, (cnt + 1) * 2);
                        }
                        v[cnt] = value;
                        cnt++;
                    }
                } else if (numUnit.length == 2) {
                    ParseStr2Int psi1 = new ParseStr2Int();
                    ParseStr2Int psi2 = new ParseStr2Int();
                    boolean bValid1 = TryParseStringToInt(numUnit[0], psi1);
                    boolean bValid2 = TryParseStringToInt(numUnit[1], psi2);
                    int vMin = psi1.out;
                    int vMax = psi2.out;
                    if (bValid1 && bValid2) {
                        // A range "a-b" expands to every value from a to b inclusive, so "3-5"
                        // adds 3, 4 and 5; when b is below a, nothing is added. When the count
                        // needed exceeds the initial capacity, the array is regrown to twice that
                        // count before the loop writes.
                        int nNeed = vMax - vMin + 1 + cnt;
                        if (nNeed > nInit) {
                            v = (int[])UI_Global.resizeArray(v, nNeed * 2);
                        }
                        for (int n = vMin; n <= vMax; n++) {
                            v[cnt] = n;
                            cnt++;
                        }
                    }
                }
            }
            // Trims the spare capacity so the length equals the number of values written.
            v = (int[])UI_Global.resizeArray(v, cnt);
            return v;
        }

        public static String[] ConvertDoubleArrToValueStrArr(double[] vX) {
            String[] sX = new String[vX.length];
            int nX = vX.length;
            for (int i=0; i<nX; i++) {
                double x = vX[i];
                double epsilon = 0.0000001;
                // Only a fraction just above a whole number counts as whole. 3.00000005 prints as
                // "3", while 2.99999999 keeps its decimals through ConvertDoubleToString.
                if ((x - Math.floor(x)) <= epsilon) {
                    sX[i] = Integer.toString((int)x);
                } else {
                    sX[i] = ConvertDoubleToString(x);
                }
            }
            return sX;
        }

        public static String[] ConvertCSV(String strCSV) {
            try {
                Pattern csvPattern = Pattern.compile("(\"([^\"]*|\"{2})*\"(,|$))|\"[^\"]*\"(,|$)|[^,]+(,|$)|(,)");
                Matcher matchesCSV = csvPattern.matcher(strCSV);
                int nMax = matchesCSV.groupCount();

                if (nMax == 0)
                    return null;

                String[] list = new String[nMax];
                for (int i=0; i<nMax; i++)
                {
                    //Select the field according to the index
                    String strEval = matchesCSV.group(i);

                    // Empty fields and a bare pair of quotes leave their slot in the list null.
                    if (strEval.equals("") || strEval.equals("\"\""))
                        continue;

                    strEval = strEval.trim();
                    if (strEval != "" && strEval != "\"\"") {
                        boolean evalSuc = false;
                        // A quoted field followed by a comma loses both quotes and the comma; an
                        // unquoted field loses only its trailing comma.
                        if (strEval.startsWith("\"") && strEval.endsWith("\",")) {
                            int m = strEval.length() - 2;
                            strEval = StrRemove(strEval, m, 2);
                            strEval = StrRemove(strEval, 0, 1);
                            evalSuc = true;
                        } else if (strEval.endsWith(",")) {
                            int m = strEval.length() - 1;
                            strEval = StrRemove(strEval, m, 1);
                            evalSuc = true;
                        } else if (i+1 == nMax) {
                            if (strEval.endsWith("\"") && strEval.startsWith("\"")) {
                                int m = strEval.length() - 1;
                                strEval = StrRemove(strEval, m, 1); // remove last '"'
                                strEval = StrRemove(strEval, 0, 1); // remove first '"'
                                evalSuc = true;
                            } else if (!strEval.startsWith("\"") && !strEval.endsWith("\"")) {
                                evalSuc = true;
                            }
                        }
                        if (evalSuc == false) {
                            throw new Exception("String format of \"" +strEval+ "\" is not correct.");
                        }
                        // Doubled quotes inside a field are unescaped to a single quote.
                        strEval = strEval.replace("\"\"", "\"");
                    }

                    list[i] = strEval;
                }
                return list;
            } catch (Exception ex) {
                DrsLog.i("UI_Global", ex.toString(), ex);
                return null;
            }
        }

        public static String FormatKensaString(String strIn, boolean bReturnFront, boolean bInteger) {
            if (strIn == null || strIn.equals("")) {
                return "";
            }
            String str = strIn;
            str = str.trim();
            // Text that is not a number is returned untouched, including its original surrounding
            // whitespace.
            if (IsDouble(str) == false) {
                return strIn;
            }

            if (bInteger) {
                // pad the front so that the integer part lines up
                if (str.indexOf('.') == 0) {
                    // A leading point gets a zero, so ".5" becomes "0.5" before parsing and
                    // padding.
                    str = "0" + str;
                }
                double v = TryParseStringToDouble(str);
                // Pads two spaces per missing integer digit so numbers up to three digits line up.
                // Below 10 the log is 0 and four spaces go in front, 10 to 99 gets two, and 100 or
                // more gets none. Values below 1 are clamped to 1 first so the log cannot go
                // negative.
                v = Math.max(v, 1.0);
                v = Math.log10(v);
                v = Math.max(v, 0.0);
                int n = (int)v;
                n = 2 - n;
                for (int i=0; i<n; i++) {
                    str = "  " + str;
                }
                return str;
            }
            if (str.contains(".")) {
                if (str.indexOf('.') == 0) {
                    str = "0" + str;
                }
                if (bReturnFront) {
                    int idx = str.indexOf('.');
                    int n = str.length() - 1 - idx;
                    // Pads two spaces per decimal digit short of two, then adds one more space.
                    // "12.5" gets three trailing spaces, while three or more decimals get only the
                    // single space.
                    n = 2 - n;
                    n = (n > 0) ? n : 0;
                    for (int i=0; i<n; i++) {
                        str += "  ";
                    }
                    str += " ";
                }
            } else {
                if (bReturnFront) {
                    str += "      ";
                }
            }
            return str;
        }

        public static String ConvertDoubleToString(double v) {
            int v_i = (int)v;
            // Whole values inside int range print without ".0". Anything else uses
            // Double.toString, which switches to exponent form for very large or small magnitudes;
            // 0.0001 gives "1.0E-4" and 3e9 gives "3.0E9".
            if (v_i == v) {
                return Integer.toString(v_i);
            }
            String s = Double.toString(v);
            return s;
        }

        public static double roundEpsilon(double v) {
            double v_e = 0.0000001;
            return roundEpsilon(v, v_e);
        }

        /**
         * Truncates v, v+v_e and v-v_e at 0 to 5 decimal places and stops at the first place where
         * they disagree, returning the truncated v+v_e. With v_e = 1e-7, 2.99999999 gives 3 at 0
         * places, and 2.5 gives 2.5 at 1 place. If all six precisions agree, v is returned as is.
         */
        public static double roundEpsilon(double v, double v_e) {

            int nRound = 6;
            for (int i=0; i<nRound; i++) {
                double v_1 = round(v, i, BigDecimal.ROUND_DOWN);
                double v_2 = round(v + v_e, i, BigDecimal.ROUND_DOWN);
                double v_3 = round(v - v_e, i, BigDecimal.ROUND_DOWN);
                if ((v_1 != v_2) || (v_2 != v_3)) {
                    return v_2;
                }
            }
            return v;
        }

        public static double round(double value, int places, int roundMode) {
            // The BigDecimal takes the exact binary value of the double, not its shortest decimal
            // form. So round(0.3, 1, ROUND_DOWN) gives 0.2, because 0.3 is stored slightly below
            // itself; the epsilon added in roundEpsilon covers this case.
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(places, roundMode);
            return bd.doubleValue();
        }

        public static Rect UnionAllRectNoOverlap(Rect rAll, List<Rect> rIn) {
            // sort (bubble)
            int nList = rIn.size();
            for (int i = 0; i < nList; i++) {
                for (int j = i + 1; j < nList; j++) {
                    Rect rI = rIn.get(i);
                    Rect rJ = rIn.get(j);
                    if (rI.top > rJ.top) {
                        rIn.set(i, rJ);
                        rIn.set(j, rI);
                    }
                }
            }

            // Locate all obj in the relative proper place
            if (nList > 0) {
                // Each rectangle is pushed straight down below any earlier one it overlaps both
                // horizontally and vertically; the Rect objects are changed in place. Horizontal
                // overlap needs an edge strictly inside the other span, or the same left and
                // width, so rectangles that only touch at an edge stay put. For (0,0,100,50)
                // followed by (50,20,150,60), the second moves down by 30 and becomes
                // (50,50,150,90).
                for (int i=1; i<nList; i++) {
                    for (int j=0; j<i; j++) {
                        Rect rI = rIn.get(j);
                        Rect rJ = rIn.get(i);
                        boolean bOverlap = false;
                        int xI = rI.left;
                        int yI = rI.top;
                        int nWI = rI.width();
                        int nHI = rI.height();
                        int xJ = rJ.left;
                        int yJ = rJ.top;
                        int nWJ = rJ.width();
                        int nHJ = rJ.height();
                        if (((xI > xJ) && (xI < (xJ + nWJ))) || 
                                (((xI + nWI) > xJ) && ((xI + nWI) < (xJ + nWJ))) ||
                                ((xJ > xI) && (xJ < (xI + nWI))) ||
                                (((xJ + nWJ) > xI) && ((xJ + nWJ) < (xI + nWI))) ||
                                ((xI == xJ) && (nWI == nWJ))) {
                            bOverlap = true;
                        }
                        if (yI + nHI > yJ) {
                            if (bOverlap) {
                                int yShift = (yI + nHI) - rJ.top;
                                rJ.top += yShift;
                                rJ.bottom += yShift;
                            }
                        }
                    }
                }

                // rAll grows to cover every adjusted rectangle and is the object returned; with an
                // empty list it comes back unchanged.
                for (int i=0; i<nList; i++) {
                    Rect r = rIn.get(i);
                    rAll.union(r);
                }
            }

            return rAll;
        }

        public static int[] GetIntArrFromMinMax(int n0, int nN) {
            // Both ends are inclusive, so (3, 5) gives {3, 4, 5}. A reversed range gives an empty
            // array, never null.
            if (nN < n0) {
                return new int[0];
            }
            int mN = nN - n0 + 1;
            int[] arr = new int[mN];
            for (int i=n0; i<=nN; i++) {
                arr[i - n0] = i;
            }
            return arr;
        }

        public static int GetTodayKigenValue() {
            Date day = new Date();
            return ConvertDateToKigenValue(day);
        }

        public static int ConvertDateToKigenValue(Date day) {
            int nYear = day.getYear() + 1900;
            int nMonth = day.getMonth() + 1;
            int nDay = day.getDate();
            // Packs a date into one int: months since January 1995 times 256, plus the day times
            // 8. For 2000-03-15 that is (5*12+2)*256 + 15*8 = 15872 + 120 = 15992. The day is at
            // most 31, and 31*8 = 248 stays below 256, so it never spills into the month part; the
            // low three bits are always zero.
            int nKigenValue = (nYear - 1995) * 12 + nMonth - 1;
            nKigenValue = nKigenValue * 256;
            nKigenValue += nDay * 8;
            return nKigenValue;
        }

        public static int GetDayFromKigenValue(int iKigenValue) {
            // Rounds down to a multiple of 256 to strip the day; for 15992 that leaves 15872, and
            // (15992 - 15872) / 8 = 15.
            int nKigenYM = iKigenValue / 256;
            nKigenYM *= 256;
            int nD = iKigenValue - nKigenYM;
            nD = nD / 8;
            return nD;
        }

        public static int GetMonthFromKigenValue(int iKigenValue) {
            int nMK = iKigenValue / 256;
            // Month index modulo 12, made 1-based: 15992 / 256 = 62, and 62 - 60 + 1 = 3.
            int nMonth = nMK - (nMK / 12) * 12 + 1;
            return nMonth;
        }

        public static int GetYearFromKigenValue(int iKigenValue) {
            int nK = iKigenValue / 256;
            // 62 / 12 = 5 years after 1995, giving 2000.
            int nYear = (nK / 12) + 1995;
            return nYear;
        }

        public static GregorianCalendar ConvertKigenValueToGregorianCalendar(int iKigenValue) {
            int nYear   = GetYearFromKigenValue (iKigenValue);
            int nMonth  = GetMonthFromKigenValue(iKigenValue);
            int nDay    = GetDayFromKigenValue  (iKigenValue);

            GregorianCalendar calendar = new GregorianCalendar();
            // GregorianCalendar months are 0-based, hence the minus one. Only the date is set, so
            // the time-of-day fields keep the current clock time.
            calendar.set(nYear, nMonth - 1, nDay);
            return calendar;
        }

        public static Date[] RemoveDuplicateDate(Date[] vDates) {
            if (vDates == null) {
                return null;
            }
            // Keeps the first of each group of equal dates, in their original order. Equality is
            // by compareTo, so only dates with identical milliseconds count as duplicates.
            Date[] listDate = new Date[vDates.length];
            int cnt = 0;
            for (Date d : vDates) {
                boolean bFindD = false;
                for (Date l : listDate) {
                    // Slots not yet filled are still null and are skipped.
                    if (l == null) {continue;}
                    if (l.compareTo(d) == 0) {
                        bFindD = true;
                        break;
                    }
                }
                if (bFindD == false) {
                    listDate[cnt++] = d;
                }
            }
            listDate = (Date[])resizeArray(listDate, cnt);
            return listDate;
        }

        /**
         * True when n0 and n1 sit next to each other in either order; {1, 4, 5} matches (5, 4) but
         * not (1, 5).
         */
        public static boolean AreConsecutiveElements(int[] ia, int n0, int n1) {
            if (ia == null || ia.length < 2) {
                return false;
            }
            int nN = ia.length;
            for (int j=1; j<nN; j++) {
                int im = ia[j-1];
                int ip = ia[j  ];
                if (n0 == im && n1 == ip) {
                    return true;
                } else if (n1 == im && n0 == ip) {
                    return true;
                }
            }
            return false;
        }

        public static String GetDateDescriptionString(int cvisit, boolean bDateOfTodayBlank) {
            // cvisit 103 is handled apart and yields today's date with no visit suffix.
            if (cvisit == 103) {
                Date d = new Date();
                // Date.getYear counts from 1900 and getMonth counts from 0.
                return Get_iso_date_string(1900 + d.getYear(), d.getMonth() + 1, d.getDate());
            }
            // cvisit % 8 holds a 0-based visit index, which is shown 1-based; cvisit 9 gives visit
            // 2.
            int visit = (cvisit % 8) + 1;
            int year = GetYearFromCvisit(cvisit);
            int month = GetMonthFromCvisit(cvisit);
            int day = GetDayFromCvisit(cvisit);

            String str = Get_iso_date_string(year, month, day);
            // The visit suffix is left off only for a first visit when bDateOfTodayBlank is true.
            if (visit != 1 || bDateOfTodayBlank == false) {
                String strKai = " (" + visit + "回目)";
                str += strKai;
            }
            return str;
        }

        /**
         * The bound order is vMax before vMin. With bExcludeEdge both bounds are excluded;
         * otherwise both are included. Returns null, not an empty array, when nothing falls in
         * range.
         */
        public static int[] GetSubArr(int[] arr, int vMax, int vMin, boolean bExcludeEdge) {
            if (arr == null) {
                return null;
            }
            List<Integer> list = new LinkedList<Integer>();

            for (int a : arr) {
                if (bExcludeEdge) {
                    if (a < vMax && a > vMin) {
                        list.add(a);
                    }
                } else {
                    if (a <= vMax && a >= vMin) {
                        list.add(a);
                    }
                }
            }
            if (list.size() == 0) {
                return null;
            }
            int[] subArr = new int[list.size()];
            int nN = list.size();
            for (int i=0; i<nN; i++) {
                subArr[i] = list.get(i);
            }
            return subArr;
        }

        public static boolean IncludeThisNumber(List<Integer> iList, int v) {
            if (iList == null) {
                return false;
            }
            int nN = iList.size();
            for (int i=0; i<nN; i++) {
                // The Integer is unboxed before the compare, so this compares values, not
                // identity.
                if (iList.get(i) == v) {
                    return true;
                }
            }
            return false;
        }

        public static boolean IncludeThisNumber(int[] iList, int v) {
            if (iList == null) {
                return false;
            }
            for (int i : iList) {
                if (i == v) {
                    return true;
                }
            }
            return false;
        }

        public static String Get_iso_date_string(int iYear, int iMonth, int iDay) {
            String s = String.format("%04d-%02d-%02d", iYear, iMonth, iDay);
            return s;
        }

        /**
         * Accepts only "HH:MM" with two digits each in 24-hour form; "9:05" and "24:00" are
         * rejected.
         */
        public static boolean Is_time_string_valid(String time) {
            if (time == null) {
                return false;
            }
            if (time.length() != 5) {
                return false;
            }
            if (time.contains(":") == false) {
                return false;
            }
            if (time.indexOf(":") != 2) {
                return false;
            }
            String sHour = time.substring(0, 2);
            String sMinute = time.substring(3, 5);
            boolean bHour = IsNumber_int(sHour);
            boolean bMinute = IsNumber_int(sMinute);
            if (bHour == false || bMinute == false) {
                return false;
            }
            int iHour = TryParseStringToInt(sHour);
            int iMinute = TryParseStringToInt(sMinute);
            if (iHour < 0 || iHour > 23) {
                return false;
            }
            if (iMinute < 0 || iMinute > 59) {
                return false;
            }
            return true;
        }

        public static String Get_now_date_and_time_string() {
            Time date = new Time();
            date.setToNow();
            int iYear = date.year;
            // Time months run 0 to 11, hence the plus one.
            int iMonth = date.month + 1;
            int iDay = date.monthDay;
            int iHour = date.hour;
            int iMinute = date.minute;
            int iSecond = date.second;

            String s = String.format("%04d-%02d-%02d %02d:%02d:%02d", iYear, iMonth, iDay, iHour, iMinute, iSecond);
            return s;
        }

        public static String Get_now_date_string() {
            Time date = new Time();
            date.setToNow();
            int iYear = date.year;
            int iMonth = date.month + 1;
            int iDay = date.monthDay;

            String s = String.format("%04d-%02d-%02d", iYear, iMonth, iDay);
            return s;
        }

        public static String Get_now_time_string_1() {
            Time date = new Time();
            date.setToNow();
            int iHour = date.hour;
            int iMinute = date.minute;

            String s = String.format("%02d:%02d", iHour, iMinute);
            return s;
        }

        public static String Get_now_time_string_2() {
            Time date = new Time();
            date.setToNow();
            int iHour = date.hour;
            int iMinute = date.minute;
            int iSecond = date.second;

            String s = String.format("%02d:%02d:%02d", iHour, iMinute, iSecond);
            return s;
        }

        /**
         * The year must exceed 1900, so 1900 itself is rejected; the day limit comes from
         * GetTotalDays for that month.
         */
        public static boolean Is_valid_date(int iYear, int iMonth, int iDay) {
            if (iYear > 1900) {
                // pass the 1st condition
            } else {
                return false;
            }
            if (iMonth > 0 && iMonth <= 12) {
                // pass the 2nd condition
            } else {
                return false;
            }
            if (iDay > 0) {
                // pass the 3rd condition
            } else {
                return false;
            }
            int n = GetTotalDays(iYear, iMonth);
            if (iDay <= n) {
                // pass the 4th condition
            } else {
                return false;
            }
            return true;
        }

        /**
         * The result is a float array; each Integer is widened to float, which is exact only up to
         * 2^24.
         */
        public static float[] Convert_list_int_to_arr_int(List<Integer> iList) {
            if (iList == null) {
                return null;
            }
            int nN = iList.size();
            float[] arr_int;
            arr_int = new float[nN];
            for (int i = 0; i < nN; ++i) {
                arr_int[i] = iList.get(i);
            }
            return arr_int;
        }

        public static float[] Convert_list_float_to_arr_float(List<Float> fList) {
            if (fList == null) {
                return null;
            }
            int nN = fList.size();
            float[] arr_float;
            arr_float = new float[nN];
            for (int i = 0; i < nN; ++i) {
                arr_float[i] = fList.get(i);
            }
            return arr_float;
        }

        public static boolean Get_min_rect_to_cover_all_point(Rect ptRect, List<Point> dataPtList) {
            if (ptRect == null) {
                return false;
            }
            if (dataPtList == null) {
                return false;
            }
            int nN = dataPtList.size();
            if (nN <= 0) {
                return false;
            }
            int xMin = 0;
            int xMax = 0;
            int yMin = 0;
            int yMax = 0;
            int x = 0;
            int y = 0;
            for (int i = 0; i < nN; ++i) {
                Point pt = dataPtList.get(i);
                x = pt.x;
                y = pt.y;
                if (i == 0) {
                    xMin = x;
                    xMax = x;
                    yMin = y;
                    yMax = y;
                } else {
                    xMin = Math.min(xMin, x);
                    yMin = Math.min(yMin, y);
                    xMax = Math.max(xMax, x);
                    yMax = Math.max(yMax, y);
                }
            }

            // The right and bottom edges are the largest coordinates themselves, so a single point
            // gives a zero-size rectangle. ptRect is written only when true is returned.
            ptRect.set(xMin, yMin, xMax, yMax);
            return true;
        }

        public static boolean Get_min_rect_f_to_cover_all_point_f(RectF ptRect, List<PointF> dataPtfList) {
            if (ptRect == null) {
                return false;
            }
            if (dataPtfList == null) {
                return false;
            }
            int nN = dataPtfList.size();
            if (nN <= 0) {
                return false;
            }
            float xMin = 0;
            float xMax = 0;
            float yMin = 0;
            float yMax = 0;
            float x = 0;
            float y = 0;
            for (int i = 0; i < nN; ++i) {
                PointF pt = dataPtfList.get(i);
                x = pt.x;
                y = pt.y;
                if (i == 0) {
                    xMin = x;
                    xMax = x;
                    yMin = y;
                    yMax = y;
                } else {
                    xMin = Math.min(xMin, x);
                    yMin = Math.min(yMin, y);
                    xMax = Math.max(xMax, x);
                    yMax = Math.max(yMax, y);
                }
            }

            ptRect.set(xMin, yMin, xMax, yMax);
            return true;
        }

        /**
         * ptRect is left untouched when the float bounds cannot be computed from a null or empty
         * list.
         */
        public static boolean Get_min_rect_to_cover_all_point_f(Rect ptRect, List<PointF> dataPtfList) {
            RectF ptFRect = new RectF();
            boolean ret_f = Get_min_rect_f_to_cover_all_point_f(ptFRect, dataPtfList);
            if (ret_f == false) {
                return false;
            }
            boolean ret = Get_rect_to_cover_rectf(ptRect, ptFRect);
            return ret;
        }

        public static boolean Get_rect_to_cover_rectf(Rect ptRect, RectF ptFRect) {
            if (ptRect == null) {
                return false;
            }
            if (ptFRect == null) {
                return false;
            }
            // Rounding outwards keeps the integer rectangle covering the float one: (0.5, 1.2,
            // 3.1, 4.0) becomes (0, 1, 4, 4).
            ptRect.left = (int)Math.floor(ptFRect.left);
            ptRect.top = (int)Math.floor(ptFRect.top);
            ptRect.right = (int)Math.ceil(ptFRect.right);
            ptRect.bottom = (int)Math.ceil(ptFRect.bottom);
            return true;
        }

        public static boolean Offset_list_point_f_1(List<PointF> dataPtfList, int xOffset, int yOffset) {
            float xOffset_f = xOffset;
            float yOffset_f = yOffset;
            return Offset_list_point_f_2(dataPtfList, xOffset_f, yOffset_f);
        }

        public static boolean Offset_list_point_f_2(List<PointF> dataPtfList, float xOffset, float yOffset) {
            if (dataPtfList == null) {
                return false;
            }
            int nN = dataPtfList.size();
            // Moves the caller's points in place; an empty list still returns true.
            for (int i = 0; i < nN; ++i) {
                PointF pt = dataPtfList.get(i);
                pt.offset(xOffset, yOffset);
            }
            return true;
        }

        /**
         * Order matters: the same contents in a different order do not match, and a null on either
         * side gives false.
         */
        public static boolean Is_all_matched__int(List<Integer> iList, List<Integer> iListCompare) {
            if (iList == null) {
                return false;
            }
            if (iListCompare == null) {
                return false;
            }
            int nNMain = iList.size();
            int nNCompare = iListCompare.size();
            if (nNMain != nNCompare) {
                return false;
            }
            for (int i = 0; i < nNMain; ++i) {
                int iM = iList.get(i);
                int iC = iListCompare.get(i);
                if (iM != iC) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Orders by m_id, then m_yomi, then m_nc, all ascending. Objects that are not Kusuri
         * compare as equal to everything.
         */
        public static class KusuriComparator implements Comparator
        {
            public int compare(Object I1, Object I2)
            {
                if ((I1 instanceof ShohouDialog.Kusuri) == false || (I2 instanceof ShohouDialog.Kusuri) == false) {return 0;}
                ShohouDialog.Kusuri t1 = (ShohouDialog.Kusuri)I1;
                ShohouDialog.Kusuri t2 = (ShohouDialog.Kusuri)I2;
                // Sort by id
                int nDiff = t1.m_id - t2.m_id;
                if (nDiff != 0) {
                    return nDiff;
                }
                // If both ids are the same, then sort by reading, then by code
                if (t1.m_yomi == null || t2.m_yomi == null) {
                    return 0;
                }
                int nSort = t1.m_yomi.compareTo(t2.m_yomi);
                if (nSort != 0) {
                    return nSort;
                }
                return t1.m_nc - t2.m_nc;
            }
        }

        /**
         * Ascending by cvisit; objects that are not Comeh compare as equal.
         */
        public static class ComehComparator implements Comparator
        {
            public int compare(Object I1, Object I2)
            {
                if ((I1 instanceof Comeh) == false || (I2 instanceof Comeh) == false) {return 0;}
                Comeh t1 = (Comeh)I1;
                Comeh t2 = (Comeh)I2;
                Integer i1 = t1.GetCvisit();
                Integer i2 = t2.GetCvisit();
                return i1 - i2;
            }
        }

        /**
         * Descending, so larger integers sort first.
         */
        public static class IntComparator implements Comparator
        {
            public int compare(Object I1, Object I2)
            {
                if ((I1 instanceof Integer) == false || (I2 instanceof Integer) == false) {return 0;}
                Integer t1 = (Integer)I1;
                Integer t2 = (Integer)I2;
                return t2 - t1;
            }
        }

        public static class DiseaseNameInfoComparator implements Comparator
        {
            public int compare(Object I1, Object I2) {
                if ((I1 instanceof DiseaseNameInfo) == false || (I2 instanceof DiseaseNameInfo) == false) {return 0;}
                // Sort by
                // 1. id
                // 2. yomi
                // 3. ncode
                DiseaseNameInfo t1 = (DiseaseNameInfo)I1;
                DiseaseNameInfo t2 = (DiseaseNameInfo)I2;
                int nDiff = t1.m_id - t2.m_id;
                if (nDiff != 0) {
                    return nDiff;
                }
                // A null reading on either side ends the comparison as equal, so m_ncode is not
                // consulted.
                if (t1.m_yomi == null || t2.m_yomi == null) {
                    return 0;
                }
                int nSort = t1.m_yomi.compareTo(t2.m_yomi);
                if (nSort != 0) {
                    return nSort;
                }
                return t1.m_ncode - t2.m_ncode;
            }
        }

        /**
         * @param hs : target HashSet
         * @param i : value to look for in the hash set
         * @return : iteration index of the value, or (-1) if it is not found
         *
         */
        public static int Get_i_hs(HashSet<Integer> hs, int i) {

            // HashSet iteration order is unspecified and can shift when the set changes, so this
            // index holds only while the set is not modified.
            int j=0;
            for (Integer k : hs) {
                if (k.intValue() == i) return j;
                j++;
            }
            return -1;
        }

        /**
         * A null set counts as zero, and the value 5, if present, is left out of the count.
         */
        public static int Get_hs_count_exclude_5(HashSet<Integer> hs_koumoku_shubetsu) {
            if (hs_koumoku_shubetsu == null) {
                return 0;
            }
            int n = hs_koumoku_shubetsu.size();
            if (hs_koumoku_shubetsu.contains(5)) {
                n--;
            }
            return n;
        }

    }

}
