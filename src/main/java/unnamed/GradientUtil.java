/*
 * Static helpers with no shared state: a single string kept as record 1 of one record store,
 * percent-encoding and signing for request URLs, nearest-pixel image scaling, alpha setting on
 * ARGB arrays, colour ramps, a rectangle hit test, and a drawer for 12-by-12 bit glyphs. Only the
 * two store methods work together, through the store name and record ID 1.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GradientUtil {
   private static final int[] BIT_MASKS = new int[]{128, 64, 32, 16, 8, 4, 2, 1};
   private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

   /**
    * Returns null when the store has no records or any store or read error occurs; opening creates
    * the store if it is absent.
    */
   static final String readStoredString() {
      String value = null;
      RecordStore store = null;
      DataInputStream input = null;

      try {
         store = RecordStore.openRecordStore("com_umlife_me_ads_me_rms", true);
         if(store.getNumRecords() > 0) {
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            input = new DataInputStream(bytes);
            value = input.readUTF();
         }
      } catch (IOException e) {
         ;
      } catch (RecordStoreException e) {
         ;
      } finally {
         try {
            if(input != null) {
               input.close();
            }

            if(store != null) {
               store.closeRecordStore();
            }
         } catch (RecordStoreNotOpenException e) {
            ;
         } catch (RecordStoreException e) {
            ;
         } catch (IOException e) {
            ;
         }

      }

      return value;
   }

   /**
    * value must not be null, since writeUTF would throw a NullPointerException, which is not
    * caught; store and I/O errors are swallowed.
    */
   static final void writeStoredString(String value) {
      ByteArrayOutputStream bytes = null;
      DataOutputStream output = null;
      RecordStore store = null;

      try {
         bytes = new ByteArrayOutputStream();
         output = new DataOutputStream(bytes);
         // Serialising first means that a value writeUTF rejects, such as one over 65535 encoded
         // bytes, fails before the old store is deleted, so the old value survives.
         output.writeUTF(value);
         byte[] data = bytes.toByteArray();
         // A freshly created store numbers its records from 1, which is the ID readStoredString
         // reads. A store that does not exist yet is simply created.
         RecordStoreUtil.deleteStore("com_umlife_me_ads_me_rms");
         store = RecordStore.openRecordStore("com_umlife_me_ads_me_rms", true);
         store.addRecord(data, 0, data.length);
      } catch (RecordStoreException e) {
         ;
      } catch (IOException e) {
         ;
      } finally {
         try {
            if(output != null) {
               output.close();
            }

            if(bytes != null) {
               bytes.close();
            }

            if(store != null) {
               store.closeRecordStore();
            }
         } catch (RecordStoreNotOpenException e) {
            ;
         } catch (RecordStoreException e) {
            ;
         } catch (IOException e) {
            ;
         }

      }

   }

   /**
    * Base64 of the Hmac.hmac result for the text under the key; the request builders send it as
    * sig.
    */
   static final String signWithKey(String text, String key) {
      return java.util.Base64.getEncoder().encodeToString(Hmac.hmac(text, key));
   }

   static String urlEncode(String text) {
      char[] chars = text.toCharArray();
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < chars.length; ++i) {
         char c = chars[i];
         // Keeps ASCII letters, digits and - . _ ~ unchanged; every other char becomes '%' plus
         // two upper-case hex digits of its code, so a space becomes %20 and ':' becomes %3A.
         if((c >= 48 || c == 45 || c == 46) && (c >= 65 || c <= 57) && (c <= 90 || c >= 97 || c == 95) && (c <= 122 || c == 126)) {
            buffer.append(c);
         } else {
            buffer.append("%");
            buffer.append(HEX_DIGITS[c >> 4]);
            buffer.append(HEX_DIGITS[c & 15]);
         }
      }

      return buffer.toString();
   }

   static final Image scaleImage(Image source, int width, int height) {
      int srcWidth = source.getWidth();
      int srcHeight = source.getHeight();
      if(srcWidth == width && srcHeight == height) {
         return source;
      } else {
         int[] srcPixels = new int[srcWidth * srcHeight];
         int[] dstPixels = new int[width * height];
         source.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
         int[] rowMap = new int[height];
         int[] colMap = new int[width];
         int srcPos = 0;
         int dstPos = 0;
         int srcError = 0;
         int dstError = 0;
         // Error-accumulator stepping, as in line drawing: over span + 1 steps, the source and
         // target counters each advance when their error passes span. Example: 4 source rows
         // scaled to 2 rows (span 4) ends with rowMap {1, 3}.
         int span = srcHeight > height?srcHeight:height;

         // map each target row to a source row
         int step;
         for(step = 0; step <= span; ++step) {
            rowMap[dstPos] = srcPos;
            srcError += srcHeight;
            dstError += height;
            if(srcError > span) {
               srcError -= span;
               ++srcPos;
            }

            if(dstError > span) {
               dstError -= span;
               ++dstPos;
            }
         }

         srcPos = 0;
         dstPos = 0;
         srcError = 0;
         dstError = 0;
         span = srcWidth > width?srcWidth:width;

         // map each target column to a source column
         for(step = 0; step <= span; ++step) {
            colMap[dstPos] = (short)srcPos;
            srcError += srcWidth;
            dstError += width;
            if(srcError > span) {
               srcError -= span;
               ++srcPos;
            }

            if(dstError > span) {
               dstError -= span;
               ++dstPos;
            }
         }

         int dstOffset = 0;
         int srcOffset = 0;
         int lastRow = -1;

         for(int row = 0; row < height; ++row) {
            // A target row mapped to the same source row as the one before is copied from the
            // previous target row.
            if(lastRow == rowMap[row]) {
               System.arraycopy(dstPixels, dstOffset - width, dstPixels, dstOffset, width);
            } else {
               int col = 0;

               // col and step advance together, so each of the width columns is written once.
               for(step = 0; step < width; ++col) {
                  dstPixels[dstOffset + col] = srcPixels[srcOffset + colMap[col]];
                  ++step;
               }

               // The row just filled was read at srcOffset, one row past the previously mapped row
               // (row 0 at the start), and only then does srcOffset move on by the gap; with
               // rowMap {1, 3}, source rows 0 and 2 are read.
               srcOffset += (rowMap[row] - lastRow) * srcWidth;
            }

            lastRow = rowMap[row];
            dstOffset += width;
         }

         Image scaled = Image.createRGBImage(dstPixels, width, height, true);
         System.gc();
         return scaled;
      }
   }

   /**
    * transparency is a percentage; the alpha byte becomes (100 - transparency) * 255 / 100 in
    * 16.16 fixed point, so 25 gives 191 and 100 gives 0. The array is changed in place and
    * returned, and 0 leaves every pixel untouched, alpha included.
    */
   static final int[] setAlpha(int[] rgb, int transparency) {
      if(rgb == null) {
         throw new NullPointerException("the rgbImage is null");
      } else if(transparency == 0) {
         return rgb;
      } else {
         transparency = (100 - transparency << 16) / 100;
         transparency = transparency * 255 >> 16;
         int alphaBits = (transparency & 255) << 24;

         for(int i = rgb.length - 1; i >= 0; --i) {
            rgb[i] &= 16777215;
            rgb[i] |= alphaBits;
         }

         return rgb;
      }
   }

   /**
    * Channels are held in 8.8 fixed point and step by (end - start) * 256 / (steps - 1). Example:
    * red from 0 to 255 in 3 steps uses a step of 32640 and gives red 0, 127 and 255. With steps of
    * 1 or less, only startColor comes back.
    */
   static final int[] interpolateColors(int startColor, int endColor, int steps) {
      if(steps <= 1) {
         return new int[]{startColor};
      } else {
         int[] colors = new int[steps];
         int startA = startColor >>> 24;
         int startR = startColor >>> 16 & 255;
         int startG = startColor >>> 8 & 255;
         int startB = startColor & 255;
         int endA = endColor >>> 24;
         int endR = endColor >>> 16 & 255;
         int endG = endColor >>> 8 & 255;
         int endB = endColor & 255;
         int stepA = endA - startA << 8;
         stepA /= steps - 1;
         int stepR = endR - startR << 8;
         stepR /= steps - 1;
         int stepG = endG - startG << 8;
         stepG /= steps - 1;
         int stepB = endB - startB << 8;
         stepB /= steps - 1;
         int alpha = startA << 8;
         int red = startR << 8;
         int green = startG << 8;
         int blue = startB << 8;
         colors[0] = startColor;

         for(int i = 1; i < steps; ++i) {
            alpha += stepA;
            red += stepR;
            green += stepG;
            blue += stepB;
            // Each channel's integer part is moved into its byte: alpha from bits 8-15 up to
            // 24-31, red to 16-23, green kept at 8-15, blue down to 0-7.
            colors[i] = alpha << 16 & -16777216 | red << 8 & 16711680 | green & 65280 | blue >>> 8;
         }

         return colors;
      }
   }

   static final boolean isPointInRect(int x, int y, int width, int height, int pointX, int pointY) {
      // Both edges are inclusive, so a rectangle at x 0 with width 10 covers pointX 0 through 10.
      return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
   }

   /**
    * Each glyph is 144 bits held one byte per int element, read most significant bit first at bit
    * index row * 12 + col, and glyphs are placed 12 px apart to the right of x. Example: row 1,
    * col 3 is bit 15, the lowest bit of element 1.
    */
   static final void drawDotMatrix(Graphics graphics, int[][] glyphs, int unused1, int unused2, int count, int x, int y) {
      int offset = 0;

      for(int glyph = 0; glyph < count; offset += 12) {
         for(int row = 0; row < 12; ++row) {
            for(int col = 0; col < 12; ++col) {
               int bit = row * 12 + col;
               byte bits = (byte)glyphs[glyph][bit / 8];
               byte mask = (byte)(bit % 8);
               if((bits & BIT_MASKS[mask]) == BIT_MASKS[mask]) {
                  graphics.drawLine(x + col + offset, y + row, x + col + offset, y + row);
               }
            }
         }

         ++glyph;
      }

   }
}
