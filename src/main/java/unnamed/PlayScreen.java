/*
 * Runs one level: startLevel scatters ten non-overlapping items and sets the goal and a 600-update
 * clock; update moves the hook, catches the first item the thrown tip touches and scores it once
 * the rope is home; endLevel either starts the next level and stores the continue slot or files
 * the score into the rank and returns to the menu. Hook counts and Item.caught are static, so the
 * constructor resets or loads them.
 */
package unnamed;

import engine.GameState;
import engine.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Screen 2: a level of the mine, its items and the hook
public final class PlayScreen implements engine.GameScreen {
   public Hook hook;
   public Vector items = new Vector();
   public int level;
   public int score;
   public int goal;
   // Updates left in the level, ten a second
   public int timeLeft;
   private Image textBuffer = Image.createImage(320, 18);

   public PlayScreen(boolean newGame) {
      this.hook = new Hook();
      Item.caught = null;
      if (newGame) {
         this.level = 0;
         this.score = 0;
         Hook.bombCount = 0;
         Hook.timerCount = 0;
      } else {
         // The slot holds the level from one, so a saved 3 resumes at level 2 with goal 1500.
         this.level = SaveData.values[0] - 1;
         this.score = SaveData.values[1];
         Hook.bombCount = SaveData.values[2];
         Hook.timerCount = SaveData.values[3];
      }

      this.startLevel();
   }

   private void startLevel() {
      this.goal = 500 * (this.level + 1);
      this.timeLeft = 600;
      this.items.removeAllElements();

      // A candidate that overlaps an item already placed is dropped and drawn again, so the loop
      // ends only once ten fit.
      while(this.items.size() < 10) {
         // A random kind at a random place below the railing, kept where no other item lies
         Item item = new Item(GameUtil.randomInt(5), 20 + GameUtil.randomInt(141), 20 + GameUtil.randomInt(281));
         boolean free = true;

         for(int index = 0; index < this.items.size(); ++index) {
            if (item.overlaps((Item)this.items.elementAt(index))) {
               free = false;
            }
         }

         if (free) {
            this.items.addElement(item);
         }
      }

   }

   public final void paint(Graphics graphics) {
      graphics.setColor(9127187);
      graphics.fillRect(0, 0, 240, 320);

      for(int index = 0; index < this.items.size(); ++index) {
         ((Item)this.items.elementAt(index)).paint(graphics);
      }

      // The level, score, goal and seconds left, written on a landscape strip and turned
      Graphics text = this.textBuffer.getGraphics();
      text.setColor(3355443);
      text.fillRect(0, 0, 320, 18);
      text.setColor(16777215);
      text.drawString(new StringBuffer("第").append(this.level + 1).append("关  分数:").append(this.score).toString(), 4, 1, 20);
      // The seconds round up: 591 updates show 60, and the last update shows 1.
      text.drawString(new StringBuffer("目标:").append(this.goal).append("  时间:").append((this.timeLeft + 9) / 10).toString(), 316, 1, 24);
      // TRANS_ROT90 makes the 320x18 strip 18 wide and 320 tall; anchored TOP|RIGHT at (240, 0) it
      // runs down the right edge.
      graphics.drawRegion(this.textBuffer, 0, 0, 320, 18, Sprite.TRANS_ROT90, 240, 0, 24);
      this.hook.paint(graphics);
   }

   public final void keyPressed(int key) {
      // Keys are the canvas bits: 2 is UP (1 << 1), 1048576 the 2 key (1 << 20), 64 DOWN, 67108864
      // the 8 key, 256 FIRE, 8388608 the 5 key and 16384 the right soft key.
      switch(key) {
      case 2:
      case 1048576:
         // A bomb blows up the caught item where the hook is
         if (Item.caught != null && Hook.bombCount > 0) {
            --Hook.bombCount;
            // saveAnchor copies the tip into the anchor, as the bomb test checks, and the return
            // speed drops from the item's speed back to the base speed.
            this.hook.saveAnchor();
            this.hook.useBomb = true;
            this.hook.bombIndex = 0;
            this.hook.speed = Hook.baseSpeed;
            Item.caught = null;
         }
         break;
      case 64:
      case 67108864:
         if (Hook.timerCount > 0) {
            --Hook.timerCount;
            this.timeLeft += 100;
         }
         break;
      case 256:
      case 8388608:
         this.hook.launched = true;
         break;
      case 16384:
         // menuMode 10 must be set before setScreen, which then keeps this screen instead of
         // releasing it and puts menuMode back to 0 after building the menu.
         GameState.menuMode = 10;
         GameState.previousScreen = 2;
         MainMIDlet.canvas.setScreen(4);
      }

   }

