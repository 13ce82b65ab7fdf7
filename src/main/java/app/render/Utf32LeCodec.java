package app.render;

public class Utf32LeCodec {
}
