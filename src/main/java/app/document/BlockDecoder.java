/*
 * Decodes one compressed block per call from a seekable source into a fixed-size output frame,
 * using a sliding window filled by Huffman-coded literals and matches. The constructor takes the
 * frame size and block offset table from the index and creates a WindowState whose window, Huffman
 * tables, recent offsets and frame counters persist between readBlock calls, so each result
 * depends on the calls made before it. readBlock seeks to the block, decodes until the frame is
 * full, copies the frame out of the window and undoes call-address translation on early frames.
 * Corrupt headers or out-of-range matches return null, while a bad block length or a misaligned
 * bitstream throws IllegalStateException.
 */
package app.document;

import app.render.ByteReader;
import app.render.MathUtil;

public final class BlockDecoder {
      public int outputSize;

      public ByteReader source;

      public WindowState decoderState;

      /**
       * Byte offsets of the compressed blocks; block i spans offsets[i] up to offsets[i+1], so the
       * array needs one more entry than there are blocks.
       */
      public long[] blockOffsets;

      /**
       * Number of decoded bytes produced by each readBlock call; it sizes the output array and is
       * narrowed to int there.
       */
      public long totalSize;

      public BlockDecoder(CellIndex unpacker, ResetTable index, ByteReader tapeSource) {
         super();
         this.outputSize = unpacker.column;
         this.decoderState = new WindowState(unpacker.row);
         this.totalSize = index.size;
         this.blockOffsets = index.offsets;
         this.source = tapeSource;
      }

