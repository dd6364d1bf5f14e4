/*
 * Runs one battle stage of a vertical shooter. It loads the stage's art, spawns enemy waves on a
 * frame schedule, and moves the waves, hazard emitters, sparks and one dropped item. It also
 * resolves hits between enemies and the player's beam, hands and shots. The owner calls update
 * once per frame with a MainScreen, whose fields it reads (menuOpen, flashTimer, ship centre, hand
 * positions, shots, blinking) and writes (score, dotsFilled, targetX/Y, weaponLevel, bombCount,
 * gameWon). Enemy images are stored in static EnemyWave fields, so building a stage overwrites
 * them program-wide.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

//===============================================================================
public final class BattleStage  {
    /**
     * Helper instance used here for mirroring images, random numbers and distances.
     */
    GameUtils utils  = new GameUtils();
    /**
     * Counts frames since the stage began, not counting menu-open frames, and drives the spawn
     * schedule in update.
     */
    int frameCount=0;
    /**
     * Multiplied by screenHeight to give the frame on which the boss wave appears. With a screen
     * 320 pixels high, that is frame 2560.
     */
    private int stageLength = 8;
    /**
     * Four background images for the current stage, paired by index with flippedStageImages.
     */
    Image[]stageImages = new Image[4];
    Image[]flippedStageImages = new Image[4];
    /**
     * EnemyWave objects, each holding Bullet items that share one type, step, moveTimer and
     * hitPoints. Because hitPoints belongs to the wave, damage to any item of a tough wave counts
     * toward the same total.
     */
    Vector waves = new Vector();
    /**
     * FireEmitter hazards, each placed at a wave's first item and owning particles that are moved
     * according to its mode.
     */
    Vector emitters = new Vector();
    /**
     * Short-lived Bullets whose kind field serves as an age counter; see addSpark.
     */
    Vector sparks = new Vector();
    /**
     * Loaded once in the constructor.
     */
    Image explosionImage;
    /**
     * Sparks start at kind 0 and are dropped by update once their kind reaches 7, so each one lasts
     * about seven unpaused frames.
     */
    private void addSpark( int contactX, int contactY) {
         sparks.addElement(new Bullet(contactX, contactY, 0 ));
    }
    /**
     * stage is a zero-based index: stage 0 reads files numbered 1. The fields declared at the
     * bottom of the class are allocated here before loadStage runs.
     */
    public BattleStage(int stage){
        // Seven fixed entries of four ints each, the same for every stage.
        frameRects=new int[][]{new int[]{1,1,14,14},new int[]{18,1,13,15},new int[]{33,0,16,16},new int[]{49,0,20,15},new int[]{1,21,28,27},new int[]{29,17,28,31},new int[]{58,17,27,31}};
        // All six slots start at 0, so slot 4 reads as no item active.
        powerUp=new int[6];
        itemImages=new Image[4];
        loadStage( stage );
        itemImages[0]=GameUtils.loadImage("/p1.png");
        itemImages[1]=GameUtils.loadImage("/p2.png");
        itemImages[2]=GameUtils.loadImage("/b1.png");
        itemImages[3]=GameUtils.loadImage("/b2.png");
        explosionImage=GameUtils.loadImage("/ebao2.png");
    }
    /**
     * Loads the four backgrounds and their mirror copies, then sets the nine static EnemyWave
     * images for the chosen stage. A stage outside 0 to 3 reaches the default branch and leaves
     * those static images as the previous stage set them.
     */
    private void loadStage(int stage) {
        for( int i=0;i<4;i++){
            // For example, stage 1 with i 0 requests "/stage2_1.png".
            stageImages[i]= GameUtils.loadImage("/stage"+(stage + 1 )+"_"+(i+1)+".png");
            // Stores whatever flipHorizontal returns under the same index as its source.
            flippedStageImages[i] = utils.flipHorizontal(stageImages[i]);
        }
        // Each case assigns the same nine fields; some files are shared between stages or between
        // slots of one stage.
        switch (stage){
        case 0:
            EnemyWave.bossImage=GameUtils.loadImage("/boss1.png");
            EnemyWave.enemyImage0=GameUtils.loadImage("/zdj_a1.png");
            EnemyWave.enemyImage1=GameUtils.loadImage("/zdj_b1.png");
            EnemyWave.enemyImage2=GameUtils.loadImage("/xfc_a1.png");
            EnemyWave.enemyImage3=GameUtils.loadImage("/xfc_a2.png");
            EnemyWave.enemyImage4=GameUtils.loadImage("/ea_01.png");
            EnemyWave.enemyImage5=GameUtils.loadImage("/ec_01.png");
            EnemyWave.shooterImage0=GameUtils.loadImage("/be_c.png");
            EnemyWave.shooterImage1=GameUtils.loadImage("/be_a.png");
            break;
        case 1:
            EnemyWave.bossImage=GameUtils.loadImage("/boss2.png");
            EnemyWave.enemyImage0=GameUtils.loadImage("/zdj_b1.png");
            EnemyWave.enemyImage1=GameUtils.loadImage("/xfc_b1.png");
            EnemyWave.enemyImage2=GameUtils.loadImage("/xfc_c1.png");
            EnemyWave.enemyImage3=GameUtils.loadImage("/xfc_c1.png");
            EnemyWave.enemyImage4=GameUtils.loadImage("/ed_01.png");
            EnemyWave.enemyImage5=GameUtils.loadImage("/eb_01.png");
            EnemyWave.shooterImage0=GameUtils.loadImage("/be_d.png");
            EnemyWave.shooterImage1=GameUtils.loadImage("/be_c.png");
            break;
        case 2:
            EnemyWave.bossImage=GameUtils.loadImage("/boss3.png");
            EnemyWave.enemyImage0=GameUtils.loadImage("/xfc_b1.png");
            EnemyWave.enemyImage1=GameUtils.loadImage("/zdj_b1.png");
            EnemyWave.enemyImage2=GameUtils.loadImage("/xfc_a1.png");
            EnemyWave.enemyImage3=GameUtils.loadImage("/xfc_a2.png");
            EnemyWave.enemyImage4=GameUtils.loadImage("/ee_01.png");
            EnemyWave.enemyImage5=GameUtils.loadImage("/ef_01.png");
            EnemyWave.shooterImage0=GameUtils.loadImage("/be_d.png");
            EnemyWave.shooterImage1=GameUtils.loadImage("/be_b.png");
            break;
        case 3:
            EnemyWave.bossImage=GameUtils.loadImage("/boss4.png");
            EnemyWave.enemyImage0=GameUtils.loadImage("/zdj_a1.png");
            EnemyWave.enemyImage1=GameUtils.loadImage("/xfc_b1.png");
            EnemyWave.enemyImage2=GameUtils.loadImage("/xfc_a1.png");
            EnemyWave.enemyImage3=GameUtils.loadImage("/xfc_a2.png");
            EnemyWave.enemyImage4=GameUtils.loadImage("/ef_01.png");
            EnemyWave.enemyImage5=GameUtils.loadImage("/eh_01.png");
            EnemyWave.shooterImage0=GameUtils.loadImage("/be_b.png");
            EnemyWave.shooterImage1=GameUtils.loadImage("/be_e.png");
            break;
        default:
            break;
        }
        utils.flipHorizontal(EnemyWave.bossImage);
        utils.flipHorizontal(EnemyWave.shooterImage0);
        utils.flipHorizontal(EnemyWave.shooterImage1);
    }
    /**
     * Advances the stage by one frame in a fixed order: the menu check, spark ageing, the cleared
     * check, spawning, wave movement, pruning of empty waves, and then either the beam pass or the
     * emitter, item, targeting and collision passes, ending with hazard damage. Several early
     * returns end the frame as soon as one enemy is killed, so at most one kill by beam or shot is
     * applied per frame.
     */
    public final void update(MainScreen screenController){
        // While the in-game menu is open, frameCount does not advance, so the spawn schedule below
        // pauses too.
        if(screenController.menuOpen)return;
        frameCount++;
        // Sparks age before the stageCleared check, so the last sparks still run out after the
        // boss dies.
        for(int i=0;i<sparks.size();i++){
            ((Bullet)sparks.elementAt(i)).kind++;
            if(((Bullet)sparks.elementAt(i)).kind==7)sparks.removeElementAt(i);
        }
        // Once the boss is dead, nothing below runs again, because stageCleared is never reset
        // here.
        if(stageCleared)return;
        // Spawn schedule, with a screen 320 pixels high: frames below 2560 add a wave on each
        // multiple of 50, frame 2560 adds the boss, and later frames add a hazard on each multiple
        // of 30.
        if(frameCount<GameCanvas.screenHeight*stageLength){
            if(frameCount%50==0){
                // Wave types below 5 pass randomInt(0,2) as the second constructor argument, and
                // the others pass randomInt(0,1).
                int waveType=utils.randomInt(0,9);
                waves.addElement(new EnemyWave(waveType ,waveType<5?utils.randomInt(0,2):utils.randomInt(0,1)));
                // The hazard mode is 0 for types below 5 and 1 otherwise, and the colour is 1 only
                // for types above 6. For example, type 3 gives mode 0 and colour 0, type 6 gives
                // mode 1 and colour 0, and type 8 gives mode 1 and colour 1. The hazard starts at
                // the first item of the wave just added.
                addHazard(waveType<5?0:1,waveType>6?1:0,(EnemyWave)waves.elementAt(waves.size()-1));
            }
        }
        else if(frameCount==GameCanvas.screenHeight*stageLength){
            // Only on this exact frame is the type 10 wave added, so the boss spawns once.
            waves.addElement(new EnemyWave(10,0));
        }
        else if(frameCount%30==0){
            // No waves are added after the boss, and removal keeps the order, so the last element
            // is the boss wave while it lives. It fires a mode 1 or mode 2 hazard from its
            // position.
            addHazard(utils.randomInt(1,2), 0, (EnemyWave)waves.elementAt(waves.size()-1));
        }
        // Moves every wave's items according to its type.
        for(int i=0;i<waves.size();i++){
            EnemyWave waveRef;
            switch((waveRef=(EnemyWave)waves.elementAt(i)).type){
            case 0 :
            case 1:
            case 2:
            case 3:
            case 4:
                // For the movement cases, step is in pixels per frame. Items are dropped
                // 30 pixels below the screen bottom.
                for(int j0=0;j0<waveRef.items.size();j0++){
                    ((Bullet)waveRef.items.elementAt(j0)).y+=waveRef.step;
                }
                // Items are removed once they drop below the screen, so a wave eventually empties
                // and is pruned.
                for(int j0=0;j0<waveRef.items.size();j0++){
                    if(((Bullet)waveRef.items.elementAt(j0)).y>GameCanvas.screenHeight+30)waveRef.items.removeElementAt(j0);
                }
                break;
            // Type 5 moves down and right by step on both axes each frame.
            case 5://rightline
                for(int j1=0;j1<waveRef.items.size();j1++){
                    ((Bullet)waveRef.items.elementAt(j1)).x+=waveRef.step;
                    ((Bullet)waveRef.items.elementAt(j1)).y+=waveRef.step;
                }
                for(int j1=0;j1<waveRef.items.size();j1++){
                    if(((Bullet)waveRef.items.elementAt(j1)).y>GameCanvas.screenHeight+30)waveRef.items.removeElementAt(j1);
                }
                break;
            // Type 6 mirrors type 5, moving down and left.
            case 6://left
                for(int j2=0;j2<waveRef.items.size();j2++){
                    ((Bullet)waveRef.items.elementAt(j2)).x-=waveRef.step;
                    ((Bullet)waveRef.items.elementAt(j2)).y+=waveRef.step;
                }
                for(int j2=0;j2<waveRef.items.size();j2++){
                    if(((Bullet)waveRef.items.elementAt(j2)).y>GameCanvas.screenHeight+30)waveRef.items.removeElementAt(j2);
                }
                break;
            case 7:
            case 8:
            case 9:
                // moveTimer counts frames. Items move while the count is below 30, hold still
                // from 30 to 150, then move again.
                waveRef.moveTimer++;
                for(int j3=0;j3<waveRef.items.size();j3++){
                    if(waveRef.moveTimer<30)((Bullet)waveRef.items.elementAt(j3)).y+=waveRef.step;
                    else if(waveRef.moveTimer>150)((Bullet)waveRef.items.elementAt(j3)).y+=waveRef.step;
                }
                for(int j3=0;j3<waveRef.items.size();j3++){
                    if(((Bullet)waveRef.items.elementAt(j3)).y>GameCanvas.screenHeight+30)waveRef.items.removeElementAt(j3);
                }
                break;
            // The boss descends by step until y reaches screenHeight/6 on screens at least 300
            // pixels tall, or screenHeight/7 otherwise. A 320-pixel screen stops it at 53, and a
            // 240-pixel screen at 34.
            case 10://boss
                for(int j4=0;j4<waveRef.items.size();j4++){
                    if(((Bullet)waveRef.items.elementAt(j4)).y<(GameCanvas.screenHeight>=300?GameCanvas.screenHeight/6:GameCanvas.screenHeight/7))((Bullet)waveRef.items.elementAt(j4)).y+=waveRef.step;
                    else{
                        // Once in place, moveTimer runs a 60-frame cycle. At 40 a direction of -5
                        // or +5 is picked, the boss moves sideways by step on other counts below
                        // 60, and at 60 the step and the count reset to 0.
                        waveRef.moveTimer++;
                        if(waveRef.moveTimer==40){
                            // The direction is drawn from the wave's own utils, not from this
                            // class's.
                            waveRef.step=(waveRef.utils.randomInt(0,1)==0)?-5:5;
                        }else if(waveRef.moveTimer<60){
                            ((Bullet)waveRef.items.elementAt(j4)).x+=waveRef.step;
                        }else if(waveRef.moveTimer==60){
                            waveRef.step=0;
                            waveRef.moveTimer=0;
                        }
                    }
                    // Clamps the boss x to the range from one bossImage width to screenWidth minus
                    // that width. With a 60-pixel image on a 240-pixel screen, x stays within 60
                    // to 180.
                    if(((Bullet)waveRef.items.elementAt(j4)).x<EnemyWave.bossImage.getWidth())((Bullet)waveRef.items.elementAt(j4)).x=EnemyWave.bossImage.getWidth();
                    if(((Bullet)waveRef.items.elementAt(j4)).x>GameCanvas.screenWidth-EnemyWave.bossImage.getWidth())((Bullet)waveRef.items.elementAt(j4)).x=GameCanvas.screenWidth-EnemyWave.bossImage.getWidth();
                }
            break;
                default:
                break;
            }
        }
        // Drops waves whose items have all been removed or killed.
        for(int i=0;i<waves.size();i++){
            if(((EnemyWave)waves.elementAt(i)).items.size()==0)waves.removeElementAt(i);
        }
        // While flashTimer is non-zero, the beam replaces normal play: every hazard emitter is
        // cleared, enemies in the beam column are hit, and update returns before the emitter,
        // item, targeting and collision passes.
        if(screenController.flashTimer!=0){
            emitters.removeAllElements();
            for(int i=0;i<waves.size();i++){
                for(int j=0;j<((EnemyWave)waves.elementAt(i)).items.size();j++){
                    // Item positions are centres, so the bounding box is the image size placed
                    // around that point.
                    int left=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x-((EnemyWave)waves.elementAt(i)).image.getWidth()/2;
                    int top=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y-((EnemyWave)waves.elementAt(i)).image.getHeight()/2;
                    int width=((EnemyWave)waves.elementAt(i)).image.getWidth();
                    int height=((EnemyWave)waves.elementAt(i)).image.getHeight();
                    // the beam is a 25 pixel wide column over the whole screen height
                    if(screenController.baseX<=left+width&&screenController.baseX+25>=left&&0<=top+height&&GameCanvas.screenHeight>=top){
                        // Score rises for every beam contact, including contacts that do not kill
                        // a tough enemy.
                        screenController.score++;
                        // Types below 7 die at once. Tougher types lose hitPoints, and
                        // the beam removes 7 per hit. Only one hit is applied per frame because of
                        // the returns.
                        if(((EnemyWave)waves.elementAt(i)).type<7){
                            addSpark(((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y);
                            ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);
                            return;
                        }
                        ((EnemyWave)waves.elementAt(i)).hitPoints-=7;
                        if(((EnemyWave)waves.elementAt(i)).hitPoints<=0){
                            addSpark(((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y);
                            ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);
                            // Only killing the boss, wave type 10, clears the stage; other tough
                            // enemies are just removed.
                            if(((EnemyWave)waves.elementAt(i)).type==10){
                                stageCleared=true;
                                waves.removeAllElements();
                                emitters.removeAllElements();
                                screenController.gameWon=true;
                            }
                            return;
                        }
                    }
                }
            }
            // Ends the frame after the beam pass even when nothing was hit.
            return;
        }
        // Moves each emitter's particles according to its mode.
        for(int i=0;i<emitters.size();i++){
            FireEmitter emitterRef;
            switch((emitterRef=(FireEmitter)emitters.elementAt(i)).mode){
            case 0:
                // Mode 0 falls straight down by step and is dropped 20 pixels below the
                // screen.
                for(int p=0;p<emitterRef.particles.size();p++)((Bullet)emitterRef.particles.elementAt(p)).y+=emitterRef.step;
                // Mode 0 particles are removed one by one once past the bottom margin.
                for(int p=0;p<emitterRef.particles.size();p++){
                    if(((Bullet)emitterRef.particles.elementAt(p)).y>GameCanvas.screenHeight+20){
                        emitterRef.particles.removeElementAt(p);
                    }
                }
                break;
            case 1:
                // Mode 1 spreads its particles evenly by angle using integer division. With 8
                // particles the angles are 0, 45, 90 and so on. The ring's radius grows by
                // step each frame.
                for(int p=0;p<emitterRef.particles.size();p++){
                    ((Bullet)emitterRef.particles.elementAt(p)).x=GameUtils.rotatedCoordinate("x",((Bullet)emitterRef.particles.elementAt(p)).dx, ((Bullet)emitterRef.particles.elementAt(p)).dy, emitterRef.radius, 360 / emitterRef.particles.size() * p);
                    ((Bullet)emitterRef.particles.elementAt(p)).y=GameUtils.rotatedCoordinate("y",((Bullet)emitterRef.particles.elementAt(p)).dx, ((Bullet)emitterRef.particles.elementAt(p)).dy, emitterRef.radius, 360 / emitterRef.particles.size() * p);
                }
                // The radius grows after the positions are set, so the first frame draws the ring
                // at its starting radius.
                emitterRef.radius+=emitterRef.step;
                // A mode 1 ring is cleared in one go after radius passes screenHeight + 100.
                // That empties the emitter, and it is then removed below.
                if(emitterRef.radius>=GameCanvas.screenHeight+100)emitterRef.particles.removeAllElements();
                break;
            case 2:
                // Mode 2 particles move by their own dx and dy each frame.
                for(int p=0;p<emitterRef.particles.size();p++){
                    ((Bullet)emitterRef.particles.elementAt(p)).x+=((Bullet)emitterRef.particles.elementAt(p)).dx;
                    ((Bullet)emitterRef.particles.elementAt(p)).y+=((Bullet)emitterRef.particles.elementAt(p)).dy;
                }
                // Only y is compared, and against the bottom edge with no margin.
                for(int p=0;p<emitterRef.particles.size();p++){
                    if(((Bullet)emitterRef.particles.elementAt(p)).y>GameCanvas.screenHeight){
                        emitterRef.particles.removeElementAt(p);
                    }
                }
                break;
            default:
                break;
            }
        }
        // Removes emitters that have no particles left.
        for(int i=0;i<emitters.size();i++){
            if(((FireEmitter)emitters.elementAt(i)).particles.size()==0)emitters.removeElementAt(i);
        }
        // Slot 4 holds the item kind: 1 raises weaponLevel and 2 raises bombCount. Slot 5
        // flips every frame so the item can blink.
        if(powerUp[4]!=0){
            // dx and dy are set when the item drops, from randomInt(-1,1) and randomInt(1,2), so
            // the item drifts down and possibly sideways.
            powerUp[0]+=powerUp[2];
            powerUp[1]+=powerUp[3];
            powerUp[5]=(powerUp[5]==0)?1:0;
            // The item is dropped once it is more than 10 pixels past any screen edge.
            if(powerUp[0]<-10||powerUp[0]>GameCanvas.screenWidth+10||powerUp[1]<-10||powerUp[1]>GameCanvas.screenHeight+10){
                powerUp[4]=0;
            }
            // Pickup uses radius 12 around the ship's centre against radius 9 around the item.
            // weaponLevel is capped at 4 and bombCount at 5.
            if(GameUtils.circlesOverlap(screenController.shipCenterX, screenController.shipCenterY, 12, powerUp[0], powerUp[1], 9)){
                // A pickup at the cap still uses up the item, because slot 4 is cleared either
                // way.
                if(powerUp[4]==1&&screenController.weaponLevel<4)screenController.weaponLevel++;
                if(powerUp[4]==2&&screenController.bombCount<5)screenController.bombCount++;
                powerUp[4]=0;
            }
        }
        // Only enemies closer than 500 can become the target. If none is that close, targetX and
        // targetY keep their old values.
        int nearestDistance=500;
        for(int i=0;i<waves.size();i++){
            for(int j=0;j<((EnemyWave)waves.elementAt(i)).items.size();j++){
                // The strict comparison keeps the first enemy found when two are at the same
                // distance.
                if(nearestDistance>utils.distance(screenController.shipCenterX, screenController.shipCenterY, ((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y)){
                    nearestDistance=utils.distance(screenController.shipCenterX, screenController.shipCenterY, ((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x, ((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y);
                    screenController.targetX=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x;
                    screenController.targetY=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y;
                }
            }
        }
        // For each enemy item, checks body contact with the ship, then the left hand, then the
        // right hand, then the player's shots.
        for(int i=0;i<waves.size();i++){
            for(int j=0;j<((EnemyWave)waves.elementAt(i)).items.size();j++){
                // blinking blocks further damage, so overlapping several enemies in one frame
                // costs only one dot.
                if(!screenController.blinking){
                    // Body contact uses radius 10 around the ship against 12 around the enemy. The
                    // enemy is not removed by it.
                    if(GameUtils.circlesOverlap(screenController.shipCenterX, screenController.shipCenterY,10,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y,12)){
                        screenController.dotsFilled--;
                        screenController.blinking=true;
                    }
                }
                // Set when a hand kills an enemy or removes a weak one. It keeps the right hand
                // from striking the same enemy and ends the frame at the check below.
                boolean handHit=false;
                // Left-hand contact uses radius 4 around the hand against 15 around the enemy.
                if(GameUtils.circlesOverlap(screenController.leftHandPos[0], screenController.leftHandPos[1],4,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y,15)){
                    // After a hit, the left hand is reset to 10 pixels left of the frame centre
                    // given by baseX, baseY, frameWidth and frameHeight.
                    screenController.leftHandPos[0]=screenController.baseX+screenController.frameWidth / 2-10;screenController.leftHandPos[1]=screenController.baseY+screenController.frameHeight / 2;
                    screenController.score++;
                    if(((EnemyWave)waves.elementAt(i)).type<7){
                        // An item drops only when none is active, and only when randomInt(0,50)
                        // returns 0.
                        if(utils.randomInt(0,50)==0&&powerUp[4]==0){
                            powerUp[4]=utils.randomInt(1,2);
                            powerUp[3]=utils.randomInt(1,2);
                            powerUp[2]=utils.randomInt(-1,1);
                            // The item starts at the enemy's centre.
                            powerUp[1]=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y;
                            powerUp[0]=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x;
                        }
                        addSpark(((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y);
                        ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);handHit=true;
                    }
                    else{
                        ((EnemyWave)waves.elementAt(i)).hitPoints--;
                        if(((EnemyWave)waves.elementAt(i)).hitPoints<=0){
                            addSpark(((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y);
                            ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);
                            // As with the beam, only the boss clears the stage.
                            if(((EnemyWave)waves.elementAt(i)).type==10){
                                stageCleared=true;
                                waves.removeAllElements();
                                emitters.removeAllElements();
                                screenController.gameWon=true;
                            }
                            handHit=true;
                        }
                    }
                }
                // Mirrors the left-hand branch with the reset point 10 pixels right of centre.
                // Unlike the left hand, this branch adds no spark.
                if(!handHit&&GameUtils.circlesOverlap(screenController.rightHandPos[0], screenController.rightHandPos[1], 4,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y,15)){
                    screenController.rightHandPos[0]=screenController.baseX+screenController.frameWidth / 2+10;screenController.rightHandPos[1]=screenController.baseY+screenController.frameHeight / 2;
                    screenController.score++;
                    if(((EnemyWave)waves.elementAt(i)).type<7){
                        if( utils.randomInt(0,50)==0&&powerUp[4]==0){
                            powerUp[4]=utils.randomInt(1,2);
                            powerUp[3]=utils.randomInt(1,2);
                            powerUp[2]=utils.randomInt(-1,1);
                            powerUp[1]=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y;
                            powerUp[0]=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x;
                        }
                        ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);handHit=true;
                    }
                    else{
                        ((EnemyWave)waves.elementAt(i)).hitPoints--;
                        if(((EnemyWave)waves.elementAt(i)).hitPoints<=0){
                            ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);
                            if(((EnemyWave)waves.elementAt(i)).type==10){
                                stageCleared=true;
                                waves.removeAllElements();
                                emitters.removeAllElements();
                                screenController.gameWon=true;
                            }
                            handHit=true;
                        }
                    }
                }
                // A hand that only damages a tough enemy leaves handHit false, so shots may still
                // hit that enemy in the same frame.
                if(handHit)return;
                // Shots are the Bullets in screenController.sprites. A shot that touches is
                // removed, and the frame ends only when the enemy dies.
                for(int k=0;k<screenController.sprites.size();k++){
                    int shotX=((Bullet)screenController.sprites.elementAt(k)).x;
                    int shotY=((Bullet)screenController.sprites.elementAt(k)).y;
                    int left=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x-((EnemyWave)waves.elementAt(i)).image.getWidth()/2;
                    int top=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y-((EnemyWave)waves.elementAt(i)).image.getHeight()/2;
                    int width=((EnemyWave)waves.elementAt(i)).image.getWidth();
                    int height=((EnemyWave)waves.elementAt(i)).image.getHeight();
                    // circle of radius 4 around the shot against the enemy's bounding box
                    boolean touching;
                    // A shot within 4 pixels of any corner touches, since the squared distance is
                    // then at most 16. Otherwise the edges are tested below. For example, with a
                    // box 20 pixels high, a shot at (left-3, top+5) is more than 4 from every
                    // corner (9+25=34 at the nearest), but its y lies within the box and
                    // left-shotX is 3, so it touches.
                    if((left-shotX)*(left-shotX)+(top-shotY)*(top-shotY)>16
                            &&(left+width-shotX)*(left+width-shotX)+(top-shotY)*(top-shotY)>16
                            &&(left-shotX)*(left-shotX)+(top+height-shotY)*(top+height-shotY)>16
                            &&(left+width-shotX)*(left+width-shotX)+(top+height-shotY)*(top+height-shotY)>16){
                        touching=false;
                        if(shotY>=top&&shotY<=top+height){
                            if(shotX<left)touching=left-shotX<=4;
                            else if(shotX<=left+width)touching=true;
                            else touching=shotX-left-width<=4;
                        }
                        if(!touching&&shotX>=left&&shotX<=left+width){
                            if(shotY<top)touching=top-shotY<=4;
                            else if(shotY<=top+height)touching=true;
                            else touching=shotY-top-height<=4;
                        }
                    }
                    else touching=true;
                    if(touching){
                        // The hit effect is placed at the shot's position, not the enemy's, before
                        // the shot is removed.
                        screenController.hitEffects.addElement(new Bullet(((Bullet)screenController.sprites.elementAt(k)).x,((Bullet)screenController.sprites.elementAt(k)).y,0));
                        screenController.sprites.removeElementAt(k);screenController.score++;
                        // Weak types die from one shot and may drop an item, like a hand kill.
                        if(((EnemyWave)waves.elementAt(i)).type<7){
                            if(utils.randomInt(0,50)==0&&powerUp[4]==0){
                                powerUp[4]=utils.randomInt(1,2);
                                powerUp[3]=utils.randomInt(1,2);
                                powerUp[2]=utils.randomInt(-1,1);
                                powerUp[1]=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y;
                                powerUp[0]=((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x;
                            }
                            addSpark(((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y);
                            ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);return;
                        }
                        else{
                            ((EnemyWave)waves.elementAt(i)).hitPoints--;
                            if(((EnemyWave)waves.elementAt(i)).hitPoints<=0){
                                addSpark(((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).x,((Bullet)((EnemyWave)waves.elementAt(i)).items.elementAt(j)).y);
                                ((EnemyWave)waves.elementAt(i)).items.removeElementAt(j);
                                if(((EnemyWave)waves.elementAt(i)).type==10){
                                    stageCleared=true;
                                    waves.removeAllElements();
                                    emitters.removeAllElements();
                                    screenController.gameWon=true;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Hazard particles hurt with radius 10 against 4. They are skipped while blinking is
        // set.
        if(!screenController.blinking){
            for(int i=0;i<emitters.size();i++){
                for(int j=0;j<((FireEmitter)emitters.elementAt(i)).particles.size();j++){
                    // Each overlapping particle, until blinking is set, decrements dotsFilled.
                    if(GameUtils.circlesOverlap(screenController.shipCenterX, screenController.shipCenterY, 10,((Bullet)((FireEmitter)emitters.elementAt(i)).particles.elementAt(j)).x,((Bullet)((FireEmitter)emitters.elementAt(i)).particles.elementAt(j)).y, 4)){
                        screenController.dotsFilled--;
                        screenController.blinking=true;
                    }
                }
            }
        }
    }
    /**
     * Places a new emitter at the wave's first item. That wave must have at least one item when
     * this is called.
     */
    private void addHazard(int mode,int color,EnemyWave waveRef){
        emitters.addElement(new FireEmitter(mode,((Bullet)waveRef.items.elementAt(0)).x,((Bullet)waveRef.items.elementAt(0)).y,color));
    }
    /**
     * Set only when the type 10 wave dies, at which point waves and emitters are emptied and
     * gameWon is set.
     */
    private boolean stageCleared;
    /**
     * Four item images, loaded in the constructor.
     */
    Image[] itemImages;
    /**
     * Allocated in the constructor.
     */
    int[][]frameRects;
    // dropped item: 0 x, 1 y, 2 dx, 3 dy, 4 kind (0 = none), 5 blink toggle
    int[]powerUp;
}
//===============================================================================
