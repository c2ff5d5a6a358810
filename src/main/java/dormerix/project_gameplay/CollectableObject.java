package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;

import java.util.Vector;

public class CollectableObject {
	public static final float eHalfSize = 14.0f;

	static CGTexture m_Texture;
	static CGTexture m_shadowTexture;
	float m_fPosX;
	float m_fPosY;
	int m_nTime; // time elapsed         
	int m_nDestroyed = 0;

	public static int itemsOnBoard = 4;
	
	static Vector<CollectableObject> arrObjects;	// the list of current collectables on the board
	static Vector<CGDynamicObj> arrParticles;	// idle particles of the current collectables
	static int m_nGenerateNewTime;

	public static void Initialize() {
		m_Texture = TextureManager.CreateTexture("/gameplay/collect_1.png");
		m_shadowTexture = TextureManager.CreateTexture("/gameplay/collect_1_shadow.png");
	}

	public static void Reset()
	{
		arrObjects = new Vector<CollectableObject>();
		arrParticles = new Vector<CGDynamicObj>();
		
		m_nGenerateNewTime = 0;
	}
	
	public static void NewObject()
	{
		CollectableObject o = new CollectableObject();
		
		float tryPX;
		float tryPY;
		// generate random position
		do {
			tryPX = RandSync.nextInt(438) + 28.0f;
			tryPY = RandSync.nextInt(558) + 28.0f;
		} while (Board.CheckCollision(tryPX, tryPY, 21.0f) || CheckCollision(tryPX,tryPY));
		// set random postion
		o.m_fPosX = tryPX;
		o.m_fPosY = tryPY;
		o.m_nTime = 0;
		o.m_nDestroyed = 0;
		
		// particles
		CGDynamicObj idle = CGDynamicObj.AddToCurrentDynamics("item_idle", o.m_fPosX, o.m_fPosY, 0.0f);
		arrParticles.add(idle);
		CGDynamicObj.AddToCurrentDynamics("item_new", o.m_fPosX, o.m_fPosY, 0.0f);
		
		arrObjects.add(o);
	}
	
	public static void UpdateAll(int deltaTime)
	{
		// update collector
		for( int i=arrObjects.size()-1; i>=0; i-- )
		{
			arrObjects.elementAt(i).Update(deltaTime);
			if( arrObjects.elementAt(i).IsDestroyed() > 0 )
			{
				arrObjects.removeElementAt(i);
				CGDynamicObj.RemoveFromCurrentDynamics( arrParticles.elementAt(i), '\u0001' );
				arrParticles.removeElementAt(i);
				if (CGEngine.m_nCurrentMode == CGEngine.eModeSurvival || CGLevelStats.m_nCoins+arrObjects.size()<CGLevelStats.itemsForStar[CGLevelStats.itemsForStar.length-1])
					NewObject();
			}
		}
		
	    // initial items are generated after 1 sec
		if (m_nGenerateNewTime>=0)
			m_nGenerateNewTime+=deltaTime;
	    if (m_nGenerateNewTime>1000)
	    {
	      for (int j = 0; j < itemsOnBoard; j++) NewObject();
	      m_nGenerateNewTime = -1;
	    }

	}

	public static void RenderAll()
	{
		for( int i=arrObjects.size()-1; i>=0; i-- )
			arrObjects.elementAt(i).Render();
	}
	
	public static void RenderShadowAll()
	{
		for( int i=arrObjects.size()-1; i>=0; i-- )
			arrObjects.elementAt(i).RenderShadow();
	}
	
	public void Update(int deltaTime)
	{
	    if (CGEngine.m_bGameOver)
			return;

	    m_nTime += deltaTime;
	    
	    float x = (m_fPosX - CGEngine.m_Snake.GetHeadPosX());
		float y = (m_fPosY - CGEngine.m_Snake.GetHeadPosY());

		float dist = x * x + y * y;
		if (dist < 784.0f)
	    {
			m_nDestroyed = 1;
			CGEngine.m_Snake.AddLength();
		    CGLevelStats.AddScore(1);	// points counter
		    CGLevelStats.AddCoins(1); // coins counter
		    CGSoundSystem.Play(CGSoundSystemEnums.eScore, false);
		    
		    // play explosion particles
		    CGDynamicObj.AddToCurrentDynamics( "item_collect", m_fPosX, m_fPosY, 0.0f );
	    	
		    if( CGEngine.m_nCurrentMode==CGEngine.eModeArcade )
		    {
		    	if (CGLevelStats.m_nCoins >= CGLevelStats.itemsForStar[CGLevelStats.itemsForStar.length-1])
					CGEngine.EventLost(false);
		    }
	    }
	}

	static boolean CheckCollision(float x, float y)
	{
		for(int i=0; i<arrObjects.size(); i++) {
			float dx = arrObjects.elementAt(i).m_fPosX-x;
			float dy = arrObjects.elementAt(i).m_fPosY-y;
			if (dx*dx + dy*dy < 11760.0f)
			  return true;
		}
		
		// snake head
		float dx = CGEngine.m_Snake.GetHeadPosX()-x;
		float dy = CGEngine.m_Snake.GetHeadPosY()-y;
		if (dx*dx + dy*dy < 19600.0f)
			  return true;
		return false;
	}
	

	public void RenderShadow()
	{
		float fFactor = (float)Math.sin(m_nTime/400.0f);
		float fScale = 1.0f + 0.2f * fFactor;

		CGEngineRenderer.RenderCollectableObject(m_shadowTexture, m_fPosX + 5.0f, m_fPosY - 5.0f, 0.0f, fScale*0.9f);
	}
	
	public void Render()
	{
		float fFactor = (float)Math.sin(m_nTime/400.0f);
		float fScale = 1.0f + 0.2f * fFactor;

		CGEngineRenderer.RenderCollectableObject(m_Texture, m_fPosX, m_fPosY, 0.0f, fScale);
	}

	public int IsDestroyed() {
		return m_nDestroyed;
	}
}
