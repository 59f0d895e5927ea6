/*
 * Runs the player fighter of a side-scrolling brawler on the MIDP lcdui API: it loads its sprite
 * sheets one step per call, moves through a per-tick state machine for walking, dashing, jumping,
 * a three-hit combo, items, getting hit, dying and respawning, and draws the sprite, its effects
 * and the HUD. update() reads GameScreen2's key state and sets state, stateTimer and frameIndex.
 * paint() then draws that frame and derives the body and attack boxes from the frame tables, and
 * the next update() tests those boxes against game.actors and game.props, so paint must run
 * between updates for hits to line up. Damage goes out through reduceValue on actor health and
 * prop timeLimit. Incoming hits are read from the lightHit, heavyHit and skillHit flags and from
 * hp. Each effect animation keeps an active flag, a tick and a frame that its paint method
 * advances once per call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player2 {
    /**
     * Owning screen: it supplies resources, the actor list, props, obstacles, stage limits and the
     * camera, and it holds loadStep, which loadStageImages advances.
     */
    public GameScreen2 game;

    /**
     * Right-facing player sheet; paint cuts frames from it with frameOffsets.
     */
    public Image playerImage;

    /**
     * Left-facing sheet, drawn with the same source rectangles as playerImage.
     */
    public Image playerLeftImage;

    public Image playerHeadImage;

    public Image shadowImage;

    public Image enemyHpImage;

    /**
     * Heavy-hit spark; the left copy below is chosen by knockLeft rather than facingLeft.
     */
    public Image beat2Image;

    public Image beat2LeftImage;

    public Image beat1Image;

    public Image bombLightImage;

    public Image fightImage;

    public Image fight1Image;

    public Image fight1LeftImage;

    public Image skill1Image;

    public Image skill5Image;

    public Image skill2Image;

    public Image goImage;

    public Image arrowImage;

    public Image uiImage0;

    public Image uiImage1;

    public Image jiaxueImage;

    /**
     * Seven images loaded from num/num. Index 2 draws lives and item counts, 4 holds regions cut
     * by Actor.hudRects, 5 is drawn just before a count, and 6 draws the score and the floating
     * number.
     */
    public Image[] numImages;

    public Image bossHpImage;

    public Image greenImage;

    /**
     * Tick counter for the double-tap window; see the end of update().
     */
    public int animTick;

    /**
     * World x of the frame before its draw offset; the camera offset is added only when drawing.
     */
    public int posX;

    /**
     * World y of the feet: the frame is drawn with its bottom edge on posY plus the frame's y
     * offset. While on the ground it is also the depth used for lane checks.
     */
    public int posY;

    /**
     * Landing line during jumps, knockback and the respawn drop; 0 means on the ground. The
     * shadow, lane checks and stage clamping all switch on whether it is 0.
     */
    public int groundY;

    /**
     * Draw offset of the current frame for the current facing, copied in paint().
     */
    public int hitOffsetX;

    public int hitOffsetY;

    /**
     * Body box in world coordinates from the last paint: x is the left edge and y the bottom edge.
     * The strike sparks are centered on it.
     */
    public int hitBoxX;

    public int hitBoxY;

    public int hitBoxW;

    public int hitBoxH;

    /**
     * Attack box in world coordinates from the last paint, with the same edges as the body box. A
     * width of 0 means the current frame cannot hit.
     */
    public int attackX;

    public int attackY;

    public int attackW;

    public int attackH;

    /**
     * Pixels per tick moving sideways; the dash and the dash attack move at double this.
     */
    public int moveSpeed;

    /**
     * Pixels per tick moving up or down the screen in state 1.
     */
    public int runSpeed;

    /**
     * Vertical speed of jumps, knockback and the respawn drop. Negative is upward, and each of
     * those states adds 5 per tick.
     */
    public int vertSpeed;

    /**
     * Horizontal drift per tick during knockback. The first bounce sets it to 0, and it goes back
     * to 6 when the knockback ends.
     */
    public int fallSpeed;

    public boolean facingLeft;

    /**
     * Direction of knockback drift and of the heavy-hit spark; true pushes toward smaller x.
     */
    public boolean knockLeft;

    /**
     * Hit flags read and cleared by update(): light starts the stagger of state 16, heavy the
     * knockback of state 4, and skill the knockback of state 15.
     */
    public boolean lightHit;

    public boolean heavyHit;

    public boolean skillHit;

    public boolean dead;

    /**
     * HP bar width divides by this, so it must be non-zero before paintHud runs; loading step 29
     * sets it to 1000.
     */
    public int maxHp;

    public int hp;

    /**
     * Numerator of every damage the player deals through reduceValue.
     */
    public int attackPower;

    public int defense;

    public int damageBase;

    public int skillDamage;

    /**
     * Energy toward the next level. paintHud converts each maxEnergy of it into one energyLevel,
     * up to three stored levels.
     */
    public int energyBar;

    public int maxEnergy;

    public int energyLevel;

    /**
     * Points earned. shownScore trails it on the HUD and also drives the extra-life count.
     */
    public int score;

    public int shownScore;

    /**
     * Recomputed by paintHud on every HUD paint from shownScore, deaths and the purchase bonus;
     * the death state checks it.
     */
    public int lives;

    public int deaths;

    /**
     * Enemy shown in the HUD panel, 0 to 6, or -1 for none. targetHealth and targetMaxHealth size
     * its bar.
     */
    public int targetKind;

    public int targetHealth;

    public int targetMaxHealth;

    /**
     * Each strike spark has an active flag, a tick into its steps table and the box that tick
     * selected; paintStrikeEffects advances all three.
     */
    public boolean beat1Active;

    public int beat1Frame;

    public int beat1Tick;

    public boolean beat2Active;

    public int beat2Frame;

    public int beat2Tick;

    public boolean bombActive;

    public int bombFrame;

    public int bombTick;

    /**
     * Index into the four frame tables of the frame to draw; update() picks it from an animation
     * table.
     */
    public int frameIndex;

    /**
     * Ticks spent in the current state. It indexes the state's animation table and is reset on
     * most transitions.
     */
    public int stateTimer;

    /**
     * Size of the last painted frame, used for stage clamping and for placing the item menu and
     * the heal effect.
     */
    public int frameWidth;

    public int frameHeight;

    /**
     * Set when an attack tick connects. It lets the combo chain from state 6 to 9 to 10 and stops
     * the dash attack.
     */
    public boolean hitLanded;

    /**
     * skill1 effect state, started when the state 7 wind-up ends and advanced by paintHitEffect.
     */
    public boolean skill1Active;

    public int skill1Tick;

    public int skill1Frame;

    public boolean skill5Active;

    public int skill5Tick;

    public int skill5Frame;

    public boolean skill2Active;

    public int skill2Index;

    public int skill2X;

    public int skill2Y;

    public int skill2W;

    public int skill2H;

    public int skill2VelY;

    /**
     * Thrower's foot line at throw time, where the thrown object comes to rest.
     */
    public int skill2GroundY;

    /**
     * Counts paints after the thrown object lands; its parity makes the object blink, and passing
     * 200 ends the effect.
     */
    public int skill2Tick;

    public boolean skill2Flip;

    /**
     * Stock of the two items. The menu blanks a slot whose count is 0 or less and refuses to use
     * it.
     */
    public int[] itemCounts;

    /**
     * Selected menu slot, 0 or 1; it decides which effect state 17 starts.
     */
    public byte itemSlot;

    /**
     * Heal animation flag; its tick and frame are advanced by paintHealEffect.
     */
    public boolean healing;

    public int healTick;

    public int healFrame;

    /**
     * Floating number: effectValue is drawn at effectX/effectY while this is set, and hitCounter
     * times it out. Whatever raises the flag must set those three first.
     */
    public boolean effectActive;

    public int hitCounter;

    public int effectX;

    public int effectY;

    public int effectValue;

    /**
     * Current state of the machine in update(); the states are listed there.
     */
    public byte state;

    private int[][] frameOffsets;

    private int[][] frameHitOffsets;

    private int[][] frameBoxes;

    private int[][] frameAttackBoxes;

    /**
     * Animation tables: entry n is the frame index for tick n of a state, so a repeated index
     * holds that frame for several ticks. Here frames 0, 1 and 2 show for three ticks each.
     */
    public static final int[] idleFrames = { 
      0, 0, 0, 1, 1, 1, 2, 2, 2
     };

    /**
     * Fourteen ticks of frame 7; its length is the longest the dash attack of state 12 can last.
     */
    public static final int[] flashFrames = { 
      7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
     };

    /**
     * Used by the dash of state 14, not by normal movement.
     */
    public static final int[] walkFrames = { 
      6, 6, 6, 3, 3, 3, 4, 4, 4, 5, 5, 5
     };

    /**
     * Used for normal movement in state 1.
     */
    public static final int[] runFrames = { 
      30, 30, 30, 31, 31, 31, 32, 32, 32
     };

    /**
     * First combo hit, state 6: frames 7 to 9, which carry attack boxes.
     */
    public static final int[] attackFrames = { 
      7, 7, 8, 8, 9, 9
     };

    /**
     * Second combo hit, state 9.
     */
    public static final int[] skillFrames = { 
      10, 10, 11, 11, 12, 12
     };

    /**
     * Third combo hit, state 10.
     */
    public static final int[] jumpFrames = { 
      13, 13, 14, 14, 15, 15
     };

    /**
     * Wind-up of state 7 before the skill1 effect.
     */
    public static final int[] stunFrames = { 
      16, 16, 16, 17, 17, 17, 16, 16, 16
     };

    /**
     * Stagger of state 16 after a light hit.
     */
    public static final int[] dodgeFrames = { 
      18, 18, 18
     };

    /**
     * Heavy-hit knockback of state 4.
     */
    public static final int[] fallFrames = { 
      19, 19, 19
     };

    /**
     * Four ticks of frame 23, shared by states 2, 5 and 11.
     */
    public static final int[] landFrames = { 
      23, 23, 23, 23
     };

    /**
     * Airborne frames of state 3. From the standard launch the jump lands on entry 10, so the last
     * four entries are not reached.
     */
    public static final int[] crouchFrames = { 
      24, 24, 24, 7, 7, 7, 8, 8, 8, 9, 9, 9, 25, 25, 25
     };

    /**
     * Skill-hit knockback of state 15.
     */
    public static final int[] hurtFrames = { 
      26, 26, 26
     };

    /**
     * Get-up of state 13 after a knockback.
     */
    public static final int[] deadFrames = { 
      20, 20, 20, 21, 21, 21, 22, 22, 22, 23, 23, 23
     };

    /**
     * Item use of state 17.
     */
    public static final int[] skillFrames2 = { 
      27, 27, 27, 28, 28, 28, 29, 29, 29
     };

    /**
     * Death animation of state 8.
     */
    public static final int[] knockFrames = { 
      18, 18, 18, 19, 19, 19, 20, 20, 20, 21, 21, 21
     };

    /**
     * Effect box tables hold source rectangles {x, y, width, height} in their effect sheets, and
     * each steps table lists, per tick, which box to draw.
     */
    public static final int[][] fightBoxes = { 
      { 
        0, 50, 36, 29  }, 
      { 
        36, 22, 43, 57
      }, 
      { 
        79, 12, 59, 67  }, 
      { 
        138, 7, 62, 72  }, 
      { 
        200, 1, 68, 78
      }
     };

    public static final int[] fightSteps = { 
      0, 0, 1, 1, 2, 2, 3, 3, 4, 4
     };

    public static final int[][] fight1Boxes = { 
      { 
        0, 19, 19, 19  }, 
      { 
        19, 4, 32, 34
      }, 
      { 
        51, 0, 29, 38
      }
     };

    public static final int[] fight1Steps = { 
      0, 0, 1, 1, 2, 2
     };

    public static final int[][] beat2Boxes = { 
      { 
        0, 13, 14, 11  }, 
      { 
        16, 2, 28, 22
      }, 
      { 
        46, 4, 29, 20
      }, 
      { 
        75, 0, 29, 24
      }, 
      { 
        109, 1, 28, 20
      }
     };

    public static final int[] beat2Steps = { 
      0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4
     };

    public static final int[][] bombBoxes = { 
      { 
        1, 44, 32, 22  }, 
      { 
        33, 3, 85, 63
      }, 
      { 
        122, 0, 98, 66
      }, 
      { 
        226, 4, 107, 62
      }, 
      { 
        333, 14, 60, 52
      }
     };

    public static final int[] bombSteps = { 
      0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4
     };

    public static final int[][] beat1Boxes = { 
      { 
        0, 4, 31, 27  }, 
      { 
        31, 0, 37, 31
      }, 
      { 
        70, 10, 13, 9
      }, 
      { 
        68, 22, 16, 9
      }
     };

    public static final int[] beat1Steps = { 
      0, 0, 0, 1, 1, 1
     };

    public static final int[][] skill1Boxes = { 
      { 
        0, 0, 123, 253  }, 
      { 
        123, 0, 122, 253
      }
     };

    /**
     * Alternates the two skill1 boxes twice over 12 ticks.
     */
    public static final int[] skill1Steps = { 
      0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1
     };

    // only its length is used, as the frame count of the thrown skill
    public static final int[] skill2Steps = new int[9];

    public static final int[][] skill5Boxes = { 
      { 
        0, 8, 57, 88  }, 
      { 
        57, 6, 73, 90
      }, 
      { 
        130, 0, 101, 96
      }
     };

    public static final int[] skill5Steps = { 
      0, 0, 0, 1, 1, 1, 2, 2, 2
     };

    /**
     * Heal animation boxes; healSteps shows each for three ticks.
     */
    public static final int[][] healBoxes = { 
      { 
        0, 0, 78, 94  }, 
      { 
        95, 0, 81, 94
      }, 
      { 
        191, 1, 81, 93
      }, 
      { 
        287, 3, 81, 91
      }, 
      { 
        384, 0, 79, 94
      }
     };

    public static final int[] healSteps = { 
      0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4
     };

    /**
     * Builds the per-frame tables and zeroes every stat. hp, speeds, position and maxHp get stage
     * values only when loadStageImages reaches step 29, so the HUD must not be painted before
     * then.
     */
    public Player2(GameScreen2 game) {
        // Source rectangle {x, y, width, height} of each of the 33 player frames, indexed by
        // frameIndex; every animation table above holds indices into it, all within 0 to 32.
        this.frameOffsets = new int[][]{{0, 0, 48, 41}, {49, 0, 48, 42}, {98, 0, 48, 40}, {147, 0, 51, 39}, {198, 0, 43, 49}, {242, 0, 46, 44}, {289, 0, 51, 47}, {341, 0, 51, 38}, {393, 0, 76, 86}, {472, 0, 63, 49}, {536, 0, 35, 58}, {572, 0, 68, 61}, {641, 0, 59, 42}, {701, 0, 52, 52}, {873, 0, 64, 86}, {938, 0, 46, 62}, {1, 57, 46, 43}, {48, 50, 47, 50}, {97, 57, 48, 43}, {147, 57, 51, 43}, {199, 53, 64, 47}, {264, 74, 56, 26}, {321, 59, 55, 41}, {472, 64, 48, 36}, {521, 58, 45, 42}, {755, 5, 52, 43}, {808, 0, 63, 47}, {567, 65, 37, 35}, {605, 65, 45, 35}, {653, 64, 43, 36}, {697, 54, 48, 46}, {756, 50, 46, 50}, {808, 49, 52, 54}};
        // Per-frame draw offsets {dxRight, dyRight, dxLeft, dyLeft} added to posX/posY. paint uses
        // the first pair facing right and the second with the left sheet, and copies the chosen
        // pair into hitOffsetX/hitOffsetY.
        this.frameHitOffsets = new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 6, -3, 6}, {-2, 9, 7, 9}, {-3, 7, 5, 7}, {-6, 12, 3, 12}, {-4, 4, 1, 4}, {2, 10, -30, 10}, {6, 13, -21, 13}, {2, 0, 11, 0}, {7, 19, -27, 19}, {8, 0, -19, 0}, {8, 10, -12, 10}, {0, 0, -16, 0}, {6, -12, -4, -12}, {-6, 0, 8, 0}, {10, 0, -9, 0}, {-8, 0, 8, 0}, {-14, 0, 11, 0}, {-16, 23, 0, 23}, {-9, 7, 1, 7}, {-11, 8, 4, 8}, {-8, 1, 8, 1}, {-3, 0, 7, 0}, {-9, 0, 5, 0}, {-16, 23, 1, 23}, {7, 0, 4, 0}, {9, 0, -6, 0}, {8, 0, -3, 0}, {0, 3, 0, 3}, {1, 7, 1, 7}, {-5, 11, 1, 11}};
        // Body box of each frame in the same sheet coordinates as frameOffsets; paint converts it
        // to world coordinates in hitBoxX to hitBoxH.
        this.frameBoxes = new int[][]{{21, 17, 10, 8}, {70, 17, 10, 9}, {119, 16, 9, 8}, {164, 11, 10, 8}, {216, 17, 8, 8}, {262, 15, 9, 8}, {309, 11, 9, 8}, {367, 11, 11, 8}, {409, 54, 10, 9}, {489, 12, 10, 9}, {557, 32, 10, 9}, {583, 19, 11, 9}, {651, 18, 13, 10}, {710, 20, 12, 10}, {895, 32, 12, 11}, {954, 37, 10, 9}, {26, 76, 10, 10}, {54, 77, 15, 11}, {121, 74, 12, 9}, {175, 73, 13, 10}, {234, 60, 12, 12}, {286, 80, 10, 9}, {347, 75, 10, 9}, {503, 85, 9, 5}, {545, 74, 10, 6}, {779, 18, 8, 7}, {842, 8, 12, 11}, {584, 76, 10, 8}, {620, 77, 11, 9}, {669, 77, 10, 9}, {716, 72, 10, 8}, {775, 66, 10, 10}, {831, 67, 11, 8}};
        // Attack box per frame in sheet coordinates. Only frames 7 to 15 have a non-zero one, and
        // the melee states test hits only while the converted attackW is non-zero, so those are
        // the only frames in which they can connect.
        this.frameAttackBoxes = new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {382, 9, 10, 26}, {427, 2, 42, 84}, {505, 14, 30, 35}, {535, 0, 17, 38}, {600, 0, 40, 57}, {671, 0, 29, 32}, {724, 8, 29, 44}, {912, 0, 24, 82}, {959, 0, 25, 22}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        this.facingLeft = false;
        this.knockLeft = false;
        this.lightHit = false;
        this.heavyHit = false;
        this.skillHit = false;
        this.dead = false;
        this.maxHp = 0;
        this.hp = 0;
        this.attackPower = 0;
        this.defense = 0;
        this.damageBase = 0;
        this.skillDamage = 0;
        this.energyBar = 0;
        this.maxEnergy = 0;
        this.energyLevel = 0;
        this.score = 0;
        this.shownScore = 0;
        this.lives = 0;
        this.deaths = 0;
        this.beat1Active = false;
        this.beat1Frame = 0;
        this.beat1Tick = 0;
        this.beat2Active = false;
        this.beat2Frame = 0;
        this.beat2Tick = 0;
        this.bombActive = false;
        this.bombFrame = 0;
        this.bombTick = 0;
        this.hitLanded = false;
        this.skill1Active = false;
        this.skill1Tick = 0;
        this.skill1Frame = 0;
        this.skill5Active = false;
        this.skill5Tick = 0;
        this.skill5Frame = 0;
        this.skill2Active = false;
        this.skill2Index = 0;
        this.skill2X = 0;
        this.skill2Y = 0;
        this.skill2W = 0;
        this.skill2H = 0;
        // Launch speed of the thrown item: -30 is upward. It is set to this again each time a
        // throw starts and at stage reset.
        this.skill2VelY = -30;
        this.skill2GroundY = 0;
        this.skill2Tick = 0;
        this.skill2Flip = false;
        // One count per menu slot, matching itemSlot values 0 and 1.
        this.itemCounts = new int[2];
        this.itemSlot = 0;
        this.healing = false;
        this.effectActive = false;
        this.game = game;
    }

    // loads one resource per call; the game advances loadStep until the stage is ready
    public final void loadStageImages(int stageIndex) {
        // Steps 11 to 28 each load whatever is still null and then advance. The null checks make a
        // step a no-op for images kept from an earlier stage, such as those releaseImages leaves
        // set. Each step returns at once, so one call never runs two steps.
        if (this.game.loadStep == 11) {
            if (this.playerImage == null)
                this.playerImage = this.game.resources.loadImage("player/player");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 12) {
            if (this.playerLeftImage == null)
                this.playerLeftImage = this.game.resources.loadImage("player/player_l");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 13) {
            if (this.playerHeadImage == null)
                this.playerHeadImage = this.game.resources.loadImage("player/playerHead");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 14) {
            if (this.skill1Image == null)
                this.skill1Image = this.game.resources.loadImage("dazhao/jineng1");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 15) {
            if (this.skill5Image == null)
                this.skill5Image = this.game.resources.loadImage("dazhao/jineng5");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 16) {
            if (this.skill2Image == null)
                this.skill2Image = this.game.resources.loadImage("dazhao/jineng2");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 17) {
            if (this.beat1Image == null)
                this.beat1Image = this.game.resources.loadImage("guangxiao/beat1");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 18) {
            // This step loads both the right and left fight1 sheets in a single call, collecting
            // after each load.
            if (this.fight1Image == null) {
                this.fight1Image = this.game.resources.loadImage("guangxiao/fight1");
                System.gc();
            }
            if (this.fight1LeftImage == null) {
                this.fight1LeftImage = this.game.resources.loadImage("guangxiao/fight1_l");
                System.gc();
            }
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 19) {
            if (this.fightImage == null) {
                this.fightImage = this.game.resources.loadImage("guangxiao/fight");
                System.gc();
            }
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 20) {
            if (this.beat2Image == null) {
                this.beat2Image = this.game.resources.loadImage("guangxiao/beat2");
                System.gc();
            }
            if (this.beat2LeftImage == null) {
                this.beat2LeftImage = this.game.resources.loadImage("guangxiao/beat2_l");
                System.gc();
            }
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 21) {
            if (this.bombLightImage == null) {
                this.bombLightImage = this.game.resources.loadImage("guangxiao/bombLight");
                System.gc();
            }
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        // Steps 22 to 25 load nothing and only advance, so the sequence still passes through them
        // one call at a time.
        if (this.game.loadStep == 22) {
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 23) {
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 24) {
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 25) {
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 26) {            
            // Loads seven images as one array; the HUD indexes 2, 4, 5 and 6 of it.
            if (this.numImages == null)
                this.numImages = this.game.resources.loadImages("num/num", 7);
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 27) {
            if (this.bossHpImage == null)
                this.bossHpImage = this.game.resources.loadImage("boss/hp");
            if (this.greenImage == null)
                this.greenImage = this.game.resources.loadImage("player/green");
            if (this.shadowImage == null)
                this.shadowImage = this.game.resources.loadImage("player/yinzi");
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        if (this.game.loadStep == 28) {
            // These three head images live on GameScreen2, not here; releaseImages clears the same
            // shared fields.
            if (this.game.portrait == null)
                this.game.portrait = this.game.resources.loadImage("player/playhead");
            if (this.game.bossHeads == null)
                this.game.bossHeads = this.game.resources.loadImage("player/bosstouxiang");
            if (this.game.enemyHeads == null)
                this.game.enemyHeads = this.game.resources.loadImage("player/guaiwutouxiang");
            if (this.enemyHpImage == null)
                this.enemyHpImage = this.game.resources.loadImage("enemy/hp");                
            System.gc();
            this.game.loadStep += 1;
            return;
        }
        // Final step: instead of loading, it puts the player into idle with full stats and a spawn
        // point. Keys are cleared so input held during loading does not start a move.
        if (this.game.loadStep == 29) {
            this.state = 0;
            GameScreen2.clearKeys();
            this.hitLanded = false;
            this.facingLeft = false;
            this.lightHit = false;
            this.heavyHit = false;
            this.skillHit = false;
            this.beat1Active = false;
            this.beat2Active = false;
            this.bombActive = false;
            this.dead = false;
            this.bombFrame = 0;
            this.bombTick = 0;
            this.beat2Frame = 0;
            this.beat2Tick = 0;
            // Sideways and vertical movement of 5 px per tick, knockback drift of 6, and a jump
            // launch speed of -30 (upward).
            this.moveSpeed = 5;
            this.runSpeed = 5;
            this.fallSpeed = 6;
            this.vertSpeed = -30;
            this.groundY = 0;
            this.beat1Frame = 0;
            this.beat1Tick = 0;
            this.stateTimer = 0;
            this.skill1Active = false;
            this.skill1Tick = 0;
            this.skill1Frame = 0;
            this.skill5Active = false;
            this.skill5Tick = 0;
            this.skill5Frame = 0;
            this.skill2Active = false;
            this.skill2Index = 0;
            this.skill2X = 0;
            this.skill2Y = 0;
            this.skill2Flip = false;
            this.skill2VelY = -30;
            this.skill2GroundY = 0;
            this.skill2Tick = 0;
            this.itemSlot = 0;
            // -1 hides the enemy panel, since paintTargetPanel draws only for 0 to 6.
            this.targetKind = -1;
            this.healing = false;
            this.healTick = 0;
            this.healFrame = 0;
            this.effectActive = false;
            this.hitCounter = 0;
            // hp starts full at 1000. Attack and defense double when the second purchase flag is
            // set: 200/120 instead of 100/60.
            this.maxHp = 1000;
            this.hp = this.maxHp;
            if (SmsPurchasePage.secondItemDone) {
                this.attackPower = 200;
                this.defense = 120;
            } else {
                this.attackPower = 100;
                this.defense = 60;                                 
            }
            // damageBase scales every hit on an actor and melee hits on props; skillDamage scales
            // only skill hits on props. At attackPower 100, an actor with defense 50 loses
            // 100*20/50 = 40 per hit.
            this.damageBase = 20;
            this.skillDamage = 80;
            // Energy per stored level: paintHud turns each 4000 of energyBar into one energyLevel.
            this.maxEnergy = 4000;
            // Spawn point per stage. Stages 1 and 4 start at the gate's center while gateOpen is
            // false and near the left edge once it is true. Stages 2, 3, 5 and 6 use (20, 200),
            // and any other index keeps the previous position.
            switch (stageIndex) {
            case 1:
                if (this.game.mapScene.gateOpen) {
                    this.posX = 20;
                    this.posY = 200;
                    break;
                }
                this.posX = this.game.mapScene.gateX + this.game.mapScene.gateWidth / 2;
                this.posY = this.game.mapScene.gateY + this.game.mapScene.gateHeight / 2;
                break;
            case 2:
                this.posX = 20;
                this.posY = 200;
                break;
            case 3:
                this.posX = 20;
                this.posY = 200;
                break;
            case 4:
                if (this.game.mapScene.gateOpen) {
                    this.posX = 40;
                    this.posY = 200;
                    break;
                }
                this.posX = this.game.mapScene.gateX + this.game.mapScene.gateWidth / 2;
                this.posY = this.game.mapScene.gateY + this.game.mapScene.gateHeight / 2;
                break;
            case 5:
                this.posX = 20;
                this.posY = 200;
                break;
            case 6:
                this.posX = 20;
                this.posY = 200;
                break;
            }
            // The camera is reset to the scroll minimum whichever spawn was chosen.
            this.game.cameraX = this.game.scrollMinX;
            System.gc();
            this.game.loadStep += 1;
        }
    }

    /**
     * Starts a new run: clears score, energy, deaths and items and sets lives to 3 plus the
     * purchased bonus. paintHud recomputes lives from the same terms, which agree while score and
     * deaths are 0. Opening the gate makes stages 1 and 4 spawn at the left edge.
     */
    public final void resetProgress() {
        this.energyBar = 0;
        this.lives = 3 + SmsPurchasePage.bonusPoints;
        this.energyLevel = 0;
        this.shownScore = 0;
        this.score = 0;
        this.deaths = 0;
        this.itemCounts[0] = 0;
        this.itemCounts[1] = 0;
        this.game.mapScene.gateOpen = true;
    }

    /**
     * Drops the references to the sprite, skill, HUD and head images, including the three head
     * images owned by GameScreen2, then requests collection. The fight, beat and bomb effect
     * sheets keep their references, so the next loadStageImages skips them through its null
     * checks.
     */
    public final void releaseImages() {
        if (this.playerImage != null)
            this.playerImage = null;
        if (this.playerLeftImage != null)
            this.playerLeftImage = null;
        if (this.playerHeadImage != null)
            this.playerHeadImage = null;
        if (this.skill1Image != null)
            this.skill1Image = null;
        if (this.skill5Image != null)
            this.skill5Image = null;
        if (this.skill2Image != null)
            this.skill2Image = null;
        if (this.numImages != null)
            this.numImages = null;
        if (this.bossHpImage != null)
            this.bossHpImage = null;
        if (this.greenImage != null)
            this.greenImage = null;
        if (this.shadowImage != null)
            this.shadowImage = null;
        if (this.game.portrait != null)
            this.game.portrait = null;
        if (this.game.bossHeads != null)
            this.game.bossHeads = null;
        if (this.game.enemyHeads != null)
            this.game.enemyHeads = null;
        if (this.enemyHpImage != null)
            this.enemyHpImage = null;
        System.gc();
    }

    /**
     * Draws the shadow and the current frame, then derives this frame's body and attack boxes in
     * world coordinates. The box math treats (posX + dx, posY + dy) as the frame's bottom-left
     * corner, which makes posY the foot line. update() tests these boxes, so a hit is always
     * judged on the frame painted last, one tick behind the frame update just chose.
     */
    public final void paint(Graphics g) {
        // While airborne, groundY holds the landing line, so the shadow stays on the ground under
        // a jumping or knocked-back player; with groundY at 0 it follows posY. It is centered on
        // the frame width.
        if (this.groundY == 0) {
            this.game.paintShadow(g, this.posX + this.frameOffsets[this.frameIndex][2] / 2, this.posY);
        } else {
            this.game.paintShadow(g, this.posX + this.frameOffsets[this.frameIndex][2] / 2, this.groundY);
        }
        if (!this.facingLeft) {
            GameUtils.drawAligned(g, this.playerImage, this.posX + this.frameHitOffsets[this.frameIndex][0] + this.game.cameraX, this.posY + this.frameHitOffsets[this.frameIndex][1] + this.game.cameraY, this.frameOffsets[this.frameIndex][0], this.frameOffsets[this.frameIndex][1], this.frameOffsets[this.frameIndex][2], this.frameOffsets[this.frameIndex][3], 36);
            this.frameWidth = this.frameOffsets[this.frameIndex][2];
            this.frameHeight = this.frameOffsets[this.frameIndex][3];
            this.hitOffsetX = this.frameHitOffsets[this.frameIndex][0];
            this.hitOffsetY = this.frameHitOffsets[this.frameIndex][1];
            this.hitBoxW = this.frameBoxes[this.frameIndex][2];
            this.hitBoxH = this.frameBoxes[this.frameIndex][3];
            // A sheet point maps to world x as posX + dx - frameX + sheetX. For frame 0 (frame at
            // x 0, box at 21, dx 0), hitBoxX = posX + 21. hitBoxY is the box's bottom edge: the
            // gap from box bottom to frame bottom (0 + 41 - 17 - 8 = 16) is taken off posY + dy,
            // giving posY - 16.
            this.hitBoxX = this.posX + this.hitOffsetX - this.frameOffsets[this.frameIndex][0] + this.frameBoxes[this.frameIndex][0];
            this.hitBoxY = this.posY + this.hitOffsetY - (this.frameOffsets[this.frameIndex][1] + this.frameHeight - this.frameBoxes[this.frameIndex][1] - this.hitBoxH);
            this.attackW = this.frameAttackBoxes[this.frameIndex][2];
            this.attackH = this.frameAttackBoxes[this.frameIndex][3];
            // For frame 8 facing right: attackX = posX + 2 - 393 + 427 = posX + 36. The box bottom
            // meets the frame bottom (0 + 86 - 2 - 84 = 0), so attackY = posY + 10 with attackW
            // 42.
            this.attackX = this.posX + this.hitOffsetX - this.frameOffsets[this.frameIndex][0] + this.frameAttackBoxes[this.frameIndex][0];
            this.attackY = this.posY + this.hitOffsetY - (this.frameOffsets[this.frameIndex][1] + this.frameHeight - this.frameAttackBoxes[this.frameIndex][1] - this.attackH);
        } else {
            // Facing left, the frame comes from the left sheet with the second offset pair, and
            // box x is measured from the frame's right edge instead of its left.
            GameUtils.drawAlignedMirror(g, this.playerLeftImage, this.posX + this.frameHitOffsets[this.frameIndex][2] + this.game.cameraX, this.posY + this.frameHitOffsets[this.frameIndex][3] + this.game.cameraY, this.frameOffsets[this.frameIndex][0], this.frameOffsets[this.frameIndex][1], this.frameOffsets[this.frameIndex][2], this.frameOffsets[this.frameIndex][3], 36);
            this.frameWidth = this.frameOffsets[this.frameIndex][2];
            this.frameHeight = this.frameOffsets[this.frameIndex][3];
            this.hitOffsetX = this.frameHitOffsets[this.frameIndex][2];
            this.hitOffsetY = this.frameHitOffsets[this.frameIndex][3];
            this.hitBoxW = this.frameBoxes[this.frameIndex][2];
            this.hitBoxH = this.frameBoxes[this.frameIndex][3];
            // Mirrored x: the distance from the box's right edge to the frame's right edge becomes
            // its distance from the left. For frame 0 that is 0 + 48 - 21 - 10 = 17, so hitBoxX =
            // posX + 17. The y formulas match the right-facing case.
            this.hitBoxX = this.posX + this.hitOffsetX + (this.frameOffsets[this.frameIndex][0] + this.frameWidth - this.frameBoxes[this.frameIndex][0] - this.hitBoxW);
            this.hitBoxY = this.posY + this.hitOffsetY - (this.frameOffsets[this.frameIndex][1] + this.frameHeight - this.frameBoxes[this.frameIndex][1] - this.hitBoxH);
            this.attackW = this.frameAttackBoxes[this.frameIndex][2];
            this.attackH = this.frameAttackBoxes[this.frameIndex][3];
            this.attackX = this.posX + this.hitOffsetX + (this.frameOffsets[this.frameIndex][0] + this.frameWidth - this.frameAttackBoxes[this.frameIndex][0] - this.attackW);
            this.attackY = this.posY + this.hitOffsetY - (this.frameOffsets[this.frameIndex][1] + this.frameHeight - this.frameAttackBoxes[this.frameIndex][1] - this.attackH);
        }
        // Drawn after the sprite and using the boxes just set: the skill1 effect (which also deals
        // its damage here), the item menu, the heal animation and the floating number.
        paintHitEffect(g);
        paintStatusIcons(g);
        paintHealEffect(g);
        paintEffectSprite(g);
    }

    /**
     * Draws the HUD and also advances HUD-owned state: lives, energy levels and the shown score
     * change here, so they move only on frames where the HUD is painted.
     */
    public final void paintHud(Graphics g) {
        // Reloads the digit images if they were cleared, since every HUD part below indexes
        // numImages.
        if (this.numImages == null) {
            this.numImages = this.game.resources.loadImages("num/num", 7);
            System.gc();
        }
        g.setClip(0, 0, 176, 208);
        g.drawImage(this.playerHeadImage, 0, 0, 20);
        g.setColor(16711680);
        // HP bar in red (0xFF0000), 88 px at full health; hp 500 of 1000 draws 44 px. Integer
        // division rounds down, so an hp of 11 or less draws no bar.
        g.fillRect(28, 3, 88 * this.hp / this.maxHp, 3);
        GameUtils.drawAligned(g, this.numImages[4], 0, 20, Actor.hudRects[10][0], Actor.hudRects[10][1], Actor.hudRects[10][2], Actor.hudRects[10][3], 20);
        g.drawImage(this.numImages[5], 40, 25, 20);
        // Three base lives, one more per 20000 shown points, minus deaths, plus the purchased
        // bonus. With shownScore 45000, one death and no bonus that is 3 + 2 - 1 = 4. The death
        // state reads this value, so it reflects the last HUD paint.
        this.lives = 3 + this.shownScore / 20000 - this.deaths + SmsPurchasePage.bonusPoints;
        this.game.resources.drawNumber(g, this.numImages[2], this.lives, 50, 25, 8, 8, 1, 20);
        // With the third purchase flag set, energy stays full at level 3. Otherwise, below level
        // 3, energy over 4000 converts to one level per paint: energyBar 4500 at level 0 becomes
        // level 1 with 500 left. At level 3 the bar is capped at 4000 instead.
        if (SmsPurchasePage.thirdItemDone) {
            this.energyBar = this.maxEnergy;
            this.energyLevel = 3;
        } else if (this.energyLevel < 3) {
            if (this.energyBar > this.maxEnergy) {
                this.energyLevel++;
                this.energyBar -= this.maxEnergy;
            }
        } else if (this.energyLevel == 3 && 
          this.energyBar > this.maxEnergy) {
            this.energyBar = this.maxEnergy;
        } 
        g.setColor(65535);
        // Energy bar in cyan (0x00FFFF), 79 px when energyBar equals maxEnergy; 2000 gives 39 px
        // after rounding down.
        g.fillRect(28, 11, 79 * this.energyBar / this.maxEnergy, 3);
        g.setClip(0, 0, 176, 208);
        // One green pip per stored level, 8 px apart; these are the levels the 2048 key spends in
        // update().
        if (this.energyLevel > 0)
            g.drawImage(this.greenImage, 110, 10, 20);
        if (this.energyLevel > 1)
            g.drawImage(this.greenImage, 118, 10, 20);
        if (this.energyLevel == 3)
            g.drawImage(this.greenImage, 126, 10, 20);
        // The shown score closes a tenth of the gap per paint and snaps once the gap is under 10:
        // climbing to 1000 from 0 shows 100, then 190, then 271. A drop in score gives a negative
        // gap, which is under 10, so it snaps down at once.
        if (this.shownScore != this.score)
            if (this.score - this.shownScore < 10) {
                this.shownScore += this.score - this.shownScore;
            } else if (this.score - this.shownScore >= 10) {
                this.shownScore += (this.score - this.shownScore) / 10;
            }
        g.setClip(0, 0, 176, 208);
        this.game.resources.drawNumber(g, this.numImages[6], this.shownScore, 171, 25, 8, 8, 1, 24);
        paintTargetPanel(g);
    }

    /**
     * Shows the targeted enemy's head (the targetKind-th 22 x 17 cell of the enemy head sheet),
     * its hudRects region from numImages[4] and a health bar 69 px wide at full health. It draws
     * nothing for -1 or any kind of 7 and above.
     */
    private void paintTargetPanel(Graphics g) {
        if (this.targetKind >= 0 && this.targetKind < 7) {
            GameUtils.drawAligned(g, this.game.enemyHeads, 0, 40, 22 * this.targetKind, 0, 22, 17, 20);
            GameUtils.drawAligned(g, this.numImages[4], 25, 40, Actor.hudRects[this.targetKind][0], Actor.hudRects[this.targetKind][1], Actor.hudRects[this.targetKind][2], Actor.hudRects[this.targetKind][3], 20);
            g.drawImage(this.enemyHpImage, 0, 60, 20);
            g.setColor(16711680);
            g.fillRect(6, 63, 69 * this.targetHealth / this.targetMaxHealth, 3);
        }
    }

    /**
     * Plays the three hit sparks that update() starts (beat1 on a light hit, beat2 on a heavy one,
     * bomb on a skill hit), centered on the body box. Each is a one-shot: draw the current box,
     * advance the tick, map it to a box through its steps table, and clear everything once the
     * tick passes the table's end. paint() does not call this method, and its positions come from
     * the boxes paint() computed.
     */
    public final void paintStrikeEffects(Graphics g) {
        // beat1Steps has 6 entries, so one hit draws 6 times, showing box 0 three times and box 1
        // three times. Tick 6 then ends the spark and resets it for the next hit.
        if (this.beat1Active) {
            GameUtils.drawAligned(g, this.beat1Image, this.hitBoxX + this.hitBoxW / 2 + this.game.cameraX, this.hitBoxY - this.hitBoxH / 2 + this.game.cameraY, beat1Boxes[this.beat1Frame][0], beat1Boxes[this.beat1Frame][1], beat1Boxes[this.beat1Frame][2], beat1Boxes[this.beat1Frame][3], 3);
            this.beat1Tick++;
            if (this.beat1Tick > beat1Steps.length - 1) {
                this.beat1Frame = 0;
                this.beat1Tick = 0;
                this.beat1Active = false;
            } else {
                this.beat1Frame = beat1Steps[this.beat1Tick];
            }
        }
        if (this.beat2Active) {
            // The spark's side follows knockLeft, the direction the player is pushed in states 4
            // and 15, not facingLeft.
            if (!this.knockLeft) {
                GameUtils.drawAligned(g, this.beat2Image, this.hitBoxX + this.hitBoxW / 2 + this.game.cameraX, this.hitBoxY - this.hitBoxH / 2 + this.game.cameraY, beat2Boxes[this.beat2Frame][0], beat2Boxes[this.beat2Frame][1], beat2Boxes[this.beat2Frame][2], beat2Boxes[this.beat2Frame][3], 33);
            } else {
                GameUtils.drawAlignedMirror(g, this.beat2LeftImage, this.hitBoxX + this.hitBoxW / 2 + this.game.cameraX, this.hitBoxY - this.hitBoxH / 2 + this.game.cameraY, beat2Boxes[this.beat2Frame][0], beat2Boxes[this.beat2Frame][1], beat2Boxes[this.beat2Frame][2], beat2Boxes[this.beat2Frame][3], 33);
            }
            this.beat2Tick++;
            if (this.beat2Tick > beat2Steps.length - 1) {
                this.beat2Frame = 0;
                this.beat2Tick = 0;
                this.beat2Active = false;
            } else {
                this.beat2Frame = beat2Steps[this.beat2Tick];
            }
        }
        if (this.bombActive) {
            GameUtils.drawAligned(g, this.bombLightImage, this.hitBoxX + this.hitBoxW / 2 + this.game.cameraX, this.hitBoxY - this.hitBoxH / 2 + this.game.cameraY, bombBoxes[this.bombFrame][0], bombBoxes[this.bombFrame][1], bombBoxes[this.bombFrame][2], bombBoxes[this.bombFrame][3], 3);
            this.bombTick++;
            if (this.bombTick > bombSteps.length - 1) {
                this.bombFrame = 0;
                this.bombTick = 0;
                this.bombActive = false;
            } else {
                this.bombFrame = bombSteps[this.bombTick];
            }
        }}

    /**
     * Draws the skill1 effect and, on every paint while it runs, damages whatever it overlaps.
     * skill1Steps has 12 entries, so ticks 1 to 11 each test hits and tick 12 ends the effect; an
     * enemy that stays inside can take up to 11 hits from one use.
     */
    private void paintHitEffect(Graphics g) {
        if (this.skill1Active) {
            // The effect is centered on the body box horizontally at foot height. That same point,
            // with the current box's width and height, is the area passed to checkCollision below.
            GameUtils.drawAligned(g, this.skill1Image, this.hitBoxX + this.hitBoxW / 2 + this.game.cameraX, this.posY + this.hitOffsetY + this.game.cameraY, skill1Boxes[this.skill1Frame][0], skill1Boxes[this.skill1Frame][1], skill1Boxes[this.skill1Frame][2], skill1Boxes[this.skill1Frame][3], 33);
            this.skill1Tick++;
            if (this.skill1Tick > skill1Steps.length - 1) {
                this.skill1Frame = 0;
                this.skill1Tick = 0;
                this.skill1Active = false;
            } else {
                this.skill1Frame = skill1Steps[this.skill1Tick];
                int i;
                for (i = 0; i < this.game.actors.size(); i++) {
                    // Actors in state 7 are passed over, as in every knockdown attack. An actor
                    // counts only if its posY is within 20 of the player's lane, which is groundY
                    // while airborne, so jumping does not change the lane.
                    if (((Actor)this.game.actors.elementAt(i)).state != 7) {
                        int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                        // A hit sets explodePending, saves the actor's posY, copies the player's
                        // facing into mirrored, and takes attackPower*damageBase/defense from
                        // health, floored at 0 by reduceValue.
                        if (GameUtils.isBetween(((Actor)this.game.actors.elementAt(i)).posY, laneY - 20, laneY + 20, ((Actor)this.game.actors.elementAt(i)).kind, true) && GameUtils.checkCollision(this.hitBoxX + this.hitBoxW / 2, this.posY + this.hitOffsetY, skill1Boxes[this.skill1Frame][2], skill1Boxes[this.skill1Frame][3], ((Actor)this.game.actors.elementAt(i)).hitX, ((Actor)this.game.actors.elementAt(i)).hitY, ((Actor)this.game.actors.elementAt(i)).hitWidth, ((Actor)this.game.actors.elementAt(i)).hitHeight, 5)) {
                            ((Actor)this.game.actors.elementAt(i)).explodePending = true;
                            ((Actor)this.game.actors.elementAt(i)).savedY = ((Actor)this.game.actors.elementAt(i)).posY;
                            ((Actor)this.game.actors.elementAt(i)).mirrored = this.facingLeft;
                            ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                        }
                    }
                }
                // Props with id 6 or 7 cannot be hit. id 8 uses collision mode 8 and the rest mode
                // 5. A hit lowers timeLimit by attackPower*skillDamage/30, which is 100*80/30 =
                // 266 at base power, and sets the prop's effect flag.
                for (i = 0; i < this.game.props.length; i++) {
                    if (this.game.props[i].id != 6 && this.game.props[i].id != 7) {
                        int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                        if (GameUtils.isBetween(this.game.props[i].y, laneY - 20, laneY + 20, this.game.props[i].id, false) && this.game.props[i].active && ((this.game.props[i].id == 8) ? GameUtils.checkCollision(this.hitBoxX + this.hitBoxW / 2, this.posY + this.hitOffsetY, skill1Boxes[this.skill1Frame][2], skill1Boxes[this.skill1Frame][3], this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 8) : GameUtils.checkCollision(this.hitBoxX + this.hitBoxW / 2, this.posY + this.hitOffsetY, skill1Boxes[this.skill1Frame][2], skill1Boxes[this.skill1Frame][3], this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 5))) {
                            this.game.props[i].timeLimit = reduceValue(this.game.props[i].timeLimit, 30, this.attackPower, this.skillDamage);
                            this.game.props[i].effectActive = true;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Runs the two item effects started in state 17: skill5, which damages actors and props
     * exactly as skill1 does, and skill2, a thrown object on a falling arc. skill5Steps has 9
     * entries, so ticks 1 to 8 test hits and tick 9 ends the effect.
     */
    public final void paintSkillEffects(Graphics g) {
        if (this.skill5Active) {
            GameUtils.drawAligned(g, this.skill5Image, this.hitBoxX + this.hitBoxW / 2 + this.game.cameraX, this.posY + this.hitOffsetY + this.game.cameraY, skill5Boxes[this.skill5Frame][0], skill5Boxes[this.skill5Frame][1], skill5Boxes[this.skill5Frame][2], skill5Boxes[this.skill5Frame][3], 33);
            this.skill5Tick++;
            if (this.skill5Tick <= skill5Steps.length - 1) {
                this.skill5Frame = skill5Steps[this.skill5Tick];
                for (int i = 0; i < this.game.actors.size(); i++) {
                    if (((Actor)this.game.actors.elementAt(i)).state != 7) {
                        int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                        if (GameUtils.isBetween(((Actor)this.game.actors.elementAt(i)).posY, laneY - 20, laneY + 20, ((Actor)this.game.actors.elementAt(i)).kind, true) && GameUtils.checkCollision(this.hitBoxX + this.hitBoxW / 2, this.posY + this.hitOffsetY, skill5Boxes[this.skill5Frame][2], skill5Boxes[this.skill5Frame][3], ((Actor)this.game.actors.elementAt(i)).hitX, ((Actor)this.game.actors.elementAt(i)).hitY, ((Actor)this.game.actors.elementAt(i)).hitWidth, ((Actor)this.game.actors.elementAt(i)).hitHeight, 5)) {
                            ((Actor)this.game.actors.elementAt(i)).explodePending = true;
                            ((Actor)this.game.actors.elementAt(i)).savedY = ((Actor)this.game.actors.elementAt(i)).posY;
                            ((Actor)this.game.actors.elementAt(i)).mirrored = this.facingLeft;
                            ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                        }
                    }
                }
                for (int i = 0; i < this.game.props.length; i++) {
                    if (this.game.props[i].id != 6 && this.game.props[i].id != 7) {
                        int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                        if (GameUtils.isBetween(this.game.props[i].y, laneY - 20, laneY + 20, this.game.props[i].id, false) && this.game.props[i].active && ((this.game.props[i].id == 8) ? GameUtils.checkCollision(this.hitBoxX + this.hitBoxW / 2, this.posY + this.hitOffsetY, skill5Boxes[this.skill5Frame][2], skill5Boxes[this.skill5Frame][3], this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 8) : GameUtils.checkCollision(this.hitBoxX + this.hitBoxW / 2, this.posY + this.hitOffsetY, skill5Boxes[this.skill5Frame][2], skill5Boxes[this.skill5Frame][3], this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 5))) {
                            this.game.props[i].timeLimit = reduceValue(this.game.props[i].timeLimit, 30, this.attackPower, this.skillDamage);
                            this.game.props[i].effectActive = true;
                        }
                    }
                }
            } else {
                this.skill5Frame = 0;
                this.skill5Tick = 0;
                this.skill5Active = false;
            }
        }
        // The thrown object is 20 x 20. Its vertical speed starts at -30 and gains 3 per paint, so
        // the first step is -27 and it rises 135 px (27 + 24 + ... + 3) before falling. It drifts
        // 5 px per paint in the direction it was thrown.
        if (this.skill2Active) {
            // the thrown object blinks while it lies on the ground
            if (this.skill2Tick % 2 == 0) {
                g.drawImage(this.skill2Image, this.skill2X + this.game.cameraX, this.skill2Y + this.game.cameraY, 20);
            }
            this.skill2W = 20;
            this.skill2H = 20;
            // Counts up to 8, one less than skill2Steps' length, and stays there until the effect
            // ends.
            if (this.skill2Index < skill2Steps.length - 1) {
                this.skill2Index++;
            }
            this.skill2VelY += 3;
            // The object keeps flying while the next step stays at or above skill2GroundY.
            // skill2Tick stays 0 in flight, so it is drawn on every paint until it lands.
            if (this.skill2Y + this.skill2VelY <= this.skill2GroundY) {
                this.skill2Y += this.skill2VelY;
                if (!this.skill2Flip) {
                    this.skill2X += 5;
                    return;
                }
                this.skill2X -= 5;
                return;
            }
            // Once landed it stays on skill2GroundY and counts skill2Tick. After 200 ground paints
            // the effect clears and its counters reset.
            this.skill2Y = this.skill2GroundY;
            this.skill2Tick++;
            if (this.skill2Tick > 200) {
                this.skill2Active = false;
                this.skill2Index = 0;
                this.skill2Tick = 0;
            }
        }
    }

    /**
     * While state is 18 this draws the item menu above the player's head; otherwise it frees the
     * menu images. Slot 0 sits 20 px left of the frame center and slot 1 at 20 px right, both 20
     * px above the frame top. An empty slot is blacked out, a stocked one shows its icon and
     * count, and the selected slot gets a red 20 x 16 outline.
     */
    private void paintStatusIcons(Graphics g) {
        // The menu images load on the first paint of the menu and are dropped on the first paint
        // after leaving it.
        if (this.state == 18) {
            if (this.uiImage0 == null) {
                this.uiImage0 = this.game.resources.loadImage("player/ui0");
                System.gc();
            }
            if (this.uiImage1 == null) {
                this.uiImage1 = this.game.resources.loadImage("player/ui1");
                System.gc();
            }
            g.setClip(0, 0, 176, 208);
            if (this.itemCounts[0] <= 0) {
                g.setColor(0);
                g.fillRect(this.posX + this.hitOffsetX + this.frameWidth / 2 - 20 + 2 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 20 + 1 + this.game.cameraY, 16, 14);
            } else {
                g.drawImage(this.uiImage0, this.posX + this.hitOffsetX + this.frameWidth / 2 - 20 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 20 + this.game.cameraY, 0);
                g.drawImage(this.numImages[5], this.posX + this.hitOffsetX + this.frameWidth / 2 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 25 + this.game.cameraY, 0);
                this.game.resources.drawNumber(g, this.numImages[2], this.itemCounts[0], this.posX + this.hitOffsetX + this.frameWidth / 2 + 10 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 25 + this.game.cameraY, 8, 8, 1, 20);
            }
            if (this.itemCounts[1] <= 0) {
                g.setColor(0);
                g.fillRect(this.posX + this.hitOffsetX + this.frameWidth / 2 + 20 + 2 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 20 + 1 + this.game.cameraY, 16, 14);
            } else {
                g.drawImage(this.uiImage1, this.posX + this.hitOffsetX + this.frameWidth / 2 + 20 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 20 + this.game.cameraY, 0);
                g.drawImage(this.numImages[5], this.posX + this.hitOffsetX + this.frameWidth / 2 + 40 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 25 + this.game.cameraY, 0);
                this.game.resources.drawNumber(g, this.numImages[2], this.itemCounts[1], this.posX + this.hitOffsetX + this.frameWidth / 2 + 50 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 25 + this.game.cameraY, 8, 8, 1, 20);
            }
            g.setColor(16711680);
            if (this.itemSlot == 0) {
                g.drawRect(this.posX + this.hitOffsetX + this.frameWidth / 2 - 20 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 20 + this.game.cameraY, 20, 16);
                return;
            }
            g.drawRect(this.posX + this.hitOffsetX + this.frameWidth / 2 + 20 + this.game.cameraX, this.posY + this.hitOffsetY - this.frameHeight - 20 + this.game.cameraY, 20, 16);
            return;
        }
        // This runs on every paint outside state 18. The collection request is made each time,
        // whether or not the images were set.
        if (this.uiImage0 != null)
            this.uiImage0 = null;
        if (this.uiImage1 != null)
            this.uiImage1 = null;
        System.gc();
    }

    /**
     * Plays the heal animation over the player while healing is set, five boxes of three paints
     * each, and then drops its image. The load at the top runs on any paint where the image is
     * null, healing or not, so after being dropped it is loaded again on the next paint.
     */
    private void paintHealEffect(Graphics g) {
        if (this.jiaxueImage == null) {
            this.jiaxueImage = this.game.resources.loadImage("player/jiaxue");
            System.gc();
        }
        if (this.healing) {
            GameUtils.drawAligned(g, this.jiaxueImage, this.posX + this.frameWidth / 2 + this.game.cameraX, this.posY + this.hitOffsetY + this.game.cameraY, healBoxes[this.healFrame][0], healBoxes[this.healFrame][1], healBoxes[this.healFrame][2], healBoxes[this.healFrame][3], 33);
            this.healTick++;
            if (this.healTick > healSteps.length - 1) {
                this.healFrame = 0;
                this.healTick = 0;
                this.healing = false;
                if (this.jiaxueImage != null) {
                    this.jiaxueImage = null;
                    System.gc();
                    return;
                }
            } else {
                this.healFrame = healSteps[this.healTick];
            }
        }
    }

    /**
     * Shows effectValue as a number that rises 2 px per paint. hitCounter counts the paints, and
     * the number disappears after the 21st.
     */
    private void paintEffectSprite(Graphics g) {
        if (this.effectActive) {
            this.game.resources.drawNumber(g, this.numImages[6], this.effectValue, this.effectX + this.game.cameraX, this.effectY + this.game.cameraY, 8, 8, 1, 33);
            this.effectY -= 2;
            this.hitCounter++;
            if (this.hitCounter > 20) {
                this.effectActive = false;
                this.hitCounter = 0;
            }
        }
    }

    /**
     * Pushes posX out of solid obstacles and then out of prop obstacles, taking element 0 of each
     * resolveMove result as the corrected x. It then clamps x so the whole frame stays between
     * stageLeft and stageRight. The width used is the last painted frame's, so the right limit
     * shifts as frames change size.
     */
    private void updatePositionX() {
        this.posX = this.game.resources.resolveMove(this.posX, this.posY, this.frameWidth, 15, this.game.obstacles)[0];
        this.posX = this.game.resources.resolveMove(this.posX, this.posY, this.frameWidth, 15, this.game.propObstacles)[0];
        if (this.posX <= this.game.stageLeft) {
            this.posX = this.game.stageLeft;
        }
        if (this.posX >= this.game.stageRight - this.frameWidth) {
            this.posX = this.game.stageRight - this.frameWidth;
        }
    }

    /**
     * Applies the same obstacle correction to posY (element 1) except in states 3, 4 and 15 (jump
     * and knockback arcs) and 6 and 12 (attacks). The stage top/bottom clamp is skipped while
     * groundY is set, so an arc can rise above stageTop.
     */
    private void updatePositionY() {
        if (this.state != 4 && this.state != 15 && this.state != 3 && this.state != 6 && this.state != 12) {
            this.posY = this.game.resources.resolveMove(this.posX, this.posY, this.frameWidth, 15, this.game.obstacles)[1];
            this.posY = this.game.resources.resolveMove(this.posX, this.posY, this.frameWidth, 15, this.game.propObstacles)[1];
        }
        if (this.groundY == 0) {
            if (this.posY <= this.game.stageTop) {
                this.posY = this.game.stageTop;
            } else if (this.posY >= this.game.stageBottom) {
                this.posY = this.game.stageBottom;
            }
        }
    }

    // subtracts power * factor / divisor from value, never going below zero
    public static int reduceValue(int value, int divisor, int power, int factor) {
        // The product is formed before dividing: value 500, divisor 50, power 100, factor 20 gives
        // 500 - 2000/50 = 460. A zero divisor throws ArithmeticException, as in any Java int
        // division.
        return value - power * factor / divisor <= 0 ? 0 : value - power * factor / divisor;
    }

    /**
     * Adds amount and caps the result at max, and a sum equal to max also returns max:
     * increaseValue(950, 100, 1000) gives 1000.
     */
    public static int increaseValue(int value, int amount, int max) {
        return value + amount >= max ? max : value + amount;
    }

    /**
     * Advances the player by one tick. The switch handles the current state's input, animation,
     * movement and hit tests; then the double-tap window, death and incoming-hit checks run, and
     * last the position is corrected unless dead. States: 0 idle, 1 walk, 14 dash, 2/3/5 jump,
     * 6/9/10 combo, 12 dash attack, 7 skill wind-up, 18 item menu, 17 item use, 11 short pose, 16
     * stagger, 4/15 knockback, 13 get-up, 8 death, 19 respawn.
     */
    public final void update() {
        switch (this.state) {
            case 0:
                this.hitLanded = false;
                // KEY_STATE is matched by exact value, so a combination of keys matches no case
                // and the player stays idle.
                switch (GameScreen2.KEY_STATE) {
                    case 1:
                        this.state = 1;
                        this.stateTimer = 0;
                        break;
                    case 2:
                        this.state = 1;
                        this.stateTimer = 0;
                        break;
                    case 4:
                        this.facingLeft = false;
                        this.stateTimer = 0;
                        this.state = 1;
                        break;
                    case 8:
                        this.facingLeft = true;
                        this.stateTimer = 0;
                        this.state = 1;
                        break;
                    case 16:
                        this.state = 6;
                        GameScreen2.clearKeys();
                        this.stateTimer = 0;
                        break;
                    case 128:
                        this.state = 18;
                        GameScreen2.clearKeys();
                        this.stateTimer = 0;
                        break;
                    case 256:
                        this.facingLeft = true;
                        this.stateTimer = 0;
                        GameScreen2.clearKeys();
                        this.state = 2;
                        break;
                    case 512:
                        this.facingLeft = false;
                        this.stateTimer = 0;
                        GameScreen2.clearKeys();
                        this.vertSpeed = -30;
                        this.state = 2;
                        break;
                    case 1024:
                        this.state = 11;
                        GameScreen2.clearKeys();
                        this.stateTimer = 0;
                        break;
                    case 2048:
                        // Spends one stored energy level to start the skill1 wind-up; with no
                        // level stored, the key is swallowed and nothing starts.
                        if (this.energyLevel > 0) {
                            this.energyLevel--;
                            this.state = 7;
                        } else {
                            this.energyLevel = 0;
                        }
                        GameScreen2.clearKeys();
                        this.stateTimer = 0;
                        break;
                    default:
                        break;
                }
                // On wrap, stateTimer resets to 0 and is bumped to 1 below, holding the previous
                // frame for that tick, so index 0 shows only on entry. The other looping states
                // wrap the same way.
                if (this.stateTimer < idleFrames.length) {
                    this.frameIndex = idleFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                }
                this.stateTimer++;
                break;
            case 1:
                if (this.stateTimer < runFrames.length) {
                    this.frameIndex = runFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                }
                // a double tap on a direction starts a dash
                if ((GameScreen2.previousKeys & 8) != 0 && (GameScreen2.KEY_STATE & 8) != 0) {
                    this.facingLeft = true;
                    this.state = 14;
                    GameScreen2.clearKeys();
                    this.animTick = 0;
                    // previousKeys is cleared so the same taps cannot start a second dash.
                    // update() also clears it every seventh tick through animTick, which bounds
                    // the double-tap window.
                    GameScreen2.previousKeys = 0;
                    this.stateTimer = 0;
                } else if ((GameScreen2.previousKeys & 4) != 0 && (GameScreen2.KEY_STATE & 4) != 0) {
                    this.facingLeft = false;
                    this.state = 14;
                    GameScreen2.clearKeys();
                    this.animTick = 0;
                    GameScreen2.previousKeys = 0;
                    this.stateTimer = 0;
                }
                // A direction moves by its own speed each tick: runSpeed for up and down,
                // moveSpeed for left and right, both 5 after loading. Releasing all keys returns
                // to idle.
                switch (GameScreen2.KEY_STATE) {
                    case 0:
                        GameScreen2.clearKeys();
                        this.stateTimer = 0;
                        this.state = 0;
                        this.animTick = 0;
                        break;
                    case 1:
                        this.posY -= this.runSpeed;
                        break;
                    case 2:
                        this.posY += this.runSpeed;
                        break;
                    case 4:
                        this.posX += this.moveSpeed;
                        this.facingLeft = false;
                        break;
                    case 8:
                        this.facingLeft = true;
                        this.posX -= this.moveSpeed;
                        break;
                    default:
                        break;
                }
                this.stateTimer++;
                break;
            case 2:
                // Jump wind-up: four ticks of frame 23. Then the current posY becomes the landing
                // line in groundY (kept if already set), and state 3 begins with whatever
                // vertSpeed holds, -30 after any landing or stage reset.
                if (this.stateTimer < landFrames.length) {
                    this.frameIndex = landFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                    if (this.groundY == 0) {
                        this.groundY = this.posY;
                    }
                    this.state = 3;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 3:
                if (this.stateTimer < crouchFrames.length) {
                    this.frameIndex = crouchFrames[this.stateTimer];
                }
                this.stateTimer++;
                // vertSpeed grows by 5 before each move, so from -30 the steps are -25, -20 ... 0,
                // 5 ... 20. The player rises 75 px, and on the 11th tick a speed of 25 reaches
                // groundY and lands. Meanwhile x moves moveSpeed per tick in the facing direction.
                this.vertSpeed += 5;
                if (this.posY + this.vertSpeed < this.groundY) {
                    this.posY += this.vertSpeed;
                    if (!this.facingLeft) {
                        this.posX += this.moveSpeed;
                    } else {
                        this.posX -= this.moveSpeed;
                    }
                    // Entries 3 to 11 of crouchFrames use frames 7 to 9, which carry attack boxes,
                    // so the jump hits during those ticks and knocks actors down through
                    // explodePending.
                    if (this.attackW != 0) {
                        for (int i = 0; i < this.game.actors.size(); i++) {
                            if (((Actor)this.game.actors.elementAt(i)).state != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                if (GameUtils.isBetween(((Actor)this.game.actors.elementAt(i)).posY, laneY - 20, laneY + 20, ((Actor)this.game.actors.elementAt(i)).kind, true) && GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, ((Actor)this.game.actors.elementAt(i)).hitX, ((Actor)this.game.actors.elementAt(i)).hitY, ((Actor)this.game.actors.elementAt(i)).hitWidth, ((Actor)this.game.actors.elementAt(i)).hitHeight, 1)) {
                                    ((Actor)this.game.actors.elementAt(i)).explodePending = true;
                                    ((Actor)this.game.actors.elementAt(i)).savedY = ((Actor)this.game.actors.elementAt(i)).posY;
                                    ((Actor)this.game.actors.elementAt(i)).mirrored = this.facingLeft;
                                    ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                                    this.hitLanded = true;
                                }
                            }
                        }
                        for (int i = 0; i < this.game.props.length; i++) {
                            if (this.game.props[i].id != 6 && this.game.props[i].id != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                // For id 8, checkCollision gets the prop's box first with mode 4;
                                // other props get the attack box first with mode 1.
                                if (GameUtils.isBetween(this.game.props[i].y, laneY - 20, laneY + 20, this.game.props[i].id, false) && this.game.props[i].active && ((this.game.props[i].id == 8) ? GameUtils.checkCollision(this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, this.attackX, this.attackY, this.attackW, this.attackH, 4) : GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 1))) {
                                    this.game.props[i].timeLimit = reduceValue(this.game.props[i].timeLimit, 30, this.attackPower, this.damageBase);
                                    this.game.props[i].effectActive = true;
                                }
                            }
                        }
                    }
                    break;
                }
                // Landing: posY snaps to groundY, groundY returns to 0, vertSpeed is reset to -30
                // for the next jump, and the landing pose of state 5 follows.
                this.state = 5;
                if (this.groundY != 0) {
                    this.posY = this.groundY;
                }
                this.groundY = 0;
                this.vertSpeed = -30;
                this.stateTimer = 0;
                GameScreen2.clearKeys();
                break;
            case 4:
                // Heavy-hit knockback: the same gravity as the jump, drifting fallSpeed per tick
                // in the knockLeft direction, with the arc measured against groundY.
                if (this.stateTimer < fallFrames.length) {
                    this.frameIndex = fallFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                }
                this.vertSpeed += 5;
                if (this.posY + this.vertSpeed < this.groundY) {
                    this.posY += this.vertSpeed;
                    if (!this.knockLeft) {
                        this.posX += this.fallSpeed;
                    } else {
                        this.posX -= this.fallSpeed;
                    }
                } else if (this.vertSpeed > 5) {
                    // bounce once on landing
                    this.vertSpeed = -this.vertSpeed + 5;
                    this.posY = this.groundY;
                    // Landing faster than 5 reverses the speed less 5. From -30 it lands at 25 and
                    // bounces with -20, lands at 15 and bounces with -10, then lands at 5 and
                    // stops. Only the first bounce zeroes fallSpeed and raises the screen shake,
                    // since fallSpeed is 0 afterwards.
                    if (this.fallSpeed > 0) {
                        this.fallSpeed = 0;
                        if (!this.game.shaking) {
                            this.game.shaking = true;
                        }
                    }
                } else {
                    // After the last landing the get-up of state 13 starts, and vertSpeed and
                    // fallSpeed are restored for the next knockback.
                    this.state = 13;
                    if (this.groundY != 0) {
                        this.posY = this.groundY;
                    }
                    this.groundY = 0;
                    this.vertSpeed = -30;
                    this.fallSpeed = 6;
                    this.stateTimer = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 5:
                // Landing recovery: four ticks of frame 23, then idle with groundY cleared.
                if (this.stateTimer < landFrames.length) {
                    this.frameIndex = landFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                    this.groundY = 0;
                    this.state = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 6:
                // First combo hit: frames 7, 8 and 9 for two ticks each. Every actor in the lane
                // is tested here, state 7 ones included, and a hit sets hitPending instead of a
                // knockdown. A hit landed by the end chains into state 9; otherwise the player
                // goes back to idle.
                if (this.stateTimer < attackFrames.length) {
                    this.frameIndex = attackFrames[this.stateTimer];
                    if (this.attackW != 0) {
                        for (int i = 0; i < this.game.actors.size(); i++) {
                            int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                            if (GameUtils.isBetween(((Actor)this.game.actors.elementAt(i)).posY, laneY - 20, laneY + 20, ((Actor)this.game.actors.elementAt(i)).kind, true) && GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, ((Actor)this.game.actors.elementAt(i)).hitX, ((Actor)this.game.actors.elementAt(i)).hitY, ((Actor)this.game.actors.elementAt(i)).hitWidth, ((Actor)this.game.actors.elementAt(i)).hitHeight, 1)) {
                                ((Actor)this.game.actors.elementAt(i)).hitPending = true;
                                ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                                this.hitLanded = true;
                            }
                        }
                        for (int i = 0; i < this.game.props.length; i++) {
                            if (this.game.props[i].id != 6 && this.game.props[i].id != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                if (GameUtils.isBetween(this.game.props[i].y, laneY - 20, laneY + 20, this.game.props[i].id, false) && this.game.props[i].active && ((this.game.props[i].id == 8) ? GameUtils.checkCollision(this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, this.attackX, this.attackY, this.attackW, this.attackH, 4) : GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 1))) {
                                    this.game.props[i].timeLimit = reduceValue(this.game.props[i].timeLimit, 30, this.attackPower, this.damageBase);
                                    this.game.props[i].effectActive = true;
                                }
                            }
                        }
                    }
                } else {
                    this.stateTimer = 0;
                    if (this.hitLanded) {
                        this.state = 9;
                        this.hitLanded = false;
                    } else {
                        this.state = 0;
                    }
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 7:
                // Wind-up after spending an energy level: nine ticks of frames 16 and 17. Then
                // skill1Active starts the effect drawn and resolved in paintHitEffect, while the
                // player returns to idle.
                if (this.stateTimer < stunFrames.length) {
                    this.frameIndex = stunFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                    this.skill1Active = true;
                    this.state = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 8:
                // Death animation. At its end deaths grows by one, but lives from the last HUD
                // paint still counts the life just lost, so lives of 1 or less means none remain.
                // Then SmsPurchasePage.screenState is set to 5 with the game's menu index and
                // frame counter reset.
                if (this.stateTimer < knockFrames.length) {
                    this.frameIndex = knockFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                    this.deaths++;
                    if (this.lives <= 1) {
                        this.state = 0;
                        this.game.menuIndex = 0;
                        this.game.frameCounter = 0;
                        SmsPurchasePage.screenState = 5;
                    } else {
                        // respawn by dropping in from the top of the screen
                        this.groundY = this.posY;
                        this.posY = 0;
                        // groundY keeps the death spot's y as the landing line; posY 0 and
                        // vertSpeed 0 start the fall of state 19.
                        this.vertSpeed = 0;
                        this.state = 19;
                    }
                }
                this.stateTimer++;
                break;
            case 9:
                // Second combo hit with frames 10 to 12; a hit sets shootPending on the actor, and
                // a landed hit chains into state 10.
                if (this.stateTimer < skillFrames.length) {
                    this.frameIndex = skillFrames[this.stateTimer];
                    if (this.attackW != 0) {
                        for (int i = 0; i < this.game.actors.size(); i++) {
                            int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                            if (GameUtils.isBetween(((Actor)this.game.actors.elementAt(i)).posY, laneY - 20, laneY + 20, ((Actor)this.game.actors.elementAt(i)).kind, true) && GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, ((Actor)this.game.actors.elementAt(i)).hitX, ((Actor)this.game.actors.elementAt(i)).hitY, ((Actor)this.game.actors.elementAt(i)).hitWidth, ((Actor)this.game.actors.elementAt(i)).hitHeight, 1)) {
                                ((Actor)this.game.actors.elementAt(i)).shootPending = true;
                                ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                                this.hitLanded = true;
                            }
                        }
                        for (int i = 0; i < this.game.props.length; i++) {
                            if (this.game.props[i].id != 6 && this.game.props[i].id != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                if (GameUtils.isBetween(this.game.props[i].y, laneY - 20, laneY + 20, this.game.props[i].id, false) && this.game.props[i].active && ((this.game.props[i].id == 8) ? GameUtils.checkCollision(this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, this.attackX, this.attackY, this.attackW, this.attackH, 4) : GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 1))) {
                                    this.game.props[i].timeLimit = reduceValue(this.game.props[i].timeLimit, 30, this.attackPower, this.damageBase);
                                    this.game.props[i].effectActive = true;
                                }
                            }
                        }
                    }
                } else {
                    this.stateTimer = 0;
                    if (this.hitLanded) {
                        this.state = 10;
                        this.hitLanded = false;
                    } else {
                        this.state = 0;
                    }
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 10:
                // Third combo hit with frames 13 to 15. Like the jump, it knocks actors down with
                // explodePending and skips state 7 actors, and it always returns to idle
                // afterwards.
                if (this.stateTimer < jumpFrames.length) {
                    this.frameIndex = jumpFrames[this.stateTimer];
                    if (this.attackW != 0) {
                        for (int i = 0; i < this.game.actors.size(); i++) {
                            if (((Actor)this.game.actors.elementAt(i)).state != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                if (GameUtils.isBetween(((Actor)this.game.actors.elementAt(i)).posY, laneY - 20, laneY + 20, ((Actor)this.game.actors.elementAt(i)).kind, true) && GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, ((Actor)this.game.actors.elementAt(i)).hitX, ((Actor)this.game.actors.elementAt(i)).hitY, ((Actor)this.game.actors.elementAt(i)).hitWidth, ((Actor)this.game.actors.elementAt(i)).hitHeight, 1)) {
                                    ((Actor)this.game.actors.elementAt(i)).explodePending = true;
                                    ((Actor)this.game.actors.elementAt(i)).savedY = ((Actor)this.game.actors.elementAt(i)).posY;
                                    ((Actor)this.game.actors.elementAt(i)).mirrored = this.facingLeft;
                                    ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                                    this.hitLanded = true;
                                }
                            }
                        }
                        for (int i = 0; i < this.game.props.length; i++) {
                            if (this.game.props[i].id != 6 && this.game.props[i].id != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                if (GameUtils.isBetween(this.game.props[i].y, laneY - 20, laneY + 20, this.game.props[i].id, false) && this.game.props[i].active && ((this.game.props[i].id == 8) ? GameUtils.checkCollision(this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, this.attackX, this.attackY, this.attackW, this.attackH, 4) : GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 1))) {
                                    this.game.props[i].timeLimit = reduceValue(this.game.props[i].timeLimit, 30, this.attackPower, this.damageBase);
                                    this.game.props[i].effectActive = true;
                                }
                            }
                        }
                    }
                } else {
                    this.stateTimer = 0;
                    this.state = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 11:
                // Reached from key 1024 in idle: four ticks of frame 23, then idle, with nothing
                // else changed.
                if (this.stateTimer < landFrames.length) {
                    this.frameIndex = landFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                    this.state = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 12:
                // Dash attack, entered from the dash with fire: frame 7 held for up to 14 ticks
                // with knockdown hits while sliding at twice moveSpeed. It ends when a hit lands,
                // a stage edge is reached or the 14 ticks run out. Every exit clears keys,
                // previousKeys and hitLanded and returns to idle.
                if (this.stateTimer < flashFrames.length) {
                    this.frameIndex = flashFrames[this.stateTimer];
                    if (this.attackW != 0) {
                        for (int i = 0; i < this.game.actors.size(); i++) {
                            if (((Actor)this.game.actors.elementAt(i)).state != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                if (GameUtils.isBetween(((Actor)this.game.actors.elementAt(i)).posY, laneY - 20, laneY + 20, ((Actor)this.game.actors.elementAt(i)).kind, true) && GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, ((Actor)this.game.actors.elementAt(i)).hitX, ((Actor)this.game.actors.elementAt(i)).hitY, ((Actor)this.game.actors.elementAt(i)).hitWidth, ((Actor)this.game.actors.elementAt(i)).hitHeight, 1)) {
                                    ((Actor)this.game.actors.elementAt(i)).explodePending = true;
                                    ((Actor)this.game.actors.elementAt(i)).savedY = ((Actor)this.game.actors.elementAt(i)).posY;
                                    ((Actor)this.game.actors.elementAt(i)).mirrored = this.facingLeft;
                                    ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                                    this.hitLanded = true;
                                }
                            }
                        }
                        for (int i = 0; i < this.game.props.length; i++) {
                            if (this.game.props[i].id != 6 && this.game.props[i].id != 7) {
                                int laneY = (this.groundY == 0) ? this.posY : this.groundY;
                                if (GameUtils.isBetween(this.game.props[i].y, laneY - 20, laneY + 20, this.game.props[i].id, false) && this.game.props[i].active && ((this.game.props[i].id == 8) ? GameUtils.checkCollision(this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, this.attackX, this.attackY, this.attackW, this.attackH, 4) : GameUtils.checkCollision(this.attackX, this.attackY, this.attackW, this.attackH, this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 1))) {
                                    this.game.props[i].timeLimit = reduceValue(this.game.props[i].timeLimit, 30, this.attackPower, this.damageBase);
                                    this.game.props[i].effectActive = true;
                                }
                            }
                        }
                    }
                    // The left stop is scrollMinX rather than stageLeft, and the camera is pinned
                    // there. The right stop leaves room for the frame width plus its draw offset.
                    if (this.posX <= this.game.scrollMinX) {
                        this.posX = this.game.scrollMinX;
                        this.game.cameraX = this.game.scrollMinX;
                        this.hitLanded = true;
                    }
                    if (this.posX >= this.game.stageRight - this.frameWidth - this.hitOffsetX) {
                        this.posX = this.game.stageRight - this.frameWidth - this.hitOffsetX;
                        this.hitLanded = true;
                    }
                    // the dash attack keeps sliding until it hits something or a wall
                    if (!this.hitLanded) {
                        if (!this.facingLeft) {
                            this.posX += this.moveSpeed * 2;
                        } else {
                            this.posX -= this.moveSpeed * 2;
                        }
                        this.stateTimer++;
                        break;
                    }
                }
                this.stateTimer = 0;
                GameScreen2.clearKeys();
                GameScreen2.previousKeys = 0;
                this.hitLanded = false;
                this.state = 0;
                this.stateTimer++;
                break;
            case 13:
                // Get-up after knockback: frames 20 to 23, three ticks each, then idle.
                if (this.stateTimer < deadFrames.length) {
                    this.frameIndex = deadFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                    this.state = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 14:
                // Dash from a double tap: walkFrames loop while x moves twice moveSpeed per tick.
                // Any key other than fire ends it, and fire turns it into the dash attack. With no
                // key pressed it keeps going, held at the stage edge by updatePositionX.
                if (this.stateTimer < walkFrames.length) {
                    this.frameIndex = walkFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                }
                if (!this.facingLeft) {
                    this.posX += this.moveSpeed * 2;
                } else {
                    this.posX -= this.moveSpeed * 2;
                }
                // previousKeys is cleared on every dash tick, so a double tap cannot restart the
                // dash while dashing.
                GameScreen2.previousKeys = 0;
                switch (GameScreen2.KEY_STATE) {
                    case 0:
                        break;
                    case 16:
                        this.state = 12;
                        this.stateTimer = 0;
                        GameScreen2.clearKeys();
                        break;
                    default:
                        GameScreen2.clearKeys();
                        this.stateTimer = 0;
                        this.state = 0;
                        break;
                }
                this.stateTimer++;
                break;
            case 15:
                // Skill-hit knockback: the same arc, drift and bounces as state 4, but drawn with
                // frame 26.
                if (this.stateTimer < hurtFrames.length) {
                    this.frameIndex = hurtFrames[this.stateTimer];
                } else {
                    this.stateTimer = 0;
                }
                this.vertSpeed += 5;
                if (this.posY + this.vertSpeed < this.groundY) {
                    this.posY += this.vertSpeed;
                    if (!this.knockLeft) {
                        this.posX += this.fallSpeed;
                    } else {
                        this.posX -= this.fallSpeed;
                    }
                } else if (this.vertSpeed > 5) {
                    this.vertSpeed = -this.vertSpeed + 5;
                    this.posY = this.groundY;
                    if (this.fallSpeed > 0) {
                        this.fallSpeed = 0;
                        if (!this.game.shaking) {
                            this.game.shaking = true;
                        }
                    }
                } else {
                    this.state = 13;
                    if (this.groundY != 0) {
                        this.posY = this.groundY;
                    }
                    this.groundY = 0;
                    this.vertSpeed = -30;
                    this.fallSpeed = 6;
                    this.stateTimer = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 16:
                // Stagger from a light hit: three ticks of frame 18, then idle. If it interrupted
                // a jump, posY snaps to the landing line and groundY clears, so the player ends on
                // the ground.
                if (this.stateTimer < dodgeFrames.length) {
                    this.frameIndex = dodgeFrames[this.stateTimer];
                } else {
                    if (this.groundY != 0) {
                        this.posY = this.groundY;
                        this.groundY = 0;
                    }
                    this.stateTimer = 0;
                    this.state = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 17:
                // Item use: nine ticks of frames 27 to 29. Then slot 0 starts skill5, and slot 1
                // throws skill2 from the body box center at the frame top, to come to rest on the
                // current foot line.
                if (this.stateTimer < skillFrames2.length) {
                    this.frameIndex = skillFrames2[this.stateTimer];
                } else if (this.itemSlot == 0) {
                    this.stateTimer = 0;
                    this.skill5Active = true;
                    this.state = 0;
                    GameScreen2.clearKeys();
                } else if (this.itemSlot == 1) {
                    this.stateTimer = 0;
                    this.skill2Active = true;
                    this.skill2X = this.hitBoxX + this.hitBoxW / 2;
                    this.skill2Y = this.posY - this.frameHeight;
                    this.skill2Flip = this.facingLeft;
                    this.skill2VelY = -30;
                    this.skill2GroundY = this.posY;
                    this.state = 0;
                    GameScreen2.clearKeys();
                }
                this.stateTimer++;
                break;
            case 18:
                // item menu: left/right switches the slot, fire uses it
                switch (GameScreen2.KEY_STATE) {
                    // Left and right both toggle between the two slots. Fire on an empty slot does
                    // nothing and the menu stays open; key 128 closes it. stateTimer does not
                    // advance while the menu is open.
                    case 4:
                        if (this.itemSlot == 0) {
                            this.itemSlot = 1;
                            break;
                        }
                        this.itemSlot = 0;
                        break;
                    case 8:
                        if (this.itemSlot == 0) {
                            this.itemSlot = 1;
                            break;
                        }
                        this.itemSlot = 0;
                        break;
                    // The item is spent as the use animation starts, so it is gone even if a hit
                    // interrupts state 17.
                    case 16:
                        if (this.itemSlot == 0) {
                            if (this.itemCounts[0] > 0) {
                                this.itemCounts[0]--;
                                this.state = 17;
                                GameScreen2.clearKeys();
                            }
                            break;
                        }
                        if (this.itemCounts[1] > 0) {
                            this.itemCounts[1]--;
                            this.state = 17;
                            GameScreen2.clearKeys();
                        }
                        break;
                    case 128:
                        this.state = 0;
                        GameScreen2.clearKeys();
                        break;
                    default:
                        break;
                }
                break;
            case 19:
                // Respawn drop: frame 0 falls from posY 0, gaining 5 speed per tick, until it
                // reaches groundY. Landing restores full hp, clears dead and knocks down every
                // actor not in state 7, with no lane check, for the usual melee damage.
                this.frameIndex = 0;
                this.vertSpeed += 5;
                if (this.posY + this.vertSpeed <= this.groundY) {
                    this.posY += this.vertSpeed;
                    break;
                }
                this.posY = this.groundY;
                this.vertSpeed = -30;
                this.groundY = 0;
                this.state = 0;
                this.dead = false;
                this.hp = this.maxHp;
                for (int i = 0; i < this.game.actors.size(); i++) {
                    if (((Actor)this.game.actors.elementAt(i)).state != 7) {
                        ((Actor)this.game.actors.elementAt(i)).explodePending = true;
                        ((Actor)this.game.actors.elementAt(i)).savedY = ((Actor)this.game.actors.elementAt(i)).posY;
                        ((Actor)this.game.actors.elementAt(i)).mirrored = this.facingLeft;
                        ((Actor)this.game.actors.elementAt(i)).health = reduceValue(((Actor)this.game.actors.elementAt(i)).health, ((Actor)this.game.actors.elementAt(i)).defense, this.attackPower, this.damageBase);
                    }
                }
                break;
            default:
                break;
        }
        // animTick runs 0 to 6 and clears previousKeys each time it passes 5, once every seven
        // ticks, which limits how far apart the two taps of a dash may be.
        if (this.animTick > 5) {
            GameScreen2.previousKeys = 0;
            this.animTick = 0;
        } else {
            this.animTick++;
        }
        // hp at 0 or below starts the death state once; dead then blocks hit handling and movement
        // until the respawn lands. Pending hit flags are dropped so they do not take effect after
        // respawn.
        if (this.hp <= 0 && !this.dead) {
            this.state = 8;
            this.dead = true;
            if (this.lightHit) {
                this.lightHit = false;
            }
            if (this.heavyHit) {
                this.heavyHit = false;
            }
            if (this.skillHit) {
                this.skillHit = false;
            }
        }
        // Hits are applied in the order light, heavy, skill, so when several arrive on one tick
        // the later one sets the state. In states 4 and 15 heavy and skill hits are discarded,
        // unless a light hit on the same tick has already moved the state to 16.
        if (!this.dead) {
            if (this.lightHit) {
                this.stateTimer = 0;
                this.state = 16;
                GameScreen2.clearKeys();
                if (!this.beat1Active) {
                    this.beat1Active = true;
                }
                this.lightHit = false;
            }
            if (this.state != 4 && this.state != 15) {
                if (this.heavyHit) {
                    this.stateTimer = 0;
                    this.state = 4;
                    this.vertSpeed = -30;
                    GameScreen2.clearKeys();
                    if (!this.beat2Active) {
                        this.beat2Active = true;
                    }
                    this.heavyHit = false;
                }
                if (this.skillHit) {
                    this.stateTimer = 0;
                    this.state = 15;
                    this.vertSpeed = -30;
                    if (!this.bombActive) {
                        this.bombActive = true;
                    }
                    GameScreen2.clearKeys();
                    this.skillHit = false;
                }
            } else {
                this.heavyHit = false;
                this.skillHit = false;
            }
            // Position correction runs after all state changes of this tick and is skipped while
            // dead, so the respawn drop of state 19 is not clamped.
            updatePositionX();
            updatePositionY();
        }
    }
}
