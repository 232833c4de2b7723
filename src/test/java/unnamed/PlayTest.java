/*
 * Plays through the game with the Phone driver: starting a game and spending the trial credit,
 * aiming and throwing a ball, whole one-player, two-player and computer games, and the pause menu.
 * total recomputes a sheet by standard ten-pin rules so the game's own totals can be compared.
 * playGame feeds human turns through playStep until play (state 13) ends.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlayTest {

	/** Standard ten-pin total of a sheet: per row the first count, the second, and row 9's third. */
	static int total(int[] first, int[] second, int[] third) {
		// Flattens rows 0 to 8 into the balls rolled, in order: a strike adds one count, any other
		// row two.
		List<Integer> balls = new ArrayList<Integer>();
		for (int row = 0; row < 9; row++) {
			balls.add(first[row]);
			if (first[row] < 10) {
				balls.add(second[row]);
			}
		}
		// Row 9's three counts are kept apart and added as they are, with no bonus of their own.
		int[] last = { first[9], second[9], third[9] };
		int total = 0;
		int ball = 0;
		for (int row = 0; row < 9; row++) {
			// Strike: 10 plus the next two balls. Spare: 10 plus the next one. Example: 10, then 7
			// and 3, gives 10 + 7 + 3 = 20 for row 0.
			if (balls.get(ball) == 10) {
				total += 10 + next(balls, last, ball + 1) + next(balls, last, ball + 2);
				ball++;
			} else if (balls.get(ball) + balls.get(ball + 1) == 10) {
				total += 10 + next(balls, last, ball + 2);
				ball += 2;
			} else {
				total += balls.get(ball) + balls.get(ball + 1);
				ball += 2;
			}
		}
		return total + last[0] + last[1] + last[2];
	}

	/**
	 * Past the end of the flattened list the index runs on into row 9's counts, so a strike in row
	 * 8 takes its bonus from row 9's first two balls.
	 */
	private static int next(List<Integer> balls, int[] last, int i) {
		return i < balls.size() ? balls.get(i) : last[i - balls.size()];
	}

	static int[] ints(Phone phone, String field) throws Exception {
		return (int[]) phone.get(field);
	}

	/** Plays the human turns until the game leaves play; returns the side and row of each ball. */
	static List<int[]> playGame(Phone phone) throws Exception {
		List<int[]> balls = new ArrayList<int[]>();
		// A ten-minute limit ends the loop if play never leaves state 13.
		long end = System.currentTimeMillis() + 600000;
		while (phone.screen.state == 13 && System.currentTimeMillis() < end) {
			int[] ball = phone.playStep(true);
			// Only balls that playStep reports as started are kept, one entry per human ball.
			if (ball != null) {
				balls.add(ball);
			}
		}
		return balls;
	}

	@Test
	public void startingAGameGoesThroughModeCharacterAndSceneAndTakesTheTrialCredit() throws Exception {
		Phone phone = Phone.start();
		phone.keysTo(5, Phone.FIRE);
		phone.keysTo(10, Phone.FIRE);
		// Mode select shows the trial credit of 1; it is taken only once play begins.
		assertEquals(1, phone.screen.credits);
		phone.keysTo(11, Phone.FIRE);
		// A locked character puts up its purchase prompt; back returns to the characters.
		phone.keysTo(104, Phone.DOWN, Phone.FIRE);
		String[] prompt = (String[]) phone.get("buyPromptLines");
		assertEquals("第1隐藏人,隐", prompt[1]);
		assertEquals("2倍积分本次收", prompt[3]);
		phone.keysTo(11, Phone.RIGHT_SOFT);
		// UP brings the cursor back to the unlocked first character, and fire goes to scene select
		// (12). DOWN then fire picks a scene, and play begins at level 1.
		phone.keysTo(12, Phone.UP, Phone.FIRE);
		phone.keys(Phone.DOWN, Phone.FIRE);
		phone.waitState(13, 20000);
		assertEquals(1, phone.num("level"));
		// The trial is spent: 0 credits in memory and "0" in TryTimes.
		assertEquals(0, phone.screen.credits);
		Phone.assertRecord("0", "TryTimes");
	}

	@Test
	public void withNoCreditLeftModeSelectRefusesToStart() throws Exception {
		Phone phone = Phone.start();
		phone.startPlay(0);
		// Left soft pauses (16). UP from the first pause entry wraps to the last, which returns to
		// the title (4).
		phone.keysTo(16, Phone.LEFT_SOFT);
		phone.keysTo(4, Phone.UP, Phone.FIRE);
		phone.keysTo(5, Phone.FIRE);
		phone.keysTo(10, Phone.FIRE);
		// With no credit left, fire on mode select leaves the game in state 10.
		phone.keys(Phone.FIRE);
		assertEquals(10, phone.screen.state);
		Phone.assertRecord("0", "TryTimes");
	}

	@Test
	public void aBallIsAimedSwungAndThrownAndItsPinsAreCountedOnTheSheet() throws Exception {
		Phone phone = Phone.start();
		phone.startPlay(0);
		Phone.waitFor(() -> phone.num("throwPhase") == 3, 10000);
		// Each LEFT or RIGHT moves the bowler 8 pixels: two LEFTs take 88 to 72, and two RIGHTs
		// bring it back.
		phone.keys(Phone.LEFT, Phone.LEFT);
		assertEquals(72, phone.num("bowlerX"));
		phone.keys(Phone.RIGHT, Phone.RIGHT);
		assertEquals(88, phone.num("bowlerX"));
		// Straight from the middle of the lane: fire when the swing meter stands in its middle.
		while (phone.num("throwPhase") != 5) {
			phone.playStep(true);
		}
		Phone.waitFor(() -> phone.num("throwPhase") != 5, 5000);
		// The straight ball from the middle must have knocked at least one pin with row 0's first
		// ball.
		assertTrue(ints(phone, "side0Ball1")[0] > 0);
		// Plays on without confirming, until phase 8 or 9 shows the result with skipState 5, the
		// point where playStep presses fire only with goOn.
		Phone.waitFor(() -> {
			phone.playStep(false);
			return phone.num("throwPhase") >= 8 && phone.num("throwPhase") <= 9 && phone.num("skipState") == 5;
		}, 60000);
		Thread.sleep(300);
		// The pixel and colour checked depend on whether row 0 was a strike.
		if (ints(phone, "side0Strike")[0] == 1) {
			assertEquals(0xE08030, phone.pixel(33, 74));
		} else {
			assertEquals(0xC05050, phone.pixel(23, 76));
		}
	}

	@Test
	public void aSingleGameIsScoredRowByRowAndEndsWithTheScoreInTheRanking() throws Exception {
		Phone phone = Phone.start();
		phone.startPlay(0);
		List<int[]> balls = playGame(phone);
		assertEquals(15, phone.screen.state);
		// Row 9's running total is the final score. It must match the reference total, finalScore,
		// the top ranking entry and record 1, with character 0.
		int score = ints(phone, "side0Total")[9];
		assertEquals(total(ints(phone, "side0Ball1"), ints(phone, "side0Ball2"), ints(phone, "side0Ball3")), score);
		assertEquals(score, phone.num("finalScore"));
		// At least 11 balls: rows 0 to 8 need one each, and row 9 always takes a second ball.
		assertTrue(balls.size() >= 11);
		assertEquals(score, phone.screen.highScores[0]);
		byte[] first = Phone.record("Bowling", 1);
		assertEquals(score, (first[2] & 0xFF) << 8 | first[3] & 0xFF);
		assertEquals(0, first[4]);
		// Back plays again from the mode menu, which draws its background again.
		phone.keysTo(10, Phone.RIGHT_SOFT);
		Thread.sleep(300);
		assertEquals(0xB0C8E8, phone.pixel(5, 150));
	}

	@Test
	public void twoPlayersAlternateFrameByFrameUntilBothHaveFinishedRowNine() throws Exception {
		Phone phone = Phone.start();
		phone.startPlay(1);
		List<int[]> frames = new ArrayList<int[]>();
		// Consecutive balls of the same side fold into one turn, keeping the side and row of its
		// first ball.
		for (int[] ball : playGame(phone)) {
			if (frames.isEmpty() || frames.get(frames.size() - 1)[0] != ball[0]) {
				frames.add(ball);
			}
		}
		assertEquals(15, phone.screen.state);
		// Ten rows for each of two sides give 20 turns that alternate sides: turn i is side i % 2,
		// row i / 2. Example: turn 5 is side 1, row 2.
		assertEquals(20, frames.size());
		for (int i = 0; i < 20; i++) {
			assertArrayEquals(new int[] { i % 2, i / 2 }, frames.get(i));
		}
		assertEquals(total(ints(phone, "side0Ball1"), ints(phone, "side0Ball2"), ints(phone, "side0Ball3")),
				ints(phone, "side0Total")[9]);
		assertEquals(total(ints(phone, "side1Ball1"), ints(phone, "side1Ball2"), ints(phone, "side1Ball3")),
				ints(phone, "side1Total")[9]);
	}

	@Test
	public void theComputerAimsSwingsAndThrowsOnItsOwnTurns() throws Exception {
		Phone phone = Phone.start();
		phone.startPlay(2);
		int computerThrows = 0;
		int lastPhase = -1;
		// Loops until side1Frame reaches 2.
		while (phone.num("side1Frame") < 2) {
			int phase = phone.num("throwPhase");
			// A computer throw is counted once per entry into phase 40 on side 1, not once per
			// poll spent there.
			if (phone.num("side") == 1 && phase == 40 && lastPhase != 40) {
				computerThrows++;
			}
			lastPhase = phase;
			phone.playStep(true);
		}
		assertTrue(computerThrows >= 2);
		// When the loop ends, the human side is to play, and the computer plays a different
		// character.
		assertEquals(0, phone.num("side"));
		assertTrue(phone.num("side1Character") != phone.num("side0Character"));
		// The computer's own character stands at the ball while it aims (a flat 0x70A0B8 placeholder).
		Phone.waitFor(() -> {
			phone.playStep(true);
			return phone.num("side") == 1 && phone.num("throwPhase") == 3
					&& phone.pixel(phone.num("bowlerX") - 30, 136) == 0x70A0B8;
		}, 60000);
	}

	@Test
	public void thePauseMenuOpensInPlayAndOnPauseAppAndItsEntriesReturnToIt() throws Exception {
		Phone phone = Phone.start();
		phone.startPlay(0);
		// Left soft pauses (16). Fire on the first pause entry shows the ranking (7), and right
		// soft returns to the pause menu.
		phone.keysTo(16, Phone.LEFT_SOFT);
		phone.keysTo(7, Phone.FIRE);
		phone.keysTo(16, Phone.RIGHT_SOFT);
		// DOWN and fire on the second pause entry show help (6).
		phone.keysTo(6, Phone.DOWN, Phone.FIRE);
		phone.keysTo(16, Phone.RIGHT_SOFT);
		// Right soft on the pause menu resumes play (13); a pauseApp from the system also opens
		// the pause menu.
		phone.keysTo(13, Phone.RIGHT_SOFT);
		phone.midlet.pauseApp();
		phone.waitState(16, 3000);
		phone.keysTo(13, Phone.RIGHT_SOFT);
		phone.keysTo(16, Phone.LEFT_SOFT);
		// UP twice from the second entry wraps to the last, which goes to the title (4).
		phone.keysTo(4, Phone.UP, Phone.UP, Phone.FIRE);
	}
}
