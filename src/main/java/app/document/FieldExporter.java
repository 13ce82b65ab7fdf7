/*
 * Turns field nodes into ODF text markup. exportField is the entry point: it tests the node's type
 * against document-info fields, date fields, database fields, form controls and count fields in
 * that order, and then against a final switch for references, variables, sequences, links, indexes
 * and other kinds. The other methods are helpers for that cascade. The caller must set fieldCode,
 * and for some kinds field, before each call, since most branches parse fieldCode. Most branches
 * wrap their output in tagger.open()/close(). lastReference and referenceRepeated carry state from
 * one call to the next, and writer.controlCount numbers the check-box controls.
 */
package app.document;

import app.render.DateTime;
import app.render.Key;
import app.render.Locale2;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.Region3;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.XmlWriter;
import app.util.CommonUtils;
import java.util.ArrayList;

// Writes field start and content in ODF.
public final class FieldExporter {
    /**
     * Keys looked up (lower-cased) by the DOCPROPERTY branch: lookup results 0 and 1 map to
     * paragraph and character counts, and any other result becomes a user-defined field.
     */
    public static final Key statKeys = new Key("paragraphs", "characterswithspaces");
    /**
     * Set true at the start of every exportField call; only the final unsupported/default branch
     * resets it to false.
     */
    public boolean inField;
    /**
     * Supplies the plain text and read-only flag for date fields, and is cast to NamedValue for
     * user-field references, so its runtime type must match the field being exported.
     */
    public FieldState field;
    /**
     * Raw instruction text of the current field, searched for keywords and switches by most
     * branches; the constructor does not set it.
     */
    public String fieldCode;
    public String fieldResult;
    /**
     * Name of the last variable written by a SET branch, compared by the reference branch and by
     * isRepeatedReference.
     */
    public String lastReference;
    /**
     * When non-empty, it is registered as a text node before each merge-field display element is
     * written.
     */
    public String dataSource;
    /**
     * Set only by the reference branch: true when a reference repeats the variable its owning SET
     * field just defined.
     */
    public boolean referenceRepeated;
    public WriterContext writer;
    public IdGenerator styles;
    public RequestBuilder dataStyles;
    /**
     * Wraps elements with paired open()/close() calls; each branch that opens it closes it after
     * its element, except the hyperlink branch and the default branch, which only open it.
     */
    public XmlGroupGuard tagger;
    public RevisionWriter2 context;
    public NodeRegistry options;
    /**
     * Set only by the constructor.
     */
    public boolean initialized;

    // Walks up the parents to the enclosing form field node (kind 25); a field node (kind 24) on the way ends the search.
    public static FormField findFieldOwner(ControlWord2 node) {
        FormField res = null;
        Node2 temp = node;
        while (true) {
            // The search starts at the parent, so the given node itself is never returned;
            // reaching the root without a match yields null.
            temp = temp.parent;
            if (temp == null) {
                break;
            }
            if (temp.getKind() == 25) {
                res = (FormField) temp;
                break;
            }
            if (temp.getKind() == 24) {
                res = null;
                break;
            }
        }

        return res;
    }

    /**
     * Writes an empty element; when attribute is false, it adds text:fixed="false" inside the tag.
     * startElement leaves the tag unfinished, as the explicit ">" and "/>" writes throughout this
     * class show.
     */
    public final void writeSimpleField(String name, boolean attribute) {
        String extra = !attribute ? " text:fixed=\"false\"" : "";
        tagger.open();
        writer.writer.startElement(name);
        // The extra text goes in before "/>", so it lands inside the start tag as an attribute.
        // The template-name branch relies on this when it passes attributes inside name.
        writer.writer.writeText(extra);
        writer.writer.writeRaw("/>", false);
        tagger.close();
    }

    /**
     * Writes an element whose only attribute is the number format derived from fieldCode, followed
     * by its end tag.
     */
    public final void writeNumberedField(String name) {
        OdfWriter odf = writer.writer;
        tagger.open();
        odf.startElement(name);
        String fmt = StyleUtils.getNumberingFormat(this.fieldCode);
        odf.writeAttribute("style:num-format", fmt);
        odf.writeRaw(">", false);
        odf.endElement(name);
        tagger.close();
    }

