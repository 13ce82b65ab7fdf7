/*
 * Parses a content-type header and any body after it into a tree of MimePart objects.
 * parseContentType rejects media types outside allowedContentTypes and puts the part under a
 * synthetic root. When the part's kind is nonzero, it calls parseMultipartBody, which makes a
 * child for each span between boundary delimiters and recurses into multipart children.
 */
package app.document;

import app.render.MatchCollection;
import app.render.Regex;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;

public final class MimeParser
{
    /**
     * Matches an empty media type, a multipart subtype of lowercase letters, digits and hyphens,
     * or text or image with an optional subtype; image/png passes, application/pdf does not.
     */
    public static Regex allowedContentTypes = new Regex("^(?:multipart/[a-z0-9-]+|(?:text|image)(?:/[^/]*)?)?$", 0);

    public static MimePart parseContentType(String contentType)
    {
        HeaderFields fields = HeaderParser.parse(contentType, 0, contentType.length(), true);
        if (StringUtil.isNotEmpty(fields.mediaType) && !allowedContentTypes.isMatch(fields.mediaType))
        {
            throw new UnsupportedOperationException(StringUtils.format("Specified content type is not supported: {0}.", fields.mediaType));
        }

        // parseMultipartBody reads part.parent, so the returned part must have this kind-3 root as
        // its parent before it is parsed.
        HeaderFields rootFields = new HeaderFields(0);
        rootFields.kind = 3;
        MimePart root = new MimePart(contentType, null, rootFields, 0, contentType.length());
        MimePart part = new MimePart(contentType, root, fields, 0, contentType.length());
        root.children.add(part);
        part.charset = fields.charset;
        if (part.contentType.kind != 0)
        {
            parseMultipartBody(contentType, part);
        }

        return part;
    }

    public static void parseMultipartBody(String contentType, MimePart part)
    {
        // Children are split out only for these parent and part kinds; otherwise the part stays a
        // leaf.
        if (part.parent.contentType.isMixed() || part.parent.contentType.isRelated() || part.parent.contentType.kind == 4 || part.parent.contentType.isAlternative() && part.contentType.isRelated())
        {
            String delimiter = part.contentType.boundary;
            // The boundary is escaped so characters such as + or . match literally, and group 2
            // captures the trailing -- of a closing delimiter.
            Regex boundaryPattern = new Regex(StringUtils.format("^\r*(--{0})(--)?(?:\r?\n)?", Regex.escape(delimiter)), 8);
            MatchCollection matches = Regex.matches(boundaryPattern, contentType, part.start);

            for (int i = 0; i < matches.getCount(); ++i)
            {
                Result boundary = matches.get(i);
                if (boundary.success)
                {
                    // a closing delimiter ends the body
                    if (boundary.getGroups().get(2).success)
                    {
                        return;
                    }

                    int boundaryStart = boundary.getIndex();
                    int contentStart = boundary.getLength() + boundaryStart;
                    // With boundary b and input --b\r\nA\r\n--b--, the first match spans 5
                    // characters and the next starts at 8, so the child gets start 5 and length 3.
                    int nextStart = i < matches.getCount() - 1 ? matches.get(i + 1).getIndex() : contentType.length();
                    int contentLength = nextStart - contentStart;
                    HeaderFields fields = HeaderParser.parse(contentType, contentStart, contentLength, false);
                    MimePart child = new MimePart(contentType, part, fields, contentStart, contentLength);
                    part.children.add(child);
                    if (fields.valid && child.contentType.kind != 0)
                    {
                        parseMultipartBody(contentType, child);
                    }
                }
            }
        }

    }
}
