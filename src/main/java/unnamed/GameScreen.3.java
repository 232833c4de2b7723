package unnamed;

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

public final class GameScreen extends GameCanvas
        implements Runnable, PlayerListener {

    public GameMidlet midlet;
    public String title;
    public String mark;
    private String[] text = null;
    public int netDepth = 0;
    public int timer = 0;
    public int level = 1;
    public int lastState;
    public int round = 1;
    public int[] frameScores;
    public String promptText;
    public String hintText;
    public String statusText;
    public String detailText;
    public boolean paused;
    public int counter;
    public boolean running;
    public int frameIndex;
    public int tickCount;
    public int cursorX;
    public static final String[] MAIN_MENU = { "开始", "积分上传", "排行", "帮助", "设定", "关于", "退出" };
    public static final String[] sound = { "排行", "帮助", "设定", "关于", "退出" };
    public static final String[] op = { "单人", "双人", "与电脑比赛" };
    public int canvasWidth;
    public int canvasHeight;
    public final int gameAreaHeight;
    public Font font;
    public Font fontSmall;
    public int anchor;
    public int anchor2;
    public int loadingAnchor;
    public int followIdm;
    public int rightKey;
    private static int loadStage;
    public int state;
    public int prevState;
    private Image[] images;
    private Player audioPlayer;
    public int currentMusic;
    public RecordStore recordStore;
    public int[] keyStates;
    public byte[] playerTypes;
    public int paramRowIdx;
    private int bothkeysid2;
    private int soundMaxIdx;
    public int ballY;
    public int intervalX;
    private int indexToSaveInto2;
    private int gameMode;
    private int fontCode;
    private int[] pinFlags;
    public byte hapticLevel;
    private int currentScore;

    public final void playerUpdate(final Player player, final String s, final Object o) {
        // The player is closed when the media ends, so music never loops. The next request for the
        // same track builds a new player.
        if (s.equals("endOfMedia")) {
            this.stopSound();
        }
    }

    private void playSound(final int n) {
        // n < 0 is rejected because -1 is the "no track" value that stopSound stores in
        // currentMusic.
        if (this.hapticLevel != 0 || n < 0) {
            return;
        }
        try {
            // A new Player is created only when the track changes. Starting the same track again
            // reuses the open player.
            if (this.currentMusic != n) {
                this.stopSound();
                this.audioPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/" + n + ".mid"), "audio/midi");
                this.currentMusic = n;
            }
            this.audioPlayer.start();
        } catch (Exception ex) {
        }
    }

    private void stopSound() {
        try {
            if (this.audioPlayer != null) {
                // currentMusic is reset before stop and close, so a failure in either call still
                // forces the next playSound to recreate the player.
                this.currentMusic = -1;
                this.audioPlayer.stop();
                this.audioPlayer.close();
                this.audioPlayer = null;
            }
        } catch (Exception ex) {
        }
    }

    private void drawLoading(final Graphics g) {
        if (this.state != 3) {
            this.drawImageCentered(g, this.images[0]);
            g.setColor(16777215);
        } else {
            g.setColor(0);
        }
        g.setFont(this.fontSmall);
        
        g.drawRect((canvasWidth - 87) / 2 + 1, 137, 87, 6);
        g.drawString("载入中", canvasWidth / 2, 150, this.loadingAnchor);
        g.setColor(16711680);
        // The bar grows 2 px per load stage and is capped at 86 px inside the 87 px outline. For
        // example, stage 10 gives n = 21 and a 20 px fill, while stage 43 or later fills all 86
        // px.
        final int n = loadStage * 2 + 1;
        if (n <= 87) {
            // The fill starts 1 px right of the outline's left edge and 1 px below its top, so it
            // sits inside the border.
            g.fillRect((canvasWidth - 87) / 2 + 2, 138, n - 1, 5);
        } else {
            g.fillRect((canvasWidth - 87) / 2 + 2, 138, 86, 5);
        }
    }

    // Records 1-5 hold a 4-byte score followed by the player type; record 6 holds the sound setting.
    private boolean loadScores() {
        this.keyStates = new int[5];
        this.playerTypes = new byte[5];
        if (this.openScoreStore()) {
            try {
                for (int i = 0; i < 5; ++i) {
                    final byte[] record = this.recordStore.getRecord(i + 1);
                    // Decodes the four score bytes big-endian, the inverse of insertScore's
                    // encoding. For example, bytes 0, 0, 1, 44 give 1 × 256 + 44 = 300. The & 0xFF
                    // stops a negative byte from sign-extending into the higher bits.
                    this.keyStates[i] = ((record[0] & 0xFF) << 24 | (record[1] & 0xFF) << 16 | ((record[2] & 0xFF) << 8) + (record[3] & 0xFF));
                    this.playerTypes[i] = record[4];
                }
                final byte[] record2 = this.recordStore.getRecord(6);
                this.hapticLevel = record2[0];
                this.closeStore(this.recordStore);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        // This path runs only when openScoreStore failed. A missing store is created with five
        // empty score records (IDs 1 to 5) and one sound record (ID 6).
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
                // Type -1 marks an empty high-score slot. drawScoreboard prints a name and score
                // only for types 0 to 3.
                array[4] = -1;
                for (int j = 0; j < 5; ++j) {
                    this.recordStore.addRecord(array, 0, array.length);
                    this.playerTypes[j] = -1;
                }
                array = new byte[1];
                array[0] = 0;
                // hapticLevel 0 means sound is on: playSound only plays when it is 0, and the
                // sound menu shows its first label for 0.
                this.hapticLevel = 0;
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
        array[0] = this.hapticLevel;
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

    private boolean insertScore(final int n, final byte b) {
        boolean b2 = false;
        RecordStore recordStore = null;
        final byte[] array = new byte[5];
        for (int i = 0; i < 5; ++i) {
            // The new score is placed above the first entry it strictly beats. A tie therefore
            // ranks below the existing equal score, and the fifth entry falls off the end.
            if (this.keyStates[i] < n) {
                for (int j = 4; j > i; --j) {
                    this.keyStates[j] = this.keyStates[j - 1];
                    this.playerTypes[j] = this.playerTypes[j - 1];
                }
                this.keyStates[i] = n;
                this.playerTypes[i] = b;
                b2 = true;
                break;
            }
        }
        // A score that beats none of the five entries returns false before the record store is
        // opened.
        if (!b2) {
            return false;
        }
        try {
            recordStore = RecordStore.openRecordStore("Bowling", false);
        } catch (RecordStoreNotFoundException ex) {
            return false;
        } catch (RecordStoreException ex2) {
            return false;
        }
        for (int k = 0; k < 5; ++k) {
            // Writes each score big-endian so loadScores can rebuild it. For example, 300 is
            // stored as 0, 0, 1, 44.
            array[0] = (byte) (0xFF & this.keyStates[k] >>> 24);
            array[1] = (byte) (0xFF & this.keyStates[k] >>> 16);
            array[2] = (byte) (0xFF & this.keyStates[k] >>> 8);
            array[3] = (byte) (0xFF & this.keyStates[k]);
            array[4] = this.playerTypes[k];
            try {
                // Record IDs run 1 to 5 because a new RMS store numbers its records from 1 in the
                // order they are added, as loadScores does when it creates them.
                recordStore.setRecord(k + 1, array, 0, array.length);
            } catch (Exception ex3) {
                return false;
            }
        }
        this.closeStore(recordStore);
        return true;
    }

    /**
     * Returns false when closing fails. Callers in this class ignore the result.
     */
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
            this.recordStore = RecordStore.openRecordStore("Bowling", false);
            return true;
        } catch (RecordStoreNotFoundException ex) {
            return false;
        } catch (RecordStoreException ex2) {
            return false;
        }
    }

    private void unloadImages() {
        // Images 52 and 29 are released before the state change so their memory can be reclaimed.
        this.images[52] = null;
        this.images[29] = null;
        System.gc();
        System.gc();
        this.changeState(5);
        this.stopSound();
    }

    /**
     * The values 1, 6 and 8 equal Canvas.UP, DOWN and FIRE. The selection wraps between 0 and 6,
     * one position for each of the seven MAIN_MENU entries.
     */
    private void handleMainMenuKey(final int keyCode) {
        if (this.mapKeyCode(keyCode) == 1) {
            if (this.bothkeysid2 > 0) {
                --this.bothkeysid2;
            } else {
                this.bothkeysid2 = (this.bothkeysid2 = 6);
            }
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == 6) {
            if (this.bothkeysid2 < 6) {
                ++this.bothkeysid2;
            } else {
                this.bothkeysid2 = (this.bothkeysid2 = 0);
            }
            this.repaint();
        } else if (keyCode == this.followIdm || this.mapKeyCode(keyCode) == 8) {
            this.handleMenuAction(this.bothkeysid2);
        } else if (keyCode == this.rightKey) {
            this.changeState(4);
        }
    }

    private void drawMainMenu(final Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.drawImage(images[2], canvasWidth / 2, 0, anchor2);
        this.drawMenu(g, MAIN_MENU, canvasWidth / 2, 20, 20, 7,
                bothkeysid2, 16777215, 4210752, 7);
    }

    /**
     * The parameters are: n is the center x, n2 the top y, n3 the row step, n4 the item count, and
     * selected the highlighted row. n5 and n6 are the selected and other text colors, and n7 is
     * the number of middle tiles. The frame is image 53, then n7 copies of 50, then 54.
     */
    private void drawMenu(Graphics graphics, final String[] array, final int n, int n2, final int n3, final int n4,
            final int selected, final int n5, final int n6, final int n7) {
        try {
            // Each image is loaded only when missing, with a collection first to free memory. Any
            // exception ends drawing quietly, so a missing image leaves the menu partly drawn.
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
            graphics.setFont(this.font);
            final int n8 = n2;
            graphics.drawImage(this.images[53], n, n8, anchor2);
            int height = n8 + this.images[53].getHeight();
            for (int i = 0; i < n7; ++i) {
                graphics.drawImage(this.images[50], n, height, anchor2);
                height += this.images[50].getHeight();
            }
            graphics.drawImage(this.images[54], n, height, anchor2);
            for (int j = 0; j < n4; ++j) {
                if (j == selected) {
                    graphics.setColor(n5);
                    // The highlight bar is drawn 2 px lower than the text baseline offset (6 vs 4)
                    // so it sits behind the selected row.
                    graphics.drawImage(this.images[51], n, n2 + 6 + this.images[53].getHeight(), anchor2);
                } else {
                    graphics.setColor(n6);
                }
                graphics.drawString(array[j], n, n2 + 4 + this.images[53].getHeight(), anchor2);
                n2 += n3;
            }
        } catch (Exception ex) {
        }
    }

    private void drawMenuFrame(Graphics graphics, final int n, final int n2, final int n3) {
        try {
            int height = n2;
            // The frame is drawn 2 px above the requested y.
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
            graphics.drawImage(this.images[53], n, height, anchor2);
            int n4 = height + this.images[53].getHeight();
            for (int i = 0; i < n3; ++i) {
                graphics.drawImage(this.images[50], n, n4, anchor2);
                n4 += this.images[50].getHeight();
            }
            graphics.drawImage(this.images[54], n, n4, anchor2);
        } catch (Exception ex) {
        }
    }

    private void handleHelpKey(final int keyCode) {
        // n is the number of text rows that fit on screen. Scrolling down stops at paramRowIdx - n
        // so the last page stays full. If paramRowIdx ≤ n, the view cannot scroll down.
        final int n = (this.gameAreaHeight - 20) / this.font.getHeight();
        if (this.mapKeyCode(keyCode) == 1 && this.soundMaxIdx > 0) {
            --this.soundMaxIdx;
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == 6 && this.soundMaxIdx < this.paramRowIdx - n) {
            ++this.soundMaxIdx;
            this.repaint();
        } else if (keyCode == this.rightKey || this.mapKeyCode(keyCode) == 8) {
            this.changeState(17);
        }
    }

    private void drawScrollingText(final Graphics g, final String[] array, final int limit) {
        if (this.prevState == 5) {
            g.drawImage(this.images[2], canvasWidth / 2, 0, anchor2);
        } else {
            drawBackground(g);
        }
        drawMenuFrame(g, canvasWidth / 2, 20, 6);
        // This clips drawing to the frame's inner area: 10 px in from each side and 140 px tall,
        // starting at y 20.
        g.setClip((canvasWidth - this.images[53].getWidth()) / 2 + 10, 20, this.images[53].getWidth() - 20, 140);
        g.setColor(16777215);
        int y = this.ballY;
        for (int i = 0; i < array.length; ++i) {
            // Rows are 20 px apart and are drawn only while their y lies between 30 and 170.
            if (y >= 30 && y <= 170) {
                g.drawString(array[i], (canvasWidth - this.images[53].getWidth()) / 2 + 14, y, anchor);
            }
            y += 20;
        }
        // The text moves up 2 px on each draw.
        this.ballY -= 2;
        // Restart the scroll from the bottom once the text has passed the limit
        if (this.ballY <= limit) {
            this.ballY = canvasHeight - 20;
        }
    }

    private void handleSelectKey(final int n) {
        if (n == this.rightKey || this.mapKeyCode(n) == 8) {
            // State 107 returns to state 4 after clearing images, and any other state returns to
            // 17. lastState is reset so the choice applies once.
            if (this.lastState == 107) {
                this.clearImages();
                this.changeState(4);
            } else {
                this.changeState(17);
            }
            this.lastState = -1;
        }
    }

    private void drawClearArchiveConfirm(final Graphics g) {
        if (!this.paused) {
            g.drawImage(this.images[2], canvasWidth / 2, 0, anchor2);
        } else {
            drawBackground(g);
        }
        g.setColor(16777215);
        g.drawString("是否要清空存档?", canvasWidth / 2, canvasHeight / 2, anchor2);
        drawSoftKeyLabels(g, "否", "是");
    }

    private void drawScoreboard(final Graphics g) {
        if (this.prevState == 5) {
            g.drawImage(this.images[2], canvasWidth / 2, 0, anchor2);
        } else {
            drawBackground(g);
        }
        g.setFont(this.font);
        int n = 20;
        drawMenuFrame(g, canvasWidth / 2, 20, 5);
        for (int i = 0; i < 5; ++i) {
            final byte b = this.playerTypes[i];
            String s = "";
            switch (b) {
                case 0:
                    s = "丽莎";
                    break;
                case 1:
                    s = "美玲";
                    break;
                case 2:
                    s = "玛丽";
                    break;
                case 3:
                    s = "稚子";
                    break;
                default:
                    break;
            }
            g.setColor(16777215);
            if (this.images[53] == null) {
                this.images[53] = loadImage("/image/53.png");
            }
            g.drawString(String.valueOf(i + 1) + " . ", 30, n + 2 + this.images[53].getHeight(), anchor);
            // An unknown player type leaves s pointing to the same interned "" literal, so this
            // reference check skips rows whose type is not 0 to 3. Empty slots use type -1.
            if (s != "") {
                g.drawString(s, 90, n + 2 + this.images[53].getHeight(), anchor);
                g.drawString(String.valueOf(this.keyStates[i]), 152, n + 2 + this.images[53].getHeight(), cursorX);
            }
            n += 20;
        }
    }

    private void handleSoundMenuKey(final int keyCode) {
        if (this.mapKeyCode(keyCode) == 1 && this.intervalX > 0) {
            --this.intervalX;
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == 6 && this.intervalX < 1) {
            ++this.intervalX;
            this.repaint();
        } else if (keyCode == this.followIdm || this.mapKeyCode(keyCode) == 8) {
            if (this.intervalX == 0) {
                // Turning sound off stops the current track first, because playSound will no
                // longer touch the player once hapticLevel is nonzero.
                if (this.hapticLevel == 0) {
                    this.stopSound();
                    this.hapticLevel = 1;
                } else {
                    this.hapticLevel = 0;
                }
            } else if (this.intervalX == 1) {
                this.changeState(18);
            }
            this.repaint();
        } else if (keyCode == this.rightKey) {
            this.changeState(17);
        }
    }

    private void drawSoundMenu(final Graphics g) {
        if (this.prevState == 5) {
            g.drawImage(this.images[2], canvasWidth / 2, 0, anchor2);
        } else {
            drawBackground(g);
        }
        this.drawMenuFrame(g, canvasWidth / 2, 20, 2);
        if (this.intervalX == 0) {
            g.drawImage(this.images[51], canvasWidth / 2, 46, anchor2);
        } else {
            g.drawImage(this.images[51], canvasWidth / 2, 66, anchor2);
        }
        for (int i = 0; i < 2; ++i) {
            if (i == 0) {
                if (this.hapticLevel == 0) {
                    g.drawString("声音  开", canvasWidth / 2, 44, anchor2);
                } else {
                    g.drawString("声音  关", canvasWidth / 2, 44, anchor2);
                }
            } else {
                g.drawString("清空存档", canvasWidth / 2, 64, anchor2);
            }
        }
    }

    private void handleSoftKey(final int keyCode) {
        if (keyCode == this.rightKey || this.mapKeyCode(keyCode) == 8) {
            this.changeState(17);
        }
    }

    /**
     * The selection wraps between 0 and 4 over the five entries of sound, which equal MAIN_MENU
     * entries 2 to 6.
     */
    private void handleStartMenuKey(final int keyCode) {
        if (this.mapKeyCode(keyCode) == 1) {
            if (this.indexToSaveInto2 > 0) {
                --this.indexToSaveInto2;
            } else {
                this.indexToSaveInto2 = (this.indexToSaveInto2 = 4);
            }
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == 6) {
            if (this.indexToSaveInto2 < 4) {
                ++this.indexToSaveInto2;
            } else {
                this.indexToSaveInto2 = (this.indexToSaveInto2 = 0);
            }
            this.repaint();
        } else if (keyCode == this.followIdm || this.mapKeyCode(keyCode) == 8) {
            this.prevState = 13;
            // Adding 2 turns the sub-menu index into the matching MAIN_MENU index for
            // handleMenuAction.
            this.handleMenuAction(this.indexToSaveInto2 + 2);
        } else if (keyCode == this.rightKey) {
            this.changeState(13);
            // These frame images are released on leaving. drawMenu and drawMenuFrame reload any
            // that are null before drawing.
            this.images[50] = null;
            this.images[51] = null;
            this.images[52] = null;
            this.images[53] = null;
            this.images[54] = null;
            System.gc();
            System.gc();
        }
    }

    private void drawStartMenu(final Graphics graphics) {
        drawBackground(graphics);

        this.drawMenu(graphics, sound, canvasWidth / 2, 20, 20, 5, indexToSaveInto2, 16777215, 4210752, 5);
    }

    private void handleScoreKey(final int keyCode) {
        if (keyCode == this.followIdm || this.mapKeyCode(keyCode) == 8) {
            this.clearImages();
            this.changeState(4);
        } else if (keyCode == this.rightKey) {
            this.changeState(10);
        }
    }

    /**
     * Confirming rewrites records 1 to 5 as empty slots and record 6 as sound on, the same
     * contents as a newly created store. The screen changes to state 17 only after every write
     * succeeds.
     */
    private void clearArchive(final int keyCode) {
		if (keyCode == this.followIdm || this.mapKeyCode(keyCode) == 8) {
			this.keyStates = new int[5];
			this.playerTypes = new byte[5];
			try {
				this.recordStore = RecordStore.openRecordStore("Bowling", false);
                 try {
					byte[] b = new byte[5];
                    b[0] = 0;
                    b[1] = 0;
                    b[2] = 0;
                    b[3] = 0;
                    b[4] = -1;
                    for (int i = 0; i < 5; ++i) {
                        this.recordStore.setRecord(i + 1, b, 0, b.length);
                        this.playerTypes[i] = -1;
                    }
                    b = new byte[1];
                    b[0] = 0;
                    this.hapticLevel = 0;
                    this.recordStore.setRecord(6, b, 0, 1);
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
			this.changeState(17);
		} else if (keyCode == this.rightKey) {
			this.changeState(17);
		}
	}

    private void drawHighScore(final Graphics g) {
        // Shows the top entry, keyStates[0], next to the current score.
        this.drawTitledBox(g, gameAreaHeight, 50, new StringBuffer("高分榜: ").append(this.keyStates[0]).append("&").append("您的积分").append(": ").append(this.currentScore).toString(), 9231100, 12632256, 0, 16776960, 0);
    }

    private void handleBuyKey(final int keyCode) {
        if (this.mapKeyCode(keyCode) == 1) {
            // fontCode wraps between 0 and 2 over the three op entries.
            this.fontCode = ((this.fontCode > 0) ? (this.fontCode - 1) : 2);
            this.repaint();
        } else if (this.mapKeyCode(keyCode) == 6) {
            this.fontCode = ((this.fontCode < 2) ? (this.fontCode + 1) : 0);
            this.repaint();
        } else if (keyCode == this.followIdm || this.mapKeyCode(keyCode) == 8) {
            // A mode is accepted only while netDepth is positive. The selection is then copied to
            // gameMode and the timer restarts.
            if (this.netDepth > 0) {
                this.gameMode = this.fontCode;
                this.timer = 0;
                this.changeState(11);
            } else {
                this.timer = 0;
            }
        } else if (keyCode == Canvas.KEY_STAR) {
            this.text = new String[]{"按确认键可购买", "2次游戏机会", "本次收费" + this.mark + "元不", "会产生其他费用。"};
            this.changeState(105);
        } else if (keyCode == this.rightKey) {
            this.changeState(5);
        }
    }

    private void drawBuyMenu(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, canvasWidth, canvasHeight);
        graphics.drawImage(this.images[2], canvasWidth / 2, 0, anchor2);
        this.drawMenu(graphics, op, canvasWidth / 2, 20, 20, 3, fontCode, 16777215, 4210752, 3);
    }
    
}
