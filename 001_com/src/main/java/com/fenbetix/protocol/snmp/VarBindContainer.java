package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Base class that holds the list of <tt>SnmpVarBind</tt>s of an SNMP message.
 */
public abstract class VarBindContainer implements Serializable {
    /**
     * The list every accessor and mutator below reads and changes; no method hands it out
     * directly, getVarBinds returns an array instead.
     */
    VarBindCollector varBinds;
    /**
     * Static flag shared by every instance and by other classes in this package. When set, copy
     * and add loops stop after their first element and several methods skip their usual guards.
     */
    public static boolean skipChecks;

    VarBindContainer() {
        varBinds = new VarBindCollector();
    }

    /**
     * Copy constructor: each varbind is copied with the SnmpVarBind copy constructor, so the two
     * containers do not share varbind objects.
     */
    VarBindContainer(VarBindContainer container) {
        // Read once, so a change to the flag while the loop runs does not affect this copy.
        boolean shouldSkip = skipChecks;
        int size = container.varBinds.size();
        // Sized to the source list up front, since at most that many elements are added.
        varBinds = new VarBindCollector(size);
        int index = 0;
        while (index < size) {
            SnmpVarBind vb = container.varBinds.get(index);
            varBinds.add(new SnmpVarBind(vb));
            index++;
            if (shouldSkip) {
                break;
            }
        }
    }

    /**
     * Returns the number of the <tt>Varbind</tt>s contained in this SNMP
     * message.
     * @return number of <tt>VarBind</tt>s
     */
    public int getVarBindCount() {
        return varBinds.size();
    }

    /**
     * Returns <tt>SnmpVarBind</tt> object representing the last variable binding
     * in the list.
     * This is faster alternative to <tt>getVarBinds</tt> method because it
     * doesn't allocate a new array.
     * @return last variable binding, or null if there are none
     */
    public SnmpVarBind getLastVarBind() {
        if (!skipChecks) {
            if (varBinds.size() == 0) {
                return null;
            }
        }
        // With the empty check skipped, an empty list asks for index -1 here.
        return varBinds.get(varBinds.size() - 1);
    }

    /**
     * Returns <tt>SnmpVarBind</tt> object representing the first variable
     * binding in the list.
     * This is faster alternative to <tt>getVarBinds</tt> method because it
     * does not allocate a new array.
     * @return first variable binding, or null if there are none
     */
    public SnmpVarBind getFirstVarBind() {
        if (!skipChecks) {
            if (varBinds.size() == 0) {
                return null;
            }
        }
        return varBinds.get(0);
    }

    /**
     * Removes all the variable bindings.
     */
    public void removeAllVarBinds() {
        varBinds.clear();
    }

    /**
     * This method removes all variable bindings starting from
     * specified position till the end of the list.
     * @param start position to start remove varbinds from
     * @exception IndexOutOfBoundsException if the specified index
     * is out of range (index < 0 || index >= getVarBindCount())
     */
    public void removeAllVarBinds(int start) {
        // Validated first, so a bad start index throws the same message as getVarBind before
        // anything is removed.
        checkIndex(start);
        varBinds.clear(start);
    }

    /**
     * This method removes variable binding on the specified position.
     * @param pos position of the varbind to remove
     * @return removed <code>SnmpVarBind</code>
     * @exception IndexOutOfBoundsException if the specified index
     * is out of range (index < 0 || index >= getVarBindCount())
     */
    public SnmpVarBind removeVarBind(int pos) {
        checkIndex(pos);
        return varBinds.remove(pos);
    }

    /**
     * Returns a single variable binding without copying the list.
     * <p>
     * NOTE: <tt>getVarBind(0)</tt> returns the first variable binding,
     * <tt>getVarBind(1)</tt> returns the second, and so forth.
     * </p>
     * @param index position of the variable binding
     * @return <tt>VarBind</tt> on the given position
     * @exception IndexOutOfBoundsException if specified index is out of range
     * (index < 0 || index >= getVarBindCount())
     */
    public SnmpVarBind getVarBind(int index) {
        checkIndex(index);
        return varBinds.get(index);
    }

    /**
     * Passes only when 0 <= index < size; with skipChecks set, only index >= 0 is checked. For
     * example, index 3 with size 3 throws "Index: 3, Size: 3".
     */
    private void checkIndex(int index) {
        if (skipChecks || index < varBinds.size()) {
            if (index >= 0) {
                return;
            }
        }
        throw new IndexOutOfBoundsException(
                new StringBuffer().append("Index: ").append(index).append(", Size: ").append(varBinds.size()).toString());
    }

    /**
     * Returns array of all variable bindings.
     * @return array of variable bindings
     */
    public SnmpVarBind[] getVarBinds() {
        return varBinds.toArray();
    }

    /**
     * Add <tt>SnmpVarBind</tt> to existing varbind list.
     * Does nothing if <tt>vb</tt> is null.
     * @param vb varbind to add
     */
    public void addVarBind(SnmpVarBind vb) {
        // With skipChecks set, the varbind is dropped, even if it is not null.
        if (skipChecks) {
            return;
        }
        if (vb != null) {
            varBinds.add(vb);
        }
    }

    /**
     * Append <tt>vbs</tt> to existing varbind list.
     * Does nothing if <tt>vbs</tt> is null.
     * @param vbs array of varbinds to add
     */
    public void addVarBinds(SnmpVarBind[] vbs) {
        boolean shouldSkip = skipChecks;
        if (vbs == null) {
            return;
        }
        int index = 0;
        while (index < vbs.length) {
            // Null elements in the array are added as they are; only a null array is ignored.
            varBinds.add(vbs[index]);
            index++;
            if (shouldSkip) {
                break;
            }
        }
    }

    /**
     * Append variable bindings in <code>VarBindCollector</code> to existing
     * varbind list.
     * Does nothing if <tt>vbs</tt> is null.
     * @param vbs contains variable bindings to add
     */
    public void addVarBinds(VarBindCollector vbs) {
        boolean shouldSkip = skipChecks;
        if (vbs == null) {
            return;
        }
        int index = 0;
        while (index < vbs.size()) {
            varBinds.add(vbs.get(index));
            index++;
            if (shouldSkip) {
                break;
            }
        }
    }

    /**
     * Replaces the varbind list with the given variable bindings.
     * A null array leaves the list empty.
     * @param vbs new variable bindings
     */
    public void setVarBinds(SnmpVarBind[] vbs) {
        boolean shouldSkip = skipChecks;
        // Cleared before the null test, so a null array still empties the list.
        varBinds.clear();
        if (vbs == null) {
            return;
        }
        int index = 0;
        while (index < vbs.length) {
            varBinds.add(vbs[index]);
            index++;
            if (shouldSkip) {
                break;
            }
        }
    }

    /**
     * Replaces the varbind list with the variable bindings in <tt>vbs</tt>.
     * A null list leaves the list empty.
     * @see VarBindContainer#setVarBinds(SnmpVarBind[])
     * @param vbs varbind list
     */
    public void setVarBinds(VarBindCollector vbs) {
        if (skipChecks) {
            return;
        }
        if (vbs == null) {
            varBinds.clear();
        } else {
            // Goes through the array form, so the clear-then-add rules of that overload apply here
            // too.
            setVarBinds(vbs.toArray());
        }
    }
}
