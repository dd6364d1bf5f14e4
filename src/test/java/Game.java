import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in MicroEmulator's headless mode; tests then give keys to its
 * canvas and advance its frames by hand.
 */
final class Game {

  static GameMIDlet midlet;
  static GameCanvas canvas;
  private static Image screen;

  static synchronized GameCanvas start() throws Exception {

    // Only the first call starts the emulator. Later calls share the one canvas, so each test
    // inherits the state left by the ones before.
    if (canvas == null) {

      Headless.main(new String[] {"--usesystemclassloader", "GameMIDlet"});
      midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
      // The canvas may not be current yet. Waits up to 200 × 25 ms = 5 s.
      for (int i = 0; i < 200 && canvas == null; i++) {

        Thread.sleep(25);
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
      }
      // paint() draws into this screen-sized image, which pixel and paintedIn read.
      screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
    return canvas;
  }

  /** Stops the game loop, so that only the test advances the frames. */
  static synchronized void stopLoop() throws Exception {

    start();
    canvas.running = false;
    // Waits for every GameLoop thread to end, so that none calls update alongside the test.
    for (Thread t : Thread.getAllStackTraces().keySet()) {

      if (t instanceof GameLoop) {

        t.join();
      }
    }
  }

  static void frames(int n) {

    for (int i = 0; i < n; i++) {

      canvas.update();
    }
  }

  static void paint() {

    canvas.paint(screen.getGraphics());
  }

  static boolean within(long ms, java.util.concurrent.Callable<Boolean> done) throws Exception {

    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {

      if (done.call()) {

        return true;
      }
    }
    return false;
  }

  static int pixel(int x, int y) {

    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    // Drops alpha, so black reads 0 whatever its alpha.
    return rgb[0] & 0xffffff;
  }

  /** Whether anything but black is painted in the rows from y0 to y1. */
  static boolean paintedIn(int y0, int y1) {

    return paintedIn(screen, y0, y1);
  }

  /** Whether anything but black is painted in the image's rows from y0 to y1. */
  static boolean paintedIn(Image image, int y0, int y1) {

    int[] row = new int[image.getWidth()];
    // y1 is exclusive.
    for (int y = y0; y < y1; y++) {

      image.getRGB(row, 0, row.length, 0, y, row.length, 1);
      for (int p : row) {

        if ((p & 0xffffff) != 0) {

          return true;
        }
      }
    }
    return false;
  }

  static void press(int key) {

    canvas.keyPressed(key);
    // Presses and releases at once. A key held across frames needs keyPressed alone.
    canvas.keyReleased(key);
  }

  /** The main menu, built by the loading state and past its "press any key". */
  static MainMenu menu() throws Exception {

    stopLoop();
    // Clears any pause left behind and restarts the loading state from its first step.
    GameCanvas.paused = false;
    GameCanvas.subState = 0;
    GameCanvas.state = 110;
    frames(3);
    press('1');
    return (MainMenu) get(canvas, "menuScene");
  }

  /** Runs main menu item n. */
  static void choose(int n) throws Exception {

    menu();
    for (int i = 0; i < n; i++) {

      // -4 moves one item on, and -5 runs the item.
      press(-4);
    }
    press(-5);
  }

  /** A new game from the main menu, with the ship risen into place and under control. */
  static MainScreen play() throws Exception {

    choose(0);
    frames(3);
    MainScreen ps = screen();
    // Waits out the rise, since until then keys move nothing.
    while (!ps.inControl) {

      frames(1);
    }
    return ps;
  }

  /** Saves a ranking of five with the names ONE, TWO, SIX, TEN and END. */
  static void ranking(int... scores) throws Exception {

    MainMenu menu = menu();
    menu.scores = scores;
    menu.playerNames = new String[] {"ONE", "TWO", "SIX", "TEN", "END"};
    menu.saveScores();
  }

  /** A new game whose last life is lost with the given score. */
  static MainScreen gameOver(int score) throws Exception {

    MainScreen ps = play();
    ps.score = score;
    // No lives and no dots left, so the next two frames end the game with this score.
    ps.lives = 0;
    ps.dotsFilled = 0;
    frames(2);
    return ps;
  }

  static MainScreen screen() throws Exception {

    return (MainScreen) get(canvas, "playScene");
  }

  static BattleStage stage() throws Exception {

    return (BattleStage) get(canvas, "levelScene");
  }

  static Object get(Object owner, String name) throws Exception {

    // Reads the field by its declared name, so renaming it breaks these helpers.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }
}
