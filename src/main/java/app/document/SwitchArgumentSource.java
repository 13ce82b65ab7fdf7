package app.document;

/**
 * A field that tells what its switches take: 0 for a switch it does not know, 1 for a flag
 * without an argument, 2 for a switch followed by an argument.
 */
public interface SwitchArgumentSource {
    int getSwitchArgumentType(String name);
}
