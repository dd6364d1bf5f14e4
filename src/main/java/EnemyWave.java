/*
 * Builds one enemy formation. The constructor picks a sprite from the shared static images by
 * imageId, then fills items with Bullet objects created at fixed starting coordinates, all with
 * negative y. The type selects the layout. Types 0 to 2 give four rows holding 1, 2, 3 and 4
 * objects, centred at the middle, left quarter or right quarter of the screen width. Types 3 and 4
 * give a column of five, and 5 and 6 a diagonal of five beyond the left or right edge. Types 7 to
 * 9 give one shooter with level-based hit points, and 10 gives one boss.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class EnemyWave {

  /**
   * Each wave creates its own GameUtils, with its own Random.
   */
  GameUtils utils = new GameUtils();
  /**
   * Holds the Bullet objects of the formation in the order added, with the rows at y = -50 first.
   */
  Vector items;
  Image image;
  /**
   * Set only for imageId 2 in types 0 to 4, where it takes enemyImage3; every other case leaves it
   * null.
   */
  Image secondImage;
  int type;
  /**
   * Shared by every wave. The constructor only copies these references, so they must be assigned
   * before the first wave is built, or image stays null.
   */
  public static Image enemyImage0, enemyImage1, enemyImage2, enemyImage3, enemyImage4,
  enemyImage5, bossImage, shooterImage0, shooterImage1;
  int counter = 0;
  /**
   * Starts at 3 for every wave; the constructor never changes counter, step or moveTimer.
   */
  int step = 3;
  int moveTimer = 0;
  /**
   * Stays 0 for types 0 to 6, which never set it.
   */
  int hitPoints = 0;

  /**
   * An imageId or level outside the handled cases leaves image null or hitPoints 0.
   */
  public EnemyWave(int type, int imageId) {

    items = new Vector();
    this.type = type;

    switch (this.type) {

      case 0:

        switch (imageId) {

          case 0:
            image = enemyImage0;

            break;
          case 1:
            image = enemyImage1;

            break;
          case 2:
            image = enemyImage2;
            secondImage = enemyImage3;

            break;
        }
        // Uses integer division, so a 240-pixel screen gives centerX 120. Rows at y -50, -90, -130
        // and -170 hold 1, 2, 3 and 4 objects, at offsets 0, then ±25, then -40, 0 and +40, then
        // -60, -25, +25 and +60.
        int centerX = GameCanvas.screenWidth / 2;
        items.addElement(new Bullet(centerX, -50));
        items.addElement(new Bullet(centerX - 25, -90));
        items.addElement(new Bullet(centerX + 25, -90));
        items.addElement(new Bullet(centerX - 40, -130));
        items.addElement(new Bullet(centerX, -130));
        items.addElement(new Bullet(centerX + 40, -130));
        items.addElement(new Bullet(centerX - 30 - 30, -170));
        items.addElement(new Bullet(centerX - 25, -170));
        items.addElement(new Bullet(centerX + 25, -170));
        items.addElement(new Bullet(centerX + 30 + 30, -170));

        break;
      case 1:

        switch (imageId) {

          case 0:
            image = enemyImage0;

            break;
          case 1:
            image = enemyImage1;

            break;
          case 2:
            image = enemyImage2;
            secondImage = enemyImage3;

            break;
        }
        // Same layout as type 0, centred on a quarter of the width: 60 on a 240-pixel screen.
        centerX = GameCanvas.screenWidth / 4;
        items.addElement(new Bullet(centerX, -50));
        items.addElement(new Bullet(centerX - 25, -90));
        items.addElement(new Bullet(centerX + 25, -90));
        items.addElement(new Bullet(centerX - 40, -130));
        items.addElement(new Bullet(centerX, -130));
        items.addElement(new Bullet(centerX + 40, -130));
        items.addElement(new Bullet(centerX - 30 - 30, -170));
        items.addElement(new Bullet(centerX - 25, -170));
        items.addElement(new Bullet(centerX + 25, -170));
        items.addElement(new Bullet(centerX + 30 + 30, -170));

        break;
      case 2:

        switch (imageId) {

          case 0:
            image = enemyImage0;

            break;
          case 1:
            image = enemyImage1;

            break;
          case 2:
            image = enemyImage2;
            secondImage = enemyImage3;

            break;
        }
        // Divides before multiplying, so a 250-pixel width gives 62 * 3 = 186, not 187.
        centerX = GameCanvas.screenWidth / 4 * 3;
        items.addElement(new Bullet(centerX, -50));
        items.addElement(new Bullet(centerX - 25, -90));
        items.addElement(new Bullet(centerX + 25, -90));
        items.addElement(new Bullet(centerX - 40, -130));
        items.addElement(new Bullet(centerX, -130));
        items.addElement(new Bullet(centerX + 40, -130));
        items.addElement(new Bullet(centerX - 30 - 30, -170));
        items.addElement(new Bullet(centerX - 25, -170));
        items.addElement(new Bullet(centerX + 25, -170));
        items.addElement(new Bullet(centerX + 30 + 30, -170));

        break;
      case 3:

        switch (imageId) {

          case 0:
            image = enemyImage0;

            break;
          case 1:
            image = enemyImage1;

            break;
          case 2:
            image = enemyImage2;
            secondImage = enemyImage3;

            break;
        }
        // A single column of five at the quarter width, one object every 40 pixels of y from -50
        // to -210.
        centerX = GameCanvas.screenWidth / 4;
        items.addElement(new Bullet(centerX , -50));
        items.addElement(new Bullet(centerX, -90));
        items.addElement(new Bullet(centerX, -130));
        items.addElement(new Bullet(centerX, -170));
        items.addElement(new Bullet(centerX, -210));

        break;
      case 4:

        switch (imageId) {

          case 0:
            image = enemyImage0;

            break;
          case 1:
            image = enemyImage1;

            break;
          case 2:
            image = enemyImage2;
            secondImage = enemyImage3;

            break;
        }
        // The same column at three quarters of the width.
        centerX = GameCanvas.screenWidth / 4 * 3;
        items.addElement(new Bullet(centerX, -50));
        items.addElement(new Bullet(centerX, -90));
        items.addElement(new Bullet(centerX, -130));
        items.addElement(new Bullet(centerX, -170));
        items.addElement(new Bullet(centerX, -210));

          break;
        case 5:

          switch (imageId) {


            case 0:

              image = enemyImage4;

              break;
            case 1:

              image = enemyImage5;

              break;
          }
          // Uses fixed x values left of zero. Each later object is 25 further left and 40 further
          // up, a diagonal that does not depend on the screen width.
          items.addElement(new Bullet(-75, -50));
          items.addElement(new Bullet(-100, -90));
          items.addElement(new Bullet(-125, -130));
          items.addElement(new Bullet(-150, -170));
          items.addElement(new Bullet(-175, -210));

          break;
        case 6:

          switch (imageId) {

            case 0:
              image = enemyImage4;

              break;
            case 1:
              image = enemyImage5;

              break;
          }
          // Mirrors type 5 beyond the right edge; on a 240-pixel screen x runs 315, 340, 365, 390
          // and 415.
          centerX = GameCanvas.screenWidth + 50;
          items.addElement(new Bullet(centerX + 25, -50));
          items.addElement(new Bullet(centerX + 25 + 25, -90));
          items.addElement(new Bullet(centerX + 25 + 25 + 25, -130));
          items.addElement(new Bullet(centerX + 25 + 25 + 25 + 25, -170));
          items.addElement(new Bullet(centerX + 25 + 25 + 25 + 25 + 25, -210));

          break;
        case 7:

          // Shooter hit points rise with level: 70, 100, 130, then 150.
          switch (GameCanvas.level) {

            case 0:

              hitPoints = 70;

              break;
            case 1:

              hitPoints = 100;

              break;
            case 2:

              hitPoints = 130;

              break;
            case 3:

              hitPoints = 150;

              break;
          }
          switch (imageId) {

            case 0:

              image = shooterImage0;

              break;
            case 1:

              image = shooterImage1;

              break;
          }
          // Shooter waves hold one object, at the middle (type 7), quarter (type 8) or
          // three-quarter (type 9) width.
          centerX = GameCanvas.screenWidth / 2;
          items.addElement(new Bullet(centerX, -50));

          break;
        case 8:

          switch (GameCanvas.level) {

            case 0:

              hitPoints = 70;

              break;
            case 1:

              hitPoints = 100;

              break;
            case 2:

              hitPoints = 130;

              break;
            case 3:

              hitPoints = 150;

              break;
          }
          switch (imageId) {

            case 0:

              image = shooterImage0;

              break;
            case 1:

              image = shooterImage1;

              break;
          }
          centerX = GameCanvas.screenWidth / 4;
          items.addElement(new Bullet(centerX, -50));

          break;
          case 9:

          switch (GameCanvas.level) {

            case 0:

              hitPoints = 70;

              break;
            case 1:

              hitPoints = 100;

              break;
            case 2:

              hitPoints = 130;

              break;
            case 3:

              hitPoints = 150;

              break;
          }
          switch (imageId) {

            case 0:

              image = shooterImage0;

              break;
            case 1:

              image = shooterImage1;

              break;
          }
          centerX = GameCanvas.screenWidth / 4 * 3;
          items.addElement(new Bullet(centerX, -50));

          break;
          case 10:

            // The boss gets much larger per-level hit points: 1000 to 4000.
            switch (GameCanvas.level) {

              case 0:

                hitPoints = 1000;

                break;
              case 1:

                hitPoints = 2000;

                break;
              case 2:

                hitPoints = 3000;

                break;
              case 3:

                hitPoints = 4000;

                break;

            }
            // The boss ignores imageId and starts higher, at y = -100.
            image = bossImage;
            centerX = GameCanvas.screenWidth / 2;
            items.addElement(new Bullet(centerX, -100));

            break;
          }
        }
      }
