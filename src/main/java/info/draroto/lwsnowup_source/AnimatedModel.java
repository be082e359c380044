/*
 * Drives two kinds of time-based animation for one model: a straight-line fall with rotation, set
 * up by startFalling and stepped by getUpdatedPRB, and a looping key-frame cycle, stepped by
 * getUpdatedAnimation once the three key-frame setters have been called. Both steppers add the gap
 * since the previous call to a local clock and divide it by duration to get progress. Duration,
 * the local clock and percentComplete are shared by the two modes. Pause and resume freeze the
 * clock, and the first step after a start or a pause only records the time.
 */
package info.draroto.lwsnowup_source;

import java.util.Arrays;

public class AnimatedModel
{
   
   private float startX;
   private float startY;
   private float startZ;
   private float currentX;
   private float currentY;
   private float currentZ;
   private float targetX;
   private float targetY;
   private float targetZ;
   private float totalX;
   private float totalY;
   private float totalZ;
   
   private float startAngle;
   private float currentAngle;
   private float targetAngle;
   private float totalAngle;
   
   private float xAxis;
   private float yAxis;
   private float zAxis;
   
   /**
    * Fraction of duration elapsed; below 1 while a fall or cycle is running.
    */
   private float percentComplete;
   
   private long currentLocalTime;
   /**
    * Global time of the previous step; each step adds the difference from it to currentLocalTime.
    */
   private long timeLastMoved;
   private long timeSinceLastMove;
   
   /**
    * Length of one fall, or after setKeyFrameDurations the sum of all key-frame durations;
    * whichever setter ran last wins.
    */
   private long duration;
   private boolean isPaused;
   /**
    * True until the first step after startFalling or pause; that step only records the start time.
    */
   private boolean isFirstTime;
   
   public int style;
   
   /**
    * True when no fall is in progress: initially, and once getUpdatedPRB reaches the end;
    * startFalling clears it.
    */
   public boolean isReadyToDrop;
   
   private int[] keyFrameDurations;
   
   /**
    * getUpdatedAnimation reads entry i+1 for frame i, so this needs one more entry than
    * keyFrameDurations.
    */
   private int[] keyFrameVertexIndices;
   
