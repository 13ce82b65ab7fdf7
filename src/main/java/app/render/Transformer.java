package app.render;

public class Transformer {
}
