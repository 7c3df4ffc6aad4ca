/*
 * Boots a fresh MIDlet instance from the JAD for each test and checks the path from the splash
 * screens to the menu, the seeded settings record, and the path through EXIT.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void splashScreensLeadToTheMenuAndTheSettingsAreSeeded() throws Exception {
        Phone phone = Phone.launch(Phone.JAD);
        List<Integer> seen = new ArrayList<>();
        // Polls every 5 ms and records each change of screenId until the menu (1).
        Phone.waitUntil(() -> {
            int screen = phone.canvas.screenId;
            if (seen.isEmpty() || seen.get(seen.size() - 1) != screen) {
                seen.add(screen);
            }
            return screen == 1;
        });
        // -4 is removed as an Integer value, not an index, so the check holds whether or not the
        // poll caught that screen.
        seen.remove(Integer.valueOf(-4));
        assertEquals("[-3, -2, -1, 1]", seen.toString());

        RecordStore settings = RecordStore.openRecordStore("Basket_BallSettings", false);
        assertEquals(1, settings.getNumRecords());
        assertEquals("0:1", new String(settings.getRecord(1)));
        settings.closeRecordStore();
        assertEquals(0, phone.canvas.menu.pending);
    }

    @Test
    public void exitEndsTheMidlet() {
        Phone phone = Phone.boot();
        phone.press(-1);
        assertEquals(3, phone.canvas.menuSelection);
        // Uses send, not press, because press would wait on the event thread of a MIDlet that is
        // ending.
        phone.send(-6);
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
    }
}
