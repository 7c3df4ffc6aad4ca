/*
 * Checks main-menu navigation and the HELP and ABOUT pages against help.txt and about.txt on the
 * class path. One MIDlet is booted for the class, and showMenu runs on the event thread before
 * each test. Every test therefore starts on the menu with the first entry highlighted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    static Phone phone;

    @BeforeClass
    public static void boot() {
        phone = Phone.boot();
    }

    @Before
    public void backToTheMenu() {
        phone.onEventThread(phone.canvas::showMenu);
    }

    static String[] linesOf(String resource) {
        InputStream in = MenuTest.class.getResourceAsStream(resource);
        // A start-of-input delimiter makes Scanner return the whole resource as one token, which
        // is then split into lines.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\n");
    }

    @Test
    public void upAndDownMoveTheHighlightAndWrap() {
        phone.press(-2);
        assertEquals(1, phone.canvas.menuSelection);
        phone.press(-1, -1);
        assertEquals("up from NEW GAME wraps to EXIT", 3, phone.canvas.menuSelection);
        phone.press(-2);
        assertEquals("down from EXIT wraps to NEW GAME", 0, phone.canvas.menuSelection);
    }

    @Test
    public void helpPagesItsTextTenLinesAtATime() {
        String[] help = linesOf("/help.txt");
        // Pages hold ten lines and count from 0: 25 lines give (25 - 1) / 10 = 2, the third page.
        int lastPage = (help.length - 1) / 10;
        assertTrue("help.txt runs past one page", lastPage > 0);

        phone.press(-2, -5);
        assertEquals("FIRE selects HELP", 3, phone.canvas.screenId);
        assertTrue(phone.screenText().contains(help[0] + "\n"));
        // Two presses more than needed show that paging stops at the last page instead of wrapping
        // or running past it.
        for (int i = 0; i < lastPage + 2; i++) {
            phone.press(-2);
        }
        assertEquals("paging stops at the last page", lastPage, phone.canvas.menu.pageIndex);
        String page = phone.screenText();
        assertTrue("the last line is shown on its page", page.contains(help[help.length - 1] + "\n"));
        assertFalse(page.contains(help[0] + "\n"));
        phone.press(-1);
        assertEquals(lastPage - 1, phone.canvas.menu.pageIndex);

        phone.press(-6);
        assertEquals(1, phone.canvas.screenId);
        // Leaving HELP resets pageIndex, so HELP reopens on its first page.
        assertEquals(0, phone.canvas.menu.pageIndex);
    }

    @Test
    public void aboutShowsItsTextAndReturns() {
        // Two presses of down reach index 2, and the left soft key, -6, selects the entry just as
        // FIRE does.
        phone.press(-2, -2, -6);
        assertEquals(7, phone.canvas.screenId);
        String page = phone.screenText();
        for (String line : linesOf("/about.txt")) {
            assertTrue(line, page.contains(line + "\n"));
        }
        phone.press(-6);
        assertEquals(1, phone.canvas.screenId);
    }
}
