/*
 * Converts a document into an EPUB archive. The document is rendered to XHTML parts, an optional
 * cover page is built from the thumbnail, and the container, OPF package and NCX navigation files
 * are written around them. createBuilder does everything in one pass and in a fixed order: it
 * renders the content, collects manifest and spine entries, copies every manifest item into the
 * archive under OEBPS, writes the container, package and NCX entries, and finally writes the
 * archive to the request's stream. The manifest list, the spine list and the href lookup are
 * shared state, filled during rendering and cover handling and then read by the package writer.
 */
package app.document;

import java.util.ArrayList;
import app.util.CommonUtils;
import app.render.Regex;
import app.document.core.GuidGen;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.EmptyBytes;
import app.render.ByteUtil;
import app.render.MathUtil;
import app.render.ByteSink;
import app.render.OrderedSet;
import app.render.PathUtil;
import app.render.DateTimeHelper;
import app.render.CharsetInfo;
import app.render.StringLookup;
import app.render.XmlWriter;

/**
 * Holds the state of one export. The lists start empty in the constructor and are filled by a
 * single createBuilder call.
 */
public final class EpubExporter implements ObjectFactory {
    public ExportRequest source;
    public HtmlSaveOptions settings;
    public ZipArchive archive;
    public ArrayList<FieldSource> manifestItems;
    public ArrayList<FieldSource> spineItems;
    public ArrayList<NavPoint> navPoints;
    public String bookId;
    public String bookTitle;
    public StringLookup<FieldSource> itemsByHref;
    public boolean hasCover;
    /**
     * Matches runs of characters other than letters, digits, space, hyphen and underscore;
     * replacing the matches with nothing strips them from the title.
     */
    public static Regex INVALID_CHARS = new Regex("[^-_a-zA-Z0-9 ]*", 0);

    public EpubExporter() {
        this.manifestItems = new ArrayList<>();
        this.spineItems = new ArrayList<>();
        this.itemsByHref = new StringLookup<>(true);
    }

