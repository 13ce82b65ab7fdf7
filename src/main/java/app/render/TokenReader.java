package app.render;

public class TokenReader {
}
