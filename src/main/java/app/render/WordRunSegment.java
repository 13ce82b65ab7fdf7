package app.render;

public class WordRunSegment {
}
