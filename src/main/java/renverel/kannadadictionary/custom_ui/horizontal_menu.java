/*
 * Draws a navigation strip with a leading bar slot followed by four items. The open item is
 * widened and labelled, and the others keep a narrow resting width. A tap whose down and up land
 * on the same item calls the activity's mainNav, swaps which item is open and starts the timer.
 * The timer then calls manipulate every 50 ms to grow the new item and shrink the old one over
 * counts 0 to 300. onDraw lays the items out from the live widths and requests another frame each
 * time, so width changes made by manipulate reach the screen without any other call.
 */
package renverel.kannadadictionary.custom_ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import renverel.kannadadictionary.R;
import renverel.kannadadictionary.data_singleton;

public class horizontal_menu extends View implements View.OnTouchListener{

    int width=0,height=0; // view size

    //style
    String primaryColor="#1a237e",accentColor="#303f9f";

    // images related //icon size
    int iconSmall = 30, iconBig = 40, iconWidth = 50;
    /**
     * fixedOpen and fixedClose are the resting widths in pixels set by calculatePosition;
     * openWidth and closeWidth are the live widths of the growing and shrinking items, which
     * manipulate moves between those two values.
     */
    float openWidth=0,closeWidth=0,fixedOpen=0,fixedClose=0;
    /**
     * Item indices 0 to 3: openCurrent is the widened item and closeCurrent is the previously open
     * item that shrinks during the animation.
     */
    int closeCurrent=1,openCurrent=0;
    String[] names={"Dictionary","Favorite","Learning","Practice"};
    /**
     * Slots 0 to 3 hold the item icons in the same order as names, and slot 4 holds the image
     * drawn in the leading bar slot.
     */
    Bitmap[] images=new Bitmap[5];
    float currentbarx = 1, prevbarx = 1, nextbarx = 1;

    /**
     * animateT is the last animation count, from 0 to 300, and drives the label fade; touchCurrent
     * is the slot hit by ACTION_DOWN, or -1 when no tap is pending.
     */
    int animateT=300,touchCurrent=-1;
    timer time;
    Handler h;
    /**
     * Set when a tap swaps items and cleared when manipulate sees a count above 350; onTouch
     * ignores item taps while it is true.
     */
    boolean animate=false;

