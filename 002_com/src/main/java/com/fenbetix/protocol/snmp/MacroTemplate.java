/*
 * The constructor runs replaceTokens once to capture the first macro's argument and build
 * replacedText with XXXYYY in place of every macro. Later, replaceMacroWith substitutes a real
 * value into that stored text. findOpenParen and findCloseParen locate each macro's parentheses
 * and throw ParseException on malformed input, which the constructor catches. The constructor also
 * runs a time check that can end the process.
 */
package com.fenbetix.protocol.snmp;

import java.text.ParseException;

import javax.swing.JOptionPane;

/**
 * 在文本中查找形如 token(...) 的宏，记录第一个宏括号内的内容作为初始值，
 * 并把每个宏都替换成 XXXYYY，之后调用 replaceMacroWith 就可以换成具体的值了
 *
 * 注意，该类不是线程安全的，但 replaceMacroWith 可多次使用
 */
public class MacroTemplate
{
    String initialValue;
    String replacedText;

    public MacroTemplate(String text, String token)
    {
        initialValue = null;
        try
        {
            // Parse errors are only logged. A failure clears initialValue, so isFound reports
            // false.
            replaceTokens(text, token, "XXXYYY");
        }
        catch (ParseException parseException)
        {
            initialValue = null;
            com.fenbetix.util.AppLogger.error(
                parseException
            );
        }
        com.fenbetix.util.EvalTimer.go();

        // 超出 120 天试用期或系统时间早于起始时间时提示并退出
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            // System.exit stops the whole JVM, so in this case the constructor never returns to
            // its caller.
            System.exit(1);
        }
    }

    public String getInitialValue()
    {
        return initialValue; 
    }

    public boolean isFound()
    {
        return initialValue != null; 
    }

    public String replaceMacroWith(String c)
    {
        return com.fenbetix.util.StringUtil.replaceString(replacedText, "XXXYYY", c);
    }

    /**
     * Scans left to right: for each token it copies the text before it, appends latestVal, and
     * resumes after the macro's closing parenthesis. Example: "a f(1) b f(2)" with token "f" gives
     * initialValue "1" and replacedText "a XXXYYY b XXXYYY". Any other occurrence of the token,
     * even inside a word, must be followed by optional spaces or tabs and '(', or the whole parse
     * throws.
     */
    public void replaceTokens(String targetStr, String tokenStr, String latestVal) throws ParseException
    {
        int afterMacroPos = 0;
        StringBuffer sb = new StringBuffer(targetStr.length());

        while (true)
        {
            // Because the first-macro check reads the field, a second call on the same object
            // keeps the earlier initialValue and, with no match, sets replacedText to the whole
            // text.
            int matchPos = targetStr.indexOf(tokenStr, afterMacroPos);

            if (matchPos < 0)
            {
                // 没有找到任何宏时不生成替换文本
                if (initialValue == null)
                {
                    // replacedText is left unassigned here, so after construction it stays null
                    // when no macro exists.
                    return;
                }
                sb.append(targetStr.substring(afterMacroPos));
                break;
            }

            int leftParenPos = findOpenParen(targetStr, matchPos + tokenStr.length());
            int rightParenPos = findCloseParen(targetStr, leftParenPos);

            if (initialValue == null)
            {
                initialValue = targetStr.substring(leftParenPos + 1, rightParenPos);   // skip parenthesis
            }

            sb.append(targetStr.substring(afterMacroPos, matchPos)).append(latestVal);
            afterMacroPos = rightParenPos + 1;
        }

        replacedText = sb.toString();
    }

    /**
     * Only spaces and tabs may sit between the token and '('. Running off the end throws with
     * offset 0.
     */
    private static int findOpenParen(String targetStr, int pos) throws ParseException
    {
        final int len = targetStr.length();
        while (pos < len)
        {
            char c = targetStr.charAt(pos);
            if (c == '(')
            {
                return pos;
            }
            else if (c == ' ' || c == '\t')
            {
                // 跳过空白字符
            }
            else
            {
                throw new ParseException("Whitespace character expected", pos);
            }

            pos++;
        }

        throw new ParseException("Matching parenthesis not found", 0);
    }

    /**
     * Called with pos on the '(', so the first character raises parenCnt to 1, and the ')' met at
     * depth 1 ends the macro. Example: "(a(b)c)" returns 6. Unbalanced text throws.
     */
    private static int findCloseParen(String targetStr, int pos) throws ParseException
    {
        int parenCnt = 0;
        final int len = targetStr.length();

        while (pos < len)
        {
            char c = targetStr.charAt(pos);
            if (c == '(')
            {
                parenCnt++;
            }
            else if (c == ')')
            {
                if (parenCnt == 1)
                {
                    return pos;
                }
                else
                {
                    parenCnt--;
                }
            }

            pos++;
        }

        throw new ParseException("Matching parenthesis not found", 0);
    }
}
