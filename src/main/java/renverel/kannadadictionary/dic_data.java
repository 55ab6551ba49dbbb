/*
 * Holds one shared static string array, which starts out empty.
 */
package renverel.kannadadictionary;

public class dic_data {
    public static  String[] d = {};
}
