/*
 * Field state that looks up switch argument types in SWITCHES. The first eight names give type 1,
 * \f gives 2, and any other name gives 0.
 */
package app.document;

import app.render.Key;

public class SwitchArgumentField extends FieldState implements SwitchArgumentSource {
    public static final Key SWITCHES = new Key("\\a", "\\b", "\\d", "\\h", "\\p", "\\r", "\\t", "\\u", "\\f");

    @Override
    @Deprecated
    public int getSwitchArgumentType(String name) {
        switch (SWITCHES.indexOf(name)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return 1;
            case 8:
                return 2;
            default:
                return 0;
        }
    }
}
