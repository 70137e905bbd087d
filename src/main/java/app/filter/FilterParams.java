/*
 * Holds a name-keyed set of filter settings whose indices start at 1 in insertion order. toArray
 * writes each value at its index, so slot 0 of the array is unused and stays 0.
 */
package app.filter;

import java.util.HashSet;
import java.util.Set;

public class FilterParams {
    private Set<FilterParam> indexed = new HashSet<>();
    private Set<FilterParam> byName = new HashSet<>();

    public void add(String name, Float defaultValue) {
        // A repeated name is not stored again, because FilterParam equality is by name. Indices
        // therefore stay gapless, and the first value is kept.
        int index = indexed.size() + 1;
        FilterParam param = new FilterParam(index, name, defaultValue);
        indexed.add(param);
        // The same object in both sets, so setValue also changes what toArray reports.
        byName.add(param);
    }

    public float getValue(String name) {
        for(FilterParam f: byName) {
            if (f.getName().equals(name)) return f.getValue();
        }
        // An unknown name yields -1.
        return -1f;
    }

    public float[] toArray() {
        float[] values = new float[indexed.size() + 1];
        for(FilterParam f: indexed) {
            // HashSet order is unspecified, but writing by index makes the array follow insertion
            // order.
            values[f.getIndex()] = f.getValue();
        }
        return values;
    }

    public void setValue(String name, Float value) {
        for(FilterParam f: byName) {
            if (f.getName().equals(name)) {
                f.setValue(value);
                break;
            }
        }
    }
}
