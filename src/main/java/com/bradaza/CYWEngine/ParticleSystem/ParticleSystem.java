package com.bradaza.CYWEngine.ParticleSystem;

import com.bradaza.CYWEngine.Core.CYWRectangle;
import com.bradaza.CYWEngine.Core.CYWTexture2D;

import org.cocos2d.types.CCPoint;

/**
 * Fixed pool of at most 100 particles reused in a ring. Emission overwrites the slot at
 * particleIndex even while that particle is still visible.
 */
public class ParticleSystem {
    /////////////
    // Refs
    public CYWTexture2D texture;
    public CYWRectangle drawRect;
    public int particleIndex;
    public boolean active;
    
    //Components
    public Particle particles[];
    public float startSize, startSizeVar, endSize, endSizeVar;
    public float life, lifeVar;
    public CYWColor4F startColor = new CYWColor4F(), startColorVar = new CYWColor4F(), endColor = new CYWColor4F(), endColorVar = new CYWColor4F();
    public float startSpin, startSpinVar, endSpin, endSpinVar;
    public CCPoint airMultiplier;
    public float speed, speedVar, acceleration, accelerationVar;
    public float angle, angleVar;
    
    public CCPoint sourcePosition;
    public CCPoint posVar;
    public float refDuration;
    public float duration;
    
    public float gravity;
    
    public int numParticles;
    public float interval;
    public float emissionInterval;
    public boolean isGravity;
    public int particleLayer;

    ////////////////////////
    // Desc: Creates and initializes members of structure.
    ////////////////////////
    public void Initialize(CYWTexture2D _texture, CYWRectangle _drawRect) {
        texture = _texture;
        drawRect = _drawRect;
        particleIndex = 0;
        active = false;
        
        // Array of particles
        particles = new Particle[100];
        
        // Each value is paired with a variation and sampled as base plus var times Random() in
        // -1..1. For example, life 0.5 with lifeVar 0.2 gives 0.3 to 0.7.
        startSize = 0.8f;
        startSizeVar = 0.2f;
        endSize = 0.1f;
        endSizeVar = 0.1f;
        
        life = 0.5f;
        lifeVar = 0.2f;
        
        startColor.r = 1.0f;
        startColor.g = 1.0f;
        startColor.b = 0.0f;
        startColor.a = 1.0f;
        
        startColorVar.r = 0.3f;
        startColorVar.g = 0.3f;
        startColorVar.b = 0.0f;
        startColorVar.a = 0.1f;
        
        endColor.r = 0.1f;
        endColor.g = 0.1f;
        endColor.b = 0.0f;
        endColor.a = 0.2f;
        
        endColorVar.r = 0.1f;
        endColorVar.g = 0.1f;
        endColorVar.b = 0.0f;
        endColorVar.a = 0.2f;
        
        startSpin = 0;
        startSpinVar = 0;
        endSpin = 0;
        endSpinVar = 0;
        
        airMultiplier = CCPoint.make(1, 1);
        
        speed = 1.5f;
        speedVar = 0.8f;
        
        acceleration = 0;
        accelerationVar = 0;
        
        angle = 0;
        // A variation of 180 degrees around angle 0 spreads emission over the full circle.
        angleVar = 180.0f;
        
        sourcePosition = CCPoint.make(160, 300);
        posVar = CCPoint.make(20, 20);
        // Each Reset emits for 0.1 units of dt. At emissionInterval 0.007, that is about 14
        // particles per burst.
        refDuration = 0.1f;
        gravity = -0.3f;
        emissionInterval = 0.007f;
        isGravity = false;
        
        particleLayer = 0;
    }
    
    public void InitializeParticles(int _numParticles) {
        // Capped at the array size. Slots at numParticles and above stay null and are never
        // touched.
        numParticles = Math.min(_numParticles, 100);
        for (int i = 0; i < numParticles; i++) {
            particles[i] = new Particle();
            // Uses the texture and drawRect stored by Initialize, so Initialize must run first.
            particles[i].InitializeSimple(drawRect._x, drawRect._y, drawRect._width, drawRect._height, texture);
            particles[i].SetVisible(false);
            particles[i].SetObjectLayer(particleLayer);
        }
    }
    //////////////////////////////
    // Desc: Set the layer to draw the particles
    // inputs:
    //	particleLayer- int - corresponding layer to insert particles
    //////////////////////////////
    public void SetParticleLayer(int particleLayer) {
        // Only particles that already exist change. The particleLayer field, read by
        // InitializeParticles, keeps its value.
        for (int i = 0; i < numParticles; i++) {
            particles[i].SetObjectLayer(particleLayer);
        }
    }
    
