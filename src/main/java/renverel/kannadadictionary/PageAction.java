package renverel.kannadadictionary;

/**
 * The page shown now: its changeStage flag, the action it was opened with and its title.
 */
public class PageAction {
    /**
     * Compared with the fragment_list page constants, as details_dialog does.
     */
    public int index;
    public String action;
    public String title;

    public PageAction(int index, String action, String title) {
        this.index = index;
        this.action = action;
        this.title = title;
    }
}
