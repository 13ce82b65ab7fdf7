package app.render;

public class Slice {
}
