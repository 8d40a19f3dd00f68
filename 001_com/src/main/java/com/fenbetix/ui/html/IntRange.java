/*
 * Pair of int bounds whose isValid, while FormData.flag is false, tests start <= value < end, so
 * IntRange(2, 5) accepts 2 to 4 but not 5.
 */
package com.fenbetix.ui.html;

import java.io.Serializable;

public class IntRange
    implements Serializable
{
    int start;
    int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean isValid(int value) {
        boolean flag = FormData.flag;
        if (!flag) {
            return value >= this.start && value < this.end;
        }

        return (value & 1) != 0;
    }
}
