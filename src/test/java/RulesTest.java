/*
 * The tests share the one running game, so each leaves it as found: the shop test backs out to the
 * menu and the boss test clears stageCleared again.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the screens and play rest on, each on the running game. */
public class RulesTest extends GameHarness {

    @BeforeClass
    public static void open() throws Exception {
        openMenu();
    }

    @Test
    public void aimMovesNinePerStepOnTheMajorAxisScaledByFour() {
        // Major axis 9 times 4 is 36; the minor 50 of 100 gives 4 of 9, cut before scaling, so 16;
        // equal axes give 36 on both.
        assertArrayEquals(new int[]{36, 16}, GameCanvas.aimAt(0, 0, 100, 50, 4));
        assertArrayEquals(new int[]{-16, -36}, GameCanvas.aimAt(100, 100, 50, 0, 4));
        assertArrayEquals(new int[]{-36, 36}, GameCanvas.aimAt(10, 10, 0, 20, 4));
    }

    @Test
    public void shopCapsPowerAtSevenAndWeaponPowerAtThreeAndWrapsTheWeaponChoice() throws Exception {
        while (getInt("menuEntry") != 2) {
            key(-2);
        }
        key(-5);
        waitState(21);
        set("money", Integer.valueOf(500));
        set("startBombs", Integer.valueOf(6));
        // Two -2 presses reach the third item; with startBombs at 6 one buy reaches 7, and two
        // more are refused with itemMaxed set.
        keys(-2, -2, -5);
        assertEquals(7, getInt("startBombs"));
        keys(-5, -5);
        assertEquals(7, getInt("startBombs"));
        assertTrue(getBool("itemMaxed"));
        key(-2);
        key(-5);
        assertTrue(getBool("shopPromptShown"));
        // -3 on the weapon prompt moves weaponChoice to 2, which -5 confirms.
        keys(-3);
        assertEquals(2, getInt("weaponChoice"));
        key(-5);
        assertEquals(2, getInt("startWeaponType"));
        key(-2);
        set("startWeaponLevel", Integer.valueOf(3));
        int money = getInt("money");
        key(-5);
        assertTrue(getBool("itemMaxed"));
        assertFalse(getBool("purchaseSucceeded"));
        assertEquals(money, getInt("money"));
        keys(-7, -7);
        waitState(2);
    }

    @Test
    public void theBossExpiringEndsTheStageOnce() throws Exception {
        set("stageNumber", Integer.valueOf(2));
        GameState boss = new GameState(canvas);
        int score = getInt("score");
        // GameState reads stage 2, so maxLife is 600 and 2000 damage leaves -1400; expire then
        // adds 5000 times 2.
        boss.damage(2000);
        assertTrue(boss.life < 0);
        boss.expire();
        assertFalse(boss.alive);
        assertEquals(0, boss.life);
        assertEquals(score + 10000, getInt("score"));
        assertTrue(getBool("stageCleared"));
        assertEquals(100, getInt("resultCountdown"));
        assertEquals(40, getInt("bossBlastTicks"));
        set("stageCleared", Boolean.FALSE);
    }
}
