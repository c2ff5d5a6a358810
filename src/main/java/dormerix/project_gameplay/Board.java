/*
 * Holds the level's tile grid as static state, loads it from a text file, tests circle collisions
 * against it and draws it. Reset sizes the grid to 13 by 16 and loads the file that CGEngine's
 * mode, galaxy and level select. LoadFromFile writes the file's header values into CGLevelStats,
 * CollectableObject and Snake before it fills the grid. The first grid index is the horizontal
 * tile and the second the vertical one, with tiles 40 units apart, so CheckCollision and RenderAll
 * map index (i, j) to point (40i, 40j). Initialize must run before the render methods, because it
 * loads the textures they draw with.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Board {
    
    public static final float width = 480;
    public static final float height = 600;
    
    /**
     * Half of the 40-unit tile spacing; a quarter of the spacing (10) is used as the wall radius
     * in collisions and as the quarter offset in drawing.
     */
    public static final float obstacleHalfSize = 20;
    
    static int tilesH;
    static int tilesV;
    
    /**
     * Tile codes: '1' collides and is drawn as a wall, '2' collides but is not drawn, '3' is drawn
     * with the empty-tile texture and does not collide. Any other code neither collides nor draws.
     */
    static char[][] obstacles = null;
    
    static CGTexture[] m_Textures = null;
    static CGTexture m_bgTexture = null;
    static CGTexture m_emptyTexture = null;
    
    public Board() {
        
    }
    
    public static void Initialize() {
        // Holds one texture per wall-quarter shape, indexed 0 to 2 as RenderAll picks them; each
        // file name carries the current galaxy.
        m_Textures = new CGTexture[3];
        
        for (int i=0; i<3; i++) {
            m_Textures[i] = TextureManager.CreateTexture("/gameplay/tile" + i + "_" + CGEngine.m_nCurrentGalaxy + ".png");
        }
        
        m_bgTexture = TextureManager.CreateTexture("/gameplay/background_" + CGEngine.m_nCurrentGalaxy + ".png");
        m_emptyTexture = TextureManager.CreateTexture("/gameplay/emptyTile_"+CGEngine.m_nCurrentGalaxy+".png");
        
    }
    
    public static void LoadFromFile(String fileName) {
        Vector<String> rows = new Vector<String>();
        
        try {
            InputStream is = FileManager.OpenFile(fileName);
            if (is == null) {
                is = FileManager.OpenURLFile(fileName);
            }
            if (is == null) {
                return;
            }
            
            StringBuffer input = new StringBuffer();
            int character;
            while ((character = is.read()) != -1) {
                input.append((char) character);
            }
            is.close();
            
            StringBuffer line = new StringBuffer();
            
            int length = input.length();
            // Splits on either '\r' or '\n'; the character after a break is skipped unread.
            for (int i = 0; i < length; i++) {
                
                char ch = input.charAt(i);
                
                boolean isEndOfLine = ((ch == '\r') || (ch == '\n'));
                if (!isEndOfLine) {
                    line.append(ch);
                } else {
                    rows.addElement(line.toString());
                    // StringBuffer.delete clamps the end to the current length, so passing
                    // input.length() empties the line whatever its size.
                    line.delete(0, input.length());
                    // skip the second character of the line break
                    i++;
                }
            }
            
            // Keeps a last line that has no line break after it.
            if (line.length() > 0) {
                rows.addElement(line.toString());
                line.delete(0, input.length());
            }
        } catch (IOException ex) {
            System.out.println("Error1 scenario reading");
            ex.printStackTrace();
            return;
        }
        
        // Arcade files begin with three extra pairs: the item count for the third star, then the
        // percentages of that count needed for the first and second stars.
        if (CGEngine.m_nCurrentMode == CGEngine.eModeArcade) {
            rows.remove(0);
            String s = rows.elementAt(0);
            
            rows.remove(0);            
            int max = Integer.valueOf(s).intValue();
            
            CGLevelStats.itemsForStar[2] = max;
            
            rows.remove(0);
            s = rows.elementAt(0);
            
            rows.remove(0);  
            
            int value = Integer.valueOf(s).intValue();
            CGLevelStats.percentForStar[0] = value;
            
            // Example: 40 items for the third star at 50 percent gives (int)(40 * 50 / 100) = 20.
            // The cast truncates, so 33 percent of 40 gives 13.
            CGLevelStats.itemsForStar[0] = (int)((float)CGLevelStats.itemsForStar[2] * value / 100.0f);

            rows.remove(0);
            s = rows.elementAt(0);
            
            rows.remove(0);  
            
            value = Integer.valueOf(s).intValue();
            CGLevelStats.percentForStar[1] = value;
            
            CGLevelStats.itemsForStar[1] = (int)((float)CGLevelStats.itemsForStar[2] * value / 100.0f);
        }
        
        // Every file then gives the number of items on the board, followed by the speed and
        // turn-speed modifiers in percent.
        rows.remove(0);
        String s = rows.elementAt(0);
        
        rows.remove(0);            
        
        CollectableObject.itemsOnBoard = Integer.valueOf(s).intValue();

        
        rows.remove(0);
        s = rows.elementAt(0);
        
        rows.remove(0);            
        
        // A value of 120 gives a factor of 1.2.
        Snake.speedMod = Integer.valueOf(s).intValue()/100.0f;
        

        rows.remove(0);
        s = rows.elementAt(0);
        
        rows.remove(0);            
 
        
        Snake.turnSpeedMod = Integer.valueOf(s).intValue()/100.0f;
        
        
        // border tiles are always obstacles, the rest comes from the file
        for(int y=0; y<tilesH; y++) {
            for(int x=0; x<tilesV; x++) {
                if ((y == 0)||(x == 0)||(y == tilesH - 1)||(x == tilesV - 1)) {
                    obstacles[y][x] = '1';
                } else {
                    // Line x-1 of the grid part gives the vertical position and its character y-1
                    // the horizontal one, so the grid needs 14 lines of at least 11 characters
                    // each.
                    obstacles[y][x] = rows.elementAt(x-1).charAt(y-1);
                    // A '0' tile becomes a '3' tile whenever RandSync.nextInt(10) returns 0, so
                    // the result follows that generator's sequence.
                    if(obstacles[y][x] == '0')
                        if(RandSync.nextInt(10) == 0)
                            obstacles[y][x] = '3';
                }
            }
        }
    }
    
    public static void Reset() {
        // These bounds must be set before LoadFromFile, which fills obstacles within them.
        tilesH = 13;
        tilesV = 16;
        obstacles = new char[tilesH][tilesV];
        
        if (CGEngine.m_nCurrentMode == CGEngine.eModeArcade) {
            LoadFromFile(CGEngine.m_nCurrentGalaxy+"_"+CGEngine.m_nCurrentLevel+".txt");
        } else if (CGEngine.m_nCurrentMode == CGEngine.eModeSurvival) {
            LoadFromFile(CGEngine.m_nCurrentGalaxy+"_survival.txt");
        }
        
    }
    
    
    /**
     * Scratch coordinates shared by CheckCollision and RenderAll; neither method reads them before
     * setting them.
     */
    static float xpos;
    static float ypos;
    /**
     * Returns true at the first '1' or '2' tile whose point is closer than 10 + ballR to (x, y),
     * and false after scanning every tile. Example: with ballR 8, the point (45, 40) is 5 from
     * tile (1, 1) at (40, 40), which is under 18, so it collides.
     */
    public static boolean CheckCollision(float x, float y, float ballR) {
        
        for(int i=0; i<tilesH; i++) {
            for(int j=0; j<tilesV; j++) {
                if ((obstacles[i][j] == '1') || (obstacles[i][j] == '2')) {
                    
                    xpos = 2*obstacleHalfSize*i;
                    ypos = 2*obstacleHalfSize*j;
                    
                    if ((x-xpos)*(x-xpos) + (y-ypos)*(y-ypos) < (obstacleHalfSize*0.5f+ballR)*(obstacleHalfSize*0.5f+ballR)) {
                        return true;
                    }
                    
                }
            }
        }
        return false;
    }
    
    public static void UpdateAll(int updateDeltaTime) {
        
    }
    
    public static void RenderBackground() {
        CGEngineRenderer.RenderBackground(m_bgTexture);
            
    }
    
    /**
     * Neighbour flags, refilled for each wall tile in RenderAll; only '1' tiles count as
     * neighbouring walls.
     */
    static boolean down;
    static boolean left;
    static boolean up;
    static boolean right;
    
    /**
     * Draws each '1' tile as quarters offset (-10, -10), (-10, +10), (+10, +10) and (+10, -10)
     * from its point. Each quarter uses texture 0 when both neighbours next to that corner are
     * walls, 1 when one is and 2 when neither is; the angle then turns the piece into place.
     */
    public static void RenderAll() {
        
        for(int i=0; i<tilesH; i++) {
            for(int j=0; j<tilesV; j++) {
                
                if (obstacles[i][j] == '1') {
                    // For tiles on the grid edge, a neighbour outside the grid counts as not a
                    // wall.
                    left = (i > 0) ? (obstacles[i-1][j] == '1') : false;
                    up = (j > 0) ? (obstacles[i][j-1] == '1') : false;
                    right = (i < tilesH-1) ? (obstacles[i+1][j] == '1') : false;
                    down = (j < tilesV-1) ? (obstacles[i][j+1] == '1') : false;
                    
                    // each obstacle tile is drawn as four quarters, chosen by its neighbours
                    xpos = 2*obstacleHalfSize*i-obstacleHalfSize*0.5f;
                    ypos = 2*obstacleHalfSize*j-obstacleHalfSize*0.5f;
                    
                    if (left) {
                        if (up) {
                            CGEngineRenderer.RenderObstacle(m_Textures[0],xpos,ypos,270.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,0.0f);
                        }
                    } else {
                        if (up) {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,270.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[2],xpos,ypos,270.0f);
                        }
                    }
                    
                    ypos = 2*obstacleHalfSize*j+obstacleHalfSize*0.5f;
                    
                    if (left) {
                        if (down) {
                            CGEngineRenderer.RenderObstacle(m_Textures[0],xpos,ypos,180.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,180.0f);
                        }
                    } else {
                        if (down) {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,270.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[2],xpos,ypos,180.0f);
                        }
                    }
                    
                    xpos = 2*obstacleHalfSize*i+obstacleHalfSize*0.5f;
                    
                    if (right) {
                        if (down) {
                            CGEngineRenderer.RenderObstacle(m_Textures[0],xpos,ypos,90.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,180.0f);
                        }
                    } else {
                        if (down) {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,90.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[2],xpos,ypos,90.0f);
                        }
                    }
                    
                    ypos = 2*obstacleHalfSize*j-obstacleHalfSize*0.5f;
                    
                    if (right) {
                        if (up) {
                            CGEngineRenderer.RenderObstacle(m_Textures[0],xpos,ypos,0.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,0.0f);
                        }
                    } else {
                        if (up) {
                            CGEngineRenderer.RenderObstacle(m_Textures[1],xpos,ypos,90.0f);
                        } else {
                            CGEngineRenderer.RenderObstacle(m_Textures[2],xpos,ypos,0.0f);
                        }
                    }
                } else if (obstacles[i][j] == '3') {
                    // '3' tiles are drawn whole at the tile point, not split into quarters.
                    xpos = 2*obstacleHalfSize*i;
                    ypos = 2*obstacleHalfSize*j;
                    CGEngineRenderer.RenderEmptyTile(m_emptyTexture, xpos, ypos);
                }
                
            }
        }
    }
}
