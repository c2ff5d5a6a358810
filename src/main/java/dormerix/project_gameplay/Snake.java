/*
 * Moves and draws a snake whose body is a polyline of turn points, with the newest point at index
 * 0. The head tip is never stored: it is extrapolated from point 0 along m_CurrentVecDir by the
 * distance travelled since the last turn, speedMod*eSpeed*m_nCurrentDirTime/1000. Update advances
 * time, feeds pending growth into m_fLength and trims tail points, and OnAction adds a turn point.
 * FindPointForLength walks the same distances to place a sample anywhere along the body in the
 * shared VectorF3.g_Vector1, which callers read straight after each call. Initialize loads the
 * static textures, chosen by CGEngine.m_nCurrentGalaxy, and Init must set up the points before
 * Update or Render.
 */
package dormerix.project_gameplay;

import dormerix.core.VectorF2;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.VectorF3;
import dormerix.particles.CGDynamicObj;

import java.util.Vector;

public class Snake
{
	//constants
	public static final float eHalfSize = 14f;
	/**
	 * Spacing between drawn pieces along the body; it is also the self-collision radius and twice
	 * the growth added by AddLength.
	 */
	public static final float ePieceDist = 24f;
	/**
	 * Head speed in units per second before speedMod; the distance travelled is
	 * eSpeed*speedMod*ms/1000.
	 */
	public static final float eSpeed = 60f;
	/**
	 * OnAction weights the old heading by 40 - turnSpeedMod*eTurnSpeed, which is 13 at the default
	 * modifier, so a larger modifier gives sharper turns.
	 */
	public static final float eTurnSpeed = 27f;

	//modifiers
	public static float turnSpeedMod = 1.0f;
	/**
	 * These modifiers are static, so they apply to every Snake instance at once.
	 */
	public static float speedMod = 1.0f;

	//values
    Vector<SnakePointData> m_arrPoints;
	/**
	 * Unit heading of the open segment that runs from point 0 to the head tip.
	 */
	VectorF2 m_CurrentVecDir;
	/**
	 * Milliseconds since the last turn; it sets the length of the open segment, grows on each
	 * Update and is reset by OnAction.
	 */
	int m_nCurrentDirTime;
	/**
	 * Target body length; CheckSnakeLength trims points past it and Render draws pieces up to it.
	 */
	float m_fLength;
	/**
	 * Growth still to be added to m_fLength, which Update feeds in at 40 units per second.
	 */
	float m_fCurrentAddLength;
	int m_nTime;
	/**
	 * 0 before Start, 1 while moving and -1 after a collision; Update runs only while the value is
	 * positive.
	 */
	int m_nReady = 0;

    public static CGTexture m_headTexture, m_bodyTexture;
    public static CGTexture m_headShadowTexture, m_bodyShadowTexture;
	/**
	 * Head sample cached by Update, or -1000,-1000 when no point could be found.
	 */
	float m_fHeadPosX, m_fHeadPosY;

    static public void Initialize()
    {
        m_headTexture = TextureManager.CreateTexture("/gameplay/head_" + CGEngine.m_nCurrentGalaxy + ".png" );
        m_bodyTexture = TextureManager.CreateTexture("/gameplay/body_" + CGEngine.m_nCurrentGalaxy + ".png" );
        m_headShadowTexture = TextureManager.CreateTexture("/gameplay/head_" + CGEngine.m_nCurrentGalaxy + "_shadow.png" );
        m_bodyShadowTexture = TextureManager.CreateTexture("/gameplay/body_" + CGEngine.m_nCurrentGalaxy + "_shadow.png" );
    }

