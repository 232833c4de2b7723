/*
 * Runs a whole bowling game on one MIDP GameCanvas. A thread (run) loops forever, sleeping and
 * calling repaint, while paint draws a 250x320 frame and hands a 176x221 area, shifted to (32,50),
 * to paintScreen, which switches on the integer state. keyPressed switches on the same state, and
 * every screen change goes through changeState, which keeps a two-deep history that state 17 pops.
 * In play (state 13) renderFrame steps a second machine, throwPhase, through aiming, ball path,
 * pin close-up, counting and score sheets. Scores persist in store Bowling and credits in
 * TryTimes; purchases and uploads run on a thread whose sendStatus paintScreen polls.
 */
package unnamed;

import com.cv.sms.SmsFeeApi;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * 美少女保龄球游戏主界面类
 * 负责游戏的主循环、渲染、输入处理和各个游戏模式的逻辑
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
	/** 记录存储读写工具 */
	public RecordHelper recordHelper;
	/**
	 * Seeded from initialScore() by the constructor, then overwritten by addPlayScore and
	 * showUploadForm with values from ScoreManager, and set back to 0 after a successful upload in
	 * state 102.
	 */
	private int storedScore = 0;
	/** 发送状态（-1=发送中，0=空闲，1=成功，13=失败） */
	private int sendStatus = 0;
	/** 是否启用短信计费 */
	public boolean billingEnabled = true;
	public String message; // 待发送的订单内容
	public String feeAmount; // 费用金额
	// 更多游戏提示文本
	private static final String[] moreGamesLines = {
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
	/**
	 * Holds the first buyPromptLines array, whose lines still carry the % and * placeholders.
	 * handleCharacterKey copies it on every purchase prompt, so each hidden character gets its own
	 * digits instead of the digits left by an earlier prompt.
	 */
	private String[] buyPromptTemplate;
	public int credits = 0; // 试玩次数
	public int blinkTimer = 0; // 闪烁计时器
	/**
	 * 1 after order 0001 (a hidden character) and 2 after order 0002 (two credits). Any other
	 * value makes state 106 ignore both the result and the back key.
	 */
	public int purchaseType = 1;
	/**
	 * Set to 107 when the ranking is opened from the reward dialog; handleRankingKey reads it once
	 * and resets it to -1.
	 */
	public int rankingOpenedFrom;
	/**
	 * Number of rows flagged as strikes for the side whose score ends the game, summed in
	 * handleGameKey; changeState(107) turns it into the full-clear reward.
	 */
	public int finalStrikes = 0;
	/**
	 * Set to side 0's character cursor plus one, so the first character gives 1 and the fourth
	 * gives 4; every reward amount in state 107 is multiplied by it.
	 */
	public int rewardMultiplier = 1;
	public int unlocked[] = { 1, 0, 0, 0, 0 }; // 解锁状态数组
	/**
	 * These five labels come from resource "pl" in loadTexts and stay null if that resource cannot
	 * be read.
	 */
	public String lockedLabel, buyCharacterHint;
	public String creditsLabel, buyCreditsHint, blinkText;
	/**
	 * True while the pause menu is painted and false while the main menu is;
	 * drawClearArchiveConfirm uses it to choose between the scene background and the menu picture.
	 */
	public boolean paused;
	/**
	 * Counts title-screen paints; every third paint flips blinkOn, so the prompt text shows for
	 * three paints and hides for three.
	 */
	public int frameCounter = 0;
	public boolean blinkOn;
	/**
	 * Image indices of the two result-effect strips for side 0's character, chosen in stepGameLoad
	 * step 10.
	 */
	public int effectIndexA;
	public int effectIndexB;
	/**
	 * Image indices of the approach and release sprite strips for side 0's character, chosen
	 * together with the effect indices in step 10.
	 */
	public int approachSpriteIndex, releaseSpriteIndex;
	public int rightAnchor = Graphics.TOP | Graphics.RIGHT;
	public int gameTimer;
	/**
	 * Offscreen copy of the scene, 176x221, built in stepGameLoad step 5; drawBackground and
	 * drawClippedImage copy regions of it to erase moving sprites.
	 */
	public Image background;
	/**
	 * Offscreen 176x90 backdrop for the pin close-up, built from the 28_ scene image in step 5 and
	 * drawn first by animatePins.
	 */
	public Image closeUpBackground;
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
	 * Evaluated once after screenHeight is set, so it is 221 - 21 = 200; the help scroll limit and
	 * the final score box are measured from it.
	 */
	public final int gameAreaHeight = screenHeight - 21;
	/**
	 * All three fonts refer to this one system font, so menu, dialog and small text share a single
	 * line height.
	 */
	public Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public Font menuFont = defaultFont;
	public Font fontSmall = defaultFont;
	/** 文本锚点 TOP|LEFT */
	public int anchor = Graphics.TOP | Graphics.LEFT;
	/** 文本锚点 TOP|HCENTER */
	public int centerAnchor = Graphics.TOP | Graphics.HCENTER;
	/**
	 * Used only for the loading caption under the progress bar.
	 */
	public int loadingAnchor = Graphics.TOP | Graphics.HCENTER;
	/** 左软键码 */
	public int fireKey = -6;
	/** 右软键码 */
	public int backKey = -7;
	/**
	 * The owning MIDlet; exit, property lookup, the platform request and the purchase call all go
	 * through it.
	 */
	private Bowling midlet; // 应用程序主类引用
	/**
	 * Null until startThread runs; its presence stops a second loop thread from being started.
	 */
	private Thread loopThread;
	/**
	 * One shared generator for the computer's choices, the pin physics and the character picked
	 * for the computer side.
	 */
	private Random random = new Random();
	/**
	 * Static, so the startup loader (stepStartupLoad) and the game loader (stepGameLoad) advance
	 * the same counter, and changeState or showNotify reset it before each load.
	 */
	private static int loadProgress;
	/** 当前游戏状态码 */
	public int state;
	/** 上一个游戏状态码 */
	public int prevState;
	public int stateStep;
	public int stateTicks;
	private int splashCounter = 5;
	/**
	 * Four border images of the current scene, loaded by loadBackgrounds and drawn by paint around
	 * the play area once state is above 3.
	 */
	public Image[] bgImages;
	/**
	 * Slot n holds /image/n.png once it has been loaded; slots are filled on demand and set back
	 * to null to free memory, so every reader must cope with a null entry.
	 */
	private Image[] images = new Image[56];
	private Image frameImage;
	private Image imageCacheB;
	private Image buttonImage;
	private Image splashImage;
	private Player audioPlayer = null;
	/**
	 * Index of the track held by audioPlayer, or -1 when none is open; playSound reuses the player
	 * only when this matches the requested track.
	 */
	public int currentMusic = -1;
	/**
	 * The store most recently opened by loadScores, saveSoundSetting, openScoreStore or
	 * handleClearArchiveKey; each of them closes it again on success.
	 */
	public RecordStore recordStore;
	/**
	 * Top five scores, highest first, mirrored in records 1 to 5 of store Bowling; insertScore
	 * keeps the order.
	 */
	public int[] highScores = new int[5];
	/**
	 * Character type per score slot, parallel to highScores; -1 marks an empty slot.
	 */
	public byte highScoreCharacters[] = new byte[5];
	public int selection;
	private int menuIndex;
	private int menuCount;
	public int pointerX;
	public int pointerY;
	/**
	 * Whose turn it is: 0 or 1. Single-player games stay on side 0, and handleGameKey switches
	 * sides after each finished row in the other modes.
	 */
	private int side;
	private int ballVelocityX;
	private int ballX;
	/**
	 * Cursor of the character menu, 0 to 3; after a purchase paintScreen unlocks the entry it
	 * points at.
	 */
	private int characterCursor;
	/**
	 * Y of the first line in the scrolling help and about texts; it falls 2 px per paint and wraps
	 * back to 201.
	 */
	private int scrollTextY;
	/**
	 * Copied from the mode menu: 0 single player, 1 two players, 2 against the computer, in the
	 * order of modeItems.
	 */
	private int gameMode;
	private boolean musicEnabled = true;
	private int missCount;
	/**
	 * The side the player controls against the computer; resetGame sets it to 0, and the sheet
	 * layout and the final score both read it.
	 */
	private int humanSide;
	public Image popupImage = null;
	public Image popupFrameImage = null;
	private int ballsLeft = 5;
	private int powerLevel;
	private int angleLevel;
	private int aimDirection;
	private int side0BallIndex = 0;
	private int side1BallIndex;
	private int shotPower;
	private int shotAngle;
	private int shotSpin;
	public static int closeUpPinX[];
	public static int closeUpPinY[];
	public static int rackPinX[];
	public static int rackPinY[];
	public static int diagramDotX[];
	public static int diagramDotY[];
	private int listSize;
	private int mainSelected;
	private int helpScroll;
	/**
	 * 1 when the ball enters the close-up inside one of two narrow windows on tick 0; advancePin
	 * then uses a knockThreshold of 0 instead of a random negative one.
	 */
	private int pocketHit;
	/**
	 * Progress through row 9: 1, 2 and 3 mean the next count is stored raw, 12 and 13 that it is
	 * stored as a difference from the previous count, and 4 that the row is complete.
	 */
	private int tenthFrameBall;
	/**
	 * Alternates 0 and 1 on each paint of the result screen, selecting which of two effect cells
	 * is drawn.
	 */
	private int resultAnimFrame;
	/**
	 * Animation step of the release in phase 40, 1 to 4; phase 3 sets it to 1 once the bowler has
	 * been drawn.
	 */
	private int animStep;
	/**
	 * Ball x recorded on close-up ticks 0 to 3, one per pin row; advancePin reads the value for
	 * the row a pin stands in.
	 */
	private int row1BallX;
	private int row2BallX;
	private int cursorPos;
	private int animPhase;
	/**
	 * Lane x the computer walks the bowler toward in phase 3.
	 */
	private int aiTargetX;
	/**
	 * Swing meter position at which the computer fires, chosen every sixth meter frame.
	 */
	private int aiSwingTarget;
	private int aiPowerFrames;
	/**
	 * Per-pin bound that advancePin draws the next tilt frame against; it restarts at 4 (upright)
	 * for every count.
	 */
	private int[] pinTiltLimit = new int[11];
	private int[] colScores = new int[11];
	/**
	 * Per-pin downward offset in the close-up, grown by randomTiltDrop as a pin tips over.
	 */
	private int[] pinFallY = new int[11];
	/**
	 * Per-pin slide value that starts at 0 and only decreases; knockOnPins compares it with
	 * knockThreshold to decide how far a knock reaches.
	 */
	private int[] pinSlideY = new int[11];
	private int cursorFlag;
	/**
	 * These and the rival and spark arrays below are sized for 11 or 23 entries like the pin
	 * arrays.
	 */
	private int[] pinOffsetX = new int[11];
	private int[] pinOffsetY = new int[11];
	private int[] pinSpeedX = new int[11];
	private int[] pinSpeedY = new int[11];
	private int[] pinFrameA = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
	private int[] pinFrameB = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
	/**
	 * How many times sound 3 has played in the current count phase; the count phases stop at
	 * three.
	 */
	private int pinSoundCount;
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
	public byte soundMuted;
	private int effectCount;
	private int[][] sparkPos = { new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2],
			new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2],
			new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2] };
	private int[] sparkVelX = new int[23];
	private int[] sparkVelY = new int[23];
	private int[] sparkLife = new int[23];
	/**
	 * final fixes only the array references: setSheetOffsetY rewrites the y entries of these
	 * tables before each sheet is drawn, so the upper and lower tables share them.
	 */
	private static final int[][] ball1Pos;
	private static final int[][] ball2Pos;
	private static final int[][] ball3Pos;
	private static final int[][] frameTotalPos;
	private int effectTimer;
	public Image portraitImage;
	public Image rivalPortraitImage;

    /**
     * Play sub-state run by renderFrame: 0 and 100 prepare, 1 and 2 slide the label in, 3 aims, 4
     * builds the path, 40 releases, 41 rolls, 5, 6 and 55 count pins, 11 to 13 and 15 to 16 slide
     * labels, and 7 to 9 show the sheet and result.
     */
    private int throwPhase;
    /**
     * 10 asks skipSlide to end the current slide at once; 5 tells handleGameKey that a sheet or
     * result is waiting for fire.
     */
    private int skipState;
    /**
     * 0 before the first count of a row, 1 after it, and 2 once the row's counts are done;
     * drawRack and drawPinCloseUp both choose what to draw from it.
     */
    private int ballsRolled;
    /**
     * Vertical offset of the sliding label image in pixels, moved 2 px per frame by the slide
     * phases.
     */
    private int slideOffset;
    private int randomBallX;
    /**
     * 0 while the bowler can be moved, 1 while the swing meter runs, and 2 while the power bar
     * runs; fire moves it forward and the release sets it back to 0.
     */
    private int aimStage;
    private int meterShown;
    private int barTick;//timer to move power bar
    /**
     * Power bar height in 4 px steps; drawPowerBar also turns it into pathStep on every frame.
     */
    private int barLevel;
    /**
     * Number of path segments for the next roll; computeBallPath fills pathStep + 1 points and
     * phase 41 counts it down to walk the ball away from the bowler.
     */
    private int pathStep;
    /**
     * Sideways drift chosen by the swing meter, from 3 to -3; positive values move deckBallX down
     * on every close-up tick and negative values move it up.
     */
    private int hookAmount;
    private int swingDirection;
    private int swingPosition;
    private int powerStage;
    // state per pin, indexed 1..10
    private int[] pinDown;
    /**
     * Bowler and ball x on the lane, 16 to 160 in steps of 8 with 88 at the centre; the computer's
     * target table and computeBallPath's start table are keyed on these values.
     */
    private int bowlerX;
    private int aiFrameCount;
    public int keyReleaseState;
    /**
     * Second level of the two-deep history; changeState(17) moves it into prevState when it pops.
     */
    public int prevStateTwo;
    /**
     * Character of each side, 0 to 3 in character-menu order; it picks sprites, effect strips,
     * score icons and the name in the ranking.
     */
    private int side0Character;
    private int side1Character;
    /**
     * Scene 0 to 3 chosen in the scene menu; it names the background files and selects digit strip
     * 55 (scenes 0 and 3) or 25 (scenes 1 and 2).
     */
    private int level;
    /**
     * Row that side 0 is bowling, 0 to 9; the per-row arrays below are indexed by it.
     */
    private int side0Frame;
    /**
     * Pins counted on each row's first ball; for row 9 it follows the tenthFrameBall sequence.
     */
    private int[] side0Ball1;
    /**
     * Pins added by each row's second ball, stored as the difference from the first count.
     */
    private int[] side0Ball2;
    /**
     * 1 for rows whose first count was 10; the sheet, the totals and the game-over reward all test
     * it.
     */
    private int[] side0Strike;
    private int[] side0Spare;
    private int side1Frame;
    private int[] side1Ball1;
    private int[] side1Ball2;
    private int[] side1Strike;
    private int[] side1Spare;
    public int helpLineCount;
    /**
     * Cursor of the main menu, 0 to 6, one per mainMenuItems entry.
     */
    private int mainMenuCursor;
    public int settingsCursor;
    private int pauseMenuCursor;
    private int modeCursor;
    /**
     * Total of the side that ends the game, saved with insertScore and shown on the final score
     * screen next to the top entry.
     */
    private int finalScore;
    /**
     * Portrait images 24_N of the two characters, loaded lazily by the sheet and result painters
     * and cleared by stepGameLoad step 1 and by phase 8 on its way to the result.
     */
    public Image side0Icon;
    public Image side1Icon;
    private int animFrame;
    /**
     * Close-up tick, 0 to 5; it selects the pin row animatePins tests, the gutter bounds and the
     * ball marker's depth, and six ticks end a count.
     */
    private int pinTick;
    /**
     * Per-pin sideways offset in the close-up; advancePin moves it right when the ball passed left
     * of the pin and left otherwise.
     */
    private int[] pinFallX;
    /**
     * Per-pin frame in the close-up strip, 0 to 8 with 4 upright; drawPinCloseUp clamps it before
     * use.
     */
    private int[] pinTilt;
    /**
     * 1 after a count so that the next slide phase repaints the whole scene once before drawing.
     */
    private int needsBackground;
    /**
     * Third count of row 9; only phase 55 writes it.
     */
    private int[] side0Ball3;
    private int[] side1Ball3;
    /**
     * 1 when updateFallingPins moved any pin on this frame; the count phases play sound 3 only
     * then.
     */
    private int pinsMoved;
    private int resultSoundPlayed;
    /**
     * Points (x, y) of the roll; index 0 is the far end and index pathStep the end nearest the
     * bowler.
     */
    private int[][] ballPath;
	/**
	 * Ball x in close-up coordinates; computeBallPath derives it and advanceDeckBall moves it each
	 * tick.
	 */
	private int deckBallX;
	/**
	 * 0 on the lane, 1 off the low side, 2 off the high side; a nonzero value draws the ball
	 * marker sliding in from that side.
	 */
	private int gutterSide;
	/**
	 * Pins hit during the first count, copied on tick 5; the second count neither draws nor moves
	 * them.
	 */
	private int[] firstBallDown;
	/**
	 * Pins pushed over by other pins: entries for the first count and the second count, copied
	 * into pinDown by applyKnockOns.
	 */
	private int[] firstBallKnockOns;
	private int[] secondBallKnockOns;
	/**
	 * Slide bound for knock-ons: 0 after a pocket hit, otherwise a random negative value chosen
	 * per pin update.
	 */
	private int knockThreshold;
	/**
	 * Per-point bounds of the corridor that clamps the path, plus the curved y of each point for
	 * hooked rolls.
	 */
	private int[] pathMaxX;
	private int[] pathMinX;
	private int[] pathCurveY;
	/**
	 * Ball sprite strips of both sides; when both sides use the same index they share one image.
	 */
	public Image side0BallImage;
	public Image side1BallImage;
    /**
     * Running totals per row before later bonus counts are added (BaseTotal) and as drawn on the
     * sheet (Total).
     */
    private int[] side0BaseTotal;
    private int[] side0Total;
    /**
     * Ball x recorded on ticks 2 and 3 for the third and fourth pin rows.
     */
    private int row3BallX;
    private int row4BallX;
	/**
	 * Pins knocked down in each row, the sum of its counts, rebuilt by the total calculations.
	 */
	private int[] side0FramePins;
	private int[] side1FramePins, side1BaseTotal, side1Total;

	static {
		// Pin tables are indexed 1 to 10 with entry 0 unused; pin 1 is the front pin, 2 and 3 the
		// next row, 4 to 6 the third and 7 to 10 the back row, so back rows get smaller y values.
		closeUpPinX = new int[] { 0, 80, 65, 95, 50, 80, 110, 35, 65, 95, 125 };
		closeUpPinY = new int[] { 0, 23, 18, 18, 13, 13, 13, 8, 8, 8, 8 };
		rackPinX = new int[] { 0, 86, 82, 90, 78, 86, 94, 74, 82, 90, 98 };
		rackPinY = new int[] { 0, 25, 24, 24, 23, 23, 23, 22, 22, 22, 22 };
		// Dot positions for the small pin diagram, drawn from images[8] over images[7] at
		// (128,10).
		diagramDotX = new int[] { 0, 146, 142, 150, 138, 146, 154, 134, 142, 150, 158 };
		diagramDotY = new int[] { 0, 32, 26, 26, 20, 20, 20, 14, 14, 14, 14 };
		// Score sheet slots for rows 0 to 9: rows 0 to 4 fill the upper band and 5 to 9 the lower
		// one, 25 px apart to match the grid cells, and row 9 gets a third slot in ball3Pos.
		ball1Pos = new int[][] { { 22, 75 }, { 47, 75 }, { 72, 75 }, { 97, 75 }, { 134, 75 }, { 22, 100 },
				{ 47, 100 }, { 72, 100 }, { 97, 100 }, { 122, 100 } };
		ball2Pos = new int[][] { { 34, 75 }, { 59, 75 }, { 84, 75 }, { 109, 75 }, { 146, 75 }, { 34, 100 },
				{ 59, 100 }, { 84, 100 }, { 109, 100 }, { 134, 100 } };
		ball3Pos = new int[][] { { 147, 100 } };
		// Running totals are drawn 12 px below the count digits, centred in each cell by
		// drawFrameTotal.
		frameTotalPos = new int[][] { { 28, 87 }, { 53, 87 }, { 78, 87 }, { 103, 87 }, { 134, 87 }, { 28, 112 },
				{ 53, 112 }, { 78, 112 }, { 103, 112 }, { 134, 112 } };
	}

	/**
	 * 初始化短信计费，读取费用并构建购买提示
	 */
	private void initBilling() {
		// The score manager and menu screens are created only when billingEnabled is true.
		if (billingEnabled) {
			Bowling.scoreManager = new ScoreManager(midlet);
			ScoreManager.setScoreRatio(1, 1);
			new MenuScreens(Bowling.display, Bowling.scoreManager, this);
		}
		// The fee amount comes from the fee API; an empty result is replaced by "1", so the
		// prompts built below always name some amount.
		feeAmount = SmsFeeApi.a(1);
		if ("".equals(feeAmount)) {
			feeAmount = "1";
		}
		// The second and fourth lines carry the % and * placeholders that handleCharacterKey fills
		// in per character, and the fifth embeds feeAmount.
		buyPromptLines = new String[] { "按确认键购买", "第%隐藏人,隐",
				"藏人物可获得", "*倍积分本次收",
				(new StringBuffer("费")).append(feeAmount).append("元,不会产").toString(),
				"生其他费用。" };
	}

	/**
	 * 累加积分并保存
	 * @param brand 增加的积分
	 */
	private void addPlayScore(int brand) {
		// Adds brand to the stored play score. storedScore then ends up holding the upload score, not
		// the play score.
		storedScore = ScoreManager.loadPlayScore();
		// The sum of the increment and the loaded value is written back through ScoreManager
		// before storedScore is reloaded.
		ScoreManager.setPlayScore(brand + storedScore);
		storedScore = ScoreManager.loadUpScore();
	}

	/**
	 * Loads the current play score into storedScore, then hands over to MenuScreens for the upload
	 * form; main-menu item 1 uses it when billing is on.
	 */
	private void showUploadForm() {
		storedScore = ScoreManager.loadPlayScore();
		MenuScreens.showUploadForm();
	}

	/**
	 * Used by handleMenuAction item 6 from the main menu when the upload score has reached 5000.
	 */
	private static void showUploadLimit() {
		MenuScreens.showUploadLimit();
	}

	/**
	 * 清除游戏记录
	 */
	private void clearRecordStore() {
		// Writes "0" into record 1 of store GameBean; any failure is swallowed, so the caller
		// cannot tell whether the record changed. Called once after a successful upload.
		try {
			recordHelper.open("GameBean");
			recordHelper.writeText(1, String.valueOf(0));
			recordHelper.close();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	/**
	 * 启用计费时累加积分
	 * @param cmd 增加的积分
	 */
	private void awardPoints(int cmd) {
		// With billing off nothing is recorded.
		if (billingEnabled) {
			addPlayScore(cmd);
			return;
		}
	}

	/**
	 * 获取应用程序属性
	 * @param key 属性键
	 * @param defaultValue 默认值
	 * @return 属性值或默认值
	 */
	private String getAppPropertyOrDefault(String key, String defaultValue) {
		String value = "";
		try {
			value = midlet.getAppProperty(key);
		} catch (Exception _ex) {
			return defaultValue;
		}
		// A null or empty property, or an exception while reading it, returns defaultValue.
		if (value != null && value.length() > 0)
			return value;
		else
			return defaultValue;
	}

	/**
	 * 显示积分上传提示并开始发送
	 */
	private void startScoreUpload() {
		// Sets a one-line progress message, starts the send with an empty text and enters state
		// 102, whose paint polls sendStatus and replaces the message with the result.
		dialogLines = (new String[] { "积分上传中!" });
		sendMessage("");
		changeState(102);
	}

	/**
	 * 构建订单并发送
	 * @param order 订单内容
	 */
	private void sendOrder(String order) {
		// sendSmsOrder sends message, which holds order alone; the composed line below only reaches
		// sendMessage, which prints it when billingEnabled is false.
		dialogLines = null;
		// message must be set before sendMessage starts the thread, since sendSmsOrder reads it
		// from there.
		message = order;
		// Example: order "A" with no ApplicationID property gives "612345,YOUR_APPLICATION_ID,1,A,,".
		sendMessage((new StringBuffer("612345,"))
				.append(getAppPropertyOrDefault("ApplicationID", "YOUR_APPLICATION_ID"))
				.append(",1,").append(order).append(",,").toString());
	}

	/**
	 * 通过计费接口发送订单
	 */
	private void sendSmsOrder() {
		try {
			// Any exception from the send leaves sendStatus at 13, which states 102 and 106 treat
			// as a failure because it is positive and not 1.
			midlet.a(message, 1);
			sendStatus = 1;
			return;
		} catch (Exception _ex) {
			sendStatus = 13;
			return;
		}
	}

	/**
	 * 发送消息：启用计费时在新线程中发送，否则只打印
	 * @param text 消息内容
	 */
	private void sendMessage(final String text) {
		// sendStatus is set to -1 before anything is sent; handleUploadResultKey only leaves the screen while
		// sendStatus is 0, so keys are ignored from here on.
		sendStatus = -1;
		// With billing on the send runs on its own thread, so the paint loop keeps running and
		// polls sendStatus, which the thread changes to 1 or 13 when it ends.
		if (billingEnabled) {
			(new Thread() {
				public final void run() {
					sendSmsOrder();
				}
			}).start();

			// This print happens right after the thread starts, not when the send has finished.
			System.out.println("send end");

			return;
		}
		// With billing off nothing is sent: this path only waits 100 ms and prints the text to the
		// console.
		try {
			Thread.sleep(100L);
		} catch (Exception _ex) {
		}

		System.out.println((new StringBuffer("send: ")).append(text).toString());
	}

	/**
	 * 释放图片资源
	 */
	private void releaseImages() {
		// Drops the image array, button image, both scene images and the border set, collecting
		// after each so memory is reclaimed step by step. images is null afterwards, and both
		// callers destroy the app straight after.
		try {
			images = null;
			System.gc();
			buttonImage = null;
			System.gc();
			background = null;
			System.gc();
			closeUpBackground = null;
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
		// Resources are released before destroyApp and notifyDestroyed, which end the MIDlet.
		releaseImages();
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
	}

	/**
	 * 访问网站后退出
	 */
	private void openSiteAndExit() {
		// Asks the platform to open the studio site; a refusal or failure is ignored and the app
		// exits anyway.
		try {
			midlet.platformRequest("http://wap.studio.example");
		} catch (Exception _ex) {
		}
		try {
			releaseImages();
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
			return;
		} catch (Exception _ex) {
			return;
		}
	}

	/**
	 * Returns 0 whether or not billing is on; the constructor seeds storedScore with it.
	 */
	private int initialScore() {
		if (billingEnabled) {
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
		// Seeds record 1 with "1" on first run, so a new install starts with one credit. Any
		// failure to open, read or parse returns 0, and with 0 credits handleModeKey refuses to
		// start a game.
		try {
			recordHelper.open("TryTimes");
			if (!recordHelper.hasRecord(1))
				recordHelper.writeText(1, "1");

			String s = recordHelper.readText(1);
			recordHelper.close();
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
		// Write failures are ignored; the debug line reads the value back through loadTryTimes,
		// which reopens the store.
		try {
			recordHelper.open("TryTimes");
			recordHelper.writeText(1, String.valueOf(times));
			recordHelper.close();
		} catch (Exception _ex) {
		}
		System.out.println((new StringBuffer("saveTryTimes = ")).append(loadTryTimes()).toString());
	}

	/**
	 * 在含有mark的行中把mark的首字符替换为replacement
	 */
	private static String[] replaceCharsAll(String[] array, String mark, char replacement) {
		// A null array is passed back as null.
		if (array == null)
			return null;
		// Every occurrence of mark's first character in a matching line is replaced, not just the
		// matched part. The array is changed in place, and the same reference is returned.
		for (int i = 0; i < array.length; i++)
			if (array[i].indexOf(mark) >= 0)
				array[i] = array[i].replace(mark.charAt(0), replacement);

		return array;
	}

	/**
	 * 当前选中项未解锁时绘制提示和闪烁文本
	 * @param g 图形上下文
	 */
	private void drawMessageBlink(Graphics g) {
		int i, x;
		// Draws only on the character menu for a locked entry after the first; unlocked[0] starts
		// at 1, so the first character is always selectable.
		if ((characterCursor) > 0 && unlocked[characterCursor] == 0) {

			g.setColor(255, 255, 255);
			g.setFont(fontSmall);

			String text;
			// Text is centred on the play width; for example a 60 px label starts at (176 - 60) >>
			// 1 = 58.
			i = fontSmall.stringWidth(text = lockedLabel);
			// Centred on the 176 px screen width. Example: a text width of 60 gives x = 58.
			x = (screenWidth - i) >> 1;

			g.setColor(255, 0, 0);
			// The locked label is drawn in red at y 99; anchor 0 is treated as TOP|LEFT by MIDP.
			g.drawString(text, x, 99, 0);

			i = fontSmall.stringWidth(text = buyCharacterHint);
			x = (screenWidth - i) >> 1;

			g.setColor(0);
			// A black box 4 px wider on each side and 4 px taller than the font sits behind the
			// hint so it stays readable over the menu picture.
			g.fillRect(x - 4, 124, i + 8, fontSmall.getHeight() + 4);
			g.setColor(255, 255, 255);

			// After blinkTimer is reset the hint shows on counts 0, 2, 4 and 6, then stays on from
			// 8, so it flashes four times and remains visible.
			if (blinkTimer >= 8 || blinkTimer % 2 == 0)
				g.drawString(text, x, 126, 0);

			// blinkTimer stops at 8, so the steady state needs no reset.
			if (blinkTimer < 8) {
				blinkTimer++;
			}
		}

	}

	/**
	 * 渲染底部闪烁文本
	 * @param g 图形上下文
	 */
	private void drawFooter(Graphics g) {
		int i, x;
		g.setColor(255, 255, 255);
		g.setFont(fontSmall);

		String text;
		// The label from resource "pl" followed by the credit count, so two credits append the
		// digit 2.
		text = (new StringBuffer(String.valueOf(creditsLabel))).append(credits).toString();
		i = fontSmall.stringWidth(text);
		x = (screenWidth - i) >> 1;

		g.setColor(255, 0, 0);
		// The credit line is red at y 161, under the three-item mode menu.
		g.drawString(text, x, 161, 0);

		text = buyCreditsHint;
		i = fontSmall.stringWidth(text);
		x = (screenWidth - i) >> 1;

		// Same black box as the locked hint, here at y 191 behind the purchase hint.
		g.setColor(0);
		g.fillRect(x - 4, 191, i + 8, fontSmall.getHeight() + 4);
		g.setColor(255, 255, 255);

		// Shares blinkTimer with drawMessageBlink, and handleModeKey resets it on fire, so the
		// hint flashes again when a game is refused for lack of credits.
		if (blinkTimer >= 8 || blinkTimer % 2 == 0)
			g.drawString(text, x, 193, 0);

		if (blinkTimer < 8) {
			blinkTimer++;
		}
	}

	/**
	 * 在边框中居中绘制多行文本
	 * @param g 图形上下文
	 * @param lines 文本行数组
	 */
	private void drawDialog(Graphics g, String lines[]) {
		// A null array draws nothing, so a dialog state with no lines shows only its background.
		if (lines == null)
			return;
		g.setFont(fontSmall);
		// h is the horizontal centre, 88 on the 176 px play area.
		int y, h = screenWidth / 2;
		// Centres the block vertically: each line takes font height + 1 and the frame adds 10,
		// then the block moves up 10. With a 16 px font and 4 lines: (221 - 68 - 10) >> 1 = 71,
		// minus 10 gives 61.
		y = (screenHeight - (fontSmall.getHeight() + 1) * lines.length - 10) >> 1;
		y -= 10;
		// The frame gets one middle tile per line, so its height grows with the line count.
		drawMenuFrame(g, h, y, lines.length);
		g.setColor(0);
		// The first line starts 14 px below the frame top, clearing the top piece.
		y += 14;
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], h, y, centerAnchor);
			y += fontSmall.getHeight() + 1;
		}

	}

	/**
	 * 处理软键：右软键返回，左软键或确定键上传积分
	 * @param keyCode 按键码
	 */
	private void handleUploadPromptKey(int keyCode) {
		// State 17 is not a screen: changeState(17) pops the history back to the screen this
		// prompt was opened from.
		if (keyCode == backKey) {
			changeState(17);
			return;
		}
		if (keyCode == fireKey || mapKeyCode(keyCode) == FIRE)
			startScoreUpload();
	}

	/**
	 * 发送结束后按右软键或确定键返回
	 * @param keyCode 按键码
	 */
	private void handleUploadResultKey(int keyCode) {
		// Returns straight to the main menu (state 5) rather than popping the history.
		if ((keyCode == backKey || mapKeyCode(keyCode) == FIRE) && sendStatus == 0)
			changeState(5);
	}

	/**
	 * 构造游戏主界面，初始化画布和状态
	 * @param midlet 应用程序主类
	 */
	public GameScreen(Bowling midlet) {
		// false keeps key events flowing to keyPressed instead of suppressing them for
		// getKeyStates.
		super(false);
		menuFont.getHeight();
		this.midlet = midlet;
		setFullScreenMode(true);
		Runtime.getRuntime().freeMemory();
		// recordHelper must exist before loadTryTimes reads the credit store below.
		recordHelper = new RecordHelper();
		// recordHelper must exist before loadTryTimes. changeState(-1) runs last, after fees,
		// backgrounds and texts are in place.
		storedScore = initialScore();
		credits = loadTryTimes();
		initBilling();
		loadBackgrounds(side0BallIndex);
		loadTexts();
		// State -1 makes the first paint switch to the splash state 0.
		changeState(-1);
	}

	/**
	 * 从资源"pl"读取界面文本
	 */
	private void loadTexts() {
		try {
			// Resource "pl" holds a short that is skipped and then five UTF strings in the order
			// below; any failure leaves the labels not yet read as null.
			DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("pl"));
			stream.readShort();
			lockedLabel = stream.readUTF();
			buyCharacterHint = stream.readUTF();
			creditsLabel = stream.readUTF();
			buyCreditsHint = stream.readUTF();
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
		// The array is created once and reused for every scene.
		if (bgImages == null) {
			bgImages = new Image[4];
		}
		for (int n = 0; n < 4; n++) {
			// Each slot is cleared and collected before its replacement loads, so the old and new
			// image are never held at once.
			bgImages[n] = null;
			System.gc();
			// Paths join set and slot, so set 2 slot 3 is /bg23.png.
			bgImages[n] = loadImage((new StringBuffer("/bg")).append(set).append(n).append(".png").toString());
		}
	}

	/**
	 * 启动主循环线程
	 */
	public final void startThread() {
		// Only the first call starts a thread; later calls do nothing, so run is never entered
		// twice.
		if (loopThread == null) {
			loopThread = new Thread(this);
			loopThread.start();
		}
	}

	public final void showNotify() {
		try {
			// Wakes any thread waiting on this canvas, then forces an immediate repaint so the
			// screen is restored as soon as it is shown.
			synchronized (this) {
				notify();
			}
			repaint();
			serviceRepaints();
		} catch (Exception _ex) {
		}
		System.gc();
		System.gc();
		// Coming back in state 20 resets the shared loadProgress.
		if (state == 20) {
			loadProgress = 0;
		}
	}

	public final void hideNotify() {
		try {
			// Drops the menu frame tiles (50, 51, 53, 54), the result banners 11 and 12 and the
			// digit strips 25 and 55 while hidden; the code that draws each of them reloads it
			// when it finds null.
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
			// While a game is loading (state 20) slots 23, 4, 5, 15, 6, 7 and 8 are dropped too;
			// showNotify then resets loadProgress, so stepGameLoad runs its steps again and
			// reloads them.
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
		// Only a running game (state 13) switches to the pause menu; every other state is left
		// alone.
		if (state == 13) {
			changeState(16);
		}
	}

	private void quit() {
		exitGame();
	}

	/**
	 * 加载图片
	 * @param path 资源路径
	 * @return 图片，失败时为null
	 */
	private static Image loadImage(String path) {
		// Any exception, including a missing resource, yields null instead of propagating.
		try {
			return Image.createImage(path);
		} catch (Exception _ex) {
			return null;
		}
	}

	/**
	 * 启动加载的一步：载入游戏加载画面的图片（每张只载入一次）
	 */
	private void loadResources() {
		// Slot 0 is the picture drawLoading centres during game loading.
		if (images[0] == null) {
			images[0] = loadImage("/image/0.png");
		}
	}

	/**
	 * 开始新游戏前重置比赛数据
	 */
	private void resetGame() {
		// Per-pin arrays use indexes 1 to 10; per-row arrays hold rows 0 to 9. The ball path needs
		// pathStep + 2 points, and pathStep is at most 16.
		pinDown = new int[11];
		// Every per-pin and per-row array is allocated fresh, so nothing from the previous match
		// survives.
		firstBallDown = new int[11];
		firstBallKnockOns = new int[11];
		secondBallKnockOns = new int[11];
		pinFallX = new int[11];
		colScores = new int[11];
		pinFallY = new int[11];
		pinSlideY = new int[11];
		pinTilt = new int[11];
		pinTiltLimit = new int[11];
		// Every tilt starts at 4, the upright frame in drawPinCloseUp's tables.
		for (int i = 0; i <= 10; i++) {
			pinTilt[i] = 4;
			pinTiltLimit[i] = 4;
		}
		side0Ball1 = new int[10];
		side0Ball2 = new int[10];
		side0Ball3 = new int[10];
		side0Strike = new int[10];
		side0Spare = new int[10];
		side0BaseTotal = new int[10];
		side0Total = new int[10];
		side0FramePins = new int[10];
		side1Ball1 = new int[10];
		side1Ball2 = new int[10];
		side1Ball3 = new int[10];
		side1Strike = new int[10];
		side1Spare = new int[10];
		side1BaseTotal = new int[10];
		side1Total = new int[10];
		side1FramePins = new int[10];
		ballPath = new int[18][2];
		pathMaxX = new int[18];
		pathMinX = new int[18];
		pathCurveY = new int[18];
		// Both row counters and the turn go back to side 0 on row 0.
		side0Frame = side1Frame = side = 0;
		humanSide = 0;
		// tenthFrameBall 1 means row 9 has not had its first count.
		tenthFrameBall = 1;
		resetBall();
		finalStrikes = 0;
		// Icons are cleared so the sheet painters load the portraits of the newly chosen
		// characters.
		side0Icon = side1Icon = null;
		// Play releases the menu background; the mode, character and scene menus draw it again.
		if (images[2] == null) {
			images[2] = loadImage("/image/2.png");
		}
	}

	/**
	 * 新的一球：从头开始出球阶段，球回到球道中间
	 */
	private void resetBall() {
		// ballsRolled 0 marks the next count as the first of a row.
		ballsRolled = 0;
		throwPhase = 0;
		aimStage = powerStage = 0;
		skipState = slideOffset = 0;
		// 88 is the centre of the 176 px lane.
		bowlerX = 88;
		// 14 is the path length used until drawPowerBar picks 13 to 16.
		pathStep = 14;
	}

	/**
	 * 绘制人物选择菜单
	 * @param g 图形上下文
	 */
	private void drawPlayerMenu(Graphics g) {
		// White fill (16777215 is 0xFFFFFF) before the menu picture, so areas the picture does not
		// cover stay white.
		g.setColor(16777215);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
		// Four names 20 px apart from y 20, the cursor row in white and the others in dark grey
		// 4210752 (0x404040), inside a frame of four middle tiles.
		drawMenu(g, new String[] { "丽莎", "美玲", "玛丽", "稚子" }, screenWidth / 2, 20, 20, 4, characterCursor, 16777215,
				4210752, 4);
	}

	/**
	 * 人物选择按键：上下选择，确定选人或购买隐藏人物，返回到模式选择
	 * @param keyCode 按键码
	 */
	private void handleCharacterKey(int keyCode) {
		int action = mapKeyCode(keyCode);
		// Up or left and down or right both move the cursor, wrapping over 0 to 3; blinkTimer
		// restarts so the locked hint flashes again for the new entry.
		if (action == UP || action == LEFT) {
			characterCursor = characterCursor > 0 ? characterCursor - 1 : 3;
			blinkTimer = 0;
			repaint();
		} else if (action == DOWN || action == RIGHT) {
			characterCursor = characterCursor < 3 ? characterCursor + 1 : 0;
			blinkTimer = 0;
			repaint();
		} else if (keyCode == fireKey || action == FIRE) {
			// A locked entry opens the purchase prompt (state 104) instead of being selected.
			if (unlocked[characterCursor] == 0) {
				// The prompt is filled in from its template, so each hidden character shows its own
				// number and points multiplier.
				if (buyPromptTemplate == null) {
					buyPromptTemplate = buyPromptLines;
				}
				buyPromptLines = new String[buyPromptTemplate.length];
				System.arraycopy(buyPromptTemplate, 0, buyPromptLines, 0, buyPromptLines.length);
				// % becomes the cursor digit and * the digit one higher, so cursor 2 shows 2 and a
				// multiplier of 3.
				replaceCharsAll(buyPromptLines, "%", (char) ('0' + characterCursor));
				replaceCharsAll(buyPromptLines, "*", (char) ('1' + characterCursor));
				changeState(104);
				return;
			}
			// In two-player mode side 0 picks first and side 1 second; side is reset by resetGame.
			if (side == 0) {
				side0Character = characterCursor;
				// Side 0's pick sets the reward multiplier; cursor 2 gives 3.
				rewardMultiplier = characterCursor + 1;
				// Side 1 gets the same character unless it picks its own or the computer draws
				// one.
				side1Character = side0Character;
				if (gameMode == 1) {
					side = 1;
					repaint();
					return;
				}
				if (gameMode == 2) {
					// Against the computer, side 1 is drawn again until it differs from side 0.
					while (side1Character == side0Character) {
						side1Character = Math.abs(random.nextInt()) % 4;
					}
				}
			} else {
				side1Character = characterCursor;
				side = 0;
			}
			// Ball sprites follow the characters, so each character rolls its own ball strip.
			side0BallIndex = side0Character;
			side1BallIndex = side1Character;
			changeState(12);
		} else if (keyCode == backKey) {
			changeState(10);
		}
	}

	/**
	 * 绘制场景选择菜单
	 * @param g 图形上下文
	 */
	private void drawSceneSelect(Graphics g) {
		// The scene menu reuses the character menu's layout.
		g.setColor(16777215);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
		drawMenu(g, new String[] { "场景一", "场景二", "场景三", "场景四" }, screenWidth / 2, 20, 20, 4, level, 16777215,
				4210752, 4);
	}

	/**
	 * 场景选择按键：上下选择场景，确定后载入游戏，返回到人物选择
	 * @param keyCode 按键码
	 */
	private void handleSceneKey(int keyCode) {
		int action = mapKeyCode(keyCode);
		if (action == UP) {
			// Up and down wrap the scene over 0 to 3.
			level = level > 0 ? level - 1 : 3;
			repaint();
		} else if (action == DOWN) {
			level = level < 3 ? level + 1 : 0;
			repaint();
		} else if (keyCode == fireKey || action == FIRE) {
			// The chosen scene's four border images load before the game loading state 20 builds
			// the rest.
			loadBackgrounds(level);
			changeState(20);
		} else if (keyCode == backKey) {
			changeState(11);
		}
	}

	/**
	 * 比赛中的按键：左软键打开暂停菜单，其余按键只在玩家回合有效
	 * @param keyCode 按键码
	 */
	private void handleGameKey(int keyCode) {
		// The left soft key pauses even during the computer's turn.
		if (keyCode == fireKey) {
			changeState(16);
			return;
		}
		int action = mapKeyCode(keyCode);
		if ((throwPhase == 8 || throwPhase == 9) && skipState == 5) {
			// The sheet or the result is shown on either side's turn; fire goes on to the next ball.
			if (action != FIRE) {
				return;
			}
			// Row 9 goes on with a full rack until tenthFrameBall reaches 4; any other row is over here.
			if ((side == 0 ? side0Frame : side1Frame) != 9 || tenthFrameBall == 4) {
				if (gameMode == 0 ? side0Frame == 9 : side == 1 && side1Frame == 9) {
					// Game over: the human side is humanSide against the computer, else side 0.
					int player = gameMode == 2 ? humanSide : 0;
					finalScore = player == 0 ? side0Total[9] : side1Total[9];
					finalStrikes = 0;
					for (int i = 0; i < 10; i++) {
						finalStrikes += player == 0 ? side0Strike[i] : side1Strike[i];
					}
					// insertScore writes only if the score beats one of the five stored entries.
					insertScore(finalScore, (byte) (player == 0 ? side0Character : side1Character));
					// Against the computer, a total above the other side's opens the reward dialog
					// (107); any other ending goes to the final score screen (15).
					if (gameMode == 2 && finalScore > (player == 0 ? side1Total[9] : side0Total[9])) {
						changeState(107);
					} else {
						changeState(15);
					}
					return;
				}
				if (gameMode == 0) {
					side0Frame++;
				} else if (side == 0) {
					// side0Frame stays at 9 once side 0 has played its last row.
					if (side0Frame < 9) {
						side0Frame++;
					}
					side = 1;
				} else {
					side1Frame++;
					side = 0;
				}
				tenthFrameBall = 1;
			}
			// All 11 entries of the pin arrays are cleared, so the next count starts with a full
			// rack.
			for (int i = 0; i <= 10; i++) {
				pinDown[i] = 0;
				firstBallDown[i] = 0;
				firstBallKnockOns[i] = 0;
				secondBallKnockOns[i] = 0;
			}
			resetBall();
			return;
		}
		// Against the computer, only the human side's keys steer the bowler and fire the meters.
		if (gameMode == 2 && side != humanSide) {
			return;
		}
		if (throwPhase == 3) {
			if (aimStage == 0) {
				// Left and right move 8 px within 16 to 160, keeping bowlerX on the multiples of 8
				// that the computer's table and computeBallPath's start table list.
				if (action == LEFT && bowlerX > 16) {
					bowlerX -= 8;
				} else if (action == RIGHT && bowlerX < 160) {
					bowlerX += 8;
				} else if (action == FIRE && animStep == 1) {
					// The bowler has been drawn in place (animStep 1), so phase 40 starts from its
					// first cell.
					aimStage = 1;
					barTick = 0;
					barLevel = 0;
				}
			} else if (action == FIRE) {
				// meterShown tells which of the swing meter (1) and the power bar (2) has been drawn
				// last, so a press acts only on the stage that is shown.
				if (aimStage == 1 && meterShown == 1) {
					barTick = 0;
					aimStage = 2;
					powerStage = 2;
				} else if (aimStage == 2 && meterShown == 2) {
					aimStage = 0;
					powerStage = 0;
					throwPhase = 4;
				}
			}
		} else if (action == FIRE && (throwPhase == 1 || throwPhase == 2 || throwPhase == 11 || throwPhase == 12
				|| throwPhase == 13 || throwPhase == 15 || throwPhase == 16)) {
			// skipSlide cuts the slide short once skipState reaches 10.
			skipState = 10;
		}
	}

    private void drawBackground(Graphics graphics) {
        // Nothing is drawn until stepGameLoad step 5 has built the background.
        if (background != null) {
            drawClippedImage(graphics, 0, 0, background, 0, 0, screenWidth, screenHeight);
        }
    }

    private void drawPinDiagram(Graphics graphics) {
        try {
            // images[7] is drawn at (128,10) with a dot from images[8] at each pin position, back
            // row first.
            graphics.drawImage(images[7], 128, 10, anchor);
            for (int i = 10; i >= 1; i--) {
                graphics.drawImage(images[8], diagramDotX[i], diagramDotY[i], anchor);
            }

        } catch (Exception exception) {

        }

    }

    private void drawStandingPinDiagram(Graphics graphics) {
        try {
            graphics.drawImage(images[7], 128, 10, anchor);
            for (int i = 10; i >= 1; i--) {
                // Only pins whose state is still 0 get a dot.
                if (pinDown[i] == 0) {
                    graphics.drawImage(images[8], diagramDotX[i], diagramDotY[i], anchor);

                }
            }

        } catch (Exception exception) {

        }

    }

    private void drawRack(Graphics graphics) {
        try {
            boolean anyPinDown = false;//any pin with a non-zero state?
            for (int i = 10; i >= 1; i--) {
                if (pinDown[i] > 0) {
                    anyPinDown = true;
                }
            }
            // Rack image 5 and close-up image 10 are not kept together: loading 5 here drops 10,
            // and drawPinCloseUp does the reverse, which keeps memory down.
            if (images[5] == null) {
                images[10] = null;
                System.gc();
                System.gc();
                images[5] = loadImage("/image/5.png");
            }
            // With no pin hit, the full rack image is drawn whatever the phase.
            if (anyPinDown == false) {
                graphics.drawImage(images[5], screenWidth / 2, 22, centerAnchor);
                drawPinDiagram(graphics);
                return;
            }

            if (throwPhase == 1) {
                graphics.drawImage(images[5], screenWidth / 2, 22, centerAnchor);
                drawPinDiagram(graphics);
                return;
            }

            if (throwPhase == 2 || throwPhase == 3 || throwPhase == 4 || throwPhase == 41 || throwPhase == 11) {
                // ballsRolled 0 and 2 draw the full rack image. Any other value draws only the pins still
                // in state 0.
                if (ballsRolled == 0 || ballsRolled == 2) {
                    graphics.drawImage(images[5], screenWidth / 2, 22, centerAnchor);
                    drawPinDiagram(graphics);
                } else {

                    for (int i = 10; i >= 1; i--) {
                        if (pinDown[i] == 0) {
                            graphics.drawImage(images[4], rackPinX[i], rackPinY[i], anchor);
                        }
                    }
                    drawStandingPinDiagram(graphics);
                }
                return;
            }
            // Phase 12 draws the remaining pins 2 px higher than phases 13 and 15 do.
            if (throwPhase == 12) {
                for (int i = 10; i >= 1; i--) {
                    if (pinDown[i] == 0) {
                        graphics.drawImage(images[4], rackPinX[i], rackPinY[i] - 2, anchor);
                    }
                }
                drawStandingPinDiagram(graphics);
                return;
            }
            if (throwPhase == 13 || throwPhase == 15) {
                for (int i = 10; i >= 1; i--) {
                    if (pinDown[i] == 0) {
                        graphics.drawImage(images[4], rackPinX[i], rackPinY[i], anchor);
                    }
                }
                drawStandingPinDiagram(graphics);
                return;
            }
            // Phase 16 redraws only the diagram.
            if (throwPhase == 16) {
                drawStandingPinDiagram(graphics);
                return;
            }
        } catch (Exception exception) {

        }
    }

    private int skipSlide(Graphics graphics, int nextPhase) {
        if (gameMode == 2) {
            randomBallX = 8 * ((Math.abs(random.nextInt()) % 129 + 24) / 8) + 4;//random x position on an 8-pixel grid
        }
        // Only when skipState reaches 10 does this redraw the board, reset the aim counters and
        // move to nextPhase. It returns 1 in that case and 0 otherwise.
        if (skipState == 10) {
            if (throwPhase == 1 || throwPhase == 2) {
                drawRack(graphics);
                // The board is drawn while ballsRolled is still 2, so it shows the full rack first, and
                // only then is ballsRolled cleared.
                if (ballsRolled == 2) {
                    ballsRolled = 0;
                }
            } else if (throwPhase == 12 || throwPhase == 13) {
                // Phase 15 is set only so that drawRack draws the pins at their normal height
                // rather than raised as in phase 12. It is overwritten with nextPhase straight
                // after.
                throwPhase = 15;
                drawRack(graphics);
            }
            skipState = 0;
            slideOffset = 0;
            throwPhase = nextPhase;
            return 1;
        } else {
            return 0;
        }
    }

    private void drawLabel(Graphics graphics, int yOffset) {
        try {
            // images[6] is centred at y 17 plus the slide offset, which the slide phases change by
            // 2 px per frame.
            graphics.drawImage(images[6], screenWidth / 2, 17 + yOffset, centerAnchor);
        } catch (Exception exception) {
        }
    }

    private void drawSwingMeter(Graphics graphics, boolean animate) {
        try {

            int offset = 17;//offset power meter

            // swingPosition swings between 0 and 8, and swingDirection holds the direction: 0 counts up,
            // 1 counts down. For example, 7 goes up to 8, which flips swingDirection, and the next step
            // goes back to 7.
            if (animate == true) {
                if (swingDirection == 0) {
                    swingPosition++;
                } else {
                    swingPosition--;
                }
                if (swingPosition < 0) {
                    swingPosition = 0;
                } else if (swingPosition > 8) {
                    swingPosition = 8;
                }
                if (swingPosition == 0) {
                    swingDirection = 0;
                } else if (swingPosition == 8) {
                    swingDirection = 1;
                }
            }
            meterShown = 1;
            // At the lane edges the meter is nudged so it stays on screen: 3 px further left at
            // 160 and 2 px right at 16.
            if (bowlerX == 160) {
                offset = 20;
            }
            if (bowlerX == 16) {
                offset = 15;
            }

            // images[15] is the meter frame at y 177; images[16] is its marker.
            graphics.drawImage(images[15], bowlerX - offset, 177, anchor);

            // The marker is placed per swingPosition; positions 0 and 1, 4 and 5, and 8 and 9
            // share spots.
            switch (swingPosition) {
                case 0: {
                    graphics.drawImage(images[16], bowlerX - offset + 3, 191, anchor);
                    // Cases 0 and 9 also set the direction, so the ends always turn the marker
                    // back.
                    swingDirection = 0;
                    break;
                }
                case 1: {
                    graphics.drawImage(images[16], bowlerX - offset + 3, 191, anchor);
                    break;
                }
                case 2: {
                    graphics.drawImage(images[16], bowlerX - offset + 6, 192, anchor);
                    break;
                }
                case 3: {
                    graphics.drawImage(images[16], bowlerX - offset + 10, 194, anchor);
                    break;
                }
                case 4: {
                    graphics.drawImage(images[16], bowlerX - offset + 14, 194, anchor);
                    break;
                }
                case 5: {
                    graphics.drawImage(images[16], bowlerX - offset + 14, 194, anchor);
                    break;
                }
                case 6: {
                    graphics.drawImage(images[16], bowlerX - offset + 18, 194, anchor);
                    break;
                }
                case 7: {
                    graphics.drawImage(images[16], bowlerX - offset + 22, 192, anchor);
                    break;
                }
                case 8: {
                    graphics.drawImage(images[16], bowlerX - offset + 25, 191, anchor);
                    break;
                }
                case 9: {
                    graphics.drawImage(images[16], bowlerX - offset + 25, 191, anchor);
                    swingDirection = 1;
                    break;
                }
            }

            if (gameMode == 2 && side != humanSide) {
                // aiFrameCount runs 0 to 5, so a new target is picked on every sixth frame.
                // drawPowerBar reuses this same counter.
                aiFrameCount++;
                if (aiFrameCount > 5) {
                    aiFrameCount = 0;

                    // pick a target meter position from the ball position and the pin states
                    if (ballsRolled == 0) {
                        if (bowlerX == 16) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 3 + 7;
                        } else if (bowlerX == 24) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 2 + 7;
                        } else if (bowlerX == 32 || bowlerX == 40) {
                            aiSwingTarget = 7;
                        } else if (bowlerX == 48 || bowlerX == 56) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 2 + 6;
                        } else if (bowlerX == 64) {
                            aiSwingTarget = 6;
                        } else if (bowlerX == 72) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 3 + 4;
                        } else if (bowlerX == 80 || bowlerX == 88 || bowlerX == 96) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                        } else if (bowlerX == 104) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 3 + 3;
                        } else if (bowlerX == 112) {
                            aiSwingTarget = 3;
                        } else if (bowlerX == 120 || bowlerX == 128) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 2 + 2;
                        } else if (bowlerX == 136 || bowlerX == 144) {
                            aiSwingTarget = 2;
                        } else if (bowlerX == 152) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 2 + 1;
                        } else if (bowlerX == 160) {
                            aiSwingTarget = Math.abs(random.nextInt()) % 3 + 0;
                        }
                    } else {

                        // Later counts choose from which pins still have state 0, testing groups
                        // of pins in a fixed order for each bowlerX.
                        if (bowlerX == 16) {
                            // At this bowlerX, pins 1, 3, 5, 6 and 9 are checked before the rest.
                            if (pinDown[1] == 0 || pinDown[3] == 0 || pinDown[5] == 0 || pinDown[6] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 7;
                            } else if (pinDown[2] == 0 || pinDown[4] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 4;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 8;
                            }
                        } else if (bowlerX == 24) {
                            if (pinDown[1] == 0 || pinDown[3] == 0 || pinDown[5] == 0 || pinDown[6] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 7;
                            } else if (pinDown[2] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (pinDown[4] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 5;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 4;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 7;
                            }
                        } else if (bowlerX == 32 || bowlerX == 40) {
                            if (pinDown[7] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[4] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 5;
                            } else if (pinDown[1] == 0 || pinDown[2] == 0 || pinDown[5] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (pinDown[3] == 0 || pinDown[6] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 7;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = 7;
                            }

                        } else if (bowlerX == 48 || bowlerX == 56) {
                            if (pinDown[1] == 0 || pinDown[3] == 0 || pinDown[5] == 0 || pinDown[6] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (pinDown[2] == 0 || pinDown[4] == 0 || pinDown[7] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = 7;
                            }
                        } else if (bowlerX == 64 || bowlerX == 72) {
                            if (pinDown[1] == 0 || pinDown[2] == 0 || pinDown[4] == 0 || pinDown[5] == 0 || pinDown[7] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[3] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = 6;
                            } else if (pinDown[6] == 0 || pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 6;
                            }
                        } else if (bowlerX == 80) {
                            if (pinDown[1] == 0 || pinDown[2] == 0 || pinDown[3] == 0 || pinDown[4] == 0 || pinDown[5] == 0 || pinDown[8] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[6] == 0 || pinDown[10] == 0) {
                                aiSwingTarget = 6;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 3;
                            }
                        } else if (bowlerX == 88) {
                            if (pinDown[1] == 0 || pinDown[2] == 0 || pinDown[3] == 0 || pinDown[4] == 0 || pinDown[5] == 0 || pinDown[8] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[6] == 0 || pinDown[10] == 0) {
                                aiSwingTarget = 6;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = 3;
                            }
                        } else if (bowlerX == 96) {
                            if (pinDown[1] == 0 || pinDown[2] == 0 || pinDown[3] == 0 || pinDown[5] == 0 || pinDown[6] == 0 || pinDown[8] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[4] == 0 || pinDown[7] == 0) {
                                aiSwingTarget = 3;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 4;
                            }
                        } else if (bowlerX == 104 || bowlerX == 112) {
                            if (pinDown[1] == 0 || pinDown[3] == 0 || pinDown[5] == 0 || pinDown[6] == 0 || pinDown[9] == 0 || pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[2] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = 3;
                            } else if (pinDown[4] == 0 || pinDown[7] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 2;
                            }
                        } else if (bowlerX == 120 || bowlerX == 128) {
                            if (pinDown[1] == 0 || pinDown[2] == 0 || pinDown[4] == 0 || pinDown[5] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (pinDown[3] == 0 || pinDown[6] == 0 || pinDown[9] == 0 || pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = 2;
                            }
                        } else if (bowlerX == 136 || bowlerX == 144) {
                            if (pinDown[1] == 0 || pinDown[3] == 0 || pinDown[5] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (pinDown[2] == 0 || pinDown[4] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (pinDown[6] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 3;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = 2;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 4;
                            }
                        } else if (bowlerX == 152) {
                            if (pinDown[1] == 0 || pinDown[5] == 0) {
                                aiSwingTarget = 2;
                            } else if (pinDown[2] == 0 || pinDown[4] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (pinDown[3] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (pinDown[6] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 2;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 3;
                            }
                        } else if (bowlerX == 160) {
                            if (pinDown[1] == 0 || pinDown[5] == 0) {
                                aiSwingTarget = 2;
                            } else if (pinDown[2] == 0 || pinDown[4] == 0 || pinDown[8] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (pinDown[3] == 0 || pinDown[6] == 0 || pinDown[9] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (pinDown[7] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 2 + 0;
                            } else if (pinDown[10] == 0) {
                                aiSwingTarget = Math.abs(random.nextInt()) % 3 + 3;
                            }
                        }

                    }
                }

                // This check runs on every frame, not only on frames that pick a new target.
                // Clearing aiFrameCount here makes drawPowerBar count its frames from 0.
                if (swingPosition == aiSwingTarget) { //meter reached the chosen target: fire

                    aiFrameCount = 0;

                    barTick = 0;
                    aimStage = 2;
                    powerStage = 2;
                    // The computer waits 3 to 24 power-bar frames before releasing, so its power
                    // varies from throw to throw.
                    aiPowerFrames = Math.abs(random.nextInt()) % 22 + 3;
                }
            }
            // Turns the meter position into a sideways step from 3 to -3, with 0 at the middle
            // positions 4 and 5. A value outside 0..9 leaves hookAmount unchanged.
            if (swingPosition == 0) {
                hookAmount = 3;
            } else if (swingPosition == 1) {
                hookAmount = 3;
            } else if (swingPosition == 2) {
                hookAmount = 2;
            } else if (swingPosition == 3) {
                hookAmount = 1;
            } else if (swingPosition == 4) {
                hookAmount = 0;
            } else if (swingPosition == 5) {
                hookAmount = 0;
            } else if (swingPosition == 6) {
                hookAmount = -1;
            } else if (swingPosition == 7) {
                hookAmount = -2;
            } else if (swingPosition == 8) {
                hookAmount = -3;
            } else if (swingPosition == 9) {
                hookAmount = -3;
            }
        } catch (Exception exception) {
        }
    }

    private void drawPowerBar(Graphics graphics) {
        try {
            int offset = 21;
            meterShown = 2;
            // From bowlerX = 120 on, the bar sits to the left of the ball instead of the right, and
            // at 160 it moves 3 pixels further.
            if (bowlerX >= 120) {
                offset = -40;
                if (bowlerX == 160) {
                    offset = -43;
                }
            }
            // The bar image 17 is loaded on first use.
            if (images[17] == null) {
                images[17] = loadImage("/image/17.png");

            }
            graphics.drawImage(images[17], bowlerX + offset, 144, anchor);
            // While barTick is below 15 the bar is drawn at barLevel * 4 px and both rise; after
            // 15 rising frames barLevel falls by one per frame back to 0, which restarts barTick.
            // The tallest bar drawn is 14 * 4 = 56 px.
            if (barTick != 15) {
                graphics.setColor(0, 255, 0);
                graphics.fillRect(bowlerX + offset + 11, 144 + (57 - barLevel * 4), 8, 0 + barLevel * 4);
                barTick++;
                barLevel++;
            } else {
                barLevel--;
                graphics.setColor(0, 255, 0);
                graphics.fillRect(bowlerX + offset + 11, 144 + (57 - barLevel * 4), 8, 0 + barLevel * 4);
                if (barLevel == 0) {
                    barTick = 0;
                }
            }

            if (gameMode == 2 && side != humanSide) {
                aiFrameCount++;
                // The test is ==, so the count has to start below aiPowerFrames. The reset at the
                // fire step in drawSwingMeter guarantees that.
                if (aiFrameCount == aiPowerFrames) {
                    aiFrameCount = 0;

                    aimStage = 0;
                    powerStage = 0;
                    throwPhase = 4;
                }
            }

            // Lower bars give longer paths, which take more frames in phase 41: levels 1 to 4 give
            // 16, 5 to 8 give 15, 9 to 12 give 14, 13 and 14 give 13, and 0 or 15 give 14.
            if (barLevel == 1 || barLevel == 2) {
                pathStep = 16;
            } else if (barLevel == 3 || barLevel == 4) {
                pathStep = 16;
            } else if (barLevel == 5 || barLevel == 6) {
                pathStep = 15;
            } else if (barLevel == 7 || barLevel == 8) {
                pathStep = 15;
            } else if (barLevel == 9 || barLevel == 10) {
                pathStep = 14;
            } else if (barLevel == 11 || barLevel == 12) {
                pathStep = 14;
            } else if (barLevel == 13 || barLevel == 14) {
                pathStep = 13;
            } else {
                pathStep = 14;
            }

        } catch (Exception exception) {
        }
    }

    private void changeState(int next) {
        // Entering play drops the menu picture; resetGame and the title reload it.
        if (next == 13) {
            images[2] = null;
            System.gc();
        } else if (next == 107) {
            blinkTimer = 0;
            // The three lines are the level reward, the full-clear reward and their sum. For
            // example, rewardMultiplier 2 and finalStrikes 3 give 100, 300 and 400.
            dialogLines = new String[]{new StringBuffer("\u8fc7\u5173\u5956\u52b1:")
                    .append(50 * rewardMultiplier).toString(),
                    new StringBuffer("\u5168\u4e2d\u5956\u52b1:")
                            .append(finalStrikes * 50 * rewardMultiplier).toString(),
                    new StringBuffer("\u603b\u8c46\u5b50\u79ef\u5206:")
                            .append(50 * rewardMultiplier * (1 + finalStrikes)).toString()};
            awardPoints(50 * rewardMultiplier * (1 + finalStrikes));
        } else if (next == 15) {
            // Entering the final score screen saves the current credit count.
            saveTryTimes(credits);
        }
        // 17 pops the history, 20 records the title (4) as the previous state instead of the
        // current one, and every other value pushes the current state.
        if (next != 17) {
            if (next != 20) {
                prevStateTwo = prevState;
                prevState = state;
                state = next;
            } else {
                prevStateTwo = prevState;
                prevState = 4;
                state = next;
            }
        } else {
            state = prevState;
            prevState = prevStateTwo;
        }
        if (state == 0) {
            markTime();
        }
        // State 1 restarts loadProgress for the startup loader.
        if (state == 1) {
            // States 1 and 20 restart the loading counter, so stepStartupLoad counts from 0 again.
            loadProgress = 0;
        } else if (state != 2) {
            // Entering the title restarts music track 0 from a fresh player.
            if (state == 4) {
                stopSound();
                playSound(0);
            } else if (state == 6) {
                // Help always opens at its top.
                helpScroll = 0;
            } else if (state == 10) {
                // Every visit to mode selection clears the match data.
                resetGame();
            } else if (next != 12) {
                if (state != 16) {
                    if (state != 13 && state != 18 && state == 20) {
                        loadProgress = 0;
                    }
                } else {
                    ballX = 0;
                }
            }
        }
        repaint();
    }

    private void handleMenuAction(int action) {
        // action is a mainMenuItems index, 0 to 6 (start, upload, ranking, help, settings, about,
        // exit); the pause menu passes its subMenuItems index plus 2.
        switch (action) {
            case 0:
                changeState(10);
                System.gc();
                System.gc();
                return;
            case 1:
                if (billingEnabled) {
                    showUploadForm();
                    return;
                } else {
                    changeState(100);
                    return;
                }
            case 2:
                changeState(7);
                return;
            case 3:
                // Help and about start their text just above the bottom, at 221 - 20 = 201.
                scrollTextY = screenHeight - 20;
                changeState(6);
                return;
            case 4:
                changeState(8);
                return;
            case 5:
                changeState(9);
                scrollTextY = screenHeight - 20;
                return;
            case 6:
                // Exit from the pause menu (state 16) abandons the game, frees its images and
                // returns to the title; from the main menu it shows either the upload limit or the
                // more-games dialog.
                if (state != 5) {
                    // Images are dropped in small groups with a collection after each group. This
                    // frees memory before loadBackgrounds(level) allocates the new scene.
                    level = 0;
                    images[33] = null;
                    images[39] = null;
                    images[41] = null;
                    images[31] = null;
                    System.gc();
                    images[34] = null;
                    images[40] = null;
                    System.gc();
                    images[42] = null;
                    images[32] = null;
                    System.gc();
                    images[23] = null;
                    images[10] = null;
                    images[11] = null;
                    System.gc();
                    loadBackgrounds(level);
                    releaseGameImages();
                    changeState(4);
                    break;
                } else if (ScoreManager.loadUpScore() >= 5000) {
                    showUploadLimit();
                    return;
                } else {
                    changeState(101);
                    return;
                }
            default:
                return;
        }
    }

    public final void keyPressed(int key) {
        // Dialog states (100 to 107) are handled first, then the screen states; a state not listed
        // ignores keys.
        if (state == 101) {
            // Select here means either the fire key or key 5, which mapKeyCode turns into FIRE. Back
            // closes the game, and any other key is ignored.
            if (key != fireKey && mapKeyCode(key) != FIRE) {
                if (key == backKey) {
                    try {
                        quit();
                    } catch (RuntimeException err) {
                        err.printStackTrace();
                    }
                }
            } else {
                try {
                    openSiteAndExit();
                } catch (RuntimeException err) {
                    err.printStackTrace();
                }
            }
        } else if (state == 104) {
            // In the character purchase prompt, back returns to character selection (11) and fire
            // sends order 0001; other keys are ignored.
            if (key != backKey) {
                if (mapKeyCode(key) == FIRE || key == fireKey) {
                    // purchaseType records which purchase was sent. State 106 uses it to pick the screen
                    // to return to and the reward to grant.
                    sendOrder("0001");
                    dialogLines = new String[]{"\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002"};
                    purchaseType = 1;
                    changeState(106);
                    return;
                }
                return;
            }
            changeState(11);
        } else if (state == 105) {
            // In the credit purchase prompt, back returns to mode selection (10) and fire sends
            // order 0002.
            if (key != backKey) {
                if (mapKeyCode(key) == FIRE || key == fireKey) {
                    sendOrder("0002");
                    purchaseType = 2;
                    dialogLines = new String[]{"\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002"};
                    changeState(106);
                    return;
                }
                return;
            }
            changeState(10);
        } else if (state == 100) {
            handleUploadPromptKey(key);
        } else if (state == 102) {
            handleUploadResultKey(key);
        } else if (state == 106) {
            if (key == backKey) {
                // Back returns to player selection after purchase type 1 and to mode selection
                // after type 2. Any other type ignores the key.
                if (purchaseType == 1) {
                    changeState(11);
                } else if (purchaseType == 2) {
                    changeState(10);
                }
            }
        } else if (state == 107) {
            // In the reward dialog each key press counts up blinkTimer; back, or more than 32
            // presses, opens the ranking marked as coming from 107.
            blinkTimer++;
            if (blinkTimer > 32 || key == backKey) {
                blinkTimer = 0;
                rankingOpenedFrom = 107;
                changeState(7);
                return;
            }
            return;
        } else if (state == 13) {
            handleGameKey(key);
        } else if (state == 4) {
            handleTitleKey();
        } else if (state == 5) {
            handleMainMenuKey(key);
        } else if (state == 6) {
            handleHelpKey(key);
        } else if (state == 7) {
            handleRankingKey(key);
        } else if (state == 8) {
            saveSoundSetting();
            handleSoundMenuKey(key);
        } else if (state == 9) {
            handleAboutKey(key);
        } else if (state == 10) {
            handleModeKey(key);
        } else if (state == 11) {
            handleCharacterKey(key);
        } else if (state == 12) {
            handleSceneKey(key);
        } else if (state == 15) {
            handleScoreKey(key);
        } else if (state == 16) {
            handlePauseMenuKey(key);
        } else if (state == 1) {
            changeState(2);
        } else if (state == 2) {
            changeState(3);
        } else if (state == 18) {
            handleClearArchiveKey(key);
        }
    }

    public final void keyRepeated(int key) {
        // In play, repeats are ignored, so each bowler step needs its own press.
        if (state != 13) {
            keyPressed(key);
        }
    }

    /**
     * Every release moves keyReleaseState from 1 to 2; any other value becomes 0.
     */
    public final void keyReleased(int key) {
        if (keyReleaseState == 1) {
            keyReleaseState = 2;
        } else {
            keyReleaseState = 0;
        }
    }

    public final void run() {
        // The loop never ends; each pass paces itself with sleepFor and repaint, and state changes
        // made by key handlers or by paint steer the next pass.
        while (true) {
            if (state != 13) {
                // Game loading paints every 20 ms, and each paint performs one stepGameLoad step.
                if (state == 20) {
                    sleepFor(20);
                    repaint();
                } else if (state == 0) {
                    // paint adds screenWidth to splashCounter on each state-0 frame, so this limit is
                    // reached after only a few frames. With a width of 176 the limit is 148, which
                    // the first painted frame already passes.
                    if (splashCounter < screenWidth / 2 + 60) {
                        repaint();
                    } else {
                        changeState(1);
                    }
                } else if (state == 1) {
                    // States 1 and 2 pass straight through to the startup loader.
                    changeState(2);
                } else if (state == 2) {
                    changeState(3);
                } else if (state == 3) {
                    sleepFor(50);
                    repaint();
                    // Each call advances loadProgress by one, so state 3 lasts at least about 60
                    // polls of 50 ms each before moving to state 4.
                    if (stepStartupLoad(loadProgress)) {
                        loadScores();
                        changeState(4);
                    }
                } else if (state == 11) {
                    repaint();
                    sleepFor(150);
                } else {
                    repaint();
                    sleepFor(100);
                }
            } else {
                // Play paints every 100 ms; in the pin count phases a frame lasts about 200 ms in
                // all.
                repaint();
                sleepFor(100);
                if (throwPhase == 5 || throwPhase == 6 || throwPhase == 55) {
                    sleepFor(100);
                } else if (throwPhase == 8 || throwPhase == 9) {
                    // A finished or empty row adds a 200 ms pause. Side 0 checks side0Frame in the
                    // first set of arrays, and the other side checks side1Frame in the second set.
                    if (side == 0) {
                        if (side0Strike[side0Frame] == 1 || side0Spare[side0Frame] == 1
                                || (side0Ball1[side0Frame] == 0 && side0Ball2[side0Frame] == 0)) {
                            sleepFor(200);
                        }
                    } else if (side1Strike[side1Frame] == 1 || side1Spare[side1Frame] == 1
                            || (side1Ball1[side1Frame] == 0 && side1Ball2[side1Frame] == 0)) {
                        sleepFor(200);
                    }
                }
            }
        }
    }

    private static void sleepFor(int millis) {
        // Interruptions are ignored, so a sleep may end early.
        try {
            Thread.sleep(millis);
        } catch (Exception unused) {
        }
    }

    public final void paint(Graphics graphics) {
        try {
            // State -1, set by the constructor, is used up on the first paint, which moves to the
            // splash state 0.
            if (state == -1) {
                changeState(0);
                System.gc();
                System.gc();
                System.gc();
                return;
            } else if (bgImages != null && state > 3) {
                // The frame is laid out for a 250x320 canvas.
                graphics.drawImage(bgImages[0], 0, 0, anchor);
                graphics.drawImage(bgImages[1], 0, 320, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(bgImages[2], 0, 50, anchor);
                graphics.drawImage(bgImages[3], 240, 50, rightAnchor);
            }
            // Everything paintScreen draws uses 176x221 play coordinates at (32,50) in the frame;
            // drawSoftKeyLabels undoes this shift for a moment.
            graphics.translate(32, 50);
            paintScreen(graphics);
        } catch (Exception exc) {
            // Exceptions are only printed, so a missing image leaves the frame partly drawn
            // without stopping the loop.
            System.out.println(new StringBuffer("paint err:").append(exc)
                    .append(",nState = ").append(state).toString());
        }
    }

    private void paintScreen(Graphics graphics) {
        if (state == 13) {
            try {
                // renderFrame advances play one step; an exception there is followed by
                // collections and the frame goes on.
                renderFrame(graphics);
            } catch (Exception unused) {
                System.gc();
                System.gc();
            }
            // After coming back from the pause menu the whole board is redrawn once; setting
            // prevState to 12 stops this from repeating on the next frame.
            if (prevState == 16 || prevState == 17) {
                drawBackground(graphics);
                prevState = 12;
                // The board is not redrawn while a sheet or result is waiting (skipState 5).
                if (skipState != 5) {
                    drawRack(graphics);
                    // While aiming, the lower 112 px band, ball and bowler are redrawn as well,
                    // since phase 3 draws them only when they move.
                    if (throwPhase == 3) {
                        drawClippedImage(graphics, 0, screenHeight - 112, background, 0,
                                screenHeight - 112, screenWidth, 112);
                        drawBall(graphics, 0, 35, bowlerX, 145);
                        // Each side's character picks one of four 64x88 sprites. Values outside 0–3
                        // draw no sprite.
                        switch (side == 0 ? side0Character : side1Character) {
                            case 0:
                                drawClippedImage(graphics, bowlerX - 36, screenHeight - 88, images[35],
                                        0, 0, 64, 88);
                                break;
                            case 1:
                                drawClippedImage(graphics, bowlerX - 36, screenHeight - 88, images[37],
                                        0, 0, 64, 88);
                                break;
                            case 2:
                                drawClippedImage(graphics, bowlerX - 36, screenHeight - 88, images[43],
                                        0, 0, 64, 88);
                                break;
                            case 3:
                                drawClippedImage(graphics, bowlerX - 36, screenHeight - 88, images[45],
                                        0, 0, 64, 88);
                                break;
                        }
                        // animStep 1 lets fire start the swing meter, which handleGameKey checks.
                        animStep = 1;
                        // With the power bar active, the chosen meter position is drawn frozen
                        // (animate false).
                        if (aimStage == 2) {
                            drawSwingMeter(graphics, false);
                        }
                    }
                }
            }
            // Only the left soft key is labelled in play, as it opens the pause menu.
            drawSoftKeyLabels(graphics, null, "\u9009\u9879");
        } else if (state == 5) {
            // The main menu clears paused, so the clear-data prompt then uses the menu picture.
            paused = false;
            drawMainMenu(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 100) {
            // Dialogs opened from the main menu keep its picture; the others draw the scene
            // background.
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
            } else {
                drawBackground(graphics);
            }
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 102) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
            } else {
                drawBackground(graphics);
            }
            drawDialog(graphics, dialogLines);
            // A sendStatus of 1 means success and clears the stored record; any other positive
            // value means failure. Resetting it to 0 makes each result act once.
            if (sendStatus == 1) {
                dialogLines = new String[]{"\u79ef\u5206\u4e0a\u4f20\u6210\u529f\uff0c",
                        "\u60a8\u7684\u79ef\u5206\u5df2\u6e05\u96f6\u3002"};
                clearRecordStore();
                storedScore = 0;
                sendStatus = 0;
            } else if (sendStatus > 0) {
                dialogLines = new String[]{"\u79ef\u5206\u4e0a\u4f20\u5931\u8d25\uff0c",
                        "\u8bf7\u91cd\u65b0\u4e0a\u4f20\u3002"};
                sendStatus = 0;
            }
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
        } else if (state == 101) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
            } else {
                drawBackground(graphics);
            }
            drawDialog(graphics, moreGamesLines);
            drawSoftKeyLabels(graphics, "\u5173\u95ed", "\u9009\u62e9");
        } else if (state == 104) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
            } else {
                drawBackground(graphics);
            }
            drawDialog(graphics, buyPromptLines);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 105) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
            } else {
                drawBackground(graphics);
                graphics.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
            }
            drawDialog(graphics, dialogLines);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 106) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
            } else {
                drawBackground(graphics);
                // With no background image, the shifted area is blanked with black.
                if (background == null) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                }
            }
            // dialogLines holds the sending message until the result below replaces it.
            drawDialog(graphics, dialogLines);
            // A result of 1 grants the purchase once. Purchase type 1 unlocks the entry at
            // characterCursor, and type 2 adds 2 credits and saves them. Any other positive result
            // keeps the player here with a failure message.
            if (sendStatus > 0) {
                if (sendStatus == 1) {
                    if (purchaseType == 1) {
                        unlocked[characterCursor] = 1;
                        changeState(11);
                    } else if (purchaseType == 2) {
                        credits += 2;
                        saveTryTimes(credits);
                        changeState(10);
                    }
                } else if (sendStatus > 0) {
                    if (purchaseType == 1) {
                        dialogLines = new String[]{"\u8d2d\u4e70\u5931\u8d25\uff0c\u6309\u53f3\u952e",
                                "\u8fd4\u56de\u4eba\u7269\u9009\u62e9\u754c\u9762\u3002"};
                    } else if (purchaseType == 2) {
                        dialogLines = new String[]{"\u8d2d\u4e70\u5931\u8d25\uff0c\u6309\u53f3\u952e",
                                "\u8fd4\u56de\u6a21\u5f0f\u9009\u62e9\u754c\u9762\u3002"};
                    }
                }
                sendStatus = 0;
            }
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
        } else if (state == 107) {
            // The reward dialog sits over the live play frame, so renderFrame keeps running
            // beneath it.
            renderFrame(graphics);
            drawDialog(graphics, dialogLines);
        } else if (state == 6) {
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
            drawScrollingText(graphics, helpTextLines, -460);
        } else if (state == 7) {
            drawScoreboard(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
        } else if (state == 8) {
            drawSoundMenu(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u53d8\u66f4");
        } else if (state == 9) {
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
            drawScrollingText(graphics, contactTextLines, -260);
        } else if (state == 10) {
            drawModeMenu(graphics);
            // The mode menu also shows the credit count and the purchase hint.
            drawFooter(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 11) {
            drawPlayerMenu(graphics);
            drawMessageBlink(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 12) {
            drawSceneSelect(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 16) {
            paused = true;
            drawPauseMenu(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 3) {
            // Startup loading: white screen, the splash icon centred and the loading bar with
            // black text.
            fillScreen(graphics, 16777215);
            drawImageCentered(graphics, splashImage);
            drawLoading(graphics);
        } else if (state == 4) {
            // The title drops the splash images before loading its own images 52, 2 and 29.
            if (buttonImage != null) {
                buttonImage = null;
            }
            if (splashImage != null) {
                splashImage = null;
            }
            System.gc();
            if (images[52] == null) {
                System.gc();
                System.gc();
                images[52] = loadImage("/image/52.png");
            }
            if (images[2] == null) {
                System.gc();
                System.gc();
                images[2] = loadImage("/image/2.png");
            }
            if (images[29] == null) {
                System.gc();
                System.gc();
                images[29] = loadImage("/image/29.png");
            }
            graphics.drawImage(images[2], 0, 0, anchor);
            graphics.drawImage(images[52], screenWidth / 2, 10, centerAnchor);
            graphics.setColor(16777215);
            // Image 29 sits 25 px above the bottom; the blinking prompt is drawn 20 px above it.
            graphics.drawImage(images[29], screenWidth / 2,
                    screenHeight - 25 - images[29].getHeight(), centerAnchor);
            if (frameCounter % 3 == 0) {
                blinkOn = !blinkOn;
            }
            if (blinkOn) {
                graphics.drawString(blinkText, screenWidth / 2, screenHeight - 20, centerAnchor);
            }
            frameCounter++;
        } else if (state == 15) {
            fillScreen(graphics, 9231100);
            drawFinalScore(graphics);
            // The right label belongs to the back key, which returns to mode selection for another
            // game, and the left one to fire, which returns to the title.
            drawSoftKeyLabels(graphics, "\u91cd\u8bd5", "\u5173\u95ed");
        } else if (state == 1 || state == 2) {
            // States 1 and 2 draw nothing here.
        } else if (state == 0) {
            try {
                // The splash icon is loaded once. If loading fails, splashImage stays null and
                // drawImageCentered skips it.
                if (splashImage == null) {
                    splashImage = Image.createImage("/image/sammy.png");
                }
            } catch (Exception ignored) {
            }
            splashCounter += screenWidth;
            // The clip is reset each splash frame so later screens start unclipped.
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (state == 18) {
            drawClearArchiveConfirm(graphics);
        } else if (state == 20) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawLoading(graphics);
            // Each paint draws the bar first and then advances loading one step, so the bar shows
            // the previous step.
            stepGameLoad();
        }
    }

    private void markTime() {
        System.currentTimeMillis();
    }

    // Number keys 2, 4, 5, 6 and 8 map to game actions; the soft keys pass through unchanged.
    private int mapKeyCode(int key) {
        if (key == KEY_NUM5) {
            return FIRE;
        }
        if (key == KEY_NUM2) {
            return UP;
        }
        if (key == KEY_NUM8) {
            return DOWN;
        }
        if (key == KEY_NUM6) {
            return RIGHT;
        }
        if (key == KEY_NUM4) {
            return LEFT;
        }
        // The two soft keys come back as raw codes so callers can compare them with fireKey and
        // backKey.
        return (key == fireKey || key == backKey) ? key : getGameAction(key);
    }

    private void fillScreen(Graphics graphics, int color) {
        // The clip is reset first, so a clip left by an earlier draw does not limit the fill.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(color);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    private void drawClippedImage(Graphics graphics, int dstX, int dstY, Image image, int srcX, int srcY, int width, int height) {
        // Draws the width x height window at (srcX, srcY) of a sprite strip at (dstX, dstY): the
        // clip limits drawing to the window and the image is shifted so the window lands there.
        // For example srcX 65 at dstX 52 draws the strip at x -13.
        graphics.setClip(dstX, dstY, width, height);
        try {
            graphics.drawImage(image, dstX - srcX, dstY - srcY, anchor);
        } catch (Exception unused) {
        }
        // The clip goes back to the whole play area, so later draws are not cut.
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawImageCentered(Graphics graphics, Image image) {
        if (image != null) {
            drawImageOffset(graphics, image, 0, 0);
        }
    }

    private void drawImageOffset(Graphics graphics, Image image, int offsetX, int offsetY) {
        if (image != null) {
            // Horizontal placement relies on centerAnchor. Vertically, the image's top is set so the
            // image sits centered.
            graphics.drawImage(image, (screenWidth / 2) + offsetX,
                    ((screenHeight - image.getHeight()) / 2) + offsetY, centerAnchor);
        }
    }

    // Draws text whose lines are separated by '&', skipping lines outside the screen.
    private void drawWrappedText(Graphics graphics, String text, int x, int y, int anchor, int lineHeight) {
        int start = 0;
        while (true) {
            int amper = text.indexOf("&", start);
            // Lines above or below the play area are skipped but still move y down.
            if (y >= 0 && y < screenHeight) {
                // Each line runs to the next & or to the end of the text.
                graphics.drawSubstring(text, start, amper == -1 ? text.length() - start : amper - start, x, y, anchor);
            }
            start = amper + 1;
            y += lineHeight;
            if (amper == -1) {
                return;
            }
        }
    }

    private void drawFramedBox(Graphics graphics, int bottom, int depth, int borderColor, int shadowColor, int fillColor) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(borderColor);
        // Three filled rectangles: a border offset down-right, a shadow 2 px up-left of it and the
        // fill inset by one. With bottom 200 and depth 50, the shadow starts at y 162 and the fill
        // at 163, 43 px tall.
        graphics.fillRect(4, (bottom - depth) + 4 + 10, screenWidth - 5, depth - 5);
        graphics.setColor(shadowColor);
        graphics.fillRect(2, (bottom - depth) + 2 + 10, screenWidth - 5, depth - 5);
        graphics.setColor(fillColor);
        graphics.fillRect(3, (bottom - depth) + 3 + 10, screenWidth - 7, depth - 7);
    }

    private void drawTitledBox(Graphics graphics, int bottom, int depth, String title, int titleOffset, int shadowColor, int textShadow, int borderColor, int fillColor) {
        // The colours are passed on in shifted order: shadowColor becomes the box border,
        // textShadow its shadow and borderColor its fill, while fillColor colours the text.
        drawFramedBox(graphics, bottom, depth, shadowColor, textShadow, borderColor);
        graphics.setColor(fillColor);
        graphics.setFont(fontSmall);
        // Title lines split at & start at x 10, 7 px inside the box top.
        drawWrappedText(graphics, title, 10, (bottom - depth) + 7 + 10, anchor, fontSmall.getHeight());
    }

    private void drawSoftKeyLabels(Graphics graphics, String rightLabel, String leftLabel) {
        graphics.setColor(0, 0, 0);
        graphics.setFont(menuFont);
        // Undoes paint's (32,50) shift so the labels sit in the bottom corners of the full 250x320
        // frame, 2 px above the edge; the shift is restored at the end.
        graphics.translate(-32, -50);
        graphics.setClip(0, 0, 250, 320);
        if (rightLabel != null) {
            try {
                // The right label is right-aligned at x 238, the left one starts at x 2.
                graphics.drawString(rightLabel, 238, 320 - menuFont.getHeight() - 2, rightAnchor);
            } catch (Exception ex) {
            }
        }
        if (leftLabel != null) {
            try {
                graphics.drawString(leftLabel, 2, 320 - menuFont.getHeight() - 2, anchor);
            } catch (Exception ex) {
            }
        }
        graphics.translate(32, 50);
    }

    private boolean stepStartupLoad(int progress) {
        try {
            // Below 56 each step only makes sure image 0 is loaded, steps 56 to 59 do nothing, and
            // from 60 it reports completion without advancing.
            if (progress < 56) {
                if (frameImage != null) {
                    frameImage = null;
                }
                if (imageCacheB != null) {
                    imageCacheB = null;
                }
                loadResources();
            } else {
                if (progress >= 60) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        loadProgress++;
        return false;
    }

    public final void playerUpdate(final Player player, final String event, final Object eventData) {
        // When a track ends the player is stopped and closed and currentMusic becomes -1, so the
        // next playSound builds a fresh player.
        if (event.equals(END_OF_MEDIA)) {
            this.stopSound();
        }
    }

    private void playSound(final int track) {
        // track < 0 is rejected because -1 is the "no track" value that stopSound stores in
        // currentMusic.
        if (this.soundMuted != 0 || track < 0) {
            return;
        }
        try {
            // A new player is made only when the track changes; replaying the same track restarts
            // the open player.
            if (this.currentMusic != track) {
                this.stopSound();
                // Track n plays /sound/n.mid as MIDI.
                this.audioPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/" + track + ".mid"), "audio/midi");
                this.currentMusic = track;
            }
            this.audioPlayer.start();
        } catch (Exception ex) {
        }
    }

    private void stopSound() {
        try {
            if (this.audioPlayer != null) {
                // Nothing happens when no player is open.
                this.currentMusic = -1;
                this.audioPlayer.stop();
                this.audioPlayer.close();
                this.audioPlayer = null;
            }
        } catch (Exception ex) {
        }
    }

    private void drawLoading(final Graphics g) {
        // During game loading the loading picture is drawn and the text is white on black; during
        // startup the text is black on white.
        if (this.state != 3) {
            this.drawImageCentered(g, this.images[0]);
            g.setColor(16777215);
        } else {
            g.setColor(0);
        }
        g.setFont(this.fontSmall);
        
        // The 87 px outline is centred: (176 - 87) / 2 + 1 = 45.
        g.drawRect((screenWidth - 87) / 2 + 1, 137, 87, 6);
        g.drawString("载入中", screenWidth / 2, 150, this.loadingAnchor);
        g.setColor(16711680);
        // The bar grows 2 px per load stage and is capped at 86 px inside the 87 px outline. For
        // example, stage 10 gives fill = 21 and a 20 px fill, while stage 43 or later fills all 86
        // px.
        final int fill = loadProgress * 2 + 1;
        if (fill <= 87) {
            g.fillRect((screenWidth - 87) / 2 + 2, 138, fill - 1, 5);
        } else {
            g.fillRect((screenWidth - 87) / 2 + 2, 138, 86, 5);
        }
    }

    // Records 1-5 hold a 4-byte score followed by the player type; record 6 holds the sound setting.
    private boolean loadScores() {
        this.highScores = new int[5];
        this.highScoreCharacters = new byte[5];
        // If the store opens, records 1 to 6 are read; a failure returns false with whatever was
        // read so far.
        if (this.openScoreStore()) {
            try {
                for (int i = 0; i < 5; ++i) {
                    final byte[] record = this.recordStore.getRecord(i + 1);
                    // Big-endian: bytes 0x00 0x00 0x01 0x2C give 300.
                    this.highScores[i] = ((record[0] & 0xFF) << 24 | (record[1] & 0xFF) << 16 | ((record[2] & 0xFF) << 8) + (record[3] & 0xFF));
                    this.highScoreCharacters[i] = record[4];
                }
                final byte[] record2 = this.recordStore.getRecord(6);
                this.soundMuted = record2[0];
                this.closeStore(this.recordStore);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        // Reached only when openScoreStore failed: a missing store is created with five empty
        // entries and a sound byte of 0.
        try {
            this.recordStore = RecordStore.openRecordStore("Bowling", false);
            this.closeStore(this.recordStore);
            return true;
        } catch (RecordStoreNotFoundException ex2) {
            try {
                this.recordStore = RecordStore.openRecordStore("Bowling", true);
                byte[] array = new byte[5];
                array[0] = 0;
                array[1] = 0;
                array[2] = 0;
                array[3] = 0;
                array[4] = -1;
                for (int j = 0; j < 5; ++j) {
                    // A new store numbers records 1 to 5 in the order they are added, matching the
                    // IDs read above; the sound byte becomes record 6.
                    this.recordStore.addRecord(array, 0, array.length);
                    this.highScoreCharacters[j] = -1;
                }
                array = new byte[1];
                array[0] = 0;
                // soundMuted 0 means sound is on: playSound only plays when it is 0, and the
                // sound menu shows its first label for 0.
                this.soundMuted = 0;
                this.recordStore.addRecord(array, 0, array.length);
                this.closeStore(this.recordStore);
                return true;
            } catch (RecordStoreException ex3) {
                return false;
            }
        } catch (RecordStoreException ex4) {
            return false;
        }
    }

    private boolean saveSoundSetting() {
        final byte[] array = new byte[1];
        array[0] = this.soundMuted;
        if (!this.openScoreStore()) {
            return false;
        }
        try {
            this.recordStore.setRecord(6, array, 0, array.length);
            this.closeStore(this.recordStore);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private boolean insertScore(final int score, final byte character) {
        boolean placed = false;
        RecordStore recordStore = null;
        final byte[] array = new byte[5];
        // Finds the first entry strictly lower than score and shifts it and later ones down one
        // place, dropping the last. [300,200,100,0,0] with 150 becomes [300,200,150,100,0]; an
        // equal score does not displace an entry.
        for (int i = 0; i < 5; ++i) {
            if (this.highScores[i] < score) {
                for (int j = 4; j > i; --j) {
                    this.highScores[j] = this.highScores[j - 1];
                    this.highScoreCharacters[j] = this.highScoreCharacters[j - 1];
                }
                this.highScores[i] = score;
                this.highScoreCharacters[i] = character;
                placed = true;
                break;
            }
        }
        if (!placed) {
            return false;
        }
        try {
            recordStore = RecordStore.openRecordStore("Bowling", false);
        } catch (RecordStoreNotFoundException ex) {
            return false;
        } catch (RecordStoreException ex2) {
            return false;
        }
        // All five records are rewritten, the score big-endian then the type byte, matching the
        // layout loadScores reads.
        for (int k = 0; k < 5; ++k) {
            array[0] = (byte) (0xFF & this.highScores[k] >>> 24);
            array[1] = (byte) (0xFF & this.highScores[k] >>> 16);
            array[2] = (byte) (0xFF & this.highScores[k] >>> 8);
            array[3] = (byte) (0xFF & this.highScores[k]);
            array[4] = this.highScoreCharacters[k];
            try {
                recordStore.setRecord(k + 1, array, 0, array.length);
            } catch (Exception ex3) {
                return false;
            }
        }
        this.closeStore(recordStore);
        return true;
    }

    private static boolean closeStore(final RecordStore recordStore) {
        try {
            recordStore.closeRecordStore();
            return true;
        } catch (RecordStoreNotOpenException ex) {
            return false;
        } catch (RecordStoreException ex2) {
            return false;
        }
    }

    private boolean openScoreStore() {
        try {
            // The store is never created here; loadScores does that.
            this.recordStore = RecordStore.openRecordStore("Bowling", false);
            return true;
        } catch (RecordStoreNotFoundException ex) {
            return false;
        } catch (RecordStoreException ex2) {
            return false;
        }
    }

    private void handleTitleKey() {
        // Any key leaves the title: its logo and prompt image are dropped, the main menu opens and
        // the music stops.
        this.images[52] = null;
        this.images[29] = null;
        System.gc();
        System.gc();
        this.changeState(5);
        this.stopSound();
    }

    /**
     * The selection wraps between 0 and 6, one position for each of the seven mainMenuItems entries.
     */
    private void handleMainMenuKey(final int keyCode) {
        if (this.mapKeyCode(keyCode) == UP) {
            if (this.mainMenuCursor > 0) {
                --this.mainMenuCursor;
            } else {
                this.mainMenuCursor = 6;
            }
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == DOWN) {
            if (this.mainMenuCursor < 6) {
                ++this.mainMenuCursor;
            } else {
                this.mainMenuCursor = 0;
            }
            this.repaint();
        } else if (keyCode == this.fireKey || this.mapKeyCode(keyCode) == FIRE) {
            this.handleMenuAction(this.mainMenuCursor);
        } else if (keyCode == this.backKey) {
            this.changeState(4);
        }
    }

    private void drawMainMenu(final Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(images[2], screenWidth / 2, 0, centerAnchor);
        // Seven items with seven middle tiles, 20 px apart from y 20.
        this.drawMenu(g, mainMenuItems, screenWidth / 2, 20, 20, 7,
                mainMenuCursor, 16777215, 4210752, 7);
    }

    /**
     * Draws itemCount rows of array, rowStep apart, in a frame centred on centerX from top down, with
     * the selected row highlighted in selectedColor and the others in textColor. The frame is image
     * 53, then middleTiles copies of 50, then 54.
     */
    private void drawMenu(Graphics graphics, final String[] array, final int centerX, int top, final int rowStep, final int itemCount,
            final int selected, final int selectedColor, final int textColor, final int middleTiles) {
        try {
            if (this.images[50] == null) {
                System.gc();
                this.images[50] = loadImage("/image/50.png");
            }
            if (this.images[53] == null) {
                System.gc();
                this.images[53] = loadImage("/image/53.png");
            }
            if (this.images[54] == null) {
                System.gc();
                this.images[54] = loadImage("/image/54.png");
            }
            if (this.images[51] == null) {
                System.gc();
                this.images[51] = loadImage("/image/51.png");
            }
            System.gc();
            graphics.setFont(this.menuFont);
            // The frame is the top piece, middleTiles body tiles and the bottom piece; each
            // piece's height moves the next one down.
            graphics.drawImage(this.images[53], centerX, top, centerAnchor);
            int height = top + this.images[53].getHeight();
            for (int i = 0; i < middleTiles; ++i) {
                graphics.drawImage(this.images[50], centerX, height, centerAnchor);
                height += this.images[50].getHeight();
            }
            graphics.drawImage(this.images[54], centerX, height, centerAnchor);
            for (int j = 0; j < itemCount; ++j) {
                if (j == selected) {
                    graphics.setColor(selectedColor);
                    // The highlight bar sits 6 px and the text 4 px below the frame top for the
                    // current row.
                    graphics.drawImage(this.images[51], centerX, top + 6 + this.images[53].getHeight(), centerAnchor);
                } else {
                    graphics.setColor(textColor);
                }
                graphics.drawString(array[j], centerX, top + 4 + this.images[53].getHeight(), centerAnchor);
                // Each item moves top down by rowStep, so rows are rowStep apart whatever the tile
                // height.
                top += rowStep;
            }
        } catch (Exception ex) {
        }
    }

    private void drawMenuFrame(Graphics graphics, final int centerX, final int top, final int middleTiles) {
        try {
            int height = top;
            // The frame starts 2 px above the given top.
            height -= 2;
            if (this.images[50] == null) {
                System.gc();
                this.images[50] = loadImage("/image/50.png");
            }
            if (this.images[53] == null) {
                System.gc();
                this.images[53] = loadImage("/image/53.png");
            }
            if (this.images[54] == null) {
                System.gc();
                this.images[54] = loadImage("/image/54.png");
            }
            graphics.drawImage(this.images[53], centerX, height, centerAnchor);
            int y = height + this.images[53].getHeight();
            for (int i = 0; i < middleTiles; ++i) {
                graphics.drawImage(this.images[50], centerX, y, centerAnchor);
                y += this.images[50].getHeight();
            }
            graphics.drawImage(this.images[54], centerX, y, centerAnchor);
        } catch (Exception ex) {
        }
    }

    private void handleHelpKey(final int keyCode) {
        // visibleRows is the number of text rows that fit on screen. Scrolling down stops at
        // helpLineCount - visibleRows so the last page stays full. If helpLineCount ≤ visibleRows,
        // the view cannot scroll down.
        final int visibleRows = (this.gameAreaHeight - 20) / this.menuFont.getHeight();
        if (this.mapKeyCode(keyCode) == UP && this.helpScroll > 0) {
            --this.helpScroll;
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == DOWN && this.helpScroll < this.helpLineCount - visibleRows) {
            ++this.helpScroll;
            this.repaint();
        } else if (keyCode == this.backKey || this.mapKeyCode(keyCode) == FIRE) {
            this.changeState(17);
        }
    }

    private void drawScrollingText(final Graphics g, final String[] array, final int limit) {
        if (this.prevState == 5) {
            g.drawImage(this.images[2], screenWidth / 2, 0, centerAnchor);
        } else {
            drawBackground(g);
        }
        drawMenuFrame(g, screenWidth / 2, 20, 6);
        // Clip to the frame interior, 10 px in from each side of the top piece and 140 px tall, so
        // scrolling lines are cut at the frame.
        g.setClip((screenWidth - this.images[53].getWidth()) / 2 + 10, 20, this.images[53].getWidth() - 20, 140);
        g.setColor(16777215);
        int y = this.scrollTextY;
        for (int i = 0; i < array.length; ++i) {
            // Lines are drawn only between y 30 and 170.
            if (y >= 30 && y <= 170) {
                g.drawString(array[i], (screenWidth - this.images[53].getWidth()) / 2 + 14, y, anchor);
            }
            y += 20;
        }
        // Two pixels per paint; at about 100 ms per paint that is 20 px a second.
        this.scrollTextY -= 2;
        // Restart the scroll from the bottom once the text has passed the limit
        if (this.scrollTextY <= limit) {
            this.scrollTextY = screenHeight - 20;
        }
    }

    private void handleRankingKey(final int keyCode) {
        if (keyCode == this.backKey || this.mapKeyCode(keyCode) == FIRE) {
            // State 107 returns to state 4 after clearing images, and any other state returns to
            // 17. rankingOpenedFrom is reset so the choice applies once.
            if (this.rankingOpenedFrom == 107) {
                this.releaseGameImages();
                this.changeState(4);
            } else {
                this.changeState(17);
            }
            this.rankingOpenedFrom = -1;
        }
    }

    private void drawClearArchiveConfirm(final Graphics g) {
        // paused tells whether the settings were reached from play (pause menu) or from the main
        // menu, which picks the background.
        if (!this.paused) {
            g.drawImage(this.images[2], screenWidth / 2, 0, centerAnchor);
        } else {
            drawBackground(g);
        }
        g.setColor(16777215);
        g.drawString("是否要清空存档?", screenWidth / 2, screenHeight / 2, centerAnchor);
        // The left label (fire) confirms and the right (back) cancels, as handleClearArchiveKey
        // expects.
        drawSoftKeyLabels(g, "否", "是");
    }

    private void drawScoreboard(final Graphics g) {
        if (this.prevState == 5) {
            g.drawImage(this.images[2], screenWidth / 2, 0, centerAnchor);
        } else {
            drawBackground(g);
        }
        g.setFont(this.menuFont);
        int y = 20;
        drawMenuFrame(g, screenWidth / 2, 20, 5);
        for (int i = 0; i < 5; ++i) {
            final byte character = this.highScoreCharacters[i];
            String name = "";
            // Types 0 to 3 map to the four names in character-menu order.
            switch (character) {
                case 0:
                    name = "丽莎";
                    break;
                case 1:
                    name = "美玲";
                    break;
                case 2:
                    name = "玛丽";
                    break;
                case 3:
                    name = "稚子";
                    break;
                default:
                    break;
            }
            g.setColor(16777215);
            if (this.images[53] == null) {
                this.images[53] = loadImage("/image/53.png");
            }
            // Rank at x 30, name at x 90 and the score right-aligned at x 152.
            g.drawString(String.valueOf(i + 1) + " . ", 30, y + 2 + this.images[53].getHeight(), anchor);
            // An unknown player type leaves name pointing to the same interned "" literal, so this
            // reference check skips rows whose type is not 0 to 3. Empty slots use type -1.
            if (name != "") {
                g.drawString(name, 90, y + 2 + this.images[53].getHeight(), anchor);
                g.drawString(String.valueOf(this.highScores[i]), 152, y + 2 + this.images[53].getHeight(), rightAnchor);
            }
            y += 20;
        }
    }

    private void handleSoundMenuKey(final int keyCode) {
        // Two rows: 0 toggles sound and 1 opens the clear-data prompt (18).
        if (this.mapKeyCode(keyCode) == UP && this.settingsCursor > 0) {
            --this.settingsCursor;
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == DOWN && this.settingsCursor < 1) {
            ++this.settingsCursor;
            this.repaint();
        } else if (keyCode == this.fireKey || this.mapKeyCode(keyCode) == FIRE) {
            if (this.settingsCursor == 0) {
                // Turning sound off stops the current track first, because playSound will no
                // longer touch the player once soundMuted is nonzero.
                if (this.soundMuted == 0) {
                    this.stopSound();
                    this.soundMuted = 1;
                } else {
                    this.soundMuted = 0;
                }
            } else if (this.settingsCursor == 1) {
                this.changeState(18);
            }
            this.repaint();
        } else if (keyCode == this.backKey) {
            this.changeState(17);
        }
    }

    private void drawSoundMenu(final Graphics g) {
        if (this.prevState == 5) {
            g.drawImage(this.images[2], screenWidth / 2, 0, centerAnchor);
        } else {
            drawBackground(g);
        }
        this.drawMenuFrame(g, screenWidth / 2, 20, 2);
        // hideNotify releases the highlight bar, so it is loaded again when missing.
        if (this.images[51] == null) {
            this.images[51] = loadImage("/image/51.png");
        }
        // The highlight sits at y 46 or 66, one per row 20 px apart; the labels are at 44 and 64.
        if (this.settingsCursor == 0) {
            g.drawImage(this.images[51], screenWidth / 2, 46, centerAnchor);
        } else {
            g.drawImage(this.images[51], screenWidth / 2, 66, centerAnchor);
        }
        for (int i = 0; i < 2; ++i) {
            if (i == 0) {
                if (this.soundMuted == 0) {
                    g.drawString("声音  开", screenWidth / 2, 44, centerAnchor);
                } else {
                    g.drawString("声音  关", screenWidth / 2, 44, centerAnchor);
                }
            } else {
                g.drawString("清空存档", screenWidth / 2, 64, centerAnchor);
            }
        }
    }

    private void handleAboutKey(final int keyCode) {
        // Back or fire pops the history to the screen that opened the about text.
        if (keyCode == this.backKey || this.mapKeyCode(keyCode) == FIRE) {
            this.changeState(17);
        }
    }

    /**
     * The selection wraps between 0 and 4 over the five entries of subMenuItems, which equal mainMenuItems
     * entries 2 to 6.
     */
    private void handlePauseMenuKey(final int keyCode) {
        if (this.mapKeyCode(keyCode) == UP) {
            if (this.pauseMenuCursor > 0) {
                --this.pauseMenuCursor;
            } else {
                this.pauseMenuCursor = 4;
            }
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == DOWN) {
            if (this.pauseMenuCursor < 4) {
                ++this.pauseMenuCursor;
            } else {
                this.pauseMenuCursor = 0;
            }
            this.repaint();
        } else if (keyCode == this.fireKey || this.mapKeyCode(keyCode) == FIRE) {
            // Setting prevState to 13 first means that, once the opened screen pops back to this
            // menu, the history beneath holds play rather than whatever came before.
            this.prevState = 13;
            // Adding 2 turns the sub-menu index into the matching mainMenuItems index for
            // handleMenuAction.
            this.handleMenuAction(this.pauseMenuCursor + 2);
        } else if (keyCode == this.backKey) {
            // Back resumes play and frees the menu images; paintScreen then redraws the board
            // because prevState becomes 16.
            this.changeState(13);
            this.images[50] = null;
            this.images[51] = null;
            this.images[52] = null;
            this.images[53] = null;
            this.images[54] = null;
            System.gc();
            System.gc();
        }
    }

    private void drawPauseMenu(final Graphics graphics) {
        drawBackground(graphics);

        this.drawMenu(graphics, subMenuItems, screenWidth / 2, 20, 20, 5, pauseMenuCursor, 16777215, 4210752, 5);
    }

    private void handleScoreKey(final int keyCode) {
        if (keyCode == this.fireKey || this.mapKeyCode(keyCode) == FIRE) {
            // Fire frees the game images and returns to the title; back goes to mode selection,
            // where resetGame starts a new match.
            this.releaseGameImages();
            this.changeState(4);
        } else if (keyCode == this.backKey) {
            this.changeState(10);
        }
    }

    private void handleClearArchiveKey(final int keyCode) {
		if (keyCode == this.fireKey || this.mapKeyCode(keyCode) == FIRE) {
			// Scores are cleared in memory first, then all five records get empty entries and the
			// sound byte goes back to 0, which is sound on.
			this.highScores = new int[5];
			this.highScoreCharacters = new byte[5];
			try {
				this.recordStore = RecordStore.openRecordStore("Bowling", false);
                 try {
					byte[] record = new byte[5];
                    record[0] = 0;
                    record[1] = 0;
                    record[2] = 0;
                    record[3] = 0;
                    record[4] = -1;
                    for (int i = 0; i < 5; ++i) {
                        this.recordStore.setRecord(i + 1, record, 0, record.length);
                        this.highScoreCharacters[i] = -1;
                    }
                    record = new byte[1];
                    record[0] = 0;
                    this.soundMuted = 0;
                    this.recordStore.setRecord(6, record, 0, 1);
                    this.closeStore(this.recordStore);
				} catch (RecordStoreNotOpenException ex2) {
					return;
				} catch (InvalidRecordIDException ex3) {
					ex3.printStackTrace();
					return;
				} catch (RecordStoreException ex4) {
					return;
				} catch (SecurityException ex) {
					return;
				} catch (Exception ex5) {
					return;
				}
			} catch (RecordStoreException ex6) {
				return;
			}
			// Success pops back to the settings screen.
			this.changeState(17);
		} else if (keyCode == this.backKey) {
			this.changeState(17);
		}
	}

    /**
     * Draws a 50 px box above y 200 with a grey border (12632256), black shadow, yellow fill
     * (16776960) and black text, listing the top score and then the player's score on a second
     * line.
     */
    private void drawFinalScore(final Graphics g) {
        // Shows the top entry, highScores[0], next to the current score.
        this.drawTitledBox(g, gameAreaHeight, 50, new StringBuffer("高分榜: ").append(this.highScores[0]).append("&").append("您的积分").append(": ").append(this.finalScore).toString(), 9231100, 12632256, 0, 16776960, 0);
    }

    private void handleModeKey(final int keyCode) {
        if (this.mapKeyCode(keyCode) == UP) {
            // modeCursor wraps between 0 and 2 over the three modeItems entries.
            this.modeCursor = ((this.modeCursor > 0) ? (this.modeCursor - 1) : 2);
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == DOWN) {
            this.modeCursor = ((this.modeCursor < 2) ? (this.modeCursor + 1) : 0);
            this.repaint();
        } else if (keyCode == this.fireKey || this.mapKeyCode(keyCode) == FIRE) {
            // A mode is accepted only while credits is positive. The selection is then copied to
            // gameMode and the timer restarts.
            if (this.credits > 0) {
                this.gameMode = this.modeCursor;
                this.blinkTimer = 0;
                this.changeState(11);
            } else {
                this.blinkTimer = 0;
            }
        } else if (keyCode == Canvas.KEY_STAR) {
            this.dialogLines = new String[]{"按确认键可购买", "2次游戏机会", "本次收费" + this.feeAmount + "元不", "会产生其他费用。"};
            this.changeState(105);
        } else if (keyCode == this.backKey) {
            // Back returns to the main menu.
            this.changeState(5);
        }
    }

    private void drawModeMenu(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.images[2], screenWidth / 2, 0, centerAnchor);
        // Three modes with three middle tiles.
        this.drawMenu(graphics, modeItems, screenWidth / 2, 20, 20, 3, modeCursor, 16777215, 4210752, 3);
    }

    // Advances the play state machine by one step and draws it.
    private void renderFrame(Graphics graphics) {
        // alpha serves as loop index and as sprite selector. pinsDown must start at 0 because phase 55
        // counts into it.
        int alpha = 0;
        int pinsDown = 0;
        switch (this.throwPhase) {
            // Phase 0 only collects and hands over to phase 100, which prepares the first board.
            case 0: {
                this.throwPhase = 100;
                System.gc();
                return;
            }
            case 1: {
                // Every slide phase first restores the 41x26 background patch at (67,19) behind
                // the label.
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawPinDiagram(graphics);
                // While skipSlide returns 1, the phase returns before drawLabel and before the
                // offset changes. The slide pauses and later resumes at the same offset.
                if (this.skipSlide(graphics, 3) == 1) {
                    return;
                }
                this.drawLabel(graphics, this.slideOffset);
                this.slideOffset = this.slideOffset + 2;
                // The label slides down 2 px per frame while the offset is 10 or less; the frame
                // after it reaches 12 draws it once more and phase 2 slides it back.
                if (this.slideOffset <= 10) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                this.drawLabel(graphics, this.slideOffset);
                this.throwPhase = 2;
                return;
            }
            case 2: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                if (this.skipSlide(graphics, 3) == 1) {
                    return;
                }
                // bowlerX is set back to 88 on every frame of this phase, so the approach in phase
                // 3 always starts there.
                this.bowlerX = 88;
                this.slideOffset = this.slideOffset - 2;
                this.drawLabel(graphics, this.slideOffset);
                // The slide back ends when the offset drops below 2, leaving it at 0 for the next
                // slide.
                if (this.slideOffset >= 2) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                this.slideOffset = 0;
                if (this.gameMode == 2) {
                    // aiTargetX = 8 * ((|r| % 129 + 24) / 8) + 4, from 28 to 156; for example |r|
                    // % 129 = 100 gives 8 * 15 + 4 = 124.
                    this.aiTargetX = random.nextInt();
                    this.aiTargetX = Math.abs(aiTargetX);
                    this.aiTargetX = this.aiTargetX % 129;
                    this.aiTargetX += 24;
                    this.aiTargetX /= 8;
                    this.aiTargetX *= 8;
                    this.aiTargetX += 4;
                }
                this.throwPhase = 3;
                // Clearing ballsRolled 2 makes phase 41 take its ballsRolled 0 path next.
                if (this.ballsRolled == 2) {
                    this.ballsRolled = 0;
                }
                return;
            }
            case 3: {
                if (this.aimStage == 0) {
                    // Only in gameMode 2, and only for the side that differs from humanSide, does
                    // bowlerX move on its own here.
                    if (this.gameMode == 2 && this.side != this.humanSide) {
                        // As set in phase 2, bowlerX starts at 88 and moves in steps of 8, so it
                        // stays on multiples of 8 and cannot land on a target of the form above.
                        // The >= and <= checks stop the approach one step past it: from 88 toward
                        // 124 it stops at 128. The == branch only matters when aiTargetX is itself a
                        // multiple of 8.
                        if (this.bowlerX < this.aiTargetX) {
                            this.bowlerX = this.bowlerX + 8;
                            if (this.bowlerX >= this.aiTargetX) {
                                this.aimStage = 1;
                                this.barTick = 0;
                                this.barLevel = 0;
                            }
                        } else if (this.bowlerX == this.aiTargetX) {
                            this.aimStage = 1;
                            this.barTick = 0;
                            this.barLevel = 0;
                        } else if (this.bowlerX > this.aiTargetX) {
                            this.bowlerX = this.bowlerX - 8;
                            if (this.bowlerX <= this.aiTargetX) {
                                this.aimStage = 1;
                                this.barTick = 0;
                                this.barLevel = 0;
                            }
                        }
                    }
                    // The lower 112 px band is restored from the background before the ball and
                    // bowler are drawn at the new x.
                    this.drawClippedImage(graphics, 0, this.screenHeight - 112, this.background, 0, this.screenHeight - 112, this.screenWidth, 112);
                    // The ball uses its nearest frame, 35 px, centred on bowlerX with its top at y
                    // 145.
                    this.drawBall(graphics, 0, 35, this.bowlerX, 145);
                    // side0Character for side 0, or side1Character for side 1, picks the sprite pair
                    // 35/36, 37/38, 43/44 or 45/46. Any value outside 0..3 draws no sprite.
                    alpha = this.side == 0 ? this.side0Character : this.side1Character;
                    switch (alpha) {
                        case 0: {
                            this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[35], 0, 0, 64, 88);
                            break;
                        }
                        case 1: {
                            this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[37], 0, 0, 64, 88);
                            break;
                        }
                        case 2: {
                            this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[43], 0, 0, 64, 88);
                            break;
                        }
                        case 3: {
                            this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[45], 0, 0, 64, 88);
                            break;
                        }
                    }
                    this.animStep = 1;
                    return;
                }
                if (this.aimStage == 1) {
                    // aimStage 1 draws only while powerStage is not 2. aimStage 2 draws only
                    // while powerStage is not 0.
                    if (this.powerStage == 2) {
                        return;
                    }
                    this.drawSwingMeter(graphics, true);
                    return;
                }
                if (this.aimStage == 2) {
                    if (this.powerStage == 0) {
                        return;
                    }
                    this.drawPowerBar(graphics);
                    return;
                }
                return;
            }
            case 4: {
                // computeBallPath runs once. Phase 40 then shows four sprite frames before the board.
                this.computeBallPath();
                this.throwPhase = 40;
                return;
            }
            case 5: {
                // The first count's close-up runs for six ticks, pinTick 0 to 5, then it is
                // recorded.
                this.animatePins(graphics);
                ++this.pinTick;
                if (this.pinsMoved == 1 && this.pinSoundCount < 3) {
                    ++this.pinSoundCount;
                    this.playSound(3);
                }
                if (this.pinTick >= 6) {
                    this.pinTick = 0;
                    if (this.side == 0) {
                        this.recordSide0Ball1();
                    } else {
                        this.recordSide1Ball1();
                    }
                    // Indices 0..10 are reset, so each per-column array must hold at least 11
                    // entries. pinTilt and pinTiltLimit restart at 4.
                    alpha = 0;
                    while (alpha <= 10) {
                        this.pinFallX[alpha] = 0;
                        this.colScores[alpha] = 0;
                        this.pinFallY[alpha] = 0;
                        this.pinSlideY[alpha] = 0;
                        this.pinTilt[alpha] = 4;
                        this.pinTiltLimit[alpha] = 4;
                        ++alpha;
                    }
                    // The next slide phase repaints the whole scene once.
                    this.needsBackground = 1;
                    if (this.side == 0) {
                        // A full first count skips the second ball: phase 15 slides the result and
                        // leads to the sheet, while phase 11 slides in the second ball.
                        if (this.side0Strike[this.side0Frame] == 1) {
                            this.ballsRolled = 2;
                            this.throwPhase = 15;
                            return;
                        }
                        this.throwPhase = 11;
                        return;
                    }
                    if (this.side1Strike[this.side1Frame] == 1) {
                        this.ballsRolled = 2;
                        this.throwPhase = 15;
                        return;
                    }
                    this.throwPhase = 11;
                    return;
                }
                return;
            }
            case 6: {
                // The second count's close-up mirrors phase 5 but always ends the row through
                // phase 15.
                this.animatePins(graphics);
                ++this.pinTick;
                if (this.pinsMoved == 1 && this.pinSoundCount < 3) {
                    ++this.pinSoundCount;
                    this.playSound(3);
                }
                if (this.pinTick >= 6) {
                    this.pinTick = 0;
                    if (this.side == 0) {
                        this.recordSide0Ball2();
                    } else {
                        this.recordSide1Ball2();
                    }
                    alpha = 0;
                    while (alpha <= 10) {
                        this.pinFallX[alpha] = 0;
                        this.colScores[alpha] = 0;
                        this.pinFallY[alpha] = 0;
                        this.pinSlideY[alpha] = 0;
                        this.pinTilt[alpha] = 4;
                        this.pinTiltLimit[alpha] = 4;
                        ++alpha;
                    }
                    this.needsBackground = 1;
                    this.ballsRolled = 2;
                    this.throwPhase = 15;
                    return;
                }
                return;
            }
            // Phase 7 computes totals and draws the sheet once; phase 8 then repaints it each
            // frame.
            case 7: {
                this.drawBackground(graphics);
                this.resultAnimFrame = 0;
                if (this.gameMode == 0) {
                    // Single player uses one table at offset 0.
                    GameScreen.setSheetOffsetY(0);
                    if (this.side == 0) {
                        this.computeSide0Totals();
                    } else {
                        this.computeSide1Totals();
                    }
                    GameScreen.drawSheetGrid(graphics);
                } else if (this.gameMode == 1 || this.gameMode == 2) {
                    this.computeSide0Totals();
                    this.computeSide1Totals();
                    GameScreen.drawTwoSheetGrids(graphics);
                    // The other side's counter already points at a row it has not bowled, so it is
                    // lowered by one for drawing; side 0 on row 3 shows side 1 up to row 2.
                    if (this.humanSide == 0) {
                        if (this.side == 0) {
                            GameScreen.setSheetOffsetY(0);
                            this.drawSide0Sheet(graphics);
                            GameScreen.setSheetOffsetY(73);
                            --this.side1Frame;
                            this.drawSide1Sheet(graphics);
                            ++this.side1Frame;
                        } else {
                            GameScreen.setSheetOffsetY(0);
                            // The lowering is skipped when side0Frame is 9 and side1Frame is 0 or
                            // 9, so this panel then shows row 9 as it stands.
                            if (this.side0Frame == 9 && (this.side1Frame == 0 || this.side1Frame == 9)) {
                                this.drawSide0Sheet(graphics);
                            } else {
                                --this.side0Frame;
                                this.drawSide0Sheet(graphics);
                                ++this.side0Frame;
                            }
                            GameScreen.setSheetOffsetY(73);
                            this.drawSide1Sheet(graphics);
                        }
                    } else if (this.side == 1) {
                        GameScreen.setSheetOffsetY(0);
                        this.drawSide1Sheet(graphics);
                        GameScreen.setSheetOffsetY(73);
                        --this.side0Frame;
                        this.drawSide0Sheet(graphics);
                        ++this.side0Frame;
                    } else {
                        GameScreen.setSheetOffsetY(0);
                        if (this.side1Frame == 9 && (this.side0Frame == 0 || this.side0Frame == 9)) {
                            this.drawSide1Sheet(graphics);
                        } else {
                            --this.side1Frame;
                            this.drawSide1Sheet(graphics);
                            ++this.side1Frame;
                        }
                        GameScreen.setSheetOffsetY(73);
                        this.drawSide0Sheet(graphics);
                    }
                }
                this.throwPhase = 8;
                return;
            }
            // Phase 8 repaints the sheet each frame; in two-table modes the portraits 24_N are
            // drawn at (7,47) and (7,120).
            case 8: {
                if (this.gameMode == 0) {
                    if (this.side == 0) {
                        this.drawSide0Sheet(graphics);
                    } else {
                        this.drawSide1Sheet(graphics);
                    }
                    GameScreen.drawSheetGrid(graphics);
                } else if (this.gameMode == 1 || this.gameMode == 2) {
                    this.computeSide0Totals();
                    this.computeSide1Totals();
                    GameScreen.drawTwoSheetGrids(graphics);
                    if (this.humanSide == 0) {
                        if (this.side == 0) {
                            GameScreen.setSheetOffsetY(0);
                            this.drawSide0Sheet(graphics);
                            GameScreen.setSheetOffsetY(73);
                            --this.side1Frame;
                            this.drawSide1Sheet(graphics);
                            ++this.side1Frame;
                        } else {
                            GameScreen.setSheetOffsetY(0);
                            if (this.side0Frame == 9 && (this.side1Frame == 0 || this.side1Frame == 9)) {
                                this.drawSide0Sheet(graphics);
                            } else {
                                --this.side0Frame;
                                this.drawSide0Sheet(graphics);
                                ++this.side0Frame;
                            }
                            GameScreen.setSheetOffsetY(73);
                            this.drawSide1Sheet(graphics);
                        }
                        if (this.side0Icon == null) {
                            this.side0Icon = GameScreen.loadImage("/image/24_" + this.side0Character + ".png");
                        }
                        // This must come after the side0Icon load. Otherwise the shared slot could
                        // take a null and the second icon would be loaded separately.
                        if (this.side0Character == this.side1Character) {
                            this.side1Icon = this.side0Icon;
                        }
                        if (this.side1Icon == null) {
                            this.side1Icon = GameScreen.loadImage("/image/24_" + this.side1Character + ".png");
                        }
                        graphics.drawImage(this.side0Icon, 7, 47, this.anchor);
                        graphics.drawImage(this.side1Icon, 7, 120, this.anchor);
                    } else {
                        if (this.side == 1) {
                            GameScreen.setSheetOffsetY(0);
                            this.drawSide1Sheet(graphics);
                            GameScreen.setSheetOffsetY(73);
                            --this.side0Frame;
                            this.drawSide0Sheet(graphics);
                            ++this.side0Frame;
                        } else {
                            GameScreen.setSheetOffsetY(0);
                            if (this.side1Frame == 9 && (this.side0Frame == 0 || this.side0Frame == 9)) {
                                this.drawSide1Sheet(graphics);
                            } else {
                                --this.side1Frame;
                                this.drawSide1Sheet(graphics);
                                ++this.side1Frame;
                            }
                            GameScreen.setSheetOffsetY(73);
                            this.drawSide0Sheet(graphics);
                        }
                        if (this.side0Icon == null) {
                            this.side0Icon = GameScreen.loadImage("/image/24_" + this.side0Character + ".png");
                        }
                        if (this.side0Character == this.side1Character) {
                            this.side1Icon = this.side0Icon;
                        }
                        if (this.side1Icon == null) {
                            this.side1Icon = GameScreen.loadImage("/image/24_" + this.side1Character + ".png");
                        }
                        graphics.drawImage(this.side0Icon, 7, 47, this.anchor);
                        graphics.drawImage(this.side1Icon, 7, 120, this.anchor);
                    }
                }
                ++this.animFrame;
                this.animFrame = this.animFrame % 3;
                // A strike, a spare or a row with no pins moves on to the result animation (phase
                // 9); the portraits are dropped to free memory for it.
                if (this.side == 0) {
                    if (this.side0Strike[this.side0Frame] == 1 || this.side0Spare[this.side0Frame] == 1 || this.side0Ball1[this.side0Frame] == 0 && this.side0Ball2[this.side0Frame] == 0) {
                        this.resultSoundPlayed = 0;
                        this.throwPhase = 9;
                        this.side0Icon = null;
                        this.side1Icon = null;
                        System.gc();
                    }
                } else if (this.side1Strike[this.side1Frame] == 1 || this.side1Spare[this.side1Frame] == 1 || this.side1Ball1[this.side1Frame] == 0 && this.side1Ball2[this.side1Frame] == 0) {
                    this.resultSoundPlayed = 0;
                    this.throwPhase = 9;
                    this.side0Icon = null;
                    this.side1Icon = null;
                    System.gc();
                }
                // skipState 5 lets handleGameKey take fire to continue from phase 8 or 9.
                this.skipState = 5;
                return;
            }
            case 9: {
                if (this.side == 0) {
                    if ((this.side0Strike[this.side0Frame] == 1 || this.side0Spare[this.side0Frame] == 1) && this.resultSoundPlayed == 0) {
                        try {
                            // resultSoundPlayed limits sound 2 to one play per entry into phase 9. If
                            // playSound throws, resultSoundPlayed stays 0 and the play is tried again on
                            // the next frame.
                            this.playSound(2);
                            this.resultSoundPlayed = 1;
                        }
                        catch (Exception exception) {
                        }
                    }
                } else if ((this.side1Strike[this.side1Frame] == 1 || this.side1Spare[this.side1Frame] == 1) && this.resultSoundPlayed == 0) {
                    try {
                        this.playSound(2);
                        this.resultSoundPlayed = 1;
                    }
                    catch (Exception exception) {
                    }
                }
                if (this.side == 0) {
                    this.drawSide0Result(graphics);
                    return;
                }
                this.drawSide1Result(graphics);
                return;
            }
            // Second ball: the label slides only to 8 (four frames) before phases 12 and 13 move
            // it up and down 2 px once and phase 2 slides it away.
            case 11: {
                if (this.needsBackground == 1) {
                    this.drawBackground(graphics);
                    this.needsBackground = 0;
                }
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                if (this.skipSlide(graphics, 3) == 1) {
                    return;
                }
                this.drawLabel(graphics, this.slideOffset);
                this.slideOffset = this.slideOffset + 2;
                if (this.slideOffset <= 6) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                this.drawLabel(graphics, this.slideOffset);
                this.throwPhase = 12;
                return;
            }
            case 12: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                if (this.skipSlide(graphics, 3) == 1) {
                    return;
                }
                this.slideOffset = this.slideOffset - 2;
                this.drawLabel(graphics, this.slideOffset);
                this.throwPhase = 13;
                return;
            }
            case 13: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                if (this.skipSlide(graphics, 3) == 1) {
                    return;
                }
                this.slideOffset = this.slideOffset + 2;
                this.drawLabel(graphics, this.slideOffset);
                this.throwPhase = 2;
                return;
            }
            // After a row's last count, the result label slides in and out (phases 15 and 16)
            // before the sheet (phase 7).
            case 15: {
                if (this.needsBackground == 1) {
                    this.drawBackground(graphics);
                    this.needsBackground = 0;
                }
                if (this.ballsRolled == 2) {
                    this.ballsRolled = 0;
                }
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                // Phases 15 and 16 pass 7 to skipSlide, where the other slides pass 3.
                if (this.skipSlide(graphics, 7) == 1) {
                    return;
                }
                this.drawLabel(graphics, this.slideOffset);
                this.slideOffset = this.slideOffset + 2;
                if (this.slideOffset <= 10) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                this.drawLabel(graphics, this.slideOffset);
                this.throwPhase = 16;
                return;
            }
            case 16: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                if (this.skipSlide(graphics, 7) == 1) {
                    return;
                }
                this.slideOffset = this.slideOffset - 2;
                this.drawLabel(graphics, this.slideOffset);
                if (this.slideOffset >= 2) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawRack(graphics);
                this.slideOffset = 0;
                this.throwPhase = 7;
                return;
            }
            // Four release frames: animStep 1 is the standing pose with the ball, 2 the second
            // cell of the approach strip, 3 and 4 the two cells of the release strip, then phase
            // 41 rolls the ball.
            case 40: {
                this.drawClippedImage(graphics, 0, this.screenHeight - 112, this.background, 0, this.screenHeight - 112, this.screenWidth, 112);
                switch (this.animStep) {
                    case 1: {
                        this.drawBall(graphics, 0, 35, this.bowlerX, 145);
                        alpha = this.side == 0 ? this.side0Character : this.side1Character;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[35], 0, 0, 64, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[37], 0, 0, 64, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[43], 0, 0, 64, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[45], 0, 0, 64, 88);
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        alpha = this.side == 0 ? this.side0Character : this.side1Character;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[35], 65, 0, 64, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[37], 65, 0, 64, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[43], 65, 0, 64, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[45], 65, 0, 64, 88);
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        alpha = this.side == 0 ? this.side0Character : this.side1Character;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[36], 0, 0, 74, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[38], 0, 0, 74, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[44], 0, 0, 74, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[46], 0, 0, 74, 88);
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        alpha = this.side == 0 ? this.side0Character : this.side1Character;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
                                break;
                            }
                        }
                    }
                }
                ++this.animStep;
                if (this.animStep != 5) break;
                this.throwPhase = 41;
                return;
            }
            // The bowler stays in the last release frame while the ball travels from the near end
            // of ballPath toward index 0.
            case 41: {
                this.drawRack(graphics);
                this.drawBallOnPath(graphics);
                alpha = this.side == 0 ? this.side0Character : this.side1Character;
                switch (alpha) {
                    case 0: {
                        this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
                        break;
                    }
                    case 1: {
                        this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
                        break;
                    }
                    case 2: {
                        this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
                        break;
                    }
                    case 3: {
                        this.drawClippedImage(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
                        break;
                    }
                }
                // pathStep drops by one on every frame. Once the second entry of
                // ballPath[pathStep] is 40 or less, a count phase begins. ballsRolled 0 leads to phase
                // 5 and 1 to phase 6, while row 9 goes to phase 55 instead. While ballsRolled is 2,
                // this check changes no phase.
                if (this.ballPath[this.pathStep][1] <= 40) {
                    // Index 0 always has y 40 or less (startY is at most 21), so this check is met
                    // before pathStep goes below 0.
                    if (this.ballsRolled == 0) {
                        this.ballsRolled = 1;
                        if (this.side == 0) {
                            if (this.side0Frame < 9) {
                                this.throwPhase = 5;
                            } else {
                                this.throwPhase = 55;
                            }
                        } else if (this.side1Frame < 9) {
                            this.throwPhase = 5;
                        } else {
                            this.throwPhase = 55;
                        }
                    } else if (this.ballsRolled == 1) {
                        this.ballsRolled = 2;
                        if (this.side == 0) {
                            if (this.side0Frame < 9) {
                                this.throwPhase = 6;
                            } else {
                                this.throwPhase = 55;
                            }
                        } else if (this.side1Frame < 9) {
                            this.throwPhase = 6;
                        } else {
                            this.throwPhase = 55;
                        }
                    }
                    this.pinsMoved = 0;
                    this.pinTick = 0;
                }
                // pinSoundCount is cleared on every frame here, so each count phase can play sound 3
                // up to three times.
                this.pinSoundCount = 0;
                --this.pathStep;
                return;
            }
            case 55: {
                this.animatePins(graphics);
                ++this.pinTick;
                if (this.pinsMoved == 1 && this.pinSoundCount < 3) {
                    ++this.pinSoundCount;
                    this.playSound(3);
                }
                if (this.pinTick >= 6) {
                    this.pinTick = 0;
                    // Only row 9 reaches phase 55, so the tenthFrameBall sequence applies to that row
                    // alone. Earlier rows record through phases 5 and 6.
                    alpha = 10;
                    // pinsDown counts the cells 1..10 whose value is above 0. Cell 0 is never counted.
                    while (alpha >= 1) {
                        if (this.pinDown[alpha] > 0) {
                            ++pinsDown;
                        }
                        --alpha;
                    }
                    if (this.side == 0) {
                        if (this.tenthFrameBall == 1) {
                            this.side0Ball1[this.side0Frame] = pinsDown;
                        } else if (this.tenthFrameBall == 2) {
                            this.side0Ball2[this.side0Frame] = pinsDown;
                        } else if (this.tenthFrameBall == 12) {
                            // Codes 12 and 13 store the new total minus the previous count of the
                            // same row. For example, side0Ball1 7 and a total of 9 give side0Ball2 =
                            // 2.
                            this.side0Ball2[this.side0Frame] = pinsDown - this.side0Ball1[this.side0Frame];
                        } else if (this.tenthFrameBall == 3) {
                            this.side0Ball3[this.side0Frame] = pinsDown;
                        } else if (this.tenthFrameBall == 13) {
                            this.side0Ball3[this.side0Frame] = pinsDown - this.side0Ball2[this.side0Frame];
                        }
                    } else if (this.tenthFrameBall == 1) {
                        this.side1Ball1[this.side1Frame] = pinsDown;
                    } else if (this.tenthFrameBall == 2) {
                        this.side1Ball2[this.side1Frame] = pinsDown;
                    } else if (this.tenthFrameBall == 12) {
                        this.side1Ball2[this.side1Frame] = pinsDown - this.side1Ball1[this.side1Frame];
                    } else if (this.tenthFrameBall == 3) {
                        this.side1Ball3[this.side1Frame] = pinsDown;
                    } else if (this.tenthFrameBall == 13) {
                        this.side1Ball3[this.side1Frame] = pinsDown - this.side1Ball2[this.side1Frame];
                    }
                    alpha = 0;
                    while (alpha <= 10) {
                        this.pinFallX[alpha] = 0;
                        this.colScores[alpha] = 0;
                        this.pinFallY[alpha] = 0;
                        this.pinSlideY[alpha] = 0;
                        this.pinTilt[alpha] = 4;
                        this.pinTiltLimit[alpha] = 4;
                        ++alpha;
                    }
                    this.needsBackground = 1;
                    if (this.side == 0) {
                        switch (this.tenthFrameBall) {
                            case 1: {
                                // Ten at code 1 sets side0Strike and stores the next count raw (code
                                // 2). Any other value stores the next count as a difference (code
                                // 12).
                                if (this.side0Ball1[this.side0Frame] == 10) {
                                    this.side0Strike[this.side0Frame] = 1;
                                    this.tenthFrameBall = 2;
                                    this.ballsRolled = 2;
                                    this.throwPhase = 15;
                                    return;
                                }
                                this.tenthFrameBall = 12;
                                this.throwPhase = 11;
                                return;
                            }
                            case 2: {
                                if (this.side0Ball2[this.side0Frame] == 10) {
                                    this.side0Strike[this.side0Frame] = 1;
                                    this.tenthFrameBall = 3;
                                    this.ballsRolled = 2;
                                    this.throwPhase = 15;
                                    return;
                                }
                                this.side0Strike[this.side0Frame] = 0;
                                this.tenthFrameBall = 13;
                                this.throwPhase = 11;
                                return;
                            }
                            case 3: {
                                if (this.side0Ball3[this.side0Frame] == 10) {
                                    this.side0Strike[this.side0Frame] = 1;
                                } else {
                                    this.side0Strike[this.side0Frame] = 0;
                                    this.side0Spare[this.side0Frame] = 0;
                                }
                                this.tenthFrameBall = 4;
                                this.ballsRolled = 2;
                                this.throwPhase = 15;
                                return;
                            }
                            case 12: {
                                // If two counts sum to 10, side0Spare is set and one more raw count
                                // follows (code 3). Any other sum closes the row with code 4.
                                if (this.side0Ball1[this.side0Frame] + this.side0Ball2[this.side0Frame] == 10) {
                                    this.side0Spare[this.side0Frame] = 1;
                                    this.tenthFrameBall = 3;
                                    this.ballsRolled = 2;
                                    this.throwPhase = 15;
                                    return;
                                }
                                this.side0Spare[this.side0Frame] = 0;
                                this.tenthFrameBall = 4;
                                this.ballsRolled = 2;
                                this.throwPhase = 15;
                                return;
                            }
                            case 13: {
                                if (this.side0Ball2[this.side0Frame] + this.side0Ball3[this.side0Frame] == 10) {
                                    this.side0Spare[this.side0Frame] = 1;
                                } else {
                                    this.side0Spare[this.side0Frame] = 0;
                                }
                                this.tenthFrameBall = 4;
                                this.ballsRolled = 2;
                                this.throwPhase = 15;
                                return;
                            }
                        }
                        return;
                    }
                    // Side 1 mirrors the side 0 cases above, using the side1Frame arrays.
                    switch (this.tenthFrameBall) {
                        case 1: {
                            if (this.side1Ball1[this.side1Frame] == 10) {
                                this.side1Strike[this.side1Frame] = 1;
                                this.tenthFrameBall = 2;
                                this.ballsRolled = 2;
                                this.throwPhase = 15;
                                break;
                            }
                            this.tenthFrameBall = 12;
                            this.throwPhase = 11;
                            break;
                        }
                        case 2: {
                            if (this.side1Ball2[this.side1Frame] == 10) {
                                this.side1Strike[this.side1Frame] = 1;
                                this.tenthFrameBall = 3;
                                this.ballsRolled = 2;
                                this.throwPhase = 15;
                                break;
                            }
                            this.side1Strike[this.side1Frame] = 0;
                            this.tenthFrameBall = 13;
                            this.throwPhase = 11;
                            break;
                        }
                        case 3: {
                            if (this.side1Ball3[this.side1Frame] == 10) {
                                this.side1Strike[this.side1Frame] = 1;
                            } else {
                                this.side1Strike[this.side1Frame] = 0;
                                this.side1Spare[this.side1Frame] = 0;
                            }
                            this.tenthFrameBall = 4;
                            this.ballsRolled = 2;
                            this.throwPhase = 15;
                            break;
                        }
                        case 12: {
                            if (this.side1Ball1[this.side1Frame] + this.side1Ball2[this.side1Frame] == 10) {
                                this.side1Spare[this.side1Frame] = 1;
                                this.tenthFrameBall = 3;
                                this.ballsRolled = 2;
                                this.throwPhase = 15;
                                break;
                            }
                            this.side1Spare[this.side1Frame] = 0;
                            this.tenthFrameBall = 4;
                            this.ballsRolled = 2;
                            this.throwPhase = 15;
                            break;
                        }
                        case 13: {
                            if (this.side1Ball2[this.side1Frame] + this.side1Ball3[this.side1Frame] == 10) {
                                this.side1Spare[this.side1Frame] = 1;
                            } else {
                                this.side1Spare[this.side1Frame] = 0;
                            }
                            this.tenthFrameBall = 4;
                            this.ballsRolled = 2;
                            this.throwPhase = 15;
                            break;
                        }
                    }
                    return;
                }
                return;
            }
            // Phase 100 frees the result banners and digit strips and loads the meter marker 16
            // before the first slide.
            case 100: {
                this.images[12] = null;
                this.images[11] = null;
                this.images[25] = null;
                this.images[55] = null;
                System.gc();
                this.drawBackground(graphics);
                try {
                    if (this.images[16] == null) {
                        this.images[16] = GameScreen.loadImage("/image/16.png");
                    }
                }
                catch (Exception exception) {
                    this.throwPhase = 1;
                    System.gc();
                }
                System.gc();
                this.drawPinDiagram(graphics);
                this.throwPhase = 1;
                return;
            }
        }
    }

	// Computes the path points in ballPath and derives deckBallX / gutterSide from where the path crosses y = 45.
	private void computeBallPath() {
		int aimX = 0;
		// steps must be at least 1, because every interpolation divides by it. pathMaxX,
		// pathMinX, pathCurveY and ballPath need steps + 1 entries; drawBallOnPath also reads
		// ballPath[pathStep + 1].
		int steps = this.pathStep;
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int i = 0;
		if (this.hookAmount == 0) {
			// A straight drop starts at screen centre, pathStep pixels above the top.
			startX = this.screenWidth / 2;
			startY = -this.pathStep;
		} else if (this.hookAmount > 0) {
			// startX is looked up by bowlerX in steps of 8. bowlerX below 88 gives 20. Any other
			// value not listed leaves startX at 0.
			if (this.bowlerX == 160) {
				startX = 28;
			} else if (this.bowlerX == 152) {
				startX = 30;
			} else if (this.bowlerX == 144) {
				startX = 32;
			} else if (this.bowlerX == 136) {
				startX = 34;
			} else if (this.bowlerX == 128) {
				startX = 36;
			} else if (this.bowlerX == 120) {
				startX = 38;
			} else if (this.bowlerX == 112) {
				startX = 40;
			} else if (this.bowlerX == 104) {
				startX = 42;
			} else if (this.bowlerX == 96) {
				startX = 48;
			} else if (this.bowlerX == 88) {
				startX = 54;
			} else if (this.bowlerX < 88) {
				startX = 20;
			}

			// Example: hookAmount 2 and pathStep 10 give 14 - 10 = 4.
			if (this.pathStep <= 8) {
				startY = this.hookAmount * 7 - 15;
			} else if (9 <= this.pathStep && this.pathStep <= 10) {
				startY = this.hookAmount * 7 - 10;
			} else if (11 <= this.pathStep && this.pathStep <= 12) {
				startY = this.hookAmount * 7 - 5;
			} else if (13 <= this.pathStep) {
				startY = this.hookAmount * 7 - 0;
			}
		} else if (this.hookAmount < 0) {
			if (this.bowlerX == 16) {
				startX = 148;
			} else if (this.bowlerX == 24) {
				startX = 146;
			} else if (this.bowlerX == 32) {
				startX = 144;
			} else if (this.bowlerX == 40) {
				startX = 142;
			} else if (this.bowlerX == 48) {
				startX = 140;
			} else if (this.bowlerX == 56) {
				startX = 138;
			} else if (this.bowlerX == 64) {
				startX = 136;
			} else if (this.bowlerX == 72) {
				startX = 134;
			} else if (this.bowlerX == 80) {
				startX = 128;
			} else if (this.bowlerX == 88) {
				startX = 122;
			} else if (this.bowlerX > 88) {
				startX = 156;
			}

			if (this.pathStep <= 8) {
				// hookAmount is negative here, so -hookAmount * 7 is positive. This mirrors
				// the branch above.
				startY = -this.hookAmount * 7 - 15;
			} else if (9 <= this.pathStep && this.pathStep <= 10) {
				startY = -this.hookAmount * 7 - 10;
			} else if (11 <= this.pathStep && this.pathStep <= 12) {
				startY = -this.hookAmount * 7 - 5;
			} else if (13 <= this.pathStep) {
				startY = -this.hookAmount * 7 - 0;
			}
		}

		// The path ends at the bowler's x; index steps is the near end.
		endX = this.bowlerX;
		if (this.hookAmount == 0) {
			// Straight roll: a linear path clamped to a corridor that widens toward the near end,
			// 84 to 92 at i = 0 and 16 to 160 at i = steps.
			for(i = 0;i <= steps;++i) {
				this.pathMaxX[i] = 92 + 68 * i / steps;
				this.pathMinX[i] = 84 + -68 * i / steps;
			}

			for( i = 0;i <= steps;++i) {
				// Linear interpolation: startX 88, endX 120, 14 steps and i = 7 give x 104; with
				// startY -14, y is -14 + 179 * 7 / 14 = 75.
				this.ballPath[i][0] = startX + (endX - startX) * i / steps;
				this.ballPath[i][1] = startY + (165 - startY) * i / steps;
				if (this.ballPath[i][0] > this.pathMaxX[i]) {
					this.ballPath[i][0] = this.pathMaxX[i];
				} else if (this.ballPath[i][0] < this.pathMinX[i]) {
					this.ballPath[i][0] = this.pathMinX[i];
				}

				// The last point at y 45 or above sets aimX; straight rolls move it 4 px toward
				// the centre near the lane edges.
				if (this.ballPath[i][1] <= 45) {
					if (endX <= 24) {
						aimX = this.ballPath[i][0] + 4;
					} else if (24 < endX && endX < 152) {
						aimX = this.ballPath[i][0] - 0;
					} else if (152 <= endX) {
						aimX = this.ballPath[i][0] - 4;
					}
				}
			}
		} else {
			// Hooked roll: y grows with the square of i, so steps are short at the far end and
			// long at the near end. startY 14, 14 steps and i = 7 give 14 + 151 * 49 / 196 = 51.
			int rangeY = 165 - startY;

			int j;
			for(i = 0;i <= steps;++i) {
				j = i - 0;
				this.pathCurveY[i] = startY + rangeY * i * j / (steps * (steps - 0));
				// These bounds form a corridor that narrows toward the top. At pathCurveY -12 it spans
				// 86..90, and at pathCurveY 165 it spans 5..171. A clamped point also snaps its y to
				// pathCurveY.
				this.pathMaxX[i] = (this.pathCurveY[i] + 12) * 81 / 177 + 90;
				this.pathMinX[i] = (this.pathCurveY[i] + 12) * -81 / 177 + 86;
			}

			for(i = 0;i <= steps;++i) {
				if (startX <= endX) {
					this.ballPath[i][0] = startX + (endX - startX) * i / steps;
				} else if (startX > endX) {
					this.ballPath[i][0] = startX - (startX - endX) * i / steps;
				}

				j = i - 0;
				this.ballPath[i][1] = startY + rangeY * i * j / (steps * (steps - 0));
				if (this.ballPath[i][0] > this.pathMaxX[i]) {
					this.ballPath[i][0] = this.pathMaxX[i];
					this.ballPath[i][1] = this.pathCurveY[i];
				} else if (this.ballPath[i][0] < this.pathMinX[i]) {
					this.ballPath[i][0] = this.pathMinX[i];
					this.ballPath[i][1] = this.pathCurveY[i];
				}

				// For hooks the offset depends on endX: +4 for 89 to 112, -4 for 64 to 87 and none
				// elsewhere.
				if (this.ballPath[i][1] <= 45) {
					if (112 < endX) {
						aimX = this.ballPath[i][0] - 0;
					}

					if (88 < endX && endX <= 112) {
						aimX = this.ballPath[i][0] + 4;
					} else if (endX == 88) {
						aimX = this.ballPath[i][0] - 0;
					} else if (64 <= endX && endX < 88) {
						aimX = this.ballPath[i][0] - 4;
					} else if (endX < 72) {
						aimX = this.ballPath[i][0] - 0;
					}
				}
			}
		}

		// Worked example: aimX 88 gives (3960 - 2916) / 12 = 87, so gutterSide stays 0. aimX 71 or
		// less gives under 25 (71 gives 23), and 106 or more gives over 150 (106 gives 154). If no
		// path point reaches y <= 45, aimX stays 0 and deckBallX is -243.
		this.deckBallX = (45 * aimX - 2916) / 12 - 0;
		this.gutterSide = 0;
		if (this.deckBallX < 25) {
			this.gutterSide = 1;
		} else if (this.deckBallX > 150) {
			this.gutterSide = 2;
		}

	}

	private void drawBallOnPath(Graphics g) {
		int frameIndex = 0;
		int size = 0;
		// The ball shrinks with distance: y above 164 uses the 35 px frame and y 16 to 45 the 10
		// px one; y 15 or less leaves size 0, which draws nothing.
		if (164 < this.ballPath[this.pathStep][1]) {
			frameIndex = 0;
			size = 35;
		} else if (133 < this.ballPath[this.pathStep][1] && this.ballPath[this.pathStep][1] <= 164) {
			frameIndex = 1;
			size = 31;
		} else if (106 < this.ballPath[this.pathStep][1] && this.ballPath[this.pathStep][1] <= 133) {
			frameIndex = 2;
			size = 27;
		} else if (83 < this.ballPath[this.pathStep][1] && this.ballPath[this.pathStep][1] <= 106) {
			frameIndex = 4;
			size = 20;
		} else if (63 < this.ballPath[this.pathStep][1] && this.ballPath[this.pathStep][1] <= 83) {
			frameIndex = 6;
			size = 16;
		} else if (45 < this.ballPath[this.pathStep][1] && this.ballPath[this.pathStep][1] <= 63) {
			frameIndex = 8;
			size = 12;
		} else if (29 < this.ballPath[this.pathStep][1] && this.ballPath[this.pathStep][1] <= 45) {
			frameIndex = 9;
			size = 10;
		} else if (15 < this.ballPath[this.pathStep][1] && this.ballPath[this.pathStep][1] <= 29) {
			frameIndex = 9;
			size = 10;
		}

		// First the 35 px band at the previous, nearer point is restored from the background,
		// erasing the last ball; points with y 0 or less are skipped.
		if (this.ballPath[this.pathStep + 1][1] > 0) {
			this.drawClippedImage(g, 0, this.ballPath[this.pathStep + 1][1], this.background, 0, this.ballPath[this.pathStep + 1][1], this.screenWidth, 35);
			this.drawBall(g, frameIndex, size, this.ballPath[this.pathStep][0], this.ballPath[this.pathStep][1]);
		}

	}

	private void drawBall(Graphics g, int frameIndex, int size, int x, int y) {
		try {
			// Ball strips load lazily per side, and equal indices share one image.
			if (this.side0BallImage == null) {
				this.side0BallImage = loadImage(new StringBuffer("/image/23").append(this.side0BallIndex).append(".png").toString());
			}

			if (this.side1BallImage == null) {
				if (this.side0BallIndex == this.side1BallIndex) {
					this.side1BallImage = this.side0BallImage;
				} else {
					this.side1BallImage = loadImage(new StringBuffer("/image/23").append(this.side1BallIndex).append(".png").toString());
				}
			}

			// Horizontal offsets of each frame within the sprite strip
			int[] frameOffsets = new int[]{0, 36, 68, 96, 120, 141, 160, 177, 192, 205, 216};
			// frameIndex picks the strip offset; frame 4 starts at x 120. x is the ball centre, so
			// 35 px at x 88 starts at 71.
			if (this.side == 0) {
				this.drawClippedImage(g, x - size / 2, y, this.side0BallImage, frameOffsets[frameIndex], 0, size, size);
			} else {
				this.drawClippedImage(g, x - size / 2, y, this.side1BallImage, frameOffsets[frameIndex], 0, size, size);
			}
		} catch (Exception e) {
		}

	}

	private void drawBallAtDepth(Graphics g, int x, int y, int type) {
		// Types 1 to 3 draw strip frames 2, 3 and 4 at 27, 23 and 20 px; other types draw nothing.
		switch(type) {
			case 1:
				this.drawBall(g, 2, 27, x, y);
				break;
			case 2:
				this.drawBall(g, 3, 23, x, y);
				break;
			case 3:
				this.drawBall(g, 4, 20, x, y);
		}
	}

	private void drawPinCloseUp(Graphics g) {
		try {
			if (this.images[10] == null) {
				this.images[5] = null;
				System.gc();
				System.gc();
				this.images[10] = loadImage("/image/10.png");
			}

			if (this.images[10] == null) {
				return;
			}

			// Per tilt 0 to 8: the offset into strip 10 and the frame size; 4 is upright at 14x48
			// and 0 and 8 lie flat at 48x14.
			int[] frameOffsets = new int[]{0, 48, 94, 131, 155, 169, 193, 230, 276, 155, 155};
			int[][] frameSizes = new int[][]{{48, 14}, {46, 24}, {37, 37}, {24, 46}, {14, 48}, {24, 46}, {37, 37}, {46, 24}, {48, 14}, {14, 48}, {14, 48}};

			int i;
			// pinTilt is clamped to 0..8 so it always indexes the tables above. Entry 0 is not
			// touched.
			for(i = 10;i >= 1;--i) {
				if (this.pinTilt[i] < 0) {
					this.pinTilt[i] = 0;
				} else if (this.pinTilt[i] > 8) {
					this.pinTilt[i] = 8;
				}
			}

			switch(this.gutterSide) {
				case 1:
				case 2:
					// The marker starts at x -9 (gutterSide 1) or 185 (gutterSide 2). It moves 8
					// pixels per pinTick toward the centre and 8 up from y 59. It is drawn
					// before the pins, so pins cover it.
					this.drawBallAtDepth(g, this.gutterSide == 1 ? -9 + this.pinTick * 8 : 185 - this.pinTick * 8, 59 - this.pinTick * 8, this.pinTick < 3 ? 1 : 2);
					// On the first count all pins are drawn, moving or not; on the second only
					// those the first count left standing.
					if (this.ballsRolled == 1) {
						for(i = 10;i >= 1;--i) {
							this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
						}
					} else if (this.ballsRolled == 2) {
						for(i = 10;i >= 1;--i) {
							// With ballsRolled 2 only pins whose firstBallDown entry is 0 are drawn.
							if (this.firstBallDown[i] == 0) {
								this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
							}
						}
					}
					break;
				default:
					if (this.ballsRolled == 1) {
						// pinTick sets the marker's depth. At 0..1 it is over all pins. At 2..3
						// it sits between pins 4..10 and 1..3. At 4 it is behind all pins. Later
						// ticks draw no marker.
						switch(this.pinTick) {
							case 0:
							case 1:
								for(i = 10;i >= 1;--i) {
									this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
								}

								this.drawBallAtDepth(g, this.deckBallX, 59 - this.pinTick * 8, 1);
								break;
							case 2:
							case 3:
								for(i = 10;i >= 4;--i) {
									this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
								}

								this.drawBallAtDepth(g, this.deckBallX, 59 - this.pinTick * 8, 2);

								for(i = 3;i >= 1;--i) {
									this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
								}
								break;
							case 4:
								this.drawBallAtDepth(g, this.deckBallX, 59 - this.pinTick * 8, 3);

								for(i = 10;i >= 1;--i) {
									this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
								}
								break;
							default:
								for(i = 10;i >= 1;--i) {
									this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
								}
						}
					} else if (this.ballsRolled == 2) {
						for(i = 10;i >= 1;--i) {
							if (this.firstBallDown[i] == 0) {
								this.drawClippedImage(g, closeUpPinX[i] + this.pinFallX[i], closeUpPinY[i] + this.pinFallY[i], this.images[10], frameOffsets[this.pinTilt[i]], 0, frameSizes[this.pinTilt[i]][0], frameSizes[this.pinTilt[i]][1]);
							}
						}

						this.drawBallAtDepth(g, this.deckBallX, 59 - this.pinTick * 8, this.pinTick < 3 ? 1 : 2);
					}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * This sets an entry to its own index and never clears one. ballsRolled 1 writes
	 * firstBallKnockOns and other values write secondBallKnockOns, except pin 5, which always writes
	 * firstBallKnockOns. Pins outside 1..10 change nothing.
	 */
	private void knockOnPins(int pin, int dx, int slideY) {
		// Pin 1 pushes pin 3 when it drifts right (dx > 0) and pin 2 otherwise.
		if (pin == 1) {
			if (this.ballsRolled == 1) {
				if (dx > 0) {
					this.firstBallKnockOns[3] = 3;
				} else {
					this.firstBallKnockOns[2] = 2;
				}
			} else if (dx > 0) {
				this.secondBallKnockOns[3] = 3;
				if (slideY > 15) {
					this.secondBallKnockOns[6] = 6;
				}
			} else {
				this.secondBallKnockOns[2] = 2;
				if (slideY > 15) {
					this.secondBallKnockOns[4] = 4;
				}
			}
		} else if (pin == 2) {
			if (this.ballsRolled == 1) {
				// slideY is pinSlideY, which only falls from 0, and knockThreshold is 0 or
				// negative, so this nearer branch needs the pin to have slid at least as far as
				// the threshold.
				if (slideY <= this.knockThreshold) {
					if (dx > 0) {
						this.firstBallKnockOns[3] = 3;
						this.firstBallKnockOns[5] = 5;
					} else {
						this.firstBallKnockOns[4] = 4;
					}
				} else if (dx > 0) {
					this.firstBallKnockOns[3] = 3;
				}
			} else if (slideY <= this.knockThreshold) {
				if (dx > 0) {
					this.secondBallKnockOns[3] = 3;
					this.secondBallKnockOns[5] = 5;
					if (10 < slideY && slideY <= 15) {
						if (dx > 10) {
							this.secondBallKnockOns[6] = 6;
						}
					} else if (slideY > 15) {
						if (dx > 10) {
							this.secondBallKnockOns[9] = 9;
						}

						if (dx > 15) {
							this.secondBallKnockOns[10] = 10;
						}
					}
				} else {
					this.secondBallKnockOns[4] = 4;
					if (slideY > 15) {
						this.secondBallKnockOns[7] = 7;
					}
				}
			} else if (dx > 0) {
				this.secondBallKnockOns[3] = 3;
			}
		} else if (pin == 3) {
			if (this.ballsRolled == 1) {
				if (slideY <= this.knockThreshold) {
					if (dx >= 0) {
						this.firstBallKnockOns[6] = 6;
					} else {
						this.firstBallKnockOns[2] = 2;
						this.firstBallKnockOns[5] = 5;
					}
				} else if (dx < 0) {
					this.firstBallKnockOns[2] = 2;
				}
			} else if (slideY <= this.knockThreshold) {
				if (dx >= 0) {
					this.secondBallKnockOns[6] = 6;
					if (slideY > 15) {
						this.secondBallKnockOns[10] = 10;
					}
				} else {
					this.secondBallKnockOns[2] = 2;
					this.secondBallKnockOns[5] = 5;
					if (10 < slideY && slideY <= 15) {
						if (dx < -10) {
							this.secondBallKnockOns[4] = 4;
						}
					} else if (slideY > 15) {
						if (dx < -10) {
							this.secondBallKnockOns[8] = 8;
						}

						if (dx < -15) {
							this.secondBallKnockOns[7] = 7;
						}
					}
				}
			} else if (dx < 0) {
				this.secondBallKnockOns[2] = 2;
			}
		} else if (pin == 4) {
			if (this.ballsRolled == 1) {
				if (slideY <= this.knockThreshold) {
					if (dx > 0) {
						this.firstBallKnockOns[8] = 8;
					} else {
						this.firstBallKnockOns[7] = 7;
					}
				} else if (dx > 5) {
					this.firstBallKnockOns[8] = 8;
					this.firstBallKnockOns[5] = 5;
				}
			} else if (slideY <= this.knockThreshold) {
				if (dx > 0) {
					this.secondBallKnockOns[8] = 8;
					if (slideY > 10) {
						if (dx > 10) {
							this.secondBallKnockOns[9] = 9;
						}

						if (dx > 15) {
							this.secondBallKnockOns[10] = 10;
						}
					}
				} else {
					this.secondBallKnockOns[7] = 7;
				}
			} else if (dx > 5) {
				this.secondBallKnockOns[8] = 8;
				this.secondBallKnockOns[5] = 5;
			}
		} else if (pin == 5) {
			// Pin 5 pushes pin 9 or 8 by direction, and 6 or 4 as well once |dx| exceeds 5.
			if (dx > 0) {
				this.firstBallKnockOns[9] = 9;
				if (dx > 5) {
					this.firstBallKnockOns[6] = 6;
				}
			} else {
				this.firstBallKnockOns[8] = 8;
				if (dx < -5) {
					this.firstBallKnockOns[4] = 4;
				}
			}
		} else if (pin == 6) {
			if (this.ballsRolled == 1) {
				// Slot 6 compares with < knockThreshold, whereas the other slots use <=.
				if (slideY < this.knockThreshold) {
					if (dx >= 0) {
						this.firstBallKnockOns[10] = 10;
					} else {
						this.firstBallKnockOns[9] = 9;
					}
				} else if (dx < -5) {
					this.firstBallKnockOns[5] = 5;
					this.firstBallKnockOns[9] = 9;
				}
			} else if (slideY < this.knockThreshold) {
				if (dx >= 0) {
					this.secondBallKnockOns[10] = 10;
				} else {
					this.secondBallKnockOns[9] = 9;
					if (slideY > 10) {
						if (dx < -10) {
							this.secondBallKnockOns[8] = 8;
						}

						if (dx < -15) {
							this.secondBallKnockOns[7] = 7;
						}
					}
				}
			} else if (dx < -5) {
				this.secondBallKnockOns[5] = 5;
				this.secondBallKnockOns[9] = 9;
			}
		} else if (pin == 7) {
			// Back-row pins only push a neighbour in their own row, and only when |dx| exceeds 7.
			if (this.ballsRolled == 1) {
				if (dx > 7) {
					this.firstBallKnockOns[8] = 8;
				}
			} else if (dx > 7) {
				this.secondBallKnockOns[8] = 8;
			}
		} else if (pin == 8) {
			if (this.ballsRolled == 1) {
				if (dx > 7) {
					this.firstBallKnockOns[9] = 9;
				} else if (dx < -7) {
					this.firstBallKnockOns[7] = 7;
				}
			} else if (dx > 7) {
				this.secondBallKnockOns[9] = 9;
			} else if (dx < -7) {
				this.secondBallKnockOns[7] = 7;
			}
		} else if (pin == 9) {
			if (this.ballsRolled == 1) {
				if (dx > 7) {
					this.firstBallKnockOns[10] = 10;
				} else if (dx < -7) {
					this.firstBallKnockOns[8] = 8;
				}
			} else if (dx > 7) {
				this.secondBallKnockOns[10] = 10;
			} else if (dx < -7) {
				this.secondBallKnockOns[8] = 8;
			}
		} else if (pin == 10) {
			if (this.ballsRolled == 1) {
				if (dx < -7) {
					this.firstBallKnockOns[9] = 9;
				}
			} else if (dx < -7) {
				this.secondBallKnockOns[9] = 9;
			}
		}

	}

	/**
	 * Frames 4 units from the pinTiltLimit value (0 or 8 against 4) give the widest jitter. Equal
	 * distance from both sides of the centre gives the same range. For example, pinTiltLimit 4 with
	 * pinTilt 0 or 8 yields 29..34. pinTiltLimit 0 or an unlisted value yields 0.
	 */
	private int randomTiltDrop(int index) {
		int result = 0;
		if (this.pinTiltLimit[index] == 4) {
			if (this.pinTilt[index] == 3 || this.pinTilt[index] == 5) {
				result = Math.abs(this.random.nextInt()) % 3 - 0;
			} else if (this.pinTilt[index] == 2 || this.pinTilt[index] == 6) {
				result = Math.abs(this.random.nextInt()) % 6 + 6;
			} else if (this.pinTilt[index] == 1 || this.pinTilt[index] == 7) {
				result = Math.abs(this.random.nextInt()) % 6 + 19;
			} else if (this.pinTilt[index] == 0 || this.pinTilt[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 29;
			}
		} else if (this.pinTiltLimit[index] == 3 || this.pinTiltLimit[index] == 5) {
			if (this.pinTilt[index] == 2 || this.pinTilt[index] == 6) {
				result = Math.abs(this.random.nextInt()) % 6 + 4;
			} else if (this.pinTilt[index] == 1 || this.pinTilt[index] == 7) {
				result = Math.abs(this.random.nextInt()) % 6 + 17;
			} else if (this.pinTilt[index] == 0 || this.pinTilt[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 27;
			}
		} else if (this.pinTiltLimit[index] == 2 || this.pinTiltLimit[index] == 6) {
			if (this.pinTilt[index] == 1 || this.pinTilt[index] == 7) {
				result = Math.abs(this.random.nextInt()) % 6 + 8;
			} else if (this.pinTilt[index] == 0 || this.pinTilt[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 18;
			}
		} else if (this.pinTiltLimit[index] == 1 || this.pinTiltLimit[index] == 7) {
			if (this.pinTilt[index] == 0 || this.pinTilt[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 5;
			}
		} else if (this.pinTiltLimit[index] == 0) {
			result = 0;
		}

		return result;
	}

    // 处理一列的更新
    private void advancePin(int pin) {
        // 随机决定水平与垂直的移动范围
        int rangeX = (Math.abs(random.nextInt()) % 12) + 3;
        // Both ranges are 3 to 14, so the per-call moves are 0 to 13 px.
        int rangeY = (Math.abs(random.nextInt()) % 12) + 3;

        // pocketHit is 1 only for a tick-0 position of 74..80 or 95..101. In that case knockThreshold
        // is 0; otherwise it is -1..-8.
        if(pocketHit == 1) {
            knockThreshold = 0;
        }
        else {
            knockThreshold = -(Math.abs(random.nextInt()) % 8 + 1);
        }

        // 前两行都已全满时改用另一组随机范围
        if(side0Frame > 2 && side0Strike[side0Frame - 2] == 1 && side0Strike[side0Frame - 1] == 1) {
            rangeX = (Math.abs(random.nextInt()) % 11) + 2;
            rangeY = (Math.abs(random.nextInt()) % 11) + 2;
            knockThreshold = -(Math.abs(random.nextInt()) % 10 + 1);
        }

        // 按列所在的排取对应的位置值
        if(pin == 1) {
            deckBallX = row1BallX;
        }
        else if(2 <= pin && pin <= 3) {
            deckBallX = row2BallX;
        }
        else if(4 <= pin && pin <= 6) {
            deckBallX = row3BallX;
        }
        else if(7 <= pin && pin <= 10) {
            deckBallX = row4BallX;
        }

        // 位置值低于阈值时 pinFallX 增加,否则减少
        if(deckBallX < closeUpPinX[pin] + 7) {
            // From a limit of 3 or 4, pinTilt is drawn from 2..6, so it can rise above the limit.
            // Drawing exactly the limit lowers the limit by one; any other draw becomes the new
            // limit.
            if(pinTiltLimit[pin] == 4 || pinTiltLimit[pin] == 3) {
                pinTilt[pin] = (Math.abs(random.nextInt()) % 5) + 2;
                pinFallY[pin] += randomTiltDrop(pin);
                if(pinTilt[pin] == pinTiltLimit[pin]) {
                    pinTiltLimit[pin] = pinTiltLimit[pin] - 1;
                }
                else {
                    pinTiltLimit[pin] = pinTilt[pin];
                }
            }
            else if(pinTiltLimit[pin] == 0) {
                pinTilt[pin] = 0;
                pinFallY[pin] += randomTiltDrop(pin);
            }
            else {
                // The draw is 0..limit, so it never goes higher. For example, a limit of 2 gives
                // pinTilt 0, 1 or 2.
                pinTilt[pin] = (Math.abs(random.nextInt()) % (pinTiltLimit[pin] + 1)) + 0;
                pinFallY[pin] += randomTiltDrop(pin);
                pinTiltLimit[pin] = pinTilt[pin];
            }
            // pinFallX moves 0 to rangeX - 1 px right, so rangeX 9 adds up to 8.
            pinFallX[pin] = pinFallX[pin] + ((Math.abs(random.nextInt()) % (rangeX - 0)) + 0);
        }
        else {
            // From a limit of 4 or 5, pinTilt is drawn from 4..6. Drawing exactly the limit raises
            // the limit by one.
            if(pinTiltLimit[pin] == 4 || pinTiltLimit[pin] == 5) {
                pinTilt[pin] = (Math.abs(random.nextInt()) % 3) + 4;
                pinFallY[pin] += randomTiltDrop(pin);
                if(pinTilt[pin] == pinTiltLimit[pin]) {
                    pinTiltLimit[pin] = pinTiltLimit[pin] + 1;
                }
                else {
                    pinTiltLimit[pin] = pinTilt[pin];
                }
            }
            else if(pinTiltLimit[pin] == 8) {
                pinTilt[pin] = 8;
                pinFallY[pin] += randomTiltDrop(pin);
            }
            else {
                // The draw runs from the limit to 8; a limit of 6 gives 6, 7 or 8.
                pinTilt[pin] = (Math.abs(random.nextInt()) % (9 - pinTiltLimit[pin])) + pinTiltLimit[pin];
                pinFallY[pin] += randomTiltDrop(pin);
                pinTiltLimit[pin] = pinTilt[pin];
            }
            pinFallX[pin] = pinFallX[pin] - ((Math.abs(random.nextInt()) % (rangeX - 0)) + 0);
        }
        // pinSlideY falls by 0..rangeY-1 on every call, whichever branch ran.
        pinSlideY[pin] = pinSlideY[pin] - ((Math.abs(random.nextInt()) % (rangeY - 0)) + 0);

        // This runs after both offsets are updated, so knockOnPins sees this call's values.
        knockOnPins(pin, pinFallX[pin], pinSlideY[pin]);
    }

    // 更新并绘制所有数据列
    private void updateFallingPins(Graphics graphics) {
        pinsMoved = 0;
        for(int i = 0; i <= 10; i++) {
            // With ballsRolled 1 this processes every nonzero entry, marked or not. It passes the
            // stored value, not i, as the column.
            if(ballsRolled == 1) {
                if(pinDown[i] != 0) {
                    advancePin(pinDown[i]);
                    pinsMoved = 1;
                    // On the last tick (5) each hit pin is copied into firstBallDown, which keeps
                    // it out of the second count.
                    if(pinTick == 5) {
                        firstBallDown[i] = i;
                    }
                }
            }
            else if(firstBallDown[i] == 0 && pinDown[i] > 0) {
                advancePin(pinDown[i]);
                pinsMoved = 1;
            }
        }

        // Drawing follows the updates, so the close-up shows this tick's positions.
        drawPinCloseUp(graphics);
    }

    // 按 hookAmount 调整 deckBallX 并检查边界
    private int advanceDeckBall() {
        // The steps are not symmetric: 4 moves by -7 but -4 moves by +8. Directions outside -4..4
        // leave deckBallX unchanged. For example, 70 with direction -3 gives 76.
        if(hookAmount == 4) {
            deckBallX -= 7;
        }
        else if(hookAmount == 3) {
            deckBallX -= 6;
        }
        else if(hookAmount == 2) {
            deckBallX -= 4;
        }
        else if(hookAmount == 1) {
            deckBallX -= 2;
        }
        else if(hookAmount == 0) {
            deckBallX -= 0;
        }
        else if(hookAmount == -1) {
            deckBallX += 2;
        }
        else if(hookAmount == -2) {
            deckBallX += 4;
        }
        else if(hookAmount == -3) {
            deckBallX += 6;
        }
        else if(hookAmount == -4) {
            deckBallX += 8;
        }

        // 越界时记下越出的一侧
        if(pinTick == 0) {
            // The bounds narrow tick by tick with the pin rows: -13 to 188, then 5 to 178, 11 to
            // 170, 18 to 156 and 25 to 150.
            if(deckBallX < -13) {
                gutterSide = 1;
            }
            else if(deckBallX > 188) {
                gutterSide = 2;
            }
        }
        else if(pinTick == 1) {
            if(deckBallX < 5) {
                gutterSide = 1;
            }
            else if(deckBallX > 178) {
                gutterSide = 2;
            }
        }
        else if(pinTick == 2) {
            if(deckBallX < 11) {
                gutterSide = 1;
            }
            else if(deckBallX > 170) {
                gutterSide = 2;
            }
        }
        else if(pinTick == 3) {
            if(deckBallX < 18) {
                gutterSide = 1;
            }
            else if(deckBallX > 156) {
                gutterSide = 2;
            }
        }
        else if(pinTick == 4) {
            if(deckBallX < 25) {
                gutterSide = 1;
            }
            else if(deckBallX > 150) {
                gutterSide = 2;
            }
        }

        return deckBallX;
    }

    // 把 firstBallKnockOns 或 secondBallKnockOns 中的非零值复制到 pinDown
    private void applyKnockOns() {
        // Only nonzero entries are copied, so this never clears a hit already set in pinDown.
        if(ballsRolled == 1) {
            for(int i = 0; i <= 10; i++) {
                if(firstBallKnockOns[i] != 0) {
                    pinDown[i] = firstBallKnockOns[i];
                }
            }
        }
        else {
            for(int i = 0; i <= 10; i++) {
                if(secondBallKnockOns[i] != 0) {
                    pinDown[i] = secondBallKnockOns[i];
                }
            }
        }
    }

    // 绘制背景,并按 pinTick 标记被经过的列
    private void animatePins(Graphics graphics) {
        // The close-up backdrop covers the old frame before pins and ball are drawn again.
        graphics.drawImage(closeUpBackground, 0, 0, anchor);
        switch(pinTick) {
            case 0:
                // Tick 0 takes deckBallX as it stands, with no advanceDeckBall step.
                int row1Pos = deckBallX;
                // Row positions are stored before updateFallingPins because advancePin reads them
                // back per column.
                row1BallX = deckBallX;
                applyKnockOns();
                // The window is 67..106 inclusive. A position outside it leaves both column 1 and
                // pocketHit unchanged.
                if(67 <= row1Pos && row1Pos <= 106) {
                    pinDown[1] = 1;
                    if((74 <= row1Pos && row1Pos < 81) || (95 <= row1Pos && row1Pos < 102)) {
                        pocketHit = 1;
                    }
                    else {
                        pocketHit = 0;
                    }
                }

                updateFallingPins(graphics);
                return;

            case 1:
                // Each tick moves deckBallX by the hook and marks the pins of the next row whose
                // window holds it; 85 on tick 1 lies in 82 to 91 and hits pins 2 and 3.
                int row2Pos = advanceDeckBall();
                row2BallX = row2Pos;
                applyKnockOns();
                if(52 <= row2Pos && row2Pos < 82) {
                    pinDown[2] = 2;
                }
                else if(82 <= row2Pos && row2Pos < 92) {
                    pinDown[2] = 2;
                    pinDown[3] = 3;
                }
                else if(92 <= row2Pos && row2Pos < 122) {
                    pinDown[3] = 3;
                }

                updateFallingPins(graphics);
                return;
            case 2:
                int row3Pos = advanceDeckBall();
                row3BallX = row3Pos;
                applyKnockOns();
                // Third row windows: 37 to 66 pin 4, 67 to 76 pins 4 and 5, 77 to 96 pin 5, 97 to
                // 106 pins 5 and 6, 107 to 136 pin 6.
                if(37 <= row3Pos && row3Pos < 67) {
                    pinDown[4] = 4;
                }
                else if(67 <= row3Pos && row3Pos < 77) {
                    pinDown[4] = 4;
                    pinDown[5] = 5;
                }
                else if(77 <= row3Pos && row3Pos < 97) {
                    pinDown[5] = 5;
                }
                else if(97 <= row3Pos && row3Pos < 107) {
                    pinDown[5] = 5;
                    pinDown[6] = 6;
                }
                else if(107 <= row3Pos && row3Pos < 137) {
                    pinDown[6] = 6;
                }

                updateFallingPins(graphics);
                return;
            case 3:
                int row4Pos = advanceDeckBall();
                row4BallX = row4Pos;
                applyKnockOns();
                // Back row windows: 25 to 53 pin 7, 54 to 59 pins 7 and 8, 60 to 83 pin 8, 84 to
                // 89 pins 8 and 9, 90 to 113 pin 9, 114 to 119 pins 9 and 10, 120 to 149 pin 10.
                if(25 <= row4Pos && row4Pos < 54) {
                    pinDown[7] = 7;
                }
                else if(54 <= row4Pos && row4Pos < 60) {
                    pinDown[7] = 7;
                    pinDown[8] = 8;
                }
                else if(60 <= row4Pos && row4Pos < 84) {
                    pinDown[8] = 8;
                }
                else if(84 <= row4Pos && row4Pos < 90) {
                    pinDown[8] = 8;
                    pinDown[9] = 9;
                }
                else if(90 <= row4Pos && row4Pos < 114) {
                    pinDown[9] = 9;
                }
                else if(114 <= row4Pos && row4Pos < 120) {
                    pinDown[9] = 9;
                    pinDown[10] = 10;
                }
                else if(120 <= row4Pos && row4Pos < 150) {
                    pinDown[10] = 10;
                }

                applyKnockOns();
                updateFallingPins(graphics);
                return;
            case 4:
            case 5:
                // Ticks 4 and 5 only move the ball and falling pins; no new direct hits are
                // tested.
                advanceDeckBall();
                updateFallingPins(graphics);
                return;
            default:
                return;
        }

    }

    // animatePins -> applyKnockOns -> updateFallingPins -> advancePin + drawPinCloseUp

    // 统计非零列数,记入 side0Ball1[side0Frame];满 10 时标记 side0Strike
    private void recordSide0Ball1() {
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(pinDown[l] > 0) {
                k++;
            }
        }

        // side0Strike is only ever set here, never cleared.
        if(k == 10) {
            side0Strike[side0Frame] = 1;
        }
        side0Ball1[side0Frame] = k;
    }

    // 统计非零列数,记入 side1Ball1[side1Frame];满 10 时标记 side1Strike
    private void recordSide1Ball1() {
        // Same count as recordSide0Ball1, written to side 1's arrays at side1Frame.
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(pinDown[l] > 0) {
                k++;
            }
        }
        if(k == 10) {
            side1Strike[side1Frame] = 1;
        }
        side1Ball1[side1Frame] = k;
    }

    // 统计非零列数,把相对 side0Ball1 的增量记入 side0Ball2;满 10 时标记 side0Spare
    private void recordSide0Ball2() {
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(pinDown[l] > 0) {
                k++;
            }
        }

        if(k == 10) {
            side0Spare[side0Frame] = 1;
        }
        // This has to run after recordSide0Ball1 for the same row. For example, a first count of 7
        // and a second of 9 store 2.
        side0Ball2[side0Frame] = k - side0Ball1[side0Frame];
    }

    // 统计非零列数,把相对 side1Ball1 的增量记入 side1Ball2;满 10 时标记 side1Spare
    private void recordSide1Ball2() {
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(pinDown[l] > 0) {
                k++;
            }
        }
        if(k == 10) {
            side1Spare[side1Frame] = 1;
        }
        // This has to run after recordSide1Ball1 for the same active row.
        side1Ball2[side1Frame] = k - side1Ball1[side1Frame];
    }

    // 绘制单个表格
    private static void drawSheetGrid(Graphics graphics) {
        graphics.setColor(0xffffff);

        // Outer box 137x50 at (18,71), split at y 96 into two bands of five 25 px cells; each cell
        // has a 13x13 box in its top right for the second count, and the last lower cell gets two
        // (at 130 and 143) for row 9.
        graphics.drawRect(18, 71, 137, 50);
        for(int k = 0; k < 4; k++) {
            graphics.drawLine(18 + k * 25 + 25, 71, 18 + k * 25 + 25, 71 + 50);
            graphics.drawLine((18 + k * 25) + 12, 71, (18 + k * 25) + 12, 71 + 13);
            graphics.drawLine((18 + k * 25) + 12, 71 + 25, (18 + k * 25) + 12, (71 + 25) + 13);
            graphics.drawLine((18 + k * 25) + 12, 71 + 13, 18 + k * 25 + 25, 71 + 13);
            graphics.drawLine((18 + k * 25) + 12, (71 + 25) + 13, 18 + k * 25 + 25, (71 + 25) + 13);
        }

        graphics.drawLine(18, 71 + 25, 18 + 137, 71 + 25);
        graphics.drawLine(18 + 137 - 12, 71, 18 + 137 - 12, 71 + 13);
        graphics.drawLine(18 + 137 - 25, 71 + 25, 18 + 137 - 25, (71 + 25) + 13);
        graphics.drawLine(18 + 137 - 12, 71 + 25, 18 + 137 - 12, (71 + 25) + 13);
        graphics.drawLine(18 + 137 - 12, 71 + 13, 18 + 137, 71 + 13);
        graphics.drawLine(18 + 137 - 25, (71 + 25) + 13, 18 + 137, (71 + 25) + 13);
    }

    // 绘制上下两个表格
    private static void drawTwoSheetGrids(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.drawRect(18, 71, 137, 50);
        // The lower table repeats the layout 73 px down at y 144, matching boxY in drawSide0Sheet.
        graphics.drawRect(18, 71 + 73, 137, 50);
        for(int k = 0; k < 4; k++) {
            graphics.drawLine(18 + k * 25 + 25, 71, 18 + k * 25 + 25, 71 + 50);
            graphics.drawLine((18 + k * 25) + 12, 71, (18 + k * 25) + 12, 71 + 13);
            graphics.drawLine((18 + k * 25) + 12, 71 + 25, (18 + k * 25) + 12, (71 + 25) + 13);
            graphics.drawLine((18 + k * 25) + 12, 71 + 13, 18 + k * 25 + 25, 71 + 13);
            graphics.drawLine((18 + k * 25) + 12, (71 + 25) + 13, 18 + k * 25 + 25, (71 + 25) + 13);
            graphics.drawLine(18 + k * 25 + 25, 71 + 73, 18 + k * 25 + 25, 71 + 123);
            graphics.drawLine((18 + k * 25) + 12, 71 + 73, (18 + k * 25) + 12, (71 + 73) + 13);
            graphics.drawLine((18 + k * 25) + 12, (71 + 73) + 25, (18 + k * 25) + 12, ((71 + 73) + 25) + 13);
            graphics.drawLine((18 + k * 25) + 12, (71 + 73) + 13, 18 + k * 25 + 25, (71 + 73) + 13);
            graphics.drawLine((18 + k * 25) + 12, ((71 + 73) + 25) + 13, 18 + k * 25 + 25, ((71 + 73) + 25) + 13);
        }

        graphics.drawLine(18, 71 + 25, 18 + 137, 71 + 25);
        graphics.drawLine(18, (71 + 73) + 25, 18 + 137, (71 + 73) + 25);
        graphics.drawLine(18 + 137 - 12, 71, 18 + 137 - 12, 71 + 13);
        graphics.drawLine(18 + 137 - 25, 71 + 25, 18 + 137 - 25, (71 + 25) + 13);
        graphics.drawLine(18 + 137 - 12, 71 + 25, 18 + 137 - 12, (71 + 25) + 13);
        graphics.drawLine(18 + 137 - 12, 71 + 13, 18 + 137, 71 + 13);
        graphics.drawLine(18 + 137 - 25, (71 + 25) + 13, 18 + 137, (71 + 25) + 13);
        graphics.drawLine(18 + 137 - 12, 71 + 73, 18 + 137 - 12, (71 + 73) + 13);
        graphics.drawLine(18 + 137 - 25, (71 + 73) + 25, 18 + 137 - 25, ((71 + 73) + 25) + 13);
        graphics.drawLine(18 + 137 - 12, (71 + 73) + 25, 18 + 137 - 12, ((71 + 73) + 25) + 13);
        graphics.drawLine(18 + 137 - 12, (71 + 73) + 13, 18 + 137, (71 + 73) + 13);
        graphics.drawLine(18 + 137 - 25, ((71 + 73) + 25) + 13, 18 + 137, ((71 + 73) + 25) + 13);
    }

    // 按纵向偏移设置所有数字的纵坐标
    private static void setSheetOffsetY(int offsetY) {
        // Only y is set. Rows 0-4 sit 4 px below the top line (75) and rows 5-9 4 px below the
        // middle line (100). frameTotalPos sits 16 px below each. An offset of 73 gives 148 and 173,
        // which fits the lower table.
        for(int k = 0; k < 5; k++) {
            ball1Pos[k][1] = 75 + offsetY;
        }
        for(int k = 0; k < 5; k++) {
            ball2Pos[k][1] = 75 + offsetY;
        }
        for(int k = 5; k < 10; k++) {
            ball1Pos[k][1] = 100 + offsetY;
        }
        for(int k = 5; k < 10; k++) {
            ball2Pos[k][1] = 100 + offsetY;
        }
        ball3Pos[0][1] = 100 + offsetY;
        for(int l = 0; l < 5; l++) {
            frameTotalPos[l][1] = 87 + offsetY;
        }
        for(int l = 5; l < 10; l++) {
            frameTotalPos[l][1] = 112 + offsetY;
        }
    }

    // 绘制各行的得分图案
    private void drawSide0Sheet(Graphics graphics) {
        // Digit strip 55 for scenes 0 and 3 and 25 for scenes 1 and 2.
        int imgIndex = (level != 0 && level != 3) ? 25 : 55;
        if(images[imgIndex] == null) {
            // 先释放其他图片再加载数字图片
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imgIndex] = loadImage((new StringBuffer("/image/")).append(imgIndex).append(".png").toString());
        }

        // Rows run from 0 through side0Frame. Row 9's digits are drawn separately below.
        for(int row = 0; row <= side0Frame; row++) {
            if(row != 9) {
                // Rows before 9: a strike shows mark 13 in the second box, a spare the first count
                // and mark 14, and an open row both counts. Digit n is at x 6n in the strip, and a
                // count of 0 uses the glyph at x 60.
                if(side0Strike[row] == 1) {
                    graphics.drawImage(images[0xd], ball2Pos[row][0] - 3, ball2Pos[row][1] - 3, anchor);
                }
                else if(side0Spare[row] == 1) {
                    if(side0Ball1[row] == 0) {
                        drawClippedImage(graphics, ball1Pos[row][0], ball1Pos[row][1], images[imgIndex], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, ball1Pos[row][0], ball1Pos[row][1], images[imgIndex], side0Ball1[row] * 6, 0, 6, 7);
                    }
                    graphics.drawImage(images[0xe], ball2Pos[row][0] - 3, ball2Pos[row][1] - 3, anchor);
                }
                else {
                    if(side0Ball1[row] == 0) {
                        drawClippedImage(graphics, ball1Pos[row][0], ball1Pos[row][1], images[imgIndex], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, ball1Pos[row][0], ball1Pos[row][1], images[imgIndex], side0Ball1[row] * 6, 0, 6, 7);
                    }
                    if(side0Ball2[row] == 0) {
                        drawClippedImage(graphics, ball2Pos[row][0], ball2Pos[row][1], images[imgIndex], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, ball2Pos[row][0], ball2Pos[row][1], images[imgIndex], side0Ball2[row] * 6, 0, 6, 7);
                    }
                }
            }
            // An open row draws its own total, plus the previous row's if that was a spare or
            // strike, and the one before if both were strikes.
            if(side0Strike[row] == 0 && side0Spare[row] == 0) {
                if(row == 0) {
                    // Only row 0 copies its value from side0BaseTotal here.
                    side0Total[row] = side0BaseTotal[row];
                }
                drawFrameTotal(graphics, row, side0Total[row]);
                if(row > 0 && (side0Strike[row - 1] == 1 || side0Spare[row - 1] == 1)) {
                    drawFrameTotal(graphics, row - 1, side0Total[row - 1]);
                    if(row > 1 && side0Strike[row - 1] == 1 && side0Strike[row - 2] == 1) {
                        drawFrameTotal(graphics, row - 2, side0Total[row - 2]);
                    }
                }
            }
            else if(side0Spare[row] == 1) {
                if(row > 0 && (side0Spare[row - 1] == 1 || side0Strike[row - 1] == 1)) {
                    drawFrameTotal(graphics, row - 1, side0Total[row - 1]);
                    if(row > 1 && side0Strike[row - 1] == 1 && side0Strike[row - 2] == 1) {
                        drawFrameTotal(graphics, row - 2, side0Total[row - 2]);
                    }
                }
            }
            else if(side0Strike[row] == 1) {
                if(row > 0 && side0Spare[row - 1] == 1) {
                    drawFrameTotal(graphics, row - 1, side0Total[row - 1]);
                }
                if(row > 1 && side0Strike[row - 1] == 1 && side0Strike[row - 2] == 1) {
                    drawFrameTotal(graphics, row - 2, side0Total[row - 2]);
                }
            }
        }

        // The last row has three slots: ball1Pos, ball2Pos and ball3Pos.
        if(side0Frame == 9) {
            if(gameMode == 1 || gameMode == 2) {
                int boxY;
                if(humanSide == 0) {
                    boxY = 71;
                }
                else {
                    boxY = 144;
                }
                graphics.setColor(0xffffff);
                // The extra box spans x 118..155 in the lower band of the chosen table, at 71 or
                // 144 by humanSide.
                graphics.drawRect(118, boxY + 25, 37, 25);
                graphics.drawLine(118 + 12, boxY + 25, 118 + 12, boxY + 25 + 13);
                graphics.drawLine(118 + 25, boxY + 25, 118 + 25, boxY + 25 + 13);
                graphics.drawLine(118 + 12, boxY + 25 + 13, 118 + 37, boxY + 25 + 13);
            }
            // Row 9 can hold three marks: 10, 10, 10 draws three strike marks, and 10, 3, 7 draws
            // a strike, 3 and a spare mark once tenthFrameBall is 4.
            if(side0Ball1[9] == 10) {
                graphics.drawImage(images[0xd], ball1Pos[9][0] - 3, ball1Pos[9][1] - 3, anchor);
                if(side0Ball2[9] == 10) {
                    graphics.drawImage(images[0xd], ball2Pos[9][0] - 3, ball2Pos[9][1] - 3, anchor);
                    if(side0Ball3[9] == 10) {
                        graphics.drawImage(images[0xd], ball3Pos[0][0] - 3, ball3Pos[0][1] - 3, anchor);
                    }
                    else
                    if(tenthFrameBall != 3) {
                        if(side0Ball3[9] == 0) {
                            drawClippedImage(graphics, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], 60, 0, 6, 7);
                        }
                        else {
                            drawClippedImage(graphics, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], side0Ball3[9] * 6, 0, 6, 7);
                        }
                    }
                }
                else
                if(tenthFrameBall == 4) {
                    if(side0Ball2[9] == 0) {
                        drawClippedImage(graphics, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], side0Ball2[9] * 6, 0, 6, 7);
                    }
                    if(side0Ball2[9] + side0Ball3[9] == 10) {
                        graphics.drawImage(images[0xe], ball3Pos[0][0] - 3, ball3Pos[0][1] - 3, anchor);
                    }
                    else
                    if(side0Ball3[9] == 0) {
                        drawClippedImage(graphics, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], side0Ball3[9] * 6, 0, 6, 7);
                    }
                }
            }
            else {
                // Without a first strike: the first count, then either a spare mark with the third
                // count or the plain second count.
                if(side0Ball1[9] == 0) {
                    drawClippedImage(graphics, ball1Pos[9][0], ball1Pos[9][1], images[imgIndex], 60, 0, 6, 7);
                }
                else {
                    drawClippedImage(graphics, ball1Pos[9][0], ball1Pos[9][1], images[imgIndex], side0Ball1[9] * 6, 0, 6, 7);
                }
                if(side0Ball1[9] + side0Ball2[9] == 10) {
                    graphics.drawImage(images[0xe], ball2Pos[9][0] - 3, ball2Pos[9][1] - 3, anchor);
                    if(side0Ball3[9] == 10) {
                        graphics.drawImage(images[0xd], ball3Pos[0][0] - 3, ball3Pos[0][1] - 3, anchor);
                    }
                    else
                    if(tenthFrameBall != 3) {
                        if(side0Ball3[9] == 0) {
                            drawClippedImage(graphics, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], 60, 0, 6, 7);
                        }
                        else {
                            drawClippedImage(graphics, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], side0Ball3[9] * 6, 0, 6, 7);
                        }
                    }
                }
                else {
                    if(side0Ball2[9] == 0) {
                        drawClippedImage(graphics, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], side0Ball2[9] * 6, 0, 6, 7);
                    }
                }
            }
            // Row 9's number is drawn only when tenthFrameBall is 4, with row 8's, which the loop
            // leaves out when both rows start with a strike.
            if(tenthFrameBall == 4) {
                drawFrameTotal(graphics, 8, side0Total[8]);
                drawFrameTotal(graphics, 9, side0Total[9]);
            }
        }
    }

	// Draws a running total of up to three digits, centred on the row's cell.
	private void drawFrameTotal(Graphics g, int row, int score)
	{
		int imgIndex = (level==0||level==3) ? 55 : 25;
		if (images[imgIndex] == null) {
			images[5] = null;
			images[10] = null;
			System.gc(); System.gc(); System.gc();
			images[imgIndex] = loadImage("/image/" + imgIndex + ".png");
		}
		// One digit at the cell position, two at -4 and +3, three at -6, 0 and +6; 147 draws 1, 4
		// and 7.
		if (score < 10) {
			drawClippedImage(g, frameTotalPos[row][0], frameTotalPos[row][1], images[imgIndex], score * 6, 0, 6, 7);
			return;
		}
		if (10 <= score && score < 100) {
			drawClippedImage(g, frameTotalPos[row][0] - 4, frameTotalPos[row][1], images[imgIndex], score / 10 * 6, 0, 6, 7);
			drawClippedImage(g, frameTotalPos[row][0] + 3, frameTotalPos[row][1], images[imgIndex], score % 10 * 6, 0, 6, 7);
			return;
		}
		if (100 <= score) {
			drawClippedImage(g, frameTotalPos[row][0] - 6, frameTotalPos[row][1],     images[imgIndex], score / 100 * 6,   0, 6, 7);
			drawClippedImage(g, frameTotalPos[row][0],     frameTotalPos[row][1],     images[imgIndex], score % 100 / 10 * 6, 0, 6, 7);
			drawClippedImage(g, frameTotalPos[row][0] + 6, frameTotalPos[row][1],     images[imgIndex], score % 10 * 6,       0, 6, 7);
		}
	}
	
	private void drawSide1Sheet(Graphics g)
	{
		// This must pick the same strip as drawFrameTotal, because both read glyphs from
		// images[imgIndex].
		int imgIndex = (level==0||level==3) ? 55 : 25;
		if (images[imgIndex] == null) {
			images[5] = null;
			images[10] = null;
			System.gc(); System.gc(); System.gc();
			images[imgIndex] = loadImage("/image/" + imgIndex + ".png");
		}
		// Rows 0 to side1Frame are drawn; when side1Frame is lowered to -1 for display nothing is
		// drawn.
		for (int i = 0; i <= side1Frame; i++) {
			if (i != 9) {
				if (side1Strike[i] == 1) {
					g.drawImage(images[13], ball2Pos[i][0] - 3, ball2Pos[i][1] - 3, anchor);
				} else if (side1Spare[i] == 1) {
					if (side1Ball1[i] == 0) {
						drawClippedImage(g, ball1Pos[i][0], ball1Pos[i][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, ball1Pos[i][0], ball1Pos[i][1], images[imgIndex], side1Ball1[i] * 6, 0, 6, 7);
					}
					g.drawImage(images[14], ball2Pos[i][0] - 3, ball2Pos[i][1] - 3, anchor);
				} else {
					if (side1Ball1[i] == 0) {
						drawClippedImage(g, ball1Pos[i][0], ball1Pos[i][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, ball1Pos[i][0], ball1Pos[i][1], images[imgIndex], side1Ball1[i] * 6, 0, 6, 7);
					}
					if (side1Ball2[i] == 0) {
						drawClippedImage(g, ball2Pos[i][0], ball2Pos[i][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, ball2Pos[i][0], ball2Pos[i][1], images[imgIndex], side1Ball2[i] * 6, 0, 6, 7);
					}
				}
			}
			if (side1Strike[i] == 0 && side1Spare[i] == 0) {
				// computeSide1Totals never sets side1Total[0] while row 0 is open, yet row 1 reads it.
				// This copy must therefore run before computeSide1Totals handles row 1.
				if (i == 0) side1Total[i] = side1BaseTotal[i];
				drawFrameTotal(g, i, side1Total[i]);
				if (i > 0 && (side1Strike[i-1]==1 || side1Spare[i-1]==1)) {
					drawFrameTotal(g, i-1, side1Total[i-1]);
					if (i > 1 && side1Strike[i-1]==1 && side1Strike[i-2]==1) {
						drawFrameTotal(g, i-2, side1Total[i-2]);
					}
				}
			} else if (side1Spare[i] == 1) {
				if (i > 0 && (side1Spare[i-1]==1 || side1Strike[i-1]==1)) {
					drawFrameTotal(g, i-1, side1Total[i-1]);
					if (i > 1 && side1Strike[i-1]==1 && side1Strike[i-2]==1) {
						drawFrameTotal(g, i-2, side1Total[i-2]);
					}
				}
			} else if (side1Strike[i] == 1) {
				if (i > 0 && side1Spare[i-1] == 1) {
					drawFrameTotal(g, i-1, side1Total[i-1]);
				}
				if (i > 1 && side1Strike[i-1]==1 && side1Strike[i-2]==1) {
					drawFrameTotal(g, i-2, side1Total[i-2]);
				}
			}
		}
		if (side1Frame == 9) {
			if (gameMode == 1 || gameMode == 2) {
				// The extra grid is drawn only in gameMode 1 or 2, and humanSide 1 moves it higher.
				int panelY = (humanSide == 1) ? 71 : 144;
				g.setColor(0xFFFFFF);
				g.drawRect(118, panelY+25, 37, 25);
				g.drawLine(130, panelY+25, 130, panelY+38);
				g.drawLine(143, panelY+25, 143, panelY+38);
				g.drawLine(130, panelY+38, 155, panelY+38);
			}
			if (side1Ball1[9] == 10) {
				g.drawImage(images[13], ball1Pos[9][0] - 3, ball1Pos[9][1] - 3, anchor);
				if (side1Ball2[9] == 10) {
					g.drawImage(images[13], ball2Pos[9][0] - 3, ball2Pos[9][1] - 3, anchor);
					if (side1Ball3[9] == 10) {
						g.drawImage(images[13], ball3Pos[0][0] - 3, ball3Pos[0][1] - 3, anchor);
					} else if (this.tenthFrameBall != 3) {
						if (side1Ball3[9] == 0) {
							drawClippedImage(g, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], 60, 0, 6, 7);
						} else {
							drawClippedImage(g, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], side1Ball3[9] * 6, 0, 6, 7);
						}
					}
				} else if (this.tenthFrameBall == 4) {
					if (side1Ball2[9] == 0) {
						drawClippedImage(g, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], side1Ball2[9] * 6, 0, 6, 7);
					}
					if (side1Ball2[9] + side1Ball3[9] == 10) {
						g.drawImage(images[14], ball3Pos[0][0] - 3, ball3Pos[0][1] - 3, anchor);
					} else if (side1Ball3[9] == 0) {
						drawClippedImage(g, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], side1Ball3[9] * 6, 0, 6, 7);
					}
				}
			} else {
				if (side1Ball1[9] == 0) {
					drawClippedImage(g, ball1Pos[9][0], ball1Pos[9][1], images[imgIndex], 60, 0, 6, 7);
				} else {
					drawClippedImage(g, ball1Pos[9][0], ball1Pos[9][1], images[imgIndex], side1Ball1[9] * 6, 0, 6, 7);
				}
				if (side1Ball1[9] + side1Ball2[9] == 10) {
					g.drawImage(images[14], ball2Pos[9][0] - 3, ball2Pos[9][1] - 3, anchor);
					if (side1Ball3[9] == 10) {
						g.drawImage(images[13], ball3Pos[0][0] - 3, ball3Pos[0][1] - 3, anchor);
					} else if (this.tenthFrameBall != 3) {
						if (side1Ball3[9] == 0) {
							drawClippedImage(g, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], 60, 0, 6, 7);
						} else {
							drawClippedImage(g, ball3Pos[0][0], ball3Pos[0][1], images[imgIndex], side1Ball3[9] * 6, 0, 6, 7);
						}
					}
				} else {
					if (side1Ball2[9] == 0) {
						drawClippedImage(g, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, ball2Pos[9][0], ball2Pos[9][1], images[imgIndex], side1Ball2[9] * 6, 0, 6, 7);
					}
				}
			}
			// The row 9 total from this check is drawn only when tenthFrameBall is 4, with row 8's,
			// which the loop leaves out when both rows start with a strike.
			if (this.tenthFrameBall == 4) {
				drawFrameTotal(g, 8, side1Total[8]);
				drawFrameTotal(g, 9, side1Total[9]);
			}
		}
	}
	
	/**
	 * Rebuilds the A sheet for rows 0..side0Frame. A flagged row's total depends on values entered
	 * after it. So each pass recomputes the totals of rows i-1 and i-2 from their cumulative
	 * values plus later rows' values. side0Strike and side0Spare pick how much is added.
	 */
	private void computeSide0Totals()
	{
		for (int i = 0; i <= side0Frame; i++) {
			// The row's own sum. Row 9 adds side0Ball3 below.
			side0FramePins[i] = side0Ball1[i] + side0Ball2[i];
			if (i == 0) {
				// Row 0 has no earlier total, so its base is its own pins.
				side0BaseTotal[i] = 0 + side0FramePins[i];
			} else if (1 <= i && i <= 8) {
				// A strike after a strike: two rows back, a strike takes both later rows' pins and
				// a spare only the next row's, then both earlier rows are rebuilt from it.
				if (side0Strike[i] == 1) {
					if (side0Strike[i-1] == 1) {
						if (i >= 2) {
							if (side0Strike[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1] + side0FramePins[i];
							} else if (side0Spare[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
							}
							side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
						}
						side0Total[i-1] = side0BaseTotal[i-1] + side0FramePins[i];
						side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					} else if (side0Spare[i-1] == 1) {
						if (i >= 2) {
							if (side0Strike[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
							} else if (side0Spare[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0Ball1[i-1];
							}
							side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
						}
						side0Total[i-1] = side0BaseTotal[i-1] + side0FramePins[i];
						side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					} else {
						// Needs side0Total[i-1] from the pass for the previous row, so rows must be
						// processed in ascending order.
						side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					}
				} else if (side0Spare[i] == 1) {
					if (side0Strike[i-1] == 1) {
						if (i >= 2) {
							if (side0Strike[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1] + side0Ball1[i];
							} else if (side0Spare[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
							}
							side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
						}
						side0Total[i-1] = side0BaseTotal[i-1] + side0FramePins[i];
						side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					} else if (side0Spare[i-1] == 1) {
						if (i >= 2) {
							if (side0Strike[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
							} else if (side0Spare[i-2] == 1) {
								side0Total[i-2] = side0BaseTotal[i-2] + side0Ball1[i-1];
							}
							side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
						}
						side0Total[i-1] = side0BaseTotal[i-1] + side0Ball1[i];
						side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					} else {
						side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					}
				} else if (side0Strike[i-1] == 1) {
					if (i >= 2) {
						if (side0Strike[i-2] == 1) {
							side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1] + side0Ball1[i];
						} else if (side0Spare[i-2] == 1) {
							side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
						}
						side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
					}
					// Row 0 a strike (10) and row 1 with 3 and 4 give side0Total[0] = 10 + 7 = 17,
					// side0BaseTotal[1] = 24 and side0Total[1] = 24.
					side0Total[i-1] = side0BaseTotal[i-1] + side0FramePins[i];
					side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					side0Total[i] = side0BaseTotal[i];
				} else if (side0Spare[i-1] == 1) {
					if (i >= 2) {
						if (side0Strike[i-2] == 1) {
							side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
						} else if (side0Spare[i-2] == 1) {
							side0Total[i-2] = side0BaseTotal[i-2] + side0Ball1[i-1];
						}
						side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
					}
					side0Total[i-1] = side0BaseTotal[i-1] + side0Ball1[i];
					side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					side0Total[i] = side0BaseTotal[i];
				} else {
					side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
					side0Total[i] = side0BaseTotal[i];
				}
			} else if (i == 9) {
				side0FramePins[i] = side0Ball1[i] + side0Ball2[i] + side0Ball3[i];
				if (side0Strike[i-1] == 1) {
					if (side0Strike[i-2] == 1) {
						side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1] + side0Ball1[i];
					} else if (side0Spare[i-2] == 1) {
						side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
					}
					side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
					// A strike in row 8 takes row 9's first two counts.
					side0Total[i-1] = side0BaseTotal[i-1] + side0Ball1[i] + side0Ball2[i];
					side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
				} else if (side0Spare[i-1] == 1) {
					if (side0Strike[i-2] == 1) {
						side0Total[i-2] = side0BaseTotal[i-2] + side0FramePins[i-1];
					} else if (side0Spare[i-2] == 1) {
						side0Total[i-2] = side0BaseTotal[i-2] + side0Ball1[i-1];
					}
					side0BaseTotal[i-1] = side0Total[i-2] + side0FramePins[i-1];
					// A spare in row 8 takes row 9's first count.
					side0Total[i-1] = side0BaseTotal[i-1] + side0Ball1[i];
					side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
				} else {
					side0BaseTotal[i] = side0Total[i-1] + side0FramePins[i];
				}
				side0Total[i] = side0BaseTotal[i];
			}
		}
	}
	
	/**
	 * Builds the B sheet in the same way. side1BaseTotal holds a row's total before later values are
	 * added, and side1Total holds the total that is displayed. Example with row 0 full at 4+6 and row
	 * 1 at 3 and 2: side1BaseTotal[0] = 10, side1Total[0] = 10+3 = 13, side1BaseTotal[1] = 13+5 = 18, and
	 * side1Total[1] = 18.
	 */
	private void computeSide1Totals()
	{
		// Rows are handled in ascending order because each row reads totals the previous pass
		// wrote.
		for (int i = 0; i <= side1Frame; i++) {
			side1FramePins[i] = side1Ball1[i] + side1Ball2[i];
			if (i == 0) {
				side1BaseTotal[i] = 0 + side1FramePins[i];
			} else if (1 <= i && i <= 8) {
				if (side1Strike[i] == 1) {
					if (side1Strike[i-1] == 1) {
						if (i >= 2) {
							if (side1Strike[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1] + side1FramePins[i];
							} else if (side1Spare[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
							}
							side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
						}
						side1Total[i-1] = side1BaseTotal[i-1] + side1FramePins[i];
						side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					} else if (side1Spare[i-1] == 1) {
						if (i >= 2) {
							if (side1Strike[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
							} else if (side1Spare[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1Ball1[i-1];
							}
							side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
						}
						side1Total[i-1] = side1BaseTotal[i-1] + side1FramePins[i];
						side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					} else {
						side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					}
				} else if (side1Spare[i] == 1) {
					if (side1Strike[i-1] == 1) {
						if (i >= 2) {
							if (side1Strike[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1] + side1Ball1[i];
							} else if (side1Spare[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
							}
							side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
						}
						side1Total[i-1] = side1BaseTotal[i-1] + side1FramePins[i];
						side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					} else if (side1Spare[i-1] == 1) {
						if (i >= 2) {
							if (side1Strike[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
							} else if (side1Spare[i-2] == 1) {
								side1Total[i-2] = side1BaseTotal[i-2] + side1Ball1[i-1];
							}
							side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
						}
						side1Total[i-1] = side1BaseTotal[i-1] + side1Ball1[i];
						side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					} else {
						side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					}
				} else if (side1Strike[i-1] == 1) {
					if (i >= 2) {
						if (side1Strike[i-2] == 1) {
							side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1] + side1Ball1[i];
						} else if (side1Spare[i-2] == 1) {
							side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
						}
						side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
					}
					side1Total[i-1] = side1BaseTotal[i-1] + side1FramePins[i];
					side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					side1Total[i] = side1BaseTotal[i];
				} else if (side1Spare[i-1] == 1) {
					if (i >= 2) {
						if (side1Strike[i-2] == 1) {
							side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
						} else if (side1Spare[i-2] == 1) {
							side1Total[i-2] = side1BaseTotal[i-2] + side1Ball1[i-1];
						}
						side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
					}
					side1Total[i-1] = side1BaseTotal[i-1] + side1Ball1[i];
					side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					side1Total[i] = side1BaseTotal[i];
				} else {
					// Relies on side1Total[i-1] from earlier work. For row 1 that is the copy made in
					// drawSide1Sheet.
					side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
					side1Total[i] = side1BaseTotal[i];
				}
			} else if (i == 9) {
				side1FramePins[i] = side1Ball1[i] + side1Ball2[i] + side1Ball3[i];
				if (side1Strike[i-1] == 1) {
					if (side1Strike[i-2] == 1) {
						side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1] + side1Ball1[i];
					} else if (side1Spare[i-2] == 1) {
						side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
					}
					side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
					side1Total[i-1] = side1BaseTotal[i-1] + side1Ball1[i] + side1Ball2[i];
					side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
				} else if (side1Spare[i-1] == 1) {
					if (side1Strike[i-2] == 1) {
						side1Total[i-2] = side1BaseTotal[i-2] + side1FramePins[i-1];
					} else if (side1Spare[i-2] == 1) {
						side1Total[i-2] = side1BaseTotal[i-2] + side1Ball1[i-1];
					}
					side1BaseTotal[i-1] = side1Total[i-2] + side1FramePins[i-1];
					side1Total[i-1] = side1BaseTotal[i-1] + side1Ball1[i];
					side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
				} else {
					side1BaseTotal[i] = side1Total[i-1] + side1FramePins[i];
				}
				side1Total[i] = side1BaseTotal[i];
			}
		}
	}

    private void drawSide0Result(final Graphics graphics) {
        // The panel draws only when the current row is marked side0Strike or side0Spare, or when it has
        // neither a base score nor a side0Ball2 entry. Otherwise nothing is drawn.
        if(side0Strike[side0Frame] == 1 || side0Spare[side0Frame] == 1 || (side0Ball1[side0Frame] == 0 && side0Ball2[side0Frame] == 0)) {
            if(gameMode == 0) {
                drawBackground(graphics);
                drawSheetGrid(graphics);
                setSheetOffsetY(0);
                drawSide0Sheet(graphics);
            } else if(gameMode == 1 || gameMode == 2) {
                drawTwoSheetGrids(graphics);
                if(resultAnimFrame == 0) {
                    if(humanSide == 0) {
                        setSheetOffsetY(0);
                        drawSide0Sheet(graphics);
                    } else {
                        // humanSide swaps which board is painted with setSheetOffsetY(0) and which with
                        // setSheetOffsetY(73).
                        setSheetOffsetY(73);
                        drawSide0Sheet(graphics);
                    }
                }
                if(humanSide == 0) {
                    setSheetOffsetY(73);
                    // side1Frame is lowered only for this paint and restored right after, so
                    // drawSide1Sheet shows the previous row while the field keeps its value.
                    side1Frame--;
                    drawSide1Sheet(graphics);
                    side1Frame++;
                    if(side0Icon==null) {
                        // For example, side0Character 1 loads "/image/24_1.png". The image is loaded
                        // lazily and kept until stepGameLoad case 1 clears it.
                        side0Icon = loadImage("/image/24_" + side0Character + ".png");
                    }
                    // When both characters are equal, the lower box reuses the upper image instead of
                    // loading the same file again.
                    if(side0Character == side1Character) {
                        side1Icon = side0Icon;
                    }
                    if(side1Icon==null) {
                        side1Icon = loadImage("/image/24_" + side1Character + ".png");
                    }                    
                    graphics.drawImage(side0Icon, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(side1Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                } else {
                    setSheetOffsetY(0);
                    // At side1Frame 9 with side0Frame 0 or 9, the board is painted at the current
                    // row, without stepping back.
                    if(side1Frame==9&&(side0Frame==0||side0Frame==9)) {
                        drawSide1Sheet(graphics);
                    } else {
                        side1Frame--;
                        drawSide1Sheet(graphics);
                        side1Frame++;
                    }
                    if(side0Icon==null) {
                        side0Icon = loadImage("/image/24_" + side0Character + ".png");
                    }
                    if(side0Character == side1Character) {
                        side1Icon = side0Icon;
                    }
                    if(side1Icon==null) {
                        side1Icon = loadImage("/image/24_" + side1Character + ".png");
                    }  
                    graphics.drawImage(side0Icon, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(side1Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                }
            }
            int effectA = 0;
            int effectB = 0;
            // The effect index pairs match effectIndexA and effectIndexB chosen in stepGameLoad case
            // 10. This method does not load them itself. If side0Character is outside 0..3, both
            // indices stay 0.
            switch(side0Character) {
                case 0:
                    effectA = 31;
                    effectB = 32;
                    break;
                case 1:
                    effectA = 33;
                    effectB = 34;
                    break;
                case 2:
                    effectA = 39;
                    effectB = 40;
                    break;
                case 3:
                    effectA = 41;
                    effectB = 42;
                    break;
             }
                         
            // A strike shows banner 11 at the top centre; in single player the character's effect
            // strip alternates between two cells.
            if(side0Strike[side0Frame] == 1) {
               if(images[11] == null) {
                   System.gc();
                   images[11] = loadImage("/image/" + 11 + ".png");
               }                 
               graphics.drawImage(images[11], screenWidth / 2, 20, centerAnchor);
               
                 if(resultAnimFrame == 0) {
                     if(gameMode == 0) {
                        drawClippedImage(graphics,        56, 115, images[effectA], 0,  0, 68, images[effectA].getHeight());
                     }
                 } else if(resultAnimFrame == 1) {
                     if(gameMode == 0) {
                        drawClippedImage(graphics,        54, 115, images[effectA], 69, 0, 78, images[effectA].getHeight());
                     }
                 }
                 // Each branch toggles resultAnimFrame, so consecutive paints alternate between the two
                 // frames.
                 resultAnimFrame++;
                 if(resultAnimFrame == 2) {
                     resultAnimFrame = 0;
                 }
             } else if(side0Spare[side0Frame] == 1) {
                 // A spare shows banner 12 and alternates between effect A and effect B.
                 if(images[12] == null) {
                       System.gc();
                       images[12] = loadImage("/image/" + 12 + ".png");
                 }
                       System.gc();
                       graphics.drawImage(images[12], screenWidth / 2, 20, centerAnchor);
                         if(resultAnimFrame == 0) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,        55,  115, images[effectA], 0,  0, 68, images[effectA].getHeight());
                              }
                         } else if(resultAnimFrame == 1) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,         54,  115, images[effectB], 0,  0, 67, images[effectB].getHeight());
                              }
                         }
                         resultAnimFrame++;
                         if(resultAnimFrame == 2) {                             
                            resultAnimFrame = 0;
                         }              
             } else if(side0Ball1[side0Frame] == 0 && side0Ball2[side0Frame] == 0) {
                 if(resultAnimFrame == 0) {
                      if(gameMode == 0) {
                         drawClippedImage(graphics,        55,  115,     images[effectB], 67, 0, 65, images[effectB].getHeight());
                      }
                 } else if(resultAnimFrame == 1) {
                      if(gameMode == 0) {
                            drawClippedImage(graphics,        58,  115, images[effectB], 133, 0, 59, images[effectB].getHeight());
                      }
                 }
             resultAnimFrame++;
             if(resultAnimFrame == 2) {
                resultAnimFrame = 0;
             }
         }
     }
    }
    
    /**
     * This mirrors drawSide0Result with the roles of side0Frame and side1Frame swapped, and it
     * selects effects by side1Character instead of side0Character.
     */
    private void drawSide1Result(final Graphics graphics) {
        // Drawn only when the current row is a strike, a spare or has no pins at all.
        if(side1Strike[side1Frame] == 1 || side1Spare[side1Frame] == 1 || (side1Ball1[side1Frame] == 0 && side1Ball2[side1Frame] == 0)) {
            if(gameMode == 0) {
                drawBackground(graphics);
                drawSheetGrid(graphics);
                setSheetOffsetY(0);
                drawSide1Sheet(graphics);
            } else if(gameMode == 1 || gameMode == 2) {
                drawTwoSheetGrids(graphics);
                if(resultAnimFrame == 0) {
                    if(humanSide == 0) {
                        setSheetOffsetY(73);
                        drawSide1Sheet(graphics);
                    } else {
                        setSheetOffsetY(0);
                        drawSide1Sheet(graphics);
                    }
                }
                if(humanSide == 0) {
                    setSheetOffsetY(0);
                    // At side0Frame 9 with side1Frame 0 or 9, the other board is painted at its
                    // current row, without stepping back.
                    if(side0Frame == 9&&(side1Frame==0||side1Frame==9)) {
                        drawSide0Sheet(graphics);
                    } else {
                        side0Frame--;
                        drawSide0Sheet(graphics);
                        side0Frame++;
                    }
                    if(side0Icon==null) {
                        side0Icon = loadImage("/image/24_" + side0Character + ".png");
                    }
                    if(side0Character == side1Character) {
                        side1Icon = side0Icon;
                    }
                    if(side1Icon==null) {
                        side1Icon = loadImage("/image/24_" + side1Character + ".png");
                    }                    
                    graphics.drawImage(side0Icon, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(side1Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                } else {                    
                    setSheetOffsetY(73);
                    side0Frame--;
                    drawSide0Sheet(graphics);
                    side0Frame++;
                    if(side0Icon==null) {
                        side0Icon = loadImage("/image/24_" + side0Character + ".png");
                    }
                    if(side0Character == side1Character) {
                        side1Icon = side0Icon;
                    }
                    if(side1Icon==null) {
                        side1Icon = loadImage("/image/24_" + side1Character + ".png");
                    }                    
                    graphics.drawImage(side0Icon, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(side1Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                }
            }
            int effectA = 0;
            int effectB = 0;
            switch(side1Character) {
                case 0:
                    effectA = 31;
                    effectB = 32;
                    break;
                case 1:
                    effectA = 33;
                    effectB = 34;
                    break;
                case 2:
                    effectA = 39;
                    effectB = 40;
                    break;
                case 3:
                    effectA = 41;
                    effectB = 42;
                    break;
             }
          // Unlike drawSide0Result, this method loads the effect images on demand. If side1Character is
          // outside 0..3, both indices are 0.
          if(images[effectA] == null) {
                images[effectA] = loadImage("/image/" + effectA + ".png");
            }
          if(images[effectB] == null) {
               images[effectB] = loadImage("/image/" + effectB + ".png");
            }
             if(side1Strike[side1Frame] == 1) {
                if(images[11] == null) {
                    System.gc();
                    images[11] = loadImage("/image/" + 11 + ".png");
                }                 
                System.gc();
                graphics.drawImage(images[11], screenWidth / 2, 20, centerAnchor);
                 if(resultAnimFrame == 0) {
                     if(gameMode == 0) {
                        drawClippedImage(graphics,        56, 115, images[effectA], 0,  0, 68, images[effectA].getHeight());
                     }
                 } else if(resultAnimFrame == 1) {
                     if(gameMode == 0) {
                        drawClippedImage(graphics,        54, 115, images[effectA], 69, 0, 78, images[effectA].getHeight());
                     }
                 }
                 resultAnimFrame++;
                 if(resultAnimFrame == 2) {
                     resultAnimFrame = 0;
                 }
             } else if(side1Spare[side1Frame] == 1) {
                 if(images[12] == null) {
                       System.gc();
                       images[12] = loadImage("/image/" + 12 + ".png");
                 }
                       System.gc();
                       graphics.drawImage(images[12], screenWidth / 2, 20, centerAnchor);
                         if(resultAnimFrame == 0) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,        55, 115, images[effectA],   0,  0, 68, images[effectA].getHeight());
                              }
                         } else if(resultAnimFrame == 1) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,        54, 115, images[effectB],  0,  0, 67, images[effectB].getHeight());
                              }
                         }
                         resultAnimFrame++;
                         if(resultAnimFrame == 2) {                             
                            resultAnimFrame = 0;
                         }              
             } else if(side1Ball1[side1Frame] == 0 && side1Ball2[side1Frame] == 0) {
                 if(resultAnimFrame == 0) {
                      if(gameMode == 0) {
                         drawClippedImage(graphics,        55,  115,     images[effectB], 67, 0, 65, images[effectB].getHeight());
                      }
                 } else if(resultAnimFrame == 1) {
                      if(gameMode == 0) {
                            drawClippedImage(graphics,        58,  115, images[effectB], 133, 0, 59, images[effectB].getHeight());
                      }
                 }
             resultAnimFrame++;
             if(resultAnimFrame == 2) {
                resultAnimFrame = 0;
             }
         }
     }
    }
    
    /**
     * A static entry point that runs sendSmsOrder for the given screen on the caller's thread.
     */
    public static void tickCanvas(final GameScreen screen) {
            screen.sendSmsOrder();
    }
    
    /**
     * Repeated collections around dropping slot 48; releaseGameImages calls this last.
     */
    private void collectGarbage() {
        try {
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            images[48] = null;
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.gc();
        } catch(final Exception e) {
        }
    }
    
    //loads resources step by step; each call advances one stage
    private void stepGameLoad() {
        // loadProgress is static, so every GameScreen shares one counter. Only values 1, 5, 10, 15,
        // 20, 25, 28, 30 and 48 do any work; every other call just advances the counter. This
        // spreads the loading over many calls. Once it reaches 50, each later call falls into
        // default and does nothing.
        loadProgress++;
        try {
           switch(loadProgress)
           {
                case 1:
                   // These are cleared so that the panels reload the 24_ images for the current
                   // side0Character and side1Character.
                   side0Icon = null; side1Icon = null;
                    
           // Menu and title images are dropped before the scene images load.
           if(images[52] != null) {images[52] = null;}
           if(images[2] != null) {images[2] = null;}
           if(images[48] != null) {images[48] = null;}
           if(images[29] != null) {images[29] = null;}
           if(images[50] != null) {images[50] = null;}
           if(images[49] != null) {images[49] = null;}
           if(images[51] != null) {images[51] = null;}
           if(images[53] != null) {images[53] = null;}
           if(images[54] != null) {images[54] = null;}
                images[9] = null;
                images[12] = null;
                images[11] = null;
                images[25] = null;
                images[55] = null;
                side0BallImage = null;
                side1BallImage = null;
                    System.gc();
                    System.gc();
                   // Slot 15 is the swing meter frame that drawSwingMeter draws.
                   if(images[15] == null)
                   {
                       images[15] = loadImage("/image/" + 15 + ".png");
                   }
                    if(side0BallImage == null)
                    {
                       // There is no separator between the prefix and the index: side0BallIndex 4 gives
                       // "/image/234.png".
                       side0BallImage = loadImage("/image/23" + side0BallIndex + ".png");
                    }
                    if(side1BallImage == null)
                    {
                       if(side0BallIndex == side1BallIndex)
                       {side1BallImage = side0BallImage;}
                       else
                       {side1BallImage = loadImage("/image/23" + side1BallIndex + ".png");
                       }
                    }
                    System.gc();
                    System.gc();
                         break;
                case 5:
                    System.gc();
                   //render the level background once into an offscreen image
                   background = Image.createImage(screenWidth, screenHeight);
                   final Graphics bgGraphics = background.getGraphics();
                if(images[48] != null) {images[48] = null;}
                System.gc();
                System.gc();
                   if(images[47] == null) {
                      // The scene picture is /image/47_<level>.png, so level 2 loads 47_2.png; it
                      // is copied into background and released at once, so only the copy stays.
                      images[47] = Image.createImage("/image/" + 47 + "_" + level + ".png");
                   }
                   bgGraphics.drawImage(images[47], 0, 0, Graphics.TOP | Graphics.LEFT);
                    images[47] = null;
                    System.gc();
                   // The close-up backdrop is built the same way from 28_<level>.png.
                   closeUpBackground = Image.createImage(screenWidth, 90);
                   final Graphics bgGraphics2 = closeUpBackground.getGraphics();
                   if(images[28] == null) {
                      images[28] = Image.createImage("/image/" + 28 + "_" + level + ".png");
                   }
                   bgGraphics2.drawImage(images[28], 0, 0, Graphics.TOP | Graphics.LEFT);
                    images[28] = null;
                    System.gc();
                     break;
                case 10:
                    // These four fields hold image indices, chosen by side0Character:
                    // for example, side0Character 2 gives 39, 40, 43 and 44. If side0Character is outside
                    // 0..3, they keep whatever values they held before.
                    switch(side0Character)
                    {
                        case 0:
                            effectIndexA = 31;
                            effectIndexB = 32;
                            approachSpriteIndex = 35;
                            releaseSpriteIndex = 36;
                            break;
                        case 1:
                            effectIndexA = 33;
                            effectIndexB = 34;
                            approachSpriteIndex = 37;
                            releaseSpriteIndex = 38;
                            break;
                        case 2:
                            effectIndexA = 39;
                            effectIndexB = 40;
                            approachSpriteIndex = 43;
                            releaseSpriteIndex = 44;
                            break;
                        case 3:
                            effectIndexA = 41;
                            effectIndexB = 42;
                            approachSpriteIndex = 45;
                            releaseSpriteIndex = 46;
                            break;
                    }
                    //now actually load the images
                    System.gc();
                    if(images[effectIndexA] == null)
                    {
                        images[effectIndexA] = Image.createImage("/image/" + effectIndexA + ".png");
                    }
                    System.gc();
                    if(images[effectIndexB] == null)
                    {
                        images[effectIndexB] = Image.createImage("/image/" + effectIndexB + ".png");
                    }
                    System.gc();
                    break;
                // Case 15 uses the approachSpriteIndex and releaseSpriteIndex set by case 10, so it
                // depends on case 10 having run first in the same sequence.
                case 15:
                        System.gc();
                        if(images[approachSpriteIndex] == null)
                       {images[approachSpriteIndex] = Image.createImage("/image/" + approachSpriteIndex + ".png");}
                        System.gc();         
                        if(images[releaseSpriteIndex] == null)
                        {
                            images[releaseSpriteIndex] = Image.createImage("/image/" + releaseSpriteIndex + ".png");
                        }
                        // Side 1 (player 2 or the computer) may bowl with another character:
                        // side1Character 0..3 gives the pair 35/36, 37/38, 43/44 or 45/46.
                        final int sprite = side1Character < 2 ? 35 + 2 * side1Character : 39 + 2 * side1Character;
                        for(int i = sprite; i <= sprite + 1; i++) {
                            if(images[i] == null) {
                                images[i] = Image.createImage("/image/" + i + ".png");
                            }
                        }
                         break;
                case 20:
                    // Slots 4, 6, 7 and 8 hold the standing pin, the label and the diagram with
                    // its dot; slot 5 is skipped here and loaded at step 28.
                    for(int i = 4; i < 9; i++) {
                        if(i != 5 && images[i] == null) {
                                System.gc();
                                images[i] = Image.createImage("/image/" + i + ".png");
                                System.gc();
                        }
                    }
                        break;
                case 25:
                    // Slots 13 to 16 hold the strike and spare marks and the meter frame and
                    // marker.
                    for(int i = 13; i < 17; i++) {
                        if(images[i] == null) {
                            System.gc();
                            images[i] = Image.createImage("/image/" + i + ".png");
                            System.gc();
                            System.out.println ("i = " + i);
                        }
                    }       
                    break;                
                case 28:
                        if(images[5] == null) {
                            images[5] = Image.createImage("/image/" + 5 + ".png");
                        }
                        break;
                // Step 30 loads the close-up strip and jumps the counter to 45, so the third call
                // after it reaches step 48.
                case 30:
                        if(images[10] == null) {
                            images[10] = Image.createImage("/image/" + 10 + ".png");
                        }
                        loadProgress = 45;
                        break;
                case 48:
                        // credits is clamped at zero before it is saved, so a stored value is
                        // never negative.
                        credits -= 1;
                    if (credits < 0) {
                        credits = 0;
                    }
                        saveTryTimes(credits);
                        // Starting play uses up one credit.
                        changeState(13);
                        loadProgress = 50;
                        System.gc();
                        break;
               default:
                    break;
           }
       } catch(final Exception e) {
           System.gc();
           if(loadProgress >= 28) {//loading failed: release images and fall back to state 4
                // On a failure from step 28 on, all character and scene images are dropped, the
                // scene resets to 0 and the title opens; earlier failures are ignored and loading
                // goes on.
                for(int i = 31; i <= 47; i++) {
                    if(images[i] != null) {
                        images[i] = null;
                        System.gc();
                    }
                }
                level = 0;
                images[23] = null;
                images[10] = null;
                images[11] = null;
                System.gc();
                side0Icon = null;
                side1Icon = null;
                System.gc();
                System.gc();
                background = null;
                closeUpBackground = null;
                imageCacheB = null;
                releaseGameImages();
                loadBackgrounds(level);
                changeState(4);
           }
       }
       System.gc();
    }
    
    private void releaseGameImages() {
        // Frees game images 4 to 25 except 19 to 22, scene images 28 and 31 to 47, digit strip 55
        // and both backgrounds.
        for(int i = 4; i <= 25; i++) {
            if(i != 19 && i != 20 && i != 21 && i != 22 && images[i] != null) {
                images[i] = null;
                System.gc();
            }
        }
        if(images[28] != null) {
            images[28] = null;
        }
        for(int i = 31; i <= 47; i++) {
            if(images[i] != null) {
                images[i] = null;
            }
        }
        images[55] = null;
        background = null;
        closeUpBackground = null;
        System.gc();
        System.gc();
        collectGarbage();
    }
}
