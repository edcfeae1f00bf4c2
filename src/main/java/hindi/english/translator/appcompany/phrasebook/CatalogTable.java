/*
 * Table and column names of the catalog table, which getCatalogByLangCode uses to build its
 * SELECT.
 */
package hindi.english.translator.appcompany.phrasebook;

public class CatalogTable {
    public static final String TABLENAME = "catalog";
    public static final String CATALOGNAME = "catalogname";
    public static final String CATALOGID = "catalogid";
    public static final String LANGUAGE = "language";
}