    ////////////////////////
    // Desc: Intialize a single particle
    // inputs:
    //	Particle - reference to the particle that will be initialized
    ////////////////////////
    public void InitializeParticle(Particle particle) {
        particle.SetVisible(true);
        // Life is clamped at 0. The age also serves as the divisor for the per-time deltas below.
        particle.age = Math.max(0, life + lifeVar * Random());
        // angle and angleVar are in degrees. The trig below needs radians.
        float _angle = (float) Math.toRadians(angle + angleVar * Random());
        float _speed = speed + speedVar * Random();
        float _acce = acceleration + accelerationVar * Random();
        // Update adds velocity to the position without dt, so speed is distance per Update call.
        // With speed 1.5, a particle moves 1.5 units per call.
        particle.velocity.x = (float) (_speed * Math.cos(_angle));
        particle.velocity.y = (float) (_speed * Math.sin(_angle));
        particle.acceleration.x = (float) (_acce * Math.cos(_angle));
        particle.acceleration.y = (float) (_acce * Math.sin(_angle));
        CYWColor4F start = new CYWColor4F();
        // Colors are clamped before the deltas are taken, so the color reaches the clamped end
        // value when age reaches 0.
        start.r = Math.min(1, Math.max(0, startColor.r + startColorVar.r
                * Random()));
        start.g = Math.min(1, Math.max(0, startColor.g + startColorVar.g
                * Random()));
        start.b = Math.min(1, Math.max(0, startColor.b + startColorVar.b
                * Random()));
        start.a = Math.min(1, Math.max(0, startColor.a + startColorVar.a
                * Random()));
        
        CYWColor4F end = new CYWColor4F();
        end.r = Math.min(1, Math.max(0, endColor.r + endColorVar.r * Random()));
        end.g = Math.min(1, Math.max(0, endColor.g + endColorVar.g * Random()));
        end.b = Math.min(1, Math.max(0, endColor.b + endColorVar.b * Random()));
        end.a = Math.min(1, Math.max(0, endColor.a + endColorVar.a * Random()));
        particle.color = start;
        // Change per unit of time. For example, alpha from 1.0 to 0.2 over age 0.5 gives -1.6.
        particle.deltaColor.r = (end.r - start.r) / particle.age;
        particle.deltaColor.g = (end.g - start.g) / particle.age;
        particle.deltaColor.b = (end.b - start.b) / particle.age;
        particle.deltaColor.a = (end.a - start.a) / particle.age;
        float startA = startSpin + startSpinVar * Random();
        float endA = endSpin + endSpinVar * Random();
        particle.SetRotation(startA);
        particle.deltaRotation = (endA - startA) / particle.age;
        // A rotation center is set only when the particle actually spins. Update uses
        // GetRotationCenter to decide whether to advance rotation.
        if (startA != 0 || particle.deltaRotation != 0) {
            particle.SetRotationCenter(particle.GetDrawRect()._width / 2, particle.GetDrawRect()._height / 2);
            particle.SetRotation(startA);
        }
        // Both sizes are clamped at 0, so the interpolated scale heads toward a non-negative
        // value.
        float startS = Math.max(0, startSize + startSizeVar * Random());
        float endS = endSize + endSizeVar * Random();
        endS = Math.max(0, endS);
        particle.SetScalingFactor(startS);
        particle.deltaScale = (endS - startS) / particle.age;
        
        // The center varies by up to posVar on each axis. With the defaults, that is 160±20,
        // 300±20.
        particle.SetCenter(
                sourcePosition.x + posVar.x * Random(), 
                sourcePosition.y + posVar.y * Random());
    }
    
