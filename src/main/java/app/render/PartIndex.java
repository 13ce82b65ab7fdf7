package app.render;

import app.document.core.PartNameResolver;

/**
 * The OPC package being written (its parts by name and the package's own relationships, as
 * {@link PartNameResolver} keeps them), with the form it is written out in: a zip package
 * ({@link ZipPartIndex}) or one flat XML document ({@link SimplePartIndex}). The relationship parts
 * and the content types come from app.support.PackageSupport.prepareParts and
 * {@link PackageFinalizer} before {@link #writeTo} runs.
 */
public abstract class PartIndex extends PartNameResolver {

    /** The content type of a relationship part ("/_rels/.rels", "/word/_rels/document.xml.rels"). */
    public static final String RELATIONSHIPS_CONTENT_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

    /** Writes the package, every part in it, to the stream from its position. */
    public abstract void writeTo(InputSource stream);

    /**
     * The relationship target that names the part name (absolute, or relative to the base part)
     * from the base part: "media/a.png" for "/word/media/a.png" from "/word/document.xml". It is the
     * target createPart gives the same part, so a relationship added with it is found again.
     */
    public static String joinPath(String basePartName, String name) {
        return makeRelative(basePartName, resolve(basePartName, name));
    }

    /** The part name of the relationship part that holds the relationships of the named part ("/" for the package). */
    public static String relationshipPartName(String partName) {
        int slash = partName.lastIndexOf('/');
        return partName.substring(0, slash + 1) + "_rels/" + partName.substring(slash + 1) + ".rels";
    }

    /** True for a part whose content is XML: its content type is "text/xml", "application/xml" or ends in "+xml". */
    public static boolean isXmlContentType(String contentType) {
        return contentType != null && (contentType.endsWith("+xml") || contentType.endsWith("/xml"));
    }
}
