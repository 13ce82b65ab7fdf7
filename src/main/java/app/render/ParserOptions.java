package app.render;

public class ParserOptions {
}
