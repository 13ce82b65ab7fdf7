package office.core.model;

/**
 * One key mapping of a keymap customization. kind tells what the keys run: 1 masked (key
 * disabled), 2 an allocated command, 3 a built-in command, 4 a macro, 5 a character, 6 an
 * auto-text entry.
 */
public final class KeyBinding {
    public int kind;
    /** Primary and secondary character codes of the key. */
    public int chmPrimary;
    public int chmSecondary;
    /** Primary and secondary key codes. */
    public int kcmPrimary;
    public int kcmSecondary;
    /** The built-in command, for kind 3. */
    public int value;
    /** The command's switch argument, for kind 3. */
    public int swArg;
    /** The character, for kind 5. */
    public int argValue;
    /** The macro or auto-text name, for kinds 4 and 6. */
    public String macroName;
    /** Position of the allocated command in the manifest, or -1. */
    public int index = -1;
}
