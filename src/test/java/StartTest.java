import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameHarness {

    @Test
    public void hostStartsTheCoverAndAKeyOpensTheMainMenu() throws Exception {
        start();
        assertEquals(20, state());
        // The cover image fills the screen.
        assertEquals(0x183050, pixel(screen(), 5, 5));
        key(-5);
        waitState(2);
        // The menu background, under the menu's top banner.
        assertEquals(0x203060, pixel(screen(), 5, 300));
    }
}
