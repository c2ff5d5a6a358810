/*
 * Connects the snake game to the framework's Game lifecycle. init prepares the 2D plane and
 * particle systems, registers effect templates and seeds the shared random generator, then returns
 * CGEngine.Init's result. startLoading resets the loader. Repeated stepLoading calls then read a
 * level stream one stage at a time: open, world map, Load1, Load2. endLoading switches to the HUD
 * screen and game mode. Each frame, updateLogic and drawGamePlay hand off to CGEngine. Touch input
 * only records the latest touch position and app time, and key input is ignored.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.particles.CGDynamicObj;
import dormerix.particles.CGDynamicObj3D;
import dormerix.particles.CGParticlePlanarObject;
import dormerix.project_gui.HudScreen;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.InputStream;

public class MyGame extends Game
{	
	/**
	 * Stream over the level file, opened in loading step 0 and closed after step 3; it stays null
	 * when the file could not be opened.
	 */
	protected DataInputStream m_dis = null;
	/**
	 * Current loading step; stepLoading runs the step it names and increments it only once that
	 * step's work has finished.
	 */
	public int m_nLoadingStepNr = 0;
    /**
     * Position of the latest touch with state 1 or 2; -1 when state 0 reset it or no touch has
     * happened yet.
     */
    protected int m_nLastTouchX = -1, m_nLastTouchY = -1;
    protected long m_nLastTouchT = -1;

	@Override
	public int init()
	{
		Plane2D.Init( );
        Plane2DCenter.Init();
        CGDynamicObj.Initialize();
        CGDynamicObj.SetParticlePlanarObject( new CGParticlePlanarObject() );
        CGDynamicObj.SetGlobalScale( 30 );

		//dynamic objects
		CGDynamicObj.CreateDynamicObjectTemplate( "/DO/item_idle.do", "item_idle" );
		CGDynamicObj.CreateDynamicObjectTemplate( "/DO/item_new.do", "item_new" );
		CGDynamicObj.CreateDynamicObjectTemplate( "/DO/item_collect.do", "item_collect" );
		// The "hit" template registered here is the one Snake spawns at a collision point.
		CGDynamicObj.CreateDynamicObjectTemplate( "/DO/hit.do", "hit" );
        AchievementPopup.Init();

        RandSync.Init();
        // The cast happens before the modulo, so the seed is the remainder of the truncated clock
        // and may be negative, in -999..999.
        RandSync.SetStartValue( (int)System.currentTimeMillis() % 1000 );

		return CGEngine.Init();
	}

	@Override
	public void destroy()
	{
        CGDynamicObj3D.Uninitialize();
		CGEngine.Destroy();
	}

	@Override
	public int startLoading(String filename)
	{
		// Clears any stream from an earlier load so the next stepLoading call starts again at step
		// 0.
		m_dis = null;
		m_nLoadingStepNr = 0;

		Snake.Initialize();
		return 1;
	}

	@Override
	public int stepLoading(String filename)
	{
		// An exception in any step is logged and returns 0 with the step counter unchanged, so a
		// later call retries that same step.
		try
		{
			InputStream is;

			// Past step 3 no case matches, so further calls do nothing and return 1.
			switch ( m_nLoadingStepNr )
			{
			case 0:
				is = FileManager.OpenFile( filename );
				// A local file is tried first, and the URL route only when the local one cannot be
				// opened.
				if (is == null)
				{
					is = FileManager.OpenURLFile( filename );
				}

				if ( is == null )
				{
					// With no stream the step still advances and 0 is returned; step 1 then skips
					// the world map because m_dis is null.
					m_nLoadingStepNr = 1;
					return 0;
				}

				m_dis = new DataInputStream( is );

				m_nLoadingStepNr = 1;
				break;

			case 1:
				if ( m_dis != null )
				{
					// A fresh WorldMap replaces any from a previous level before it reads the
					// stream's first section.
					CGEngine.m_WorldMap = new WorldMap();
					CGEngine.m_WorldMap.Load( m_dis );
				}
				m_nLoadingStepNr++;
				break;

			case 2:
				CGEngine.Load1(m_dis);
				m_nLoadingStepNr++;
				break;

			case 3:
				CGEngine.Load2(m_dis);
				// The stream is closed only after Load2, its last reader; Load1 and Load2 continue
				// reading from wherever the previous step stopped.
				m_dis.close();
				m_nLoadingStepNr++;
				break;
			}
        }
        catch (Exception e)
        {
			Log.DEBUG_LOG( 16, "Engine " + filename + " loading error!!!" );
			return 0;
        }

		return 1;
	}

	@Override
	public int endLoading(String filename)
	{
        UIScreen.SetNextScreen( new HudScreen() );
        
		ApplicationData.setGameMode();

		return 1;
	}

	@Override
	public void updateLogic(long elapsedTime)
	{
		CGEngine.Update( (int)elapsedTime );
	}

	@Override
	public void drawGamePlay()
	{
		CGEngine.RenderBackground();
		CGEngine.Render2D();
	}

	@Override
	public void processTouchCommand(TouchCommand touchCommand) // touch command to process
	{
        // Touches are dropped entirely while the game is not active, leaving the last stored touch
        // unchanged.
        if ( !CGEngine.m_bGameActive )
            return;
        
		try
		{
            // States 1 and 2 both record position and time, state 0 resets all three fields to -1,
            // and any other value changes nothing.
            if (touchCommand.onPressed == 1 )
            {
				m_nLastTouchX = touchCommand.areaX;
				m_nLastTouchY = touchCommand.areaY;
                m_nLastTouchT = ApplicationData.getAppTime();

            }
            else if (touchCommand.onPressed == 0 )
            {
				m_nLastTouchX = -1;
				m_nLastTouchY = -1;
                m_nLastTouchT = -1;
            }
            else if (touchCommand.onPressed == 2 )
            {
				m_nLastTouchX = touchCommand.areaX;
				m_nLastTouchY = touchCommand.areaY;
                m_nLastTouchT = ApplicationData.getAppTime();
            }
        }
        catch ( Exception e )
		{
            Log.DEBUG_LOG( 8, "Warning: Exception when processing touch commands");
            e.printStackTrace();
		}
	}

	@Override
	public void processKeyCommand(KeyCommand keyCommand)
	{
    }
}
