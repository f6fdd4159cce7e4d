package com.ralbenex.photoretouch.progress.image;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One finished brush stroke: the path in image coordinates, the stroke width it was drawn with,
 * and the view-to-image matrix in force when it was stored.
 */
public class PathSize {

    private final Path path;
    private final float width;
    private final Matrix matrix;

    public PathSize(Path path, float width, Matrix matrix) {
        this.path = path;
        this.width = width;
        this.matrix = matrix;
    }

    public Path getPath() {
        return path;
    }

    public float getWidth() {
        return width;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
