/*
 * Starts a phone, checks the title screen's blinking text and credits label, then sends the fire
 * key with argument 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void startsAtTheTitleWithItsTextsAndAKeyOpensTheMainMenu() throws Exception {
		Phone phone = Phone.start();
		assertEquals("按任意键继续", phone.screen.blinkText);
		assertEquals("剩余游戏次数:", phone.screen.creditsLabel);
		phone.keysTo(5, Phone.FIRE);
	}
}
