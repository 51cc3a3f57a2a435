package com.ibm.license.mgmt.scheduler;

import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.access.MessageGenerator;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.license.mgmt.message.SlmMessage;
import com.ibm.license.mgmt.system.SlmException;

import java.util.Calendar;
import java.util.Date;

/**
 * This class allows to initialize the periodic tasks and manage the task scheduler
 * <p>
 * Subclasses choose the TaskScheduler. initialize creates it, and initializeTasks schedules
 * every task on it.
 */
public abstract class TasksManager {

	static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
	
	/**
	 * The feeder for messages
	 */
	private MessageGenerator.MessageFeeder feeder = new MessageGenerator.MessageFeeder(this);

	/**
	 * The feeder for traces
	 */
	private TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(this);
	
	/**
	 * The delay expressed in milliseconds before the tasks are run for the first time
	 */
	private long initialDelay = 5000;
	
	/**
	 * the task scheduler
	 */
	private TaskScheduler taskScheduler = null;

	/**
	 * true if the tasks were already initialized
	 */
	private boolean tasksInitialized = false;

	/**
	 * @return the instance of TaskScheduler
	 */
	protected abstract TaskScheduler createTaskScheduler();

	/**
	 * Set the initialDelay
	 * @param delay the initial delay
	 */
	public void setInitialDelay(long delay)
	{
		trace.entry("setInitialDelay");
		initialDelay = delay;
		trace.exit("setInitialDelay");
	}
	
	/**
	 * Get the initialDelay
	 * @return the initial delay for tasks
	 */
	public long getInitialDelay()
	{
		trace.entry("getInitialDelay");
		trace.exit("getInitialDelay");
		return initialDelay;
	}	
	
	/**
	 * Initialize the tasks.
	 * Errors in loading, instantiating or scheduling a task are logged and the next task is processed.
	 * @param classNames the names of the classes that represent the tasks to be perfomed 
	 * @throws SlmException
	 */
	public void initializeTasks(String[] classNames) throws SlmException {
		trace.entry("initializeTasks");
		
		// A second call returns at once, even if every task failed the first time, because the
		// flag is set after the loop whatever happened inside it.
		if(tasksInitialized) 
		{
			trace.jlog("initialize", "The core tasks have been already initialized");
			return;
		}
		
		for (String className: classNames) {
			// Loading, instantiation and SlmException failures are traced and logged with
			// CODIF8021E, and the loop then moves to the next class name.
			try {				
				AbstractTask task = (AbstractTask) (Class.forName(className).newInstance());
				long taskDelay = task.getDelay();
				Date startDate = task.getStartDate();
				// Every task runs once after the initial delay, apart from its periodic schedule.
				taskScheduler.runTaskOnce(task, getInitialDelay());
				if (startDate == null) {
					// Without a start date, periodic runs begin one period after that first run.
					// With the default 5000 ms and a one-hour delay, runs happen at 5 s, 3,605 s,
					// 7,205 s and so on.
					taskScheduler.scheduleTask(task, getInitialDelay()+taskDelay, taskDelay);
				} else {
					// move the start to the next day if it is too close or already passed
					if (startDate.getTime() - new Date().getTime() < 10 * 1000) {
						// Only one day is added. A start of 02:00 computed at 09:00 today becomes
						// 02:00 tomorrow.
						Calendar dateCal = Calendar.getInstance();
						dateCal.setTime(startDate);
						dateCal.add(Calendar.DAY_OF_YEAR, 1);
						startDate = dateCal.getTime();
					}
					taskScheduler.scheduleTask(task, startDate, taskDelay);
				}
				
			} catch (ClassNotFoundException e) {
				trace.log("Could not find following periodic task class: " + className);
				trace.error(e);
				logMessage("CODIF8021E", null);
			} catch (IllegalAccessException e) {
				trace.log("Could not instantiate following periodic task class: " + className);
				trace.error(e);
				logMessage("CODIF8021E", null);
			} catch (InstantiationException e) {
				trace.log("Could not instantiate following periodic task class: " + className);
				trace.error(e);
				logMessage("CODIF8021E", null);
			} catch(SlmException e) {
				trace.log("Could not schedule periodic task implemented by class: " + className);
				trace.error(e);
				logMessage("CODIF8021E", null);				
			}
		}
			
		tasksInitialized = true;
		trace.exit("initializeTasks");
	}

	/**
	 * Initialize the main Scheduler
	 * @throws SlmException
	 */
	public synchronized void initialize() throws SlmException {
		trace.entry("initialize");
		
		// The core starts only when the coreEnabled property equals "true", ignoring case.
		// Otherwise no scheduler is created.
		if(SlmSystem.getInstance().getProperty("coreEnabled").equalsIgnoreCase("true")) {
			trace.log("Starting the Administration Server core...");
		
			// The scheduler is created at most once, and repeated calls keep the existing
			// instance.
			if(taskScheduler == null) 
			{
				taskScheduler = createTaskScheduler();
			}
		
		} else {
			trace.log("Administration Server core and batch reporting component are disabled.");
		}
		
		trace.exit("initialize");
	}

	/**
	 * Terminate scheduler
	 * @throws SlmException
	 */
	public synchronized void terminate() throws SlmException {
		trace.entry("terminateTasks");		
		
		if(taskScheduler != null) 
		{
			// This only cancels scheduled tasks. tasksInitialized stays true, so a later
			// initializeTasks call returns without scheduling anything.
			taskScheduler.cancelAll();
		}
		
		trace.exit("terminateTasks");
	}

	/**
	 * Returns the instance of the task scheduler
	 * @return the instance of the task scheduler
	 */
	public synchronized TaskScheduler getTaskScheduler()
	{
		trace.entry("getTaskScheduler");
		trace.exit("getTaskScheduler");
		return taskScheduler;
	}

	/**
	 * Logs the message corresponding to the messageCode specified and uses params for extra parameters (may be null) 
	 * @param messageCode identifies the message
	 * @param params parameters that must be substituted in the message if it needs
	 */
	private void logMessage(String messageCode, Object[] params)
	{
		trace.entry("logMessage");
		SlmMessage message = new SlmMessage(messageCode, params);
		feeder.log(message);
		trace.exit("logMessage");
	}
	
}
