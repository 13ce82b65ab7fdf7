/*
 * Mail-merge lookup data. Three static methods turn numeric codes into token strings in camel-case
 * or hyphenated form. The static initializer fills a two-way registry of 30 address field names
 * indexed 0 to 29 and builds the knownTokens table. Every non-empty name that the methods return
 * in camel-case form is also listed in knownTokens.
 */
package app.document;

import app.render.Key;
import app.render.NamedValueMap;

public final class MailMergeConstants {
    /**
     * Filled once, in the static initializer below, when the class is initialised.
     */
    public static NamedValueMap fieldRegistry;
    /**
     * Names are looked up by position; both spellings of a token sit side by side, e.g.
     * formLetters and form-letters, so either form is recognised.
     */
    public static final Key knownTokens;

    /**
     * Codes 1 and 2 have camel-case and hyphenated spellings, while 4, 8, 16 and 32 have one
     * spelling for both forms. Codes 3, 5 to 7 and any other value throw IllegalStateException;
     * e.g. 3 throws even though 1 and 2 are accepted.
     */
    public static String mailMergeTypeName(int type, boolean camelCase) {
        switch (type) {
            case 1:
                return camelCase ? "formLetters" : "form-letters";
            case 2:
                return camelCase ? "mailingLabels" : "mailing-labels";
            case 3:
                throw new IllegalStateException("Unknown mail merge main document type.");
            case 4:
                return "envelopes";
            case 5:
            case 6:
            case 7:
            default:
                throw new IllegalStateException("Unknown mail merge main document type.");
            case 8:
                return "catalog";
            case 16:
                return "email";
            case 32:
                return "fax";
        }
    }

    /**
     * Code 0 gives dbColumn or db-column depending on camelCase; every other code, 1 included,
     * gives the empty string.
     */
    public static String dbColumnName(int code, boolean camelCase) {
        if (code == 1) {
            return "";
        }
        switch (code) {
            case 0:
                return camelCase ? "dbColumn" : "db-column";
            case 1:
                return "null";
            default:
                return "";
        }
    }

    /**
     * Code 7 gives the empty string in both forms. Without camel case, any other code comes back
     * as its decimal digits, e.g. 2 gives "2". With camel case, codes 0 to 6, 8 and 9 map to names
     * (2 gives addressBook), and anything else gives the empty string.
     */
    public static String dataSourceName(int sourceType, boolean useCamelCase) {
        if (sourceType == 7) {
            return "";
        } else if (!useCamelCase) {
            return Integer.toString(sourceType);
        } else {
            switch (sourceType) {
                case 0:
                    return "text";
                case 1:
                    return "database";
                case 2:
                    return "addressBook";
                case 3:
                    return "document1";
                case 4:
                    return "document2";
                case 5:
                    return "native";
                case 6:
                    return "email";
                case 7:
                default:
                    return "";
                case 8:
                    return "legacy";
                case 9:
                    return "master";
            }
        }
    }

