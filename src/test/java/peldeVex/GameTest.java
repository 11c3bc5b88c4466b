/*
 * Runs the real MIDlet once in a headless MicroEmulator and drives it by calling the canvas's key
 * and pointer handlers and reading RaceCanvas statics. startMidlet records the first screen and
 * state before any test changes them. Tests share that one MIDlet, so most begin by showing the
 * start menu or waiting for the state they need. waitFor polls a condition every 20 ms until a
 * deadline, and settle lets queued display events finish.
 */
package peldeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.AboutScreen;
import unnamed.SettingsScreen;

/** Starts the real MIDlet once in MicroEmulator, headless, and plays it through its canvas. */
public class GameTest {
	private static final String STUDIO = "http://www.studio.example/";
	/**
	 * Compared with RaceCanvas.raceResult after a race the player wins.
	 */
	private static final int WON = 2;
	/**
	 * Indices of the start-menu items, passed to tapMenu.
	 */
	private static final int SINGLE_RACE = 0, TOURNAMENT = 1, SETTINGS = 2, ABOUT = 3;
	private static ApplicationMidlet midlet;
	private static RaceCanvas canvas;
	private static Displayable shownAtStart;
	private static int stateAtStart;
	/**
	 * Text of every emulator message, searched by the ad test for the opened URL.
	 */
	private static Vector requests = new Vector();

