package app.document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Builds the HTML element tree from the tokenizer's tokens, after the tree construction rules of
 * the HTML standard: html, head and body are implied where the markup leaves them out, elements
 * that cannot hold each other close each other (p, li, dd/dt, headings, table parts, options),
 * void elements take no children, and formatting elements that an end tag closes too early
 * (as in "<b><i>x</b>y</i>") are opened again for the text after it. Not done here: moving
 * misnested nodes (the adoption agency's reparenting) and fostering text out of tables; such
 * content stays where it stands (in "<b><p>x</b>y</p>" the y stays in the paragraph, inside b).
 * mode is the document's quirks mode as its DOCTYPE gives it: 0 no-quirks, 1 limited-quirks,
 * 2 quirks.
 */
public final class treeBuilder {
    private static final String XHTML = "http://www.w3.org/1999/xhtml";

    public final tokenizer tokens;
    /** Nothing in the callers shows what the lenient flag changes; the tree is built the same either way. */
    public final boolean lenient;
    public final boolean keepComments;
    public HtmlElement root;
    public int mode;

    private HtmlElement head;
    private HtmlElement body;
    private boolean seenDoctype;
    private final ArrayList<HtmlElement> open = new ArrayList<>();
    /** The active formatting elements; null is a marker (a cell, caption, object, ... opened). */
    private final ArrayList<HtmlElement> formatting = new ArrayList<>();

    public treeBuilder(tokenizer tokenizer, boolean lenient, boolean keepComments) {
        this.tokens = tokenizer;
        this.lenient = lenient;
        this.keepComments = keepComments;
    }

    private static HashSet<String> set(String names) {
        return new HashSet<>(Arrays.asList(names.split(" ")));
    }

    private static final HashSet<String> VOID = set("area base basefont bgsound br col embed frame hr img input keygen link meta param source track wbr");
    private static final HashSet<String> HEAD_CONTENT = set("base basefont bgsound link meta noframes script style template title");
    private static final HashSet<String> CLOSES_P = set("address article aside blockquote center details dialog dir div dl fieldset figcaption figure footer header hgroup main menu nav ol p search section summary ul h1 h2 h3 h4 h5 h6 pre listing form hr xmp plaintext table");
    private static final HashSet<String> HEADINGS = set("h1 h2 h3 h4 h5 h6");
    private static final HashSet<String> FORMATTING = set("a b big code em font i nobr s small strike strong tt u");
    private static final HashSet<String> SCOPE = set("applet caption html table td th marquee object template");
    private static final HashSet<String> TABLE_SCOPE = set("html table template");
    private static final HashSet<String> SECTIONS = set("tbody thead tfoot");
    private static final HashSet<String> IMPLIED_END = set("dd dt li optgroup option p rb rp rt rtc");
    private static final HashSet<String> BLOCK_END = set("address article aside blockquote button center details dialog dir div dl fieldset figcaption figure footer form header hgroup listing main menu nav ol pre search section select summary ul");
    private static final HashSet<String> SPECIAL = set("address applet area article aside base basefont bgsound blockquote body br button caption center col colgroup dd details dir div dl dt embed fieldset figcaption figure footer form frame frameset h1 h2 h3 h4 h5 h6 head header hgroup hr html iframe img input keygen li link listing main marquee menu meta nav noembed noframes noscript object ol p param plaintext pre script search section select source style summary table tbody td template textarea tfoot th thead title tr track ul wbr xmp");
    private static final String[] QUIRKS_PUBLIC_PREFIXES = {
        "+//silmaril//dtd html pro v0r11 19970101//", "-//as//dtd html 3.0 aswedit + extensions//",
        "-//advasoft ltd//dtd html 3.0 aswedit + extensions//", "-//ietf//dtd html", "-//metrius//dtd metrius presentational//",
        "-//microsoft//dtd internet explorer", "-//netscape comm. corp.//dtd", "-//o'reilly and associates//dtd html",
        "-//softquad", "-//spyglass//dtd html 2.0 extended//", "-//sq//dtd html 2.0 hotmetal + extensions//",
        "-//sun microsystems corp.//dtd hotjava html//", "-//w3c//dtd html 3", "-//w3c//dtd html 4.0 frameset//",
        "-//w3c//dtd html 4.0 transitional//", "-//w3c//dtd html experimental", "-//w3c//dtd w3 html//",
        "-//w3o//dtd w3 html 3.0//", "-//webtechs//dtd mozilla html" };

    /** Reads all the tokens into the tree under root. */
    public void parse() {
        root = new HtmlElement("html", XHTML, new HtmlAttributeList());
        open.add(root);
        boolean started = false;
        while (true) {
            int type = tokens.next();
            switch (type) {
                case tokenizer.END_OF_FILE:
                    if (!seenDoctype) {
                        // A document without a DOCTYPE is read in quirks mode.
                        mode = 2;
                    }
                    return;
                case tokenizer.DOCTYPE:
                    if (!started && !seenDoctype) {
                        seenDoctype = true;
                        mode = quirksMode(tokens.name, tokens.publicId, tokens.systemId, tokens.forceQuirks);
                    }
                    break;
                case tokenizer.COMMENT:
                    if (keepComments) {
                        current().childNodes.add(new HtmlComment(tokens.data));
                    }
                    break;
                case tokenizer.CHARACTERS:
                    started |= text(tokens.data);
                    break;
                case tokenizer.START_TAG:
                    started = true;
                    startTag(tokens.name, tokens.attributes, tokens.selfClosing);
                    break;
                case tokenizer.END_TAG:
                    started = true;
                    endTag(tokens.name);
                    break;
                default:
                    break;
            }
        }
    }

    private static int quirksMode(String name, String publicId, String systemId, boolean forceQuirks) {
        String pub = publicId == null ? "" : publicId.toLowerCase();
        String sys = systemId == null ? null : systemId.toLowerCase();
        if (forceQuirks || !"html".equals(name) || pub.equals("-//w3o//dtd w3 html strict 3.0//en//")
                || pub.equals("-/w3c/dtd html 4.0 transitional/en") || pub.equals("html")
                || "http://www.ibm.com/data/dtd/v11/ibmxhtml1-transitional.dtd".equals(sys)) {
            return 2;
        }
        for (String prefix : QUIRKS_PUBLIC_PREFIXES) {
            if (pub.startsWith(prefix)) {
                return 2;
            }
        }
        boolean html401Loose = pub.startsWith("-//w3c//dtd html 4.01 frameset//") || pub.startsWith("-//w3c//dtd html 4.01 transitional//");
        if (html401Loose && sys == null) {
            return 2;
        }
        if (html401Loose || pub.startsWith("-//w3c//dtd xhtml 1.0 frameset//") || pub.startsWith("-//w3c//dtd xhtml 1.0 transitional//")) {
            return 1;
        }
        return 0;
    }

    private HtmlElement current() {
        return open.get(open.size() - 1);
    }

    private HtmlElement append(String name, HtmlAttributeList attributes, boolean push) {
        HtmlElement element = new HtmlElement(name, XHTML, attributes != null ? attributes : new HtmlAttributeList());
        current().childNodes.add(element);
        if (push) {
            open.add(element);
        }
        return element;
    }

    private HtmlElement ensureHead() {
        if (head == null) {
            head = new HtmlElement("head", XHTML, new HtmlAttributeList());
            root.childNodes.add(head);
        }
        return head;
    }

    /** Opens the body when nothing has yet (or a frameset stands in its place). */
    private void ensureBody() {
        if (body == null) {
            ensureHead();
            while (open.size() > 1) {
                open.remove(open.size() - 1);
            }
            body = append("body", null, true);
        }
    }

    private static void mergeAttributes(HtmlElement target, HtmlAttributeList attributes) {
        if (attributes != null) {
            for (HtmlAttribute attribute : attributes.items) {
                target.attributes.add(attribute);
            }
        }
    }

    /** Returns whether the text started the content (white space before the body does not). */
    private boolean text(String data) {
        if (body == null && !isInHead()) {
            int i = 0;
            while (i < data.length() && HtmlChars.isWhitespace(data.charAt(i))) {
                i++;
            }
            if (i == data.length()) {
                return false;
            }
            data = data.substring(i);
            ensureBody();
        }
        if (body != null) {
            reconstructFormatting();
        }
        HtmlElement parent = current();
        int count = parent.childNodes.getCount();
        DomNode last = count > 0 ? parent.childNodes.get(count - 1) : null;
        if (last instanceof ElementNode3) {
            ((ElementNode3) last).text += data;
        } else {
            parent.childNodes.add(new ElementNode3(data));
        }
        return true;
    }

    private boolean isInHead() {
        return head != null && open.contains(head);
    }

    private void startTag(String name, HtmlAttributeList attributes, boolean selfClosing) {
        if (name.equals("html")) {
            mergeAttributes(root, attributes);
            return;
        }
        if (body == null) {
            if (name.equals("head")) {
                if (head == null) {
                    head = append("head", attributes, true);
                }
                return;
            }
            if (HEAD_CONTENT.contains(name)) {
                // Before the body these go into the head.
                boolean inHead = isInHead();
                if (!inHead) {
                    open.add(ensureHead());
                }
                insert(name, attributes);
                if (!inHead && current() == head) {
                    open.remove(open.size() - 1);
                }
                return;
            }
            if (name.equals("frameset")) {
                ensureHead();
                while (open.size() > 1) {
                    open.remove(open.size() - 1);
                }
                append("frameset", attributes, true);
                return;
            }
            if (name.equals("frame") || name.equals("noframes") && inFrameset()) {
                insert(name, attributes);
                return;
            }
            if (name.equals("body")) {
                ensureHead();
                while (open.size() > 1) {
                    open.remove(open.size() - 1);
                }
                body = append("body", attributes, true);
                return;
            }
            if (inFrameset()) {
                return;
            }
            ensureBody();
        } else if (name.equals("body")) {
            mergeAttributes(body, attributes);
            return;
        } else if (name.equals("head")) {
            return;
        }
        insert(name, attributes);
    }

    private boolean inFrameset() {
        for (HtmlElement element : open) {
            if (element.tagName.equals("frameset")) {
                return true;
            }
        }
        return false;
    }

    private void insert(String name, HtmlAttributeList attributes) {
        if (name.equals("image")) {
            name = "img";
        }
        if (CLOSES_P.contains(name) && !(name.equals("table") && mode == 2)) {
            closeParagraph();
        }
        if (HEADINGS.contains(name) && HEADINGS.contains(current().tagName)) {
            pop();
        }
        switch (name) {
            case "li":
                closeListItem(set("li"), "ul ol");
                break;
            case "dd":
            case "dt":
                closeListItem(set("dd dt"), null);
                break;
            case "option":
            case "optgroup":
                if (current().tagName.equals("option")) {
                    pop();
                }
                break;
            case "rb":
            case "rtc":
                if (inScope(set("ruby"), SCOPE)) {
                    generateImpliedEnd(null);
                }
                break;
            case "rp":
            case "rt":
                if (inScope(set("ruby"), SCOPE)) {
                    generateImpliedEnd("rtc");
                }
                break;
            case "caption":
            case "colgroup":
            case "tbody":
            case "thead":
            case "tfoot":
                if (!clearToTable()) {
                    return;
                }
                break;
            case "col":
                if (!current().tagName.equals("colgroup")) {
                    if (!clearToTable()) {
                        return;
                    }
                    append("colgroup", null, true);
                }
                break;
            case "tr":
                if (!openRowGroup()) {
                    return;
                }
                break;
            case "td":
            case "th":
                if (!inScope(set("table"), TABLE_SCOPE)) {
                    return;
                }
                if (inScope(set("td th"), TABLE_SCOPE)) {
                    closeCell();
                }
                if (!current().tagName.equals("tr")) {
                    if (!openRowGroup()) {
                        return;
                    }
                    append("tr", null, true);
                }
                break;
            case "a":
            case "nobr":
                HtmlElement active = findFormatting(name);
                if (active != null) {
                    closeFormatting(active);
                }
                break;
            default:
                break;
        }
        if (body != null) {
            reconstructFormatting();
        }
        if (VOID.contains(name)) {
            append(name, attributes, false);
            return;
        }
        HtmlElement element = append(name, attributes, true);
        switch (name) {
            case "script":
            case "style":
            case "xmp":
            case "iframe":
            case "noembed":
            case "noframes":
                tokens.setRawText(name, false);
                break;
            case "title":
            case "textarea":
                tokens.setRawText(name, true);
                break;
            case "plaintext":
                tokens.setPlainText();
                break;
            case "td":
            case "th":
            case "caption":
            case "applet":
            case "marquee":
            case "object":
            case "template":
                formatting.add(null);
                break;
            default:
                if (FORMATTING.contains(name)) {
                    formatting.add(element);
                }
                break;
        }
    }

    private void pop() {
        if (open.size() > 1) {
            open.remove(open.size() - 1);
        }
    }

    /** Pops up to and including the nearest open element of one of the names. */
    private void popUntil(HashSet<String> names) {
        while (open.size() > 1) {
            HtmlElement element = open.remove(open.size() - 1);
            if (names.contains(element.tagName)) {
                return;
            }
        }
    }

    /** Whether an element of the names is open, with none of the boundary elements above it. */
    private boolean inScope(HashSet<String> names, HashSet<String> boundaries) {
        for (int i = open.size() - 1; i >= 0; i--) {
            String tag = open.get(i).tagName;
            if (names.contains(tag)) {
                return true;
            }
            if (boundaries.contains(tag)) {
                return false;
            }
        }
        return false;
    }

    private static HashSet<String> with(HashSet<String> base, String more) {
        HashSet<String> result = new HashSet<>(base);
        result.addAll(Arrays.asList(more.split(" ")));
        return result;
    }

    private void generateImpliedEnd(String except) {
        while (open.size() > 1 && IMPLIED_END.contains(current().tagName) && !current().tagName.equals(except)) {
            pop();
        }
    }

    private void closeParagraph() {
        if (inScope(set("p"), with(SCOPE, "button"))) {
            generateImpliedEnd("p");
            popUntil(set("p"));
        }
    }

    /** Closes an open list item of the names before a new one; special elements other than address, div and p stop the search. */
    private void closeListItem(HashSet<String> names, String listScope) {
        for (int i = open.size() - 1; i > 0; i--) {
            String tag = open.get(i).tagName;
            if (names.contains(tag)) {
                generateImpliedEnd(tag);
                popUntil(set(tag));
                break;
            }
            if (SPECIAL.contains(tag) && !tag.equals("address") && !tag.equals("div") && !tag.equals("p")) {
                break;
            }
        }
        closeParagraph();
    }

    /** Pops to the nearest table; false when no table is open. */
    private boolean clearToTable() {
        if (!inScope(set("table"), TABLE_SCOPE)) {
            return false;
        }
        while (!current().tagName.equals("table")) {
            pop();
        }
        closeFormattingToMarker();
        return true;
    }

    /** Makes a row group the current node (an implied tbody when none is open); false without a table. */
    private boolean openRowGroup() {
        if (!inScope(set("table"), TABLE_SCOPE)) {
            return false;
        }
        if (inScope(SECTIONS, TABLE_SCOPE)) {
            if (inScope(set("td th"), TABLE_SCOPE)) {
                closeCell();
            }
            while (!SECTIONS.contains(current().tagName)) {
                pop();
            }
            return true;
        }
        clearToTable();
        append("tbody", null, true);
        return true;
    }

    private void closeCell() {
        generateImpliedEnd(null);
        popUntil(set("td th"));
        closeFormattingToMarker();
    }

    private void closeFormattingToMarker() {
        while (!formatting.isEmpty()) {
            if (formatting.remove(formatting.size() - 1) == null) {
                return;
            }
        }
    }

    private HtmlElement findFormatting(String name) {
        for (int i = formatting.size() - 1; i >= 0; i--) {
            HtmlElement element = formatting.get(i);
            if (element == null) {
                return null;
            }
            if (element.tagName.equals(name)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Closes a formatting element; those opened inside it stay active, to be opened again for what
     * follows. When a block (a special element) was opened inside it, the block stays open and only
     * the formatting element leaves the stack, so what follows still goes into the block.
     */
    private void closeFormatting(HtmlElement element) {
        formatting.remove(element);
        int index = open.lastIndexOf(element);
        if (index <= 0) {
            return;
        }
        for (int i = index + 1; i < open.size(); i++) {
            if (SPECIAL.contains(open.get(i).tagName)) {
                open.remove(index);
                return;
            }
        }
        while (open.size() > index) {
            open.remove(open.size() - 1);
        }
    }

    /** Opens again the active formatting elements that were closed before their end tag, as copies. */
    private void reconstructFormatting() {
        int first = formatting.size();
        while (first > 0) {
            HtmlElement entry = formatting.get(first - 1);
            if (entry == null || open.contains(entry)) {
                break;
            }
            first--;
        }
        for (int i = first; i < formatting.size(); i++) {
            HtmlElement entry = formatting.get(i);
            HtmlAttributeList copy = new HtmlAttributeList();
            mergeAttributesInto(entry, copy);
            HtmlElement element = append(entry.tagName, copy, true);
            formatting.set(i, element);
        }
    }

    private static void mergeAttributesInto(HtmlElement source, HtmlAttributeList target) {
        for (HtmlAttribute attribute : source.attributes.items) {
            target.add(attribute);
        }
    }

    private void endTag(String name) {
        switch (name) {
            case "html":
            case "body":
            case "head":
                if (name.equals("head") && isInHead()) {
                    popUntil(set("head"));
                }
                return;
            case "br":
                startTag("br", new HtmlAttributeList(), false);
                return;
            case "p":
                if (!inScope(set("p"), with(SCOPE, "button"))) {
                    ensureBody();
                    append("p", null, false);
                    return;
                }
                closeParagraph();
                return;
            case "li":
                if (inScope(set("li"), with(SCOPE, "ul ol"))) {
                    generateImpliedEnd("li");
                    popUntil(set("li"));
                }
                return;
            case "dd":
            case "dt":
                if (inScope(set(name), SCOPE)) {
                    generateImpliedEnd(name);
                    popUntil(set(name));
                }
                return;
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
                if (inScope(HEADINGS, SCOPE)) {
                    generateImpliedEnd(null);
                    popUntil(HEADINGS);
                }
                return;
            case "td":
            case "th":
                if (inScope(set(name), TABLE_SCOPE)) {
                    closeCell();
                }
                return;
            case "tr":
            case "tbody":
            case "thead":
            case "tfoot":
            case "caption":
            case "colgroup":
            case "table":
                if (inScope(set(name), TABLE_SCOPE)) {
                    popUntil(set(name));
                    if (name.equals("table") || name.equals("caption")) {
                        closeFormattingToMarker();
                    }
                }
                return;
            case "applet":
            case "marquee":
            case "object":
            case "template":
                if (inScope(set(name), SCOPE)) {
                    generateImpliedEnd(null);
                    popUntil(set(name));
                    closeFormattingToMarker();
                }
                return;
            default:
                break;
        }
        if (BLOCK_END.contains(name)) {
            if (inScope(set(name), SCOPE)) {
                generateImpliedEnd(null);
                popUntil(set(name));
            }
            return;
        }
        if (FORMATTING.contains(name)) {
            HtmlElement active = findFormatting(name);
            if (active != null) {
                if (!open.contains(active)) {
                    formatting.remove(active);
                } else {
                    closeFormatting(active);
                }
                return;
            }
        }
        // Any other end tag closes the nearest open element of its name, unless a special element
        // stands above it.
        for (int i = open.size() - 1; i > 0; i--) {
            HtmlElement element = open.get(i);
            if (element.tagName.equals(name)) {
                generateImpliedEnd(name);
                while (open.size() > i) {
                    open.remove(open.size() - 1);
                }
                return;
            }
            if (SPECIAL.contains(element.tagName)) {
                return;
            }
        }
    }
}
