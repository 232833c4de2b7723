package unnamed;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * This game canvas also serves as a Runnable and a media PlayerListener. Images are held by index
 * in images, loaded stage by stage through loadStage, and released by clearImages.
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
    public Panel controller;
    public String message;
    public int tryTimes = 0;
    public int phase = 1;
    public int state;
    public String info;
    public int timer;
    public int frame;
    public int frameC;
    public int count;
    public int posX;
    public int posY;
    public Image background;
    public Image backgroundImage;
    public static final String[] mainMenuItems = {"\u5f00\u59cb", "\u79ef\u5206\u4e0a\u4f20", "\u6392\u884c", "\u5e2e\u52a9",
            "\u8bbe\u5b9a", "\u5173\u4e8e", "\u9000\u51fa"};
    /**
     * These are the same five entries as mainMenuItems[2] through mainMenuItems[6].
     */
    public static final String[] subMenuItems = {"\u6392\u884c", "\u5e2e\u52a9", "\u8bbe\u5b9a", "\u5173\u4e8e", "\u9000\u51fa"};
    public static final String[] contactTextLines = {"\u5ba2\u670d\u7535\u8bdd:", "", "010-00000000", "", "\u975e\u5e38\u611f\u8c22",
            "", "\u60a8\u7684\u4f7f\u7528"};
    public int screenWidth;
    public int screenHeight;
    /**
     * This anchor is used for the centred banners drawn at screenWidth / 2.
     */
    public int anchor2;

    /**
     * This is the shared stage counter that loadStage() advances. It is static, so it is not reset
     * per instance.
     */
    private static int loadStage;
    private Image[] images;
    private Image imageCacheB;
    private int gameMode;
    private int aiMode;
    private int comboCount;
    private int bonusCount;

    public Image hudImage;                    //image shown in the upper box
    public Image player2Icon;                 //image shown in the lower box

    private int bgIndex;
    private int altBgIndex;
    private int level;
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
    private int animFrame2;                   //alternates between 0 and 1 for two-frame animations

    public Image bgImage;
    public Image altBgImage;

    private void drawLeftPanel(final Graphics graphics) {
        // The panel draws only when the current row is marked done1A or done1B, or when it has
        // neither a base score nor a count1B entry. Otherwise nothing is drawn.
        if(done1A[currentRow] == 1 || done1B[currentRow] == 1 || (baseScores[currentRow] == 0 && count1B[currentRow] == 0)) {
            if(gameMode == 0) {
                drawBackground(graphics);
                drawFrame(graphics);
                initPositions(0);
                paintBoard2(graphics);
            } else if(gameMode == 1 || gameMode == 2) {
                drawDoubleFrame(graphics);
                if(animFrame2 == 0) {
                    if(aiMode == 0) {
                        initPositions(0);
                        paintBoard2(graphics);
                    } else {
                        // aiMode swaps which board is painted with initPositions(0) and which with
                        // initPositions(73).
                        initPositions(73);
                        paintBoard2(graphics);
                    }
                }
                if(aiMode == 0) {
                    initPositions(73);
                    // activeRow is lowered only for this paint and restored right after, so
                    // paintBoard shows the previous row while the field keeps its value.
                    activeRow--;
                    paintBoard(graphics);
                    activeRow++;
                    if(hudImage==null) {
                        // For example, comboCount 1 loads "/image/24_1.png". The image is loaded
                        // lazily and kept until loadStage case 1 clears it.
                        hudImage = loadImage("/image/24_" + comboCount + ".png");
                    }
                    // When both counts are equal, the lower box reuses the upper image instead of
                    // loading the same file again.
                    if(comboCount == bonusCount) {
                        player2Icon = hudImage;
                    }
                    if(player2Icon==null) {
                        player2Icon = loadImage("/image/24_" + bonusCount + ".png");
                    }                    
                    graphics.drawImage(hudImage, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(player2Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                } else {
                    initPositions(0);
                    // At activeRow 9 with currentRow 0 or 9, the board is painted at the current
                    // row, without stepping back.
                    if(activeRow==9&&(currentRow==0||currentRow==9)) {
                        paintBoard(graphics);
                    } else {
                        activeRow--;
                        paintBoard(graphics);
                        activeRow++;
                    }
                    if(hudImage==null) {
                        hudImage = loadImage("/image/24_" + comboCount + ".png");
                    }
                    if(comboCount == bonusCount) {
                        player2Icon = hudImage;
                    }
                    if(player2Icon==null) {
                        player2Icon = loadImage("/image/24_" + bonusCount + ".png");
                    }  
                    graphics.drawImage(hudImage, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(player2Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                }
            }
            int i_bonusEffect = 0;
            int i_bonusEffect2 = 0;
            // The effect index pairs match the timer and frame indices chosen in loadStage case
            // 10. This method does not load them itself. If comboCount is outside 0..3, both
            // indices stay 0.
            switch(comboCount) {
                case 0:
                    i_bonusEffect = 31;
                    i_bonusEffect2 = 32;
                    break;
                case 1:
                    i_bonusEffect = 33;
                    i_bonusEffect2 = 34;
                    break;
                case 2:
                    i_bonusEffect = 39;
                    i_bonusEffect2 = 40;
                    break;
                case 3:
                    i_bonusEffect = 41;
                    i_bonusEffect2 = 42;
                    break;
             }
                         
            if(done1A[currentRow] == 1) {
               if(images[11] == null) {
                   System.gc();
                   images[11] = loadImage("/image/" + 11 + ".png");
               }                 
               graphics.drawImage(images[11], screenWidth / 2, 20, anchor2);
               
                 if(animFrame2 == 0) {
                     if(gameMode == 0) {
                        // The clipped effect is drawn only in gameMode 0. The two animation frames
                        // take different source regions of the effect images.
                        drawClippedImage(graphics,        56, 115, images[i_bonusEffect], 0,  0, 68, images[i_bonusEffect].getHeight());
                     }
                 } else if(animFrame2 == 1) {
                     if(gameMode == 0) {
                        drawClippedImage(graphics,        54, 115, images[i_bonusEffect], 69, 0, 78, images[i_bonusEffect].getHeight());
                     }
                 }
                 // Each branch toggles animFrame2, so consecutive paints alternate between the two
                 // frames.
                 animFrame2++;
                 if(animFrame2 == 2) {
                     animFrame2 = 0;
                 }
             } else if(done1B[currentRow] == 1) {
                 if(images[12] == null) {
                       System.gc();
                       images[12] = loadImage("/image/" + 12 + ".png");
                 }
                       System.gc();
                       graphics.drawImage(images[12], screenWidth / 2, 20, anchor2);
                         if(animFrame2 == 0) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,        55,  115, images[i_bonusEffect], 0,  0, 68, images[i_bonusEffect].getHeight());
                              }
                         } else if(animFrame2 == 1) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,         54,  115, images[i_bonusEffect2], 0,  0, 67, images[i_bonusEffect2].getHeight());
                              }
                         }
                         animFrame2++;
                         if(animFrame2 == 2) {                             
                            animFrame2 = 0;
                         }              
             } else if(baseScores[currentRow] == 0 && count1B[currentRow] == 0) {
                 if(animFrame2 == 0) {
                      if(gameMode == 0) {
                         drawClippedImage(graphics,        55,  115,     images[i_bonusEffect2], 67, 0, 65, images[i_bonusEffect2].getHeight());
                      }
                 } else if(animFrame2 == 1) {
                      if(gameMode == 0) {
                            drawClippedImage(graphics,        58,  115, images[i_bonusEffect2], 133, 0, 59, images[i_bonusEffect2].getHeight());
                      }
                 }
             animFrame2++;
             if(animFrame2 == 2) {
                animFrame2 = 0;
             }
         }
     }
    }
    
    /**
     * This mirrors drawLeftPanel with the roles of currentRow and activeRow swapped, and it
     * selects effects by bonusCount instead of comboCount.
     */
    private void drawRightPanel(final Graphics graphics) {
        if(activeRowComplete[activeRow] == 1 || activeRowFull[activeRow] == 1 || (activeRowFilled[activeRow] == 0 && activeRowDelta[activeRow] == 0)) {
            if(gameMode == 0) {
                drawBackground(graphics);
                drawFrame(graphics);
                initPositions(0);
                paintBoard(graphics);
            } else if(gameMode == 1 || gameMode == 2) {
                drawDoubleFrame(graphics);
                if(animFrame2 == 0) {
                    if(aiMode == 0) {
                        initPositions(73);
                        paintBoard(graphics);
                    } else {
                        initPositions(0);
                        paintBoard(graphics);
                    }
                }
                if(aiMode == 0) {
                    initPositions(0);
                    // At currentRow 9 with activeRow 0 or 9, the other board is painted at its
                    // current row, without stepping back.
                    if(currentRow == 9&&(activeRow==0||activeRow==9)) {
                        paintBoard2(graphics);
                    } else {
                        currentRow--;
                        paintBoard2(graphics);
                        currentRow++;
                    }
                    if(hudImage==null) {
                        hudImage = loadImage("/image/24_" + comboCount + ".png");
                    }
                    if(comboCount == bonusCount) {
                        player2Icon = hudImage;
                    }
                    if(player2Icon==null) {
                        player2Icon = loadImage("/image/24_" + bonusCount + ".png");
                    }                    
                    graphics.drawImage(hudImage, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(player2Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                } else {                    
                    initPositions(73);
                    currentRow--;
                    paintBoard2(graphics);
                    currentRow++;
                    if(hudImage==null) {
                        hudImage = loadImage("/image/24_" + comboCount + ".png");
                    }
                    if(comboCount == bonusCount) {
                        player2Icon = hudImage;
                    }
                    if(player2Icon==null) {
                        player2Icon = loadImage("/image/24_" + bonusCount + ".png");
                    }                    
                    graphics.drawImage(hudImage, 7, 47, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(player2Icon, 7, 120, Graphics.TOP | Graphics.LEFT);
                }
            }
            int i_bonusEffect = 0;
            int i_bonusEffect2 = 0;
            switch(bonusCount) {
                case 0:
                    i_bonusEffect = 31;
                    i_bonusEffect2 = 32;
                    break;
                case 1:
                    i_bonusEffect = 33;
                    i_bonusEffect2 = 34;
                    break;
                case 2:
                    i_bonusEffect = 39;
                    i_bonusEffect2 = 40;
                    break;
                case 3:
                    i_bonusEffect = 41;
                    i_bonusEffect2 = 42;
                    break;
             }
          // Unlike drawLeftPanel, this method loads the effect images on demand. If bonusCount is
          // outside 0..3, both indices are 0.
          if(images[i_bonusEffect] == null) {
                images[i_bonusEffect] = loadImage("/image/" + i_bonusEffect + ".png");
            }
          if(images[i_bonusEffect2] == null) {
               images[i_bonusEffect2] = loadImage("/image/" + i_bonusEffect2 + ".png");
            }
             if(activeRowComplete[activeRow] == 1) {
                if(images[11] == null) {
                    System.gc();
                    images[11] = loadImage("/image/" + 11 + ".png");
                }                 
                System.gc();
                graphics.drawImage(images[11], screenWidth / 2, 20, anchor2);
                 if(animFrame2 == 0) {
                     if(gameMode == 0) {
                        drawClippedImage(graphics,        56, 115, images[i_bonusEffect], 0,  0, 68, images[i_bonusEffect].getHeight());
                     }
                 } else if(animFrame2 == 1) {
                     if(gameMode == 0) {
                        drawClippedImage(graphics,        54, 115, images[i_bonusEffect], 69, 0, 78, images[i_bonusEffect].getHeight());
                     }
                 }
                 animFrame2++;
                 if(animFrame2 == 2) {
                     animFrame2 = 0;
                 }
             } else if(activeRowFull[activeRow] == 1) {
                 if(images[12] == null) {
                       System.gc();
                       images[12] = loadImage("/image/" + 12 + ".png");
                 }
                       System.gc();
                       graphics.drawImage(images[12], screenWidth / 2, 20, anchor2);
                         if(animFrame2 == 0) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,        55, 115, images[i_bonusEffect],   0,  0, 68, images[i_bonusEffect].getHeight());
                              }
                         } else if(animFrame2 == 1) {
                              if(gameMode == 0) {
                                 drawClippedImage(graphics,        54, 115, images[i_bonusEffect2],  0,  0, 67, images[i_bonusEffect2].getHeight());
                              }
                         }
                         animFrame2++;
                         if(animFrame2 == 2) {                             
                            animFrame2 = 0;
                         }              
             } else if(activeRowFilled[activeRow] == 0 && activeRowDelta[activeRow] == 0) {
                 if(animFrame2 == 0) {
                      if(gameMode == 0) {
                         drawClippedImage(graphics,        55,  115,     images[i_bonusEffect2], 67, 0, 65, images[i_bonusEffect2].getHeight());
                      }
                 } else if(animFrame2 == 1) {
                      if(gameMode == 0) {
                            drawClippedImage(graphics,        58,  115, images[i_bonusEffect2], 133, 0, 59, images[i_bonusEffect2].getHeight());
                      }
                 }
             animFrame2++;
             if(animFrame2 == 2) {
                animFrame2 = 0;
             }
         }
     }
    }
    
    /**
     * This static hook only forwards to sendSmsOrder on the given screen.
     */
    public static void tickCanvas(final GameScreen screen) {
            screen.sendSmsOrder();
    }
    
    /**
     * The system.gc calls are only hints to the VM, so they are repeated around dropping
     * images[48] to press for a collection. Any exception is ignored.
     */
    private void freeMemory2() {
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
    private void loadStage() {
        // loadStage is static, so every GameScreen shares one counter. Only values 1, 5, 10, 15,
        // 20, 25, 28, 30 and 48 do any work; every other call just advances the counter. This
        // spreads the loading over many calls. Once it reaches 50, each later call falls into
        // default and does nothing.
        loadStage++;
        try {
           switch(loadStage)
           {
                case 1:
                   // These are cleared so that the panels reload the 24_ images for the current
                   // comboCount and bonusCount.
                   hudImage = null; player2Icon = null;
                    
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
                bgImage = null;
                altBgImage = null;
                    System.gc();
                    System.gc();
                   if(images[15] == null)
                   {
                       images[15] = loadImage("/image/" + 15 + ".png");
                   }
                    if(bgImage == null)
                    {
                       // There is no separator between the prefix and the index: bgIndex 4 gives
                       // "/image/234.png".
                       bgImage = loadImage("/image/23" + bgIndex + ".png");
                    }
                    if(altBgImage == null)
                    {
                       // When both indices match, the same Image is shared, so only one copy is
                       // loaded.
                       if(bgIndex == altBgIndex)
                       {altBgImage = bgImage;}
                       else
                       {altBgImage = loadImage("/image/23" + altBgIndex + ".png");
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
                      // The file name carries the level, e.g. level 2 gives "/image/47_2.png". The
                      // source image is dropped right after it is drawn, so only the composite
                      // stays in memory.
                      images[47] = Image.createImage("/image/" + 47 + "_" + level + ".png");
                   }
                   bgGraphics.drawImage(images[47], 0, 0, Graphics.TOP | Graphics.LEFT);
                    images[47] = null;
                    System.gc();
                   // This strip is 90 pixels high and full screen width. It is built from
                   // 28_<level> in the same way as the background above.
                   backgroundImage = Image.createImage(screenWidth, 90);
                   final Graphics bgGraphics2 = backgroundImage.getGraphics();
                   if(images[28] == null) {
                      images[28] = Image.createImage("/image/" + 28 + "_" + level + ".png");
                   }
                   bgGraphics2.drawImage(images[28], 0, 0, Graphics.TOP | Graphics.LEFT);
                    images[28] = null;
                    System.gc();
                     break;
                case 10:
                    // These four fields are reused here as image indices, chosen by comboCount:
                    // for example, comboCount 2 gives 39, 40, 43 and 44. If comboCount is outside
                    // 0..3, they keep whatever values they held before.
                    switch(comboCount)
                    {
                        case 0:
                            timer = 31;
                            frame = 32;
                            frameC = 35;
                            count = 36;
                            break;
                        case 1:
                            timer = 33;
                            frame = 34;
                            frameC = 37;
                            count = 38;
                            break;
                        case 2:
                            timer = 39;
                            frame = 40;
                            frameC = 43;
                            count = 44;
                            break;
                        case 3:
                            timer = 41;
                            frame = 42;
                            frameC = 45;
                            count = 46;
                            break;
                    }
                    //now actually load the images
                    System.gc();
                    if(images[timer] == null)
                    {
                        images[timer] = Image.createImage("/image/" + timer + ".png");
                    }
                    System.gc();
                    if(images[frame] == null)
                    {
                        images[frame] = Image.createImage("/image/" + frame + ".png");
                    }
                    System.gc();
                    break;
                // Case 15 uses the frameC and count set by case 10, so it depends on case 10
                // having run first in the same sequence.
                case 15:
                        System.gc();
                        if(images[frameC] == null)
                       {images[frameC] = Image.createImage("/image/" + frameC + ".png");}
                        System.gc();         
                        if(images[count] == null)
                        {
                            images[count] = Image.createImage("/image/" + count + ".png");
                        }
                         break;
                case 20:
                    // Index 5 is skipped here because case 28 loads it on its own.
                    for(int i = 4; i < 9; i++) {
                        if(i != 5 && images[i] == null) {
                                System.gc();
                                images[i] = Image.createImage("/image/" + i + ".png");
                                System.gc();
                        }
                    }
                        break;
                case 25:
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
                case 30:
                        if(images[10] == null) {
                            images[10] = Image.createImage("/image/" + 10 + ".png");
                        }
                        // This jumps past 31 to 44, so the next three calls advance through 46 and
                        // 47 with no work, and the call after that runs case 48.
                        loadStage = 45;
                        break;
                case 48:
                        // tryTimes is clamped at zero before it is saved, so a stored value is
                        // never negative.
                        tryTimes -= 1;
                    if (tryTimes < 0) {
                        tryTimes = 0;
                    }
                        saveTryTimes(tryTimes);
                        changeState(13);
                        // Parking the counter at 50 keeps case 48 from running again: from here
                        // on, each call increments past it into default.
                        loadStage = 50;
                        System.gc();
                        break;
               default:
                    break;
           }
       } catch(final Exception e) {
           System.gc();
           // Only failures at stage 28 or later trigger the fallback. An exception in an earlier
           // stage is swallowed, and the next call simply goes on to the next stage. Errors such
           // as OutOfMemoryError are not Exceptions, so this catch does not handle them.
           if(loadStage >= 28) {//loading failed: release images and fall back to state 4
                for(int i = 31; i <= 47; i++) {
                    if(images[i] != null) {
                        images[i] = null;
                        System.gc();
                    }
                }
                // level is reset before loadBackgrounds so that the fallback always loads level 0.
                level = 0;
                images[23] = null;
                images[10] = null;
                images[11] = null;
                System.gc();
                hudImage = null;
                player2Icon = null;
                System.gc();
                System.gc();
                background = null;
                backgroundImage = null;
                imageCacheB = null;
                clearImages();
                loadBackgrounds(level);
                changeState(4);
           }
       }
       System.gc();
    }
    
    /**
     * This releases indices 4..25 except 19..22, along with 28, 31..47, 55 and both composite
     * backgrounds. Images 19..22 and any indices not listed stay loaded.
     */
    private void clearImages() {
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
        backgroundImage = null;
        System.gc();
        System.gc();
        freeMemory2();
    }
}
