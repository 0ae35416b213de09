/*
 * Background retry loop that calls the client's reconnect until the client reports a connection or
 * the thread is interrupted, sleeping longer as attempts accumulate.
 */
package com.renvozo.pushkit.mtpush;

import android.content.Context;

import com.renvozo.pushkit.PushUtils;

public class ReconnectThread extends Thread {
    private PushClient client = null;
    private int attempts;
    private Context context;
    ReconnectThread(Context context, PushClient connection){
        this.client=connection;
        this.context = context;
        attempts=0;
    }
    public void run() {
        PushUtils.getLogger().info("reconnection executed...");
        try{
            // Sleeps before each attempt, so the first retry comes 10 seconds after starting. An
            // interrupt during sleep ends the loop through the exception handler.
            while (!isInterrupted() && !client.isConnected()){

                PushUtils.getLogger().info("Trying to reconnect in "+(nextDelaySeconds())+" seconds");
                sleep(nextDelaySeconds() * 1000L);

                client.reconnect(context);
                attempts++;
            }
        }catch (Exception e) {
            PushUtils.getLogger().error("Reconnection",e);
        }finally {
            // Clearing the flag lets startReconnectThread start a new thread later.
            client.reconnecting = false;
            context = null;
            PushUtils.getLogger().info("reconnection end up...");
        }
    }
    // Delay in seconds grows in steps with the number of attempts
    private int nextDelaySeconds(){
        // Attempts 0 to 7 wait 10 s, 8 to 13 wait 60 s, 14 to 20 wait 300 s, and later ones wait
        // 600 s; for example, the ninth retry, with attempts at 8, waits 60 s.
        return attempts <=7 ? 10 : attempts <= 13 ? 60 : attempts <= 20 ? 300 : 600;
    }
}
