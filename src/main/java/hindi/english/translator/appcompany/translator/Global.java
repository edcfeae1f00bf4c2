/*
 * Static, mutable fields shared by every screen in the process; a change to any of them is seen by
 * all readers at once.
 */
package hindi.english.translator.appcompany.translator;

/**
 * Language pair of the translator screens and the addresses of the translation services they
 * call. The addresses are settings so that a run or a test can point them at another server.
 */
public class Global {
    public static String lan1 = "en";
    public static String lan2 = "hi";

    /** Base address of the translate_a/t service. */
    public static String translateUrl = "https://translate.google.com";
    /** Base address of the MyMemory service (api/get). */
    public static String myMemoryUrl = "https://mymemory.translated.net";
}
