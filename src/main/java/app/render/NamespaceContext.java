package app.render;

import java.util.ArrayList;

/** Namespace declarations in scope, innermost last; depth is the element nesting depth. */
public class NamespaceContext {
    public final ArrayList<String> prefixes = new ArrayList<>();
    public final ArrayList<String> uris = new ArrayList<>();
    private final ArrayList<Integer> marks = new ArrayList<>();
    public int depth;

    /** Declares a prefix (empty for the default namespace) in the current scope. */
    public final void declare(String prefix, String uri) {
        prefixes.add(prefix == null ? "" : prefix);
        uris.add(uri);
    }

    public final void enterElement() {
        marks.add(prefixes.size());
        depth++;
    }

    public final void leaveElement() {
        int mark = marks.remove(marks.size() - 1);
        while (prefixes.size() > mark) {
            prefixes.remove(prefixes.size() - 1);
            uris.remove(uris.size() - 1);
        }
        depth--;
    }

    /** The URI bound to the prefix, innermost first; null when unbound. */
    public final String lookup(String prefix) {
        String p = prefix == null ? "" : prefix;
        for (int i = prefixes.size() - 1; i >= 0; i--) {
            if (prefixes.get(i).equals(p)) {
                return uris.get(i);
            }
        }
        if ("xml".equals(p)) {
            return "http://www.w3.org/XML/1998/namespace";
        }
        return null;
    }
}
