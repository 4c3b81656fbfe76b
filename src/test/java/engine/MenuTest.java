/*
 * Drives the real menu through the emulated host: each test restarts the MIDlet with chosen saved
 * ints, presses key codes and waits for the MainMenu state it expects, read by reflection through
 * Host. Some also paint the screen into a test image, check the sound player, or watch the host's
 * messages.
 */
package engine;

import static engine.Host.menu;
import static engine.Host.press;
import static engine.Host.pressUntilMenu;
import static engine.Host.waitFor;
import static engine.Host.white;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.Layout;
import unnamed.MainMenu;
import unnamed.SaveData;
import unnamed.SplashScreen;

public class MenuTest {
   /**
    * Number keys pass their character codes, so 52 to 54 are KEY_NUM4 to KEY_NUM6, which
    * GameCanvas turns into the bits 1 << 22 to 1 << 24; the soft keys -6 and -7 become 8192 and
    * 16384.
    */
   static final int FIRE = -5, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

   @Test
   public void startShowsTheSplashThenTheMenu() throws Exception {
      Host.start(new int[19]);
      assertEquals(240, MainMIDlet.canvas.getWidth());
      assertEquals(320, MainMIDlet.canvas.getHeight());
      // Checked right after start returns, before the loop thread leaves the splash.
      assertTrue(MainMIDlet.canvas.screen instanceof SplashScreen);
      waitFor(() -> MainMIDlet.canvas.screen instanceof MainMenu && menu("state") == 0);
   }

   @Test
   public void menuWrapsBothWaysAndSkipsContinueWithoutASave() throws Exception {
      Host.startAtMenu(new int[19]);
      pressUntilMenu(2, RIGHT, LEFT, 52, 53);
      pressUntilMenu(0, RIGHT_SOFT);
      pressUntilMenu(8, 54, RIGHT, LEFT_SOFT);
   }

   @Test
   public void rankShowsTheSavedRowsWithLevelFromOneAndDateWithSlashes() throws Exception {
      int[] saved = new int[19];
      saved[7] = 1200;
      saved[8] = 9;
      saved[9] = 20261212;
      Host.startAtMenu(saved);
      // Without a save one 52 and FIRE reach state 2; savedValuesSurviveARestart needs two presses
      // of 52, as continue is then listed.
      pressUntilMenu(2, 52, FIRE);
      // The font strip is white; each glyph is 8 pixels down the screen
      Image screen = Host.paint();
      // Level 9 is drawn as the two glyphs of 10, so white reaches 12 but not 20 pixels past
      // rankLevelY; the eight-digit date with two slashes is ten glyphs, 80 pixels; the empty
      // second row draws no number.
      assertTrue(white(screen, Layout.rankX, Layout.rankNumberY + 4));
      assertFalse(white(screen, Layout.rankX - Layout.rankSpacing, Layout.rankNumberY + 4));
      assertTrue(white(screen, Layout.rankX, Layout.rankLevelY + 12));
      assertFalse(white(screen, Layout.rankX, Layout.rankLevelY + 20));
      assertTrue(white(screen, Layout.rankX, Layout.rankDateY + 76));
      assertFalse(white(screen, Layout.rankX, Layout.rankDateY + 84));
      pressUntilMenu(0, RIGHT_SOFT);
   }

   @Test
   public void helpScrollsUntilBack() throws Exception {
      Host.startAtMenu(new int[19]);
      pressUntilMenu(3, 52, 52, FIRE);
      waitFor(() -> menu("helpScroll") > 2);
      pressUntilMenu(0, RIGHT_SOFT);
   }

   @Test
   public void soundOnStartsTheTuneAndOffStopsIt() throws Exception {
      Host.startAtMenu(new int[19]);
      pressUntilMenu(4, 52, 52, 52, FIRE);
      pressUntilMenu(0, LEFT_SOFT);
      assertTrue(GameState.soundOn);
      // Kept because stopMusic clears GameState.player, so the closed state is read from the old
      // player.
      Player tune = GameState.player;
      assertEquals(Player.STARTED, tune.getState());
      pressUntilMenu(4, FIRE);
      pressUntilMenu(0, RIGHT_SOFT);
      assertFalse(GameState.soundOn);
      assertEquals(Player.CLOSED, tune.getState());
   }

   @Test
   public void aboutShowsUntilBack() throws Exception {
      Host.startAtMenu(new int[19]);
      pressUntilMenu(5, RIGHT, RIGHT, RIGHT, FIRE);
      pressUntilMenu(0, RIGHT_SOFT);
   }

   @Test
   public void moreGamesHandsTheAddressToTheHost() throws Exception {
      Host.startAtMenu(new int[19]);
      Host.messages.clear();
      press(RIGHT, RIGHT, LEFT_SOFT);
      // The link request shows up among the messages the Host listener collects.
      waitFor(() -> Host.messages.toString().contains("URL: http://"));
   }

   @Test
   public void exitAsksThenOffersTheLinkThenQuits() throws Exception {
      Host.startAtMenu(new int[19]);
      pressUntilMenu(8, RIGHT, FIRE);
      pressUntilMenu(0, RIGHT_SOFT);
      // Backing out of the prompt leaves the cursor on exit, so FIRE alone reopens it.
      pressUntilMenu(8, FIRE);
      pressUntilMenu(9, LEFT_SOFT);
      Host.messages.clear();
      // Accepting the link prompt opens the link, giving a message, then quits; the second run
      // declines it and quits with no message.
      press(LEFT_SOFT);
      waitFor(() -> !MainMIDlet.canvas.running && !Host.messages.isEmpty());

      Host.startAtMenu(new int[19]);
      Host.messages.clear();
      pressUntilMenu(9, RIGHT, FIRE, LEFT_SOFT);
      press(RIGHT_SOFT);
      waitFor(() -> !MainMIDlet.canvas.running);
      assertTrue(Host.messages.isEmpty());
   }

   @Test
   public void savedValuesSurviveARestart() throws Exception {
      int[] older = new int[19];
      older[0] = 1;
      // A first start with another save makes the second start write over an existing record.
      Host.start(older);
      int[] saved = new int[19];
      saved[0] = 3;
      saved[1] = 1200;
      saved[2] = 2;
      saved[3] = 1;
      saved[7] = 900;
      saved[8] = 2;
      saved[9] = 20261212;
      Host.startAtMenu(saved);
      assertArrayEquals(saved, SaveData.values);
      // With a save, "continue" is item 1 and is not skipped
      pressUntilMenu(2, 52, 52, FIRE);
   }
}
