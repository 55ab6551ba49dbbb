/*
 * Parses the det text as a JSON array once, in the constructor, and keeps four display strings.
 * Terms and reverse translations are gathered in insertion-ordered sets, so a repeated value
 * appears once, at its first place. Both sets are then joined with " , ". def and example take the
 * first non-empty value in array order.
 */
package renverel.kannadadictionary.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads the det JSON array of the details table: the distinct terms and reverse translations of
 * every entry, and the first "def" and "example" found. A field stays "" when absent.
 */
public class DictionaryDetails {
    public String meanings = "";
    public String syn_list = "";
    public String single_def = "";
    public String example = "";

    public DictionaryDetails(String det) throws JSONException {
        Set<String> terms = new LinkedHashSet<String>();
        Set<String> synonyms = new LinkedHashSet<String>();
        // Text that is not a JSON array throws JSONException, and so does an element that is not
        // an object.
        JSONArray ja = new JSONArray(det);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject item = ja.getJSONObject(i);
            JSONArray t = item.optJSONArray("terms");
            for (int k = 0; t != null && k < t.length(); k++) {
                terms.add(t.getString(k));
            }
            JSONArray entry = item.optJSONArray("entry");
            for (int k = 0; entry != null && k < entry.length(); k++) {
                JSONArray rt = entry.getJSONObject(k).optJSONArray("reverse_translation");
                for (int r = 0; rt != null && r < rt.length(); r++) {
                    synonyms.add(rt.getString(r));
                }
            }
            if (single_def.equals("")) {
                single_def = item.optString("def");
            }
            if (example.equals("")) {
                example = item.optString("example");
            }
        }
        meanings = join(terms);
        syn_list = join(synonyms);
    }

    private static String join(Set<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            // The separator goes only between values: {a, b, c} gives "a , b , c", and an empty
            // set gives "".
            if (sb.length() != 0) {
                sb.append(" , ");
            }
            sb.append(v);
        }
        return sb.toString();
    }
}
