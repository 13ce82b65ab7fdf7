package app.render;

public final class BandedIntTable extends SampleBuffer {
    public double[] firstRow;
    public double[][] rows;

    /**
     * height must be at least 1, because firstRow is rows[0].
     */
    public BandedIntTable(int width, int height) {
        super(5, width, height);
        this.rows = new double[height][];
        for (int row = 0; row < height; row++) {
            this.rows[row] = new double[width];
        }
        this.firstRow = this.rows[0];
    }

    @Override
    public final int getSample(int x) {
        // The stored double is truncated to int. The index is shifted by position here and by
        // bankIndices[row] in the row methods.
        return (int) firstRow[x + position];
    }

    @Override
    public final int getSampleAt(int row, int x) {
        return (int) rows[row][x + bankIndices[row]];
    }

    @Override
    public final void putSample(int row, int x, int value) {
        rows[row][x + bankIndices[row]] = value;
    }
}