    @Override
    public final MediaType createBuilder(ExportRequest source) {
        this.source = source;
        source.prepare();
        this.archive = new ZipArchive();

        // A fresh random identifier for each export, shared by the package and the NCX.
        this.bookId = "urn:uuid:" + GuidGen.newGuid();

        // Example: the title "Q&A: Part 1" becomes "QA Part 1". When nothing is left, the source
        // file's base name is used, and with no file name the literal "document" is used.
        String title = INVALID_CHARS.replace(StringUtils.normalize(this.source.document.properties.getTitle()), "");
        if (!StringUtil.hasValue(title)) {
            if (StringUtil.hasValue(this.source.fileName)) title = PathUtil.baseName(this.source.fileName);
            else title = "document";
        }

        this.bookTitle = title;
        // The EPUB-specific settings below are applied to the result of copy(), not to saveOptions
        // directly.
        this.settings = ((HtmlSaveOptions) this.source.saveOptions).copy();
        this.settings.useAntiAliasing = true;
        this.settings.embedImages = true;
        this.settings.mimeType = "application/xhtml+xml";
        this.settings.useXhtml = true;
        this.settings.exportDocumentProperties = true;
        this.settings.writeBom = false;
        int encodingCodePage = this.settings.charset.getCodePage();
        // Any encoding other than the default, Unicode or Latin one is replaced with UTF-8 without
        // a byte order mark.
        if (encodingCodePage != CharsetInfo.getDefault().getCodePage() &&
                encodingCodePage != TextEncodings.select(true).getCodePage() &&
                encodingCodePage != CharsetInfo.singleByte().getCodePage())
            this.settings.charset = CharsetInfo.getDefault();

        ByteSink nonSeparatedOutputStream = null;
        // A split criterion of 0 sends all content into this one stream, which later becomes a
        // single XHTML part; otherwise no such stream is made and only the parts collected in
        // items are added.
        if (this.settings.splitCriteria == 0) nonSeparatedOutputStream = new ByteSink(0);

        NavPointBuilder navBuilder = new NavPointBuilder(this.settings.headingLevels);
        SpanList items = new SpanList();
        DocumentWriter2 docWriter = new DocumentWriter2(this.source.document, nonSeparatedOutputStream, null,
                this.settings, this.source, items, navBuilder);
        // The nav builder is linked to its writer before writeAll, and the points it collects
        // become the NCX entries later.
        navBuilder.owner = docWriter;
        docWriter.writeAll();

        byte[] thumbData = (byte[]) this.source.document.properties.getPart("Thumbnail").getValue();
        // A cover is produced only when the document has thumbnail bytes.
        this.hasCover = EmptyBytes.isPresent(thumbData);
        if (this.hasCover) {
            int coverType = ByteUtil.detectImageType(thumbData);
            String ext;
            // Type 0, which the message calls unknown, throws IllegalStateException; any other
            // type outside the three accepted ones throws UnsupportedOperationException.
            if (coverType == 0) throw new IllegalStateException("Thumbnail data is in unknown format.");
            else if (coverType != 9 && coverType != 5 && coverType != 6)
                throw new UnsupportedOperationException("Only Gif, Jpeg and Png thumbnails are supported for ePub.");
            else ext = app.render.MimeTypes.extensionOf(coverType);

            // If the extension is "png", the image is stored at "cover/cover-image.png" with media
            // type "image/png".
            String imageName = CommonUtils.concatBuilderPair("cover-image.", ext);
            String imagePath = CommonUtils.concatBuilderPair("cover/", imageName);
            ByteArrayResource coverImage = new ByteArrayResource(null, CommonUtils.concatBuilderPair("image/", ext), imagePath, thumbData, 0, thumbData.length);
            MathUtil.addToList(this.manifestItems, coverImage);
            // The cover image is indexed by href, so it reaches the package writer among the
            // non-spine items.
            this.itemsByHref.put(imagePath, coverImage);

            ByteSink coverStream = new ByteSink(0);

            try {
                // The cover page is a minimal XHTML document whose image is referenced by file
                // name alone, because the page and the image share the cover folder.
                XhtmlDocumentWriter xhtmlWriter = new XhtmlDocumentWriter(coverStream, this.settings);
                xhtmlWriter.writeDoctype("html");
                xhtmlWriter.pushElement("head", 0);
                xhtmlWriter.pushElement("title", 0);
                xhtmlWriter.writer.writeText("Cover");
                xhtmlWriter.closeTop();
                xhtmlWriter.pushElement("style", 0);
                xhtmlWriter.writer.writeAttribute("type", "text/css");
                xhtmlWriter.writer.writeText("body { text-align: center; padding:0pt; margin: 0pt; }");
                xhtmlWriter.closeTop();
                xhtmlWriter.closeTop();
                xhtmlWriter.pushElement("body", 0);
                xhtmlWriter.pushElement("img", 1);
                xhtmlWriter.writer.writeAttribute("src", imageName);
                xhtmlWriter.writer.writeAttribute("alt", "Cover Image");
                xhtmlWriter.writer.writeAttribute("style", "height: 100%");
                xhtmlWriter.closeTop();
                xhtmlWriter.closeTop();
                xhtmlWriter.finish();

                ByteArrayResource coverPage = new ByteArrayResource(this.settings.charset, this.settings.mimeType, "cover/cover-page.html", coverStream);
                MathUtil.addToList(this.manifestItems, coverPage);
                // Added to the spine before any content part, so the cover page comes first in
                // reading order.
                MathUtil.addToList(this.spineItems, coverPage);
            } finally {
                coverStream.close();
            }
        }

        // Every rendered part goes into the manifest; parts whose media type is XHTML join the
        // spine, and all other parts are indexed by href instead.
        for (FieldSource field : items.entries) {
            MathUtil.addToList(this.manifestItems, field);
            if ("application/xhtml+xml".equals(field.name))
                MathUtil.addToList(this.spineItems, field);
            else this.itemsByHref.put(field.label, field);
        }

        if (nonSeparatedOutputStream != null) {
            // The single-stream part is named from the book title and added last to both lists.
            ByteArrayResource nonSeparated = new ByteArrayResource(this.settings.charset, this.settings.mimeType, HtmlShared.htmlPath(this.bookTitle), nonSeparatedOutputStream);
            MathUtil.addToList(this.manifestItems, nonSeparated);
            MathUtil.addToList(this.spineItems, nonSeparated);
        }

        this.navPoints = navBuilder.points;

        for (FieldSource field : this.manifestItems) {
            // Each manifest item is stored under "OEBPS/" followed by its href.
            OutputFile entry = new OutputFile("OEBPS/" + field.label, field.build());
            this.archive.entries.byName.put(entry.name, entry, true);
        }

        // The container entry points to the package file "OEBPS/<base name>.opf".
        ContainerWriter container = new ContainerWriter(this.bookTitle, this.source);
        container.beginDocument();
        container.startElement("container");
        container.writeAttribute("xmlns", "urn:oasis:names:tc:opendocument:xmlns:container");
        container.writeAttribute("version", "1.0");
        container.startElement("rootfiles");
        container.startElement("rootfile");
        container.writeAttribute("full-path", StringUtils.format("OEBPS/{0}.opf", container.baseName));
        container.writeAttribute("media-type", "application/oebps-package+xml");
        container.endElement(false);
        container.endElement(true);
        container.finish();

        this.archive.entries.writeEntry(container.output);

        // The package writer is given the spine list, the href-indexed items, the cover flag and
        // the book id.
        OpfPackageWriter packageWriter = new OpfPackageWriter(this.bookTitle, this.source, this.spineItems, this.itemsByHref.values(), this.hasCover, this.bookId);

        packageWriter.beginDocument();
        packageWriter.startElement("package");
        packageWriter.writeAttribute("xmlns", "http://www.idpf.org/2007/opf");
        packageWriter.writeAttribute("version", "2.0");
        packageWriter.writeAttribute("unique-identifier", "uid");
        packageWriter.startElement("metadata");
        packageWriter.writeAttribute("xmlns:opf", "http://www.idpf.org/2007/opf");
        packageWriter.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        String docTitle = packageWriter.context.document.properties.getTitle();
        // An empty title is written as "Untitled".
        packageWriter.writeElement("dc:title", !StringUtil.hasValue(docTitle) ? "Untitled" : docTitle);

        // Authors are split on ';' and each is normalised and written as its own creator with role
        // "aut"; for example, "A; B" gives two creators.
        String[] authors = StringUtils.split(packageWriter.context.document.properties.getAuthor(), ';');
        for (String author : authors)
            packageWriter.writeMetaElement("dc:creator", "opf:role", "aut", StringUtils.normalize(author));

        packageWriter.writeElement("dc:publisher", packageWriter.context.document.properties.getPublisher());
        // Creation and modification dates use the yyyy-MM-dd form; the publication date, when
        // enabled, is the time of export.
        packageWriter.writeMetaElement("dc:date", "opf:event", "creation", packageWriter.context.document.properties.getCreated().format("yyyy-MM-dd"));
        packageWriter.writeMetaElement("dc:date", "opf:event", "modification", packageWriter.context.document.properties.getModified().format("yyyy-MM-dd"));

        if (packageWriter.getOptions().includePublication) {
            packageWriter.writeMetaElement("dc:date", "opf:event", "publication",
                    DateTimeHelper.now().format("yyyy-MM-dd"));
        }

        packageWriter.writeElement("dc:subject", packageWriter.context.document.properties.getSubject());
        packageWriter.writeElement("dc:description", packageWriter.context.document.properties.getDescription());
        // The identifier's id "uid" matches the package's unique-identifier attribute.
        packageWriter.writeMetaElement("dc:identifier", "id", "uid", packageWriter.packageId);
        packageWriter.writeElement("dc:language", packageWriter.getLanguage());

        // Generator details are written only when the options ask for them.
        if (packageWriter.getOptions().includeGenerator) {
            packageWriter.writeMetaElement("dc:contributor", "opf:role", "bkp", "Aspose.Words for Android via Java 22.6.0");
            packageWriter.writeMeta("generator", "Aspose.Words for Android via Java 22.6.0");
        }

        packageWriter.endElement(true);

        // Every name the manifest and spine will refer to, with "ncx" first, is turned into a
        // valid id in one step before any item is written.
        OrderedSet<String> fileNames = new OrderedSet<>();
        fileNames.add("ncx");

        for (FieldSource resource : packageWriter.items)
            fileNames.add(resource.label);

        for (FieldSource resource : packageWriter.spineItems)
            fileNames.add(resource.label);

        packageWriter.idMap = XmlWriter.makeValidNames(fileNames);

        packageWriter.startElement("manifest");

        // The NCX is listed as the first manifest item under the id "ncx", which the spine's toc
        // attribute refers to.
        packageWriter.writeItem("ncx", HtmlShared.ncxPath(packageWriter.baseName, true),
                "application/x-dtbncx+xml");

        for (FieldSource resource : packageWriter.items) {
            String fileName = resource.label;
            packageWriter.writeItem(fileName, fileName, resource.name);
        }

        for (FieldSource resource : packageWriter.spineItems) {
            String fileName = resource.label;
            packageWriter.writeItem(fileName, fileName, resource.name);
        }

        packageWriter.endElement(true);

        packageWriter.startElement("spine");
        packageWriter.writeAttribute("toc", packageWriter.resolveId("ncx"));

        for (FieldSource resource : packageWriter.items) {
            String fileName = resource.label;
            packageWriter.startElement("itemref");
            packageWriter.writeAttribute("idref", packageWriter.resolveId(fileName));
            packageWriter.endElement(false);
        }

        packageWriter.endElement(true);

        // The guide is written only when navigation is included, and the cover reference element
        // is closed only when writeGuideIfNeeded reports that it wrote one.
        if (packageWriter.includeNav) {
            packageWriter.startElement("guide");
            if (packageWriter.writeGuideIfNeeded("reference", "href", "cover/cover-page.html",
                    "type", "cover",
                    "title", "Cover"))
                packageWriter.endElement(false);
            packageWriter.endElement(true);
        }

        packageWriter.finish();

        this.archive.entries.writeEntry(packageWriter.output);

        // The NCX gets the same book id as the package.
        NcxWriter ncxWriter = new NcxWriter(this.bookTitle, this.source, this.navPoints, this.bookId);
        ncxWriter.beginDocument();
        ncxWriter.writeDoctype("ncx", "-//NISO//DTD ncx 2005-1//EN",
                "http://www.daisy.org/z3986/2005/ncx-2005-1.dtd");
        ncxWriter.startElement("ncx");
        ncxWriter.writeAttribute("xmlns", "http://www.daisy.org/z3986/2005/ncx/");
        ncxWriter.writeAttribute("version", "2005-1");
        ncxWriter.writeAttribute("xml:lang", ncxWriter.getLanguage());
        ncxWriter.startElement("head");
        ncxWriter.writeMeta("dtb:uid", ncxWriter.uid);
        // Depth is written as 1 and both page counts as 0, however deeply the nav points below
        // nest.
        ncxWriter.writeMeta("dtb:depth", "1");

        if (ncxWriter.getOptions().includeGenerator) {
            ncxWriter.writeMeta("dtb:generator", "Aspose.Words for Android via Java 22.6.0");
        }

        ncxWriter.writeMeta("dtb:totalPageCount", "0");
        ncxWriter.writeMeta("dtb:maxPageNumber", "0");
        ncxWriter.endElement(false);

        docTitle = ncxWriter.context.document.properties.getTitle();

        ncxWriter.writeNavLabel("docTitle", StringUtil.hasValue(docTitle) ? docTitle : "Untitled");
        ncxWriter.writeNavLabel("docAuthor", ncxWriter.context.document.properties.getAuthor());
        // Nav points with no source file link to this default, the base name plus ".html".
        ncxWriter.htmlFile = StringUtils.format("{0}.html", ncxWriter.baseName);
        ncxWriter.startElement("navMap");

        if (ncxWriter.navPoints != null) ncxWriter.navPoints.size();

        // order numbers real entries only, while level counts the nav point elements currently
        // left open.
        int order = 1;
        int level = 0;

        for (NavPoint pt : ncxWriter.navPoints) {
            String file = pt.source;
            if (file == null) file = ncxWriter.htmlFile;

            String href;
            if (pt.id != null) href = file + "#" + pt.id;
            else href = file;

            // Placeholder entries for skipped heading levels
            for (int i = level + 1; i < pt.level; i++) ncxWriter.writeNavPoint(order, "***", href);

            // Before a point at level n is written, every open point at level n or deeper is
            // closed. For example, after a level-3 point, a level-2 point closes two elements and
            // leaves level at 1.
            while (level >= pt.level) {
                ncxWriter.endElement(false);
                level--;
            }

            String label = pt.text;
            // A point without text is labelled with its file's base name.
            if (label == null) label = PathUtil.baseName(file);

            ncxWriter.writeNavPoint(order, label, href);
            order++;
            level = pt.level;
        }

        // Closes whatever points are still open, and then the navMap itself.
        while (level > 0) {
            ncxWriter.endElement(false);
            level--;
        }

        ncxWriter.endElement(false);
        ncxWriter.finish();

        this.archive.entries.writeEntry(ncxWriter.output);

        // Writes the finished archive, with the EPUB media type, to the request's output stream.
        this.archive.writeEntry(this.source.stream, "application/epub+zip", null);

        return new MediaType("application/epub+zip");
    }
}
