package app.document;

public class SpanRange {
}
