/*
 * Runs a six-level timed game one frame at a time. nextLevel loads a level's labels, track,
 * speeds, target and stored records, resetLevel clears one attempt, and tick runs a start
 * countdown and then either a timed run (levels 1 and 4) or a spin or run-up followed by movement
 * and landing (levels 2, 3, 5 and 6) until attemptOver is set. finishStage turns the spin frame
 * count into two launch parts through a fixed trigonometry table. Records, names and settings live
 * in the 105-byte saveData array: initData seeds it, saveState and loadState move the current
 * level's block, and pushScore inserts a result. Text comes from resource files read by
 * loadLanguages and loadLanguage. paint and paintLoading draw the logo reveal and the progress
 * bar, loading colors on first use, and playSound drives one shared tone player by priority.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameSession
{
	public static final Font fontPlain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font fontBold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font fontBoldMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	/**
	 * Alias of fontBold rather than a separate small face, so both names draw identically.
	 */
	public static final Font fontBoldSmall = fontBold;

	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;

	public String headerText = "";
	public String labelRight = "";
	public String leftSoftKeyText = "";
	public String rightSoftKeyText = "";
	public boolean isActive = true;
    
	/**
	 * soundOn, volume and instructionsOn are mirrored into saveData bytes 5, 6 and 7 by
	 * saveSettings and read back by loadSettings.
	 */
	public boolean soundOn = true;
	public boolean instructionsOn = true;
    
	/**
	 * Volume step from 0 to 10; playSound and loadSettings multiply it by 25 for the player gain,
	 * so the top step gives 250.
	 */
	public int volume = 10;
	
	public int colorEdge = 0;
	public boolean stateSaved = false;
	
	/**
	 * Each color field is filled by loadImages from a fixed ARGB constant passed through the
	 * graphics helper; until then every one is 0.
	 */
	public int colorBackground = 0;
	public int colorBlue = 0;
	public int colorRed = 0;
	public int colorOrange = 0;
	public int colorGreen = 0;
	public int colorGray = 0;
	public int colorWhite = 0;
	public int colorYellow = 0;
	public int colorGold = 0;
	public int colorText = 0;
	public int colorDarkGray = 0;
	public int colorLightGray = 0;
	public int colorSilver = 0;
	public int colorNavy = 0;

	public int colorPaper = 0;
	public int colorHighlight = 0;
	public int colorCream = 0;
	public int colorAmber = 0;
	public int colorPeach = 0;
	public int colorBlack = 0;
	public int colorBrown = 0;
	public int colorTeal = 0;
	public int colorPink = 0;
	
	public int colorFrame = 0;
	
	public Image headerImage = null;
	public Image crowdImage = null;
	public Image runnerImage = null;
	public Image ringImage = null;
	public Image logoImage = null;
	
	public SpriteSheet runnerSprites = null;
	
	public boolean isLoaded = false;
	public boolean isPaused = false;
	public boolean isFinished = false;
	public boolean isMuted = false;
	/**
	 * Updated in paint whenever the clip is taller than the stored width, and used by both
	 * painters to center the 128 by 160 layout.
	 */
	public int screenHeight = 0;
	public int screenWidth = 0;

	public int frameCount = 0;
	public int pulseCount = 0;

	public int lastScore = 0;
	/**
	 * lastIndex and hitStreak are reset together whenever a run starts or hitStreak passes 10;
	 * hitStreak counts ticks spent in phase 2.
	 */
	int lastIndex = -1;
	int hitStreak = 0;

	/**
	 * roundBonus scales the target in nextLevel: each unit adds levelParams column 1 to the base
	 * before the times-ten conversion.
	 */
	public int roundScore = 0;
	public int roundBonus = 0;
	/**
	 * One-based level number, where 0 means no level is loaded yet; nextLevel increments it before
	 * indexing the per-level tables with levelIndex - 1.
	 */
	public int levelIndex = 0;
	/**
	 * Phase codes as tick assigns them: 2 when a level 1 or 4 run starts, 3 for levels 3 and 5 and
	 * after an obstacle, 8 while levels 2 and 6 spin, 5 once the spin frames run out, 7 after a
	 * failed attempt and 9 inside a level 4 obstacle window.
	 */
	public int phase = 1;
	public boolean isBest = false;
	public boolean isDone = false;
	public boolean isTarget = false;
	public boolean attemptOver = false;
	public boolean isSpinning = false;
	public boolean isReversing = false;
	public boolean isRunning = false;
	public boolean showMessage = false;
	public boolean isLocked = false;
	public boolean isFlashing = false;
	

	/**
	 * attemptLimit is 1 for levels 1 and 4 and 3 for the others, and nextLevel resizes slotValues
	 * to it.
	 */
	public int attemptCount = 0;
	public int attemptLimit = 1;
	/**
	 * Set per level in nextLevel. tick makes the matching comparison from the level number: at or
	 * below the target for levels 1 and 4, at or above it for the rest.
	 */
	public boolean lowerIsBetter = true;
	/**
	 * Best result of the current level. nextLevel sets it to 20000 for levels 1 and 4 and to 0 for
	 * the others, matching their lower-is-better and higher-is-better comparisons.
	 */
	public int bestDistance = 0;
	public int[] slotValues = new int[3];
	/**
	 * Target in thousandths, derived in nextLevel and shown through formatAmount.
	 */
	public int targetValue = 0;
	/**
	 * Top three records for the current level in slot order, with slot 0 the best, held at one
	 * tenth of the distance scale.
	 */
	public int[] scoreValues = new int[3];
	public String[] scoreNames = new String[3];
	/**
	 * Slot where pushScore inserts the current result; -1 leaves the table unchanged.
	 */
	public int selectedSlot = -1;

	public String levelName = "";
	public String inputText = "";
	public String defaultName = "AAA";
	/**
	 * Unit text appended by formatAmount and formatDistance; nextLevel replaces it with a loaded
	 * string for each level.
	 */
	public String unitSuffix = "s";
	public String targetText = "";
	public String scoreText = "";
	public String separator = "";
	public String messageText = "";
	public String subText = "";

	/**
	 * lastTickA follows elapsedTime: it equals elapsedTime on most moving ticks and lags by at
	 * most 500 in the reversing branch.
	 */
	public long lastTickA = 0;
	public long lastTickB = 0;
	/**
	 * elapsedTime adds speed once per tick, so speed acts as the per-frame time step; goalTime is
	 * the limit it is compared against.
	 */
	public long elapsedTime = 0;
	public long startTime = 0;
	public long velocity = 0;
	public long speed = 0;
	public long displaySpeed = 0;
	public long acceleration = 0;
	/**
	 * Advanced by 15 or 20 per tick while levels 2 and 6 spin, kept in 0..359 by the modulo, and
	 * checked against angleMin..angleMax in finishStage.
	 */
	public long angle = 0; // degrees
	
	public long thresholdA = -1;
	/**
	 * -1 until nextLevel sets it. In levels 1 and 4 it is the elapsed time after which distance
	 * stops counting; in the other levels, passing it fails the attempt.
	 */
	public long goalTime = -1;
	public int offsetX = 25;
	/**
	 * Number of isSpinning ticks before finishStage runs; frameCounter at that point becomes the
	 * launch angle.
	 */
	public int frameLimit = 45;
	public int frameCounter = 0;
	public int angleMin = 225;
	public int angleMax = 360;
	/**
	 * delayFrames counts the start countdown down to 0; tick then sets it to -1 so the start step
	 * runs once.
	 */
	public int delayFrames = 0;
	/**
	 * -1 while moving, a positive countdown after landing or failing, and 0 ends the attempt on
	 * the next tick.
	 */
	public int pauseFrames = -1;
	/**
	 * -1 means inactive; a level 4 obstacle sets it to 10, giving 10 ticks of +100 distance while
	 * speed is 0.
	 */
	public int bonusFrames = -1;
	/**
	 * Wall-clock start of movement; the non-reversing movement branch reports distance as
	 * milliseconds since this value.
	 */
	public long startMillis = 0;

	/**
	 * Distance in thousandths, as formatDistance shows: 12345 prints as 12.34.
	 */
	public long distance = 0;
	/**
	 * Cell codes for each position; cellAt substitutes defaultCell and edgeCell outside the array.
	 */
	public int[] track = new int[0];
	public int defaultCell = 0;
	public int edgeCell = 0;

	/**
	 * Cell codes written into track; typeOfCell groups them into three kinds.
	 */
	public final static int CELL_0 = 0;
	public final static int CELL_1 = 1;
	public final static int CELL_2 = 2;
	public final static int CELL_3 = 3;
	public final static int CELL_4 = 4;
	public final static int CELL_5 = 5;
	public final static int CELL_6 = 6;
	public final static int CELL_7 = 7;
	public final static int CELL_8 = 8;
	public final static int CELL_9 = 9;
	public final static int CELL_10 = 10;
	public final static int CELL_11 = 11;
	public final static int CELL_12 = 12;
	public final static int CELL_13 = 13;
	public final static int CELL_14 = 14;

	/**
	 * Column indexes into levelInfo rows: 0 is the level name and 1 its unit string.
	 */
	public final static int INFO_NAME = 0;
	public final static int INFO_UNIT = 1;
	public final static int OPTION_2 = 2;
	public final static int OPTION_3 = 3;

	public int gridWidth = 8;
	public int gridHeight = 4;
	public int cellWidth = 12;
	public int cellHeight = 6;

	/**
	 * Inserts the current result into the three-slot table at selectedSlot. Slot 0 shifts the old
	 * 0 and 1 down to 1 and 2, slot 1 shifts the old 1 to 2, and slot 2 overwrites. The slot that
	 * falls off the end is lost.
	 */
	public void pushScore(String name) {
		if(selectedSlot > -1) {
			if(selectedSlot == 0) {
				scoreValues[2] = scoreValues[1]; scoreValues[1] = scoreValues[0];
				scoreNames[2] = scoreNames[1]; scoreNames[1] = scoreNames[0];
			} else if(selectedSlot == 1) {
				scoreValues[2] = scoreValues[1];
				scoreNames[2] = scoreNames[1];
			}

			// Stored at one tenth of distance: 12345 becomes 1234, and formatAmount multiplies it
			// back by 10.
			scoreValues[selectedSlot] = (int) (distance/10);
			// Joins the three name bytes at saveData 2..4, the given name and AAA padding, then
			// keeps the first three characters, which saveState needs because it writes charAt
			// 0..2.
			scoreNames[selectedSlot] = (new String(new byte[] {saveData[2], saveData[3], saveData[4]}) + name + "AAA").substring(0,3);
		}
		// scoreText shows the best slot: a stored 1234 becomes 12340 for formatAmount and prints
		// as 12.34 plus the unit.
		scoreText = formatAmount(scoreValues[0]*10, unitSuffix);
	}

	// each record: high byte, low byte, then three name characters
	public void saveState() {
		// Writes the current level's three slots into its 15-byte block at 15 + (levelIndex - 1) *
		// 15, five bytes per slot. levelIndex must be 1..6: level 6, slot 2 ends at byte 104, and
		// level 0 would land on the header bytes.
		int loc = 0;
		for(int n = 0; n < 3; n++) {
			byte a = 0;
			byte b = 0;

			int val = scoreValues[n];
			// Slots 1 and 2 are rounded down to a multiple of 10, the same rounding initData uses;
			// slot 0 keeps its exact value.
			if(n > 0) val -= (val % 10);

			// Splits val so that b * 256 + a rebuilds it when a is read as a signed byte. For
			// 1000, a = 232 cast to -24 and b = (1000 + 24) / 256 = 4, and loadState computes 4 *
			// 256 - 24 = 1000. The value round-trips while b fits in a signed byte.
			a = (byte) (val % 256);
			b = (byte) ((val-a)/256);

			loc = 15+((levelIndex-1)*15)+(n*5);
			saveData[loc] = b;
			saveData[loc+1] = a;

			// The cast keeps only the low 8 bits of each character.
			saveData[loc+2] = (byte) scoreNames[n].charAt(0);
			saveData[loc+3] = (byte) scoreNames[n].charAt(1);
			saveData[loc+4] = (byte) scoreNames[n].charAt(2);
		}
	}

	/**
	 * Reads the current level's three records back with the same offsets and signed arithmetic
	 * saveState uses. nextLevel calls it after its switch, so these values replace the defaults
	 * the switch just assigned.
	 */
	public void loadState() {
		int loc = 0;
		for(int n = 0; n < 3; n++) {
			loc = 15+((levelIndex-1)*15)+(n*5);
			int val = (saveData[loc]*256) + saveData[loc+1];
			scoreValues[n] = val;
			// The three bytes become a String through the platform default encoding.
			scoreNames[n] = new String(new byte[] {saveData[loc+2], saveData[loc+3], saveData[loc+4]});
		}
	}

	/**
	 * Reads a record straight from saveData for any level, not only the current one. cIndex is the
	 * one-based level and cType the one-based slot, so (2, 1) reads offset 30. Values are shown
	 * times ten with that level's unit from levelInfo, which loadLanguage must have filled.
	 */
	public String getCellText(int cIndex, int cType, boolean isName) {
		String dummy = "";
		int loc = 15+((cIndex-1)*15)+((cType-1)*5);
		if(isName) {
			dummy = new String(new byte[] {saveData[loc+2], saveData[loc+3], saveData[loc+4]});
		} else {
			dummy = formatAmount(((saveData[loc]*256) + saveData[loc+1])*10, levelInfo[cIndex-1][INFO_UNIT]);
		}
		return dummy;
	}

	/**
	 * Copies settings bytes 5..8 into the fields and applies the gain to an existing player;
	 * initData calls it last.
	 */
	public void loadSettings() {
		soundOn = saveData[5] == 1;
		volume = saveData[6];
		instructionsOn = saveData[7] == 1;
		if(soundOn && soundPlayer != null) {
			soundPlayer.setGain(volume*25);
		}
		languageIndex = saveData[8];
	}

	/**
	 * Inverse of loadSettings. Volume is capped at 10 here, so the gain rebuilt on reload stays at
	 * most 250.
	 */
	public void saveSettings() {
		saveData[5] = soundOn ? (byte) 1 : (byte) 0;
		saveData[6] = (byte) Math.min(volume, 10);
		saveData[7] = instructionsOn ? (byte) 1 : (byte) 0;
		saveData[8] = (byte) languageIndex;
	}

	/**
	 * Seeds saveData as a fresh store. It writes header bytes 0 and 1, sets the default name bytes
	 * 2..4 to AAA, turns sound on at volume 5, turns instructions on, sets byte 8 to 100, writes
	 * three preset records per level, and finally applies the settings through loadSettings.
	 */
	public void initData() {
		try {
			saveData[0] = (byte) 0;
			saveData[1] = (byte) 3;

			saveData[2] = (byte) 65;
			saveData[3] = (byte) 65;
			saveData[4] = (byte) 65;

			saveData[5] = (byte) 1;
			saveData[6] = (byte) 5;
			saveData[7] = (byte) 1;

			saveData[8] = (byte) 100;

			// Records begin after the 15 header bytes, the same base that saveState and loadState
			// add.
			int LPAD = 0x0F;

			for(int n = 0; n < levelParams.length; n++) {
				for(int nn = 0; nn < 3; nn++) {
					byte a = 0;
					byte b = 0;

					// Seed values step by levelParams column 3 per slot, and slots 1 and 2 are
					// rounded down to tens. Level 2 gives 8674, 8170 and 7670; level 1's negative
					// step gives 978, 1020 and 1070.
					int val = (int) (levelParams[n][2] - (levelParams[n][3]*nn));
					if(nn > 0) val -= (val % 10);

					a = (byte) (val % 256);
					b = (byte) ((val-a)/256);

					int ptr = LPAD + (n*15) + (nn*5);
					saveData[ptr] = b;
					saveData[ptr+1] = a;

					// Slot n gets three equal letters counted from A, so slots 0..2 read AAA, BBB
					// and CCC.
					saveData[ptr+2] = (byte) (65 + nn);
					saveData[ptr+3] = (byte) (65 + nn);
					saveData[ptr+4] = (byte) (65 + nn);
				}
			}

		} catch(Exception e) {
			System.out.println("Error Creating Array:");
			e.printStackTrace();
		}
		// Runs even if seeding threw, so the fields reflect whatever bytes 5..8 hold.
		loadSettings();
	}

	public void fillGrid(int[][] arr, int val) {
		for(int n = 0; n < arr.length; n++) {
			for(int nn = 0; nn < arr[n].length; nn++) {
				arr[n][nn] = val;
			}
		}
	}

	public void fillArray(int[] arr, int val) {
		for(int n = 0; n < arr.length; n++) {
			arr[n] = val;
		}
	}

	/**
	 * Starts a new round at levelIndex 0, so the next nextLevel call loads level 1; roundBonus
	 * returns to 0, which leaves targets at their base values.
	 */
	public void resetRound() {
		roundScore = 0;
		roundBonus = 0;
		levelIndex = 0;
		phase = 1;
		isBest = false;
		attemptOver = false;
		inputText = "";
	}

	/**
	 * Clears per-attempt state without reloading the level's track or records. Level 1 restarts at
	 * speed 75 and every other level at 105; levels 1 and 4 wait 32 countdown frames, the rest 10.
	 */
	public void resetLevel() {
		phase = 1;
		isTarget = false;
		messageText = "";
		subText = "";
		showMessage = false;
		startTime = 0;
		lastTickA = 0;
		lastTickB = 0;
		elapsedTime = 0;
		velocity = 0;
		bonusFrames = -1;
		switch (levelIndex) {
			case 1:
				speed = 75; break;
			default: speed = 105; break;
		}
		displaySpeed = speed;
		acceleration = 0;
		frameCounter = 0;
		startMillis = 0;
		distance = 0;
		if(levelIndex == 1 || levelIndex == 4) {
			delayFrames = 32;
		} else {
			delayFrames = 10;
		}
		pauseFrames = -1;
		attemptOver = false;
		isSpinning = false;
		isReversing = false;
		isRunning = false;
	}

	/**
	 * Advances to the next level and loads its labels, speeds, default records, unit, track and
	 * target. It returns false once levelIndex passes the number of levelInfo rows, which is 6
	 * after loadLanguage and 1 before it.
	 */
	public boolean nextLevel() {
		levelIndex++;
		// The increment comes first, so a false return leaves levelIndex one past the last level.
		if(levelIndex > levelInfo.length) return false;
		isBest = false;
		attemptOver = false;
		isDone = false;
		attemptCount = 0;
		bestDistance = 0;
		lastTickA = 0;
		lastTickB = 0;
		elapsedTime = 0;
		velocity = 0;
		acceleration = 0;
		frameCounter = 0;
		startMillis = 0;
		distance = 0;
		levelName = levelInfo[levelIndex-1][INFO_NAME];
		separator = "-";
		switch (levelIndex) {
		case 1:
			levelLabels = new String[]{getText(STRING_0), getText(STRING_26) + "/" + getText(STRING_47) + ":", getText(STRING_48), ""};
			speed = 65;
			lastTickA = 0;
			delayFrames = 24;
			scoreValues = new int[]{9830,9930,9970};
			lowerIsBetter = true;
			attemptLimit = 1;
			slotValues = new int[attemptLimit];
			defaultName = "AAA";
			unitSuffix = getText(STRING_67);
			track = new int[128];
			fillArray(track, CELL_0);
			for(int n = 0; n < 10; n++)
				track[(n*10)] = CELL_1;
			track[100] = CELL_10;
			goalTime = 10000;
			bestDistance = 20000;
			break;
		case 2:
			levelLabels = new String[]{getText(STRING_19),
							getText(STRING_56) + " : " + getText(STRING_54),
							getText(STRING_47) + " : " + getText(STRING_6), ""};
			speed = 83;
			lastTickA = 0;
			delayFrames = 5;
			scoreValues = new int[]{89830,79930,69970};
			lowerIsBetter = false;
			attemptLimit = 3;
			slotValues = new int[attemptLimit];
			defaultName = "AAA";
			unitSuffix = getText(STRING_68);
			offsetX = 15;
			frameLimit = 55;
			angleMin = 225;
			// angleMax below angleMin marks a window that wraps through 0; finishStage adds 360 to
			// handle it, so level 2 accepts 225..359 and 0..15.
			angleMax = 15;
			goalTime = 300;
			thresholdA = 0;
			track = new int[114];
			fillArray(track, CELL_0);
			track[0] = CELL_9;
			track[3] = CELL_6;
			// Positions 4..110 get CELL_8, with CELL_11 at 5, 15, ..., 105, because n % 10 == 1
			// lands one cell after each tenth.
			for(int n = 0; n < 107; n++)
				track[3+1+n] = (n%10 == 1) ? CELL_11 : CELL_8;
			break;
		case 3:
			levelLabels = new String[]{getText(STRING_23),
							getText(STRING_56) + " : " + getText(STRING_54),
							getText(STRING_47) + " : " + getText(STRING_6), ""};
			speed = 83;
			lastTickA = 0;
			delayFrames = 5;
			scoreValues = new int[]{89830,79930,69970};
			lowerIsBetter = false;
			attemptLimit = 3;
			slotValues = new int[attemptLimit];
			defaultName = "AAA";
			unitSuffix = getText(STRING_68);
			offsetX = 15;
			frameLimit = 55;
			goalTime = 4000;
			thresholdA = 3600;
			track = new int[151];
			fillArray(track, CELL_0);
			track[0] = CELL_9;
			track[30] = CELL_9;
			track[40] = CELL_9;
			track[42] = CELL_6;
			// Same pattern as level 2 but shifted: positions 43..149 are filled, with CELL_11 at
			// 44, 54, ..., 144.
			for(int n = 0; n < 107; n++)
				track[40+3+n] = (n%10 == 1) ? CELL_11 : CELL_8;
			break;
		case 4:
			levelLabels = new String[]{getText(STRING_1), getText(STRING_56) + " : " + getText(STRING_24), "", ""};
			speed = 1500;
			lastTickA = 0;
			delayFrames = 24;
			scoreValues = new int[]{11830,11930,12970};
			lowerIsBetter = true;
			attemptLimit = 1;
			slotValues = new int[attemptLimit];
			defaultName = "AAA";
			unitSuffix = getText(STRING_67);
			track = new int[138];
			fillArray(track, CELL_0);
			// Positions 10..100 alternate: odd multiples of 10 get CELL_1 and even ones CELL_13.
			for(int n = 1; n < 11; n++) {
				track[n*10] = CELL_1;
				if(((n%2 == 0)) && (n < 11))
					track[n*10] = CELL_13;
			}
			track[0] = CELL_1;
			track[110] = CELL_10;
			goalTime = 11000;
			bestDistance = 20000;
			break;
		case 5:
			levelLabels = new String[]{getText(STRING_31),
							getText(STRING_56) + " : " + getText(STRING_24),
							getText(STRING_47) + " : " + getText(STRING_6), ""};
			speed = 83;
			lastTickA = 0;
			delayFrames = 5;
			scoreValues = new int[]{9830,9930,9970};
			lowerIsBetter = false;
			attemptLimit = 3;
			slotValues = new int[attemptLimit];
			defaultName = "AAA";
			unitSuffix = getText(STRING_68);
			offsetX = 15;
			frameLimit = 55;
			goalTime = 4000;
			thresholdA = 3000;
			track = new int[70];
			fillArray(track, CELL_0);
			track[0] = CELL_9;
			track[30] = CELL_9;
			track[40] = CELL_9;
			track[42] = CELL_3;
			// Odd n gives CELL_12 and even n CELL_4, so positions 43..59 alternate, starting with
			// CELL_4 at 43.
			for(int n = 0; n < 17; n++)
				track[40+3+n] = (n%2 == 1) ? CELL_12 : CELL_4;
			track[60] = CELL_5;
			for(int n = 61; n < 70; n++)
				track[n] = CELL_8;
			break;
		case 6:
			levelLabels = new String[]{getText(STRING_9),
							getText(STRING_56) + " : " + getText(STRING_54),
							getText(STRING_47) + " : " + getText(STRING_6), ""};
			speed = 83;
			lastTickA = 0;
			delayFrames = 5;
			scoreValues = new int[]{89830,79930,69970};
			lowerIsBetter = false;
			attemptLimit = 3;
			slotValues = new int[attemptLimit];
			defaultName = "AAA";
			unitSuffix = getText(STRING_68);
			offsetX = 15;
			frameLimit = 55;
			// Level 6's window also wraps: it accepts 290..359 and 0..45.
			angleMin = 290;
			angleMax = 45;
			goalTime = 300;
			thresholdA = 0;
			track = new int[94];
			fillArray(track, CELL_0);
			track[0] = CELL_9;
			track[3] = CELL_6;
			for(int n = 0; n < 87; n++)
				track[3+1+n] = (n%10 == 1) ? CELL_11 : CELL_8;
			break;
		}
		// For the Chinese text set, lines two and three of the labels are replaced with fixed text
		// instead of loaded strings.
		if(isChinese) {
			switch (levelIndex) {
			case 1:
				levelLabels = new String[]{getText(STRING_0), "快速的轮流按左右", "或4/6键", ""};
				break;
			case 2:
				levelLabels = new String[]{getText(STRING_19), "按5键停止旋转和", "选择角度", ""};
				break;
			case 3:
				levelLabels = new String[]{getText(STRING_23), "按5键掷出标枪", "", ""};
				break;
			case 4:
				levelLabels = new String[]{getText(STRING_1), "遇到障碍", "按5跳过", ""};
				break;
			case 5:
				levelLabels = new String[]{getText(STRING_31), "按5键起跳和选", "择角度", ""};
				break;
			case 6:
				levelLabels = new String[]{getText(STRING_9), "按5键停止旋转和", "选择角度", ""};
				break;
			}
		}
		// Target in thousandths: level 1 with roundBonus 0 gives (1300 + 0) * 10 = 13000, shown as
		// 13.00, and roundBonus 2 gives (1300 - 100) * 10 = 12000.
		targetValue = (int) ((levelParams[levelIndex-1][0] + (levelParams[levelIndex-1][1]*roundBonus))*10);
		
		// These run after the switch, so every level ends up with offsetX 15 and frameLimit 75,
		// whatever its case assigned.
		offsetX = 15;
		frameLimit = 75;
		
		// Must follow the switch, because it overwrites the default scoreValues just assigned with
		// this level's stored records.
		loadState();
		
		targetText = formatAmount(targetValue, unitSuffix);
		scoreText = formatAmount(scoreValues[0]*10, unitSuffix);
		
		return true;
	}

	/**
	 * Prints distance as whole units and two truncated decimals. For 12345, a = 345 and (12345 -
	 * 345) / 1000 = 12, giving 12.34; 5007 pads 7 to 007 and prints 5.00. Zero or negative prints
	 * 0.00.
	 */
	public String formatDistance() {
		if(distance <= 0) return "0.00" + unitSuffix;
		
		int a = (int) distance%1000;
		String b = String.valueOf(a);
		
		if(b.length() == 1) {
			b = "00" + b;
		} else if(b.length() == 2) {
			b = "0" + b;
		}
		return String.valueOf((distance-a)/1000) + "." + b.substring(0,2) + unitSuffix;
	}

	/**
	 * Same display as formatDistance for an int in thousandths. For 98300, v = 9830 % 100 = 30 and
	 * r = 98300 - 300 = 98000, giving 98.30; 9780 gives 9.78. The third decimal is dropped, not
	 * rounded.
	 */
	public String formatAmount(int a, String b) {
		if(a <= 0) return "0.00" + b;
		
		int v = (a/10)%100;
		String k = String.valueOf(v);
		
		if(k.length() == 1) {
			k = "0" + k;
		}
		
		int r = a - (v*10);
		
		return String.valueOf(r/1000) + "." + k + b;
	}

	/**
	 * Bounds-checked track lookup: negative positions read defaultCell and positions at or past
	 * the end read edgeCell, both 0 unless changed.
	 */
	public int cellAt(int pos) {
		int t = 0;
		if(pos < 0) {
			t = defaultCell;
		} else if (pos >= track.length) {
			t = edgeCell;
		} else {
			t = track[pos];
		}
		return t;
	}

	/**
	 * Maps cell codes to three kinds: 0 for codes 0, 1, 9, 10 and 13; 1 for 6, 8 and 11; 2 for 3,
	 * 4, 5 and 12. Any other code, such as CELL_14 written at a level 4 obstacle, also gives 0.
	 */
	public int typeOfCell(int v) {
		int t = 0;
		switch (v) {
		case 0:
		case 1:
		case 9:
		case 10:
		case 13:
			t = 0;
			break;
		case 6:
		case 8:
		case 11:
			t = 1;
			break;
		case 3:
		case 4:
		case 5:
		case 12:
			t = 2;
			break;
		}
		return t;
	}

	/**
	 * Runs when the spin frames run out. It uses frameCounter as an angle in degrees and splits
	 * the current speed into acceleration (sine part, through scaleY) and a new speed (cosine
	 * part, through scaleX). Levels 2 and 6 first check the spun angle against angleMin..angleMax;
	 * on a miss they show message STRING_10 with a zero result and set speed to -2. displaySpeed
	 * keeps the speed from before launch.
	 */
	public void finishStage() {
		displaySpeed = speed;
		int a = angleMin;
		int b = angleMax;
		int c = (int) angle;
		switch (levelIndex) {
		case 2:
			// Wrapped window example: with angleMin 225 and angleMax 15, b becomes 375; an angle
			// of 10 becomes 370 and passes, while 100 stays 100 and fails.
			if(b < a) {
				b += 360;
				if(c+360 <= b)
					c += 360;
			}
			if((c >= a) && (c <= b)) {
				speed += 4;
				// acceleration is computed before speed is replaced, because both must read the
				// boosted speed.
				acceleration = scaleY(frameCounter, (int)speed*3);
				speed = scaleX(frameCounter, (int)speed*3);
				velocity = -1;
			} else {
				showMessage = true;
				messageText = this.getText(STRING_10);
				subText = "0.00m";

				speed += 4;
				acceleration = scaleY(frameCounter, (int)speed*3);
				speed = -2;
				velocity = -1;
			}
			break;
		case 3:
			// Level 3 skips the angle check and applies multipliers 2 and 5 to the same speed.
			acceleration = scaleY(frameCounter, (int)speed*2);
			speed = scaleX(frameCounter, (int)speed*5);
			velocity = 200;
			break;
		case 6:
			if(b < a) {
				b += 360;
				if(c+360 <= b)
					c += 360;
			}
			if((c >= a) && (c <= b)) {
				displaySpeed = speed + 30;
				speed += 55;
				acceleration = scaleY(frameCounter, (int) (speed*3)/2);
				speed = scaleX(frameCounter, (int)(speed*4));
				velocity = -1;
			} else {
				showMessage = true;
				messageText = this.getText(STRING_10);
				subText = "0.00m";

				speed += 4;
				acceleration = scaleY(frameCounter, (int)speed*3);
				speed = -2;
				velocity = -1;
			}
			break;
		case 5:
			acceleration = scaleY(frameCounter, (int)speed-5);
			speed = scaleX(frameCounter, (int)speed-5);
			velocity = -1;
			break;
		}
		// The tone is requested on every path, including levels 1 and 4, which match no case.
		playFailTone();
	}

	/**
	 * Advances one frame. Its branches are exclusive and checked in order: level 4 bonus frames,
	 * start countdown, start step, spin of levels 2 and 6, isSpinning frame count, level 1 and 4
	 * run, then movement, landing pause and end for levels 2, 3, 5 and 6. Each call runs one
	 * branch, so a stage is left by changing the field that branch tests.
	 */
	public void tick() {
		if(bonusFrames > -1)
		{
			// Each bonus frame adds 100 while elapsedTime stands still; after the tenth, the run
			// resumes in phase 3 at speed 65.
			distance += 100;
			bonusFrames--;
			if(bonusFrames == -1) {
				phase = 3;
				speed = 65;
			}
		}
		else if (delayFrames > 0)
		{
			delayFrames--;
			if(delayFrames == 0) playFailTone();
		}
		else if(delayFrames == 0)
		{
			// Setting -1 makes this start step run once.
			delayFrames = -1;
			startMillis = System.currentTimeMillis();
			// Levels 2 and 6 begin spinning from angle 0 at speed 0, levels 3 and 5 move at once
			// in phase 3, and levels 1 and 4 start phase 2 with a fresh hitStreak.
			if((levelIndex == 2) || (levelIndex == 6)) {
				isRunning = true;
				angle = 0;
				speed = 0;
				displaySpeed = speed;
				phase = 8;
			} else if((levelIndex == 5) || (levelIndex == 3)) {
				phase = 3;
				speed = 45;
			} else {
				phase = 2;
				lastIndex = -1;
				hitStreak = 0;
			}
		}
		else if(isRunning) {
			if(levelIndex == 2) {
				// Level 2 turns 15 degrees and adds 3 to elapsedTime per tick, so with goalTime
				// 300 the spin fails on tick 101 (303 > 300); level 6 turns 20 and adds 5, failing
				// on tick 61.
				angle = (angle + 15) % 360;
				elapsedTime += 3;
				lastTickA = elapsedTime;
				speed++;
				displaySpeed = speed;
			} else if(levelIndex == 6) {
				angle = (angle + 20) % 360;
				elapsedTime += 5;
				lastTickA = elapsedTime;
				speed++;
				displaySpeed = speed + 30;
			}

			if(elapsedTime > goalTime) {
				isRunning = false;

				pauseFrames = 12;
				distance = 0;
				showMessage = true;
				messageText = this.getText(STRING_10);
				subText = "";
				if(delayFrames == 0) playSound(1, missTone);
			}
		}
		else if(isSpinning) {
			// Counts spin frames; at frameLimit (75 after nextLevel) finishStage converts the
			// count and phase 5 begins.
			frameCounter++;
			
			if(frameCounter == frameLimit) {
				finishStage();
				isSpinning = false;
				phase = 5;
			}
		}
		else if(levelIndex == 1 || levelIndex == 4)
		{
			// Each tick adds speed to elapsedTime and, while within goalTime, 100 to distance, so
			// distance counts ticks. At a steady 65 with goalTime 10000, the 153 ticks up to 9945
			// give 15300, tick 154 passes the goal, and the attempt ends once elapsedTime exceeds
			// 12000.
			elapsedTime += speed;

			if(elapsedTime > goalTime + 2000) {
				attemptOver = true;
				bestDistance = (int) distance;
				// Lower is better here: both flags test distance at or below targetValue.
				isBest = bestDistance <= targetValue;
				isTarget = distance <= targetValue;
			} else if(elapsedTime > goalTime) {
				// Between goalTime and goalTime + 2000, distance stops growing and the fail tone
				// is requested every tick.
				playFailTone();
			} else {
				distance += 100;

				long pd = lastTickA;
				lastTickA = elapsedTime;

				// Past 10 ticks in phase 2, speed drops back to 65 and the streak restarts.
				if(phase == 2) hitStreak++;
				if((phase == 2) && (hitStreak > 10)) {
					speed = 65;
					hitStreak = 0;
					lastIndex = -1;
				}

				// Level 4 obstacles repeat every 2000 of elapsed time. Inside (1000, 1900] the
				// phase is 9; the first tick after leaving that window while still in phase 9
				// stops the runner, starts 10 bonus frames and marks the cell.
				if((levelIndex == 4) && (phase != 10)) {
					if((elapsedTime % 2000 > 1000) && (elapsedTime % 2000 <= 1900)) {
						phase = 9;
					} else if((pd % 2000 > 1000) && (pd % 2000 <= 1900)) {
						if(phase == 9) {
							speed = 0;
							bonusFrames = 10;
							phase = 3;
							// Rounds elapsedTime - 300 down to a multiple of 2000 and maps it to a
							// track index: elapsedTime 3200 gives x1 = 2900, then 2000, and index
							// 2000 / 100 + 20 = 40, which becomes CELL_14.
							int x1 = (int) elapsedTime-300;
							int x2 = (x1 % 2000);
							x1 -= x2;
							int idx = (x1 / 100) + 20;
							track[idx] = CELL_14;
							playSound(1, missTone);
						}
					} else {
						phase = 3;
					}
				} else if((levelIndex == 4) && (phase == 10) && (elapsedTime % 2000 < 1000) && (elapsedTime % 2000 > 200)) {
					phase = 3;
				}
			}
			displaySpeed = speed;
		}
		else if((levelIndex == 2) || (levelIndex == 3) || (levelIndex == 5) || (levelIndex == 6))
		{
			// pauseFrames 0 ends the attempt and keeps the larger of distance and bestDistance,
			// since these levels are higher-is-better.
			if(pauseFrames == 0 ) {
				attemptOver = true;
				
				if(distance > bestDistance) bestDistance = (int) distance;
				isBest = bestDistance >= targetValue;
				isTarget = distance >= targetValue;
			} else if(pauseFrames > 0) {
				pauseFrames--;
			} else {
				// In the reversing branch, velocity gains acceleration each tick while
				// acceleration drops by 9.8 in integer tenths, so 100 becomes (1000 - 98) / 10 =
				// 90. Once velocity plus acceleration falls below -1, an 8-frame landing pause
				// starts.
				if(isReversing) {
					elapsedTime += speed;
					if(elapsedTime -500 > lastTickA) lastTickA = elapsedTime - 500;
					velocity += acceleration;
					// Distance is measured from goalTime at 10 per unit of elapsed time:
					// elapsedTime 4250 with goalTime 4000 gives 2500.
					distance = (elapsedTime - goalTime)*10;
					if(velocity + acceleration < -1) {
						velocity = 0;
						pauseFrames = 8;
					} else {
						acceleration = ((int)( (acceleration*10) - 98)/10);
					}
				} else {
					elapsedTime += speed;
					// Here distance is wall-clock milliseconds since startMillis, so it follows
					// real frame timing rather than the tick count.
					distance = System.currentTimeMillis()-startMillis;
					lastTickA = elapsedTime;

					if(phase == 3) {
						if(levelIndex == 5) {
							// Speed ramps with time and caps at 100. Level 5 at elapsedTime 2000
							// runs at 55 + 20 = 75; level 3 stays at 65 until 2000 and reaches 65
							// + 1200 / 60 = 85 at 3200.
							speed = Math.min(55 + ((int)(elapsedTime/100)), 100);
							displaySpeed = speed;
						} else if(levelIndex == 3) {
							speed = Math.min(65 + Math.max((int)(elapsedTime-2000)/60, 0), 100);
							speed = Math.max(speed, 65);
							displaySpeed = speed;
						}
					}

					// Passing goalTime in this branch fails the attempt: distance is zeroed,
					// message STRING_10 is shown, phase becomes 7, and 12 pause frames run before
					// attemptOver is set.
					if(elapsedTime > goalTime) {
						pauseFrames = 12;
						distance = 0;
						messageText = this.getText(STRING_10);
						subText = "";
						showMessage = true;
						phase = 7;
						if(delayFrames == 0) playSound(1, missTone);
					} else {
						if(phase == 2) hitStreak++;
						if((phase == 2) && (hitStreak > 10)) {
							speed = 65;
							hitStreak = 0;
							lastIndex = -1;
						}

						displaySpeed = speed;
					}
				}
			}
		}
	}

	/**
	 * Draws the logo reveal screen. The first call loads colors and the logo, then stops after
	 * clearing, because loadAnimFrame is still -1. Each later call advances loadAnimFrame by one,
	 * and that count drives every stage below.
	 */
	public void paint(Graphics g, GraphicsUtil gu) {
		if(!isImagesLoaded) {
			loadImages(g, gu);
		} else {
			loadAnimFrame++;
		}
		
		// The stored size is replaced when the clip is taller than the stored width, which
		// includes the first call, when both are 0.
		if(g.getClipHeight() > screenWidth) {
			screenWidth = g.getClipWidth();
			screenHeight = g.getClipHeight();
		}
		
		int w = screenWidth;
		int h = screenHeight;
		int cw = 128;
		int ch = 160;
		// Centers a 128 by 160 layout: a 176 by 208 screen gives pw = 24 and ph = 24, and the logo
		// is centered on row 80 of that layout.
		int ox = w - cw;
		int oy = h - ch;
		int pw = ox/2;
		int ph = oy/2;

		int px = pw;
		int py = 80+ph-(logoImage.getHeight()/2);

		g.setColor(colorBackground);
		g.fillRect(0, 0, screenWidth, screenHeight);

		if(loadAnimFrame < 0) return;

		// Two logo widths are handled: a 96-wide logo moves 16 to the right to sit centered in
		// 128, and its bands are 19 rows high instead of 27.
		if(logoImage.getWidth() == 96) px += 16;
		g.drawImage(logoImage, px, py, Graphics.TOP|Graphics.LEFT);

		// reveal the logo step by step
		if(loadAnimFrame < 12) {
			// Each frame uncovers 7 more columns of the top band for the 96-wide logo, or 9 for
			// the wider one, and draws the logo's rightmost 15 or 20 columns at the uncovering
			// edge; at frame 5 the narrow logo shows 35 columns.
			if(logoImage.getWidth() == 96) {
				int offset = loadAnimFrame*7;
				g.setColor(colorBackground);
				g.fillRect(px+offset, py, 96-offset, 19);

				int tx = g.getClipX();
				int ty = g.getClipY();
				int tw = g.getClipWidth();
				int th = g.getClipHeight();
				g.setClip(px+offset, py, 15, 19);
				g.drawImage(logoImage, px+offset-81, py, Graphics.TOP|Graphics.LEFT);
				// Restores the saved clip so the following fills and later frames are not limited
				// to the slice.
				g.setClip(tx, ty, tw, th);
				g.fillRect(px, py+19, 128, logoImage.getHeight()-19);
			} else {
				int offset = loadAnimFrame*9;
				g.setColor(colorBackground);
				g.fillRect(px+offset, py, 128-offset, 27);

				int tx = g.getClipX();
				int ty = g.getClipY();
				int tw = g.getClipWidth();
				int th = g.getClipHeight();
				g.setClip(px+offset, py, 20, 27);
				g.drawImage(logoImage, px+offset-108, py, Graphics.TOP|Graphics.LEFT);
				g.setClip(tx, ty, tw, th);

				g.fillRect(px, py+27, 128, 15);
			}
		} else if((!isChinese) && (loadAnimFrame < 18)) {
			// From frame 12 to 17 only the area under the top band stays covered; the Chinese set
			// skips this stage.
			if(logoImage.getWidth() == 96) {
				g.fillRect(px, py+19, 96, logoImage.getHeight()-19);
			} else {
				g.fillRect(px, py+27, 128, 15);
			}
		} else if((!isChinese) && (loadAnimFrame >= 18)) {
			// From frame 18 two patches under the band are uncovered in turn, the first at frame
			// 20 and the second at frame 22.
			if(logoImage.getWidth() == 96) {
				if(loadAnimFrame < 20) g.fillRect(px+32, py+19, 25, 9);
				if(loadAnimFrame < 22) g.fillRect(px+57, py+19, 34, 9);
			} else {
				if((!isChinese) && (loadAnimFrame < 20)) g.fillRect(px+44, py+28, 30, 10);
				if((!isChinese) && (loadAnimFrame < 22)) g.fillRect(px+81, py+28, 37, 10);
			}
		}

		// The Chinese set keeps the 15-row strip under the band covered on every frame.
		if(isChinese) g.fillRect(px, py+27, 128, 15);

		// From frame 28 a caption is drawn at the bottom, switching to the shorter string when the
		// longer one is wider than the screen.
		if(!isChinese && loadAnimFrame >= 28) {
			String s = "http://studio.example";

			if(fontBold.stringWidth(s) > w) {
				s = "studio.example";
			}

			gu.drawTextLines(g, fontBold, new String[]{s}, 0, h-16, w, 16, colorText, colorHighlight, Graphics.HCENTER|Graphics.TOP, 5, 2);
		}
	}

	/**
	 * Draws the title image and a ten-pip progress bar in which each pip covers 10 of val. val 40
	 * shows pips 0..3 full and pip 4 as current; 35 shows four full pips and no current one. Any
	 * exception, including the one noted below, abandons the frame silently.
	 */
	public void paintLoading(Graphics g, GraphicsUtil gu, int val, Image titleImage) {
		if(!isImagesLoaded) loadImages(g, gu);
		try {
			int w = screenWidth;
			int h = screenHeight;
			int cw = 128;
			int ox = w - cw;
			int pw = ox/2;

			int isz = Math.max(pw, 20);

			int by = h-10;
			// throws while no header image is set, which skips the rest of the frame
			int ty = isz+headerImage.getHeight()+10;
			
			g.setColor(colorBackground);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.drawImage(titleImage, w/2, h/2, Graphics.HCENTER|Graphics.VCENTER);

			if(isChinese) {
				g.setColor(255,255,255);
				g.setFont(fontBold);

				g.drawString("载入中，请稍候",w/2,0,Graphics.HCENTER|Graphics.TOP);
			}

			int unit = 9;

			// Pips are 10 apart on screens at least 102 wide and 9 apart otherwise, and the row is
			// centered: a 176-wide screen gives tx = (176 - 100) / 2 = 38.
			if(w >= 102) unit = 10;

			int tx = (screenWidth - (10*unit))/2;

			// ten progress pips: done, current, pending
			for(int n = 0; n < 10; n++) {
				if(val > n*10) {
					g.setColor(0xffffffff);
					g.fillRect(tx+(n*unit)+2, by, 6, 8);
				} else if(val == n*10) {
					g.setColor(0xffbbbbbb);
					g.fillRect(tx+(n*unit)+2, by+1, 6, 6);
				} else {
					g.setColor(0xff666666);
					g.fillRect(tx+(n*unit)+3, by+2, 4, 4);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fills every color field from fixed ARGB constants through the helper's applyColor, loads the
	 * logo that paint draws, and sets isImagesLoaded so both painters stop calling it.
	 */
	public void loadImages(Graphics g, GraphicsUtil gu) {
		colorBackground = gu.applyColor(g, 0xff009900);
		colorBlue = gu.applyColor(g, 0xff0000ff);
		colorRed = gu.applyColor(g, 0xffff0000);
		colorOrange = gu.applyColor(g, 0xffff9966);
		colorGreen = gu.applyColor(g, 0xff004000);
		colorGray = gu.applyColor(g, 0xff808080);
		colorWhite = gu.applyColor(g, 0xffffffff);
		colorYellow = gu.applyColor(g, 0xffffff00);
		colorGold = gu.applyColor(g, 0xff80ff80);
		colorText = gu.applyColor(g, 0xffffffff);
		colorDarkGray = gu.applyColor(g, 0xffc0c0c0);
		colorLightGray = gu.applyColor(g, 0xffc0c0ff);
		colorSilver = gu.applyColor(g, 0xff804000);
		colorNavy = gu.applyColor(g, 0xff404040);

		colorPaper = gu.applyColor(g, 0xffffffff);
		colorHighlight = gu.applyColor(g, 0xff0a0a0a);
		colorCream = gu.applyColor(g, 0xffffffff);
		colorAmber = gu.applyColor(g, 0xffffff00);
		colorPeach = gu.applyColor(g, 0xffff9966);
		colorBlack = gu.applyColor(g, 0xff000000);
		colorBrown = gu.applyColor(g, 0xff990000);
		colorTeal = gu.applyColor(g, 0xff339933);
		colorPink = gu.applyColor(g, 0xffffff99);

		colorFrame = gu.applyColor(g, 0xffffffff);

		logoImage = gu.loadImage("/mwlogo.png");
		
		isImagesLoaded = true;
	}
	
	// cos/sin * 10000 for 0..45 degrees
	public static final short[][] angleTable = new short[][] {
		{10000, 0}, {9998, 175}, {9994, 349}, {9986, 523}, {9976, 698}, 
		{9962, 872}, {9945, 1045}, {9925, 1219}, {9903, 1392}, {9877, 1564}, 
		{9848, 1736}, {9816, 1908}, {9781, 2079}, {9744, 2250}, {9703, 2419}, 
		{9659, 2588}, {9613, 2756}, {9563, 2924}, {9511, 3090}, {9455, 3256}, 
		{9397, 3420}, {9336, 3584}, {9272, 3746}, {9205, 3907}, {9135, 4067}, 
		{9063, 4226}, {8988, 4384}, {8910, 4540}, {8829, 4695}, {8746, 4848},
		{8660, 5000}, {8572, 5150}, {8480, 5299}, {8387, 5446}, {8290, 5592}, 
		{8192, 5736}, {8090, 5878}, {7986, 6018}, {7880, 6157}, {7771, 6293}, 
		{7660, 6428}, {7547, 6561}, {7431, 6691}, {7314, 6820}, {7193, 6947}, 
		{7071, 7071} };
		
		  /**
		   * Returns b times the cosine of a degrees from the 46-row table. Angles 46..89 read the
		   * mirrored row 90 - a in the other column, so scaleX(60, 300) reads 5000 from row 30 and
		   * gives 150. After reduction modulo 360, angles from 91 up give 0, and a must not be
		   * negative.
		   */
		  public int scaleX(int a, int b) {
		    	int a1 = a % 360;
		    	int a2 = a % 90;
		    	long c = 0;
		    	if(a1 <= 45) {
		    		c = angleTable[a2][0]*b;
		    	} else if((a1 > 45) && (a1 <= 90)) {
		    		c = angleTable[45 - (a2-45)][1]*b;
		    	}
		    	return (int) (c/10000);
		    }

		    /**
		     * Sine counterpart of scaleX with the columns swapped: scaleY(60, 300) reads 8660 from
		     * row 30 and gives 259 after integer division.
		     */
		    public int scaleY(int a, int b) {
		    	int a1 = a % 360;
		    	int a2 = a % 90;
		    	long c = 0;
		    	if(a1 <= 45) {
		    		c = angleTable[a2][1]*b;
		    	} else if((a1 > 45) && (a1 <= 90)) {
		    		c = angleTable[45 - (a2-45)][0]*b;
		    	}
		    	return (int) (c/10000);
		    }

	boolean isSoundReady() { return true; }
	boolean isSoundEnabled() { return true; }
	/**
	 * Set by stopSound and cleared by muteSound; while it is set, playSound plays nothing.
	 */
	private volatile boolean soundStopped = false;
	/**
	 * One player shared by every tone; playSound either reuses it or replaces it.
	 */
	private Sound soundPlayer = null;
	/**
	 * Priority of the tone started last; a player in state 0 is interrupted only by a higher
	 * value.
	 */
	private volatile int soundPriority = 0;
	private synchronized void setPlaying(boolean playing) { soundStopped = playing; }
	void stopSound() { setPlaying(true); if (soundPlayer != null) soundPlayer.stop(); }
	void muteSound() { setPlaying(false); }
	/**
	 * Plays notes when sound is not stopped and soundOn is set. If the player exists and reports
	 * state 0, it restarts with the new notes only when priority beats soundPriority; otherwise a
	 * new player is built for them. A failure resets soundPriority to 0 so a stale priority cannot
	 * block the next tone.
	 */
	public void playSound(int priority, byte[] notes) {
		if(!soundStopped && isSoundReady() && soundOn) {
			try {
				if(soundPlayer != null && (soundPlayer.getState() == 0)) {
					if(priority > soundPriority) {
						soundPlayer.stop();
						soundPlayer.init(notes, 1);
						soundPlayer.setGain(volume*25);
						soundPlayer.play(1);
						soundPriority = priority;
					}
				} else {
					soundPlayer = new Sound(notes, 1);
					soundPlayer.setGain(volume*25);
					soundPlayer.play(1);
					soundPriority = priority;
				}
			} catch (Exception e) {
				soundPriority = 0;
			}
		}
	}

	/**
	 * Priority 1, the lowest used here, so on a state-0 player it cannot interrupt a priority-4
	 * closing tone.
	 */
	void playFailTone() {
		playSound(1, failTone);
	}

	/**
	 * Priority 4 lets either closing tone interrupt the priority-1 tones; the flag chooses endTone
	 * over winTone.
	 */
	void playEndTone(boolean useEndTone) {
		if(useEndTone) {
			playSound(4, endTone);
		} else {
			playSound(4, winTone);
		}
	}

	void checkActive() {
		if(isActive) {
		}
	}
	
	/**
	 * Tone data is passed unchanged to the player with format 1 in playSound.
	 */
	private static final byte[] failTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 128, (byte) 64, (byte) 0, 
		(byte) -13, (byte) 72, (byte) 34, (byte) -61, (byte) 76, (byte) 53, 
		(byte) 2, (byte) -84, (byte) 34, (byte) -64, (byte) 0
	};
	
	private static final byte[] winTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 128, (byte) 64, (byte) 6, 
		(byte) -78, (byte) 8, (byte) 34, (byte) -126, (byte) -56, (byte) 44, 
		(byte) -61, (byte) 12, (byte) 52, (byte) -125, (byte) 76, (byte) 48, 
		(byte) -62, (byte) -56, (byte) 44, (byte) -62, (byte) 108, (byte) 34, 
		(byte) -126, (byte) 44, (byte) 42, (byte) -62, (byte) -56, (byte) 44, 
		(byte) -62, (byte) -52, (byte) 44, (byte) -125, (byte) 76, (byte) 73, 
		(byte) 22, (byte) 19, (byte) 33, (byte) 20, (byte) 16, (byte) -127, 
		(byte) 20, (byte) 19, (byte) 65, (byte) 54, (byte) 17, (byte) 98, 
		(byte) 13, (byte) 32, (byte) -45, (byte) 18, (byte) 69, (byte) -120, 
		(byte) 56, (byte) -61, (byte) 76, (byte) 48, (byte) -62, (byte) -52, 
		(byte) 38, (byte) -126, (byte) 44, (byte) 38, (byte) -62, (byte) -48, 
		(byte) 44, (byte) -45, (byte) 80, (byte) 73, (byte) 22, (byte) -109, 
		(byte) 65, (byte) 22, (byte) 32, (byte) -45, (byte) 12, (byte) 16, 
		(byte) -79, (byte) 0, (byte) 0
	};
	
	private static final byte[] endTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0, 
		(byte) -117, (byte) 34, (byte) -125, (byte) 76, (byte) 73, (byte) 22, 
		(byte) -96, (byte) -45, (byte) 18, (byte) 69, (byte) -92, (byte) 32, 
		(byte) 80, (byte) -124, (byte) 8, (byte) 65, (byte) 4, (byte) 88,
		(byte) 81, (byte) -92, (byte) 88, (byte) 81, (byte) -92, (byte) 32, 
		(byte) 68, (byte) -124, (byte) 8, (byte) 65, (byte) -124, (byte) 40, 
		(byte) 81, (byte) 4, (byte) 24, (byte) 81, (byte) -124, (byte) -30, 
		(byte) 69, (byte) -88, (byte) 52, (byte) -46, (byte) 16, (byte) 73, 
		(byte) 18, (byte) 16, (byte) 65, (byte) 6, (byte) 16, (byte) -95, 
		(byte) 20, (byte) 32, (byte) -44, (byte) 82, (byte) 81, (byte) -91, 
		(byte) 24, (byte) 68, (byte) -124, (byte) 8, (byte) 65, (byte) 5, 
		(byte) 16, (byte) 66, (byte) 4, (byte) 40, (byte) 81, (byte) -124, 
		(byte) -40, (byte) 69, (byte) -120, (byte) 52, (byte) -60, (byte) -109, 
		(byte) 105, (byte) 8, (byte) 16, (byte) -95, (byte) 54, (byte) -112, 
		(byte) 33, (byte) 6, (byte) 16, (byte) -95, (byte) 20, (byte) 32, 
		(byte) -45, (byte) 18, (byte) 81, (byte) -92, (byte) 32, (byte) 81, 
		(byte) -92, (byte) 32, (byte) 68, (byte) -128, (byte) 0
	};
	
	public static final byte[] introTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0, 
		(byte) 11, (byte) 30, (byte) 69, (byte) -120, (byte) 48, (byte) -62, 
		(byte) 44, (byte) 0
	};
	
	public static final byte[] menuTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0, 
		(byte) 11, (byte) 30, (byte) -126, (byte) 44, (byte) 34, (byte) -62, 
		(byte) 45, (byte) 0
	};
	
	public static final byte[] tickTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0, 
		(byte) 19, (byte) 30, (byte) -125, (byte) 77, (byte) 33, (byte) 3, 
		(byte) 45, (byte) 33, (byte) 3, (byte) 13, (byte) 33, (byte) 2, 
		(byte) -19, (byte) 0
	};
	
	public static final byte[] bellTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0,
		(byte) 17, (byte) 30, (byte) -126, (byte) 45, (byte) 33, (byte) 3,
		(byte) 13, (byte) 33, (byte) 4, (byte) -111, (byte) 104, (byte) 0
	};
	
	public static final byte[] clickTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64,
		(byte) 4, (byte) 0, (byte) 15, (byte) 30,
		(byte) -125, (byte) 12, (byte) 48, (byte) -61,
		(byte) 12, (byte) 73, (byte) 18, (byte) 0, (byte) 0
	};
	
	public static final byte[] goodTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64, (byte) 4, (byte) 0,
		(byte) 35, (byte) 30, (byte) -126, (byte) 44, (byte) 42, (byte) -61,
		(byte) 12, (byte) 73, (byte) 22, (byte) 17, (byte) 97, (byte) 22,
		(byte) 32, (byte) -61, (byte) 12, (byte) 48, (byte) -61, (byte) 10,
		(byte) -80, (byte) -61, (byte) 10, (byte) -80, (byte) -117, (byte) 64,
		(byte) 0
	};
	
	public static final byte[] missTone = new byte[] {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64,
		(byte) 4, (byte) 0, (byte) 7, (byte) 30,
		(byte) -126, (byte) 32, (byte) 0
	};
	
	public static final byte[] startTone = new byte[] {
		(byte) 2,(byte) 74,(byte) 58,(byte) 64,(byte) 4,(byte) 0,(byte) 7,(byte) 0,(byte) -126,(byte) 36,(byte) 0
	};
	
	public static final byte[] stopTone = new byte[] {
		(byte) 2,(byte) 74,(byte) 58,(byte) 64,(byte) 4,(byte) 0,(byte) 7,(byte) 0,(byte) -126,(byte) 44,(byte) 0
	};
	
		public static final int VALUE_1 = 1;
		public static final int VALUE_1_A = 1;
		public static final int VALUE_30 = 30;
		public static final int VALUE_1_B = 1;
		public static final int VALUE_2 = 2;
		public static final int VALUE_3 = 3;
		public static final int VALUE_4 = 4;
		public static final int VALUE_5 = 5;
		public static final int VALUE_6 = 6;
		public static final int VALUE_1_C = 1;
		public static final int VALUE_2_A = 2;
		public static final int VALUE_3_A = 3;
		public static final int VALUE_4_A = 4;
		public static final int VALUE_5_A = 5;
		public static final int VALUE_6_A = 6;
		public static final int VALUE_5_B = 5;
		public static final int VALUE_7 = 7;
		public static final int VALUE_8 = 8;
		public static final int VALUE_9 = 9;
		public static final int VALUE_10 = 10;
		public static final int VALUE_40 = 40;
		public static final int VALUE_40_A = 40;
		public static final int VALUE_3_B = 3;

		/**
		 * Indexes into languageStrings through getText; loadLanguage allocates 76 entries, and
		 * getText returns an empty string for any index outside the array.
		 */
		public static final int STRING_0 = 0;
		public static final int STRING_1 = 1;
		public static final int STRING_2 = 2;
		public static final int STRING_3 = 3;
		public static final int STRING_4 = 4;
		public static final int STRING_5 = 5;
		public static final int STRING_6 = 6;
		public static final int STRING_7 = 7;
		public static final int STRING_8 = 8;
		public static final int STRING_9 = 9;
		public static final int STRING_10 = 10;
		public static final int STRING_11 = 11;
		public static final int STRING_12 = 12;
		public static final int STRING_13 = 13;
		public static final int STRING_14 = 14;
		public static final int STRING_15 = 15;
		public static final int STRING_16 = 16;
		public static final int STRING_17 = 17;
		public static final int STRING_18 = 18;
		public static final int STRING_19 = 19;
		public static final int STRING_20 = 20;
		public static final int STRING_21 = 21;
		public static final int STRING_22 = 22;
		public static final int STRING_23 = 23;
		public static final int STRING_24 = 24;
		public static final int STRING_25 = 25;
		public static final int STRING_26 = 26;
		public static final int STRING_27 = 27;
		public static final int STRING_28 = 28;
		public static final int STRING_29 = 29;
		public static final int STRING_30 = 30;
		public static final int STRING_31 = 31;
		public static final int STRING_32 = 32;
		public static final int STRING_33 = 33;
		public static final int STRING_34 = 34;
		public static final int STRING_35 = 35;
		public static final int STRING_36 = 36;
		public static final int STRING_37 = 37;
		public static final int STRING_38 = 38;
		public static final int STRING_39 = 39;
		public static final int STRING_40 = 40;
		public static final int STRING_41 = 41;
		public static final int STRING_42 = 42;
		public static final int STRING_43 = 43;
		public static final int STRING_44 = 44;
		public static final int STRING_45 = 45;
		public static final int STRING_46 = 46;
		public static final int STRING_47 = 47;
		public static final int STRING_48 = 48;
		public static final int STRING_49 = 49;
		public static final int STRING_50 = 50;
		public static final int STRING_51 = 51;
		public static final int STRING_52 = 52;
		public static final int STRING_53 = 53;
		public static final int STRING_54 = 54;
		public static final int STRING_55 = 55;
		public static final int STRING_56 = 56;
		public static final int STRING_57 = 57;
		public static final int STRING_58 = 58;
		public static final int STRING_59 = 59;
		public static final int STRING_60 = 60;
		public static final int STRING_61 = 61;
		public static final int STRING_62 = 62;
		public static final int STRING_63 = 63;
		public static final int STRING_64 = 64;
		public static final int STRING_65 = 65;
		public static final int STRING_66 = 66;
		public static final int STRING_67 = 67;
		public static final int STRING_68 = 68;
		public static final int STRING_69 = 69;
		public static final int STRING_70 = 70;
		public static final int STRING_71 = 71;
		public static final int STRING_72 = 72;
		public static final int STRING_73 = 73;
		public static final int STRING_74 = 74;
		public static final int STRING_75 = 75;
		public static final int STRING_76 = 76;
		public static final int VALUE_0 = 0;

		/**
		 * Placeholder with one row until loadLanguage builds the six-row table; nextLevel uses its
		 * length as the level count.
		 */
		public String[][] levelInfo = new String[][] {new String[0]};

		/**
		 * One row per level in levelIndex order. Column 0 is the base target and column 1 its
		 * change per roundBonus, both scaled by 10 in nextLevel. Column 2 is the seeded best
		 * record and column 3 the step between seeded slots, both used by initData.
		 */
		public static final long[][] levelParams = new long[][] {
			{1300, -50, 978, -50},
			{4000, 650, 8674, 500},
			{6000, 800, 9848, 500},
			{1600, -50, 1291, -50},
			{400, 50, 895, 50},
			{4500, 500, 7408, 500},
		};

		public String[] levelLabels = new String[0];
		public String[] presetNames = new String[0];

		/**
		 * Matches the 15-byte stride per level that the offset formulas write as a literal.
		 */
		public static final byte RECORD_LENGTH = 15;
		/**
		 * 15 header bytes plus 6 levels of three five-byte records make exactly 105, so a seventh
		 * level would need a larger array.
		 */
		public byte[] saveData = new byte[105];

		public static final byte TAG_NONE = 0;
		public static final byte TAG_ONE = 1;
		public static final byte TAG_TWO = 2;
		public static final byte TAG_FIVE = 5;
		public static final byte TAG_SIX = 6;
		public static final byte TAG_SEVEN = 7;
		public static final byte TAG_EIGHT = 8;

	public boolean isImagesLoaded = false;
	/**
	 * -1 keeps paint on a blank screen until its second call.
	 */
	public int loadAnimFrame = -1;

	// each line: "<file>.<name>|<description>"; the first character of the stream is skipped
	public int loadLanguages() {
		System.out.println("***Get Languages:");
		String a = "";
		languageCount = 0;
		// Collects up to 10 entries. An eleventh accepted line overflows v, and the resulting
		// exception ends reading with the first ten kept.
		String[][] v = new String[10][3];
		int lC = 0;
		try {
			InputStream in = this.getClass().getResourceAsStream("/res/lang.dat");
			DataInputStream input = new DataInputStream(in);

			boolean stop = false;
			boolean isFirst = true;
			while(!stop) {
				try {
					// readChar reads two bytes per character, high byte first, so the file is read
					// as UTF-16 without a decoder.
					char c = input.readChar();
					if(c == '\r') {
						int n1 = a.indexOf(".");
						int n2 = a.indexOf("|");
						// Accepts a line only when its trimmed length exceeds 5 and the first dot
						// is past index 2: abc.Name|Desc stores file abc, name Name and
						// description Desc. A last line with no trailing carriage return is
						// dropped at end of file.
						if((a.trim().length() > 5) && (n1 > 2)) {
							v[lC][2] = a.substring(0,n1);
							v[lC][0] = a.substring(n1+1,n2);
							v[lC][1] = a.substring(n2+1);
							lC++;
							languageCount++;
						}
						a = "";
					} else if(c == '\n') {
					} else {
						if(!isFirst) {
							a += String.valueOf(c);
						} else {
							isFirst = false;
						}
					}
				} catch (EOFException e) {
					stop = true;
				} catch (Exception e) {
					stop = true;
				}
			}

			input.close();
			input = null;
			in = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Row 0 holds names, row 1 descriptions and row 2 file stems, each with languageCount
		// columns.
		languageTable = new String[3][languageCount];

		for(int n = 0; n < languageCount; n++) {
			languageTable[0][n] = v[n][0];
			languageTable[1][n] = v[n][1];
			languageTable[2][n] = v[n][2];
		}

		return languageCount;
	}

	/**
	 * Loads /res/<stem>.dat for column a of languageTable into languageStrings, one entry per
	 * carriage-return-terminated line, with the first character skipped. A 77th line ends reading,
	 * and entries never reached stay null. languageIndex is set even if the stream fails.
	 */
	public void loadLanguage(int a) {
		languageStrings = new String[76];
		try {
			String iS = "/res/" + languageTable[2][a] + ".dat";
			InputStream in = this.getClass().getResourceAsStream(iS);
			DataInputStream input = new DataInputStream(in);

			String b = "";
			int c = 0;
			boolean stop = false;
			boolean isFirst = true;
			while(!stop) {
				try {
					char c1 = input.readChar();
					if(c1 == '\r') {
						languageStrings[c] = b;
						c++;
						b = "";
					} else if(c1 == '\n') {
					} else {
						if(!isFirst) {
							b += String.valueOf(c1);
						} else {
							isFirst = false;
						}
					}
				} catch (EOFException e) {
					stop = true;
				} catch (Exception e) {
					System.out.println("Fatal Exception '" + e.getMessage() + "'");
					stop = true;
				}
			}

			input.close();
			input = null;
			in = null;
		} catch (Exception e) {
			System.out.println("Error Opening Language Stream");
			e.printStackTrace();
		}
		languageIndex = a;

		// levelInfo and presetNames are built from the loaded strings. nextLevel and getCellText
		// read levelInfo, so this must run first.
		levelInfo = new String[][] {
			{getText(STRING_0), getText(STRING_67)},
			{getText(STRING_19), getText(STRING_68)},
			{getText(STRING_23), getText(STRING_68)},
			{getText(STRING_1), getText(STRING_67)},
			{getText(STRING_31), getText(STRING_68)},
			{getText(STRING_9), getText(STRING_68)},
		};

		presetNames = new String[] {
				 getText(STRING_55), getText(STRING_34), getText(STRING_22), getText(STRING_4), getText(STRING_50), getText(STRING_18)
			};
		// Entry 38 is replaced for the Chinese set after the strings load.
		if(isChinese) {
			languageStrings[38] = "开";
		}
	}

	/**
	 * Returns an empty string for indexes outside the loaded array and null for entries the file
	 * did not reach. Before loadLanguage the array is empty, so every call returns an empty
	 * string.
	 */
	public String getText(int a) {
		String s = "";
		try {
			if((a < 0) || (a >= languageStrings.length)) return "";
			s = languageStrings[a];
		} catch(Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public String[][] languageTable = new String[][] {new String[0]};

	/**
	 * Also written to saveData byte 8 by saveSettings and read back from it by loadSettings.
	 */
	public int languageIndex = 0;
	public int languageCount = 0;
	/**
	 * Set only by the constructor, when exactly one language is listed and its name is Chinese; it
	 * changes the labels, the logo animation and the loading text.
	 */
	public boolean isChinese = false;
	public boolean introSkipped = false;

	public String[] languageStrings = new String[]{};

	/**
	 * Reads the language index at construction, so languageTable is filled before any loadLanguage
	 * call indexes it.
	 */
	public GameSession() {
		if(loadLanguages() == 1) isChinese = languageTable[0][0].compareTo("Chinese") == 0;
	}
}
