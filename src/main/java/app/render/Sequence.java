package app.render;

public abstract class Sequence {
}
