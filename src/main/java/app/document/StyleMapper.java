package app.document;

import app.render.Color2;
import app.render.Key;

public final class StyleMapper {
	public static final Key NAMES = new Key("circle", "comma", "dot", "underDot", "under-dot", "round", "angle", "square", "curly", "majorAscii", "majorBidi", "majorEastAsia", "majorHAnsi", "minorAscii", "minorBidi", "minorEastAsia", "minorHAnsi", "eastAsia", "fareast", "", "none", "left", "right", "all", "page", "column", "textWrapping", "text-wrapping", "blinkBackground", "blink-background", "lights", "antsBlack", "ants-black", "antsRed", "ants-red", "shimmer", "sparkle", "single", "words", "double", "thick", "dotted", "dotted-heavy", "dottedHeavy", "dash", "dashed-heavy", "dashedHeavy", "dash-long", "dashLong", "dash-long-heavy", "dashLongHeavy", "dot-dash", "dotDash", "dash-dot-heavy", "dashDotHeavy", "dot-dot-dash", "dotDotDash", "dash-dot-dot-heavy", "dashDotDotHeavy", "wave", "wavy-heavy", "wavyHeavy", "wavy-double", "wavyDouble", "white", "yellow", "green", "cyan", "magenta", "blue", "red", "darkBlue", "dark-blue", "darkCyan", "dark-cyan", "darkGreen", "dark-green", "darkMagenta", "dark-magenta", "darkRed", "dark-red", "darkYellow", "dark-yellow", "darkGray", "dark-gray", "lightGray", "light-gray", "black", "baseline", "superscript", "subscript", "normal", "add-before", "change-before", "delete-before", "change-after", "delete-and-change", "center", "distributeLetter", "distributeSpace", "rightVertical");

	public static int parseBorderStyle(String name) {
		switch (NAMES.lookupIndex(name)) {
			case 89 -> {
				return 1;
			}
			case 90 -> {
				return 2;
			}
			default -> {
				return 0;
			}
		}
	}

	public static Color2 parseColor(String name) {
		byte code;
		switch (NAMES.lookupIndex(name)) {
			default -> {
				code = 0;
			}
			case 20 -> {
				code = 0;
			}
			case 64 -> {
				code = 8;
			}
			case 65 -> {
				code = 7;
			}
			case 66 -> {
				code = 4;
			}
			case 67 -> {
				code = 3;
			}
			case 68 -> {
				code = 5;
			}
			case 69 -> {
				code = 2;
			}
			case 70 -> {
				code = 6;
			}
			case 71, 72 -> {
				code = 9;
			}
			case 73, 74 -> {
				code = 10;
			}
			case 75, 76 -> {
				code = 11;
			}
			case 77, 78 -> {
				code = 12;
			}
			case 79, 80 -> {
				code = 13;
			}
			case 81, 82 -> {
				code = 14;
			}
			case 83, 84 -> {
				code = 15;
			}
			case 85, 86 -> {
				code = 16;
			}
			case 87 -> {
				code = 1;
			}
		}
		return ColorCodes.fromCode(code);
	}

	public static int parseLineCode(String name) {
		return switch (NAMES.lookupIndex(name)) {
			case 37 -> 1;
			case 38 -> 2;
			case 39 -> 3;
			case 40 -> 6;
			case 41 -> 4;
			case 42, 43 -> 20;
			case 44 -> 7;
			case 45, 46 -> 23;
			case 47, 48 -> 39;
			case 49, 50 -> 55;
			case 51, 52 -> 9;
			case 53, 54 -> 25;
			case 55, 56 -> 10;
			case 57, 58 -> 26;
			case 59 -> 11;
			case 60, 61 -> 27;
			case 62, 63 -> 43;
			default -> 0;
		};
	}

	public static int parseAlignmentCode(String name) {
		return switch (NAMES.lookupIndex(name)) {
			case 28, 29 -> 2;
			case 30 -> 1;
			case 31, 32 -> 4;
			case 33, 34 -> 5;
			case 35 -> 6;
			case 36 -> 3;
			default -> 0;
		};
	}

	public static int parseAlignCode(String name) {
		return switch (NAMES.lookupIndex(name)) {
			case 17, 18 -> 1;
			case 19 -> 2;
			default -> 0;
		};
	}

	public static int parseFrameCode(String name) {
		return switch (NAMES.lookupIndex(name)) {
			case 5 -> 1;
			case 6 -> 3;
			case 7 -> 2;
			case 8 -> 4;
			default -> 0;
		};
	}

	public static int parseFrameCode2(String name) {
		return switch (NAMES.lookupIndex(name)) {
			case 0 -> 3;
			case 1 -> 2;
			case 2 -> 1;
			case 3, 4 -> 4;
			default -> 0;
		};
	}

