/*
 * Each Prop is one interactive level object whose behaviour is chosen by id 0 to 12. The owning
 * screen calls reset to arm it, then update and draw every tick, and drawItems to draw the enemies
 * it has spawned. update works as a per-id state machine. Most objects wait until timeLimit
 * becomes 0, run a short countdown, then deactivate, start a pop animation and sometimes spawn an
 * Enemy. draw lazily loads the needed image into fields on the shared game object, frees some of
 * them once the prop is inactive, and records width and height for update to use.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Its images, camera offsets and player all live on the shared game, so props of the same id share
 * one loaded image.
 */
public final class Prop {
	 public GameScreen2 game;
	 /**
	  * Selects the behaviour in reset, draw and update. Any value outside 0 to 12 matches no case,
	  * so that object only draws its pop effect and updates its items.
	  */
	 public int id;
	 /**
	  * World position of the anchor point, which is the bottom-left corner for most ids and the
	  * bottom-right corner for id 8; draw adds the camera offset to get screen coordinates.
	  */
	 public int x;
	 public int y;
	 /**
	  * width and height are set by draw from whichever rect or image it drew, so update reads the
	  * values from the previous draw and sees 0 before the first one.
	  */
	 public int width;
	 public int height;
	 public boolean active = false;
	 /**
	  * Row index into this id's rect table. Ids that draw a whole image ignore it when drawing.
	  */
	 public int frame;
	 /**
	  * General-purpose tick counter: the countdown after triggering, the index into frameSeq,
	  * rotateSeq or flagSeq, or the approach delay for ids 6 and 7.
	  */
	 public int frameTimer;
	 /**
	  * Counts ticks after a spawn for ids 2 and 3 before another enemy may appear.
	  */
	 public int waitTimer;
	 /**
	  * Non-zero while the object waits. update treats 0 as the triggered state; only id 8 sets it
	  * to 0 itself, when the player passes x.
	  */
	 public int timeLimit;
	 /**
	  * Per-id flag: for ids 2 and 3 it means an enemy has been spawned and the cooldown runs; for
	  * id 12 it means the chain moves down.
	  */
	 public boolean reverse = false;
	 /**
	  * Hit flash drawn by drawEffect from the player's beat2 frames; effectFrame steps through
	  * Player2.beat2Steps and effectIndex is the box currently drawn.
	  */
	 public boolean effectActive = false;
	 public int effectFrame = 0;
	 public int effectIndex = 0;
	 /**
	  * Burst drawn by drawPopEffect from the beat1 frames, started whenever an object finishes its
	  * countdown.
	  */
	 public boolean popActive = false;
	 public int popFrame = 0;
	 public int popIndex = 0;
	 /**
	  * Enemies spawned by this prop. It owns them: updateItems ticks each one and removes it once
	  * it is no longer active.
	  */
	 public Vector items;
	 // source rects of the id 0 prop, indexed by frame
	 public final static int[][] clipRects = new int[][]{{0, 0, 59, 41}, {67, 0, 70, 41}, };
	 /**
	  * Source rects for id 3, indexed by the values in frameSeq.
	  */
	 public static final int[][] rects2 = new int[][]{{0, 8, 128, 97}, {128, 41, 128, 64}, {257, 0, 127, 105}, };
	 /**
	  * Frames for id 3 before it spawns: each rect is held for two or three ticks, ending on frame
	  * 0.
	  */
	 public final static int[] frameSeq = new int[]{
			 1, 
			 1, 
			 1, 
			 2, 
			 2, 
			 0, 
			 0, 
			 0, 

		};
	 /**
	  * Source rects for id 8 from game.stageImg22; only the even rows are reached through
	  * rotateSeq.
	  */
	 public final static int[][] rects3 = new int[][]{{0, 0, 32, 224}, {87, 79, 48, 32}, {32, 0, 52, 224}, {155, 128, 48, 96}, {84, 125, 71, 99}, {203, 0, 48, 176}, {84, 0, 98, 65}, {251, 0, 69, 166}, };
	 /**
	  * Id 8 holds each of frames 0, 2, 4 and 6 for three ticks once triggered and stays on the
	  * last one.
	  */
	 public final static int[] rotateSeq = new int[]{
			 0, 
			 0, 
			 0, 
			 2, 
			 2, 
			 2, 
			 4, 
			 4, 
			 4, 
			 6, 
			 6, 
			 6, 

		};
	 public final static int[] fallSeq = new int[]{
			 1, 
			 1, 
			 1, 
			 3, 
			 3, 
			 3, 
			 5, 
			 5, 
			 5, 
			 7, 
			 7, 
			 7, 

		};
	 /**
	  * Two frames for id 9, alternated by update during its countdown.
	  */
	 public final static int[][] vehicleRects = new int[][]{{0, 0, 120, 38}, {120, 1, 119, 37}, };
	 /**
	  * Rows 0 to 2 are the waving flag frames, row 3 is a 52x32 pole segment and row 4 is the
	  * 52x32 base, all cut from game.flagItem.
	  */
	 public final static int[][] flagRects = new int[][]{{7, 0, 121, 92}, {128, 0, 106, 89}, {234, 0, 141, 85}, {390, 0, 52, 32}, {390, 32, 52, 32}, };
	 /**
	  * Id 11 loops through this nine-tick cycle without end, three ticks per flag frame.
	  */
	 public final static int[] flagSeq = new int[]{
			 0, 
			 0, 
			 0, 
			 1, 
			 1, 
			 1, 
			 2, 
			 2, 
			 2, 

		};
	 /**
	  * Row 0 is one 26-pixel chain link and row 1 is the 102-pixel bottom piece for id 12.
	  */
	 public final static int[][] chainRects = new int[][]{{0, 0, 160, 26}, {0, 26, 160, 102}, };
	public Prop(GameScreen2 game) {
		this.game = game;
		// Starts with room for one enemy and grows by one, because a prop rarely holds more than
		// one.
		items = new Vector(1, 1);
	}

