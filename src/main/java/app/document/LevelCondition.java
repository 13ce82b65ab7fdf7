package app.document;

/**
 * What an HTML list item's marker says about one level's number (ListMarker.setStartAt): the
 * level shows number. A list (ListEntry) can take the item when its counter leads to that number:
 * at the item's own level the counter is one below it (the item continues the list); at a higher
 * level the counter already shows it (one at or below zero will count as 1). Once the item is
 * counted, apply puts the number into the counter, and a level's first item (its counter at 1)
 * also gives the document level its start value.
 */
public final class LevelCondition {
    public final int number;
    public final boolean itemLevel;

    public LevelCondition(int number, boolean itemLevel) {
        this.number = number;
        this.itemLevel = itemLevel;
    }

    public boolean matches(LevelCounter counter) {
        int shown = itemLevel ? counter.value + 1 : Math.max(counter.value, 1);
        return shown == number;
    }

    public void apply(LevelCounter counter) {
        if (counter.value == 1 && Style.IsValidSize(number)) {
            counter.format.setSize(number);
        }
        counter.value = number;
    }
}
