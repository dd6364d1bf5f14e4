/*
 * Walks the game through each job in turn, all on the one started MIDlet: job01 sees the real loop
 * run it, then stopLoop leaves the frames to the tests. Later jobs reach their screens through
 * Game's choose and play, which drive the main menu with key presses, and they read private fields
 * by reflection. The helper enemy puts a one-enemy wave on the live stage, flyOff runs a won level
 * into the next load, and scrollsAndWraps paints until a scroll returns to zero.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One test for each job in shared/JOBS.md, in its order; the first sees the game start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

  @Test
  public void job01_startShowsSplashThatAsksForSoundThenTheMenu() throws Exception {

    // start launches the emulator only on its first call, so only this job sees the splash and the
    // loop running on its own.
    GameCanvas canvas = Game.start();
    assertSame(canvas, Display.getDisplay(Game.midlet).getCurrent());
    SplashScreen splash = (SplashScreen) Game.get(canvas, "logoScene");
    // the running loop loads the sound prompt after 500 ms
    assertTrue(Game.within(3000, () -> splash.logoImage != null));
    assertEquals(0, splash.frame);
    // -6 at the sound prompt turns sound on, moves the splash past frame 0 and starts the loader's
    // player.
    canvas.keyPressed(-6);
    assertTrue(GameCanvas.soundOn);
    assertTrue(splash.frame >= 1);
    assertEquals(Player.STARTED, ((Player) Game.get(splash.loader, "player")).getState());
    // the logo animation runs through its frames, then the loading bar builds the menu
    assertTrue(Game.within(3000, () -> splash.frame >= 3));
    assertTrue(Game.within(8000, () -> GameCanvas.state == 102));
    Game.stopLoop();
  }

  @Test
  public void job02_mainMenuEntersOnAnyKeyCyclesAndRunsItems() throws Exception {

    // Resetting subState and setting state 110 makes the next three frames build the main menu
    // afresh.
    Game.stopLoop();
    GameCanvas.subState = 0;
    GameCanvas.state = 110;
    Game.frames(3);
    MainMenu menu = (MainMenu) Game.get(Game.canvas, "menuScene");
    // Any key enters the menu; -3 from item 0 wraps to item 7, and '6' from item 7 wraps to item
    // 0.
    Game.press('7');
    assertTrue(menu.menuEntered);
    Game.press(-3);
    assertEquals(7, Game.get(menu, "selectedItem"));
    Game.press('6');
    assertEquals(0, Game.get(menu, "selectedItem"));
    for (int i = 0; i < 4; i++) {

      Game.press(-4);
    }
    // Four -4 presses reach item 4, where -6 opens the sound panel and -7 closes it.
    Game.press(-6);
    assertTrue((Boolean) Game.get(menu, "soundShown"));
    Game.press(-7);
    assertFalse((Boolean) Game.get(menu, "soundShown"));
  }

  @Test
  public void job03_newGameLoadsLevelZero() throws Exception {

    Game.choose(0);
    // After one frame the loading bar is on screen; two more frames finish loading into state 103.
    Game.frames(1);
    // the loading bar is drawn at the foot of the screen
    Game.paint();
    assertNotEquals(0, Game.pixel(12, GameCanvas.screenHeight - 15));
    Game.frames(2);
    assertEquals(103, GameCanvas.state);
    assertEquals(0, GameCanvas.level);
    MainScreen ps = Game.screen();
    assertEquals(8, ps.dotsFilled);
    assertEquals(2, ps.lives);
    assertEquals(3, ps.bombCount);
    // Sixty frames span the 50-frame wave interval and the ship's rise.
    Game.frames(60);
    Game.paint();
    assertFalse(Game.stage().waves.isEmpty());
    assertTrue(ps.inControl);
  }

  @Test
  public void job04_continueLoadsTheSavedProgress() throws Exception {

    MainScreen ps = Game.play();
    GameCanvas.level = 2;
    ps.dotsFilled = 5;
    ps.lives = 1;
    ps.weaponLevel = 4;
    ps.bombCount = 0;
    ps.score = 321;
    // These values go through saveProgress and must come back unchanged after continue, together
    // with level 2.
    ps.saveProgress();
    Game.choose(1);
    Game.frames(3);
    assertEquals(103, GameCanvas.state);
    assertEquals(2, GameCanvas.level);
    ps = Game.screen();
    assertArrayEquals(new int[] {5, 1, 4, 0, 321},
        new int[] {ps.dotsFilled, ps.lives, ps.weaponLevel, ps.bombCount, ps.score});
  }

  @Test
  public void job06_rankingReadsFiveSlotsHighToLow() throws Exception {

    Game.ranking(5, 30, 10, 0, 0);
    // Deleting the stores numbered 3 and 4 drops TEN and END, which read back as 0 and ZZZ, while
    // the other three are sorted high to low.
    RecordStore.deleteRecordStore("feijiduqu3");
    RecordStore.deleteRecordStore("feijiduqu4");
    Game.choose(3);
    MainMenu menu = (MainMenu) Game.get(Game.canvas, "menuScene");
    assertArrayEquals(new int[] {30, 10, 5, 0, 0}, menu.scores);
    assertArrayEquals(new String[] {"TWO", "SIX", "ONE", "ZZZ", "ZZZ"}, menu.playerNames);
  }

  @Test
  public void job07_musicSettingTogglesAndTheLoopFollowsIt() throws Exception {

    // The Player is taken before any toggle, so the same object is checked after both changes and
    // the reload.
    Player music = (Player) Game.get(Game.canvas.music, "player");
    Game.choose(4);
    GameCanvas.soundOn = false;
    // -3 on the music item toggles sound, and the next frame lets the loop start the player.
    Game.press(-3);
    assertTrue(GameCanvas.soundOn);
    Game.frames(1);
    assertEquals(Player.STARTED, music.getState());
    MainScreen ps = Game.play();
    // -6 opens the in-game menu, -2 moves to its second row and -6 opens the sound panel, where -4
    // toggles sound off.
    Game.press(-6);
    Game.press(-2);
    Game.press(-6);
    assertTrue(ps.soundMenuOpen);
    Game.press(-4);
    assertFalse(GameCanvas.soundOn);
    Game.frames(1);
    assertNotEquals(Player.STARTED, music.getState());
    // a track loaded in its place closes the earlier player
    Game.canvas.music.loadMusic("/1.mid", "mid", -1);
    assertEquals(Player.CLOSED, music.getState());
  }

  /** Paints until the scroll comes back to its start, and says whether it rose first. */
  static boolean scrollsAndWraps(java.util.concurrent.Callable<Integer> scrollY) throws Exception {

    Game.paint();
    // The first paint must move the scroll from 0 to -2, so the text rises. Up to 2000 more paints
    // may pass before it wraps back to 0; otherwise the answer is false.
    boolean rose = scrollY.call() == -2;
    for (int i = 0; i < 2000; i++) {

      Game.paint();
      if (scrollY.call() == 0) {

        return rose;
      }
    }
    return false;
  }

  @Test
  public void job08_helpTextScrollsUpAndWraps() throws Exception {

    Game.choose(5);
    MainMenu menu = (MainMenu) Game.get(Game.canvas, "menuScene");
    assertTrue(scrollsAndWraps(() -> (Integer) Game.get(menu, "scrollY")));
    MainScreen ps = Game.play();
    // -6, two -2 presses and -6 open help from the in-game menu, and its scroll is checked the
    // same way.
    Game.press(-6);
    Game.press(-2);
    Game.press(-2);
    Game.press(-6);
    assertTrue(ps.helpOpen);
    assertTrue(scrollsAndWraps(() -> ps.scrollY));
  }

  @Test
  public void job09_aboutTextIsWrappedInsideTheScreen() throws Exception {

    Game.choose(6);
    Game.paint();
    int w = GameCanvas.screenWidth;
    boolean text = false;
    // The bottom 40 rows are left out; each non-black pixel above them must lie at least 10 pixels
    // inside either edge.
    for (int y = 10; y < GameCanvas.screenHeight - 40; y++) {

      for (int x = 0; x < w; x++) {

        if (Game.pixel(x, y) != 0) {

          assertTrue("text at " + x + "," + y, x >= 10 && x < w - 10);
          text = true;
        }
      }
    }
    assertTrue(text);
  }

  @Test
  public void job11_shipRisesThenMovesWhileHeldInsideTheScreen() throws Exception {

    Game.choose(0);
    Game.frames(3);
    MainScreen ps = Game.screen();
    int y = ps.baseY;
    // baseY falls on the first frame after loading, so the ship rises before control is given.
    Game.frames(1);
    assertTrue(ps.baseY < y);
    while (!ps.inControl) {

      Game.frames(1);
    }
    int scroll = Game.stage().frameCount;
    int x = ps.baseX;
    // Holding -3 moves baseX by shipSpeed each frame, and thirty more frames drive it to 0, where
    // it stays.
    Game.canvas.keyPressed(-3);
    Game.frames(2);
    assertEquals(x - 2 * ps.shipSpeed, ps.baseX);
    Game.frames(30);
    assertEquals(0, ps.baseX);
    Game.canvas.keyReleased(-3);
    // A press released before the frame moves nothing, so baseX stays 0.
    Game.canvas.keyPressed('6');
    Game.canvas.keyReleased('6');
    Game.frames(1);
    assertEquals(0, ps.baseX);
    // The stage counted 2 + 30 + 1 = 33 frames, so movement and the edge do not stop the scroll.
    assertEquals(scroll + 33, Game.stage().frameCount);
  }

  /** A one-enemy wave of the given type, its enemy centred at (x, y). */
  static EnemyWave enemy(int type, int x, int y) throws Exception {

    // Keeps only the first enemy the wave was built with, then moves it to (x, y) and adds the
    // wave to the live stage.
    EnemyWave w = new EnemyWave(type, 0);
    w.items.setSize(1);
    ((Bullet) w.items.elementAt(0)).x = x;
    ((Bullet) w.items.elementAt(0)).y = y;
    Game.stage().waves.addElement(w);
    return w;
  }

  @Test
  public void job12_shotsByWeaponLevelHitAndDronesChase() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    bs.waves.removeAllElements();
    // Indexed by weapon level - 1: two frames from an empty list give 2 shots at level 2, 3 at
    // level 3 and 5 at level 4.
    int[] shots = {0, 2, 3, 5};
    for (int level = 2; level <= 4; level++) {

      ps.weaponLevel = level;
      ps.sprites.removeAllElements();
      Game.frames(2);
      assertEquals(shots[level - 1], ps.sprites.size());
    }
    // An enemy 60 pixels above baseY in the ship's centre column must die within five frames,
    // scoring one with one hit effect and one spark.
    EnemyWave w = enemy(3, ps.shipCenterX, ps.baseY - 60);
    for (int i = 0; i < 5 && !w.items.isEmpty(); i++) {

      Game.frames(1);
    }
    assertTrue(w.items.isEmpty());
    assertEquals(1, ps.score);
    assertEquals(1, ps.hitEffects.size());
    assertEquals(1, bs.sparks.size());
    // with no shots, the drones fly to the nearest enemy and destroy it
    ps.weaponLevel = 1;
    // Weapon level 1 gives no shots, so only the drones can cut the enemy's hit points within 30
    // frames.
    ps.sprites.removeAllElements();
    w = enemy(7, 20, 40);
    int hp = w.hitPoints;
    for (int i = 0; i < 30 && w.hitPoints == hp; i++) {

      Game.frames(1);
    }
    assertEquals(hp - 1, w.hitPoints);
    assertEquals(2, ps.score);
    assertEquals(1, ps.hitEffects.size());
  }

  @Test
  public void job13_wavesFireAndContactCostHealthThenALife() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    bs.waves.removeAllElements();
    bs.emitters.removeAllElements();
    // One frame from 49 lands on 50, the wave interval, so one wave and one emitter appear.
    bs.frameCount = 49;
    Game.frames(1);
    assertEquals(1, bs.waves.size());
    assertEquals(1, bs.emitters.size());
    bs.waves.removeAllElements();
    bs.emitters.removeAllElements();
    // With blinking off and one dot left, contact takes the last dot; the next frame spends a
    // life, refills eight dots and puts the ship back near the bottom of the screen, blinking.
    ps.blinking = false;
    ps.dotsFilled = 1;
    enemy(3, ps.shipCenterX, ps.shipCenterY);
    Game.frames(1);
    assertEquals(0, ps.dotsFilled);
    Game.frames(1);
    assertEquals(1, ps.lives);
    assertEquals(8, ps.dotsFilled);
    assertFalse(ps.inControl);
    assertTrue(ps.blinking);
    assertTrue(ps.baseY > GameCanvas.screenHeight - 2 * ps.shipSpeed);
  }

  @Test
  public void job14_killsDropPowerUpsThatTheShipPicksUp() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    ps.weaponLevel = 1;
    // about one kill in 51 drops an item
    for (int i = 0; i < 3000 && bs.powerUp[4] == 0; i++) {

      bs.waves.removeAllElements();
      // Each pass puts a fresh enemy 3 above the left drone so it dies that frame, until
      // powerUp[4] holds a drop.
      enemy(3, ps.leftHandPos[0], ps.leftHandPos[1] - 3);
      Game.frames(1);
    }
    int kind = bs.powerUp[4];
    assertTrue(kind == 1 || kind == 2);
    bs.waves.removeAllElements();
    // With the drop on the ship's centre and entries 2 and 3 cleared, one frame collects it: kind
    // 1 raises the weapon level, kind 2 adds a bomb.
    bs.powerUp[0] = ps.shipCenterX;
    bs.powerUp[1] = ps.shipCenterY;
    bs.powerUp[2] = 0;
    bs.powerUp[3] = 0;
    Game.frames(1);
    assertEquals(0, bs.powerUp[4]);
    assertEquals(kind == 1 ? 2 : 1, ps.weaponLevel);
    assertEquals(kind == 2 ? 4 : 3, ps.bombCount);
  }

  @Test
  public void job15_bombBeamDestroysItsColumn() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    bs.waves.removeAllElements();
    // Two enemies share the column 10 right of baseX and one sits 50 further; the beam must clear
    // the column only, remove the shots and score one per kill.
    EnemyWave column = enemy(3, ps.baseX + 10, 60);
    column.items.addElement(new Bullet(ps.baseX + 10, 100));
    EnemyWave aside = enemy(3, ps.baseX + 60, 60);
    Game.press('0');
    assertEquals(2, ps.bombCount);
    Game.frames(5);
    assertTrue(column.items.isEmpty());
    assertEquals(1, aside.items.size());
    assertEquals(0, ps.sprites.size());
    assertTrue(ps.beamIndex == 1 || ps.beamIndex == 2);
    assertEquals(2, ps.score);
  }

  /** Runs the fly-off after a win and the loading of the next level. */
  static void flyOff() throws Exception {

    // Frames run until the state leaves 103, at most 200, then three more load the next level.
    for (int i = 0; i < 200 && GameCanvas.state == 103; i++) {

      Game.frames(1);
    }
    Game.frames(3);
  }

  @Test
  public void job16_bossThenNextLevelsWithTheStatsCarriedOnce() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    bs.waves.removeAllElements();
    // One frame from screenHeight * 8 brings the boss, type 10, as the last wave.
    bs.frameCount = GameCanvas.screenHeight * 8 - 1;
    Game.frames(1);
    EnemyWave boss = (EnemyWave) bs.waves.lastElement();
    assertEquals(10, boss.type);
    // Placed in the beam's column 100 frames after its arrival, with seven hit points, the boss
    // must fall to the one bomb in a single frame.
    bs.frameCount += 100;
    boss.hitPoints = 7;
    ((Bullet) boss.items.elementAt(0)).x = ps.baseX + 10;
    ((Bullet) boss.items.elementAt(0)).y = 60;
    ps.score = 100;
    ps.bombCount = 1;
    Game.press('0');
    Game.frames(1);
    assertTrue(ps.gameWon);
    flyOff();
    assertEquals(103, GameCanvas.state);
    assertEquals(1, GameCanvas.level);
    MainScreen won = ps;
    ps = Game.screen();
    assertEquals(won.score, ps.score);
    // The next level starts with the won score and the bombs left, none.
    assertEquals(0, ps.bombCount);
    // The 50 added on level 1 reaches level 2 once, not again on top.
    ps.score += 50;
    ps.gameWon = true;
    won = ps;
    flyOff();
    assertEquals(2, GameCanvas.level);
    assertEquals(won.score, Game.screen().score);
    // the fourth level won shows the congratulations, then the game over
    GameCanvas.level = 3;
    ps = Game.screen();
    ps.gameWon = true;
    Game.frames(1);
    Game.paint();
    assertTrue(Game.paintedIn(GameCanvas.screenHeight / 2 - 8, GameCanvas.screenHeight / 2 + 8));
    flyOff();
    assertTrue(ps.gameOver);
    assertNotNull(ps.overlay);
  }

  @Test
  public void job17_inGameMenuHaltsTheBattleAndReturnsToTheMainMenu() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    int frame = bs.frameCount;
    // While the in-game menu is open, frames leave frameCount unchanged.
    Game.press(-6);
    assertTrue(ps.menuOpen);
    Game.frames(5);
    assertEquals(frame, bs.frameCount);
    // Two -2 presses then -1 leave row 1 selected; -1 again and -5 close the menu, and one frame
    // then advances the stage.
    Game.press(-2);
    Game.press(-2);
    Game.press(-1);
    assertEquals(1, ps.menuSelection);
    Game.press(-1);
    Game.press(-5);
    assertFalse(ps.menuOpen);
    Game.frames(1);
    assertEquals(frame + 1, bs.frameCount);
    Game.press(-6);
    // Three -2 presses reach the return row; -6 asks to confirm, and a second -6 leads to state
    // 102 after three frames.
    for (int i = 0; i < 3; i++) {

      Game.press(-2);
    }
    Game.press(-6);
    assertTrue(ps.returnConfirm);
    Game.press(-6);
    Game.frames(3);
    assertEquals(102, GameCanvas.state);
  }

  @Test
  public void job18_gameOverEntersTheNameInTheRanking() throws Exception {

    // 35 ranks third among 50 to 10, so 10 drops off and an AAA name waits in third place.
    Game.ranking(50, 40, 30, 20, 10);
    MainScreen ps = Game.gameOver(35);
    assertTrue(ps.gameOver);
    MainMenu table = ps.overlay;
    assertArrayEquals(new int[] {50, 40, 35, 30, 20}, table.scores);
    assertArrayEquals(new String[] {"ONE", "TWO", "AAA", "SIX", "TEN"}, table.playerNames);
    // -2 raises the letter under the caret and -4 moves right: AAA becomes BAA, then BCA.
    Game.press(-2);
    Game.press(-4);
    Game.press(-2);
    Game.press(-2);
    assertEquals("BCA", table.playerNames[2]);
    // -5 stores the name, which the ranking item then reads back.
    Game.press(-5);
    Game.choose(3);
    MainMenu menu = (MainMenu) Game.get(Game.canvas, "menuScene");
    assertEquals("BCA", menu.playerNames[2]);
    // a score that only ties the last row does not rank: the soft keys leave, -7 to the main
    // menu, -6 to a new game
    for (int key = -7; key <= -6; key++) {

      Game.gameOver(20);
      Game.frames(1);
      Game.press(key);
      Game.frames(3);
      assertEquals(key == -7 ? 102 : 103, GameCanvas.state);
    }
  }

  @Test
  public void job19_pauseStopsTheLoopsUpdatesAndMusicUntilTheCentreKey() throws Exception {

    MainScreen ps = Game.play();
    BattleStage bs = Game.stage();
    Player music = (Player) Game.get(Game.canvas.music, "player");
    GameCanvas.soundOn = true;
    Game.frames(1);
    // After pauseApp, a fresh GameLoop must stop the music, ignore -6 for the menu, paint the
    // middle rows and hold frameCount for 200 ms.
    Game.midlet.pauseApp();
    Game.canvas.running = true;
    new GameLoop(Game.canvas).start();
    assertTrue(Game.within(2000, () -> music.getState() != Player.STARTED));
    int frame = bs.frameCount;
    Game.press(-6);
    assertFalse(ps.menuOpen);
    Game.paint();
    assertTrue(Game.paintedIn(GameCanvas.screenHeight / 2 - 8, GameCanvas.screenHeight / 2 + 8));
    Thread.sleep(200);
    assertEquals(frame, bs.frameCount);
    // -5 resumes the frames; stopLoop then hands them back to the tests.
    Game.press(-5);
    assertTrue(Game.within(2000, () -> bs.frameCount > frame));
    Game.stopLoop();
  }
}
