package engine;

import javax.microedition.lcdui.Graphics;

// One screen of the game; the canvas hands it the key bits, updates and paints it
public interface GameScreen {
   void paint(Graphics graphics);

   void keyPressed(int key);

   void update();

   /**
    * Called when the canvas switches away from the screen, except while the play screen is paused.
    */
   void release();
}
