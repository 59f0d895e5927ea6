/*
 * Models one short-lived game object whose kind (0 to 11) picks its behaviour. Kinds 0 to 4 are
 * moving or falling objects that lower the player's hp, kinds 5 to 10 are pickups that heal, add
 * score or add to item counts, and kind 11 is a falling object that hits props. draw and update
 * work as a pair: draw lazily loads the kind's image into fields shared on GameScreen2 and records
 * the drawn frame's width and height, and update then uses those sizes for collision, so sizes
 * stay 0 until the first draw. Once active is cleared, by update or by the impact animation, the
 * next draw releases the kind's shared images instead of drawing.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy {
   /**
    * Owning screen; supplies the random source, the camera offset, the shared images, the player
    * and the props array.
    */
   public GameScreen2 game;
   /**
    * World position; draw adds game.cameraX and game.cameraY to get screen coordinates, while the
    * collision tests in update use it without the camera.
    */
   public int posX;
   public int posY;
   /**
    * Size of the last drawn frame, written by draw and read by update for collision; both are 0
    * until the first draw.
    */
   public int width;
   public int height;
   /**
    * Extra shift used only when drawing, set to 0 by the constructor; the collision tests ignore
    * it.
    */
   public int offsetX;
   public int offsetY;
   /**
    * Selects the image, movement and effect in both draw and update; a value outside 0 to 11 keeps
    * damage 0, draws nothing and does nothing.
    */
   public int kind;
   /**
    * Kind 3 only: vertical speed, starting at -30 and raised by 5 every update, so the object
    * first rises and then falls.
    */
   public int velocityY;
   /**
    * Kind 3 only: pixels moved left on each update while airborne, fixed at construction.
    */
   public int moveStep;
   /**
    * Kind 3 only: the line it lands on; the constructor does not set it, so it must be given a
    * value before updates start or it stays 0.
    */
   public int floorY;
   public boolean active = false;
   /**
    * Hp taken from the player for kinds 0 to 4, hp restored for kinds 5 and 6, score added for
    * kinds 7 and 8.
    */
   public int damage;
   /**
    * Row index into the kind's frame table.
    */
   public int frame;
   /**
    * Position in a step sequence: bounceFrames for kind 2, stepFrames for kind 3, Prop.fallSeq for
    * kind 11.
    */
   public int stepIndex;
   public boolean facingLeft = false;
   /**
    * True while the impact animation in drawImpact is running (kinds 3 and 11).
    */
   public boolean animating = false;
   /**
    * Kind 11 falls only while this is true; the constructor clears it and update never sets it.
    */
   public boolean moving = false;
   /**
    * Draw count of the impact animation, and the current row of Player2.beat1Boxes it shows.
    */
   public int frameCounter = 0;
   public int animFrame = 0;
   /**
    * Each row is {x, y, w, h} of a source frame; draw passes all four to GameUtils and copies w
    * and h into width and height. Kind 1 cycles through these four rows.
    */
   private static final int[][] bombFrames = new int[][]{{0, 0, 21, 17}, {21, 0, 21, 17}, {42, 0, 21, 17}, {64, 0, 20, 17}};
   /**
    * Kind 2 frames, six rows chosen through bounceFrames.
    */
   private static final int[][] longFireFrames = new int[][]{{0, 2, 175, 58}, {175, 2, 185, 58}, {360, 0, 192, 60}, {552, 1, 190, 59}, {742, 23, 155, 37}, {897, 37, 89, 23}};
   /**
    * Kind 2 sequence: each row index is held for two updates, running from row 5 down to row 0, so
    * the effect lasts 12 updates.
    */
   private static final int[] bounceFrames = new int[]{5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0};
   /**
    * Kind 3 frames; stepFrames shows row 1 for three updates and then row 0 for three, repeating.
    */
   private static final int[][] stoneFireFrames = new int[][]{{0, 0, 41, 41}, {41, 13, 53, 28}};
   private static final int[] stepFrames = new int[]{1, 1, 1, 0, 0, 0};
   /**
    * Kind 4 frames, cycled 0 to 4 by update.
    */
   private static final int[][] clawFrames = new int[][]{{0, 8, 24, 13}, {24, 0, 29, 27}, {53, 0, 27, 29}, {80, 0, 30, 27}, {110, 0, 26, 29}};
   /**
    * Starts the object active with zero size, velocityY -30, a random moveStep and a damage value
    * chosen by kind; kind 11 starts on frame 1.
    */
   public Enemy(int posX, int posY, boolean facingLeft, int kind, GameScreen2 game) {
      this.game = game;
      this.posX = posX;
      this.posY = posY;
      this.offsetX = 0;
      this.offsetY = 0;
      this.height = 0;
      this.width = 0;
      this.facingLeft = facingLeft;
      this.active = true;
      this.frame = 0;
      this.stepIndex = 0;
      this.kind = kind;
      this.velocityY = -30;
      this.animating = false;
      this.moving = false;
      this.frameCounter = 0;
      this.animFrame = 0;
      // abs(nextInt % 5) is 0 to 4, so moveStep is one of 10, 15, 20, 25 or 30; for example a
      // remainder of -3 gives (3 + 2) * 5 = 25.
      this.moveStep = (Math.abs(this.game.rand.nextInt() % 5) + 2) * 5;
      switch(kind) {
      case 0:
         this.damage = 70;
         return;
      case 1:
         this.damage = 80;
         return;
      case 2:
         this.damage = 90;
         return;
      case 3:
         this.damage = 100;
         return;
      case 4:
         this.damage = 80;
         return;
      case 5:
         this.damage = 300;
         return;
      case 6:
         this.damage = 500;
         return;
      case 7:
         this.damage = 500;
         return;
      case 8:
         this.damage = 700;
         return;
      case 9:
         this.damage = 70;
         return;
      case 10:
         this.damage = 70;
         return;
      case 11:
         this.damage = 70;
         this.frame = 1;
         return;
      // Any other kind keeps damage at 0.
      default:
      }
   }

   /**
    * Draws the object while active, or releases its kind's shared images when it is not.
    */
   public final void draw(Graphics graphics) {
      if(this.active) {
         switch(this.kind) {
         case 0:
            if(!this.facingLeft) {
               // Each image is loaded on first use and kept on the game, so every object of that
               // kind reuses it; System.gc follows each load.
               if(this.game.bowSpriteRight == null) {
                  this.game.bowSpriteRight = this.game.resources.loadImage("enemy/bow");
                  System.gc();
               }

               // Anchor 20 is Graphics.TOP | LEFT, so posX, posY is the image's top-left corner.
               graphics.drawImage(this.game.bowSpriteRight, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 20);
               // Kinds without frame tables take their size from the whole image.
               this.height = this.game.bowSpriteRight.getHeight();
               this.width = this.game.bowSpriteRight.getWidth();
            } else {
               if(this.game.bowSpriteLeft == null) {
                  this.game.bowSpriteLeft = this.game.resources.loadImage("enemy/bow_l");
                  System.gc();
               }

               graphics.drawImage(this.game.bowSpriteLeft, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 20);
               this.height = this.game.bowSpriteLeft.getHeight();
               this.width = this.game.bowSpriteLeft.getWidth();
            }
            break;
         case 1:
            if(!this.facingLeft) {
               if(this.game.bombSpriteRight == null) {
                  this.game.bombSpriteRight = this.game.resources.loadImage("enemy/bomb");
                  System.gc();
               }

               // Right- and left-facing bombs use separate images; the left one goes through
               // drawAlignedMirror with the same frame rows.
               GameUtils.drawAligned(graphics, this.game.bombSpriteRight, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, bombFrames[this.frame][0], bombFrames[this.frame][1], bombFrames[this.frame][2], bombFrames[this.frame][3], 36);
               this.height = bombFrames[this.frame][3];
               this.width = bombFrames[this.frame][2];
            } else {
               if(this.game.bombSpriteLeft == null) {
                  this.game.bombSpriteLeft = this.game.resources.loadImage("enemy/bomb_l");
                  System.gc();
               }

               GameUtils.drawAlignedMirror(graphics, this.game.bombSpriteLeft, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, bombFrames[this.frame][0], bombFrames[this.frame][1], bombFrames[this.frame][2], bombFrames[this.frame][3], 36);
               this.height = bombFrames[this.frame][3];
               this.width = bombFrames[this.frame][2];
            }
            break;
         case 2:
            if(this.game.longFireImg == null) {
               this.game.longFireImg = this.game.resources.loadImage("daoju/longFire");
               System.gc();
            }

            // The row was chosen by update from bounceFrames; this kind has a single image for
            // both facings.
            GameUtils.drawAligned(graphics, this.game.longFireImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, longFireFrames[this.frame][0], longFireFrames[this.frame][1], longFireFrames[this.frame][2], longFireFrames[this.frame][3], 10);
            this.height = longFireFrames[this.frame][3];
            this.width = longFireFrames[this.frame][2];
            break;
         case 3:
            if(this.game.stoneFireImg == null) {
               this.game.stoneFireImg = this.game.resources.loadImage("daoju/stoneFire");
               System.gc();
            }

            GameUtils.drawAligned(graphics, this.game.stoneFireImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, stoneFireFrames[this.frame][0], stoneFireFrames[this.frame][1], stoneFireFrames[this.frame][2], stoneFireFrames[this.frame][3], 20);
            this.height = stoneFireFrames[this.frame][3];
            this.width = stoneFireFrames[this.frame][2];
            // The impact is centred on the middle of the current frame in world terms, and
            // drawImpact adds the camera; nothing is shown until update sets animating at landing.
            this.drawImpact(graphics, this.posX + this.offsetX + this.width / 2, this.posY + this.offsetY + this.height / 2);
            break;
         case 4:
            if(!this.facingLeft) {
               if(this.game.flyclawMntSpriteRight == null) {
                  this.game.flyclawMntSpriteRight = this.game.resources.loadImage("boss/claw");
                  System.gc();
               }

               GameUtils.drawAligned(graphics, this.game.flyclawMntSpriteRight, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, clawFrames[this.frame][0], clawFrames[this.frame][1], clawFrames[this.frame][2], clawFrames[this.frame][3], 36);
               this.height = clawFrames[this.frame][3];
               this.width = clawFrames[this.frame][2];
            } else {
               if(this.game.flyclawMntSpriteLeft == null) {
                  this.game.flyclawMntSpriteLeft = this.game.resources.loadImage("boss/claw_l");
                  System.gc();
               }

               GameUtils.drawAlignedMirror(graphics, this.game.flyclawMntSpriteLeft, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, clawFrames[this.frame][0], clawFrames[this.frame][1], clawFrames[this.frame][2], clawFrames[this.frame][3], 36);
               this.height = clawFrames[this.frame][3];
               this.width = clawFrames[this.frame][2];
            }
            break;
         case 5:
            if(this.game.baoziImg == null) {
               this.game.baoziImg = this.game.resources.loadImage("eat/baozi");
               System.gc();
            }

            // Anchor 33 is Graphics.BOTTOM | HCENTER, so the pickup image is drawn with its bottom
            // centre at the position.
            graphics.drawImage(this.game.baoziImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 33);
            this.height = this.game.baoziImg.getHeight();
            this.width = this.game.baoziImg.getWidth();
            break;
         case 6:
            if(this.game.jituiImg == null) {
               this.game.jituiImg = this.game.resources.loadImage("eat/jitui");
               System.gc();
            }

            graphics.drawImage(this.game.jituiImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 33);
            this.height = this.game.jituiImg.getHeight();
            this.width = this.game.jituiImg.getWidth();
            break;
         case 7:
            if(this.game.yinbiImg == null) {
               this.game.yinbiImg = this.game.resources.loadImage("eat/yinbi");
               System.gc();
            }

            graphics.drawImage(this.game.yinbiImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 33);
            this.height = this.game.yinbiImg.getHeight();
            this.width = this.game.yinbiImg.getWidth();
            break;
         case 8:
            if(this.game.jinbiImg == null) {
               this.game.jinbiImg = this.game.resources.loadImage("eat/jinbi");
               System.gc();
            }

            graphics.drawImage(this.game.jinbiImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 33);
            this.height = this.game.jinbiImg.getHeight();
            this.width = this.game.jinbiImg.getWidth();
            break;
         case 9:
            if(this.game.renfuImg == null) {
               this.game.renfuImg = this.game.resources.loadImage("eat/renfu");
               System.gc();
            }

            graphics.drawImage(this.game.renfuImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 33);
            this.height = this.game.renfuImg.getHeight();
            this.width = this.game.renfuImg.getWidth();
            break;
         case 10:
            if(this.game.dazhaofuImg == null) {
               this.game.dazhaofuImg = this.game.resources.loadImage("eat/dazhaofu");
               System.gc();
            }

            graphics.drawImage(this.game.dazhaofuImg, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, 33);
            this.height = this.game.dazhaofuImg.getHeight();
            this.width = this.game.dazhaofuImg.getWidth();
            break;
         case 11:
            // Uses game.stageImg22 and Prop.rects3 as they are, with no lazy load; width and
            // height are set before drawImpact so the impact is centred on this frame.
            GameUtils.drawAligned(graphics, this.game.stageImg22, this.posX + this.offsetX + this.game.cameraX, this.posY + this.offsetY + this.game.cameraY, Prop.rects3[this.frame][0], Prop.rects3[this.frame][1], Prop.rects3[this.frame][2], Prop.rects3[this.frame][3], 36);
            this.width = Prop.rects3[this.frame][2];
            this.height = Prop.rects3[this.frame][3];
            // The impact is anchored at posY itself, not at the frame's middle as for kind 3.
            this.drawImpact(graphics, this.posX + this.offsetX + this.width / 2, this.posY);
         }
      } else {
         // Inactive: drop the kind's shared images so they can be collected; any object of the
         // same kind that is still active reloads them on its next draw. Kind 11 releases nothing.
         switch(this.kind) {
         case 0:
            if(this.game.bowSpriteRight != null) {
               this.game.bowSpriteRight = null;
            }

            if(this.game.bowSpriteLeft != null) {
               this.game.bowSpriteLeft = null;
            }

            System.gc();
            break;
         case 1:
            if(this.game.bombSpriteRight != null) {
               this.game.bombSpriteRight = null;
            }

            if(this.game.bombSpriteLeft != null) {
               this.game.bombSpriteLeft = null;
            }

            System.gc();
            break;
         case 2:
            if(this.game.longFireImg != null) {
               this.game.longFireImg = null;
            }

            System.gc();
            break;
         case 3:
            if(this.game.stoneFireImg != null) {
               this.game.stoneFireImg = null;
            }

            System.gc();
            break;
         case 4:
            if(this.game.flyclawMntSpriteRight != null) {
               this.game.flyclawMntSpriteRight = null;
            }

            if(this.game.flyclawMntSpriteLeft != null) {
               this.game.flyclawMntSpriteLeft = null;
            }

            System.gc();
            break;
         case 5:
            if(this.game.baoziImg != null) {
               this.game.baoziImg = null;
            }

            System.gc();
            break;
         case 6:
            if(this.game.jituiImg != null) {
               this.game.jituiImg = null;
            }

            System.gc();
            break;
         case 7:
            if(this.game.yinbiImg != null) {
               this.game.yinbiImg = null;
            }

            System.gc();
            break;
         case 8:
            if(this.game.jinbiImg != null) {
               this.game.jinbiImg = null;
            }

            System.gc();
            break;
         case 9:
            if(this.game.renfuImg != null) {
               this.game.renfuImg = null;
            }

            System.gc();
            break;
         case 10:
            if(this.game.dazhaofuImg != null) {
               this.game.dazhaofuImg = null;
            }

            System.gc();
         }
      }

   }

   // Plays the impact animation once; deactivates this object when it ends.
   private void drawImpact(Graphics graphics, int centerX, int baseY) {
      // Until animating is set, every call rewinds both counters, so the animation always begins
      // at row 0.
      if(!this.animating) {
         this.animFrame = 0;
         this.frameCounter = 0;
      }

      if(this.animating) {
         // Rows come from the player's beat1 tables; the first draw uses row 0 and each later draw
         // uses beat1Steps[frameCounter].
         GameUtils.drawAligned(graphics, this.game.player.beat1Image, centerX + this.game.cameraX, baseY + this.game.cameraY, Player2.beat1Boxes[this.animFrame][0], Player2.beat1Boxes[this.animFrame][1], Player2.beat1Boxes[this.animFrame][2], Player2.beat1Boxes[this.animFrame][3], 33);
         ++this.frameCounter;
         // Ends after exactly beat1Steps.length draws: with 4 steps, draws run with counters 0 to
         // 3 and the fourth increment gives 4 > 3.
         if(this.frameCounter > Player2.beat1Steps.length - 1) {
            this.animFrame = 0;
            this.frameCounter = 0;
            this.active = false;
            // A kind 11 impact also sets the game's pan target and its endPanOnArrive flag when it
            // finishes.
            if(this.kind == 11) {
               this.game.panTargetX = 2826;
               this.game.panTargetY = 160;
               this.game.endPanOnArrive = true;
            }

            // Cleared so that a later call would rewind; active is already false, so update stops
            // handling this object.
            this.animating = false;
         } else {
            this.animFrame = Player2.beat1Steps[this.frameCounter];
         }
      }
   }

   /**
    * Advances one tick for an active object: moves it, steps its frame and applies its effect to
    * the player or to props when they overlap. Sizes come from the last draw.
    */
   public final void update() {
      int value;
      if(this.active) {
         switch(this.kind) {
         case 0:
            if(!this.facingLeft) {
               this.posX += 20;
               // Moves 20 px per tick; a right-moving object is removed once its left edge passes
               // screen x 176, a left-moving one once its right edge is left of screen x 0.
               if(this.posX + this.game.cameraX > 176) {
                  this.active = false;
               }
            } else {
               this.posX -= 20;
               if(this.posX + this.width + this.game.cameraX < 0) {
                  this.active = false;
               }
            }

            // Tests against the player's frame box (position plus hit offset); the last argument
            // is a per-kind value handed to GameUtils.checkCollision. A hit removes the projectile
            // and sets lightHit without a knockback side.
            if(GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight, 2)) {
               this.active = false;
               this.game.player.hp = Player2.reduceValue(this.game.player.hp, this.game.player.defense, 100, this.damage);
               this.game.player.lightHit = true;
            }
            break;
         case 1:
            if(!this.facingLeft) {
               this.posX += 20;
               if(this.posX + this.game.cameraX > 176) {
                  this.active = false;
               }
            } else {
               this.posX -= 20;
               if(this.posX + this.width + this.game.cameraX < 0) {
                  this.active = false;
               }
            }

            // Cycles rows 0, 1, 2, 3, 0; the frame advances before the collision test, which still
            // uses the size recorded by the previous draw.
            if(this.frame >= bombFrames.length - 1) {
               value = 0;
            } else {
               value = this.frame + 1;
            }

            this.frame = value;

            if (!GameUtils.checkCollision(this.posX, this.posY, this.width, this.height,
                    this.game.player.posX + this.game.player.hitOffsetX,
                    this.game.player.posY + this.game.player.hitOffsetY,
                    this.game.player.frameWidth, this.game.player.frameHeight, 1)) {
                break;
            }

            this.active = false;
            this.game.player.hp =
                    Player2.reduceValue(this.game.player.hp,
                            this.game.player.defense, 100, this.damage);

            // player takes bomb hit
            this.game.player.skillHit = true;
            this.game.player.knockLeft = this.facingLeft;

            // A groundY of 0 means none is recorded, so the player's current posY is stored as
            // groundY.
            if (this.game.player.groundY == 0) {
                this.game.player.groundY = this.game.player.posY;
            }

            return;
         case 2:
            // Take the row, then step; on the twelfth tick the object deactivates, though the
            // collision test below still runs on that tick.
            this.frame = bounceFrames[this.stepIndex];
            ++this.stepIndex;
            if(this.stepIndex >= bounceFrames.length) {
               this.active = false;
               this.stepIndex = 0;
            }

            // Kinds 2 and 3 test against the player's hitBox fields instead of the frame box.
            if(GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.hitBoxX, this.game.player.hitBoxY, this.game.player.hitBoxW, this.game.player.hitBoxH, 7)) {
               this.active = false;
               this.game.player.hp = Player2.reduceValue(this.game.player.hp, this.game.player.defense, 100, this.damage);
               this.game.player.skillHit = true;
               this.game.player.knockLeft = this.facingLeft;
               if(this.game.player.groundY == 0) {
                  this.game.player.groundY = this.game.player.posY;
               }
            }
            break;
         case 3:
            // stepFrames chooses the row; stepIndex wraps back to 0 after six ticks.
            this.frame = stepFrames[this.stepIndex];
            ++this.stepIndex;
            // Speed grows before the move: starting from -30, the ticks move by -25, -20 and so
            // on, reach 0 on the sixth tick and then fall faster.
            this.velocityY += 5;
            // Moves only while the next position stays above floorY; otherwise it snaps to floorY,
            // turns on screen shake and starts the impact animation, and stops moving left.
            if(this.posY + this.velocityY < this.floorY) {
               this.posY += this.velocityY;
               this.posX -= this.moveStep;
            } else {
               this.posY = this.floorY;
               if(!this.game.shaking) {
                  this.game.shaking = true;
               }

               this.animating = true;
            }

            if(this.stepIndex >= stepFrames.length) {
               this.stepIndex = 0;
            }

            // The player's reference line is groundY when one is recorded, otherwise the current
            // posY.
            if(this.game.player.groundY == 0) {
               value = this.game.player.posY;
            } else {
               value = this.game.player.groundY;
            }

            // A hit counts only when floorY lies within 20 px of that line, as GameUtils.isBetween
            // judges it; the box test then decides.
            if(GameUtils.isBetween(this.floorY, value - 20, value + 20, 0, false)) {
               if(GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.hitBoxX, this.game.player.hitBoxY, this.game.player.hitBoxW, this.game.player.hitBoxH, 2)) {
                  this.active = false;
                  this.game.player.hp = Player2.reduceValue(this.game.player.hp, this.game.player.defense, 100, this.damage);
                  this.game.player.skillHit = true;
                  this.game.player.knockLeft = this.facingLeft;
                  if(this.game.player.groundY == 0) {
                     this.game.player.groundY = this.game.player.posY;
                  }
                  break;
               }
            }
            break;
         case 4:
            if(!this.facingLeft) {
               this.posX += 20;
               if(this.posX + this.game.cameraX > 176) {
                  this.active = false;
               }
            } else {
               this.posX -= 20;
               if(this.posX + this.width + this.game.cameraX < 0) {
                  this.active = false;
               }
            }

            // The claw cycles rows 0 to 4; a hit sets heavyHit and the knockback side.
            if(this.frame >= clawFrames.length - 1) {
               value = 0;
            } else {
               value = this.frame + 1;
            }

            this.frame = value;
            if(GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight, 1)) {
               this.active = false;
               this.game.player.hp = Player2.reduceValue(this.game.player.hp, this.game.player.defense, 100, this.damage);
               this.game.player.heavyHit = true;
               this.game.player.knockLeft = this.facingLeft;
               if(this.game.player.groundY == 0) {
                  this.game.player.groundY = this.game.player.posY;
               }
            }
            break;
         case 5:
            // Pickups are taken only while player.state is 11 and they overlap the top quarter of
            // the player's frame box (frameHeight / 4).
            if(this.game.player.state == 11 && GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight / 4, 5)) {
               this.active = false;
               this.game.player.healing = true;
               // Heals by damage (300 or 500) through Player2.increaseValue, with maxHp passed as
               // the cap.
               this.game.player.hp = Player2.increaseValue(this.game.player.hp, this.damage, this.game.player.maxHp);
            }
            break;
         case 6:
            if(this.game.player.state == 11 && GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight / 4, 5)) {
               this.active = false;
               this.game.player.healing = true;
               this.game.player.hp = Player2.increaseValue(this.game.player.hp, this.damage, this.game.player.maxHp);
            }
            break;
         case 7:
            if(this.game.player.state == 11 && GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight / 4, 5)) {
               this.active = false;
               // Coins add damage (500 or 700) to score and start the player's value effect at the
               // top centre of its hit box.
               this.game.player.score += this.damage;
               this.game.player.effectValue = this.damage;
               this.game.player.effectActive = true;
               this.game.player.effectX = this.game.player.hitBoxX + this.game.player.hitBoxW / 2;
               this.game.player.effectY = this.game.player.hitBoxY;
            }
            break;
         case 8:
            if(this.game.player.state == 11 && GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight / 4, 5)) {
               this.active = false;
               this.game.player.score += this.damage;
               this.game.player.effectValue = this.damage;
               this.game.player.effectActive = true;
               this.game.player.effectX = this.game.player.hitBoxX + this.game.player.hitBoxW / 2;
               this.game.player.effectY = this.game.player.hitBoxY;
            }
            break;
         case 9:
            if(this.game.player.state == 11 && GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight / 4, 5)) {
               this.active = false;
               // Kinds 9 and 10 each add one, to itemCounts[0] and itemCounts[1] respectively.
               this.game.player.itemCounts[0]++;
            }
            break;
         case 10:
            if(this.game.player.state == 11 && GameUtils.checkCollision(this.posX, this.posY, this.width, this.height, this.game.player.posX + this.game.player.hitOffsetX, this.game.player.posY + this.game.player.hitOffsetY, this.game.player.frameWidth, this.game.player.frameHeight / 4, 5)) {
               this.active = false;
               this.game.player.itemCounts[1]++;
            }
            break;
         case 11:
            // While moving, kind 11 falls 5 px per tick, advancing through Prop.fallSeq and then
            // holding its last entry.
            if(this.moving) {
               if(this.stepIndex < Prop.fallSeq.length - 1) {
                  ++this.stepIndex;
               }

               this.frame = Prop.fallSeq[this.stepIndex];
               // Landing is tested before the move: starting at posY 150 it goes to 155, 160 and
               // 165, and lands on the next tick. landing is true only on the first landed tick,
               // so props are hit once.
               if(this.posY >= 162) {
                  boolean landing = !this.animating;
                  this.animating = true;

                  for(int i = 0; landing && i < this.game.props.length; ++i) {
                     // Props with id 6 or 7 are skipped; any other prop that overlaps a fixed
                     // 48x42 box at this position has its timeLimit lowered through
                     // Player2.reduceValue and its effectActive set.
                     if(this.game.props[i].id != 6 && this.game.props[i].id != 7 && GameUtils.checkCollision(this.posX, this.posY, 48, 42, this.game.props[i].x, this.game.props[i].y, this.game.props[i].width, this.game.props[i].height, 1)) {
                        this.game.props[i].timeLimit = Player2.reduceValue(this.game.props[i].timeLimit, 1, 120, 70);
                        this.game.props[i].effectActive = true;
                     }
                  }
               } else {
                  this.posY += 5;
               }
            }
         }
      }

   }

}
