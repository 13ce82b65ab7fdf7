package app.render;

public abstract class Operand {
}
