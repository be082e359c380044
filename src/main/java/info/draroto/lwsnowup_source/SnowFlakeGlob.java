package info.draroto.lwsnowup_source;

/**
 * One flake's linear move from a start to a target position and angle over a duration in
 * milliseconds. Progress is driven by global timestamps passed in on each update.
 */
public class SnowFlakeGlob {

    /**
     * start snow state
     */
    private float startX=0.0f, startY=0.0f, startZ=0.0f;
    /**
     * current snow state
     */
    private float currentX=0.0f, currentY=0.0f, currentZ=0.0f;
    /**
     * target snow state
     */
    private float targetX=0.0f, targetY=0.0f, targetZ=0.0f;
    /**
     * total snow state
     */
    private float totalX=0.0f, totalY=0.0f, totalZ=0.0f;
    /**
     * start snow angle
     */
    private float startAngle=0.0f;
    /**
     * current snow angle
     */
    private float currentAngle=0.0f;
    /**
     * target snow angle
     */
    private float targetAngle=0.0f;
    /**
     * total snow angle
     */
    private float totalAngle=0.0f;
    /**
     * snow axis
     */
    private float xAxis=0.0f, yAxis=0.0f, zAxis=0.0f;

    /**
     * total percent of snow flake
     */
    private float percentComplete=0.0f;
    /**
     * snow local time
     */
    private long currentLocalTime=0;
    /**
     * snow duration time
     */
    private long duration=100;
    /**
     * snow flake time from last move
     */
    private long timeLastMoved=0;
    /**
     * passed time since last move of snow flake
     */
    private long timeSinceLastMove=0;
    /**
     * is paused falling state
     */
    private boolean isPaused = false;

    /**
     * first time
     */
    private boolean isFirstTime = true;
    /**
     * how the shapes are drawn for realistic snow
     */
    public int style = 1;
    /**
     * snow is ready to drop when set to true
     */
    public boolean isReadyToDrop = true;

    /**
     * how many points to draw
     */
    public int numberOfPointsToDraw = 0;

    /**
     * random texture style amount for snow
     */
    public int flakeTextureStyle = 0;

    /**
     * start falling
     * @param sX
     * @param sY
     * @param sZ
     * @param tX
     * @param tY
     * @param tZ
     * @param pDuration
     * @param zA
     * @param spinAmount
     * @param sAngle
     */
    public void startFalling(float sX, float sY, float sZ,
            float tX, float tY, float tZ, long pDuration,
            float zA, float spinAmount, float sAngle) {
        startX=sX;
        currentX=sX;
        startY=sY;
        currentY=sY;
        startZ=sZ;
        currentZ=sZ;
        targetX=tX;
        targetY=tY;
        targetZ=tZ;
        // Totals are the deltas the update methods scale by percent complete, e.g. start X 0 and
        // target X -2 give total -2.
        totalX=targetX-startX;
        totalY=targetY-startY;
        totalZ=targetZ-startZ;
        startAngle=sAngle;
        currentAngle=sAngle;
        // The target angle is relative: start 30 with spin 90 ends at 120. Only the z axis is set
        // here; x and y axes keep whatever they held before.
        targetAngle=startAngle+spinAmount;
        zAxis=zA;
        totalAngle=targetAngle-startAngle;
        duration=pDuration;
        currentLocalTime=0;
        percentComplete=0.0f;
        // The first update after a start uses its own timestamp as the baseline, so no time
        // elapses on that call.
        isFirstTime = true;
        isReadyToDrop = false;
    }


    /**
     * start falling with explicit rotation axes and target angle
     * @param sX
     * @param sY
     * @param sZ
     * @param tX
     * @param tY
     * @param tZ
     * @param pDuration
     * @param xA
     * @param yA
     * @param zA
     * @param spinAmount
     * @param sAngle
     * @param tAngle
     */
    public void startFalling_old(float sX, float sY, float sZ,
            float tX, float tY, float tZ, long pDuration,
            float xA, float yA, float zA, float spinAmount,
            float sAngle, float tAngle) {
        startX=sX;
        currentX=sX;
        startY=sY;
        currentY=sY;
        startZ=sZ;
        currentZ=sZ;
        targetX=tX;
        targetY=tY;
        targetZ=tZ;
        totalX=targetX-startX;
        totalY=targetY-startY;
        totalZ=targetZ-startZ;
        startAngle=sAngle;
        currentAngle=sAngle;
        targetAngle=tAngle;
        xAxis=xA;
        yAxis=yA;
        zAxis=zA;
        totalAngle=targetAngle-startAngle;
        duration=pDuration;
        currentLocalTime=0;
        percentComplete=0.0f;
        isFirstTime = true;
        isReadyToDrop = false;
    }

