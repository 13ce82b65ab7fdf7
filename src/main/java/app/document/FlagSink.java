package app.document;

/**
 * Receives the runs that RunEmitter finds: for a property group, the key that a flag of that
 * group is stored under, and then each value with the range it covers and the OR of the flags it
 * appeared under.
 */
public interface FlagSink {

    /**
     * The property key under which the item stores the value for flag in group.
     */
    int keyFor(int group, int flag);

    void accept(int group, int start, int end, int flags, Object value);
}
