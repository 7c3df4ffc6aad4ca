/*
 * Plays sessions on one booted MIDlet and checks the shooting rules by reading and setting
 * ShootingScreen's fields directly. Each test goes through newGame, which returns to the menu,
 * picks a difficulty by index, waits for the game thread and keeps that session's ShootingScreen
 * in game. Phone.shoot times the second press by moving lastStepMillis back, so judgements rest on
 * exact millisecond offsets rather than real delays. Field changes run on the event thread so they
 * land between key handling and paints.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    /**
     * Indexes of the difficulty entries, which Phone.newGame moves the highlight to.
     */
    static final int COMPETITION = 0, WARM_UP = 1, TUTORIAL = 2;

    static Phone phone;
    ShootingScreen game;

    @BeforeClass
    public static void boot() {
        phone = Phone.boot();
    }

    void newGame(int difficulty) {
        phone.newGame(difficulty);
        game = phone.canvas.game;
    }

    @Test
    public void eachShotKeyStartsItsShotAndNoOtherWhileItRuns() {
        // Each key with the shot it must start: the number keys 50, 52, 54, 49 and 51, and the
        // direction keys -1, -3 and -4.
        Object[][] keys = {
            {50, "jump"}, {-1, "jump"}, {52, "left hook"}, {-3, "left hook"},
            {54, "right hook"}, {-4, "right hook"}, {49, "dazzler"}, {51, "dazzler"}};
        for (Object[] key : keys) {
            // A fresh game for every key, so no earlier shot is still running when the key is
            // pressed.
            newGame(COMPETITION);
            phone.press((Integer) key[0]);
            String shot = game.jumpShot ? "jump" : game.lobLeft ? "left hook" : game.lobRight ? "right hook"
                    : game.stepShot ? "dazzler" : "none";
            assertEquals("key " + key[0], key[1], shot);
        }
        // The loop ends with 51, so a dazzler (stepShot) is running when these keys arrive.
        phone.press(50, 52, 54);
        assertTrue(game.stepShot);
        assertFalse("no other shot starts while one runs", game.jumpShot || game.lobLeft || game.lobRight);
    }

    @Test
    public void theCourtSpecialIsArmedByAMissAndTakenOncePerCourt() {
        newGame(COMPETITION);
        phone.press(53);
        assertFalse("not armed at the start", game.stepShot);
        // A release 500 ms after the grab is EARLY, a miss, which is what arms key 53.
        assertEquals("EARLY", phone.shoot(50, 500));
        phone.press(53);
        assertTrue("a miss arms key 5", game.stepShot);
        Phone.waitUntil(() -> !game.stepShot);
        assertEquals("EARLY", phone.shoot(50, 500));
        phone.press(53);
        assertFalse("used once on this court", game.stepShot);
    }

    @Test
    public void dunkAndFallShotNeedAStreakFourShotsAndAFullMeter() {
        newGame(COMPETITION);
        phone.press(48, -2);
        assertFalse(game.dunkShot || game.fallShot);

        // Sets all three conditions at once: a streak of 3, four shots taken, and a meter just
        // above the limit at 27.
        phone.onEventThread(() -> { game.streak = 3; game.shotsTaken = 4; game.meterValue = 27; });
        phone.press(48, -2);
        assertFalse("the meter must be at 26 or below", game.dunkShot || game.fallShot);
        phone.onEventThread(() -> game.meterValue = 26);
        phone.press(48);
        assertTrue(game.dunkShot);

        newGame(COMPETITION);
        // The same state in a fresh game, where down (-2) must start the fall shot.
        phone.onEventThread(() -> { game.streak = 3; game.shotsTaken = 4; game.meterValue = 26; });
        phone.press(-2);
        assertTrue(game.fallShot);
        assertFalse("down starts the fall shot, not the dunk", game.dunkShot);
    }

    @Test
    public void secondPressIsJudgedByTheWindowsOfDifficultyAndShot() {
        newGame(COMPETITION);
        phone.grab(50);
        // Real time runs 1000 ms past the grab with no judgement yet. release then rewinds
        // lastStepMillis, so the judged offset is exactly 1100 ms.
        phone.holdFor(1000);
        assertEquals("PERFECTFIRST", phone.release(50, 1100));
        assertEquals("a perfect jump shot scores 50", 50, game.scoreTotal);
        // The meter starts a game at 100: 100 - 5 = 95 after the perfect jump, and the miss at 500
        // ms brings it back to 100.
        assertEquals("and lowers the meter by 5", 95, game.meterValue);
        assertEquals(1, game.madeShots);
        assertEquals("EARLY", phone.shoot(50, 500));
        assertEquals("a miss scores nothing", 50, game.scoreTotal);
        assertEquals("and raises the meter", 100, game.meterValue);
        // The COMPETITION jump windows give PERFECTFIRST at 1100, PERFECTMIDDLE at 1300 and
        // PERFECTLAST at 1500. 500 is EARLY and 2000 is LATE, and only the three perfects count in
        // madeShots.
        assertEquals("PERFECTMIDDLE", phone.shoot(50, 1300));
        assertEquals("PERFECTLAST", phone.shoot(50, 1500));
        assertEquals("LATE", phone.shoot(50, 2000));
        assertEquals(3, game.madeShots);

        newGame(COMPETITION);
        // In a fresh game the right hook (54) still waits at 900 ms and is perfect at 950. It
        // scores 75, and the meter goes from 100 to 85.
        phone.grab(54);
        phone.holdFor(900);
        assertEquals("hooks open 100 ms sooner", "PERFECTFIRST", phone.release(54, 950));
        assertEquals("a perfect right hook scores 75", 75, game.scoreTotal);
        assertEquals("and lowers the meter by 15", 85, game.meterValue);

        // WARM UP takes a jump at 950 ms as PERFECTFIRST, and TUTORIAL takes one at 850 ms.
        newGame(WARM_UP);
        assertEquals("PERFECTFIRST", phone.shoot(50, 950));
        newGame(TUTORIAL);
        // The meter is set one below the 105 cap, so any rise from the missed hook is clipped to
        // 105.
        phone.onEventThread(() -> game.meterValue = 104);
        assertEquals("EARLY", phone.shoot(54, 500));
        phone.screenText();
        assertEquals("a missed right hook near the top stops at the cap", 105, game.meterValue);
        assertEquals("PERFECTFIRST", phone.shoot(50, 850));
    }

    @Test
    public void fourStreakPointsLeadToTheNextCourt() {
        newGame(COMPETITION);
        // Every shot here is a miss at 500 ms. After four the streak field reads 3, and the fifth
        // starts the fade to the next court.
        for (int shot = 0; shot < 4; shot++) {
            phone.shoot(50, 500);
        }
        assertEquals(0, game.courtIndex);
        assertEquals(3, game.streak);
        phone.shoot(50, 500);
        assertTrue(game.fadeOut);
        Phone.waitUntil(() -> !game.fadeOut);
        assertEquals(1, game.courtIndex);
        assertEquals("the new court starts with orange balls", 0, game.shotsTaken);
        assertEquals(0, game.streak);
    }

    @Test
    public void theLastCourtEndsTheSessionWithTheTimeBonusAddedOnce() {
        newGame(COMPETITION);
        // Court 4 is the last one, so the fifth miss ends the session instead of fading to another
        // court.
        phone.onEventThread(() -> game.courtIndex = 4);
        for (int shot = 0; shot < 5; shot++) {
            phone.shoot(50, 500);
        }
        Phone.waitUntil(() -> game.sessionEnded);
        assertTrue(phone.canvas.inGameMenu);
        // The total is the shown bonus less 10: with bonusTime 12 the result shows :120 and
        // scoreTotal is 110.
        long bonus = game.bonusTime * 10 - 10;
        assertTrue(bonus > 0);
        assertEquals("five misses score only the time bonus", bonus, game.scoreTotal);
        String result = phone.screenText();
        assertTrue(result.contains("TIME BONUS \n"));
        assertTrue(result.contains(":" + (game.bonusTime * 10) + "\n"));
        phone.screenText();
        assertEquals("painting the result again adds nothing", bonus, game.scoreTotal);
    }

    @Test
    public void theClockRunsFromTwoMinutesAndEndsTheSessionWithAResult() {
        newGame(WARM_UP);
        assertTrue(phone.screenText().contains("02:00\n"));
        // With one second left, the clock rolls over: clockMode drops to 0 and timeLeft refills to
        // 60.
        phone.onEventThread(() -> game.timeLeft = 1);
        Phone.waitUntil(() -> game.clockMode == 0);
        assertEquals("the first minute rolls over", 60, game.timeLeft);
        // Two seconds in clockMode 0 run out the clock, which ends the session at 00:00.
        phone.onEventThread(() -> game.timeLeft = 2);
        Phone.waitUntil(() -> game.sessionEnded);
        assertEquals(0, game.timeLeft);
        Phone.waitUntil(() -> !game.gameThread.isAlive());
        String result = phone.screenText();
        assertTrue(result.contains("00:00\n"));
        assertTrue(result.contains("Menu\n"));

        // The rating splits between 6 and 7 made shots. The field is changed after the session
        // ends, and the result is painted again to read it.
        phone.onEventThread(() -> game.madeShots = 6);
        assertTrue(phone.screenText().contains("NO SKILLS\n"));
        phone.onEventThread(() -> game.madeShots = 7);
        assertTrue(phone.screenText().contains("KEEP PRACTICING\n"));
    }

    @Test
    public void eitherSoftKeyPausesUntilResumeOrQuit() {
        newGame(COMPETITION);
        // -7 pauses a running game and stops its thread. On the pause screen -6 is Resume and -7
        // is Quit.
        phone.press(-7);
        assertTrue(phone.canvas.paused);
        Phone.waitUntil(() -> !game.gameThread.isAlive());
        String paused = phone.screenText();
        assertTrue(paused.contains("Resume\n") && paused.contains("Quit\n"));
        phone.press(-6);
        assertFalse(phone.canvas.paused);
        Phone.waitUntil(() -> game.threadRunning);
        phone.press(-6);
        assertTrue("the left soft key pauses too", phone.canvas.paused);
        phone.press(-7);
        assertEquals("Quit returns to the menu", 1, phone.canvas.screenId);
    }

    @Test
    public void hidingTheCanvasPausesTheGame() {
        newGame(COMPETITION);
        // Putting a Form on the display hides the canvas, which pauses the game and stops its
        // thread. Showing the canvas again keeps it paused until Resume.
        phone.onEventThread(() -> phone.midlet.display.setCurrent(new Form("Incoming call")));
        Phone.waitUntil(() -> phone.canvas.paused && !game.gameThread.isAlive());
        phone.onEventThread(() -> phone.midlet.display.setCurrent(phone.canvas));
        assertTrue(phone.screenText().contains("Resume\n"));
        phone.press(-6);
        Phone.waitUntil(() -> game.threadRunning && !phone.canvas.paused);
    }

    @Test
    public void tutorialMakesQueueTheSlidingHintPanel() {
        newGame(WARM_UP);
        phone.shoot(50, 1100);
        assertEquals(1, game.madeShots);
        // bonusText marks the hint panel, and only a make in TUTORIAL queues it.
        assertFalse("no hints outside the tutorial", game.bonusText);

        newGame(TUTORIAL);
        phone.shoot(50, 1100);
        assertEquals(1, game.madeShots);
        assertTrue(game.bonusText);
        // The panel slides until bonusY reaches 0 or more and blocks shots while it shows. It then
        // rests at -35 and gives input back.
        Phone.waitUntil(() -> game.bonusY >= 0);
        assertFalse("no shot while the panel shows", game.inputEnabled);
        Phone.waitUntil(() -> !game.bonusText);
        assertEquals(-35, game.bonusY);
        assertTrue(game.inputEnabled);
    }

    @Test
    public void menuAfterASessionStartsTheNextGameFresh() {
        newGame(WARM_UP);
        phone.shoot(50, 1100);
        assertEquals(1, game.madeShots);
        phone.endSession();
        // On the result screen -6 goes to the menu.
        phone.press(-6);
        assertEquals(1, phone.canvas.screenId);

        newGame(WARM_UP);
        assertEquals(0, game.madeShots);
        assertEquals(0, game.shotsTaken);
        assertEquals(0, game.scoreTotal);
        assertEquals(0, game.courtIndex);
        // The painted 0/25 confirms no count carried over from the last game.
        assertTrue(phone.screenText().contains("0/25\n"));
    }
}
