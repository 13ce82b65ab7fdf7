/*
 * Names a StyleProperty. Each constructor passes the base a BorderStyle, either given directly or
 * built from a list or a keyword, along with a flag that is false unless passed in. Before storing
 * the name, every constructor calls StringUtil.isNotEmpty and compares the name with
 * StringUtils.normalize(name) through checkEquals. getName returns the stored name.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public class NamedStream extends StyleProperty {

    public String name;

    public NamedStream(final String name, final BorderStyle e) {
        super(e, false);
        StringUtil.isNotEmpty(name);
        StringUtils.checkEquals(name, StringUtils.normalize(name));
        this.name = name;
    }

    public NamedStream(final String name, final CssValueList list) {
        this(name, new BorderStyle(list));
    }

    public NamedStream(final String name, final CssKeyword d2, final byte b) {
        super(new BorderStyle(d2), false);
        StringUtil.isNotEmpty(name);
        StringUtils.checkEquals(name, StringUtils.normalize(name));
        this.name = name;
    }

    public NamedStream(final String name, final BorderStyle e, final boolean b) {
        super(e, b);
        StringUtil.isNotEmpty(name);
        StringUtils.checkEquals(name, StringUtils.normalize(name));
        this.name = name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

}
