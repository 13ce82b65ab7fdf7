/*
 * Generates sequential resource names by joining a type prefix to a per-type counter that starts
 * at one.
 */
package app.render;

public final class ResourceNamer {
    /**
     * Holds one counter per resource type 0 to 7; each starts at zero.
     */
    public int[] counters = new int[8];

    public final String nextName(int resourceType) {
        StringBuilder builder = new StringBuilder();
        String prefix;
        switch (resourceType) {
            case 0:
                prefix = "image";
                break;
            case 1:
                prefix = "font";
                break;
            case 2:
                prefix = "text";
                break;
            case 3:
                prefix = "svg";
                break;
            case 4:
                prefix = "clip";
                break;
            case 5:
                prefix = "gradient";
                break;
            case 6:
                prefix = "texture";
                break;
            case 7:
                prefix = "hatch";
                break;
            default:
                // A type outside 0 to 7 gets an empty prefix here, but the counter lookup below
                // then throws ArrayIndexOutOfBoundsException.
                prefix = "";
                break;
        }
        builder.append(prefix);

        int[] counts = this.counters;
        // For example, the first call with type 1 raises counters[1] from 0 to 1 and appends the
        // formatted 1 after "font".
        int count = counts[resourceType] + 1;
        counts[resourceType] = count;
        builder.append(ExpListual.format(count));
        return builder.toString();
    }
}