	public void Init(float fX, float fY, float fLength)
	{
		// Point 0 is the turn point the head moves away from. Each older point i stores in length
		// its distance to point i-1, and in dx,dy the unit direction toward that point.
		m_arrPoints = new Vector<SnakePointData>();
		m_nCurrentDirTime = 0;
		m_fLength = fLength;
		m_fCurrentAddLength = 0;
		m_CurrentVecDir = new VectorF2(0, -1);

		SnakePointData newElement = new SnakePointData();
		newElement.x = fX;
		newElement.y = fY;
		newElement.length = fLength;
        newElement.dx = m_CurrentVecDir.x;
        newElement.dy = m_CurrentVecDir.y;
		m_arrPoints.addElement( newElement );

		//tail
		newElement = new SnakePointData();
		newElement.x = m_arrPoints.elementAt(0).x + m_CurrentVecDir.x * fLength ;
		newElement.y = m_arrPoints.elementAt(0).y + m_CurrentVecDir.y * fLength ;
		newElement.length = -1;
		newElement.dx = m_CurrentVecDir.x ;
		newElement.dy = m_CurrentVecDir.y ;
		// Inserted at index 0, so this point becomes the one the head extends from, fLength units
		// along the heading from the first point; its length of -1 marks the open segment, which
		// is measured by time instead.
		m_arrPoints.insertElementAt( newElement, 0 );
	}

	public void Start()
	{
		m_nReady = 1;
	}

	public void OnAction(int dir)
	{
		// Distance covered since the last turn; the new turn point is placed at the current head
		// tip.
		float fMoveLength = speedMod * eSpeed * m_nCurrentDirTime/1000;
		float fNewX = m_arrPoints.elementAt(0).x + m_CurrentVecDir.x * fMoveLength ;
		float fNewY = m_arrPoints.elementAt(0).y + m_CurrentVecDir.y * fMoveLength ;

		// A turn mixes the old heading, weighted 40 - turnSpeedMod*eTurnSpeed, with its
		// perpendicular, weighted by the ms since the last turn divided by 30, so a later turn
		// bends harder. Example at default modifiers: heading (0,-1) with dir > 0 after 300 ms
		// gives (10, -13), which normalizes to about (0.61, -0.79).
		if ( dir > 0 )
		{
			VectorF2.g_Vector1.x = (40f - turnSpeedMod * eTurnSpeed)*m_CurrentVecDir.x - m_CurrentVecDir.y * m_nCurrentDirTime/30;  
			VectorF2.g_Vector1.y = (40f - turnSpeedMod * eTurnSpeed)*m_CurrentVecDir.y + m_CurrentVecDir.x * m_nCurrentDirTime/30;   
		}
		else if ( dir < 0 )
		{
			VectorF2.g_Vector1.x = (40f - turnSpeedMod * eTurnSpeed)*m_CurrentVecDir.x + m_CurrentVecDir.y * m_nCurrentDirTime/30;  
			VectorF2.g_Vector1.y = (40f - turnSpeedMod * eTurnSpeed)*m_CurrentVecDir.y - m_CurrentVecDir.x * m_nCurrentDirTime/30;   
		}
		else
		{
			// With no turn, a heading within 0.95 of an axis has its other component scaled by 1 -
			// ms/500 before normalizing, which pulls it toward that axis. For example, (0.98, 0.2)
			// after 250 ms becomes (0.98, 0.1), about (0.995, 0.10) once normalized.
			if ( m_CurrentVecDir.x > 0.95f )
			{
				VectorF2.g_Vector1.x = m_CurrentVecDir.x;
				VectorF2.g_Vector1.y = m_CurrentVecDir.y * ( 1.0f - m_nCurrentDirTime/500.0f );
			}

			if ( m_CurrentVecDir.x < -0.95f )
			{
				VectorF2.g_Vector1.x = m_CurrentVecDir.x;
				VectorF2.g_Vector1.y = m_CurrentVecDir.y * ( 1.0f - m_nCurrentDirTime/500.0f );
			}

			if ( m_CurrentVecDir.y > 0.95f )
			{
				VectorF2.g_Vector1.y = m_CurrentVecDir.y;
				VectorF2.g_Vector1.x = m_CurrentVecDir.x * ( 1.0f - m_nCurrentDirTime/500.0f );
			}

			if ( m_CurrentVecDir.y < -0.95f )
			{
				VectorF2.g_Vector1.y = m_CurrentVecDir.y;
				VectorF2.g_Vector1.x = m_CurrentVecDir.x * ( 1.0f - m_nCurrentDirTime/500.0f );
			}
		}

		VectorF2.g_Vector1.Normalize();

		SnakePointData newElement = new SnakePointData();
		newElement.x = fNewX;
		newElement.y = fNewY;
		newElement.dx = VectorF2.g_Vector1.x;
		newElement.dy = VectorF2.g_Vector1.y;
		newElement.length = -1;

		// Order matters here: the old point 0 gets its finished length before the new open point
		// is inserted in front of it, and resetting the timer makes the head tip coincide with the
		// new point 0.
		m_CurrentVecDir.x = newElement.dx;
		m_CurrentVecDir.y = newElement.dy;
		m_arrPoints.elementAt(0).length = fMoveLength;
		m_arrPoints.insertElementAt( newElement, 0 );
		m_nCurrentDirTime = 0;

	}

