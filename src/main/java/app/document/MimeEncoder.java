/*
 * Writes bytes from an InputSource either as quoted-printable text or as strings built from
 * 57-byte groups. encode reads 4096-byte blocks and looks one byte ahead to choose between copying
 * a byte, writing it as "=XX", or ending the line with a soft '=' break. It keeps each line's
 * content within 76 characters. encodeLines passes whole 57-byte groups and the final remainder to
 * MathUtil.toStringChunk. Both stop when a read returns 0.
 */
package app.document;

import app.render.InputSource;
import app.render.TextStreamWriter;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.TextWriter;

public final class MimeEncoder
{
  public int pos;
  public TextStreamWriter writer;
  public byte[] buffer;
  public char[] line;
  private static final int MIME_SIZE = 4096;

  public MimeEncoder(TextStreamWriter writer)
  {
    this.writer = writer;
    // The extra 56 bytes let encodeLines append a full 4096-byte read after its leftover bytes,
    // which number at most 56 because they are a remainder of division by 57.
    this.buffer = new byte[MIME_SIZE + 56];
    // Holds up to 76 characters of content plus a CR LF pair.
    this.line = new char[78];
  }

  // Ends the current line with '=' and starts a new one
  public final void flushLine()
  {
    this.line[this.pos++] = '=';
    this.writer.write(this.line, 0, this.pos);
    this.writer.writeChars(TextWriter.NEW_LINE);
    this.pos = 0;
  }

  // Writes the byte as '=' followed by two hex digits
  public final void encodeByte(byte b)
  {
    this.line[this.pos++] = '=';
    char[] num = StringUtil.toHexChars(b);
    this.line[this.pos++] = num[0];
    this.line[this.pos++] = num[1];
  }

  public final void writeChar(byte b)
  {
    this.line[this.pos++] = (char) (b & 0xFF);
  }

  public final void encode(InputSource input)
  {
    int count = 0;
    boolean hasMore = true;

    count = input.read(this.buffer, 0, MIME_SIZE);
    if (count == 0)
      return;

    this.pos = 0;
    byte ch = this.buffer[0];
    int index = 1;
    byte ch2;
    // Each byte is written once the following byte is known
    while (true)
    {
      if (index < count)
      {
        ch2 = this.buffer[index];
        // linePos is the room left before column 76. At pos 73 it is 3, which fits one "=XX" but
        // no soft '=' after it, so the escape stays on this line only when a CR follows.
        int linePos = 76 - this.pos;
        int x = ch & 0xFF;

        if (x <= 32 || ch == '=' || x >= 127)
        {
          if (x == 13)
          {
            writeChar(ch);
          }
          else if (x == 10)
          {
            this.writeChar(ch);
            // The CR and LF are already in line, so no extra line ending is written here.
            this.writer.write(this.line, 0, this.pos);
            this.pos = 0;
          }
          else if (x != 32 && x != 9)
          {
            if (linePos < 3 || linePos == 3 && (ch2 & 0xFF) != 13)
              this.flushLine();
            encodeByte(ch);
          }
          else if ((ch2 & 0xFF) != 13)
          {
            // A space or tab not followed by CR is kept off the end of a line: with room 2 it is
            // written before the soft break, and with room 1 the break comes first.
            if (linePos != 1)
            {
              if (linePos == 2)
              {
                writeChar(ch);
                flushLine();
              }
              else
              {
                this.writeChar(ch);
              }
            }
            else
            {
              this.flushLine();
              this.writeChar(ch);
            }
          }
          else
          {
            // Whitespace before a line end is encoded
            if (linePos < 3)
              this.flushLine();
            encodeByte(ch);
          }
        }
        else
        {
          if (linePos <= 1 && (ch2 & 0xFF) != 13)
            this.flushLine();
          this.writeChar(ch);
        }
        index++;
        ch = ch2;
        continue;
      }
      if (!hasMore)
        break;

      count = input.read(this.buffer, 0, MIME_SIZE);
      hasMore = count != 0;
      if (!hasMore)
      {
        // A final CR pushes out the last pending byte
        count = 1;
        // The synthetic CR is never written itself. After it serves as lookahead, index 1 reaches
        // count 1 and hasMore is false, so the loop ends.
        this.buffer[0] = 13;
      }
      index = 0;
    }
    if (this.pos != 0)
    {
      this.writer.write(this.line, 0, this.pos);
      this.writer.writeChars(TextWriter.NEW_LINE);
      this.pos = 0;
    }
  }

  // Writes the input in chunks of 57 bytes per line
  public final void encodeLines(InputSource input)
  {
    int count = 0;
    int offset = 0;
    while ((count = input.read(this.buffer, offset, MIME_SIZE)) != 0)
    {
      offset += count;
      int chunks = offset / 57;
      if (chunks != 0)
      {
        int pos = 0;
        while (--chunks >= 0)
        {
          String token = MathUtil.toStringChunk(this.buffer, pos, 57);
          writer.writeString(token);
          pos += 57;
        }
        // With offset 4096, 71 chunks use 4047 bytes and the remaining 49 are moved to the front
        // for the next read.
        offset -= pos;
        MathUtil.copy(this.buffer, pos, this.buffer, 0, offset);
      }
    }
    if (offset > 0)
    {
      String token = MathUtil.toStringChunk(this.buffer, 0, offset);
      writer.writeString(token);
    }
  }
}
