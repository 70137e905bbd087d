/*
 * Holds one named float setting with its position in a parameter list. Equality and hashing use
 * only the name, so same-named params with a different index or value count as equal.
 */
package app.filter;

public class FilterParam {
    private int index;
    private String name;
    private Float value;

    public FilterParam(int index, String name, Float value) {
        this.index = index;
        this.name = name;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * A null stored value throws NullPointerException when it is unboxed here.
     */
    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof FilterParam)){
            return false;
        }
        FilterParam param = (FilterParam) obj;
        return param.getName().equals(this.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
