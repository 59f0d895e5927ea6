/*
 * Helpers for a MIDP game: saving and loading progress in a record store, rectangle overlap tests
 * and push-out, dialogue-line parsing and word wrapping, clipped drawing of single frames and
 * digit strips, and loading PNG and MIDI resources. saveGame copies live values from the game, its
 * player, its map scene and the static SmsPurchasePage.bonusPoints into the public fields, then
 * writes them as one record; loadGame reads that record in the same order straight back into the
 * game objects. The frame-drawing helpers set a clip to one frame and shift the whole image under
 * it. drawAligned, drawAlignedMirror, fillBackground and drawGradientText end by setting the clip
 * to the 176 by 208 rectangle at the origin, while drawTextLine leaves its text-box clip in place.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameUtils {
	
	/**
	 * These fields hold the values from the last saveGame call; loadGame writes to the game
	 * objects and does not update them.
	 */
	public int stageIndex = 1;

	public int energyBar = 0;
	
	public int energyLevel = 0;
	
	public int deaths = 0;
	
	public int resourceA = 0;
	
	public int resourceB = 0;
	
	public boolean gateOpen = false;
	
	public int score = 0;
	
	public int bonusPoints = 0;
	
	/**
	 * The game passed in must already have player and mapScene set before saveGame or loadGame
	 * runs, because both dereference them directly.
	 */
	public GameUtils(GameScreen2 game) {
		this.game = game;
		r = new Random();
	}

	public GameScreen2 game;

	private Random r;
	
	/**
	 * 存档
	 */
	public final void saveGame() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("zhanguozhengba", true);
		} catch (Exception e) {
			System.out.println("open error = " + e);
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The write order below is the record layout: stage, energy bar, energy level, deaths,
			// two item counts, gate flag, score and bonus points. It must stay in step with the
			// reads in loadGame.
			this.stageIndex = this.game.stageIndex;
			this.energyBar = this.game.player.energyBar;
			this.energyLevel = this.game.player.energyLevel;
			this.deaths = this.game.player.deaths;
			this.resourceA = this.game.player.itemCounts[0];
			this.resourceB = this.game.player.itemCounts[1];
			this.gateOpen = this.game.mapScene.gateOpen;
			this.score = this.game.player.score;
			this.bonusPoints = SmsPurchasePage.bonusPoints;
			dos.writeInt(this.stageIndex);
			dos.writeInt(this.energyBar);
			dos.writeInt(this.energyLevel);
			dos.writeInt(this.deaths);
			dos.writeInt(this.resourceA);
			dos.writeInt(this.resourceB);
			dos.writeBoolean(this.gateOpen);
			dos.writeInt(this.score);
			dos.writeInt(this.bonusPoints);
			byte[] data = baos.toByteArray();
			baos.close();
			dos.close();
			// Only record 1 is used. It is overwritten when the store holds any record; otherwise
			// addRecord creates it, and the first record added to a new store gets ID 1.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
			System.gc();
		} catch (Exception e) {
			System.out.println("read error = " + e);
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
				System.out.println("ssssssssss");
			}
			System.gc();
		}
	}
	
	/**
	 *  读档
	 */
	public final void loadGame() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("zhanguozhengba", true);
		} catch (Exception e) {
			System.out.println("open error = " + e);
		}
		try {
			if (rs.getNumRecords() > 0) {
				ByteArrayInputStream bais = new ByteArrayInputStream(rs
						.getRecord(1));
				DataInputStream dis = new DataInputStream(bais);
				// The fields are read in the same order saveGame wrote them. If the read fails
				// partway, the values already assigned stay changed.
				this.game.stageIndex = dis.readInt();
				this.game.player.energyBar = dis.readInt();
				this.game.player.energyLevel = dis.readInt();
				this.game.player.deaths = dis.readInt();
				this.game.player.itemCounts[0] = dis.readInt();
				this.game.player.itemCounts[1] = dis.readInt();
				this.game.mapScene.gateOpen = dis.readBoolean();
				this.game.player.score = dis.readInt();
				SmsPurchasePage.bonusPoints = dis.readInt();
				bais.close();
				dis.close();
				rs.closeRecordStore();
				System.gc();
				// The state is switched to loading only after every field has been read.
				this.game.state = GameScreen2.STATE_LOADING;
			} else {
				try {
					// An empty store marks the game as having no save instead of loading anything.
					this.game.state=GameScreen2.STATE_NO_SAVE;
					rs.closeRecordStore();
				} catch (Exception e) {
					System.out.println("没有记录时"+e);
				}
			}
		} catch (Exception e) {
			System.out.println("read error = " + e);
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
				System.out.println("ssssssssss");
			}
			System.gc();
		}
	}

	/**
	 * Gives a value in [min, max) when max > min; for example, min 3 and max 7 gives abs % 4 + 3,
	 * which is 3 to 6.
	 */
	public final int randomInt(int min, int max) {
		return Math.abs(this.r.nextInt()) % (max-min) + min;
	}

	/**
	 * model chooses which point each rectangle is anchored at, with y growing downward. In model 0
	 * both rectangles are top-left. In 1 both are bottom-left, in 2 s is top-left and d
	 * bottom-left, and in 3 s is bottom-left and d top-left. In 4 s is bottom-right, in 5 s is
	 * bottom-centre, in 6 s is top-centre and in 7 s is right and vertically centred, each with d
	 * bottom-left. In 8 s is bottom-centre and d bottom-right. Edges that only touch do not count
	 * as overlap, and a model outside 0 to 8 returns true.
	 */
	public static boolean checkCollision(int sx, int sy, int sw, int sh,
			int dx, int dy, int dw, int dh, int model) {
		switch (model) {
/*0*/		case 0:
			if (dy + dh <= sy || dy >= sy + sh || dx + dw <= sx
					|| dx >= sx + sw) {
				return false;
			}
			break;
/*1*/		case 1:
			if (dy <= sy - sh || dy - dh >= sy || dx + dw <= sx
					|| dx >= sx + sw) {
				return false;
			}
			break;
/*2*/		case 2:
			if (dy <= sy || dy - dh >= sy + sh || dx + dw <= sx
					|| dx >= sx + sw) {
				return false;
			}
			break;
/*3*/		case 3:
			if (dy + dh <= sy - sh || dy >= sy || dx + dw <= sx
					|| dx >= sx + sw) {
				return false;
			}
			break;
/*4*/		case 4:
			if (dy <= sy - sh || dy - dh >= sy || dx + dw <= sx - sw
					|| dx >= sx) {
				return false;
			}
			break;
		case 5:
			if (dy <= sy - sh || dy - dh >= sy || dx + dw <= sx - sw / 2
			|| dx >= sx + sw / 2) {
				return false;
			}
			break;
		case 6:
			if (dy <= sy || dy - dh >= sy + sh || dx + dw <= sx - sw / 2
			|| dx >= sx + sw / 2) {
				return false;
			}
			break;
		case 7:
			if (dy <= sy - sh / 2 || dy - dh >= sy + sh / 2 || dx + dw <= sx - sw
			|| dx >= sx) {
				return false;
			}
			break;
		case 8:
			if (dy <= sy - sh || dy - dh >= sy || dx <= sx - sw / 2
			|| dx - dw >= sx + sw / 2) {
				return false;
			}
			break;
		}

		return true;
	}
	
	/**
	 * Each obstacle row is {x, y, w, h, flag}; only rows whose flag is 1 are tested, using model 3
	 * (mover bottom-left, obstacle top-left).
	 */
	public final int[] resolveMove(int x, int y, int width, int height, int[][] obstacles) {
		int[] pos = { x, y };
		for (int i = 0; i < obstacles.length; i++) {
			if (obstacles[i][4] == 1 && checkCollision(pos[0], pos[1], width,
					height, obstacles[i][0], obstacles[i][1],
					obstacles[i][2], obstacles[i][3], 3)) {
				
				// These are the gaps between opposite edges: mover left to obstacle right, mover
				// right to obstacle left, mover top to obstacle bottom, and mover bottom to
				// obstacle top. For a mover at 10,50 sized 10x20 and an obstacle at 18,35 sized
				// 20x40, the gaps are 28, 2, 45 and 15. The second is smallest, so x becomes 18 -
				// 10 = 8.
				int situate1 = (pos[0]) - obstacles[i][0]
						- obstacles[i][2];
				situate1 = Math.abs(situate1);

				int situate2 = (pos[0] + width) - obstacles[i][0];
				situate2 = Math.abs(situate2);

				int situate3 = (pos[1] - height) - obstacles[i][1]
						- obstacles[i][3];
				situate3 = Math.abs(situate3);

				int situate4 = (pos[1]) - obstacles[i][1];
				situate4 = Math.abs(situate4);
				// The mover is pushed out across the strictly smallest gap; if two gaps tie for
				// smallest, no branch matches and the position is returned unchanged.
				if ((situate1 < situate2) && (situate1 < situate3)
						&& (situate1 < situate4)) {
					pos[0] = obstacles[i][0] + obstacles[i][2];
				} else if ((situate2 < situate1) && (situate2 < situate3)
						&& (situate2 < situate4)) {
					pos[0] = obstacles[i][0] - width;
				} else if ((situate3 < situate1) && (situate3 < situate2)
						&& (situate3 < situate4)) {
					pos[1] = obstacles[i][1] + obstacles[i][3]
							+ height;
				} else if ((situate4 < situate1) && (situate4 < situate2)
						&& (situate4 < situate3)) {
					pos[1] = obstacles[i][1];
				}
				// Only the first overlapping obstacle is resolved per call.
				return pos;
			}
		}
		return pos;
	}

	/**
	 * Tests whether the line starts with a speaker name followed by a full-width colon. Only the
	 * first and last characters of each name are compared, plus the character right after the
	 * name.
	 */
	public static boolean isDialogueLabel(String[] dialogue,
			int dialogueIndex, String[] characters) {
		for (int i = 0; i < characters.length; i++) {
			if ((dialogue[dialogueIndex].charAt(0) == characters[i].charAt(0))
					&& (dialogue[dialogueIndex]
					      .charAt(characters[i].length() - 1) == characters[i]
					      .charAt(characters[i].length() - 1))
					&& (dialogue[dialogueIndex].charAt(characters[i].length()) == '：')) {
				return true;
			}
		}
		return false;
	}

	public static void drawTextLine(Graphics g, int x, int y,
			String[] roles_talkContent, int roles_talkIndex, int width) {
		// Any index from the end of the array upward throws; the text is drawn with the small
		// plain system font.
		if (roles_talkIndex >= roles_talkContent.length)
			throw new ArrayIndexOutOfBoundsException("画文字数组越界");
		g.setColor(16777215);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setClip(0, 0, 176, 208);
		// The text is clipped to a box width wide and 50 high, and anchor 0 places x,y at its
		// top-left.
		g.setClip(x, y, width, 50);
		g.drawString(roles_talkContent[roles_talkIndex], x, y, 0);
	}
	private static int charWidth(char c, int fontSize) {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
		return f.charWidth(c);
	}
	/**
	 * Splits s into lines at each '#' and wherever adding the next character would reach maxWidth.
	 * With 6-pixel characters, "ab#cd" gives "ab" at the '#', then "cd" at the end, where the
	 * start index first lands on the '#' and is skipped. s must be non-empty, because its first
	 * character is read before the loop.
	 */
	public static String[] wrapText(String s, int fontSize, int maxWidth) {
		int charWidth = 0;
		int lineWidth = 0;
		Vector lines = new Vector(1, 1);
		int lineLength = 0;
		int i = 0;
		int start = 0;
		// A leading '#' is skipped so it does not produce an empty first line.
		if (s.charAt(0) == '#') {
			start = 1;
		}
		for (i = start; i < s.length(); i++) {
			if (s.charAt(i) != '#') {
				lineWidth += charWidth(s.charAt(i), fontSize);
			}
			if (s.charAt(i) == '#') {
				int endIndex = i;
				int startIndex = endIndex - lineLength;
				while (s.charAt(startIndex) == '#') {
					startIndex++;
					if (startIndex > s.length() - 1) {
						startIndex = s.length() - 1;
						break;
					}
				}
				lineLength = 0;
				lineWidth = 0;

				lines.addElement(s.substring(startIndex, endIndex));
			}
			if (i < s.length() - 1) {
				charWidth = charWidth(s.charAt(i + 1), fontSize);
				// On a width break, the characters from the line start up to but not including i
				// are emitted. Because lineLength is then incremented to 1, the next start index
				// points back at i, so that character begins the next line.
				if (lineWidth >= maxWidth - charWidth) {
					int endIndex = i;
					int startIndex = endIndex - lineLength;
					while (s.charAt(startIndex) == '#') {
						startIndex++;
						endIndex++;
						i++;
						if (startIndex > s.length() - 1) {
							startIndex = s.length() - 1;
							break;
						}
					}
					lineLength = 0;
					lineWidth = 0;

					lines.addElement(s.substring(startIndex, endIndex));
				}
			} else if (i == s.length() - 1) {
				int endIndex = i;
				int startIndex = endIndex - lineLength;
				while (s.charAt(startIndex) == '#') {
					startIndex++;
					if (startIndex > s.length() - 1) {
						startIndex = s.length() - 1;
						break;
					}
				}
				lineLength = 0;
				lineWidth = 0;

				lines.addElement(s.substring(startIndex, s.length()));
			}
			lineLength++;
		}
		String[] stringArray = new String[lines.size()];
		lines.copyInto(stringArray);

		return stringArray;
	}

	/**
	 * Draws the w by h frame found at offsetX,offsetY inside img, placing it at dstX,dstY by
	 * anchor: 3 is centre, 10 right-centre, 17 top-centre, 20 top-left, 24 top-right, 33
	 * bottom-centre, 36 bottom-left and 40 bottom-right. Each position corrects for drawImage
	 * applying the same anchor to the whole image. For example, with anchor 3 the image's left
	 * edge ends up at dstX - w/2 - offsetX.
	 */
	public static void drawAligned(Graphics g, Image img, int dstX, int dstY,
			int offsetX, int offsetY, int w, int h, int anchor) {
		switch (anchor) {
/*3*/		case 3:
			g.setClip(dstX - w / 2, dstY - h / 2, w, h);
			g.drawImage(img, dstX + img.getWidth() / 2 - w / 2 - offsetX, dstY
					+ img.getHeight() / 2 - h / 2 - offsetY, anchor);
			break;
/*10*/		case 10:
			g.setClip(dstX - w, dstY - h / 2, w, h);
			g.drawImage(img, dstX + img.getWidth() - w - offsetX, dstY
					+ img.getHeight() / 2 - h / 2 - offsetY, anchor);
			break;
/*17*/		case 17:
			g.setClip(dstX - w / 2, dstY, w, h);
			g.drawImage(img, dstX + img.getWidth() / 2 - w / 2 - offsetX, dstY
					- offsetY, anchor);
			break;
/*20*/		case 20:
			g.setClip(dstX, dstY, w, h);
			g.drawImage(img, dstX - offsetX, dstY - offsetY, anchor);
			break;
/*24*/		case 24:
			g.setClip(dstX - w, dstY, w, h);
			g.drawImage(img, dstX + img.getWidth() - w - offsetX, dstY
					- offsetY, anchor);
			break;
/*33*/		case 33:
			g.setClip(dstX - w / 2, dstY - h, w, h);
			g.drawImage(img, dstX + img.getWidth() / 2 - w / 2 - offsetX, dstY
					+ img.getHeight() - offsetY - h, anchor);
			break;
/*36*/		case 36:
			g.setClip(dstX, dstY - h, w, h);
			g.drawImage(img, dstX - offsetX, dstY + img.getHeight() - offsetY
					- h, anchor);
			break;
/*40*/		case 40:
			g.setClip(dstX - w, dstY - h, w, h);
			g.drawImage(img, dstX + img.getWidth() - w - offsetX, dstY
					+ img.getHeight() - offsetY - h, anchor);
			break;
		default:
			System.out.println("此函数未支持其他对齐方式");
			throw new IllegalArgumentException();
		}

		// Reached only for supported anchors; an unsupported anchor throws before the clip is
		// reset.
		g.setClip(0, 0, 176, 208);
	}
	/**
	 * The fill happens under whatever clip was already active; the reset comes after it.
	 */
	public static void fillBackground(Graphics g, int backgroundColor) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 176, 208);
		g.setClip(0, 0, 176, 208);
	}
	/**
	 * "/" and ".png" are added around path. A load error is logged and null returned, while a null
	 * path throws.
	 */
	public final Image loadImage(String path) {
		Image res = null;
		if (path == null) {
			log("图片路径为空!");
			throw new NullPointerException();
		}
		try {
			res = Image.createImage("/" + path+".png");
		} catch (Exception e) {
			log("图片" + path + "加载错误!" + e);
		}
		return res;
	}
	
	/**
	 * Files are numbered from 0, so path "num" with n 3 loads /num0.png to /num2.png. Any entry
	 * that fails stays null and the rest still load.
	 */
	public final Image[] loadImages(String path, int n) {
		Image[] res = null;
		if (path == null) {
			log("图片路径为空!");
			throw new NullPointerException();
		}
		res = new Image[n];
		for (int i = 0; i < n; i++) {
			try {
				res[i] = Image.createImage("/" + path + i+".png");
			} catch (Exception e) {
				log("图片" + path + i + "加载错误!" + e);
			}
		}
		return res;
	}
	/**
	 * img must be a horizontal strip of the digits 0 to 9, each w wide, since each digit is drawn
	 * as the frame at digit * w.
	 */
	public final void drawNumber(Graphics g, Image img, int num, int x,
			int y, int w, int h, int interval, int anchor) {
		if ((g == null) || (img == null)) {
			System.out.println("画数字调用drawNumber方法时,图片或画笔为空!");
			throw new NullPointerException();
		}
		if (num < 0) {
			System.out.println("画数字调用drawNumber方法时传入的数字小于零!");
			throw new IllegalArgumentException();
		}
		int len = 0;
		// Ten slots cover every non-negative int. The do-while yields one digit for 0, and digits
		// are stored least significant first.
		int[] numberArray = new int[10];
		do {
			numberArray[len] = num % 10;
			num /= 10;
			len++;
		} while (num > 0);
		// The shifts move x,y to the number's top-left using a total width of len * (w +
		// interval). For 305 with w 8, interval 1, anchor 17 and x 88, len is 3 and x becomes 88 -
		// 13 = 75.
		switch (anchor) {
		case 20:
			break;
		case 6:
			y -= h / 2;
			break;
		case 3:
			x -= len * (w + interval) / 2;
			y -= h / 2;
			break;
		case 17:
			x -= len * (w + interval) / 2;
			break;
		case 24:
			x -= len * (w + interval);
			break;
		case 40:
			x -= len * (w + interval);
			y -= h;
			break;
		case 10:
			x -= len * (w + interval);
			y -= h / 2;
			break;
		case 33:
			x -= len * (w + interval) / 2;
			y -= h;
			break;
		case 36:
			y -= h;
			break;
		default:
			System.out.println("画数字调用drawNumber方法时传入了不支持的对齐方式!!");
			throw new IllegalArgumentException();
		}
		// Digits are drawn most significant first; in that example 3, 0 and 5 land at x 75, 84 and
		// 93.
		for (int i = len - 1; i >= 0; i--) {
			drawAligned(g, img, x, y, numberArray[i] * w, 0, w, h, 20);
			x += w + interval;
		}
	}
	
	/**
	 * True when i lies strictly between the two limits in either order. When xOry is true and
	 * passZero is 0, it is true whatever i is.
	 */
	public static boolean isBetween(int i, int limitA, int limitB,
			int passZero, boolean xOry) {
		if (xOry) {
			if (passZero == 0) {
				return true;
			}
			if (i > limitA && i < limitB) {
				return true;
			}
			if (i > limitB && i < limitA) {
				return true;
			}
		} else {
			if (i > limitA && i < limitB) {
				return true;
			}
			if (i > limitB && i < limitA) {
				return true;
			}
		}

		return false;
	}

	public static void freeMemory() {
		System.gc();
	}
	
	public static void log(String str) {
		System.out.println(str);
	}
	
	/**
	 * Difference of magnitudes: -7 and 3 give |7 - 3| = 4.
	 */
	public static int absDiff(int diffA, int diffB) {
		return Math.abs(Math.abs(diffA) - Math.abs(diffB));
	}
	
	/**
	 * Like drawAligned, but offsetX is measured from the image's right edge, and only anchors 3,
	 * 20, 33 and 36 are accepted. With anchor 20 the image's left edge is placed at dstX + offsetX
	 * - imgWidth + w.
	 */
	public static void drawAlignedMirror(Graphics g, Image img, int dstX,
			int dstY, int offsetX, int offsetY, int w, int h, int anchor) {
		switch (anchor) {
		case 3:
			g.setClip(dstX - w / 2, dstY - h / 2, w, h);
			g.drawImage(img, dstX - img.getWidth() / 2 + w / 2 + offsetX, dstY
					+ img.getHeight() / 2 - h / 2 - offsetY, anchor);
			break;
		case 20:
			g.setClip(dstX, dstY, w, h);
			g.drawImage(img, dstX + offsetX - img.getWidth() + w, dstY
					- offsetY, anchor);
			break;

		case 33:
			g.setClip(dstX - w / 2, dstY - h, w, h);
			g.drawImage(img, dstX - img.getWidth() / 2 + w / 2 + offsetX, dstY
					+ img.getHeight() - offsetY - h, anchor);
			break;
		case 36:
			g.setClip(dstX, dstY - h, w, h);
			g.drawImage(img, dstX - img.getWidth() + offsetX + w, dstY
					+ img.getHeight() - offsetY - h, anchor);
			break;

		default:
			System.out.println("此函数未支持其他对齐方式");
			throw new IllegalArgumentException();
		}

		g.setClip(0, 0, 176, 208);
	}
	/**
	 * The path is used exactly as given, with no extension added. A loop count of -1 repeats
	 * playback indefinitely; on error the failure is logged and whatever player was created, or
	 * null, is returned.
	 */
	public final Player loadMidi(String path) {
		Player res = null;
		InputStream is = getClass().getResourceAsStream(path);
		try {
			res = Manager.createPlayer(is, "audio/midi");
			res.setLoopCount(-1);
		} catch (Exception e) {
			System.out.println("加载" + path + "错误");
		}
		return res;
	}

	
	/**
	 * The text is centred on x. Two rings are drawn, eight copies offset by 2 and then by 1 pixel
	 * in two outline colours, and the centre copy goes on top.
	 */
	public static void drawOutlinedText(Graphics g, String text, int x, int y) {
		g.setColor(7445198);

		g.drawString(text, x - 2, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 2, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y - 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y + 2, Graphics.TOP | Graphics.HCENTER);

		g.setColor(2184081);

		g.drawString(text, x - 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y + 1, Graphics.TOP | Graphics.HCENTER);

		g.setColor(16777215);

		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * Two clip bands split the text into two colours: rows y to y+7 use the first and rows y+8 to
	 * y+23 the second. Anything lower is clipped.
	 */
	public static void drawGradientText(Graphics g, String text, int x, int y) {
		g.setClip(0, y, 176, 8);
		g.setColor(16776960);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, y + 8, 176, 16);
		g.setColor(65280);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 0, 176, 208);
	}
}
