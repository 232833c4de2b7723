package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
    public Panel controller;
    private int pendingResult = 0;
    private int pendingKey = 0;
    public boolean running = true;
    public String message;
    public String feeAmount;
    private static final String[] menuHelp = {"\u66f4\u591a\u7cbe\u5f69\u6e38\u620f\u8bf7",
            "\u8bbf\u95ee\u793a\u4f8b\u5de5\u4f5c\u5ba4:", "wap.studio.example", "WEB\u8bbf\u95ee:www.", "studio.example"};
    private String[] dialogLines = null;
    private String[] contactLines;
    public int credits = 0;
    public int blinkTimer = 0;
    public int phase = 1;
    public int lastState;
    public int cursorIndex = 0;
    public int menuMode = 1;
    public int[] unlocked;
    public String hint;
    public String footerTextA;
    public String hint2;
    public String blinkText;
    public boolean paused;
    public int frameCounter;
    public boolean blinkOn;
    public int timer;
    public int frame;
    public int frameC;
    public int count;
    public int cursorX;
    public Image background;
    public static final String[] contactTextLines = {"\u5ba2\u670d\u7535\u8bdd:", "", "000-00000000", "", "\u975e\u5e38\u611f\u8c22",
            "", "\u60a8\u7684\u4f7f\u7528"};
    public int screenWidth;
    public int screenHeight;
    public Font font;
    public Font fontSmall;
    public int anchor;
    public int anchor2;
    public int fireKey;
    public int backKey;
    private static int loadStage;
    public int gridSize;
    public int prevState;
    public int prevStateTwo;
    public int state;
    private int idleFrames;
    public Image[] bgImages;
    private Image[] images;
    private Image frameImage;
    private Image imageCacheB;
    private Image buttonImage;
    private Image iconImage;
    private int helpScroll;
    public int ballY;
    private int ballX;
    private int cursor;
    private int side;
    private int comboCount;
    private int bonusCount;
    private int level;
    private int battlePhase;
    private int aimAngle;
    private int arrowStyle;
    private int currentRow;
    private int[] baseScores;
    private int[] count1B;
    private int[] done1A;
    private int[] done1B;
    private int activeRow;
    private int[] activeRowFilled;
    private int[] activeRowDelta;
    private int[] activeRowComplete;
    private int[] activeRowFull;
    private int ballX2;
    private int animStep;

    /**
     * Keeps a two-level history in prevState and prevStateTwo. State 17 is never stored: it pops
     * one level, so state becomes prevState and prevState becomes prevStateTwo. State 20 pushes
     * with prevState forced to 4. Every other value pushes the current state.
     */
    private void changeState(int next) {
        if (next == 13) {
            // Frees the images[2] slot before gameplay. State 4 reloads it when it finds it null.
            images[2] = null;
            System.gc();
        } else if (next == 107) {
            blinkTimer = 0;
            // The three lines are the level reward, the full-clear reward and their sum. For
            // example, menuMode 2 and cursorIndex 3 give 100, 300 and 400.
            dialogLines = new String[]{new StringBuffer("\u8fc7\u5173\u5956\u52b1:")
                    .append(50 * menuMode).toString(),
                    new StringBuffer("\u5168\u4e2d\u5956\u52b1:")
                            .append(cursorIndex * 50 * menuMode).toString(),
                    new StringBuffer("\u603b\u8c46\u5b50\u79ef\u5206:")
                            .append(50 * menuMode * (1 + cursorIndex)).toString()};
            // The amount passed is always the total shown in the last dialog line.
            dispatchCommand(50 * menuMode * (1 + cursorIndex));
        } else if (next == 15) {
            // Credits are saved on every entry to state 15, before the state itself changes.
            saveTryTimes(credits);
        }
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
        // The side effects below test the state after the push or pop. A pop can therefore land on
        // a state that was never passed in.
        if (state == 0) {
            markTime();
        }
        if (state == 1) {
            // States 1 and 20 restart the loading counter, so checkLevelUp counts from 0 again.
            loadStage = 0;
        } else if (state != 2) {
            if (state == 4) {
                // Stops any current sound before starting sound 0, so re-entering state 4 never
                // layers two players.
                stopSound();
                playSound(0);
            } else if (state == 6) {
                helpScroll = 0;
            } else if (state == 10) {
                resetGame();
            } else if (next != 12) {
                if (state != 16) {
                    if (state != 13 && state != 18 && state == 20) {
                        loadStage = 0;
                    }
                } else {
                    ballX = 0;
                }
            }
        }
        repaint();
    }

    /**
     * Action 6 behaves differently by screen. Outside state 5 it resets level to 0, releases scene
     * images and returns to state 4. In state 5 it branches on the stored score.
     */
    private void handleMenuAction(int action) {
        switch (action) {
            case 0:
                changeState(10);
                System.gc();
                System.gc();
                return;
            case 1:
                if (running) {
                    refreshMenu();
                    return;
                } else {
                    changeState(100);
                    return;
                }
            case 2:
                changeState(7);
                return;
            case 3:
                ballY = screenHeight - 20;
                changeState(6);
                return;
            case 4:
                changeState(8);
                return;
            case 5:
                changeState(9);
                ballY = screenHeight - 20;
                return;
            case 6:
                if (state != 5) {
                    // Images are dropped in small groups with a collection after each group. This
                    // frees memory before loadBgSceneImages(level) allocates the new scene.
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
                    loadBgSceneImages(level);
                    clearImages();
                    changeState(4);
                    break;
                } else if (ScoreManager.loadUpScore() >= 5000) {
                    flushScreen();
                    return;
                } else {
                    changeState(101);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Dispatches on the current state. Payment and dialog states (100–107) are checked before the
     * game and menu states.
     */
    public final void keyPressed(int key) {
        if (state == 101) {
            // Select here means either the fire key or key 5, which mapKeyCode turns into 8. Back
            // closes the game, and any other key is ignored.
            if (key != fireKey && mapKeyCode(key) != 8) {
                if (key == backKey) {
                    try {
                        closeGame();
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
            if (key != backKey) {
                if (mapKeyCode(key) == 8 || key == fireKey) {
                    // phase records which purchase was sent. State 106 uses it to pick the screen
                    // to return to and the reward to grant.
                    sendOrder("0001");
                    dialogLines = new String[]{"\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002"};
                    phase = 1;
                    changeState(106);
                    return;
                }
                return;
            }
            changeState(11);
        } else if (state == 105) {
            if (key != backKey) {
                if (mapKeyCode(key) == 8 || key == fireKey) {
                    sendOrder("0002");
                    phase = 2;
                    dialogLines = new String[]{"\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002"};
                    changeState(106);
                    return;
                }
                return;
            }
            changeState(10);
        } else if (state == 100) {
            handleSoftKeyPress(key);
        } else if (state == 102) {
            handleFireKey(key);
        } else if (state == 106) {
            if (key == backKey) {
                // Back returns to player selection after a phase-1 purchase and to mode selection
                // after phase 2. Any other phase ignores the key.
                if (phase == 1) {
                    changeState(11);
                } else if (phase == 2) {
                    changeState(10);
                }
            }
        } else if (state == 107) {
            // Every key press counts. The screen leaves for state 7 on the 33rd press, or at once
            // on back.
            blinkTimer++;
            if (blinkTimer > 32 || key == backKey) {
                blinkTimer = 0;
                lastState = 107;
                changeState(7);
                return;
            }
            return;
        } else if (state == 13) {
            handleGameKey(key);
        } else if (state == 4) {
            unloadImages();
        } else if (state == 5) {
            handleMainMenuKey(key);
        } else if (state == 6) {
            handleHelpKey(key);
        } else if (state == 7) {
            handleSelectKey(key);
        } else if (state == 8) {
            // The sound setting is saved before the key is handled, so it records the value as it
            // stood before this press.
            saveSoundSetting();
            handleSoundMenuKey(key);
        } else if (state == 9) {
            handleSoftKey(key);
        } else if (state == 10) {
            handleBuyKey(key);
        } else if (state == 11) {
            handleKeyPress(key);
        } else if (state == 12) {
            handleSceneKey(key);
        } else if (state == 15) {
            handleScoreKey(key);
        } else if (state == 16) {
            handleStartMenuKey(key);
        } else if (state == 1) {
            // In states 1 and 2 any key skips ahead one loading state, just as the run loop does.
            changeState(2);
        } else if (state == 2) {
            changeState(3);
        } else if (state == 18) {
            clearArchive(key);
        }
    }

    /**
     * Repeats are dropped in state 13, so holding a key during play acts only once.
     */
    public final void keyRepeated(int key) {
        if (state != 13) {
            keyPressed(key);
        }
    }

    /**
     * Every release moves gridSize from 1 to 2; any other value becomes 0.
     */
    public final void keyReleased(int key) {
        if (gridSize == 1) {
            gridSize = 2;
        } else {
            gridSize = 0;
        }
    }

    /**
     * The loop never exits. Each branch sets the frame pace for its state, and state 13 adds extra
     * delays during some battle phases.
     */
    public final void run() {
        while (true) {
            if (state != 13) {
                if (state == 20) {
                    sleepFor(20);
                    repaint();
                } else if (state == 0) {
                    // paint adds screenWidth to idleFrames on each state-0 frame, so this limit is
                    // reached after only a few frames. With a width of 176 the limit is 148, which
                    // the first painted frame already passes.
                    if (idleFrames < screenWidth / 2 + 60) {
                        repaint();
                    } else {
                        changeState(1);
                    }
                } else if (state == 1) {
                    changeState(2);
                } else if (state == 2) {
                    changeState(3);
                } else if (state == 3) {
                    sleepFor(50);
                    repaint();
                    // Each call advances loadStage by one, so state 3 lasts at least about 60
                    // polls of 50 ms each before moving to state 4.
                    if (checkLevelUp(loadStage)) {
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
                repaint();
                sleepFor(100);
                // Phases 5, 6 and 55 run at half speed, with 200 ms per frame.
                if (battlePhase == 5 || battlePhase == 6 || battlePhase == 55) {
                    sleepFor(100);
                } else if (battlePhase == 8 || battlePhase == 9) {
                    // A finished or empty row adds a 200 ms pause. Side 0 checks currentRow in the
                    // first set of arrays, and the other side checks activeRow in the second set.
                    if (side == 0) {
                        if (done1A[currentRow] == 1 || done1B[currentRow] == 1
                                || (baseScores[currentRow] == 0 && count1B[currentRow] == 0)) {
                            sleepFor(200);
                        }
                    } else if (activeRowComplete[activeRow] == 1 || activeRowFull[activeRow] == 1
                            || (activeRowFilled[activeRow] == 0 && activeRowDelta[activeRow] == 0)) {
                        sleepFor(200);
                    }
                }
            }
        }
    }

    /**
     * An interrupted sleep returns early without error.
     */
    private static void sleepFor(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception unused) {
        }
    }

    /**
     * Any exception while painting is logged with the state and the frame is dropped, so a bad
     * frame never stops the canvas.
     */
    public final void paint(Graphics graphics) {
        try {
            // State -1 only moves to state 0 and draws nothing this frame.
            if (state == -1) {
                changeState(0);
                System.gc();
                System.gc();
                System.gc();
                return;
            } else if (bgImages != null && state > 3) {
                // Anchors follow Graphics: 20 is TOP|LEFT, 36 is BOTTOM|LEFT and 24 is TOP|RIGHT.
                // The frame is laid out for a 250x320 canvas.
                graphics.drawImage(bgImages[0], 0, 0, 20);
                graphics.drawImage(bgImages[1], 0, 320, 36);
                graphics.drawImage(bgImages[2], 0, 50, 20);
                graphics.drawImage(bgImages[3], 240, 50, 24);
            }
            // All screen drawing below uses coordinates shifted by (32, 50). drawSoftKeyLabels
            // undoes this shift and then restores it.
            graphics.translate(32, 50);
            paintScreen(graphics);
        } catch (Exception exc) {
            System.out.println(new StringBuffer("paint err:").append(exc)
                    .append(",nState = ").append(state).toString());
        }
    }

    private void paintScreen(Graphics graphics) {
        if (state == 13) {
            try {
                // A failed game frame only triggers collection. The overlay below still draws.
                renderFrame(graphics);
            } catch (Exception unused) {
                System.gc();
                System.gc();
            }
            // Resetting prevState to 12 makes the background redraw happen only on the first frame
            // after states 16 or 17.
            if (prevState == 16 || prevState == 17) {
                drawBackground(graphics);
                prevState = 12;
                if (aimAngle != 5) {
                    drawBoard(graphics);
                    if (battlePhase == 3) {
                        drawClippedImage(graphics, 0, screenHeight - 112, background, 0,
                                screenHeight - 112, screenWidth, 112);
                        drawPiece(graphics, 0, 35, ballX2, 145);
                        // Each side's count picks one of four 64x88 sprites. Values outside 0–3
                        // draw no sprite.
                        switch (side == 0 ? comboCount : bonusCount) {
                            case 0:
                                drawClippedImage(graphics, ballX2 - 36, screenHeight - 88, images[35],
                                        0, 0, 64, 88);
                                break;
                            case 1:
                                drawClippedImage(graphics, ballX2 - 36, screenHeight - 88, images[37],
                                        0, 0, 64, 88);
                                break;
                            case 2:
                                drawClippedImage(graphics, ballX2 - 36, screenHeight - 88, images[43],
                                        0, 0, 64, 88);
                                break;
                            case 3:
                                drawClippedImage(graphics, ballX2 - 36, screenHeight - 88, images[45],
                                        0, 0, 64, 88);
                                break;
                        }
                        animStep = 1;
                        if (arrowStyle == 2) {
                            drawSwingMeter(graphics, false);
                        }
                    }
                }
            }
            drawSoftKeyLabels(graphics, null, "\u9009\u9879");
        } else if (state == 5) {
            paused = false;
            drawMainMenu(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 100) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, anchor2);
            } else {
                drawBackground(graphics);
            }
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 102) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, anchor2);
            } else {
                drawBackground(graphics);
            }
            drawMenuItems(graphics, dialogLines);
            // A pendingKey of 1 means success and clears the stored record; any other positive
            // value means failure. Resetting it to 0 makes each result act once.
            if (pendingKey == 1) {
                dialogLines = new String[]{"\u79ef\u5206\u4e0a\u4f20\u6210\u529f\uff0c",
                        "\u60a8\u7684\u79ef\u5206\u5df2\u6e05\u96f6\u3002"};
                clearRecordStore();
                pendingResult = 0;
                pendingKey = 0;
            } else if (pendingKey > 0) {
                dialogLines = new String[]{"\u79ef\u5206\u4e0a\u4f20\u5931\u8d25\uff0c",
                        "\u8bf7\u91cd\u65b0\u4e0a\u4f20\u3002"};
                pendingKey = 0;
            }
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
        } else if (state == 101) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, anchor2);
            } else {
                drawBackground(graphics);
            }
            drawMenuItems(graphics, menuHelp);
            drawSoftKeyLabels(graphics, "\u5173\u95ed", "\u9009\u62e9");
        } else if (state == 104) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, anchor2);
            } else {
                drawBackground(graphics);
            }
            drawMenuItems(graphics, contactLines);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 105) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, anchor2);
            } else {
                drawBackground(graphics);
                graphics.drawImage(images[2], screenWidth / 2, 0, anchor2);
            }
            drawMenuItems(graphics, dialogLines);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 106) {
            if (prevState == 5) {
                graphics.drawImage(images[2], screenWidth / 2, 0, anchor2);
            } else {
                drawBackground(graphics);
                // With no background image, the shifted area is blanked with black at 176x221.
                if (background == null) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 221);
                }
            }
            drawMenuItems(graphics, dialogLines);
            // A result of 1 grants the purchase once. Phase 1 unlocks the entry at cursor, and
            // phase 2 adds 2 credits and saves them. Any other positive result keeps the player
            // here with a failure message.
            if (pendingKey > 0) {
                if (pendingKey == 1) {
                    if (phase == 1) {
                        unlocked[cursor] = 1;
                        changeState(11);
                    } else if (phase == 2) {
                        credits += 2;
                        saveTryTimes(credits);
                        changeState(10);
                    }
                } else if (pendingKey > 0) {
                    if (phase == 1) {
                        dialogLines = new String[]{"\u8d2d\u4e70\u5931\u8d25\uff0c\u6309\u53f3\u952e",
                                "\u8fd4\u56de\u4eba\u7269\u9009\u62e9\u754c\u9762\u3002"};
                    } else if (phase == 2) {
                        dialogLines = new String[]{"\u8d2d\u4e70\u5931\u8d25\uff0c\u6309\u53f3\u952e",
                                "\u8fd4\u56de\u6a21\u5f0f\u9009\u62e9\u754c\u9762\u3002"};
                    }
                }
                pendingKey = 0;
            }
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
        } else if (state == 107) {
            renderFrame(graphics);
            drawMenuItems(graphics, dialogLines);
        } else if (state == 6) {
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", null);
            drawScrollingText(graphics, helpTextLines, -300);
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
            drawBuyMenu(graphics);
            drawFooter(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 11) {
            drawPlayerMenu(graphics);
            drawPanel(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 12) {
            drawSceneSelect(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 16) {
            paused = true;
            drawStartMenu(graphics);
            drawSoftKeyLabels(graphics, "\u8fd4\u56de", "\u9009\u62e9");
        } else if (state == 3) {
            fillScreen(graphics, 16777215);
            drawImageCentered(graphics, iconImage);
            drawLoading(graphics);
        } else if (state == 4) {
            // The splash images are released before the menu images load, which lowers peak
            // memory.
            if (buttonImage != null) {
                buttonImage = null;
            }
            if (iconImage != null) {
                iconImage = null;
            }
            System.gc();
            // Each menu image is loaded only when its slot is empty. Collection runs first to make
            // room.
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
            graphics.drawImage(images[52], screenWidth / 2, 10, anchor2);
            graphics.setColor(16777215);
            graphics.drawImage(images[29], screenWidth / 2,
                    screenHeight - 25 - images[29].getHeight(), anchor2);
            // blinkOn toggles every third frame.
            if (frameCounter % 3 == 0) {
                blinkOn = !blinkOn;
            }
            if (blinkOn) {
                graphics.drawString(blinkText, screenWidth / 2, screenHeight - 20, anchor2);
            }
            frameCounter++;
        } else if (state == 15) {
            fillScreen(graphics, 9231100);
            drawHighScore(graphics);
            drawSoftKeyLabels(graphics, "\u5173\u95ed", "\u91cd\u8bd5");
        } else if (state == 1 || state == 2) {
            // States 1 and 2 draw nothing here.
        } else if (state == 0) {
            try {
                // The splash icon is loaded once. If loading fails, iconImage stays null and
                // drawImageCentered skips it.
                if (iconImage == null) {
                    iconImage = Image.createImage("/image/sammy.png");
                }
            } catch (Exception ignored) {
            }
            idleFrames += screenWidth;
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (state == 18) {
            drawClearArchiveConfirm(graphics);
        } else if (state == 20) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawLoading(graphics);
            stepLoading();
        }
    }

    private void markTime() {
        System.currentTimeMillis();
    }

    // Number keys 2, 4, 5, 6 and 8 map to game actions; the soft keys pass through unchanged.
    private int mapKeyCode(int key) {
        if (key == 53) {
            return 8;
        }
        if (key == 50) {
            return 1;
        }
        if (key == 56) {
            return 6;
        }
        if (key == 54) {
            return 5;
        }
        if (key == 52) {
            return 2;
        }
        // Keys 2, 4, 5, 6 and 8 return the Canvas action values UP, LEFT, FIRE, RIGHT and DOWN.
        // The two soft keys come back as raw codes so callers can compare them with fireKey and
        // backKey.
        return (key == fireKey || key == backKey) ? key : getGameAction(key);
    }

    private void fillScreen(Graphics graphics, int color) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(color);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    private void drawClippedImage(Graphics graphics, int dstX, int dstY, Image image, int srcX, int srcY, int width, int height) {
        // The clip is set to the destination rectangle, and the image is shifted by the source
        // offset. Only the region (srcX, srcY, width, height) shows, at (dstX, dstY). Any draw
        // error is swallowed, and the full clip is restored afterwards.
        graphics.setClip(dstX, dstY, width, height);
        try {
            graphics.drawImage(image, dstX - srcX, dstY - srcY, anchor);
        } catch (Exception unused) {
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawImageCentered(Graphics graphics, Image image) {
        if (image != null) {
            drawImageOffset(graphics, image, 0, 0);
        }
    }

    private void drawImageOffset(Graphics graphics, Image image, int offsetX, int offsetY) {
        if (image != null) {
            // Horizontal placement relies on anchor2. Vertically, the image's top is set so the
            // image sits centered.
            graphics.drawImage(image, (screenWidth / 2) + offsetX,
                    ((screenHeight - image.getHeight()) / 2) + offsetY, anchor2);
        }
    }

    // Draws text whose lines are separated by '&', skipping lines outside the screen.
    private void drawWrappedText(Graphics graphics, String text, int x, int y, int anchor, int lineHeight) {
        // For example, "ab&cd" draws "ab" at y and "cd" at y plus lineHeight. A trailing '&' gives
        // an empty last line. Off-screen lines still advance y.
        int start = 0;
        while (true) {
            int amper = text.indexOf("&", start);
            if (y >= 0 && y < screenHeight) {
                graphics.drawSubstring(text, start, amper == -1 ? text.length() - start : amper - start, x, y, anchor);
            }
            start = amper + 1;
            y += lineHeight;
            if (amper == -1) {
                return;
            }
        }
    }

    /**
     * Draws three stacked rectangles whose top edge is at bottom minus depth plus 10. For example,
     * bottom 100 and depth 40 put the first rectangle at y 74 with height 35. The third rectangle
     * is 2 pixels narrower and shorter than the others, leaving a 1-pixel rim.
     */
    private void drawFramedBox(Graphics graphics, int bottom, int depth, int borderColor, int shadowColor, int fillColor) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(borderColor);
        graphics.fillRect(4, (bottom - depth) + 4 + 10, screenWidth - 5, depth - 5);
        graphics.setColor(shadowColor);
        graphics.fillRect(2, (bottom - depth) + 2 + 10, screenWidth - 5, depth - 5);
        graphics.setColor(fillColor);
        graphics.fillRect(3, (bottom - depth) + 3 + 10, screenWidth - 7, depth - 7);
    }

    private void drawTitledBox(Graphics graphics, int bottom, int depth, String title, int titleOffset, int shadowColor, int textShadow, int borderColor, int fillColor) {
        // The three colours go in as outer, middle and inner rectangle. fillColor is then used for
        // the title text.
        drawFramedBox(graphics, bottom, depth, shadowColor, textShadow, borderColor);
        graphics.setColor(fillColor);
        graphics.setFont(fontSmall);
        drawWrappedText(graphics, title, 10, (bottom - depth) + 7 + 10, anchor, fontSmall.getHeight());
    }

    private void drawSoftKeyLabels(Graphics graphics, String softLeft, String softRight) {
        graphics.setColor(0, 0, 0);
        graphics.setFont(font);
        // The labels use full-canvas coordinates (250x320), so the shift from paint is undone here
        // and restored at the end.
        graphics.translate(-32, -50);
        graphics.setClip(0, 0, 250, 320);
        if (softLeft != null) {
            try {
                // The first label is drawn right-aligned at the right edge, and the second
                // left-aligned at the left edge. A null label is skipped.
                graphics.drawString(softLeft, 238, 320 - font.getHeight() - 2, 24);
            } catch (Exception ex) {
            }
        }
        if (softRight != null) {
            try {
                graphics.drawString(softRight, 2, 320 - font.getHeight() - 2, 20);
            } catch (Exception ex) {
            }
        }
        graphics.translate(32, 50);
    }

    /**
     * Below 56 each stage loads resources. Stages 56–59 only count, and stage 60 or above reports
     * done.
     */
    private boolean checkLevelUp(int progress) {
        try {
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
        // Stages advance even when loading throws, so a failing load cannot stall the loading
        // screen.
        loadStage++;
        return false;
    }
}
