/*
 * Draws gameplay sprites by turning world coordinates into screen pixels, using the camera
 * position and engine scale held in CGEngine plus the screen offsets kept here. Each method
 * computes screen = offset + (world − camera) × scale and passes a textured quad to
 * Graphic2D.DrawRegion. Snake pieces, collectables, obstacles, tiles and the background are quads
 * centred on a point with fixed half-sizes. World objects are drawn from their top-left corner
 * with their own width and height, culled against the screen, and can be cut from an animation
 * grid and mirrored. Init must run before the three shared textures are used.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

public class CGEngineRenderer
	{		
		/**
		 * Shared textures loaded by Init; they stay null until it runs.
		 */
		public static CGTexture m_MarkerTexture;
		public static CGTexture m_BlackTexture;
		public static CGTexture m_RedTexture;
		
		public static CGTexture [] m_arrTrampolineTextures;
		public static CGTexture [] m_arrPinWheelTextures;
		public static CGTexture [] m_arrRocketTextures;
		public static CGTexture [] m_arrBall1Textures;
		public static CGTexture [] m_arrBall2Textures;
		
		/**
		 * Pixel offset added after scaling, so the world point under the camera lands here on
		 * screen; with offsets (240, 400) the camera point maps to pixel (240, 400).
		 */
		public static float m_fScreenOffsetX;
		public static float m_fScreenOffsetY;
				
		public static void Init()
			{	
				m_MarkerTexture = TextureManager.CreateTexture("/gameplay/marker.png");
				m_BlackTexture = TextureManager.CreateTexture("/gameplay/black.png");	
				m_RedTexture = TextureManager.CreateTexture("/gameplay/red.png");	
			}
		
		/**
		 * Scratch results shared by several render methods; each call overwrites them, so they
		 * only hold the centre of the latest draw.
		 */
		static float fScreenX, fScreenY;	
		/**
		 * Draws the texture as a square centred on the world point with a half-size of 14 world
		 * units times fLevel, so fLevel resizes the piece without moving its centre. Example:
		 * engine scale 2 and fLevel 0.5 give a half-size of 14 pixels, a 28-pixel square. fRot
		 * goes to DrawRegion unchanged, unlike RenderObstacle, which converts degrees.
		 */
		public static void RenderSnakePiece(CGTexture texture, float fX, float fY, float fRot, float fLevel)
			{		
			  float fLocalScale;				
			  fLocalScale = CGEngine.m_fEngineScale * fLevel;			  			  	
				 							
				 
				// World to screen: with offset 0, camera at 100 and scale 2, a point at x = 150
				// lands at pixel 100.
				fScreenX = m_fScreenOffsetX + (fX - CGEngine.m_fCameraX) * CGEngine.m_fEngineScale;
				fScreenY = m_fScreenOffsetY + (fY - CGEngine.m_fCameraY) * CGEngine.m_fEngineScale;								
				
				// Texture coordinates 0,0 to 1,1 map the whole texture onto the square.
				Graphic2D.DrawRegion(
						texture,
						fScreenX - fLocalScale * 14,
						fScreenY - fLocalScale * 14,
						0,
						0,
						fScreenX + fLocalScale * 14,
						fScreenY + fLocalScale * 14,
						1,
						1,
						fRot);							
			}
		
		/**
		 * Same geometry as RenderSnakePiece: a square 28 × fLevel units wide around the point,
		 * with fRot passed on as given.
		 */
		public static void RenderCollectableObject(CGTexture texture, float fX, float fY, float fRot, float fLevel)
		{		
		  float fLocalScale;				
		  fLocalScale = CGEngine.m_fEngineScale * fLevel;			  			  	
			 							
			 
			fScreenX = m_fScreenOffsetX + (fX - CGEngine.m_fCameraX) * CGEngine.m_fEngineScale;
			fScreenY = m_fScreenOffsetY + (fY - CGEngine.m_fCameraY) * CGEngine.m_fEngineScale;								
			
			Graphic2D.DrawRegion(
					texture,
					fScreenX - fLocalScale * 14,
					fScreenY - fLocalScale * 14,
					0,
					0,
					fScreenX + fLocalScale * 14,
					fScreenY + fLocalScale * 14,
					1,
					1,
					fRot);		
		}
		
		/**
		 * Draws a fixed 20-unit square (half-size 10 × scale) around the point. fRot is in degrees
		 * and is converted to radians with π ≈ 3.1415, so 90 becomes about 1.5707.
		 */
		public static void RenderObstacle(CGTexture texture, float fX, float fY, float fRot)
		{											   												    
			fScreenX = m_fScreenOffsetX + (fX - CGEngine.m_fCameraX) * CGEngine.m_fEngineScale;
			fScreenY = m_fScreenOffsetY + (fY - CGEngine.m_fCameraY) * CGEngine.m_fEngineScale;
							
			
			Graphic2D.DrawRegion(
					texture,
					fScreenX - CGEngine.m_fEngineScale * 10,
					fScreenY - CGEngine.m_fEngineScale * 10,
					0,
					0,
					fScreenX + CGEngine.m_fEngineScale * 10,
					fScreenY + CGEngine.m_fEngineScale * 10,
					1,
					1,
					fRot*3.1415f/180.0f);								
		}
		
		/**
		 * Draws an unrotated 40-unit square (half-size 20) around the point, using the DrawRegion
		 * form that takes no rotation argument.
		 */
		public static void RenderEmptyTile(CGTexture texture, float fX, float fY)
		{											   												    
			fScreenX = m_fScreenOffsetX + (fX - CGEngine.m_fCameraX) * CGEngine.m_fEngineScale;
			fScreenY = m_fScreenOffsetY + (fY - CGEngine.m_fCameraY) * CGEngine.m_fEngineScale;
							
			
			Graphic2D.DrawRegion(
					texture,
					fScreenX - CGEngine.m_fEngineScale * 20,
					fScreenY - CGEngine.m_fEngineScale * 20,
					0,
					0,
					fScreenX + CGEngine.m_fEngineScale * 20,
					fScreenY + CGEngine.m_fEngineScale * 20,
					1,
					1);												
		}
		
		/**
		 * Covers the world rectangle 0..480 by 0..800. It is centred at (240, 400) with
		 * half-extents 240 and 400, so it scrolls with the camera like any other world item.
		 */
		public static void RenderBackground(CGTexture texture)
		{											   												    
			fScreenX = m_fScreenOffsetX + (240.0f - CGEngine.m_fCameraX) * CGEngine.m_fEngineScale;
			fScreenY = m_fScreenOffsetY + (400.0f - CGEngine.m_fCameraY) * CGEngine.m_fEngineScale;
							
			
			Graphic2D.DrawRegion(
					texture,
					fScreenX - CGEngine.m_fEngineScale * 240,
					fScreenY - CGEngine.m_fEngineScale * 400,
					0,
					0,
					fScreenX + CGEngine.m_fEngineScale * 240,
					fScreenY + CGEngine.m_fEngineScale * 400,
					1,
					1,
					0);								
		}
		
		// m_nMirror selects the mirroring: 1 flips horizontally, 2 vertically, 3 both
		public static void RenderWorldObject(WorldObject WObj)
		{											   												    
			// Only the first texture slot is drawn; an object whose first slot is empty is
			// skipped.
			CGTexture Texture = WObj.m_Texture[0];
			if(Texture == null)
				return;
			float fLocalScale = CGEngine.m_fEngineScale * 1.0f;																					
												
			// fX and fY are the top-left corner relative to the camera, in world units. The static
			// m_fRenderOffsetX shifts every world object sideways by the same amount.
			float fX = WObj.m_fX + WorldObject.m_fRenderOffsetX - CGEngine.m_fCameraX;
			float fY = WObj.m_fY - CGEngine.m_fCameraY;
			
			// The four checks cull the object only when its whole rectangle lies beyond one screen
			// edge; a partly visible object is still drawn. Example: scale 2, offset 0, fX = −30
			// and width 20 put the right edge at −20 pixels, so the method returns.
			if(m_fScreenOffsetX + fX*fLocalScale > ApplicationData.screenWidth)
				return;
			
			if(m_fScreenOffsetX + (fX + WObj.m_fW)*fLocalScale < 0)
				return;
			
			if(m_fScreenOffsetY + fY*fLocalScale > ApplicationData.screenHeight)
				return;
			
			if(m_fScreenOffsetY + (fY + WObj.m_fH)*fLocalScale < 0)
				return;
																	
			// Single-frame objects map the full texture. Mirroring swaps the 0 and 1 texture
			// coordinates on the flipped axis.
			if(WObj.m_nAnimSize <= 1)
			{																	
				if(WObj.m_nMirror == 1)
										{										    
											Graphic2D.DrawRegion(    									    										                    
												Texture,												
												m_fScreenOffsetX + fX*fLocalScale,
		                		    m_fScreenOffsetY + fY*fLocalScale,                		    
												1,
												0,												
												m_fScreenOffsetX + (WObj.m_fW + fX)*fLocalScale,  
		                		    m_fScreenOffsetY + (WObj.m_fH + fY)*fLocalScale,
		                		    0,
		                		    1);		                		    
										}
										else if(WObj.m_nMirror == 2)
										{	
												Graphic2D.DrawRegion(    									    										                    
													Texture,			                													                
			                		    m_fScreenOffsetX + fX*fLocalScale, 
			                		    m_fScreenOffsetY + fY*fLocalScale,
			                		    0,
			                		    1,			                		    		                		  
			                		    m_fScreenOffsetX + (fX + WObj.m_fW)*fLocalScale,
			                		    m_fScreenOffsetY + (fY + WObj.m_fH)*fLocalScale,
			                		    1,
			                		    0);																							                				
										}
										else if(WObj.m_nMirror == 3)
										{	
												Graphic2D.DrawRegion(    									    										                    
													Texture,			                													                
			                		    m_fScreenOffsetX + fX*fLocalScale, 
			                		    m_fScreenOffsetY + fY*fLocalScale,
			                		    1,
			                		    1,			                		    		                		  
			                		    m_fScreenOffsetX + (fX + WObj.m_fW)*CGEngine.m_fEngineScale,
			                		    m_fScreenOffsetY + (fY + WObj.m_fH)*CGEngine.m_fEngineScale,
			                		    0,
			                		    0);																							                				
										}
										else
										{						                					                										
												Graphic2D.DrawRegion(    									    										                    
													Texture,		
		                		    m_fScreenOffsetX + fX*fLocalScale,
		                		    m_fScreenOffsetY + fY*fLocalScale,
		                		    0,
		                		    0,
		                		    m_fScreenOffsetX + (fX + WObj.m_fW)*fLocalScale,
		                		    m_fScreenOffsetY + (fY + WObj.m_fH)*fLocalScale,
												1,
												1);												
										}
			}
			else
			{				
				float u0,v0,u1,v1;
				
				if(WObj.m_nAnimSize > 1)
				{									
							int nFrame = WObj.m_nCurrentFrame;
							// Frames are numbered row by row across a grid m_nAnimGridX cells
							// wide. Example: frame 5 in a 4 × 2 grid gives column 1 and row 1, so
							// u runs 0.25..0.5 and v runs 0.5..1.0.
							int nX = nFrame % WObj.m_nAnimGridX; 
							int nY = nFrame / WObj.m_nAnimGridX;
																					
							u0 = nX / ((float)WObj.m_nAnimGridX);
							v0 = nY / ((float)WObj.m_nAnimGridY);
							u1 = u0 + 1.0f / ((float)WObj.m_nAnimGridX);
							v1 = v0 + 1.0f / ((float)WObj.m_nAnimGridY);																					
				}	
				else
				{
					u0=0.0f;		
					v0=0.0f;		    
					u1=1.0f;
					v1=1.0f;
				}
								
				// Mirroring swaps the frame's u0/u1 or v0/v1, so the flip stays inside the chosen
				// cell rather than spanning the whole sheet.
				if(WObj.m_nMirror == 1)
				{										    
					Graphic2D.DrawRegion(    									    										               					                					                															                    
						Texture,		
            		    m_fScreenOffsetX + fX*fLocalScale,
            		    m_fScreenOffsetY + fY*fLocalScale,
            		    u1,
            		    v0,            		    
            		    m_fScreenOffsetX + (WObj.m_fW + fX)*fLocalScale,
            		    m_fScreenOffsetY + (WObj.m_fH + fY)*fLocalScale,
            		    u0,
            		    v1);
				}
				else if(WObj.m_nMirror == 2)
				{	
					Graphic2D.DrawRegion(    									    										               					                					                															                    
						Texture,		
        		    m_fScreenOffsetX + fX*fLocalScale, 
        		    m_fScreenOffsetY + fY*fLocalScale,
        		    u0,
        		    v1,            		    		                		    
        		    m_fScreenOffsetX + (fX + WObj.m_fW)*fLocalScale,
        		    m_fScreenOffsetY + (fY + WObj.m_fH)*fLocalScale,
        		    u1,
        		    v0);																							                				
				}
				else if(WObj.m_nMirror == 3)
				{						                					                										
					Graphic2D.DrawRegion(    									    										               					                					                															                    
						Texture,		
        		    m_fScreenOffsetX + fX*fLocalScale,
        		    m_fScreenOffsetY + fY*fLocalScale,
        		    u1,
        		    v1,        		    
        		    m_fScreenOffsetX + (fX + WObj.m_fW)*fLocalScale,
        		    m_fScreenOffsetY + (fY + WObj.m_fH)*fLocalScale,
        		    u0,
        		    v0);												
				}
				else
				{						                					                										
					Graphic2D.DrawRegion(    									    										               					                					                															                    
						Texture,		
        		    m_fScreenOffsetX + fX*fLocalScale,
        		    m_fScreenOffsetY + fY*fLocalScale,
        		    u0,
        		    v0,        		    
        		    m_fScreenOffsetX + (fX + WObj.m_fW)*fLocalScale,
        		    m_fScreenOffsetY + (fY + WObj.m_fH)*fLocalScale,
        		    u1,
        		    v1);																		
				}										
			}
		}
	}
