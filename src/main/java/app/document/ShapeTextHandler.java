package app.document;

import app.render.AttributeData;
import app.render.Bounds;
import app.render.Builder;
import app.render.Color2;
import app.render.HighlightRegion;
import app.render.PathBuffer;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShapeTextHandler implements Visitable2 {
    public PdfPageRenderer context;
    public HashMap<String, Color2> colorMap;

    public ShapeTextHandler(PdfPageRenderer pdfPageRenderer) {
        this.context = pdfPageRenderer;
        this.colorMap = new HashMap<>();
    }

    public static String formatPair(int index, int id) {
        if (id == -1) {
            return "";
        }
        return StringUtils.format("{0}-{1}", index, id);
    }

    @Override
    public final void drawForeground(SelectionVisitor selectionVisitor, RenderContext5 visitState) {
    }

    @Override
    public final void drawBackground(SelectionVisitor selectionVisitor, RenderContext5 visitState) {
        int index = ((BlockBox2) selectionVisitor.owner).getIndex();
        for (LineBoxLayout next : (ArrayList<LineBoxLayout>) (ArrayList) selectionVisitor.items()) {
            next.getContext();
            PathBuffer buildBoxes = next.buildBoxes(selectionVisitor);
            String formatPair = formatPair(index, next.getContext().run.node.firstId);
            String formatPair2 = formatPair(index, next.getContext().run.node.secondId);
            String str = next.getContext().run.node.ownerName;
            Bounds bounds;
            if (buildBoxes.count == 0) {
                bounds = Bounds.EMPTY;
            } else {
                bounds = buildBoxes.get(0);
                for (int i = 1; i < buildBoxes.count; i++) {
                    bounds = Bounds.union(bounds, buildBoxes.get(i));
                }
            }
            Container containerNode3 = next.getContext().run.node;
            StringBuilder sb = new StringBuilder();
            containerNode3.appendTextTo(sb);
            if (sb.length() > 0 && sb.charAt(0) == '\u0005') {
                sb.delete(0, 1);
            }
            String sb2 = sb.toString();
            Color2 color;
            if (StringUtils.isNullOrEmpty(str)) {
                color = ColorPalette.grey;
            } else if (this.colorMap.containsKey(str)) {
                color = this.colorMap.get(str);
            } else {
                color = ColorPalette.darken(ColorPalette.paletteColor(this.colorMap.size()));
                this.colorMap.put(str, color);
            }
            AttributeData attributes = next.getContext().run.node.attributes;
            HighlightRegion region = new HighlightRegion(bounds, buildBoxes, str, sb2, formatPair, formatPair2, color, attributes);
            Builder builder = new Builder();
            builder.tag = region;
            this.context.annotations.add(region);
            this.context.output.root.add(builder);
        }
    }
}
