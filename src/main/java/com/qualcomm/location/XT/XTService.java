/*
 * Runs as a short-lived service that pushes a stored boolean preference to XTUserPref, makes sure
 * a secure-settings row exists, and prompts the user with a notification until an acknowledgement
 * flag is set. onCreate does the preference push, the settings check-and-insert, and the first
 * notification. onStartCommand then either stops at once or waits for the first GPS start event,
 * shows the notification again if still unacknowledged, and stops. The fields locationManager and
 * gpsListener are set in onStartCommand and read in onDestroy. The acknowledgement flag is only
 * read here and is never written.
 */
package com.qualcomm.location.XT;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

public class XTService extends Service {
    Context mContext;
    /**
     * Assigned in onCreate; both settings helpers use it, so they must not run before onCreate.
     */
    ContentResolver resolver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    private LocationManager locationManager = null;
    /**
     * Stays null when the flag is already set or no location service exists, which is why
     * onDestroy checks both fields.
     */
    private GpsStatus.Listener gpsListener = null;
        
    @Override
    public void onCreate() {
        Log.v("XTService", "XTService Created");
        mContext = getApplicationContext();

        resolver = mContext.getContentResolver();
        XTUserPref xtUserPrefObj = new XTUserPref();
                
        Log.v("XTService", "XTService the stored user pref is "+
                getSharedPreferences("XTRA-T_Prefs", MODE_PRIVATE).getBoolean("XT_STATE", false));
        
        // setUserPref and cleanup run only after init succeeds; on failure the stored preference
        // never reaches XTUserPref. A missing key reads as false.
        if(!xtUserPrefObj.init())
        {
            Log.e("XTService", "Error initializing the XT App HAL");
        }
        else
        {
            xtUserPrefObj.setUserPref(getSharedPreferences("XTRA-T_Prefs", MODE_PRIVATE).getBoolean("XT_STATE", false));
            Log.v("XTService", "XTService done setting userpref on modem");
            xtUserPrefObj.cleanup();
        }

        // The check returns false both for a null cursor and for zero rows, so either case leads
        // to an insert attempt on every creation until a row is found.
        if(!checkIfPreferencesDbEntryCreated())
        {
            createPreferencesDbEntry();
        }

        //If the once acked was not set to true, then show notification, if the once acked is set to true, then the first fix is already acked,
        //and we would let the service die gracefully
        if(!getOnceAcked())
        {
            // Even when shown here, the GPS listener may show it again; the fixed notification id
            // makes the second call replace the first rather than add another.
            showXTNotification();
        }
        
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("XTService", "XTService -- onStartCommand()");

        // if first session has been acked by user, we end service here.
        if(!getOnceAcked())
        {
          Log.v("XTService", "once acked returned false");
          locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
          if(locationManager != null)
          {
            gpsListener = new GpsStatus.Listener()
            {
              public void onGpsStatusChanged(int event)
              {
                Log.v("XTService", "got GPS status event");

                // Other status events are only logged; just the start event ends the service.
                if(event == GpsStatus.GPS_EVENT_STARTED)
                {
                  Log.v("XTService", "got GPS started event");

                  // if user hasn't yet acked first fix by the time GPS starts 
                  // we show the notification and stop the service.
                  if(!getOnceAcked())
                  {
                    showXTNotification();
                  }

                  // Stops on the first start event whether or not the notification was shown;
                  // onDestroy then unregisters this listener.
                  stopSelf();
                }
              }
            };
            // add Gps listener
            locationManager.addGpsStatusListener(gpsListener);
          }
          else
          {
            // should not happen
            Log.v("XTService", "no location service available");
            stopSelf();
          }
        }
        else
        {
          // first fix was already acked, so we just stop ourselves
          Log.v("XTService", "once acked returned true, stop self");
          stopSelf();
        }

        // Not sticky, so if the process is killed the service is not restarted.
        return START_NOT_STICKY; // the service is not recreated if it gets killed
    }
    
    @Override
    public void onDestroy() {
        if(locationManager != null && gpsListener != null)
        {
          Log.v("XTService", "removing GpsListener");
          locationManager.removeGpsStatusListener(gpsListener);
        }
                
        Log.v("XTService", "XTService Destroyed");
    }

