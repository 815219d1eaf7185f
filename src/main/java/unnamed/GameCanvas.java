/*
 * Runs a three-seat card game on a J2ME Canvas. A thread started by startThread calls updateFrame
 * and then paints, about every 70 ms, and both switch on state and, at the card table (state 3),
 * on subState. keyPressed sets the static keyState slots, the update methods read them and call
 * clearKeys, and keyReleased wipes them. A hand goes from resetGame (deal, subState 2) through
 * bidding (16), showing the landlord's three extra cards (12), and the turns of seat 0 (1) and the
 * AI seats (0, 3, 4, 10), to the result (11), where applyScoreDelta settles the scores. Images are
 * read from a packed resource index by loadImage and are loaded and dropped per screen, purchase
 * dialogs send SMS on a separate thread through SmsCodes, and progress is kept in record 1 of the
 * "count" RecordStore, which initRecordStore must create before saveProgress can overwrite it.
 */
package unnamed;

import com.belveren.SK_MIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * 游戏主画布：负责状态机更新、绘制和按键处理
 */
public final class GameCanvas extends Canvas implements Runnable, PositionTable {
    /**
     * 加载界面随机显示的提示语
     */
    private String[] messages = {
            "有积分后记得买道具哦", " 挑战才女很有难度哦",
            "红颜画卷中有红颜在等你", "江南四大才女名不虚传",
    };
    /**
     * Index into messages, picked once in the constructor with IntVectors.randomInt(0, 3);
     * drawSplash shows that tip above the progress bar for the whole loading screen.
     */
    private int messageIndex;

    private Image coverImage = null;
    private Image bgImage = null;
    private Image choiceBgImage = null;

    /**
     * Cursor overlay that drawBidButtons places over the highlighted bid button; loadSeatImages
     * loads it with the other table images and releaseSeatImages drops it.
     */
    public static Image highlightImage = null;
    /**
     * Whether music should play. The main menu, the in-game popup menu and the sound prompt toggle
     * it, and showNotify restarts the player only when it is true and the player is not already
     * playing.
     */
    public static boolean soundOn = false;
    public static Image cardImage = null;
    public static Image hcardImage = null;
    public static Image hcard2Image = null;
    /**
     * The Graphics passed to the first paint call, kept and reused by every draw method.
     * updateSkillMenu also draws notices on it during the update step, outside paint.
     */
    public static Graphics screenGraphics;
    private int splashTicks = 0;
    /**
     * One slot per mapped key: keyPressed sets it to 1 and clearKeys zeroes it. keyPressed maps
     * code -1 or key 2 to slot 0, -2 or 8 to 1, -3 or 4 to 2, -4 or 6 to 3, -5 or 5 to 4, the
     * right soft key -7 to 15 and the left soft key -6 to 16.
     */
    public static byte[] keyState = new byte[19];
    public static byte[] keyPrevState = new byte[19];
    /**
     * Main-menu cursor, clamped to 0..6 by handleMenuInput. resetGame sets it to 7, and
     * handleSentKey reads it after a purchase to choose what to start: 0 the normal game, 1 the
     * challenge select.
     */
    public static int menuIndex = 0;
    /**
     * Frames spent on each card of the deal animation. With 17 cards in seat 0's hand, subState 2
     * ends when dealTicks reaches 34, because 34 / 2 is no longer below 17.
     */
    private int dealTicksPerCard = 2;
    private int dealTicks = 0;
    /**
     * waitTicks counts frames in subState 0. playComputerTurn runs once it exceeds waitLimit,
     * which with the limit of 3 is the fourth frame.
     */
    private int waitTicks = 0;
    private int waitLimit = 3;
    /**
     * Frame counter for the pause states 3, 4, 6 and 10. Each moves on once pauseTicks exceeds
     * pauseLimit, so every pause lasts 7 frames, about half a second.
     */
    private int pauseTicks = 0;
    private int pauseLimit = 6;
    /**
     * Frames the landlord's three cards stay on show in subState 12. Play starts when swapTicks
     * exceeds 16, after 17 frames.
     */
    private int swapLimit = 16;
    private int swapTicks = 0;
    /**
     * Seat to act next: 0 is the player, 1 and 2 are the AI. It is -1 after resetGame. During
     * bidding it holds the seat with the highest bid so far, which becomes the landlord when
     * bidding ends on a pass.
     */
    private int turnSeat = -1;
    /**
     * Seat that played lastHand. When it equals the seat about to act, the other two have passed,
     * and that seat leads a fresh hand.
     */
    private int lastPlaySeat = -1;
    /**
     * Highlighted bid button, 0 to 3, where 0 means pass; it wraps at both ends in subState 16.
     */
    private int bidCursor = 0;
    public static GameCanvas instance;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    /**
     * The three hands. Seat 0 is the player, seat 1 is drawn on the right and seat 2 on the left;
     * bidding and play go 0, 1, 2 and back to 0.
     */
    public static TileBoard[] seats = { new TileBoard(0), new TileBoard(1), new TileBoard(2) };

    /**
     * subState to return to when the popup menu (7), the skill menu (14, 15) or the skill
     * animation (30) closes.
     */
    public int savedState = 0;
    /**
     * -1 until a seat empties its hand. Every play checks for -1 before setting it, so the first
     * seat to go out is kept and applyScoreDelta runs once per hand.
     */
    private int winnerSeat = -1;
    /**
     * 1 when seat 0's side won the hand, set by applyScoreDelta: seat 0 was the landlord and won,
     * or seat 0 was not the landlord and the landlord lost.
     */
    private int winnerSeatFlag = 0;
    /**
     * Seat that won the bidding and took selectedCards. It stays -1 while bidding, and paint then
     * draws no landlord marker.
     */
    public int landlordSeat = -1;
    /**
     * The three cards that go to the landlord. Each is encoded as suits * 100 + ranks, the
     * same encoding shuffleCards uses.
     */
    public static int[] selectedCards = new int[3];
    /**
     * Hand the next play must beat. RunSpec(0, 0, 0) is the empty lead, which any valid hand may
     * follow.
     */
    public RunSpec lastHand = new RunSpec(0, 0, 0);
    /**
     * Winning bid, 0 to 3. It is the base of applyScoreDelta, so at 0 every score change is 0.
     */
    public int currentBid = 0;
    /**
     * Doubled by each hand of kind 5 or higher and by skill 1; resetGame sets it back to 1.
     */
    public int multiplier = 1;
    /**
     * Counts the plays seat 0 makes while it is landlord. When it is exactly 1 at the end of the
     * hand, applyScoreDelta doubles every change once more.
     */
    public int bombCount = 0;
    private Image skillBgImage = null;
    private Image skillImage = null;
    private Image wordImage = null;
    /**
     * Skill shown in the skill menu, 0 to 5. It indexes skillCosts, selects the columns of the
     * skill and back sprites, and chooses the text.
     */
    private int skillIndex;
    public static Image tableBgImage = null;
    private Image headImage = null;
    private Image girlImage = null;
    private Image introImage = null;
    private Image smmImage = null;
    private Image backdropImage;
    private Image gameMarkImage;
    private Image drawWordImage;
    private Image popMenuLineImage = null;
    /**
     * Popup-menu cursor. It wraps over 0 resume, 1 sound toggle and 2 back to the main menu.
     */
    public static int menuChoice = 0;
    public MidiPlayer player;
    public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Image numberImage = null;
    /**
     * Draws numbers from numberImage. It is built in loadMenuImages, so the main menu must have
     * been shown before any table or score screen uses it.
     */
    public DigitSprite numberRenderer = null;
    /**
     * Saved player data. counter is the point balance that skills and challenge mode use.
     * values[i] becomes 1 when challenge i is beaten, or for all four through dialog 101.
     */
    public static SaveData playerData;
    public static SaveManager storage;
    /**
     * Set by hideNotify and cleared by showNotify. While it is true the run loop neither updates
     * nor paints, but it still sleeps to keep the frame period.
     */
    private boolean paused = false;
    /**
     * Purchase flags that are saved with the progress. While trialMode is false, starting either
     * game mode opens purchase dialog 100, and confirming that dialog's success page sets it.
     * trialUnlocked gates the skill menu through dialog 102.
     */
    public boolean trialMode = false;
    public boolean trialUnlocked = false;
    /**
     * biddingSeat is the seat whose bid is taken in subState 16, and bidStartSeat is the random
     * first bidder. bidRounds counts the turns already taken; the turn reached with it at 2 is the
     * last, where a pass ends the bidding.
     */
    private int biddingSeat = -1;
    private int bidStartSeat = 0;
    private int bidRounds = 0;
    /**
     * True while a purchase dialog handles keys. It stops the left soft key from opening the popup
     * menu over a dialog or a send in progress.
     */
    public static boolean sending = false;

    public Image popMenuImage = null;
    public Image rollImage = null;
    /**
     * passCursor is the pass-confirmation choice, 0 for pass and 1 for back. returnState is the
     * subState restored when the player goes back.
     */
    private int passCursor = 0;
    private int returnState;
    /**
     * Chooses the wording of the result page (subState 18): true after a challenge is newly
     * beaten, false after the points fell below zero.
     */
    private boolean rewardPositive = true;
    /**
     * Point counter needed at the end of a won challenge to mark challenge challengeIndex as
     * beaten. Example: in challenge 2 a counter of 400 meets 350 and sets values[2] to 1.
     */
    private int[] challengeThresholds = new int[] { 100, 200, 350, 550 };
    private Image logoImage;
    public boolean challengeMode = false;

    /**
     * Frame counter for AI bids: an AI seat's bid is resolved on the frame where ticks equals
     * ticksMark + 20. While seat 0 bids, update and paint both set ticksMark to ticks, so the
     * 20-frame wait starts when seat 0 has bid; paint resets both in subState 12.
     */
    public int ticks = 0;
    public int ticksMark = 0;
    /**
     * flyTicks times the 30-frame skill animation, which paint advances. blinkTicks cycles from 0
     * to 120 and shows an AI chat bubble for frames 100 to 119.
     */
    private int flyTicks = 0;
    private int blinkTicks = 0;
    private Image dialogImage = null;

    /**
     * Set when a landlord is chosen, so that paint shows selectedCards face up at the top;
     * resetGame clears it.
     */
    private boolean showSelected = false;
    private Image passImage;
    private Image bidIconImage;
    private Image bidScoreImage = null;

    public int lastKey;
    private int introTicks = 0;
    private int menuTicks = 0;
    private int scrollTicks = 0;
    private boolean scrollUpFlag = false;
    private boolean scrollDownFlag = false;
    /**
     * Points each skill costs; all six cost 30.
     */
    private int[] skillCosts = { 30, 30, 30, 30, 30, 30 };
    /**
     * Skills used in this hand. updateSkillMenu refuses more at 3, drawSkillMenu shows the limit
     * notice, and resetGame sets it back to 0.
     */
    private int skillsUsed = 0;
    private int animTicks = 0;
    /**
     * Skill whose sprite column the fly animation in subState 30 shows.
     */
    private int lastSkill = 0;
    /**
     * Set when a skill was refused for lack of points. It switches the description to the shortage
     * notice until the cursor moves or a purchase from dialog 103 succeeds.
     */
    private boolean notEnough = false;
    /**
     * How far the popup has opened, 0 to 35. drawPopupMenu widens its clip with it, and the items
     * appear at 35.
     */
    public int popAnim = 0;
    /**
     * Chat bubble chosen at blinkTicks 98. effectSeat picks the bubble spot (1 or 2 in
     * drawSeatInfo) and effectFrame the speakImage row.
     */
    private int effectSeat = 0;
    private int effectFrame = 0;
    private Image bidWordImage = null;
    /**
     * loadImage writes these 8 bytes before and after each stored image, so Image.createImage
     * receives a complete file.
     */
    public static final byte[] pngHeader = new byte[] { -119, 80, 78, 71, 13, 10, 26, 10 };
    public static final byte[] pngFooter = new byte[] { 73, 69, 78, 68, -82, 66, 96, -126 };
    /**
     * Frame timing for run. frameMillis is the target period, which limits the loop to about 14
     * frames a second.
     */
    private long frameStart;
    private long frameElapsed;
    private long frameMillis = 70L;

    /**
     * The run loop continues while this is nonzero; initState sets it to 1.
     */
    public int running = 0;
    public static Thread gameThread = null;
    /**
     * state picks the screen in updateFrame and paint. subState picks the phase at the card table
     * and starts at 2, the deal.
     */
    public int state = 0;
    public int subState = 2;
    /**
     * Loading step, raised once per frame by updateLoading; drawSplash widens the progress bar by
     * 4 px per step.
     */
    public int loadStep = 0;
    /**
     * Arc layout for the challenge screen. Portrait k is drawn at x = wheelScale * cos /
     * wheelDivisor - wheelOffsetX and y = wheelScale * sin / wheelDivisor + wheelOffsetY, where
     * the angle argument is (wheelIndex - wheelStep * k) * wheelAngleStep.
     */
    private int wheelTicks = 0;
    private int wheelScale = 180;
    private int wheelDivisor = 256;
    private int wheelOffsetX = 5;
    private int wheelOffsetY = 50;
    private int wheelStep = 6;
    private int wheelAngleStep = 4;
    /**
     * wheelIndex follows wheelTicks up to 19, so the arc turns for 20 frames and then stops.
     * wheelOffsets lifts the chosen portrait by 3 px.
     */
    private int wheelIndex;
    private int[] wheelOffsets = new int[4];
    /**
     * Chosen challenge, 0 to 3. It also picks the table background file, the portrait pose and the
     * reward threshold.
     */
    private int challengeIndex = 0;
    private Image checkImage = null;
    private Image menuCursorImage = null;
    private Image seatBubbleImage = null;
    private Image speakImage = null;
    private Image resultImage = null;
    private Image landlordImage;
    private Image arrowImage = null;
    private Image arrowImage2 = null;
    private Image skillBackImage = null;
    private Image fireImage = null;
    private Image caiImage = null;
    private Image qiaoImage = null;
    private Image sunImage = null;
    private Image diaoImage = null;
    private Image fishImage = null;
    private Image pointerImage;
    private Image asdImage;
    private Image zi1Image;
    private Image zi2Image;
    private Image zhouImage;
    private Image winImage;
    private Image choseBackImage = null;
    private Image moImage;
    private Image lineImage;
    private Image backNameImage;

    /**
     * Sends the purchase SMS; onSmsResult calls it from the send thread.
     */
    private SmsCodes smsCodes = new SmsCodes();
    /**
     * drawMode picks the dialog page in paintMessage and handleDialogKey: 0 sending, 1
     * (DRAW_PROMPT) purchase prompt, 27 failure, 28 more text, 29 cancelled, 30 sent.
     */
    private final static byte DRAW_PROMPT = 0x01;
    private byte drawMode = DRAW_PROMPT;
    /**
     * Raw key codes that the dialogs compare with lastKey; pointer taps in the bottom corners are
     * passed on as these codes.
     */
    private int leftSoftKey = -6;
    private int rightSoftKey = -7;
    private int dialogWidth = 240;
    private int dialogHeight = 320;
    /**
     * Lines shown on the failure and more-text pages. textOffset is the first line of the 8-line
     * window on the more-text page.
     */
    private String[] textLines;
    private int textOffset = 0;
    private int textVisibleLines = 8;
    public int smsCount = 0;

    static {
        // Asks for the small, medium and large system fonts once when the class loads; the
        // returned fonts are not kept.
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }

