/*
 * A drawer entry that holds only a title, read and set through plain accessors.
 */
package ixnenix.approvalsystem.slidingDrawer;

public class NavDrawerItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
