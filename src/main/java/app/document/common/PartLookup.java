package app.document.common;

import app.render.PackagePart;

/**
 * Finds package parts by name.
 */
public interface PartLookup {
    /** The part with this name (such as "/word/media/image1.png"), or null when there is none. */
    PackagePart find(String name);

    /**
     * The part name that a relationship target names when read from the part base: "media/a.png"
     * from "/word/document.xml" is "/word/media/a.png", and ".." steps up a folder. A target
     * starting with "/" is already a part name.
     */
    static String resolve(String base, String target) {
        String path;
        if (target.startsWith("/")) {
            path = target;
        } else {
            int slash = base == null ? -1 : base.lastIndexOf('/');
            path = (slash >= 0 ? base.substring(0, slash + 1) : "/") + target;
        }
        java.util.ArrayDeque<String> segments = new java.util.ArrayDeque<>();
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                segments.pollLast();
            } else {
                segments.addLast(segment);
            }
        }
        return "/" + String.join("/", segments);
    }
}
