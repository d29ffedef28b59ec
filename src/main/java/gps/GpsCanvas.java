/*
 * Renders one of several GPS screens on a canvas, chosen by an integer mode. setMode stores the
 * mode and asks for a repaint, and paint then switches on it: for modes 1, 2, 6, 7, 8 and 9 it
 * calls a build method that paints a new full-canvas off-screen Image and draws it at the origin.
 * The build methods share helpers: isLargeScreen for size-dependent choices, getTitleFont,
 * drawBackground for the blue panel under a yellow bar, and drawNeedle for the compass triangles.
 * Every position is a percentage of the canvas width, height or their minimum, so the layout
 * scales with the screen. Unit labels follow gps.useKm, and the status screen reads its values
 * from gps.parser.
 */
package gps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
   A custom Canvas which renders the screens of the MIDlet UI. Each screen is rendered into an
   off-screen Image which is then drawn into the Graphics context.
 */

public final class GpsCanvas extends Canvas implements CommandListener {

    /** The mode for which screen to display. */
    public int mode;

    /** The "parent" GPS instance. */
    public GPS gps;

    /**
     * The Display argument is unused. Mode 0 paints nothing until setMode is called.
     */
    public GpsCanvas(Display disp, GPS gps) {
        // The GPS reference is kept so the build methods can read useKm and parser at paint time,
        // so it must be non-null before the first paint of modes 1, 6, 7 or 8.
        this.gps = gps;

        mode = 0;
    }

