/*
 * Orders OidPrefixEntry buckets by descending prefix length, so OidMap's TreeMap treats buckets of
 * equal length as one key.
 */
package com.fenbetix.util;

import java.util.Comparator;

class PrefixLengthComparator
  implements Comparator
{
  public int compare(Object e1, Object e2)
  {
    OidPrefixEntry oe1 = (OidPrefixEntry)e1;
    OidPrefixEntry oe2 = (OidPrefixEntry)e2;
    return oe2.prefixLength - oe1.prefixLength;
  }


  public boolean equals(Object other)
  {
    return true;
  }
}
