/*
 * Draws the two yes/no prompts: each fills MainMenu's about buffer, writes the question near its
 * middle and the two answers in its bottom corners, then draws the whole buffer a quarter turn
 * onto the screen's top-left corner.
 */
package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.MainMenu;

// The exit and link prompts, drawn like the about page: on the landscape buffer, then turned
public final class Prompts {
   public static final void paintExitPrompt(Graphics graphics) {
      paintPrompt(graphics, "确定要退出游戏吗?", "确定", "返回");
   }

   public static final void paintLinkPrompt(Graphics graphics) {
      paintPrompt(graphics, "访问更多精彩游戏吗?", "是", "否");
   }

   private static void paintPrompt(Graphics graphics, String question, String left, String right) {
      Image buffer = MainMenu.aboutBuffer;
      int width = buffer.getWidth();
      int height = buffer.getHeight();
      Graphics bufferGraphics = buffer.getGraphics();
      bufferGraphics.setColor(6697728);
      bufferGraphics.fillRect(0, 0, width, height);
      bufferGraphics.setColor(16777215);
      // The buffer's old contents are painted over; the anchors are HCENTER|TOP for the question,
      // then BOTTOM|LEFT and BOTTOM|RIGHT, 5 pixels in, for the answers.
      bufferGraphics.drawString(question, width >>> 1, (height >>> 1) - 10, 17);
      bufferGraphics.drawString(left, 5, height - 5, 36);
      bufferGraphics.drawString(right, width - 5, height - 5, 40);
      graphics.drawRegion(buffer, 0, 0, width, height, Sprite.TRANS_ROT90, 0, 0, 20);
   }
}
