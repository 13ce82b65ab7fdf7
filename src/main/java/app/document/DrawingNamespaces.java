/*
 * Maps a numeric DrawingML part type to its namespace URI, in a transitional and a strict variant,
 * and builds a prefixed name for the w14 prefix. The static initializer fills both tables once
 * with the same nine type codes. drawingNamespace picks a table by the strict flag and looks the
 * code up, so the two tables must keep the same keys. Only the chart, diagram, locked canvas and
 * picture entries differ between the variants; the other five use the same URI in both.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.StringUtils;

/**
 * Provides drawing namespaces information.
 *
 */
public final class DrawingNamespaces {

    /**
     * Keyed by drawing type code and read by drawingNamespace when strict is false. Both tables
     * are public and static, so a reassignment or a later set call changes what every caller sees.
     */
    public static IndexedNodeMap<String> transitionalNamespaces;
    public static IndexedNodeMap<String> strictNamespaces;

    static {
        transitionalNamespaces = new IndexedNodeMap<String>(0);
        transitionalNamespaces.set(6, "http://schemas.openxmlformats.org/drawingml/2006/chart", false);
        transitionalNamespaces.set(13, "http://schemas.microsoft.com/office/drawing/2014/chartex", false);
        transitionalNamespaces.set(7, "http://schemas.openxmlformats.org/drawingml/2006/diagram", false);
        transitionalNamespaces.set(5, "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas", false);
        transitionalNamespaces.set(2, "http://schemas.openxmlformats.org/drawingml/2006/picture", false);
        transitionalNamespaces.set(10, "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas", false);
        transitionalNamespaces.set(9, "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup", false);
        transitionalNamespaces.set(8, "http://schemas.microsoft.com/office/word/2010/wordprocessingShape", false);
        transitionalNamespaces.set(11, "http://schemas.microsoft.com/office/word/2010/wordprocessingInk", false);

        strictNamespaces = new IndexedNodeMap<String>(0);
        strictNamespaces.set(6, "http://purl.oclc.org/ooxml/drawingml/chart", false);
        strictNamespaces.set(13, "http://schemas.microsoft.com/office/drawing/2014/chartex", false);
        strictNamespaces.set(7, "http://purl.oclc.org/ooxml/drawingml/diagram", false);
        strictNamespaces.set(5, "http://purl.oclc.org/ooxml/drawingml/lockedCanvas", false);
        strictNamespaces.set(2, "http://purl.oclc.org/ooxml/drawingml/picture", false);
        strictNamespaces.set(10, "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas", false);
        strictNamespaces.set(9, "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup", false);
        strictNamespaces.set(8, "http://schemas.microsoft.com/office/word/2010/wordprocessingShape", false);
        strictNamespaces.set(11, "http://schemas.microsoft.com/office/word/2010/wordprocessingInk", false);
    }

    /**
     * Qualifies the name with its prefix when the prefix is w14.
     */
    public static String qualifyW14(String prefix, String name)
    {
        // The comparison is called on the literal, so a null prefix is handled like any other
        // prefix: ("w14", "paraId") gives "w14:paraId", while ("w", "paraId") or (null, "paraId")
        // gives "paraId" unchanged.
        if (!"w14".equals(prefix))
            return name;

        return StringUtils.format("{0}:{1}", prefix, name);
    }

    /**
     * Gets DrawingML full namespace.
     */
    public static String drawingNamespace(int drawingType, boolean strict)
    {
        // The listed codes are exactly the keys put into both tables in the static initializer.
        // Any other code, such as 3, reaches the throw below.
        switch(drawingType)
        {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            {
                IndexedNodeMap<String> namespaces = strict ?
                        strictNamespaces :
                        transitionalNamespaces;

                return namespaces.get(drawingType);
            }
        }

        throw new IllegalArgumentException("Unexpected DrawingML type.");
    }
}
