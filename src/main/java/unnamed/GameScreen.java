package unnamed;

import com.cv.sms.SmsFeeApi;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * 美少女保龄球游戏主界面类
 * 负责游戏的主循环、渲染、输入处理和各个游戏模式的逻辑
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
	/** 记录存储读写工具 */
	public RecordHelper controller;
	private int rkFlag = 0;
	/** 发送状态（-1=发送中，0=空闲，1=成功，13=失败） */
	private int b_flag = 0;
	/** 是否启用短信计费 */
	public boolean running = true;
	public String message; // 待发送的订单内容
	public String feeAmount; // 费用金额
	// 更多游戏提示文本
	private static final String[] menuHelp = {
		"更多精彩游戏请",
		"访问星火工作室:",
		"wap.studio.example",
		"WEB访问:www.",
		"studio.example"
	};
	/** 当前显示的提示框文本 */
	private String[] dialogLines = null;
	/** 购买提示文本 */
	private String[] buyPromptLines;
	public int credits = 0; // 试玩次数
	public int blinkTimer = 0; // 闪烁计时器
	public int phase = 1;
	public int lastState;
	public int cursorIndex = 0;
	public int menuMode = 1;
	public int unlocked[] = { 1, 0, 0, 0, 0 }; // 解锁状态数组
	public String titleText, hint;
	public String footerTextA, hint2, blinkText;
	public boolean paused;
	public int frameCounter = 0;
	public boolean blinkOn;
	public int timer;
	public int frame;
	public int frameC, count;
	public int cursorX = 24;
	public int gameTimer;
	public Image background;
	public Image backgroundImage;
	// 菜单主选项
	public static final String[] mainMenuItems = { "开始", "积分上传", "排行", "帮助", "设定", "关于", "退出" };
	// 子菜单选项
	public static final String[] subMenuItems = { "排行", "帮助", "设定", "关于", "退出" };
	// 游戏模式选项
	public static final String[] modeItems = { "单人", "双人", "与电脑比赛" };
	// 游戏说明文本行
	public static final String[] helpTextLines = {
			"-游戏介绍-", "本游戏提供", "了3种游戏", "模式,玩家", "不仅可以挑", "选一名美少",
			"女进行单人", "游戏还可以", "与电脑对手", "甚至和自己", "的朋友分享", "对战。就让",
			"美少女们与", "你一起分享", "在阳光海滩", "棕榈树下的", "美好时光吧!",
			"-基本操作-", "左右移动角", "色:左右方向", "键/4,6确定", "角度与力度", "确定键或数",
			"字键5及菜", "单左软键" };
	// 联系信息文本行
	public static final String[] contactTextLines = {
			"客服电话:", "", "010-55501234", "", "非常感谢", "", "您的使用" };
	/** 游戏画布宽度（像素） */
	public int screenWidth = 176;
	/** 游戏画布高度（像素） */
	public int screenHeight = 221;
	/**
	 * Evaluated at construction from the initial height: 221 - 21 = 200.
	 */
	public final int gameAreaHeight = screenHeight - 21;
	public Font defaultFont = Font.getFont(0, 0, 0);
	public Font menuFont = defaultFont;
	public Font fontSmall = defaultFont;
	/** 文本锚点 TOP|LEFT */
	public int anchor = 20;
	/** 文本锚点 TOP|HCENTER */
	public int anchor2 = 17;
	public int anchor3 = 17;
	/** 左软键码 */
	public int fireKey = -6;
	/** 右软键码 */
	public int backKey = -7;
	private Bowling midlet; // 应用程序主类引用
	private Thread loopThread;
	private Random random = new Random();
	private static int resumeCounter;
	/** 当前游戏状态码 */
	public int state;
	/** 上一个游戏状态码 */
	public int prevState;
	public int stateStep;
	public int stateTicks;
	private int idleFrames = 5;
	public Image[] bgImages;
	private Image[] images = new Image[56];
	private Image frameImage;
	private Image imageCacheB;
	private Image buttonImage;
	private Image iconImage;
	private Player audioPlayer = null;
	public int currentMusic = -1;
	public RecordStore recordStore;
	public int[] recordValues = new int[5];
	public byte soundFlags[] = new byte[5];
	public int selection;
	private int menuIndex;
	private int menuCount;
	public int pointerX;
	public int pointerY;
	private int side;
	private int ballVelocityX;
	private int ballX;
	private int cursor;
	private int ballY;
	private int gameMode;
	private boolean musicEnabled = true;
	private int missCount;
	private int aiMode;
	public Image popupImage = null;
	public Image popupFrameImage = null;
	private int ballsLeft = 5;
	private int powerLevel;
	private int angleLevel;
	private int aimDirection;
	private int bgIndex = 0;
	private int altBgIndex;
	private int shotPower;
	private int shotAngle;
	private int shotSpin;
	public static int levelThresholds[];
	public static int pinSpacing[];
	public static int pinStartX[];
	public static int pinStartY[];
	public static int iconX[];
	public static int iconY[];
	private int listSize;
	private int mainSelected;
	private int helpScroll;
	private int bestScoreB;
	private int bestScoreC;
	private int animFrame2;
	private int animStep;
	private int highScoreRank;
	private int highScoreCount;
	private int cursorPos;
	private int animPhase;
	private int hitFlag;
	private int lastHit;
	private int bounceCount;
	private int[] colLimits = new int[11];
	private int[] colScores = new int[11];
	private int[] diagScores = new int[11];
	private int[] antiDiagScores = new int[11];
	private int cursorFlag;
	private int[] pinOffsetX = new int[11];
	private int[] pinOffsetY = new int[11];
	private int[] pinSpeedX = new int[11];
	private int[] pinSpeedY = new int[11];
	private int[] pinFrameA = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
	private int[] pinFrameB = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
	private int idleTimer;
	private int rollTimer;
	private int[] fallPosX = new int[11];
	private int[] fallPosY = new int[11];
	private int[] fallVelX = new int[11];
	private int[] fallVelY = new int[11];
	private int[] fallFrame = new int[11];
	private int[] fallDelay = new int[11];
	private int[] fallTimer = new int[11];
	private int[] fallState = new int[11];
	private int[] fallFlag = new int[11];
	private int fallCount;
	private int[] rivalPosX = new int[11];
	private int[] rivalPosY = new int[11];
	private int[] rivalVelX = new int[11];
	private int[] rivalVelY = new int[11];
	private int[] rivalFrame = new int[11];
	private int[] rivalDelay = new int[11];
	private int[] rivalTimer = new int[11];
	private int[] rivalState = new int[11];
	private int[] rivalFlag = new int[11];
	private int frameNo;
	private int rollNo;
	private int playerNo;
	private int totalScore;
	private int rivalTotal;
	private int strikeCount;
	private int spareCount;
	private int throwX;
	private int throwY;
	private int throwSpeed;
	private int throwCurve;
	private int throwTimer;
	private int resultTimer;
	public byte hapticLevel;
	private int effectCount;
	private int[][] sparkPos = { new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2],
			new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2],
			new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2] };
	private int[] sparkVelX = new int[23];
	private int[] sparkVelY = new int[23];
	private int[] sparkLife = new int[23];
	private static final int[][] frameBoxPos;
	private static final int[][] frameScorePos;
	private static final int[][] totalBoxPos;
	private static final int[][] frameTextPos;
	private int effectTimer;
	public Image portraitImage;
	public Image rivalPortraitImage;

	static {
		// Index 0 is unused. Indices 1 to 10 form rows of 1, 2, 3 and 4 pins, matching the
		// 11-element per-pin arrays.
		levelThresholds = new int[] { 0, 80, 65, 95, 50, 80, 110, 35, 65, 95, 125 };
		pinSpacing = new int[] { 0, 23, 18, 18, 13, 13, 13, 8, 8, 8, 8 };
		pinStartX = new int[] { 0, 86, 82, 90, 78, 86, 94, 74, 82, 90, 98 };
		pinStartY = new int[] { 0, 25, 24, 24, 23, 23, 23, 22, 22, 22, 22 };
		iconX = new int[] { 0, 146, 142, 150, 138, 146, 154, 134, 142, 150, 158 };
		iconY = new int[] { 0, 32, 26, 26, 20, 20, 20, 14, 14, 14, 14 };
		// Ten frame boxes in two rows, at y 75 and y 100.
		frameBoxPos = new int[][] { { 22, 75 }, { 47, 75 }, { 72, 75 }, { 97, 75 }, { 134, 75 }, { 22, 100 },
				{ 47, 100 }, { 72, 100 }, { 97, 100 }, { 122, 100 } };
		frameScorePos = new int[][] { { 34, 75 }, { 59, 75 }, { 84, 75 }, { 109, 75 }, { 146, 75 }, { 34, 100 },
				{ 59, 100 }, { 84, 100 }, { 109, 100 }, { 134, 100 } };
		totalBoxPos = new int[][] { { 147, 100 } };
		frameTextPos = new int[][] { { 28, 87 }, { 53, 87 }, { 78, 87 }, { 103, 87 }, { 134, 87 }, { 28, 112 },
				{ 53, 112 }, { 78, 112 }, { 103, 112 }, { 134, 112 } };
	}

	/**
	 * 初始化短信计费，读取费用并构建购买提示
	 */
	private void initBilling() {
		// The score manager and menu screens are created only when running is true.
		if (running) {
			Bowling.scoreManager = new ScoreManager(midlet);
			ScoreManager.setup(1, 1);
			new MenuScreens(Bowling.display, Bowling.scoreManager, this);
		}
		feeAmount = SmsFeeApi.a(1);
		// An empty fee falls back to "1", so the prompt never reads "费元".
		if ("".equals(feeAmount)) {
			feeAmount = "1";
		}
		// Lines with '%' or '*' can have that character swapped by replaceCharsAll.
		buyPromptLines = new String[] { "按确认键购买", "第%隐藏人,隐",
				"藏人物可获得", "*倍积分本次收",
				(new StringBuffer("费")).append(feeAmount).append("元,不会产").toString(),
				"生其他费用。" };
	}

	/**
	 * 累加积分并保存
	 * @param brand 增加的积分
	 */
	private void commitState(int brand) {
		// Adds brand to the stored play score. rkFlag then ends up holding the upload score, not
		// the play score.
		rkFlag = ScoreManager.loadPlayScore();
		ScoreManager.setPlayScore(brand + rkFlag);
		rkFlag = ScoreManager.loadUpScore();
	}

	private void refreshMenu() {
		rkFlag = ScoreManager.loadPlayScore();
		MenuScreens.showPayResult();
	}

	private static void flushScreen() {
		MenuScreens.checkLimit();
	}

	/**
	 * 清除游戏记录
	 */
	private void clearRecordStore() {
		try {
			controller.open("GameBean");
			controller.writeText(1, String.valueOf(0));
			controller.close();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	/**
	 * 启用计费时累加积分
	 * @param cmd 增加的积分
	 */
	private void dispatchCommand(int cmd) {
		if (running) {
			commitState(cmd);
			return;
		}
	}

	/**
	 * 获取应用程序属性
	 * @param s 属性键
	 * @param s1 默认值
	 * @return 属性值或默认值
	 */
	private String getAppProperty2(String s, String s1) {
		String s2 = "";
		try {
			s2 = ((MIDlet) midlet).getAppProperty(s);
		} catch (Exception _ex) {
			return s1;
		}
		// A null or empty property, or an exception while reading it, returns the default s1.
		if (s2 != null && s2.length() > 0)
			return s2;
		else
			return s1;
	}

	/**
	 * 显示积分上传提示并开始发送
	 */
	private void showBuyPrompt() {
		dialogLines = (new String[] { "积分上传中!" });
		// An empty body is sent, and the screen switches to state 102 while the send is still
		// under way.
		sendMessage("");
		changeState(102);
	}

	/**
	 * 构建订单并发送
	 * @param s2 订单内容
	 */
	private void sendOrder(String s2) {
		// sendSmsOrder sends message, which holds s2 alone; the composed line below only reaches
		// sendMessage, which prints it when running is false.
		dialogLines = null;
		message = s2;
		// Example: s2 "A" with no ApplicationID property gives "612345,YOUR_APPLICATION_ID,1,A,,".
		sendMessage((new StringBuffer("612345,"))
				.append(getAppProperty2("ApplicationID", "YOUR_APPLICATION_ID"))
				.append(",1,").append(s2).append(",,").toString());
	}

	/**
	 * 通过计费接口发送订单
	 */
	private void sendSmsOrder() {
		try {
			((SmsFeeApi) midlet).a(message, 1);
			b_flag = 1;
			return;
		} catch (Exception _ex) {
			b_flag = 13;
			return;
		}
	}

	/**
	 * 发送消息：启用计费时在新线程中发送，否则只打印
	 * @param s 消息内容
	 */
	private void sendMessage(final String s) {
		// b_flag is set to -1 before anything is sent; handleFireKey only leaves the screen while
		// b_flag is 0, so keys are ignored from here on.
		b_flag = -1;
		if (running) {
			(new Thread() {
				public final void run() {
					sendSmsOrder();
				}
			}).start();

			System.out.println("send end");

			return;
		}
		// With billing off, the send is only simulated: a 100 ms pause, then the text is printed.
		try {
			Thread.sleep(100L);
		} catch (Exception _ex) {
		}

		System.out.println((new StringBuffer("send: ")).append(s).toString());
	}

	/**
	 * 释放图片资源
	 */
	private void releaseImages() {
		try {
			images = null;
			System.gc();
			buttonImage = null;
			System.gc();
			background = null;
			System.gc();
			backgroundImage = null;
			System.gc();
			bgImages = null;
			System.gc();
			System.gc();
			System.gc();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	/**
	 * 释放资源并退出程序
	 */
	private void exitGame() {
		// Images are released before destroyApp and notifyDestroyed are called.
		releaseImages();
		midlet.destroyApp(false);
		((MIDlet) midlet).notifyDestroyed();
	}

	/**
	 * 访问网站后退出
	 */
	private void openSiteAndExit() {
		// A failed platformRequest is ignored, and the exit still proceeds.
		try {
			((MIDlet) midlet).platformRequest("http://wap.studio.example");
		} catch (Exception _ex) {
		}
		try {
			releaseImages();
			midlet.destroyApp(false);
			((MIDlet) midlet).notifyDestroyed();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	/**
	 * Returns 0 in both branches.
	 */
	private int defaultLevel() {
		if (running) {
			return 0;
		} else {
			return 0;
		}
	}

	/**
	 * 读取试玩次数（无记录时写入1）
	 * @return 试玩次数，出错时为0
	 */
	private int loadTryTimes() {
		try {
			controller.open("TryTimes");
			// On first run record 1 is created as "1", so the first count is 1. Any store or parse
			// failure yields 0.
			if (!controller.hasRecord(1))
				controller.writeText(1, "1");

			String s = controller.readText(1);
			controller.close();
			return Integer.parseInt(s);
		} catch (Exception _ex) {
			return 0;
		}
	}

	/**
	 * 保存试玩次数
	 * @param times 试玩次数
	 */
	private void saveTryTimes(int times) {
		try {
			controller.open("TryTimes");
			controller.writeText(1, String.valueOf(times));
			controller.close();
		} catch (Exception _ex) {
		}
		// This reads the value back through loadTryTimes, which opens the store again.
		System.out.println((new StringBuffer("saveTryTimes = ")).append(loadTryTimes()).toString());
	}

	/**
	 * 在含有s2的行中把s2的首字符替换为c
	 */
	private static String[] replaceCharsAll(String[] array, String s2, char c) {
		if (array == null)
			return null;
		// Every occurrence of s2's first character in a matching line is replaced, not just the
		// matched part. The array is changed in place, and the same reference is returned.
		for (int i = 0; i < array.length; i++)
			if (array[i].indexOf(s2) >= 0)
				array[i] = array[i].replace(s2.charAt(0), c);

		return array;
	}

	/**
	 * 当前选中项未解锁时绘制提示和闪烁文本
	 * @param g2 图形上下文
	 */
	private void drawMessageBlink(Graphics g2) {
		int i, x;
		// Index 0 is never prompted; unlocked[0] starts at 1.
		if ((cursor) > 0 && unlocked[cursor] == 0) {

			g2.setColor(255, 255, 255);
			g2.setFont(fontSmall);

			String s2;
			i = fontSmall.stringWidth(s2 = titleText);
			// Centred on a fixed 176 px width. Example: a text width of 60 gives x = 58.
			x = (176 - i) >> 1;

			g2.setColor(255, 0, 0);
			g2.drawString(s2, x, 99, 0);

			i = fontSmall.stringWidth(s2 = hint);
			x = (176 - i) >> 1;

			g2.setColor(0);
			g2.fillRect(x - 4, 124, i + 8, fontSmall.getHeight() + 4);
			g2.setColor(255, 255, 255);

			// During the first 8 ticks the text shows on even ticks only; from 8 on it stays lit.
			// blinkTimer is shared with drawFooter, so drawing both in one frame advances it
			// twice.
			if (blinkTimer >= 8 || blinkTimer % 2 == 0)
				g2.drawString(s2, x, 126, 0);

			if (blinkTimer < 8) {
				blinkTimer++;
			}
		}

	}

	/**
	 * 渲染底部闪烁文本
	 * @param g2 图形上下文
	 */
	private void drawFooter(Graphics g2) {
		int i, x;
		g2.setColor(255, 255, 255);
		g2.setFont(fontSmall);

		String s2;
		s2 = (new StringBuffer(String.valueOf(footerTextA))).append(credits).toString();
		i = fontSmall.stringWidth(s2);
		x = (176 - i) >> 1;

		g2.setColor(255, 0, 0);
		g2.drawString(s2, x, 161, 0);

		s2 = hint2;
		i = fontSmall.stringWidth(s2);
		x = (176 - i) >> 1;

		g2.setColor(0);
		g2.fillRect(x - 4, 191, i + 8, fontSmall.getHeight() + 4);
		g2.setColor(255, 255, 255);

		if (blinkTimer >= 8 || blinkTimer % 2 == 0)
			g2.drawString(s2, x, 193, 0);

		if (blinkTimer < 8) {
			blinkTimer++;
		}
	}

	/**
	 * 在边框中居中绘制多行文本
	 * @param g2 图形上下文
	 * @param s 文本行数组
	 */
	private void drawMenuItems(Graphics g2, String s[]) {
		if (s == null)
			return;
		g2.setFont(fontSmall);
		int y, h = screenWidth / 2;
		// Example: font height 15 and 5 lines give (221 - 80 - 10) >> 1 = 65, minus 10 = 55; the
		// first line is drawn at 69.
		y = (221 - (fontSmall.getHeight() + 1) * s.length - 10) >> 1;
		y -= 10;
		drawMenuFrame(g2, h, y, s.length);
		g2.setColor(0);
		y += 14;
		for (int i = 0; i < s.length; i++) {
			g2.drawString(s[i], h, y, anchor2);
			y += fontSmall.getHeight() + 1;
		}

	}

	/**
	 * 处理软键：右软键返回，左软键或确定键上传积分
	 * @param keyCode 按键码
	 */
	private void handleSoftKeyPress(int keyCode) {
		if (keyCode == backKey) {
			changeState(17);
			return;
		}
		if (keyCode == fireKey || mapKeyCode(keyCode) == 8)
			showBuyPrompt();
	}

	/**
	 * 发送结束后按右软键或确定键返回
	 * @param keyCode 按键码
	 */
	private void handleFireKey(int keyCode) {
		if ((keyCode == backKey || mapKeyCode(keyCode) == 8) && b_flag == 0)
			changeState(5);
	}

	/**
	 * 构造游戏主界面，初始化画布和状态
	 * @param midlet 应用程序主类
	 */
	public GameScreen(Bowling midlet) {
		// false keeps key events delivered to keyPressed.
		super(false);
		menuFont.getHeight();
		this.midlet = midlet;
		setFullScreenMode(true);
		Runtime.getRuntime().freeMemory();
		controller = new RecordHelper();
		// controller must exist before loadTryTimes. changeState(-1) runs last, after fees,
		// backgrounds and texts are in place.
		rkFlag = defaultLevel();
		credits = loadTryTimes();
		initBilling();
		loadBackgrounds(bgIndex);
		loadTexts();
		changeState(-1);
	}

	/**
	 * 从资源"pl"读取界面文本
	 */
	private void loadTexts() {
		try {
			// The resource is resolved relative to this class's package. A leading short is
			// skipped, then five UTF strings are read in field order; any failure leaves the
			// remaining fields null.
			DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("pl"));
			stream.readShort();
			titleText = stream.readUTF();
			hint = stream.readUTF();
			footerTextA = stream.readUTF();
			hint2 = stream.readUTF();
			blinkText = stream.readUTF();
			stream.close();
			System.gc();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	/**
	 * 加载一套背景图（4张）
	 * @param set 背景编号
	 */
	private void loadBackgrounds(int set) {
		if (bgImages == null) {
			bgImages = new Image[4];
		}
		// Each slot is emptied and collected before its replacement loads, so the old and new
		// images are never held together. Example: set 2 loads /bg20.png to /bg23.png.
		for (int n = 0; n < 4; n++) {
			bgImages[n] = null;
			System.gc();
			bgImages[n] = loadImage((new StringBuffer("/bg")).append(set).append(n).append(".png").toString());
		}
	}

	/**
	 * 启动主循环线程
	 */
	public final void startThread() {
		// Only one loop thread is ever started; later calls do nothing.
		if (loopThread == null) {
			loopThread = new Thread(this);
			loopThread.start();
		}
	}

	public final void showNotify() {
		try {
			notify();
			repaint();
			serviceRepaints();
		} catch (Exception _ex) {
		}
		System.gc();
		System.gc();
		// Coming back in state 20 resets the shared resumeCounter.
		if (state == 20) {
			resumeCounter = 0;
		}
	}

	public final void hideNotify() {
		try {
			// These slots are dropped whenever the canvas is hidden, and more are dropped in state
			// 20. Drawing code must not assume they still hold images afterwards.
			images[53] = null;
			images[54] = null;
			images[50] = null;
			images[51] = null;
			System.gc();
			images[25] = null;
			images[12] = null;
			images[11] = null;
			images[55] = null;
			System.gc();
			System.gc();
			if (state == 20) {
				images[23] = null;
				System.gc();
				images[4] = null;
				images[5] = null;
				System.gc();
				images[15] = null;
				images[6] = null;
				images[7] = null;
				images[8] = null;
				System.gc();
				System.gc();
				return;
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * 在状态13时切换到状态16
	 */
	public final void handlePause() {
		if (state == 13) {
			changeState(16);
		}
	}

	private void quit() {
		exitGame();
	}
}
