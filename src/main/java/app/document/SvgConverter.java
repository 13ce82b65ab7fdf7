/*
 * Parses an SVG document into an SvgNode tree and turns that tree into a sized draw request, drawn
 * text, or serialized bytes. Both constructors build the tree through parseElement and
 * parseChildren, with an SvgContext that collects messages, styles and defs. layout runs the style
 * cascade and resolves the root size only once per SvgContext, guarded by state.layoutRoot.
 * buildImage, applyDefaults, setSize and toBytes each call layout first, so whichever of them runs
 * first fixes the sizes. drawElement walks the tree depth-first to emit text.
 */
package app.document;

import app.render.Bounds;
import app.render.ByteSink;
import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.RenderSink;
import app.render.BoundsCalculator;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.Font;
import app.render.WriterSettings;
import app.render.XmlWriter;
import app.util.CommonUtils;
import java.util.HashMap;
import java.util.Map;

public final class SvgConverter {
    public SvgNode root;
    /**
     * The second constructor can receive an SvgContext used elsewhere, and layout's guard then
     * covers every converter sharing it.
     */
    public SvgContext state;


    public SvgConverter(InputSource stream, String uri, ResourceLoader resolver, BlockSource reporter, FontFactory fonts) {
        this.state = new SvgContext(uri, resolver, reporter, fonts, false, false);

        final XmlReader2 wnReader = new XmlReader2(stream, true, true);
        this.root = parseElement(wnReader, null);
    }







    public final void layout(Point totalSize, Point fontSize) {
        if (state.layoutRoot != null)
            return;

        state.layoutRoot = root;
        // Cascade info is computed once and kept on the context; a cascade already set on the
        // context is used in place of one built from that info.
        if (state.cascadeInfo == null) {
            StyleRegistry styleRegistry = StyleRegistry.getInstance();
            StyleProcessor cascadeParser = new StyleProcessor(state.baseUri, state.loader,
                styleRegistry.defaults);

            cascadeParser.process(root);
            state.cascadeInfo = cascadeParser.result;
        }

        CascadeContext cascadeContext = state.cascade;
        if (cascadeContext == null) {
            cascadeContext = StyleRegistry.getInstance().createCascade(state.cascadeInfo);
        }
        state.activeCascade = cascadeContext;

        final SvgNode tree = root;
        SvgContext.applyInherited(cascadeContext, tree); state.applyStyles(cascadeContext, tree);
        SvgContext.applyPresentation(cascadeContext, tree);

        if (!tree.hasViewport()) {
            // The min- variant is read for width when the node's x is less than its y, and for
            // height when its width is less than its height.
            final StyleProperty x = (tree.x < tree.y) ? tree.computedStyle.properties.getProperty("min-width") :
                tree.computedStyle.properties.getProperty("width");
            final StyleProperty y = (tree.width < tree.height) ? tree.computedStyle.properties.getProperty("min-height") :
                tree.computedStyle.properties.getProperty("height");
            final double kx = (totalSize != null) ? totalSize.xCoord : 0;
            final double ky = (totalSize != null) ? totalSize.yCoord : 0;

            double width = 0D;
            double height = 0D;
            // Without useDefaultSize the fallback size is 0 by 0.
            if (state.useDefaultSize) {
                width = 225;
                height = 112.5;
            }

            if (x == null) {
                width = fontSize != null && fontSize.xCoord > 0 ? fontSize.xCoord : width;
                tree.resolvedWidth = width;
            }
            else if (x.matchesType(5)) {
                // A matching property is scaled against the total size: a value of 50 with a kx of
                // 800 gives 400.
                width = x.target.getValue().getValue() * (kx / 100);
                tree.resolvedWidth = width;
            }

            double heightHint;
            if (y == null)
                heightHint = fontSize != null && fontSize.yCoord > 0 ? fontSize.yCoord : height;
            else if (y.matchesType(5))
                heightHint = y.target.getValue().getValue() * (ky / 100);
            else return;

            tree.resolvedHeight = heightHint;
        }
    }

