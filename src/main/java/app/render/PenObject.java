package app.render;

public class PenObject {
}
