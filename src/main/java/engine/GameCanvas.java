package engine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.MainMenu;
import unnamed.PlayScreen;
import unnamed.SplashScreen;

/**
 * Runs the game loop on its own thread. Update, paint, key handling and screen switches all lock
 * the canvas, so none of them overlap.
 */
public final class GameCanvas extends Canvas implements Runnable {
   public static final int SPLASH = 0;
   public GameScreen screen;
   // The play screen, made by enterScreen or kept while the pause screen is up
   private GameScreen playScreen;
   public volatile boolean running = true;

   public final void run() {
      while(this.running) {
         long start = System.currentTimeMillis();
         synchronized (this) {
            this.screen.update();
         }

         // Repainting happens outside the lock: serviceRepaints waits for paint, and paint takes
         // the same lock.
         this.repaint();
         this.serviceRepaints();
         // One update every 100 ms, ten a second. A frame slower than that is followed at once,
         // with no catch-up.
         long wait = 100L - (System.currentTimeMillis() - start);
         if (wait > 0L) {
            try {
               Thread.sleep(wait);
            } catch (InterruptedException e) {
            }
         }
      }

   }

   protected final synchronized void paint(Graphics graphics) {
      this.screen.paint(graphics);
   }

   // Number keys first, digit d as 1 << (18 + d); then the soft keys; else the game action's bit
   protected final synchronized void keyPressed(int keyCode) {
      int key;
      if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
         // Key 53, digit 5, gives 1 << 23 = 8388608.
         key = 1 << 18 + keyCode - KEY_NUM0;
      } else if (keyCode == -6) {
         key = 8192;
      } else if (keyCode == -7) {
         key = 16384;
      } else {
         key = 1 << this.getGameAction(keyCode);
      }

      this.screen.keyPressed(key);
   }

   public final synchronized void setScreen(int id) {
      // The pause asks for the menu with menuMode 10. The play screen is then kept unreleased so
      // case 2 can restore it.
      if (id == 4 && GameState.menuMode == 10) {
         this.playScreen = this.screen;
      } else if (this.screen != null) {
         this.screen.release();
      }

      switch(id) {
      case 2:
         this.screen = this.playScreen;
         this.playScreen = null;
         break;
      case 4:
         // The MainMenu constructor reads menuMode before it is reset here.
         this.screen = new MainMenu();
         GameState.menuMode = 0;
         break;
      default:
         this.screen = new SplashScreen();
      }

   }

   // Screen 2 with true starts a new game, with false continues from SaveData
   public final synchronized void enterScreen(int id, boolean newGame) {
      this.playScreen = new PlayScreen(newGame);
      this.setScreen(id);
   }
}
