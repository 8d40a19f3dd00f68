/*
 * Holds an allow-list of hosts or networks parsed from one comma-separated string and tests
 * incoming addresses against it. The constructor splits the string, resolves each entry once
 * through InetAddress, and keeps its raw bytes and optional prefix length in arrays that share the
 * entry's index. isAllowed then walks those arrays and compares only the network bits of each
 * entry. An entry without a slash gets a prefix of 0, which matches treats as a full-length exact
 * comparison.
 */
package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.fenbetix.util.StringSplitter;

final class AllowedAddresses {
   private String[] addresses;
   private int[] addressHashes;
   private int[] netmasks;
   private byte[][] addressBytes;

   public AllowedAddresses(String addresses) {
      // The four arrays are parallel: index i in each one describes the i-th entry of the parsed
      // list.
      this.addresses = StringSplitter.parse(addresses, ',', true);
      this.addressHashes = new int[this.addresses.length];
      this.netmasks = new int[this.addresses.length];
      this.addressBytes = new byte[this.addresses.length][];

      for(int i = 0; i < this.addresses.length; ++i) {
         String addr = this.addresses[i];
         int netmask = 0;
         int slashPos = addr.indexOf("/");
         // A slash at position 0 is not taken as a prefix separator, so an entry such as "/24"
         // stays whole and goes to the resolver.
         if (slashPos > 0) {
            // A non-numeric prefix throws NumberFormatException out of the constructor.
            netmask = Integer.parseInt(addr.substring(slashPos + 1));
            addr = addr.substring(0, slashPos);
         }

         try {
            InetAddress address = InetAddress.getByName(addr);
            this.addressHashes[i] = address.hashCode();
            this.addressBytes[i] = address.getAddress();
            this.netmasks[i] = netmask;
         } catch (UnknownHostException e) {
            // One unresolvable entry aborts construction of the whole list.
            throw new RuntimeException("Can't resolve " + addr);
         }
      }

   }

   public String getAddress(int i) {
      return this.addresses[i];
   }

   public String[] getAddresses() {
      return this.addresses;
   }

   /**
    * Returns true at the first entry whose network bits match; an empty list allows nothing.
    */
   public boolean isAllowed(InetAddress addr) {
      boolean result = false;
      byte[] bytes = addr.getAddress();

      for(int i = 0; i < this.addresses.length; ++i) {
         if (matches(bytes, this.addressBytes[i], this.netmasks[i])) {
            result = true;
            break;
         }
      }

      return result;
   }

   /**
    * Example: prefix 20 on IPv4 compares two whole bytes, then the top four bits of the third byte
    * under mask 0xF0. Addresses of different lengths, such as IPv4 against IPv6, never match.
    */
   private static boolean matches(byte[] a, byte[] b, int prefix) {
      if (a == null || b == null || a.length != b.length) {
         return false;
      }

      int bits = a.length * 8;
      // with a prefix length, compare only the network part
      if (prefix <= 0 || prefix > bits) {
         // A prefix of 0, a negative prefix or one longer than the address falls back to comparing
         // every bit.
         prefix = bits;
      }

      int full = prefix / 8;
      for(int i = 0; i < full; ++i) {
         if (a[i] != b[i]) {
            return false;
         }
      }

      int rem = prefix % 8;
      if (rem == 0) {
         return true;
      }

      // Shifting left by 8 - rem and masking to 8 bits keeps the top rem bits, so rem 3 gives
      // 0xE0.
      int mask = (0xFF << (8 - rem)) & 0xFF;
      return (a[full] & mask) == (b[full] & mask);
   }

   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();

      for(int i = 0; i < this.addresses.length; ++i) {
         buf.append(this.addresses[i] + "\n");
      }

      return buf.toString();
   }
}
