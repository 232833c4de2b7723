package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * Draws the bowling lane, the swing meter and the power bar, and plays the computer's side in game
 * mode 2.
 */
public final class BowlingCanvas extends GameCanvas implements Runnable, PlayerListener {

    public Panel controller;
    public boolean running = true;
    public String message;
    public String hint2;
    public String blinkText;
    public boolean paused;
    public int frameCounter;
    public boolean blinkOn;
    public Image background;
    public int screenWidth;
    public int screenHeight;
    public int anchor;
    public int anchor2;
    private Random random;
    private Image[] images;
    private int gameMode;
    private int side;
    private int aiMode;
    private int battlePhase;
    private int aimAngle;
    private int mode;
    private int animOffset;
    /**
     * Like cellValues, these are read only at indexes 1 to 10.
     */
    public static int[] pinStartX;
    public static int[] pinStartY;
    public static int[] iconX;
    public static int[] iconY;
    private int randomBallX;
    private int lastHit;
    private int bounceCount;
    private int arrowStyle;
    private int attackStep;
    private int barTick;//timer to move power bar
    private int barLevel;
    private int barFrame;
    private int moveDirection;
    private int spareFlag;
    private int gutterCount;
    private int bonusBall;
    // state per pin, indexed 1..10
    private int[] cellValues;
    private int ballX2;
    private int menuCursorY;

    private void drawBackground(Graphics graphics) {
        if (background != null) {
            drawClippedImage(graphics, 0, 0, background, 0, 0, screenWidth, screenHeight);
        }
    }

    private void drawIcons(Graphics graphics) {
        try {
            graphics.drawImage(images[7], 128, 10, anchor);
            // Drawing runs from 10 down to 1, so lower-numbered icons land on top. Index 0 is
            // never read.
            for (int i = 10; i >= 1; i--) {
                graphics.drawImage(images[8], iconX[i], iconY[i], anchor);
            }

        } catch (Exception exception) {

        }

    }

    private void drawFreeIcons(Graphics graphics) {
        try {
            graphics.drawImage(images[7], 128, 10, anchor);
            for (int i = 10; i >= 1; i--) {
                // Only pins whose state is 0 get an icon.
                if (cellValues[i] == 0) {
                    graphics.drawImage(images[8], iconX[i], iconY[i], anchor);

                }
            }

        } catch (Exception exception) {

        }

    }

    private void drawBoard(Graphics graphics) {
        try {
            boolean flag = false;//any pin with a non-zero state?
            for (int i = 10; i >= 1; i--) {
                if (cellValues[i] > 0) {
                    flag = true;
                }
            }
            // images[10] is dropped before images[5] loads, so the two are not held together from
            // this point on.
            if (images[5] == null) {
                images[10] = null;
                System.gc();
                System.gc();
                images[5] = loadImage("/image/5.png");
            }
            // With no pin in a state above 0, the full rack is drawn whatever the phase.
            if (flag == false) {
                graphics.drawImage(images[5], screenWidth / 2, 22, anchor2);
                drawIcons(graphics);
                return;
            }

            if (battlePhase == 1) {
                graphics.drawImage(images[5], screenWidth / 2, 22, anchor2);
                drawIcons(graphics);
                return;
            }

            if (battlePhase == 2 || battlePhase == 3 || battlePhase == 4 || battlePhase == 41 || battlePhase == 11) {
                // Modes 0 and 2 draw the full rack image. Any other mode draws only the pins still
                // in state 0.
                if (mode == 0 || mode == 2) {
                    graphics.drawImage(images[5], screenWidth / 2, 22, anchor2);
                    drawIcons(graphics);
                } else {

                    for (int i = 10; i >= 1; i--) {
                        if (cellValues[i] == 0) {
                            graphics.drawImage(images[4], pinStartX[i], pinStartY[i], anchor);
                        }
                    }
                    drawFreeIcons(graphics);
                }
                return;
            }
            if (battlePhase == 12) {
                for (int i = 10; i >= 1; i--) {
                    if (cellValues[i] == 0) {
                        // Phase 12 draws the standing pins 2 pixels higher than phases 13 and 15.
                        graphics.drawImage(images[4], pinStartX[i], pinStartY[i] - 2, anchor);
                    }
                }
                drawFreeIcons(graphics);
                return;
            }
            if (battlePhase == 13 || battlePhase == 15) {
                for (int i = 10; i >= 1; i--) {
                    if (cellValues[i] == 0) {
                        graphics.drawImage(images[4], pinStartX[i], pinStartY[i], anchor);
                    }
                }
                drawFreeIcons(graphics);
                return;
            }
            // Phase 16 shows only the icons and no pins. A phase not listed here draws nothing.
            if (battlePhase == 16) {
                drawFreeIcons(graphics);
                return;
            }
        } catch (Exception exception) {

        }
    }

