/*
 * Shows the intro before the game. The constructor starts a SplashTask that repaints this screen
 * about every 100 ms, while paint advances the shared loadAnimFrame counter. With isChinese set
 * the counter starts at -40: below -20 it draws brandImage over sloganImage, then boxImage with
 * logoImage until 0. After that, state.paint draws until the counter reaches 30. Any key skips the
 * intro, cancels the timer, and hands the display and game thread to the game canvas.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends  FullCanvas {

	public MAthleteNK midlet;
	GameCanvas gameCanvas;
	private GraphicsUtil resources;
	GameSession state;
	private Timer timer = null;	boolean skipped = false;
	public Image brandImage;
	public Image boxImage;
	public Image logoImage;
	public Image sloganImage;
	boolean animating = false; 
	public SplashScreen(MAthleteNK midlet, GameCanvas gameCanvas) {
		this.gameCanvas = gameCanvas;
		this.midlet = midlet;
		this.resources = this.gameCanvas.getResources();
		this.state = this.gameCanvas.getState();
		if (state.isChinese) {
			brandImage = resources.loadImage("/monternet.png");
			boxImage = resources.loadImage("/bbox50.png");
			logoImage = resources.loadImage("/logo_3721.png");
			sloganImage = resources.loadImage("/slogan.png");
		}
		startAnimation();
	}

	public void paint(Graphics g) {
		if (state == null) return;
		// Images are loaded on the first paint, once a Graphics exists.
		if (state.isImagesLoaded==false) state.loadImages(g, resources);		
	
		if(g.getClipHeight()>state.screenHeight) state.screenHeight = g.getClipHeight();
		
		if (state.loadAnimFrame < -20) {	
			// Brand and slogan are centred as one block with a 3-pixel gap; heights 40 and 20 on a
			// 208-pixel screen give y 73 and y1 116.
			int totatH = brandImage.getHeight()+sloganImage.getHeight()+3;
			int y = state.screenHeight/2 - totatH/2;
			int y1 = y+brandImage.getHeight()+3;
			g.setColor(255,255,255);
			g.fillRect(0,0,state.screenWidth,state.screenHeight); //clear
			g.drawImage(brandImage, state.screenWidth/2, y, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(sloganImage, state.screenWidth/2, y1, Graphics.HCENTER | Graphics.TOP);
			if (animating) state.loadAnimFrame++;			
		} else if (state.loadAnimFrame < 0) {
			g.setColor(255,255,255);
			g.fillRect(0,0,state.screenWidth,state.screenHeight); //clear
			g.drawImage(boxImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(logoImage, state.screenWidth/2, state.screenHeight/2, Graphics.HCENTER | Graphics.TOP);
			if (animating) state.loadAnimFrame++;
		} else if (state.loadAnimFrame < 30) {
			state.paint(g, resources);
		}
	}

	protected void keyPressed(int keyCode) {
		state.introSkipped = true;
		skipped = true;
		if (timer != null) timer.cancel();
		timer = null;
		midlet.showScreen(gameCanvas);
		gameCanvas.startThread();
	}

	private void startAnimation() {
		state.loadAnimFrame = 0;
		if (state.isChinese) state.loadAnimFrame = -40;
		SplashTask tt = new SplashTask(this);		
		timer = new Timer();
		timer.schedule(tt, 100);
		repaint(0,0,getWidth(),getHeight());
		serviceRepaints();
	}
}
