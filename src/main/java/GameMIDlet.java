import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas is created and shown in the constructor, so the display is already set before
 * startApp runs.
 */
public class GameMIDlet extends MIDlet {

  private static GameCanvas gameCanvas;
  private static Display display;

  public GameMIDlet() {

    display = Display.getDisplay(this);
    gameCanvas = new GameCanvas(this);
    display.setCurrent(gameCanvas);
  }

  protected void startApp() {
  }

  /**
   * Only raises the shared flag; the game thread sees it and stops the music instead of
   * updating.
   */
  protected void pauseApp() {

    GameCanvas.paused = true;
  }

  protected void destroyApp(boolean unconditional) {
  }
}
