package com.brarelio.ai.xjenglish.mvp.ui.view.arc;

import android.graphics.Path;

/**
 * Create the bow-shaped {@link Path}s of an arc view.
 */
class ArcPathFactory {

    /**
     * gradientDirection 0 bulges the curved edge outward, any other value bends it inward.
     * cropDirection 0 shapes the bottom edge, otherwise the top. width / 2 is integer division.
     */
    static Path createArcPath(int width, int height, int cropHeight,
                              int gradientDirection, int cropDirection) {
        Path path = new Path();
        if (gradientDirection == 0) {
            if (cropDirection == 0) {
                path.moveTo(0, 0);
                path.lineTo(0, height - cropHeight);
                // A quadratic curve's midpoint lies halfway between its control point and its
                // chord. With height 100 and cropHeight 20, the ends are at 80, the control at
                // 120, and the lowest point reaches exactly 100.
                path.quadTo(width / 2, height + cropHeight, width, height - cropHeight);
                path.lineTo(width, 0);
                path.lineTo(0, 0);
            } else {
                path.moveTo(0, height);
                path.lineTo(0, cropHeight);
                path.quadTo(width / 2, -cropHeight, width, cropHeight);
                path.lineTo(width, height);
            }
        } else {
            if (cropDirection == 0) {
                path.moveTo(0, 0);
                path.lineTo(0, height);
                // With the control at height - cropHeight * 2, the midpoint dips a full cropHeight:
                // height 100 and cropHeight 20 give 80.
                path.quadTo(width / 2, height - cropHeight * 2, width, height);
                path.lineTo(width, 0);
                path.lineTo(0, 0);
            } else {
                path.moveTo(0, height);
                path.lineTo(0, 0);
                path.quadTo(width / 2, cropHeight * 2, width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
            }
        }
        path.close();
        return path;
    }

    static Path createArcOutline(int width, int height, int cropHeight,
                                 int gradientDirection, int cropDirection) {
        Path path = new Path();
        if (gradientDirection == 0) {
            if (cropDirection == 0) {
                path.moveTo(0, height - cropHeight);
                path.quadTo(width / 2, height + cropHeight, width, height - cropHeight);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
            } else {
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, cropHeight);
                path.quadTo(width / 2, -cropHeight, 0, cropHeight);
                path.lineTo(0, 0);
            }
        } else {
            if (cropDirection == 0) {
                path.moveTo(0, height);
                // Doubling cropHeight in the control point raises the curve's peak a full
                // cropHeight above the edge. Height 100 and cropHeight 20 give a control at 60 and
                // a peak at 80, matching createArcPath's curve for the same input.
                path.quadTo(width / 2, height - cropHeight * 2, width, height);
                path.lineTo(width, height);
            } else {
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.quadTo(width / 2, cropHeight * 2, 0, 0);
                path.lineTo(0, 0);
            }
        }
        path.close();
        return path;
    }

}
