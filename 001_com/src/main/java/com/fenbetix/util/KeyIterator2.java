package com.fenbetix.util;

/**
 * Iterator over the keys of an <tt>AbstractHashMap</tt>.
 */
class KeyIterator2 extends HashIterator 
{
    private final AbstractHashMap m;

    /**
     * Private so outside code must use the constructor taking a HashMapAccess.
     */
    private KeyIterator2(AbstractHashMap m) 
	{
        super(m);
        this.m = m;
    }

    public Object next() 
	{
        return nextNode().getKey();
    }

    KeyIterator2(AbstractHashMap m, HashMapAccess marker) 
	{
        this(m);
    }
}
