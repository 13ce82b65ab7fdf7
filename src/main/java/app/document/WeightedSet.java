package app.document;

import java.util.HashMap;

/**
 * The stages of a job in the order they run (values, by stage id) and the share of the whole job
 * each takes (weights, in percent of the whole). A subclass fills both.
 */
public abstract class WeightedSet {
    public int[] values = new int[0];
    public HashMap<Integer, Double> weights = new HashMap<Integer, Double>();

    /** The position of the stage in values, or -1 when the job has no such stage. */
    public final int findStageIndex(int stageId) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == stageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The progress of the whole job, 0 to 100, when the stage of the report has got as far as the
     * report says: the weights of the stages before it in full, plus its own weight in part. With
     * weights 70 and 30, the second stage at 50 gives 70 + 15 = 85.
     */
    public final double computeScale(IndexedValue report) {
        double overall = 0;
        for (int stageId : values) {
            double weight = weights.get(stageId);
            if (stageId == report.index) {
                return overall + weight * report.value / 100.0;
            }
            overall += weight;
        }
        throw new IllegalArgumentException("There is not a progress stage with specified index.");
    }
}
