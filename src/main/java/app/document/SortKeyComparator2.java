/*
 * Compares strings character by character through a sort key, so case is ignored and punctuation
 * ranks below letters and digits. The 32 listed punctuation characters rank by their position in
 * the list, and other non-alphanumeric characters get key 0. Letters and digits rank after every
 * listed character.
 */
package app.document;

import app.render.IdMapping;
import app.render.MathUtil;

import java.util.Comparator;

public final class SortKeyComparator2 implements Comparator
{
    public static Comparator<String> INSTANCE = new SortKeyComparator2();

    public static IdMapping skipChars;

    static
    {
        skipChars = new IdMapping();
        // Each character's position in this array becomes its key, from 0 to 31, so reordering the
        // array changes the sort order.
        int[] terminators = new int[] {'!', '"', '#', '$', '%', '&', '(', ')', '*', ',', '.', '/', ':',
                ';', '?', '@', '[', '\\', '\'', '-', ']', '^', '_', '`', '{', '|', '}', '~', '+',
                '<', '=', '>'};

        for(int i = 0; i < terminators.length; i++)
        {
            int code = terminators[i];
            skipChars.put(code, skipChars.size(), true);
        }
    }

    @Override
    public final int compare(Object x, Object y)
    {
        String a = (String)x;
        String b = (String)y;

        // Equal strings, including two nulls, compare as 0; otherwise a null sorts first.
        if (MathUtil.safeEquals(a, b))
        {
            return 0;
        }
        if (a == null)
        {
            return -1;
        }
        else if (b == null)
        {
            return 1;
        }

        // Both indexes advance together, so a string that is a prefix of the other sorts first:
        // "ab" against "abc" gives -1.
        for (int i = 0, j = 0, m = a.length(), n = b.length(); i < m && j < n; i++, j++)
        {
            int ka = sortKey(a.charAt(i));
            int kb = sortKey(b.charAt(j));
            if (ka != kb)
            {
                return ka - kb;
            }
        }
        return a.length() - b.length();
    }

    public static int sortKey(char c)
    {
        if (!Character.isLetterOrDigit(c))
        {
            int key = skipChars.get(c);
            return IdMapping.isNotFound(key) ? 0 : key;
        }

        /* Letters and digits sort after all punctuation keys */
        return skipChars.size() + (Character.toLowerCase(c) - '0');
    }
}
