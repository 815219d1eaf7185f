/*
 * Holds one player's tiles as parallel rank and suit vectors, along with selection state and run
 * tables, and draws them with GameCanvas images and screen sizes. Each draw narrows the clip to
 * one cell of an image sheet, draws, then resets the clip to the full screen. drawHand and
 * drawBottom draw face-up rows; drawPiles draws a growing part of this hand and of the two side
 * seats' face-down piles, then switches to the full side pile once index reaches that seat's size.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds and draws the tiles of one player
 * 
 */
public final class TileBoard {
	public int score;

	public int scoreChange = 50;

	public int bid = -1;

	public Vector ranks = new Vector();

	public Vector suits = new Vector();

	public Vector[] runBuckets = new Vector[6];

	public Vector[] longRuns = new Vector[8];

	public Vector[] mediumRuns = new Vector[8];

	public Vector[] shortRuns = new Vector[5];

	// used to indicate which card to select, etc.
	public int selectedIndex = 17;

	/**
	 * Zero-based hand positions that are drawn raised; drawHand lifts a tile 6 pixels for each
	 * time its position is listed.
	 */
	public Vector markedIndices = new Vector();

	public Vector pendingTiles = new Vector();

	// tiles drawn by drawBottom
	public Vector bottomRanks = new Vector();
	public Vector bottomSuits = new Vector();

	public int layout = 0;

	public TileBoard(int layout) {
		this.layout = layout;
		ranks = new Vector();
		suits = new Vector();

		int i;
		for (i = 0; i < runBuckets.length; i++) {
			runBuckets[i] = new Vector();
		}
		for (i = 0; i < longRuns.length; i++) {
			longRuns[i] = new Vector();
		}
		for (i = 0; i < mediumRuns.length; i++) {
			mediumRuns[i] = new Vector();
		}
		for (i = 0; i < shortRuns.length; i++) {
			shortRuns[i] = new Vector();
		}

		markedIndices = new Vector();
		bottomRanks = new Vector();
		bottomSuits = new Vector();
		pendingTiles = new Vector();

		bid = -1;

		// drawHand reads selectedIndex as one-based: value k highlights tile k-1, and values below
		// 1 or past the hand size draw no highlight.
		selectedIndex = 17;
	}

