/*
 * Runs the in-game HUD. It puts one star marker on the progress bar for each
 * CGLevelStats.percentForStar entry and hides the bar and stars in survival mode. Touch-down and
 * touch-up on the arrow buttons set and clear the static leftPressed/rightPressed flags. onUpdate
 * turns those flags into a snake steering value each frame. It also fills the bar with coins
 * relative to the last star threshold, lights each reached star and rewrites the coin counter. The
 * pause button and back both pause the engine and open LevelPauseScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;

public class HudScreen extends UIScreen
{
	
	public static final int ID_BUTTON_PAUSE			=	100;
	
	public static final int ID_BUTTON_UP			=	400;
	public static final int ID_BUTTON_DOWN		=	401;
	public static final int ID_BUTTON_LEFT			=	402;
	public static final int ID_BUTTON_RIGHT		=	403;
	
	protected static final int ID_IMAGE_STAR1 = 310;
	protected static final int ID_IMAGE_PROGRESS_BAR = 200;
	protected static final int ID_IMAGE_PROGRESS_BAR_BG = 199;
	protected static final int ID_STATIC_ITEMS = 160;
	
	/**
	 * These flags are static, so they are shared by every HudScreen. A touch-down sets one and
	 * clears the other, and a touch-up clears its own.
	 */
	public static boolean leftPressed = false;
	public static boolean rightPressed = false;
	
	UIImage progressBar = null;
	UIImage star[] = null;
	CGTexture starTexture = null;
	UIStaticText itemsText = null;
	UIButton buttonLeft = null;
	UIButton buttonRight = null;
	
	public HudScreen()
	{
		loadFromFile("/hud_view.lrs");
		
		SetTransition(eTransitionType_Black, eTransitionType_None, 300);
		
		m_nModalScreen			=	0;
		
		starTexture = TextureManager.CreateFilteredTexture("/menu/img_star.png");
		
		star = new UIImage[CGLevelStats.percentForStar.length];

		// All ten star slots, IDs 310 to 319, start hidden; only the ones matching a percent
		// threshold are shown again.
		for (int i=0;i<10;i++)
		{
			findByID(ID_IMAGE_STAR1 + i).setVisible(false);
		}
		
		
		for (int i=0;i<CGLevelStats.percentForStar.length;i++)
		{
			// The slot is chosen by percent in tens: 50 gives 310 + 5 - 1 = 314. Integer division
			// maps 55 to the same slot. Percents must be 10 to 100 to stay within the ten slots.
			star[i] = ((UIImage)findByID(ID_IMAGE_STAR1 + CGLevelStats.percentForStar[i]/10 - 1));
			star[i].setVisible(true);				
		}
		
		progressBar = ((UIImage)findByID(ID_IMAGE_PROGRESS_BAR));
				
		itemsText = ((UIStaticText)findByID(ID_STATIC_ITEMS));		
		
		itemsText.setFontSize(35);
		itemsText.setAlignment(10);
		
		buttonLeft	=	(UIButton)findByID(ID_BUTTON_LEFT);
		buttonRight		=	(UIButton)findByID(ID_BUTTON_RIGHT);		
		
		if (CGEngine.m_nCurrentMode == CGEngine.eModeSurvival)
		{
			progressBar.setVisible(false);
			findByID(ID_IMAGE_PROGRESS_BAR_BG).setVisible(false);
			for (int i=0;i<star.length;i++)
			{
				star[i].setVisible(false);
			}			
		}

	}
	
	public void onBack()
	{
		//pause, go to settings and sound
		CGEngine.m_bPause = true;
		
		// The pause screen is parented to this HUD and made current immediately; clearing next
		// means closing the HUD does not open a further screen.
		SetNextScreen(new LevelPauseScreen());
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());
		SetNextScreen(null);
		readyForClose			=	true;
		StartAnimationOut();		
	}
	
	
	public boolean onTouchUpAction(int nObjectId)
	{
		if (nObjectId == ID_BUTTON_PAUSE)
		{
			onBack();
			return true;
		}
		else if (nObjectId == ID_BUTTON_RIGHT)
		{
			rightPressed = false;
			return true;
		}
		else if (nObjectId == ID_BUTTON_LEFT)
		{
			leftPressed = false;
			return true;
		}
		 
		return false;
	}
	
	public boolean onTouchDownAction(int nObjectId)
	{
		if (nObjectId == ID_BUTTON_RIGHT)
		{
			rightPressed = true;
			leftPressed = false;
			return true;
		}
		else if (nObjectId == ID_BUTTON_LEFT)
		{
			leftPressed = true;
			rightPressed = false;
			return true;
		}
		 
		return false;
	}
	
	public void onUpdate(int elapsedTime)
	{
		super.onUpdate(elapsedTime);
				
		// Steering needs both the button still selected and its flag set: -1 for left, 1 for
		// right, 0 otherwise. Left wins if both hold.
		if (buttonLeft.getSelect() == true && leftPressed)
		{
			CGEngine.m_Snake.OnAction(-1);
		}
		else if (buttonRight.getSelect()==true && rightPressed)
		{
			CGEngine.m_Snake.OnAction(1);
		}
		else
		{
			CGEngine.m_Snake.OnAction(0);
		}
		
		
		// The cast makes this float division: 15 coins against a last threshold of 30 gives 0.5,
		// and 40 coins gives 1.33, which is clamped to 1.
		float p = (float) CGLevelStats.m_nCoins / CGLevelStats.itemsForStar[CGLevelStats.itemsForStar.length-1];
		
		if (p > 1.0f)
			p = 1.0f;
				
		progressBar.setPadding(0.0f, 0.0f, p, 1.0f);
		
		// Stars use the same index into itemsForStar as into percentForStar, so itemsForStar must
		// be at least as long. A lit star is never switched back here.
		for (int i=0;i<star.length;i++)
		{
			if (CGLevelStats.m_nCoins >= CGLevelStats.itemsForStar[i])
			{
				star[i].setTexture(starTexture);
			}		
		}
		
		if (CGEngine.m_nCurrentMode == CGEngine.eModeArcade)
		{
			// Arcade shows coins over the final target, such as "15/30"; survival shows only the
			// coin count.
			itemsText.setText(ApplicationData.defaultFont.encodeDynamicString(CGLevelStats.m_nCoins + "/" + CGLevelStats.itemsForStar[CGLevelStats.itemsForStar.length-1]));
		}
		else if (CGEngine.m_nCurrentMode == CGEngine.eModeSurvival)
		{
			itemsText.setText(ApplicationData.defaultFont.encodeDynamicString("" + CGLevelStats.m_nCoins));		
		}			
		
	}	

}
