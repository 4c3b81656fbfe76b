/*
 * Static helpers shared by the game: image loading and rotated copies, saving and loading an int
 * array through one MIDP record store, random picks, date text and ratio scaling. saveIntArray
 * writes a count followed by the ints into the newest record, and loadIntArray reads that format
 * back into a fixed 19-slot array, so the two must agree on it. pickWeighted walks a table of
 * percentages cumulatively. formatDate reuses one shared Calendar and Date, so calls must not
 * overlap.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameUtil {
   private static Random random = new Random();
   public static boolean enabled = false;
   /**
    * Sums to 100, so pickWeighted always lands on an index for any roll from 0 to 99 and never
    * returns -1; the same holds for probabilities and costs.
    */
   public static int[] weights = new int[]{15, 35, 35, 15};
   public static int[] bonusValues = new int[]{2, 3, 4, 5};
   public static int[] costs = new int[]{20, 20, 20, 20, 20};
   public static int[] probabilities = new int[]{40, 30, 30};
   /**
    * Fixed to GMT+8 rather than the device zone, so formatDate gives the same day whatever the
    * handset's zone setting.
    */
   private static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
   private static Date today = new Date();

   public static final Image loadImage(String path) {
      Image image = null;

      try {
         // The path is taken from the JAR root. On any failure the trace is printed and null is
         // returned, so callers get null rather than an exception.
         image = Image.createImage(new StringBuffer("/").append(path).toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      return image;
   }

   public static final Image copyImage(Image source) {
      // Returns the whole image turned by TRANS_ROT270 as a new image; Hook builds the second half
      // of its swing frames with it.
      return Image.createImage(source, 0, 0, source.getWidth(), source.getHeight(), Sprite.TRANS_ROT270);
   }

   public static final void saveIntArray(int[] values) {
      RecordStore store = null;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(bytes);

      try {
         // If the store stays null here, the calls below throw and the catch-all swallows it, so
         // nothing is saved.
         store = RecordStore.openRecordStore("kk_int_gold", true);
      } catch (RecordStoreFullException fullException) {
         // A full store is deleted and created again
         try {
            RecordStore.deleteRecordStore("kk_int_gold");
            store = RecordStore.openRecordStore("kk_int_gold", true);
         } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
         } catch (RecordStoreException e) {
            e.printStackTrace();
         } catch (Exception e) {
            fullException.printStackTrace();
         }
      } catch (RecordStoreNotFoundException e) {
         e.printStackTrace();
      } catch (RecordStoreException e) {
         e.printStackTrace();
      }

      try {
         // Format is the count first, then each value as a 4-byte int, so {5, 7} becomes 12 bytes.
         output.writeInt(values.length);

         for(int index = 0; index < values.length; ++index) {
            output.writeInt(values[index]);
         }

         output.close();
         bytes.close();
         byte[] record = bytes.toByteArray();
         // Each save writes over the newest record, the one loadIntArray reads
         if (store.getNumRecords() > 0) {
            store.setRecord(store.getNumRecords(), record, 0, record.length);
         } else {
            store.addRecord(record, 0, record.length);
         }
      } catch (IOException e) {
      } catch (Exception e) {
      } finally {
         try {
            // Closed once per open; if the open failed, store is null and the resulting exception
            // is ignored.
            store.closeRecordStore();
         } catch (Exception e) {
         }
      }

   }

   public static final int[] loadIntArray() {
      // Nineteen zeroes are the default. They come back unchanged when the store does not exist
      // yet, and any slot past the saved count stays 0.
      int[] values = new int[19];
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore("kk_int_gold", false);
      } catch (RecordStoreFullException e) {
         e.printStackTrace();
      } catch (RecordStoreNotFoundException e) {
         return values;
      } catch (RecordStoreException e) {
         e.printStackTrace();
      }

      try {
         // The newest record holds the saved values
         int recordId = store.getNumRecords();
         byte[] record = store.getRecord(recordId);
         ByteArrayInputStream bytes = new ByteArrayInputStream(record);
         DataInputStream input = new DataInputStream(bytes);
         // A count above 19 makes a write past the array throw; the catch-all ends the read and
         // keeps the values copied so far.
         int count = input.readInt();

         for(int index = 0; index < count; ++index) {
            values[index] = input.readInt();
         }

         bytes.close();
         input.close();
      } catch (RecordStoreNotOpenException e) {
         e.printStackTrace();
      } catch (InvalidRecordIDException e) {
         e.printStackTrace();
      } catch (RecordStoreException e) {
         e.printStackTrace();
      } catch (Exception e) {
      } finally {
         try {
            store.closeRecordStore();
         } catch (Exception e) {
         }
      }

      return values;
   }

   public static final int randomInt(int bound) {
      // nextInt can be negative, so the remainder lies between -(bound-1) and bound-1, and taking
      // its absolute value gives 0 to bound-1. A bound of 0 throws ArithmeticException.
      int value = random.nextInt() % bound;
      return value >= 0 ? value : -value;
   }

   /**
    * Rolls 0 to 99 and returns the first index whose running total exceeds the roll. With {15, 35,
    * 35, 15}, a roll of 40 passes 15, stops at 50 and gives 1. It returns -1 when the chances add
    * up to no more than the roll.
    */
   public static int pickWeighted(int[] chances) {
      int count = chances.length;
      int roll = randomInt(100);
      int total = 0;

      for(int index = 0; index < count; ++index) {
         if ((total = total + chances[index]) > roll) {
            return index;
         }
      }

      return -1;
   }

   // Formats the time as yyyymmdd
   public static final String formatDate(long time) {
      // today and calendar are shared statics, so overlapping calls would overwrite each other's
      // time.
      today.setTime(time);
      calendar.setTime(today);
      int year = calendar.get(Calendar.YEAR);
      // Calendar.MONTH counts from 0, hence the +1. The padding turns month 3 and day 7 into 03
      // and 07.
      int month = calendar.get(Calendar.MONTH) + 1;
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      String yearText = String.valueOf(year);
      String monthText = month < 10 ? new StringBuffer("0").append(month).toString() : String.valueOf(month);
      String dayText = day < 10 ? new StringBuffer("0").append(day).toString() : String.valueOf(day);
      return (new StringBuffer()).append(yearText).append(monthText).append(dayText).toString();
   }

   public static int scaleByXRatio(int length, int frame) {
      // Ratios are in ten-thousandths per swing frame. Length 50 with ratio 7071 gives 353550 /
      // 10000 = 35, and the remainder term adds 3550 / 10000 = 0.
      return length * Layout.xRatios[frame] / 10000 + length * Layout.xRatios[frame] % 10000 / 10000;
   }

   public static int scaleByYRatio(int length, int frame) {
      // Same scaling as scaleByXRatio but with the frame's vertical ratio, giving the hook's y
      // offset from the pivot.
      return length * Layout.yRatios[frame] / 10000 + length * Layout.yRatios[frame] % 10000 / 10000;
   }
}
