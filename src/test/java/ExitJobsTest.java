/*
 * Runs the two jobs that end the MIDlet, in name order. Each drives the menus with key presses,
 * sets running back to true and advances one frame by hand, so that the frame itself is seen to
 * end the loop.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/** The jobs that end the MIDlet; they run after all the others. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitJobsTest {

  @Test
  public void job05_moreGamesHandsThePortalToTheHostAndExits() throws Exception {

    // Collects the text of each message the emulator reports, so the address handed to the host
    // can be looked for afterwards.
    Vector said = new Vector();
    Message.addListener((level, title, text, cause) -> said.addElement(text));
    Game.choose(2);
    Game.press(-5);
    assertEquals(107, GameCanvas.state);
    // With running true again, the single hand-driven frame shows that state 107 is what switches
    // the loop off.
    Game.canvas.running = true;
    Game.frames(1);
    assertFalse(Game.canvas.running);
    assertTrue(Game.within(3000, () -> said.toString().contains("http://portal.example/gamecms/go/game")));
  }

  @Test
  public void job10_quitAsksThenEndsTheLoop() throws Exception {

    MainScreen ps = Game.play();
    Game.press(-6);
    for (int i = 0; i < 4; i++) {

      Game.press(-2);
    }
    Game.press(-6);
    assertTrue(ps.exitConfirm);
    assertEquals(103, GameCanvas.state);
    Game.press(-6);
    Game.paint();
    assertEquals(107, GameCanvas.state);
    Game.choose(7);
    assertEquals(102, GameCanvas.state);
    Game.press(-5);
    assertEquals(107, GameCanvas.state);
    Game.canvas.running = true;
    Game.frames(1);
    assertFalse(Game.canvas.running);
  }
}
