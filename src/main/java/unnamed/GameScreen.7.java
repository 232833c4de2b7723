package unnamed;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * Keeps two parallel score sheets. The A arrays are filled from baseScores and count1B up to
 * currentRow, and the B arrays from activeRowFilled and activeRowDelta up to activeRow. Only the B
 * sheet is drawn here. Row indexes run 0 to 9, and row 9 has a third value of its own.
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener
{
	private Image[] images;
	private int level,currentRow;
	public int anchor;
	private int[] baseScores,count1B,bonusScores,enemyAtk,cumulativeA,carryA,done1A,done1B;
	private int activeRow,gameMode,aiMode,bestScoreC;
	private int[] activeRowFilled,activeRowDelta,count2C,enemyExtraC,cumulativeB,carryB,activeRowComplete,activeRowFull;
	/**
	 * Per-row {x, y} positions: cellPosA for a row's first value, cellPosB for its second, and
	 * cellPosD for its running total. bonusPosition[0] is where row 9's third value goes.
	 */
	private static final int[][] cellPosA;
	private static final int[][] cellPosB;
	private static final int[][] bonusPosition;
	private static final int[][] cellPosD;
	public Image backgroundImage;
	public Panel controller;
	public String message;
	public static final String[] modeItems = {"单人","双人","与电脑比赛"};
	
	
	// Draws a running total of up to three digits, centred on the row's cell.
	private void drawNumber(Graphics g, int row, int score)
	{
		int imgIndex = (level==0||level==3) ? 55 : 25;
		// The digit strip is loaded on first use. Images 5 and 10 are released and the collector
		// is asked to run before loading it, so the load has room.
		if (images[imgIndex] == null) {
			images[5] = null;
			images[10] = null;
			System.gc(); System.gc(); System.gc();
			images[imgIndex] = loadImage("/image/" + imgIndex + ".png");
		}
		// Each glyph in the strip is 6x7 pixels, and digit d sits at x = d*6. For 147 the source
		// offsets are 6, 24 and 42, drawn at -6, 0 and +6 from the cell's centre.
		if (score < 10) {
			drawClippedImage(g, cellPosD[row][0], cellPosD[row][1], images[imgIndex], score * 6, 0, 6, 7);
			return;
		}
		if (10 <= score && score < 100) {
			drawClippedImage(g, cellPosD[row][0] - 4, cellPosD[row][1], images[imgIndex], score / 10 * 6, 0, 6, 7);
			drawClippedImage(g, cellPosD[row][0] + 3, cellPosD[row][1], images[imgIndex], score % 10 * 6, 0, 6, 7);
			return;
		}
		if (100 <= score) {
			drawClippedImage(g, cellPosD[row][0] - 6, cellPosD[row][1],     images[imgIndex], score / 100 * 6,   0, 6, 7);
			drawClippedImage(g, cellPosD[row][0],     cellPosD[row][1],     images[imgIndex], score % 100 / 10 * 6, 0, 6, 7);
			drawClippedImage(g, cellPosD[row][0] + 6, cellPosD[row][1],     images[imgIndex], score % 10 * 6,       0, 6, 7);
		}
	}
	
	private void paintBoard(Graphics g)
	{
		// This must pick the same strip as drawNumber, because both read glyphs from
		// images[imgIndex].
		int imgIndex = (level==0||level==3) ? 55 : 25;
		if (images[imgIndex] == null) {
			images[5] = null;
			images[10] = null;
			System.gc(); System.gc(); System.gc();
			images[imgIndex] = loadImage("/image/" + imgIndex + ".png");
		}
		for (int i = 0; i <= activeRow; i++) {
			// Row 9's cells are drawn after this loop; only its total is handled inside it.
			if (i != 9) {
				// A row flagged complete shows images[13] in place of its second value. A full row
				// shows its first value plus images[14]. A zero is drawn with the glyph at offset
				// 60, not the glyph for the digit 0.
				if (activeRowComplete[i] == 1) {
					g.drawImage(images[13], cellPosB[i][0] - 3, cellPosB[i][1] - 3, anchor);
				} else if (activeRowFull[i] == 1) {
					if (activeRowFilled[i] == 0) {
						drawClippedImage(g, cellPosA[i][0], cellPosA[i][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, cellPosA[i][0], cellPosA[i][1], images[imgIndex], activeRowFilled[i] * 6, 0, 6, 7);
					}
					g.drawImage(images[14], cellPosB[i][0] - 3, cellPosB[i][1] - 3, anchor);
				} else {
					if (activeRowFilled[i] == 0) {
						drawClippedImage(g, cellPosA[i][0], cellPosA[i][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, cellPosA[i][0], cellPosA[i][1], images[imgIndex], activeRowFilled[i] * 6, 0, 6, 7);
					}
					if (activeRowDelta[i] == 0) {
						drawClippedImage(g, cellPosB[i][0], cellPosB[i][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, cellPosB[i][0], cellPosB[i][1], images[imgIndex], activeRowDelta[i] * 6, 0, 6, 7);
					}
				}
			}
			// A row with neither flag shows its total at once. A full row's total appears once the
			// next row exists. A complete row's total waits for the next row, and for the one
			// after that as well if the next row is also complete.
			if (activeRowComplete[i] == 0 && activeRowFull[i] == 0) {
				// computeScoresB never sets carryB[0] while row 0 is open, yet row 1 reads it.
				// This copy must therefore run before computeScoresB handles row 1.
				if (i == 0) carryB[i] = cumulativeB[i];
				drawNumber(g, i, carryB[i]);
				if (i > 0 && (activeRowComplete[i-1]==1 || activeRowFull[i-1]==1)) {
					drawNumber(g, i-1, carryB[i-1]);
					if (i > 1 && activeRowComplete[i-1]==1 && activeRowComplete[i-2]==1) {
						drawNumber(g, i-2, carryB[i-2]);
					}
				}
			} else if (activeRowFull[i] == 1) {
				if (i > 0 && (activeRowFull[i-1]==1 || activeRowComplete[i-1]==1)) {
					drawNumber(g, i-1, carryB[i-1]);
					if (i > 1 && activeRowComplete[i-1]==1 && activeRowComplete[i-2]==1) {
						drawNumber(g, i-2, carryB[i-2]);
					}
				}
			} else if (activeRowComplete[i] == 1) {
				if (i > 0 && activeRowFull[i-1] == 1) {
					drawNumber(g, i-1, carryB[i-1]);
				}
				if (i > 1 && activeRowComplete[i-1]==1 && activeRowComplete[i-2]==1) {
					drawNumber(g, i-2, carryB[i-2]);
				}
			}
		}
		// Row 9 gets up to three cells. images[13] is used for a 10, and images[14] when two
		// values sum to 10.
		if (activeRow == 9) {
			if (gameMode == 1 || gameMode == 2) {
				// The extra grid is drawn only in gameMode 1 or 2, and aiMode 1 moves it higher.
				int panelY = (aiMode == 1) ? 71 : 144;
				g.setColor(0xFFFFFF);
				g.drawRect(118, panelY+25, 37, 25);
				g.drawLine(130, panelY+25, 130, panelY+38);
				g.drawLine(143, panelY+25, 143, panelY+38);
				g.drawLine(130, panelY+38, 155, panelY+38);
			}
			if (activeRowFilled[9] == 10) {
				g.drawImage(images[13], cellPosA[9][0] - 3, cellPosA[9][1] - 3, anchor);
				if (activeRowDelta[9] == 10) {
					g.drawImage(images[13], cellPosB[9][0] - 3, cellPosB[9][1] - 3, anchor);
					if (count2C[9] == 10) {
						g.drawImage(images[13], bonusPosition[0][0] - 3, bonusPosition[0][1] - 3, anchor);
					} else if (this.bestScoreC != 3) {
						if (count2C[9] == 0) {
							drawClippedImage(g, bonusPosition[0][0], bonusPosition[0][1], images[imgIndex], 60, 0, 6, 7);
						} else {
							drawClippedImage(g, bonusPosition[0][0], bonusPosition[0][1], images[imgIndex], count2C[9] * 6, 0, 6, 7);
						}
					}
				} else if (this.bestScoreC == 4) {
					if (activeRowDelta[9] == 0) {
						drawClippedImage(g, cellPosB[9][0], cellPosB[9][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, cellPosB[9][0], cellPosB[9][1], images[imgIndex], activeRowDelta[9] * 6, 0, 6, 7);
					}
					if (activeRowDelta[9] + count2C[9] == 10) {
						g.drawImage(images[14], bonusPosition[0][0] - 3, bonusPosition[0][1] - 3, anchor);
					} else if (count2C[9] == 0) {
						drawClippedImage(g, bonusPosition[0][0], bonusPosition[0][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, bonusPosition[0][0], bonusPosition[0][1], images[imgIndex], count2C[9] * 6, 0, 6, 7);
					}
				}
			} else {
				if (activeRowFilled[9] == 0) {
					drawClippedImage(g, cellPosA[9][0], cellPosA[9][1], images[imgIndex], 60, 0, 6, 7);
				} else {
					drawClippedImage(g, cellPosA[9][0], cellPosA[9][1], images[imgIndex], activeRowFilled[9] * 6, 0, 6, 7);
				}
				if (activeRowFilled[9] + activeRowDelta[9] == 10) {
					g.drawImage(images[14], cellPosB[9][0] - 3, cellPosB[9][1] - 3, anchor);
					if (count2C[9] == 10) {
						g.drawImage(images[13], bonusPosition[0][0] - 3, bonusPosition[0][1] - 3, anchor);
					} else if (this.bestScoreC != 3) {
						if (count2C[9] == 0) {
							drawClippedImage(g, bonusPosition[0][0], bonusPosition[0][1], images[imgIndex], 60, 0, 6, 7);
						} else {
							drawClippedImage(g, bonusPosition[0][0], bonusPosition[0][1], images[imgIndex], count2C[9] * 6, 0, 6, 7);
						}
					}
				} else {
					if (activeRowDelta[9] == 0) {
						drawClippedImage(g, cellPosB[9][0], cellPosB[9][1], images[imgIndex], 60, 0, 6, 7);
					} else {
						drawClippedImage(g, cellPosB[9][0], cellPosB[9][1], images[imgIndex], activeRowDelta[9] * 6, 0, 6, 7);
					}
				}
			}
			// The row 9 total from this check is drawn only when bestScoreC is 4.
			if (this.bestScoreC == 4) {
				drawNumber(g, 9, carryB[9]);
			}
		}
	}
	
	/**
	 * Rebuilds the A sheet for rows 0..currentRow. A flagged row's total depends on values entered
	 * after it. So each pass recomputes the totals of rows i-1 and i-2 from their cumulative
	 * values plus later rows' values. done1A and done1B pick how much is added.
	 */
	private void computeScoresA()
	{
		for (int i = 0; i <= currentRow; i++) {
			// The row's own sum. Row 9 adds bonusScores below.
			enemyAtk[i] = baseScores[i] + count1B[i];
			if (i == 0) {
				cumulativeA[i] = 0 + enemyAtk[i];
			} else if (1 <= i && i <= 8) {
				if (done1A[i] == 1) {
					if (done1A[i-1] == 1) {
						if (i >= 2) {
							if (done1A[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1] + enemyAtk[i];
							} else if (done1B[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
							}
							cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
						}
						carryA[i-1] = cumulativeA[i-1] + enemyAtk[i];
						cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					} else if (done1B[i-1] == 1) {
						if (i >= 2) {
							if (done1A[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
							} else if (done1B[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + baseScores[i-1];
							}
							cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
						}
						carryA[i-1] = cumulativeA[i-1] + enemyAtk[i];
						cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					} else {
						// Needs carryA[i-1] from the pass for the previous row, so rows must be
						// processed in ascending order.
						cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					}
				} else if (done1B[i] == 1) {
					if (done1A[i-1] == 1) {
						if (i >= 2) {
							if (done1A[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1] + baseScores[i];
							} else if (done1B[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
							}
							cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
						}
						carryA[i-1] = cumulativeA[i-1] + enemyAtk[i];
						cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					} else if (done1B[i-1] == 1) {
						if (i >= 2) {
							if (done1A[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
							} else if (done1B[i-2] == 1) {
								carryA[i-2] = cumulativeA[i-2] + baseScores[i-1];
							}
							cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
						}
						carryA[i-1] = cumulativeA[i-1] + baseScores[i];
						cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					} else {
						cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					}
				} else if (done1A[i-1] == 1) {
					if (i >= 2) {
						if (done1A[i-2] == 1) {
							carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1] + baseScores[i];
						} else if (done1B[i-2] == 1) {
							carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
						}
						cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
					}
					carryA[i-1] = cumulativeA[i-1] + enemyAtk[i];
					cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					carryA[i] = cumulativeA[i];
				} else if (done1B[i-1] == 1) {
					if (i >= 2) {
						if (done1A[i-2] == 1) {
							carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
						} else if (done1B[i-2] == 1) {
							carryA[i-2] = cumulativeA[i-2] + baseScores[i-1];
						}
						cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
					}
					carryA[i-1] = cumulativeA[i-1] + baseScores[i];
					cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					carryA[i] = cumulativeA[i];
				} else {
					cumulativeA[i] = carryA[i-1] + enemyAtk[i];
					carryA[i] = cumulativeA[i];
				}
			} else if (i == 9) {
				// Row 9 adds its third value to the row sum, and its carry is always its
				// cumulative total.
				enemyAtk[i] = baseScores[i] + count1B[i] + bonusScores[i];
				if (done1A[i-1] == 1) {
					if (done1A[i-2] == 1) {
						carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1] + baseScores[i];
					} else if (done1B[i-2] == 1) {
						carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
					}
					cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
					carryA[i-1] = cumulativeA[i-1] + baseScores[i] + count1B[i];
					cumulativeA[i] = carryA[i-1] + enemyAtk[i];
				} else if (done1B[i-1] == 1) {
					if (done1A[i-2] == 1) {
						carryA[i-2] = cumulativeA[i-2] + enemyAtk[i-1];
					} else if (done1B[i-2] == 1) {
						carryA[i-2] = cumulativeA[i-2] + baseScores[i-1];
					}
					cumulativeA[i-1] = carryA[i-2] + enemyAtk[i-1];
					carryA[i-1] = cumulativeA[i-1] + baseScores[i];
					cumulativeA[i] = carryA[i-1] + enemyAtk[i];
				} else {
					cumulativeA[i] = carryA[i-1] + enemyAtk[i];
				}
				carryA[i] = cumulativeA[i];
			}
		}
	}
	
	/**
	 * Builds the B sheet in the same way. cumulativeB holds a row's total before later values are
	 * added, and carryB holds the total that is displayed. Example with row 0 full at 4+6 and row
	 * 1 at 3 and 2: cumulativeB[0] = 10, carryB[0] = 10+3 = 13, cumulativeB[1] = 13+5 = 18, and
	 * carryB[1] = 18.
	 */
	private void computeScoresB()
	{
		for (int i = 0; i <= activeRow; i++) {
			enemyExtraC[i] = activeRowFilled[i] + activeRowDelta[i];
			if (i == 0) {
				cumulativeB[i] = 0 + enemyExtraC[i];
			} else if (1 <= i && i <= 8) {
				if (activeRowComplete[i] == 1) {
					if (activeRowComplete[i-1] == 1) {
						if (i >= 2) {
							if (activeRowComplete[i-2] == 1) {
								// Both earlier rows are complete, so row i-2 takes the sums of
								// rows i-1 and i.
								carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1] + enemyExtraC[i];
							} else if (activeRowFull[i-2] == 1) {
								carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
							}
							cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
						}
						carryB[i-1] = cumulativeB[i-1] + enemyExtraC[i];
						cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					} else if (activeRowFull[i-1] == 1) {
						if (i >= 2) {
							if (activeRowComplete[i-2] == 1) {
								carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
							} else if (activeRowFull[i-2] == 1) {
								// A full row i-2 followed by a full row i-1 adds only row i-1's
								// first value.
								carryB[i-2] = cumulativeB[i-2] + activeRowFilled[i-1];
							}
							cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
						}
						carryB[i-1] = cumulativeB[i-1] + enemyExtraC[i];
						cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					} else {
						cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					}
				} else if (activeRowFull[i] == 1) {
					if (activeRowComplete[i-1] == 1) {
						if (i >= 2) {
							if (activeRowComplete[i-2] == 1) {
								carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1] + activeRowFilled[i];
							} else if (activeRowFull[i-2] == 1) {
								carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
							}
							cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
						}
						carryB[i-1] = cumulativeB[i-1] + enemyExtraC[i];
						cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					} else if (activeRowFull[i-1] == 1) {
						if (i >= 2) {
							if (activeRowComplete[i-2] == 1) {
								carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
							} else if (activeRowFull[i-2] == 1) {
								carryB[i-2] = cumulativeB[i-2] + activeRowFilled[i-1];
							}
							cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
						}
						carryB[i-1] = cumulativeB[i-1] + activeRowFilled[i];
						cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					} else {
						cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					}
				} else if (activeRowComplete[i-1] == 1) {
					if (i >= 2) {
						if (activeRowComplete[i-2] == 1) {
							carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1] + activeRowFilled[i];
						} else if (activeRowFull[i-2] == 1) {
							carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
						}
						cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
					}
					carryB[i-1] = cumulativeB[i-1] + enemyExtraC[i];
					cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					carryB[i] = cumulativeB[i];
				} else if (activeRowFull[i-1] == 1) {
					if (i >= 2) {
						if (activeRowComplete[i-2] == 1) {
							carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
						} else if (activeRowFull[i-2] == 1) {
							carryB[i-2] = cumulativeB[i-2] + activeRowFilled[i-1];
						}
						cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
					}
					// A full row i-1 takes only row i's first value.
					carryB[i-1] = cumulativeB[i-1] + activeRowFilled[i];
					cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					carryB[i] = cumulativeB[i];
				} else {
					// Relies on carryB[i-1] from earlier work. For row 1 that is the copy made in
					// paintBoard.
					cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
					carryB[i] = cumulativeB[i];
				}
			} else if (i == 9) {
				// Row 9 counts all three of its values.
				enemyExtraC[i] = activeRowFilled[i] + activeRowDelta[i] + count2C[i];
				if (activeRowComplete[i-1] == 1) {
					if (activeRowComplete[i-2] == 1) {
						carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1] + activeRowFilled[i];
					} else if (activeRowFull[i-2] == 1) {
						carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
					}
					cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
					// Row 9 adds both of its first two values to a complete row 8, but only the
					// first one to a full row 8.
					carryB[i-1] = cumulativeB[i-1] + activeRowFilled[i] + activeRowDelta[i];
					cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
				} else if (activeRowFull[i-1] == 1) {
					if (activeRowComplete[i-2] == 1) {
						carryB[i-2] = cumulativeB[i-2] + enemyExtraC[i-1];
					} else if (activeRowFull[i-2] == 1) {
						carryB[i-2] = cumulativeB[i-2] + activeRowFilled[i-1];
					}
					cumulativeB[i-1] = carryB[i-2] + enemyExtraC[i-1];
					carryB[i-1] = cumulativeB[i-1] + activeRowFilled[i];
					cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
				} else {
					cumulativeB[i] = carryB[i-1] + enemyExtraC[i];
				}
				carryB[i] = cumulativeB[i];
			}
		}
	}


}
