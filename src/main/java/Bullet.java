/**
 * One moving point: an enemy, a shot, a spark, a hit effect or a fire particle. kind is the fire
 * colour, or the frame count of a spark or hit effect; dx and dy are a fire particle's step, or
 * the centre of a fire ring.
 */
public final class Bullet {
  int x;
  int y;
  int kind;
  int dx;
  int dy;

  public Bullet(int x, int y) {

    this(x, y, 0);
  }

  public Bullet(int x, int y, int kind) {

    this(x, y, kind, 0, 0);
  }

  /**
   * All three constructors end here, so every field is set in one place and any left out is 0.
   */
  public Bullet(int x, int y, int kind, int dx, int dy) {

    this.x = x;
    this.y = y;
    this.kind = kind;
    this.dx = dx;
    this.dy = dy;
  }
}
