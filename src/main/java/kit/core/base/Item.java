package kit.core.base;

/**
 * An item parsed from its text (CommonUtils.parseItem). The text is kept as given; resolved gives
 * the item with its text trimmed of surrounding white space and marks it resolved (the trimming
 * is the project's own choice: no caller shows what resolving does).
 */
public class Item {
    public String value;
    public boolean resolved;

    public Item(String value) {
        this.value = value;
    }

    /** This item, its text trimmed (a null text stays null), marked resolved. */
    public Item resolved() {
        if (!this.resolved) {
            if (this.value != null) {
                this.value = this.value.trim();
            }
            this.resolved = true;
        }
        return this;
    }
}
