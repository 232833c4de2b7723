/*
 * Builds and shows the points-upload form. The constructor stores the display, score manager and
 * game canvas in static fields, and the static show methods put a note line plus the current play
 * and uploadable points on one lazily built form. The form's commands either start an upload or
 * return to the game canvas. The constructor must run before any show call, since show registers
 * the stored listener and uses the stored display.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * 积分上传界面：显示游戏积分和可上传积分，上传后返回游戏
 */
public final class MenuScreens implements CommandListener {
	private static Display display;
	private static ScoreManager scoreManager;
	private static GameScreen gameScreen;
	private static MenuScreens listener;
	private static Form form;
	private static StringItem noteItem;
	private static StringItem scoreItem;
	private static Command uploadCommand;
	private static Command backCommand;

	public MenuScreens(Display display, ScoreManager scoreManager, GameScreen gameScreen) {
		MenuScreens.display = display;
		MenuScreens.scoreManager = scoreManager;
		MenuScreens.gameScreen = gameScreen;
		listener = this;
	}

	/**
	 * 显示积分上传界面
	 */
	public static void showUploadForm() {
		show("");
	}

	/**
	 * 上传失败后再次显示上传界面
	 */
	public static void showUploadFailed() {
		show("积分上传失败，请重新上传。");
	}

	/**
	 * 提示上传成功
	 */
	public static void showUploadDone() {
		show("积分上传成功！");
	}

	/**
	 * 在界面上显示当前的积分
	 */
	public static void refreshScores() {
		// Does nothing until show has built the form.
		if (scoreItem != null) {
			scoreItem.setText("游戏积分: " + ScoreManager.loadPlayScore() + "\n可上传积分: "
					+ ScoreManager.loadUpScore());
		}
	}

	/**
	 * 可上传积分已达上限时提示先上传
	 */
	public static void showUploadLimit() {
		show("可上传积分已达上限5000，请先上传积分。");
	}

	/**
	 * Builds the form on the first call only. Later calls reuse it, so the note and score texts
	 * are overwritten in place and the two commands are added once.
	 */
	private static void show(String note) {
		if (form == null) {
			form = new Form("积分上传");
			noteItem = new StringItem(null, "");
			scoreItem = new StringItem(null, "");
			form.append(noteItem);
			form.append(scoreItem);
			uploadCommand = new Command("上传", Command.OK, 1);
			backCommand = new Command("返回", Command.BACK, 1);
			form.addCommand(uploadCommand);
			form.addCommand(backCommand);
			form.setCommandListener(listener);
		}
		noteItem.setText(note);
		refreshScores();
		display.setCurrent(form);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == uploadCommand) {
			// The note changes before the upload starts, so the form shows progress until one of
			// the result methods replaces it.
			noteItem.setText("积分上传中...");
			scoreManager.startUpload();
		} else if (command == backCommand) {
			display.setCurrent(gameScreen);
		}
	}
}
