/*
 * Contract for an object exposing one int value that callers can read and replace.
 */
package app.document;

public interface Countable {
    int getValue();

    void setValue(int value);
}
