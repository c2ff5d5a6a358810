/*
 * Represents one placed, possibly animated sprite in the world. Load reads its position and two
 * edit strings from the stream, copies size, animation, mirroring, collision and extra parameters
 * from the template found by ID, and then creates its two texture slots. Render advances
 * per-update state from CGEngine.m_nUpdateDeltaTime, can drift the object along x, picks an
 * animation frame, and hands the object to CGEngineRenderer.RenderWorldObject. Objects with a
 * collision ID of zero or more animate only after StartOneAnim starts them; all others loop on
 * their own clock.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldObject
{
    public static int nID = 1;
    public int id = 1;
    public float m_fX;
    /**
     * y, width and height are held as ints, while x is a float so that Render can move it by
     * fractions.
     */
    public int m_fY, m_fW, m_fH;
    public int m_nMirror;
    public CGTexture m_Texture[];
    public String m_TextureName[];
    public int m_nAnimSize = 1;
    public int m_nAnimGridX = 1, m_nAnimGridY = 1, m_nAnimFrameTime = 40*1;
    public int m_nAnimStopDelay = 0;
    public int m_nStartFrame = 0;
    public int m_nTextureFrameWidth, m_nTextureFrameHeight;
    public int m_nActive = 1;
    public static float m_fRenderOffsetX = 0.0f;
    public int m_nAnimDir = 0, m_nCurrentTime = 0, m_nCurrentFrame = 0;
    public int m_nStayOnLastFrame = 0;
    public float m_fMoveByX = 0.0f;
    public int m_nCollisionID = -1;
    public int m_nHideCollisionObject = 0;
    /**
     * A negative value means the one-shot animation is idle; StartOneAnim sets it to 0 and Render
     * counts it up.
     */
    public int m_nStartTime = -1;
    public float[] m_arrParams = new float[5];
    public String[] m_arrEditParam = new String[2];

    public WorldObject()
    {
        m_nActive = 1;
    }

    public int Load(DataInputStream input, int objectId) throws IOException
    {
        TmpWorldObject tmpWO = TmpWorldObjectsDataBase.GetByID(objectId);

        if (tmpWO == null)
        {
            System.out.println("ERROR: Bad object ID ("+objectId+")");
        }
        // Position
        m_fX = input.readInt();
        m_fY = input.readInt();

        ////////////////////////////////////////
        //EDIT PARAMS
        ////////////////////////////////////////
        int l = input.readInt();
        // Each edit string is an int length followed by that many bytes, each turned into one
        // char; a length of zero or less gives the empty string.
        if(l>0)
        {
            char[] editParam = new char[l];
            for(int u=0; u<l; ++u)
                editParam[u] = (char)input.readUnsignedByte();
            m_arrEditParam[0] = new String(editParam);
        }
        else
            m_arrEditParam[0] = "";
        
        l = input.readInt();
        if(l>0)
        {
            char[] editParam = new char[l];
            for(int u=0; u<l; ++u)
                editParam[u] = (char)input.readUnsignedByte();
            m_arrEditParam[1] = new String(editParam);
        }
        else
            m_arrEditParam[1] = "";

        m_TextureName = new String[2];
        m_TextureName[0] = tmpWO.m_szTextureName;
        
        //second texture name
        m_TextureName[1] = tmpWO.m_szTexture2Name;

        // Size
        m_fW = tmpWO.m_fW;
        m_fH = tmpWO.m_fH;
        
        //mirror
        m_nMirror = tmpWO.m_nMirrored;

        // Animation
        m_nAnimSize = tmpWO.m_nAnimSize;
        m_nAnimGridX = tmpWO.m_nAnimGridX;
        m_nAnimGridY = tmpWO.m_nAnimGridY;
        
        m_nAnimFrameTime = tmpWO.m_nAnimFrameTime;
        m_nAnimStopDelay = tmpWO.m_nAnimStopDelay;
        
        m_nStartFrame = 0;
        if ( tmpWO.m_nStartFrame > 0 )
        {
            // With a positive start-frame flag the loop begins at a random frame from 0 to
            // m_nAnimSize-1, so otherwise identical objects do not animate in step.
            m_nStartFrame = RandSync.nextInt(m_nAnimSize);
        }

        m_fMoveByX = tmpWO.m_fMoveByX;
            
        //collision?
        m_nCollisionID = tmpWO.m_nCollisionID;
        m_nHideCollisionObject = tmpWO.m_nHideCollisionObject;
        m_nStayOnLastFrame = tmpWO.m_nStayOnLastFrame;
        for(int i=0; i<5; ++i)
            m_arrParams[i] = tmpWO.m_arrParams[i];

        m_Texture = new CGTexture[2];
        // Both texture paths get the /gameplay/ prefix; the frame size below is taken from the
        // first of the two textures that was created.
        String filename = "/gameplay/"+this.m_TextureName[0];
        m_Texture[0] = TextureManager.CreateFilteredTexture(filename);
        filename = "/gameplay/"+this.m_TextureName[1];
        m_Texture[1] = TextureManager.CreateFilteredTexture(filename);

        // swap mirror modes 1 and 2, anything unknown becomes 3
        if(m_nMirror==0)
            m_nMirror = 0;
        else if(m_nMirror==1)
            m_nMirror = 2;
        else if(m_nMirror==2)
            m_nMirror = 1;
        else
            m_nMirror = 3;
        
        // The starting clock lies anywhere from 0 to 999.
        m_nCurrentTime = RandSync.nextInt(1000);
        // A 256x128 texture on a 4x2 grid gives 64x64 frames. Single-frame objects skip this
        // branch and keep the frame size at 0.
        if ( m_Texture[0] != null && m_nAnimSize > 1 )
        {
            m_nTextureFrameWidth = m_Texture[0].GetWidth()/m_nAnimGridX;
            m_nTextureFrameHeight = m_Texture[0].GetHeight()/m_nAnimGridY;
        }
        else if ( m_Texture[1] != null && m_nAnimSize > 1 )
        {
            m_nTextureFrameWidth = m_Texture[1].GetWidth()/m_nAnimGridX;
            m_nTextureFrameHeight = m_Texture[1].GetHeight()/m_nAnimGridY;
        }
        
        return 1;
    }
    
    public void Render()
    {
        if ( m_fMoveByX != 0 )
        {
            // Displacement for this update is m_fMoveByX scaled by the delta over 1000: a value of
            // 50 with a delta of 20 gives 1.0.
            float fMove = m_fMoveByX*CGEngine.m_nUpdateDeltaTime/1000.0f;
            m_fX = m_fX + fMove;
            // wrap around the screen edges
            if ( fMove > 0 && m_fX > 580 )
                m_fX = -m_fW;
            else if ( fMove < 0 && m_fX < -m_fW - 100 )
                m_fX = 580;
        }
		
        if ( m_nAnimSize > 1 )
        {
            if ( m_nCollisionID >= 0 )
            {
                // Not started yet: show frame 0 and wait for StartOneAnim.
                if ( m_nStartTime < 0 )
                {
                    m_nCurrentFrame = 0;
                    CGEngineRenderer.RenderWorldObject(this);
                }
                else
                {
                    m_nStartTime += CGEngine.m_nUpdateDeltaTime;
                    // 130 elapsed with a frame time of 40 gives frame 3.
                    m_nCurrentFrame = m_nStartTime/m_nAnimFrameTime;
                    
                    if ( m_nCurrentFrame < m_nAnimSize )
                    {
                        CGEngineRenderer.RenderWorldObject(this);
                    }
                    else if(m_nStayOnLastFrame == 0)
                    {
                        // Finished and not holding: go back to frame 0 and stay idle until started
                        // again.
                        m_nCurrentFrame = 0;
                        m_nStartTime = -1;
                        CGEngineRenderer.RenderWorldObject(this);
                    }
                    else
                    {
                        // stay on last frame
                        m_nCurrentFrame = m_nAnimSize - 1;
                        CGEngineRenderer.RenderWorldObject(this);
                    }
                }
            }
            else
            {
                m_nCurrentTime += CGEngine.m_nUpdateDeltaTime;
                // The start frame offsets the whole cycle, so two objects with the same clock can
                // show different frames.
                m_nCurrentFrame = m_nCurrentTime/m_nAnimFrameTime + m_nStartFrame;
                
                // The cycle is m_nAnimSize frames plus m_nAnimStopDelay pause slots. With 4
                // frames, a delay of 2, a frame time of 40 and a start frame of 1, a time of 160
                // gives 160/40+1 = 5, and 5 % 6 = 5 falls in the pause.
                m_nCurrentFrame %= ( m_nAnimSize + m_nAnimStopDelay );
                
                if ( m_nCurrentFrame < m_nAnimSize )
                {
                    CGEngineRenderer.RenderWorldObject(this);
                }
                else
                {
                    // During the pause slots the last frame is held, so the example above shows
                    // frame 3.
                    m_nCurrentFrame = m_nAnimSize - 1;
                    CGEngineRenderer.RenderWorldObject(this);
                }
            }
        }
        else 
        {
            CGEngineRenderer.RenderWorldObject(this);
        }
    }
	
    public boolean GetHideCollisionObject()
	{
		return m_nHideCollisionObject > 0;
	}
    
    public void StartOneAnim()
    {
        // A one-shot animation that holds its last frame and has moved past frame 0 ignores
        // restarts, so it keeps showing that frame.
        if ( m_nStayOnLastFrame > 0 && m_nCurrentFrame > 0 )
            return;
		
        m_nStartTime = 0;
    }
}
