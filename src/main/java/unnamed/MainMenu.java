/*
 * Runs the front-end screens as one state machine held in the static state field. State 0 is the
 * icon menu, 2 the ranking table, 3 the scrolling help, 4 a full-screen image answered with two
 * keys that set sound on or off, 5 the about page, 6 and 9 a link prompt, 8 an exit prompt and 10
 * a pause overlay. setState frees the old state's images and loads the new state's, with loading
 * raised so that paint, keyPressed and update do nothing in the meantime. keyPressed moves between
 * states or hands off to MainMIDlet. The menu hides item 1 and closes its gap when
 * SaveData.values[0] is 0.
 */
package unnamed;

import engine.GameState;
import engine.MainMIDlet;
import engine.Prompts;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenu implements engine.GameScreen {
   private Image background;
   private Image wordsImage;
   private Image rankBackground;
   private Image listImage;
   private Image menuTitle;
   private Image[] menuIcons;
   private Image topImage;
   private Image tigerImage;
   private Image helpContent;
   private Image returnImage;
   private ImageFont rankFont;
   private int helpScroll;
   private int selected;
   private int menuX;
   private int itemSpacing;
   /**
    * Current screen state; setState shows which images each state owns.
    */
   private static int state;
   /**
    * True only while setState is swapping images.
    */
   private static boolean loading = false;
   private static Image textCache = null;
   private static int itemCount = 8;
   /**
    * Either itemCount or one fewer when item 1 is hidden.
    */
   private static int shownItemCount;
   /**
    * Landscape 320 by 240 buffer that paintAbout draws into before turning it onto the portrait
    * screen.
    */
   public static Image aboutBuffer = Image.createImage(320, 240);
   /**
    * Lines of the about page, drawn centred 28 pixels apart.
    */
   private static final String[] aboutLines = new String[]{"游戏名称:吉祥兔", "之招财进宝", "公司名称：示例游戏", "工作室", "客服电话：4000000000", "客服邮箱:support@studio.example"};

   public MainMenu() {
      // Setting -1 first means setState's unload step matches no case, so it never touches the
      // still-null menu images.
      state = -1;
      this.background = GameUtil.loadImage("menu/back.png");
      this.selected = 0;
      if (GameState.menuMode == 10) {
         // The pause mode enters state 10 directly without setState, so only the background is
         // loaded.
         state = 10;
      } else {
         this.setState(0);
      }
   }

   // Turns the image a quarter turn by copying each row into a column
   private static Image rotateImage(Image source, int rotation) {
      int width = source.getWidth();
      int height = source.getHeight();
      // Width and height are swapped. Source row y lands in column height-y-1 with its pixel x at
      // row x, which is a clockwise quarter turn.
      Image rotated = Image.createImage(height, width);
      Graphics graphics = rotated.getGraphics();
      int[] row = new int[width];

      for(int y = 0; y < height; ++y) {
         source.getRGB(row, 0, width, 0, y, width, 1);
         // A scanlength of 1 makes drawRGB lay the row's pixels one per line down a single column.
         graphics.drawRGB(row, 0, 1, height - y - 1, 0, 1, width, true);
      }

      return rotated;
   }

   private static Image renderText(String text, Graphics graphics) {
      Font font = graphics.getFont();
      graphics.setColor(16777215);
      int width = font.stringWidth(text);
      // A new image, sized to the string in the current font, is built on every call and kept in
      // textCache.
      textCache = Image.createImage(width, font.getHeight());
      graphics.setColor(16777215);
      textCache.getGraphics().drawString(text, 0, 0, 0);
      return textCache;
   }

   public final void paint(Graphics graphics) {
      if (!loading) {
         // States 4 and 5 cover the whole screen themselves.
         if (state != 5 && state != 4) {
            graphics.drawImage(this.background, 0, 0, 20);
         }

         switch(state) {
         case 0:
            graphics.drawImage(this.topImage, Layout.titleX, Layout.titleY, 3);
            graphics.drawImage(this.tigerImage, Layout.tigerX, Layout.tigerY, 3);
            // The title graphic is drawn at the selected item's slot as the highlight. With item 1
            // hidden, later items move up one slot, so selected 3 sits at 168 - 2 * 20 - 15 = 113.
            graphics.drawImage(this.menuTitle, this.menuX - (this.selected > 1 && shownItemCount != itemCount ? this.selected - 1 : this.selected) * this.itemSpacing - 15, 160, 3);

            for(int item = 0; item < this.menuIcons.length; ++item) {
               // Item 1 is only shown when there is saved data
               if (item != 1 || shownItemCount == itemCount) {
                  // Slots run leftward from menuX by itemSpacing: 18 pixels with eight items, 20
                  // with seven.
                  graphics.drawImage(this.menuIcons[item], this.menuX - (item > 1 && shownItemCount != itemCount ? item - 1 : item) * this.itemSpacing - 15, 160, 3);
               }
            }

            return;
         case 1:
         case 7:
         default:
            return;
         case 2:
            graphics.drawImage(this.rankBackground, Layout.titleX, Layout.titleY, 3);
            graphics.drawImage(this.listImage, Layout.listX, 160, 3);
            graphics.drawImage(this.returnImage, 0, 320, 36);

            // Four rows of three ints starting at index 7: score, level and date. A zero score
            // marks an empty row, and the level is stored from 0, so 1 is added.
            for(int row = 0; row < 4; ++row) {
               if (SaveData.values[7 + row * 3] != 0) {
                  this.rankFont.drawString(graphics, String.valueOf(row + 1), Layout.rankX - row * Layout.rankSpacing, Layout.rankNumberY);
                  this.rankFont.drawString(graphics, String.valueOf(SaveData.values[7 + row * 3]), Layout.rankX - row * Layout.rankSpacing, Layout.rankScoreY);
                  this.rankFont.drawString(graphics, String.valueOf(SaveData.values[8 + row * 3] + 1), Layout.rankX - row * Layout.rankSpacing, Layout.rankLevelY);
                  int date = SaveData.values[9 + row * 3];
                  // An eight-digit value such as 12345678 becomes 1234/56/78; the second insert at
                  // 7 counts the slash already added.
                  StringBuffer buffer = new StringBuffer(String.valueOf(date));
                  // yyyymmdd becomes yyyy/mm/dd
                  buffer.insert(4, "/").insert(7, "/");
                  this.rankFont.drawString(graphics, buffer.toString(), Layout.rankX - row * Layout.rankSpacing, Layout.rankDateY);
               }
            }

            return;
         case 3:
            graphics.drawImage(this.topImage, Layout.titleX, Layout.titleY, 3);
            graphics.drawImage(this.returnImage, 0, 320, 36);
            // The clip keeps the help inside a centred window helpWidth wide and as tall as the
            // content.
            graphics.setClip((240 - Layout.helpWidth) / 2, (320 - this.helpContent.getHeight()) / 2, Layout.helpWidth, this.helpContent.getHeight());
            // Anchor 10 is VCENTER|RIGHT, so the content's right edge starts at the window's right
            // side and moves right by helpScroll.
            graphics.drawImage(this.helpContent, (240 + Layout.helpWidth) / 2 + this.helpScroll, 160, 10);
            return;
         case 4:
            // Loaded once on first paint; if loading throws, the field stays null.
            if (wordsImage == null) {
               try {
                  this.wordsImage = Image.createImage("/menu/wenzi.png");
               } catch (IOException e) {
               }
            }

            graphics.drawImage(this.wordsImage, 0, 0, 20);
            return;
         case 5:
            this.paintAbout(graphics);
            return;
         case 6:
            Prompts.paintLinkPrompt(graphics);
            return;
         case 8:
            Prompts.paintExitPrompt(graphics);
            return;
         case 9:
            Prompts.paintLinkPrompt(graphics);
            return;
         case 10:
            // Both labels are rendered and rotated again on every paint.
            graphics.drawImage(rotateImage(renderText("暂 停", graphics), Sprite.TRANS_ROT90), 120, 160, 17);
            graphics.drawImage(rotateImage(renderText("返 回", graphics), Sprite.TRANS_ROT90), 5, 319, 36);
            return;
         }
      }

   }

   public final void keyPressed(int key) {
      if (!loading) {
         switch(state) {
         case 0:
            switch(key) {
            // Moves to the next item, wrapping from 7 to 0. It steps over item 1 when hidden, so 0
            // goes to 1 and then on to 2.
            case 4:
            case 4194304:
               ++this.selected;
               if (this.selected > itemCount - 1) {
                  this.selected = 0;
               }

               if (this.selected == 1 && shownItemCount == itemCount - 1) {
                  ++this.selected;
               }
               break;
            case 32:
            case 16777216:
               // Moves back, wrapping from 0 to 7; when item 1 is hidden, 2 goes to 1 and then on
               // to 0.
               --this.selected;
               if (this.selected < 0) {
                  this.selected = itemCount - 1;
               }

               if (this.selected == 1 && shownItemCount == itemCount - 1) {
                  --this.selected;
               }
               break;
            case 256:
            case 8192:
            case 8388608:
               // Items 0 and 1 both enter screen 2 and differ only in the flag. Items 2 to 5 go to
               // the state of the same number, and item 7 goes to the exit prompt.
               switch(this.selected) {
               case 0:
                  MainMIDlet.canvas.enterScreen(2, true);
                  return;
               case 1:
                  MainMIDlet.canvas.enterScreen(2, false);
                  return;
               case 2:
                  this.setState(2);
                  return;
               case 3:
                  this.setState(3);
                  return;
               case 4:
                  this.setState(4);
                  return;
               case 5:
                  this.setState(5);
                  return;
               case 6:
                  MainMIDlet.instance.openLink();
                  return;
               case 7:
                  this.setState(8);
                  return;
               default:
                  return;
               }
            }
            break;
         case 1:
         case 7:
         default:
            return;
         case 2:
            switch(key) {
            case 16384:
               this.setState(0);
               return;
            default:
               return;
            }
         case 3:
         case 5:
            switch(key) {
            case 16384:
               this.setState(0);
               return;
            default:
               return;
            }
         case 4:
            switch(key) {
            case 8192:
               // Sound is stored in GameState and music started or stopped before returning to the
               // menu.
               GameState.soundOn = true;
               GameState.startMusic();
               this.setState(0);
               return;
            case 16384:
               GameState.soundOn = false;
               GameState.stopMusic();
               this.setState(0);
               return;
            default:
               return;
            }
         case 6:
            switch(key) {
            case 8192:
               MainMIDlet.instance.openLink();
               return;
            case 16384:
               this.setState(0);
               return;
            default:
               return;
            }
         case 8:
            switch(key) {
            case 8192:
               this.setState(9);
               return;
            case 16384:
               this.setState(0);
               return;
            default:
               return;
            }
         case 9:
            switch(key) {
            case 8192:
               MainMIDlet.instance.openLink();
            // There is no break after openLink, so 8192 also reaches destroyApp and the app exits
            // after the link opens.
            case 16384:
               MainMIDlet.instance.destroyApp(true);
            default:
               return;
            }
         case 10:
            switch(key) {
            case 16384:
               // Returns to the screen recorded in GameState.previousScreen.
               MainMIDlet.canvas.setScreen(GameState.previousScreen);
            default:
               return;
            }
         }
      }

   }

   public final void update() {
      if (!loading) {
         switch(state) {
         case 0:
            return;
         case 1:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         default:
            return;
         case 2:
            return;
         case 3:
            // Scrolls one pixel per tick until helpScroll reaches the content width, then starts
            // again from 0.
            if (this.helpScroll < this.helpContent.getWidth()) {
               ++this.helpScroll;
               return;
            }

            this.helpScroll = 0;
            return;
         }
      }

   }

   public final void release() {
      if (this.background != null) {
         this.background = null;
      }

   }

   // Frees the images of the current state, then loads those of the new one
   private void setState(int newState) {
      // loading stays true until the new images are in place, blocking the other entry points.
      loading = true;
      int index;
      switch(state) {
      case 0:
         if (this.menuTitle != null) {
            this.menuTitle = null;
         }

         // menuIcons is filled here because state 0 is only ever entered through setState(0),
         // which creates it.
         for(index = 0; index < this.menuIcons.length; ++index) {
            this.menuIcons[index] = null;
         }

         if (this.topImage != null) {
            this.topImage = null;
         }

         if (this.tigerImage != null) {
            this.tigerImage = null;
         }
         break;
      case 1:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      default:
         break;
      case 2:
         if (this.rankBackground != null) {
            this.rankBackground = null;
         }

         if (this.rankFont != null) {
            this.rankFont = null;
         }

         if (this.listImage != null) {
            this.listImage = null;
         }
         break;
      case 3:
         if (this.topImage != null) {
            this.topImage = null;
         }

         if (this.helpContent != null) {
            this.helpContent = null;
         }
      }

      // Freeing before loading keeps the old and new image sets from being held at once.
      MainMIDlet.freeMemory();
      state = newState;
      switch(newState) {
      case 0:
         // A zero in slot 0 of the save data hides item 1 by showing one item fewer.
         if (SaveData.values[0] == 0) {
            System.out.println("数据为0");
            shownItemCount = itemCount - 1;
         } else {
            System.out.println("数据有");
            shownItemCount = itemCount;
         }

         this.menuIcons = new Image[itemCount];

         for(index = 0; index < this.menuIcons.length; ++index) {
            this.menuIcons[index] = GameUtil.loadImage(new StringBuffer("menu/menu").append(index).append(".png").toString());
         }

         this.menuTitle = GameUtil.loadImage("menu/menu.png");
         this.topImage = GameUtil.loadImage("menu/tancaihu.png");
         this.tigerImage = GameUtil.loadImage("menu/tiger.png");
         this.menuX = 168;
         // The 144 pixels are divided among the shown items by integer division: 18 each with 8
         // items, 20 with 7.
         this.itemSpacing = 144 / shownItemCount;
         break;
      case 1:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      default:
         break;
      case 2:
         // Digits and slash are the only glyphs the ranking table draws.
         this.rankFont = new ImageFont("ranknum", "0123456789/");
         this.rankBackground = GameUtil.loadImage("menu/rank.png");
         this.listImage = GameUtil.loadImage("menu/list.png");
         this.returnImage = GameUtil.loadImage("menu/retImg.png");
         break;
      case 3:
         this.helpScroll = 0;
         this.topImage = GameUtil.loadImage("menu/help.png");
         this.helpContent = GameUtil.loadImage("menu/content.png");
         this.returnImage = GameUtil.loadImage("menu/retImg.png");
      }

      loading = false;
   }

   // Draws the about page into a buffer and then onto the screen rotated
   private void paintAbout(Graphics graphics) {
      Graphics bufferGraphics = aboutBuffer.getGraphics();
      // The portrait background is turned by TRANS_ROT270 to fill the landscape buffer.
      bufferGraphics.drawRegion(this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), Sprite.TRANS_ROT270, 0, 0, 20);
      bufferGraphics.drawString("关  于", aboutBuffer.getWidth() >>> 1, 5, 17);

      for(int line = 0; line < aboutLines.length; ++line) {
         // Lines start at y 34 and are spaced 28 pixels apart, centred by anchor 17, which is
         // TOP|HCENTER.
         bufferGraphics.drawString(aboutLines[line], aboutBuffer.getWidth() >>> 1, 34 + line * 28, 17);
      }

      bufferGraphics.drawString("返回", aboutBuffer.getWidth() - 33, aboutBuffer.getHeight() - 28, 17);
      // TRANS_ROT90 turns the buffer back so it fills the 240 by 320 screen.
      graphics.drawRegion(aboutBuffer, 0, 0, aboutBuffer.getWidth(), aboutBuffer.getHeight(), Sprite.TRANS_ROT90, 0, 0, 20);
   }
}
