/*
 * Paints the about page over the shared back panel: the MIDlet's name, its version from the
 * application properties and a site line, in the first three menu slots. Key -7, or a tap in the
 * back-button corner, clears active and returns to the start menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import peldeVex.ApplicationMidlet;
import peldeVex.RaceCanvas;

public final class AboutScreen {
	public static boolean active;
	private RaceCanvas canvas;
	private ApplicationMidlet midlet;

	public AboutScreen(RaceCanvas canvas, ApplicationMidlet midlet) {
		this.canvas = canvas;
		this.midlet = midlet;
	}

	public final void paint(Graphics g) {
		g.drawImage(RaceCanvas.backPanelImage, RaceCanvas.width / 2, RaceCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		String[] lines = { midlet.getAppProperty("MIDlet-Name"), "VERSION " + midlet.getAppProperty("MIDlet-Version"),
				"WWW.STUDIO.EXAMPLE" };
		for (int i = 0; i < lines.length; i++) {
			canvas.textpainter.drawText(g, lines[i], RaceCanvas.width / 2, MenuScreen.slotY(i), 5, 1, 0,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -7) {
			back();
		}
	}

	public final void pointerPressed(int x, int y) {
		if (MenuScreen.isBack(x, y)) {
			back();
		}
	}

	private void back() {
		active = false;
		midlet.showStartMenu();
	}
}
