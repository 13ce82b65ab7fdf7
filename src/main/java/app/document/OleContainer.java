package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.Key;
import app.render.OleStorage;
import app.render.TextCompare;
import office.core.model.NotePreview;

public class OleContainer extends Shape2 implements NotePreview {
    public static final Key clsidNames = new Key("5512d122-5cc6-11cf-8d67-00aa00bdce1d", "5512d118-5cc6-11cf-8d67-00aa00bdce1d", "5512d110-5cc6-11cf-8d67-00aa00bdce1d", "5512d11c-5cc6-11cf-8d67-00aa00bdce1d", "5512d11a-5cc6-11cf-8d67-00aa00bdce1d");
    public int kind;
    public String payload;

    public OleContainer(OleStorage docShape) {
        super(docShape);
        ByteSink stream = docShape.getStream("\u0003OCXDATA");
        ByteReader reader = new ByteReader(stream);
        String textCompare = new TextCompare(reader.readBytes(16)).toString();
        int index = clsidNames.indexOf(textCompare);
        // Known class ids map to kinds 1..5, anything else to 0
        if (index == 0) {
            this.kind = 1;
        } else if (index == 1) {
            this.kind = 2;
        } else if (index == 2) {
            this.kind = 3;
        } else if (index == 3) {
            this.kind = 4;
        } else if (index == 4) {
            this.kind = 5;
        } else {
            this.kind = 0;
        }
        this.payload = CharsetInfo.getInstance().decode(reader.readBytes((int) (reader.stream.getLength() - reader.stream.position())));
    }

    public OleContainer(String str, String str2) {
        super(str);
        this.kind = 2;
        this.payload = str2;
    }

    @Override
    public final boolean isEmbedded() {
        return true;
    }
}
