package app.document;

/**
 * A table row's height in twips as one value (StyleCache.getHeightValue): reading and setting go
 * through the row's key 4120, whose height rule stays as it is.
 */
public final class HeightValue {

    private final StyleCache owner;

    public HeightValue(StyleCache owner) {
        this.owner = owner;
    }

    public void set(int twips) {
        owner.setHeightTwips(twips);
    }
}
