/*
 * Holds one shared table that maps the integer keys 1 through 7 to category labels such as "Cases"
 * and "Statutes". The static block builds it once when the class loads, and callers read it
 * through the public static instance.
 */
package app.document;

import app.render.IndexedNodeMap;

public class AuthorityCategories
{
    public static AuthorityCategories instance;
    public IndexedNodeMap<String> categories;
    
    public AuthorityCategories() {
        (this.categories = new IndexedNodeMap<String>(0)).put(1, "Cases", false);
        this.categories.put(2, "Statutes", false);
        this.categories.put(3, "Other Authorities", false);
        this.categories.put(4, "Rules", false);
        this.categories.put(5, "Treatises", false);
        this.categories.put(6, "Regulations", false);
        this.categories.put(7, "Constitutional Provisions", false);
    }
    
    static {
        AuthorityCategories.instance = new AuthorityCategories();
    }
}
