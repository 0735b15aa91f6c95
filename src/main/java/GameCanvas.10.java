import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Sprite state lives in parallel arrays indexed by slot. Index i in active, enemyType2, enemyX2,
 * enemyY2, bulletVy, age and the others all describe the same sprite.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private String homeUrl = "http://wap.game-portal.example/?from=game";
    private GameMidlet midlet;
    private GameState state;
    /**
     * This counter paces movement and firing: every 2nd frame for tracking, every 10th for the
     * extra descent of type 3, and every 20th for the type-3 firing skip.
     */
    private int frameCount = 0;
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Image image;
    private int levelTimer;
    private boolean running2;
    private boolean active2;
    private int playerX;
    private int playerY;
    private int bestTime;
    private int displayWeapon;
    private boolean[] active;
    private int[] enemyType2;
    private int[] enemyX2;
    private int[] enemyY2;
    private int[] bulletVy;
    private int[] bulletDamage;
    private int[] bulletKind2;
    private int[] enemyWidth;
    private int[] enemyHeight;
    private int[] bulletSize;
    private int[] bonus;
    private int[] bulletTimer;
    /**
     * spawnSprite sets this to 99 and renderAndRetire sets it to 0. A slot is only reused while
     * this value is 18 or more.
     */
    private int[] bulletOwner;
    private int[] age;
    private int[] aimVector;

    // Places a new sprite in the first free slot of the 20 sprite slots.
    private void spawnSprite(int type, int x, int y, int vy, int timer) {
        // The tables are indexed by type. Entry 0 is never used because type 0 marks an empty
        // slot. Example: type 4 gets a 46x33 box and a bonus of 300. A type above 9 throws
        // ArrayIndexOutOfBoundsException.
        int[] widths = {0, 20, 25, 20, 46, 29, 25, 20, 45, 25};
        int[] heights = {0, 21, 17, 16, 33, 35, 17, 24, 35, 17};
        int[] bonuses = {0, 100, 150, 100, 300, 300, 1000, 2000, 5000, 150};
        int[] bulletSizes = {0, 2, 2, 20, 100, 100, 24, 50, 120, 2};
        // Assumes every per-slot array holds at least 20 entries. If no slot qualifies, the spawn
        // is silently dropped, so a wave larger than the free slots comes out short.
        for (int i = 0; i < 20; i++) {
            // A slot is taken only if it holds no type and bulletOwner is at least 18.
            // renderAndRetire sets bulletOwner to 0, so a slot freed by a kill is skipped here
            // until that value climbs back to 18. A slot freed by leaving the screen keeps 99 and
            // can be reused at once.
            if (this.enemyType2[i] == 0 && this.bulletOwner[i] >= 18) {
                this.active[i] = true;
                this.bulletOwner[i] = 99;
                this.enemyType2[i] = type;
                this.bulletVy[i] = vy;
                this.enemyWidth[i] = widths[type];
                this.enemyHeight[i] = heights[type];
                this.bonus[i] = bonuses[type];
                this.bulletSize[i] = bulletSizes[type];
                this.enemyX2[i] = x;
                this.enemyY2[i] = y;
                this.bulletTimer[i] = timer;
                this.age[i] = 0;
                return;
            }
        }
    }

    private void spawnDefault(int type, int x, int y, int vy) {
        // Timer 99 lies outside the drop codes 0..3 that renderAndRetire handles, so these sprites
        // drop nothing.
        spawnSprite(type, x, y, vy, 99);
    }

    private void addSprite(int type, int x, int y, int vy, int timer) {
        spawnSprite(type, x, y, vy, timer);
    }

    /**
     * Wave 0 and any number not listed spawn nothing.
     */
    private void spawnWave(int wave) {
        switch (wave) {
        case 0:
            return;

        case 1:
            // The three sprites are spaced 20 px apart off the left edge, so they follow one
            // another along the same path. Each carries a different drop code, from 1 to 3.
            addSprite(1, -15, 64, 3, 1);
            addSprite(1, -35, 64, 3, 2);
            addSprite(1, -55, 64, 3, 3);
            return;

        case 2:
            spawnDefault(2, 48, -20, 2);
            spawnDefault(2, 96, -30, 2);
            spawnDefault(2, 144, -20, 2);
            spawnDefault(2, 192, -30, 2);
            return;

        case 3:
            spawnDefault(3, 40, -20, 2);
            spawnDefault(3, 40, -50, 2);
            spawnDefault(3, 40, -80, 2);
            spawnDefault(3, 200, -20, 2);
            spawnDefault(3, 200, -50, 2);
            spawnDefault(3, 200, -80, 2);
            return;

        case 4:
            spawnDefault(4, 80, -20, 2);
            spawnDefault(4, 160, -20, 2);
            return;

        case 5:
            // Drop code 0 makes this sprite leave item 0 when destroyed.
            addSprite(5, 120, -19, 2, 0);
            return;

        case 6:
            spawnDefault(6, 0, -20, 2);
            spawnDefault(6, 240, -20, 2);
            return;

        case 7:
            spawnDefault(7, 50, -20, 2);
            spawnDefault(7, 190, -20, 2);
            return;

        case 8:
            spawnDefault(8, 60, -40, 2);
            spawnDefault(8, 180, -40, 2);
            return;

        case 9:
            // This wave enters from the sides at y 240 rather than from the top. Phase 6 sends the
            // left sprite right and phase 4 sends the right one left, so these phases must match
            // the branches handled for type 7.
            spawnDefault(7, -20, 240, 6);
            spawnDefault(7, 260, 240, 4);
            return;

        case 10:
            spawnDefault(8, 60, -40, 2);
            spawnDefault(8, 120, -60, 2);
            spawnDefault(8, 180, -40, 2);
            return;

        case 11:
            spawnDefault(2, 95, -20, 2);
            spawnDefault(2, 70, -30, 2);
            spawnDefault(2, 120, -10, 2);
            spawnDefault(2, 145, -20, 2);
            spawnDefault(2, 170, -30, 2);
            return;

        case 12:
            spawnDefault(7, 80, -20, 2);
            spawnDefault(7, 160, -20, 2);
            spawnDefault(7, 80, -50, 2);
            spawnDefault(7, 160, -50, 2);
            return;

        case 13:
            spawnDefault(3, 40, -20, 2);
            spawnDefault(3, 80, -50, 2);
            spawnDefault(3, 40, -80, 2);
            spawnDefault(3, 200, -20, 2);
            spawnDefault(3, 160, -50, 2);
            spawnDefault(3, 200, -80, 2);
            return;

        case 14:
            spawnDefault(3, 34, -20, 2);
            spawnDefault(3, 68, -50, 2);
            spawnDefault(3, 102, -80, 2);
            spawnDefault(3, 204, -20, 2);
            spawnDefault(3, 170, -50, 2);
            spawnDefault(3, 136, -80, 2);
            return;

        case 15:
            spawnDefault(3, 120, -20, 2);
            spawnDefault(3, 80, -50, 2);
            spawnDefault(3, 60, -80, 2);
            spawnDefault(3, 160, -50, 2);
            spawnDefault(3, 180, -80, 2);
            return;

        case 16:
            // For a non-negative displayWeapon, these two formulas give the two values in 1..3
            // other than displayWeapon % 3 + 1. With displayWeapon 0 they give 2 and 3; with 1
            // they give 3 and 1.
            addSprite(9, 80, -20, 2, (this.displayWeapon + 1) % 3 + 1);
            addSprite(9, 160, -20, 2, (this.displayWeapon + 2) % 3 + 1);
            break;
        }
    }

    // Moves every active sprite along its path; sprites far off screen are freed.
    private void updateSprites() {
        for (int i = 0; i < enemyType2.length; i++) {
            // The bounds test runs before the active check and frees the slot without score or
            // drop. Spawn points must lie inside x -100..340 and y -100..370, or the sprite
            // vanishes on its first update.
            if (this.enemyX2[i] < -100 || this.enemyX2[i] > 340 || this.enemyY2[i] < -100 || this.enemyY2[i] > 370) {
                this.active[i] = false;
                this.enemyType2[i] = 0;
            }
            if (!this.active[i]) {
                continue;
            }
            switch (this.enemyType2[i]) {
            case 1:
                // For type 1, bulletVy is a path phase stepping from 3 to 9. Each phase sets a
                // per-frame step, with bulletDamage as x and bulletKind2 as y, and it advances at
                // a clamp. The sprite runs right at 3 px to x 110, curves down through x 115, 120
                // and y 106, 111, 116, then leaves left at 3 px.
                switch (this.bulletVy[i]) {
                case 3:
                    this.bulletDamage[i] = 3;
                    this.bulletKind2[i] = 0;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyX2[i] >= 110) {
                        this.enemyX2[i] = 110;
                        this.bulletVy[i] = 4;
                    }
                    break;

                case 4:
                    this.bulletDamage[i] = 2;
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyX2[i] >= 115) {
                        this.enemyX2[i] = 115;
                        this.bulletVy[i] = 5;
                    }
                    break;

                case 5:
                    this.bulletDamage[i] = 1;
                    this.bulletKind2[i] = 2;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyX2[i] >= 120) {
                        this.enemyX2[i] = 120;
                        this.bulletVy[i] = 6;
                    }
                    break;

                case 6:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 3;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 106) {
                        this.enemyY2[i] = 106;
                        this.bulletVy[i] = 7;
                    }
                    break;

                case 7:
                    this.bulletDamage[i] = -1;
                    this.bulletKind2[i] = 2;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 111) {
                        this.enemyY2[i] = 111;
                        this.bulletVy[i] = 8;
                    }
                    break;

                case 8:
                    this.bulletDamage[i] = -2;
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 116) {
                        this.enemyY2[i] = 116;
                        this.bulletVy[i] = 9;
                    }
                    break;

                case 9:
                    this.bulletDamage[i] = -3;
                    this.bulletKind2[i] = 0;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    break;
                }
                break;

            case 2:
                // The phase order is 2 → 1 → 4 → 7 → 8, not numeric. The sprite drops 3 px to y
                // 160, then 2 px to 170, then 1 px to 175 and 177, and finally climbs out at 3 px
                // per frame. Any other phase value leaves the sprite frozen in place.
                switch (this.bulletVy[i]) {
                case 1:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 2;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 170) {
                        this.enemyY2[i] = 170;
                        this.bulletVy[i] = 4;
                    }
                    break;

                case 2:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 3;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 160) {
                        this.enemyY2[i] = 160;
                        this.bulletVy[i] = 1;
                    }
                    break;

                case 4:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 175) {
                        this.enemyY2[i] = 175;
                        this.bulletVy[i] = 7;
                    }
                    break;

                case 7:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 177) {
                        this.enemyY2[i] = 177;
                        this.bulletVy[i] = 8;
                    }
                    break;

                case 8:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = -3;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    break;
                }
                break;

            case 3:
                switch (this.bulletVy[i]) {
                case 2:
                    this.bulletKind2[i] = 1;
                    this.enemyY2[i] += this.bulletKind2[i];
                    break;

                case 3:
                    this.bulletDamage[i] = -1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    break;

                case 4:
                    this.bulletDamage[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    break;
                }
                // This extra step applies in every phase. On these frames y can advance by 2 and
                // step over 160 or 240, and then no shot is fired at that height.
                if (this.frameCount % 10 == 0) {
                    this.enemyY2[i]++;
                }
                break;

            case 4:
                // The sprite descends 3 px per frame until y 60 while in phase 2, then holds that
                // height. Once the phase leaves 2, neither branch moves y again. The horizontal
                // tracking below runs throughout: phase 3 means moving left, 4 moving right, 0
                // lined up with playerX.
                if (this.enemyY2[i] >= 60 && this.bulletVy[i] == 2) {
                    this.enemyY2[i] = 60;
                    if (this.enemyX2[i] > this.playerX) {
                        this.bulletVy[i] = 3;
                    } else if (this.enemyX2[i] < this.playerX) {
                        this.bulletVy[i] = 4;
                    }
                } else if (this.enemyY2[i] < 60) {
                    this.bulletKind2[i] = 3;
                    this.enemyY2[i] += this.bulletKind2[i];
                }
                if (this.enemyX2[i] > this.playerX && this.frameCount % 2 == 0) {
                    this.bulletVy[i] = 3;
                    this.enemyX2[i]--;
                }
                if (this.enemyX2[i] < this.playerX && this.frameCount % 2 == 0) {
                    this.bulletVy[i] = 4;
                    this.enemyX2[i]++;
                }
                if (this.enemyX2[i] == this.playerX) {
                    this.bulletVy[i] = 0;
                }
                break;

            case 5:
                // The sprite holds at y 50 only while in phase 2; in any other phase it keeps
                // falling 3 px per frame. It closes on playerX by 1 px every other frame.
                if (this.enemyY2[i] >= 50 && this.bulletVy[i] == 2) {
                    this.enemyY2[i] = 50;
                } else {
                    this.bulletKind2[i] = 3;
                    this.enemyY2[i] += this.bulletKind2[i];
                }
                if (this.enemyX2[i] > this.playerX && this.frameCount % 2 == 0) {
                    this.enemyX2[i]--;
                }
                if (this.enemyX2[i] < this.playerX && this.frameCount % 2 == 0) {
                    this.enemyX2[i]++;
                }
                break;

            case 6:
                // The x step always points toward x 120, so sprites entering at 0 and 240
                // converge. At the centre the sprite alternates between 120 and 121.
                if (this.enemyX2[i] <= 120) {
                    this.bulletDamage[i] = 1;
                } else {
                    this.bulletDamage[i] = -1;
                }
                switch (this.bulletVy[i]) {
                case 1:
                    this.bulletKind2[i] = 3;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 170) {
                        this.enemyY2[i] = 170;
                        this.bulletVy[i] = 4;
                    }
                    break;

                case 2:
                    this.bulletKind2[i] = 4;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 160) {
                        this.enemyY2[i] = 160;
                        this.bulletVy[i] = 1;
                    }
                    break;

                case 4:
                    this.bulletKind2[i] = 2;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 175) {
                        this.enemyY2[i] = 175;
                        this.bulletVy[i] = 7;
                    }
                    break;

                case 7:
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 177) {
                        this.enemyY2[i] = 177;
                        this.bulletVy[i] = 8;
                    }
                    break;

                case 8:
                    this.bulletKind2[i] = -4;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    break;
                }
                break;

            case 7:
                // Phase 2 descends 1 px per frame. Phases 6 and 4 slide right or left at 1 px
                // until x 45 or 195, then switch to phase 8, which climbs 1 px per frame.
                switch (this.bulletVy[i]) {
                case 2:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    break;

                case 4:
                    this.bulletDamage[i] = -1;
                    this.bulletKind2[i] = 0;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyX2[i] < 195) {
                        this.enemyX2[i] = 195;
                        this.bulletVy[i] = 8;
                    }
                    break;

                case 6:
                    this.bulletDamage[i] = 1;
                    this.bulletKind2[i] = 0;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyX2[i] > 45) {
                        this.enemyX2[i] = 45;
                        this.bulletVy[i] = 8;
                    }
                    break;

                case 8:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = -1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    break;
                }
                break;

            case 8:
                if (this.bulletVy[i] == 2) {
                    // The pause window of ages 85..160 brackets the volleys that fireBullets fires
                    // at ages 85 to 135. The sprite holds still while it shoots, then resumes its
                    // descent at 1 px per frame.
                    if (this.age[i] <= 160 && this.age[i] >= 85) {
                        this.bulletDamage[i] = 0;
                        this.bulletKind2[i] = 0;
                    } else {
                        this.bulletDamage[i] = 0;
                        this.bulletKind2[i] = 1;
                    }
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                }
                break;

            case 9:
                // This follows the same phase order as type 2, but it descends at 2 px in phase 2
                // and leaves at 2 px in phase 8.
                switch (this.bulletVy[i]) {
                case 1:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 2;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 170) {
                        this.enemyY2[i] = 170;
                        this.bulletVy[i] = 4;
                    }
                    break;

                case 2:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 2;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 160) {
                        this.enemyY2[i] = 160;
                        this.bulletVy[i] = 1;
                    }
                    break;

                case 4:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 175) {
                        this.enemyY2[i] = 175;
                        this.bulletVy[i] = 7;
                    }
                    break;

                case 7:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = 1;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    if (this.enemyY2[i] >= 177) {
                        this.enemyY2[i] = 177;
                        this.bulletVy[i] = 8;
                    }
                    break;

                case 8:
                    this.bulletDamage[i] = 0;
                    this.bulletKind2[i] = -2;
                    this.enemyX2[i] += this.bulletDamage[i];
                    this.enemyY2[i] += this.bulletKind2[i];
                    break;
                }
                break;
            }
        }
    }

    // Ages every active sprite and lets each enemy type fire on its own schedule.
    private void fireBullets() {
        for (int i = 0; i < this.active.length; i++) {
            if (!this.active[i]) {
                continue;
            }
            // Age is incremented before the checks, so the first value tested is 1. For example,
            // type 2 fires once, on its 34th call here.
            this.age[i]++;
            switch (this.enemyType2[i]) {
            case 2:
                if (this.age[i] == 34) {
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 3:
                // A type-3 sprite skips firing only when it sits within x 80..160 on a frame
                // divisible by 20. Otherwise it fires whenever y equals exactly 240 or 160.
                if (this.enemyX2[i] < 80 || this.enemyX2[i] > 160 || this.frameCount % 20 != 0) {
                    if (this.enemyY2[i] == 240 || this.enemyY2[i] == 160) {
                        this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX, this.playerY, 4);
                        spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    }
                }
                break;

            case 4:
                // With age >= 24 and age % 20 == 0, the first volley comes at age 40 and then
                // every 20 after.
                if (this.age[i] >= 24 && this.age[i] % 20 == 0) {
                    spawnBullet(6, this.enemyX2[i] - 5, this.enemyY2[i], -5, 40);
                    spawnBullet(6, this.enemyX2[i] + 5, this.enemyY2[i], 5, 40);
                    spawnBullet(6, this.enemyX2[i] - 15, this.enemyY2[i] - 5, -15, 20);
                    spawnBullet(6, this.enemyX2[i] + 15, this.enemyY2[i] - 5, 15, 20);
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 5:
                if (this.age[i] >= 24 && this.age[i] % 20 == 0) {
                    spawnBullet(5, this.enemyX2[i] - 5, this.enemyY2[i], -20, 40);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i] + 5, 0, 40);
                    spawnBullet(5, this.enemyX2[i] + 5, this.enemyY2[i], 20, 40);
                }
                break;

            case 6:
                // The first multiple of 15 at or above 24 is 30, so this type fires at ages 30,
                // 45, 60 and on.
                if (this.age[i] >= 24 && this.age[i] % 15 == 0) {
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX - 15, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX, this.playerY + 9, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX + 15, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 7:
                // Phase 8 is the climb after the side entry of wave 9. In it the sprite fires an
                // aimed shot every 20 ages.
                if (this.bulletVy[i] == 8 && this.age[i] % 20 == 0) {
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                }
                // In phase 2 the sprite moves down 1 px per frame, so it usually meets y == 160
                // once. That gives one three-shot spread aimed left of, below and right of the
                // player.
                if (this.bulletVy[i] == 2 && this.enemyY2[i] == 160) {
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX - 15, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX, this.playerY + 9, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX + 15, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i], this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 8:
                // Both bullets of a volley share one vector, computed from the sprite's centre, so
                // they travel in parallel from x-10 and x+10. Successive volleys shift the aim
                // point from y-5 through y to y+5.
                if (this.age[i] == 85 || this.age[i] == 125) {
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX - 10, this.playerY - 5, 4);
                    spawnBullet(5, this.enemyX2[i] - 10, this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    spawnBullet(5, this.enemyX2[i] + 10, this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                } else if (this.age[i] == 90 || this.age[i] == 130) {
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX - 10, this.playerY, 4);
                    spawnBullet(5, this.enemyX2[i] - 10, this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    spawnBullet(5, this.enemyX2[i] + 10, this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                } else if (this.age[i] == 95 || this.age[i] == 135) {
                    this.aimVector = aimAt(this.enemyX2[i], this.enemyY2[i], this.playerX - 10, this.playerY + 5, 4);
                    spawnBullet(5, this.enemyX2[i] - 10, this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                    spawnBullet(5, this.enemyX2[i] + 10, this.enemyY2[i], this.aimVector[0], this.aimVector[1]);
                }
                break;
            }
        }
    }

    // Destroys the enemy in the given slot: parting shots, item drop, score, and freeing the slot.
    private void renderAndRetire(int index) {
        // The parting shots read type and position, so they must run before the slot is cleared at
        // the end.
        if (this.enemyType2[index] == 2) {
            this.aimVector = aimAt(this.enemyX2[index], this.enemyY2[index], this.playerX, this.playerY, 4);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], this.aimVector[0], this.aimVector[1]);
        }
        // Types 3 and 7 fan three fixed shots toward whichever side the player is on. When the
        // sprite is level with the player in x, the shots go right.
        if (this.enemyType2[index] == 3 || this.enemyType2[index] == 7) {
            if (this.enemyX2[index] <= this.playerX) {
                spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 30, 10);
                spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 20, 20);
                spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 10, 30);
            } else {
                spawnBullet(5, this.enemyX2[index], this.enemyY2[index], -30, 10);
                spawnBullet(5, this.enemyX2[index], this.enemyY2[index], -20, 20);
                spawnBullet(5, this.enemyX2[index], this.enemyY2[index], -10, 30);
            }
        }
        if (this.enemyType2[index] == 4) {
            this.aimVector = aimAt(this.enemyX2[index], this.enemyY2[index], this.playerX - 15, this.playerY, 4);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX2[index], this.enemyY2[index], this.playerX, this.playerY + 9, 4);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX2[index], this.enemyY2[index], this.playerX + 15, this.playerY, 4);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX2[index], this.enemyY2[index], this.playerX - 30, this.playerY, 4);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX2[index], this.enemyY2[index], this.playerX, this.playerY + 18, 4);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX2[index], this.enemyY2[index], this.playerX + 30, this.playerY, 4);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], this.aimVector[0], this.aimVector[1]);
        }
        if (this.enemyType2[index] == 8) {
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], -20, -20);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 0, -30);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 20, -20);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], -30, 0);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 30, 0);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], -20, 20);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 0, 30);
            spawnBullet(5, this.enemyX2[index], this.enemyY2[index], 20, 20);
        }
        // Only drop codes 0..3 spawn an item. Sprites created through spawnDefault carry 99 and
        // drop nothing.
        switch (this.bulletTimer[index]) {
        case 0:
            spawnEffect(0, this.enemyX2[index], this.enemyY2[index]);
            break;

        case 1:
            spawnEffect(1, this.enemyX2[index], this.enemyY2[index]);
            break;

        case 2:
            spawnEffect(2, this.enemyX2[index], this.enemyY2[index]);
            break;

        case 3:
            spawnEffect(3, this.enemyX2[index], this.enemyY2[index]);
            break;
        }
        // bestTime accumulates the bonus of every kill. levelTimer is raised to it whenever it is
        // passed, so levelTimer holds the highest total reached.
        this.bestTime += this.bonus[index];
        if (this.bestTime > this.levelTimer) {
            this.levelTimer = this.bestTime;
        }
        this.active[index] = false;
        // Setting 0 here, not 99, keeps this slot out of spawnSprite until bulletOwner is back at
        // 18 or more.
        this.bulletOwner[index] = 0;
        this.enemyType2[index] = 0;
    }
}