    static {
        // Each field is put in both directions, so byName yields its index and byIndex yields the
        // name back; the two puts for a field must use the same index, e.g. City is 11 in both
        // maps.
        fieldRegistry = new NamedValueMap(true);
        fieldRegistry.byName.put("Unique Identifier", 0, true);
        fieldRegistry.byIndex.put(0, "Unique Identifier", true);
        fieldRegistry.byName.put("Courtesy Title", 1, true);
        fieldRegistry.byIndex.put(1, "Courtesy Title", true);
        fieldRegistry.byName.put("First Name", 2, true);
        fieldRegistry.byIndex.put(2, "First Name", true);
        fieldRegistry.byName.put("Middle Name", 3, true);
        fieldRegistry.byIndex.put(3, "Middle Name", true);
        fieldRegistry.byName.put("Last Name", 4, true);
        fieldRegistry.byIndex.put(4, "Last Name", true);
        fieldRegistry.byName.put("Suffix", 5, true);
        fieldRegistry.byIndex.put(5, "Suffix", true);
        fieldRegistry.byName.put("Nickname", 6, true);
        fieldRegistry.byIndex.put(6, "Nickname", true);
        fieldRegistry.byName.put("Job Title", 7, true);
        fieldRegistry.byIndex.put(7, "Job Title", true);
        fieldRegistry.byName.put("Company", 8, true);
        fieldRegistry.byIndex.put(8, "Company", true);
        fieldRegistry.byName.put("Address 1", 9, true);
        fieldRegistry.byIndex.put(9, "Address 1", true);
        fieldRegistry.byName.put("Address 2", 10, true);
        fieldRegistry.byIndex.put(10, "Address 2", true);
        fieldRegistry.byName.put("City", 11, true);
        fieldRegistry.byIndex.put(11, "City", true);
        fieldRegistry.byName.put("State", 12, true);
        fieldRegistry.byIndex.put(12, "State", true);
        fieldRegistry.byName.put("Postal Code", 13, true);
        fieldRegistry.byIndex.put(13, "Postal Code", true);
        fieldRegistry.byName.put("Country or Region", 14, true);
        fieldRegistry.byIndex.put(14, "Country or Region", true);
        fieldRegistry.byName.put("Business Phone", 15, true);
        fieldRegistry.byIndex.put(15, "Business Phone", true);
        fieldRegistry.byName.put("Business Fax", 16, true);
        fieldRegistry.byIndex.put(16, "Business Fax", true);
        fieldRegistry.byName.put("Home Phone", 17, true);
        fieldRegistry.byIndex.put(17, "Home Phone", true);
        fieldRegistry.byName.put("Home Fax", 18, true);
        fieldRegistry.byIndex.put(18, "Home Fax", true);
        fieldRegistry.byName.put("E-mail Address", 19, true);
        fieldRegistry.byIndex.put(19, "E-mail Address", true);
        fieldRegistry.byName.put("Web Page", 20, true);
        fieldRegistry.byIndex.put(20, "Web Page", true);
        fieldRegistry.byName.put("Spouse Courtesy Title", 21, true);
        fieldRegistry.byIndex.put(21, "Spouse Courtesy Title", true);
        fieldRegistry.byName.put("Spouse First Name", 22, true);
        fieldRegistry.byIndex.put(22, "Spouse First Name", true);
        fieldRegistry.byName.put("Spouse Middle Name", 23, true);
        fieldRegistry.byIndex.put(23, "Spouse Middle Name", true);
        fieldRegistry.byName.put("Spouse Last Name", 24, true);
        fieldRegistry.byIndex.put(24, "Spouse Last Name", true);
        fieldRegistry.byName.put("Spouse Nickname", 25, true);
        fieldRegistry.byIndex.put(25, "Spouse Nickname", true);
        fieldRegistry.byName.put("Phonetic Guide for First Name", 26, true);
        fieldRegistry.byIndex.put(26, "Phonetic Guide for First Name", true);
        fieldRegistry.byName.put("Phonetic Guide for Last Name", 27, true);
        fieldRegistry.byIndex.put(27, "Phonetic Guide for Last Name", true);
        fieldRegistry.byName.put("Address 3", 28, true);
        fieldRegistry.byIndex.put(28, "Address 3", true);
        fieldRegistry.byName.put("Department", 29, true);
        fieldRegistry.byIndex.put(29, "Department", true);
        knownTokens = new Key(
            "catalog",
            "email",
            "envelopes",
            "fax",
            "formLetters",
            "form-letters",
            "mailingLabels",
            "mailing-labels",
            "newDocument",
            "new-document",
            "printer",
            "database",
            "Access",
            "native",
            "ODSO",
            "odbc",
            "ODBC",
            "query",
            "QT",
            "spreadsheet",
            "Excel",
            "textFile",
            "file",
            "addressBook",
            "document1",
            "document2",
            "legacy",
            "master",
            "text",
            "dbColumn",
            "db-column",
            "null",
            "address-block",
            "salutation",
            "mapped",
            "barcode"
        );
    }
}