    /**
     * Writes a date or time element whose visible text is the field's plain text; read-only fields
     * also get a fixed machine-readable value.
     */
    public final void writeDateField(String name) {
        OdfWriter odf = writer.writer;
        tagger.open();
        odf.startElement(name);
        // Only read-only fields are pinned: the displayed text is parsed back into a date and
        // marked fixed, so it is not recomputed.
        if (field.isReadOnly()) {
            String s = field.getPlainText();
            Locale2 loc = Locale2.forRegion(Region3.DEFAULT);
            int flags = 24;
            DateTime value = DateTime.parse(s, loc, flags);
            // Parsed dates earlier than DATE_FLOOR are raised to it before being written.
            if (DateTime.isBefore(value, DateTime.DATE_FLOOR)) {
                value = DateTime.DATE_FLOOR;
            }
            // The date-value layout is ISO whatever the mask, with month always before day.
            String pattern = "yyyy-MM-ddTHH:mm:ss";
            odf.writeAttribute("text:date-value", value.format(pattern, Region3.DEFAULT));
            odf.writeAttribute("text:fixed", "true");
        }
        // A quoted part in the code, such as a date picture, makes the element reference a fresh
        // data-style name from the id generator; without one, no data style is named.
        String nf = StyleUtils.extractQuotedRef(this.fieldCode);
        if (StringUtil.isNotEmpty(nf)) {
            String styleName = styles.nextDrawingName();
            odf.writeAttribute("style:data-style-name", styleName);
            odf.writeRaw(">", false);
        } else {
            odf.writeRaw(">", false);
        }
        odf.writeText(field.getPlainText());
        odf.endElement(name);
        tagger.close();
    }

