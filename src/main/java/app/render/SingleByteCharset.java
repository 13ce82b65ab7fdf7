package app.render;

public class SingleByteCharset {
}
