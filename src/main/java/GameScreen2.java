/*
 * Runs a small-screen side-scrolling brawler as a state machine. paint switches on state to draw
 * the logo, cartoon, menus, loading bar or the level, and handleInput turns the pressed-key
 * bitmask into menu moves, pause, dialogue steps and per-tick updates of player, enemies and
 * props. A level loads over 40 frames: each paint in the loading state moves loadStep through
 * releasing old images, loading sprites, building walls and spawning props. During play
 * followPlayer moves the camera, and advanceArea opens the next fight area or switches level once
 * no actors remain. Images load on demand behind null checks and are released by nulling fields.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * This is the main game screen.
 */
public final class GameScreen2 {
	/** 
	 * The screen creating this instance. It is used for callback to quit the game.
	 */
	public GameScreen screen;
	/**
	 * Loads images, image sequences and MIDI players and saves or loads the game. It is created
	 * before mapScene and player, which both receive this screen.
	 */
	public GameUtils resources;
	public Player2 player;
	public MapScene mapScene;
	/**
	 * Props of the current level, rebuilt by spawnProps. Index i here matches row i of
	 * propObstacles, and paintGame gives prop i the draw id actors.size() + 1 + i.
	 */
	public Prop[] props;
	public Random rand;
	/** Blocking boxes of the props. */
	public int[][] propObstacles;
	
	/**
	 * Creates the helpers in a fixed order, GameUtils before MapScene and Player2. The two vectors
	 * are made once here and later only emptied. The music player is loaded once and stopped at
	 * once, so nothing plays until the sound prompt, the options menu or resuming from pause calls
	 * start; a failing stop is only printed.
	 */
	public GameScreen2(GameScreen gameScreen) {
		screen = gameScreen;
		new Stub(this);
		resources = new GameUtils(this);
		mapScene = new MapScene(this);
		player = new Player2(this);
		drawOrder = new Vector<>();
		actors = new Vector<>();
		rand = new Random();
		/* 加载音乐1.mid */
		bgm = resources.loadMidi("/1.mid");
		try {
			bgm.stop();
		} catch (Exception e) {
			System.out.println("一开始加载音乐后开启就出错了!" + e);
		}
	}
	
	/**
	 * The codes 0 to 15 fit the byte field state. paint and handleInput both switch on them; a
	 * value with no case draws only the cleared background and ignores keys.
	 */
	public static final int STATE_LOGO = 0;
	public static final int STATE_DONGHUA = 1;
	/** Prompt whether to enable music. */
	public static final int STATE_SNDPROMPT = 2;
	public static final int STATE_MENU = 3;
	public static final int STATE_OPTIONS = 4;
	public static final int STATE_HELP = 5;
	public static final int STATE_ABOUT = 6;
	public static final int STATE_QUIT = 7;
	public static final int STATE_PAUSE = 8;
	public static final int STATE_GAME_MENU = 9;
	public static final int STATE_CARTOON = 10;
	public static final int STATE_PLAY_STORY = 11;
	public static final int STATE_GAME_OVER = 12;
	/** Loading state. */
	public static final int STATE_LOADING = 13;
	/** Playing game state. */
	public static final int STATE_PLAYING = 14;
	public static final int STATE_NO_SAVE = 15;
	
	/** Image array for the title animation and the cartoon. */
	public Image[] imgs = null;
	public int[] intARR = null;
	/** Current game state. */
	public byte state = STATE_LOGO;
	/** The last game state before pausing. */
	public byte stateBefore = state; 
	/** Whether enter game. */
	public boolean inGame = false;
	
	/** The game over image. */
	public Image gameOverImg;
	
	/** Dialogue content. */
	public String[] dialogText;
	/** Box image for the dialogue. */
	public Image boxImg = null;
	/** Whether the dialogue is on. */
	public boolean dialogOn = false;
	/** Names of the dialogue speakers. */
	public static final String[] charNames = {"李牧", "白起", "王翦", "头曼单于"};
	/** Current dialogue row index. */
	public int dialogIndex;
	/** Whether the opposite side is speaking in the dialogue. */
	public boolean enemySpeaking = false;
	/** The player image for the dialogue. */
	public Image portrait;
	/** The opposite side image for the dialogue. */
	public Image enemyPortrait;
	public Image bossHeads;
	public Image enemyHeads;
	
	/**
	 * Right- and left-facing enemy and boss sheets. loadStageSprites fills them one per loading
	 * frame, only when null, and releaseAllSprites nulls them before every level load, so each
	 * stage reads its own set afresh.
	 */
	public Image gledeSpriteRight;
	public Image gledeSpriteLeft;
	public Image bearSpriteRight;
	public Image bearSpriteLeft;
	public Image fatSpriteRight;
	public Image fatSpriteLeft;
	public Image swordsmanSpriteRight;
	public Image swordsmanSpriteLeft;
	public Image archerSpriteRight;
	public Image archerSpriteLeft;
	public Image spearmanSpriteRight;
	public Image spearmanSpriteLeft;
	public Image falchionSpriteRight;
	public Image falchionSpriteLeft;
	public Image flyclawSpriteRight;
	public Image flyclawSpriteLeft;
	public Image flyclawMntSpriteRight;
	public Image flyclawMntSpriteLeft;
	public Image longhairSpriteRight;
	public Image longhairSpriteLeft;
	public Image thickSpriteRight;
	public Image thickSpriteLeft;
	
	/** Super skill image "dazhao/jineng0". */
	public Image dazhaoImg0;
	/** Super skill image "dazhao/jineng3". */
	public Image dazhaoImg3;
	/** Super skill image "dazhao/jineng4". */
	public Image dazhaoImg4;
	
	/**
	 * Projectile, effect and pickup images dropped by releaseStageSprites or releaseCombatSprites
	 * on each level load. Of these, only flagItem (stage 3) and chainImg (stage 4) are loaded in
	 * this class, at loading step 39.
	 */
	public Image bowSpriteRight;
	public Image bowSpriteLeft;
	public Image bombSpriteRight;
	public Image bombSpriteLeft;
	public Image longFireImg;
	public Image stoneFireImg;
	public Image daojuImg0;
	public Image daojuImg1;
	public Image daojuImg2;
	public Image daojuImg3;
	public Image xiaocheImg;
	public Image tongImg;
	/** Image used to draw the flag item. */
	public Image flagItem;
	/** Image used to draw the chain item. */
	public Image chainImg;
	public Image daojuImg4;
	public Image daojuImg5;
	public Image baoziImg;
	public Image jituiImg;
	public Image renfuImg;
	public Image dazhaofuImg;
	public Image yinbiImg;
	public Image jinbiImg;
	public Image hudImageK;
	public Image xiaozadanImg;
	public Image stageImg22;
	
	/** Current state in the cartoon. */
	public int cartoonScene;
	/** The frame counter. */
	public int frameCounter = 0;
	/** Current menu selection. */
	public int menuIndex = 0;
	/** Currently playing level index. */
	public int stageIndex = 1;
	/** Game background music. */
	public Player bgm = null;
	/** Level background music started flag. */
	public boolean musicOn = false;
	/** Logo image to show when starting. */
	public Image logoImg = null;
	/** Menu options images. */
	public Image[] menuImgs = null;
	
	/** Whether a new game was chosen from the main menu. */
	public boolean newGame = false;
	/** Whether the loading sequence has to release the previous level first. */
	public boolean releasePending = true;
	/** Current step of the loading sequence, 0 to 40. */
	public int loadStep = 0;
	
	/**
	 * Camera limits in map pixels. cameraX is clamped between -scrollMinX and -(mapWidth - 176),
	 * and cameraY between -scrollMinY and -(mapHeight - 208); 176 by 208 is the screen size used
	 * throughout. With the defaults cameraX ranges from 0 to -3632 and cameraY from 0 to -112.
	 * advanceArea rewrites scrollMinX and mapWidth to hold the camera inside one fight area.
	 */
	public int scrollMinX = 0;
	public int scrollMinY = 0;
	public int mapWidth = 3808;
	public int mapHeight = 320;	
	
	/** Left border of the current fight area. */
	public int stageLeft = 0;
	/** Top border of the current fight area. */
	public int stageTop = 88;
	/** Right border of the current fight area. */
	public int stageRight = 3628;
	/** Bottom border of the current fight area. */
	public int stageBottom = 236;
	
	/** The map offset from the viewport. */
	public int cameraX;
	/**
	 * Vertical counterpart of cameraX. A map point is drawn at (x + cameraX, y + cameraY), so with
	 * a zero scrollMinY both offsets are zero or negative once clamped.
	 */
	public int cameraY;
	/** Whether the camera pans to a target instead of following the player. */
	public boolean cameraPanning = false;
	/** Camera target position. */
	public int panTargetX;
	/**
	 * Map position the camera steers to. During dialogue handleInput sets it to the player or,
	 * while the enemy speaks, to the last actor in the list.
	 */
	public int panTargetY;
	/** Whether panning stops once the target is reached. */
	public boolean endPanOnArrive;
	/** Whether the screen shakes. */
	public boolean shaking;
	/**
	 * Counts camera updates during a shake. panCameraTo and followPlayer both advance it and end
	 * the shake once the count modulo 5 is neither 0 nor 1.
	 */
	public int shakeTick = 0;
	/**
	 * Scratch list of {draw id, sort y, kind} rows rebuilt every frame by paintGame. Kind 0 is the
	 * player, 1 an actor and 2 a prop.
	 */
	private Vector drawOrder;
	/** All enemies. */
	public Vector actors;
	
	/** Enemies of each fight area of the current level. */
	public int[][][] areaEnemies;
	/** Walls of the current level. */
	public int[][] obstacles;
	
	/**
	 * Key mask seen by the current handleInput tick, copied from KEY_STATE_PRESSED at its start.
	 * Each key maps to one bit in mapKeyCode, and handlers compare the whole mask, so two keys
	 * held together match none of the single-key cases.
	 */
	public static int KEY_STATE;
	/**
	 * Bits of released keys, ORed in by releaseKey.
	 */
	public static int previousKeys;
	/**
	 * Live pressed-key mask: pressKey ORs bits in, and releaseKey and clearKeys zero it. Handlers
	 * call clearKeys after acting, so a press that is still recorded is not acted on again next
	 * tick.
	 */
	public static int KEY_STATE_PRESSED;
	
	/**
	 * Runs one step of the level loading procedure.
	 */
	private void runLoadSequence() {
		// The first call of a load releases every level image and all actors and moves loadStep
		// from 0 to 1, so the step 1 branch below runs in the same frame. releasePending is set
		// again only at step 40, so the release runs once per load.
		if (releasePending) {
			mapScene.release();
			releaseAllSprites();
			releaseCombatSprites();
			player.releaseImages();
			releaseStageSprites();
			// The thirdItemDone flag and the third sold count of SmsPurchasePage are reset on
			// every level load.
			SmsPurchasePage.thirdItemDone = false;
			SmsPurchasePage.soldCounts[2] = 0;
			loadStep++;
			releasePending = false;
		}
		// Checked after the release and before step 1, so a new game loads stage 1 with the
		// player's progress reset.
		if (newGame) {
			player.resetProgress();
			stageIndex = 1;
			newGame = false;
		}
		// Loading ramp.
		if (loadStep == 1) {
			// Step 1 resets dialogue and camera and loads the map for stageIndex. It must come
			// before step 2, which spawns the enemies of mapScene.regionIndex.
			initDialog();
			mapScene.loadMap(stageIndex);
			GameUtils.freeMemory();
			loadStep++;
		} else if (loadStep >= 2 && loadStep <= 10) {
			// Steps 2 to 10 each run one branch of loadStageSprites, which advances loadStep by
			// one for stages 1 to 6.
			loadStageSprites();
			GameUtils.freeMemory();
		} else if (loadStep >= 11 && loadStep <= 29) {
			// This branch does not advance loadStep itself. Steps 11 to 29 progress only through
			// changes that player.loadStageImages makes to it.
			player.loadStageImages(stageIndex);
			GameUtils.freeMemory();
		} else if (loadStep == 30) {
			// Walls are built once at step 30. buildStageBounds leaves obstacles unchanged for a
			// stage outside 1 to 6.
			buildStageBounds(stageIndex);
			GameUtils.freeMemory();
			loadStep++;
		} else if (loadStep >= 31 && loadStep <= 39) {
			GameUtils.freeMemory();
			// spawnProps builds the full prop set on each step from 31 to 39 and advances loadStep
			// by one each time, so the props in play are those built at step 39.
			spawnProps(stageIndex);
		} else if (loadStep == 40) {
			// Switch to STATE_PLAYING state.
			releasePending = true;
			// Step 40 ends the load: the next load will release again, play starts, and the game
			// is saved, so progress is stored on every level entry. paint draws the bar before
			// this call, so the last loading frame shows 100%.
			state = STATE_PLAYING;
			loadStep = 0;
			resources.saveGame();
			GameUtils.freeMemory();
		}
	}

	/**
	 * Resets the dialogue and camera state.
	 */
	private void initDialog() {
		// Clears the pan target and rewinds the dialogue to its first line with the player side
		// speaking. The box image is loaded once and kept across levels, since no release method
		// here clears boxImg.
		cameraPanning = false;
		panTargetX = 0;
		panTargetY = 0;
		endPanOnArrive = false;
		if (boxImg == null) {
			boxImg = resources.loadImage("showBox");
		}
		dialogIndex = 0;
		dialogOn = false;
		enemySpeaking = false;
	}
	
