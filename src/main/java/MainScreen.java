/*
 * Holds the player ship, its bullets, two helper "hands", the HUD counters and the pause-menu
 * flags, and draws whichever of these applies. paint chooses one of three views, in priority
 * order: the pause menu and its subscreens while menuOpen is set, otherwise the play field and HUD
 * until gameOver, otherwise the game-over screen. moveHandsToward, moveSprites and removeOffscreen
 * update positions between paints, and saveProgress writes the current counters to a record store.
 * Screen size, level, sound flag and next state are shared through GameCanvas statics.
 * wrapHelpText must run after helpLines is set so that the help scroll knows how tall the text is.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MainScreen
{
  GameUtils utils;
  /**
   * Bullet objects moving upward; moveSprites moves them, removeOffscreen drops them and paint
   * draws each with fireImage.
   */
  Vector sprites;
  /**
   * Bullet entries used as hit sparks; paint advances each entry's kind after drawing it.
   */
  Vector hitEffects;
  private Image hitImage;
  /**
   * Top-left corner of the ship sprite; the constructor sets it to screenHeight, so the ship
   * starts at the bottom edge.
   */
  int baseX;
  int baseY;
  int frameWidth;
  int frameHeight;
  int shipSpeed;
  int velocityX;
  int velocityY;
  int shipCenterX;
  int shipCenterY;
  Image frame1Image;
  private Image frame2Image;
  private Image frame3Image;
  private int animFrame;
  private Image ptsImage;
  Image healthImage;
  private Image dotDimImage;
  private Image dotImage;
  private Image digitsImage;
  private Image bombImage;
  Image fireImage;
  Image overlayImage;
  /**
   * Number of lit dots out of dotCount; the game-over overlay is drawn only when this is zero or
   * less.
   */
  int dotsFilled;
  int dotCount;
  /**
   * Also used as the cell index into the digit strip when the HUD is drawn.
   */
  int lives;
  boolean blinking;
  private int blinkTimer;
  boolean inControl;
  int score;
  int bombCount;
  /**
   * Any nonzero value switches paint from bullets and hands to the beam view.
   */
  int flashTimer;
  int bombDuration;
  private Image superImage;
  /**
   * Parallel clip tables into superImage, indexed by beamIndex: entries 0 to 2 are beam segments
   * and entries 3 to 5 are the matching base pieces read at 3 + beamIndex, so beamIndex must stay
   * within 0 to 2.
   */
  private int[] beamClipX;
  private int[] beamClipY;
  private int[] beamWidths;
  private int[] beamHeights;
  int beamIndex;
  int weaponLevel;
  private int shotSpeed;
  /**
   * Two-element {x, y} arrays; they are filled while baseX and baseY are still 0, so both hands
   * start at the origin.
   */
  int[] leftHandPos;
  int[] rightHandPos;
  private int moveSpeed;
  /**
   * moveHandsToward resets these to the ship's centre x and to 0 when a hand reaches its
   * destination.
   */
  int targetX;
  int targetY;
  private Image aidImage;
  boolean dirty;
  boolean gameWon;
  boolean gameOver;
  boolean overlayActive;
  MainMenu overlay;
  /**
   * While set, paint draws only the menu; its sub-flags are checked in the order soundMenuOpen,
   * helpOpen, exitConfirm, exitAccepted, returnConfirm.
   */
  boolean menuOpen;
  int menuSelection;
  String[] menuItems;
  boolean fireToggle;
  private int frameTick;
  private int frameTick2;
  boolean soundMenuOpen;
  boolean helpOpen;
  boolean exitConfirm;
  boolean exitAccepted;
  boolean returnConfirm;
  /**
   * Vertical offset of the scrolling help text; it falls by 2 on each paint.
   */
  int scrollY;
  String[] helpLines;
  /**
   * Line count of helpLines after wrapping, set by wrapHelpText and used as the help scroll's
   * reset bound.
   */
  private int wrappedLines;
  Image logoImage;

  /**
   * Zeroes every counter, then sets the starting HUD values, loads the images and places the ship
   * from frame1Image's size.
   */
  public MainScreen()
  {
    this.utils = new GameUtils();
    this.sprites = new Vector();
    this.hitEffects = new Vector();

    this.baseX = 0;
    this.baseY = 0;
    this.frameWidth = 0;
    this.frameHeight = 0;
    this.shipSpeed = 5;
    this.velocityX = 0;
    this.velocityY = 0;
    this.shipCenterX = 0;
    this.shipCenterY = 0;

    this.animFrame = 0;

    this.dotsFilled = 0;
    this.dotCount = 0;
    this.lives = 0;

    this.blinkTimer = 0;

    this.score = 0;
    this.bombCount = 0;
    this.flashTimer = 0;
    this.bombDuration = 100;

    // Example: beamIndex 0 cuts a 12 by 41 segment at (51, 4), and its base piece at index 3 cuts
    // 23 by 19 at (45, 49).
    this.beamClipX = new int[] { 51, 0, 25, 45, 0, 0 };
    this.beamClipY = new int[] { 4, 0, 0, 49, 49, 74 };

    this.beamWidths = new int[] { 12, 25, 26, 23, 45, 47 };
    this.beamHeights = new int[] { 41, 49, 49, 19, 25, 21 };

    this.beamIndex = 0;
    
    this.weaponLevel = 0;
    this.shotSpeed = 25;
    this.leftHandPos = new int[] { this.baseX, this.baseY };
    this.rightHandPos = new int[] { this.baseX, this.baseY };
    this.moveSpeed = 10;
    this.targetX = 0;
    this.targetY = 0;

    this.menuSelection = 0;
    this.menuItems =
      new String[] { "继续游戏", "游戏设置", "游戏帮助", "返回菜单", "退出游戏" };
    this.frameTick = 0;
    this.frameTick2 = 0;

    this.scrollY = 0;
    this.wrappedLines = 0;

    // The HUD starts with 8 full dots, 2 lives and 3 bombs; these later values override the
    // zeros set above.
    this.lives = 2;

    this.dotCount = 8;
    this.dotsFilled = this.dotCount;
  
    this.digitsImage = GameUtils.loadImage("/digits.png");
    this.dotDimImage = GameUtils.loadImage("/dot_s2.png");
    this.dotImage = GameUtils.loadImage("/dot_s.png");
    this.healthImage = GameUtils.loadImage("/hud_health.png");
    this.ptsImage = GameUtils.loadImage("/hud_pts.png");
    this.frame1Image = GameUtils.loadImage("/long_a1.png");
    this.frame2Image = GameUtils.loadImage("/long_a2.png");
    this.frame3Image = GameUtils.loadImage("/long_a3.png");
    this.bombImage = GameUtils.loadImage("/b1.png");
    GameUtils.loadImage("/b2.png");
    GameUtils.loadImage("/p1.png");
    GameUtils.loadImage("/p2.png");
    this.fireImage = GameUtils.loadImage("/1fire.png");
    this.superImage = GameUtils.loadImage("/superatimg.png");
    this.aidImage = GameUtils.loadImage("/aid_m.png");
    this.hitImage = GameUtils.loadImage("/hited.png");
    
    this.baseY = GameCanvas.screenHeight;
    // Centres the ship horizontally, for example (240 / 2) - (40 / 2) = 100 on a 240-wide screen
    // with a 40-wide frame; frame1Image must already be loaded.
    this.baseX = (GameCanvas.screenWidth / 2 - this.frame1Image.getWidth() / 2);
    this.frameWidth = this.frame1Image.getWidth();
    this.frameHeight = this.frame1Image.getHeight();
    this.bombCount = 3;
    this.blinking = true;
    this.weaponLevel = 2;
  
  }

  /**
   * On each call, steps both hands moveSpeed pixels toward (destX, destY) through getLinePoint, or
   * parks a hand beside the ship's centre once it is close enough.
   */
  public final void moveHandsToward(int destX, int destY)
  {
    // Once a hand comes within 10 pixels of the target it snaps back beside the centre of the
    // sprite instead of moving further; the right hand uses a radius of 20.
    if (this.utils.isWithinRange(this.leftHandPos[0], this.leftHandPos[1], destX, destY, 10))
    {
      // The -10 here and the +10 for the right hand put the two parked hands on either side of the
      // ship's middle.
      this.leftHandPos[0] = (this.baseX + this.frameWidth / 2 - 10);
      this.leftHandPos[1] = (this.baseY + this.frameHeight / 2);
      this.targetX = (this.baseX + this.frameWidth / 2);
      this.targetY = 0;
    }
    else {
      // The y step is computed from the x that was just updated, so each hand moves along a
      // slightly shifted line rather than the exact one toward the target.
      this.leftHandPos[0] = this.utils.getLinePoint("x", this.leftHandPos[0], this.leftHandPos[1], destX, destY, this.moveSpeed);

      this.leftHandPos[1] = this.utils.getLinePoint("y", this.leftHandPos[0], this.leftHandPos[1], destX, destY, this.moveSpeed);
    }

    if (this.utils.isWithinRange(this.rightHandPos[0], this.rightHandPos[1], destX, destY, 20))
    {
      this.rightHandPos[0] = (this.baseX + this.frameWidth / 2 + 10);
      this.rightHandPos[1] = (this.baseY + this.frameHeight / 2);
      this.targetX = (this.baseX + this.frameWidth / 2);
      this.targetY = 0;
      // Returning here ends the call, so the right hand is not stepped toward the target after it
      // has been reset.
      return;
    }

    this.rightHandPos[0] = this.utils.getLinePoint("x", this.rightHandPos[0], this.rightHandPos[1], destX, destY, this.moveSpeed);

    this.rightHandPos[1] = this.utils.getLinePoint("y", this.rightHandPos[0], this.rightHandPos[1], destX, destY, this.moveSpeed);
  }

  /**
   * Moves every bullet up by shotSpeed, which is 25 pixels per call.
   */
  public final void moveSprites()
  {
    for (int i = 0; i < this.sprites.size(); i++)
      ((Bullet)this.sprites.elementAt(i)).y -= this.shotSpeed;
  }

  /**
   * Drops bullets whose top is above y = -50, well past the top edge.
   */
  public final void removeOffscreen()
  {
    for (int i = 0; i < this.sprites.size(); i++)
      if (((Bullet)this.sprites.elementAt(i)).y < -50)
        this.sprites.removeElementAt(i);
  }

  public final void paint(Graphics g)
  {
    if (this.menuOpen)
    {
      // Blanks the whole screen first, so no game-field drawing shows behind the menu.
      GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

      if (this.soundMenuOpen)
      {
        GameUtils.drawAlignedText(g,
          new StringBuffer("\u97F3\u4E50\u8BBE\u7F6E:<").append(GameCanvas.soundOn ? "\u5F00>" : "\u5173>").toString(), 16777215, 0.5D, 0.5D, "\u4E2D", "\u5C0F");
      }
      else if (this.helpOpen)
      {
        // The scroll restarts once the text has moved past the screen height plus the full text
        // height, for example 320 + 16 * 10 = 480 pixels, which is 240 paints at 2 pixels each.
        this.scrollY -= 2;
        if (this.scrollY < -(GameCanvas.screenHeight + GameUtils.measureText("\u5355", "\u5C0F", "\u9AD8") * this.wrappedLines))
          this.scrollY = 0;

        // The text starts at screenHeight + scrollY, just below the bottom edge; the last argument
        // is the per-line limit, the usable width (screen width minus 20) divided by a value
        // measured with measureText.
        this.utils.drawWrappedText(g, this.helpLines, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight + this.scrollY, "\u5C0F", (GameCanvas.screenWidth - 20) / GameUtils.measureText("\u5355", "\u5C0F", "\u5BBD"));

      }
      else if ((this.exitConfirm) && (!this.exitAccepted))
      {
        // The logo is loaded only on first use and then kept for later paints.
        if (this.logoImage == null) {
          this.logoImage = GameUtils.loadImage("/logo/last.png");
        }
        GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        GameUtils.drawImage(g, this.logoImage, GameCanvas.screenWidth / 2 - this.logoImage.getWidth() / 2, GameCanvas.screenHeight / 2 - this.logoImage.getHeight() / 2);

        this.utils.drawWrappedText(g, new String[] { "是否退出游戏?" }, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "\u5C0F", 50);

        GameUtils.drawAlignedText(g, "确定", 16777215, 0.0D, 1.0D, "\u5DE6\u4E0B", "\u5C0F");
        GameUtils.drawAlignedText(g, "返回", 16777215, 1.0D, 1.0D, "\u53F3\u4E0B", "\u5C0F");
      }
      else if (this.exitAccepted)
      {
        // Nothing is drawn here; setting GameCanvas.state hands control away from this screen.
        GameCanvas.showLink = false;
        GameCanvas.state = 107;
      }
      else if (this.returnConfirm)
      {
        if (this.logoImage == null) {
          this.logoImage = GameUtils.loadImage("/logo/last.png");
        }
        GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        GameUtils.drawImage(g, this.logoImage, GameCanvas.screenWidth / 2 - this.logoImage.getWidth() / 2, GameCanvas.screenHeight / 2 - this.logoImage.getHeight() / 2);

        this.utils.drawWrappedText(g, new String[] { "是否返回主菜单?" }, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "\u5C0F", 50);

        GameUtils.drawAlignedText(g, "确定", 16777215, 0.0D, 1.0D, "\u5DE6\u4E0B", "\u5C0F");
        GameUtils.drawAlignedText(g, "返回", 16777215, 1.0D, 1.0D, "\u53F3\u4E0B", "\u5C0F");

      }
      else
      {
        // Items are stacked around the vertical centre: top = screenHeight / 2 - h * count / 2 + h
        // * i, so with h = 16, five items and a 320 screen they sit at y 120 to 184; the highlight
        // box is drawn before the text so the text stays on top.
        for (int i = 0; i < this.menuItems.length; i++)
        {
          if (i == this.menuSelection)
          {
            GameUtils.drawBox(g, 16711680, false, GameCanvas.screenWidth / 2 - GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u5BBD") / 2, GameCanvas.screenHeight / 2 - GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u9AD8") * this.menuItems.length / 2 + GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u9AD8") * i, GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u5BBD"), GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u9AD8"));
          }

          GameUtils.drawText(g, this.menuItems[i], 16777215, GameCanvas.screenWidth / 2 - GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u5BBD") / 2, GameCanvas.screenHeight / 2 - GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u9AD8") * this.menuItems.length / 2 + GameUtils.measureText(this.menuItems[i], "\u5C0F", "\u9AD8") * i);
        }

      }
      return;
    }

    if (!this.gameOver)
    {
      if (this.blinking)
      {
        // The blink lasts 30 frames; the sprite is hidden on every frame where the timer is a
        // multiple of 5, giving a blink.
        if (this.blinkTimer == 0)
          this.blinkTimer = 30;
        else {
          this.blinkTimer -= 1;
          if (this.blinkTimer == 0)
            this.blinking = false;
        }
        if (this.blinkTimer % 5 != 0)
          this.drawAnimFrame(g, this.baseX, this.baseY);
      }
      else {
        this.drawAnimFrame(g, this.baseX, this.baseY);
      }

      // With flashTimer at zero, paint draws the normal bullets and both hand images.
      if (this.flashTimer == 0)
      {
        for (int i = 0; i < this.sprites.size(); i++)
          GameUtils.drawImage(g, this.fireImage, ((Bullet)this.sprites.elementAt(i)).x, ((Bullet)this.sprites.elementAt(i)).y);

        GameUtils.drawImage(g, this.aidImage, this.leftHandPos[0] - this.aidImage.getWidth() / 2, this.leftHandPos[1]);

        GameUtils.drawImage(g, this.aidImage, this.rightHandPos[0] - this.aidImage.getWidth() / 2, this.rightHandPos[1]);

      }
      else
      {
        if (this.flashTimer % 5 == 0) {
          GameUtils.drawBox(g, 16777215, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // Segments are tiled upward from baseY, screenHeight / segment height of them, for example
        // 320 / 41 = 7 for beamIndex 0.
        for (int i = 0; i < GameCanvas.screenHeight / this.beamHeights[this.beamIndex]; i++)
          GameUtils.drawImageClip(g, this.superImage, this.baseX + this.frameWidth / 2 - this.beamWidths[this.beamIndex] / 2, this.baseY - this.beamHeights[this.beamIndex] * (i + 1), this.beamWidths[this.beamIndex], this.beamHeights[this.beamIndex], -this.beamClipX[this.beamIndex], -this.beamClipY[this.beamIndex]);

        // The base piece is centred on the ship's middle x and vertically on baseY.
        GameUtils.drawImageClip(g, this.superImage, this.baseX + this.frameWidth / 2 - this.beamWidths[(3 + this.beamIndex)] / 2, this.baseY - this.beamHeights[(3 + this.beamIndex)] / 2, this.beamWidths[(3 + this.beamIndex)], this.beamHeights[(3 + this.beamIndex)], -this.beamClipX[(3 + this.beamIndex)], -this.beamClipY[(3 + this.beamIndex)]);
      }

      GameUtils.drawImage(g, this.ptsImage, GameCanvas.screenWidth - this.ptsImage.getWidth(), 0);

      GameUtils.drawImage(g, this.healthImage, 0, GameCanvas.screenHeight - this.healthImage.getHeight());

      // Dots are laid out 7 pixels apart starting at x = 10; indexes below dotsFilled get the lit
      // image.
      for (int i = 0; i < this.dotCount; i++)
        GameUtils.drawImage(g, this.dotsFilled > i ? this.dotImage : this.dotDimImage, 10 + i * 7, GameCanvas.screenHeight - this.healthImage.getHeight() + 5);

      // The digit strip holds 11 equal cells side by side, so one cell is width / 11 wide and cell
      // k starts at k times that; lives picks the cell shown beside the health bar.
      GameUtils.drawImageClip(g, this.digitsImage, this.healthImage.getWidth() - 20, GameCanvas.screenHeight - this.healthImage.getHeight() / 2 - this.digitsImage.getHeight() / 2, this.digitsImage.getWidth() / 11, this.digitsImage.getHeight(), -this.lives * (this.digitsImage.getWidth() / 11), 0);

      // The score is centred under the points panel, for example 240 - 60 / 2 - 3 * 8 / 2 = 198
      // for a 240 screen, a 60-wide panel, 8-wide cells and a 3-digit score.
      int i = GameCanvas.screenWidth - this.ptsImage.getWidth() / 2 - GameUtils.digitCount(this.score) * this.digitsImage.getWidth() / 11 / 2;

      // each score digit is cut from the digit strip, most significant first
      for (int j = 0; j < GameUtils.digitCount(this.score); j++)
        GameUtils.drawImageClip(g, this.digitsImage, i + this.digitsImage.getWidth() / 11 * j, 3, this.digitsImage.getWidth() / 11, this.digitsImage.getHeight(), -(this.score % (10 * GameUtils.powerOfTen(10, GameUtils.digitCount(this.score) - j - 1)) / GameUtils.powerOfTen(10, GameUtils.digitCount(this.score) - j - 1) * (this.digitsImage.getWidth() / 11)), 0);

      // Bombs are placed right to left from the bottom-right corner, one image width apart.
      for (i = 0; i < this.bombCount; i++)
        GameUtils.drawImage(g, this.bombImage, GameCanvas.screenWidth - this.bombImage.getWidth() * (i + 1), GameCanvas.screenHeight - this.bombImage.getHeight());

      for (i = 0; i < this.hitEffects.size(); i++)
      {
        // The hit image holds two frames side by side; kind picks the frame and is advanced after
        // each draw, so frames past 1 clip outside the image.
        GameUtils.drawImageClip(g, this.hitImage, ((Bullet)this.hitEffects.elementAt(i)).x - this.hitImage.getWidth() / 4, ((Bullet)this.hitEffects.elementAt(i)).y - this.hitImage.getHeight(), this.hitImage.getWidth() / 2, this.hitImage.getHeight(), -this.hitImage.getWidth() / 2 * ((Bullet)this.hitEffects.elementAt(i)).kind, 0);

        ((Bullet)this.hitEffects.elementAt(i)).kind += 1;
      }

      // On level 3, a win covers the field with a black screen and centred text, and paint returns
      // there.
      if ((GameCanvas.level == 3) && 
        (this.gameWon))
      {
        GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        GameUtils.drawAlignedText(g, "恭喜通关", 16777215, 0.5D, 0.5D, "\u4E2D", "\u4E2D");
        return;
      }

      return;
    }

    // The game-over view starts from a blank screen.
    GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

    // On game over, the overlay pieces are drawn only once no dots remain; each piece
    // is cut from the top or bottom half of overlayImage at fixed offsets.
    if ((this.overlayImage != null) && (this.dotsFilled <= 0))
    {
      GameUtils.drawImageClip(g, this.overlayImage, GameCanvas.screenWidth / 2 - this.overlayImage.getWidth() / 2, GameCanvas.screenHeight / 4 - this.overlayImage.getHeight() / 4, this.overlayImage.getWidth(), this.overlayImage.getHeight() / 2, 0, 0);

      GameUtils.drawImageClip(g, this.overlayImage, GameCanvas.screenWidth / 2 - 45, GameCanvas.screenHeight / 2 - this.overlayImage.getHeight() / 4, 90, this.overlayImage.getHeight() / 2, -49, -this.overlayImage.getHeight() / 2);

      GameUtils.drawImageClip(g, this.overlayImage, GameCanvas.screenWidth / 2 - 40, GameCanvas.screenHeight / 4 * 3 - this.overlayImage.getHeight() / 4, 20, this.overlayImage.getHeight() / 2, -139, -this.overlayImage.getHeight() / 2);

      GameUtils.drawImageClip(g, this.overlayImage, GameCanvas.screenWidth / 2 + 20, GameCanvas.screenHeight / 4 * 3 - this.overlayImage.getHeight() / 4, 20, this.overlayImage.getHeight() / 2, -159, -this.overlayImage.getHeight() / 2);
    }

    // The overlay is drawn last, so it appears over everything else.
    if ((this.overlayActive) && (this.overlay != null))
      this.overlay.render(g);
  }

  /**
   * Cycles through frames 1, 2, 3, 2 and advances on every call, so paints that skip the sprite
   * while blinking also leave the animation paused.
   */
  private void drawAnimFrame(Graphics g, int x, int y)
  {
    switch (this.animFrame)
    {
    case 0:
      GameUtils.drawImage(g, this.frame1Image, x, y);
      break;
    case 1:
      GameUtils.drawImage(g, this.frame2Image, x, y);
      break;
    case 2:
      GameUtils.drawImage(g, this.frame3Image, x, y);
      break;
    case 3:
      GameUtils.drawImage(g, this.frame2Image, x, y);
    }

    this.animFrame += 1;
    if (this.animFrame > 3)
      this.animFrame = 0;
  }

  /**
   * Writes level, dotsFilled, lives, weaponLevel, bombCount and score as six ints in that order,
   * so any reader must use the same order; the record store's name is savePrefix followed by
   * "jindu".
   */
  public final void saveProgress()
  {
    try
    {
      RecordStore recordStore = RecordStore.openRecordStore(new StringBuffer(String.valueOf(GameCanvas.savePrefix)).append("jindu").toString(), true);
      try
      {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(GameCanvas.level);
        dos.writeInt(this.dotsFilled);
        dos.writeInt(this.lives);
        dos.writeInt(this.weaponLevel);
        dos.writeInt(this.bombCount);
        dos.writeInt(this.score);
        byte[] bytes = bos.toByteArray();
        // Record 1 is overwritten whenever any record exists, so the store keeps a single save.
        if (recordStore.getNumRecords() > 0)
          recordStore.setRecord(1, bytes, 0, bytes.length);
        else {
          recordStore.addRecord(bytes, 0, bytes.length);
        }
        dos.close();
      } finally {
        // The store is closed even when writing fails; any exception only prints a message and is
        // then swallowed.
        recordStore.closeRecordStore();
      }
    } catch (Exception e) {
      System.out.println("储存错误!");
    }
  }

  /**
   * Uses the same per-line width as the help drawing in paint, so the scroll's reset bound matches
   * the text as drawn.
   */
  public final void wrapHelpText()
  {
    this.wrappedLines = 
      GameUtils.countLines(this.helpLines, (GameCanvas.screenWidth - 20) / 
      GameUtils.measureText("\u5355", "\u5C0F", "\u5BBD"));
  }
}