   public final void update() {
      this.hook.update();
      Item item = Item.caught;
      if (item != null) {
         // The caught item moves with the tip, and is counted once the rope is home
         item.x = this.hook.hookX;
         item.y = this.hook.hookY;
         // 10 is the rope length at rest, so the item is counted on the update the rope is back.
         if (this.hook.ropeLength == 10) {
            this.score += item.value;
            if (item.kind == 4) {
               // A bag, worth 0 itself, gives one prize by weight: 50 plus randomInt(251) points,
               // a bomb, or a timer.
               switch(GameUtil.pickWeighted(GameUtil.probabilities)) {
               case 0:
                  this.score += 50 + GameUtil.randomInt(251);
                  break;
               case 1:
                  Hook.addBomb();
                  break;
               case 2:
                  ++Hook.timerCount;
               }
            }

            Item.caught = null;
            this.hook.resetAnimation();
         }
      } else if (this.hook.launched && !this.hook.returning) {
         // Items are tried in vector order and the loop stops at the first one touched, so one
         // update catches at most one item.
         for(int index = 0; index < this.items.size(); ++index) {
            item = (Item)this.items.elementAt(index);
            if (item.touches(this.hook.hookX, this.hook.hookY)) {
               Item.caught = item;
               this.items.removeElementAt(index);
               this.hook.returning = true;
               this.hook.speed = item.speed;
               this.hook.animState = 2;
               this.hook.frameIndex = 0;
               break;
            }
         }
      }

      // The bomb animation steps once per update and stops on reaching the image count.
      if (this.hook.useBomb && ++this.hook.bombIndex >= this.hook.bombImages.length) {
         this.hook.useBomb = false;
         this.hook.bombIndex = 0;
      }

      // The decrement runs on every update, even when the empty-mine test is what ends the level.
      if (--this.timeLeft <= 0 || this.items.size() == 0 && Item.caught == null) {
         this.endLevel();
      }

   }

   private void endLevel() {
      Item.caught = null;
      if (this.score >= this.goal) {
         ++this.level;
         this.hook.reset();
         this.startLevel();
         SaveData.values[0] = this.level + 1;
         SaveData.values[1] = this.score;
         SaveData.values[2] = Hook.bombCount;
         SaveData.values[3] = Hook.timerCount;
      } else {
         // The rank keeps the four best scores; a better score moves the rows below it down
         int row = 0;
         // Ties keep the older row above, and a score of 0 does not enter rows that hold 0.
         // Example: rows 1000, 200, 0, 0 and score 300 give row 1; the copy moves 6 ints from [10]
         // to [13], dropping the last row, and 300, the level and the date fill [10] to [12].
         while(row < 4 && SaveData.values[7 + row * 3] >= this.score) {
            ++row;
         }

         if (row < 4) {
            System.arraycopy(SaveData.values, 7 + row * 3, SaveData.values, 10 + row * 3, 9 - row * 3);
            SaveData.values[7 + row * 3] = this.score;
            SaveData.values[8 + row * 3] = this.level;
            SaveData.values[9 + row * 3] = Integer.parseInt(GameUtil.formatDate(System.currentTimeMillis()));
         }

         // Clearing the continue slot ends the saved game; menuMode 0 below makes setScreen
         // release this screen.
         for(int index = 0; index < 4; ++index) {
            SaveData.values[index] = 0;
         }

         GameState.menuMode = 0;
         MainMIDlet.canvas.setScreen(4);
      }

      GameUtil.saveIntArray(SaveData.values);
   }

   public final void release() {
      this.hook.release();
      this.items.removeAllElements();
      MainMIDlet.freeMemory();
   }
}
