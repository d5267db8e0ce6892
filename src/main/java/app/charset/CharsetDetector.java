/*
 * Guesses a text encoding name for a byte array. The result is one of "UTF8", "SJIS" or
 * "ISO8859_1", or else the platform default charset name. A CHARACTER_SET hint skips the analysis.
 * Otherwise one pass over the bytes runs UTF-8, Shift_JIS and Latin-1 validity checks side by
 * side, and each check drops out at the first byte that breaks its rules. Along the way the pass
 * counts multi-byte UTF-8 sequences, Shift_JIS katakana and double-byte runs, and Latin-1 symbol
 * bytes. The surviving candidates and those counts then pick the answer in a fixed priority order.
 */
package app.charset;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.DecodeHintType;

public abstract class CharsetDetector
{
   /**
    * This is read once at class load. It is the last fallback, and through japaneseCharset it
    * favours SJIS on a Shift_JIS or EUC_JP platform.
    */
   private static final String defaultCharsetName = Charset.defaultCharset().name();
   private static final boolean japaneseCharset = "SJIS".equalsIgnoreCase(defaultCharsetName) ||
         "EUC_JP".equalsIgnoreCase(defaultCharsetName);

   public static String detectEncoding(final byte[] bytes, final Map hints)
   {
      // A hint wins outright: its toString() is returned and the bytes are never examined.
      if (hints != null)
      {
         if (hints.containsKey(DecodeHintType.CHARACTER_SET))
         {
            return hints.get(DecodeHintType.CHARACTER_SET).toString();
         }
      }
      final int length = bytes.length;
      boolean canBeLatin1 = true;
      boolean canBeSJIS = true;
      boolean canBeUTF8 = true;
      int utf8BytesLeft = 0;
      int utf2BytesChars = 0;
      int utf3BytesChars = 0;
      int utf4BytesChars = 0;
      int sjisBytesLeft = 0;
      int sjisKatakanaChars = 0;
      int sjisCurKatakanaWordLength = 0;
      int sjisCurDoubleBytesWordLength = 0;
      int sjisMaxKatakanaWordLength = 0;
      int sjisMaxDoubleBytesWordLength = 0;
      int isoHighOther = 0;
      // This is true only for inputs longer than three bytes that start with the UTF-8 byte order
      // mark. It lets UTF-8 win even when no multi-byte sequence follows.
      boolean utf8bom = bytes.length > 3 &&
            bytes[0] == (byte) 0xEF &&
            bytes[1] == (byte) 0xBB &&
            bytes[2] == (byte) 0xBF;

      // The loop ends early once all three candidates are ruled out, which leads to the default
      // charset name.
      for (int i = 0;
           i < length && (canBeLatin1 || canBeSJIS || canBeUTF8);
           i++) {
         int value = bytes[i] & 0xFF;
         if (canBeUTF8) {
            // utf8BytesLeft counts the continuation bytes still owed by the current lead byte.
            // Each one must have its top bit set.
            if (utf8BytesLeft > 0) {
               if ((value & 0x80) == 0) {
                  canBeUTF8 = false;
               } else {
                  utf8BytesLeft--;
               }
            } else if ((value & 0x80) != 0) {
               // The leading one bits of a lead byte give the sequence length: 110xxxxx owes one
               // continuation byte, 1110xxxx owes two and 11110xxx owes three. 10xxxxxx with
               // nothing pending, and 11111xxx, are rejected. For example, C3 A9 sets
               // utf8BytesLeft to 1 and utf2BytesChars to 1, and A9 then brings utf8BytesLeft back
               // to 0.
               if ((value & 0x40) == 0) {
                  canBeUTF8 = false;
               } else {
                  utf8BytesLeft++;
                  if ((value & 0x20) == 0) {
                     utf2BytesChars++;
                  } else {
                     utf8BytesLeft++;
                     if ((value & 0x10) == 0) {
                        utf3BytesChars++;
                     } else {
                        utf8BytesLeft++;
                        if ((value & 0x08) == 0) {
                           utf4BytesChars++;
                        } else {
                           canBeUTF8 = false;
                        }
                     }
                  }
               }
            }
         }
         if (canBeLatin1) {
            // Bytes 0x80–0x9F are C1 control codes and rule out Latin-1. Bytes 0xA0–0xBF, 0xD7 and
            // 0xF7 are symbols, and isoHighOther counts them.
            if (value > 0x7F && value < 0xA0) {
               canBeLatin1 = false;
            } else if (value > 0x9F && (value < 0xC0 || value == 0xD7 || value == 0xF7)) {
               isoHighOther++;
            }
         }
         if (canBeSJIS) {
            // A pending trail byte must be 0x40–0xFC and not 0x7F. Outside a character, 0x80, 0xA0
            // and anything above 0xEF cannot start one.
            if (sjisBytesLeft > 0) {
               if (value < 0x40 || value == 0x7F || value > 0xFC) {
                  canBeSJIS = false;
               } else {
                  sjisBytesLeft--;
               }
            } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
               canBeSJIS = false;
            } else if (value > 0xA0 && value < 0xE0) {
               // Bytes 0xA1–0xDF are single-byte half-width katakana. Each one ends any
               // double-byte run, and the longest katakana run is tracked.
               sjisKatakanaChars++;
               sjisCurDoubleBytesWordLength = 0;
               sjisCurKatakanaWordLength++;
               if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                  sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
               }
            } else if (value > 0x7F) {
               // The remaining high bytes, 0x81–0x9F and 0xE0–0xEF, lead a double-byte character,
               // so one trail byte is now owed.
               sjisBytesLeft++;
               sjisCurKatakanaWordLength = 0;
               sjisCurDoubleBytesWordLength++;
               if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                  sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
               }
            } else {
               // Any ASCII byte breaks both runs.
               sjisCurKatakanaWordLength = 0;
               sjisCurDoubleBytesWordLength = 0;
            }
         }
      }
      // A sequence cut off by the end of the input disqualifies the candidate, and the same holds
      // for a dangling Shift_JIS lead byte.
      if (canBeUTF8 && utf8BytesLeft > 0) {
         canBeUTF8 = false;
      }
      if (canBeSJIS && sjisBytesLeft > 0) {
         canBeSJIS = false;
      }
      // UTF-8 wins only with evidence, either a BOM or at least one multi-byte sequence, so pure
      // ASCII falls through.
      if (canBeUTF8 && (utf8bom || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
         return "UTF8";
      }
      // SJIS comes next if it is valid and either the platform is Japanese or a run of three or
      // more katakana or double-byte characters was seen.
      if (canBeSJIS && (japaneseCharset ||
            sjisMaxKatakanaWordLength >= 3 || sjisMaxDoubleBytesWordLength >= 3)) {
         return "SJIS";
      }
      if (canBeLatin1 && canBeSJIS) {
         // With both candidates left, SJIS is chosen for one run of exactly two katakana bytes, or
         // when symbol bytes are at least a tenth of the input: for 20 bytes with 2 symbols, 2*10
         // >= 20 gives SJIS. Non-empty pure ASCII gives ISO8859_1, but an empty array gives SJIS
         // because 0*10 >= 0.
         return (sjisMaxKatakanaWordLength == 2 && sjisKatakanaChars == 2) || isoHighOther * 10 >= length
               ? "SJIS" : "ISO8859_1";
      }
      if (canBeLatin1) {
         return "ISO8859_1";
      }
      if (canBeSJIS) {
         return "SJIS";
      }
      if (canBeUTF8) {
         return "UTF8";
      }
      return defaultCharsetName;
   }
}
