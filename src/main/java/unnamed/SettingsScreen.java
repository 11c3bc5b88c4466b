package unnamed;

import javax.microedition.lcdui.Graphics;

import peldeVex.ApplicationMidlet;
import peldeVex.RaceCanvas;
import peldeVex.Storage;

/**
 * Sound on or off, kept with Storage and read at the next start.
 */
public final class SettingsScreen {
	private RaceCanvas canvas;
	private ApplicationMidlet midlet;
	private String stored;
	private boolean playerMade;

	public SettingsScreen(RaceCanvas canvas, ApplicationMidlet midlet) {
		this.canvas = canvas;
		this.midlet = midlet;
		// This copy is taken once, at construction. Later changes to ApplicationMidlet.sound reach
		// it only through toggleSound.
		stored = ApplicationMidlet.sound;
		// RaceCanvas has just made its engine player, or not, from this same value
		playerMade = stored.equals("true");
	}

	public final void paint(Graphics g) {
		g.drawImage(RaceCanvas.backPanelImage, RaceCanvas.width / 2, RaceCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		MenuScreen.drawButton(g, canvas.textpainter, stored.equals("true") ? "SOUND ON" : "SOUND OFF", 0, true);
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -5) {
			toggleSound();
		} else if (keyCode == -7) {
			midlet.showStartMenu();
		}
	}

	public final void pointerPressed(int x, int y) {
		if (MenuScreen.hit(x, y, 0)) {
			toggleSound();
		} else if (MenuScreen.isBack(x, y)) {
			midlet.showStartMenu();
		}
	}

	private void toggleSound() {
		// Any value other than "true" counts as off and turns into "true".
		stored = stored.equals("true") ? "false" : "true";
		// The stored value is what the next startApp reads, even when the live setting stays off.
		Storage.write("sound", stored);
		// With no engine player, switching on waits for the next start.
		ApplicationMidlet.sound = playerMade ? stored : "false";
	}
}
