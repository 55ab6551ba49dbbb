/*
 * Drives horizontal_menu's animation on the constructing thread's Looper. A runnable posted at
 * construction reposts itself every 50 ms, and while started it calls manipulate with the current
 * count and then adds 50. start, pause and reset only flip the flag or zero the count, and destroy
 * stops the reposting.
 */
package renverel.kannadadictionary.custom_ui;

import android.os.Handler;

public class timer{
    Thread t;
    int count=0;
    boolean start=false,destroy=false;
    horizontal_menu menu;
    Handler handler;
    public timer(horizontal_menu menu)
    {
        this.menu=menu;

        final Runnable tick=new Runnable()
        {
            @Override
            public void run()
            {
                if(start){
                 menu.manipulate(count);
                 count+=50;
                }
                // Reposts itself until destroy(), so the loop runs for the timer's whole life;
                // start only gates the work.
                if(!destroy)
                    handler.postDelayed(this, 50);
            }
        };
        handler = new Handler();
        handler.postDelayed(tick, 0);
    }
    public void start()
    {
        start=true;
    }
    public void pause()
    {
        start=false;
    }
    public void reset()
    {
        start=false;
        count=0;
    }
    public void destroy()
    {
        destroy=true;
    }


}
