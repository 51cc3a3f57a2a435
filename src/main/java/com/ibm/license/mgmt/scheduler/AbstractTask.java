package com.ibm.license.mgmt.scheduler;

import com.ibm.it.rome.slm.admin.event.LogHandler;
import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.access.MessageGenerator;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.copyright.Copyright;
import com.ibm.license.mgmt.message.SlmMessage;
import com.ibm.license.mgmt.system.SlmException;

import commonj.timers.Timer;
import commonj.timers.TimerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Abstract class which represents the task that is to be done at periodic interval of time
 * <p>
 * Subclasses supply doTask and getDelay. timerExpired wraps every run with the expiration
 * count, the running flag and the execute listener.
 */
public abstract class AbstractTask implements TimerListener {

	static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
	
	/**
	 * Constant to represents daily interval of time (value expressed in milliseconds)
	 */
	protected static final long DAILY_DELAY = 24 * 60 * 60 * 1000;

	/**
	 * the feeder to write messages
	 */
	protected MessageGenerator.MessageFeeder feeder = new MessageGenerator.MessageFeeder(this);
	
	/**
	 * the feeder to write messages into application log
	 */
	protected LogHandler.LogFeeder log = new LogHandler.LogFeeder();
	
	/**
	 * the feeder to write traces
	 */
	protected TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(this);
	
	/**
	 * the number of task execution
	 */
	private int expirationsCount = 0;

	/**
	 * true if task is being runned, else false
	 */
	private boolean isRunning = false;
	
	/**
	 * name of the task
	 */
	private String taskName = null;
	
	/**
	 * task execute listener
	 */
	private ITaskExecuteListener taskExecuteListener = null;
	
	/**
	 * if true then listener is being used only once 
	 */
	private boolean executeListenerOnce = false;
	
	/**
	 * the instance of the system for access to the SLM properties
	 */
	private SlmSystem system = null;
	
	/**
	 * returns the instance of the system for access to the SLM properties
	 * @return the instance of the system for access to the SLM properties
	 */
	protected SlmSystem getSystem() {
		trace.entry("getSystem");
		// The system instance is fetched on first use and then reused for every later property
		// lookup.
		if(system == null)
			system = SlmSystem.getInstance();
		trace.exit("getSystem");
		return system;
	}
	
	/**
	 * Constructor
	 * @param name the name of the task
	 */
	public AbstractTask(String name)
	{
		super();
		taskName = name;
	}
	
	/**
	 * Return the name of the task
	 * @return the name of the task
	 */
	public String getName()
	{
		trace.entry("getName");
		trace.exit("getName");
		return taskName;
	}
	
	/**
	 * Returns the number of calls to the method timerExpired done until this moment
	 * @return the number of calls to the method timerExpired done until this moment
	 */
	public int getExpirationsCount()
	{
		trace.entry("getExpirationsCount");
		trace.exit("getExpirationsCount");
		return expirationsCount;
	}

	/**
	 * Returns the delay of the task expressed in milliseconds
	 * @return the delay of the task
	 */
	public abstract long getDelay();
	
	/**
	 * Returns the startdate of the task, or null if the date is not set 
	 * @return the startdate of the task, or null if the date is not set 
	 */
	public Date getStartDate() throws SlmException
	{
		return null;
	}
	
	/**
	 * Returns the delay configured in minutes converted to milliseconds
	 * @param delayKey the key of the configured delay for this task
	 * @return the delay of the task expressed in milliseconds
	 */	
	protected long getConfiguredDelay(String delayKey)
	{
		trace.entry("getConfiguredDelay");
		
		long delay = 0;
		// A null or non-numeric value makes parseLong throw NumberFormatException, which is traced
		// and rethrown unchanged to the caller.
		String delayString = getSystem().getProperty(delayKey);
		
		try {
			delay = Long.parseLong(delayString);
			// The property is in minutes, so "90" becomes 90 * 60 * 1000 = 5,400,000 ms.
			delay*=60*1000;
		} catch (NumberFormatException e) {
			trace.error(e);
			trace.jlog("getConfiguredDelay", "Cannot parse the key: " + delayKey + " containing configured delay for task: " + getName());
			trace.exit("getConfiguredDelay");
			throw e;
		}
		
		trace.exit("getConfiguredDelay");
		return delay ;		
	}
	