	public final void drawPiles(GameCanvas canvas, Graphics g, int index) {
		int i;

		int x0, x, y;

		// host pile
		x0 = (GameCanvas.screenWidth - ranks.size() * 11) / 2 - 3;
		if (index < GameCanvas.seats[0].ranks.size()) {
			for (i = 0; i <= index; i++) {
				drawTile(g, x0 + i * 11, 262, IntVectors.get(ranks, i),
						IntVectors.get(suits, i), GameCanvas.cardImage);
			}
		}
		
		// left one, normal one
		if (index < GameCanvas.seats[2].ranks.size()) {
			for (i = 0; i <= index; i++) {
				// Draws index+1 face-down tiles, each 2 pixels left of and below the previous one.
				x = 51 - i * 2;
				y = 197 + i * 2;
				
				g.setClip(x, y, 37, 26);
				g.drawImage(GameCanvas.hcardImage, x,
						y, g.TOP | g.LEFT);
			}
			g
					.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		} else {
			GameCanvas.seats[2].drawLeftPile(g);
		}

		// the right one, normal one
		if (index < GameCanvas.seats[1].ranks.size()) {
			// Counts down from the last position, so index+1 tiles are drawn: a size of 17 and an
			// index of 2 draws positions 16, 15 and 14.
			for (i = GameCanvas.seats[1].ranks.size() - 1; i > GameCanvas.seats[1].ranks
					.size() - 1
					- index; i--) {
				x = 149 + i * 2;
				y = 197 + i * 2;
				
				g.setClip(x, y, 37, 26);
				g.drawImage(GameCanvas.hcard2Image, x,
						y, g.TOP | g.LEFT);
			}
			g
					.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		} else {
			GameCanvas.seats[1].drawRightPile(g);
		}

		// clip needs entirely reset
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void drawHand(Graphics g) {
		int i, j, s;
		int w;
		int x, y;

		// The row width is the 11-pixel step for all but the last two tiles, plus 26 and 5; with
		// 17 tiles that is 196, centred by halving the space left over.
		s = (ranks.size() - 2) * 11 + 26;
		s += 5;
		s = (GameCanvas.screenWidth - s) / 2;

		x = s;
		for (i = 0; i < ranks.size(); i++) {
			w = 11;
			y = 262;

			// lift up the markedIndices tiles
			for (j = 0; j < markedIndices.size(); j++) {
				if (i != IntVectors.get(markedIndices, j)) {
					continue;
				}
				y -= 6;
			}
			drawTile(g, x, y, IntVectors.get(ranks, i), IntVectors.get(suits,
					i), GameCanvas.cardImage);

			x += w;
		}

		if ((selectedIndex > 0) && (selectedIndex <= ranks.size())) {
			// Centres the highlight over the 11-pixel visible strip of the selected tile and lifts
			// it 6 more pixels if that tile is marked; the break keeps a duplicate mark from
			// lifting it twice.
			x = s + (selectedIndex - 1)
					* 11
					+ (11 - GameCanvas.highlightImage.getWidth()) / 2;
			y = 262 - GameCanvas.highlightImage.getHeight() / 2
					- 6;
			for (j = 0; j < markedIndices.size(); j++) {
				if ((selectedIndex - 1) != IntVectors.get(markedIndices, j)) {
					continue;
				}
				y -= 6;
				break;
			}
			g.setClip(x, y, GameCanvas.highlightImage.getWidth(),
					GameCanvas.highlightImage.getHeight());
			g.drawImage(GameCanvas.highlightImage, x,
					y, g.TOP | g.LEFT);
			g
					.setClip(0, 0, GameCanvas.screenWidth,
							GameCanvas.screenHeight);
		} else if (selectedIndex > ranks.size()) {
			GameCanvas.highlightImage.getHeight();
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}

	public final void drawBottom(Graphics g) {
		int i, x = 0, y = 0;

		// Layout 0 centres the row at an 11-pixel step; layouts 1 and 2 use fixed positions, and
		// any other layout draws from the origin.
		switch (layout) {
		case 0:
			// need to calculate the horizontal center for the bottomRanks
			int len = bottomRanks.size() * 11;
			int res = GameCanvas.screenWidth - len;
			x = res / 2;
			y = 214;
			break;
		case 1:
			x = 140;
			y = 174;
			break;
		case 2:
			x = 50;
			y = 174;
			break;
		}		

		for (i = 0; i < bottomRanks.size(); i++) {
			drawTile(g, x + i
					* 11, y,
					IntVectors.get(bottomRanks, i), IntVectors.get(bottomSuits, i), GameCanvas.cardImage);
		}
	}

	// the normal tile
	public static final void drawTile(Graphics g, int x, int y, int rank,
			int suit, Image image) {
		// The image is a sheet of 26 by 37 cells, column rank - 3 and row suit; the clip shows one
		// cell. Rank 5, suit 2 draws the image at x-52, y-74.
		g.setClip(x, y, 26, 37);
		if (rank == 16 || rank == 17)
		{
			// the jokers reuse the first two columns of the image
			rank -= 13;
		}
		g.drawImage(image, x - (rank - 3) * 26, y - suit
				* 37, g.TOP | g.LEFT);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void drawRightPile(Graphics g) {
		int i, n, y;
		int x = 149;
		// Drawing from the last tile back to the first leaves tile 0 on top; each tile sits 2
		// pixels right of and below the one before it.
		for (i = ranks.size() - 1; i >= 0; i--) {
			n = x + i * 2;
			y = 197 + i * 2;
			
			g.setClip(n, y, 40, 14);
			g.drawImage(GameCanvas.hcard2Image, n,
					y, g.TOP | g.LEFT);
		}
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void drawLeftPile(Graphics g) {
		int i, n, y;
		int x = 51;
		// Draws forward, stepping 2 pixels left and down each time, so the last tile ends up on
		// top.
		for (i = 0; i <= ranks.size() - 1; i++) {
			n = x - i * 2;
			y = 197 + i * 2;
			g.setClip(n, y, 40, 14);
			g.drawImage(GameCanvas.hcardImage, n,
					y, g.TOP | g.LEFT);
		}
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
}
