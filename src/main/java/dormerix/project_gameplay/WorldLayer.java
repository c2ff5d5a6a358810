/*
 * Holds one layer of world objects, first as a single flat list read from the stream and then
 * split by x coordinate into fixed-width pieces, so that rendering and lookups work piece by
 * piece. Load reads the flat list. GeneratePieces must run next to build m_arrLayerPieces and move
 * every object into it. Only after that do Render, ActiveAllObjects and the Find methods use
 * pieces. m_nPiecesSize is shared state: after Load it holds the raw int read from the stream,
 * after GeneratePieces it holds the piece count, and every loop over pieces is bounded by it.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldLayer
{
	/**
	 * Non-null only between Load and GeneratePieces; GeneratePieces empties it and sets it back to
	 * null.
	 */
	WorldLayerPiece m_arrObjects;	// all-world non distributed object
	protected WorldLayerPiece[] m_arrLayerPieces;
	protected int m_nPiecesSize;
	
	public WorldLayer()
	{
		m_arrObjects = null;
		m_arrLayerPieces = null;
		m_nPiecesSize = 0;
	}

	public int Load( DataInputStream input ) throws IOException
	{
		Destroy();
		
		// This leading int works as a flag: a value above zero means a piece of objects follows,
		// and zero or less means nothing more is read and the layer stays empty.
		m_nPiecesSize = input.readInt();

		// is there some non distributed objects ?
		if ( m_nPiecesSize > 0 )
		{
			m_arrObjects = new WorldLayerPiece();
			m_arrObjects.Load( input );
		}

		return 1;
	}

	public void GeneratePieces( int nPieceWidth )
	{
		if ( m_arrObjects != null )
		{
			int nMaxX = 0;
			
			// search for max x cord
			for ( int nObject = 0; nObject < m_arrObjects.GetObjectsSize(); nObject++ )
			{
				WorldObject pObject = m_arrObjects.GetObject(nObject);
				// Rounds x to the nearest int by adding 0.5 before truncation, so 129.6 becomes
				// 130; the placement loop below rounds the same way, so every object fits the
				// range found here.
				int nX = (int)(pObject.m_fX+0.5f);
				if ( nX > nMaxX )
				{
					nMaxX = nX;
				}
			}

			// based on size calculate number of pieces
			m_nPiecesSize = (nMaxX/nPieceWidth)+1;
			m_arrLayerPieces = new WorldLayerPiece[m_nPiecesSize];
			// make a new array for sub layers objects
			for ( int nPiece=0; nPiece<m_nPiecesSize; nPiece++ )
			{
				m_arrLayerPieces[nPiece] = new WorldLayerPiece();
			}
			
			for ( int nObject = 0; nObject < m_arrObjects.GetObjectsSize(); nObject++ )
			{
				WorldObject pObject = m_arrObjects.GetObject(nObject);
				// An object at x 149.5 rounds to 150 and goes to piece 150/100 = 1.
				int nPiece = (int)(pObject.m_fX+0.5f)/nPieceWidth;

				m_arrLayerPieces[nPiece].AddObject(pObject);
			}

			// Objects now live only in the pieces, and the flat list is dropped so a later Destroy
			// or GeneratePieces does not see it.
			m_arrObjects.Destroy();
			m_arrObjects = null;
		}
	}

	public WorldLayerPiece GetLayerPiece(int index )
	{
		return m_arrLayerPieces[ index ];
	}

	public int GetPiecesSize()
	{
		return m_nPiecesSize;
	}

	public void ActiveAllObjects()
	{
		for ( int nPiece = 0; nPiece < m_nPiecesSize; nPiece++ )
		{
			m_arrLayerPieces[nPiece].ActiveAllObjects();
		}
	}
	
	public void Render(int from, int to)
	{
		if(from < 0)
			from = 0;
		// Clamping lets callers pass a large upper bound such as WorldMap.m_nNrOfPiecesToDraw;
		// both bounds are inclusive.
		if(to>=m_nPiecesSize)
			to = m_nPiecesSize-1;
		for(int i=from; i<=to; ++i)
			m_arrLayerPieces[i].Render();
	}
	
	public void Destroy()
	{
		if ( m_arrObjects != null )
		{
			m_arrObjects.Destroy();
			m_arrObjects = null;
		}

		if ( m_arrLayerPieces != null )
		{
			// The loop is bounded by m_nPiecesSize, which must still match the array length here;
			// it is reset only after this loop.
			for ( int nPiece = 0; nPiece < m_nPiecesSize; nPiece++ )
			{
				if ( m_arrLayerPieces[nPiece] != null )
				{
					m_arrLayerPieces[nPiece].Destroy();
					m_arrLayerPieces[nPiece] = null;
				}
			}
			m_arrLayerPieces = null;
		}

		m_nPiecesSize = 0;
	}

	// TODO: return vector of objects
	WorldObject FindByTextureName(String name)
	{
		// Returns the first match in piece order, which is the one in the lowest x piece; later
		// matches are not reported.
		for(int i=0, size=m_nPiecesSize; i<size; ++i)
		{
			WorldObject obj = m_arrLayerPieces[i].FindByTextureName(name);
			if(obj!=null)
				return obj;
		}
		
		return null;
	}
	
	// TODO: return vector of objects
	WorldObject FindByID(int id)
	{
		for(int i=0, size=m_nPiecesSize; i<size; ++i)
		{
			WorldObject obj = m_arrLayerPieces[i].FindByID(id);
			if(obj!=null)
				return obj;
		}
		
		return null;
	}
	
	// TODO: return vector of objects
	public WorldObject FindByPosition(float fX, float fY)
	{
		for(int i=0, size=m_nPiecesSize; i<size; ++i)
		{
			WorldObject obj = m_arrLayerPieces[i].FindByPosition(fX, fY);
			if(obj!=null)
				return obj;
		}
		
		return null;
	}

	public WorldObject FindByPositionAndSize(float fX, float fY, float fW, float fH)
	{
		for(int i=0, size=m_nPiecesSize; i<size; ++i)
		{
			WorldObject obj = m_arrLayerPieces[i].FindByPositionAndSize(fX, fY, fW, fH);
			if(obj!=null)
				return obj;
		}
		
		return null;
	}

	WorldObject GetObjectByID( int nID ){
		for( int nPiece = 0, nSize = m_nPiecesSize; nPiece < nSize; ++nPiece ){
			// Matches on the object's id field, while FindByID matches the collision ID.
			WorldObject wobj = m_arrLayerPieces[nPiece].getObjectById(nID);
			if ( wobj != null )
				return wobj;
		}
		return null;
	}
}