    private int switchScreen(Graphics graphics, int nextPhase) {
        if (gameMode == 2) {
            // Gives 28 to 156, always 4 past a multiple of 8. For example, a draw of 100 gives 100
            // + 24 = 124, 124 / 8 = 15, and 15 * 8 + 4 = 124.
            randomBallX = 8 * ((Math.abs(random.nextInt()) % 129 + 24) / 8) + 4;//random x position on an 8-pixel grid
        }
        // Only when aimAngle reaches 10 does this redraw the board, reset the aim counters and
        // move to nextPhase. It returns 1 in that case and 0 otherwise.
        if (aimAngle == 10) {
            if (battlePhase == 1 || battlePhase == 2) {
                drawBoard(graphics);
                // The board is drawn while mode is still 2, so it shows the full rack first, and
                // only then is mode cleared.
                if (mode == 2) {
                    mode = 0;
                }
            } else if (battlePhase == 12 || battlePhase == 13) {
                // Phase 15 is set only so that drawBoard draws the pins at their normal height
                // rather than raised as in phase 12. It is overwritten with nextPhase straight
                // after.
                battlePhase = 15;
                drawBoard(graphics);
            }
            aimAngle = 0;
            animOffset = 0;
            battlePhase = nextPhase;
            return 1;
        } else {
            return 0;
        }
    }

    private void drawLabel(Graphics graphics, int yOffset) {
        try {
            graphics.drawImage(images[6], screenWidth / 2, 17 + yOffset, anchor2);
        } catch (Exception exception) {
        }
    }

