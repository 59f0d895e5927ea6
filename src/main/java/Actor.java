/*
 * Runs one enemy of kinds 0 to 9. reset binds the kind's frame tables and combat stats.
 * updateState advances a per-kind state machine each tick, and render draws the current frame and
 * caches that frame's size, offset and hit box for the update code. The usual cycle is idle, a
 * decision in checkHit, attack or wander, a chase through moveOnGround, then idle again. Hits
 * arrive through the pending flags and lead to a hit reaction, or on death to a bounce, the dying
 * sequence and a blink that ends with done. Kinds 2, 4 and 7 fire Enemy objects; kinds 7 to 9 add
 * a marker attack and a health bar.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Enemy actor: animation tables, AI states, attacks and the boss health bar.
public final class Actor {

    /**
     * World position of the actor. The draw position adds the per-frame offset and then the camera
     * offset. In the hit box and front box formulas, posY + offsetY stands for the bottom row of
     * the current frame, so every box is measured upward from it.
     */
    public int posX, posY;
    /**
     * Per-frame draw offset that render copies from the kind's off table: columns 0 and 1 when
     * facing right, columns 2 and 3 when facing left. The facing and chase tests add offsetX to
     * posX to find the sprite's left edge, so a change here moves those tests too.
     */
    public int offsetX, offsetY;
    /**
     * Size of the frame most recently drawn, copied from columns 2 and 3 of the src table. Within
     * this class only render writes offsetX, offsetY, width and height. updateState, moveOnGround
     * and checkHit therefore work with the last drawn frame's values, and these are zero until the
     * first render that reaches the draw code.
     */
    public int width, height;
    public int sortY;
    /**
     * Body box that drawEffects centres its overlays on. hitX is the box's left edge and hitY its
     * bottom edge, both in world coordinates. render recomputes them on every frame it actually
     * draws, so they go stale while the actor is off screen or blinking.
     */
    public int hitX, hitY;
    public int hitWidth, hitHeight;
    /**
     * render copies the width and height columns of the current frame's front table entry here on
     * every drawn frame. For kinds whose front table row is all zeros, both become 0.
     */
    public int anchorX, anchorY;
    /**
     * Scratch attack box rewritten by moveOnGround and checkHit from a front table entry: frontX
     * is its left edge and frontY its bottom edge in world coordinates. For kinds 2 and 4 in
     * moveOnGround, and kinds 2, 4 and 7 in checkHit, only frontY and frontHeight are set, to a
     * fixed band 30 pixels above posY + offsetY.
     */
    public int frontX, frontY;
    public int frontWidth, frontHeight;
    /**
     * Horizontal step. moveOnGround sets it to 6 while the player's skill2 area is active and to 3
     * otherwise, and most chase branches move by twice this value per tick. Wander moves by it
     * once per tick.
     */
    public int speed;
    /**
     * Vertical step, which moveOnGround keeps equal to speed. Kind 0 moves by twice this value
     * when chasing; the other kinds move by it once.
     */
    public int moveStep;
    
    /**
     * Value the state machine in updateState switches on. The handled values are 0 idle, 1 chase,
     * 2 attack, 3 to 5 kind 3's heavy combo, 6 hit reaction, 7 bounce knockback, 8 dying, 9
     * wander, 10 recovery after a bounce, 11 kind 5's heavy attack and 12 the marker windup of
     * kinds 7 to 9. Any other value does nothing in updateState.
     */
    public int state;
    /**
     * Enemy type 0 to 9. reset and every per-kind switch key off this value. A value outside that
     * range leaves srcRects and frameSeq unset and matches none of the switch cases.
     */
    public int kind;
    
    /**
     * Row into the kind's src, off, hit and front tables. updateState sets it from the current
     * sequence array and render reads it, so it must stay below that kind's table length.
     */
    public int frameIndex;
    /**
     * Position inside the current sequence array. Most states zero it on entry and wrap it back to
     * 0 once it passes the end of the array.
     */
    public int tick;
    /**
     * Counts render calls made after the dying sequence has finished. render skips the sprite on
     * odd counts, which makes it blink, and raises done once the count passes 30.
     */
    public int stateTimer;
    /**
     * Set every tick once the state 8 sequence has reached its last entry. Within this class only
     * reset clears it again, and render starts the blink count when it sees it set.
     */
    public boolean finished;
    /**
     * Ticks spent in the current state. Idle, chase and wander each switch state when it exceeds
     * 20, which happens after 21 ticks.
     */
    public int stateCounter;
    
    /**
     * Vertical velocity of the state 7 bounce. It starts at -30, which moves the actor upward,
     * gains 5 per tick and is reset to -30 when the bounce ends.
     */
    public int fallVelocity;
    /**
     * Horizontal drift per tick during the first arc of the bounce. reset sets it to 6, the first
     * landing sets it to 0 and raises game.shaking, and the end of the bounce restores 6.
     */
    public int dropSpeed;
    /**
     * Ground line kept while the actor is lifted; 0 means unused. While nonzero, render draws the
     * shadow at this Y instead of posY and state 7 lands on it. moveOnGround and the end of state
     * 6 copy it back into posY and clear it.
     */
    public int savedY;
    /**
     * True when the sprite faces left. It selects the mirrored draw call, the off table columns 2
     * and 3, and the box formulas that measure from the frame's right edge. The constructor sets
     * it for any nonzero direction.
     */
    public boolean facingLeft;
    /**
     * Drift direction of the bounce, copied from game.player.facingLeft when the actor dies. When
     * false, state 7 adds dropSpeed to posX each tick; when true, it subtracts it.
     */
    public boolean mirrored;
    
    /**
     * Requests consumed by updateState. With health above 0, hitPending and shootPending each
     * start state 6, each with a different overlay. explodePending starts the state 7 bounce, and
     * updateState also raises it itself when health first reaches 0.
     */
    public boolean hitPending;
    public boolean shootPending;
    public boolean explodePending;
    /**
     * First of three independent overlays that drawEffects paints over the body box. Each flag
     * stays true until its step table has played once; the frame and tick counters then return to
     * 0.
     */
    public boolean showEffect;
    /**
     * Raised by render once the post-death blink count passes 30. reset clears it.
     */
    public boolean done;
    /**
     * Guards the death payout. The first updateState tick with health at or below 0 sets it, so
     * the coin reward, the knockback setup and the bounce request happen only once per life.
     */
    public boolean dropped;
    
    /**
     * Frame and step counter of the first overlay; drawEffects advances them once per call while
     * showEffect is true.
     */
    public int effectFrame;
    public int effectTick;
    /**
     * Second overlay, started by shootPending. It uses the fight1 images and picks the plain or
     * mirrored draw from facingLeft.
     */
    public boolean showEffect2;
    public int effectFrame2;
    public int effectTick2;
    /**
     * Splash overlay started together with the death bounce. drawEffects plays Player2.fightSteps
     * once and then clears it.
     */
    public boolean showSplash;
    public int splashFrame;
    public int splashTick;
    /**
     * Marker attack of kinds 7 to 9. State 12 raises showMarker. drawMarker then animates
     * markerFrame through its step table at the world position markerX, markerY, which was stored
     * when state 12 was chosen, and resolves the damage when the animation ends.
     */
    public boolean showMarker;
    public int markerFrame;
    public int markerTick;
    public int markerX;
    public int markerY;
    
    /**
     * Current hit points, starting at the kind's value from reset. updateState treats 0 or less as
     * death, and the health bar draws health in thirds of maxHealth.
     */
    public int health;
    /**
     * Added once to game.player.score when the actor dies.
     */
    public int coinReward;
    /**
     * Wander direction picked on the first tick of state 9: 0 moves right, 1 left, 2 decreases
     * posY and 3 increases posY. -1 means none; it matches no case, so the actor stands still that
     * tick.
     */
    public int pendingDir;
    /**
     * Starting hit points from reset. The health bar divides it by 3, so it must be at least 3 or
     * the bar's division throws; reset gives kinds 7 to 9 between 4000 and 5000.
     */
    public int maxHealth;
    /**
     * drawHealthBar draws nothing unless this is true. reset clears it.
     */
    public boolean active;

    /**
     * Shared game screen. It supplies the player, the camera offsets, the sprite images, the
     * obstacles, the random source and the shaking flag.
     */
    public GameScreen2 game;
    /**
     * Enemy objects that kinds 2, 4 and 7 add at the end of their attack. updateProjectiles
     * updates them and removes inactive ones, and drawProjectiles draws them.
     */
    public Vector projectiles;

    
    public Actor(GameScreen2 game, int kind, int x, int y, int direction)
    {
        // These defaults match what reset assigns, so a new actor starts idle with no pending
        // hits. reset must still run before render or updateState, because srcRects, frontRects
        // and frameSeq are only assigned there and render dereferences srcRects on its first
        // visible draw.
        this.speed = 3;
        this.moveStep = 3;
        this.state = 0;
        this.fallVelocity = -30;
        this.dropSpeed = 0;
        this.facingLeft = false;
        this.mirrored = false;
        this.hitPending = false;
        this.shootPending = false;
        this.explodePending = false;
        this.showEffect = false;
        this.done = false;
        this.dropped = false;
        this.effectFrame = 0;
        this.effectTick = 0;
        this.showEffect2 = false;
        this.effectFrame2 = 0;
        this.effectTick2 = 0;
        this.showSplash = false;
        this.splashFrame = 0;
        this.splashTick = 0;
        this.showMarker = false;
        this.markerFrame = 0;
        this.markerTick = 0;
        this.markerX = 0;
        this.markerY = 0;
        this.pendingDir = -1;
        this.maxHealth = 0;

        this.game = game;
        this.kind = kind;
        this.posX = x;
        this.posY = y;
        // Any nonzero direction means facing left; 0 faces right.
        this.facingLeft = (direction != 0);
        this.done = false;
        // java.util.Vector with initial capacity 1 and a capacity increment of 1, so the storage
        // grows by one slot per extra element.
        this.projectiles = new Vector(1, 1);
    }

    /** Reset/setup based on type */
    public final void reset()
    {
        // Binds the per-kind geometry. srcRects and frontRects give the frame rectangles, and
        // frameSeq is the kind's normal attack sequence (seqK_3), whose frames checkHit and
        // moveOnGround use for front boxes. A kind outside 0 to 9 leaves all three null, and
        // render would then throw a NullPointerException when it reads srcRects.
        switch (this.kind) {
            case 0:
                this.srcRects = src0;
                this.frontRects = front0;
                this.frameSeq = Actor.seq0_3;
                break;
            case 1:
                this.srcRects = src1;
                this.frontRects = front1;
                this.frameSeq = Actor.seq1_3;
                break;
            case 2:
                this.srcRects = src2;
                this.frontRects = front2;
                this.frameSeq = Actor.seq2_3;
                break;
            case 3:
                this.srcRects = src3;
                this.frontRects = front3;
                this.frameSeq = Actor.seq3_3;
                break;
            case 4:
                this.srcRects = src4;
                this.frontRects = front4;
                this.frameSeq = Actor.seq4_3;
                break;
            case 5:
                this.srcRects = src5;
                this.frontRects = front5;
                this.frameSeq = Actor.seq5_3;
                break;
            case 6:
                this.srcRects = src6;
                this.frontRects = front6;
                this.frameSeq = Actor.seq6_3;
                break;
            case 7:
                this.srcRects = src7;
                this.frontRects = front7;
                this.frameSeq = Actor.seq7_3;
                break;
            case 8:
                this.srcRects = src8;
                this.frontRects = front8;
                this.frameSeq = Actor.seq8_3;
                break;
            case 9:
                this.srcRects = src9;
                this.frontRects = front9;
                this.frameSeq = Actor.seq9_3;
                break;
        }
        // Combat stats per kind. damage is the damage argument of every Player2.reduceValue call
        // this class makes. damageAlt pairs with the immediate melee hit in checkHit, and
        // extraDamage with heavy attacks and markers. Only kinds 3, 5, 7, 8 and 9 assign
        // extraDamage, so the other kinds keep whatever it held before.
        switch (this.kind) {
            case 0:
                this.health = 1200;
                this.maxHealth = 1200;
                this.damage = 70;
                this.defense = 50;
                this.coinReward = 450;
                this.damageAlt = 70;
                break;
            case 1:
                this.health = 1600;
                this.maxHealth = 1600;
                this.damage = 70;
                this.defense = 60;
                this.coinReward = 650;
                this.damageAlt = 80;
                break;
            case 2:
                this.health = 1600;
                this.maxHealth = 1600;
                this.damage = 120;
                this.defense = 40;
                this.coinReward = 850;
                this.damageAlt = 70;
                break;
            case 3:
                this.health = 1000;
                this.maxHealth = 1000;
                this.damage = 80;
                this.defense = 40;
                this.coinReward = 600;
                this.damageAlt = 50;
                this.extraDamage = 70;
                break;
            case 4:
                this.health = 1400;
                this.maxHealth = 1400;
                this.damage = 110;
                this.defense = 40;
                this.coinReward = 140;
                this.damageAlt = 70;
                break;
            case 5:
                this.health = 1200;
                this.maxHealth = 1200;
                this.damage = 100;
                this.defense = 40;
                this.coinReward = 800;
                this.damageAlt = 60;
                this.extraDamage = 80;
                break;
            case 6:
                this.health = 1600;
                this.maxHealth = 1600;
                this.damage = 100;
                this.defense = 40;
                this.coinReward = 250;
                this.damageAlt = 60;
                break;
            case 7:
                this.health = 4000;
                this.maxHealth = 4000;
                this.damage = 120;
                this.defense = 60;
                this.coinReward = 4000;
                this.damageAlt = 80;
                this.extraDamage = 120;
                this.frameIndex = 0;
                break;
            case 8:
                this.health = 4500;
                this.maxHealth = 4500;
                this.damage = 90;
                this.defense = 60;
                this.coinReward = 3000;
                this.damageAlt = 30;
                this.extraDamage = 130;
                this.frameIndex = 0;
                break;
            case 9:
                this.health = 5000;
                this.maxHealth = 5000;
                this.damage = 100;
                this.defense = 60;
                this.coinReward = 3500;
                this.damageAlt = 70;
                this.extraDamage = 140;
                // Kind 9 starts on frame 10, the first entry of its idle sequence seq9_1. Kinds 7
                // and 8 start on frame 0, and the other kinds keep the frameIndex they already
                // had, which is 0 for a new actor.
                this.frameIndex = 10;
                break;
        }
        // Clears the transient combat state, so a reused actor starts idle with fresh bounce
        // values (velocity -30, drift 6) and no overlays, pending hits or death flags. Marker
        // state, facing and mirrored are not touched here.
        this.sortY = 0;
        this.dropSpeed = 6;
        this.pendingDir = -1;
        this.stateTimer = 0;
        this.hitPending = false;
        this.shootPending = false;
        this.explodePending = false;
        this.finished = false;
        this.showEffect = false;
        this.showEffect2 = false;
        this.done = false;
        this.dropped = false;
        this.effectFrame = 0;
        this.effectTick = 0;
        this.showSplash = false;
        // Hides the health bar until active is set again.
        this.active = false;
        this.splashFrame = 0;
        this.splashTick = 0;
        this.speed = 3;
        this.moveStep = 3;

        this.tick = 0;
        this.state = 0;
        this.stateCounter = 0;
        this.fallVelocity = -30;
        this.savedY = 0;
    }

    /** Main render */
    public final void render(Graphics g)
    {
        // Post-death blink. After the dying sequence has finished in state 8, each render call
        // increments stateTimer; on the 31st call done is raised and the timer drops back to 0. In
        // any other state a finished actor keeps the timer at 0.
        if (this.finished) {
            if (this.state == 8) {
                this.stateTimer++;
                if (this.stateTimer > 30) {
                    this.done = true;
                    this.stateTimer = 0;
                }
            } else {
                this.stateTimer = 0;
            }
        }
        // The sprite is skipped when its box, shifted into screen space by the camera offsets,
        // does not collide (mode 3) with the 176 by 208 area at the origin. It is also skipped on
        // odd stateTimer values, which is the blink. Both skips still draw the health bar but
        // leave the size and box fields at their old values.
        if (!GameUtils.checkCollision(this.posX + this.game.cameraX + this.offsetX, this.posY + this.game.cameraY + this.offsetY, this.width, this.height, 0, 0, 176, 208, 3) || this.stateTimer % 2 != 0) {
            this.drawHealthBar(g);
            return;
        }

        // While a bounce lifts posY, the shadow stays on the ground line savedY. It is placed half
        // the current source frame's width to the right of posX.
        if (this.savedY != 0) {
            this.game.paintShadow(g, this.posX + this.srcRects[this.frameIndex][2] / 2, this.savedY);
        } else {
            this.game.paintShadow(g, this.posX + this.srcRects[this.frameIndex][2] / 2, this.posY);
        }
        // Each kind draws from its own right-facing or left-facing image and then caches this
        // frame's geometry. Facing right, hitX is posX + offsetX plus the hit rectangle's X inside
        // the frame. Facing left, the box is mirrored by measuring from the frame's right edge.
        // For kind 0 frame 0, right gives posX + 22 and left gives posX + (0 + 61 - 22 - 19) =
        // posX + 20.
        switch (this.kind) {
            case 0:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.gledeSpriteRight, this.posX + Actor.off0[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off0[this.frameIndex][1] + this.game.cameraY,
                            Actor.src0[this.frameIndex][0], Actor.src0[this.frameIndex][1], Actor.src0[this.frameIndex][2], Actor.src0[this.frameIndex][3], 36);
                    this.offsetX = Actor.off0[this.frameIndex][0];
                    this.offsetY = Actor.off0[this.frameIndex][1];
                    this.width = Actor.src0[this.frameIndex][2];
                    this.height = Actor.src0[this.frameIndex][3];
                    this.hitWidth = Actor.hit0[this.frameIndex][2];
                    this.hitHeight = Actor.hit0[this.frameIndex][3];
                    // hit0 holds sheet coordinates, so subtracting the frame's sheet X turns the
                    // box X into a position inside the frame.
                    this.hitX = this.posX + this.offsetX - Actor.src0[this.frameIndex][0] + Actor.hit0[this.frameIndex][0];
                    // The bracket is the gap between the bottom of the hit box and the bottom of
                    // the frame in the sheet, so hitY is the box's bottom edge. For kind 0 frame 0
                    // the gap is 13 + 52 - 37 - 14 = 14, giving hitY = posY + offsetY - 14.
                    this.hitY = this.posY + this.offsetY - (Actor.src0[this.frameIndex][1] + this.height - Actor.hit0[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front0[this.frameIndex][2];
                    this.anchorY = Actor.front0[this.frameIndex][3];
                    break;
                } else {
                    // The mirrored draw uses the left-facing offset columns 2 and 3 and the
                    // separate left-facing image, with the same source rectangle as the
                    // right-facing draw.
                    GameUtils.drawAlignedMirror(g, this.game.gledeSpriteLeft, this.posX + Actor.off0[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off0[this.frameIndex][3] + this.game.cameraY,
                            Actor.src0[this.frameIndex][0], Actor.src0[this.frameIndex][1], Actor.src0[this.frameIndex][2], Actor.src0[this.frameIndex][3], 36);
                    this.offsetX = Actor.off0[this.frameIndex][2];
                    this.offsetY = Actor.off0[this.frameIndex][3];
                    this.width = Actor.src0[this.frameIndex][2];
                    this.height = Actor.src0[this.frameIndex][3];
                    this.hitWidth = Actor.hit0[this.frameIndex][2];
                    this.hitHeight = Actor.hit0[this.frameIndex][3];
                    // Mirroring: the distance from the hit box's right edge to the frame's right
                    // edge becomes the offset from the left edge.
                    this.hitX = this.posX + this.offsetX + (Actor.src0[this.frameIndex][0] + this.width - Actor.hit0[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src0[this.frameIndex][1] + this.height - Actor.hit0[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front0[this.frameIndex][2];
                    this.anchorY = Actor.front0[this.frameIndex][3];
                    break;
                }
            // Kind 1 uses the bear images with the src1, off1, hit1 and front1 tables; the
            // geometry formulas match kind 0.
            case 1:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.bearSpriteRight, this.posX + Actor.off1[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off1[this.frameIndex][1] + this.game.cameraY,
                            Actor.src1[this.frameIndex][0], Actor.src1[this.frameIndex][1], Actor.src1[this.frameIndex][2], Actor.src1[this.frameIndex][3], 36);
                    this.offsetX = Actor.off1[this.frameIndex][0];
                    this.offsetY = Actor.off1[this.frameIndex][1];
                    this.width = Actor.src1[this.frameIndex][2];
                    this.height = Actor.src1[this.frameIndex][3];
                    this.hitWidth = Actor.hit1[this.frameIndex][2];
                    this.hitHeight = Actor.hit1[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src1[this.frameIndex][0] + Actor.hit1[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src1[this.frameIndex][1] + this.height - Actor.hit1[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front1[this.frameIndex][2];
                    this.anchorY = Actor.front1[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.bearSpriteLeft, this.posX + Actor.off1[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off1[this.frameIndex][3] + this.game.cameraY,
                            Actor.src1[this.frameIndex][0], Actor.src1[this.frameIndex][1], Actor.src1[this.frameIndex][2], Actor.src1[this.frameIndex][3], 36);
                    this.offsetX = Actor.off1[this.frameIndex][2];
                    this.offsetY = Actor.off1[this.frameIndex][3];
                    this.width = Actor.src1[this.frameIndex][2];
                    this.height = Actor.src1[this.frameIndex][3];
                    this.hitWidth = Actor.hit1[this.frameIndex][2];
                    this.hitHeight = Actor.hit1[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src1[this.frameIndex][0] + this.width - Actor.hit1[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src1[this.frameIndex][1] + this.height - Actor.hit1[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front1[this.frameIndex][2];
                    this.anchorY = Actor.front1[this.frameIndex][3];
                    break;
                }
            // Kind 2's front2 rows are all zero, so its anchorX and anchorY are always 0. Kinds 4
            // and 7 behave the same way with front4 and front7.
            case 2:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.fatSpriteRight, this.posX + Actor.off2[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off2[this.frameIndex][1] + this.game.cameraY,
                            Actor.src2[this.frameIndex][0], Actor.src2[this.frameIndex][1], Actor.src2[this.frameIndex][2], Actor.src2[this.frameIndex][3], 36);
                    this.offsetX = Actor.off2[this.frameIndex][0];
                    this.offsetY = Actor.off2[this.frameIndex][1];
                    this.width = Actor.src2[this.frameIndex][2];
                    this.height = Actor.src2[this.frameIndex][3];
                    this.hitWidth = Actor.hit2[this.frameIndex][2];
                    this.hitHeight = Actor.hit2[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src2[this.frameIndex][0] + Actor.hit2[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src2[this.frameIndex][1] + this.height - Actor.hit2[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front2[this.frameIndex][2];
                    this.anchorY = Actor.front2[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.fatSpriteLeft, this.posX + Actor.off2[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off2[this.frameIndex][3] + this.game.cameraY,
                            Actor.src2[this.frameIndex][0], Actor.src2[this.frameIndex][1], Actor.src2[this.frameIndex][2], Actor.src2[this.frameIndex][3], 36);
                    this.offsetX = Actor.off2[this.frameIndex][2];
                    this.offsetY = Actor.off2[this.frameIndex][3];
                    this.width = Actor.src2[this.frameIndex][2];
                    this.height = Actor.src2[this.frameIndex][3];
                    this.hitWidth = Actor.hit2[this.frameIndex][2];
                    this.hitHeight = Actor.hit2[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src2[this.frameIndex][0] + this.width - Actor.hit2[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src2[this.frameIndex][1] + this.height - Actor.hit2[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front2[this.frameIndex][2];
                    this.anchorY = Actor.front2[this.frameIndex][3];
                    break;
                }
            case 3:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.swordsmanSpriteRight, this.posX + Actor.off3[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off3[this.frameIndex][1] + this.game.cameraY,
                            Actor.src3[this.frameIndex][0], Actor.src3[this.frameIndex][1], Actor.src3[this.frameIndex][2], Actor.src3[this.frameIndex][3], 36);
                    this.offsetX = Actor.off3[this.frameIndex][0];
                    this.offsetY = Actor.off3[this.frameIndex][1];
                    this.width = Actor.src3[this.frameIndex][2];
                    this.height = Actor.src3[this.frameIndex][3];
                    this.hitWidth = Actor.hit3[this.frameIndex][2];
                    this.hitHeight = Actor.hit3[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src3[this.frameIndex][0] + Actor.hit3[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src3[this.frameIndex][1] + this.height - Actor.hit3[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front3[this.frameIndex][2];
                    this.anchorY = Actor.front3[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.swordsmanSpriteLeft, this.posX + Actor.off3[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off3[this.frameIndex][3] + this.game.cameraY,
                            Actor.src3[this.frameIndex][0], Actor.src3[this.frameIndex][1], Actor.src3[this.frameIndex][2], Actor.src3[this.frameIndex][3], 36);
                    this.offsetX = Actor.off3[this.frameIndex][2];
                    this.offsetY = Actor.off3[this.frameIndex][3];
                    this.width = Actor.src3[this.frameIndex][2];
                    this.height = Actor.src3[this.frameIndex][3];
                    this.hitWidth = Actor.hit3[this.frameIndex][2];
                    this.hitHeight = Actor.hit3[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src3[this.frameIndex][0] + this.width - Actor.hit3[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src3[this.frameIndex][1] + this.height - Actor.hit3[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front3[this.frameIndex][2];
                    this.anchorY = Actor.front3[this.frameIndex][3];
                    break;
                }
            case 4:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.archerSpriteRight, this.posX + Actor.off4[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off4[this.frameIndex][1] + this.game.cameraY,
                            Actor.src4[this.frameIndex][0], Actor.src4[this.frameIndex][1], Actor.src4[this.frameIndex][2], Actor.src4[this.frameIndex][3], 36);
                    this.offsetX = Actor.off4[this.frameIndex][0];
                    this.offsetY = Actor.off4[this.frameIndex][1];
                    this.width = Actor.src4[this.frameIndex][2];
                    this.height = Actor.src4[this.frameIndex][3];
                    this.hitWidth = Actor.hit4[this.frameIndex][2];
                    this.hitHeight = Actor.hit4[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src4[this.frameIndex][0] + Actor.hit4[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src4[this.frameIndex][1] + this.height - Actor.hit4[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front4[this.frameIndex][2];
                    this.anchorY = Actor.front4[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.archerSpriteLeft, this.posX + Actor.off4[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off4[this.frameIndex][3] + this.game.cameraY,
                            Actor.src4[this.frameIndex][0], Actor.src4[this.frameIndex][1], Actor.src4[this.frameIndex][2], Actor.src4[this.frameIndex][3], 36);
                    this.offsetX = Actor.off4[this.frameIndex][2];
                    this.offsetY = Actor.off4[this.frameIndex][3];
                    this.width = Actor.src4[this.frameIndex][2];
                    this.height = Actor.src4[this.frameIndex][3];
                    this.hitWidth = Actor.hit4[this.frameIndex][2];
                    this.hitHeight = Actor.hit4[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src4[this.frameIndex][0] + this.width - Actor.hit4[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src4[this.frameIndex][1] + this.height - Actor.hit4[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front4[this.frameIndex][2];
                    this.anchorY = Actor.front4[this.frameIndex][3];
                    break;
                }
            // Kind 5's off5 moves frames 0 to 2 down by 24 pixels in both facings; screen Y grows
            // downward.
            case 5:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.spearmanSpriteRight, this.posX + Actor.off5[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off5[this.frameIndex][1] + this.game.cameraY,
                            Actor.src5[this.frameIndex][0], Actor.src5[this.frameIndex][1], Actor.src5[this.frameIndex][2], Actor.src5[this.frameIndex][3], 36);
                    this.offsetX = Actor.off5[this.frameIndex][0];
                    this.offsetY = Actor.off5[this.frameIndex][1];
                    this.width = Actor.src5[this.frameIndex][2];
                    this.height = Actor.src5[this.frameIndex][3];
                    this.hitWidth = Actor.hit5[this.frameIndex][2];
                    this.hitHeight = Actor.hit5[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src5[this.frameIndex][0] + Actor.hit5[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src5[this.frameIndex][1] + this.height - Actor.hit5[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front5[this.frameIndex][2];
                    this.anchorY = Actor.front5[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.spearmanSpriteLeft, this.posX + Actor.off5[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off5[this.frameIndex][3] + this.game.cameraY,
                            Actor.src5[this.frameIndex][0], Actor.src5[this.frameIndex][1], Actor.src5[this.frameIndex][2], Actor.src5[this.frameIndex][3], 36);
                    this.offsetX = Actor.off5[this.frameIndex][2];
                    this.offsetY = Actor.off5[this.frameIndex][3];
                    this.width = Actor.src5[this.frameIndex][2];
                    this.height = Actor.src5[this.frameIndex][3];
                    this.hitWidth = Actor.hit5[this.frameIndex][2];
                    this.hitHeight = Actor.hit5[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src5[this.frameIndex][0] + this.width - Actor.hit5[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src5[this.frameIndex][1] + this.height - Actor.hit5[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front5[this.frameIndex][2];
                    this.anchorY = Actor.front5[this.frameIndex][3];
                    break;
                }
            case 6:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.falchionSpriteRight, this.posX + Actor.off6[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off6[this.frameIndex][1] + this.game.cameraY,
                            Actor.src6[this.frameIndex][0], Actor.src6[this.frameIndex][1], Actor.src6[this.frameIndex][2], Actor.src6[this.frameIndex][3], 36);
                    this.offsetX = Actor.off6[this.frameIndex][0];
                    this.offsetY = Actor.off6[this.frameIndex][1];
                    this.width = Actor.src6[this.frameIndex][2];
                    this.height = Actor.src6[this.frameIndex][3];
                    this.hitWidth = Actor.hit6[this.frameIndex][2];
                    this.hitHeight = Actor.hit6[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src6[this.frameIndex][0] + Actor.hit6[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src6[this.frameIndex][1] + this.height - Actor.hit6[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front6[this.frameIndex][2];
                    this.anchorY = Actor.front6[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.falchionSpriteLeft, this.posX + Actor.off6[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off6[this.frameIndex][3] + this.game.cameraY,
                            Actor.src6[this.frameIndex][0], Actor.src6[this.frameIndex][1], Actor.src6[this.frameIndex][2], Actor.src6[this.frameIndex][3], 36);
                    this.offsetX = Actor.off6[this.frameIndex][2];
                    this.offsetY = Actor.off6[this.frameIndex][3];
                    this.width = Actor.src6[this.frameIndex][2];
                    this.height = Actor.src6[this.frameIndex][3];
                    this.hitWidth = Actor.hit6[this.frameIndex][2];
                    this.hitHeight = Actor.hit6[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src6[this.frameIndex][0] + this.width - Actor.hit6[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src6[this.frameIndex][1] + this.height - Actor.hit6[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front6[this.frameIndex][2];
                    this.anchorY = Actor.front6[this.frameIndex][3];
                    break;
                }
            case 7:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.flyclawSpriteRight, this.posX + Actor.off7[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off7[this.frameIndex][1] + this.game.cameraY,
                            Actor.src7[this.frameIndex][0], Actor.src7[this.frameIndex][1], Actor.src7[this.frameIndex][2], Actor.src7[this.frameIndex][3], 36);
                    this.offsetX = Actor.off7[this.frameIndex][0];
                    this.offsetY = Actor.off7[this.frameIndex][1];
                    this.width = Actor.src7[this.frameIndex][2];
                    this.height = Actor.src7[this.frameIndex][3];
                    this.hitWidth = Actor.hit7[this.frameIndex][2];
                    this.hitHeight = Actor.hit7[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src7[this.frameIndex][0] + Actor.hit7[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src7[this.frameIndex][1] + this.height - Actor.hit7[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front7[this.frameIndex][2];
                    this.anchorY = Actor.front7[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.flyclawSpriteLeft, this.posX + Actor.off7[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off7[this.frameIndex][3] + this.game.cameraY,
                            Actor.src7[this.frameIndex][0], Actor.src7[this.frameIndex][1], Actor.src7[this.frameIndex][2], Actor.src7[this.frameIndex][3], 36);
                    this.offsetX = Actor.off7[this.frameIndex][2];
                    this.offsetY = Actor.off7[this.frameIndex][3];
                    this.width = Actor.src7[this.frameIndex][2];
                    this.height = Actor.src7[this.frameIndex][3];
                    this.hitWidth = Actor.hit7[this.frameIndex][2];
                    this.hitHeight = Actor.hit7[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src7[this.frameIndex][0] + this.width - Actor.hit7[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src7[this.frameIndex][1] + this.height - Actor.hit7[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front7[this.frameIndex][2];
                    this.anchorY = Actor.front7[this.frameIndex][3];
                    break;
                }
            case 8:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.longhairSpriteRight, this.posX + Actor.off8[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off8[this.frameIndex][1] + this.game.cameraY,
                            Actor.src8[this.frameIndex][0], Actor.src8[this.frameIndex][1], Actor.src8[this.frameIndex][2], Actor.src8[this.frameIndex][3], 36);
                    this.offsetX = Actor.off8[this.frameIndex][0];
                    this.offsetY = Actor.off8[this.frameIndex][1];
                    this.width = Actor.src8[this.frameIndex][2];
                    this.height = Actor.src8[this.frameIndex][3];
                    this.hitWidth = Actor.hit8[this.frameIndex][2];
                    this.hitHeight = Actor.hit8[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src8[this.frameIndex][0] + Actor.hit8[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src8[this.frameIndex][1] + this.height - Actor.hit8[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front8[this.frameIndex][2];
                    this.anchorY = Actor.front8[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.longhairSpriteLeft, this.posX + Actor.off8[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off8[this.frameIndex][3] + this.game.cameraY,
                            Actor.src8[this.frameIndex][0], Actor.src8[this.frameIndex][1], Actor.src8[this.frameIndex][2], Actor.src8[this.frameIndex][3], 36);
                    this.offsetX = Actor.off8[this.frameIndex][2];
                    this.offsetY = Actor.off8[this.frameIndex][3];
                    this.width = Actor.src8[this.frameIndex][2];
                    this.height = Actor.src8[this.frameIndex][3];
                    this.hitWidth = Actor.hit8[this.frameIndex][2];
                    this.hitHeight = Actor.hit8[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src8[this.frameIndex][0] + this.width - Actor.hit8[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src8[this.frameIndex][1] + this.height - Actor.hit8[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front8[this.frameIndex][2];
                    this.anchorY = Actor.front8[this.frameIndex][3];
                    break;
                }
            case 9:
                if (!this.facingLeft) {
                    GameUtils.drawAligned(g, this.game.thickSpriteRight, this.posX + Actor.off9[this.frameIndex][0] + this.game.cameraX, this.posY + Actor.off9[this.frameIndex][1] + this.game.cameraY,
                            Actor.src9[this.frameIndex][0], Actor.src9[this.frameIndex][1], Actor.src9[this.frameIndex][2], Actor.src9[this.frameIndex][3], 36);
                    this.offsetX = Actor.off9[this.frameIndex][0];
                    this.offsetY = Actor.off9[this.frameIndex][1];
                    this.width = Actor.src9[this.frameIndex][2];
                    this.height = Actor.src9[this.frameIndex][3];
                    this.hitWidth = Actor.hit9[this.frameIndex][2];
                    this.hitHeight = Actor.hit9[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX - Actor.src9[this.frameIndex][0] + Actor.hit9[this.frameIndex][0];
                    this.hitY = this.posY + this.offsetY - (Actor.src9[this.frameIndex][1] + this.height - Actor.hit9[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front9[this.frameIndex][2];
                    this.anchorY = Actor.front9[this.frameIndex][3];
                    break;
                } else {
                    GameUtils.drawAlignedMirror(g, this.game.thickSpriteLeft, this.posX + Actor.off9[this.frameIndex][2] + this.game.cameraX, this.posY + Actor.off9[this.frameIndex][3] + this.game.cameraY,
                            Actor.src9[this.frameIndex][0], Actor.src9[this.frameIndex][1], Actor.src9[this.frameIndex][2], Actor.src9[this.frameIndex][3], 36);
                    this.offsetX = Actor.off9[this.frameIndex][2];
                    this.offsetY = Actor.off9[this.frameIndex][3];
                    this.width = Actor.src9[this.frameIndex][2];
                    this.height = Actor.src9[this.frameIndex][3];
                    this.hitWidth = Actor.hit9[this.frameIndex][2];
                    this.hitHeight = Actor.hit9[this.frameIndex][3];
                    this.hitX = this.posX + this.offsetX + (Actor.src9[this.frameIndex][0] + this.width - Actor.hit9[this.frameIndex][0] - this.hitWidth);
                    this.hitY = this.posY + this.offsetY - (Actor.src9[this.frameIndex][1] + this.height - Actor.hit9[this.frameIndex][1] - this.hitHeight);
                    this.anchorX = Actor.front9[this.frameIndex][2];
                    this.anchorY = Actor.front9[this.frameIndex][3];
                    break;
                }
        }
        // Reached only after a visible draw. The offscreen and blink paths call drawHealthBar
        // themselves before returning, so the bar is drawn exactly once per render call.
        this.drawHealthBar(g);
    }

    /** Draw projectiles */
    public final void drawProjectiles(Graphics g) 
    {
        // Draws each Enemy in insertion order. The Vector is not changed here, so the index loop
        // visits every element.
        for (int i = 0; i < this.projectiles.size(); i++) {
            ((Enemy)this.projectiles.elementAt(i)).draw(g);
        }
    }

    /** Hit effects drawn over the actor */
    public final void drawEffects(Graphics g) 
    {
        // Centred on the body box: hitX + hitWidth / 2 across, and hitY - hitHeight / 2 down,
        // since hitY is the box's bottom edge. The first draw always uses frame 0. Each later call
        // advances effectTick and takes the frame from Player2.beat2Steps until the tick passes
        // the last index, which switches the overlay off. With n step entries, the overlay shows
        // for n calls.
        if (this.showEffect) {
            GameUtils.drawAligned(g, game.player.beat2Image, this.hitX + this.hitWidth / 2 + game.cameraX, this.hitY - this.hitHeight / 2 + game.cameraY, Player2.beat2Boxes[this.effectFrame][0], Player2.beat2Boxes[this.effectFrame][1], Player2.beat2Boxes[this.effectFrame][2], Player2.beat2Boxes[this.effectFrame][3], 3);
            this.effectTick++;
            if (this.effectTick > Player2.beat2Steps.length - 1) {
                this.effectFrame = 0;
                this.effectTick = 0;
                this.showEffect = false;
            } else {
                this.effectFrame = Player2.beat2Steps[this.effectTick];
            }
        }
        if (this.showEffect2) {
            // The image depends on facing: facing left draws fight1Image directly, otherwise the
            // mirrored path draws fight1LeftImage. Both use the fight1Boxes rectangles and the
            // same effectFrame2.
            if (this.facingLeft) {
                GameUtils.drawAligned(g, game.player.fight1Image, this.hitX + this.hitWidth / 2 + game.cameraX, this.hitY - this.hitHeight / 2 + game.cameraY, Player2.fight1Boxes[this.effectFrame2][0], Player2.fight1Boxes[this.effectFrame2][1], Player2.fight1Boxes[this.effectFrame2][2], Player2.fight1Boxes[this.effectFrame2][3], 3);
            } else {
                GameUtils.drawAlignedMirror(g, game.player.fight1LeftImage, this.hitX + this.hitWidth / 2 + game.cameraX, this.hitY - this.hitHeight / 2 + game.cameraY, Player2.fight1Boxes[this.effectFrame2][0], Player2.fight1Boxes[this.effectFrame2][1], Player2.fight1Boxes[this.effectFrame2][2], Player2.fight1Boxes[this.effectFrame2][3], 3);
            }
            this.effectTick2++;
            if (this.effectTick2 > Player2.fight1Steps.length - 1) {
                this.effectFrame2 = 0;
                this.effectTick2 = 0;
                this.showEffect2 = false;
            } else {
                this.effectFrame2 = Player2.fight1Steps[this.effectTick2];
            }
        }
        // Splash started by the death bounce, stepped through Player2.fightSteps the same way. The
        // return after its last step only ends the method, since this is the last overlay.
        if (this.showSplash) {
            GameUtils.drawAligned(g, game.player.fightImage, this.hitX + this.hitWidth / 2 + game.cameraX, this.hitY - this.hitHeight / 2 + game.cameraY, Player2.fightBoxes[this.splashFrame][0], Player2.fightBoxes[this.splashFrame][1], Player2.fightBoxes[this.splashFrame][2], Player2.fightBoxes[this.splashFrame][3], 3);
            this.splashTick++;
            if (this.splashTick > Player2.fightSteps.length - 1) {
                this.splashFrame = 0;
                this.splashTick = 0;
                this.showSplash = false;
                return;
            }
            this.splashFrame = Player2.fightSteps[this.splashTick];
        }
    }

    /** Draw skill marker effects */
    public final void drawMarker(Graphics g) 
    {
        // Only kinds 7, 8 and 9 have marker attacks, each with its own image, frame rectangles and
        // step table; other kinds draw nothing here. The marker is drawn at world position
        // markerX, markerY plus the camera offset. With the 18-entry markerSeq, kind 7's marker
        // appears on 18 calls: the first with frame 0, then markerSeq[1] to markerSeq[17].
        switch (this.kind) {
            case 7:
                if (this.showMarker) {
                    GameUtils.drawAligned(g, game.dazhaoImg3, this.markerX + game.cameraX, this.markerY + game.cameraY, markerRects[markerFrame][0], markerRects[markerFrame][1], markerRects[markerFrame][2], markerRects[markerFrame][3], 33);
                    this.markerTick++;
                    // When the marker ends, the actor returns to idle. This is the only way out of
                    // state 12, so drawMarker must run every frame for these kinds, or a windup
                    // that has reached its last frame never ends.
                    if (this.markerTick > markerSeq.length - 1) {
                        this.markerFrame = 0;
                        this.markerTick = 0;
                        this.showMarker = false;
                        this.tick = 0;
                        this.state = 0;
                        // Damage lands at most once per marker: only if the marker rectangle
                        // overlaps the player's hit box (mode 5) and player.skillHit is not
                        // already set. The player's hp becomes reduceValue(hp, defense, damage,
                        // extraDamage), and knockLeft follows the actor's facing.
                        if (!game.player.skillHit && GameUtils.checkCollision(this.markerX, this.markerY, markerRects[this.markerFrame][2], markerRects[this.markerFrame][3], game.player.hitBoxX, game.player.hitBoxY, game.player.hitBoxW, game.player.hitBoxH, 5)) {
                            game.player.hp = Player2.reduceValue(game.player.hp, game.player.defense, this.damage, this.extraDamage);
                            this.stateCounter = 0;
                            this.tick = 0;
                            
                            game.player.skillHit = true;
                            game.player.knockLeft = this.facingLeft;
                            // groundY is recorded only when it is 0, so a marker hit during the
                            // player's ongoing knockback keeps the player's first ground line.
                            if (game.player.groundY == 0) {
                                game.player.groundY = game.player.posY;
                            }
                        }
                    } else {
                        this.markerFrame = markerSeq[this.markerTick];
                    }
                }
                break;
            case 8:
                if (this.showMarker) {
                    // Kind 8's marker uses hitEffectRects and the 18-entry hitEffectSeq. Its hit
                    // is guarded by player.heavyHit instead of skillHit and uses collision mode 6.
                    GameUtils.drawAligned(g, game.dazhaoImg0, this.markerX + game.cameraX, this.markerY + game.cameraY, hitEffectRects[this.markerFrame][0], hitEffectRects[this.markerFrame][1], hitEffectRects[this.markerFrame][2], hitEffectRects[this.markerFrame][3], 17);
                    this.markerTick++;
                    if (this.markerTick > hitEffectSeq.length - 1) {
                        this.markerFrame = 0;
                        this.markerTick = 0;
                        this.showMarker = false;
                        this.tick = 0;
                        this.state = 0;
                        if (!game.player.heavyHit && GameUtils.checkCollision(this.markerX, this.markerY, hitEffectRects[this.markerFrame][2], hitEffectRects[this.markerFrame][3], game.player.hitBoxX, game.player.hitBoxY, game.player.hitBoxW, game.player.hitBoxH, 6)) {
                            game.player.hp = Player2.reduceValue(game.player.hp, game.player.defense, this.damage, this.extraDamage);
                            this.stateCounter = 0;
                            this.tick = 0;
                            
                            game.player.heavyHit = true;
                            game.player.knockLeft = this.facingLeft;
                            if (game.player.groundY == 0) {
                                game.player.groundY = game.player.posY;
                            }
                        }
                    } else {
                        this.markerFrame = hitEffectSeq[this.markerTick];
                    }
                }
                break;
            case 9:
                if (this.showMarker) {
                    // Kind 9's marker uses splashRects and the 12-entry splashSeq, so it lasts 12
                    // draw calls. Its hit is guarded by heavyHit and uses collision mode 5.
                    GameUtils.drawAligned(g, game.dazhaoImg4, this.markerX + game.cameraX, this.markerY + game.cameraY, splashRects[this.markerFrame][0], splashRects[this.markerFrame][1], splashRects[this.markerFrame][2], splashRects[this.markerFrame][3], 33);
                    this.markerTick++;
                    if (this.markerTick > splashSeq.length - 1) {
                        this.markerFrame = 0;
                        this.markerTick = 0;
                        this.showMarker = false;
                        this.tick = 0;
                        this.state = 0;
                        if (!game.player.heavyHit && GameUtils.checkCollision(this.markerX, this.markerY, splashRects[this.markerFrame][2], splashRects[this.markerFrame][3], game.player.hitBoxX, game.player.hitBoxY, game.player.hitBoxW, game.player.hitBoxH, 5)) {
                            game.player.hp = Player2.reduceValue(game.player.hp, game.player.defense, this.damage, this.extraDamage);
                            this.stateCounter = 0;
                            this.tick = 0;
                            
                            game.player.heavyHit = true;
                            game.player.knockLeft = this.facingLeft;
                            if (game.player.groundY == 0) {
                                game.player.groundY = game.player.posY;
                            }
                        }
                    } else {
                        this.markerFrame = splashSeq[this.markerTick];
                    }
                }
                break;
        }
    }

    /** Health bar depending on kind/health */
    public final void drawHealthBar(Graphics g) 
    {
        // The bar is drawn for kinds 7 to 9 while active: a 22 by 17 head icon, a label picked
        // from hudRects by kind, then the frame image at (0, 193) with anchor 20, which is
        // Graphics.TOP | Graphics.LEFT. Inside it, a bar 139 pixels wide and 3 pixels high at (6,
        // 196) shows health in thirds: red in the lowest third, green over red in the middle
        // third, and yellow over green in the top third.
        if (this.active) {
            switch (this.kind) {
                case 7:
                    GameUtils.drawAligned(g, game.bossHeads, 0, 193, 22, 0, 22, 17, 36);
                    GameUtils.drawAligned(g, game.player.numImages[4], 25, 193, hudRects[7][0], hudRects[7][1], hudRects[7][2], hudRects[7][3], 36);
                    g.drawImage(game.player.bossHpImage, 0, 193, 20);
                    // Lowest third: the red width is 139 * health / (maxHealth / 3). For kind 7,
                    // maxHealth 4000 gives a third of 1333, so health 1000 draws 139000 / 1333 =
                    // 104 pixels.
                    if (this.health >= 0 && this.health <= this.maxHealth / 3) {
                        g.setColor(16711680);
                        g.fillRect(6, 196, 139 * this.health / (this.maxHealth / 3), 3);
                        break;
                    } else if (this.health > this.maxHealth / 3 && this.health <= this.maxHealth * 2 / 3) {
                        // Middle third: a full red background, then green for the health above one
                        // third. Health 2000 of 4000 gives (2000 - 1333) * 139 / 1333 = 69 pixels
                        // of green.
                        g.setColor(16711680);
                        g.fillRect(6, 196, 139, 3);
                        g.setColor(65280);
                        g.fillRect(6, 196, 139 * (this.health - this.maxHealth / 3) / (this.maxHealth / 3), 3);
                        break;
                    } else if (this.health > this.maxHealth * 2 / 3 && this.health <= this.maxHealth) {
                        // Top third: a full green background, then yellow for the health above two
                        // thirds. 2 * maxHealth / 3 multiplies before dividing, giving 2666 for
                        // 4000. Health 3000 gives (3000 - 2666) * 139 / 1333 = 34 pixels, and full
                        // health 4000 gives 139.
                        g.setColor(65280);
                        g.fillRect(6, 196, 139, 3);
                        g.setColor(16773120);
                        g.fillRect(6, 196, 139 * (this.health - 2 * this.maxHealth / 3) / (this.maxHealth / 3), 3);
                        break;
                    } else {
                        // Health below 0 or above maxHealth draws no bar, only the icon, label and
                        // frame image.
                        return;
                    }
                case 8:
                    // Same layout for kind 8; its head icon is cut from X 0 of bossHeads instead
                    // of 22.
                    GameUtils.drawAligned(g, game.bossHeads, 0, 193, 0, 0, 22, 17, 36);
                    GameUtils.drawAligned(g, game.player.numImages[4], 25, 193, hudRects[8][0], hudRects[8][1], hudRects[8][2], hudRects[8][3], 36);
                    g.drawImage(game.player.bossHpImage, 0, 193, 20);
                    if (this.health >= 0 && this.health <= this.maxHealth / 3) {
                        g.setColor(16711680);
                        g.fillRect(6, 196, 139 * this.health / (this.maxHealth / 3), 3);
                        break;
                    } else if (this.health > this.maxHealth / 3 && this.health <= this.maxHealth * 2 / 3) {
                        g.setColor(16711680);
                        g.fillRect(6, 196, 139, 3);
                        g.setColor(65280);
                        g.fillRect(6, 196, 139 * (this.health - this.maxHealth / 3) / (this.maxHealth / 3), 3);
                        break;
                    } else if (this.health > this.maxHealth * 2 / 3 && this.health <= this.maxHealth) {
                        g.setColor(65280);
                        g.fillRect(6, 196, 139, 3);
                        g.setColor(16773120);
                        g.fillRect(6, 196, 139 * (this.health - 2 * this.maxHealth / 3) / (this.maxHealth / 3), 3);
                        break;
                    } else {
                        return;
                    }
                case 9:
                    // Kind 9 cuts its head icon from X 44.
                    GameUtils.drawAligned(g, game.bossHeads, 0, 193, 44, 0, 22, 17, 36);
                    GameUtils.drawAligned(g, game.player.numImages[4], 25, 193, hudRects[9][0], hudRects[9][1], hudRects[9][2], hudRects[9][3], 36);
                    g.drawImage(game.player.bossHpImage, 0, 193, 20);
                    if (this.health >= 0 && this.health <= this.maxHealth / 3) {
                        g.setColor(16711680);
                        g.fillRect(6, 196, 139 * this.health / (this.maxHealth / 3), 3);
                        break;
                    } else if (this.health > this.maxHealth / 3 && this.health <= this.maxHealth * 2 / 3) {
                        g.setColor(16711680);
                        g.fillRect(6, 196, 139, 3);
                        g.setColor(65280);
                        g.fillRect(6, 196, 139 * (this.health - this.maxHealth / 3) / (this.maxHealth / 3), 3);
                        break;
                    } else if (this.health > this.maxHealth * 2 / 3 && this.health <= this.maxHealth) {
                        g.setColor(65280);
                        g.fillRect(6, 196, 139, 3);
                        g.setColor(16773120);
                        g.fillRect(6, 196, 139 * (this.health - 2 * this.maxHealth / 3) / (this.maxHealth / 3), 3);
                        break;
                    } else {
                        return;
                    }
                // Any other kind draws no bar even while active.
                default:
                    return;
            }
        }
    }

    /** Move on ground toward target region */
    private void moveOnGround()
    {
        int targetX, targetY, targetW, targetH;
        // A pending ground line from a bounce is applied first, so the chase always starts from
        // the ground position and savedY is cleared.
        if (this.savedY != 0) {
            this.posY = this.savedY;
        }
        this.savedY = 0;
        // The target is the player's skill2 area while it is active, with speed and step raised to
        // 6; otherwise it is the player's hit box, with speed and step 3. Facing flips only when
        // the centres differ, so equal centres keep the current facing.
        if (this.game.player.skill2Active) {
            targetX = this.game.player.skill2X;
            targetY = this.game.player.skill2Y;
            targetW = this.game.player.skill2W;
            targetH = this.game.player.skill2H;
            this.speed = 6;
            this.moveStep = 6;
            if (this.posX + this.offsetX + this.width / 2 > this.game.player.skill2X + this.game.player.skill2W / 2) {
                this.facingLeft = true;
            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.skill2X + this.game.player.skill2W / 2) {
                this.facingLeft = false;
            }
        } else {
            targetX = this.game.player.hitBoxX;
            targetY = this.game.player.hitBoxY;
            targetW = this.game.player.hitBoxW;
            targetH = this.game.player.hitBoxH;
            this.speed = 3;
            this.moveStep = 3;
            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                this.facingLeft = true;
            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                this.facingLeft = false;
            }
        }
        // Kind 0 uses the front box of frameSeq[0], frame 7 of its attack, built with the
        // right-facing or left-facing formula. It moves vertically by 2 * moveStep and
        // horizontally by speed. Horizontally it stops once the front box reaches the target's
        // near edge.
        if (this.kind == 0) {
            if (!this.facingLeft) {
                this.frontWidth = this.frontRects[this.frameSeq[0]][2];
                this.frontHeight = this.frontRects[this.frameSeq[0]][3];
                // Example, kind 0 facing right: frame 7 has src X 467 and front X 532, so frontX =
                // posX + offsetX + 65.
                this.frontX = this.posX + this.offsetX - this.srcRects[this.frameSeq[0]][0] + this.frontRects[this.frameSeq[0]][0];
            } else {
                this.frontWidth = this.frontRects[this.frameSeq[0]][2];
                this.frontHeight = this.frontRects[this.frameSeq[0]][3];
                this.frontX = this.posX + this.offsetX + (this.srcRects[this.frameSeq[0]][0] + this.width - this.frontRects[this.frameSeq[0]][0] - this.frontWidth);
            }
            // frontY is the box's bottom edge, measured from the frame bottom, with this.height
            // taken from the last drawn frame.
            this.frontY = this.posY + this.offsetY - (this.srcRects[this.frameSeq[0]][1] + this.height - this.frontRects[this.frameSeq[0]][1] - this.frontHeight);
            // Vertical alignment: move down while the box's bottom is above the target's top
            // (targetY - targetH), and move up while the box's top (frontY - frontHeight) is below
            // the target's bottom. Inside that band there is no vertical move. For kind 0 each
            // step is 6 pixels, or 12 pixels while skill2 is active.
            if (this.frontY < targetY - targetH) {
                this.posY += this.moveStep * 2;
            } else if (this.frontY - this.frontHeight > targetY) {
                this.posY -= this.moveStep * 2;
            }
            if (!this.facingLeft) {
                if (this.frontX + this.frontWidth >= targetX) {
                    return;
                }
                this.posX += this.speed;
                return;
            } else {
                if (this.frontX <= targetX + targetW) {
                    return;
                }
                this.posX -= this.speed;
                return;
            }
        } else if (this.kind == 2) {
            // Kinds 2 and 4 use a fixed band whose bottom is 30 pixels above posY + offsetY. They
            // move vertically by moveStep until that line lies within the target's vertical span.
            this.frontHeight = 30;
            this.frontY = this.posY + this.offsetY - 30;
            if (this.frontY < targetY - targetH) {
                this.posY += this.moveStep;
            } else if (this.frontY > targetY) {
                this.posY -= this.moveStep;
            }
            if (!this.facingLeft) {
                // Kinds 2 and 4 keep their distance. Facing right, they advance 2 * speed only
                // while posX + 2 * width is left of targetX. For example, with width 40 and
                // targetX 200 they stop once posX reaches 120. Facing left, they advance only
                // while posX is more than targetW + width past targetX.
                if (this.posX + this.width * 2 < targetX) {
                    this.posX += this.speed * 2;
                    return;
                }
                return;
            } else {
                if (this.posX <= targetX + targetW + this.width) {
                    return;
                }
                this.posX -= this.speed * 2;
                return;
            }
        } else if (this.kind == 4) {
            // Kind 4 follows the same distance rule as kind 2.
            this.frontHeight = 30;
            this.frontY = this.posY + this.offsetY - 30;
            if (this.frontY < targetY - targetH) {
                this.posY += this.moveStep;
            } else if (this.frontY > targetY) {
                this.posY -= this.moveStep;
            }
            if (!this.facingLeft) {
                if (this.posX + this.width * 2 < targetX) {
                    this.posX += this.speed * 2;
                    return;
                }
                return;
            } else {
                if (this.posX <= targetX + targetW + this.width) {
                    return;
                }
                this.posX -= this.speed * 2;
                return;
            }
        } else {
            // The remaining kinds build the front box like kind 0, but step vertically by moveStep
            // and horizontally by 2 * speed. Each stops horizontally once the front box reaches
            // the target's near edge.
            if (!this.facingLeft) {
                this.frontWidth = this.frontRects[this.frameSeq[0]][2];
                this.frontHeight = this.frontRects[this.frameSeq[0]][3];
                this.frontX = this.posX + this.offsetX - this.srcRects[this.frameSeq[0]][0] + this.frontRects[this.frameSeq[0]][0];
            } else {
                this.frontWidth = this.frontRects[this.frameSeq[0]][2];
                this.frontHeight = this.frontRects[this.frameSeq[0]][3];
                this.frontX = this.posX + this.offsetX + (this.srcRects[this.frameSeq[0]][0] + this.width - this.frontRects[this.frameSeq[0]][0] - this.frontWidth);
            }
            this.frontY = this.posY + this.offsetY - (this.srcRects[this.frameSeq[0]][1] + this.height - this.frontRects[this.frameSeq[0]][1] - this.frontHeight);
            if (this.frontY < targetY - targetH) {
                this.posY += this.moveStep;
            } else if (this.frontY - this.frontHeight > targetY) {
                this.posY -= this.moveStep;
            }
            if (!this.facingLeft) {
                // Facing right with speed 3, the actor gains 6 pixels per tick while frontX +
                // frontWidth is left of targetX, so its last step can carry the box up to 5 pixels
                // past that edge.
                if (this.frontX + this.frontWidth < targetX) {
                    this.posX += this.speed * 2;
                    return;
                }
                return;
            } else {
                if (this.frontX <= targetX + targetW) {
                    return;
                }
                this.posX -= this.speed * 2;
                return;
            }
        }
    }

    /** Check collisions, decide next action */
    private void checkHit()
    {
        // Player states 4, 15 and 8 send the actor to wander (state 9) without attacking.
        if (this.game.player.state == 4 || this.game.player.state == 15 || this.game.player.state == 8) {
            this.state = 9;
            this.stateCounter = 0;
            this.tick = 0;
            return;
        }
        // Kinds 2, 4 and 7 attack from any distance when their fixed band line lies strictly
        // inside the vertical span of the player's hit box (hitBoxY - hitBoxH to hitBoxY). A
        // randomInt(0, 2) result of 0 starts attack state 2; any other result wanders. No damage
        // is applied here.
        if (this.kind == 2) {
            this.frontHeight = 30;
            this.frontY = this.posY + this.offsetY - 30;
            if (this.frontY > this.game.player.hitBoxY - this.game.player.hitBoxH && this.frontY < this.game.player.hitBoxY) {
                if (this.game.resources.randomInt(0, 2) == 0) {
                    this.state = 2;
                } else {
                    this.state = 9;
                }
                this.stateCounter = 0;
                this.tick = 0;
                return;
            }
        } else if (this.kind == 4) {
            this.frontHeight = 30;
            this.frontY = this.posY + this.offsetY - 30;
            if (this.frontY > this.game.player.hitBoxY - this.game.player.hitBoxH && this.frontY < this.game.player.hitBoxY) {
                if (this.game.resources.randomInt(0, 2) == 0) {
                    this.state = 2;
                } else {
                    this.state = 9;
                }
                this.stateCounter = 0;
                this.tick = 0;
                return;
            }
        } else if (this.kind == 7) {
            this.frontHeight = 30;
            this.frontY = this.posY + this.offsetY - 30;
            if (this.frontY > this.game.player.hitBoxY - this.game.player.hitBoxH && this.frontY < this.game.player.hitBoxY) {
                if (this.game.resources.randomInt(0, 2) == 0) {
                    this.state = 2;
                } else {
                    this.state = 9;
                }
                this.stateCounter = 0;
                this.tick = 0;
                return;
            }
        } else {
            // Melee kinds test the frames of their attack sequence in order, checking each frame's
            // front box against the player's hit box with collision mode 1. The first overlapping
            // frame decides the outcome, and the rest are not checked.
            for (int i = 0; i < this.frameSeq.length; i++) {
                if (!this.facingLeft) {
                    this.frontWidth = this.frontRects[this.frameSeq[i]][2];
                    this.frontHeight = this.frontRects[this.frameSeq[i]][3];
                    this.frontX = this.posX + this.offsetX - this.srcRects[this.frameSeq[i]][0] + this.frontRects[this.frameSeq[i]][0];
                } else {
                    this.frontWidth = this.frontRects[this.frameSeq[i]][2];
                    this.frontHeight = this.frontRects[this.frameSeq[i]][3];
                    this.frontX = this.posX + this.offsetX + (this.srcRects[this.frameSeq[i]][0] + this.width - this.frontRects[this.frameSeq[i]][0] - this.frontWidth);
                }
                this.frontY = this.posY + this.offsetY - (this.srcRects[this.frameSeq[i]][1] + this.height - this.frontRects[this.frameSeq[i]][1] - this.frontHeight);
                if (GameUtils.checkCollision(this.frontX, this.frontY, this.frontWidth, this.frontHeight, this.game.player.hitBoxX, this.game.player.hitBoxY, this.game.player.hitBoxW, this.game.player.hitBoxH, 1)) {
                    // On a randomInt(0, 2) result of 0, damage is applied at once, before the
                    // attack animation plays, using damageAlt, and player.lightHit is set. Any
                    // other result sends the actor to wander instead.
                    if (this.game.resources.randomInt(0, 2) == 0) {
                        this.game.player.lightHit = true;
                        this.state = 2;
                        this.game.player.hp = Player2.reduceValue(this.game.player.hp, this.game.player.defense, this.damage, this.damageAlt);
                    } else {
                        this.state = 9;
                    }
                    this.stateCounter = 0;
                    this.tick = 0;
                    return;
                }
            }
            // If the normal attack finds no overlap, kinds 3 and 5 also try their heavy sequences:
            // kind 3 scans seq3_8 and may enter state 3, and kind 5 scans seq5_4 and may enter
            // state 11. These loops read kind 3's and kind 5's static tables directly.
            switch (this.kind) {
                case 3:
                    for (int i = 0; i < Actor.seq3_8.length; i++) {
                        if (!this.facingLeft) {
                            this.frontWidth = Actor.front3[Actor.seq3_8[i]][2];
                            this.frontHeight = Actor.front3[Actor.seq3_8[i]][3];
                            this.frontX = this.posX + this.offsetX - Actor.src3[Actor.seq3_8[i]][0] + Actor.front3[Actor.seq3_8[i]][0];
                        } else {
                            this.frontWidth = Actor.front3[Actor.seq3_8[i]][2];
                            this.frontHeight = Actor.front3[Actor.seq3_8[i]][3];
                            this.frontX = this.posX + this.offsetX + (Actor.src3[Actor.seq3_8[i]][0] + this.width - Actor.front3[Actor.seq3_8[i]][0] - this.frontWidth);
                        }
                        this.frontY = this.posY + this.offsetY - (Actor.src3[Actor.seq3_8[i]][1] + this.height - Actor.front3[Actor.seq3_8[i]][1] - this.frontHeight);
                        if (GameUtils.checkCollision(this.frontX, this.frontY, this.frontWidth, this.frontHeight, this.game.player.hitBoxX, this.game.player.hitBoxY, this.game.player.hitBoxW, this.game.player.hitBoxH, 1)) {
                            if (this.game.resources.randomInt(0, 2) == 0) {
                                this.state = 3;
                            } else {
                                this.state = 9;
                            }
                            this.stateCounter = 0;
                            this.tick = 0;
                            return;
                        }
                    }
                    break;
                case 5:
                    for (int i = 0; i < Actor.seq5_4.length; i++) {
                        if (!this.facingLeft) {
                            this.frontWidth = Actor.front5[Actor.seq5_4[i]][2];
                            this.frontHeight = Actor.front5[Actor.seq5_4[i]][3];
                            this.frontX = this.posX + this.offsetX - Actor.src5[Actor.seq5_4[i]][0] + Actor.front5[Actor.seq5_4[i]][0];
                        } else {
                            this.frontWidth = Actor.front5[Actor.seq5_4[i]][2];
                            this.frontHeight = Actor.front5[Actor.seq5_4[i]][3];
                            this.frontX = this.posX + this.offsetX + (Actor.src5[Actor.seq5_4[i]][0] + this.width - Actor.front5[Actor.seq5_4[i]][0] - this.frontWidth);
                        }
                        this.frontY = this.posY + this.offsetY - (Actor.src5[Actor.seq5_4[i]][1] + this.height - Actor.front5[Actor.seq5_4[i]][1] - this.frontHeight);
                        if (GameUtils.checkCollision(this.frontX, this.frontY, this.frontWidth, this.frontHeight, this.game.player.hitBoxX, this.game.player.hitBoxY, this.game.player.hitBoxW, this.game.player.hitBoxH, 1)) {
                            if (this.game.resources.randomInt(0, 2) == 0) {
                                this.state = 11;
                                // Kind 5's heavy hit lands at decision time with extraDamage and
                                // sets heavyHit and knockLeft. groundY is recorded only if it is
                                // 0.
                                this.game.player.hp = Player2.reduceValue(this.game.player.hp, this.game.player.defense, this.damage, this.extraDamage);
                                this.stateCounter = 0;
                                this.tick = 0;
                                
                                this.game.player.heavyHit = true;
                                this.game.player.knockLeft = this.facingLeft;
                                if (this.game.player.groundY == 0) {
                                    this.game.player.groundY = this.game.player.posY;
                                }
                            } else {
                                this.state = 9;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            return;
                        }
                    }
                    break;
            }
        }
        // No attack chosen, so the actor wanders. Every path through checkHit sets a new state and
        // zeroes stateCounter and tick.
        this.state = 9;
        this.stateCounter = 0;
        this.tick = 0;
    }

    /** Update projectiles and drop the inactive ones */
    public final void updateProjectiles() 
    {
        // Updates each Enemy and removes it as soon as it reports inactive. i is decremented after
        // removeElementAt because the Vector shifts later elements down; without that, the element
        // after a removed one would be skipped this tick. A garbage collection is requested after
        // each removal.
        for (int i = 0; i < this.projectiles.size(); i++) {
            ((Enemy)this.projectiles.elementAt(i)).update();
            if (!((Enemy)this.projectiles.elementAt(i)).active) {
                this.projectiles.removeElementAt(i);
                i--;
                System.gc();
            }
        }
    }

    /** Update animations and rules */
    public final void updateState()
    {
        // if player is near
        if (GameUtils.absDiff(this.posX + this.width / 2, this.game.player.posX + this.game.player.frameWidth / 2) < 528) {
            // Per-kind state machine, run only while the player is within 528 pixels horizontally.
            // Most states copy seq[tick] into frameIndex while tick is in range and wrap or leave
            // the state once it runs past the end. Most sequences repeat each frame three times,
            // so a frame shows for three ticks.
            switch (this.kind) {
                case 0:
                    switch (this.state) {
                        case 0:
                            // A wrap sets tick to 0 but keeps the previous frameIndex for this
                            // tick, and the tick++ below then leaves tick at 1. Looping states
                            // therefore resume at index 1, and entry 0 shows only on the first
                            // pass.
                            if (this.tick < Actor.seq0_1.length) {
                                this.frameIndex = Actor.seq0_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            // Idle turns toward the centre of the player's frame (posX +
                            // hitOffsetX + frameWidth / 2) on every tick.
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            // After 21 idle ticks checkHit runs. It always assigns a non-idle
                            // state, so idle ends on that tick.
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq0_2.length) {
                                this.frameIndex = Actor.seq0_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            // Chase: moveOnGround steps toward the player or the skill2 area for
                            // 21 ticks, then the actor returns to idle with a fresh counter.
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            // Attack: plays seq0_3 once and returns to idle. The damage, if any,
                            // was already applied by checkHit when this state was chosen.
                            // stateCounter is still 0 from checkHit, so the next idle phase lasts
                            // the full 21 ticks.
                            if (this.tick < Actor.seq0_3.length) {
                                this.frameIndex = Actor.seq0_3[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            // Hit reaction: plays seq0_4 once, restores posY from a pending ground
                            // line, then returns to idle.
                            if (this.tick < Actor.seq0_4.length) {
                                this.frameIndex = Actor.seq0_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq0_4.length) {
                                this.frameIndex = Actor.seq0_4[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            // Bounce. Traced from posY = savedY: the first arc rises 75 pixels
                            // over 10 airborne ticks and drifts 6 pixels each tick. Landing at
                            // velocity 25 flips it to -20, zeroes the drift and starts shaking.
                            // The second arc peaks at 30 and lands at 15, which flips to -10. The
                            // third peaks at 5 and lands at 5, which ends the bounce.
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                // A landing above velocity 5 reflects it and removes 5: 25 becomes
                                // -20 and 15 becomes -10. posY snaps back to the ground line each
                                // time.
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    // game.shaking is raised only on the first landing, while
                                    // dropSpeed is still positive.
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                // A landing at velocity 5 or less ends the bounce. posY snaps to
                                // the ground line, the bounce values return to -30 and 6, and the
                                // actor either dies (state 8) or, for kinds 0 and 1, goes straight
                                // to idle.
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 0;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            // Dying: tick advances to the last index and stays there. From then on
                            // finished is set every tick, and render runs the blink countdown.
                            if (this.tick < Actor.seq0_5.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq0_5[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq0_2.length) {
                                this.frameIndex = Actor.seq0_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            // On the first wander tick kind 0 always takes direction 2, which
                            // decreases posY; the other kinds draw a random direction.
                            if (this.stateCounter == 0) {
                                this.pendingDir = 2;
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            // After 21 wander ticks the actor switches to chase and clears the
                            // direction.
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;
                    }
                    break;

                // Kind 1 runs the same cycle as kind 0 with its own sequences and also returns to
                // idle straight after a bounce; only its wander direction is random.
                case 1:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq1_1.length) {
                                this.frameIndex = Actor.seq1_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq1_2.length) {
                                this.frameIndex = Actor.seq1_2[this.tick];
                            }
                            else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq1_3.length) {
                                this.frameIndex = Actor.seq1_3[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq1_4.length) {
                                this.frameIndex = Actor.seq1_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq1_4.length) {
                                this.frameIndex = Actor.seq1_4[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 0;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq1_5.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq1_5[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq1_2.length) {
                                this.frameIndex = Actor.seq1_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                // randomInt(0, 4) is drawn only on the first wander tick. Results
                                // 0 to 3 map to right, left, up and down in the switch below; any
                                // other value leaves the actor in place.
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;
                    }
                    break;

                // Kind 2 differs in its attack and recovery. State 2 ends by firing an Enemy, and
                // a surviving actor goes through state 10 after a bounce.
                case 2:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq2_1.length) {
                                this.frameIndex = Actor.seq2_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq2_2.length) {
                                this.frameIndex = Actor.seq2_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq2_3.length) {
                                this.frameIndex = Actor.seq2_3[this.tick];
                            } else {
                                Enemy projectileFx;
                                if (!this.facingLeft) {
                                    // The Enemy starts at the sprite's left edge, 30 pixels above
                                    // the feet line, with the actor's facing and type 1. It is
                                    // added to projectiles, which updateProjectiles and
                                    // drawProjectiles then handle.
                                    projectileFx = new Enemy(this.posX + this.offsetX, this.posY + this.offsetY - 30, this.facingLeft, 1, this.game);
                                } else {
                                    projectileFx = new Enemy(this.posX + this.offsetX, this.posY + this.offsetY - 30, this.facingLeft, 1, this.game);
                                }
                                this.projectiles.addElement(projectileFx);
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq2_4.length) {
                                this.frameIndex = Actor.seq2_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq2_5.length) {
                                this.frameIndex = Actor.seq2_5[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    // Surviving actors of kinds 2 to 9 go to recovery (state 10)
                                    // after a bounce instead of idle.
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq2_7.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq2_7[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq2_2.length) {
                                this.frameIndex = Actor.seq2_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            // Recovery plays seq2_6 once and returns to idle.
                            if (this.tick < Actor.seq2_6.length) {
                                this.frameIndex = Actor.seq2_6[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;
                    }
                    break;

                // Kind 3 adds a three-stage heavy combo chosen by checkHit. State 3 winds up with
                // seq3_7, state 4 plays seq3_8, state 5 replays seq3_7, then the actor idles.
                case 3:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq3_1.length) {
                                this.frameIndex = Actor.seq3_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq3_2.length) {
                                this.frameIndex = Actor.seq3_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq3_3.length) {
                                this.frameIndex = Actor.seq3_3[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 3:
                            if (this.tick < Actor.seq3_7.length) {
                                this.frameIndex = Actor.seq3_7[this.tick];
                            } else {
                                this.tick = 0;
                                
                                // The heavy damage lands at the end of the wind-up, with
                                // extraDamage, heavyHit and knockLeft, and no new overlap test is
                                // made here. checkHit tested the overlap when it chose the combo.
                                game.player.hp = Player2.reduceValue(game.player.hp, game.player.defense, this.damage, this.extraDamage);
                                game.player.heavyHit = true;
                                game.player.knockLeft = this.facingLeft;
                                if (game.player.groundY == 0) {
                                    game.player.groundY = game.player.posY;
                                }
                                this.state = 4;
                            }
                            this.tick++;
                            break;

                        case 4:
                            if (this.tick < Actor.seq3_8.length) {
                                this.frameIndex = Actor.seq3_8[this.tick];
                            } else {
                                // After seq3_8 the combo moves to state 5, with stateCounter
                                // zeroed and tick set to 0; the trailing increment leaves tick at
                                // 1.
                                this.state = 5;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 5:
                            // Last stage of the combo: replays seq3_7 and returns to idle.
                            if (this.tick < Actor.seq3_7.length) {
                                this.frameIndex = Actor.seq3_7[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq3_4.length) {
                                this.frameIndex = Actor.seq3_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq3_5.length) {
                                this.frameIndex = Actor.seq3_5[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq3_9.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq3_9[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq3_2.length) {
                                this.frameIndex = Actor.seq3_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            if (this.tick < Actor.seq3_6.length) {
                                this.frameIndex = Actor.seq3_6[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;
                    }
                    break;

                // Kind 4 follows kind 2: its attack fires an Enemy of type 0 when seq4_3 ends, and
                // its recovery plays seq4_6.
                case 4:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq4_1.length) {
                                this.frameIndex = Actor.seq4_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq4_2.length) {
                                this.frameIndex = Actor.seq4_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq4_3.length) {
                                this.frameIndex = Actor.seq4_3[this.tick];
                            } else {
                                Enemy projectileFx;
                                if (!this.facingLeft) {
                                    // Same spawn point as kind 2, 30 pixels above the feet line,
                                    // but with type 0.
                                    projectileFx = new Enemy(this.posX + this.offsetX, this.posY + this.offsetY - 30, this.facingLeft, 0, this.game);
                                } else {
                                    projectileFx = new Enemy(this.posX + this.offsetX, this.posY + this.offsetY - 30, this.facingLeft, 0, this.game);
                                }
                                this.projectiles.addElement(projectileFx);
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq4_4.length) {
                                this.frameIndex = Actor.seq4_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq4_5.length) {
                                this.frameIndex = Actor.seq4_5[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq4_7.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq4_7[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq4_2.length) {
                                this.frameIndex = Actor.seq4_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            if (this.tick < Actor.seq4_6.length) {
                                this.frameIndex = Actor.seq4_6[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;
                    }
                    break;

                // Kind 5 adds state 11, the heavy attack that checkHit chooses. It plays seq5_4
                // once, after its damage has already been applied.
                case 5:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq5_1.length) {
                                this.frameIndex = Actor.seq5_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq5_2.length) {
                                this.frameIndex = Actor.seq5_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq5_3.length) {
                                this.frameIndex = Actor.seq5_3[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq5_5.length) {
                                this.frameIndex = Actor.seq5_5[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq5_6.length) {
                                this.frameIndex = Actor.seq5_6[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq5_8.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq5_8[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq5_2.length) {
                                this.frameIndex = Actor.seq5_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            if (this.tick < Actor.seq5_7.length) {
                                this.frameIndex = Actor.seq5_7[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 11:
                            // Heavy attack animation of kind 5; it returns to idle when seq5_4
                            // ends.
                            if (this.tick < Actor.seq5_4.length) {
                                this.frameIndex = Actor.seq5_4[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;
                    }
                    break;

                // Kind 6 runs the plain cycle: melee attack, hit reaction, bounce and recovery,
                // each with its own sequence.
                case 6:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq6_1.length) {
                                this.frameIndex = Actor.seq6_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq6_2.length) {
                                this.frameIndex = Actor.seq6_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq6_3.length) {
                                this.frameIndex = Actor.seq6_3[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq6_4.length) {
                                this.frameIndex = Actor.seq6_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq6_5.length) {
                                this.frameIndex = Actor.seq6_5[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq6_7.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq6_7[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq6_2.length) {
                                this.frameIndex = Actor.seq6_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            if (this.tick < Actor.seq6_6.length) {
                                this.frameIndex = Actor.seq6_6[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;
                    }
                    break;

                // Kind 7 fires an Enemy of type 4 at the end of its 18-entry seq7_3. Its recovery
                // may start the marker attack.
                case 7:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq7_1.length) {
                                this.frameIndex = Actor.seq7_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq7_2.length) {
                                this.frameIndex = Actor.seq7_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq7_3.length) {
                                this.frameIndex = Actor.seq7_3[this.tick];
                            } else {
                                Enemy projectileFx;
                                if (!this.facingLeft) {
                                    // Same spawn point as kinds 2 and 4, with type 4.
                                    projectileFx = new Enemy(this.posX + this.offsetX, this.posY + this.offsetY - 30, this.facingLeft, 4, this.game);
                                } else {
                                    projectileFx = new Enemy(this.posX + this.offsetX, this.posY + this.offsetY - 30, this.facingLeft, 4, this.game);
                                }
                                this.projectiles.addElement(projectileFx);
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq7_4.length) {
                                this.frameIndex = Actor.seq7_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq7_5.length) {
                                this.frameIndex = Actor.seq7_5[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq7_7.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq7_7[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq7_2.length) {
                                this.frameIndex = Actor.seq7_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            if (this.tick < Actor.seq7_6.length) {
                                this.frameIndex = Actor.seq7_6[this.tick];
                            } else {
                                // When recovery ends, a randomInt(0, 3) result of 0 starts the
                                // marker windup (state 12) and fixes the marker at the player's
                                // horizontal centre and posY. Any other result returns to idle.
                                if (this.game.resources.randomInt(0, 3) == 0) {
                                    this.tick = 0;
                                    this.state = 12;
                                    this.markerX = this.game.player.posX + this.game.player.frameWidth / 2;
                                    this.markerY = this.game.player.posY;
                                } else {
                                    this.tick = 0;
                                    this.state = 0;
                                }
                            }
                            this.tick++;
                            break;

                        case 12:
                            // Windup: seq7_8 plays up to its last entry and holds there, then
                            // showMarker is raised. drawMarker ends the state when its own
                            // animation finishes.
                            this.frameIndex = Actor.seq7_8[this.tick];
                            if (this.tick < Actor.seq7_8.length - 1) {
                                this.tick++;
                            } else if (!this.showMarker) {
                                this.showMarker = true;
                            }
                            break;
                    }
                    break;

                // Kind 8 attacks in melee like kind 0 and shares kind 7's recovery and marker
                // logic.
                case 8:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq8_1.length) {
                                this.frameIndex = Actor.seq8_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq8_2.length) {
                                this.frameIndex = Actor.seq8_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq8_3.length) {
                                this.frameIndex = Actor.seq8_3[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq8_4.length) {
                                this.frameIndex = Actor.seq8_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq8_5.length) {
                                this.frameIndex = Actor.seq8_5[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq8_7.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq8_7[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq8_2.length) {
                                this.frameIndex = Actor.seq8_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            if (this.tick < Actor.seq8_6.length) {
                                this.frameIndex = Actor.seq8_6[this.tick];
                            } else {
                                if (this.game.resources.randomInt(0, 3) == 0) {
                                    this.tick = 0;
                                    this.state = 12;
                                    this.markerX = this.game.player.posX + this.game.player.frameWidth / 2;
                                    // Kind 8's marker is placed frameHeight above the player's
                                    // posY, not at posY.
                                    this.markerY = this.game.player.posY - this.game.player.frameHeight;
                                } else {
                                    this.tick = 0;
                                    this.state = 0;
                                }
                            }
                            this.tick++;
                            break;

                        case 12:
                            this.frameIndex = Actor.seq8_8[this.tick];
                            if (this.tick < Actor.seq8_8.length - 1) {
                                this.tick++;
                            } else if (!this.showMarker) {
                                this.showMarker = true;
                            }
                            break;
                    }
                    break;

                // Kind 9 has the same structure as kind 8. Its idle sequence starts at frame 10,
                // which is the frame reset assigns.
                case 9:
                    switch (this.state) {
                        case 0:
                            if (this.tick < Actor.seq9_1.length) {
                                this.frameIndex = Actor.seq9_1[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.posX + this.offsetX + this.width / 2 > this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = true;
                            } else if (this.posX + this.offsetX + this.width / 2 < this.game.player.posX + this.game.player.hitOffsetX + this.game.player.frameWidth / 2) {
                                this.facingLeft = false;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.checkHit();
                            }
                            break;

                        case 1:
                            if (this.tick < Actor.seq9_2.length) {
                                this.frameIndex = Actor.seq9_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.moveOnGround();
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 0;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 2:
                            if (this.tick < Actor.seq9_3.length) {
                                this.frameIndex = Actor.seq9_3[this.tick];
                            } else {
                                this.tick = 0;
                                this.state = 0;
                            }
                            this.tick++;
                            break;

                        case 6:
                            if (this.tick < Actor.seq9_4.length) {
                                this.frameIndex = Actor.seq9_4[this.tick];
                            } else {
                                if (this.savedY != 0) {
                                    if (this.savedY != 0) {
                                        this.posY = this.savedY;
                                    }
                                    this.savedY = 0;
                                }
                                this.state = 0;
                                this.stateCounter = 0;
                                this.tick = 0;
                            }
                            this.tick++;
                            break;

                        case 7:
                            if (this.tick < Actor.seq9_5.length) {
                                this.frameIndex = Actor.seq9_5[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            this.fallVelocity += 5;
                            if (this.posY + this.fallVelocity < this.savedY) {
                                this.posY += this.fallVelocity;
                                if (!this.mirrored) {
                                    this.posX += this.dropSpeed;
                                } else {
                                    this.posX -= this.dropSpeed;
                                }
                            } else if (this.fallVelocity > 5) {
                                this.fallVelocity = -this.fallVelocity + 5;
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                if (this.dropSpeed > 0) {
                                    this.dropSpeed = 0;
                                    if (!this.game.shaking) {
                                        this.game.shaking = true;
                                    }
                                }
                            } else {
                                if (this.savedY != 0) {
                                    this.posY = this.savedY;
                                }
                                this.savedY = 0;
                                this.fallVelocity = -30;
                                this.dropSpeed = 6;
                                if (this.health <= 0) {
                                    this.state = 8;
                                } else {
                                    this.state = 10;
                                }
                                this.stateCounter = 0;
                                this.tick = 0;
                                break;
                            }
                            break;

                        case 8:
                            if (this.tick < Actor.seq9_7.length - 1) {
                                this.tick++;
                            } else {
                                this.finished = true;
                            }
                            this.frameIndex = Actor.seq9_7[this.tick];
                            break;

                        case 9:
                            if (this.tick < Actor.seq9_2.length) {
                                this.frameIndex = Actor.seq9_2[this.tick];
                            } else {
                                this.tick = 0;
                            }
                            this.tick++;
                            if (this.stateCounter == 0) {
                                this.pendingDir = this.game.resources.randomInt(0, 4);
                            }
                            switch (this.pendingDir) {
                                case 0:
                                    this.facingLeft = false;
                                    this.posX += this.speed;
                                    break;

                                case 1:
                                    this.facingLeft = true;
                                    this.posX -= this.speed;
                                    break;

                                case 2:
                                    this.posY -= this.moveStep;
                                    break;

                                case 3:
                                    this.posY += this.moveStep;
                                    break;
                            }
                            this.stateCounter++;
                            if (this.stateCounter > 20) {
                                this.state = 1;
                                this.stateCounter = 0;
                                this.pendingDir = -1;
                                break;
                            }
                            break;

                        case 10:
                            if (this.tick < Actor.seq9_6.length) {
                                this.frameIndex = Actor.seq9_6[this.tick];
                            } else {
                                // As for kind 7, a randomInt(0, 3) result of 0 starts the marker
                                // windup, with the marker at the player's horizontal centre and
                                // posY.
                                if (this.game.resources.randomInt(0, 3) == 0) {
                                    this.tick = 0;
                                    this.state = 12;
                                    this.markerX = this.game.player.posX + this.game.player.frameWidth / 2;
                                    this.markerY = this.game.player.posY;
                                } else {
                                    this.tick = 0;
                                    this.state = 0;
                                }
                            }
                            this.tick++;
                            break;

                        case 12:
                            // Windup: seq9_8 goes from frame 10 to frame 9 and holds on 9 until
                            // drawMarker resets the state.
                            this.frameIndex = Actor.seq9_8[this.tick];
                            if (this.tick < Actor.seq9_8.length - 1) {
                                this.tick++;
                            } else if (!this.showMarker) {
                                this.showMarker = true;
                            }
                            break;
                    }
                    break;
            }
            // Death is checked after the state update. While health is 0 or less, the player's
            // target display is cleared every tick. The first such tick pays coinReward into
            // player.score, records the ground line and the drift direction, and requests the
            // bounce.
            if (this.health <= 0) {
                this.game.player.targetKind = -1;
                if (!this.dropped) {
                    this.game.player.score += this.coinReward;
                    this.explodePending = true;
                    this.savedY = this.posY;
                    this.mirrored = this.game.player.facingLeft;
                    this.dropped = true;
                }
            }
            // Pending hits are ignored while dying. The hit and shot requests need health above 0,
            // so a killing blow is handled only by explodePending. Each accepted request shows
            // this actor in the player's target display, adds 20 to player.energyBar and restarts
            // the animation from tick 0.
            if (this.state != 8) {
                if (this.hitPending && this.health > 0) {
                    this.game.player.targetKind = this.kind;
                    this.game.player.targetHealth = this.health;
                    this.game.player.targetMaxHealth = this.maxHealth;
                    this.game.player.energyBar += 20;
                    this.tick = 0;
                    this.state = 6;
                    if (!this.showEffect) {
                        this.showEffect = true;
                    }
                    this.hitPending = false;
                }
                if (this.shootPending && this.health > 0) {
                    this.game.player.targetKind = this.kind;
                    this.game.player.targetHealth = this.health;
                    this.game.player.targetMaxHealth = this.maxHealth;
                    this.game.player.energyBar += 20;
                    this.tick = 0;
                    this.state = 6;
                    if (!this.showEffect2) {
                        this.showEffect2 = true;
                    }
                    this.shootPending = false;
                }
                // The bounce request resets the velocity to -30 and restarts the arc from the
                // current posY. savedY is left alone, so the recorded ground line stays.
                if (this.explodePending) {
                    this.game.player.targetKind = this.kind;
                    this.game.player.targetHealth = this.health;
                    this.game.player.targetMaxHealth = this.maxHealth;
                    this.game.player.energyBar += 20;
                    this.tick = 0;
                    this.fallVelocity = -30;
                    this.state = 7;
                    if (!this.showSplash) {
                        this.showSplash = true;
                    }
                    this.explodePending = false;
                }
            }
            // resolveMove receives a box as wide as the actor and a quarter of its height, and its
            // X result always replaces posX. Its Y result replaces posY except during the bounce,
            // and never for kind 0.
            this.posX = this.game.resources.resolveMove(this.posX, this.posY, this.width, this.height / 4, this.game.obstacles)[0];
            if (this.state != 7 && this.kind != 0) {
                // The second call uses the posX that the first call has just resolved.
                this.posY = this.game.resources.resolveMove(this.posX, this.posY, this.width, this.height / 4, this.game.obstacles)[1];
            }
            // Whenever the actor's screen Y is at or above the top edge (posY + cameraY <= 0),
            // posY is set to 240.
            if (this.posY + this.game.cameraY <= 0) {
                this.posY = 240;
            }
        }
    }

    /**
     * Geometry tables chosen by reset for the current kind and read by checkHit and moveOnGround;
     * render indexes each kind's static tables directly.
     */
    private int[][] srcRects; 

    /**
     * The kind's front table; checkHit and moveOnGround build the front box from it.
     */
    private int[][] frontRects; 

    /**
     * The kind's normal attack sequence (seqK_3). checkHit scans all its frames for front boxes,
     * and moveOnGround uses its first frame.
     */
    private int[] frameSeq; 

    /**
     * Damage argument of every Player2.reduceValue call this class makes.
     */
    public int damage; 

    public int defense; 

    /**
     * Second argument for the immediate melee hit in checkHit.
     */
    public int damageAlt; 

    /**
     * Second argument for heavy hits: kind 3's combo, kind 5's state 11 and the markers of kinds 7
     * to 9.
     */
    public int extraDamage; 

    /**
     * Frame rectangles of kind 0's image, one row per frame. Columns 0 and 1 are passed as the
     * source position and columns 2 and 3 as the size; render also copies the size into width and
     * height. The rows run left to right, each X following the previous X plus width (0 + 61 = 61,
     * 61 + 68 = 129).
     */
    private static final int src0[][] = {
        {
            0, 13, 61, 52
        }, {
            61, 40, 68, 25
        }, {
            129, 32, 69, 33
        }, {
            198, 17, 59, 48
        }, {
            257, 22, 65, 43
        }, {
            322, 37, 73, 28
        }, {
            395, 17, 72, 48
        }, {
            467, 11, 79, 54
        }, {
            546, 22, 61, 43
        }, {
            607, 0, 75, 65
        }, {
            683, 24, 70, 41
        }
    };

    /**
     * Draw offsets per frame for kind 0: columns 0 and 1 facing right, columns 2 and 3 facing
     * left. render adds the chosen pair to posX and posY when drawing and copies it into offsetX
     * and offsetY.
     */
    private static final int off0[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, -10, 0
        }, {
            0, 0, -11, 0
        }, {
            0, 0, 2, 0
        }, {
            0, 0, -5, 0
        }, {
            -4, 0, -13, 0
        }, {
            -5, 0, -10, 0
        }, {
            -18, 0, -6, 0
        }, {
            18, -3, 20, -3
        }, {
            -17, 0, 0, 0
        }, {
            -10, 0, -2, 0
        }
    };

    /**
     * Body rectangle per frame in the same sheet coordinates as src0, as x, y, width, height;
     * render turns it into the world box hitX, hitY. Frame 0's box starts 22 pixels into its
     * 61-pixel frame.
     */
    private static final int hit0[][] = {
        {
            22, 37, 19, 14
        }, {
            83, 42, 20, 14
        }, {
            152, 34, 20, 14
        }, {
            225, 20, 15, 13
        }, {
            281, 23, 15, 11
        }, {
            349, 40, 17, 15
        }, {
            421, 36, 17, 16
        }, {
            503, 36, 19, 16
        }, {
            554, 31, 17, 12
        }, {
            647, 37, 16, 14
        }, {
            717, 34, 15, 15
        }
    };

    /**
     * Attack rectangle per frame in sheet coordinates; all-zero rows are frames without one. Only
     * frames 7, 8 and 9, the frames of seq0_3, have boxes.
     */
    private static final int front0[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            532, 39, 15, 15
        }, {
            573, 31, 24, 21
        }, {
            663, 46, 21, 15
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Frame index per tick. Each of the seven idle frames appears three times, so one pass takes
     * 21 ticks.
     */
    public static final int seq0_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 
        6
    };

    /**
     * Loop used for chase and wander, with the same frames as the idle loop.
     */
    public static final int seq0_2[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 
        6
    };

    /**
     * Attack sequence, also stored in frameSeq by reset: frames 7 to 9, three ticks each.
     */
    public static final int seq0_3[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9
    };

    /**
     * Hit reaction and bounce both show frame 10 for five ticks.
     */
    public static final int seq0_4[] = {
        10, 10, 10, 10, 10
    };

    /**
     * Dying sequence; its last entry is held until the actor is done.
     */
    public static final int seq0_5[] = {
        10, 10, 10, 10, 10
    };

    /**
     * Kind 1's frame rectangles, laid out like src0. Frame 9 is the widest at 119 pixels.
     */
    private static final int src1[][] = {
        {
            0, 9, 83, 33
        }, {
            84, 13, 85, 29
        }, {
            169, 17, 92, 25
        }, {
            261, 9, 82, 33
        }, {
            343, 8, 99, 34
        }, {
            442, 9, 85, 33
        }, {
            527, 9, 86, 33
        }, {
            613, 12, 83, 30
        }, {
            696, 0, 82, 42
        }, {
            778, 9, 119, 33
        }, {
            897, 9, 89, 33
        }
    };

    /**
     * Kind 1's offsets. Frame 9 shifts 41 pixels left when facing left but only 6 when facing
     * right.
     */
    private static final int off1[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, -2, 0
        }, {
            0, 0, -10, 0
        }, {
            2, 0, 0, 0
        }, {
            -8, 0, -11, 0
        }, {
            -2, 0, 0, 0
        }, {
            1, 0, -4, 0
        }, {
            6, 0, -5, 0
        }, {
            0, 0, 4, 0
        }, {
            -6, 0, -41, 0
        }, {
            0, 0, -6, 0
        }
    };

    /**
     * Kind 1's body rectangles in sheet coordinates.
     */
    private static final int hit1[][] = {
        {
            21, 10, 25, 20
        }, {
            101, 14, 30, 20
        }, {
            191, 20, 26, 16
        }, {
            282, 12, 26, 17
        }, {
            373, 11, 30, 18
        }, {
            463, 11, 32, 20
        }, {
            548, 11, 27, 17
        }, {
            635, 13, 24, 18
        }, {
            720, 13, 22, 16
        }, {
            803, 14, 27, 17
        }, {
            921, 14, 27, 16
        }
    };

    /**
     * Attack boxes exist only for frames 7 to 10, the frames of seq1_3.
     */
    private static final int front1[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            673, 13, 21, 12
        }, {
            741, 0, 23, 10
        }, {
            864, 18, 33, 22
        }, {
            958, 23, 28, 18
        }
    };

    /**
     * Kind 1's idle is frame 0 for three ticks.
     */
    public static final int seq1_1[] = {
        0, 0, 0
    };

    /**
     * Chase and wander loop: frames 3 to 6.
     */
    public static final int seq1_2[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
        6, 6
    };

    /**
     * Attack sequence: frames 7 to 10, twelve ticks.
     */
    public static final int seq1_3[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 
        10, 10
    };

    /**
     * Hit reaction and bounce use frame 1; the dying sequence below adds frame 2 and holds it.
     */
    public static final int seq1_4[] = {
        1, 1, 1
    };

    public static final int seq1_5[] = {
        1, 1, 1, 2, 2, 2
    };

    /**
     * Kind 2's 15 frame rectangles.
     */
    private static final int src2[][] = {
        {
            0, 1, 37, 49
        }, {
            37, 1, 38, 49
        }, {
            75, 0, 37, 50
        }, {
            112, 4, 41, 46
        }, {
            153, 4, 43, 46
        }, {
            197, 4, 41, 46
        }, {
            238, 4, 43, 46
        }, {
            281, 3, 39, 47
        }, {
            321, 8, 43, 42
        }, {
            364, 9, 45, 41
        }, {
            409, 5, 35, 45
        }, {
            444, 3, 39, 47
        }, {
            483, 21, 52, 29
        }, {
            535, 34, 62, 16
        }, {
            597, 3, 29, 47
        }
    };

    /**
     * Kind 2's offsets. Frame 14, its last recovery frame, is drawn 10 pixels lower in both
     * facings.
     */
    private static final int off2[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 1, 0
        }, {
            0, 0, -5, 0
        }, {
            -3, 0, -5, 0
        }, {
            0, 0, -5, 0
        }, {
            -2, 0, -5, 0
        }, {
            0, 0, -4, 0
        }, {
            0, 0, -7, 0
        }, {
            0, 0, -10, 0
        }, {
            3, 0, 0, 0
        }, {
            4, 0, -6, 0
        }, {
            -8, 0, -10, 0
        }, {
            -18, 0, -14, 0
        }, {
            7, 10, 4, 10
        }
    };

    /**
     * Kind 2's body rectangles in sheet coordinates.
     */
    private static final int hit2[][] = {
        {
            11, 19, 18, 16
        }, {
            48, 18, 18, 16
        }, {
            85, 20, 19, 14
        }, {
            126, 16, 19, 15
        }, {
            171, 16, 19, 14
        }, {
            212, 15, 18, 14
        }, {
            255, 15, 19, 14
        }, {
            293, 18, 16, 14
        }, {
            339, 21, 17, 13
        }, {
            383, 21, 17, 12
        }, {
            418, 21, 16, 10
        }, {
            451, 12, 15, 13
        }, {
            498, 23, 21, 10
        }, {
            555, 36, 22, 11
        }, {
            601, 18, 19, 13
        }
    };

    /**
     * front2 has no nonzero rows. For kind 2, checkHit and moveOnGround use the fixed 30-pixel
     * band, and render copies 0 into anchorX and anchorY.
     */
    private static final int front2[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Idle loop: frames 0 to 2.
     */
    public static final int seq2_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };

    /**
     * Chase and wander loop: frames 3 to 6.
     */
    public static final int seq2_2[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
        6, 6
    };

    /**
     * Attack sequence; the Enemy is spawned once it has run past its last entry.
     */
    public static final int seq2_3[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9
    };

    /**
     * Hit reaction: frame 10 for three ticks.
     */
    public static final int seq2_4[] = {
        10, 10, 10
    };

    /**
     * Bounce loop: frames 11 and 12, repeated until the bounce ends.
     */
    public static final int seq2_5[] = {
        11, 11, 11, 12, 12, 12
    };

    /**
     * Recovery after a bounce: frames 13 and 14.
     */
    public static final int seq2_6[] = {
        13, 13, 13, 14, 14, 14
    };

    /**
     * Dying sequence: frames 11 to 13, holding 13.
     */
    public static final int seq2_7[] = {
        11, 11, 11, 12, 12, 12, 13, 13, 13
    };

    /**
     * Kind 3's 18 frame rectangles.
     */
    private static final int src3[][] = {
        {
            0, 3, 23, 52
        }, {
            23, 5, 24, 50
        }, {
            47, 4, 23, 51
        }, {
            71, 14, 40, 41
        }, {
            111, 14, 47, 41
        }, {
            158, 17, 46, 38
        }, {
            205, 15, 43, 40
        }, {
            248, 17, 31, 38
        }, {
            279, 12, 45, 43
        }, {
            325, 13, 54, 35
        }, {
            379, 3, 26, 52
        }, {
            405, 2, 34, 53
        }, {
            439, 1, 27, 54
        }, {
            466, 34, 60, 19
        }, {
            527, 19, 37, 34
        }, {
            564, 11, 46, 44
        }, {
            610, 9, 41, 46
        }, {
            651, 11, 38, 44
        }
    };

    /**
     * Kind 3's offsets; several frames pair a Y offset of 7 to 11 with different X shifts per
     * facing.
     */
    private static final int off3[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            1, 0, 0, 0
        }, {
            -17, 7, -7, 7
        }, {
            -23, 0, -8, 0
        }, {
            -25, 0, -6, 0
        }, {
            -21, 0, -5, 0
        }, {
            -9, 0, -2, 0
        }, {
            -19, 11, -10, 11
        }, {
            -31, 0, -11, 0
        }, {
            0, 0, -3, 0
        }, {
            -10, 0, -5, 0
        }, {
            -2, 0, -3, 0
        }, {
            -18, 9, -32, 9
        }, {
            -18, 10, 0, 10
        }, {
            -31, 0, 0, 0
        }, {
            0, 8, -24, 8
        }, {
            0, 10, -19, 10
        }
    };

    /**
     * Kind 3's body rectangles in sheet coordinates.
     */
    private static final int hit3[][] = {
        {
            7, 28, 11, 10
        }, {
            30, 29, 10, 9
        }, {
            55, 30, 9, 9
        }, {
            91, 25, 11, 10
        }, {
            139, 31, 9, 8
        }, {
            186, 30, 11, 10
        }, {
            230, 28, 9, 9
        }, {
            266, 33, 10, 9
        }, {
            310, 26, 9, 8
        }, {
            365, 26, 9, 9
        }, {
            390, 30, 10, 9
        }, {
            417, 28, 12, 10
        }, {
            441, 30, 12, 11
        }, {
            484, 37, 14, 7
        }, {
            547, 28, 10, 9
        }, {
            595, 33, 10, 9
        }, {
            617, 25, 11, 10
        }, {
            656, 22, 10, 9
        }
    };

    /**
     * Attack boxes for frames 7 to 9 (normal attack seq3_3) and 15 to 17 (heavy sequence seq3_8);
     * checkHit scans both sets.
     */
    private static final int front3[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            248, 46, 9, 9
        }, {
            279, 29, 31, 26
        }, {
            325, 27, 22, 17
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            564, 14, 25, 9
        }, {
            632, 14, 19, 41
        }, {
            672, 38, 17, 17
        }
    };

    /**
     * Idle loop: frames 0 to 2.
     */
    public static final int seq3_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };

    /**
     * Chase and wander loop: frames 3 to 6.
     */
    public static final int seq3_2[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
        6, 6
    };

    /**
     * Normal attack: frames 7 to 9.
     */
    public static final int seq3_3[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9
    };

    /**
     * Hit reaction: frames 10 and 11.
     */
    public static final int seq3_4[] = {
        10, 10, 10, 11, 11, 11
    };

    /**
     * Bounce loop: frame 12.
     */
    public static final int seq3_5[] = {
        12, 12, 12
    };

    /**
     * Recovery after a bounce: frames 13 and 14.
     */
    public static final int seq3_6[] = {
        13, 13, 13, 14, 14, 14
    };

    /**
     * Wind-up and closing stage of the heavy combo: frame 14 for three ticks.
     */
    public static final int seq3_7[] = {
        14, 14, 14
    };

    /**
     * Middle stage of the heavy combo, also the set of frames checkHit tests for it.
     */
    public static final int seq3_8[] = {
        15, 15, 15, 16, 16, 16, 17, 17, 17
    };

    /**
     * Dying sequence: frames 12 and 13, holding 13.
     */
    public static final int seq3_9[] = {
        12, 12, 12, 13, 13, 13
    };

    /**
     * Kind 4's 13 frame rectangles.
     */
    private static final int src4[][] = {
        {
            0, 6, 55, 45
        }, {
            56, 7, 55, 44
        }, {
            111, 6, 56, 45
        }, {
            167, 7, 55, 44
        }, {
            222, 6, 32, 45
        }, {
            254, 6, 55, 45
        }, {
            311, 6, 55, 45
        }, {
            366, 6, 45, 45
        }, {
            411, 19, 56, 32
        }, {
            468, 29, 59, 22
        }, {
            527, 18, 55, 33
        }, {
            582, 0, 51, 51
        }, {
            633, 0, 38, 51
        }
    };

    /**
     * Kind 4's offsets per facing.
     */
    private static final int off4[][] = {
        {
            0, 0, 0, 0
        }, {
            1, 0, -1, 0
        }, {
            -2, 0, 2, 0
        }, {
            0, 0, 0, 0
        }, {
            20, 0, 11, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 13, 0
        }, {
            -6, 4, 6, 4
        }, {
            -7, 6, 2, 6
        }, {
            -8, 4, 8, 4
        }, {
            12, 0, -6, 0
        }, {
            10, 0, 14, 0
        }
    };

    /**
     * Kind 4's body rectangles in sheet coordinates.
     */
    private static final int hit4[][] = {
        {
            16, 20, 13, 9
        }, {
            73, 21, 12, 10
        }, {
            129, 20, 14, 13
        }, {
            185, 19, 14, 11
        }, {
            226, 19, 14, 11
        }, {
            271, 16, 16, 12
        }, {
            328, 17, 17, 12
        }, {
            381, 19, 15, 12
        }, {
            431, 21, 18, 12
        }, {
            491, 30, 21, 7
        }, {
            549, 29, 16, 8
        }, {
            592, 22, 11, 10
        }, {
            642, 21, 14, 13
        }
    };

    /**
     * front4 has no nonzero rows; kind 4 relies on the fixed band in checkHit and moveOnGround.
     */
    private static final int front4[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Idle loop: frames 0 to 2.
     */
    public static final int seq4_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };

    /**
     * Chase and wander loop: frames 3 to 6.
     */
    public static final int seq4_2[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
        6, 6
    };

    /**
     * Attack: frame 12 then frame 11; the type 0 Enemy is spawned after it ends.
     */
    public static final int seq4_3[] = {
        12, 12, 12, 11, 11, 11
    };

    /**
     * Hit reaction and bounce both show frame 7.
     */
    public static final int seq4_4[] = {
        7, 7, 7
    };

    public static final int seq4_5[] = {
        7, 7, 7
    };

    /**
     * Recovery after a bounce: frames 8 to 10.
     */
    public static final int seq4_6[] = {
        8, 8, 8, 9, 9, 9, 10, 10, 10
    };

    /**
     * Dying sequence: frames 7 to 9, holding 9.
     */
    public static final int seq4_7[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9
    };

    /**
     * Kind 5's 19 frame rectangles; frames 4 and 5 are 95 pixels wide.
     */
    private static final int src5[][] = {
        {
            0, 5, 50, 58
        }, {
            50, 4, 52, 59
        }, {
            102, 3, 55, 60
        }, {
            157, 26, 56, 37
        }, {
            213, 16, 95, 47
        }, {
            308, 20, 95, 43
        }, {
            403, 12, 69, 51
        }, {
            472, 0, 60, 63
        }, {
            532, 2, 73, 61
        }, {
            605, 14, 75, 49
        }, {
            680, 6, 66, 57
        }, {
            746, 23, 33, 40
        }, {
            779, 43, 82, 20
        }, {
            861, 43, 81, 20
        }, {
            942, 29, 86, 34
        }, {
            1028, 25, 61, 38
        }, {
            1089, 25, 58, 38
        }, {
            1147, 23, 58, 40
        }, {
            1205, 23, 54, 40
        }
    };

    /**
     * Kind 5's offsets. Frames 0 to 2, the idle loop, sit 24 pixels lower in both facings, and
     * frames 4 and 5 shift about 60 pixels left when facing left.
     */
    private static final int off5[][] = {
        {
            0, 24, 0, 24
        }, {
            0, 24, -2, 24
        }, {
            0, 24, -7, 24
        }, {
            0, 0, -7, 0
        }, {
            0, 0, -60, 0
        }, {
            0, 0, -59, 0
        }, {
            0, 0, -26, 0
        }, {
            -8, 0, -5, 0
        }, {
            -9, 0, -21, 0
        }, {
            0, 0, -33, 0
        }, {
            -9, 0, -11, 0
        }, {
            10, 0, 12, 0
        }, {
            -4, 9, -38, 9
        }, {
            -7, 5, -34, 5
        }, {
            -13, 0, -35, 0
        }, {
            -4, 0, -10, 0
        }, {
            -4, 0, -7, 0
        }, {
            0, 0, -10, 0
        }, {
            7, 0, -12, 0
        }
    };

    /**
     * Kind 5's body rectangles in sheet coordinates.
     */
    private static final int hit5[][] = {
        {
            16, 18, 10, 9
        }, {
            67, 17, 9, 9
        }, {
            121, 17, 8, 8
        }, {
            174, 36, 9, 9
        }, {
            234, 34, 9, 8
        }, {
            327, 34, 10, 10
        }, {
            416, 32, 9, 8
        }, {
            491, 32, 9, 8
        }, {
            552, 32, 9, 8
        }, {
            620, 34, 9, 7
        }, {
            699, 32, 11, 9
        }, {
            747, 36, 9, 8
        }, {
            795, 46, 11, 8
        }, {
            876, 49, 12, 7
        }, {
            965, 41, 12, 11
        }, {
            1049, 37, 9, 10
        }, {
            1109, 36, 10, 9
        }, {
            1166, 34, 10, 10
        }, {
            1220, 35, 10, 9
        }
    };

    /**
     * Attack boxes for frames 3 to 5 (normal attack seq5_3) and 6 to 9 (heavy attack seq5_4).
     */
    private static final int front5[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            188, 45, 25, 17
        }, {
            263, 16, 45, 19
        }, {
            351, 20, 52, 18
        }, {
            438, 27, 34, 25
        }, {
            472, 0, 60, 34
        }, {
            532, 2, 73, 26
        }, {
            641, 24, 39, 12
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Idle loop: frames 0 to 2.
     */
    public static final int seq5_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };

    /**
     * Chase and wander loop: frames 15 to 18.
     */
    public static final int seq5_2[] = {
        15, 15, 15, 16, 16, 16, 17, 17, 17, 18, 
        18, 18
    };

    /**
     * Normal attack: frames 3 to 5.
     */
    public static final int seq5_3[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5
    };

    /**
     * Heavy attack played in state 11; checkHit also scans these frames to decide it.
     */
    public static final int seq5_4[] = {
        6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 
        9, 9
    };

    /**
     * Hit reaction: frame 10.
     */
    public static final int seq5_5[] = {
        10, 10, 10
    };

    /**
     * Bounce loop: frame 11.
     */
    public static final int seq5_6[] = {
        11, 11, 11
    };

    /**
     * Recovery after a bounce: frames 12 to 14.
     */
    public static final int seq5_7[] = {
        12, 12, 12, 13, 13, 13, 14, 14, 14
    };

    /**
     * Dying sequence: frames 10 to 13, holding 13.
     */
    public static final int seq5_8[] = {
        10, 10, 10, 11, 11, 11, 12, 12, 12, 13, 
        13, 13
    };

    /**
     * Kind 6's 15 frame rectangles.
     */
    private static final int src6[][] = {
        {
            0, 10, 41, 55
        }, {
            41, 10, 40, 55
        }, {
            82, 10, 40, 55
        }, {
            122, 23, 50, 42
        }, {
            172, 25, 50, 40
        }, {
            222, 22, 50, 43
        }, {
            272, 24, 51, 41
        }, {
            323, 5, 32, 60
        }, {
            355, 0, 69, 65
        }, {
            424, 24, 68, 41
        }, {
            493, 16, 42, 49
        }, {
            535, 29, 56, 36
        }, {
            591, 33, 54, 32
        }, {
            645, 48, 62, 17
        }, {
            707, 36, 45, 29
        }
    };

    /**
     * Kind 6's offsets; frames 8 and 9 shift about 40 pixels left when facing left.
     */
    private static final int off6[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, -13, 0
        }, {
            0, 0, -13, 0
        }, {
            0, 0, -13, 0
        }, {
            0, 0, -13, 0
        }, {
            6, 0, 5, 0
        }, {
            3, 1, -41, 1
        }, {
            2, 0, -39, 0
        }, {
            0, 0, -2, 0
        }, {
            -5, 0, -16, 0
        }, {
            -6, 5, -13, 5
        }, {
            -14, 0, -14, 0
        }, {
            0, 0, -6, 0
        }
    };

    /**
     * Kind 6's body rectangles in sheet coordinates.
     */
    private static final int hit6[][] = {
        {
            12, 29, 19, 17
        }, {
            52, 25, 21, 21
        }, {
            94, 26, 19, 17
        }, {
            135, 32, 19, 12
        }, {
            189, 36, 16, 13
        }, {
            238, 31, 16, 13
        }, {
            289, 34, 16, 12
        }, {
            330, 25, 17, 13
        }, {
            371, 36, 16, 11
        }, {
            438, 38, 17, 11
        }, {
            507, 31, 15, 13
        }, {
            549, 34, 19, 11
        }, {
            610, 42, 16, 14
        }, {
            665, 49, 19, 14
        }, {
            726, 44, 12, 14
        }
    };

    /**
     * Attack boxes only for frames 7 to 9, the frames of seq6_3.
     */
    private static final int front6[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            323, 35, 7, 23
        }, {
            392, 32, 31, 33
        }, {
            492, 47, 30, 12
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Idle loop: frames 0 to 2.
     */
    public static final int seq6_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };

    /**
     * Chase and wander loop: frames 3 to 6.
     */
    public static final int seq6_2[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
        6, 6
    };

    /**
     * Attack: frames 7 to 9.
     */
    public static final int seq6_3[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9
    };

    /**
     * Hit reaction: frame 10.
     */
    public static final int seq6_4[] = {
        10, 10, 10
    };

    /**
     * Bounce loop: frames 11 and 12.
     */
    public static final int seq6_5[] = {
        11, 11, 11, 12, 12, 12
    };

    /**
     * Recovery after a bounce: frames 13 and 14.
     */
    public static final int seq6_6[] = {
        13, 13, 13, 14, 14, 14
    };

    /**
     * Dying sequence: frames 10 to 13, holding 13.
     */
    public static final int seq6_7[] = {
        10, 10, 10, 11, 11, 11, 12, 12, 12, 13, 
        13, 13
    };

    /**
     * Kind 7's 19 frame rectangles.
     */
    private static final int src7[][] = {
        {
            0, 1, 31, 48
        }, {
            31, 2, 34, 47
        }, {
            65, 4, 34, 45
        }, {
            100, 0, 30, 49
        }, {
            130, 3, 32, 46
        }, {
            162, 1, 39, 48
        }, {
            201, 5, 33, 44
        }, {
            234, 3, 57, 46
        }, {
            293, 3, 69, 46
        }, {
            362, 1, 26, 48
        }, {
            389, 5, 30, 44
        }, {
            419, 11, 41, 38
        }, {
            460, 32, 48, 17
        }, {
            508, 14, 30, 35
        }, {
            539, 1, 31, 48
        }, {
            570, 2, 36, 47
        }, {
            606, 26, 50, 23
        }, {
            657, 25, 58, 24
        }, {
            715, 2, 24, 47
        }
    };

    /**
     * Kind 7's offsets; attack frames 7 and 8 shift 30 and 44 pixels left when facing left.
     */
    private static final int off7[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, -2, 0
        }, {
            -2, 0, -3, 0
        }, {
            0, 0, 4, 0
        }, {
            0, 0, -3, 0
        }, {
            -3, 0, -7, 0
        }, {
            -4, 0, 2, 0
        }, {
            -6, 0, -30, 0
        }, {
            -6, 0, -44, 0
        }, {
            0, 0, 7, 0
        }, {
            -8, 0, 8, 0
        }, {
            -8, 0, -4, 0
        }, {
            -12, 2, -10, 2
        }, {
            0, 4, 1, 4
        }, {
            0, 0, 0, 0
        }, {
            -3, 0, -3, 0
        }, {
            -11, 0, -14, 0
        }, {
            -16, 0, -20, 0
        }, {
            6, 0, 4, 0
        }
    };

    /**
     * Kind 7's body rectangles in sheet coordinates.
     */
    private static final int hit7[][] = {
        {
            7, 19, 10, 11
        }, {
            39, 22, 12, 12
        }, {
            72, 23, 12, 11
        }, {
            107, 19, 13, 13
        }, {
            135, 21, 12, 11
        }, {
            171, 18, 11, 11
        }, {
            210, 21, 11, 10
        }, {
            247, 19, 12, 11
        }, {
            306, 19, 11, 9
        }, {
            368, 18, 13, 12
        }, {
            399, 19, 12, 11
        }, {
            426, 26, 11, 8
        }, {
            479, 37, 8, 6
        }, {
            515, 31, 8, 6
        }, {
            548, 24, 10, 8
        }, {
            583, 27, 9, 7
        }, {
            625, 37, 9, 7
        }, {
            682, 36, 9, 8
        }, {
            724, 24, 9, 10
        }
    };

    /**
     * front7 has no nonzero rows; checkHit gives kind 7 the fixed band.
     */
    private static final int front7[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Idle loop: frames 0 to 2.
     */
    public static final int seq7_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };

    /**
     * Chase and wander loop. Frame 16 appears twice rather than three times, so its 14 entries
     * cover five frames.
     */
    public static final int seq7_2[] = {
        14, 14, 14, 15, 15, 15, 16, 16, 17, 17, 
        17, 18, 18, 18
    };

    /**
     * Attack: frames 3 to 8 over 18 ticks; the type 4 Enemy is spawned once it ends.
     */
    public static final int seq7_3[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
        6, 6, 7, 7, 7, 8, 8, 8
    };

    /**
     * Hit reaction: frames 9 and 10.
     */
    public static final int seq7_4[] = {
        9, 9, 9, 10, 10, 10
    };

    /**
     * Bounce loop: frames 9 to 11.
     */
    public static final int seq7_5[] = {
        9, 9, 9, 10, 10, 10, 11, 11, 11
    };

    /**
     * Recovery: frames 12 and 13, after which the marker attack may start.
     */
    public static final int seq7_6[] = {
        12, 12, 12, 13, 13, 13
    };

    /**
     * Dying sequence: frames 9 to 12, holding 12.
     */
    public static final int seq7_7[] = {
        9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 
        12, 12
    };

    /**
     * Marker windup: frames 3 and 4, held on 4 until drawMarker finishes.
     */
    public static final int seq7_8[] = {
        3, 3, 3, 4, 4, 4
    };

    /**
     * Kind 8's 23 frame rectangles.
     */
    private static final int src8[][] = {
        {
            0, 5, 26, 38
        }, {
            26, 5, 26, 38
        }, {
            52, 5, 28, 38
        }, {
            80, 3, 13, 40
        }, {
            93, 5, 20, 38
        }, {
            113, 5, 16, 38
        }, {
            130, 4, 15, 39
        }, {
            145, 5, 20, 38
        }, {
            165, 4, 16, 39
        }, {
            182, 11, 28, 32
        }, {
            210, 17, 41, 26
        }, {
            251, 25, 47, 18
        }, {
            298, 29, 48, 14
        }, {
            346, 13, 34, 30
        }, {
            380, 8, 26, 35
        }, {
            406, 11, 39, 32
        }, {
            445, 10, 36, 33
        }, {
            481, 0, 20, 43
        }, {
            501, 2, 25, 41
        }, {
            526, 8, 42, 35
        }, {
            568, 8, 24, 35
        }, {
            592, 7, 45, 36
        }, {
            637, 8, 41, 35
        }
    };

    /**
     * Kind 8's offsets per facing.
     */
    private static final int off8[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, -2, 0
        }, {
            7, 0, 11, 0
        }, {
            3, 0, 5, 0
        }, {
            3, 0, 10, 0
        }, {
            4, 0, 11, 0
        }, {
            3, 0, 5, 0
        }, {
            3, 0, 9, 0
        }, {
            0, 0, -4, 0
        }, {
            -11, 0, -7, 0
        }, {
            -14, 0, -15, 0
        }, {
            -14, 0, -14, 0
        }, {
            -4, 0, -7, 0
        }, {
            0, 0, 1, 0
        }, {
            0, 0, -18, 0
        }, {
            0, 0, -13, 0
        }, {
            5, 0, 4, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, -21, 0
        }, {
            4, 0, 0, 0
        }, {
            0, 0, -25, 0
        }, {
            0, 0, -20, 0
        }
    };

    /**
     * Kind 8's body rectangles in sheet coordinates.
     */
    private static final int hit8[][] = {
        {
            2, 17, 12, 10
        }, {
            30, 17, 9, 9
        }, {
            58, 17, 13, 9
        }, {
            82, 17, 9, 9
        }, {
            100, 19, 8, 6
        }, {
            119, 19, 8, 6
        }, {
            135, 19, 8, 7
        }, {
            150, 19, 8, 7
        }, {
            170, 18, 7, 8
        }, {
            186, 21, 8, 7
        }, {
            222, 23, 10, 8
        }, {
            264, 29, 11, 8
        }, {
            312, 31, 10, 10
        }, {
            357, 26, 9, 9
        }, {
            384, 20, 11, 8
        }, {
            416, 21, 9, 7
        }, {
            455, 20, 10, 7
        }, {
            487, 14, 11, 9
        }, {
            508, 15, 12, 10
        }, {
            539, 21, 10, 9
        }, {
            573, 19, 8, 7
        }, {
            608, 20, 9, 7
        }, {
            651, 19, 9, 7
        }
    };

    /**
     * Attack boxes for frames 14 to 19, the frames of seq8_3.
     */
    private static final int front8[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            394, 17, 4, 7
        }, {
            432, 13, 13, 11
        }, {
            472, 13, 9, 8
        }, {
            482, 11, 3, 6
        }, {
            519, 11, 7, 8
        }, {
            555, 12, 13, 11
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Idle loop: frames 0 to 2.
     */
    public static final int seq8_1[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };

    /**
     * Chase and wander loop: frames 3 to 8 over 18 ticks.
     */
    public static final int seq8_2[] = {
        3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
        6, 6, 7, 7, 7, 8, 8, 8
    };

    /**
     * Melee attack: frames 14 to 19.
     */
    public static final int seq8_3[] = {
        14, 14, 14, 15, 15, 15, 16, 16, 16, 17, 
        17, 17, 18, 18, 18, 19, 19, 19
    };

    /**
     * Hit reaction: frame 9.
     */
    public static final int seq8_4[] = {
        9, 9, 9
    };

    /**
     * Bounce loop: frames 9 and 10.
     */
    public static final int seq8_5[] = {
        9, 9, 9, 10, 10, 10
    };

    /**
     * Recovery: frames 11 to 13, after which the marker attack may start.
     */
    public static final int seq8_6[] = {
        11, 11, 11, 12, 12, 12, 13, 13, 13
    };

    /**
     * Dying sequence: frames 9 to 12, holding 12.
     */
    public static final int seq8_7[] = {
        9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 
        12, 12
    };

    /**
     * Marker windup: frames 20 to 22, held on 22.
     */
    public static final int seq8_8[] = {
        20, 20, 20, 21, 21, 21, 22, 22, 22
    };

    /**
     * Kind 9's 13 frame rectangles.
     */
    private static final int src9[][] = {
        {
            0, 20, 49, 27
        }, {
            49, 11, 44, 36
        }, {
            93, 1, 47, 46
        }, {
            140, 4, 46, 43
        }, {
            186, 4, 64, 43
        }, {
            250, 2, 69, 45
        }, {
            319, 0, 48, 47
        }, {
            367, 2, 49, 45
        }, {
            416, 2, 39, 45
        }, {
            457, 0, 35, 47
        }, {
            492, 2, 45, 45
        }, {
            537, 1, 46, 46
        }, {
            583, 0, 46, 47
        }
    };

    /**
     * Kind 9's offsets. Most shift only when facing left; frames 4 and 5 move 24 and 31 pixels.
     */
    private static final int off9[][] = {
        {
            0, 0, -5, 0
        }, {
            0, 0, 3, 0
        }, {
            0, 0, -2, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, -24, 0
        }, {
            0, 0, -31, 0
        }, {
            0, 0, -4, 0
        }, {
            0, 0, -3, 0
        }, {
            0, 0, 8, 0
        }, {
            3, 0, 11, 0
        }, {
            2, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Kind 9's body rectangles in sheet coordinates.
     */
    private static final int hit9[][] = {
        {
            13, 26, 17, 14
        }, {
            60, 22, 18, 15
        }, {
            108, 21, 15, 14
        }, {
            156, 21, 16, 15
        }, {
            204, 19, 17, 16
        }, {
            268, 19, 19, 15
        }, {
            334, 18, 16, 13
        }, {
            384, 19, 16, 13
        }, {
            429, 20, 19, 13
        }, {
            468, 19, 18, 16
        }, {
            505, 18, 22, 15
        }, {
            550, 17, 20, 15
        }, {
            596, 16, 21, 17
        }
    };

    /**
     * Attack boxes for frames 4 to 6, the frames of seq9_3.
     */
    private static final int front9[][] = {
        {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            233, 21, 17, 13
        }, {
            299, 5, 20, 22
        }, {
            354, 7, 13, 9
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }, {
            0, 0, 0, 0
        }
    };

    /**
     * Idle loop: frames 10 to 12, matching the starting frame set by reset.
     */
    public static final int seq9_1[] = {
        10, 10, 10, 11, 11, 11, 12, 12, 12
    };

    /**
     * Chase and wander loop: frames 7 to 9.
     */
    public static final int seq9_2[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9
    };

    /**
     * Melee attack: frames 4 to 6.
     */
    public static final int seq9_3[] = {
        4, 4, 4, 5, 5, 5, 6, 6, 6
    };

    /**
     * Hit reaction: frame 3.
     */
    public static final int seq9_4[] = {
        3, 3, 3
    };

    /**
     * Bounce loop: frames 3 then 2.
     */
    public static final int seq9_5[] = {
        3, 3, 3, 2, 2, 2
    };

    /**
     * Recovery: frames 0 to 3, after which the marker attack may start.
     */
    public static final int seq9_6[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3
    };

    /**
     * Dying sequence: frames 3 down to 0, holding 0.
     */
    public static final int seq9_7[] = {
        3, 3, 3, 2, 2, 2, 1, 1, 1, 0, 
        0, 0
    };

    /**
     * Marker windup: frame 10 then 9, held on 9.
     */
    public static final int seq9_8[] = {
        10, 10, 10, 9, 9, 9
    };

    /**
     * Frame rectangles of kind 8's marker on game.dazhaoImg0, six frames of about 160 by 60
     * pixels.
     */
    public static final int hitEffectRects[][] = {
        {
            0, 0, 161, 66
        }, {
            161, 8, 157, 57
        }, {
            319, 0, 165, 64
        }, {
            484, 12, 159, 53
        }, {
            643, 2, 158, 63
        }, {
            815, 16, 171, 50
        }
    };

    /**
     * Step table of kind 8's marker: six frames, three draws each, 18 draws in all.
     */
    public static final int hitEffectSeq[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3, 4, 4, 4, 5, 5, 5
    };

    /**
     * Frame rectangles of kind 7's marker on game.dazhaoImg3.
     */
    public static final int markerRects[][] = {
        {
            0, 127, 62, 19
        }, {
            62, 3, 112, 138
        }, {
            180, 7, 95, 139
        }, {
            281, 3, 88, 143
        }, {
            369, 0, 87, 146
        }, {
            456, 29, 119, 108
        }
    };

    /**
     * Step table of kind 7's marker: 18 draws, three per frame.
     */
    public static final int markerSeq[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3, 4, 4, 4, 5, 5, 5
    };

    /**
     * Frame rectangles of kind 9's marker on game.dazhaoImg4; its four frames are each about 77
     * pixels wide.
     */
    public static final int splashRects[][] = {
        {
            0, 59, 77, 23
        }, {
            77, 9, 77, 73
        }, {
            154, 7, 77, 75
        }, {
            231, 0, 79, 82
        }
    };

    /**
     * Step table of kind 9's marker: 12 draws, three per frame.
     */
    public static final int splashSeq[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3
    };

    /**
     * Label rectangles in game.player.numImages[4], indexed by kind; drawHealthBar uses rows 7, 8
     * and 9, each 17 pixels high.
     */
    public static final int hudRects[][] = {
        {
            0, 0, 35, 17
        }, {
            35, 0, 32, 17
        }, {
            67, 0, 53, 17
        }, {
            121, 0, 35, 17
        }, {
            157, 0, 51, 17
        }, {
            209, 0, 35, 17
        }, {
            245, 0, 34, 17
        }, {
            282, 0, 33, 17
        }, {
            316, 0, 35, 17
        }, {
            352, 0, 71, 17
        }, {
            425, 0, 35, 17
        }
    };
}
