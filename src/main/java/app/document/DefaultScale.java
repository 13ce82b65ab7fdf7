/*
 * A WeightedSet of two values: 1024 weighted 70 and 262144 weighted 30.
 */
package app.document;

import app.render.MathUtil;

public final class DefaultScale extends WeightedSet {
    public DefaultScale() {
        this.values = new int[]{1024, 262144};
        MathUtil.put(this.weights, 1024, 70.0d);
        MathUtil.put(this.weights, 262144, 30.0d);
    }
}
