package unnamed;

import com.belveren.SK_MIDlet;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator as a phone would, stops its game thread and then runs its
 * frames by hand, so each test sees the same steps every time.
 */
public final class Phone {
	public static GameCanvas canvas;
	// record stores in memory, or "file" to keep them in user.home between starts
	public static String rms = "memory";

	public static GameCanvas start() throws Exception {
		Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "--resizableDevice", "240", "320",
				"com.belveren.SK_MIDlet" });
		// setCurrent shows the canvas later, on the emulator's event thread, after startThread
		for (int i = 0; i < 100 && (SK_MIDlet.instance == null || SK_MIDlet.instance.game == null || !SK_MIDlet.instance.game.isShown()); i++) {
			Thread.sleep(50);
		}
		canvas = SK_MIDlet.instance.game;
		canvas.running = 0;
		GameCanvas.gameThread.join();
		return canvas;
	}

	// starts the MIDlet and answers the music prompt with no
	public static GameCanvas menu() throws Exception {
		start();
		for (int i = 0; i < 100 && canvas.state != 20; i++) {
			frames(1);
		}
		press(-7);
		return canvas;
	}

	/**
	 * From the main menu, with the game bought by this test code, deals a normal hand, lets the
	 * computer seats pass, bids 3 and waits for the player's first turn as landlord.
	 */
	public static GameCanvas playerTurn() throws Exception {
		menu();
		buy();
		press(-5);
		until(16);
		GameCanvas.seats[1].bid = 0;
		GameCanvas.seats[2].bid = 0;
		bid3();
		until(1);
		return canvas;
	}

	// the bought state, set by test code alone and saved as the game saves it
	public static void buy() {
		canvas.trialMode = true;
		canvas.saveProgress();
	}

	// on the player's bidding turn, up wraps the cursor from pass to 3 and fire bids it
	public static void bid3() {
		for (int i = 0; i < 200 && canvas.landlordSeat == -1; i++) {
			press(-1);
			press(-5);
		}
	}

	public static void until(int subState) {
		for (int i = 0; i < 300 && canvas.subState != subState; i++) {
			frames(1);
		}
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.updateFrame();
			canvas.repaint();
			canvas.serviceRepaints();
		}
	}

	public static void press(int keyCode) {
		canvas.keyPressed(keyCode);
		frames(1);
		canvas.keyReleased(keyCode);
	}

	// paints the current screen onto an image of its own and reads one pixel
	public static int pixel(int x, int y) {
		Image screen = Image.createImage(240, 320);
		GameCanvas.screenGraphics = screen.getGraphics();
		canvas.paint(GameCanvas.screenGraphics);
		return rgb(screen, x, y);
	}

	// the colour of a placeholder image of the pack
	public static int colour(String name) {
		return rgb(canvas.loadImage("res1", name), 0, 0);
	}

	private static int rgb(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	// a private field of the canvas
	public static Object field(String name) throws Exception {
		java.lang.reflect.Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	// waits for the sending thread to leave the sending screen, then runs a frame
	public static byte sent() throws Exception {
		for (int i = 0; i < 100 && ((Byte) field("drawMode")).byteValue() == 0; i++) {
			Thread.sleep(50);
		}
		frames(1);
		return ((Byte) field("drawMode")).byteValue();
	}

	public static void tap(int x, int y) {
		canvas.pointerPressed(x, y);
		frames(1);
		canvas.pointerReleased(x, y);
	}
}