    /**
     * Check whether the XT notification has already been acknowledged.
     * @return : if yes true, else false.
     */
    public boolean getOnceAcked()
    {
        Log.v("XTService", "inside getOnceAcked");
        // Reads the "XTOnceAcked_State" key from the "XTOnceAcked" preference file. A missing file
        // or key yields false, so the notification path keeps running until something else stores
        // true there.
        SharedPreferences pref = getSharedPreferences("XTOnceAcked", MODE_PRIVATE);

        boolean xtState = pref.getBoolean("XTOnceAcked_State", false);

        if(xtState) {
          Log.v("XTService", "getOnceAcked is true");
        }
        else
        {
          Log.v("XTService", "getOnceAcked is false");
        }
        return xtState;
    }

    /**
    * Shows the XT notification, which opens XTNoticeActivity when tapped.
    */
    public void showXTNotification()
    {
        Log.v("XTService", "showXTNotification");
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        CharSequence tickertext = getText(R.string.xt_ticker_text);
        long when = System.currentTimeMillis();

        // set title and text
        Context context = getApplicationContext();
        CharSequence contentTitle = getText(R.string.xt_notif_title);
        CharSequence contentText = getText(R.string.xt_notif_text);

        // XTActivity is abstract; XTNoticeActivity is the screen that takes its action.
        Intent xtintent = new Intent(this, XTNoticeActivity.class);
        xtintent.setAction("com.qualcomm.location.XT.XTActivity");

        // With request code 0 and flags 0, a matching existing PendingIntent is reused as is.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, xtintent, 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify_izat).setTicker(tickertext).setWhen(when)
                .setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentIntent).build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(1, notification);
    }

    /*Creates the enhLocationServices_on entry in the secure settings,
    *with the value "0".
    */
    private void createPreferencesDbEntry()
    {
        ContentValues newValues = new ContentValues();

        newValues.put(Settings.Secure.NAME, "enhLocationServices_on");
        // Stored as the string "0"; the returned Uri is only logged, so a failed insert goes
        // unnoticed here.
        newValues.put(Settings.Secure.VALUE, "0");

        Uri newUri = resolver.insert(Settings.Secure.CONTENT_URI, newValues);

        Log.d("XTService", "Insertion of preferences db completed." + " newUri: " + newUri);
    }
    
    private boolean checkIfPreferencesDbEntryCreated() {
        Log.d("XTService", "checkIfPreferencesDbEntryCreated invoked");
        String selectionClause = "";
        String[] selectionArgs = new String[1];
        // The name is bound through a selection argument, giving "(name=?)" with
        // "enhLocationServices_on".
        selectionClause = "(" + Settings.Secure.NAME + "=?" + ")";
        selectionArgs[0] = "enhLocationServices_on";
        String[] projection = new String[3];

        projection[0] = Settings.Secure._ID;
        projection[1] = Settings.Secure.NAME;
        projection[2] = Settings.Secure.VALUE;
		
        Cursor settingsCursor = resolver.query(Settings.Secure.CONTENT_URI, projection, selectionClause, selectionArgs,
                                               null);

        String columns[] = { Settings.Secure.NAME, Settings.Secure.VALUE };

        Log.d("XTService",
              "Cursor obtd for Uri: " + Settings.Secure.CONTENT_URI + " Projection: " + columns
              + " Selection args: " + selectionArgs);

        // A null cursor is treated the same as not found.
        if (settingsCursor == null) {
            Log.e("XTService", "settingsCursor has a null value. DB in bad state?");
            return false;
        }
        // If the Cursor is empty, the provider found no matches
        else if (settingsCursor.getCount() < 1) {
            Log.d("XTService", "No entry in the table ");

            settingsCursor.close();
            return false;

        }
        else {

            // The loop only logs each value; the result is true whenever at least one row matches,
            // whatever its value, even "0".
            while (settingsCursor.moveToNext()) {

                // Gets the value from the column.
                int idx = settingsCursor.getColumnIndex(columns[1]);
                Log.v("XTService", "The value for this particular entry is:cl indx: " + idx);
                if (idx != -1) {
                    String newWord = settingsCursor.getString(idx);

                    Log.d("XTService", "The value: " + newWord);
                }
            }
			
            settingsCursor.close();
        }

        return true;
    }
}
