package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

/**
 * Holds a count together with a list of items.
 */
class IndexedList
{
    /**
     * The count is kept apart from items and is not derived from the list size.
     */
    int count;
    ArrayList items;
}