	/**
	 * Must run before the object is used: it sets the starting frame and a non-zero timeLimit for
	 * known ids, then arms the object and clears both effect animations. frameTimer and waitTimer
	 * are not reset here.
	 */
	public final void reset() {
		switch (id) {
		case 0:
			frame = 0;
			timeLimit = 100;
			break;

		case 1:
			frame = 0;
			timeLimit = 100;
			break;

		case 2:
			frame = 0;
			timeLimit = 500;
			break;

		case 3:
			// Id 3 starts on rect 1 to match the first entry of frameSeq.
			frame = 1;
			timeLimit = 500;
			break;

		case 4:
			frame = 0;
			timeLimit = 500;
			break;

		case 5:
			frame = 0;
			timeLimit = 500;
			break;

		case 6:
			frame = 0;
			timeLimit = 100;
			break;

		case 7:
			frame = 0;
			timeLimit = 100;
			break;

		case 8:
			frame = 0;
			timeLimit = 100;
			break;

		case 9:
			frame = 0;
			timeLimit = 100;
			break;

		case 10:
			frame = 0;
			timeLimit = 100;
			break;

		case 11:
			frame = 0;
			timeLimit = 100;
			break;

		case 12:
			frame = 0;
			timeLimit = 100;
			break;

		}
		active = true;
		reverse = false;
		effectActive = false;
		effectFrame = 0;
		effectIndex = 0;
		popActive = false;
		popFrame = 0;
		popIndex = 0;
	}

