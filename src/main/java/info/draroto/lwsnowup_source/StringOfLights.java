/*
 * Animates a row of lights as one flat float array of red, green, blue and alpha values, four
 * floats per light, driven by a clock value the caller passes in. Each call to
 * getUpdatedStringOfLightColors adds the time since the previous call to a local clock and turns
 * it into a fraction of the cycle duration. When that fraction reaches 1 it wraps to 0 and a cycle
 * counter goes up, and updateLights then picks a pattern method by style. Every pattern method
 * treats the array as groups of five lights and sets each light's colour and alpha from the shared
 * percentComplete; updateMulti switches among the others using the cycle counter. Call setDuration
 * before the percent setters, because they derive the local clock from the current duration.
 */
package info.draroto.lwsnowup_source;

/**
 * All animation state lives in instance fields, so one instance drives one string, and the array
 * handed back to callers is this instance's own buffer.
 */
public class StringOfLights {
	
	/**
	 * Light k occupies indices 4k to 4k+3 as red, green, blue, alpha; null until the first update,
	 * then reallocated by updateLights whenever numberOfLights times 4 differs from its length.
	 */
	private float [] lightColors;
	/**
	 * Read on every update to size the buffer; only whole groups of five are drawn, so with 12
	 * lights, lights 10 and 11 are never written and keep whatever the buffer held.
	 */
	public int numberOfLights = 0;
	/**
	 * Values 0 to 8 pick a pattern in white and 10 to 18 the same patterns in the five palette
	 * colours; any other value makes updateLights draw nothing, leaving the buffer as it was.
	 */
	public int style = 0;
	/**
	 * Fraction of the current cycle, normally in [0, 1); recomputed from currentLocalTime on each
	 * update and read directly by every pattern method.
	 */
	private float percentComplete = 0.0f;
	/**
	 * Time accumulated in the current cycle, in the caller's clock units; reset to 0 at each wrap.
	 */
	private long currentLocalTime = 0;
	/**
	 * Length one pattern should last in updateMulti, in the same units as duration; when a cycle
	 * is shorter, each pattern is held for several cycles.
	 */
	private int settingDuration = 3000;

	/**
	 * Position that resume jumps back to.
	 */
	private float initialPercentComplete = 0.0f;
	
	/**
	 * Cycle length; stays 0 until setDuration is called.
	 */
	private long duration = 0;
	
	/**
	 * Clock value from the previous update; the next update measures elapsed time from it.
	 */
	private long timeLastMoved = 0;
	private long timeSinceLastMove = 0; //elapsed time
	
	private boolean isPaused = false;
	/**
	 * While set, the next update takes its own clock value as the starting point, so that call
	 * adds no elapsed time.
	 */
	private boolean isFirstTime = true;
	/**
	 * Completed cycles plus any value given to setCount; updateMulti uses it to choose the
	 * pattern.
	 */
	private int count = 0;
	
	/**
	 * Palette as RGBA; the white styles use color0 for all five slots, the colour styles use
	 * color1 to color5 for the five lights of each group.
	 */
	private float[] color0 = {1.0f, 1.0f, 1.0f, 1.0f};
	private float[] color1 = {1.0f, 0.0f, 0.0f, 1.0f};
	private float[] color2 = {0.0f, 1.0f, 0.0f, 1.0f};
	private float[] color3 = {0.0f, 0.0f, 1.0f, 1.0f};
	private float[] color4 = {1.0f, 0.4f, 0.12f, 1.0f};
	private float[] color5 = {1.0f, 1.0f, 0.0f, 1.0f};
	