    /**
     * Only prepares the canvas; startThread must be called before the game loop runs. If the first
     * logo fails to load, a stack trace is printed and the canvas is still built.
     */
    public GameCanvas(SK_MIDlet midlet) {
        setFullScreenMode(true);
        instance = this;
        initState();
        this.state = 0;
        this.player = new MidiPlayer("/l.mid");
        this.messageIndex = IntVectors.randomInt(0, 3);
        try {
            this.logoImage = Image.createImage("/yichalogo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the screen size to 240 by 320 and sets running, which must be nonzero for the run
     * loop to keep going.
     */
    public final void initState() {
        screenWidth = 240;
        screenHeight = 320;
        this.running = 1;
    }

    /**
     * Fixed-rate loop. Each frame runs one update, then repaint and serviceRepaints, so paint
     * shows that update before the next one starts. The rest of the 70 ms is slept: a frame that
     * took 25 ms sleeps 45 ms, and a frame of 70 ms or more, or a negative elapsed time, does not
     * sleep.
     */
    public final void run() {
        while (this.running != 0) {
            frameStart = System.currentTimeMillis();
            if (!this.paused) {
                updateFrame();
                repaint();
                serviceRepaints();
            }

            try {
                frameElapsed = System.currentTimeMillis() - frameStart;
                if (frameElapsed >= 0L && frameElapsed < this.frameMillis) {
                    Thread.sleep(this.frameMillis - frameElapsed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 确认是否不出牌
    private void updatePassChoice() {
        // passCursor 0 means pass and 1 means go back. Left and right move it, clamped to 0..1.
        if (keyState[2] == 1 || keyState[2] == 3) {
            this.passCursor--;
            if (this.passCursor < 0) {
                this.passCursor = 0;
            }
        } else if (keyState[3] == 1 || keyState[3] == 3) {
            this.passCursor++;
            if (this.passCursor > 1) {
                this.passCursor = 1;
            }
        }

        // Slot 4 confirms. Passing clears seat 0's shown cards and marks, puts the cursor on the
        // last card and enters subState 10, which hands the turn to seat 1 after 7 frames. Going
        // back restores returnState, the subState 1 that asked.
        if (keyState[4] == 1) {
            if (this.passCursor == 0) {
                seats[0].bottomSuits.removeAllElements();
                seats[0].bottomRanks.removeAllElements();
                seats[0].markedIndices.removeAllElements();
                seats[0].selectedIndex = seats[0].ranks.size();
                this.subState = 10;
            } else {
                this.subState = this.returnState;
            }
            clearKeys();
        }

        clearKeys();
    }

    /**
     * Top-level states: 0 logo, 1 loading, 2 main menu, 3 card table, 4 and 44 text pages, 6
     * challenge select, 14 skill menu, 20 sound prompt, 21 reward scroll, 23 backdrop, 100 and 101
     * purchase dialogs.
     */
    public final void updateFrame() {
        switch (this.state) {
        case 0:
            updateSplash();
            return;
        case 1:
            updateLoading();
            return;
        case 2:
            handleMenuInput();
            return;
        case 3:
            // The left soft key opens the popup menu (7) at the table, saving subState in
            // savedState and loading the popup's two images on demand. It is ignored in the popup,
            // skill and dialog states, in subState 17 and while a send is running.
            if (keyState[16] == 1 && this.subState != 7 && this.subState != 14 && this.subState != 102 && this.subState != 103 && this.subState != 17 && this.subState != 999 && !sending && this.subState != 15) {
                this.savedState = this.subState;
                this.popMenuImage = loadImage("res1", "popmenu.png");
                this.rollImage = loadImage("res1", "roll.png");
                this.subState = 7;
                clearKeys();
            }
            switch (this.subState) {
            // AI wait: playComputerTurn runs after waitLimit frames. With turnSeat 0 it plays
            // nothing and only switches to subState 1, so the player's turn also begins after this
            // wait.
            case 0:
                this.waitTicks++;
                if (this.waitTicks > this.waitLimit) {
                    playComputerTurn();
                    return;
                }
                break;
            case 1:
                // In the player's turn the right soft key opens the skill menu (14). The skill
                // images are loaded here and subState 1 is kept in savedState for the return.
                if (keyState[15] == 1 && this.subState != 7 && this.subState != 14 && this.subState != 11 && this.subState != 17 && this.subState != 30) {
                    this.savedState = this.subState;
                    loadSkillImages();
                    this.subState = 14;
                    clearKeys();
                }

                int alreadySelected;
                int insertAt;
                // selectedIndex is a 1-based cursor over seat 0's hand, while markedIndices holds
                // 0-based hand indices in ascending order. Slot 0 marks the card under the cursor,
                // slot 1 unmarks it, and slots 2 and 3 move the cursor.
                if (keyState[0] != 1 && keyState[0] != 3) {
                    if (keyState[1] == 1 || keyState[1] == 3) {
                        for (alreadySelected = 0; alreadySelected < seats[0].markedIndices.size(); ++alreadySelected) {
                            if (seats[0].selectedIndex - 1 == IntVectors.valueAt(seats[0].markedIndices, alreadySelected)) {
                                seats[0].markedIndices.removeElementAt(alreadySelected);
                                break;
                            }
                        }

                        clearKeys();
                    } else if (keyState[2] != 1 && keyState[2] != 3) {
                        if ((keyState[3] == 1 || keyState[3] == 3) && seats[0].ranks.size() > 0) {
                            ++seats[0].selectedIndex;
                            clearKeys();
                        }
                    } else if (seats[0].ranks.size() > 0) {
                        --seats[0].selectedIndex;
                        clearKeys();
                    }
                } else {
                    // Marking skips a card that is already marked; otherwise its index goes in
                    // before the first larger value, which keeps the list sorted. Example: with
                    // marks [2, 7] and the cursor on 5, index 4 is inserted at position 1, giving
                    // [2, 4, 7].
                    alreadySelected = 0;
                    for (insertAt = 0; insertAt < seats[0].markedIndices.size(); ++insertAt) {
                        if (IntVectors.valueAt(seats[0].markedIndices, insertAt) == seats[0].selectedIndex - 1) {
                            alreadySelected = 1;
                            break;
                        }
                    }

                    if (alreadySelected == 0) {
                        insertAt = 0;

                        while (insertAt < seats[0].markedIndices.size()) {
                            if (seats[0].selectedIndex - 1 < IntVectors.valueAt(seats[0].markedIndices, insertAt)) {
                                break;
                            }

                            ++insertAt;
                        }

                        seats[0].markedIndices.insertElementAt(new Integer(seats[0].selectedIndex - 1), insertAt);
                    }

                    clearKeys();
                }

                // Wraps the cursor: below 1 it jumps to the last card, past the last card it jumps
                // to 1. With an empty hand it stays at 0.
                if (this.lastPlaySeat == 0) {
                    seats[0].selectedIndex = seats[0].selectedIndex < 1 ? seats[0].ranks.size() : seats[0].selectedIndex;
                    seats[0].selectedIndex = seats[0].selectedIndex > seats[0].ranks.size() ? 1 : seats[0].selectedIndex;
                } else {
                    seats[0].selectedIndex = seats[0].selectedIndex < 1 ? seats[0].ranks.size() : seats[0].selectedIndex;
                    seats[0].selectedIndex = seats[0].selectedIndex > seats[0].ranks.size() ? 1 : seats[0].selectedIndex;
                }

                // Slot 4 plays. If nothing is marked, the hand is not empty and another seat
                // played last, the only move is to pass, so subState 32 asks first. When seat 0
                // leads with nothing marked, nothing is played and the turn stays.
                if (keyState[4] == 1) {
                    if (seats[0].markedIndices.size() > 0 || seats[0].ranks.size() <= 0 || this.lastPlaySeat == 0) {
                        Vector chosenCards = new Vector();

                        int chosen;
                        // Collects the marked cards' ranks, from the highest marked index down.
                        for (insertAt = seats[0].markedIndices.size() - 1; insertAt >= 0; --insertAt) {
                            chosen = IntVectors.valueAt(seats[0].markedIndices, insertAt);
                            chosenCards.addElement(seats[0].ranks.elementAt(chosen));
                        }

                        if (chosenCards.size() > 0) {
                            // pickRun classifies the chosen cards. null means they form no valid
                            // hand; the marks are then cleared and nothing is played.
                            RunSpec played = IntVectors.pickRun(chosenCards);
                            if (played != null) {
                                if (this.lastHand == null) {
                                    this.lastHand = new RunSpec(0, 0, 0);
                                }

                                // Seat 0 played last, so both others passed and any valid hand may
                                // be led.
                                if (this.lastPlaySeat == 0) {
                                    this.lastHand = new RunSpec(0, 0, 0);
                                }

                                // beats decides whether the played hand tops lastHand. A hand that
                                // does not is dropped, and only the marks are cleared below.
                                if (IntVectors.beats(this.lastHand, played) || this.lastHand == null) {
                                    if (this.landlordSeat == 0) {
                                        ++this.bombCount;
                                    }

                                    // Hands of kind 5 or higher double the multiplier; the AI
                                    // paths in playComputerTurn apply the same rule. Example: two
                                    // such hands take multiplier 1 to 4.
                                    if (played.kind >= 5) {
                                        this.multiplier *= 2;
                                    }

                                    // Seat 0's previously shown cards are cleared, so bottomRanks
                                    // and bottomSuits hold only this hand.
                                    seats[0].bottomRanks.removeAllElements();
                                    seats[0].bottomSuits.removeAllElements();

                                    int removeAt;
                                    // markedIndices is ascending, and each removal moves the later
                                    // cards one place left, so the n-th index (counting from 0) is
                                    // reduced by n. Example: marks [2, 4, 7] remove positions 2, 3
                                    // and 5.
                                    for (chosen = 0; chosen < seats[0].markedIndices.size(); ++chosen) {
                                        removeAt = IntVectors.valueAt(seats[0].markedIndices, chosen) - chosen;
                                        seats[0].bottomRanks.addElement(seats[0].ranks.elementAt(removeAt));
                                        seats[0].bottomSuits.addElement(seats[0].suits.elementAt(removeAt));
                                        seats[0].ranks.removeElementAt(removeAt);
                                        seats[0].suits.removeElementAt(removeAt);
                                        // The play that empties the hand makes seat 0 the winner
                                        // and settles the scores at once.
                                        if (seats[0].ranks.size() == 0 && this.winnerSeat == -1) {
                                            this.winnerSeat = 0;
                                            applyScoreDelta();
                                        }

                                        // Any played card hands the turn to seat 1 through the AI
                                        // wait in subState 0.
                                        this.subState = 0;
                                        this.waitTicks = 0;
                                        this.lastPlaySeat = 0;
                                        this.turnSeat = 1;
                                    }

                                    // The hand just played becomes the one to beat, and seat 0 is
                                    // now lastPlaySeat.
                                    this.lastHand = played;
                                }
                            }

                            seats[0].markedIndices.removeAllElements();
                            seats[0].selectedIndex = seats[0].ranks.size();
                        }
                    } else {
                        this.returnState = this.subState;
                        this.subState = 32;
                    }

                    clearKeys();
                }

                // A win switches to the result screen in the same frame.
                if (this.winnerSeat != -1) {
                    this.subState = 11;
                    return;
                }
                break;
            case 2:// 发牌过程
                // Deal animation: one more card appears every dealTicksPerCard frames, and then
                // subState 19 picks the first bidder.
                this.dealTicks++;
                if (this.dealTicks / this.dealTicksPerCard < seats[0].ranks.size()) {
                    this.subState = 2;
                    return;
                }
                this.subState = 19;
                this.dealTicks = 0;
                return;
            case 3:// 等待右边的对手出牌
                this.pauseTicks++;
                if (this.pauseTicks > this.pauseLimit) {
                    this.pauseTicks = 0;
                    this.waitTicks = 0;
                    // After the 7-frame pause for seat 1, the turn moves on to seat 2.
                    this.turnSeat = 2;
                    this.subState = 0;
                    return;
                }
                break;
            case 4:// 等待左边的对手出牌
                this.pauseTicks++;
                if (this.pauseTicks > this.pauseLimit) {
                    this.pauseTicks = 0;
                    this.waitTicks = 0;
                    // After seat 2's pause the turn goes back to seat 0, again through the AI wait
                    // in subState 0.
                    this.turnSeat = 0;
                    this.subState = 0;
                    return;
                }
                break;
            case 6:
                this.pauseTicks++;
                // A 7-frame pause that returns to subState 0 and asks the collector to run.
                if (this.pauseTicks > this.pauseLimit) {
                    this.pauseTicks = 0;
                    this.subState = 0;
                    System.gc();
                    return;
                }
                break;
            case 7:// 弹出菜单
                updatePopupMenu();
                return;
            case 10:// 自己不出牌后等待
                this.pauseTicks++;
                if (this.pauseTicks > this.pauseLimit) {
                    this.pauseTicks = 0;
                    this.waitTicks = 0;
                    // After the player passes, seat 1 acts next.
                    this.turnSeat = 1;
                    this.subState = 0;
                    return;
                }
                break;
            case 11:// 游戏结束
                // Result screen after a won hand. In challenge mode, a counter at or above the
                // challenge's threshold marks a challenge not yet beaten as beaten and shows the
                // reward page (18); otherwise a new hand is dealt and the scores stay. Example:
                // challenge 1 needs 200, so 210 points set values[1].
                if (this.winnerSeatFlag == 1) {
                    if (keyState[15] >= 1 || keyState[4] >= 1) {
                        if (this.challengeMode) {
                            if (playerData.counter >= this.challengeThresholds[this.challengeIndex] && playerData.values[this.challengeIndex] == 0) {
                                playerData.values[this.challengeIndex] = 1;
                                loadWinImages();
                                this.subState = 18;
                                this.rewardPositive = true;
                            } else {
                                this.state = 3;
                                resetGame();
                            }
                        } else {
                            this.state = 3;
                            resetGame();
                        }
                        clearKeys();
                    }
                    if (keyState[16] >= 1) {
                        clearKeys();
                    }
                } else if (this.winnerSeatFlag == 0) {
                    if (keyState[15] >= 1 || keyState[4] >= 1) {
                        if (this.challengeMode) {
                            if (playerData.counter < 0) {
                                this.subState = 18;
                                loadWinImages();
                                this.rewardPositive = false;
                            } else {
                                this.state = 3;
                                resetGame();
                            }
                        } else if (seats[0].score < 0) {
                            this.subState = 18;
                            loadWinImages();
                            this.rewardPositive = false;
                        } else {
                            this.state = 3;
                            resetGame();
                        }
                        clearKeys();
                    }
                    if (keyState[16] >= 1) {
                        clearKeys();
                    }
                }
                // Saves on every frame spent on the result screen, after any changes made above.
                saveProgress();
                return;
            case 12:// 显示底牌
                // Shows the landlord's cards for swapLimit frames. Then the landlord acts: the
                // player through subState 1, an AI seat through the wait in subState 0.
                this.swapTicks++;
                if (this.swapTicks > this.swapLimit) {
                    if (this.turnSeat == 0) {
                        this.subState = 1;
                    } else {
                        this.subState = 0;
                    }
                    this.swapTicks = 0;
                    return;
                }
                break;
            case 13:
                // Slot 4 moves on to the result screen.
                if (keyState[4] == 1) {
                    this.subState = 11;
                }
                clearKeys();
                return;
            case 14:// 技能菜单
                // Without trialUnlocked, purchase dialog 102 replaces the skill menu. The dialogs
                // return to subState 15, which shows the menu without this check.
                if (!this.trialUnlocked) {
                    this.subState = 102;
                    this.drawMode = DRAW_PROMPT;
                    return;
                }
                updateSkillMenu();
                return;
            case 15:// 选择技能
                updateSkillMenu();
                return;
            case 16:// 叫分
                // Bidding. ticks advances every frame here, which times the 20-frame delay of the
                // AI seats.
                this.ticks++;
                switch (this.biddingSeat) {
                case 0:
                    this.ticksMark = this.ticks;
                    // Seat 0's cursor skips bids that are not above currentBid, but 0 stays
                    // reachable as a pass. Example: with currentBid 1, moving right from 0 gives 2
                    // and moving left from 2 gives 0; the result then wraps into 0..3.
                    if (keyState[0] == 1 || keyState[0] == 3 || keyState[2] == 1 || keyState[2] == 3) {
                        this.bidCursor--;
                        while (this.bidCursor <= this.currentBid && this.bidCursor > 0) {
                            this.bidCursor--;
                        }
                    }

                    if (keyState[1] == 1 || keyState[1] == 3 || keyState[3] == 1 || keyState[3] == 3) {
                        this.bidCursor++;
                        while (this.bidCursor <= this.currentBid) {
                            this.bidCursor++;
                        }
                    }

                    this.bidCursor = this.bidCursor > 3 ? 0 : this.bidCursor;
                    this.bidCursor = this.bidCursor < 0 ? 3 : this.bidCursor;

                    if (keyState[4] != 1 && keyState[4] != 3) {
                        break;
                    }
                    // Before the last turn (bidRounds below 2): a pass (0) is stored as -1 and the
                    // turn goes to seat 1; a bid not above currentBid is ignored until the cursor
                    // changes; 3 ends the bidding with seat 0 as landlord; any other raise becomes
                    // currentBid and makes seat 0 the leader so far.
                    seats[0].bid = this.bidCursor;
                    if (this.bidRounds < 2) {
                        if (seats[0].bid == 0) {
                            seats[0].bid = -1;
                            this.bidRounds++;
                            this.biddingSeat = 1;
                            return;
                        }

                        if (seats[0].bid <= this.currentBid) {
                            return;
                        }

                        if (seats[0].bid == 3) {
                            this.currentBid = 3;
                            this.turnSeat = 0;
                            this.lastPlaySeat = this.turnSeat;
                            this.landlordSeat = this.turnSeat;

                            // The landlord takes the three selectedCards, and subState 12 then
                            // shows them.
                            for (int i = 0; i < 3; ++i) {
                                IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                            }

                            this.subState = 12;
                            this.showSelected = true;
                            break;
                        }

                        this.currentBid = seats[0].bid;
                        this.bidRounds++;
                        this.biddingSeat = 1;
                        this.turnSeat = 0;
                        break;
                    }

                    // Seat 0's last turn. A pass gives the landlord role to the highest earlier
                    // bidder, held in turnSeat, or redeals through resetGame when nobody bid; a
                    // higher bid makes seat 0 the landlord.
                    if (seats[0].bid == 0) {
                        seats[0].bid = -1;
                        this.biddingSeat = 1;
                        if (this.currentBid != 0) {
                            this.lastPlaySeat = this.turnSeat;
                            this.landlordSeat = this.turnSeat;

                            for (int i = 0; i < 3; ++i) {
                                IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                            }

                            this.subState = 12;
                            this.showSelected = true;
                            return;
                        }

                        resetGame();
                        return;
                    }

                    if (seats[0].bid <= this.currentBid) {
                        return;
                    }

                    this.currentBid = seats[0].bid;
                    this.turnSeat = 0;
                    this.lastPlaySeat = this.turnSeat;
                    this.landlordSeat = this.turnSeat;

                    for (int i = 0; i < 3; ++i) {
                        IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                    }

                    this.subState = 12;
                    this.showSelected = true;
                    break;
                case 1:
                    // For AI seats, bid holds that seat's bid; -1 marks a pass once it has
                    // been handled. Bidding goes round seat 0, 1, 2.
                    if (this.ticksMark + 20 == this.ticks) {
                        // A bid of 3 ends the bidding at once, with this seat as landlord.
                        if (seats[1].bid == 3) {
                            this.currentBid = seats[1].bid;
                            this.turnSeat = 1;
                            this.biddingSeat = 0;
                            this.lastPlaySeat = this.turnSeat;
                            this.landlordSeat = this.turnSeat;

                            for (int i = 0; i < 3; ++i) {
                                IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                            }

                            this.bidStartSeat = 0;
                            this.showSelected = true;
                            this.subState = 12;
                            return;
                        }

                        // Before the last turn, an AI bid not above currentBid is stored as -1, a
                        // pass, and a higher bid is taken. Seat 2 bids next, after its own
                        // 20-frame wait from this frame.
                        if (this.bidRounds < 2) {
                            if (seats[1].bid <= this.currentBid) {
                                seats[1].bid = -1;
                            } else {
                                this.currentBid = seats[1].bid;
                                this.turnSeat = 1;
                            }

                            this.biddingSeat = 2;
                            ++this.bidRounds;
                            this.ticksMark = this.ticks;
                            break;
                        }

                        // On the last turn an AI pass ends the bidding: the highest earlier bidder
                        // becomes landlord, or the cards are redealt when currentBid is still 0. A
                        // higher bid makes this seat the landlord.
                        if (seats[1].bid <= this.currentBid) {
                            seats[1].bid = -1;
                            if (this.currentBid != 0) {
                                this.lastPlaySeat = this.turnSeat;
                                this.landlordSeat = this.turnSeat;

                                for (int i = 0; i < 3; ++i) {
                                    IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                                }

                                this.showSelected = true;
                                this.subState = 12;
                                break;
                            }

                            resetGame();
                            break;
                        }

                        this.currentBid = seats[1].bid;
                        this.turnSeat = 1;
                        this.biddingSeat = 0;
                        this.lastPlaySeat = this.turnSeat;
                        this.landlordSeat = this.turnSeat;

                        for (int i = 0; i < 3; ++i) {
                            IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                        }

                        this.showSelected = true;
                        this.subState = 12;
                    }
                    break;
                case 2:
                    if (this.ticksMark + 20 == this.ticks) {
                        // Seat 2 follows the same rules as seat 1 and hands the next turn to seat
                        // 0.
                        if (seats[2].bid == 3) {
                            this.currentBid = seats[2].bid;
                            this.turnSeat = 2;
                            this.biddingSeat = 0;
                            this.lastPlaySeat = this.turnSeat;
                            this.landlordSeat = this.turnSeat;

                            for (int i = 0; i < 3; ++i) {
                                IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                            }

                            this.bidStartSeat = 0;
                            this.showSelected = true;
                            this.subState = 12;
                            return;
                        }

                        // Example of the turn order: starting at seat 1, seats 1 and 2 take the
                        // early turns with bidRounds 0 and 1, and seat 0 then bids with it at 2,
                        // which is the last turn.
                        if (this.bidRounds < 2) {
                            if (seats[2].bid <= this.currentBid) {
                                seats[2].bid = -1;
                            } else {
                                this.currentBid = seats[2].bid;
                                this.turnSeat = 2;
                            }

                            this.biddingSeat = 0;
                            ++this.bidRounds;
                            this.ticksMark = this.ticks;
                            break;
                        }

                        if (seats[2].bid <= this.currentBid) {
                            seats[2].bid = -1;
                            if (this.currentBid != 0) {
                                this.lastPlaySeat = this.turnSeat;
                                this.landlordSeat = this.turnSeat;

                                for (int i = 0; i < 3; ++i) {
                                    IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                                }

                                this.subState = 12;
                                this.showSelected = true;
                                break;
                            }

                            resetGame();
                            break;
                        }

                        this.currentBid = seats[2].bid;
                        this.turnSeat = 2;
                        this.biddingSeat = 0;
                        this.lastPlaySeat = this.turnSeat;
                        this.landlordSeat = this.turnSeat;

                        for (int i = 0; i < 3; ++i) {
                            IntVectors.addTile(seats[this.landlordSeat], selectedCards[i]);
                        }

                        this.showSelected = true;
                        this.subState = 12;
                    }
                    break;
                default:
                    break;
                }
                // Keys are cleared on every bidding frame, so each press is used at most once.
                clearKeys();
                return;
            case 17:
                return;
            case 18:// 结算奖励页面
                // The reward page waits for either soft key or slot 4.
                if (keyState[16] != 1 && keyState[15] != 1 && keyState[4] != 1) {
                    break;
                }
                // A challenge player below 0 points is put back to 50 and returns to the challenge
                // select. In the normal game seats[0].score is restored the same way and the main
                // menu returns.
                if (this.challengeMode) {
                    if (playerData.counter < 0) {
                        playerData.counter = 50;
                    }
                    loadChallengeImages();
                    releaseWinImages();
                    this.state = 6;
                    clearKeys();
                    return;
                }
                if (seats[0].score < 0) {
                    seats[0].score = 50;
                }
                this.state = 2;
                releaseWinImages();
                loadMenuImages();
                menuIndex = 0;
                clearKeys();
                return;
            case 19:
                // Picks the first bidder with IntVectors.randomInt(0, 2).
                this.bidStartSeat = IntVectors.randomInt(0, 2);
                this.biddingSeat = this.bidStartSeat;
                this.subState = 16;
                return;
            case 30:// 技能动画，在 paint 中推进
                return;
            case 32:// 确认是否不出牌
                // Pass confirmation, handled by updatePassChoice.
                updatePassChoice();
                break;
            case 102:
                // The dialogs read lastKey, the raw key code, not keyState.
                handleDialogKey(this.lastKey);
                clearKeys();
                return;
            case 103:
                handleDialogKey(this.lastKey);
                clearKeys();
                return;
            case 999:
                // Handled here only while trialMode is false.
                if (!this.trialMode) {
                    handleDialogKey(this.lastKey);
                    clearKeys();
                    return;
                }
                break;
            default:
                break;
            }
            break;
        case 4:// 我的收藏
            updateTextPage();
            return;
        case 6:// 挑战才女
            updateChallengeSelect();
            return;
        case 14:// 技能菜单
            if (!this.trialUnlocked) {
                this.subState = 102;
                this.drawMode = DRAW_PROMPT;
                clearKeys();
                return;
            }
            updateSkillMenu();
            return;
        case 20:// 音乐提示界面
            updateSoundPrompt();
            return;
        case 21:// 画卷界面
            updateGallery();
            return;
        case 22:
            return;
        case 23:
            updateOptionsScreen();
            return;
        case 44:
            updateTextPage();
            return;
        case 100:// 短信提示界面
        case 101:
            handleDialogKey(this.lastKey);
            clearKeys();
            return;
        default:
            break;
        }
    }

    /**
     * Computes each seat's change for the finished hand into scoreChange and adds it to that seat's
     * total. The base is multiplier * currentBid. The landlord gains or pays twice the base and
     * each other seat the opposite of the base, so the three changes sum to zero. Example: bid 3,
     * multiplier 2 and a winning landlord give +12, -6, -6. With currentBid 0 every change is 0.
     * The winnerSeat check at the call sites makes this run once per hand.
     */
    public final void applyScoreDelta() {
        // winnerSeatFlag is 1 when seat 0's side won. Example: landlord seat 2 going out gives 0,
        // and seat 2 losing gives 1.
        if (this.landlordSeat == 0) {
            if (this.winnerSeat == this.landlordSeat) {
                this.winnerSeatFlag = 1;
            } else {
                this.winnerSeatFlag = 0;
            }
        } else if (this.landlordSeat != 0) {
            if (this.winnerSeat == this.landlordSeat) {
                this.winnerSeatFlag = 0;
            } else {
                this.winnerSeatFlag = 1;
            }
        }

        int seat;
        // When the landlord won it gains 2 × base and each other seat pays base; otherwise the
        // other seats each gain base and the landlord pays 2 × base.
        if (this.landlordSeat == this.winnerSeat) {
            for (seat = 0; seat < 3; ++seat) {
                seats[seat].scoreChange = this.multiplier * this.currentBid;
                if (seat == this.landlordSeat) {
                    seats[seat].scoreChange *= 2;
                } else {
                    seats[seat].scoreChange = -seats[seat].scoreChange;
                }
            }
        } else {
            for (seat = 0; seat < 3; ++seat) {
                seats[seat].scoreChange = this.multiplier * this.currentBid;
                if (seat == this.landlordSeat) {
                    seats[seat].scoreChange = -2 * seats[seat].scoreChange;
                }
            }
        }

        // Extra doubling applies only when seat 0 is landlord: once when seats 1 and 2 still hold
        // 17 cards each, and once more when bombCount is 1. Example: with base 3 and seat 0
        // winning, +6, -3, -3 become +24, -12, -12 when both apply.
        if (this.landlordSeat == 0) {
            if (seats[1].ranks.size() == 17 && seats[2].ranks.size() == 17) {
                for (seat = 0; seat < 3; ++seat) {
                    seats[seat].scoreChange *= 2;
                }
            }

            if (this.bombCount == 1) {
                for (seat = 0; seat < 3; ++seat) {
                    seats[seat].scoreChange *= 2;
                }
            }
        }

        // In challenge mode seat 0's change goes to the saved counter, in the normal game to
        // seats[0].score. Seats 1 and 2 always use score.
        if (this.challengeMode) {
            playerData.counter += seats[0].scoreChange;
        } else {
            seats[0].score += seats[0].scoreChange;
        }

        seats[1].score += seats[1].scoreChange;
        seats[2].score += seats[2].scoreChange;
    }

    /**
     * The fish moves left 1 px per frame from x 180 and stops at 95. Its frame row is (scrollTicks
     * / 2) % 6, each row 20 px tall. Example: scrollTicks 30 draws it at x 150 showing row 3.
     */
    public final void drawTextPageAnimation() {
        scrollTicks++;
        screenGraphics.drawImage(tableBgImage, 0, 0, 0);
        screenGraphics.setClip(80, 20, 79, 24);
        screenGraphics.drawImage(wordImage, 80, -4, 0);
        ScrollText.paintText(screenGraphics);
        if (180 - scrollTicks > 95) {
            screenGraphics.setClip(180 - scrollTicks, 280, 42, 20);
            screenGraphics.drawImage(fishImage, 180 - scrollTicks, 280 - scrollTicks / 2 % 6 * 20, 0);
        } else {
            screenGraphics.setClip(95, 280, 42, 20);
            screenGraphics.drawImage(fishImage, 95, 280 - scrollTicks / 2 % 6 * 20, 0);
        }
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Makes the AI seat in turnSeat move. If another seat played last, it tries to beat that hand;
     * followUp returning null means a pass and clears the seat's shown cards. If this seat played
     * last, both others passed, so it leads with pickBestRun. Unless that move won the hand, which
     * shows the result (11), turnSeat is then mapped to its wait state: 1 to 3, 2 to 4, 0 to 1.
     */
    public final void playComputerTurn() {
        if (this.subState != 11) {
            if (this.turnSeat != 0) {
                if (this.lastPlaySeat != this.turnSeat) {
                    // followUp looks for this seat's answer to lastHand, given the seat that
                    // played it; applyRun then moves those cards out of the hand into its shown
                    // cards.
                    RunSequencer sequencer = IntVectors.followUp(this.lastHand, seats[this.turnSeat], this.lastPlaySeat);
                    if (sequencer != null) {
                        IntVectors.applyRun(sequencer.config, seats[this.turnSeat]);
                        // Same doubling rule as for seat 0: a hand of kind 5 or higher doubles the
                        // multiplier.
                        if (sequencer.config.kind >= 5) {
                            this.multiplier *= 2;
                        }

                        this.lastHand = sequencer.config;
                        this.lastPlaySeat = this.turnSeat;
                        if (seats[this.turnSeat].ranks.size() == 0 && this.winnerSeat == -1) {
                            this.winnerSeat = this.turnSeat;
                            applyScoreDelta();
                            this.subState = 11;
                        }
                    } else {
                        // A pass clears this seat's shown cards, so its previous play disappears
                        // and paint draws the pass bubble.
                        seats[this.turnSeat].bottomSuits.removeAllElements();
                        seats[this.turnSeat].bottomRanks.removeAllElements();
                    }
                } else {
                    RunSpec best = IntVectors.pickBestRun(seats[this.turnSeat]);
                    IntVectors.applyRun(best, seats[this.turnSeat]);
                    if (best.kind >= 5) {
                        this.multiplier *= 2;
                    }

                    this.lastHand = best;
                    this.lastPlaySeat = this.turnSeat;
                    if (seats[this.turnSeat].ranks.size() == 0 && this.winnerSeat == -1) {
                        this.winnerSeat = this.turnSeat;
                        applyScoreDelta();
                        this.subState = 11;
                    }
                }
            }

            if (this.subState != 11) {
                if (this.turnSeat > 2) {
                    this.turnSeat = 0;
                }

                if (this.turnSeat == 1) {
                    this.subState = 3;
                } else if (this.turnSeat == 2) {
                    this.subState = 4;
                } else if (this.turnSeat == 0) {
                    this.subState = 1;
                }
            }
        }
    }

    /**
     * One step per frame. Step 1 loads the SaveManager data, or creates and saves defaults (50
     * points, four challenge flags at 0). Step 3 prepares the record store and needs playerData
     * from step 1, and step 4 loads the digit sheet that loadMenuImages needs. Step 21 moves to
     * the sound prompt. The empty steps let the bar fill; the whole screen lasts about 1.5 s.
     */
    private void updateLoading() {
        switch (++this.loadStep) {
        case 1:
            storage = SaveManager.getInstance();
            if (storage.hasSavedGame()) {
                playerData = storage.load(new boolean[] { true, true, true });
                break;
            }

            playerData = new SaveData();
            playerData.counter = 50;
            playerData.values = new int[4];
            playerData.payload = new byte[] { 1, 1, 1, 1, 1, 1, 1 };
            playerData.enabledFlags = new boolean[] { true, true, true };
            storage.save(playerData);
            break;
        case 2:
            break;
        case 3:
            initRecordStore();
            break;
        case 4:
            numberImage = loadImage("res1", "number.png");
            break;
        case 5:
            break;
        case 6:
            break;
        case 7:
            break;
        case 8:
            break;
        case 9:
            break;
        case 10:
            break;
        case 11:
            break;
        case 12:
            break;
        case 13:
            break;
        case 14:
            break;
        case 15:
            break;
        case 16:
            break;
        case 17:
            break;
        case 18:
            break;
        case 19:
            break;
        case 20:
            break;
        case 21:
            this.state = 20;
            System.gc();
            clearKeys();
            this.drawWordImage = null;
            break;
        default:
            break;
        }
    }

    /**
     * Stays 35 frames (about 2.5 s) on the logo screen and then starts loading. drawLogo shows the
     * first logo up to tick 18 and a second one after it.
     */
    public final void updateSplash() {
        ++this.splashTicks;
        if (this.splashTicks == 35) {
            this.gameMarkImage = loadImage("res1", "gamemark.png");
            this.drawWordImage = loadImage("res1", "draw.png");
            this.logoImage = null;
            this.state = 1;
            this.splashTicks = 0;
        }
    }

    /**
     * Slots 0 or 2 move the cursor up and slots 1 or 3 move it down, clamped to 0..6. Slot 4 or
     * the left soft key activates: 0 normal game, 1 challenge select, 2 gallery, 3 sound toggle, 4
     * and 5 text pages, 6 exit. Both game modes need trialMode; otherwise dialog 100 opens.
     */
    public final void handleMenuInput() {
        if (keyState[0] >= 1 || keyState[2] >= 1) {
            --menuIndex;
            if (menuIndex < 0) {
                menuIndex = 0;
            }

            this.menuTicks = 10;
            clearKeys();
        } else if (keyState[1] >= 1 || keyState[3] >= 1) {
            ++menuIndex;
            if (menuIndex >= 6) {
                menuIndex = 6;
            }

            this.menuTicks = 10;
            clearKeys();
        }

        if (keyState[4] >= 1 || keyState[16] >= 1) {
            switch (menuIndex) {
            case 0:
                if (!this.trialMode) {
                    this.state = 100;
                    this.drawMode = DRAW_PROMPT;
                    clearKeys();
                    break;
                }

                // loadProgress runs first, so all three seats start the normal game from the saved
                // point counter.
                loadProgress();
                this.subState = 0;
                seats[0].score = playerData.counter;
                seats[1].score = playerData.counter;
                seats[2].score = playerData.counter;
                loadSeatImages();
                releaseCoverImages();
                this.challengeMode = false;
                this.state = 3;
                resetGame();
                clearKeys();
                break;
            case 1:
                if (!this.trialMode) {
                    System.out.println("转向gameState=100");
                    this.state = 100;
                    this.drawMode = DRAW_PROMPT;
                    clearKeys();
                    break;
                }

                this.subState = 0;
                loadProgress();
                loadChallengeImages();
                releaseCoverImages();
                this.state = 6;
                this.challengeMode = true;
                resetGame();
                clearKeys();
                break;
            case 2:
                loadRewardImages();
                releaseCoverImages();
                this.state = 21;
                break;
            case 3:
                soundOn = !soundOn;
                if (soundOn) {
                    this.player.play();
                    break;
                }
                this.player.stop();
                break;
            case 4:
                loadTextPageImages();
                releaseCoverImages();
                this.state = 4;
                ScrollText.loadText();
                break;
            case 5:
                loadTextPageImages();
                releaseCoverImages();
                ScrollText.loadText();
                this.state = 4;
                break;
            case 6:
                SK_MIDlet.shutdown();
                break;
            default:
                break;
            }

            clearKeys();
        }
    }

    /**
     * The table is drawn in layers: background, portraits, hands, shown cards, bid, multiplier,
     * the opponents' card counts, the chat bubble, the landlord marker and the landlord cards,
     * with the subState overlay on top.
     */
    public final void paint(Graphics graphics) {
        if (screenGraphics == null) {
            screenGraphics = graphics;
        }

        switch (this.state) {
        case 0:
            drawLogo();
            return;
        case 1:
            drawSplash();
            return;
        case 2:
            drawCover();
            return;
        case 3:
            screenGraphics.drawImage(bgImage, 0, 0, 20);
            if (this.challengeMode) {
                drawPortraits(1, challengeIndex);
            } else {
                this.headImage = null;
                drawPortraits(0, 1);
            }

            // The hands are not drawn during dealing (2), the popup (7), or subStates 8 and 9;
            // subState 2 draws its own growing piles instead.
            if (subState != 2 && subState != 8 && subState != 9 && subState != 7) {
                seats[0].drawHand(screenGraphics);
                seats[1].drawRightPile(screenGraphics);
                seats[2].drawLeftPile(screenGraphics);
            }

            for (int seat = 0; seat < 3; ++seat) {
                seats[seat].drawBottom(graphics);
            }

            // The bid is drawn at (114, 22) and the multiplier at (59, 22). The card counts of
            // seat 2 go in the left box and those of seat 1 in the right box.
            this.numberRenderer.drawNumber(screenGraphics, 114, 22, this.currentBid);
            this.numberRenderer.drawNumber(screenGraphics, 59, 22, this.multiplier);
            screenGraphics.drawImage(dialogImage, 5, 90, 0);
            screenGraphics.drawImage(dialogImage, 200, 90, 0);
            this.numberRenderer.drawNumber(screenGraphics, 13, 92, seats[2].ranks.size());
            this.numberRenderer.drawNumber(screenGraphics, 208, 92, seats[1].ranks.size());
            // A random bubble is chosen at frame 98 of each 121-frame cycle and shown for frames
            // 100 to 119, except in the busy states listed below.
            if (this.blinkTicks == 120) {
                this.blinkTicks = 0;
            } else {
                ++this.blinkTicks;
            }

            if (this.blinkTicks == 98) {
                this.effectSeat = IntVectors.randomInt(1, 3);
                this.effectFrame = IntVectors.randomInt(0, 6);
            }

            if (this.blinkTicks >= 100 && this.blinkTicks < 120 && this.subState != 2 && this.subState != 3 && this.subState != 4 && this.subState != 7 && this.subState != 12 && this.subState != 11 && this.subState != 14 && this.subState != 30 && this.subState != 16 && this.subState != 19) {
                drawSeatInfo(screenGraphics, 3);
            }

            // The landlord marker sits by the landlord's seat: bottom center for seat 0, right
            // side for seat 1, left side for seat 2.
            switch (this.landlordSeat) {
            case 0:
                screenGraphics.drawImage(this.landlordImage, 106, 302, 0);
                break;
            case 1:
                screenGraphics.drawImage(this.landlordImage, 206, 107, 0);
                break;
            case 2:
                screenGraphics.drawImage(this.landlordImage, 6, 107, 0);
                break;
            default:
                break;
            }

            int selectedCard;
            if (this.showSelected) {
                for (selectedCard = 0; selectedCard < 3; ++selectedCard) {
                    // Card sprite sheet with 26 by 37 px cells: row suit, and column rank - 3, or
                    // rank - 16 for cards 416 and 417. Example: card 205 shows column 2, row 2, so
                    // the sheet is drawn 52 px left and 74 px up of its clip.
                    if (selectedCards[selectedCard] == 416 || selectedCards[selectedCard] == 417) {
                        screenGraphics.setClip(151 + selectedCard * 26, 7, 26, 37);
                        screenGraphics.drawImage(cardImage, 151 + selectedCard * 26 - (selectedCards[selectedCard] % 100 - 16) * 26, 7 - selectedCards[selectedCard] / 100 * 37, 0);
                    } else {
                        screenGraphics.setClip(151 + selectedCard * 26, 7, 26, 37);
                        screenGraphics.drawImage(cardImage, 151 + selectedCard * 26 - (selectedCards[selectedCard] % 100 - 3) * 26, 7 - selectedCards[selectedCard] / 100 * 37, 0);
                    }
                }

                screenGraphics.setClip(0, 0, screenWidth, screenHeight);
            }

            switch (this.subState) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                // drawPiles gets the number of cards dealt so far.
                if (this.dealTicks / this.dealTicksPerCard < seats[0].ranks.size()) {
                    seats[0].drawPiles(this, screenGraphics, this.dealTicks / this.dealTicksPerCard);
                    return;
                }
                break;
            case 3:
                // A seat 1 with no shown cards has passed, so the pass bubble is drawn instead of
                // a pile.
                if (seats[1].bottomSuits.size() == 0) {
                    drawSeatInfo(screenGraphics, 2);
                    return;
                }

                seats[1].drawRightPile(screenGraphics);
                seats[1].drawBottom(graphics);
                return;
            case 4:
                if (seats[2].bottomSuits.size() == 0) {
                    drawSeatInfo(screenGraphics, 1);
                    return;
                }

                seats[2].drawLeftPile(screenGraphics);
                seats[2].drawBottom(screenGraphics);
                return;
            case 6:
                seats[0].drawHand(screenGraphics);
                seats[1].drawHand(screenGraphics);
                seats[2].drawHand(screenGraphics);
                return;
            case 7:
                drawPopupMenu();
                return;
            case 10:
                drawSeatInfo(screenGraphics, 0);
                return;
            case 11:
                if (this.winnerSeatFlag == 1) {
                    if (this.challengeMode) {
                        drawScores(0);
                    } else {
                        drawScores(1);
                    }
                }

                if (this.winnerSeatFlag == 0) {
                    if (this.challengeMode) {
                        drawScores(0);
                        return;
                    }

                    drawScores(1);
                    return;
                }
                break;
            case 12:
                // Resets the bidding timers while the landlord cards are shown.
                this.ticks = 0;
                this.ticksMark = 0;
                return;
            case 14:
                if (this.trialUnlocked) {
                    drawSkillMenu();
                    return;
                }
                break;
            case 15:
                drawSkillMenu();
                return;
            case 16:
                // An AI bidder's bubble shows its bid when the bid is 3 or above currentBid;
                // otherwise it shows the pass bubble.
                switch (this.biddingSeat) {
                case 0:
                    this.ticksMark = this.ticks;
                    drawBidButtons(graphics);
                    return;
                case 1:
                    if (seats[1].bid == 3) {
                        drawSeatInfo(screenGraphics, 5);
                        return;
                    }

                    if (seats[1].bid > this.currentBid) {
                        drawSeatInfo(screenGraphics, 5);
                        return;
                    }

                    drawSeatInfo(screenGraphics, 2);
                    return;
                case 2:
                    if (seats[2].bid == 3) {
                        drawSeatInfo(screenGraphics, 4);
                        return;
                    }

                    if (seats[2].bid > this.currentBid) {
                        drawSeatInfo(screenGraphics, 4);
                        return;
                    }

                    drawSeatInfo(screenGraphics, 1);
                    break;
                default:
                    break;
                }
                return;
            case 18:
                if (this.rewardPositive) {
                    // Reward page: one wording for a newly beaten challenge, another when the
                    // points ran out.
                    screenGraphics.drawImage(this.asdImage, 12, 80, 0);
                    screenGraphics.drawImage(this.zi2Image, 28, 110, 0);
                    screenGraphics.setClip(0, 64, 240, 16);
                    screenGraphics.drawImage(this.zhouImage, 0, 64, 0);
                    screenGraphics.setClip(0, 182, 240, 16);
                    screenGraphics.drawImage(this.zhouImage, 0, 182, 0);
                    screenGraphics.setClip(80, 90, 80, 27);
                    screenGraphics.drawImage(this.winImage, 80, 90, 0);
                    return;
                }

                screenGraphics.drawImage(this.asdImage, 12, 80, 0);
                screenGraphics.drawImage(this.zi1Image, 28, 120, 0);
                screenGraphics.setClip(0, 64, 240, 16);
                screenGraphics.drawImage(this.zhouImage, 0, 64, 0);
                screenGraphics.setClip(0, 182, 240, 16);
                screenGraphics.drawImage(this.zhouImage, 0, 182, 0);
                screenGraphics.setClip(80, 90, 80, 27);
                screenGraphics.drawImage(this.winImage, 80, 63, 0);
                return;
            case 19:
                return;
            case 30:
                // Skill fly-in. Frames 1 to 15 slide the card left 10 px per frame from x 240 to
                // 100, frames 16 to 19 hold it, and from frame 20 it slides on from 100; at 30 the
                // saved subState returns. Example: frame 25 draws it at x 50.
                ++this.flyTicks;
                if (this.flyTicks <= 15) {
                    screenGraphics.setClip(250 - 10 * this.flyTicks, 140, 34, 102);
                    screenGraphics.drawImage(this.skillImage, 250 - 10 * this.flyTicks - this.lastSkill * 34, 140, 0);
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                }

                if (this.flyTicks > 15 && this.flyTicks < 20) {
                    screenGraphics.setClip(100, 140, 34, 102);
                    screenGraphics.drawImage(this.skillImage, 100 - this.lastSkill * 34, 140, 0);
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                }

                if (this.flyTicks >= 20) {
                    screenGraphics.setClip(250 - 10 * (this.flyTicks - 5), 140, 34, 102);
                    screenGraphics.drawImage(this.skillImage, 250 - 10 * (this.flyTicks - 5) - this.lastSkill * 34, 140, 0);
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                }

                if (this.flyTicks >= 30) {
                    this.subState = this.savedState;
                    this.skillImage = null;
                    this.flyTicks = 0;
                    return;
                }
                break;
            case 32:
                // Pass confirmation bubble. The cursor icon moves 30 px right for option 1, back.
                screenGraphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[0], PositionTable.bubblePositions[1], 0);
                screenGraphics.drawImage(this.passImage, PositionTable.bubblePositions[0] + 17, PositionTable.bubblePositions[1] + 13, 0);
                screenGraphics.drawImage(this.bidIconImage, 88 + this.passCursor * 30, 240, 0);
                break;
            case 102:
            case 103:
                paintMessage(graphics);
                return;
            case 999:
                paintMessage(graphics);
                return;
            default:
                break;
            }
            break;
        case 4:
            drawTextPage();
            return;
        case 6:
            drawChallengeSelect();
            return;
        case 14:
            if (this.trialUnlocked) {
                drawSkillMenu();
                return;
            }
            break;
        case 20:
            drawSoundPrompt();
            return;
        case 21:
            drawReward();
            return;
        case 22:
            return;
        case 23:
            drawBackdrop();
            return;
        case 44:
            drawTextPageAnimation();
            return;
        case 100:
        case 101:
            paintMessage(graphics);
            return;
        default:
            break;
        }
    }

    /**
     * First logo on a green fill for ticks up to 18, then the second logo on white until tick 35.
     */
    private void drawLogo() {
        if (this.splashTicks <= 18) {
            screenGraphics.setColor(153, 204, 0);
            screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
            screenGraphics.drawImage(this.logoImage, screenWidth >> 1, screenHeight >> 1, 3);
        } else if (this.splashTicks <= 35) {
            this.logoImage = null;

            try {
                this.logoImage = Image.createImage("/logo2.png");
            } catch (IOException e) {
                e.printStackTrace();
            }

            screenGraphics.setColor(16777215);
            screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
            screenGraphics.drawImage(this.logoImage, screenWidth >> 1, screenHeight >> 1, 3);
        }
    }

    /**
     * Runs this canvas's run loop on a new thread, stored in gameThread.
     */
    public final void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * State 23: the left soft key or slot 4 opens the challenge select, and the right soft key
     * returns to the main menu with the challenge item highlighted.
     */
    public final void updateOptionsScreen() {
        if (keyState[16] >= 1 || keyState[4] >= 1) {
            loadChallengeImages();
            releaseBackdrop();
            this.state = 6;
            clearKeys();
            System.gc();
            clearKeys();
        }

        if (keyState[15] == 1 || keyState[15] == 3) {
            loadMenuImages();
            releaseBackdrop();
            menuIndex = 1;
            this.state = 2;
            clearKeys();
        }

        clearKeys();
    }

    public final void drawBackdrop() {
        screenGraphics.drawImage(this.backdropImage, 0, 0, 0);
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Button b is clipped at x 40 + 40b from a sheet drawn at 40 + 5b, so it shows sheet column
     * 35b. Allowed buttons (0, or above currentBid) show the sheet row 21 px down, the others the
     * top row. Example: button 2 clips at x 120 and shows sheet x 70.
     */
    public final void drawBidButtons(Graphics graphics) {
        for (int button = 0; button < 4; ++button) {
            if (button == 0 || button > this.currentBid) {
                graphics.setClip(40 + button * 40, 200, 35, 21);
                graphics.drawImage(this.bidScoreImage, 40 + button * 5, 179, 0);
            } else {
                graphics.setClip(40 + button * 40, 200, 35, 21);
                graphics.drawImage(this.bidScoreImage, 40 + button * 5, 200, 0);
            }
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(highlightImage, 47 + this.bidCursor * 40, 190, 0);
    }

    /**
     * Taps in the bottom corners (x below 30 or above 210, y above 296) act as the soft keys. On
     * the main menu, boxes at x 148 to 199, spaced about 22 px from y 88, start the same items as
     * handleMenuInput; in the popup, boxes from y 112, 138 and 165 pick its three choices.
     */
    public final void pointerPressed(int x, int y) {
        if (x > 0 && x < 30 && y > 296 && y < screenHeight) {
            keyPressed(leftSoftKey);
        } else if (x > 210 && x < screenWidth && y > 296 && y < screenHeight) {
            keyPressed(rightSoftKey);
        }

        if (this.state == 2) {
            if (x > 147 && y > 88 && x < 200 & y < 111) {
                menuIndex = 0;
                if (!this.trialMode) {
                    this.state = 100;
                    this.drawMode = DRAW_PROMPT;
                    clearKeys();
                } else {
                    loadProgress();
                    this.subState = 0;
                    seats[0].score = playerData.counter;
                    seats[1].score = playerData.counter;
                    seats[2].score = playerData.counter;
                    loadSeatImages();
                    releaseCoverImages();
                    this.challengeMode = false;
                    this.state = 3;
                    resetGame();
                    clearKeys();
                }
            } else if (x > 147 && y > 112 && x < 200 & y < 132) {
                menuIndex = 1;
                if (!this.trialMode) {
                    this.state = 100;
                    this.drawMode = DRAW_PROMPT;
                    clearKeys();
                } else {
                    this.subState = 0;
                    loadProgress();
                    loadChallengeImages();
                    releaseCoverImages();
                    this.state = 6;
                    this.challengeMode = true;
                    resetGame();
                    clearKeys();
                }
            } else if (x > 147 && y > 133 && x < 200 & y < 154) {
                menuIndex = 2;
                loadRewardImages();
                releaseCoverImages();
                this.state = 21;
            } else if (x > 147 && y > 155 && x < 200 & y < 176) {
                menuIndex = 3;
                soundOn = !soundOn;
                if (soundOn) {
                    this.player.play();
                } else {
                    this.player.stop();
                }
            } else if (x > 147 && y > 177 && x < 200 & y < 198) {
                menuIndex = 4;
                loadTextPageImages();
                releaseCoverImages();
                this.state = 4;
                ScrollText.loadText();
            } else if (x > 147 && y > 199 && x < 200 & y < 220) {
                menuIndex = 5;
                loadTextPageImages();
                releaseCoverImages();
                ScrollText.loadText();
                this.state = 4;
            } else if (x > 147 && y > 221 && x < 200 & y < 242) {
                menuIndex = 6;
                SK_MIDlet.shutdown();
            }
        }

        if (this.subState == 7) {
            if (x > 118 && y > 112 && x < 185 & y < 137) {
                menuChoice = 0;
                this.subState = this.savedState;
                this.popAnim = 0;
                return;
            }
            if (x > 118 && y > 138 && x < 185 & y < 164) {
                menuChoice = 1;
                soundOn = !soundOn;
                if (soundOn) {
                    this.player.play();
                    return;
                }
                this.player.stop();
                return;
            }
            if (x > 118 && y > 165 && x < 185 & y < 190) {
                menuChoice = 2;
                loadMenuImages();
                releaseSeatImages();
                this.dealTicks = 0;
                this.state = 2;
                menuIndex = 0;
                this.popAnim = 0;
            }
        }
    }

    /**
     * Releases in the same corner boxes are passed to keyReleased as soft-key codes.
     */
    public final void pointerReleased(int x, int y) {
        if (x > 0 && x < 30 && y > 296 && y < screenHeight) {
            keyReleased(leftSoftKey);
            return;
        }
        if (x > 210 && x < screenWidth && y > 296 && y < screenHeight) {
            keyReleased(rightSoftKey);
        }
    }

    /**
     * Records the raw code for the dialogs, then maps it to a keyState slot; unmapped codes are
     * ignored. In states 44 and 5 the right soft key returns to the main menu at once, and the
     * code is set to 0 so no slot is set.
     */
    public final void keyPressed(int keyCode) {
        try {
            this.lastKey = keyCode;
            if ((state == 44 || state == 5) && keyCode == rightSoftKey) {
                state = 2;
                keyCode = 0;
                repaint();
            }

            int keyIndex = -1;
            switch (keyCode) {
            case -7:
                keyIndex = 15;
                break;
            case -6:
                keyIndex = 16;
                break;
            case -5:
            case KEY_NUM5:
                keyIndex = 4;
                break;
            case -4:
            case KEY_NUM6:
                keyIndex = 3;
                break;
            case -3:
            case KEY_NUM4:
                keyIndex = 2;
                break;
            case -2:
            case KEY_NUM8:
                keyIndex = 1;
                break;
            case -1:
            case KEY_NUM2:
                keyIndex = 0;
                break;
            case KEY_POUND:
                keyIndex = 17;
                break;
            case KEY_STAR:
                keyIndex = 18;
                break;
            case KEY_NUM0:
                keyIndex = 5;
                break;
            case KEY_NUM1:
                keyIndex = 8;
                break;
            case KEY_NUM3:
                keyIndex = 6;
                break;
            case KEY_NUM7:
                keyIndex = 9;
                break;
            case KEY_NUM9:
                keyIndex = 7;
                break;
            default:
                break;
            }

            if (keyIndex == -1) {
                return;
            }
            keyState[keyIndex] = 1;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Starts a new hand: empties every seat's cards, marks, shown cards and run buckets, deals
     * through IntVectors, sorts seat 0 and resets the round state. Scores and points stay.
     * subState 2 plays the deal animation again.
     */
    public final void resetGame() {
        for (int seat = 0; seat < 3; ++seat) {
            seats[seat].ranks.removeAllElements();
            seats[seat].suits.removeAllElements();

            int i;
            for (i = 0; i < seats[seat].runBuckets.length; ++i) {
                seats[seat].runBuckets[i] = new Vector();
            }

            for (i = 0; i < seats[seat].longRuns.length; ++i) {
                seats[seat].longRuns[i] = new Vector();
            }

            for (i = 0; i < seats[seat].mediumRuns.length; ++i) {
                seats[seat].mediumRuns[i] = new Vector();
            }

            for (i = 0; i < seats[seat].shortRuns.length; ++i) {
                seats[seat].shortRuns[i] = new Vector();
            }

            seats[seat].markedIndices.removeAllElements();
            seats[seat].bottomRanks.removeAllElements();
            seats[seat].bottomSuits.removeAllElements();
            seats[seat].pendingTiles.removeAllElements();
            seats[seat].bid = -1;
            seats[seat].selectedIndex = 17;
        }

        IntVectors.shuffleDeck();
        IntVectors.resetSeat(0);
        IntVectors.resetSeat(1);
        IntVectors.resetSeat(2);
        IntVectors.sortHand(seats[0]);
        this.winnerSeatFlag = 0;
        this.landlordSeat = -1;
        this.turnSeat = -1;
        this.lastPlaySeat = -1;
        this.bidCursor = 0;
        this.lastHand = new RunSpec(0, 0, 0);
        this.winnerSeat = -1;
        this.currentBid = 0;
        this.bidRounds = 0;
        this.ticks = 0;
        this.ticksMark = 0;
        this.multiplier = 1;
        this.bombCount = 0;
        this.skillsUsed = 0;
        this.subState = 2;
        System.gc();
        this.showSelected = false;
        menuIndex = 7;
    }

    /**
     * A release of any mapped key clears every slot and lastKey, so a press counts only for
     * updates that run before its release. The slot computed here is only compared with -1.
     */
    public final void keyReleased(int keyCode) {
        int buttonIndex = -1;
        switch (keyCode) {
        case -7:
            buttonIndex = 15;
            break;
        case -6:
            buttonIndex = 16;
            break;
        case -5:
            buttonIndex = 4;
            break;
        case -4:
            buttonIndex = 3;
            break;
        case -3:
            buttonIndex = 2;
            break;
        case -2:
            buttonIndex = 1;
            break;
        case -1:
            buttonIndex = 0;
            break;
        case KEY_POUND:
            buttonIndex = 17;
            break;
        case KEY_STAR:
            buttonIndex = 18;
            break;
        case KEY_NUM0:
            buttonIndex = 5;
            break;
        case KEY_NUM1:
            buttonIndex = 8;
            break;
        case KEY_NUM2:
            buttonIndex = 10;
            break;
        case KEY_NUM3:
            buttonIndex = 6;
            break;
        case KEY_NUM4:
            buttonIndex = 12;
            break;
        case KEY_NUM5:
            buttonIndex = 14;
            break;
        case KEY_NUM6:
            buttonIndex = 13;
            break;
        case KEY_NUM7:
            buttonIndex = 9;
            break;
        case KEY_NUM8:
            buttonIndex = 11;
            break;
        case KEY_NUM9:
            buttonIndex = 7;
            break;
        default:
            break;
        }
        if (buttonIndex != -1) {
            clearKeys();
        }
    }

    /**
     * Skill 1: doubles the multiplier that applyScoreDelta uses.
     */
    private void doubleMultiplier() {
        this.multiplier *= 2;
    }

    /**
     * Skill 0: gives seat 0 the landlord title only; no cards move and the bid stays.
     */
    private void setLandlordToSelf() {
        this.landlordSeat = 0;
    }

    /**
     * Skill 3: with bid 0 the base in applyScoreDelta is 0, so no seat gains or loses in this
     * hand.
     */
    private void resetBid() {
        this.currentBid = 0;
    }

    /**
     * Pools every card still in any hand, encoded as suits * 100 + ranks, and deals them
     * out at random. Each seat keeps its card count; example: counts 15, 12 and 9 stay 15, 12 and
     * 9.
     */
    public final void shuffleCards() {
        int[] counts = new int[3];
        Vector pool = new Vector();

        int i;
        int j;
        int rank;
        int suit;
        for (i = 0; i < 3; ++i) {
            counts[i] = seats[i].ranks.size();

            for (j = 0; j < counts[i]; ++j) {
                rank = IntVectors.valueAt(seats[i].ranks, j);
                suit = IntVectors.valueAt(seats[i].suits, j);
                pool.addElement(new Integer(suit * 100 + rank));
            }
        }

        for (i = 0; i < 3; ++i) {
            seats[i].ranks.removeAllElements();
            seats[i].suits.removeAllElements();

            for (j = 0; j < counts[i]; ++j) {
                // Picks a random remaining card and removes it from the pool, so each pooled card
                // is dealt exactly once.
                rank = IntVectors.randomInt(0, pool.size() - 1);
                IntVectors.addTile(seats[i], ((Integer) pool.elementAt(rank)).intValue());
                pool.removeElementAt(rank);
            }
        }
    }

    /**
     * Skill 4: seat 0's last two cards go to seats 1 and 2, and the first card of each of those
     * seats goes to seat 0. Card counts stay the same and all three hands are sorted again.
     * Nothing happens when seat 0 holds fewer than two cards.
     */
    public final void rearrangeHands() {
        if (seats[0].ranks.size() >= 2) {
            int rank1 = IntVectors.valueAt(seats[1].ranks, 0);
            int suit1 = IntVectors.valueAt(seats[1].suits, 0);
            int card1 = suit1 * 100 + rank1;
            int rank2 = IntVectors.valueAt(seats[2].ranks, 0);
            int suit2 = IntVectors.valueAt(seats[2].suits, 0);
            int card2 = suit2 * 100 + rank2;
            seats[1].ranks.removeElementAt(0);
            seats[1].suits.removeElementAt(0);
            seats[2].ranks.removeElementAt(0);
            seats[2].suits.removeElementAt(0);
            // The values are read before any removal, and the last element is removed twice, which
            // takes the final two cards in turn.
            int rank3 = IntVectors.valueAt(seats[0].ranks, seats[0].ranks.size() - 1);
            int suit3 = IntVectors.valueAt(seats[0].suits, seats[0].suits.size() - 1);
            int card3 = suit3 * 100 + rank3;
            int rank4 = IntVectors.valueAt(seats[0].ranks, seats[0].ranks.size() - 2);
            int suit4 = IntVectors.valueAt(seats[0].suits, seats[0].suits.size() - 2);
            int card4 = suit4 * 100 + rank4;
            seats[0].ranks.removeElementAt(seats[0].ranks.size() - 1);
            seats[0].suits.removeElementAt(seats[0].suits.size() - 1);
            seats[0].ranks.removeElementAt(seats[0].ranks.size() - 1);
            seats[0].suits.removeElementAt(seats[0].suits.size() - 1);
            IntVectors.addTile(seats[1], card3);
            IntVectors.addTile(seats[2], card4);
            IntVectors.addTile(seats[0], card1);
            IntVectors.addTile(seats[0], card2);
            IntVectors.sortHand(seats[0]);
            IntVectors.sortHand(seats[1]);
            IntVectors.sortHand(seats[2]);
        }
    }

    /**
     * Zeroes both key tables and lastKey. The handlers call it after acting, so one press is not
     * acted on again in the next frame.
     */
    public final void clearKeys() {
        for (int i = 0; i < 19; ++i) {
            keyState[i] = 0;
            keyPrevState[i] = 0;
        }

        this.lastKey = 0;
    }

    /**
     * Gallery: each beaten challenge (values[i] == 1) adds its picture over the background.
     */
    public final void drawReward() {
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        screenGraphics.drawImage(tableBgImage, 0, 0, 0);
        if (playerData.values[0] == 1) {
            screenGraphics.drawImage(this.caiImage, 0, 138, 0);
        }

        if (playerData.values[1] == 1) {
            screenGraphics.drawImage(this.sunImage, 111, 144, 0);
        }

        if (playerData.values[2] == 1) {
            screenGraphics.drawImage(this.qiaoImage, 23, 55, 0);
        }

        if (playerData.values[3] == 1) {
            screenGraphics.drawImage(this.diaoImage, 74, 41, 0);
        }
    }

    /**
     * The right soft key leaves the gallery for the main menu, with the gallery item highlighted.
     */
    public final void updateGallery() {
        if (keyState[15] >= 1) {
            loadMenuImages();
            releaseRewardImages();
            this.state = 2;
            menuIndex = 2;
            System.gc();
            clearKeys();
        }

        clearKeys();
    }

    /**
     * Anchors 17 (top, center), 36 (bottom, left) and 40 (bottom, right) put the question in the
     * middle and the yes and no labels over the left and right soft keys.
     */
    private void drawSoundPrompt() {
        ++this.introTicks;
        screenGraphics.drawImage(this.gameMarkImage, screenWidth >> 1, screenHeight >> 1, 3);
        screenGraphics.setFont(smallFont);
        screenGraphics.setColor(16777215);
        screenGraphics.drawString("是否开启音乐", screenWidth >> 1, screenHeight - smallFont.getHeight() >> 1, 17);
        screenGraphics.drawString("是", 0, screenHeight, 36);
        screenGraphics.drawString("否", screenWidth, screenHeight, 40);
    }

    /**
     * The cursor sits at y 92 + 22 × menuIndex, and the highlight line under the current item is
     * clipped to 60 by 17 px. The sound check sprite is shifted within its clip to show its on or
     * off part.
     */
    private void drawCover() {
        ++this.menuTicks;
        screenGraphics.drawImage(this.coverImage, screenWidth >> 1, screenHeight >> 1, 3);
        screenGraphics.drawImage(this.menuCursorImage, 100, 92 + 22 * menuIndex, 0);
        screenGraphics.setClip(143, 108 + menuIndex * 22, 60, 17);
        screenGraphics.drawImage(this.popMenuLineImage, 143, 108 + menuIndex * 22, 0);
        if (soundOn) {
            screenGraphics.setClip(PositionTable.startPositions[0] + 28, 155, 12, 16);
            screenGraphics.drawImage(this.checkImage, PositionTable.startPositions[0] + 28, 155, 0);
        } else {
            screenGraphics.setClip(PositionTable.startPositions[0] + 30, 155, 12, 16);
            screenGraphics.drawImage(this.checkImage, PositionTable.startPositions[0] + 14, 155, 0);
        }

        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Rows are seat 0, then seat 2, then seat 1, with the change on the left and the total on the
     * right. Type 0 (challenge) shows the saved counter as seat 0's total, type 1 shows
     * seats[0].score.
     */
    private void drawScores(int scoreType) {
        switch (scoreType) {
        case 0:
            screenGraphics.drawImage(this.resultImage, screenWidth >> 1, 100, 17);
            this.numberRenderer.drawNumber(screenGraphics, 110, 123, seats[0].scoreChange);
            this.numberRenderer.drawNumber(screenGraphics, 110, 143, seats[2].scoreChange);
            this.numberRenderer.drawNumber(screenGraphics, 110, 163, seats[1].scoreChange);
            this.numberRenderer.drawNumber(screenGraphics, 160, 123, playerData.counter);
            this.numberRenderer.drawNumber(screenGraphics, 160, 143, seats[2].score);
            this.numberRenderer.drawNumber(screenGraphics, 160, 163, seats[1].score);
            return;
        case 1:
            screenGraphics.drawImage(this.resultImage, screenWidth >> 1, 100, 17);
            this.numberRenderer.drawNumber(screenGraphics, 110, 123, seats[0].scoreChange);
            this.numberRenderer.drawNumber(screenGraphics, 110, 143, seats[2].scoreChange);
            this.numberRenderer.drawNumber(screenGraphics, 110, 163, seats[1].scoreChange);
            this.numberRenderer.drawNumber(screenGraphics, 160, 123, seats[0].score);
            this.numberRenderer.drawNumber(screenGraphics, 160, 143, seats[2].score);
            this.numberRenderer.drawNumber(screenGraphics, 160, 163, seats[1].score);
            break;
        default:
            break;
        }
    }

    /**
     * menuIndex 4 and 5 show different parts of the title sheet. A scroll flag set by
     * updateTextPage moves one arrow for a single frame, and is then cleared here.
     */
    public final void drawTextPage() {
        scrollTicks++;
        screenGraphics.drawImage(tableBgImage, 0, 0, 0);
        screenGraphics.setClip(79, 20, 82, 34);
        if (menuIndex == 4) {
            screenGraphics.drawImage(wordImage, 79, 20, 0);
        } else if (menuIndex == 5) {
            screenGraphics.drawImage(wordImage, -3, 20, 0);
        }

        ScrollText.paintText(screenGraphics);
        if (scrollUpFlag) {
            screenGraphics.setClip(219, 60, 18, 40);
            screenGraphics.drawImage(pointerImage, 220, 60, 0);

            screenGraphics.setClip(219, 250, 18, 40);
            screenGraphics.drawImage(pointerImage, 201, 250, 0);
            scrollUpFlag = false;
        } else if (scrollDownFlag) {
            screenGraphics.setClip(219, 253, 18, 40);
            screenGraphics.drawImage(pointerImage, 201, 253, 0);
            screenGraphics.setClip(219, 63, 18, 40);
            screenGraphics.drawImage(pointerImage, 220, 63, 0);
            scrollDownFlag = false;
        } else {
            screenGraphics.setClip(219, 63, 18, 40);
            screenGraphics.drawImage(pointerImage, 220, 63, 0);
            screenGraphics.setClip(219, 250, 18, 40);
            screenGraphics.drawImage(pointerImage, 201, 250, 0);
        }

        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * The right soft key returns to the main menu and frees the page; slots 0 and 1 scroll the
     * text and set the arrow flag for drawTextPage.
     */
    public final void updateTextPage() {
        if (keyState[15] >= 1) {
            scrollTicks = 0;
            this.state = 2;
            loadMenuImages();
            releaseTextPageImages();
            ScrollText.clearText();
            System.gc();
            clearKeys();
        }

        if (keyState[0] >= 1) {
            ScrollText.scrollUp();
            clearKeys();
            scrollUpFlag = true;
        }

        if (keyState[1] >= 1) {
            ScrollText.scrollDown();
            clearKeys();
            scrollDownFlag = true;
        }

        clearKeys();
    }

    /**
     * The left soft key starts the music and the right soft key stops it; both then open the main
     * menu.
     */
    private void updateSoundPrompt() {
        if (keyState[16] >= 1) {
            this.player.play();
            loadMenuImages();
            releaseLogoImages();
            soundOn = true;
            this.state = 2;
            this.introTicks = 0;
        } else if (keyState[15] >= 1) {
            this.player.stop();
            loadMenuImages();
            releaseLogoImages();
            soundOn = false;
            this.state = 2;
            this.introTicks = 0;
        }

        clearKeys();
    }

    private void releaseLogoImages() {
        this.gameMarkImage = null;
        this.gameMarkImage = null;
    }

    /**
     * Slots 0 or 3 move to the previous skill and slots 1 or 2 to the next, clamped to 0..5;
     * moving clears notEnough. The right soft key returns to savedState.
     */
    public final void updateSkillMenu() {
        ++this.animTicks;
        if (keyState[0] >= 1 || keyState[3] >= 1) {
            --this.skillIndex;
            if (this.skillIndex < 0) {
                this.skillIndex = 0;
            }

            this.notEnough = false;
            this.scrollUpFlag = true;
            clearKeys();
        }

        if (keyState[1] >= 1 || keyState[2] >= 1) {
            ++this.skillIndex;
            if (this.skillIndex > 5) {
                this.skillIndex = 5;
            }

            this.notEnough = false;
            this.scrollDownFlag = true;
            clearKeys();
        }

        if (keyState[15] >= 1) {
            this.subState = this.savedState;
            clearKeys();
        }

        // Using a skill needs fewer than 3 used this hand and at least 30 points, and skills 2 to
        // 5 also need challenge skillIndex - 2 to be beaten. Success applies the effect, takes the
        // cost and plays the animation in subState 30; a shortage opens dialog 103. Example: with
        // 50 points the first use leaves 20, and the next attempt opens 103.
        if ((keyState[16] >= 1 || keyState[4] >= 1) && this.skillsUsed < 3) {
            switch (this.skillIndex) {
            case 0:
                if (this.challengeMode) {
                    if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                        setLandlordToSelf();
                        playerData.counter -= this.skillCosts[this.skillIndex];
                        this.lastSkill = this.skillIndex;
                        ++this.skillsUsed;
                        this.subState = 30;
                    } else {
                        this.notEnough = true;
                        this.subState = 103;
                        this.drawMode = DRAW_PROMPT;
                    }
                } else if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                    setLandlordToSelf();
                    playerData.counter -= this.skillCosts[this.skillIndex];
                    this.lastSkill = this.skillIndex;
                    ++this.skillsUsed;
                    this.subState = 30;
                } else {
                    this.notEnough = true;
                    this.subState = 103;
                    this.drawMode = DRAW_PROMPT;
                }
                break;
            case 1:
                if (this.challengeMode) {
                    if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                        // Skills 1 and 5 take the cost only while trialUnlocked is false.
                        doubleMultiplier();
                        if (!this.trialUnlocked) {
                            playerData.counter -= this.skillCosts[this.skillIndex];
                        }

                        this.lastSkill = this.skillIndex;
                        ++this.skillsUsed;
                        this.subState = 30;
                    } else {
                        this.notEnough = true;
                        this.subState = 103;
                        this.drawMode = DRAW_PROMPT;
                    }
                } else if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                    doubleMultiplier();
                    if (!this.trialUnlocked) {
                        playerData.counter -= this.skillCosts[this.skillIndex];
                    }

                    this.lastSkill = this.skillIndex;
                    ++this.skillsUsed;
                    this.subState = 30;
                } else {
                    this.notEnough = true;
                    this.subState = 103;
                    this.drawMode = DRAW_PROMPT;
                }
                break;
            case 2:
                if (this.challengeMode) {
                    if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                        if (playerData.values[this.skillIndex - 2] == 1) {
                            // Skill 2 clears every seat's shown cards and makes seat 0 the last
                            // player, so seat 0 leads the next hand.
                            for (int i = 0; i < 3; i++) {
                                if (seats[i].bottomRanks.size() > 0) {
                                    seats[i].bottomRanks.removeAllElements();
                                }
                                seats[i].bottomSuits.removeAllElements();
                            }
                            this.lastPlaySeat = 0;
                            playerData.counter -= this.skillCosts[this.skillIndex];
                            this.lastSkill = this.skillIndex;
                            ++this.skillsUsed;
                            this.subState = 30;
                        } else {
                            // This notice is drawn straight onto screenGraphics during the update,
                            // not in paint.
                            screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                        }
                    } else {
                        this.notEnough = true;
                        this.subState = 103;
                        this.drawMode = DRAW_PROMPT;
                    }
                } else if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                    if (playerData.values[this.skillIndex - 2] == 1) {
                        for (int i = 0; i < 3; i++) {
                            if (seats[i].bottomRanks.size() > 0) {
                                seats[i].bottomRanks.removeAllElements();
                            }
                            seats[i].bottomSuits.removeAllElements();
                        }
                        this.lastPlaySeat = 0;
                        playerData.counter -= this.skillCosts[this.skillIndex];
                        this.lastSkill = this.skillIndex;
                        ++this.skillsUsed;
                        this.subState = 30;
                    } else {
                        screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                    }
                } else {
                    this.notEnough = true;
                    this.subState = 103;
                    this.drawMode = DRAW_PROMPT;
                }
                break;
            case 3:
                if (this.challengeMode) {
                    if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                        if (playerData.values[this.skillIndex - 2] == 1) {
                            resetBid();
                            this.lastSkill = this.skillIndex;
                            playerData.counter -= this.skillCosts[this.skillIndex];
                            ++this.skillsUsed;
                            this.subState = 30;
                        } else {
                            screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                        }
                    } else {
                        this.notEnough = true;
                        this.subState = 103;
                        this.drawMode = DRAW_PROMPT;
                    }
                } else if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                    if (playerData.values[this.skillIndex - 2] == 1) {
                        resetBid();
                        this.lastSkill = this.skillIndex;
                        playerData.counter -= this.skillCosts[this.skillIndex];
                        ++this.skillsUsed;
                        this.subState = 30;
                    } else {
                        screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                    }
                } else {
                    this.notEnough = true;
                    this.subState = 103;
                    this.drawMode = DRAW_PROMPT;
                }
                break;
            case 4:
                if (this.challengeMode) {
                    if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                        if (playerData.values[this.skillIndex - 2] == 1) {
                            rearrangeHands();
                            this.lastSkill = this.skillIndex;
                            playerData.counter -= this.skillCosts[this.skillIndex];
                            ++this.skillsUsed;
                            this.subState = 30;
                        } else {
                            screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                        }
                    } else {
                        this.notEnough = true;
                        this.subState = 103;
                        this.drawMode = DRAW_PROMPT;
                    }
                } else if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                    if (playerData.values[this.skillIndex - 2] == 1) {
                        rearrangeHands();
                        this.lastSkill = this.skillIndex;
                        playerData.counter -= this.skillCosts[this.skillIndex];
                        ++this.skillsUsed;
                        this.subState = 30;
                    } else {
                        screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                    }
                } else {
                    this.notEnough = true;
                    this.subState = 103;
                    this.drawMode = DRAW_PROMPT;
                }
                break;
            case 5:
                if (this.challengeMode) {
                    if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                        if (playerData.values[this.skillIndex - 2] == 1) {
                            shuffleCards();
                            this.lastSkill = this.skillIndex;
                            if (!this.trialUnlocked) {
                                playerData.counter -= this.skillCosts[this.skillIndex];
                            }

                            ++this.skillsUsed;
                            this.subState = 30;
                        } else {
                            screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                        }
                    } else {
                        this.notEnough = true;
                        this.subState = 103;
                        this.drawMode = DRAW_PROMPT;
                    }
                } else if (playerData.counter - this.skillCosts[this.skillIndex] >= 0) {
                    if (playerData.values[this.skillIndex - 2] == 1) {
                        shuffleCards();
                        this.lastSkill = this.skillIndex;
                        if (!this.trialUnlocked) {
                            playerData.counter -= this.skillCosts[this.skillIndex];
                        }

                        ++this.skillsUsed;
                        this.subState = 30;
                    } else {
                        screenGraphics.drawString("你还无法使用该技能", 50, 251, 0);
                    }
                } else {
                    this.notEnough = true;
                    this.subState = 103;
                    this.drawMode = DRAW_PROMPT;
                }
                break;
            default:
                break;
            }
            // Progress is saved after every use attempt, whether or not it succeeded.
            saveProgress();
        }

        clearKeys();
    }

    /**
     * The fire cycles through 4 frames of 33 px, the skill card shows column 34 × skillIndex, and
     * the back strip column (skillIndex + 1) × 17. When 3 skills are used, a notice covers the
     * menu.
     */
    public final void drawSkillMenu() {
        screenGraphics.drawImage(this.skillBgImage, 0, 0, 0);
        screenGraphics.setClip(150, 126, 33, 37);
        screenGraphics.drawImage(this.fireImage, 150 - animTicks % 4 * 33, 126, 0);
        screenGraphics.setClip(149, 66, 34, 102);
        screenGraphics.drawImage(this.skillImage, 149 - this.skillIndex * 34, 66, 0);
        screenGraphics.setClip(112, 66, 17, 101);
        screenGraphics.drawImage(this.skillBackImage, 112 - (this.skillIndex + 1) * 17, 66, 0);
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        if (this.scrollDownFlag) {
            screenGraphics.drawImage(this.arrowImage2, 89, 95, 0);
            screenGraphics.drawImage(this.arrowImage, 207, 95, 0);
            this.scrollDownFlag = false;
        } else if (this.scrollUpFlag) {
            screenGraphics.drawImage(this.arrowImage2, 92, 95, 0);
            screenGraphics.drawImage(this.arrowImage, 210, 95, 0);
            this.scrollUpFlag = false;
        } else {
            screenGraphics.drawImage(this.arrowImage2, 92, 95, 0);
            screenGraphics.drawImage(this.arrowImage, 207, 95, 0);
        }

        screenGraphics.setFont(smallFont);
        screenGraphics.setColor(0);
        this.numberRenderer.drawNumber(screenGraphics, 45, 99, this.skillCosts[this.skillIndex]);
        this.numberRenderer.drawNumber(screenGraphics, 113, 279, playerData.counter);
        switch (this.skillIndex) {
        case 0:
            if (!this.notEnough) {
                if (this.landlordSeat != 0) {
                    screenGraphics.drawString("自己做地主", 9, 201, 0);
                } else {
                    screenGraphics.drawString("你现在就是地主", 9, 201, 0);
                }
            } else if (this.landlordSeat != 0) {
                screenGraphics.drawString("积分不足", 9, 201, 0);
            } else {
                screenGraphics.drawString("你现在就是地主", 9, 201, 0);
            }
            break;
        case 1:
            if (!this.notEnough) {
                screenGraphics.drawString("得分翻倍", 9, 201, 0);
            } else {
                screenGraphics.drawString("积分不足", 9, 201, 0);
            }
            break;
        case 2:
            if (playerData.values[0] == 1) {
                if (!this.notEnough) {
                    screenGraphics.drawString("炸掉一切", 9, 201, 0);
                } else {
                    screenGraphics.drawString("积分不足", 9, 201, 0);
                }
            } else {
                screenGraphics.drawString("战胜蔡文姬", 9, 201, 0);
                screenGraphics.drawString("获得此技能", 9, 221, 0);
            }
            break;
        case 3:
            if (playerData.values[1] == 1) {
                if (!this.notEnough) {
                    screenGraphics.drawString("免除扣分", 9, 201, 0);
                } else {
                    screenGraphics.drawString("积分不足", 9, 201, 0);
                }
            } else {
                screenGraphics.drawString("战胜孙尚香", 9, 201, 0);
                screenGraphics.drawString("获得此技能", 9, 221, 0);
            }
            break;
        case 4:
            if (playerData.values[2] == 1) {
                if (!this.notEnough) {
                    screenGraphics.drawString("偷对手的牌", 9, 201, 0);
                } else {
                    screenGraphics.drawString("积分不足", 9, 201, 0);
                }
            } else {
                screenGraphics.drawString("战胜小乔", 9, 201, 0);
                screenGraphics.drawString("获得此技能", 9, 221, 0);
            }
            break;
        case 5:
            if (playerData.values[3] == 1) {
                if (!this.notEnough) {
                    screenGraphics.drawString("将牌打乱重发", 9, 201, 0);
                } else {
                    screenGraphics.drawString("积分不足", 9, 201, 0);
                }
            } else {
                screenGraphics.drawString("战胜貂蝉", 9, 201, 0);
                screenGraphics.drawString("获得此技能", 9, 221, 0);
            }
            break;
        default:
            break;
        }

        if (this.skillsUsed >= 3) {
            screenGraphics.drawImage(this.asdImage, 12, 80, 0);
            screenGraphics.setClip(0, 64, 240, 16);
            screenGraphics.drawImage(this.zhouImage, 0, 64, 0);
            screenGraphics.setClip(0, 182, 240, 16);
            screenGraphics.drawImage(this.zhouImage, 0, 182, 0);
            screenGraphics.setClip(0, 0, screenWidth, screenHeight);
            screenGraphics.setFont(smallFont);
            screenGraphics.setColor(0);
            screenGraphics.drawString("道具使用已达上限", 28, 110, 0);
        }
    }

    /**
     * The scroll opens as popAnim grows: the clip is 32 + 4 × popAnim px wide and each roller
     * moves 2 px per frame, so it reaches 172 px at 35, when the items and the sound check appear.
     */
    public final void drawPopupMenu() {
        screenGraphics.setClip(104 - this.popAnim * 2, 110, 32 + this.popAnim * 4, 99);
        screenGraphics.drawImage(this.popMenuImage, 50, 110, 20);
        screenGraphics.setClip(102 - this.popAnim * 2, 100, 18, 129);
        screenGraphics.drawImage(this.rollImage, 102 - this.popAnim * 2, 100, 20);
        screenGraphics.setClip(119 + this.popAnim * 2, 100, 18, 129);
        screenGraphics.drawImage(this.rollImage, 119 + this.popAnim * 2, 100, 20);
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        if (this.popAnim >= 35) {
            for (int i = 0; i < 3; ++i) {
                if (i == menuChoice) {
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                    screenGraphics.drawImage(this.popMenuLineImage, 122, 133 + 28 * i, 20);
                }

                if (soundOn) {
                    screenGraphics.setClip(158, 142, 13, 17);
                    screenGraphics.drawImage(this.checkImage, 158, 142, 0);
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                } else {
                    screenGraphics.setClip(158, 142, 13, 17);
                    screenGraphics.drawImage(this.checkImage, 145, 142, 0);
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                }
            }
        }
    }

    /**
     * Group 0 is seat 0's bubble. Groups 1 and 4 use seat 2's spot (bubblePositions[2], [3]), groups
     * 2 and 5 seat 1's spot ([4], [5]). Group 3 is the chat bubble chosen by effectSeat and
     * effectFrame.
     */
    private void drawSeatInfo(Graphics graphics, int group) {
        switch (group) {
        case 0:
            graphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[0], PositionTable.bubblePositions[1], 0);
            // Seat 0's bubble, and AI bubbles outside bidding, use the bidWordImage row 68 px
            // down.
            graphics.setClip(PositionTable.bubblePositions[0] + 40, PositionTable.bubblePositions[1] + 24, PositionTable.bubblePositions[8], PositionTable.bubblePositions[9]);
            graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[0] + 40, PositionTable.bubblePositions[1] + 20 - 68, 0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            break;
        case 1:
            graphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[2], PositionTable.bubblePositions[3], 0);
            if (this.subState == 16) {
                graphics.setClip(PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24, PositionTable.bubblePositions[8], PositionTable.bubblePositions[9]);
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24, 0);
            } else {
                graphics.setClip(PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24, PositionTable.bubblePositions[8], PositionTable.bubblePositions[9]);
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24 - 68, 0);
            }

