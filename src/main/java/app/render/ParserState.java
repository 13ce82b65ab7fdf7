package app.render;

public class ParserState {
}
