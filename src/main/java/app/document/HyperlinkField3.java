/*
 * Represents a HYPERLINK field as an address, a bookmark, a location, a frame, a tooltip and a
 * new-window flag. parse builds it from field text and toFieldCode writes it back. The setters and
 * the constructor replace null with an empty string before storing.
 */
package app.document;

import app.render.LinkUtil;
import app.render.MathUtil;
import app.render.StringUtils;

public final class HyperlinkField3 {

    public String address = "";
    public String bookmark = "";
    public String location = "";
    public String frame = "";
    public String tooltip = "";
    public boolean newWindow;

    public HyperlinkField3(String address2, String bookmark2, String location2, String frame2, String tooltip2, boolean newWindow2) {
        // Double quotes in the address are replaced by %22, so a"b is stored as a%22b.
        setAddress(address2.replace("\"", "%22"));
        this.bookmark = bookmark2 == null ? "" : bookmark2;
        this.location = location2 == null ? "" : location2;
        this.frame = frame2 == null ? "" : frame2;
        this.tooltip = tooltip2 == null ? "" : tooltip2;
        this.newWindow = newWindow2;
    }

    public static HyperlinkField3 parse(String s) {
        HyperlinkField3 link = new HyperlinkField3();
        SwitchParser parser = new SwitchParser(s, new HyperlinkField2());
        // The first text argument of the field is the address; the other parts come from switches,
        // and a missing switch value becomes an empty string through the setters.
        link.setAddress(parser.textAt(0, true, true));
        link.setBookmark(parser.getSwitchValue("", true));
        boolean openInNewWindow = false;
        if (parser.findSwitch("") != null) {
            link.frame = "_blank";
        }
        link.setLocation(parser.getSwitchValue("", true));
        link.setFrame(parser.getSwitchValue("", true));
        link.setTooltip(parser.getSwitchValue("", true));
        if (parser.findSwitch("") != null) {
            openInNewWindow = true;
        }
        link.newWindow = openInNewWindow;
        return link;
    }

    public final String toFieldCode() {
        StringBuilder sb = new StringBuilder();
        // The result starts with a space and every piece ends with one, so each switch is
        // separated from the next; empty parts are left out entirely.
        sb.append(" HYPERLINK ");
        if (!StringUtils.isNullOrEmpty(this.address)) {
            MathUtil.appendFormat(sb, "{0} ", FieldQuoting.quote(this.address));
        }
        appendSwitch(sb, "", this.bookmark);
        appendSwitch(sb, "", this.location);
        appendSwitch(sb, "", this.frame);
        appendSwitch(sb, "", this.tooltip);
        if (this.newWindow) {
            MathUtil.appendFormat(sb, " {0} ", "");
        }
        return sb.toString();
    }

    /**
     * Writes nothing for a null or empty value; otherwise it writes the switch name, a space, the
     * quoted value and a trailing space.
     */
    public static void appendSwitch(StringBuilder sb, String name, String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            return;
        }
        MathUtil.appendFormat(sb, "{0} {1} ", name, FieldQuoting.quote(value));
    }

    public final String getUrl() {
        return LinkUtil.joinAnchor(this.address, this.bookmark);
    }

    public final void setAddress(String s) {
        if (s == null) {
            s = "";
        }
        this.address = s;
    }

    public final void setBookmark(String s) {
        if (s == null) {
            s = "";
        }
        this.bookmark = s;
    }

    public final void setFrame(String s) {
        if (s == null) {
            s = "";
        }
        this.frame = s;
    }

    public final void setLocation(String s) {
        if (s == null) {
            s = "";
        }
        this.location = s;
    }

    public final void setTooltip(String s) {
        if (s == null) {
            s = "";
        }
        this.tooltip = s;
    }

    public HyperlinkField3() {
    }
}