	public final void draw(Graphics g) {
		// Resets the clip to the full 176x208 screen because drawAligned may have left a smaller
		// clip from an earlier call.
		g.setClip(0, 0, 176, 208);
		// Culls by placing a screen-sized box at the prop's screen position and testing it against
		// the screen rectangle, so objects up to a screen away on any side still get drawn.
		if (GameUtils.checkCollision(x + game.cameraX, y + game.cameraY, 176, 208, 0, 0, 176, 208, 3)) {
			if (active) {
				switch (id) {
				case 0:
					// Loads the image on first use and calls the garbage collector to reclaim
					// memory straight away; the loaded image is shared by every prop of this id.
					if (game.daojuImg0 == null) {
						game.daojuImg0 = game.resources.loadImage("daoju/daoju0");
						System.gc();
					}
					GameUtils.drawAligned(g, game.daojuImg0, x + game.cameraX, y + game.cameraY, clipRects[frame][0], clipRects[frame][1], clipRects[frame][2], clipRects[frame][3], Graphics.LEFT | Graphics.BOTTOM);
					width = clipRects[frame][2];
					height = clipRects[frame][3];
					break;

				case 1:
					if (game.daojuImg1 == null) {
						game.daojuImg1 = game.resources.loadImage("daoju/daoju1");
						System.gc();
					}
					g.drawImage(game.daojuImg1, x + game.cameraX, y + game.cameraY, Graphics.LEFT | Graphics.BOTTOM);
					width = game.daojuImg1.getWidth();
					height = game.daojuImg1.getHeight();
					break;

				case 2:
					if (game.daojuImg2 == null) {
						game.daojuImg2 = game.resources.loadImage("daoju/daoju2");
						System.gc();
					}
					g.drawImage(game.daojuImg2, x + game.cameraX, y + game.cameraY, Graphics.LEFT | Graphics.BOTTOM);
					width = game.daojuImg2.getWidth();
					height = game.daojuImg2.getHeight();
					break;

				case 3:
					if (game.daojuImg3 == null) {
						game.daojuImg3 = game.resources.loadImage("daoju/daoju3");
						System.gc();
					}
					GameUtils.drawAligned(g, game.daojuImg3, x + game.cameraX, y + game.cameraY, rects2[frame][0], rects2[frame][1], rects2[frame][2], rects2[frame][3], Graphics.LEFT | Graphics.BOTTOM);
					width = rects2[frame][2];
					height = rects2[frame][3];
					break;

				case 4:
					if (game.daojuImg4 == null) {
						game.daojuImg4 = game.resources.loadImage("daoju/daoju4");
						System.gc();
					}
					g.drawImage(game.daojuImg4, x + game.cameraX, y + game.cameraY, Graphics.LEFT | Graphics.BOTTOM);
					width = game.daojuImg4.getWidth();
					height = game.daojuImg4.getHeight();
					break;

				case 5:
					if (game.daojuImg5 == null) {
						game.daojuImg5 = game.resources.loadImage("daoju/daoju5");
						System.gc();
					}
					g.drawImage(game.daojuImg5, x + game.cameraX, y + game.cameraY, Graphics.LEFT | Graphics.BOTTOM);
					width = game.daojuImg5.getWidth();
					height = game.daojuImg5.getHeight();
					break;

				case 6:
					if (game.xiaozadanImg == null) {
						game.xiaozadanImg = game.resources.loadImage("eat/xiaozadan");
						System.gc();
					}
					g.drawImage(game.xiaozadanImg, x + game.cameraX, y + game.cameraY, Graphics.LEFT | Graphics.BOTTOM);
					width = game.xiaozadanImg.getWidth();
					height = game.xiaozadanImg.getHeight();
					break;

				case 7:
					// Ids 7 and 8, and ids 11 and 12 below, use images that the game already
					// holds, so no lazy load happens here.
					g.drawImage(game.hudImageK, x + game.cameraX, y + game.cameraY, Graphics.LEFT | Graphics.BOTTOM);
					width = game.hudImageK.getWidth();
					height = game.hudImageK.getHeight();
					break;

				case 8:
					GameUtils.drawAligned(g, game.stageImg22, x + game.cameraX, y + game.cameraY, rects3[frame][0], rects3[frame][1], rects3[frame][2], rects3[frame][3], Graphics.RIGHT | Graphics.BOTTOM);
					width = rects3[frame][2];
					height = rects3[frame][3];
					break;

				case 9:
					if (game.xiaocheImg == null) {
						game.xiaocheImg = game.resources.loadImage("daoju/xiaoche");
						System.gc();
					}
					GameUtils.drawAligned(g, game.xiaocheImg, x + game.cameraX, y + game.cameraY, vehicleRects[frame][0], vehicleRects[frame][1], vehicleRects[frame][2], vehicleRects[frame][3], Graphics.LEFT | Graphics.BOTTOM);
					width = vehicleRects[frame][2];
					height = vehicleRects[frame][3];
					break;

				case 10:
					if (game.tongImg == null) {
						game.tongImg = game.resources.loadImage("daoju/tong");
						System.gc();
					}
					g.drawImage(game.tongImg, x + game.cameraX, y + game.cameraY, Graphics.LEFT | Graphics.BOTTOM);
					width = game.tongImg.getWidth();
					height = game.tongImg.getHeight();
					break;

				case 11:
					// Stacks six pole segments 32 pixels apart above the base, so the pole reaches
					// 192 pixels above y before the flag is hung at its top.
					GameUtils.drawAligned(g, game.flagItem, x + game.cameraX, -192 + y + game.cameraY, flagRects[3][0], flagRects[3][1], flagRects[3][2], flagRects[3][3], Graphics.LEFT | Graphics.BOTTOM);
					GameUtils.drawAligned(g, game.flagItem, x + game.cameraX, -160 + y + game.cameraY, flagRects[3][0], flagRects[3][1], flagRects[3][2], flagRects[3][3], Graphics.LEFT | Graphics.BOTTOM);
					GameUtils.drawAligned(g, game.flagItem, x + game.cameraX, -128 + y + game.cameraY, flagRects[3][0], flagRects[3][1], flagRects[3][2], flagRects[3][3], Graphics.LEFT | Graphics.BOTTOM);
					GameUtils.drawAligned(g, game.flagItem, x + game.cameraX, -96 + y + game.cameraY, flagRects[3][0], flagRects[3][1], flagRects[3][2], flagRects[3][3], Graphics.LEFT | Graphics.BOTTOM);
					GameUtils.drawAligned(g, game.flagItem, x + game.cameraX, -64 + y + game.cameraY, flagRects[3][0], flagRects[3][1], flagRects[3][2], flagRects[3][3], Graphics.LEFT | Graphics.BOTTOM);
					GameUtils.drawAligned(g, game.flagItem, x + game.cameraX, -32 + y + game.cameraY, flagRects[3][0], flagRects[3][1], flagRects[3][2], flagRects[3][3], Graphics.LEFT | Graphics.BOTTOM);
					GameUtils.drawAligned(g, game.flagItem, x + game.cameraX, y + game.cameraY, flagRects[4][0], flagRects[4][1], flagRects[4][2], flagRects[4][3], Graphics.LEFT | Graphics.BOTTOM);
					// The flag hangs from the top of the pole: its right edge sits 60 pixels right
					// of x and its top 224 pixels above y, the height of the pole plus the base.
					GameUtils.drawAligned(g, game.flagItem, 60 + x + game.cameraX, -224 + y + game.cameraY, flagRects[frame][0], flagRects[frame][1], flagRects[frame][2], flagRects[frame][3], Graphics.RIGHT | Graphics.TOP);
					width = 52;
					height = 32;
					break;

				case 12:
					// Twelve links rise above the 102-pixel bottom piece, each 26 pixels higher.
					// For example, link 0 ends 102 pixels above y and link 11 ends 388 pixels
					// above y.
					for (int i = 0; i < 12; i++) {
						GameUtils.drawAligned(g, game.chainImg, x + game.cameraX, -102 + y + game.cameraY - 26 * i, chainRects[0][0], chainRects[0][1], chainRects[0][2], chainRects[0][3], Graphics.LEFT | Graphics.BOTTOM);
					}
					GameUtils.drawAligned(g, game.chainImg, x + game.cameraX, y + game.cameraY, chainRects[1][0], chainRects[1][1], chainRects[1][2], chainRects[1][3], Graphics.LEFT | Graphics.BOTTOM);
					width = 52;
					height = 32;
					break;

				}
				// Centres the hit flash on the object's middle. Id 8 is anchored by its right
				// edge, so its middle lies to the left of x.
				if (id == 8) {
					drawEffect(g, x - width / 2, y - height / 2);
				} else if (id != 11 && id != 12) {
					drawEffect(g, x + width / 2, y - height / 2);
				}
			} else {
				// Once inactive, drops the game's reference to this id's image while the object
				// stays in view. Any other active prop with the same id reloads it on its next
				// draw.
				switch (id) {
				case 0:
					if (game.daojuImg0 != null) {
						game.daojuImg0 = null;
					}
					break;

				case 1:
					if (game.daojuImg1 != null) {
						game.daojuImg1 = null;
					}
					break;

				case 2:
					if (game.daojuImg2 != null) {
						game.daojuImg2 = null;
					}
					break;

				case 3:
					if (game.daojuImg3 != null) {
						game.daojuImg3 = null;
					}
					break;

				case 4:
					if (game.daojuImg4 != null) {
						game.daojuImg4 = null;
					}
					break;

				case 5:
					if (game.daojuImg5 != null) {
						game.daojuImg5 = null;
					}
					break;

				case 6:
					if (game.xiaozadanImg != null) {
						game.xiaozadanImg = null;
					}
					break;

				case 9:
					if (game.xiaocheImg != null) {
						game.xiaocheImg = null;
					}
					break;

				case 10:
					if (game.tongImg != null) {
						game.tongImg = null;
					}
					break;

				}
				System.gc();
			}
			// Runs even while inactive, because deactivation is what starts the pop; it uses the
			// width from the last active draw.
			if (id == 8) {
				drawPopEffect(g, x - width / 2, y);
			} else {
				drawPopEffect(g, x + width / 2, y);
			}
		}
	}

