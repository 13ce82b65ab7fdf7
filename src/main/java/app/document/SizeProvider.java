/*
 * Contract for one measure call that returns an int for a RecordRequest.
 */
package app.document;

public interface SizeProvider {
    int measure(RecordRequest request);
}