	public static String colorName(Color2 color, boolean capitalized) {
		return switch (ColorCodes.toCode(color)) {
			case 8 -> "white";
			case 7 -> "yellow";
			case 4 -> "green";
			case 3 -> "cyan";
			case 5 -> "magenta";
			case 2 -> "blue";
			case 6 -> "red";
			case 9 -> capitalized ? "darkBlue" : "dark-blue";
			case 10 -> capitalized ? "darkCyan" : "dark-cyan";
			case 11 -> capitalized ? "darkGreen" : "dark-green";
			case 12 -> capitalized ? "darkMagenta" : "dark-magenta";
			case 13 -> capitalized ? "darkRed" : "dark-red";
			case 14 -> capitalized ? "darkYellow" : "dark-yellow";
			case 15 -> capitalized ? "darkGray" : "dark-gray";
			case 16 -> capitalized ? "lightGray" : "light-gray";
			case 1 -> "black";
			default -> "none";
		};
	}

	public static String breakName(char character, boolean capitalized) {
		return switch (character) {
			case '\u000b' -> capitalized ? "textWrapping" : "text-wrapping";
			case '\f' -> "page";
			case '\u000e' -> "column";
			default -> "";
		};
	}

	public static String underlineName(int code, boolean capitalized) {
		return switch (code) {
			case 1 -> "single";
			case 2 -> "words";
			case 3 -> "double";
			case 4 -> "dotted";
			case 6 -> "thick";
			case 7 -> "dash";
			case 20 -> capitalized ? "dottedHeavy" : "dotted-heavy";
			case 23 -> capitalized ? "dashedHeavy" : "dashed-heavy";
			case 39 -> capitalized ? "dashLong" : "dash-long";
			case 43 -> capitalized ? "wavyDouble" : "wavy-double";
			case 55 -> capitalized ? "dashLongHeavy" : "dash-long-heavy";
			case 25 -> capitalized ? "dashDotHeavy" : "dash-dot-heavy";
			case 9 -> capitalized ? "dotDash" : "dot-dash";
			case 26 -> capitalized ? "dashDotDotHeavy" : "dash-dot-dot-heavy";
			case 10 -> capitalized ? "dotDotDash" : "dot-dot-dash";
			case 27 -> capitalized ? "wavyHeavy" : "wavy-heavy";
			case 11 -> "wave";
			default -> "none";
		};
	}

	public static String effectName(int code, boolean capitalized) {
		return switch (code) {
			case 1 -> "lights";
			case 2 -> capitalized ? "blinkBackground" : "blink-background";
			case 3 -> "sparkle";
			case 4 -> capitalized ? "antsBlack" : "ants-black";
			case 5 -> capitalized ? "antsRed" : "ants-red";
			case 6 -> "shimmer";
			default -> "none";
		};
	}

	public static String eastAsiaName(int code, boolean capitalized) {
		return switch (code) {
			case 1 -> capitalized ? "eastAsia" : "fareast";
			case 2 -> "";
			default -> "default";
		};
	}

	public static String emphasisName(int code, boolean capitalized) {
		return switch (code) {
			case 1 -> "dot";
			case 2 -> "comma";
			case 3 -> "circle";
			case 4 -> capitalized ? "underDot" : "under-dot";
			default -> "";
		};
	}

	public static String revisionName(int code) {
		return switch (code) {
			case 1 -> "normal";
			case 2 -> "add-before";
			case 3 -> "change-before";
			case 4 -> "delete-before";
			case 5 -> "change-after";
			case 6 -> "delete-and-change";
			default -> "none";
		};
	}

	public static String verticalAlignName(int code) {
		return switch (code) {
			case 1 -> "superscript";
			case 2 -> "subscript";
			default -> "baseline";
		};
	}

	public static String floatClearName(int code) {
		return switch (code) {
			case 0 -> "none";
			case 1 -> "left";
			case 2 -> "right";
			case 3 -> "all";
			default -> "";
		};
	}

	public static String themeFontName(int code) {
		return switch (code) {
			case 65537 -> "majorAscii";
			case 65538 -> "majorBidi";
			case 65539 -> "majorEastAsia";
			case 65540 -> "majorHAnsi";
			case 131073 -> "minorAscii";
			case 131074 -> "minorBidi";
			case 131075 -> "minorEastAsia";
			case 131076 -> "minorHAnsi";
			default -> "";
		};
	}

	public static String bracketName(int code) {
		return switch (code) {
			case 1 -> "round";
			case 2 -> "square";
			case 3 -> "angle";
			case 4 -> "curly";
			default -> "";
		};
	}

	public static String justifyName(int code) {
		return switch (code) {
			case 0 -> "center";
			case 1 -> "distributeLetter";
			case 2 -> "distributeSpace";
			case 3 -> "left";
			case 4 -> "right";
			case 5 -> "rightVertical";
			default -> "center";
		};
	}
}
