package app.document;

/**
 * The binning of a histogram series (cx:binning), kept under key 8 of the series' layout
 * properties: 0 binSize, 1 binCount, 2 intervalClosed, 3 underflow, 4 overflow. The two bounds are
 * ValueStates held from the start, which the reader fills in place ("auto" or a number); a bound
 * the part does not give stays exact and is not written.
 */
public final class BinningOptions extends PropertyBase {

    public BinningOptions() {
        set(3, ValueState.of(Double.NaN));
        set(4, ValueState.of(Double.NaN));
    }
}
