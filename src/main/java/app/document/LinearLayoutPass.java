/*
 * Lays out nodes one after another along a direction chosen from lookup settings. setLookup fills
 * the config, and measureNodes measures each node. collectNodes builds a LinearState that places
 * items end to end and tracks the span they occupy. arrange shrinks every item by one factor when
 * that span exceeds the available main size, then sets item lengths. positionNodes places the
 * items that are not fixed. collectNodes must run before arrange, positionNodes, overflows,
 * isEmpty and computeExtent, because those read state.
 */
package app.document;

public final class LinearLayoutPass extends BaseLayout
{
    public LinearState state;
    public LinearConfig config = new LinearConfig();
    
    @Override
    public final void setLookup(app.render.StringLookup<String> data) {
        
        LinearConfig c = config;
        
        {
            // Each key is applied only if present, so a missing key keeps the config's current
            // value.
            if ((data.indexOf("linDir") < 0 ? 0 : 1) != 0)
            {
                LinearDirection dir;
                
                // The value's index in LinearDirection.KEYS picks the direction. An unknown value
                // throws rather than keeping the old direction.
                switch (LinearDirection.KEYS.indexOf(data.get("linDir")))
                {
                    case 0: dir = new HorizontalDirection(); break;
                    case 1: dir = new ReverseHorizontalDirection(); break;
                    case 2: dir = new VerticalDirection(); break;
                    case 3: dir = new ReverseVerticalDirection(); break;
                    
                    default: throw new IllegalStateException("Unexpected linear direction parameter.");
                }
                
                c.direction = dir;
            }
            
            if ((data.indexOf("nodeHorzAlign") < 0 ? 0 : 1) != 0)
            {
                c.horizontalAlign = FormatUtil.HORIZONTAL_ALIGN.parse(data.get("nodeHorzAlign"), 0);
            }
            
            if ((data.indexOf("nodeVertAlign") < 0 ? 0 : 1) != 0)
            {
                c.verticalAlign = FormatUtil.VERTICAL_ALIGN.parse(data.get("nodeVertAlign"), 0);
            }
            
            if ((data.indexOf("fallback") < 0 ? 0 : 1) != 0)
            {
                FormatUtil.DIMENSIONS.parse(data.get("fallback"), 0);
            }
            
            // Constraints are rebuilt from the whole lookup on every call, unlike the optional
            // keys above.
            c.constraints = AlignmentParser.parse(data);
        }
    }
    
    @Override
    public final void setSize(long t)
    {
        // The offset is the position the constraints give the anchor within bounds running from 0
        // to t.
        offset = config.constraints.align(anchor, new app.render.Bounds(0L, t)).getPosition();
        return;
    }
    
    @Override
    public final void initRules()
    {
        super.initRules();
        sub.getOrCreateNode(30);
    }
    
    @Override
    public final boolean overflows() {
        LinearState s = state;
        long t = availableSize;
        
        // Overflow means the span from minPosition to maxPosition is larger than the main-axis
        // size of the available size. A span exactly equal to it does not overflow.
        boolean v = s.maxPosition - s.minPosition <= s.config.direction.mainSize(t);
        return !v;
    }

    @Override
    public final boolean isEmpty() {
        return state.empty;
    }

    @Override
    public final void arrange() {
        // The extent is cached together with the available size before state is adjusted below.
        context.layoutCache.store(this, computeExtent(), availableSize);
        
        LinearState s = state;
        
        long t = availableSize;

        s.adjust();
        
        float size = s.maxPosition - s.minPosition;
        float maxSize = s.config.direction.mainSize(t);
        
        if (size <= maxSize)
        {
            
        }
        else
        {
            // One factor shrinks every item and both span bounds. For example, a span of 200 in a
            // main size of 150 gives 0.75, so an item of length 40 is set to 30.
            float factor = maxSize / size;

            for (LinearItem p : s.items)
            {
                p.scale = factor;
            }

            s.minPosition *= factor;
            s.maxPosition *= factor;
        }
        
        for (LinearItem p : state.items)
        {
            // Runs for every item whether or not scaling happened, applying length times the
            // item's scale.
            s.config.direction.setLength(p.node, p.length * p.scale, s.crossAxis);
        }
    }

    @Override
    public final void collectNodes()
    {
        // A new state is made on every call, so earlier items and bounds are discarded.
        final LinearState s = state = new LinearState(config, context.viewportSize);

        for (LayoutNode4 p : nodes)
        {
            LinearItem d = new LinearItem(p, s.config.direction);
            
            // Items are placed end to end: each starts at the running offset and then advances it
            // by its length. From an offset of 0, lengths 10, 20 and 5 give positions 0, 10 and
            // 30.
            float e = s.offset;
            d.position = e;
            e += d.length;
            s.offset = e;

            // Only items with non-negative length widen the span and clear empty. Every item still
            // joins the list and moves the offset. The span's end uses position plus thickness,
            // not length.
            if (d.length >= 0.0f)
            {
                s.minPosition = Math.min(s.minPosition, d.position);
                s.maxPosition = Math.max(s.maxPosition, d.position + d.thickness);
                s.empty = false;
            }
            
            app.render.MathUtil.addItem(s.items, d);
        }
    }
    
    @Override
    public final void positionNodes()
    {
        
        LinearState s = state;

        // Positions are computed against the extent from state, not against availableSize.
        long d = computeExtent();

        long t = d;

        s.adjust();
        
        for (LinearItem m : s.items)
        {
            // Fixed items keep their current packedPos.
            if (!m.fixed)
            {
                LinearConfig passConfig = s.config;
                LinearDirection direction = passConfig.direction;
                float first = direction.crossOffset(m.alignment, t, passConfig.horizontalAlign, passConfig.verticalAlign);
                
                LayoutNode4 r = m.node;
                LinearDirection n = s.config.direction;
                float xr = m.position;
                float yr = m.scale;
                // Position and thickness are both multiplied by the item's scale, matching the
                // factor arrange applied to lengths.
                r.packedPos = n.place(xr * yr, m.thickness * yr, first, t);
            }
        }
    }

    @Override
    public final void measureNodes()
    {
        for (LayoutNode4 p : nodes)
        {
            final LinearDirection c = config.direction;
            final long t = this.availableSize;

            c.measure(p, t, context.viewportSize);
        }

    }

    public LinearLayoutPass(Engine engine)
    {
        super(engine);
    }

    
    @Override
    public final long computeExtent()
    {
        return state.extent();
    }

    
}