	/**
	 * Load images of current level in one step per frame.
	 */
	private void loadStageSprites() { 
		// Each stage's step 2 sets areaEnemies, one table per fight area with rows {type, x, y, 1}
		// passed straight to the Actor constructor, and spawns the current area's rows. Steps 3 to
		// 10 each load at most one image. Every listed step ends with loadStep++ and a garbage
		// collection, which spreads memory use over frames.
		switch (stageIndex) {
		case 1:
			if (loadStep == 2) {
				areaEnemies = new int[][][] {
					{
						{5, 346, 164, 1},
						{3, 382, 186, 1},
						{5, 526, 130, 1},
						{3, 644, 146, 1},
						{5, 752, 132, 1},
						{4, 608, 132, 1},
						{5, 394, 178, 1},
					}, 
					{
						{4, 1440, 152, 1},
						{3, 1650, 192, 1},
						{4, 1710, 132, 1},
						{3, 1760, 184, 1},
						{4, 1982, 202, 1},
						{5, 2062, 140, 1},
					},
					{
						{5, 2122, 242, 1},
						{3, 2168, 212, 1},
						{5, 2380, 156, 1},
						{3, 2252, 138, 1},
						{3, 2378, 128, 1},
					},
					{
						{3, 2766, 152, 1},
						{4, 2862, 104, 1},
						{3, 2824, 170, 1},
						{5, 3042, 156, 1},
						{3, 3188, 170, 1},
						{4, 3322, 152, 1},
						{3, 3200, 194, 1},
						{3, 3460, 158, 1},
					}
				};
				// Only the area at mapScene.regionIndex is spawned now; advanceArea spawns each
				// later area when the camera reaches it. Every actor in the list is then reset.
				for (int i = 0; i < areaEnemies[mapScene.regionIndex].length; i++) {
					actors.addElement(new Actor(this, areaEnemies[mapScene.regionIndex][i][0], areaEnemies[mapScene.regionIndex][i][1], areaEnemies[mapScene.regionIndex][i][2], areaEnemies[mapScene.regionIndex][i][3]));
				}
				for (int i = 0; i < actors.size(); i++) {
					((Actor) actors.elementAt(i)).reset();
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 3) {
				// The null guard skips the load if the sheet is already present. After
				// releaseAllSprites at the start of the load the field is null here, so the file
				// is read again.
				if (swordsmanSpriteRight == null) {
					swordsmanSpriteRight = resources.loadImage("enemy/sword");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 4) {
				if (swordsmanSpriteLeft == null) {
					swordsmanSpriteLeft = resources.loadImage("enemy/sword_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 5) {
				if (archerSpriteRight == null) {
					archerSpriteRight = resources.loadImage("enemy/bowman");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 6) {
				if (archerSpriteLeft == null) {
					archerSpriteLeft = resources.loadImage("enemy/bowman_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 7) {
				// Steps 7 and 8 load nothing for stage 1 but still advance, so every stage spends
				// exactly nine frames, steps 2 to 10, in this method.
				loadStep++;
				System.gc();
			} else if (loadStep == 8) {
				loadStep++;
				System.gc();
			} else if (loadStep == 9) {
				if (spearmanSpriteRight == null) {
					spearmanSpriteRight = resources.loadImage("enemy/pikeman");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 10) {
				if (spearmanSpriteLeft == null) {
					spearmanSpriteLeft = resources.loadImage("enemy/pikeman_l");
				}
				loadStep++;
				System.gc();
			}
			break;
		case 2:
			if (loadStep == 2) {
				// Stage 2's table is built row by row. Rows made with new int[4] keep 0 in the
				// type column because Java zero-fills arrays, so intss0[2] becomes {0, 467, 230,
				// 1}.
				int[][][] intsss_ = new int[4][][];
				int[][] intss0 = new int[5][];
				intss0[0] = new int[] {1, 430, 163, 1};
				intss0[1] = new int[] {1, 181, 253, 1};
				intss0[2] = new int[4]; intss0[2][1] = 467; intss0[2][2] = 230; intss0[2][3] = 1;
				intss0[3] = new int[4]; intss0[3][1] = 492; intss0[3][2] = 253; intss0[3][3] = 1;
				intss0[4] = new int[] {1, 191, 233, 1};
				int[][] intss1 = new int[5][];
				intss1[0] = new int[] {1, 688, 178, 1};
				intss1[1] = new int[4]; intss1[1][1] = 785; intss1[1][2] = 213; intss1[1][3] = 1;
				intss1[2] = new int[] {1, 989, 225, 1};
				intss1[3] = new int[4]; intss1[3][1] = 1021; intss1[3][2] = 255; intss1[3][3] = 1;
				intss1[4] = new int[4]; intss1[4][1] = 743; intss1[4][2] = 257; intss1[4][3] = 1;
				int[][] intss2 = new int[5][];
				intss2[0] = new int[] {1, 1300, 210, 1};
				intss2[1] = new int[4]; intss2[1][1] = 1402; intss2[1][2] = 250; intss2[1][3] = 1;
				intss2[2] = new int[4]; intss2[2][1] = 1528; intss2[2][2] = 262; intss2[2][3] = 1;
				intss2[3] = new int[] {1, 1248, 248, 1};
				intss2[4] = new int[] {1, 1566, 228, 1};
				int[][] intss3 = new int[6][];
				intss3[0] = new int[4]; intss3[0][1] = 1884; intss3[0][2] = 195; intss3[0][3] = 1;
				intss3[1] = new int[4]; intss3[1][1] = 1994; intss3[1][2] = 235; intss3[1][3] = 1;
				intss3[2] = new int[] {1, 2036, 235, 1};
				intss3[3] = new int[] {1, 2088, 265, 1};
				intss3[4] = new int[] {1, 2108, 230, 1};
				// The last row of the final area has type 7, which appears nowhere else in this
				// table. It is spawned last, and handleInput activates the last actor in the list
				// when the dialogue ends.
				intss3[5] = new int[] {7, 2190, 230, 1};
				intsss_[0] = intss0;
				intsss_[1] = intss1;
				intsss_[2] = intss2;
				intsss_[3] = intss3;
				areaEnemies = intsss_;
				System.gc();
				for (int i = 0; i < areaEnemies[mapScene.regionIndex].length; i++) {
					actors.addElement(new Actor(this, areaEnemies[mapScene.regionIndex][i][0], areaEnemies[mapScene.regionIndex][i][1], areaEnemies[mapScene.regionIndex][i][2], areaEnemies[mapScene.regionIndex][i][3]));
				}
				for (int i = 0; i < actors.size(); i++) {
					((Actor) actors.elementAt(i)).reset();
				}
				// Dialogue script for this stage, in which each speech begins with #. It is split
				// by GameUtils.wrapText with the same 106 width that paintDialog passes to
				// drawTextLine.
				dialogText = GameUtils.wrapText("#李牧：白起，你秦军居然和匈奴为伍，还知道羞耻吗？#白起：鼠胆小辈，今日就是来送你归西的。#李牧：之前放过你，可不要以为我怕了你，纳命来！#白起：废话少说，刀枪上见真章吧。#李牧：你后悔已经来不及了……杀！", 8, 106);
				loadStep++;
				System.gc();
			} else if (loadStep == 3) {
				if (gledeSpriteRight == null) {
					gledeSpriteRight = resources.loadImage("enemy/glede");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 4) {
				if (gledeSpriteLeft == null) {
					gledeSpriteLeft = resources.loadImage("enemy/glede_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 5) {
				if (bearSpriteRight == null) {
					bearSpriteRight = resources.loadImage("enemy/bear");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 6) {
				if (bearSpriteLeft == null) {
					bearSpriteLeft = resources.loadImage("enemy/bear_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 7) {
				if (flyclawSpriteRight == null) {
					flyclawSpriteRight = resources.loadImage("boss/flyclaw");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 8) {
				if (flyclawSpriteLeft == null) {
					flyclawSpriteLeft = resources.loadImage("boss/flyclaw_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 9) {
				// enemyPortrait is what paintDialog shows while enemySpeaking is true. Stages 2, 3
				// and 4 each load their own here; stages 1, 5 and 6 leave it null after
				// releaseAllSprites.
				if (enemyPortrait == null) {
					enemyPortrait = resources.loadImage("player/baiqihead");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 10) {
				// Each stage loads one super skill image: dazhaoImg3 for stage 2, dazhaoImg0 for
				// stage 3 and dazhaoImg4 for stage 4.
				if (dazhaoImg3 == null) {
					dazhaoImg3 = resources.loadImage("dazhao/jineng3");
				}
				loadStep++;
				System.gc();
			}
			break;
		case 3:
			if (loadStep == 2) {
				// As in stage 2, the final area ends with a type found only there, 8 here. It is
				// the actor activated after the dialogue.
				areaEnemies = new int[][][] {
					{
						{2, 286, 123, 1},
						{5, 450, 155, 1},
						{2, 565, 81, 1},
						{5, 517, 187, 1},
						{2, 240, 77, 1},
					}, 
					{
						{5, 804, 93, 1},
						{5, 859, 165, 1},
						{2, 1049, 159, 1},
						{5, 1129, 208, 1},
						{2, 1171, 220, 1},
					},
					{
						{5, 1408, 103, 1},
						{2, 1513, 147, 1},
						{5, 1367, 199, 1},
						{5, 1753, 86, 1},
						{2, 1404, 106, 1},
					},
					{
						{2, 1868, 98, 1},
						{5, 1924, 104, 1},
						{2, 2049, 225, 1},
						{5, 2137, 228, 1},
						{5, 1758, 93, 1},
						{8, 2085, 171, 1},
					}
				};
				System.gc();
				for (int i = 0; i < areaEnemies[mapScene.regionIndex].length; i++) {
					actors.addElement(new Actor(this, areaEnemies[mapScene.regionIndex][i][0], areaEnemies[mapScene.regionIndex][i][1], areaEnemies[mapScene.regionIndex][i][2], areaEnemies[mapScene.regionIndex][i][3]));
				}
				for (int i = 0; i < actors.size(); i++) {
					((Actor) actors.elementAt(i)).reset();
				}
				dialogText = GameUtils.wrapText("#李牧：王翦？#王翦：再见了李牧，你的时辰到了。#李牧：你居然也会投靠蛮夷？太不上道了啊！#王翦：哼，你懂什么，秦国和匈奴联合灭赵，赵国的大限到了。#李牧：先过了我这关再说大话不迟……喝！#王翦：杀……#李牧：看我的！", 8, 106);
				loadStep++;
				System.gc();
			} else if (loadStep == 3) {
				if (fatSpriteRight == null) {
					fatSpriteRight = resources.loadImage("enemy/fat");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 4) {
				if (fatSpriteLeft == null) {
					fatSpriteLeft = resources.loadImage("enemy/fat_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 5) {
				if (spearmanSpriteRight == null) {
					spearmanSpriteRight = resources.loadImage("enemy/pikeman");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 6) {
				if (spearmanSpriteLeft == null) {
					spearmanSpriteLeft = resources.loadImage("enemy/pikeman_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 7) {
				if (longhairSpriteRight == null) {
					longhairSpriteRight = resources.loadImage("boss/longhair");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 8) {
				if (longhairSpriteLeft == null) {
					longhairSpriteLeft = resources.loadImage("boss/longhair_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 9) {
				if (enemyPortrait == null) {
					enemyPortrait = resources.loadImage("player/wangjian");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 10) {
				if (dazhaoImg0 == null) {
					dazhaoImg0 = resources.loadImage("dazhao/jineng0");
				}
				loadStep++;
				System.gc();
			}
			break;
		case 4:
			if (loadStep == 2) {
				// Type 9 in the last row of the final area plays the same part as type 7 in stage
				// 2 and type 8 in stage 3.
				areaEnemies = new int[][][] {
					{
						{5, 92, 184, 1},
						{5, 242, 290, 1},
						{5, 300, 210, 1},
						{6, 56, 242, 1},
						{6, 266, 280, 1},
					},
					{
						{5, 440, 180, 1},
						{6, 558, 200, 1},
						{5, 658, 246, 1},
						{6, 610, 298, 1},
						{5, 652, 160, 1},
					},
					{
						{6, 1054, 248, 1},
						{5, 966, 266, 1},
						{6, 810, 290, 1},
						{6, 802, 194, 1},
						{5, 878, 298, 1},
					},
					{
						{5, 1222, 232, 1},
						{6, 1180, 200, 1},
						{5, 1262, 294, 1},
						{6, 1324, 198, 1},
						{5, 1184, 226, 1},
						{9, 1388, 228, 1},
					}
				};
				for (int i = 0; i < areaEnemies[mapScene.regionIndex].length; i++) {
					actors.addElement(new Actor(this, areaEnemies[mapScene.regionIndex][i][0], areaEnemies[mapScene.regionIndex][i][1], areaEnemies[mapScene.regionIndex][i][2], areaEnemies[mapScene.regionIndex][i][3]));
				}
				for (int i = 0; i < actors.size(); i++) {
					((Actor) actors.elementAt(i)).reset();
				}
				dialogText = GameUtils.wrapText("#李牧：头曼单于？#头曼单于：秦国与赵国两败俱伤，真是天助我也。#李牧：不要得意的太早了，单于。#头曼单于：你就是李牧？让你见识一下匈奴真正的恐怖吧！哈哈哈！#李牧：哼，单于的人头，我要定了。#头曼单于：不知死活的小子！#李牧：去死吧！", 8, 106);
				loadStep++;
				System.gc();
			} else if (loadStep == 3) {
				if (falchionSpriteRight == null) {
					falchionSpriteRight = resources.loadImage("enemy/falchion");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 4) {
				if (falchionSpriteLeft == null) {
					falchionSpriteLeft = resources.loadImage("enemy/falchion_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 5) {
				if (spearmanSpriteRight == null) {
					spearmanSpriteRight = resources.loadImage("enemy/pikeman");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 6) {
				if (spearmanSpriteLeft == null) {
					spearmanSpriteLeft = resources.loadImage("enemy/pikeman_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 7) {
				if (thickSpriteRight == null) {
					thickSpriteRight = resources.loadImage("boss/thick");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 8) {
				if (thickSpriteLeft == null) {
					thickSpriteLeft = resources.loadImage("boss/thick_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 9) {
				if (enemyPortrait == null) {
					enemyPortrait = resources.loadImage("player/toumanchanyu");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 10) {
				if (dazhaoImg4 == null) {
					dazhaoImg4 = resources.loadImage("dazhao/jineng4");
				}
				loadStep++;
				System.gc();
			}
			break;
		case 5:
			if (loadStep == 2) {
				areaEnemies = new int[][][] {
					{
						{3, 300, 156, 1},
						{3, 399, 181, 1},
						{5, 486, 192, 1},
						{3, 662, 192, 1},
						{5, 950, 198, 1},
						{3, 787, 189, 1},
						{5, 510, 180, 1},
					}
				};
				// Stage 5 has a single area and spawns it by the fixed index 0 instead of
				// mapScene.regionIndex.
				for (int i = 0; i < areaEnemies[0].length; i++) {
					actors.addElement(new Actor(this, areaEnemies[0][i][0], areaEnemies[0][i][1], areaEnemies[0][i][2], areaEnemies[0][i][3]));
				}
				for (int i = 0; i < actors.size(); i++) {
					((Actor) actors.elementAt(i)).reset();
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 3) {
				if (swordsmanSpriteRight == null) {
					swordsmanSpriteRight = resources.loadImage("enemy/sword");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 4) {
				if (swordsmanSpriteLeft == null) {
					swordsmanSpriteLeft = resources.loadImage("enemy/sword_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 5) {
				if (spearmanSpriteRight == null) {
					spearmanSpriteRight = resources.loadImage("enemy/pikeman");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 6) {
				if (spearmanSpriteLeft == null) {
					spearmanSpriteLeft = resources.loadImage("enemy/pikeman_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 7) {
				if (fatSpriteRight == null) {
					fatSpriteRight = resources.loadImage("enemy/fat");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 8) {
				if (fatSpriteLeft == null) {
					fatSpriteLeft = resources.loadImage("enemy/fat_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 9) {
				// Steps 9 and 10 load nothing for stages 5 and 6 but still advance the counter.
				loadStep++;
				System.gc();
			} else if (loadStep == 10) {
				loadStep++;
				System.gc();
			}
			break;
		case 6:
			if (loadStep == 2) {
				areaEnemies = new int[][][] {
					{
						{3, 300, 170, 1},
						{3, 399, 181, 1},
						{5, 486, 192, 1},
						{3, 662, 192, 1},
						{5, 950, 198, 1},
						{3, 787, 189, 1},
						{5, 510, 180, 1},
					}
				};
				// Stage 6 indexes a one-area table with mapScene.regionIndex, so the map load must
				// leave that index at 0.
				for (int i = 0; i < areaEnemies[mapScene.regionIndex].length; i++) {
					actors.addElement(new Actor(this, areaEnemies[mapScene.regionIndex][i][0], areaEnemies[mapScene.regionIndex][i][1], areaEnemies[mapScene.regionIndex][i][2], areaEnemies[mapScene.regionIndex][i][3]));
				}
				for (int i = 0; i < actors.size(); i++) {
					((Actor) actors.elementAt(i)).reset();
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 3) {
				if (swordsmanSpriteRight == null) {
					swordsmanSpriteRight = resources.loadImage("enemy/sword");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 4) {
				if (swordsmanSpriteLeft == null) {
					swordsmanSpriteLeft = resources.loadImage("enemy/sword_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 5) {
				if (spearmanSpriteRight == null) {
					spearmanSpriteRight = resources.loadImage("enemy/pikeman");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 6) {
				if (spearmanSpriteLeft == null) {
					spearmanSpriteLeft = resources.loadImage("enemy/pikeman_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 7) {
				if (fatSpriteRight == null) {
					fatSpriteRight = resources.loadImage("enemy/fat");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 8) {
				if (fatSpriteLeft == null) {
					fatSpriteLeft = resources.loadImage("enemy/fat_l");
				}
				loadStep++;
				System.gc();
			} else if (loadStep == 9) {
				loadStep++;
				System.gc();
			} else if (loadStep == 10) {
				loadStep++;
				System.gc();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Calculates the blocking boxes of the props.
	 * Rows of unknown type keep only the flag in column 4.
	 * 
	 * @param  intss  the two-dimensional array of prop info
	 * @return  the two-dimensional array of prop boxes
	 */	
	private static int[][] buildPropObstacles(int[][] intss) {
		// Each output row is {x, y, width, height, flag}. Width and height depend on the prop type
		// in column 0, and y is the prop's base y minus the height, so the box sits above the
		// given point. Example: {4, 3316, 165} gives x 3316 + 17 = 3333, width 77, height 30 and y
		// 165 - 30 = 135. Types 6 and 7 get zero size, and an unknown type such as 12 skips the y
		// step through continue, leaving {0, 0, 0, 0, 1}.
		int[][] enemyRenderSts = new int[intss.length][5];
		for (int i = 0; i < enemyRenderSts.length; i++) {
			for (int j = 0; j < enemyRenderSts[i].length; j++) {
				enemyRenderSts[i][j] = 0;
			}
		}
		for (int i = 0; i < enemyRenderSts.length; i++) {
			// The flag is set before the switch, so unknown types get it too. handleInput zeroes
			// it once the prop with the same index turns inactive.
			enemyRenderSts[i][4] = 1;
			switch (intss[i][0]) {
			case 0:
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 59;
				enemyRenderSts[i][3] = 9;
				break;
			case 1:
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 60;
				enemyRenderSts[i][3] = 7;
				break;
			case 2:
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 128;
				enemyRenderSts[i][3] = 31;
				break;
			case 3:
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 128;
				enemyRenderSts[i][3] = 36;
				break;
			case 4:
				enemyRenderSts[i][0] = intss[i][1] + 17;
				enemyRenderSts[i][2] = 77;
				enemyRenderSts[i][3] = 30;
				break;
			case 5:
				enemyRenderSts[i][0] = intss[i][1] + 2;
				enemyRenderSts[i][2] = 86;
				enemyRenderSts[i][3] = 30;
				break;
			case 6:
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 0;
				enemyRenderSts[i][3] = 0;
				break;
			case 7: 
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 0;
				enemyRenderSts[i][3] = 0;
				break;
			case 8:
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 33;
				enemyRenderSts[i][3] = 24;
				break;
			case 9: 
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 117;
				enemyRenderSts[i][3] = 24;
				break;
			case 10:
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 36;
				enemyRenderSts[i][3] = 13;
				break;
			case 11: 
				enemyRenderSts[i][0] = intss[i][1];
				enemyRenderSts[i][2] = 32;
				enemyRenderSts[i][3] = 32;
				break;
			default:
				continue;
			}
			enemyRenderSts[i][1] = intss[i][2] - enemyRenderSts[i][3];
		}
		return enemyRenderSts;
	}
	
	/**
	 * Drops the level's projectile, effect and pickup images so the following System.gc can
	 * reclaim them. Loaders in this class test for null, so a dropped image is read again the next
	 * time it is needed.
	 */
	private void releaseStageSprites() {
		if (bowSpriteRight != null) {
			bowSpriteRight = null;
		}
		if (bowSpriteLeft != null) {
			bowSpriteLeft = null;
		}
		if (bombSpriteRight != null) {
			bombSpriteRight = null;
		}
		if (bombSpriteLeft != null) {
			bombSpriteLeft = null;
		}
		if (longFireImg != null) {
			longFireImg = null;
		}
		if (stoneFireImg != null) {
			stoneFireImg = null;
		}
		if (flyclawMntSpriteRight != null) {
			flyclawMntSpriteRight = null;
		}
		if (flyclawMntSpriteLeft != null) {
			flyclawMntSpriteLeft = null;
		}
		if (baoziImg != null) {
			baoziImg = null;
		}
		if (jituiImg != null) {
			jituiImg = null;
		}
		if (yinbiImg != null) {
			yinbiImg = null;
		}
		if (jinbiImg != null) {
			jinbiImg = null;
		}
		if (renfuImg != null) {
			renfuImg = null;
		}
		if (dazhaofuImg != null) {
			dazhaofuImg = null;
		}
		System.gc();
	}
	
	/**
	 * Same release pattern for item images, ending with GameUtils.freeMemory instead of System.gc.
	 * It nulls flagItem and chainImg, which spawnProps reloads at step 39 of stages 3 and 4.
	 */
	private void releaseCombatSprites() {
		if (daojuImg0 != null) {
			daojuImg0 = null;
		}
		if (daojuImg1 != null) {
			daojuImg1 = null;
		}
		if (daojuImg2 != null) {
			daojuImg2 = null;
		}
		if (longFireImg != null) {
			longFireImg = null;
		}
		if (daojuImg3 != null) {
			daojuImg3 = null;
		}
		if (stoneFireImg != null) {
			stoneFireImg = null;
		}
		if (daojuImg4 != null) {
			daojuImg4 = null;
		}
		if (xiaozadanImg != null) {
			xiaozadanImg = null;
		}
		if (stageImg22 != null) {
			stageImg22 = null;
		}
		if (xiaocheImg != null) {
			xiaocheImg = null;
		}
		if (flagItem != null) {
			flagItem = null;
		}
		if (chainImg != null) {
			chainImg = null;
		}
		GameUtils.freeMemory();
	}
	
	/**
	 * Load the props of current level.
	 * 
	 * @param  stageIndex  current level index
	 */
	private void spawnProps(int stageIndex) {
		// Rows are {prop id, x, base y}. buildPropObstacles turns them into boxes with the same
		// indices, then one Prop per row is created, placed and reset. An id 8 prop would sit 32
		// pixels right of its table x; no table here uses id 8.
		if (stageIndex == 1) {
			int[][] monsterInit = {
				{1, 648, 97},
				{0, 1941, 119},
				{1, 2928, 120},
				{4, 3316, 165},
				{4, 3325, 210},
				{4, 3353, 255},
				{3, 3454, 140},		    		
				{3, 3454, 190},
				{3, 3454, 230},
			};
			propObstacles = buildPropObstacles(monsterInit);
			System.gc();
			props = new Prop[monsterInit.length];
			for (int i = 0; i < monsterInit.length; i++) {
				props[i] = new Prop(this);
			}
			for (int i = 0; i < props.length; i++) {
				props[i].id = monsterInit[i][0];
				if (props[i].id == 8) {
					props[i].x = monsterInit[i][1] + 32;
				} else {
					props[i].x = monsterInit[i][1];
				}
				props[i].y = monsterInit[i][2];
				props[i].reset();
			}
			System.gc();
			// The nine branches each only advance loadStep by one, so every call from step 31 to
			// 39 repeats the prop build and the sequence reaches 40.
			if (loadStep == 31) {
				loadStep++;
			} else if (loadStep == 32) {
				loadStep++;
			} else if (loadStep == 33) {
				loadStep++;
			} else if (loadStep == 34) {
				loadStep++;
			} else if (loadStep == 35) {
				loadStep++;
			} else if (loadStep == 36) {
				loadStep++;
			} else if (loadStep == 37) {
				loadStep++;
			} else if (loadStep == 38) {
				loadStep++;
			} else if (loadStep == 39) {
				loadStep++;
			}
		} else if (stageIndex == 2) {
			int[][] monsterInit = {
				{9, 1160, 198},
				{2, 1773, 187},
				{2, 1773, 243},
				{2, 1773, 303},
				{5, 2019, 231},
				{5, 2039, 269},
				{5, 2060, 313},
			};
			propObstacles = buildPropObstacles(monsterInit);
			props = new Prop[monsterInit.length];
			for (int i = 0; i < monsterInit.length; i++) {
				props[i] = new Prop(this);
			}
			for (int i = 0; i < props.length; i++) {
				props[i].id = monsterInit[i][0];
				if (props[i].id == 8) {
					props[i].x = monsterInit[i][1] + 32;
				} else {
					props[i].x = monsterInit[i][1];
				}
				props[i].y = monsterInit[i][2];
				props[i].reset();
			}
			System.gc();
			if (loadStep == 31) {
				loadStep++;
			} else if (loadStep == 32) {
				loadStep++;
			} else if (loadStep == 33) {
				loadStep++;
			} else if (loadStep == 34) {
				loadStep++;
			} else if (loadStep == 35) {
				loadStep++;
			} else if (loadStep == 36) {
				loadStep++;
			} else if (loadStep == 37) {
				loadStep++;
			} else if (loadStep == 38) {
				loadStep++;
			} else if (loadStep == 39) {
				loadStep++;
			}
			
		} else if (stageIndex == 3) {
			int[][] monsterInit = {
				{0, 499, 91},
				{10, 1034, 94},
				{0, 1049, 91},
				{11, 1926, 222},
			};
			propObstacles = buildPropObstacles(monsterInit);
			props = new Prop[monsterInit.length];
			for (int i = 0; i < monsterInit.length; i++) {
				props[i] = new Prop(this);
			}
			for (int i = 0; i < props.length; i++) {
				props[i].id = monsterInit[i][0];
				if (props[i].id == 8) {
					props[i].x = monsterInit[i][1] + 32;
				} else {
					props[i].x = monsterInit[i][1];
				}
				props[i].y = monsterInit[i][2];
				props[i].reset();
			}
			System.gc();
			if (loadStep == 31) {
				loadStep++;
			} else if (loadStep == 32) {
				loadStep++;
			} else if (loadStep == 33) {
				loadStep++;
			} else if (loadStep == 34) {
				loadStep++;
			} else if (loadStep == 35) {
				loadStep++;
			} else if (loadStep == 36) {
				loadStep++;
			} else if (loadStep == 37) {
				loadStep++;
			} else if (loadStep == 38) {
				loadStep++;
			} else if (loadStep == 39) {
				// Step 39 of stage 3 also loads the flag item image, which releaseCombatSprites
				// dropped at the start of the load.
				if (flagItem == null) {
					flagItem = resources.loadImage("daoju/qizhi");
					System.gc();
				}
				loadStep++;
			}		
		} else if (stageIndex == 4) {
			int[][] monsterInit = {
				{0, 315, 170},
				{10, 428, 177},
				{2, 625, 214},
				{2, 625, 256},
				{2, 623, 315},
				{4, 1123, 220},
				{4, 1141, 315},
				{12, 839, 130}
			};
			// The id 12 row gets a zero-sized box from buildPropObstacles, since that id has no
			// case there.
			propObstacles = buildPropObstacles(monsterInit);
			props = new Prop[monsterInit.length];
			for (int i = 0; i < monsterInit.length; i++) {
				props[i] = new Prop(this);
			}
			for (int i = 0; i < props.length; i++) {
				props[i].id = monsterInit[i][0];
				if (props[i].id == 8) {
					props[i].x = monsterInit[i][1] + 32;
				} else {
					props[i].x = monsterInit[i][1];
				}
				props[i].y = monsterInit[i][2];
				props[i].reset();
			}
			System.gc();
			if (loadStep == 31) {
				loadStep++;
			} else if (loadStep == 32) {
				loadStep++;
			} else if (loadStep == 33) {
				loadStep++;
			} else if (loadStep == 34) {
				loadStep++;
			} else if (loadStep == 35) {
				loadStep++;
			} else if (loadStep == 36) {
				loadStep++;
			} else if (loadStep == 37) {
				loadStep++;
			} else if (loadStep == 38) {
				loadStep++;
			} else if (loadStep == 39) {
				// Stage 4 loads its chain image at the same last step.
				if (chainImg == null) {
					chainImg = resources.loadImage("daoju/suolianzhongji");
					System.gc();
				}
				loadStep++;
			}			
		} else if (stageIndex == 5) {
			// Stage 5 copies x without the id 8 offset. Its ids are 10 and 0, so the positions
			// match what the other stages' rule would give.
			int[][] monsterInit = {
				{10, 310, 140},
				{10, 501, 114},
				{0, 979, 147},
			};
			propObstacles = buildPropObstacles(monsterInit);
			props = new Prop[monsterInit.length];
			for (int i = 0; i < monsterInit.length; i++) {
				props[i] = new Prop(this);
			}
			for (int i = 0; i < props.length; i++) {
				props[i].id = monsterInit[i][0];
				props[i].x = monsterInit[i][1];
				props[i].y = monsterInit[i][2];
				props[i].reset();
			}
			System.gc();
			if (loadStep == 31) {
				loadStep++;
			} else if (loadStep == 32) {
				loadStep++;
			} else if (loadStep == 33) {
				loadStep++;
			} else if (loadStep == 34) {
				loadStep++;
			} else if (loadStep == 35) {
				loadStep++;
			} else if (loadStep == 36) {
				loadStep++;
			} else if (loadStep == 37) {
				loadStep++;
			} else if (loadStep == 38) {
				loadStep++;
			} else if (loadStep == 39) {
				loadStep++;
			}			
		} else if (stageIndex == 6) {
			int[][] monsterInit = {
				{10, 310, 175},
				{10, 501, 175},
				{0, 979, 175},
			};
			propObstacles = buildPropObstacles(monsterInit);
			props = new Prop[monsterInit.length];
			for (int i = 0; i < monsterInit.length; i++) {
				props[i] = new Prop(this);
			}
			for (int i = 0; i < props.length; i++) {
				props[i].id = monsterInit[i][0];
				if (props[i].id == 8) {
					props[i].x = monsterInit[i][1] + 32;
				} else {
					props[i].x = monsterInit[i][1];
				}	
				props[i].y = monsterInit[i][2];
				props[i].reset();
			}
			System.gc();
			if (loadStep == 31) {
				loadStep++;
			} else if (loadStep == 32) {
				loadStep++;
			} else if (loadStep == 33) {
				loadStep++;
			} else if (loadStep == 34) {
				loadStep++;
			} else if (loadStep == 35) {
				loadStep++;
			} else if (loadStep == 36) {
				loadStep++;
			} else if (loadStep == 37) {
				loadStep++;
			} else if (loadStep == 38) {
				loadStep++;
			} else if (loadStep == 39) {
				loadStep++;
			}			
		}
	}
	
	/**
	 * Builds current level walls, each as {x, y, width, height, flag}.
	 * 
	 * @param  stageIndex  current level index
	 */
	private void buildStageBounds(int stageIndex) {
		// Stage 1 as an example: a full-width strip from y 0 with height 88 and one from y 236
		// with height 84 bound the walkable band 88 to 236 of a 320-pixel-high map, matching the
		// default stageTop and stageBottom. Two 203 by 89 blocks stand at x 2015 and 2341.
		int[][] areaBounds;
		if (stageIndex == 1) {
			areaBounds = new int[4][];
			// Rows built with new int[5] keep zero in every field not assigned, so areaBounds[0]
			// is {0, 0, 3808, 88, 1}.
			areaBounds[0] = new int[5]; areaBounds[0][2] = 3808; areaBounds[0][3] = 88; areaBounds[0][4] = 1;
			areaBounds[1] = new int[5]; areaBounds[1][1] = 236; areaBounds[1][2] = 3808; areaBounds[1][3] = 84; areaBounds[1][4] = 1;
			areaBounds[2] = new int[] {2015, 33, 203, 89, 1};
			areaBounds[3] = new int[] {2341, 33, 203, 89, 1};
		} else if (stageIndex == 2) {
			areaBounds = new int[3][];
			areaBounds[0] = new int[5]; areaBounds[0][2] = 2240; areaBounds[0][3] = 160; areaBounds[0][4] = 1;
			areaBounds[1] = new int[5]; areaBounds[1][1] = 300; areaBounds[1][2] = 2240; areaBounds[1][3] = 20; areaBounds[1][4] = 1;
			// A wall at x 2240, 240 wide and 320 high, closes the right end of stage 2's
			// 2240-pixel band.
			areaBounds[2] = new int[5]; areaBounds[2][0] = 2240; areaBounds[2][2] = 240; areaBounds[2][3] = 320; areaBounds[2][4] = 1;
		} else if (stageIndex == 3) {
			areaBounds = new int[6][];
			areaBounds[0] = new int[5]; areaBounds[0][2] = 2336; areaBounds[0][3] = 63; areaBounds[0][4] = 1;
			areaBounds[1] = new int[5]; areaBounds[1][1] = 274; areaBounds[1][2] = 2336; areaBounds[1][3] = 46; areaBounds[1][4] = 1;							
			areaBounds[2] = new int[5]; areaBounds[2][0] = 2212; areaBounds[2][2] = 124; areaBounds[2][3] = 222; areaBounds[2][4] = 1;
			areaBounds[3] = new int[] {2245, 222, 92, 36, 1};
			areaBounds[4] = new int[5]; areaBounds[4][0] = 2032; areaBounds[4][2] = 303; areaBounds[4][3] = 93; areaBounds[4][4] = 1;
			areaBounds[5] = new int[] {2079, 73, 257, 53, 1};
		} else if (stageIndex == 4) {
			areaBounds = new int[7][];
			areaBounds[0] = new int[5]; areaBounds[0][2] = 40; areaBounds[0][3] = 214; areaBounds[0][4] = 1;
			areaBounds[1] = new int[5]; areaBounds[1][0] = 60; areaBounds[1][2] = 63; areaBounds[1][3] = 177; areaBounds[1][4] = 1;			
			areaBounds[2] = new int[5]; areaBounds[2][0] = 75; areaBounds[2][2] = 485; areaBounds[2][3] = 144; areaBounds[2][4] = 1;
			areaBounds[3] = new int[5]; areaBounds[3][0] = 705; areaBounds[3][2] = 745; areaBounds[3][3] = 184; areaBounds[3][4] = 1;							
			areaBounds[4] = new int[5]; areaBounds[4][1] = 318; areaBounds[4][2] = 1440; areaBounds[4][3] = 2; areaBounds[4][4] = 1;
			areaBounds[5] = new int[5]; areaBounds[5][0] = 480; areaBounds[5][2] = 165; areaBounds[5][3] = 91; areaBounds[5][4] = 1;
			areaBounds[6] = new int[] {615, 0, 246, 41, 1};
		} else if (stageIndex == 5) {
			areaBounds = new int[4][];
			areaBounds[0] = new int[5]; areaBounds[0][2] = 1152; areaBounds[0][3] = 88; areaBounds[0][4] = 1;
			areaBounds[1] = new int[5]; areaBounds[1][1] = 236; areaBounds[1][2] = 1152; areaBounds[1][3] = 84; areaBounds[1][4] = 1;
			areaBounds[2] = new int[] {572, 2, 162, 121, 1};
			areaBounds[3] = new int[] {873, 2, 162, 121, 1};
		} else if (stageIndex == 6) {
			areaBounds = new int[2][];
			areaBounds[0] = new int[5]; areaBounds[0][2] = 1152; areaBounds[0][3] = 160; areaBounds[0][4] = 1;
			areaBounds[1] = new int[5]; areaBounds[1][1] = 300; areaBounds[1][2] = 1152; areaBounds[1][3] = 20; areaBounds[1][4] = 1;
		} else {
			// Any other stage index returns here and keeps the previous obstacles.
			return;
		}
		// Finally prepare the bounds info.
		obstacles = areaBounds;	
		System.gc();
	}
	
	/**
	 * Draw the current scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	public final void paint(Graphics g) {
		// Reset default font for each frame.
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// The background is cleared before dispatch, so each state method draws on a blank frame
		// and sets its own clip.
		GameUtils.fillBackground(g, 0);
		// Dispatch what to draw.
		switch (state) {
		case STATE_LOGO:
			GameUtils.fillBackground(g, 0);
			paintLogo(g);
			break;
		case STATE_DONGHUA:
			paintDonghua(g);
			break;
		case STATE_SNDPROMPT:
			GameUtils.fillBackground(g, 0);
			paintSoundPrompt(g);
			break;
		case STATE_PLAYING:
			paintGame(g);
			break;
		case STATE_LOADING:
			// The bar is drawn before the load step runs, so it shows the step reached at the end
			// of the previous frame.
			paintLoading(g);
			runLoadSequence();
			break;
		case STATE_MENU:
			paintMainMenu(g);
			break;
		case STATE_CARTOON:
			paintCartoon(g);
			break;
		case STATE_PLAY_STORY:
			paintPlayStory(g);
			break;
		case STATE_GAME_OVER:
			paintGameOver(g);
			break;
		case STATE_OPTIONS:
			paintOptionsMenu(g);
			break;
		case STATE_HELP:
			paintHelpMenu(g);
			break;
		case STATE_ABOUT:
			paintAboutMenu(g);
			break;
		case STATE_QUIT:
			paintExitConfirm(g);
			break;
		case STATE_PAUSE:
			paintPause(g);
			break;
		case STATE_GAME_MENU:
			paintGameMenu(g);
			break;
		case STATE_NO_SAVE:
			paintNoSave(g);
			break;
		}
	}
	
	/**
	 * Draw the logo scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintLogo(Graphics g) {
		// Uses frameCounter as a 40-frame timer. The first logo loads at count 0 and is swapped
		// for the second at 20. Because the counter is incremented before the background test, the
		// white fill (16777215) covers counts 1 to 20 after the increment, then black follows.
		if (frameCounter < 20) {
			if (frameCounter == 0) {
				if (logoImg == null) {
					logoImg = resources.loadImage("logo2");
				}
			}
		} else if (frameCounter < 40) {
			if (frameCounter == 20) {
				if (logoImg != null) {
					logoImg = null;
				}
				if (logoImg == null) {
					logoImg = resources.loadImage("logo");
				}
			}
		}
		frameCounter++;
		if (frameCounter <= 20) {
			GameUtils.fillBackground(g, 16777215);
		} else if (frameCounter < 40) {
			GameUtils.fillBackground(g, 0);
		}
		// 88, 104 is the centre of the 176 by 208 screen, used as the anchor for centred images
		// across this class.
		g.drawImage(logoImg, 88, 104, Graphics.VCENTER | Graphics.HCENTER);
		if (frameCounter >= 40) {
			clearKeys();
			state = STATE_SNDPROMPT;
			frameCounter = 0;
			logoImg = null;
			GameUtils.freeMemory();
		}
	}	
	
	/**
	 * Draw the sound on or off prompt scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintSoundPrompt(Graphics g) {
		// The labels at x 10 and 166 sit over the left and right soft keys, which handleInput maps
		// to bits 32 (music on) and 64 (music off).
		GameUtils.drawGradientText(g, "是否开启音乐", 88, 104);
		GameUtils.drawGradientText(g, "是", 10, 188);
		GameUtils.drawGradientText(g, "否", 166, 188);
	}
	
	/**
	 * Draw the animation scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintDonghua(Graphics g) {
		// imgs is shared with the cartoon. releaseCartoonImages nulls it before this state starts,
		// so the title image set is loaded here instead of cartoon frames being reused.
		if (imgs == null) {
			imgs = resources.loadImages("gamelogo/donghua", 1);
		}
		if (frameCounter < 15) {
			// For the first 15 frames the clip is a band centred on y 104 that grows 13 pixels per
			// frame. Frame 8, for example, shows y 52 to 156, opening the picture from the middle.
			g.setClip(0, 104 - 13 * frameCounter / 2, 176, 13 * frameCounter);
		}
		g.drawImage(imgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		frameCounter++;
		if (frameCounter >= 15) {
			// After the reveal the prompt blinks, hidden on every third frame. handleInput accepts
			// keys only from frame 15 on.
			if ((frameCounter % 3) != 0) {
				GameUtils.drawGradientText(g, "按任意键继续", 88, 188);
			}
		}
	}	

	/**
	 * Draw the main menu scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintMainMenu(Graphics g) {
		// The menu image set is loaded once and kept across the menu states until
		// releaseMenuImages drops it, when a new game starts or the in-game menu resumes play or
		// returns to the main menu.
		if (menuImgs == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			// A 3 by 7 grid of 64 by 32 tiles covers 192 by 224 pixels, enough for the 176 by 208
			// screen.
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			// menuImgs[0] is cut by clipping into a 3 by 3 grid of 32-pixel pieces. A clip at x 32
			// + 32i with the image at 32i shows its middle column along the top. Drawing at y 112
			// under a clip at y 176 shows its bottom row along the lower edge.
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			// Left and right edges show the image's middle row. The right edge draws the image at
			// x 80, so its right column falls inside the clip at x 144.
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		// Each corner clip shows the matching 32-pixel corner of the frame image.
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		// menu options.
		g.setClip(0, 0, 176, 208);
		// The clip is reset to the full screen just before this loop; left at the last corner it
		// would hide every button.
		for (int i = 0; i < 6; i++) {
			// Buttons sit at 208 * (i + 2) / 10, which with integer division gives y 41, 62, 83,
			// 104, 124 and 145 for items 0 to 5. Each label uses the row offset 16 * i of
			// menuImgs[3].
			g.drawImage(menuImgs[2], 88, 208 * (i + 2) / 10, Graphics.TOP | Graphics.HCENTER);
		}
		for (int i = 0; i < 6; i++) {
			GameUtils.drawAligned(g, menuImgs[3], 88, 208 * (i + 2) / 10 + 5, 0, 16 * i, 90, 16, Graphics.TOP | Graphics.HCENTER);
		}
		// The selected item is drawn again from menuImgs[4] at the same position and row offset,
		// on top of its plain label.
		GameUtils.drawAligned(g, menuImgs[4], 88, 208 * (menuIndex + 2) / 10 + 5, 0, 16 * menuIndex, 88, 16, Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * Draw the options menu scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintOptionsMenu(Graphics g) {
		if (menuImgs == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		// menu options.
		g.setClip(0, 0, 176, 208);
		// Two buttons at y 74 and 104; in handleInput menuIndex 0 turns music on and 1 turns it
		// off.
		for (int i = 0; i < 2; i++) {
			g.drawImage(menuImgs[2], 88, 74 + 30 * i, Graphics.TOP | Graphics.HCENTER);
		}
		for (int i = 0; i < 2; i++) {
			GameUtils.drawAligned(g, menuImgs[5], 88, 74 + 30 * i + 5, 0, 16 * i, 71, 16, Graphics.TOP | Graphics.HCENTER);
		}
		GameUtils.drawAligned(g, menuImgs[6], 88, 74 + 30 * menuIndex + 5, 0, 16 * menuIndex, 69, 16, Graphics.TOP | Graphics.HCENTER);
		// Draw "return".
		g.setClip(0, 0, 176, 208);
		GameUtils.drawGradientText(g, "返回", 151, 183);
	}
	
	/**
	 * Draw the help menu scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintHelpMenu(Graphics g) {
		if (menuImgs == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		// Thirty lines, shown five per page; the empty strings leave blank lines between the
		// sections and at the end.
		String[] str = {"游戏背景", "战国时代，赵国", "北方边境经常受", "到匈奴侵扰，或", "抢劫财物、牛羊", "，或袭击商贾平", "民，边境之民不", "能正常耕种、畜", "牧；边境守军常", "与匈奴交战，却", "是胜少败多，不", "得已，赵王只好", "再来找到李牧将", "军，请他挂帅驻", "防。李牧谢绝，", "坚称有病，闭门", "不出。", "", "按键帮助", "上下左右方向键", "，2，4，6，8键", "控制人物移动。", "1，3键控制人物", "跳跃攻击。", "中键，5键控制", "人物攻击。", "7键主角吃道具。", "9键主角放大招。", "0键查看人物道具", ""};
		// maxPage = (30 - 1) / 5 + 1 = 6. handleInput changes menuIndex by one with left and right
		// and never bounds it, so the page wraps here: -1 becomes (-1 + 6) % 6 = 5 and 6 becomes
		// 0.
		int maxPage = (str.length - 1) / 5 + 1;
		if (menuIndex >= maxPage || menuIndex < 0) {
			menuIndex = (byte) ((menuIndex + maxPage) % maxPage);
		}
		int index = menuIndex * 5;
		for (int i = 0; i < 5; i++) {
			// Stops early on a short last page; with the current 30 lines every page is full.
			if (index + i >= str.length) {
				break;
			}
			GameUtils.drawOutlinedText(g, str[index + i], 88, 30 + i * 25);
		}
		// the pre and next page shortcut.
		if (menuIndex != 0) {
			// The page arrows appear only when a previous or next page exists.
			GameUtils.drawOutlinedText(g, "<<", 83, 168);
		}
		if (menuIndex != maxPage - 1) {
			GameUtils.drawOutlinedText(g, ">>", 93, 168);
		}
		// Draw "return".
		g.setClip(0, 0, 176, 208);
		GameUtils.drawGradientText(g, "返回", 151, 183);
	}
	
	/**
	 * Draw the about menu scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintAboutMenu(Graphics g) {
		if (menuImgs == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		String[] str = {"发行公司：", "示例游戏公司", "客服电话：", "8000000000", "客服邮箱：", "service@mail.example"};
		// Six lines at 20-pixel steps from y 26, centred on x 88.
		g.setColor(0);
		for (int i = 0; i < str.length; i++) {
			GameUtils.drawOutlinedText(g, str[i], 88, 26 + i * 20);
		}
		// Draw "return".
		g.setClip(0, 0, 176, 208);
		GameUtils.drawGradientText(g, "返回", 151, 183);
	}
	
	/**
	 * Draw the exit game menu scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintExitConfirm(Graphics g) {
		if (menuImgs == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		g.setColor(0);
		g.setClip(0, 0, 176, 208);
		GameUtils.drawGradientText(g, "确定退出吗?", 88, 104);
		// The left soft key, bit 32, confirms and calls screen.quit in handleInput; the right soft
		// key returns to the main menu.
		GameUtils.drawGradientText(g, "是", 25, 183);
		GameUtils.drawGradientText(g, "否", 151, 183);
	}
	
	/**
	 * Draw the pause scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintPause(Graphics g) {
		// black mask.
		g.setColor(0);
		// A full black fill hides the level while paused. The right soft key, bit 64, restores
		// stateBefore.
		g.fillRect(0, 0, 176, 208);
		g.setColor(65280);
		g.drawString("暂停", 88, 104, Graphics.HCENTER | Graphics.TOP);
		// Draw "return".
		g.setColor(16777215);
		GameUtils.drawGradientText(g, "返回", 151, 183);
	}
	
	/**
	 * Draw the in-game menu scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintGameMenu(Graphics g) {
		if (menuImgs  == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		// The four items reuse rows of the main menu's label image at offsets 96, 32, 48 and 112.
		// Offsets 32 and 48 are the rows the main menu shows for its items 2 and 3, options and
		// help (16 * 2 and 16 * 3). handleInput maps these items to resume, options, help and
		// return to the main menu.
		for (int i = 0; i < 4; i++) {
			g.drawImage(menuImgs[2], 88, 208 * (i + 2) / 10, Graphics.TOP | Graphics.HCENTER);
		}
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				GameUtils.drawAligned(g, menuImgs[3], 88, 208 * (i + 2) / 10 + 5, 0, 96, 90, 16, Graphics.TOP | Graphics.HCENTER);
			} else if (i == 1) {
				GameUtils.drawAligned(g, menuImgs[3], 88, 208 * (i + 2) / 10 + 5, 0, 32, 90, 16, Graphics.TOP | Graphics.HCENTER);
			} else if (i == 2) {
				GameUtils.drawAligned(g, menuImgs[3], 88, 208 * (i + 2) / 10 + 5, 0, 48, 90, 16, Graphics.TOP | Graphics.HCENTER);
			} else if (i == 3) {
				GameUtils.drawAligned(g, menuImgs[3], 88, 208 * (i + 2) / 10 + 5, 0, 112, 90, 16, Graphics.TOP | Graphics.HCENTER);
			}
		}
		// The highlight repeats the same offset table, so a change to one list must be made in
		// both.
		if (menuIndex == 0) {
			GameUtils.drawAligned(g, menuImgs[4], 88, 208 * (menuIndex + 2) / 10 + 5, 0, 96, 88, 16, Graphics.TOP | Graphics.HCENTER);
		} else if (menuIndex == 1) {
			GameUtils.drawAligned(g, menuImgs[4], 88, 208 * (menuIndex + 2) / 10 + 5, 0, 32, 88, 16, Graphics.TOP | Graphics.HCENTER);
		} else if (menuIndex == 2) {
			GameUtils.drawAligned(g, menuImgs[4], 88, 208 * (menuIndex + 2) / 10 + 5, 0, 48, 88, 16, Graphics.TOP | Graphics.HCENTER);
		} else if (menuIndex == 3) {
			GameUtils.drawAligned(g, menuImgs[4], 88, 208 * (menuIndex + 2) / 10 + 5, 0, 112, 88, 16, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	/**
	 * Draw the cartoon mode scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintCartoon(Graphics g) {
		// Loading the cartoon images also restarts frameCounter; the sound prompt releases imgs
		// just before entering this state. cartoonScene runs 0, 1 and 2 and then hands over to the
		// title animation.
		if (imgs == null) {
			imgs = resources.loadImages("cartoon/donghua", 9);
			frameCounter = 0;
		}
		g.setClip(0, 0, 176, 208);
		switch (cartoonScene) {
		case 0:
			// Cartoon item 1.
			if (frameCounter < 15) {
				// Band wipe: three copies of imgs[8], one image width apart, slide right 15 pixels
				// per frame inside a clip the height of the scene picture, which is drawn after
				// them.
				g.setClip(0, 104 - imgs[2].getHeight() / 2, 176, imgs[2].getHeight());
				g.drawImage(imgs[8], frameCounter * 15, 104 - imgs[2].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(imgs[8], -imgs[8].getWidth() + frameCounter * 15, 104 - imgs[2].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(imgs[8], -imgs[8].getWidth() * 2 + frameCounter * 15, 104 - imgs[2].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(imgs[2], 0, 104 - imgs[2].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			} else if (frameCounter < 20) {
				g.drawImage(imgs[2], 0, 104 - imgs[2].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			} else if (frameCounter < 25) {
				g.drawImage(imgs[3], 0, 104 + imgs[2].getHeight() / 2, Graphics.LEFT | Graphics.BOTTOM);
			} else if (frameCounter >= 30) {
				if (frameCounter < 35) {
					g.drawImage(imgs[1], 0, 104 - imgs[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				} else if (frameCounter < 50) {
					g.setClip(0, 104 - imgs[1].getHeight() / 2, 176, imgs[1].getHeight());
					g.drawImage(imgs[8], (frameCounter - 35) * 15, 104 - imgs[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					g.drawImage(imgs[8], -imgs[8].getWidth() + (frameCounter - 35) * 15, 104 - imgs[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					g.drawImage(imgs[8], -imgs[8].getWidth() * 2 + (frameCounter - 35) * 15, 104 - imgs[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					g.drawImage(imgs[1], 0, 104 - imgs[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				} else if (frameCounter < 55) {
					g.drawImage(imgs[1], 0, 104 - imgs[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				} else if (frameCounter < 60) {
					g.setColor(0);
					g.fillRect(0, 0, 176, 208);
				}
			} else {
				g.setColor(0);
				g.fillRect(0, 0, 176, 208);
			}
			// Scene 0 lasts 60 counts, scene 1 lasts 35 and scene 2 lasts 45. Each switch sets
			// frameCounter to 0 and the increment just after makes it 1, so the next scene starts
			// at count 1.
			if (frameCounter >= 60) {
				cartoonScene = 1;
				frameCounter = 0;
			}
			frameCounter++;
			break;
		case 1:
			// Cartoon item 2.
			if (frameCounter < 5) {
				g.drawImage(imgs[4], 176, 104 - imgs[4].getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
			} else if (frameCounter < 25) {
				g.setClip(0, 104 - imgs[4].getHeight() / 2, 176, imgs[4].getHeight());
				g.drawImage(imgs[8], (frameCounter - 5) * 15, 104 - imgs[4].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(imgs[8], -imgs[8].getWidth() + (frameCounter - 5) * 15, 104 - imgs[4].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(imgs[8], -imgs[8].getWidth() * 2 + (frameCounter - 5) * 15, 104 - imgs[4].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(imgs[4], 176, 104 - imgs[4].getHeight() / 2, Graphics.TOP | Graphics.RIGHT);			
			} else if (frameCounter < 30) {
				g.drawImage(imgs[4], 176, 104 - imgs[4].getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
			} else if (frameCounter < 35) {
				g.setColor(0);
				g.fillRect(0, 0, 176, 208);
			}
			if (frameCounter >= 35) {
				cartoonScene = 2;
				frameCounter = 0;
			}
			frameCounter++;
			break;
		case 2:
			// Cartoon item 3.
			if (frameCounter < 5) {
				// 53 copies at 4-pixel steps cover y 0 to 212, filling the 208-pixel screen.
				for (int i = 0; i < 53; i++) {
					g.drawImage(imgs[0], 88, 4 * i, Graphics.TOP | Graphics.HCENTER);
				}
			} else if (frameCounter < 10) {
				g.drawImage(imgs[6], 88, 0, Graphics.TOP | Graphics.HCENTER);
			} else if (frameCounter < 15) {
				g.drawImage(imgs[7], 88, 0, Graphics.TOP | Graphics.HCENTER);
			} else if (frameCounter < 20) {
				// Three stacked copies scroll up 15 pixels per frame, restarting every 5 frames,
				// while imgs[5] jumps between three corner positions.
				g.drawImage(imgs[7], 88, -(frameCounter - 15) * 15, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[7], 88, -(frameCounter - 15) * 15 + imgs[7].getHeight(), Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[7], 88, -(frameCounter - 15) * 15 + imgs[7].getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[5], -40, 156, Graphics.TOP | Graphics.LEFT);
			} else if (frameCounter < 25) {
				g.drawImage(imgs[7], 88, -(frameCounter - 20) * 15, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[7], 88, -(frameCounter - 20) * 15 + imgs[7].getHeight(), Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[7], 88, -(frameCounter - 20) * 15 + imgs[7].getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[5], 196, 52, Graphics.TOP | Graphics.RIGHT);
			} else if (frameCounter < 30) {
				g.drawImage(imgs[7], 88, -(frameCounter - 25) * 15, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[7], 88, -(frameCounter - 25) * 15 + imgs[7].getHeight(), Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[7], 88, -(frameCounter - 25) * 15 + imgs[7].getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(imgs[5], 176, 168, Graphics.BOTTOM | Graphics.RIGHT);
			} else if (frameCounter < 35) {
				g.drawImage(imgs[7], 88, 0, Graphics.TOP | Graphics.HCENTER);
			} else if (frameCounter < 40) {
				g.drawImage(imgs[6], 88, 0, Graphics.TOP | Graphics.HCENTER);
			} else if (frameCounter < 45) {
				g.setColor(0);
				g.fillRect(0, 0, 176, 208);
			}
			g.setClip(0, 0, 176, 208);
			// Images are released before the switch, so paintDonghua finds imgs null and loads its
			// own set.
			if (frameCounter >= 45) {
				cartoonScene = 0;
				frameCounter = 0;
				releaseCartoonImages();
				state = STATE_DONGHUA;
			}
			frameCounter++;
			break;
		default:
			return;
		}
	}
	
	/**
	 * Draw the play story after the last level. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintPlayStory(Graphics g) {
		if (menuImgs == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		String[] str = {"李牧：残踏我赵", "国者，死！", "李牧：要怪就怪", "你今天遇上了战", "神……"};
		g.setColor(0);
		for (int i = 0; i < str.length; i++) {
			GameUtils.drawOutlinedText(g, str[i], 88, 26 + i * 20);
		}
		// Shown until frameCounter passes 40, then the main menu takes over with the counter
		// reset.
		frameCounter++;
		if (frameCounter > 40) {
			state = STATE_MENU;
			frameCounter = 0;
		}
	}
	
	/**
	 * Draw the game over scene. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintGameOver(Graphics g) {
		if (gameOverImg == null) {
			gameOverImg = resources.loadImage("gameover");
		}
		// Switches to the main menu once frameCounter passes 20.
		g.drawImage(gameOverImg, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
		frameCounter++;
		if (frameCounter > 20) {
			state = STATE_MENU;
		}
	}	
	
	/**
	 * Draw when loading current level.
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintLoading(Graphics g) {
		g.setColor(267386880);
		g.drawRect(0, 104, 176, 10);
		// Width and percentage both scale loadStep over 40 steps: step 10 gives a 44-pixel bar and
		// 25%, step 40 the full 176 pixels and 100%.
		g.fillRect(0, 104, 176 * loadStep / 40, 10);
		g.setColor(16711680);
		g.drawString("加载中" + (loadStep * 100 / 40) + "%", 166, 84, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Draw a shadow.
	 * 
	 * @param  g  the canvas graphics
	 * @param  x  the map x coordinate
	 * @param  y  the map y coordinate
	 */
	public final void paintShadow(Graphics g, int x, int y) {
		// Turns map coordinates into screen coordinates by adding the camera offset, and centres
		// the player's shadow image there.
		g.drawImage(player.shadowImage, x + cameraX, y + cameraY, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * Draw the arrows pointing to the way on while the map is paused.
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintArrows(Graphics g) {
		// While the map is paused between fight areas, the arrow images load on demand and are
		// drawn only when frameCounter is divisible by 5, so they flash. The gate arrow needs an
		// open gate with a gate region, and the screen-edge arrow is skipped in stage 5.
		if (mapScene.paused) {
			if (player.goImage == null) {
				player.goImage = resources.loadImage("player/go");
			}
			if (player.arrowImage == null) {
				player.arrowImage = resources.loadImage("player/jiantou");
			}
			if (frameCounter % 5 == 0) {
				if (mapScene.gateOpen && mapScene.gateRegion != -1) {
					GameUtils.drawAligned(g, player.arrowImage, mapScene.gateX + mapScene.gateWidth / 2 + cameraX, mapScene.gateY + mapScene.gateHeight / 2 + cameraY, 0, 0, 35, 35, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(player.goImage, mapScene.gateX + mapScene.gateWidth / 2 + cameraX, mapScene.gateY + mapScene.gateHeight / 2 + 40 + cameraY, Graphics.TOP | Graphics.HCENTER);
				}
				if (stageIndex != 5) {
					GameUtils.drawAligned(g, player.arrowImage, 171, 156, 35, 0, 35, 35, Graphics.RIGHT | Graphics.VCENTER);
					g.drawImage(player.goImage, 136, 156, Graphics.RIGHT | Graphics.VCENTER);			
				}
			}
			frameCounter++;
			return;
		}
		// Outside the pause the counter is reset and both images are dropped, so they take no
		// memory during fights.
		frameCounter = 0;
		if (player.goImage != null) {
			player.goImage = null;
			System.gc();
		}
		if (player.arrowImage != null) {
			player.arrowImage = null;
			System.gc();
		}
	}
	
	/**
	 * Draw the game play mode.
	 * The player and enemies are sorted before rendering.
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintGame(Graphics g) {
		/* 画关卡背景 */
		mapScene.drawBackground(g, stageIndex);
		// Move apart enemies standing on the same spot.
		for (int i = 0; i < actors.size(); i++) {
			// Each pass checks neighbours in list order: when two adjacent actors share exactly
			// the same position, the second moves 20 pixels. If the first is not facing left, a
			// second actor at x 400 goes to 380; otherwise it goes to 420.
			for (int j = 0; j < actors.size() - i - 1; j++) {
				if (((Actor) (actors.elementAt(j))).posY == ((Actor) (actors.elementAt(j + 1))).posY
						&& ((Actor) (actors.elementAt(j))).posX == ((Actor) (actors.elementAt(j + 1))).posX) {
					if (!((Actor) (actors.elementAt(j))).facingLeft) {
						((Actor) (actors.elementAt(j + 1))).posX -= 20;
					} else {
						((Actor) (actors.elementAt(j + 1))).posX += 20;
					}
				}
			}
		}
		/* 绘制可显示的NPC */
		if (drawOrder != null) {
			drawOrder.removeAllElements();
		}
		int player2Y;
		// The player sorts by groundY when that is non-zero and by posY otherwise; actors likewise
		// use savedY or posY.
		if (player.groundY == 0) {
			player2Y = player.posY;
		} else {
			player2Y = player.groundY;
		}
		// Ids form one numbering: 0 for the player, 1 to n for actors and n + 1 upward for props.
		// The drawing loop subtracts the same offsets to find each object.
		drawOrder.addElement(new int[] {0, player2Y, 0});
		for (int i = 0; i < actors.size(); i++) {
			if (((Actor) (actors.elementAt(i))).savedY == 0) {
				((Actor) (actors.elementAt(i))).sortY = ((Actor) (actors.elementAt(i))).posY;
			} else {
				((Actor) (actors.elementAt(i))).sortY = ((Actor) (actors.elementAt(i))).savedY;
			}
			drawOrder.addElement(new int[] {i + 1, ((Actor) (actors.elementAt(i))).sortY, 1});
		}
		for (int i = 0; i < props.length; i++) {
			drawOrder.addElement(new int[] {actors.size() + 1 + i, props[i].y, 2});
		}
		/* 对元素排序并绘制 */
		int[][] intsDraw = new int[drawOrder.size()][3];
		drawOrder.copyInto(intsDraw);
		// Bubble sort by y, ascending, swapping only when strictly greater. Lower objects are
		// drawn later and so appear in front, and ties keep list order with the player first.
		for (int i = 0; i < drawOrder.size(); i++) {
			for (int j = 0; j < drawOrder.size() - i - 1; j++) {
				// Target id.
				int target1 = intsDraw[j][0];
				int target2 = intsDraw[j + 1][0];
				// Target's bottom position.
				int y1 = intsDraw[j][1];
				int y2 = intsDraw[j + 1][1];
				// Target's type.
				int type1 = intsDraw[j][2];
				int type2 = intsDraw[j + 1][2];
				if (y1 > y2) {
					intsDraw[j][0] = target2;
					intsDraw[j + 1][0] = target1;
					intsDraw[j][1] = y2;
					intsDraw[j + 1][1] = y1;
					intsDraw[j][2] = type2;
					intsDraw[j + 1][2] = type1;
				}
			}
		}
		for (int i = 0; i < intsDraw.length; i++) {
			switch (intsDraw[i][2]) {
			case 0:
				player.paint(g);
				player.paintSkillEffects(g);
				player.paintStrikeEffects(g);
				break;
			case 1:
				((Actor) actors.elementAt(intsDraw[i][0] - 1)).render(g);		
				((Actor) actors.elementAt(intsDraw[i][0] - 1)).drawProjectiles(g);		
				((Actor) actors.elementAt(intsDraw[i][0] - 1)).drawEffects(g);
				break;
			case 2:
				props[intsDraw[i][0] - 1 - actors.size()].draw(g);
				props[intsDraw[i][0] - 1 - actors.size()].drawItems(g);
				break;
			default:
				break;
			}
		}
		// Foreground, overhead markers and health bars, HUD, arrows and dialogue are drawn after
		// the sorted objects, so none of those objects can cover them.
		mapScene.drawForeground(g, stageIndex);
		/* 绘制头顶信息 */
		for (int i = 0; i < actors.size(); i++) {
			((Actor) actors.elementAt(i)).drawMarker(g);
			((Actor) actors.elementAt(i)).drawHealthBar(g);
		}
		/* 画游戏界面 */
		player.paintHud(g);
		/* 出入口箭头 */
		paintArrows(g);
		// Draw dialogue.
		if (dialogOn) {
			paintDialog(g);
		}
	}
	
	/**
	 * Moves the camera one step towards the given map position.
	 * 
	 * @param  x  the target map x coordinate
	 * @param  y  the target map y coordinate
	 * @param  flag  whether panning ends when the target is reached
	 * @return  whether the target is in view
	 */
	public final boolean panCameraTo(int x, int y, boolean flag) {
		// Advances the shake: starting from shakeTick 0, the first call adds 5 to cameraY and the
		// second ends the shake and resets the counter.
		if (shaking) {
			shakeTick++;
			if (shakeTick % 5 == 0) {
				cameraY -= 5;
			} else if (shakeTick % 5 == 1) {
				cameraY += 5;
			} else {
				shaking = false;
				shakeTick = 0;
			}
		}
		// Inside the scroll limits the target counts as reached when its screen x is in 70 to 105
		// and its screen y in 0 to 208; otherwise the camera moves 20 pixels per call toward it.
		// Example: target x 500 with cameraX -300 is at screen x 200, so cameraX becomes -320 and
		// the call returns false.
		if (cameraX <= -scrollMinX && cameraX >= -(mapWidth - 176)) {
			if (cameraX + x >= 70 && cameraX + x <= 105 && cameraY + y >= 0 && cameraY + y <= 208) {
				// With flag true, reaching the target also ends the pan.
				if (flag) {
					cameraPanning = false;
					endPanOnArrive = false;
				}
				return true;
			} else {
				if (cameraX + x > 105) {
					cameraX -= 20;
				} else if (cameraX + x < 70) {
					cameraX += 20;
				}
				if (cameraY + y < 0) {
					cameraY += 20;
				} else if (cameraY + y > 208) {
					cameraY -= 20;
				}
				return false;
			}
		} else {
			// With the camera outside its limits the whole screen counts as in view. If the target
			// is still off screen, the camera is clamped to the nearest limit and false is
			// returned.
			if (cameraX + x >= 0 && cameraX + x <= 176 && cameraY + y >= 0 && cameraY + y <= 208) {
				if (flag) {
					cameraPanning = false;
					endPanOnArrive = false;
				}
				return true;
			} else {
				if (cameraX >= -scrollMinX) {
					cameraX = -scrollMinX;
				} else if (cameraX <= -(mapWidth - 176)) {
					cameraX = -(mapWidth - 176);
				}
				if (cameraY >= -scrollMinY) {
					cameraY = -scrollMinY;
				} else if (cameraY <= -(mapHeight - 208)) {
					cameraY = -(mapHeight - 208);
				}
			}
		}
		return false;
	}
	
	/**
	 * Keeps the player in view and moves on to the next area once the current one is cleared.
	 */
	private void followPlayer() {
		// Update display info.
		if (cameraX + player.posX > 132 - player.frameWidth) {
			// Keeps the player's screen x between 44 and 132 - frameWidth. With frameWidth 40,
			// cameraX -300 and player x 500, screen x is 200, so cameraX drops by 200 - 92 to
			// -408. Scrolling back left is allowed only while actors remain or all areas are
			// cleared.
			cameraX -= Math.abs(cameraX + player.posX) - (132 - player.frameWidth);
		} else if (cameraX + player.posX < 44 && (!isAreaCleared() || mapScene.allAreasCleared)) {
			cameraX += 44 - Math.abs(cameraX + player.posX);
		}
		// Vertically the player's screen y is kept between 41 + frameHeight and 167.
		if (cameraY + player.posY < 41 + player.frameHeight) {
			cameraY += 41 - Math.abs(cameraY + player.posY) + player.frameHeight;
		} else if (cameraY + player.posY > 167) {
			cameraY -= Math.abs(cameraY + player.posY) - 167;
		}
		// Clamping follows the follow step, so the limits set by advanceArea hold whatever the
		// follow step asked for.
		if (cameraX >= -scrollMinX) {
			cameraX = -scrollMinX;
		} else if (cameraX <= -(mapWidth - 176)) {
			cameraX = -(mapWidth - 176);
		}
		if (cameraY >= -scrollMinY) {
			cameraY = -scrollMinY;
		} else if (cameraY <= -(mapHeight - 208)) {
			cameraY = -(mapHeight - 208);
		}
		if (shaking) {
			shakeTick++;
			if (shakeTick % 5 == 0) {
				cameraY -= 5;
			} else if (shakeTick % 5 == 1) {
				cameraY += 5;
			} else {
				shaking = false;
				shakeTick = 0;
			}
		}
		// advanceArea runs on every tick while no actors remain, so its checks for the next area
		// or level are repeated each frame.
		if (isAreaCleared()) {
			advanceArea(mapScene.regions);
		}
	}
	
	/**
	 * Turns the dialogue on when the last area of a level with a boss is reached.
	 * 
	 * @param  areas  current fight areas of current level
	 */
	private void checkStageEnd(int[][] areas) {
		// Only stages 2, 3 and 4 have a dialogue. It starts when the last fight area is opened,
		// and handleInput then halts player and enemy updates until the script ends.
		if ((stageIndex == 2
				|| stageIndex == 3
				|| stageIndex == 4) && mapScene.regionIndex == areas.length - 1) {
			dialogOn = true;
		}
	}
	
	/**
	 * Check whether the fight area is cleaned up.
	 * 
	 * @return whether no enemy is left
	 */
	private boolean isAreaCleared() {
		// handleInput removes actors from the list once done, so an empty list means the area is
		// cleared. The list is also empty right after releaseAllSprites.
		if (actors.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves on to the next fight area, or to the next level after the last one.
	 * 
	 * @param  areas  current fight areas of current level
	 */
	private void advanceArea(int[][] areas) {
		// The first call after an area is cleared moves to the next region and pauses the map.
		// Later calls find paused set and only repeat the checks below.
		if (!mapScene.paused) {
			mapScene.regionIndex += 1;
			mapScene.paused = true;
		}
		if (mapScene.paused) {
			if (mapScene.regionIndex < areas.length) {
				// Rows of areas are read as {x, y, width, height}. Until the camera's left edge
				// reaches the new area's x, the else branch keeps stageLeft and scrollMinX at
				// -cameraX, so the camera cannot scroll back, and sets mapWidth one area width
				// ahead. Once stageLeft reaches that x, the area's bounds are locked, its enemies
				// spawned and the pause lifted.
				if (stageLeft >= areas[mapScene.regionIndex][0]) {
					stageLeft = areas[mapScene.regionIndex][0];
					stageRight = areas[mapScene.regionIndex][0] + areas[mapScene.regionIndex][2];
					stageTop = areas[mapScene.regionIndex][1];
					stageBottom = areas[mapScene.regionIndex][1] + areas[mapScene.regionIndex][3];
					scrollMinX = areas[mapScene.regionIndex][0];
					// mapWidth becomes the area's right edge, so followPlayer cannot scroll past
					// it.
					mapWidth = areas[mapScene.regionIndex][0] + areas[mapScene.regionIndex][2];
					// Create monster enemies at the next area.
					for (int i = 0; i < areaEnemies[mapScene.regionIndex].length; i++) {
						actors.addElement(new Actor(this, areaEnemies[mapScene.regionIndex][i][0], areaEnemies[mapScene.regionIndex][i][1], areaEnemies[mapScene.regionIndex][i][2], areaEnemies[mapScene.regionIndex][i][3]));
					}
					for (int i = 0; i < actors.size(); i++) {
						((Actor) actors.elementAt(i)).reset();
					}
					checkStageEnd(areas);
					mapScene.paused = false;
				} else {
					stageLeft = -cameraX;
					stageRight = -cameraX + areas[mapScene.regionIndex][2];
					scrollMinX = -cameraX;
					mapWidth = -cameraX + areas[mapScene.regionIndex][2];
				}
				// A gate in the current region leads straight to mapScene.gateStage when the gate
				// is open, the player's state is 1 and a box frameWidth wide and 15 high at the
				// player's hit offset collides with the gate box.
				if (mapScene.regionIndex == mapScene.gateRegion && mapScene.gateOpen && player.state == 1
						&& GameUtils.checkCollision(player.posX + player.hitOffsetX, player.posY + player.hitOffsetY, player.frameWidth, 15, mapScene.gateX, mapScene.gateY, mapScene.gateWidth, mapScene.gateHeight, 3)) {
					stageIndex = mapScene.gateStage;
					state = STATE_LOADING;
					mapScene.paused = false;
					return;
				}
			} else {
				// All areas are cleared, and each stage has its own exit. Stage 1 leaves at x 3550
				// for stage 2 and stage 3 at x 2150 for stage 4, both opening the gate and setting
				// SmsPurchasePage.tick to 300. Stage 5 needs the gate collision and returns to
				// stage 1, stage 6 leaves at x 1000 for stage 4, stage 4 ends with the story, and
				// stage 2 falls through to load the next stage.
				mapScene.allAreasCleared = true;
				if (stageIndex == 5) {
					if (player.state == 1 && GameUtils.checkCollision(player.posX + player.hitOffsetX, player.posY + player.hitOffsetY, player.frameWidth, 15, mapScene.gateX, mapScene.gateY, mapScene.gateWidth, mapScene.gateHeight, 3)) {
						stageIndex = 1;
						mapScene.gateOpen = false;
						state = STATE_LOADING;
					} else {
						return;
					}
				} else if (stageIndex == 6) {
					if (player.posX >= 1000) {
						stageIndex = 4;
						mapScene.gateOpen = false;
						state = STATE_LOADING;
					} else {
						return;
					}
				} else if (stageIndex == 1) {
					if (player.posX >= 3550) {
						stageIndex = 2;
						SmsPurchasePage.tick = 300;
						mapScene.gateOpen = true;
						state = STATE_LOADING;
					} else {
						return;
					}
				} else if (stageIndex == 3) {
					if (player.posX >= 2150) {
						stageIndex = 4;
						SmsPurchasePage.tick = 300;
						mapScene.gateOpen = true;
						state = STATE_LOADING;
					} else {
						return;
					}
				} else if (stageIndex == 4) {
					// After stage 4, stageIndex goes back to 1, so the next load starts from the
					// first level.
					stageIndex = 1;
					mapScene.gateOpen = true;
					state = STATE_PLAY_STORY;
				} else {
					stageIndex = stageIndex + 1;
					state = STATE_LOADING;
				}
			}
		}
	}
	
	/**
	 * Draw the dialogue box. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintDialog(Graphics g) {
		// The box image is stretched to 176 pixels in 20-pixel slices. Slice 0 shows its first 20
		// columns, slices 1 to 7 repeat its columns 20 to 40, and the clip at x 156 shows its last
		// 20 columns right-aligned.
		if (boxImg != null) {
			for (int i = 0; i < 8; i++) {
				g.setClip(i * 20, 148, 20, 60);
				if (i == 0) {
					g.drawImage(boxImg, i * 20, 148, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(boxImg, i * 20 - 20, 148, Graphics.TOP | Graphics.LEFT);
				}
			}
			g.setClip(156, 148, 20, 60);
			g.drawImage(boxImg, 176, 148, Graphics.TOP | Graphics.RIGHT);
		}
		g.setClip(0, 0, 176, 208);
		if (!enemySpeaking) {
			g.drawImage(portrait, 5, 203, Graphics.BOTTOM | Graphics.LEFT);
		} else {
			g.drawImage(enemyPortrait, 5, 203, Graphics.BOTTOM | Graphics.LEFT);
		}
		// Shows the line at dialogIndex, using the same 106-pixel width wrapText used when the
		// script was split.
		GameUtils.drawTextLine(g, 60, 173, dialogText, dialogIndex, 106);
	}
	
	/**
	 * Draw the scene shown when no saved game exists. 
	 * 
	 * @param  g  the canvas graphics
	 */
	private void paintNoSave(Graphics g) {
		if (menuImgs == null) {
			menuImgs = resources.loadImages("menu/menu", 7);
		}
		// background.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 7; j++) {
				g.drawImage(menuImgs[1], 64 * i, 32 * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		/* 上、下 */
		for (int i = 0; i < 4; i++) {
			g.setClip(32 + 32 * i, 0, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(32 + 32 * i, 176, 32, 32);
			g.drawImage(menuImgs[0], 32 * i, 112, Graphics.TOP | Graphics.LEFT);
		}
		/* 左、右 */
		for (int i = 0; i < 5; i++) {
			g.setClip(0, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 0, 32 * i, Graphics.TOP | Graphics.LEFT);
			g.setClip(144, 32 + 32 * i, 32, 32);
			g.drawImage(menuImgs[0], 80, 32 * i, Graphics.TOP | Graphics.LEFT);
		}
		/* 四个角 */
		g.setClip(0, 0, 32, 32);
		g.drawImage(menuImgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 176, 32, 32);
		g.drawImage(menuImgs[0], 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 0, 32, 32);
		g.drawImage(menuImgs[0], 80, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(144, 176, 32, 32);
		g.drawImage(menuImgs[0], 80, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		// The right soft key, bit 64, returns to the in-game menu or the main menu, depending on
		// inGame.
		g.setColor(16776960);
		g.drawString("没有存储记录", 88, 104, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(15786152);
		g.drawString("返回", 156, 188, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Properties update apart from paint routine. 
	 */
	public final void handleInput() {
		// Snapshot of the live key mask for this tick. The cases below compare it with single
		// bits, and 0 means no key.
		KEY_STATE = KEY_STATE_PRESSED;
		// stateBefore follows the state of every tick outside the pause, so leaving the pause
		// restores the screen that was open when it began.
		if (state != STATE_PAUSE) {
			stateBefore = state;
		}
		// [状态进入] 进入主菜单状态.
		if (state == STATE_MENU) {
			// inGame decides where the options, help, about and no-save screens return: to the
			// in-game menu once play has been entered, otherwise to the main menu.
			inGame = false;
		}
		// [状态进入] 进入游戏场景状态.
		if (state == STATE_PLAYING) {
			inGame = true;
		}
		switch (state) {
		case STATE_LOGO: {
			return;
		}
		case STATE_DONGHUA: {
			switch (KEY_STATE) {
				case 0: return;
				default:
					// Keys are ignored until the reveal in paintDonghua ends at frame 15.
					if (frameCounter >= 15) {
						clearKeys();
						frameCounter = 0;
						releaseCartoonImages();
						state = STATE_MENU;
						System.gc();
					}
			}
			return;
		}
		case STATE_SNDPROMPT: {
			switch (KEY_STATE) {
			case 32: // 左软键: 开启
				// A failure to start is only logged, and musicOn still records the choice. Both
				// answers then go to the cartoon with imgs released and the counter reset, so
				// paintCartoon loads its own images.
				if (bgm.getState() != bgm.STARTED) {
					/* 开始 */
					try {
						bgm.start();
					} catch (Exception e) {
						GameUtils.log("提示是否开启音乐的时候. 选择开启. 出错! " + e);
					}
				}
				musicOn = true;
				releaseCartoonImages();
				frameCounter = 0;
				clearKeys();
				state = STATE_CARTOON;
				return;
			case 64: // 右软键: 不开启
				if (bgm.getState() == bgm.STARTED) {
					/* 关闭 */
					try {
						bgm.stop();
					} catch (Exception e) {
						GameUtils.log("提示是否开启音乐的时候. 选择不开启. 出错! " + e);
					}
				}
				musicOn = false;
				releaseCartoonImages();
				frameCounter = 0;
				clearKeys();
				state = STATE_CARTOON;
				break;
			}
			return;
		}
		case STATE_MENU: {
			// [按键响应] 菜单状态按键处理.
			switch (KEY_STATE) {
			case 1: // 上.
				// Up and down wrap across the six items 0 to 5, so up from 0 gives 5.
				menuIndex = menuIndex == 0 ? 5 : menuIndex - 1;
				clearKeys();
				return;
			case 2: // 下.
				menuIndex = menuIndex == 5 ? 0 : menuIndex + 1;
				clearKeys();
				return;
			case 16: // 确定
				switch (menuIndex) {
				case 0: 
					// A new game only sets flags here; runLoadSequence resets progress and stage
					// on its first loading frame.
					newGame = true;
					menuIndex = 0;
					state = STATE_LOADING;
					releaseMenuImages();
					clearKeys();
					return;
				case 1: // 继续
					// This case does not change state itself.
					resources.loadGame();
					menuIndex = 0;
					clearKeys();
					return;
				case 2: // 设置
					state = STATE_OPTIONS;
					clearKeys();
					menuIndex = 0;
					return;
				case 3: // 帮助
					state = STATE_HELP;
					clearKeys();
					menuIndex = 0;
					return;
				case 4: // 关于
					state = STATE_ABOUT;
					clearKeys();
					menuIndex = 0;
					return;
				case 5: // 退出
					state = STATE_QUIT;
					clearKeys();
					menuIndex = 0;
					return;
				default:
					return;
				}
			}
			return;
		}
		case STATE_OPTIONS: {
			// [按键响应] 状态 = 设置菜单选项 (设置菜单)
			switch (KEY_STATE) {
			case 1: // 上.
				// Up and down both toggle between the two options.
				if (menuIndex == 0) {
					menuIndex = 1;
				} else if (menuIndex == 1) {
					menuIndex = 0;
				}
				clearKeys();
				return;
			case 2: // 下.
				if (menuIndex == 1) {
					menuIndex = 0;
				} else if (menuIndex == 0) {
					menuIndex = 1;
				}
				clearKeys();
				return;
			case 16: // 确定
				switch (menuIndex) {
				case 0: // 设置声音开启
					// A failure to start or stop is printed, and musicOn is updated either way.
					try {
						if (bgm.getState() != bgm.STARTED) {	
							bgm.start();
						}
					} catch (Exception e) {
						System.out.println("设置音乐开启出错了!" + e);
					}
					musicOn = true;
					clearKeys();
					break;
				case 1: // 设置声音关闭
					try {
						if (bgm.getState() == bgm.STARTED) {	
							bgm.stop();
						}
					} catch (Exception e) {
						System.out.println("设置音乐关闭出错了!" + e);
					}
					musicOn = false;
					clearKeys();
					return;
				}
				return;
			case 64: // 返回
				// Back returns to the in-game menu once play has been entered, otherwise to the
				// main menu.
				if (inGame) {
					state = STATE_GAME_MENU;
					clearKeys();
					menuIndex = 0;
					return;
				}
				state = STATE_MENU;
				clearKeys();
				menuIndex = 0;
				break;
			}
			return;
		}
		case STATE_HELP: {
			// [按键响应] 状态 = 帮助菜单选项 (帮助菜单)
			switch (KEY_STATE) {
			case 4: // 右.
				// Page keys change menuIndex with no bounds; paintHelpMenu wraps it into the page
				// range.
				menuIndex++;
				clearKeys();
				return;
			case 8: // 左.
				menuIndex--;
				clearKeys();
				return;
			case 64: // 返回
				menuIndex = 0;
				if (inGame) {
					state = STATE_GAME_MENU;
					clearKeys();
					return;
				}
				state = STATE_MENU;
				clearKeys();
				break;
			}
			return;
		}
		case STATE_ABOUT: {
			// [按键响应] 状态 = 关于菜单选项 (关于菜单)
			switch (KEY_STATE) {
			case 64: // 返回
				if (inGame) {
					state = STATE_GAME_MENU;
					clearKeys();
					menuIndex = 0;
					return;
				}
				state = STATE_MENU;
				clearKeys();
				menuIndex = 0;
				break;
			}
			return;
		}
		case STATE_QUIT: {
			// [按键响应] 状态 = 退出游戏选项 (退出游戏)
			switch (KEY_STATE) {
			case 32: // 确定
				menuIndex = 0;
				// Quitting is passed to the owning GameScreen.
				screen.quit();
				break;
			case 64: // 返回
				menuIndex = 0;
				clearKeys();
				state = STATE_MENU;
				return;
			}
			return;
		}
		case STATE_PAUSE: {
			// [按键响应] 状态 = 暂停，继续 (暂停) 菜单
			switch (KEY_STATE) {
			// Back restores stateBefore and restarts the music only if the player chose music on
			// and it is not already playing.
			case 64: // 返回
				// 返回来的界面之前
				state = stateBefore;
				// 相应地把音乐播放
				if (musicOn && bgm.getState() != bgm.STARTED) {
					try {
						bgm.start();
					} catch (Exception e) {
						GameUtils.log("暂停恢复后.开启音乐出错.! " + e);
					}
				}
				clearKeys();
				break;
			}
			return;
		}
		case STATE_GAME_MENU: {
			switch (KEY_STATE) {
			case 1: // 上.
				// The in-game menu wraps across its four items, 0 to 3.
				menuIndex = menuIndex == 0 ? 3 : menuIndex - 1;
				clearKeys();
				return;
			case 2: // 下.
				menuIndex = menuIndex == 3 ? 0 : menuIndex + 1;
				clearKeys();
				return;
			case 16: // 确定
				switch (menuIndex) {
				case 0:
					state = STATE_PLAYING;
					releaseMenuImages();
					clearKeys();
					menuIndex = 0;
					return;
				case 1: // 设置
					state = STATE_OPTIONS;
					menuIndex = 0;
					clearKeys();
					return;
				case 2: // 帮助
					state = STATE_HELP;
					menuIndex = 0;
					clearKeys();
					return;
				case 3: // 回到主菜单
					state = STATE_MENU;
					releaseMenuImages();
					clearKeys();
					menuIndex = 0;
					// Leaving for the main menu subtracts the player's deaths from the bonus
					// points, floored at zero, and saves: 10 points with 3 deaths leave 7, and 5
					// with 7 leave 0.
					SmsPurchasePage.bonusPoints = SmsPurchasePage.bonusPoints - player.deaths <= 0 ? 0 : SmsPurchasePage.bonusPoints - player.deaths;
					SmsPurchasePage.saveRecords();
					return;
				default:
					return;
				}
			}
			return;
		}
		case STATE_CARTOON: {
			return;
		}
		case STATE_PLAY_STORY: {
			return;
		}
		case STATE_LOADING: {
			return;
		}
		case STATE_PLAYING: {
			switch (KEY_STATE) {
			// After the menu, pause or # key is handled, break leaves only this switch, so the
			// rest of this tick's update still runs once.
			case 32: // 菜单
				state = STATE_GAME_MENU;
				clearKeys();
				break;
			case 64: // 暂停
				state = STATE_PAUSE;
				clearKeys();
				break;
			case 4096: {
				SmsPurchasePage.screenState = 1;
				clearKeys();
				break;
			}
			}
			if (!dialogOn) {
				if (!cameraPanning) {
					// Player and enemies update only when neither dialogue nor camera panning is
					// active.
					player.update();
					for (int i = 0; i < actors.size(); i++) {
						if (!((Actor) actors.elementAt(i)).done) {
							((Actor) actors.elementAt(i)).updateState();
							((Actor) actors.elementAt(i)).updateProjectiles();
						} else {
							// A finished actor is removed and i stepped back, so the actor that
							// moved into slot i is not skipped.
							actors.removeElementAt(i);
							i--;
							System.gc();
						}
					}
				}
				// Props keep updating during panning. Once a prop is inactive, the flag of its box
				// in propObstacles is cleared; this relies on both arrays sharing indices.
				for (int i = 0; i < props.length; i++) {
					props[i].update();
					props[i].updateItems();
					if (!props[i].active) {
						propObstacles[i][4] = 0;
					}
				}
				// The return after following the player means the panCameraTo call at the end runs
				// only while panning or in dialogue.
				if (!cameraPanning) {
					followPlayer();
					return;
				}
			} else {
				// The camera follows whoever is speaking.
				if (!enemySpeaking) {
					// In dialogue the camera targets the current speaker; the enemy side is taken
					// as the last actor in the list.
					panTargetX = player.posX;
					panTargetY = player.posY;
				} else {
					panTargetX = ((Actor) actors.elementAt(actors.size() - 1)).posX;
					panTargetY = ((Actor) actors.elementAt(actors.size() - 1)).posY;
				}
				switch (KEY_STATE) {
					case 16: {
						// Confirm moves to the next line only once the camera already frames the
						// speaker, so an early press just moves the camera another step.
						if (panCameraTo(panTargetX, panTargetY, endPanOnArrive)) {
							dialogIndex += 1;
							// Past the last line the dialogue closes, the last actor is activated,
							// and endPanOnArrive makes the pan end when the camera is back on the
							// player.
							if (dialogIndex > dialogText.length - 1) {
								// Dialog is over.
								dialogOn = false;
								// Activate the last enemy of current area.
								((Actor) actors.elementAt(actors.size() - 1)).active = true;
								endPanOnArrive = true;
								enemySpeaking = false;
								panTargetX = player.posX;
								panTargetY = player.posY;
							} else {
								switch (stageIndex) {
									case 2:
										// In stages 2 to 4, a line that isDialogueLabel recognises
										// against charNames flips the speaker, so the portrait
										// changes with each labelled speech.
										if (GameUtils.isDialogueLabel(dialogText, dialogIndex, charNames)) {
											if (!enemySpeaking) {
												enemySpeaking = true;
											} else {
												enemySpeaking = false;
											}
										}
										break;
									case 3:
										if (GameUtils.isDialogueLabel(dialogText, dialogIndex, charNames)) {
											if (!enemySpeaking) {
												enemySpeaking = true;
											} else {
												enemySpeaking = false;
											}
										}
										break;
									case 4:
										if (GameUtils.isDialogueLabel(dialogText, dialogIndex, charNames)) {
											if (!enemySpeaking) {
												enemySpeaking = true;
											} else {
												enemySpeaking = false;
											}
										}
										break;
								}
							}
						}
						clearKeys();
						break;
					}
				}
			}
			// Runs on every dialogue or panning tick, moving the camera at most 20 pixels per
			// axis.
			panCameraTo(panTargetX, panTargetY, endPanOnArrive);
			break;
		}
		case STATE_NO_SAVE: {
			switch (KEY_STATE) {
			case 64: // 返回
				if (inGame) {
					state = STATE_GAME_MENU;
					clearKeys();
					menuIndex = 0;
					return;
				}
				state = STATE_MENU;
				clearKeys();
				menuIndex = 0;
				break;
			}
			return;
		}
		}
	}

	/**
	 * Pause the game.
	 */
	public final void pauseGame() {
		// Suspends play and stops the music; the pause handler restarts it only when musicOn is
		// set.
		state = STATE_PAUSE;
		// 相应地把音乐停下
		if (bgm.getState() == bgm.STARTED) {
			try {
				bgm.stop();
			} catch (Exception e) {
				GameUtils.log("挂起的时候.关闭音乐出错! " + e);
			}
		}
	}
	
	/**
	 * Detect a button pushing in the game.
	 * 
	 * @param  keyCode  the key code
	 */
	public final void pressKey(int keyCode) {
		final int key = mapKeyCode(keyCode);
		// Bits accumulate while several keys are held, and a combined mask matches none of the
		// single-bit cases in handleInput.
		KEY_STATE_PRESSED |= key;
	}
	
	/**
	 * Detect a button releasing in the game.
	 * 
	 * @param  keyCode  the key code
	 */
	public final void releaseKey(int keyCode) {
		final int key = mapKeyCode(keyCode);
		// Releasing any key clears all pressed bits, not only its own.
		previousKeys |= key;
		KEY_STATE_PRESSED = 0;
	}
	
	/**
	 * Clear pressed key. 
	 */
	public static void clearKeys() {
		KEY_STATE_PRESSED = 0;
	}
	
	/**
	 * Map keycode to the key bit. 
	 * 
	 * @return  the key bit, 0 for an unknown key
	 */
	private static int mapKeyCode(final int keyCode) {
		// 35 and 48 to 57 are the standard MIDP codes for # and the digits 0 to 9. Digits 2, 4, 6
		// and 8 share bits with up, left, right and down, and 5 with the centre key, so either key
		// of a pair does the same. An unknown code gives 0, which adds no bit.
		switch (keyCode) {
			case -7: return 64;            // 右软键
			case -6: return 32;            // 左软键
			case -5: case 53: return 16;   // 中键, 5
			case -4: case 54: return 4;    // 右, 6
			case -3: case 52: return 8;    // 左, 4
			case -2: case 56: return 2;    // 下, 8
			case -1: case 50: return 1;    // 上, 2
			case 35: return 4096;          // #
			case 48: return 128;           // 0
			case 49: return 256;           // 1
			case 51: return 512;           // 3
			case 55: return 1024;          // 7
			case 57: return 2048;          // 9
			default: return 0;
		}
	}
	
	/**
	 * Used by the title animation, the sound prompt and the cartoon's end, so the next of these
	 * loads a fresh image set into imgs.
	 */
	private void releaseCartoonImages() {
		if (imgs != null) {
			imgs = null;
		}
		if (intARR != null) {
			intARR = null;
		}
		System.gc();
	}
	
	private void releaseMenuImages() {
		if (menuImgs != null) {
			menuImgs = null;
		}
		System.gc();
	}	
	
	/**
	 * Nulls the enemy and boss sheets, the super skill images and the enemy portrait, and empties
	 * the actor list. It runs at the start of every level load, so loadStageSprites reloads only
	 * what the new stage needs.
	 */
	private void releaseAllSprites() {
		if (gledeSpriteRight != null) {
			gledeSpriteRight = null;
		}
		if (gledeSpriteLeft != null) {
			gledeSpriteLeft = null;
		}
		if (bearSpriteRight != null) {
			bearSpriteRight = null;
		}
		if (bearSpriteLeft != null) {
			bearSpriteLeft = null;
		}
		if (fatSpriteRight != null) {
			fatSpriteRight = null;
		}
		if (fatSpriteLeft != null) {
			fatSpriteLeft = null;
		}
		if (swordsmanSpriteRight != null) {
			swordsmanSpriteRight = null;
		}
		if (swordsmanSpriteLeft != null) {
			swordsmanSpriteLeft = null;
		}
		if (archerSpriteRight != null) {
			archerSpriteRight = null;
		}
		if (archerSpriteLeft != null) {
			archerSpriteLeft = null;
		}
		if (spearmanSpriteRight != null) {
			spearmanSpriteRight = null;
		}
		if (spearmanSpriteLeft != null) {
			spearmanSpriteLeft = null;
		}
		if (falchionSpriteRight != null) {
			falchionSpriteRight = null;
		}
		if (falchionSpriteLeft != null) {
			falchionSpriteLeft = null;
		}
		if (flyclawSpriteRight != null) {
			flyclawSpriteRight = null;
		}
		if (flyclawSpriteLeft != null) {
			flyclawSpriteLeft = null;
		}
		if (flyclawMntSpriteRight != null) {
			flyclawMntSpriteRight = null;
		}
		if (flyclawMntSpriteLeft != null) {
			flyclawMntSpriteLeft = null;
		}
		if (longhairSpriteRight != null) {
			longhairSpriteRight = null;
		}
		if (longhairSpriteLeft != null) {
			longhairSpriteLeft = null;
		}
		if (thickSpriteRight != null) {
			thickSpriteRight = null;
		}
		if (thickSpriteLeft != null) {
			thickSpriteLeft = null;
		}
		if (dazhaoImg0 != null) {
			dazhaoImg0 = null;
		}
		if (dazhaoImg3 != null) {
			dazhaoImg3 = null;
		}
		if (dazhaoImg4 != null) {
			dazhaoImg4 = null;
		}
		if (enemyPortrait != null) {
			enemyPortrait = null;
		}
		actors.removeAllElements(); 
		System.gc();
	}
	
}
