/*
 * Shared string constants: the bundled database file name, the intent-extra keys passed between
 * phrasebook screens, and SQL fragments that DatabaseHandlerClass joins into queries. Each
 * fragment carries its own spaces, so joining them needs no extra separators.
 */
package hindi.english.translator.appcompany.phrasebook;

public class AppsConstants {
    public final static String DB_NAME = "phrasebook.sqlite";
    public final static String KEY_CATNAME = "catname";
    public final static String KEY_CATID = "catid";
    public final static String KEY_IMAGE = "image";
    public final static String KEY_IN_LANG = "inlang";
    public final static String KEY_OUT_LANG = "outlang";

    public final static String COMMA = ", ";
    public final static String FROM = " FROM ";
    public final static String SELECT = " SELECT ";
    public final static String EQ = " = ";
    public final static String ERR_CP_DB = "Error Copying DataBase";

}
