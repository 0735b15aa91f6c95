import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that paints the enemy sprites. Each slot i is described by parallel arrays sharing the
 * same index, and every one of them must be at least as long as enemyType2.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private GameState state;
    private int frameCount = 0;
    private Image image;
    private boolean active2;
    private int playerX;
    private int playerY;
    /**
     * Indexed by enemy type minus one, so types 1 to 9 use slots 0 to 8. A type outside that range
     * is drawn by neither pass.
     */
    private static Image[] enemyImages = new Image[9];
    private static Image[] enemyHitImages = new Image[9];
    private static Image bombImage2;
    /**
     * Parallel to enemyType2. True draws the slot as a live sprite; false lets the second pass
     * play the six-frame animation for it.
     */
    private boolean[] active;
    private int[] enemyType2;
    private int[] enemyX2;
    private int[] enemyY2;
    private int[] bulletVy;
    private int[] bulletOwner;
    private int drawCount;

    /**
     * Every frame is cut from a horizontal strip. setClip limits drawing to one frame-sized box at
     * the sprite, then the whole strip is drawn shifted left by frame index times frame width, so
     * only that frame shows through. setClip replaces the clip rather than intersecting it, so
     * each draw sets its own box first. The pass over enemyHitImages runs before the pass over
     * enemyImages, so the latter ends up on top.
     */
    private void drawSprites(Graphics g) {
        // First pass: the second image set, drawn offset from each sprite's position
        for (int i = 0; i < enemyType2.length; i++) {
            if (active[i]) {
                switch (enemyType2[i]) {
                    case 1:
                        // Frame width 22. bulletVy values 3 to 9 pick frames 0 to 6; for example,
                        // 5 shifts the strip 44 px and shows frame 2. Any other value sets the
                        // clip and draws nothing.
                        g.setClip(enemyX2[i] - 11 + 20, enemyY2[i] - 10 + 30, 22, 21);
                        switch (bulletVy[i]) {
                            case 3: g.drawImage(enemyHitImages[0], enemyX2[i] - 11 + 20, enemyY2[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyHitImages[0], enemyX2[i] - 11 - 22 + 20, enemyY2[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 5: g.drawImage(enemyHitImages[0], enemyX2[i] - 11 - 44 + 20, enemyY2[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 6: g.drawImage(enemyHitImages[0], enemyX2[i] - 11 - 66 + 20, enemyY2[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyHitImages[0], enemyX2[i] - 11 - 88 + 20, enemyY2[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyHitImages[0], enemyX2[i] - 11 - 110 + 20, enemyY2[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 9: g.drawImage(enemyHitImages[0], enemyX2[i] - 11 - 132 + 20, enemyY2[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 2:
                        // Frame width 25 with an irregular mapping: 2 gives frame 0, 1 frame 1, 4
                        // frame 2, 7 frame 3 and 8 frame 4. Other values draw nothing. Types 6 and
                        // 9 use the same table.
                        g.setClip(enemyX2[i] - 12 + 20, enemyY2[i] - 8 + 30, 25, 17);
                        switch (bulletVy[i]) {
                            case 1: g.drawImage(enemyHitImages[1], enemyX2[i] - 12 - 25 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyHitImages[1], enemyX2[i] - 12 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyHitImages[1], enemyX2[i] - 12 - 50 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyHitImages[1], enemyX2[i] - 12 - 75 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyHitImages[1], enemyX2[i] - 12 - 100 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 3:
                        // This type's frame follows the direction to the player, and the offset
                        // here is 5,5 rather than 20,30.
                        g.setClip(enemyX2[i] - 11 + 5, enemyY2[i] - 8 + 5, 22, 17);
                        // Compares |dx| with 2|dy| by shifting instead of computing an angle. If
                        // |dx| > 2|dy| the direction is mostly horizontal: frame 0 when the enemy
                        // is right of the player, frame 4 when left. The band between is diagonal,
                        // using frames 1 and 3. If 2|dx| < |dy| it is mostly vertical, using frame
                        // 2. For dx 10 and dy 3 the first test holds, since 10 > 6. On an exact
                        // boundary, such as |dx| equal to 2|dy| or the enemy sitting on the
                        // player, no test holds and nothing is drawn.
                        if (Math.abs(enemyX2[i] - playerX) > Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyHitImages[2], enemyX2[i] - 11 + 5, enemyY2[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyHitImages[2], enemyX2[i] - 11 - 88 + 5, enemyY2[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 > Math.abs(enemyY2[i] - playerY) && Math.abs(enemyX2[i] - playerX) < Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyHitImages[2], enemyX2[i] - 11 - 22 + 5, enemyY2[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyHitImages[2], enemyX2[i] - 11 - 66 + 5, enemyY2[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 < Math.abs(enemyY2[i] - playerY)) {
                            g.drawImage(enemyHitImages[2], enemyX2[i] - 11 - 44 + 5, enemyY2[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 4:
                        // Frame width 46. A value of 3 gives frame 0 and 4 gives frame 2; every
                        // other value falls to frame 1, so this type always draws something.
                        g.setClip(enemyX2[i] - 23 + 20, enemyY2[i] - 16 + 30, 46, 33);
                        switch (bulletVy[i]) {
                            case 3: g.drawImage(enemyHitImages[3], enemyX2[i] - 23 + 20, enemyY2[i] - 16 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyHitImages[3], enemyX2[i] - 23 - 92 + 20, enemyY2[i] - 16 + 30, Graphics.LEFT | Graphics.TOP); break;
                            default: g.drawImage(enemyHitImages[3], enemyX2[i] - 23 - 46 + 20, enemyY2[i] - 16 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 5:
                        // The body is frame 0 of a 29 px strip at the centre. Two side pieces at x
                        // minus 12 and x plus 12 each get their own clip, and they alternate
                        // between frames 1 and 2 every three ticks of frameCount.
                        g.setClip(enemyX2[i] - 14 + 20, enemyY2[i] - 17 + 30, 29, 35);
                        g.drawImage(enemyHitImages[4], enemyX2[i] - 14 + 20, enemyY2[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                        switch (frameCount % 6) {
                            case 0: case 1: case 2:
                                g.setClip(enemyX2[i] - 12 - 14 + 20, enemyY2[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyHitImages[4], enemyX2[i] - 12 - 14 - 29 + 20, enemyY2[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX2[i] + 12 - 14 + 20, enemyY2[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyHitImages[4], enemyX2[i] + 12 - 14 - 29 + 20, enemyY2[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 3: case 4: case 5:
                                g.setClip(enemyX2[i] - 12 - 14 + 20, enemyY2[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyHitImages[4], enemyX2[i] - 12 - 14 - 58 + 20, enemyY2[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX2[i] + 12 - 14 + 20, enemyY2[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyHitImages[4], enemyX2[i] + 12 - 14 - 58 + 20, enemyY2[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                break;
                        }
                        break;
                    case 6:
                        g.setClip(enemyX2[i] - 12 + 20, enemyY2[i] - 8 + 30, 25, 17);
                        switch (bulletVy[i]) {
                            case 1: g.drawImage(enemyHitImages[5], enemyX2[i] - 12 - 25 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyHitImages[5], enemyX2[i] - 12 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyHitImages[5], enemyX2[i] - 12 - 50 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyHitImages[5], enemyX2[i] - 12 - 75 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyHitImages[5], enemyX2[i] - 12 - 100 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 7:
                        // Same direction rules as type 3, with a 24 px frame: right 0, diagonal
                        // right 24, vertical 48, diagonal left 72, left 96.
                        g.setClip(enemyX2[i] - 12 + 5, enemyY2[i] - 12 + 5, 24, 25);
                        if (Math.abs(enemyX2[i] - playerX) > Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyHitImages[6], enemyX2[i] - 12 + 5, enemyY2[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyHitImages[6], enemyX2[i] - 12 - 96 + 5, enemyY2[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 > Math.abs(enemyY2[i] - playerY) && Math.abs(enemyX2[i] - playerX) < Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyHitImages[6], enemyX2[i] - 12 - 24 + 5, enemyY2[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyHitImages[6], enemyX2[i] - 12 - 72 + 5, enemyY2[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 < Math.abs(enemyY2[i] - playerY)) {
                            g.drawImage(enemyHitImages[6], enemyX2[i] - 12 - 48 + 5, enemyY2[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 8:
                        // Two 45 px frames swapped every three ticks of frameCount.
                        g.setClip(enemyX2[i] - 22 + 20, enemyY2[i] - 17 + 30, 45, 35);
                        if (frameCount % 6 < 3) g.drawImage(enemyHitImages[7], enemyX2[i] - 22 + 20, enemyY2[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                        else g.drawImage(enemyHitImages[7], enemyX2[i] - 22 - 45 + 20, enemyY2[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 9:
                        g.setClip(enemyX2[i] - 12 + 20, enemyY2[i] - 8 + 30, 25, 17);
                        switch (bulletVy[i]) {
                            case 1: g.drawImage(enemyHitImages[8], enemyX2[i] - 12 - 25 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyHitImages[8], enemyX2[i] - 12 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyHitImages[8], enemyX2[i] - 12 - 50 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyHitImages[8], enemyX2[i] - 12 - 75 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyHitImages[8], enemyX2[i] - 12 - 100 + 20, enemyY2[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                }
            }
        }
        // Second pass: the same frame tables as the first, drawn at the sprite's own position with
        // no offset.
        for (int i = 0; i < enemyType2.length; i++) {
            if (active[i]) {
                switch (enemyType2[i]) {
                    case 1:
                        g.setClip(enemyX2[i] - 11, enemyY2[i] - 10, 22, 21);
                        switch (bulletVy[i]) {
                            case 3: g.drawImage(enemyImages[0], enemyX2[i] - 11, enemyY2[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[0], enemyX2[i] - 11 - 22, enemyY2[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 5: g.drawImage(enemyImages[0], enemyX2[i] - 11 - 44, enemyY2[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 6: g.drawImage(enemyImages[0], enemyX2[i] - 11 - 66, enemyY2[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[0], enemyX2[i] - 11 - 88, enemyY2[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[0], enemyX2[i] - 11 - 110, enemyY2[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 9: g.drawImage(enemyImages[0], enemyX2[i] - 11 - 132, enemyY2[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 2:
                        g.setClip(enemyX2[i] - 12, enemyY2[i] - 8, 25, 17);
                        switch (bulletVy[i]) {
                            case 1: g.drawImage(enemyImages[1], enemyX2[i] - 12 - 25, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyImages[1], enemyX2[i] - 12, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[1], enemyX2[i] - 12 - 50, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[1], enemyX2[i] - 12 - 75, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[1], enemyX2[i] - 12 - 100, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 3:
                        g.setClip(enemyX2[i] - 11, enemyY2[i] - 8, 22, 17);
                        if (Math.abs(enemyX2[i] - playerX) > Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyImages[2], enemyX2[i] - 11, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyImages[2], enemyX2[i] - 11 - 88, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 > Math.abs(enemyY2[i] - playerY) && Math.abs(enemyX2[i] - playerX) < Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyImages[2], enemyX2[i] - 11 - 22, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyImages[2], enemyX2[i] - 11 - 66, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 < Math.abs(enemyY2[i] - playerY)) {
                            g.drawImage(enemyImages[2], enemyX2[i] - 11 - 44, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 4:
                        g.setClip(enemyX2[i] - 23, enemyY2[i] - 16, 46, 33);
                        switch (bulletVy[i]) {
                            case 3: g.drawImage(enemyImages[3], enemyX2[i] - 23, enemyY2[i] - 16, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[3], enemyX2[i] - 23 - 92, enemyY2[i] - 16, Graphics.LEFT | Graphics.TOP); break;
                            default: g.drawImage(enemyImages[3], enemyX2[i] - 23 - 46, enemyY2[i] - 16, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 5:
                        g.setClip(enemyX2[i] - 14, enemyY2[i] - 17, 29, 35);
                        g.drawImage(enemyImages[4], enemyX2[i] - 14, enemyY2[i] - 17, Graphics.LEFT | Graphics.TOP);
                        switch (frameCount % 6) {
                            case 0: case 1: case 2:
                                g.setClip(enemyX2[i] - 12 - 14, enemyY2[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX2[i] - 12 - 14 - 29, enemyY2[i] - 17, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX2[i] + 12 - 14, enemyY2[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX2[i] + 12 - 14 - 29, enemyY2[i] - 17, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 3: case 4: case 5:
                                g.setClip(enemyX2[i] - 12 - 14, enemyY2[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX2[i] - 12 - 14 - 58, enemyY2[i] - 17, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX2[i] + 12 - 14, enemyY2[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX2[i] + 12 - 14 - 58, enemyY2[i] - 17, Graphics.LEFT | Graphics.TOP);
                                break;
                        }
                        break;
                    case 6:
                        g.setClip(enemyX2[i] - 12, enemyY2[i] - 8, 25, 17);
                        switch (bulletVy[i]) {
                            case 1: g.drawImage(enemyImages[5], enemyX2[i] - 12 - 25, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyImages[5], enemyX2[i] - 12, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[5], enemyX2[i] - 12 - 50, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[5], enemyX2[i] - 12 - 75, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[5], enemyX2[i] - 12 - 100, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 7:
                        g.setClip(enemyX2[i] - 12, enemyY2[i] - 12, 24, 25);
                        if (Math.abs(enemyX2[i] - playerX) > Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyImages[6], enemyX2[i] - 12, enemyY2[i] - 12, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyImages[6], enemyX2[i] - 12 - 96, enemyY2[i] - 12, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 > Math.abs(enemyY2[i] - playerY) && Math.abs(enemyX2[i] - playerX) < Math.abs(enemyY2[i] - playerY) << 1) {
                            if (enemyX2[i] > playerX) g.drawImage(enemyImages[6], enemyX2[i] - 12 - 24, enemyY2[i] - 12, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX2[i] < playerX) g.drawImage(enemyImages[6], enemyX2[i] - 12 - 72, enemyY2[i] - 12, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX2[i] - playerX) << 1 < Math.abs(enemyY2[i] - playerY)) {
                            g.drawImage(enemyImages[6], enemyX2[i] - 12 - 48, enemyY2[i] - 12, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 8:
                        g.setClip(enemyX2[i] - 22, enemyY2[i] - 17, 45, 35);
                        if (frameCount % 6 < 3) g.drawImage(enemyImages[7], enemyX2[i] - 22, enemyY2[i] - 17, Graphics.LEFT | Graphics.TOP);
                        else g.drawImage(enemyImages[7], enemyX2[i] - 22 - 45, enemyY2[i] - 17, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 9:
                        g.setClip(enemyX2[i] - 12, enemyY2[i] - 8, 25, 17);
                        switch (bulletVy[i]) {
                            case 1: g.drawImage(enemyImages[8], enemyX2[i] - 12 - 25, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyImages[8], enemyX2[i] - 12, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[8], enemyX2[i] - 12 - 50, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[8], enemyX2[i] - 12 - 75, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[8], enemyX2[i] - 12 - 100, enemyY2[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                }
            } else {
                // Inactive slot: play the six-frame animation, three ticks per frame
                if (bulletOwner[i] < 18) {
                    // bulletOwner[i] counts ticks of the animation from 0, and the frame is the
                    // tick count divided by three over a 30 px strip. For example, 7 gives 7 % 18
                    // = 7, which is below 9, so the strip shifts 60 px to frame 2. The box is 30
                    // by 38 centred on the slot's position. A negative count also shows frame 0
                    // until it climbs past 2.
                    int frame = bulletOwner[i];
                    int cx = enemyX2[i];
                    int cy = enemyY2[i];
                    g.setClip(cx - 15, cy - 19, 30, 38);
                    if (frame % 18 < 3) g.drawImage(bombImage2, cx - 15, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 6) g.drawImage(bombImage2, cx - 15 - 30, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 9) g.drawImage(bombImage2, cx - 15 - 60, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 12) g.drawImage(bombImage2, cx - 15 - 90, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 15) g.drawImage(bombImage2, cx - 15 - 120, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 18) g.drawImage(bombImage2, cx - 15 - 150, cy - 19, Graphics.LEFT | Graphics.TOP);
                    // Sets the clip to the rectangle 0,0 to 240,320 after the animation frame. The
                    // active-sprite branches leave their last box in place.
                    g.setClip(0, 0, 240, 320);
                    drawCount++;
                    // The counter advances each time this method runs, so the animation's pace
                    // follows paint calls rather than any other clock. Once it reaches 18 the
                    // guard above stops drawing the slot.
                    bulletOwner[i]++;
                }
            }
        }
    }
}
