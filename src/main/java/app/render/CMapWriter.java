/*
 * Writes a PostScript CMap resource of the kind PDF uses to map character codes to Unicode
 * (Registry Adobe, Ordering UCS) through a PdfWriter2. writeCMap emits the fixed header and a
 * two-byte code space, calls the subclass's writeBody for the mappings, then closes the resource.
 * encodeKey formats each UTF-16 unit of a code point with formatIntGrouped4 and joins them, as a
 * key for those mappings.
 */
package app.render;


public abstract class CMapWriter {
	public boolean vertical;

	public CMapWriter(boolean vertical) {
		this.vertical = vertical;
	}

	public final void writeCMap(PdfWriter2 writer, String cmapName) {
		writer.write("/CIDInit /ProcSet findresource begin");
		writer.write("\r\n");                                  
		writer.write("11 dict begin");                         
		writer.write("\r\n");   
		writer.write("begincmap");                             
		writer.write("\r\n");
		writer.write("/CIDSystemInfo"); 
		writer.write("\r\n");                          
		writer.write("<< /Registry (Adobe)");                  
		writer.write("\r\n");                      
		writer.write("/Ordering (UCS)");                       
		writer.write("\r\n");                          
		writer.write("/Supplement 0");                         
		writer.write("\r\n");                 
		writer.write(">> def");                                
		writer.write("\r\n");                                      
		writer.writeFormattedLine("/CMapName /{0} def", cmapName);
		// CMapType is written as 2 when vertical is set and 1 otherwise.
		writer.writeFormattedLine("/CMapType {0} def", vertical ? "2" : "1");
		writer.write("1 begincodespacerange");                  
		writer.write("\r\n");                           
		// A single code space range over every two-byte code, so the source codes writeBody emits
		// are expected to lie within 0000 to FFFF.
		writer.write("<0000><FFFF>");                          
		writer.write("\r\n");                                   
		writer.write("endcodespacerange");                      
		writer.write("\r\n");
		
		// writeBody runs after the code space and before endcmap, so its mappings land inside the
		// begincmap block.
		writeBody(writer);

		writer.write("endcmap");
		writer.write("\r\n");
		writer.write("CMapName currentdict /CMap defineresource pop");
		writer.write("\r\n");
		writer.write("end");
		writer.write("\r\n");
		writer.write("end");
		writer.write("\r\n");
	}

	public abstract void writeBody(PdfWriter2 writer);

	public static String encodeKey(int l) {
		String key = ImageCodec.codePointToString(l);
		String a = NumberFormatter.formatIntGrouped4(key.charAt(0));
		// If codePointToString yields a second char, as a surrogate pair does, it is formatted and
		// appended; for a one-char string b is empty.
		String b = key.length() > 1 ? NumberFormatter.formatIntGrouped4(key.charAt(1)) : "";
		return StringUtils.format("{0}{1}", a, b);
	}

}
