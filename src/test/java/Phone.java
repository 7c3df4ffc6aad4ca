import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The game as it runs in MicroEmulator's headless emulator: MyMidlet from the class path, its
 * properties from the built JAD, keys sent the way the emulator's device sends them.
 */
final class Phone {

    static final File JAD = new File("target/basketball.jad");

    final MyMidlet midlet;
    final GameCanvas canvas;

    private Phone(MyMidlet midlet) {
        this.midlet = midlet;
        this.canvas = midlet.canvas;
    }

    /** Starts the MIDlet and returns at once, while its splash screens still run. */
    static Phone launch(File jad) {
        final String[] args = {"--appclassloader", "system", "MyMidlet", "--propertiesjad", jad.getAbsolutePath()};
        Object before = MIDletBridge.getCurrentMIDlet();
        Thread starter = new Thread(() -> Headless.main(args));
        starter.setDaemon(true);
        starter.start();
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof MyMidlet
                && ((MyMidlet) MIDletBridge.getCurrentMIDlet()).canvas != null);
        return new Phone((MyMidlet) MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the MIDlet with the built JAD's properties and waits for its main menu. */
    static Phone boot() {
        return boot(JAD);
    }

    /** Starts the MIDlet with the given JAD's properties and waits for its main menu. */
    static Phone boot(File jad) {
        Phone phone = launch(jad);
        waitUntil(() -> phone.canvas.screenId == 1);
        phone.onEventThread(() -> { });
        return phone;
    }

    /** From wherever the game is, back to the menu and through a new game of the given difficulty. */
    void newGame(int difficulty) {
        onEventThread(canvas::showMenu);
        if (canvas.game != null) {
            waitUntil(() -> !canvas.game.gameThread.isAlive());
        }
        press(-6);
        while (canvas.menuSelection != difficulty) {
            press(-2);
        }
        press(-6, -6, -6, -6);
        waitUntil(() -> canvas.screenId == 2 && canvas.game.threadRunning);
    }

    boolean shotActive() {
        ShootingScreen game = canvas.game;
        return game.jumpShot || game.lobLeft || game.lobRight || game.stepShot || game.dunkShot || game.fallShot;
    }

    /** First press of a shot: waits until the game takes the second press. */
    void grab(int key) {
        waitUntil(() -> canvas.game.inputEnabled && !shotActive() && !canvas.game.fadeOut);
        press(key);
        waitUntil(() -> canvas.game.shotPhase == 1 && canvas.game.inputEnabled);
    }

    /** Waits, in real time, until the given time after the first press: the shot must still wait for its second. */
    void holdFor(int millis) {
        waitUntil(() -> System.currentTimeMillis() >= canvas.game.lastStepMillis + millis);
        assertTrue("the shot is still waiting for its second press", canvas.game.shotPhase == 1 && shotActive());
    }

    /** Second press, the given time after the first, judged in the paint that follows at once. */
    String release(int key, int millisAfterGrab) {
        onEventThread(() -> {
            canvas.game.lastStepMillis = System.currentTimeMillis() - millisAfterGrab;
            canvas.keyPressed(key);
            canvas.keyReleased(key);
            canvas.repaint();
            canvas.serviceRepaints();
        });
        String judgement = canvas.game.lastJudgement;
        waitUntil(() -> !shotActive());
        return judgement;
    }

    String shoot(int key, int millisAfterGrab) {
        grab(key);
        return release(key, millisAfterGrab);
    }

    /** Runs the clock down to its last two seconds and waits for the session's end. */
    void endSession() {
        onEventThread(() -> { canvas.game.clockMode = 0; canvas.game.timeLeft = 2; });
        waitUntil(() -> canvas.game.sessionEnded && !canvas.game.gameThread.isAlive());
    }

    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses and releases each key, then waits until the event thread has handled them. */
    void press(int... keys) {
        send(keys);
        onEventThread(() -> { });
    }

    /** Presses and releases each key as the device does, without waiting. */
    void send(int... keys) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int key : keys) {
            display.keyPressed(key);
            display.keyReleased(key);
        }
    }

    /** Paints the canvas once more, as the emulator's window does, and returns the text it drew. */
    String screenText() {
        StringBuilder text = new StringBuilder();
        onEventThread(() -> {
            J2SEMutableImage image = new J2SEMutableImage(canvas.getWidth(), canvas.getHeight());
            Graphics2D surface = (Graphics2D) image.getImage().getGraphics();
            surface.setClip(0, 0, image.getWidth(), image.getHeight());
            canvas.paint(new J2SEDisplayGraphics(surface, image) {
                public void drawString(String str, int x, int y, int anchor) {
                    text.append(str).append('\n');
                    super.drawString(str, x, y, anchor);
                }
            });
        });
        return text.toString();
    }

    /** Runs the action on the emulator's event thread, where keys and paints run, and waits for it. */
    void onEventThread(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        midlet.display.callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new AssertionError("event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }
}
