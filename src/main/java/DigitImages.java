/*
 * Renders the digit string once into a shared static image, the first time any instance is
 * constructed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class DigitImages {
   private static GameUtils gfx = new GameUtils();
   private static Image digitImage = null;
   private static Vector digitImages = new Vector();

   public DigitImages() {
      if (digitImage == null) {
         digitImage = gfx.renderText("0123456789", 16777215, 10, 10, 20);
      }

   }
}
