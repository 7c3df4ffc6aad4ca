/*
 * Entry point that builds the game canvas, shows it on start and runs its splash sequence, which
 * holds startApp for about six seconds.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet {

	GameCanvas canvas;
	Display display;

	public MyMidlet() {
		canvas = new GameCanvas(this);
		display = Display.getDisplay(this);
		
		
	}

	// spusti kresenie
	public final void startApp() {
		display.setCurrent(canvas);
		canvas.playSplash();
	}

	public final void pauseApp() {
	}

	public final void quit() {
		destroyApp(true);
		notifyDestroyed();
	}

	public final void destroyApp(boolean cond) {
	}

}
