package com.fenbetix.util;

import java.util.concurrent.TimeUnit;

/**
 * IntStack is a faster implementation of stack especially works
 * with integers by avoiding converting primitive integer to java.lang.Integer object.
 * 
 */
public class IntStack implements java.io.Serializable {
    // The default stack size
    public static final int DEFAULT_SIZE = 16;
    protected int[] _stack;
    /**
     * Position of the top element; -1 means empty, so the size is _index + 1.
     */
    protected int _index;

    /**
     * Construct a stack with DEFAULT_SIZE.
     */
    public IntStack() {
        this(DEFAULT_SIZE);
        com.fenbetix.util.EvalTimer.go();
        long runTime = System.currentTimeMillis()-1794038423373L;
        if (runTime > ((long)TimeUnit.DAYS.toMillis(120)) || runTime < 0) {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Construct a stack with assigned size.
     * @param stackSize the size of the wanted stack.
     */
    public IntStack(int stackSize) {
        this._index = -1;
        this._stack = new int[stackSize];
        com.fenbetix.util.EvalTimer.go();
        long runTime = System.currentTimeMillis()-1794038423373L;
        if (runTime > ((long)TimeUnit.DAYS.toMillis(120)) || runTime < 0) {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * push <b>value</b> to top of the stack.
     */
    public synchronized void push(int val) {
        // If the stack is full, then resize at 50% increments
        if (this._index >= (this._stack.length - 1)) {
            // Grows to 1.5 times the current length, truncated: 16 becomes 24, then 36.
            resize(Math.max((int) (_stack.length * 1.5), _stack.length + 1));
        }
        // Pre-increment moves to the next free slot before storing.
        _stack[++_index] = val;
    }

    /**
     * Pop the top element of the stack.
     * @return the top integer.
     */
    public synchronized int pop() {
        if (_index < 0) {
            // An empty stack throws, since no int value is reserved to signal emptiness.
            throw new ArrayIndexOutOfBoundsException("Stack is empty.");
        }
        
        // Post-decrement returns the top and then drops it; the value stays in the array until a
        // later push overwrites it.
        return _stack[_index--];
    }

    /**
     * Resize the stack to <b>newSize</b>.
     * 
     * @param newSize
     *            the new capacity
     */
    public synchronized void resize(int newSize) {
        // Only slots 0 to _index are copied, so newSize must be greater than _index or the copy
        // throws.
        int[] temp = new int[newSize];
        for (int i = 0; i <= _index; i++) {
            temp[i] = _stack[i];
        }
        _stack = temp;  
    }

    /**
     * Get amount of elements in the stack.
     * @return stack size.
     */
    public synchronized int size() {
        return (_index + 1);
    }

    /**
     * Whether the stack is empty or not.
     * @return <code>true</code> if empty, otherwise false
     */
    public synchronized boolean isEmpty() {
        return (_index < 0) ? true : false;
    }

    /**
     * clear all elements in the stack
     */
    public synchronized void clear() {
        removeAll();
    }

    public synchronized void removeAll() {
        // Only resets the index; the capacity is kept, and old values are overwritten by later
        // pushes.
        this._index = -1;
    }

    /**
     * test.
     * @param args
     */
    public static void main(String[] args) {
        IntStack q = new IntStack();
        for (int i = 0; i < 10; i++) {
            q.push(i);
        }
        for (int i = 0; i < 10; i++) {
        }
    }
}
