/*
 * Shows the first logo on a white background for about 2.5 seconds, then hands over to
 * Logo2Screen; any touch skips ahead and back quits the app.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo1Screen extends UIScreen 
{			
    public Logo1Screen()
	{
		loadFromFile( "/logo1_view.lrs" );       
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

        // readyForClose keeps the exit from starting again on later updates.
        if (lifeTime > 2500 && !readyForClose)
        {
            SetNextScreen(new Logo2Screen());        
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
	 * Adding 3000 ms puts lifeTime past 2500, so the next update starts the exit; the event is
	 * reported as handled.
	 */
	public boolean keyTouchEvent(TouchCommand a_touchCommand)
	{
		// wymus wyjscie z logosa
        lifeTime += 3000;
		return true;
	}
}
