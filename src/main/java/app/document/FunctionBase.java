package app.document;

/**
 * A function of a SmartArt layout's if element (dgm:if func, such as cnt, pos, revPos, posEven,
 * depth or var): ChooseBlock evaluates it to an integer and compares that with the if's value.
 */
public abstract class FunctionBase {
    public abstract int evaluate();
}
