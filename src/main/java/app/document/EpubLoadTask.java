/*
 * Loads an EPUB package into a document: read() finds META-INF/container.xml, takes the first
 * rootfile declared as an OPF package, and parses that package file. From its manifest it builds a
 * map from item id to normalized path and records XHTML items as referenced files. From its spine
 * it collects item ids in reading order, dropping repeats. It then turns the ids into paths and
 * passes them to EpubBook.processSpine, while the parent slide temporarily has an empty file name
 * and the EpubBook as its owner. Both are restored afterwards, and the slide is committed only if
 * processing succeeded.
 */
package app.document;

import app.document.common.ByteList;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class EpubLoadTask implements Parseable {
    /**
     * Package input handed to the EpubBook that read() builds.
     */
    public InputSource source;
    /**
     * Document given to the EpubBook constructor along with the source.
     */
    public Document2 host;

    /**
     * Returns no stream, and needsReload reports false, so this task offers nothing to reload.
     */
    @Override
    public InputSource getReloadStream() {
        return null;
    }

    @Override
    public boolean needsReload() {
        return false;
    }

    public EpubLoadTask(InputSource s, Document2 slide) {
        source = s;
        host = slide;
    }

    /**
     * Throws IllegalStateException when the container or package file is missing or malformed; a
     * duplicate manifest id is only reported and does not stop the load.
     */
    @Override
    public void read() {
        Object keywords = EpubBook.MANIFEST_ATTRIBUTES;
        // Resource lookups, contentRoot, referencedFiles, the saved owner and spine processing all
        // live on this EpubBook.
        EpubBook epubContext = new EpubBook(source, host);
        {
            // Resources are looked up by absolute package path, hence the leading slash here and
            // on the package path below.
            ByteSink containerStream = epubContext.findResource("/META-INF/container.xml");
            if (null == containerStream) {
                throw new IllegalStateException("Couldn't find the 'container.xml' file.");
            }
            XmlReader2 reader = new XmlReader2(containerStream, true, false);
            // The container file must open with a container element, or the load stops.
            if (!reader.readChild("container", 0)) {
                throw new IllegalStateException("The 'container.xml' file is invalid.");
            }
            // Both values persist across loop passes, and each rootfile overwrites only the
            // attributes it carries.
            String opfPath = null;
            String contentType = null;
            do {
                if (reader.readChild("rootfiles", 0)) {
                    // Every element found under rootfiles must be a rootfile.
                    if (!"rootfile".equals(reader.getLocalName())) {
                        throw new IllegalStateException("The 'container.xml' file is invalid.");
                    } else // end if
                    {
                        while (reader.nextAttribute()) {
                            // Keyword 4 is taken as the media type, normalized before it is
                            // compared, and 5 as the package path; other attributes are ignored.
                            int keyword = EpubBook.MANIFEST_ATTRIBUTES.lookup(reader.getLocalName());
                            switch (keyword) {
                                case 4: {
                                    contentType = StringUtils.normalize(reader.getValue());
                                } break;

                                case 5: {
                                    opfPath = reader.getValue();
                                } break;

                            } // end switch
                        } // end while
                        // In a do-while, continue jumps to the always-true condition, so a
                        // rootfile of another media type skips the checks below and the next entry
                        // is read.
                        if (!"application/oebps-package+xml".equals(contentType)) {
                            continue;
                        } // end if
                    } // end if - else
                } // end if
                // Reached on a matching rootfile or when no further rootfiles entry is found; for
                // example, a lone rootfile typed text/plain is skipped, the next readChild fails,
                // and the mismatched type here throws.
                if (StringUtil.isNotEmpty(opfPath)) {
                    if ("application/oebps-package+xml".equals(contentType)) {
                        break;
                    } else // end if
                    {
                        throw new IllegalStateException("The 'container.xml' file is invalid.");
                    } // end if - else
                } else // end if
                {
                    throw new IllegalStateException("The 'container.xml' file is invalid.");
                } // end if - else
            } while (true);
            // contentRoot becomes the base for resolving manifest hrefs; "." turns into an empty
            // root, so hrefs are then only normalized.
            epubContext.contentRoot = opfPath;
            if (".".equals(opfPath)) {
                epubContext.contentRoot = "";
            } // end if
            {
                // Manifest item id mapped to its resolved, normalized path.
                HashMap<String, String> foundManifest = new HashMap<String, String>();
                // Spine idrefs in reading order, each at most once.
                ArrayList<String> documentRefs = new ArrayList<String>();
                ByteSink contentStream = epubContext.findResource(("/" + opfPath));
                if (null == contentStream) {
                    throw new IllegalStateException("Couldn't find the content file '" + opfPath + "'.");
                }
                byte[] rawBytes = contentStream.toByteArray();
                // The bytes are decoded only to inspect the XML declaration; the parser itself
                // still reads bytes from the stream.
                String textContent = CharsetInfo.getDefault().getString(rawBytes);
                // The declaration is rewritten only when both its start and its closing "?>" are
                // found, with the close not before the start.
                int slen = StringUtils.indexOf(textContent, "<?xml", 5);
                if (0 <= slen) {
                    int dlen = StringUtils.indexOf(textContent, "?>", 5);
                    if (((0 <= dlen) && (dlen >= slen))) {
                        /* Re-create the content file's XML declaration if it
                         doesn't declare version 1.0. */
                        String tmpStr = textContent.substring(slen, (slen + dlen));
                        // A declaration that states version 1.0 in neither quote style is replaced
                        // by a fixed utf-8 version 1.0 declaration.
                        if (((!tmpStr.contains("version='1.0'")) && (!tmpStr.contains("version=\"1.0\"")))) {
                            // Capacity starts at the original length, and the replacement
                            // declaration goes in first.
                            ByteList corrBytes = new ByteList(rawBytes.length);
                            byte[] bom = CharsetInfo.getDefault().getBytes("<?xml version='1.0' encoding='utf-8'?>");
                            corrBytes.insert(corrBytes.count, bom);
                            // Copying resumes at dlen + 2, just past "?>"; if "?>" is found at 19,
                            // bytes from 21 onward follow the new declaration.
                            for (int i = (dlen + 2); i < rawBytes.length; i++) {
                                corrBytes.add(rawBytes[i]);
                            } // end for
                            // The backing items array can be longer than count, so exactly count
                            // bytes are copied.
                            byte[] tmpBuf = new byte[corrBytes.count];
                            MathUtil.copy(corrBytes.items, 0, tmpBuf, 0, corrBytes.count);
                            contentStream = new ByteSink(tmpBuf, true);
                        } // end if
                    } // end if (2)
                } // end if
                // The package reader replaces the container reader from here on.
                reader = new XmlReader2(contentStream, true, false);
                /* Go through the entire file and collect all referenced files
 for later processing. */
                EpubBook.checkNamespace(reader, opfPath, "http://www.idpf.org/2007/opf");
                while (reader.readChild("package", 0)) {
                    // Keyword 0 is handled as the manifest and 1 as the spine; any other child of
                    // the package is passed over.
                    int keyword = EpubBook.MANIFEST_ATTRIBUTES.lookup(reader.getLocalName());
                    switch (keyword) {
                        case 0: {
                            EpubBook.checkNamespace(reader, opfPath, "http://www.idpf.org/2007/opf");
                            while (reader.readChild("manifest", 0)) {
                                {
                                    String id = null;
                                    String href = null;
                                    String type = null;
                                    // Only item elements in the OPF namespace are read; other
                                    // manifest children are skipped without error.
                                    if (((("item".equals(reader.getLocalName())) && ("http://www.idpf.org/2007/opf".equals(reader.getNamespaceUri()))))) {
                                        while (reader.nextAttribute()) {
                                            // Attributes are expected to have no namespace.
                                            EpubBook.checkNamespace(reader, opfPath, "");
                                            keyword = EpubBook.MANIFEST_ATTRIBUTES.lookup(reader.getLocalName());
                                            switch (keyword) {
                                                case 2: {
                                                    href = reader.getValue();
                                                } break;

                                                case 3: {
                                                    id = reader.getValue();
                                                } break;

                                                case 4: {
                                                    type = reader.getValue();
                                                } break;

                                            } // end switch
                                        } // end while
                                        // An item lacking either id or href aborts the whole load.
                                        if (((StringUtil.isNotEmpty(id)) && (StringUtil.isNotEmpty(href)))) {
                                            // The first item with a given id wins; later ones are
                                            // reported through reportError and ignored.
                                            if (!foundManifest.containsKey(id)) {
	                                            if (StringUtil.isNotEmpty(epubContext.contentRoot)) {
	                                                href = UriUtils.resolveUri(epubContext.contentRoot, href);
	                                            } // end if
	                                            href = PathUtil.normalize(href);
	                                            // The spine lookup below reads paths from this map.
	                                            MathUtil.put(foundManifest, id, href);
	                                            // Only XHTML items become referenced files, and each
	                                            // path is added once.
	                                            if (((epubContext.referencedFiles.contains(href)) || (!"application/xhtml+xml".equals(type)))) {
	                                                continue;
	                                            } else // end if
	                                            {
	                                                // The file is part of the document content.
	                                                epubContext.referencedFiles.add(href);
	                                                continue;
	                                            } // end if - else
                                            } else // end if
                                            {
                                                epubContext.reportError(1, StringUtils.format("Content file '{0}' already contains an element with id '{1}'.", opfPath, id));
                                                continue;
                                            } // end if - else
                                        } else // end if
                                        {
                                            throw new IllegalStateException("The content file is invalid.");
                                        } // end if - else
                                    } // end if
                                } // end block
                            } // end while
                        } break;

                        case 1: {
                            EpubBook.checkNamespace(reader, opfPath, "http://www.idpf.org/2007/opf");
                            // Spine ids that were already taken.
                            HashMap<String, Boolean> spineEncIds = new HashMap<String, Boolean>();
                            while (reader.readChild("spine", 0)) {
	                            {
	                                String id = null;
	                                // Elements other than itemref leave id null and are skipped
	                                // below.
	                                if ("itemref".equals(reader.getLocalName())) {
	                                    EpubBook.checkNamespace(reader, opfPath, "http://www.idpf.org/2007/opf");
	                                    while (reader.nextAttribute()) {
	                                        // Attributes are expected to have no namespace.
	                                        EpubBook.checkNamespace(reader, opfPath, "");
	                                        if ("idref".equals(reader.getLocalName())) {
	                                            id = reader.getValue();
	                                            // Reading stops at the first idref, so later
	                                            // attributes are neither read nor namespace-checked.
	                                            break;
	                                        } // end if
	                                    } // end while
	                                } // end if
	                                if (StringUtil.isNotEmpty(id)) {
                                        /* If the element was already processed it
 can be ignored. */
	                                    if (spineEncIds.containsKey(id)) {
	                                        continue;
	                                    } else // end if
	                                    {
	                                        // The spine a, b, a yields documentRefs [a, b].
	                                        documentRefs.add(id);
	                                        int refCount = documentRefs.size();
	                                        if (!spineEncIds.containsKey(id)) {
	                                            MathUtil.put(spineEncIds, id, false);
	                                        } // end if
	                                    } // end if - else
	                                } else // end if
	                                {
	                                    continue;
	                                } // end if - else
                                } // end block
                            } // end while
                        } break;

                    } // end switch
                } // end while
                int count = documentRefs.size();
                ArrayList<String> spineRefs = new ArrayList<String>(count);
                {
	                // Copy the spine ids as hrefs.
	                for (String id : documentRefs) {
	                    String href = null;
	                    // Spine ids absent from the manifest are dropped: with spine [a, b, c] and
	                    // no manifest item b, spineRefs holds only the paths of a and c, in spine
	                    // order.
	                    boolean valid = ((null != id) && (foundManifest.containsKey(id)));
	                    if (valid) {
	                        href = foundManifest.get(id);
	                    } // end if
	                    if (valid) {
	                        spineRefs.add(href);
	                        int hrefCount = spineRefs.size();
	                    } // end if
	                } // end for
                } // end block
                /* Process the content files. */
                Document2 slide = epubContext.context.parentSlide;
                // The file name and owner are saved so they can be put back after processing.
                final String oldPath = slide.fileName;
                // fallback keeps the previous owner for the restore in the finally block.
                epubContext.fallback = slide.owner;
                boolean success = false;
                try {
                    try {
                        // While the spine is processed, the slide has no file name and the
                        // EpubBook as its owner.
                        slide.fileName = "";
                        slide.owner = epubContext;
                        epubContext.processSpine(spineRefs);
                        success = true;
                    } finally {
                        // The restore runs even when processSpine throws, and it reads the parent
                        // slide again instead of reusing the earlier reference.
                        slide = epubContext.context.parentSlide;
                        slide.fileName = oldPath;
                        slide.owner = epubContext.fallback;
                    } /* finally */
                } finally {
                    // Commit happens only after a successful run; on an exception nothing is
                    // committed and the exception propagates.
                    if (success) {
                        slide.commit(null);
                    } /* if */
                } /* finally */
            } // end block
        } // end block
    } // end method

} // end class
