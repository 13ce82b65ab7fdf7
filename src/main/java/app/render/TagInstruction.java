package app.render;

public abstract class TagInstruction {
}
