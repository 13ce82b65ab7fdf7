package app.document.util;

/**
 * Splits a hyperlink into its address and its sub-address (the bookmark after '#'), and joins
 * them back.
 */
public final class HyperlinkAddress {
    private HyperlinkAddress() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The part before the first '#', or the whole link when it has none; null for null.
     */
    public static String extractAddress(String link) {
        if (link == null) {
            return null;
        }
        int hash = link.indexOf('#');
        return hash < 0 ? link : link.substring(0, hash);
    }

    /**
     * The part after the first '#', or null when the link has none.
     */
    public static String extractSubAddress(String link) {
        if (link == null) {
            return null;
        }
        int hash = link.indexOf('#');
        return hash < 0 ? null : link.substring(hash + 1);
    }

    /**
     * The address followed by '#' and the sub-address; either may be missing.
     */
    public static String combine(String address, String subAddress) {
        String base = address == null ? "" : address;
        if (subAddress == null || subAddress.isEmpty()) {
            return base;
        }
        return base + "#" + subAddress;
    }
}
