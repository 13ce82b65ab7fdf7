package app.document;

import app.render.Builder;
import app.render.Container;
import app.render.FixedBuffer;

/**
 * Layer stack that marks no structure (pages drawn to images): every begin, end and track call is
 * empty and no fields exist, so any two instances behave the same; each layer asked for is a new
 * unmarked one.
 */
public final class NoOpHandler3 implements LayerStack
{
    public NoOpHandler3()
    {
    }

    @Override
    public final Container newLayer()
    {
        // Each call returns a new FixedBuffer of size 0, never a shared one.
        return new FixedBuffer(0);
    }

    @Override
    public final Container createLayer()
    {
        return new FixedBuffer(0);
    }

    @Override
    public final void beginContainer(ItemLayout text)
    {
    }

    @Override
    public final FixedBuffer forNode(NodeLayout2 node)
    {
        // Returns a new layer per call, as currentLayer does.
        return new FixedBuffer(0);
    }

    @Override
    public final void pushLink(LinkInfo reader)
    {
    }

    @Override
    public final void beginGroup(ChainLayout event)
    {
    }

    @Override
    public final void endGroup(ChainLayout event)
    {
    }

    @Override
    public final void beginRow(LayoutNode2 event)
    {
    }

    @Override
    public final void beginAnnotation(LeafLayout comment)
    {
    }

    @Override
    public final void flush()
    {
    }

    @Override
    public final void beginLinked(LayoutNode2 event)
    {
    }

    @Override
    public final void closeAnnotationContent()
    {
    }

    @Override
    public final void track(MediaItem attribute)
    {
    }

    @Override
    public final void startRectangle(LineBoxLayout e)
    {
    }

    @Override
    public final void endAnnotation(LeafLayout declaration)
    {
    }

    @Override
    public final void beginBox(CellMergeNode event)
    {
    }

    @Override
    public final Container currentLayer()
    {
        return new FixedBuffer(0);
    }

    @Override
    public final void endBox(CellMergeNode event)
    {
    }

    @Override
    public final void beginOverlay()
    {
    }

    @Override
    public final void endOverlay()
    {
    }

    @Override
    public final void endRow()
    {
    }

    @Override
    public final void endLayer()
    {
    }

    @Override
    public final boolean hasRevisions()
    {
        // Always reports none; the track calls do nothing either way.
        return false;
    }

    @Override
    public final void attach(Builder progress, RenderContext5 observer)
    {
    }

    @Override
    public final void popLink()
    {
    }

    @Override
    public final void finishRectangle()
    {
    }

    @Override
    public final void endLinked()
    {
    }
}
