/*
 * Starts and stops the game: the first startApp loads the saved ints into SaveData, builds the
 * full-screen canvas at the splash and starts its update loop on a new thread, and destroyApp ends
 * that loop and the music before telling the platform it is done.
 */
package engine;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameUtil;
import unnamed.SaveData;

public final class MainMIDlet extends MIDlet {
   public static MainMIDlet instance;
   public static GameCanvas canvas;
   private static final String MORE_GAMES_URL = "http://wap.studio.example/games";
   private boolean started = false;

   public MainMIDlet() {
      instance = this;
   }

   protected final void startApp() {
      // A later startApp, as after pauseApp, skips this block, so the save is not reloaded and no
      // second loop thread starts; each call still puts the canvas back on the display.
      if (!this.started) {
         this.started = true;
         SaveData.values = GameUtil.loadIntArray();
         canvas = new GameCanvas();
         canvas.setFullScreenMode(true);
         canvas.setScreen(GameCanvas.SPLASH);
         new Thread(canvas).start();
      }

      Display.getDisplay(this).setCurrent(canvas);
   }

   protected final void pauseApp() {
   }

   public final void destroyApp(boolean unconditional) {
      canvas.running = false;
      GameState.stopMusic();
      this.notifyDestroyed();
   }

   public static final void freeMemory() {
      System.gc();
   }

   public final void openLink() {
      try {
         this.platformRequest(MORE_GAMES_URL);
      } catch (ConnectionNotFoundException e) {
         e.printStackTrace();
      }

   }
}
