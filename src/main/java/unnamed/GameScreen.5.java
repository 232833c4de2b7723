package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * 执行游戏流程和屏幕绘制的画面
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener{

	public Panel controller;

	public boolean running = true;

	public String message;

	public int timer;
	
	public int frame;

	public int count;

	public int gameTimer;

	public Image background;
	public int screenWidth;

	private Random random;
	private Image[] images;
	private int side;
	private int bgIndex;
	private int altBgIndex;
	private int mode;
	public static int[] levelThresholds;
	public static int[] pinSpacing;

	private int barFrame;
	private int moveDirection;
	private int bonusLevel;
	private int bonusTimer;
	private int[] cellMarks;
	private int[] modeCells;
	private int[] defaultCells;
	private int frameTick;
	private int[] offsetX;
	private int[] diagScores;
	private int[] frames;
	private int[] colLimits;
	private int ballX2;
	private int limit;
	private int[][] cellCoords;
	private int[] rollHistory;
	private int[] lowerBound;
	private int[] baseY;

	public Image bgImage;
	public Image altBgImage;

	// Computes the path points in cellCoords and derives bonusLevel / bonusTimer from where the path crosses y = 45.
	private void layout() {
		int aimX = 0;
		// steps must be at least 1, because every interpolation divides by it. rollHistory,
		// lowerBound, baseY and cellCoords need steps + 1 entries; drawTrack also reads
		// cellCoords[barFrame + 1].
		int steps = this.barFrame;
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int i = 0;
		if (this.moveDirection == 0) {
			// A straight drop starts at screen centre, barFrame pixels above the top.
			startX = this.screenWidth / 2;
			startY = -this.barFrame;
		} else if (this.moveDirection > 0) {
			// startX is looked up by ballX2 in steps of 8. ballX2 below 88 gives 20. Any other
			// value not listed leaves startX at 0.
			if (this.ballX2 == 160) {
				startX = 28;
			} else if (this.ballX2 == 152) {
				startX = 30;
			} else if (this.ballX2 == 144) {
				startX = 32;
			} else if (this.ballX2 == 136) {
				startX = 34;
			} else if (this.ballX2 == 128) {
				startX = 36;
			} else if (this.ballX2 == 120) {
				startX = 38;
			} else if (this.ballX2 == 112) {
				startX = 40;
			} else if (this.ballX2 == 104) {
				startX = 42;
			} else if (this.ballX2 == 96) {
				startX = 48;
			} else if (this.ballX2 == 88) {
				startX = 54;
			} else if (this.ballX2 < 88) {
				startX = 20;
			}

			// Example: moveDirection 2 and barFrame 10 give 14 - 10 = 4.
			if (this.barFrame <= 8) {
				startY = this.moveDirection * 7 - 15;
			} else if (9 <= this.barFrame && this.barFrame <= 10) {
				startY = this.moveDirection * 7 - 10;
			} else if (11 <= this.barFrame && this.barFrame <= 12) {
				startY = this.moveDirection * 7 - 5;
			} else if (13 <= this.barFrame) {
				startY = this.moveDirection * 7 - 0;
			}
		} else if (this.moveDirection < 0) {
			if (this.ballX2 == 16) {
				startX = 148;
			} else if (this.ballX2 == 24) {
				startX = 146;
			} else if (this.ballX2 == 32) {
				startX = 144;
			} else if (this.ballX2 == 40) {
				startX = 142;
			} else if (this.ballX2 == 48) {
				startX = 140;
			} else if (this.ballX2 == 56) {
				startX = 138;
			} else if (this.ballX2 == 64) {
				startX = 136;
			} else if (this.ballX2 == 72) {
				startX = 134;
			} else if (this.ballX2 == 80) {
				startX = 128;
			} else if (this.ballX2 == 88) {
				startX = 122;
			} else if (this.ballX2 > 88) {
				startX = 156;
			}

			if (this.barFrame <= 8) {
				// moveDirection is negative here, so -moveDirection * 7 is positive. This mirrors
				// the branch above.
				startY = -this.moveDirection * 7 - 15;
			} else if (9 <= this.barFrame && this.barFrame <= 10) {
				startY = -this.moveDirection * 7 - 10;
			} else if (11 <= this.barFrame && this.barFrame <= 12) {
				startY = -this.moveDirection * 7 - 5;
			} else if (13 <= this.barFrame) {
				startY = -this.moveDirection * 7 - 0;
			}
		}

		endX = this.ballX2;
		if (this.moveDirection == 0) {
			for(i = 0;i <= steps;++i) {
				// On the straight path the corridor widens linearly from 84..92 at i = 0 to
				// 16..160 at i = steps. For example, steps 10 and i 5 give 50..126.
				this.rollHistory[i] = 92 + 68 * i / steps;
				this.lowerBound[i] = 84 + -68 * i / steps;
			}

			for( i = 0;i <= steps;++i) {
				this.cellCoords[i][0] = startX + (endX - startX) * i / steps;
				this.cellCoords[i][1] = startY + (165 - startY) * i / steps;
				if (this.cellCoords[i][0] > this.rollHistory[i]) {
					this.cellCoords[i][0] = this.rollHistory[i];
				} else if (this.cellCoords[i][0] < this.lowerBound[i]) {
					this.cellCoords[i][0] = this.lowerBound[i];
				}

				// Later points overwrite aimX, so it comes from the last point still at or above y
				// = 45.
				if (this.cellCoords[i][1] <= 45) {
					if (endX <= 24) {
						aimX = this.cellCoords[i][0] + 4;
					} else if (24 < endX && endX < 152) {
						aimX = this.cellCoords[i][0] - 0;
					} else if (152 <= endX) {
						aimX = this.cellCoords[i][0] - 4;
					}
				}
			}
		} else {
			int rangeY = 165 - startY;

			int j;
			for(i = 0;i <= steps;++i) {
				j = i - 0;
				// Y grows with i squared: startY + rangeY * i² / steps². For example, startY -10,
				// steps 10 and i 5 give -10 + 175 * 25 / 100 = 33.
				this.baseY[i] = startY + rangeY * i * j / (steps * (steps - 0));
				// These bounds form a corridor that narrows toward the top. At baseY -12 it spans
				// 86..90, and at baseY 165 it spans 5..171. A clamped point also snaps its y to
				// baseY.
				this.rollHistory[i] = (this.baseY[i] + 12) * 81 / 177 + 90;
				this.lowerBound[i] = (this.baseY[i] + 12) * -81 / 177 + 86;
			}

			for(i = 0;i <= steps;++i) {
				if (startX <= endX) {
					this.cellCoords[i][0] = startX + (endX - startX) * i / steps;
				} else if (startX > endX) {
					this.cellCoords[i][0] = startX - (startX - endX) * i / steps;
				}

				j = i - 0;
				this.cellCoords[i][1] = startY + rangeY * i * j / (steps * (steps - 0));
				if (this.cellCoords[i][0] > this.rollHistory[i]) {
					this.cellCoords[i][0] = this.rollHistory[i];
					this.cellCoords[i][1] = this.baseY[i];
				} else if (this.cellCoords[i][0] < this.lowerBound[i]) {
					this.cellCoords[i][0] = this.lowerBound[i];
					this.cellCoords[i][1] = this.baseY[i];
				}

				if (this.cellCoords[i][1] <= 45) {
					if (112 < endX) {
						aimX = this.cellCoords[i][0] - 0;
					}

					// 64 <= endX < 88 is tested before endX < 72, so the last branch only applies
					// below 64.
					if (88 < endX && endX <= 112) {
						aimX = this.cellCoords[i][0] + 4;
					} else if (endX == 88) {
						aimX = this.cellCoords[i][0] - 0;
					} else if (64 <= endX && endX < 88) {
						aimX = this.cellCoords[i][0] - 4;
					} else if (endX < 72) {
						aimX = this.cellCoords[i][0] - 0;
					}
				}
			}
		}

		// Worked example: aimX 88 gives (3960 - 2916) / 12 = 87, so bonusTimer stays 0. aimX 71 or
		// less gives under 25 (71 gives 23), and 106 or more gives over 150 (106 gives 154). If no
		// path point reaches y <= 45, aimX stays 0 and bonusLevel is -243.
		this.bonusLevel = (45 * aimX - 2916) / 12 - 0;
		this.bonusTimer = 0;
		if (this.bonusLevel < 25) {
			this.bonusTimer = 1;
		} else if (this.bonusLevel > 150) {
			this.bonusTimer = 2;
		}

	}

	private void drawTrack(Graphics g) {
		int frameIndex = 0;
		int size = 0;
		// The sprite shrinks as the point rises. A y of 15 or less matches no band and leaves
		// frameIndex 0 with size 0.
		if (164 < this.cellCoords[this.barFrame][1]) {
			frameIndex = 0;
			size = 35;
		} else if (133 < this.cellCoords[this.barFrame][1] && this.cellCoords[this.barFrame][1] <= 164) {
			frameIndex = 1;
			size = 31;
		} else if (106 < this.cellCoords[this.barFrame][1] && this.cellCoords[this.barFrame][1] <= 133) {
			frameIndex = 2;
			size = 27;
		} else if (83 < this.cellCoords[this.barFrame][1] && this.cellCoords[this.barFrame][1] <= 106) {
			frameIndex = 4;
			size = 20;
		} else if (63 < this.cellCoords[this.barFrame][1] && this.cellCoords[this.barFrame][1] <= 83) {
			frameIndex = 6;
			size = 16;
		} else if (45 < this.cellCoords[this.barFrame][1] && this.cellCoords[this.barFrame][1] <= 63) {
			frameIndex = 8;
			size = 12;
		} else if (29 < this.cellCoords[this.barFrame][1] && this.cellCoords[this.barFrame][1] <= 45) {
			frameIndex = 9;
			size = 10;
		} else if (15 < this.cellCoords[this.barFrame][1] && this.cellCoords[this.barFrame][1] <= 29) {
			frameIndex = 9;
			size = 10;
		}

		// A 35-pixel band of background is redrawn at the next point's y before the piece is
		// drawn. Nothing is drawn while that y is 0 or less.
		if (this.cellCoords[this.barFrame + 1][1] > 0) {
			this.drawClippedImage(g, 0, this.cellCoords[this.barFrame + 1][1], this.background, 0, this.cellCoords[this.barFrame + 1][1], this.screenWidth, 35);
			this.drawPiece(g, frameIndex, size, this.cellCoords[this.barFrame][0], this.cellCoords[this.barFrame][1]);
		}

	}

	private void drawPiece(Graphics g, int frameIndex, int size, int x, int y) {
		try {
			// Sprite sheets load on first use. If loading throws, the field stays null, the call
			// draws nothing, and the next call tries again.
			if (this.bgImage == null) {
				this.bgImage = loadImage(new StringBuffer("/image/23").append(this.bgIndex).append(".png").toString());
			}

			if (this.altBgImage == null) {
				// When both indices match, one image is shared instead of loading it twice.
				if (this.bgIndex == this.altBgIndex) {
					this.altBgImage = this.bgImage;
				} else {
					this.altBgImage = loadImage(new StringBuffer("/image/23").append(this.altBgIndex).append(".png").toString());
				}
			}

			// Horizontal offsets of each frame within the sprite strip
			int[] frameOffsets = new int[]{0, 36, 68, 96, 120, 141, 160, 177, 192, 205, 216};
			// frameIndex must be 0..10. Successive offsets step by the frame widths 36, 32, 28,
			// 24, 21 and onward.
			if (this.side == 0) {
				this.drawClippedImage(g, x - size / 2, y, this.bgImage, frameOffsets[frameIndex], 0, size, size);
			} else {
				this.drawClippedImage(g, x - size / 2, y, this.altBgImage, frameOffsets[frameIndex], 0, size, size);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Types other than 1..3 draw nothing.
	 */
	private void drawMarker(Graphics g, int x, int y, int type) {
		switch(type) {
			case 1:
				this.drawPiece(g, 2, 27, x, y);
				break;
			case 2:
				this.drawPiece(g, 3, 23, x, y);
				break;
			case 3:
				this.drawPiece(g, 4, 20, x, y);
		}
	}

	private void drawBoard2(Graphics g) {
		try {
			if (this.images[10] == null) {
				// images[5] is released and collection requested so its memory can be reclaimed
				// before this image loads.
				this.images[5] = null;
				System.gc();
				System.gc();
				this.images[10] = loadImage("/image/10.png");
			}

			// Loading can fail without throwing. Drawing is skipped until the image is present.
			if (this.images[10] == null) {
				return;
			}

			// Offsets step by each frame's width (0 + 48, 48 + 46, and so on). Frames 0..4 and
			// 4..8 mirror each other's sizes.
			int[] frameOffsets = new int[]{0, 48, 94, 131, 155, 169, 193, 230, 276, 155, 155};
			int[][] frameSizes = new int[][]{{48, 14}, {46, 24}, {37, 37}, {24, 46}, {14, 48}, {24, 46}, {37, 37}, {46, 24}, {48, 14}, {14, 48}, {14, 48}};

			int i;
			// frames is clamped to 0..8 so it always indexes the tables above. Entry 0 is not
			// touched.
			for(i = 10;i >= 1;--i) {
				if (this.frames[i] < 0) {
					this.frames[i] = 0;
				} else if (this.frames[i] > 8) {
					this.frames[i] = 8;
				}
			}

			switch(this.bonusTimer) {
				case 1:
				case 2:
					// The marker starts at x -9 (bonusTimer 1) or 185 (bonusTimer 2). It moves 8
					// pixels per frameTick toward the centre and 8 up from y 59. It is drawn
					// before the pins, so pins cover it.
					this.drawMarker(g, this.bonusTimer == 1 ? -9 + this.frameTick * 8 : 185 - this.frameTick * 8, 59 - this.frameTick * 8, this.frameTick < 3 ? 1 : 2);
					if (this.mode == 1) {
						// Pins are drawn from 10 down to 1, so lower-numbered pins paint over
						// higher ones.
						for(i = 10;i >= 1;--i) {
							this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
						}
					} else if (this.mode == 2) {
						for(i = 10;i >= 1;--i) {
							// In mode 2 only pins whose cellMarks entry is 0 are drawn.
							if (this.cellMarks[i] == 0) {
								this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
							}
						}
					}
					break;
				default:
					if (this.mode == 1) {
						// frameTick sets the marker's depth. At 0..1 it is over all pins. At 2..3
						// it sits between pins 4..10 and 1..3. At 4 it is behind all pins. Later
						// ticks draw no marker.
						switch(this.frameTick) {
							case 0:
							case 1:
								for(i = 10;i >= 1;--i) {
									this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
								}

								this.drawMarker(g, this.bonusLevel, 59 - this.frameTick * 8, 1);
								break;
							case 2:
							case 3:
								for(i = 10;i >= 4;--i) {
									this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
								}

								this.drawMarker(g, this.bonusLevel, 59 - this.frameTick * 8, 2);

								for(i = 3;i >= 1;--i) {
									this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
								}
								break;
							case 4:
								this.drawMarker(g, this.bonusLevel, 59 - this.frameTick * 8, 3);

								for(i = 10;i >= 1;--i) {
									this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
								}
								break;
							default:
								for(i = 10;i >= 1;--i) {
									this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
								}
						}
					} else if (this.mode == 2) {
						for(i = 10;i >= 1;--i) {
							if (this.cellMarks[i] == 0) {
								this.drawClippedImage(g, levelThresholds[i] + this.offsetX[i], pinSpacing[i] + this.diagScores[i], this.images[10], frameOffsets[this.frames[i]], 0, frameSizes[this.frames[i]][0], frameSizes[this.frames[i]][1]);
							}
						}

						this.drawMarker(g, this.bonusLevel, 59 - this.frameTick * 8, this.frameTick < 3 ? 1 : 2);
					}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * This sets an entry to its own index and never clears one. Mode 1 writes modeCells and other
	 * modes write defaultCells, except slot 5, which always writes modeCells. Slots outside 1..10
	 * change nothing.
	 */
	private void markSlots(int slot, int dx, int distance) {
		if (slot == 1) {
			if (this.mode == 1) {
				if (dx > 0) {
					this.modeCells[3] = 3;
				} else {
					this.modeCells[2] = 2;
				}
			} else if (dx > 0) {
				this.defaultCells[3] = 3;
				if (distance > 15) {
					this.defaultCells[6] = 6;
				}
			} else {
				this.defaultCells[2] = 2;
				if (distance > 15) {
					this.defaultCells[4] = 4;
				}
			}
		} else if (slot == 2) {
			if (this.mode == 1) {
				if (distance <= this.limit) {
					if (dx > 0) {
						this.modeCells[3] = 3;
						this.modeCells[5] = 5;
					} else {
						this.modeCells[4] = 4;
					}
				} else if (dx > 0) {
					this.modeCells[3] = 3;
				}
			} else if (distance <= this.limit) {
				if (dx > 0) {
					this.defaultCells[3] = 3;
					this.defaultCells[5] = 5;
					if (10 < distance && distance <= 15) {
						if (dx > 10) {
							this.defaultCells[6] = 6;
						}
					} else if (distance > 15) {
						if (dx > 10) {
							this.defaultCells[9] = 9;
						}

						if (dx > 15) {
							this.defaultCells[10] = 10;
						}
					}
				} else {
					this.defaultCells[4] = 4;
					if (distance > 15) {
						this.defaultCells[7] = 7;
					}
				}
			} else if (dx > 0) {
				this.defaultCells[3] = 3;
			}
		} else if (slot == 3) {
			if (this.mode == 1) {
				if (distance <= this.limit) {
					if (dx >= 0) {
						this.modeCells[6] = 6;
					} else {
						this.modeCells[2] = 2;
						this.modeCells[5] = 5;
					}
				} else if (dx < 0) {
					this.modeCells[2] = 2;
				}
			} else if (distance <= this.limit) {
				if (dx >= 0) {
					this.defaultCells[6] = 6;
					if (distance > 15) {
						this.defaultCells[10] = 10;
					}
				} else {
					this.defaultCells[2] = 2;
					this.defaultCells[5] = 5;
					if (10 < distance && distance <= 15) {
						if (dx > 10) {
							this.defaultCells[4] = 4;
						}
					} else if (distance > 15) {
						if (dx > 10) {
							this.defaultCells[8] = 8;
						}

						if (dx > 15) {
							this.defaultCells[7] = 7;
						}
					}
				}
			} else if (dx < 0) {
				this.defaultCells[2] = 2;
			}
		} else if (slot == 4) {
			if (this.mode == 1) {
				if (distance <= this.limit) {
					if (dx > 0) {
						this.modeCells[8] = 8;
					} else {
						this.modeCells[7] = 7;
					}
				} else if (dx > 5) {
					this.modeCells[8] = 8;
					this.modeCells[5] = 5;
				}
			} else if (distance <= this.limit) {
				if (dx > 0) {
					this.defaultCells[8] = 8;
					if (distance > 10) {
						if (dx > 10) {
							this.defaultCells[9] = 9;
						}

						if (dx > 15) {
							this.defaultCells[10] = 10;
						}
					}
				} else {
					this.defaultCells[7] = 7;
				}
			} else if (dx > 5) {
				this.defaultCells[8] = 8;
				this.defaultCells[5] = 5;
			}
		} else if (slot == 5) {
			if (dx > 0) {
				this.modeCells[9] = 9;
				if (dx > 5) {
					this.modeCells[6] = 6;
				}
			} else {
				this.modeCells[8] = 8;
				if (dx < -5) {
					this.modeCells[4] = 4;
				}
			}
		} else if (slot == 6) {
			if (this.mode == 1) {
				// Slot 6 compares with < limit, whereas the other slots use <=.
				if (distance < this.limit) {
					if (dx >= 0) {
						this.modeCells[10] = 10;
					} else {
						this.modeCells[9] = 9;
					}
				} else if (dx < -5) {
					this.modeCells[5] = 5;
					this.modeCells[9] = 9;
				}
			} else if (distance < this.limit) {
				if (dx >= 0) {
					this.defaultCells[10] = 10;
				} else {
					this.defaultCells[9] = 9;
					if (distance > 10) {
						if (dx > 10) {
							this.defaultCells[8] = 8;
						}

						if (dx > 15) {
							this.defaultCells[7] = 7;
						}
					}
				}
			} else if (dx < -5) {
				this.defaultCells[5] = 5;
				this.defaultCells[9] = 9;
			}
		} else if (slot == 7) {
			if (this.mode == 1) {
				if (dx > 7) {
					this.modeCells[8] = 8;
				}
			} else if (dx > 7) {
				this.defaultCells[8] = 8;
			}
		} else if (slot == 8) {
			if (this.mode == 1) {
				if (dx > 7) {
					this.modeCells[9] = 9;
				} else if (dx < -7) {
					this.modeCells[7] = 7;
				}
			} else if (dx > 7) {
				this.defaultCells[9] = 9;
			} else if (dx < -7) {
				this.defaultCells[7] = 7;
			}
		} else if (slot == 9) {
			if (this.mode == 1) {
				if (dx > 7) {
					this.modeCells[10] = 10;
				} else if (dx < -7) {
					this.modeCells[8] = 8;
				}
			} else if (dx > 7) {
				this.defaultCells[10] = 10;
			} else if (dx < -7) {
				this.defaultCells[8] = 8;
			}
		} else if (slot == 10) {
			if (this.mode == 1) {
				if (dx < -7) {
					this.modeCells[9] = 9;
				}
			} else if (dx < -7) {
				this.defaultCells[9] = 9;
			}
		}

	}

	/**
	 * Frames 4 units from the colLimits value (0 or 8 against 4) give the widest jitter. Equal
	 * distance from both sides of the centre gives the same range. For example, colLimits 4 with
	 * frames 0 or 8 yields 29..34. colLimits 0 or an unlisted value yields 0.
	 */
	private int randomJitter(int index) {
		int result = 0;
		if (this.colLimits[index] == 4) {
			if (this.frames[index] == 3 || this.frames[index] == 5) {
				result = Math.abs(this.random.nextInt()) % 3 - 0;
			} else if (this.frames[index] == 2 || this.frames[index] == 6) {
				result = Math.abs(this.random.nextInt()) % 6 + 6;
			} else if (this.frames[index] == 1 || this.frames[index] == 7) {
				result = Math.abs(this.random.nextInt()) % 6 + 19;
			} else if (this.frames[index] == 0 || this.frames[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 29;
			}
		} else if (this.colLimits[index] == 3 || this.colLimits[index] == 5) {
			if (this.frames[index] == 2 || this.frames[index] == 6) {
				result = Math.abs(this.random.nextInt()) % 6 + 4;
			} else if (this.frames[index] == 1 || this.frames[index] == 7) {
				result = Math.abs(this.random.nextInt()) % 6 + 17;
			} else if (this.frames[index] == 0 || this.frames[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 27;
			}
		} else if (this.colLimits[index] == 2 || this.colLimits[index] == 6) {
			if (this.frames[index] == 1 || this.frames[index] == 7) {
				result = Math.abs(this.random.nextInt()) % 6 + 8;
			} else if (this.frames[index] == 0 || this.frames[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 18;
			}
		} else if (this.colLimits[index] == 1 || this.colLimits[index] == 7) {
			if (this.frames[index] == 0 || this.frames[index] == 8) {
				result = Math.abs(this.random.nextInt()) % 6 + 5;
			}
		} else if (this.colLimits[index] == 0) {
			result = 0;
		}

		return result;
	}
}
