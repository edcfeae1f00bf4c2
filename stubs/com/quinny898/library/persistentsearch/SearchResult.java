// Stand-in for the persistent search library's SearchResult (outside code not served here):
// one result row of the SearchBox, known by its title.
package com.quinny898.library.persistentsearch;

public class SearchResult {

    public String title;

    public SearchResult(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