            graphics.setClip(0, 0, screenWidth, screenHeight);
            break;
        case 2:
            graphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[4], PositionTable.bubblePositions[5], 0);
            if (this.subState == 16) {
                graphics.setClip(PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24, PositionTable.bubblePositions[8], PositionTable.bubblePositions[9]);
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24, 0);
            } else {
                graphics.setClip(PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24, PositionTable.bubblePositions[8], PositionTable.bubblePositions[9]);
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24 - 68, 0);
            }

            graphics.setClip(0, 0, screenWidth, screenHeight);
            break;
        case 3:
            graphics.setClip(0, 0, screenWidth, screenHeight);
            if (this.effectSeat == 1) {
                graphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[2], PositionTable.bubblePositions[3], 0);
                if (this.effectFrame != 0 && this.effectFrame != 1) {
                    graphics.setClip(PositionTable.bubblePositions[2] + 9, PositionTable.bubblePositions[3] + 10, PositionTable.bubblePositions[6], PositionTable.bubblePositions[7] * 2);
                    graphics.drawImage(this.speakImage, PositionTable.bubblePositions[2] + 9, PositionTable.bubblePositions[3] + 10 - (this.effectFrame - 1) * 40, 0);
                } else {
                    graphics.setClip(PositionTable.bubblePositions[2] + 9, PositionTable.bubblePositions[3] + 20, PositionTable.bubblePositions[6], PositionTable.bubblePositions[7]);
                    graphics.drawImage(this.speakImage, PositionTable.bubblePositions[2] + 9, PositionTable.bubblePositions[3] + 20 - this.effectFrame * 20, 0);
                }
            } else if (this.effectSeat == 2) {
                graphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[4], PositionTable.bubblePositions[5], 0);
                if (this.effectFrame != 0 && this.effectFrame != 1) {
                    graphics.setClip(PositionTable.bubblePositions[4] + 9, PositionTable.bubblePositions[5] + 10, PositionTable.bubblePositions[6], PositionTable.bubblePositions[7] * 2);
                    graphics.drawImage(this.speakImage, PositionTable.bubblePositions[4] + 9, PositionTable.bubblePositions[5] + 10 - (this.effectFrame - 1) * 40, 0);
                } else {
                    graphics.setClip(PositionTable.bubblePositions[4] + 9, PositionTable.bubblePositions[5] + 20, PositionTable.bubblePositions[6], PositionTable.bubblePositions[7]);
                    graphics.drawImage(this.speakImage, PositionTable.bubblePositions[4] + 9, PositionTable.bubblePositions[5] + 20 - this.effectFrame * 20, 0);
                }
            }

            graphics.setClip(0, 0, screenWidth, screenHeight);
            break;
        case 4:
            graphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[2], PositionTable.bubblePositions[3], 0);
            graphics.setClip(PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24, PositionTable.bubblePositions[8], PositionTable.bubblePositions[9]);
            // Bid word rows are 17 px tall. Example: bid 2 shifts the sheet 34 px up, and a pass
            // (-1) shows the top row.
            switch (seats[2].bid) {
            case 1:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24 - 17, 0);
                break;
            case 2:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24 - 34, 0);
                break;
            case 3:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24 - 51, 0);
                break;
            case -1:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[2] + 40, PositionTable.bubblePositions[3] + 24, 0);
                break;
            default:
                break;
            }

            graphics.setClip(0, 0, screenWidth, screenHeight);
            break;
        case 5:
            graphics.drawImage(this.seatBubbleImage, PositionTable.bubblePositions[4], PositionTable.bubblePositions[5], 0);
            graphics.setClip(PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24, PositionTable.bubblePositions[8], PositionTable.bubblePositions[9]);
            switch (seats[1].bid) {
            case 1:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24 - 17, 0);
                break;
            case 2:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24 - 34, 0);
                break;
            case 3:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24 - 51, 0);
                break;
            case -1:
                graphics.drawImage(this.bidWordImage, PositionTable.bubblePositions[4] + 40, PositionTable.bubblePositions[5] + 24, 0);
                break;
            default:
                break;
            }

            graphics.setClip(0, 0, screenWidth, screenHeight);
            break;
        default:
            break;
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Opening takes 35 frames. The cursor wraps over the three choices; slot 4 resumes, toggles
     * sound, or returns to the main menu and frees the table images.
     */
    public final void updatePopupMenu() {
        ++this.popAnim;
        if (this.popAnim >= 35) {
            this.popAnim = 35;
        }

        if (keyState[0] != 1 && keyState[0] != 3) {
            if (keyState[1] == 1 || keyState[1] == 3) {
                ++menuChoice;
                clearKeys();
            }
        } else {
            --menuChoice;
            clearKeys();
        }

        menuChoice = menuChoice < 0 ? 2 : menuChoice;
        menuChoice = menuChoice > 2 ? 0 : menuChoice;
        if (keyState[4] == 1) {
            switch (menuChoice) {
            case 0:
                this.subState = this.savedState;
                this.popAnim = 0;
                break;
            case 1:
                soundOn = !soundOn;
                if (soundOn) {
                    this.player.play();
                    break;
                }
                this.player.stop();
                break;
            case 2:
                loadMenuImages();
                releaseSeatImages();
                this.dealTicks = 0;
                this.state = 2;
                menuIndex = 0;
                this.popAnim = 0;
                break;
            default:
                break;
            }

            clearKeys();
        }
    }

    // 从打包的资源索引中读取图片数据，并补上 PNG 文件头尾
    public final Image loadImage(String folder, String name) {
        // Index format read here: an int count, then for each entry the name and the data file
        // (UTF strings), the byte offset and the length (ints). The first matching entry is used;
        // no match or an IO error returns null.
        InputStream resourceAsStream = this.getClass().getResourceAsStream("/" + folder);
        DataInputStream index = new DataInputStream(resourceAsStream);

        try {
            int count = index.readInt();
            int dataLength = 0;
            int dataOffset = 0;
            String dataFile = null;

            for (int i = 0; i < count; ++i) {
                String entryName = index.readUTF();
                String entryFile = index.readUTF();
                dataOffset = index.readInt();
                dataLength = index.readInt();
                if (entryName.equals(name)) {
                    dataFile = entryFile;
                    break;
                }
            }

            if (dataFile != null) {
                resourceAsStream.close();
                DataInputStream dataStream = new DataInputStream(this.getClass().getResourceAsStream("/" + dataFile));
                dataStream.skipBytes(dataOffset);
                // The stored bytes go at offset 8, with pngHeader before them and pngFooter after.
                // Example: 1000 stored bytes make a 1016-byte array.
                byte[] bytes = new byte[dataLength + 16];
                dataStream.readFully(bytes, 8, dataLength);
                dataStream.close();
                System.arraycopy(pngHeader, 0, bytes, 0, 8);
                System.arraycopy(pngFooter, 0, bytes, dataLength + 8, 8);
                return Image.createImage(bytes, 0, bytes.length);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                index.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the music if sound is on, and lets the run loop update and paint again.
     */
    public final void showNotify() {
        if (soundOn && !this.player.playing) {
            this.player.play();
        }

        this.paused = false;
    }

    /**
     * Stops the music and pauses the loop. A pending left soft key in an allowed subState opens
     * the popup menu, so the game waits there on return.
     */
    public final void hideNotify() {
        this.player.stop();
        if (keyState[16] == 1 && this.subState != 7 && this.subState != 14 && this.subState != 102 && this.subState != 103 && this.subState != 17 && this.subState != 999 && !sending && this.subState != 15) {
            instance.popMenuImage = instance.loadImage("res1", "popmenu.png");
            instance.rollImage = instance.loadImage("res1", "roll.png");
            instance.subState = 7;
            clearKeys();
        }

        this.paused = true;
    }

    /**
     * Group 1 (challenge) draws the part of the head sheet chosen by pose, the challenge index,
     * plus one side of girlImage. Group 0 draws girlImage's two halves at the left and right
     * seats.
     */
    public final void drawPortraits(int group, int pose) {
        if (group == 1) {
            switch (pose) {
            case 0:
                screenGraphics.setClip(2, 98, 80, 163);
                screenGraphics.drawImage(this.headImage, 2, 98, 0);
                screenGraphics.setClip(185, 105, 55, 151);
                screenGraphics.drawImage(this.girlImage, 185, 105, 0);
                break;
            case 1:
                screenGraphics.setClip(163, 105, 80, 163);
                screenGraphics.drawImage(this.headImage, 83, 105, 0);
                screenGraphics.setClip(0, 105, 55, 151);
                screenGraphics.drawImage(this.girlImage, -55, 105, 0);
                break;
            case 2:
                screenGraphics.setClip(0, 97, 80, 163);
                screenGraphics.drawImage(this.headImage, -161, 97, 0);
                screenGraphics.setClip(185, 105, 55, 151);
                screenGraphics.drawImage(this.girlImage, 185, 105, 0);
                break;
            case 3:
                screenGraphics.setClip(170, 102, 80, 163);
                screenGraphics.drawImage(this.headImage, -66, 94, 0);
                screenGraphics.setClip(0, 105, 55, 151);
                screenGraphics.drawImage(this.girlImage, -55, 105, 0);
                break;
            default:
                break;
            }

            screenGraphics.setClip(0, 0, screenWidth, screenHeight);
            return;
        }
        if (group == 0) {
            screenGraphics.setClip(0, 105, 55, 151);
            screenGraphics.drawImage(this.girlImage, -55, 105, 0);
            screenGraphics.setClip(185, 105, 55, 151);
            screenGraphics.drawImage(this.girlImage, 185, 105, 0);
        }
    }

    public final void drawChallengeSelect() {
        screenGraphics.drawImage(choiceBgImage, 0, 0, 20);
        screenGraphics.setFont(smallFont);
        screenGraphics.setColor(0);
        // The hint offers the challenge when it is the first one or the previous one is beaten;
        // otherwise it asks to beat the previous one first.
        if (challengeIndex == 0) {
            screenGraphics.drawString("按5键挑战", screenWidth >> 1, 300, 17);
        } else if (playerData.values[challengeIndex - 1] == 1) {
            screenGraphics.drawString("按5键挑战", screenWidth >> 1, 300, 17);
        } else if (playerData.values[challengeIndex - 1] == 0 || playerData.values[challengeIndex] == 0) {
            screenGraphics.drawString("请挑战前一位", screenWidth >> 1, 300, 17);
        }
        // Example: at wheelIndex 19 the four portraits use angle arguments 76, 52, 28 and 4.
        if (wheelTicks <= 19) {
            wheelIndex = wheelTicks;
        } else {
            wheelIndex = 19;
        }
        // 四位才女沿圆弧排列
        screenGraphics.drawImage(moImage,
                wheelScale * ScrollText.cos(wheelIndex * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[0],
                wheelScale * ScrollText.sin(wheelIndex * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[0], 0);
        screenGraphics.drawImage(moImage,
                wheelScale * ScrollText.cos((wheelIndex - wheelStep) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[1],
                wheelScale * ScrollText.sin((wheelIndex - wheelStep) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[1], 0);
        screenGraphics.drawImage(moImage,
                wheelScale * ScrollText.cos((wheelIndex - wheelStep * 2) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[2],
                wheelScale * ScrollText.sin((wheelIndex - wheelStep * 2) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[2], 0);
        screenGraphics.drawImage(moImage,
                wheelScale * ScrollText.cos((wheelIndex - wheelStep * 3) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[3],
                wheelScale * ScrollText.sin((wheelIndex - wheelStep * 3) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[3], 0);
        // smmImage holds four 59 px columns; portrait k is shifted left by k × 59 so that its
        // column lands in its clip.
        screenGraphics.setClip(
                wheelScale * ScrollText.cos(wheelIndex * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[0] + 5,
                wheelScale * ScrollText.sin(wheelIndex * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[0] - 10, 59, 74);
        screenGraphics.drawImage(smmImage,
                wheelScale * ScrollText.cos(wheelIndex * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[0] + 5,
                wheelScale * ScrollText.sin(wheelIndex * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[0] - 10, 0);
        screenGraphics.setClip(
                wheelScale * ScrollText.cos((wheelIndex - wheelStep) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[1] + 8,
                wheelScale * ScrollText.sin((wheelIndex - wheelStep) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[1] - 10, 59, 74);
        screenGraphics.drawImage(smmImage,
                wheelScale * ScrollText.cos((wheelIndex - wheelStep) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[1] - 59 + 8,
                wheelScale * ScrollText.sin((wheelIndex - wheelStep) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[1] - 10, 0);
        screenGraphics.setClip(
                wheelScale * ScrollText.cos((wheelIndex - wheelStep * 2) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[2] + 12,
                wheelScale * ScrollText.sin((wheelIndex - wheelStep * 2) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[2] - 10, 59, 74);
        screenGraphics.drawImage(smmImage,
                wheelScale * ScrollText.cos((wheelIndex - wheelStep * 2) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[2] - 118 + 12,
                wheelScale * ScrollText.sin((wheelIndex - wheelStep * 2) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[2] - 10, 0);
        screenGraphics.setClip(
                wheelScale * ScrollText.cos((wheelIndex - wheelStep * 3) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[3] + 12,
                wheelScale * ScrollText.sin((wheelIndex - wheelStep * 3) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[3] - 10, 59, 74);
        screenGraphics.drawImage(smmImage,
                wheelScale * ScrollText.cos((wheelIndex - wheelStep * 3) * wheelAngleStep) / wheelDivisor - wheelOffsetX - wheelOffsets[3] - 177 + 12,
                wheelScale * ScrollText.sin((wheelIndex - wheelStep * 3) * wheelAngleStep) / wheelDivisor + wheelOffsetY - wheelOffsets[3] - 10, 0);
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        // From wheelTicks 20 to 26 the name and intro are revealed 3 px per frame, up to 18 px.
        // From 27 they are drawn in full.
        if (wheelTicks >= 20 && wheelTicks < 27) {
            screenGraphics.drawImage(lineImage, PositionTable.highlightX[challengeIndex], PositionTable.highlightY[challengeIndex], 0);
            screenGraphics.drawImage(lineImage, 72, 73, 0);
            // The clip height (wheelTicks - 20) × 3 grows upward from the baseline and reaches 18
            // px at tick 26.
            screenGraphics.setClip(PositionTable.introX[challengeIndex], PositionTable.highlightY[challengeIndex] - (wheelTicks - 20) * 3, 48, (wheelTicks - 20) * 3);
            screenGraphics.drawImage(introImage, PositionTable.introX[challengeIndex] - challengeIndex * 48, PositionTable.highlightY[challengeIndex] - (wheelTicks - 20) * 3, 0);
            screenGraphics.setClip(11, 45, 60, 55);
            screenGraphics.drawImage(choseBackImage, 11 - challengeIndex * 60, 45, 0);
            screenGraphics.setClip(82, 74 - (wheelTicks - 20) * 3, 48, (wheelTicks - 20) * 3);
            screenGraphics.drawImage(backNameImage, 82, 74 - challengeIndex * 19 - (wheelTicks - 20) * 3, 0);
            screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (wheelTicks >= 27) {
            screenGraphics.drawImage(lineImage, PositionTable.highlightX[challengeIndex], PositionTable.highlightY[challengeIndex], 0);
            screenGraphics.drawImage(lineImage, 72, 73, 0);
            screenGraphics.setClip(PositionTable.introX[challengeIndex], PositionTable.introY[challengeIndex], 48, 17);
            screenGraphics.drawImage(introImage, PositionTable.introX[challengeIndex] - challengeIndex * 48, PositionTable.introY[challengeIndex], 0);
            screenGraphics.setClip(11, 45, 60, 55);
            screenGraphics.drawImage(choseBackImage, 11 - challengeIndex * 60, 45, 0);
            screenGraphics.setClip(82, 55, 48, 19);
            screenGraphics.drawImage(backNameImage, 82, 55 - challengeIndex * 19, 0);
            screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        }
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * challengeIndex is clamped to 0..3; right and up move back, left and down move forward. The
     * chosen portrait is raised 3 px and the one just left is reset. Setting wheelTicks to 20
     * keeps the arc in place and replays only the name reveal.
     */
    public final void updateChallengeSelect() {
        wheelTicks++;
        if (keyState[3] == 1 || keyState[3] == 3) {
            challengeIndex--;
            if (challengeIndex < 0) {
                challengeIndex = 0;
            }
            wheelOffsets[challengeIndex + 1] = 0;
            wheelOffsets[challengeIndex] = 3;
            wheelTicks = 20;
            clearKeys();
        }
        if (keyState[2] == 1 || keyState[2] == 3) {
            challengeIndex++;
            if (challengeIndex >= 3) {
                challengeIndex = 3;
            }
            wheelOffsets[challengeIndex - 1] = 0;
            wheelOffsets[challengeIndex] = 3;
            wheelTicks = 20;
            clearKeys();
        }
        if (keyState[0] == 1 || keyState[0] == 3) {
            challengeIndex--;
            if (challengeIndex < 0) {
                challengeIndex = 0;
            }
            wheelOffsets[challengeIndex + 1] = 0;
            wheelOffsets[challengeIndex] = 3;
            wheelTicks = 20;
            clearKeys();
        }
        if (keyState[1] == 1 || keyState[1] == 3) {
            challengeIndex++;
            if (challengeIndex >= 3) {
                challengeIndex = 3;
            }
            wheelOffsets[challengeIndex - 1] = 0;
            wheelOffsets[challengeIndex] = 3;
            wheelTicks = 20;
            clearKeys();
        }
        if (keyState[15] == 1 || keyState[15] == 3) {
            challengeIndex = 0;
            wheelTicks = 0;
            loadMenuImages();
            releaseChallengeImages();
            menuIndex = 1;
            this.state = 2;
            clearKeys();
        }
        if (keyState[16] == 1 || keyState[16] == 3 || keyState[4] == 1 || keyState[4] == 3) {
            // 对手的初始积分随挑战对象提高
            switch (challengeIndex) {
            case 0:
                seats[1].score = 50;
                seats[2].score = 50;
                break;
            case 1:
                seats[1].score = 80;
                seats[2].score = 80;
                break;
            case 2:
                seats[1].score = 100;
                seats[2].score = 100;
                break;
            case 3:
                seats[1].score = 150;
                seats[2].score = 150;
                break;
            default:
                break;
            }
            // Challenge 0 is always open. A later one starts when it is already beaten or the
            // previous one is beaten; otherwise purchase dialog 101 opens.
            if (challengeIndex == 0) {
                this.challengeMode = true;
                loadSeatImages();
                releaseChallengeImages();
                this.state = 3;
                resetGame();
            } else {
                switch (playerData.values[challengeIndex]) {
                case 0:
                    if (playerData.values[challengeIndex - 1] == 1) {
                        this.challengeMode = true;
                        loadSeatImages();
                        releaseChallengeImages();
                        this.state = 3;
                        resetGame();
                        break;
                    }
                    this.state = 101;
                    this.drawMode = DRAW_PROMPT;
                    clearKeys();
                    break;
                case 1:
                    this.challengeMode = true;
                    loadSeatImages();
                    releaseChallengeImages();
                    this.state = 3;
                    resetGame();
                    break;
                default:
                    break;
                }
            }
            clearKeys();
        }
        clearKeys();
    }

    public final void drawSplash() {
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        screenGraphics.setColor(16777215);
        screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        screenGraphics.drawImage(this.gameMarkImage, screenWidth >> 1, 0, 17);
        // The first clip shows the part of drawWordImage 88 px from its left edge. The second,
        // loadStep × 4 px wide, shows the part from 2 px in. Example: step 10 fills 40 px.
        screenGraphics.setClip(77, 260, 85, 37);
        screenGraphics.drawImage(this.drawWordImage, -11, 260, 0);
        // 进度条随加载步骤变长
        screenGraphics.setClip(77, 260, this.loadStep * 4, 37);
        screenGraphics.drawImage(this.drawWordImage, 75, 260, 0);
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        screenGraphics.setColor(0);
        screenGraphics.setFont(ScrollText.smallFont);
        // The shift binds after the subtraction, so this is (screenWidth - width) / 2. Example: a 120
        // px tip starts at x 60.
        screenGraphics.drawString(messages[messageIndex], screenWidth - screenGraphics.getFont().stringWidth(messages[messageIndex]) >> 1, 230, 0);
    }

    private void loadMenuImages() {
        menuCursorImage = loadImage("res1", "jian.png");
        popMenuLineImage = loadImage("res1", "popmenuline.png");
        coverImage = loadImage("res1", "cover.png");
        loadImage("res1", "ink.png");
        loadImage("res1", "ink1.png");
        loadImage("res1", "ink2.png");
        loadImage("res1", "word.png");
        loadImage("res1", "DDZ.png");
        checkImage = loadImage("res1", "popmenuoc.png");
        // Each digit is a twelfth of the sheet's width, and the sheet comes from loading step 4.
        // Example: a 120 px sheet gives 10 px digits.
        numberRenderer = new DigitSprite(numberImage, (byte) (numberImage.getWidth() / 12), (byte) numberImage.getHeight());
    }

    /**
     * Drops the cover and cursor references so the images can be collected while another screen
     * shows.
     */
    private void releaseCoverImages() {
        menuCursorImage = null;
        coverImage = null;
    }

    private void releaseSeatImages() {
        headImage = null;
        girlImage = null;
        cardImage = null;
        bgImage = null;
        dialogImage = null;
        seatBubbleImage = null;
        speakImage = null;
        resultImage = null;
        bidWordImage = null;
        hcardImage = null;
        hcard2Image = null;
        passImage = null;
        bidIconImage = null;
        landlordImage = null;
        highlightImage = null;
    }

    /**
     * The table background file follows challengeIndex, for example bg2.png for challenge 2.
     * tableBgImage is dropped because the table does not draw it.
     */
    private void loadSeatImages() {
        tableBgImage = null;
        headImage = loadImage("res1", "mmhead.png");
        girlImage = loadImage("res1", "girl.png");
        cardImage = loadImage("res1", "card.png");
        bgImage = loadImage("res1", "bg" + challengeIndex + ".png");
        loadImage("res1", "popmenuoc2.png");
        bidScoreImage = loadImage("res1", "jiaofen.png");
        dialogImage = loadImage("res1", "duihuakuang2.png");
        seatBubbleImage = loadImage("res1", "duihuakuang1.png");
        speakImage = loadImage("res1", "speak.png");
        resultImage = loadImage("res1", "result.png");
        bidWordImage = loadImage("res1", "jiaofenword.png");
        hcardImage = loadImage("res1", "hcard.png");
        hcard2Image = loadImage("res1", "hcard2.png");
        loadImage("res1", "rcard.png");
        passImage = loadImage("res1", "guopai.png");
        bidIconImage = loadImage("res1", "wq.png");
        landlordImage = loadImage("res1", "dizhu.png");
        highlightImage = loadImage("res1", "mk.png");
    }

    private void loadSkillImages() {
        skillBgImage = loadImage("res1", "skillbg.png");
        skillImage = loadImage("res1", "skill.png");
        arrowImage = loadImage("res1", "arrow.png");
        arrowImage2 = loadImage("res1", "arrow2.png");
        skillBackImage = loadImage("res1", "skill2.png");
        fireImage = loadImage("res1", "fire.png");
        zhouImage = loadImage("res1", "zhou.png");
        asdImage = loadImage("res1", "asd.png");
    }

    /**
     * tableBgImage is shared by the gallery and the text pages, and each loader sets its own file.
     */
    private void loadRewardImages() {
        caiImage = loadImage("res1", "cai.png");
        sunImage = loadImage("res1", "sun.png");
        qiaoImage = loadImage("res1", "qiao.png");
        diaoImage = loadImage("res1", "diao.png");
        tableBgImage = loadImage("res1", "bmmback.png");
    }

    private void releaseRewardImages() {
        caiImage = null;
        sunImage = null;
        qiaoImage = null;
        diaoImage = null;
        tableBgImage = null;
    }

    private void loadTextPageImages() {
        pointerImage = loadImage("res1", "zhizhen.png");
        fishImage = loadImage("res1", "fish.png");
        wordImage = loadImage("res1", "word3.png");
        tableBgImage = loadImage("res1", "cangkubg.png");
    }

    private void releaseTextPageImages() {
        pointerImage = null;
        wordImage = null;
        tableBgImage = null;
    }

    private void loadWinImages() {
        asdImage = loadImage("res1", "asd.png");
        zi1Image = loadImage("res1", "zi1.png");
        zi2Image = loadImage("res1", "zi2.png");
        zhouImage = loadImage("res1", "zhou.png");
        winImage = loadImage("res1", "win.png");
    }

    private void releaseWinImages() {
        asdImage = null;
        zi1Image = null;
        zi2Image = null;
        zhouImage = null;
        winImage = null;
    }

    private void releaseBackdrop() {
        backdropImage = null;
    }

    private void loadChallengeImages() {
        choiceBgImage = loadImage("res1", "ChoiceBg2.png");
        introImage = loadImage("res1", "intro.png");
        smmImage = loadImage("res1", "smm.png");
        moImage = loadImage("res1", "mo.png");
        lineImage = loadImage("res1", "popmenuline.png");
        backNameImage = loadImage("res1", "backname.png");
        choseBackImage = loadImage("res1", "choseback.png");
    }

    private void releaseChallengeImages() {
        choiceBgImage = null;
        introImage = null;
        smmImage = null;
        moImage = null;
        lineImage = null;
        backNameImage = null;
        choseBackImage = null;
    }

    /**
     * Picks the dialog page by drawMode; any other value draws nothing.
     */
    public final void paintMessage(Graphics graphics) {
        System.out.println("draw Statues = " + state);
        switch (drawMode) {
        case 0:
            drawSending(graphics);
            return;
        case 1:
            drawSmsPrompt(graphics);
            return;
        case 27:
            drawFailed(graphics);
            return;
        case 28:
            drawMore(graphics);
            return;
        case 29:
            drawCancelled(graphics);
            return;
        case 30:
            drawSent(graphics);
            break;
        default:
            break;
        }
    }

    private void drawSending(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, dialogWidth, dialogHeight);
        graphics.setColor(16777215);
        graphics.setFont(smallFont);
        graphics.drawString("发送中...", (dialogWidth - smallFont.stringWidth("发送中...")) / 2,
                (dialogHeight - smallFont.getHeight()) / 2, 0);
    }

    /**
     * Sets sending on entry. The failure, more-text, cancelled and sent pages clear it, and the
     * sending page (0) ignores keys.
     */
    public final void handleDialogKey(int keyCode) {
        sending = true;
        switch (drawMode) {
        case 0:
            return;
        case 1:
            sending = true;
            handlePromptKey(keyCode);
            return;
        case 27:
            sending = false;
            handleFailedKey(keyCode);
            return;
        case 28:
            sending = false;
            handleMoreKey(keyCode);
            return;
        case 29:
            sending = false;
            handleCancelledKey(keyCode);
            return;
        case 30:
            System.out.println("==============================GS_SENDSUCCESS====================");
            handleSentKey(keyCode);
            sending = false;
            break;
        default:
            break;
        }
    }

    // 在后台线程中发送短信并根据结果切换界面
    private void onSmsResult() {
        drawMode = 0;
        byte result;
        if (subState != 999 && state != 100 && state != 101) {
            result = smsCodes.sendSingle((byte) 11);
        } else {
            result = smsCodes.sendDouble((byte) 14);
        }
        switch (result) {
        case -1:
            textOffset = 0;
            drawMode = 27;
            textLines = SmsCodes.failureLines;
            break;
        case 0:
            drawMode = 30;
            // What success unlocks depends on the dialog: 102 sets trialUnlocked, 103 adds 1000 to
            // both the saved counter and seats[0].score, 101 marks all four challenges beaten.
            // Progress is saved at once.
            if (subState == 102) {
                trialUnlocked = true;
            }
            if (subState == 103) {
                playerData.counter += 1000;
                seats[0].score += 1000;
                notEnough = false;
            }
            if (state == 101) {
                for (int i = 0; i < 4; i++) {
                    playerData.values[i] = 1;
                }
                challengeMode = true;
            }
            saveProgress();
            break;
        case 1:
            drawMode = 29;
            break;
        case 2:
            textOffset = 0;
            drawMode = 27;
            textLines = SmsCodes.failureLines;
            break;
        default:
            break;
        }
        repaint();
    }

    /**
     * The text depends on state and subState: state 100 and subState 999 share one text, state 101
     * has its own, and 102 and 103 at the table have theirs. The left soft key sends, and the
     * right one backs out.
     */
    private void drawSmsPrompt(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, dialogWidth, dialogHeight);
        graphics.setColor(16777215);
        graphics.setFont(smallFont);
        if (subState != 999 && state != 100) {
            if (state == 101) {
                graphics.drawString("\u60f3\u7acb\u5373\u6311\u6218\u5168\u90e8\u56fd\u8272\u5929", dialogWidth / 2, dialogHeight / 2 - 24, 17);
                graphics.drawString("\u9999\u7684\u624d\u5973\uff0c\u53ea\u9700\u53d1\u90012\u6761", dialogWidth / 2, dialogHeight / 2 - 8, 17);
                graphics.drawString("\u77ed\u4fe1\uff082\u5143/\u6761\uff0c\u4e0d\u542b\u901a", dialogWidth / 2, dialogHeight / 2 + 8, 17);
                graphics.drawString("\u4fe1\u8d39\uff0c\u5171\u8ba14\u5143\uff09", dialogWidth / 2, dialogHeight / 2 + 24, 17);
                graphics.drawString("\u5373\u53ef\u7acb\u5373\u6311\u6218\u3002", dialogWidth / 2, dialogHeight / 2 + 40, 17);
                graphics.drawString("\u5ba2\u670d\u7535\u8bdd:010-12345678", dialogWidth / 2, dialogHeight / 2 + 56, 17);
                graphics.drawString("发送", 2, dialogHeight - 2, 36);
                graphics.drawString("返回", dialogWidth - 2, dialogHeight - 2, 40);
            }
        } else {
            graphics.drawString("\u60f3\u7ec8\u8eab\u6c38\u4e45\u4eab", dialogWidth / 2, dialogHeight / 2 - 24, 17);
            graphics.drawString("\u53d7\u6e38\u620f\u4e50\u8da3\u5417\uff1f\u53ea\u9700\u53d1", dialogWidth / 2, dialogHeight / 2 - 8, 17);
            graphics.drawString("\u90012\u6761\u77ed\u4fe1\uff082\u5143/\u6761\uff0c", dialogWidth / 2, dialogHeight / 2 + 8, 17);
            graphics.drawString("\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u5171\u8ba14\u5143\uff09", dialogWidth / 2, dialogHeight / 2 + 24, 17);
            graphics.drawString("\u672c\u53f7\u7801\u5373\u53ef\u7acb\u5373\u6fc0\u6d3b", dialogWidth / 2, dialogHeight / 2 + 40, 17);
            graphics.drawString("\u6e38\u620f\uff0c\u6c38\u4e45\u4eab\u53d7", dialogWidth / 2, dialogHeight / 2 + 56, 17);
            graphics.drawString("\u5ba2\u670d\u7535\u8bdd:010-12345678", dialogWidth / 2, dialogHeight / 2 + 72, 17);
            graphics.drawString("发送", 2, dialogHeight - 2, 36);
            graphics.drawString("返回", dialogWidth - 2, dialogHeight - 2, 40);
        }
        if (subState == 102) {
            graphics.drawString("\u5f00\u901a\u4e00\u7edf\u6c5f\u5c71\u3001\u5077\u5929\u6362\u65e5", dialogWidth / 2, dialogHeight / 2 - 40, 17);
            graphics.drawString("\u8131\u80ce\u6362\u9aa8\u7b49\u8d85\u591a\u6280\u80fd\uff0c", dialogWidth / 2, dialogHeight / 2 - 24, 17);
            graphics.drawString("\u5c31\u80fd\u62e5\u6709\u5982\u540c\u7535\u8111\u6597", dialogWidth / 2, dialogHeight / 2 - 8, 17);
            graphics.drawString("\u5730\u4e3b\u822c\u7684\u5feb\u611f\uff0c\u53ea\u9700\u53d1", dialogWidth / 2, dialogHeight / 2 + 8, 17);
            graphics.drawString("\u90011\u6761\u77ed\u4fe1\uff082\u5143/\u6761\uff0c", dialogWidth / 2, dialogHeight / 2 + 24, 17);
            graphics.drawString("\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u5373\u53ef\u7acb\u5373\u4f53\u9a8c", dialogWidth / 2, dialogHeight / 2 + 40, 17);
            graphics.drawString("\u672c\u53f7\u4e00\u6b21\u5f00\u901a\uff0c\u6c38\u4e45\u4f7f\u7528", dialogWidth / 2, dialogHeight / 2 + 56, 17);
            graphics.drawString("\u5ba2\u670d\u7535\u8bdd:010-12345678", dialogWidth / 2, dialogHeight / 2 + 72, 17);
            graphics.drawString("发送", 2, dialogHeight - 2, 36);
            graphics.drawString("取消", dialogWidth - 2, dialogHeight - 2, 40);
        }
        if (subState == 103) {
            graphics.drawString("\u79ef\u5206\u4e0d\u591f\uff0c\u83b7\u5f97\u66f4\u591a\u79ef", dialogWidth / 2, dialogHeight / 2 - 24, 17);
            graphics.drawString("\u5206\u6311\u6218\u6e38\u620f\u53ea\u9700\u53d1\u9001", dialogWidth / 2, dialogHeight / 2 - 8, 17);
            graphics.drawString("1\u6761\u77ed\u4fe1\uff082\u5143/\u6761\uff0c", dialogWidth / 2, dialogHeight / 2 + 8, 17);
            graphics.drawString("\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u5373\u53ef\u7acb\u5373", dialogWidth / 2, dialogHeight / 2 + 24, 17);
            graphics.drawString("\u83b7\u5f971000\u79ef\u5206", dialogWidth / 2, dialogHeight / 2 + 40, 17);
            graphics.drawString("\u5ba2\u670d\u7535\u8bdd:010-12345678", dialogWidth / 2, dialogHeight / 2 + 56, 17);
            graphics.drawString("发送", 2, dialogHeight - 2, 36);
            graphics.drawString("取消", dialogWidth - 2, dialogHeight - 2, 40);
        }
    }

    /**
     * Shown for result 1; the right soft key returns to the prompt.
     */
    private void drawCancelled(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, dialogWidth, dialogHeight);
        graphics.setColor(16777215);
        graphics.drawString("用户取消发送", dialogWidth / 2, dialogHeight / 2, 17);
        graphics.drawString("返回", dialogWidth - 2, dialogHeight - 2, 40);
    }

    /**
     * Shown for result 0; the right soft key continues through handleSentKey.
     */
    private void drawSent(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, dialogWidth, dialogHeight);
        graphics.setColor(16777215);
        graphics.drawString("发送成功", dialogWidth / 2, dialogHeight / 2, 17);
        graphics.drawString("返回", dialogWidth - 2, dialogHeight - 2, 40);
    }

    /**
     * Lists textLines 16 px apart from y 26; the left soft key opens the full text.
     */
    private void drawFailed(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, dialogWidth, dialogHeight);
        graphics.setColor(16777215);
        graphics.drawString("发送失败", dialogWidth / 2, 10, 17);
        for (int i = 0; i < textLines.length; i++) {
            graphics.drawString(textLines[i], 10, 26 + i * 16, 0);
        }
        graphics.drawString("更多", 2, dialogHeight - 2, 36);
        graphics.drawString("返回", dialogWidth - 2, dialogHeight - 2, 40);
    }

    /**
     * Shows textVisibleLines lines starting at textOffset; handleMoreKey keeps that window inside
     * textLines.
     */
    private void drawMore(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, dialogWidth, dialogHeight);
        graphics.setColor(16777215);
        graphics.drawString("发送更多", dialogWidth / 2, 10, 17);
        for (int i = 0; i < textVisibleLines; i++) {
            graphics.drawString(textLines[i + textOffset], 10, 26 + i * 16, 0);
        }
        graphics.drawString("上/下", 2, dialogHeight - 2, 36);
        graphics.drawString("返回", dialogWidth - 2, dialogHeight - 2, 40);
    }

    /**
     * The left soft key shows the sending page and runs the send on a new thread; the game loop
     * keeps ticking until onSmsResult changes drawMode. The right soft key backs out: state 100 to
     * the menu, 101 to the challenge select, 102 and 103 to the skill menu (15).
     */
    private void handlePromptKey(int keyCode) {
        if (keyCode == leftSoftKey) {
            drawMode = 0;
            repaint();
            new Thread() {
                public final void run() {
                    GameCanvas.dispatchSmsResult(GameCanvas.this);
                }
            }.start();
            return;
        }
        if (keyCode == rightSoftKey) {
            sending = false;
            if (state == 100) {
                System.out.println("按键---");
                state = 2;
            }
            if (state == 101) {
                loadChallengeImages();
                releaseBackdrop();
                state = 6;
            }
            if (subState == 102 || subState == 103) {
                subState = 15;
                drawMode = DRAW_PROMPT;
            }
        }
    }

    /**
     * The right soft key returns to the purchase prompt.
     */
    private void handleCancelledKey(int keyCode) {
        if (keyCode == rightSoftKey) {
            drawMode = DRAW_PROMPT;
            repaint();
        }
    }

    /**
     * After a success the right soft key continues. Dialog 102 or 103 returns to the skill menu.
     * Dialog 100 sets trialMode, saves, and starts the mode chosen by menuIndex. Dialog 101 starts
     * the chosen challenge.
     */
    private void handleSentKey(int keyCode) {
        if (keyCode == rightSoftKey) {
            if (subState == 102) {
                subState = 15;
                drawMode = DRAW_PROMPT;
                clearKeys();
            }
            if (state == 100) {
                trialMode = true;
                saveProgress();
                if (menuIndex == 0) {
                    loadProgress();
                    seats[0].score = playerData.counter;
                    seats[1].score = playerData.counter;
                    seats[2].score = playerData.counter;
                    releaseCoverImages();
                    loadSeatImages();
                    challengeMode = false;
                    state = 3;
                    resetGame();
                } else if (menuIndex == 1) {
                    releaseCoverImages();
                    loadProgress();
                    loadChallengeImages();
                    state = 6;
                    challengeMode = true;
                    resetGame();
                }
                clearKeys();
            }
            if (subState == 103) {
                subState = 15;
                drawMode = DRAW_PROMPT;
                clearKeys();
            }
            if (state == 101) {
                loadSeatImages();
                releaseChallengeImages();
                state = 3;
                resetGame();
                drawMode = DRAW_PROMPT;
                clearKeys();
            }
        }
    }

    /**
     * The left soft key splits SmsCodes.moreText into lines for the more-text page, and the right
     * one returns to the prompt.
     */
    private void handleFailedKey(int keyCode) {
        if (keyCode == leftSoftKey) {
            drawMode = 28;
            textLines = splitText(SmsCodes.moreText);
            repaint();
        }
        if (keyCode == rightSoftKey) {
            drawMode = DRAW_PROMPT;
            repaint();
        }
    }

    /**
     * Up and down keep textOffset between 0 and the line count minus 8. Example: 20 lines allow
     * offsets 0 to 12.
     */
    private void handleMoreKey(int keyCode) {
        switch (getGameAction(keyCode)) {
        case UP:
            if (textOffset > 0) {
                textOffset--;
                repaint();
            }
            break;
        case DOWN:
            if (textOffset + textVisibleLines < textLines.length) {
                textOffset++;
                repaint();
            }
            break;
        default:
            break;
        }
        if (keyCode == rightSoftKey) {
            drawMode = DRAW_PROMPT;
            repaint();
        }
    }

    // 按每行 9 个字符切分文本
    private String[] splitText(String smsStr) {
        Vector lines = new Vector();
        int totalLen = smsStr.length();
        // Example: 20 characters give lines of 9, 9 and 2.
        for (int i2 = 0; i2 < totalLen; i2 += 9) {
            int endIndex = i2 + 9;
            if (endIndex > totalLen) {
                endIndex = totalLen;
            }

            lines.addElement(smsStr.substring(i2, endIndex));
        }

        String[] result = new String[lines.size()];
        int resultSize = lines.size();

        for (int i = 0; i < resultSize; ++i) {
            result[i] = (String) lines.elementAt(i);
        }

        return result;
    }

    /**
     * Creates record 1 of the "count" store on first run. The layout, shared with saveProgress and
     * loadProgress, is: boolean trialMode, boolean trialUnlocked, int seats[0].score, one int per
     * playerData.values entry, int counter. With 4 values that is 26 bytes. playerData must
     * already exist; loading step 1 creates it before step 3 calls this.
     */
    public final void initRecordStore()//初始化
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("count", true);
            if (rs.getNumRecords() == 0)
            {
                ByteArrayOutputStream bais = new ByteArrayOutputStream();
                DataOutputStream das = new DataOutputStream(bais);
                das.writeBoolean(false);//trialMode
                das.writeBoolean(false);//trialUnlocked
                das.writeInt(0);//score
                for (int i = 0; i < playerData.values.length; i++) {
                    das.writeInt(0);//values[i]
                }
                das.writeInt(0);//counter
                byte[] buf = bais.toByteArray();
                rs.addRecord(buf, 0, buf.length);
                das.close();
                rs.closeRecordStore();
                return;
            }
            // An existing record is read back at once.
            rs.closeRecordStore();
            loadProgress();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites record 1 in the layout initRecordStore set up; the field order must match
     * loadProgress. Errors, including a missing record, are printed and the save is skipped.
     */
    public final void saveProgress()//保存游戏
    {
        try
        {
            System.out.println("==========saveCountSMS==========");
            RecordStore rs = RecordStore.openRecordStore("count", true);
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            DataOutputStream das = new DataOutputStream(bais);
            das.writeBoolean(trialMode);
            das.writeBoolean(trialUnlocked);
            das.writeInt(seats[0].score);
            for (int i = 0; i < playerData.values.length; i++) {
                das.writeInt(playerData.values[i]);
            }
            das.writeInt(playerData.counter);

            // Record 1 is overwritten in place, so it must already exist.
            rs.setRecord(1, bais.toByteArray(), 0, bais.toByteArray().length);
            das.close();
            bais.close();
            rs.closeRecordStore();
            System.out.println("============end=============");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields in the saved order, and playerData.values must be as long as when they were
     * written. With no records, nothing changes.
     */
    public final void loadProgress()//加载游戏
    {
        try
        {
            System.out.println("==========DemoTime==========" + trialMode);
            RecordStore rs = RecordStore.openRecordStore("count", true);
            if (rs.getNumRecords() > 0)
            {
                byte[] buf = rs.getRecord(1);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf));
                trialMode = dis.readBoolean();
                trialUnlocked = dis.readBoolean();
                seats[0].score = dis.readInt();
                for (int i = 0; i < playerData.values.length; i++) {
                    playerData.values[i] = dis.readInt();
                }
                playerData.counter = dis.readInt();
                dis.close();
            }
            rs.closeRecordStore();
            System.out.println("!!!load!!!!!countSMS: " + smsCount);
            System.out.println("============end=============");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static entry the send thread uses to reach the private onSmsResult.
     */
    public static final void dispatchSmsResult(GameCanvas canvas) {
        canvas.onSmsResult();
    }
}
