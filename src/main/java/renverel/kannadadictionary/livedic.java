/*
 * Runs as a started service that manages one overlay window. show adds the window at most once and
 * only with overlay permission; remove takes it away and clears floating, so show can add it
 * again. The window starts not focusable, so input outside it reaches other apps, and toggle lifts
 * that flag while the panel is open. Each text change looks the word up in the db opened on first
 * show.
 */
package renverel.kannadadictionary;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The live dictionary: with extra "dic" = "true" a search button floats over other apps (when
 * overlays are allowed), "false" removes it. A tap opens or closes a small search panel; dragging
 * the button to the bottom of the screen removes it.
 */
public class livedic extends Service {
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    View floating;
    View panel;
    TextView meaning;
    db db;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Comparing from the literal side makes a missing extra count as removal.
        if ("true".equals(intent.getStringExtra("dic"))) {
            show();
        } else {
            remove();
        }
        // Not sticky, so if the process is killed the system does not restart the service to bring
        // the overlay back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        remove();
        super.onDestroy();
    }

    private void show() {
        // A non-null floating means the window is already up, so a repeated "true" adds no second
        // one; from API level M, overlay permission must be granted first.
        if (floating != null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
            return;
        }
        // The db is opened once and kept, because remove does not clear it.
        if (db == null) {
            db = new db(getApplicationContext());
            db.setup();
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floating = LayoutInflater.from(this).inflate(R.layout.live_dic, null);
        panel = floating.findViewById(R.id.live_panel);
        meaning = (TextView) floating.findViewById(R.id.live_meaning);
        ((EditText) floating.findViewById(R.id.live_search)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The text is trimmed and lowercased first, so " Tree " is looked up as "tree".
                meaning.setText(lookup(s.toString().trim().toLowerCase()));
            }
        });
        floating.findViewById(R.id.live_button).setOnTouchListener(drag);
        // API level O and above require TYPE_APPLICATION_OVERLAY for overlays; older levels use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.y = 200;
        windowManager.addView(floating, params);
    }

    private void remove() {
        if (floating != null) {
            windowManager.removeView(floating);
            floating = null;
        }
    }

    /**
     * The meaning of an English or Kannada word, "" for an empty word.
     */
    String lookup(String word) {
        if (word.equals("")) {
            return "";
        }
        Cursor c = db.search(word);
        String text = "No meaning found";
        if (c.moveToFirst()) {
            text = c.getString(1) + " : " + c.getString(2);
        }
        c.close();
        return text;
    }

    /**
     * The panel opens or closes on a tap; while it is open the window takes key input.
     */
    void toggle() {
        boolean open = panel.getVisibility() != View.VISIBLE;
        panel.setVisibility(open ? View.VISIBLE : View.GONE);
        // Flags 0 make the window focusable so the search field can take typing; closing the panel
        // restores FLAG_NOT_FOCUSABLE.
        params.flags = open ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(floating, params);
    }

    View.OnTouchListener drag = new View.OnTouchListener() {
        float downX, downY;
        int startX, startY;
        boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A move of more than 10 pixels on either axis marks the whole touch as a
                    // drag, even if the finger comes back.
                    if (Math.abs(event.getRawX() - downX) > 10 || Math.abs(event.getRawY() - downY) > 10) {
                        moved = true;
                    }
                    // The new position is the offset from ACTION_DOWN: starting at y 200 and
                    // moving 50 pixels down gives y 250.
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    windowManager.updateViewLayout(floating, params);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        toggle();
                    } else if (event.getRawY() > getResources().getDisplayMetrics().heightPixels - 150) {
                        remove();
                    }
                    return true;
            }
            return false;
        }
    };
}
