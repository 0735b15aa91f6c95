/*
 * The tests run by name from a_ to f_ on the one shared canvas, and each must end back at state 2
 * so the next starts there; b_ leaves infiniteLives on for any later test in the same JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The screens reached from the main menu, played in order in one running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameHarness {

    @BeforeClass
    public static void open() throws Exception {
        openMenu();
    }

    /**
     * Steps with -2 until menuEntry matches; the six entries wrap, so six presses cover any start,
     * and the message reports state and subMenuOpen when it still differs.
     */
    private static void choose(int entry) throws Exception {
        for (int i = 0; i < 6 && getInt("menuEntry") != entry; i++) {
            key(-2);
        }
        assertEquals("menu state " + state() + " sub " + get("subMenuOpen"), entry, getInt("menuEntry"));
        key(-5);
    }

    @Test
    public void a_mainMenuWrapsAndHighlightsTheChosenEntry() throws Exception {
        // -1 wraps entry 0 to 5 and 56 wraps 5 back to 0; after -2 the highlight moves from row y
        // 62 to y 98, 36 pixels lower, and 50 steps back up.
        int[] first = screen();
        assertEquals(0xf0f0f0, pixel(first, 20, 62));
        key(-1);
        assertEquals(5, getInt("menuEntry"));
        key(56);
        assertEquals(0, getInt("menuEntry"));
        key(-2);
        int[] second = screen();
        assertEquals(0xf0f0f0, pixel(second, 20, 98));
        assertEquals(0x6080a0, pixel(second, 20, 72));
        key(50);
        assertEquals(0, getInt("menuEntry"));
    }

    @Test
    public void b_helpKeySequenceOnReleaseSwitchesInfiniteLivesOn() throws Exception {
        // The code counts only when complete: after seven of its nine keys infiniteLives is still
        // off.
        choose(3);
        waitState(10);
        keys(50, 50, 56, 56, 52, 54, 52);
        assertFalse(getBool("infiniteLives"));
        keys(54, 53);
        assertTrue(getBool("infiniteLives"));
        key(-7);
        waitState(2);
    }

    @Test
    public void c_aboutOpensAndGoesBack() throws Exception {
        choose(4);
        waitState(3);
        key(-7);
        waitState(2);
    }

    @Test
    public void d_shopSellsALifeAndRefusesWithoutCoins() throws Exception {
        choose(2);
        waitState(21);
        int lives = getInt("startLives");
        set("money", Integer.valueOf(25));
        // With 25 coins one life is bought and 5 remain, so a life costs 20; the next try, with 5
        // coins, is refused.
        keys(-2, -5);
        assertEquals(lives + 1, getInt("startLives"));
        assertEquals(5, getInt("money"));
        assertTrue(getBool("purchaseSucceeded"));
        keys(-5, -5);
        assertFalse(getBool("purchaseSucceeded"));
        assertEquals(lives + 1, getInt("startLives"));
        // Back first closes the open purchase step, then leaves the shop.
        key(-7);
        assertEquals(21, state());
        key(-7);
        waitState(2);
    }

    @Test
    public void e_hidingShowsThePauseNoticeAndAnyKeyResumes() throws Exception {
        // Hiding the canvas switches to the pause notice, state 99; -2 here is any key.
        canvas.hideNotify();
        assertEquals(99, state());
        key(-2);
        assertEquals(2, state());
    }

    @Test
    public void f_homeLinkAsksFirstAndBackReturnsToTheMenu() throws Exception {
        choose(1);
        assertEquals(225, state());
        key(-7);
        assertEquals(2, state());
    }
}