    /**
     * Sizes come from the laid-out root. If either one is NaN, both are replaced by
     * BoundsCalculator's measure of the document source, and a zero width or height is reported
     * and replaced by 75. The two sizes are packed into one long for DrawRequest.
     */
    public final DrawRequest buildImage(Point totalSize, Point fontSize) {
        layout(totalSize, fontSize);
        ViewportApplier.apply(state, this.root);


        float width = (float) this.root.resolvedWidth;
        float height = (float) this.root.resolvedHeight;

        if (Double.isNaN(this.root.resolvedWidth) || Double.isNaN(this.root.resolvedHeight)) {
            BoundsCalculator sizeCalculator = new BoundsCalculator(false, false);
            Bounds precisionSize = sizeCalculator.measure(state.getDocumentSource());

            width = precisionSize.getWidth();
            height = precisionSize.getHeight();
        }

        if (MathUtils.isZero(width)) {
            state.addMessage(65536, "Width is not specified or set to 0, using default value 100px.");
            width = 75;
        }

        if (MathUtils.isZero(height)) {
            state.addMessage(65536, "Height is not specified or set to 0, using default value 100px.");
            height = 75;
        }

        long size = MathUtil.packSize(width, height);
        return new DrawRequest(state.getDocumentSource(), size,
          this.root.isVisible(), state.canvas, state.fontFactory);
    }


    /**
     * Text is drawn only for nodes that isBlankText accepts, using the computed direction compared
     * with "rtl" case-insensitively. Every other node recurses into its children in list order, so
     * a node that draws text never visits its children.
     */
    public final void drawElement(SvgNode element, RenderSink graphics) {
        if (element.isBlankText()) {
            double fontSize = TextLayout.fontSize(element, state);
            Font textLayout = TextLayout.createSpan(element, fontSize, state.fontFactory);
            boolean rtlDirection = StringUtil.equalsIgnoreCase(
                element.computedStyle.getValue("direction"), "rtl");

            graphics.drawText(element.text, textLayout, rtlDirection);
        }
        else
        {
            for (SvgNode child : element.children)
            {
                drawElement(child, graphics);
            }
        }
    }


