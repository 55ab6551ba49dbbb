/*
 * Saves two settings, the int option and the boolean live, as one line "option;live" in sdata.txt
 * inside the app-private FileStorage directory. setSettings writes the fields, and getSettings
 * reads them back into the fields. For example, option 2 with live true is stored as "2;true".
 */
package renverel.kannadadictionary;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class savesattings {
    int option=0;
    public boolean live=false;


    private String filename = "sdata.txt";
    private String filepath = "FileStorage";
    private Context context;

    public savesattings(Context context) {
        this.context = context;
    }
    
    /**
     * Always returns 0; the results are left in option and live. A missing file or a short line is
     * printed and leaves the fields as they were. live is set before option is parsed, so a line
     * with a bad number changes only live.
     */
    public int getSettings() {
        try {
            ContextWrapper cw = new ContextWrapper(context);
            DataInputStream input;
            File directory = cw.getDir(filepath, Context.MODE_PRIVATE);
            File file = new File(directory, filename); 
            input = new DataInputStream(new FileInputStream(file));
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            String sCurrentLine= br.readLine();
               
            if (sCurrentLine!=null) {

            String[] stat=sCurrentLine.split(";");

            // Any second field except exactly "true" gives false.
            if (stat[1].compareTo("true") == 0) {
                live = true;
            } else {
                live = false;
            }
            option=Integer.parseInt(stat[0]);
            }

            input.close();

        } catch (Exception e) {

            e.printStackTrace();

        }
        return 0;
    }

    public void setSettings() {
        File directory = new ContextWrapper(context).getDir(filepath, Context.MODE_PRIVATE);

        File file = new File(directory, filename);
        // Built as option, then ";", then "true" or "false".
        String content=option+";";
        if (live==true)
            content+="true";
        else
           content+="false";
        
        try {

            // FileOutputStream replaces the file's contents, so it always holds a single line.
            FileOutputStream writer = new FileOutputStream(file);
            writer.write(content.getBytes());
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
