/*
 * A mine item whose kind picks its score and pull speed from the tables and its image from
 * play/item plus the kind; the image's size sets the box that decides both whether the hook tip
 * touches it and whether two items overlap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item {
   // The item the hook holds
   public static Item caught = null;
   // By kind: small gold, big gold, stone, diamond, bag
   private static final int[] values = new int[]{50, 250, 20, 600, 0};
   private static final int[] speeds = new int[]{8, 3, 4, 10, 8};
   public int kind;
   public int x;
   public int y;
   public int value;
   public int speed;
   public Image image;

   public Item(int kind, int x, int y) {
      this.kind = kind;
      this.x = x;
      this.y = y;
      this.value = values[kind];
      this.speed = speeds[kind];
      this.image = GameUtil.loadImage(new StringBuffer("play/item").append(kind).append(".png").toString());
   }

   /**
    * Inclusive and centred on (x, y): a 20-pixel-wide item is touched up to 10 pixels either side,
    * while overlaps is strict, so two 20-wide items exactly 20 apart do not overlap.
    */
   public final boolean touches(int pointX, int pointY) {
      return Math.abs(pointX - this.x) <= this.image.getWidth() / 2 && Math.abs(pointY - this.y) <= this.image.getHeight() / 2;
   }

   public final boolean overlaps(Item other) {
      return Math.abs(other.x - this.x) < (this.image.getWidth() + other.image.getWidth()) / 2 && Math.abs(other.y - this.y) < (this.image.getHeight() + other.image.getHeight()) / 2;
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.image, this.x, this.y, 3);
   }
}
