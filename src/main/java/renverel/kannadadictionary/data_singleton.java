/*
 * Holds one app-wide shared object for navigation and screen state: current page, search text,
 * list positions, word details and references to the activity, database, adapter and drawer views.
 * Fragments and the activity read and write these public fields directly, so a value set on one
 * screen is what the next screen sees. changeStage drives navigation: it sets the toolbar title,
 * swaps the fragment in the details container, shows the banner, toggles the activity's hm view
 * and records the new page. The title and activity fields must be assigned before the first
 * changeStage call.
 */
package renverel.kannadadictionary;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import renverel.kannadadictionary.fragments.category;
import renverel.kannadadictionary.fragments.category_details;
import renverel.kannadadictionary.fragments.daily_words;
import renverel.kannadadictionary.fragments.database_copy;
import renverel.kannadadictionary.fragments.details;
import renverel.kannadadictionary.fragments.dictionary;
import renverel.kannadadictionary.fragments.gre;
import renverel.kannadadictionary.fragments.gre_details;
import renverel.kannadadictionary.fragments.learned;
import renverel.kannadadictionary.fragments.other_app;
import renverel.kannadadictionary.fragments.popular_words;
import renverel.kannadadictionary.fragments.story_details;
import renverel.kannadadictionary.fragments.story_list;
import renverel.kannadadictionary.fragments.voc_gre;
import renverel.kannadadictionary.model.DictionaryDetails;

public class data_singleton {
    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach this object.
     */
    private static data_singleton data_singleton = new data_singleton();
    public PageAction currentPage;
    public String en;
    public String fr;
    public Boolean fr_keyboard = true;
    public int dic_mode = 1;
    public int dic_current = -1;
    public String dic_search = "";
    public String details;
    public String prn;
    public db db;
    public customAdapter ca;
    public String daily = null;
    public EditText dictionary_search;
    public int gre_current = 0; //gre current word
    public String gre_search = "";
    public int fav_current = -1;
    public int category_current = -1;
    public DictionaryDetails dd;
    public String gre_word = "", gre_example = "", gre_example_details = "", gre_defination = "", gre_details = "", gre_def = "";
    public boolean db_instance = false;
    public String copy_error = "";
    public boolean pref_Stage = false;
    /**
     * Default category used until a category screen assigns another name.
     */
    public String category_name = "Airport & Planes";
    public MainActivity activity;
    public String story_name = "";
    DrawerLayout drawer;
    NavigationView navigationView;
    TextView title;
    save_recent save_recent;
    private data_singleton(){

    }

    /**
     * flag is one of the fragment_list constants and picks which fragment replaces the container;
     * name and title_now are stored in the new PageAction, and title_now is also shown in the
     * title view. An unmatched flag adds no replace, so the commit shows the same fragment but
     * currentPage is still updated.
     */
    public void changeStage(int flag, String name, String title_now, int animation){
        if(fragment_list.copy == flag){
            Log.d("copypage", "change-copy");
        }
        else if(fragment_list.dictionary == flag){
            Log.d("copypage", "change-dic");
        }
        if(null != currentPage){
            if(fragment_list.dictionary == currentPage.index) {

            }
        }
        title.setText(title_now);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Animation 1 uses enter/exit going forward and pop_enter/pop_exit when popped; 2 swaps
        // the pairs so the move looks reversed. Any other value leaves default transitions.
        if(1 == animation){
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        }
        else if(2 == animation){
            fragmentTransaction.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.enter, R.anim.exit);
        }
        // The banner is shown for every page except the dictionary; nothing here hides it when
        // moving to the dictionary.
        if(fragment_list.dictionary != flag){
            activity.showBanner();
        }
        switch(flag){
            case fragment_list.dictionary:
                fragmentTransaction.replace(R.id.details_fragment_container, new dictionary());
                break;
            case fragment_list.learned:
                fragmentTransaction.replace(R.id.details_fragment_container, new learned());
                break;
            case fragment_list.details:
                fragmentTransaction.replace(R.id.details_fragment_container, new details());
                break;
            case fragment_list.copy:
                fragmentTransaction.replace(R.id.details_fragment_container, new database_copy());
                break;
            case fragment_list.gre:
                fragmentTransaction.replace(R.id.details_fragment_container, new gre());
                break;
            case fragment_list.category:
                fragmentTransaction.replace(R.id.details_fragment_container, new category());
                break;
            case fragment_list.other_app:
                fragmentTransaction.replace(R.id.details_fragment_container, new other_app());
                break;
            case fragment_list.gre_details:
                fragmentTransaction.replace(R.id.details_fragment_container, new gre_details());
                break;
            case fragment_list.category_details:
                fragmentTransaction.replace(R.id.details_fragment_container, new category_details());
                break;
            case fragment_list.story_list:
                fragmentTransaction.replace(R.id.details_fragment_container, new story_list());
                break;
            case fragment_list.story_details:
                fragmentTransaction.replace(R.id.details_fragment_container, new story_details());
                break;
            case fragment_list.popular_words:
                fragmentTransaction.replace(R.id.details_fragment_container, new popular_words());
                break;
            case fragment_list.daily_words:
                fragmentTransaction.replace(R.id.details_fragment_container, new daily_words());
                break;
            case fragment_list.voc_gre:
                fragmentTransaction.replace(R.id.details_fragment_container, new voc_gre());
                break;
        }
        // Allowing state loss lets this run after the activity has saved its state, where a plain
        // commit would throw; the change may then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // The hm view is hidden only on the database copy page and made visible again for every
        // other page.
        if(fragment_list.copy == flag){
            activity.hm.setVisibility(View.GONE);
        }else{
            activity.hm.setVisibility(View.VISIBLE);
        }
        // Recorded after the transaction so currentPage always describes the page just requested.
        currentPage = new PageAction(flag, name, title_now);
    }

    public static data_singleton getInstance(){
        return data_singleton;
    }
}
