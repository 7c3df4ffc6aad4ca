/*
 * Walks NEW GAME from the menu through the difficulty screen (14) and screens 100, 101 and 102 to
 * play (2). At each stage -7 steps back one screen and -6 goes forward. The walk ends with a
 * running game thread and a two-minute clock.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void newGameGoesThroughDifficultyProfileTutorialAndLoading() {
        Phone phone = Phone.boot();
        GameCanvas canvas = phone.canvas;
        phone.press(-6);
        assertEquals("NEW GAME opens the difficulty screen", 14, canvas.screenId);
        phone.press(-7);
        assertEquals("Back returns to the menu", 1, canvas.screenId);

        // On screen 14 the down key moves the highlight to the WARM UP entry, index 1.
        phone.press(-6, -2);
        assertEquals(1, canvas.menuSelection);
        phone.press(-6);
        assertEquals(100, canvas.screenId);
        // storedSelection keeps the chosen difficulty, here 1, for the game that follows.
        assertEquals("WARM UP is kept for play", 1, canvas.storedSelection);
        phone.press(-7);
        assertEquals(14, canvas.screenId);
        phone.press(-6, -6);
        assertEquals(101, canvas.screenId);
        phone.press(-7);
        assertEquals(100, canvas.screenId);
        phone.press(-6, -6);
        assertEquals(102, canvas.screenId);
        phone.press(-7);
        assertEquals(101, canvas.screenId);
        phone.press(-6, -6);

        assertEquals(2, canvas.screenId);
        assertEquals("every game image loaded, one bar step each", 56, canvas.loadedCount);
        assertTrue(canvas.game.gameThread.isAlive());
        String t = phone.screenText();
        assertTrue(t.contains("02:00\n"));
    }
}
