package app.render;

public class Utf7Converter {
}