    /**
     * Every case label stops at the first group that handles it. marker, flag, hit, formWritten
     * and f record whether an earlier group wrote output, and only when all of them are false does
     * the last switch run. Type 64 also appears in the warning list inside that switch, but the
     * user-field branch handles it first.
     */
    public final void exportField(ControlWord2 fieldEnd) {
        inField = true;
        boolean marker;

        switch (fieldEnd.type) {
            case 20:
                writeSimpleField("text:creator", true);
                marker = true;
                break;
            case 19:
                writeSimpleField("text:description", false);
                marker = true;
                break;
            case 15:
                writeSimpleField("text:title", true);
                marker = true;
                break;
            case 16:
                writeSimpleField("text:subject", false);
                marker = true;
                break;
            case 18:
                writeSimpleField("text:keywords", false);
                marker = true;
                break;
            case 24:
                writeSimpleField("text:editing-cycles", false);
                marker = true;
                break;
            case 61:
                writeSimpleField("text:author-initials", false);
                marker = true;
                break;
            case 60:
                writeSimpleField("text:author-name", false);
                marker = true;
                break;
            case 17:
                writeSimpleField("text:initial-creator", true);
                marker = true;
                break;
            case 25:
                writeSimpleField("text:editing-duration", false);
                marker = true;
                break;
            default:
                marker = false;
                break;
        }

        boolean flag;
        boolean f;

        // Date fields are tested only when the node is not a document-info field.
        if (!marker) {
            switch (fieldEnd.type) {
                case 23:
                    writeDateField("text:print-date");
                    flag = true;
                    break;
                case 21:
                    writeDateField("text:creation-date");
                    flag = true;
                    break;
                case 22:
                    writeDateField("text:modification-date");
                    flag = true;
                    break;
                case 31:
                    writeDateField("text:date");
                    flag = true;
                    break;
                case 32:
                    writeDateField("text:time");
                    flag = true;
                    break;
                default:
                    flag = false;
                    break;
            }

            boolean hit;

            if (!flag) {
                switch (fieldEnd.type) {
                    case 59: {
                        OdfWriter out = writer.writer;
                        // The column name is the text after MERGEFIELD with quotes and then spaces
                        // trimmed, for example MERGEFIELD "Name" gives Name, shown as «Name».
                        String column = StyleUtils.extractAfterKeyword(this.fieldCode, "MERGEFIELD");
                        column = StringUtils.trimChar(column, '"');
                        column = StringUtils.trimChar(column, ' ');
                        // Output is switched on just while the data-source text is registered, and
                        // suppressOutput is left true afterwards whatever it was before.
                        if (StringUtil.isNotEmpty(dataSource)) {
                            writer.suppressOutput = false;
                            tagger.register(new Text2(writer.document, dataSource));
                            writer.suppressOutput = true;
                        }
                        tagger.open();
                        out.startElement("text:database-display");
                        out.writeAttribute("text:column-name", column);
                        writeDatabaseHeader();
                        // The display text is the column name in guillemets; writeDatabaseHeader
                        // has already written the closing ">" of the start tag.
                        writer.writer.writeText(StringUtils.format("«{0}»", column));
                        out.endElement("text:database-display");
                        tagger.close();
                        hit = true;
                        break;
                    }
                    case 44: {
                        OdfWriter out = writer.writer;
                        out.startElement("text:database-row-number");
                        writeDatabaseHeader();
                        out.endElement("text:database-row-number");
                        hit = true;
                        break;
                    }
                    case 41: {
                        OdfWriter out = writer.writer;
                        out.startElement("text:database-next");
                        writeDatabaseHeader();
                        out.endElement("text:database-next");
                        hit = true;
                        break;
                    }
                    default:
                        hit = false;
                        break;
                }

                // Only reached when none of the three database kinds matched; the next tests
                // handle form-control types 71, 70 and 83.
                if (!hit) {
                    int type = fieldEnd.type;

                    boolean formWritten;
                    FormField form2;
                    WriterContext right;

                    if (type != 71) {

                        if (type != 70) {

                            if (type != 83) {
                                formWritten = false;
                            } else {
                                form2 = ((FieldNode) fieldEnd).getFormField();
                                if (form2 != null) {
                                    // Drop-down export requires the writer to have a form; without
                                    // one, this throws NullPointerException even if the field has
                                    // a form field.
                                    if (writer.getForm() == null) throw new NullPointerException();
                                    right = writer;
                                    OdfWriter out = right.writer;
                                    tagger.open();
                                    out.writeRaw("<text:drop-down>", false);
                                    // Each item becomes a label whose value attribute is the item
                                    // text. The field body then follows as the element's text.
                                    for (String s : form2.getItems()) {
                                        out.startElement("text:label");
                                        out.writeAttribute("text:value", s);
                                        out.writeRaw(">", false);
                                        out.endElement("text:label");
                                    }
                                    out.writeText(form2.getBody());
                                    out.endElement("text:drop-down");
                                    tagger.close();
                                }
                                formWritten = true;
                            }
                        } else {
                            // Text-input export: the form field's description becomes an
                            // attribute. The text is written piece by piece so that runs of spaces
                            // survive.
                            FormField form = ((FieldNode) fieldEnd).getFormField();
                            if (form != null) {
                                OdfWriter out = writer.writer;
                                tagger.open();
                                out.startElement("text:text-input");
                                out.writeAttribute("text:description", form.properties.getDescription());
                                out.writeRaw(">", false);

                                // Split the text into runs of whitespace and non-whitespace characters.
                                String text = form.getText();
                                ArrayList<String> pieces = new ArrayList<>();
                                // Splitting cuts wherever whitespace and non-whitespace meet. For
                                // example, "  a b " becomes "  ", "a", " ", "b", " ". Empty text
                                // gives no pieces, so the element is empty.
                                if (text.length() != 0) {
                                    char prev = text.charAt(0);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(prev);

                                    for (int i = 1; i < text.length(); i = i + 1) {
                                        char cur = text.charAt(i);

                                        boolean a1 = MathUtil.isWhitespaceChar(cur);
                                        boolean a2 = MathUtil.isWhitespaceChar(prev);
                                        if (a1 != a2) {
                                            pieces.add(sb.toString());
                                            sb.setLength(0);
                                        }
                                        sb.append(cur);
                                        prev = cur;
                                    }
                                    if (sb.length() > 0) {
                                        pieces.add(sb.toString());
                                    }
                                }

                                // Non-blank pieces are written as plain text, and whitespace
                                // pieces are encoded according to their length and position.
                                for (int i = 0; i < pieces.size(); i = i + 1) {
                                    String cur = pieces.get(i);
                                    if (!StringUtil.isNotBlank(cur)) {
                                        int n = cur.length();
                                        boolean start = i == 0;
                                        boolean end = i == pieces.size() - 1;
                                        if (n > 0) {
                                            OdfWriter spaceWriter = writer.writer;
                                            // A single space at either end becomes a space
                                            // element; a single space between words stays a plain
                                            // space.
                                            if (n == 1) {
                                                if (start || end) {
                                                    CommonUtils.configurePreferences(spaceWriter, "text:s", null, false);
                                                } else {
                                                    spaceWriter.writeText(" ");
                                                }
                                            } else {
                                                // A leading run of n spaces is written as one
                                                // repeated-space element with count n. For example,
                                                // three spaces give count 3.
                                                if (start) {
                                                    // When writeRepeated returns false, continue skips
                                                    // the end-element call for this piece.
                                                    if (!spaceWriter.writeRepeated("text:s", "text:c", n)) continue;
                                                } else {
                                                    // A run of n spaces that does not lead the text is
                                                    // written as a plain space and then a repeated
                                                    // element for the other n-1. For example, three
                                                    // spaces give " " plus count 2.
                                                    spaceWriter.writeText(" ");
                                                    if (!spaceWriter.writeRepeated("text:s", "text:c", n - 1)) continue;
                                                }
                                                spaceWriter.writeEndElement(false);
                                            }
                                        }
                                    } else {
                                        out.writeText(cur);
                                    }
                                }
                                out.endElement("text:text-input");
                                tagger.close();
                            }
                            formWritten = true;
                        }
                    } else {
                        // Starts from the parent and stops at the first field node. The result may
                        // be null when no form field owns the field.
                        FormField marker2 = findFieldOwner(fieldEnd);

                        right = writer;
                        OdfWriter out = right.writer;
                        // The control is square. An auto-width field, or one without an owner, uses
                        // 9.0 for both sides.
                        double width = (marker2 == null || marker2.properties.isAutoWidth()) ? 9.0 : marker2.getWidth();
                        // The same formatted length is used for both width and height. For
                        // example, a control without an owner uses the formatted form of 9.0 for
                        // both.
                        String hex = writer.formatLength(width);
                        tagger.open();
                        out.startElement("draw:control");
                        String styleName2 = styles.nextFrameName();
                        out.writeAttribute("draw:style-name", styleName2);
                        out.writeAttribute("svg:width", hex);
                        out.writeAttribute("svg:height", hex);
                        out.writeAttribute("text:anchor-type", "as-char");
                        // Controls are named from a running count on the writer context;
                        // incrementing it afterwards gives the next check box a different name,
                        // for example control0, then control1.
                        String ctrlName = StringUtils.format("control{0}", writer.controlCount);
                        out.writeAttribute("draw:control", ctrlName);
                        out.writeRaw(">", false);
                        out.endElement("draw:control");
                        tagger.close();
                        writer.controlCount++;
                        formWritten = true;
                    }

                    // Page-count and word-count fields are tried only when none of the
                    // form-control kinds matched.
                    if (!formWritten) {
                        switch (fieldEnd.type) {
                            case 26:
                                writeNumberedField("text:page-count");
                                f = true;
                                break;
                            case 27:
                                writeNumberedField("text:word-count");
                                f = true;
                                break;
                            default:
                                f = false;
                                break;
                        }
                    } else {
                        f = true;
                    }
                } else {
                    f = true;
                }
            } else {
                f = true;
            }
        } else {
            f = true;
        }

        // The remaining kinds are handled only when none of the earlier groups handled this node.
        if (!f) {
            switch (fieldEnd.type) {
                case 3:
                case 37: {
                    String name = getReferenceName();
                    // A reference is treated as a repeat when its owner is a SET field node (type
                    // 6) and it names the variable that SET call stored in lastReference. In that
                    // case only the flag is set and nothing is written.
                    Node2 prev = fieldEnd.owner;
                    ControlWord2 fc = (ControlWord2) (ControlWord2.class.isInstance(prev) ? prev : null);
                    if (fc != null && fc.type == 6 && StringUtils.areEqual(name, lastReference)) {
                        referenceRepeated = true;
                    } else {
                        referenceRepeated = false;
                        OdfWriter out = writer.writer;
                        out.startElement("text:bookmark-ref");
                        String fmt = "text";
                        // Reference format: type 37 gives "page"; otherwise a " \p" switch in the
                        // code gives "direction"; otherwise "text". Only the start tag and its
                        // attributes are written here.
                        if (fieldEnd.type == 37) {
                            fmt = "page";
                        } else if (StringUtils.indexOf(this.fieldCode, " \\p", 0, 5) != -1) {
                            fmt = "direction";
                        }
                        out.writeAttribute("text:reference-format", fmt);
                        out.writeAttribute("text:ref-name", name);
                        out.writeRaw(">", false);
                    }
                    break;
                }
                case 6: {
                    OdfWriter out = writer.writer;
                    // Variable-set: the name is taken from the code, the value type is always
                    // string, and the value is parsed from the text after the name.
                    String ref = StyleUtils.extractSetValue(this.fieldCode);
                    tagger.open();
                    out.startElement("text:variable-set");
                    out.writeAttribute("text:name", ref);
                    out.writeAttribute("office:value-type", "string");
                    out.writeRaw(">", false);
                    String val = "";
                    String expr = this.fieldCode;
                    if (StringUtil.isNotEmpty(expr)) {
                        // Parsing finds the variable name, skips to the next quote (or, if there
                        // is no later quote, the next space), then reads up to the next quote or
                        // space, or to the end. For example, SET Name "Hello": the name is at 4,
                        // start 8, the quote at 9, start 10, the next quote at 15, so the value is
                        // "Hello".
                        int found = StringUtils.indexOf(expr, ref, 0, 5);
                        if (found != -1) {
                            int start = found + ref.length();
                            String delim = StringUtils.indexOf(expr, "\"", start, 5) != -1 ? "\"" : " ";
                            int s = StringUtils.indexOf(expr, delim, start, 5);
                            if (s != -1) {
                                start = s + 1;
                                int q = StringUtils.indexOf(expr, "\"", start, 5);
                                if (q == -1) {
                                    q = StringUtils.indexOf(expr, " ", start, 5);
                                }
                                // The end expression reduces to q when a delimiter was found and
                                // to the string length when none was, so the value is the text
                                // from start to that point. For example, SET Name Hi gives "Hi".
                                val = expr.substring(start, ((q != -1) ? q : expr.length()) - start + start);
                            }
                        }
                    }
                    out.writeText(val);
                    out.endElement("text:variable-set");
                    tagger.close();
                    // Stored after writing so that a following reference to the same name, owned
                    // by this SET node, is recognised as a repeat.
                    lastReference = ref;
                    break;
                }
                case 64: {
                    // Requires field to be a NamedValue; its name is written as the user-field
                    // reference.
                    String refName = ((NamedValue) field).getName();
                    OdfWriter out = writer.writer;
                    out.writeStartElement("text:user-field-get");
                    out.writeNamedAttribute("text:name", refName);
                    out.writeEndElement(false);
                    break;
                }
                case 12: {
                    OdfWriter out = writer.writer;
                    String seqName = StyleUtils.extractAfterKeyword(this.fieldCode, "SEQ");
                    tagger.open();
                    out.startElement("text:sequence");
                    // Name and formula are written only when the code has text after SEQ. For
                    // example, a sequence named Figure gets the formula ooow:Figure+1. The start
                    // tag is left open with ">".
                    if (seqName != null) {
                        out.writeAttribute("text:name", seqName);
                        out.writeAttribute("text:formula", StringUtils.format("ooow:{0}+1", seqName));
                    }
                    String fmt = StyleUtils.getNumberingFormat(this.fieldCode);
                    out.writeAttribute("style:num-format", fmt);
                    out.writeRaw(">", false);
                    break;
                }
                case 88: {
                    WriterContext ctx = writer;
                    OdfWriter out = ctx.writer;
                    String src = StyleUtils.resolveImagePath(this.fieldCode, ctx.document.settings, false);
                    // When no path is resolved from the code, nothing is written for the
                    // hyperlink.
                    if (src != null) {
                        // The tagger is opened only outside an open paragraph; isIgnoredField
                        // gives paragraphOpen for this type, which matches this condition.
                        if (!writer.paragraphOpen) {
                            tagger.open();
                        }
                        out.startElement("text:a");
                        out.writeAttribute("xlink:type", "simple");
                        // An optional \t switch gives the target frame name, with quotes and
                        // spaces trimmed; an empty value omits the attribute.
                        String target = StyleUtils.extractAfterKeyword(this.fieldCode, "\\t");
                        target = StringUtils.trimChar(target, '"');
                        target = StringUtils.trimChar(target, ' ');
                        if (StringUtil.isNotEmpty(target)) {
                            out.writeAttribute("office:target-frame-name", target);
                        }
                        out.writeAttribute("xlink:href", src);
                        out.writeRaw(">", false);
                    }
                    break;
                }
                case 33: {
                    OdfWriter out = writer.writer;
                    tagger.open();
                    out.startElement("text:page-number");
                    String fmt = StyleUtils.getNumberingFormat(this.fieldCode);
                    out.writeAttribute("style:num-format", fmt);
                    out.writeAttribute("text:select-page", "current");
                    out.writeRaw(">", false);
                    out.endElement("text:page-number");
                    tagger.close();
                    break;
                }
                case 85: {
                    String key = StyleUtils.extractAfterKeyword(this.fieldCode, "DOCPROPERTY");
                    // The property name is lower-cased before lookup, so the count keys match in
                    // any letter case, while a user-defined field keeps the original spelling as
                    // its name.
                    int index = statKeys.lookup(key.toLowerCase());
                    switch (index) {
                        case 0:
                            writeNumberedField("text:paragraph-count");
                            break;
                        case 1:
                            writeNumberedField("text:character-count");
                            break;
                        default:
                            OdfWriter out = writer.writer;
                            tagger.open();
                            out.startElement("text:user-defined");
                            out.writeAttribute("text:name", key);
                            out.writeRaw(">", false);
                            out.endElement("text:user-defined");
                            tagger.close();
                            break;
                    }
                    break;
                }
                case 84:
                    // The warning is logged for every advance field; the text after the keyword is
                    // written as plain text only when isSimpleAdvance holds.
                    writer.addWarning(1, "Export of FieldType.FieldAdvance is not supported by ODT format.", false);
                    if (isSimpleAdvance()) {
                        tagger.open();
                        writer.writer.writeText(getAdvanceText());
                        tagger.close();
                    }
                    break;
                case 30: {
                    String p = "name-and-extension";
                    // A \p switch selects full display instead of name-and-extension.
                    // writeSimpleField is called with true, so no fixed attribute is added after
                    // the display attribute.
                    if (StringUtils.indexOf(this.fieldCode, "\\p", 0, 5) != -1) {
                        p = "full";
                    }
                    p = StringUtils.format("text:template-name text:display=\"{0}\"", p);
                    writeSimpleField(p, true);
                    break;
                }
                case 29: {
                    OdfWriter out = writer.writer;
                    tagger.open();
                    out.startElement("text:file-name");
                    String fmt = StyleUtils.getFilenameFormat(this.fieldCode);
                    out.writeAttribute("text:display", fmt);
                    out.writeRaw("/>", false);
                    tagger.close();
                    break;
                }
                case 4: {
                    OdfWriter out = writer.writer;
                    // Only the first occurrence of XE, the leading keyword, is removed from the
                    // code.
                    String value = this.fieldCode.replaceFirst("XE", "");
                    value = value.replace("\"", "");
                    value = StringUtils.trimChar(value, ' ');
                    // After the quotes are removed and spaces trimmed, the entry is split on
                    // colons. For example, XE "Main:Sub" gives the tokens Main and Sub.
                    String[] tokens = StringUtils.splitOn(value, ':');
                    int length = tokens.length;
                    out.writeStartElement("text:alphabetical-index-mark");
                    // One token is the string value. Two tokens give key1 and the string value.
                    // Three or more give key1 and key2, and the remaining tokens are rejoined with
                    // colons as the string value; for example, A:B:C:D gives key1 A, key2 B and
                    // string value C:D.
                    if (length > 0) {
                        String name = ((length == 1) ? "text:string-value" : "text:key1");
                        out.writeNamedAttribute(name, tokens[0]);
                        if (length > 1) {
                            name = ((length == 2) ? "text:string-value" : "text:key2");
                            out.writeNamedAttribute(name, tokens[1]);
                            if (length > 2) {
                                String mainKey = tokens[2];
                                for (int index = 3; index < length; index++) {
                                    mainKey = StringUtils.format("{0}:{1}", mainKey, tokens[index]);
                                }
                                out.writeNamedAttribute("text:string-value", mainKey);
                            }
                        }
                    }
                    out.writeEndElement(false);
                    break;
                }
                case 8:
                case 13: {
                    OdfWriter writer3 = writer.writer;
                    Paragraph collectionName = fieldEnd.getPicture();
                    String collectionNameScript = writer.formatPictureName(collectionName);
                    // The id generator's tableCount is reset to 0 before each index or table of
                    // contents is written.
                    styles.tableCount = 0;

                    String tocName = (fieldEnd.type == 8
                            ? "text:alphabetical-index"
                            : "text:table-of-content");

                    // When the field node is not simple, the current element is closed before the
                    // index element starts.
                    if (!fieldEnd.isSimple()) {
                        writer3.writeEndElement(false);
                    }

                    writer3.writeStartElement(tocName);
                    OdfWriter out = writer.writer;
                    String idxName = StringUtils.format("{0}-source", tocName);
                    String entryTemplate = StringUtils.format("{0}-entry-template", tocName);
                    // The \o switch is unquoted and split on '-'; for example, "1-3" gives the
                    // parts 1 and 3, and the second part sets the outline level and the template
                    // count.
                    String[] oField = StringUtils.splitOn(StringUtils.trimChar(StyleUtils.extractAfterKeyword(fieldCode, "o"), '"'), '-');
                    // Style-table offsets: tables of contents (type 13) start at entry 19 and
                    // alphabetical indexes at entry 10, and each level adds its zero-based number.
                    int chaptersStartIndex = (fieldEnd.type == 13) ? 19 : 10;
                    out.writeStartElement(idxName);
                    int minLevel = 9;
                    // Without a range, outline level 9 is written and nine entry templates are
                    // generated. With "1-3", level 3 and three templates are used.
                    if (oField.length > 1) {
                        out.writeNamedAttribute("text:outline-level", oField[1]);
                        minLevel = NumberFormatter.parseIntValue(oField[1]);
                    } else {
                        out.writeIntAttribute("text:outline-level", 9);
                    }
                    CommonUtils.configurePreferences(out, "text:index-title-template", null, false);
                    // Each level gets a template with its 1-based outline level, its style name,
                    // and chapter, text, right-aligned dotted tab and page-number entries. For
                    // example, the third level of a table of contents uses style entry 21.
                    for (int level = 0; level < minLevel; level++) {
                        OdfWriter writer4 = writer.writer;
                        writer4.writeStartElement(entryTemplate);
                        writer4.writeIntAttribute("text:outline-level", level + 1);
                        String styleName = ColorNames.nameOf(writer.document.styleTable.get(level + chaptersStartIndex));
                        writer4.writeAttribute("text:style-name", styleName);
                        writer4.writeStartElement("text:index-entry-chapter");
                        writer4.writeText(null);
                        writer4.writeEndElement(false);
                        writer4.writeStartElement("text:index-entry-text");
                        writer4.writeText(null);
                        writer4.writeEndElement(false);
                        writer4.writeStartElement("text:index-entry-tab-stop");
                        writer4.writeAttribute("style:type", "right");
                        writer4.writeAttribute("style:leader-char", ".");
                        writer4.writeEndElement(false);
                        writer4.writeStartElement("text:index-entry-page-number");
                        writer4.writeText(null);
                        writer4.writeEndElement(false);
                        writer4.writeEndElement(false);
                    }
                    out.writeEndElement(false);
                    // The source element is closed, then the index body is started and the
                    // formatted content is written into it.
                    writer3.writeStartElement("text:index-body");
                    writer.writeContent(collectionName, collectionNameScript);
                    break;
                }
                default: {
                    String desc = FileOpener.describe(fieldEnd.type);
                    String reason;
                    // Known unsupported kinds get one of two warning endings; kinds not listed get
                    // no warning at all.
                    switch (fieldEnd.type) {
                        case 0:
                        case 1:
                        case 2:
                        case 7:
                        case 10:
                        case 11:
                        case 14:
                        case 28:
                        case 34:
                        case 35:
                        case 38:
                        case 42:
                        case 43:
                        case 45:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 56:
                        case 57:
                        case 62:
                        case 63:
                        case 64:
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                        case 69:
                        case 72:
                        case 74:
                        case 75:
                        case 77:
                        case 79:
                        case 80:
                        case 90:
                        case 91:
                        case 92:
                        case 93:
                        case 94:
                        case 6301:
                        case 6302:
                            reason = "by ODT format.";
                            break;
                        case 5:
                        case 9:
                        case 36:
                        case 39:
                        case 40:
                        case 46:
                        case 47:
                        case 55:
                        case 58:
                        case 73:
                        case 78:
                        case 81:
                        case 87:
                        case 89:
                        case 95:
                        case 1980:
                        case 100500:
                            reason = "to this format by Aspose.Words.";
                            break;
                        default:
                            reason = null;
                            break;
                    }
                    if (reason != null) {
                        writer.addWarning(1, StringUtils.format("Export of FieldType.{0} is not supported {1}", desc, reason), false);
                    }

                    // Fields that reach this branch clear inField, which marks them as not
                    // exported.
                    inField = false;
                    // The tagger is opened only for kinds that isIgnoredField does not list.
                    if (!isIgnoredField(fieldEnd.type)) {
                        tagger.open();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Finishes a database element's start tag. Callers must have started the element and must
     * write its content and end tag afterwards.
     */
    public final void writeDatabaseHeader() {
        WriterContext ctx = writer;
        OdfWriter out = ctx.writer;
        // The empty database-name attribute is written only when neither a database nor a table is
        // already open; table name and type are always written.
        if (!ctx.databaseOpen && !ctx.tableOpen) {
            out.writeAttribute("text:database-name", "");
        }
        out.writeAttribute("text:table-name", "");
        out.writeAttribute("text:table-type", "table");
        out.writeRaw(">", false);
    }

    /**
     * Decides whether the default branch skips opening the tagger. It is true for a fixed list of
     * kinds and false for unlisted kinds.
     */
    public final boolean isIgnoredField(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 28:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
            case 48:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 56:
            case 57:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 68:
            case 69:
            case 72:
            case 73:
            case 74:
            case 75:
            case 77:
            case 79:
            case 80:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 6301:
            case 6302:
                return true;
            // This check throws NullPointerException when the writer has no form, just as the
            // drop-down branch does.
            case 83:
                if (writer.getForm() == null) throw new NullPointerException();
                return false;
            case 84:
                // Advance fields are ignored only when their text cannot be written as plain text.
                return !isSimpleAdvance();
            case 88:
                // Hyperlink fields count as ignored while a paragraph is open.
                return writer.paragraphOpen;
            default:
                return false;
        }
    }

    /**
     * Stores the collaborators. fieldCode, field and the reference state start unset and must be
     * assigned before exportField reads them.
     */
    public FieldExporter(WriterContext writer, IdGenerator styles, RequestBuilder dataStyles, XmlGroupGuard tagger, RevisionWriter2 context, NodeRegistry options) {
        this.writer = writer;
        this.styles = styles;
        this.dataStyles = dataStyles;
        this.tagger = tagger;
        this.context = context;
        this.options = options;
        initialized = true;
    }

    /**
     * Takes the text after the first "advance", matched without regard to case on a lower-cased
     * copy; 7 is the keyword's length. Spaces are then trimmed, so ADVANCE foo gives foo.
     */
    public final String getAdvanceText() {
        String txt = fieldCode;
        String beg = txt.toLowerCase();
        int index = StringUtils.indexOf(beg, "advance", 0, 5);
        txt = txt.substring(index + 7);
        return StringUtils.trimChar(txt, ' ');
    }

    /**
     * Simple means the text after the keyword is non-empty and has no backslash. For example,
     * ADVANCE foo is simple, but ADVANCE \d 10 is not.
     */
    public final boolean isSimpleAdvance() {
        String s = getAdvanceText();
        return StringUtil.isNotEmpty(s) && s.indexOf('\\') == -1;
    }

    /**
     * The reference name is the text after REF, with quotes and then surrounding spaces trimmed.
     */
    public final String getReferenceName() {
        String s = StyleUtils.extractAfterKeyword(fieldCode, "REF");
        s = StringUtils.trimChar(s, '"');
        s = StringUtils.trimChar(s, ' ');
        return s;
    }

    /**
     * True only when the current reference names the last SET variable and the latest reference
     * export marked it as a repeat.
     */
    public final boolean isRepeatedReference() {
        return StringUtils.areEqual(getReferenceName(), lastReference) && referenceRepeated;
    }
}
