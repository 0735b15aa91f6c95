/*
 * From the main menu, -1 moves up to the last entry, whose prompt (226) -6 cancels; -5 then -7
 * reach state 105, where -6 clears the canvas's alive flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ExitTest extends GameHarness {

    @Test
    public void exitAsksThenTheChannelPageOpensTheLinkAndEnds() throws Exception {
        start();
        key(-5);
        waitState(2);
        key(-1);
        key(-5);
        assertEquals(226, state());
        key(-6);
        assertEquals(2, state());
        key(-5);
        key(-7);
        assertEquals(105, state());
        key(-6);
        assertFalse(getBool("alive"));
    }
}
