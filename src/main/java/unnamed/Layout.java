package unnamed;

// Places on the 240x320 portrait screen, in the layout turned from the landscape art
public final class Layout {
   // The swing: entry f is the angle (f - 8) * 10 degrees, as -cos and sin times 10000
   public static int[] xRatios = new int[]{-1736, -3420, -5000, -6428, -7660, -8660, -9397, -9848, -10000, -9848, -9397, -8660, -7660, -6428, -5000, -3420, -1736};
   /**
    * Both arrays are indexed by the hook's swing frame, 0 to 16. Frame 8 points straight along -x.
    */
   public static int[] yRatios = new int[]{-9848, -9397, -8660, -7660, -6428, -5000, -3420, -1736, 0, 1736, 3420, 5000, 6428, 7660, 8660, 9397, 9848};
   public static int railingX = 203;
   public static int railingY = 160;
   public static int bombIconX = 214;
   public static int bombIconY = 300;
   /**
    * Negative: bomb icons go up the screen from y 300, while timer icons go down from 20.
    */
   public static int bombIconSpacing = -14;
   public static int timerIconX = 214;
   public static int timerIconY = 20;
   public static int timerIconSpacing = 14;
   public static int titleX = 205;
   public static int titleY = 160;
   public static int tigerX = 60;
   public static int tigerY = 260;
   public static int listX = 110;
   public static int rankX = 150;
   /**
    * Rank rows step leftwards from rankX. Each Y is a column, since the text runs down.
    */
   public static int rankSpacing = 26;
   public static int rankNumberY = 40;
   public static int rankScoreY = 80;
   public static int rankLevelY = 150;
   public static int rankDateY = 190;
   public static int helpWidth = 160;
}
