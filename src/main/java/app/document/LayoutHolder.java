/*
 * Chart part whose count is set to 1 on construction and whose ParagraphWrapper is created from
 * the host's context on the first getLayout call and reused afterwards.
 */
package app.document;

public final class LayoutHolder extends ChartPart {

    public int count;
    public Renderer2 renderer;
    public ParagraphWrapper layout;

    public final ParagraphWrapper getLayout() {
        if (layout == null) {
            layout = new ParagraphWrapper(getHost().getContext());
        }

        return layout;
    }

    public LayoutHolder(ChartHost2 chart) {
        super(chart);
        this.count = 0x1;
    }
}
