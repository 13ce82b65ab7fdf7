/*
 * Base for page-by-page exporters. createBuilder copies document properties into a DocumentInfo
 * and lets the subclass adjust it through fillInfo before any page is emitted. It then renders
 * each selected page with the context from createContext, optionally passes the page through a
 * PageTransformer, and hands it to emit. finish is called last and its result is returned.
 * Subclasses implement emit, fillInfo and finish; isEnabled and createContext have overridable
 * defaults.
 */
package app.document;

import app.render.DocumentInfo;
import app.render.PageTransformer;
import app.render.PathUtil;
import app.render.RenderedPage;
import app.render.StringUtil;
import java.util.Iterator;

public abstract class PageRenderer2 implements ObjectFactory {
    public abstract void emit(RenderedPage page);

    public abstract void fillInfo(ExportRequest exportRequest, DocumentInfo documentInfo);

    public abstract MediaType finish();

    /**
     * Defaulting to false means custom properties are copied only when a subclass overrides this.
     */
    public boolean isEnabled(ProcessSettings processSettings) {
        return false;
    }

    /**
     * True only when the settings are an ExportableObject that reports isHidden; any other
     * settings type gives false.
     */
    public static boolean hasFlag(ProcessSettings processSettings) {
        ExportableObject exportableObject = (ExportableObject) (!ExportableObject.class.isInstance(processSettings) ? null : processSettings);
        return exportableObject != null && exportableObject.isHidden();
    }

    /**
     * The default context is a new PdfPageRenderer with a NoOpHandler3 and both flags false,
     * created for each export call.
     */
    public PdfPageRenderer createContext(ExportRequest exportRequest) {
        return new PdfPageRenderer(new NoOpHandler3(), false, false);
    }

    /**
     * An existing title is kept. A missing title falls back to the file name, then to the base
     * name of str. The file name is replaced only when it has no text and str does, by joining
     * str's parent path and base name.
     */
    public static void fillMetadata(DocumentInfo metadata, String str) {
        String fileName = metadata.getFileName();
        String title = metadata.getTitle();
        if (metadata.getTitle() == null) {
            if (StringUtil.hasText(metadata.getFileName())) {
                title = metadata.getFileName();
            } else if (StringUtil.hasText(str)) {
                title = PathUtil.baseName(str);
            }
        }
        metadata.setFileName(!StringUtil.hasText(metadata.getFileName()) && StringUtil.hasText(str) ? PathUtil.join(PathUtil.parentPath(str), PathUtil.baseName(str)) : fileName);
        metadata.setTitle(title);
    }

    @Override
    public final MediaType createBuilder(ExportRequest exportRequest) {
        Document2 doc = exportRequest.document;
        PdfPageRenderer pageRenderer = createContext(exportRequest);
        CustomProperties properties = doc.customProperties;
        AttributeSet attributeSet = doc.getBuilderRef();
        ProcessSettings settings = exportRequest.saveOptions;
        // When this test flag is set, the generator field gets a fixed constant string.
        boolean appNameCompatTest = settings.appNameCompatTest;
        boolean copyCustomProperties = isEnabled(settings);
        DocumentInfo info = new DocumentInfo();
        info.title = properties.getTitle();
        info.subject = properties.getSubject();
        info.author = properties.getAuthor();
        info.keywords = properties.getKeywords();
        info.comments = properties.getComments();
        info.lastSavedBy = properties.getLastSavedBy();
        // The revision number is stored as its decimal string.
        info.revision = Integer.toString(properties.getRevisionNumber());
        info.category = properties.getCategory();
        info.createdTime = properties.getCreatedTime();
        info.lastSavedTime = properties.getLastSavedTime();
        info.lastPrintedTime = properties.getLastPrintedTime();
        info.contentStatus = properties.getContentStatus();
        if (copyCustomProperties) {
            for (Attribute property : attributeSet) {
                info.customProperties.set(property.name, property.getValue());
            }
        }
        if (appNameCompatTest) {
            info.generator = "Aspose.Words for Android via Java 22.6.0";
        }
        fillInfo(exportRequest, info);
        // saveOptions is cast to ExportableObject directly here, so it must be of that type.
        SeriesHolder limits = ((ExportableObject) exportRequest.saveOptions).getLimits();
        Document2 documentLevel = exportRequest.document;
        // Walks the page indexes chosen by the page set, given the document's page count.
        Iterator it = limits.pageSet.iteratePages(documentLevel.getPageCount());
        while (it.hasNext()) {
            int pageIndex = (Integer) it.next();
            RenderedPage page = pageRenderer.renderPage(documentLevel.getLayout(true).getPage(pageIndex), documentLevel.layoutOptions);
            // When hasFlag holds, the rendered page is replaced by the PageTransformer's result,
            // built with the document's rendering setting.
            boolean hidden = hasFlag(exportRequest.saveOptions);
            boolean renderingEnabled = documentLevel.options.renderSettings.isEnabled();
            if (hidden) {
                PageTransformer transformer = new PageTransformer(renderingEnabled);
                page.accept(transformer);
                page = (RenderedPage) transformer.result;
            }
            emit(page);
        }
        // finish runs only after every selected page has been emitted.
        return finish();
    }
}
