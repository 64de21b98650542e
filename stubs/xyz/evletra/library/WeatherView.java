// Stand-in for the WeatherView library view. Not the real library: it draws falling rain
// streaks or snow flakes, driven by the setter chain, and draws nothing for SUN.
package xyz.evletra.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import xyz.evletra.library.Common.Constants;

/**
 * Emits particles along the top edge each frame. Each falls at the set angle, crossing the view
 * over its life time, and fades out during the last fade-out time.
 */
public class WeatherView extends View {
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private Constants.weatherStatus weather = Constants.weatherStatus.SUN;
    private int lifeTime = 3000;
    private int fadeOutTime = 1000;
    private int particlesPerFrame = 5;
    private int fps = 30;
    private int angle;
    private boolean running;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
            invalidate();
            if (running) {
                postDelayed(this, 1000L / Math.max(1, fps));
            }
        }
    };

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public WeatherView setWeather(Constants.weatherStatus weather) {
        this.weather = weather;
        particles.clear();
        return this;
    }

    /** How long a particle lives, in milliseconds. */
    public WeatherView setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
        return this;
    }

    /** How long a particle takes to fade out at the end of its life, in milliseconds. */
    public WeatherView setFadeOutTime(int fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
        return this;
    }

    /** How many particles are emitted each frame. */
    public WeatherView setParticles(int particles) {
        this.particlesPerFrame = particles;
        return this;
    }

    public WeatherView setFPS(int fps) {
        this.fps = fps;
        return this;
    }

    /** Fall direction in degrees from straight down; negative leans to the left. */
    public WeatherView setAngle(int angle) {
        this.angle = angle;
        return this;
    }

    /** Starts emitting and moving particles. */
    public void startAnimation() {
        if (running) {
            return;
        }
        running = true;
        lastFrame = System.currentTimeMillis();
        removeCallbacks(frame);
        post(frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            lastFrame = System.currentTimeMillis();
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private void step() {
        long now = System.currentTimeMillis();
        float seconds = (now - lastFrame) / 1000f;
        lastFrame = now;
        int width = getWidth();
        int height = getHeight();
        if (weather == Constants.weatherStatus.SUN || width == 0 || height == 0) {
            particles.clear();
            return;
        }
        double radians = Math.toRadians(angle);
        // A particle falls the view's height over its life time.
        float speed = height * 1000f / Math.max(1, lifeTime);
        float dx = (float) (Math.sin(radians) * speed);
        float dy = (float) (Math.cos(radians) * speed);

        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.x += dx * seconds;
            p.y += dy * seconds;
            if (now - p.born > lifeTime || p.y > height) {
                it.remove();
            }
        }
        // Spawn across a top edge widened by the drift, so leaning particles still cover the view.
        float drift = dy == 0 ? 0 : dx / dy * height;
        float from = Math.min(0, -drift);
        float span = width + Math.abs(drift);
        for (int i = 0; i < particlesPerFrame; i++) {
            particles.add(new Particle(from + random.nextFloat() * span,
                    -random.nextFloat() * height * 0.1f, now));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particles.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        double radians = Math.toRadians(angle);
        float length = 14 * density;
        float lx = (float) (Math.sin(radians) * length);
        float ly = (float) (Math.cos(radians) * length);
        boolean rain = weather == Constants.weatherStatus.RAIN;
        paint.setStrokeWidth(rain ? 1.5f * density : 0);
        for (Particle p : particles) {
            long left = lifeTime - (now - p.born);
            float alpha = fadeOutTime > 0 && left < fadeOutTime ? Math.max(0f, left / (float) fadeOutTime) : 1f;
            paint.setAlpha((int) (200 * alpha));
            if (rain) {
                canvas.drawLine(p.x, p.y, p.x + lx, p.y + ly, paint);
            } else {
                canvas.drawCircle(p.x, p.y, 3 * density, paint);
            }
        }
    }

    private static final class Particle {
        float x;
        float y;
        final long born;

        Particle(float x, float y, long born) {
            this.x = x;
            this.y = y;
            this.born = born;
        }
    }
}
