package app.document;

public final class TwoPaneLayout extends TableRowLayout {
    @Override
    public float computeX(int index, FormulaBox box) {
        // A single box is centered and clamped at 0 when wider than the space. Width 100 and box
        // 40 give 30.
        if (isSingleColumn()) {
            float xpos = ((LimitsBase) layout).getAvailableWidth();
            // Center the single box.
            return Math.max(0.0f, (xpos - (box.size.width)) / 2.0f);
        } else
        {
            return super.computeX(index, box);
        } // end if - else
    } // end method

    public boolean isSingleColumn() {
        return (1 == boxes.size());
    } // end method

    @Override
    public void measureChildren() {
        for (int i = 0; i < boxes.size(); i++) {
            final FormulaBox lb = boxes.get(i);

            lb.measure();
            // A single column places with reference axis 0; otherwise each box uses its own width.
            float referenceAxis = (isSingleColumn()) ? 0.0f : lb.size.width;
            layout.placeColumn(referenceAxis, lb.node, i);
            layoutBox(lb);
        } // end for

        // Record the measured widths unless the layout is fixed.
        if (!((LimitsBase) layout).isFixed()) {
            // For one column, maxWidth only ever grows.
            if (isSingleColumn()) {
                ((LimitsBase) layout).maxWidth = Math.max(((LimitsBase) layout).maxWidth, (boxes.get(0).size.width));
            } else {
                // Only the first two boxes are recorded. Their widths are stored only when
                // together they reach or exceed the available width.
                float w0 = boxes.get(0).size.width;
                float w1 = boxes.get(1).size.width;
                // If the columns can fit into one line no change
                //is necessary.
                if (!((w0 + w1) < ((LimitsBase) layout).getAvailableWidth())) {
                    // Store the width for each column.
                    ((LimitsBase) layout).columnWidths[0] = w0;
                    ((LimitsBase) layout).columnWidths[1] = w1;
                } // end if
            } // end if - else
        } // end if
    } // end method

    public TwoPaneLayout(OptionsHolder options, SpacedLayoutNode node, BlockNode block) {
        super(options, node, block);
    } // end constructor

    @Override
    public int getAlignment(int index) {
        // In the two-column case the first box gets alignment 3 and the second 2; others use the
        // base rule.
        if (!(isSingleColumn()) && (index < 2)) {
            return ((index == 0) ? 3 : 2);
        } else
        {
            return super.getAlignment(index);
        } // end if - else
    } // end method
}
