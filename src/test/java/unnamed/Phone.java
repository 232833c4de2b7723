package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/** Starts the game in MicroEmulator's headless mode and drives it as the phone does. */
final class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = 53, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, STAR = 42;
	private static final StringBuffer printed = new StringBuffer();

	static {
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				printed.append((char) b);
			}
		}, true));
	}

	final Bowling midlet;
	final GameScreen screen;

	private Phone(Bowling midlet, GameScreen screen) {
		this.midlet = midlet;
		this.screen = screen;
	}

	/** Starts unnamed.Bowling with a new in-memory RMS and waits for the title screen. */
	static Phone start() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "250",
				"320", "unnamed.Bowling" });
		final Bowling midlet = (Bowling) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> Bowling.display.getCurrent() instanceof GameScreen, 5000);
		Phone phone = new Phone(midlet, (GameScreen) Bowling.display.getCurrent());
		phone.waitState(4, 20000);
		// The title has been drawn once (it loads the menu art) before any key is pressed.
		waitFor(() -> phone.screen.frameCounter > 0, 3000);
		return phone;
	}

	static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met within " + millis + " ms");
			}
			Thread.sleep(10);
		}
	}

	void waitState(int state, long millis) throws Exception {
		waitFor(() -> screen.state == state, millis);
	}

	/** Runs the task on the event thread, after all queued keys and paints. */
	void onEventThread(Runnable task) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Bowling.display.callSerially(() -> {
			try {
				task.run();
			} finally {
				done.countDown();
			}
		});
		// A MIDlet that has ended serves its event thread no more.
		long end = System.currentTimeMillis() + 10000;
		while (!done.await(10, TimeUnit.MILLISECONDS) && MIDletBridge.getCurrentMIDlet() == midlet) {
			if (System.currentTimeMillis() > end) {
				fail("event thread blocked");
			}
		}
	}

	/** Presses keys as the phone's keypad does and waits until the game has handled them. */
	void keys(int... codes) throws Exception {
		DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
		for (int code : codes) {
			access.keyPressed(code);
			access.keyReleased(code);
			onEventThread(() -> {
			});
		}
	}

	void keysTo(int state, int... codes) throws Exception {
		keys(codes);
		waitState(state, 3000);
	}

	int num(String field) throws Exception {
		return ((Number) get(field)).intValue();
	}

	Object get(String field) throws Exception {
		return field(field).get(screen);
	}

	void set(String field, Object value) throws Exception {
		field(field).set(screen, value);
	}

	private static Field field(String name) throws Exception {
		Field f = GameScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Calls a private method of the game screen on the event thread. */
	Object call(String name, Object... args) throws Exception {
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		for (Method m : GameScreen.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				onEventThread(() -> {
					try {
						result[0] = m.invoke(screen, args);
					} catch (Exception e) {
						error[0] = e;
					}
				});
				if (error[0] != null) {
					throw error[0];
				}
				return result[0];
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Title -> main menu -> mode -> first character -> first scene -> play (state 13). */
	void startPlay(int mode) throws Exception {
		keysTo(5, FIRE);
		keysTo(10, FIRE);
		for (int i = 0; i < mode; i++) {
			keys(DOWN);
		}
		keysTo(11, FIRE);
		keys(FIRE);
		if (mode == 1) {
			keys(FIRE);
		}
		waitState(12, 3000);
		keys(FIRE);
		waitState(13, 20000);
	}

	boolean humanTurn() throws Exception {
		return num("gameMode") != 2 || num("side") == num("humanSide");
	}

	/**
	 * Plays one step of a human turn when one is due: a straight ball from the middle of the lane, fire on
	 * slides and, with goOn, on the shown result. Returns the side and row of a ball that starts, else null.
	 */
	int[] playStep(boolean goOn) throws Exception {
		int[] started = new int[1];
		int[] turn = { num("side"), num("side") == 0 ? num("side0Frame") : num("side1Frame") };
		onEventThread(() -> {
			try {
				int phase = num("throwPhase");
				int arrow = num("aimStage");
				boolean slide = phase == 1 || phase == 2 || phase == 11 || phase == 12 || phase == 13 || phase == 15
						|| phase == 16;
				if ((phase == 8 || phase == 9) && num("skipState") == 5) {
					if (goOn) {
						screen.keyPressed(FIRE);
					}
				} else if (!humanTurn() || screen.state != 13) {
					return;
				} else if (phase == 3 && arrow == 0 && num("bowlerX") == 88) {
					started[0] = 1;
					screen.keyPressed(FIRE);
				} else if (phase == 3 && arrow == 1 && (num("swingPosition") == 4 || num("swingPosition") == 5)) {
					screen.keyPressed(FIRE);
				} else if (phase == 3 && arrow == 2 && num("barLevel") >= 3) {
					screen.keyPressed(FIRE);
				} else if (slide && num("skipState") != 10) {
					screen.keyPressed(FIRE);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread.sleep(20);
		return started[0] == 1 ? turn : null;
	}

	/** The RGB colour at a point of the play area (the 176x221 area drawn at 32,50). */
	int pixel(int x, int y) throws Exception {
		int[] rgb = new int[1];
		onEventThread(() -> {
			J2SEMutableImage image = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
			rgb[0] = ((BufferedImage) image.getImage()).getRGB(32 + x, 50 + y) & 0xFFFFFF;
		});
		return rgb[0];
	}

	static Displayable current() {
		return Bowling.display.getCurrent();
	}

	/** The text of the current form. */
	static String formText() {
		StringBuffer text = new StringBuffer();
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			Item item = form.get(i);
			text.append(item instanceof StringItem ? ((StringItem) item).getText() : item.toString());
		}
		return text.toString();
	}

	/** Chooses the command with this label on the current screen, as a soft key does. */
	static void command(String label) throws Exception {
		Displayable shown = current();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(shown)) {
			if (((Command) c).getLabel().equals(label)) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, shown);
				return;
			}
		}
		fail("no command " + label + " on " + shown);
	}

	static String printed() {
		return printed.toString();
	}

	static byte[] record(String store, int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		try {
			return rs.getRecord(id);
		} finally {
			rs.closeRecordStore();
		}
	}

	static void assertRecord(String expected, String store) throws Exception {
		assertEquals(expected, new String(record(store, 1)));
	}
}