    /**
     * get updated PRB (position Rotation Behavior)
     * @param currentGlobalTime
     * @return position x, y and z, snowFlake rotation, x, y, z axes, and
     * percent complete
     */
    public float[] getUpdatedPRB_old(long currentGlobalTime) {
        float[] theArray = null;

        // Returns null while paused, so callers must handle a null array.
        if (!isPaused) {
            if (duration == 0) {
                //special situation.
                //just don't change the location or even the
                //percent complete or rotation
                theArray = new float[8];
                theArray[0] = currentX;
                theArray[1] = currentY;
                theArray[2] = currentZ;
                theArray[3] = currentAngle;
                theArray[4] = xAxis;
                theArray[5] = yAxis;
                theArray[6] = zAxis;
                theArray[7] = percentComplete;
            } else {
                if (isFirstTime) {
                    timeLastMoved = currentGlobalTime;
                    isFirstTime = false;
                }
                timeSinceLastMove = currentGlobalTime-timeLastMoved;
                currentLocalTime+=timeSinceLastMove;
                // E.g. duration 100 and 25 ms of accumulated local time give 0.25, which puts X
                // halfway through a quarter of its total.
                percentComplete=currentLocalTime/(float)duration;

                if (percentComplete>=1.0f) {
                    //this flake is no longer needed
                    isReadyToDrop=true;
                    
                    theArray = new float[9];
                    theArray[0] = 0.0f;
                    theArray[1] = 0.0f;
                    // A finished flake is parked at z 6 and is not advanced any further.
                    theArray[2] = 6.0f; // out of normal range
                    theArray[3] = 0.0f;
                    theArray[4] = 0.0f;
                    theArray[5] = 0.0f;
                    theArray[6] = 0.0f;
                    theArray[7] = 0.0f;
                    theArray[8] = 1.0f;
                } else {
                    currentX=startX+(totalX*percentComplete);
                    currentY=startY+(totalY*percentComplete);
                    currentZ=startZ+(totalZ*percentComplete);
                    currentAngle=startAngle+(totalAngle*percentComplete);
                    timeLastMoved=currentGlobalTime;

                    theArray = new float[8];
                    theArray[0] = currentX;
                    theArray[1] = currentY;
                    theArray[2] = currentZ;
                    theArray[3] = currentAngle;
                    theArray[4] = xAxis;
                    theArray[5] = yAxis;
                    theArray[6] = zAxis;
                    theArray[7] = percentComplete;
                }
            }
        }
        return theArray;
    }

    /**
     * get updated PRB (position Rotation Behavior)
     * @param currentGlobalTime
     * @return position x, y and z, snowFlake rotation, z axis, and
     * percent complete
     */
    public float[] getUpdatedPRB(long currentGlobalTime) {
        float[] theArray = null;

        // Returns null while paused.
        if (!isPaused) {
            // A zero duration freezes the flake where it is and avoids dividing by zero.
            if (duration == 0) {
                //special situation.
                //just don't change the location or even the
                //percent complete or rotation
                theArray = new float[6];
                theArray[0] = currentX;
                theArray[1] = currentY;
                theArray[2] = currentZ;
                theArray[3] = currentAngle;
                theArray[4] = zAxis;
                theArray[5] = percentComplete;
            } else {
                // Taking the baseline on the first call after a start or pause keeps the paused
                // gap out of the local time.
                if (isFirstTime) {
                    timeLastMoved = currentGlobalTime;
                    isFirstTime = false;
                }
                timeSinceLastMove = currentGlobalTime-timeLastMoved;
                currentLocalTime+=timeSinceLastMove;
                percentComplete=currentLocalTime/(float)duration;

                // At or past the end the flake is marked ready to drop. It is parked at z 6, and
                // the returned array holds 9 values instead of 6.
                if (percentComplete>=1.0f) {
                    //this flake is no longer needed
                    isReadyToDrop=true;

                    theArray = new float[9];
                    theArray[0] = 0.0f;
                    theArray[1] = 0.0f;
                    theArray[2] = 6.0f; // out of normal range
                    theArray[3] = 0.0f;
                    theArray[4] = 0.0f;
                    theArray[5] = 0.0f;
                    theArray[6] = 0.0f;
                    theArray[7] = 0.0f;
                    theArray[8] = 1.0f;
                } else {
                    currentX=startX+(totalX*percentComplete);
                    currentY=startY+(totalY*percentComplete);
                    currentZ=startZ+(totalZ*percentComplete);
                    currentAngle=startAngle+(totalAngle*percentComplete);
                    // Only moving the baseline here means each call adds just the time since the
                    // previous call.
                    timeLastMoved=currentGlobalTime;

                    theArray = new float[6];
                    theArray[0] = currentX;
                    theArray[1] = currentY;
                    theArray[2] = currentZ;
                    theArray[3] = currentAngle;
                    theArray[4] = zAxis;
                    theArray[5] = percentComplete;
                }
            }
        }
        return theArray;
    }

