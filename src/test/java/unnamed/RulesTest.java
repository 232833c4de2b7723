/*
 * Exercises the canvas's scoring, last-row, pin and end-of-game rules on one started MIDlet shared
 * by all tests, calling private methods and setting fields through Phone. newGame resets the game
 * before each test. It replaces two images and the close-up background with blank images of fixed
 * size, and makes a 176x221 offscreen Graphics for the drawing calls.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the play rests on, run on the game screen of a started MIDlet. */
public class RulesTest {
	/**
	 * Started once for the class, so state left by one test stays unless newGame resets it.
	 */
	private static Phone phone;
	private Graphics graphics;

	@BeforeClass
	public static void startPhone() throws Exception {
		phone = Phone.start();
	}

	@Before
	public void newGame() throws Exception {
		phone.call("resetGame");
		Image[] images = (Image[]) phone.get("images");
		images[13] = Image.createImage(12, 13);
		images[14] = Image.createImage(12, 13);
		phone.set("closeUpBackground", Image.createImage(176, 90));
		graphics = Image.createImage(176, 221).getGraphics();
	}

	private int[] ints(String field) throws Exception {
		return (int[]) phone.get(field);
	}

	/** Enters a sheet row by row as the count phases do, recomputing and drawing it after each row. */
	private int[] score(int side, int[][] rows) throws Exception {
		// The field names of one side, in order: first, second and third counts, strike flag,
		// spare flag.
		String[] names = side == 0 ? new String[] { "side0Ball1", "side0Ball2", "side0Ball3", "side0Strike", "side0Spare" }
				: new String[] { "side1Ball1", "side1Ball2", "side1Ball3", "side1Strike", "side1Spare" };
		for (int row = 0; row < 10; row++) {
			int[] balls = rows[row];
			ints(names[0])[row] = balls[0];
			ints(names[1])[row] = balls.length > 1 ? balls[1] : 0;
			ints(names[2])[row] = balls.length > 2 ? balls[2] : 0;
			// Strike and spare flags are set only for rows 0 to 8; row 9 has only counts, unless a
			// test sets its flag.
			if (row < 9) {
				ints(names[3])[row] = balls[0] == 10 ? 1 : 0;
				ints(names[4])[row] = balls[0] < 10 && balls[0] + balls[1] == 10 ? 1 : 0;
			}
			// Setting the row and recomputing after each entry mimics play: totals are computed
			// and drawn with only the rows entered so far.
			phone.set(side == 0 ? "side0Frame" : "side1Frame", row);
			phone.call(side == 0 ? "computeSide0Totals" : "computeSide1Totals");
			phone.call(side == 0 ? "drawSide0Sheet" : "drawSide1Sheet", graphics);
		}
		return ints(side == 0 ? "side0Total" : "side1Total");
	}

