package app.office.document.render;

/** Names of the topic files a compiled help (CHM) table of contents points at. */
public final class NameUtil {
    private NameUtil() {
    }

    /** The file a topic link names: the link without its "#anchor" part. */
    public static String strip(String link) {
        if (link == null) {
            return null;
        }
        int hash = link.indexOf('#');
        return hash < 0 ? link : link.substring(0, hash);
    }
}