	public void AddLength()
	{
		// This sets rather than adds, so pending growth becomes 12 units even if earlier growth is
		// still in progress.
		m_fCurrentAddLength = ePieceDist/2;
	}

	public void Update(int nDT)
	{
		if ( m_nReady <= 0 )
			return;

		m_nTime += nDT;

		if ( m_fCurrentAddLength > 0 )
		{
			// Example: 100 ms frames add 4 units each, so 12 pending units take three frames.
			float fAdd = 40f*nDT/1000;
			if ( fAdd >= m_fCurrentAddLength )
			{
				fAdd = m_fCurrentAddLength;
				m_fCurrentAddLength = 0;
			}
			else
				m_fCurrentAddLength -= fAdd;

			m_fLength += fAdd;
		}

		m_nCurrentDirTime += nDT;

		// Trimming runs after time advances, so the tail matches the new travelled distance.
		CheckSnakeLength();

		// The head is sampled at length 12, which FindPointForLength maps to 1 unit behind the
		// extrapolated tip.
		if ( FindPointForLength( 12f ) > 0 )
		{
			m_fHeadPosX = VectorF3.g_Vector1.x;
			m_fHeadPosY = VectorF3.g_Vector1.y;
		}
		else
		{
			m_fHeadPosX = -1000;
			m_fHeadPosY = -1000;
		}
	}

	public float GetHeadPosX()
	{
		return m_fHeadPosX;
	}

	public float GetHeadPosY()
	{
		return m_fHeadPosY;
	}

	void CheckSnakeLength()
	{
		int nSize = m_arrPoints.size();
		if ( nSize < 2 )
			return;

		// The loop sums the travelled distance and then each segment length from the head back.
		// The first point i where the sum exceeds m_fLength is kept, because its segment holds the
		// tail end, and all older points are dropped. Example: length 100, travelled 30 and
		// segments of 50, 40, 20 reach 120 at i = 2, so points from index 3 on are removed.
		float fDist = speedMod *eSpeed * m_nCurrentDirTime/1000;
		int nRemovePoint = -1;

		for ( int i = 1; i < nSize; i++ )
		{
			fDist += m_arrPoints.elementAt( i ).length ;

			if ( fDist > m_fLength )
			{
				nRemovePoint = i+1;
				break;
			}
		}

		if ( nRemovePoint >= 0 )
		{
			for ( int i = nSize-1; i >= nRemovePoint; i-- )
			{
				m_arrPoints.removeElementAt(i);
			}
		}
	}