	@Test
	public void sheetsAddOpenFramesSparesStrikesAndTheTenthFramesBonusBalls() throws Exception {
		// Open 3,4 rows give 10 × 7 = 70, spares of 5,5 with a bonus 5 give 10 × 15 = 150, and
		// strikes give 10 × 30 = 300.
		int[][] open = new int[10][];
		int[][] spares = new int[10][];
		int[][] strikes = new int[10][];
		for (int row = 0; row < 10; row++) {
			open[row] = new int[] { 3, 4 };
			spares[row] = row < 9 ? new int[] { 5, 5 } : new int[] { 5, 5, 5 };
			strikes[row] = row < 9 ? new int[] { 10 } : new int[] { 10, 10, 10 };
		}
		// Row 0 strike with 7 and 3 gives 20; row 1 spare with 9 gives 19 (39); row 2 gives 9
		// (48); row 3 strike with 0 and 8 gives 18 (66). Row 7 takes two strikes (120), row 8 a
		// strike and 10, 8 (148), and row 9 gives 19 (167).
		int[][] mixed = { { 10 }, { 7, 3 }, { 9, 0 }, { 10 }, { 0, 8 }, { 8, 2 }, { 0, 6 }, { 10 }, { 10 }, { 10, 8, 1 } };
		// Each side has its own fields and methods, so every sheet is run for both.
		for (int side = 0; side < 2; side++) {
			newGame();
			assertEquals(70, score(side, open)[9]);
			newGame();
			assertEquals(150, score(side, spares)[9]);
			newGame();
			assertEquals(300, score(side, strikes)[9]);
			// The last row ends as X X X: its flag is set and the sheet is drawn once more.
			ints(side == 0 ? "side0Strike" : "side1Strike")[9] = 1;
			// 4 is the value the last row ends on after its final ball in the last-row test.
			phone.set("tenthFrameBall", 4);
			Image sheet = Image.createImage(176, 221);
			phone.call(side == 0 ? "drawSide0Sheet" : "drawSide1Sheet", sheet.getGraphics());
			int[] ninth = ((int[][]) phone.get("frameTotalPos"))[8];
			int[] rgb = new int[1];
			sheet.getRGB(rgb, 0, 1, ninth[0], ninth[1], 1, 1);
			// The point where row 8's total is drawn must not be white after the redraw.
			assertTrue("row 8 total", (rgb[0] & 0xFFFFFF) != 0xFFFFFF);
			newGame();
			assertArrayEquals(new int[] { 20, 39, 48, 66, 74, 84, 90, 120, 148, 167 }, score(side, mixed));
		}
	}

	/** Counts a ball of the last row with this many pins down. */
	private void countLastRow(int side, int pins) throws Exception {
		// Pins 1 to pins are marked down with their own number and the rest with 0; index 0 is
		// left alone.
		int[] cells = ints("pinDown");
		for (int i = 1; i <= 10; i++) {
			cells[i] = i <= pins ? i : 0;
		}
		phone.set("side", side);
		phone.set("side0Frame", 9);
		phone.set("side1Frame", 9);
		// Phase 55 with pinTick 5, rendered once, makes renderFrame count the pins for row 9 of
		// the given side.
		phone.set("throwPhase", 55);
		phone.set("pinTick", 5);
		phone.call("renderFrame", graphics);
	}

	private void assertRow(int side, int[] counts, int code, int phase) throws Exception {
		String[] names = side == 0 ? new String[] { "side0Ball1", "side0Ball2", "side0Ball3" }
				: new String[] { "side1Ball1", "side1Ball2", "side1Ball3" };
		assertArrayEquals(counts, new int[] { ints(names[0])[9], ints(names[1])[9], ints(names[2])[9] });
		assertEquals(code, phone.num("tenthFrameBall"));
		assertEquals(phase, phone.num("throwPhase"));
	}

	@Test
	public void theLastRowGivesBonusBallsAfterAStrikeOrASpareAndClosesOtherwise() throws Exception {
		for (int side = 0; side < 2; side++) {
			newGame();
			// A strike earns two bonus balls: tenthFrameBall goes 2, 3, then 4, while the phase
			// stays 15.
			countLastRow(side, 10);
			assertRow(side, new int[] { 10, 0, 0 }, 2, 15);
			countLastRow(side, 10);
			assertRow(side, new int[] { 10, 10, 0 }, 3, 15);
			countLastRow(side, 10);
			assertRow(side, new int[] { 10, 10, 10 }, 4, 15);

			newGame();
			// An open first ball (7) gives code 12 and phase 11. With all 10 down, the second ball
			// records only the 3 remaining, and the spare earns a third ball.
			countLastRow(side, 7);
			assertRow(side, new int[] { 7, 0, 0 }, 12, 11);
			countLastRow(side, 10);
			assertRow(side, new int[] { 7, 3, 0 }, 3, 15);
			countLastRow(side, 5);
			assertRow(side, new int[] { 7, 3, 5 }, 4, 15);

			newGame();
			// 6, then 8 down, records 6 and 2, an open row, closed at once with code 4.
			countLastRow(side, 6);
			countLastRow(side, 8);
			assertRow(side, new int[] { 6, 2, 0 }, 4, 15);

			newGame();
			// A strike then 4 gives code 13 and phase 11. The third ball records 9 - 4 = 5,
			// counting from the pins left after the second ball.
			countLastRow(side, 10);
			countLastRow(side, 4);
			assertRow(side, new int[] { 10, 4, 0 }, 13, 11);
			countLastRow(side, 9);
			assertRow(side, new int[] { 10, 4, 5 }, 4, 15);
		}
	}

