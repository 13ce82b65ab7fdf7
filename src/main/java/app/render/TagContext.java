package app.render;

import java.util.Arrays;

/** The state a font program runs in: its value stack. */
public class TagContext {
    public final IntStack stack = new IntStack();

    /** Pops the top value; an empty stack is a program error. */
    public final int pop() {
        return stack.pop();
    }

    public final void run(Iterable<TagInstruction> program) {
        for (TagInstruction instruction : program) {
            instruction.apply(this);
        }
    }

    /** A growable stack of ints; count is the number of values on it. */
    public static final class IntStack {
        public int[] values = new int[16];
        public int count;

        public void push(int value) {
            if (count == values.length) {
                values = Arrays.copyOf(values, count * 2);
            }
            values[count++] = value;
        }

        public int pop() {
            if (count == 0) {
                throw new IllegalStateException("Stack underflow");
            }
            return values[--count];
        }

        public int peek() {
            if (count == 0) {
                throw new IllegalStateException("Stack underflow");
            }
            return values[count - 1];
        }
    }
}
