package app.render;

/** One instruction of a font program, run against the interpreter's context. */
public abstract class TagInstruction {
    public abstract void apply(TagContext context);
}
