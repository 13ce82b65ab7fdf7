package app.render;

public class Utf8Codec {
}