	@Test
	public void aStraightBallKnocksTheMiddlePinsAndAGutterBallNone() throws Exception {
		// With no hook the path ends at deckBallX 87, and ticks 0 to 3 must drop pins 1, 2, 3, 5,
		// 8 and 9.
		phone.set("hookAmount", 0);
		phone.call("computeBallPath");
		assertEquals(87, phone.num("deckBallX"));
		for (int tick = 0; tick <= 3; tick++) {
			phone.set("pinTick", tick);
			phone.call("animatePins", graphics);
		}
		int[] cells = ints("pinDown");
		for (int pin : new int[] { 1, 2, 3, 5, 8, 9 }) {
			assertTrue("pin " + pin, cells[pin] > 0);
		}

		newGame();
		// A ball far off the deck, run through ticks 0 to 5, leaves every cell of pinDown at 0.
		phone.set("deckBallX", -243);
		for (int tick = 0; tick <= 5; tick++) {
			phone.set("pinTick", tick);
			phone.call("animatePins", graphics);
		}
		assertArrayEquals(new int[11], ints("pinDown"));
	}

	/** Ends a game against the computer after the computer's last row. */
	private void endAgainstComputer(int playerTotal, int computerTotal) throws Exception {
		// Mode 2 is the game against the computer. Side 1 finishing row 9 with its result shown
		// (phase 8, skipState 5) makes fire end the game. The player's two strikes and the reward
		// multiplier are set for the reward.
		phone.set("gameMode", 2);
		phone.set("side0Character", 1);
		phone.set("side1Character", 2);
		phone.screen.rewardMultiplier = 2;
		phone.set("side", 1);
		phone.set("side0Frame", 9);
		phone.set("side1Frame", 9);
		phone.set("tenthFrameBall", 4);
		phone.set("throwPhase", 8);
		phone.set("skipState", 5);
		ints("side0Strike")[0] = 1;
		ints("side0Strike")[1] = 1;
		ints("side0Total")[9] = playerTotal;
		ints("side1Total")[9] = computerTotal;
		phone.call("handleGameKey", Phone.FIRE);
	}

	@Test
	public void aWinAgainstTheComputerRewardsPointsAndGoesOnToTheRankingAndALossToTheScore() throws Exception {
		// A loss, 90 to 100, goes straight to the end screen (15) and adds no play points.
		endAgainstComputer(90, 100);
		assertEquals(15, phone.screen.state);
		assertEquals(0, ScoreManager.loadPlayScore());

		newGame();
		// A win, 150 to 100, shows the reward dialog (107), adds its total of 300 to the play
		// points, and ranks 150 first with the player's character 1.
		endAgainstComputer(150, 100);
		assertEquals(107, phone.screen.state);
		assertArrayEquals(new String[] { "过关奖励:100", "全中奖励:200", "总豆子积分:300" }, (String[]) phone.get("dialogLines"));
		assertEquals(300, ScoreManager.loadPlayScore());
		assertEquals(150, phone.screen.highScores[0]);
		assertEquals(1, phone.screen.highScoreCharacters[0]);
		// Right soft leaves the dialog for the ranking (7), then for the title (4).
		phone.keysTo(7, Phone.RIGHT_SOFT);
		phone.keysTo(4, Phone.RIGHT_SOFT);
	}
}
