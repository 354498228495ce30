/*
 * Runs an Android service that marks the 5-minute point of a task. On start it rings a bell from
 * assets at volume 0.8 and enters foreground mode with a low-importance notification carrying
 * main's doneMessage. It then leaves foreground mode again, without calling back into main.
 * Lifecycle methods raise the subs service_create, service_start and service_destroy, which
 * processBA looks up by name. State is static and process-wide, and the static subs reach the
 * instance through mostCurrent, which is set only from onCreate until onDestroy.
 */
package ralmerex.hs.timer.pomodoropbar.v3;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class startat5min extends Service {

	/**
	 * Created once per process on the first onCreate and not cleared on destroy, so the setup
	 * block below runs a single time.
	 */
	public static BA processBA;
	/**
	 * Forwards a broadcast to this service so receiver starts go through onStartCommand like
	 * direct starts.
	 */
	public static class startat5min_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (startat5min) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, startat5min.class);
			// Without a broadcast intent the service is started with no b4a_internal_intent extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Dereferenced by every static sub below, so those subs need a live instance.
     */
    static startat5min mostCurrent;
	
     /**
      * Shared by StartForeground and StopForeground here; startat25min uses the same value.
      */
     public static int _notificationid;
      
        public static long _starttime;
        public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate;
        public static anywheresoftware.b4a.phone.Phone.PhoneVibrate _vibrator;
        public static anywheresoftware.b4a.objects.Timer _beattimer;
        public static anywheresoftware.b4a.audio.SoundPoolWrapper _soundpool;
        public static int _soundid;
        public static int _streamid;
        /**
         * Used as both channel volumes on each Play.
         */
        public static float _volume;
        public static boolean _isrunning;
	
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "ralmerex.hs.timer.pomodoropbar.v3", "ralmerex.hs.timer.pomodoropbar.v3.startat5min");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // main.initializeProcessGlobals is invoked reflectively first; a failure becomes a
                // RuntimeException and service creation fails.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, which handleStart reads to find service_start.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "ralmerex.hs.timer.pomodoropbar.v3.startat5min", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // On false, service_create is deferred to the runnable that onStartCommand queues.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (startat5min) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Delegates with zero flags and startId.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// The helper either runs handleStart through this runnable (the empty branch) or the else
    	// branch queues create plus start until the layout wait is over.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (startat5min) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// No automatic restart by Android after the process kills the service.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (startat5min) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// _service_start declares an intent parameter, so the wrapped-intent branch applies.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (startat5min) Destroy **");
        // The destroy sub runs while mostCurrent is still set, so it can release the wake lock.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        // Static subs using mostCurrent have no instance from here until the next onCreate.
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
private anywheresoftware.b4a.objects.ServiceHelper _service = null;
public ralmerex.hs.timer.pomodoropbar.v3.main _mainactivity = null;
public ralmerex.hs.timer.pomodoropbar.v3.secondaryactivity _secondaryactivity = null;
public ralmerex.hs.timer.pomodoropbar.v3.qrscanneractivity _qrscanneractivity = null;
public ralmerex.hs.timer.pomodoropbar.v3.heartbeat _heartbeat = null;
public ralmerex.hs.timer.pomodoropbar.v3.dbutils _dbutils = null;
public ralmerex.hs.timer.pomodoropbar.v3.mycrudmodule _mycrudmodule = null;
public ralmerex.hs.timer.pomodoropbar.v3.mydbmodule _mydbmodule = null;
public ralmerex.hs.timer.pomodoropbar.v3.myulvmodule _myulvmodule = null;
public ralmerex.hs.timer.pomodoropbar.v3.startat25min _startat25min = null;
/**
 * Progress is kept in main's _activeindex, shared with startat25min's tick. For example, from 0
 * the first tick rings at 1, the fifth rings at 5, resets the count and stops foreground mode;
 * ticks 2 to 4 only count.
 */
