/*
 * Starts the game once: the first startApp loads the stored sound setting, defaulting to "true"
 * when nothing is stored, builds the RaceCanvas, records whether it takes pointer events, resets
 * the game, shows the start menu and asks the ad service for ads with the canvas as listener.
 * Later startApp calls only show the canvas again. checkRateMe puts up a rate prompt until an
 * answer is stored, and commandAction stores that answer, opens the studio site on yes, and
 * returns to the canvas with controls shown.
 */
package peldeVex;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdsService;

public final class ApplicationMidlet extends MIDlet implements CommandListener {
	public static String sound = "true";
	private RaceCanvas canvas;
	private Command rateYes = new Command("Yes", Command.OK, 1);
	private Command rateNo = new Command("No", Command.CANCEL, 1);

	protected final void startApp() {
		if (canvas != null) {
			Display.getDisplay(this).setCurrent(canvas);
			return;
		}
		sound = Storage.read("sound");
		if (sound.length() == 0) {
			sound = "true";
		}
		canvas = new RaceCanvas(this);
		Globals.touchScreen = canvas.hasPointerEvents();
		canvas.resetGame();
		showStartMenu();
		AdsService.requestAds(canvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	public final void showStartMenu() {
		RaceCanvas.currentState = RaceCanvas.STATE_MENU;
		Display.getDisplay(this).setCurrent(canvas);
	}

	/**
	 * Asks once whether to rate the game; the answer is kept, and either one returns to the race.
	 */
	public final void checkRateMe() {
		// Either stored answer, "yes" or "no", skips the prompt for good.
		if (Storage.read("rateMe").length() != 0) {
			return;
		}
		Alert prompt = new Alert("Rate", "Do you like the game? Rate it!", null, AlertType.CONFIRMATION);
		prompt.setTimeout(Alert.FOREVER);
		prompt.addCommand(rateYes);
		prompt.addCommand(rateNo);
		prompt.setCommandListener(this);
		Display.getDisplay(this).setCurrent(prompt);
	}

	public final void commandAction(Command c, Displayable d) {
		Storage.write("rateMe", c == rateYes ? "yes" : "no");
		if (c == rateYes) {
			try {
				platformRequest("http://www.studio.example/");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		RaceCanvas.controlsVisible = true;
		Display.getDisplay(this).setCurrent(canvas);
	}
}
