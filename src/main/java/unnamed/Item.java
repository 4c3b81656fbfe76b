package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item {
   // The item the hook holds
   public static Item caught = null;
   public int x;
   public int y;
   public Image image;

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.image, this.x, this.y, 3);
   }
}