public static String  _beattimer_tick() throws Exception{
 // counts the beat timer ticks; the fifth tick resets the count and hands control back to the main activity
mostCurrent._mainactivity._activeindex = mostCurrent._mainactivity._activeindex + 1;
if (mostCurrent._mainactivity._activeindex ==1) { 
_streamid = _soundpool.Play(_soundid,_volume,_volume,1,0,1);
return "";
 };
if (mostCurrent._mainactivity._activeindex >= 5) { 
_streamid = _soundpool.Play(_soundid,_volume,_volume,1,0,1);
mostCurrent._mainactivity._activeindex = 0;
// Queued for main to run after this tick returns, not called inline.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._mainactivity.getObject(),"entryPointFromServiceSide");
_stop();
 };
return "";
}
/**
 * A tap on the notification opens main, which is passed as the target activity.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper  _buildnotification(String _text) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
String[] _msgx = null;
 // message list that is built but not used for the notification text
_msgx = new String[]{"Unfinished Work!","First Priority!","Recharging Myself!","First Task of the Day!","Important Work!","Focal Point of the Entire Day!","Return To Presence!","The Practice of Love!","Armor Recharging!","The Wonders of Mediation!","Home is where we are not judged!","Surrender to Peace!","The Eternal Bliss!","The Joy of Heavens!","Letting all go right now!","Release all attachments!","I'm as light as a feather!","Not needing anything!","Freedom - the highest of 'em all!","All power is within me!","Making the most of my time now!","Everything can wait but this!","We're out of time!","...shall be full of light","The Song of Songs!","Letters to Beloved!","The peace of the present moment!","Powerful rest of the day!","Total control over the day!","Absence of desires!","Clinging to nothing!","My Hope is in the Lord!","Waters of Rest!","Wind beneath my Wings!","This day is already a success!","Winning this day!","...with all thy heart!","...with all thy soul!","Shade in the hot summer!","A perfect day!","calm, quiet and peaceful!","Work of works!","Priority#1!","...born to do it!","Presence and Love!","Silent and Replenished!","In The Name Of Love!"};
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_notification.Initialize2(_notification.IMPORTANCE_LOW);
_notification.setIcon("icon");
_notification.SetInfoNew(processBA,"Pomodoro Task 5 minutes mark",_text,mostCurrent._mainactivity.getObject());
return _notification;
}
/**
 * Restores all statics to their starting values; the timer and sound pool stay uninitialized until
 * _run_beat_timer and _service_create.
 */
public static String  _process_globals() throws Exception{
_notificationid = 1;
_starttime = 0L;
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_vibrator = new anywheresoftware.b4a.phone.Phone.PhoneVibrate();
_beattimer = new anywheresoftware.b4a.objects.Timer();
_soundpool = new anywheresoftware.b4a.audio.SoundPoolWrapper();
_soundid = 0;
_streamid = 0;
_volume = 0.8f;
_isrunning = false;
return "";
}
public static String  _run_beat_timer() throws Exception{
 // fires every five minutes
_beattimer.Initialize(processBA,"beattimer",1000*60*5);
_beattimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _service_create() throws Exception{
mostCurrent._service.AutomaticForegroundMode = 1;
// The pool is static, so the bell is loaded once per process even if the service is created again.
if (!_soundpool.IsInitialized()) { 
_soundpool.Initialize(4);
_soundid = _soundpool.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bell1.wav");
 };
// Released in _service_destroy; the lock is taken on each create and released on each destroy.
_wakestate.PartialLock(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
_wakestate.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// The bell plays once at priority 1 and normal rate without looping, and the stream id is stored.
_streamid = _soundpool.Play(_soundid,_volume,_volume,1,0,1);
mostCurrent._service.StartForeground(_notificationid,_buildnotification(mostCurrent._mainactivity.doneMessage).getObject());
// Foreground mode ends right after it starts, so the notification is only briefly shown.
_stop();
return "";
}
public static String  _stop() throws Exception{
mostCurrent._service.StopForeground(_notificationid);
return "";
}
}
