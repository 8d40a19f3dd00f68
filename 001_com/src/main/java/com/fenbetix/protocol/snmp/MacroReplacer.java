package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringUtil;

import java.text.ParseException;

/**
 * MacroReplacer replaces every call of a macro, "macro(expr)", in a text
 * with the placeholder "XXXYYY", which can later be replaced with another expression.
 */
public class MacroReplacer
{
    /**
     * Argument text of the first macro call. It stays null, as does replacedText, when the macro
     * never occurs.
     */
    String initialValue = null;
    String replacedText;  // replacedText contains "XXXYYY"

    /**
     * Constructs a MacroReplacer
     * @param text text to be replaced
     * @param macro name of macro
     */
    public MacroReplacer(String text, String macro)
    {
        // A ParseException is only logged. A failure clears initialValue, so isFound reports
        // false.
        try
        {
            replaceTokens(text, macro, "XXXYYY");
        }
        catch (ParseException e)
        {
            initialValue = null;
            AppLogger.error(e);
        }
    }

    /**
     * Gets initial value in script
     * @return initial value in script
     */
    public String getInitialValue()
    {
        return initialValue;
    }

    /**
     * Indicates whether the macro was found in the text
     * @return whether the macro was found in the text
     */
    public boolean isFound()
    {
        return initialValue != null;
    }

    /**
     * Replaces "XXXYYY" with expression
     * @param expr the expression that replaces "XXXYYY"
     * @return replaced text
     */
    public String replaceMacroWith(String expr)
    {
        // With expr "v" the placeholder becomes ("" + v), so the result is built as a string.
        String text = "(\"\" + " + expr + ")";

        return StringUtil.replaceString(replacedText, "XXXYYY", text);
    }

    /**
     * Replaces tokens in text
     * @param text text to be replaced
     * @param macro name of macro to be replaced
     * @param expr expression that replaces each "macro(...)"
     * @exception ParseException if text is incorrect
     */
    public void replaceTokens(String text, String macro, String expr) throws ParseException
    {
        int macroIndex;
        int textLength = text.length();
        int startIndex = 0;
        StringBuffer newExpr = new StringBuffer(textLength);
        while (true)
        {
            // Matches the name anywhere, even inside a longer word. With macro "val", "value(1)"
            // fails in findOpenParen because 'u' is not whitespace.
            macroIndex = text.indexOf(macro, startIndex);
            if (macroIndex < 0)
            {
                // With no call found, replacedText is left null.
                if (initialValue != null)
                {
                    newExpr.append(text.substring(startIndex));

                    replacedText = newExpr.toString();
                }
                break;
            }

            // Finds the location of string between "()".
            // Note: only whitespace may stand between the macro name and "(".
            int openParenIndex = findOpenParen(text, macroIndex + macro.length());  // location of '('
            int closeParenIndex = findCloseParen(text, openParenIndex);

            // Obtains the initial value from the first call
            if (initialValue == null)
            {
                // Only the first call's argument is kept. "inc(5) + inc(7)" gives initialValue "5"
                // and replacedText "XXXYYY + XXXYYY".
                initialValue = text.substring(openParenIndex + 1, closeParenIndex);
            }

            // Replaces old expression with new expression.
            newExpr.append(text.substring(startIndex, macroIndex)).append(expr);
            startIndex = closeParenIndex + 1;
        }
    }

    /**
     * Finds open parenthesize in text
     * @exception ParseException if open parenthesize cannot be found
     */
    private static int findOpenParen(String text, int startIndex) throws ParseException
    {
        int length = text.length();
        for (int i=startIndex; i<length; i++)
        {
            char c = text.charAt(i);
            if (c == '(') return i;
            if (c!=' ' && c!='\t') throw new ParseException("Whitespace character expected", i);
        }
        // The offset is 0 here, not the end of the text.
        throw new ParseException("Matching parenthesis not found", 0);
    }

    /**
     * Finds close parenthesize in text
     * @exception ParseException if close parenthesize cannot be found
     */
    private static int findCloseParen(String text, int startIndex) throws ParseException
    {
        // The scan starts on the '(' itself, so the depth is 1 there. "(a(b))" returns 5.
        // Parentheses inside string literals are counted too.
        int openParenCount = 0;
        int length = text.length();

        for (int i=startIndex; i<length; i++)
        {
            char c = text.charAt(i);
            if ( c == '(')
            {
                openParenCount++;
                continue;
            }
            if (c == ')')
            {
                if (openParenCount == 1) return i;  // found matching parenthesis
                openParenCount--;
            }
        }
        throw new ParseException("Matching parenthesis not found", 0);
    }
}