	//resets the palette to its default values
	public void StringOfLights(){
		
		// Because this declares a void return type, Java treats it as an ordinary method, not a
		// constructor, so these writes happen only when it is called by name; a new instance
		// already gets the same values from the field initializers.
		color0[0] = 1.0f;
		color0[1] = 1.0f;
		color0[2] = 1.0f;
		color0[3] = 1.0f;
		
		color1[0] = 1.0f;
		color1[1] = 0.0f;
		color1[2] = 0.0f;
		color1[3] = 1.0f;
		
		color2[0] = 0.0f;
		color2[1] = 1.0f;
		color2[2] = 0.0f;
		color2[3] = 1.0f;
		
		color3[0] = 0.0f;
		color3[1] = 0.0f;
		color3[2] = 1.0f;
		color3[3] = 1.0f;
		
		color4[0] = 1.0f;
		color4[1] = 0.4f;
		color4[2] = 0.12f;
		color4[3] = 1.0f;
		
		color5[0] = 1.0f;
		color5[1] = 1.0f;
		color5[2] = 0.0f;
		color5[3] = 1.0f;
	}
	
	/**
	 * Returns null while paused, so callers must check before drawing; otherwise it returns the
	 * internal buffer itself, which the next call overwrites in place or replaces if
	 * numberOfLights changed.
	 */
	public float[] getUpdatedStringOfLightColors(long currentGlobalTime){
		
		if(isPaused){
			return null;
		}
		
		// Anchoring timeLastMoved to this call makes the elapsed time zero, so the first frame
		// after creation or after pause adds nothing to the local clock.
		if(isFirstTime){
			this.timeLastMoved = currentGlobalTime;
			isFirstTime = false;
		}
		
		this.timeSinceLastMove = currentGlobalTime - this.timeLastMoved;
		currentLocalTime += this.timeSinceLastMove;
		// Example: duration 1000 and local time 250 give 0.25. With duration 0 the float division
		// gives NaN while local time is 0, which fails the wrap test below, and Infinity once it
		// is positive, which wraps at once.
		this.percentComplete = (float) this.currentLocalTime / (float) this.duration;
		
		// The wrap resets to exactly 0 and drops any overshoot: local time 1050 with duration 1000
		// starts the next cycle at 0, not at 0.05.
		if(percentComplete >= 1.0f){
						
			this.timeLastMoved = currentGlobalTime;
			this.timeSinceLastMove = 0;
			currentLocalTime = 0;
			percentComplete = 0.0f;
			
			// Each completed cycle advances count, which moves updateMulti toward its next
			// pattern.
			count += 1;
		}
		
		updateLights(percentComplete);
		
		// Recorded after drawing so the next call measures elapsed time from this frame; the wrap
		// branch has already set the same value.
		this.timeLastMoved = currentGlobalTime;
		
		return lightColors;
		
	}
	
	
	private void updateLights(float percentComplete) {
		
		// The buffer follows numberOfLights, and the pattern methods count lights from its
		// length. A new array starts with every component at 0.
		if(lightColors == null || lightColors.length != numberOfLights * 4) {
			lightColors = new float[numberOfLights * 4];
		}

		// The light count comes from the buffer length, which matches numberOfLights after the
		// reallocation above.
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		
		final int numGroupsOfFour = numLights / 4;
		final int numGroupsOfFive = numLights / 5;
		
		// White styles pass color0 in all five slots so every light in a group gets the same
		// colour; the styles from 10 upward pass color1 to color5 in order, one per position in
		// the group.
		if(this.style == 0){ //Constant On - White
			updateConstantOn(this.color0, this.color0, this.color0, this.color0, this.color0);	
		}
		else if(this.style == 1){ //Blink - White
			updateBlink(this.color0, this.color0, this.color0, this.color0, this.color0);
		}
		else if(this.style == 2){ //Fade Down Full On - White
			updateFadeDownFullOn(this.color0, this.color0, this.color0, this.color0, this.color0);
		}
		else if(this.style == 3){ //Chasing - White
			updateChasing(this.color0, this.color0, this.color0, this.color0, this.color0);
		}
		else if(this.style == 4){ //Group Turning Off - White
			updateGroupTurningOff(this.color0, this.color0, this.color0, this.color0, this.color0);
		}
		else if(this.style == 5){ //Chasing with Fade - White
			updateChasingFading(this.color0, this.color0, this.color0, this.color0, this.color0);	
		}
		else if(this.style == 6){ //Pair Chasing - White
			updatePairChasing(this.color0, this.color0, this.color0, this.color0, this.color0);
		}
		else if(this.style == 7){ //Alternate Fading - White
			updateAlternateFading(this.color0, this.color0, this.color0, this.color0, this.color0);
		}
		else if(this.style == 8){//Multi - White			
			updateMulti(this.color0, this.color0, this.color0, this.color0, this.color0);
		}
		else if(this.style == 10){ //Constant On - Color
			updateConstantOn(this.color1, this.color2, this.color3, this.color4, this.color5);	
		}
		else if(this.style == 11){ //Blink - Color
			updateBlink(this.color1, this.color2, this.color3, this.color4, this.color5);
		}
		else if(this.style == 12){ //Fade Down Full On - Color
			updateFadeDownFullOn(this.color1, this.color2, this.color3, this.color4, this.color5);
		}
		else if(this.style == 13){ //Chasing - Color
			updateChasing(this.color1, this.color2, this.color3, this.color4, this.color5);
		}
		else if(this.style == 14){ //Group Turning Off - Color
			updateGroupTurningOff(this.color1, this.color2, this.color3, this.color4, this.color5);
		}
		else if(this.style == 15){ //Chasing with Fade - Color
			updateChasingFading(this.color1, this.color2, this.color3, this.color4, this.color5);	
		}
		else if(this.style == 16){ //Pair Chasing - Color
			updatePairChasing(this.color1, this.color2, this.color3, this.color4, this.color5);
		}
		else if(this.style == 17){ //Alternate Fading - Color
			updateAlternateFading(this.color1, this.color2, this.color3, this.color4, this.color5);
		}
		else if(this.style == 18){//Multi - Color			
			updateMulti(this.color1, this.color2, this.color3, this.color4, this.color5);
		}	
	}
	
