package app.render;

/** A run of blanks (type 1) between words. */
public final class SpaceItem extends RunGroupItem {
    @Override
    public int getType() {
        return 1;
    }
}
