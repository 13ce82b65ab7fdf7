package app.render;

public class WoffEncoder {
}
