package chart.render.plot;

import java.util.HashMap;

/** The text style of an axis: its font size and a property bag keyed by property number. */
public class TextStyle {
    /** Property 8 is the text rotation. */
    public static final int ROTATION = 8;

    public float fontSize = 10f;
    public final Properties properties = new Properties();

    public final Properties getProperties() {
        return properties;
    }

    /** Text properties by number; a property that was never set (or set to null) is absent. */
    public static final class Properties {
        private final HashMap<Integer, Object> values = new HashMap<>();
        public float leftPadding;
        public float rightPadding;

        public Object getValue(int key) {
            return values.get(key);
        }

        public void setValue(int key, Object value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        public boolean hasValue(int key) {
            return values.containsKey(key);
        }

        /** The rotation, or none when it is not set. */
        public Rotation getRotation() {
            Object value = values.get(ROTATION);
            return value instanceof Rotation ? (Rotation) value : new Rotation(0);
        }

        public float getLeftPadding() {
            return leftPadding;
        }

        public float getRightPadding() {
            return rightPadding;
        }
    }
}
