/*
 * Exports a document to an XML package through a package writer configured from the request's save
 * options. fillInfo must run before emit and finish, since both use the writer it creates. finish
 * completes the body, then copies stream parts and byte parts into the streams the part store
 * opens for them, and reports an XML media type.
 */
package app.document;

import app.render.BytePart;
import app.render.InputSource;
import app.render.DocumentPackage;
import app.render.DocumentInfo;
import app.render.MemoryStream;
import app.render.RenderedPage;
import app.render.PartEntry;
import app.render.PartStore;
import app.render.RenderOptions;
import app.render.StreamSource;
import app.render.MathUtil;
import app.render.XmlPackageWriter;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a {@link Document2} as an XML package.
 *
 * The package writer is created in {@link #fillInfo}, its content is emitted by
 * {@link #emit}, and {@link #finish} copies the collected parts to their streams.
 */
public final class XmlPartWriter extends PageRenderer2 {

   /**
    * Null until fillInfo runs.
    */
   public XmlPackageWriter writer;

   @Override
   public final void emit(RenderedPage renderer) {
      renderer.write(writer.getContent());
   }

   @Override
   public final void fillInfo(ExportRequest request, DocumentInfo context) {
      ParserConfig config = (ParserConfig) request.saveOptions;
      Document2 doc = request.document;
      RenderOptions options = new RenderOptions(doc.getPainter());
      options.fontSettings = config.fontResolver.resolve(doc, false);
      // Page range and page callback are always cleared, whatever the request holds.
      options.pageRange = null;
      options.pageCallback = null;
      int quality = config.quality;
      // Quality outside 0 to 100 is rejected before the writer exists: 101 throws, while 0 and 100
      // pass.
      if (quality < 0 || quality > 100) {
         throw new IllegalArgumentException("value");
      }
      options.quality = quality;
      options.listener = new LogListener(doc.warningCallback);
      options.resourceHandler = new ResourceHandler(doc, null);
      // The context's base path is passed only when the config asks for it; otherwise it stays
      // null.
      options.basePath = config.useBasePath ? context.basePath : null;
      PageRenderer2.applySettings(options, request.pageSettings);
      // The writer sends its output to the request's stream.
      this.writer = new XmlPackageWriter(request.stream, options);
   }

   @Override
   public final MediaType finish() {
      try {
         DocumentPackage documentPackage = this.writer.documentPackage;
         documentPackage.body.finish();
         PartStore parts = documentPackage.parts;
         // Nothing is copied when both part collections are empty.
         if (parts.streamParts.count > 0 || parts.byteParts.storage.count > 0) {
            Iterator<Map.Entry<String, StreamSource>> iterator = parts.streamParts.iterator();
            while (iterator.hasNext()) {
               Map.Entry<String, StreamSource> entry = iterator.next();
               StreamSource source = entry.getValue();
               PartEntry part = parts.registry.lookup(entry.getKey());
               OutputStream stream = parts.openStream(part);
               // Stream parts are buffered in memory first, then copied out
               InputSource buffer = new MemoryStream(0);
               // Streams of non-shared parts are closed in finally, even when writing throws.
               if (part.shared) {
                  // Streams of shared parts are left open
                  source.writeTo(buffer);
                  // The buffer is rewound so the copy starts from its first byte.
                  buffer.seek(0L);
                  MathUtil.copyStream(buffer, stream);
               } else {
                  try {
                     source.writeTo(buffer);
                     buffer.seek(0L);
                     MathUtil.copyStream(buffer, stream);
                  } finally {
                     if (stream != null) {
                        stream.close();
                     }
                  }
               }
            }

            // Byte parts are written straight from their arrays, with the same rule: shared
            // streams stay open and others are closed.
            for (int i = 0; i < parts.byteParts.storage.count; i++) {
               BytePart bytes = (BytePart) parts.byteParts.get(i);
               PartEntry part = parts.registry.lookup(bytes.name);
               OutputStream stream = parts.openStream(part);
               if (part.shared) {
                  stream.write(bytes.data, 0, bytes.data.length);
               } else {
                  try {
                     stream.write(bytes.data, 0, bytes.data.length);
                  } finally {
                     if (stream != null) {
                        stream.close();
                     }
                  }
               }
            }
         }
         return new MediaType("application/xml");
      } catch (Throwable thrown) {
         // Any failure, checked or unchecked, leaves this method unchanged, without being wrapped.
         throw rethrow(thrown);
      }
   }

   // Rethrows checked stream exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
