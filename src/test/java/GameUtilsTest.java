/*
 * Checks the GameUtils helpers one at a time: stepping along a segment, integer distance and
 * range, circle overlap, counting and wrapping text lines, extracting score digits and scaling
 * images. Most tests call the helpers directly on a fresh GameUtils. The text test starts the game
 * first, and the strip test builds the main menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameUtilsTest {

  private final GameUtils utils = new GameUtils();

  @Test
  public void linePointStepsAlongTheLongerAxisAndStopsAtTheSegmentsEnd() {

    // From (0,0) to (10,5) x is the longer axis, so step 4 gives x 4 and y 4 * 5 / 10 = 2.
    assertEquals(4, utils.getLinePoint("x", 0, 0, 10, 5, 4));
    assertEquals(2, utils.getLinePoint("y", 0, 0, 10, 5, 4));
    // steep and backwards
    assertEquals(8, utils.getLinePoint("x", 10, 10, 6, 0, 5));
    assertEquals(5, utils.getLinePoint("y", 10, 10, 6, 0, 5));
    // vertical
    assertEquals(3, utils.getLinePoint("x", 3, 0, 3, 10, 4));
    assertEquals(4, utils.getLinePoint("y", 3, 0, 3, 10, 4));
    // past the end: by distance, and by the steps along the longer axis
    assertEquals(0, utils.getLinePoint("x", 0, 0, 3, 4, 6));
    assertEquals(0, utils.getLinePoint("x", 0, 0, 4, 4, 5));
    assertEquals(0, utils.getLinePoint("y", 0, 0, 3, 4, -1));
  }

  @Test
  public void distanceAndRangeUseTheIntegerRoot() {

    // sqrt(34) truncates to 5, which counts as within range 5; sqrt(41) truncates to 6, which is
    // outside it.
    assertEquals(50, utils.distance(0, 0, 30, 40));
    assertEquals(0, utils.distance(7, 7, 7, 7));
    assertEquals(5, utils.distance(0, 0, 3, 5));
    assertTrue(utils.isWithinRange(0, 0, 3, 5, 5));
    assertFalse(utils.isWithinRange(0, 0, 4, 5, 5));
  }

  @Test
  public void circlesThatOnlyTouchDoNotOverlap() {

    // Radii 3 and 4 sum to 7, so centres 7 apart only touch and give false, while 6 apart overlap.
    assertFalse(GameUtils.circlesOverlap(0, 0, 3, 7, 0, 4));
    assertTrue(GameUtils.circlesOverlap(0, 0, 3, 6, 0, 4));
  }

  @Test
  public void countLinesRoundsEachStringUp() {

    // At 5 per line the empty string adds none, abc adds one and the 11 letters add ceil(11 / 5) =
    // 3, for four in all.
    assertEquals(4, GameUtils.countLines(new String[] {"", "abc", "abcdefghijk"}, 5));
  }

  @Test
  public void aStringThatFillsItsRowsExactlyTakesNoBlankRowAfterThem() throws Exception {

    Game.start();
    int line = GameUtils.measureText("单", "小", "高");
    Image page = Image.createImage(60, 4 * line);
    GameUtils.drawBox(page.getGraphics(), 0, true, 0, 0, 60, 4 * line);
    utils.drawWrappedText(page.getGraphics(), new String[] {"WWWW", "W"}, 0xffffff, 1, 30, 0, "小", 2);
    for (int row = 0; row < 4; row++) {

      // WWWW fills its rows exactly, so W starts right after them and only rows 0 to 2 may be
      // painted.
      assertEquals("row " + row, row < 3, Game.paintedIn(page, row * line, (row + 1) * line));
    }
  }

  @Test
  public void scoreDigitsComeOutMostSignificantFirst() {

    int score = 3050;
    int n = GameUtils.digitCount(score);
    String digits = "";
    for (int j = 0; j < n; j++) {

      // Digit k from the left is score mod 10^(e+1) divided by 10^e, where e = n - k - 1: for 3050
      // with n 4 this gives 3, 0, 5, 0.
      digits += score % (10 * GameUtils.powerOfTen(10, n - j - 1)) / GameUtils.powerOfTen(10, n - j - 1);
    }
    assertEquals("3050", digits);
    assertEquals(1, GameUtils.digitCount(0));
    assertEquals(2, GameUtils.digitCount(10));
  }

  @Test
  public void menuStripsAreScaledToAnEighthOfAnotherScreen() throws Exception {

    Image[] strips = (Image[]) Game.get(Game.menu(), "backgrounds");
    assertEquals(GameCanvas.screenWidth, strips[7].getWidth());
    assertEquals(GameCanvas.screenHeight / 8, strips[7].getHeight());
    // nearest neighbour, and the first pixel's colour turns transparent
    Image two = Image.createRGBImage(new int[] {0xffff0000, 0xff0000ff}, 2, 1, true);
    int[] px = new int[8];
    // Each source pixel spreads over two columns in both rows; the first pixel's red becomes alpha
    // 0, and blue keeps its full value.
    GameUtils.scaleImage(two, 4, 2).getRGB(px, 0, 4, 0, 0, 4, 2);
    for (int i = 0; i < 8; i++) {

      assertEquals(i % 4 < 2 ? 0 : 0xff0000ff, i % 4 < 2 ? px[i] >>> 24 : px[i]);
    }
    // halving the height keeps every second row of four, the second and the fourth
    Image four = Image.createRGBImage(new int[] {0xff000001, 0xff000002, 0xff000003, 0xff000004}, 1, 4, true);
    GameUtils.scaleImage(four, 1, 2).getRGB(px, 0, 1, 0, 0, 1, 2);
    assertEquals(2, px[0] & 0xffffff);
    assertEquals(4, px[1] & 0xffffff);
  }
}