    public horizontal_menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        time=new timer(this);
        images[0]= BitmapFactory.decodeResource(this.getResources(),R.drawable.nav_dic);
        images[1]= BitmapFactory.decodeResource(this.getResources(),R.drawable.nav_fav);
        images[2]= BitmapFactory.decodeResource(this.getResources(),R.drawable.nav_voc);
        images[3]= BitmapFactory.decodeResource(this.getResources(),R.drawable.nav_utility);
        images[4]= BitmapFactory.decodeResource(this.getResources(),R.drawable.bar);

        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
            }
        };
    }
    /**
     * Uses the display metrics, so 50 dp on a screen with density 3 gives 150 px.
     */
    public float dpToPixel(float dp) // dp to pixel conversion
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }
    public void calculatePosition() // calculate the position of each element
    {
        closeWidth=dpToPixel(iconWidth);
        // The open item gets what is left after the bar slot, three closed items and 8 px for the
        // left margin, three two-pixel separators and the right border; for a 1080 px view at
        // density 3, closeWidth is 150, temp is 608 and openWidth is 472.
        float temp=closeWidth*4+8;
        openWidth=width-temp;
        if(currentbarx==1)
        currentbarx=fixedClose+1;
        // This also resets both live widths to their resting values, so a re-measure in
        // mid-animation snaps the layout until the next manipulate call.
        fixedOpen=openWidth;
        fixedClose=closeWidth;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
        height=getMeasuredHeight();
        // Every width depends on the measured width, so the widths are recomputed on each measure
        // pass before the next draw.
        calculatePosition();
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint=new Paint();
        Paint textpaint=new Paint();
        Paint whitepaint=new Paint();
        Paint hl=new Paint();
        paint.setColor(Color.parseColor(primaryColor));
        textpaint.setColor(Color.WHITE);
        textpaint.setFilterBitmap(true);
        whitepaint.setColor(Color.BLACK);
        hl.setColor(Color.parseColor(accentColor));
        canvas.drawRect(0, 0, width, height, paint);
        canvas.drawLine(0,0,0,height,paint);
        canvas.drawLine(width-1,0,width-1,height,paint);
        canvas.drawBitmap(images[4], null, new RectF(1+dpToPixel(7), dpToPixel(5), 1
                + dpToPixel(35) + dpToPixel(8), dpToPixel(5)
                + dpToPixel(35)), textpaint);
        // x walks left to right: it starts past the one-pixel margin and the bar slot, then
        // advances by each item's width plus a two-pixel separator.
        float x=1+fixedClose;
        for(int i=0;i<4;i++)
        {
            if(i==openCurrent) {
                canvas.drawRect(x,0,x+openWidth,height,hl);
                canvas.drawBitmap(images[i],null,new RectF(x + openWidth/2 - dpToPixel(iconSmall /2),dpToPixel(0),x + openWidth/2 + dpToPixel(iconSmall/2),dpToPixel(iconSmall)),textpaint);
                float tx=x + openWidth/2;
                textpaint.setTextSize(dpToPixel(12));
                textpaint.setAntiAlias(true);
                textpaint.setDither(true);
                // Label opacity follows the animation count: animateT 300 gives alpha 255 and 150
                // gives 127, but the label is drawn only above 150, so it appears in the second
                // half of the animation.
                textpaint.setAlpha((int)(animateT/(float)300*255));
                textpaint.setTextAlign(Paint.Align.CENTER);
                if(animateT>150)
                canvas.drawText(names[openCurrent],tx,height-dpToPixel(8),textpaint);
                // Restoring full alpha keeps later icons drawn with textpaint fully opaque.
                textpaint.setAlpha(255);
                x+=openWidth;
            }
            else if(i==closeCurrent)
            {
                // The shrinking item keeps its 34 dp icon centred in its changing width.
                canvas.drawBitmap(images[i], null, new RectF(x + closeWidth/2 - dpToPixel(17),dpToPixel(5),x + closeWidth/2 + dpToPixel(17),dpToPixel(5)+dpToPixel(35)),textpaint);
                x+=closeWidth;
            }
            else {
                canvas.drawBitmap(images[i], null, new RectF(x + dpToPixel(7), dpToPixel(5), x
                        + dpToPixel(35) + dpToPixel(8), dpToPixel(5)
                        + dpToPixel(35)), textpaint);
                x+=fixedClose;
            }
            // The separator is a white line then a black one, drawn only between items, matching
            // the separator pixels reserved in calculatePosition.
            if(i!=3) {
                canvas.drawLine(x, 0, x, height, textpaint);
                x++;
                canvas.drawLine(x, 0, x, height, whitepaint);
                x++;
            }
        }
        // manipulate never invalidates, so this continuous redraw is what makes its width changes
        // visible.
        invalidate();
    }
    /**
     * Called by the timer with count stepping by 50, where counts 0 to 300 interpolate the live
     * widths. With resting widths 150 and 472, count 150 gives 311 for both. The two live widths
     * always sum to fixedOpen plus fixedClose, so the row keeps its total width. Counts above 300
     * change nothing, and a count above 350 ends the animation and resets the timer.
     */
    public void manipulate(int count)
    {
        if(count>350)
        {
            animate=false;
            time.reset();
        }
        if(count>300)
            return;
        h.sendEmptyMessage(1);
        animateT=count;
        // The bar position moves linearly from prevbarx to nextbarx, offset by the width of the
        // bar slot.
        currentbarx=fixedClose+prevbarx+((nextbarx-prevbarx)*((float)count/(float)300));
        openWidth=fixedClose+((fixedOpen-fixedClose)*((float)count/(float)300));
        // At the last step both widths are clamped to their exact resting values, so the final
        // layout does not depend on float rounding.
        if(openWidth>fixedOpen||count==300)
        openWidth=fixedOpen;
        closeWidth=fixedClose+(fixedOpen-openWidth);
        if(closeWidth<fixedClose||count==300)
        closeWidth=fixedClose;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        int i=0;
        float x;
        float edge=0; // right edge of the item currently checked
        // ACTION_DOWN only records the slot that was hit, and the switch happens on ACTION_UP, so
        // a drag that ends on a different slot does nothing.
        if(action==MotionEvent.ACTION_DOWN) {
            x = event.getX();
            for(i=0;i<5;i++) {
                // Right edges are summed from the current widths, so hit-testing matches what is
                // drawn mid-animation; slot 0 is the bar and slot i is item i-1.
                edge += (i == 0) ? (fixedClose) : (i - 1 == openCurrent) ? (openWidth) : ((i - 1 == closeCurrent) ? (closeWidth) : (fixedClose));
                if (x < edge) {
                    touchCurrent = i;
                    break;
                }
            }
        }
        else if(action==MotionEvent.ACTION_UP)
        {
            Log.d("nav_trace","action up");
            x = event.getX();
            for(i=0;i<5;i++) {
                edge += (i == 0) ? (fixedClose) : (i - 1 == openCurrent) ? (openWidth) : ((i - 1 == closeCurrent) ? (closeWidth) : (fixedClose));
                if (x < edge) {
                    // For the bar slot, i-1 is -1, which never equals openCurrent, so this check
                    // passes for slot 0 whenever the down and up slots match and no animation
                    // runs.
                    if(i==touchCurrent&&openCurrent!=i-1&&!animate) // collapse
                    {
                        if(i!=0) {
                            // The old open item becomes the shrinking one; mainNav gets the slot
                            // index, where 1 to 4 are items 0 to 3, plus the item now closing.
                            closeCurrent = openCurrent;
                            openCurrent = i - 1;
                            data_singleton.getInstance().activity.mainNav(i, 0, closeCurrent); // directly go to each right page.
                            // Starting from swapped widths makes the first frame show the previous
                            // layout, which manipulate then morphs into the new one.
                            openWidth = fixedClose;
                            closeWidth = fixedOpen;
                            animate = true;
                            // These are the left offsets of the old and new items past the bar
                            // slot, each narrow slot counted with its 2 px separator; with
                            // fixedClose 150, item 2 starts at 305.
                            prevbarx = (closeCurrent * (fixedClose + 2)) + 1;
                            nextbarx = (openCurrent * (fixedClose + 2)) +1;
                            time.start();
                            invalidate();
                            touchCurrent = -1;
                            return true;
                        }
                        else
                        {
                            // Slot 0 only navigates: any exception from mainNav is dropped, and
                            // the open item and widths stay as they are.
                            try {
                                data_singleton.getInstance().activity.mainNav(i,0,closeCurrent); // directly go to each right page.
                            }catch (Exception e){

                            }
                        }

                    }
                    touchCurrent = -1;
                    break;
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the matching
        // ACTION_UP.
        return true;
    }
    /**
     * pageNo uses the same numbering as the touch slots, so 1 to 4 open items 0 to 3. Navigation
     * happens even when that page is already open; the animation starts only when the open item
     * changes, and this path does not check the animate flag.
     */
    public void setPage(int pageNo)
    {
        data_singleton.getInstance().activity.mainNav(pageNo,0,closeCurrent); // directly go to each right page.

        if(openCurrent!=pageNo-1) {
            closeCurrent = openCurrent;
            openCurrent = pageNo - 1;
            openWidth = fixedClose;
            closeWidth = fixedOpen;
            animate = true;
            prevbarx = (closeCurrent * (fixedClose + 2)) + 1;
            nextbarx = (openCurrent * (fixedClose + 2)) + 1;
            time.start();
        }


    }


}
