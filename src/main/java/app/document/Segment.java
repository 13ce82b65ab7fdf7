package app.document;

public class Segment {
}
