import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new player: name entry, the stage map's hints, the training field, then clearing a save. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest extends GameHarness {

    @BeforeClass
    public static void open() throws Exception {
        openMenu();
    }


    @Test
    public void a_newGameWithoutASaveGoesToNameEntry() throws Exception {
        key(-5);
        assertTrue(getBool("subMenuOpen"));
        Thread.sleep(200);
        key(-5);
        waitState(24);
    }

    @Test
    public void b_nameEntryWrapsAddsUpToFiveAndTheLastCellDeletes() throws Exception {
        key(-6);
        key(-3);
        key(-6);
        assertEquals("AG", get("nameBuffer").toString());
        key(-1);
        key(-6);
        assertEquals("A", get("nameBuffer").toString());
        keys(-2, -6, -6, -6, -6, -6);
        assertEquals("AGGGG", get("nameBuffer").toString());
        key(-7);
        waitState(22);
    }

    @Test
    public void c_mapHintsPageAndThreePressesOpenTheTrainingField() throws Exception {
        key(-6);
        assertEquals(22, state());
        keys(-5, -5, -5);
        assertEquals(3, getInt("hintPage"));
        key(-6);
        waitState(23);
    }

    @Test
    public void d_trainingFieldPagesItsDialogThenThePickupIsTaken() throws Exception {
        keys(-5, -5, -5);
        assertTrue(getBool("actionPhase"));
        assertTrue(getBool("tutorialStarted"));
        int bombs = getInt("bombs");
        key(48);
        assertEquals(bombs - 1, getInt("bombs"));
        // Steer the plane onto the bouncing pickup, as a player would.
        long end = System.currentTimeMillis() + 30000;
        while (!getBool("pickupTaken") && System.currentTimeMillis() < end) {
            int dx = 35 + getInt("pickupDx") - getInt("playerX");
            int dy = 55 + getInt("pickupDy") - getInt("playerY");
            int code = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? -3 : -4) : (dy < 0 ? -1 : -2);
            canvas.keyPressed(code);
            Thread.sleep(40);
            canvas.keyReleased(code);
        }
        assertTrue(getBool("pickupTaken"));
    }

    @Test
    public void e_aSaveIsClearedOnlyOnTheSecondConfirm() throws Exception {
        // The training field's end enables the way back: two presses of -6 open the map.
        set("stageSelectEnabled", Boolean.TRUE);
        key(-6);
        assertEquals(23, state());
        key(-6);
        waitState(22);
        key(-7);
        waitState(2);
        set("hasSave", Boolean.TRUE);
        set("stageNumber", Integer.valueOf(3));
        // As the map leaves it after a long look at stage 2's twelve-step path.
        set("selectedStage", Integer.valueOf(2));
        set("animTick2", Integer.valueOf(200));
        // The submenu is still open from the first visit: this confirm only raises the prompt.
        key(-5);
        assertTrue(getBool("overwritePrompt"));
        assertEquals(2, state());
        Thread.sleep(200);
        key(-5);
        waitState(24);
        assertEquals(0, getInt("stageNumber"));
        assertFalse(getBool("hasSave"));
        RecordStore store = RecordStore.openRecordStore("LD", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        assertEquals(9, record.length);
        assertEquals(0, record[3]);
        assertEquals(0, record[8]);
        // The shorter path of a new player restarts its reveal.
        key(-7);
        waitState(22);
        Thread.sleep(300);
        assertTrue(getInt("animTick2") < 60);
    }
}
