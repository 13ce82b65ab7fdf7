package app.document;

/**
 * A list instance's override of one level: the level definition it replaces (when hasLevel) and
 * the number the level restarts at (when hasStart).
 */
public final class LevelOverride {
    public final ListLevel level;
    public boolean hasLevel;
    public boolean hasStart;
    public int startValue;

    public LevelOverride(BaseNode2 document, int levelIndex) {
        this.level = new ListLevel(document, levelIndex);
    }
}
