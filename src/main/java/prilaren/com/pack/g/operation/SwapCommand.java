/*
 * Exchange of two layers, type 10 with picId 0, storing both layer ids and the overall matrix
 * before and after.
 */
package prilaren.com.pack.g.operation;

import android.graphics.Matrix;

import prilaren.com.pack.bean.collage.CollageLayer;

public class SwapCommand extends EditCommand {
    //被交换的项
    public int layerId;
    //另一个被交换的项
    public int layerId2;
    //交换前整体矩阵
    public Matrix matrix;
    //交换后整体矩阵
    public Matrix matrixAfter;

    public SwapCommand(CollageLayer layer1, CollageLayer layer2, Matrix matrix, Matrix matrixAfter) {
        super(10, 0);
        this.layerId = layer1.id;
        this.layerId2 = layer2.id;

        // Matrix(Matrix) copies the values, so later changes to the passed matrices leave the
        // record unchanged.
        this.matrix = new Matrix(matrix);
        this.matrixAfter = new Matrix(matrixAfter);
    }
}
