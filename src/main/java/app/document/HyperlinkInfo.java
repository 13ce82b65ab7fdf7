package app.document;

import java.util.ArrayList;

/**
 * The parts of a HYPERLINK field code: the address (the first argument), the location inside it
 * (\l), the target frame (\t) and the screen tip (\o). Parts the code lacks are null.
 */
public final class HyperlinkInfo {
    public String address;
    public String subAddress;
    public String target;
    public String screenTip;

    /**
     * Parses a code such as HYPERLINK "http://a.example/x" \l "part" \o "tip". Arguments may be
     * quoted; inside quotes \\ stands for \ and \" for ". A switch that takes text reads the
     * argument after it; other switches (\m, \n, \h) are passed over.
     */
    public static HyperlinkInfo parse(String code) {
        HyperlinkInfo info = new HyperlinkInfo();
        ArrayList<String> tokens = new ArrayList<>();
        ArrayList<Boolean> quoted = new ArrayList<>();
        tokenize(code == null ? "" : code, tokens, quoted);
        // The first token names the field.
        for (int i = 1; i < tokens.size(); i++) {
            String token = tokens.get(i);
            boolean isSwitch = !quoted.get(i) && token.length() > 1 && token.charAt(0) == '\\';
            if (!isSwitch) {
                if (info.address == null) {
                    info.address = token;
                }
                continue;
            }
            String value = i + 1 < tokens.size() ? tokens.get(i + 1) : null;
            switch (token.toLowerCase()) {
                case "\\l":
                    info.subAddress = value;
                    i++;
                    break;
                case "\\t":
                    info.target = value;
                    i++;
                    break;
                case "\\o":
                    info.screenTip = value;
                    i++;
                    break;
                default:
                    break;
            }
        }
        return info;
    }

    private static void tokenize(String code, ArrayList<String> tokens, ArrayList<Boolean> quoted) {
        int i = 0;
        int n = code.length();
        while (i < n) {
            char c = code.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (i < n && code.charAt(i) != '"') {
                    char d = code.charAt(i);
                    if (d == '\\' && i + 1 < n && (code.charAt(i + 1) == '\\' || code.charAt(i + 1) == '"')) {
                        d = code.charAt(++i);
                    }
                    sb.append(d);
                    i++;
                }
                i++;
                tokens.add(sb.toString());
                quoted.add(true);
            } else {
                int start = i;
                while (i < n && !Character.isWhitespace(code.charAt(i)) && code.charAt(i) != '"') {
                    i++;
                }
                tokens.add(code.substring(start, i));
                quoted.add(false);
            }
        }
    }
}
