/*
 * Holds a label paired with either an int code or a string name, depending on which constructor
 * built it; the other key keeps its default, 0 or null.
 */
package app.model.pair;

public class CodedLabel {
    private int code;
    private String label;
    private String name;

    public CodedLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public CodedLabel(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
