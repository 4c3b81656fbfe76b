package engine;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.GameUtil;
import unnamed.MainMenu;

// Runs the MIDlet in MicroEmulator's Headless host, its record store in a file of a temporary home
final class Host {
   static final List<String> messages = new Vector<>();
   /**
    * The system class loader makes the MIDlet's statics the ones the tests read. The 240x320
    * device matches the size the game draws.
    */
   private static final String[] ARGS = {"--appclassloader", "system", "--rms", "file", "--resizableDevice", "240", "320", "engine.MainMIDlet"};

   // Starts the MIDlet anew with these values in its record store; returns at the splash
   static void start(int[] saved) throws Exception {
      if (MainMIDlet.instance == null) {
         // Keeps the record store file out of the real home.
         System.setProperty("user.home", Files.createTempDirectory("gold").toString());
         // Host messages, such as the address from platformRequest, are collected for the tests.
         Message.addListener((level, title, text, e) -> messages.add(text));
         // The first call boots the host, so there is a MIDlet to save through and to destroy.
         Headless.main(ARGS);
      }
      // Written before the restart, so startApp loads exactly these values.
      GameUtil.saveIntArray(saved);
      // A test may already have quit the MIDlet.
      if (MainMIDlet.canvas.running) {
         MainMIDlet.instance.destroyApp(true);
      }
      Headless.main(ARGS);
   }

   static void startAtMenu(int[] saved) throws Exception {
      start(saved);
      waitFor(() -> MainMIDlet.canvas.screen instanceof MainMenu);
   }

   // The host's key events, handed to the canvas in order on the host's event thread
   static void press(int... keyCodes) {
      for (int keyCode : keyCodes) {
         MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
      }
   }

   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      // Five seconds at most, polled every 20 ms.
      long end = System.currentTimeMillis() + 5000;
      while (!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         Thread.sleep(20);
      }
   }

   // A private int of the main menu on the screen
   static int menu(String name) {
      try {
         Field field = MainMenu.class.getDeclaredField(name);
         field.setAccessible(true);
         return field.getInt(MainMIDlet.canvas.screen);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   static void pressUntilMenu(int state, int... keyCodes) throws InterruptedException {
      // All keys go out first; then it waits for the menu state.
      press(keyCodes);
      waitFor(() -> MainMIDlet.canvas.screen instanceof MainMenu && menu("state") == state);
   }

   static Image paint() {
      Image image = Image.createImage(240, 320);
      // Painted under the canvas lock, so no update runs mid-paint.
      synchronized (MainMIDlet.canvas) {
         MainMIDlet.canvas.screen.paint(image.getGraphics());
      }
      return image;
   }

   static boolean white(Image image, int x, int y) {
      int[] rgb = new int[1];
      image.getRGB(rgb, 0, 1, x, y, 1, 1);
      // Alpha is ignored.
      return (rgb[0] & 0xffffff) == 0xffffff;
   }
}
