package app.render;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class HintingOpsTest {
    private static TagContext run(int[] stack, TagInstruction... program) {
        TagContext context = new TagContext();
        for (int v : stack) {
            context.stack.push(v);
        }
        context.run(Arrays.asList(program));
        return context;
    }

    @Test
    public void arithmeticInstructionsPopTheirOperandsInStackOrder() {
        TagContext c = run(new int[] {7, 2}, new DivideOperation());
        assertEquals(1, c.stack.count);
        assertEquals(3, c.stack.peek());
        c = run(new int[] {-9}, new AbsFilter(), new DoubleWriteOp(), new SqrtFilter());
        assertEquals(2, c.stack.count);
        assertEquals(3, c.pop());
        assertEquals(9, c.pop());
        c = run(new int[0], new SingleValueOp(5), new SingleValueOp(6));
        assertEquals(6, c.pop());
        assertEquals(5, c.pop());
    }

    @Test(expected = IllegalStateException.class)
    public void anEmptyStackIsAnError() {
        run(new int[] {4}, new DivideOperation());
    }
}