   /**
    * Draws a compass dial whose letter ring is rotated by the course in freezeTrck, plus two
    * needles from drawNeedle, a centre disc and text lines near the bottom. Its centre is raised
    * by 12% of the height to leave room for that text.
    */
   private Image buildCompassImage() {
      Image im = Image.createImage(getWidth(), getHeight());
      Graphics g = im.getGraphics();

      int cx = getWidth() / 2;
      int cy = getHeight() / 2;
      cy -= getHeight() * 12 / 100;

      int d = Math.min(getWidth(), getHeight());

      Font fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
         Font.SIZE_SMALL);
      Font fontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
         Font.SIZE_MEDIUM);

      double AirDistanceKm = 70.0;

      double NewTrack = 270.0;
      double DistanceToDestn = 55.2;

      g.setColor(0, 0, 0);

      double freezeTrck = NewTrack;

      g.setFont(fontBold);
      g.setColor(220, 120, 10);
      // The outer disc is 79% of d wide with its corner at 40% and 37% of d from the centre, so
      // its middle sits below cy. For d = 176 the corner is 70 and 65 px away and the width is
      // 139, which puts the middle about 4 px lower. The ring labels and needles are shifted down
      // 6 px to match.
      g.fillArc(cx - d * 40 / 100, cy - d * 37 / 100, d * 79 / 100, d * 79 / 100, 0, 360);
      g.setColor(189, 99, 1);
      if(isLargeScreen()) {
         g.drawArc(cx - d * 40 / 100, cy - d * 37 / 100, d * 79 / 100, d * 79 / 100, 0, 360);
      }
      g.setColor(255, 216, 104);
      g.fillArc(cx - d * 28 / 100, cy - d * 25 / 100, d * 56 / 100, d * 56 / 100, 0, 360);
      g.setColor(189, 99, 1);
      if(isLargeScreen()) {
         g.drawArc(cx - d * 28 / 100, cy - d * 25 / 100, d * 56 / 100, d * 56 / 100, 0, 360);
      }
      // Twelve positions, one every 30 degrees, on a circle of radius 33% of d. Adding the course
      // turns the whole ring. Because Y adds the cosine, angle 0 lies below the centre: with the
      // course at 270, i = 0 gives sin = -1 and cos = 0, so "S" is drawn to the left of centre.
      for (int i = 0; i < 360; i += 30) {
         int X = cx + (int)(Math.sin(Math.toRadians(i + freezeTrck)) * d * 33.0 / 100.0);
         int Y = cy + (int)(Math.cos(Math.toRadians(i + freezeTrck)) * d * 33.0 / 100.0);
         Y += 6;
         g.setColor(255, 255, 0);
         String s = "~";
         switch (i) {
         case 0:
            s = "S";
            g.drawString(s, X, Y - fontBold.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            break;
         case 90:
            s = "E";
            g.drawString(s, X, Y - fontBold.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            break;
         case 180:
            s = "N";
            g.drawString(s, X, Y - fontBold.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            break;
         case 270:
            s = "W";
            g.drawString(s, X, Y - fontBold.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            break;
         // The eight non-cardinal positions get a white tick. Its vertical offset uses the small
         // font's height, but the text is still drawn in the bold font set earlier.
         default:
            g.setColor(255, 255, 255);
            s = "~";
            g.drawString(s, X, Y - fontSmall.getHeight() * 35 / 100, Graphics.HCENTER | Graphics.TOP);
            break;
         }
      }

      // Current location needle
      drawNeedle(g, 0.0, d * 6 / 100, 0xffffff, cx, cy);

      // Track needle
      g.setColor(0xff, 0, 0);
      // drawNeedle sets its own colour, so the red set just above has no effect on this triangle.
      // The angle here is 55.2 - 270 = -214.8 degrees, which is the same direction as 145.2
      // degrees.
      drawNeedle(g, DistanceToDestn - freezeTrck, d * 5 / 100, 0xcc6600, cx, cy);

      // White disc to hide the centers of the needles
      g.setColor(0xffffff);
      // This disc is 17% of d wide with its corner at 8% and 5% of d from the centre, so its
      // middle is about 3.5% of d below cy. That is about 6 px when d = 176, over the needle
      // bases.
      g.fillArc(cx - d * 8 / 100, cy - d * 5 / 100, d * 17 / 100, d * 17 / 100,
         0, 360);

      g.setColor(220, 120, 10);
      g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
         Font.SIZE_SMALL));
      // Drawn with its top at cy - 1, so the text sits inside the white centre disc.
      g.drawString("66.3", cx, cy - 1,
         Graphics.HCENTER | Graphics.TOP);

      // text dist
      if(gps.useKm == true) {
         // Adding a double to a String formats it with Java's default conversion, so a course of
         // 270 shows as "270.0".
         g.drawString("Course :" + freezeTrck + " Distance :" + TextUtil.formatDecimal(AirDistanceKm ,2) + " km",
            cx, getHeight() - getHeight() * 18 / 100,
            Graphics.HCENTER | Graphics.TOP);
      } else {
         // Converts kilometres to statute miles: 70.0 km times 0.621371192 is about 43.5 mi before
         // formatting.
         g.drawString("Course :" + freezeTrck + " Distance :" + TextUtil.formatDecimal(AirDistanceKm * .621371192 ,2) + " mi",
            cx, getHeight() - getHeight() * 18 / 100,
            Graphics.HCENTER | Graphics.TOP);
      }

      final double TimetoReach = 55.0;
      g.drawString("Time to Reach Destn: " + TextUtil.formatDecimal(TimetoReach,1) + " mins",
         cx + 1, getHeight() - getHeight() * 9 / 100, Graphics.HCENTER | Graphics.TOP);
      return im;
   }


   /**
    * True only when both sides are at least 176 px. A 176x208 screen is large, but 240x160 is not.
    */
   private boolean isLargeScreen() {
      return getWidth() >= 176 && getHeight() >= 176;
   }


   /**
    * Draws a filled triangle whose tip points localtn degrees clockwise from up, measured from
    * (cx, cy + 6). Unlike the letter ring, which adds the cosine, this subtracts it, so angle 0
    * points up here. The tip's length comes from twice min(cx, cy), and the two base corners sit
    * tl px to each side, at localtn minus and plus 90 degrees.
    */
   private void drawNeedle(Graphics g, double localtn, int tl, int color,
         int cx, int cy) {
      int d = 2 * Math.min(cx, cy);
      int x1, y1, x2, y2, x3, y3;
      x1 = cx;
      y1 = cy;
      y1 += 6;
      // the needle is shorter on small screens
      final double tipPercent = isLargeScreen() ? 36.0 : 32.0;
      // With cx = cy = 88 and localtn = 0 on a large screen, d = 176 and the tip is 63 px above
      // (88, 94), at (88, 31).
      x2 = x1 + (int)(Math.sin(Math.toRadians(localtn)) * d * tipPercent / 100.0);
      y2 = y1 - (int)(Math.cos(Math.toRadians(localtn)) * d * tipPercent / 100.0);
      x3 = cx + (int)(Math.sin(Math.toRadians(localtn - 90.0)) * tl);
      y3 = cy + 6 - (int)(Math.cos(Math.toRadians(localtn - 90.0)) * tl);
      x1 = cx + (int)(Math.sin(Math.toRadians(localtn + 90.0)) * tl);
      y1 = cy + 6 - (int)(Math.cos(Math.toRadians(localtn + 90.0)) * tl);
      g.setColor(color);
      g.fillTriangle(x3, y3, x1, y1, x2, y2);
   }


    /**
     * Both choices are small proportional fonts; large screens get bold, others plain.
     */
    private Font getTitleFont() {
        return isLargeScreen() ? Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)
           : Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }


    /**
     * Fills a blue panel from 10% to 92% of the width and 9% to 97% of the height, then a yellow
     * bar from 6% to 94% of the width and 12% to 44% of the height over its top part. It leaves
     * the title font and the yellow colour set on the Graphics, and callers rely on both: text
     * drawn straight after is yellow, so it goes on the blue area below the bar.
     */
    private void drawBackground(Graphics graphics) {
       Font fontTitle = getTitleFont();

        graphics.setFont(fontTitle);
        graphics.setColor(0, 128, 255);
        graphics.fillRect((int)(getWidth() / 100.0 * 10), (int)(getHeight() / 100.0 * 9), (int)(getWidth() / 100.0 * 82),
           (int)(getHeight() / 100.0 * 88));
        // yellow bar
        graphics.setColor(253, 240, 77);
        graphics.fillRect((int)(getWidth() / 100.0 * 6),  (int)(getHeight() / 100.0 * 12), (int)(getWidth() / 100.0 * 88),
           (int)(getHeight() / 100.0 * 32));
    }


   private Image buildDistanceImage() {
      final Image img = Image.createImage(getWidth(), getHeight());
      final Graphics graphics = img.getGraphics();
      final int y1 = (int)(getHeight() / 100.0 * 20);
      final int y2 = (int)(getHeight() / 100.0 * 52);
      // The row step is taken from the width, not the height, so on a 176x208 screen the rows are
      // 17 px apart.
      final int dy = (int)(getWidth() / 100.0 * 10);

      drawBackground(graphics);

      // Blue text for the rows starting at y1 (20% of the height), which fall inside the yellow
      // bar. It switches to yellow for the rows at y2 (52%), which fall on the blue panel.
      graphics.setColor(0, 128, 255);
      if(gps.useKm == true) {
         graphics.drawString("DstCovered: " + "14.567 km", getWidth() / 2, y1 + dy * 0, Graphics.HCENTER
            | Graphics.TOP);
         graphics.drawString("AirDistance: " + "10.558 km", getWidth() / 2, y1 + dy * 1, Graphics.HCENTER
            | Graphics.TOP);
         graphics.setColor(253, 240, 77);
         graphics.drawString("ODO1: " + "11.126 km", getWidth() / 2, y2 + dy * 0, Graphics.HCENTER | Graphics.TOP);
         graphics.drawString("ODO2: " + "12.16 km", getWidth() / 2, y2 + dy * 1, Graphics.HCENTER | Graphics.TOP);
         graphics.drawString("ODO3: " + "7.457 km", getWidth() / 2, y2 + dy * 2, Graphics.HCENTER | Graphics.TOP);
      } else {
         graphics.drawString("DstCovered: " + "14.567 mi", getWidth() / 2, y1 + dy * 0, Graphics.HCENTER
            | Graphics.TOP);
         graphics.drawString("AirDistance: " + "10.558 mi", getWidth() / 2, y1 + dy * 1, Graphics.HCENTER
            | Graphics.TOP);
         graphics.setColor(253, 240, 77);
         graphics.drawString("ODO1: " + "11.126 mi", getWidth() / 2, y2 + dy * 0, Graphics.HCENTER | Graphics.TOP);
         graphics.drawString("ODO2: " + "12.16 mi", getWidth() / 2, y2 + dy * 1, Graphics.HCENTER | Graphics.TOP);
         graphics.drawString("ODO3: " + "7.457 mi", getWidth() / 2, y2 + dy * 2, Graphics.HCENTER | Graphics.TOP);
      }

      return img;
   }


    private Image buildSpeedImage() {
       final Image img = Image.createImage(getWidth(), getHeight());
       final Graphics graphics = img.getGraphics();

       final int y1 = (int) (getHeight() * 20 / 100.0);
       final int y2 = (int) (getHeight() * 52 / 100.0);
       final int dy = (int) (getHeight() * 10 / 100.0);

       drawBackground(graphics);

       // No colour is set before these rows, so they use the yellow left by drawBackground. The
       // bottom row starts at 52% + 30% = 82% of the height, still on the blue panel, which ends
       // at 97%.
       if(gps.useKm == true) {
          graphics.drawString("CurrSpd: " + "20.112" + " km/hr",
             getWidth() / 2, y2 + dy * 0, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("MinSpd: " + "0" + " km/hr",
             getWidth() / 2, y2 + dy * 1, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("MaxSpd: " + "21.56" + " km/hr",
             getWidth() / 2, y2 + dy * 2, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("AvgSpd: " + "7.45" + " km/hr",
             getWidth() / 2, y2 + dy * 3, Graphics.HCENTER | Graphics.TOP);

          // The colour changes to blue for the two rows at y1, inside the yellow bar.
          graphics.setColor(0, 128, 255);
          graphics.drawString("CurrAccel: " + "3.458" + " km/s2",
             getWidth() / 2, y1 + dy * 0, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("MaxAccel: " + "5.781" + " km/s2",
             getWidth() / 2, y1 + dy * 1, Graphics.HCENTER | Graphics.TOP);
       } else {
          graphics.drawString("CurrSpd: " + "20.112" + " mi/hr",
             getWidth() / 2, y2 + dy * 0, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("MinSpd: " + "0" + " mi/hr",
             getWidth() / 2, y2 + dy * 1, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("MaxSpd: " + "21.56" + " mi/hr",
             getWidth() / 2, y2 + dy * 2, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("AvgSpd: " + "7.45" + " mi/hr",
             getWidth() / 2, y2 + dy * 3, Graphics.HCENTER | Graphics.TOP);

          graphics.setColor(0, 128, 255);
          graphics.drawString("CurrAccel: " + "3.458" + " mi/s2",
             getWidth() / 2, y1 + dy * 0, Graphics.HCENTER | Graphics.TOP);
          graphics.drawString("MaxAccel: " + "5.781" + " mi/s2",
             getWidth() / 2, y1 + dy * 1, Graphics.HCENTER | Graphics.TOP);
       }

       return img;
    }


    /**
     * Draws two side-by-side columns instead of using drawBackground: a blue one from 14.2% to
     * 50.7% of the width and a yellow one from 50% to 86.5%. Rows are y0 + dy·k for k from 1 to 7,
     * so they run from 17% to 77% of the height.
     */
    private Image buildSpeedTimeImage() {
        Image img = Image.createImage(getWidth(), getHeight());
        Graphics graphics = img.getGraphics();

        final int y0 = (int)(getHeight() / 100.0 * 7);
        final int dy = (int)(getHeight() / 100.0 * 10);
        final int x1 = (int)(getWidth() / 100.0 * 20);  // speed
        final int x2 = (int)(getWidth() / 100.0 * 60);  // time

        Font fontTitle = getTitleFont();

        graphics.setFont(fontTitle);
        graphics.setColor(0, 128, 255);
        graphics.fillRect((int)(getWidth() / 100.0 * 14.2),  (int)(getHeight() / 100.0 * 11), (int)(getWidth() / 100.0 * 36.5),
           (int)(getHeight() / 100.0 * 77.27));
        // yellow bar
        graphics.setColor(253, 240, 77);
        graphics.fillRect((int)(getWidth() / 100.0 * 50),  (int)(getHeight() / 100.0 * 11.36), (int)(getWidth() / 100.0 * 36.5),
           (int)(getHeight() / 100.0 * 77.27));
        // Still using the yellow from the bar fill, so the speed column reads yellow on blue.
        graphics.drawString("Speed", x1, y0 + dy * 1, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(" 10", x1, y0 + dy * 2, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(" 20", x1, y0 + dy * 3, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(" 30", x1, y0 + dy * 4, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(" 40", x1, y0 + dy * 5, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(" 60", x1, y0 + dy * 6, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("100", x1, y0 + dy * 7, Graphics.LEFT | Graphics.TOP);

        graphics.setColor(0, 128, 255);
        // The heading is moved 12 px to the left of the value column so the longer word lines up
        // roughly over the numbers.
        graphics.drawString("Time(s)", x2-12, y0 + dy * 1, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("3.458", x2, y0 + dy * 2, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("4.563", x2, y0 + dy * 3, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("5.231", x2, y0 + dy * 4, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("7.876", x2, y0 + dy * 5, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("13.431", x2, y0 + dy * 6, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("22.543", x2, y0 + dy * 7, Graphics.LEFT | Graphics.TOP);

        return img;
    }


    /**
     * Draws a sky plot: a red cross, three blue range circles and N, S, E and W letters on white
     * squares, then one disc for each non-null Satellite entry, placed by its azimuth and offset
     * and shaded by its snr.
     */
    private Image buildSatelliteImage() {
       Satellite[] satView = new Satellite[8];
       satView[0] = new Satellite(25, 44, 3, 88);
       satView[1] = new Satellite(165, 1, 6, 99);
       satView[2] = new Satellite(202, 33, 2, 77);
       satView[3] = new Satellite(132, 14, 5, 100);
       satView[4] = new Satellite(315, 44, 15, 99);
       satView[5] = new Satellite(144, 24, 8, 99);
       satView[6] = new Satellite(355, 24, 7, 99);
       satView[7] = new Satellite(90, 24, 13, 99);

       Image im = Image.createImage(getWidth(), getHeight());
       Graphics g = im.getGraphics();

       int cx = getWidth() / 2;
       int cy = getHeight() / 2;
       int d2 = TextUtil.min(getWidth(), getHeight());
        Font fontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
           Font.SIZE_MEDIUM);
        g.setColor(0xff0000);
        // The horizontal arm reaches 34% of d2 each way and the vertical one 31%, so the vertical
        // arm stops short of the N and S squares.
        g.drawLine(cx - d2*34/100, cy, cx + d2*34/100, cy);
        g.drawLine(cx, cy - d2*31/100, cx, cy + d2*31/100);
        g.setColor(0x0000ff);      // circles
        g.drawArc(cx - d2*34/100, cy - d2*34/100, d2*68/100, d2*68/100, 0, 360);
        g.drawArc(cx - d2*25/100, cy - d2*25/100, d2*51/100, d2*51/100, 0, 360);
        g.drawArc(cx - d2*17/100, cy - d2*17/100, d2*34/100, d2*34/100, 0, 360);
        g.setColor(0xffffff);
        g.fillRect(cx-d2*39/100, cy-d2*4/100, d2*8/100, d2*8/100);  // white rectangles
        g.fillRect(cx+d2*31/100, cy-d2*4/100, d2*8/100, d2*8/100);  // behind NSEW
        g.fillRect(cx-d2*4/100, cy-d2*39/100, d2*8/100, d2*8/100);
        g.fillRect(cx-d2*4/100, cy+d2*30/100, d2*8/100, d2*8/100);

        g.setFont(fontBold);
        g.setColor(0xff0000);  // NSEW
        g.drawString("W", cx - d2*38/100, cy - fontBold.getHeight()/2, Graphics.LEFT | Graphics.TOP);
        g.drawString("E", cx + d2*38/100, cy - fontBold.getHeight()/2, Graphics.RIGHT | Graphics.TOP);
        g.drawString("N", cx, cy - d2*40/100, Graphics.HCENTER | Graphics.TOP);
        g.drawString("S", cx, cy + d2*39/100, Graphics.HCENTER | Graphics.BOTTOM);


        // discs for snr
        Font fontTitle = getTitleFont();
        g.setFont( fontTitle );

        for(int i = 0; i < satView.length; i++) {
            Satellite satellite;
            if((satellite = satView[i]) != null) {
               // Integer division is applied to offset·2 before the subtraction. With d2 = 176
               // (radius 59) and an offset of 30, R = 59 - 20 = 39 px from the centre.
               int R = d2*34/100 - satellite.offset*2/3;
               // Adding the sine and subtracting the cosine puts azimuth 0 at the top (N) and 90
               // at the right (E), matching the letters.
               int x = (int)(cx + R*Math.sin(Math.toRadians(satellite.azimuth)));
               int y = (int)(cy - R*Math.cos(Math.toRadians(satellite.azimuth)));

               // the green disc shaded by the SNR value
               if((satellite.snr > 0) && (satellite.snr <= 100)) g.setColor(0, (255 - (satellite.snr * 2)), 0);
               else g.setColor(0xffffff);

               // The disc is sized from d2, but its corner is offset by half the font height, so it
               // is only centred when those match.
               g.fillArc(x-fontTitle.getHeight()/2, y-fontTitle.getHeight()/2, d2*6/100+8, d2*6/100+8, 0, 360);
               // Discs with snr in 1..100 get a yellow outline. For any other value, 0 included,
               // the disc is white with a black outline. In range, the green channel is 255 -
               // 2·snr, so snr 100 gives 55 and snr 1 gives 253.
               if((satellite.snr > 0) && (satellite.snr <= 100)) g.setColor(255, 255, 0);
               else g.setColor( 0x000000 );
               g.drawArc(x-fontTitle.getHeight()/2, y-fontTitle.getHeight()/2, d2*6/100+8, d2*6/100+8, 0, 360);
               // The prn number is centred 1 px right of the disc point, with its top half a font
               // height above it, so it sits over the disc.
               g.drawString("" + satellite.prn, x+1, y - fontTitle.getHeight()/2+1, Graphics.HCENTER | Graphics.TOP);
            }
        }
        return im;
    }


   /**
    * Shows position and fix data read through gps.parser. The lower rows inherit yellow from
    * drawBackground, and latitude and longitude are drawn in blue inside the bar.
    */
   private Image buildStatusImage() {
      Image img = Image.createImage(getWidth(), getHeight());
      Graphics graphics = img.getGraphics();

      final int y1 = (int)(getHeight() / 100.0 * 20);
      final int y2 = (int)(getHeight() / 100.0 * 50);
      final int dy = (int)(getHeight() / 100.0 * 10);

      drawBackground(graphics);

      graphics.drawString("Alt: " + gps.parser.getAltitude() + " m",
         getWidth() / 2, y2 + dy * 0, Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("Time: " + gps.parser.getTime(),
         getWidth() / 2, y2 + dy * 1, Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("Date: " + gps.parser.getDate(),
         getWidth() / 2, y2 + dy * 2, Graphics.HCENTER | Graphics.TOP);
      // Both labels share the row at 80% of the height. "DGPS" is drawn at a quarter of the width
      // only when the fix quality is 2. The fix-type label is drawn at three quarters of the
      // width: 3 gives "3D", 2 gives "2D", and any other value gives "NC".
      if (gps.parser.getFixQuality() == 2)
         graphics.drawString("DGPS", getWidth() / 4, y2 + dy * 3,
            Graphics.HCENTER | Graphics.TOP);
      if (gps.parser.fixType == 3)
         graphics.drawString("3D", 3 * getWidth() / 4, y2 + dy * 3,
            Graphics.HCENTER | Graphics.TOP);
      else if (gps.parser.fixType == 2)
         graphics.drawString("2D", 3 * getWidth() / 4, y2 + dy * 3,
            Graphics.HCENTER | Graphics.TOP);
      else
         graphics.drawString("NC", 3 * getWidth() / 4, y2 + dy * 3,
            Graphics.HCENTER | Graphics.TOP);
      graphics.setColor(0, 128, 255);
      graphics.drawString("Lat: " + gps.parser.getLatitude() + " "
         + gps.parser.getLatHemisphere(),
         getWidth() / 2, y1 + dy * 0, Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("Lon: " + gps.parser.getLongitude() + " "
         + gps.parser.getLonHemisphere(),
         getWidth() / 2, y1 + dy * 1, Graphics.HCENTER | Graphics.TOP);
      return img;
   }


    /** Called to draw (repaint) the Canvas. Modes 0, 5 and any others not listed draw nothing. */
   protected final void paint(Graphics graphics) {
      // Every repaint of a listed mode builds a whole new image, and nothing is cached between
      // calls.
      switch (mode) {
      case 0:
         break;
      case 1:
         graphics.drawImage(buildStatusImage(), 0, 0, Graphics.LEFT | Graphics.TOP);
         break;
      case 2:
         graphics.drawImage(buildSatelliteImage(), 0, 0, Graphics.LEFT | Graphics.TOP);
         break;
      case 5:
         break;
      case 6:
         graphics.drawImage(buildCompassImage(), 0, 0, Graphics.LEFT | Graphics.TOP);
         break;
      case 7:
         graphics.drawImage(buildDistanceImage(), 0, 0, Graphics.LEFT | Graphics.TOP);
         break;
      case 8:
         graphics.drawImage(buildSpeedImage(), 0, 0, Graphics.LEFT | Graphics.TOP);
         break;
      case 9:
         graphics.drawImage(buildSpeedTimeImage(), 0, 0, Graphics.LEFT | Graphics.TOP);
         break;
      default:
         break;
      }
   }


    public final void commandAction(Command c, Displayable d) {
    }

    /**
     * repaint only queues a request, so paint reads the new mode later; the field must be set
     * first, as done here.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        repaint();
    }
}
