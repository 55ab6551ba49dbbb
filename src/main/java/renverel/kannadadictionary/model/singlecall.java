package renverel.kannadadictionary.model;

/**
 * A cached list row: the position and mode it was loaded for, and the row itself.
 */
public class singlecall {
    public int position;
    /**
     * Kept with the position so a row loaded in one mode is not taken for another.
     */
    public int mode;
    public DictionaryListModel dlm;

    public singlecall(int position, int mode, DictionaryListModel dlm) {
        this.position = position;
        this.mode = mode;
        this.dlm = dlm;
    }
}
