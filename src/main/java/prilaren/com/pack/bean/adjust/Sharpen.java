/*
 * Stores structure and sharpen slider values that both start at 50, the values isDefaultVal treats
 * as unchanged. Passing null to the copy constructor throws NullPointerException.
 */
package prilaren.com.pack.bean.adjust;

public class Sharpen {
    public int structureProgress = 50;
    public int sharpenProgress = 50;

    public Sharpen(){}

    public Sharpen(int structureProgress, int sharpenProgress){
        this.structureProgress = structureProgress;
        this.sharpenProgress = sharpenProgress;
    }

    public Sharpen(Sharpen sharpen){
        this(sharpen.structureProgress, sharpen.sharpenProgress);
    }

    public boolean isDefaultVal(){
        return this.structureProgress == 50 && sharpenProgress == 50;
    }
}
