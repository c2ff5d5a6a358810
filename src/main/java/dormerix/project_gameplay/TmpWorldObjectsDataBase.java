/*
 * Keeps a static, process-wide list of TmpWorldObject records read from a binary stream. Import
 * appends the records in file order, so an object's ID is its position in the list. Clear empties
 * the list, and GetByID returns null for any ID out of range.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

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
        // IDs are plain list indexes; a negative or too-large ID gives null instead of throwing.
        if ( ( nID >= 0 ) && ( nID < m_vector.size() ) )
            return m_vector.elementAt(nID);
        else
            return null;
    }

   //----------------------------------------------------------------
    public static int Import( DataInputStream pFile ) throws IOException
    {
        int nCount;

        // DataInputStream reads big-endian values. A short stream throws EOFException, and any
        // records read before the error stay in the list.
        nCount = pFile.readInt();

        System.out.println( "TmpObjects = " + nCount );

        for ( int i = 0; i < nCount; i++ )
        {
            int nStringSize;
            char[] szString;
            String sString;
            
            // Each name is an int length followed by that many bytes; a zero or negative length
            // reads no bytes and gives an empty string.
            nStringSize = pFile.readInt();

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

            TmpWorldObject tmpWO = new TmpWorldObject();

            tmpWO.m_szTextureName = sString;
            tmpWO.m_szTexture2Name = sString2;

            // The fixed fields follow in this exact order: two ints for the size, one byte, six
            // ints, one float, three ints and then five floats; any change here must match the
            // file layout.
            tmpWO.m_fW = pFile.readInt();
            tmpWO.m_fH = pFile.readInt();

            tmpWO.m_nMirrored = pFile.readByte();

            tmpWO.m_nAnimSize = pFile.readInt();
            tmpWO.m_nAnimGridX = pFile.readInt();
            tmpWO.m_nAnimGridY = pFile.readInt();
            tmpWO.m_nAnimFrameTime = pFile.readInt();
            tmpWO.m_nAnimStopDelay = pFile.readInt();

            tmpWO.m_nStartFrame = pFile.readInt();

            tmpWO.m_fMoveByX = pFile.readFloat();

            tmpWO.m_nCollisionID = pFile.readInt();
            tmpWO.m_nStayOnLastFrame = pFile.readInt();
            tmpWO.m_nHideCollisionObject = pFile.readInt();

            // m_arrParams must already hold at least five entries.
            for ( int j = 0; j < 5; j++ )
            {
                tmpWO.m_arrParams[j] = pFile.readFloat();
            }

            Add( tmpWO );
        }

        // Always returns 1; a read failure shows up only as an IOException.
        return 1;
    }
}
