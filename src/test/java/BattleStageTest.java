import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The battle's rules, one BattleStage.update at a time, with the ship and drones out of reach. */
public class BattleStageTest {

  private MainScreen ps;
  private BattleStage bs;

  @Before
  public void battle() throws Exception {

    ps = Game.play();
    bs = Game.stage();
    bs.waves.removeAllElements();
    bs.emitters.removeAllElements();
    // Empties the stage and parks both drones and the ship off screen, so that no drone kill,
    // contact or stray fire changes the counts below.
    ps.leftHandPos = new int[] {-100, -100};
    ps.rightHandPos = new int[] {-100, -100};
    ps.shipCenterX = -300;
    ps.shipCenterY = -300;
  }

  @Test
  public void wavesComeEveryFiftyFramesThenTheBossFiresEveryThirty() throws Exception {

    // update counts the frame before it checks it (see job13: 49 gives a wave). So 50 becomes 51,
    // which is no multiple of fifty.
    bs.frameCount = 50;
    bs.update(ps);
    assertEquals(0, bs.waves.size());
    int boss = GameCanvas.screenHeight * 8;
    // One below, so the update lands on screenHeight * 8 itself.
    bs.frameCount = boss - 1;
    bs.update(ps);
    assertEquals(10, ((EnemyWave) bs.waves.lastElement()).type);
    // a frame that is a multiple of both 30 and 50
    bs.frameCount = (boss / 150 + 1) * 150 - 1;
    bs.update(ps);
    // Past the boss, no fiftieth frame adds a wave, so only the boss is left.
    assertEquals(1, bs.waves.size());
    int mode = ((FireEmitter) bs.emitters.elementAt(0)).mode;
    assertTrue(mode == 1 || mode == 2);
  }

  /** Whether one shot at (x, y) destroys an enemy whose 20 x 20 box is centred at (100, 100). */
  private boolean shotHits(int x, int y) throws Exception {

    bs.waves.removeAllElements();
    // Three above 100, which puts the box centre at (100, 100).
    EnemyWave w = JobsTest.enemy(3, 100, 100 - 3);
    ps.sprites.removeAllElements();
    ps.sprites.addElement(new Bullet(x, y));
    bs.update(ps);
    return w.items.isEmpty();
  }

  @Test
  public void aShotTouchesWithinFourPixelsOfTheBox() throws Exception {

    // The box spans 90 to 110. Along an axis a shot counts up to 4 out (86, 114). At a corner, 3
    // out on both axes (87, 87) is already too far.
    assertTrue(shotHits(88, 88));
    assertFalse(shotHits(87, 87));
    assertTrue(shotHits(86, 100));
    assertFalse(shotHits(85, 100));
    assertTrue(shotHits(100, 114));
    assertFalse(shotHits(100, 115));
  }

  @Test
  public void toughEnemiesLoseHitPointsAndOnlyTheBossClearsTheStage() throws Exception {

    EnemyWave tough = JobsTest.enemy(7, 100, 97);
    int hp = tough.hitPoints;
    ps.sprites.addElement(new Bullet(100, 100));
    bs.update(ps);
    assertEquals(hp - 1, tough.hitPoints);
    assertEquals(1, tough.items.size());
    // a tough enemy killed well after the boss came leaves the boss and the stage as they are
    bs.waves.removeAllElements();
    tough = JobsTest.enemy(7, 100, 97);
    EnemyWave boss = JobsTest.enemy(10, 40, 40);
    tough.hitPoints = 1;
    bs.frameCount = GameCanvas.screenHeight * 8 + 150;
    ps.sprites.addElement(new Bullet(100, 100));
    bs.update(ps);
    assertTrue(tough.items.isEmpty());
    assertFalse(ps.gameWon);
    assertEquals(1, boss.items.size());
    // the boss killed soon after it came wins, and the boss's fire ticks stop with it
    bs.waves.removeAllElements();
    bs.frameCount = GameCanvas.screenHeight * 8 + 50;
    boss = JobsTest.enemy(10, 100, 100);
    boss.hitPoints = 1;
    ps.sprites.addElement(new Bullet(100, 100));
    bs.update(ps);
    assertTrue(boss.items.isEmpty());
    assertTrue(ps.gameWon);
    // The next frame that is a multiple of thirty.
    bs.frameCount = (bs.frameCount / 30 + 1) * 30 - 1;
    bs.update(ps);
    assertTrue(bs.emitters.isEmpty());
  }

  @Test
  public void pickupsStopAtWeaponFourAndFiveBombs() throws Exception {

    ps.shipCenterX = 100;
    ps.shipCenterY = 100;
    ps.weaponLevel = 3;
    ps.bombCount = 4;
    for (int i = 0; i < 4; i++) {

      // At rest on the ship's centre. Kind alternates: 1 raises the weapon and 2 adds a bomb.
      bs.powerUp = new int[] {100, 100, 0, 0, 1 + i % 2, 0};
      bs.update(ps);
      assertEquals(0, bs.powerUp[4]);
    }
    assertEquals(4, ps.weaponLevel);
    assertEquals(5, ps.bombCount);
  }

  @Test
  public void healthDotsAreLostOncePerBlink() throws Exception {

    ps.shipCenterX = 100;
    ps.shipCenterY = 100;
    ps.blinking = false;
    JobsTest.enemy(3, 100, 97);
    // Two contacts in one update cost one dot, 8 to 7.
    JobsTest.enemy(4, 100, 97);
    bs.update(ps);
    assertEquals(7, ps.dotsFilled);
    bs.waves.removeAllElements();
    bs.emitters.addElement(new FireEmitter(0, 100, 95, 0));
    bs.update(ps);
    assertEquals(7, ps.dotsFilled);
    bs.emitters.removeAllElements();
    // the blink lasts thirty frames
    for (int i = 0; i < 31; i++) {

      // The blink is counted in paints, not in updates.
      Game.paint();
    }
    assertFalse(ps.blinking);
    bs.emitters.addElement(new FireEmitter(0, 100, 95, 0));
    bs.update(ps);
    assertEquals(6, ps.dotsFilled);
  }
}