	// Stores the position (x, y) and angle in radians (z) at the given length along the snake in VectorF3.g_Vector1
	int FindPointForLength(float fLength)
	{
		float fDist = speedMod *eSpeed * m_nCurrentDirTime/1000;
		// The requested length is shifted by 11, so 12 maps to 1 unit behind the tip; lengths are
		// measured backwards from the head tip.
		float fLengthFind = fLength - 12f + 1;

		// Within the open segment the point is interpolated from point 0 along the current
		// heading. Example: 500 ms at default speed is 30 units travelled, and length 12 gives a
		// fraction of 1 - 1/30, which places the sample 29 units from point 0.
		if ( fLengthFind <= fDist )
		{
			fDist = 1 - ( fLengthFind/fDist );

			VectorF3.g_Vector1.x = m_arrPoints.elementAt( 0 ).x + m_CurrentVecDir.x * fDist*speedMod*eSpeed * m_nCurrentDirTime/1000;
			VectorF3.g_Vector1.y = m_arrPoints.elementAt( 0 ).y + m_CurrentVecDir.y * fDist*speedMod*eSpeed * m_nCurrentDirTime/1000;
			float fAngle = VectorF2.AngleFromVector( m_CurrentVecDir.x, m_CurrentVecDir.y );
			VectorF3.g_Vector1.z = fAngle*3.1415f/180;

			return 1;
		}

		// Each older segment i runs from point i at fraction 0 to point i-1 at fraction 1. The
		// fraction comes from how far the requested length lies past the distance already walked.
		for ( int i = 1; i < m_arrPoints.size(); i++ )
		{
			float fSegmentLength = m_arrPoints.elementAt( i ).length;
			float fNewDist = fDist + fSegmentLength;

			if ( fLengthFind <= fNewDist )
			{
				fNewDist = 1 + ( fDist - fLengthFind )/( fNewDist - fDist );

				VectorF3.g_Vector1.x = m_arrPoints.elementAt( i ).x + m_arrPoints.elementAt( i ).dx * fSegmentLength * fNewDist;
				VectorF3.g_Vector1.y = m_arrPoints.elementAt( i ).y + m_arrPoints.elementAt( i ).dy * fSegmentLength * fNewDist;
				float fAngle = VectorF2.AngleFromVector( m_arrPoints.elementAt( i ).dx, m_arrPoints.elementAt( i ).dy );
				VectorF3.g_Vector1.z = fAngle*3.1415f/180;

				return 1;
			}
			fDist = fNewDist;
		}

		// Returns 0 when the length lies beyond all stored segments, leaving g_Vector1 unchanged.
		return 0;
	}

    void RenderPiece(float fX, float fY, float fDir, float fScale)
    {
        CGEngineRenderer.RenderSnakePiece( m_bodyTexture, fX, fY, fDir, fScale );
    }

    void RenderHead(float fX, float fY, float fDir, float fScale)
    {
        CGEngineRenderer.RenderSnakePiece( m_headTexture, fX, fY, fDir, fScale );
    }

    void RenderPieceShadow(float fX, float fY, float fDir, float fScale)
    {
        // Shadows are drawn 10% smaller and shifted by (+5, -5) from the piece.
        fScale *= 0.9f;
        CGEngineRenderer.RenderSnakePiece( m_bodyShadowTexture, fX + 5.0f, fY - 5.0f, fDir, fScale );
    }

    void RenderHeadShadow(float fX, float fY, float fDir, float fScale)
    {
        fScale *= 0.9f;
        CGEngineRenderer.RenderSnakePiece( m_headShadowTexture, fX + 5.0f, fY - 5.0f, fDir, fScale );
    }

