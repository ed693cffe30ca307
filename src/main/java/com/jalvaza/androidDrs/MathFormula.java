/*
 * Evaluates arithmetic expressions given as strings, with + - * / and parentheses, plus helpers
 * for formula strings of the form LHS=RHS. Calculate repeatedly replaces the innermost
 * parenthesised group with its value from MultiOperation, then evaluates what remains and rounds
 * half up to the requested scale. MultiOperation splits text into number strings and Integer
 * operator codes, converts numbers to Double, and reduces the list one operator type at a time in
 * m_list_operator order. Any exception inside Calculate becomes a 0 result.
 */
package com.jalvaza.androidDrs;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathFormula {
    // 優先順位:四則
    // "/" > "*" > "-" > "+"
    public static class Operator
    {
        /**
         * Codes sit as boxed Integers in MultiOperation's token list while numbers are Doubles, so
         * equals tells them apart even when values match, e.g. Integer 2 versus Double 2.0.
         */
        public final static int Unknown = -1;
        public final static int Addition = 1;
        public final static int Subtraction = 2;
        public final static int Multiplication = 3;
        public final static int Division = 4;
    }

    public static class OperatorString
    {
        public final static String Addition = "+";
        public final static String Subtraction = "-";
        public final static String Multiplication = "*";
        public final static String Division = "/";
    }


    /**
     * The order here is the reduction order: every / is applied before any *, then -, then +. E.g.
     * 1-2+3 does 1-2=-1 first, then -1+3=2.
     */
    private List<String> m_list_operator = new LinkedList<>();
    public MathFormula()
    {
        m_list_operator.add(OperatorString.Division);
        m_list_operator.add(OperatorString.Multiplication);
        m_list_operator.add(OperatorString.Subtraction);
        m_list_operator.add(OperatorString.Addition);
    }

    public double Calculate(String exp)
    {
        return Calculate(exp, 0);
    }

    /**
     * The BigDecimal holds the exact binary value of the double; e.g. 1.25 with scale 1 gives 1.3.
     */
    public static double RoundHalfUp(double value, int scale_count)
    {
        BigDecimal temp_bd = new BigDecimal(value);
        temp_bd = temp_bd.setScale(scale_count, BigDecimal.ROUND_HALF_UP);
        double rounded_value = temp_bd.doubleValue();
        return rounded_value;
    }

    public double Calculate(String exp, int scale_count)
    {
        try
        {
            while (exp.indexOf("(") != -1)//最も内側の"()"から計算し、直前が演算子でも"("でもない場合は"*"を補う
            {
                int lastStartParentheIdx = exp.lastIndexOf("(");
                // Searching for ')' only after the last '(' ensures the pair encloses no other
                // parentheses.
                int firstEndParentheIdx = exp.indexOf(")", lastStartParentheIdx);
                Double value = MultiOperation(exp.substring(lastStartParentheIdx + 1, firstEndParentheIdx));
                boolean is_need_mult;
                // E.g. 2(3+4): the group gives 7 and the character before '(' is '2', so '*' is
                // inserted and evaluation continues on 2* followed by the converted 7.
                if (lastStartParentheIdx > 0)
                {
                    Character bf_char = exp.charAt(lastStartParentheIdx - 1);
                    is_need_mult = ! (m_list_operator.contains(bf_char.toString()) || (bf_char == '('));
                }
                else
                {
                    is_need_mult = false;
                }
                String pre_exp = exp.substring(0, lastStartParentheIdx) + ((is_need_mult == true) ? "*" : "");
                String rep_value = UI_Global.Utilities.ConvertDoubleToString(value);
                exp = pre_exp + rep_value + exp.substring(firstEndParentheIdx + 1);
            }

            double result = MultiOperation(exp);
            // scale_count is the number of decimals kept; the one-argument Calculate passes 0,
            // giving a whole number.
            result = RoundHalfUp(result, scale_count);
            return result;
        }
        catch (Exception e)
        {
            // The shared UI_Global counter caps this log at five entries; the result is 0 either
            // way.
            if (UI_Global.m_err30_count < 5)
            {
                DrsLog.e("ui_bug", "m_err30");
                UI_Global.m_err30_count++;
            }
            return 0;
        }
    }

    private double MultiOperation(String str)
    {
        // A leading operator adds no empty token because strInit is still empty then.
        List<Object> oprList = new LinkedList<>();
        int nLength = str.length();
        String strInit = "";
        for(int i = 0; i < nLength; i++)
        {
            Character tmp = str.charAt(i);

            //演算子の位置で元の文字列を分割する
            if (m_list_operator.contains(tmp.toString()))
            {
                if (! strInit.equals(""))
                {
                    oprList.add(strInit);
                }
                oprList.add(GetOperator(tmp.toString()));

                strInit = "";
            }
            else
            {
                strInit += tmp;
            }

        }
        // The text after the last operator is always added, even when empty; an empty or
        // non-numeric token makes Double.parseDouble throw, which Calculate turns into 0.
        oprList.add(strInit);


        List<Object> list_1 = new LinkedList<>();
        nLength = oprList.size();
        for (int i = 0; i < nLength; i++){
            Object tmp = oprList.get(i);
            if (tmp instanceof Integer)
            {
                list_1.add(tmp);
            } else if (tmp instanceof String)
            {
                list_1.add(Double.parseDouble((String)tmp));
            }
        }


        nLength = m_list_operator.size();
        for (int i = 0; i < nLength; i++)
        {
            Integer opr = GetOperator(m_list_operator.get(i));
            while(list_1.contains(opr))
            {
                int nIndex = list_1.indexOf(opr);

                // Reached only while reducing '-'. A leading '- -' drops both signs; otherwise the
                // sign folds into the next number, e.g. [-, 3] becomes [-3].
                if (nIndex == 0 && (list_1.get(0).equals(Operator.Subtraction)))
                {
                    if ((list_1.size() >= 2) && (list_1.get(1).equals(Operator.Subtraction)))
                    {
                        list_1.remove(0);
                        list_1.remove(0);
                        continue;
                    }
                    else
                    {
                        list_1.remove(0);
                        Object temp = list_1.get(0);
                        if (temp instanceof Double)
                        {
                            double temp_value = (Double)temp;
                            temp_value *= -1.0;
                            temp = (Double)temp_value;
                            list_1.set(0, (Double)temp);
                        }

                        continue;
                    }
                }

                // A '+' directly before '-' is dropped, e.g. [1, +, -, 2] becomes [1, -, 2],
                // giving -1.
                if ((nIndex >= 1) && (list_1.get(nIndex - 1).equals(Operator.Addition)) && (list_1.get(nIndex).equals(Operator.Subtraction)))
                {
                    list_1.remove(nIndex - 1);
                    continue;
                }

                // An operator other than '-' at index 0 makes get(nIndex - 1) throw, ending in
                // Calculate's 0.
                Double prevObj = 0.00;
                Object tmpObj1 = list_1.get(nIndex - 1);
                if (tmpObj1 instanceof Double)
                {
                    prevObj = (Double)tmpObj1;
                }

                Double aferObj = 0.00;
                Object tmpObj2 = list_1.get(nIndex + 1);

                // A minus right after the operator negates the next number, e.g. [2, *, -, 3]
                // multiplies 2 by -3.
                if (tmpObj2.equals(Operator.Subtraction))
                {
                    list_1.remove(nIndex + 1);
                    Object obj_3 = list_1.get(nIndex + 1);
                    double temp_value = 0.0;
                    if (obj_3 instanceof Double)
                    {
                        temp_value = (Double)obj_3;
                        temp_value *= -1.0;
                    }

                    aferObj = (Double)temp_value;
                }
                else
                {
                    aferObj = (Double)tmpObj2;
                }

                double result = BasicOperation(prevObj, aferObj, opr);
                // Collapses the triple: the operator slot takes the result, removing nIndex-1
                // shifts the right operand to nIndex, and the second remove deletes it, e.g. [2,
                // *, 3] becomes [2, 6, 3], then [6, 3], then [6].
                list_1.set(nIndex, result);
                list_1.remove(nIndex - 1);
                list_1.remove(nIndex);
            }
        }

        // A well-formed expression leaves one Double here; a leftover operator code gives 0.0.
        Object obj = list_1.get(0);
        if (obj instanceof Double)
        {
            double value = (Double)obj;
            return value;
        }
        else
        {
            return 0.0;
        }
    }

    private int GetOperator(String opr) {

        if (opr.equals(OperatorString.Addition)) {

            return Operator.Addition;

        } else if (opr.equals(OperatorString.Subtraction)) {

            return Operator.Subtraction;

        } else if (opr.equals(OperatorString.Multiplication)) {

            return Operator.Multiplication;

        } else if (opr.equals(OperatorString.Division)) {

            return Operator.Division;
        }
        return Operator.Unknown;
    }

    /**
     * Unknown operator text gives 0. MultiOperation calls the int overload instead, since its
     * Integer code unboxes to int.
     */
    private double BasicOperation(double prevObj, double afterObj, String opr) {

        int tmpOpr = GetOperator(opr);

        if (tmpOpr == Operator.Unknown) {

            return 0;
        }

        return BasicOperation(prevObj, afterObj, tmpOpr);
    }

    /**
     * Division follows double rules, so dividing by 0 gives Infinity or NaN rather than throwing.
     */
    private double BasicOperation(double prevObj, double afterObj, int tmpOpr) {

        switch (tmpOpr) {

            case Operator.Addition:

                return prevObj + afterObj;

            case Operator.Subtraction:

                return prevObj - afterObj;

            case Operator.Multiplication:

                return prevObj * afterObj;

            case Operator.Division:

                return prevObj / afterObj;
        }

        return 0;
    }



    /**
     * Splits at the first '=', e.g. 'a=b=c' gives 'a'; without '=' returns empty.
     */
    public static String Get_LHS_str(String exp_str)
    {
        if (exp_str.contains("="))
        {
            int s_index = exp_str.indexOf('=');
            String substr = exp_str.substring(0, s_index);
            return substr;
        }
        else
        {
            return "";
        }
    }

    /**
     * Splits at the first '=', so 'a=b=c' gives 'b=c'; without '=' returns empty.
     */
    public static String Get_RHS_str(String exp_str)
    {
        if (exp_str.contains("="))
        {
            int s_index = exp_str.indexOf('=');
            String substr = exp_str.substring(s_index + 1);
            return substr;
        }
        else
        {
            return "";
        }
    }

    public static List<String> GetParameterList(String exp_str)
    {
        List<String> retval = new LinkedList<>();
        String rhs_str = Get_RHS_str(exp_str);
        if ((rhs_str == null) || rhs_str.equals("")) return retval;

        // Matches runs of characters that are none of / ^ + - * ( ), where each '^' inside the
        // class is a literal caret; e.g. 'y=x1*(k+2)' gives x1, k and 2, numbers included.
        String pPattern = "[^/^+^\\-^*^\\(^\\)]+";
        Pattern ptn = Pattern.compile(pPattern);
        Matcher matcher = ptn.matcher(rhs_str);
        while (matcher.find())
        {
            String item_id_str = matcher.group();
            retval.add(item_id_str);
        }
        return retval;
    }

    /**
     * Null, empty or dot-free text gives 0. A '.' as the last character makes substring throw,
     * which is logged at most five times and gives 0.
     */
    public static int GetScale(String exp_str)//最初の"."の直後の1文字を桁数とみなす
    {
        if ((exp_str == null) || exp_str.equals(""))
        {
            return 0;
        }

        if (! exp_str.contains("."))
        {
            return 0;
        }

        try
        {
            int s_index = exp_str.indexOf('.');
            String temp = exp_str.substring(s_index + 1, s_index + 2);
            int retval_i = UI_Global.TryParseStringToInt(temp);
            return retval_i;
        }
        catch (Exception ex)
        {
            if (UI_Global.m_err28_count < 5)
            {
                DrsLog.e("ui_bug", "m_err28", ex);
                UI_Global.m_err28_count++;
            }
            return 0;
        }
    }
}
