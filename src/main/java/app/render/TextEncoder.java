package app.render;

public class TextEncoder {
}
