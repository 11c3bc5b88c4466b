/*
 * Runs the start menu: keys -1 and -2 move the highlight with wrap-around, and fire or a tap picks
 * an item. Picking a race sets the mode, restarts at race 0 and enters the game state. The static
 * slot helpers place, hit-test and draw buttons for the about and settings screens too.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import peldeVex.ApplicationMidlet;
import peldeVex.RaceCanvas;
import peldeVex.Resources;
import peldeVex.TextPainter;

/**
 * The start menu; its buttons stand in slots down the back panel, which the other screens share.
 */
public final class MenuScreen {
	private static final String[] ITEMS = { "SINGLE RACE", "TOURNAMENT", "SETTINGS", "ABOUT", "EXIT" };
	private RaceCanvas canvas;
	private ApplicationMidlet midlet;
	private int selected = 0;

	public MenuScreen(RaceCanvas canvas, ApplicationMidlet midlet) {
		this.canvas = canvas;
		this.midlet = midlet;
	}

	public final void paint(Graphics g) {
		g.drawImage(RaceCanvas.backPanelImage, RaceCanvas.width / 2, RaceCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < ITEMS.length; i++) {
			drawButton(g, canvas.textpainter, ITEMS[i], i, i == selected);
		}
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -1) {
			// Adding ITEMS.length first keeps the index non-negative: from 0, (0 + 5 - 1) % 5
			// gives 4, the last item.
			selected = (selected + ITEMS.length - 1) % ITEMS.length;
		} else if (keyCode == -2) {
			selected = (selected + 1) % ITEMS.length;
		} else if (keyCode == -5) {
			pick(selected);
		}
	}

	public final void pointerPressed(int x, int y) {
		for (int i = 0; i < ITEMS.length; i++) {
			if (hit(x, y, i)) {
				selected = i;
				pick(i);
				return;
			}
		}
	}

	private void pick(int item) {
		// Items 0 and 1 start a race, 2 and 3 switch screens, and any other index exits the
		// MIDlet.
		if (item == 0 || item == 1) {
			RaceCanvas.gameMode = item == 0 ? RaceCanvas.MODE_SINGLE_RACE : RaceCanvas.MODE_TOURNAMENT;
			canvas.raceIndex = 0;
			canvas.restartRace();
			RaceCanvas.controlsVisible = true;
			RaceCanvas.currentState = RaceCanvas.STATE_GAME;
		} else if (item == 2) {
			RaceCanvas.currentState = RaceCanvas.STATE_SETTINGS;
		} else if (item == 3) {
			AboutScreen.active = true;
			RaceCanvas.currentState = RaceCanvas.STATE_ABOUT;
		} else {
			midlet.notifyDestroyed();
		}
	}

	static int slotY(int slot) {
		// Slot 2 sits at the screen centre and slots step by 5/4 of a button height, so with
		// 40-pixel buttons slot 0 is 100 pixels above centre.
		return RaceCanvas.height / 2 + (slot - 2) * RaceCanvas.buttonImage.getHeight() * 5 / 4;
	}

	static boolean hit(int x, int y, int slot) {
		// Strict comparisons make a tap exactly on a button edge miss.
		return Math.abs(x - RaceCanvas.width / 2) < RaceCanvas.buttonImage.getWidth() / 2
				&& Math.abs(y - slotY(slot)) < RaceCanvas.buttonImage.getHeight() / 2;
	}

	/** The back button that RaceCanvas draws bottom right. */
	static boolean isBack(int x, int y) {
		// Any point past the top-left corner of a back-image-sized box at the bottom right counts.
		return x > RaceCanvas.width - Resources.backImage.getWidth()
				&& y > RaceCanvas.height - Resources.backImage.getHeight();
	}

	static void drawButton(Graphics g, TextPainter painter, String label, int slot, boolean selected) {
		int y = slotY(slot);
		if (selected) {
			g.setColor(246, 234, 46);
			// The highlight is a frame 2 pixels wider on each side, drawn first so the button
			// image covers its middle.
			g.fillRect((RaceCanvas.width - RaceCanvas.buttonImage.getWidth()) / 2 - 2,
					y - RaceCanvas.buttonImage.getHeight() / 2 - 2,
					RaceCanvas.buttonImage.getWidth() + 4, RaceCanvas.buttonImage.getHeight() + 4);
		}
		g.drawImage(RaceCanvas.buttonImage, RaceCanvas.width / 2, y, Graphics.HCENTER | Graphics.VCENTER);
		painter.drawText(g, label, RaceCanvas.width / 2, y, 5, 1, 0, Graphics.HCENTER | Graphics.VCENTER);
	}
}