	@BeforeClass
	public static void startMidlet() {
		Message.addListener((level, title, text, e) -> requests.addElement(text));
		// The system class loader lets the test see the same RaceCanvas and Globals statics as the
		// running MIDlet.
		Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad",
				"target/classes/META-INF/MANIFEST.MF", "peldeVex.ApplicationMidlet" });
		waitFor("the MIDlet shows its canvas", () -> MIDletBridge.getCurrentMIDlet() != null
				&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null, 30);
		midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
		// Captured at once, before other tests move the game on.
		shownAtStart = shown();
		stateAtStart = RaceCanvas.currentState;
		canvas = (RaceCanvas) shownAtStart;
	}

	@Test
	public void startsOnTheMenu() {
		assertTrue(shownAtStart instanceof RaceCanvas);
		assertEquals(RaceCanvas.STATE_MENU, stateAtStart);
	}

	@Test
	public void singleRaceHeldOnThrottleIsWonThenSelectScreenLeadsToResult() {
		startRace(SINGLE_RACE);
		driveToFinish();
		assertEquals(WON, RaceCanvas.raceResult);
		waitFor("the select screen", () -> RaceCanvas.currentState == RaceCanvas.STATE_SELECT, 5);
		// Only fire leaves the select screen, so key 1 must leave it showing.
		canvas.keyPressed(Canvas.KEY_NUM1);
		assertEquals(RaceCanvas.STATE_SELECT, RaceCanvas.currentState);
		canvas.keyPressed(-5);
		assertEquals(RaceCanvas.STATE_GAME, RaceCanvas.currentState);
		assertFalse(RaceCanvas.scorePending);
	}

	@Test
	public void idleRaceIsLostOnceThePlayerReachesTheLine() {
		startRace(SINGLE_RACE);
		// The opponent's finish sets RESULT_LOST, while raceFinished waits for the player.
		waitFor("the opponent past the line", () -> RaceCanvas.raceResult == RaceCanvas.RESULT_LOST, 60);
		assertFalse(RaceCanvas.raceFinished);
		driveToFinish();
		assertEquals(RaceCanvas.RESULT_LOST, RaceCanvas.raceResult);
	}

	@Test
	public void tournamentWinThenKey3StartsTheNextRaceTwiceAsLong() throws Exception {
		startRace(TOURNAMENT);
		// Read by reflection since the field is private; the next race's line must lie twice as
		// far.
		int firstDistance = finishLinePos();
		driveToFinish();
		assertEquals(WON, RaceCanvas.raceResult);
		waitFor("the select screen", () -> RaceCanvas.currentState == RaceCanvas.STATE_SELECT, 5);
		canvas.keyPressed(-5);
		// Fire leaves the select screen, then key 3 starts race index 1 with a fresh countdown.
		canvas.keyPressed(Canvas.KEY_NUM3);
		assertEquals(1, canvas.raceIndex);
		assertTrue(RaceCanvas.countdownActive);
		assertEquals(2 * firstDistance, finishLinePos());
	}

	@Test
	public void soundSwitchedOffIsStoredForTheNextStart() {
		midlet.showStartMenu();
		tapMenu(SETTINGS);
		assertEquals(RaceCanvas.STATE_SETTINGS, RaceCanvas.currentState);
		assertEquals("true", ApplicationMidlet.sound);
		// Fire toggles sound; the engine player exists because this start read sound as on.
		canvas.keyPressed(-5);
		assertEquals("false", ApplicationMidlet.sound);
		assertEquals("false", Storage.read("sound"));
		canvas.keyPressed(-5);
		assertEquals("true", Storage.read("sound"));
		assertEquals("true", ApplicationMidlet.sound);
		canvas.keyPressed(-7);
		assertEquals(RaceCanvas.STATE_MENU, RaceCanvas.currentState);

		// a start without sound made no engine player, so switching on waits for the next start
		ApplicationMidlet.sound = "false";
		// The constructor reads the static to decide whether a player was made.
		SettingsScreen silentStart = new SettingsScreen(canvas, midlet);
		silentStart.keyPressed(-5);
		assertEquals("true", Storage.read("sound"));
		assertEquals("false", ApplicationMidlet.sound);
		ApplicationMidlet.sound = "true";
	}

	@Test
	public void aboutOpensAndBackReturnsToTheMenuByTouchAndKeys() {
		midlet.showStartMenu();
		tapMenu(ABOUT);
		assertEquals(RaceCanvas.STATE_ABOUT, RaceCanvas.currentState);
		assertTrue(AboutScreen.active);
		// The bottom-right pixel lies inside the back-button corner that MenuScreen.isBack checks.
		canvas.pointerPressed(RaceCanvas.width - 1, RaceCanvas.height - 1);
		assertEquals(RaceCanvas.STATE_MENU, RaceCanvas.currentState);
		assertFalse(AboutScreen.active);
		// tapMenu(ABOUT) left item 3 selected; up then down returns to it, and fire reopens about.
		canvas.keyPressed(-1);
		canvas.keyPressed(-2);
		canvas.keyPressed(-5);
		assertEquals(RaceCanvas.STATE_ABOUT, RaceCanvas.currentState);
		canvas.keyPressed(-7);
		assertEquals(RaceCanvas.STATE_MENU, RaceCanvas.currentState);
	}

	@Test
	public void adsFallBackToTheBannerAndOpenWhenPicked() {
		// The stub answers with an error, after which both ad slots should hold the banner and the
		// studio URL.
		waitFor("the ad service's answer", () -> Globals.primaryAdUrl != null, 10);
		assertEquals(STUDIO, Globals.primaryAdUrl);
		assertEquals(STUDIO, Globals.secondaryAdUrl);
		Object banner = Globals.primaryAdImage;
		assertNotNull(banner);
		assertSame(banner, Globals.secondaryAdImage);

		// An answer with a null image must keep the banner and the studio URL.
		Vector noImage = new Vector();
		noImage.addElement(null);
		noImage.addElement("http://elsewhere.example/");
		canvas.adsReceived(noImage);
		assertSame(banner, Globals.primaryAdImage);
		assertEquals(STUDIO, Globals.secondaryAdUrl);

		startRace(SINGLE_RACE);
		requests.removeAllElements();
		// Key -1 during the race hides the controls, fire then opens the ad URL, and -2 shows the
		// controls again.
		canvas.keyPressed(-1);
		assertFalse(RaceCanvas.controlsVisible);
		canvas.keyPressed(-5);
		assertTrue(requests.toString(), requests.toString().contains(STUDIO));
		canvas.keyPressed(-2);
		assertTrue(RaceCanvas.controlsVisible);
	}

	@Test
	public void rateMeIsAskedOnce() {
		// Clearing the stored answer lets the prompt appear at the race's end.
		Storage.write("rateMe", "");
		startRace(SINGLE_RACE);
		driveToFinish();
		waitFor("the rate prompt", () -> shown() instanceof Alert, 5);
		// Any command other than the MIDlet's own yes is stored as no.
		midlet.commandAction(new Command("No", Command.CANCEL, 1), shown());
		waitFor("the canvas back", () -> shown() == canvas, 5);
		// With an answer stored, a second call returns at once and the canvas stays shown.
		midlet.checkRateMe();
		settle();
		assertSame(canvas, shown());
	}

	private static void startRace(int entry) {
		midlet.showStartMenu();
		settle();
		tapMenu(entry);
		assertEquals(RaceCanvas.STATE_GAME, RaceCanvas.currentState);
		assertEquals(entry == SINGLE_RACE ? RaceCanvas.MODE_SINGLE_RACE : RaceCanvas.MODE_TOURNAMENT, RaceCanvas.gameMode);
	}

	private static void tapMenu(int entry) {
		// Same arithmetic as MenuScreen.slotY, tapping the centre of the entry's button.
		canvas.pointerPressed(RaceCanvas.width / 2,
				RaceCanvas.height / 2 + (entry - 2) * RaceCanvas.buttonImage.getHeight() * 5 / 4);
	}

	/** Holds the throttle in top gear from the end of the countdown until the race is over. */
	private static void driveToFinish() {
		waitFor("the end of the countdown", () -> !RaceCanvas.countdownActive, 10);
		canvas.keyPressed(-4);
		for (int i = 0; i < 3; i++) {
			canvas.keyPressed(-3);
		}
		waitFor("the finish line", () -> RaceCanvas.raceFinished, 60);
	}

	private static int finishLinePos() throws Exception {
		Field field = RaceCanvas.class.getDeclaredField("finishLinePos");
		field.setAccessible(true);
		return field.getInt(canvas);
	}

	/** Waits for the display events queued so far, such as the hide and show of a setCurrent. */
	private static void settle() {
		final boolean[] done = { false };
		// callSerially runs after the display events queued before it, so done marks that they
		// have been handled.
		Display.getDisplay(midlet).callSerially(() -> done[0] = true);
		waitFor("the display events", () -> done[0], 5);
	}

	private static Displayable shown() {
		// Falls back to the bridge's MIDlet while startMidlet has not yet set the field.
		return Display.getDisplay(midlet == null ? MIDletBridge.getCurrentMIDlet() : midlet).getCurrent();
	}

	private static void waitFor(String what, BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			// Fails the test, naming the wait, once the deadline passes; otherwise polls every 20
			// ms.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
