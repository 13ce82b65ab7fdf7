/*
 * Builds the WordprocessingML markup for one drawing and writes it through the exporter's current
 * XmlWriter. It first copies the recognized integer keys of the render context's property map into
 * a new DrawingProperties holder. It then emits, in a fixed order, the distance attributes, the
 * anchor-only attributes and positions, the extent, an optional effect extent, one wrap element,
 * the wp:docPr block with its hyperlink and extensions, and the graphic-frame properties. Null
 * fields in the holder decide which optional parts appear and where this method's own defaults
 * apply. Position, wrap-text, polygon, hyperlink and extension output is handed to helpers that
 * receive the holder or the exporter and write to that same writer.
 */
package app.office.docx;

import app.document.ChartXmlWriter;
import app.document.DocxExporter;
import app.document.DrawingProperties;
import app.document.Namespaces;
import app.document.Notifier;
import app.util.CommonUtils;
import app.render.GraphicsUtils;
import app.render.Settings;
import app.document.PropertyMap;
import app.document.RenderContext;
import app.document.RunProperties2;
import app.render.XmlWriter;

// Writes WordprocessingML drawing elements: positioning, wrapping, document properties and hyperlinks.
public final class XmlUtil {

    /**
     * Requires renderContext.properties and renderContext.shape to be non-null, because both are
     * dereferenced unconditionally. renderContext.properties.isInline() is called twice, once to
     * pick the element name and once to gate the anchor-only output, and must give the same answer
     * both times for the attributes to match the element that was opened. Everything goes to
     * exportContext.currentWriter, read afresh before each group of output.
     */
    public static void writeDrawing(RenderContext renderContext, DocxExporter exportContext) {
        // This local is used only to open w:drawing. Later groups read exportContext.currentWriter
        // again into their own locals, so each group writes to whatever writer that field holds
        // when the group starts.
        XmlWriter drawingWriter = exportContext.currentWriter;
        // Neither this w:drawing element nor the wp:inline or wp:anchor element opened below is
        // ended in this method. Both are still open when it returns, so closing them falls to the
        // caller.
        drawingWriter.startElement("w:drawing");
        // A new holder is created on each call, so no value carries over from a previously written
        // drawing. Fields the map does not set keep whatever DrawingProperties starts them with,
        // and the null checks below treat null as unset.
        DrawingProperties drawing = new DrawingProperties();
        // The same map supplies every value and also answers isInline() further down, so the
        // inline or anchored form comes from it as well.
        PropertyMap propertyMap = renderContext.properties;
        // The count is read once. The loop uses getKeyAt and getValueAt with the same index, so each key
        // stays paired with its own value. An empty map leaves every field unset, and the defaults
        // further down decide the output.
        int count = propertyMap.getCount();
        // Copy each known property from the map into the matching field.
        for (int i = 0; i < count; i++) {
            // Entries are read by position rather than looked up. If a key occurs twice, the later
            // entry's value overwrites the earlier one in the holder. Values are stored as plain
            // Objects with no type check. A wrong type surfaces only at the casts further down:
            // Double for width and height, Integer for wrapType, String for name and the hyperlink
            // parts, and Boolean for hidden.
            int key = propertyMap.getKeyAt(i);
            Object value = propertyMap.getValueAt(i);
            // The switch has no default branch, so a key not listed is skipped silently and never
            // fails the export. Only some fields are read directly in this method. The others can
            // be reached only through the holder passed to writePositionH, writePositionV,
            // writeWrapText and writeWrapPolygon.
            switch (key) {
                case 4: drawing.property4 = value; break;
                case 118: drawing.property118 = value; break;
                case 119: drawing.property119 = value; break;
                // Keys 120, 121, 122, 127, 4141 and 4142 fill the six lock flags. Any one of them
                // present in the map is enough to make a:graphicFrameLocks appear at the end.
                case 120: drawing.noChangeAspect = value; break;
                case 121: drawing.noMove = value; break;
                case 122: drawing.noSelect = value; break;
                case 123: drawing.property123 = value; break;
                case 124: drawing.property124 = value; break;
                case 125: drawing.property125 = value; break;
                case 126: drawing.property126 = value; break;
                case 127: drawing.noGroup = value; break;
                case 128: drawing.property128 = value; break;
                case 129: drawing.property129 = value; break;
                case 130: drawing.property130 = value; break;
                case 131: drawing.property131 = value; break;
                case 132: drawing.property132 = value; break;
                case 133: drawing.property133 = value; break;
                case 134: drawing.property134 = value; break;
                case 135: drawing.property135 = value; break;
                case 136: drawing.property136 = value; break;
                case 137: drawing.property137 = value; break;
                case 138: drawing.property138 = value; break;
                case 139: drawing.property139 = value; break;
                case 140: drawing.property140 = value; break;
                case 141: drawing.property141 = value; break;
                case 142: drawing.property142 = value; break;
                case 187: drawing.property187 = value; break;
                case 188: drawing.property188 = value; break;
                case 189: drawing.property189 = value; break;
                case 190: drawing.property190 = value; break;
                case 191: drawing.property191 = value; break;
                case 192: drawing.property192 = value; break;
                case 193: drawing.property193 = value; break;
                case 194: drawing.property194 = value; break;
                case 195: drawing.property195 = value; break;
                case 196: drawing.property196 = value; break;
                case 197: drawing.property197 = value; break;
                case 198: drawing.property198 = value; break;
                case 240: drawing.property240 = value; break;
                case 241: drawing.property241 = value; break;
                case 242: drawing.property242 = value; break;
                case 243: drawing.property243 = value; break;
                case 244: drawing.property244 = value; break;
                case 245: drawing.property245 = value; break;
                case 246: drawing.property246 = value; break;
                case 247: drawing.property247 = value; break;
                case 248: drawing.property248 = value; break;
                case 249: drawing.property249 = value; break;
                case 250: drawing.property250 = value; break;
                case 251: drawing.property251 = value; break;
                case 252: drawing.property252 = value; break;
                case 253: drawing.property253 = value; break;
                case 254: drawing.property254 = value; break;
                case 255: drawing.property255 = value; break;
                case 256: drawing.property256 = value; break;
                case 257: drawing.property257 = value; break;
                case 258: drawing.property258 = value; break;
                case 259: drawing.property259 = value; break;
                case 260: drawing.property260 = value; break;
                case 261: drawing.property261 = value; break;
                case 263: drawing.property263 = value; break;
                case 264: drawing.property264 = value; break;
                case 265: drawing.property265 = value; break;
                case 266: drawing.property266 = value; break;
                case 267: drawing.property267 = value; break;
                case 268: drawing.property268 = value; break;
                case 269: drawing.property269 = value; break;
                case 270: drawing.property270 = value; break;
                case 277: drawing.property277 = value; break;
                case 279: drawing.property279 = value; break;
                case 282: drawing.property282 = value; break;
                case 283: drawing.property283 = value; break;
                case 284: drawing.property284 = value; break;
                case 285: drawing.property285 = value; break;
                case 286: drawing.property286 = value; break;
                case 287: drawing.property287 = value; break;
                case 313: drawing.property313 = value; break;
                case 316: drawing.property316 = value; break;
                case 317: drawing.property317 = value; break;
                case 318: drawing.property318 = value; break;
                case 319: drawing.property319 = value; break;
                case 325: drawing.property325 = value; break;
                case 326: drawing.property326 = value; break;
                case 327: drawing.property327 = value; break;
                case 328: drawing.property328 = value; break;
                case 329: drawing.property329 = value; break;
                case 330: drawing.property330 = value; break;
                case 331: drawing.property331 = value; break;
                case 332: drawing.property332 = value; break;
                case 333: drawing.property333 = value; break;
                case 334: drawing.property334 = value; break;
                case 335: drawing.property335 = value; break;
                case 336: drawing.property336 = value; break;
                case 337: drawing.property337 = value; break;
                case 338: drawing.property338 = value; break;
                case 339: drawing.property339 = value; break;
                case 340: drawing.property340 = value; break;
                case 341: drawing.property341 = value; break;
                case 342: drawing.property342 = value; break;
                case 343: drawing.property343 = value; break;
                case 344: drawing.property344 = value; break;
                case 378: drawing.property378 = value; break;
                case 379: drawing.property379 = value; break;
                case 380: drawing.property380 = value; break;
                case 381: drawing.property381 = value; break;
                case 382: drawing.property382 = value; break;
                case 383: drawing.property383 = value; break;
                case 384: drawing.property384 = value; break;
                case 385: drawing.property385 = value; break;
                case 386: drawing.property386 = value; break;
                case 387: drawing.property387 = value; break;
                case 388: drawing.property388 = value; break;
                case 389: drawing.property389 = value; break;
                case 391: drawing.property391 = value; break;
                case 392: drawing.property392 = value; break;
                case 393: drawing.property393 = value; break;
                case 394: drawing.property394 = value; break;
                case 395: drawing.property395 = value; break;
                case 396: drawing.property396 = value; break;
                case 397: drawing.property397 = value; break;
                case 398: drawing.property398 = value; break;
                case 399: drawing.property399 = value; break;
                case 400: drawing.property400 = value; break;
                case 401: drawing.property401 = value; break;
                case 402: drawing.property402 = value; break;
                case 403: drawing.property403 = value; break;
                case 404: drawing.property404 = value; break;
                case 405: drawing.property405 = value; break;
                case 406: drawing.property406 = value; break;
                case 407: drawing.property407 = value; break;
                case 408: drawing.property408 = value; break;
                case 409: drawing.property409 = value; break;
                case 410: drawing.property410 = value; break;
                case 411: drawing.property411 = value; break;
                case 412: drawing.property412 = value; break;
                case 414: drawing.property414 = value; break;
                case 415: drawing.property415 = value; break;
                case 416: drawing.property416 = value; break;
                case 417: drawing.property417 = value; break;
                case 418: drawing.property418 = value; break;
                case 419: drawing.property419 = value; break;
                case 420: drawing.property420 = value; break;
                case 421: drawing.property421 = value; break;
                case 422: drawing.property422 = value; break;
                case 423: drawing.property423 = value; break;
                case 441: drawing.property441 = value; break;
                case 442: drawing.property442 = value; break;
                case 443: drawing.property443 = value; break;
                case 444: drawing.property444 = value; break;
                case 445: drawing.property445 = value; break;
                case 446: drawing.property446 = value; break;
                case 447: drawing.property447 = value; break;
                case 448: drawing.property448 = value; break;
                case 449: drawing.property449 = value; break;
                case 450: drawing.property450 = value; break;
                case 451: drawing.property451 = value; break;
                case 452: drawing.property452 = value; break;
                case 454: drawing.property454 = value; break;
                case 455: drawing.property455 = value; break;
                case 456: drawing.property456 = value; break;
                case 457: drawing.property457 = value; break;
                case 458: drawing.property458 = value; break;
                case 459: drawing.property459 = value; break;
                case 460: drawing.property460 = value; break;
                case 461: drawing.property461 = value; break;
                case 462: drawing.property462 = value; break;
                case 463: drawing.property463 = value; break;
                case 464: drawing.property464 = value; break;
                case 465: drawing.property465 = value; break;
                case 466: drawing.property466 = value; break;
                case 467: drawing.property467 = value; break;
                case 468: drawing.property468 = value; break;
                case 469: drawing.property469 = value; break;
                case 470: drawing.property470 = value; break;
                case 471: drawing.property471 = value; break;
                case 473: drawing.property473 = value; break;
                case 474: drawing.property474 = value; break;
                case 475: drawing.property475 = value; break;
                case 476: drawing.property476 = value; break;
                case 477: drawing.property477 = value; break;
                case 478: drawing.property478 = value; break;
                case 479: drawing.property479 = value; break;
                case 480: drawing.property480 = value; break;
                case 481: drawing.property481 = value; break;
                case 482: drawing.property482 = value; break;
                case 503: drawing.property503 = value; break;
                case 504: drawing.property504 = value; break;
                case 505: drawing.property505 = value; break;
                case 506: drawing.property506 = value; break;
                case 507: drawing.property507 = value; break;
                case 508: drawing.property508 = value; break;
                case 509: drawing.property509 = value; break;
                case 510: drawing.property510 = value; break;
                case 511: drawing.property511 = value; break;
                case 512: drawing.property512 = value; break;
                case 513: drawing.property513 = value; break;
                case 514: drawing.property514 = value; break;
                case 515: drawing.property515 = value; break;
                case 516: drawing.property516 = value; break;
                case 517: drawing.property517 = value; break;
                case 518: drawing.property518 = value; break;
                case 519: drawing.property519 = value; break;
                case 520: drawing.property520 = value; break;
                case 521: drawing.property521 = value; break;
                case 522: drawing.property522 = value; break;
                case 523: drawing.property523 = value; break;
                case 524: drawing.property524 = value; break;
                case 525: drawing.property525 = value; break;
                case 526: drawing.property526 = value; break;
                case 527: drawing.property527 = value; break;
                case 528: drawing.property528 = value; break;
                case 529: drawing.property529 = value; break;
                case 530: drawing.property530 = value; break;
                case 531: drawing.property531 = value; break;
                case 532: drawing.property532 = value; break;
                case 533: drawing.property533 = value; break;
                case 534: drawing.property534 = value; break;
                case 535: drawing.property535 = value; break;
                case 536: drawing.property536 = value; break;
                case 537: drawing.property537 = value; break;
                case 538: drawing.property538 = value; break;
                case 539: drawing.property539 = value; break;
                case 574: drawing.property574 = value; break;
                case 575: drawing.property575 = value; break;
                case 576: drawing.property576 = value; break;
                case 577: drawing.property577 = value; break;
                case 578: drawing.property578 = value; break;
                case 579: drawing.property579 = value; break;
                case 580: drawing.property580 = value; break;
                case 581: drawing.property581 = value; break;
                case 582: drawing.property582 = value; break;
                case 583: drawing.property583 = value; break;
                case 584: drawing.property584 = value; break;
                case 585: drawing.property585 = value; break;
                case 586: drawing.property586 = value; break;
                case 587: drawing.property587 = value; break;
                case 639: drawing.property639 = value; break;
                case 640: drawing.property640 = value; break;
                case 641: drawing.property641 = value; break;
                case 642: drawing.property642 = value; break;
                case 643: drawing.property643 = value; break;
                case 644: drawing.property644 = value; break;
                case 645: drawing.property645 = value; break;
                case 646: drawing.property646 = value; break;
                case 647: drawing.property647 = value; break;
                case 648: drawing.property648 = value; break;
                case 649: drawing.property649 = value; break;
                case 650: drawing.property650 = value; break;
                case 651: drawing.property651 = value; break;
                case 652: drawing.property652 = value; break;
                case 653: drawing.property653 = value; break;
                case 663: drawing.property663 = value; break;
                case 666: drawing.property666 = value; break;
                case 700: drawing.property700 = value; break;
                case 701: drawing.property701 = value; break;
                case 702: drawing.property702 = value; break;
                case 703: drawing.property703 = value; break;
                case 704: drawing.property704 = value; break;
                case 705: drawing.property705 = value; break;
                case 706: drawing.property706 = value; break;
                case 707: drawing.property707 = value; break;
                case 708: drawing.property708 = value; break;
                case 709: drawing.property709 = value; break;
                case 710: drawing.property710 = value; break;
                case 711: drawing.property711 = value; break;
                case 712: drawing.property712 = value; break;
                case 713: drawing.property713 = value; break;
                case 714: drawing.property714 = value; break;
                case 715: drawing.property715 = value; break;
                case 716: drawing.property716 = value; break;
                case 717: drawing.property717 = value; break;
                case 718: drawing.property718 = value; break;
                case 719: drawing.property719 = value; break;
                case 720: drawing.property720 = value; break;
                case 721: drawing.property721 = value; break;
                case 722: drawing.property722 = value; break;
                case 723: drawing.property723 = value; break;
                case 724: drawing.property724 = value; break;
                case 725: drawing.property725 = value; break;
                case 726: drawing.property726 = value; break;
                case 727: drawing.property727 = value; break;
                case 728: drawing.property728 = value; break;
                case 729: drawing.property729 = value; break;
                case 730: drawing.property730 = value; break;
                case 763: drawing.property763 = value; break;
                case 764: drawing.property764 = value; break;
                case 765: drawing.property765 = value; break;
                case 766: drawing.property766 = value; break;
                case 767: drawing.property767 = value; break;
                case 771: drawing.property771 = value; break;
                case 772: drawing.property772 = value; break;
                case 773: drawing.property773 = value; break;
                case 774: drawing.property774 = value; break;
                case 777: drawing.property777 = value; break;
                case 778: drawing.property778 = value; break;
                case 779: drawing.property779 = value; break;
                case 780: drawing.property780 = value; break;
                case 822: drawing.property822 = value; break;
                case 823: drawing.property823 = value; break;
                case 824: drawing.property824 = value; break;
                case 825: drawing.property825 = value; break;
                case 826: drawing.property826 = value; break;
                case 827: drawing.property827 = value; break;
                case 828: drawing.property828 = value; break;
                case 829: drawing.property829 = value; break;
                case 830: drawing.property830 = value; break;
                case 832: drawing.property832 = value; break;
                case 833: drawing.property833 = value; break;
                case 834: drawing.property834 = value; break;
                case 835: drawing.property835 = value; break;
                case 836: drawing.property836 = value; break;
                case 837: drawing.property837 = value; break;
                case 889: drawing.property889 = value; break;
                case 890: drawing.property890 = value; break;
                case 891: drawing.property891 = value; break;
                case 892: drawing.property892 = value; break;
                case 893: drawing.property893 = value; break;
                case 894: drawing.property894 = value; break;
                case 895: drawing.property895 = value; break;
                // Keys 896 to 903 and 909 hold the name, description, hyperlink address, wrap
                // points, the four distances and the hyperlink tooltip. The distances are later
                // written straight into distL, distT, distR and distB with no fallback value.
                case 896: drawing.name = value; break;
                case 897: drawing.description = value; break;
                case 898: drawing.hyperlinkAddress = value; break;
                case 899: drawing.wrapPoints = value; break;
                case 900: drawing.distLeft = value; break;
                case 901: drawing.distTop = value; break;
                case 902: drawing.distRight = value; break;
                case 903: drawing.distBottom = value; break;
                case 904: drawing.property904 = value; break;
                case 909: drawing.hyperlinkTooltip = value; break;
                case 910: drawing.property910 = value; break;
                case 911: drawing.property911 = value; break;
                case 912: drawing.property912 = value; break;
                case 913: drawing.property913 = value; break;
                case 914: drawing.property914 = value; break;
                case 915: drawing.property915 = value; break;
                case 916: drawing.property916 = value; break;
                case 917: drawing.property917 = value; break;
                case 918: drawing.property918 = value; break;
                case 919: drawing.property919 = value; break;
                case 920: drawing.property920 = value; break;
                case 921: drawing.property921 = value; break;
                case 922: drawing.property922 = value; break;
                case 923: drawing.property923 = value; break;
                case 924: drawing.property924 = value; break;
                case 925: drawing.property925 = value; break;
                case 926: drawing.property926 = value; break;
                case 937: drawing.property937 = value; break;
                case 938: drawing.property938 = value; break;
                // layoutInCell (944), allowOverlap (950) and behindDoc (954) are read only for
                // anchored drawings, where each gets a default when unset. hidden (958) is used in
                // wp:docPr for both forms.
                case 944: drawing.layoutInCell = value; break;
                case 945: drawing.property945 = value; break;
                case 946: drawing.property946 = value; break;
                case 947: drawing.property947 = value; break;
                case 948: drawing.property948 = value; break;
                case 949: drawing.property949 = value; break;
                case 950: drawing.allowOverlap = value; break;
                case 951: drawing.property951 = value; break;
                case 952: drawing.property952 = value; break;
                case 953: drawing.property953 = value; break;
                case 954: drawing.behindDoc = value; break;
                case 955: drawing.property955 = value; break;
                case 956: drawing.property956 = value; break;
                case 957: drawing.property957 = value; break;
                case 958: drawing.hidden = value; break;
                case 959: drawing.property959 = value; break;
                case 1087: drawing.property1087 = value; break;
                case 1280: drawing.property1280 = value; break;
                case 1281: drawing.property1281 = value; break;
                case 1282: drawing.property1282 = value; break;
                case 1283: drawing.property1283 = value; break;
                case 1284: drawing.property1284 = value; break;
                case 1285: drawing.property1285 = value; break;
                case 1286: drawing.property1286 = value; break;
                case 1287: drawing.property1287 = value; break;
                case 1288: drawing.property1288 = value; break;
                case 1289: drawing.property1289 = value; break;
                case 1340: drawing.property1340 = value; break;
                case 1341: drawing.property1341 = value; break;
                case 1342: drawing.property1342 = value; break;
                case 1343: drawing.property1343 = value; break;
                case 1728: drawing.property1728 = value; break;
                case 1729: drawing.property1729 = value; break;
                case 1730: drawing.property1730 = value; break;
                case 1790: drawing.property1790 = value; break;
                case 1791: drawing.property1791 = value; break;
                case 1792: drawing.property1792 = value; break;
                case 1855: drawing.property1855 = value; break;
                case 1921: drawing.property1921 = value; break;
                case 1922: drawing.property1922 = value; break;
                case 1923: drawing.property1923 = value; break;
                case 1924: drawing.property1924 = value; break;
                case 1925: drawing.property1925 = value; break;
                case 1926: drawing.property1926 = value; break;
                case 1927: drawing.property1927 = value; break;
                case 1928: drawing.property1928 = value; break;
                case 1980: drawing.property1980 = value; break;
                case 1981: drawing.property1981 = value; break;
                case 1982: drawing.property1982 = value; break;
                case 1983: drawing.property1983 = value; break;
                case 1984: drawing.property1984 = value; break;
                case 1985: drawing.property1985 = value; break;
                // The alignment keys 1986 and 1987 are not read directly here; the holder carries
                // them to writePositionH and writePositionV. That happens only for anchored
                // drawings, so an inline drawing ignores them.
                case 1986: drawing.horizontalAlignment = value; break;
                case 1987: drawing.verticalAlignment = value; break;
                case 1988: drawing.property1988 = value; break;
                case 1989: drawing.property1989 = value; break;
                case 1990: drawing.property1990 = value; break;
                case 1991: drawing.property1991 = value; break;
                case 4096: drawing.property4096 = value; break;
                // wrapType (4097) must be an Integer when present and selects the wrap element
                // written after the extents. locked (4099) becomes the anchor's locked attribute.
                case 4097: drawing.wrapType = value; break;
                case 4098: drawing.property4098 = value; break;
                case 4099: drawing.locked = value; break;
                case 4102: drawing.property4102 = value; break;
                case 4103: drawing.property4103 = value; break;
                case 4104: drawing.property4104 = value; break;
                case 4106: drawing.property4106 = value; break;
                case 4107: drawing.property4107 = value; break;
                case 4108: drawing.property4108 = value; break;
                case 4109: drawing.property4109 = value; break;
                case 4110: drawing.property4110 = value; break;
                case 4111: drawing.property4111 = value; break;
                case 4112: drawing.property4112 = value; break;
                case 4113: drawing.property4113 = value; break;
                case 4114: drawing.property4114 = value; break;
                case 4115: drawing.property4115 = value; break;
                case 4116: drawing.property4116 = value; break;
                case 4117: drawing.property4117 = value; break;
                case 4118: drawing.property4118 = value; break;
                case 4119: drawing.property4119 = value; break;
                // hyperlinkAnchor (4120) is passed to writeHyperlink together with the address and
                // tooltip. docId (4124) becomes the docPr id, and 0 is written when it is absent.
                case 4120: drawing.hyperlinkAnchor = value; break;
                case 4121: drawing.property4121 = value; break;
                case 4122: drawing.property4122 = value; break;
                case 4124: drawing.docId = value; break;
                case 4125: drawing.property4125 = value; break;
                case 4126: drawing.property4126 = value; break;
                case 4127: drawing.property4127 = value; break;
                case 4128: drawing.property4128 = value; break;
                case 4129: drawing.property4129 = value; break;
                case 4130: drawing.property4130 = value; break;
                // width (4131) and height (4132) are cast to Double before conversion for
                // wp:extent. A value of another boxed type, such as an Integer, throws
                // ClassCastException at that point.
                case 4131: drawing.width = value; break;
                case 4132: drawing.height = value; break;
                case 4140: drawing.property4140 = value; break;
                case 4141: drawing.noResize = value; break;
                case 4142: drawing.noDrilldown = value; break;
                // The four effect values (4143 to 4146) are written as stored, with no unit
                // conversion, unlike width and height, which go through GraphicsUtils.toEmu.
                case 4143: drawing.effectLeft = value; break;
                case 4144: drawing.effectTop = value; break;
                case 4145: drawing.effectRight = value; break;
                case 4146: drawing.effectBottom = value; break;
                case 4147: drawing.property4147 = value; break;
                case 4148: drawing.property4148 = value; break;
                case 4149: drawing.property4149 = value; break;
                case 4154: drawing.property4154 = value; break;
                case 4155: drawing.property4155 = value; break;
                // title (4157) is written as the docPr title attribute right after descr, with no
                // fallback.
                case 4157: drawing.title = value; break;
            }
        }
        // The shape's graphic settings replace drawing.graphic only when they are non-null.
        // Otherwise the holder keeps its initial value, and the extension block inside wp:docPr
        // depends on that value being non-null.
        Settings<RunProperties2> accessor2 = renderContext.shape.graphic;
        if (accessor2 != null) {
            drawing.graphic = accessor2;
        }
        XmlWriter xmlWriter = exportContext.currentWriter;
        // For an inline drawing, every anchor-only attribute and child is skipped, and output goes
        // straight from the four distances to wp:extent.
        xmlWriter.startElement(renderContext.properties.isInline() ? "wp:inline" : "wp:anchor");
        XmlWriter xmlWriter2 = exportContext.currentWriter;
        // Unlike the anchor flags below, the distances get no fallback here, so an unset distance
        // reaches XmlWriter.attribute as null.
        xmlWriter2.attribute("distT", drawing.distTop);
        xmlWriter2.attribute("distB", drawing.distBottom);
        xmlWriter2.attribute("distL", drawing.distLeft);
        xmlWriter2.attribute("distR", drawing.distRight);
        // The attributes and children inside this block are valid only on wp:anchor, which is why
        // the same isInline() test used for the element name guards them.
        if (!renderContext.properties.isInline()) {
            // simplePos is written as the text 0, and the wp:simplePos child below carries 0, 0.
            // Under the WordprocessingML drawing schema, this makes consumers place the drawing by
            // the wp:positionH and wp:positionV elements instead.
            exportContext.currentWriter.textAttribute("simplePos", "0");
            // relativeHeight comes from the exporter's shared z-order state, not from the property
            // map. Its value is whatever that state gives for this render context at the time of
            // writing.
            exportContext.currentWriter.numberAttribute("relativeHeight", exportContext.drawingState.zOrder.relativeHeightOf(renderContext));
            XmlWriter xmlWriter3 = exportContext.currentWriter;
            // The anchor defaults are: behindDoc and locked fall back to false, and layoutInCell
            // and allowOverlap fall back to true. For example, a map holding only key 954 set to
            // true yields behindDoc=true, locked=false, layoutInCell=true and allowOverlap=true.
            Object behindDoc = drawing.behindDoc;
            if (behindDoc == null) {
                behindDoc = Boolean.FALSE;
            }
            xmlWriter3.attribute("behindDoc", behindDoc);
            XmlWriter xmlWriter4 = exportContext.currentWriter;
            Object locked = drawing.locked;
            if (locked == null) {
                locked = Boolean.FALSE;
            }
            xmlWriter4.attribute("locked", locked);
            XmlWriter xmlWriter5 = exportContext.currentWriter;
            Object layoutInCell = drawing.layoutInCell;
            if (layoutInCell == null) {
                layoutInCell = Boolean.TRUE;
            }
            // layoutInCell is written true unless the map says otherwise, so an anchored drawing
            // without key 944 is laid out relative to a containing table cell.
            xmlWriter5.attribute("layoutInCell", layoutInCell);
            XmlWriter xmlWriter6 = exportContext.currentWriter;
            Object allowOverlap = drawing.allowOverlap;
            if (allowOverlap == null) {
                allowOverlap = Boolean.TRUE;
            }
            xmlWriter6.attribute("allowOverlap", allowOverlap);
            // The children are written in the sequence the wp:anchor schema requires: simplePos,
            // positionH, positionV, extent, effectExtent, a wrap choice, docPr, then
            // cNvGraphicFramePr. Moving any of these calls out of order would produce markup that
            // does not match that sequence.
            app.document.XmlUtil.writePosition("wp:simplePos", 0, 0, exportContext.currentWriter);
            // Each position helper gets true as its third argument and a flag that is true only
            // when getCompliance() returns 2. The compliance test is repeated for each axis
            // instead of being shared.
            boolean strictHorizontal = exportContext.getCompliance() == 2;
            // writePositionH writes wp:positionH with wp:align for a set, non-zero
            // horizontalAlignment and the offset otherwise. writePositionV follows the same rule
            // with verticalAlignment.
            app.document.XmlUtil.writePositionH(drawing, exportContext.currentWriter, true, strictHorizontal);
            boolean strictVertical = exportContext.getCompliance() == 2;
            app.document.XmlUtil.writePositionV(drawing, exportContext.currentWriter, true, strictVertical);
        }
        // wp:extent is written for both inline and anchored drawings. No fallback for a missing
        // width or height is applied in this method; both values go through the Double cast and
        // GraphicsUtils.toEmu as stored.
        app.document.XmlUtil.writeExtent("wp:extent", GraphicsUtils.toEmu((Double) drawing.width), GraphicsUtils.toEmu((Double) drawing.height), exportContext.currentWriter);
        // wp:effectExtent is written only when at least one of the four effect values is set. All
        // four attributes are then written, with the unset ones as 0. For example, setting only
        // effectTop to 12700 gives l=0 t=12700 r=0 b=0.
        if (drawing.effectLeft != null || drawing.effectTop != null || drawing.effectRight != null || drawing.effectBottom != null) {
            XmlWriter xmlWriter7 = exportContext.currentWriter;
            xmlWriter7.startElement("wp:effectExtent");
            Object effectLeft = drawing.effectLeft;
            if (effectLeft == null) effectLeft = 0;
            xmlWriter7.attribute("l", effectLeft);
            Object effectTop = drawing.effectTop;
            if (effectTop == null) effectTop = 0;
            xmlWriter7.attribute("t", effectTop);
            Object effectRight = drawing.effectRight;
            if (effectRight == null) effectRight = 0;
            xmlWriter7.attribute("r", effectRight);
            Object effectBottom = drawing.effectBottom;
            if (effectBottom == null) effectBottom = 0;
            xmlWriter7.attribute("b", effectBottom);
            xmlWriter7.endElement(false);
        }
        XmlWriter xmlWriter12 = exportContext.currentWriter;
        // When wrapType is unset it defaults to 3, which writes wp:wrapNone. The nested tests map
        // 1 to wp:wrapTopAndBottom, 2 to wp:wrapSquare, 3 to wp:wrapNone, 4 to wp:wrapTight and 5
        // to wp:wrapThrough. Any other integer, such as 0 or 6, writes no wrap element at all.
        Object storedWrapType = drawing.wrapType;
        if (storedWrapType == null) {
            storedWrapType = 3;
        }
        // The cast requires an Integer. A different boxed number, such as a Long or a Short,
        // throws ClassCastException here instead of reaching any branch.
        int wrapType = ((Integer) storedWrapType).intValue();
        if (wrapType != 1) {
            if (wrapType != 2) {
                if (wrapType == 3) {
                    // wp:wrapNone is written in one call as an empty element. Every other branch
                    // opens its element, lets the helpers write inside it, and then ends it.
                    CommonUtils.writeEmptyElement(xmlWriter12, "wp:wrapNone", null, false);
                } else if (wrapType != 4) {
                    if (wrapType == 5) {
                        // wp:wrapThrough gets the same two helper calls in the same order as
                        // wp:wrapTight: wrap text first, then the polygon. Only the element name
                        // differs.
                        xmlWriter12.startElement("wp:wrapThrough");
                        app.document.XmlUtil.writeWrapText(drawing, exportContext);
                        ChartXmlWriter.writeWrapPolygon(drawing, exportContext);
                        xmlWriter12.endElement(false);
                    }
                } else {
                    // Reached for wrapType 4: wrap text output followed by the polygon, enclosed
                    // in wp:wrapTight.
                    xmlWriter12.startElement("wp:wrapTight");
                    app.document.XmlUtil.writeWrapText(drawing, exportContext);
                    ChartXmlWriter.writeWrapPolygon(drawing, exportContext);
                    xmlWriter12.endElement(false);
                }
            } else {
                // wp:wrapSquare gets only the wrap text output and never a polygon, even when
                // wrapPoints is set in the holder.
                xmlWriter12.startElement("wp:wrapSquare");
                app.document.XmlUtil.writeWrapText(drawing, exportContext);
                xmlWriter12.endElement(false);
            }
        } else {
            // wrapType 1 writes wp:wrapTopAndBottom with nothing from the holder, neither wrap
            // text nor polygon.
            xmlWriter12.startElement("wp:wrapTopAndBottom");
            xmlWriter12.endElement(false);
        }
        XmlWriter xmlWriter13 = exportContext.currentWriter;
        // Computed before wp:docPr is opened. It is used only to choose the namespace for the
        // extension block written inside that element.
        boolean strictDocPr = exportContext.getCompliance() == 2;
        xmlWriter13.startElement("wp:docPr");
        // id falls back to 0 and name to an empty string, so both attributes are always present on
        // wp:docPr. The name value is cast to String, so a non-String stored under key 896 throws
        // ClassCastException.
        xmlWriter13.attribute("id", drawing.docId != null ? drawing.docId : (Object) 0);
        xmlWriter13.textAttribute("name", drawing.name != null ? (String) drawing.name : "");
        // descr and title are passed as stored with no fallback, so unset values reach the writer
        // as null.
        xmlWriter13.attribute("descr", drawing.description);
        xmlWriter13.attribute("title", drawing.title);
        // hidden is written only when set. An unset value leaves the attribute out instead of
        // writing false, and a set value must be a Boolean for the cast.
        if (drawing.hidden != null) {
            xmlWriter13.booleanAttribute("hidden", (Boolean) drawing.hidden);
        }
        // The address, anchor and tooltip are each cast to String, so each must be a String or
        // null. The call is made whether or not any of them is set, while wp:docPr is still open,
        // with a:hlinkClick as the element name.
        app.document.XmlUtil.writeHyperlink("a:hlinkClick", (String) drawing.hyperlinkAddress, (String) drawing.hyperlinkAnchor, (String) drawing.hyperlinkTooltip, null, exportContext);
        if (drawing.graphic != null) {
            // Extensions for the shape's graphic settings are written inside wp:docPr after the
            // hyperlink, using prefix a and the namespace Namespaces.get returns for the
            // compliance flag computed above.
            Notifier.writeExtensions("a", Namespaces.get(6, strictDocPr), drawing.graphic, exportContext);
        }
        // Ends wp:docPr through xmlWriter13, the local read before docPr was opened, so
        // wp:cNvGraphicFramePr follows as its next sibling.
        xmlWriter13.endElement(false);
        XmlWriter xmlWriter14 = exportContext.currentWriter;
        // wp:cNvGraphicFramePr is written for every drawing. When none of the six lock flags is
        // set, it ends up with no children.
        xmlWriter14.startElement("wp:cNvGraphicFramePr");
        // Any single lock flag being set writes a:graphicFrameLocks. All six attributes are then
        // passed, with the unset ones as null. For example, only noChangeAspect=true gives
        // noChangeAspect=true, and the other five reach the writer as null.
        if (drawing.noChangeAspect != null || drawing.noGroup != null || drawing.noMove != null || drawing.noSelect != null || drawing.noDrilldown != null || drawing.noResize != null) {
            XmlWriter xmlWriter15 = exportContext.currentWriter;
            xmlWriter15.startElement("a:graphicFrameLocks");
            // The a prefix is declared on the locks element itself, with a URI chosen by the same
            // compliance test as the docPr extensions, so the binding does not depend on any
            // enclosing element.
            xmlWriter15.namespaceAttribute("xmlns:a", Namespaces.get(6, exportContext.getCompliance() == 2));
            xmlWriter15.attribute("noChangeAspect", drawing.noChangeAspect);
            xmlWriter15.attribute("noGrp", drawing.noGroup);
            xmlWriter15.attribute("noMove", drawing.noMove);
            xmlWriter15.attribute("noSelect", drawing.noSelect);
            xmlWriter15.attribute("noDrilldown", drawing.noDrilldown);
            xmlWriter15.attribute("noResize", drawing.noResize);
            xmlWriter15.endElement(false);
        }
        // Ends wp:cNvGraphicFramePr, the last element this method closes. The wp:inline or
        // wp:anchor element opened earlier is still open at this point.
        xmlWriter14.endElement(false);
    }
}
