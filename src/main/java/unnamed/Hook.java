/*
 * Models the hook that swings from a fixed pivot. While idle it sweeps through 17 swing frames.
 * When launched, the rope grows each tick until the hook leaves the screen or returning is set,
 * and then it reels in at double speed. update advances the swing, rope length and people
 * animation, then turns length and frame into a position through GameUtil's ratio scaling. paint
 * draws the figure, railing, any caught Item, rope, hook and stock icons from that state.
 * Item.caught, shared with Item, keeps the hook waiting at rest length and selects the carrying
 * frame set. The static counters are shared by every Hook.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hook {
   private Image[][] hookFrames;
   private Image railingImage;
   public Image[] bombImages;
   public Image[][] peopleFrames;
   public int bombIndex = 0;
   public int hookX;
   public int hookY;
   public int anchorX;
   public int anchorY;
   public int swingFrame;
   private boolean swingDown;
   public boolean launched;
   public boolean returning;
   public boolean useBomb;
   public int ropeLength;
   /**
    * Shared by every Hook. reset puts it back to 11, and resetAnimation copies it into speed.
    */
   public static int baseSpeed = 11;
   public int speed;
   /**
    * Selects the row of peopleFrames to animate: 0 when idle, 2 while reeling in after leaving the
    * screen.
    */
   public int animState;
   public int frameIndex;
   private Image timerImage;
   public static int bonusCount = 0;
   public static int bombCount;
   public static int timerCount;
   public static int propCount;
   public static int hookLevel;
   public static int maxLevel;

   public Hook() {
      this.speed = baseSpeed;
      this.loadImages();
   }

   public final void loadImages() {
      // Two sets of 17 frames: set 0 for an empty hook, set 1 while Item.caught is set.
      this.hookFrames = new Image[2][17];
      this.bombImages = new Image[3];

      int set;
      for(set = 0; set < this.hookFrames.length; ++set) {
         for(int frame = 0; frame < this.hookFrames[set].length; ++frame) {
            // Frames after the ninth are transformed copies of the first ones
            if (frame <= 8) {
               this.hookFrames[set][frame] = GameUtil.loadImage(new StringBuffer("hook/hook").append(set).append(frame).append(".png").toString());
            } else {
               // Frame 9 copies frame 0 and frame 16 copies frame 7, each turned by copyImage;
               // frame 8 is loaded and has no copy.
               this.hookFrames[set][frame] = GameUtil.copyImage(this.hookFrames[set][frame - 9]);
            }
         }
      }

      this.timerImage = GameUtil.loadImage("play/timer.png");
      // The rows have different lengths, and update wraps frameIndex on the current row's length,
      // so each row must match the number of image files for that state.
      this.peopleFrames = new Image[8][];
      this.peopleFrames[0] = new Image[1];
      this.peopleFrames[1] = new Image[4];
      this.peopleFrames[2] = new Image[4];
      this.peopleFrames[3] = new Image[2];
      this.peopleFrames[4] = new Image[4];
      this.peopleFrames[5] = new Image[2];
      this.peopleFrames[6] = new Image[2];
      this.peopleFrames[7] = new Image[4];

      for(set = 0; set < this.peopleFrames.length; ++set) {
         for(int frame = 0; frame < this.peopleFrames[set].length; ++frame) {
            this.peopleFrames[set][frame] = GameUtil.loadImage(new StringBuffer("people/").append(set).append("/").append(frame).append(".png").toString());
         }
      }

      for(set = 0; set < this.bombImages.length; ++set) {
         this.bombImages[set] = GameUtil.loadImage(new StringBuffer("propbomb/bomb").append(set).append(".png").toString());
      }

      this.railingImage = GameUtil.loadImage("play/railing.png");
      // Same starting values as reset, so a fresh Hook begins idle at the pivot with rest length
      // 10.
      this.swingFrame = 0;
      this.swingDown = false;
      this.ropeLength = 10;
      this.hookX = 200;
      this.hookY = 160;
      this.launched = false;
      this.returning = false;
      this.useBomb = false;
      this.animState = 0;
      this.frameIndex = 0;
   }

   public final void update() {
      if (!this.launched) {
         if (this.swingDown) {
            --this.swingFrame;
         } else {
            ++this.swingFrame;
         }

         // Bounces between 0 and 16. Going up from 0, reaching 16 flips to down, and reaching 0
         // flips back, so swingFrame stays a valid index into the 17 frames. It only moves while
         // not launched, so a launched hook keeps the angle it left at.
         if (this.swingFrame % (this.hookFrames[0].length - 1) == 0) {
            this.swingDown = !this.swingDown;
         }
      } else {
         // Leaving the screen pulls the hook back at double speed
         if (this.hookY >= 320 || this.hookY <= 0 || this.hookX <= 0) {
            this.animState = 2;
            // Shifting the shared baseSpeed gives 22 with the default of 11.
            this.speed = baseSpeed << 1;
            this.returning = true;
         }

         if (this.returning) {
            // Clamps at the rest length 10. At length 30 with speed 22, 30 - 22 = 8 is at most 10,
            // so the rope snaps to 10.
            if (this.ropeLength - this.speed <= 10) {
               this.ropeLength = 10;
               // While an item is caught, the hook waits at length 10 with launched and returning
               // still true. It goes back to swinging only once Item.caught is cleared.
               if (Item.caught == null) {
                  this.animState = 0;
                  this.returning = false;
                  this.launched = false;
               }
            } else {
               this.ropeLength -= this.speed;
            }
         } else {
            // Outward growth is a fixed 11 per tick, independent of speed.
            this.ropeLength += 11;
         }
      }

      this.frameIndex++;
      // Checked after animState may have changed this tick, so the index is valid for the current
      // row before paint uses it.
      if (this.frameIndex >= this.peopleFrames[this.animState].length) {
         this.frameIndex = 0;
      }

      // The pivot is fixed at (200, 160), and the offset comes from the rope length scaled by the
      // current frame's ratios.
      this.hookX = 200 + GameUtil.scaleByXRatio(this.ropeLength, this.swingFrame);
      this.hookY = 160 + GameUtil.scaleByYRatio(this.ropeLength, this.swingFrame);
   }

   public final void paint(Graphics graphics) {
      // Anchor 10 is VCENTER|RIGHT, so the figure's right edge sits at x 240.
      graphics.drawImage(this.peopleFrames[this.animState][this.frameIndex], 240, 160, 10);
      graphics.drawImage(this.railingImage, Layout.railingX, Layout.railingY, 3);
      if (Item.caught != null) {
         Item.caught.paint(graphics);
      }

      graphics.setColor(3216903);
      // The rope runs from the pivot to the hook's centre.
      graphics.drawLine(200, 160, this.hookX, this.hookY);
      int frameSet = 0;
      if (Item.caught != null) {
         frameSet = 1;
      }

      graphics.drawImage(this.hookFrames[frameSet][this.swingFrame], this.hookX, this.hookY, 3);

      int index;
      // One icon per stocked bomb, stacked by spacing; addBomb keeps bombCount at 5 or less.
      for(index = 0; index < bombCount; ++index) {
         graphics.drawImage(this.bombImages[0], Layout.bombIconX, Layout.bombIconY + Layout.bombIconSpacing * index, 3);
      }

      for(index = 0; index < timerCount; ++index) {
         graphics.drawImage(this.timerImage, Layout.timerIconX, Layout.timerIconY + Layout.timerIconSpacing * index, 3);
      }

      if (this.useBomb) {
         // Drawn at the position saved by saveAnchor, not the current hook position; bombIndex
         // must stay within the three bomb images.
         graphics.drawImage(this.bombImages[this.bombIndex], this.anchorX + 3, this.anchorY + 3, 3);
      }

   }

   public final void saveAnchor() {
      // Records the current hook position for the bomb drawing in paint.
      this.anchorX = this.hookX;
      this.anchorY = this.hookY;
   }

   public static void addBomb() {
      if (bombCount < 5) {
         ++bombCount;
      }

   }

   public final void reset() {
      this.swingDown = false;
      this.ropeLength = 10;
      this.hookX = 200;
      this.hookY = 160;
      this.launched = false;
      this.returning = false;
      this.swingFrame = 0;
      // The shared baseSpeed is reset before resetAnimation copies it into speed, so this order
      // matters.
      baseSpeed = 11;
      this.resetAnimation();
   }

   public final void resetAnimation() {
      this.animState = 0;
      this.frameIndex = 0;
      this.speed = baseSpeed;
   }

   /**
    * Drops every image reference so the images can be collected; paint and update need loadImages
    * to run again afterwards.
    */
   public final void release() {
      int outer;
      int inner;
      for(outer = 0; outer < this.hookFrames.length; ++outer) {
         for(inner = 0; inner < this.hookFrames[outer].length; ++inner) {
            if (this.hookFrames[outer][inner] != null) {
               this.hookFrames[outer][inner] = null;
            }
         }
      }

      this.hookFrames = null;

      for(outer = 0; outer < this.peopleFrames.length; ++outer) {
         for(inner = 0; inner < this.peopleFrames[outer].length; ++inner) {
            if (this.peopleFrames[outer][inner] != null) {
               this.peopleFrames[outer][inner] = null;
            }
         }
      }

      this.peopleFrames = null;

      for(outer = 0; outer < this.bombImages.length; ++outer) {
         if (this.bombImages[outer] != null) {
            this.bombImages[outer] = null;
         }
      }

      this.bombImages = null;
      if (this.timerImage != null) {
         this.timerImage = null;
      }

      if (this.railingImage != null) {
         this.railingImage = null;
      }

   }
}
