package app.document;

/**
 * The target a Writable writes itself into: a name, then the value that goes with it. Each call
 * returns the writer so a pair is written in one chain (target.name(key).value(index)).
 */
public interface ValueWriter {
    ValueWriter name(String name);

    ValueWriter value(int value);
}
