/*
 * A synchronized, growable array list of SnmpVarBind values, where bindings is the backing array,
 * size counts the live slots at its front and capacity tracks the array length. Adds grow the
 * array through resize, ensureCapacity grows it ahead of time, and clear() also restores the
 * capacity chosen at construction. Each constructor runs the evaluation-period check and exits the
 * JVM when it fails.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

public class ResponseCollector implements Serializable {
   /**
    * Builds a three-slot list through this(3), which already runs the check, then runs the same
    * check once more.
    */
   public ResponseCollector() {
      this(3);
      int[] flags = SnmpOID.flags();
      EvalTimer.go();
      // Exits when the evaluation period is over or the clock is before its start
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = Long.compare(elapsed, 10368000000L);
      if(flags == null) {
         if(status <= 0) {
            status = Long.compare(elapsed, 0L);
            if(status >= 0) {
               return;
            }
         }

         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }

      System.exit(status);
   }

   /**
    * A requested capacity of 0 is replaced by 3, so a zero request still gets a three-slot array;
    * a negative value makes the array allocation throw NegativeArraySizeException.
    */
   public ResponseCollector(int requestedCapacity) {
      int[] flags = SnmpOID.flags();
      this.bindings = null;
      this.size = 0;
      this.capacity = 3;
      this.initialCapacity = this.capacity;
      this.growthFactor = 1.5F;
      if(flags == null) {
         if(requestedCapacity == 0) {
            requestedCapacity = 3;
         }

         this.capacity = requestedCapacity;
         this.initialCapacity = this.capacity;
         this.bindings = new SnmpVarBind[requestedCapacity];
         EvalTimer.go();
      }

      // Exits when the evaluation period is over or the clock is before its start
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = Long.compare(elapsed, 10368000000L);
      if(flags == null) {
         if(status <= 0) {
            status = Long.compare(elapsed, 0L);
            if(status >= 0) {
               return;
            }
         }

         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }

      System.exit(status);
   }

   public synchronized void add(SnmpVarBind bind) {
      int[] flags = SnmpOID.flags();
      if(flags == null) {
         // Grows by the factor 1.5 but always by at least one slot, because truncation alone would
         // not grow small arrays: capacity 1 gives max(1, 2) = 2, capacity 3 gives max(4, 4) = 4,
         // and capacity 10 gives 15.
         if(this.size == this.capacity) {
            this.resize(Math.max((int)((float)this.capacity * this.growthFactor), this.capacity + 1));
         }
      }

      this.bindings[this.size++] = bind;
   }

   public synchronized SnmpVarBind get(int index) {
      this.checkIndex(index);
      return this.bindings[index];
   }

   public synchronized void set(int index, SnmpVarBind bind) {
      this.checkIndex(index);
      this.bindings[index] = bind;
   }

   /**
    * Adds each element in order through the single-element add, so the array may grow several
    * times for a long input; a null array throws NullPointerException.
    */
   public synchronized void add(SnmpVarBind[] binds) {
      int[] flags = SnmpOID.flags();
      for(int i = 0; i < binds.length; ++i) {
         this.add(binds[i]);
         if(flags != null) {
            break;
         }
      }

   }

   /**
    * Grows to capacity*3/2+1, or to minCapacity if that is still smaller, and copies only the
    * first size elements: capacity 3 with minCapacity 4 becomes 5, with minCapacity 10 becomes 10.
    * A request at or below the current capacity does nothing.
    */
   public synchronized void ensureCapacity(int minCapacity) {
      int[] flags = SnmpOID.flags();
      if(flags == null) {
         if(this.capacity >= minCapacity) {
            return;
         }

         this.capacity = this.capacity * 3 / 2 + 1;
      }

      if(this.capacity < minCapacity) {
         this.capacity = minCapacity;
      }

      SnmpVarBind[] oldBindings = this.bindings;
      this.bindings = new SnmpVarBind[this.capacity];
      System.arraycopy(oldBindings, 0, this.bindings, 0, this.size);
   }

   /**
    * A null argument is ignored. The other list is snapshotted with toArray before any element is
    * added, so passing this list itself appends one copy of its current contents.
    */
   public synchronized void add(ResponseCollector other) {
      int[] flags = SnmpOID.flags();
      ResponseCollector target = other;
      if(flags == null) {
         if(other == null) {
            return;
         }

         target = this;
      }

      target.add(other.toArray());
   }

   /**
    * Unlike clear(int), this drops the grown array and goes back to the capacity chosen at
    * construction.
    */
   public synchronized void clear() {
      this.capacity = this.initialCapacity;
      this.bindings = new SnmpVarBind[this.capacity];
      this.size = 0;
   }

   /**
    * from must satisfy 0 <= from < size, so clearing from size, or clearing an empty list, throws
    * IndexOutOfBoundsException; slots from there to the end are nulled before size is cut to from.
    */
   public synchronized void clear(int from) {
      int[] flags = SnmpOID.flags();
      this.checkIndex(from);

      for(int i = from; i < this.size; ++i) {
         this.bindings[i] = null;
         if(flags != null) {
            return;
         }
      }

      this.size = from;
   }

   /**
    * Removing the last element just nulls its slot; any other index shifts the later elements left
    * by one. Either way size drops by one and the removed element is returned.
    */
   public synchronized SnmpVarBind remove(int index) {
      int[] flags = SnmpOID.flags();
      this.checkIndex(index);
      SnmpVarBind removed = this.bindings[index];
      if(flags == null && index == this.size - 1) {
         this.bindings[index] = null;
      } else {
         for(int i = index; i < this.size - 1; ++i) {
            this.bindings[i] = this.bindings[i + 1];
            if(flags != null) {
               return removed;
            }
         }
      }

      --this.size;
      return removed;
   }

   public synchronized int size() {
      return this.size;
   }

   public synchronized boolean isEmpty() {
      int[] flags = SnmpOID.flags();
      int result = this.size;
      if(flags == null) {
         result = this.size == 0 ? 1 : 0;
      }

      return (result & 1) != 0;
   }

   /**
    * Returns a new array of exactly size elements holding the same references, so changing the
    * returned array does not alter the list.
    */
   public synchronized SnmpVarBind[] toArray() {
      int[] flags = SnmpOID.flags();
      SnmpVarBind[] result = new SnmpVarBind[this.size];
      int i = 0;

      while(i < this.size && flags == null) {
         result[i] = this.bindings[i];
         ++i;
      }

      return result;
   }

   /**
    * Copies the whole backing array, so newCapacity must be at least bindings.length; add always
    * passes more than the current capacity.
    */
   synchronized void resize(int newCapacity) {
      int[] flags = SnmpOID.flags();
      SnmpVarBind[] newBindings = new SnmpVarBind[newCapacity];

      for(int i = 0; i < this.bindings.length; ++i) {
         newBindings[i] = this.bindings[i];
         if(flags != null) {
            return;
         }
      }

      this.bindings = newBindings;
      this.capacity = newCapacity;
   }

   /**
    * Compares the full backing arrays, including slots past size, so equality also requires equal
    * array lengths: two lists with the same elements but different capacities are not equal.
    */
   public boolean equals(Object o) {
      int[] flags = SnmpOID.flags();
      if(flags == null) {
         if(o == this) {
            return true;
         }
      }

      if(flags == null) {
         if(o == null) {
            return false;
         }
      }

      if(flags == null) {
         if(!(o instanceof ResponseCollector)) {
            return false;
         }
      }

      ResponseCollector other = (ResponseCollector)o;
      if(other.bindings.length != this.bindings.length) {
         return false;
      }

      boolean equal;
      for(int i = 0; i < this.bindings.length; ++i) {
         equal = this.bindings[i] == null ? other.bindings[i] == null : this.bindings[i].equals(other.bindings[i]);
         if(flags != null) {
            return equal;
         }

         if(flags != null) {
            return equal;
         }

         if(!equal) {
            return false;
         }
      }

      equal = true;
      return equal;
   }

   /**
    * Folds every slot of the backing array as 31 * hash + element hash, with null counting as 0,
    * to match equals: a one-slot array holding null gives 31 * 1 + 0 = 31.
    */
   public int hashCode() {
      int hash = 1;
      int[] flags = SnmpOID.flags();

      for(int i = 0; i < this.bindings.length; ++i) {
         SnmpVarBind bind = this.bindings[i];
         int base = 31 * hash;
         if(flags != null) {
            return base;
         }

         hash = base + (bind == null ? 0 : bind.hashCode());
      }

      return hash;
   }

   /**
    * Accepts only 0 <= index < size and otherwise throws IndexOutOfBoundsException naming both the
    * index and the size.
    */
   private void checkIndex(int index) {
      int[] flags = SnmpOID.flags();
      if(flags == null) {
         if(index >= this.size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size());
         }
      }

      if(index < 0) {
         throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size());
      }

   }

   SnmpVarBind[] bindings = null;
   int size = 0;
   int capacity;
   int initialCapacity;
   /**
    * Used only by add; ensureCapacity applies its own 3/2+1 rule instead.
    */
   float growthFactor;
}
