/**
 * Loads the game's resources on a background thread while the canvas shows a progress screen. run
 * walks cycles 1 to 9; after each one it collects garbage and reports cycle*10 percent, and cycle
 * 7 loads nothing. Along the way it releases the splash screen, loads or recreates the save
 * record, builds the runner sprite sheet, and loads images into the shared GameSession. It then
 * creates the menu screen and calls finishLoad. Any exception stops loading with a printed
 * message, so finishLoad is never reached and the canvas stays in its loading state.
 */
public class ResourceLoader implements Runnable {
	public boolean done = false;
	public GameCanvas game;
	public GraphicsUtil resources;
	public GameSession state;

	public ResourceLoader(GameCanvas game) {
		this.game = game;
		resources = this.game.getResources();
		state = this.game.getState();
		done = false;
	}

	public void setProgress(int progress) {
		game.setProgress(progress);
	}

	public void run() {
		try {
			System.out.println("Initializing Software!");
			setProgress(0);
			for (int cycle = 1; cycle < 10; cycle++) {
				System.out.println(".... " + String.valueOf(cycle*10) + " Percent Complete");
				switch (cycle) {
				case 1:
					if (state.isChinese) {
						game.midlet.splash.brandImage = null;
						game.midlet.splash.boxImage = null;
						game.midlet.splash.logoImage = null;
						game.midlet.splash.sloganImage = null;
					}
					game.midlet.splash = null;
					state.logoImage = null;
					MAthleteNK.collectGarbage();
					// Load Save Data
					game.recordStore = AthleteStore.getInstance(game.midlet);
					state.languageIndex = 100;
					byte[] dat = game.recordStore.loadRecord(1);
					// A record of the expected length is copied in; an empty or wrong-length
					// record is replaced by fresh data and saved back as record 1.
					if (dat.length < 1) {
						state.initData();
						System.out.println("Doesn't Exist - Creating Array and Saving!");
						game.recordStore.saveRecord(true, 1, state.saveData);
					} else if (dat.length == state.saveData.length) {
						System.arraycopy(dat, 0, state.saveData, 0, dat.length);
						System.out.println("Loaded Existing Array!");
						state.loadSettings();
					} else {
						state.initData();
						System.out.println("Invalid Length - Creating New Array and Saving!");
						game.recordStore.saveRecord(true, 1, state.saveData);
					}
					break;
				case 2:
					state.runnerImage = resources.loadImage("/runner.png");
					break;
				case 3:
					state.runnerSprites = new SpriteSheet();
					// The frame size follows the image height: 32 gives 21x32 frames, and 21 gives
					// 14x21 frames plus smaller grid and cell sizes. Any other height skips setup,
					// leaving the sheet with no pixels.
					if (state.runnerImage.getHeight()==32) {
						state.runnerSprites.setup(state.runnerImage, 21, 32);
					} else if (state.runnerImage.getHeight()==21) {
						state.runnerSprites.setup(state.runnerImage, 14, 21); state.gridWidth = 6;
						state.cellWidth = 8; state.cellHeight = 4; state.gridHeight = 3;
					}
					state.runnerImage = null;
					break;
				case 4:
					state.crowdImage = resources.loadImage("/crowdback.png"); break;
				case 5:
					state.ringImage = resources.loadImage("/ring.png"); break;
				case 6:
					state.headerImage = resources.loadImage("/mlogo.png"); break;
				case 8:
					game.createScreen();
					// These increments bump progress between percentage steps; setProgress after
					// the switch overwrites them with cycle*10.
					game.incrementProgress();
					game.incrementProgress();
					break;
				case 9:
					game.incrementProgress();
					break;
				default:
					break;
				}
				MAthleteNK.collectGarbage();
				setProgress(cycle * 10);
			}
			setProgress(100);
			game.finishLoad();
			game.setNeedsRepaint(true);
			game.onProgress(100);
			done = true;
		} catch (Exception e) {
			System.out.println("######### FATAL ERROR INITIALIZING : "+ e.getMessage());
		}
	}
}
