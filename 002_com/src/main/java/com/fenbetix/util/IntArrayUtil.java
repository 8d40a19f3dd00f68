package com.fenbetix.util;

public class IntArrayUtil
{
    /**
     * Reverses input array. It's not creating a new array.
     * @param a the array to reverse in place
     */
    public static void reverse(int[] a)
    {
        if (a == null) return;
        // The ends are swapped moving inward, and the middle of an odd-length array stays put. For
        // example, {1,2,3} becomes {3,2,1}.
        int n = a.length - 1;
        int i = 0;
        while (n > i)
        {
            int tmp = a[n];
            a[n] = a[i];
            a[i] = tmp;
            n--;
            i++;
        }
    }
}
