/*
 * Keeps SnmpVarBind values in a growable array, like a small list, with synchronized methods that
 * share the elements array, size and capacity. add appends and enlarges the array by about half
 * when it is full. get, set, remove and clear(int) check the index against size first, and clear()
 * drops everything and returns to the starting capacity. toArray copies out exactly size entries,
 * and add(VarBindCollector) uses it to append another collector's contents.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public class VarBindCollector implements Serializable
{
    /**
     * Backing array: slots from size up to capacity are unused, and capacity is kept equal to its
     * length.
     */
    SnmpVarBind[] elements = null;
    int size = 0;
    int capacity = 3;
    /**
     * The capacity that clear() restores; the constructor overwrites these field defaults.
     */
    int initialCapacity = capacity;
    float growthFactor = 1.5f;

    public VarBindCollector()
    {
        this(3);
    }

    public VarBindCollector(int capacity)
    {
        // A requested capacity of 0 becomes 3; a negative one fails when the array is created.
        if (capacity == 0)
            capacity = 3;
        this.capacity = capacity;
        initialCapacity = capacity;
        elements = new SnmpVarBind[capacity];
    }

    public synchronized void add(SnmpVarBind element)
    {
        if (size == capacity)
        {
            // The new capacity is the larger of capacity+1 and capacity*1.5 truncated, so 3
            // becomes 4 and 4 becomes 6. The +1 matters for capacity 1, where 1.5 truncates back
            // to 1.
            resize(Math.max(capacity + 1, (int) (capacity * growthFactor)));
        }
        
        elements[size++] = element;
    }

    public synchronized SnmpVarBind get(int index)
    {
        checkIndex(index);
        return elements[index];
    }

    public synchronized void set(int index, SnmpVarBind element)
    {
        checkIndex(index);
        elements[index] = element;
    }

    public synchronized void add(SnmpVarBind[] elements)
    {
        for (int i = 0; i < elements.length; i++)
        {
            add(elements[i]);
        }
    }

    /**
     * Ensures this collector have enough capacity to record the specified
     * number of elements.  If necessary it enlarges the collector's
     * capacity to include existing elements and the specified number of
     * elements.
     * 
     * @param minimumCapacity the minimum capacity wanted.
     */
    public synchronized void ensureCapacity(int minimumCapacity)
    {
        if (capacity >= minimumCapacity)
            return;

        // Grows by half plus one, so 3 becomes 5, and jumps straight to minimumCapacity if that is
        // still not enough.
        capacity = capacity * 3 / 2 + 1;
        if (capacity < minimumCapacity)
        {
            capacity = minimumCapacity;
        }
        SnmpVarBind[] oldElements = elements;
        elements = new SnmpVarBind[capacity];
        System.arraycopy(oldElements, 0, elements, 0, size);
    }

    public synchronized void add(VarBindCollector vbc)
    {
        if (vbc == null)
            return;

        // Appends a snapshot taken under the other collector's own lock; passing this collector
        // appends a copy of its current elements.
        add(vbc.toArray());
    }

    public synchronized void clear()
    {
        // Unlike clear(int), this also shrinks the array back to the starting capacity.
        capacity = initialCapacity;
        elements = new SnmpVarBind[capacity];
        size = 0;
    }

    /**
     * Removes values with the index of idx and after.
     */
    public synchronized void clear(int idx)
    {
        // idx must be below size, so clearing an empty collector throws. Nulling the slots lets
        // the removed bindings be collected.
        checkIndex(idx);
        for (int i = idx; i < size; i++)
        {
            elements[i] = null;
        }
        size = idx;
    }

    public synchronized SnmpVarBind remove(int index)
    {
        checkIndex(index);
        SnmpVarBind ret = elements[index];
        // Removing the last element needs no shift.
        if (index == size - 1)
        {
            elements[index] = null;
            size--;
            return ret;
        }
        // Later elements move down one slot so the list stays contiguous.
        for (int i = index; i < size - 1; i++)
        {
            elements[i] = elements[i + 1];
        }
        size--;
        return ret;
    }

    public synchronized int size()
    {
        return size;
    }

    public synchronized boolean isEmpty()
    {
        return size == 0;
    }

    public synchronized SnmpVarBind[] toArray()
    {
        SnmpVarBind[] ret = new SnmpVarBind[size];
        for (int i = 0; i < size; i++)
        {
           ret[i] = elements[i];
        }
        return ret;
    }

    synchronized void resize(int newCapacity)
    {
        SnmpVarBind[] ret = new SnmpVarBind[newCapacity];
        // Copies the whole old array, so newCapacity must be at least its length.
        for (int i = 0; i < elements.length; i++)
        {
            ret[i] = elements[i];
        }
        elements = ret;
        capacity = newCapacity;
    }
    
    
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true; 
        if (obj == null)
            return false;
        if (!(obj instanceof VarBindCollector))
            return false;
        VarBindCollector otherVbc = (VarBindCollector) obj;
        // Equal when the sizes match and the first size elements are pairwise equal or both null;
        // spare capacity is ignored.
        if (size != otherVbc.size)
            return false;
        for (int i = 0; i < size; i++)
        {
            SnmpVarBind element = elements[i];
            if (element == null ? otherVbc.elements[i] != null : !element.equals(otherVbc.elements[i]))
            {
                return false;
            }
        }

        return true;
    }

    public int hashCode()
    {
        int result = 1;
        for (int i = 0; i < size; i++)
        {
            SnmpVarBind element = elements[i];
            // Uses the same 31-based formula as java.util.List.hashCode, over the first size
            // elements only, matching equals.
            result = 31 * result + (element == null ? 0 : element.hashCode());
        }
        return result;
    }
    
    private void checkIndex(int index)
    {
        if (index >= size() || index < 0)
        {
            throw new IndexOutOfBoundsException("Index: " + index
                    + ", Size: " + size());
        }
    }
}
