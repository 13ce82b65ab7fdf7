package app.document;

import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.CodePages;
import app.document.FieldList;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;

public final class LinkInfoRecord extends SerializableBlock {
    public String linkPath;
    public String linkText;

    public LinkInfoRecord(FieldList data) {
        short len = data.readShort();
        this.linkPath = CodePages.forCodePage(1251).decode(data.readBytes(len));
        this.linkPath = StringUtils.trimChar(this.linkPath, '\u0000');
        len = data.readShort();
        this.linkText = CodePages.forCodePage(1251).decode(data.readBytes(len));
        this.linkText = StringUtils.trimChar(this.linkText, '\u0000');
    }

    @Override
    public final String getName() {
        return "\u0003LinkInfo";
    }

    @Override
    public final void writeBody(CanvasWrapper writer) {
        MathUtil.writeString(writer, StringUtil.hasText(this.linkPath) ? this.linkPath : "", 1251, true);
        MathUtil.writeString(writer, StringUtil.hasText(this.linkText) ? this.linkText : "", 1251, true);
    }
}
