package app.document;

/**
 * Where a tab on a line stops: LineBreaker2 makes one for a positioned tab and reads the offset
 * the tab reaches (Integer.MAX_VALUE when it does not fit), the alignment kind, the leader and
 * whether the stop is fixed (only a fixed stop hands its leader to the tab).
 */
public final class TabStopResult {

    public final int offset;
    public final int kind;
    public final int leader;
    public final boolean fixed;

    public TabStopResult(int offset, int kind, int leader, boolean fixed) {
        this.offset = offset;
        this.kind = kind;
        this.leader = leader;
        this.fixed = fixed;
    }
}
