/*
 * Accepts nodes by kind. A filter matches either one type, where 0 means any kind, or any kind
 * listed in an array. When the filter is built it precomputes enabled, which isLineBreakOnly
 * reports: whether every configured kind is a line-break kind according to WordMlWriter.
 */
package app.document;

public class TokenTypeFilter extends NodeFilter {

    public static TokenTypeFilter ANY_TYPE = new TokenTypeFilter(0);
    public static TokenTypeFilter TYPE_26 = new TokenTypeFilter(26);
    public static TokenTypeFilter TYPE_21 = new TokenTypeFilter(21);


    public boolean enabled;
    public int type = 0;
    public int[] types;

    public TokenTypeFilter(int t) {
        type = t;
        computeEnabled();
    }

    public TokenTypeFilter(int[] ts) {
        types = ts;
        computeEnabled();
    }

    @Override
    public final boolean isLineBreakOnly() {
        return enabled;
    }

    @Override
    public boolean accepts(Node2 node) {
        // A non-null array takes precedence over type. An empty array accepts no node.
        if (types != null) {
            for (int y : types) {
                if (node.getKind() == y) {
                    return true;
                }
            }
            return false;
        }
        else {
            return type == 0 || node.getKind() == type;
        }
       
    }

    public final void computeEnabled() {
        boolean e = true;
        // An empty or null array falls through to type, so an empty array is judged by the default
        // type 0.
        if (types != null && types.length > 0) {
            for (int i = 0; i < types.length; i++) {
                if (!WordMlWriter.isLineBreakKind(types[i])) {
                    e = false;
                    break;
                }
            }
        }
        else {
            // With a single type, enabled simply copies WordMlWriter's answer for that kind.
            e = WordMlWriter.isLineBreakKind(type);
        }
        enabled = e;
    }
}
