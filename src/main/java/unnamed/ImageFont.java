package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Glyphs of equal width in one strip image, in the order of chars
public final class ImageFont {
   private Image strip;
   private String chars;
   private int glyphWidth;

   public ImageFont(String name, String chars) {
      this.strip = GameUtil.loadImage(new StringBuffer(name).append(".png").toString());
      this.chars = chars;
      // An 80-pixel strip of 10 chars gives 8-pixel glyphs; leftover pixels are never drawn.
      this.glyphWidth = this.strip.getWidth() / chars.length();
   }

   // Each glyph is turned a quarter turn, so the string runs down the portrait screen from (x, y)
   public final void drawString(Graphics graphics, String text, int x, int y) {
      for(int index = 0; index < text.length(); ++index) {
         // Every char of text must be in chars, since indexOf gives -1 otherwise.
         int glyph = this.chars.indexOf(text.charAt(index));
         // The turned glyph is glyphWidth tall, so each char starts that far below the last.
         graphics.drawRegion(this.strip, glyph * this.glyphWidth, 0, this.glyphWidth, this.strip.getHeight(), Sprite.TRANS_ROT90, x, y + index * this.glyphWidth, 17);
      }

   }
}
