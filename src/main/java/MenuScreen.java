/*
 * Runs the game's screens as a state machine keyed by the STATE_ constants. enterState resets the
 * shared selection, scroll, soft-key and header fields, builds the new screen's layout and items,
 * and then stores the state in currentState. paint draws that state through one ScreenRenderer
 * method. handleKey routes each key to one of several paths: key code 10 leaves the screen,
 * actions in STATE_EVENT go to handlePointer, the name-entry and settings editors take their own
 * keys, and list movement goes through softKeyActions and runSoftKey. Fire moves to the next
 * state. Scores, levels, saveData and language live on the GameSession given to the constructor,
 * and the renderer reads the list fields kept here.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screen changes go through enterState, except the constructor's first state and the direct
 * returns to STATE_EVENT, which set currentState alone.
 */
public class MenuScreen {
	
	/**
	 * Screen state ids matched by the switches in paint, enterState and handleKey; each must stay
	 * distinct from the others, or those switches would not compile.
	 */
	public static final int STATE_TITLE             = 400;
	public static final int STATE_MAIN_MENU         = 401;
	public static final int STATE_COMPETITIONS      = 402;
	public static final int STATE_RECORDS           = 403;
	public static final int STATE_SETTINGS          = 404;
	public static final int STATE_EVENT_INTRO       = 405;
	public static final int STATE_EVENT_PASSED      = 406;
	public static final int STATE_EVENT_FAILED      = 407;
	public static final int STATE_GAME_OVER         = 408;
	public static final int STATE_COMPETITION_WON   = 409;
	public static final int STATE_COMPETITION_INTRO = 410;
	public static final int STATE_NEW_RECORD        = 411;
	public static final int STATE_NAME_ENTRY        = 412;
	public static final int STATE_EVENT             = 413;
	public static final int STATE_RECORD_SAVED      = 414;
	public static final int STATE_ATTEMPT_INTRO     = 415;
	public static final int STATE_ATTEMPT_RESULT    = 416;
	public static final int STATE_INSTRUCTIONS      = 417;
	public static final int STATE_GAME_MENU         = 418;
	public static final int STATE_LANGUAGES         = 519;
	public static final int STATE_HELP              = 600;
	
	/**
	 * State entered after fire picks a language in STATE_LANGUAGES.
	 */
	public int returnState          = STATE_MAIN_MENU;
	/**
	 * State that STATE_GAME_MENU resumes; it is recorded each time the game menu is opened from an
	 * event or result screen.
	 */
	public int savedState           = STATE_EVENT;
	/**
	 * State that fire in STATE_INSTRUCTIONS enters; when it is STATE_ATTEMPT_INTRO the level is
	 * reset first.
	 */
	public int pendingState         = STATE_ATTEMPT_INTRO;
	/**
	 * State entered when STATE_SETTINGS is left, by fire or by key code 10.
	 */
	public int backState            = STATE_MAIN_MENU;
	public ScreenRenderer renderer;
	public String events[][]        = {
			{ "1", "100m Sprint" }
	};
	public static final int ALIGN_NONE = 0;
	public static final int STEP_100   = 100;
	public static final int STEP_200   = 200;

	/**
	 * Marks an empty slot in softKeyActions and a disabled column or test in filterItems.
	 */
	public static final int NO_INDEX    = -1;
	public static final int ACTION_NONE = 0;

	public static final int ACTION_PRIMARY = 1;

	public static final int NO_VALUE = -1;

	public static final int MODE_NONE = 0;

	public static final int MODE_ONE      = 1;
	public static final int MAX_CHOICES = 8;

	/**
	 * The ROW_ constants serve as the plain integers 0 to 4 throughout: as indices, counts,
	 * offsets and font codes, not only as row numbers.
	 */
	public static final int ROW_ZERO         = 0;

	public static final int ROW_ONE          = 1;

	public static final int ROW_TWO          = 2;

	public static final int ROW_THREE       = 3;

	public static final int ROW_FOUR         = 4;

	/**
	 * Holds one runSoftKey code per direction. Code 0 selects the next item, code 1 the previous,
	 * and runSoftKey ignores any other code, such as the 8 that enterState places in slot 0 by
	 * default.
	 */
	public int[] softKeyActions = { NO_INDEX, NO_INDEX, NO_INDEX, NO_INDEX, NO_INDEX };
	
	public GameSession gameState;
	
	/**
	 * Replaced in every constructor branch, so 200, which matches no state, is never painted.
	 */
	public int currentState = 200;
	
	public int menuFlags    = MODE_NONE;
	
	public long lastTick    = 0L;
	
	public long holdTimer   = -1L;

	public long pressTime   = -1L;
	
	/**
	 * Zero-based highlighted item; in STATE_NAME_ENTRY it is the edited letter (0 to 2), and in
	 * STATE_SETTINGS it is the settings row.
	 */
	public int selectedIndex;
	
	public int itemCount;
	
	/**
	 * One-based index of the first row in view; updateScrollWindow keeps selectedIndex between
	 * firstVisible - 1 and firstVisible + visibleRows - 2.
	 */
	public int firstVisible;
	
	/**
	 * Number of rows that fit: (listTop - bottomMargin) / rowHeight + 1.
	 */
	public int visibleRows;
	
	public int matchIndex;
	
	public int touchStartY;
	
	public int touchEndY;
	
	/**
	 * -1 freezes the selection, 0 keeps firstVisible at selectedIndex + 1, and 1 scrolls a window
	 * through updateScrollWindow.
	 */
	public int scrollMode       = -1;
	
	/**
	 * Used with bottomMargin to size the list rather than to place it; a larger value gives more
	 * visibleRows.
	 */
	public int listTop          = 0;
	
	public int listLeft         = 0;
	
	public int scrollOffset     = 0;
	
	public int headerHeight     = 20;
	
	public int scrollStep       = ROW_ONE;
	
	public GraphicsUtil resources;
	
	public int fontSmallSize    = ROW_THREE;
	
	public int fontMediumSize   = ROW_THREE;
	
	public int highlightColor   = -1;
	
	public int selectionColor   = -16777216;
	
	public int columnOffset     = 0;
	
	public int rowHeight        = 20;
	
	public int titleMode        = ROW_ONE;
	
	public GameCanvas canvas;
	
	public int accentColor      = -256;
	
	public int textColor        = -16777216;
	
	public int shadowColor      = -16777216;
	
	public int borderWidth      = ROW_TWO;
	
	public int bottomMargin     = 15;
	
	public int columns          = ROW_THREE;
	
	public boolean enabled      = true;
	
	public String statusText    = "";
	
	/**
	 * Source rows for the current list; menuItems is rebuilt from column 1 of each row.
	 */
	public String allItems[][]           = {
			{ "", "", "" }
	};
	/**
	 * Rows of the shown list, each {zero-based index, label, ""}.
	 */
	public String menuItems[][]          = { new String[0] };
	public boolean[] itemSelectable      = new boolean[0];

