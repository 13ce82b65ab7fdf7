package app.render;

public abstract class Visitor3 {
}
