/*
 * Builds a burst of Bullet particles at one point, adding one, eighteen or twenty of them
 * depending on mode, after loading three fire images once into static fields that every emitter
 * shares.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class FireEmitter {
    
     GameUtils helper = new GameUtils();
   int mode;
    Vector particles = new Vector();
    public static Image fireImage1;
    public static Image fireImage2;
    public static Image fireImage3;
    int step = 5;
    int radius = 0;
    public FireEmitter (int mode, int x, int y, int color){
        // Each image loads only while its static field is still null, so later emitters reuse it.
        if(fireImage1 == null){ fireImage1 = helper.loadImage("/efire1.png"); } 
        if(fireImage2 == null){ fireImage2 = helper.loadImage("/efire4.png"); } 
        if(fireImage3 == null){ fireImage3 = helper.loadImage("/efire5.png"); } 
        this.mode = mode;
        // Any mode other than 0, 1 or 2 leaves the particle list empty.
        switch (this.mode){
            case 0:
                particles.addElement(new Bullet(x,y,color));
                break;
            case 1:
                for (int j = 0; j < 18;j++){
                    // All 18 bullets get identical arguments, repeating x and y as the last two.
                    particles.addElement((new Bullet(x,y,color,x,y)));
                }
                break;
            case 2:
                for (int j = 0; j < 20;j++){
                    // Each of the 20 bullets gets its own random pair, from randomInt with bounds
                    // -4,4 and 4,6.
                    particles.addElement((new Bullet(x,y,color,helper.randomInt(-4, 4),helper.randomInt(4, 6))));
                }
                break;
        }
    }
}
