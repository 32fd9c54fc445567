/*
 * Shows the splash layout for two seconds, then closes itself and opens ActivityHome.
 */
package com.beltatro.ame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatro.ame.R;

public class ActivitySplash extends Activity {
	
	private final int STOPSPLASH = 0;
    private final int SPLASH_TIME=2000;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		
		Message msg = new Message();
        msg.what = STOPSPLASH;
        // The message is delayed by SPLASH_TIME, 2000 ms, and delivered to splashHandler on the
        // thread that created it, which here is the main thread.
        this.splashHandler.sendMessageDelayed(msg, SPLASH_TIME);
	}
	
	private Handler splashHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case STOPSPLASH:
                close();
                break;
            }
            super.handleMessage(msg);
        }
    };
	
	@Override
	protected void onDestroy() {
		// Leaving the splash early, e.g. with Back, must not open the home screen later.
		splashHandler.removeMessages(STOPSPLASH);
		super.onDestroy();
	}
	
	private void close(){
		// finish() takes the splash off the back stack, so pressing Back on the home screen does
		// not return here.
		finish();
		startActivity(new Intent(this, ActivityHome.class));
	}
}
