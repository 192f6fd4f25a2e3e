package com.vc.hwlib.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vc.data.enums.Oboe;
import com.vc.model.RunConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Klasa obs³uguj¹ca listê zadañ audio
 * @see AudioDevTask
 */
abstract class AudioTasksList
{
	private static final String TAG = AudioTasksList.class.getSimpleName();
	private static final boolean PRINT_LOG = VCEngine.getConfig().isPrintLog;
	private static final String	TAG1 = "Sound";

	/**
	 * Delay sentinels: AFTER_PREV waits for the head task, ALREADY_RUNNING starts only the
	 * timeout; other values must be >0.
	 */
	public static final int		AFTER_PREV = -1;
	public static final int		ALREADY_RUNNING = 0;

	/**
	 * Klasa bazowa dla metod <code>RunDelayed</code> oraz <code>TaskTimeout</code>
	 */
	private class RunDelayedBase
	{
		public final AudioDevTask	task;

		RunDelayedBase(AudioDevTask newTask)
		{
			super();
			task = newTask;
		}
	}

	/**
	 * Klasa obs³uguj¹ca opóŸnienie w uruchomieniu
	 */
	private class RunDelayed extends RunDelayedBase implements Runnable
	{
		RunDelayed(AudioDevTask task)
		{
			super(task);
		}

		@Override
		public void run()
		{
			taskStart(task);
		}
	}

	/**
	 * Klasa obs³uguj¹ca timeouty
	 */
	private class TaskTimeout extends RunDelayedBase implements Runnable
	{
		TaskTimeout(AudioDevTask task)
		{
			super(task);
		}

		@Override
		public void run()
		{
			taskTimeout(task);
		}
	}

	private Handler						m_handler;

	protected abstract void onTaskStart(AudioDevTask task);

	protected abstract void onTaskTimeout(AudioDevTask task);

	private List<AudioDevTask>			m_taskList = new ArrayList<>(); // zadania audio
	private int							m_chainNum = 0;  // numer bie¿¹cego ³añcucha

	/**
	 * Konstruktor - tworzy handler dla podanego w¹tku
	 * @param looper - w¹tek
	 */
	AudioTasksList(Looper looper)
	{
		super();
		m_handler = new Handler(looper);
		m_chainNum = 0;
	}

	/**
	 * Dodaj zadanie
	 * @param task - zadanie
	 * @param delay - czas opóŸnienia
	 * @param timeout - czas do timeoutu
	 */
	public final void addTask(AudioDevTask task, int delay, long timeout)
	{
		if(PRINT_LOG) AppLogger.i(TAG, "Adding task " + task + (delay == ALREADY_RUNNING ? " ALREADY_RUNNING" :
				(delay == AFTER_PREV ? " AFTER_PREV" : "delay " + delay)) + " timeout " + timeout);

		// Only one start action may sit at the head; queuing a second start behind it is refused.
		if (task.isActionStart() && hasTask() && getTask().isActionStart()) throw new IllegalStateException(
				"Task in stack: " + getTask());

		// dodaj je
		m_taskList.add(task);
		// Tags the task with the current chain so clearChain can drop the whole group.
		task.setChain(m_chainNum);

		long time = SystemClock.uptimeMillis();
		if (delay > 0)
		{
			task.stateIdle();
			scheduleTask(new RunDelayed(task), time + delay);
			// For delayed and AFTER_PREV tasks the time field holds a relative timeout until
			// start; setTimeoutState later makes it absolute.
			task.setTime(timeout); // utrzymaj czas

		}
		else if (delay == AFTER_PREV)
		{
			task.stateReadyToRun();
			task.setTime(timeout);
		}
		else if (delay == ALREADY_RUNNING)
		{
			task.setStartTime(time);
			// The task is treated as started now, so only its timeout is scheduled.
			setTimeoutState(task, time + timeout);
		}
		else throw new IllegalStateException("delay = " + delay);
	}

	/**
	 * Sprawdz g³ówny task
	 */
	public final boolean checkHeadTask()
	{
		if (hasTask())
		{
			AudioDevTask headTask = m_taskList.get(0);
			if (headTask.isReadyToRun()) taskStart(headTask);
			else if (PRINT_LOG) AppLogger.i(TAG, "checkHeadTask(): not run. current task " + headTask);

			return hasTask();
		}
		else  // brak zadañ
		{
			return false;
		}
	}

	/**
	 * Wyczyœæ numer chain
	 * @param chainNum - numer chain
	 */
	public final void clearChain(int chainNum)
	{
		Iterator<AudioDevTask> it = m_taskList.iterator();
		while (it.hasNext()) if (it.next().getChain() == chainNum) it.remove();
	}