	/**
	 * These per-record arrays are sized to allItems when STATE_RECORDS is entered.
	 */
	public String itemValues[][][]          = { { { "" } } };
	public String itemMatchers[][][]        = { { { "" } } };
	public int itemHeights[]             = new int[0];
	public int itemOffsets[]             = new int[0];

	public String filteredItems[][]      = { new String[0] };

	/**
	 * Maps a size code to a shared font: 0 gives plain, 1 gives bold, and every other code,
	 * including negatives and values above 5, gives the small bold font.
	 */
	public Font fontForSize(int size) {
		switch (size) {
			default: {
				return GameSession.fontBoldSmall;
			}
			case ROW_ZERO: {
				return GameSession.fontPlain;
			}
			case ROW_ONE: {
				return GameSession.fontBold;
			}
			case ROW_TWO:
			case ROW_FOUR: {
				return GameSession.fontBoldSmall;
			}
			case ROW_THREE:
			case 5: {
				return GameSession.fontBoldSmall;
			}
		}
	}

	/**
	 * Returns new row arrays for the rows of items that pass up to two tests. Each test compares
	 * column matchA or matchB with valA or valB, ignoring case. A wild value other than NO_INDEX
	 * turns its test on. With both tests on, matchAll chooses AND or OR. With one on, only that
	 * test decides, and with none every row passes. Example: rows {"a","X"} and {"b","y"}, matchA
	 * 1, valA "x", wildA 0, wildB NO_INDEX keeps only the first row. No match returns a
	 * one-element array holding an empty row.
	 */
	public String[][] filterItems(String[][] items, int matchA, int matchB, String valA, String valB, int wildA, int wildB, boolean matchAll) {
		String[][] filtered = { new String[0] };

		// Indices of passing rows, in input order; count cannot exceed items.length, so the array
		// is never overrun.
		int keepIndices[] = new int[items.length];

		int count = 0;
		for (int i = 0; i < items.length; i++) {
			boolean isMatch = false;
			boolean matchedA = false;
			boolean matchedB = false;
			
			// A disabled test, or a column past this row's end, counts as matched, so a short row
			// is not rejected for a column it lacks.
			if ((wildA == NO_INDEX) || (matchA == NO_INDEX) || (matchA >= items[i].length)) {
				matchedA = true;
			} else {
				// compareTo on the lowered strings is 0 only when they are equal; valA and the
				// cell must be non-null here.
				if (valA.toLowerCase().compareTo(items[i][matchA].toLowerCase()) == 0) {
					matchedA = true;
				}
			}

			if ((wildB == NO_INDEX) || (matchB == NO_INDEX) || (matchB >= items[i].length)) {
				matchedB = true;
			} else {
				if (valB.toLowerCase().compareTo(items[i][matchB].toLowerCase()) == 0) {
					matchedB = true;
				}
			}
			
			if ((wildA != NO_INDEX) && (wildB != NO_INDEX)) {
				if (matchAll) {
					isMatch = matchedA && matchedB;
				} else {
					isMatch = matchedA || matchedB;
				}
			} else {
				// With one test on, only its result counts, even though the unused flag is already
				// true.
				if (wildB != NO_INDEX) {
					isMatch = matchedB;
				} else if (wildA != NO_INDEX) {
					isMatch = matchedA;
				} else {
					isMatch = true;
				}
			}
			if (isMatch) {
				count++;
				keepIndices[count - 1] = i;
			}
		}
		// Without any match, filtered keeps its single empty row.
		if (count > 0) {
			int current = 0;

			filtered = new String[count][];

			for (int i = 0; i < count; i++) {
				current = keepIndices[i];
				filtered[i] = new String[items[current].length];
				System.arraycopy(items[current], 0, filtered[i], 0, items[current].length);
			}
		}
		
		return filtered;
	}

	/**
	 * Creates the renderer around this screen and the session, then loads a language and chooses
	 * the first state. Only currentState is set; enterState does not run for this first screen.
	 */
	public MenuScreen(GameCanvas canvas, GameSession state) {
		gameState = state;
		this.canvas = canvas;
		resources = this.canvas.getResources();
		this.renderer = new ScreenRenderer(this.canvas, this, state);
		
		// A saveData[8] above 10 is not used as a language index. Language 0 is loaded instead,
		// and when more than one language exists the language list (STATE_LANGUAGES) comes
		// first.
		if (gameState.saveData[8] > 10) {
			gameState.loadLanguage(0);
			// At most one language skips the list; introSkipped then picks the main menu over the
			// title.
			if (gameState.languageCount <= ROW_ONE) {
				if (gameState.introSkipped) {
					currentState = STATE_MAIN_MENU;
				} else {
					currentState = STATE_TITLE;
				}
			} else {
				currentState = STATE_LANGUAGES;
			}
		} else {
			// A stored index of 10 or less is loaded as it stands, and the language list is not
			// offered.
			gameState.loadLanguage(gameState.saveData[8]);
			if (gameState.introSkipped) {
				currentState = STATE_MAIN_MENU;
			} else {
				currentState = STATE_TITLE;
			}
		}
	}
	
	/**
	 * Called at the end of enterState, selectNext and selectPrevious; it does nothing here.
	 */
	public void onStateChanged() {
	}
	
