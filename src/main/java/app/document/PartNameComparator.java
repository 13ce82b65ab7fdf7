/*
 * Orders package part names so that the content types part, the root relationships part and the
 * main document part come first, in that order, followed by every other name. Names of equal rank,
 * or a pair containing a null, are compared as strings.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.StringUtils;

import java.util.Comparator;
import java.util.HashMap;

public final class PartNameComparator implements Comparator {
    public static HashMap<String, Integer> partOrder = new HashMap<>();

    @Override
    public final int compare(Object obj, Object obj2) {
        String a = (String) obj;
        String b = (String) obj2;
        if (a != null && b != null) {
            // Unlisted names get rank 3, after all listed parts. For example, "/word/styles.xml"
            // (rank 3) sorts after "/_rels/.rels" (rank 1), while two unlisted names fall through
            // to the string compare.
            int sortKeyA = GraphicsUtils.getOrDefault(partOrder, a, 3).intValue();
            int sortKeyB = GraphicsUtils.getOrDefault(partOrder, b, 3).intValue();
            if (sortKeyA != sortKeyB) {
                return MathUtil.compareInts(sortKeyA, sortKeyB);
            }
        }
        return StringUtils.compareStrings(a, b);
    }

    static {
        partOrder.put("/[Content_Types].xml", 0);
        partOrder.put("/_rels/.rels", 1);
        partOrder.put("/word/document.xml", 2);
    }
}
