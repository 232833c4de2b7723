/*
 * MIDlet entry point: the first startApp fetches the Display, builds the game canvas, shows it and
 * starts its thread; later calls only show the canvas again, and pauseApp passes the pause to the
 * canvas.
 */
package unnamed;

import com.cv.sms.SmsFeeApi;

import javax.microedition.lcdui.Display;

/**
 * 美少女保龄球 MIDlet 主类
 * 首次启动时创建游戏主界面并启动主循环
 */
public final class Bowling extends SmsFeeApi {
	/**
	 * Static, so other classes reach the display without holding the MIDlet.
	 */
	public static Display display;
	public static ScoreManager scoreManager;
	private GameScreen gameScreen;

	protected void startApp() {
		if (gameScreen == null) {
			display = Display.getDisplay(this);
			gameScreen = new GameScreen(this);
			display.setCurrent(gameScreen);
			gameScreen.startThread();
			return;
		}
		display.setCurrent(gameScreen);
	}

	protected void pauseApp() {
		gameScreen.handlePause();
	}

	public void destroyApp(boolean unconditional) {
	}
}
