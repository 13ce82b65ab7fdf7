// Stand-in for the media library's text-to-PDF options (common.media.file.convert.pdf, not served).
package common.media.file.convert.pdf;

import android.net.Uri;

import com.itextpdf.text.Font;

public class Text2PdfOptions {
    private final String outFileName;
    private final String pageSize;
    private final boolean passwordProtected;
    private final String password;
    private final Uri inFileUri;
    private final int fontSize;
    private final Font.FontFamily fontFamily;
    private final int fontColor;
    private final int pageColor;

    /**
     * outFileName is the name of the PDF without ".pdf" (null: named by the time); pageSize a
     * paper name such as "A4"; the password is set on the file when passwordProtected; the
     * colours are ARGB ints (pageColor -1 is white).
     */
    public Text2PdfOptions(String outFileName, String pageSize, boolean passwordProtected, String password,
                           Uri inFileUri, int fontSize, Font.FontFamily fontFamily, int fontColor, int pageColor) {
        this.outFileName = outFileName;
        this.pageSize = pageSize;
        this.passwordProtected = passwordProtected;
        this.password = password;
        this.inFileUri = inFileUri;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.fontColor = fontColor;
        this.pageColor = pageColor;
    }

    public String getOutFileName() {
        return outFileName;
    }

    public String getPageSize() {
        return pageSize;
    }

    public boolean isPasswordProtected() {
        return passwordProtected;
    }

    public String getPassword() {
        return password;
    }

    public Uri getInFileUri() {
        return inFileUri;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Font.FontFamily getFontFamily() {
        return fontFamily;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getPageColor() {
        return pageColor;
    }
}
