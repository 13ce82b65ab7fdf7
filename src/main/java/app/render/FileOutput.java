package app.render;

import java.io.FileOutputStream;

/**
 * A file opened for writing (MathUtil.createFile, openWrite), written in place through its channel
 * as FileInputSource reads one; a file opened only for writing refuses reads. A saved document or a
 * frame file goes through it.
 */
public class FileOutput extends FileInputSource {
    public FileOutput(FileOutputStream stream) {
        super(stream, stream.getChannel());
    }
}