	public void Render()
	{
		float fLastLength = 0;
        float fModDir = 0, fModScale = 0;

		// Pieces are sampled every ePieceDist starting at 12. Each gets a wobble of up to 0.12
		// radians, a sine over its position and time, and its scale is bumped by 0.75 of that
		// wobble's size.
		for ( float fDist = 12f; fDist <= m_fLength; fDist += ePieceDist )
		{
			fModDir = (float)Math.sin( 3.1415f * fDist/ePieceDist + (m_nTime/100.0f) )*0.12f;
			fModScale = Math.abs( fModDir )*0.75f;
			fLastLength = m_fLength - fDist;
			if ( FindPointForLength( fDist ) > 0 )
			{
                // The head and the first body piece at 36 get only 30% and 60% of the wobble.
                if ( fDist == 12f )
                {
                    RenderHead( VectorF3.g_Vector1.x, VectorF3.g_Vector1.y, VectorF3.g_Vector1.z + fModDir*0.3f, 1.0f + fModScale*0.3f );
                }
                else if ( fDist == 36f )
                {
                    RenderPiece( VectorF3.g_Vector1.x, VectorF3.g_Vector1.y, VectorF3.g_Vector1.z + fModDir*0.6f, 1.0f + fModScale*0.6f );
                }
                else
                {
                    RenderPiece( VectorF3.g_Vector1.x, VectorF3.g_Vector1.y, VectorF3.g_Vector1.z + fModDir, 1.0f + fModScale );
                }
			}

			// The head sample is copied to g_Vector5 because later FindPointForLength calls
			// overwrite g_Vector1; it is tested against the board with radius 12.
			if ( fDist == 12f )
			{
				VectorF3.g_Vector5.x = VectorF3.g_Vector1.x; 
				VectorF3.g_Vector5.y = VectorF3.g_Vector1.y; 

                if ( Board.CheckCollision( VectorF3.g_Vector5.x, VectorF3.g_Vector5.y, 12f ) )
                {
                    CGDynamicObj.AddToCurrentDynamics( "hit", VectorF3.g_Vector5.x, VectorF3.g_Vector5.y, 0 ); 
                    // Setting m_nReady to -1 makes later Update calls return at once, so the snake
                    // stops moving.
                    m_nReady = -1;
                    CGEngine.EventLost(true);
                }
            }
			else
			{
				// The piece at 36 is skipped, so only pieces at 48 and beyond can trigger a
				// self-hit, and only when they lie within ePieceDist of the head.
				if ( fDist >= 2*ePieceDist )
				{
					float fDistX = VectorF3.g_Vector1.x - VectorF3.g_Vector5.x;
					float fDistY = VectorF3.g_Vector1.y - VectorF3.g_Vector5.y;

					// head touches its own body
					if ( fDistX*fDistX + fDistY*fDistY < ePieceDist*ePieceDist )
					{
                        CGDynamicObj.AddToCurrentDynamics( "hit", VectorF3.g_Vector5.x, VectorF3.g_Vector5.y, 0 ); 
                        m_nReady = -1;
                        CGEngine.EventLost(true);
					}
				}
			}
		}

		// The leftover tail, shorter than one spacing, is drawn at the body end and scaled by the
		// square of its share of ePieceDist. Example: length 70 samples 12, 36 and 60, leaving 10,
		// so the scale is (10/24)^2 ≈ 0.17 plus the last wobble.
		if ( fLastLength > 0 && FindPointForLength( m_fLength ) > 0 )
		{
			float fX = VectorF3.g_Vector1.x;
            float fY = VectorF3.g_Vector1.y;
            float fDir = VectorF3.g_Vector1.z - fModDir;
            float fScale = (fLastLength/ePieceDist)*(fLastLength/ePieceDist) + fModScale;
            
			RenderPiece( fX, fY, fDir, fScale );
		}
	}

	/**
	 * Repeats Render's sampling and wobble so the shadows follow the pieces, but draws only
	 * shadows and makes no collision checks.
	 */
	public void RenderShadow()
	{
		float fLastLength = 0;
        float fModDir = 0, fModScale = 0;

		for ( float fDist = 12f; fDist <= m_fLength; fDist += ePieceDist )
		{
			fModDir = (float)Math.sin( 3.1415f * fDist/ePieceDist + (m_nTime/100.0f) )*0.12f;
			fModScale = Math.abs( fModDir )*0.75f;
			fLastLength = m_fLength - fDist;
			if ( FindPointForLength( fDist ) > 0 )
			{
                if ( fDist == 12f )
                {
                    RenderHeadShadow( VectorF3.g_Vector1.x, VectorF3.g_Vector1.y, VectorF3.g_Vector1.z + fModDir*0.3f, 1.0f + fModScale*0.3f );
                }
                else if ( fDist == 36f )
                {
                    RenderPieceShadow( VectorF3.g_Vector1.x, VectorF3.g_Vector1.y, VectorF3.g_Vector1.z + fModDir*0.6f, 1.0f + fModScale*0.6f );
                }
                else
                {
                    RenderPieceShadow( VectorF3.g_Vector1.x, VectorF3.g_Vector1.y, VectorF3.g_Vector1.z + fModDir, 1.0f + fModScale );
                }
			}
		}

		if ( fLastLength > 0 && FindPointForLength( m_fLength ) > 0 )
		{
			float fX = VectorF3.g_Vector1.x;
            float fY = VectorF3.g_Vector1.y;
            float fDir = VectorF3.g_Vector1.z - fModDir;
            float fScale = (fLastLength/ePieceDist)*(fLastLength/ePieceDist) + fModScale;
            
			RenderPieceShadow( fX, fY, fDir, fScale );
		}
	}
}
