/*
 * Move or scale of one layer, type 1 with its id as target, storing its matrix before and after.
 */
package prilaren.com.pack.g.operation;

import android.graphics.Matrix;

import prilaren.com.pack.bean.collage.CollageLayer;

/**
 * 移动、缩放、平移 图片项
 */

public class PositionCommand extends EditCommand {
    //初始状态
    public Matrix matrix;
    //变换过后的状态
    public Matrix matrixAfter;

    public PositionCommand(CollageLayer layer, Matrix matrix, Matrix matrixAfter) {
        super(1, layer.id);
        // Matrix(Matrix) copies the values, so later changes to the caller's matrices don't alter
        // the record.
        this.matrix = new Matrix(matrix);
        this.matrixAfter = new Matrix(matrixAfter);
    }
}
