/*
 * Holds the game session as static state and runs it: screen scaling, the mode, galaxy and level,
 * the snake, and the game-over sequence. Load1 computes the scale and offsets. Load2 loads the
 * board and collectables and starts the level through RestartLevel. Each frame, Update advances
 * the board, snake and collectables and Render2D draws them. EventWin and EventLost start a short
 * delay, and when it ends UpdateInternal opens the result screen. Board reads the mode, galaxy and
 * level set here to choose its textures and level file.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.VectorF2;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.LevelWinScreen;
import dormerix.project_gui.SurvivalWinScreen;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.InputStream;

public class CGEngine {
    /**
     * Passed to m_WorldMap.GeneratePieces in Load2.
     */
    public static final int ePieceSize = 512;

    
    public static float m_fEngineScale = 1;
    
    public static float m_fScreenOffsetX = 0;
    public static float m_fScreenOffsetY = 0;
    
    public static float m_fCameraX = 0.0f;
    public static float m_fCameraY = 0.0f;
  
    public static final int eObjectType_Ball1 = 1;
    public static final int eObjectType_Ball2 = 2;
    public static final int eObjectType_Rocket = 3;
    public static final int eObjectType_PinWheel = 4;
    public static final int eObjectType_Trampoline = 5;
    
    public static boolean m_bPause = false;
    
    public static WorldMap m_WorldMap;
    

    public static Character[] m_Characters;
    
    
    public static Snake m_Snake;
    
    public static CGTexture m_FlashTexture;
    public static float m_flashTime = 0;
    
    public static boolean m_bGameActive = false;
    public static boolean m_bGameOver = false;
    public static int m_nGameOverDelay = 0;
    public static int m_nGameResult = 0;
    
    /**
     * Holds eModeArcade or eModeSurvival; Board and UpdateInternal both branch on it.
     */
    public static int m_nCurrentMode = 0;
    public static final int eModeArcade = 0;
    public static final int eModeSurvival = 1;
    
    public static final int eNumWorlds = 5;
    public static final int eLevelsPerWorld = 9;
    public static int m_nCurrentGalaxy;
    public static int m_nCurrentLevel;
    public static int m_nCurrentCharacter = 0;
    
    public CGEngine() {
    }
    
    public static int Init() {
        return 1;
    }
    
    /**
     * Levels run from 1 to 9 within a galaxy. Example: galaxy 2 level 9 becomes galaxy 3 level 1.
     */
    public static void IncCurrentLevel() {
        if (CGEngine.m_nCurrentLevel < CGEngine.eLevelsPerWorld) {
            CGEngine.m_nCurrentLevel++;
        } else {
            CGEngine.m_nCurrentGalaxy++;
            CGEngine.m_nCurrentLevel=1;
        }
    }
    
    public static void Load1(DataInputStream dis) {
        
        // fit the 480x800 layout into the screen, keeping the aspect ratio
        float sX = ApplicationData.screenWidth/480.0f;
        // Example: a 720x1280 screen gives sX 1.5 and sY 1.6, so the scale is 1.5 and the offsets
        // are 0 and (1280-1200)/2 = 40.
        float sY = ApplicationData.screenHeight/800.0f;
        
        if (sX < sY) {
            m_fEngineScale = sX;
        } else {
            m_fEngineScale = sY;
        }
        
        m_fScreenOffsetX = (ApplicationData.screenWidth-m_fEngineScale*480)/2;
        m_fScreenOffsetY = (ApplicationData.screenHeight-m_fEngineScale*800)/2;
        
        // The renderer keeps its own copies of the offsets, so they are pushed to it after each
        // recomputation.
        CGEngineRenderer.m_fScreenOffsetX = m_fScreenOffsetX;
        CGEngineRenderer.m_fScreenOffsetY = m_fScreenOffsetY;
        
        Destroy();
    }
    
    public static void Load2(DataInputStream dis) {
        
        CGEngineRenderer.Init();
        
        
        // Board.Initialize builds texture names from m_nCurrentGalaxy, so the galaxy must be set
        // before Load2 runs.
        Board.Initialize();
        CollectableObject.Initialize();

        m_WorldMap.GeneratePieces(ePieceSize);
        
        // m_nTime is zeroed only here, not in RestartLevel, so it keeps counting across restarts.
        m_nTime = 0;
        m_bGameActive = true;
        RestartLevel();
        
        
        ApplicationData.setGameMode();
        
        ApplicationData.CheckMusic();
        
    }
    
    public static void Destroy() {
    }
    
    /**
     * Each call rebuilds the board from its file and creates a new Snake, so it serves both for
     * the first start and for restarts.
     */
    public static void RestartLevel() {
        m_bPause= false;
        m_nUpdateTick = 0;
        
        ApplicationData.setGameMode();
        
        // CGLevelStats.Reset runs before Board.Reset, so the star values that LoadFromFile writes
        // for arcade levels are written last.
        CGLevelStats.Reset();
        
        m_bGameOver = false;
        m_nGameOverDelay = 0;
        m_nGameResult = 0;
        
        Board.Reset();
        
        m_Snake = new Snake();
        
        m_Snake.Init(60, 580, 60);
        m_Snake.Start();
        
        CGDynamicObj.ClearCurrentDynamics();
        CollectableObject.Reset();
    }
    
    static protected int m_nTime = 0;
    static protected int m_nUpdateDeltaTime = 0;
    
    /**
     * Inactive or paused frames change nothing, not even m_nUpdateDeltaTime, so Render2D keeps
     * stepping dynamics with the last stored delta.
     */
    public static void Update(int updateDeltaTime) {
        
        if (!m_bGameActive)
            return;
        
        if (m_bPause) {
            
            return;
        }
        
        m_nUpdateDeltaTime = updateDeltaTime;
        
        m_nTime += updateDeltaTime;
        
        UpdateInternal(updateDeltaTime);
    }
    
    static protected int m_nUpdateTick = 0;
    
    public static void UpdateInternal(int updateDeltaTime) {
        m_nUpdateTick++;
        
        m_fCameraX = 0;
        
        m_fCameraY = 0;
        
        Board.UpdateAll(updateDeltaTime);
        
        m_Snake.Update(updateDeltaTime);
        CollectableObject.UpdateAll(updateDeltaTime);
        
        // Counts the delay down by each tick's delta. When it reaches zero with a result set, a
        // new result screen for the current mode replaces the current and next screens. A win (1)
        // and a loss (-1) both pass the nonzero test. Example: after EventLost, 500 ms of 16 ms
        // ticks ends on the 32nd tick.
        if (m_bGameActive && m_bGameOver) {
            if (m_nGameOverDelay > 0) {
                m_nGameOverDelay -= updateDeltaTime;
                if (m_nGameOverDelay <= 0) {
                    m_nGameOverDelay = 0;
                    if (m_nGameResult != 0) {
                        UIScreen.SetCurrentScreen(null);
                        UIScreen.SetNextScreen(null);
                        if (m_nCurrentMode == eModeArcade) {
                            UIScreen.SetCurrentScreen(new LevelWinScreen());
                        } else if (m_nCurrentMode == eModeSurvival) {
                            UIScreen.SetCurrentScreen(new SurvivalWinScreen());
                        }
                    }
                }
            }
        }
    }
    
    
    
    public static void RenderBackground() {
        
            Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
            Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

    }
    
    /**
     * The call order sets the layering: background, walls, snake and collectable shadows,
     * collectables, then the snake on top.
     */
    public static void Render2D() {
        
            Board.RenderBackground();
                Board.RenderAll();
                m_Snake.RenderShadow();
                CollectableObject.RenderShadowAll();
                CollectableObject.RenderAll();
                m_Snake.Render();
        
        // Dynamic objects are stepped here, during rendering, using the delta stored by the last
        // Update.
        CGDynamicObj.StepCurrentDynamics(m_nUpdateDeltaTime);
        
        // The flash texture covers the whole screen while m_flashTime is positive; nothing in this
        // class changes m_flashTime.
        if (m_flashTime > 0) {
            Graphic2D.DrawRegion(m_FlashTexture,0,0,0,0, ApplicationData.screenWidth,ApplicationData.screenHeight, 1,1);
        }
    }
    
    /**
     * Only the first EventWin or EventLost in a level takes effect, because both check
     * m_bGameOver; a win waits 1000 ms and a loss 500 ms.
     */
    public static void EventWin() {
        if (!m_bGameOver) {
            m_bGameOver = true;
            m_nGameOverDelay = 1000;
            m_nGameResult = 1;
        }
    }
    
    public static void EventLost(boolean withSound) {
        if (!m_bGameOver) {
            m_bGameOver = true;
            m_nGameOverDelay = 500;
            m_nGameResult = -1;
            if (withSound) {
                CGSoundSystem.Play(CGSoundSystemEnums.eHit, false);
            }
        }
    }

    
    /**
     * Stores the last two ints of the level's .lrs file in v.x and v.y. Both stay 0 when the file
     * cannot be opened or an exception occurs before they are read.
     */
    public static void ReadDefaultLevelStats(int world, int level, VectorF2 v) {
        try {
            v.x = 0;
            v.y = 0;
            
            InputStream is = FileManager.OpenFile("/map_" + world + "_" + level + ".lrs");
            if (is == null) {
                is = FileManager.OpenURLFile("/map_" + world + "_" + level + ".lrs");
            }
            if (is == null)
                return;
            
            DataInputStream dis = new DataInputStream(is);
            
            // measure the file size, then reopen it and read the last two ints
            int size = 0;
            int available;
            // Adds up available() and skips that many bytes until none remain, giving the file
            // length in bytes.
            while ((available = dis.available()) > 0) {
                size += available;
                dis.skip(available);
            }
            dis.close();
            
            InputStream is2 = FileManager.OpenFile("/map_" + world + "_" + level + ".lrs");
            if (is2 == null) {
                is2 = FileManager.OpenURLFile("/map_" + world + "_" + level + ".lrs");
            }
            if (is2 == null) {
                return;
            }
            
            dis = new DataInputStream(is2);
            
            // Example: for a 100-byte file it skips 92 bytes, then reads bytes 92 to 95 and 96 to
            // 99 as two big-endian ints.
            int skipBytes = size - 8;
            dis.skip(skipBytes);
            int w = dis.readInt();
            int l = dis.readInt();
            
            v.x = w;
            v.y = l;
            dis.close();
            
            
        } catch (Exception ex) {
            System.out.println("Error in ReadDefaultLevelStats method.");
            ex.printStackTrace();
        }
    }
}
