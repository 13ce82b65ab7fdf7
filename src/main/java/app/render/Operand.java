package app.render;

import java.util.ArrayList;

/** An operand node; its nested operands are visited in order. */
public abstract class Operand {
    public final ArrayList<Operand> operands = new ArrayList<>();

    public void accept(Visitor3 visitor) {
        for (Operand operand : operands) {
            operand.accept(visitor);
        }
    }
}
