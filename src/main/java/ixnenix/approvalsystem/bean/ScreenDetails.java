/*
 * A mutable id and name pair; the fields are package-visible, so code in this package may also set
 * them without the setters.
 */
package ixnenix.approvalsystem.bean;

/**
 * The screen id and name sent with each analytics event.
 */
public class ScreenDetails {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