    private void drawSwingMeter(Graphics graphics, boolean animate) {
        try {

            int offset = 17;//offset power meter

            // gutterCount swings between 0 and 8, and spareFlag holds the direction: 0 counts up,
            // 1 counts down. For example, 7 goes up to 8, which flips spareFlag, and the next step
            // goes back to 7.
            if (animate == true) {
                if (spareFlag == 0) {
                    gutterCount++;
                } else {
                    gutterCount--;
                }
                // Clamping comes before the direction flip, so a value outside 0..8 is pulled back
                // onto the ends before the swing continues.
                if (gutterCount < 0) {
                    gutterCount = 0;
                } else if (gutterCount > 8) {
                    gutterCount = 8;
                }
                if (gutterCount == 0) {
                    spareFlag = 0;
                } else if (gutterCount == 8) {
                    spareFlag = 1;
                }
            }
            // Marks the swing-meter stage. drawPowerBar sets this to 2.
            attackStep = 1;
            // The meter base sits 17 pixels left of the ball. At the two end positions, 160 and
            // 16, it shifts to 20 and 15.
            if (ballX2 == 160) {
                offset = 20;
            }
            if (ballX2 == 16) {
                offset = 15;
            }

            graphics.drawImage(images[15], ballX2 - offset, 177, anchor);

            switch (gutterCount) {
                case 0: {
                    graphics.drawImage(images[16], ballX2 - offset + 3, 191, anchor);
                    spareFlag = 0;
                    break;
                }
                case 1: {
                    graphics.drawImage(images[16], ballX2 - offset + 3, 191, anchor);
                    break;
                }
                case 2: {
                    graphics.drawImage(images[16], ballX2 - offset + 6, 192, anchor);
                    break;
                }
                case 3: {
                    graphics.drawImage(images[16], ballX2 - offset + 10, 194, anchor);
                    break;
                }
                case 4: {
                    graphics.drawImage(images[16], ballX2 - offset + 14, 194, anchor);
                    break;
                }
                case 5: {
                    graphics.drawImage(images[16], ballX2 - offset + 14, 194, anchor);
                    break;
                }
                case 6: {
                    graphics.drawImage(images[16], ballX2 - offset + 18, 194, anchor);
                    break;
                }
                case 7: {
                    graphics.drawImage(images[16], ballX2 - offset + 22, 192, anchor);
                    break;
                }
                case 8: {
                    graphics.drawImage(images[16], ballX2 - offset + 25, 191, anchor);
                    break;
                }
                case 9: {
                    graphics.drawImage(images[16], ballX2 - offset + 25, 191, anchor);
                    spareFlag = 1;
                    break;
                }
            }

            // This block runs only on the computer's turn in game mode 2.
            if (gameMode == 2 && side != aiMode) {
                // menuCursorY runs 0 to 5, so a new target is picked on every sixth frame.
                // drawPowerBar reuses this same counter.
                menuCursorY++;
                if (menuCursorY > 5) {
                    menuCursorY = 0;

                    // pick a target meter position from the ball position and the pin states
                    if (mode == 0) {
                        if (ballX2 == 16) {
                            lastHit = Math.abs(random.nextInt()) % 3 + 7;
                        } else if (ballX2 == 24) {
                            lastHit = Math.abs(random.nextInt()) % 2 + 7;
                        } else if (ballX2 == 32 || ballX2 == 40) {
                            lastHit = 7;
                        } else if (ballX2 == 48 || ballX2 == 56) {
                            lastHit = Math.abs(random.nextInt()) % 2 + 6;
                        } else if (ballX2 == 64) {
                            lastHit = 6;
                        } else if (ballX2 == 72) {
                            lastHit = Math.abs(random.nextInt()) % 3 + 4;
                        } else if (ballX2 == 80 || ballX2 == 88 || ballX2 == 96) {
                            lastHit = Math.abs(random.nextInt()) % 2 + 4;
                        } else if (ballX2 == 104) {
                            lastHit = Math.abs(random.nextInt()) % 3 + 3;
                        } else if (ballX2 == 112) {
                            lastHit = 3;
                        } else if (ballX2 == 120 || ballX2 == 128) {
                            lastHit = Math.abs(random.nextInt()) % 2 + 2;
                        } else if (ballX2 == 136 || ballX2 == 144) {
                            lastHit = 2;
                        } else if (ballX2 == 152) {
                            lastHit = Math.abs(random.nextInt()) % 2 + 1;
                        } else if (ballX2 == 160) {
                            lastHit = Math.abs(random.nextInt()) % 3 + 0;
                        }
                    } else {

                        if (ballX2 == 16) {
                            // At this ballX2, pins 1, 3, 5, 6 and 9 are checked before the rest.
                            if (cellValues[1] == 0 || cellValues[3] == 0 || cellValues[5] == 0 || cellValues[6] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 7;
                            } else if (cellValues[2] == 0 || cellValues[4] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (cellValues[7] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 4;
                            } else if (cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 8;
                            }
                        } else if (ballX2 == 24) {
                            if (cellValues[1] == 0 || cellValues[3] == 0 || cellValues[5] == 0 || cellValues[6] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 7;
                            } else if (cellValues[2] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (cellValues[4] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 5;
                            } else if (cellValues[7] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 4;
                            } else if (cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 7;
                            }
                        } else if (ballX2 == 32 || ballX2 == 40) {
                            if (cellValues[7] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[4] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 5;
                            } else if (cellValues[1] == 0 || cellValues[2] == 0 || cellValues[5] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (cellValues[3] == 0 || cellValues[6] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 7;
                            } else if (cellValues[10] == 0) {
                                lastHit = 7;
                            }

                        } else if (ballX2 == 48 || ballX2 == 56) {
                            if (cellValues[1] == 0 || cellValues[3] == 0 || cellValues[5] == 0 || cellValues[6] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 6;
                            } else if (cellValues[2] == 0 || cellValues[4] == 0 || cellValues[7] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[10] == 0) {
                                lastHit = 7;
                            }
                        } else if (ballX2 == 64 || ballX2 == 72) {
                            if (cellValues[1] == 0 || cellValues[2] == 0 || cellValues[4] == 0 || cellValues[5] == 0 || cellValues[7] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[3] == 0 || cellValues[9] == 0) {
                                lastHit = 6;
                            } else if (cellValues[6] == 0 || cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 6;
                            }
                        } else if (ballX2 == 80) {
                            if (cellValues[1] == 0 || cellValues[2] == 0 || cellValues[3] == 0 || cellValues[4] == 0 || cellValues[5] == 0 || cellValues[8] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[6] == 0 || cellValues[10] == 0) {
                                lastHit = 6;
                            } else if (cellValues[7] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 3;
                            }
                        } else if (ballX2 == 88) {
                            if (cellValues[1] == 0 || cellValues[2] == 0 || cellValues[3] == 0 || cellValues[4] == 0 || cellValues[5] == 0 || cellValues[8] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[6] == 0 || cellValues[10] == 0) {
                                lastHit = 6;
                            } else if (cellValues[7] == 0) {
                                lastHit = 3;
                            }
                        } else if (ballX2 == 96) {
                            if (cellValues[1] == 0 || cellValues[2] == 0 || cellValues[3] == 0 || cellValues[5] == 0 || cellValues[6] == 0 || cellValues[8] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[4] == 0 || cellValues[7] == 0) {
                                lastHit = 3;
                            } else if (cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 4;
                            }
                        } else if (ballX2 == 104 || ballX2 == 112) {
                            if (cellValues[1] == 0 || cellValues[3] == 0 || cellValues[5] == 0 || cellValues[6] == 0 || cellValues[9] == 0 || cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[2] == 0 || cellValues[8] == 0) {
                                lastHit = 3;
                            } else if (cellValues[4] == 0 || cellValues[7] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 2;
                            }
                        } else if (ballX2 == 120 || ballX2 == 128) {
                            if (cellValues[1] == 0 || cellValues[2] == 0 || cellValues[4] == 0 || cellValues[5] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (cellValues[3] == 0 || cellValues[6] == 0 || cellValues[9] == 0 || cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            } else if (cellValues[7] == 0) {
                                lastHit = 2;
                            }
                        } else if (ballX2 == 136 || ballX2 == 144) {
                            if (cellValues[1] == 0 || cellValues[3] == 0 || cellValues[5] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (cellValues[2] == 0 || cellValues[4] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (cellValues[6] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 3;
                            } else if (cellValues[7] == 0) {
                                lastHit = 2;
                            } else if (cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 4;
                            }
                        } else if (ballX2 == 152) {
                            if (cellValues[1] == 0 || cellValues[5] == 0) {
                                lastHit = 2;
                            } else if (cellValues[2] == 0 || cellValues[4] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (cellValues[3] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (cellValues[6] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 2;
                            } else if (cellValues[7] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 3;
                            }
                        } else if (ballX2 == 160) {
                            if (cellValues[1] == 0 || cellValues[5] == 0) {
                                lastHit = 2;
                            } else if (cellValues[2] == 0 || cellValues[4] == 0 || cellValues[8] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 1;
                            } else if (cellValues[3] == 0 || cellValues[6] == 0 || cellValues[9] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 2;
                            } else if (cellValues[7] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 2 + 0;
                            } else if (cellValues[10] == 0) {
                                lastHit = Math.abs(random.nextInt()) % 3 + 3;
                            }
                        }

                    }
                }

                // This check runs on every frame, not only on frames that pick a new target.
                // Clearing menuCursorY here makes drawPowerBar count its frames from 0.
                if (gutterCount == lastHit) { //meter reached the chosen target: fire

                    menuCursorY = 0;

                    barTick = 0;
                    arrowStyle = 2;
                    bonusBall = 2;
                    // %22 + 3 gives 3 to 24. This is how many power-bar frames pass before the
                    // computer stops the bar in drawPowerBar.
                    bounceCount = Math.abs(random.nextInt()) % 22 + 3;
                }
            }
            // Turns the meter position into a sideways step from 3 to -3, with 0 at the middle
            // positions 4 and 5. A value outside 0..9 leaves moveDirection unchanged.
            if (gutterCount == 0) {
                moveDirection = 3;
            } else if (gutterCount == 1) {
                moveDirection = 3;
            } else if (gutterCount == 2) {
                moveDirection = 2;
            } else if (gutterCount == 3) {
                moveDirection = 1;
            } else if (gutterCount == 4) {
                moveDirection = 0;
            } else if (gutterCount == 5) {
                moveDirection = 0;
            } else if (gutterCount == 6) {
                moveDirection = -1;
            } else if (gutterCount == 7) {
                moveDirection = -2;
            } else if (gutterCount == 8) {
                moveDirection = -3;
            } else if (gutterCount == 9) {
                moveDirection = -3;
            }
        } catch (Exception exception) {
        }
    }

    private void drawPowerBar(Graphics graphics) {
        try {
            int offset = 21;
            // Marks the power-bar stage.
            attackStep = 2;
            // From ballX2 = 120 on, the bar sits to the left of the ball instead of the right, and
            // at 160 it moves 3 pixels further.
            if (ballX2 >= 120) {
                offset = -40;
                if (ballX2 == 160) {
                    offset = -43;
                }
            }
            // The bar image is loaded the first time it is needed and kept after that.
            if (images[17] == null) {
                images[17] = loadImage("/image/17.png");

            }
            graphics.drawImage(images[17], ballX2 + offset, 144, anchor);
            // The bar rises while barTick counts to 15 and then falls until barLevel reaches 0,
            // which restarts the rise. The rise and fall stay in step only while barLevel equals
            // barTick during the rise.
            if (barTick != 15) {
                graphics.setColor(0, 255, 0);
                // The bottom edge stays at y = 201 and the bar grows upward. For example, barLevel
                // 5 fills from y = 181 with height 20.
                graphics.fillRect(ballX2 + offset + 11, 144 + (57 - barLevel * 4), 8, 0 + barLevel * 4);
                barTick++;
                barLevel++;
            } else {
                barLevel--;
                graphics.setColor(0, 255, 0);
                graphics.fillRect(ballX2 + offset + 11, 144 + (57 - barLevel * 4), 8, 0 + barLevel * 4);
                if (barLevel == 0) {
                    barTick = 0;
                }
            }

            // The computer's turn counts frames toward the stopping point chosen when it fired.
            if (gameMode == 2 && side != aiMode) {
                menuCursorY++;
                // The test is ==, so the count has to start below bounceCount. The reset at the
                // fire step in drawSwingMeter guarantees that.
                if (menuCursorY == bounceCount) {
                    menuCursorY = 0;

                    arrowStyle = 0;
                    bonusBall = 0;
                    // Only the computer's turn ends the bar here, by moving the game to phase 4.
                    battlePhase = 4;
                }
            }

            // Levels 1 to 4 give 16, 5 to 8 give 15, 9 to 12 give 14, and 13 to 14 give 13. Level
            // 0 and anything above 14 fall to the last branch.
            if (barLevel == 1 || barLevel == 2) {
                barFrame = 16;
            } else if (barLevel == 3 || barLevel == 4) {
                barFrame = 16;
            } else if (barLevel == 5 || barLevel == 6) {
                barFrame = 15;
            } else if (barLevel == 7 || barLevel == 8) {
                barFrame = 15;
            } else if (barLevel == 9 || barLevel == 10) {
                barFrame = 14;
            } else if (barLevel == 11 || barLevel == 12) {
                barFrame = 14;
            } else if (barLevel == 13 || barLevel == 14) {
                barFrame = 13;
            } else {
                barFrame = 14;
            }

        } catch (Exception exception) {
        }
    }

}