	/**
	 * Returns the start date configured with HH:mm format (24-hour)
	 * @param dateKey the key of the configured date
	 * @return starting date
	 */
	protected Date getConfigurableStartDate(String dateKey) throws SlmException
	{
		trace.entry("getConfigurableStartDate");
		SimpleDateFormat  timeFormat = new SimpleDateFormat("HH:mm");
		String startConfDate = getSystem().getProperty(dateKey);
		Date startDate = null;
		// startCal holds the current date and time, so the result is today at the configured hour
		// and minute, which may already have passed. TasksManager moves such dates to the next
		// day.
		Calendar startCal = Calendar.getInstance();			
		try { 
			startDate = timeFormat.parse(startConfDate);
			Calendar confCal = Calendar.getInstance();
			confCal.setTime(startDate);
			startCal.set(Calendar.HOUR_OF_DAY, confCal.get(Calendar.HOUR_OF_DAY));
			startCal.set(Calendar.MINUTE, confCal.get(Calendar.MINUTE));
			// Seconds and milliseconds are cleared so the start falls exactly on the minute, as in
			// 02:30:00.000.
			startCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
		}			
		catch (ParseException e) {
			trace.jerror("getConfigurableStartDate", e);
			trace.jlog("getConfigurableStartDate", "Cannot parse the key: " + dateKey + " containing configured start date for task: " + getName());
			// A ParseException does not propagate. It is reported as an SlmException with message
			// code CODIF8023E.
			throw new SlmException("CODIF8023E");
		}
		trace.exit("getConfigurableStartDate");
		
		return startCal.getTime();		
	}
	
	/**
	 * Defines the task to be performed when the timer expires
	 */
	public final void timerExpired(Timer timer) {
		// This method is final so that every run goes through the running flag and listener
		// handling below. Subclasses put their work in doTask.
		trace.entry("timerExpired");		
		
		TaskScheduler.logTimerExpiration(getName(), new Date());
		
		//update the number of task expirations
		expirationsCount++;
		
		//execute task
		try {
			// isRunning is only read and written under the instance lock, matching the
			// synchronized isRunning accessor.
			synchronized(this) {
				isRunning = true;
			}
			doTask();			
		} catch (SlmException e) {
			// An SlmException from doTask is logged with code CODIF8022E and not rethrown. Other
			// exceptions still pass through the finally block and then propagate.
			trace.log("Error eccured when executing periodic task: " + getName());
			trace.error(e);
			SlmMessage message = new SlmMessage("CODIF8022E", null);
			feeder.log(message);
		}
		finally {
			// The listener is notified after every run, whether it succeeded or failed, and while
			// the lock is held. setTaskExecuteListener therefore waits until the callback returns.
			synchronized(this) {
				isRunning = false;
				if(taskExecuteListener !=null)
				{
					taskExecuteListener.taskExecuted(this);
					// A one-shot listener is dropped after its first notification. Later runs
					// notify nobody until a new listener is set.
					if(executeListenerOnce)
						taskExecuteListener = null;
				}
			}
		}	
		
		trace.exit("timerExpired");
	}
	
	/**
	 * Check if the timer is running
	 * @return true if the timer is running, false otherwise
	 */
	public synchronized boolean isRunning()
	{
		return isRunning;
	}
	
	/**
	 * Performed task
	 * @throws SlmException
	 */
	public abstract void doTask() throws SlmException;

	/**
	 * Set the task execute listener for this class can it be run once
	 * @param taskExecuteListener
	 * @param executeListenerOnce
	 */
	public void setTaskExecuteListener(ITaskExecuteListener taskExecuteListener, boolean executeListenerOnce) {
		// The listener and its once flag are set together under the lock, so timerExpired never
		// sees one without the other.
		synchronized(this){
			this.taskExecuteListener = taskExecuteListener;
			this.executeListenerOnce = executeListenerOnce;
		}	
	}
}
