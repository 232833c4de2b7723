/*
 * Checks the main menu and the screens it opens: mode select, upload form, ranking, help,
 * settings, about and exit. Keys are pressed through Phone, and the tests read the game canvas's
 * private fields, its record store and pixels of the drawn frame. Each test starts a new headless
 * MIDlet at the main menu (state 5).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	private static Phone atMainMenu() throws Exception {
		Phone phone = Phone.start();
		phone.keysTo(5, Phone.FIRE);
		return phone;
	}

	@Test
	public void theMainMenuWrapsOverItsSevenEntriesAndOpensEach() throws Exception {
		Phone phone = atMainMenu();
		// The cursor wraps: UP from entry 0 goes to 6 and DOWN from 6 back to 0, so the menu has
		// seven entries.
		phone.keys(Phone.UP);
		assertEquals(6, phone.num("mainMenuCursor"));
		phone.keys(Phone.DOWN);
		assertEquals(0, phone.num("mainMenuCursor"));
		// Entry 0 opens mode select (10), and DOWN then fire on entry 1 opens the upload form.
		phone.keysTo(10, Phone.FIRE);
		phone.keysTo(5, Phone.RIGHT_SOFT);
		phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof Form, 3000);
		Phone.command("返回");
		Phone.waitFor(() -> Phone.current() == phone.screen, 3000);
		// Each return to the menu keeps the cursor, so one more DOWN reaches the next entry:
		// entries 2 to 5 open states 7, 6, 8 and 9.
		int[] states = { 7, 6, 8, 9 };
		for (int state : states) {
			phone.keysTo(state, Phone.DOWN, Phone.FIRE);
			phone.keysTo(5, Phone.RIGHT_SOFT);
		}
		// Right soft on the menu goes to the title (4). The cursor is still on entry 5 on return,
		// so DOWN reaches entry 6, exit (101).
		phone.keysTo(4, Phone.RIGHT_SOFT);
		phone.keysTo(5, Phone.FIRE);
		phone.keysTo(101, Phone.DOWN, Phone.FIRE);
	}

	/** True when a white (antialiased) text pixel lies in the name column of this ranking row. */
	private static boolean nameShown(Phone phone, int row) throws Exception {
		// Scans a 30 by 12 box per ranking row, rows 20 pixels apart from y 32. The mask accepts a
		// pixel only when each channel is at least 0xE0.
		for (int x = 90; x < 120; x++) {
			for (int y = 32 + 20 * row; y < 44 + 20 * row; y++) {
				if ((phone.pixel(x, y) & 0xE0E0E0) == 0xE0E0E0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theRankingShowsTheStoredTopScoresWithTheirCharacters() throws Exception {
		Phone phone = atMainMenu();
		// insertScore takes a score and a character byte; the higher score lands first, in record
		// 1.
		phone.call("insertScore", 90, (byte) 3);
		phone.call("insertScore", 150, (byte) 1);
		byte[] first = Phone.record("Bowling", 1);
		// Bytes 2 and 3 hold the score big-endian, and byte 4 holds the character, with -1 for an
		// empty slot. Example: 150 is 0x00 0x96.
		assertEquals(150, (first[2] & 0xFF) << 8 | first[3] & 0xFF);
		assertEquals(1, first[4]);
		assertEquals(3, Phone.record("Bowling", 2)[4]);
		assertEquals(-1, Phone.record("Bowling", 3)[4]);
		// Entry 2 opens the ranking (7). The pause lets a frame be drawn before pixels are read.
		phone.keysTo(7, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Thread.sleep(300);
		assertTrue(nameShown(phone, 0));
		assertTrue(nameShown(phone, 1));
		assertTrue(!nameShown(phone, 2));
		phone.keysTo(5, Phone.RIGHT_SOFT);
	}

	@Test
	public void helpAndAboutScrollTheirTextsAndBackReturnsToTheMenu() throws Exception {
		Phone phone = atMainMenu();
		for (int state : new int[] { 6, 9 }) {
			phone.keysTo(state, state == 6 ? new int[] { Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.FIRE }
					: new int[] { Phone.DOWN, Phone.DOWN, Phone.FIRE });
			// The offset read before and after half a second must have decreased, so each text
			// moves up by itself.
			int top = ((Number) phone.get("scrollTextY")).intValue();
			Thread.sleep(500);
			assertTrue(((Number) phone.get("scrollTextY")).intValue() < top);
			phone.keysTo(5, Phone.RIGHT_SOFT);
		}
		// The help text starts again only once its last line has passed the top of the frame (y 30).
		phone.keysTo(6, Phone.UP, Phone.UP, Phone.FIRE);
		// The test starts near the end of the text. lowest tracks the smallest offset seen, and
		// the wait ends when the offset jumps back up, that is, when the text restarts.
		phone.set("scrollTextY", -290);
		int[] lowest = { -290 };
		Phone.waitFor(() -> {
			int y = phone.num("scrollTextY");
			lowest[0] = Math.min(lowest[0], y);
			return y > lowest[0];
		}, 20000);
		// Lines are 20 pixels apart, so this is the last line's position at the lowest offset.
		assertTrue(lowest[0] + 20 * (GameScreen.helpTextLines.length - 1) < 30);
	}

	@Test
	public void settingsSwitchTheSoundKeptInRmsAndClearTheRanking() throws Exception {
		Phone phone = atMainMenu();
		phone.keysTo(8, Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
		// Another screen (a call) covers the game and goes: the highlight bar is drawn again.
		Bowling.display.setCurrent(new Form("call"));
		Phone.waitFor(() -> Phone.current() instanceof Form, 3000);
		Bowling.display.setCurrent(phone.screen);
		Phone.waitFor(() -> Phone.current() == phone.screen, 3000);
		Thread.sleep(300);
		// The pixel under the first settings entry must show the bar's colour again after the
		// canvas returns.
		assertEquals(0x90B090, phone.pixel(40, 55));
		// Fire on the sound entry mutes. Leaving the settings writes the flag to record 6 of the
		// Bowling store.
		phone.keys(Phone.FIRE);
		assertEquals(1, phone.screen.soundMuted);
		phone.keysTo(5, Phone.RIGHT_SOFT);
		assertEquals(1, Phone.record("Bowling", 6)[0]);
		// A new start reads the setting back from the store.
		phone.screen.soundMuted = 0;
		phone.call("loadScores");
		assertEquals(1, phone.screen.soundMuted);

		// With a stored score, settings entry 1 opens the clear prompt (18) and fire confirms it.
		// The first slot then reads score 0 and character -1 in memory and in record 1.
		phone.call("insertScore", 120, (byte) 0);
		phone.keysTo(8, Phone.FIRE);
		phone.keysTo(18, Phone.DOWN, Phone.FIRE);
		phone.keysTo(8, Phone.FIRE);
		assertEquals(0, phone.screen.highScores[0]);
		byte[] first = Phone.record("Bowling", 1);
		assertEquals(0, first[3]);
		assertEquals(-1, first[4]);
	}

	@Test
	public void exitShowsMoreGamesThenOpensTheSiteOrEndsOrAtThePointsCapAsksToUploadFirst() throws Exception {
		Phone phone = atMainMenu();
		phone.keysTo(101, Phone.UP, Phone.FIRE);
		// Fire on the exit screen ends the MIDlet and prints the site address; right soft only
		// ends it.
		phone.keys(Phone.FIRE);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet, 3000);
		Phone.waitFor(() -> Phone.printed().contains("http://wap.studio.example"), 3000);

		Phone other = atMainMenu();
		other.keysTo(101, Phone.UP, Phone.FIRE);
		other.keys(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != other.midlet, 3000);

		Phone capped = atMainMenu();
		// 6000 play points put the uploadable count at the 5000 cap, so exit shows the upload form
		// with its limit note instead, and the game stays in state 5.
		ScoreManager.setPlayScore(6000);
		capped.keys(Phone.UP, Phone.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof Form, 3000);
		assertEquals(5, capped.screen.state);
		assertTrue(Phone.formText().contains("5000"));
	}
}
