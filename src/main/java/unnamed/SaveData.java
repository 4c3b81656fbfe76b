package unnamed;

public final class SaveData {
   // The 19 saved ints: [0] the continue slot's level from one (0: no save), [1] its score,
   // [2] bombs, [3] timers; rank row r (best first) at [7 + r*3] score (0: empty), [8 + r*3]
   // level from zero, [9 + r*3] date as yyyymmdd. MainMIDlet loads them at start.
   public static int[] values = new int[19];
}