   private int[] keyFrameEasing;  //0=linear, 1=easeInQuad, 2=easeOutQuad, 3=easeInOutQuad
   
   
   public AnimatedModel()
   {
	  startX = 0;
      startY = 0;
      startZ = 0;
      currentX = 0;
      currentY = 0;
      currentZ = 0;
      targetX = 0;
      targetY = 0;
      targetZ = 0;
      totalX = 0;
      totalY = 0;
      totalZ = 0;
      startAngle = 0;
      currentAngle = 0;
      targetAngle = 0;
      totalAngle = 0;
      xAxis = 0;
      yAxis = 0;
      zAxis = 0;
      percentComplete = 0f;
      currentLocalTime = 0;
      duration = 0;
      timeLastMoved = 0;
      timeSinceLastMove = 0;
      style = 1;
      
      isPaused = false;
      isFirstTime = true;
      
      isReadyToDrop = true;
      
      keyFrameDurations = null;
      keyFrameVertexIndices = null;
   }
   
   
   /**
    * Stores the per-axis and angle deltas so each step is one multiply-add, and resets the clock
    * so the next getUpdatedPRB starts at the start point. It also overwrites duration, which a
    * later getUpdatedAnimation would use as its cycle length.
    */
   public void startFalling
   (
      float sX, float sY, float sZ, 
      float tX, float tY, float tZ, 
      long pDuration,
      float xA, float yA, float zA, 
      float spinAmount,
      float sAngle, float tAngle
   )
   {
      startX = sX;
      currentX = sX;
      startY = sY;
      currentY = sY;
      startZ = sZ;
      currentZ = sZ;
      
      targetX = tX;
      targetY = tY;
      targetZ = tZ;
      
      totalX = targetX - startX;
      totalY = targetY - startY;
      totalZ = targetZ - startZ;
      
      startAngle = sAngle;
      currentAngle = sAngle;
      targetAngle = tAngle;
      
      xAxis = xA;
      yAxis = yA;
      zAxis = zA;
      
      totalAngle = targetAngle - startAngle;
      
      duration = pDuration;
      
      currentLocalTime = 0;
      percentComplete = 0;
      isFirstTime = true;
      
      isReadyToDrop = false;
   } // end of startFalling()
   
   
   /**
    * Returns null while paused. Otherwise it interpolates linearly: start Y 0, target Y 10,
    * duration 2000 and 500 ms elapsed give percent 0.25 and Y 2.5. The eight values are position,
    * angle, rotation axis and progress. At progress 1 it sets isReadyToDrop and returns a fixed
    * nine-element array instead.
    */
   public float[] getUpdatedPRB(long currentGlobalTime)
   {
      float[] result;
      
      if (isPaused) result = null;
      else
      {
         if (isFirstTime)
         {
            timeLastMoved = currentGlobalTime;
            isFirstTime = false;
         }
         
         timeSinceLastMove = currentGlobalTime - timeLastMoved;
         currentLocalTime += timeSinceLastMove;
         
         // With duration 0 this float division gives Infinity once any time has passed, which ends
         // the fall, or NaN at zero elapsed time, which fails the test below.
         percentComplete = (float)currentLocalTime / (float)duration;
         
         if (percentComplete >= 1f) 
         {
            isReadyToDrop = true;
            result = new float[]{0, 0, 6, 0, 0, 0, 0, 0, 1f};
         }
         else
         {
            // animate position and rotation toward target
            currentX = startX + (totalX * percentComplete);
            currentY = startY + (totalY * percentComplete);
            currentZ = startZ + (totalZ * percentComplete);
            
            currentAngle = startAngle + (totalAngle * percentComplete);
            
            timeLastMoved = currentGlobalTime;
            
            result = new float[]{currentX, currentY, currentZ, currentAngle, xAxis, yAxis, zAxis, percentComplete};
         }
         
      }
      return result;
   } // end of getUpdatedPRB()
   
   
   /**
    * Needs all three key-frame arrays set first. Returns null while paused, else the vertex
    * indices at the start and end of the current frame, the eased progress within it, and the
    * frame number.
    */
   public float[] getUpdatedAnimation(long currentGlobalTime)
   {
      float[] results = null;
      
      int currentKeyFrame = 0;
      
      if (!isPaused)
      {
         if (isFirstTime)
         {
            timeLastMoved = currentGlobalTime;
            isFirstTime = false;
         }
         
         timeSinceLastMove = currentGlobalTime - timeLastMoved;
         currentLocalTime += timeSinceLastMove;
         
         percentComplete = (float)currentLocalTime / (float)duration;
         
         long tempDurationTotal = 0;
         long amountToErase = 0;
         
         float percentCompleteOfCurrentKeyFrame = 0;
         
         // vertex indices of the current and next key frame, progress within the frame, and the key frame number
         results = new float[4];
               
         // Wrapping to zero restarts the cycle; time past the end is dropped, not carried over.
         if (percentComplete >= 1f) 
         {
            timeLastMoved = currentGlobalTime;
            timeSinceLastMove = 0;
            currentLocalTime = 0;
            percentComplete = 0;
         }
         
         // find the current frame number
         for (int i = 0; i < keyFrameDurations.length; i++)
         {
            tempDurationTotal += keyFrameDurations[i];
            
            if ((tempDurationTotal >= currentLocalTime) && (tempDurationTotal >= currentLocalTime))
            {
               currentKeyFrame = i;
               i = keyFrameDurations.length;
            }
            
            if (i < keyFrameDurations.length)
            {
               amountToErase += keyFrameDurations[i];
            }
            
         }// end of for (int i = 0
         
         float time = currentLocalTime - amountToErase;
         float begin = 0f;
         float change = 1f;
         // Shadows the field and holds only the current frame's length: 200 in the example above,
         // so linear progress is 0.75.
         float duration = keyFrameDurations[currentKeyFrame];
         
         // Easing codes outside 0 to 3 leave the progress at 0.
         if (keyFrameEasing[currentKeyFrame] == 0)        percentCompleteOfCurrentKeyFrame = (float)(change * time / duration + begin);       // linear ease
         else if (keyFrameEasing[currentKeyFrame] == 1)   percentCompleteOfCurrentKeyFrame = (float)(change * ( time /= duration) * time + begin);  // ease in quad 
         else if (keyFrameEasing[currentKeyFrame] == 2)   percentCompleteOfCurrentKeyFrame = (float)(-change * ( time /= duration) * (time-2) + begin);  // ease out quad
         else if (keyFrameEasing[currentKeyFrame] == 3)   // ease in-out quad
         {
            // Scales frame time to 0..2 so each half uses its own quadratic; at mid-frame time is
            // exactly 1, and the else branch gives 0.5.
            time /= duration / 2;
            
            if (time < 1) percentCompleteOfCurrentKeyFrame = (float)(change/2 * time * time + begin);
            else
            {
               time--;
               percentCompleteOfCurrentKeyFrame = (float)(-change/2 * ((time)*(time-2) - 1) + begin);
            }
              
         }
         
         results[0] = keyFrameVertexIndices[currentKeyFrame];
         results[1] = keyFrameVertexIndices[currentKeyFrame + 1];
         results[2] = percentCompleteOfCurrentKeyFrame;
         results[3] = currentKeyFrame;
         
         timeLastMoved = currentGlobalTime;
         
      }// end of if (!isPaused)
      
      return results;
   } // end of getUpdatedAnimation()
   
