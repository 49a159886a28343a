/*
 * Plain holder for one selectable option: an id, a display name and a selected flag.
 */
package app.model;

public class SelectItem {


    public Integer id = null;
    public String name;
    public Boolean selected;

    public SelectItem(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }


}
