/*
 * Runs a timed basketball shooting screen for a GameCanvas owner. The loop started by startThread
 * counts down short-lived flags and calls owner.refresh each tickSpeed ms, while paint both draws
 * and advances the game, so most state moves one step per paint. A jump, lob or kick key sets its
 * shot kind and pendingAction. paint then calls updateTiming to judge the gap between two presses,
 * the matching draw routine steps through the shared flags on timerStart, and shotArc flies,
 * scores and clears the shot. drawTimer counts down two minutes, and drawBonus, drawTimer or
 * drawFallShot ends the session. reset must run before painting.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ShootingScreen implements Runnable {

    /**
     * Set in shotArc when a fourth streak point lands on court 4 or with no time left. While it is
     * set, paint forces one final fall shot and skips the curtain, and drawTimer stops counting
     * down.
     */
    boolean sessionEnding = false;
    /**
     * Host canvas. Its screenId, paused, inGameMenu, storedSelection, width, menu and fonts are
     * read here, and it is told to refresh each tick. reset and paint dereference it, so it must
     * be non-null.
     */
    GameCanvas owner = null;
    // milliseconds between two ticks of the game thread
    int tickSpeed = 100;

    // Shot animation steps, in the order they are played
    boolean shotPending;
    /**
     * The step shot plays these in its own order: shotPending, netHitC, netHitD and netHitE, then
     * ballDropped through netHitB. The jump shot uses all of them through netHitH, the two lobs
     * stop at netHitE, the kick stops at netHitF, and the fall shot uses ballDropped, leftRimHit,
     * rimHit, backboardHit and netHitB. resetIdle clears the whole set at once.
     */
    boolean ballDropped;
    boolean leftRimHit;
    boolean rimHit;
    boolean backboardHit;
    boolean netHitA;
    boolean netHitB;
    boolean netHitC;
    boolean netHitD;
    boolean netHitE;
    boolean netHitF;
    boolean netHitG;
    boolean netHitH;

    // Images
    Image[] pickFrames = new Image[7];
    /**
     * Idle relax animation, indexed by frameIndex 0 to 3. Index 3 is also the pose held during the
     * fall shot.
     */
    Image[] relaxFrames = new Image[4];
    Image[] jumpFrames = new Image[8];
    /**
     * Right-lob poses 0 to 7, used by drawLobRight. Index 8 is the settle pose that drawTimingCue
     * shows after that shot.
     */
    Image[] frameSetA = new Image[9];
    /**
     * Left-lob poses 0 to 7, used by drawLobLeft. Index 8 is the settle pose replayed by
     * drawTimingCue.
     */
    Image[] frameSetB = new Image[9];
    /**
     * Kick poses 0 to 9, one per step flag in drawKickShot. drawTimingCue and drawRimPause reuse 0
     * and 1 after the kick.
     */
    Image[] dunkFrames = new Image[10];
    /**
     * Used as the curtain whenever drawFadeOut starts a drop with no curtainImage set.
     */
    Image rackImage = null;
    /**
     * Frame 0 is the resting ball and 1 to 3 are the rising ball; drawFlash cycles 4 to 7.
     * moneyBallFrames replaces these once shotsTaken passes 3, or passes 4 in shotArc and
     * drawSwishStep. drawFlash picks between the two sets by its success flag instead.
     */
    Image[] orangeBallFrames = new Image[8];
    Image[] moneyBallFrames = new Image[8];
    Image backgroundImage = null;
    Image courtImage = null;
    Image courtImageAlt = null;
    Image bucketImage = null;
    /**
     * Drawn over the background at a per-court offset unless hideRim is non-zero. The steep miss
     * path in shotArc draws it again over the falling ball.
     */
    Image shadowImage = null;
    Image scoreboardLeft = null;
    Image scoreboardRight = null;
    Image overlayImage = null;
    Image headerImage = null;
    Image perfectImage = null;
    Image cornerImage = null;
    Image cornerImageAlt = null;
    Image trickImage = null;
    /**
     * Taken from rackImage when a curtain drop starts. It is set back to null, with a gc request,
     * once the curtain is back up.
     */
    Image curtainImage = null;

    /**
     * Index into relaxFrames, 0 to 3. Every shot key sets it to 0 so the relax frames replay.
     */
    byte frameIndex = 0;
    /**
     * Shared by shotArc's 4-entry lob arc and drawSwishStep's 6-entry rim path. Each of them
     * resets it to 0 when its own pass ends.
     */
    byte stepIndex = 0;
    /**
     * Position of the released ball for drawFlash and shotArc. -100 on either axis parks it off
     * screen. shotArc treats x of 10 or less, x at owner.width or beyond, or y of 10 or less as a
     * missed ball that has left the court.
     */
    int ballX = 78;
    int ballY = 48;
    /**
     * Raised once per made shot in shotArc. paint shows it over 25 and paintResult maps it to a
     * verdict.
     */
    int madeShots = 0;
    /**
     * Last index drawn in paint's row of rack balls. paint reads entries 0..rackBallIndex from
     * 5-entry tables, so it must not exceed 4. drawDribble moves it by one per dribble cycle, and
     * drawFadeOut puts it back to 4 for each new court.
     */
    int rackBallIndex = 4;
    /**
     * Direction of drawTimerRoll: 1 while raiseCounter climbs to 2, 0 while it falls back.
     */
    byte toggleDir = 1;
    /**
     * Counts from 0 up to 2 and back in drawTimerRoll, one step per 100 ms. It keeps its value
     * from one roll to the next.
     */
    byte raiseCounter = 0;
    /**
     * Counts completed six-point passes of drawSwishStep; two passes end the path. Every shot key
     * and several routines set it back to 0.
     */
    byte aimCounter = 0;
    /**
     * Copy of judgement taken when updateTiming judges a second press. Unlike judgement it
     * survives shotArc's reset, so drawFlash and drawSwishStep can still read it. It is null until
     * the first judged press.
     */
    String lastJudgement = null;
    /**
     * Time of a shot's first press; updateTiming measures the second press from it. drawSwishStep
     * also uses it as its own 200 ms step clock.
     */
    long lastStepMillis;
    /**
     * Shared clock for almost every timed step: the idle relax frames, each shot sequence, the
     * curtain pause, the power and bonus timers and the hint panel. Restamping it in one routine
     * restarts the delay of any other routine that reads it in the same frame.
     */
    long timerStart;
    /**
     * Start of the current one-second clock tick in drawTimer. reset stamps it, so the first tick
     * lands a second after reset.
     */
    long bonusStamp;
    /**
     * Seconds within the current minute digit, where clockMode is that digit. When it reaches 0 in
     * clockMode 1 it wraps to 60 in clockMode 0.
     */
    long timeLeft;
    /**
     * Total seconds left, recomputed at each clock tick: timeLeft + 60 in clockMode 1, and
     * timeLeft alone in clockMode 0. The time bonus pays bonusTime * 10 - 10.
     */
    long bonusTime;
    Random random = new Random();
    /**
     * Chosen at each release and used in shotArc to steer a missed ball: 5 to 16 for the jump
     * shot, 5 to 13 for the other shots. drawSwishStep overwrites it with 2 or 10 to change the
     * path.
     */
    int randomRoll = 0;
    /**
     * Fetched again from the current Graphics in drawBackground and drawStepShot before each use.
     */
    DirectGraphics directGraphics;
    Image footerImage;

    // Boolean things
    boolean bonusPending;
    /**
     * Curtain transition between courts. While it is set, drawFadeOut runs, the clock stops and
     * every shot key is refused.
     */
    boolean fadeOut;
    /**
     * True between the first and second press of a shot in updateTiming. resetIdle clears it when
     * a wind-up runs out.
     */
    boolean timingStarted;
    /**
     * Makes drawOverlay alternate the header and overlay images. It is set after each made shot
     * and by the step and fall keys, and run clears it 10 ticks later.
     */
    boolean feedbackShown;
    /**
     * Shot kind flags. handleKey sets one per press, and shotArc, resetIdle and drawTimer clear
     * them. The jump, lob and kick keys do not test their own flag, so a second press of the same
     * key reaches updateTiming as the releasing press.
     */
    boolean lobLeft;
    boolean lobRight;
    boolean bankShot;
    boolean jumpShot;
    boolean fadeShot;
    boolean stepShot;
    boolean fallShot;
    boolean dunkShot;
    boolean rimBounce;
    boolean kickoffShot;
    /**
     * Set when shotArc's lob or kick arc finishes. The next miss or perfect frame draws the ball
     * once more at its new position and clears it.
     */
    boolean pendingDraw = false;
    boolean fakeShot;
    /**
     * Set by drawFallShot when it ends the session. While it is set, paint does not force another
     * final fall shot.
     */
    boolean timeOutStopped = false;
    /**
     * True from the release until shotArc has played the four steps of its arc.
     */
    boolean flashing = false;
    /**
     * Every shot key requires it and clears it. A step partway through each shot sets it again,
     * which opens the window for the releasing press. drawHint holds it false while the panel
     * shows.
     */
    boolean inputEnabled;
    boolean resumeReady;
    /**
     * Set by the jump, lob and kick keys. paint consumes it by calling updateTiming once and
     * clearing it.
     */
    boolean pendingAction;
    /**
     * Set at the end of a step or fall shot while modeFlag is 0. The next made shot in shotArc
     * adds extra points for it and then clears it.
     */
    boolean bonusLanded;
    /**
     * Set while shotArc handles a perfect judgement. The jump, lob and kick keys clear it, and
     * keys 1 and 3 read it to decide the header flash.
     */
    boolean perfectHit;
    /**
     * Blocks the extra perfect points in shotArc while set. reset, the fall-shot key, and keys 1
     * and 3 after a perfect all clear it.
     */
    boolean perfectRepeat;
    /**
     * One flag per courtIndex 0 to 4, set by key 5 on that court. Once a court's flag is set,
     * resetIdle stops offering key 5 there, though a miss at streak 4 still offers it.
     */
    boolean bonusTakenA;
    boolean bonusTakenB;
    boolean bonusTakenC;
    boolean bonusTakenD;
    boolean bonusTakenE;
    /**
     * Set by a step or fall shot that ends while modeFlag is 1. paint then calls drawBonus every
     * frame, and drawTimer also reads it when time runs out. updateTiming clears it.
     */
    private boolean bonusOpen;
    /**
     * Low-meter warning. run clears it after 20 ticks.
     */
    private boolean warnTimer;
    /**
     * Takes 25 points off a made jump or lob shot that also had bonusLanded. The fall-shot key
     * always sets it, and keys 1 and 3 set it when no header flash is earned.
     */
    boolean missStreak;
    /**
     * drawTimer sets it on each frame the clock reads 00:00. run counts ticks while it is set and
     * clears it at the 50th.
     */
    boolean timeWarning;
    /**
     * While set, drawFadeOut raises the curtain 14 px per frame instead of dropping it. resetIdle
     * and the streak resets clear it.
     */
    boolean resetPending;
    /**
     * Set at each release and at each fall step, and cleared by run after 2 ticks. While it is
     * set, shotArc restarts a perfect ball at its start height and holds back the sideways drift
     * of some misses.
     */
    boolean playerCue;
    /**
     * Set by drawFadeOut and cleared early in the next paint, so it stays true only between those
     * two paints.
     */
    boolean gameStartAlert;
    /**
     * Set when the session ends, which stops the clock. owner.inGameMenu is set at the same time
     * and makes handleKey ignore every key.
     */
    boolean sessionEnded;
    /**
     * True while the ball is in the air or settling. While it is set, each shot routine either
     * calls shotArc or, for step and fall shots, finishes the shot itself.
     */
    boolean showFeedback;
    /**
     * Keeps the low-meter warning to a single firing until raiseMeter clears it.
     */
    boolean lowMeterWarned;
    /**
     * Lets the curtain set gameStartAlert only once. updateTiming clears it at each press.
     */
    boolean startedOnce;
    /**
     * Marks a made shot while streak is 3 or less. It becomes one streak point, and is cleared, at
     * the next step-key or fall-key press or the next judged press while shotMode is 0.
     */
    boolean shotSuccessAlt;

    // Integer things
    int shotsTaken = 0;
    /**
     * Gains 5 per made shot, so it reaches 15 after three made shots. The next updateTiming then
     * uses the narrow timing windows once and resets it to 0.
     */
    byte roundsSince;
    /**
     * Alternates between 1 and 2 in drawOverlay.
     */
    byte flashPhase;
    /**
     * goodCounter, missTimer, missFrames and pressFrames are the tick counters that run keeps for
     * feedbackShown, warnTimer, timeWarning and playerCue.
     */
    byte goodCounter;
    byte missTimer;
    /**
     * Alternates the 00:00 clock text between white and red on each frame.
     */
    byte timerFlash = 0;
    /**
     * Alternates between 0 and 1 so bobBall shifts the ball 2 px right and then back.
     */
    byte sway;
    /**
     * Step of drawFlash: 0, 1 and 2, then alternating 3 and 4. Only reset sets it back to 0, so a
     * later flash picks up where the last one stopped.
     */
    byte animPhase;
    /**
     * Court number 0 to 4, raised by one each time the curtain reaches the bottom. It picks the
     * background with its flips and shadow offset, the meter's draw order and the release x.
     */
    byte courtIndex;
    /**
     * Height of the yellow meter bar in pixels, capped at 105 each paint. Made shots lower it and
     * misses raise it. At 25 or below it blinks, and at 26 or below keys -2 and 0 can start the
     * fall and kick moves once streak is 3 and four shots are taken.
     */
    int meterValue;
    /**
     * Points on the current court, taken from the success flags at presses. A fourth point ends
     * the court in shotArc. Above 4, the step and fall keys restart it at 0.
     */
    byte streak;
    /**
     * 0 when free. A fall step sets 1, updatePowerTimer turns 1 into 2 after 3000 ms, and paint
     * turns 2 back into 0 and arms pressReady. Most shot keys require 0.
     */
    byte meterState;
    /**
     * Non-zero hides the rim shadow. shotArc sets it to 0 after each made shot.
     */
    byte hideRim;
    /**
     * Set to 1 once the wind-up reaches its later steps. drawWaitingCue and drawRimPause then draw
     * the idle or kick-recovery poses instead of the stance. resetIdle and shotArc set it back to
     * 0.
     */
    byte releaseState;
    /**
     * Used on the PERFECTMIDDLE lob path: 0 while the ball rises, 1 once it reaches y 23 or less
     * and starts to fall.
     */
    byte dipDirection;
    /**
     * Step of drawDribble, 0 to 5. drawStepShot also uses it to index pickFrames.
     */
    byte dunkPhase = 0;
    /**
     * Court on which key 5 is armed, 0 to 4. resetCourtSlot sets 100 and reset sets -1; key 5
     * refuses both.
     */
    int selectedCourt;
    /**
     * Arms the step keys. At 1 or -1, keys 1 and 3 and the fall key -2 work, while key 5 needs
     * exactly 1. After a step press it is -100, which holds them off until paint or shotArc sets 1
     * again.
     */
    int pressReady;
    /**
     * Curtain position, where -14 means fully raised. drawFadeOut moves it 14 px per frame, and
     * paint hides the clock and score while it is 10 or more.
     */
    int curtainY;
    /**
     * 1 when a step or fall shot has just ended, and 2 once updateBonusTimer sees 2000 ms pass.
     * shotArc pays a landed bonus differently above 1 and sets it back to 0.
     */
    int shotTimer;
    /**
     * Minute digit shown on the clock. It starts at 1 and drops to 0 when timeLeft runs out, so
     * play lasts 120 seconds.
     */
    int clockMode;
    /**
     * Delay that resetIdle waits, recomputed in each paint: 20 ms for a jump shot, 500 ms for a
     * kick, and 50 ms otherwise.
     */
    int delayMillis;
    /**
     * Counts the presses of the current shot: 1 after the first press (wind-up) and 2 after the
     * second (release). A third press gives 3, and 3 % 2 wraps it to 1. resetIdle sets it to 0.
     */
    int shotPhase;
    int missFrames;
    int pressFrames;
    /**
     * Score shown at the top of the screen. shotArc and the time bonus add to it.
     */
    long scoreTotal;
    /**
     * Flips on each frame while the meter is at 25 or below.
     */
    byte meterToggle = 0;
    /**
     * 0 during play. It is set to 1 once time runs out or sessionEnding is set, which makes the
     * end of a step or fall shot open the time bonus instead of landing a bonus.
     */
    byte modeFlag;
    /**
     * Set to 1 while a fall shot started by key -2 is in progress, and key -2 needs 0.
     * updatePowerTimer, resetIdle and updateTiming set it back to 0.
     */
    byte shotSubState;
    /**
     * 0 until a wind-up is abandoned; resetIdle then sets 1, which skips the dribble on the next
     * press and makes the waiting cue replay the last pose. shotArc and a fourth streak point set
     * it back to 0.
     */
    byte shotMode;
    /**
     * Pose step used by drawTimingCue and drawRimPause. stepCount counts how many frames each pose
     * has held, and the routines that set releaseState to 1 also zero stepCount.
     */
    byte shotStep;
    int stepCount;
    /**
     * Chooses which settle pose drawTimingCue replays: 1 jump, 2 right lob, 3 left lob, 4 kick.
     */
    byte bounceStep;
    /**
     * Result of the last judged press: EARLY, PERFECTFIRST, PERFECTMIDDLE, PERFECTLAST or LATE.
     * shotArc calls equals on it and sets it to null when the shot ends.
     */
    String judgement;
    boolean needIndexReset = true;
    /**
     * True while drawDribble runs. While it is set, drawFallShot will not end the session on time
     * alone.
     */
    boolean dunkReady;
    /**
     * Turns on the hint panel. paint shows the panel only while shotsTaken is 4 or less and time
     * remains.
     */
    boolean bonusText;
    /**
     * Top edge of the hint panel; at -35 the panel is fully hidden above the screen.
     */
    int bonusY;
    /**
     * Hint number 0 to 12. shotArc picks 0 to 10 at random after each made shot, and drawHint
     * forces 11 or 12 when the special moves are open.
     */
    int bonusIndex;
    /**
     * Hint panel phase: 0 sliding down, 1 holding, 2 sliding up.
     */
    short bonusPhase;
    /**
     * Time at which drawFallShot's rimHit step started. rimHit moves on once the clock passes it.
     */
    long fallStepMillis;
    /**
     * Keeps run looping. stopThread clears it, and so does reset.
     */
    boolean threadRunning = false;
    Thread gameThread;
    /**
     * Lets drawBonus add the time bonus only once per session.
     */
    boolean bonusAdded;

    /**
     * Keeps the owner only. reset sets up the game state and must run before paint or handleKey.
     */
    public ShootingScreen(GameCanvas owner) {
        this.owner = owner;
    }

    /**
     * Sets the start state: 60 s in clockMode 1 (02:00 on the clock), meter at 100, curtain at
     * -14, hint panel hidden at -35, rack row at 4. selectedCourt and pressReady start at -1,
     * which keys 1 and 3 accept but key 5 does not.
     */
    public final void reset() {
        fallStepMillis = 0L;
        bonusAdded = false;
        bonusPhase = 0;
        bonusIndex = 0;
        dunkReady = false;
        bonusY = -35;
        bonusText = false;
        aimCounter = 0;
        timeOutStopped = false;
        stepIndex = 0;
        lastJudgement = null;
        dunkPhase = 0;
        rackBallIndex = 4;
        owner.paused = false;
        sessionEnding = false;
        scoreTotal = 0L;
        bonusTime = 0L;
        clockMode = 1;
        timeLeft = 60L;
        netHitH = false;
        netHitG = false;
        netHitF = false;
        netHitE = false;
        netHitD = false;
        netHitC = false;
        netHitB = false;
        netHitA = false;
        backboardHit = false;
        rimHit = false;
        leftRimHit = false;
        ballDropped = false;
        shotPending = false;
        // Stamped here and then set to 0 below, so timerStart starts at 0 and the first wait on it
        // passes at once.
        timerStart = System.currentTimeMillis();
        // The clock's first one-second tick comes a second after reset.
        bonusStamp = System.currentTimeMillis();
        sessionEnded = false;
        showFeedback = false;
        meterValue = 100;
        shotSuccessAlt = false;
        timerStart = 0L;
        streak = 0;
        animPhase = 0;
        courtIndex = 0;
        bonusPending = false;
        shotPhase = 0;
        fadeOut = false;
        timingStarted = false;
        feedbackShown = false;
        flashPhase = 1;
        lobLeft = false;
        goodCounter = 0;
        missTimer = 0;
        lobRight = false;
        bankShot = false;
        jumpShot = false;
        inputEnabled = true;
        fadeShot = false;
        stepShot = false;
        fallShot = false;
        dunkShot = false;
        rimBounce = false;
        resumeReady = true;
        curtainY = -14;
        kickoffShot = false;
        fakeShot = false;
        pendingAction = false;
        shotTimer = 0;
        pressFrames = 0;
        missFrames = 0;
        bonusLanded = false;
        warnTimer = false;
        perfectHit = false;
        selectedCourt = -1;
        pressReady = -1;
        roundsSince = 0;
        missStreak = false;
        delayMillis = 200;
        bonusTakenE = false;
        bonusTakenD = false;
        bonusTakenC = false;
        bonusTakenB = false;
        bonusTakenA = false;
        perfectRepeat = false;
        bonusOpen = false;
        resetPending = false;
        playerCue = false;
        sway = 0;
        owner.inGameMenu = false;
        lowMeterWarned = false;
        startedOnce = false;
        meterState = 0;
        hideRim = 0;
        shotStep = 0;
        modeFlag = 0;
        releaseState = 0;
        shotSubState = 0;
        shotMode = 0;
        stepCount = 0;
        bounceStep = 0;
        // run sets this to true when its thread starts, so reset belongs before startThread.
        threadRunning = false;
    }

    /**
     * Each call starts a new thread on run. That thread keeps looping until stopThread, drawBonus,
     * drawTimer or drawFallShot clears threadRunning, or until the owner leaves screen 2.
     */
    public final void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Each tick counts down the short-lived flags, asks the owner to repaint and sleeps tickSpeed
     * ms. The loop ends when stopThread clears the flag or the owner leaves screen 2. The counters
     * are compared with ==, so each must rise by exactly one per tick. warnTimer lasts 20 ticks,
     * timeWarning 50, feedbackShown 10 and playerCue 2, which is at least 2000, 5000, 1000 and 200
     * ms at the default tick.
     */
    public final void run() {
        // Set here rather than in startThread, so a stopThread call made before the thread begins
        // is overwritten.
        threadRunning = true;
        while (threadRunning && owner.screenId == 2) {
            if (warnTimer) {
                missTimer++;
            }
            if (missTimer == 20 && warnTimer) {
                warnTimer = false;
                missTimer = 0;
            }
            if (timeWarning) {
                missFrames++;
            }
            if (missFrames == 50 && timeWarning) {
                timeWarning = false;
                missFrames = 0;
            }
            if (feedbackShown) {
                goodCounter++;
            }
            if (goodCounter == 10 && feedbackShown) {
                feedbackShown = false;
                goodCounter = 0;
            }
            if (playerCue) {
                pressFrames++;
            }
            if (pressFrames == 2 && playerCue) {
                playerCue = false;
                pressFrames = 0;
            }
            owner.refresh();
            try {
                Thread.sleep(tickSpeed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void stopThread() {
        threadRunning = false;
    }

    /**
     * Draw order matters. Meter and header come first, then the background, the flashing ball,
     * the scoreboard and the rack balls, then the cue or the active shot, and finally the front
     * of the bucket over the balls.
     */
    public final void paint(Graphics g) {
        // how long the player idles after a shot
        if (jumpShot) {
            delayMillis = 20;
        } else if (!dunkShot) {
            delayMillis = 50;
        } else {
            delayMillis = 500;
        }

        // Clamped before drawing, so the bar, which is drawn at meterValue + 5 px, is never taller
        // than 110 px.
        if (meterValue > 105) {
            meterValue = 105;
        }

        // Meter drawn below the background on the short courts
        if (courtIndex < 3) {
            g.setColor(0xff0000);
            g.fillRect(5, 2, 16, 105);
            g.setColor(0xffff00);
            // At 25 or below the bar blinks. meterToggle flips each frame between a blue bar 2 px
            // to the left and a yellow one, and the yellow bar of full height is then drawn over
            // both.
            if (meterValue <= 25) {
                if (meterToggle == 0) {
                    g.setColor(0x0000ff);
                    g.fillRect(3, 2, 16, meterValue);
                    meterToggle = 1;
                } else if (meterToggle == 1) {
                    g.setColor(0xffff00);
                    g.fillRect(5, 2, 16, meterValue);
                    meterToggle = 0;
                }
            }
            g.fillRect(5, 2, 16, meterValue + 5);
            // The warning fires once per low spell. raiseMeter clears lowMeterWarned so it can
            // fire again.
            if (meterValue <= 25 && !lowMeterWarned) {
                warnTimer = true;
                lowMeterWarned = true;
            }
        }
        if (headerImage != null) {
            g.drawImage(headerImage, 0, 0, 20);
        }

        if (feedbackShown) {
            drawOverlay(g);
        }

        // drawBackground also sets the clip to 176 by 208, and the clip stays in force for the
        // rest of this paint.
        drawBackground(g);

        // On courts 3 and 4 the same meter is drawn after the background, so it sits on top. Here
        // the warning needs the meter below 25.
        if (courtIndex > 2) {
            g.setColor(0xff0000);
            g.fillRect(5, 2, 16, 105);
            g.setColor(0xffff00);
            if (meterValue <= 25) {
                if (meterToggle == 0) {
                    g.setColor(0x0000ff);
                    g.fillRect(3, 2, 16, meterValue);
                    meterToggle = 1;
                } else if (meterToggle == 1) {
                    g.setColor(0xffff00);
                    g.fillRect(5, 2, 16, meterValue);
                    meterToggle = 0;
                }
            }
            g.fillRect(5, 2, 16, meterValue + 5);
            if (meterValue < 25 && !lowMeterWarned) {
                warnTimer = true;
                lowMeterWarned = true;
            }
            if (meterValue > 105) {
                meterValue = 105;
            }
        }

        // Comes after the background and meter, so the flashing ball shows over the court.
        drawFlash(g);

        g.drawImage(scoreboardLeft, 0, 0, 20);
        g.drawImage(scoreboardRight, scoreboardLeft.getWidth(), 0, 20);

        // The same bucket image is drawn twice: here under the rack balls, and again after the
        // shot, over them.
        g.drawImage(bucketImage, 146, 185, 20);
        // Five rack ball positions. The one at rackBallIndex uses the alternate frame; the ones before
        // it use the normal frame.
        int rackBallX[] = {132, 136, 140, 144, 149},
        rackBallY[] = {184, 186, 188, 190, 193};
        // Worked example: with rackBallIndex 4 this draws four orange balls from x 132 to 144 and
        // the alternate ball at 149, 193. With 2 it draws two orange balls and the alternate one
        // at 140, 188.
        for (int h = 0; h <= rackBallIndex; h++) {
            if (h == rackBallIndex) {
                g.drawImage(moneyBallFrames[0], rackBallX[h], rackBallY[h], 20);
            } else {
                g.drawImage(orangeBallFrames[0], rackBallX[h], rackBallY[h], 20);
            }
        }

        // A fall shot's 3000 ms lock ends here. meterState 2, set by updatePowerTimer, goes back
        // to 0, and pressReady arms the step keys again.
        if (meterState == 2) {
            meterState = 0;
            pressReady = 1;
        }

        // The waiting cue is drawn only when no shot kind is active; otherwise the shot routine
        // below draws the player.
        if (!dunkShot && !rimBounce && !lobLeft && !lobRight && !bankShot
                && !jumpShot && !fadeShot && !stepShot && !fallShot) {
            drawTimingCue(g);
        }

        // The key press is judged at the next paint, so press times are measured when paint runs,
        // not when the key arrived.
        if (pendingAction) {
            updateTiming();
            pendingAction = false;
        }

        // At most one shot routine runs per frame, chosen by this order of priority.
        if (jumpShot) {
            drawJumpShot(g);
        } else if (dunkShot) {
            drawKickShot(g);
        } else if (lobLeft) {
            drawLobLeft(g);
        } else if (lobRight) {
            drawLobRight(g);
        } else if (stepShot) {
            drawStepShot(g);
        } else if (fallShot) {
            drawFallShot(g);
        }

        // Second copy of the bucket, drawn over the rack balls.
        g.drawImage(bucketImage, 132, 189, 20);

        // These timer checks run after the drawing, so any state they change shows from the next
        // frame.
        resetIdle();
        updateBonusTimer();
        updatePowerTimer();

        g.setColor(0x00ff00);
        g.setFont(owner.selectFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("" + madeShots + "/25", 15, 172, 20);

        // Whatever set it during the last frame, it is false from this point of the current frame.
        if (gameStartAlert) {
            gameStartAlert = false;
        }
        // Always last, when it's showing, everything stops
        if (sessionEnding) {
            modeFlag = 1;
            inputEnabled = true;
            bonusLanded = false;
            if (streak < 0) {
                streak = 0;
            }
            // Forces one last fall shot, raising streak to at most 4, unless a shot is under way
            // or timeOutStopped is set. modeFlag is now 1, so drawFallShot then opens the time
            // bonus.
            if (!timeOutStopped && !dunkShot && !stepShot && !shotPending && !bonusLanded &&
                    !jumpShot && !lobLeft && !lobRight && !fallShot) {
                fallShot = true;
                shotPending = true;
                if (streak < 4) {
                    streak++;
                    timeOutStopped = false;
                }
            }
            // drawBonus stops the tick thread itself.
            if (bonusOpen) {
                drawBonus(g);
            }
        } else {
            // The curtain runs only while the session is not ending; drawFadeOut checks fadeOut
            // itself.
            drawFadeOut(g);
        }

        // The clock and score show only while the curtain is above y 10.
        if (curtainY < 10) {
            drawTimer(g);
            g.setColor(0xffffff);
            g.drawString("" + scoreTotal, owner.width / 2 - owner.width / 5 - 12, 5, 20);
        }

        // The hint panel shows during the first shots of each court (shotsTaken 4 or less) while
        // time remains.
        if (bonusText && shotsTaken <= 4 && timeLeft > 0) {
            drawHint(g);
        }
    }

    /**
     * Ends the session with the time bonus. It parks the ball, adds the bonus once, draws the
     * label and amount at y 134, opens the in-game menu and stops the tick thread. paint calls it
     * on every frame while bonusOpen is set, so later calls only redraw the text.
     */
    private void drawBonus(Graphics g) {
        ballX = -100;
        ballY = -100;
        // Time Bonus at the end
        if (bonusTime < 1) {
            bonusTime = 1;
        }
        // Runs each time paint reaches it while bonusOpen is set, but adds bonusTime * 10 - 10 only
        // once: 90 s left adds 890. bonusTime is raised to at least 1, so the amount is never
        // negative.
        if (!bonusAdded) {
            scoreTotal = (scoreTotal + (bonusTime * 10)) - 10;
            bonusAdded = true;
        }
        g.setColor(0xffffff);
        owner.menu.drawCenteredLabel(g, "TIME BONUS ", 134, owner.width - 30);
        // The amount moves 2 px to the right once bonusTime * 10 has four digits.
        if (bonusTime < 100) {
            g.drawString(":" + (bonusTime * 10), 110, 134, 20);
        } else {
            g.drawString(":" + (bonusTime * 10), 112, 134, 20);
        }
        owner.inGameMenu = true;
        sessionEnded = true;
        stopThread();
    }

    /**
     * After a made shot, flashes the ball at ballX, ballY, using orange frames for shotSuccessAlt
     * and money frames for bonusPending. animPhase plays frames 5, 4, 5, 6 and 7, then alternates
     * 6 and 7 for as long as either flag stays set.
     */
    private void drawFlash(Graphics g) {
        if (shotSuccessAlt || bonusPending) {
            if (animPhase == 0) {
                g.drawImage(shotSuccessAlt ? orangeBallFrames[5] : moneyBallFrames[5],
                        ballX, ballY, 20);
                animPhase = 1;
            } else if (animPhase == 1) {
                g.drawImage(shotSuccessAlt ? orangeBallFrames[4] : moneyBallFrames[4],
                        ballX, ballY, 20);
                animPhase = 2;
            } else if (animPhase == 2) {
                g.drawImage(shotSuccessAlt ? orangeBallFrames[5] : moneyBallFrames[5],
                        ballX, ballY, 20);
                animPhase = 3;
            } else if (animPhase == 3) {
                g.drawImage(shotSuccessAlt ? orangeBallFrames[6] : moneyBallFrames[6],
                        ballX, ballY, 20);
                animPhase = 4;
            } else if (animPhase == 4) {
                g.drawImage(shotSuccessAlt ? orangeBallFrames[7] : moneyBallFrames[7],
                        ballX, ballY, 20);
                animPhase = 3;
            }

            // The perfect badge shows only while the ball is between y 52 and 58.
            if (ballY >= 52 && ballY <= 58 && (lastJudgement.equals("PERFECTFIRST") ||
                    lastJudgement.equals("PERFECTMIDDLE") ||
                    lastJudgement.equals("PERFECTLAST"))) {
                g.drawImage(perfectImage, 77, 64, 20);
            }
        }
    }

    /**
     * Runs the curtain between courts. Nothing moves until 2000 ms have passed since timerStart.
     * The curtain image then drops 14 px per frame, the court changes at the bottom, and the
     * curtain rises back to -14, where fadeOut is cleared and the per-court state starts over.
     */
    private void drawFadeOut(Graphics g) {
        // Pause between rounds: the curtain image drops and rises again
        if (System.currentTimeMillis() > timerStart + 2000 && fadeOut) {
            // shotsTaken restarts at 0 while the curtain is low, so the first four shots on the
            // new court use orangeBallFrames again.
            if (curtainY > 125) {
                shotsTaken = 0;
            }
            // These are set again on every frame of the curtain, so input stays enabled and the
            // ball stays parked throughout.
            aimCounter = 0;
            timeOutStopped = false;
            bonusText = false;
            resumeReady = true;
            ballX = -100;
            if (curtainImage == null) {
                curtainImage = rackImage;
            }

            if (resumeReady) {
                if (!resetPending) {
                    // Worked example: from -14 it takes 18 steps of +14 to pass 228, landing on
                    // 238. That same frame sets resetPending, raises courtIndex and subtracts 14,
                    // leaving 224, so the court changes only once and the curtain then rises 14 px
                    // per frame.
                    curtainY += 14;
                }
                // Fires on the first moving frame, since a single step from -14 already gives 0.
                if (curtainY >= -14 && !startedOnce) {
                    gameStartAlert = true;
                    startedOnce = true;
                }
                if (curtainY > 228) {
                    resetPending = true;
                    rackBallIndex = 4;
                    courtIndex++;
                }
                if (resetPending) {
                    curtainY -= 14;
                }
                if (fadeOut && curtainImage != null) {
                    // Drawn 220 px above curtainY, so near the start of the drop the image still
                    // hangs mostly above the screen.
                    g.drawImage(curtainImage, 0, curtainY - 220, 20);
                }
                // Back at the top. A finished court (streak 4) also drops the success flags, so
                // they do not turn into points on the next court.
                if (curtainY <= -14) {
                    gameStartAlert = false;
                    meterState = 0;
                    if (streak >= 4) {
                        bonusPending = false;
                        shotSuccessAlt = false;
                        judgement = null;
                    }
                    curtainImage = null;
                    System.gc();
                    streak = 0;
                    bonusY = -35;
                    fadeOut = false;
                }
            }
        }
    }

    /**
     * Draws the court for courtIndex through DirectGraphics. Courts 3 and 4 reuse the images of
     * courts 1 and 0 flipped horizontally, every court has its own shadow offset, and courts 3 and
     * 4 add a corner image. The footer goes last. Any Exception or Error is printed, and the frame
     * carries on without the rest of the background.
     */
    private void drawBackground(Graphics g) {
        g.setClip(0, 0, 176, 208);
        try {
            // The old wrapper is dropped and a gc requested before fetching a new one for this
            // frame's Graphics.
            directGraphics = null;
            System.gc();
            directGraphics = DirectUtils.getDirectGraphics(g);
            // A null wrapper, or a missing background on court 0, skips the rest of the
            // background, the footer included.
            if (directGraphics == null) {
                return;
            }
            if (courtIndex == 0) {
                if (backgroundImage == null) {
                    return;
                }
                directGraphics.drawImage(backgroundImage, 0, 27, 20, 0);
                if (hideRim == 0) {
                    directGraphics.drawImage(shadowImage, 76, 68, 20, 0);
                }
                g.setColor(0x000000);
            } else if (courtIndex == 1) {
                directGraphics.drawImage(courtImage, 0, 28, 20, 0);
                if (hideRim == 0) {
                    g.drawImage(shadowImage, 78, 67, 20);
                }
            } else if (courtIndex == 2) {
                directGraphics.drawImage(courtImageAlt, 0, 30, 20, 0);
                if (hideRim == 0) {
                    directGraphics.drawImage(shadowImage, 77, 68, 20, 0);
                }
            } else if (courtIndex == 3) {
                directGraphics.drawImage(courtImage, 0, 28, 20, DirectGraphics.FLIP_HORIZONTAL);
                if (hideRim == 0) {
                    directGraphics.drawImage(shadowImage, 77, 65, 20, 0);
                }
                directGraphics.drawImage(cornerImage, 11, 155, 20, 0);
            } else if (courtIndex == 4) {
                directGraphics.drawImage(backgroundImage, 0, 27, 20, DirectGraphics.FLIP_HORIZONTAL);
                if (hideRim == 0) {
                    directGraphics.drawImage(shadowImage, 82, 67, 20, 0);
                }
                directGraphics.drawImage(cornerImageAlt, -1, 156, 20, 0);
            }
            directGraphics.drawImage(footerImage, 4, 168, 20, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error rr) {
            rr.printStackTrace();
        }
    }

    // Flashes the top bar after a made shot
    private void drawOverlay(Graphics g) {
        if (feedbackShown) {
            // Alternates on each frame between the header at the top and the overlay at y 116.
            if (flashPhase == 1) {
                g.drawImage(headerImage, 0, 0, 20);
                flashPhase = 2;
            } else if (flashPhase == 2) {
                g.drawImage(overlayImage, 0, 116, 20);
                flashPhase = 1;
            }
        }
    }

    /**
     * After a step or fall shot ends (shotTimer 1), moves shotTimer to 2 once 2000 ms pass on
     * timerStart. shotArc then pays a landed bonus at the flat rate.
     */
    private void updateBonusTimer() {
        if (System.currentTimeMillis() > timerStart + 2000 && shotTimer == 1) {
            shotTimer = 2;
        }
    }

    /**
     * Ends a fall shot's lock: meterState 1 becomes 2 after 3000 ms on timerStart, and paint then
     * frees the shot keys. Any routine that restamps timerStart in the meantime pushes this back.
     */
    private void updatePowerTimer() {
        if (System.currentTimeMillis() > timerStart + 3000 && meterState == 1) {
            meterState = 2;
            shotSubState = 0;
        }
    }

    /**
     * Draws the player between shots. With shotMode 0 it plays the relax frames. With shotMode 1
     * and releaseState 0 it replays the settle pose of the last shot kind, chosen by bounceStep,
     * and then holds the jump stance. aimCounter is zeroed on every frame this runs.
     */
    private void drawTimingCue(Graphics g) {
        aimCounter = 0;
        Image idleBall;
        if (shotsTaken <= 3) {
            idleBall = orangeBallFrames[0];
        } else {
            idleBall = moneyBallFrames[0];
        }

        if (shotMode == 0) {
            drawIdle(g);
        }

        if (shotMode == 1) {
            if (releaseState == 0 && bounceStep == 1) {
                g.drawImage(jumpFrames[0], 63, 103, 20);
            }
            if (releaseState == 0 && bounceStep == 2) {
                // The settle pose holds while stepCount counts up, then shotStep 1 switches to the
                // stance and keeps it.
                if (shotStep == 0) {
                    g.drawImage(idleBall, 90, 107, 20);
                    g.drawImage(frameSetA[8], 52, 101, 20);
                    stepCount++;
                    if (stepCount == 2) {
                        shotStep = 1;
                    }
                } else if (shotStep == 1) {
                    g.drawImage(jumpFrames[0], 63, 103, 20);
                    stepCount = 0;
                    shotStep = 1;
                }
            }
            if (releaseState == 0 && bounceStep == 3) {
                if (shotStep == 0) {
                    g.drawImage(idleBall, 56, 110, 20);
                    g.drawImage(frameSetB[8], 56, 97, 20);
                    stepCount++;
                    if (stepCount == 2) {
                        shotStep = 1;
                    }
                } else if (shotStep == 1) {
                    g.drawImage(jumpFrames[0], 63, 103, 20);
                    stepCount = 0;
                    shotStep = 1;
                }
            }
            if (releaseState == 0 && bounceStep == 4) {
                if (shotStep == 0) {
                    g.drawImage(dunkFrames[1], 57, 93, 20);
                    g.drawImage(idleBall, 74, 140, 20);
                    stepCount++;
                    if (stepCount == 1) {
                        shotStep = 1;
                    }
                } else if (shotStep == 1) {
                    g.drawImage(dunkFrames[0], 67, 103, 20);
                    g.drawImage(idleBall, 99, 149, 20);
                    stepCount++;
                    if (stepCount == 2) {
                        shotStep = 2;
                    }
                } else if (shotStep == 2) {
                    g.drawImage(jumpFrames[0], 63, 103, 20);
                    stepCount = 0;
                    shotStep = 2;
                }
            }
        }
    }

    /**
     * Player pose while a jump or lob routine has no step flag set. The relax frames show before
     * any abandoned wind-up and once releaseState is 1; otherwise the jump stance shows.
     */
    private void drawWaitingCue(Graphics g) {
        if (shotMode == 0 || releaseState == 1) {
            drawIdle(g);
        } else if (shotMode == 1) {
            g.drawImage(jumpFrames[0], 63, 103, 20);
        }
    }

    /**
     * dunkPhase steps 0..5 through the 7-entry position tables and wraps at 6. At 4 the rack row
     * loses one ball, or gains one when a step shot is on its return leg (netHitB). Only the wrap
     * ends the dribble: ordinary shots turn shotPending into ballDropped, and step shots either
     * finish (netHitB) or hand over to ballDropped (netHitE).
     */
    private void drawDribble(Graphics g) {
        dunkReady = true;
        int pickX[] = {68, 71, 76, 75, 73, 68, 61},
        pickY[] = {101, 119, 144, 138, 121, 113, 105};
        int pickBallX[] = {98, 110, 120, 120, 110, 98, 84},
        pickBallY[] = {150, 165, 178, 178, 165, 150, 138};

        // A step shot draws the player only from phase 3 on, or at every phase on its return leg
        // (netHitB).
        if (stepShot && (dunkPhase > 2 || netHitB)) {
            g.drawImage(pickFrames[dunkPhase], pickX[dunkPhase], pickY[dunkPhase], 20);
        }
        if (!stepShot) {
            g.drawImage(pickFrames[dunkPhase], pickX[dunkPhase], pickY[dunkPhase], 20);
        }
        // The ball is in hand at phases 3 to 5 on the way out, and at phases 0 to 2 on a step
        // shot's return leg.
        if (dunkPhase >= 3 && !netHitB) {
            g.drawImage(shotsTaken <= 3 ? orangeBallFrames[0] : moneyBallFrames[0],
                    pickBallX[dunkPhase], pickBallY[dunkPhase], 20);
        } else if (stepShot && netHitB && dunkPhase < 3) {
            g.drawImage(shotsTaken <= 3 ? orangeBallFrames[0] : moneyBallFrames[0],
                    pickBallX[dunkPhase], pickBallY[dunkPhase], 20);
        }
        // Worked example: moving from phase 3 to 4 takes rackBallIndex from 4 to 3, so paint draws
        // one ball fewer in the rack. A step shot's return leg adds that ball back.
        dunkPhase++;
        if (dunkPhase == 4 && !netHitB) {
            rackBallIndex--;
        } else if (dunkPhase == 4 && netHitB && stepShot) {
            rackBallIndex++;
        }

        // The wrap comes once per pass of six frames.
        if (dunkPhase >= 6) {
            dunkPhase = 0;
            if (stepShot) {
                if (netHitB) {
                    netHitB = false;
                    shotPending = false;
                    inputEnabled = true;
                    showFeedback = true;
                    dunkReady = false;
                    return;
                }
                if (netHitE) {
                    netHitE = false;
                    ballDropped = true;
                    return;
                }
            } else {
                shotPending = false;
                ballDropped = true;
            }
        }
    }

    /**
     * Relax frames advance 0 to 3, one per 100 ms, then hold on 3. frameIndex must be set back to 0
     * to replay them, which the key handler does. needIndexReset restamps timerStart after each
     * advance.
     */
    private void drawIdle(Graphics g) {
        int relaxX[] = {71, 67, 63, 60},
        relaxY[] = {97, 95, 95, 94};

        g.drawImage(relaxFrames[frameIndex], relaxX[frameIndex], relaxY[frameIndex], 20);

        if (needIndexReset) {
            timerStart = System.currentTimeMillis();
            needIndexReset = false;
        }
        if (frameIndex < 3 && System.currentTimeMillis() > timerStart + 100) {
            frameIndex++;
            needIndexReset = true;
        }
        if (frameIndex >= 3) {
            frameIndex = 3;
        }
    }

    /**
     * Plays the jump shot over two presses. After the first press (shotPhase 1) the dribble runs,
     * then ballDropped through netHitH advance one per frame, 50 ms apart, with the ball in hand.
     * The chain halts at netHitH until resetIdle ends it. A second press sets shotPhase 2. If it
     * comes partway through the chain, the remaining steps draw the rising ball frames, and at
     * netHitH the ball is released to shotArc with ballY 38 and a new randomRoll.
     */
    private void drawJumpShot(Graphics g) {
        Image idleBall;
        if (shotsTaken <= 3) {
            idleBall = orangeBallFrames[0];
        } else {
            idleBall = moneyBallFrames[0];
        }

        if (!rimBounce && !dunkShot && !lobLeft && !lobRight && !bankShot
                && !fadeShot && !stepShot && !fallShot) {

            // shotMode 1 means an earlier wind-up ran out, so the dribble is skipped and the chain
            // starts at ballDropped.
            if (shotMode == 1 && shotPending && shotPhase == 1) {
                shotPending = false;
                ballDropped = true;
            }
            if (!shotPending && !ballDropped && !leftRimHit && !rimHit && !backboardHit &&
                    !netHitA && !netHitB && !netHitC && !netHitD && !netHitE && !netHitF &&
                    !netHitG && !netHitH) {
                drawWaitingCue(g);
            } else if (shotPending && shotPhase == 1) {
                drawDribble(g);
            } else if (ballDropped) {
                g.drawImage(idleBall, 86, 131, 20);
                g.drawImage(jumpFrames[0], 63, 103, 20);
            } else if (leftRimHit) {
                g.drawImage(idleBall, 86, 124, 20);
                g.drawImage(jumpFrames[1], 64, 101, 20);
            } else if (rimHit) {
                g.drawImage(idleBall, 86, 112, 20);
                g.drawImage(jumpFrames[2], 68, 98, 20);
            } else if (backboardHit) {
                g.drawImage(idleBall, 84, 103, 20);
                g.drawImage(jumpFrames[3], 70, 95, 20);
            } else if (netHitA) {
                g.drawImage(idleBall, 83, 94, 20);
                g.drawImage(jumpFrames[4], 72, 91, 20);
            } else if (netHitB) {
                g.drawImage(idleBall, 82, 85, 20);
                g.drawImage(jumpFrames[5], 73, 88, 20);
            } else if (netHitC) {
                g.drawImage(idleBall, 80, 76, 20);
                g.drawImage(jumpFrames[6], 73, 87, 20);
            } else if (netHitD) {
                g.drawImage(idleBall, 80, 71, 20);
                g.drawImage(jumpFrames[7], 73, 82, 20);
            } else if (netHitE) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 82, 85, 20);
                } else if (shotPhase == 2) {
                    g.drawImage((shotsTaken <= 3 ? orangeBallFrames[1] : moneyBallFrames[1]),
                            77, 61, 20);
                }
                g.drawImage(jumpFrames[5], 73, 88, 20);
            } else if (netHitF) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 84, 103, 20);
                } else if (shotPhase == 2) {
                    g.drawImage((shotsTaken <= 3 ? orangeBallFrames[2] : moneyBallFrames[2]),
                            79, 55, 20);
                }
                g.drawImage(jumpFrames[3], 70, 95, 20);
            } else if (netHitG) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 86, 112, 20);
                } else if (shotPhase == 2) {
                    g.drawImage((shotsTaken <= 3 ? orangeBallFrames[3] : moneyBallFrames[3]),
                            81, 45, 20);
                }
                g.drawImage(jumpFrames[2], 68, 98, 20);
            } else if (netHitH) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 86, 131, 20);
                } else if (shotPhase == 2) {
                    g.drawImage((shotsTaken <= 3 ? orangeBallFrames[2] : moneyBallFrames[2]),
                            81, 40, 20);
                }
                g.drawImage(jumpFrames[0], 63, 103, 20);
            }

            // The dribble keeps restamping timerStart, so the first step after it waits a full 50
            // ms.
            if (System.currentTimeMillis() > timerStart + 50 && shotPending &&
                    shotPhase == 1) {
                shotStep = 0;
                timerStart = System.currentTimeMillis();
            }
            // Each step restamps timerStart, which makes the checks after it fail in the same
            // frame, so only one step advances per frame. inputEnabled comes back here so the
            // releasing press can be made.
            if (System.currentTimeMillis() > timerStart + 50 && ballDropped &&
                    (shotPhase == 1 || shotPhase == 2)) {
                inputEnabled = true;
                ballDropped = false;
                leftRimHit = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && leftRimHit &&
                    (shotPhase == 1 || shotPhase == 2)) {
                leftRimHit = false;
                rimHit = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && rimHit &&
                    (shotPhase == 1 || shotPhase == 2)) {
                bounceStep = 1;
                rimHit = false;
                backboardHit = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && backboardHit &&
                    (shotPhase == 1 || shotPhase == 2)) {
                backboardHit = false;
                netHitA = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && netHitA &&
                    (shotPhase == 1 || shotPhase == 2)) {
                releaseState = 1;
                stepCount = 0;
                netHitA = false;
                netHitB = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && netHitB &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitB = false;
                netHitC = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && netHitC &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitC = false;
                netHitD = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && netHitD &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitD = false;
                netHitE = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && netHitE &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitE = false;
                netHitF = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && netHitF &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitF = false;
                netHitG = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 50 && netHitG &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitG = false;
                netHitH = true;
                timerStart = System.currentTimeMillis();
            }
            // last step: the ball leaves the player's hands
            if (System.currentTimeMillis() > timerStart + 50 && netHitH &&
                    shotPhase == 2) {
                // Release x for each court: 82 on courts 1 and 4, 81 on court 2, 80 on courts 0
                // and 3.
                if (courtIndex > 3 || courtIndex == 1) {
                    ballX = 82;
                }
                if (courtIndex == 2) {
                    ballX = 81;
                }
                if (courtIndex == 0 || courtIndex == 3) {
                    ballX = 80;
                }
                ballY = 38;
                netHitH = false;
                shotPending = false;
                playerCue = true;
                showFeedback = true;
                flashing = true;
                shotsTaken++;
                timerStart = System.currentTimeMillis();
                // nextInt() % 12 lies between -11 and 11. After abs and +5 the roll is 5 to 16.
                randomRoll = Math.abs(random.nextInt() % 12);
                randomRoll += 5;
                if ((randomRoll / 3) == 0 && randomRoll <= 6) {
                    randomRoll = 10;
                }
            }
            // shotArc also runs in the release frame, so the ball starts moving at once.
            if (showFeedback) {
                shotArc(g);
            }
        }
    }

    /**
     * Right lob on the same two-press scheme as the jump shot, with frameSetA poses. Each step
     * waits only for the clock to move past timerStart and returns straight after, so the chain
     * advances one step per frame with no further delay. In shotPhase 1 it halts at netHitE. In
     * shotPhase 2, netHitE releases the ball with dipDirection 0 and a roll of 5 to 13.
     */
    private void drawLobRight(Graphics g) {
        Image idleBall;
        if (shotsTaken <= 3) {
            idleBall = orangeBallFrames[0];
        } else {
            idleBall = moneyBallFrames[0];
        }
        if (!fakeShot && !kickoffShot && !rimBounce && !dunkShot && !lobLeft && !fadeShot
                && !bankShot && !jumpShot && !stepShot && !fallShot) {
            if (shotMode == 1 && shotPending && shotPhase == 1) {
                shotPending = false;
                ballDropped = true;
            }
            if (!shotPending && !ballDropped && !leftRimHit && !rimHit && !backboardHit &&
                    !netHitA && !netHitB && !netHitC && !netHitD && !netHitE) {
                drawWaitingCue(g);
            } else if (shotPending && shotPhase == 1) {
                drawDribble(g);
            } else if (ballDropped) {
                g.drawImage(jumpFrames[0], 63, 103, 20);
            } else if (leftRimHit) {
                g.drawImage(frameSetA[0], 67, 106, 20);
                g.drawImage(idleBall, 67, 155, 20);
            } else if (rimHit) {
                g.drawImage(frameSetA[1], 63, 99, 20);
                g.drawImage(idleBall, 74, 138, 20);
            } else if (backboardHit) {
                g.drawImage(frameSetA[2], 58, 97, 20);
                g.drawImage(idleBall, 81, 116, 20);
            } else if (netHitA) {
                g.drawImage(idleBall, 85, 93, 20);
                g.drawImage(frameSetA[3], 54, 97, 20);
            } else if (netHitB) {
                g.drawImage(idleBall, 86, 81, 20);
                g.drawImage(frameSetA[4], 52, 87, 20);
            } else if (netHitC) {
                g.drawImage(idleBall, 86, 74, 20);
                g.drawImage(frameSetA[5], 51, 86, 20);
            } else if (netHitD) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 81, 84, 20);
                }
                if (shotPhase == 2) {
                    g.drawImage(idleBall, 86, 64, 20);
                }
                g.drawImage(frameSetA[6], 51, 85, 20);
            } else if (netHitE) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 80, 84, 20);
                } else if (shotPhase == 2) {
                    g.drawImage(idleBall, 85, 60, 20);
                }
                g.drawImage(frameSetA[7], 50, 88, 20);
            }

            // The dribble frame restamps and returns early, so nothing below runs until the
            // dribble wraps.
            if (System.currentTimeMillis() > timerStart && shotPending && shotPhase == 1) {
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && ballDropped && shotPhase == 1) {
                ballDropped = false;
                leftRimHit = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && leftRimHit && shotPhase == 1) {
                // bounceStep 2 makes drawTimingCue replay this shot's settle pose afterwards.
                bounceStep = 2;
                leftRimHit = false;
                rimHit = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && rimHit && (shotPhase == 1 || shotPhase == 2)) {
                // Input comes back at rimHit, so the releasing press is possible from this step
                // on.
                inputEnabled = true;
                rimHit = false;
                backboardHit = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && backboardHit && (shotPhase == 1 || shotPhase == 2)) {
                backboardHit = false;
                netHitA = true;
                releaseState = 1;
                stepCount = 0;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitA && (shotPhase == 1 || shotPhase == 2)) {
                netHitA = false;
                netHitB = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitB && (shotPhase == 1 || shotPhase == 2)) {
                netHitB = false;
                netHitC = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitC && (shotPhase == 1 || shotPhase == 2)) {
                netHitC = false;
                netHitD = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitD && (shotPhase == 1 || shotPhase == 2)) {
                netHitD = false;
                netHitE = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            // The release frame also returns early, so shotArc starts on the next frame.
            if (System.currentTimeMillis() > timerStart && netHitE && shotPhase == 2) {
                if (courtIndex > 3 || courtIndex == 1) {
                    ballX = 82;
                }
                if (courtIndex == 2) {
                    ballX = 81;
                }
                if (courtIndex == 0 || courtIndex == 3) {
                    ballX = 80;
                }
                ballY = 38;
                shotPending = false;
                netHitE = false;
                playerCue = true;
                dipDirection = 0;
                showFeedback = true;
                flashing = true;
                timerStart = System.currentTimeMillis();
                randomRoll = Math.abs(random.nextInt() % 9);
                randomRoll += 5;
                if ((randomRoll / 3) == 0 && randomRoll <= 6) {
                    randomRoll = 10;
                }
                shotsTaken++;
                return;
            }
            // shotArc runs only on frames in which no step advanced.
            if (showFeedback) {
                shotArc(g);
            }
        }
    }

    /**
     * Mirror of drawLobRight, using frameSetB poses and bounceStep 3, which is set one step later,
     * at rimHit.
     */
    private void drawLobLeft(Graphics g) {
        Image idleBall;
        if (shotsTaken <= 3) {
            idleBall = orangeBallFrames[0];
        } else {
            idleBall = moneyBallFrames[0];
        }
        if (!fakeShot && !kickoffShot && !rimBounce && !dunkShot && !lobRight && !fadeShot
                && !bankShot && !jumpShot && !stepShot && !fallShot) {
            if (shotMode == 1 && shotPending && shotPhase == 1) {
                shotPending = false;
                ballDropped = true;
            }
            if (!shotPending && !ballDropped && !leftRimHit && !rimHit && !backboardHit &&
                    !netHitA && !netHitB && !netHitC && !netHitD && !netHitE) {
                drawWaitingCue(g);
            } else if (shotPending && shotPhase == 1) {
                drawDribble(g);
            } else if (ballDropped) {
                g.drawImage(jumpFrames[0], 63, 103, 20);
            } else if (leftRimHit) {
                g.drawImage(frameSetB[0], 66, 107, 20);
                g.drawImage(idleBall, 87, 155, 20);
            } else if (rimHit) {
                g.drawImage(frameSetB[1], 67, 103, 20);
                g.drawImage(idleBall, 81, 138, 20);
            } else if (backboardHit) {
                g.drawImage(frameSetB[2], 69, 99, 20);
                g.drawImage(idleBall, 75, 120, 20);
            } else if (netHitA) {
                g.drawImage(idleBall, 71, 107, 20);
                g.drawImage(frameSetB[3], 69, 96, 20);
            } else if (netHitB) {
                g.drawImage(idleBall, 70, 91, 20);
                g.drawImage(frameSetB[4], 71, 95, 20);
            } else if (netHitC) {
                g.drawImage(idleBall, 69, 79, 20);
                g.drawImage(frameSetB[5], 73, 87, 20);
            } else if (netHitD) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 71, 80, 20);
                } else if (shotPhase == 2) {
                    g.drawImage(idleBall, 71, 64, 20);
                }
                g.drawImage(frameSetB[6], 74, 84, 20);
            } else if (netHitE) {
                if (shotPhase == 1) {
                    g.drawImage(idleBall, 74, 81, 20);
                } else if (shotPhase == 2) {
                    g.drawImage(idleBall, 75, 60, 20);
                }
                g.drawImage(frameSetB[7], 74, 84, 20);
            }

            if (System.currentTimeMillis() > timerStart && shotPending && shotPhase == 1) {
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && ballDropped && shotPhase == 1) {
                ballDropped = false;
                leftRimHit = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && leftRimHit && shotPhase == 1) {
                leftRimHit = false;
                rimHit = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && rimHit && (shotPhase == 1 || shotPhase == 2)) {
                inputEnabled = true;
                bounceStep = 3;
                rimHit = false;
                backboardHit = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && backboardHit && (shotPhase == 1 || shotPhase == 2)) {
                backboardHit = false;
                netHitA = true;
                releaseState = 1;
                stepCount = 0;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitA && (shotPhase == 1 || shotPhase == 2)) {
                netHitA = false;
                netHitB = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitB && (shotPhase == 1 || shotPhase == 2)) {
                netHitB = false;
                netHitC = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitC && (shotPhase == 1 || shotPhase == 2)) {
                netHitC = false;
                netHitD = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitD && (shotPhase == 1 || shotPhase == 2)) {
                netHitD = false;
                netHitE = true;
                timerStart = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() > timerStart && netHitE && shotPhase == 2) {
                if (courtIndex > 3 || courtIndex == 1) {
                    ballX = 82;
                }
                if (courtIndex == 2) {
                    ballX = 81;
                }
                if (courtIndex == 0 || courtIndex == 3) {
                    ballX = 80;
                }
                ballY = 38;
                shotPending = false;
                netHitE = false;
                playerCue = true;
                dipDirection = 0;
                showFeedback = true;
                flashing = true;
                timerStart = System.currentTimeMillis();
                shotsTaken++;
                randomRoll = Math.abs(random.nextInt() % 9);
                randomRoll += 5;
                if ((randomRoll / 3) == 0 && randomRoll <= 6) {
                    randomRoll = 10;
                    return;
                }
            } else if (showFeedback) {
                // As in drawLobRight, shotArc runs only on frames in which no step advanced, and
                // not in the release frame.
                shotArc(g);
            }
        }
    }

    /**
     * The step shot plays the dribble out, then steps ballDropped through netHitB with the ball
     * off screen. Each step sets a success flag based on streak: shotSuccessAlt up to 3,
     * bonusPending above. When showFeedback comes up the shot ends here, and this routine never
     * calls shotArc.
     */
    private void drawStepShot(Graphics g) {
        // Fetched for the flipped ball frames drawn at leftRimHit and backboardHit.
        directGraphics = DirectUtils.getDirectGraphics(g);
        if (!fakeShot && !kickoffShot && !rimBounce && !dunkShot && !lobLeft && !lobRight
                && !bankShot && !fadeShot && !fallShot) {
            if (!shotPending && !ballDropped && !leftRimHit && !rimHit && !backboardHit &&
                    !netHitA && !netHitB && !netHitC && !netHitD && !netHitE) {
                drawIdle(g);
            } else if (shotPending) {
                g.drawImage(pickFrames[dunkPhase], 68, 101, 20);
                drawDribble(g);
            } else if (netHitC) {
                g.drawImage(pickFrames[dunkPhase], 71, 119, 20);
                drawDribble(g);
            } else if (netHitD) {
                // At netHitD only dunkPhase moves; drawDribble's ball and rack changes do not
                // happen here.
                g.drawImage(pickFrames[dunkPhase], 76, 144, 20);
                dunkPhase++;
            } else if (netHitE) {
                drawDribble(g);
            } else if (ballDropped) {
                g.drawImage(trickImage, 56, 93, 20);
                g.drawImage(shotsTaken <= 3 ? orangeBallFrames[2] : moneyBallFrames[2], 51, 103, 20);
            } else if (leftRimHit) {
                g.drawImage(trickImage, 56, 93, 20);
                directGraphics.drawImage(shotsTaken <= 3 ? orangeBallFrames[2] : moneyBallFrames[2], 51, 103, 20,
                        DirectGraphics.FLIP_HORIZONTAL);
            } else if (rimHit) {
                g.drawImage(trickImage, 56, 93, 20);
                g.drawImage(shotsTaken <= 3 ? orangeBallFrames[3] : moneyBallFrames[3], 51, 103, 20);
            } else if (backboardHit) {
                g.drawImage(trickImage, 56, 93, 20);
                directGraphics.drawImage(shotsTaken <= 3 ? orangeBallFrames[3] : moneyBallFrames[3], 51, 103, 20,
                        DirectGraphics.FLIP_HORIZONTAL);
            } else if (netHitA) {
                g.drawImage(jumpFrames[1], 64, 101, 20);
            } else if (netHitB) {
                drawDribble(g);
            }

            // These three checks are separate ifs. Each restamps timerStart, so a later one fires
            // in the same frame only if 2 ms pass between them.
            if (System.currentTimeMillis() > timerStart + 1 && shotPending) {
                if (streak <= 3) {
                    shotSuccessAlt = true;
                } else {
                    bonusPending = true;
                }
                shotPending = false;
                netHitC = true;
                ballX = -51;
                ballY = -103;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 1 && netHitC) {
                if (streak <= 3) {
                    shotSuccessAlt = true;
                } else {
                    bonusPending = true;
                }
                netHitC = false;
                netHitD = true;
                timerStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > timerStart + 1 && netHitD) {
                if (streak <= 3) {
                    shotSuccessAlt = true;
                } else {
                    bonusPending = true;
                }
                netHitD = false;
                netHitE = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 50 && ballDropped) {
                ballX = -51;
                ballY = -103;
                ballDropped = false;
                leftRimHit = true;
                inputEnabled = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 50 && leftRimHit) {
                ballX = -51;
                ballY = -103;
                leftRimHit = false;
                rimHit = true;
                inputEnabled = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 50 && rimHit) {
                ballX = -51;
                ballY = -103;
                rimHit = false;
                backboardHit = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 50 && backboardHit) {
                ballX = -40;
                ballY = -95;
                backboardHit = false;
                netHitA = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 50 && netHitA) {
                ballX = -40;
                ballY = -95;
                netHitA = false;
                netHitB = true;
                timerStart = System.currentTimeMillis();
            }

            // End of the step shot. With modeFlag 0 it lands a bonus for the next made shot; with
            // modeFlag 1 it opens the time bonus. decrementStreak takes one point off, and the
            // success flag set here adds one back at the next shot key that reads it.
            if (showFeedback) {
                if (modeFlag == 0) {
                    bonusLanded = true;
                }
                shotTimer = 1;
                ballX = -100;
                ballY = -100;
                inputEnabled = true;
                if (streak <= 3) {
                    shotSuccessAlt = true;
                } else {
                    bonusPending = true;
                }
                showFeedback = false;
                stepShot = false;
                if (modeFlag == 1) {
                    bonusOpen = true;
                    bonusLanded = false;
                }
                decrementStreak();
            }
        }
    }

    /**
     * After a dunk the first pose holds for 6 frames and the second until frame 12, then the idle
     * relax frames take over.
     */
    private void drawRimPause(Graphics g) {
        if (releaseState == 1) {
            if (shotStep == 0) {
                g.drawImage(dunkFrames[1], 57, 93, 20);
                stepCount++;
                if (stepCount == 6) {
                    shotStep = 1;
                }
            } else if (shotStep == 1) {
                g.drawImage(dunkFrames[0], 67, 103, 20);
                stepCount++;
                if (stepCount == 12) {
                    shotStep = 2;
                }
            } else if (shotStep == 2) {
                drawIdle(g);
                stepCount = 0;
                shotStep = 2;
            }
        } else if (shotMode == 0) {
            drawIdle(g);
        } else if (shotMode == 1) {
            g.drawImage(jumpFrames[0], 63, 103, 20);
        }
    }

    /**
     * The kick move on the same two-press scheme, with dunkFrames poses. Its else-if chain
     * advances at most one step per frame, 150 ms apart. In shotPhase 1 it halts at netHitF. In
     * shotPhase 2, netHitF releases the ball at ballY 30.
     */
    private void drawKickShot(Graphics g) {
        // The releasing press sets shotPending again. It is cleared at once, so the dribble branch
        // below is not entered again.
        if (shotPhase == 2 && shotPending) {
            shotPending = false;
        }
        Image idleBall;
        if (shotsTaken <= 3) {
            idleBall = orangeBallFrames[0];
        } else {
            idleBall = moneyBallFrames[0];
        }
        if (!fakeShot && !kickoffShot && !rimBounce && !lobLeft &&
                !lobRight && !fadeShot && !stepShot) {
            if (shotMode == 1 && shotPending && shotPhase == 1) {
                shotPending = false;
                ballDropped = true;
            }
            // With no step flag set, drawRimPause draws the pose before the first press and after
            // the ball is gone.
            if (!shotPending && !ballDropped && !leftRimHit && !rimHit && !backboardHit &&
                    !netHitA && !netHitB && !netHitC && !netHitD && !netHitE && !netHitF) {
                drawRimPause(g);
            } else if (shotPending) {
                drawDribble(g);
            } else if (ballDropped) {
                g.drawImage(dunkFrames[0], 67, 103, 20);
                g.drawImage(idleBall, 99, 149, 20);
            } else if (leftRimHit) {
                g.drawImage(dunkFrames[1], 57, 93, 20);
                g.drawImage(idleBall, 74, 140, 20);
            } else if (rimHit) {
                g.drawImage(dunkFrames[2], 57, 98, 20);
                g.drawImage(idleBall, 75, 146, 20);
            } else if (backboardHit) {
                g.drawImage(dunkFrames[3], 59, 137, 20);
                g.drawImage(idleBall, 76, 168, 20);
            } else if (netHitA) {
                g.drawImage(dunkFrames[4], 57, 164, 20);
                g.drawImage(idleBall, 77, 191, 20);
            } else if (netHitB) {
                g.drawImage(dunkFrames[5], 53, 164, 20);
                g.drawImage(idleBall, 77, 184, 20);
            } else if (netHitC) {
                g.drawImage(dunkFrames[6], 55, 146, 20);
                g.drawImage(idleBall, 77, 157, 20);
            } else if (netHitD) {
                g.drawImage(dunkFrames[7], 61, 116, 20);
                g.drawImage(idleBall, 79, 122, 20);
            } else if (netHitE) {
                g.drawImage(dunkFrames[8], 64, 96, 20);
                g.drawImage(idleBall, 81, 90, 20);
            } else if (netHitF) {
                g.drawImage(idleBall, 81, 87, 20);
                g.drawImage(dunkFrames[9], 67, 90, 20);
            }

            if (System.currentTimeMillis() > timerStart + 150 && shotPending &&
                    shotPhase == 1) {
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 &&
                    ballDropped && shotPhase == 1) {
                ballDropped = false;
                leftRimHit = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 && leftRimHit &&
                    shotPhase == 1) {
                leftRimHit = false;
                rimHit = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 &&
                    (rimHit || backboardHit) && shotPhase == 1) {
                if (rimHit) {
                    rimHit = false;
                    backboardHit = true;
                } else {
                    backboardHit = false;
                    netHitA = true;
                    inputEnabled = true;
                }
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 &&
                    (netHitA || netHitB) && (shotPhase == 1 || shotPhase == 2)) {
                if (netHitA) {
                    netHitA = false;
                    netHitB = true;
                } else {
                    netHitB = false;
                    netHitC = true;
                }
                bounceStep = 4;
                releaseState = 1;
                stepCount = 0;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 && netHitC &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitC = false;
                netHitD = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 && netHitD &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitD = false;
                netHitE = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 && netHitE &&
                    (shotPhase == 1 || shotPhase == 2)) {
                netHitE = false;
                netHitF = true;
                timerStart = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > timerStart + 150 && netHitF &&
                    shotPhase == 2) {
                if (courtIndex > 3 || courtIndex == 1) {
                    ballX = 82;
                }
                if (courtIndex == 2) {
                    ballX = 81;
                }
                if (courtIndex == 0 || courtIndex == 3) {
                    ballX = 79;
                }
                ballY = 30;
                netHitF = false;
                shotPending = false;
                playerCue = true;
                showFeedback = true;
                flashing = true;
                timerStart = System.currentTimeMillis();
                shotsTaken++;
                randomRoll = Math.abs(random.nextInt() % 9);
                randomRoll += 5;
                if ((randomRoll / 3) == 0 && randomRoll <= 6) {
                    randomRoll = 10;
                }
            }
            if (showFeedback) {
                shotArc(g);
            }
        }
    }

    /**
     * Holds the fall-shot pose while raiseCounter climbs to 2 and comes back, one step per 100 ms
     * of timerStart, then ends the roll. Worked example: during play it goes 0, 1, 2, 1, 0 and
     * sets ballDropped. With time up it turns at 2 and sets leftRimHit at once.
     */
    private void drawTimerRoll(Graphics g) {
        int timeUp = 0;
        g.drawImage(relaxFrames[3], 60, 94, 20);

        // && binds tighter than ||, so this reads (timeLeft <= 1 && clockMode == 0) || sessionEnding.
        // Once time is up or the session is over, the roll stops at 2 and ends on leftRimHit
        // instead of ballDropped.
        if (timeLeft <= 1 && clockMode == 0 || sessionEnding) {
            timeUp = 2;
        }

        if (raiseCounter < 2 && toggleDir == 1 &&
                System.currentTimeMillis() > timerStart + 100) {
            timerStart = System.currentTimeMillis();
            raiseCounter++;
        } else if (raiseCounter == 2 && toggleDir == 1) {
            toggleDir = 0;
        }

        if (raiseCounter > timeUp && toggleDir == 0 &&
                System.currentTimeMillis() > timerStart + 100) {
            raiseCounter--;
            timerStart = System.currentTimeMillis();
        } else if (raiseCounter == timeUp && toggleDir == 0) {
            shotPending = false;
            if (timeUp == 0) {
                ballDropped = true;
            } else {
                leftRimHit = true;
            }
            toggleDir = 1;
        }
    }

    /**
     * Driven by drawTimerRoll, and the way it ends depends on the roll. ballDropped leads to
     * netHitB and ends on the next frame. leftRimHit moves to rimHit and then backboardHit, one
     * frame apart through fallStepMillis. Both paths set meterState 1, which starts the 3000 ms lock
     * in updatePowerTimer.
     */
    private void drawFallShot(Graphics g) {
        if (!fakeShot && !kickoffShot && !rimBounce && !dunkShot && !lobLeft && !lobRight &&
                !bankShot && !fadeShot && !stepShot) {
            if (showFeedback) {
                if (modeFlag == 0) {
                    bonusLanded = true;
                }
                shotTimer = 1;
                ballX = -100;
                netHitB = false;
                inputEnabled = true;
                if (streak <= 3) {
                    shotSuccessAlt = true;
                } else {
                    bonusPending = true;
                }
                showFeedback = false;
                // While time remains the fall shot ends here. With no time left fallShot stays
                // set, and paint's guard for the forced final shot sees it.
                if (timeLeft >= 1) {
                    fallShot = false;
                }
                if (modeFlag == 1) {
                    bonusOpen = true;
                    bonusLanded = false;
                }
                // Same precedence. The session ends whenever sessionEnding is set, or when time is out,
                // clockMode is 0 and no dribble is in progress.
                if (timeLeft <= 0 && !dunkReady && clockMode == 0 || sessionEnding) {
                    timeOutStopped = true;
                    owner.inGameMenu = true;
                    sessionEnded = true;
                    stopThread();
                }
            }
            // The roll runs only while shotPending is set, and it clears shotPending when it ends.
            if (shotPending) {
                drawTimerRoll(g);
            }
            if (netHitB) {
                drawIdle(g);
            }
            // rimHit lasts until the clock moves past fallStepMillis, which is stamped as it
            // starts, so it shows for at least one frame.
            if (rimHit && System.currentTimeMillis() > fallStepMillis) {
                rimHit = false;
                backboardHit = true;
                fallStepMillis = System.currentTimeMillis();
            }
            if (rimHit) {
                g.drawImage(relaxFrames[3], 60, 94, 20);
            }
            // backboardHit raises showFeedback on each frame, so the next frame runs the ending
            // block above.
            if (backboardHit) {
                showFeedback = true;
                g.drawImage(relaxFrames[3], 60, 94, 20);
            }
            // Both outcomes of the roll set meterState 1, which starts the 3000 ms lock, and set
            // playerCue for 2 ticks.
            if (System.currentTimeMillis() > timerStart + 50 && (ballDropped || leftRimHit)) {
                if (leftRimHit) {
                    leftRimHit = false;
                    rimHit = true;
                    fallStepMillis = System.currentTimeMillis();
                } else {
                    ballDropped = false;
                    netHitB = true;
                    showFeedback = true;
                }
                playerCue = true;
                meterState = 1;
                timerStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Moves the released ball on each frame while showFeedback is set. Lob and kick shots first
     * play a four-step arc. After that the judgement decides: EARLY and LATE drift away by
     * randomRoll until the ball leaves the court, while the three perfect results drop it through
     * the hoop. A made shot scores by kind, streak, shotTimer and bonus flags, lowers the meter
     * and clears every shot kind. A miss raises the meter and arms key 5 for the court.
     */
    private void shotArc(Graphics g) {
        if (flashing && (lobLeft || lobRight || dunkShot)) {
            int direction = 0;
            if (lobLeft) {
                direction = -1;
            } else if (lobRight) {
                direction = 1;
            }
            // Worked example: a left lob's arc runs through x 77, 78, 79 and 80, a right lob's
            // through 85, 84, 83 and 82, and a kick's stays at 81, while y climbs 55, 45, 40 and
            // 35.
            int lobX[] = {81 + (4 * direction), 81 + (3 * direction), 81 + (2 * direction), 81 + direction},
            lobY[] = {55, 45, 40, 35};

            // && binds tighter than ||. The straight arc is drawn unless the judgement is EARLY or
            // LATE with a roll of 7 or 9 on a court other than 2. Worked example: LATE with roll 9
            // on court 0 takes the sideways arc below.
            if (!judgement.equals("EARLY") && !judgement.equals("LATE") ||
                    randomRoll != 7 && randomRoll != 9 || courtIndex == 2) {
                if (stepIndex % 2 == 0) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[2] : moneyBallFrames[2]),
                            lobX[stepIndex], lobY[stepIndex], 20);
                }
                if (stepIndex % 2 == 1) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[3] : moneyBallFrames[3]),
                            lobX[stepIndex], lobY[stepIndex], 20);
                }
            } else if (courtIndex < 2 && !playerCue) {
                // The sideways arc shifts x by 3 px per step, to the left on courts 0 and 1, and
                // rises 2 px per step from 45. For steps 0 to 2 it also sets the point where the
                // later miss drift starts.
                if (stepIndex % 3 == 0) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[2] : moneyBallFrames[2]),
                            lobX[stepIndex] - (3 * stepIndex), 45 - (2 * stepIndex), 20);
                }
                if (stepIndex % 3 == 1) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[3] : moneyBallFrames[3]),
                            lobX[stepIndex] - (3 * stepIndex), 45 - (2 * stepIndex), 20);
                }
                if (stepIndex % 3 == 2) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[4] : moneyBallFrames[4]),
                            lobX[stepIndex] - (3 * stepIndex), 45 - (2 * stepIndex), 20);
                }
                if (stepIndex / 3 == 0) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[5] : moneyBallFrames[5]),
                            lobX[stepIndex] - (3 * stepIndex), 45 - (2 * stepIndex), 20);
                    ballX = 72;
                    ballY = 39;
                }
            } else if (courtIndex > 2 && !playerCue) {
                // Courts 3 and 4 shift right instead, and the later drift starts from x 91.
                if (stepIndex % 3 == 0) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[2] : moneyBallFrames[2]),
                            lobX[stepIndex] + (3 * stepIndex), 45 - (2 * stepIndex), 20);
                }
                if (stepIndex % 3 == 1) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[3] : moneyBallFrames[3]),
                            lobX[stepIndex] + (3 * stepIndex), 45 - (2 * stepIndex), 20);
                }
                if (stepIndex % 3 == 2) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[4] : moneyBallFrames[4]),
                            lobX[stepIndex] + (3 * stepIndex), 45 - (2 * stepIndex), 20);
                }
                if (stepIndex / 3 == 0) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[5] : moneyBallFrames[5]),
                            lobX[stepIndex] + (3 * stepIndex), 45 - (2 * stepIndex), 20);
                    ballX = 91;
                    ballY = 39;
                }
            }
            // After four frames the arc is done. The return keeps the scoring below from running
            // during the arc.
            stepIndex++;
            if (stepIndex > 3) {
                flashing = false;
                stepIndex = 0;
                pendingDraw = true;
            }
            return;
        }

        // Every frame after the arc marks the shot a success for drawFlash.
        if (streak <= 3) {
            shotSuccessAlt = true;
        } else {
            bonusPending = true;
        }

        // Missed shots bounce away from the rim
        if (judgement.equals("EARLY") || judgement.equals("LATE")) {
            // Rolls 7 and 9 on courts other than 2 take the steep fall in the last branch; every
            // other roll is split by roll % 3.
            if (randomRoll != 7 && randomRoll != 9 || courtIndex == 2) {
                // Rolls 6, 9, 12 and 15. On the side courts even rolls move up and away, odd rolls
                // down and away. Worked example: roll 12 on court 0 moves the ball 12 px left and
                // 12 px up per frame until x or y reaches 10.
                if (randomRoll % 3 == 0) {
                    if (courtIndex < 2 && !playerCue) {
                        if (randomRoll % 2 == 0) {
                            ballX -= randomRoll;
                            ballY -= randomRoll;
                        } else if (randomRoll % 2 == 1) {
                            ballX -= randomRoll + 2;
                            ballY += randomRoll + 3;
                        }
                    } else if (courtIndex > 2 && !playerCue) {
                        if (randomRoll % 2 == 0) {
                            ballX += randomRoll;
                            ballY -= randomRoll;
                        } else if (randomRoll % 2 == 1) {
                            ballX += randomRoll + 2;
                            ballY += randomRoll + 4;
                            if (ballY > 115) {
                                ballY = -100;
                            }
                        }
                    } else if (courtIndex == 2 && !playerCue) {
                        // Court 2 is split by roll % 4: 12 goes up-left, 9 down-left, 6 up-right
                        // and 15 down-right.
                        if (randomRoll % 4 == 0) {
                            ballX -= randomRoll;
                            ballY -= randomRoll;
                        } else if (randomRoll % 4 == 1) {
                            ballX -= randomRoll;
                            ballY += randomRoll + 3;
                        } else if (randomRoll % 4 == 2) {
                            ballX += randomRoll;
                            ballY -= randomRoll;
                        } else if (randomRoll % 4 == 3) {
                            ballX += randomRoll + 2;
                            ballY += randomRoll + 3;
                        }
                    }
                } else if (randomRoll % 3 == 1) {
                    // Rolls 7, 10, 13 and 16 run the ball round the rim in drawSwishStep.
                    drawSwishStep(g);
                } else if (randomRoll % 3 == 2) {
                    // Rolls 5, 8, 11 and 14 fall 8 px per frame while creeping 1 px right. Past
                    // 120 the ball is parked above the screen, which the miss check below reads as
                    // gone.
                    ballX++;
                    ballY += 8;
                    if (ballY > 120) {
                        ballY = -100;
                    }
                }
                if (pendingDraw) {
                    g.drawImage((shotsTaken <= 4 ? orangeBallFrames[2] : moneyBallFrames[2]),
                            ballX, ballY, 20);
                    pendingDraw = false;
                }
            } else {
                // Worked example: roll 7 on court 0 moves the ball 1 px left and 7 px down per
                // frame, with the rim shadow drawn over it again. Past 100 it is parked, which
                // ends the miss.
                if (courtIndex < 2 && !playerCue) {
                    ballX--;
                } else if (courtIndex > 2 && !playerCue) {
                    ballX++;
                }
                ballY += randomRoll;
                if (hideRim == 0) {
                    if (courtIndex == 0) {
                        g.drawImage(shadowImage, 76, 68, 20);
                    }
                    if (courtIndex == 1) {
                        g.drawImage(shadowImage, 78, 67, 20);
                    }
                    if (courtIndex == 3) {
                        g.drawImage(shadowImage, 77, 65, 20);
                    }
                    if (courtIndex == 4) {
                        g.drawImage(shadowImage, 82, 67, 20);
                    }
                }
                if (ballY > 100) {
                    ballY = -100;
                }
            }
        }

        // PERFECTFIRST and PERFECTLAST drop the ball from y 28 by 5 px per frame. Past 54,
        // bobBall sways it and moves it down 10 px per frame.
        if (judgement.equals("PERFECTFIRST") || judgement.equals("PERFECTLAST")) {
            // While playerCue holds, for two ticks after release, each frame restarts the drop at
            // 28.
            if (playerCue) {
                ballY = 28;
            }
            if (ballY <= 55) {
                ballY += 5;
            } else if (ballY > 54) {
                bobBall();
            }
            if (ballY >= 54) {
                g.drawImage(perfectImage, 77, 64, 20);
            }
            perfectHit = true;
            if (pendingDraw) {
                g.drawImage((shotsTaken <= 4 ? orangeBallFrames[2] : moneyBallFrames[2]),
                        ballX, ballY, 20);
                pendingDraw = false;
            }
        }

        // Jump and kick shots start PERFECTMIDDLE at 25 and fall 5 px per frame. Lobs rise first:
        // 25 becomes 20, which is 23 or less and turns dipDirection to 1, and the ball then falls
        // 5 px per frame.
        if (judgement.equals("PERFECTMIDDLE")) {
            if (!lobRight && !lobLeft) {
                if (kickoffShot || dunkShot || jumpShot) {
                    if (playerCue) {
                        ballY = 25;
                    } else {
                        ballY += 5;
                    }
                }
            } else {
                if (playerCue) {
                    ballY = 25;
                }
                if (dipDirection == 0) {
                    ballY -= 5;
                }
                if (dipDirection == 1) {
                    ballY += 5;
                }
                if (ballY <= 23) {
                    dipDirection = 1;
                }
            }
            perfectHit = true;
            if (pendingDraw) {
                g.drawImage((shotsTaken <= 4 ? orangeBallFrames[2] : moneyBallFrames[2]),
                        ballX, ballY, 20);
                pendingDraw = false;
            }
        }

        if (ballY >= 56 && (judgement.equals("PERFECTFIRST") ||
                judgement.equals("PERFECTMIDDLE") ||
                judgement.equals("PERFECTLAST"))) {
            g.drawImage(perfectImage, 77, 64, 20);
        }

        // Ball went through: score it and end the shot
        if (ballY >= 65 && (judgement.equals("PERFECTFIRST") ||
                judgement.equals("PERFECTMIDDLE") ||
                judgement.equals("PERFECTLAST"))) {
            ballY = 210;
            showFeedback = false;
            inputEnabled = true;
            // storedSelection 2 turns the hint panel on after every made shot.
            if (owner.storedSelection == 2) {
                bonusText = true;
            }
            // dropMeter changes the meter only for jump and lob shots.
            if (!dunkShot || !kickoffShot) {
                dropMeter();
            }
            // A fourth streak point ends the court. With time left on courts 0 to 3 the curtain
            // leads to the next court; otherwise sessionEnding is set.
            if (streak >= 4 && courtIndex <= 3 && timeLeft > 0) {
                ballX = -100;
                fadeOut = true;
            } else if (streak >= 4) {
                sessionEnding = true;
            }
            // Jump shot, worked example. Up to streak 3 it pays 50, or 75 when a landed bonus
            // meets a perfect that perfectRepeat does not block. Above streak 3 it pays 100, or
            // 125 with a landed bonus. A landed bonus together with missStreak takes 25 back. Once
            // shotTimer is 2, a landed bonus pays a flat 50 or 100 instead.
            if (jumpShot) {
                if (streak <= 3 && shotTimer <= 1) {
                    if (bonusLanded && perfectHit && !perfectRepeat) {
                        scoreTotal = scoreTotal + 50 + 25;
                    } else {
                        scoreTotal = scoreTotal + 50;
                    }
                    if (bonusLanded && missStreak) {
                        scoreTotal = scoreTotal - 25;
                    }
                }
                if (bonusLanded && streak <= 3 && shotTimer > 1) {
                    scoreTotal = scoreTotal + 50;
                } else if (streak > 3 && shotTimer <= 1) {
                    if (bonusLanded) {
                        scoreTotal = scoreTotal + 100 + 25;
                    } else {
                        scoreTotal = scoreTotal + 100;
                    }
                    if (bonusLanded && missStreak) {
                        scoreTotal = scoreTotal - 25;
                    }
                } else if (bonusLanded && streak > 3 && shotTimer >= 2) {
                    scoreTotal = scoreTotal + 100;
                }
            } else if (lobLeft) {
                // Left lob: up to streak 3 it pays 75, or 100 with a landed unblocked perfect.
                // Above streak 3 it pays 150, or 175 with a landed bonus. The flat rates at
                // shotTimer 2 are 75 and 150.
                if (streak <= 3 && shotTimer <= 1) {
                    if (bonusLanded && perfectHit && !perfectRepeat) {
                        scoreTotal = scoreTotal + 100;
                    } else {
                        scoreTotal = scoreTotal + 75;
                    }
                    if (bonusLanded && missStreak) {
                        scoreTotal = scoreTotal - 25;
                    }
                }
                if (bonusLanded && streak <= 3 && shotTimer > 1) {
                    scoreTotal = scoreTotal + 75;
                } else if (streak > 3 && shotTimer <= 1) {
                    if (bonusLanded) {
                        scoreTotal = scoreTotal + 200 - 25;
                    } else {
                        scoreTotal = scoreTotal + 150;
                    }
                    if (bonusLanded && missStreak) {
                        scoreTotal = scoreTotal - 25;
                    }
                } else if (bonusLanded && streak > 3 && shotTimer >= 2) {
                    scoreTotal = scoreTotal + 150;
                }
            } else if (lobRight) {
                // Right lob: like the left lob, except that above streak 3 a landed bonus pays
                // 225.
                if (streak <= 3 && shotTimer <= 1) {
                    if (bonusLanded && perfectHit && !perfectRepeat) {
                        scoreTotal = scoreTotal + 100;
                    } else {
                        scoreTotal = scoreTotal + 75;
                    }
                    if (bonusLanded && missStreak) {
                        scoreTotal = scoreTotal - 25;
                    }
                }
                if (bonusLanded && streak <= 3 && shotTimer > 1) {
                    scoreTotal = scoreTotal + 75;
                } else if (streak > 3 && shotTimer <= 1) {
                    if (bonusLanded) {
                        scoreTotal = scoreTotal + 150 + 75;
                    } else {
                        scoreTotal = scoreTotal + 150;
                    }
                    if (bonusLanded && missStreak) {
                        scoreTotal = scoreTotal - 25;
                    }
                } else if (bonusLanded && streak > 3 && shotTimer >= 2) {
                    scoreTotal = scoreTotal + 150;
                }
            } else if (fallShot || dunkShot || kickoffShot || fakeShot || bankShot) {
                // Other kinds, such as a kick: 500 while meterState is 0; 1000 when meterState is
                // 1, streak is above 3 and a bonus landed; 500 with a landed bonus at meterState
                // 2.
                if (streak > 3 && meterState == 1 && bonusLanded) {
                    scoreTotal = scoreTotal + 1000;
                }
                if (meterState == 0) {
                    scoreTotal = scoreTotal + 500;
                }
                if (bonusLanded && meterState > 1) {
                    scoreTotal = scoreTotal + 500;
                }
            }
            // Clears the shot for the next one. pressReady 1 arms the step keys, and bonusIndex
            // picks a random hint from 0 to 10.
            hideRim = 0;
            feedbackShown = true;
            bonusLanded = false;
            shotStep = 0;
            shotMode = 0;
            shotTimer = 0;
            fallShot = false;
            dunkReady = false;
            stepShot = false;
            fadeShot = false;
            lobRight = false;
            lobLeft = false;
            jumpShot = false;
            bankShot = false;
            dunkShot = false;
            kickoffShot = false;
            fakeShot = false;
            judgement = null;
            bonusIndex = Math.abs(random.nextInt() % 11);
            madeShots++;
            pressReady = 1;
            releaseState = 0;
            roundsSince += 5;
            return;
        }

        // Missed ball left the screen
        if ((ballX <= 10 || ballX >= owner.width || ballY <= 10) &&
                (judgement.equals("EARLY") || judgement.equals("LATE"))) {
            // Missed: the ball is parked and the meter goes back up.
            ballX = -100;
            showFeedback = false;
            // raiseMeter changes the meter only for jump and lob shots, mirroring the made path.
            if (!dunkShot || !kickoffShot) {
                raiseMeter();
            }
            inputEnabled = true;
            fallShot = false;
            dunkReady = false;
            stepShot = false;
            fadeShot = false;
            lobRight = false;
            lobLeft = false;
            jumpShot = false;
            bankShot = false;
            dunkShot = false;
            kickoffShot = false;
            fakeShot = false;

            // A miss that leaves streak at 4 also ends the court.
            if (streak >= 4 && courtIndex <= 3 && timeLeft > 0) {
                fadeOut = true;
            } else if (streak >= 4) {
                sessionEnding = true;
            }

            dunkReady = false;
            judgement = null;
            shotStep = 0;
            shotMode = 0;
            shotTimer = 0;
            bonusLanded = false;
            releaseState = 0;
            pressReady = 1;
            // Arms key 5 on this court unless its bonus was taken, and always arms it at streak 4.
            // Worked example: a miss on court 1 with bonusTakenB false sets selectedCourt to 1.
            if (courtIndex == 0 && (!bonusTakenA || streak == 4)) {
                selectedCourt = 0;
            }
            if (courtIndex == 1 && (!bonusTakenB || streak == 4)) {
                selectedCourt = 1;
            }
            if (courtIndex == 2 && (!bonusTakenC || streak == 4)) {
                selectedCourt = 2;
            }
            if (courtIndex == 3 && (!bonusTakenD || streak == 4)) {
                selectedCourt = 3;
            }
            if (courtIndex == 4 && (!bonusTakenE || streak == 4)) {
                selectedCourt = 4;
            }
        }
    }

    /**
     * Runs the ball round the rim through six points, one every 200 ms on lastStepMillis. For a
     * non-perfect last judgement it only moves ballX and ballY for shotArc to draw. For a perfect
     * one it draws frames 6 and 7 itself with ballX parked. After two passes of six the path ends.
     * A non-perfect ball moves to x 97 with roll 2, so shotArc's 8 px fall takes over; a perfect
     * one gets roll 10 and is parked at x -100.
     */
    private void drawSwishStep(Graphics g) {
        int stepX[] = {78, 82, 83, 86, 87, 89},
        stepY[] = {56, 48, 39, 44, 49, 55};
        if (!lastJudgement.equals("PERFECTFIRST") &&
                !lastJudgement.equals("PERFECTMIDDLE") &&
                !lastJudgement.equals("PERFECTLAST")) {
            ballX = stepX[stepIndex];
            ballY = stepY[stepIndex];
        } else {
            ballX = -78;
            if (stepIndex % 2 == 0) {
                g.drawImage((shotsTaken <= 4 ? orangeBallFrames[6] : moneyBallFrames[6]),
                        stepX[stepIndex], stepY[stepIndex], 20);
            } else if (stepIndex % 2 == 1) {
                g.drawImage((shotsTaken <= 4 ? orangeBallFrames[7] : moneyBallFrames[7]),
                        stepX[stepIndex], stepY[stepIndex], 20);
            }
        }
        owner.repaint();

        if (System.currentTimeMillis() > lastStepMillis + 200) {
            stepIndex++;
            lastStepMillis = System.currentTimeMillis();
        }
        // Past the sixth point a pass ends: aimCounter counts it and stepIndex goes back to 0.
        if (stepIndex > 5) {
            aimCounter++;
            stepIndex = 0;
            if (lastJudgement.equals("PERFECTFIRST") ||
                    lastJudgement.equals("PERFECTMIDDLE") ||
                    lastJudgement.equals("PERFECTLAST")) {
                if (aimCounter > 1) {
                    randomRoll = 10;
                    ballX = 78;
                    if (ballY > 54) {
                        bobBall();
                    }
                    ballX = -100;
                    aimCounter = 0;
                    return;
                }
                // Before the second pass ends it calls itself once to draw the first point of the
                // next pass in this frame. stepIndex is 0 in that call, so it does not recurse
                // again.
                drawSwishStep(g);
                return;
            }
            if (aimCounter > 1) {
                ballX = 97;
                randomRoll = 2;
                aimCounter = 0;
                return;
            }
            drawSwishStep(g);
        }
    }

    /**
     * Sways the ball 2 px right and back on alternate calls, and drops it 10 px once more than 10
     * ms have passed on timerStart. While playerCue holds, it first snaps the ball to 78, 76.
     */
    private void bobBall() {
        if (playerCue) {
            ballX = 78;
            ballY = 76;
        }
        if (!playerCue) {
            if (sway == 0) {
                ballX += 2;
                sway = 1;
            } else if (sway == 1) {
                ballX -= 2;
                sway = 0;
            }
        }
        if (System.currentTimeMillis() > timerStart + 10) {
            ballY += 10;
        }
    }

    /**
     * Draws the clock at 142, 5. Once per second it also counts the clock down, and it ends play
     * when both minutes are gone.
     */
    private void drawTimer(Graphics g) {
        long minutePart = 0, secondPart = 0;
        g.setFont(owner.selectFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xffffff);

        // The clock ticks once per 1000 ms, measured from bonusStamp, which is restamped at the
        // end of each tick. It does not count down during the curtain, after the session has
        // ended, while paused or once sessionEnding is set.
        if (System.currentTimeMillis() > bonusStamp + 1000 && !sessionEnded) {
            if (clockMode == 1) {
                // Worked example: clockMode 1 with 30 left gives bonusTime 90, which the display
                // shows as 01:30.
                minutePart = timeLeft + 60;
            }
            if (clockMode == 0) {
                minutePart = 0;
                secondPart = timeLeft;
            }
            bonusTime = minutePart + secondPart;

            if (!fadeOut && !sessionEnded && !owner.paused && !sessionEnding) {
                timeLeft = timeLeft - 1;
            }

            // Worked example: 01:00 reached in clockMode 1 becomes 60 in clockMode 0, which still
            // shows 01:00.
            if (timeLeft == 0 && clockMode == 1 && !owner.paused) {
                timeLeft = 60;
                clockMode = 0;
            }

            if (timeLeft <= 0 && clockMode == 0) {
                // Time up. Cancels any shot kind, sets modeFlag 1 and, as paint does for
                // sessionEnding, forces one final fall shot unless shotPending or fallShot is
                // already set.
                timeLeft = 0;
                bankShot = false;
                modeFlag = 1;
                lobRight = false;
                lobLeft = false;
                jumpShot = false;
                stepShot = false;
                dunkShot = false;
                inputEnabled = true;
                bonusLanded = false;
                if (streak < 0) {
                    streak = 0;
                }
                if (!dunkShot && !stepShot && !shotPending && !bonusLanded &&
                        !jumpShot && !lobLeft && !lobRight && !fallShot) {
                    fallShot = true;
                    shotPending = true;
                    if (streak < 4) {
                        streak++;
                    }
                    timeOutStopped = false;
                }

                // Time Bonus at the end
                if (bonusOpen) {
                    // Pays and draws the time bonus from inside the tick, then ends the session
                    // the same way drawBonus does.
                    ballX = -100;
                    ballY = -100;
                    scoreTotal = (scoreTotal + (bonusTime * 10)) - 10;
                    owner.menu.drawCenteredLabel(g, "TIME BONUS ", 134, owner.width - 30);
                    if (bonusTime < 100) {
                        g.drawString(": " + (bonusTime * 10), 110, 134, 20);
                    } else {
                        g.drawString(": " + (bonusTime * 10), 112, 134, 20);
                    }
                    owner.inGameMenu = true;
                    sessionEnded = true;
                    stopThread();
                }
            }
            // The next tick is measured from now, so a slow frame delays later ticks rather than
            // skipping one.
            bonusStamp = System.currentTimeMillis();
        }
        if (((clockMode == 1) || (clockMode == 0)) && (timeLeft < 10) &&
                (timeLeft > 0)) {
            // Under ten seconds the seconds get a leading zero: clockMode 1 with 7 left shows
            // 01:07.
            g.drawString("0" + clockMode + ":0" + timeLeft, 142, 5, 20);
        } else if (timeLeft == 60 && clockMode == 1) {
            g.drawString("02:00", 142, 5, 20);
        } else if (timeLeft == 60 && clockMode == 0) {
            g.drawString("01:00", 142, 5, 20);
        } else if ((clockMode == 0) && (timeLeft == 0)) {
            // At 00:00, timeWarning is set on every frame and the text alternates between white
            // and red.
            timeWarning = true;
            if (timeWarning) {
                if (timerFlash == 0) {
                    g.setColor(0xffffff);
                    g.drawString("0" + clockMode + ":0" + timeLeft, 142, 5, 20);
                    timerFlash = 1;
                } else if (timerFlash == 1) {
                    g.setColor(0xff0000);
                    g.drawString("0" + clockMode + ":0" + timeLeft, 142, 5, 20);
                    timerFlash = 0;
                }
            }
        } else {
            // Worked example: clockMode 0 with 45 left shows 00:45.
            g.drawString("0" + clockMode + ":" + timeLeft, 142, 5, 20);
        }
    }

    /**
     * Ends a wind-up that got no releasing press. It fires only in shotPhase 1, with no dribble or
     * ballDropped, once delayMillis has passed on timerStart. Shot steps restamp timerStart as
     * they advance, so it waits for the chain to halt: a jump shot ends 20 ms after netHitH, a lob
     * 50 ms after netHitE, and a kick 500 ms after its last step. shotMode becomes 1, so the next
     * press skips the dribble.
     */
    private void resetIdle() {
        // Back to the idle pose once the shot is over
        if (System.currentTimeMillis() > timerStart + delayMillis && shotPhase == 1 &&
                !shotPending && !ballDropped) {
            timingStarted = false;
            ballX = 80;
            ballY = 38;
            shotMode = 1;
            releaseState = 0;
            shotStep = 0;
            netHitH = false;
            netHitG = false;
            netHitF = false;
            netHitE = false;
            netHitD = false;
            netHitC = false;
            netHitB = false;
            netHitA = false;
            backboardHit = false;
            rimHit = false;
            leftRimHit = false;
            ballDropped = false;
            shotPending = false;
            dunkShot = false;
            lobLeft = false;
            lobRight = false;
            jumpShot = false;
            inputEnabled = true;
            shotPhase = 0;
            curtainY = -14;
            resetPending = false;
            shotSubState = 0;
            // Arms key 5 for this court unless its bonus was already taken.
            if (courtIndex == 0 && !bonusTakenA) {
                selectedCourt = 0;
            }
            if (courtIndex == 1 && !bonusTakenB) {
                selectedCourt = 1;
            }
            if (courtIndex == 2 && !bonusTakenC) {
                selectedCourt = 2;
            }
            if (courtIndex == 3 && !bonusTakenD) {
                selectedCourt = 3;
            }
            if (courtIndex == 4 && !bonusTakenE) {
                selectedCourt = 4;
            }
        }
    }

    private void updateTiming() {
        // Judges the shot by the time between the two presses
        int earlyLimit = 0, perfectFirstLimit = 0, perfectMiddleLimit = 0, perfectLastLimit = 0, lateLimit = 0;
        int offset;

        // Worked example at storedSelection 0 for a jump shot: under 1000 ms is EARLY, 1000 to
        // 1199 PERFECTFIRST, 1200 to 1399 PERFECTMIDDLE, 1400 to 1599 PERFECTLAST, and 1600 to
        // 5199 LATE. A lob moves the first four limits 100 ms earlier and a kick 800 ms earlier,
        // and both push the LATE limit out by the same amount.
        if (dunkShot) {
            offset = 800;
        } else if (!lobRight && !lobLeft) {
            offset = 0;
        } else {
            offset = 100;
        }
        bonusOpen = false;
        if (owner.storedSelection == 0) {
            earlyLimit = 1000 - offset;
            perfectFirstLimit = 1200 - offset;
            perfectMiddleLimit = 1400 - offset;
            perfectLastLimit = 1600 - offset;
            lateLimit = 5200 + offset;
        } else if (owner.storedSelection == 1) {
            earlyLimit = 900 - offset;
            perfectFirstLimit = 1300 - offset;
            perfectMiddleLimit = 1500 - offset;
            perfectLastLimit = 1700 - offset;
            lateLimit = 5200 + offset;
        } else if (owner.storedSelection == 2) {
            earlyLimit = 800 - offset;
            perfectFirstLimit = 1450 - offset;
            perfectMiddleLimit = 1650 - offset;
            perfectLastLimit = 1850 - offset;
            lateLimit = 5200 + offset;
        }

        // The narrow windows: for a jump shot, EARLY runs to 1800 ms and the three perfect bands
        // end at 1850, 1875 and 1900. For a lob, offset 100 gives 1700, 1750 and 1775, and then
        // 2000.
        if (roundsSince >= 15) {
            earlyLimit = 1800 - offset;
            perfectFirstLimit = 1850 - offset;
            perfectMiddleLimit = 1875 - offset;
            perfectLastLimit = 1900 + offset;
            lateLimit = 5200 + offset;
            roundsSince = 0;
        }

        // The first press only stamps the start, and the second is judged against lastStepMillis.
        // A press after lateLimit matches no band, so judgement keeps whatever it held.
        if (!timingStarted) {
            timerStart = System.currentTimeMillis();
            lastStepMillis = System.currentTimeMillis();
            timingStarted = true;
        } else {
            if (System.currentTimeMillis() < lastStepMillis + earlyLimit) {
                judgement = "EARLY";
            } else if (System.currentTimeMillis() < lastStepMillis + perfectFirstLimit) {
                judgement = "PERFECTFIRST";
            } else if (System.currentTimeMillis() < lastStepMillis + perfectMiddleLimit) {
                judgement = "PERFECTMIDDLE";
            } else if (System.currentTimeMillis() < lastStepMillis + perfectLastLimit) {
                judgement = "PERFECTLAST";
            } else if (System.currentTimeMillis() < lastStepMillis + lateLimit) {
                judgement = "LATE";
            }
            // A kick press that lands while netHitC or netHitD is set is judged PERFECTMIDDLE.
            if (dunkShot && (netHitC || netHitD)) {
                judgement = "PERFECTMIDDLE";
            }
            timingStarted = false;
            lastJudgement = judgement;
        }
        // Worked example: shotPhase goes from 0 to 1 on the first press and from 1 to 2 on the
        // second. A third press gives 3, which % 2 turns into 1.
        shotPhase++;
        startedOnce = false;

        if (shotPhase >= 3) {
            shotPhase = shotPhase % 2;
        }
        shotPending = true;

        // A success flag left from the last shot becomes a streak point here, but only while
        // shotMode is 0.
        if ((shotSuccessAlt || bonusPending) && shotMode == 0) {
            streak++;
            timeOutStopped = false;
            shotSuccessAlt = false;
        }

        if (streak >= 4 && shotMode == 0) {
            bonusPending = false;
            shotSubState = 0;
            curtainY = -14;
            resetPending = false;
            shotMode = 0;
        }
    }

    /**
     * Disarms key 5 by setting selectedCourt to 100 whenever courtIndex is 0 to 4. The key stays
     * off until a miss or resetIdle arms it again. Any other courtIndex leaves selectedCourt
     * unchanged.
     */
    private void resetCourtSlot() {
        if (courtIndex == 0) {
            selectedCourt = 100;
            return;
        }
        if (courtIndex == 1) {
            selectedCourt = 100;
            return;
        }
        if (courtIndex == 2) {
            selectedCourt = 100;
            return;
        }
        if (courtIndex == 3) {
            selectedCourt = 100;
            return;
        }
        if (courtIndex == 4) {
            selectedCourt = 100;
        }
    }

    /**
     * Lowers the meter after a made jump or lob shot, by difficulty (owner.storedSelection 0 to 2)
     * and shot kind, and a landed bonus takes a little more. Worked example: selection 1, right
     * lob with bonusLanded, takes 6 + 22 = 28. Nothing changes when the meter is below 3 or for
     * other kinds or selections.
     */
    private void dropMeter() {
        if (meterValue >= 3) {
            if (owner.storedSelection == 0) {
                if (bonusLanded && (jumpShot || lobRight || lobLeft)) {
                    meterValue -= 5;
                }
                if (jumpShot) {
                    meterValue -= 5;
                    return;
                }
                if (lobRight) {
                    meterValue -= 15;
                    return;
                }
                if (lobLeft) {
                    meterValue -= 10;
                    return;
                }
            } else if (owner.storedSelection == 1) {
                if (bonusLanded && (jumpShot || lobRight || lobLeft)) {
                    meterValue -= 6;
                }
                if (jumpShot) {
                    meterValue -= 8;
                    return;
                }
                if (lobRight) {
                    meterValue -= 22;
                    return;
                }
                if (lobLeft) {
                    meterValue -= 12;
                    return;
                }
            } else if (owner.storedSelection == 2) {
                if (bonusLanded && (jumpShot || lobRight || lobLeft)) {
                    meterValue -= 7;
                }
                if (jumpShot) {
                    meterValue -= 10;
                    return;
                }
                if (lobRight) {
                    meterValue -= 25;
                    return;
                }
                if (lobLeft) {
                    meterValue -= 15;
                }
            }
        }
    }

    /**
     * Raises the meter after a missed jump or lob shot by the same amounts dropMeter uses, without
     * the bonus part, and re-arms the low-meter warning. Nothing changes at 105 or above, and
     * paint caps any overshoot back to 105.
     */
    private void raiseMeter() {
        if (meterValue < 105) {
            lowMeterWarned = false;
            if (owner.storedSelection == 0) {
                if (jumpShot) {
                    meterValue += 5;
                    return;
                }
                if (lobRight) {
                    meterValue += 15;
                    return;
                }
                if (lobLeft) {
                    meterValue += 10;
                    return;
                }
            } else if (owner.storedSelection == 1) {
                if (jumpShot) {
                    meterValue += 8;
                    return;
                }
                if (lobRight) {
                    meterValue += 22;
                    return;
                }
                if (lobLeft) {
                    meterValue += 12;
                    return;
                }
            } else if (owner.storedSelection == 2) {
                if (jumpShot) {
                    meterValue += 10;
                    return;
                }
                if (lobRight) {
                    meterValue += 25;
                    return;
                }
                if (lobLeft) {
                    meterValue += 15;
                }
            }
        }
    }

    /**
     * Can take streak below 0. paint and drawTimer raise a negative streak back to 0 when play
     * ends.
     */
    private void decrementStreak() {
        streak--;
    }

    /**
     * Digits come as the Canvas KEY_NUM codes; -1 to -4 are the device's arrow codes. A shot key
     * starts a shot only if no shot is active, input is enabled, meterState is 0 and more
     * than one second is left.
     */
    public final void handleKey(int key, int type) {
        if (!owner.inGameMenu) {
            // Its guard does not test jumpShot, so once inputEnabled is back, a second press
            // during the jump shot goes through as the releasing press. The lob keys work the same
            // way for their own lob.
            if ((key == -1 || key == GameCanvas.KEY_NUM2) && timeLeft > 1) {
                if (!owner.paused && !fadeOut && timeLeft >= 0 && meterState == 0 &&
                        !fakeShot && !kickoffShot && !rimBounce && !dunkShot && !bankShot &&
                        !lobRight && !lobLeft && !fadeShot && !stepShot && !fallShot && inputEnabled) {
                    inputEnabled = false;
                    jumpShot = true;
                    pendingAction = true;
                    perfectHit = false;
                    resetCourtSlot();
                    frameIndex = 0;
                    aimCounter = 0;
                }
            } else if ((key == -2 || key == GameCanvas.KEY_NUM0) && timeLeft > 1) {
                // Key -2 first tries the fall move: meter 26 or less, streak 3 or more, four shots
                // taken, no shot in progress and the step keys armed. This block clears
                // inputEnabled, so the kick test below cannot also fire on the same press.
                if (key == -2 && shotMode == 0 && !owner.paused && streak >= 3 && shotsTaken >= 4 &&
                        !fadeOut && timeLeft >= 0 && meterValue <= 26 && shotSubState == 0 && !rimBounce
                        && !lobRight && !jumpShot && !lobLeft && !fadeShot && !stepShot && inputEnabled
                        && (pressReady == 1 || pressReady == -1)) {
                    inputEnabled = false;
                    frameIndex = 0;
                    shotSubState = 1;
                    fallShot = true;
                    shotPending = true;
                    if (shotSuccessAlt || bonusPending) {
                        streak++;
                        timeOutStopped = false;
                        shotSuccessAlt = false;
                    }
                    // Past four points, the court count restarts and the curtain state is cleared.
                    if (streak > 4) {
                        bonusPending = false;
                        streak = 0;
                        curtainY = -14;
                        resetPending = false;
                    }
                    perfectRepeat = false;
                    feedbackShown = true;
                    missStreak = true;
                    // -100 keeps the step keys off until paint or shotArc arms them again.
                    pressReady = -100;
                    aimCounter = 0;
                }
                // Kick move for key -2 or key 0, behind the same meter, streak and shot-count
                // gate. meterState may be 0 or 1 here, and dunkShot itself is not tested, so a
                // second press releases the kick.
                if (meterState >= 0 && meterState < 2 && !owner.paused && streak >= 3 && shotsTaken >= 4 &&
                        !fadeOut && timeLeft >= 0 && meterValue <= 26 && !fakeShot && !rimBounce &&
                        !lobRight && !jumpShot && !lobLeft && !fadeShot && !stepShot && inputEnabled) {
                    inputEnabled = false;
                    frameIndex = 0;
                    dunkShot = true;
                    pendingAction = true;
                    aimCounter = 0;
                    perfectHit = false;
                    resetCourtSlot();
                }
            } else if ((key == -3 || key == GameCanvas.KEY_NUM4) && timeLeft > 1) {
                if (meterState == 0 && !owner.paused && !fadeOut && !fakeShot && !kickoffShot &&
                        !rimBounce && !dunkShot && !bankShot && !jumpShot && !lobRight &&
                        !fadeShot && !stepShot && !fallShot && inputEnabled) {
                    inputEnabled = false;
                    frameIndex = 0;
                    lobLeft = true;
                    pendingAction = true;
                    aimCounter = 0;
                    perfectHit = false;
                    resetCourtSlot();
                }
            } else if ((key == -4 || key == GameCanvas.KEY_NUM6) && timeLeft > 1) {
                if (meterState == 0 && !owner.paused && !fadeOut && !fakeShot && !kickoffShot &&
                        !rimBounce && !dunkShot && !bankShot && !jumpShot && !lobLeft &&
                        !fadeShot && !stepShot && !fallShot && inputEnabled) {
                    inputEnabled = false;
                    frameIndex = 0;
                    lobRight = true;
                    pendingAction = true;
                    aimCounter = 0;
                    perfectHit = false;
                    resetCourtSlot();
                }
            } else if ((key == GameCanvas.KEY_NUM1 || key == GameCanvas.KEY_NUM3) && inputEnabled) {
                if (shotMode == 0 && meterState == 0 && !owner.paused && !fadeOut &&
                        !fakeShot && !kickoffShot && !rimBounce && !dunkShot && !jumpShot && !lobRight && !lobLeft &&
                        !fallShot && inputEnabled && (pressReady == 1 || pressReady == -1)) {
                    inputEnabled = false;
                    aimCounter = 0;
                    stepShot = true;
                    frameIndex = 0;
                    shotPending = true;
                    if (shotSuccessAlt || bonusPending) {
                        streak++;
                        timeOutStopped = false;
                        shotSuccessAlt = false;
                    }
                    if (streak > 4) {
                        bonusPending = false;
                        streak = 0;
                        curtainY = -14;
                        resetPending = false;
                    }
                    // Worked example: after a perfect, or on court 0 at streak 0, the header
                    // flashes and missStreak is cleared; otherwise there is no flash and
                    // missStreak is set. perfectRepeat ends false whenever perfectHit was set.
                    if (perfectHit) {
                        perfectRepeat = true;
                    }
                    if (perfectHit || courtIndex == 0 && streak == 0) {
                        perfectRepeat = false;
                        feedbackShown = true;
                        perfectHit = false;
                    } else {
                        feedbackShown = false;
                    }
                    if (!feedbackShown) {
                        missStreak = true;
                    } else {
                        missStreak = false;
                    }
                    pressReady = -100;
                }
            } else if (key == GameCanvas.KEY_NUM5 && shotMode == 0 && meterState == 0 && !owner.paused && !fadeOut
                    && (selectedCourt == 0 || selectedCourt == 1 || selectedCourt == 2 ||
                    selectedCourt == 3 || selectedCourt == 4)) {
                if (!fakeShot && !kickoffShot && !rimBounce && !dunkShot && !jumpShot && !lobRight && !lobLeft &&
                        !fallShot && inputEnabled && pressReady == 1) {
                    inputEnabled = false;
                    frameIndex = 0;
                    stepShot = true;
                    shotPending = true;
                    if (shotSuccessAlt || bonusPending) {
                        streak++;
                        timeOutStopped = false;
                        shotSuccessAlt = false;
                    }
                    if (streak > 4) {
                        bonusPending = false;
                        streak = 0;
                        curtainY = -14;
                        resetPending = false;
                    }
                    // The outer test already required selectedCourt 0 to 4, so this always flashes
                    // the header and disarms the key.
                    if (selectedCourt == 0 || selectedCourt == 1 || selectedCourt == 2 ||
                            selectedCourt == 3 || selectedCourt == 4) {
                        feedbackShown = true;
                        resetCourtSlot();
                    } else {
                        feedbackShown = false;
                    }
                    // Records the court's bonus, so resetIdle no longer offers key 5 there.
                    if (courtIndex == 0) {
                        bonusTakenA = true;
                    } else if (courtIndex == 1) {
                        bonusTakenB = true;
                    } else if (courtIndex == 2) {
                        bonusTakenC = true;
                    } else if (courtIndex == 3) {
                        bonusTakenD = true;
                    } else if (courtIndex == 4) {
                        bonusTakenE = true;
                    }
                }
                // Set even when the inner guard fails, so a refused key 5 still disarms the step
                // keys until they are armed again.
                pressReady = -100;
            }
        }
    }

    /**
     * Draws the end verdict in black, picked from bands of madeShots: 0, 1 to 2, 3 to 4, 5 to 6, 7
     * to 9, 10 to 12, 13 to 15, 16 to 18, 19 to 21, 22 to 23, and 24 or more. A negative value
     * draws nothing.
     */
    public final void paintResult(Graphics g) {
        g.setColor(0x000000);
        g.setFont(owner.selectFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (madeShots == 0) {
            owner.menu.drawCenteredLabel(g, "The Blockheads are better", 83, owner.width);
            owner.menu.drawCenteredLabel(g, "ballers than you!", 100, owner.width);
        } else if (madeShots > 0 && madeShots <= 2) {
            owner.menu.drawCenteredLabel(g, "Pokey shoots better than", 83, owner.width);
            owner.menu.drawCenteredLabel(g, "you, and he has hooves!", 100, owner.width);
        } else if (madeShots > 2 && madeShots <= 4) {
            owner.menu.drawCenteredLabel(g, "The Blockheads can teach", 83, owner.width);
            owner.menu.drawCenteredLabel(g, "you a thing or two!", 100, owner.width);
        } else if (madeShots > 4 && madeShots <= 6) {
            owner.menu.drawCenteredLabel(g, "NO SKILLS", 85, owner.width);
        } else if (madeShots > 6 && madeShots <= 9) {
            owner.menu.drawCenteredLabel(g, "KEEP PRACTICING", 85, owner.width);
        } else if (madeShots > 9 && madeShots <= 12) {
            owner.menu.drawCenteredLabel(g, "NEEDS MORE WORK", 85, owner.width);
        } else if (madeShots > 12 && madeShots <= 15) {
            owner.menu.drawCenteredLabel(g, "YOU CAN DO BETTER", 85, owner.width);
        } else if (madeShots > 15 && madeShots <= 18) {
            owner.menu.drawCenteredLabel(g, "DO WE NEED TO CALL ", 83, owner.width);
            owner.menu.drawCenteredLabel(g, " POKEY INSTEAD?", 100, owner.width);
        } else if (madeShots > 18 && madeShots <= 21) {
            owner.menu.drawCenteredLabel(g, "THREE POINT", 85, owner.width);
            owner.menu.drawCenteredLabel(g, "   SPECIALIST!   !", 105, owner.width);
        } else if (madeShots > 21 && madeShots <= 23) {
            owner.menu.drawCenteredLabel(g, "PRICKLE SAYS", 85, owner.width);
            owner.menu.drawCenteredLabel(g, "YOU'RE DOING WELL!", 105, owner.width);
        } else if (madeShots > 23) {
            owner.menu.drawCenteredLabel(g, "KING OF 3 POINT", 85, owner.width);
            owner.menu.drawCenteredLabel(g, "BALLIN' !!!", 105, owner.width);
        }
    }

    // Hint panel that slides down from the top and back up
    private void drawHint(Graphics g) {
        // Shot keys stay off for the whole time the panel shows.
        inputEnabled = false;
        // Slides down 3 px per frame, so from -35 it takes 13 frames to reach 4. Each of those
        // frames puts timerStart 300 ms ahead, so with the 125 ms below the panel holds about 425
        // ms after its last slide, and every other wait on timerStart is pushed back too.
        if (bonusY <= 2 && bonusPhase == 0) {
            bonusY += 3;
            timerStart = System.currentTimeMillis() + 300;
        }
        g.setColor(0x000000);
        g.fillRoundRect(0, bonusY, owner.width, 35, 5, 5);
        g.setColor(0x37FF02);
        // When the fall and kick moves are open, the hint is forced: a random index of 5 or more
        // shows hint 12, and anything lower shows 11.
        if (meterValue <= 26 && streak >= 3 && shotsTaken >= 4) {
            if (bonusIndex >= 5) {
                bonusIndex = 12;
            } else {
                bonusIndex = 11;
            }
        }
        g.setFont(owner.selectFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Each line is centred by subtracting its width from owner.width and halving the result;
        // some lines also add or subtract a few pixels.
        switch (bonusIndex) {
            case 0:
                g.drawString("Try using Dazzlers more often",
                        (owner.width - owner.textWidth("Try using Dazzlers more often")) / 2,
                        bonusY + 6, 20);
                break;
            case 1:
                g.drawString("Press 1 for a Dazzler",
                        (owner.width - owner.textWidth("Press 1 for a Dazzler")) / 2,
                        bonusY + 6, 20);
                break;
            case 2:
                g.drawString("Press right or (4) to shoot hooks",
                        (owner.width - owner.textWidth("Press right or (4) to shoot hooks")) / 2,
                        bonusY + 6, 20);
                break;
            case 3:
                g.drawString("  Did you know Gumby can shoot ",
                        (owner.width - owner.textWidth("  Did you know Gumby can shoot ")) / 2,
                        bonusY + 6, 20);
                g.drawString("both left hooks and right hooks?",
                        (owner.width - owner.textWidth("both left hooks and right hooks?")) / 2,
                        bonusY + 15, 20);
                break;
            case 4:
                g.drawString("Some hooks are worth ",
                        (owner.width - owner.textWidth("Some hooks are worth ")) / 2,
                        bonusY + 6, 20);
                g.drawString("more than others.",
                        (owner.width - owner.textWidth("more than others.")) / 2,
                        bonusY + 16, 20);
                break;
            case 5:
                g.drawString("Try using your dazzlers",
                        (owner.width - owner.textWidth("Try using your dazzlers") - 5) / 2,
                        bonusY + 2, 20);
                g.drawString(" more often ",
                        (owner.width - owner.textWidth(" more often ") + 10) / 2,
                        bonusY + 14, 20);
                break;
            case 6:
                g.drawString("Use your dazzlers",
                        (owner.width - owner.textWidth("Use your dazzlers") - 5) / 2,
                        bonusY + 2, 20);
                g.drawString("wisely (Press 1).",
                        (owner.width - owner.textWidth("wisely (Press 1).") + 10) / 2,
                        bonusY + 14, 20);
                break;
            case 7:
                g.drawString("Yes! Gumby is a Baller!",
                        (owner.width - owner.textWidth("Yes! Gumby is a Baller!")) / 2,
                        bonusY + 6, 20);
                break;
            case 8:
                g.drawString("Keep shooting, time is a factor!",
                        (owner.width - owner.textWidth("Keep shooting, time is a factor!")) / 2,
                        bonusY + 6, 20);
                break;
            case 9:
                g.drawString("Fill up the Money Meter quickly ",
                        (owner.width - owner.textWidth("Fill up the Money Meter quickly")) / 2,
                        bonusY + 6, 20);
                g.drawString("by sinking consecutive shots",
                        (owner.width - owner.textWidth("by sinking consecutive shots.")) / 2,
                        bonusY + 16, 20);
                break;
            case 10:
                g.drawString("Steadily improving.",
                        (owner.width - owner.textWidth("Steadily improving.")) / 2,
                        bonusY + 6, 20);
                break;
            case 11:
                g.drawString("No look shot behind the back? ",
                        (owner.width - owner.textWidth("No look shot behind the back?") - 5) / 2,
                        bonusY + 2, 20);
                g.drawString("Oh it\u2019s possible, fill the meter.",
                        (owner.width - owner.textWidth("Oh it\u2019s possible, fill the meter.") + 10) / 2,
                        bonusY + 14, 20);
                break;
            case 12:
                g.drawString("Press * when meter is blinking  ",
                        (owner.width - owner.textWidth("Press * when meter is blinking")) / 2,
                        bonusY + 2, 20);
                g.drawString("for a Maximum Mayhem Move.",
                        (owner.width - owner.textWidth("for a Maximum Mayhem Move")) / 2,
                        bonusY + 14, 20);
                break;
            default:
                break;
        }
        if (bonusY >= 0) {
            bonusPhase = 1;
        }
        if (bonusPhase == 1 && System.currentTimeMillis() > timerStart + 125) {
            bonusPhase = 2;
        }
        // Rises 6 px per frame, so from 4 it takes 7 frames to pass -35, where it is clamped back.
        if (bonusPhase == 2) {
            bonusY -= 6;
        }
        // Hidden again: input returns, and the panel waits for the next bonusText.
        if (bonusY <= -35) {
            inputEnabled = true;
            bonusPhase = 0;
            bonusText = false;
            bonusY = -35;
        }
    }
}
