/*
 * Tests play both through the canvas and directly: enterPlay picks new game or continue from the
 * menu and takes the screen the canvas then shows, while other tests build a PlayScreen beside the
 * menu and call keyPressed and update themselves, placing items on the tip's path with onPath so
 * catches happen on known updates. Statics such as Item.caught and the hook counts are set or
 * checked directly.
 */
package engine;

import static engine.Host.press;
import static engine.Host.pressUntilMenu;
import static engine.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.GameUtil;
import unnamed.Hook;
import unnamed.Item;
import unnamed.MainMenu;
import unnamed.PlayScreen;
import unnamed.SaveData;

public class PlayTest {
   static final int FIRE = -5, UP = -1, DOWN = -2, RIGHT_SOFT = -7;

   /**
    * FIRE alone starts a new game; 52 then FIRE picks continue when the save has a level.
    */
   static PlayScreen enterPlay(int[] saved, int... keyCodes) throws Exception {
      Host.startAtMenu(saved);
      press(keyCodes);
      waitFor(() -> MainMIDlet.canvas.screen instanceof PlayScreen);
      return (PlayScreen) MainMIDlet.canvas.screen;
   }

   // An item of this kind where the tip is after that many updates of a throw at this swing frame
   static Item onPath(int kind, int frame, int updates) {
      // The rope starts at 10 and these tests count on it growing 11 per update from the anchor
      // (200, 160); frame 8 has the Layout ratios -10000 and 0.
      int rope = 10 + 11 * updates;
      return new Item(kind, 200 + GameUtil.scaleByXRatio(rope, frame), 160 + GameUtil.scaleByYRatio(rope, frame));
   }

   static void throwAt(PlayScreen play, int frame) {
      // The frame is set just before FIRE's bit, 256, launches the hook.
      play.hook.swingFrame = frame;
      play.keyPressed(256);
   }

   static void updateUntil(PlayScreen play, java.util.function.BooleanSupplier condition) {
      for (int count = 0; !condition.getAsBoolean(); ++count) {
         // Caps the wait at 200 updates, twenty seconds of play.
         assertTrue(count < 200);
         play.update();
      }
   }

   @Test
   public void newGameStartsAtLevelOneWithScoreZero() throws Exception {
      PlayScreen play = enterPlay(new int[19], FIRE);
      assertEquals(0, play.level);
      assertEquals(0, play.score);
      assertEquals(500, play.goal);
      assertEquals(10, play.items.size());
   }

   @Test
   public void continueStartsAtTheSavedLevelScoreBombsAndTimers() throws Exception {
      int[] saved = new int[19];
      saved[0] = 3;
      saved[1] = 1200;
      saved[2] = 2;
      saved[3] = 1;
      PlayScreen play = enterPlay(saved, 52, FIRE);
      assertEquals(2, play.level);
      assertEquals(1200, play.score);
      assertEquals(1500, play.goal);
      assertEquals(2, Hook.bombCount);
      assertEquals(1, Hook.timerCount);
   }

   @Test
   public void aThrowCatchesTheItemOnItsWayAndPullsItHome() throws Exception {
      PlayScreen play = enterPlay(new int[19], FIRE);
      // A diamond on each of the 17 swing lines, so a throw at any frame meets one
      synchronized (MainMIDlet.canvas) {
         play.items.removeAllElements();
         for (int frame = 0; frame < 17; ++frame) {
            play.items.addElement(onPath(3, frame, 6));
         }
      }
      // 53 is the 5 key, bit 1 << 23, which launches the hook like FIRE; a diamond is worth 600.
      press(53);
      waitFor(() -> play.score == 600);
      assertEquals(16, play.items.size());
   }

   @Test
   public void pauseReturnsToTheSameGame() throws Exception {
      PlayScreen play = enterPlay(new int[19], FIRE);
      press(RIGHT_SOFT);
      // The right soft key, bit 16384, opens the pause menu, state 10, and setScreen has already
      // put menuMode back to 0.
      waitFor(() -> MainMIDlet.canvas.screen instanceof MainMenu && Host.menu("state") == 10);
      assertEquals(0, GameState.menuMode);
      press(RIGHT_SOFT);
      // Leaving pause brings back the same object, not a new game.
      waitFor(() -> MainMIDlet.canvas.screen == play);
      assertEquals(0, play.level);
      assertEquals(10, play.items.size());
      assertEquals(0, GameState.menuMode);
   }

   @Test
   public void theFirstItemTouchedIsPulledAtItsSpeedAndAMissComesBackAtDoubleSpeed() throws Exception {
      Host.startAtMenu(new int[19]);
      // Built beside the menu, so only the test's own calls move it.
      PlayScreen play = new PlayScreen(true);
      Item stone = onPath(2, 8, 6);
      play.items.removeAllElements();
      play.items.addElement(onPath(3, 8, 9));
      play.items.addElement(stone);
      throwAt(play, 8);
      updateUntil(play, () -> Item.caught != null);
      assertSame(stone, Item.caught);
      assertEquals(4, play.hook.speed);
      updateUntil(play, () -> Item.caught == null);
      assertEquals(20, play.score);
      assertEquals(1, play.items.size());

      updateUntil(play, () -> !play.hook.launched);
      throwAt(play, 0);
      updateUntil(play, () -> play.hook.returning);
      // A miss returns at 22, twice the 11 the rope grows per update.
      assertEquals(22, play.hook.speed);
      updateUntil(play, () -> !play.hook.launched);
      assertEquals(20, play.score);
   }

