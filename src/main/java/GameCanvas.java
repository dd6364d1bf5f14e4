/*
 * Runs a phone game on one full-screen canvas whose static state field picks the current scene:
 * the splash sequence (100), a stepped loading screen (110), the main menu (102), play (103) and
 * exit (107). The constructor builds an off-screen buffer, loads the background music and starts a
 * GameLoop thread last. update advances the scene one tick. paint draws the scene into the buffer
 * and then copies it to the screen. keyPressed and keyReleased change the same scene objects that
 * update reads. The static fields subState, level, totalScore and continueGame carry choices and
 * progress from one scene to the next.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// 游戏画布类，继承自Canvas
public final class GameCanvas extends Canvas {
	// 游戏状态，初始为启动界面
	public static int state = 100;
	// 后台缓冲区图像
	private Image backBuffer;

	// 后台缓冲区图形上下文
	private Graphics backGraphics;
	// 声音是否开启
	public static boolean soundOn;
	// 实例化音频功能类
	GameUtils music = new GameUtils();

	/**
	 * Read only after full-screen mode is requested. Together with screenHeight it is the layout
	 * basis for every scene, and it is static so other classes can read it.
	 */
	public static int screenWidth;

	public static int screenHeight;
	// MIDlet类
	private GameMIDlet midlet;
	// 游戏循环线程
	private Thread loopThread;
	// 标识线程是否运行
	public boolean running = true;

	int frameDelay = 40;

	// 构造函数
	public GameCanvas(GameMIDlet midlet) {

		new DigitImages();

		// 设置全屏模式
		setFullScreenMode(true);
		// 获取MIDlet类
		this.midlet = midlet;

		// 获取屏幕宽度
		screenWidth = getWidth();
		// 获取屏幕高度
		screenHeight = getHeight();

		// update and paint both read logoScene in state 100, so it must exist before the loop
		// thread starts below.
		logoScene = new SplashScreen();

		// 创建后台缓冲区图像
		backBuffer = Image.createImage(screenWidth, screenHeight);
		// 获取后台缓冲区图形上下文
		backGraphics = backBuffer.getGraphics();

		// 载入背景音乐
		music.loadMusic("/1.mid", "mid", -1);

		// 创建并启动游戏循环线程
		loopThread = new GameLoop(this);
		// The loop thread is started last, so the buffer, the splash scene and the music exist
		// before anything reached through this canvas can run.
		loopThread.start();
	}

	// 重置场景
	private void resetState() {

		// Drops the menu, stage and play scenes so the loading steps can rebuild them. The run
		// totals are kept only when continueGame is already true: for example, finishing a stage
		// with score 1200 and 2 lives copies 1200 into totalScore and 2 into savedLives. Otherwise
		// totalScore becomes 0, and that 0 later tells subState 1 not to restore anything.
		menuScene = null;

		levelScene = null;

		if (continueGame && playScene != null) {

			savedDots = playScene.dotsFilled;
			savedLives = playScene.lives;
			savedWeapon = playScene.weaponLevel;
			savedBombs = playScene.bombCount;

			totalScore = playScene.score;
		}

		if (!continueGame) {

			totalScore = 0;
		}

		playScene = null;
	}

	// 更新游戏
	public final void update() {

		// During the splash the canvas music is not touched, because the sound choice is made
		// there and the splash's own loader plays the logo tune. In every later state, soundOn is
		// applied on every tick.
		if (state != 100) {

			if (GameCanvas.soundOn) {

				music.play();
			} else {

				music.stop();
			}
		}

		switch (state) {

			// Splash timeline. Frame 0 waits for a key, which keyPressed turns into frame 1. After
			// that, each frame moves on once its delay since startTime has passed: 500, 500, 1500,
			// 1000 and 500 ms. Each move resets startTime, so every delay is measured from the
			// previous step.
			case 100:

				// After ready is set, the next tick starts loading subState 0, which builds the
				// main menu.
				if (logoScene.ready) {
					subState = 0;

					state = 110;
					break;
				}

				SplashScreen ls = logoScene;

				switch (ls.frame) {

					case 0:

						// The prompt image is loaded at most once: after the first load logoImage
						// is non-null, so the test fails on every later tick.
						if (System.currentTimeMillis() - ls.startTime >= 500

								&& ls.logoImage == null) {

							// A taller screen gets the larger prompt. A 320-pixel screen loads
							// soundAsk.png and a 208-pixel screen loads soundAsk2.png.
							if (screenHeight > 300) {

								ls.logoImage = GameUtils

								.loadImage("/logo/soundAsk.png");
							} else {

								ls.logoImage = GameUtils

								.loadImage("/logo/soundAsk2.png");
							}
						}

						break;

					case 1:

						if (System.currentTimeMillis() - ls.startTime >= 500) {

							ls.startTime = System.currentTimeMillis();

							ls.frame = 2;

							ls.spareLogos[0] = GameUtils

							.loadImage("/logo/zhuan_1.png");

							ls.spareLogos[1] = GameUtils

							.loadImage("/logo/logo0.png");

							ls.spareLogos[2] = GameUtils

							.loadImage("/logo/zhuan_1.png");
						}

						break;

					case 2:

						if (System.currentTimeMillis() - ls.startTime >= 500) {

							ls.startTime = System.currentTimeMillis();

							// paint in frame 3 increments offsets[0] on every paint and uses it as
							// the rotation counter, so it restarts from 0 here.
							ls.offsets[0] = 0;

							ls.frame = 3;

							ls.logos[0] = GameUtils

							.loadImage("/logo/zhuan1.png");

							ls.logos[1] = GameUtils

							.loadImage("/logo/zhuan2.png");

							ls.logos[2] = GameUtils

							.loadImage("/logo/zhuan3.png");
						}

						break;

					case 3:

						if (System.currentTimeMillis() - ls.startTime >= 1500) {

							ls.startTime = System.currentTimeMillis();

							ls.frame = 4;

							ls.spareLogos[0] = GameUtils

							.loadImage("/logo/zhuan_1.png");

							ls.spareLogos[1] = GameUtils

							.loadImage("/logo/logo0.png");

							ls.spareLogos[2] = GameUtils

							.loadImage("/logo/zhuan_1.png");
						}

						break;

					case 4:

						if (System.currentTimeMillis() - ls.startTime >= 1000) {

							ls.startTime = System.currentTimeMillis();

							ls.frame = 5;

							ls.logos[0] = GameUtils

							.loadImage("/logo/zhuan_1.png");

							ls.logos[1] = GameUtils

							.loadImage("/logo/logo0.png");

							ls.logos[2] = GameUtils

							.loadImage("/logo/zhuan_1.png");

							// All offsets are cleared before frame 5, whose paint draws the logos
							// without offsets.
							for (int i = 0; i < ls.offsets.length; i++) {

								ls.offsets[i] = 0;

							}

							// This break leaves the frame switch right after the move to frame 5.
							// Without it, slot would be recomputed against the startTime that was
							// just reset.
							break;
						}

						// Within frame 4, slot grows with elapsed time: 0–199 ms gives 1, 200–399
						// ms gives 2, 400 ms or more gives 3. paint uses slot to swap the spare
						// images in from the middle outward. At 250 ms, for example, slot is 2, so
						// positions 0 and 1 show spare images and position 2 keeps rotating.
						if (System.currentTimeMillis() - ls.startTime >= 400) {

							ls.slot = 3;
						} else if (System.currentTimeMillis() - ls.startTime >= 200) {

							ls.slot = 2;
						} else if (System.currentTimeMillis() - ls.startTime >= 0) {

							ls.slot = 1;
						}

						break;

					case 5:

						if (System.currentTimeMillis() - ls.startTime >= 500) {

							ls.ready = true;

							break;
						}

						break;
				}

				break;

			// Loading is spread over ticks. subState chooses the target: 0 for the main menu, 1 to
			// enter the current level, 2 to restore the saved game. Each tick raises stepCounter
			// and does one step, and paint draws stepCounter out of totalSteps as the progress
			// bar. Step 3 switches state and sets stepCounter back to 0, ready for the next
			// loading sequence.
			case 110:

				switch (subState) {

					// 进入主菜单
					case 0:

						stepCounter++;

						totalSteps = 3;

						switch (stepCounter) {

							case 1:

								// continueGame is cleared before resetState, so the menu path
								// always zeroes totalScore.
								level = 0;

								continueGame = false;

								resetState();
								break;

							case 2:

								menuScene = new MainMenu();
								break;

							case 3:

								state = 102;

								stepCounter = 0;
								break;
						}

						break;

					// 进入关卡
					case 1:

						stepCounter++;

						totalSteps = 3;

						switch (stepCounter) {

							case 1:

								// resetState runs before continueGame is set, so it sees the
								// previous value. After a game over (continueGame false) the score
								// is zeroed. After a cleared stage it is carried forward.
								resetState();

								continueGame = true;

								levelScene = new BattleStage(level);
								break;

							case 2:

								playScene = new MainScreen();

								// 带入上一关的状态
								if (totalScore != 0) {

									// The restore happens only when a nonzero totalScore was
									// carried. A run still at score 0 starts the stage with
									// MainScreen's own defaults.
									playScene.dotsFilled = savedDots;

									playScene.lives = savedLives;

									playScene.weaponLevel = savedWeapon;

									playScene.bombCount = savedBombs;

									playScene.score = totalScore;
								}
								break;

							case 3:

								state = 103;

								stepCounter = 0;
								break;
						}

						break;

					// 读取存档进度
					case 2:

						stepCounter++;

						totalSteps = 3;

						switch (stepCounter) {

							case 1: {

								resetState();

								continueGame = true;

								playScene = new MainScreen();

								// The record store name is savePrefix plus "jindu", and it is
								// created if missing. Record 1 holds six ints in this order:
								// level, dotsFilled, lives, weaponLevel, bombCount, score. Here
								// the play scene is built before the stage, because the stage
								// needs the level read from the record.
								String storeName = savePrefix + "jindu";

								try {

									RecordStore store = RecordStore.openRecordStore(storeName, true);

									try {

										// A missing record or short data throws here. The finally
										// block still closes the store, and the catch below
										// handles the rest.
										byte[] record = store.getRecord(1);

										DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));

										level = in.readInt();

										playScene.dotsFilled = in.readInt();

										playScene.lives = in.readInt();

										playScene.weaponLevel = in.readInt();

										playScene.bombCount = in.readInt();

										playScene.score = in.readInt();

										in.close();
									} finally {

										store.closeRecordStore();
									}
								} catch (Exception ex) {

									// Values already read into playScene stay as they are. Only
									// level falls back to 0, so a failed load starts from the
									// first stage.
									System.out.println("读取错误");

									level = 0;
								}

								break;
							}

							case 2:

								levelScene = new BattleStage(level);
								break;

							case 3:

								state = 103;

								stepCounter = 0;
								break;
						}

						break;
				}

				break;

			case 102:

				menuScene.init();

				break;

			case 103:

				// While the pause menu is open the ship logic is skipped, but levelScene.update at
				// the end of this case still runs on every tick.
				MainScreen ps = playScene;

				if (!ps.menuOpen) {

					// On game over, the name-entry overlay is built once, and
					// the new score is inserted into the descending table at the first lower
					// entry, with lower entries shifted down and the last one dropped.
					if (ps.gameOver) {

						// inControl is forced on so keyPressed keeps accepting keys for name entry
						// and for the restart choices.
						ps.inControl = true;

						if (ps.overlayImage == null) {

							ps.overlayImage = GameUtils

							.loadImage("/gameover.png");
						}

						// The overlay is built on the first game-over tick only. The ranking scan
						// uses a strict "<", so a score equal to an existing entry ranks below it.
						// For example, scores {500, 300, 100} and a new score of 350 give {500,
						// 350, 300}, with "AAA" at index 1 and the caret at the first letter.
						if (ps.overlay == null) {

							ps.overlayActive = true;

							ps.overlay = new MainMenu();

							ps.overlay.menuEntered = true;

							MainMenu.state = 3;

							ps.overlay.advanceState();

							for (int i = 0; i < ps.overlay.scores.length; i++) {

								if (ps.overlay.scores[i] < ps.score) {

									for (int j = ps.overlay.scores.length - 1; j > i; j--) {

										ps.overlay.scores[j] = ps.overlay.scores[j - 1];

										ps.overlay.playerNames[j] = ps.overlay.playerNames[j - 1];
									}

									ps.overlay.scores[i] = ps.score;

									ps.overlay.playerNames[i] = "AAA";

									ps.overlay.inputting = true;

									ps.overlay.inputIndex = i;

									ps.overlay.inputCaret = 0;

									break;
								}
							}

						} else if (!ps.overlay.inputting) {

							// Once name entry ends, or never began because the score did not rank,
							// overlayActive drops. That lets keys -7 and -6 leave the game-over
							// screen.
							ps.overlayActive = false;
						}

					} else {
						// 只有当前血条为空才消减
						if (ps.dotsFilled <= 0) {
							// Losing the last health dot costs a life and refills the dots. The
							// ship is placed just below the bottom edge, centred horizontally, and
							// out of control until the rise-in code below brings it up.
							ps.lives--;
							// 生命回满
							ps.dotsFilled = ps.dotCount;
							ps.inControl = false;
							ps.blinking = true;
							ps.baseY = screenHeight;
							// 屏幕中心
							ps.baseX = screenWidth / 2 - ps.frame1Image.getWidth() / 2;
						}

						// Lives can reach 0 and play continues. Only a loss that makes lives -1
						// ends the game.
						if (ps.lives < 0) {

							ps.gameOver = true;

							ps.dirty = false;
						}

						// After a stage is won, the ship flies up at shipSpeed while sprites keep
						// moving and any running bomb animation plays out. Nothing fires in this
						// branch.
						if (ps.gameWon) {

							ps.inControl = false;

							ps.moveSprites();

							ps.removeOffscreen();

							ps.moveHandsToward(ps.targetX, ps.targetY);

							if (ps.flashTimer != 0) {

								// Worked example with bombDuration 20. While flashTimer is 20 down
								// to 17, beamIndex does not change. From 16 it goes 1, 2, 1, 2
								// until flashTimer reaches 0.
								if (ps.flashTimer < ps.bombDuration - 3) {

									ps.beamIndex++;
								}

								if (ps.beamIndex > 2) {

									ps.beamIndex = 1;
								}

								if (ps.sprites.size() != 0) {

									ps.sprites.removeAllElements();
								}

								ps.flashTimer--;
							}

							// Once the ship is 50 pixels above the top edge, the stage ends.
							if (ps.baseY > -50) {

								ps.baseY -= ps.shipSpeed;
							} else {

								// 直接进入下一关
								if (level < 3) {
									// Levels 0 through 3 are played. Clearing level 3 ends the run
									// as a game over instead of loading another stage. Progress is
									// saved after level is raised.
									level++;
									
									subState = 1;
									state = 110;

									ps.saveProgress();
								} else {

									ps.gameOver = true;

									ps.dirty = false;
								}

							}

						} else {

							// Until the ship is in control, it rises into place after respawn.
							// Once it reaches the bottom band, inControl turns true, and player
							// input drives it from then on.
							if (!ps.inControl) {

								// The ship rises until its top is one ship height plus the health
								// bar height above the bottom. With a 320-pixel screen, a 30-pixel
								// ship and a 20-pixel bar, it stops at baseY 270.
								if (ps.baseY > screenHeight - ps.frame1Image.getHeight()

								- ps.healthImage.getHeight()) {

									ps.baseY -= ps.shipSpeed;
								} else {

									ps.inControl = true;
								}
							} else {

								// The velocities are set by held direction keys and cleared on
								// release. The clamps below keep baseX within [0, screenWidth -
								// frameWidth] and baseY within [0, screenHeight - frameHeight -
								// health bar height].
								ps.baseX += ps.velocityX;

								ps.baseY += ps.velocityY;

								if (ps.baseX < 0) {

									ps.baseX = 0;
								}

								if (ps.baseX > screenWidth - ps.frameWidth) {

									ps.baseX = screenWidth - ps.frameWidth;
								}

								if (ps.baseY < 0) {

									ps.baseY = 0;
								}

								if (ps.baseY > screenHeight

								- ps.frameHeight

								- ps.healthImage.getHeight()) {

									ps.baseY = screenHeight

									- ps.frameHeight

									- ps.healthImage.getHeight();
								}

							}

							if (ps.flashTimer == 0) {

								// fireToggle flips each tick, so shots fire every other update.
								// Weapon level 1 adds no shots here.
								if (ps.fireToggle) {

									// Each bullet's x is its left edge, found by subtracting half
									// the shot image's width from its centre. With baseX 100,
									// frameWidth 30 and a 6-pixel shot, the centre is 115. The ±7
									// pair then starts at 105 and 119. Level 3 adds a centre shot
									// 15 pixels above the ship's top. Level 4 also adds a ±14 pair
									// level with the ship's top.
									switch (ps.weaponLevel) {

										case 2:
											// 发射两颗子弹
											// 中心往左边
											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 - 7
															- ps.fireImage.getWidth() / 2,
													ps.baseY - 10));
											// 中心往右边
											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 + 7
															- ps.fireImage.getWidth() / 2,
													ps.baseY - 10));

											break;

										case 3:
											// 发射三颗子弹
											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 - 7
															- ps.fireImage.getWidth() / 2,
													ps.baseY - 10));
											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 + 7
															- ps.fireImage.getWidth() / 2,
													ps.baseY - 10));
											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 - ps.fireImage.getWidth() / 2,
													ps.baseY - 15));

											break;

										case 4:
											// 发射五颗子弹
											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 - 7
															- ps.fireImage.getWidth() / 2,
													ps.baseY - 10));

											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 + 7
															- ps.fireImage.getWidth() / 2,
													ps.baseY - 10));

											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2 - ps.fireImage.getWidth() / 2,
													ps.baseY - 15));

											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2
															- 14 - ps.fireImage.getWidth() / 2,
													ps.baseY));

											ps.sprites.addElement(new Bullet(
													ps.baseX + ps.frameWidth / 2
															+ 14 - ps.fireImage.getWidth() / 2,
													ps.baseY));

											break;
									}
								}
								// 翻转
								ps.fireToggle = !ps.fireToggle;
								// 移动精灵
								ps.moveSprites();
								// 移除超出屏幕的物体
								ps.removeOffscreen();

								// The hands are steered toward the target every tick in normal
								// play, just as in the stage-won branch.
								ps.moveHandsToward(ps.targetX, ps.targetY);

								// beamIndex stays 0 outside a bomb, so each bomb's beam animation
								// starts from the same frame.
								ps.beamIndex = 0;

							} else {

								// During a bomb (flashTimer counting down from bombDuration) the
								// beam animation steps 1, 2, 1, 2 after the first three ticks, and
								// all player bullets are cleared.
								if (ps.flashTimer < ps.bombDuration - 3) {

									ps.beamIndex++;
								}

								if (ps.beamIndex > 2) {

									ps.beamIndex = 1;
								}

								if (ps.sprites.size() != 0) {

									ps.sprites.removeAllElements();
								}

								ps.flashTimer--;
							}

							// Effects whose kind is 2 or more are removed from hitEffects on each
							// play tick.
							for (int i = 0; i < ps.hitEffects.size(); i++) {

								if (((Bullet) ps.hitEffects.elementAt(i)).kind >= 2) {

									ps.hitEffects.removeElementAt(i);
								}

							}

						}

						// The ship centre is recomputed on every tick, even during the stage-won
						// fly-out, so it follows the ship's latest position.
						ps.shipCenterX = ps.baseX + ps.frame1Image.getWidth() / 2;

						ps.shipCenterY = ps.baseY + ps.frame1Image.getHeight() / 2;
					}

				}

				// The stage advances whether the game is running, paused in the menu, or over.
				this.levelScene.update(this.playScene);

				break;

			case 105:

				break;

			case 107:

				// showLink is set by the confirm keys and cleared by key -7, so only the confirm
				// path opens the page before the MIDlet is destroyed.
				if (showLink) {

					GameUtils.openUrl(midlet, "portal.example/gamecms/go/game");
				}

				running = false;

				midlet.notifyDestroyed();

				break;
		}

	}

	// 绘制游戏
	protected final void paint(Graphics g) {

		// 清空后台缓冲区
		GameUtils.drawBox(backGraphics, 0, true, 0, 0, screenWidth, screenHeight);
		// 绘制不同状态的游戏画面

		Graphics ctx = backGraphics;

		// Every scene is drawn into backGraphics, which has just been cleared with colour 0. The
		// finished buffer is copied to the screen in one call after the switch. The pause cover is
		// then drawn straight onto the screen, over that copy.
		switch (state) {

			case 100:

				if (!logoScene.ready) {

					Graphics g2 = ctx;

					SplashScreen logo = logoScene;

					switch (logo.frame) {

						case 0:

							// logos[1] sits at the top centre and logos[0] sits 5 pixels below it.
							// The sound prompt goes at the bottom once update has loaded it.
							GameUtils.drawImage(g2, logo.logos[1], screenWidth / 2 - logo.logos[1].getWidth() / 2, 0);

							GameUtils.drawImage(g2, logo.logos[0], screenWidth / 2 - logo.logos[0].getWidth() / 2,
									logo.logos[1].getHeight() + 5);

							if (logo.logoImage != null) {

								GameUtils.drawImage(g2, logo.logoImage, screenWidth / 2 - logo.logoImage.getWidth() / 2,

								screenHeight - logo.logoImage.getHeight());
							}

							break;

						case 1:

							GameUtils.drawImage(g2, logo.logoImage, screenWidth / 2 - logo.logoImage.getWidth() / 2,

							screenHeight / 2 - logo.logoImage.getHeight() / 2);

							for (int i = 0; i < logo.logos.length; i++) {

								// The three images are centred 54 pixels apart. With screenWidth
								// 240 and 40-pixel-wide images, i=0 starts at x 46, i=1 at 100 and
								// i=2 at 154.
								GameUtils.drawImage(g2, logo.logos[i],

										screenWidth / 2 - 54 * (1 - i)
												- logo.logos[i].getWidth() / 2,

										screenHeight / 2 - logo.logos[i].getHeight() / 2);
							}

							break;

						case 2:

							GameUtils.drawImage(g2, logo.logoImage, screenWidth / 2 - logo.logoImage.getWidth() / 2,

							screenHeight / 2 - logo.logoImage.getHeight() / 2);

							for (int i = 0; i < logo.logos.length; i++) {

								// offsets[i] is passed as the image's vertical shift inside its
								// fixed box.
								GameUtils.drawImageClip(g2, logo.logos[i],

										screenWidth / 2 - 54 * (1 - i)
												- logo.logos[i].getWidth() / 2,

										screenHeight / 2 - logo.logos[i].getHeight() / 2,

										logo.logos[i].getWidth(), logo.logos[i].getHeight(),

										0, logo.offsets[i]);

								// paint itself advances this animation, so it moves 2 pixels per
								// painted frame.
								logo.offsets[i] += 2;
							}

							break;

						case 3:

							logo.offsets[0]++;

							GameUtils.drawImage(g2, logo.logoImage, screenWidth / 2 - logo.logoImage.getWidth() / 2,

							screenHeight / 2 - logo.logoImage.getHeight() / 2);

							// idx is raised before use, so offsets[0] = 0 draws images 1, 2, 0
							// from left to right, and offsets[0] = 1 draws 2, 0, 1. This makes the
							// three images rotate by one position on each paint.
							int idx = logo.offsets[0] % 3;

							for (int i = 0; i < logo.logos.length; i++) {

								idx++;

								if (idx > 2) {

									idx = 0;
								}

								GameUtils.drawImageClip(g2, logo.logos[idx],

										screenWidth / 2 - 54 * (1 - i)
												- logo.logos[idx].getWidth() / 2, // xDest = 基准位置减去一个间隔乘以(1-i)减去图像宽度的一半。这样，第一个图像（i=0）会在基准位置左侧一个间隔距离居中，而后面的图像（i=1,2,...）会依次更靠右。

										screenHeight / 2 - logo.logos[idx].getHeight() / 2, // 垂直方向，固定在屏幕中央

										logo.logos[idx].getWidth(), logo.logos[idx].getHeight(),

										0, 0);
							}

							break;

						case 4:

							logo.offsets[0]++;

							GameUtils.drawImage(g2, logo.logoImage, screenWidth / 2 - logo.logoImage.getWidth() / 2,

							screenHeight / 2 - logo.logoImage.getHeight() / 2);

							idx = logo.offsets[0] % 3;

							for (int i = 0; i < logo.logos.length; i++) {

								idx++;

								if (idx > 2) {

									idx = 0;
								}

								// slot 1 swaps only the middle image for its spare, slot 2 swaps
								// the left and middle ones, and slot 3 swaps all three. Any
								// position not swapped keeps rotating.
								if (logo.slot == 1 && i == 1) {

									GameUtils.drawImage(g2, logo.spareLogos[i],

											screenWidth / 2 - 54 * (1 - i)
													- logo.spareLogos[i].getWidth() / 2,

											screenHeight / 2 - logo.spareLogos[i].getHeight() / 2);
								} else if (logo.slot == 2 && (i == 1 || i == 0)) {

									GameUtils.drawImage(g2, logo.spareLogos[i],

											screenWidth / 2 - 54 * (1 - i)
													- logo.spareLogos[i].getWidth() / 2,

											screenHeight / 2 - logo.spareLogos[i].getHeight() / 2);
								} else if (logo.slot == 3) {

									GameUtils.drawImage(g2, logo.spareLogos[i],

											screenWidth / 2 - 54 * (1 - i)
													- logo.spareLogos[i].getWidth() / 2,

											screenHeight / 2 - logo.spareLogos[i].getHeight() / 2);
								} else {

									GameUtils.drawImageClip(g2, logo.logos[idx],

											screenWidth / 2 - 54 * (1 - i)
													- logo.logos[idx].getWidth() / 2,

											screenHeight / 2 - logo.logos[idx].getHeight() / 2,

											logo.logos[idx].getWidth(), logo.logos[idx].getHeight(),

											0, 0);
								}
							}

							break;

						case 5:

							GameUtils.drawImage(g2, logo.logoImage, screenWidth / 2 - logo.logoImage.getWidth() / 2,

							screenHeight / 2 - logo.logoImage.getHeight() / 2);

							for (int i = 0; i < logo.logos.length; i++) {

								GameUtils.drawImage(g2, logo.logos[i],

										screenWidth / 2 - 54 * (1 - i)
												- logo.logos[i].getWidth() / 2,

										screenHeight / 2 - logo.logos[i].getHeight() / 2);
							}

							break;
					}

				}

				break;

			case 102:

				menuScene.render(backGraphics);

				break;

			case 103:

				BattleStage gs = levelScene;

				Graphics g2 = ctx;

				BattleStage stage = gs;

				// 滚动背景，四张图循环拼接
				int tileIndex = 3 - stage.frameCount / stage.stageImages[0].getHeight() % 4;
				// Java reads the index as 3 - ((frameCount / tileHeight) % 4). With 100-pixel
				// tiles and frameCount 250, the index is 1 and the scroll offset is 50. Five rows
				// are drawn at y -50, 50, 150, 250 and 350, using tiles 1, 2, 3, 0, 1.
				for (int i = 0; i < 5; i++) {
					GameUtils.drawImage(g2, stage.stageImages[tileIndex],
							screenWidth / 2 - 120,
							-stage.stageImages[tileIndex].getHeight() + stage.stageImages[tileIndex].getHeight()
									* i + stage.frameCount % stage.stageImages[0].getHeight());
					// The mirrored tile sits directly right of the normal one, and the pair starts
					// 120 pixels left of the screen centre.
					GameUtils.drawImage(g2, stage.flippedStageImages[tileIndex],
							screenWidth / 2 - 120
									+ stage.stageImages[tileIndex].getWidth(),
							-stage.stageImages[tileIndex].getHeight()
									+ stage.flippedStageImages[tileIndex].getHeight() * i
									+ stage.frameCount % stage.stageImages[0].getHeight());

					if (++tileIndex > 3) {
						tileIndex = 0;
					}
				}

				for (int j = 0; j < stage.waves.size(); j++) {

					EnemyWave ec = (EnemyWave) stage.waves.elementAt(j);

					// counter flips on every paint. For wave types below 7, the wave alternates
					// between its two images, falling back to image when secondImage is null.
					ec.counter = 1 - ec.counter;

					if (ec.type < 7) {

						for (int i = 0; i < ec.items.size(); i++) {

							if (ec.counter == 0) {

								GameUtils.drawImage(g2, ec.image,

										((Bullet) ec.items

										.elementAt(i)).x

												- ec.image.getWidth() / 2,

										((Bullet) ec.items

										.elementAt(i)).y

												- ec.image.getHeight() / 2);
							} else {

								if (ec.secondImage != null) {

									GameUtils.drawImage(g2, ec.secondImage,

											((Bullet) ec.items.elementAt(i)).x
													- ec.secondImage.getWidth() / 2,

											((Bullet) ec.items.elementAt(i)).y
													- ec.secondImage.getHeight() / 2);
								} else {

									GameUtils.drawImage(g2, ec.image,

											((Bullet) ec.items.elementAt(i)).x

													- ec.image.getWidth() / 2,

											((Bullet) ec.items.elementAt(i)).y

													- ec.image.getHeight() / 2);
								}

							}

						}

					} else {

						// Type 7 and higher is anchored at the item's right edge instead of its
						// centre, and only image is used.
						for (int i = 0; i < ec.items.size(); i++) {

							GameUtils.drawImage(g2, ec.image,

									((Bullet) ec.items.elementAt(i)).x

											- ec.image.getWidth(),

									((Bullet) ec.items.elementAt(i)).y

											- ec.image.getHeight() / 2);
						}

					}

				}

				// powerUp[4] chooses the item type (1 or 2) and powerUp[5] chooses the animation
				// frame (0 or 1), which together select one of four itemImages. powerUp[0] and
				// powerUp[1] give the item's centre.
				if (gs.powerUp[4] != 0) {

					Image fp = null;

					if (gs.powerUp[4] == 1 && gs.powerUp[5] == 0) {

						fp = gs.itemImages[0];
					}

					if (gs.powerUp[4] == 1 && gs.powerUp[5] == 1) {

						fp = gs.itemImages[1];
					}

					if (gs.powerUp[4] == 2 && gs.powerUp[5] == 0) {

						fp = gs.itemImages[2];
					}

					if (gs.powerUp[4] == 2 && gs.powerUp[5] == 1) {

						fp = gs.itemImages[3];
					}

					GameUtils.drawImage(g2, fp,

							gs.powerUp[0] - fp.getWidth() / 2,

							gs.powerUp[1] - fp.getHeight() / 2);
				}

				for (int i = 0; i < gs.emitters.size(); i++) {

					FireEmitter fe = (FireEmitter) gs.emitters.elementAt(i);

					int j;

					switch (fe.mode) {

						case 0:

							for (j = 0; j < fe.particles.size(); j++) {

								GameUtils.drawImage(g2, FireEmitter.fireImage3,

										((Bullet) fe.particles.elementAt(j)).x

												- FireEmitter.fireImage3.getWidth() / 2,

										((Bullet) fe.particles.elementAt(j)).y

												- FireEmitter.fireImage3.getHeight() / 2);
							}

							break;

						case 1:

							for (j = 0; j < fe.particles.size(); j++) {

								// The image for every particle comes from the first particle's
								// kind, so all particles in one emitter look alike.
								Image img = ((Bullet) fe.particles.elementAt(0)).kind == 0 ? FireEmitter.fireImage1

								: FireEmitter.fireImage2;

								GameUtils.drawImage(g2, img,

										((Bullet) fe.particles.elementAt(j)).x
												- img.getWidth() / 2,

										((Bullet) fe.particles.elementAt(j)).y
												- img.getHeight() / 2);
							}

							break;

						case 2:

							for (j = 0; j < fe.particles.size(); j++) {

								Image img = ((Bullet) fe.particles.elementAt(0)).kind == 0 ? FireEmitter.fireImage1

								: FireEmitter.fireImage2;

								GameUtils.drawImage(g2, img,

										((Bullet) fe.particles.elementAt(j)).x
												- img.getWidth() / 2,

										((Bullet) fe.particles.elementAt(j)).y
												- img.getHeight() / 2);
							}

							break;
					}

				}

				for (int i = 0; i < gs.sparks.size(); i++) {

					// frameRects[kind] is read as {x, y, w, h} inside explosionImage. The spark is centred
					// on its position, and the sheet is shifted by the negative origin so only
					// that cell shows inside the clip.
					GameUtils.drawImageClip(g2, gs.explosionImage,

							((Bullet) gs.sparks.elementAt(i)).x

									- gs.frameRects[((Bullet) gs.sparks.elementAt(i)).kind][2] / 2,

							((Bullet) gs.sparks.elementAt(i)).y

									- gs.frameRects[((Bullet) gs.sparks.elementAt(i)).kind][3] / 2,

							gs.frameRects[((Bullet) gs.sparks.elementAt(i)).kind][2],

							gs.frameRects[((Bullet) gs.sparks.elementAt(i)).kind][3],

							-gs.frameRects[((Bullet) gs.sparks.elementAt(i)).kind][0],

							-gs.frameRects[((Bullet) gs.sparks.elementAt(i)).kind][1]);
				}

				// The play scene is drawn last, on top of the background, enemies, items and
				// effects.
				playScene.paint(backGraphics);

				break;

			case 110:

				// 进度条
				int barY = screenHeight - 30 + 10;

				// The bar is 10 pixels tall and its top sits 20 pixels above the bottom edge, with
				// a 10-pixel margin on each side.
				int barWidth = screenWidth - 20;

				GameUtils.drawBox(ctx, 0, true, 10, barY, barWidth, 10);

				// Integer division leaves a remainder short of full width. With screenWidth 240
				// the bar is 220 pixels wide, each step fills 73 pixels, and stepCounter 2 fills
				// 146.
				int filled = stepCounter * (barWidth / totalSteps);

				// 渐变填充
				int[] fromColor = GameUtils.splitRgb(6696081);

				int[] toColor = GameUtils.splitRgb(14862582);

				// The gradient spreads the colour difference across the filled width. When filled
				// is 0 the double steps come out infinite or NaN, but the loop below then never
				// runs.
				double stepR = (double) (toColor[0] - fromColor[0]) / filled;

				double stepG = (double) (toColor[1] - fromColor[1]) / filled;

				double stepB = (double) (toColor[2] - fromColor[2]) / filled;

				// Column i gets the start colour plus i times each channel step. The clip is
				// narrowed to the column before each fillRect.
				for (int i = 0; i < filled; i++) {

					ctx.setColor(fromColor[0] + (int) (stepR * i), fromColor[1] + (int) (stepG * i),
							fromColor[2] + (int) (stepB * i));

					ctx.setClip(10 + i, barY, 2, 11);

					ctx.fillRect(10 + i, barY, 1, 10);
				}

				GameUtils.drawBox(ctx, 16777215, false, 10, barY, barWidth, 10);

				// 进度条上方的文字
				int textY = barY - GameUtils.measureText("单", "小", "高") - 2;

				// The label is clipped to its own measured box, placed its measured height plus 2
				// pixels above the bar.
				int textWidth = GameUtils.measureText("loading......", "小", "宽");

				int textHeight = GameUtils.measureText("单", "小", "高");

				ctx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

				ctx.setColor(16777215);

				ctx.setClip(10, textY, textWidth, textHeight);

				ctx.drawString("loading......", 10, textY, 0);

				break;
		}

		// 绘制缓冲区到屏幕
		GameUtils.drawImageClip(g, backBuffer, 0, 0, backBuffer.getWidth(),

		backBuffer.getHeight(), 0, 0);

		// The pause cover hides the whole game, and keyReleased clears paused when key -5 is
		// released.
		if (paused) {

			GameUtils.drawBox(g, 0, true, 0, 0, screenWidth, screenHeight);

			GameUtils.drawAlignedText(g, "按中键继续游戏", 0xffffff, 0.5, 0.5,

			"中", "中");
		}

	}

	/**
	 * Used only in state 100. The splash frame counter, its timers and its images live on this
	 * object.
	 */
	private SplashScreen logoScene;

	private MainMenu menuScene;

	/**
	 * Rebuilt for each stage by loading steps 1 or 2 and dropped by resetState. In state 103,
	 * paint draws its background, waves, items and effects.
	 */
	private BattleStage levelScene;

	// 存档记录名前缀
	public static String savePrefix = "feiji";

	// 步骤计数器
	private int stepCounter = 0;

	// 总步骤数
	private int totalSteps = 1;

	/**
	 * The live play state (ship, lives, score, menus, game-over overlay), shared by update, paint
	 * and both key handlers.
	 */
	private MainScreen playScene;

	// 是否暂停
	public static boolean paused;

	/**
	 * Set by the confirm keys and cleared by key -7 just before state 107.
	 */
	public static boolean showLink;

	/**
	 * Chooses which loading sequence state 110 runs.
	 */
	public static int subState = 0;

	/**
	 * The stage index, 0 through 3. It is raised on a stage clear, read from the save record, and
	 * reset to 0 by the main-menu path.
	 */
	public static int level = 0;

	/**
	 * These four values hold the ship's run state between resetState and loading step 2 of
	 * subState 1.
	 */
	private int savedDots;

	private int savedLives;

	private int savedWeapon;

	private int savedBombs;

	/**
	 * Carries the score across a stage change. A value of 0 means nothing is restored.
	 */
	public static int totalScore = 0;

	/**
	 * Read by resetState to choose between carrying the run forward and zeroing the score.
	 */
	public static boolean continueGame;

	/**
	 * Every key is ignored while paused. In state 103, keys take effect only while inControl is
	 * true, so the menu cannot be opened while the ship is rising back into place.
	 */
	public final void keyPressed(int keyCode) {

		if (paused) {

			return;
		}

		switch (state) {

			case 100:

				// Keys matter only in splash frame 0, while the sound question is shown. Key -7
				// starts with sound off and key -6 with sound on. Both load the logo images,
				// restart the timer and move on to frame 1.
				SplashScreen sc = logoScene;

				if (sc.frame != 0) {

					break;
				}

				switch (keyCode) {

					case -7:

						soundOn = false;

						sc.frame = 1;

						sc.logos[0] = GameUtils

						.loadImage("/logo/logo0.png");

						sc.logos[1] = GameUtils

						.loadImage("/logo/logo1.png");

						sc.logos[2] = GameUtils

						.loadImage("/logo/logo2.png");

						sc.logoImage = GameUtils

						.loadImage("/logo/bg1.png");

						sc.startTime = System.currentTimeMillis();

						break;

					case -6:

						soundOn = true;

						sc.loader

						.loadMusic("/logo.mid", "mid", 1);

						sc.loader

						.play();

						sc.frame = 1;

						sc.logos[0] = GameUtils

						.loadImage("/logo/logo0.png");

						sc.logos[1] = GameUtils

						.loadImage("/logo/logo1.png");

						sc.logos[2] = GameUtils

						.loadImage("/logo/logo2.png");

						sc.logoImage = GameUtils

						.loadImage("/logo/bg1.png");

						sc.startTime = System.currentTimeMillis();

						break;
				}

				break;

			case 102:

				menuScene.onKeyPressed(keyCode);

				break;

			case 103:

				MainScreen si = playScene;

				// inControl is set in update once the ship has risen into place; movement keys set
				// the velocity that update applies.
				if (si.inControl) {

					switch (keyCode) {

						// On the game-over screen, after name entry, this key returns to the main
						// menu. In the pause menu it exits without the page if exit was already
						// accepted. Otherwise it closes any open sub-panel.
						case -7:

							// 游戏结束
							if (si.gameOver && !si.overlayActive) {

								totalScore = 0;

								subState = 0;

								state = 110;
							}

							// 没有游戏结束且菜单打开
							if (!si.gameOver && si.menuOpen) {
								// 确认退出
								if (si.exitAccepted) {

									showLink = false;

									state = 107;
									// 声音菜单打开或帮助打开或退出游戏确认或确认退出
								} else if (si.soundMenuOpen || si.helpOpen || si.exitConfirm || si.exitAccepted || si.returnConfirm) {

									si.soundMenuOpen = false;

									si.helpOpen = false;

									si.exitConfirm = false;

									si.returnConfirm = false;

									si.logoImage = null;
								}
							}

							break;

						// After a game over, this retries the current level with a fresh score,
						// because continueGame is false when resetState runs. In play it opens the
						// pause menu. Inside the menu it picks the selected item or confirms the
						// open question.
						case -6:
							// 游戏结束
							if (si.gameOver && !si.overlayActive) {

								totalScore = 0;

								continueGame = false;

								subState = 1;

								state = 110;

							}

							if (!si.gameOver && si.menuOpen) {

								if (si.exitAccepted) {

									showLink = true;

									state = 107;

								} else if (!si.soundMenuOpen
										&& !si.helpOpen
										&& !si.exitConfirm
										&& !si.exitAccepted
										&& !si.returnConfirm) {
									// 菜单项
									switch (si.menuSelection) {
										// 继续游戏
										case 0:

											si.menuOpen = false;

											break;
										// 声音设置
										case 1:

											si.soundMenuOpen = true;

											break;
										// 帮助
										case 2:

											si.helpOpen = true;

											si.scrollY = 0;

											si.helpLines = null;

											si.helpLines = new String[8];

											si.helpLines[0] = "游戏帮助";

											si.helpLines[1] = "";

											si.helpLines[2] = "1、方向键/2/8/4/6键:上下左右移动战机;";

											si.helpLines[3] = "2、0键:放炸弹;";

											si.helpLines[4] = "3、左软键:系统菜单/确定;";

											si.helpLines[5] = "4、炸弹:在游戏中有B字样的道具,攻击力超强;";

											si.helpLines[6] = "5、火力:在游戏中有P字样的道具,能加强火力;";

											si.helpLines[7] = "6、屏幕底部显示血量格、生命数、炸弹的剩余量;顶部显示分数;";

											si.wrapHelpText();

											break;
										// 返回主菜单
										case 3:

											si.returnConfirm = true;

											break;
										// 退出游戏
										case 4:

											si.exitConfirm = true;

											break;
									}

								} else if (si.exitConfirm) {

									si.exitAccepted = true;

								} else if (si.returnConfirm) {

									totalScore = 0;

									subState = 0;

									state = 110;

								}

							} else if (!si.gameOver) {

								si.menuOpen = true;
							}

							break;

						// 确定(中键/5)
						case -5:
						// Ends name entry by saving the score table. Inside the menu it acts like
						// key -6, but it does not open the menu.
						case '5':

							if (si.gameOver && si.overlay.inputting && si.overlayActive) {

								si.overlay.saveScores();

								if (si.dotsFilled >= 0) {

									totalScore = 0;

									subState = 0;

									state = 110;
								}
							}

							if (!si.gameOver && si.menuOpen) {

								if (si.exitAccepted) {

									showLink = true;

									state = 107;

								} else if (!si.soundMenuOpen
										&& !si.helpOpen
										&& !si.exitConfirm
										&& !si.exitAccepted
										&& !si.returnConfirm) {

									switch (si.menuSelection) {

										case 0:

											si.menuOpen = false;

											break;

										case 1:

											si.soundMenuOpen = true;

											break;

										case 2:

											si.helpOpen = true;

											si.scrollY = 0;

											si.helpLines = null;

											si.helpLines = new String[8];

											si.helpLines[0] = "游戏帮助";

											si.helpLines[1] = "";

											si.helpLines[2] = "1、方向键/2/8/4/6键:上下左右移动战机;";

											si.helpLines[3] = "2、0键:放炸弹;";

											si.helpLines[4] = "3、左软键:系统菜单/确定;";

											si.helpLines[5] = "4、炸弹:在游戏中有B字样的道具,攻击力超强;";

											si.helpLines[6] = "5、火力:在游戏中有P字样的道具,能加强火力;";

											si.helpLines[7] = "6、屏幕底部显示血量格、生命数、炸弹的剩余量;顶部显示分数;";

											si.wrapHelpText();

											break;

										case 3:

											si.returnConfirm = true;

											break;

										case 4:

											si.exitConfirm = true;

											break;
									}

								} else if (si.exitConfirm) {

									si.exitAccepted = true;

								} else if (si.returnConfirm) {

									totalScore = 0;

									subState = 0;

									state = 110;

								}

							}

							break;

						// In the sound panel, left and right both toggle soundOn. In play they set
						// the horizontal speed. During name entry they move the caret across the
						// three letters, 0 to 2.
						case -4:
						case '6':

							if (si.soundMenuOpen) {

								soundOn = !soundOn;

								break;
							}

							if (!si.menuOpen) {

								if (!si.gameOver) {

									si.velocityX = si.shipSpeed;

									break;
								}

								if (si.overlay.inputCaret < 2 && si.overlayActive) {

									si.overlay.inputCaret++;
								}
							}

							break;

						case -3:
						case '4':

							if (si.soundMenuOpen) {

								soundOn = !soundOn;

								break;
							}
							// 菜单关闭
							if (!si.menuOpen) {
								// 游戏没有结束
								if (!si.gameOver) {
									// 移动精灵，x轴减去最大速度
									si.velocityX = -si.shipSpeed;

									break;
								}

								if (si.overlay.inputCaret > 0 && si.overlayActive) {
									// 文字光标移动
									si.overlay.inputCaret--;
								}
							}

							break;

						// This key moves the ship up, because screen y grows downward. During name
						// entry it steps the letter under the caret back, but not below 'A'. In
						// the menu it moves the selection up, but not above item 0.
						case -1:
						case '2':

							if (!si.menuOpen) {
								// 游戏没有结束
								if (!si.gameOver) {

									si.velocityY = -si.shipSpeed;

									break;
								}
								// 游戏结束且overlay活动
								if (si.overlayActive) {
									// 获取当前光标所指的名字字符
									char currentChar = si.overlay.playerNames[si.overlay.inputIndex]

											.charAt(si.overlay.inputCaret);
									// 大于'A'就减1，按键 2：字符减1，按键 8：字符加1
									if (currentChar > 'A') {

										currentChar--;
									}
									// 新玩家名称
									String newName = "";
									// 遍历光标位
									for (int i = 0; i < 3; i++) {
										// 当前字符不是光标位
										if (i != si.overlay.inputCaret) {

											newName =

											newName + si.overlay.playerNames[si.overlay.inputIndex]

													.charAt(i);
											// 如果字符是光标位，就加减上字符
										} else {

											newName = newName + currentChar;
										}

									}

									// The name is rebuilt from its three letters with only the
									// caret letter replaced. For example, "AAB" with the caret at
									// 2 becomes "AAA".
									si.overlay.playerNames[si.overlay.inputIndex] = newName;
								}

								break;
							}

							if (si.menuSelection > 0) {

								si.menuSelection--;
							}

							break;

						case -2:
						case '8':

							if (!si.menuOpen) {
								// 游戏没有结束
								if (!si.gameOver) {

									si.velocityY = si.shipSpeed;

									break;
								}
								// 游戏结束，overlayActive为true
								if (si.overlayActive) {
									// 获取当前光标所指的名字字符
									char currentChar = si.overlay.playerNames[si.overlay.inputIndex]

											.charAt(si.overlay.inputCaret);
									// 小于'Z'就加1，按键 2：字符减1，按键 8：字符加1
									if (currentChar < 'Z') {

										currentChar++;
									}
									// 创建一个空的String变量newName，用于构建新的字符串。
									String newName = "";
									// 这个循环用于遍历每个字符位置，从0到2（因为需要替换特定位置的字符）。
									for (int i = 0; i < 3; i++) {
										// 判断当前字符不是光标所在位置的字符
										if (i != si.overlay.inputCaret) {
											// 如果当前字符不是光标所指的字符，就将当前字符添加到newName中。
											newName =

											newName + si.overlay.playerNames[si.overlay.inputIndex]

													.charAt(i);
										} else {
											// 如果当前字符是光标所指的字符，就将修改后的新字符currentChar添加到newName中。
											newName = newName + currentChar;
										}

									}

									si.overlay.playerNames[si.overlay.inputIndex] = newName;
								}

								break;
							}

							// The selection stops at the last menu item.
							if (si.menuSelection < si.menuItems.length - 1) {

								si.menuSelection++;
							}

							break;

						case '0':

							if (si.gameOver) {

								break;
							}

							// A bomb needs no bomb already running and at least one left. It sets
							// flashTimer to bombDuration, which update counts down.
							if (si.flashTimer != 0) {

								break;
							}

							if (si.bombCount <= 0) {

								break;
							}

							si.bombCount--;

							si.flashTimer = si.bombDuration;

							break;

					}

				}

				break;
			default:
				break;
		}

	}

	/**
	 * While paused, only releasing key -5 does anything, and it unpauses. A release on either key
	 * of an axis zeroes that axis, so letting go of left while right is still held also stops
	 * horizontal movement.
	 */
	public final void keyReleased(int keyCode) {

		if (paused) {

			if (keyCode == -5) {

				paused = false;

				return;
			}

			return;
		}

		switch (state) {

			case 100:

				break;

			case 102:

				menuScene.onKeyReleased(keyCode);

				break;

			case 103:

				MainScreen si = playScene;


				if (si.inControl) {

					switch (keyCode) {

						case -1:
						case '2': // keyCode 50

							if (!si.gameOver) {

								si.velocityY = 0;
							}

							break;

						case -2:
						case '8': // keyCode 56

							if (!si.gameOver) {

								si.velocityY = 0;

								break;
							}

							break;

						case -3:
						case '4': // keyCode 52

							if (!si.gameOver) {

								si.velocityX = 0;

								break;
							}

							break;

						case -4:
						case '6': // keyCode 54

							if (!si.gameOver) {

								si.velocityX = 0;

								break;
							}

							break;

						default:
							break;
					}

				}

				break;
			default:
				break;
		}

	}
}