      /**
       * The compressed size is the gap between consecutive offsets: offsets 1000 and 1400 give 400
       * bytes, read after seeking to 1000.
       */
      public final byte[] readBlock(int blockIndex) {
         long offsetA = this.blockOffsets[blockIndex];
         long offsetB = this.blockOffsets[blockIndex + 1];
         long compressedSize = offsetB - offsetA;
         if (compressedSize < 0L || compressedSize > 2147483647L) {
            throw new IllegalStateException("Block has invalid length.");
         } else {
            this.source.stream.seek(offsetA);
            byte[] compressedBytes = this.source.readBytes((int)compressedSize);
            WindowState state = this.decoderState;
            int frameSize = (int) this.totalSize;
            byte[] outputBytes = new byte[frameSize];
            BitStreamReader bits = new BitStreamReader(compressedBytes);
            // The first frame starts with the call translation header.
            if (!state.headerRead) {
               // A 1 bit announces a 32-bit translation size read as two 16-bit halves; a 0 bit
               // switches translation off for every later frame, because the header is read only
               // once.
               if (bits.readBits(1) == 1) {
                  state.translationSize = bits.readBits(16) << 16 | bits.readBits(16);
               } else {
                  state.translationSize = 0;
               }
               state.headerRead = true;
            }
            int remaining = frameSize;
            while (remaining > 0) {
               if (state.blockRemaining == 0) {
                  // An uncompressed block of odd length is followed by one padding byte.
                  if (state.blockType == 3 && state.blockLength % 2 != 0) {
                     if (bits.bitCount != 0) {
                        throw new IllegalStateException("The bitstream is not aligned to a word boundary.");
                     }
                     bits.bytePos++;
                  }
                  // A new block header is 3 bits of type followed by a 24-bit length, read as 16
                  // high bits and 8 low bits.
                  state.blockType = bits.readBits(3);
                  state.blockRemaining = state.blockLength = bits.readBits(16) << 8 | bits.readBits(8);
                  int headerType = state.blockType;
                  boolean headerOk;
                  // Type 3 holds raw bytes: the bits still buffered are dropped, with bytePos
                  // moved back by the whole 16-bit words they held, and the three recent match
                  // offsets are then read as words directly from the bytes.
                  if (headerType == 3) {
                     state.intelStarted = true;
                     int buffered = bits.bitCount;
                     int bufferedWords = buffered / 16;
                     bits.bytePos -= bufferedWords * 2;
                     bits.skipBits(buffered);
                     state.recentOffset0 = bits.readWord();
                     state.recentOffset1 = bits.readWord();
                     state.recentOffset2 = bits.readWord();
                     headerOk = true;
                  } else if (headerType == 1 || headerType == 2) {
                     headerOk = true;
                     if (headerType == 2) {
                        for (int k = 0; k < 8; k++) {
                           state.alignedLengths[k] = (byte) (bits.readBits(3) & 0xff);
                        }
                        headerOk = WindowState.buildTable(state.alignedTable, state.alignedLengths, 7, 8);
                     }
                     headerOk = headerOk
                           && state.readLengths(bits, state.mainLengths, 0, 256)
                           && state.readLengths(bits, state.mainLengths, 256, state.mainElements)
                           && WindowState.buildTable(state.mainTable, state.mainLengths, 12, 656);
                     if (headerOk) {
                        // Symbol 232 is the literal byte 0xE8, so a non-zero code length means
                        // such bytes can occur and enables the translation pass.
                        if (state.mainLengths[232] != 0) {
                           state.intelStarted = true;
                        }
                        headerOk = state.readLengths(bits, state.lengthLengths, 0, 249)
                              && WindowState.buildTable(state.lengthTable, state.lengthLengths, 12, 250);
                     }
                  } else {
                     headerOk = false;
                  }
                  if (!headerOk) {
                     return null;
                  }
               }
               // Each chunk stops at the end of the frame or of the block, whichever comes first,
               // so a block can span frames and a frame can span blocks.
               int chunk = Math.min(remaining, state.blockRemaining);
               // The mask wraps the write position back into the window and presumes a
               // power-of-two window length: with 65536 bytes, position 65536 becomes 0.
               state.windowPos &= state.window.length - 1;
               if (state.windowPos + chunk > state.window.length) {
                  return null;
               }
               remaining -= chunk;
               state.blockRemaining -= chunk;
               int type = state.blockType;
               if (type == 3) {
                  // The raw copy is limited to the bytes left in the compressed buffer.
                  int available = Math.min(chunk, bits.data.length - bits.bytePos);
                  byte[] window = state.window;
                  int dest = state.windowPos;
                  if (bits.bitCount != 0) {
                     throw new IllegalStateException("The bitstream is not aligned to a word boundary.");
                  }
                  MathUtil.copyBytes(bits.data, bits.bytePos, window, dest, available);
                  bits.bytePos += available;
                  state.windowPos += available;
               } else if (type == 1 || type == 2) {
                  while (chunk > 0) {
                     int symbol = bits.decodeHuffman(state.mainTable, state.mainLengths, 12, 656);
                     if (symbol < 256) {
                        state.window[state.windowPos++] = (byte) symbol;
                        chunk--;
                        continue;
                     }
                     // Above 256 the symbol packs a length header in its low 3 bits and a position
                     // slot above them. Symbol 300 gives 44, so a header of 4 (a 6-byte match) and
                     // slot 5; a header of 7 is extended by a length-tree symbol, so 7 + 10 gives
                     // a 19-byte match.
                     symbol -= 256;
                     int lengthHeader = symbol & 7;
                     if (lengthHeader == 7) {
                        lengthHeader += bits.decodeHuffman(state.lengthTable, state.lengthLengths, 12, 250);
                     }
                     int matchLength = lengthHeader + 2;
                     int slot = symbol >> 3;
                     int matchOffset;
                     // Slots above 2 carry a new offset. Verbatim blocks read its extra bits raw,
                     // while aligned blocks take the low 3 bits from the aligned tree whenever a
                     // slot has 3 or more extra bits.
                     if (slot > 2) {
                        if (type == 1) {
                           if (slot == 3) {
                              matchOffset = 1;
                           } else {
                              int extra = bits.readBits(WindowState.extraBits[slot]);
                              matchOffset = WindowState.positionBase[slot] - 2 + extra;
                           }
                        } else {
                           int extraCount = WindowState.extraBits[slot];
                           int base = WindowState.positionBase[slot] - 2;
                           if (extraCount > 3) {
                              extraCount -= 3;
                              base += bits.readBits(extraCount) << 3;
                              matchOffset = base + bits.decodeHuffman(state.alignedTable, state.alignedLengths, 7, 8);
                           } else if (extraCount != 3) {
                              if (extraCount > 0) {
                                 matchOffset = bits.readBits(extraCount) + base;
                              } else {
                                 matchOffset = 1;
                              }
                           } else {
                              matchOffset = base + bits.decodeHuffman(state.alignedTable, state.alignedLengths, 7, 8);
                           }
                        }
                        // A newly decoded offset is pushed onto the three recent offsets, dropping
                        // the oldest.
                        state.recentOffset2 = state.recentOffset1;
                        state.recentOffset1 = state.recentOffset0;
                        state.recentOffset0 = matchOffset;
                     } else if (slot == 0) {
                        matchOffset = state.recentOffset0;
                     } else {
                        if (slot != 1) {
                           matchOffset = state.recentOffset2;
                           state.recentOffset2 = state.recentOffset0;
                        } else {
                           matchOffset = state.recentOffset1;
                           state.recentOffset1 = state.recentOffset0;
                        }
                        state.recentOffset0 = matchOffset;
                     }
                     if (matchOffset < 0 || matchOffset > state.window.length) {
                        return null;
                     }
                     int dest = state.windowPos;
                     int src = dest - matchOffset;
                     // The window is wrapped only at the start of each chunk, so a match that
                     // would run past the window end makes the block undecodable.
                     if ((state.windowPos = dest + matchLength) > state.window.length) {
                        return null;
                     }
                     chunk -= matchLength;
                     byte[] window = state.window;
                     // A source before the window start wraps around to its end.
                     while (src < 0 && matchLength > 0) {
                        window[dest++] = window[window.length + src++];
                        matchLength--;
                     }
                     while (matchLength > 0) {
                        window[dest++] = window[src++];
                        matchLength--;
                     }
                  }
               } else {
                  return null;
               }
            }
            // The frame is the last frameSize bytes written, and a write position of 0 counts as
            // the window end: with a 32768-byte window and a 32768-byte frame, the copy starts at
            // 0.
            int end = state.windowPos;
            int start = (end == 0 ? state.window.length : end) - frameSize;
            for (int k = 0; k < frameSize; k++) {
               outputBytes[k] = state.window[start + k];
            }
            // Undo the E8 call translation on the first 32768 frames.
            if (state.framesDone++ < 32768) {
               int translation = state.translationSize;
               if (translation != 0) {
                  // Frames of 6 bytes or fewer are left unchanged, as is everything decoded before
                  // an uncompressed block or a 0xE8 literal length has been seen.
                  if (frameSize > 6 && state.intelStarted) {
                     long position = state.intelPosition;
                     long fileSize = translation;
                     int k = 0;
                     // Scans for byte 0xE8 and treats the next 4 little-endian bytes as an
                     // absolute address; position tracks the stream offset of the scanned byte,
                     // and the last 10 bytes of the frame are never examined.
                     while (k < frameSize - 10) {
                        int value = outputBytes[k] & 0xff;
                        k++;
                        long step;
                        if (value != 232) {
                           step = 1L;
                        } else {
                           int raw = MathUtil.readIntLe(outputBytes, k);
                           int next = k + 4;
                           long absolute = raw;
                           // Only values from -position up to fileSize are rewritten: with
                           // position 100 and fileSize 12000000, 150 becomes 50 and -40 becomes
                           // 11999960. Either way, the 4 address bytes are then skipped.
                           if (absolute >= -position && absolute < fileSize) {
                              long relative;
                              if (absolute >= 0L) {
                                 relative = absolute - position;
                              } else {
                                 relative = absolute + fileSize;
                              }
                              outputBytes[k] = (byte) (relative & 0xffL);
                              outputBytes[k + 1] = (byte) (relative >>> 8 & 0xffL);
                              outputBytes[k + 2] = (byte) (relative >>> 16 & 0xffL);
                              outputBytes[k + 3] = (byte) (relative >>> 24 & 0xffL);
                           }
                           k = next;
                           step = 5L;
                        }
                        position += step;
                     }
                  }
                  // intelPosition advances by a whole frame whenever translation is on, even when
                  // the scan was skipped, so later positions keep matching stream offsets.
                  state.intelPosition += frameSize;
               }
            }
            return outputBytes;
         }
      }
}
