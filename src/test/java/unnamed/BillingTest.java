/*
 * Drives the purchase and points-upload flows through the game canvas and the billing forms. It
 * checks which SMS orders are printed to the console, what the game shows afterwards and what the
 * record stores hold. The order helper fires the purchase prompt and waits for the billing's error
 * form, and returnToGame backs out of it. Setting sendStatus directly stands for a paid answer.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class BillingTest {

	/**
	 * Counts occurrences of part in text. The search resumes one character past each hit, so
	 * overlapping matches are counted too.
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	/** The dialog lines the game shows. */
	private static String shown(Phone phone) throws Exception {
		StringBuffer text = new StringBuffer();
		for (String line : (String[]) phone.get("dialogLines")) {
			text.append(line);
		}
		return text.toString();
	}

	/** Fires the order on the current purchase prompt and waits for the billing's error form. */
	private static void order(Phone phone, String sms) throws Exception {
		// The count is taken before firing, so the wait can require exactly one new order line on
		// the console shared by all tests.
		int sent = count(Phone.printed(), sms);
		phone.keys(Phone.FIRE);
		// The key must have moved the game to state 106 before the billing form takes over.
		assertEquals(106, phone.screen.state);
		// The wait also needs sendStatus to differ from -1, so the billing has reported a result
		// before the test goes on.
		Phone.waitFor(() -> Phone.current() instanceof Form && count(Phone.printed(), sms) == sent + 1
				&& phone.num("sendStatus") != -1, 5000);
	}

	/** Back on the billing's error form, then back on its retry prompt. */
	private static void returnToGame() throws Exception {
		Phone.command("返回");
		Phone.waitFor(() -> Phone.formText().contains("重试"), 3000);
		Phone.command("返回");
	}

	@Test
	public void buyingTwoPlaysSendsTheOrderWhichStaysUnpaidAndARetrySendsItAgain() throws Exception {
		Phone phone = Phone.start();
		// Title, main menu (5), mode menu (10), then the star key opens the two-play purchase
		// prompt (105).
		phone.keysTo(5, Phone.FIRE);
		phone.keysTo(10, Phone.FIRE);
		phone.keysTo(105, Phone.STAR);
		assertEquals("本次收费1元不", ((String[]) phone.get("dialogLines"))[2]);
		order(phone, "SMS to 10660000: 0002");
		Phone.command("返回");
		Phone.waitFor(() -> Phone.formText().contains("重试"), 3000);
		// Confirming the retry prompt sends the same order again, hence the count of at least two.
		Phone.command("确定");
		Phone.waitFor(() -> Phone.current() == phone.screen
				&& count(Phone.printed(), "SMS to 10660000: 0002") >= 2, 5000);
		Phone.waitFor(() -> shown(phone).equals("购买失败，按右键返回模式选择界面。"), 3000);
		phone.keysTo(10, Phone.RIGHT_SOFT);
		// Nothing was paid, so the credit stays at the trial value 1, also kept as "1" in
		// TryTimes.
		assertEquals(1, phone.screen.credits);
		Phone.assertRecord("1", "TryTimes");
	}

	@Test
	public void buyingAHiddenCharacterStaysUnpaidAndTheRetryPromptsBackReturnsToTheGame() throws Exception {
		Phone phone = Phone.start();
		phone.keysTo(5, Phone.FIRE);
		phone.keysTo(10, Phone.FIRE);
		phone.keysTo(11, Phone.FIRE);
		phone.keysTo(104, Phone.DOWN, Phone.FIRE);
		order(phone, "SMS to 10660000: 0001");
		returnToGame();
		Phone.waitFor(() -> Phone.current() == phone.screen, 3000);
		Phone.waitFor(() -> shown(phone).equals("购买失败，按右键返回人物选择界面。"), 3000);
		phone.keysTo(11, Phone.RIGHT_SOFT);
		// Only the first character stays unlocked.
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0 }, phone.screen.unlocked);
	}

	@Test
	public void aPaidOrderGivesTwoPlaysOrUnlocksTheCharacter() throws Exception {
		Phone phone = Phone.start();
		phone.keysTo(5, Phone.FIRE);
		phone.keysTo(10, Phone.FIRE);
		phone.keysTo(105, Phone.STAR);
		order(phone, "SMS to 10660000: 0002");
		// Here the billing answers paid: only a test can make it do so.
		phone.set("sendStatus", 1);
		returnToGame();
		phone.waitState(10, 3000);
		// Two paid plays are added to the trial credit: 3 in memory and "3" in TryTimes.
		assertEquals(3, phone.screen.credits);
		Phone.assertRecord("3", "TryTimes");

		phone.keysTo(11, Phone.FIRE);
		phone.keysTo(104, Phone.DOWN, Phone.FIRE);
		order(phone, "SMS to 10660000: 0001");
		phone.set("sendStatus", 1);
		returnToGame();
		phone.waitState(11, 3000);
		// The character after the first one is now unlocked, so fire goes on to scene selection
		// (12).
		assertEquals(1, phone.screen.unlocked[1]);
		phone.keysTo(12, Phone.FIRE);
	}

	@Test
	public void uploadingPointsSendsThemInLetterCodeAndResetsThem() throws Exception {
		Phone phone = Phone.start();
		phone.keysTo(5, Phone.FIRE);
		// 300 play points are set before the upload form opens, so the form shows 300 for both
		// counts.
		ScoreManager.setPlayScore(300);
		phone.keys(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof Form, 3000);
		assertTrue(Phone.formText().contains("游戏积分: 300\n可上传积分: 300"));
		// A second press while the upload runs sends nothing more.
		int sent = count(Phone.printed(), "SMS to 10660000: 0000UPS");
		Phone.command("上传");
		Phone.command("上传");
		Phone.waitFor(() -> Phone.formText().contains("积分上传成功"), 5000);
		Thread.sleep(300);
		assertTrue(Phone.printed().contains("SMS to 10660000: 0000UPSegg"));
		// The two presses send exactly one upload message.
		assertEquals(sent + 1, count(Phone.printed(), "SMS to 10660000: 0000UPS"));
		// After a successful upload, both counts are reset to 0 on the form and in storage.
		assertTrue(Phone.formText().contains("游戏积分: 0\n可上传积分: 0"));
		assertEquals(0, ScoreManager.loadUpScore());
		Phone.command("返回");
		Phone.waitFor(() -> Phone.current() == phone.screen, 3000);
	}

	@Test
	public void uploadablePointsAreThePlayPointsScaledByTheRatioAndCappedAt5000() throws Exception {
		Phone.start();
		// A 1,2 ratio halves the points: 300 play points give 150 uploadable.
		ScoreManager.setScoreRatio(1, 2);
		ScoreManager.setPlayScore(300);
		assertEquals(150, ScoreManager.loadUpScore());
		ScoreManager.setScoreRatio(1, 1);
		// Play points are kept as set; only the uploadable count stops at 5000.
		ScoreManager.setPlayScore(20000);
		assertEquals(20000, ScoreManager.loadPlayScore());
		assertEquals(5000, ScoreManager.loadUpScore());
	}
}
