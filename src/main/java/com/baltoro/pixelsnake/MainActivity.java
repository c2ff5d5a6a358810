/*
 * Connects the Android activity to the engine's static holders (file context, sound activity,
 * audio service) before it creates the GL view. Every pause saves the options and the career. Back
 * presses are queued, not handled here, so they reach the current screen on the next frame step.
 */
package com.baltoro.pixelsnake;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Options;

/**
 * The start: joins the engine to Android and shows the game's GL view.
 */
public class MainActivity extends Activity
{
	protected OpenGLRenderer m_View;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FileManager.m_Context = this;
		CGSoundSystem.m_AppActivity = this;
		ApplicationData.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The hardware volume keys change the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		m_View = new OpenGLRenderer(this);
		setContentView(m_View);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_View.onPause();
		// Saving on every pause matters because Android may end the process while the app is in
		// the background.
		Options.writeConfigurationToStore();
		CGUserCareer.Save();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_View.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so Android's default finish does not happen; the back press only
		// becomes a queued message for ApplicationData.Step.
		MsgManager.onBack();
	}
}
