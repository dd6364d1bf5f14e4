/*
 * While item 4's panel is open, -4 toggles sound and keeps the selection on 4; once -7 closes it,
 * -4 moves on to item 5.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest {

  @Test
  public void anOpenPanelKeepsTheSelectionUntilItIsClosed() throws Exception {

    Game.choose(4);
    MainMenu menu = (MainMenu) Game.get(Game.canvas, "menuScene");
    boolean music = GameCanvas.soundOn;
    Game.press(-4);
    assertEquals(4, Game.get(menu, "selectedItem"));
    assertEquals(!music, GameCanvas.soundOn);
    Game.press(-7);
    Game.press(-4);
    assertEquals(5, Game.get(menu, "selectedItem"));
  }
}
