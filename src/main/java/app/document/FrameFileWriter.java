/*
 * Saves a frame's bytes and returns the file name used. When a zip container is set, the bytes are
 * added to it as an octet-stream resource; otherwise they are written to that name inside the
 * output folder.
 */
package app.document;

import app.render.FileOutput;
import app.render.MathUtil;
import app.render.PathUtil;
import app.render.StringUtil;

public final class FrameFileWriter extends ResourceWriter
{
    public final String saveFrame(FrameNode frame)
    {
        frame.prepare();

        StringUtil.isNullOrEmpty(frame.getFileName());
        // Only the file-name part of the frame's name is kept, so both the resource name and the
        // disk path use it.
        String root = PathUtil.fileName(frame.getFileName());
        if (zipcontainer != null)
        {
            SpanList container = this.zipcontainer;
            byte[] bytes = frame.getBytes();
            ByteArrayResource chunk = new ByteArrayResource(null, "application/octet-stream", root, bytes, 0, bytes.length);
            MathUtil.add(container.items, chunk);
        }
        else
        {
            ensureOutputFolder();
            // The stream is closed in the finally block even when the write throws.
            FileOutput stream = MathUtil.openWrite(resolvePath(root));
            try
            {
                stream.stream.write(frame.getBytes(), 0, frame.getBytes().length);
            }
            finally
            {
                stream.close();
            }
        }

        return root;
    }

    public FrameFileWriter(String namePrefix, SpanList container)
    {
        super(namePrefix, container, "", "", "Frame file cannot be written to disk when saving the document to a stream.", false, false);
    }
}