    ////////////////////////
    // Desc: Updates the necessary components of the particle system
    // inputs:
    //	dt - float - timestep
    ////////////////////////
    public void Update(float dt){
        if(active){
            // Added particle if system is not at end of it's duration (counts
            // down to 0)
            if(duration > 0){
                duration -= dt;
                // Time left over from one call carries into the next, so the emission rate does
                // not depend on frame length. For example, dt 0.016 with interval 0.007 emits 2
                // particles and keeps 0.002.
                interval += dt;
                //Particle to be released after reaching an interval
                while(interval > emissionInterval){
                    interval -= emissionInterval;
                    
                    InitializeParticle(particles[particleIndex]);
                    
                    particleIndex++;
                    
                    // Roll-over if reached the end of particle array
                    if(particleIndex >= numParticles)
                    {
                        particleIndex = 0;
                    }
                }
            }
            // All particles are done
            boolean allParticlesDone = true;
            
            // Update each particle in the system. If a particle is still
            // visible, the particle system has not finished yet.
            
            for(int i = 0; i < numParticles; i++){
                Particle particle = particles[i];
                if(particle.IsVisible()){
                    allParticlesDone = false;
                    // Once age reaches 0 or below, the particle is hidden instead of updated.
                    particle.age -= dt;
                    if(particle.age > 0){
                        // Update the particle's values. Values are added to the
                        // initial value to reach end value.
                        particle.color.r += particle.deltaColor.r * dt;
                        particle.color.g += particle.deltaColor.g * dt;
                        particle.color.b += particle.deltaColor.b * dt;
                        particle.color.a += particle.deltaColor.a * dt;

                        particle.SetColor(particle.color.r, particle.color.g, particle.color.b, particle.color.a);
                        particle.SetScalingFactor(particle.GetScale() + particle.deltaScale * dt);
                        // The scale is clamped at 0 after each step.
                        particle.SetScalingFactor(Math.max(0, particle.GetScale()));
                        if(particle.GetRotationCenter()!=null)
                        {
                            // Update rotation
                            particle.SetRotation(particle.GetRotation() + particle.deltaRotation * dt);
                        }
                        // The position moves by the current velocity. Then acceleration is added,
                        // and airMultiplier damps the result; (1,1) means no damping.
                        particle.GetObjectLocation().SetX(particle.GetObjectLocation().GetX() + particle.velocity.x);
                        particle.GetObjectLocation().SetY(particle.GetObjectLocation().GetY() + particle.velocity.y);
                        particle.velocity.x += particle.acceleration.x;
                        particle.velocity.y += particle.acceleration.y;
                        particle.velocity.x *= airMultiplier.x;
                        particle.velocity.y *= airMultiplier.y;
                        if(isGravity){
                            particle.velocity.x += gravity;
                        }
                    }else{
                        particle.SetVisible(false);
                    }
                }
            }
            // If particle system has 'died', then STOP updating the thing.
            if(allParticlesDone && duration <= 0){
                StopSystem();
            }
        }
		/*
		 * If the particle system is inactive, there is no necessity to update it
		 * because it is not drawn
		 */
    }
    
    ////////////////////////
    // Desc: Draws the particle system
    ////////////////////////
    public void Draw(){
        if(active){
            for(int i = 0; i < numParticles; i++){
                particles[i].Draw();
            }
        }
    }
    
    
    ////////////////////////
    // Desc: Deactivates a particle system
    ////////////////////////
    public void StopSystem(){
        // Particles keep their visibility. Draw skips them only because the system is now
        // inactive.
        active = false;

		/*
		 * will be 'hidden' because particles have already been set to invisible
		 */
    }
    
    ////////////////////////
    // Desc: Resets the duration of a particle system
    ////////////////////////
    public void Reset(){
        // Restarts emission but leaves visible particles running. ResetSystem also hides them.
        duration = refDuration;
        active = true;
    }
    ////////////////////////
    // Desc: Resets the duration of a particle system and all active particles
    // Note: Can be useful in 'restarting' a particle system
    ////////////////////////
    public void ResetSystem(){
        for(int i = 0; i < numParticles; i++){
            particles[i].SetVisible(false);
        }
        duration = refDuration;
        active = true;
    }
    ////////////////////////
    // Desc: Releases the references held by this structure
    ////////////////////////
    public  void Destroy(){
        texture = null;
        drawRect = null;
        
        for(int i = 0; i < numParticles; i++)
        {
            // The array itself is kept. Only the slots below numParticles are cleared.
            particles[i] = null;
        }
    }
    
    ////////////////////////
    // Desc: Generates a random number between -1 and 1
    ////////////////////////
    private float Random(){
        // Uniform in [-1, 1), because Math.random() is in [0, 1).
        return (float) (Math.random() * 2.0 - 1.0);
    }
}
