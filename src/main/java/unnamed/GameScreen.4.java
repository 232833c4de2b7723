package unnamed;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * Play canvas whose renderFrame steps through a phase machine held in battlePhase. Per-row state
 * is kept twice: arrays indexed by currentRow serve side 0, and arrays indexed by activeRow serve
 * side 1, so each per-row update has a mirrored branch.
 */
public final class GameScreen
extends GameCanvas
implements Runnable, PlayerListener {
    public Panel controller;
    public boolean running = true;
    public String message;
    public String footerTextA;
    public String hint2;
    public String blinkText;
    public int frameCounter;
    public boolean blinkOn;
    public int timer;
    public int count;
    public int cursorX;
    public int gameTimer;
    public Image background;
    public Image backgroundImage;
    public static final String[] mainMenuItems = {"\u5f00\u59cb", "\u79ef\u5206\u4e0a\u4f20", "\u6392\u884c", "\u5e2e\u52a9",
            "\u8bbe\u5b9a", "\u5173\u4e8e", "\u9000\u51fa"};
    public static final String[] subMenuItems = {"\u6392\u884c", "\u5e2e\u52a9", "\u8bbe\u5b9a", "\u5173\u4e8e", "\u9000\u51fa"};
    public static final String[] modeItems = {"\u5355\u4eba", "\u53cc\u4eba", "\u4e0e\u7535\u8111\u6bd4\u8d5b"};
    public int screenWidth;
    public int screenHeight;
    private Random random;
    private Image[] images;
    /**
     * gameMode 0 draws one score panel, and modes 1 and 2 draw both.
     */
    private int gameMode;
    private int side;
    private int aiMode;
    private int comboCount;
    private int bonusCount;
    public Image hudImage;
    public Image player2Icon;
    private int animFrame;
    private int battlePhase;
    private int aimAngle;
    private int mode;
    private int animOffset;
    private int hitFlag;
    private int arrowStyle;
    private int barTick;
    private int barLevel;
    private int barFrame;
    private int bonusBall;
    private int[] cellValues;
    private int frameTick;
    private int[] offsetX;
    private int[] colScores;
    private int[] diagScores;
    private int[] antiDiagScores;
    private int[] frames;
    private int[] colLimits;
    private int frameIndexA;
    private int currentRow;
    private int[] baseScores;
    private int[] count1B;
    private int[] bonusScores;
    /**
     * Per-row flags for side 0. A count of 10 on its own sets done1A, and 10 together with the
     * previous count sets done1B. activeRowComplete and activeRowFull fill the same roles for side
     * 1.
     */
    private int[] done1A;
    private int[] done1B;
    private int activeRow;
    private int[] activeRowFilled;
    private int[] activeRowDelta;
    private int[] count2C;
    private int[] activeRowComplete;
    private int[] activeRowFull;
    private int ballX2;
    /**
     * This selects what phase 55 stores for row 9. Codes 1, 2 and 3 keep the raw count, and 12 and
     * 13 keep the count minus the previous entry. Code 4 follows the row's last count; phase 55
     * has no case for it, so nothing is stored.
     */
    private int bestScoreC;
    private int animFrame2;
    private int animStep;
    /**
     * Cleared as a count phase begins. While it is 1, phases 5, 6 and 55 play sound 3 on at most
     * three frames.
     */
    private int changed;
    private int menuHeight;
    private int idleTimer;
    private int[][] cellCoords;

    // Advances the play state machine by one step and draws it.
    private void renderFrame(Graphics graphics) {
        // alpha serves as loop index and as sprite selector. beta must start at 0 because phase 55
        // counts into it.
        int alpha = 0;
        int beta = 0;
        // A break out of this switch ends the frame just as a return does. Phases that break run
        // again on the next frame.
        switch (this.battlePhase) {
            case 0: {
                // Phase 0 draws nothing. It requests a collection, and image loading happens in
                // phase 100 on the next frame.
                this.battlePhase = 100;
                System.gc();
                return;
            }
            case 1: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawIcons(graphics);
                // While switchScreen returns 1, the phase returns before drawLabel and before the
                // offset changes. The slide pauses and later resumes at the same offset.
                if (this.switchScreen(graphics, 3) == 1) {
                    return;
                }
                this.drawLabel(graphics, this.animOffset);
                // The label slides out in steps of 2. Starting from 0 it is drawn at 0, 2, ... 10,
                // and the frame that reaches 12 redraws board and label and moves to phase 2.
                this.animOffset = this.animOffset + 2;
                if (this.animOffset <= 10) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                this.drawLabel(graphics, this.animOffset);
                this.battlePhase = 2;
                return;
            }
            case 2: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                if (this.switchScreen(graphics, 3) == 1) {
                    return;
                }
                // ballX2 is set back to 88 on every frame of this phase, so the approach in phase
                // 3 always starts there.
                this.ballX2 = 88;
                // The offset drops by 2 per frame until it falls below 2. From 12 this takes six
                // frames and ends at 0.
                this.animOffset = this.animOffset - 2;
                this.drawLabel(graphics, this.animOffset);
                if (this.animOffset >= 2) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                this.animOffset = 0;
                if (this.gameMode == 2) {
                    this.hitFlag = random.nextInt();
                    this.hitFlag = Math.abs(hitFlag);
                    this.hitFlag = this.hitFlag % 129;
                    this.hitFlag += 24;
                    // Dividing then multiplying by 8 rounds down to a multiple of 8, and the +4
                    // puts the target 4 past it. Example: an absolute value of 100 gives 100 % 129
                    // = 100, then +24 = 124, then /8*8 = 120, then +4 = 124. For a non-negative
                    // value the result lies in 28..156 and is 4 more than a multiple of 8.
                    this.hitFlag /= 8;
                    this.hitFlag *= 8;
                    this.hitFlag += 4;
                }
                this.battlePhase = 3;
                // Clearing mode 2 makes phase 41 take its mode 0 path next.
                if (this.mode == 2) {
                    this.mode = 0;
                }
                return;
            }
            case 3: {
                if (this.arrowStyle == 0) {
                    // Only in gameMode 2, and only for the side that differs from aiMode, does
                    // ballX2 move on its own here.
                    if (this.gameMode == 2 && this.side != this.aiMode) {
                        // As set in phase 2, ballX2 starts at 88 and moves in steps of 8, so it
                        // stays on multiples of 8 and cannot land on a target of the form above.
                        // The >= and <= checks stop the approach one step past it: from 88 toward
                        // 124 it stops at 128. The == branch only matters when hitFlag is itself a
                        // multiple of 8.
                        if (this.ballX2 < this.hitFlag) {
                            this.ballX2 = this.ballX2 + 8;
                            if (this.ballX2 >= this.hitFlag) {
                                this.arrowStyle = 1;
                                this.barTick = 0;
                                this.barLevel = 0;
                            }
                        } else if (this.ballX2 == this.hitFlag) {
                            this.arrowStyle = 1;
                            this.barTick = 0;
                            this.barLevel = 0;
                        } else if (this.ballX2 > this.hitFlag) {
                            this.ballX2 = this.ballX2 - 8;
                            if (this.ballX2 <= this.hitFlag) {
                                this.arrowStyle = 1;
                                this.barTick = 0;
                                this.barLevel = 0;
                            }
                        }
                    }
                    this.drawClippedImage(graphics, 0, this.screenHeight - 112, this.background, 0, this.screenHeight - 112, this.screenWidth, 112);
                    this.drawPiece(graphics, 0, 35, this.ballX2, 145);
                    // comboCount for side 0, or bonusCount for side 1, picks the sprite pair
                    // 35/36, 37/38, 43/44 or 45/46. Any value outside 0..3 draws no sprite.
                    alpha = this.side == 0 ? this.comboCount : this.bonusCount;
                    switch (alpha) {
                        case 0: {
                            this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[35], 0, 0, 64, 88);
                            break;
                        }
                        case 1: {
                            this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[37], 0, 0, 64, 88);
                            break;
                        }
                        case 2: {
                            this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[43], 0, 0, 64, 88);
                            break;
                        }
                        case 3: {
                            this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[45], 0, 0, 64, 88);
                            break;
                        }
                    }
                    // Starting at 1 makes phase 40 begin with its first sprite cell.
                    this.animStep = 1;
                    return;
                }
                if (this.arrowStyle == 1) {
                    // arrowStyle 1 draws only while bonusBall is not 2. arrowStyle 2 draws only
                    // while bonusBall is not 0.
                    if (this.bonusBall == 2) {
                        return;
                    }
                    this.drawSwingMeter(graphics, true);
                    return;
                }
                if (this.arrowStyle == 2) {
                    if (this.bonusBall == 0) {
                        return;
                    }
                    this.drawPowerBar(graphics);
                    return;
                }
                return;
            }
            case 4: {
                // layout runs once. Phase 40 then shows four sprite frames before the board.
                this.layout();
                this.battlePhase = 40;
                return;
            }
            case 5: {
                this.drawBackground(graphics);
                ++this.frameTick;
                if (this.changed == 1 && this.idleTimer < 3) {
                    ++this.idleTimer;
                    this.playSound(3);
                }
                // The count is recorded only after six frames of background drawing.
                if (this.frameTick >= 6) {
                    this.frameTick = 0;
                    if (this.side == 0) {
                        this.recordRowCount();
                    } else {
                        this.recordActiveRowCount();
                    }
                    // Indices 0..10 are reset, so each per-column array must hold at least 11
                    // entries. frames and colLimits restart at 4.
                    alpha = 0;
                    while (alpha <= 10) {
                        this.offsetX[alpha] = 0;
                        this.colScores[alpha] = 0;
                        this.diagScores[alpha] = 0;
                        this.antiDiagScores[alpha] = 0;
                        this.frames[alpha] = 4;
                        this.colLimits[alpha] = 4;
                        ++alpha;
                    }
                    this.frameIndexA = 1;
                    if (this.side == 0) {
                        // A row completed by this count ends through phase 15. Otherwise phase 11
                        // starts another attempt, which runs through 12, 13 and 2 back to phase 3.
                        if (this.done1A[this.currentRow] == 1) {
                            this.mode = 2;
                            this.battlePhase = 15;
                            return;
                        }
                        this.battlePhase = 11;
                        return;
                    }
                    if (this.activeRowComplete[this.activeRow] == 1) {
                        this.mode = 2;
                        this.battlePhase = 15;
                        return;
                    }
                    this.battlePhase = 11;
                    return;
                }
                return;
            }
            case 6: {
                this.drawBackground(graphics);
                ++this.frameTick;
                if (this.changed == 1 && this.idleTimer < 3) {
                    ++this.idleTimer;
                    this.playSound(3);
                }
                if (this.frameTick >= 6) {
                    this.frameTick = 0;
                    if (this.side == 0) {
                        this.recordRowDelta();
                    } else {
                        this.recordActiveRowDelta();
                    }
                    alpha = 0;
                    while (alpha <= 10) {
                        this.offsetX[alpha] = 0;
                        this.colScores[alpha] = 0;
                        this.diagScores[alpha] = 0;
                        this.antiDiagScores[alpha] = 0;
                        this.frames[alpha] = 4;
                        this.colLimits[alpha] = 4;
                        ++alpha;
                    }
                    this.frameIndexA = 1;
                    // Phase 6 always ends the row.
                    this.mode = 2;
                    this.battlePhase = 15;
                    return;
                }
                return;
            }
            case 7: {
                this.redrawScreen(graphics);
                this.animFrame2 = 0;
                if (this.gameMode == 0) {
                    GameScreen.initPositions(0);
                    if (this.side == 0) {
                        this.computeScoresA();
                    } else {
                        this.computeScoresB();
                    }
                    GameScreen.drawSingleFrame(graphics);
                } else if (this.gameMode == 1 || this.gameMode == 2) {
                    this.computeScoresA();
                    this.computeScoresB();
                    GameScreen.drawDoubleFrame(graphics);
                    if (this.aiMode == 0) {
                        if (this.side == 0) {
                            GameScreen.initPositions(0);
                            this.drawLeftPanel(graphics);
                            GameScreen.initPositions(73);
                            // The other side's panel is drawn with its row index lowered by one
                            // and restored right after. The ++ must stay paired with the --, or
                            // the row index drifts by one on every frame.
                            --this.activeRow;
                            this.drawRightPanel(graphics);
                            ++this.activeRow;
                        } else {
                            GameScreen.initPositions(0);
                            // The lowering is skipped when currentRow is 9 and activeRow is 0 or
                            // 9, so this panel then shows row 9 as it stands.
                            if (this.currentRow == 9 && (this.activeRow == 0 || this.activeRow == 9)) {
                                this.drawLeftPanel(graphics);
                            } else {
                                --this.currentRow;
                                this.drawLeftPanel(graphics);
                                ++this.currentRow;
                            }
                            GameScreen.initPositions(73);
                            this.drawRightPanel(graphics);
                        }
                    } else if (this.side == 1) {
                        GameScreen.initPositions(0);
                        this.drawRightPanel(graphics);
                        GameScreen.initPositions(73);
                        --this.currentRow;
                        this.drawLeftPanel(graphics);
                        ++this.currentRow;
                    } else {
                        GameScreen.initPositions(0);
                        if (this.activeRow == 9 && (this.currentRow == 0 || this.currentRow == 9)) {
                            this.drawRightPanel(graphics);
                        } else {
                            --this.activeRow;
                            this.drawRightPanel(graphics);
                            ++this.activeRow;
                        }
                        GameScreen.initPositions(73);
                        this.drawLeftPanel(graphics);
                    }
                }
                this.battlePhase = 8;
                return;
            }
            case 8: {
                if (this.gameMode == 0) {
                    if (this.side == 0) {
                        this.drawLeftPanel(graphics);
                    } else {
                        this.drawRightPanel(graphics);
                    }
                    GameScreen.drawSingleFrame(graphics);
                } else if (this.gameMode == 1 || this.gameMode == 2) {
                    this.computeScoresA();
                    this.computeScoresB();
                    GameScreen.drawDoubleFrame(graphics);
                    if (this.aiMode == 0) {
                        if (this.side == 0) {
                            GameScreen.initPositions(0);
                            this.drawLeftPanel(graphics);
                            GameScreen.initPositions(73);
                            --this.activeRow;
                            this.drawRightPanel(graphics);
                            ++this.activeRow;
                        } else {
                            GameScreen.initPositions(0);
                            if (this.currentRow == 9 && (this.activeRow == 0 || this.activeRow == 9)) {
                                this.drawLeftPanel(graphics);
                            } else {
                                --this.currentRow;
                                this.drawLeftPanel(graphics);
                                ++this.currentRow;
                            }
                            GameScreen.initPositions(73);
                            this.drawRightPanel(graphics);
                        }
                        // The HUD icons load once and stay cached until phase 9 is entered. When
                        // both values match, a single image fills both slots.
                        if (this.hudImage == null) {
                            this.hudImage = GameScreen.loadImage("/image/24_" + this.comboCount + ".png");
                        }
                        // This must come after the hudImage load. Otherwise the shared slot could
                        // take a null and the second icon would be loaded separately.
                        if (this.comboCount == this.bonusCount) {
                            this.player2Icon = this.hudImage;
                        }
                        if (this.player2Icon == null) {
                            this.player2Icon = GameScreen.loadImage("/image/24_" + this.bonusCount + ".png");
                        }
                        graphics.drawImage(this.hudImage, 7, 47, 20);
                        graphics.drawImage(this.player2Icon, 7, 120, 20);
                    } else {
                        if (this.side == 1) {
                            GameScreen.initPositions(0);
                            this.drawRightPanel(graphics);
                            GameScreen.initPositions(73);
                            --this.currentRow;
                            this.drawLeftPanel(graphics);
                            ++this.currentRow;
                        } else {
                            GameScreen.initPositions(0);
                            if (this.activeRow == 9 && (this.currentRow == 0 || this.currentRow == 9)) {
                                this.drawRightPanel(graphics);
                            } else {
                                --this.activeRow;
                                this.drawRightPanel(graphics);
                                ++this.activeRow;
                            }
                            GameScreen.initPositions(73);
                            this.drawLeftPanel(graphics);
                        }
                        if (this.hudImage == null) {
                            this.hudImage = GameScreen.loadImage("/image/24_" + this.comboCount + ".png");
                        }
                        if (this.comboCount == this.bonusCount) {
                            this.player2Icon = this.hudImage;
                        }
                        if (this.player2Icon == null) {
                            this.player2Icon = GameScreen.loadImage("/image/24_" + this.bonusCount + ".png");
                        }
                        graphics.drawImage(this.hudImage, 7, 47, 20);
                        graphics.drawImage(this.player2Icon, 7, 120, 20);
                    }
                }
                ++this.animFrame;
                // animFrame cycles through 0, 1, 2.
                this.animFrame = this.animFrame % 3;
                if (this.side == 0) {
                    // The row ends once it is flagged, or when both of its counts are 0. Both
                    // icons are released here, so the next entry into phase 8 loads them for the
                    // current values.
                    if (this.done1A[this.currentRow] == 1 || this.done1B[this.currentRow] == 1 || this.baseScores[this.currentRow] == 0 && this.count1B[this.currentRow] == 0) {
                        this.menuHeight = 0;
                        this.battlePhase = 9;
                        this.hudImage = null;
                        this.player2Icon = null;
                        System.gc();
                    }
                } else if (this.activeRowComplete[this.activeRow] == 1 || this.activeRowFull[this.activeRow] == 1 || this.activeRowFilled[this.activeRow] == 0 && this.activeRowDelta[this.activeRow] == 0) {
                    this.menuHeight = 0;
                    this.battlePhase = 9;
                    this.hudImage = null;
                    this.player2Icon = null;
                    System.gc();
                }
                this.aimAngle = 5;
                return;
            }
            case 9: {
                if (this.side == 0) {
                    if ((this.done1A[this.currentRow] == 1 || this.done1B[this.currentRow] == 1) && this.menuHeight == 0) {
                        try {
                            // menuHeight limits sound 2 to one play per entry into phase 9. If
                            // playSound throws, menuHeight stays 0 and the play is tried again on
                            // the next frame.
                            this.playSound(2);
                            this.menuHeight = 1;
                        }
                        catch (Exception exception) {
                        }
                    }
                } else if ((this.activeRowComplete[this.activeRow] == 1 || this.activeRowFull[this.activeRow] == 1) && this.menuHeight == 0) {
                    try {
                        this.playSound(2);
                        this.menuHeight = 1;
                    }
                    catch (Exception exception) {
                    }
                }
                if (this.side == 0) {
                    this.showPlayerOneResult(graphics);
                    return;
                }
                this.showPlayerTwoResult(graphics);
                return;
            }
            case 11: {
                if (this.frameIndexA == 1) {
                    this.redrawScreen(graphics);
                    this.frameIndexA = 0;
                }
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                if (this.switchScreen(graphics, 3) == 1) {
                    return;
                }
                this.drawLabel(graphics, this.animOffset);
                this.animOffset = this.animOffset + 2;
                // Starting from 0, the label is drawn at 0, 2, 4 and 6, and the frame reaching 8
                // moves to phase 12. Phases 12 and 13 step it to 6 and back to 8, then phase 2
                // slides it back to 0.
                if (this.animOffset <= 6) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                this.drawLabel(graphics, this.animOffset);
                this.battlePhase = 12;
                return;
            }
            case 12: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                if (this.switchScreen(graphics, 3) == 1) {
                    return;
                }
                this.animOffset = this.animOffset - 2;
                this.drawLabel(graphics, this.animOffset);
                this.battlePhase = 13;
                return;
            }
            case 13: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                if (this.switchScreen(graphics, 3) == 1) {
                    return;
                }
                this.animOffset = this.animOffset + 2;
                this.drawLabel(graphics, this.animOffset);
                this.battlePhase = 2;
                return;
            }
            case 15: {
                if (this.frameIndexA == 1) {
                    this.redrawScreen(graphics);
                    this.frameIndexA = 0;
                }
                if (this.mode == 2) {
                    this.mode = 0;
                }
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                // Phases 15 and 16 pass 7 to switchScreen, where the other slides pass 3.
                if (this.switchScreen(graphics, 7) == 1) {
                    return;
                }
                this.drawLabel(graphics, this.animOffset);
                this.animOffset = this.animOffset + 2;
                if (this.animOffset <= 10) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                this.drawLabel(graphics, this.animOffset);
                this.battlePhase = 16;
                return;
            }
            case 16: {
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                // Unlike phase 2, this phase redraws only the clipped background before the label,
                // not the board.
                if (this.switchScreen(graphics, 7) == 1) {
                    return;
                }
                this.animOffset = this.animOffset - 2;
                this.drawLabel(graphics, this.animOffset);
                if (this.animOffset >= 2) break;
                this.drawClippedImage(graphics, 67, 19, this.background, 67, 19, 41, 26);
                this.drawBoard(graphics);
                this.animOffset = 0;
                // The slide ends in phase 7, which draws the score panels once before phase 8
                // keeps repeating them.
                this.battlePhase = 7;
                return;
            }
            case 40: {
                this.drawClippedImage(graphics, 0, this.screenHeight - 112, this.background, 0, this.screenHeight - 112, this.screenWidth, 112);
                // Steps 1 and 2 draw the 64-pixel cells of the first image, at source x 0 and 65.
                // Steps 3 and 4 draw the 74- and 71-pixel cells of the second image, at source x 0
                // and 74. The draw x is shifted by 36, 46 or 42 to suit each cell.
                switch (this.animStep) {
                    case 1: {
                        this.drawPiece(graphics, 0, 35, this.ballX2, 145);
                        alpha = this.side == 0 ? this.comboCount : this.bonusCount;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[35], 0, 0, 64, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[37], 0, 0, 64, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[43], 0, 0, 64, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[45], 0, 0, 64, 88);
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        alpha = this.side == 0 ? this.comboCount : this.bonusCount;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[35], 65, 0, 64, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[37], 65, 0, 64, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[43], 65, 0, 64, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.ballX2 - 36, this.screenHeight - 88, this.images[45], 65, 0, 64, 88);
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        alpha = this.side == 0 ? this.comboCount : this.bonusCount;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.ballX2 - 46, this.screenHeight - 88, this.images[36], 0, 0, 74, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.ballX2 - 46, this.screenHeight - 88, this.images[38], 0, 0, 74, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.ballX2 - 46, this.screenHeight - 88, this.images[44], 0, 0, 74, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.ballX2 - 46, this.screenHeight - 88, this.images[46], 0, 0, 74, 88);
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        alpha = this.side == 0 ? this.comboCount : this.bonusCount;
                        switch (alpha) {
                            case 0: {
                                this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
                                break;
                            }
                        }
                    }
                }
                ++this.animStep;
                // After step 4, animStep becomes 5 and the phase moves to 41. Phase 3 resets it to
                // 1 before the next entry.
                if (this.animStep != 5) break;
                this.battlePhase = 41;
                return;
            }
            case 41: {
                this.drawBoard(graphics);
                this.drawTrack(graphics);
                // This repeats the last cell of phase 40, so the sprite keeps that pose while the
                // track is drawn.
                alpha = this.side == 0 ? this.comboCount : this.bonusCount;
                switch (alpha) {
                    case 0: {
                        this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
                        break;
                    }
                    case 1: {
                        this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
                        break;
                    }
                    case 2: {
                        this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
                        break;
                    }
                    case 3: {
                        this.drawClippedImage(graphics, this.ballX2 - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
                        break;
                    }
                }
                // barFrame drops by one on every frame. Once the second entry of
                // cellCoords[barFrame] is 40 or less, a count phase begins. Mode 0 leads to phase
                // 5 and mode 1 to phase 6, while row 9 goes to phase 55 instead. While mode is 2,
                // this check changes no phase.
                if (this.cellCoords[this.barFrame][1] <= 40) {
                    if (this.mode == 0) {
                        this.mode = 1;
                        if (this.side == 0) {
                            if (this.currentRow < 9) {
                                this.battlePhase = 5;
                            } else {
                                this.battlePhase = 55;
                            }
                        } else if (this.activeRow < 9) {
                            this.battlePhase = 5;
                        } else {
                            this.battlePhase = 55;
                        }
                    } else if (this.mode == 1) {
                        this.mode = 2;
                        if (this.side == 0) {
                            if (this.currentRow < 9) {
                                this.battlePhase = 6;
                            } else {
                                this.battlePhase = 55;
                            }
                        } else if (this.activeRow < 9) {
                            this.battlePhase = 6;
                        } else {
                            this.battlePhase = 55;
                        }
                    }
                    this.changed = 0;
                    this.frameTick = 0;
                }
                // idleTimer is cleared on every frame here, so each count phase can play sound 3
                // up to three times.
                this.idleTimer = 0;
                --this.barFrame;
                return;
            }
            case 55: {
                this.drawBackground(graphics);
                ++this.frameTick;
                if (this.changed == 1 && this.idleTimer < 3) {
                    ++this.idleTimer;
                    this.playSound(3);
                }
                if (this.frameTick >= 6) {
                    this.frameTick = 0;
                    // Only row 9 reaches phase 55, so the bestScoreC sequence applies to that row
                    // alone. Earlier rows record through phases 5 and 6.
                    alpha = 10;
                    // beta counts the cells 1..10 whose value is above 0. Cell 0 is never counted.
                    while (alpha >= 1) {
                        if (this.cellValues[alpha] > 0) {
                            ++beta;
                        }
                        --alpha;
                    }
                    if (this.side == 0) {
                        if (this.bestScoreC == 1) {
                            this.baseScores[this.currentRow] = beta;
                        } else if (this.bestScoreC == 2) {
                            this.count1B[this.currentRow] = beta;
                        } else if (this.bestScoreC == 12) {
                            // Codes 12 and 13 store the new total minus the previous count of the
                            // same row. For example, baseScores 7 and a total of 9 give count1B =
                            // 2.
                            this.count1B[this.currentRow] = beta - this.baseScores[this.currentRow];
                        } else if (this.bestScoreC == 3) {
                            this.bonusScores[this.currentRow] = beta;
                        } else if (this.bestScoreC == 13) {
                            this.bonusScores[this.currentRow] = beta - this.count1B[this.currentRow];
                        }
                    } else if (this.bestScoreC == 1) {
                        this.activeRowFilled[this.activeRow] = beta;
                    } else if (this.bestScoreC == 2) {
                        this.activeRowDelta[this.activeRow] = beta;
                    } else if (this.bestScoreC == 12) {
                        this.activeRowDelta[this.activeRow] = beta - this.activeRowFilled[this.activeRow];
                    } else if (this.bestScoreC == 3) {
                        this.count2C[this.activeRow] = beta;
                    } else if (this.bestScoreC == 13) {
                        this.count2C[this.activeRow] = beta - this.activeRowDelta[this.activeRow];
                    }
                    alpha = 0;
                    while (alpha <= 10) {
                        this.offsetX[alpha] = 0;
                        this.colScores[alpha] = 0;
                        this.diagScores[alpha] = 0;
                        this.antiDiagScores[alpha] = 0;
                        this.frames[alpha] = 4;
                        this.colLimits[alpha] = 4;
                        ++alpha;
                    }
                    this.frameIndexA = 1;
                    if (this.side == 0) {
                        switch (this.bestScoreC) {
                            case 1: {
                                // Ten at code 1 sets done1A and stores the next count raw (code
                                // 2). Any other value stores the next count as a difference (code
                                // 12).
                                if (this.baseScores[this.currentRow] == 10) {
                                    this.done1A[this.currentRow] = 1;
                                    this.bestScoreC = 2;
                                    this.mode = 2;
                                    this.battlePhase = 15;
                                    return;
                                }
                                this.bestScoreC = 12;
                                this.battlePhase = 11;
                                return;
                            }
                            case 2: {
                                if (this.count1B[this.currentRow] == 10) {
                                    this.done1A[this.currentRow] = 1;
                                    this.bestScoreC = 3;
                                    this.mode = 2;
                                    this.battlePhase = 15;
                                    return;
                                }
                                this.done1A[this.currentRow] = 0;
                                this.bestScoreC = 13;
                                this.battlePhase = 11;
                                return;
                            }
                            case 3: {
                                if (this.bonusScores[this.currentRow] == 10) {
                                    this.done1A[this.currentRow] = 1;
                                } else {
                                    this.done1A[this.currentRow] = 0;
                                    this.done1B[this.currentRow] = 0;
                                }
                                this.bestScoreC = 4;
                                this.mode = 2;
                                this.battlePhase = 15;
                                return;
                            }
                            case 12: {
                                // If two counts sum to 10, done1B is set and one more raw count
                                // follows (code 3). Any other sum closes the row with code 4.
                                if (this.baseScores[this.currentRow] + this.count1B[this.currentRow] == 10) {
                                    this.done1B[this.currentRow] = 1;
                                    this.bestScoreC = 3;
                                    this.mode = 2;
                                    this.battlePhase = 15;
                                    return;
                                }
                                this.done1B[this.currentRow] = 0;
                                this.bestScoreC = 4;
                                this.mode = 2;
                                this.battlePhase = 15;
                                return;
                            }
                            case 13: {
                                if (this.count1B[this.currentRow] + this.bonusScores[this.currentRow] == 10) {
                                    this.done1B[this.currentRow] = 1;
                                } else {
                                    this.done1B[this.currentRow] = 0;
                                }
                                this.bestScoreC = 4;
                                this.mode = 2;
                                this.battlePhase = 15;
                                return;
                            }
                        }
                        return;
                    }
                    // Side 1 mirrors the side 0 cases above, using the activeRow arrays.
                    switch (this.bestScoreC) {
                        case 1: {
                            if (this.activeRowFilled[this.activeRow] == 10) {
                                this.activeRowComplete[this.activeRow] = 1;
                                this.bestScoreC = 2;
                                this.mode = 2;
                                this.battlePhase = 15;
                                break;
                            }
                            this.bestScoreC = 12;
                            this.battlePhase = 11;
                            break;
                        }
                        case 2: {
                            if (this.activeRowDelta[this.activeRow] == 10) {
                                this.activeRowComplete[this.activeRow] = 1;
                                this.bestScoreC = 3;
                                this.mode = 2;
                                this.battlePhase = 15;
                                break;
                            }
                            this.activeRowComplete[this.activeRow] = 0;
                            this.bestScoreC = 13;
                            this.battlePhase = 11;
                            break;
                        }
                        case 3: {
                            if (this.count2C[this.activeRow] == 10) {
                                this.activeRowComplete[this.activeRow] = 1;
                            } else {
                                this.activeRowComplete[this.activeRow] = 0;
                                this.activeRowFull[this.activeRow] = 0;
                            }
                            this.bestScoreC = 4;
                            this.mode = 2;
                            this.battlePhase = 15;
                            break;
                        }
                        case 12: {
                            if (this.activeRowFilled[this.activeRow] + this.activeRowDelta[this.activeRow] == 10) {
                                this.activeRowFull[this.activeRow] = 1;
                                this.bestScoreC = 3;
                                this.mode = 2;
                                this.battlePhase = 15;
                                break;
                            }
                            this.activeRowFull[this.activeRow] = 0;
                            this.bestScoreC = 4;
                            this.mode = 2;
                            this.battlePhase = 15;
                            break;
                        }
                        case 13: {
                            if (this.activeRowDelta[this.activeRow] + this.count2C[this.activeRow] == 10) {
                                this.activeRowFull[this.activeRow] = 1;
                            } else {
                                this.activeRowFull[this.activeRow] = 0;
                            }
                            this.bestScoreC = 4;
                            this.mode = 2;
                            this.battlePhase = 15;
                            break;
                        }
                    }
                    return;
                }
                return;
            }
            case 100: {
                // These images are dropped and a collection is requested before image 16 loads, so
                // the old and the new images are not held at the same time.
                this.images[12] = null;
                this.images[11] = null;
                this.images[25] = null;
                this.images[55] = null;
                System.gc();
                this.redrawScreen(graphics);
                try {
                    if (this.images[16] == null) {
                        this.images[16] = GameScreen.loadImage("/image/16.png");
                    }
                }
                catch (Exception exception) {
                    // Both paths end in phase 1. After a failed load, images[16] stays null.
                    this.battlePhase = 1;
                    System.gc();
                }
                System.gc();
                this.drawIcons(graphics);
                this.battlePhase = 1;
                return;
            }
        }
    }
}
