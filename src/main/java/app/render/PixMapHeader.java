package app.render;

public class PixMapHeader {
}
