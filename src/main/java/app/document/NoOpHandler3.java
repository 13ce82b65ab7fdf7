package app.document;

import app.render.Buffer;
import app.render.FixedBuffer;
import app.render.ParseOptions;
import app.render.ParseResult;
import app.render.SourceInput;

/**
 * Handler that ignores every parse event: all callbacks are empty and no fields exist, so any two
 * instances behave the same.
 */
public final class NoOpHandler3 implements ParseHandler
{
    public NoOpHandler3()
    {
    }

    @Override
    public final Buffer createBuffer()
    {
        // Each call returns a new FixedBuffer of size 0, never a shared one.
        return new FixedBuffer(0);
    }

    @Override
    public final Buffer createEmptyBuffer()
    {
        return new FixedBuffer(0);
    }

    @Override
    public final void onText(TextEvent text)
    {
    }

    @Override
    public final Paragraph createHandler(NodeLayout2 node)
    {
        // Returns a new DefaultFactory per call, as createNode does.
        return new DefaultFactory();
    }

    @Override
    public final void setSource(SourceInput reader)
    {
    }

    @Override
    public final void onStart(StartEvent event)
    {
    }

    @Override
    public final void onEnd(StartEvent event)
    {
    }

    @Override
    public final void onElement(ElementEvent event)
    {
    }

    @Override
    public final void onComment(MarkupEvent comment)
    {
    }

    @Override
    public final void flush()
    {
    }

    @Override
    public final void onChild(ElementEvent event)
    {
    }

    @Override
    public final void skip()
    {
    }

    @Override
    public final void onAttribute(MediaItem attribute)
    {
    }

    @Override
    public final void handleEvent(ParseEvent e)
    {
    }

    @Override
    public final void onDeclaration(MarkupEvent declaration)
    {
    }

    @Override
    public final void onBegin(ElementStart event)
    {
    }

    @Override
    public final Paragraph createNode()
    {
        return new DefaultFactory();
    }

    @Override
    public final void onExit(ElementStart event)
    {
    }

    @Override
    public final void beginDocument()
    {
    }

    @Override
    public final void endDocument()
    {
    }

    @Override
    public final void onOpen()
    {
    }

    @Override
    public final void setOptions(ParseOptions builder)
    {
    }

    @Override
    public final ParseResult getResult()
    {
        // Always null; callers receive no result object from this handler.
        return null;
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final boolean isEnabled()
    {
        // Always reports disabled; the event methods do nothing either way.
        return false;
    }

    @Override
    public final void onProgress(long progress, RenderContext5 observer)
    {
    }

    @Override
    public final void onClose()
    {
    }

    @Override
    public final void onFinish()
    {
    }
}
