/*
 * Shows the second logo for about 2.5 seconds, then loads languages and picks the next screen from
 * whether the audio manager reports music active. If it does, the sound enums are initialized,
 * music and sound options are turned off and SplashScreen follows; otherwise SoundScreen follows.
 * A touch skips ahead and back quits.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class Logo2Screen extends UIScreen 
{			
    public Logo2Screen()
	{
		loadFromFile( "/logo2_view.lrs" );       
        SetTransition(eTransitionType_Black, eTransitionType_Black, 500);
        
		m_nModalScreen = 2;
	}

    public void onBack()
    {
        ApplicationData.quitApp();
    }

    public boolean onTouchUpAction(int ID_Sender)
    {
        return false;
    }

    public void onUpdate(int deltaTime)
	{
        super.onUpdate(deltaTime);

        // readyForClose makes the language load and the options save run only once.
        if (lifeTime > 2500 && !readyForClose)
        {
            ApplicationData.loadLanguages();
            if( ApplicationData.audioManager.isMusicActive() )
            {
                CGSoundSystemEnums.initialize();  
                
                Options.MusicOnOff = false;
    		    Options.SoundOnOff = false;

                SetNextScreen(new SplashScreen());        
            }
            else
            {
                SetNextScreen(new SoundScreen());        
            }
            
            // Options are saved on both branches, after any change made above.
            Options.writeConfigurationToStore();

            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();     
           
        }
	}

    public void paint()
	{
		Graphic2D.SetColor(0xFFFFFFFF);
        //czyszczenie ekranu 
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

        drawControlls();

        drawTransition();
	}

	/**
	 * Adding 3000 ms pushes lifeTime past the 2500 threshold, so the next update leaves.
	 */
	public boolean keyTouchEvent(TouchCommand  a_touchCommand)
	{
		// wymus wyjscie z logosa
        lifeTime += 3000;
		return true;
	}
}
