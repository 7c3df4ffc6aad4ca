/*
 * Drives score submission end to end. The game is booted once with a JAD whose Leaderboard-URL
 * points at a free local port. Each upload test then starts LeaderboardServer on that port, holds
 * the port with a silent socket, or leaves it closed. submitAfterCompetition plays a COMPETITION
 * session with one perfect jump shot and opens the name entry. The tests type with multi-tap keys
 * and read ScoreUpload's static arrays and the painted screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class LeaderboardTest {

    static Phone phone;
    static int port;
    HttpServer server;

    @BeforeClass
    public static void boot() throws Exception {
        // The system picks a free port, and the socket is closed at once so a test's server can
        // bind it. The port stays the same for the whole class because the JAD is read only at
        // boot.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File jad = File.createTempFile("basketball", ".jad");
        jad.deleteOnExit();
        String properties = new String(Files.readAllBytes(Phone.JAD.toPath()), StandardCharsets.UTF_8);
        // Only the Leaderboard-URL line of the built JAD is rewritten, so uploads reach /scores on
        // this port and every other property stays as built.
        Files.write(jad.toPath(), properties.replaceAll("Leaderboard-URL: .*",
                "Leaderboard-URL: http://localhost:" + port + "/scores").getBytes(StandardCharsets.UTF_8));
        phone = Phone.boot(jad);
    }

    @After
    public void stopServer() {
        // Null when a test never started a server. Stopping with no delay frees the port before
        // the next test binds it, and each new server starts with an empty board.
        if (server != null) {
            server.stop(0);
        }
    }

    /** A COMPETITION session that ends with its score, then Submit. */
    void submitAfterCompetition() {
        // Difficulty 0 is COMPETITION. A jump shot released 1100 ms after its first press is
        // PERFECTFIRST and scores 50, the total the first test checks.
        phone.newGame(0);
        phone.shoot(50, 1100);
        phone.endSession();
        assertTrue(phone.screenText().contains("Submit\n"));
        phone.press(-7);
        assertEquals("Submit opens the name entry", 8, phone.canvas.screenId);
        assertEquals("", phone.canvas.menu.inputText.toString());
    }

    @Test
    public void aSubmittedScoreShowsInOrderOnTheHighScores() throws Exception {
        server = LeaderboardServer.start(port);
        // Two entries go straight over HTTP before the game's own upload, one above 50 and one
        // below, so the sorted board must put the game's name in the middle.
        for (String entry : new String[] {"name=ANN&score=5000", "name=CID&score=10"}) {
            new URL("http://localhost:" + port + "/scores?" + entry).openStream().close();
        }
        submitAfterCompetition();
        assertEquals(50, phone.canvas.game.scoreTotal);
        // Keys 50 and 54 are '2' and '6'. Repeated presses of one key cycle its letters, and a
        // different key starts a new letter.
        phone.press(50, 50, 54, 54, 54, 50, 50);
        assertEquals("multi-tap: 2 2, 6 6 6, 2 2", "BOB", phone.canvas.menu.inputText.toString());
        phone.press(-7);
        // The upload runs on its own thread, so the screen change is polled rather than checked
        // right after the press.
        Phone.waitUntil(() -> phone.canvas.screenId == 4);

        // The server inserts 50 before the first lower score, after 5000 and ahead of 10.
        // ScoreUpload splits each name:score line at its last colon.
        assertArrayEquals(new String[] {"ANN", "BOB", "CID"}, ScoreUpload.names);
        assertArrayEquals(new String[] {"5000", "50", "10"}, ScoreUpload.scores);
        String board = phone.screenText();
        assertTrue(board.contains("High Scores\n"));
        assertTrue(board.indexOf("ANN\n") < board.indexOf("BOB\n") && board.indexOf("BOB\n") < board.indexOf("CID\n"));
        phone.press(-6);
        assertEquals(1, phone.canvas.screenId);
    }

    @Test
    public void theNameTakesEightLettersAndOkNeedsOne() {
        submitAfterCompetition();
        phone.press(-7);
        assertEquals("Ok with no name stays", 8, phone.canvas.screenId);
        phone.press(50);
        // Moving lastKeyTime 2000 ms back, past the 1500 ms multi-tap window, makes the next press
        // of 50 a new letter instead of turning A into B.
        phone.onEventThread(() -> phone.canvas.menu.lastKeyTime -= 2000);
        phone.press(50);
        assertEquals("the same key after 1500 ms adds a letter", "AA", phone.canvas.menu.inputText.toString());
        phone.press(-6);
        assertEquals("Clear deletes the last letter", "A", phone.canvas.menu.inputText.toString());
        phone.press(57, 57, 57, 57, 57, 57);
        assertEquals("W X Y Z 9 and back to W", "AW", phone.canvas.menu.inputText.toString());
        // Eight different keys each start a letter: A D G J M P fill the name to eight, and the
        // presses of 8 and 9 are dropped.
        phone.press(50, 51, 52, 53, 54, 55, 56, 57);
        assertEquals("eight letters at most", "AWADGJMP", phone.canvas.menu.inputText.toString());
        // Eight Clears empty the name, so Ok again stays on the name entry.
        phone.press(-6, -6, -6, -6, -6, -6, -6, -6, -7);
        assertEquals(8, phone.canvas.screenId);
    }

    @Test
    public void aFailedUploadOffersReSubmitAndMenu() throws Exception {
        // This socket is bound but never accepts or answers, so the upload waits and the game sits
        // on screen 41 until Menu leaves it.
        try (ServerSocket silent = new ServerSocket(port)) {
            submitAfterCompetition();
            phone.press(50, -7);
            assertEquals(41, phone.canvas.screenId);
            phone.press(-6);
            assertEquals("Menu leaves the upload wait", 1, phone.canvas.screenId);
        }

        // With the socket closed and no server listening, the connection fails and the failure
        // status brings screen 42.
        submitAfterCompetition();
        phone.press(50, -7);
        Phone.waitUntil(() -> phone.canvas.screenId == 42);
        String failed = phone.screenText();
        assertTrue(failed.contains("Unable to connect \n") && failed.contains("ReSubmit\n"));
        phone.press(-7);
        assertEquals("Menu", 1, phone.canvas.screenId);

        submitAfterCompetition();
        phone.press(50, -7);
        Phone.waitUntil(() -> phone.canvas.screenId == 42);
        // The server starts only after the failure, so ReSubmit reaches an empty board that then
        // holds just "A".
        server = LeaderboardServer.start(port);
        phone.press(-6);
        Phone.waitUntil(() -> phone.canvas.screenId == 4);
        assertArrayEquals(new String[] {"A"}, ScoreUpload.names);
    }

    @Test
    public void aWarmUpResultOffersNoSubmit() {
        // Difficulty 1 is WARM UP. Its result has no Submit, and -7 leaves the game screen, 2, in
        // place.
        phone.newGame(1);
        phone.endSession();
        String result = phone.screenText();
        assertTrue(result.contains("Menu\n"));
        assertFalse(result.contains("Submit\n"));
        phone.press(-7);
        assertEquals(2, phone.canvas.screenId);
    }
}
