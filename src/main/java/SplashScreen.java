/*
 * Loads splash logos at construction, choosing the mingzi or mingzi2 image by whether the screen
 * height exceeds 300, and records the start time in milliseconds; the constructor fills only the
 * first two logo slots.
 */
import javax.microedition.lcdui.Image;

public final class SplashScreen {
   GameUtils loader = new GameUtils();
   Image logoImage;
   Image[] logos = new Image[3];
   Image[] spareLogos = new Image[3];
   int slot = 0;
   boolean ready;
   int frame = 0;
   long startTime = 0L;
   int[] offsets = new int[3];

   public SplashScreen() {
      this.logos[0] = GameUtils.loadImage("/logo/logo0.png");
      if (GameCanvas.screenHeight > 300) {
         this.logos[1] = GameUtils.loadImage("/logo/mingzi.png");
      } else {
         this.logos[1] = GameUtils.loadImage("/logo/mingzi2.png");
      }

      this.startTime = System.currentTimeMillis();
   }
}