   @Test
   public void aBagHoldsMoneyOrABombOrATimer() throws Exception {
      Host.startAtMenu(new int[19]);
      PlayScreen play = new PlayScreen(true);
      boolean[] seen = new boolean[3];
      // The counts are cleared each pass so each bag's single prize shows alone, and the hook is
      // set as home with rope 10 so one update counts the bag.
      for (int bag = 0; bag < 40; ++bag) {
         Hook.bombCount = 0;
         Hook.timerCount = 0;
         int score = play.score;
         Item.caught = new Item(4, 190, 160);
         play.hook.launched = true;
         play.hook.returning = true;
         play.hook.ropeLength = 10;
         play.update();
         assertNull(Item.caught);
         int money = play.score - score;
         assertTrue(money == 0 || money >= 50 && money <= 300);
         assertEquals(1, (money > 0 ? 1 : 0) + Hook.bombCount + Hook.timerCount);
         seen[money > 0 ? 0 : Hook.bombCount > 0 ? 1 : 2] = true;
      }
      assertArrayEquals(new boolean[]{true, true, true}, seen);
   }

   @Test
   public void aBombBlowsUpTheCaughtItemAndATimerAddsTenSeconds() throws Exception {
      Host.startAtMenu(new int[19]);
      PlayScreen play = new PlayScreen(true);
      Hook.bombCount = 1;
      Hook.timerCount = 1;
      play.items.removeAllElements();
      play.items.addElement(onPath(2, 8, 6));
      play.items.addElement(onPath(2, 8, 10));
      throwAt(play, 8);
      updateUntil(play, () -> Item.caught != null);
      // 1048576 is the 2 key; the bomb works only with an item caught and a bomb left.
      play.keyPressed(1048576);
      assertNull(Item.caught);
      assertEquals(0, Hook.bombCount);
      assertTrue(play.hook.useBomb);
      assertEquals(play.hook.hookX, play.hook.anchorX);
      updateUntil(play, () -> !play.hook.useBomb);
      updateUntil(play, () -> !play.hook.launched);
      assertEquals(0, play.score);

      throwAt(play, 8);
      updateUntil(play, () -> Item.caught != null);
      // Key 2 is UP, the other bomb key, but no bomb is left, so the stone stays caught.
      play.keyPressed(2);
      assertTrue(Item.caught != null);

      int time = play.timeLeft;
      // 64 is DOWN: one timer adds 100 updates, ten seconds; 67108864, the 8 key, then finds none
      // left.
      play.keyPressed(64);
      assertEquals(time + 100, play.timeLeft);
      assertEquals(0, Hook.timerCount);
      play.keyPressed(67108864);
      assertEquals(time + 100, play.timeLeft);
   }

   @Test
   public void timeUpPassesTheLevelAtItsGoalElseEndsTheGameIntoTheRank() throws Exception {
      int[] saved = new int[19];
      saved[7] = 1000;
      saved[10] = 200;
      Host.startAtMenu(saved);
      PlayScreen play = new PlayScreen(true);
      // A score equal to the goal passes, and a clock of 1 runs out on this update.
      play.score = 500;
      play.timeLeft = 1;
      play.update();
      assertEquals(1, play.level);
      assertEquals(1000, play.goal);
      assertEquals(10, play.items.size());
      // The continue slot keeps the level from one, so level 1 is saved as 2.
      assertEquals(2, SaveData.values[0]);
      assertEquals(500, SaveData.values[1]);
      assertArrayEquals(SaveData.values, GameUtil.loadIntArray());
      // Each save writes over the one record, so the store keeps one record however often it saves
      RecordStore store = RecordStore.openRecordStore("kk_int_gold", false);
      assertEquals(1, store.getNumRecords());
      store.closeRecordStore();

      // 300 is below the new goal of 1000, so the game ends; it beats row 1's 200, which moves
      // down to row 2, and the continue slot is cleared.
      play.score = 300;
      play.timeLeft = 1;
      play.update();
      assertTrue(MainMIDlet.canvas.screen instanceof MainMenu);
      int date = Integer.parseInt(GameUtil.formatDate(System.currentTimeMillis()));
      assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0, 0, 1000, 0, 0, 300, 1, date, 200, 0, 0, 0, 0, 0}, SaveData.values);
      assertArrayEquals(SaveData.values, GameUtil.loadIntArray());

      // A score below the four best leaves the rank as it is
      int[] full = new int[]{0, 0, 0, 0, 0, 0, 0, 900, 0, 1, 800, 0, 1, 700, 0, 1, 600, 0, 1};
      System.arraycopy(full, 0, SaveData.values, 0, 19);
      // 100 is below all four rows, so only the already-zero continue slot is written.
      play.score = 100;
      play.timeLeft = 1;
      play.update();
      assertArrayEquals(full, SaveData.values);
   }
}
