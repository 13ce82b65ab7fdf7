package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import java.util.HashMap;

public abstract
class ProgressTracker2<CallbackType, ArgsType> {
    public CallbackType callback;
    public Document2 owner;
    public int stageIndex;
    public HashMap<Integer, Double> progressByStage = new HashMap<Integer, Double>();


    /**
     * For a node that is not a Document2, the constructor returns early. Owner and callback stay
     * null, stageIndex stays 0, and hasOwner is false.
     */
    public ProgressTracker2(BaseNode2 node, CallbackType callback, int stageIndex) {
        Document2 doc = node instanceof Document2 ? (Document2)node : null;
        if (doc == null) {
            return;
        }
        owner = doc;
        this.stageIndex = stageIndex;
        this.callback = callback;
    }


    /**
     * A stored value for the requested stage wins. Stage 0 with no stored value is the sum of
     * stage progress up to and including the stage before stageOrder. For example, with progress
     * 30 and 50 and stageOrder 2, the result is 80. Otherwise the result is 0.
     */
    public final double computeProgress(int requestedStage, int stageOrder, WeightedSet stageInfo) {
        double overall = 0;
        if (progressByStage.containsKey(requestedStage)) {
            overall = progressByStage.get(requestedStage);
        } else if (requestedStage == 0 && stageOrder > 0) {
            double overall1 = 0;
            if (stageOrder <= 0) {
                throw new IllegalArgumentException("Progress stage has not previous stages.");
            }
            // stageOrder must be a valid index into stageIds, or this throws.
            if (stageOrder > stageInfo.values.length - 1) {
                throw new IllegalArgumentException("There is not a progress stage with specified index.");
            }
            int prevStageId = stageInfo.values[stageOrder - 1];
            for (int i = 0; i < stageInfo.values.length; i++) {
                int stageId = stageInfo.values[i];
                double perc = stageInfo.weights.get(stageId);
                if (stageId == prevStageId) {
                    overall1 += perc * 100.0 / 100.0;
                    break;
                }
                overall1 += perc;
            }
            overall = overall1;
        }
        return overall;
    }


    /**
     * Reports the progress of the current stage from the number of processed items.
     *
     * @param current Number of processed items.
     * @param total   Total number of items.
     */
    public final IndexedValue advanceProgress(int current, int total, WeightedSet stageInfo) {
        int stageOrder = stageInfo.findStageIndex(stageIndex);
        double lastProgress = computeProgress(stageIndex, stageOrder, stageInfo);
        // Progress never falls below the stored value. For example, 3 of 4 gives 75, but a stored
        // 80 keeps 80. Current at or above total, including 0 of 0, gives 100.
        double progress = current < total ? Math.max((double)current / (double)total * 100, lastProgress) : 100;
        return reportProgress(progress, stageInfo);
    }


    public final void setProgress(int requestedStage, double value) {
        if (progressByStage.containsKey(requestedStage)) {
            progressByStage.put(requestedStage, value);
        } else {
            MathUtil.putValue(progressByStage, requestedStage, value);
        }
    }


    public final boolean hasCallback() {
        return callback != null;
    }


    /**
     * Returns the progress arguments if the overall progress has grown; otherwise returns {@code null}.
     *
     * @param progress Progress of current major stage from 0 to 100.
     */
    public final IndexedValue reportProgress(double progress, WeightedSet stageInfo) {
        int stageOrder = stageInfo.findStageIndex(stageIndex);
        IndexedValue args = (new IndexedValue(stageIndex, progress));
        double overall = stageInfo.computeScale(args);
        double lastOverallProgress = computeProgress(0, stageOrder, stageInfo);
        // Compared at two decimals, so a gain lost to rounding reports nothing, stores nothing and
        // returns null.
        if (GraphicsUtils.roundToDecimals(overall, 2) <= GraphicsUtils.roundToDecimals(lastOverallProgress, 2)) {
            return null;
        }
        setProgress(stageIndex, progress);
        setProgress(0, overall);
        return args;
    }


    /**
     * Checks whether the tracker is created for a document object.
     *
     * @return Returns {@code true} if the tracker is for document processing; otherwise returns {@code false}.
     */
    public boolean hasOwner() {
        return owner != null;
    }

}
