package office.core.model;

/**
 * Reads the command code of a keymap entry. The code is written as a decimal number or as a
 * hexadecimal one with an "0x" prefix; any other text has no code and gives -1.
 */
public final class FillCodes {
    private FillCodes() {
    }

    public static int parseCode(String text) {
        if (text == null) {
            return -1;
        }
        String t = text.trim();
        try {
            if (t.startsWith("0x") || t.startsWith("0X")) {
                return Integer.parseInt(t.substring(2), 16);
            }
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
