package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * Game canvas whose stage runs on frameTick 0 to 5. Ticks 0 to 3 each fix one row's position and
 * mark the columns it hits (row 1 is column 1, row 2 is columns 2-3, row 3 is columns 4-6, row 4
 * is columns 7-10).
 */
public final class GameScreen extends GameCanvas
  implements Runnable, PlayerListener
{
    public Panel controller;
    
    public String message;
    
    public int frame;
    
    public int frameC;
    
    public int count;
    
    public int cursorX;
    
    public int gameTimer;
    
    public Image background;
    
    // 背景图像
    public Image backgroundImage;

    // 主菜单项
    public static final String[] mainMenuItems = {"开始", "积分上传", "排行", "帮助", "设定", "关于", "退出"};

    // 子菜单项
    public static final String[] subMenuItems = {"排行", "帮助", "设定", "关于", "退出"};

    public int anchor;
    
    // 随机数生成器
    private Random random;
    
    // 图片资源数组,按编号从 /image/ 加载
    private Image[] images;
    
    private int gameMode;
    
    private int aiMode;
    
    private int level;
    
    private int mode;
    
    // 各列的阈值
    public static int[] levelThresholds;

    private int moveDirection;

    private int bonusLevel;
    
    /**
     * moveCursor sets this to 1 when bonusLevel passes the low bound and to 2 when it passes the
     * high bound. The shown code never resets it.
     */
    private int bonusTimer;
    
    private int[] cellValues;
    
    private int[] cellMarks;
    
    private int[] modeCells;
    
    private int[] defaultCells;

    private int frameTick;
    
    private int[] offsetX;
    
    private int[] diagScores;
    
    private int[] antiDiagScores;
    
    private int[] frames;
    
    /**
     * advanceColumn keeps every entry within 0..8 if it starts there. An entry of -1 or 9 makes a
     * modulus zero there and throws ArithmeticException.
     */
    private int[] colLimits;
    
    private int currentRow;

    private int[] baseScores;
    
    private int[] count1B;
    
    private int[] bonusScores;
    
    private int[] cumulativeA;
    
    private int[] carryA;
    
    private int[] done1A;
    
    private int[] done1B;

    private int activeRow;
    
    private int[] activeRowFilled;
    
    private int[] activeRowDelta;
    
    private int[] activeRowComplete;
    
    private int[] activeRowFull;

    private int bestScoreB;
    
    private int bestScoreC;
    
    private int highScoreRank;
    
    private int highScoreCount;
    
    private int lastSaveSlot;
    
    private int saveSlotFlag;
    
    private int limit;
    
    // 本次更新中是否有列被处理
    private int changed;

    // 绘制坐标 {x, y}
    private static final int[][] cellPosA;

    private static final int[][] cellPosB;

    private static final int[][] bonusPosition;

    private static final int[][] cellPosD;

    // 处理一列的更新
    private void advanceColumn(int colIdx) {
        int unusedX = 0;
        int unusedY = 0;

        // 随机决定水平与垂直的移动范围
        int rangeX = (Math.abs(random.nextInt()) % 12) + 3;
        int rangeY = (Math.abs(random.nextInt()) % 12) + 3;

        // bestScoreB is 1 only for a tick-0 position of 74..80 or 95..101. In that case limit is
        // 0; otherwise it is -1..-8.
        if(bestScoreB == 1) {
            limit = 0;
        }
        else {
            limit = -(Math.abs(random.nextInt()) % 8 + 1);
        }

        // 前两行都已全满时改用另一组随机范围
        if(currentRow > 2 && done1A[currentRow - 2] == 1 && done1A[currentRow - 1] == 1) {
            rangeX = (Math.abs(random.nextInt()) % 11) + 2;
            rangeY = (Math.abs(random.nextInt()) % 11) + 2;
            limit = -(Math.abs(random.nextInt()) % 10 + 1);
        }

        // 按列所在的排取对应的位置值
        if(colIdx == 1) {
            bonusLevel = highScoreRank;
        }
        else if(2 <= colIdx && colIdx <= 3) {
            bonusLevel = highScoreCount;
        }
        else if(4 <= colIdx && colIdx <= 6) {
            bonusLevel = lastSaveSlot;
        }
        else if(7 <= colIdx && colIdx <= 10) {
            bonusLevel = saveSlotFlag;
        }

        // 位置值低于阈值时 offsetX 增加,否则减少
        if(bonusLevel < levelThresholds[colIdx] + 7) {
            // From a limit of 3 or 4, frames is drawn from 2..6, so it can rise above the limit.
            // Drawing exactly the limit lowers the limit by one; any other draw becomes the new
            // limit.
            if(colLimits[colIdx] == 4 || colLimits[colIdx] == 3) {
                frames[colIdx] = (Math.abs(random.nextInt()) % 5) + 2;
                diagScores[colIdx] += randomJitter(colIdx);
                if(frames[colIdx] == colLimits[colIdx]) {
                    colLimits[colIdx] = colLimits[colIdx] - 1;
                }
                else {
                    colLimits[colIdx] = frames[colIdx];
                }
            }
            else if(colLimits[colIdx] == 0) {
                frames[colIdx] = 0;
                diagScores[colIdx] += randomJitter(colIdx);
            }
            else {
                // The draw is 0..limit, so it never goes higher. For example, a limit of 2 gives
                // frames 0, 1 or 2.
                frames[colIdx] = (Math.abs(random.nextInt()) % (colLimits[colIdx] + 1)) + 0;
                diagScores[colIdx] += randomJitter(colIdx);
                colLimits[colIdx] = frames[colIdx];
            }
            offsetX[colIdx] = offsetX[colIdx] + ((Math.abs(random.nextInt()) % (rangeX - 0)) + 0);
        }
        else {
            // From a limit of 4 or 5, frames is drawn from 4..6. Drawing exactly the limit raises
            // the limit by one.
            if(colLimits[colIdx] == 4 || colLimits[colIdx] == 5) {
                frames[colIdx] = (Math.abs(random.nextInt()) % 3) + 4;
                diagScores[colIdx] += randomJitter(colIdx);
                if(frames[colIdx] == colLimits[colIdx]) {
                    colLimits[colIdx] = colLimits[colIdx] + 1;
                }
                else {
                    colLimits[colIdx] = frames[colIdx];
                }
            }
            else if(colLimits[colIdx] == 8) {
                frames[colIdx] = 8;
                diagScores[colIdx] += randomJitter(colIdx);
            }
            else {
                // The draw is limit..8, so it never goes lower. For example, a limit of 2 gives 9
                // - 2 = 7 choices, 2..8.
                frames[colIdx] = (Math.abs(random.nextInt()) % (9 - colLimits[colIdx])) + colLimits[colIdx];
                diagScores[colIdx] += randomJitter(colIdx);
                colLimits[colIdx] = frames[colIdx];
            }
            offsetX[colIdx] = offsetX[colIdx] - ((Math.abs(random.nextInt()) % (rangeX - 0)) + 0);
        }
        // antiDiagScores falls by 0..rangeY-1 on every call, whichever branch ran.
        antiDiagScores[colIdx] = antiDiagScores[colIdx] - ((Math.abs(random.nextInt()) % (rangeY - 0)) + 0);

        // This runs after both offsets are updated, so markSlots sees this call's values.
        markSlots(colIdx, offsetX[colIdx], antiDiagScores[colIdx]);
    }

    // 更新并绘制所有数据列
    private void updateAndDraw(Graphics graphics) {
        changed = 0;
        for(int i = 0; i <= 10; i++) {
            // Mode 1 processes every nonzero entry, marked or not. It passes the stored value, not
            // i, as the column.
            if(mode == 1) {
                if(cellValues[i] != 0) {
                    advanceColumn(cellValues[i]);
                    changed = 1;
                    // On tick 5 each processed column is marked with its own index. Column 0's
                    // mark therefore stays 0.
                    if(frameTick == 5) {
                        cellMarks[i] = i;
                    }
                }
            }
            else if(cellMarks[i] == 0 && cellValues[i] > 0) {
                advanceColumn(cellValues[i]);
                changed = 1;
            }
        }

        // Drawing comes after all columns have moved, so the board shows this tick's state.
        drawBoard2(graphics);
    }

    // 按 moveDirection 调整 bonusLevel 并检查边界
    private int moveCursor() {
        // The steps are not symmetric: 4 moves by -7 but -4 moves by +8. Directions outside -4..4
        // leave bonusLevel unchanged. For example, 70 with direction -3 gives 76.
        if(moveDirection == 4) {
            bonusLevel -= 7;
        }
        else if(moveDirection == 3) {
            bonusLevel -= 6;
        }
        else if(moveDirection == 2) {
            bonusLevel -= 4;
        }
        else if(moveDirection == 1) {
            bonusLevel -= 2;
        }
        else if(moveDirection == 0) {
            bonusLevel -= 0;
        }
        else if(moveDirection == -1) {
            bonusLevel += 2;
        }
        else if(moveDirection == -2) {
            bonusLevel += 4;
        }
        else if(moveDirection == -3) {
            bonusLevel += 6;
        }
        else if(moveDirection == -4) {
            bonusLevel += 8;
        }

        // 越界时记下越出的一侧
        if(frameTick == 0) {
            if(bonusLevel < -13) {
                bonusTimer = 1;
            }
            else if(bonusLevel > 188) {
                bonusTimer = 2;
            }
        }
        else if(frameTick == 1) {
            if(bonusLevel < 5) {
                bonusTimer = 1;
            }
            else if(bonusLevel > 178) {
                bonusTimer = 2;
            }
        }
        else if(frameTick == 2) {
            if(bonusLevel < 11) {
                bonusTimer = 1;
            }
            else if(bonusLevel > 170) {
                bonusTimer = 2;
            }
        }
        else if(frameTick == 3) {
            if(bonusLevel < 18) {
                bonusTimer = 1;
            }
            else if(bonusLevel > 156) {
                bonusTimer = 2;
            }
        }
        else if(frameTick == 4) {
            if(bonusLevel < 25) {
                bonusTimer = 1;
            }
            else if(bonusLevel > 150) {
                bonusTimer = 2;
            }
        }

        return bonusLevel;
    }

    // 把 modeCells 或 defaultCells 中的非零值复制到 cellValues
    private void copyCells() {
        // Only nonzero entries are copied, so this never clears a hit already set in cellValues.
        if(mode == 1) {
            for(int i = 0; i <= 10; i++) {
                if(modeCells[i] != 0) {
                    cellValues[i] = modeCells[i];
                }
            }
        }
        else {
            for(int i = 0; i <= 10; i++) {
                if(defaultCells[i] != 0) {
                    cellValues[i] = defaultCells[i];
                }
            }
        }
    }

    // 绘制背景,并按 frameTick 标记被经过的列
    private void paintStage(Graphics graphics) {
        // The background is drawn first so that everything drawn later appears over it.
        graphics.drawImage(backgroundImage, 0, 0, anchor);
        switch(frameTick) {
            case 0:
                // Tick 0 takes bonusLevel as it stands, with no moveCursor step.
                int row1Pos = bonusLevel;
                // Row positions are stored before updateAndDraw because advanceColumn reads them
                // back per column.
                highScoreRank = bonusLevel;
                copyCells();
                // The window is 67..106 inclusive. A position outside it leaves both column 1 and
                // bestScoreB unchanged.
                if(67 <= row1Pos && row1Pos <= 106) {
                    cellValues[1] = 1;
                    if((74 <= row1Pos && row1Pos < 81) || (95 <= row1Pos && row1Pos < 102)) {
                        bestScoreB = 1;
                    }
                    else {
                        bestScoreB = 0;
                    }
                }

                updateAndDraw(graphics);
                return;

            case 1:
                int row2Pos = moveCursor();
                highScoreCount = row2Pos;
                copyCells();
                // 30-wide bands hit one column and a 10-wide middle band hits both. For example,
                // 85 hits columns 2 and 3.
                if(52 <= row2Pos && row2Pos < 82) {
                    cellValues[2] = 2;
                }
                else if(82 <= row2Pos && row2Pos < 92) {
                    cellValues[2] = 2;
                    cellValues[3] = 3;
                }
                else if(92 <= row2Pos && row2Pos < 122) {
                    cellValues[3] = 3;
                }

                updateAndDraw(graphics);
                return;
            case 2:
                int row3Pos = moveCursor();
                lastSaveSlot = row3Pos;
                copyCells();
                // Each 10-wide band between single-column bands hits both neighbours. For example,
                // 100 hits columns 5 and 6.
                if(37 <= row3Pos && row3Pos < 67) {
                    cellValues[4] = 4;
                }
                else if(67 <= row3Pos && row3Pos < 77) {
                    cellValues[4] = 4;
                    cellValues[5] = 5;
                }
                else if(77 <= row3Pos && row3Pos < 97) {
                    cellValues[5] = 5;
                }
                else if(97 <= row3Pos && row3Pos < 107) {
                    cellValues[5] = 5;
                    cellValues[6] = 6;
                }
                else if(107 <= row3Pos && row3Pos < 137) {
                    cellValues[6] = 6;
                }

                updateAndDraw(graphics);
                return;
            case 3:
                int row4Pos = moveCursor();
                saveSlotFlag = row4Pos;
                copyCells();
                // Here the shared bands are 6 wide. For example, 116 hits columns 9 and 10.
                if(25 <= row4Pos && row4Pos < 54) {
                    cellValues[7] = 7;
                }
                else if(54 <= row4Pos && row4Pos < 60) {
                    cellValues[7] = 7;
                    cellValues[8] = 8;
                }
                else if(60 <= row4Pos && row4Pos < 84) {
                    cellValues[8] = 8;
                }
                else if(84 <= row4Pos && row4Pos < 90) {
                    cellValues[8] = 8;
                    cellValues[9] = 9;
                }
                else if(90 <= row4Pos && row4Pos < 114) {
                    cellValues[9] = 9;
                }
                else if(114 <= row4Pos && row4Pos < 120) {
                    cellValues[9] = 9;
                    cellValues[10] = 10;
                }
                else if(120 <= row4Pos && row4Pos < 150) {
                    cellValues[10] = 10;
                }

                // Unlike ticks 0 to 2, a second copy runs after the hits, so nonzero source
                // entries overwrite them.
                copyCells();
                updateAndDraw(graphics);
                return;
            case 4:
            // Ticks 4 and 5 only move and redraw; they add no hits.
            case 5:
                moveCursor();
                updateAndDraw(graphics);
                return;
            default:
                return;
        }

    }

    // paintStage -> copyCells -> updateAndDraw -> advanceColumn + drawBoard2

    // 统计非零列数,记入 baseScores[currentRow];满 10 时标记 done1A
    private void recordRowCount() {
        // Index 0 is not counted, so k stays within 0..10.
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(cellValues[l] > 0) {
                k++;
            }
        }

        // done1A is only ever set here, never cleared.
        if(k == 10) {
            done1A[currentRow] = 1;
        }
        baseScores[currentRow] = k;
    }

    // 统计非零列数,记入 activeRowFilled[activeRow];满 10 时标记 activeRowComplete
    private void recordActiveRowCount() {
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(cellValues[l] > 0) {
                k++;
            }
        }
        if(k == 10) {
            activeRowComplete[activeRow] = 1;
        }
        activeRowFilled[activeRow] = k;
    }

    // 统计非零列数,把相对 baseScores 的增量记入 count1B;满 10 时标记 done1B
    private void recordRowDelta() {
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(cellValues[l] > 0) {
                k++;
            }
        }

        if(k == 10) {
            done1B[currentRow] = 1;
        }
        // This has to run after recordRowCount for the same row. For example, a first count of 7
        // and a second of 9 store 2.
        count1B[currentRow] = k - baseScores[currentRow];
    }

    // 统计非零列数,把相对 activeRowFilled 的增量记入 activeRowDelta;满 10 时标记 activeRowFull
    private void recordActiveRowDelta() {
        int k = 0;
        for(int l = 10; l >= 1; l--) {
            if(cellValues[l] > 0) {
                k++;
            }
        }
        if(k == 10) {
            activeRowFull[activeRow] = 1;
        }
        // This has to run after recordActiveRowCount for the same active row.
        activeRowDelta[activeRow] = k - activeRowFilled[activeRow];
    }

    // 绘制单个表格
    private static void drawFrame(Graphics graphics) {
        // Layout: an outer box 137x50 at (18,71) split into two 25-high bands and five 25-wide
        // cells. Each cell has a 13-high box in its right half, starting 12 px in.
        graphics.setColor(0xffffff);

        graphics.drawRect(18, 71, 137, 50);
        for(int k = 0; k < 4; k++) {
            graphics.drawLine(18 + k * 25 + 25, 71, 18 + k * 25 + 25, 71 + 50);
            graphics.drawLine((18 + k * 25) + 12, 71, (18 + k * 25) + 12, 71 + 13);
            graphics.drawLine((18 + k * 25) + 12, 71 + 25, (18 + k * 25) + 12, (71 + 25) + 13);
            graphics.drawLine((18 + k * 25) + 12, 71 + 13, 18 + k * 25 + 25, 71 + 13);
            graphics.drawLine((18 + k * 25) + 12, (71 + 25) + 13, 18 + k * 25 + 25, (71 + 25) + 13);
        }

        graphics.drawLine(18, 71 + 25, 18 + 137, 71 + 25);
        // In the last column the top band gets one box from x 143, and the bottom band gets two,
        // from x 130 and x 143.
        graphics.drawLine(18 + 137 - 12, 71, 18 + 137 - 12, 71 + 13);
        graphics.drawLine(18 + 137 - 25, 71 + 25, 18 + 137 - 25, (71 + 25) + 13);
        graphics.drawLine(18 + 137 - 12, 71 + 25, 18 + 137 - 12, (71 + 25) + 13);
        graphics.drawLine(18 + 137 - 12, 71 + 13, 18 + 137, 71 + 13);
        graphics.drawLine(18 + 137 - 25, (71 + 25) + 13, 18 + 137, (71 + 25) + 13);
    }

    // 绘制上下两个表格
    private static void drawDoubleFrame(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.drawRect(18, 71, 137, 50);
        // The lower table repeats the layout 73 px down at y 144, matching boxY in paintBoard2.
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
    private static void initPositions(int offsetY) {
        // Only y is set. Rows 0-4 sit 4 px below the top line (75) and rows 5-9 4 px below the
        // middle line (100). cellPosD sits 16 px below each. An offset of 73 gives 148 and 173,
        // which fits the lower table.
        for(int k = 0; k < 5; k++) {
            cellPosA[k][1] = 75 + offsetY;
        }
        for(int k = 0; k < 5; k++) {
            cellPosB[k][1] = 75 + offsetY;
        }
        for(int k = 5; k < 10; k++) {
            cellPosA[k][1] = 100 + offsetY;
        }
        for(int k = 5; k < 10; k++) {
            cellPosB[k][1] = 100 + offsetY;
        }
        bonusPosition[0][1] = 100 + offsetY;
        for(int l = 0; l < 5; l++) {
            cellPosD[l][1] = 87 + offsetY;
        }
        for(int l = 5; l < 10; l++) {
            cellPosD[l][1] = 112 + offsetY;
        }
    }

    // 绘制各行的得分图案
    private void paintBoard2(Graphics graphics) {
        int unusedIndex = 0;
        // The digit image is 25, except for level 0 or 3, which use 55.
        int imgGuide = (level != 0 && level != 3) ? 25 : 55;
        if(images[imgGuide] == null) {
            // 先释放其他图片再加载数字图片
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imgGuide] = loadImage((new StringBuffer("/image/")).append(imgGuide).append(".png").toString());
        }

        // Rows run from 0 through currentRow. Row 9's digits are drawn separately below.
        for(int row = 0; row <= currentRow; row++) {
            if(row != 9) {
                if(done1A[row] == 1) {
                    // A full first count shows image 0xd over the second slot, shifted 3 px up and
                    // left.
                    graphics.drawImage(images[0xd], cellPosB[row][0] - 3, cellPosB[row][1] - 3, anchor);
                }
                else if(done1B[row] == 1) {
                    if(baseScores[row] == 0) {
                        // Glyphs are 6x7 and read from x = value * 6, with zero taken from x 60.
                        // For example, 7 reads from x 42.
                        drawClippedImage(graphics, cellPosA[row][0], cellPosA[row][1], images[imgGuide], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, cellPosA[row][0], cellPosA[row][1], images[imgGuide], baseScores[row] * 6, 0, 6, 7);
                    }
                    // A row filled by the second count keeps its first digit and puts image 0xe
                    // over the second slot.
                    graphics.drawImage(images[0xe], cellPosB[row][0] - 3, cellPosB[row][1] - 3, anchor);
                }
                else {
                    if(baseScores[row] == 0) {
                        drawClippedImage(graphics, cellPosA[row][0], cellPosA[row][1], images[imgGuide], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, cellPosA[row][0], cellPosA[row][1], images[imgGuide], baseScores[row] * 6, 0, 6, 7);
                    }
                    if(count1B[row] == 0) {
                        drawClippedImage(graphics, cellPosB[row][0], cellPosB[row][1], images[imgGuide], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, cellPosB[row][0], cellPosB[row][1], images[imgGuide], count1B[row] * 6, 0, 6, 7);
                    }
                }
            }
            // A row's number is drawn while the row is open. A full row's number appears once
            // later rows are reached: one row after a second-count fill, and up to two rows back
            // after consecutive first-count fills.
            if(done1A[row] == 0 && done1B[row] == 0) {
                if(row == 0) {
                    // Only row 0 copies its value from cumulativeA here.
                    carryA[row] = cumulativeA[row];
                }
                drawNumber(graphics, row, carryA[row]);
                if(row > 0 && (done1A[row - 1] == 1 || done1B[row - 1] == 1)) {
                    drawNumber(graphics, row - 1, carryA[row - 1]);
                    if(row > 1 && done1A[row - 1] == 1 && done1A[row - 2] == 1) {
                        drawNumber(graphics, row - 2, carryA[row - 2]);
                    }
                }
            }
            else if(done1B[row] == 1) {
                if(row > 0 && (done1B[row - 1] == 1 || done1A[row - 1] == 1)) {
                    drawNumber(graphics, row - 1, carryA[row - 1]);
                    if(row > 1 && done1A[row - 1] == 1 && done1A[row - 2] == 1) {
                        drawNumber(graphics, row - 2, carryA[row - 2]);
                    }
                }
            }
            else if(done1A[row] == 1) {
                if(row > 0 && done1B[row - 1] == 1) {
                    drawNumber(graphics, row - 1, carryA[row - 1]);
                }
                if(row > 1 && done1A[row - 1] == 1 && done1A[row - 2] == 1) {
                    drawNumber(graphics, row - 2, carryA[row - 2]);
                }
            }
        }

        // The last row has three slots: cellPosA, cellPosB and bonusPosition.
        if(currentRow == 9) {
            if(gameMode == 1 || gameMode == 2) {
                int boxY;
                if(aiMode == 0) {
                    boxY = 71;
                }
                else {
                    boxY = 144;
                }
                graphics.setColor(0xffffff);
                // The extra box spans x 118..155 in the lower band of the chosen table, at 71 or
                // 144 by aiMode.
                graphics.drawRect(118, boxY + 25, 37, 25);
                graphics.drawLine(118 + 12, boxY + 25, 118 + 12, boxY + 25 + 13);
                graphics.drawLine(118 + 25, boxY + 25, 118 + 25, boxY + 25 + 13);
                graphics.drawLine(118 + 12, boxY + 25 + 13, 118 + 37, boxY + 25 + 13);
            }
            if(baseScores[9] == 10) {
                graphics.drawImage(images[0xd], cellPosA[9][0] - 3, cellPosA[9][1] - 3, anchor);
                if(count1B[9] == 10) {
                    graphics.drawImage(images[0xd], cellPosB[9][0] - 3, cellPosB[9][1] - 3, anchor);
                    if(bonusScores[9] == 10) {
                        graphics.drawImage(images[0xd], bonusPosition[0][0] - 3, bonusPosition[0][1] - 3, anchor);
                    }
                    else
                    if(bestScoreC != 3) {
                        if(bonusScores[9] == 0) {
                            drawClippedImage(graphics, bonusPosition[0][0], bonusPosition[0][1], images[imgGuide], 60, 0, 6, 7);
                        }
                        else {
                            drawClippedImage(graphics, bonusPosition[0][0], bonusPosition[0][1], images[imgGuide], bonusScores[9] * 6, 0, 6, 7);
                        }
                    }
                }
                else
                if(bestScoreC == 4) {
                    if(count1B[9] == 0) {
                        drawClippedImage(graphics, cellPosB[9][0], cellPosB[9][1], images[imgGuide], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, cellPosB[9][0], cellPosB[9][1], images[imgGuide], count1B[9] * 6, 0, 6, 7);
                    }
                    if(count1B[9] + bonusScores[9] == 10) {
                        graphics.drawImage(images[0xe], bonusPosition[0][0] - 3, bonusPosition[0][1] - 3, anchor);
                    }
                    else
                    if(bonusScores[9] == 0) {
                        drawClippedImage(graphics, bonusPosition[0][0], bonusPosition[0][1], images[imgGuide], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, bonusPosition[0][0], bonusPosition[0][1], images[imgGuide], bonusScores[9] * 6, 0, 6, 7);
                    }
                }
            }
            else {
                if(baseScores[9] == 0) {
                    drawClippedImage(graphics, cellPosA[9][0], cellPosA[9][1], images[imgGuide], 60, 0, 6, 7);
                }
                else {
                    drawClippedImage(graphics, cellPosA[9][0], cellPosA[9][1], images[imgGuide], baseScores[9] * 6, 0, 6, 7);
                }
                if(baseScores[9] + count1B[9] == 10) {
                    graphics.drawImage(images[0xe], cellPosB[9][0] - 3, cellPosB[9][1] - 3, anchor);
                    if(bonusScores[9] == 10) {
                        graphics.drawImage(images[0xd], bonusPosition[0][0] - 3, bonusPosition[0][1] - 3, anchor);
                    }
                    else
                    if(bestScoreC != 3) {
                        if(bonusScores[9] == 0) {
                            drawClippedImage(graphics, bonusPosition[0][0], bonusPosition[0][1], images[imgGuide], 60, 0, 6, 7);
                        }
                        else {
                            drawClippedImage(graphics, bonusPosition[0][0], bonusPosition[0][1], images[imgGuide], bonusScores[9] * 6, 0, 6, 7);
                        }
                    }
                }
                else {
                    if(count1B[9] == 0) {
                        drawClippedImage(graphics, cellPosB[9][0], cellPosB[9][1], images[imgGuide], 60, 0, 6, 7);
                    }
                    else {
                        drawClippedImage(graphics, cellPosB[9][0], cellPosB[9][1], images[imgGuide], count1B[9] * 6, 0, 6, 7);
                    }
                }
            }
            // Row 9's number is drawn only when bestScoreC is 4.
            if(bestScoreC == 4) {
                drawNumber(graphics, 9, carryA[9]);
            }
        }
    }

}
