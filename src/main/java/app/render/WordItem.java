package app.render;

/** A word (type 0): runs of word or ideographic text. */
public final class WordItem extends RunGroupItem {
    @Override
    public int getType() {
        return 0;
    }
}
