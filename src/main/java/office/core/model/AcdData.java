package office.core.model;

/**
 * One allocated command (acd) of a keymap customization: its argument data and the command
 * it is based on.
 */
public final class AcdData {
    /** The argument value, parsed from the acd's argValue. */
    public Object data;
    /** The command the acd is based on (fciBasedOn or fciIndexBasedOn); -1 when none is given. */
    public int length = -1;
}
