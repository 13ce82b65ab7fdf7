package app.render;

/** An instruction that takes its operands from the stack and pushes its results. */
public abstract class TagOperation extends TagInstruction {
}
