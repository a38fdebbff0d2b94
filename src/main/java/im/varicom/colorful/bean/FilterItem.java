package im.varicom.colorful.bean;

/**
 * One group of a filter: its title, its options, and the option chosen (-1 for none).
 */
public class FilterItem {

    private String title;
    private String[] items;
    private int selected = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
