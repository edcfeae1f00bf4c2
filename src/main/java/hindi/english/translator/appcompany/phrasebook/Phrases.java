/*
 * Plain value holder with no logic. Every field starts null and changes only through its setter,
 * and only the two texts can be read back.
 */
package hindi.english.translator.appcompany.phrasebook;

/**
 * One phrase pair of a category: the text in the input and output languages, and its audio
 * name, each as decoded from the database.
 */
public class Phrases {
    private String inLang;
    private String outLang;
    private String audio;

    public String getInLang() {
        return inLang;
    }

    public void setInLang(String inLang) {
        this.inLang = inLang;
    }

    public String getOutLang() {
        return outLang;
    }

    public void setOutLang(String outLang) {
        this.outLang = outLang;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
