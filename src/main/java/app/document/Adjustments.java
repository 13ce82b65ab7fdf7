package app.document;

import app.render.ObjectIntMap;

/**
 * The compression a line may take, collected before a break: six buckets by rule priority (1 to
 * 6, drained in that order), each a list of the boxes whose spacing can shrink; how much each box
 * can give; and the sum of those amounts.
 */
public final class Adjustments {
    public final Object[] buckets = new Object[6];
    public final ObjectIntMap<BoxItem2> amounts = new ObjectIntMap<>();
    public int total;

    /** How much the box can give; 0 for a box that was not collected. */
    public int getAmount(BoxItem2 node) {
        int amount = this.amounts.get(node);
        return ObjectIntMap.isMissing(amount) ? 0 : amount;
    }
}
