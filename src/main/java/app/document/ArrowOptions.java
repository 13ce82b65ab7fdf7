package app.document;

import app.render.StringLookup;
import java.util.ArrayList;

/**
 * The parameters of a diagram connector algorithm (dgm:alg type="conn"): the nodes it joins, its
 * arrowheads (begSty/endSty: 0 arr, 1 auto, 2 noArr), its dimension (dim: 0 1D, 1 2D, 2 cust),
 * its routing (connRout: 0 bend ... 3 stra) and the sides it may leave and reach each node from
 * (begPts/endPts). Unset parameters keep the defaults of the connector algorithm.
 */
public final class ArrowOptions {
    /** Connection point names, in the order of their codes: 0 auto, 7 radial. */
    public static final DiagramEnums.Names POINT_NAMES = new DiagramEnums.Names("auto", "bCtr", "bL", "bR", "ctr", "midL",
            "midR", "radial", "tCtr", "tL", "tR");

    public String sourceNode;
    public String destNode;
    public int beginStyle = 1;
    public int endStyle = 1;
    public int dimension = 1;
    public int connectorRouting = 3;
    public ArrayList<Integer> beginPoints = new ArrayList<Integer>();
    public ArrayList<Integer> endPoints = new ArrayList<Integer>();

    public ArrowOptions() {
        beginPoints.add(0);
        endPoints.add(0);
    }

    /**
     * Replaces the list with the points of the named parameter when the store holds it; names are
     * separated by commas or spaces, and unknown names count as auto.
     */
    public static void readPointList(StringLookup<String> store, String key, ArrayList<Integer> points) {
        if (store.indexOf(key) < 0) {
            return;
        }
        String value = store.get(key);
        points.clear();
        if (value != null) {
            for (String name : value.trim().split("[,\\s]+")) {
                if (name.length() == 0) {
                    continue;
                }
                points.add(POINT_NAMES.parse(name, 0));
            }
        }
        if (points.isEmpty()) {
            points.add(0);
        }
    }

    public final boolean isOneDimensional() {
        return dimension == 0;
    }

    /** An auto begin style draws no arrowhead. */
    public final boolean hasBeginArrow() {
        return beginStyle == 0;
    }

    /** An auto end style draws an arrowhead, as arr does. */
    public final boolean hasEndArrow() {
        return endStyle != 2;
    }

    /** True when the connector joins two named nodes. */
    public final boolean isEnabled() {
        return sourceNode != null && destNode != null;
    }
}