   /**
    * First key-frame pose: both ends at the first vertex index with zero progress, in the same
    * layout as getUpdatedAnimation.
    */
   public float[] getStationaryModel()
   {
      float[] results = new float[4];
      
      results[0] = keyFrameVertexIndices[0];
      results[1] = keyFrameVertexIndices[0];
      results[2] = 0;
      results[3] = 0;
      
      return results;
   }
   
   
   /**
    * Copies the caller's array and sums it into duration, the length of one full cycle.
    */
   public void setKeyFrameDurations(int[] passed)
   {
      keyFrameDurations = Arrays.copyOf(passed, passed.length);
      
      // determine the total duration of all frames
      duration = 0;
      for (int i = 0; i < keyFrameDurations.length; i++)
      {
         duration += keyFrameDurations[i];
      }
   } // end of setKeyFrameDurations()
   
   
   public void setKeyFrameEasing(int[] passed)
   {
      keyFrameEasing = Arrays.copyOf(passed, passed.length);
   }
   
   
   public void setKeyFrameVertexIndices(int[] passed)
   {
      keyFrameVertexIndices = Arrays.copyOf(passed, passed.length);
   } 
   
   
   public int getKeyFrameVertexByKeyFrameNumber(int passedCurrentKeyFrame)
   {
      return keyFrameVertexIndices[passedCurrentKeyFrame];
   }
   
   
   /**
    * Moves the clock to a fraction of duration: 0.5 of a 600 ms cycle sets the local time to 300.
    * The fraction is not clamped.
    */
   public void setPercentComplete(float passedPercent)
   {
      percentComplete = passedPercent;
      
      currentLocalTime = (long)(duration * percentComplete);
   }
   
   public float getPercentComplete()
   {
      return percentComplete;
   }
   
   
   public void pause()
   {
      // Setting isFirstTime makes the first step after resume record the time afresh, so the
      // paused interval is skipped.
      isPaused = true;
      isFirstTime = true;
   } // end of pause()
   
   
   public boolean getIsPaused()
   {
      return isPaused;
   } // end of getIsPaused()
   
   
   /**
    * Z from the latest getUpdatedPRB step; it stops changing once the fall has finished.
    */
   public float getZ()
   {
      return currentZ;
   } // end of getZ()
   
   
   public void resume()
   {
      isPaused = false;
   }
   
   
} // end of public class AnimatedModel
