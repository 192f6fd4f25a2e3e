/*
 * Contains stress helpers that repeatedly hit the chat database manager with opened-chat saves,
 * unread queries and bulk message inserts, optionally from two threads at once. No result is
 * checked. Query return values are discarded, and progress logging stays off while PRINT_LOG is
 * false.
 */
package com.vc.test;

import android.util.Log;

import com.prilavel.app.App;
import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;

import java.util.ArrayList;
import java.util.List;

public class ChatDbTest
{
	private final static String TAG       = ChatDbTest.class.getSimpleName();
	private final static boolean PRINT_LOG = false;
	
	public static void mthChatDbTest(final int steps)
	{
        new Thread(new Runnable() {
            
            @Override
            public void run() 
            {
            	// The background run and the caller's run below execute concurrently against the
            	// same own peer id. Nothing joins the thread.
            	hellChatDbTest("BG TH", steps, true);
            }
        }).start(); 
    	
        // This blocks the calling thread until its own loop finishes.
        hellChatDbTest("main th", steps, true);
	}
	
	public static void sthCallDbTest(int steps)
	{
		hellChatDbTest(null, steps, true);
	}
	
	public static void sthChatDbTestAdd(final int steps, final String interlocutor, final String msg, final boolean inAnotherThread)
	{
		// The id is read on the calling thread before any worker thread starts and is captured as
		// final for the Runnable.
		final String peerId = MyProfile.getMyId(); 
		
		if (inAnotherThread)
        {
            new Thread(new Runnable() {
                
                @Override
                public void run() 
                {
                	// The timestamp is taken when the thread runs, not when the method was called.
                	App.getManagers().getData().getChatDbManager().multipleAddMsgTest(steps, peerId, interlocutor, msg, System.currentTimeMillis(), false);
                }
            }).start();
        }
		else
		{
			App.getManagers().getData().getChatDbManager().multipleAddMsgTest(steps, peerId, interlocutor, msg, System.currentTimeMillis(), false);
		}
	}
	
	/**
	 * In step i, each enabled block saves exactly i identical "mtdba" pages, so the lists grow by
	 * one per step. With steps = 4, each block writes 0+1+2+3 = 6 pages, giving 18 in total. When
	 * full is false, only the two unread queries run each step.
	 */
	private static void hellChatDbTest(String thTag, int steps, boolean full)
	{
        final String th = thTag != null ? thTag + " " : "";
        final String peerId = MyProfile.getMyId(); 
        List<ChatPage> allOpenedChats = new ArrayList<ChatPage>();
        
        for(int i = 0; i < steps; i++)
        {
        	if(full)
        	{
                // Clearing before the refill keeps the list at exactly i entries rather than
                // accumulating across blocks.
                allOpenedChats.clear();
                for (int j = 0; j < i; j++)
                {
                    allOpenedChats.add(new ChatPage("mtdba", "", System.currentTimeMillis(), false, ""));
                }
                
                App.getManagers().getData().getChatDbManager().saveOpenedChats(peerId, allOpenedChats);
        	}
        	
        	
        	if(full)
        	{
                allOpenedChats.clear();
                for (int j = 0; j < i; j++)
                {
                    allOpenedChats.add(new ChatPage("mtdba", "", System.currentTimeMillis(), false, ""));
                }
                
                App.getManagers().getData().getChatDbManager().saveOpenedChats(peerId, allOpenedChats);
        	}
        	
            App.getManagers().getData().getChatDbManager().getUnreadPeers("mtdba", false);
            App.getManagers().getData().getChatDbManager().getUnreadPeerMsgsCount("mtdba", peerId);
            
            
            if(full)
            {
                allOpenedChats.clear();
                for (int j = 0; j < i; j++)
                {
                    allOpenedChats.add(new ChatPage("mtdba", "", System.currentTimeMillis(), false, ""));
                }
                
                App.getManagers().getData().getChatDbManager().saveOpenedChats(peerId, allOpenedChats);
            }
            
            if (PRINT_LOG) Log.w(TAG, "+ " + th + " complite " + i + " step of " + steps);
        }
	}

	
}
