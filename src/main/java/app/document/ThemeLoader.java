/*
 * Loads the built-in theme part from an embedded XML resource. `ThemeReader` needs a
 * `DocxBodyReader`, so a throwaway package holding a minimal document part is opened. The theme
 * stream's reader is then swapped in as that reader's current reader. The resource stream is
 * closed in a `finally` block even when reading fails.
 */
package app.document;

import app.render.ByteSink;
import app.render.InputSource;
import app.render.LocaleFactory;
import app.render.PackagePart;
import app.render.ImageCodec;

public final class ThemeLoader
{
    public static ThemePart cachedTheme;

    public static Object lock = new Object();

    public static ThemePart loadTheme()
    {
        InputSource stream = LocaleFactory.openResource(
            "Aspose.Words.Resources.theme1.xml", Document2.class);
        ThemePart result;
        try
        {
            // Reading starts from the beginning of the stream.
            stream.setPosition(0);
            final XmlReader streamReader = new XmlReader(stream,
                new NestingState());
            {
                // Creating a dummy package.
                PackagePart dummyPackage = new PackagePart("document.xml", "test");
                {
                    ByteSink saveStream = new ByteSink(0);
                    dummyPackage.stream = saveStream;
                    {
                        ImageCodec.writeString("<document />",
                            saveStream);
                    }

                    // Rewound after writing so the package reader sees the whole minimal document.
                    saveStream.setPosition(0);
                }

                final DocxBodyReader streamWrapper = PackageReaders
                    .open(dummyPackage);

                // The package's own reader is kept on the stack before the theme reader takes its
                // place as the current reader.
                streamWrapper.readerStack.push(streamWrapper.currentReader);
                streamWrapper.currentReader = streamReader;
                result = ThemeReader.read(streamWrapper);
            }
        }
        finally
        {
            stream.close();
        }
        
        return result;
    }
}
