/*
 * Plain holder filled through setters by the database reader. ActivityCatalog reads only the id
 * and the name, and passes both on to the phrase screen.
 */
package hindi.english.translator.appcompany.phrasebook;

/**
 * One phrasebook category as read from the catalog table: id, name and language code.
 */
public class Catalog {
    private int catID;
    private String catName;
    private String catLang;

    public int getCatID() {
        return catID;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatLang(String catLang) {
        this.catLang = catLang;
    }
}
