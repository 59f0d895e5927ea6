/*
 * Holds the scenery for map ids 1 to 6. loadMap fetches the background images, defines the map's
 * regions and optional gate rectangle, and copies the active region's bounds into the world's
 * scroll and stage fields. drawBackground and drawForeground then draw those images each frame,
 * offset by the world's camera position. release drops the images, the region table and the
 * world's obstacle list, so loadMap must run again before any drawing. Maps 4 and 6 also keep an
 * animation frame and tick counter at the end of the width array, advanced by each background
 * draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScene {
    public GameScreen2 world;
    /**
     * Images for the current map, in the index order that the draw methods expect for that map id;
     * loaded only while this is null.
     */
    public Image[] tileImages = null;
    /**
     * One row per region: left x, top y, width and height; loadMap turns the active row into the
     * world's bounds.
     */
    public int[][] regions = null;
    /**
     * Widths of the tiled layers, used to wrap their repetition; maps 4 and 6 append an animation
     * frame and a counter after them.
     */
    public int[] tileWidths = null;
    /**
     * Gate data set by loadMap; maps 2, 3 and 6 get a zero stage and an all-zero rectangle.
     */
    public int gateStage = 0;
    public int gateX = 0;
    public int gateY = 0;
    public int gateWidth = 0;
    public int gateHeight = 0;
    /**
     * Row of regions whose bounds were last applied to the world.
     */
    public int regionIndex = 0;
    /**
     * -1 on maps 2 and 3, -2 on maps 5 and 6, otherwise a row index of regions set alongside the
     * gate rectangle.
     */
    public int gateRegion = -1;
    /**
     * Reset to false on every loadMap for a known map id.
     */
    public boolean paused = false;
    /**
     * Chooses the starting region on maps 1 and 4; starts true and is forced back to true when map
     * 5 or 6 loads.
     */
    public boolean gateOpen = true;
    /**
     * Cleared on every loadMap call, including calls with unknown ids.
     */
    public boolean allAreasCleared = false;

    public MapScene(GameScreen2 world) {
        this.world = world;
    }

    /**
     * Ids outside 1 to 6 only clear allAreasCleared. Cases 1 to 4 apply their own start region and
     * return, while cases 5 and 6 finish the switch and continue to the common code after it,
     * which starts at region 0. Example for map 1 with gateOpen false: regionIndex 2 gives
     * scrollMinX 1860, mapWidth 1860 + 545 = 2405, stageTop 88 and stageBottom 88 + 148 = 236.
     */
    public final void loadMap(int mapId) {
        switch (mapId) {
            case 1 -> {
                // Images are loaded only while tileImages is null, so loading a different map
                // requires release() first, otherwise the previous map's images stay in use.
                if (tileImages == null) {
                    // Four images: the background uses 0 to 2 and the foreground uses 3.
                    tileImages = world.resources.loadImages("map1/back", 4);
                    System.gc();
                }
                // Only the first two layers are tiled, so only their widths are cached.
                tileWidths = new int[]{tileImages[0].getWidth(), tileImages[1].getWidth()};
                System.gc();
                // Neighbouring regions overlap, e.g. region 1 starts at 808 while region 0 ends at
                // 923.
                regions = new int[][]{
                    { 0, 88, 923, 148 },
                    { 808, 88, 1084, 148 },
                    { 1860, 88, 545, 148 },
                    { 2368, 88, 1267, 148 }
                };
                System.gc();
                gateStage = 5;
                gateX = 2222;
                gateY = 95;
                gateWidth = 112;
                gateHeight = 19;
                gateRegion = 3;
                // With the gate closed the map starts at region 2 instead of region 0.
                regionIndex = gateOpen ? 0 : 2;
                paused = false;
                // Scroll range and stage box follow the chosen row: the right edge is x plus width
                // and the bottom edge is y plus height.
                world.scrollMinX = regions[regionIndex][0];
                world.mapWidth = regions[regionIndex][0] + regions[regionIndex][2];
                world.scrollMinY = 0;
                world.mapHeight = 320;
                world.stageLeft = regions[regionIndex][0];
                world.stageTop = regions[regionIndex][1];
                world.stageRight = regions[regionIndex][0] + regions[regionIndex][2];
                world.stageBottom = regions[regionIndex][1] + regions[regionIndex][3];
                allAreasCleared = false;
                return;
            }
            case 2 -> {
                if (tileImages == null) {
                    // Eight images: the background uses 0 to 4 and the foreground uses 5 to 7.
                    tileImages = world.resources.loadImages("map2/back", 8);
                    System.gc();
                }
                tileWidths = new int[]{tileImages[0].getWidth(), tileImages[1].getWidth()};
                System.gc();
                regions = new int[][]{
                    { 0, 160, 555, 148 },
                    { 529, 160, 625, 148 },
                    { 1108, 160, 625, 148 },
                    { 1665, 160, 574, 148 }
                };
                System.gc();
                gateStage = 0;
                gateX = 0;
                gateY = 0;
                gateWidth = 0;
                gateHeight = 0;
                // -1 marks this map as having no gate row.
                gateRegion = -1;
                regionIndex = 0;
                paused = false;
                world.scrollMinX = regions[regionIndex][0];
                world.mapWidth = regions[regionIndex][0] + regions[regionIndex][2];
                world.scrollMinY = 0;
                world.mapHeight = 320;
                world.stageLeft = regions[regionIndex][0];
                world.stageTop = regions[regionIndex][1];
                world.stageRight = regions[regionIndex][0] + regions[regionIndex][2];
                world.stageBottom = regions[regionIndex][1] + regions[regionIndex][3];
                allAreasCleared = false;
                return;
            }
            case 3 -> {
                if (tileImages == null) {
                    // Four images: the background uses 0 to 2 and the foreground tiles image 3.
                    tileImages = world.resources.loadImages("map3/back", 4);
                    System.gc();
                }
                tileWidths = new int[]{tileImages[0].getWidth(), tileImages[1].getWidth()};
                // Full-height regions span y 0 to 320, matching the mapHeight set below.
                regions = new int[][]{
                    { 0, 0, 684, 320 },
                    { 577, 0, 684, 320 },
                    { 1139, 0, 684, 320 },
                    { 1653, 0, 684, 320 }
                };
                gateStage = 0;
                gateX = 0;
                gateY = 0;
                gateWidth = 0;
                gateHeight = 0;
                gateRegion = -1;
                regionIndex = 0;
                paused = false;
                world.scrollMinX = regions[regionIndex][0];
                world.mapWidth = regions[regionIndex][0] + regions[regionIndex][2];
                world.scrollMinY = 0;
                world.mapHeight = 320;
                world.stageLeft = regions[regionIndex][0];
                world.stageTop = regions[regionIndex][1];
                world.stageRight = regions[regionIndex][0] + regions[regionIndex][2];
                world.stageBottom = regions[regionIndex][1] + regions[regionIndex][3];
                allAreasCleared = false;
                return;
            }
            case 4 -> {
                if (tileImages == null) {
                    // Seven images; image 6 is the two-frame sheet that is drawn animated.
                    tileImages = world.resources.loadImages("map4/back", 7);
                    System.gc();
                }
                // slots 3 and 4 hold the animation frame and its tick counter
                tileWidths = new int[]{tileImages[0].getWidth(), tileImages[1].getWidth(), tileImages[2].getWidth(), 0, 0};
                System.gc();
                regions = new int[][]{
                    { 0, 0, 375, 320 },
                    { 338, 0, 418, 320 },
                    { 686, 0, 418, 320 },
                    { 1024, 0, 418, 320 }
                };
                System.gc();
                gateStage = 6;
                gateX = 649;
                gateY = 110;
                gateWidth = 51;
                gateHeight = 48;
                gateRegion = 2;
                // With the gate closed the map starts at region 1, spanning x 338 to 756.
                regionIndex = gateOpen ? 0 : 1;
                paused = false;
                world.scrollMinX = regions[regionIndex][0];
                world.mapWidth = regions[regionIndex][0] + regions[regionIndex][2];
                world.scrollMinY = 0;
                world.mapHeight = 320;
                world.stageLeft = regions[regionIndex][0];
                world.stageTop = regions[regionIndex][1];
                world.stageRight = regions[regionIndex][0] + regions[regionIndex][2];
                world.stageBottom = regions[regionIndex][1] + regions[regionIndex][3];
                allAreasCleared = false;
                return;
            }
            // No return here, so the code after the switch sets regionIndex 0, gateRegion -2 and
            // gateOpen true.
            case 5 -> {
                if (tileImages == null) {
                    // Four images: the background uses 0 to 3 and the foreground uses none.
                    tileImages = world.resources.loadImages("map5/back", 4);
                    System.gc();
                }
                tileWidths = new int[]{tileImages[0].getWidth(), tileImages[1].getWidth()};
                System.gc();
                // A single region; the code after the switch applies it as the stage.
                regions = new int[][]{
                    { 0, 88, 1152, 148 }
                };
                System.gc();
                gateStage = 5;
                gateX = 732;
                gateY = 90;
                gateWidth = 123;
                gateHeight = 22;
            }
            case 6 -> {
                if (tileImages == null) {
                    // Reuses three map 4 files, so the indices differ from map 4: 0 and 1 are
                    // tiled, and 2 is the animated sheet.
                    Image[] images = new Image[3];
                    images[0] = world.resources.loadImage("map4/back0");
                    images[1] = world.resources.loadImage("map4/back2");
                    images[2] = world.resources.loadImage("map4/back6");
                    tileImages = images;
                    System.gc();
                }
                // slots 2 and 3 hold the animation frame and its tick counter
                tileWidths = new int[]{tileImages[0].getWidth(), tileImages[1].getWidth(), 0, 0};
                System.gc();
                regions = new int[][]{
                    { 0, 160, 1152, 140 }
                };
                System.gc();
                gateStage = 0;
                gateX = 0;
                gateY = 0;
                gateWidth = 0;
                gateHeight = 0;
            }
            default -> {
                allAreasCleared = false;
                return;
            }
        }
        // Reached only by maps 5 and 6, which always use region 0: for map 5 the stage spans x 0
        // to 1152 and y 88 to 236, and for map 6 it spans y 160 to 300.
        regionIndex = 0;
        gateRegion = -2;
        paused = false;
        // Forces gateOpen back to true, which maps 1 and 4 read the next time they load.
        gateOpen = true;
        world.scrollMinX = regions[0][0];
        world.scrollMinY = 0;
        world.mapWidth = regions[0][0] + regions[0][2];
        world.mapHeight = 320;
        world.stageLeft = regions[0][0];
        world.stageTop = regions[0][1];
        world.stageRight = regions[0][0] + regions[0][2];
        world.stageBottom = regions[0][1] + regions[0][3];
        allAreasCleared = false;
    }

    /**
     * Drops the scenery and the world's obstacle list; loadMap must run before any further draw
     * call, and it will reload the images because tileImages is then null.
     */
    public final void release() {
        if (tileImages != null) {
            tileImages = null;
        }
        if (tileWidths != null) {
            tileWidths = null;
        }
        if (regions != null) {
            regions = null;
        }
        if (world.obstacles != null) {
            world.obstacles = null;
        }
        System.gc();
    }

    /**
     * mapId must match the id last passed to loadMap, since image indices differ per map; other
     * ids draw nothing. Tiled layers start at cameraX % width, which in Java keeps the sign of
     * cameraX, and repeat 176 / width + 2 times to cover the 176-pixel view: a 64-pixel tile gives
     * 4 copies spanning 256 pixels, enough even when the first copy starts 63 pixels left of the
     * view. Anchor 36 places an image by its bottom-left corner and anchor 20 by its top-left.
     */
    public final void drawBackground(Graphics g, int mapId) {
        switch (mapId) {
            case 1 -> {
                for (int i = 0; i < 176 / tileWidths[0] + 2; i++) {
                    g.drawImage(tileImages[0], i * tileWidths[0] + world.cameraX % tileWidths[0], 96 + world.cameraY, 36);
                }
                for (int i = 0; i < 176 / tileWidths[1] + 2; i++) {
                    g.drawImage(tileImages[1], i * tileWidths[1] + world.cameraX % tileWidths[1], 66 + world.cameraY, 20);
                }
                // A single piece fixed at world x 2028, moving fully with the camera.
                g.drawImage(tileImages[2], 2028 + world.cameraX, 0 + world.cameraY, 20);
            }
            case 2 -> {
                for (int i = 0; i < 176 / tileWidths[1] + 2; i++) {
                    g.drawImage(tileImages[1], i * tileWidths[1] + world.cameraX % tileWidths[1], 160 + world.cameraY, 20);
                }
                for (int i = 0; i < 176 / tileWidths[0] + 2; i++) {
                    g.drawImage(tileImages[0], i * tileWidths[0] + world.cameraX % tileWidths[0], 160 + world.cameraY, 36);
                }
                // Fixed pieces at world positions; image 2 is placed twice.
                g.drawImage(tileImages[4], 960 + world.cameraX, 135 + world.cameraY, 36);
                g.drawImage(tileImages[2], 127 + world.cameraX, 160 + world.cameraY, 36);
                g.drawImage(tileImages[2], 1151 + world.cameraX, 160 + world.cameraY, 36);
                g.drawImage(tileImages[3], 1792 + world.cameraX, 160 + world.cameraY, 36);
            }
            case 3 -> {
                for (int i = 0; i < 176 / tileWidths[1] + 2; i++) {
                    g.drawImage(tileImages[1], i * tileWidths[1] + world.cameraX % tileWidths[1], 270 + world.cameraY, 36);
                }
                // Ground tiles are laid from world x 0 without wrapping, so 2336 / width copies
                // are drawn whatever the camera position.
                for (int i = 0; i < 2336 / tileWidths[0]; i++) {
                    g.drawImage(tileImages[0], i * tileWidths[0] + world.cameraX, 288 + world.cameraY, 36);
                }
                g.drawImage(tileImages[2], 1984 + world.cameraX, 288 + world.cameraY, 36);
            }
            case 4 -> {
                for (int i = 0; i < 176 / tileWidths[0] + 2; i++) {
                    g.drawImage(tileImages[0], i * tileWidths[0] + world.cameraX % tileWidths[0], 101 + world.cameraY, 36);
                }
                for (int i = 0; i < 176 / tileWidths[2] + 2; i++) {
                    g.drawImage(tileImages[2], i * tileWidths[2] + world.cameraX % tileWidths[2], 320 + world.cameraY, 36);
                }
                g.drawImage(tileImages[5], 0 + world.cameraX, -5 + world.cameraY, 20);
                g.drawImage(tileImages[4], 636 + world.cameraX, 101 + world.cameraY, 36);
                g.drawImage(tileImages[3], 690 + world.cameraX, 176 + world.cameraY, 36);
                // The strip starts just past image 3, at x 690 plus that image's width, and lays
                // 750 / width copies of image 1.
                for (int i = 0; i < 750 / tileWidths[1]; i++) {
                    g.drawImage(tileImages[1], i * tileWidths[1] + 690 + tileImages[3].getWidth() + world.cameraX, 176 + world.cameraY, 36);
                }
                // The frame index times 64 is passed as the fifth argument, so it alternates
                // between 0 and 64 for the two 64x64 copies.
                GameUtils.drawAligned(g, tileImages[6], 217 + world.cameraX, 138 + world.cameraY, 64 * tileWidths[3], 0, 64, 64, 36);
                GameUtils.drawAligned(g, tileImages[6], 480 + world.cameraX, 138 + world.cameraY, 64 * tileWidths[3], 0, 64, 64, 36);
                // The counter runs from 0 to 50 and then wraps to 0, a 51-draw cycle; frame =
                // counter / 2 % 2 flips every two draws, e.g. counter 5 gives frame 0 and counter
                // 6 gives frame 1.
                tileWidths[4] = tileWidths[4] < 50 ? tileWidths[4] + 1 : 0;
                tileWidths[3] = tileWidths[4] / 2 % 2;
            }
            case 5 -> {
                for (int i = 0; i < 176 / tileWidths[0] + 2; i++) {
                    g.drawImage(tileImages[0], i * tileWidths[0] + world.cameraX % tileWidths[0], 0 + world.cameraY, 20);
                }
                // Image 3 is placed directly under image 0 by using image 0's height as the y
                // offset.
                g.drawImage(tileImages[3], 0 + world.cameraX, tileImages[0].getHeight() + world.cameraY, 20);
                for (int i = 0; i < 176 / tileWidths[1] + 2; i++) {
                    g.drawImage(tileImages[1], i * tileWidths[1] + world.cameraX % tileWidths[1], 66 + world.cameraY, 20);
                }
                g.drawImage(tileImages[2], 545 + world.cameraX, 0 + world.cameraY, 20);
            }
            case 6 -> {
                for (int i = 0; i < 176 / tileWidths[0] + 2; i++) {
                    g.drawImage(tileImages[0], i * tileWidths[0] + world.cameraX % tileWidths[0], 101 + world.cameraY, 36);
                }
                for (int i = 0; i < 176 / tileWidths[1] + 2; i++) {
                    g.drawImage(tileImages[1], i * tileWidths[1] + world.cameraX % tileWidths[1], 320 + world.cameraY, 36);
                }
                // Six animated copies share the single frame index held in tileWidths[2].
                GameUtils.drawAligned(g, tileImages[2], 65 + world.cameraX, 155 + world.cameraY, 64 * tileWidths[2], 0, 64, 64, 36);
                GameUtils.drawAligned(g, tileImages[2], 250 + world.cameraX, 155 + world.cameraY, 64 * tileWidths[2], 0, 64, 64, 36);
                GameUtils.drawAligned(g, tileImages[2], 450 + world.cameraX, 160 + world.cameraY, 64 * tileWidths[2], 0, 64, 64, 36);
                GameUtils.drawAligned(g, tileImages[2], 673 + world.cameraX, 160 + world.cameraY, 64 * tileWidths[2], 0, 64, 64, 36);
                GameUtils.drawAligned(g, tileImages[2], 840 + world.cameraX, 160 + world.cameraY, 64 * tileWidths[2], 0, 64, 64, 36);
                GameUtils.drawAligned(g, tileImages[2], 1014 + world.cameraX, 160 + world.cameraY, 64 * tileWidths[2], 0, 64, 64, 36);
                // The same 51-draw counter as map 4, kept in slot 3 with the frame in slot 2.
                tileWidths[3] = tileWidths[3] < 50 ? tileWidths[3] + 1 : 0;
                tileWidths[2] = tileWidths[3] / 2 % 2;
            }
        }
    }

    /**
     * Draws the front layers; only maps 1 to 3 have any, and other ids draw nothing.
     */
    public final void drawForeground(Graphics g, int mapId) {
        switch (mapId) {
            case 1 -> {
                for (int i = 0; i < 3; i++) {
                    // Three copies spaced tileWidths[1] + 177 apart, wrapped by that same period
                    // as the camera moves; with a 100-pixel layer the period is 277.
                    g.drawImage(tileImages[3], 177 + (tileWidths[1] + 177) * i + world.cameraX % (tileWidths[1] + 177), 216 + world.cameraY, 20);
                }
            }
            case 2 -> {
                g.drawImage(tileImages[5], 0 + world.cameraX, 320 + world.cameraY, 36);
                g.drawImage(tileImages[5], 800 + world.cameraX, 320 + world.cameraY, 36);
                g.drawImage(tileImages[6], 1208 + world.cameraX, 320 + world.cameraY, 36);
                g.drawImage(tileImages[7], 1700 + world.cameraX, 320 + world.cameraY, 36);
            }
            case 3 -> {
                // Unlike the background layers, the width is read from the image on each use
                // instead of from tileWidths.
                for (int i = 0; i < 176 / tileImages[3].getWidth() + 2; i++) {
                    g.drawImage(tileImages[3], i * tileImages[3].getWidth() + world.cameraX % tileImages[3].getWidth(), 320 + world.cameraY, 36);
                }
            }
        }
    }
}
