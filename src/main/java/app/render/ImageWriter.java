/*
 * Writes a bitmap to an output source as one of several formats, acting as one handler in a chain.
 * BMP, PNG and JPEG are encoded here, while TIFF and GIF go to methods that throw unless a
 * subclass overrides them. When any step fails, the output is rewound to where writing began and
 * the same request passes to the next handler. Only the last handler's failure escapes, wrapped in
 * an Exception and rethrown unchecked.
 */
package app.render;

import android.graphics.Bitmap;

import java.io.OutputStream;

public abstract class ImageWriter extends HandlerChain.Handler<ImageWriter>
{
    public final void write(Bitmap bitmap, InputSource output, 
            int format, ImageSaver.WriteOptions options)
    {
        try
        {
            // A null options object is replaced with defaults, so format and result always have
            // somewhere to go.
            if (options == null)
                options = new ImageSaver.WriteOptions();

            options.format = format;

            // Write
            format = options.format;
            // The starting position is recorded so a failed write can be rewound before the next
            // writer tries.
            final long savedPos = output.getPosition();
            try
            {
                switch (format)
                {
                    case 7: // BMP
                    {
                        // result is set before encoding, so it holds the bitmap even when encoding
                        // fails and the chain takes over.
                        options.result = bitmap;

                        // Write bitmap
                        if (bitmap == null)
                        {
                            // A null bitmap still produces output, through
                            // MathUtil.writeEmptyBitmap.
                            MathUtil.writeEmptyBitmap(output);
                        }
                        else
                        {
                            // Exceptions from the BMP encoder are not caught here, so they reach
                            // the chain.
                            ImageEncoder bmpEncoder = new ImageEncoder();
                            try
                            {
                                bmpEncoder.setOutput(output);
                                bmpEncoder.encode(bitmap);
                            }
                            finally
                            {
                                // The encoder is closed even when encode throws.
                                bmpEncoder.close();
                            }
                        }
                        break;
                    }
                    case 6: // PNG
                    {
                        options.result = bitmap;

                        // Write bitmap
                        final OutputStream outputStream = new OutputStreamAdapter(output);
                        {
                            if (bitmap != null)
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            else
                                outputStream.write(ByteUtil.emptyImageBytes());
                        }
                        break;
                    }
                    case 5: // JPEG
                    {
                        options.result = bitmap;

                        // Write bitmap
                        final OutputStream outputStream = new OutputStreamAdapter(output);
                        {
                            if (bitmap != null)
                            {
                                // options.quality is passed straight to compress, which accepts 0
                                // to 100.
                                bitmap.compress(Bitmap.CompressFormat.JPEG,
                                        options.quality, outputStream);
                            }
                            else
                            {
                                outputStream.write(ByteUtil.emptyImageBytes());
                            }
                        }
                        break;
                    }
                    case 8: // TIFF
                    {
                        writeTiff(bitmap, output, options);
                        break;
                    }
                    case 9: // GIF
                    {
                        writeGif(bitmap, output, options);
                        break;
                    }
                    // Unknown formats write nothing and return normally.
                    default:
                    {
                        break;
                    }
                }
                return;
            }
            catch (Throwable t)
            {
                // Restore the position and let the next writer in the chain try
                output.setPosition(savedPos);
                final HandlerChain.Handler<ImageWriter> nextHandler = next;
                // With no next handler, the failure is wrapped in a checked Exception. The outer
                // catch rethrows it unchanged, so callers see an Exception whose cause is the
                // original failure.
                if (nextHandler == null)
                    throw new Exception(t);

                final ImageWriter nextWriter = (ImageWriter) nextHandler;
                switch (options.format)
                {
                    case 7:
                    {
                        nextWriter.write(bitmap, output, 7, options);
                        break;
                    }
                    case 6:
                    {
                        nextWriter.write(bitmap, output, 6, options);
                        break;
                    }
                    case 5:
                    {
                        nextWriter.write(bitmap, output, 5, options);
                        break;
                    }
                    case 8:
                    {
                        nextWriter.write(bitmap, output, 8, options);
                        break;
                    }
                    case 9:
                    {
                        // GIF is forwarded with null options, so the next writer builds fresh
                        // defaults instead of reusing the caller's options.
                        nextWriter.write(bitmap, output, 9, null);
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                return;
            }
        }
        catch (Throwable thrown)
        {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // ----------------
    // Format writer(s)
    // ----------------
    public void writeTiff(Bitmap bitmap, 
            InputSource output, ImageSaver.WriteOptions options)
    {
        // Throwing here makes write rewind and hand TIFF requests to the next writer in the chain.
        throw new UnsupportedOperationException("This writer cannot write TIFF");
    }

    public void writeGif(Bitmap bitmap, 
            InputSource output, ImageSaver.WriteOptions options)
    {
        throw new UnsupportedOperationException("This writer cannot write GIF");
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is erased at runtime, so any Throwable, checked or not, leaves without being
        // declared.
        throw (T) thrown;
    }
}
