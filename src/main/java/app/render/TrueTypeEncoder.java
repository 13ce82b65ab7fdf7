package app.render;

public class TrueTypeEncoder {
}
