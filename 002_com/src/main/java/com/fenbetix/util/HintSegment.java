/*
 * Plain data holder with a flag, a depth and three characters.
 */
package com.fenbetix.util;

final class HintSegment
{
    boolean flag;

    int depth;

    char nextChar;

    char lastChar;

    char prevChar;
    
}