	/**
	 * Draws only when the canvas repaint flag is set, so paint calls between state changes and key
	 * presses cost nothing.
	 */
	public void paint(Graphics g) {
		if (!canvas.needsRepaint()) {
			 return;
		 }
		try {
			// The flag is cleared before drawing, so a repaint requested while drawing survives
			// for the next paint.
			canvas.setNeedsRepaint(false);
			
			// Each state maps to one renderer method given the session's screen size. A
			// currentState with no case draws nothing, and an Exception from any draw call is
			// printed instead of thrown.
			switch (currentState) {
				case STATE_TITLE: {
					renderer.drawTitleScreen(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_MAIN_MENU: {
					renderer.drawMainPage(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_COMPETITIONS: {
					renderer.drawCompetitionList(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_RECORDS: {
					renderer.drawRecordPage(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_SETTINGS: {
					renderer.drawSettingsMenu(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_EVENT_INTRO: {
					renderer.drawEventIntro(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_EVENT_PASSED: {
					renderer.drawEventPassed(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_EVENT_FAILED: {
					renderer.drawEventFailed(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_GAME_OVER: {
					renderer.drawGameOver(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_COMPETITION_WON: {
					renderer.drawCompetitionWon(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_COMPETITION_INTRO: {
					renderer.drawCompetitionIntro(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_NEW_RECORD: {
					renderer.drawNewRecord(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_NAME_ENTRY: {
					renderer.drawNameEntry(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_EVENT: {
					renderer.drawHud(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_RECORD_SAVED: {
					renderer.drawRecordSaved(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_ATTEMPT_INTRO: {
					try {
						renderer.drawAttemptIntro(g, gameState.screenWidth, gameState.screenHeight);
						break;
					 } catch (Exception ex) {
						ex.printStackTrace();
						break;
					}
				}
				case STATE_ATTEMPT_RESULT: {
					renderer.drawAttemptResult(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_INSTRUCTIONS: {
					renderer.drawInstructions(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_GAME_MENU: {
					renderer.drawGameMenu(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
				case STATE_LANGUAGES: {
					// The language list is sized from the canvas rather than the session, matching
					// the canvas-based listTop and listLeft that enterState sets for this state.
					renderer.drawLanguageList(g, canvas.width, canvas.height);
					break;
				}
				case STATE_HELP: {
					renderer.drawHelpText(g, gameState.screenWidth, gameState.screenHeight);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets on g the same font that fontForSize returns for the same code.
	 */
	public void applyMenuFont(Graphics g, int size) {
		switch (size) {
			default: {
				g.setFont(GameSession.fontBoldSmall);
				break;
			}
			case ROW_ZERO: {
				g.setFont(GameSession.fontPlain);
				break;
			}
			case ROW_ONE: {
				g.setFont(GameSession.fontBold);
				break;
			}
			case ROW_TWO:
			case ROW_FOUR: {
				g.setFont(GameSession.fontBoldSmall);
				break;
			}
			case ROW_THREE:
			case 5: {
				g.setFont(GameSession.fontBoldSmall);
				break;
			}
		}
	}
	
	/**
	 * Resets the shared list, scroll, soft-key and header fields, stops sound, and then builds the
	 * layout and items for newState. After that it stores newState and value and requests a
	 * repaint. The defaults suit message screens: only slot 0 has a code (8, ignored by
	 * runSoftKey), and the left soft key shows text 70. currentState changes only at the end, so
	 * the code for each state still sees the previous state there.
	 */
	public void enterState(int newState, int value) {
		System.out.println("Initializing Menu " + String.valueOf(newState));
		
		selectedIndex      = 0;
		itemCount          = 0;
		firstVisible       = 1;
		touchEndY          = 0;
		// Sound is stopped before any state's own playSound or playEndTone call below.
		gameState.stopSound();
		gameState.muteSound();
		
		softKeyActions    = new int[]{
				8, NO_INDEX, NO_INDEX, NO_INDEX, NO_INDEX
		};

		scrollMode         = -1;
		listTop            = 0;
		scrollOffset       = 0;
		
		headerHeight       = 20;
		scrollStep         = ROW_ONE;
		renderer.showMenu  = true;
		renderer.showHeader= true;
		renderer.showFooter= true;
		renderer.showStatus= true;
		canvas.setNeedsRepaint(true);
		canvas.resetTicks();
		// Row height and bottom margin follow the font: the small bold height when isChinese,
		// otherwise the bold height plus 2 (the + 2 binds only to that branch). A 16-pixel bold
		// font gives 18.
		rowHeight   = gameState.isChinese ? GameSession.fontBoldSmall.getHeight() : GameSession.fontBold.getHeight() + ROW_TWO;
		bottomMargin       = gameState.isChinese ? GameSession.fontBoldSmall.getHeight() : GameSession.fontBold.getHeight() + ROW_TWO;
		gameState.headerText           = "";
		gameState.leftSoftKeyText     = gameState.getText(70);
		gameState.rightSoftKeyText  = "";

		switch (newState) {
			case STATE_TITLE: {
				gameState.headerText   = "PRESS FIRE";
				gameState.playSound(ROW_ONE, GameSession.goodTone);
				break;
			}
			case STATE_MAIN_MENU: {
				// UP (slot 0) runs code 1, selectPrevious, and DOWN (slot 1) runs code 0,
				// selectNext; LEFT and RIGHT do nothing.
				softKeyActions         = new int[]{
						ACTION_PRIMARY, ACTION_NONE, NO_INDEX, NO_INDEX, NO_INDEX
				};
				gameState.headerText = "- " + gameState.getText(33).toLowerCase() + " -";
				gameState.rightSoftKeyText  = gameState.getText(75);

				selectedIndex          = ACTION_NONE;
				firstVisible           = ROW_ONE;
				itemCount             = 0;

				highlightColor         = -16760832;
				selectionColor         = -16119286;

				columnOffset           = ACTION_NONE;
				titleMode             = ACTION_NONE;
				scrollMode            = ROW_ONE;
				// On screens taller than 100 pixels, listTop is 55 plus the height beyond 128, so
				// a 160-high screen gives 87. Shorter screens use the height less one bold line.
				listTop               = gameState.screenHeight > 100 ? 55 + (gameState.screenHeight - 128) : gameState.screenHeight - GameSession.fontBold.getHeight();
				listLeft              = gameState.screenWidth - 34;
				fontSmallSize         = ROW_THREE;
				fontMediumSize        = ROW_THREE;

				accentColor            = -256;
				textColor              = ACTION_NONE;
				borderWidth            = ROW_TWO;
				columns               = ROW_ONE;

				// Fire reads selectedIndex 0 to 4 in this order: competitions after resetRound,
				// records, settings, language list or help, and exit.
				menuItems      =
						new String[][] {
								{
										"1", gameState.getText(35), ""
								},
								{
										"2", gameState.getText(58), ""
								},
								{
										"3", gameState.getText(40), ""
								},
								{
										"4", gameState.getText(25), ""
								},
								{
										"5", gameState.getText(12), ""
								},
						};

				// With a single language, the fourth entry shows text 20 in place of 25. Fire on
				// index 3 then opens STATE_HELP instead of the language list.
				if (gameState.languageCount == ROW_ONE) {
					menuItems[ROW_THREE] = new String[] {
							String.valueOf(ROW_FOUR), "" + gameState.getText(20) + "", ""
					};
				}
				
				itemCount         = menuItems.length;
				// updateScrollWindow recomputes the same count. For example, listTop 87,
				// bottomMargin 18 and rowHeight 18 give 69 / 18 + 1 = 4 rows.
				visibleRows       = (listTop - bottomMargin) / (rowHeight) + ROW_ONE;
				updateScrollWindow();
				break;
			}
			case STATE_COMPETITIONS: {
				softKeyActions          = new int[]{
						ACTION_PRIMARY, ACTION_NONE, NO_INDEX, NO_INDEX, NO_INDEX
				};
				gameState.headerText = "- " + gameState.getText(8).toLowerCase() + " -";
				gameState.leftSoftKeyText  = gameState.getText(73);
				gameState.rightSoftKeyText   = gameState.getText(72);
				selectedIndex           = ACTION_NONE;
				firstVisible            = ROW_ONE;
				itemCount = ACTION_NONE;

				highlightColor         = -16760832;
				selectionColor         = -16119286;

				columnOffset           = ACTION_NONE;
				titleMode              = ACTION_NONE;
				scrollMode             = ROW_ONE;
				listTop                = 55;
				listLeft               = gameState.screenWidth - 34;
				fontSmallSize          = ROW_THREE;
				fontMediumSize         = ROW_THREE;

				accentColor            = -256;
				textColor              = ACTION_NONE;
				borderWidth            = ROW_TWO;
				columns                = ROW_ONE;

				// The list has at least three entries, and more once saveData[1] exceeds 3, up to
				// the six presetNames: saveData[1] of 5 gives 5 rows and 7 gives 6. Each row reads
				// presetNames at the same index.
				allItems   = new String[Math.min(Math.max(gameState.saveData[1], ROW_THREE), gameState.presetNames.length)][ROW_TWO];
				for (int i = ACTION_NONE; i < allItems.length; i++) {
					// Column 0 is the row index as text; fire in STATE_COMPETITIONS reads
					// presetNames[selectedIndex] directly, so the rows must stay in presetNames
					// order.
					allItems[i][ACTION_NONE] = String.valueOf(i);
					allItems[i][ACTION_PRIMARY] = gameState.presetNames[i];
				}
				menuItems   = new String[allItems.length][];
				for (int i = ACTION_NONE; i < allItems.length; i++) {
					menuItems[i] = new String[] {
							String.valueOf(i), "" + allItems[i][ACTION_PRIMARY] + "", ""
					};
				}
				itemCount         = allItems.length;
				visibleRows       = (listTop - bottomMargin) / (rowHeight) + ROW_ONE;
				updateScrollWindow();
				break;
			}
			case STATE_RECORDS: {
				gameState.rightSoftKeyText  = gameState.getText(72);
				softKeyActions          = new int[]{
						8, NO_INDEX, ACTION_PRIMARY, ACTION_NONE, NO_INDEX
				};
				gameState.headerText = "- " + gameState.getText(21).toLowerCase() + " -";

				selectedIndex          = ACTION_NONE;
				firstVisible           = ROW_ONE;
				itemCount             = ACTION_NONE;
				visibleRows            = ROW_ONE;
				// Record pages use a larger row height and margin than the font-based values set
				// above.
				rowHeight = 30;
				bottomMargin = 50;

				// With both wild flags at NO_INDEX every levelInfo row passes, so allItems is a
				// row-by-row copy of levelInfo.
				allItems          = filterItems(gameState.levelInfo, NO_INDEX,NO_INDEX, "", "", NO_INDEX,NO_INDEX, false);
				itemValues  = new String[allItems.length][][];
				itemMatchers = new String[allItems.length][][];
				itemHeights  = new int[allItems.length];
				itemOffsets  = new int[allItems.length];
				itemCount = gameState.levelInfo.length;
				visibleRows       = ROW_ONE;

				// Mode 0 shows one record at a time, with firstVisible following selectedIndex +
				// 1.
				scrollMode            = ROW_ZERO;
				listTop               = 55;

				firstVisible      = selectedIndex + ROW_ONE;
				renderer.initRecords(
						gameState.screenWidth,
						gameState.screenHeight,
						new String[] {}
				);
				break;
			}
			case STATE_SETTINGS: {
				gameState.leftSoftKeyText    = gameState.getText(71);
				gameState.rightSoftKeyText = gameState.getText(72);
				// handleKey sends non-fire actions in this state to its settings branch, not to
				// these slots.
				softKeyActions            = new int[]{
						ACTION_PRIMARY, ACTION_NONE, ACTION_NONE, ACTION_PRIMARY, NO_INDEX
				};
				gameState.headerText   = "- " + gameState.getText(40).toLowerCase() + " -";
				break;
			}
			case STATE_EVENT_INTRO: {
				gameState.leftSoftKeyText     = gameState.getText(73);
				gameState.playSound(ROW_ONE, GameSession.clickTone);
				
				// inputText holds the competition name set on choosing one in STATE_COMPETITIONS
				// or on advancing from STATE_COMPETITION_WON.
				gameState.headerText = "- " + gameState.inputText.toLowerCase() + " -";
				break;
			}
			case STATE_EVENT_PASSED: {
				gameState.leftSoftKeyText = gameState.getText(73);
				gameState.playSound(ROW_ONE, GameSession.bellTone);
				gameState.headerText = "- " + gameState.getText(7).toLowerCase() + " -";
				break;
			}
			case STATE_EVENT_FAILED: {
				gameState.leftSoftKeyText = gameState.getText(73);
				gameState.playSound(ROW_ONE, GameSession.tickTone);
				gameState.headerText = "- " + gameState.getText(10).toLowerCase() + " -";
				break;
			}
			case STATE_GAME_OVER: {
				gameState.leftSoftKeyText = gameState.getText(73);
				gameState.playEndTone(false);
				gameState.headerText = "- " + gameState.getText(15).toLowerCase() + " -";
				break;
			}
			case STATE_COMPETITION_WON: {
				gameState.leftSoftKeyText = gameState.getText(73);
				gameState.playEndTone(true);
				
				// A roundBonus below 5 means fire will start another competition, so the header
				// differs from the final one.
				if (gameState.roundBonus < 5) {
					gameState.headerText = "- " + gameState.getText(28).toLowerCase() + " -";
				} else {
					gameState.headerText        = "- " + gameState.getText(14).toLowerCase() + " -";
				}
				break;
			}
			case STATE_COMPETITION_INTRO: {
				gameState.leftSoftKeyText = gameState.getText(73);
				gameState.playSound(ROW_ONE, GameSession.goodTone);
				gameState.headerText = "- " + gameState.getText(35).toLowerCase() + " -";
				break;
			}
			case STATE_NEW_RECORD: {
				gameState.leftSoftKeyText     = gameState.getText(73);
				gameState.playEndTone(true);
				gameState.headerText = "- " + gameState.getText(36).toLowerCase() + " -";
				break;
			}
			case STATE_NAME_ENTRY: {
				gameState.leftSoftKeyText     = gameState.getText(71);
				softKeyActions          = new int[]{
						ACTION_NONE, ACTION_PRIMARY, ACTION_PRIMARY, ACTION_NONE, NO_INDEX
				};
				gameState.headerText = "- " + gameState.getText(36).toLowerCase() + " -";
				break;
			}
			case STATE_ATTEMPT_RESULT: {
				if (gameState.isBest) {
					gameState.playSound(ROW_ONE, GameSession.menuTone);
				} else {
					gameState.playSound(ROW_ONE, GameSession.introTone);
				}
				break;
			}
			case STATE_RECORD_SAVED: {
				gameState.headerText = "";
				canvas.countdown = 10;
				break;
			}
			case STATE_GAME_MENU: {
				gameState.headerText           = "";
				softKeyActions                 = new int[]{
						ACTION_PRIMARY, ACTION_NONE, NO_INDEX, NO_INDEX, NO_INDEX
				};

				selectedIndex          = ACTION_NONE;
				firstVisible           = ROW_ONE;
				itemCount             = ACTION_NONE;

				highlightColor         = -16119286;
				selectionColor         = ACTION_NONE;

				columnOffset           = ACTION_NONE;
				titleMode              = ACTION_NONE;
				scrollMode             = ROW_ONE;
				// On tall screens listTop is 65 plus the height beyond 128; otherwise it is the
				// height less two bold lines. listLeft moves right by the canvas width beyond 128.
				listTop                = gameState.screenHeight > 100 ? 65 + (gameState.screenHeight - 128) : gameState.screenHeight - GameSession.fontBold.getHeight() * ROW_TWO;
				listLeft               = 112 + (canvas.width - 128);

				fontSmallSize          = ROW_THREE;
				fontMediumSize         = ROW_THREE;

				accentColor            = -256;
				textColor              = -16119286;
				borderWidth            = ROW_TWO;
				columns                = ROW_ONE;

				// Fire maps index 0 to resuming savedState, 1 to settings, 2 to instructions, 3 to
				// STATE_GAME_OVER and 4 to exit.
				allItems          =
						new String[][] {
								{
										"1", gameState.getText(46)
								},
								{
										"2", gameState.getText(40)
								},
								{
										"3", gameState.getText(20)
								},
								{
										"4", gameState.getText(44)
								},
								{
										"5", gameState.getText(12)
								}
						};
				// Only column 1 of allItems is carried over; column 0 becomes the zero-based
				// index.
				menuItems = new String[allItems.length][];
				for (int i = ACTION_NONE; i < allItems.length; i++) {
					menuItems[i] = new String[] {
							String.valueOf(i), "" + allItems[i][ACTION_PRIMARY] + "", ""
					};
				}
				itemCount         = allItems.length;
				visibleRows       = (listTop - bottomMargin) / (rowHeight) + ROW_ONE;
				updateScrollWindow();
				break;
			}
			case STATE_LANGUAGES: {
				softKeyActions          = new int[]{
						ACTION_PRIMARY, ACTION_NONE, NO_INDEX, NO_INDEX, NO_INDEX
				};
				canvas.titleText = gameState.getText(25);
				canvas.subtitleText = "";

				selectedIndex          = ACTION_NONE;
				firstVisible           = ROW_ONE;
				itemCount             = ACTION_NONE;

				highlightColor         = -1;
				selectionColor         = -16777216;

				columnOffset           = ACTION_NONE;
				titleMode              = ACTION_NONE;
				scrollMode             = ROW_ONE;
				// Positioned from the canvas size: a 160-high canvas gives listTop 105, and a
				// 128-wide one gives listLeft 116.
				listTop                = 105 + (canvas.height - 160);
				listLeft               = 116 + (canvas.width - 128);

				fontSmallSize          = ROW_THREE;
				fontMediumSize         = ROW_THREE;

				accentColor            = -256;
				textColor              = ACTION_NONE;
				borderWidth            = ROW_TWO;
				columns                = ROW_ONE;

				allItems   = new String[gameState.languageCount][ROW_THREE];
				for (int i = ACTION_NONE; i < gameState.languageCount; i++) {
					allItems[i][ACTION_NONE] = String.valueOf(i);
					// Labels come from row 0 of languageTable, one column per language, so a row's
					// index is also the index that fire passes to loadLanguage.
					allItems[i][ACTION_PRIMARY] = gameState.languageTable[ACTION_NONE][i];
					allItems[i][ROW_TWO] = "";
				}
				menuItems   = new String[allItems.length][];
				for (int i = ACTION_NONE; i < allItems.length; i++) {
					menuItems[i] = new String[] {
							String.valueOf(i), "" + allItems[i][ACTION_PRIMARY] + "", ""
					};
				}
				itemCount         = allItems.length;
				visibleRows       = (listTop - bottomMargin) / (rowHeight) + ROW_ONE;
				updateScrollWindow();
				break;
			}
			case STATE_HELP: {
				gameState.leftSoftKeyText = gameState.getText(70);
				// Unlike the other headers, text 20 is shown without lowercasing.
				gameState.headerText = "- " + gameState.getText(20) + " -";
				break;
			}
		}
		
		currentState = newState;
		menuFlags = value;
		onStateChanged();
		// A repaint is requested again after onStateChanged, so anything that hook changes is
		// drawn.
		canvas.setNeedsRepaint(true);
		System.out.println("Finished Initializing Menu " + String.valueOf(newState) + " : " + String.valueOf(value));
	}
	
	public void onResize() {
	}
	
	/**
	 * Applies one game action while STATE_EVENT is active. The session fields are tested in
	 * priority order: phase 2, then isSpinning, then levelIndex 4, then the timed window used by
	 * the other levels.
	 */
	public void handlePointer(int action) {
		// In phase 2, LEFT and any other action must alternate. A press after the other side sets
		// speed from hitStreak and resets it, while repeating the same side only resets hitStreak.
		// With hitStreak 3 the bonus is 7, giving min(65 + 35, 100) = 100. hitStreak 8 gives 75,
		// and 10 or more gives 65.
		if (gameState.phase == ROW_TWO) {
			if (action == Canvas.LEFT) {
				if (gameState.lastIndex == ROW_TWO) {
					int bonus = Math.max(ACTION_NONE, 10 - gameState.hitStreak);
					
					gameState.speed = Math.min(65 + (bonus * 5), 100);
					gameState.hitStreak = 0;
					gameState.lastIndex = ROW_ONE;
				} else {
					gameState.lastIndex = ROW_ONE;
					gameState.hitStreak = ACTION_NONE;
				}
			} else {
				if (gameState.lastIndex == ROW_ONE) {
					int bonus = Math.max(ACTION_NONE, 10 - gameState.hitStreak);
					
					gameState.speed = Math.min(65 + (bonus * 5), 100);
					gameState.hitStreak = 0;
					gameState.lastIndex = ROW_TWO;
				} else {
					gameState.lastIndex = ROW_TWO;
					gameState.hitStreak = ACTION_NONE;
				}
			}
		} else if (gameState.isSpinning) {
			// Any action while spinning ends the stage and moves to phase 5.
			gameState.finishStage();
			gameState.isSpinning = false;
			gameState.phase = 5;
		} else if (gameState.levelIndex == ROW_FOUR) {
			// Level 4 accepts a press only in phase 9, where the position in a 2000 ms cycle,
			// shifted by 900, sets speed. elapsedTime 1500 gives px 600 and 600 / 24 + 47 = 72. px
			// -900 gives 10, which is clamped to 65.
			if (gameState.phase == 9) {
				int px = (int) ((gameState.elapsedTime % 2000L) - 900L);
				int calculatedSpeed = px / 24 + 47;
				
				gameState.speed = Math.min(Math.max(calculatedSpeed, 65), 100);
				
				gameState.phase = 10;
				gameState.displaySpeed = gameState.speed;
			}
		} else {
			// Other levels accept one press, and only while elapsedTime is from thresholdA to
			// goalTime inclusive; isReversing then blocks any further press.
			if (gameState.isReversing) {
				return;
			}
			if (gameState.elapsedTime < gameState.thresholdA) {
				return;
			}
			if (gameState.elapsedTime > gameState.goalTime) {
				return;
			}
			// Levels 2 and 6 also clear isRunning, levels 3 and 5 leave it, and any other
			// levelIndex ignores the press. Both cases need delayFrames at NO_INDEX or below.
			switch (gameState.levelIndex) {
				case ROW_TWO:
				case 6: {
					if (gameState.delayFrames > NO_INDEX) {
						return;
					}
					gameState.isReversing  = true;
					gameState.isSpinning     = true;
					gameState.isRunning    = false;
					gameState.frameCounter       = gameState.offsetX;
					gameState.startTime       = gameState.lastTickA;
					gameState.phase      = ROW_FOUR;
					break;
				}
				case ROW_THREE:
				case 5: {
					if (gameState.delayFrames > NO_INDEX) {
						return;
					}
					gameState.isReversing  = true;
					gameState.isSpinning     = true;
					gameState.frameCounter       = gameState.offsetX;
					gameState.startTime       = gameState.lastTickA;
					gameState.phase      = ROW_FOUR;
					break;
				}
			}
		}
	}

	/**
	 * Key code 10 leaves the current screen for the one listed per state. Other codes become
	 * Canvas game actions, handled by the event, name-entry, settings or generic list paths. Every
	 * call ends by requesting a repaint.
	 */
	public void handleKey(int keyCode) {
		if (keyCode == 10) {
			switch (currentState) {
				default: {
					break;
				}
				case STATE_COMPETITION_INTRO: {
					enterState(STATE_COMPETITIONS, 100);
					break;
				}
				case STATE_RECORDS:
				case STATE_HELP:
				case STATE_COMPETITIONS: {
					enterState(STATE_MAIN_MENU, 100);
					break;
				}
				case STATE_SETTINGS: {
					enterState(backState, 100);
					break;
				}
				case STATE_MAIN_MENU: {
					// Key code 10 leaves the main menu through canvas.exit, while fire on item 4
					// calls canvas.midlet.exit.
					canvas.exit();
					break;
				}
				case STATE_EVENT_PASSED:
				case STATE_EVENT_FAILED:
				case STATE_INSTRUCTIONS: {
					// savedState records the screen to come back to before the game menu opens.
					savedState = currentState;
					enterState(STATE_GAME_MENU, ACTION_NONE);
					break;
				}
				case STATE_GAME_MENU: {
					pendingState = STATE_ATTEMPT_INTRO;
					if (savedState == STATE_EVENT) {
						// Returning to STATE_EVENT sets currentState directly, so none of
						// enterState's resets, sound stops or soft-key changes run.
						currentState = savedState;
					} else {
						enterState(savedState, 100);
					}
					break;
				}
				case STATE_EVENT:
				case STATE_ATTEMPT_INTRO:
				case STATE_ATTEMPT_RESULT: {
					savedState = currentState;
					enterState(STATE_GAME_MENU, ACTION_NONE);
					break;
				}
			}
		} else {
			// getAction gives the MIDP Canvas game action. Key code 9 is handled as FIRE.
			int action = canvas.getAction(keyCode);
			if (keyCode == 9) {
				action = Canvas.FIRE;
			}
		
			// In STATE_EVENT, key actions go to handlePointer instead of the menu.
			if (currentState == STATE_EVENT) {
				this.handlePointer(action);
			} else if ((currentState == STATE_NAME_ENTRY) && (action != Canvas.FIRE)) {
				// LEFT and RIGHT wrap selectedIndex over letters 0 to 2. UP and DOWN edit
				// saveData[2 + selectedIndex], so saveData[2] to saveData[4] hold the three
				// letters.
				switch (action) {
					default: {
						break;
					}
					case Canvas.RIGHT: {
						if (selectedIndex < ROW_TWO) {
							selectedIndex++;
						} else {
							selectedIndex = ACTION_NONE;
						}
						
						break;
					}
					case Canvas.LEFT: {
						if (selectedIndex > ACTION_NONE) {
							selectedIndex--;
						} else {
							selectedIndex = ROW_TWO;
						}
						break;
					}
					// cycles the letter backwards through 'A'..'Z' and space
					case Canvas.UP: {
						if (gameState.saveData[ROW_TWO + selectedIndex] > 32) {
							gameState.saveData[ROW_TWO + selectedIndex] -= ROW_ONE;
						} else {
							gameState.saveData[ROW_TWO + selectedIndex] = 90;
						}

						// UP from 'A' (65) reaches 64, which is moved to space (32), and UP from
						// space wraps to 90. DOWN from 90 wraps to 32, and DOWN from space reaches
						// 33, which jumps to 65.
						if (gameState.saveData[ROW_TWO + selectedIndex] == 64) {
							gameState.saveData[ROW_TWO + selectedIndex] = 32;
						}
						break;
					}
					// cycles the letter forwards through space and 'A'..'Z'
					case Canvas.DOWN: {
						if (gameState.saveData[ROW_TWO + selectedIndex] < 90) {
							gameState.saveData[ROW_TWO + selectedIndex] += ROW_ONE;
						} else {
							gameState.saveData[ROW_TWO + selectedIndex] = 32;
						}

						if (gameState.saveData[ROW_TWO + selectedIndex] == 33) {
							gameState.saveData[ROW_TWO + selectedIndex] = 65;
						}
						break;
					}
				}
			} else if ((currentState == STATE_SETTINGS) && (action != Canvas.FIRE)) {
				switch (action) {
					default: {
						break;
					}
					case Canvas.UP: {
						// Rows are 0 for sound, 1 for volume and 2 for instructions. Moving up or
						// down skips row 1 while sound is off.
						if (selectedIndex == ACTION_NONE) {
							selectedIndex = ROW_TWO;
						} else if (selectedIndex == ROW_ONE) {
							selectedIndex = ACTION_NONE;
						} else if (selectedIndex == ROW_TWO) {
							selectedIndex = gameState.soundOn? ROW_ONE : ACTION_NONE;
						}

						break;
					}
					case Canvas.DOWN: {
						if (selectedIndex == ROW_ONE) {
							selectedIndex = ROW_TWO;
						} else if (selectedIndex == ROW_TWO) {
							selectedIndex = ACTION_NONE;
						} else if (selectedIndex == ACTION_NONE) {
							selectedIndex = gameState.soundOn? ROW_ONE : ROW_TWO;
						}
						break;
					}
					// LEFT and RIGHT both toggle sound and instructions. On the volume row they
					// step volume within 1 to 10 and then call playFailTone, even at the limit.
					case Canvas.LEFT: {
						if (selectedIndex == ACTION_NONE) {
							gameState.soundOn = !gameState.soundOn;
						} else if (selectedIndex == ROW_TWO) {
							gameState.instructionsOn = !gameState.instructionsOn;
						} else if (selectedIndex == ROW_ONE) {
							if (gameState.volume > ROW_ONE) {
								gameState.volume -= ROW_ONE;
							}
							gameState.playFailTone();
						}
						break;
					}
					case Canvas.RIGHT: {
						if (selectedIndex == ACTION_NONE) {
							gameState.soundOn = !gameState.soundOn;
						} else if (selectedIndex == ROW_TWO) {
							gameState.instructionsOn = !gameState.instructionsOn;
						} else if (selectedIndex == ROW_ONE) {
							if (gameState.volume < 10) {
								gameState.volume += ROW_ONE;
							}
							gameState.playFailTone();
						}
						break;
					}
				}
			} else {
				switch (action) {
					default: {
						break;
					}
					// Each direction reads its own soft-key slot: UP uses slot 0, DOWN slot 1, LEFT
					// slot 2 and RIGHT slot 3. NO_INDEX in a slot makes that
					// direction do nothing.
					case Canvas.LEFT: {
						if (softKeyActions[ROW_TWO] != NO_INDEX) {
							this.runSoftKey(softKeyActions[ROW_TWO]);
						}
						break;
					}
					case Canvas.DOWN: {
						if (softKeyActions[ACTION_PRIMARY] != NO_INDEX) {
							this.runSoftKey(softKeyActions[ACTION_PRIMARY]);
						}
						break;
					}
					case Canvas.UP: {
						if (softKeyActions[ACTION_NONE] != NO_INDEX) {
							this.runSoftKey(softKeyActions[ACTION_NONE]);
						}
						break;
					}
					case Canvas.RIGHT: {
						if (softKeyActions[ROW_THREE] != NO_INDEX) {
							this.runSoftKey(softKeyActions[ROW_THREE]);
						}

						break;
					}
					case Canvas.FIRE: {
						// Set to 4 on every fire press outside STATE_EVENT and the two editors.
						holdTimer = ROW_FOUR;

						switch (currentState) {
							default: {
								break;
							}
							case STATE_GAME_OVER: {
								enterState(STATE_MAIN_MENU, 100);
								break;
							}
							case STATE_MAIN_MENU: {
								switch (selectedIndex) {
									case ACTION_NONE: {
										// The round is reset before the competition list is shown.
										gameState.resetRound();
										enterState(STATE_COMPETITIONS, 100);
										break;
									}
									case ROW_ONE: {
										enterState(STATE_RECORDS, 100);
										break;
									}
									case ROW_TWO: {
										enterState(STATE_SETTINGS, 100);
										// backState is read only when leaving STATE_SETTINGS, so
										// setting it after enterState is enough.
										backState = STATE_MAIN_MENU;
										break;
									}
									case ROW_THREE: {
										if (gameState.languageCount == ROW_ONE) {
											enterState(STATE_HELP, 100);
										} else {
											returnState = STATE_MAIN_MENU;
											enterState(STATE_LANGUAGES, 100);
											// selectedIndex is set after enterState, which zeroes
											// it, so the list opens on the current language.
											selectedIndex = gameState.languageIndex;
										}
										break;
									}
									case ROW_FOUR: {
										canvas.midlet.exit();
										break;
									}
									
									default: {
										break;
									}
								}
								break;
							}
							case STATE_COMPETITIONS: {
								// roundBonus takes the chosen row index, so the list order decides
								// which competition STATE_COMPETITION_WON advances from.
								gameState.roundBonus = selectedIndex;
								gameState.inputText  = gameState.presetNames[selectedIndex];
								gameState.nextLevel();
								enterState(STATE_COMPETITION_INTRO, 100);
								break;
							}
							case STATE_RECORDS:
							case STATE_HELP: {
								enterState(STATE_MAIN_MENU, 100);
								break;
							}
							case STATE_SETTINGS: {
								// Settings are saved before leaving, so both exit paths keep the
								// changes when fire is used.
								canvas.saveData();
								enterState(backState, 100);
								break;
							}
							case STATE_EVENT_INTRO: {
								// With instructionsOn set, play passes through STATE_INSTRUCTIONS
								// first. On fire, that state resets the level before entering
								// pendingState.
								if (gameState.instructionsOn) {
									pendingState = STATE_ATTEMPT_INTRO;
									enterState(STATE_INSTRUCTIONS, 100);
								} else {
									gameState.resetLevel();
									enterState(STATE_ATTEMPT_INTRO, 100);
								}
								break;
							}
							case STATE_EVENT_PASSED: {
								// When nextLevel returns false, the run ends through
								// STATE_COMPETITION_WON; otherwise the next event follows.
								if (!gameState.nextLevel()) {
									enterState(STATE_COMPETITION_WON, 100);
									break;
								}
								enterState(STATE_EVENT_INTRO, 100);
								break;
							}
							case STATE_EVENT_FAILED: {
								enterState(STATE_GAME_OVER, 100);
								break;
							}
							case STATE_NEW_RECORD: {
								enterState(STATE_NAME_ENTRY, 100);
								break;
							}
							case STATE_COMPETITION_WON: {
								// Competitions at index 0 to 4 advance to the next preset, which
								// must exist at roundBonus + 1; index 5 or above returns to the
								// main menu.
								int roundBonus = gameState.roundBonus;
								if (roundBonus < 5) {
									gameState.resetRound();
									gameState.roundBonus  = roundBonus + ROW_ONE;
									gameState.inputText       = gameState.presetNames[roundBonus + ROW_ONE];
									// Each advance raises saveData[1]. STATE_COMPETITIONS lists
									// max(saveData[1], 3) entries, at most six, so that list
									// grows once this passes 3.
									gameState.saveData[1] = (byte) (gameState.saveData[1] + ROW_ONE);

									canvas.saveData();

									gameState.nextLevel();
									enterState(STATE_COMPETITION_INTRO, 100);
									break;
								}
								enterState(STATE_MAIN_MENU, ACTION_NONE);
								break;
							}
							case STATE_COMPETITION_INTRO: {
								enterState(STATE_EVENT_INTRO, 100);
								break;
							}
							case STATE_INSTRUCTIONS: {
								// Instructions opened from the game menu have pendingState
								// STATE_GAME_MENU, so no level reset happens.
								if (pendingState == STATE_ATTEMPT_INTRO) {
									gameState.resetLevel();
								}
								enterState(pendingState, 100);
								break;
							}
							case STATE_ATTEMPT_RESULT: {
								// distance / 10, truncated, is compared with three stored scores,
								// index 0 first. Where lowerIsBetter, a lower value ranks better;
								// otherwise a higher value does. A value beating scoreValues[2]
								// gets the best slot it beats: with higher-is-better scores {50, 40, 30},
								// a value of 45 gets slot 1. STATE_NEW_RECORD then leads to
								// STATE_NAME_ENTRY, where the letters are edited.
								int result = (int)gameState.distance / 10;
								if (((gameState.lowerIsBetter) && (result < gameState.scoreValues[ROW_TWO])) || ((!gameState.lowerIsBetter) && (result > gameState.scoreValues[ROW_TWO]))) {
									gameState.selectedSlot = ROW_TWO;

									if (((gameState.lowerIsBetter) && (result < gameState.scoreValues[ACTION_NONE])) || ((!gameState.lowerIsBetter) && (result > gameState.scoreValues[ACTION_NONE]))) {
										gameState.selectedSlot = ACTION_NONE;
									} else if (((gameState.lowerIsBetter) && (result < gameState.scoreValues[ROW_ONE])) || ((!gameState.lowerIsBetter) && (result > gameState.scoreValues[ROW_ONE]))) {
										gameState.selectedSlot = ROW_ONE;
									}
									enterState(STATE_NEW_RECORD, 100);
								} else if (gameState.attemptCount < gameState.attemptLimit) {
									gameState.resetLevel();
									enterState(STATE_ATTEMPT_INTRO, 100);
								} else if (gameState.isBest) {
									enterState(STATE_EVENT_PASSED, 100);
									// saveData[0] keeps the highest levelIndex passed, stored as a
									// byte; enterState runs before the save.
									gameState.saveData[ACTION_NONE] = (byte) Math.max(gameState.saveData[ACTION_NONE], gameState.levelIndex);

									canvas.saveData();

								} else {
									enterState(STATE_EVENT_FAILED, 100);
								}
								break;
							}
							case STATE_NAME_ENTRY: {
								gameState.pushScore("AAA");
								gameState.saveState();
								enterState(STATE_RECORD_SAVED, 100);
								break;
							}
							case STATE_GAME_MENU: {
								switch (selectedIndex) {
									case ACTION_NONE: {
										pendingState = STATE_ATTEMPT_INTRO;
										// Same direct return as for key code 10: STATE_EVENT
										// is resumed without enterState.
										if (savedState == STATE_EVENT) {
											currentState = savedState;
										} else {
											enterState(savedState, 100);
										}
										break;
									}
									case ROW_ONE: {
										// backState makes leaving settings return to this menu.
										backState = STATE_GAME_MENU;
										enterState(STATE_SETTINGS, ACTION_NONE);
										break;
									}
									case ROW_TWO: {
										// Instructions opened here return to the game menu without
										// resetting the level.
										pendingState = STATE_GAME_MENU;
										enterState(STATE_INSTRUCTIONS, 100);
										break;
									}
									case ROW_THREE: {
										pendingState = STATE_ATTEMPT_INTRO;
										enterState(STATE_GAME_OVER, 100);
										break;
									}
									case ROW_FOUR: {
										canvas.midlet.exit();
										break;
									}
									default: {
										break;
									}
								}
								break;
							}
							case STATE_ATTEMPT_INTRO: {
								enterState(STATE_EVENT, 100);
								break;
							}
							case STATE_LANGUAGES: {
								// selectedIndex is the language index, since the list rows follow
								// languageTable's columns.
								gameState.loadLanguage(selectedIndex);
								canvas.saveData();
								enterState(returnState, ACTION_NONE);
								break;
							}
							case STATE_TITLE: {
								// Same choice as the constructor, except that the list is skipped
								// only when languageCount is exactly 1, and introSkipped is not
								// consulted.
								if (gameState.saveData[8] > 10) {
									gameState.loadLanguage(0);
									if (gameState.languageCount == ROW_ONE) {
										currentState = STATE_MAIN_MENU;
									} else {
										currentState = STATE_LANGUAGES;
									}
								} else {
									gameState.loadLanguage(gameState.saveData[8]);
									currentState = STATE_MAIN_MENU;
								}

								// enterState does not read currentState, so the assignments above
								// serve only to pick its argument.
								enterState(currentState, 100);
								break;
							}
						}
						
						break;
					}
				}
			}
		}
		
		// A repaint is requested after every key, whether or not anything changed.
		canvas.setNeedsRepaint(true);
	}
	
	/**
	 * Code 0 selects the next item and code 1 the previous; any other code, including 8, does
	 * nothing.
	 */
	public void runSoftKey(int key) {
		switch (key) {
			case ACTION_NONE: {
				selectNext();
				break;
			}
			case ACTION_PRIMARY: {
				selectPrevious();
				break;
			}
		}
	}
	
	/**
	 * Moves the highlight down one item, wrapping from the last to the first. With itemCount 0 the
	 * test 0 < -1 fails and the index is set to 0.
	 */
	public void selectNext() {
		if (scrollMode != NO_INDEX) {
			if (this.selectedIndex < (this.itemCount - 1)) {
				this.selectedIndex++;
			} else {
				this.selectedIndex = 0;
			}
		}
		// Mode 0 ties firstVisible to the selection, and mode 1 scrolls only when the selection
		// leaves the window; -1 and other values leave firstVisible alone.
		switch (scrollMode) {
			case ACTION_NONE: {
				this.firstVisible = this.selectedIndex + 1;
				break;
			}
			case ROW_ONE: {
				this.visibleRows = (this.listTop - bottomMargin) / (this.rowHeight) + ROW_ONE;
				this.updateScrollWindow();
				break;
			}
		}
		onStateChanged();
	}
	
	/**
	 * Moves the highlight up one item, wrapping from the first to the last.
	 */
	public void selectPrevious() {
		if (scrollMode != NO_INDEX) {
			if (this.selectedIndex > 0) {
				this.selectedIndex--;
			} else {
				// With itemCount 0 this wrap sets selectedIndex to -1.
				this.selectedIndex = this.itemCount - 1;
			}
		}
		switch (scrollMode) {
			case ACTION_NONE: {
				this.firstVisible = this.selectedIndex + 1;
				break;
			}
			case ROW_ONE: {
				this.visibleRows = (this.listTop - bottomMargin) / (this.rowHeight) + ROW_ONE;
				this.updateScrollWindow();
				break;
			}
		}
		onStateChanged();
	}
	
	/**
	 * Subtracting the remainder before dividing gives the same count as plain integer division of
	 * listTop - bottomMargin by rowHeight.
	 */
	public void updateScrollWindow() {
		this.visibleRows =
				((this.listTop - bottomMargin) - (this.listTop - bottomMargin) % (this.rowHeight))
						/ (this.rowHeight);
		this.visibleRows = this.visibleRows + ROW_ONE;

		int oldFirst = this.firstVisible;
		
		// With 4 rows and firstVisible 1, selecting index 4 fails the first test and meets 4 >= 1
		// + 4 - 1, so firstVisible becomes 4 - 4 + 2 = 2 and indices 1 to 4 are shown. Wrapping
		// back to 0 gives 0 < 1, which restores firstVisible 1.
		if (this.selectedIndex < (this.firstVisible - ROW_ONE)) {
			this.firstVisible = this.selectedIndex + ROW_ONE;
		} else if (this.selectedIndex >= (this.firstVisible + this.visibleRows - ROW_ONE)) {
			this.firstVisible = this.selectedIndex - this.visibleRows + ROW_ONE + ROW_ONE;
		}

		// The renderer's showMenu flag is raised only when firstVisible actually changed.
		if (oldFirst != this.firstVisible) {
			this.renderer.showMenu = true;
		}
	}
}
