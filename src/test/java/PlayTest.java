/*
 * Plays stage 1 test by test in name order, each starting where the last left the game, so an
 * early failure leaves the rest in the wrong state. Shots are placed straight into the canvas with
 * spawnEnemyShot, and fields are read or set by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Stage 1 played from the map to its result, in order in one running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameHarness {

    /**
     * The menu's first entry opens a submenu and a second -5 goes to name entry (24); -6 adds one
     * letter and -7 confirms it, reaching the map (22).
     */
    @BeforeClass
    public static void toTheMap() throws Exception {
        start();
        key(-5);
        waitState(2);
        key(-5);
        Thread.sleep(200);
        key(-5);
        waitState(24);
        keys(-6, -7);
        waitState(22);
        // A player who has finished the training field, as its end leaves them.
        set("stageSelectEnabled", Boolean.TRUE);
        set("stageNumber", Integer.valueOf(1));
        set("selectedStage", Integer.valueOf(1));
    }

    /**
     * A kind-1 shot with no speed, placed on the plane's own position so it overlaps the plane.
     */
    private static void hit() throws Exception {
        canvas.spawnEnemyShot(1, getInt("playerX"), getInt("playerY"), 0, 0);
    }


    @Test
    public void a_loadingShowsItsBarThenTheStageOpensWithItsDialog() throws Exception {
        // -6 on the map starts selectedStage 1 through loading (14); the stage (8) opens on its
        // dialog, which up to six -5 presses page past before actionPhase is set.
        key(-6);
        waitState(14);
        Thread.sleep(300);
        assertTrue(getInt("loadingTicks") > 0);
        waitState(8);
        assertFalse(getBool("actionPhase"));
        for (int i = 0; i < 6 && !getBool("actionPhase"); i++) {
            key(-5);
        }
        waitFor("actionPhase", true);
        assertEquals(1, getInt("stageNumber"));
    }

    @Test
    public void b_moveOnPressStopOnReleaseFireAndBomb() throws Exception {
        waitFor("playerAlive", true);
        Thread.sleep(1500);
        int x = getInt("playerX");
        // Holding -3 for 300 ms must lower playerX, and after release it must stay put: movement
        // lasts only while the key is down.
        canvas.keyPressed(-3);
        Thread.sleep(300);
        canvas.keyReleased(-3);
        int moved = getInt("playerX");
        assertTrue(moved < x);
        Thread.sleep(200);
        assertEquals(moved, getInt("playerX"));
        // No fire key is pressed in this test, yet some bullet slot must be active.
        boolean firing = false;
        for (boolean active : (boolean[]) get("bulletActive")) {
            firing |= active;
        }
        assertTrue(firing);
        int bombs = getInt("bombs");
        key(48);
        assertEquals(bombs - 1, getInt("bombs"));
    }

    @Test
    public void b_shotsPastTheBottomLeaveTheScreen() throws Exception {
        // An enemy shot falling straight down at x 233, already below the 285 px line.
        canvas.spawnEnemyShot(5, 233, 290, 0, 10);
        Thread.sleep(300);
        // enemyShotX holds x times ten, so the shot spawned at 233 is looked for as 2330; no
        // active slot may still hold it.
        boolean[] shots = (boolean[]) get("enemyShotActive");
        int[] xs = (int[]) get("enemyShotX");
        for (int i = 0; i < shots.length; i++) {
            assertFalse(shots[i] && xs[i] == 2330);
        }
    }

    @Test
    public void c_pauseMenuWrapsAndResumes() throws Exception {
        // -6 opens the pause menu (116) at entry 0; -1 wraps to 3 and -2 wraps back, so it has
        // four entries, and -5 on entry 0 resumes.
        key(-6);
        assertEquals(116, state());
        keys(-1);
        assertEquals(3, getInt("pauseMenuIndex"));
        keys(-2);
        assertEquals(0, getInt("pauseMenuIndex"));
        key(-5);
        assertEquals(8, state());
    }

    @Test
    public void d_aHitCostsALifeThenTheRespawnBlinks() throws Exception {
        set("blinkTimer", Integer.valueOf(0));
        // blinkTimer is zeroed first so the hit counts; the second hit lands inside the respawn
        // blink and must cost nothing.
        int lives = getInt("lives");
        hit();
        waitFor("playerAlive", false);
        assertEquals(lives - 1, getInt("lives"));
        waitFor("playerAlive", true);
        assertTrue(getInt("blinkTimer") > 0);
        hit();
        Thread.sleep(200);
        assertTrue(getBool("playerAlive"));
        assertEquals(lives - 1, getInt("lives"));
    }

    @Test
    public void e_atNoLivesGameOverContinuesWithTheStartingLives() throws Exception {
        // Each round waits for the respawn and clears its blink so the next hit takes a life.
        while (getInt("lives") > 0) {
            waitFor("playerAlive", true);
            set("blinkTimer", Integer.valueOf(0));
            hit();
            waitFor("playerAlive", false);
        }
        assertEquals(0, getInt("lives"));
        key(-6);
        // The stage restarts through state 14 with the lives bought in the shop.
        assertEquals(getInt("startLives"), getInt("lives"));
        waitState(8);
        waitFor("playerAlive", true);
    }

    @Test
    public void f_theBossEntersTakesHitsAndItsDeathCompletesTheStage() throws Exception {
        // Infinite lives from the help screen, reached through the pause menu.
        key(-6);
        // Pause entry 1 opens help (10); the full code is typed, -7 returns to pause, and -1, -5
        // resume play.
        keys(-2, -5);
        waitState(10);
        keys(50, 50, 56, 56, 52, 54, 52, 54, 53, -7);
        waitState(116);
        keys(-1, -5);
        waitState(8);
        // This one 150 s deadline covers both the wait for the boss and the wait for the stage to
        // clear.
        long end = System.currentTimeMillis() + 150000;
        while (get("boss") == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        GameState boss = (GameState) get("boss");
        assertTrue(getBool("allClear"));
        Field life = GameState.class.getDeclaredField("life");
        life.setAccessible(true);
        int full = life.getInt(boss);
        // The wait lets the entrance end before three seconds of fire are measured.
        while (boss.timer > 0) {
            Thread.sleep(50);
        }
        Thread.sleep(3000);
        assertTrue(life.getInt(boss) < full);
        // A laser bomb's wave hurts the boss 3 at a time, not once for each enemy slot.
        int weapon = getInt("weaponType");
        int level = getInt("weaponLevel");
        set("weaponType", Integer.valueOf(2));
        set("weaponLevel", Integer.valueOf(1));
        set("bombs", Integer.valueOf(1));
        int before = life.getInt(boss);
        key(48);
        Thread.sleep(1500);
        assertTrue(boss.alive);
        assertTrue(before - life.getInt(boss) < 120);
        set("weaponType", Integer.valueOf(weapon));
        set("weaponLevel", Integer.valueOf(level));
        int coins = getInt("money");
        while (!getBool("stageCleared") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse(boss.alive);
        // expire adds 5000 times the stage, here 5000 for stage 1, and the result (12) must pay
        // out coins.
        assertTrue(getInt("score") >= 5000);
        waitState(12);
        assertTrue(getInt("money") > coins);
    }

    @Test
    public void g_theResultSavesProgressOnTheSecondPressAndARestartShowsIt() throws Exception {
        // The tally rolls in and arms the confirm; the next press saves and opens the map.
        waitFor("confirmArmed", true);
        // -6 saves and opens the map with stageNumber advanced to 2.
        key(-6);
        waitState(22);
        assertEquals(2, getInt("stageNumber"));
        int lives = getInt("startLives");
        // A new GameCanvas on the same MIDlet must read the saved progress back; it also replaces
        // the harness's shared canvas for any later test in this JVM.
        canvas = new GameCanvas(GameMidlet.app);
        assertEquals(2, getInt("stageNumber"));
        assertEquals(2, getInt("selectedStage"));
        assertEquals(lives, getInt("startLives"));
        assertTrue(getBool("hasSave"));
    }
}
