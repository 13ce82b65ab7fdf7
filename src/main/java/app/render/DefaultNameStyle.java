package app.render;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The usual X.500 name style: attribute types shown by their short names (CN, O, OU, C, ...),
 * and two names equal when they have the same RDNs in the same order, each with the same
 * attributes, values compared as encoded or, for strings, ignoring case and runs of spaces.
 */
public final class DefaultNameStyle implements NameStyle {
    public static final DefaultNameStyle INSTANCE = new DefaultNameStyle();

    public final Hashtable<Oid, String> defaultSymbols = new Hashtable<>();

    private DefaultNameStyle() {
        String[][] symbols = {
            {"2.5.4.3", "CN"}, {"2.5.4.6", "C"}, {"2.5.4.7", "L"}, {"2.5.4.8", "ST"},
            {"2.5.4.10", "O"}, {"2.5.4.11", "OU"}, {"2.5.4.12", "T"}, {"2.5.4.5", "SERIALNUMBER"},
            {"2.5.4.9", "STREET"}, {"1.2.840.113549.1.9.1", "E"},
            {"0.9.2342.19200300.100.1.25", "DC"}, {"0.9.2342.19200300.100.1.1", "UID"},
        };
        for (String[] s : symbols) {
            defaultSymbols.put(new Oid(s[0]), s[1]);
        }
    }

    @Override
    public boolean areEqual(DistinguishedName a, DistinguishedName b) {
        ItemList[] x = a.getRDNs();
        ItemList[] y = b.getRDNs();
        if (x.length != y.length) {
            return false;
        }
        for (int i = 0; i < x.length; i++) {
            if (!rdnEqual(x[i], y[i])) {
                return false;
            }
        }
        return true;
    }

    /** Same attributes in any order within the RDN. */
    private static boolean rdnEqual(ItemList a, ItemList b) {
        RecordSequence[] x = a.getItemArray();
        RecordSequence[] y = b.getItemArray();
        if (x.length != y.length) {
            return false;
        }
        boolean[] used = new boolean[y.length];
        outer:
        for (RecordSequence p : x) {
            for (int j = 0; j < y.length; j++) {
                if (!used[j] && attributeEqual(p, y[j])) {
                    used[j] = true;
                    continue outer;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean attributeEqual(RecordSequence a, RecordSequence b) {
        if (!a.firstItem.asn1Equals(b.firstItem)) {
            return false;
        }
        Primitive u = a.secondItem.toASN1Primitive();
        Primitive v = b.secondItem.toASN1Primitive();
        if (u.asn1Equals(v)) {
            return true;
        }
        String su = stringOf(u);
        String sv = stringOf(v);
        return su != null && sv != null && canonical(su).equals(canonical(sv));
    }

    /**
     * The text of a string value, or null: a string type's own form, or a value read from an
     * encoding with a string tag (UTF8String, PrintableString, IA5String, T61String as UTF-8 or
     * Latin-1 bytes, BMPString as UTF-16).
     */
    private static String stringOf(Primitive p) {
        if (p instanceof StreamReader.Value) {
            StreamReader.Value v = (StreamReader.Value) p;
            switch (v.identifier) {
                case 0x0C:
                    return new String(v.contents, java.nio.charset.StandardCharsets.UTF_8);
                case 0x13:
                case 0x14:
                case 0x16:
                    return new String(v.contents, java.nio.charset.StandardCharsets.ISO_8859_1);
                case 0x1E:
                    return new String(v.contents, java.nio.charset.StandardCharsets.UTF_16BE);
                default:
                    return null;
            }
        }
        try {
            return p.getStringForm();
        } catch (UnsupportedOperationException notAString) {
            return null;
        }
    }

    /** Lower case, trimmed, with runs of spaces made one. */
    private static String canonical(String s) {
        return s.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }
}