	/**
	 * Behaviour runs only while the object is active and its centre lies within 528 pixels of the
	 * player's centre. Spawned items keep updating even after the object stops.
	 */
	public final void update() {
		if (active && GameUtils.absDiff(x + width / 2, game.player.posX + game.player.frameWidth / 2) < 528) {
			switch (id) {
			case 0:
				// Once triggered, shows frame 0 for three ticks and frame 1 for three more, then
				// on the seventh tick breaks open and spawns a random enemy type at its bottom
				// centre.
				if (timeLimit == 0) {
					frameTimer++;
					if (frameTimer > 3 && frameTimer <= 6) {
						frame = 1;
					} else if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
						int enemytype = game.resources.randomInt(5, 11);
						Enemy w0 = new Enemy(x + width / 2, y, true, enemytype, game);
						items.addElement(w0);
					}
				}
				break;

			case 1:
				if (timeLimit == 0) {
					frameTimer++;
					if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
						int enemytype = game.resources.randomInt(5, 11);
						Enemy w0 = new Enemy(x + width / 2, y, true, enemytype, game);
						items.addElement(w0);
					}
				}
				break;

			case 2:
				if (timeLimit == 0) {
					frameTimer++;
					if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
					}
				} else {
					// Also true whenever the player is to the right of x, because only the signed
					// difference is tested.
					if (x - game.player.posX < 200) {
						// Spawns one type 2 enemy when none is alive. After 61 ticks it waits for
						// that enemy to be removed, then allows the next spawn.
						if (!reverse) {
							if (items.size() == 0) {
								Enemy w2 = new Enemy(x + 18, y - 64 + 20, true, 2, game);
								items.addElement(w2);
								reverse = true;
							}
						} else {
							waitTimer++;
							if (waitTimer > 60) {
								if (items.size() == 0) {
									reverse = false;
									waitTimer = 0;
								}
							}
						}
					}
				}
				break;

