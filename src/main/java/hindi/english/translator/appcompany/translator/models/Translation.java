/*
 * Mutable holder mapped one-to-one onto a table row by DatabaseHelper: id to _id, english to
 * is_english, timestamp to timestamp, which orders the list newest first.
 */
package hindi.english.translator.appcompany.translator.models;

/**
 * One translated pair as kept in the history and favourites tables.
 */
public class Translation {
    /**
     * 0 until the object is loaded or inserted, and -1 after an insert that failed.
     */
    private long id;
    private String sentence;
    private String translation;
    /**
     * Stored as 1 for true and 0 for false; only a stored 1 reads back as true.
     */
    private boolean english;
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public boolean isEnglish() {
        return english;
    }

    public void setEnglish(boolean english) {
        this.english = english;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