    public final SvgNode parseElement(XmlReader2 reader, LocaleTree parent) {
        HashMap attributes = new HashMap<String, NamePair>();

        while (reader.hasNextAttribute()) {
            String namespace = reader.getNamespace(reader.getAttributeIndex());

            // An xlink href and any attribute in the XML namespace are keyed by local name, all
            // others by qualified name, so "xlink:href" is stored as "href" and "xml:space" as
            // "space". The first attribute under a key wins.
            boolean buildFullName = "href".equals(reader.getLocalName()) &&
                "http://www.w3.org/1999/xlink".equals(namespace);
            buildFullName = buildFullName || "http://www.w3.org/XML/1998/namespace".equals(namespace);
            String name = buildFullName ? reader.getLocalName() : reader.getQualifiedName();

            if (!attributes.containsKey(name))
                MathUtil.put(attributes, name, new NamePair(reader.getQualifiedName(), reader.getValue()));
        }

        reader.moveToContent();
        String qualifiedName = reader.getQualifiedName();

        // Without a default namespace the node gets the SVG namespace.
        String baseUri = StringUtil.hasText(reader.getDefaultNamespace()) ? reader.getDefaultNamespace() : "http://www.w3.org/2000/svg";
        HashMap namespaces = new HashMap<String, String>();

        while (reader.xmlReader.hasMoreAttributes()) {
            if ("xmlns".equals(reader.xmlReader.getAttrName()))
                MathUtil.put(namespaces, reader.xmlReader.getAttrNamespace(), reader.xmlReader.getAttrValue());
        }

        reader.xmlReader.moveToElement();
        HashMap namespaces2 = new HashMap<String, String>();
        // Namespace declarations whose key is empty or "svg" are dropped.
        for (Object entry : namespaces.entrySet()) {
            String key = (String) ((Map.Entry) entry).getKey();
            if (StringUtil.hasText(key) && !"svg".equals(((Map.Entry) entry).getKey()))
                MathUtil.put(namespaces2, ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
        }

        SvgNode element = new SvgNode(qualifiedName, baseUri, attributes, namespaces2, parent);

        // An empty qualified name marks a text node, which takes the reader's value and reads no
        // children.
        if ("".equals(reader.getQualifiedName())) {
            element.text = reader.getValue();
        }
        else if (!reader.isEndElement())
        {
            try {
                parseChildren(reader, element);
            }
            catch (IllegalStateException e)
              { state.addMessage(1, StringUtils.format(
                  "A child SVG element of '{0}' is malformed and has been ignored.", element.tagName)); }
        }

        return element;
    }

    /**
     * Loops while hasTag accepts the element's tag, skipping its own end tags and stopping at
     * isEndOf; each parsed child is appended at the end of children.
     */
    public final void parseChildren(XmlReader2 reader, SvgNode element) {
        while (reader.hasTag(element.tagName, 1)) {
            while (reader.isEndElement() && StringUtils.areEqual(element.tagName, reader.getQualifiedName()))
                reader.skipEndElement();

            if (reader.isEndOf(element.tagName)) {
                break;
            }

            SvgNode child = parseElement(reader, element);
            SvgNode sibling = null;

            if (element.children.size() > 0)
            {
                sibling = (SvgNode) CommonUtils.getFromEnd(element.children, -1);
                sibling.previousSibling = child;
            }

            child.nextSibling = sibling;
            child.previousSibling = null;

            MathUtil.addItem(element.children, child);
        }
    }


    /**
     * Sets font-size and font-family attributes only when the computed style produced by layout
     * lacks them.
     */
    public final void applyDefaults() {
        layout(null, null);

        if (root.computedStyle.properties.getProperty("font-size") == null)
            root.setAttribute("font-size", NumberFormatter.formatFloat(
                (float) GraphicsUtils.pixelsToPoints96(12), 8));

        if (root.computedStyle.properties.getProperty("font-family") == null)
            root.setAttribute("font-family", "Times New Roman");
    }

    /**
     * Writes width and height as pixels converted with pixelsToPoints96 to two decimals, then
     * rebuilds the root's computed style without its width and height entries.
     */
    public final void setSize(double width, double height) {
        layout(null, null);

        root.setAttribute("width", NumberFormatter.formatTwoDecimals(GraphicsUtils.pixelsToPoints96(width)));
        root.setAttribute("height", NumberFormatter.formatTwoDecimals(GraphicsUtils.pixelsToPoints96(height)));

        EventBus styles = new EventBus(root.computedStyle);
        styles.remove("width");
        styles.remove("height");

        root.computedStyle = styles.build();
    }



    public SvgConverter(String svg, SvgContext context, LocaleTree parentNode) {
        this.state = context;

        XmlReader2 reader = null;
        try {
            reader = new XmlReader2(svg, null, true);
        }
        catch (IllegalStateException e) {
            // When the reader cannot be built, the converter still ends up with an empty svg root
            // that has no parent, so later calls have a tree to work on.
            state.addMessage(1, "Root SVG element is malformed and has been ignored.");
            root = new SvgNode("svg", "http://www.w3.org/2000/svg",
                new HashMap<>(), new HashMap<>(), null);
            return;
        }

        root = parseElement(reader, parentNode);
    }



    /**
     * The context's defs are wrapped in a temporary defs node, appended to the root only for
     * writing, and removed afterwards, so a normal return leaves the tree in its earlier shape.
     * includeDefs is passed on to XmlWriter.
     */
    public final byte[] toBytes(boolean includeDefs) {
        SvgNode tempDefs = null;
        layout(null, null);

        if (state.defs.size() > 0) {
            tempDefs = new SvgNode("defs", "", new HashMap<>(),
                new HashMap<>(), root);

            for (final SvgNode def : state.defs)
                MathUtil.addItem(tempDefs.children, def);

            MathUtil.addItem(this.root.children, tempDefs);
        }




        WriterSettings settings = new WriterSettings(false);
        ByteSink stream = new ByteSink(0);
        byte[] bytes;
        try {
            XmlWriter writer = new XmlWriter(stream, settings, includeDefs);
            ChartXmlWriter.writeXmlNode(this.root, writer);
            writer.output.flush();

            bytes = stream.toByteArray();
        }
        finally {
            // The sink is closed even when writing throws.
            stream.close();
        }

        if (tempDefs != null) this.root.children.remove(tempDefs);
        return bytes;
    }


}