	/**
	 * Group n starts at float index n times 4 times 5, that is 20n or light 5n, and light i of the
	 * group sits at 20n + 4i; with 12 lights there are two groups covering lights 0 to 9. Each
	 * light gets its slot's RGB, with alpha forced to 1 and the palette's own alpha ignored.
	 */
	private void updateConstantOn(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){
		
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){
			int groupNum = n * 4;
			
			for(int i = 0; i < groupSize; i++){
				int x = groupNum * groupSize + i * numIndexPerLight;
				
				if(x < this.lightColors.length){
					if(i == 0){
						lightColors[x+0] = firstColor[0];
						lightColors[x+1] = firstColor[1];
						lightColors[x+2] = firstColor[2];
						lightColors[x+3] = 1.0f;
					}
					else if(i == 1){
						lightColors[x+0] = secondColor[0];
						lightColors[x+1] = secondColor[1];
						lightColors[x+2] = secondColor[2];
						lightColors[x+3] = 1.0f;
					}
					else if(i == 2){
						lightColors[x+0] = thirdColor[0];
						lightColors[x+1] = thirdColor[1];
						lightColors[x+2] = thirdColor[2];
						lightColors[x+3] = 1.0f;
					}
					else if(i == 3){
						lightColors[x+0] = fourthColor[0];
						lightColors[x+1] = fourthColor[1];
						lightColors[x+2] = fourthColor[2];
						lightColors[x+3] = 1.0f;
					}
					else if(i == 4){
						lightColors[x+0] = fifthColor[0];
						lightColors[x+1] = fifthColor[1];
						lightColors[x+2] = fifthColor[2];
						lightColors[x+3] = 1.0f;
					}
				}
			}	
		}		
	}
	
	/**
	 * Uses the same group layout as updateConstantOn; RGB is always written and only alpha follows
	 * the field percentComplete, 0 in the first half of the cycle and 1 from 0.5 on, so at 0.3 all
	 * lights are dark and at 0.5 they light.
	 */
	private void updateBlink(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){
		
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){	
			int groupNum = n * 4;
			
				for(int i = 0; i < groupSize; i++){
					int x = groupNum * groupSize + i * numIndexPerLight;
					
					if(x < this.lightColors.length){
						if(i == 0){
							lightColors[x + 0] = firstColor[0];
							lightColors[x + 1] = firstColor[1];
							lightColors[x + 2] = firstColor[2];
							if(percentComplete < 0.50f){
								lightColors[x + 3] = 0.0f;
							}
							else{
								lightColors[x + 3] = 1.0f;
							}	
						}
						else if(i == 1){
							lightColors[x + 0] = secondColor[0];
							lightColors[x + 1] = secondColor[1];
							lightColors[x + 2] = secondColor[2];
							if(percentComplete < 0.50f){
								lightColors[x + 3] = 0.0f;
							}
							else{
								lightColors[x + 3] = 1.0f;
							}	
						}
						else if(i == 2){
							lightColors[x + 0] = thirdColor[0];
							lightColors[x + 1] = thirdColor[1];
							lightColors[x + 2] = thirdColor[2];
							if(percentComplete < 0.50f){
								lightColors[x + 3] = 0.0f;
							}
							else{
								lightColors[x + 3] = 1.0f;
							}	
						}
						else if(i == 3){
							lightColors[x + 0] = fourthColor[0];
							lightColors[x + 1] = fourthColor[1];
							lightColors[x + 2] = fourthColor[2];
							if(percentComplete < 0.50f){
								lightColors[x + 3] = 0.0f;
							}
							else{
								lightColors[x + 3] = 1.0f;
							}	
						}
						else if(i == 4){
							lightColors[x + 0] = fifthColor[0];
							lightColors[x + 1] = fifthColor[1];
							lightColors[x + 2] = fifthColor[2];
							if(percentComplete < 0.50f){
								lightColors[x + 3] = 0.0f;
							}
							else{
								lightColors[x + 3] = 1.0f;
							}	
						}
					}
				}
			}
	}
	
	/**
	 * Alpha falls linearly from 1 at the start of the cycle toward 0, for example 0.75 at 0.25,
	 * and jumps back to 1 when the update wraps.
	 */
	private void updateFadeDownFullOn(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){	
		
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){
			int groupNum = n * 4;
			
			for(int i = 0; i < groupSize; i++){
				int x = groupNum * groupSize + i * numIndexPerLight;
				
				if(x < this.lightColors.length){
					if(i == 0){
						lightColors[x+0] = firstColor[0];
						lightColors[x+1] = firstColor[1];
						lightColors[x+2] = firstColor[2];
						lightColors[x+3] = 1.0f - percentComplete;
					}
					else if(i == 1){
						lightColors[x+0] = secondColor[0];
						lightColors[x+1] = secondColor[1];
						lightColors[x+2] = secondColor[2];
						lightColors[x+3] = 1.0f - percentComplete;
					}
					else if(i == 2){
						lightColors[x+0] = thirdColor[0];
						lightColors[x+1] = thirdColor[1];
						lightColors[x+2] = thirdColor[2];
						lightColors[x+3] = 1.0f - percentComplete;
					}
					else if(i == 3){
						lightColors[x+0] = fourthColor[0];
						lightColors[x+1] = fourthColor[1];
						lightColors[x+2] = fourthColor[2];
						lightColors[x+3] = 1.0f - percentComplete;
					}
					else if(i == 4){
						lightColors[x+0] = fifthColor[0];
						lightColors[x+1] = fifthColor[1];
						lightColors[x+2] = fifthColor[2];
						lightColors[x+3] = 1.0f - percentComplete;
					}
				}
			}	
		}
							
	}
	
	/**
	 * Light i stays lit with its palette alpha while percentComplete is at or below its threshold
	 * (0.16, 0.33, 0.50, 0.66, 0.83 for i = 0 to 4), and afterwards it is written as white with
	 * alpha 0. The lights therefore go dark one by one from the first, and all five stay dark past
	 * 0.83 until the wrap.
	 */
	private void updateGroupTurningOff(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){
		
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){
			int groupNum = n * 4;
			
				for(int i = 0; i < groupSize; i++){
					int x = groupNum * groupSize + i * numIndexPerLight;
					
					if(x < this.lightColors.length){				
						// Each branch also tests the light index, so an earlier threshold cannot
						// catch a later light: at 0.4, lights 0 and 1 fall through to the dark
						// branch while lights 2, 3 and 4 match their own tests. The 0.33 below is
						// a double literal, so that comparison widens the float.
						if(percentComplete <= 0.16f && i == 0){
							lightColors[x + 0] = firstColor[0];
							lightColors[x + 1] = firstColor[1];
							lightColors[x + 2] = firstColor[2];
							lightColors[x + 3] = firstColor[3];
						}
						else if(percentComplete <= 0.33 && i == 1){
							lightColors[x + 0] = secondColor[0];
							lightColors[x + 1] = secondColor[1];
							lightColors[x + 2] = secondColor[2];
							lightColors[x + 3] = secondColor[3];
						}
						else if(percentComplete <= 0.50f && i == 2){
							lightColors[x + 0] = thirdColor[0];
							lightColors[x + 1] = thirdColor[1];
							lightColors[x + 2] = thirdColor[2];
							lightColors[x + 3] = thirdColor[3];
						}
						else if(percentComplete <= 0.66f && i == 3){
							lightColors[x + 0] = fourthColor[0];
							lightColors[x + 1] = fourthColor[1];
							lightColors[x + 2] = fourthColor[2];
							lightColors[x + 3] = fourthColor[3];
						}
						else if(percentComplete <= 0.83f && i == 4){
							lightColors[x + 0] = fifthColor[0];
							lightColors[x + 1] = fifthColor[1];
							lightColors[x + 2] = fifthColor[2];
							lightColors[x + 3] = fifthColor[3];
						}
						else{
							lightColors[x + 0] = 1.0f;
							lightColors[x + 1] = 1.0f;
							lightColors[x + 2] = 1.0f;
							lightColors[x + 3] = 0.0f;
						}
					}
				}
			}
	}
	
	/**
	 * Exactly one light per group is lit: the cycle is cut into fifths and light i shows its
	 * palette colour and alpha during fifth i, so 0.5 lights light 2, while the other four get
	 * white with alpha 0.
	 */
	private void updateChasing(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){	
		
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){
			int groupNum = n * 4;
			
			for(int i = 0; i < groupSize; i++){
				int x = groupNum * groupSize + i * numIndexPerLight; 
				
				if(x < this.lightColors.length){				
					// This first test has no lower bound, so a value at or below 0 also lights
					// light 0.
					if(percentComplete <= 0.20f && i == 0){
						lightColors[x + 0] = firstColor[0];
						lightColors[x + 1] = firstColor[1];
						lightColors[x + 2] = firstColor[2];
						lightColors[x + 3] = firstColor[3];
					}
					else if(percentComplete > 0.20f && percentComplete <= 0.40f && i == 1){
						lightColors[x + 0] = secondColor[0];
						lightColors[x + 1] = secondColor[1];
						lightColors[x + 2] = secondColor[2];
						lightColors[x + 3] = secondColor[3];
					}
					else if(percentComplete > 0.40f && percentComplete <= 0.60f && i == 2){
						lightColors[x + 0] = thirdColor[0];
						lightColors[x + 1] = thirdColor[1];
						lightColors[x + 2] = thirdColor[2];
						lightColors[x + 3] = thirdColor[3];
					}
					else if(percentComplete > 0.60f && percentComplete <= 0.80f && i == 3){
						lightColors[x + 0] = fourthColor[0];
						lightColors[x + 1] = fourthColor[1];
						lightColors[x + 2] = fourthColor[2];
						lightColors[x + 3] = fourthColor[3];
					}
					else if(percentComplete > 0.80f && percentComplete <= 1.0f && i == 4){
						lightColors[x + 0] = fifthColor[0];
						lightColors[x + 1] = fifthColor[1];
						lightColors[x + 2] = fifthColor[2];
						lightColors[x + 3] = fifthColor[3];
					}
					else{
						// Also reached for every light when percentComplete is NaN, since every
						// comparison is then false and the whole group goes dark.
						lightColors[x + 0] = 1.0f;
						lightColors[x + 1] = 1.0f;
						lightColors[x + 2] = 1.0f;
						lightColors[x + 3] = 0.0f;
					}
			    }
			}
		}
	}
	
	/**
	 * Cross-fades the lit light along the group: in each fifth of the cycle one light is at full
	 * alpha, the next fades in and the previous fades out, each ramp being percentComplete minus
	 * the fifth's start, times 5. At 0.1, light 0 is at 1, lights 1 and 4 are at 0.5, and lights 2
	 * and 3 are at 0.
	 */
	private void updateChasingFading(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){
		
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){
			int x = n * 4 * groupSize + 0; // first index of this group of five lights
		
			// x + 19 is the alpha index of the group's fifth light, the last float the branches
			// below write.
			if((x + 19) < this.lightColors.length){				
				// Light 4 fading out here continues the last fifth, where it was at full; just
				// before the wrap lights 0 and 4 are both at 1, as they are at 0, so the pattern
				// has no jump across cycles.
				if(percentComplete <= 0.20f){ 
					float alpha = 1.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = percentComplete * 5.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = 0.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = percentComplete * 5.0f; alpha = 1.0f - alpha;
					lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}				
				else if(percentComplete > 0.20f && percentComplete <= 0.40f){
					float alpha = (percentComplete - 0.20f) * 5.0f; alpha = 1.0f - alpha; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = 1.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = (percentComplete - 0.20f) * 5.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = 0.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}		
				else if(percentComplete > 0.40f && percentComplete <= 0.60f){
					float alpha = 0.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = (percentComplete - 0.40f) * 5.0f; alpha = 1.0f - alpha; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = 1.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = (percentComplete - 0.40f) * 5.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = 0.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}	
				else if(percentComplete > 0.60f && percentComplete <= 0.80f){
					float alpha = 0.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = (percentComplete - 0.60f) * 5.0f; alpha = 1.0f - alpha; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = 1.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = (percentComplete - 0.60f) * 5.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}
				else if(percentComplete > 0.80f && percentComplete <= 1.0f){
					float alpha = (percentComplete - 0.80f) * 5.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = 0.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = (percentComplete - 0.80f) * 5.0f; alpha = 1.0f - alpha; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = 1.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}
				else{
					// Reached only when percentComplete is above 1 or NaN; only the group's first
					// light is written, as white with alpha 0, and the other four keep their
					// previous values.
					lightColors[x + 0] = 1.0f;
					lightColors[x + 1] = 1.0f;
					lightColors[x + 2] = 1.0f;
					lightColors[x + 3] = 0.0f;
				}
			}
		}
	}
	
	/**
	 * Two lights two apart are lit with alpha 1 and the other three set to alpha 0, the pair
	 * moving one step each fifth: lights 0 and 2, then 1 and 3, 2 and 4, 3 and 0, 4 and 1, so
	 * fifth k lights k and (k + 2) mod 5.
	 */
	private void updatePairChasing(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){

		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){
			int x = n * 4 * groupSize + 0;

			if((x + 19) < this.lightColors.length){				
				if(percentComplete <= 0.20f){ 
					float alpha = 1.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = 0.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = 1.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = 0.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}				
				else if(percentComplete > 0.20f && percentComplete <= 0.40f){
					float alpha = 0.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = 1.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = 0.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = 1.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = 0.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}		
				else if(percentComplete > 0.40f && percentComplete <= 0.60f){
					float alpha = 0.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = 1.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = 0.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = 1.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}	
				else if(percentComplete > 0.60f && percentComplete <= 0.80f){
					float alpha = 1.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = 0.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					alpha = 1.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = 0.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}
				else if(percentComplete > 0.80f && percentComplete <= 1.0f){
					float alpha = 0.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha;
					alpha = 1.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha;
					alpha = 0.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha;
					lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha;
					alpha = 1.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha;
				}
				else{
					// As in updateChasingFading, reached only above 1 or for NaN, and only the
					// group's first light is touched.
					lightColors[x + 0] = 1.0f;
					lightColors[x + 1] = 1.0f;
					lightColors[x + 2] = 1.0f;
					lightColors[x + 3] = 0.0f;
				}
			}
		}		
	}
	
	/**
	 * Even lights of the group (0, 2, 4) and odd lights (1, 3) fade in opposite directions: in the
	 * first half even alpha is 2p and odd is 1 - 2p, and in the second half the roles swap with p
	 * - 0.5 in place of p. At 0.5 even lights are at 1 and odd at 0; near the end even lights
	 * reach 0 and odd 1, matching the start of the next cycle.
	 */
	private void updateAlternateFading(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){
				
		final int numIndexes = this.lightColors.length;
		final int numIndexPerLight = 4;
		final int numLights = numIndexes / numIndexPerLight;
		final int numGroupsOfFive = numLights / 5;
		final int groupSize = 5;
		
		for(int n = 0; n < numGroupsOfFive; n++){
			int x = n * 4 * groupSize + 0;
		
			if((x + 19) < this.lightColors.length){				
				if(percentComplete <= 0.5f){				
					float alpha = (float) percentComplete * 2.0f; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha; // fading in
					alpha = (float) percentComplete * 2.0f; alpha = 1.0f - alpha; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha; // fading out
					alpha = (float) percentComplete * 2.0f; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha; // fading in
					alpha = (float) percentComplete * 2.0f; alpha = 1.0f - alpha; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha; // fading out
					alpha = (float) percentComplete * 2.0f; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha; // fading in
				}				
				else{
					// NaN also lands here, since it fails the test above, and then every alpha
					// written is NaN.
					float alpha = (percentComplete - 0.5f) * 2.0f; alpha = 1.0f - alpha; lightColors[x + 0] = firstColor[0]; lightColors[x + 1] = firstColor[1]; lightColors[x + 2] = firstColor[2]; lightColors[x + 3] = alpha; // fading out
					alpha = (percentComplete - 0.5f) * 2.0f; lightColors[x + 4] = secondColor[0]; lightColors[x + 5] = secondColor[1]; lightColors[x + 6] = secondColor[2]; lightColors[x + 7] = alpha; // fading in
					alpha = (percentComplete - 0.5f) * 2.0f; alpha = 1.0f - alpha; lightColors[x + 8] = thirdColor[0]; lightColors[x + 9] = thirdColor[1]; lightColors[x + 10] = thirdColor[2]; lightColors[x + 11] = alpha; // fading out
					alpha = (percentComplete - 0.5f) * 2.0f; lightColors[x + 12] = fourthColor[0]; lightColors[x + 13] = fourthColor[1]; lightColors[x + 14] = fourthColor[2]; lightColors[x + 15] = alpha; // fading in
					alpha = (percentComplete - 0.5f) * 2.0f; alpha = 1.0f - alpha; lightColors[x + 16] = fifthColor[0]; lightColors[x + 17] = fifthColor[1]; lightColors[x + 18] = fifthColor[2]; lightColors[x + 19] = alpha; // fading out
				}
			}
		}
	}
	
	/**
	 * Runs the eight other patterns in a fixed order (0 Chasing, 1 Group Turning Off, 2 Chasing
	 * with Fade, 3 Pair Chasing, 4 Alternate Fading, 5 Constant On, 6 Blink, 7 Fade Down Full On),
	 * indexed by a cycle number mod 8. Because count changes only at a wrap or through setCount,
	 * the pattern stays the same for a whole cycle.
	 */
	private void updateMulti(float[] firstColor, float[] secondColor, float[] thirdColor, float[] fourthColor, float[] fifthColor){
		
		// When one cycle is at least settingDuration long, the pattern changes every cycle.
		if(this.duration >= this.settingDuration){
		           	
			// A negative count gives a negative remainder in Java, which matches no branch here or
			// below, so nothing is drawn and the buffer keeps its last contents.
			if(this.count % 8 == 5){
				updateConstantOn(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(this.count % 8  == 6){
				updateBlink(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(this.count % 8  == 7){
				updateFadeDownFullOn(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(this.count % 8  == 0){
				updateChasing(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(this.count % 8  == 1){
				updateGroupTurningOff(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(this.count % 8  == 2){
				updateChasingFading(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(this.count % 8  == 3){
				updatePairChasing(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(this.count % 8  == 4){
				updateAlternateFading(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}			
		}
		else{		
			// The integer division happens before the float conversion: duration 1000 gives m =
			// 3.0 and duration 700 gives 4.0 rather than 4.29, so each pattern is held for 3 or 4
			// cycles, 3000 or 2800 units. A duration of 0 also reaches this branch, and the long
			// division then throws ArithmeticException.
			float m = this.settingDuration / this.duration;
			// count / m is float division truncated toward zero; with m = 3, counts 6, 7 and 8 all
			// give 2, so Chasing with Fade runs for those three cycles.
			int test = (int) (this.count / m);
			
			if(test % 8  == 5){
				updateConstantOn(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(test % 8  == 6){
				updateBlink(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(test % 8  == 7){
				updateFadeDownFullOn(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(test % 8  == 0){
				updateChasing(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(test % 8  == 1){
				updateGroupTurningOff(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(test % 8  == 2){
				updateChasingFading(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(test % 8  == 3){
				updatePairChasing(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
			else if(test % 8  == 4){
				updateAlternateFading(firstColor, secondColor, thirdColor, fourthColor, fifthColor);
			}
		}
	}

	/**
	 * Moves the local clock so the next update recomputes the same fraction: duration 2000 and
	 * 0.25 give local time 500. That update replaces percentComplete with local time divided by
	 * duration, so with duration still 0 the value passed here is lost; set the duration first.
	 */
	public void setPercentComplete(float passedPercent){
		this.percentComplete = passedPercent;
		this.currentLocalTime = (long) (this.duration * this.percentComplete);
	
	}
	
	public float getPercentComplete(){
		return this.percentComplete;
	}
	
	/**
	 * Works like setPercentComplete but also remembers the value for resume.
	 */
	public void setInitialPercentComplete(float passedPercent){
		this.initialPercentComplete = passedPercent;
		this.percentComplete = passedPercent;
		this.currentLocalTime = (long) (this.duration * this.percentComplete);
	}
	
	/**
	 * Local time is not rescaled, so the fraction changes on the next update: local time 500 is
	 * 0.5 of 1000 but 0.25 of 2000. The new duration also decides which branch updateMulti takes.
	 */
	public void setDuration(int passedDuration){
		this.duration = (long) passedDuration;
	}
	
	/**
	 * Narrowed back to int; duration is only ever set from an int in setDuration, so nothing is
	 * lost.
	 */
	public int getDuration(){
		return (int) this.duration;
	}
	
	/**
	 * Replaces the cycle counter that updateMulti reads; each later wrap still adds 1 to whatever
	 * is set here.
	 */
	public void setCount(int passed){
		this.count = passed;
	}
	
	/**
	 * While paused, updates return null, and neither the local clock nor count advances.
	 */
	public void pause(){
		this.isPaused = true;
		this.isFirstTime = true; //so that it starts back at the correct percentComplete
	}
	
	public boolean getIsPaused(){
		return this.isPaused;
	}
	
	/**
	 * Resuming jumps to initialPercentComplete rather than to the position at pause, and count
	 * stays as it was; because pause also set isFirstTime, the paused interval is not added to the
	 * local clock.
	 */
	public void resume(){
		this.isPaused = false;
		this.setPercentComplete(this.initialPercentComplete);
	}
}
