/*
 * Keeps a bounded table of keys to CacheEntry wrappers; get refreshes an entry through update, and
 * put first evicts the entry with the smallest lastAccess once the table is full, then stores the
 * new one, with all methods but size synchronized on the cache.
 */
package com.fenbetix.core.support;

import com.fenbetix.util.EvalTimer;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * LRU (least recently used) cached table. Be careful: the key shall also implement the equals method.
 * It is thread-safe.
 */
public class LruCache {
  private int maxSize;
  private Hashtable entries = new Hashtable();
  
  public LruCache(int size) {
    maxSize = size;
    EvalTimer.go();
    long ls_time = System.currentTimeMillis();
    // Ends the process when the current time is before a fixed instant or more than a fixed span
    // after it.
    if (ls_time - 1794038423373L > 10368000000L || ls_time - 1794038423373L < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public synchronized Object get(Object key) {
    Object result = null;
    CacheEntry entry = (CacheEntry) entries.get(key);
    if (entry != null) {
      entry.update();
      result = entry.value;
    }
    return result;
  }

  public synchronized void clear() {
    entries.clear();
  }

  /**
   * Unsynchronized, but Hashtable's own size method is synchronized.
   */
  public int size() {
    return entries.size();
  }

  public synchronized Object remove(Object key) {
    Object ret = null;
    ret = entries.remove(key);
    if (ret != null) {
      ret = ((CacheEntry) ret).value;
    }
    return ret;
  }

  public synchronized Object put(Object key, Object Value) {
    // Runs before insertion even when the key exists, so replacing a key in a full cache can evict
    // another entry.
    evictOldest();
    CacheEntry entry = new CacheEntry(this, key, Value);
    // Returns the previous CacheEntry wrapper, not its value, unlike remove.
    return entries.put(key, entry);
  }

  private synchronized void evictOldest() {
    Hashtable table = entries;
    if (table.size() == maxSize) {
      CacheEntry entry = null;
      for (Enumeration e = entries.elements(); e.hasMoreElements();) {
        CacheEntry cur = (CacheEntry) e.nextElement();
        if (entry != null) {
          // Strict comparison keeps the earliest-enumerated entry among equal timestamps.
          if (cur.lastAccess < entry.lastAccess) {
            entry = cur;
          }
        }
        else {
          entry = cur;
        }
      }
      if (entry != null) {
        entries.remove(entry.key);
      }
    }
  }

}
