/*
 * Static helpers that box numbers through shared instances, grow arrays by copying them into a
 * larger array of the same component type, and test whether two collections have an element in
 * common.
 */
package app.render;

import java.lang.reflect.Array;
import java.util.Collection;

public final class ArrayUtils {
   public static final char[] EMPTY_CHARS = new char[0];
   public static final Integer[] SMALL_INTEGERS = new Integer[100];
   public static final Long MAX_LONG;

   /**
    * Values from 0 to 99 return the one cached instance, so boxInt(5) == boxInt(5) is true, while
    * 100 or -1 allocate a new Integer on each call.
    */
   public static Integer boxInt(int n) {
      return n >= 0 && n < SMALL_INTEGERS.length ? SMALL_INTEGERS[n] : new Integer(n);
   }

   public static Long boxLong(long n) {
      return n == Long.MAX_VALUE ? MAX_LONG : new Long(n);
   }

   public static Object growArray(Object array) {
      if (array == null) {
         throw new IllegalArgumentException("Illegal to pass null; can not determine component type");
      } else {
         int oldLen = Array.getLength(array);
         // The array grows by half its length, rounded down: length 10 gives 15, but lengths 0 and
         // 1 give an array of the same length.
         int newLen = oldLen + (oldLen >> 1);
         Object ob = Array.newInstance(array.getClass().getComponentType(), newLen);
         System.arraycopy(array, 0, ob, 0, oldLen);
         return ob;
      }
   }

   public static int[] growIntArray(int[] array) {
      int oldLen = array.length;
      int[] ob = new int[oldLen + 8];
      System.arraycopy(array, 0, ob, 0, oldLen);
      return ob;
   }

   public static String[] growStringArray(String[] array, int chunk) {
      int oldLen = array.length;
      String[] results = new String[oldLen + chunk];
      System.arraycopy(array, 0, results, 0, oldLen);
      return results;
   }

   public static <T> boolean containsAny(Collection<T> a, Collection<T> b) {
      // Iterate over the smaller collection.
      if (a.size() > b.size()) {
         // The swap makes the loop walk the smaller collection and call contains on the larger
         // one; if either collection is empty, the result is false.
         Collection<T> temp = a;
         a = b;
         b = temp;
      }

      for (T item : a) {
         if (b.contains(item)) {
            return true;
         }
      }

      return false;
   }

   static {
      for(int i = 0; i < SMALL_INTEGERS.length; ++i) {
         SMALL_INTEGERS[i] = new Integer(i);
      }

      MAX_LONG = new Long(Long.MAX_VALUE);
   }
}
