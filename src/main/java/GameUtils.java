/*
 * Gathers the game's helpers: random integers, integer geometry, text measuring and drawing, ARGB
 * image flipping and scaling, image loading, and one music player kept per instance. The distance
 * checks share integerSqrt, so their distances are whole numbers. Each method that draws on a
 * caller's Graphics sets the clip to the area it draws and leaves it set, which limits later
 * drawing on that Graphics until the clip is reset. For music, loadMusic must run first. Until a
 * player exists, play and stop throw inside and their catch blocks swallow it, so nothing happens.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameUtils {

  /**
   * One generator serves the life of the instance; randomInt reads from it.
   */
  private Random random;
  private InputStream inputStream;
  /**
   * Null until a loadMusic call creates a player; a later load that creates a new player closes
   * this one.
   */
  private Player player;

  public GameUtils() {

    random = new Random();
    player = null;
  }

  public final int randomInt(int minNum, int maxNum) {

    // The remainder lies strictly between minus and plus the range size, and the absolute value
    // folds it into 0 to range minus 1. For 1 to 6 the range is 6, giving 0 to 5, then 1 to 6.
    return GameUtils.absolute(random.nextInt() % (maxNum + 1 - minNum)) + minNum;
  }

  public final int getLinePoint(String axis, int x1, int y1, int x2, int y2, int n) {

    // Returns 0 when n is negative or longer than the straight-line distance between the points.
    if (distance(x1, y1, x2, y2) < n || n < 0 ) {

      return 0;
    }

    // The slope's size picks the axis that moves one whole unit per step; the other axis moves by
    // the slope or its inverse. For a vertical line the float division gives infinity, so the else
    // branch sets dx to 0 and dy to 1.
    float d = GameUtils.absoluteFloat((y2 - y1) / (float) (x2 - x1));
    float dx, dy;
    float max;

    if (d <= 1) {

      dx = 1;
      dy = d;
      max = GameUtils.absolute(x2 - x1);
    }
    else {

      dx = 1 / d;
      dy = 1;
      max = GameUtils.absolute(y2 - y1);
    }

    // Also rejects an n past the end measured on that axis; for (0,0) to (10,5), max is 10.
    if (n > max) {

      System.out.println("个数超过了两点的最大个数");
      return 0;
    }

    // The signs are applied after the step sizes are chosen, so the walk heads from the first
    // point toward the second.
    if (x2 < x1) {

      dx = -dx;
    }
    if (y2 < y1) {

      dy = -dy;
    }

    float x = x1;
    float y = y1;
    // Example: (0,0) to (10,5) with n 4 gives slope 0.5, so x is 4 and y is 2.
    x = x + dx * n;
    y = y + dy * n;

    if (axis == "x" || axis == "X") {

      // Adding 0.5 before the truncating cast rounds to the nearest value for non-negative
      // coordinates.
      return (int)(x + 0.5);
    }
    else if (axis == "y" || axis == "Y") {

      return (int)(y + 0.5);
    }
    else {

      System.out.println("String输入错误只能输入x或y");
      return 0;
    }
  }

  public final int distance(int x1, int y1, int x2, int y2) {

    // Example: (0,0) and (3,4) give 25; the Newton loop goes 7, 5, 5 and returns 5.
    return GameUtils.integerSqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
  }

  // Returns the width ("宽") or height ("高") of the text in the given size ("大", "中" or "小").
  public static int measureText(String text, String size, String dir) {

    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, ((size == "大") ? Font.SIZE_LARGE : ((size == "小") ? Font.SIZE_SMALL : Font.SIZE_MEDIUM)));
    if (dir == "宽") {

      return font.stringWidth(text);
    }
    if (dir == "高") {

      return font.getHeight();
    }
    return 0;
  }

  public static int rotatedCoordinate(String axis, int x, int y, int r, int degree) {

    // Converts degrees to radians by multiplying by pi over 180. With r 10 and 90 degrees, x stays
    // at the centre and y grows by 10.
    double radian = degree * 0.017453292519943295;
    if (axis == "x" || axis == "X") {

      return (int)(r * Math.cos(radian) + x);
    }
    else if (axis == "y" || axis == "Y") {

      return (int)(r * Math.sin(radian) + y);
    }
    else {

      System.out.println("String输入错误只能输入x或y");
      return 0;
    }
  }

  public static boolean circlesOverlap(int x1, int y1, int r1, int x2, int y2, int r2) {

    // Compares squared values, so no square root is needed. The test is strict: circles (0,0,3)
    // and (5,0,2) just touch, and 25 < 25 gives false.
    if ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < (r1 + r2) * (r1 + r2)) {

      return true;
    }
    else {

      return false;
    }
  }

  /**
   * Newton's method starting from 2. It stops as soon as the estimate stops decreasing, returns the
   * last decreasing one, and runs at most 25 rounds. For 100: 26, 14, 10, 10, so it returns 10; for
   * 99: 25, 14, 10, 9, 10, so it returns 9. Returns 0 for zero or negative input.
   */
  private static int integerSqrt(int y) {

    if (y <= 0) {

      return 0;
    }
    else {

      int x = 2, z = 0;
      for (int i = 0; i < 25; i++) {

        x = (x + y / x) / 2;
        if (z > x || i == 0) {

          z = x;
        }
        else {

          return z;
        }
      }
      return x;
    }
  }

  private static int absolute(int i) {

    if (i < 0) {

      return -i;
    }
    return i;
  }

  private static float absoluteFloat(float f) {

    if (f < 0) {

      return -f;
    }
    return f;
  }

  public final boolean isWithinRange(int x1, int y1, int x2, int y2, int distance) {

    // Uses the integer root, so a squared distance of 99 counts as 9 and is within a range of 9.
    if (GameUtils.integerSqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= distance) {

      return true;
    }
    else {

      return false;
    }
  }

  public static void openUrl(GameMIDlet midlet, String address) {

    try {

      // Prefixes the http scheme to the address; only ConnectionNotFoundException is caught, and
      // it is just printed.
      midlet.platformRequest("http://" + address);
    }
    catch (ConnectionNotFoundException e) {

      System.out.println(address + " 打开错误");
    }
  }

  /**
   * Only "mid" and "wav" create a player, matched by reference. A failed load leaves the earlier
   * player in place; a new player closes the earlier one.
   */
  public final void loadMusic(String path, String type, int number ) {

    // Each call reopens the resource and overwrites inputStream.
    inputStream = this.getClass().getResourceAsStream(path);
    Player earlier = player;

    try {

      if (type == "mid") {

        player = Manager.createPlayer(inputStream, "audio/midi");
      }
      if (type == "wav") {

        player = Manager.createPlayer(inputStream, "audio/x-wav");
      }
      if (earlier != null && earlier != player) {

        earlier.close();
      }

      // In the MMAPI a loop count of -1 repeats without end and 1 plays once.
      player.setLoopCount(number);
    }
    catch (IOException e) {

      System.out.println("载入音乐错误1" + path);
    }
    catch (MediaException e) {

      System.out.println("载入音乐错误2" + path);
    }
  }

  public final void play() {

    try {

      if (player.getState() == Player.STARTED) {

        return;
      }
      player.start();
    }
    catch (Exception e) {

    }
  }

  public final void stop() {

    try {

      // Acts only on a started player. An MMAPI player stopped this way keeps its position, so a
      // later play resumes rather than restarting.
      if (player.getState() != Player.STARTED) {

        return;
      }
      player.stop();
    }
    catch (Exception e) {

    }
  }

    public final Image flipHorizontal( Image image ) 
    { 
        int width = image.getWidth(); 
        int height = image.getHeight(); 
        // Reads one ARGB int per pixel, row by row, width ints per row.
        int[] rgbData = new int[ width * height ]; 
        image.getRGB( rgbData, 0, width, 0, 0, width, height ); 
        // Each row is mirrored in place by swapping pairs.
        int temp = 0; 
        int i, j; 
        for( i = 0; i < height; i++ ) 
        { 
            // j is the index just past the end of row i, so swapping k with j - 1 - k mirrors the
            // row. With width 5, columns 0 and 4 swap, 1 and 3 swap, and column 2 stays.
            j = ( i + 1 ) * width; 
            for( int k = 0; k < ( width / 2 ); k++ ) 
            { 
                temp = rgbData[ i * width + k ]; 
                rgbData[ i * width + k ] = rgbData[ j - 1 - k ]; 
                rgbData[ j - 1 - k ] = temp; 
            } 
        } 
        // Alpha processing is on, so pixels that were transparent stay transparent.
        return Image.createRGBImage( rgbData, width, height, true ); 
    } 
		
		/**
		 * Scales by nearest neighbour. yclarr and xclarr map each destination row and column to a
		 * source index, computed with two error counters instead of division.
		 */
		public final static Image scaleImage(Image img, int destWidth, int destHeight) {
		// variables
		int w = img.getWidth();
		int h = img.getHeight();
		
		// data buffers
		int[] imageRGB = new int[w*h];
		
		// load the image into array of rgb data
		img.getRGB(imageRGB, 0, w, 0, 0, w, h);
		
		// image scale ratio changes
		int[] yclarr = new int[destHeight];
		int[] xclarr = new int[destWidth];
		
		// compute y index values
		int cnter = 0;
		int j = 0;
		int yAddCnt = 0;
		int yDestCnt = 0;
		// Both counters step across max(h, destHeight) ticks. The source sum advances cnter each
		// time it passes yMax, and the destination sum advances j. For h 2 and destHeight 4, yMax
		// is 4 and yclarr becomes 0, 0, 1, 1, so each source row appears twice.
		int yMax = (h > destHeight) ? h : destHeight;
		for(int i = 0; i <= yMax; i++){
		yclarr[j] = cnter;
		yAddCnt += h;
		yDestCnt += destHeight;
		if(yAddCnt > yMax)
		{
		yAddCnt -= yMax;
		cnter++;
		}
		if(yDestCnt > yMax)
		{
		yDestCnt -= yMax;
		j++;
		}
		}
		
		// compute x index values
		cnter = 0;
		j = 0;
		int xAddCnt = 0;
		int xDestCnt = 0;
		// Builds the same mapping for columns.
		int xMax = (w > destWidth) ? w : destWidth;
		for(int i = 0; i <= xMax; i++){
		xclarr[j] = (short)cnter;
		xAddCnt += w;
		xDestCnt += destWidth;
		if(xAddCnt > xMax)
		{
		xAddCnt -= xMax;
		cnter++;
		}
		if(xDestCnt > xMax)
		{
		xDestCnt -= xMax;
		j++;
		}
		}
		
		// create new image buffer
		int[] outbuf = new int[destWidth*destHeight];
		
		// upLimit is the index in outbuf where the current destination row starts.
		int upLimit = 0;
		int srcOffset = -w;
		int lastHeight = -1;
		// Holds the colour treated as transparent. It is taken from outbuf[0], the first
		// destination pixel written, which comes from the source top-left.
		int trnsClr = 0;
		
		for(int i = 0; i < destHeight; i++)
		{
		if(lastHeight != yclarr[i])
		{
		int yCnter = 0;
		// Moves the source offset to the mapped row, skipping rows as needed. On the first row
		// lastHeight is -1, so the offset moves from -w to the start of that row.
		srcOffset += (yclarr[i] - lastHeight) * w;
		for(j = 0; j < destWidth; j++)
		{
		outbuf[upLimit + yCnter] = imageRGB[srcOffset + xclarr[j]];
		if(trnsClr == 0) trnsClr = outbuf[0];
		// Every pixel equal to that colour has its alpha byte cleared, so it draws as transparent.
		if(trnsClr == outbuf[upLimit + yCnter])
		outbuf[upLimit + yCnter] = outbuf[upLimit + yCnter] & 0x00FFFFFF;
		yCnter++;
		}
		}
		else{
		// A destination row that maps to the same source row as the one before is identical, so
		// the earlier row is copied instead of resampled.
		System.arraycopy(outbuf, upLimit - destWidth, outbuf, upLimit, destWidth);
		}
		lastHeight = yclarr[i];
		upLimit += destWidth;
		}
		
		// return RGB array into a transparent image buffer.
		return Image.createRGBImage(outbuf, destWidth, destHeight, true);
		}

    public final Image renderText( String text, int maxLength, int width, int height, int lineLength ) 
    { 
     
        // Text shorter than 20 characters goes on one line, and a lineLength of 0 becomes 1 so the
        // divisions below have a non-zero divisor.
        if( 20 > text.length() ) lineLength = text.length(); 
        if( lineLength == 0 ) lineLength = 1; 
         String size = null;
         // Picks the largest system font whose line height is at most 10 pixels, and falls back to
         // the small font.
         if( GameUtils.measureText( "单", "大", "高" ) <= 10 )  
            size = "大"; 
        else if( GameUtils.measureText( "单", "中", "高" ) <= 10 )  
            size = "中"; 
        else
            size = "小"; 
            int h = 0;
            // h adds one line for a partial last line: 25 characters at 10 per line give 2 full
            // lines plus 1.
            if( text.length() % lineLength != 0 ) h = 1;
            // The canvas is lineLength single-character widths plus one wide, and one font height
            // per line tall.
            Image renderedText = Image.createImage(  lineLength * GameUtils.measureText(  "单", size, "宽" ) + 1, ( text.length() / lineLength + h ) * GameUtils.measureText( "单", size, "高" )  ); 
        Graphics g = renderedText.getGraphics();  
        // Fills the background white before the text is drawn in 0xFFFFF0.
        GameUtils.drawBox( g, 0xFFFFFF, true, 0, 0, lineLength * GameUtils.measureText(  "单", size, "宽" ) + 1, ( text.length() / lineLength + h ) * GameUtils.measureText( "单", size, "高" ) ); 
       

        Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, ( ( size == "大" ) ? Font.SIZE_LARGE : (( size  == "中" ) ? Font.SIZE_MEDIUM : Font.SIZE_SMALL ) ) ); 
        g.setFont( font );  
        g.setColor(0xFFFFF0); 
        int end;
        // Runs text.length() / lineLength + 1 times. For 25 characters at 10 per line it draws
        // characters 0 to 10, 10 to 20 and 20 to 25; when the length divides evenly, the last pass
        // draws an empty string.
        for( int i = 0; i <= text.length() / lineLength ; i++ ) 
        { 
          end = i * lineLength + lineLength; 
          if( end > text.length() ) 
          { 
            end = text.length(); 
          } 
          g.setClip( 0, i * font.getHeight(), font.stringWidth( text.substring( ( i * lineLength ), end ) ), font.getHeight() ); 
          g.drawString( text.substring( ( i * lineLength ), end ), 0, i * font.getHeight(), Graphics.TOP | Graphics.LEFT ); 
        }
        // Scales to 10 pixels per character and 10 per line, so 25 characters at 10 per line
        // become 100 by 30. scaleImage also clears the alpha of every pixel matching the top-left
        // one.
        return scaleImage(renderedText,lineLength*10,10*( text.length() / lineLength + h ) );
    } 

    public static void drawBox( Graphics g, int color, boolean fill, int x, int y, int w, int h ) 
    { 
        g.setColor( color ); 
        // The extra pixel covers the outline, which MIDP draws one pixel wider and taller than w
        // by h.
        g.setClip( x, y, w + 1, h + 1 ); 
        if( fill == false ) 
        { 
        g.drawRect( x, y, w, h ); 
        } 
        else 
        { 
        g.fillRect( x, y, w, h ); 
        } 
    } 

    public static void drawText( Graphics g, String text, int color, int x, int y ) 
    { 
        Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ); 
        g.setFont( font ); 
        g.setColor( color ); 
        g.setClip( x, y, font.stringWidth( text ), font.getHeight() ); 
        g.drawString( text, x, y, Graphics.TOP | Graphics.LEFT ); 
    } 

    public static void drawAlignedText( Graphics g, String text, int color, double xPos, double yPos, String align, String size ) 
    { 
        // xPos and yPos are fractions of the screen size, and align shifts the text so that point
        // becomes the named corner or the centre. An unmatched align leaves the text's top-left at
        // that point. Example: a 40-pixel-wide text with "中" at xPos 0.5 on a 240-pixel screen
        // starts at x 100.
        Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, ( ( size == "大" ) ? Font.SIZE_LARGE : ( ( size == "小" ) ? Font.SIZE_SMALL : Font.SIZE_MEDIUM ) ) ); 
        int _x = 0, _y = 0; 
        if( align.equals( "左上" ) ) 
        { 
          _x = 0; 
          _y = 0; 
        } 
        if( align.equals( "右上" ) ) 
        { 
          _x = -font.stringWidth( text ); 
          _y = 0; 
        } 
        if( align.equals( "中" ) ) 
        { 
          _x = -font.stringWidth( text ) / 2; 
          _y = -font.getHeight() / 2; 
        } 
        if( align.equals( "左下" ) ) 
        { 
          _x = 0; 
          _y = -font.getHeight(); 
        } 
        if( align.equals( "右下" ) ) 
        { 
          _x = -font.stringWidth( text ); 
          _y = -font.getHeight(); 
        } 
        _x += (int)( GameCanvas.screenWidth * xPos ); 
        _y += (int)( GameCanvas.screenHeight * yPos ); 
        g.setFont( font ); 
        g.setColor( color ); 
        g.setClip( _x, _y, font.stringWidth( text ), font.getHeight() ); 
        g.drawString( text, _x, _y, Graphics.TOP | Graphics.LEFT ); 
    } 

    public final void drawWrappedText( Graphics g, String[] text, int color, int x, int centerX, int y, String size, int char_width ) 
    {
    
        int _size = ( ( size == "大" ) ? Font.SIZE_LARGE : ( ( size == "小" ) ? Font.SIZE_SMALL : Font.SIZE_MEDIUM ) ); 
        int  start = 0, count = 0; 
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, _size) ); 
        g.setColor( 0xFFFFFF ); 

        for( int j = 0; j < text.length; j++ ) 
        {   
            start= 0; 
            // Each string splits into ((length - 1) / char_width) + 1 pieces. "abcdefg" with
            // char_width 3 gives "abc", "def" and "g"; an empty string still gives one empty
            // piece.
            for( int i = 0; i < ( ( ( text[ j ].length() - 1 ) / char_width ) + 1 ); i++ ) 
            { 
                int display_x = 0, display_y = 0; 
                // Centres each piece on centerX.
                display_x = centerX - GameUtils.measureText( text[ j ].substring( start, ( start + char_width < text[ j ].length() ) ? ( start + char_width ) : text[ j ].length() ), "小", "宽" ) / 2; 
                display_y = y; 

                if( start + char_width <= text[ j ].length() ) 
                { 
                  GameUtils.drawText( g, text[ j ].substring( start, start + char_width ) , 0xFFFFFF, display_x, display_y + ( GameUtils.measureText( "单", "小", "高" ) * count ) ); 
                } 
                else 
                { 
                  GameUtils.drawText( g, text[ j ].substring( start, text[ j ].length() ) , 0xFFFFFF, display_x, display_y + ( GameUtils.measureText( "单", "小", "高" ) * count ) ); 
                } 

                start += char_width; 

                // count runs across all strings, so each piece of each string lands on its own
                // line, one small-font height below the last.
                count++; 
            } 
        } 
    } 

    public static int countLines( String[] text, int width ) 
    { 
        int count = 0;
        for( int i = 0; i < text.length; i++ ) 
        { 
            // Ceiling division: length 7 at width 3 gives 2 plus 1, so 3 lines; an empty string
            // adds none.
            count += text[ i ].length() / width; 
            if( text[ i ].length() % width != 0 ) 
                count += 1; 
        } 
        return count; 
    } 

    public static int powerOfTen( int num, int power ) 
    { 
        if( power == 0 ) 
            return 1; 
        // For power 3 the result goes 10, 100, 1000.
        int result = 10; 
        for( int i = 1; i < power; i++ ) 
        { 
            result *= 10; 
        } 
        return result; 
    } 

    public static int digitCount( int num ) 
    { 
        int i = 1; 
        // 1234 becomes 123, 12, then 1, counting 4 digits; 0 and any negative number give 1.
        while( num >= 10 ) 
        { 
            i++; 
            num /= 10; 
        } 
        return i; 
    } 

    public static int[] splitRgb( int rgb ) 
    { 
        int result[] = new int[ 3 ]; 
        // Drops the alpha byte, so 0x12345678 splits into 0x34, 0x56 and 0x78.
        rgb &= 0xffffff; 
        result[ 0 ] = (rgb >> 16) & 0xff;
        result[ 1 ] = (rgb >> 8 ) & 0xff;
        result[ 2 ] = rgb & 0xff;          
        return result; 
    } 

    public static Image loadImage( String path ) 
    { 
        if( path == null ) 
        { 
            return null; 
        }
        Image img = null; 
        try 
        { 
            // A failed load is printed and returns null, the same result a null path gives.
            img = Image.createImage( path ); 
        } 
        catch ( IOException e ) 
        {
        System.out.println( path + "图片加载错误" );
         } 
        return img; 
    } 

    public static void drawImageClip( Graphics g, Image img, int x, int y, int width, int height, int x_offset, int y_offset )
    { 
        // Only the window at (x, y) of the given size shows, and the offsets shift the image under
        // it. With offset -32 and width 32, image columns 32 to 63 show.
        g.setClip( x, y, width, height ); 
        g.drawImage( img, x + x_offset, y + y_offset, Graphics.TOP | Graphics.LEFT ); 
    } 

    public static void drawImage( Graphics g, Image img, int x, int y )
    { 
        g.setClip( x, y, img.getWidth(), img.getHeight() ); 
        g.drawImage( img, x , y, Graphics.TOP | Graphics.LEFT ); 
    } 
}
