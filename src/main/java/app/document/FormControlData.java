package app.document;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTML form control imported as an ActiveX control: its name, its markup (the control's data)
 * and its kind, read from the markup, which picks the control's class id: 1 select, 2 option
 * button (input type=radio), 3 submit button, 4 hidden field, 5 text field, 0 any other.
 */
public final class FormControlData {
    private static final Pattern TAG = Pattern.compile("^\\s*<\\s*([A-Za-z0-9]+)");
    private static final Pattern TYPE = Pattern.compile("\\stype\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    public final String name;
    public final String data;
    public final int controlType;

    public FormControlData(String name, String data) {
        this.name = name;
        this.data = data;
        this.controlType = kindOf(data);
    }

    private static int kindOf(String markup) {
        Matcher tag = TAG.matcher(markup);
        if (!tag.find()) {
            return 0;
        }
        String tagName = tag.group(1).toLowerCase(Locale.ROOT);
        if ("select".equals(tagName)) {
            return 1;
        }
        if (!"input".equals(tagName)) {
            return 0;
        }
        Matcher type = TYPE.matcher(markup);
        String inputType = "text";
        if (type.find()) {
            inputType = type.group(1) != null ? type.group(1) : type.group(2) != null ? type.group(2) : type.group(3);
        }
        switch (inputType.toLowerCase(Locale.ROOT)) {
            case "radio":
                return 2;
            case "submit":
                return 3;
            case "hidden":
                return 4;
            case "text":
                return 5;
            default:
                return 0;
        }
    }
}
