/*
 * Checks canvas behaviour reached through keys and frames: continue with no save, the limits of
 * name entry in the ranking, when a bomb may start, and how sparks and hit effects expire.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class GameCanvasTest {

  @Test
  public void continueWithNoSaveStartsLevelZeroWithTheDefaults() throws Exception {

    Game.play().saveProgress();
    // Deleting the store that saveProgress just wrote leaves continue with no save, so it must
    // fall back to level zero and the starting stats.
    RecordStore.deleteRecordStore("feijijindu");
    GameCanvas.level = 2;
    Game.choose(1);
    Game.frames(3);
    assertEquals(0, GameCanvas.level);
    MainScreen ps = Game.screen();
    assertArrayEquals(new int[] {8, 2, 2, 3, 0},
        new int[] {ps.dotsFilled, ps.lives, ps.weaponLevel, ps.bombCount, ps.score});
  }

  @Test
  public void theNameStaysWithinItsLettersAndPlaces() throws Exception {

    Game.ranking(0, 0, 0, 0, 0);
    MainMenu table = Game.gameOver(1).overlay;
    Game.press(-1);
    Game.press(-3);
    assertEquals(0, table.inputCaret);
    table.playerNames[0] = "AAZ";
    for (int i = 0; i < 3; i++) {

      Game.press(-4);
    }
    assertEquals(2, table.inputCaret);
    // -2 raises the letter under the caret, as job18 shows, so a Z that stays Z means the top
    // letter does not wrap.
    Game.press(-2);
    assertEquals("AAZ", table.playerNames[0]);
  }

  @Test
  public void aBombNeedsOneLeftAndNoneRunning() throws Exception {

    MainScreen ps = Game.play();
    ps.bombCount = 0;
    Game.press('0');
    assertEquals(0, ps.flashTimer);
    ps.bombCount = 2;
    Game.press('0');
    // After one frame the first bomb still runs, so the second press is refused: one bomb spent
    // and the timer down once from bombDuration.
    Game.frames(1);
    Game.press('0');
    assertEquals(1, ps.bombCount);
    assertEquals(ps.bombDuration - 1, ps.flashTimer);
  }

  @Test
  public void sparksAndHitEffectsRunOut() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    bs.sparks.addElement(new Bullet(50, 50, 0));
    ps.hitEffects.addElement(new Bullet(50, 50, 0));
    // Both entries start at frame count 0 and are gone within two paints and seven frames.
    Game.paint();
    Game.paint();
    Game.frames(7);
    assertEquals(0, bs.sparks.size());
    assertEquals(0, ps.hitEffects.size());
  }
}
