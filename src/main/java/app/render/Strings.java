package app.render;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Common Strings
 */
public final class Strings
{
    /**
     * System new line character(s)
     */
    public static String lineSeparator = null;

    static
    {
        try
        {
            // Get system line separator
            lineSeparator = 
                (String) AccessController.doPrivileged(
                        new PrivilegedAction()
                        {
                            @Override
                            public final Object run()
                            {
                                // doPrivileged lets the property read pass under a security
                                // manager.
                                return System.getProperty("line.separator");
                            }
                        });
        }
        catch (Exception e)
        {
            try
            {
                // fallback to line separator from %n
                lineSeparator = String.format("%n");
            }
            catch (Exception e1)
            {
                // use default line separator
                lineSeparator = "\n";
            }
        }
    }

    /**
     * Converts byte array to latin 1 string
     *
     * @param bytes
     *            byte array to convert
     * @return converted string
     */
    public static String bytesToLatin1(byte[] bytes)
    {
        char[] chars = new char[bytes.length];
        for (int i = 0; i != chars.length; i++)
        {
            // Masking stops sign extension, so byte 0xE9 becomes U+00E9, not U+FFE9.
            chars[i] = (char) (bytes[i] & 0xff);
        }

        return new String(chars);
    }

    /**
     * Converts uppercase letters in the string to lowercase
     *
     * @param str
     *            string to convert
     * @return converted string
     */
    public static String toLowerAscii(String str)
    {
        // Only ASCII A to Z change; other letters, such as accented ones, stay as they are.
        char[] chars = str.toCharArray();
        // flag indicating whether the string has uppercase letter
        boolean convert = false;
        for (int i = 0; i != chars.length; i++)
        {
            int ch = chars[i];
            // if string has uppercase letter
            if ('A' <= ch && 'Z' >= ch)
            {
                // make it lowercase
                convert = true;
                ch += 'a' - 'A';
                chars[i] = (char) ch;
            }
        }

        // return lowercased letters if string has any, otherwise just the
        // original str
        if (convert)
        {
            return new String(chars);
        }

        return str;
    }

    /**
     * Converts lowercase letters in the string to uppercase
     *
     * @param str
     *            string to convert
     * @return converted string
     */
    public static String toUpperAscii(String str)
    {
        // Only ASCII a to z change.
        char[] chars = str.toCharArray();
        // flag indicating whether the string has lowercase letter
        boolean convert = false;
        for (int i = 0; i != chars.length; i++)
        {
            int ch = chars[i];
            // if string has lowercase letter
            if ('a' <= ch && 'z' >= ch)
            {
                // make it uppercase
                convert = true;
                ch += 'A' - 'a';
                chars[i] = (char) ch;
            }
        }

        // return uppercased letters if string has any, otherwise just the
        // original str
        if (convert)
        {
            return new String(chars);
        }

        return str;
    }

    /**
     * Decodes UTF-8 bytes to a string
     *
     * @param utf8Data
     *            bytes to decode
     * @return decoded string
     * @throws IllegalArgumentException
     *             if the input is not valid UTF-8
     */
    public static String decodeUtf8(byte[] utf8Data)
    {
        // UTF-8 never yields more UTF-16 units than bytes, since a 4-byte sequence gives 2 units.
        // A buffer of the byte length is therefore enough.
        char[] utf16Data = new char[utf8Data.length];
        int processed = Utf8Codec.decode(utf8Data, utf16Data);
        // A negative count marks invalid input; otherwise it is the number of chars written.
        if (processed < 0)
        {
            throw new IllegalArgumentException("Invalid UTF-8 input");
        }

        return new String(utf16Data, 0, processed);
    }

    /**
     * Converts string to byte array containing it's character value casted to
     * the byte type
     *
     * @param string
     *            string to convert
     * @return converted byte array
     */
    public static byte[] latin1Bytes(String string)
    {
        int length = string.length();
        byte[] bytes = new byte[length];

        for (int i = 0; i != bytes.length; i++)
        {
            // The cast keeps only the low 8 bits, so characters above U+00FF lose data: U+0141
            // becomes 0x41.
            bytes[i] = (byte) string.charAt(i);
        }

        return bytes;
    }

}
