/*
 * Shows a centred splash image on white for 18 update ticks and then switches the canvas to screen
 * 4, ignoring keys. release drops the image and asks MainMIDlet to free memory.
 */
package unnamed;

import engine.MainMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen implements engine.GameScreen {
   private int countdown = 0;
   private Image splashImage;

   public SplashScreen() {
      this.countdown = 18;
      this.splashImage = GameUtil.loadImage("sp.png");
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, 240, 320);
      graphics.drawImage(this.splashImage, 120, 160, 3);
   }

   public final void keyPressed(int key) {
   }

   public final void update() {
      --this.countdown;
      if (this.countdown <= 0) {
         MainMIDlet.canvas.setScreen(4);
      }

   }

   public final void release() {
      this.splashImage = null;
      MainMIDlet.freeMemory();
   }
}
