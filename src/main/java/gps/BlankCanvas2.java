package gps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Fills the whole screen with white.
 */
public final class BlankCanvas2 extends Canvas {
    protected final void paint(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, getWidth(), getHeight());
    }
}
