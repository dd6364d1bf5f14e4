/*
 * Runs the title menu: eight stacked background strips, a carousel showing one menu label at a
 * time, and full-screen overlays for ranking, sound, help, about, channel exit and quit. Key
 * releases move selectedItem or, on confirm, copy it into the static state and call advanceState.
 * advanceState either hands control to GameCanvas by setting its state fields or raises one
 * overlay flag. render runs each frame and paints the backgrounds, the carousel, then every raised
 * overlay over it; key code -7 clears all flags at once. Scores and names live in five record
 * stores, loaded and sorted when the ranking opens and written back by saveScores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MainMenu {
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   /**
    * Menu index copied from selectedItem on confirm; advanceState switches on it, so its cases
    * 0..7 follow the order of menuItems.
    */
   public static int state = 0;
   private GameUtils gfx = new GameUtils();
   private boolean helpShown;
   private String[] helpLines;
   private boolean aboutShown;
   private int helpLineCount = 0;
   private int scrollY = 0;
   /**
    * Eight horizontal strips that render draws top to bottom, each placed directly below the
    * previous one's height.
    */
   private Image[] backgrounds = new Image[8];
   private Image panelImage;
   private Image arrowImage;
   private Image backIcon;
   private Image backIconAlt;
   private String[] menuItems = new String[]{"游戏开始", "继续游戏", "更多游戏", "排行榜", "游戏设置", "游戏帮助", "关于游戏", "退出游戏"};
   /**
    * Index into menuItems; onKeyReleased wraps it at both ends, so moving right from 7 gives 0 and
    * moving left from 0 gives 7.
    */
   private int selectedItem = 0;
   /**
    * 0 for no highlight, 1 while a left key is held, 2 while a right key is held; render uses it
    * to pick an arrow frame, and a release resets it to 0.
    */
   private int arrowDirection = 0;
   private boolean rankingShown;
   private boolean soundShown;
   /**
    * Five ranking rows, paired with playerNames by index; sortScores swaps both arrays together so
    * each name stays with its score.
    */
   int[] scores = new int[5];
   String[] playerNames = new String[5];
   /**
    * While true, render shows the end-input hint and drawRanking draws a caret in row inputIndex,
    * placed inputCaret character widths after the row prefix; saveScores sets it back to false.
    */
   boolean inputting;
   int inputIndex = 0;
   int inputCaret = 0;
   private boolean channelExitShown;
   private Image logoImage;
   private boolean quitShown;
   /**
    * Stays false until the first key release; until then render shows only the backgrounds and the
    * blinking prompt, and key presses are ignored.
    */
   boolean menuEntered;
   /**
    * Frame counter for the blinking prompt; it counts 1..21, the prompt shows from 6 to 21, then
    * the counter resets, so the prompt is visible 16 of every 21 frames.
    */
   private int idleFrames = 0;

   public static void init() {
   }

   /**
    * At exactly 240x320 the strips m0..m7 are used as loaded. On any other screen each strip is
    * scaled to full width and one eighth of the height, so the eight strips still cover the
    * screen; for example, 176x208 gives 176x26 strips.
    */
   public MainMenu() {
      for(int i = 0; i < this.backgrounds.length; ++i) {
         if (GameCanvas.screenHeight == 320 && GameCanvas.screenWidth == 240) {
            this.backgrounds[i] = GameUtils.loadImage("/m" + i + ".png");
         } else {
            this.backgrounds[i] = GameUtils.scaleImage(GameUtils.loadImage("/m" + i + ".png"), GameCanvas.screenWidth, GameCanvas.screenHeight / 8);
         }
      }

      this.panelImage = GameUtils.loadImage("/m_panel.png");
      this.arrowImage = GameUtils.loadImage("/main_arrow.png");
      this.backIcon = GameUtils.loadImage("/back.png");
      this.backIconAlt = GameUtils.loadImage("/back1.png");
   }

   public final void render(Graphics g) {
      System.out.println("PH" + this.rankingShown);
      g.setFont(this.font);
      int y = 0;

      int ys;
      // Each strip is drawn at the running y, which then grows by that strip's height, so strips
      // stack with no gaps whatever their scaled size.
      for(ys = 0; ys < this.backgrounds.length; ++ys) {
         GameUtils.drawImageClip(g, this.backgrounds[ys], 0, y, this.backgrounds[ys].getWidth(), this.backgrounds[ys].getHeight(), 0, 0);
         y += this.backgrounds[ys].getHeight();
      }

      if (this.menuEntered) {
         // The panel sits centred horizontally, with its bottom edge one eighth of the screen
         // height above the screen bottom.
         GameUtils.drawImage(g, this.panelImage, GameCanvas.screenWidth / 2 - this.panelImage.getWidth() / 2, GameCanvas.screenHeight - GameCanvas.screenHeight / 8 - this.panelImage.getHeight());
         // arrowImage is treated as four frames side by side, each a quarter of its width. The
         // left arrow shows frame 0, or frame 1 while arrowDirection is 1, by shifting the strip
         // left by one frame width inside a frame-sized area.
         GameUtils.drawImageClip(g, this.arrowImage, GameCanvas.screenWidth / 2 - 30 - this.arrowImage.getWidth() / 4, GameCanvas.screenHeight - GameCanvas.screenHeight / 8 - this.panelImage.getHeight() / 2 - this.arrowImage.getHeight() / 2, this.arrowImage.getWidth() / 4, this.arrowImage.getHeight(), this.arrowDirection == 1 ? -(this.arrowImage.getWidth() / 4) : 0, 0);
         // The right arrow sits 30 pixels right of centre and shows frame 2 (shift of two frame
         // widths), or frame 3 (shift of three) while arrowDirection is 2.
         GameUtils.drawImageClip(g, this.arrowImage, GameCanvas.screenWidth / 2 + 30, GameCanvas.screenHeight - GameCanvas.screenHeight / 8 - this.panelImage.getHeight() / 2 - this.arrowImage.getHeight() / 2, this.arrowImage.getWidth() / 4, this.arrowImage.getHeight(), this.arrowDirection == 2 ? -(this.arrowImage.getWidth() / 4 + (this.arrowImage.getWidth() / 4 << 1)) : -(this.arrowImage.getWidth() / 4) << 1, 0);
         String label = this.menuItems[this.selectedItem];
         // ys now holds the label's horizontal centre, 12 pixels right of the screen centre, and
         // y2 holds the panel's vertical middle plus 5.
         ys = 12 + GameCanvas.screenWidth / 2;
         final int y2 = GameCanvas.screenHeight - GameCanvas.screenHeight / 8 - this.panelImage.getHeight() / 2 + 5;
         // black outline at the four diagonal offsets, then the label itself on top
         GameUtils.drawText(g, label, 0, ys - GameUtils.measureText(label, "中", "宽") / 2 - 1, y2 - GameUtils.measureText(label, "中", "高") / 2 - 1);
         GameUtils.drawText(g, label, 0, ys - GameUtils.measureText(label, "中", "宽") / 2 - 1, y2 - GameUtils.measureText(label, "中", "高") / 2 + 1);
         GameUtils.drawText(g, label, 0, ys - GameUtils.measureText(label, "中", "宽") / 2 + 1, y2 - GameUtils.measureText(label, "中", "高") / 2 - 1);
         GameUtils.drawText(g, label, 0, ys - GameUtils.measureText(label, "中", "宽") / 2 + 1, y2 - GameUtils.measureText(label, "中", "高") / 2 + 1);
         // Item 2 is drawn in 16711680 and every other item in 16777215.
         int labelColor = this.selectedItem == 2 ? 16711680 : 16777215;
         GameUtils.drawText(g, label, labelColor, ys - GameUtils.measureText(label, "中", "宽") / 2, y2 - GameUtils.measureText(label, "中", "高") / 2);
         if (this.helpShown) {
            GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (this.aboutShown) {
               g.setColor(16777215);
               String aboutText = "关于\n游戏名称:云海使命\n开发商:示例软件工作室为云海使命游戏的软件著作权人。示例软件工作室授权中国移动手机游戏平台公司在中国大陆从事本游戏的商业运营。中国移动手机游戏平台公司同时负责处理本游戏运营的相关客户服务及技术支持\n客服邮箱service@support.example\n客服电话10000000000";
               // The about overlay draws its own fixed text, wrapped to the screen width less 20;
               // helpLines is used only by the scrolling help branch.
               String[] lines = wrapText(aboutText, GameCanvas.screenWidth - 20, this.font, '\n');
               // The clip keeps the 22-pixel-spaced lines out of the bottom 30 pixels, where the
               // back icon is drawn.
               g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - 30);
               g.setFont(this.font);

               for(ys = 0; ys < lines.length; ++ys) {
                  g.drawString(lines[ys], 10, 10 + ys * 22, 0);
               }

               GameUtils.drawImage(g, this.backIconAlt, GameCanvas.screenWidth - this.backIcon.getWidth() + 5, GameCanvas.screenHeight - this.backIcon.getHeight() + 5);
            } else {
               // scroll the help text upwards and restart once it has left the screen
               this.scrollY -= 2;
               // Text starts at the screen bottom plus scrollY, so the reset waits until the whole
               // block has passed the top. For example, with height 320, line height 14 and 10
               // lines, the reset comes once scrollY drops below -460, about 231 frames later.
               if (this.scrollY < -(GameCanvas.screenHeight + GameUtils.measureText("单", "小", "高") * this.helpLineCount)) {
                  this.scrollY = 0;
               }

               int maxWidth = GameCanvas.screenWidth - 20;
               // Uses the same chars-per-line formula as countHelpLines, so the drawn line count
               // matches helpLineCount, which the reset bound above depends on.
               int charsPerLine = maxWidth / GameUtils.measureText("单", "小", "宽");
               this.gfx.drawWrappedText(g, this.helpLines, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight + this.scrollY, "小", charsPerLine);
            }
         }

         if (this.rankingShown) {
            GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Screens taller than 300 pixels get a title, and the rows start at 40; shorter
            // screens drop the title, and the rows start at 10.
            if (GameCanvas.screenHeight > 300) {
               this.drawCentered(g, "排行榜", GameCanvas.screenWidth / 2, 20 + this.scrollY);
               this.drawRanking(g, 20, 40);
               GameUtils.drawImage(g, this.backIcon, GameCanvas.screenWidth - this.backIcon.getWidth() - 20, GameCanvas.screenHeight - this.backIcon.getHeight() - 20);
            } else {
               this.drawRanking(g, 20, 10);
               GameUtils.drawImage(g, this.backIcon, GameCanvas.screenWidth - this.backIcon.getWidth() - 20, GameCanvas.screenHeight - this.backIcon.getHeight() - 20);
            }

            if (this.inputting) {
               int centerX = GameCanvas.screenWidth / 2;
               GameUtils.drawText(g, "按中键结束输入", 16777215, centerX - GameUtils.measureText("按中键结束输入", "小", "宽") / 2, GameCanvas.screenHeight - 20);
            }
         }

         if (this.soundShown) {
            GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Shows the current value of GameCanvas.soundOn, which left and right presses toggle
            // while this overlay is up.
            this.drawCentered(g, "音乐设置:<" + (GameCanvas.soundOn ? "开>" : "关>"), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2);
            GameUtils.drawImage(g, this.backIcon, GameCanvas.screenWidth - this.backIcon.getWidth() - 20, GameCanvas.screenHeight - this.backIcon.getHeight() - 20);
         }

         if (this.channelExitShown) {
            // The channel-exit and quit overlays share one logo image, loaded lazily the first
            // time either is shown.
            if (this.logoImage == null) {
               this.logoImage = GameUtils.loadImage("/logo/last.png");
            }

            GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            GameUtils.drawImage(g, this.logoImage, GameCanvas.screenWidth / 2 - this.logoImage.getWidth() / 2, GameCanvas.screenHeight / 2 - this.logoImage.getHeight() / 2);
            String[] msg = new String[]{"你确定要访问", "游戏频道并", "退出游戏吗?"};
            this.gfx.drawWrappedText(g, msg, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "小", 50);
            GameUtils.drawAlignedText(g, "确定", 16777215, 0.0D, 1.0D, "左下", "小");
            GameUtils.drawAlignedText(g, "返回", 16777215, 1.0D, 1.0D, "右下", "小");
         }

         if (this.quitShown) {
            if (this.logoImage == null) {
               this.logoImage = GameUtils.loadImage("/logo/last.png");
            }

            GameUtils.drawBox(g, 0, true, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            GameUtils.drawImage(g, this.logoImage, GameCanvas.screenWidth / 2 - this.logoImage.getWidth() / 2, GameCanvas.screenHeight / 2 - this.logoImage.getHeight() / 2);
            String[] msg2 = new String[]{"是否退出游戏?"};
            this.gfx.drawWrappedText(g, msg2, 16777215, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 30, "小", 50);
            GameUtils.drawAlignedText(g, "确定", 16777215, 0.0D, 1.0D, "左下", "小");
            GameUtils.drawAlignedText(g, "返回", 16777215, 1.0D, 1.0D, "右下", "小");
         }

      } else {
         // blinking "press any key" prompt
         ++this.idleFrames;
         if (this.idleFrames > 5) {
            GameUtils.drawAlignedText(g, "按任意键进入游戏", 16711680, 0.5D, 0.8D, "中", "小");
         }

         if (this.idleFrames > 20) {
            this.idleFrames = 0;
         }
      }
   }

   /**
    * Draws five rounded bars 25 pixels apart and 19 high, each holding the row number and name on
    * the left and the score right-aligned 25 pixels from the screen edge. The clip is narrowed to
    * each bar before its text is drawn.
    */
   private void drawRanking(Graphics g, int left, int top) {
      for(int row = 0; row < 5; ++row) {
         int barWidth = GameCanvas.screenWidth - 40;
         int rowY = top + 25 * row;
         int barX = 20;
         g.setColor(16745472);
         g.setClip(barX, rowY, barWidth + 1, 21);
         g.fillRoundRect(barX, rowY, barWidth - 1, 19, 5, 5);
         GameUtils.drawText(g, row + " " + this.playerNames[row], 16777215, 25, top + row * 25);
         String scoreText = String.valueOf(this.scores[row]);
         int scoreRight = GameCanvas.screenWidth - 25;
         GameUtils.drawText(g, scoreText, 16777215, scoreRight - GameUtils.measureText(String.valueOf(this.scores[row]), " 小", "宽"), top + row * 25);
         if (this.inputting && row == this.inputIndex) {
            // The caret x assumes every name character is as wide as "A"; it starts after the
            // width of the row-number prefix.
            int caretX = 25 + GameUtils.measureText(row + " ", "小", "宽");
            GameUtils.drawText(g, "_", 16777215, caretX + GameUtils.measureText("A", "小", "宽") * this.inputCaret, top + row * 25);
         }
      }

   }

   /**
    * Centres text on (cx, cy) by subtracting half its measured width and half its measured height.
    */
   private void drawCentered(Graphics g, String text, int cx, int cy) {
      int x = cx - GameUtils.measureText(text, "小", "宽") / 2;
      GameUtils.drawText(g, text, 16777215, x, cy - GameUtils.measureText(text, "小", "高") / 2);
   }

   /**
    * The chars-per-line count is the usable width divided by one glyph's width; for example,
    * screen width 240 and a 12-pixel glyph give 220/12 = 18 characters per line. render's scroll
    * reset uses the resulting helpLineCount.
    */
   private void countHelpLines() {
      int maxW = GameCanvas.screenWidth - 20;
      int charsPerLine = maxW / GameUtils.measureText("单", "小", "宽");
      this.helpLineCount = GameUtils.countLines(this.helpLines, charsPerLine);
   }

   /**
    * Writes each slot into its own record store, as an int score followed by a UTF name, the same
    * format advanceState reads. Record 1 is overwritten when the store has records; otherwise one
    * record is added, which in a fresh store gets ID 1. A failure in one slot is printed, and the
    * loop moves on to the next slot.
    */
   public final void saveScores() {
      for(int i = 0; i < 5; ++i) {
         try {
            RecordStore rs = RecordStore.openRecordStore(GameCanvas.savePrefix + "duqu" + i, true);
            try {
               ByteArrayOutputStream bo = new ByteArrayOutputStream();
               DataOutputStream dos = new DataOutputStream(bo);
               dos.writeInt(this.scores[i]);
               dos.writeUTF(this.playerNames[i]);
               byte[] data = bo.toByteArray();
               if (rs.getNumRecords() > 0) {
                  rs.setRecord(1, data, 0, data.length);
               } else {
                  rs.addRecord(data, 0, data.length);
               }

               dos.close();
            } finally {
               rs.closeRecordStore();
            }
         } catch (Exception e) {
            System.out.println("储存错误!");
         }
      }

      this.inputting = false;
   }

   /**
    * Exchange sort into descending score order, swapping only when a later score is strictly
    * greater. For example, scores 3,7,5 become 7,3,5 after the first pass and 7,5,3 after the
    * second.
    */
   private void sortScores() {
      int temp = 0;

      for(int i = 0; i < this.scores.length; ++i) {
         for(int j = i + 1; j < this.scores.length; ++j) {
            if (this.scores[j] > this.scores[i]) {
               temp = this.scores[j];
               this.scores[j] = this.scores[i];
               this.scores[i] = temp;
               String tName = this.playerNames[j];
               this.playerNames[j] = this.playerNames[i];
               this.playerNames[i] = tName;
            }
         }
      }

   }

   /**
    * Splits text into lines at newlines and wherever the pixel width of the chars from start to
    * start+i would exceed width. On overflow, the overflowing char begins the next line. A newline
    * at the start of a line yields an empty line, so "ab\n\ncd" gives "ab", "", "cd". Because i
    * starts at 1, every non-empty line holds at least one char even if that char alone is too
    * wide.
    */
   private static String[] wrapText(String text, int width, Font font, char separator) {
      Vector lines = new Vector();
      int start = 0;
      int length = text.length();

      while(start < length) {
         if (text.charAt(start) == '\n') {
            lines.addElement("");
            ++start;
         } else {
            boolean lineAdded = false;

            for(int i = 1; start + i < length; ++i) {
               if (text.charAt(start + i) == '\n') {
                  lines.addElement(text.substring(start, start + i));
                  lineAdded = true;
                  start = start + i + 1;
                  break;
               }

               if (font.charsWidth(text.toCharArray(), start, i + 1) > width) {
                  lines.addElement(text.substring(start, start + i));
                  lineAdded = true;
                  start = start + i;
                  break;
               }
            }

            // No newline or overflow was found before the end, so the rest of the text becomes the
            // final line.
            if (!lineAdded) {
               lines.addElement(text.substring(start));
               break;
            }
         }
      }

      String[] list = new String[lines.size()];

      for(int i = 0; i < list.length; ++i) {
         list[i] = (String)lines.elementAt(i);
      }

      return list;
   }

   /**
    * Cases 0 and 1 both set GameCanvas.state to 110 and differ only in the subState they set. The
    * other cases raise an overlay flag that render and the key handlers act on.
    */
   public final void advanceState() {
      switch(state) {
      case 0:
         GameCanvas.subState = 1;
         GameCanvas.state = 110;
         break;
      case 1:
         GameCanvas.subState = 2;
         GameCanvas.state = 110;
         break;
      case 2:
         this.channelExitShown = true;
         break;
      case 3:
         for(int index = 0; index < 5; ++index) {
            String storeName = GameCanvas.savePrefix + "duqu" + index;

            try {
               // Opening with create set to true means a store that was never saved to is created
               // empty, so getRecord fails. That slot then falls back to score 0 and name "ZZZ".
               RecordStore rs = RecordStore.openRecordStore(storeName, true);
               try {
                  byte[] data = rs.getRecord(1);
                  ByteArrayInputStream bi = new ByteArrayInputStream(data);
                  DataInputStream dis = new DataInputStream(bi);
                  this.scores[index] = dis.readInt();
                  this.playerNames[index] = dis.readUTF();
                  dis.close();
               } finally {
                  rs.closeRecordStore();
               }
            } catch (Exception e) {
               System.out.println("读取错误");
               this.scores[index] = 0;
               this.playerNames[index] = "ZZZ";
            }
         }

         // Sorted once all five slots are loaded, so no loaded row is moved into a slot that is
         // read later.
         this.sortScores();
         this.rankingShown = true;
         break;
      case 4:
         this.soundShown = true;
         break;
      case 5:
         // The scroll position is reset and the line count recomputed before helpShown is raised,
         // so the first frame starts at the bottom with the correct reset bound.
         this.scrollY = 0;
         this.helpLines = null;
         this.helpLines = new String[8];
         this.helpLines[0] = "游戏帮助";
         this.helpLines[1] = "";
         this.helpLines[2] = "1、方向键/2/8/4/6键:上下左右移动;";
         this.helpLines[3] = "2、0键:放炸弹;";
         this.helpLines[4] = "3、左软键:系统菜单/确定;";
         this.helpLines[5] = "4、炸弹:在游戏中有B字样的道具,攻击力超强;";
         this.helpLines[6] = "5、火力:在游戏中有P字样的道具,能加强火力;";
         this.helpLines[7] = "6、屏幕底部显示血量格、生命数、炸弹的剩余量;顶部显示分数;";
         this.countHelpLines();
         this.helpShown = true;
         break;
      case 6:
         this.scrollY = 0;
         this.helpLines = null;
         this.helpLines = new String[8];
         this.helpLines[0] = "关于";
         this.helpLines[1] = "游戏名称：云海使命";
         this.helpLines[2] = "发行方：示例软件";
         this.helpLines[3] = "工作室";
         this.helpLines[4] = "客服邮箱：";
         this.helpLines[5] = "service@support.example";
         this.helpLines[6] = "客服电话：";
         this.helpLines[7] = "10000000000";
         this.countHelpLines();
         this.helpShown = true;
         this.aboutShown = true;
         break;
      case 7:
         this.quitShown = true;
      default:
         break;
      }

   }

   /**
    * While no help, ranking or sound overlay is up, a left or right press only lights its arrow;
    * the selection moves on release. In the sound overlay, either direction toggles soundOn.
    */
   public final void onKeyPressed(int key) {
      if (this.menuEntered) {
         switch(key) {
         case -4:
         case '6':
            if (!this.helpShown && !this.rankingShown && !this.soundShown) {
               this.arrowDirection = 2;
            }

            if (this.soundShown) {
               GameCanvas.soundOn = !GameCanvas.soundOn;
            }
            break;
         case -3:
         case '4':
            if (!this.helpShown && !this.rankingShown && !this.soundShown) {
               this.arrowDirection = 1;
            }

            if (this.soundShown) {
               GameCanvas.soundOn = !GameCanvas.soundOn;
               return;
            }
         }
      }

   }

   public final void onKeyReleased(int keyCode) {
      if (this.menuEntered) {
         switch(keyCode) {
         case -7:
            // Clears every overlay flag at once, returning to the plain carousel from any overlay.
            this.helpShown = false;
            this.aboutShown = false;
            this.rankingShown = false;
            this.soundShown = false;
            this.channelExitShown = false;
            this.quitShown = false;
            break;
         case -6:
         case -5:
         case '5':
            // Confirm opens the selected item only when no overlay is up. In the channel-exit
            // overlay it sets showLink and moves GameCanvas to state 107; in the quit overlay it
            // moves to state 107 without the link. In any other overlay it does nothing.
            if (!this.helpShown && !this.rankingShown && !this.soundShown && !this.channelExitShown && !this.quitShown) {
               state = this.selectedItem;
               this.advanceState();
            } else if (this.channelExitShown) {
               GameCanvas.showLink = true;
               GameCanvas.state = 107;
            } else if (this.quitShown) {
               GameCanvas.state = 107;
            }
            break;
         case -4:
         case '6':
            // Left and right releases are ignored under the help, ranking and sound overlays, but
            // still move the selection under the channel-exit and quit overlays.
            if (this.helpShown || this.rankingShown || this.soundShown) {
               return;
            }

            this.arrowDirection = 0;
            ++this.selectedItem;
            if (this.selectedItem > this.menuItems.length - 1) {
               this.selectedItem = 0;
            }
            break;
         case -3:
         case '4':
            if (this.helpShown || this.rankingShown || this.soundShown) {
               return;
            }

            this.arrowDirection = 0;
            --this.selectedItem;
            if (this.selectedItem < 0) {
               this.selectedItem = this.menuItems.length - 1;
            }
         }
      } else {
         // The first release only enters the menu; its key is not otherwise handled.
         this.menuEntered = true;
      }

   }
}
