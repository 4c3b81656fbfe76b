package engine;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameState {
   // 10 while the pause screen is asked for; the MainMenu constructor reads it
   public static int menuMode = 0;
   // The screen the pause screen returns to
   public static int previousScreen = 0;
   public static boolean soundOn = false;
   public static Player player;

   public static final void startMusic() {
      // Does nothing with sound off or while a tune is already playing.
      if (soundOn && player == null) {
         try {
            player = Manager.createPlayer(GameState.class.getResourceAsStream("/music.mid"), "audio/midi");
            // -1 loops the tune until stopMusic.
            player.setLoopCount(-1);
            player.start();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public static final void stopMusic() {
      if (player != null) {
         player.close();
         // Cleared so the next startMusic makes a new player.
         player = null;
      }

   }
}
