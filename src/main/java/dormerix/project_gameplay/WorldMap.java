/*
 * Loads a whole world map from a resource file into ten fixed layers plus mission key/value
 * parameters, and passes piece generation, rendering, activation and lookups on to those layers.
 * LoadFromFile drives one DataInputStream through Load and then CGEngine.Load1 and Load2, so the
 * sections in the file must follow that call order. Load fills the temporary object template
 * database only while the layers load and clears it again before returning. GeneratePieces must be
 * called after loading and before rendering or searching, because until then the layers keep their
 * objects unpartitioned.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.MissionParams;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WorldMap
{
    /**
     * Default inclusive upper piece index for Render(from, to); WorldLayer.Render clamps it to the
     * pieces that exist.
     */
    public static int m_nNrOfPiecesToDraw = 100;
    protected WorldLayer[] m_arrLayers;
    MissionParams m_Mission;
    
    public WorldMap()
    {
        m_arrLayers = null;
	m_Mission = null;
    }
    
    public int LoadFromFile( String filename )
    {
        try
        {
            InputStream is = FileManager.OpenFile(filename);
            DataInputStream dis = new DataInputStream(is);
            // Each reader consumes its own section of the stream in turn, so swapping these calls
            // would misread it.
            Load(dis);
            CGEngine.Load1(dis);
            CGEngine.Load2(dis);
            dis.close();
            return 1;
        }catch(Exception e){
            // Any exception, including a missing file or a short stream, makes the result 0.
            Log.DEBUG_LOG( 16, "WorldMap " + filename + " loading error!!!");
            return 0;
        }
    }
    
    public int Load( DataInputStream input ) throws IOException
    {
        Destroy();

        // WARNING: obiekty usuwane na tym etapie
        TmpWorldObjectsDataBase.Clear();
        // The templates imported here are what WorldLayerPiece and WorldObject look up by ID while
        // the layers load.
        TmpWorldObjectsDataBase.Import( input );

        // The layer count is fixed at 10, and GeneratePieces, Destroy and FindObjectByID use the
        // same literal, so all of them must change together.
        int vLayer = 10;

        m_arrLayers = new WorldLayer[vLayer];

        for ( int i = 0; i < vLayer; i++ )
        {
            m_arrLayers[i] = new WorldLayer();
            m_arrLayers[i].Load( input );
        }
		
        /////////////////////////
        //Mission params for objectives
        m_Mission = new MissionParams();
        // Number of key/value pairs; zero or less reads none and leaves an empty parameter set.
        int nMission = input.readInt();

        for ( int mission = 0; mission<nMission; mission++ )
        {
            int l = input.readInt();
            String key;
            if(l>0)
            {
                char[] keyA = new char[l];
                for(int u=0; u<l; ++u)
                {
                    // Each byte becomes one char with the same code from 0 to 255. A length of
                    // zero or less gives the empty string, and the value below is read the same
                    // way.
                    keyA[u] = (char)input.readUnsignedByte();
                }
                key = new String(keyA);
            }
            else
                key = "";
            
            l = input.readInt();
            
            String value;
            if(l>0)
            {
                char[] valueA = new char[l];
                for(int u=0; u<l; ++u)
                    valueA[u] = (char)input.readUnsignedByte();
                value = new String(valueA);
            }
            else
                value = "";
            
            m_Mission.Add( key, value );
        }

        /////////////////////////
        TmpWorldObjectsDataBase.Clear(); // WARNING: obiekty usuwane na tym etapie

        return 1;
    }
    
    public void GeneratePieces( int nPieceWidth )
    {
        for ( int nLayer = 0; nLayer < 10; nLayer++ )
        {
            m_arrLayers[nLayer].GeneratePieces( nPieceWidth );
        }
    }
    
    public WorldLayer GetLayer( int nLayer )
    {
        return m_arrLayers[nLayer];
    }
    
    public void Render(int from, int to)
    {
        // Both layer bounds are inclusive and layers draw in rising order: Render(1, 4) draws
        // layers 1, 2, 3 and 4, so later layers are drawn over earlier ones.
        for ( ; from<=to; ++from)
        {
            m_arrLayers[from].Render(0, m_nNrOfPiecesToDraw);
        }
    }
    
    public void Render(int from, int to, int from_piece, int to_piece)
    {
        for ( ; from<=to; ++from)
            m_arrLayers[from].Render(from_piece, to_piece);
    }
    
    public void Destroy()
    {
        if ( m_arrLayers != null )
	{		
            for ( int nLayer = 0; nLayer < 10; nLayer++ )
            {	
                if ( m_arrLayers[nLayer] != null )
		{
                    m_arrLayers[nLayer].Destroy();
                    m_arrLayers[nLayer] = null;
                }
            }
            m_arrLayers = null;
        }
        
        this.m_Mission=null;
    }
    
    public void ActiveAllObjects()
    {
        // Only layers 1 through 4 are activated; layers 0 and 5 to 9 keep their current flags.
        for ( int nLayer = 1; nLayer <= 4; nLayer++ )
	{
            if ( m_arrLayers != null  && m_arrLayers[nLayer] != null )
                m_arrLayers[nLayer].ActiveAllObjects();
        }
    }
    
    // TODO: return vector of objects
    public WorldObject FindByTextureName(String name, int layer)
    {
        if ( m_arrLayers != null && m_arrLayers[layer] != null )
            return m_arrLayers[layer].FindByTextureName(name);
	else return null;
    }
    
    public WorldObject FindObjectByID(int id)
    {
        for (int i = 0; i < 10; i++) {
            if ( m_arrLayers != null && m_arrLayers[i] != null ) {
                // Matches the collision ID through WorldLayer.FindByID and returns the first hit,
                // starting from the lowest layer index.
                WorldObject obj = m_arrLayers[i].FindByID(id);
                if(obj != null)
                    return obj;
            }
        }
        
        return null;
    }
}
