/*
 * Runs the app once under Robolectric from a plain main method and reports what the screen shows.
 * main hands the optional word to the test through a system property, runs it with JUnitCore,
 * prints any failure traces and exits with 0 only when the test passed. run starts the app, sets
 * the word into data_singleton's search field, lays the window out at 1080 by 1920, prints the
 * title and the rows then laid out, and draws the window into a PNG.
 */
package renverel.kannadadictionary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, optionally types a word into the dictionary search, prints
 * what the screen shows and writes it to target/screen.png. Run through the README's command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore builds the test instance itself, so the word reaches it only through shared
        // state such as this property; with no argument it is an empty string, and run then skips
        // the search.
        System.setProperty("launcher.word", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        start();
        String word = System.getProperty("launcher.word", "");
        if (!word.isEmpty()) {
            data_singleton.getInstance().dictionary_search.setText(word);
            idle();
        }
        System.out.println("Page: " + title());
        View root = activity.getWindow().getDecorView();
        // ListView creates row views only during layout, so without this measure and layout pass
        // getChildCount would be 0 and the bitmap blank; only rows fitting in the 1920 pixel
        // height are printed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ListView list = (ListView) page().getView().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String line = text(row, R.id.english) + " | " + text(row, R.id.bangla);
            View meanings = row.findViewById(R.id.d_english);
            if (meanings != null && row.findViewById(R.id.l_english).getVisibility() == View.VISIBLE) {
                line += "   meanings: " + text(row, R.id.d_english);
            }
            System.out.println("  " + line);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if target is
        // missing, which fails the test.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
