/*
 * Keeps recently viewed words in memory and in the private "app_recent" preferences under
 * "recent", joined with ",,". The constructor loads the stored list, and addRecent puts a word at
 * the front and saves at once. data_singleton.activity must be set before construction, because
 * loadRecent reads preferences through it.
 */
package renverel.kannadadictionary;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class save_recent {
    public ArrayList<String> arRecent=new  ArrayList<String>();
    SharedPreferences prefs;
    public save_recent () {
        loadRecent();
    }


    /**
     * Appends to arRecent without clearing it first; an empty stored string adds nothing.
     */
    public void loadRecent() {

        prefs=data_singleton.getInstance().activity.getSharedPreferences("app_recent", Context.MODE_PRIVATE);
        String fetch=prefs.getString("recent","");
        if (!fetch.equals("")) {
            String[] ar=fetch.split(",,");
            for (int i = 0; i < ar.length; i++) {
                arRecent.add(ar[i]);
            }
        }

    }



    /**
     * Joins entries with ",,": ["cat", "dog"] is stored as "cat,,dog". commit writes before
     * returning.
     */
    public void saveRecent() {

        String insert="";

        for (int i=0;i<arRecent.size();i++) {
            if (i!=0) {
                insert+=",,";
            }
            insert+=arRecent.get(i);
        }
        SharedPreferences.Editor edits=prefs.edit();
        edits.putString("recent", insert);
        edits.commit();

    }



    /**
     * A word equal to the newest entry is ignored. On an empty list get(0) throws, the exception
     * is caught, and the word is added. Copies further down the list are kept.
     */
    public void addRecent(String id) {
        try {
            if (id.equals(arRecent.get(0))) {
                return;
            }
        }
        catch (Exception ex) {}

        ArrayList<String> ar2=new ArrayList<String>();
        ar2.add(id);
        // keep at most 100 entries, newest first
        for (int i=0;i<arRecent.size();i++) {
            ar2.add(arRecent.get(i));
            if (ar2.size()==100) {
                break;
            }
        }
        arRecent=ar2;
        saveRecent();
    }

}