			case 3:
				if (timeLimit == 0) {
					frameTimer++;
					if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
					}
				} else {
					if (x - game.player.posX < 200) {
						if (!reverse) {
							// Plays frameSeq until the last entry, then spawns a single type 3
							// enemy; frameTimer is reset to 0 only after the 51-tick cooldown and
							// once the enemy is gone.
							frame = frameSeq[frameTimer];
							if (frameTimer >= frameSeq.length - 1) {
								if (items.size() == 0) {
									Enemy w3 = new Enemy(x + 80, y - 57, true, 3, game);
									// Gives the enemy this object's base line as its floor.
									w3.floorY = y;
									items.addElement(w3);
									reverse = true;
								}
							} else {
								frameTimer++;
							}
						} else {
							waitTimer++;
							if (waitTimer > 50) {
								if (items.size() == 0) {
									reverse = false;
									waitTimer = 0;
									frameTimer = 0;
								}
							}
						}
					}
				}
				break;

			case 4:
				frame = 0;
				if (timeLimit == 0) {
					frameTimer++;
					if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
					}
				}
				break;

			case 5:
				frame = 0;
				if (timeLimit == 0) {
					frameTimer++;
					if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
					}
				}
				break;

			case 6:
				// Arms when the player's hitbox centre comes within 50 pixels of x. After 11 more
				// ticks it goes off once, whether or not the player is hit.
				if (Math.abs(x - game.player.hitBoxX - game.player.hitBoxW / 2) < 50) {
					frameTimer++;
					if (frameTimer > 10) {
						boolean isHit = false;
						// A groundY of 0 means the player is standing, so the current posY serves
						// as the floor; otherwise the recorded ground line is used.
						int playerFloor = game.player.groundY == 0 ? game.player.posY : game.player.groundY;
						isHit = GameUtils.isBetween(playerFloor, y - 20, y + 20, 0, false);
						if (isHit) {
							// Only the top 15 pixels of the player's frame are tested against the
							// object's box from the last draw.
							if (GameUtils.checkCollision(game.player.posX, game.player.posY, game.player.frameWidth, 15, x, y, width, height, 1)) {
								active = false;
								// Id 6 deals 100 base damage, id 7 below deals 150, both reduced
								// by the player's defense in Player2.reduceValue.
								game.player.hp = Player2.reduceValue(game.player.hp, game.player.defense, 100, 1);
								game.player.skillHit = true;
								game.player.knockLeft = game.player.facingLeft;
								// Records the ground line before the knockback, so the player can
								// land back on it.
								if (game.player.groundY == 0) {
									game.player.groundY = game.player.posY;
								}
							}
						}
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
					}
				}
				break;

			case 7:
				if (Math.abs(x - game.player.hitBoxX - game.player.hitBoxW / 2) < 50) {
					frameTimer++;
					if (frameTimer > 10) {
						boolean isHit = false;
						int playerFloor = game.player.groundY == 0 ? game.player.posY : game.player.groundY;
						isHit = GameUtils.isBetween(playerFloor, y - 20, y + 20, 0, false);
						if (isHit) {
							if (GameUtils.checkCollision(game.player.posX, game.player.posY, game.player.frameWidth, 15, x, y, width, height, 1)) {
								active = false;
								game.player.hp = Player2.reduceValue(game.player.hp, game.player.defense, 150, 1);
								game.player.skillHit = true;
								game.player.knockLeft = game.player.facingLeft;
								if (game.player.groundY == 0) {
									game.player.groundY = game.player.posY;
								}
							}
						}
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
					}
				}
				break;

			case 8:
				if (timeLimit == 0) {
					// After the player passes x, the rotation plays to its last frame. Then, while
					// the first item is not yet moving, the camera pans towards a fixed point and
					// the item is set moving on the tick panCameraTo reports arrival.
					if (frameTimer >= rotateSeq.length - 1) {
						if (items.size() != 0) {
							if ( !((Enemy) items.elementAt(0)).moving) {
								game.panTargetX = 3232;
								game.panTargetY = 186 - 24;
								game.cameraPanning = true;
								popActive = true;
								game.endPanOnArrive = false;
								if (game.panCameraTo(game.panTargetX, game.panTargetY, game.endPanOnArrive)) {
									((Enemy) items.elementAt(0)).moving = true;
								}
							}
						}
						timeLimit = 0;
					} else {
						frameTimer++;
					}
				} else {
					// Before triggering, keeps exactly one type 11 enemy waiting at a fixed spot,
					// the same x that the camera later pans to.
					if (items.size() == 0) {
						Enemy w12 = new Enemy(3232, 55 - 24, true, 11, game);
						w12.floorY = y;
						items.addElement(w12);
					}
					if (game.player.posX > x) {
						timeLimit = 0;
						effectActive = true;
					}
				}
				// Kept outside the branches so frame follows frameTimer whether or not the object
				// has been triggered.
				frame = rotateSeq[frameTimer];
				break;

			case 9:
				if (timeLimit == 0) {
					frameTimer++;
					// Alternates the two vehicle frames every three ticks: ticks 1 and 2 give
					// frame 0, ticks 3 to 5 give frame 1, tick 6 gives frame 0, and tick 7 spawns
					// an enemy from the narrower random range.
					frame = frameTimer / 3 % 2;
					if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
						int enemytype = game.resources.randomInt(5, 8);
						Enemy w = new Enemy(x + width / 2, y, true, enemytype, game);
						items.addElement(w);
					}
				}
				break;

			case 10:
				if (timeLimit == 0) {
					frameTimer++;
					if (frameTimer > 6) {
						frameTimer = 0;
						popActive = true;
						active = false;
						timeLimit = 0;
						int enemytype = game.resources.randomInt(5, 11);
						Enemy w2 = new Enemy(x + width / 2, y, true, enemytype, game);
						items.addElement(w2);
					}
				}
				break;

			case 11:
				frameTimer++;
				// Wraps from 8 back to 0, so the flag animation loops without end.
				if (frameTimer > flagSeq.length - 1) {
					frameTimer = 0;
				}
				frame = flagSeq[frameTimer];
				break;

			case 12:
				// moves up and down between y 130 and 290; only hits while moving down
				if (!reverse) {
					if (y > 130) {
						y -= 5;
					} else {
						reverse = true;
					}
				} else {
					if (y < 290) {
						y += 5;
					} else {
						reverse = false;
					}
				}
				if (reverse) {
					// The damage box is 87x39 at x+42 and 39 pixels above y; it only hurts while
					// moving down and hits again on every tick the boxes overlap.
					if (GameUtils.checkCollision(42 + x, y - 42, 87, 39, game.player.hitBoxX, game.player.hitBoxY, game.player.hitBoxW, game.player.hitBoxH, 2)) {
						game.player.hp = Player2.reduceValue(game.player.hp, game.player.defense, 100, 1);
						game.player.heavyHit = true;
						game.player.knockLeft = game.player.facingLeft;
						if (game.player.groundY == 0) {
							game.player.groundY = game.player.posY;
						}
					}
					for (int i = 0; i < game.actors.size(); i++) {
						// Actors whose state is 7 are left alone; every other overlapping actor is
						// marked to explode and loses health.
						if (((Actor) game.actors.elementAt(i)).state != 7) {
							if (GameUtils.checkCollision(42 + x, y - 42, 87, 39, ((Actor) game.actors.elementAt(i)).hitX, ((Actor) game.actors.elementAt(i)).hitY, ((Actor) game.actors.elementAt(i)).hitWidth, ((Actor) game.actors.elementAt(i)).hitHeight, 2)) {
								((Actor) game.actors.elementAt(i)).explodePending = true;
								((Actor) game.actors.elementAt(i)).savedY = ((Actor) game.actors.elementAt(i)).posY;
								((Actor) game.actors.elementAt(i)).mirrored = ((Actor) game.actors.elementAt(i)).facingLeft;
								((Actor) game.actors.elementAt(i)).health = Player2.reduceValue(((Actor) game.actors.elementAt(i)).health, ((Actor) game.actors.elementAt(i)).defense, 100, 20);
							}
						}
					}
				}
				break;

			}
		}
		// Outside the activity check, so enemies already spawned keep acting after the object is
		// spent or far away.
		updateItems();
	}

	/**
	 * Advances one step per draw call. The first frame drawn is always box 0; the next boxes
	 * follow from Player2.beat2Steps, and the flash ends once the last step is passed.
	 */
	private void drawEffect(Graphics g, int midX, int midY) {
		if (effectActive) {
			GameUtils.drawAligned(g, game.player.beat2Image, midX + game.cameraX, midY + game.cameraY, Player2.beat2Boxes[effectIndex][0], Player2.beat2Boxes[effectIndex][1], Player2.beat2Boxes[effectIndex][2], Player2.beat2Boxes[effectIndex][3], Graphics.HCENTER | Graphics.VCENTER);
			effectFrame++;
			if (effectFrame > Player2.beat2Steps.length - 1) {
				effectIndex = 0;
				effectFrame = 0;
				effectActive = false;
			} else {
				effectIndex = Player2.beat2Steps[effectFrame];
			}
		}
	}

	/**
	 * Works like drawEffect but with the beat1 frames, anchored so the burst sits on top of the
	 * object's base line.
	 */
	private void drawPopEffect(Graphics g, int midX, int midY) {
		if (popActive) {
			GameUtils.drawAligned(g, game.player.beat1Image, midX + game.cameraX, midY + game.cameraY, Player2.beat1Boxes[popIndex][0], Player2.beat1Boxes[popIndex][1], Player2.beat1Boxes[popIndex][2], Player2.beat1Boxes[popIndex][3], Graphics.HCENTER | Graphics.BOTTOM);
			popFrame++;
			if (popFrame > Player2.beat1Steps.length - 1) {
				popIndex = 0;
				popFrame = 0;
				popActive = false;
			} else {
				popIndex = Player2.beat1Steps[popFrame];
			}
		}
	}

	/**
	 * Called separately from draw, so the caller chooses whether enemies appear above or below the
	 * object.
	 */
	public final void drawItems(Graphics g) {
		for (int i = 0; i < items.size(); i++) {
			((Enemy) items.elementAt(i)).draw(g);
		}
	}

	/**
	 * Ticks each spawned enemy and removes those no longer active.
	 */
	public final void updateItems() {
		for (int i = 0; i < items.size(); i++) {
			((Enemy) items.elementAt(i)).update();
			if ( !((Enemy) items.elementAt(i)).active) {
				items.removeElementAt(i);
				// Steps the index back so the element shifted into slot i is not skipped.
				i--;
				System.gc();
			}
		}
	}

}
