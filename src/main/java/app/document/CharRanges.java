/*
 * Static predicates that classify an integer code, either by bit patterns under a mask or by
 * comparing CodeInfo.orderOf ranks against fixed codes. The group and flag tests also require
 * CodeInfo.isKnown, while the two tests on mask 57344 check bits alone.
 */
package app.document;

public final class CharRanges
{
  public static boolean isGroupFour(int i)
  {
    // The mask 224 keeps bits 5 to 7, so 128, 32 and 96 match the patterns 100, 001 and 011; e.g.
    // 160 & 224 = 160 falls in no group.
    return CodeInfo.isKnown(i) && (i & 224) == 128;
  }

  public static boolean isGroupOne(int i)
  {
    return CodeInfo.isKnown(i) && (i & 224) == 32;
  }

  public static boolean isGroupThree(int i)
  {
    return CodeInfo.isKnown(i) && (i & 224) == 96;
  }

  public static boolean isBelow16417(int i)
  {
    // Compares CodeInfo.orderOf ranks, not raw values.
    return CodeInfo.orderOf(i) < CodeInfo.orderOf(16417);
  }

  public static boolean isAtLeast16417(int i)
  {
    return CodeInfo.orderOf(i) >= CodeInfo.orderOf(16417);
  }

  public static boolean isSpecialA(int i)
  {
    if (CodeInfo.orderOf(i) >= CodeInfo.orderOf(16481) || i == 21788)
      return true;
    return false;
  }

  public static boolean isAtLeast16475(int i)
  {
    return CodeInfo.orderOf(i) >= CodeInfo.orderOf(16475);
  }

  public static boolean isAtLeast16466(int i)
  {
    return CodeInfo.orderOf(i) >= CodeInfo.orderOf(16466);
  }

  public static boolean isSpecialRange(int i)
  {
    return (i != 10754 && i != 12803 && (8192 == (i & 57344)));
  }

  public static boolean isHighPrivateRange(int i)
  {
    // Needs the same mask match as isSpecialRange plus a low byte of at least 16, with no
    // exclusions; e.g. 8208 passes and 8192 does not.
    return ((8192 == (i & 57344)) && (i & 255) >= 16);
  }

  public static boolean hasFlag100(int i)
  {
    return CodeInfo.isKnown(i) && 256 == (i & 256);
  }

  public static boolean isAtLeast16457(int i)
  {
    return CodeInfo.orderOf(i) >= CodeInfo.orderOf(16457);
  }

  public static boolean isAtLeast16481(int i)
  {
    return CodeInfo.orderOf(i) >= CodeInfo.orderOf(16481);
  }
}
