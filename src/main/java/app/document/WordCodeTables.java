/*
 * Holds fixed numeric lookup tables and code mappings for Word-format data. Each switch accepts
 * only its listed codes and throws IllegalStateException for any other.
 */
package app.document;

import app.render.IntIntMap;
import app.render.StringUtils;

public final class WordCodeTables
{
    /**
     * Maps the indexes 0 to 4 to language identifiers, with 0 mapping to 0.
     */
    public static IntIntMap languageIds = new IntIntMap();
    public static IntIntMap specialCharCodes = new IntIntMap();

    static {
        WordCodeTables.languageIds.put(0, 0);
        WordCodeTables.languageIds.put(1, 1041);
        WordCodeTables.languageIds.put(2, 2052);
        WordCodeTables.languageIds.put(3, 1042);
        WordCodeTables.languageIds.put(4, 1028);
        // Maps 0 and the codes 0xFFFA to 0xFFFF to the distinct values 1 to 7.
        WordCodeTables.specialCharCodes.put(0, 6);
        WordCodeTables.specialCharCodes.put(0xFFFE, 1);
        WordCodeTables.specialCharCodes.put(0xFFFD, 2);
        WordCodeTables.specialCharCodes.put(0xFFFC, 7);
        WordCodeTables.specialCharCodes.put(0xFFFB, 4);
        WordCodeTables.specialCharCodes.put(0xFFFA, 3);
        WordCodeTables.specialCharCodes.put(0xFFFF, 5);
    }

    /**
     * Sorts seven sprm codes into the kinds 0, 1 and 2; for example, 54806 gives 1 and 54796 gives
     * 2.
     */
    public static int getSprmKind(final int n) {
        switch (n) {
            case 54806:
            case 54897: {
                return 1;
            }
            case 54793:
            case 54802:
            case 54896: {
                return 0;
            }
            case 54796:
            case 54898: {
                return 2;
            }
            default: {
                throw new IllegalStateException(StringUtils.format("Invalid SprmCode value {0}.", n));
            }
        }
    }

    public static int getSubdocumentIndex(final int n) {
        switch (n) {
            case 0: {
                return 0;
            }
            case 2: {
                return 1;
            }
            default: {
                throw new IllegalStateException("Unexpected subdocument type.");
            }
        }
    }

    /**
     * Accepts the same two types as getSubdocumentIndex, 0 and 2, and maps them to 5 and 6.
     */
    public static int getTextBoxSubdocumentType(final int n) {
        switch (n) {
            case 0: {
                return 5;
            }
            case 2: {
                return 6;
            }
            default: {
                throw new IllegalStateException("Requested text box subdocument type for invalid current subdocument type.");
            }
        }
    }

}
