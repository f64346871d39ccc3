/*
 * Builds the linear gradient that fills an arc view's background, with the direction code choosing
 * which edge starts with startColor. The gradient spans the full width or height passed in, and
 * CLAMP repeats the edge colors beyond its endpoints.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.arc;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Create the appropriate {@link Shader} for the arcs background.
 */
class GradientFactory {

    static Shader createGradient(int startColor, int endColor, int gradientDirection,
                                 int width, int height) {
        Shader shader;
        // Codes 0 to 3 give vertical or horizontal gradients in either direction; only the start
        // and end points change between cases.
        switch (gradientDirection) {
            case 2:
                // left to right
                shader = new LinearGradient(0, 0, width, 0, startColor, endColor,
                        Shader.TileMode.CLAMP);
                break;
            case 0:
                // top to bottom
                shader = new LinearGradient(0, 0, 0, height, startColor, endColor,
                        Shader.TileMode.CLAMP);
                break;
            case 1:
                // bottom to top
                shader = new LinearGradient(0, height, 0, 0, startColor, endColor,
                        Shader.TileMode.CLAMP);
                break;
            case 3:
                // right to left
                shader = new LinearGradient(width, 0, 0, 0, startColor, endColor,
                        Shader.TileMode.CLAMP);
                break;
            // Same as case 2, so an unknown code still yields a shader rather than null.
            default:
                shader = new LinearGradient(0, 0, width, 0, startColor, endColor,
                        Shader.TileMode.CLAMP);
                break;
        }
        return shader;
    }
}
