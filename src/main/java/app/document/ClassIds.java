/*
 * Holds two public static 16-byte identifiers that differ only in their first byte.
 */
package app.document;

public final class ClassIds {

    public static byte[] primaryId = new byte[]{16, -3, 1, 124, -86, 123, -48, 17, -98, 12, 0, -96, -55, 34, -26, -20};
    public static byte[] secondaryId = new byte[]{17, -3, 1, 124, -86, 123, -48, 17, -98, 12, 0, -96, -55, 34, -26, -20};

}
