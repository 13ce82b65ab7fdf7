package app.document;

/**
 * The switches and arguments of a field code, as the field's result builders read them.
 */
public interface SwitchSource {
    /** True when the field code carries the switch (for example "\\p"). */
    boolean hasSwitch(String name);

    /** The argument at index, as text. */
    String textOf(int index);
}