	/**
	 * Wyczyœæ listê zadañ
	 */
	public final void clearTaskList()
	{
		m_taskList.clear();
		// Removes only runnables posted with this list as token by scheduleTask.
		m_handler.removeCallbacksAndMessages(this);
		m_chainNum = 0;
	}

	/**
	 * Zwróæ zadnanie pierwsze - g³ówne
	 * @return - zadnanie pierwsze - g³ówne
	 */
	public final AudioDevTask getTask()
	{
		return m_taskList.isEmpty() ? null : m_taskList.get(0);
	}

	/**
	 * Czy s¹ zadaniu audio
	 * @return - czy s¹ zadaniu audio
	 */
	public final boolean hasTask()
	{
		return m_taskList.isEmpty() ? false : true;
	}

	/**
	 * Zwróæ nastêpny numer chain
	 */
	public final int nextChain()
	{
		// Pre-increment: the first call returns 1, chain 0 is the default before any call.
		return ++m_chainNum;
	}

	/**
	 * Usuñ ze stosu zadañ pierwsze zadanie
	 * @return pierwsze zadanie
	 */
	public final AudioDevTask popTask()
	{
		if (m_taskList.isEmpty()) return null;
		AudioDevTask task = m_taskList.remove(0);
		if(PRINT_LOG) AppLogger.i(TAG, "Pop task " + task);
		return task;
	}

	/**
	 * Usuñ ze stosu zadañ zadane <code>Action</code>
	 * @param action - akcja
	 * @return usuniête <code>Action</code>
	 */
	public final AudioDevTask popTask(AudioDevTask.Action action)
	{
		if (m_taskList.isEmpty()) return null;
		// Pops only when the head matches; tasks deeper in the list are untouched.
		if(m_taskList.get(0).getAction() == action) return popTask();
		return null;
	}

	/**
	 * Usuñ z listy zadañ audio zadane <code>Action</code> oraz <code>kierunek</code>
	 * @param action - akcja
	 */
	public final void removeTasks(AudioDevTask.Action action, Oboe.Direction direction)
	{
    	Iterator<AudioDevTask> it = m_taskList.iterator();
    	while (it.hasNext())
    	{
    		AudioDevTask task = it.next();
    		if (task.getAction() == action && task.getDirection() == direction) it.remove();
    	}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Metody wewnêtrzne                                                                                                 //
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Zaplanuj zadanie na podany czas                                                                             //
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private final void scheduleTask(Runnable r, long atTime)
	{
    	// This list is the token, so clearTaskList can cancel every pending start and timeout
    	// together.
    	m_handler.postAtTime(r, this, atTime);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Ustaw stan timeout                                                                                          //
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private final void setTimeoutState(AudioDevTask task, long absTime)
	{
		task.stateTimeout();
		task.setTime(absTime);
		scheduleTask(new TaskTimeout(task), absTime);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// s t a r t u j  z a d a n i e                                                                                       //
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private final void taskStart(AudioDevTask taskStarted)
	{
		AudioDevTask task = taskStarted; //start task
		do
		{
			boolean repeat = true;
			// A delayed start for a task already removed does nothing.
			if (m_taskList.contains(task)) //zawiera task
			{
				if (!task.isRunning()) //jeœli task nie jest running
				{
					if (!task.isIdle() && !task.isReadyToRun()) //jeœli nie idle i nie readytorun - exception
						throw new IllegalStateException("Task state " + task.getState());
					task.stateRunning(); //stateRunning
					task.setStartTime(SystemClock.uptimeMillis()); //uptimeMillis
					onTaskStart(task); //onTaskStart
					// onTaskStart may finish the task by removing it; if so, the next ready head
					// is started in the same loop.
					repeat = !m_taskList.contains(task);
					if (!repeat)
					{
						long timeout = task.getTime();
						// Timeout zero or less leaves the task with no timer; it stays until
						// removed or the list is cleared.
						if (timeout <= 0)
						{
							AppLogger.e(TAG1, "Task without timeout is in queue. Is input: " + task.isInput() + " devId:"
									+ task.getDeviceId());
						}
						else setTimeoutState(task, SystemClock.uptimeMillis() + timeout); // ustaw stan timeout
					}
				}
				else repeat = false;
			}

			// A task still running blocks the queue until it is removed or times out.
			if (!repeat || m_taskList.isEmpty()) return;
			task = m_taskList.get(0);
		} while (task.isReadyToRun()); //dopóki task isreadyrun
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// t a s k  t i m e o u t                                                                                           //
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private final void taskTimeout(AudioDevTask task)
	{
		// A timeout for a task already removed is only logged; the head is still rechecked so
		// queued work goes on.
		if (m_taskList.remove(task)) onTaskTimeout(task);
		else if(PRINT_LOG) AppLogger.i(TAG, "taskTimeout() for absent " + task);
		checkHeadTask();
	}
}
