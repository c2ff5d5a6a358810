package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * World object templates. An object's ID is its index in load order.
 */
public class TmpWorldObjectsDataBase
{
    public static Vector<TmpWorldObject> m_vector = new Vector<TmpWorldObject>();

    //----------------------------------------------------------------
    static void Clear( )
    {
        m_vector.removeAllElements();
    }

    static void Add( TmpWorldObject pObject )
    {
        m_vector.addElement( pObject );
    }

    //----------------------------------------------------------------
    static TmpWorldObject GetByID( int nID )
    {
        // Any ID outside 0..size-1 returns null.
        if ( ( nID >= 0 ) && ( nID < m_vector.size() ) )
            return m_vector.elementAt(nID);
        else
            return null;
    }

   //----------------------------------------------------------------
    public static int Import( DataInputStream pFile ) throws IOException
    {
        int nCount;

        // Big-endian: a count, then per record two length-prefixed names and the fields below, in
        // exactly this order. Records are appended, so without Clear the new IDs continue after
        // existing ones. A truncated stream throws.
        nCount = pFile.readInt();

        System.out.println( "TmpObjects = " + nCount );

        for ( int i = 0; i < nCount; i++ )
        {
            int nStringSize;
            char[] szString;
            String sString;
            
            nStringSize = pFile.readInt();

            // A zero or negative length gives an empty name and reads no bytes.
            if( nStringSize > 0 )
            {
                szString = new char[nStringSize];
                for( int j = 0; j < nStringSize; ++j )
                {
                    // Each byte becomes one char, from U+0000 to U+00FF.
                    szString[j] = (char) pFile.readUnsignedByte();
                }
                sString = new String( szString );
            }
            else
                sString = "";

            String sString2;
            
            // second texture name
            nStringSize = pFile.readInt();

            if ( nStringSize > 0 )
            {
                char[] szString2 = new char[nStringSize];
            
                for ( int j = 0; j < nStringSize; ++j )
                {
                    szString2[j] = (char) pFile.readUnsignedByte();
                }
            
                sString2 = new String( szString2 );
            }
            else
            {
                sString2 = "";
            }

            TmpWorldObject tempS = new TmpWorldObject();

            tempS.m_szTextureName = sString;
            tempS.m_szTexture2Name = sString2;

            tempS.m_fW = pFile.readInt();
            tempS.m_fH = pFile.readInt();

            tempS.m_nMirrored = pFile.readByte();

            tempS.m_nAnimSize = pFile.readInt();
            tempS.m_nAnimGridX = pFile.readInt();
            tempS.m_nAnimGridY = pFile.readInt();
            tempS.m_nAnimFrameTime = pFile.readInt();
            tempS.m_nAnimStopDelay = pFile.readInt();

            tempS.m_nStartFrame = pFile.readInt();

            tempS.m_fMoveByX = pFile.readFloat();

            tempS.m_nCollisionID = pFile.readInt();
            tempS.m_nStayOnLastFrame = pFile.readInt();
            tempS.m_nHideCollisionObject = pFile.readInt();

            // m_arrParams needs room for five values.
            for ( int j = 0; j < 5; j++ )
            {
                tempS.m_arrParams[j] = pFile.readFloat();
            }

            Add( tempS );
        }

        return 1;
    }
}
