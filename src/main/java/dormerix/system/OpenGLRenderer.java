/*
 * Acts as the app's GL view, its renderer and its touch listener. Surface creation sets fixed GL
 * and texture state. Each size change records the new dimensions and resets the camera. The first
 * size change also picks the quality level and initializes the managers and the app, in that
 * order. Each frame optionally waits to a fixed step, resets depth and cull state, clears the
 * buffers and hands over to ApplicationData.Step. Touches are forwarded to MsgManager.onTouch with
 * state 1 for down, 0 for up and 2 for move.
 */
package dormerix.system;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGBillboard;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGMeshManager;
import dormerix.graphic3d.CGShadowPlanar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, View.OnTouchListener
{
	/**
	 * Shared static handle to the current context. It is refreshed on surface creation and on
	 * every frame, so other classes draw with the GL object of the active callback.
	 */
	public static GL11 GL;
	/**
	 * Static, so it outlives a single view; after the first size change, later ones only
	 * reinitialize textures.
	 */
	private static boolean firstTimeInit = true;
	
	private long m_nLastRenderTime = 0;
	/**
	 * Time the previous frame began, taken after any throttling sleep.
	 */
	private long m_nStartRenderTime = 0;
	
	private int nLastTouchX;
	private int nLastTouchY;
	
	@SuppressWarnings("unused")
	private Context context;
	
	public OpenGLRenderer(Context ctx)
	{
		super(ctx);
		
		setRenderer(this);
		
		requestFocus();
		setFocusableInTouchMode(true);
		
		setOnTouchListener(this);
		
		context = ctx;
		
		m_nStartRenderTime = 0;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		GL = (GL11)gl;
		
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);//background color
		gl.glShadeModel(GL10.GL_SMOOTH);//GL_SMOOTH or GL_FLAT
		gl.glClearDepthf(1.0f);//depth buffer setup
		gl.glEnable(GL10.GL_DEPTH_TEST);//enables depth testing
		gl.glDepthFunc(GL10.GL_LEQUAL);//the type of depth test to do
		gl.glFrontFace(GL10.GL_CW);
        gl.glDisable(GL10.GL_CULL_FACE);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		if(Platform.m_bFilteredTexture == true)
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}
		else
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{	
		// Frame limiter, which runs only when a step time is set. Example: with a step of 33 ms, a
		// frame arriving 20 ms after the previous start sleeps 13 ms; at 40 ms there is no sleep.
		if(Platform.STEP_DELTA_TIME_IN_MS > 0)
		{
			m_nLastRenderTime = System.currentTimeMillis();
			long dLastFrameDT = m_nLastRenderTime - m_nStartRenderTime;
			if(dLastFrameDT < Platform.STEP_DELTA_TIME_IN_MS)
			{
				try
				{
					Thread.sleep(Platform.STEP_DELTA_TIME_IN_MS - dLastFrameDT);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			// Recorded after the sleep, so the next measurement covers this frame's work plus the
			// wait between frames.
			m_nStartRenderTime = System.currentTimeMillis();
		}

		long time = System.currentTimeMillis();
		
		GL = (GL11)gl;

		// Applied on every frame before the clear, so each frame starts with depth test, depth
		// writes, clockwise front faces and culling on. Culling is turned on here even though
		// surface creation turns it off.
		GL.glEnable(GL10.GL_DEPTH_TEST);
		GL.glFrontFace(GL11.GL_CW);
		GL.glDepthMask(true);
		GL.glEnable(GL11.GL_CULL_FACE);
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);//Clear the buffer and depth buffer
		
		ApplicationData.Step();
		
		m_nLastRenderTime = time;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Runs on every size change, including rotation, keeping the camera viewport, the app
		// screen size and the 2D clip in step.
		CGCamera.m_nViewDX = width;
		CGCamera.m_nViewDY = height;
		CGCamera.m_nViewRectMaxX = width;
		CGCamera.m_nViewRectMaxY = height;
		
		ApplicationData.screenWidth = width;
		ApplicationData.screenHeight = height;
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		
		if(firstTimeInit)
		{
			Runtime rt = Runtime.getRuntime();
			long maxMemory = rt.maxMemory();
	        Log.v("onCreate", "maxMemory:" + Long.toString(maxMemory));
	        
	        // Full quality needs both a height above 854 pixels and a heap limit of at least 48
	        // MiB (50331648 bytes). Example: 1280 high with 64 MiB gives 100 percent; 800 high
	        // gives 50 percent whatever the memory.
	        if(height > 854 && maxMemory >= 48 * 1024 * 1024)
	        	Platform.Set100Percent();
	        else
	        	Platform.Set50Percent();
	        
			// The quality level is chosen first. Textures, meshes, billboards and planar shadows
			// are then initialized before the app starts.
			TextureManager.Init();
			
			CGMeshManager.Init();
			CGBillboard.Init();
			CGShadowPlanar.Init();
			
			ApplicationData.startApp();
			firstTimeInit = false;
		}
		else
			TextureManager.Init();
		
		// The camera is reset to fixed values and rebuilt on every size change, so it uses the new
		// viewport.
		CGCamera.m_fCameraX = 0.0f;
		CGCamera.m_fCameraY = 0.0f;
		CGCamera.m_fCameraZ = 0.0f;
		CGCamera.m_fTargetX = 10.0f;
		CGCamera.m_fTargetY = 0.0f;
		CGCamera.m_fTargetZ = 10.0f;
		CGCamera.SetFOV(60.0f);
		CGCamera.SetNearPlane(1.0f);
		CGCamera.SetFarPlane(500.0f);
		
		CGCamera.SetupCamera(gl);
	}
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
	    int action             = (event.getAction());
	    final int actionCode   = (event.getAction() & MotionEvent.ACTION_MASK);
	    // The pointer index is held in the upper bits of the action; for primary down and up it is
	    // 0.
	    final int index        = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	    
	    if((actionCode == MotionEvent.ACTION_POINTER_DOWN) || (actionCode == MotionEvent.ACTION_POINTER_UP))
	    {
			if(actionCode == MotionEvent.ACTION_POINTER_DOWN)
			{
				nLastTouchX = (int) event.getX(index);
				nLastTouchY = (int) event.getY(index);
			}
			else
			{
				//we have the issue that pointer up is called for second pointer in first pointer up!!!!!
				nLastTouchX = -1;
				nLastTouchY = -1;
			}
			
			// Reports the coordinates of the pointer that went down or up, not those of the
			// primary pointer.
			MsgManager.onTouch((int)event.getX(index), (int)event.getY(index), actionCode == MotionEvent.ACTION_POINTER_DOWN ? 1 : 0);
	    }
	    else if((actionCode == MotionEvent.ACTION_DOWN) || (actionCode == MotionEvent.ACTION_UP))
	    {
		    // Comparing the whole action works here because primary down carries pointer index 0.
		    if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				nLastTouchX = (int) event.getX();
				nLastTouchY = (int) event.getY();
			}
			else
			{
				// A value of -1 marks that no touch is active, so the next move is not reported.
				nLastTouchX = -1;
				nLastTouchY = -1;
			}
			MsgManager.onTouch((int)event.getX(), (int)event.getY(), event.getAction() == MotionEvent.ACTION_DOWN ? 1 : 0);
	   }
	    else if(event.getAction() == MotionEvent.ACTION_MOVE)
	    {
			// report the move only when a previous touch position is known
			if(nLastTouchX >= 0 && nLastTouchY >= 0)
				MsgManager.onTouch((int)event.getX(), (int)event.getY(), 2);
			// Stored even when nothing was reported. After an up, the first move is dropped but
			// records a position, and the second move is reported.
			nLastTouchX = (int) event.getX();
			nLastTouchY = (int) event.getY();
	    }
       // Every event is consumed, including the ones the branches above ignore.
       return true;
   }
}
