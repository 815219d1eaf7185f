package com.belveren;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * SK_MIDlet, launched by midlet management system
 */

public class SK_MIDlet extends MIDlet
{
	public static SK_MIDlet instance = null;

	public GameCanvas game;
	public Display display;
	
	public final void startApp()
	{	
		//two purpose here, first one, as this function will be called many times 
		//by MMS, need to avoid init done many times
		//second, to protect casing, need to put all codes in this block into try
		//block
		try
		{
			if (instance == null)
			{	
				instance = this;
				game = new GameCanvas(this);
				display = Display.getDisplay(this);
				game.startThread();
				
			}
			
			// Runs on every call, so a resume after pauseApp shows the canvas again without
			// rebuilding it; the canvas already current is not set again, which would hide it.
			if (display.getCurrent() != game)
			{
				display.setCurrent(game);
			}
			game.showNotify();
		}
		catch(Exception e)
		{
			
		}
	}

	public final void pauseApp()
	{
		game.hideNotify();
	}

	public final void destroyApp(boolean forced)
	{
		shutdown();
	}
	
	// no matter of what happens, just make sure it exits elegantly
	public final static void shutdown()
	{	
		GameCanvas.soundOn = false;
		GameCanvas.instance.player.release();
		GameCanvas.instance.running = 0;
		GameCanvas.instance.player.release();
		instance.notifyDestroyed();
		// Clearing instance lets a later startApp build a fresh canvas and start its thread again.
		instance = null;
	}
}
