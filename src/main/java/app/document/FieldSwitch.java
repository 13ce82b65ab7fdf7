package app.document;

/**
 * One switch of a field's code with a whole-number argument, such as SEQ's \r (the number to
 * restart at) or \s (the heading level that restarts the sequence).
 */
public final class FieldSwitch {
    public final String name;
    /** The argument read as a whole number; 0 when there is none or it is not a number. */
    public final int value;

    public FieldSwitch(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The switches of one field, looked up in its parsed code.
     */
    public static final class Set {
        public final SwitchParser layout;

        public Set(SwitchParser layout) {
            this.layout = layout;
        }

        /** The switch, or null when the code does not have it. */
        public FieldSwitch find(String name) {
            ArgEntry entry = this.layout.findSwitch(name);
            if (entry == null) {
                return null;
            }
            int value = 0;
            if (entry.format != null) {
                String text = entry.format.formatText(true).trim();
                try {
                    value = Integer.parseInt(text.startsWith("+") ? text.substring(1) : text);
                } catch (NumberFormatException e) {
                    value = 0;
                }
            }
            return new FieldSwitch(entry.field, value);
        }

        /** The switch, which the code must have. */
        public FieldSwitch get(String name) {
            FieldSwitch found = find(name);
            if (found == null) {
                throw new IllegalArgumentException(name);
            }
            return found;
        }
    }
}