    /**
     * update PRB (position Rotation Behavior)
     * @param currentGlobalTime
     */
    public void updatePRB(long currentGlobalTime) {
        if (!isPaused) {
            if (duration == 0) {
                //special situation.
                //just don't change the location or even the
                //percent complete or rotation
            } else {
                if (isFirstTime) {
                    timeLastMoved = currentGlobalTime;
                    isFirstTime = false;
                }
                timeSinceLastMove = currentGlobalTime-timeLastMoved;
                currentLocalTime+=timeSinceLastMove;
                // E.g. duration 200 with 50 ms accumulated gives 0.25, and the angle becomes start
                // plus a quarter of the total.
                percentComplete=currentLocalTime/(float)duration;

                if (percentComplete>=1.0f) {
                    //this flake is no longer needed
                    isReadyToDrop=true;
                } else {
                    currentX=startX+(totalX*percentComplete);
                    currentY=startY+(totalY*percentComplete);
                    currentZ=startZ+(totalZ*percentComplete);
                    currentAngle=startAngle+(totalAngle*percentComplete);
                    timeLastMoved=currentGlobalTime;
                }
            }
        }
    }

    /**
     * 
     * @param passedPercent
     * 
     * sets the percent complete and recomputes the local time
     * from the current duration, so only the speed of the
     * remainder of the animation changes
     */
    public void setPercentComplete(float passedPercent) {
        percentComplete=passedPercent;
        // E.g. percent 0.5 with duration 400 gives local time 200, so the remaining half takes 200
        // ms.
        currentLocalTime=(long)(duration*percentComplete);
    }

    public void pause() {
        isPaused = true;
        // Forces a fresh time baseline on the next update, so time spent paused is not counted.
        isFirstTime = true;
    }

    /**
     * 
     * @return isPaused
     */
    public boolean getIsPaused() {
        return isPaused;
    }

    public float getZ() {
        return currentZ;
    }

    public void resume() {
        isPaused = false;
    }

    /**
     * 
     * @param passedDuration
     * update the duration based on the speed
     * and refigure everything else based on
     * the new speed
     */
    public void setDuration(long passedDuration) {
        if (passedDuration==0) {
            duration = 0;
            // Zero freezes the flake. Resetting the baseline keeps the frozen time out of the
            // count once a nonzero duration is set again.
            isFirstTime = true;
        } else {
            // The percent is saved before the duration changes so progress is kept and only the
            // remaining time rescales.
            float tempPercentComplete=percentComplete;
            duration=passedDuration;
            setPercentComplete(tempPercentComplete);
        }
    }

    /**
     * 
     * @param passedAngle
     * 
     * changes the total amount of rotation to be the passed angle;
     * the start and target angles are recomputed around the current
     * angle, so the current percent complete is left untouched
     */
    public void setNewTotalRotation(int passedAngle) {
        totalAngle=passedAngle;
        // The start and target are moved so the current angle stays on the line. E.g. current 90,
        // percent 0.25 and passed 360 give start 0 and target 360.
        startAngle=currentAngle-(passedAngle*percentComplete);
        targetAngle=(passedAngle-(passedAngle*percentComplete))+currentAngle;
    }

    /**
     * 
     * @return percentComplete
     */
    public float getPercentComplete() {
        return percentComplete;
    }

    /**
     * 
     * @return currentX
     */
    public float getCurrentX() {
        return currentX;
    }

    /**
     * 
     * @return currentY
     */
    public float getCurrentY() {
        return currentY;
    }

    /**
     * 
     * @return currentZ
     */
    public float getCurrentZ() {
        return currentZ;
    }

    /**
     * 
     * @return currentAngle
     */
    public float getCurrentAngle() {
        return currentAngle;
    }

    /**
     * 
     * @return zAxis
     */
    public float getZAxis() {
        return zAxis;
    }
}
